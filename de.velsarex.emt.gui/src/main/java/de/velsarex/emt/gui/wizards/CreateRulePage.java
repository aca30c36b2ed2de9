package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.model.Rule;

import java.math.BigInteger;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Collects the name, layer and description for a new rule. The page is complete only when the name
 * is non-empty and unused by other rules and the layer is a string of digits within the int range.
 */
public class CreateRulePage extends WizardPage {
	
	public static final String NEW_RULE_NAME = "NewRule";

	private Composite page;
	private Editor editor;
	private Text nameText;
	private Text layerText;
	private Text descrText;
	
	public CreateRulePage(Editor editor) {
		super("New Rule", "Create Rule", null);
		setDescription("Creates a new rule with the given parameters.");
		this.editor = editor;
	}

	public void createControl(Composite parent) {
		page = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout(2,false);
		layout.marginHeight = 8;
		layout.marginWidth = 8;
		layout.verticalSpacing = 8;
		page.setLayout(layout);

		Label nameLabel = new Label(page, SWT.LEFT); 
		nameLabel.setText("Name:");
		nameText = new Text(page, SWT.BORDER);
		nameText.setLayoutData(new GridData(120,12)); 
		// Proposes a default name that no rule of the editor's transformation uses yet.
		nameText.setText(getNewRuleName());
		
		Label layerLabel = new Label(page, SWT.LEFT);
		layerLabel.setText("Layer:");
		layerText = new Text(page, SWT.BORDER);
		layerText.setLayoutData(new GridData(40,12));
		layerText.setText("0");
		
		Label descrLabel = new Label(page, SWT.LEFT);
		descrLabel.setText("Description:");
		descrText = new Text(page, SWT.BORDER);
		descrText.setLayoutData(new GridData(240,12));
		descrText.setText("");
		
		// Only the name and layer are validated, so only their edits re-check completeness. The
		// description is free text.
		nameText.addModifyListener( new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageStatus();
			}
		});
		
		layerText.addModifyListener( new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageStatus();
			}
		});
		
		setControl(page);
	}

	/**
	 * Displays an error message whenever the page is not complete
	 * and updates the layout.
	 */
	private void updatePageStatus() {
		setPageComplete(isPageComplete());
		page.getParent().layout();
	}
	
	/**
	 * Checks if page is complete.
	 * Writes an error message and highlights the according text box 
	 * if a parameter is not (yet) valid.
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		if (!nameText.getText().equals("")) {
			// check if name is not yet assigned to another rule
			for (int i = 0; i < editor.getTransformation().getRules().size(); i++) {
				Rule rule = editor.getTransformation().getRules().get(i);
				if (nameText.getText().equals(rule.getName())) {
					setErrorMessage("Name is already assigned to another rule.");
					nameText.setForeground(ColorConstants.red);
					return false;
				}
			}
		} else {
			setErrorMessage("Name must not be empty.");
			nameText.setForeground(ColorConstants.red);
			return false;
		}
		// Only digits within the int range pass, so "-1", "" and "99999999999" are rejected.
		if (!layerText.getText().matches("[0-9]+")
				|| new BigInteger(layerText.getText()).bitLength() > 31) {
				setErrorMessage("Layer must be a non negative number up to " + Integer.MAX_VALUE + ".");
				layerText.setForeground(ColorConstants.red);
				return false;
		}
		// Input is valid again: restore black text and clear any earlier error message.
		nameText.setForeground(ColorConstants.black);
		layerText.setForeground(ColorConstants.black);
		setErrorMessage(null);
		return true;
	}
	
	/**
	 * Determines the next default rule name.
	 * @return the new rule name (String).
	 */
	private String getNewRuleName() {
		String newname = new String(NEW_RULE_NAME);
		int count = 1;
		for (int i = 0; i < editor.getTransformation().getRules().size(); i++) {
			Rule rule = editor.getTransformation().getRules().get(i);
			if (newname.equals(rule.getName())) {
				// Suffixes start at 2, and the scan restarts from the first rule after each clash.
				// E.g. with NewRule and NewRule2 taken, the result is NewRule3.
				newname = new String(NEW_RULE_NAME + (++count));
				i = -1;
			}
		}
		return newname;
	}
	
	public int getLayerInput() {
		// Call this only when the page is complete, since other text makes parseInt throw.
		return Integer.parseInt(layerText.getText());
	}
	
	public String getNameInput() {
		return nameText.getText();
	}
	
	public String getDescriptionInput() {
		return descrText.getText();
	}

}
