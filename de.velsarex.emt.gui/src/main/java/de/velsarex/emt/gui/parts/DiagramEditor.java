/*
 * Builds one graphical viewer for a diagram and wires it into the editor. The constructor creates
 * the control and registers the viewer with the shared edit domain and its selection synchronizer.
 * It then binds Delete and F2 to the shared actions, adds a drop listener and the context menu,
 * and only then sets the diagram as contents. Focus makes this viewer the area's active one.
 * Disposing the control undoes the registrations with the area, the synchronizer and the domain.
 */
package de.velsarex.emt.gui.parts;

import de.velsarex.emt.gui.dnd.DiagramDropTargetListener;
import de.velsarex.emt.gui.edit.GraphicalEditPartFactory;
import de.velsarex.emt.gui.editor.SharedContextMenu;
import de.velsarex.emt.gui.editor.SharedEditDomain;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.ObjectDiagram;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.actions.ActionFactory;

/**
 * A graphical viewer on one class or object diagram, joined to the shared edit domain: it shares
 * the command stack, the palette tool, the actions and the selection with all other views of the
 * transformation. Object diagrams accept classes dropped from the outline.
 */
public class DiagramEditor {

	private ScrollingGraphicalViewer viewer;

	private Diagram diagram;

	public DiagramEditor(Composite parent, Diagram diagram, final EditorArea area) {
		this.diagram = diagram;
		final SharedEditDomain editDomain = area.getEditDomain();
		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.getControl().setBackground(ColorConstants.listBackground);
		// The root edit part is set before setContents, which places the diagram's part under it.
		// The scalable freeform root lets figures lie anywhere and supports zoom.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new GraphicalEditPartFactory());
		editDomain.addViewer(viewer);
		editDomain.getSelectionSynchronizer().addViewer(viewer);

		// Delete and F2 run the shared actions, as in the outline.
		KeyHandler keyHandler = new KeyHandler();
		// The stroke matches when both the character and the key code are SWT.DEL and no modifier
		// is held.
		keyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
				editDomain.getActionRegistry().getAction(ActionFactory.DELETE.getId()));
		keyHandler.put(KeyStroke.getPressed(SWT.F2, 0),
				editDomain.getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT));
		// Keys that the graphical key handler does not consume fall through to this parent handler
		// with Delete and F2.
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer).setParent(keyHandler));
		if (diagram instanceof ObjectDiagram) {
			// Class diagrams get no drop listener, so dropping onto them does nothing.
			viewer.addDropTargetListener(new DiagramDropTargetListener(viewer));
		}
		SharedContextMenu.register(viewer);
		viewer.setContents(diagram);

		viewer.getControl().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				area.setActiveViewer(viewer);
			}
		});
		viewer.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				area.viewerDisposed(viewer);
				editDomain.getSelectionSynchronizer().removeViewer(viewer);
				editDomain.removeViewer(viewer);
			}
		});
	}

	public GraphicalViewer getGraphicalViewer() {
		return viewer;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public Control getControl() {
		return viewer.getControl();
	}
}
