package de.velsarex.emt.gui.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Request of the mapping tool. Its type is {@link #START} until the first object is clicked and
 * {@link #END} afterwards; the command made for the start object travels along to the end.
 */
public class MappingRequest extends CreateRequest {

	/**
	 * Policies compare these type strings with equals, so each text only has to differ from every
	 * other request type.
	 */
	public static final String START = "Mapping Start Request";

	public static final String END = "Mapping End Request";

	private EditPart sourceEditPart, targetEditPart;

	/**
	 * The host of the start object creates this command, and the host of the end object completes
	 * it.
	 */
	private Command startCommand;

	/**
	 * Every new request starts with type START.
	 */
	public MappingRequest(CreationFactory factory) {
		super(START);
		setFactory(factory);
	}

	public void setSourceEditPart(EditPart sourceEditPart) {
		this.sourceEditPart = sourceEditPart;
	}

	public void setTargetEditPart(EditPart targetEditPart) {
		this.targetEditPart = targetEditPart;
	}

	public Command getStartCommand() {
		return startCommand;
	}

	public void setStartCommand(Command startCommand) {
		this.startCommand = startCommand;
	}
}
