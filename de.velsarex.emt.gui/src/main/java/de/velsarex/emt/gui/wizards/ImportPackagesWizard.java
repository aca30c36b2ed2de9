/*
 * Wizard with one ImportPackagesPage that shares the wizard's model. On finish it imports the
 * registered entries by namespace URI and then each resource listed by the model.
 */
package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.model.util.EMTModelManager;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.wizard.Wizard;

/**
 * Imports the packages chosen on its page into a model manager: registered packages by their
 * namespace URI, the others from their resources.
 */
public class ImportPackagesWizard extends Wizard {

	private EMTModelManager modelManager;
	private ImportPackagesModel model = new ImportPackagesModel();
	private ImportPackagesPage page;

	public ImportPackagesWizard(EMTModelManager modelManager) {
		setNeedsProgressMonitor(false);
		setWindowTitle("Import Packages");
		this.modelManager = modelManager;
	}

	public void addPages() {
		page = new ImportPackagesPage(modelManager, model);
		addPage(page);
	}

	public boolean performFinish() {
		try {
			for (int i = 0; i < model.size(); i++) {
				// Registered entries go by namespace URI first. File entries are imported through
				// model.getResources() rather than one by one.
				if (model.get(i).isRegistered()) {
					modelManager.importPackages(URI.createURI(model.get(i).getNsURI()));
				}
			}
			for (String resource : model.getResources()) {
				modelManager.importPackages(URI.createURI(resource));
			}
		} catch (Exception e) {
			// The failure is shown on the page, and returning false keeps the wizard open.
			page.setErrorMessage("Error importing packages: " + e.getMessage());
			return false;
		}
		return true;
	}
}
