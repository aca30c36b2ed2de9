package de.velsarex.emt.gui.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.JFaceResources;

/**
 * A class: its name (italic when abstract) above the compartment of its attributes. Classes of
 * other packages are drawn grey.
 */
public class EClassFigure extends ColoredFigure {

	public EClassFigure(boolean isAbstract, boolean isExternal, boolean hasAttributes) {
		// No stereotype, so the label shows the name alone.
		super(null);
		if (isAbstract) {
			getNameLabel().setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT));
		}
		if (isExternal) {
			setForegroundColor(ColorConstants.gray);
			// This replaces the white background set in ColoredFigure. A later setColorKey would
			// replace it again.
			setBackgroundColor(ColorConstants.lightGray);
		}
		// The separator line above the attributes is drawn only when there are attributes.
		if (hasAttributes) {
			getContentPane().setBorder(new CompoundBorder(new SeparatorBorder(), new MarginBorder(2, 6, 2, 6)));
		}
	}

	/** Line along the top edge of the attribute compartment. */
	private static class SeparatorBorder extends MarginBorder {
		SeparatorBorder() {
			// The top inset of 1 reserves the pixel row that paint draws the line on.
			super(1, 0, 0, 0);
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle r = getPaintRectangle(figure, insets);
			// The rectangle already excludes the insets passed in, so the line sits at the top of
			// this border's area.
			graphics.drawLine(r.getTopLeft(), r.getTopRight());
		}
	}
}
