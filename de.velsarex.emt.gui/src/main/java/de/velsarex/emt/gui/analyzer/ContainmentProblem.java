/*
 * Error-level rule problem reported for an RHS object that no resource or parent contains; it
 * carries the rule and object for display and offers no quick fix.
 */
package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.model.Rule;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class ContainmentProblem implements IRuleProblem {

	private Rule rule;
	private EObject object;
	
	public ContainmentProblem(Rule rule, EObject object) {
		this.rule = rule;
		this.object = object;
	}

	public String getMessage() {
		return "Instance of \"" + object.eClass().getName()
			+ "\" is not contained in any resource "
			+ "in the RHS of \"" + this.rule.getName() + "\".";
	}


	public Command getQuickFix() {
		return null;
	}


	public Rule getRule() {
		return rule;
	}


	public Object getSourceOfProblem() {
		return object;
	}


	public int getSeverity() {
		return SEVERITY_ERROR;
	}


	/**
	 * For a rule named "R" and a Node object, this gives "R: Node".
	 */
	public String getLocation() {
		return rule.getName() + ": " + object.eClass().getName();
	}
}
