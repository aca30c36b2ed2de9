/*
 * Shows an EMF package's name, namespace prefix and namespace URI in the Eclipse properties view
 * as read-only entries. The same string constants serve as the labels and as the ids used later to
 * look up values.
 */
package de.velsarex.emt.gui.properties;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EPackagePropertySource implements IPropertySource {
	
	static final String NAME = "Name";
	static final String NS_PREFIX = "Ns Prefix";
	static final String NS_URI = "Ns URI";
	
	private EPackage epackage;

	public EPackagePropertySource(EPackage epackage) {
		this.epackage = epackage;
	}

	public Object getEditableValue() {
		return epackage;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Collection descriptors = new Vector();
		descriptors.add(new PropertyDescriptor(NAME, NAME));
		descriptors.add(new PropertyDescriptor(NS_PREFIX, NS_PREFIX));
		descriptors.add(new PropertyDescriptor(NS_URI, NS_URI));
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) { // this is not supposed to
												// return null!
		String value = null;
		// Ids are matched with equals, so an equal string works as well as the constant itself.
		if(id.equals(NAME))
			value = epackage.getName();
		else if(id.equals(NS_URI))
			value = epackage.getNsURI();
		else if(id.equals(NS_PREFIX))
			value = epackage.getNsPrefix();

		// A missing attribute and an unknown id both come back as an empty string, e.g. a package
		// without a prefix shows "" under Ns Prefix.
		return value != null ? value : "";
	}

	public boolean isPropertySet(Object id) {
		return true;
	}

	public void resetPropertyValue(Object id) {

	}

	public void setPropertyValue(Object id, Object value) {

	}
}
