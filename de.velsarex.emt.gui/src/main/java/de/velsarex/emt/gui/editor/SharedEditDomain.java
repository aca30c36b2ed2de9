package de.velsarex.emt.gui.editor;

import java.util.EventObject;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 *   The edit domain shared by all graphical views and the outline of one editor. It holds
 *   the command stack, the {@link SharedActionRegistry} and the selection synchronizer of
 *   all its viewers, and keeps the enabled state of the registered actions up to date.
 */
public class SharedEditDomain extends DefaultEditDomain implements CommandStackListener,
		ISelectionListener, IPropertyListener {

	/**
	 * Created on first request by getActionRegistry. The listeners check for null because events
	 * can arrive before that.
	 */
	private SharedActionRegistry actionRegistry;

	/**
	 * One synchronizer for all viewers of the editor keeps their selections in step.
	 */
	private SelectionSynchronizer selectionSynchronizer = new SelectionSynchronizer();

	private IEditorSite site;

	// Removes all listeners once the editor is closed.
	private IPartListener2 partListener = new IPartListener2() {
		public void partClosed(IWorkbenchPartReference ref) {
			// Only the close of this domain's own editor disposes it. getPart(false) does not
			// restore a part just to compare it.
			if (ref.getPart(false) == getEditorPart()) dispose();
		}
	};

	public SharedEditDomain(IEditorPart editorPart) {
		super(editorPart);
		// Registered before any site exists. commandStackChanged needs only the registry.
		getCommandStack().addCommandStackListener(this);
	}

	/**
	 *   Connects the domain to the editor's site. Called from the editor's init, when the
	 *   model has been loaded.
	 */
	public void initSite(IEditorSite site) {
		this.site = site;
		// site is assigned first because selectionChanged reads it as soon as the listener is
		// added.
		site.getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		site.getPage().addPartListener(partListener);
		getEditorPart().addPropertyListener(this);
		((SharedActionRegistry) getActionRegistry()).updateEditorActions();
	}

	/**
	 *   Returns the action registry of the editor. It is created on first request.
	 */
	public ActionRegistry getActionRegistry() {
		if (actionRegistry == null) {
			actionRegistry = new SharedActionRegistry(getEditorPart());
		}
		return actionRegistry;
	}

	public SelectionSynchronizer getSelectionSynchronizer() {
		return selectionSynchronizer;
	}

	public void commandStackChanged(EventObject event) {
		if (actionRegistry == null) return;
		actionRegistry.updateStackActions();
	}

	/**
	 *   Selection actions follow the selection of any part while this editor is active,
	 *   so a selection in the outline counts as well.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Only while this editor is active, so selections made for other editors do not refresh
		// these actions.
		if (actionRegistry != null && site != null && site.getPage().getActiveEditor() == getEditorPart()) {
			actionRegistry.updateSelectionActions();
		}
	}

	/**
	 *   Editor actions depend on the editor's state and model, which change together with
	 *   its dirty flag (load, save, every command).
	 */
	public void propertyChanged(Object source, int propId) {
		if (propId == IEditorPart.PROP_DIRTY && actionRegistry != null) {
			actionRegistry.updateEditorActions();
		}
	}

	private void dispose() {
		// dispose runs only from the part listener added in initSite, so site is set by then.
		site.getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		site.getPage().removePartListener(partListener);
		getEditorPart().removePropertyListener(this);
		if (actionRegistry != null) actionRegistry.dispose();
	}
}
