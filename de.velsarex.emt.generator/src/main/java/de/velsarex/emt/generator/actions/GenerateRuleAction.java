/*
 * Opens the generator wizard for a transformation model that comes either from the workbench
 * selection or from a caller. selectionChanged loads the first usable selected file into an
 * EMTModelManager. run, and each start method, builds the wizard around that manager and shows it
 * in a dialog. While the manager field is null, run does nothing.
 */
package de.velsarex.emt.generator.actions;

import de.velsarex.emt.generator.GeneratorPlugin;
import de.velsarex.emt.generator.wizard.GenerateRuleProjectWizard;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EMTModelManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;

public class GenerateRuleAction implements IObjectActionDelegate {

	private GenerateRuleProjectWizard wizard;
	private IWorkbench workbench;

	/**
	 * Set by selectionChanged or start; it is null whenever the last structured selection held no
	 * file that exists and loads.
	 */
	private EMTModelManager manager;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Nothing to generate: no file of the selection loaded.
		if (manager == null) {
			return;
		}
		// The wizard has to be built first, because runWizard wraps the wizard field in the
		// dialog.
		initWizard();
		runWizard();
	}

	private void initWizard() {
		wizard = new GenerateRuleProjectWizard(manager);
		
		wizard.setForcePreviousAndNextButtons(false);

		wizard.setWindowTitle("Generator");
		wizard.init(workbench, null);

		// init the wizard dialog
		IDialogSettings workbenchSettings = GeneratorPlugin.getDefault()
				.getDialogSettings();
		// The same settings section is reused on every run and created only the first time, so the
		// wizard's stored values last between openings.
		IDialogSettings wizardSettings = workbenchSettings
				.getSection("NewWizardAction");
		if (wizardSettings == null)
			wizardSettings = workbenchSettings.addNewSection("NewWizardAction");
		wizard.setDialogSettings(wizardSettings);

	}

	private void runWizard() {
		IWorkbench workbench = GeneratorPlugin.getDefault().getWorkbench();

		Shell parent = workbench.getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(parent, wizard);
		// The dialog's shell exists only after create, so the help context has to be set after it.
		dialog.create();
		workbench.getHelpSystem().setHelp(dialog.getShell(),
				GeneratorPlugin.ID + ".new_wizard_context");

		dialog.open();
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
				
		// Non-structured selections return before the reset below, so the manager from the
		// previous selection stays in place.
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		manager = null;
		
		// Files are tried in selection order; the first existing file whose model loads ends the
		// method, so any later files are ignored.
		for (Object next : ((IStructuredSelection) selection).toList()) {

			if (!(next instanceof IFile)) {
				continue;
			}

			IFile emtFile = (IFile) next;

			// check if the file exists
			if (!emtFile.exists()) {
				continue;
			}

			// load the model
			URI modelURI = URI
					.createFileURI(emtFile.getLocation().toString());

			manager = new EMTModelManager(modelURI);
			try {
				// The package files the model names are loaded first, as the editor imports them.
				manager.loadNeededPackages();
				manager.load();
				return;
			} catch(Exception e) {
				// When loading fails, the manager is cleared, a warning is shown and the loop
				// moves on to the next selected file.
				manager = null;
				MessageDialog.openWarning(null, "EMT Generator warning", "The packages of the transformation could not be loaded. Open it in the EMT rule editor to import them again.");
			}

		}
		
	}

	public void start(EMTModelManager manager) {
		this.manager = manager;
		initWizard();
		runWizard();
	}

	/**
	 * Entry point for a transformation that is already loaded; it is handed to the wizard in a
	 * manager bound to the transformation's resource.
	 */
	public void start(Transformation transformation) {
		// The transformation must already belong to a resource, since its URI comes from
		// eResource.
		EMTModelManager manager = new EMTModelManager(transformation.eResource().getURI());
		manager.setTransformation(transformation);
		start(manager);
	}

}
