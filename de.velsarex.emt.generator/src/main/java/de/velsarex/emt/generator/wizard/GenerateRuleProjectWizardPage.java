/*
 * Shows a new-project page whose name field starts as "RuleProject" and adds a checkbox, read
 * through useGeneratedModelClasses, for using generated model classes. Page validation accepts a
 * project that already exists, so the target can be a project in the workspace.
 */
package de.velsarex.emt.generator.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class GenerateRuleProjectWizardPage extends WizardNewProjectCreationPage {
	private Text emfProjectText;
	private Text packageText;

	private String packageName;

	private boolean useGeneratedModelClasses = false;

	public GenerateRuleProjectWizardPage(String packageName) {
		super("wizardPage");
		this.packageName = packageName;
		setTitle("EMF Transformation Project");
		setDescription("This wizard create a new rule project from the selected *.emt file.");
	}

	@Override
	public void createControl(Composite parent) {

		// The initial name is only taken over when the name field is created.
		initialize();
		// The base page builds the name and location controls; its control is then used as the
		// parent of the checkbox group.
		super.createControl(parent);
		Composite control = (Composite) getControl();

		Composite group = new Composite(control, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);

		final Button checkBox = new Button(group, SWT.CHECK);
		checkBox.setText(" Use generated model classes");

		// Both plain and default selection copy the checkbox state, so the field always matches
		// what the user last chose.
		SelectionListener listener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				useGeneratedModelClasses = checkBox.getSelection();

			}

			public void widgetDefaultSelected(SelectionEvent e) {
				useGeneratedModelClasses = checkBox.getSelection();
			}
		};

		checkBox.addSelectionListener(listener);

		// The page starts with no error and marked complete.
		dialogChanged();
		setControl(control);

	}

	private void initialize() {
		setInitialProjectName("RuleProject");
	}

	private void dialogChanged() {
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Accepts an already existing project as a valid target.
	 */
	@Override
	protected boolean validatePage() {
		boolean result = super.validatePage();
		// Only the workbench's own "project exists" message is cleared; any other validation error
		// stays and keeps the page invalid.
		if (!result
				&& IDEWorkbenchMessages.WizardNewProjectCreationPage_projectExistsMessage
						.equals(getErrorMessage())) {
			setErrorMessage(null);
			result = true;
		}
		return result;
	}

	/**
	 * False until the user ticks the checkbox.
	 */
	public boolean useGeneratedModelClasses() {
		return useGeneratedModelClasses;
	}

}
