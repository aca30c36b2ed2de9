/*
 * Tests for CreateMappingCommand and DeleteMappingCommand. They cover which object pairs can be
 * mapped and how a new mapping replaces the old one between the same two structures. They also
 * check that delete removes all mappings of an object until undone.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.Mapping;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class MappingCommandsTest {

	private RuleFixture f = new RuleFixture();

	private CreateMappingCommand mapping(EObject origin, EObject image) {
		CreateMappingCommand command = new CreateMappingCommand(f.rule);
		command.setOrigin(origin);
		command.setImage(image);
		return command;
	}

	@Test
	public void mapsOnlyObjectsOfOneClassBetweenTheLhsAndAnotherStructure() {
		EObject lhs = f.object(f.item, f.lhs), rhs = f.object(f.item, f.rhs), nac = f.object(f.item, f.nacDiagram);
		assertTrue(mapping(lhs, rhs).canExecute());
		// Either order works as long as one end is in the LHS, and the command stores the LHS
		// object as origin.
		assertTrue(mapping(nac, lhs).canExecute());
		assertFalse(mapping(rhs, nac).canExecute());
		// Two LHS ends, or ends of different classes, are refused.
		assertFalse(mapping(lhs, f.object(f.item, f.lhs)).canExecute());
		assertFalse(mapping(lhs, f.object(f.box, f.rhs)).canExecute());
	}

	@Test
	public void aNewMappingSupersedesTheOneOfItsEndsInTheSameStructures() {
		EObject origin = f.object(f.item, f.lhs), image = f.object(f.item, f.rhs), other = f.object(f.item, f.rhs);
		Mapping old = f.map(origin, image);
		Mapping intoNac = f.map(origin, f.object(f.item, f.nacDiagram));
		CreateMappingCommand command = mapping(other, origin);
		command.execute();
		// old was removed and the new mapping appended, so the new one sits after intoNac.
		Mapping created = f.rule.getMappings().get(1);
		// intoNac survives because it joins the LHS to a NAC, not to the RHS.
		assertEquals(Arrays.asList(intoNac, created), f.rule.getMappings());
		assertSame(origin, created.getOrigin());
		assertSame(other, created.getImage());
		command.undo();
		assertEquals(2, f.rule.getMappings().size());
		// containsAll is used because undo need not put old back at its first position.
		assertTrue(f.rule.getMappings().containsAll(Arrays.asList(old, intoNac)));
	}

	@Test
	public void deleteRemovesEveryMappingOfTheObject() {
		EObject origin = f.object(f.item, f.lhs), other = f.object(f.item, f.lhs);
		Mapping rhs = f.map(origin, f.object(f.item, f.rhs)), nac = f.map(origin, f.object(f.item, f.nacDiagram));
		Mapping kept = f.map(other, f.object(f.item, f.rhs));
		DeleteMappingCommand command = new DeleteMappingCommand(f.rule);
		command.setObject(origin);
		assertTrue(command.canExecute());
		command.execute();
		assertEquals(Collections.singletonList(kept), f.rule.getMappings());
		command.undo();
		assertTrue(f.rule.getMappings().containsAll(Arrays.asList(rhs, nac, kept)));
	}
}
