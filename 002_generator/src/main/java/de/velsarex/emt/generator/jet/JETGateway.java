package de.velsarex.emt.generator.jet;

import de.velsarex.emt.generator.GeneratorPlugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.codegen.jet.JETEmitter;
import org.eclipse.emf.codegen.jet.JETException;
import org.eclipse.emf.codegen.merge.java.JControlModel;
import org.eclipse.emf.codegen.merge.java.JMerger;
import org.eclipse.emf.codegen.util.CodeGenUtil.EclipseUtil;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Runs a JET template through a JETEmitter and writes the output into a file of the target
 * project. The template URI, package, file name and code flag must be set before generate, because
 * generate and save read them.
 */
public class JETGateway {

    private String packagename = "";
    private String targetFile = "";
    private String targetProject;
    private String templateUri = "";
    private JETEmitter emitter;
    private boolean isSourceCode;
    private String templateFileExtension = "javajet";
    private List<IClasspathEntry> classpathEntries = new Vector<IClasspathEntry>();

    public JETGateway(String targetProject) {
	this.targetProject = targetProject;
	try {
	    // Classpath entries are built once per instance here and then handed to every emitter that
	    // generate creates.
	    setAllLibraries(GeneratorPlugin.ID);
	} catch (JETException e) {
	    e.printStackTrace();
	}

    }

    public String generate(IProgressMonitor monitor, Object data)
	    throws CoreException {
	ClassLoader classLoader = this.getClass().getClassLoader();
	// A new emitter is built on each call, so a template URI changed since the last call takes
	// effect.
	this.emitter = new JETEmitter(getTemplateUri(), classLoader);
	emitter.getClasspathEntries().addAll(classpathEntries);
	// Three units of the caller's monitor go to compiling and running the template. save and
	// worked(1) report on the caller's monitor directly.
	IProgressMonitor sub = new SubProgressMonitor(monitor, 3);
	String result = "";
	try {
	    result = emitter.generate(sub, new Object[] { data });
	    // If save throws JETException, the generated text is still returned; only the stack trace
	    // reports the failure.
	    save(monitor, result);
	    monitor.worked(1);
	} catch (JETException e) {
	    e.printStackTrace();
	}
	return result;
    }

    /**
     * Registers the plugin's library as a classpath variable and adds it,
     * together with the platform jars, to the emitter's classpath.
     */
    private void setAllLibraries(String pluginID) throws JETException {
	// Configure the libs we need :
	String[] variableNames = { "EMFTRANSFORMATION_JAR" };
	Bundle bundle = Platform.getBundle(pluginID);
	// The Bundle-ClassPath elements are matched to variableNames by position, so the first
	// variable takes the first element.
	String requires = (String) (bundle.getHeaders().get("Bundle-ClassPath"));
	ManifestElement[] elements = null;
	try {
	    elements = ManifestElement.parseHeader("Bundle-ClassPath",
		    requires);
	} catch (BundleException e1) {
	    e1.printStackTrace();
	}

	for (int i = 0; i < variableNames.length; i++) {
	    ManifestElement element = elements[i];
	    URL url = bundle.getEntry(element.getValue());
	    // An element with no entry in the bundle gets neither a variable nor a classpath entry.
	    if (url != null) {
		try {
		    // Converts the bundle entry URL to a file: URL so the variable holds a local file
		    // system path.
		    IPath path = new Path(FileLocator.toFileURL(url).getFile());
		    // The variable is set only when its path differs from the current value.
		    if (!path.equals(JavaCore
			    .getClasspathVariable(variableNames[i]))) {
			JavaCore.setClasspathVariable(variableNames[i], path,
				null);
		    }
		} catch (MalformedURLException exception) {
		    throw new JETException(exception);
		} catch (JavaModelException exception) {
		    throw new JETException(exception);
		} catch (IOException exception) {
		    throw new JETException(exception);
		}
		// The entry names the variable, not the jar, so it follows whatever path the variable
		// holds.
		IClasspathEntry entry = JavaCore.newVariableEntry(new Path(
			variableNames[i]), null, null);
		classpathEntries.add(entry);
	    }
	}
	// local eclipse-path
	String installLocation = Platform.getInstallLocation().getURL().getPath();
	classpathEntries.add(JavaCore.newContainerEntry(new Path(
		"org.eclipse.pde.core.requiredPlugins")));

	// jars of the installed platform plugins, by their current versions
	String version = getPluginVersion("org.eclipse.osgi");
	// The path is built from the install location and Bundle-Version, e.g. version "3.2.0" gives
	// ".../plugins/org.eclipse.osgi_3.2.0.jar". It resolves only for a plugin installed as a jar
	// in that folder.
	classpathEntries.add(JavaCore.newLibraryEntry(new Path(installLocation
		+ "plugins/org.eclipse.osgi_" + version + ".jar"), null, null));
	version = getPluginVersion("org.eclipse.osgi.services");
	classpathEntries.add(JavaCore.newLibraryEntry(new Path(installLocation
		+ "plugins/org.eclipse.osgi.services_" + version + ".jar"),
		null, null));
	version = getPluginVersion("org.eclipse.core.runtime");
	classpathEntries.add(JavaCore.newLibraryEntry(new Path(installLocation
		+ "plugins/org.eclipse.core.runtime_" + version + ".jar"),
		null, null));
	version = getPluginVersion("org.eclipse.osgi.util");
	classpathEntries.add(JavaCore.newLibraryEntry(new Path(installLocation
		+ "plugins/org.eclipse.osgi.util_" + version + ".jar"), null,
		null));
    }

    private String getPluginVersion(String string) {
	Bundle bundle = Platform.getBundle(string);
	String requires = (String) (bundle.getHeaders().get("Bundle-Version"));
	return requires;
    }

    public IFile save(IProgressMonitor monitor, String contents)
	    throws CoreException, JETException {
	IContainer container = findOrCreateContainer(monitor, targetProject,
		packagename);
	if (container == null) {
	    throw new JETException("Cound not find or create container for package " + packagename + " in " + targetProject);
	}

	// targetFile is relative to the package container.
	IFile result = container.getFile(new Path(targetFile));
	InputStream contents_res;
	// getBytes() encodes with the platform default charset.
	contents_res = new ByteArrayInputStream(contents.getBytes());

	// A new file is created without force. An existing file is refreshed first so setContents sees
	// its current state, then overwritten without local history.
	if (!result.exists()) {
	    result.create(contents_res, false, monitor);
	} else {
	    container.refreshLocal(IResource.DEPTH_ONE, monitor);
	    result.setContents(contents_res, true, false, monitor);
	}

	return result;
    }

    /**
     * Create a simple Java project in the Workspace from a given
     * ProjectDescription
     * 
     * @param progressMonitor
     *            A Eclipse IProgressMonitor.
     * @throws CoreException
     */
    public void createJavaProject(IProgressMonitor progressMonitor)
	    throws CoreException {

	// Create the project container
	IProgressMonitor sub = new SubProgressMonitor(progressMonitor, 1);
	IPath projectPath = new Path(targetProject);
	IPath localLocation = null;
	IContainer container = EclipseUtil.findOrCreateContainer(projectPath,
		true, localLocation, sub);

	IProject project = container.getProject();
	// Add Plugin-Nature and Java-Nature
	String[] natures = { "org.eclipse.pde.PluginNature",
		"org.eclipse.jdt.core.javanature" };
	IProjectDescription desc = project.getDescription();
	// Replaces every nature the project had with these two.
	desc.setNatureIds(natures);
	project.setDescription(desc, progressMonitor);
	IJavaProject javaProject = JavaCore.create(project);
	// bin as output location
	IPath path = project.getFullPath().append("bin");
	javaProject.setOutputLocation(path, null);
	// create classpath
	// Build path
	ArrayList<IClasspathEntry> entris = new ArrayList<IClasspathEntry>();
	// Source folder
	path = project.getFullPath().append("src");
	entris.add(JavaCore.newSourceEntry(path));
	// Libs
	entris.add(JavaCore.newContainerEntry(new Path(
		"org.eclipse.pde.core.requiredPlugins")));
	// JRE
	entris.add(JavaCore.newContainerEntry(new Path(
		"org.eclipse.jdt.launching.JRE_CONTAINER")));
	IClasspathEntry[] arr = new IClasspathEntry[entris.size()];
	// copy the entries into the array
	for (int i = 0; i < arr.length; i++) {
	    arr[i] = entris.get(i);
	}
	// Set the build-path, this updates the classpath-file automatically
	javaProject.setRawClasspath((arr), null);

    }

    private IContainer findOrCreateContainer(IProgressMonitor progressMonitor,
	    String targetDirectory, String packageName) throws CoreException {
	IPath outputPath = null;
	// Package dots become folders, e.g. package "a.b" in source mode gives "<project>/src/a/b".
	if (isSourceCode) {
	    outputPath = new Path(targetProject + "/src/"
		    + packageName.replace('.', '/'));
	} else {
	    outputPath = new Path(targetProject
		    + packageName.replace('.', '/'));
	}

	IProgressMonitor sub = new SubProgressMonitor(progressMonitor, 1);
	IPath localLocation = null;
	IContainer container = EclipseUtil.findOrCreateContainer(outputPath,
		true, localLocation, sub);

	return container;
    }

    public void setTargetProject(String project) {
	targetProject = project;
    }

    public void setTargetFile(String file) {
	// Appends ".java" unless the name already ends in "java", e.g. "Foo" becomes "Foo.java".
	if (isSourceCode && !file.endsWith("java")) {
	    targetFile = file + ".java";
	} else {
	    targetFile = file;
	}
    }

    public void setIsCode(boolean value) {
	isSourceCode = value;
    }

    public String getTemplateUri() {
	return templateUri;
    }

    private JMerger getJMerger() {
	JMerger jmerger = new JMerger();
	String path = getPluginPath() + "/src/tiger/generator/jet/merge.xml";
	JControlModel jControlModel = new JControlModel();

	return jmerger;
    }

    public void setTemplateFileExtension(String extension) {
	templateFileExtension = extension;
    }

    /**
     * Sets the templateUri attribute of the JETGateway object
     * 
     * @param path
     *            The new templateUri value
     */
    public void setTemplateUri(String path) {
	// resolve eclipse plugin path
	StringBuffer buf = new StringBuffer();

	// Builds plugin path + templates folder + name + extension, e.g. "Model" with "javajet" gives
	// ".../templates/Model.javajet".
	buf.append(getPluginPath());
	buf.append("/src/de/velsarex/emt/generator/templates/");
	buf.append(path);
	buf.append("." + templateFileExtension);
	templateUri = buf.toString();
    }

    public static String getPluginPath() {

	// Returns "" when resolving the plugin URL fails.
	URL pluginURL = GeneratorPlugin.getDefault().find(new Path("."));
	URL resolvedURL = null;

	try {
	    resolvedURL = Platform.resolve(pluginURL);
	    return resolvedURL.getPath();
	} catch (IOException e) {

	}
	return "";
    }

    public void setPackagename(String packagename) {
	this.packagename = packagename;

    }

    public String getTargetFile() {
	return targetFile;
    }

}
