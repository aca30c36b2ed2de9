/*
 * Removes every mapping of a rule whose origin or image is one given object, as an undoable
 * command.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class DeleteMappingCommand extends Command {

	Rule rule;
	EObject object;
	List<Mapping> mappings = new Vector<Mapping>();

	public DeleteMappingCommand(Rule rule) {
		this.rule = rule;
	}

	@Override
	public boolean canExecute() {
		// Refreshing the list here lets the command run only while at least one mapping touches
		// the object.
		updateMappings();
		if (rule != null && object != null && !mappings.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		// Gathered again because the rule's mappings may have changed since canExecute; redo and
		// undo then reuse this list.
		updateMappings();
		redo();
	}

	@Override
	public void redo() {
		rule.getMappings().removeAll(mappings);
	}

	@Override
	public void undo() {
		rule.getMappings().addAll(mappings);
	}

	public void setObject(EObject object) {
		this.object = object;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	@Override
	public String getLabel() {
		return new StringBuilder("Remove Mapping").toString();
	}

	private void updateMappings() {
		mappings.clear();
		for (int i = 0; i < rule.getMappings().size(); i++) {

			Mapping mapping = rule.getMappings().get(i);
			if (mapping.getOrigin() == object
					|| mapping.getImage() == object) {
				mappings.add(mapping);
			}
		}

	}
}
