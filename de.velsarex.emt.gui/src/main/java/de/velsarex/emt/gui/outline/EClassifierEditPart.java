/*
 * Outline node for an EClassifier whose children, icon and label depend on its kind. An EClass
 * lists its structural features, an EEnum its literals, and any other classifier is a leaf with
 * the data type icon. Changes only redraw the label and icon.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.swt.graphics.Image;

public class EClassifierEditPart extends BasicTreeEditPart {

	public EClassifierEditPart(EClassifier model) {
		super(model);
	}

	public EClassifier getEClassifier() {
		return (EClassifier) getModel();
	}

	/**
	 * EClass and EEnum return the model's own feature and literal lists; other classifiers get a
	 * fresh empty list.
	 */
	public List getModelChildren() {
		if (getModel() instanceof EClass)
			return ((EClass) getEClassifier()).getEStructuralFeatures();
		else if (getModel() instanceof EEnum)
			return ((EEnum) getEClassifier()).getELiterals();
		else
			return new BasicEList();
	}

	public Image getImage() {
		if (getModel() instanceof EClass)
			return SharedImages.getImage("eclass.gif");
		else if (getModel() instanceof EEnum)
			return SharedImages.getImage("eenum.gif");
		else
			return SharedImages.getImage("edatatype.gif");
	}

	public String getText() {
		if (getEClassifier().getName() != null)
			return getEClassifier().getName();
		else
			return getEClassifier().toString();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
	}
}
