package de.velsarex.emt.gui.figures;

/**
 * A data type: its name under the stereotype "datatype".
 */
public class EDataTypeFigure extends ColoredFigure {

	public EDataTypeFigure() {
		// setName shows this as «datatype» on the line above the name.
		super("datatype");
	}
}
