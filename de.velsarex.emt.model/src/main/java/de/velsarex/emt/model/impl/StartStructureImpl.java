package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.StartStructure;
import de.velsarex.emt.model.Transformation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Start Structure</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link de.velsarex.emt.model.impl.StartStructureImpl#getTransformation <em>Transformation</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StartStructureImpl extends ObjectStructureImpl implements StartStructure
{
	protected StartStructureImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return EMTPackage.Literals.START_STRUCTURE;
	}

	public Transformation getTransformation()
	{
		if (eContainerFeatureID != EMTPackage.START_STRUCTURE__TRANSFORMATION) return null;
		return (Transformation)eContainer();
	}

	public NotificationChain basicSetTransformation(Transformation newTransformation, NotificationChain msgs)
	{
		msgs = eBasicSetContainer((InternalEObject)newTransformation, EMTPackage.START_STRUCTURE__TRANSFORMATION, msgs);
		return msgs;
	}

	public void setTransformation(Transformation newTransformation)
	{
		if (newTransformation != eInternalContainer() || (eContainerFeatureID != EMTPackage.START_STRUCTURE__TRANSFORMATION && newTransformation != null))
		{
			if (EcoreUtil.isAncestor(this, newTransformation))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newTransformation != null)
				msgs = ((InternalEObject)newTransformation).eInverseAdd(this, EMTPackage.TRANSFORMATION__START_STRUCTURE, Transformation.class, msgs);
			msgs = basicSetTransformation(newTransformation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.START_STRUCTURE__TRANSFORMATION, newTransformation, newTransformation));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetTransformation((Transformation)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				return basicSetTransformation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				return eInternalContainer().eInverseRemove(this, EMTPackage.TRANSFORMATION__START_STRUCTURE, Transformation.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				return getTransformation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				setTransformation((Transformation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				setTransformation((Transformation)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case EMTPackage.START_STRUCTURE__TRANSFORMATION:
				return getTransformation() != null;
		}
		return super.eIsSet(featureID);
	}

} //StartStructureImpl
