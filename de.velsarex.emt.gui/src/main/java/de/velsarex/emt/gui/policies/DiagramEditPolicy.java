package de.velsarex.emt.gui.policies;

import de.velsarex.emt.gui.commands.CreateObjectCommand;
import de.velsarex.emt.gui.commands.MoveCommand;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.ObjectDiagram;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout of a diagram: moving a classifier or object stores its new position in the diagram,
 * and in an object diagram new objects (from the palette or dropped from the outline) are added
 * to its structure. Sizes follow the figures, so children are not resizable.
 */
public class DiagramEditPolicy extends XYLayoutEditPolicy {

	private Diagram diagram;

	public DiagramEditPolicy(Diagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Children can be selected and moved but not resized, because their size comes from the
	 * figures.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new NonResizableEditPolicy();
	}

	/**
	 * Only the top-left corner of the new constraint is kept, so the stored position ignores the
	 * rectangle's size.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		MoveCommand command = new MoveCommand(diagram);
		command.setModel((EObject) child.getModel());
		command.setPosition(((Rectangle) constraint).getTopLeft());
		return command;
	}

	protected Command getCreateCommand(CreateRequest request) {
		// Only object diagrams accept new objects, and only when the request carries an EObject. A
		// null result refuses the creation everywhere else.
		if (!(diagram instanceof ObjectDiagram) || !(request.getNewObject() instanceof EObject)) {
			return null;
		}
		CreateObjectCommand command = new CreateObjectCommand();
		command.setObjectDiagram((ObjectDiagram) diagram);
		command.setObject((EObject) request.getNewObject());
		// The constraint is computed from the drop location, and its top-left corner becomes the
		// new object's position in the diagram.
		command.setLocation(((Rectangle) getConstraintFor(request)).getTopLeft());
		return command;
	}
}
