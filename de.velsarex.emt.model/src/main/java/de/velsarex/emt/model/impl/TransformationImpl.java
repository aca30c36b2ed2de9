package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.StartStructure;
import de.velsarex.emt.model.Transformation;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Transformation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getRules <em>Rules</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getPackages <em>Packages</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getStartStructure <em>Start Structure</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getDiagrams <em>Diagrams</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#isDangling <em>Dangling</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getFiles <em>Files</em>}</li>
 *   <li>{@link de.velsarex.emt.model.impl.TransformationImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TransformationImpl extends EObjectImpl implements Transformation
{
	/**
	 * The cached value of the '{@link #getRules() <em>Rules</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRules()
	 * @generated
	 * @ordered
	 */
	protected EList<Rule> rules;

	/**
	 * The cached value of the '{@link #getPackages() <em>Packages</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPackages()
	 * @generated
	 * @ordered
	 */
	protected EList<EPackage> packages;

	/**
	 * The cached value of the '{@link #getStartStructure() <em>Start Structure</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStartStructure()
	 * @generated
	 * @ordered
	 */
	protected StartStructure startStructure;

	/**
	 * The cached value of the '{@link #getDiagrams() <em>Diagrams</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDiagrams()
	 * @generated
	 * @ordered
	 */
	protected EList<Diagram> diagrams;

	/**
	 * The default value of the '{@link #isDangling() <em>Dangling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDangling()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DANGLING_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDangling() <em>Dangling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDangling()
	 * @generated
	 * @ordered
	 */
	protected boolean dangling = DANGLING_EDEFAULT;

	/**
	 * The cached value of the '{@link #getFiles() <em>Files</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFiles()
	 * @generated
	 * @ordered
	 */
	protected EList<String> files;

	protected String name;

	protected TransformationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return EMTPackage.Literals.TRANSFORMATION;
	}

	public boolean isDangling()
	{
		return dangling;
	}

	public void setDangling(boolean newDangling)
	{
		boolean oldDangling = dangling;
		dangling = newDangling;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.TRANSFORMATION__DANGLING, oldDangling, dangling));
	}

	public EList<String> getFiles()
	{
		if (files == null)
		{
			files = new EDataTypeUniqueEList<String>(String.class, this, EMTPackage.TRANSFORMATION__FILES);
		}
		return files;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.TRANSFORMATION__NAME, oldName, name));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRules()).basicAdd(otherEnd, msgs);
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				if (startStructure != null)
					msgs = ((InternalEObject)startStructure).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - EMTPackage.TRANSFORMATION__START_STRUCTURE, null, msgs);
				return basicSetStartStructure((StartStructure)otherEnd, msgs);
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getDiagrams()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	public EList<Rule> getRules()
	{
		if (rules == null)
		{
			rules = new EObjectContainmentWithInverseEList<Rule>(Rule.class, this, EMTPackage.TRANSFORMATION__RULES, EMTPackage.RULE__TRANSFORMATION);
		}
		return rules;
	}

	public EList<EPackage> getPackages()
	{
		if (packages == null)
		{
			packages = new EObjectResolvingEList<EPackage>(EPackage.class, this, EMTPackage.TRANSFORMATION__PACKAGES);
		}
		return packages;
	}

	public StartStructure getStartStructure()
	{
		return startStructure;
	}

	public NotificationChain basicSetStartStructure(StartStructure newStartStructure, NotificationChain msgs)
	{
		StartStructure oldStartStructure = startStructure;
		startStructure = newStartStructure;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, EMTPackage.TRANSFORMATION__START_STRUCTURE, oldStartStructure, newStartStructure);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setStartStructure(StartStructure newStartStructure)
	{
		if (newStartStructure != startStructure)
		{
			NotificationChain msgs = null;
			if (startStructure != null)
				msgs = ((InternalEObject)startStructure).eInverseRemove(this, EMTPackage.START_STRUCTURE__TRANSFORMATION, StartStructure.class, msgs);
			if (newStartStructure != null)
				msgs = ((InternalEObject)newStartStructure).eInverseAdd(this, EMTPackage.START_STRUCTURE__TRANSFORMATION, StartStructure.class, msgs);
			msgs = basicSetStartStructure(newStartStructure, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EMTPackage.TRANSFORMATION__START_STRUCTURE, newStartStructure, newStartStructure));
	}

	public EList<Diagram> getDiagrams()
	{
		if (diagrams == null)
		{
			diagrams = new EObjectContainmentWithInverseEList<Diagram>(Diagram.class, this, EMTPackage.TRANSFORMATION__DIAGRAMS, EMTPackage.DIAGRAM__TRANSFORMATION);
		}
		return diagrams;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				return ((InternalEList<?>)getRules()).basicRemove(otherEnd, msgs);
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				return basicSetStartStructure(null, msgs);
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				return ((InternalEList<?>)getDiagrams()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				return getRules();
			case EMTPackage.TRANSFORMATION__PACKAGES:
				return getPackages();
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				return getStartStructure();
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				return getDiagrams();
			case EMTPackage.TRANSFORMATION__DANGLING:
				return isDangling() ? Boolean.TRUE : Boolean.FALSE;
			case EMTPackage.TRANSFORMATION__FILES:
				return getFiles();
			case EMTPackage.TRANSFORMATION__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				getRules().clear();
				getRules().addAll((Collection<? extends Rule>)newValue);
				return;
			case EMTPackage.TRANSFORMATION__PACKAGES:
				getPackages().clear();
				getPackages().addAll((Collection<? extends EPackage>)newValue);
				return;
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				setStartStructure((StartStructure)newValue);
				return;
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				getDiagrams().clear();
				getDiagrams().addAll((Collection<? extends Diagram>)newValue);
				return;
			case EMTPackage.TRANSFORMATION__DANGLING:
				setDangling((Boolean)newValue);
				return;
			case EMTPackage.TRANSFORMATION__FILES:
				getFiles().clear();
				getFiles().addAll((Collection<? extends String>)newValue);
				return;
			case EMTPackage.TRANSFORMATION__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				getRules().clear();
				return;
			case EMTPackage.TRANSFORMATION__PACKAGES:
				getPackages().clear();
				return;
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				setStartStructure((StartStructure)null);
				return;
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				getDiagrams().clear();
				return;
			case EMTPackage.TRANSFORMATION__DANGLING:
				setDangling(DANGLING_EDEFAULT);
				return;
			case EMTPackage.TRANSFORMATION__FILES:
				getFiles().clear();
				return;
			case EMTPackage.TRANSFORMATION__NAME:
				setName(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case EMTPackage.TRANSFORMATION__RULES:
				return rules != null && !rules.isEmpty();
			case EMTPackage.TRANSFORMATION__PACKAGES:
				return packages != null && !packages.isEmpty();
			case EMTPackage.TRANSFORMATION__START_STRUCTURE:
				return startStructure != null;
			case EMTPackage.TRANSFORMATION__DIAGRAMS:
				return diagrams != null && !diagrams.isEmpty();
			case EMTPackage.TRANSFORMATION__DANGLING:
				return dangling != DANGLING_EDEFAULT;
			case EMTPackage.TRANSFORMATION__FILES:
				return files != null && !files.isEmpty();
			case EMTPackage.TRANSFORMATION__NAME:
				return name != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dangling: ");
		result.append(dangling);
		result.append(", files: ");
		result.append(files);
		result.append(')');
		return result.toString();
	}

} //TransformationImpl
