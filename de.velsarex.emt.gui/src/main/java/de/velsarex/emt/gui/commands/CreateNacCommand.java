/*
 * Creates a NAC named "Untitled" with an ObjectDiagram showing it, and adds the NAC to the rule
 * and the diagram to its transformation, as an undoable command.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Rule;

import org.eclipse.gef.commands.Command;

public class CreateNacCommand extends Command {

	private Rule rule;
	private NAC nac;
	private ObjectDiagram nacDiagram;
	
	public CreateNacCommand(Rule rule) {
		this.rule = rule;
	}
	
	/**
	 * Both are created once here, so each redo re-adds the same instances that undo removed.
	 */
	public void execute() {
		nac = EMTFactory.eINSTANCE.createNAC();
		nac.setName("Untitled");
		nacDiagram = EMTFactory.eINSTANCE.createObjectDiagram();
		nacDiagram.setObjectStructure(nac);
		redo();
	}
	
	@SuppressWarnings("unchecked")
	public void redo() {
		rule.getTransformation().getDiagrams().add(nacDiagram);
		rule.getNAC().add(nac);
	}

	public void undo() {
		rule.getTransformation().getDiagrams().remove(nacDiagram);
		rule.getNAC().remove(nac);
	}
	
	@Override
	public String getLabel() {
		return "Create NAC";
	}

}
