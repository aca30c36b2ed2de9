/*
 * Tests for CreateLinkCommand and DeleteLinkCommand on LHS objects of a RuleFixture. They cover
 * which links can be made and how single-valued and containment references move the target in or
 * out of the top-level object list. They also check that undo and redo restore the earlier state.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.models.Link;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.junit.Test;

public class LinkCommandsTest {

	private RuleFixture f = new RuleFixture();

	private CreateLinkCommand link(EObject source, EObject target) {
		// No reference is set, so the command picks one of the source's class that accepts the
		// target. Box to item lands in content, and item to item lands in next.
		CreateLinkCommand command = new CreateLinkCommand(null, f.rule.getLHS());
		command.setSource(source);
		command.setTarget(target);
		return command;
	}

	@Test
	public void aLinkNeedsAReferenceThatTakesTheTarget() {
		// A box cannot take a box through any reference, so no link is possible.
		assertFalse(link(f.object(f.box, f.lhs), f.object(f.box, f.lhs)).canExecute());
		assertTrue(link(f.object(f.item, f.lhs), f.object(f.box, f.lhs)).canExecute());
	}

	@Test
	public void aSingleValuedLinkReplacesTheOldValueUntilUndone() {
		EObject item = f.object(f.item, f.lhs), first = f.object(f.item, f.lhs), second = f.object(f.item, f.lhs);
		item.eSet(f.next, first);
		CreateLinkCommand command = link(item, second);
		command.execute();
		assertSame(second, item.eGet(f.next));
		command.undo();
		assertSame(first, item.eGet(f.next));
		command.redo();
		assertSame(second, item.eGet(f.next));
	}

	@Test
	public void aSingleValuedContainmentLinkPutsTheReplacedChildBackToTopLevel() {
		EReference lid = RuleFixture.reference(f.box, "lid", f.item, 1, true);
		EObject box = f.object(f.box, f.lhs), first = f.object(f.item, f.lhs), second = f.object(f.item, f.lhs);
		box.eSet(lid, first);
		CreateLinkCommand command = link(box, second);
		// lid is set explicitly because a box's content also takes an item.
		command.setSourceRef(lid);
		command.execute();
		assertSame(second, box.eGet(lid));
		// The replaced first is no longer contained, so it returns to the top-level list while
		// second leaves it.
		assertEquals(Arrays.asList(box, first), f.rule.getLHS().getObjects());
		command.undo();
		assertSame(first, box.eGet(lid));
		assertEquals(Arrays.asList(box, second), f.rule.getLHS().getObjects());
		command.redo();
		assertSame(second, box.eGet(lid));
		assertEquals(Arrays.asList(box, first), f.rule.getLHS().getObjects());
	}

	@Test
	public void aContainmentLinkTakesTheTargetOffTopLevelAndDeletingItPutsItBack() {
		EObject box = f.object(f.box, f.lhs), item = f.object(f.item, f.lhs);
		CreateLinkCommand create = link(box, item);
		create.execute();
		assertEquals(Collections.singletonList(item), box.eGet(f.content));
		assertEquals(Collections.singletonList(box), f.rule.getLHS().getObjects());
		// The contained item leaves the top-level list but stays among all objects.
		assertTrue(f.rule.getLHS().getAllObjects().contains(item));

		DeleteLinkCommand delete = new DeleteLinkCommand();
		delete.setLink(Link.getInstance(box, item, f.content));
		delete.setObjectDiagram(f.lhs);
		delete.execute();
		assertEquals(Collections.emptyList(), box.eGet(f.content));
		// Deleting the containment link returns item to top level. Its undo contains item again,
		// and undoing the create empties content.
		assertTrue(f.rule.getLHS().getObjects().contains(item));
		delete.undo();
		assertSame(box, item.eContainer());
		assertFalse(f.rule.getLHS().getObjects().contains(item));
		create.undo();
		assertEquals(Collections.emptyList(), box.eGet(f.content));
		assertTrue(f.rule.getLHS().getObjects().contains(item));
	}

	@Test
	public void deletingASingleValuedLinkUnsetsIt() {
		EObject item = f.object(f.item, f.lhs), next = f.object(f.item, f.lhs);
		item.eSet(f.next, next);
		DeleteLinkCommand delete = new DeleteLinkCommand();
		delete.setLink(Link.getInstance(item, next, f.next));
		delete.setObjectDiagram(f.lhs);
		delete.execute();
		// Deleting a single-valued link unsets the feature, and undo restores the old target.
		assertFalse(item.eIsSet(f.next));
		delete.undo();
		assertSame(next, item.eGet(f.next));
	}
}
