/*
 * Model object for a named NAC that extends an object structure and is contained by a rule. The
 * name is a plain attribute with SET notifications. The rule is the container end of a
 * bidirectional containment: setRule moves the object and updates the rule's NAC feature through
 * eInverseAdd, while the inverse callbacks keep this end in step when the rule changes it.
 * Reflective access handles name and rule here and passes every other feature ID to
 * ObjectStructureImpl.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.Rule;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>NAC</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.NACImpl#getName <em>Name</em>}
 * (feature 2)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.NACImpl#getRule <em>Rule</em>}
 * (feature 3, inverse of the rule's feature 2)
 * </li>
 * </ul>
 * </p>
 */
public class NACImpl extends ObjectStructureImpl implements NAC {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * 
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * 
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	protected NACImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.NAC;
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
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.NAC__NAME,
					oldName, name));
		}
	}

	@Override
	public Rule getRule() {
		// Returns the container only when it holds this NAC through the rule feature; any other
		// container gives null.
		if (eContainerFeatureID != EMTPackage.NAC__RULE) {
			return null;
		}
		return (Rule) eContainer();
	}

	public NotificationChain basicSetRule(final Rule newRule,
			NotificationChain msgs) {
		// Sets just the container pointer and feature ID; the caller handles the rule's own
		// feature.
		msgs = eBasicSetContainer((InternalEObject) newRule, EMTPackage.NAC__RULE, msgs);
		return msgs;
	}

	@Override
	public void setRule(final Rule newRule) {
		// A move happens only when the new rule is a different object, or when the current
		// container uses another feature and the new rule is non-null. Otherwise a notification
		// with equal old and new rule is sent.
		if (newRule != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.NAC__RULE && newRule != null) {
			// Refuses a rule that lies inside this NAC, which would make the containment circular.
			if (EcoreUtil.isAncestor(this, newRule)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			if (eInternalContainer() != null) {
				// Detaches from the old container first, so the NAC has only one container at a
				// time.
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newRule != null) {
				// Lets the new rule set its NAC feature to this object; the rule's notifications
				// join msgs.
				msgs = ((InternalEObject) newRule).eInverseAdd(this,
						EMTPackage.RULE__NAC, Rule.class, msgs);
			}
			msgs = basicSetRule(newRule, msgs);
			if (msgs != null) {
				// Dispatches every collected notification once both ends agree.
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.NAC__RULE, newRule, newRule));
		}
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.NAC__RULE:
			// Called when a rule takes this NAC: it leaves any current container, then records the
			// rule.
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
		case EMTPackage.NAC__RULE:
			// Called when the rule gives up this NAC; only the container pointer is cleared.
			return basicSetRule(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case EMTPackage.NAC__RULE:
			// When contained by a rule, this asks the rule to release the NAC. Other container
			// features go to ObjectStructureImpl.
			return eInternalContainer().eInverseRemove(this, EMTPackage.RULE__NAC,
					Rule.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.NAC__NAME:
			return getName();
		case EMTPackage.NAC__RULE:
			// The rule is the container, so the resolve flag plays no part here.
			return getRule();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.NAC__NAME:
			setName((String) newValue);
			return;
		case EMTPackage.NAC__RULE:
			setRule((Rule) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.NAC__NAME:
			setName(NAME_EDEFAULT);
			return;
		case EMTPackage.NAC__RULE:
			setRule((Rule) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.NAC__NAME:
			return name != null;
		case EMTPackage.NAC__RULE:
			// True exactly when the NAC is contained through the rule feature.
			return getRule() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		// For a NAC named "empty", this appends " (name: empty)" to the base text.
		return super.toString() + " (name: " + name + ')';
	}

} // NACImpl
