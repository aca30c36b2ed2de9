/*
 * Shared base of the diagram edges. While active, it listens to its EMF model and redraws on any
 * change except resolve and adapter removal. It also registers with the flag singleton for bit 1,
 * so toggling role names redraws it. Subclasses draw their figure in refreshVisuals and ask
 * isShowingRoleNames whether to show the label. The diagram is set from outside and kept for
 * subclasses to read.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagChangeListener;
import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.model.Diagram;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Base of the edges (references, generalizations, links). Like {@link BasicGraphicalEditPart} it
 * knows its diagram and redraws on model changes; it also follows flag 1 ("Hide Role Names").
 */
public abstract class BasicConnectionEditPart extends AbstractConnectionEditPart implements FlagChangeListener {

	/** Flag that hides the role names of the edges */
	protected static final int HIDE_ROLE_NAMES = 1;

	protected Diagram diagram;

	protected Adapter modelListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			// Removing the adapter in deactivate itself sends REMOVING_ADAPTER, which must not
			// redraw a part that is being taken down.
			if (msg.getEventType() != Notification.RESOLVE && msg.getEventType() != Notification.REMOVING_ADAPTER) {
				refreshVisuals();
			}
		}
	};

	public void activate() {
		// The guard keeps a second activate from adding the adapter and the flag listener twice.
		if (isActive()) return;
		((Notifier) getModel()).eAdapters().add(modelListener);
		super.activate();
		FlagSingleton.getInstance().addFlagChangeListener(this, HIDE_ROLE_NAMES);
	}

	public void deactivate() {
		if (!isActive()) return;
		FlagSingleton.getInstance().removeFlagChangeListener(this);
		((Notifier) getModel()).eAdapters().remove(modelListener);
		super.deactivate();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	public void update(int changedFlagsMask) {
		if ((changedFlagsMask & HIDE_ROLE_NAMES) != 0) {
			refreshVisuals();
		}
	}

	protected boolean isShowingRoleNames() {
		return !FlagSingleton.getInstance().getFlag(HIDE_ROLE_NAMES);
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}
}
