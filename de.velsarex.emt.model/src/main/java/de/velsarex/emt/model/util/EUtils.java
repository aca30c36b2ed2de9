package de.velsarex.emt.model.util;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Static helpers for navigating transformations and the packages they import.
 * A classifier is external to a package when it is declared in another package, including a
 * subpackage, or is an unresolved proxy.
 */
public class EUtils {

	/**
	 * Returns the classifiers of a package followed by the external classes that its classes
	 * reference or extend, each once. A class diagram shows these, so that references and
	 * generalizations leading out of the package have both ends.
	 * @param epackage the package
	 * @return list of EClassifiers, the package's own first
	 */
	public static List<EClassifier> getAllClassifiers(EPackage epackage) {
		// The copy keeps the package's own classifier list untouched while external classes are
		// appended after it.
		List<EClassifier> result = new Vector<EClassifier>(epackage.getEClassifiers());
		for (EReference ref : getExternalReferences(epackage)) {
			// Each external type is added once: two references to the same class, like "out" and
			// "again" to Target in the tests, yield one entry.
			if (!result.contains(ref.getEType())) result.add(ref.getEType());
		}
		for (EClass eclass : getClassesWithExternalSupertype(epackage)) {
			for (EClass superType : eclass.getESuperTypes()) {
				// The package is checked again because a class with one external supertype may
				// also have supertypes of its own package.
				if (superType.getEPackage() != epackage && !result.contains(superType)) result.add(superType);
			}
		}
		return result;
	}

	/**
	 * Returns the references declared by the package's classes whose type is external.
	 * @param epackage the package
	 * @return list of EReferences
	 */
	public static List<EReference> getExternalReferences(EPackage epackage) {
		List<EReference> result = new Vector<EReference>();
		for (EClassifier classifier : epackage.getEClassifiers()) {
			if (!(classifier instanceof EClass)) continue;
			for (EReference ref : ((EClass) classifier).getEReferences()) {
				// References without a type are skipped, and references to classes of this very
				// package, such as "self", are not external.
				if (ref.getEType() != null && ref.getEType().getEPackage() != epackage) result.add(ref);
			}
		}
		return result;
	}

	/**
	 * Returns the package's classes that have at least one external supertype.
	 * @param epackage the package
	 * @return list of EClasses
	 */
	public static List<EClass> getClassesWithExternalSupertype(EPackage epackage) {
		List<EClass> result = new Vector<EClass>();
		for (EClassifier classifier : epackage.getEClassifiers()) {
			if (!(classifier instanceof EClass)) continue;
			for (EClass superType : ((EClass) classifier).getESuperTypes()) {
				if (superType.getEPackage() != epackage) {
					result.add((EClass) classifier);
					// Stops at the first external supertype so that a class with several is listed
					// once.
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the class diagram of a package.
	 * @param epackage the package shown
	 * @param transformation the transformation holding the diagrams
	 * @return the diagram, or null if the transformation has none for the package
	 */
	public static ClassDiagram getDiagram(EPackage epackage, Transformation transformation) {
		for (Diagram diagram : transformation.getDiagrams()) {
			// The package is compared by identity, so a diagram of an equal copy of the package
			// does not match.
			if (diagram instanceof ClassDiagram && ((ClassDiagram) diagram).getEPackage() == epackage) {
				return (ClassDiagram) diagram;
			}
		}
		return null;
	}

	/**
	 * Returns the rule owning an object structure.
	 * @param structure a LHS, RHS or NAC
	 * @return the rule, or null for the start structure or a structure outside any rule
	 */
	public static Rule getRule(ObjectStructure structure) {
		// Each of these three knows its rule, while the start structure falls through to null.
		if (structure instanceof LHS) return ((LHS) structure).getRule();
		if (structure instanceof RHS) return ((RHS) structure).getRule();
		if (structure instanceof NAC) return ((NAC) structure).getRule();
		return null;
	}
}
