package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.swt.graphics.Image;

/**
 * Leaf node for a reference.
 */
public class EReferenceEditPart extends BasicTreeEditPart {

	public EReferenceEditPart(EReference model) {
		super(model);
	}

	public EReference getEReference() {
		return (EReference) getModel();
	}

	public List getModelChildren() {
		return new ArrayList();
	}

	public Image getImage() {
		return SharedImages.getImage("ereference.gif");
	}

	public String getText() {
		// Shown as "name : type".
		return getEReference().getName() + " : "
				+ getEReference().getEType().getName();
	}

	/**
	 * Reference changes are not reflected until something else refreshes this node.
	 */
	protected void handlePropertyChanged(Notification msg) {
	}

}
