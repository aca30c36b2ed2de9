/*
 * Builds the right-click menu for a graphical viewer out of actions already held in the shared
 * action registry. register() reaches the registry and the editor through the viewer's edit
 * domain, can rebuild the attribute actions, installs the menu on the viewer and registers it with
 * the editor site. Each time the menu opens, buildContextMenu adds the standard GEF groups and
 * then appends only the registry actions that exist and are enabled. View flags, consistency flags
 * and attribute actions go into their own submenus. Actions are looked up by ID, so every ID used
 * here must match one the registry registered.
 */
package de.velsarex.emt.gui.editor;

import de.velsarex.emt.gui.Activator;
import de.velsarex.emt.gui.actions.AbstractEditorAction;
import de.velsarex.emt.gui.actions.EditInputObjectAction;
import de.velsarex.emt.gui.actions.SetDiagramFlagAction;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 *   A context menu for graphical editor views.
 */
public class SharedContextMenu extends ContextMenuProvider {

	// active viewer
	EditPartViewer viewer;
	
	// action registry for CM
	SharedActionRegistry registry;

	/**
	 *   Creator needs ActionRegistry.
	 */
	private SharedContextMenu(EditPartViewer viewer, SharedActionRegistry registry) {
		// Private, so a menu is only created through register(), which has already checked the
		// viewer's edit domain.
		super(viewer);
		this.viewer = viewer;
		this.registry = registry;
	}

	public void buildContextMenu(IMenuManager menu) {
		// Must run first: appendToGroup needs the undo, edit and view group IDs to already be in
		// the menu.
		GEFActionConstants.addStandardActionGroups(menu);

		Vector entries;
		
		// Undo actions
		appendActionToUndoGroup(menu, ActionFactory.UNDO.getId());
		appendActionToUndoGroup(menu, ActionFactory.REDO.getId());

		// View group
		appendActionToViewGroup(menu, "de.velsarex.emt.gui.actions.CreateRuleAction");
		appendActionToViewGroup(menu, "de.velsarex.emt.gui.actions.DeleteRuleAction");
		appendActionToViewGroup(menu, "de.velsarex.emt.gui.actions.ImportPackagesAction");
		appendActionToViewGroup(menu, "de.velsarex.emt.gui.actions.EditVariablesAction");
		appendActionToViewGroup(menu, "de.velsarex.emt.gui.actions.GenerateCodeAction");
		
		// Register actions from refactoring extensions
		entries = Activator.getRegisteredRefactorings();
		// Each refactoring extension is created again only to read its ID; the menu shows the
		// registry's action under that ID, not this new object. An entry that fails to load is
		// printed and skipped.
		java.util.Iterator it = entries.iterator();
	    while (it.hasNext()) {
	    	IConfigurationElement entry = (IConfigurationElement) it.next();
	      	try { 
	    		AbstractEditorAction action = (AbstractEditorAction) (entry.createExecutableExtension("class"));
	    		appendActionToViewGroup(menu, action.getId());
	    	} catch (CoreException ex) {
	    		 ex.printStackTrace();
	    	} 
	    }
		
		appendViewGroup(menu);
		appendConsistencyGroup(menu);
		
		// Copy and paste actions
		appendActionToEditGroup(menu, ActionFactory.COPY.getId());
		appendActionToEditGroup(menu, ActionFactory.PASTE.getId());

		// Append set Attribute items
		if (registry.getPropertyActionIDs().isEmpty()) registry.updatePropertyActions();
			
		// submenu holding the enabled attribute actions
			MenuManager propertyMenu = new MenuManager("Set Attributes");
				for (int i=0; i<registry.getPropertyActionIDs().size(); i++) {
					String id = registry.getPropertyActionIDs().get(i);
					IAction action = registry.getAction(id);
					if (action != null && action.isEnabled()) {
						propertyMenu.add(action);
					}	
				}
			menu.appendToGroup("org.eclipse.gef.group.edit", propertyMenu);
		
		// Element-specific functions at the end
		
		
		appendActionToEditGroup(menu, "de.velsarex.emt.gui.actions.DeleteMappingAction");
		appendActionToEditGroup(menu, ActionFactory.DELETE.getId());
		appendActionToEditGroup(menu, EditInputObjectAction.ID);
	}

	/**
	 *   Appends the "View" group to the context menu.
	 */
	private void appendViewGroup(IMenuManager menu) {
		IAction action;
		MenuManager viewMenu = new MenuManager("View"); 
		// Flag values match those the registry registered: 8 is "Show Mapping Index", 16 "Hide
		// Mapping Colors" and 1 "Hide Role Names", so these three land in the View submenu.
		if ((action = registry.getAction("de.velsarex.emt.gui.actions.ShowAllNacsAction")) != null && action.isEnabled()) {
			viewMenu.add(action);				
		}
		if ((action = registry.getAction(SetDiagramFlagAction.getFlagActionID(8))) != null
				&& action.isEnabled()) {
			viewMenu.add(action);				
		}
		if ((action = registry.getAction(SetDiagramFlagAction.getFlagActionID(16))) != null
				&& action.isEnabled()) {
			viewMenu.add(action);				
		}
		if ((action = registry.getAction(SetDiagramFlagAction.getFlagActionID(1))) != null
				&& action.isEnabled()) {
			viewMenu.add(action);				
		}
		menu.appendToGroup("org.eclipse.gef.group.view", viewMenu);
	}	

	/**
	 *   Appends the "Consistency" group to the context menu.
	 */
	private void appendConsistencyGroup(IMenuManager menu) {
		IAction action;
		MenuManager consistencyMenu = new MenuManager("Consistency Checks");
		// Flag 2 is "Containments" and 4 is "Multiplicities". This submenu goes into the same view
		// group, after the View submenu, because buildContextMenu appends that one first.
		if ((action = registry.getAction(SetDiagramFlagAction.getFlagActionID(2))) != null
				&& action.isEnabled()) {
			consistencyMenu.add(action);				
		}
		if ((action = registry.getAction(SetDiagramFlagAction.getFlagActionID(4))) != null
				&& action.isEnabled()) {
			consistencyMenu.add(action);				
		}
		menu.appendToGroup("org.eclipse.gef.group.view", consistencyMenu);
	}	
	
	/**
	 *   Appends an action to the undo group. 
	 */
	private void appendActionToUndoGroup(IMenuManager menu, String actionId) {
		IAction action = registry.getAction(actionId);
		if (action != null && action.isEnabled()) {
			menu.appendToGroup("org.eclipse.gef.group.undo", action);
		}
	}

	/**
	 *   Appends an action to the edit group. 
	 */
	private void appendActionToEditGroup(IMenuManager menu, String actionId) {
		IAction action;
		if ((action = registry.getAction(actionId)) != null && action.isEnabled()) {
			menu.appendToGroup("org.eclipse.gef.group.edit", action);
		}
	}

	/**
	 *   Appends an action to the view group. 
	 */
	private void appendActionToViewGroup(IMenuManager menu, String actionId) {
		IAction action;
		if ((action = registry.getAction(actionId)) != null && action.isEnabled()) {
			menu.appendToGroup("org.eclipse.gef.group.view", action);
		}
	}
	

	/**
	 *   Convenience method that registers a Context Menu for a given viewer. 
	 */
	public static void register(EditPartViewer viewer, boolean updatePropertyActions) {
		// Returns with only a console message for a foreign edit domain. The casts below assume
		// the domain's registry is a SharedActionRegistry and its editor part an Editor; anything
		// else throws ClassCastException.
		if (viewer.getEditDomain() instanceof SharedEditDomain == false) {
			System.err.println("Incompatible Viewer: " + viewer);
			return;
		}
		SharedEditDomain editDomain = (SharedEditDomain) viewer.getEditDomain();
		SharedActionRegistry registry = (SharedActionRegistry) editDomain.getActionRegistry();
		Editor editor = (Editor) editDomain.getEditorPart();
		
		// Replaces every attribute toggle action with a fresh set built from the current
		// transformation's packages, so pass true when those packages may have changed.
		if (updatePropertyActions) registry.updatePropertyActions();
		
		SharedContextMenu contextMenu = new SharedContextMenu(viewer, registry);
		viewer.setContextMenu(contextMenu);		
		// Registering with the editor site lets workbench contributions extend this menu.
		editor.getSite().registerContextMenu(contextMenu, viewer);
	}

	/**
	 *   Convenience method that registers a Context Menu for a given viewer. 
	 */
	public static void register(EditPartViewer viewer) {
		// Keeps the existing attribute actions; buildContextMenu still builds them when none exist
		// yet.
		register(viewer, false);
	}
		
}
