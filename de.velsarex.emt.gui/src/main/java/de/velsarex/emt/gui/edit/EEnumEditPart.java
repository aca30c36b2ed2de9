/*
 * Draws an EEnum as a named EEnumFigure with no edit policies, in the same way as data types. Any
 * model notification sets the name again and repositions the figure.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.EEnumFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Editpartdropframework
 * 
 * Konkrete EditPart - Klasse für EEnum-Objekte. Enums werden als Rechteck mit Namen stereotyp
 * dargestellt. (ähnlich DataType)
 *  
 */
public class EEnumEditPart extends BasicGraphicalEditPart {

	protected IFigure createFigure() {
		return new EEnumFigure();
	}

	protected void createEditPolicies() {

	}

	protected void refreshVisuals() {
		((EEnumFigure) getFigure()).setName(((EClassifier) getModel()).getName());
		// The position comes from the diagram's position map, assigned randomly on first use, and
		// the width follows the enum name.
		Rectangle r = new Rectangle(getPosition(), getFigure().getPreferredSize());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);
	}

	protected void handlePropertyChanged(Notification msg) {
    refreshVisuals();
	}
}
