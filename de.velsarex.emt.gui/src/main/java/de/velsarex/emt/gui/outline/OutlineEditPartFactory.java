/*
 * Picks the tree edit part class for each model object in the outline of one transformation. The
 * transformation itself, and objects in its rule or package lists, are matched by identity or
 * membership. Everything else is matched by runtime type, from the more specific types down to
 * EObject. Unrecognised objects are reported on standard error and get null.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.models.Folder;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class OutlineEditPartFactory implements EditPartFactory {
	
	private Transformation transformation;
	
	public OutlineEditPartFactory(Transformation transformation) {
		this.transformation = transformation;
	}

	/**
	 * Order matters: Folder and the Ecore types are all EObjects, so the EObject branch must come
	 * last. An EPackage that is not in the transformation's package list falls through to
	 * EObjectEditPart.
	 */
	public EditPart createEditPart(EditPart context, Object model) {
    	if(transformation == model) {
    		return new TransformationEditPart(transformation);
    	} else if(transformation.getRules().contains(model)) {	    
	    	return new RuleEditPart((Rule)model);
	    } else if(transformation.getPackages().contains(model)) {	    
	    	return new PackageEditPart((EPackage)model);
	    } else if(model instanceof ObjectStructure) {
	    	return new ObjectStructureEditPart((ObjectStructure)model);
	    } else if(model instanceof Folder) {
	    	return new FolderEditPart((Folder)model);
	    } else if(model instanceof EClassifier) {
	    	return new EClassifierEditPart((EClassifier)model);
	    } else if(model instanceof EReference) {
	    	return new EReferenceEditPart((EReference)model);
	    } else if(model instanceof EAttribute) {
	    	return new EAttributeEditPart((EAttribute)model);	    
	    } else if(model instanceof EEnumLiteral) {
	    	return new EEnumLiteralEditPart((EEnumLiteral)model);	    	
	    } else if(model instanceof EObject) {
	    	return new EObjectEditPart((EObject)model);	    	
	    } else {
	    	System.err.println("Unsupported outline model: " + model);
	    	return null;
	    }
	}
}
