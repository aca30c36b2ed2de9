/*
 * Stores a diagram's single reference to an object structure and exposes it both through typed
 * accessors and through the reflective methods that EMF calls by feature ID. Setting the reference
 * only replaces the field, so the structure keeps its own container. getObjectStructure swaps an
 * unresolved proxy for the loaded object on access and reports that with a RESOLVE notification,
 * while basicGetObjectStructure returns the field as stored. Feature IDs other than the object
 * structure go to the superclass.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Object Diagram</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.ObjectDiagramImpl#getObjectStructure
 * <em>Object Structure</em>} (feature 2)
 * </li>
 * </ul>
 * </p>
 */
public class ObjectDiagramImpl extends DiagramImpl implements ObjectDiagram {
	/**
	 * The cached value of the '{@link #getObjectStructure() <em>Object Structure</em>}'
	 * reference: the start structure, LHS, RHS or NAC this diagram shows.
	 */
	protected ObjectStructure objectStructure;

	protected ObjectDiagramImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.OBJECT_DIAGRAM;
	}

	@Override
	public ObjectStructure getObjectStructure() {
		// eResolveProxy loads the proxy's target. When the target cannot be found the proxy itself
		// comes back, the field stays the same and no notification is sent.
		if (objectStructure != null && objectStructure.eIsProxy()) {
			final InternalEObject oldObjectStructure = (InternalEObject) objectStructure;
			objectStructure = (ObjectStructure) eResolveProxy(oldObjectStructure);
			if (objectStructure != oldObjectStructure && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE,
						oldObjectStructure, objectStructure));
			}
		}
		return objectStructure;
	}

	/**
	 * eGet uses this when resolve is false, so reading the value this way never loads another
	 * resource.
	 */
	public ObjectStructure basicGetObjectStructure() {
		return objectStructure;
	}

	@Override
	public void setObjectStructure(final ObjectStructure newObjectStructure) {
		final ObjectStructure oldObjectStructure = objectStructure;
		objectStructure = newObjectStructure;
		// The SET notification goes out even when the new value is the same object as the old one.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE,
					oldObjectStructure, objectStructure));
		}
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE:
			if (resolve) {
				return getObjectStructure();
			}
			return basicGetObjectStructure();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE:
			setObjectStructure((ObjectStructure) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE:
			setObjectStructure((ObjectStructure) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.OBJECT_DIAGRAM__OBJECT_STRUCTURE:
			// Tests the raw field, so an unresolved proxy already counts as set.
			return objectStructure != null;
		}
		return super.eIsSet(featureID);
	}

} // ObjectDiagramImpl
