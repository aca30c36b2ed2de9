package de.velsarex.emt.generator;

import de.velsarex.emt.generator.data.GenModelData;
import de.velsarex.emt.generator.data.PluginData;
import de.velsarex.emt.generator.data.TransformationData;
import de.velsarex.emt.generator.jet.JETGateway;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EMTModelManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * The generator. 
 * A valid (except for Java classes) model has first to be converted to the intermediate TransformationData representation.
 *
 */

public class Generator {
	private JETGateway gateway = null;
	private TransformationData transformationData;
	private PluginData pluginData;
	private String targetFolder = null;
	private boolean onlyFiles = false;
	private boolean useGeneratedModelClasses = false;
	private List failedGenerations = new Vector();
	
	public static String[] runtimeLibraries = {};
	
	/**
	 * Without a target folder the package prefix is the name of the transformation's first
	 * package, or the lowercased project name, and manifests are generated unless onlyFiles is set.
	 */
	public Generator(Transformation transformation, String projectName) {
		gateway = new JETGateway(projectName);

		transformationData = new TransformationData(transformation);
		pluginData = new PluginData();
		pluginData.setProjectName(projectName);
	}
	
	
	/**
	 * Creates a new Generator instance
	 * 
	 * @param transformation
	 *            Transformation model instance
	 * @param projectName
	 *            name of the project to generate
	 * @param targetFolder
	 *            target folder for the generation
	 * @param onlyFiles
	 *            generate only code, no project (e.g. manifest, plugin
	 *            dependencies)
	 */
	public Generator(Transformation transformation, String projectName,
			String targetFolder, boolean onlyFiles) {
		gateway = new JETGateway(projectName);

		transformationData = new TransformationData(transformation);
		pluginData = new PluginData();
		pluginData.setProjectName(projectName);

		this.targetFolder = targetFolder;
		this.onlyFiles = onlyFiles;
	}


	/**
	 * The same GenModelData goes to both the plugin data and the transformation data, so manifest
	 * and code templates see the same GenModels. The flag switches every template to its "Gen"
	 * variant.
	 */
	public Generator(EMTModelManager manager, String projectName, 
			boolean useGeneratedModelClasses) {
		this(
			manager.getTransformation(),
			projectName);
	
		GenModelData genModelData = new GenModelData(manager);
		transformationData.setGenModelData(genModelData);
		pluginData.setGenModelData(genModelData);
		this.useGeneratedModelClasses = useGeneratedModelClasses;
	}


	public TransformationData getTransformationData() {
		return transformationData;
	}

	/**
	 * Reports three units of work: manifests, the Transformation class and the rule classes.
	 * Entries in failedGenerations are concatenated in order into one warning.
	 */
	public void start(IProgressMonitor monitor) {
		monitor.subTask("Creating manifest files");
		if (!onlyFiles)
			this.createManifest(monitor);
		// Counted even when onlyFiles skips the manifests, so the total stays three.
		monitor.worked(1);

		this.generateRuleClasses(monitor);
		
		if (!failedGenerations.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			for (Iterator it = failedGenerations.iterator(); it.hasNext();) {
				buf.append(it.next());
			}
			openMessage(MessageDialog.WARNING, buf.toString());
			return;

		}
			
	}

	/**
	 * Opens the message on the workbench display, since generation may run in a background job.
	 */
	private static void openMessage(final int kind, final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.open(kind, Display.getCurrent().getActiveShell(), "", message, SWT.NONE);
			}
		});
	}

	/**
	 * Creates the plugin project, then plugin.xml and build.properties from xmljet templates. The
	 * gateway is stateful, so extension, code flag and package are set here before any generate
	 * call.
	 */
	private void createManifest(IProgressMonitor monitor) {


		String[] manifestFiles = { "plugin.xml", "build.properties" };

		gateway.setTemplateFileExtension("xmljet");
		gateway.setIsCode(false);

		gateway.setPackagename("");

		// create Plugin-Project
		try {
			// A failure here is only reported; the manifest loop still runs.
			gateway.createJavaProject(monitor);
		} catch (CoreException e) {
			e.printStackTrace();
			openMessage(MessageDialog.ERROR,
					e.getMessage() + "\n" + String.valueOf(e.getCause()) + "\n");
		}

		// create manifests
		for (int i = 0; i < manifestFiles.length; i++) {

			gateway.setTargetFile(manifestFiles[i]);

			// Only the template changes with generated model classes, e.g. "plugin.xmlGen", while
			// the target file stays "plugin.xml".
			gateway
					.setTemplateUri(useGeneratedModelClasses ? manifestFiles[i]
							+ "Gen" : manifestFiles[i]);
			try {
				// Manifests pass false for override, while source files pass true.
				gateway.generate(monitor, pluginData, false);
			} catch (CoreException e) {
				e.printStackTrace();
				openMessage(MessageDialog.ERROR,
						e.getMessage() + "\n" + String.valueOf(e.getCause()) + "\n");
			}
		}

	}

	
	
	/**
	 * Every gateway setting is reapplied on each call, because the gateway keeps whatever the
	 * previous generation set.
	 */
	private void createSourceCode(String templateFile,
			String targetPackage, String targetFile, 
			boolean override,IProgressMonitor monitor) {


		// e.g. "rules/Rule" becomes "rules/RuleGen".
		if (useGeneratedModelClasses)
			templateFile += "Gen";

		gateway.setIsCode(true);

		gateway.setTargetFile(targetFile);

		gateway.setTemplateFileExtension("javajet");

		gateway.setTemplateUri(templateFile);

		gateway.setPackagename(targetPackage);


		try {
			gateway.generate(monitor,transformationData, override);
		} catch (CoreException e) {
			e.printStackTrace();
			openMessage(MessageDialog.ERROR,
					e.getMessage() + "\n" + String.valueOf(e.getCause()) + "\n");
		}
	}
	
	private void generateRuleClasses(IProgressMonitor monitor) {

		// generate packages (for multiple projects)
		String projectprefix = targetFolder;
		// The prefix is the name of the first package, e.g. "ecore" gives "ecore/rules", as
		// GenerateRulePackageAction exports it; without packages project "MyRules" gives
		// "myrules". A given targetFolder is used verbatim.
		if (targetFolder == null) {
			EList<EPackage> packages = transformationData.getTransformation().getPackages();
			projectprefix = packages.isEmpty() ? pluginData.getProjectName().toLowerCase()
					: packages.get(0).getName();
		}

		// Set before any template runs, because every template receives transformationData.
		transformationData.setPackageName(projectprefix);

		
		monitor.subTask("Creating classes");

		// The query classes and Variable go to "queries", Matchfinder and Transformation to
		// "rules".
		String[] queryClasses = { "Query", "TargetQuery", "SourceQuery", "InjectivityQuery",
				"VariableQuery", "TypeQuery", "Variable" };
		for (int i = 0; i < queryClasses.length; i++) {
			createSourceCode("rules/" + queryClasses[i], projectprefix + "/queries",
					queryClasses[i], true, monitor);
		}
		createSourceCode("rules/Matchfinder", projectprefix + "/rules", "Matchfinder", true,
				monitor);
		createSourceCode("rules/Transformation", projectprefix
				+ "/rules", "Transformation", true, monitor);
		monitor.worked(1);
		monitor.subTask("Creating rule classes");
		for (int i = 0; i < transformationData.getRuleCount(); i++) {

			// Selects rule i in transformationData before both the rule and the wrapper template
			// are run for it.
			transformationData.setRuleIndex(i);

			createSourceCode("rules/Rule", projectprefix
					+ "/rules", transformationData.getRuleByIndex(i)
					.getClassName(), true, monitor);
			
		
				// The wrapper is named after the rule name, not its class name, e.g. rule "Move"
				// gives "MoveWrapper".
				createSourceCode("wrapper/Wrapper", projectprefix
					+ "/wrapper", 
					transformationData.getRuleByIndex(i).getName() + "Wrapper", true, monitor);
		}
		monitor.worked(1);

	}
}
