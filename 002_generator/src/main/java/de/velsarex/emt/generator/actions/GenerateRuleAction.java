package de.velsarex.emt.generator.actions;

import de.velsarex.emt.generator.GeneratorPlugin;
import de.velsarex.emt.generator.wizard.GenerateRuleProjectWizard;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.impl.EMTFactoryImpl;
import de.velsarex.emt.model.util.EMTModelManager;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Object action that loads a transformation from the selected model file and opens the generator
 * wizard for it.
 */
public class GenerateRuleAction implements IObjectActionDelegate {

	private Transformation transformation;
	private GenerateRuleProjectWizard wizard;
	private IWorkbench workbench;
	
	public GenerateRuleAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

  /**
   * Uses whatever transformation the last selectionChanged left, which stays null if no existing
   * file was selected.
   */
  public void run(IAction action) {
    initWizard();
    runWizard();
  }

	private void initWizard() {
	    wizard = new GenerateRuleProjectWizard(transformation);
	    wizard.setForcePreviousAndNextButtons(false);
	    wizard.setWindowTitle("Generator");
	
	    ((IWorkbenchWizard) wizard).init(workbench, null);
	    
	    //Get the dialog settings for the wizard.
	    IDialogSettings workbenchSettings =
	      GeneratorPlugin.getDefault().getDialogSettings();
	    
	    // One settings section is shared by every wizard run. It is created on first use so the
	    // wizard never gets null settings.
	    IDialogSettings wizardSettings =
	      workbenchSettings.getSection("NewWizardAction");
	    
	    if (wizardSettings == null)
	    	wizardSettings = workbenchSettings.addNewSection("NewWizardAction");
	    
	    wizard.setDialogSettings(wizardSettings);
	}
  
  private void runWizard() {
    GeneratorPlugin plugin = GeneratorPlugin.getDefault();
    // This local workbench comes from the plug-in and hides the field of the same name.
    IWorkbench workbench = plugin.getWorkbench();
    Shell parent = workbench.getActiveWorkbenchWindow().getShell();

    WizardDialog dialog = new WizardDialog(parent, wizard);
    dialog.create();
    workbench.getHelpSystem().setHelp(dialog.getShell(),
                                      GeneratorPlugin.ID + ".new_wizard_context");
    dialog.open();
  }

  public void selectionChanged(IAction action, ISelection selection) {
		// Assumes a structured selection. Every existing IFile is processed, and the last one
		// loaded decides the transformation.
		for (Iterator iter = ((IStructuredSelection) selection).iterator(); iter.hasNext();) {
			Object selected = iter.next();
			if (selected instanceof IFile) {
				IFile file = (IFile) selected;
				if (file.exists()) {

            // Workspace location plus the workspace-relative path gives an absolute file URI.
            URI fileUri = URI.createFileURI(Platform.getLocation().toString()+file.getFullPath().toString());
            EMTModelManager modelManager = new EMTModelManager(fileUri);
            List<String> packageUris = modelManager.getPackageURIs();
            for(String packageUri : packageUris) {
              // One unregistered package URI is enough to use an empty transformation. The return
              // ends the whole selection loop without loading.
              if(!EPackage.Registry.INSTANCE.containsKey(packageUri)) {
                System.out.println("Package " + packageUri + " not found in registry");
                EMTFactory fact = new EMTFactoryImpl();	
                transformation = fact.createTransformation();									
            	return;
              }
            }
            
            try {
              modelManager.load();
              System.out.println("Transformation loaded successfully");
            } catch (Exception e) {
              System.out.println("Could not load transformation: " + e.getMessage());
              EMTFactory fact = new EMTFactoryImpl();	
              transformation = fact.createTransformation();									
            }
            transformation = modelManager.getTransformation();
        }
      }
		}
  }
  
  /**
   * Entry point for callers that already hold a transformation, bypassing the selection.
   */
  public void start(Transformation trans) {
    this.transformation = trans;
    initWizard();
    runWizard();
  }
  
}
