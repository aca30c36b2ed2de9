/*
 * Unit tests for RuleAnalyzer over the Net/Place package built in the constructor. Each test
 * builds a rule from LHS, RHS and NAC objects and mappings, and asks the analyzer for a problem on
 * one object, link or property. It then changes the rule or turns a check off and expects the
 * problem to go.
 */
package de.velsarex.emt.gui.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/**
 * The checks of the rule analyzer on a package where a Net contains Places and may mark one
 * of them (a reference bounded to 1).
 */
public class RuleAnalyzerTest {

	private static final EcoreFactory E = EcoreFactory.eINSTANCE;
	private static final EMTFactory F = EMTFactory.eINSTANCE;
	private EClass net = E.createEClass(), place = E.createEClass();
	private EReference places = E.createEReference(), marked = E.createEReference();
	private EAttribute color = E.createEAttribute();
	private Rule rule = F.createRule();
	private RuleAnalyzer analyzer;

	public RuleAnalyzerTest() throws Exception {
		EPackage epackage = E.createEPackage();
		net.setName("Net");
		place.setName("Place");
		epackage.getEClassifiers().add(net);
		epackage.getEClassifiers().add(place);
		places.setName("places");
		places.setEType(place);
		// -1 makes places unbounded. marked keeps the default upper bound of 1 and is no
		// containment, so a Place can only be contained through places.
		places.setUpperBound(-1);
		places.setContainment(true);
		marked.setName("marked");
		marked.setEType(place);
		net.getEStructuralFeatures().add(places);
		net.getEStructuralFeatures().add(marked);
		EEnum colors = E.createEEnum();
		epackage.getEClassifiers().add(colors);
		color.setName("color");
		color.setEType(colors);
		place.getEStructuralFeatures().add(color);
		rule.setName("r");
		rule.setLHS(F.createLHS());
		rule.setRHS(F.createRHS());
		// only the expression parser uses the project, and no test reaches it
		Constructor<RuleAnalyzer> constructor = RuleAnalyzer.class.getDeclaredConstructor(Rule.class, IProject.class);
		constructor.setAccessible(true);
		analyzer = constructor.newInstance(rule, null);
	}

	/**
	 * Puts the object in both the structure's top-level list and its list of all objects, as a
	 * top-level object is held.
	 */
	private EObject object(EClass type, ObjectStructure structure) {
		EObject object = EcoreUtil.create(type);
		structure.getObjects().add(object);
		structure.getAllObjects().add(object);
		return object;
	}

	private void map(EObject origin, EObject image) {
		Mapping mapping = F.createMapping();
		mapping.setOrigin(origin);
		mapping.setImage(image);
		rule.getMappings().add(mapping);
	}

	@Test
	public void aCreatedObjectThatNeedsAContainerIsAContainmentProblem() {
		// A Place found only in the RHS is created by the rule, and its only container reference,
		// Net.places, is not set.
		EObject created = object(place, rule.getRHS());
		assertTrue(analyzer.findProblem(created) instanceof ContainmentProblem);
		assertNull(analyzer.findProblem(object(net, rule.getRHS()))); // nothing contains a Net
		EObject kept = object(place, rule.getRHS());
		// Mapping an LHS Place to kept makes it preserved rather than created, so it needs no
		// container.
		map(object(place, rule.getLHS()), kept);
		assertFalse(analyzer.hasContainmentProblem(kept));
		analyzer.setContainmentCheck(false);
		assertFalse(analyzer.hasContainmentProblem(created));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aDeletedContainerNeedsANacThatChecksForChildren() {
		EObject deleted = object(net, rule.getLHS());
		// An unmapped Net in the LHS is deleted by the rule, and without a NAC the problem offers
		// no quick fix.
		IRuleProblem problem = analyzer.findProblem(deleted);
		assertTrue(problem instanceof NodeDeletionProblem);
		assertNull(problem.getQuickFix());
		// a NAC with the net's image and one contained place bundles the deletion
		NAC nac = F.createNAC();
		rule.getNAC().add(nac);
		EObject image = object(net, nac);
		EObject child = object(place, nac);
		((List<EObject>) image.eGet(places)).add(child);
		map(deleted, image);
		assertFalse(analyzer.hasNodeDeletionProblem(deleted));
	}

	@Test
	public void aLinkOfABoundedReferenceMayBeDeletedImplicitly() {
		EObject origin = object(net, rule.getLHS());
		EObject image = object(net, rule.getRHS());
		EObject target = object(place, rule.getRHS());
		map(origin, image);
		map(object(place, rule.getLHS()), target);
		// The link exists only on the RHS side. Because marked holds at most one place, adding it
		// can drop a link the matched Net already has.
		image.eSet(marked, target);
		Link link = Link.getInstance(image, target, marked);
		assertEquals(1, analyzer.findAllProblems(link).size());
		IRuleProblem problem = analyzer.findProblem(link);
		assertTrue(problem instanceof EdgeDeletionProblem);
		assertNotNull(problem.getQuickFix());
		// The location joins the rule name, the class name and the reference name.
		assertEquals("r: Net.marked", problem.getLocation());
		// no problem when the LHS has the link already, or with the multiplicity check off
		origin.eSet(marked, rule.getLHS().getObjects().get(1));
		assertFalse(analyzer.hasEdgeDeletionProblem(link));
		origin.eUnset(marked);
		analyzer.setMultiplicityCheck(false);
		assertFalse(analyzer.hasEdgeDeletionProblem(link));
	}

	@Test
	public void blankAndEnumExpressionsAreNotParsed() {
		Property property = F.createProperty();
		property.setObject(object(place, rule.getLHS()));
		property.setFeature(color);
		// An expression for an attribute of enum type gives no parse problem.
		property.setExpression("red");
		rule.getProperties().add(property);
		assertNull(analyzer.findParseProblem(property));
		property.setFeature(null);
		// With no feature and a blank expression there is nothing to parse either, and the query
		// on the object also finds no problem.
		property.setExpression(" ");
		assertNull(analyzer.findParseProblem(property));
		assertNull(analyzer.findParseProblem(property.getObject()));
	}
}
