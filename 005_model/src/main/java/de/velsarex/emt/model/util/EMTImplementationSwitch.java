package de.velsarex.emt.model.util;

import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Lets users switch between dynamic and static implementations of the EMT and any other ecore model.
 * Basically allows to change all ObjectStructures to instances of a new implementation of a given ecore model.
 * Attention: Use only when you are very sure about your implementations of the ecore models. Passing two
 * different implementations of one ecore model to this switcher may result in inconsistent objects. 
 *
 */

// TODO: replace dynamic instances in EMT instance models by instances of the static implementation of the EMT

public class EMTImplementationSwitch {

	/**
	 * @param oldTransformation the EMT transformation to be modified
	 * @param newPackages the new (static) ecore package arrangement 
	 */

	public static void replaceAll(Transformation oldTransformation, List<EPackage> newPackages) {
		// The package list of the transformation is rewritten in place here, before any rule is
		// touched. The returned map is the only way replaceObjects finds a new package for an old
		// one.
		HashMap<EPackage, EPackage> replacedPackages = replacePackages(oldTransformation.getPackages(), newPackages);
		for (int i = 0; i < oldTransformation.getRules().size(); i++) {
			Rule rule = oldTransformation.getRules().get(i);
			replaceObjects(rule.getLHS(), replacedPackages);
			replaceObjects(rule.getRHS(), replacedPackages);
			for (int j = 0; j < rule.getNAC().size(); j++) {
				ObjectStructure nac = rule.getNAC().get(j);
				replaceObjects(nac, replacedPackages);
			}
		}
	}
	
	/**
	 * Swaps each package in oldPackages for the new package with the same nsURI. If several new
	 * packages share that nsURI, the last one in newPackages wins. A package with no match stays
	 * in place. Every new package must have a non-null nsURI.
	 */
	private static HashMap<EPackage, EPackage> replacePackages(List<EPackage> oldPackages, List<EPackage> newPackages) {
		HashMap<EPackage, EPackage> replacements = new HashMap<EPackage, EPackage>();
		for (int i = 0; i < oldPackages.size(); i++) {
			EPackage oldPackage = oldPackages.get(i);
			String oldNsURI = oldPackage.getNsURI();
			for (int j = 0; j < newPackages.size(); j++) {
				EPackage newPackage = newPackages.get(j);
				if (newPackage.getNsURI().equals(oldNsURI)) {
					oldPackages.set(i, newPackages.get(j));
					replacements.put(oldPackage, newPackage);
				}
			}
		}
		return replacements;
	}

	/**
	 * Works in two passes. All replacement objects are created before any feature is copied, so a
	 * reference to an object later in the list can still be mapped.
	 */
	private static void replaceObjects(ObjectStructure os, HashMap<EPackage, EPackage> replacedPackages) {
		HashMap<EObject, EObject> replacedObjects = new HashMap<EObject, EObject>();
		for (int i = 0; i < os.getObjects().size(); i++) {
			EObject oldObject = os.getObjects().get(i);
			EPackage oldPackage = oldObject.eClass().getEPackage();
			EPackage newPackage = replacedPackages.get(oldPackage);
			if (newPackage != null) {
				// The new package must contain a classifier with the old class's name, and it must
				// be an EClass.
				EClass newClass = (EClass) newPackage.getEClassifier(oldObject.eClass().getName());
				EObject newObject = newPackage.getEFactoryInstance().create(newClass);
				replacedObjects.put(oldObject, newObject);
				os.getObjects().set(i, newObject);
			}
		}
		Iterator entries = replacedObjects.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			EObject oldObject = (EObject) entry.getKey();
			EObject newObject = (EObject) entry.getValue();
			// Attribute values are taken over from the old object as returned by eGet.
			List attributes = oldObject.eClass().getEAllAttributes();
			for (int i = 0; i < attributes.size(); i++) {
				EAttribute attr = (EAttribute) attributes.get(i);
				newObject.eSet(newObject.eClass().getEStructuralFeature(attr.getName()), oldObject.eGet(attr));
			}
			List references = oldObject.eClass().getEAllReferences();
			for (int i = 0; i < references.size(); i++) {
				EReference ref = (EReference) references.get(i);
				// Reference targets are looked up in the old-to-new map, so the new objects point
				// at the replacements, not at the old objects.
				EStructuralFeature newRef = newObject.eClass().getEStructuralFeature(ref.getName());
				if (!ref.isMany()) {
					newObject.eSet(newRef, replacedObjects.get(oldObject.eGet(ref)));
					continue;
				}
				for (Object target : (List) oldObject.eGet(ref)) {
					if (replacedObjects.containsKey(target)) ((List) newObject.eGet(newRef)).add(replacedObjects.get(target));
				}
			}
		}
	}
	
}
