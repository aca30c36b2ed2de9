/*
 * Adds or removes a property that binds one attribute of one object in a rule, undoably. The
 * deleteProperty flag picks the mode. In add mode execute creates new properties; in delete mode
 * it collects the existing matching one. Redo and undo then add or remove that collection in
 * opposite directions. Rule, object and attribute must be set before execute.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class TogglePropertyCommand extends Command {
	Rule rule;
	EObject object;
	List<Property> properties;
	EAttribute attribute;
	boolean deleteProperty = false;
	
	public TogglePropertyCommand() {
		super();
	}
	
	public boolean canExecute() {
		if(attribute==null || object==null || rule==null) {
			return false;
		}
		// The attribute must belong to the object's class, inherited attributes included.
		if(!object.eClass().getEAllAttributes().contains(attribute)) {
			return false;
		}
		if(deleteProperty) {
			if(findProperty(object,attribute)==null) {
				return false;
			}
		}
		return true;
	}
	
	public void execute() {
		// A fresh list on each execute, so a repeated run never reuses properties from an earlier
		// one.
		properties = new Vector<Property>();
		if(!deleteProperty) {
			List<EObject> objects = findObjects(object);
			for(int i=0;i<objects.size();i++) {
				Property property = EMTFactory.eINSTANCE.createProperty();
				property.setFeature(attribute);
				property.setObject(objects.get(i));
				properties.add(property);
			}
		}
		else {
			Property property = findProperty(object, attribute);
			if(property!=null)
				properties.add(property);
		}
		redo();
	}
	public void redo() {
		if(deleteProperty) {
			rule.getProperties().removeAll(properties);
		}
		else {
			rule.getProperties().addAll(properties);
		}
	}
	public void undo() {
		if(deleteProperty) {
			rule.getProperties().addAll(properties);
		}
		else {
			rule.getProperties().removeAll(properties);
		}
	}
	
	/**
	 * Matches by identity of both object and feature and returns the first hit.
	 */
	private Property findProperty(EObject object, EAttribute attribute) {
		for(int i=0;i<rule.getProperties().size();i++) {
			Property property = rule.getProperties().get(i);
			if(property.getObject()==object && property.getFeature() == attribute) {
				return property;
			}
		}
		return null;
	}
	
	/**
	 * Yields a one-element list holding just the given object, so add mode creates exactly one
	 * property.
	 */
	private List<EObject> findObjects(EObject object) {
		List<EObject> objects = new Vector<EObject>();
		objects.add(object);
		return objects;
	}
	
	public boolean propertyExists() {
		if(object!=null && attribute!=null && findProperty(object,attribute)!=null) {
			return true;	
		}
		return false;
	}

	
	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public void setAttribute(EAttribute attribute) {
		this.attribute = attribute;
	}

	public void setObject(EObject object) {
		this.object = object;
	}

	public void setDeleteProperty(boolean deleteProperty) {
		this.deleteProperty = deleteProperty;
	}
	/**
	 * Needs object and attribute to be set, since both names go into the label, e.g. 'Set
	 * Attribute Person.name'.
	 */
	public String getLabel() {
		return new StringBuilder("Set Attribute ")
		.append(object.eClass().getName())
		.append(".")
		.append(attribute.getName())
		.toString();
	}
}
