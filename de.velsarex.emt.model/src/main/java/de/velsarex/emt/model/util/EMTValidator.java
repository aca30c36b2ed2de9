package de.velsarex.emt.model.util;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Validates a new or loaded transformation and brings it up to date with what the editor
 * expects: a start structure, a LHS and RHS for every rule, every nested object listed in its
 * structure's allObjects, one class diagram for each imported package and one object diagram for
 * each object structure.
 */
public class EMTValidator {

	/**the transformation kept up to date*/
	private Transformation transformation;

	public EMTValidator(Transformation transformation) {
		this.transformation = transformation;
	}

	/**
	 * Adds what is missing and drops the diagrams whose package or object structure is no longer
	 * part of the transformation, as well as a second diagram for the same one.
	 */
	public void validate() {
		EMTFactory factory = EMTFactory.eINSTANCE;
		// The start structure is made first, so the structure list built below never holds a null
		// start structure.
		if (transformation.getStartStructure() == null) {
			transformation.setStartStructure(factory.createStartStructure());
		}
		List<ObjectStructure> structures = new Vector<ObjectStructure>();
		structures.add(transformation.getStartStructure());
		for (Rule rule : transformation.getRules()) {
			if (rule.getLHS() == null) rule.setLHS(factory.createLHS());
			if (rule.getRHS() == null) rule.setRHS(factory.createRHS());
			structures.add(rule.getLHS());
			structures.add(rule.getRHS());
			structures.addAll(rule.getNAC());
		}

		for (ObjectStructure structure : structures) {
			// With false, proxies are not resolved while walking the contents.
			for (TreeIterator<EObject> it = EcoreUtil.<EObject>getAllContents(structure.getObjects(), false); it.hasNext();) {
				EObject object = it.next();
				// The contains check keeps allObjects free of duplicates, so a second run of
				// validate adds nothing.
				if (!structure.getAllObjects().contains(object)) structure.getAllObjects().add(object);
			}
		}

		// what is left in these lists after the walk over the diagrams has no diagram yet
		List<EPackage> packages = new Vector<EPackage>(transformation.getPackages());
		List<ObjectStructure> undrawn = new Vector<ObjectStructure>(structures);
		for (Iterator<Diagram> it = transformation.getDiagrams().iterator(); it.hasNext();) {
			Diagram diagram = it.next();
			// remove returns false both when the package or structure is gone and when an earlier
			// diagram already took it, and either way the diagram is dropped. Every diagram that
			// is not a ClassDiagram is cast to ObjectDiagram.
			boolean current = diagram instanceof ClassDiagram
					? packages.remove(((ClassDiagram) diagram).getEPackage())
					: undrawn.remove(((ObjectDiagram) diagram).getObjectStructure());
			if (!current) it.remove();
		}
		for (EPackage epackage : packages) {
			ClassDiagram diagram = factory.createClassDiagram();
			diagram.setEPackage(epackage);
			transformation.getDiagrams().add(diagram);
		}
		for (ObjectStructure structure : undrawn) {
			ObjectDiagram diagram = factory.createObjectDiagram();
			diagram.setObjectStructure(structure);
			transformation.getDiagrams().add(diagram);
		}
	}

	/**
	 * Replaces the objects of the object structures that are instances of a static package, such
	 * as Ecore's, by instances of the dynamic package of the same nsURI that the transformation
	 * imports.
	 */
	public void replaceStaticObjects() {
		new DynamicPackageLoader(transformation).replaceObjects();
	}
}
