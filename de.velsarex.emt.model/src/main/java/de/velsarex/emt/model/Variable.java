/*
 * A named, described variable typed by an EDataType, with a boolean that marks whether it is an
 * input.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;

public interface Variable extends EObject {

	String getName();

	void setName(String value);

	EDataType getType();

	void setType(EDataType value);

	boolean isInput();

	void setInput(boolean value);

	String getDescription();

	void setDescription(String value);

}
