/*
 * Push-button action that starts the generator on the editor's model manager, enabled only while a
 * correctly loaded transformation is open.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.generator.actions.GenerateRuleAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

/**
 *   Opens the generator wizard on the transformation of the editor.
 */
public class GenerateCodeAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.gui.actions.GenerateCodeAction";

	public GenerateCodeAction(IEditorPart editorPart) {
		super(editorPart, "Generate Code...", IAction.AS_PUSH_BUTTON);
		setId(ID);
		update();
	}

	public void run() {
		// Each run creates a new generator action, which is given the model manager rather than
		// the transformation.
		new GenerateRuleAction().start(getEditor().getModelManager());
	}
}
