/*
 * Left-hand object structure of a Rule that also lists its InputObjects.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.common.util.EList;

public interface LHS extends ObjectStructure {

	Rule getRule();

	void setRule(Rule value);

	EList<InputObject> getInputObjects();

}
