/*
 * Sets the expression of one rule property, undoably, and remembers the previous expression on
 * execute.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.Property;

import org.eclipse.gef.commands.Command;

public class SetPropertyCommand extends Command {
	Property property;
	String oldValue, newValue;
	
	public SetPropertyCommand() {
		super();
	}
	public void execute() {
		oldValue = property.getExpression();
		// An empty string is stored as null, so clearing the field removes the expression.
		// newValue must be set before execute.
		if(newValue.equals(""))
			newValue=null;
		redo();
	}
	public void redo() {
		property.setExpression(newValue);
	}
	public void undo() {
		property.setExpression(oldValue);
	}
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}
	public void setProperty(Property property) {
		this.property = property;
	}
	
	public String getLabel() {
		return new StringBuilder("Set Attribute ")
			.append(property.getObject().eClass().getName())
			.append(".")
			.append(property.getFeature().getName())
			.toString();
	}
}
