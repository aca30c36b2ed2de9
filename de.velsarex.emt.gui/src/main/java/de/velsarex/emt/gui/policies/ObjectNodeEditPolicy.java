/*
 * Builds the commands for edges drawn from and to an object. For a link, the create step makes the
 * command with the host object as source and stores it in the request, and the complete step takes
 * that same command back and adds the target. Mapping requests are handled in getCommand in the
 * same start and end order, with the command carried along by the request.
 */
package de.velsarex.emt.gui.policies;

import de.velsarex.emt.gui.commands.CreateLinkCommand;
import de.velsarex.emt.gui.commands.CreateMappingCommand;
import de.velsarex.emt.gui.edit.BasicGraphicalEditPart;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Edges from and to an object: links between objects of the same diagram, and mappings from an
 * object of one diagram to an object of another diagram of the same rule (the mapping tool works
 * across the viewers of the shared edit domain).
 */
public class ObjectNodeEditPolicy extends GraphicalNodeEditPolicy {

	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// The command gets the viewer's shell and the object structure of the diagram the host is
		// shown in.
		CreateLinkCommand command = new CreateLinkCommand(getHost().getViewer().getControl().getShell(),
				getDiagram().getObjectStructure());
		command.setSource(getObject());
		request.setStartCommand(command);
		return command;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// A link never leaves its diagram.
		if (request.getSourceEditPart() == null || request.getSourceEditPart().getViewer() != getHost().getViewer()) {
			// A source in another viewer lies in another diagram, so null refuses the link there.
			return null;
		}
		CreateLinkCommand command = (CreateLinkCommand) request.getStartCommand();
		command.setTarget(getObject());
		return command;
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return null;
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

	public Command getCommand(Request request) {
		if (MappingRequest.START.equals(request.getType())) {
			// Mappings only exist inside a rule, so an object outside any rule offers no command.
			Rule rule = EUtils.getRule(getDiagram().getObjectStructure());
			if (rule == null) return null;
			CreateMappingCommand command = new CreateMappingCommand(rule);
			command.setOrigin(getObject());
			return command;
		}
		if (MappingRequest.END.equals(request.getType())) {
			Command command = ((MappingRequest) request).getStartCommand();
			// Only a mapping command made for a START request can be completed with an image.
			if (!(command instanceof CreateMappingCommand)) return null;
			((CreateMappingCommand) command).setImage(getObject());
			return command;
		}
		return super.getCommand(request);
	}

	public EditPart getTargetEditPart(Request request) {
		// Claiming both mapping types makes the host object the target wherever it is shown, so
		// start and end may lie in different viewers.
		if (MappingRequest.START.equals(request.getType()) || MappingRequest.END.equals(request.getType())) {
			return getHost();
		}
		return super.getTargetEditPart(request);
	}

	private EObject getObject() {
		return (EObject) getHost().getModel();
	}

	private ObjectDiagram getDiagram() {
		return (ObjectDiagram) ((BasicGraphicalEditPart) getHost()).getDiagram();
	}
}
