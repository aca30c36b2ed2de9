/*
 * Lets the Eclipse properties view show and edit a rule's name and layer as text entries. Ids are
 * compared with the two constants by identity, so each accessor acts only on the exact objects
 * given out as descriptor ids.
 */
package de.velsarex.emt.gui.properties;

import de.velsarex.emt.model.Rule;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class RulePropertySource implements IPropertySource {
	
	private static final String NAME_FIELD = "Name";
	private static final String LAYER_FIELD = "Layer";
	
	private Rule rule;

	public RulePropertySource(Rule rule) {
		this.rule = rule;
	}

	public Object getEditableValue() {
		return rule;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Collection descriptors = new Vector();
		descriptors.add(new TextPropertyDescriptor(NAME_FIELD, NAME_FIELD));
		descriptors.add(new TextPropertyDescriptor(LAYER_FIELD, LAYER_FIELD));
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {
		Object result = null;
		if (id == NAME_FIELD)
			result = rule.getName();
		if (id == LAYER_FIELD)
			result = new Integer(rule.getLayer()).toString();
		return result != null ? result : "";
	}
	
	public boolean isPropertySet(Object id) {
		// A name counts as set only when it is non-null and non-empty, while the layer, being an
		// int, always counts as set.
		if (id == NAME_FIELD)
			if (rule.getName() != null && !rule.getName().equals(""))
				return true;
			else return false;
		if (id == LAYER_FIELD)
			return true;
		return false;
	}

	public void resetPropertyValue(Object id) {
		if (id == NAME_FIELD)
			rule.setName((String)null);
		if (id == LAYER_FIELD)
			rule.setLayer(0);
	}

	public void setPropertyValue(Object id, Object value) {
		if (id == NAME_FIELD)
			rule.setName((String)value);
		if (id == LAYER_FIELD) {
			try {
				// The text is parsed as a decimal int, e.g. "12" sets the layer to 12 and "-5"
				// sets it to -5.
				rule.setLayer(Integer.parseInt((String)value));
			} catch (NumberFormatException e) {
				// text that is no int is rejected and the layer stays as it is
			}
		}
	}
}
