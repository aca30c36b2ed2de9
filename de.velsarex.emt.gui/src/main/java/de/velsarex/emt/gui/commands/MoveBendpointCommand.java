/*
 * Replaces one bendpoint of a reference in a class diagram with a new absolute bendpoint,
 * undoably. The diagram's bendpoint map is keyed by reference and holds one list per reference.
 * setDiagram and setBendpoint must be called before execute.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.ClassDiagram;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;

public class MoveBendpointCommand extends Command {
	private EReference reference;
	private int index;
	private Bendpoint oldBendpoint;
	private Bendpoint newBendpoint;
	private ClassDiagram diagram;

	public MoveBendpointCommand(EReference reference, int index) {
		super();
		this.reference = reference;
		this.index = index;
	}
	
	public boolean canExecute() {
		if (reference == null || index < 0 || newBendpoint == null)
			return false;
		return true;
	}

	public void execute() {
		// Captures the bendpoint at the index before it is overwritten, so undo can put it back.
		// The index must lie within that reference's list.
		oldBendpoint = (Bendpoint) ((EList) diagram.getBendpoints().get(reference)).get(index);
		redo();
	}

	public void redo() {
		((EList) diagram.getBendpoints().get(reference)).set(index, newBendpoint);
	}

	public void undo() {
		((EList) diagram.getBendpoints().get(reference)).set(index, oldBendpoint);
	}

	public String getLabel() {
		return "Move Bendpoint";
	}

	public void setBendpoint(Point location) {
		this.newBendpoint = new AbsoluteBendpoint(location);
	}

	public void setDiagram(ClassDiagram diagram) {
		this.diagram = diagram;
	}

}
