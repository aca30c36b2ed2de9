/*
 * Outline leaf for a plain object inside a rule, labelled with its class name and deletable
 * through the component edit policy. On a change it redraws itself and then refreshes the whole
 * enclosing rule.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.policies.DeletionEditPolicy;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

public class EObjectEditPart extends BasicTreeEditPart {

	public EObjectEditPart(EObject model) {
		super(model);
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletionEditPolicy());
	}

	public EObject getEObject() {
		return (EObject) getModel();
	}

	public List getModelChildren() {
		return new BasicEList();
	}

	public Image getImage() {
		return null;
	}

	public String getText() {
		return ": " + getEObject().eClass().getName();
	}

	protected void handlePropertyChanged(Notification msg) {
		// Remove notifications are skipped; others redraw this node, then walk up to the nearest
		// RuleEditPart ancestor, if there is one, and refresh it.
		if (msg.getEventType() != Notification.REMOVE) {
			refreshVisuals();
			EditPart p = getParent();
			while (p != null && !(p instanceof RuleEditPart))
				p = p.getParent();
			if (p != null)
				((RuleEditPart) p).refreshRule();
		}
	}

}
