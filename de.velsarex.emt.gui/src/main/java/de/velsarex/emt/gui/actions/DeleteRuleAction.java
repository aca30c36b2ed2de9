/*
 * Removes the rules a user picks from the transformation, along with every object diagram that
 * shows one of their structures. A list dialog offers the transformation's rules by name. For each
 * chosen rule the diagrams go first, then the rule, and the editor is marked dirty at the end.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 *   Lets the user choose rules and removes them from the transformation together with
 *   the diagrams of their LHS, RHS and NACs. Like the creation of a rule, this is not undoable.
 */
public class DeleteRuleAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.gui.actions.DeleteRuleAction";

	public DeleteRuleAction(IEditorPart editorPart) {
		super(editorPart, "Delete Rule...", IAction.AS_PUSH_BUTTON);
		setId(ID);
		update();
	}

	protected boolean calculateEnabled() {
		// The inherited check runs first, so the editor and transformation are known to be
		// non-null before the rule list is read.
		return super.calculateEnabled() && !getEditor().getTransformation().getRules().isEmpty();
	}

	public void run() {
		Transformation transformation = getEditor().getTransformation();
		ListSelectionDialog dialog = new ListSelectionDialog(getEditor().getSite().getShell(),
				transformation.getRules(), ArrayContentProvider.getInstance(), new LabelProvider() {
					public String getText(Object element) {
						return ((Rule) element).getName();
					}
				}, "Select the rules to delete:");
		dialog.setTitle("Delete Rule");
		if (dialog.open() != Window.OK || dialog.getResult().length == 0) return;

		for (Object object : dialog.getResult()) {
			Rule rule = (Rule) object;
			// Walks the list backwards so removing index i never shifts a diagram not yet visited;
			// going forward, removing index 0 of three would skip the diagram that moves into
			// index 0.
			for (int i = transformation.getDiagrams().size() - 1; i >= 0; i--) {
				Diagram diagram = transformation.getDiagrams().get(i);
				if (diagram instanceof ObjectDiagram && belongsTo(((ObjectDiagram) diagram).getObjectStructure(), rule)) {
					transformation.getDiagrams().remove(i);
				}
			}
			transformation.getRules().remove(rule);
		}
		// The lists are changed directly, not through the command stack, so the dirty state has to
		// be set here.
		getEditor().setDirty(true);
	}

	private boolean belongsTo(ObjectStructure structure, Rule rule) {
		return structure != null && (structure == rule.getLHS() || structure == rule.getRHS()
				|| rule.getNAC().contains(structure));
	}
}
