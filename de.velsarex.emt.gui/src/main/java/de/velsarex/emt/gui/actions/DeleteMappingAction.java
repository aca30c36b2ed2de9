package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.commands.DeleteMappingCommand;
import de.velsarex.emt.gui.edit.BasicGraphicalEditPart;
import de.velsarex.emt.gui.outline.ObjectStructureEditPart;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;

/**
 * Removes all mappings of the selected objects of a rule.
 */
public class DeleteMappingAction extends SelectionAction {

	public static final String ID = "de.velsarex.emt.gui.actions.DeleteMappingAction";

	public DeleteMappingAction(IEditorPart part) {
		super(part);
		setId(ID);
		setText("Delete Mapping");
	}

	protected boolean calculateEnabled() {
		// The whole compound command is rebuilt every time enablement is computed.
		return createCommand() != null;
	}

	public void run() {
		execute(createCommand());
	}

	/**
	 * One command per selected object that has a mapping, or null if there is none.
	 */
	private CompoundCommand createCommand() {
		List<?> editparts = getSelectedObjects();
		CompoundCommand compoundCommand = new CompoundCommand("Remove Mapping");
		for (Object editpart : editparts) {
			// Selected items that are not edit parts, or that do not belong to a rule, are
			// skipped.
			if (!(editpart instanceof EditPart) || getRule((EditPart) editpart) == null) continue;
			DeleteMappingCommand command = new DeleteMappingCommand(getRule((EditPart) editpart));
			command.setObject(getObject((EditPart) editpart));
			// Only commands that can execute are kept, so objects without a mapping add nothing.
			if (command.canExecute()) compoundCommand.add(command);
		}
		// Null rather than an empty compound, so the action is disabled when no selected object
		// has a mapping.
		return compoundCommand.isEmpty() ? null : compoundCommand;
	}

	/**
	 * Returns the rule of an object shown in a rule diagram or in the outline, else null.
	 */
	static Rule getRule(EditPart editPart) {
		ObjectStructure structure = null;
		// Objects in a rule diagram take their structure from the diagram.
		if (editPart instanceof BasicGraphicalEditPart
				&& ((BasicGraphicalEditPart) editPart).getDiagram() instanceof ObjectDiagram) {
			structure = ((ObjectDiagram) ((BasicGraphicalEditPart) editPart).getDiagram()).getObjectStructure();
		} else if (editPart instanceof de.velsarex.emt.gui.outline.EObjectEditPart
				&& editPart.getParent() instanceof ObjectStructureEditPart) {
			// In the outline, an object's structure comes from its parent node.
			structure = ((ObjectStructureEditPart) editPart.getParent()).getObjectStructure();
		}
		return structure == null ? null : EUtils.getRule(structure);
	}

	/**
	 * Returns the object of an edit part of a rule, else null.
	 */
	static EObject getObject(EditPart editPart) {
		// Checks the rule first, so an EObject model outside a rule still gives null.
		if (getRule(editPart) == null || !(editPart.getModel() instanceof EObject)) return null;
		return (EObject) editPart.getModel();
	}
}
