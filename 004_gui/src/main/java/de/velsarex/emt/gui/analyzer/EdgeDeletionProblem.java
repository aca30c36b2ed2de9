package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.Rule;

import org.eclipse.gef.commands.Command;

/**
 * Warning for a link with a role bounded to 1, when no NAC bundles the link's deletion.
 */
public class EdgeDeletionProblem implements IRuleProblem {

	private Rule rule;
	private Link link;
	
	public EdgeDeletionProblem(Rule rule, Link link) {
		this.rule = rule;
		this.link = link;
	}

	public String getMessage() {
		String msg = "Link between instances of \"" 
			+ link.getSource().eClass().getName() + "\" and \""
			+ link.getTarget().eClass().getName() + "\" might be " 
			+ "deleted implicitly in the rule \"" + this.rule.getName() + "\".";
		return msg;
	}


	public Command getQuickFix() {
		Command quickFix = new Command() {
			public void execute() {
				redo();
			}
			
			public void redo() {
			}
			
			public void undo() {
			}
		};
		
		return quickFix;
	}


	public Rule getRule() {
		return rule;
	}


	public Object getSourceOfProblem() {
		return link;
	}


	public int getSeverity() {
		return SEVERITY_WARNING;
	}


	public String getLocation() {
		// Location reads as rule, source class and source reference, e.g. "R: Node.next".
		return rule.getName() + ": " + link.getSource().eClass().getName() 
				+ "." + link.getSourceRef().getName();

	}
}
