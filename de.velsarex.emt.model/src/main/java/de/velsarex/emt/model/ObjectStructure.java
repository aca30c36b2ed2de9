/*
 * Common base of LHS, RHS, NAC and StartStructure, holding two EObject lists: objects and
 * allObjects.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ObjectStructure extends EObject {

	EList<EObject> getObjects();

	EList<EObject> getAllObjects();

}
