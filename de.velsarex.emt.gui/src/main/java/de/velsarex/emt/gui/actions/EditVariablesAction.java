/*
 * Opens a dialog over the variables of all rules. If the user confirms, each rule the dialog
 * reports as changed gets one SetVariablesCommand, and these are grouped into a single compound
 * command.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.commands.SetVariablesCommand;
import de.velsarex.emt.gui.wizards.EditVariablesDialog;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;

/**
 *   Opens the dialog for the variables of the rules. The changes are executed as one
 *   undoable command.
 */
public class EditVariablesAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.gui.actions.EditVariablesAction";

	public EditVariablesAction(IEditorPart editorPart) {
		super(editorPart, "Edit Variables...", IAction.AS_PUSH_BUTTON);
		setId(ID);
		update();
	}

	protected boolean calculateEnabled() {
		return super.calculateEnabled() && !getEditor().getTransformation().getRules().isEmpty();
	}

	public void run() {
		EditVariablesDialog dialog = new EditVariablesDialog(getEditor().getSite().getShell(),
				getEditor().getTransformation());
		// Cancel leaves the rules untouched and pushes nothing onto the stack.
		if (dialog.open() != Window.OK) return;
		CompoundCommand command = new CompoundCommand("Edit Variables");
		for (Map.Entry<Rule, List<Variable>> entry : dialog.getChangedVariables().entrySet()) {
			command.add(new SetVariablesCommand(entry.getKey(), entry.getValue()));
		}
		// The commands run through the editor's command stack rather than directly, which is what
		// makes the edit undoable as a whole.
		getEditor().getEditDomain().getCommandStack().execute(command);
	}
}
