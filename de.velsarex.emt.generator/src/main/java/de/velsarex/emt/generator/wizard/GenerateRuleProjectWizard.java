package de.velsarex.emt.generator.wizard;

import de.velsarex.emt.generator.Generator;
import de.velsarex.emt.model.util.EMTModelManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Generates a rule project for the transformation of a model manager. The project named on the
 * page is created, or reused if it exists.
 */
public class GenerateRuleProjectWizard extends Wizard implements INewWizard {

	private EMTModelManager manager;
	private GenerateRuleProjectWizardPage page;

	public GenerateRuleProjectWizard(EMTModelManager manager) {
		super();
		this.manager = manager;
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		// The page gets an empty package name.
		page = new GenerateRuleProjectWizardPage("");
		addPage(page);
	}

	/**
	 * Runs the generator in the UI thread; the dialogs it reports errors in open once it is done.
	 */
	@Override
	public boolean performFinish() {
		// Both values are read here, before the generator runs, and the runnable uses these
		// copies.
		final String projectName = page.getProjectName();
		final boolean useGeneratedModelClasses = page.useGeneratedModelClasses();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				// The generator reports three units of work.
				monitor.beginTask("Generating rule project " + projectName, 3);
				new Generator(manager, projectName, useGeneratedModelClasses).start(monitor);
				// Only reached when the generator returns normally.
				monitor.done();
			}
		};
		try {
			// fork false runs the operation in the UI thread, and cancelable false disables the
			// cancel button.
			getContainer().run(false, false, op);
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the generator arrive wrapped. Returning false keeps the wizard
			// open.
			MessageDialog.openError(getShell(), "Error", String.valueOf(e.getTargetException()));
			return false;
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		}
		return true;
	}
}
