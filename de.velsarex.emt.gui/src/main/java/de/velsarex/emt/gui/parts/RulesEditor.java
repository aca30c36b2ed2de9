package de.velsarex.emt.gui.parts;

import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * One tab per rule of the transformation, each holding the {@link SimpleRuleEditor} of the rule.
 */
public class RulesEditor {

	private CTabFolder folder;

	private EditorArea area;

	public RulesEditor(Composite parent, EditorArea area) {
		this.area = area;
		folder = new CTabFolder(parent, SWT.TOP | SWT.BORDER);
	}

	/**
	 * Brings the tabs in line with the rules: editors of removed rules are disposed, new rules
	 * get an editor.
	 */
	public void setRules(List<Rule> rules) {
		List<Rule> shown = new Vector<Rule>();
		// Editors are read from the tabs' data. Disposing an editor also disposes its tab.
		for (SimpleRuleEditor editor : getEditors()) {
			if (rules.contains(editor.getRule())) {
				shown.add(editor.getRule());
			} else {
				editor.dispose();
			}
		}
		// New rules get tabs at the end, so tabs follow the order in which rules first appeared,
		// not a later reordering of the list.
		for (Rule rule : rules) {
			if (!shown.contains(rule)) {
				new SimpleRuleEditor(new CTabItem(folder, SWT.NONE), rule, area);
			}
		}
		// A tab is selected on first load, or when the selected rule was removed, so
		// getActiveEditor has an editor whenever rules exist.
		if (folder.getSelection() == null && folder.getItemCount() > 0) {
			folder.setSelection(0);
		}
	}

	/** The editor of the rule whose tab is selected, or null if there is no rule. */
	public SimpleRuleEditor getActiveEditor() {
		CTabItem item = folder.getSelection();
		return item == null ? null : (SimpleRuleEditor) item.getData();
	}

	public List<SimpleRuleEditor> getEditors() {
		List<SimpleRuleEditor> editors = new Vector<SimpleRuleEditor>();
		for (CTabItem item : folder.getItems()) {
			editors.add((SimpleRuleEditor) item.getData());
		}
		return editors;
	}

	public Control getControl() {
		return folder;
	}
}
