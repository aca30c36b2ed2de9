package de.velsarex.emt.model.util;

import de.velsarex.emt.model.EMTPackage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.xsd.ecore.XSDEcoreBuilder;

/** 
 * 
 * The EMTPackageLoader loads and stores all EMT packages and other packages needed by the currently processed 
 * transformation.
 * After packages are loaded, references and supertypes pointing to external classifiers are "resolved",
 * which means replaced by the classifiers of the locally loaded packages with the same nsURI.
 *   
 * This class operates not only on the level of the transformation, but is able to load any other metamodels
 * needed to save a transformation or to document imported ecore models.
 *  
 * 
 */


public class EMTPackageLoader {
	
	public static String DYNAMIC_ECORE_URI = "platform:/plugin/org.eclipse.emf.ecore/model/Ecore.ecore";
	public static String DYNAMIC_EMT_URI = "platform:/plugin/de.velsarex.emt.model/model/emt.ecore";
	

	/**the resolved ecore packages. The keys are the packages' namespace URIs (nsURI)*/
	private HashMap<String, EPackage> packages = new HashMap<String, EPackage>();

	/**the resources the ecore packages were loaded from. The keys are the packages*/
	private HashMap<EPackage, Resource> resources = new HashMap<EPackage, Resource>();

	/**the registry used in this resource set*/
	private static EPackage.Registry registry;
	private static EPackage.Registry global;
	
	/**the resource set instance all package resources are located as resources of this*/
	private ResourceSet resourceSet = new ResourceSetImpl();
	
	/**
	 * Creates a loader whose resource set uses the shared local registry.
	 */
	public EMTPackageLoader() {
		// All loaders share one static registry, so a package registered by one loader is visible
		// through every loader's resource set.
		initRegistries();
		resourceSet.setPackageRegistry(registry);
	}

	private static void initRegistries() {
		// The global registry is copied only on the first call. Packages added to it later are not
		// picked up.
		if (registry != null) {
			return;
		}
		
		// initialize the new local registry and populate it with the valid packages of the global registry
		
		registry = new EPackageRegistryImpl();
		global = EPackage.Registry.INSTANCE;
		List<String> nsURIs = new Vector<String>(global.keySet());
		for (int i = 0; i < nsURIs.size(); i++) {
			EPackage epackage = global.getEPackage(nsURIs.get(i));
			registerPackage(epackage);
		}
	}

	
	/**
	 * Registers an ecore package in the local registry if it is a static EMF/EMT package
	 * or a dynamic package of any other kind.
	 * @param epackage an EPackage instance
	 * @return true if the package was registered
	 */
	private static boolean registerPackage(EPackage epackage) {
		// Generated packages are taken only for EMF and EMT. Dynamic packages are taken only for
		// everything else. A package whose nsURI is registered already replaces the earlier entry.
		boolean isValidStatic = !isDynamicPackage(epackage) && (isEMFPackage(epackage) || isEMTPackage(epackage));
		boolean isValidDynamic = isDynamicPackage(epackage) && !isEMFPackage(epackage) && !isEMTPackage(epackage);
		
		if (!isValidStatic && !isValidDynamic) return false;
		
		registry.put(epackage.getNsURI(), epackage);
		return true;
	}
	
	/**
	 * Loads an ecore package from a given resource.
	 *
	 * For XML Schemas, the URI is evaluated by the Ecore builder.
	 * 
	 * @return the loaded EPackages
	 * @param fileURI the location of the resource to be loaded
	 * @param overwrite whether packages that are already loaded are loaded again
	 * @throws IOException if the package file was not found or the load failed
	 */
	public List<EPackage> loadPackages(URI fileURI, boolean overwrite) throws IOException {
		
		List<EPackage> loaded = loadPackages(fileURI, resourceSet);
		
		for (int i = 0; i < loaded.size(); i++) {
			EPackage epackage = loaded.get(i);
			// Skipped packages are taken out of the result. i is stepped back so the next element
			// is not passed over.
			if (!overwrite && isLoaded(epackage.getNsURI())) {
				loaded.remove(epackage);
				i--;
				continue;
			}
			// The resource the package came from is recorded before a dynamic package is moved
			// below. A package built from a schema is in none, so one named by the schema file
			// stands for it. A package imported by its nsURI comes from no file, and gets none.
			if (!registry.containsKey(fileURI.toString()))
				resources.put(epackage, epackage.eResource() != null ? epackage.eResource() : new ResourceImpl(fileURI));
			
			if (isDynamicPackage(epackage)) {
				URI nsURI = URI.createURI(epackage.getNsURI());
				// A dynamic package is put into a resource named by its nsURI, so references by
				// nsURI find it inside this resource set.
				Resource resource = resourceSet.createResource(nsURI);
				resource.getContents().add(epackage);
			}
			registerPackage(epackage);
			// With overwrite true, a reload replaces the entry for the same nsURI.
			packages.put(epackage.getNsURI(), epackage);
		}
		
		// update resources of all the transformation's classifiers
		updateClassifierResources();
		
		return loaded;
	}
	
	/**
	 * Loads the packages of a resource, including their subpackages, into the given resource set.
	 * @param fileURI the URI to load the package from
	 * @param resourceSet the resource set to load the package into
	 * @return List of loaded packages. The packages stay attached to their resource.
	 */
	public static List<EPackage> loadPackages(URI fileURI, ResourceSet resourceSet) throws IOException {

		List<EPackage> packages = new Vector<EPackage>();
		
		// The choice is made by file extension only. Other files must hold only EPackages as root
		// objects.
		if (!fileURI.toString().endsWith(".xsd")) {
			
			Resource packageResource = resourceSet.getResource(fileURI, true);
			
			for (int i = 0; i < packageResource.getContents().size(); i++) {
				EPackage epackage = (EPackage) packageResource.getContents().get(i);
				packages.add(epackage);
				addSubPackages(epackage, packages);
			}
			
		} else {

			// for XMLSchemas, a special Ecore builder instantiates the package
			
			EPackage.Registry packageRegistry = resourceSet.getPackageRegistry();
			ExtendedMetaData extendedMetaData = new BasicExtendedMetaData(packageRegistry);
			Map loadOptions = resourceSet.getLoadOptions();
			// The metadata stays in the load options of the resource set, so later loads through
			// it, and the model manager's saves, use the same metadata.
			loadOptions.put(XMLResource.OPTION_EXTENDED_META_DATA, extendedMetaData);
			
			XSDEcoreBuilder ecoreBuilder = new XSDEcoreBuilder(extendedMetaData);	
			ecoreBuilder.generate(fileURI);
			// Only the package of the root schema's target namespace is returned, with its
			// subpackages.
			EPackage epackage = extendedMetaData.getPackage(ecoreBuilder.getRootSchema().getTargetNamespace());
			packages.add(epackage);
			addSubPackages(epackage, packages);
			
		}
		return packages;
	}
	
	/**
	 * Adds subpackages depth first, each parent before its children.
	 */
	private static void addSubPackages(EPackage topPackage, List<EPackage> packages) {
		for (int i = 0; i < topPackage.getESubpackages().size(); i++) {
			EPackage subEPackage = topPackage.getESubpackages().get(i);
			packages.add(subEPackage);
			addSubPackages(subEPackage, packages);
		}
	}
	
	/**
	 * Rebinds reference types and supertypes that point outside their package to the classifier of
	 * the locally loaded package with the same nsURI. Each classifier is then used as a single
	 * instance.
	 */
	private void updateClassifierResources() {
		List<EPackage> epackages = getPackages();
		for (int i = 0; i < epackages.size(); i++) {
			List<EReference> references = EUtils.getExternalReferences(epackages.get(i));
			for (int j = 0; j < references.size(); j++) {
				EReference ref = references.get(j);
				EClassifier realType = this.resolveClassifier(ref.getEType());
				// A null or identical result leaves the type unchanged.
				if (realType != null && realType != ref.getEType()) {
					ref.setEType(realType);
				}
			}
			List<EClass> classes = EUtils.getClassesWithExternalSupertype(epackages.get(i));
			for (int j = 0; j < classes.size(); j++) {
				EClass eclass = classes.get(j);
				for (int k = 0; k < eclass.getESuperTypes().size(); k++) {
					EClass superType = eclass.getESuperTypes().get(k);
					EClass realType = (EClass)this.resolveClassifier(superType);
					if (realType != null && superType != realType) {
						eclass.getESuperTypes().set(k, realType);
					}
				}
			}
		}
	}
	
	/**
	 * Returns ec itself when its package is not loaded here. Returns null when that package is
	 * loaded but lacks the classifier.
	 */
	private EClassifier resolveClassifier(EClassifier ec) {
		String name = ec.getName();
		if (name == null) {
			// An unresolved proxy has no name, so the URI fragment is used. For example "//Node"
			// becomes "Node".
			name = EcoreUtil.getURI(ec).fragment();
			if (name == null) {
				System.err.println("Error: cannot resolve " + ec);
				return ec;
			}
			if (name.substring(0, 2).equals("//")) {
				name = name.substring(2);
			}
		}
		EPackage epackage = ec.getEPackage();
		if (epackage == null) {
			// A proxy has no package. Its resource is loaded and the first root object is taken as
			// the package.
			Resource resource = resourceSet.getResource(EcoreUtil.getURI(ec), true);
			epackage = (EPackage)resource.getContents().get(0);
		}
		epackage = getPackage(epackage.getNsURI());
		if (epackage == null) {
			return ec;
		}
		EClassifier result = epackage.getEClassifier(name);
		if (result == null) {
			System.err.println("Error: cannot resolve " + ec);
		}
		return result;
	}
	
	public ResourceSet getResourceSet() {
		return resourceSet;
	}
	

	/**
	 * Returns the registy instance of this loader. It can be used to access the metamodels, if only those
	 * that are loaded at the time of the caller's execution.
	 * @return the registry
	 */
	public static EPackage.Registry getRegistry() {
		// Lets the registry be used before any loader is constructed.
		if (registry == null) {
			initRegistries();
		}
		return(registry);
	}
	
	/**
	 * Returns the list of packages that were loaded by this loader.
	 * The packages here are resolved, for the resources they were loaded from see getResource(EPackage)
	 * @return the list of loaded packages
	 */
	public List<EPackage> getPackages() {
		return(new Vector<EPackage>(packages.values()));
	}
	
	/**
	 * Returns list of the URIs of the currently loaded packages.
	 * @return list of URIs, Strings, of the currently loaded packages
	 */
	public List<String> getPackageURIs() {
		return(new Vector<String>(packages.keySet()));
	}
	
	/**
	 * Returns a package instance. The key is its nsURI instance.
	 * @param nsURI the name space URI to index the package by
	 * @return the package or null if it is not loaded or there is no package for the specified nsURI
	 */
	public EPackage getPackage(String nsURI) {
		if (nsURI == null) return null;
		return(packages.get(nsURI)); 
	}
	
	/**
	 * Returns the resource a package was loaded from.
	 * @param epackage the ecore package to which its resource is requested
	 * @return the resource or null if it is not loaded or there is no resource for that package
	 */
	public Resource getResource(EPackage epackage) {
		return(resources.get(epackage)); 
	}
	
	/**
	 * Returns whether a package is a dynamic instance, i.e. its class is exactly EPackageImpl.
	 * @param epackage the package to check for dynamic instancing
	 * @return true if the package is a dynamic EPackageImpl instance
	 */
	public static boolean isDynamicPackage(EPackage epackage) {
		if (epackage == null) return false;
		// This compares the exact class name, so generated subclasses of EPackageImpl count as
		// static.
		return(epackage.getClass().getName().equals(EPackageImpl.class.getName()));
	}

	/**
	 * Returns whether a package is an EMF package (like EMF Ecore or EMF Genmodel).
	 * @param epackage the package to check
	 * @return true if the package is a EMF package, false otherwise
	 */
	public static boolean isEMFPackage(EPackage epackage) {
		if (epackage == null) return false;
		// The package must have a non-null nsURI.
		return(epackage.getNsURI().startsWith("http://www.eclipse.org/emf"));
	}
	
	/**
	 * Returns whether a package is the EMT package.
	 * @param epackage the package to check
	 * @return true if the package is the EMT package, false otherwise
	 */
	public static boolean isEMTPackage(EPackage epackage) {
		if (epackage == null) return false;
		return(EMTPackage.eNS_URI.equals(epackage.getNsURI()));
	}
	
	/**
	 * Checks whether a certain metamodel instance is loaded.
	 * @param nsURI the URI to look for among the loaded packages
	 * @return true if it is loaded, false otherwise.
	 */
	public boolean isLoaded(String nsURI) {
		return(packages.containsKey(nsURI));
	}
}
