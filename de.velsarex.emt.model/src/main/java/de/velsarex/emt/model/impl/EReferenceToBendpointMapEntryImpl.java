/*
 * Holds one key/value pair of an EMF map from an EReference to a list of draw2d bendpoints. The
 * key is a resolving reference with SET and RESOLVE notifications. The value is a list owned by
 * this entry, created on first access and never replaced, so eSet, eUnset and setValue change its
 * contents instead of swapping it. The reflective methods switch on the feature ID, the
 * BasicEMap.Entry methods delegate to the typed accessors, and the key's hash is cached once
 * computed.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;

import java.util.Collection;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;

/**
 * An implementation of the model object '<em><b>EReference To Bendpoint Map Entry</b></em>':
 * the bendpoints of one reference in a class diagram.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getTypedKey <em>Key</em>} (feature 0)</li>
 * <li>{@link #getTypedValue <em>Value</em>} (feature 1)</li>
 * </ul>
 * </p>
 */
public class EReferenceToBendpointMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<EReference, EList<AbsoluteBendpoint>> {
	/**
	 * The cached value of the '{@link #getTypedKey() <em>Key</em>}' reference.
	 */
	protected EReference key;

	/**
	 * The cached value of the '{@link #getTypedValue() <em>Value</em>}' attribute list.
	 */
	protected EList<AbsoluteBendpoint> value;

	/**
	 * The hash of the key, -1 until computed.
	 */
	protected int hash = -1;

	protected EReferenceToBendpointMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.EREFERENCE_TO_BENDPOINT_MAP_ENTRY;
	}

	public EReference getTypedKey() {
		// On first read a proxy key is replaced by what eResolveProxy returns. A RESOLVE
		// notification goes out only when that object differs and adapters are listening.
		if (key != null && key.eIsProxy()) {
			final InternalEObject oldKey = (InternalEObject) key;
			key = (EReference) eResolveProxy(oldKey);
			if (key != oldKey && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY, oldKey, key));
			}
		}
		return key;
	}

	public EReference basicGetTypedKey() {
		return key;
	}

	public void setTypedKey(final EReference newKey) {
		final EReference oldKey = key;
		key = newKey;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY, oldKey, key));
		}
	}

	public EList<AbsoluteBendpoint> getTypedValue() {
		// Created lazily as an EDataTypeEList owned by this entry under the value feature ID, so
		// adding or removing bendpoints notifies this entry's adapters. Every later call returns
		// the same list.
		if (value == null) {
			value = new EDataTypeEList<AbsoluteBendpoint>(AbsoluteBendpoint.class, this, EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE);
		}
		return value;
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY:
			if (resolve) {
				return getTypedKey();
			}
			// With resolve false, the stored key, possibly a proxy, is returned unresolved.
			return basicGetTypedKey();
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE:
			return getTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY:
			setTypedKey((EReference) newValue);
			return;
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE:
			// The list is cleared and refilled rather than replaced, so anyone holding the list
			// sees the new bendpoints. A value of two points applied to a list of three leaves
			// exactly those two.
			getTypedValue().clear();
			getTypedValue().addAll((Collection<? extends AbsoluteBendpoint>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY:
			setTypedKey((EReference) null);
			return;
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE:
			// Unsetting empties the list but keeps it, so eIsSet then reports false.
			getTypedValue().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY:
			return key != null;
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE:
			// An empty list counts as unset, the same as a list never created. Reading the value
			// through getTypedValue creates the list but still leaves this false.
			return value != null && !value.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int getHash() {
		if (hash == -1) {
			// The hash comes from the resolved key: a null key gives 0, and -1 means not yet
			// computed.
			final Object theKey = getKey();
			hash = theKey == null ? 0 : theKey.hashCode();
		}
		return hash;
	}

	@Override
	public void setHash(final int hash) {
		// The owning map can store its own hash here.
		this.hash = hash;
	}

	@Override
	public EReference getKey() {
		return getTypedKey();
	}

	@Override
	public void setKey(final EReference key) {
		setTypedKey(key);
	}

	@Override
	public EList<AbsoluteBendpoint> getValue() {
		return getTypedValue();
	}

	@Override
	public EList<AbsoluteBendpoint> setValue(final EList<AbsoluteBendpoint> value) {
		final EList<AbsoluteBendpoint> oldValue = getValue();
		// Like eSet, this copies the elements into the owned list instead of keeping the argument.
		getTypedValue().clear();
		getTypedValue().addAll(value);
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	public EMap<EReference, EList<AbsoluteBendpoint>> getEMap() {
		// Null when the entry is not contained. Otherwise the container's value for the
		// containment feature is cast to the map.
		final EObject container = eContainer();
		return container == null ? null : (EMap<EReference, EList<AbsoluteBendpoint>>) container.eGet(eContainmentFeature());
	}

} // EReferenceToBendpointMapEntryImpl
