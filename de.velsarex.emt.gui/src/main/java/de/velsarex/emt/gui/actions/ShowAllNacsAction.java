/*
 * Checkbox action that flips the show-all-NACs state of an Editor's area, then reads that state
 * back into its own checked flag.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.parts.EditorArea;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

public class ShowAllNacsAction extends Action {

	public static final String ID = "de.velsarex.emt.gui.actions.ShowAllNacsAction";
	
	private IEditorPart editorPart;
	
	public ShowAllNacsAction(IEditorPart part) {
		super("Show all NACs", IAction.AS_CHECK_BOX);
		this.editorPart = part;
		setId(ID);
		// Enablement is fixed at construction; run checks the part type again and returns quietly
		// for any other part.
		setEnabled((this.editorPart instanceof Editor));
	}

	public void run() {
		if (!(this.editorPart instanceof Editor))
			return;
		EditorArea ea = ((Editor)this.editorPart).getEditorArea();
		ea.showAllNacs(!ea.isShowingAllNacs());
		this.setChecked(ea.isShowingAllNacs());
	}
}
