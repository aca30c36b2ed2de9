/*
 * Ties a String expression to one structural feature of one EObject, as held in a Rule's
 * properties list.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface Property extends EObject {

	EObject getObject();

	void setObject(EObject value);

	EStructuralFeature getFeature();

	void setFeature(EStructuralFeature value);

	String getExpression();

	void setExpression(String value);

}
