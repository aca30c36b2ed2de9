/*
 * Tests editing the sample transformation's first rule as a user would, inside an open editor.
 * @Before creates the sample project through an EditorTest instance and opens petrinet.emt; @After
 * deletes the project. The tests act through context-menu actions collected by id, commands run on
 * the editor's command stack, an edit part's property source and marker resolutions. They then
 * check the model, the problem markers of petrinet.emt and undo or redo. Dialogs that actions open
 * are answered by onShell handlers registered beforehand.
 */
package de.velsarex.emt.tests;

import static de.velsarex.emt.tests.EditorTest.find;
import static de.velsarex.emt.tests.EditorTest.flush;
import static de.velsarex.emt.tests.EditorTest.onShell;
import static de.velsarex.emt.tests.EditorTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.actions.DeleteRuleAction;
import de.velsarex.emt.gui.actions.EditInputObjectAction;
import de.velsarex.emt.gui.actions.EditVariablesAction;
import de.velsarex.emt.gui.actions.GenerateCodeAction;
import de.velsarex.emt.gui.actions.SetDiagramFlagAction;
import de.velsarex.emt.gui.commands.CreateLinkCommand;
import de.velsarex.emt.gui.commands.CreateMappingCommand;
import de.velsarex.emt.gui.commands.CreateObjectCommand;
import de.velsarex.emt.gui.commands.SetPropertyCommand;
import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.parser.ExpressionParser;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Edits the rule of the sample transformation (examples/petrinet.emt) as a user does: through
 * the context menu of its diagrams, the Properties view, the command stack and the problem
 * markers of the file.
 */
public class RuleEditingTest {

	/**
	 * Provides the project, and open() for the sample file, shared by setup, teardown and the
	 * marker queries.
	 */
	private EditorTest sample = new EditorTest();
	private IWorkbenchPage page;
	private Editor editor;
	private Rule rule;
	/**
	 * The editor's command stack; open() resets it because reopening yields a new editor.
	 */
	private CommandStack stack;

	@Before
	public void openSample() throws Exception {
		sample.createProject();
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		open();
	}

	@After
	public void deleteProject() throws Exception {
		sample.deleteProject();
	}

	@Test
	public void togglesAndParsesAttributeProperties() throws Exception {
		// The first RHS object is a Transition, so the toggle's id names Transition.name.
		EObject transition = rule.getRHS().getObjects().get(0);
		select(1, transition);
		IAction toggle = menu(1).get("toggle property Transition.name");
		assertFalse(toggle.isChecked());
		toggle.run();
		// Toggling appends the new Property at the end of the rule's list.
		Property property = rule.getProperties().get(rule.getProperties().size() - 1);
		assertSame(transition, property.getObject());
		flush();
		// flush lets the viewer create the edit part for the new property before it is looked up.
		IPropertySource source = (IPropertySource) ((EditPart) viewer(1).getEditPartRegistry().get(property))
				.getAdapter(IPropertySource.class);
		Object id = source.getPropertyDescriptors()[0].getId();
		// An incomplete expression, so the parser must report exactly one error marker.
		source.setPropertyValue(id, "\"t\" +");
		// the message gives the compiler's error, and each parser's listener is gone after its parse
		assertEquals(1, problems().size());
		assertTrue(problems().get(0), problems().get(0).startsWith(
				"Error parsing expression \"\"t\" +\" for attribute \"name\" in class Transition. ")
				&& problems().get(0).contains("Syntax error"));
		// Checks that no listener of the expression parser stays registered with JDT after the
		// parse.
		assertEquals(0, parserListeners());
		SetPropertyCommand set = new SetPropertyCommand();
		set.setProperty(property);
		// The variable n belongs to the rule (see editsVariablesAndInputObjects), so this
		// expression parses.
		set.setNewValue("\"t\" + n");
		stack.execute(set);
		assertEquals("\"t\" + n", source.getPropertyValue(id));
		assertTrue(problems().toString(), problems().isEmpty());
		stack.undo();
		// Undo restores the previous, invalid text.
		assertEquals("\"t\" +", property.getExpression());

		select(1, transition);
		toggle = menu(1).get("toggle property Transition.name");
		// The property now exists, so the same menu entry shows as checked, and running it removes
		// the property.
		assertTrue(toggle.isChecked());
		toggle.run();
		assertFalse(rule.getProperties().contains(property));
		stack.undo();
		assertTrue(rule.getProperties().contains(property));
	}

	@Test
	public void parsesWithTheClassPathOfTheProject() throws Exception {
		// the sample's project becomes a Java project with the JUnit library of the tests
		IProject project = sample.project;
		// The path is relative to the process's working directory, so the test runs from the
		// repository root after the build has copied the jar there.
		project.getFile("junit.jar").create(new FileInputStream("tests/workbench/target/lib/junit-4.13.2.jar"), true, null);
		project.getFile(".classpath").create(new ByteArrayInputStream(("<classpath><classpathentry kind=\"lib\" path=\"junit.jar\"/>"
				+ "<classpathentry kind=\"output\" path=\"bin\"/></classpath>").getBytes()), true, null);
		IProjectDescription description = project.getDescription();
		// Replaces all natures of the project with the Java nature.
		description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" });
		project.setDescription(description, null);
		Property tokens = rule.getProperties().get(0);
		SetPropertyCommand set = new SetPropertyCommand();
		set.setProperty(tokens);
		// This compiles only if the parser uses the project's classpath with the JUnit jar.
		set.setNewValue("org.junit.Assert.class.getName().length()");
		stack.execute(set);
		assertTrue(problems().toString(), problems().isEmpty());
		// no test class can be written in a missing project: no error is made up
		ExpressionParser parser = new ExpressionParser(ResourcesPlugin.getWorkspace().getRoot().getProject("missing"), rule);
		// null means no error: with no project to write a test class into, the parser reports
		// nothing.
		assertNull(parser.parse(tokens));
		parser.dispose();
	}

	@Test
	public void editsVariablesAndInputObjects() throws Exception {
		onShell("Edit Variables", shell -> {
			// Add creates one variable, named var1 as the next assertion shows.
			press(shell, "Add");
			press(shell, IDialogConstants.OK_ID);
		});
		menu(0).get(EditVariablesAction.ID).run();
		assertEquals("[n, var1]", names(rule.getVariables()));
		stack.undo();
		assertEquals("[n]", names(rule.getVariables()));

		EObject transition = rule.getLHS().getObjects().get(0);
		select(0, transition);
		onShell("Input Object", shell -> {
			// The text that is not read-only takes the input name.
			find(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) == 0).setText("transition");
			press(shell, IDialogConstants.OK_ID);
		});
		menu(0).get(EditInputObjectAction.ID).run();
		// The sample's LHS already holds one input object, so the new one is at index 1.
		InputObject input = rule.getLHS().getInputObjects().get(1);
		assertSame(transition, input.getObject());
		assertEquals("transition", input.getName());
		stack.undo();
		assertEquals(1, rule.getLHS().getInputObjects().size());
	}

	@Test
	public void reportsRuleProblemsAsMarkers() throws Exception {
		EPackage petrinet = editor.getTransformation().getPackages().get(0);
		EClass place = (EClass) petrinet.getEClassifier("Place");
		// a class with a reference bounded to 1, which a link of the RHS may overwrite
		EClass marking = EcoreFactory.eINSTANCE.createEClass();
		marking.setName("Marking");
		EReference marked = EcoreFactory.eINSTANCE.createEReference();
		marked.setName("place");
		marked.setEType(place);
		marking.getEStructuralFeatures().add(marked);
		petrinet.getEClassifiers().add(marking);

		create(rule.getRHS(), place);
		// A Net only in the LHS and unmapped is deleted by the rule, which yields the
		// node-deletion problem.
		create(rule.getLHS(), (EClass) petrinet.getEClassifier("Net"));
		EObject origin = create(rule.getLHS(), marking);
		EObject image = create(rule.getRHS(), marking);
		// Maps the LHS Marking to the RHS Marking, so the link added next changes a preserved
		// object.
		CreateMappingCommand map = new CreateMappingCommand(rule);
		map.setOrigin(origin);
		map.setImage(image);
		stack.execute(map);
		CreateLinkCommand link = new CreateLinkCommand(editor.getSite().getShell(), rule.getRHS());
		link.setSource(image);
		link.setTarget(rule.getRHS().getObjects().get(1));
		stack.execute(link);
		flush();
		String containment = "Instance of \"Place\" is not contained in any resource in the RHS of \"fire\".";
		String nodeDeletion = "Instance of \"Net\" is being deleted in the rule \"fire\" without checking for children.";
		String edgeDeletion = "Link between instances of \"Marking\" and \"Place\" might be deleted implicitly in the rule \"fire\".";
		// One problem each: the Place is not contained, the Net is deleted without checking
		// children, and the Marking's link may be deleted implicitly.
		assertEquals(3, problems().size());
		assertTrue(problems().toString(), problems().containsAll(List.of(containment, nodeDeletion, edgeDeletion)));

		// The action reads its checked state when run, so the state is set first, as a menu click
		// would set it. Flag 2 hides the containment and node-deletion problems.
		IAction containments = menu(0).get(SetDiagramFlagAction.getFlagActionID(2));
		containments.setChecked(false);
		containments.run();
		assertEquals(List.of(edgeDeletion), problems());
		// Flag 4 hides the edge-deletion problem, leaving none.
		IAction multiplicities = menu(0).get(SetDiagramFlagAction.getFlagActionID(4));
		multiplicities.setChecked(false);
		multiplicities.run();
		assertTrue(problems().isEmpty());
		multiplicities.setChecked(true);
		multiplicities.run();
		containments.setChecked(true);
		containments.run();
		assertEquals(3, problems().size());

		// only the edge deletion problem offers a quick fix: the NAC that bundles the link's
		// deletion, added as one command
		IMarker fixable = null;
		for (IMarker marker : sample.project.getFile("petrinet.emt").findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO)) {
			IMarkerResolution[] fixes = IDE.getMarkerHelpRegistry().getResolutions(marker);
			assertEquals(edgeDeletion.equals(marker.getAttribute(IMarker.MESSAGE)) ? 1 : 0, fixes.length);
			if (fixes.length == 1) fixable = marker;
		}
		IDE.getMarkerHelpRegistry().getResolutions(fixable)[0].run(fixable);
		// The sample rule has one NAC; the fix adds a second one.
		NAC nac = rule.getNAC().get(1);
		Mapping mapping = rule.getMappings().get(rule.getMappings().size() - 1);
		assertSame(origin, mapping.getOrigin());
		assertSame(nac.getObjects().get(0), mapping.getImage());
		// The new NAC holds the Marking and the Place its reference points to, mapped from the LHS
		// Marking.
		assertSame(nac.getObjects().get(1), mapping.getImage().eGet(marked));
		assertTrue(problems().toString(), problems().containsAll(List.of(containment, nodeDeletion)) && problems().size() == 2);
		// A single undo removes the NAC and the mapping together, proving they came from one
		// command.
		stack.undo();
		assertEquals(1, rule.getNAC().size());
		assertTrue(problems().contains(edgeDeletion));
	}

	@Test
	public void markersFollowTheCommands() throws Exception {
		EPackage petrinet = editor.getTransformation().getPackages().get(0);
		EObject place = create(rule.getRHS(), (EClass) petrinet.getEClassifier("Place"));
		EObject net = create(rule.getRHS(), (EClass) petrinet.getEClassifier("Net"));
		List<String> containment = List.of("Instance of \"Place\" is not contained in any resource in the RHS of \"fire\".");
		// A new RHS Place has no container, so exactly one containment problem appears.
		assertEquals(containment, problems());
		// the place put into the net: only the net changes, and the place's marker goes
		CreateLinkCommand link = new CreateLinkCommand(editor.getSite().getShell(), rule.getRHS());
		link.setSource(net);
		link.setTarget(place);
		stack.execute(link);
		// The marker updates with each command, undo and redo, not only on save.
		assertTrue(problems().toString(), problems().isEmpty());
		stack.undo();
		assertEquals(containment, problems());
		stack.redo();
		assertTrue(problems().isEmpty());
	}

	@Test
	public void deletesARuleWithItsDiagrams() throws Exception {
		onShell("Delete Rule", shell -> {
			// Selects every diagram offered, so the rule's diagrams are deleted along with the
			// rule.
			press(shell, "&Select All");
			press(shell, IDialogConstants.OK_ID);
		});
		menu(0).get(DeleteRuleAction.ID).run();
		flush();
		assertTrue(editor.getTransformation().getRules().isEmpty());
		for (Diagram diagram : editor.getTransformation().getDiagrams()) {
			// Only the start structure's object diagram may remain.
			assertFalse(diagram instanceof ObjectDiagram && ((ObjectDiagram) diagram).getObjectStructure() != editor
					.getTransformation().getStartStructure());
		}
		assertTrue(editor.getEditorArea().getRulesEditor().getEditors().isEmpty());
		assertTrue(editor.isDirty());
	}

	@Test
	public void opensTheGeneratorWizard() throws Exception {
		List<String> shown = new ArrayList<String>();
		// Records the title, proving the wizard opened exactly once.
		onShell("Generator", shell -> shown.add(shell.getText()));
		menu(0).get(GenerateCodeAction.ID).run();
		assertEquals(List.of("Generator"), shown);
	}

	@Test
	public void runsAContributedRefactoring() throws Exception {
		menu(0).get(CapitalizeRulesAction.ID).run();
		// The sample rule "fire" becomes "FIRE", and the change marks the editor dirty.
		assertEquals("FIRE", rule.getName());
		assertTrue(editor.isDirty());
	}

	@Test
	public void savesAndReopensTheRules() throws Exception {
		create(rule.getRHS(), (EClass) rule.getRHS().getObjects().get(1).eClass());
		select(0, rule.getLHS().getObjects().get(0));
		menu(0).get("toggle property Transition.name").run();
		// The expression is set directly, not through the stack. The save still has to store it.
		rule.getProperties().get(rule.getProperties().size() - 1).setExpression("\"t1\"");
		// The snapshot is taken before saving and compared after reopening, so anything not
		// persisted shows as a difference.
		String before = describe(editor.getTransformation());
		page.saveEditor(editor, false);
		assertFalse(editor.isDirty());
		page.closeEditor(editor, false);
		open();
		assertEquals(before, describe(editor.getTransformation()));
	}

	/** Opens the sample in the editor; its import wizard gets the package file. */
	private void open() throws Exception {
		editor = sample.open("petrinet.emt");
		rule = editor.getTransformation().getRules().get(0);
		stack = editor.getEditDomain().getCommandStack();
	}

	/** The viewer of the LHS (0), the RHS (1) or a NAC of the rule. */
	private GraphicalViewer viewer(int index) {
		// The first rule's editor. Index 0 is the LHS, 1 the RHS, and 2 or more the NACs in order.
		return editor.getEditorArea().getRulesEditor().getEditors().get(0).getEditors().get(index).getGraphicalViewer();
	}

	/** Selects the object in the viewer, which becomes the editor's active viewer. */
	private void select(int index, Object model) {
		GraphicalViewer viewer = viewer(index);
		flush(); // the project explorer may still take the activation after the project changed
		// Activating the editor and sending FocusIn make this viewer the active one, which
		// selection-based actions read.
		page.activate(editor);
		viewer.getControl().notifyListeners(SWT.FocusIn, new Event());
		viewer.select((EditPart) viewer.getEditPartRegistry().get(model));
		// Flushing lets the selection events reach the actions before a menu is built.
		flush();
	}

	/** The actions the context menu of the viewer shows, submenus included, by id. */
	private Map<String, IAction> menu(int index) {
		MenuManager menu = viewer(index).getContextMenu();
		// Rebuilds the menu so its items reflect the current selection and the actions' states.
		menu.removeAll();
		((ContextMenuProvider) menu).buildContextMenu(menu);
		Map<String, IAction> actions = new HashMap<String, IAction>();
		collect(menu, actions);
		return actions;
	}

	private static void collect(IContributionManager menu, Map<String, IAction> actions) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem) item).getAction();
				// Items with the same id overwrite earlier ones.
				actions.put(action.getId(), action);
			} else if (item instanceof IContributionManager) {
				collect((IContributionManager) item, actions);
			}
		}
	}

	/** Adds an instance of the class to the structure through the command stack. */
	private EObject create(ObjectStructure structure, EClass type) {
		CreateObjectCommand command = new CreateObjectCommand();
		command.setObject(EcoreUtil.create(type));
		// An arbitrary position; only the diagram needs one.
		command.setLocation(new Point(30, 150));
		command.setObjectDiagram(DeletionEditPolicy.findDiagram(structure));
		stack.execute(command);
		// Assumes the command appends the object at the end of the structure.
		return structure.getObjects().get(structure.getObjects().size() - 1);
	}

	/** The messages of the problem markers of the file. */
	private List<String> problems() throws Exception {
		List<String> messages = new ArrayList<String>();
		// Only markers of exactly the PROBLEM type on the file itself; subtypes and markers
		// elsewhere are not counted.
		for (IMarker marker : sample.project.getFile("petrinet.emt").findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO)) {
			messages.add((String) marker.getAttribute(IMarker.MESSAGE));
		}
		return messages;
	}

	/** The listeners of expression parsers that JavaCore holds. */
	private static int parserListeners() throws Exception {
		// Reads JDT's internal delta state by reflection, since there is no public API for listing
		// element-changed listeners.
		Object state = Platform.getBundle("org.eclipse.jdt.core").loadClass("org.eclipse.jdt.internal.core.JavaModelManager")
				.getMethod("getDeltaState").invoke(null);
		Object[] listeners = (Object[]) state.getClass().getField("elementChangedListeners").get(state);
		int count = 0;
		// The array can be longer than the live count, so the loop is bounded by the count field.
		for (int i = 0; i < state.getClass().getField("elementChangedListenerCount").getInt(state); i++) {
			// Counts listeners whose classes are nested directly inside ExpressionParser.
			if (listeners[i].getClass().getEnclosingClass() == ExpressionParser.class) count++;
		}
		return count;
	}

	private static String names(List<Variable> variables) {
		List<String> names = new ArrayList<String>();
		for (Variable variable : variables) names.add(variable.getName());
		// For example, variables n and var1 give "[n, var1]".
		return names.toString();
	}

	/** Rules with their structures (objects and positions), mappings, properties and variables. */
	private static String describe(Transformation transformation) {
		StringBuilder text = new StringBuilder();
		for (Rule rule : transformation.getRules()) {
			// Each rule starts with its name, variable list and mapping count, e.g. "fire[n]"
			// followed by the count.
			text.append(rule.getName()).append(names(rule.getVariables())).append(rule.getMappings().size());
			List<ObjectStructure> structures = new ArrayList<ObjectStructure>(List.of(rule.getLHS(), rule.getRHS()));
			structures.addAll(rule.getNAC());
			for (ObjectStructure structure : structures) {
				text.append('|');
				for (EObject object : structure.getAllObjects()) {
					// Appends each object's class name and diagram position; an object without a
					// position prints "null".
					text.append(object.eClass().getName()).append(DeletionEditPolicy.findDiagram(structure).getPositions().get(object));
				}
			}
			for (Property property : rule.getProperties()) {
				// Each property adds " Class.feature=expression", so expressions that were not
				// saved also show as a difference.
				text.append(' ').append(property.getObject().eClass().getName()).append('.')
						.append(property.getFeature().getName()).append('=').append(property.getExpression());
			}
		}
		return text.toString();
	}
}
