/*
 * A transformation rule as an EMF model object. It owns an LHS, an RHS and lists of NAC, mapping,
 * property and variable objects, carries a name, layer and description, and is itself held in a
 * transformation. The LHS, RHS and NAC containments are two-way, so changing them also updates the
 * part's link back to this rule. The transformation is not kept in a field but read from the EMF
 * container. Setters for these links gather the notifications from both ends into one chain and
 * dispatch it only after both sides agree. The reflective methods route the ten feature IDs to the
 * accessors and pass any other ID to the superclass.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Rule</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getLHS <em>LHS</em>} (feature 0, inverse of the LHS's feature 2)</li>
 * <li>{@link #getRHS <em>RHS</em>} (feature 1, inverse of the RHS's feature 2)</li>
 * <li>{@link #getNAC <em>NAC</em>} (feature 2, inverse of the NAC's feature 3)</li>
 * <li>{@link #getName <em>Name</em>} (feature 3)</li>
 * <li>{@link #getLayer <em>Layer</em>} (feature 4)</li>
 * <li>{@link #getMappings <em>Mappings</em>} (feature 5)</li>
 * <li>{@link #getProperties <em>Properties</em>} (feature 6)</li>
 * <li>{@link #getTransformation <em>Transformation</em>} (feature 7, inverse of the
 * transformation's feature 0)</li>
 * <li>{@link #getVariables <em>Variables</em>} (feature 8)</li>
 * <li>{@link #getDescription <em>Description</em>} (feature 9)</li>
 * </ul>
 * </p>
 */
public class RuleImpl extends EObjectImpl implements Rule {
	/**
	 * The cached value of the '{@link #getLHS() <em>LHS</em>}' containment reference.
	 */
	protected LHS lHS;

	/**
	 * The cached value of the '{@link #getRHS() <em>RHS</em>}' containment reference.
	 */
	protected RHS rHS;

	/**
	 * The cached value of the '{@link #getNAC() <em>NAC</em>}' containment reference list.
	 */
	protected EList<NAC> nAC;

	/**
	 * Name defaults to null; eIsSet reports it set whenever it is non-null.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Because eIsSet compares the layer with this default, a layer explicitly set to 0 counts as
	 * unset.
	 */
	protected static final int LAYER_EDEFAULT = 0;

	protected int layer = LAYER_EDEFAULT;

	/**
	 * This list and the two below stay null until their getters create them, so eIsSet treats a
	 * never-read list like an empty one.
	 */
	protected EList<Mapping> mappings;

	protected EList<Property> properties;

	protected EList<Variable> variables;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected RuleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.RULE;
	}

	@Override
	public LHS getLHS() {
		return lHS;
	}

	/**
	 * Stores the LHS without touching the LHS itself. The SET notification is added to the given
	 * chain, or becomes the chain when none is passed, so the caller can dispatch it with the
	 * notifications from the other end.
	 */
	public NotificationChain basicSetLHS(final LHS newLHS, NotificationChain msgs) {
		final LHS oldLHS = lHS;
		lHS = newLHS;
		if (eNotificationRequired()) {
			final ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, EMTPackage.RULE__LHS, oldLHS, newLHS);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setLHS(final LHS newLHS) {
		// Replacing one LHS with another first asks the old one to drop its link back to this
		// rule, then asks the new one to record it, and only then stores it here. Assigning the
		// current LHS again only sends a SET notification.
		if (newLHS != lHS) {
			NotificationChain msgs = null;
			if (lHS != null) {
				msgs = ((InternalEObject) lHS).eInverseRemove(this, EMTPackage.LHS__RULE, LHS.class, msgs);
			}
			if (newLHS != null) {
				msgs = ((InternalEObject) newLHS).eInverseAdd(this, EMTPackage.LHS__RULE, LHS.class, msgs);
			}
			msgs = basicSetLHS(newLHS, msgs);
			// msgs stays null when no step produced a notification, for example when no listener
			// is attached.
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__LHS, newLHS, newLHS));
		}
	}

	@Override
	public RHS getRHS() {
		return rHS;
	}

	public NotificationChain basicSetRHS(final RHS newRHS, NotificationChain msgs) {
		final RHS oldRHS = rHS;
		rHS = newRHS;
		if (eNotificationRequired()) {
			final ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, EMTPackage.RULE__RHS, oldRHS, newRHS);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setRHS(final RHS newRHS) {
		// Example: this rule holds RHS x, and RHS y, currently in rule r2, is set. x clears its
		// container link, y leaves r2 so r2's RHS becomes null, y records this rule as its
		// container, and basicSetRHS stores y.
		if (newRHS != rHS) {
			NotificationChain msgs = null;
			if (rHS != null) {
				msgs = ((InternalEObject) rHS).eInverseRemove(this, EMTPackage.RHS__RULE, RHS.class, msgs);
			}
			if (newRHS != null) {
				msgs = ((InternalEObject) newRHS).eInverseAdd(this, EMTPackage.RHS__RULE, RHS.class, msgs);
			}
			msgs = basicSetRHS(newRHS, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__RHS, newRHS, newRHS));
		}
	}

	@Override
	public EList<NAC> getNAC() {
		if (nAC == null) {
			// The list carries NAC__RULE as the inverse feature. Adding a NAC makes this rule its
			// container through the NAC's own feature, and removing one clears it.
			nAC = new EObjectContainmentWithInverseEList<NAC>(NAC.class, this, EMTPackage.RULE__NAC, EMTPackage.NAC__RULE);
		}
		return nAC;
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
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__NAME, oldName, name));
		}
	}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public void setLayer(final int newLayer) {
		final int oldLayer = layer;
		layer = newLayer;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__LAYER, oldLayer, layer));
		}
	}

	@Override
	public EList<Mapping> getMappings() {
		if (mappings == null) {
			// A plain containment list: adding a mapping makes this rule its container, and a
			// mapping already held elsewhere is moved out of its old container first.
			mappings = new EObjectContainmentEList<Mapping>(Mapping.class, this, EMTPackage.RULE__MAPPINGS);
		}
		return mappings;
	}

	@Override
	public EList<Property> getProperties() {
		if (properties == null) {
			properties = new EObjectContainmentEList<Property>(Property.class, this, EMTPackage.RULE__PROPERTIES);
		}
		return properties;
	}

	@Override
	public Transformation getTransformation() {
		// A rule held under some other feature of its container yields null.
		if (eContainerFeatureID != EMTPackage.RULE__TRANSFORMATION) {
			return null;
		}
		return (Transformation) eContainer();
	}

	public NotificationChain basicSetTransformation(final Transformation newTransformation,
			NotificationChain msgs) {
		// Only sets the container link and leaves the transformation's side to the caller.
		msgs = eBasicSetContainer((InternalEObject) newTransformation, EMTPackage.RULE__TRANSFORMATION, msgs);
		return msgs;
	}

	@Override
	public void setTransformation(final Transformation newTransformation) {
		// A move happens when the transformation differs from the current container or this rule
		// sits in another feature of it. Passing null detaches the rule from its current
		// container.
		if (newTransformation != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.RULE__TRANSFORMATION && newTransformation != null) {
			// Rejects a transformation nested inside this rule, which would make the containment a
			// cycle.
			if (EcoreUtil.isAncestor(this, newTransformation)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newTransformation != null) {
				// Calls into the new transformation with the TRANSFORMATION__RULES feature, so its
				// side of the link is updated before the container link here is set.
				msgs = ((InternalEObject) newTransformation).eInverseAdd(this, EMTPackage.TRANSFORMATION__RULES,
						Transformation.class, msgs);
			}
			msgs = basicSetTransformation(newTransformation, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__TRANSFORMATION,
					newTransformation, newTransformation));
		}
	}

	@Override
	public EList<Variable> getVariables() {
		if (variables == null) {
			variables = new EObjectContainmentEList<Variable>(Variable.class, this, EMTPackage.RULE__VARIABLES);
		}
		return variables;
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
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.RULE__DESCRIPTION,
					oldDescription, description));
		}
	}

	/**
	 * Runs when a part or a transformation attaches itself from its own side, so only this rule's
	 * side is updated here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			// A replaced LHS is released first; it is not contained here any more.
			if (lHS != null) {
				msgs = ((InternalEObject) lHS).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - EMTPackage.RULE__LHS, null, msgs);
			}
			return basicSetLHS((LHS) otherEnd, msgs);
		// As for the LHS, the current RHS is detached first, so it does not keep this rule as its
		// container once the new one is stored.
		case EMTPackage.RULE__RHS:
			if (rHS != null) {
				msgs = ((InternalEObject) rHS).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - EMTPackage.RULE__RHS, null, msgs);
			}
			return basicSetRHS((RHS) otherEnd, msgs);
		// basicAdd appends without calling back into the NAC, whose own side is handled by the
		// caller.
		case EMTPackage.RULE__NAC:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getNAC())
					.basicAdd(otherEnd, msgs);
		case EMTPackage.RULE__TRANSFORMATION:
			// Leaving the previous container first makes that container drop this rule before the
			// new transformation is recorded.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			return basicSetTransformation((Transformation) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		// Runs when a part leaves this rule; each case only clears this rule's side of the link.
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			return basicSetLHS(null, msgs);
		case EMTPackage.RULE__RHS:
			return basicSetRHS(null, msgs);
		case EMTPackage.RULE__NAC:
			return ((InternalEList<?>) getNAC()).basicRemove(otherEnd, msgs);
		// Mappings, properties and variables have no back link, but containment still routes their
		// removal here when they move to another container.
		case EMTPackage.RULE__MAPPINGS:
			return ((InternalEList<?>) getMappings()).basicRemove(otherEnd, msgs);
		case EMTPackage.RULE__PROPERTIES:
			return ((InternalEList<?>) getProperties()).basicRemove(otherEnd, msgs);
		case EMTPackage.RULE__TRANSFORMATION:
			return basicSetTransformation(null, msgs);
		case EMTPackage.RULE__VARIABLES:
			return ((InternalEList<?>) getVariables()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		// When this rule leaves its transformation, the transformation is told to remove it under
		// TRANSFORMATION__RULES.
		switch (eContainerFeatureID) {
		case EMTPackage.RULE__TRANSFORMATION:
			return eInternalContainer().eInverseRemove(this, EMTPackage.TRANSFORMATION__RULES,
					Transformation.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			return getLHS();
		case EMTPackage.RULE__RHS:
			return getRHS();
		case EMTPackage.RULE__NAC:
			return getNAC();
		case EMTPackage.RULE__NAME:
			return getName();
		case EMTPackage.RULE__LAYER:
			// The int layer is boxed to Integer for the reflective caller.
			return getLayer();
		case EMTPackage.RULE__MAPPINGS:
			return getMappings();
		case EMTPackage.RULE__PROPERTIES:
			return getProperties();
		case EMTPackage.RULE__TRANSFORMATION:
			return getTransformation();
		case EMTPackage.RULE__VARIABLES:
			return getVariables();
		case EMTPackage.RULE__DESCRIPTION:
			return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			setLHS((LHS) newValue);
			return;
		case EMTPackage.RULE__RHS:
			setRHS((RHS) newValue);
			return;
		case EMTPackage.RULE__NAC:
			// Replaces the whole list: clear first detaches every current NAC from this rule, then
			// the new ones are attached in the given order.
			getNAC().clear();
			getNAC().addAll((Collection<? extends NAC>) newValue);
			return;
		case EMTPackage.RULE__NAME:
			setName((String) newValue);
			return;
		case EMTPackage.RULE__LAYER:
			// The value is unboxed from Integer, so a null value throws NullPointerException.
			setLayer((Integer) newValue);
			return;
		case EMTPackage.RULE__MAPPINGS:
			getMappings().clear();
			getMappings().addAll((Collection<? extends Mapping>) newValue);
			return;
		case EMTPackage.RULE__PROPERTIES:
			getProperties().clear();
			getProperties().addAll((Collection<? extends Property>) newValue);
			return;
		case EMTPackage.RULE__TRANSFORMATION:
			setTransformation((Transformation) newValue);
			return;
		case EMTPackage.RULE__VARIABLES:
			getVariables().clear();
			getVariables().addAll((Collection<? extends Variable>) newValue);
			return;
		case EMTPackage.RULE__DESCRIPTION:
			setDescription((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			setLHS((LHS) null);
			return;
		case EMTPackage.RULE__RHS:
			setRHS((RHS) null);
			return;
		case EMTPackage.RULE__NAC:
			getNAC().clear();
			return;
		case EMTPackage.RULE__NAME:
			setName(NAME_EDEFAULT);
			return;
		case EMTPackage.RULE__LAYER:
			// Resetting to 0 makes eIsSet report the layer as unset.
			setLayer(LAYER_EDEFAULT);
			return;
		case EMTPackage.RULE__MAPPINGS:
			getMappings().clear();
			return;
		case EMTPackage.RULE__PROPERTIES:
			getProperties().clear();
			return;
		case EMTPackage.RULE__TRANSFORMATION:
			setTransformation((Transformation) null);
			return;
		case EMTPackage.RULE__VARIABLES:
			getVariables().clear();
			return;
		case EMTPackage.RULE__DESCRIPTION:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.RULE__LHS:
			return lHS != null;
		case EMTPackage.RULE__RHS:
			return rHS != null;
		case EMTPackage.RULE__NAC:
			return nAC != null && !nAC.isEmpty();
		case EMTPackage.RULE__NAME:
			return name != null;
		case EMTPackage.RULE__LAYER:
			return layer != LAYER_EDEFAULT;
		case EMTPackage.RULE__MAPPINGS:
			return mappings != null && !mappings.isEmpty();
		case EMTPackage.RULE__PROPERTIES:
			return properties != null && !properties.isEmpty();
		case EMTPackage.RULE__TRANSFORMATION:
			// Derived from the container, so it is set exactly when getTransformation finds a
			// transformation.
			return getTransformation() != null;
		case EMTPackage.RULE__VARIABLES:
			return variables != null && !variables.isEmpty();
		case EMTPackage.RULE__DESCRIPTION:
			return description != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		// Example: name R1, layer 2 and no description give the superclass text followed by "
		// (name: R1, layer: 2, description: null)".
		return super.toString() + " (name: " + name + ", layer: " + layer
				+ ", description: " + description + ')';
	}

} // RuleImpl
