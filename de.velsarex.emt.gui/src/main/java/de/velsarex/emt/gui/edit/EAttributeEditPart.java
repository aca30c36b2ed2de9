/*
 * Shows one EAttribute inside its class figure as a name and a type label, with no edit policies.
 * Every model notification sets both texts again.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.PropertyFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Editpartdropframework
 *
 * Konkrete EditPart - Klasse fuer Eigenschaften. Hat zur Zeit keine Verbindungen und keine
 * Bearbeitungsmöglichkeiten.
 */
public class EAttributeEditPart extends BasicGraphicalEditPart {

  protected IFigure createFigure() {
    return new PropertyFigure();
  }

  protected void createEditPolicies() {
  }

  protected void refreshVisuals() {    
    PropertyFigure figure = (PropertyFigure) getFigure();
    figure.setName(getEAttribute().getName());
    figure.setType(getEAttribute().getEType().getName());

    // The size follows the figure's preferred size, so a longer name or type widens the
    // constraint.
    Rectangle constraint = new Rectangle(new Point(0, 0), figure.getPreferredSize());
    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, constraint);

    // The parent is refreshed so the class box can recompute its own constraint around the changed
    // attribute.
    getParent().refresh();
  }

  private EAttribute getEAttribute() {
    return (EAttribute) getModel();
  }


  protected void handlePropertyChanged(Notification msg) {
    refreshVisuals();
  }
}
