/*
 * Replaces a rule's whole variable list with a given list, undoably. execute snapshots the current
 * variables so undo can restore them in their old order.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetVariablesCommand extends Command {
	private Rule rule;
	private List<Variable> newVariables;
	private List<Variable> oldVariables;
	
	public SetVariablesCommand(Rule rule, List<Variable> newVariables) {
		super();
		this.rule = rule;
		this.newVariables = newVariables;
	}

	public void execute() {
		// copy, since the live list is cleared in redo()
		oldVariables = new ArrayList<Variable>(rule.getVariables());
		redo();
	}

	/**
	 * Clear followed by addAll changes the rule's own list in place rather than swapping it for
	 * another list.
	 */
	public void redo() {
		rule.getVariables().clear();
		rule.getVariables().addAll(newVariables);
	}

	public void undo() {
		rule.getVariables().clear();
		rule.getVariables().addAll(oldVariables);
	}

	public String getLabel() {
		return "Edit Variables";
	}


}
