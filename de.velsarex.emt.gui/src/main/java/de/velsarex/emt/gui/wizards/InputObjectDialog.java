/*
 * Dialog that edits the input-object settings held by an EditInputObjectCommand. It fills a check
 * box and three text fields from the command and revalidates on every text change. It writes all
 * four values back to the command only when OK is pressed.
 */
package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.gui.commands.EditInputObjectCommand;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the input-object entry of an LHS object: whether the object is an input object, and its
 * name, index and description. The values go to the command when the dialog is closed with OK.
 */
public class InputObjectDialog extends TitleAreaDialog {

	private EditInputObjectCommand command;
	private Button inputButton;
	private Text nameText, indexText, descrText;

	public InputObjectDialog(Shell shell, EditInputObjectCommand command) {
		super(shell);
		this.command = command;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		getShell().setText("Input Object");
		setTitle("Input Object " + command.getObjectTitle());
		setMessage("An input object is passed to the rule when it is applied.");

		Composite page = new Composite(area, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		page.setLayoutData(new GridData(GridData.FILL_BOTH));

		inputButton = new Button(page, SWT.CHECK);
		inputButton.setText("Input object");
		// Starts checked whatever the command holds, so OK leaves the flag set unless the user
		// clears it.
		inputButton.setSelection(true);
		inputButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		nameText = createText(page, "Name:", command.getName());
		indexText = createText(page, "Index:", String.valueOf(command.getIndex()));
		descrText = createText(page, "Description:", command.getDescription());
		return area;
	}

	private Text createText(Composite page, String label, String value) {
		new Label(page, SWT.LEFT).setText(label);
		Text text = new Text(page, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(value == null ? "" : value);
		// Every field triggers validate on change, though only the index is checked. The initial
		// text is not checked until some field changes.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		return text;
	}

	/**
	 * The index must be a non negative number.
	 */
	private void validate() {
		// One to nine digits rejects empty text, signs and spaces. It also keeps parseInt in
		// okPressed inside int range, since 999999999 is below 2147483647.
		boolean valid = indexText.getText().matches("[0-9]{1,9}");
		setErrorMessage(valid ? null : "Index must be a non negative number.");
		// Disabling OK keeps okPressed from reaching parseInt with an invalid index.
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
	}

	protected void okPressed() {
		// Values reach the command only here, so cancelling leaves it unchanged. The dialog does
		// not execute the command itself.
		command.setInputFlag(inputButton.getSelection());
		command.setName(nameText.getText());
		command.setIndex(Integer.parseInt(indexText.getText()));
		command.setDescription(descrText.getText());
		super.okPressed();
	}
}
