/*
 * Represents a rule's left-hand side: it sits inside a Rule as its container and itself contains a
 * list of InputObjects, and both links are two-way. Setting the rule moves this object into the
 * new rule's LHS feature and out of any previous container. The input-object list keeps each
 * object's back reference to its LHS in step. eInverseAdd and eInverseRemove are the entry points
 * the other ends call, so neither side re-triggers the other. The remaining reflective switches
 * expose the two features by ID and defer all others to ObjectStructureImpl.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Rule;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LHS</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.LHSImpl#getRule <em>Rule</em>}
 * (feature 2, inverse of the rule's feature 0)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.LHSImpl#getInputObjects <em>Input Objects</em>}
 * (feature 3, inverse of the input object's feature 4)
 * </li>
 * </ul>
 * </p>
 */
public class LHSImpl extends ObjectStructureImpl implements LHS {
	/**
	 * The cached value of the '{@link #getInputObjects() <em>Input Objects</em>}' containment
	 * reference list.
	 * 
	 * @see #getInputObjects()
	 */
	protected EList<InputObject> inputObjects;

	protected LHSImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.LHS;
	}

	@Override
	public Rule getRule() {
		// Returns null when something other than a rule's LHS feature holds this object.
		if (eContainerFeatureID != EMTPackage.LHS__RULE) {
			return null;
		}
		return (Rule) eContainer();
	}

	/**
	 * Sets only the container pointer and queues the notification; the rule's own LHS feature is
	 * updated by the caller, or the caller is the rule itself.
	 */
	public NotificationChain basicSetRule(final Rule newRule,
			NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newRule, EMTPackage.LHS__RULE,
				msgs);
		return msgs;
	}

	@Override
	public void setRule(final Rule newRule) {
		// Because && binds first, work is done when the new rule is a different container, or when
		// it is the current non-null container reached through another feature. Otherwise only a
		// SET notification with equal old and new values goes out.
		if (newRule != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.LHS__RULE && newRule != null) {
			// Prevents putting this LHS inside a rule that it itself contains, which would close a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newRule)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			// The order is to leave the old container, register with the new rule under its LHS
			// feature, then set the pointer. One dispatch at the end delivers all queued
			// notifications.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newRule != null) {
				msgs = ((InternalEObject) newRule).eInverseAdd(this,
						EMTPackage.RULE__LHS, Rule.class, msgs);
			}
			msgs = basicSetRule(newRule, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.LHS__RULE, newRule, newRule));
		}
	}

	@Override
	public EList<InputObject> getInputObjects() {
		if (inputObjects == null) {
			// Created on first use. Adding an input object makes this LHS its container and
			// informs the object under its LHS feature, taking it out of any previous container
			// first; removing reverses both.
			inputObjects = new EObjectContainmentWithInverseEList<InputObject>(
					InputObject.class, this, EMTPackage.LHS__INPUT_OBJECTS,
					EMTPackage.INPUT_OBJECT__LHS);
		}
		return inputObjects;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			// The rule side is taking this LHS, so any existing container is left first and the
			// object keeps a single owner.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			return basicSetRule((Rule) otherEnd, msgs);
		case EMTPackage.LHS__INPUT_OBJECTS:
			// basicAdd appends without calling back to the input object, which is already setting
			// its own side; the double cast only adapts the generic type.
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getInputObjects())
					.basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			return basicSetRule(null, msgs);
		case EMTPackage.LHS__INPUT_OBJECTS:
			// Removes the object without the inverse call, since the input object is the one
			// leaving.
			return ((InternalEList<?>) getInputObjects()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case EMTPackage.LHS__RULE:
			return eInternalContainer().eInverseRemove(this, EMTPackage.RULE__LHS,
					Rule.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			return getRule();
		case EMTPackage.LHS__INPUT_OBJECTS:
			return getInputObjects();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			setRule((Rule) newValue);
			return;
		case EMTPackage.LHS__INPUT_OBJECTS:
			// Clearing first releases the current input objects from containment before the new
			// collection is added. newValue must be a Collection of InputObject, or the cast
			// fails.
			getInputObjects().clear();
			getInputObjects().addAll((Collection<? extends InputObject>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			setRule((Rule) null);
			return;
		case EMTPackage.LHS__INPUT_OBJECTS:
			getInputObjects().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.LHS__RULE:
			// True only when a rule holds this object through the LHS feature.
			return getRule() != null;
		case EMTPackage.LHS__INPUT_OBJECTS:
			// Reads the field so that asking does not create the list; an empty list counts as
			// unset.
			return inputObjects != null && !inputObjects.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // LHSImpl
