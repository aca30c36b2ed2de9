/*
 * Picks the property source class for a selected model object by testing the specific types before
 * falling back to the generic EObject source, and returns null for any other object.
 */
package de.velsarex.emt.gui.properties;

import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.ui.views.properties.IPropertySource;

public class PropertySourceFactory {

	public static IPropertySource getPropertySource(Object model){
		if(model instanceof Rule){
			return new RulePropertySource((Rule)model);
		}
		else if(model instanceof EPackage){
			return new EPackagePropertySource((EPackage)model);
		}
		else if(model instanceof EClassifier){
			return new EClassifierPropertySource((EClassifier)model);
		}
		else if (model instanceof Property) {
			return new PropertyPropertySource((Property) model);
		}
		else if(model instanceof EObject)
			return new EObjectPropertySource((EObject)model);
		else return null;
	}
}
