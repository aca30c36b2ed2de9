/*
 * Checkbox action that adds or removes a property for its attribute on each selected diagram or
 * outline object. updateCommand rebuilds one compound command from the current selection on every
 * enablement check and again before running. The rule and object fields are scratch values that
 * updateRuleAndObject overwrites for each selected part.
 */
package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.commands.TogglePropertyCommand;
import de.velsarex.emt.gui.edit.EObjectEditPart;
import de.velsarex.emt.gui.outline.ObjectStructureEditPart;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class TogglePropertyAction extends SelectionAction {

	Rule rule;
	EObject object;
	EAttribute attribute;
	CompoundCommand compoundCommand;

	public TogglePropertyAction(IWorkbenchPart part, EAttribute attr) {
		super(part, IAction.AS_CHECK_BOX);
		// The id includes the containing class name, so actions for same-named attributes of
		// different classes get distinct ids.
		this.setId("toggle property " + attr.getEContainingClass().getName() + "." + attr.getName());
		setText(attr.getName() == null ? "unknown" : attr.getName());
		attribute = attr;
	}

	public boolean calculateEnabled() {
		updateCommand();
		if (compoundCommand != null) {
			return true;
		} 
		return false;
	}

	public void run() {
		updateCommand();
		// The command is rebuilt here because the selection may have changed since enablement was
		// last computed.
		execute(compoundCommand);
	}
	
	private void updateCommand() {
		List editparts = getSelectedObjects();
		if (editparts == null || editparts.isEmpty()) {
			compoundCommand = null;
			return;
		}
		compoundCommand = new CompoundCommand();

		for (int i = 0; i < editparts.size(); i++) {
			if (editparts.get(i) instanceof EditPart) {
				updateRuleAndObject((EditPart) editparts.get(i));

				// Parts of other kinds, or parts whose rule lookup yields null, contribute no
				// command.
				if (object == null || rule == null)
					continue;

				TogglePropertyCommand propcmd = new TogglePropertyCommand();
				propcmd.setRule(rule);
				propcmd.setObject(object);
				propcmd.setAttribute(attribute);
				boolean existsAlready = propcmd.propertyExists();
				// With several selected parts, the checked state reflects only the last one
				// processed; selecting an object that has the property and then one that lacks it
				// leaves the box unchecked.
				setChecked(existsAlready);
				propcmd.setDeleteProperty(existsAlready);
				if (propcmd != null && propcmd.canExecute())
					compoundCommand.add(propcmd);				
			}
		}

		// An empty compound is turned into null so that calculateEnabled disables the action.
		if (compoundCommand.isEmpty())
			compoundCommand = null;
	}

	private void updateRuleAndObject(EditPart editPart) {
		if (editPart instanceof EObjectEditPart) {
			EObjectEditPart eoep = (EObjectEditPart) editPart;
			this.rule = EUtils.getRule(((ObjectDiagram) eoep.getDiagram()).getObjectStructure());
			this.object = (EObject) eoep.getModel();
		} else if (editPart instanceof de.velsarex.emt.gui.outline.EObjectEditPart) {
			de.velsarex.emt.gui.outline.EObjectEditPart eoep = (de.velsarex.emt.gui.outline.EObjectEditPart) editPart;
			ObjectStructureEditPart osep = (ObjectStructureEditPart) eoep.getParent();
			this.rule = EUtils.getRule(osep.getObjectStructure());
			this.object = eoep.getEObject();
		} else {
			this.rule = null;
			this.object = null;				
		}
	}
}
