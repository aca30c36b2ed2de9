/*
 * Gathers rules, EPackages, one start structure and diagrams. Rules, the start structure and
 * diagrams each link back to it. It also holds a name, a list of strings for files and a boolean
 * dangling flag.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public interface Transformation extends EObject {

	boolean isDangling();

	void setDangling(boolean value);

	EList<String> getFiles();

	EList<Rule> getRules();

	EList<EPackage> getPackages();

	StartStructure getStartStructure();

	void setStartStructure(StartStructure value);

	EList<Diagram> getDiagrams();

	String getName();

	void setName(String value);

}
