/*
 * Generates rule classes for EMT transformation models chosen in the workbench, and adds the
 * matching packages and bundle to the target plug-in's MANIFEST.MF. selectionChanged loads each
 * selected model file and queues the file and its transformation in step. run then works through
 * these pairs, or uses the project and transformation given to the constructor. For each one,
 * ManifestUpdater edits the manifest synchronously, and then a GenerateRulePackageJob is scheduled
 * to clear .JETEmitters and run the Generator in the background. The job's constructor copies the
 * outer transformation field and the updater reads the outer project field, so both fields must be
 * set before either object is created.
 */
package de.velsarex.emt.generator.actions;

import de.velsarex.emt.generator.Generator;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.impl.EMTFactoryImpl;
import de.velsarex.emt.model.util.EMTModelManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class GenerateRulePackageAction implements IObjectActionDelegate {

	/**
	 * Set by the constructor, by each successful load in selectionChanged, and by each step of the
	 * loop in generatePackage.
	 */
	private Transformation transformation;
	private EMTModelManager modelManager;
	/**
	 * A file is added only after its model loads, and run handles every entry. Its
	 * transformation is at the same index of transformations.
	 */
	private Vector<IFile> files = new Vector<IFile>();
	private Vector<Transformation> transformations = new Vector<Transformation>();
  /**
   * When null, run generates from the selected files; when the constructor sets it, run generates
   * for that project alone. ManifestUpdater reads it to find the manifest to edit.
   */
  private IProject project;
  
	public GenerateRulePackageAction() {
		super();
	}

	/**
	 * Sets project, so run takes the single-project branch. The transformation stays as given
	 * unless selectionChanged later loads another one.
	 */
	public GenerateRulePackageAction(Transformation ruleModel, IProject project) {
		this.transformation=ruleModel;
		this.project=project;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		generatePackage();
	}

	private void generatePackage() {
		if(project==null) {
			// The two iterators advance together, which relies on files and transformations being
			// filled in pairs.
			Iterator it = files.iterator();
			Iterator transformationIt = transformations.iterator();
			while(it.hasNext()) {
					// Both fields are set before the job and updater are built: the job copies
					// transformation in its constructor, and the updater reads project when it
					// executes.
					project=((IFile)it.next()).getProject();
					transformation=(Transformation)transformationIt.next();

					GenerateRulePackageJob job = new GenerateRulePackageJob(project);
	
					ManifestUpdater updater = new ManifestUpdater();
					// The job's constructor computes the prefix, so the updater is built after it.
					// Example: project MyRules whose transformation has no EPackage gives myrules,
					// so myrules.rules and myrules.wrapper get exported.
					updater.packagePrefix = job.packagePrefix;
					try {
					  // execute is called directly, so the manifest is already changed when the
					  // job is scheduled; failures are only printed and generation still goes
					  // ahead.
					  updater.execute(new NullProgressMonitor());
					} catch (CoreException e) {
					  e.printStackTrace();
					} catch (InvocationTargetException e) {
					  e.printStackTrace();
					} catch (InterruptedException e) {
					  e.printStackTrace();
					}
					job.schedule();
			}
			// Taken from the files for this run only: the next run takes its own selection's project.
			project = null;
		}
		else {
			// Same steps as the loop, for the project and transformation set by the constructor.
			GenerateRulePackageJob job = new GenerateRulePackageJob(project);

	    ManifestUpdater updater = new ManifestUpdater();
	    updater.packagePrefix = job.packagePrefix;
	    try {
	      updater.execute(new NullProgressMonitor());
	    } catch (CoreException e) {
	      e.printStackTrace();
	    } catch (InvocationTargetException e) {
	      e.printStackTrace();
	    } catch (InterruptedException e) {
	      e.printStackTrace();
	    }
			job.schedule();
		}
	}
	
	/**
	 * The prefix is the name of the transformation's first EPackage, or the lowercased project
	 * name if there is none, as the Generator names the packages.
	 */
	private class GenerateRulePackageJob extends Job {
		private IProject project;
		private Transformation transformation;
		private String packagePrefix;
	    
		GenerateRulePackageJob(IProject project) {
		  	super("generating Rules");
	        this.project = project;
	        this.transformation = GenerateRulePackageAction.this.transformation;
	        this.packagePrefix = project.getName().toLowerCase();
	        // Generation jobs run one after another, since each one rebuilds .JETEmitters.
	        setRule(ResourcesPlugin.getWorkspace().getRoot());
	        
	        EList packages = transformation.getPackages();
			for (Iterator iter = packages.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (element instanceof EPackage) {
					EPackage thePackage = (EPackage) element;
					this.packagePrefix = thePackage.getName();
					break;
				}
			}
	    }

	    /**
	     * @see Job#run(IProgressMonitor)
	     */
	    protected IStatus run(IProgressMonitor monitor) {
	      try {
			doFinish(project, transformation, monitor);
		} catch (CoreException e) {
			// The job manager reports the returned error to the user. monitor.done is not called
			// on that path.
			return e.getStatus();
		}
	      monitor.done();
	      return Status.OK_STATUS;
	    }
	}

	private class ManifestUpdater extends WorkspaceModifyOperation { 
	  
	  private String packagePrefix;
	  
	  /**
	   * Selects the header that updateManifest extends: EXPORT adds to Export-Package, REQUIRE
	   * adds to Require-Bundle.
	   */
	  private final int REQUIRE = 1;
	  private final int EXPORT = 0;
	  
	  protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		try {
			// An empty prefix comes from an empty EPackage name and gives bare rules and wrapper
			// package names without a leading dot.
			if("".equals(packagePrefix)) {
				monitor.setTaskName("updating MANIFEST.MF");
				updateManifest("rules", monitor, EXPORT);
				updateManifest("wrapper", monitor, EXPORT);
			}
			else {
				updateManifest(packagePrefix + ".rules", monitor, EXPORT);
				updateManifest(packagePrefix + ".wrapper", monitor, EXPORT);
			}
			// The common bundle is added to Require-Bundle whatever the prefix is.
			updateManifest("de.velsarex.emt.common", monitor, REQUIRE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	  }

	  /**
	   * Rewrites the manifest with packageName listed after the header line of the chosen type,
	   * unless a line already holds that name; a missing manifest is left untouched.
	   */
	  private void updateManifest(String packageName, IProgressMonitor monitor, int type) throws CoreException, IOException {
		  
		  IFile manifest = project.getFile("META-INF/MANIFEST.MF");
		  if(manifest.exists()) {

			  InputStream is = (FileInputStream) manifest.getContents();

		      BufferedReader br = new BufferedReader(new InputStreamReader(is));
		      StringBuffer output = new StringBuffer();
		      boolean containsPackage = false;
		      String line;
		      try {
		        while( (line = br.readLine()) != null) {
		          // A match needs a line that, trimmed and with its first comma removed, equals
		          // the name ignoring case, so " a.rules," matches a.rules; a name sharing the
		          // header line does not match.
		          if(line.trim().replaceFirst(",", "").equalsIgnoreCase(packageName)) {
		            containsPackage = true;
		            break;
		          }
		          else {
		        	// readLine drops line endings, so every kept line is written back with CRLF.
		        	output.append(line + "\r\n");
		            if(type==EXPORT && line.startsWith("Export-Package")) {
		            	if(line.endsWith(",")) {
		            		// The header already continues, so the new entry goes on the next line
		            		// with its own trailing comma.
		            		output.append(" "+ packageName + ",\r\n");
		            	}
		            	else {
		            		// Puts a comma before the CRLF just appended for the header, so
		            		// "Export-Package: a.rules" becomes "Export-Package: a.rules,"
		            		// followed by " b.rules".
		            		output.insert(output.lastIndexOf("\r\n"), ",");
		            		output.append(" " + packageName + "\r\n");
		            	}
		            }
		            if(type==REQUIRE && line.startsWith("Require-Bundle")) {
		            	if(line.endsWith(",")) {
		            		output.append(" "+packageName + ",\r\n");
		            	}
		            	else {
		            		output.insert(output.lastIndexOf("\r\n"), ",");
		            		output.append(" " + packageName + "\r\n");
		            	}
		            }
		          }
		        }
		      } catch(IOException e) {
		        throw e;
		      } finally {
		        is.close();
		      }

		      // The file is written through java.io, outside the workspace, so refreshLocal is
		      // needed.
		      if(!containsPackage) {
		        // The output holds every line even when no matching header was found, so the file
		        // is rewritten in that case too.
		        IPath path = manifest.getLocation();
		        FileWriter fw = new FileWriter(path.toFile());
		        try {
		          fw.write(output.toString());
		          fw.flush();
		        } catch(IOException e) {
		          throw e;
		        } finally {
		          fw.close();
		        }
		        manifest.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		      }

		 }
	  }
	}
	
	/**
	 * This method removes the cached .JETEmitters project and generates
	 * the rule classes into the given project.
	 * @param project the currently selected project
	 * @param transformation the transformation to generate
	 * @param monitor providing feedback to the user
	 * @throws CoreException
	 */
	private void doFinish(IProject project, Transformation transformation, IProgressMonitor monitor)
	throws CoreException {
		// start the progress task
		monitor.beginTask("Creating project", 5);
		try {
			// Failures to find or delete the cached .JETEmitters project are ignored, and
			// generation still runs.
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IResource r = root.findMember(".JETEmitters");
			if (r!=null) {
				r.delete(false, monitor);
			}
		} catch (CoreException e) {
			// Do nothing
		} catch (Exception e) {
			// Do nothing
		}
		// The Generator gets the project's name, not the IProject.
		Generator g=new Generator(transformation, project.getName());
		g.start(monitor);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Only the files of the current selection are generated.
		files.clear();
		transformations.clear();
		// The cast requires a structured selection; entries that are not existing files are
		// skipped.
		for (Iterator iter = ((IStructuredSelection) selection).iterator(); iter
				.hasNext();) {
			Object selected = iter.next();
			if (selected instanceof IFile) {
				IFile file = (IFile) selected;
				if (file.exists()) {
          
            URI fileUri = URI.createFileURI(file.getLocation().toString());
            modelManager = new EMTModelManager(fileUri);
            // A failed package lookup only shows an error, and loading is still attempted.
            if(!modelManager.loadNeededPackages()) {
              EMTModelManager.showPackageNotFoundError();
            }
            try {
            	modelManager.load();
            	transformation = modelManager.getTransformation();
            	// Added only after load succeeds, which keeps both vectors the same length.
            	files.add(file);
            	transformations.add(transformation);
            } catch (Exception e) {                
                // On a load failure the file is not queued, and the transformation field is
                // replaced with a new empty one from the factory.
                EMTFactory fact = new EMTFactoryImpl();
                transformation = fact.createTransformation();               
            }
        }
      }
		}
	}
  
}
