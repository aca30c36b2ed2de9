/*
 * Builds one rule over a dynamic Ecore class Node and checks what RuleData derives from it: names,
 * symbols and their variable names, created and deleted objects and links, NAC membership and
 * order, variables, attributes and inputs. The last test checks the value changes that EObjectData
 * collects. setUp wires the whole rule and only then constructs RuleData, so each test reads a
 * data object built from the finished rule.
 */
package de.velsarex.emt.generator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Before;
import org.junit.Test;

/**
 * The rule "move token" on a graph of nodes: the LHS holds a -> b and a -> e; the RHS keeps a and
 * b, drops e and adds c with b -> c; NAC 0 forbids a -> d. Properties: a.value = x (LHS),
 * c.value = x+1 (RHS), d.value = x (NAC); variables x and the input n; input object b.
 */
public class RuleDataTest {

	private EMTFactory factory = EMTFactory.eINSTANCE;
	private EClass node;
	private EAttribute value, label;
	private EReference next;
	private Rule rule;
	/**
	 * a, b and e sit in the LHS, a1, b1 and c in the RHS, and a2 and d in the only NAC.
	 */
	private EObject a, b, e, a1, b1, c, a2, d;
	private RuleData data;

	@Before
	public void setUp() {
		// The package is built in code rather than loaded, so Node has exactly the features value
		// (EInt), label (EString) and next.
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage graph = ecore.createEPackage();
		graph.setName("graph");
		graph.setNsURI("http://graph");
		node = ecore.createEClass();
		node.setName("Node");
		value = ecore.createEAttribute();
		value.setName("value");
		value.setEType(EcorePackage.Literals.EINT);
		label = ecore.createEAttribute();
		label.setName("label");
		label.setEType(EcorePackage.Literals.ESTRING);
		next = ecore.createEReference();
		next.setName("next");
		next.setEType(node);
		// An upper bound of -1 makes next many-valued, which link relies on when it casts the
		// value to a list.
		next.setUpperBound(-1);
		node.getEStructuralFeatures().add(value);
		node.getEStructuralFeatures().add(label);
		node.getEStructuralFeatures().add(next);
		graph.getEClassifiers().add(node);

		rule = factory.createRule();
		// Contains a space, which the derived names drop.
		rule.setName("move token");
		rule.setLHS(factory.createLHS());
		rule.setRHS(factory.createRHS());
		NAC nac = factory.createNAC();
		rule.getNAC().add(nac);

		a = add(rule.getLHS());
		b = add(rule.getLHS());
		e = add(rule.getLHS());
		link(a, b);
		link(a, e);
		a1 = add(rule.getRHS());
		b1 = add(rule.getRHS());
		c = add(rule.getRHS());
		link(a1, b1);
		link(b1, c);
		a2 = add(nac);
		d = add(nac);
		link(a2, d);
		// a maps into the RHS and the NAC, b only into the RHS; e has no image and so is deleted,
		// c has no origin and so is created, and d exists only in the NAC.
		map(a, a1);
		map(b, b1);
		map(a, a2);

		property(a, "x");
		property(c, "x+1");
		property(d, "x");
		variable("x", false);
		variable("n", true);
		InputObject input = factory.createInputObject();
		input.setName("target");
		input.setIndex(0);
		input.setObject(b);
		rule.getLHS().getInputObjects().add(input);

		// Built last, once every object, mapping, property, variable and input is in place.
		data = new RuleData(rule);
	}

	private EObject add(ObjectStructure structure) {
		EObject object = EcoreUtil.create(node);
		structure.getObjects().add(object);
		structure.getAllObjects().add(object);
		return object;
	}

	@SuppressWarnings("unchecked")
	private void link(EObject source, EObject target) {
		((List<EObject>) source.eGet(next)).add(target);
	}

	private void map(EObject origin, EObject image) {
		Mapping mapping = factory.createMapping();
		mapping.setOrigin(origin);
		mapping.setImage(image);
		rule.getMappings().add(mapping);
	}

	private void property(EObject object, String expression) {
		Property property = factory.createProperty();
		property.setObject(object);
		property.setFeature(value);
		property.setExpression(expression);
		rule.getProperties().add(property);
	}

	private void variable(String name, boolean input) {
		Variable variable = factory.createVariable();
		variable.setName(name);
		variable.setType(EcorePackage.Literals.EINT);
		variable.setInput(input);
		rule.getVariables().add(variable);
	}

	/**
	 * Finds the symbol of any of the rule's objects, images included.
	 */
	private SymbolData symbol(EObject object) {
		return data.findTarget(object);
	}

	@Test
	public void namesSymbolsVariablesAndClasses() {
		assertEquals("movetoken", data.getName());
		assertEquals("MovetokenRule", data.getClassName());
		// LHS symbols count per class; a created symbol counts the earlier RHS objects of its class
		assertEquals("node0", symbol(a).getVariableName());
		// e is the third LHS Node, so its counter is 2.
		assertEquals("node2", symbol(e).getVariableName());
		// a1 and b1 come before c among the RHS Nodes, so c is newNode2.
		assertEquals("newNode2", symbol(c).getVariableName());
		// d exists only in the NAC and gets no variable name.
		assertNull(symbol(d).getVariableName());
		// images share the symbol of their origin
		assertSame(symbol(a), symbol(a1));
		assertSame(symbol(a), symbol(a2));
		// The first LHS attribute is a.value, named from old, the class Node, index 0 and the
		// feature value.
		assertEquals("old_Node0_Value", data.getLHSAttributes().get(0).getVariableName());
	}

	@Test
	public void findsCreatedAndDeletedObjectsAndLinks() {
		assertEquals(1, data.getCreatedSymbols().size());
		assertSame(symbol(c), data.getCreatedSymbols().get(0));
		assertEquals(1, data.getDeletedSymbols().size());
		assertSame(symbol(e), data.getDeletedSymbols().get(0));

		// a -> b stays, a -> e goes, b -> c comes
		assertEquals(1, data.getCreatedLinks().size());
		// Only b -> c is new; a1 -> b1 mirrors the kept link a -> b.
		assertSame(symbol(b), data.getCreatedLinks().get(0).getSource());
		assertSame(symbol(c), data.getCreatedLinks().get(0).getTarget());
		assertEquals(1, data.getDeletedLinks().size());
		// The deleted link is a -> e, which has no RHS counterpart.
		assertSame(symbol(e), data.getDeletedLinks().get(0).getTarget());
	}

	@Test
	public void assignsSymbolsToTheirSidesAndNacs() {
		SymbolData sa = symbol(a), sd = symbol(d);
		assertTrue(sa.isLHS() && sa.isRHS() && sa.isNAC(0));
		assertTrue(sd.isNAC(0) && !sd.isLHS() && !sd.isRHS());
		assertFalse(symbol(b).isNAC(0));
		// The NAC holds the symbols of a2 and d, and the single link a2 -> d.
		assertEquals(2, data.getNACSymbols(0).size());
		assertEquals(1, data.getNACLinks(0).size());
		// a has the most outgoing links, so it comes first; NAC-only symbols follow the LHS ones
		assertSame(sa, data.getSortedLHSSymbols().get(0));
		// a keeps index 0; d follows the three LHS symbols a, b and e, so its index is 3.
		assertEquals(0, data.getNACIndex(0, sa));
		assertEquals(3, data.getNACIndex(0, sd));
	}

	@Test
	public void bindsVariablesAttributesAndInputs() {
		assertTrue(data.getRHSAttributes().get(0).isRHS());
		assertTrue(data.getNACAttributes(0).get(0).isNAC(0));

		VariableData x = data.getVar("x");
		assertEquals(2, x.getAtts().size());
		assertTrue(x.isLHS());
		assertEquals(1, x.getAtts(-1).size());
		// the NAC attribute of x is followed by its LHS attribute as reference
		assertEquals(2, x.getAtts(0).size());
		assertTrue(x.getAtts(0).get(1).isLHS());
		// Only x counts as a plain variable; the input variable n is listed among the params
		// instead.
		assertEquals(1, data.getVariables().size());
		assertEquals("n", data.getParams().get(0).getName());

		InputData parameter = data.getInputParameters().get(0);
		assertEquals("n", parameter.getName());
		// n is an EInt variable and appears with its wrapper class name.
		assertEquals("Integer", parameter.getType());
		InputData inputObject = data.getInputObjects().get(0);
		assertSame(symbol(b), inputObject.getSymbol());
		// The type of an input object is the class name of its symbol.
		assertEquals("Node", inputObject.getType());
	}

	@Test
	public void collectsTheChangedValuesOfTheRHSAndOfEachNAC() {
		// a1 changes value to 1; a2 changes value to 2 and label to d.
		a1.eSet(value, 1);
		a2.eSet(value, 2);
		a2.eSet(label, "d");
		// Compares a with its images in the RHS and in NAC 0.
		EObjectData changes = new EObjectData(rule, a);
		// a has no label: its RHS image keeps that, its NAC image sets one
		assertEquals(1, changes.rhsChanges.get(value));
		assertFalse(changes.rhsChanges.containsKey(label));
		// NAC changes are kept per NAC index, here 0.
		assertEquals(2, changes.nacChanges.get(0).get(value));
		assertEquals("d", changes.nacChanges.get(0).get(label));
	}
}
