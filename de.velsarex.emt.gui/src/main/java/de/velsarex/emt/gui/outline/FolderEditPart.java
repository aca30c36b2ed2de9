/*
 * Outline node for a Folder whose children are the folder's content list; any change notification
 * rebuilds them. The label is the folder name and the icon is the shared folder image.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;
import de.velsarex.emt.gui.models.Folder;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.swt.graphics.Image;

public class FolderEditPart extends BasicTreeEditPart {

	public FolderEditPart(Folder folder) {
		super(folder);
	}

	public Folder getFolder() {
		return (Folder) getModel();
	}

	public Image getImage() {
		return SharedImages.getImage("IMG_OBJ_FOLDER");
	}

	public String getText() {
		return getFolder().getName();
	}

	protected List getModelChildren() {
		return getFolder().getContent();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshChildren();
	}

}
