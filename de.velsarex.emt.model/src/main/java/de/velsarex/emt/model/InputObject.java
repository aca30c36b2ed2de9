/*
 * Describes one EObject as a named, indexed input of an LHS, with an int index and a link to that
 * LHS.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.ecore.EObject;

public interface InputObject extends EObject {

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	int getIndex();

	void setIndex(int value);

	EObject getObject();

	void setObject(EObject value);

	LHS getLhs();

	void setLhs(LHS value);

}
