package de.velsarex.emt.generator.model;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.impl.EMTPackageImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Loads and creates the transformation model stored in a workspace resource.
 */

public class TransformationModelManager {
    /** holds the resource */
    private Resource resource = null;
    /** holds the factory */
    private static EMTFactory transformationModelFactory = null;

    /** the transformation root node */
    private Transformation transformation = null;

    /**
     * @return Returns the resource.
     * @param path
     */
    public Resource getResource(IPath path) {
	// The resource is cached on the first call. Later calls ignore their path.
	if (resource == null) {
	    ResourceSet resSet = getResourceSet();
	    // Passing true makes the resource set load the resource on demand.
	    resource = resSet.getResource(URI.createPlatformResourceURI(path
		    .toString()), true);
	}
	return resource;
    }

    private Resource createResource(IPath path) {
	if (resource == null) {
	    ResourceSet resSet = getResourceSet();
	    resource = resSet.createResource(URI.createPlatformResourceURI(path
		    .toString()));
	}
	return resource;
    }

    private ResourceSet getResourceSet() {
	// Initializing the package registers it, so the registry lookups by namespace URI below find
	// it.
	EMTPackageImpl.init();

	Resource.Factory.Registry factoryRegistry = Resource.Factory.Registry.INSTANCE;
	Map extensionToFactoryMap = factoryRegistry.getExtensionToFactoryMap();
	// register the XMI resource factory for .emt files
	extensionToFactoryMap.put("emt", new XMIResourceFactoryImpl());

	return new ResourceSetImpl();
    }

    /**
     * @return the factory of the registered EMT package
     */
    public static EMTFactory getFactory() {
	// The factory is held in a static field and shared by all instances.
	if (transformationModelFactory == null) {
	    // Initializing the package registers it, or resolves a descriptor registered for it, so
	    // the lookup finds the package.
	    EMTPackageImpl.init();
	    // look up the package in the registry
	    Map registry = EPackage.Registry.INSTANCE;
	    String transformationmodelURI = "http://tfs.cs.tu-berlin.de/emt";
	    EMTPackage transformationModelPackage = (EMTPackage) registry
		    .get(transformationmodelURI);
	    transformationModelFactory = transformationModelPackage
		    .getEMTFactory();
	}
	return transformationModelFactory;
    }

    /**
     * create and initializes a new model
     * 
     * @param path
     */
    public Transformation createTransformation(IPath path) {
	createResource(path);

	// look up the package in the registry and create the root element
	Map registry = EPackage.Registry.INSTANCE;
	String transformationmodelURI = "http://tfs.cs.tu-berlin.de/emt";
	EMTPackage transformationModelPackage = (EMTPackage) registry.get(transformationmodelURI);
	EMTFactory factory = transformationModelPackage.getEMTFactory();
	transformation = factory.createTransformation();

	// Adding the transformation to the resource contents makes it the root object that gets saved.
	resource.getContents().add(transformation);

	return transformation;
    }

    /**
     * load a model from a workspace path
     * 
     * @param path
     *            the workspace path of the resource to load
     * @throws IOException
     */
    public void load(IPath path) throws IOException {
	this.getResource(path);
	Map options = new HashMap();
	options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
	resource.load(options);
    }

    /**
     * Method getModel.
     * 
     * @return the Transformation root of the resource
     */
    public Transformation getModel() {
	// Scans all root objects, and the last Transformation found wins. The result stays null when
	// there is none. A found root is cached for later calls.
	if (transformation == null) {
	    EList contents = resource.getContents();
	    Iterator iterator = contents.iterator();
	    while (iterator.hasNext()) {
		Object object = iterator.next();
		if (object instanceof Transformation) {
		    transformation = (Transformation) object;
		}
	    }
	}
	return transformation;
    }
}
