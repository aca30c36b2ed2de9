package de.velsarex.emt.model.provider;

import de.velsarex.emt.model.util.EMTModelManager;

import java.io.File;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * Prints the tree of a transformation file with the labels of the item providers, as an EMF.Edit
 * tree viewer shows it. Arguments: the .emt file, then the package files it uses (.ecore).
 */
public class TreePrinter {

	/**
	 * print is used rather than println because the tree text already ends with a newline.
	 */
	public static void main(String[] args) throws Exception {
		System.out.print(print(args));
	}

	/**
	 * Loads the transformation of files[0] after importing the packages of the other files, and
	 * returns its tree.
	 */
	static String print(String... files) throws Exception {
		// Outside Eclipse the file types that the EMF and model plug-ins register are registered here.
		Map<String, Object> factories = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		// "*" covers every extension that is not listed below.
		factories.put("*", new XMIResourceFactoryImpl());
		factories.put("ecore", new EcoreResourceFactoryImpl());
		// .emt files are read with the plain XML factory, not the XMI one.
		factories.put("emt", new XMLResourceFactoryImpl());

		// The objects of the user's packages are shown by the reflective item providers.
		AdapterFactoryItemDelegator delegator = new AdapterFactoryItemDelegator(new ComposedAdapterFactory(
				new AdapterFactory[] { new EMTItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory() }));
		// The first argument is required: with no arguments files[0] throws. Relative paths
		// resolve against the working directory.
		EMTModelManager manager = new EMTModelManager(URI.createFileURI(new File(files[0]).getAbsolutePath()));
		// The packages are imported before load so the classes used in the file can resolve. A
		// package left out makes the load fail, as TreePrinterTest shows.
		for (int i = 1; i < files.length; i++) {
			manager.importPackages(URI.createFileURI(new File(files[i]).getAbsolutePath()));
		}
		manager.load();
		return tree(delegator, manager.getTransformation(), "");
	}

	/**
	 * Returns the label of the object and, indented below it, the trees of its children.
	 */
	static String tree(AdapterFactoryItemDelegator delegator, Object object, String indent) {
		// Each level adds two spaces: a rule gets two, and an object in its LHS gets six.
		StringBuilder text = new StringBuilder(indent + delegator.getText(object) + "\n");
		for (Object child : delegator.getChildren(object)) {
			text.append(tree(delegator, child, indent + "  "));
		}
		return text.toString();
	}
}
