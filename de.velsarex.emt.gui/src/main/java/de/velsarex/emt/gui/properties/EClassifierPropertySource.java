/*
 * Shows an EMF classifier's name and instance class name in the Eclipse properties view as two
 * read-only entries. The view first asks for the descriptors and then looks up each value by the
 * descriptor's id.
 */
package de.velsarex.emt.gui.properties;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EClassifierPropertySource implements IPropertySource {
	
	static final String NAME = "Name";
	static final String INSTANCE_NAME = "Instance Class Name";
	
	private EClassifier eclassifier;

	public EClassifierPropertySource(EClassifier eclassifier) {
		this.eclassifier = eclassifier;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Collection descriptors = new Vector();
		// Plain PropertyDescriptors carry no cell editor, so the view shows these entries but
		// cannot edit them.
		descriptors.add(new PropertyDescriptor(NAME, NAME));
		descriptors.add(new PropertyDescriptor(INSTANCE_NAME, INSTANCE_NAME));
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {
		// Ids are compared by identity, so only the constant objects given out as descriptor ids
		// match, and any other id yields null.
		if(id == NAME)
			return eclassifier.getName();
		else if(id == INSTANCE_NAME)
			return eclassifier.getInstanceClassName();
		else return null;
	}

	public boolean isPropertySet(Object id) {
		return true;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		
	}
}
