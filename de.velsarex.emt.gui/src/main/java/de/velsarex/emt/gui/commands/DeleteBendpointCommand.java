/*
 * Removes the bendpoint at one index of a reference's bendpoint list in a class diagram, as an
 * undoable command; setDiagram must be called before execute, and the list must exist and reach
 * that index.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.ClassDiagram;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;

public class DeleteBendpointCommand extends Command {

	private EReference reference;
	private int index;
	private Bendpoint bendpoint;
	private ClassDiagram diagram;

	public DeleteBendpointCommand(EReference reference, int index) {
		this.reference = reference;
		this.index = index;
	}

	@SuppressWarnings("rawtypes") @Override
	public boolean canExecute() {
		if (reference != null && index >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		// The removed bendpoint is kept so undo can put the same instance back at the same index,
		// shifting later ones right again.
		bendpoint = (Bendpoint) 
				((EList) diagram.getBendpoints().get(reference)).get(index);
		redo();
	}

	@SuppressWarnings("unchecked") @Override
	public void redo() {
		((EList) diagram.getBendpoints().get(reference)).remove(index);
	}

	@SuppressWarnings("unchecked") @Override
	public void undo() {
		((EList) diagram.getBendpoints().get(reference)).add(index,bendpoint);
		((EList) diagram.getBendpoints().get(reference)).set(index,bendpoint);	
	}

	public String getLabel() {
		return "Delete Bendpoint";
	}

	public void setDiagram(ClassDiagram diagram) {
		this.diagram = diagram;
	}

}
