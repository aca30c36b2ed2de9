/*
 * Tests for CreateNacCommand, DeleteNacCommand and a rule's NAC folder. A NAC comes and goes
 * together with its object diagram, mappings and properties, and undo and redo bring back the same
 * objects.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.models.Folder;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class NacCommandsTest {

	private RuleFixture f = new RuleFixture();

	@Test
	public void createdNacComesWithItsDiagramAndRedoRestoresTheSame() {
		CreateNacCommand command = new CreateNacCommand(f.rule);
		command.execute();
		// The fixture rule holds one NAC, so the new one sits at index 1 and its diagram at index
		// 3 of the transformation's diagrams.
		NAC nac = f.rule.getNAC().get(1);
		assertEquals("Untitled", nac.getName());
		ObjectDiagram diagram = (ObjectDiagram) f.transformation.getDiagrams().get(3);
		assertSame(nac, diagram.getObjectStructure());
		command.undo();
		assertEquals(Collections.singletonList(f.nac), f.rule.getNAC());
		assertFalse(f.transformation.getDiagrams().contains(diagram));
		command.redo();
		// assertSame shows that redo reinserts the NAC made by execute instead of creating
		// another.
		assertSame(nac, f.rule.getNAC().get(1));
		assertTrue(f.transformation.getDiagrams().contains(diagram));
	}

	@Test
	public void eachRuleKeepsItsOwnNacFolderWhileItsNacsChange() {
		Folder folder = Folder.getNacFolder(f.rule.getNAC());
		new CreateNacCommand(f.rule).execute();
		// The folder is found again after the NAC list changed, so the lookup does not depend on
		// the list's contents.
		assertSame(folder, Folder.getNacFolder(f.rule.getNAC()));
		// two rules without NACs have equal, but not the same, lists
		Rule first = RuleFixture.F.createRule(), second = RuleFixture.F.createRule();
		// Each folder wraps its own rule's list, so the lookup goes by identity, not by equals.
		assertSame(first.getNAC(), Folder.getNacFolder(first.getNAC()).getContent());
		assertSame(second.getNAC(), Folder.getNacFolder(second.getNAC()).getContent());
	}

	@Test
	public void deletedNacTakesItsDiagramMappingsAndPropertiesUntilUndone() {
		EObject origin = f.object(f.item, f.lhs);
		Mapping intoNac = f.map(origin, f.object(f.item, f.nacDiagram)), intoRhs = f.map(origin, f.object(f.item, f.rhs));
		Property onNac = f.property(f.nac.getObjects().get(0)), onLhs = f.property(origin);
		DeleteNacCommand command = new DeleteNacCommand(f.rule, f.nac);
		command.execute();
		assertTrue(f.rule.getNAC().isEmpty());
		assertFalse(f.transformation.getDiagrams().contains(f.nacDiagram));
		// Only the mapping into the NAC and the property on a NAC object go, while the RHS mapping
		// and the LHS property stay.
		assertEquals(Collections.singletonList(intoRhs), f.rule.getMappings());
		assertEquals(Collections.singletonList(onLhs), f.rule.getProperties());
		command.undo();
		assertEquals(Collections.singletonList(f.nac), f.rule.getNAC());
		assertTrue(f.transformation.getDiagrams().contains(f.nacDiagram));
		assertTrue(f.rule.getMappings().containsAll(Arrays.asList(intoNac, intoRhs)));
		assertTrue(f.rule.getProperties().containsAll(Arrays.asList(onNac, onLhs)));
	}
}
