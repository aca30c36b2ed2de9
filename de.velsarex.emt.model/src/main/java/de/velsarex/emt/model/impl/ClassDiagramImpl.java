/*
 * Holds a class diagram. Besides the positions map and transformation link inherited from
 * DiagramImpl, it keeps a non-containment reference to an EPackage and a map from EReference to
 * lists of AbsoluteBendpoint. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove switch
 * on this class's own feature IDs and pass every other ID up to DiagramImpl, so inherited features
 * keep working through the same calls. The EPackage accessors notify listeners directly, while the
 * bendpoint map is a lazily created EcoreEMap owned by this object.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTPackage;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Class Diagram</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.ClassDiagramImpl#getEPackage <em>EPackage</em>}
 * (feature 2)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.ClassDiagramImpl#getBendpoints <em>Bendpoints</em>}
 * (feature 3)
 * </li>
 * </ul>
 * </p>
 */
public class ClassDiagramImpl extends DiagramImpl implements ClassDiagram {
	/**
	 * The cached value of the '{@link #getEPackage() <em>EPackage</em>}' reference.
	 * 
	 * @see #getEPackage()
	 */
	protected EPackage ePackage;

	/**
	 * The cached value of the '{@link #getBendpoints() <em>Bendpoints</em>}' map.
	 * 
	 * @see #getBendpoints()
	 */
	protected EMap<EReference, EList<AbsoluteBendpoint>> bendpoints;

	protected ClassDiagramImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.CLASS_DIAGRAM;
	}

	@Override
	public EPackage getEPackage() {
		// A proxy is resolved on first read and the result is stored back in the field, so later
		// reads skip resolution. A RESOLVE notification fires only if resolution produced a
		// different object, so none fires when the proxy cannot be resolved and comes back
		// unchanged.
		if (ePackage != null && ePackage.eIsProxy()) {
			final InternalEObject oldEPackage = (InternalEObject) ePackage;
			ePackage = (EPackage) eResolveProxy(oldEPackage);
			if (ePackage != oldEPackage) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							EMTPackage.CLASS_DIAGRAM__EPACKAGE, oldEPackage,
							ePackage));
				}
			}
		}
		return ePackage;
	}

	/**
	 * Returns the field as stored, including an unresolved proxy; eGet uses it when called with
	 * resolve false.
	 */
	public EPackage basicGetEPackage() {
		return ePackage;
	}

	@Override
	public void setEPackage(final EPackage newEPackage) {
		// There is no equality check, so a SET notification is sent on every call, even when the
		// new value is the same object as the old one.
		final EPackage oldEPackage = ePackage;
		ePackage = newEPackage;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.CLASS_DIAGRAM__EPACKAGE, oldEPackage, ePackage));
		}
	}

	@Override
	public EMap<EReference, EList<AbsoluteBendpoint>> getBendpoints() {
		// The map is created on first access, so a diagram that never touches bendpoints holds
		// null here. Its entries are of the bendpoint map entry class and are contained by this
		// diagram under the bendpoints feature ID. eIsSet checks the field rather than this getter
		// so that asking does not create the map.
		if (bendpoints == null) {
			bendpoints = new EcoreEMap<EReference, EList<AbsoluteBendpoint>>(
					EMTPackage.Literals.EREFERENCE_TO_BENDPOINT_MAP_ENTRY,
					EReferenceToBendpointMapEntryImpl.class, this,
					EMTPackage.CLASS_DIAGRAM__BENDPOINTS);
		}
		return bendpoints;
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case EMTPackage.CLASS_DIAGRAM__BENDPOINTS:
			// Removes the given entry object from the map's entry list with basicRemove, which
			// skips the inverse call so the two ends do not call each other again.
			return ((InternalEList<?>) getBendpoints()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.CLASS_DIAGRAM__EPACKAGE:
			if (resolve) {
				return getEPackage();
			}
			return basicGetEPackage();
		case EMTPackage.CLASS_DIAGRAM__BENDPOINTS:
			// With coreType true the caller gets the EMap, whose elements are the entry objects;
			// with false it gets its java.util.Map view keyed by EReference.
			if (coreType) {
				return getBendpoints();
			} else {
				return getBendpoints().map();
			}
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case EMTPackage.CLASS_DIAGRAM__EPACKAGE:
			setEPackage((EPackage) newValue);
			return;
		// The map implements EStructuralFeature.Setting, and its set replaces the current entries
		// with newValue.
		case EMTPackage.CLASS_DIAGRAM__BENDPOINTS:
			((EStructuralFeature.Setting) getBendpoints()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.CLASS_DIAGRAM__EPACKAGE:
			// Unsetting the package stores null and sends the same SET notification as any other
			// assignment.
			setEPackage((EPackage) null);
			return;
		case EMTPackage.CLASS_DIAGRAM__BENDPOINTS:
			// Clearing keeps the map instance; with no entries left, eIsSet reports the feature as
			// unset.
			getBendpoints().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.CLASS_DIAGRAM__EPACKAGE:
			// Checks the raw field, so an unresolved proxy still counts as set.
			return ePackage != null;
		case EMTPackage.CLASS_DIAGRAM__BENDPOINTS:
			return bendpoints != null && !bendpoints.isEmpty();
		}
		return super.eIsSet(featureID);
	}

}
