package de.velsarex.emt.gui;

import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 *   The activator of the editor plug-in. It also gives access to the refactoring actions
 *   that other plug-ins contribute through the extension point "refactorings".
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The refactorings extension point resolves against this id, giving
	 * "de.velsarex.emt.gui.refactorings".
	 */
	public static final String PLUGIN_ID = "de.velsarex.emt.gui";

	/** Id of the extension point for refactoring actions (relative to the plug-in id) */
	public static final String REFACTORINGS_POINT = "refactorings";

	// The shared instance
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start, so getDefault returns null until the bundle has started.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault already returns null while the bundle is
		// stopping.
		plugin = null;
		super.stop(context);
	}

	/**
	 *   Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 *   Returns the configuration elements of all "refactoring" contributions. Their "class"
	 *   attribute names a subclass of AbstractEditorAction.
	 */
	public static Vector<IConfigurationElement> getRegisteredRefactorings() {
		Vector<IConfigurationElement> entries = new Vector<IConfigurationElement>();
		IConfigurationElement[] elements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(PLUGIN_ID, REFACTORINGS_POINT);
		for (int i = 0; i < elements.length; i++) {
			// Other element kinds under the extension point are skipped. Without contributions the
			// result is an empty vector, never null.
			if ("refactoring".equals(elements[i].getName())) {
				entries.add(elements[i]);
			}
		}
		return entries;
	}
}
