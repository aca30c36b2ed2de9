package de.velsarex.emt.gui.figures;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;

/**
 * One line in a compartment: "name : type" for an attribute of a class, "name = value" for a
 * property of an object.
 */
public class PropertyFigure extends Label {

	/**
	 * name starts empty and type and value start null. A null part is left out of the text.
	 */
	private String name = "", type, value;

	public PropertyFigure() {
		setLabelAlignment(PositionConstants.LEFT);
	}

	public void setName(String name) {
		this.name = name;
		updateText();
	}

	public void setType(String type) {
		this.type = type;
		updateText();
	}

	public void setValue(String value) {
		this.value = value;
		updateText();
	}

	private void updateText() {
		// Name "size" with type "int" gives "size : int". Name "a" with value "3" gives "a = 3".
		setText(name + (type != null ? " : " + type : "") + (value != null ? " = " + value : ""));
	}
}
