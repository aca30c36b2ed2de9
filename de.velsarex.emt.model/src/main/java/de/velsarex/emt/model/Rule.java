/*
 * One rule of a Transformation. It has one LHS and one RHS, any number of NACs, and lists of
 * mappings, properties and variables, plus a name, a description and an int layer.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Rule extends EObject {

	LHS getLHS();

	void setLHS(LHS value);

	RHS getRHS();

	void setRHS(RHS value);

	EList<NAC> getNAC();

	String getName();

	void setName(String value);

	int getLayer();

	void setLayer(int value);

	EList<Mapping> getMappings();

	EList<Property> getProperties();

	Transformation getTransformation();

	void setTransformation(Transformation value);

	EList<Variable> getVariables();

	String getDescription();

	void setDescription(String value);

}
