package de.velsarex.emt.tests;

import de.velsarex.emt.gui.actions.AbstractEditorAction;
import de.velsarex.emt.model.Rule;

/**
 * A refactoring contributed to the editor through its extension point: writes the names of all
 * rules in capitals.
 */
public class CapitalizeRulesAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.tests.CapitalizeRulesAction";

	public CapitalizeRulesAction() {
		setId(ID);
		setText("Capitalize Rule Names");
	}

	public void run() {
		// The names are set outside the command stack, so undo does not revert them; a null name
		// throws.
		for (Rule rule : getEditor().getTransformation().getRules()) rule.setName(rule.getName().toUpperCase());
		getEditor().setDirty(true);
	}
}
