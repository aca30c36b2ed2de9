/*
 * Holds one variable of a rule as an EMF model object with four features: a name, a data type, an
 * input flag and a description. The type is a reference to an EDataType that may start out as a
 * proxy and is resolved on the first call to getType. Every setter stores the new value and, if
 * adapters are listening, sends them the old and new value. The reflective eGet, eSet, eUnset and
 * eIsSet methods switch on the feature ID and call the typed accessors, so both kinds of access
 * share the same fields and send the same notifications.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Variable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Variable</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link #getName <em>Name</em>} (feature 0)</li>
 * <li>{@link #getType <em>Type</em>} (feature 1)</li>
 * <li>{@link #isInput <em>Input</em>} (feature 2)</li>
 * <li>{@link #getDescription <em>Description</em>} (feature 3)</li>
 * </ul>
 * </p>
 */
public class VariableImpl extends EObjectImpl implements Variable {
	/**
	 * Null is both the initial name and the value eUnset restores, which is why eIsSet can test
	 * the name against null directly.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' reference.
	 */
	protected EDataType type;

	/**
	 * Because the default is false, eIsSet reports the flag as set only while it is true, so a
	 * variable set to false looks the same as one never set.
	 */
	protected static final boolean INPUT_EDEFAULT = false;

	protected boolean input = INPUT_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * Instances are built through the package's factory; Fixtures, for example, calls
	 * EMTFactory.createVariable.
	 */
	protected VariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Binds this object to the VARIABLE metaclass, whose feature IDs are the cases of the
		// reflective switches below.
		return EMTPackage.Literals.VARIABLE;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(final String newName) {
		// The old value is captured before the assignment so the notification can carry both the
		// old and the new value.
		final String oldName = name;
		name = newName;
		// eNotificationRequired is false when no adapter is attached, which skips building the
		// notification.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.VARIABLE__NAME, oldName, name));
		}
	}

	@Override
	public EDataType getType() {
		// A type read from another resource can arrive as a proxy. The first get replaces the
		// cached field with the resolved object, and a RESOLVE notification is sent only if
		// resolution gave a different object. A proxy that cannot be resolved stays in the field
		// and is returned as it is.
		if (type != null && type.eIsProxy()) {
			final InternalEObject oldType = (InternalEObject) type;
			type = (EDataType) eResolveProxy(oldType);
			if (type != oldType && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE, EMTPackage.VARIABLE__TYPE, oldType, type));
			}
		}
		return type;
	}

	/**
	 * Returns the cached value without resolving it, so the result may still be a proxy; eGet uses
	 * it when resolve is false.
	 */
	public EDataType basicGetType() {
		return type;
	}

	@Override
	public void setType(final EDataType newType) {
		final EDataType oldType = type;
		type = newType;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.VARIABLE__TYPE, oldType, type));
		}
	}

	@Override
	public boolean isInput() {
		return input;
	}

	@Override
	public void setInput(final boolean newInput) {
		final boolean oldInput = input;
		input = newInput;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.VARIABLE__INPUT, oldInput, input));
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
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.VARIABLE__DESCRIPTION,
					oldDescription, description));
		}
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.VARIABLE__NAME:
			return getName();
		case EMTPackage.VARIABLE__TYPE:
			if (resolve) {
				return getType();
			}
			return basicGetType();
		case EMTPackage.VARIABLE__INPUT:
			// The boolean is autoboxed to a Boolean, because eGet returns Object.
			return isInput();
		case EMTPackage.VARIABLE__DESCRIPTION:
			return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.VARIABLE__NAME:
			setName((String) newValue);
			return;
		case EMTPackage.VARIABLE__TYPE:
			setType((EDataType) newValue);
			return;
		case EMTPackage.VARIABLE__INPUT:
			// The Boolean cast is unboxed, so a null value throws NullPointerException here
			// instead of resetting the flag.
			setInput((Boolean) newValue);
			return;
		case EMTPackage.VARIABLE__DESCRIPTION:
			setDescription((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.VARIABLE__NAME:
			setName(NAME_EDEFAULT);
			return;
		case EMTPackage.VARIABLE__TYPE:
			// The type has no default constant, so unsetting it stores null; eIsSet then reports
			// false.
			setType((EDataType) null);
			return;
		case EMTPackage.VARIABLE__INPUT:
			setInput(INPUT_EDEFAULT);
			return;
		case EMTPackage.VARIABLE__DESCRIPTION:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.VARIABLE__NAME:
			return name != null;
		case EMTPackage.VARIABLE__TYPE:
			return type != null;
		case EMTPackage.VARIABLE__INPUT:
			return input != INPUT_EDEFAULT;
		case EMTPackage.VARIABLE__DESCRIPTION:
			return description != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the identity text from the superclass, without its feature values.
		if (eIsProxy()) {
			return super.toString();
		}
		return super.toString() + " (name: " + name + ", input: " + input
				+ ", description: " + description + ')';
	}

} // VariableImpl
