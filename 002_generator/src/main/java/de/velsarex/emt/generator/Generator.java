package de.velsarex.emt.generator;

import de.velsarex.emt.generator.data.PluginData;
import de.velsarex.emt.generator.data.TransformationData;
import de.velsarex.emt.generator.jet.JETGateway;
import de.velsarex.emt.model.Transformation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Drives the JET gateway: first the plug-in project and its manifest files, then the query, rule
 * and wrapper classes for the transformation.
 */
public class Generator {
	private JETGateway gateway = null;
	private TransformationData transformationData;
	private PluginData pluginData;
	private List failedGenerations = new Vector();
	public static String[] runtimeLibraries = new String[]{};

	public Generator(Transformation transformation, String projectName) {
		this.gateway=new JETGateway(projectName);
		this.transformationData=new TransformationData(transformation);
		this.pluginData=new PluginData();
		pluginData.setProjectName(projectName);
	}

	public TransformationData getTransformationData() {
		return transformationData;
	}

	/**
	 * The manifest step creates the Java project, so it must run before any source code is
	 * generated into it.
	 */
	public void start(IProgressMonitor monitor) {
		 createManifest(monitor);
		 generateRuleClasses(monitor);

		// Collected entries are joined with no separator into one warning dialog.
		if(!failedGenerations.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			java.util.Iterator it = failedGenerations.iterator();
			while(it.hasNext())
				buf.append(it.next());
			MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "", buf.toString());
		}
		monitor.done();
	}
	
	/**
	 * This method creates the java project and its plugin.xml and
	 * build.properties files
	 * @param monitor for progress feedback
	 */
	private void createManifest(IProgressMonitor monitor) {
		// Each name here is both the template URI and the target file, so "plugin.xml" is
		// generated from the "plugin.xml" template.
		String[] manifestFiles={"plugin.xml", "build.properties"};

		// The gateway is shared with createSourceCode, so every setting it reads is set again here
		// before generating.
		gateway.setTemplateFileExtension("xmljet");
		gateway.setIsCode(false);
	    gateway.setPackagename("");
		try {
			// A failure is only reported, and generation of the manifest files still goes on.
			gateway.createJavaProject(monitor);
		} catch (CoreException e1) {
			e1.printStackTrace();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "", e1.getMessage()+"\n"+e1.getCause().toString()+"\n");
		}
		for(int i=0;i<manifestFiles.length;i++) {
		    gateway.setTargetFile(manifestFiles[i]);
		    gateway.setTemplateUri(manifestFiles[i]);
			try {
				gateway.generate(monitor, pluginData);
			} catch (CoreException e) {
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "", e.getMessage()+"\n"+e.getCause().toString()+"\n");
			}
	    }
	}
	
	/**
	 * This method is able to generate source code into the current
	 * java project
	 * @param templateFile path to template file to be used, for example "rules/Rule"
	 * @param targetPackage package in that the generated class should go
	 * @param targetFile name of the class being generated
	 * @param monitor to provide progress feedback to the user
	 */
	private void createSourceCode(String templateFile,
									String targetPackage, 
									String targetFile,
									IProgressMonitor monitor) {
		
		// All five settings are set on every call because createManifest leaves the shared gateway
		// set for non-code XML output.
		gateway.setIsCode(true);
		gateway.setTargetFile(targetFile);
		gateway.setTemplateFileExtension("javajet");
		gateway.setTemplateUri(templateFile);
		gateway.setPackagename(targetPackage);

		try {
			// Source templates get transformationData, while manifest templates get pluginData.
			gateway.generate(monitor, transformationData);
		} catch (CoreException e) {
			e.printStackTrace();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "", e.getMessage()+"\n"+e.getCause().toString()+"\n");
		}
	}

	/**
	 * This method generates several java source files of which the
	 * rule classes usually consist.
	 * @param monitor for progress feedback
	 */
	private void generateRuleClasses(IProgressMonitor monitor) {
		// The first EPackage among the transformation's packages gives the prefix, and elements of
		// any other type are skipped.
		String projectprefix = null;

		EList packages = transformationData.getTransformation().getPackages();

		for (Iterator iter = packages.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (element instanceof EPackage) {
				EPackage thePackage = (EPackage) element;
				projectprefix = thePackage.getName();
				break;
			}
		}

		// case: source/target package and transformation have not been loaded
		// take transformation-Project name as projectprefix
		if (projectprefix==null) {
			// For example, project "MyRules" gives the prefix "myrules".
			projectprefix=pluginData.getProjectName().toLowerCase();
		}

		// --------------------------------------------------------
		// TODO: maybe different subpackages for queries and wrapper?
		// this would need some naming convention since rules of different 
		// transformations would interfere
		transformationData.setPackageName(projectprefix);
		// --------------------------------------------------------

		// match query class
		createSourceCode("rules/Query", projectprefix + "/queries", "Query", monitor);
		
		// target match query class
		createSourceCode("rules/TargetQuery", projectprefix + "/queries", "TargetQuery", monitor);
	
		// source match query class
		createSourceCode("rules/SourceQuery", projectprefix + "/queries", "SourceQuery", monitor);
	
		// injectivity query class
		createSourceCode("rules/InjectivityQuery", projectprefix + "/queries", "InjectivityQuery", monitor);
		
		//variable query class
		createSourceCode("rules/VariableQuery", projectprefix + "/queries", "VariableQuery", monitor);
		
		//type query class
		createSourceCode("rules/TypeQuery", projectprefix + "/queries", "TypeQuery", monitor);
		
		// Matchfinder and Transformation go under /rules, while Variable goes with the queries.
		createSourceCode("rules/Matchfinder", projectprefix + "/rules", "Matchfinder", monitor);
		
		//variable class
		createSourceCode("rules/Variable", projectprefix + "/queries", "Variable", monitor);
		
		//transformation class
		createSourceCode("rules/Transformation", projectprefix + "/rules", "Transformation", monitor);

		// now the rules themselves
		for (int i = 0; i < transformationData.getRuleCount(); i++) {
			// Set before both templates in this iteration, because they read the current rule from
			// transformationData.
			transformationData.setRuleIndex(i);
			// The rule class is named by getClassName(), and the wrapper by getName() plus
			// "Wrapper", so rule "Foo" gives "FooWrapper".
			createSourceCode("rules/Rule", projectprefix + "/rules", transformationData.getRuleByIndex(i).getClassName(), monitor);
			createSourceCode("wrapper/Wrapper", projectprefix + "/wrapper", transformationData.getRuleByIndex(i).getName() + "Wrapper", monitor);
		}
	}

	
	
}
