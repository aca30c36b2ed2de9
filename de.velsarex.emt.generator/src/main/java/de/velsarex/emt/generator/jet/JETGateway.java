/*
 * Runs a JET template on one argument and writes the generated text into a file in the workspace.
 * The constructor fills a shared list of classpath entries from the plugin's Bundle-ClassPath and
 * from several OSGi and runtime bundles. Each generate call builds a new JETEmitter with those
 * entries, runs it, then calls save, which places the file under the target project and package.
 * Callers set the template directory and extension before setTemplateUri, and setIsCode before
 * setTargetFile, because each of those setters reads the earlier value once. createJavaProject
 * separately gives the target project its natures, source folder, output folder and classpath.
 */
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
import org.eclipse.emf.codegen.util.CodeGenUtil;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class JETGateway {

	/**
	 * Replaced on every generate call, so only the emitter of the latest run is kept.
	 */
	private JETEmitter emitter;
	private String targetProject;
	private String packagename = "";
	private String targetFile = "";
	private String templateUri = "";
	private String templateFileExtension = "javajet";
	/**
	 * When true, files go under the project's src folder and setTargetFile adds a .java suffix.
	 */
	private boolean isSourceCode;
	/**
	 * Filled by the constructor and by addClasspathEntry, and copied into each new emitter, so
	 * changes apply from the next generate call on.
	 */
	private List<IClasspathEntry> classpathEntries = new Vector<IClasspathEntry>();
	/**
	 * Computed once per instance from the plugin's install path; if that path cannot be resolved,
	 * getPluginPath gives "" and the directory starts at "/src/...".
	 */
	private String templateDirectory = getPluginPath()
			+ "/src/de/velsarex/emt/generator/templates/";

	public JETGateway(String targetProject) {
		super();

		this.targetProject = targetProject;
		try {
			// A gateway with a partial classpath would fail later on every template.
			setAllLibraries(GeneratorPlugin.ID);
		} catch (JETException e) {
			// WrappedException is unchecked, so construction fails without the constructor having
			// to declare JETException.
			throw new WrappedException(e);
		}
	}

	/**
	 * Generates and saves like generate(monitor, argument, true), so an existing file is
	 * overwritten.
	 */
	public String generate(IProgressMonitor monitor, Object argument) throws CoreException {
		return generate(monitor, argument, true);
	}

	/**
	 * The emitter is rebuilt on every call with the current classpath entries; a JETException
	 * is thrown as a CoreException and nothing is saved.
	 */
	public String generate(IProgressMonitor monitor, Object argument, boolean override)
			throws CoreException {

		// The emitter is given the class loader that loaded this gateway.
		ClassLoader classLoader = this.getClass().getClassLoader();
		emitter = new JETEmitter(getTemplateUri(), classLoader);
		emitter.getClasspathEntries().addAll(classpathEntries);

		// The template run takes one tick of the caller's monitor, while save reports to the
		// caller's monitor directly.
		IProgressMonitor sub = new SubProgressMonitor(monitor, 1);
		String result = "";

		try {
			result = emitter.generate(sub, new Object[] { argument });
			// save runs inside the try, so its JETException for a missing container also reaches
			// the caller as a CoreException.
			save(monitor, result, override);

		} catch (JETException e) {
			throw new CoreException(e.getStatus());
		}
		return result;
	}

	/**
	 * Builds classpath entries for the compiled templates: one variable entry per name in
	 * variableNames, the PDE required-plugins container and a library entry for each listed bundle
	 * that is installed.
	 */
	private void setAllLibraries(String pluginID) throws JETException {
		// Liste der Jar-Dateien, die das JET framework benötigt (zur Laufzeit
		// zu ersetzen)
		String[] variableNames = new String[] { "EMFTRANSFORMATION_JAR" };

		// Liest den Bundle-ClassPath des Plugins
		Bundle bundle = Platform.getBundle(pluginID);
		String requires = bundle.getHeaders().get("Bundle-ClassPath");
		ManifestElement[] elements = null;
		try {
			elements = ManifestElement.parseHeader("Bundle-ClassPath", requires);
		} catch (BundleException e) {
			e.printStackTrace();
		}

		// Setzt die Classpathvariablen bezogen auf die Installation der
		// Eclipse Plug-Ins
		for (int i = 0; i < variableNames.length; i++) {
			// The i-th variable name is paired with the i-th Bundle-ClassPath element, so with one
			// name only the first element is used.
			ManifestElement element = elements[i];
			URL url = bundle.getEntry(element.getValue());
			if (url != null) {
				try {
					// toFileURL yields a local file URL, so the variable points at a real path on
					// disk even when the bundle entry is not a plain file.
					IPath path = new Path(FileLocator.toFileURL(url).getFile());
					// The variable is set only when its path differs, so an unchanged value does
					// not trigger another workspace classpath update.
					if (!path.equals(JavaCore.getClasspathVariable(variableNames[i])))
						JavaCore.setClasspathVariable(variableNames[i], path, null);
				} catch (MalformedURLException exception) {
					throw new JETException(exception);
				} catch (JavaModelException exception) {
					throw new JETException(exception);
				} catch (IOException exception) {
					throw new JETException(exception);
				}

				// The entry refers to the variable by name and is resolved through the path set
				// just above.
				IClasspathEntry entry = JavaCore.newVariableEntry(
						new Path(variableNames[i]), null, null);
				// Added only when the bundle has the entry; otherwise the variable contributes
				// nothing.
				classpathEntries.add(entry);
			}
		}

		// Abhängigkeiten auf die externen Bibliotheken (Jet Framework)
		classpathEntries.add(JavaCore.newContainerEntry(new Path(
				"org.eclipse.pde.core.requiredPlugins")));

		String[] libraries = { "org.eclipse.osgi", "org.eclipse.osgi.services",
				"org.eclipse.core.runtime", "org.eclipse.osgi.util" };
		for (int i = 0; i < libraries.length; i++) {
			Bundle library = Platform.getBundle(libraries[i]);
			// The bundle's own jar or folder, wherever it is installed; a bundle that is not
			// installed and resolved adds nothing.
			if (library != null) {
				try {
					classpathEntries.add(JavaCore.newLibraryEntry(new Path(FileLocator
							.getBundleFile(library).getAbsolutePath()), null, null));
				} catch (IOException exception) {
					throw new JETException(exception);
				}
			}
		}
	}

	/**
	 * Resolves the package container under the target project, creating folders as needed, then
	 * creates the file or replaces its contents.
	 */
	public IFile save(IProgressMonitor monitor, String contents, boolean override)
			throws CoreException, JETException {
		IContainer container = findOrCreateContainer(monitor, targetProject,
				packagename);

		if (container == null) {
			throw new JETException("Cound not find or create container for package "
					+ packagename + " in " + targetProject);
		}

		IFile result = container.getFile(new Path(targetFile));

		// getBytes uses the platform's default charset.
		InputStream contentsStream = new ByteArrayInputStream(contents.getBytes());

		// An existing file is left untouched when override is false, but it is still returned.
		if (!result.exists()) {
			result.create(contentsStream, false, monitor);
		} else if (override) {
			// The container is refreshed first; setContents then runs with force set to true, so a
			// file out of sync with the disk is still overwritten.
			container.refreshLocal(IResource.DEPTH_ONE, monitor);
			result.setContents(contentsStream, true, false, monitor);
		}

		return result;
	}

	/**
	 * Gives the target project the PDE plugin and Java natures, replacing any natures it had, and
	 * sets bin as output and src as source folder. A nature that is not installed (the plugin
	 * nature without PDE) is left out, since the workspace rejects the whole set otherwise.
	 */
	public void createJavaProject(IProgressMonitor progressMonitor) throws CoreException {
		IProgressMonitor sub = new SubProgressMonitor(progressMonitor, 1);

		IPath projectPath = new Path(targetProject);
		IPath localLocation = null;
		// Creates the project if it does not exist yet.
		IContainer container = CodeGenUtil.EclipseUtil.findOrCreateContainer(projectPath, true,
				localLocation, sub);
		IProject project = container.getProject();
		List<String> natures = new ArrayList<String>();
		for (String nature : new String[] { "org.eclipse.pde.PluginNature",
				"org.eclipse.jdt.core.javanature" })
			if (project.getWorkspace().getNatureDescriptor(nature) != null)
				natures.add(nature);
		IProjectDescription desc = project.getDescription();
		desc.setNatureIds(natures.toArray(new String[natures.size()]));
		project.setDescription(desc, progressMonitor);

		// Java Project aufsetzen

		IJavaProject javaProject = JavaCore.create(project);
		IPath path = project.getFullPath().append("bin");
		javaProject.setOutputLocation(path, null);

		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		entries.add(JavaCore.newSourceEntry(project.getFullPath().append("src")));

		entries.add(JavaCore.newContainerEntry(new Path(
				"org.eclipse.pde.core.requiredPlugins")));
		entries.add(JavaCore.newContainerEntry(new Path(
				"org.eclipse.jdt.launching.JRE_CONTAINER")));

		// Library, project and variable entries of the current classpath are kept; all other
		// entries are replaced by the source folder and the two containers added above.
		for (IClasspathEntry entry : javaProject.getRawClasspath()) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY
					|| entry.getEntryKind() == IClasspathEntry.CPE_PROJECT
					|| entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE)
				entries.add(entry);
		}

		IClasspathEntry al[] = new IClasspathEntry[entries.size()];

		al = entries.toArray(al);

		javaProject.setRawClasspath(al, null);

	}

	private IContainer findOrCreateContainer(IProgressMonitor progressMonitor,
			String targetDirectory, String packageName) throws CoreException {
		IPath outputPath = null;
		// For example, targetProject "/Rules" and package "a.b" give "/Rules/src/a/b"; without the
		// code flag the slash-separated package is appended to targetProject with no separator
		// added.
		if (isSourceCode) {
			outputPath = new Path(targetProject + "/src/"
					+ packageName.replace('.', '/'));
		} else {
			outputPath = new Path(targetProject + packageName.replace('.', '/'));
		}
		IProgressMonitor sub = new SubProgressMonitor(progressMonitor, 1);
		IPath localLocation = null;
		return CodeGenUtil.EclipseUtil.findOrCreateContainer(outputPath, true,
				localLocation, sub);
	}

	public void setTargetProject(String targetProject) {
		this.targetProject = targetProject;
	}

	public void setTargetFile(String targetFile)
	{
		// "Rule" becomes "Rule.java"; any name already ending in "java" is kept as given.
		if (isSourceCode && !targetFile.endsWith("java")) {
			this.targetFile = targetFile + ".java";
		} else {
			this.targetFile = targetFile;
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

		String PLUGIN_LOCATION = getPluginPath();
		String mergeBuildFileStr = PLUGIN_LOCATION + "/src/tiger/generator/jet/merge.xml";

		JControlModel jControlModel = new JControlModel();

		return jmerger;
	}

	public void setTemplateFileExtension(String templateFileExtension) {
		this.templateFileExtension = templateFileExtension;
	}

	/**
	 * Joins directory, name and extension: with directory ".../templates/", name "Rule" and
	 * extension "javajet" the URI is ".../templates/Rule.javajet".
	 */
	public void setTemplateUri(String templateUri) {
		StringBuffer buf = new StringBuffer();
		buf.append(templateDirectory);
		buf.append(templateUri);
		buf.append("." + templateFileExtension);

		this.templateUri = buf.toString();
	}

	/**
	 * Resolves the plugin's root entry "." to a local URL and returns its path, or "" when
	 * resolving throws IOException.
	 */
	public static String getPluginPath() {
		URL pluginURL = GeneratorPlugin.getDefault().find(new Path("."));
		URL resolved = null;
		try {
			resolved = Platform.resolve(pluginURL);
			return resolved.getPath();
		} catch (IOException e) {
			return "";
		}
	}

	public void setPackagename(String packageName) {
		this.packagename = packageName;
	}

	public String getTargetFile() {
		return targetFile;
	}

	public boolean addClasspathEntry(IClasspathEntry e) {
		return classpathEntries.add(e);
	}

	/**
	 * Removal matches by equals and affects only later generate calls.
	 */
	public boolean removeClasspathEntry(IClasspathEntry e) {
		return classpathEntries.remove(e);
	}

	public String getTemplateDirectory() {
		return this.templateDirectory;
	}

	/**
	 * A trailing slash is ensured so that setTemplateUri can append the template name directly.
	 */
	public void setTemplateDirectory(String absolutePath) {
		this.templateDirectory = absolutePath;
		if (!absolutePath.endsWith("/"))
			this.templateDirectory = this.templateDirectory + "/";
	}

}
