/*
 * Checks two things used by the wizards. VariablesValidator should accept only new Java
 * identifiers, rejecting duplicates, names that are not identifiers, null and keywords, and
 * clearVariables should reset what it remembers. JavaClassCreation should write a field
 * declaration for a rule variable only when an LHS property's expression is nothing but that
 * variable's name.
 */
package de.velsarex.emt.gui.wizards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.parser.JavaClassCreation;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class VariablesValidatorTest {

	@Test
	public void acceptsDistinctJavaIdentifiersOnly() {
		VariablesValidator validator = new VariablesValidator();
		// Each accepted name is remembered, which is why adding "x" a second time fails.
		assertTrue(validator.addVariable("x"));
		assertTrue(validator.addVariable("_count1"));
		assertFalse(validator.addVariable("x"));
		// The rejected name is used as the assertion message, so a failure shows which one got
		// through.
		for (String name : new String[] { "x+1", null, "class" }) {
			assertFalse(name, validator.addVariable(name));
		}
		// After clearing, names seen before are accepted again.
		validator.clearVariables();
		assertTrue(validator.addVariable("x"));
	}

	/**
	 * An LHS property that only names a variable binds it, so the test class declares the rule's
	 * variables; an LHS expression does not.
	 */
	@Test
	public void testClassDeclaresVariablesForABindingOnly() {
		EMTFactory factory = EMTFactory.eINSTANCE;
		EClass node = EcoreFactory.eINSTANCE.createEClass();
		node.setName("Node");
		EAttribute value = EcoreFactory.eINSTANCE.createEAttribute();
		value.setName("value");
		value.setEType(EcorePackage.eINSTANCE.getEInt());
		node.getEStructuralFeatures().add(value);
		// The class is put into a package so that EcoreUtil.create can reach a factory.
		EcoreFactory.eINSTANCE.createEPackage().getEClassifiers().add(node);
		EObject object = EcoreUtil.create(node);

		Rule rule = factory.createRule();
		LHS lhs = factory.createLHS();
		rule.setLHS(lhs);
		lhs.getObjects().add(object);
		lhs.getAllObjects().add(object);
		Variable x = factory.createVariable();
		x.setName("x");
		// Typed EInt, the variable comes out as an int field in the generated code.
		x.setType(EcorePackage.eINSTANCE.getEInt());
		rule.getVariables().add(x);
		Property property = factory.createProperty();
		property.setObject(object);
		property.setFeature(value);

		// One creation object is reused, and only the property's expression changes between the
		// two checks.
		JavaClassCreation creation = new JavaClassCreation(null, rule);
		property.setExpression("x");
		// An expression that is just "x" binds the variable, so the field private int x is
		// declared.
		assertTrue(creation.createClassCode(property).toString().contains("private int x;"));
		property.setExpression("x+1");
		// "x+1" only uses x, so no field is declared for it.
		assertFalse(creation.createClassCode(property).toString().contains("private int x;"));
	}
}
