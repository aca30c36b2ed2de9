package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.models.Folder;
import de.velsarex.emt.model.Transformation;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;

/**
 * Root node of the outline.
 */
public class TransformationEditPart extends BasicTreeEditPart {

	public TransformationEditPart(Transformation trafo) {
		super(trafo);
	}

	public Transformation getTransformation() {
		return (Transformation) getModel();
	}

	/**
	 * Two fixed folders, packages then rules. Because they come from the Folder cache,
	 * refreshChildren reuses their existing edit parts; a change of the transformation therefore
	 * refreshes them as well.
	 */
	protected List getModelChildren() {
		EList folders = new BasicEList();
		folders.add(Folder.getPackageFolder(getTransformation().getPackages()));
		folders.add(Folder.getRuleFolder(getTransformation().getRules()));
		return folders;
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshChildren();
		for (int i = 0; i < getChildren().size(); i++) {
			((EditPart) getChildren().get(i)).refresh();
		}
	}

}
