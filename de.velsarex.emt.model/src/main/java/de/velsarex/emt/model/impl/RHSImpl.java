/*
 * Adds to the inherited object lists the link from an RHS back to the rule that contains it. No
 * field holds the rule: getRule reads the EMF container and returns it only when the container
 * feature ID is the rule feature. setRule, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature keep this container link and the rule's RHS field in step. They
 * gather their notifications in one chain that is dispatched at the end.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>RHS</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.RHSImpl#getRule <em>Rule</em>}
 * (feature 2, inverse of the rule's feature 1)
 * </li>
 * </ul>
 * </p>
 */
public class RHSImpl extends ObjectStructureImpl implements RHS {
	protected RHSImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.RHS;
	}

	@Override
	public Rule getRule() {
		// A container holding this object under any other feature gives null here.
		if (eContainerFeatureID != EMTPackage.RHS__RULE) {
			return null;
		}
		return (Rule) eContainer();
	}

	public NotificationChain basicSetRule(final Rule newRule,
			NotificationChain msgs) {
		// Only the container link changes; the rule's RHS field is left to the rule's own
		// eInverseAdd.
		msgs = eBasicSetContainer((InternalEObject) newRule, EMTPackage.RHS__RULE, msgs);
		return msgs;
	}

	@Override
	public void setRule(final Rule newRule) {
		// A real move happens when the rule differs or this object sits in another feature of the
		// same container. Setting the same rule again only sends a SET notification with equal old
		// and new values.
		if (newRule != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.RHS__RULE && newRule != null) {
			// Rejects a rule that lies somewhere inside this RHS, which would make the containment
			// a cycle; a null rule passes.
			if (EcoreUtil.isAncestor(this, newRule)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newRule != null) {
				// The rule releases the RHS it held before, if any, and stores this one.
				msgs = ((InternalEObject) newRule).eInverseAdd(this,
						EMTPackage.RULE__RHS, Rule.class, msgs);
			}
			msgs = basicSetRule(newRule, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.RHS__RULE, newRule, newRule));
		}
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			return basicSetRule((Rule) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			return basicSetRule(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		// When this object leaves its rule, the rule is told to clear its RHS field.
		switch (eContainerFeatureID) {
		case EMTPackage.RHS__RULE:
			return eInternalContainer().eInverseRemove(this, EMTPackage.RULE__RHS,
					Rule.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			return getRule();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			setRule((Rule) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			setRule((Rule) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.RHS__RULE:
			return getRule() != null;
		}
		return super.eIsSet(featureID);
	}

} // RHSImpl
