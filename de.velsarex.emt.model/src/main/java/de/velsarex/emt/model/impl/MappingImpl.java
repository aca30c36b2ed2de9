/*
 * Pairs two arbitrary model objects, an origin and an image, as plain non-containment references.
 * Each getter resolves a proxy on first read and caches the result, while the basicGet methods
 * return the stored value untouched. The reflective eGet picks between the two according to its
 * resolve flag. Setting a reference changes only this object and notifies its listeners; the
 * referenced objects are not updated.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Mapping;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Mapping</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.MappingImpl#getOrigin <em>Origin</em>}
 * (feature 0)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.MappingImpl#getImage <em>Image</em>}
 * (feature 1)
 * </li>
 * </ul>
 * </p>
 */
public class MappingImpl extends EObjectImpl implements Mapping {
	/**
	 * The cached value of the '{@link #getOrigin() <em>Origin</em>}' reference.
	 * 
	 * @see #getOrigin()
	 */
	protected EObject origin;

	/**
	 * The cached value of the '{@link #getImage() <em>Image</em>}' reference.
	 * 
	 * @see #getImage()
	 */
	protected EObject image;

	protected MappingImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.MAPPING;
	}

	@Override
	public EObject getOrigin() {
		// A resolved proxy replaces the field, so resolution happens only once. RESOLVE is sent
		// only if a different object came back, which does not happen when the proxy cannot be
		// resolved.
		if (origin != null && origin.eIsProxy()) {
			final InternalEObject oldOrigin = (InternalEObject) origin;
			origin = eResolveProxy(oldOrigin);
			if (origin != oldOrigin) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							EMTPackage.MAPPING__ORIGIN, oldOrigin, origin));
				}
			}
		}
		return origin;
	}

	/**
	 * May return an unresolved proxy; eGet uses it when resolve is false.
	 */
	public EObject basicGetOrigin() {
		return origin;
	}

	@Override
	public void setOrigin(final EObject newOrigin) {
		// A SET notification goes out on every call, even when the value does not change.
		final EObject oldOrigin = origin;
		origin = newOrigin;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.MAPPING__ORIGIN, oldOrigin, origin));
		}
	}

	@Override
	public EObject getImage() {
		// Applies the same resolution rule as getOrigin, this time to the image.
		if (image != null && image.eIsProxy()) {
			final InternalEObject oldImage = (InternalEObject) image;
			image = eResolveProxy(oldImage);
			if (image != oldImage) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							EMTPackage.MAPPING__IMAGE, oldImage, image));
				}
			}
		}
		return image;
	}

	public EObject basicGetImage() {
		return image;
	}

	@Override
	public void setImage(final EObject newImage) {
		final EObject oldImage = image;
		image = newImage;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.MAPPING__IMAGE, oldImage, image));
		}
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.MAPPING__ORIGIN:
			// With resolve false, the stored value is returned as is, whether or not it is a
			// proxy.
			if (resolve) {
				return getOrigin();
			}
			return basicGetOrigin();
		case EMTPackage.MAPPING__IMAGE:
			if (resolve) {
				return getImage();
			}
			return basicGetImage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.MAPPING__ORIGIN:
			setOrigin((EObject) newValue);
			return;
		case EMTPackage.MAPPING__IMAGE:
			setImage((EObject) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.MAPPING__ORIGIN:
			setOrigin((EObject) null);
			return;
		case EMTPackage.MAPPING__IMAGE:
			setImage((EObject) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.MAPPING__ORIGIN:
			// Tests the raw field, so an unresolved proxy counts as set.
			return origin != null;
		case EMTPackage.MAPPING__IMAGE:
			return image != null;
		}
		return super.eIsSet(featureID);
	}

}
