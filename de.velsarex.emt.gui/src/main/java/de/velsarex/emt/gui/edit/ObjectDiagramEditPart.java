package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import java.util.EventObject;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.CommandStackListener;

/**
 * Contents of an object diagram: all objects of its LHS, RHS or NAC. Besides the diagram it
 * listens to the structure (objects added or removed) and to the rule (mappings and properties),
 * and then refreshes every object and link of the diagram.
 */
public class ObjectDiagramEditPart extends ClassDiagramEditPart {

	/**
	 * A command can change the problems of objects it does not touch (a link drawn in the LHS, a
	 * mapping, a new container), so after each executed, undone or redone command every object
	 * of the diagram and its links are checked again.
	 */
	private CommandStackListener problemCheck = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			// Every child of an object diagram is an object part, so the cast holds.
			for (Object child : getChildren()) {
				((BasicGraphicalEditPart) child).getProblemAnalyzer().checkForProblems();
			}
		}
	};

	protected void createEditPolicies() {
		super.createEditPolicies();
		// A NAC diagram can be deleted as a whole, which deletes the NAC.
		if (getObjectStructure() instanceof NAC) {
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletionEditPolicy());
		}
	}

	protected List getModelChildren() {
		return getObjectStructure().getAllObjects();
	}

	public void activate() {
		// Activating twice would add the adapter twice, so a second call returns early.
		if (isActive()) return;
		super.activate();
		getObjectStructure().eAdapters().add(modelListener);
		// The problem check is only registered for rule structures. The start structure is never
		// checked after commands.
		if (getRule() != null) {
			getRule().eAdapters().add(modelListener);
			getViewer().getEditDomain().getCommandStack().addCommandStackListener(problemCheck);
		}
	}

	public void deactivate() {
		if (!isActive()) return;
		// The adapters come off before super.deactivate, mirroring activate.
		getObjectStructure().eAdapters().remove(modelListener);
		if (getRule() != null) {
			getRule().eAdapters().remove(modelListener);
		}
		getViewer().getEditDomain().getCommandStack().removeCommandStackListener(problemCheck);
		super.deactivate();
	}

	public ObjectStructure getObjectStructure() {
		return ((ObjectDiagram) getModel()).getObjectStructure();
	}

	/** The rule of the structure, null for the start structure. */
	public Rule getRule() {
		return EUtils.getRule(getObjectStructure());
	}
}
