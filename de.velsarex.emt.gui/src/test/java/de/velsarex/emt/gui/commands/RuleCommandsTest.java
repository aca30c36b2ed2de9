/*
 * Checks execute and undo for the commands that toggle a property, set a property's expression,
 * replace a rule's variables and edit an input object. The constructor builds a class named place
 * with one int attribute, tokens, inside a fresh package. It then builds a rule whose LHS holds
 * one instance of that class in both its top-level and all-objects lists. The helper toggle builds
 * a TogglePropertyCommand for that object and attribute, and its flag chooses between adding and
 * removing the property. Several tests run the undos in reverse order of execution, so each one
 * starts from the state the later command left behind.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.util.Arrays;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/**
 * Execute and undo of the commands that edit a rule's properties, variables and input objects.
 */
public class RuleCommandsTest {

	/**
	 * Shorthand for the model factory that every test uses to create rules, properties and
	 * variables.
	 */
	private static final EMTFactory F = EMTFactory.eINSTANCE;

	private EClass place = EcoreFactory.eINSTANCE.createEClass();
	private EAttribute tokens = EcoreFactory.eINSTANCE.createEAttribute();
	private Rule rule = F.createRule();
	private EObject object;

	public RuleCommandsTest() {
		tokens.setName("tokens");
		tokens.setEType(EcorePackage.eINSTANCE.getEInt());
		place.getEStructuralFeatures().add(tokens);
		// EcoreUtil.create reaches the factory through the class's EPackage, so the class has to
		// sit in a package before any instance is made.
		EcoreFactory.eINSTANCE.createEPackage().getEClassifiers().add(place);
		rule.setLHS(F.createLHS());
		object = EcoreUtil.create(place);
		// As in RuleFixture, the object goes into both the top-level list and the all-objects list
		// of the LHS.
		rule.getLHS().getObjects().add(object);
		rule.getLHS().getAllObjects().add(object);
	}

	/**
	 * With delete true the command removes the property for tokens on the object, and with false
	 * it adds one.
	 */
	private TogglePropertyCommand toggle(boolean delete) {
		TogglePropertyCommand command = new TogglePropertyCommand();
		command.setRule(rule);
		command.setObject(object);
		command.setAttribute(tokens);
		command.setDeleteProperty(delete);
		return command;
	}

	@Test
	public void togglePropertyAddsAndRemovesTheSameProperty() {
		// A removal cannot run while no property exists for this object and attribute.
		assertFalse(toggle(true).canExecute()); // nothing to remove yet
		TogglePropertyCommand add = toggle(false);
		add.execute();
		// The add produced exactly one Property, tying the object to the tokens attribute.
		Property property = rule.getProperties().get(0);
		assertSame(object, property.getObject());
		assertSame(tokens, property.getFeature());
		TogglePropertyCommand remove = toggle(true);
		assertTrue(remove.propertyExists());
		remove.execute();
		assertTrue(rule.getProperties().isEmpty());
		// Undo must bring back the same Property instance, and EMF objects compare by identity, so
		// a newly created copy would fail the check.
		remove.undo();
		assertEquals(Arrays.asList(property), rule.getProperties());
		add.undo();
		assertTrue(rule.getProperties().isEmpty());

		TogglePropertyCommand foreign = toggle(false);
		// The name feature of ENamedElement is not a feature of place, so the add is refused.
		foreign.setAttribute(EcorePackage.eINSTANCE.getENamedElement_Name());
		assertFalse(foreign.canExecute());
	}

	@Test
	public void setPropertyStoresAnEmptyExpressionAsNull() {
		Property property = F.createProperty();
		property.setExpression("n");
		SetPropertyCommand command = new SetPropertyCommand();
		command.setProperty(property);
		// The empty string is stored as null rather than as "", and undo restores the old
		// expression "n".
		command.setNewValue("");
		command.execute();
		assertNull(property.getExpression());
		command.undo();
		assertEquals("n", property.getExpression());
	}

	@Test
	public void setVariablesReplacesTheListAndUndoRestoresIt() {
		Variable n = F.createVariable(), m = F.createVariable();
		rule.getVariables().add(n);
		// The command gets the whole new list, and execute replaces the rule's variables with it
		// rather than appending.
		SetVariablesCommand command = new SetVariablesCommand(rule, Arrays.asList(m));
		command.execute();
		assertEquals(Arrays.asList(m), rule.getVariables());
		command.undo();
		assertEquals(Arrays.asList(n), rule.getVariables());
	}

	@Test
	public void editInputObjectAddsAnEntryOrRemovesTheExistingOne() {
		// With no input object in the LHS yet, the proposed index is 1, so numbering starts at 1
		// and not at 0.
		EditInputObjectCommand add = new EditInputObjectCommand(null, rule, object);
		assertEquals(1, add.getIndex());
		add.setName("p");
		add.execute();
		InputObject input = rule.getLHS().getInputObjects().get(0);
		assertEquals("p", input.getName());
		assertEquals(1, input.getIndex());

		// A second command on the same object picks up the existing entry, including its name "p",
		// and clearing the input flag turns it into a removal.
		EditInputObjectCommand remove = new EditInputObjectCommand(null, rule, object);
		assertEquals("p", remove.getName());
		remove.setInputFlag(false);
		remove.execute();
		assertTrue(rule.getLHS().getInputObjects().isEmpty());
		remove.undo();
		assertEquals(Arrays.asList(input), rule.getLHS().getInputObjects());
		add.undo();
		assertTrue(rule.getLHS().getInputObjects().isEmpty());

		// An object that is not in the rule's LHS cannot be made an input object.
		assertFalse(new EditInputObjectCommand(null, rule, EcoreUtil.create(place)).canExecute());
	}
}
