/*
 * Pairs one origin EObject with one image EObject, as held in a Rule's mappings.
 */
package de.velsarex.emt.model;

import org.eclipse.emf.ecore.EObject;

public interface Mapping extends EObject {

	EObject getOrigin();

	void setOrigin(EObject value);

	EObject getImage();

	void setImage(EObject value);

}
