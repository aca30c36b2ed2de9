package de.velsarex.emt.gui.figures;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Box with a name label above a compartment for child figures. Objects are drawn with it, and
 * their background colour marks the objects joined by mappings: every key (the origin of a
 * mapping) gets the next colour of a fixed list, so all images of one origin share its colour.
 */
public class ColoredFigure extends Figure {

	/**
	 * Eight colours. The ninth key wraps back to the first, because 8 % 8 = 0.
	 */
	private static final RGB[] RGBS = { new RGB(255, 200, 200), new RGB(200, 230, 255),
			new RGB(200, 255, 200), new RGB(255, 240, 170), new RGB(230, 200, 255),
			new RGB(255, 215, 170), new RGB(190, 245, 240), new RGB(240, 240, 200) };

	/**
	 * Created on first use on the default display and shared by all figures.
	 */
	private static Color[] colors;

	/** Position of the next colour to hand out; restarts with every loaded transformation. */
	private static int colorIndex = 0;

	/**
	 * Keys are matched by equals and hashCode. The map keeps growing until resetColorIndex clears
	 * it.
	 */
	private static Map<Object, Color> assigned = new HashMap<Object, Color>();

	private Label nameLabel = new Label();

	private Figure contentPane = new Figure();

	private String stereotype;

	/**
	 * @param stereotype text shown in guillemets above the name, or null for none
	 */
	public ColoredFigure(String stereotype) {
		this.stereotype = stereotype;
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		setLayoutManager(layout);
		setBorder(new LineBorder(ColorConstants.black, 1));
		setBackgroundColor(ColorConstants.white);
		setOpaque(true);
		nameLabel.setBorder(new MarginBorder(2, 6, 2, 6));
		add(nameLabel);
		ToolbarLayout contentLayout = new ToolbarLayout();
		contentLayout.setStretchMinorAxis(true);
		contentPane.setLayoutManager(contentLayout);
		contentPane.setBorder(new MarginBorder(2, 6, 2, 6));
		add(contentPane);
	}

	public void setName(String name) {
		// With stereotype "enumeration" and name "Color", the label reads «enumeration» on one
		// line and Color below. A null name shows as "null".
		nameLabel.setText(stereotype == null ? String.valueOf(name)
				: "\u00ab" + stereotype + "\u00bb\n" + name);
	}

	protected Label getNameLabel() {
		return nameLabel;
	}

	/** The compartment that holds the figures of the children (attributes, properties). */
	public IFigure getContentPane() {
		return contentPane;
	}

	/**
	 * Colours the background with the colour of the given key; null means no colour (white).
	 */
	public void setColorKey(Object key) {
		setBackgroundColor(key == null ? ColorConstants.white : getColor(key));
	}

	/**
	 * Returns the colour of the key. A key seen for the first time takes the colour at the
	 * current index, and the index moves on, wrapping around the list.
	 */
	public static Color getColor(Object key) {
		Color color = assigned.get(key);
		if (color == null) {
			if (colors == null) {
				colors = new Color[RGBS.length];
				for (int i = 0; i < RGBS.length; i++) {
					colors[i] = new Color(Display.getDefault(), RGBS[i]);
				}
			}
			// Post-increment: with colorIndex 10 the key gets colors[2], and the index becomes 11.
			color = colors[colorIndex++ % colors.length];
			assigned.put(key, color);
		}
		return color;
	}

	/**
	 * Starts the colour assignment over, so the next key gets the first colour again.
	 */
	public static void resetColorIndex() {
		// The map is cleared too, so keys seen before also take new colours from the start of the
		// list.
		colorIndex = 0;
		assigned.clear();
	}
}
