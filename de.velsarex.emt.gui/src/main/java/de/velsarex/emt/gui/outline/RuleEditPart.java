/*
 * Outline node for a transformation rule with up to three children: its LHS and RHS when set, and
 * always a NAC folder over the rule's NAC list. Any change to the rule, or to an object under it
 * through EObjectEditPart, runs refreshRule.
 */
package de.velsarex.emt.gui.outline;

import de.velsarex.emt.gui.SharedImages;
import de.velsarex.emt.gui.models.Folder;
import de.velsarex.emt.model.Rule;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Image;

public class RuleEditPart extends BasicTreeEditPart {

	public RuleEditPart(Rule rule) {
		super(rule);
	}

	public Rule getRule() {
		return (Rule) getModel();
	}

	protected List getModelChildren() {
		EList children = new BasicEList();
		if (getRule().getLHS() != null) {
			children.add(getRule().getLHS());
		}
		if (getRule().getRHS() != null) {
			children.add(getRule().getRHS());
		}
		// Cached by Folder, so the same NAC list gives the same folder and refreshChildren keeps
		// its edit part.
		children.add(Folder.getNacFolder(getRule().getNAC()));
		return children;
	}

	public Image getImage() {
		return SharedImages.getImage("emtlogo.gif");
	}

	public String getText() {
		if (getRule().getName() != null)
			return getRule().getName();
		else
			return getRule().toString();
	}

	protected void handlePropertyChanged(Notification msg) {
		refreshRule();
	}
	
	/**
	 * Also refreshes every child after redrawing, so parts that refreshChildren kept are brought
	 * up to date too.
	 */
	public void refreshRule() {
		refreshChildren();
		refreshVisuals();
		for (int i = 0; i < getChildren().size(); i++) {
			((EditPart) getChildren().get(i)).refresh();
		}				
	}

}
