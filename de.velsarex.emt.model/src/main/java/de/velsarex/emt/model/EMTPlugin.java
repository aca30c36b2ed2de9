package de.velsarex.emt.model;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * The plug-in class of the model bundle. Running as a bundle it logs to the platform's log;
 * outside OSGi, e.g. in unit tests, it prints to the standard error stream. It is a plain
 * BundleActivator: the class Plugin needs preference classes that a plain classpath lacks.
 */
public class EMTPlugin implements BundleActivator {

	/**
	 * Used as the plug-in ID of every logged Status. It is the same text as EMTPackage.eNS_PREFIX.
	 */
	public static final String PLUGIN_ID = "de.velsarex.emt.model";

	/**the shared instance*/
	private static EMTPlugin instance;

	/**
	 * Called by the framework when the bundle is activated.
	 */
	public EMTPlugin() {
		// Constructing any instance replaces the shared one, and getInstance relies on this.
		instance = this;
	}

	/**
	 * Returns the shared instance, creating one when no framework started the bundle.
	 * @return the plug-in instance
	 */
	public static EMTPlugin getInstance() {
		if (instance == null) {
			// The constructor stores the instance itself, so the new object need not be kept here.
			new EMTPlugin();
		}
		return instance;
	}

	/**
	 * Nothing to do here, because the constructor already sets the shared instance before start is
	 * called.
	 */
	public void start(BundleContext context) {
	}

	public void stop(BundleContext context) {
	}

	/**
	 * Logs an error.
	 * @param message the message
	 * @param exception the cause, may be null
	 */
	public void logError(String message, Exception exception) {
		// The result is null when the class was not loaded by an OSGi bundle, for example on a
		// plain test classpath.
		Bundle bundle = FrameworkUtil.getBundle(EMTPlugin.class);
		if (bundle == null) {
			System.err.println(message);
			// The stack trace also goes to standard error.
			if (exception != null) exception.printStackTrace();
			return;
		}
		// The exception may be null here.
		Platform.getLog(bundle).log(new Status(IStatus.ERROR, PLUGIN_ID, message, exception));
	}
}
