/*
 * Builds the editor's GEF palette. The constructor fills a fixed "Controls" group with the
 * selection tool (the default entry), a link tool and a mapping tool. addCreationEntries then adds
 * one drawer per EPackage, holding a creation entry for each concrete EClass owned by that
 * package, sorted by name. It recurses into subpackages. The packageGroups map records each
 * drawer, so a package already present is skipped and removeCreationEntries can find the drawer to
 * take out.
 */
package de.velsarex.emt.gui.palette;

import de.velsarex.emt.gui.SharedImages;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.util.EUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;

public class EditorPaletteRoot extends PaletteRoot {

	/**
	 * Maps each package to the drawer added for it. It is created in the constructor, so the entry
	 * methods rely on the constructor having run.
	 */
	HashMap<EPackage, PaletteDrawer> packageGroups;
	
	public EditorPaletteRoot() {
		super();
		
		PaletteGroup controls = new PaletteGroup("Controls");

		ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);
		// The selection tool becomes the entry the palette falls back to when it resets.
		setDefaultEntry(tool);

		// The connection entry normally uses its standard tool; setToolClass makes it create a
		// LinkCreationTool instead.
		tool = new ConnectionCreationToolEntry("Link", "Set value for a EReference", new LinkFactory(), null, null);
		tool.setToolClass(LinkCreationTool.class);
		tool.setSmallIcon(SharedImages.getImageDescriptor("link.png"));
		controls.add(tool);
		
		// This entry builds its MappingCreationTool itself, passing the mapping factory on.
		tool = new MappingCreationToolEntry("Map", new MappingFactory());
		tool.setSmallIcon(SharedImages.getImageDescriptor("mapping.gif"));
		controls.add(tool);
		
		add(controls);
		
		packageGroups = new HashMap<EPackage, PaletteDrawer>();
	}

	public void addCreationEntries(EPackage ePackage) {
		
		// The check comes before the recursion, so a package added a second time does not revisit
		// its subpackages either.
		if ( packageGroups.containsKey(ePackage) ) {
			return;
		}
			
		PaletteDrawer nsDrawer = new PaletteDrawer( ePackage.getName(), SharedImages.getImageDescriptor("epackage.gif"));
			
		// The filter below keeps only classes whose owning package is this exact package, so no
		// class is listed under a foreign drawer.
		List<?> allClassifiers = EUtils.getAllClassifiers(ePackage);
		EClassifier[] classifiers = allClassifiers.toArray(new EClassifier[allClassifiers.size()]);
		
		// sort the classifiers
		Arrays.sort(classifiers,new EClassifierComparator());
		
		for (int i = 0; i < classifiers.length; i++) {
			if (classifiers[i] instanceof EClass) {
				EClass type = (EClass) classifiers[i];
				// Abstract classes and interfaces are left out because the EMF factory cannot
				// instantiate them.
				if ( type.getEPackage() == ePackage && 
					 ! ( type.isAbstract() || type.isInterface())) {
					CreationToolEntry entry = new CreationToolEntry( type.getName(), "Create an instance of "+type.getName(), new ObjectFactory(type), null, null);
					nsDrawer.add(entry);
				}
			}
		}

		this.add(nsDrawer);

		packageGroups.put(ePackage, nsDrawer);
		
		// Each subpackage gets its own top-level drawer, not one nested inside this one.
		for (int i=0;i< ePackage.getESubpackages().size();i++) {
			addCreationEntries(ePackage.getESubpackages().get(i));
		}
	}

	public void removeCreationEntries(EPackage ePackage) {
		if ( packageGroups.containsKey(ePackage) ) {
			PaletteDrawer drawer = packageGroups.get(ePackage);
			// Only this package's drawer goes; drawers added for its subpackages stay in the
			// palette and the map.
			remove(drawer);
			packageGroups.remove(ePackage);
		}
	}

	/**
	 * Comparator for the sort of the classifiers.
	 */
	private class EClassifierComparator implements Comparator<EClassifier> {

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(EClassifier c1, EClassifier c2) {
			// String.compareTo orders by character code, so "Zone" sorts before "area". If c2's
			// name is null the result is 0; if only c1's name is null the result is 1.
			if( c1.getName() != null && c2.getName() != null ) {
				return c1.getName().compareTo(c2.getName());
			} else if ( c2.getName() == null) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	private class ObjectFactory implements CreationFactory {

		private EClass type;

		/**
		 * @param type
		 */
		public ObjectFactory(EClass type) {
			this.type = type;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getNewObject()
		 */
		public Object getNewObject() {
			// Uses the factory of the class's own package, so classes from any added package are
			// created by the matching factory.
			EFactory factory = type.getEPackage().getEFactoryInstance();
			return factory.create(type);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getObjectType()
		 */
		public Object getObjectType() {
			return type;
		}
	}

	/**
	 * This factory creates Link objects
	 */
	private class LinkFactory implements CreationFactory {
		
		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getNewObject()
		 */
		public Object getNewObject() {
			// Every request gets the same shared Link.EMPTY_LINK constant, not a fresh object.
			return Link.EMPTY_LINK;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getObjectType()
		 */
		public Object getObjectType() {
			return Link.class;
		}
	}

	private class MappingFactory implements CreationFactory {
		
		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getNewObject()
		 */
		public Object getNewObject() {
			return EMTFactory.eINSTANCE.createMapping();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.gef.requests.CreationFactory#getObjectType()
		 */
		public Object getObjectType() {
			// Looks the type up by the name "Mapping"; EPackage.getEClassifier returns null if no
			// classifier has that name.
			return EMTPackage.eINSTANCE.getEClassifier("Mapping");
		}
	}

}
