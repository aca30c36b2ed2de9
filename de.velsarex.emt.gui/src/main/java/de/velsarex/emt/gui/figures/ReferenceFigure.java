package de.velsarex.emt.gui.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Edge of a reference (class diagram) or of a link (object diagram): an arrow at the target, a
 * filled diamond at the source of a containment and the role name next to the target.
 */
public class ReferenceFigure extends PolylineConnection {

	private Label roleLabel = new Label();

	public ReferenceFigure(boolean containment) {
		setTargetDecoration(new PolylineDecoration());
		if (containment) {
			PolygonDecoration diamond = new PolygonDecoration();
			PointList points = new PointList();
			// Diamond template with its tip at 0,0 on the source end. The decoration scales these
			// units to pixels.
			points.addPoint(0, 0);
			points.addPoint(-1, 1);
			points.addPoint(-2, 0);
			points.addPoint(-1, -1);
			diamond.setTemplate(points);
			diamond.setBackgroundColor(ColorConstants.black);
			setSourceDecoration(diamond);
		}
		ConnectionEndpointLocator locator = new ConnectionEndpointLocator(this, true);
		// true places the label at the target end of the line, offset 12 pixels from it.
		locator.setVDistance(-12);
		add(roleLabel, locator);
	}

	public void setRoleName(String name) {
		roleLabel.setText(name);
	}

	public void setRoleNameVisible(boolean visible) {
		roleLabel.setVisible(visible);
	}
}
