package de.velsarex.emt.model.util;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.Transformation;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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
		// The package list of the transformation is rewritten in place first. The objects are then
		// rebuilt by the code that replaces static Ecore objects on load: it rebuilds every object
		// whose package is not the transformation's package of its nsURI, and points the mappings,
		// properties, input objects and positions at the new objects.
		HashMap<EPackage, EPackage> replacedPackages = replacePackages(oldTransformation.getPackages(), newPackages);
		new DynamicPackageLoader(oldTransformation).replaceObjects();
		// A class diagram keeps its classifiers and references, also those of other packages that
		// it shows, as keys. They are looked up by name in the new packages.
		for (Diagram diagram : oldTransformation.getDiagrams()) {
			if (!(diagram instanceof ClassDiagram)) continue;
			ClassDiagram classDiagram = (ClassDiagram) diagram;
			if (replacedPackages.containsKey(classDiagram.getEPackage())) classDiagram.setEPackage(replacedPackages.get(classDiagram.getEPackage()));
			for (EObject classifier : new Vector<EObject>(classDiagram.getPositions().keySet())) {
				classDiagram.getPositions().put(replaceClassifier((EClassifier) classifier, replacedPackages), classDiagram.getPositions().removeKey(classifier));
			}
			for (EReference ref : new Vector<EReference>(classDiagram.getBendpoints().keySet())) {
				EClass eclass = (EClass) replaceClassifier(ref.getEContainingClass(), replacedPackages);
				classDiagram.getBendpoints().put((EReference) eclass.getEStructuralFeature(ref.getName()), classDiagram.getBendpoints().removeKey(ref));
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
	 * Returns the classifier of the same name in the new package of the classifier's package, or
	 * the classifier itself if its package was not replaced.
	 */
	private static EClassifier replaceClassifier(EClassifier classifier, HashMap<EPackage, EPackage> replacedPackages) {
		EPackage newPackage = replacedPackages.get(classifier.getEPackage());
		return newPackage == null ? classifier : newPackage.getEClassifier(classifier.getName());
	}
	
}
