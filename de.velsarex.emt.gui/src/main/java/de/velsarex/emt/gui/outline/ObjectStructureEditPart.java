/*
 * Outline node for an ObjectStructure that lists all of its objects as children. The label names
 * the structure's kind: LHS, RHS, or a NAC's own name. Every change redraws the label and rebuilds
 * the child list.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.RHS;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.swt.graphics.Image;

public class ObjectStructureEditPart extends BasicTreeEditPart {

	public ObjectStructureEditPart(ObjectStructure model) {
		super(model);
	}

	public ObjectStructure getObjectStructure() {
		return (ObjectStructure) super.getModel();
	}

	public List getModelChildren() {
		return getObjectStructure().getAllObjects();
	}

	public Image getImage() {
		return SharedImages.getImage("IMG_OBJ_FOLDER");
	}

	public String getText() {
		if (getModel() instanceof LHS)
			return "LHS";
		else if (getModel() instanceof RHS)
			return "RHS";
		else if (getModel() instanceof NAC)
			return ((NAC) getModel()).getName()
					+ "";
		else
			return "Unknown ObjectStructure";
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
		refreshChildren();
	}
}
