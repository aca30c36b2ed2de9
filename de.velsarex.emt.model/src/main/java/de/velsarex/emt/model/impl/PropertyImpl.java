/*
 * Links an object and one of its structural features to an expression string, as an EMF model
 * object. The object and feature references resolve lazily: their getters replace a stored proxy
 * with the loaded object and report a RESOLVE notification, while basicGetObject and
 * basicGetFeature return the field as stored. Each setter stores the value and, when listeners are
 * attached, sends a SET notification with the old and new value. The reflective eGet, eSet, eUnset
 * and eIsSet methods map the three feature IDs onto these accessors and pass any other ID to the
 * superclass.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Property;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Property</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getObject <em>Object</em>} (feature 0)</li>
 * <li>{@link #getFeature <em>Feature</em>} (feature 1)</li>
 * <li>{@link #getExpression <em>Expression</em>} (feature 2)</li>
 * </ul>
 * </p>
 */
public class PropertyImpl extends EObjectImpl implements Property {
	/**
	 * The cached value of the '{@link #getObject() <em>Object</em>}' reference.
	 */
	protected EObject object;

	/**
	 * The cached value of the '{@link #getFeature() <em>Feature</em>}' reference: the feature of
	 * the object that the expression sets.
	 */
	protected EStructuralFeature feature;

	/**
	 * The expression starts as null and is reset to null, which is what eIsSet treats as unset.
	 */
	protected static final String EXPRESSION_EDEFAULT = null;

	protected String expression = EXPRESSION_EDEFAULT;

	protected PropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.PROPERTY;
	}

	@Override
	public EObject getObject() {
		// Resolution writes back into the field, so after one successful call the proxy is gone
		// and later calls skip this block.
		if (object != null && object.eIsProxy()) {
			final InternalEObject oldObject = (InternalEObject) object;
			object = eResolveProxy(oldObject);
			if (object != oldObject && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.PROPERTY__OBJECT,
						oldObject, object));
			}
		}
		return object;
	}

	public EObject basicGetObject() {
		return object;
	}

	@Override
	public void setObject(final EObject newObject) {
		final EObject oldObject = object;
		object = newObject;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.PROPERTY__OBJECT, oldObject, object));
		}
	}

	@Override
	public EStructuralFeature getFeature() {
		// The feature usually lives in another resource, the metamodel.
		if (feature != null && feature.eIsProxy()) {
			final InternalEObject oldFeature = (InternalEObject) feature;
			// The cast throws ClassCastException if the resolved object is not a structural
			// feature. If resolution fails, the proxy comes back unchanged and no notification is
			// sent.
			feature = (EStructuralFeature) eResolveProxy(oldFeature);
			if (feature != oldFeature && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.PROPERTY__FEATURE,
						oldFeature, feature));
			}
		}
		return feature;
	}

	public EStructuralFeature basicGetFeature() {
		return feature;
	}

	@Override
	public void setFeature(final EStructuralFeature newFeature) {
		final EStructuralFeature oldFeature = feature;
		feature = newFeature;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.PROPERTY__FEATURE, oldFeature, feature));
		}
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public void setExpression(final String newExpression) {
		final String oldExpression = expression;
		expression = newExpression;
		// Like the other setters, this notifies even when the expression does not change.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.PROPERTY__EXPRESSION,
					oldExpression, expression));
		}
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.PROPERTY__OBJECT:
			// With resolve false the stored proxy is returned as is, so no other resource is
			// loaded.
			if (resolve) {
				return getObject();
			}
			return basicGetObject();
		case EMTPackage.PROPERTY__FEATURE:
			if (resolve) {
				return getFeature();
			}
			return basicGetFeature();
		case EMTPackage.PROPERTY__EXPRESSION:
			return getExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.PROPERTY__OBJECT:
			setObject((EObject) newValue);
			return;
		case EMTPackage.PROPERTY__FEATURE:
			setFeature((EStructuralFeature) newValue);
			return;
		case EMTPackage.PROPERTY__EXPRESSION:
			setExpression((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.PROPERTY__OBJECT:
			// Unsetting stores null, which eIsSet then reports as not set.
			setObject((EObject) null);
			return;
		case EMTPackage.PROPERTY__FEATURE:
			setFeature((EStructuralFeature) null);
			return;
		case EMTPackage.PROPERTY__EXPRESSION:
			setExpression(EXPRESSION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.PROPERTY__OBJECT:
			return object != null;
		case EMTPackage.PROPERTY__FEATURE:
			return feature != null;
		case EMTPackage.PROPERTY__EXPRESSION:
			return expression != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the superclass text is returned, without the expression.
		if (eIsProxy()) {
			return super.toString();
		}
		// Example: an expression of x + 1 yields the superclass text followed by " (expression: x
		// + 1)". A null expression prints as null.
		return super.toString() + " (expression: " + expression + ')';
	}

} // PropertyImpl
