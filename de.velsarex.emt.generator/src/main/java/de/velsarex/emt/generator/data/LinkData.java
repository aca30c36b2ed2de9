/*
 * Holds one reference edge of a rule. The edge runs from a source symbol to a model object, which
 * is resolved later to a target symbol through the owning rule. The constructor's index places the
 * edge in the LHS, the RHS or one numbered NAC. isCreated and isDeleted then compare the edge with
 * the objects mapped on the opposite side of the rule.
 */
package de.velsarex.emt.generator.data;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * This class stores data for one link.
 */
public class LinkData {
	private EReference ref;
	private SymbolData source;
	private SymbolData target = null;
	/**
	 * Raw model object of the target, kept so getTarget can look it up once the rule has
	 * registered all its symbols.
	 */
	private EObject tempTarget;
	private RuleData rule;
	
	/**
	 * Placement code: -2 means LHS, -1 means RHS, and 0 or more is the index of a NAC.
	 */
	private int nacIndex = -1;
	private boolean lhs = false;
	private boolean rhs = false;
	
	private boolean isMany;
	private boolean isContainment;
	private boolean isContainer;
	private boolean isChangeable;
	private boolean isDerived;
	
	public LinkData(EReference ref, SymbolData source, RuleData rule, EObject target, int index) {
		this.ref = ref;
		// The ref flags are copied here so the setters can change them later.
		isMany = ref.isMany();
		isContainment = ref.isContainment();
		isContainer = ref.isContainer();
		isChangeable = ref.isChangeable();
		isDerived = ref.isDerived();
		
		this.source = source;
		this.rule = rule;
		tempTarget = target;
		nacIndex = index;
		if (nacIndex == -1) {
			rhs = true;
		}
		if (nacIndex == -2) {
			lhs = true;
		}
	}
	
	public boolean isContainment() {
		return isContainment;
	}
	
	public String getType() {
		return ref.getName();
	}
	
	/**
	 * Upper-cases only the first character, so "parent" gives "Parent"; an empty reference name
	 * makes substring throw.
	 */
	public String getUpType() {
		String result = ref.getName();
		result = result.substring(0, 1).toUpperCase().concat(result.substring(1));
		return result;
	}
	
	public SymbolData getSource() {
		return source;
	}
	
	/**
	 * A null lookup is not cached, so later calls retry. After the first hit the cached symbol is
	 * returned and addIncoming is not repeated.
	 */
	public SymbolData getTarget() {
		if (target == null) {
			target = rule.findTarget(tempTarget);
			if (target != null) {
				target.addIncoming(this);
			}
		}
		return target;
	}
	
	public RuleData getRule() {
		return rule;
	}
	
	public boolean isCreated() {
		// Reads the target field, not getTarget, so an unresolved edge is never reported as
		// created. Example: for an RHS edge a->b whose LHS origins a0 and b0 exist, and a0 already
		// holds b0 under ref, the result is false; if either origin is missing, the result is
		// true.
		if (isRHS() && target != null) {
			EObject sourceOrigin = source.getLHSObject();
			EObject targetOrigin = target.getLHSObject();
			if (sourceOrigin != null && targetOrigin != null) {
				if (sourceOrigin.eGet(ref) != null) {
					if (ref.isMany()) {
						if (((EList) sourceOrigin.eGet(ref)).contains(targetOrigin)) {
							return false;
						}
					}
					else {
						if (sourceOrigin.eGet(ref).equals(targetOrigin)) {
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}
	
	public boolean isDeleted() {
		if (isLHS() && target != null) {
			EObject sourceImage = source.getRHSObject();
			EObject targetImage = target.getRHSObject();
			if (targetImage != null && sourceImage != null) {
				if (sourceImage.eGet(ref) != null) {
					if (ref.isMany()) {
						if (((EList) sourceImage.eGet(ref)).contains(targetImage)) {
							return false;
						}
					}
					else {
						if (sourceImage.eGet(ref).equals(targetImage)) {
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}
	
	public boolean isLHS() {
		return lhs;
	}
	
	public boolean isRHS() {
		return rhs;
	}
	
	public boolean isNAC() {
		if (nacIndex >= 0) {
			return true;
		}
		return false;
	}
	
	public boolean isNAC(int index) {
		if (index == nacIndex) {
			return true;
		}
		return false;
	}
	
	public boolean isMany() {
		return isMany;
	}
	

	public void setContainment(boolean isContainment) {
		this.isContainment = isContainment;
	}
	
	public void setMany(boolean isMany) {
		this.isMany = isMany;
	}

	public boolean isContainer() {
		return isContainer;
	}

	public void setContainer(boolean isContainer) {
		this.isContainer = isContainer;
	}

	public boolean isChangeable() {
		return isChangeable;
	}

	public void setChangeable(boolean isChangeable) {
		this.isChangeable = isChangeable;
	}

	public boolean isDerived() {
		return isDerived;
	}

	public void setDerived(boolean isDerived) {
		this.isDerived = isDerived;
	}
	
}
