package de.velsarex.emt.gui.parser;

import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.compiler.batch.Main;

/**
 * Checks a property expression by compiling a generated class with the JDT batch compiler and
 * returning its error text.
 */
public class ExpressionParser {
	/**
	 * A <code>IElementChangedListener</code> that recomputes the class path
	 * of the project when the class path changes.
	 */
	class TypeCacheDeltaListener implements  IElementChangedListener {

		/**
		 * Recomputes the class path for the matching delta flags.
		 *
		 * @param event the event this listener receives
		 */
		public void elementChanged(ElementChangedEvent event) {
			// Only these exact flag values refresh classPath; deltas with other flag combinations
			// are ignored.
			if ((IJavaElementDelta.F_CLASSPATH_CHANGED | IJavaElementDelta.F_CHILDREN) == event.getDelta().getFlags()
			 || (IJavaElementDelta.F_ADDED_TO_CLASSPATH | IJavaElementDelta.F_CHILDREN) == event.getDelta().getFlags()
			 || (IJavaElementDelta.F_REMOVED_FROM_CLASSPATH | IJavaElementDelta.F_CHILDREN) == event.getDelta().getFlags() ) {
				classPath = getClasspath();
			}
		}
	}
	
	/** The project in which the test class is compiled */
    private IProject project;
    
	/** The rule that should be parsed */
    private Rule rule;

	private String classPath;
	
	/**
	 * The listener of this parser. While JavaCore holds it, it keeps the parser alive, so dispose
	 * removes it once the parser is done.
	 */
	private TypeCacheDeltaListener fgDeltaListener;
	
	public ExpressionParser(IProject project, Rule rule) {
		this.project = project;
		this.rule = rule;
		classPath = getClasspath();
		fgDeltaListener = new TypeCacheDeltaListener();
		JavaCore.addElementChangedListener(fgDeltaListener);
	}
	
	/**
	 * Removes the listener of this parser; call it once the parser is no longer used.
	 */
	public void dispose() {
		JavaCore.removeElementChangedListener(fgDeltaListener);
	}
	
	protected void finalize() throws Throwable {
		JavaCore.removeElementChangedListener(fgDeltaListener);
		super.finalize();
	}
	
	/**
	 * Compiles a test class for the property's expression.
	 *
	 * @param property the property to check
	 * @return the compiler's error output without line breaks; null if the test class cannot be
	 *         written
	 */
	public String parse(Property property) {

		JavaClassCreation javaClass = new JavaClassCreation(project, rule);
		IFile file = javaClass.createClass(property);
		if (file == null)
			return null;
		
		// Compiler erzeugen
		ByteArrayOutputStream outStrStream = new ByteArrayOutputStream();
		ByteArrayOutputStream errStrStream = new ByteArrayOutputStream();
		PrintWriter out = new PrintWriter(outStrStream);
		PrintWriter err = new PrintWriter(errStrStream);
		
		// The file path is quoted so that a path containing spaces stays one argument. Without a
		// class path of the project (no Java project, or no entries) the compiler's default is used.
		Main.compile(
				"-nowarn " + (classPath == null || classPath.equals("") ? "" : "-classpath " + classPath + " ")
				+ "\"" + file.getLocation().toOSString() + "\"", out, err);
		try {
			// Refresh first so the workspace sees the class file the compiler wrote outside the
			// workspace API; otherwise it could not be found for deletion.
			project.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
			
			file.delete(true, new NullProgressMonitor());
			// CodeFile loeschen
			Path path = new Path(file.getName().replaceFirst(".java", ".class"));
			file = project.getFile(path);
			file.delete(true, new NullProgressMonitor());
		} catch (CoreException e) {
		}
		// Only the error stream is returned, with line breaks removed so several diagnostics form
		// one line.
		return errStrStream.toString().replace("\n", "");
	}

	/**
	 * Builds a quoted list of classpath entries joined by the path separator. Returns null if the
	 * raw classpath cannot be read.
	 */
	private String getClasspath() {
		
		String str = "";
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] rawClassPath = null;
		IPath path;
		IResource resource;
		try {
			rawClassPath = javaProject.getRawClasspath();
		} catch (JavaModelException e) {
			e.printStackTrace();
			return null;
		}
		for (int i=0 ; i < rawClassPath.length ; i++ ) {
			// container entries are skipped
			if ( rawClassPath[i].getEntryKind() != IClasspathEntry.CPE_CONTAINER){
				// Workspace paths start with the project name. Dropping that segment finds the
				// member and swaps in its file-system location; paths not found in the project
				// keep their resolved form.
				path = JavaCore.getResolvedClasspathEntry(rawClassPath[i]).getPath();
				path = path.makeAbsolute();
				resource = project.findMember(path.removeFirstSegments(1));
				if (resource != null) {
					path = resource.getRawLocation();
				}
				str += "\"" + path.toOSString() + "\"" + File.pathSeparator;
			}
		}
		// Drops the trailing separator, e.g. "/a.jar":"/b": becomes "/a.jar":"/b". With no entries
		// the string is left as it is.
		int where = str.lastIndexOf(File.pathSeparator);
		if ( where > 0) {
			str = str.substring(0, where);
		}
		return str;
	}
}
