package de.velsarex.emt.gui.actions;

import de.velsarex.emt.gui.editor.SharedActionRegistry;
import de.velsarex.emt.gui.wizards.ImportPackagesWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;

/**
 *   Opens the wizard that imports packages into the editor's model manager. Before the
 *   transformation is loaded, the wizard asks for the packages the file refers to.
 */
public class ImportPackagesAction extends AbstractEditorAction {

	public static final String ID = "de.velsarex.emt.gui.actions.ImportPackagesAction";

	private boolean canceled = false;

	public ImportPackagesAction(IEditorPart editorPart) {
		super(editorPart, "Import Packages...", IAction.AS_PUSH_BUTTON);
		setId(ID);
		update();
	}

	/**
	 *   Also enabled for a file that could not be loaded, since missing packages are the
	 *   usual reason.
	 */
	protected boolean calculateEnabled() {
		// Unlike the default check, this ignores isLoaded and isCorrupt, so it needs only an
		// editor with a model manager.
		return getEditor() != null && getEditor().getModelManager() != null;
	}

	public void run() {
		run(this);
	}

	public void run(IAction action) {
		ImportPackagesWizard wizard = new ImportPackagesWizard(getEditor().getModelManager());
		// Overwritten on every run, so isCanceled always reports the most recent run.
		canceled = new WizardDialog(getEditor().getSite().getShell(), wizard).open() != Window.OK;
		// Before the transformation is loaded the wizard only registers the packages. Nothing is
		// displayed or marked dirty.
		if (!canceled && getEditor().getTransformation() != null) {
			// the new packages bring new attributes to set and class diagrams to show
			getEditor().displayPackages();
			((SharedActionRegistry) getEditor().getEditDomain().getActionRegistry()).updatePropertyActions();
			getEditor().setDirty(true);
		}
	}

	/**
	 *   Returns true if the user canceled the last run.
	 */
	public boolean isCanceled() {
		return canceled;
	}
}
