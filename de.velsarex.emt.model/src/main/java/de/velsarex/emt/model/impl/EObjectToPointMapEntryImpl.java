/*
 * Holds one key/value pair of an EMF map from any EObject to a draw2d Point. The typed accessors
 * store the fields and send SET or RESOLVE notifications. The reflective eGet, eSet, eUnset and
 * eIsSet switch on the feature ID and call those accessors, and the BasicEMap.Entry methods
 * delegate to them as well, so the map and the reflective API see one state. The key's hash is
 * computed once from the resolved key and cached in the hash field, unless the map sets it.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>EObject To Point Map Entry</b></em>': the
 * position of one object or classifier in a diagram.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getTypedKey <em>Key</em>} (feature 0)</li>
 * <li>{@link #getTypedValue <em>Value</em>} (feature 1)</li>
 * </ul>
 * </p>
 */
public class EObjectToPointMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<EObject, Point> {
	/**
	 * The cached value of the '{@link #getTypedKey() <em>Key</em>}' reference.
	 */
	protected EObject key;

	/**
	 * The value's default is null: eUnset restores it, and eIsSet reports the value as set
	 * whenever it differs from null.
	 */
	protected static final Point VALUE_EDEFAULT = null;

	protected Point value = VALUE_EDEFAULT;

	/**
	 * The hash of the key, -1 until computed.
	 */
	protected int hash = -1;

	protected EObjectToPointMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.EOBJECT_TO_POINT_MAP_ENTRY;
	}

	public EObject getTypedKey() {
		// A proxy key is resolved on first read and the field is replaced by the result. A RESOLVE
		// notification goes out only when resolution produced a different object and adapters are
		// listening.
		if (key != null && key.eIsProxy()) {
			final InternalEObject oldKey = (InternalEObject) key;
			key = eResolveProxy(oldKey);
			if (key != oldKey && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY, oldKey, key));
			}
		}
		return key;
	}

	/**
	 * Returns the stored key without resolving it; eGet uses this when asked not to resolve.
	 */
	public EObject basicGetTypedKey() {
		return key;
	}

	public void setTypedKey(final EObject newKey) {
		final EObject oldKey = key;
		key = newKey;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY, oldKey, key));
		}
	}

	public Point getTypedValue() {
		return value;
	}

	public void setTypedValue(final Point newValue) {
		final Point oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__VALUE, oldValue, value));
		}
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY:
			if (resolve) {
				return getTypedKey();
			}
			// With resolve false, a key that is still a proxy is returned as it is.
			return basicGetTypedKey();
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__VALUE:
			return getTypedValue();
		}
		// Feature IDs other than key and value are handled by the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY:
			setTypedKey((EObject) newValue);
			return;
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__VALUE:
			setTypedValue((Point) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY:
			setTypedKey((EObject) null);
			return;
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__VALUE:
			setTypedValue(VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__KEY:
			// Tests the raw field, so a key that is still an unresolved proxy counts as set.
			return key != null;
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY__VALUE:
			return value != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int getHash() {
		// Minus one marks the hash as not yet computed, and a null key hashes to 0. A key whose
		// hashCode is exactly -1 is recomputed on every call, with the same result.
		if (hash == -1) {
			final Object theKey = getKey();
			hash = theKey == null ? 0 : theKey.hashCode();
		}
		return hash;
	}

	@Override
	public void setHash(final int hash) {
		this.hash = hash;
	}

	@Override
	public EObject getKey() {
		return getTypedKey();
	}

	@Override
	public void setKey(final EObject key) {
		setTypedKey(key);
	}

	@Override
	public Point getValue() {
		return getTypedValue();
	}

	@Override
	public Point setValue(final Point value) {
		// Returns the previous value, as Map.Entry requires.
		final Point oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	public EMap<EObject, Point> getEMap() {
		// An entry that is not contained in any object has no map and yields null. Otherwise the
		// container's value for the containment feature is cast to the map.
		final EObject container = eContainer();
		return container == null ? null : (EMap<EObject, Point>) container.eGet(eContainmentFeature());
	}

} // EObjectToPointMapEntryImpl
