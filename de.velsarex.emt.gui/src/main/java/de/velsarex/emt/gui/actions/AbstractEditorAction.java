package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.editor.Editor;

import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;

/**
 *   Base class of actions that depend only on the editor, not on the selection. Actions
 *   contributed through the extension point "de.velsarex.emt.gui.refactorings" extend it;
 *   they are created with the no-argument constructor and then given the editor through
 *   {@link #setEditorPart(IEditorPart)}.
 */
public abstract class AbstractEditorAction extends Action implements UpdateAction {

	private IEditorPart editorPart;

	/**
	 * Used for extension contributions. Until setEditorPart is called, getEditor is null and the
	 * action stays disabled.
	 */
	public AbstractEditorAction() {
		super();
	}

	public AbstractEditorAction(IEditorPart editorPart, String text, int style) {
		super(text, style);
		this.editorPart = editorPart;
	}

	public void setEditorPart(IEditorPart editorPart) {
		this.editorPart = editorPart;
		// Enablement is recomputed for the new editor.
		update();
	}

	/**
	 *   Returns the editor or null if the part is no {@link Editor}.
	 */
	protected Editor getEditor() {
		return editorPart instanceof Editor ? (Editor) editorPart : null;
	}

	/**
	 *   By default an action is enabled when the editor holds a correctly loaded transformation.
	 */
	protected boolean calculateEnabled() {
		Editor editor = getEditor();
		// The null check comes first because the later calls need an editor.
		return editor != null && editor.isLoaded() && !editor.isCorrupt() && editor.getTransformation() != null;
	}

	public void update() {
		setEnabled(calculateEnabled());
	}
}
