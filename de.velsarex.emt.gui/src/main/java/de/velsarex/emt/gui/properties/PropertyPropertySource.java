/*
 * Edits one model property's expression as a single text entry in the Eclipse properties view. The
 * property's feature serves as the descriptor id, and the feature's name serves as the label. Each
 * accessor compares the given id with that feature by identity and ignores any other id.
 */
package de.velsarex.emt.gui.properties;

import de.velsarex.emt.model.Property;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class PropertyPropertySource implements IPropertySource {
	
	Property property;
	
	public PropertyPropertySource(Property property) {
		this.property = property;
	}

	public Object getEditableValue() {
		return property;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor descriptor = new TextPropertyDescriptor(getID(),
				getName());
		return new IPropertyDescriptor[] { descriptor };
	}

	public Object getPropertyValue(Object id) {
		if (id != getID()) {
			return null;
		} else {
			// A null expression is shown as empty text rather than as null.
			return (property.getExpression() == null ? "" : property.getExpression());
		}
	}

	public boolean isPropertySet(Object id) {
		if (id != getID()) {
			return false;
		} else {
			// Both null and the empty string count as unset.
			if(property.getExpression() == null || property.getExpression().equals(""))
				return false;
			else return true;
		}
	}

	public void resetPropertyValue(Object id) {
		if (id != getID()) {
			return;
		} else {
			property.setExpression(null);
		}
	}

	public void setPropertyValue(Object id, Object value) {
		if (id != getID()) {
			return;
		} else {
				property.setExpression((String)value);
		}

	}

	private Object getID() {
		return property.getFeature();
	}

	private String getName() {
		return property.getFeature().getName();
	}

}
