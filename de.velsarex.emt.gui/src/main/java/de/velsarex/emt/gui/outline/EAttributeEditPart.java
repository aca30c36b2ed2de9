/*
 * Outline leaf for an EAttribute, shown with the attribute icon and labelled with its name and
 * type name; any change redraws it.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.graphics.Image;

public class EAttributeEditPart extends BasicTreeEditPart {

	public EAttributeEditPart(EAttribute model) {
		super(model);
	}

	public EAttribute getEAttribute() {
		return (EAttribute) getModel();
	}

	public List getModelChildren() {
		return new BasicEList();
	}

	public Image getImage() {
		return SharedImages.getImage("eattribute.gif");
	}

	/**
	 * For an attribute named age of type EInt the label reads "age : EInt".
	 */
	public String getText() {
		return getEAttribute().getName() + " : "
				+ getEAttribute().getEType().getName();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
	}
}
