/*
 * Error-level rule problem for a property whose expression failed to parse; it keeps the parser's
 * error text and appends it to a message naming the expression, the attribute and the owning
 * class.
 */
package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import org.eclipse.gef.commands.Command;

public class PropertyParseProblem implements IRuleProblem {

	private Rule rule;
	private Property property;
	private String errorMsg;
	
	public PropertyParseProblem(Rule rule, Property property, 
			String errorMsg) {

		this.rule = rule;
		this.property = property;
		this.errorMsg = errorMsg;
	}

	/**
	 * The expression and attribute are quoted but the class name is not; errorMsg follows a period
	 * and a space exactly as given.
	 */
	public String getMessage() {
		return "Error parsing expression \"" 
			+ property.getExpression() + "\" for "
			+ "attribute \"" + property.getFeature().getName() 
			+ "\" in class " + property.getObject().eClass().getName() + ". "
			+ errorMsg; 
	}


	public Command getQuickFix() {
		return null;
	}


	public Rule getRule() {
		return rule;
	}


	public Object getSourceOfProblem() {
		return property;
	}


	public int getSeverity() {
		return SEVERITY_ERROR;
	}


	public String getLocation() {
		return rule.getName() + ": " + property.getObject().eClass().getName() 
				+ "." + property.getFeature().getName();
	}
}
