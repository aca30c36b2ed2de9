package de.velsarex.emt.gui.wizards;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * A simple model class that stores URIs to imported pacakges toghether with resources (e.g. ecores)
 * that are needed to register missing packages.
 */

public class ImportPackagesModel {

	/**
	 * An imported package, identified by its namespace URI. Its resource is null exactly when the
	 * package is already registered.
	 */
	public class PackageImport {
		
		private String nsURI;
		private String resource;
		private boolean display; 

		/**
		 * @param display must be false if and only if this import is required by another imported package
		 */
		public PackageImport(String nsURI, String resource, boolean display) {
			this.nsURI = nsURI;
			this.resource = resource;
			this.display = display;
		}
		
		public PackageImport(String nsURI) {
			// An import given only a URI has no resource, so it counts as registered and is
			// displayed.
			this(nsURI, null, true);
		}
		
		/**
		 * @return uri of the resource that holds this packages or null if this package is already registered
		 */
		public String getResource() {
			return resource;
		}
		
		/**
		 * If a package is is already registered, it is not necessay to import it into the object diagram.
		 */
		public boolean isRegistered() {
			if(resource == null)
				return true;
			else return false;
		}
		
		public String getNsURI() {
			return nsURI;
		}
		
		/**
		 * Packages that are required by already imported Packages must not be displayed.
		 * @return true if this package must be displayed in the page
		 */
		public boolean isDisplayed() {
			return display;
		}
	}
		
	/**
	 * Duplicates are allowed. PackageImport does not override equals, so remove drops the first
	 * occurrence of that same instance.
	 */
	List<PackageImport> imports = new Vector<PackageImport>();

	public void add(PackageImport packageImport) {
		imports.add(packageImport);
	}
	
	public void remove(PackageImport packageImport) {
		imports.remove(packageImport);
	}
	
	public PackageImport get(int i) {
		return imports.get(i);
	}
	
	public int size() {
		return imports.size();
	}
	
	/**
	 * Returns all resources (ecores) that are needed to register all imported packages.
	 */
	public List<String> getResources() {
		// A set ensures that a resource shared by several imports is returned only once. The order
		// of the returned list is not defined, and registered imports contribute nothing.
		HashSet<String> resources = new HashSet<String>();
		for(int i = 0; i < imports.size(); i++) {
			if(imports.get(i).getResource() != null)
				resources.add(imports.get(i).getResource());
		}
		return new Vector<String>(resources);
	}
	
}
