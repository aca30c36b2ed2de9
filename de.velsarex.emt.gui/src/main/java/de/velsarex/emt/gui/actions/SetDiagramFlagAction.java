package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.FlagSingleton;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

/**
 *   Check box action that sets one flag of the {@link FlagSingleton}.
 */
public class SetDiagramFlagAction extends AbstractEditorAction {

	private int flag;

	/**
	 *   @param flag the flag bit, e.g. 4 for the multiplicity check
	 *   @param initial the state the flag is set to
	 */
	public SetDiagramFlagAction(IEditorPart editorPart, int flag, String text, boolean initial) {
		super(editorPart, text, IAction.AS_CHECK_BOX);
		this.flag = flag;
		setId(getFlagActionID(flag));
		// Every new action sets the shared flag, so creating one changes the flag for all editors
		// and notifies listeners.
		FlagSingleton.getInstance().setFlag(flag, initial);
		update();
	}

	/**
	 *   Returns the id of the action for the given flag.
	 */
	public static String getFlagActionID(int flag) {
		// For flag 4 this gives "de.velsarex.emt.gui.actions.SetDiagramFlagAction.4".
		return "de.velsarex.emt.gui.actions.SetDiagramFlagAction." + flag;
	}

	public void run() {
		// The menu has already toggled the check state when this runs.
		FlagSingleton.getInstance().setFlag(flag, isChecked());
	}

	/**
	 *   The flags are shared by all editors, so the check state is read back from the singleton.
	 */
	public void update() {
		super.update();
		// Runs after super.update, so the check state always mirrors the singleton.
		setChecked(FlagSingleton.getInstance().getFlag(flag));
	}
}
