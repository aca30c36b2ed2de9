/*
 * Warning-level rule problem for an object the rule deletes without checking for children; the
 * message and location name the rule and the object's class, and no quick fix is offered.
 */
package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.model.Rule;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class NodeDeletionProblem implements IRuleProblem {

	private Rule rule;
	private EObject object;
	
	public NodeDeletionProblem(Rule rule, EObject object) {
		this.rule = rule;
		this.object = object;
	}

	public String getMessage() {
		return "Instance of \"" + object.eClass().getName()
			+ "\" is being deleted " 
			+ "in the rule \"" + this.rule.getName() 
			+ "\" without checking for children.";
	}


	/**
	 * Null tells callers that no automatic fix exists.
	 */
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
		return SEVERITY_WARNING;
	}


	public String getLocation() {
		return rule.getName() + ": " + object.eClass().getName();
	}
}
