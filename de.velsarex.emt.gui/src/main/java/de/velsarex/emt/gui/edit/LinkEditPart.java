/*
 * Shows one link as a reference edge that can be deleted; on every refresh, the role name and its
 * visibility are read again from the link's source reference.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.ReferenceFigure;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * Edge for a {@link Link} (one reference value) between two objects of an object diagram.
 */
public class LinkEditPart extends BasicConnectionEditPart {

	protected IFigure createFigure() {
		// Containment is read only here, so the diamond is fixed when the figure is created.
		return new ReferenceFigure(getLink().getSourceRef().isContainment());
	}

	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletionEditPolicy());
	}

	protected void refreshVisuals() {
		ReferenceFigure figure = (ReferenceFigure) getFigure();
		figure.setRoleName(getLink().getSourceRef().getName());
		figure.setRoleNameVisible(isShowingRoleNames());
	}

	public Link getLink() {
		return (Link) getModel();
	}
}
