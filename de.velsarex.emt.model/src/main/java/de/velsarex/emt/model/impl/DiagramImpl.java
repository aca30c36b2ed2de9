/*
 * Base for diagram model objects: it stores a map from model objects to draw2d Points and a
 * container link to the Transformation that owns the diagram. The transformation link is not held
 * in a field. It is the EMF container, and it counts only while the container feature ID equals
 * the transformation feature. setTransformation, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature work together so that the diagram's container and the
 * transformation's diagrams feature change together. Their notifications are collected in one
 * NotificationChain and dispatched at the end.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Transformation;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Diagram</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link de.velsarex.emt.model.impl.DiagramImpl#getPositions <em>Positions</em>}
 * (feature 0)
 * </li>
 * <li>
 * {@link de.velsarex.emt.model.impl.DiagramImpl#getTransformation
 * <em>Transformation</em>} (feature 1, inverse of the transformation's
 * feature 3)
 * </li>
 * </ul>
 * </p>
 */
public abstract class DiagramImpl extends EObjectImpl implements Diagram {
	/**
	 * The cached value of the '{@link #getPositions() <em>Positions</em>}' map.
	 * 
	 * @see #getPositions()
	 */
	protected EMap<EObject, Point> positions;

	protected DiagramImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMTPackage.Literals.DIAGRAM;
	}

	@Override
	public EMap<EObject, Point> getPositions() {
		// Created lazily; entries are contained by this diagram under the positions feature.
		// eIsSet reads the field so that checking does not create the map.
		if (positions == null) {
			positions = new EcoreEMap<EObject, Point>(
					EMTPackage.Literals.EOBJECT_TO_POINT_MAP_ENTRY,
					EObjectToPointMapEntryImpl.class, this,
					EMTPackage.DIAGRAM__POSITIONS);
		}
		return positions;
	}

	@Override
	public Transformation getTransformation() {
		// If some container holds this diagram through another feature, the method returns null
		// rather than that container.
		if (eContainerFeatureID != EMTPackage.DIAGRAM__TRANSFORMATION) {
			return null;
		}
		return (Transformation) eContainer();
	}

	public NotificationChain basicSetTransformation(
			final Transformation newTransformation, NotificationChain msgs) {
		// Only rewires this object's container pointer and appends the change notification to
		// msgs. The transformation's diagrams feature is not touched here, so callers either
		// update the other end themselves, as setTransformation does, or are that other end, as in
		// eInverseAdd.
		msgs = eBasicSetContainer((InternalEObject) newTransformation,
				EMTPackage.DIAGRAM__TRANSFORMATION, msgs);
		return msgs;
	}

	@Override
	public void setTransformation(final Transformation newTransformation) {
		// Because && binds before ||, the branch runs when the new value is a different container,
		// or when it is the same non-null object holding this diagram through a different feature.
		// In every other case, including null to null, only a SET notification with equal old and
		// new values is sent.
		if (newTransformation != eInternalContainer()
				|| eContainerFeatureID != EMTPackage.DIAGRAM__TRANSFORMATION
				&& newTransformation != null) {
			// Refuses to place this diagram inside itself or inside one of its own descendants,
			// which would form a containment cycle.
			if (EcoreUtil.isAncestor(this, newTransformation)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			}
			NotificationChain msgs = null;
			// The order matters: detach from the old container first, then let the new
			// transformation add this diagram under its diagrams feature, then set the container
			// pointer. All three steps append to the same chain, which is dispatched once so
			// listeners see only the finished state.
			if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			if (newTransformation != null) {
				msgs = ((InternalEObject) newTransformation).eInverseAdd(this,
						EMTPackage.TRANSFORMATION__DIAGRAMS,
						Transformation.class, msgs);
			}
			msgs = basicSetTransformation(newTransformation, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					EMTPackage.DIAGRAM__TRANSFORMATION, newTransformation,
					newTransformation));
		}
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd,
			final int featureID, NotificationChain msgs) {
		switch (featureID) {
		// Called from the transformation's side when it takes this diagram. Any previous container
		// is left first so the diagram is never held by two owners.
		case EMTPackage.DIAGRAM__TRANSFORMATION:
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
		case EMTPackage.DIAGRAM__POSITIONS:
			// Removes a position entry object from the map without a further inverse call.
			return ((InternalEList<?>) getPositions()).basicRemove(otherEnd,
					msgs);
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			// Clears only the container pointer, because the transformation side is already
			// removing this diagram.
			return basicSetTransformation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			final NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			// When the diagram leaves a transformation, the transformation is asked to remove it
			// from its diagrams feature. Containers holding it through any other feature are
			// handled by the superclass.
			return eInternalContainer().eInverseRemove(this,
					EMTPackage.TRANSFORMATION__DIAGRAMS, Transformation.class,
					msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case EMTPackage.DIAGRAM__POSITIONS:
			// With coreType true the caller gets the EMap of entry objects; with false it gets its
			// java.util.Map view keyed by EObject.
			if (coreType) {
				return getPositions();
			} else {
				return getPositions().map();
			}
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			return getTransformation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		// The map acts as an EStructuralFeature.Setting whose set replaces all entries with
		// newValue.
		case EMTPackage.DIAGRAM__POSITIONS:
			((EStructuralFeature.Setting) getPositions()).set(newValue);
			return;
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			setTransformation((Transformation) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case EMTPackage.DIAGRAM__POSITIONS:
			getPositions().clear();
			return;
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			// Null detaches the diagram from its transformation through the same path that
			// setTransformation uses for any other value.
			setTransformation((Transformation) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case EMTPackage.DIAGRAM__POSITIONS:
			return positions != null && !positions.isEmpty();
		case EMTPackage.DIAGRAM__TRANSFORMATION:
			// True only while the container is reached through the transformation feature.
			return getTransformation() != null;
		}
		return super.eIsSet(featureID);
	}

}
