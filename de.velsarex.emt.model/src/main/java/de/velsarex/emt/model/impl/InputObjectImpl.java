/*
 * Model object for one input object of a left-hand side: a name, a description, an integer index,
 * a plain reference to some EObject, and the LHS that contains it. Containment by the LHS is
 * bidirectional. setLhs moves this object between containers and updates both ends, while
 * eInverseAdd and eInverseRemove are the callbacks the LHS uses to keep this end in step. The
 * name, description, index and object setters send a SET notification when adapters listen. The
 * reflective eGet, eSet, eUnset and eIsSet switch on the feature ID and call the typed accessors.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Input Object</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getName <em>Name</em>} (feature 0)</li>
 * <li>{@link #getDescription <em>Description</em>} (feature 1)</li>
 * <li>{@link #getIndex <em>Index</em>} (feature 2)</li>
 * <li>{@link #getObject <em>Object</em>} (feature 3)</li>
 * <li>{@link #getLhs <em>Lhs</em>} (feature 4, inverse of the LHS's feature 3)</li>
 * </ul>
 * </p>
 */
public class InputObjectImpl extends EObjectImpl implements InputObject {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final int INDEX_EDEFAULT = 0;

	protected int index = INDEX_EDEFAULT;

	/**
	 * The cached value of the '{@link #getObject() <em>Object</em>}' reference: the LHS object
	 * that is handed in as input.
	 */
	protected EObject object;

	protected InputObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.INPUT_OBJECT;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(final String newName) {
		final String oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.INPUT_OBJECT__NAME, oldName, name));
		}
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(final String newDescription) {
		final String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.INPUT_OBJECT__DESCRIPTION,
					oldDescription, description));
		}
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(final int newIndex) {
		final int oldIndex = index;
		index = newIndex;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.INPUT_OBJECT__INDEX, oldIndex, index));
		}
	}

	@Override
	public EObject getObject() {
		// The referenced object may be a proxy; it is resolved on first read and the field is
		// replaced. A RESOLVE notification is sent when the result differs and adapters listen.
		if (object != null && object.eIsProxy()) {
			final InternalEObject oldObject = (InternalEObject) object;
			object = eResolveProxy(oldObject);
			if (object != oldObject && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.INPUT_OBJECT__OBJECT,
						oldObject, object));
			}
		}
		return object;
	}

	/**
	 * Returns the stored reference without resolving it; eGet uses this when resolve is false.
	 */
	public EObject basicGetObject() {
		return object;
	}

	@Override
	public void setObject(final EObject newObject) {
		final EObject oldObject = object;
		object = newObject;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.INPUT_OBJECT__OBJECT, oldObject, object));
		}
	}

	@Override
	public LHS getLhs() {
		// The container counts as the LHS only when this object is held through the lhs feature;
		// inside any other container this returns null.
		if (eContainerFeatureID != EMTPackage.INPUT_OBJECT__LHS) {
			return null;
		}
		return (LHS) eContainer();
	}

	public NotificationChain basicSetLhs(final LHS newLhs, NotificationChain msgs) {
		// Sets only the container pointer and feature ID and leaves the LHS's own feature alone.
		// That is why the inverse callbacks use it, since the LHS side is already handled there.
		msgs = eBasicSetContainer((InternalEObject) newLhs, EMTPackage.INPUT_OBJECT__LHS, msgs);
		return msgs;
	}

	@Override
	public void setLhs(final LHS newLhs) {
		// A real move happens when the new LHS is a different object, or when the current
		// container holds this object through another feature and a non-null LHS is given. Setting
		// the same LHS again only sends a notification with equal old and new values.
		if (newLhs != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.INPUT_OBJECT__LHS && newLhs != null) {
			// Refuses to place this object under one of its own descendants, which would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newLhs)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			// Leaves the old container first, so the object is never in two containers; the old
			// container drops it through eBasicRemoveFromContainerFeature.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newLhs != null) {
				// Asks the new LHS to add this object to its input objects feature. The
				// notifications of every step collect in msgs.
				msgs = ((InternalEObject) newLhs).eInverseAdd(this, EMTPackage.LHS__INPUT_OBJECTS, LHS.class, msgs);
			}
			msgs = basicSetLhs(newLhs, msgs);
			if (msgs != null) {
				// The collected notifications are sent only after both ends are updated, so
				// listeners see a consistent state.
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.INPUT_OBJECT__LHS, newLhs, newLhs));
		}
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__LHS:
			// Called when an LHS adds this object: the object first leaves any current container,
			// then records the LHS as its container.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			return basicSetLhs((LHS) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__LHS:
			// Called when the LHS removes this object; only the container pointer is cleared here.
			return basicSetLhs(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case EMTPackage.INPUT_OBJECT__LHS:
			// When held by an LHS, this asks that LHS to drop the object from its input objects.
			// Other container features go to the superclass.
			return eInternalContainer().eInverseRemove(this, EMTPackage.LHS__INPUT_OBJECTS, LHS.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__NAME:
			return getName();
		case EMTPackage.INPUT_OBJECT__DESCRIPTION:
			return getDescription();
		case EMTPackage.INPUT_OBJECT__INDEX:
			return getIndex();
		case EMTPackage.INPUT_OBJECT__OBJECT:
			if (resolve) {
				return getObject();
			}
			return basicGetObject();
		case EMTPackage.INPUT_OBJECT__LHS:
			return getLhs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__NAME:
			setName((String) newValue);
			return;
		case EMTPackage.INPUT_OBJECT__DESCRIPTION:
			setDescription((String) newValue);
			return;
		case EMTPackage.INPUT_OBJECT__INDEX:
			// The value is unboxed, so a null Integer throws a NullPointerException.
			setIndex((Integer) newValue);
			return;
		case EMTPackage.INPUT_OBJECT__OBJECT:
			setObject((EObject) newValue);
			return;
		case EMTPackage.INPUT_OBJECT__LHS:
			setLhs((LHS) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__NAME:
			setName(NAME_EDEFAULT);
			return;
		case EMTPackage.INPUT_OBJECT__DESCRIPTION:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case EMTPackage.INPUT_OBJECT__INDEX:
			setIndex(INDEX_EDEFAULT);
			return;
		case EMTPackage.INPUT_OBJECT__OBJECT:
			setObject((EObject) null);
			return;
		case EMTPackage.INPUT_OBJECT__LHS:
			setLhs((LHS) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.INPUT_OBJECT__NAME:
			return name != null;
		case EMTPackage.INPUT_OBJECT__DESCRIPTION:
			return description != null;
		case EMTPackage.INPUT_OBJECT__INDEX:
			// An index of 0 equals the default, so it counts as unset even after setIndex(0).
			return index != INDEX_EDEFAULT;
		case EMTPackage.INPUT_OBJECT__OBJECT:
			// Tests the raw field, so an unresolved proxy counts as set.
			return object != null;
		case EMTPackage.INPUT_OBJECT__LHS:
			return getLhs() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the base text, without attribute values.
		if (eIsProxy()) {
			return super.toString();
		}
		// For name "a", no description and index 2, this appends " (name: a, description: null,
		// index: 2)".
		return super.toString() + " (name: " + name + ", description: "
				+ description + ", index: " + index + ')';
	}

} // InputObjectImpl
