/*
 * The object structure held as a Transformation's start structure, linking back to that
 * Transformation.
 */
package de.velsarex.emt.model;

public interface StartStructure extends ObjectStructure {

	Transformation getTransformation();

	void setTransformation(Transformation value);

}
