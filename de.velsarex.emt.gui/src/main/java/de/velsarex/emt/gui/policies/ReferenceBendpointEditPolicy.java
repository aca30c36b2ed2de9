/*
 * Turns bendpoint requests on a reference edge into commands that create, move or delete the
 * bendpoint at the request's index. Each command is bound to the class diagram of the host
 * connection.
 */
package de.velsarex.emt.gui.policies;

import de.velsarex.emt.gui.commands.CreateBendpointCommand;
import de.velsarex.emt.gui.commands.DeleteBendpointCommand;
import de.velsarex.emt.gui.commands.MoveBendpointCommand;
import de.velsarex.emt.gui.edit.BasicConnectionEditPart;
import de.velsarex.emt.model.ClassDiagram;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * Bendpoints of a reference edge in a class diagram, stored in the diagram.
 */
public class ReferenceBendpointEditPolicy extends BendpointEditPolicy {

	protected Command getCreateBendpointCommand(BendpointRequest request) {
		CreateBendpointCommand command = new CreateBendpointCommand(getReference(), request.getIndex());
		command.setBendpoint(getLocation(request));
		command.setDiagram(getDiagram());
		return command;
	}

	protected Command getMoveBendpointCommand(BendpointRequest request) {
		MoveBendpointCommand command = new MoveBendpointCommand(getReference(), request.getIndex());
		command.setBendpoint(getLocation(request));
		command.setDiagram(getDiagram());
		return command;
	}

	protected Command getDeleteBendpointCommand(BendpointRequest request) {
		// Deletion needs only the index, so no location is computed.
		DeleteBendpointCommand command = new DeleteBendpointCommand(getReference(), request.getIndex());
		command.setDiagram(getDiagram());
		return command;
	}

	/** The request location in the coordinates of the connection. */
	private Point getLocation(BendpointRequest request) {
		// Copied first, because translateToRelative changes the point in place and the request's
		// own location must stay as it was.
		Point location = request.getLocation().getCopy();
		getConnection().translateToRelative(location);
		return location;
	}

	private EReference getReference() {
		// The host model must be an EReference, and the host a BasicConnectionEditPart in a class
		// diagram.
		return (EReference) getHost().getModel();
	}

	private ClassDiagram getDiagram() {
		return (ClassDiagram) ((BasicConnectionEditPart) getHost()).getDiagram();
	}
}
