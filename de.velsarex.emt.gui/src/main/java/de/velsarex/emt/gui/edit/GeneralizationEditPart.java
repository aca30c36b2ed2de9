/*
 * Builds the edge as a polyline with a white-filled triangle at its target end; refreshVisuals
 * stays empty because the figure shows no model data.
 */
package de.velsarex.emt.gui.edit;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;

/**
 * Edge from a subclass to its supertype, ending in a hollow triangle.
 */
public class GeneralizationEditPart extends BasicConnectionEditPart {

	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection();
		PolygonDecoration triangle = new PolygonDecoration();
		// With the default triangle template, a scale of (12, 6) gives a tip 12 pixels deep and a
		// base 12 pixels wide.
		triangle.setScale(12, 6);
		triangle.setBackgroundColor(ColorConstants.white);
		connection.setTargetDecoration(triangle);
		return connection;
	}

	protected void refreshVisuals() {
	}
}
