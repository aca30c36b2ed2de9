/*
 * Collects package imports into an ImportPackagesModel that is shared with the wizard. When the
 * model manager has no transformation, the constructor takes the namespace URIs it reports as
 * required and proposes those already in the package registry. The buttons add registered URIs,
 * load the packages of workspace files, or remove the selected imports. Each change ends in
 * updatePage, which rebuilds the table from the model and recomputes the error message and page
 * completion. createControl must run first, because it creates the table that updatePage fills.
 */
package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTPackageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.FilteredResourcesSelectionDialog;

/**
 * Lists the packages to import. Registered packages are added by namespace URI, others with the
 * file (ecore or XML schema) that holds them. If the transformation is not loaded yet, the page
 * is complete only when every package the file refers to is in the list.
 */
public class ImportPackagesPage extends WizardPage {

	private EMTModelManager modelManager;
	private ImportPackagesModel model;
	/**
	 * Namespace URIs that must end up in the model. Only the constructor fills it, and it stays
	 * empty when a transformation exists, which switches the completeness check off.
	 */
	private List<String> required = new ArrayList<String>();
	private Table table;

	public ImportPackagesPage(EMTModelManager modelManager, ImportPackagesModel model) {
		super("Import Packages", "Import Packages", null);
		setDescription("Choose the packages whose classes the transformation uses.");
		this.modelManager = modelManager;
		this.model = model;
		if (modelManager.getTransformation() == null) {
			required.addAll(modelManager.getPackageURIs());
		}
		// packages the file needs and that are registered are proposed at once
		for (String nsURI : required) {
			// A required URI that is not in the registry is left for a file the user adds.
			if (isRegistered(nsURI)) model.add(model.new PackageImport(nsURI));
		}
	}

	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));

		table = new Table(page, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		// Spans three rows of the two-column grid, so the three buttons stack beside it in the
		// second column.
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		for (String title : new String[] { "Package", "Resource" }) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(title);
			column.setWidth(250);
		}

		createButton(page, "Add Registered...").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addRegistered();
			}
		});
		createButton(page, "Add File...").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addFiles();
			}
		});
		createButton(page, "Remove").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each row carries its import as data, set in updatePage. Removing a file import
				// can also take out other imports from the same resource.
				for (TableItem item : table.getSelection()) remove((ImportPackagesModel.PackageImport) item.getData());
				updatePage();
			}
		});
		setControl(page);
		updatePage();
	}

	private Button createButton(Composite page, String text) {
		Button button = new Button(page, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		return button;
	}

	private boolean isRegistered(String nsURI) {
		return EMTPackageLoader.getRegistry().containsKey(nsURI);
	}

	/**
	 * Scans every import by namespace URI, hidden ones included. The add paths use it to keep one
	 * import per URI, and updatePage uses it to check the required ones.
	 */
	private boolean contains(String nsURI) {
		for (int i = 0; i < model.size(); i++) {
			if (model.get(i).getNsURI().equals(nsURI)) return true;
		}
		return false;
	}

	/**
	 * Removes an import, and with a resource also the packages that came with it.
	 */
	private void remove(ImportPackagesModel.PackageImport packageImport) {
		// Walks backwards so that removing the entry at i only shifts entries already visited.
		// With a resource, every import of that resource goes, for example a file's top-level
		// package and its hidden subpackage. An import without a resource removes only itself.
		for (int i = model.size() - 1; i >= 0; i--) {
			ImportPackagesModel.PackageImport other = model.get(i);
			if (other == packageImport || (packageImport.getResource() != null
					&& packageImport.getResource().equals(other.getResource()))) {
				model.remove(other);
			}
		}
	}

	private void addRegistered() {
		List<String> uris = new ArrayList<String>(EMTPackageLoader.getRegistry().keySet());
		Collections.sort(uris);
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider());
		dialog.setTitle("Registered Packages");
		dialog.setMessage("Choose packages (* = any string):");
		dialog.setMultipleSelection(true);
		dialog.setElements(uris.toArray());
		if (dialog.open() != Window.OK) return;
		for (Object nsURI : dialog.getResult()) {
			// URIs already in the model are skipped, so choosing one again adds nothing.
			if (!contains((String) nsURI)) model.add(model.new PackageImport((String) nsURI));
		}
		updatePage();
	}

	/**
	 * Adds the packages of workspace files. Subpackages come with their package and are not shown.
	 */
	private void addFiles() {
		FilteredResourcesSelectionDialog dialog = new FilteredResourcesSelectionDialog(getShell(), true,
				ResourcesPlugin.getWorkspace().getRoot(), IResource.FILE);
		dialog.setTitle("Package Files");
		dialog.setInitialPattern("*.ecore");
		if (dialog.open() != Window.OK) return;
		for (Object file : dialog.getResult()) {
			// a file URI like the transformation's, so the transformation names the file by a relative path
			URI uri = URI.createFileURI(((IFile) file).getLocation().toString());
			try {
				for (EPackage epackage : EMTPackageLoader.loadPackages(uri, new ResourceSetImpl())) {
					if (!contains(epackage.getNsURI())) {
						// The last argument is true only for packages that have no super package.
						model.add(model.new PackageImport(epackage.getNsURI(), uri.toString(),
								epackage.getESuperPackage() == null));
					}
				}
			} catch (Exception e) {
				setErrorMessage("Cannot load packages from " + uri + ": " + e.getMessage());
				// The return skips updatePage, which would reset the error message. Imports added
				// from files before the failing one stay in the model.
				return;
			}
		}
		updatePage();
	}

	private void updatePage() {
		table.removeAll();
		for (int i = 0; i < model.size(); i++) {
			if (!model.get(i).isDisplayed()) continue;
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { model.get(i).getNsURI(),
					model.get(i).isRegistered() ? "(registered)" : model.get(i).getResource() });
			item.setData(model.get(i));
		}
		String missing = null;
		for (String nsURI : required) {
			// The loop keeps overwriting, so the message names the last missing URI in required
			// order: with required [a, b] and neither present, it names b.
			if (!contains(nsURI)) missing = nsURI;
		}
		setErrorMessage(missing == null ? null : "The transformation needs package " + missing + ". Add the file that holds it.");
		// Besides no missing package, the page needs at least one import, and hidden imports count
		// too.
		setPageComplete(missing == null && model.size() > 0);
	}
}
