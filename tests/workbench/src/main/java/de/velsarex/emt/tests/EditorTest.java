/*
 * Drives the transformation editor end to end inside a running workbench. Each test gets a new
 * project holding copies of the example files, opens a file through the IDE, and inspects
 * edit-part registries, the outline tree, the property sheet and the palette. Dialogs block the
 * calling thread, so each answer is queued before the call that opens the dialog: onShell polls on
 * a display timer for a visible shell with the given title and runs the answer asynchronously in
 * that dialog's event loop. answerImportWizard nests such answers for the file dialog inside the
 * wizard. waitFor and flush spin the event loop so that queued editor updates have run before
 * assertions read the widgets.
 */
package de.velsarex.emt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.actions.CreateRuleAction;
import de.velsarex.emt.gui.actions.DeleteMappingAction;
import de.velsarex.emt.gui.actions.ImportPackagesAction;
import de.velsarex.emt.gui.edit.EAttributeEditPart;
import de.velsarex.emt.gui.edit.EClassEditPart;
import de.velsarex.emt.gui.edit.EObjectEditPart;
import de.velsarex.emt.gui.edit.EReferenceEditPart;
import de.velsarex.emt.gui.edit.GeneralizationEditPart;
import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.models.Generalization;
import de.velsarex.emt.gui.outline.PackageEditPart;
import de.velsarex.emt.gui.outline.RuleEditPart;
import de.velsarex.emt.gui.parts.DiagramEditor;
import de.velsarex.emt.gui.parts.SimpleRuleEditor;
import de.velsarex.emt.gui.properties.PropertySourceFactory;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EMTModelManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Label;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor on the sample transformation (examples/petrinet.emt with its package), opened and
 * driven in the workbench as a user does: its dialogs are answered by pressing their buttons.
 */
public class EditorTest {

	/**
	 * Active page of the workbench window, captured before each test; editors are opened in it and
	 * all of them are closed after each test.
	 */
	private IWorkbenchPage page;
	/**
	 * Recreated for every test under the name editor and deleted afterwards, so the next test can
	 * create it again.
	 */
	IProject project;

	@Before
	public void createProject() throws Exception {
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("editor");
		project.create(null);
		project.open(null);
		// Both the transformation and its package file are copied in, read relative to the
		// process's working directory.
		for (String name : new String[] { "petrinet.emt", "petrinet.ecore" }) {
			project.getFile(name).create(new FileInputStream("examples/" + name), true, null);
		}
	}

	@After
	public void deleteProject() throws Exception {
		// Passing false closes editors without saving or prompting, so a dirty editor left by a
		// failed test cannot open a save dialog during teardown.
		page.closeAllEditors(false);
		project.delete(true, null);
	}

	@Test
	public void showsClassDiagramAndRules() throws Exception {
		Editor editor = open("petrinet.emt");
		assertTrue(editor.isLoaded());
		assertEquals(1, editor.getEditorArea().getClassDiagramEditors().size());
		// The registry maps model objects to their edit parts, so looking up a model element shows
		// both whether the diagram displays it and as which kind of part.
		Map<?, ?> parts = editor.getEditorArea().getClassDiagramEditors().get(0).getGraphicalViewer().getEditPartRegistry();
		EPackage petrinet = editor.getTransformation().getPackages().get(0);
		EClass place = (EClass) petrinet.getEClassifier("Place");
		EClass transition = (EClass) petrinet.getEClassifier("Transition");
		assertTrue(parts.get(place) instanceof EClassEditPart);
		assertTrue(parts.get(place.getEStructuralFeature("tokens")) instanceof EAttributeEditPart);
		EReferenceEditPart input = (EReferenceEditPart) parts.get(transition.getEStructuralFeature("input"));
		// The input reference is drawn as a connection whose routing constraint is a list of
		// bendpoints; its first point must be at (170, 20). Comparing getLocation values compares
		// points, not bendpoint objects.
		assertEquals(new AbsoluteBendpoint(170, 20).getLocation(),
				((AbsoluteBendpoint) ((List<?>) ((Connection) input.getFigure()).getRoutingConstraint()).get(0)).getLocation());

		SimpleRuleEditor fire = editor.getEditorArea().getRulesEditor().getEditors().get(0);
		Rule rule = fire.getRule();
		List<ObjectStructure> structures = Arrays.asList(rule.getLHS(), rule.getRHS(), rule.getNAC().get(0));
		assertEquals(3, fire.getEditors().size());
		// The rule editor holds one sub-editor per structure in the order LHS, RHS, first NAC, so
		// index i is paired with structures[i] and each must show its first object as an object
		// part.
		for (int i = 0; i < 3; i++) {
			assertTrue(fire.getEditors().get(i).getGraphicalViewer().getEditPartRegistry()
					.get(structures.get(i).getObjects().get(0)) instanceof EObjectEditPart);
		}
		// the input place of the LHS shows its property "tokens = n" inside
		Map<?, ?> lhs = fire.getEditors().get(0).getGraphicalViewer().getEditPartRegistry();
		GraphicalEditPart tokens = (GraphicalEditPart) lhs.get(rule.getProperties().get(0));
		assertEquals("tokens = n", ((Label) tokens.getFigure()).getText());
		// Figure bounds are compared only after pending events have run, since layout may still be
		// queued.
		flush();
		// Object 1 of the LHS is taken as the input place, and "inside" is checked as containment
		// of the label's bounds in the place's bounds.
		assertTrue(((GraphicalEditPart) lhs.get(rule.getLHS().getObjects().get(1))).getFigure().getBounds()
				.contains(tokens.getFigure().getBounds()));
	}

	@Test
	public void loadsOnceTheMissingPackageIsImported() throws Exception {
		// Answers are queued before the blocking open: the first import wizard is cancelled, so
		// the package stays missing, and the empty answer only lets onShell close the message
		// titled Open File.
		onShell("Import Packages", shell -> press(shell, IDialogConstants.CANCEL_ID));
		onShell("Open File", shell -> {});
		// Opened directly instead of through open, which would answer the wizard with the package
		// file.
		Editor editor = (Editor) IDE.openEditor(page, project.getFile("petrinet.emt"));
		assertTrue(editor.isCorrupt());
		// This time the wizard gets the package file; the action is then run by its id from the
		// editor's action registry, and the test expects that to finish loading.
		answerImportWizard("petrinet.ecore");
		((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(ImportPackagesAction.ID).run();
		assertTrue(editor.isLoaded() && !editor.isCorrupt());
		assertEquals(1, editor.getEditorArea().getClassDiagramEditors().size());
	}

	@Test
	public void showsGeneralizations() throws Exception {
		// The transformation file is built through the model manager, and the package is imported
		// from the absolute file URI of the project file and saved before the editor opens the
		// file.
		write("shop.ecore", SHOP);
		EMTModelManager manager = new EMTModelManager(project.getFile("shop.emt"));
		manager.load();
		manager.importPackages(URI.createFileURI(project.getFile("shop.ecore").getLocation().toString()));
		manager.save();
		// For any name but the sample, open finishes the import wizard with no files added.
		Editor editor = open("shop.emt");
		EPackage shop = editor.getTransformation().getPackages().get(0);
		Map<?, ?> parts = editor.getEditorArea().getClassDiagramEditors().get(0).getGraphicalViewer().getEditPartRegistry();
		// The generalization is looked up by the pair Item, Book, so the lookup succeeds only if
		// getInstance returns a key equal to the one the diagram registered for the same pair.
		assertTrue(parts.get(Generalization.getInstance((EClass) shop.getEClassifier("Item"),
				(EClass) shop.getEClassifier("Book"))) instanceof GeneralizationEditPart);
	}

	@Test
	public void outlineAndPropertiesShowTheTransformation() throws Exception {
		Editor editor = open("petrinet.emt");
		// The outline view is shown first so that the outline page's tree control exists before it
		// is read.
		page.showView(IPageLayout.ID_OUTLINE);
		IContentOutlinePage outline = (IContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
		List<Object> models = new ArrayList<Object>();
		EditPart rulePart = null;
		// items flattens the tree depth first, so nested entries such as classes under packages
		// and structures under rules count too; each item's data is cast to an edit part.
		for (TreeItem item : items(((Tree) outline.getControl()).getItems())) {
			models.add(((EditPart) item.getData()).getModel());
			// If several rule parts appear, the last one found is the one selected later.
			if (item.getData() instanceof RuleEditPart) rulePart = (EditPart) item.getData();
		}
		Rule rule = editor.getTransformation().getRules().get(0);
		assertTrue(models.contains(editor.getTransformation().getPackages().get(0)));
		assertTrue(models.contains(editor.getTransformation().getPackages().get(0).getEClassifier("Place")));
		assertTrue(models.contains(rule));
		assertTrue(models.contains(rule.getNAC().get(0)));
		assertTrue(models.contains(rule.getLHS().getObjects().get(1)));

		PropertySheet sheet = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		// The outline is activated so that the property sheet follows the outline's selection
		// rather than the editor's.
		page.activate(page.findView(IPageLayout.ID_OUTLINE));
		outline.setSelection(new StructuredSelection(rulePart));
		flush();
		IPropertySource source = (IPropertySource) rulePart.getAdapter(IPropertySource.class);
		// The rule part must adapt to a property source of the same class that the factory returns
		// for the rule itself.
		assertEquals(PropertySourceFactory.getPropertySource(rule).getClass(), source.getClass());
		List<String> shown = new ArrayList<String>();
		// The sheet's tree holds the property name in column 0 and its value in column 1; they are
		// joined as name=value.
		for (TreeItem item : items(((Tree) sheet.getCurrentPage().getControl()).getItems())) {
			shown.add(item.getText(0) + "=" + item.getText(1));
		}
		assertTrue(shown.toString(), shown.contains("Name=fire"));
		// a layer that is no int is rejected
		Object layer = source.getPropertyDescriptors()[1].getId();
		source.setPropertyValue(layer, "2");
		// After "2" is accepted, "two" must be refused and leave the layer at 2.
		source.setPropertyValue(layer, "two");
		assertEquals(2, rule.getLayer());
		// the selection actions follow the outline too: a rule has no mapping to delete
		IAction deleteMapping = ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(DeleteMappingAction.ID);
		((UpdateAction) deleteMapping).update();
		assertFalse(deleteMapping.isEnabled());
	}

	@Test
	public void createsAndSavesARule() throws Exception {
		Editor editor = open("petrinet.emt");
		ActionRegistry actions = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
		List<Boolean> finishable = new ArrayList<Boolean>();
		onShell("Create Rule", shell -> {
			// The first text field found, depth first, is taken to be the name.
			find(shell, Text.class, t -> true).setText("swap");
			// a layer beyond the int range does not complete the page
			Text layer = find(shell, Text.class, t -> t.getText().equals("0"));
			// 99999999999 exceeds Integer.MAX_VALUE (2147483647), so Finish's state is recorded
			// while the layer is out of range.
			layer.setText("99999999999");
			finishable.add(find(shell, Button.class, b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData())).isEnabled());
			layer.setText("7");
			// press asserts that the button is enabled, so the layer 7 must make the page complete
			// again.
			press(shell, IDialogConstants.FINISH_ID);
		});
		// run returns only after the dialog closes, because the queued answer runs inside the
		// dialog's event loop; finishable is therefore read afterwards.
		actions.getAction(CreateRuleAction.ID).run();
		flush();
		// Exactly one recorded state, false, is expected: the answer ran once and Finish was
		// disabled for the out-of-range layer.
		assertEquals(List.of(false), finishable);
		// Index 1, because the new rule follows the example's rule fire.
		SimpleRuleEditor swap = editor.getEditorArea().getRulesEditor().getEditors().get(1);
		assertEquals("swap", swap.getRule().getName());
		assertEquals(7, swap.getRule().getLayer());
		// Sub-editor 1 must display the new rule's RHS.
		assertEquals(swap.getRule().getRHS(), ((ObjectDiagram) swap.getEditors().get(1).getGraphicalViewer()
				.getContents().getModel()).getObjectStructure());
		assertTrue(editor.isDirty());
		// Passing false saves without a confirmation prompt; a fresh manager then reads the file
		// to check that the rule reached disk.
		page.saveEditor(editor, false);
		assertFalse(editor.isDirty());
		EMTModelManager saved = new EMTModelManager(project.getFile("petrinet.emt"));
		saved.load();
		assertEquals("swap", saved.getTransformation().getRules().get(1).getName());
	}

	@Test
	public void importsPackagesIntoTheOpenTransformation() throws Exception {
		write("shop.ecore", SHOP);
		write("people.xsd", PEOPLE);
		Editor editor = open("petrinet.emt");
		ActionRegistry actions = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
		// Both files are added in one run of the wizard, in this order.
		answerImportWizard("shop.ecore", "people.xsd");
		actions.getAction(ImportPackagesAction.ID).run();
		flush();
		List<String> names = new ArrayList<String>();
		// Each package is recorded as nsURI=name so both parts are checked at once.
		for (EPackage epackage : editor.getTransformation().getPackages()) names.add(epackage.getNsURI() + "=" + epackage.getName());
		// The schema has only a target namespace and no package name, and the test expects the
		// imported package to be named de.velsarex.emt.tests.people.
		assertTrue(names.toString(), names.contains("http://velsarex.de/emt/tests/shop=shop")
				&& names.contains("http://velsarex.de/emt/tests/people=de.velsarex.emt.tests.people"));

		page.showView(IPageLayout.ID_OUTLINE);
		IContentOutlinePage outline = (IContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
		List<String> classes = new ArrayList<String>();
		for (TreeItem item : items(((Tree) outline.getControl()).getItems())) {
			// Only items directly under a package item are collected, so these are the class
			// names.
			if (item.getParentItem() != null && item.getParentItem().getData() instanceof PackageEditPart) classes.add(item.getText());
		}
		assertTrue(classes.toString(), classes.contains("Book") && classes.contains("PersonType"));
		List<String> drawers = new ArrayList<String>();
		// Each top-level palette entry is cast to a container; their labels must include both
		// imported packages' names.
		for (Object drawer : editor.getEditDomain().getPaletteViewer().getPaletteRoot().getChildren()) {
			drawers.add(((PaletteContainer) drawer).getLabel());
		}
		assertTrue(drawers.toString(), drawers.contains("shop") && drawers.contains("de.velsarex.emt.tests.people"));
		// the transformation keeps the files beside it by relative paths
		page.saveEditor(editor, false);
		List<String> files = editor.getTransformation().getFiles();
		assertTrue(files.toString(), files.contains("shop.ecore"));
	}

	@Test
	public void showsTheClassDiagramOfAnImportedPackage() throws Exception {
		write("shop.ecore", SHOP);
		Editor editor = open("petrinet.emt");
		answerImportWizard("shop.ecore");
		((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(ImportPackagesAction.ID).run();
		// The imported shop package is expected at index 1, after the sample's package at 0.
		EClass book = (EClass) editor.getTransformation().getPackages().get(1).getEClassifier("Book");
		boolean shown = false;
		for (DiagramEditor diagram : editor.getEditorArea().getClassDiagramEditors()) {
			// Which class diagram shows Book is not fixed, so the results are combined with OR
			// across all diagrams and any one suffices.
			shown |= diagram.getGraphicalViewer().getEditPartRegistry().get(book) instanceof EClassEditPart;
		}
		assertTrue(shown);
	}

	/** A package with a generalization: Book extends Item. */
	private static final String SHOP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ecore:EPackage xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\""
			+ " name=\"shop\" nsURI=\"http://velsarex.de/emt/tests/shop\" nsPrefix=\"shop\">\n"
			+ "<eClassifiers xsi:type=\"ecore:EClass\" name=\"Item\" abstract=\"true\"/>\n"
			+ "<eClassifiers xsi:type=\"ecore:EClass\" name=\"Book\" eSuperTypes=\"#//Item\"/>\n"
			+ "</ecore:EPackage>\n";

	/**
	 * An XML Schema with a target namespace and one complex type, PersonType, which the import
	 * test expects to see as a class.
	 */
	private static final String PEOPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"http://velsarex.de/emt/tests/people\">\n"
			+ "<xsd:complexType name=\"PersonType\"><xsd:attribute name=\"name\" type=\"xsd:string\"/></xsd:complexType>\n"
			+ "</xsd:schema>\n";

	private void write(String name, String content) throws Exception {
		// IFile.create throws if the file already exists, so each name can be written only once
		// per test.
		project.getFile(name).create(new ByteArrayInputStream(content.getBytes("UTF-8")), true, null);
	}

	/** Opens the file in the editor; its import wizard gets the sample's package file. */
	Editor open(String name) throws Exception {
		// Only the sample transformation gets its package file; for any other file the wizard, if
		// it appears, is finished with no files added.
		answerImportWizard(name.equals("petrinet.emt") ? new String[] { "petrinet.ecore" } : new String[0]);
		onShell("Open File", shell -> {}); // closes the message of a failed load
		return (Editor) IDE.openEditor(page, project.getFile(name));
	}

	/** Answers the next import wizard: adds each file through "Add File..." and presses Finish. */
	static void answerImportWizard(final String... files) {
		// Each Package Files answer is queued before Add File... is pressed, because the press
		// opens that dialog and blocks inside its event loop, where the queued timer then finds
		// it.
		onShell("Import Packages", shell -> {
			for (String file : files) {
				onShell("Package Files", dialog -> {
					// The text typed into the dialog drives the background filter of the list
					// below it.
					find(dialog, Text.class, t -> true).setText(file);
					Table table = find(dialog, Table.class, t -> true);
					// the list is filtered in the background: it must have settled on the file
					for (int settled = 0; settled < 5; settled++) {
						waitFor(() -> table.isDisposed() || table.getItemCount() == 1 && table.getSelectionCount() == 1
								&& table.getSelection()[0].getText().startsWith(file));
						waitFor(() -> false, 100);
					}
					// OK is pressed only after the list has settled, so the dialog returns the
					// filtered file.
					press(dialog, IDialogConstants.OK_ID);
				});
				press(shell, "Add File...");
			}
			// Finish is pressed once all files have been added.
			press(shell, IDialogConstants.FINISH_ID);
		});
	}

	/**
	 * Runs the answer on the dialog titled title once it is open and runs its event loop, within a
	 * minute. A dialog still open after its answer is closed, so a test fails instead of waiting
	 * forever.
	 */
	static void onShell(final String title, final Consumer<Shell> answer) {
		// Display.getCurrent is non-null only on the UI thread, so these helpers must be called
		// from the thread that runs the test.
		final Display display = Display.getCurrent();
		// Polling stops one minute (60000 ms) after the call.
		final long end = System.currentTimeMillis() + 60000;
		// The timer fires only while something spins the event loop, for example the blocking open
		// of the awaited dialog.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// A shell matches only if it is visible and its title is exactly equal.
					if (shell.isVisible() && title.equals(shell.getText())) {
						// The answer runs asynchronously, inside the dialog's own loop rather than
						// in the timer callback. The finally block closes the shell even when the
						// answer throws, so a failed assertion cannot leave a modal dialog open.
						display.asyncExec(() -> {
							try {
								answer.accept(shell);
							} finally {
								if (!shell.isDisposed()) shell.close();
							}
						});
						// Polling ends at the first match, so each call answers one dialog.
						return;
					}
				}
				// The timer re-arms every 100 ms until the deadline; after that it stops without
				// reporting anything.
				if (System.currentTimeMillis() < end) display.timerExec(100, this);
			}
		});
	}

	static void waitFor(BooleanSupplier condition) {
		// The default limit is 10000 ms.
		waitFor(condition, 10000);
	}

	/** Runs the event loop until the condition holds or the time (in ms) is up. */
	private static void waitFor(BooleanSupplier condition, long time) {
		long end = System.currentTimeMillis() + time;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// readAndDispatch returns false when no event is waiting, and the thread then sleeps
			// until the next event or timer wakes it.
			if (!Display.getCurrent().readAndDispatch()) Display.getCurrent().sleep();
		}
	}

	/** Runs the pending events, such as the editor's asynchronous updates. */
	static void flush() {
		while (Display.getCurrent().readAndDispatch());
	}

	static void press(Shell shell, Object idOrText) {
		// JFace dialog buttons carry their id as Integer data, so an int id matches through
		// getData after autoboxing, while a string matches the label.
		Button button = find(shell, Button.class, b -> idOrText.equals(b.getData()) || idOrText.equals(b.getText()));
		// Listeners are notified directly even on a disabled button, so the check keeps the test
		// from pressing what a user could not.
		assertTrue("Button " + idOrText + " missing or disabled", button != null && button.isEnabled());
		// The selection event is sent straight to the button's listeners instead of being
		// simulated as a mouse click.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The first control of the type that the test accepts: the given one or one inside it. */
	@SuppressWarnings("unchecked")
	static <T> T find(Control control, Class<T> type, Predicate<T> test) {
		// isInstance checks the type before the cast. The control is tested before its children,
		// so the search is depth first in child order.
		if (type.isInstance(control) && test.test((T) control)) return (T) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, test);
				if (found != null) return found;
			}
		}
		// null when neither the control nor any descendant matches.
		return null;
	}

	/** The items of the tree, depth first. */
	static List<TreeItem> items(TreeItem[] roots) {
		List<TreeItem> all = new ArrayList<TreeItem>();
		for (TreeItem item : roots) {
			all.add(item);
			// Each item is followed by all of its descendants before its next sibling.
			all.addAll(items(item.getItems()));
		}
		return all;
	}
}
