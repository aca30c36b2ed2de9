/*
 * Drives the sample petrinet.emt editor inside the workbench as a user would and checks the EMF
 * model it edits. Before each test the sample project is made and opened through an EditorTest,
 * and the first rule's editor, the edit domain's command stack and the action registry are kept in
 * fields. Tests then pick palette tools and feed mouse events to the edit domain, fire SWT drag
 * and drop listeners with events built by reflection, or run registered actions by id, calling
 * flush after each step. Results are read from the model, the diagrams' stored positions and
 * bendpoints and the viewers' part registries, often again after undo and redo. After each test
 * the display flags are switched off and the project deleted.
 */
package de.velsarex.emt.tests;

import static de.velsarex.emt.tests.EditorTest.find;
import static de.velsarex.emt.tests.EditorTest.flush;
import static de.velsarex.emt.tests.EditorTest.items;
import static de.velsarex.emt.tests.EditorTest.onShell;
import static de.velsarex.emt.tests.EditorTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.actions.DeleteMappingAction;
import de.velsarex.emt.gui.actions.SetDiagramFlagAction;
import de.velsarex.emt.gui.actions.ShowAllNacsAction;
import de.velsarex.emt.gui.edit.LinkEditPart;
import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.figures.ColoredFigure;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.outline.ObjectStructureEditPart;
import de.velsarex.emt.gui.parts.DiagramEditor;
import de.velsarex.emt.gui.parts.SimpleRuleEditor;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EMTModelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing the sample's rule and class diagram as a user does: with the palette's tools on the
 * diagrams, by dragging from the outline, and with the editor's actions and command stack.
 */
public class DiagramEditingTest {

	/**
	 * Fixture that makes and deletes the workspace project and opens the sample; its project field
	 * is read again when the saved file is checked.
	 */
	private EditorTest sample = new EditorTest();
	private IWorkbenchPage page;
	private Editor editor;
	private Rule rule;
	/**
	 * Editor of the first rule; its diagram editors are the LHS at index 0, the RHS at index 1 and
	 * the sample's NAC at index 2, followed by any NAC added.
	 */
	private SimpleRuleEditor fire;
	/**
	 * The edit domain's command stack; moves, creations and deletions in the rule diagrams and the
	 * class diagram alike are undone and redone through it.
	 */
	private CommandStack stack;
	private ActionRegistry actions;

	@Before
	public void openSample() throws Exception {
		sample.createProject();
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = sample.open("petrinet.emt");
		fire = editor.getEditorArea().getRulesEditor().getEditors().get(0);
		rule = fire.getRule();
		stack = editor.getEditDomain().getCommandStack();
		// The registry holds the editor's own actions and workbench ones such as delete, undo and
		// select all, all looked up by id in run.
		actions = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
		// the Rules tab brought to the front, as the user clicks it
		((CTabFolder) editor.getEditorArea().getRulesEditor().getControl().getParent()).setSelection(0);
		// Called after the tab change, as after every simulated step in these tests.
		flush();
	}

	@After
	public void closeSample() throws Exception {
		// FlagSingleton keeps its flags from one test to the next, so the three flags the tests
		// turn on are switched off again before the project goes.
		for (int flag : new int[] { 1, 8, 16 }) FlagSingleton.getInstance().setFlag(flag, false);
		sample.deleteProject();
	}

	@Test
	public void createsObjectsFromTheOutlineAndThePaletteAndMovesThem() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0);
		ObjectDiagram diagram = (ObjectDiagram) lhs.getDiagram();
		// Place dragged from the outline and dropped on the LHS
		IContentOutlinePage outline = showOutline();
		outline.setSelection(new StructuredSelection(outlinePart(outline, eclass("Place"))));
		// The outline's tree control holds its DragSource under the DND key; its listeners get
		// dragStart before the drop and dragFinished after it, in the order SWT uses.
		DragSource source = (DragSource) outline.getControl().getData(DND.DRAG_SOURCE_KEY);
		DragSourceEvent drag = dndEvent(DragSourceEvent.class, source);
		for (DragSourceListener listener : source.getDragListeners()) listener.dragStart(drag);
		drop(lhs, new Point(60, 150));
		for (DragSourceListener listener : source.getDragListeners()) listener.dragFinished(drag);
		// The dropped object is the last one of the LHS's full list.
		EObject dropped = last(rule.getLHS().getAllObjects());
		assertEquals(eclass("Place"), dropped.eClass());
		// The drop point, given in the control's coordinates, comes back as the stored position.
		assertEquals(new Point(60, 150), diagram.getPositions().get(dropped));
		assertTrue(rule.getLHS().getObjects().contains(dropped));

		// Transition from the palette, clicked into the LHS, then moved
		tool("Transition");
		click(lhs, new Point(60, 250));
		EObject created = last(rule.getLHS().getAllObjects());
		assertEquals(eclass("Transition"), created.eClass());
		GraphicalEditPart part = part(lhs, created);
		// Moving by (40, 10) takes the object from (60, 250) to (100, 260).
		execute(part.getCommand(move(part, 40, 10)));
		assertEquals(new Point(100, 260), diagram.getPositions().get(created));
		// The first undo reverts the move and the second the creation, which also removes the part
		// from the viewer's registry.
		stack.undo();
		assertEquals(new Point(60, 250), diagram.getPositions().get(created));
		stack.undo();
		flush();
		assertFalse(rule.getLHS().getAllObjects().contains(created));
		assertNull(part(lhs, created));
		// Both redos are needed to get the object back at its moved position, with a figure that
		// is showing again.
		stack.redo();
		stack.redo();
		flush();
		assertEquals(new Point(100, 260), diagram.getPositions().get(created));
		assertTrue(part(lhs, created).getFigure().isShowing());
	}

	@Test
	public void linksTwoObjectsWithTheLinkToolAndDeletesTheLink() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0);
		EObject transition = rule.getLHS().getObjects().get(0), place = rule.getLHS().getObjects().get(1);
		EReference output = (EReference) transition.eClass().getEStructuralFeature("output");
		// input and output both fit: the user picks output
		List<String> offered = new ArrayList<String>();
		// The handler is set before the clicks that open the dialog; it records the offered
		// entries, picks index 1 and confirms.
		onShell("Create Link", shell -> {
			org.eclipse.swt.widgets.List list = find(shell, org.eclipse.swt.widgets.List.class, l -> true);
			offered.addAll(Arrays.asList(list.getItems()));
			list.select(1);
			press(shell, IDialogConstants.OK_ID);
		});
		tool("Link");
		click(lhs, part(lhs, transition));
		click(lhs, part(lhs, place));
		// The entries come in the order input then output, so index 1 is output.
		assertEquals(Arrays.asList("Transition.input : Place", "Transition.output : Place"), offered);
		assertEquals(Collections.singletonList(place), transition.eGet(output));
		// A link is looked up by source, target and reference, and that key finds its part in the
		// viewer's registry.
		Link link = Link.getInstance(transition, place, output);
		assertTrue(part(lhs, link) instanceof LinkEditPart);

		select(lhs, part(lhs, link));
		run(ActionFactory.DELETE.getId());
		// Deleting the link clears only output; place stays in the transition's input, where the
		// sample already had it.
		assertEquals(Collections.emptyList(), transition.eGet(output));
		assertNull(part(lhs, link));
		assertEquals(Collections.singletonList(place), transition.eGet(transition.eClass().getEStructuralFeature("input")));
	}

	@Test
	public void cancellingTheLinkDialogLeavesNothingToUndo() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0);
		EObject transition = rule.getLHS().getObjects().get(0), place = rule.getLHS().getObjects().get(1);
		List<?> input = (List<?>) transition.eGet(transition.eClass().getEStructuralFeature("input"));
		select(lhs, part(lhs, place));
		// Deleting and undoing leaves the deletion on the redo stack, so a command executed
		// afterwards would show up there.
		run(ActionFactory.DELETE.getId());
		stack.undo();
		flush();
		Command deletion = stack.getRedoCommand();
		onShell("Create Link", shell -> press(shell, IDialogConstants.CANCEL_ID));
		tool("Link");
		click(lhs, part(lhs, transition));
		click(lhs, part(lhs, place));
		assertEquals(Collections.singletonList(place), input);
		// Cancelling executes no command: nothing can be undone, and the deletion is still the
		// command to redo.
		assertFalse(stack.canUndo());
		assertSame(deletion, stack.getRedoCommand());
	}

	@Test
	public void mapsWithTheMapToolDeletesMappingsAndDrawsThemByTheFlags() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0), rhs = fire.getEditors().get(1);
		EObject origin = rule.getLHS().getObjects().get(1), image = rule.getRHS().getObjects().get(1);
		// The rule starts with three mappings; deleting the mapping of the selected RHS image
		// removes the second of them.
		Mapping old = rule.getMappings().get(1);
		select(rhs, part(rhs, image));
		run(DeleteMappingAction.ID);
		assertFalse(rule.getMappings().contains(old));
		assertEquals(2, rule.getMappings().size());

		tool("Map");
		click(lhs, part(lhs, origin));
		click(rhs, part(rhs, image));
		// The Map tool takes the origin first and the image second; the new mapping is appended as
		// the third.
		assertEquals(3, rule.getMappings().size());
		Mapping mapping = rule.getMappings().get(2);
		assertSame(origin, mapping.getOrigin());
		assertSame(image, mapping.getImage());
		// the image takes the colour of its origin; the flags show the index instead of colours
		IFigure figure = part(rhs, image).getFigure();
		assertEquals(ColoredFigure.getColor(origin), figure.getBackgroundColor());
		assertEquals(":Place", ((Label) figure.getChildren().get(0)).getText());
		setFlag(8, true);
		setFlag(16, true);
		// With flags 8 and 16 on, the label shows 3 before the class name and the background turns
		// white.
		assertEquals("3:Place", ((Label) figure.getChildren().get(0)).getText());
		assertEquals(ColorConstants.white, figure.getBackgroundColor());
	}

	@Test
	public void aMappingStartedOnAnObjectWhoseDiagramIsMadeAnewIsDropped() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0), nac = fire.getEditors().get(2);
		tool("Map");
		// The mapping is started on the NAC's first object.
		click(nac, part(nac, rule.getNAC().get(0).getObjects().get(0)));
		// showing all NACs makes their diagrams anew, so the part clicked first is gone
		run(ShowAllNacsAction.ID);
		click(lhs, part(lhs, rule.getLHS().getObjects().get(1)));
		// The second click makes no mapping, so the stack, empty since setup, still has nothing to
		// undo.
		assertFalse(stack.canUndo());
	}

	@Test
	public void createsDeletesAndShowsAllNacs() throws Exception {
		NAC empty = rule.getNAC().get(0);
		// The NAC toolbar is the one with a single item labelled New NAC; its selection event is
		// fired by hand.
		ToolBar bar = find(editor.getEditorArea().getRulesEditor().getControl(), ToolBar.class,
				t -> t.getItemCount() == 1 && "New NAC".equals(t.getItem(0).getText()));
		bar.getItem(0).notifyListeners(SWT.Selection, new Event());
		flush();
		NAC created = rule.getNAC().get(1);
		// The new NAC is appended after the sample's one, named Untitled, and gets a fourth
		// diagram editor.
		assertEquals("Untitled", created.getName());
		assertEquals(4, fire.getEditors().size());
		assertSame(created, ((ObjectDiagram) fire.getEditors().get(3).getDiagram()).getObjectStructure());

		// the NAC diagram deleted as a whole deletes the NAC with its mapping and property
		DiagramEditor nac = fire.getEditors().get(2);
		// The contents part stands for the NAC diagram as a whole.
		select(nac, nac.getGraphicalViewer().getContents());
		run(ActionFactory.DELETE.getId());
		flush();
		assertEquals(Collections.singletonList(created), rule.getNAC());
		// Mappings and properties each drop from three to two, and the deleted NAC's editor goes
		// with it.
		assertEquals(2, rule.getMappings().size());
		assertEquals(2, rule.getProperties().size());
		assertEquals(3, fire.getEditors().size());
		stack.undo();
		flush();
		// One undo brings back the NAC together with its mapping and property.
		assertTrue(rule.getNAC().contains(empty) && rule.getMappings().size() == 3 && rule.getProperties().size() == 3);

		// all NACs below each other instead of one per tab, and back
		run(ShowAllNacsAction.ID);
		assertTrue(actions.getAction(ShowAllNacsAction.ID).isChecked());
		assertEquals(4, fire.getEditors().size());
		// Shown together, NAC editors 2 and 3 sit in a SashForm; toggled back, the NAC editors are
		// tabs of a CTabFolder again.
		for (DiagramEditor shown : fire.getEditors().subList(2, 4)) {
			assertTrue(shown.getControl().getParent().getParent() instanceof SashForm);
		}
		run(ShowAllNacsAction.ID);
		assertTrue(fire.getEditors().get(3).getControl().getParent().getParent() instanceof CTabFolder);
	}

	@Test
	public void deletesObjectsWithTheirLinksMappingsPropertiesAndPosition() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0);
		ObjectDiagram diagram = (ObjectDiagram) lhs.getDiagram();
		EObject transition = rule.getLHS().getObjects().get(0), place = rule.getLHS().getObjects().get(1);
		List<?> input = (List<?>) transition.eGet(transition.eClass().getEStructuralFeature("input"));
		select(lhs, part(lhs, place));
		run(ActionFactory.DELETE.getId());
		// place is gone from both the full and the direct object list.
		assertFalse(rule.getLHS().getAllObjects().contains(place) || rule.getLHS().getObjects().contains(place));
		assertTrue(input.isEmpty());
		assertNull(diagram.getPositions().get(place));
		// Two of the three mappings and one of the three properties involved place.
		assertEquals(1, rule.getMappings().size());
		assertEquals(2, rule.getProperties().size());
		assertNull(part(lhs, place));
		stack.undo();
		flush();
		assertEquals(Collections.singletonList(place), input);
		// Undo puts place back at its stored position (320, 40) and restores its link, mappings
		// and properties.
		assertEquals(new Point(320, 40), diagram.getPositions().get(place));
		assertEquals(3, rule.getMappings().size());
		assertEquals(3, rule.getProperties().size());
		assertTrue(part(lhs, place) != null);

		// the transition deleted in the outline
		IContentOutlinePage outline = showOutline();
		EditPart item = outlinePart(outline, transition);
		// In the outline the transition sits under the part of its object structure.
		assertTrue(item.getParent() instanceof ObjectStructureEditPart);
		outline.setSelection(new StructuredSelection(item));
		flush();
		run(ActionFactory.DELETE.getId());
		assertFalse(rule.getLHS().getAllObjects().contains(transition));
		assertTrue(input.isEmpty());
		assertNull(diagram.getPositions().get(transition));
		// Deleting from the outline removes the transition's mapping too, leaving two of the
		// three.
		assertEquals(2, rule.getMappings().size());
		assertNull(part(lhs, transition));
	}

	@Test
	public void aClosedOutlineNoLongerFollowsTheSelection() throws Exception {
		DiagramEditor lhs = fire.getEditors().get(0);
		EObject transition = rule.getLHS().getObjects().get(0), place = rule.getLHS().getObjects().get(1);
		IContentOutlinePage outline = showOutline();
		// With the outline view hidden, a selection in the diagram does not reach it.
		page.hideView(page.findView(IPageLayout.ID_OUTLINE));
		select(lhs, part(lhs, place));
		assertNotSame(place, ((EditPart) ((IStructuredSelection) outline.getSelection()).getFirstElement()).getModel());
		// opened again, the outline follows
		showOutline();
		select(lhs, part(lhs, transition));
		// The outline page taken before hiding, kept by the editor, follows the diagram selection
		// again.
		assertSame(outlinePart(outline, transition), ((IStructuredSelection) outline.getSelection()).getFirstElement());
	}

	@Test
	public void movesClassesEditsBendpointsAndHidesRoleNames() throws Exception {
		DiagramEditor classes = editor.getEditorArea().getClassDiagramEditors().get(0);
		ClassDiagram diagram = (ClassDiagram) classes.getDiagram();
		EClass place = eclass("Place");
		GraphicalEditPart placePart = part(classes, place);
		execute(placePart.getCommand(move(placePart, 20, 30)));
		// Place moves from (300, 50) by (20, 30) to (320, 80), in the model and in its figure.
		assertEquals(new Point(320, 80), diagram.getPositions().get(place));
		assertEquals(new Point(320, 80), placePart.getFigure().getBounds().getTopLeft());
		stack.undo();
		assertEquals(new Point(300, 50), diagram.getPositions().get(place));

		// Transition.input has one bendpoint: one is added behind it, it is moved, the new one deleted
		EReference input = (EReference) eclass("Transition").getEStructuralFeature("input");
		ConnectionEditPart edge = (ConnectionEditPart) part(classes, input);
		// The create request at index 1 adds a bendpoint after the existing one at (170, 20).
		drag(edge, RequestConstants.REQ_CREATE_BENDPOINT, 1, new Point(250, 150));
		assertEquals(Arrays.asList(new Point(170, 20), new Point(250, 150)), bendpoints(diagram, input));
		// The move request at index 0 shifts the old bendpoint to (180, 10).
		drag(edge, RequestConstants.REQ_MOVE_BENDPOINT, 0, new Point(180, 10));
		assertEquals(Arrays.asList(new Point(180, 10), new Point(250, 150)), bendpoints(diagram, input));
		// the edge is drawn through its bendpoints; one dragged onto the line of its neighbours goes
		PointList points = ((Connection) edge.getFigure()).getPoints();
		// Points 0 and 3 of the drawn line are its ends; points 1 and 2 are the two bendpoints.
		assertEquals(new Point(180, 10), points.getPoint(1));
		assertEquals(new Point(250, 150), points.getPoint(2));
		// Point 1 plus point 3, scaled by 0.5, is their midpoint, which lies on the straight line
		// between the neighbours of bendpoint 1; getTranslated returns a new point, so the scaling
		// leaves the connection's list unchanged.
		drag(edge, RequestConstants.REQ_MOVE_BENDPOINT, 1, points.getPoint(1).getTranslated(points.getPoint(3)).scale(0.5));
		assertEquals(Arrays.asList(new Point(180, 10)), bendpoints(diagram, input));
		// Two undos revert the removal and the move of the old bendpoint, back to the state right
		// after creation.
		stack.undo();
		stack.undo();
		assertEquals(Arrays.asList(new Point(170, 20), new Point(250, 150)), bendpoints(diagram, input));

		Label role = child(edge.getFigure(), Label.class);
		// The role name shows the reference's name and multiplicity; flag 1 hides it.
		assertEquals("input [0..*]", role.getText());
		assertTrue(role.isVisible());
		setFlag(1, true);
		assertFalse(role.isVisible());
	}

	@Test
	public void editsInThePropertiesViewAreSavedAndUndone() throws Exception {
		Property tokens = rule.getProperties().get(0);
		DiagramEditor lhs = fire.getEditors().get(0);
		PropertySheet sheet = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		// The tokens property is the model of a part in the LHS, and selecting that part fills the
		// properties view.
		select(lhs, part(lhs, tokens));
		// the value typed into the cell of the entry and taken, as Enter does
		for (TreeItem item : items(((Tree) sheet.getCurrentPage().getControl()).getItems())) {
			if (item.getText(0).equals("tokens")) {
				IPropertySheetEntry entry = (IPropertySheetEntry) item.getData();
				// The cell editor of the entry is made on the tree and given the new text.
				entry.getEditor(item.getParent()).setValue("n - 1");
				entry.applyEditorValue();
			}
		}
		assertEquals("n - 1", tokens.getExpression());
		assertTrue(editor.isDirty());
		// Saved without a confirmation, then read back from the project file by a new manager.
		page.saveEditor(editor, false);
		EMTModelManager saved = new EMTModelManager(sample.project.getFile("petrinet.emt"));
		saved.load();
		assertEquals("n - 1", saved.getTransformation().getRules().get(0).getProperties().get(0).getExpression());
		// Undo and redo go through the workbench actions; the expression goes back to n and then
		// again to n - 1.
		run(ActionFactory.UNDO.getId());
		assertEquals("n", tokens.getExpression());
		run(ActionFactory.REDO.getId());
		assertEquals("n - 1", tokens.getExpression());
	}

	@Test
	public void selectsAllObjectsOfTheActiveDiagram() throws Exception {
		// opened, the editor gave the focus to its class diagram in front
		assertSame(editor.getEditorArea().getClassDiagramEditors().get(0).getGraphicalViewer(), editor.getAdapter(GraphicalViewer.class));
		GraphicalViewer lhs = fire.getEditors().get(0).getGraphicalViewer();
		select(fire.getEditors().get(0), lhs.getContents());
		// the viewer that select all and print take
		assertSame(lhs, editor.getAdapter(GraphicalViewer.class));
		run(ActionFactory.SELECT_ALL.getId());
		// Select all picks every child of the LHS contents, and delete then empties the LHS.
		assertEquals(lhs.getContents().getChildren(), lhs.getSelectedEditParts());
		run(ActionFactory.DELETE.getId());
		assertEquals(Collections.emptyList(), rule.getLHS().getObjects());
	}

	private EClass eclass(String name) {
		// Classes are looked up by name in the transformation's first package.
		return (EClass) editor.getTransformation().getPackages().get(0).getEClassifier(name);
	}

	private static EObject last(List<EObject> objects) {
		// The last element; an empty list makes get throw.
		return objects.get(objects.size() - 1);
	}

	/** The part showing the model in the diagram, or null. */
	private static GraphicalEditPart part(DiagramEditor diagram, Object model) {
		// The viewer's registry maps each model object to its part, so a model with no part gives
		// null.
		return (GraphicalEditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(model);
	}

	private IContentOutlinePage showOutline() throws Exception {
		page.showView(IPageLayout.ID_OUTLINE);
		flush();
		// The page comes from the editor's adapter, and the outline test keeps using it after the
		// view is hidden and shown again.
		return (IContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
	}

	private static EditPart outlinePart(IContentOutlinePage outline, Object model) {
		for (TreeItem item : items(((Tree) outline.getControl()).getItems())) {
			// The first tree item whose part shows exactly this model object, compared by
			// identity; null when none matches.
			if (((EditPart) item.getData()).getModel() == model) return (EditPart) item.getData();
		}
		return null;
	}

	private void execute(Command command) {
		// A missing or unexecutable command fails the test before it reaches the stack.
		assertTrue(command != null && command.canExecute());
		stack.execute(command);
		flush();
	}

	/** Selects the part in the diagram that has the focus, as a click does. */
	private void select(DiagramEditor diagram, EditPart part) {
		// Activating the editor and firing FocusIn on the diagram's control make that diagram the
		// one the editor's actions and adapters work on, as the select all test checks.
		page.activate(editor);
		diagram.getControl().notifyListeners(SWT.FocusIn, new Event());
		diagram.getGraphicalViewer().select(part);
		flush();
	}

	/** Runs the editor's action on the current selection, as its menu entry does. */
	private void run(String id) {
		IAction action = actions.getAction(id);
		// An UpdateAction recomputes its enabled state from the current selection first, since the
		// selection was just set by hand.
		if (action instanceof UpdateAction) ((UpdateAction) action).update();
		assertTrue(id + " is disabled", action.isEnabled());
		// A check box action is toggled before it runs, as a menu click flips its state first.
		if (action.getStyle() == IAction.AS_CHECK_BOX) action.setChecked(!action.isChecked());
		action.run();
		flush();
	}

	/** Checks or unchecks one of the View entries of the context menu. */
	private void setFlag(int flag, boolean on) {
		IAction action = actions.getAction(SetDiagramFlagAction.getFlagActionID(flag));
		// The checked state is set before the action runs, as a click on the menu entry does.
		action.setChecked(on);
		action.run();
		flush();
	}

	/** Makes the palette entry with the label the active tool. */
	private void tool(String label) {
		// Searches each palette container's entries for the first label that matches.
		for (Object container : editor.getEditDomain().getPaletteViewer().getPaletteRoot().getChildren()) {
			for (Object entry : ((PaletteContainer) container).getChildren()) {
				if (label.equals(((ToolEntry) entry).getLabel())) {
					editor.getEditDomain().getPaletteViewer().setActiveTool((ToolEntry) entry);
					return;
				}
			}
		}
		throw new AssertionError("No palette entry " + label);
	}

	/** A click in the middle of the part, scrolled into view first. */
	private void click(DiagramEditor diagram, GraphicalEditPart part) {
		diagram.getGraphicalViewer().reveal(part);
		flush();
		// The centre is in the figure's coordinates and is translated to absolute ones, those of
		// the viewer's control, which the mouse events carry.
		Point center = part.getFigure().getBounds().getCenter();
		part.getFigure().translateToAbsolute(center);
		click(diagram, center);
	}

	/** A click of the left button at the point of the viewer's control, through the edit domain's tool. */
	private void click(DiagramEditor diagram, Point at) {
		EditPartViewer viewer = diagram.getGraphicalViewer();
		// A move with no button first, then press and release of button 1 at the same point, so
		// the tool sees the pointer arrive before the click.
		editor.getEditDomain().mouseMove(mouse(viewer, at, 0), viewer);
		editor.getEditDomain().mouseDown(mouse(viewer, at, 1), viewer);
		editor.getEditDomain().mouseUp(mouse(viewer, at, 1), viewer);
		flush();
	}

	private static MouseEvent mouse(EditPartViewer viewer, Point at, int button) {
		Event event = new Event();
		// The event is built on the viewer's control, with its display, the point and the button.
		event.widget = viewer.getControl();
		event.display = event.widget.getDisplay();
		event.x = at.x;
		event.y = at.y;
		event.button = button;
		return new MouseEvent(event);
	}

	private static ChangeBoundsRequest move(GraphicalEditPart part, int dx, int dy) {
		ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		// A move request for this single part, shifted by the delta.
		request.setEditParts(part);
		request.setMoveDelta(new Point(dx, dy));
		return request;
	}

	/** A bendpoint dragged as with its handle: feedback while it moves, then the command. */
	private void drag(ConnectionEditPart edge, String type, int index, Point location) {
		BendpointRequest request = new BendpointRequest();
		request.setType(type);
		request.setSource(edge);
		request.setIndex(index);
		request.setLocation(location);
		// Feedback is shown and erased before the command is asked for, in the order a handle drag
		// gives.
		edge.showSourceFeedback(request);
		edge.eraseSourceFeedback(request);
		execute(edge.getCommand(request));
	}

	private static List<Point> bendpoints(ClassDiagram diagram, EReference reference) {
		List<Point> points = new ArrayList<Point>();
		// The stored bendpoints of the reference in their order, as points.
		for (AbsoluteBendpoint bendpoint : diagram.getBendpoints().get(reference)) points.add(bendpoint.getLocation());
		return points;
	}

	private static <T> T child(IFigure figure, Class<T> type) {
		for (Object child : figure.getChildren()) {
			// The first child of the type, or null.
			if (type.isInstance(child)) return type.cast(child);
		}
		return null;
	}

	/**
	 * Drops what the outline's drag holds at the point of the diagram, through the listeners of
	 * its drop target, as SWT does for a drag that enters, moves and drops.
	 */
	private static void drop(DiagramEditor diagram, Point at) throws Exception {
		DropTarget target = (DropTarget) diagram.getControl().getData(DND.DROP_TARGET_KEY);
		DropTargetEvent event = dndEvent(DropTargetEvent.class, target);
		// SWT drop events carry display coordinates, so the point in the control is converted with
		// toDisplay.
		org.eclipse.swt.graphics.Point location = diagram.getControl().toDisplay(at.x, at.y);
		event.x = location.x;
		event.y = location.y;
		// The offered types are those of the outline's transfer, the first of them is the current
		// one, and the drop is a move.
		event.dataTypes = de.velsarex.emt.gui.dnd.OutlineToDiagramTransfer.getInstance().getSupportedTypes();
		event.currentDataType = event.dataTypes[0];
		event.operations = DND.DROP_MOVE | DND.DROP_COPY;
		event.detail = DND.DROP_MOVE;
		// Each listener gets enter, over, accept and drop in that order on the same event.
		for (DropTargetListener listener : target.getDropListeners()) {
			listener.dragEnter(event);
			listener.dragOver(event);
			listener.dropAccept(event);
			listener.drop(event);
		}
		flush();
	}

	/** A drag and drop event of the widget, made as SWT makes them: from its internal DNDEvent. */
	private static <T> T dndEvent(Class<T> type, Widget widget) throws Exception {
		// DNDEvent is not public in SWT, so its no-argument constructor is opened by reflection;
		// DragSourceEvent and DropTargetEvent are both built from one.
		Class<?> internal = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		java.lang.reflect.Constructor<?> constructor = internal.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = widget;
		event.display = widget.getDisplay();
		// doit is set to true so the listeners see the operation as allowed.
		event.doit = true;
		return type.getConstructor(internal).newInstance(event);
	}
}
