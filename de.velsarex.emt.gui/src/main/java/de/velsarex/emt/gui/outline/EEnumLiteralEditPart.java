/*
 * Outline leaf for an EEnumLiteral, labelled with its name and value and redrawn on any change.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.swt.graphics.Image;

public class EEnumLiteralEditPart extends BasicTreeEditPart {

	public EEnumLiteralEditPart(EEnumLiteral model) {
		super(model);
	}

	public EEnumLiteral getEEnumLiteral() {
		return (EEnumLiteral) getModel();
	}

	/**
	 * Always empty, so the node never expands.
	 */
	public List getModelChildren() {
		return new BasicEList();
	}

	public Image getImage() {
		return SharedImages.getImage("eenumliteral.gif");
	}

	/**
	 * A literal RED with value 2 reads "RED = 2".
	 */
	public String getText() {
		return getEEnumLiteral().getName() + " = "
				+ getEEnumLiteral().getValue();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
	}

}
