package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.ObjectStructure;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Object Structure</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.ObjectStructureImpl#getObjects <em>Objects</em>}
 * (feature 0)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.ObjectStructureImpl#getAllObjects <em>All Objects</em>}
 * (feature 1)
 * </li>
 * </ul>
 * </p>
 */
public abstract class ObjectStructureImpl extends EObjectImpl implements ObjectStructure {
	/**
	 * The cached value of the '{@link #getObjects() <em>Objects</em>}' containment reference
	 * list: the top-level objects owned by this structure.
	 * 
	 * @see #getObjects()
	 */
	protected EList<EObject> objects;

	/**
	 * The cached value of the '{@link #getAllObjects() <em>All Objects</em>}' reference list:
	 * the top-level objects and the objects nested inside them.
	 * 
	 * @see #getAllObjects()
	 */
	protected EList<EObject> allObjects;

	/**
	 * Features 0 and 1 are defined here. Subclasses number their own features from 2, as LHS and
	 * NAC do.
	 */
	protected ObjectStructureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.OBJECT_STRUCTURE;
	}

	@Override
	public EList<EObject> getObjects() {
		if (objects == null) {
			// Containment without an inverse feature. Adding an object takes it out of its
			// previous container, and the object holds no typed reference back to this structure.
			objects = new EObjectContainmentEList<EObject>(EObject.class, this, EMTPackage.OBJECT_STRUCTURE__OBJECTS);
		}
		return objects;
	}

	@Override
	public EList<EObject> getAllObjects() {
		if (allObjects == null) {
			// Not containment: an object nested in another object keeps that container.
			allObjects = new EObjectResolvingEList<EObject>(EObject.class, this, EMTPackage.OBJECT_STRUCTURE__ALL_OBJECTS);
		}
		return allObjects;
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
			// An object moved into another container leaves the top-level list.
			return ((InternalEList<?>) getObjects()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
			return getObjects();
		case EMTPackage.OBJECT_STRUCTURE__ALL_OBJECTS:
			return getAllObjects();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
			// Clearing first detaches the old objects from this structure before the new ones are
			// added.
			getObjects().clear();
			getObjects().addAll((Collection<? extends EObject>) newValue);
			return;
		case EMTPackage.OBJECT_STRUCTURE__ALL_OBJECTS:
			// Clearing only drops references. The objects stay in whatever containers hold them.
			getAllObjects().clear();
			getAllObjects().addAll((Collection<? extends EObject>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
			// Clearing removes the objects from this containment, which leaves them without a
			// container.
			getObjects().clear();
			return;
		case EMTPackage.OBJECT_STRUCTURE__ALL_OBJECTS:
			getAllObjects().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
			// Checks the field, so a query does not create an empty list. An empty list counts as
			// unset.
			return objects != null && !objects.isEmpty();
		case EMTPackage.OBJECT_STRUCTURE__ALL_OBJECTS:
			return allObjects != null && !allObjects.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // ObjectStructureImpl
