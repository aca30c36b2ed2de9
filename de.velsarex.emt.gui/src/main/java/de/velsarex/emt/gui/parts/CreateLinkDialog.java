package de.velsarex.emt.gui.parts;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose the reference of the source object that a new link sets to the target.
 */
public class CreateLinkDialog extends Dialog {

	private List<EReference> references;
	private EReference sourceRef;
	/**
	 * Starts true, so closing the dialog any other way, or pressing OK with nothing selected,
	 * reports a cancel.
	 */
	private boolean canceled = true;
	private org.eclipse.swt.widgets.List list;

	public CreateLinkDialog(Shell shell, EObject source, EObject target) {
		super(shell);
		references = getFittingReferences(source, target);
	}

	/**
	 * The references a link from source to target can set: the non-derived references of the
	 * source's class (inherited ones included) whose type is the target's class or a supertype.
	 */
	public static List<EReference> getFittingReferences(EObject source, EObject target) {
		List<EReference> result = new Vector<EReference>();
		for (EReference ref : source.eClass().getEAllReferences()) {
			// isSuperTypeOf also holds for the target's own class. References whose type is null
			// are skipped rather than dereferenced.
			if (!ref.isDerived() && ref.getEReferenceType() != null && ref.getEReferenceType().isSuperTypeOf(target.eClass())) {
				result.add(ref);
			}
		}
		return result;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Create Link");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(references.isEmpty()
				? "No reference fits these objects." : "Reference to set:");
		list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The list entries keep the order of references, so a selection index is also an index
		// into references.
		for (EReference ref : references) {
			list.add(ref.getEContainingClass().getName() + "." + ref.getName() + " : "
					+ ref.getEReferenceType().getName());
		}
		if (!references.isEmpty()) {
			list.select(0);
		}
		list.addSelectionListener(new SelectionAdapter() {
			// A double-click or Enter on an entry confirms like OK.
			public void widgetDefaultSelected(SelectionEvent e) {
				okPressed();
			}
		});
		return area;
	}

	protected void okPressed() {
		int index = list.getSelectionIndex();
		// The index is -1 when the list is empty or nothing is selected. Then sourceRef stays null
		// and the dialog reports a cancel.
		if (index >= 0) {
			sourceRef = references.get(index);
			canceled = false;
		}
		super.okPressed();
	}

	/** True unless the user confirmed with a reference chosen. */
	public boolean isCanceled() {
		return canceled;
	}

	public EReference getSourceRef() {
		return sourceRef;
	}
}
