package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.commands.EditInputObjectCommand;
import de.velsarex.emt.gui.wizards.InputObjectDialog;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;

/**
 * Makes the selected LHS object an input object of its rule, edits its entry or removes it.
 */
public class EditInputObjectAction extends SelectionAction {

	public static final String ID = "de.velsarex.emt.gui.actions.EditInputObjectAction";

	public EditInputObjectAction(IEditorPart part) {
		super(part);
		setId(ID);
		setText("Input Object...");
	}

	protected boolean calculateEnabled() {
		return createCommand() != null;
	}

	public void run() {
		EditInputObjectCommand command = createCommand();
		// The command runs only on OK, so canceling the dialog leaves the model unchanged.
		if (command != null && new InputObjectDialog(getWorkbenchPart().getSite().getShell(), command).open() == Window.OK) {
			execute(command);
		}
	}

	/**
	 * A command for exactly one selected object of a rule's LHS, else null.
	 */
	private EditInputObjectCommand createCommand() {
		List<?> editparts = getSelectedObjects();
		// An empty selection or a multi-selection gives null and disables the action.
		if (editparts.size() != 1 || !(editparts.get(0) instanceof EditPart)) return null;
		EditPart editPart = (EditPart) editparts.get(0);
		EditInputObjectCommand command = new EditInputObjectCommand(getWorkbenchPart(),
				DeleteMappingAction.getRule(editPart), DeleteMappingAction.getObject(editPart));
		return command.canExecute() ? command : null;
	}
}
