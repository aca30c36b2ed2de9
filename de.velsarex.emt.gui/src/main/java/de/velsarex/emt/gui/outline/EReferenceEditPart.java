/*
 * Outline leaf for an EReference, labelled with its name and type name. Its handlePropertyChanged
 * is empty, so changes to the reference do not redraw this node.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.swt.graphics.Image;

public class EReferenceEditPart extends BasicTreeEditPart {

	public EReferenceEditPart(EReference model) {
		super(model);
	}

	public EReference getEReference() {
		return (EReference) getModel();
	}

	/**
	 * An empty list, so the node has no children.
	 */
	public List getModelChildren() {
		return new ArrayList();
	}

	public Image getImage() {
		return SharedImages.getImage("ereference.gif");
	}

	public String getText() {
		// Shown as "name : type", or as the name alone while the type is not set.
		EClassifier type = getEReference().getEType();
		return getEReference().getName() + (type == null ? "" : " : "
				+ type.getName());
	}

	protected void handlePropertyChanged(Notification msg) {
	}

}
