package de.velsarex.emt.gui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 *   Access to the images of the editor. A key is either the name of a file in the plug-in's
 *   icons folder (e.g. "eclass.gif") or the key of a workbench shared image (e.g. "IMG_OBJ_FOLDER").
 */
public class SharedImages {

	public static final String ICONS_PATH = "icons/";

	/**
	 *   Returns the image for the key. Images are created once and kept in the plug-in's
	 *   image registry, which disposes them.
	 */
	public static Image getImage(String key) {
		// Workbench shared images are tried first, so a workbench key always wins over an icon
		// file of the same name.
		Image image = PlatformUI.getWorkbench().getSharedImages().getImage(key);
		if (image != null) return image;
		// Needs the started plug-in, since getDefault is null before start.
		ImageRegistry registry = Activator.getDefault().getImageRegistry();
		image = registry.get(key);
		if (image == null) {
			// A missing file registers the missing-image descriptor, so later calls return the
			// same placeholder without another lookup.
			registry.put(key, getImageDescriptor(key));
			image = registry.get(key);
		}
		return image;
	}

	/**
	 *   Returns the descriptor of an image of the icons folder, or the missing image
	 *   descriptor if there is no such file.
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.PLUGIN_ID, ICONS_PATH + key);
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}
}
