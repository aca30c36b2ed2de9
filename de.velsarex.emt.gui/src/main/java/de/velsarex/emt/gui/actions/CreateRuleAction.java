/*
 * Push-button action that opens the rule creation wizard over the editor's shell; it is enabled
 * only while the editor holds a correctly loaded transformation.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.wizards.CreateRuleWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;

/**
 *   Opens the wizard that adds a new rule to the transformation.
 */
public class CreateRuleAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.gui.actions.CreateRuleAction";

	public CreateRuleAction(IEditorPart editorPart) {
		super(editorPart, "Create Rule...", IAction.AS_PUSH_BUTTON);
		setId(ID);
		// The super constructor stores the editor without computing the enabled state.
		update();
	}

	public void run() {
		new WizardDialog(getEditor().getSite().getShell(), new CreateRuleWizard(getEditor())).open();
	}
}
