package de.velsarex.emt.gui.figures;

/**
 * An enumeration: its name under the stereotype "enumeration".
 */
public class EEnumFigure extends ColoredFigure {

	public EEnumFigure() {
		// setName shows this as «enumeration» on the line above the name.
		super("enumeration");
	}
}
