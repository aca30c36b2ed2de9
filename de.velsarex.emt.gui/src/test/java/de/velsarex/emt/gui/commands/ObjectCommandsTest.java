/*
 * Checks that the object commands on a rule's LHS diagram undo and redo cleanly. One test creates
 * and moves an object, one deletes an object that has links, a mapping and a property, and one
 * deletes a container that holds a child. Each test builds its objects through the shared
 * RuleFixture, runs a command, and checks the LHS's top-level list, its all-objects list and the
 * diagram's positions map. It then undoes, and sometimes redoes, and checks that exactly the
 * earlier state comes back.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.dnd.ObjectFactory;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.Property;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class ObjectCommandsTest {

	/**
	 * JUnit 4 makes a new instance of the test class for each test method, so each test gets its
	 * own rule, diagrams and positions.
	 */
	private RuleFixture f = new RuleFixture();

	@Test
	public void createAndMoveAreUndoneAndRedone() {
		// made as for a drop from the outline, by the factory that reports the class it makes
		ObjectFactory factory = ObjectFactory.getInstance();
		// The class must be set before getNewObject, because the factory makes an instance of
		// whatever class it currently holds, as the next assertion checks.
		factory.setEClass(f.item);
		assertSame(f.item, factory.getObjectType());
		EObject item = (EObject) factory.getNewObject();
		// The factory comes from getInstance, so the class is cleared once the object is made
		// rather than left set for the next caller.
		factory.setEClass(null);
		CreateObjectCommand create = new CreateObjectCommand();
		create.setObjectDiagram(f.lhs);
		create.setObject(item);
		create.setLocation(new Point(5, 6));
		// Execute puts the object into both LHS lists and stores the given location (5, 6) as its
		// position, which the later undo and redo checks depend on.
		create.execute();
		assertTrue(f.rule.getLHS().getObjects().contains(item) && f.rule.getLHS().getAllObjects().contains(item));
		MoveCommand move = new MoveCommand(f.lhs);
		move.setModel(item);
		move.setPosition(new Point(50, 60));
		move.execute();
		assertEquals(new Point(50, 60), f.lhs.getPositions().get(item));
		// Undoing the move must bring back the position set at creation, (5, 6), not some default.
		move.undo();
		assertEquals(new Point(5, 6), f.lhs.getPositions().get(item));
		// Undoing the create must empty both lists and also remove the positions entry, not just
		// set it to null.
		create.undo();
		assertTrue(f.rule.getLHS().getObjects().isEmpty() && f.rule.getLHS().getAllObjects().isEmpty());
		assertFalse(f.lhs.getPositions().containsKey(item));
		// Redo reuses the location given at creation, and comparing against a one-element list
		// also catches the object being added twice.
		create.redo();
		assertEquals(new Point(5, 6), f.lhs.getPositions().get(item));
		assertEquals(Collections.singletonList(item), f.rule.getLHS().getAllObjects());
	}

	@Test
	public void deleteTakesTheLinksBothWaysMappingsPropertiesAndPosition() {
		// The fixture places each of the three objects at (10, 20), which is the position the undo
		// must restore.
		EObject item = f.object(f.item, f.lhs), previous = f.object(f.item, f.lhs), box = f.object(f.box, f.lhs);
		// Item gets an outgoing link to box and an incoming link from previous, so the delete has
		// to cut links in both directions.
		item.eSet(f.boxes, Collections.singletonList(box));
		previous.eSet(f.next, item);
		// This mapping involves item and must go with it, while the one from previous to a NAC
		// object must stay.
		Mapping mapping = f.map(item, f.object(f.item, f.rhs));
		Mapping other = f.map(previous, f.object(f.item, f.nacDiagram));
		Property property = f.property(item);
		DeleteObjectCommand delete = delete(item);
		delete.execute();
		assertFalse(f.rule.getLHS().getObjects().contains(item) || f.rule.getLHS().getAllObjects().contains(item));
		assertFalse(f.lhs.getPositions().containsKey(item));
		assertFalse(previous.eIsSet(f.next));
		assertFalse(item.eIsSet(f.boxes));
		// Only the mapping that touches item is removed, so exactly the other one is left.
		assertEquals(Collections.singletonList(other), f.rule.getMappings());
		assertTrue(f.rule.getProperties().isEmpty());
		delete.undo();
		assertTrue(f.rule.getLHS().getObjects().contains(item) && f.rule.getLHS().getAllObjects().contains(item));
		assertEquals(new Point(10, 20), f.lhs.getPositions().get(item));
		assertSame(item, previous.eGet(f.next));
		assertEquals(Collections.singletonList(box), item.eGet(f.boxes));
		// containsAll is used because the order in which the restored mappings come back is not
		// checked.
		assertTrue(f.rule.getMappings().containsAll(Arrays.asList(mapping, other)));
		assertEquals(Collections.singletonList(property), f.rule.getProperties());
	}

	@Test
	public void deletedContainerLeavesItsChildrenTopLevelUntilUndone() {
		EObject box = f.object(f.box, f.lhs), child = f.object(f.item, f.lhs);
		// Content is a containment reference, so putting the child into the box takes it out of
		// the LHS's top-level objects, as the next assertion checks.
		box.eSet(f.content, Collections.singletonList(child));
		assertFalse(f.rule.getLHS().getObjects().contains(child));
		DeleteObjectCommand delete = delete(box);
		// Removing the box must lift its child to the top level, so afterwards the child is the
		// only entry in both lists.
		delete.execute();
		assertEquals(Collections.singletonList(child), f.rule.getLHS().getObjects());
		assertEquals(Collections.singletonList(child), f.rule.getLHS().getAllObjects());
		// Undo puts the child back into the box, and the box alone is top-level again.
		delete.undo();
		assertSame(box, child.eContainer());
		assertEquals(Collections.singletonList(box), f.rule.getLHS().getObjects());
		// the child deleted on its own comes back into its container
		delete = delete(child);
		// Deleting the child by itself and undoing must restore its containment, not leave it at
		// the top level.
		delete.execute();
		delete.undo();
		assertSame(box, child.eContainer());
		assertEquals(Collections.singletonList(box), f.rule.getLHS().getObjects());
	}

	/**
	 * Builds a delete command bound to the LHS diagram and does not run it, so each caller chooses
	 * when to execute and undo.
	 */
	private DeleteObjectCommand delete(EObject object) {
		DeleteObjectCommand delete = new DeleteObjectCommand();
		delete.setObjectDiagram(f.lhs);
		delete.setObject(object);
		return delete;
	}
}
