package de.velsarex.emt.gui.palette;

import de.velsarex.emt.gui.commands.CreateLinkCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.tools.ConnectionCreationTool;

/**
 * The tool of the Link entry. The reference of a new link is chosen before the command reaches
 * the command stack, so a cancelled choice leaves nothing to undo.
 */
public class LinkCreationTool extends ConnectionCreationTool {

	protected void executeCurrentCommand() {
		Command command = getCurrentCommand();
		if (command instanceof CreateLinkCommand && command.canExecute()) {
			((CreateLinkCommand) command).chooseReference();
		}
		// super runs in every case, so other commands and commands that cannot execute take the
		// normal path.
		super.executeCurrentCommand();
	}
}
