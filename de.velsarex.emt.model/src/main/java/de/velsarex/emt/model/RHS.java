/*
 * Right-hand object structure of a Rule, with a link back to that Rule.
 */
package de.velsarex.emt.model;

public interface RHS extends ObjectStructure {

	Rule getRule();

	void setRule(Rule value);

}
