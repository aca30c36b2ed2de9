package de.velsarex.emt.gui.editor;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.ui.actions.ActionFactory;

/**
 *   Connects the workbench's global actions (undo, redo, delete, select all, print, save)
 *   to the actions of the editor's {@link SharedActionRegistry}.
 */
public class EditorContributor extends ActionBarContributor {

	/**
	 * Each retarget action stands in for a workbench global action and passes it on to the active
	 * editor's action with the same ID.
	 */
	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
	}

	/**
	 * These IDs have no retarget action here. The active editor's registry action with the same ID
	 * handles the global key.
	 */
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
		addGlobalActionKey(ActionFactory.PRINT.getId());
		addGlobalActionKey(ActionFactory.SAVE.getId());
	}
}
