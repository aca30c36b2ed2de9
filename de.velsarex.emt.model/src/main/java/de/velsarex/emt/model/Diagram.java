/*
 * Base diagram type that maps each EObject key to a draw2d Point and links to a Transformation.
 */
package de.velsarex.emt.model;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public interface Diagram extends EObject {

	EMap<EObject, Point> getPositions();

	Transformation getTransformation();

	void setTransformation(Transformation value);

}
