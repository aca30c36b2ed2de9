package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.ReferenceFigure;
import de.velsarex.emt.gui.policies.ReferenceBendpointEditPolicy;
import de.velsarex.emt.model.ClassDiagram;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.EditPolicy;

/**
 * Edge for a reference of a class diagram. Its bendpoints are kept in the diagram.
 */
public class EReferenceEditPart extends BasicConnectionEditPart {

	protected IFigure createFigure() {
		return new ReferenceFigure(getEReference().isContainment());
	}

	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new ReferenceBendpointEditPolicy());
	}

	/**
	 * The routing constraint is the diagram's own bendpoint list, so bendpoint commands that
	 * change the list show on the next layout of the edge.
	 */
	protected void refreshVisuals() {
		ReferenceFigure figure = (ReferenceFigure) getFigure();
		EReference ref = getEReference();
		int upper = ref.getUpperBound();
		figure.setRoleName(ref.getName() + " [" + ref.getLowerBound() + ".."
				+ (upper < 0 ? "*" : String.valueOf(upper)) + "]");
		figure.setRoleNameVisible(isShowingRoleNames());
		figure.setRoutingConstraint(((ClassDiagram) diagram).getBendpoints().get(ref));
	}

	public EReference getEReference() {
		return (EReference) getModel();
	}
}
