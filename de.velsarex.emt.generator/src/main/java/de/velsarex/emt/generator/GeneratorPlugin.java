package de.velsarex.emt.generator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the generator plug-in.
 */
public class GeneratorPlugin extends AbstractUIPlugin {

	/** the plug-in ID, which is the bundle's symbolic name */
	public static final String ID = "de.velsarex.emt.generator";

	/** the shared instance */
	private static GeneratorPlugin plugin;

	/**
	 * The platform creates one instance when it activates the bundle, and that instance becomes
	 * the shared one.
	 */
	public GeneratorPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null as soon as stopping begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance, or null while the plug-in is not active.
	 */
	public static GeneratorPlugin getDefault() {
		return plugin;
	}
}
