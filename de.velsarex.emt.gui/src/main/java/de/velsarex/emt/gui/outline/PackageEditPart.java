/*
 * Outline node for an EPackage whose children are its subpackages followed by its classifiers. It
 * is labelled with the namespace prefix, or with the package's toString when the prefix is null.
 * Changes only redraw the label.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.swt.graphics.Image;

public class PackageEditPart extends BasicTreeEditPart {

	public PackageEditPart(EPackage model) {
		super(model);
	}

	public EPackage getEPackage() {
		return (EPackage) getModel();
	}

	public List getModelChildren() {
		// A fresh list is built on every call, which fixes the order: subpackages first, then
		// classifiers.
		List result = new BasicEList();
		result.addAll(getEPackage().getESubpackages());
		result.addAll(getEPackage().getEClassifiers());
		return result;
	}

	public Image getImage() {
		return SharedImages.getImage("epackage.gif");
	}

	public String getText() {
		if (getEPackage().getNsPrefix() != null)
			return getEPackage().getNsPrefix();
		else
			return getEPackage().toString();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
	}

}
