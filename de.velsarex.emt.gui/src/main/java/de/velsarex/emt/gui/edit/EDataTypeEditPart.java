/*
 * Draws an EDataType as a named EDataTypeFigure with no edit policies. Any model notification sets
 * the name again and places the figure at its stored diagram position.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.EDataTypeFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Editpartdropframework
 * 
 * Konkrete EditPart - Klasse für EDataType-Objekte. DataTypen werden als Rechteck mit Namen
 * stereotyp dargestellt.
 */

public class EDataTypeEditPart extends BasicGraphicalEditPart {
    protected IFigure createFigure() {
        return new EDataTypeFigure();
    }

    protected void createEditPolicies() {
    }

    protected void refreshVisuals() {
        ((EDataTypeFigure) getFigure()).setName(((EClassifier) getModel()).getName());
        // The box sits at the stored or randomly assigned position and takes the figure's
        // preferred size, so it grows with the name.
        Rectangle r = new Rectangle(getPosition(), getFigure().getPreferredSize());
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);

    }

    protected void handlePropertyChanged(Notification msg) {
        refreshVisuals();
    }
}
