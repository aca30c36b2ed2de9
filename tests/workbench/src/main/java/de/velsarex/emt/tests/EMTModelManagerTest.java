/*
 * Creates a workspace project and binds a model manager to a file in it. It adds a rule named move
 * to the loaded transformation, saves, and reads the file back through a second manager to check
 * that exactly that one rule was written. The test also expects that loading alone makes the file
 * exist.
 */
package de.velsarex.emt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EMTModelManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;

/**
 * The model manager as an editor uses it: bound to a file of a workspace project.
 */
public class EMTModelManagerTest {

	@Test
	public void createsSavesAndReloadsAWorkspaceFile() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("models");
		// Creating a project that already exists throws, so this test needs a workspace without a
		// project named models.
		project.create(null);
		project.open(null);
		IFile file = project.getFile("test.emt");

		EMTModelManager manager = new EMTModelManager(file);
		manager.load();
		assertTrue(file.exists());
		Rule rule = EMTFactory.eINSTANCE.createRule();
		rule.setName("move");
		manager.getTransformation().getRules().add(rule);
		manager.save();

		// A fresh manager on the same file sees only what save wrote, so the assertions check the
		// persisted state rather than the first manager's memory.
		EMTModelManager reloaded = new EMTModelManager(file);
		reloaded.load();
		assertEquals(1, reloaded.getTransformation().getRules().size());
		assertEquals("move", reloaded.getTransformation().getRules().get(0).getName());
	}
}
