package de.velsarex.emt.gui.editor;

import de.velsarex.emt.gui.actions.ImportPackagesAction;
import de.velsarex.emt.gui.figures.ColoredFigure;
import de.velsarex.emt.gui.outline.OutlinePage;
import de.velsarex.emt.gui.parts.EditorArea;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EUtils;

import java.io.FileNotFoundException;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 *   The top level editor, responsible for creating the {@link EditorArea} and handling
 *   the entire command stack and shared edit domain.
 */
public class Editor extends EditorPart implements CommandStackListener, EMTModelManager.ModelManagerListener {

	// Outline page, created on first request if a transformation is loaded
	private OutlinePage outlinePage;
	
	// flags
	private boolean loaded = false, dirty = false, corrupt = false, disposed = false;

	// The editor area. This is the SWT control that is used as graphical editor.
	private EditorArea editorArea;
	
	// The shared edit domain for all graphical views of the transformation
	private SharedEditDomain editDomain;

	// Manager responsible for loading/saving the transformation file
	private EMTModelManager modelManager;
	
	// displayed Packages
	private HashSet<EPackage> displayedPackages;
	
	/**
	 *   Constructor.   
	 */
	public Editor() {
		super();
		editDomain = new SharedEditDomain(this);
		// Every command executed, undone or redone notifies this editor, which marks it dirty in
		// commandStackChanged.
		editDomain.getCommandStack().addCommandStackListener(this);
		displayedPackages = new HashSet<EPackage>();
	}
		
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		// This runs after setInput, so the model is already loaded or marked corrupt when the edit
		// domain receives the site.
		editDomain.initSite(site);
	}
	
	/**
	 *   Creates the editor SWT control.
	 */
	@Override
	public void createPartControl(Composite parent) {
		editorArea = new EditorArea(parent, getSite(), editDomain);		
		// loadTransformation only pushes into an existing editor area, so a control created after
		// loading must pick up the transformation here.
		if (getTransformation() != null) {
			editorArea.loadTransformation(getTransformation());
		}
	}

	@Override
	public void doSaveAs() {
		setDirty(false);
	}
	
	/**
	 *   Saves the current model.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		// Check, if the file is corrupt
		if (isCorrupt()) {
			// A corrupt model is never written, and the dirty flag stays set.
			showCorruptMessage();
			return;
		}

		// Try to save the model
		try {
			modelManager.save();
		} catch (Exception e) {
			MessageDialog.openError(getEditorSite().getShell(), "Error",
					"Error saving file " + modelManager.getFileURI() + ".");
			// On failure the dirty flag stays set, so the workbench still treats the file as
			// unsaved.
			return;
		}
		setDirty(false);
	}

	/**
	 *   Sets the file selected in the package explorer. If it is a supported 
	 *   resource, the file is loaded. If the file contains errors, a message
	 *   is displayed indicating that the file could not be loaded. 
	 */
	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		// For non-file input no new model manager is created and nothing is loaded.
		if (!(input instanceof IFileEditorInput)) {
			MessageDialog.openError(getEditorSite().getShell(), "Error",
					"Unknown input: " + input);
			return;
		}
		IFile file = ((IFileEditorInput) input).getFile();
		setPartName(file.getName());
		try {
			// This clears the markers on the file and everything below it before reloading. A
			// failure here is ignored so loading still goes ahead.
			file.deleteMarkers(null, true, IResource.DEPTH_INFINITE);
		} catch (CoreException ex) {
		}

		// Create and load the model
		modelManager = new EMTModelManager(file);
		modelManager.addModelManagerListener(this);
		// The first load of a file may open the import dialog.
		loadTransformation(true);		
	}

	/**
	 *   Loads the transformation contained in the current file.
	 */
	public void loadTransformation(boolean askForImport) {
		// Without a model manager there is nothing to load, so the file is
		// treated as corrupt
		if (modelManager == null) {					
			corrupt = true;
			return;
		}
		
		// try to load the model
		try {
			List<String> packages = modelManager.getPackageURIs();
			
			// ask the user to import the packages referenced by the file
			if (askForImport && packages != null && !packages.isEmpty()) {
				// open an "Import Packages" dialog
				ImportPackagesAction action = new ImportPackagesAction(this);
				action.run(null);
				if (action.isCanceled()) {
					// A cancelled import takes the same path as a load error, so the file is
					// marked corrupt.
					throw new FileNotFoundException();
				}
			}
			
			// load the model
			modelManager.load();
		} catch (Exception e) {
			String message = "Error loading " + modelManager.getFileURI()
					+ ".\nFor more information see the Error log.";
			MessageDialog.openError(getSite().getShell(), "Open File", message);
			// The file stays corrupt until a later load succeeds. Until then doSave refuses to
			// write.
			corrupt = true;
			return;
		}
		displayPackages();
		if (editorArea != null) {
			editorArea.loadTransformation(getTransformation());
		}
		// The color index is reset on each successful load, so color assignment starts over for
		// the new model.
		ColoredFigure.resetColorIndex();
		loaded = true;
		corrupt = false;
		// A freshly loaded model has no unsaved changes.
		setDirty(false);
	}
	
	public void handlePackagesCompleted() {
		if (isCorrupt()) {
			// The load is retried only after a failure, and without asking for import again, so
			// the dialog does not reopen.
			loadTransformation(false);
		}
	}

	public boolean isCorrupt() {
		return corrupt;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 *   Displays a message, indicating that the current transformation file contains errors.
	 */
	public void showCorruptMessage() {
		String message = "The current transformation contains errors.";
		MessageDialog.openError(getEditorSite().getShell(), "Error", message);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// The event fires even when the value is unchanged, so the save state shown is always
		// refreshed.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void dispose() {
		super.dispose();
		disposed = true;
		if (modelManager != null) {
			// The manager's transformation is cleared once the editor is gone.
			modelManager.setTransformation(null);
		}
	}

	public boolean isDisposed() {
		return disposed;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
	
	@Override 
	public void setFocus() { 	
		// the diagram with the focus is the one select all and print act on
		if (editorArea != null) editorArea.setFocus();
	}

	//----------- getter -------------//
	
	public SharedEditDomain getEditDomain() {
		return editDomain;
	}

	public EditorArea getEditorArea() {
		return editorArea;
	}

	public EMTModelManager getModelManager() {
		return modelManager;
	}

	/**
	 *   Returns the current {@link Transformation} or null, if there is no model manager
	 */
	public Transformation getTransformation() {
		if (modelManager == null) return null;
		return modelManager.getTransformation();
	}
	
	//---------------------------------------//

	/**
	 *   Command stack listener that is informed on modifications
	 */
	public void commandStackChanged(EventObject event) {
		// Any stack change marks the editor dirty, including an undo back to the saved state.
		setDirty(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class) {
			// The outline page is built once, and only when a transformation exists. Until then
			// this returns null.
			if (outlinePage == null && getTransformation() != null) {
				outlinePage = new OutlinePage(getTransformation(), editDomain);
			}
			return outlinePage;
		}
		if (type == IPropertySheetPage.class) {
			// A new page for each request: a page is disposed with its view and would come back
			// without its root entry. Edits in the sheet run as commands on the editor's stack.
			PropertySheetPage page = new PropertySheetPage();
			page.setRootEntry(new UndoablePropertySheetEntry(editDomain.getCommandStack()));
			return page;
		}
		if (type == CommandStack.class) {
			return editDomain.getCommandStack();
		}
		if (type == ActionRegistry.class) {
			return editDomain.getActionRegistry();
		}
		// select all and print act on the diagram that had the focus last
		if (type == GraphicalViewer.class && editorArea != null) {
			return editorArea.getActiveViewer();
		}
		return super.getAdapter(type);
	}

	/**
	 *   Returns true, if the given package should be displayed in the 
	 *   graphical representation.
	 */
	public boolean isDisplayedPackage(EPackage epackage) {
		return displayedPackages.contains(epackage);
	}

	/**
	 *   Returns true, if the given package should be displayed in the 
	 *   graphical representation.
	 */
	public boolean isDisplayedPackage(String nsURI) {
		for (EPackage epackage : displayedPackages) {
			// This is a linear scan that compares namespace URIs instead of package identity.
			if (epackage.getNsURI().equals(nsURI)) return true;
		}
		return false;
	}

	/**
	 *   Displays every package of the transformation, which opens the class diagrams not yet
	 *   shown.
	 */
	public void displayPackages() {
		for (EPackage epackage : getTransformation().getPackages()) setPackageDisplay(epackage, true);
	}

	/**
	 *   Sets the state of the given package to displayed or hidden
	 */
	public void setPackageDisplay(EPackage epackage, boolean display) {
		// Only a real change of state acts, so repeated calls are no-ops. The set is updated even
		// when no transformation or editor area exists yet to open the diagram.
		if (display && !displayedPackages.contains(epackage)) {
			displayedPackages.add(epackage);
			if (getTransformation() != null) {
				ClassDiagram diagram = EUtils.getDiagram(epackage, getTransformation());
				if (diagram != null && editorArea != null) {
					editorArea.openClassDiagram(diagram);
				}
			}
		} else if (!display && displayedPackages.contains(epackage)) {
			displayedPackages.remove(epackage);
			if (getTransformation() != null) {
				ClassDiagram diagram = EUtils.getDiagram(epackage, getTransformation());
				if (diagram != null && editorArea != null) {
					editorArea.closeClassDiagram(diagram);
				}
			}			
		}
	}
	
}
