package de.velsarex.emt.gui.editor;

import de.velsarex.emt.gui.Activator;
import de.velsarex.emt.gui.actions.AbstractEditorAction;
import de.velsarex.emt.gui.actions.CreateRuleAction;
import de.velsarex.emt.gui.actions.DeleteMappingAction;
import de.velsarex.emt.gui.actions.DeleteRuleAction;
import de.velsarex.emt.gui.actions.EditInputObjectAction;
import de.velsarex.emt.gui.actions.EditVariablesAction;
import de.velsarex.emt.gui.actions.GenerateCodeAction;
import de.velsarex.emt.gui.actions.ImportPackagesAction;
import de.velsarex.emt.gui.actions.SetDiagramFlagAction;
import de.velsarex.emt.gui.actions.ShowAllNacsAction;
import de.velsarex.emt.gui.actions.TogglePropertyAction;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EUtils;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

/**
 *   An action registry whose actions are accessible from every GEF view.
 */
@SuppressWarnings("unchecked")
public class SharedActionRegistry extends ActionRegistry {

	// Lists that contain IDs of actions that are only activated/deactivated under
	// certain conditions.
	List<String> selectionActionIDs = new Vector<String>(),
		stackActionIDs = new Vector<String>(),
		editorActionIDs = new Vector<String>(),
		propertyActionIDs = new Vector<String>();
	
	// The coresponding editor for this registry.
	IEditorPart editorPart;

	/**
	 *   Create a registry for given editor.
	 */
	SharedActionRegistry(IEditorPart editorPart) {
		this.editorPart = editorPart;
		// Fixed actions exist as soon as the registry is built. Property actions come later,
		// because they depend on the loaded transformation.
		createStandardActions();
	}

	/**
	 *   Registers all GEF related actions.
	 */
	private void createStandardActions() {
		// Actions related to selection
		registerAction(new SelectAllAction(editorPart));
		registerAction(new PrintAction(editorPart));

		// Actions related to command stack
		registerStackAction(new UndoAction(editorPart));
		registerStackAction(new RedoAction(editorPart));

		// Actions that rely on selection
		registerSelectionAction(new DeleteAction(editorPart));
		registerSelectionAction(new DirectEditAction(editorPart));
		registerSelectionAction(new DeleteMappingAction(editorPart));
		registerSelectionAction(new EditInputObjectAction(editorPart));
				
		// Actions that only depend on editor
		registerEditorAction(new SaveAction(editorPart));
		registerEditorAction(new CreateRuleAction(editorPart));
		registerEditorAction(new DeleteRuleAction(editorPart));
		registerEditorAction(new ImportPackagesAction(editorPart));
		registerEditorAction(new EditVariablesAction(editorPart));
		registerEditorAction(new GenerateCodeAction(editorPart));
		registerEditorAction(new ShowAllNacsAction(editorPart));
		
		// Register actions from refactoring extensions
		Vector entries = Activator.getRegisteredRefactorings();
		java.util.Iterator i = entries.iterator();
	    while (i.hasNext()) {
	    	IConfigurationElement entry = (IConfigurationElement) i.next();
	    	try { 
	    		// Each refactoring extension is created from its "class" attribute. One that fails
	    		// is logged and skipped, and the rest still register.
	    		AbstractEditorAction action = (AbstractEditorAction) (entry.createExecutableExtension("class"));
	    		action.setEditorPart(editorPart);
	    		registerEditorAction(action);
	    	} catch (CoreException ex) {
	    		 ex.printStackTrace();
	    	} 
	    }    
		
		// View actions
		registerEditorAction(new SetDiagramFlagAction(editorPart, 4, "Multiplicities", true));
		registerEditorAction(new SetDiagramFlagAction(editorPart, 2, "Containments", true));
		registerEditorAction(new SetDiagramFlagAction(editorPart, 8, "Show Mapping Index", false));
		registerEditorAction(new SetDiagramFlagAction(editorPart, 16, "Hide Mapping Colors", false));
		registerEditorAction(new SetDiagramFlagAction(editorPart, 1, "Hide Role Names", false));
	}

	/** 
	 *   Register action that depends only on editor.
	 */
	private void registerEditorAction(IAction action) {
		registerAction(action);
		// The ID list decides which update pass refreshes the action. Actions registered through
		// registerAction alone (select all, print) are never refreshed by these passes.
		editorActionIDs.add(action.getId());
	}

	/** 
	 *   Register action that depends on current selection.
	 */
	private void registerSelectionAction(IAction action) {
		registerAction(action);
		selectionActionIDs.add(action.getId());
	}

	/** 
	 *   Register action that depends on the editor's command stack.
	 */
	private void registerStackAction(IAction action) {
		registerAction(action);
		stackActionIDs.add(action.getId());
	}

	/** 
	 *   Create actions in the context menu that allow to modify attributes of an object.
	 */
	private void createPropertyActions() {
		// Without an Editor there is no transformation to read, so no property actions are
		// created.
		if (editorPart instanceof Editor == false) {
			System.err.println("Incompatible Editor: " + editorPart);
			return;
		}
		Transformation transformation = ((Editor) editorPart).getTransformation();
		if (transformation == null) return;
		EAttribute attribute;
		
		// look through all packages of the transformation
		for (int i=0; i<transformation.getPackages().size(); i++) {
			EPackage epackage = transformation.getPackages().get(i);

			// check Attributes of all contained EClassifiers
			List classifiers = EUtils.getAllClassifiers(epackage);
			for (int j=0; j<classifiers.size(); j++) {
				
				// check for EClass
				if (classifiers.get(j) instanceof EClass) {
					EClass eclass = (EClass) classifiers.get(j);				
					for (int k=0; k<eclass.getEAllAttributes().size(); k++) {
						attribute = eclass.getEAllAttributes().get(k);
						TogglePropertyAction action = new TogglePropertyAction(editorPart, attribute);
						// getEAllAttributes includes inherited attributes, so the same action ID
						// can come up again. Only the first instance is registered.
						if (!propertyActionIDs.contains(action.getId())) {
							// Property actions are also selection actions, so a selection update
							// refreshes their enabled state.
							selectionActionIDs.add(action.getId());
							propertyActionIDs.add(action.getId());
							registerAction(action);
						}
					}
				}			
			}
		}
	}

	/**
	 *   Function iterates over all actions contained in the given list and updates them.
	 */
	private void updateActions(List actionIDs) {
		IAction action;
		for (int i=0; i<actionIDs.size(); i++) {
			action = getAction(actionIDs.get(i));
			// Entries that are not UpdateActions are skipped.
			if (action instanceof UpdateAction) {
				((UpdateAction) action).update();
			}
		}
	}
		
	public void updateStackActions() { updateActions(stackActionIDs); }
	public void updateEditorActions() { updateActions(editorActionIDs); }
	void updateSelectionActions() { updateActions(selectionActionIDs); }
	
	/**
	 *   Updates the list of property actions if something has changed in the model.
	 */
	public void updatePropertyActions() {
		for (int i=0; i<propertyActionIDs.size(); i++) { 
			// Old property actions are removed from the registry and the selection list before
			// rebuilding. Otherwise IDs of attributes no longer in the model would remain.
			removeAction(getAction(propertyActionIDs.get(i)));
			selectionActionIDs.remove(propertyActionIDs.get(i));			
		}
		propertyActionIDs.clear();
		
		createPropertyActions();
		// The new actions get their enabled state from the current selection.
		updateSelectionActions();
	}
	
	/**
	 *   Returns a list containing all property actions.
	 */
	public List<String> getPropertyActionIDs() {
		// This returns the live list, not a copy.
		return propertyActionIDs;
	}

}
