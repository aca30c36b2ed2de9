/*
 * Base for outline tree edit parts whose model is an EObject. While active, each one listens to
 * its model through an EMF adapter and passes notifications to the subclass's
 * handlePropertyChanged. Property-source requests are answered through PropertySourceFactory.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.properties.PropertySourceFactory;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class BasicTreeEditPart extends AbstractTreeEditPart {

	protected Adapter modelListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			// Resolve and removing-adapter notifications are dropped, so proxy resolution and the
			// listener's own removal in deactivate cause no refresh.
			if (msg.getEventType() != Notification.RESOLVE
					&& msg.getEventType() != Notification.REMOVING_ADAPTER)
				handlePropertyChanged(msg);
		}

	};

	public BasicTreeEditPart(EObject model) {
		super(model);
	}

	public void activate() {
		super.activate();
		((EObject) getModel()).eAdapters().add(modelListener);
	}

	public void deactivate() {
		((EObject) getModel()).eAdapters().remove(modelListener);
		super.deactivate();
	}

	public Object getAdapter(Class key) {
		if (IPropertySource.class == key) {
			return PropertySourceFactory.getPropertySource(getModel());
		}
		return super.getAdapter(key);
	}

	protected abstract void handlePropertyChanged(Notification msg);

}
