/*
 * Prepares what the model code needs outside a running workbench, and builds a sample rule over
 * the petri net package. The static block registers the EMT package and maps file extensions to
 * resource factories, so this class must be loaded before any package loader or resource is used.
 * workspaceFile wraps a local file in dynamic proxies of IFile and IProject. addFireRule fills a
 * transformation that already imports the petri net package with one complete rule, then lets
 * EMTValidator create the diagrams and lays out their positions and a bendpoint.
 */
package de.velsarex.emt.model;

import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTValidator;
import de.velsarex.emt.model.util.EUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

/**
 * What the platform provides to the model in a running workbench (the registrations of the
 * plugin.xml files, workspace files), and the sample petri net rule.
 */
public class Fixtures {

	static {
		// the EMT package must be registered before the first package loader copies the registry
		EMTPackage.eINSTANCE.getEClassifiers();
		// Files with the emt extension are read as plain XML, while Ecore files get their own
		// factory.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("emt", new XMLResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		// The "*" entry is the fallback: a file with any extension not listed here is read as XMI.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		// Lets XML Schema files be loaded, so schemas can be imported like Ecore packages.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl());
	}

	/**
	 * The path is resolved against the process's working directory and then normalized, which
	 * removes the ".." step.
	 */
	public static final File PETRINET = new File("../examples/petrinet.ecore").getAbsoluteFile().toPath().normalize().toFile();

	/** A workspace file at a local path; refreshing it does nothing. */
	public static IFile workspaceFile(final File file) {
		// The project proxy answers null to every method call.
		final IProject project = (IProject) Proxy.newProxyInstance(Fixtures.class.getClassLoader(),
				new Class<?>[] { IProject.class }, (proxy, method, args) -> null);
		// Only getLocation and getProject answer; every other call returns null. A method with a
		// primitive return type would therefore throw NullPointerException when the null is
		// unboxed, so callers may use only methods that return objects.
		return (IFile) Proxy.newProxyInstance(Fixtures.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> method.getName().equals("getLocation") ? new Path(file.getAbsolutePath())
						: method.getName().equals("getProject") ? project : null);
	}

	/**
	 * The path is made absolute first, so a relative File still yields a complete file URI.
	 */
	public static URI uri(File file) {
		return URI.createFileURI(file.getAbsolutePath());
	}

	/**
	 * Adds the rule "fire" to a transformation that imports the petri net package: the LHS
	 * holds a transition with an input place, the RHS their images, the NAC the input place
	 * without tokens, and the input place's tokens are read into n and set to n - 1.
	 */
	public static Rule addFireRule(EMTModelManager manager) throws Exception {
		Transformation transformation = manager.getTransformation();
		// Precondition: the package must already be imported into this manager, because it is
		// looked up by its nsURI in the manager's own loader.
		EPackage petrinet = manager.getPackageLoader().getPackage("http://velsarex.de/emt/examples/petrinet");
		EClass placeClass = (EClass) petrinet.getEClassifier("Place");
		EClass transitionClass = (EClass) petrinet.getEClassifier("Transition");
		EMTFactory factory = EMTFactory.eINSTANCE;

		Rule rule = factory.createRule();
		rule.setName("fire");
		rule.setLayer(1);
		rule.setDescription("moves a token out of the input place");
		rule.setLHS(factory.createLHS());
		rule.setRHS(factory.createRHS());
		NAC nac = factory.createNAC();
		nac.setName("empty");
		rule.getNAC().add(nac);
		transformation.getRules().add(rule);

		// The add helper puts each object into both objects and allObjects of its structure.
		EObject transition = add(rule.getLHS(), EcoreUtil.create(transitionClass));
		EObject place = add(rule.getLHS(), EcoreUtil.create(placeClass));
		list(transition, "input").add(place);
		EObject transition2 = add(rule.getRHS(), EcoreUtil.create(transitionClass));
		EObject place2 = add(rule.getRHS(), EcoreUtil.create(placeClass));
		list(transition2, "input").add(place2);
		EObject emptyPlace = add(nac, EcoreUtil.create(placeClass));
		// The three mappings are LHS transition to RHS transition, LHS place to RHS place, and LHS
		// place to NAC place; the tests read them back by index 0, 1 and 2.
		rule.getMappings().add(mapping(transition, transition2));
		rule.getMappings().add(mapping(place, place2));
		rule.getMappings().add(mapping(place, emptyPlace));

		Variable n = factory.createVariable();
		n.setName("n");
		n.setType(EcorePackage.Literals.EINT);
		n.setDescription("tokens of the input place");
		rule.getVariables().add(n);
		// The order counts: index 1 is the RHS place with "n - 1", and index 2 is the NAC place
		// with "0".
		rule.getProperties().add(property(place, placeClass, "n"));
		rule.getProperties().add(property(place2, placeClass, "n - 1"));
		rule.getProperties().add(property(emptyPlace, placeClass, "0"));
		InputObject input = factory.createInputObject();
		input.setName("place");
		input.setIndex(0);
		input.setObject(place);
		rule.getLHS().getInputObjects().add(input);

		// validate must run first. It creates the object diagrams filled below and the class
		// diagram that getDiagram must find; without it, classDiagram would be null at the next
		// step.
		new EMTValidator(transformation).validate(); // one object diagram for each structure
		for (Diagram diagram : transformation.getDiagrams()) {
			if (diagram instanceof ObjectDiagram) {
				// x grows before each use, so the objects of a structure sit at 170, 320, 470 and
				// so on. In the LHS, the transition ends up at 170 and the place at 320.
				int x = 20;
				for (EObject object : ((ObjectDiagram) diagram).getObjectStructure().getAllObjects()) {
					diagram.getPositions().put(object, new Point(x += 150, 40));
				}
			}
		}
		ClassDiagram classDiagram = EUtils.getDiagram(petrinet, transformation);
		classDiagram.getPositions().put(placeClass, new Point(300, 50));
		classDiagram.getPositions().put(transitionClass, new Point(40, 50));
		BasicEList<AbsoluteBendpoint> bendpoints = new BasicEList<AbsoluteBendpoint>();
		bendpoints.add(new AbsoluteBendpoint(170, 20));
		// The bendpoint list is keyed by the Transition.input reference, the edge it bends.
		classDiagram.getBendpoints().put((EReference) transitionClass.getEStructuralFeature("input"), bendpoints);
		return rule;
	}

	private static EObject add(ObjectStructure structure, EObject object) {
		structure.getObjects().add(object);
		structure.getAllObjects().add(object);
		return object;
	}

	/**
	 * The unchecked cast holds only for a many-valued feature. Calling it with a single-valued
	 * feature throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	static List<EObject> list(EObject object, String reference) {
		return (List<EObject>) object.eGet(object.eClass().getEStructuralFeature(reference));
	}

	private static Mapping mapping(EObject origin, EObject image) {
		Mapping mapping = EMTFactory.eINSTANCE.createMapping();
		mapping.setOrigin(origin);
		mapping.setImage(image);
		return mapping;
	}

	/**
	 * Every property made here targets the "tokens" feature of the given class; only the object
	 * and the expression differ.
	 */
	private static Property property(EObject object, EClass eclass, String expression) {
		Property property = EMTFactory.eINSTANCE.createProperty();
		property.setObject(object);
		property.setFeature(eclass.getEStructuralFeature("tokens"));
		property.setExpression(expression);
		return property;
	}
}
