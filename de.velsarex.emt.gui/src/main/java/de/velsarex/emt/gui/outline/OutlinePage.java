/*
 * Outline page that shows a transformation as a GEF tree tied into the editor's shared edit
 * domain. createControl builds the viewer and then wires its edit part factory, contents, drag
 * source, selection synchronizer, context menu and key bindings. The control, focus and selection
 * methods delegate to that viewer, so createControl must run first. Actions come from the edit
 * domain's registry.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.dnd.OutlineDragSourceListener;
import de.velsarex.emt.gui.editor.SharedContextMenu;
import de.velsarex.emt.gui.editor.SharedEditDomain;
import de.velsarex.emt.model.Transformation;

import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class OutlinePage extends Page implements IContentOutlinePage {

	private TreeViewer viewer;

	private Transformation transformation;

	private SharedEditDomain editDomain;

	public OutlinePage(Transformation transformation, SharedEditDomain editDomain) {
		this.transformation = transformation;
		this.editDomain = editDomain;
	}
	
	public void createControl(Composite parent) {
		viewer = new TreeViewer();
		viewer.createControl(parent);

		viewer.setEditDomain(editDomain);
		// The factory must be in place before setContents, which asks it for the transformation's
		// edit part and, from there, builds the rest of the tree.
		viewer.setEditPartFactory(new OutlineEditPartFactory(transformation));
		viewer.setContents(transformation);
		viewer.addDragSourceListener(new OutlineDragSourceListener(viewer));
		// Keeps selection in this tree in step with the editor's other viewers; dispose removes
		// the viewer again.
		editDomain.getSelectionSynchronizer().addViewer(viewer);

		SharedContextMenu.register(viewer);
		
//		 hook up the delete action to the tree edit part
        IAction deleteAction = getActionRegistry().getAction(
                ActionFactory.DELETE.getId());
        IAction directEditAction = getActionRegistry().getAction(
                GEFActionConstants.DIRECT_EDIT);

        // Delete is bound to the registry's delete action and F2 to its direct-edit action.
        KeyHandler keyHandler = new KeyHandler();
        keyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
                deleteAction);
        keyHandler.put(KeyStroke.getPressed(SWT.F2, 0),
        		directEditAction);
        viewer.setKeyHandler(keyHandler);
	}

	/**
	 * The page goes with the outline view while the editor and its edit domain stay open.
	 */
	public void dispose() {
		// Without this the synchronizer keeps a reference to the disposed viewer and keeps passing
		// selections to it.
		editDomain.getSelectionSynchronizer().removeViewer(viewer);
		super.dispose();
	}

	public Control getControl() {
		return viewer.getControl();
	}

	public void setFocus() {
		getControl().setFocus();
	}

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
    	viewer.addSelectionChangedListener(listener);
    }

    public ISelection getSelection() {
    	return viewer.getSelection();
    }
    
    public ActionRegistry getActionRegistry() {
    	return editDomain.getActionRegistry();    	
    }
    
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
    	viewer.removeSelectionChangedListener(listener);
    }
    
    public void setSelection(ISelection selection) {
    	viewer.setSelection(selection);
    }

}
