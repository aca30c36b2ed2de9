/*
 * Lets the user edit the variables of each rule. A rule is picked in the combo, and on first
 * display its variables are copied into a map keyed by rule. The list and fields then show and
 * edit the selected copy. Every field change writes the whole selected variable back and
 * revalidates all copied rules, and OK is enabled only when no error is found. The caller reads
 * the map after OK, and rules never shown are absent from it.
 */
package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the variables of the rules of a transformation. The dialog works on copies; after OK,
 * {@link #getChangedVariables()} holds the new variable list of every rule that was shown.
 */
public class EditVariablesDialog extends TitleAreaDialog {

	private Transformation transformation;
	/**
	 * The rule whose variables are shown; null until the first showRule.
	 */
	private Rule rule;
	/**
	 * Insertion ordered, so validation walks the rules in the order they were first shown; holds
	 * only rules shown so far.
	 */
	private Map<Rule, List<Variable>> variables = new LinkedHashMap<Rule, List<Variable>>();
	/**
	 * Ecore data types first, then those of the transformation's packages without repeats; an
	 * index here is the same index in typeCombo, which is filled in this order.
	 */
	private List<EDataType> types = new ArrayList<EDataType>();
	private VariablesValidator validator = new VariablesValidator();

	private Combo ruleCombo, typeCombo;
	private org.eclipse.swt.widgets.List variableList;
	private Text nameText, descrText;
	private Button inputButton;
	// set while the fields are filled from a variable, so they do not write back
	private boolean filling;

	public EditVariablesDialog(Shell shell, Transformation transformation) {
		super(shell);
		this.transformation = transformation;
		for (EClassifier classifier : EcorePackage.eINSTANCE.getEClassifiers()) {
			if (classifier instanceof EDataType) types.add((EDataType) classifier);
		}
		for (EPackage epackage : transformation.getPackages()) {
			for (EClassifier classifier : epackage.getEClassifiers()) {
				if (classifier instanceof EDataType && !types.contains(classifier)) types.add((EDataType) classifier);
			}
		}
	}

	public Map<Rule, List<Variable>> getChangedVariables() {
		return variables;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		getShell().setText("Edit Variables");
		setTitle("Edit Variables");
		setMessage("Variables of a rule are bound by attribute expressions of its LHS.");
		Composite page = new Composite(area, SWT.NONE);
		page.setLayout(new GridLayout(3, false));
		page.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(page, SWT.LEFT).setText("Rule:");
		ruleCombo = new Combo(page, SWT.READ_ONLY);
		ruleCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		for (Rule r : transformation.getRules()) ruleCombo.add(String.valueOf(r.getName()));

		variableList = new org.eclipse.swt.widgets.List(page, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 5);
		listData.widthHint = 120;
		listData.heightHint = 120;
		variableList.setLayoutData(listData);
		nameText = createField(page, "Name:", new Text(page, SWT.BORDER));
		typeCombo = createField(page, "Type:", new Combo(page, SWT.READ_ONLY));
		for (EDataType type : types) typeCombo.add(type.getName());
		new Label(page, SWT.NONE);
		inputButton = new Button(page, SWT.CHECK);
		inputButton.setText("Input variable");
		descrText = createField(page, "Description:", new Text(page, SWT.BORDER));

		Composite buttons = new Composite(page, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		Button addButton = new Button(buttons, SWT.PUSH);
		addButton.setText("Add");
		Button removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText("Remove");

		ruleCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Combo items were added in rule order, so the selection index is also the index
				// into getRules.
				showRule(transformation.getRules().get(ruleCombo.getSelectionIndex()));
			}
		});
		variableList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showVariable();
			}
		});
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Variable variable = EMTFactory.eINSTANCE.createVariable();
				// A fresh unused name and a default type, so the new entry does not raise the
				// missing-type error.
				variable.setName(newName());
				variable.setType(EcorePackage.eINSTANCE.getEString());
				variables.get(rule).add(variable);
				showRule(rule);
				// showRule keeps the old selection, so the new last entry is selected explicitly
				// before its fields are shown.
				variableList.select(variables.get(rule).size() - 1);
				showVariable();
			}
		});
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (variableList.getSelectionIndex() < 0) return;
				// Only the copy loses the variable; showRule then clamps the selection to the
				// shorter list.
				variables.get(rule).remove(variableList.getSelectionIndex());
				showRule(rule);
			}
		});
		inputButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A check button fires no modify events, so it writes back through its selection
				// event instead.
				storeVariable();
			}
		});
		return area;
	}

	/**
	 * Places a label and the control in the two right columns, and writes each change back.
	 */
	private <T extends Control> T createField(Composite page, String label, T control) {
		new Label(page, SWT.LEFT).setText(label);
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				storeVariable();
			}
		};
		if (control instanceof Text) ((Text) control).addModifyListener(listener);
		else ((Combo) control).addModifyListener(listener);
		return control;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Called here, not in createDialogArea, because validate enables the OK button, which
		// exists only after the button bar is created.
		if (!transformation.getRules().isEmpty()) showRule(transformation.getRules().get(0));
	}

	/**
	 * Shows the variables of a rule; a copy of its variables is made when it is first shown.
	 */
	private void showRule(Rule shown) {
		rule = shown;
		if (rule == null) return;
		ruleCombo.select(transformation.getRules().indexOf(rule));
		if (!variables.containsKey(rule)) {
			// copyAll gives detached copies, so edits and removals never reach the rule itself;
			// only the caller can apply the map.
			variables.put(rule, new ArrayList<Variable>(EcoreUtil.copyAll(rule.getVariables())));
		}
		int selection = variableList.getSelectionIndex();
		variableList.removeAll();
		for (Variable variable : variables.get(rule)) variableList.add(String.valueOf(variable.getName()));
		// Keeps the previous index when it still fits; for example, index 3 with two items left
		// becomes 1.
		variableList.select(Math.min(selection, variableList.getItemCount() - 1));
		showVariable();
	}

	private Variable getSelectedVariable() {
		int index = variableList.getSelectionIndex();
		return index < 0 ? null : variables.get(rule).get(index);
	}

	private void showVariable() {
		Variable variable = getSelectedVariable();
		// Setting the texts fires modify events; without this flag storeVariable would write
		// half-filled fields, such as the previous variable's type and description, into the newly
		// selected variable.
		filling = true;
		nameText.setText(variable == null || variable.getName() == null ? "" : variable.getName());
		typeCombo.deselectAll();
		// A type not in the list leaves the combo empty, and then storeVariable keeps the
		// variable's type.
		if (variable != null && types.contains(variable.getType())) typeCombo.select(types.indexOf(variable.getType()));
		inputButton.setSelection(variable != null && variable.isInput());
		descrText.setText(variable == null || variable.getDescription() == null ? "" : variable.getDescription());
		for (Control control : new Control[] { nameText, typeCombo, inputButton, descrText }) {
			// With nothing selected, the fields are cleared and disabled.
			control.setEnabled(variable != null);
		}
		filling = false;
		validate();
	}

	private void storeVariable() {
		Variable variable = getSelectedVariable();
		// Skips the writes caused by showVariable and those made with no variable selected.
		if (filling || variable == null) return;
		variable.setName(nameText.getText());
		if (typeCombo.getSelectionIndex() >= 0) variable.setType(types.get(typeCombo.getSelectionIndex()));
		variable.setInput(inputButton.getSelection());
		variable.setDescription(descrText.getText());
		// Keeps the list label in step with the edited name.
		variableList.setItem(variableList.getSelectionIndex(), nameText.getText());
		validate();
	}

	/**
	 * Every shown rule needs distinct, valid variable names and a type for each variable.
	 */
	private void validate() {
		String error = null;
		for (Map.Entry<Rule, List<Variable>> entry : variables.entrySet()) {
			// Cleared for each rule, so a name only has to be unique within its own rule.
			validator.clearVariables();
			for (Variable variable : entry.getValue()) {
				if (!validator.addVariable(variable.getName())) {
					// Errors overwrite each other, so the message shown names the last problem
					// found across all rules.
					error = "Rule " + entry.getKey().getName() + ": invalid or duplicate variable name '" + variable.getName() + "'.";
				} else if (variable.getType() == null) {
					error = "Rule " + entry.getKey().getName() + ": variable '" + variable.getName() + "' has no type.";
				}
			}
		}
		setErrorMessage(error);
		// A single error in any copied rule disables OK, even in a rule not shown at the moment.
		getButton(IDialogConstants.OK_ID).setEnabled(error == null && rule != null);
	}

	/**
	 * The first name "var1", "var2", ... that the rule does not use yet.
	 */
	private String newName() {
		List<String> names = new ArrayList<String>();
		for (Variable variable : variables.get(rule)) names.add(variable.getName());
		// Counts up from 1 to the first free number; for example, names var1 and var3 give var2.
		int count = 1;
		while (names.contains("var" + count)) count++;
		return "var" + count;
	}
}
