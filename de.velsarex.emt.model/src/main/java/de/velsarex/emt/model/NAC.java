/*
 * A named object structure belonging to a Rule, which may hold several.
 */
package de.velsarex.emt.model;

public interface NAC extends ObjectStructure {

	String getName();

	void setName(String value);

	Rule getRule();

	void setRule(Rule value);

}
