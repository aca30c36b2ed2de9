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

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final int LAYER_EDEFAULT = 0;

	protected int layer = LAYER_EDEFAULT;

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

	public NotificationChain basicSetLHS(final LHS newLHS, NotificationChain msgs) {
		final LHS oldLHS = lHS;
		lHS = newLHS;
		if (eNotificationRequired()) {
			final ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 0, oldLHS, newLHS);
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
		if (newLHS != lHS) {
			NotificationChain msgs = null;
			// The old LHS leaves through its feature 2, the new one is attached through it.
			if (lHS != null) {
				msgs = ((InternalEObject) lHS).eInverseRemove(this, 2, LHS.class, msgs);
			}
			if (newLHS != null) {
				msgs = ((InternalEObject) newLHS).eInverseAdd(this, 2, LHS.class, msgs);
			}
			msgs = basicSetLHS(newLHS, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newLHS, newLHS));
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
					Notification.SET, 1, oldRHS, newRHS);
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
		if (newRHS != rHS) {
			NotificationChain msgs = null;
			if (rHS != null) {
				msgs = ((InternalEObject) rHS).eInverseRemove(this, 2, RHS.class, msgs);
			}
			if (newRHS != null) {
				msgs = ((InternalEObject) newRHS).eInverseAdd(this, 2, RHS.class, msgs);
			}
			msgs = basicSetRHS(newRHS, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newRHS, newRHS));
		}
	}

	@Override
	public EList<NAC> getNAC() {
		if (nAC == null) {
			// Feature 2 here pairs with feature 3 on NAC, its rule.
			nAC = new EObjectContainmentWithInverseEList<NAC>(NAC.class, this, 2, 3);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldName, name));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLayer, layer));
		}
	}

	@Override
	public EList<Mapping> getMappings() {
		if (mappings == null) {
			mappings = new EObjectContainmentEList<Mapping>(Mapping.class, this, 5);
		}
		return mappings;
	}

	@Override
	public EList<Property> getProperties() {
		if (properties == null) {
			properties = new EObjectContainmentEList<Property>(Property.class, this, 6);
		}
		return properties;
	}

	@Override
	public Transformation getTransformation() {
		if (eContainerFeatureID != 7) {
			return null;
		}
		return (Transformation) eContainer();
	}

	public NotificationChain basicSetTransformation(final Transformation newTransformation,
			NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newTransformation, 7, msgs);
		return msgs;
	}

	@Override
	public void setTransformation(final Transformation newTransformation) {
		if (newTransformation != eInternalContainer()
				|| eContainerFeatureID != 7 && newTransformation != null) {
			if (EcoreUtil.isAncestor(this, newTransformation)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newTransformation != null) {
				// The transformation lists its rules in its feature 0.
				msgs = ((InternalEObject) newTransformation).eInverseAdd(this, 0,
						Transformation.class, msgs);
			}
			msgs = basicSetTransformation(newTransformation, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
					newTransformation, newTransformation));
		}
	}

	@Override
	public EList<Variable> getVariables() {
		if (variables == null) {
			variables = new EObjectContainmentEList<Variable>(Variable.class, this, 8);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
					oldDescription, description));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// A replaced LHS is released first; it is not contained here any more.
			if (lHS != null) {
				msgs = ((InternalEObject) lHS).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			}
			return basicSetLHS((LHS) otherEnd, msgs);
		case 1:
			if (rHS != null) {
				msgs = ((InternalEObject) rHS).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			}
			return basicSetRHS((RHS) otherEnd, msgs);
		case 2:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getNAC())
					.basicAdd(otherEnd, msgs);
		case 7:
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
		switch (featureID) {
		case 0:
			return basicSetLHS(null, msgs);
		case 1:
			return basicSetRHS(null, msgs);
		case 2:
			return ((InternalEList<?>) getNAC()).basicRemove(otherEnd, msgs);
		case 5:
			return ((InternalEList<?>) getMappings()).basicRemove(otherEnd, msgs);
		case 6:
			return ((InternalEList<?>) getProperties()).basicRemove(otherEnd, msgs);
		case 7:
			return basicSetTransformation(null, msgs);
		case 8:
			return ((InternalEList<?>) getVariables()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 7:
			return eInternalContainer().eInverseRemove(this, 0,
					Transformation.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case 0:
			return getLHS();
		case 1:
			return getRHS();
		case 2:
			return getNAC();
		case 3:
			return getName();
		case 4:
			return getLayer();
		case 5:
			return getMappings();
		case 6:
			return getProperties();
		case 7:
			return getTransformation();
		case 8:
			return getVariables();
		case 9:
			return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 0:
			setLHS((LHS) newValue);
			return;
		case 1:
			setRHS((RHS) newValue);
			return;
		case 2:
			getNAC().clear();
			getNAC().addAll((Collection<? extends NAC>) newValue);
			return;
		case 3:
			setName((String) newValue);
			return;
		case 4:
			setLayer((Integer) newValue);
			return;
		case 5:
			getMappings().clear();
			getMappings().addAll((Collection<? extends Mapping>) newValue);
			return;
		case 6:
			getProperties().clear();
			getProperties().addAll((Collection<? extends Property>) newValue);
			return;
		case 7:
			setTransformation((Transformation) newValue);
			return;
		case 8:
			getVariables().clear();
			getVariables().addAll((Collection<? extends Variable>) newValue);
			return;
		case 9:
			setDescription((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 0:
			setLHS((LHS) null);
			return;
		case 1:
			setRHS((RHS) null);
			return;
		case 2:
			getNAC().clear();
			return;
		case 3:
			setName(NAME_EDEFAULT);
			return;
		case 4:
			setLayer(LAYER_EDEFAULT);
			return;
		case 5:
			getMappings().clear();
			return;
		case 6:
			getProperties().clear();
			return;
		case 7:
			setTransformation((Transformation) null);
			return;
		case 8:
			getVariables().clear();
			return;
		case 9:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 0:
			return lHS != null;
		case 1:
			return rHS != null;
		case 2:
			return nAC != null && !nAC.isEmpty();
		case 3:
			return name != null;
		case 4:
			return layer != LAYER_EDEFAULT;
		case 5:
			return mappings != null && !mappings.isEmpty();
		case 6:
			return properties != null && !properties.isEmpty();
		case 7:
			return getTransformation() != null;
		case 8:
			return variables != null && !variables.isEmpty();
		case 9:
			return description != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		return super.toString() + " (name: " + name + ", layer: " + layer
				+ ", description: " + description + ')';
	}

} // RuleImpl
