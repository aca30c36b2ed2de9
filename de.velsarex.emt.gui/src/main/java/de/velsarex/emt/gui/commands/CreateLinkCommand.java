package de.velsarex.emt.gui.commands;

import de.velsarex.emt.gui.parts.CreateLinkDialog;
import de.velsarex.emt.model.ObjectStructure;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;

/**
 * Links source to target through a reference whose type is the target's class or one of its
 * supertypes.
 */
public class CreateLinkCommand extends Command {

	EObject source;
	EObject target;
	EObject oldTarget;
	EReference sourceRef;
	boolean canceled;
	ObjectStructure structure;
	Shell shell;

	public CreateLinkCommand(Shell shell, ObjectStructure structure) {
		this.shell = shell;
		this.structure = structure;
	}

	@SuppressWarnings("rawtypes") @Override
	public boolean canExecute() {
		// Derived references count here, so a pair whose only match is derived can still be
		// executed. A cancelled choice of the reference makes the command unexecutable.
		if (source != null && target != null && !canceled) {
			for (int i = 0; i < source.eClass().getEAllReferences().size(); i++) {
				EReference ref = source.eClass().getEAllReferences().get(i);
				if (ref.getEReferenceType() == target.eClass() || 
						ref.getEReferenceType() != null && ref.getEReferenceType().isSuperTypeOf(target.eClass())) { 
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public void execute() {
		// The link tool has chosen the reference before, or setSourceRef has set it.
		if (sourceRef == null) {
			chooseReference();
		}
		if (!canceled) {
			redo();
		}
	}

	/**
	 * If exactly one non-derived reference fits, it is used directly. With none or several, the
	 * user picks one in a dialog; cancelled, the command can no longer be executed, so the link
	 * tool, which chooses before it executes, puts nothing on the command stack.
	 */
	@SuppressWarnings("rawtypes")
	public void chooseReference() {
		int validRefs = 0;
		for (int i = 0; i < source.eClass().getEAllReferences().size(); i++) {
			EReference ref = source.eClass().getEAllReferences().get(i);
			if (!ref.isDerived() && (ref.getEReferenceType() == target.eClass() || 
					ref.getEReferenceType() != null && ref.getEReferenceType().isSuperTypeOf(target.eClass()))) { 
				sourceRef = ref;
				validRefs++;
			}
		}

		if (validRefs != 1) {
			CreateLinkDialog dialog = new CreateLinkDialog(shell, source, target);
			dialog.open();
			canceled = dialog.isCanceled();
			sourceRef = dialog.getSourceRef();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" }) @Override
	public void redo() {
		if (!sourceRef.isMany()) {
			// The replaced value is kept so undo can restore a single-valued reference.
			oldTarget = (EObject) source.eGet(sourceRef);
		}
		// A containment link makes the target a child, so it leaves the top-level objects, and the
		// child it replaces comes back to them.
		if (sourceRef.isContainment()) {
			structure.getObjects().remove(target);
			if (oldTarget != null) {
				structure.getObjects().add(oldTarget);
			}
		}
		if (!sourceRef.isMany()) {
			source.eSet(sourceRef, target); 
		} else {
			EList list = (EList)source.eGet(sourceRef);
			list.add(target);
		}
	}

	@SuppressWarnings("rawtypes") @Override
	public void undo() {
		if (!sourceRef.isMany()) {
			source.eSet(sourceRef, oldTarget); 
		} else {
			EList list = (EList)source.eGet(sourceRef);
			list.remove(target);
		}
		// This reverses redo in the opposite order: reference first, then the top-level objects.
		if (sourceRef.isContainment()) {
			if (oldTarget != null) {
				structure.getObjects().remove(oldTarget);
			}
			structure.getObjects().add(target);
		}
	}

	public void setSource(EObject source) {
		this.source = source;
	}

	public void setTarget(EObject target) {
		this.target = target;
	}

	public void setSourceRef(EReference sourceRef) {
		this.sourceRef = sourceRef;
	}

	public String getLabel() {
		return new StringBuilder("Set Reference ")
				.append(source.eClass().getName())
				.append(".").append(sourceRef.getName()).toString();
	}

}
