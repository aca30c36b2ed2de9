package de.velsarex.emt.gui.properties;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only source for an object of a rule or start structure: its class and the values of all
 * its attributes. Attribute values of rules are edited as properties, so set and reset do nothing.
 */
public class EObjectPropertySource implements IPropertySource {

	static final String CLASS = "Class";

	private EObject eobject;

	public EObjectPropertySource(EObject eobject) {
		this.eobject = eobject;
	}

	public Object getEditableValue() {
		return eobject;
	}

	/**
	 * The class comes first, then one descriptor per attribute, with the attribute as its id.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<EAttribute> attributes = eobject.eClass().getEAllAttributes();
		// There is one slot more than there are attributes, for the class entry at index 0. For
		// example, 3 attributes give 4 descriptors.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[attributes.size() + 1];
		descriptors[0] = new PropertyDescriptor(CLASS, CLASS);
		for (int i = 0; i < attributes.size(); i++) {
			descriptors[i + 1] = new PropertyDescriptor(attributes.get(i), attributes.get(i).getName());
		}
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		Object value = null;
		// CLASS is matched by reference, so only the constant handed out in the descriptors
		// matches, not an equal string.
		if (id == CLASS)
			value = eobject.eClass().getName();
		else if (id instanceof EAttribute && eobject.eClass().getEAllAttributes().contains(id))
			value = eobject.eGet((EAttribute) id);
		// Unset values and unknown ids are shown as an empty string.
		return value != null ? value.toString() : "";
	}

	public boolean isPropertySet(Object id) {
		// Attributes not belonging to this object's class report unset. The class entry always
		// counts as set.
		if (id instanceof EAttribute && eobject.eClass().getEAllAttributes().contains(id))
			return eobject.eIsSet((EAttribute) id);
		return id == CLASS;
	}

	/**
	 * Reset and set do nothing, because this source is read-only.
	 */
	public void resetPropertyValue(Object id) {

	}

	public void setPropertyValue(Object id, Object value) {

	}
}
