package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.parser.ExpressionParser;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Checks the objects of one rule for containment, deletion and parse problems. Instances are
 * cached per rule, so flags set through the setters persist for every later caller.
 */
public class RuleAnalyzer {
	
	/**
	 * Static and never pruned; the project passed on the first lookup of a rule is kept for later
	 * lookups.
	 */
	private static HashMap<Rule, RuleAnalyzer> registry
		= new HashMap<Rule, RuleAnalyzer>();
	
	private Rule rule;
	private IProject project;
	
	private boolean doMultiplicityCheck = true;
	private boolean doContainmentCheck = true;
	
	// ----------------------------------
	
	private RuleAnalyzer(Rule rule, IProject project) {
		this.rule = rule;
		this.project = project;
	}
	
	// ----------------------------------
	
	public IRuleProblem findProblem(EObject object) {
		// Checks run in a fixed order and only the first hit is reported; findAllProblems reports
		// every hit.
		if (this.hasContainmentProblem(object))		
			return new ContainmentProblem(rule, object);
		else if (this.hasEdgeDeletionProblem(object))
			return new EdgeDeletionProblem(rule, (Link) object);
		else if (this.hasNodeDeletionProblem(object))
			return new NodeDeletionProblem(rule, object);
		else {
			String errorMsg = this.findParseProblem(object);
			// Both null and "" mean the expression raised no parse problem.
			if (errorMsg != null && !errorMsg.equals(""))
				return new PropertyParseProblem(rule, (Property) object, 
						errorMsg);
		}
		return null;
	}
	
	/**
	 * Every check runs independently, so one object can yield several problems.
	 */
	public List<IRuleProblem> findAllProblems(EObject object) {
		List<IRuleProblem> problems = new Vector<IRuleProblem>();
		if (this.hasContainmentProblem(object))		
			problems.add(new ContainmentProblem(rule, object));
		if (this.hasEdgeDeletionProblem(object))
			problems.add(new EdgeDeletionProblem(rule, (Link) object));
		if (this.hasNodeDeletionProblem(object))
			problems.add(new NodeDeletionProblem(rule, object));
		String errorMsg = this.findParseProblem(object);
		// findParseProblem returns null for anything that is not a Property, so the cast is only
		// reached for a Property.
		if (errorMsg != null && !errorMsg.equals(""))
			problems.add(new PropertyParseProblem(rule, (Property) object, 
					errorMsg));
		return problems;
	}
	
	// -----------------------------------

	/**
	 * Checks if an object has a containment problem. This means, an object
	 * is not contained in a resource, and it's not the child of another
	 * object, too.
	 * 
	 * Occurrence: if the object is created in the RHS, and the rule may 
	 * match a CompartmentConstraint other than the child's parent, because 
	 * the NAC image does not contain the rule image.
	 * 
	 * @param object
	 * @return
	 */
	public boolean hasContainmentProblem(EObject object) {
		if (!doContainmentCheck) return false;
		if (!rule.getRHS().getAllObjects().contains(object)) return false;
		if (!rule.getRHS().getObjects().contains(object)) return false;		
		// A class that no other class in the package can contain needs no container, so it is
		// never flagged.
		if (isRootContainer(object.eClass())) return false;
		
		EObject origin = getMappingOrigin(object);
		// An object mapped from a top-level LHS object existed before the rule, so it is not
		// reported.
		if (origin != null && rule.getLHS().getObjects().contains(origin))
			return false;
		
		return true;
	}

	/**
	 * Checks if there is a parsing problem in a property's expression.
	 * This means, that there is a property that has an expression that
	 * can not be parsed by the expression parser.
	 * 
	 * Result: changes are saved but the rule is not runnable and the object
	 * can not be transformed with the interpreter.
	 * 
	 * @param object The property object
	 * @return Error message; "" if the expression parses
	 */
	public String findParseProblem(EObject object) {
		if (!(object instanceof Property)) return null;
		Property property = (Property) object;
		// Blank expressions and enum-typed features are never parsed and count as no problem.
		if (property.getExpression() == null || property.getExpression().trim().equals("")) return null;
		if (property.getFeature().getEType() instanceof EEnum)
			return null;
		
		// A new parser is built on each call with this analyzer's project and rule.
		ExpressionParser parser = new ExpressionParser(project, this.rule);
		try {
			return parser.parse(property);
		} finally {
			parser.dispose();
		}
	}
	
	/**
	 * Checks if there is a problem that some Link will be unintentionally 
	 * deleted in the transformation. The conditions are:
	 * - a link is to be deleted
	 * - neither its source nor its target are to be deleted
	 * - the upper limit of either one role is set to 1
	 * - either one of the roles is NOT used in some NAC with a link pointing
	 *   to an object that possesses all properties with the same expressions
	 *   as the origin object of each end of the link
	 * 
	 * Occurrence: Could occur if the rule is independent from compartments,
	 * and a rule is to be deleted. This could happen if the user did not care
	 * to use some kind of compartment (e.g. Entry-Exit).
	 * 
	 * @param object
	 * @return
	 */
	public boolean hasEdgeDeletionProblem(EObject object) {
		if (!doMultiplicityCheck) return false;
		if (!(object instanceof Link)) return false;
		Link link = (Link) object;
		EReference src = link.getSourceRef();
		EReference tgt = src.getEOpposite();

		// there must be a source. if not, link will be deleted with 
		// object deletion. checking for node deletion problem solves.
		if (!link.getSource().eIsSet(link.getSourceRef())) return false;

		// no problem if the object will be deleted in the RHS.
		if (!rule.getRHS().getAllObjects().contains(link.getSource())) return false;

		// problem only if some role has an upper limit set to 1,
		// since no two links are possible between one object and
		// some other.
		if (src.getUpperBound() < 0) {
			// A negative upper bound is unbounded or unspecified in Ecore; without an opposite, no
			// role is limited.
			if (tgt == null) return false;
			if (tgt.getUpperBound() < 0) return false;
		}

		// tgtOwner is the link source and srcOwner the link target; their LHS origins come from
		// the rule mappings.
		EObject tgtOwner = link.getSource();
		EObject srcOwner = link.getTarget();
		EObject tgtOwnerLHS = getMappingOrigin(tgtOwner); 
		EObject srcOwnerLHS = getMappingOrigin(srcOwner);

		// some pre-check if there are maybe some more general
		// bad conditions, like source/target not bound or no mapping
		// present.
		// all these conditions prevent the existence of a probable BNAC,
		// because we need an RHS mapping for the BNAC to be generated.
		if ((tgtOwnerLHS == null && src.getUpperBound() > -1) ||
				(srcOwnerLHS == null && tgt != null && tgt.getUpperBound() > -1)) 
			return false;

		// check if one of the roles has to deleted, but there is a rule that 
		// possesses another link that possesses the properties that are unique
		// to the deleted link
		if (tgtOwnerLHS != null && src.getUpperBound() > -1) {
			Object linkTgt = tgtOwnerLHS.eGet(src);

			// if the link can only be handled through a BNAC as long as
			// the lhs condition is fulfilled. some BNAC will be able
			// to handle that part.
			if (linkTgt != null)
				return false;

			// check if this link would possibly be deleted (true if p' 
			// embeds successfully into some BNAC image)
			NAC bundledNAC = findEdgeDeletionNac(tgtOwnerLHS, src); 
			if (bundledNAC != null) return false;
		}
		
		// check if one of the roles has to deleted, but there is a rule that 
		// possesses another link that possesses the properties that are unique
		// to the deleted link
		if (srcOwnerLHS != null && tgt != null && tgt.getUpperBound() > -1) {
			Object linkTgt = srcOwnerLHS.eGet(tgt);
			
			// if the link can only be handled through a BNAC as long as
			// the lhs condition is fulfilled. some BNAC will be able
			// to handle that part.
			if (linkTgt != null)
				return false;
			
			// check if this link would possibly be deleted (true if p' 
			// embeds successfully into some BNAC image)
			NAC bundledNAC = findEdgeDeletionNac(srcOwnerLHS, tgt);
			if (bundledNAC != null) return false;
		}
		
		return true;
	}

	/**
	 * Controlled by the containment flag, not the multiplicity flag.
	 */
	public boolean hasNodeDeletionProblem(EObject object) {
		if (!doContainmentCheck) return false;
		if (object instanceof Link) return false;
		
		// the object is only type of homomorphism relevant
		if (!rule.getLHS().getAllObjects().contains(object)) return false;
		
		// object is being deleted if it is not present in the RHS
		EObject mappingImage = getMappingImage(object, rule.getRHS());
		if (mappingImage != null) return false;
		
		// check if deletion of the object will be implicitly performed
		// multiplicity violation is not relevant here, because it's the
		// same thing!
		EList refs = object.eClass().getEAllReferences();
		for (int i = 0; i < refs.size(); i++) {
			EReference ref = (EReference) refs.get(i);
			// Only containment references are examined.
			if (!ref.isContainment()) continue;
			
			// find a bundle NAC for the link to be (probably) deleted
			NAC bundledNAC = findEdgeDeletionNac(object, ref);
			
			// if the p' can not embed in any NAC and the reference is
			// containment, object deletion SHOULD be wrong
			if (bundledNAC == null) return true;
		}
		
		return false;
	}

	// --------------------------------

	/**
	 * 
	 * Returns the NAC that bundles the ref deletion with a pushout complement
	 * rule.
	 * 
	 * @param origin
	 * @param reference
	 * @return
	 */
	private NAC findEdgeDeletionNac(EObject origin, EReference reference) {
		// A bundling NAC has exactly two objects: an image of origin with matching property
		// expressions and exactly one set reference, plus its target. The first match is returned.
		for (int i = 0; i < rule.getNAC().size(); i++) {
			NAC nac = rule.getNAC().get(i);
			if (nac.getAllObjects().size() != 2) continue;
			
			EObject nacOrigin = getMappingImage(origin, nac);
			if (nacOrigin == null) continue;
			if (!haveEqualProperties(origin, nacOrigin)) continue;
			if (numberOfSetReferences(nacOrigin) != 1) continue;

			if (!nacOrigin.eIsSet(reference)) continue;
			
			EObject nacTarget = null;
			// For a many-valued reference the first element is used; eIsSet above guarantees the
			// list is non-empty.
			if (!reference.isMany()) {
				nacTarget = (EObject) nacOrigin.eGet(reference);
			} else {
				nacTarget = (EObject) ((EList) nacOrigin.eGet(reference)).get(0);
			}
			
			if (!validateNacTarget(nacTarget, reference)) continue;
			// With an opposite, the target's only set reference must be the back reference;
			// without one, the target has none.
			if (reference.getEOpposite() != null 
					&& numberOfSetReferences(nacTarget) != 1) continue;
			if (reference.getEOpposite() == null 
					&& numberOfSetReferences(nacTarget) != 0) continue;
			
			// it is the first suitable bundled nac, it does not have to be
			// the only suitable one, but since we have the right structure,
			// we cannot find more
			return nac;
		}
		
		return null;
	}

	/**
	 * Returns the LHS object of a mapping, whose RHS image is the given
	 * object.
	 * 
	 * @param image The image of the searched mapping
	 * @return The origin of the mapping
	 */
	private EObject getMappingOrigin(EObject image) {
		// Compared by identity; the first mapping whose image is this object wins, and null means
		// unmapped.
		for (int i = 0; i < this.rule.getMappings().size(); i++) {
			Mapping mapping = this.rule.getMappings().get(i);
			if (mapping.getImage() == image) {
				return mapping.getOrigin();
			}
		}
		return null;
	}

	/**
	 * Returns the first image of origin that lies inside the given structure, so one mapping list
	 * serves both the RHS and the NACs.
	 */
	private EObject getMappingImage(EObject origin, ObjectStructure image) {
		List objects = image.getAllObjects();
		for (int i = 0; i < this.rule.getMappings().size(); i++) {
			Mapping mapping = this.rule.getMappings().get(i);
			if (mapping.getOrigin() == origin 
					&& objects.contains(mapping.getImage())) {
				return mapping.getImage();
			}
		}
		return null;
	}

	/**
	 * Checks if the object in the LHS has a property in the given rule
	 * that doesn't exist for the given object in the NAC.
	 * 
	 * @param lhsObj object in the left hand side
	 * @param nacObj object in the NAC
	 * @return
	 */
	private boolean haveEqualProperties(EObject lhsObj, EObject nacObj) {
		// The NAC object's class must be the same as, or a supertype of, the LHS object's class.
		if (!nacObj.eClass().isSuperTypeOf(lhsObj.eClass()))
			return false;
		
		// Expressions on the same feature must match as exact strings, so whitespace differences
		// count. A NAC property without an LHS counterpart fails, while an LHS property without a
		// NAC counterpart is allowed.
		for (int i = 0; i < this.rule.getProperties().size(); i++) {
			boolean nacFlag = false;
			Property po1 = this.rule.getProperties().get(i);

			if (po1.getExpression() == null 
					|| po1.getExpression().trim().equals(""))
				continue;
			if (po1.getObject() != nacObj && po1.getObject() != lhsObj)
				continue;
			if (po1.getObject() == nacObj) {
				nacFlag = true;
			}

			for (int j = 0; j < this.rule.getProperties().size(); j++) {
				Property po2 = this.rule.getProperties()
				.get(j);
				if (!po2.getFeature().equals(po1.getFeature()))
					continue;
				if (po2.getExpression() == null 
						|| po2.getExpression().trim().equals(""))
					continue;
				if (!((po1.getObject() == nacObj && po2.getObject() == lhsObj) || (po1
						.getObject() == lhsObj && po2.getObject() == nacObj)))
					continue;

				if (!po1.getExpression().equals(po2.getExpression()))
					return false;

				// property does appear in NAC
				nacFlag = false;
			}

			if (nacFlag) {
				return false;
			}
		}
		return true;
	}

	private boolean validateNacTarget(EObject nacTarget, EReference ref) {
		// The class must equal the reference type exactly, so subclasses are rejected. Any
		// non-blank property on the target also rejects it.
		if (!nacTarget.eClass().equals(ref.getEReferenceType()))
			return false;

		for (int i = 0; i < this.rule.getProperties().size(); i++) {
			Property po = this.rule.getProperties().get(i);
			if (po.getExpression() == null || po.getExpression().trim().equals("")) 
				continue;
			if (po.getObject() == nacTarget) 
				return false;
		}
		return true;
	}

	/**
	 * A many-valued reference counts once however many elements it holds.
	 */
	private int numberOfSetReferences(EObject object) {
		int c = 0;
		for (int i = 0; i < object.eClass().getEAllReferences().size(); i++) {
			EReference ref = object.eClass().getEAllReferences().get(i);
			if (!object.eIsSet(ref)) continue;
			c++;
		}
		return c;
	}
	
	// ----------------------------------
	
	private boolean isRootContainer(EClass eclass) {
		// eclass is a root when no class outside its own hierarchy has a containment reference to
		// it or to a supertype. Example: if Node.children : Node is the only containment, Node is
		// still a root because Node itself is skipped.
		EList classifiers = eclass.getEPackage().getEClassifiers();
		
		for (int i = 0; i < classifiers.size(); i++) {
			if (!(classifiers.get(i) instanceof EClass))
				continue;

			EClass current = (EClass) classifiers.get(i);
			if (current == eclass) continue;
			if (eclass.isSuperTypeOf(current)) continue;
			if (current.isSuperTypeOf(eclass)) continue;
			
			for (int j = 0; j < current.getEAllContainments().size(); j++) {
				EReference containment = current.getEAllContainments().get(j);
				if (containment.getEReferenceType() == eclass) {
					return false;
				}
				if (containment.getEReferenceType() != null && containment.getEReferenceType().isSuperTypeOf(eclass)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	// ----------------------------------
	
	public static RuleAnalyzer getAnalyzer(Rule rule, IProject project) {
		// Returns null when rule or project is missing.
		if (rule == null || project == null)
			return null;
		
		// The cached analyzer is returned even if a different project is passed.
		if (registry.containsKey(rule))
			return registry.get(rule);
		
		RuleAnalyzer ruleAnalyzer = new RuleAnalyzer(rule, project);
		registry.put(rule, ruleAnalyzer);
		return ruleAnalyzer;
	}

	/**
	 * @param containmentCheck the containmentCheck to set
	 */
	public void setContainmentCheck(boolean containmentCheck) {
		// The node deletion check reads this flag as well.
		this.doContainmentCheck = containmentCheck;
	}

	/**
	 * @param multiplicityCheck the multiplicityCheck to set
	 */
	public void setMultiplicityCheck(boolean multiplicityCheck) {
		// Only the edge deletion check reads this flag.
		this.doMultiplicityCheck = multiplicityCheck;
	}
}
