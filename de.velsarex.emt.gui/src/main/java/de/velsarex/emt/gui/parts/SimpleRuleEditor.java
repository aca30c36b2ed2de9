package de.velsarex.emt.gui.parts;

import de.velsarex.emt.gui.commands.CreateNacCommand;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The editor of one rule: its NACs, LHS and RHS side by side, each in its own diagram editor.
 * The NACs are shown one per tab, or all at once below each other (see
 * {@link EditorArea#showAllNacs(boolean)}). A NAC is added with the "New NAC" button and deleted
 * by deleting its diagram.
 */
public class SimpleRuleEditor {

	private Rule rule;
	private EditorArea area;
	private CTabItem item;
	private SashForm sash;
	private Composite nacHolder;
	private DiagramEditor lhsEditor, rhsEditor;
	private List<DiagramEditor> nacEditors = new Vector<DiagramEditor>();

	/** Rebuilds the NAC editors when NACs come or go and keeps the tab title up to date. */
	private Adapter ruleListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			// Feature IDs are mapped onto Rule's features. Other notifications are ignored.
			int feature = msg.getFeatureID(Rule.class);
			if (feature == EMTPackage.RULE__NAC) {
				// Later, since the command may run inside an event of a NAC viewer being replaced.
				nacHolder.getDisplay().asyncExec(new Runnable() {
					public void run() {
						// The rule's tab may be disposed before the runnable runs.
						if (!nacHolder.isDisposed()) createNacEditors();
					}
				});
			} else if (feature == EMTPackage.RULE__NAME) {
				// String.valueOf turns a null name into "null", since setText rejects null.
				item.setText(String.valueOf(rule.getName()));
			}
		}
	};

	public SimpleRuleEditor(CTabItem item, Rule rule, EditorArea area) {
		this.item = item;
		this.rule = rule;
		this.area = area;
		// The sash is a child of the tab folder and shown through the tab. dispose disposes both.
		sash = new SashForm(item.getParent(), SWT.HORIZONTAL);

		Composite nacArea = new Composite(sash, SWT.NONE);
		nacArea.setLayout(new GridLayout());
		ToolBar toolBar = new ToolBar(nacArea, SWT.FLAT);
		ToolItem newNac = new ToolItem(toolBar, SWT.PUSH);
		newNac.setText("New NAC");
		newNac.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SimpleRuleEditor.this.area.getEditDomain().getCommandStack().execute(
						new CreateNacCommand(SimpleRuleEditor.this.rule));
			}
		});
		nacHolder = new Composite(nacArea, SWT.NONE);
		nacHolder.setLayout(new FillLayout());
		nacHolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Creation order fixes the layout: the NAC area on the left, then LHS, then RHS.
		lhsEditor = createEditor(sash, "LHS", rule.getLHS());
		rhsEditor = createEditor(sash, "RHS", rule.getRHS());
		createNacEditors();

		item.setText(String.valueOf(rule.getName()));
		item.setControl(sash);
		item.setData(this);
		// The listener is added once all editors exist, and removed when the sash is disposed.
		rule.eAdapters().add(ruleListener);
		sash.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				SimpleRuleEditor.this.rule.eAdapters().remove(ruleListener);
			}
		});
	}

	/**
	 * Creates the NAC editors anew: in tabs, or all at once when the area shows all NACs.
	 */
	void createNacEditors() {
		// Disposing the old controls disposes the old viewers, whose dispose listeners take them
		// out of the edit domain and the area.
		for (Object child : nacHolder.getChildren()) {
			((org.eclipse.swt.widgets.Control) child).dispose();
		}
		nacEditors.clear();
		Composite parent;
		CTabFolder folder = null;
		if (area.isShowingAllNacs()) {
			parent = new SashForm(nacHolder, SWT.VERTICAL);
		} else {
			// A null folder marks the all-at-once layout, where the groups sit directly in the
			// vertical sash.
			parent = folder = new CTabFolder(nacHolder, SWT.TOP | SWT.BORDER);
		}
		for (NAC nac : rule.getNAC()) {
			DiagramEditor editor = createEditor(parent, String.valueOf(nac.getName()), nac);
			// A NAC without a diagram still shows its titled group with a label, but it gets no
			// editor and no tab.
			if (editor != null) {
				nacEditors.add(editor);
				if (folder != null) {
					CTabItem nacItem = new CTabItem(folder, SWT.NONE);
					nacItem.setText(String.valueOf(nac.getName()));
					// The tab shows the titled group that holds the viewer's control, not the bare
					// viewer control.
					nacItem.setControl(editor.getControl().getParent());
					// Each new tab is selected, so the last NAC ends up in front.
					folder.setSelection(nacItem);
				}
			}
		}
		// Lays out again because all controls below nacHolder were replaced.
		nacHolder.layout(true, true);
	}

	/**
	 * Creates a titled diagram editor for the structure; null if the transformation has no
	 * diagram for it.
	 */
	private DiagramEditor createEditor(Composite parent, String title, ObjectStructure structure) {
		// A null structure is treated like a structure without a diagram.
		ObjectDiagram diagram = structure == null ? null : DeletionEditPolicy.findDiagram(structure);
		// The group is created even without a diagram, so the slot keeps its title.
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new FillLayout());
		if (diagram == null) {
			new Label(group, SWT.NONE).setText("No diagram");
			return null;
		}
		return new DiagramEditor(group, diagram, area);
	}

	/** The editors of LHS, RHS and all NACs. */
	public List<DiagramEditor> getEditors() {
		List<DiagramEditor> editors = new Vector<DiagramEditor>();
		if (lhsEditor != null) editors.add(lhsEditor);
		if (rhsEditor != null) editors.add(rhsEditor);
		editors.addAll(nacEditors);
		return editors;
	}

	public Rule getRule() {
		return rule;
	}

	public void dispose() {
		// Disposing the sash also removes the rule listener and unregisters the rule's viewers.
		item.dispose();
		sash.dispose();
	}
}
