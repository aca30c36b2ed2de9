package de.velsarex.emt.generator.data;

import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTPackageLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.codegen.ecore.genmodel.GenClass;
import org.eclipse.emf.codegen.ecore.genmodel.GenClassifier;
import org.eclipse.emf.codegen.ecore.genmodel.GenFeature;
import org.eclipse.emf.codegen.ecore.genmodel.GenModel;
import org.eclipse.emf.codegen.ecore.genmodel.GenPackage;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This class is responsible for providing GenModel information.
 * It is used to determine the correct accessor methods for the generated classes.
 */

public class GenModelData {

	private EMTModelManager modelManager; 
	private ResourceSet resourceSet;
	private Set<GenModel> genModels; 


	/**
	 * GenModels are loaded eagerly, once per instance.
	 */
	public GenModelData(EMTModelManager modelManager) {
		this.modelManager = modelManager;
		loadGenModels();
	}

	public Set<String> getModelPluginIDs() {

		// Duplicate plugin IDs collapse when several GenModels share one.
		Set<String> result = new LinkedHashSet<String>();

		for (Iterator<GenModel> iter = genModels.iterator(); iter.hasNext();) {
			GenModel genModel = iter.next();
			result.add(genModel.getModelPluginID());
		}

		return result;
	}


	public Set<String> getPackageNames() {

		Set<String> result = new LinkedHashSet<String>();

		for (Iterator<GenPackage> iter = getGenPackages().iterator(); iter.hasNext();) {
			
			GenPackage genPackage = iter.next();
			String base = genPackage.getBasePackage();
		

			// e.g. base "org.example" and package "library" give "org.example.library". A null or
			// empty base gives "library".
			result.add (((base == null) || base.equals("")) ? genPackage.getPackageName() :
				base + "." + genPackage.getPackageName());
		}

		return result;

	}


	/**
	 * Get the factory instance expression for the given classifier.
	 * 
	 * @param classifier 
	 *            the name of the class
	 * @return the factory name, or null if the classifier is not found
	 */
	public String getFactoryName(String classifier) {
		// Matches by simple name only; with equal names in several packages, the result depends on
		// HashSet order.
		for(Iterator<GenPackage> iterator = getGenPackages().iterator(); iterator.hasNext(); ) {
			GenPackage genPackage = iterator.next();
			for(Iterator<GenClassifier> iter = genPackage.getGenClassifiers().iterator(); iter.hasNext();) {
				GenClassifier genClass = iter.next();
				String className = genClass.getName();
				if(className.equals(classifier))
					    return genPackage.getFactoryInterfaceName() + "." + genPackage.getFactoryInstanceName();
			}
		}
		return null;
	}
	
	/**
	 * Get the package access expression for the given classifier.
	 * 
	 * @param classifier 
	 *            the name of the class
	 * @return the package name, or null if the classifier is not found
	 */
	public String getPackageName(String classifier) {
		for(Iterator<GenPackage> iterator = getGenPackages().iterator(); iterator.hasNext(); ) {
			GenPackage genPackage = iterator.next();
			for(Iterator<GenClassifier> iter = genPackage.getGenClassifiers().iterator(); iter.hasNext();) {
				GenClassifier genClass = iter.next();
				String className = genClass.getName();
				if(className.equals(classifier))
					    return genPackage.getPackageInterfaceName() + "." + genPackage.getFactoryInstanceName();
			}
		}
		return null;
	}


	public String getFeatureGetAccessor(String eclass, String feature) {
		
		GenFeature genFeature = getGenFeature(eclass, feature);
		
		if (genFeature != null)
			return genFeature.getGetAccessor();
		else
			return null;
	}

	/**
	 * e.g. feature "title" gives "setTitle". Returns null when class or feature is unknown.
	 */
	public String getFeatureSetAccessor(String eclass, String feature) {

		GenFeature genFeature = getGenFeature(eclass, feature);
		
		if (genFeature != null)
			return "set" + genFeature.getAccessorName();
		else
			return null;
	}

	/**
	 * Flattens top-level and recursively nested packages. It is rebuilt on every call.
	 */
	protected Set<GenPackage> getGenPackages() {

		Set<GenPackage> packages = new HashSet<GenPackage>();

		for (Iterator<GenModel> iterator = genModels.iterator(); iterator.hasNext();) {

			GenModel genModel = iterator.next();

			for (Iterator<GenPackage> iter = genModel.getGenPackages().iterator(); iter.hasNext();) {
	
				GenPackage genPackage = iter.next();
				packages.add(genPackage);
				packages.addAll(getNestedGenPackages(genPackage));
			}
		}

		return packages;
	}

	protected Set<GenPackage> getNestedGenPackages(GenPackage genPackage) {

		Set<GenPackage> packages = new HashSet<GenPackage>();

		for (Iterator<GenPackage> iterator = genPackage.getNestedGenPackages().iterator(); iterator.hasNext();) {
			
			GenPackage nestedGenPackage = iterator.next();
			packages.add(nestedGenPackage);
			packages.addAll(getNestedGenPackages(nestedGenPackage));
		}

		return packages;
	}

	protected GenModel loadGenModel(EPackage epackage) {
		
		// Returns null for packages the loader has not registered.
		if (modelManager.getPackageLoader().getPackage(epackage.getNsURI()) == null)
			return null;

		EMTPackageLoader loader = modelManager.getPackageLoader();
		
		Resource res = loader.getResource(epackage);
		
		// A package imported by its nsURI has no resource in the loader: it comes from one of the
		// files the transformation names.
		URI uri = res != null ? res.getURI() : getPackageFile(epackage);
		if (uri == null) {
			System.err.println("Cannot find GenModel for package "+epackage.getNsURI());
			return null;
		}

		// follow the resource URIs as long as they denote registered packages
		while ((loader.getPackage(uri.toString()) != null)){
			
			String key = uri.toString();
			
			EPackage pckg = loader.getPackage(key);
						
			epackage = pckg;
				
			res = loader.getResource(epackage);
			
			uri = res.getURI();
			
		}
		
		// is there really a case where the URI is not already an Ecore resource?
		if ("ecore".equals(uri.fileExtension())) {
			
			String genuri = uri.toString();
				
			// Keeps the dot, e.g. "model/lib.ecore" becomes "model/lib." and then
			// "model/lib.genmodel".
			genuri = genuri.substring(0, genuri.length() - uri.fileExtension().length());
			genuri += "genmodel";
			
			Resource resource;
			try {
				// Loaded into the shared resourceSet; the first GenModel root found is returned.
				resource = resourceSet.getResource(URI.createURI(genuri), true);
				for (Iterator it = resource.getContents().iterator(); it.hasNext(); ) {
				    EObject item = (EObject) it.next();
				    
				    if (item instanceof GenModel) {
				        return (GenModel) item;
				    }
				}

				// Reached only when the genmodel has no GenModel root. The ecore is loaded and
				// resolved, and the method still returns null.
				resource = resourceSet.getResource(uri, true);

				EcoreUtil.resolveAll(resourceSet);

			} catch (Throwable t) {
				System.err.println("Error loading GenModel for package "+epackage.getNsURI());
				return null;
			}
		} else {
		
			System.err.println("Cannot find GenModel for package "+epackage.getNsURI());
			return null;
		}
		return null;
	}


	/**
	 * Returns the ecore file among the transformation's files that holds a package of the nsURI of
	 * the given package, or null if there is none.
	 */
	protected URI getPackageFile(EPackage epackage) {
		for (String location : modelManager.getTransformation().getFiles()) {
			URI file = URI.createURI(location).resolve(modelManager.getFileURI());
			if (!"ecore".equals(file.fileExtension()))
				continue;
			try {
				for (EPackage filePackage : EMTPackageLoader.loadPackages(file, resourceSet)) {
					if (epackage.getNsURI().equals(filePackage.getNsURI()))
						return file;
				}
			} catch (Exception e) {
				// a file that does not load holds no package
			}
		}
		return null;
	}

	protected void loadGenModels() {

		// Guards against loading twice.
		if (resourceSet != null)
			return;
		
		resourceSet = new ResourceSetImpl();

		genModels = new HashSet<GenModel>();

		for (Iterator<EPackage> iterator = modelManager.getTransformation().getPackages().iterator();
		iterator.hasNext();) {
		
			// A package without a GenModel adds nothing.
			GenModel genModel = loadGenModel(iterator.next());
			if (genModel != null)
				genModels.add(genModel);
		}

		return;
	}
	
	/**
	 * Takes the first GenClass with a matching simple name and searches all its features,
	 * including inherited ones.
	 */
	public GenFeature getGenFeature(String eclass, String feature) {

		if ((eclass == null) || (feature == null))
			return null;
		
		Set<GenPackage> genPackages = getGenPackages();
		
		for (Iterator<GenPackage> iter = genPackages.iterator(); iter.hasNext();) {
			
			GenPackage genPackage = iter.next();

			for (Iterator<GenClass> iterator = genPackage.getGenClasses().iterator(); iterator.hasNext();) {
				
				GenClass genClass = iterator.next();

				if (genClass.getName().equals(eclass)){
					for (Iterator<GenFeature> it = genClass.getAllGenFeatures().iterator(); it.hasNext();) {
						
						GenFeature genFeature = it.next();
						if (feature.equals(genFeature.getName()))
							return genFeature;
		
					}
					
				}
			}	
		}
		
		return null;
	}
}
