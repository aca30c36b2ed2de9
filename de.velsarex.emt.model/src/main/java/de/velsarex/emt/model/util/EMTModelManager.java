package de.velsarex.emt.model.util;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPlugin;
import de.velsarex.emt.model.Transformation;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The EMTModelManager is the central place for loading/saving/creating EMT instance models. 
 * It holds Transformation instances and is responsible for storing them. It creates them, either 
 * by using an existing file or a given file URI, using an internal EMTPackageLoader. As soon as all
 * relevant ecore packages are loaded it notifies its listeners (ModelManagerListeners).
 *   
 * Listeners can be registered (using addModelManagerListener(EMTModelManager.ModelManagerListener)).
 * The notifyListeners() method notifies all registered listeners and triggers their handlePackagesCompleted()
 * methods.
 * 
 * The EMTModelManager uses a EMTPackageLoader to load and store ecore packages (EMT packages plus user packages).
 * Furthermore it uses an EMTValidator to validate its Transformation instances and make sure they are up-to-date.
 *  
 */

public class EMTModelManager {
	
	/**
	 * Listener interface to react on event of completely loaded packages: 
	 * Objects implementing this interface can register at an EMTModelManager and will receive 
	 * the handlePackagesCompleted event when all packages have finished loading.
	 */
	public interface ModelManagerListener {
		/**
		 * The method that is called for all registered listeners if all packages referenced by the
		 * transformation file have been loaded.
		 */
		public void handlePackagesCompleted();
	}
	
	/**the transformation currently bound to this manager*/
	private Transformation transformation;
	
	/**the URI of the file to which this manager is bound*/
	private URI fileURI;
	
	/**the IFile instance to which this manager is bound*/
	private IFile file;
	
	/**the PackageLoader used for loading the ecore packages*/
	private EMTPackageLoader packageLoader;
	
	/**list of listeners, for details see doc on top of the class*/
	protected List<ModelManagerListener> listeners;
	
	/**validator used to validate opened transformations*/
	protected EMTValidator validator;
	
	protected EPackage dynamicEcorePackage;
	
	
	/**
	 * Creates a new model manager that issues its file I/O operations to a specified file.
	 * This constructor will create a new EMTPackageLoader for this manager to use.
	 * @param fileURI the URI of the file
	 */
	public EMTModelManager(URI fileURI) {
		// Each manager gets its own loader and resource set. The package registry behind them is
		// static and shared by all loaders.
		this.fileURI = fileURI;
		packageLoader = new EMTPackageLoader();
	}

	/**
	 * Creates a new model manager that issues its file I/O operations to a specified file.
	 * The manager is then bound to this particular resource, but not the loaded instances.
	 * That means that a manager always manages one file that can hold one transformation.
	 *  
	 * @param file the file to read to/write from
	 */
	public EMTModelManager(IFile file) {
		// The file must have a local file system location, because the URI is built from it.
		this(URI.createFileURI(file.getLocation().toOSString()));
		this.file = file;
	}

	/**
	 * Creates a new empty Transformation instance and saves it.
	 */
	public void create() throws IOException, CoreException {
		// The validator has to exist before save(), which validates again before writing.
		transformation = EMTFactory.eINSTANCE.createTransformation();
		validator = new EMTValidator(transformation);
		validator.validate();
		// Packages imported before the transformation existed are added now, so they are written
		// with it.
		flushPreloaded();
		save();
	}
	
	/**
	 * Loads the transformation from the file. If the file does not exist or is empty,
	 * a new transformation is initialized by calling create().
	 * 
	 * @throws IOException if an error occurs while creating and saving a new transformation
	 * @throws CoreException if an error occurs during the loading of the transformation 
	 */
	public void load() throws IOException, CoreException {

		IPath path = new Path(fileURI.toFileString());
		File localFile = path.toFile();
		// A missing or zero-length file is not an error. A new transformation is created and
		// written to it instead.
		if (localFile == null || !localFile.exists() || localFile.length() == 0) {
			create();
			return;
		}

		try {
			// Loading goes through the loader's resource set, so package references in the file
			// resolve against the packages and registry of that loader.
			Resource resource = packageLoader.getResourceSet().getResource(fileURI, true);
			// The first root object of the file is taken as the Transformation. A wrong type or an
			// empty resource is caught below like any other load error.
			transformation = (Transformation)resource.getContents().get(0);
		} catch (Exception e) {
			EMTPlugin.getInstance().logError("Error loading transformation.", e);
			// The cause is only logged. Callers see a CoreException with cancel status.
			throw new CoreException(Status.CANCEL_STATUS);
		}
		// Packages imported before loading are added before validation, so the validator sees
		// them.
		flushPreloaded();
		
		validator = new EMTValidator(transformation);
		validator.validate();
		
		// if the Ecore metamodel is loaded, let the validator replace static objects in the model
		List<String> uris = packageLoader.getPackageURIs();
		for (int i = 0; i < uris.size(); i++) {
			if (uris.get(i).equals(EcorePackage.eNS_URI)) {
				validator.replaceStaticObjects();
				break;
			}
		}

	}

	/**
	 * Adds all packages of the package loader to the transformation. 
	 */
	private void flushPreloaded() {
		
		// importPackages can run before a transformation exists. In that case the packages stay
		// only in the loader.
		if (transformation == null) {
			return;
		}
		
		// Add the loaded packages (and so also their subpackages) to the transformation.
		
		List<EPackage> packages = packageLoader.getPackages();
		for (int i = 0; i < packages.size(); i++) {
			// This matches package instances. importPackages instead matches by nsURI.
			if (!transformation.getPackages().contains(packages.get(i))) {
				transformation.getPackages().add(packages.get(i));
			}
		}

	}
	
	
	
	/**
	 * Saves the transformation to the manager's file..
	 * @throws IOException if an error occurs during writing to the file 
	 * @throws CoreException if the transformation could not be validated 
	 */
	public void save() throws IOException, CoreException{
		validator.validate();
		// The files the packages were imported from are kept relative to this file, so that
		// loadNeededPackages finds them wherever the two are moved together.
		for (EPackage epackage : transformation.getPackages()) {
			Resource packageResource = packageLoader.getResource(epackage);
			String location = packageResource == null ? null : packageResource.getURI().deresolve(fileURI).toString();
			if (location != null && !transformation.getFiles().contains(location)) transformation.getFiles().add(location);
		}
		// A fresh resource is made on every save. Adding the transformation to its contents takes
		// it out of any resource it was in before.
		Resource resource = new XMLResourceImpl(fileURI);

		resource.getContents().add(transformation);
		// The file is written with the loader's load options, so objects of packages imported
		// from a schema are written with the extended metadata that load reads them with.
		resource.save(packageLoader.getResourceSet().getLoadOptions());
		// Refreshing makes the workspace pick up the file written outside it. A manager built from
		// a URI has no workspace file to refresh.
		if (file == null) return;
		file.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
		file.getProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	}

	/**
	 * Imports packages by URI into the transformation, even if it is not loaded yet.
	 * If the transformation is not loaded, the listeners are notified once all packages
	 * referenced by the manager's file are loaded.
	 * If this imports package is in there already, this call will have no effect.
	 * 
	 * @param resourceURI URI of the package to be loaded
	 * @return List<EPackage> a list of the loaded packages
	 */
	public List<EPackage> importPackages(URI resourceURI) throws IOException {
		
		// With overwrite false, packages already loaded are left out, so only newly loaded
		// packages are returned.
		List<EPackage> packages = packageLoader.loadPackages(resourceURI, false);
		for (int i = 0; i < packages.size(); i++) {
			EPackage epackage = packages.get(i);
			if (transformation != null) {
				boolean found = false;
				// Matching by nsURI keeps a second instance of the same package out of the
				// transformation.
				for (int j = 0; j < transformation.getPackages().size() && !found; j++) {
					EPackage p = transformation.getPackages().get(j);
					if (p.getNsURI().equals(epackage.getNsURI())) {
						found = true;
					}
				}
				if (!found) transformation.getPackages().add(epackage);
			}
		}
		
		// Before load, listeners are told only once every package named in the file is in the
		// loader. If the file names none, or cannot be parsed, the list is empty and they are
		// notified at once.
		if (transformation == null) {
			List<String> uris = extractPackageURIs(fileURI);
			boolean allLoaded = true;
			// The loop stops at the first package that is not yet loaded.
			for (int i = 0; i < uris.size() && allLoaded; i++) {
				allLoaded &= packageLoader.isLoaded(uris.get(i));
			}
			if (allLoaded) {
				notifyListeners();
			}
		} else {
			// Once a transformation exists, listeners are not notified. The transformation is
			// revalidated instead.
			validator.validate();
		}			
		return packages;
	}

	/**
	 * Imports the packages from the files that the manager's file names, before the
	 * transformation is loaded. Relative locations are resolved against the manager's file.
	 * @return true if every package the file refers to is loaded afterwards
	 */
	public boolean loadNeededPackages() {
		for (String location : extractFiles(fileURI)) {
			try {
				importPackages(URI.createURI(location).resolve(fileURI));
			} catch (Exception e) {
				EMTPlugin.getInstance().logError("Error loading package file " + location + ".", e);
			}
		}
		for (String nsURI : getPackageURIs()) {
			if (!packageLoader.isLoaded(nsURI)) return false;
		}
		return true;
	}

	/**
	 * Reports that packages needed by a transformation could not be loaded.
	 */
	public static void showPackageNotFoundError() {
		EMTPlugin.getInstance().logError("Not all packages needed by the transformation could be loaded. "
				+ "Import them into the transformation again.", null);
	}

	// returns whether a package exists in the imports list (loaded packages or the transformation's packages)
	public boolean isImportedPackage(String nsURI) {
		List<EPackage> imports = getImports();
		for (int i = 0; i < imports.size(); i++) {
			if (imports.get(i).getNsURI().equals(nsURI)) {
				return true;
			}
		}
		return false;
	}
	
	// the static method returns a list of package URIs from a given fileURI
	
	public static List<String> extractPackageURIs(URI fileURI) {
		List<String> packageURIs = new Vector<String>();
		// The root element name includes the namespace prefix, as it appears in the file.
		String rootNodeName = new String("de.velsarex.emt.model:Transformation");
		String packageNodeName = new String("packages");
		Document document = null;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// external entities and DTDs are not resolved
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = builder.parse(new Path((fileURI).toFileString()).toFile());
		} catch (Exception e) {
			// Any read or parse failure yields an empty list rather than an exception.
			return packageURIs;
		}
		
		Node root = null;
		for (int i = 0; i < document.getChildNodes().getLength(); i++) {
			Node node = document.getChildNodes().item(i);
			if (node.getNodeName().equals(rootNodeName)) {
				root = node;
				break;
			}
		}
		
		if (root == null) return packageURIs;
		
		for (int i = 0; i < root.getChildNodes().getLength(); i++) {
			Node node = root.getChildNodes().item(i);
			if (node.getNodeName().equals(packageNodeName)) {
				String uri = node.getAttributes().getNamedItem("href").getNodeValue();
				if (uri.endsWith("#/")) uri = uri.substring(0, uri.length() - 2);
				packageURIs.add(uri);
			}
		}
		
		return packageURIs;
	}
	
	// returns the package file locations that a transformation file names
	private static List<String> extractFiles(URI fileURI) {
		List<String> files = new Vector<String>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new Path(fileURI.toFileString()).toFile()).getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals("files")) files.add(nodes.item(i).getTextContent());
			}
		} catch (Exception e) {
			// like extractPackageURIs, an unreadable file names nothing
		}
		return files;
	}

	// returns the package URIs of the transformation, or those referenced by the file if no transformation is loaded
	public List<String> getPackageURIs() {
		
		if (transformation != null) {
			List<String> packageURIs = new Vector<String>();
			
			for (int i = 0; i < transformation.getPackages().size(); i++) {
				EPackage epackage = transformation.getPackages().get(i);
				packageURIs.add(epackage.getNsURI());
			}
			return packageURIs;
		}
		// cannot use loaded packages here, must get the URIs from the structure of the transformation
		return extractPackageURIs(fileURI);
	}
	
	/**
	 * With no transformation, a fresh copy of the loader's packages is returned. Otherwise the
	 * transformation's own package list is returned.
	 */
	public List<EPackage> getImports() {
		if (transformation == null) {
			return packageLoader.getPackages();
		} else {
			return transformation.getPackages();
		}
	}
	
	/**
	 * Returns the manager's PackageLoader instance.
	 * @return the manager's EMTPackageLoader
	 */
	public EMTPackageLoader getPackageLoader() {
		return(packageLoader);
	}
	
	/**
	 * Returns the manager's File URI instance.
	 * @return the manager's file URI
	 */
	public URI getFileURI() {
		return(fileURI);
	}

	/**
	 * Binds the manager to a new file, specified by its URI.
	 * @param fileURI the file URI to bind to
	 */
	public void setFileURI(URI fileURI) {
		this.fileURI = fileURI;
	}

	/**
	 * Returns a reference to the Transformation instance managed by this manager.
	 * @return the Transformation instance
	 */
	public Transformation getTransformation(){
		return(transformation);
	}
	
	/**
	 * Sets the Transformation object to be managed by this manager.
	 * @param transformation the value to set
	 */
	public void setTransformation(Transformation transformation) {
		this.transformation = transformation;
	}
	
	/**
	 * Adds the listener to the internal listeners list to be notified when all packages are loaded.
	 * @param listener the listener to register 
	 */
	public void addModelManagerListener(ModelManagerListener listener) {
		// The list is created on the first registration. Registering a listener twice makes it
		// notified twice.
		if (listeners == null) {
			listeners = new Vector<ModelManagerListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Removes the listener from the internal listeners list..
	 * @param listener the listener to remove 
	 */
	public void removeModelManagerListener(ModelManagerListener listener) {
		if (listeners == null) return;
		if (listeners.contains(listener)) {
			// Removes one registration only.
			listeners.remove(listener);
		}
	}
	
	/**
	 * Notifies all listeners by calling their handlePackagesCompleted() methods.
	 */
	private void notifyListeners() {
		if (listeners == null) return;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).handlePackagesCompleted();
		}
	}
	
	

}
