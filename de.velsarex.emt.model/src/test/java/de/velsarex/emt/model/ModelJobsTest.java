/*
 * Runs the model layer end to end. It saves and reloads a transformation with EMTModelManager and
 * loads Ecore and schema files that refer to each other through EMTPackageLoader. It also moves a
 * whole transformation onto copied packages with EMTImplementationSwitch, and converts points and
 * bendpoints to and from strings. The static block loads Fixtures so its registrations exist
 * before any test runs. Each test writes only into its own temporary folder.
 */
package de.velsarex.emt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.impl.EMTFactoryImpl;
import de.velsarex.emt.model.util.EMTImplementationSwitch;
import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTPackageLoader;
import de.velsarex.emt.model.util.EUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelJobsTest {

	static {
		// Creating an instance forces Fixtures' static initializer to run, which performs the
		// package and factory registrations.
		new Fixtures();
	}

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void transformationSurvivesSaveAndLoad() throws Exception {
		// The petri net file is copied next to the emt file, so the saved transformation can
		// record it by its plain file name, as the getFiles assertion below expects.
		Files.copy(Fixtures.PETRINET.toPath(), folder.getRoot().toPath().resolve("petrinet.ecore"));
		File emt = folder.newFile("petrinet.emt");
		// The first manager is built on a workspace file, while the reload below uses the URI
		// constructor, so both ways of opening are exercised.
		EMTModelManager manager = new EMTModelManager(Fixtures.workspaceFile(emt));
		manager.create();
		manager.importPackages(Fixtures.uri(new File(folder.getRoot(), "petrinet.ecore")));
		manager.getTransformation().setName("petri net");
		Fixtures.addFireRule(manager);
		manager.save();

		EMTModelManager loaded = new EMTModelManager(Fixtures.uri(emt));
		// loadNeededPackages runs before load, so the packages the file refers to are available
		// when its objects are read.
		assertTrue(loaded.loadNeededPackages());
		loaded.load();
		Transformation transformation = loaded.getTransformation();
		assertEquals("petri net", transformation.getName());
		assertEquals(Collections.singletonList("petrinet.ecore"), transformation.getFiles());
		de.velsarex.emt.model.Rule rule = transformation.getRules().get(0);
		assertEquals("fire", rule.getName());
		assertEquals(1, rule.getLayer());
		// Indexes 0 and 1 follow the order in which addFireRule added the transition and the
		// place.
		EObject transition = rule.getLHS().getObjects().get(0);
		EObject place = rule.getLHS().getObjects().get(1);
		// The place's class must come from the second manager's loader, not from the package that
		// was used when saving.
		assertSame(loaded.getPackageLoader().getPackage("http://velsarex.de/emt/examples/petrinet"),
				place.eClass().getEPackage());
		assertEquals(Collections.singletonList(place), Fixtures.list(transition, "input"));
		assertEquals(rule.getLHS().getObjects(), rule.getLHS().getAllObjects());
		assertEquals(2, rule.getRHS().getObjects().size());
		NAC nac = rule.getNAC().get(0);
		assertEquals("empty", nac.getName());
		// Property 2 and mapping 2 must point to the same NAC object after reload, so
		// cross-references into the NAC survive saving.
		assertSame(nac.getObjects().get(0), rule.getProperties().get(2).getObject());
		assertSame(nac.getObjects().get(0), rule.getMappings().get(2).getImage());
		assertSame(place, rule.getMappings().get(2).getOrigin());
		Property property = rule.getProperties().get(1);
		assertSame(rule.getRHS().getObjects().get(1), property.getObject());
		assertSame(place.eClass().getEStructuralFeature("tokens"), property.getFeature());
		assertEquals("n - 1", property.getExpression());
		assertEquals("n", rule.getVariables().get(0).getName());
		// The variable's type is stored as a reference into Ecore and must resolve back to EInt.
		assertEquals("EInt", rule.getVariables().get(0).getType().getName());
		assertSame(place, rule.getLHS().getInputObjects().get(0).getObject());
		// The input object's back reference must lead to the LHS that holds it.
		assertSame(rule.getLHS(), rule.getLHS().getInputObjects().get(0).getLhs());

		EPackage petrinet = transformation.getPackages().get(0);
		ClassDiagram classDiagram = EUtils.getDiagram(petrinet, transformation);
		EClass placeClass = (EClass) petrinet.getEClassifier("Place");
		EReference input = (EReference) ((EClass) petrinet.getEClassifier("Transition")).getEStructuralFeature("input");
		assertEquals(new Point(300, 50), classDiagram.getPositions().get(placeClass));
		assertEquals(new AbsoluteBendpoint(170, 20), classDiagram.getBendpoints().get(input).get(0));
		// start structure, LHS, RHS and NAC each have their object diagram, with the positions kept
		assertEquals(5, transformation.getDiagrams().size());
		// 5 counts one class diagram for the imported package plus one object diagram each for the
		// start structure, LHS, RHS and NAC.
		for (Diagram diagram : transformation.getDiagrams()) {
			if (diagram instanceof ObjectDiagram && ((ObjectDiagram) diagram).getObjectStructure() == rule.getLHS()) {
				// 320 is 20 + 150 + 150, the place being the second object of the LHS in
				// addFireRule's layout.
				assertEquals(new Point(320, 40), diagram.getPositions().get(place));
			}
		}
	}

	@Test
	public void importedPackagesResolveEachOther() throws Exception {
		// b.ecore defines class B. In a.ecore, class A extends B and has a reference of type B,
		// both written as the relative reference "b.ecore#//B", so loading a must resolve into the
		// file loaded just before.
		File b = write("b.ecore", "<ecore:EPackage xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\""
				+ " name=\"b\" nsURI=\"http://b\" nsPrefix=\"b\"><eClassifiers xsi:type=\"ecore:EClass\" name=\"B\"/></ecore:EPackage>");
		File a = write("a.ecore", "<ecore:EPackage xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\""
				+ " name=\"a\" nsURI=\"http://a\" nsPrefix=\"a\"><eClassifiers xsi:type=\"ecore:EClass\" name=\"A\" eSuperTypes=\"b.ecore#//B\">"
				+ "<eStructuralFeatures xsi:type=\"ecore:EReference\" name=\"b\" eType=\"ecore:EClass b.ecore#//B\"/>"
				+ "</eClassifiers></ecore:EPackage>");
		// A schema with one complex type Card and a string attribute title, which must be turned
		// into an Ecore class.
		File xsd = write("c.xsd", "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"http://c\">"
				+ "<xsd:complexType name=\"Card\"><xsd:attribute name=\"title\" type=\"xsd:string\"/></xsd:complexType></xsd:schema>");
		EMTPackageLoader loader = new EMTPackageLoader();
		loader.loadPackages(Fixtures.uri(b), false);
		loader.loadPackages(Fixtures.uri(a), false);
		// loadPackages returns the packages built from the given file; this schema yields one
		// package.
		List<EPackage> fromSchema = loader.loadPackages(Fixtures.uri(xsd), false);

		EClass bClass = (EClass) loader.getPackage("http://b").getEClassifier("B");
		EClass aClass = (EClass) loader.getPackage("http://a").getEClassifier("A");
		// assertSame shows that the reference and the supertype both lead to the instance held by
		// the loader, not to a second copy of b.
		assertSame(bClass, aClass.getEStructuralFeature("b").getEType());
		assertSame(bClass, aClass.getESuperTypes().get(0));
		assertEquals("http://c", fromSchema.get(0).getNsURI());
		// save() records the schema as the package's file
		assertEquals(Fixtures.uri(xsd), loader.getResource(fromSchema.get(0)).getURI());
		// The schema attribute title becomes the first attribute of the Card class.
		assertEquals("title", ((EClass) loader.getPackage("http://c").getEClassifier("Card")).getEAllAttributes().get(0).getName());
		// Loaded packages must also be registered in the registry returned by getRegistry, under
		// their nsURI.
		assertSame(loader.getPackage("http://a"), EMTPackageLoader.getRegistry().getEPackage("http://a"));
	}

	@Test
	public void transformationOverQualifiedSchemaOpensAgain() throws Exception {
		// With qualified element form, Order holds any number of item elements of type Item, and
		// Item has a string attribute name.
		File xsd = write("order.xsd", "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:o=\"http://order\""
				+ " targetNamespace=\"http://order\" elementFormDefault=\"qualified\"><xsd:complexType name=\"Order\"><xsd:sequence>"
				+ "<xsd:element name=\"item\" type=\"o:Item\" maxOccurs=\"unbounded\"/></xsd:sequence></xsd:complexType>"
				+ "<xsd:complexType name=\"Item\"><xsd:attribute name=\"name\" type=\"xsd:string\"/></xsd:complexType></xsd:schema>");
		File emt = folder.newFile("order.emt");
		EMTModelManager manager = new EMTModelManager(Fixtures.workspaceFile(emt));
		manager.create();
		// importPackages returns the packages it brought in; index 0 is the one built from this
		// schema.
		EPackage orders = manager.importPackages(Fixtures.uri(xsd)).get(0);
		de.velsarex.emt.model.Rule rule = EMTFactory.eINSTANCE.createRule();
		manager.getTransformation().getRules().add(rule);
		// The rule gets only a LHS before saving.
		rule.setLHS(EMTFactory.eINSTANCE.createLHS());
		EObject order = EcoreUtil.create((EClass) orders.getEClassifier("Order"));
		EObject item = EcoreUtil.create((EClass) orders.getEClassifier("Item"));
		item.eSet(item.eClass().getEStructuralFeature("name"), "pen");
		Fixtures.list(order, "item").add(item);
		// Only the order is added as a top-level object, and allObjects is left empty. The
		// assertion after reloading still expects the order and then its nested item in
		// allObjects.
		rule.getLHS().getObjects().add(order);
		manager.save();

		EMTModelManager loaded = new EMTModelManager(Fixtures.uri(emt));
		assertTrue(loaded.loadNeededPackages());
		loaded.load();
		EObject order2 = loaded.getTransformation().getRules().get(0).getLHS().getObjects().get(0);
		// After reloading, the order's class must be the Order class of the new loader's package.
		assertSame(loaded.getPackageLoader().getPackage("http://order").getEClassifier("Order"), order2.eClass());
		EObject item2 = Fixtures.list(order2, "item").get(0);
		assertEquals("pen", item2.eGet(item2.eClass().getEStructuralFeature("name")));
		assertEquals(Arrays.asList(order2, item2), loaded.getTransformation().getRules().get(0).getLHS().getAllObjects());
	}

	@Test
	public void implementationSwitchMovesWholeTransformationToNewPackages() throws Exception {
		// Packages are imported in the order petri net, people, library; the indexes 0, 1 and 2
		// into newPackages rely on that order.
		EMTModelManager manager = new EMTModelManager(Fixtures.workspaceFile(folder.newFile("switch.emt")));
		manager.create();
		manager.importPackages(Fixtures.uri(Fixtures.PETRINET));
		manager.importPackages(Fixtures.uri(new File("src/test/resources/people.ecore")));
		EPackage library = manager.importPackages(Fixtures.uri(new File("src/test/resources/library.ecore"))).get(0);
		Transformation transformation = manager.getTransformation();
		// in the start structure a library holds a book of a genre by a person of the other package, and one without genre
		EObject shelf = EcoreUtil.create((EClass) library.getEClassifier("Library"));
		EObject book = EcoreUtil.create((EClass) library.getEClassifier("Book"));
		// The author's class is taken from the type of the book's author reference, which lies in
		// the people package.
		EObject author = EcoreUtil.create(((EReference) book.eClass().getEStructuralFeature("author")).getEReferenceType());
		book.eSet(book.eClass().getEStructuralFeature("genre"), ((EEnum) library.getEClassifier("Genre")).getEEnumLiteral("poetry"));
		book.eSet(book.eClass().getEStructuralFeature("author"), author);
		// The second book gets no genre, so after the switch its genre must still be unset.
		Fixtures.list(shelf, "books").addAll(Arrays.asList(book, EcoreUtil.create(book.eClass())));
		// Only the library and the author are top-level objects; the two books are contained in
		// the library.
		transformation.getStartStructure().getObjects().addAll(Arrays.asList(shelf, author));
		Fixtures.addFireRule(manager);
		EObject oldPlace = transformation.getRules().get(0).getLHS().getObjects().get(1);
		// Setting tokens to 3 checks that attribute values are carried over to the new instances.
		oldPlace.eSet(oldPlace.eClass().getEStructuralFeature("tokens"), 3);
		// copyAll copies the packages as one group, so references between them point to the
		// copies, which are new objects the transformation must move to.
		List<EPackage> newPackages = new ArrayList<EPackage>(EcoreUtil.copyAll(transformation.getPackages()));

		EMTImplementationSwitch.replaceAll(transformation, newPackages);

		// The transformation's package list must be replaced by the copies, in the same order.
		assertEquals(newPackages, transformation.getPackages());
		de.velsarex.emt.model.Rule rule = transformation.getRules().get(0);
		EObject transition = rule.getLHS().getObjects().get(0);
		EObject place = rule.getLHS().getObjects().get(1);
		EPackage petrinet = newPackages.get(0);
		assertSame(petrinet.getEClassifier("Transition"), transition.eClass());
		assertEquals(3, place.eGet(place.eClass().getEStructuralFeature("tokens")));
		assertEquals(Collections.singletonList(place), Fixtures.list(transition, "input"));
		assertEquals(rule.getLHS().getObjects(), rule.getLHS().getAllObjects());
		assertSame(place, rule.getMappings().get(1).getOrigin());
		assertSame(rule.getNAC().get(0).getObjects().get(0), rule.getMappings().get(2).getImage());
		assertSame(place, rule.getProperties().get(0).getObject());
		assertSame(place.eClass().getEStructuralFeature("tokens"), rule.getProperties().get(0).getFeature());
		assertSame(place, rule.getLHS().getInputObjects().get(0).getObject());
		ClassDiagram classDiagram = EUtils.getDiagram(petrinet, transformation);
		// Diagram positions and bendpoints must now be keyed by the copied class and reference,
		// not by the old ones.
		assertEquals(new Point(300, 50), classDiagram.getPositions().get(place.eClass()));
		assertEquals(new AbsoluteBendpoint(170, 20), classDiagram.getBendpoints().get(transition.eClass().getEStructuralFeature("input")).get(0));

		StartStructure start = transformation.getStartStructure();
		EObject newShelf = start.getObjects().get(0);
		List<EObject> books = Fixtures.list(newShelf, "books");
		EObject newAuthor = start.getObjects().get(1);
		assertSame(newPackages.get(2).getEClassifier("Book"), books.get(0).eClass());
		assertSame(newPackages.get(1), newAuthor.eClass().getEPackage());
		// allObjects must list the library, then its two books, then the author, which is the
		// containment order.
		assertEquals(Arrays.asList(newShelf, books.get(0), books.get(1), newAuthor), start.getAllObjects());
		EAttribute genre = (EAttribute) books.get(0).eClass().getEStructuralFeature("genre");
		// The enum value must be the literal of the copied enum, found by its name.
		assertSame(((EEnum) genre.getEType()).getEEnumLiteral("poetry"), books.get(0).eGet(genre));
		assertTrue(!books.get(1).eIsSet(genre));
		assertSame(newAuthor, books.get(0).eGet(books.get(0).eClass().getEStructuralFeature("author")));
		for (Diagram diagram : transformation.getDiagrams()) {
			if (diagram instanceof ObjectDiagram && ((ObjectDiagram) diagram).getObjectStructure() == start) {
				// 170 is the first layout position, given to the library as the first object of
				// the start structure.
				assertEquals(new Point(170, 40), diagram.getPositions().get(newShelf));
			}
		}
	}

	@Test
	public void managerOfAFileURICreatesAndSavesTheTransformation() throws Exception {
		File emt = folder.newFile("empty.emt");
		// The file exists but is empty. load must still produce a transformation that can be named
		// and saved.
		EMTModelManager manager = new EMTModelManager(Fixtures.uri(emt));
		manager.load();
		manager.getTransformation().setName("new");
		manager.save();

		EMTModelManager loaded = new EMTModelManager(Fixtures.uri(emt));
		loaded.load();
		assertEquals("new", loaded.getTransformation().getName());
	}

	@Test
	public void pointsAndBendpointsConvertBothWays() {
		EMTFactoryImpl factory = (EMTFactoryImpl) EMTFactory.eINSTANCE;
		// Both types use the text form "x,y"; negative coordinates must survive the conversion in
		// both directions.
		Object point = factory.createFromString(EMTPackage.Literals.POINT, "12,-34");
		assertEquals(new Point(12, -34), point);
		assertEquals("12,-34", factory.convertToString(EMTPackage.Literals.POINT, point));
		Object bendpoint = factory.createFromString(EMTPackage.Literals.ABSOLUTE_BEND_POINT, "-5,7");
		assertEquals(new AbsoluteBendpoint(-5, 7), bendpoint);
		assertEquals("-5,7", factory.convertToString(EMTPackage.Literals.ABSOLUTE_BEND_POINT, bendpoint));
	}

	/**
	 * Writes the text as UTF-8 into the test's temporary folder and returns the file for loading.
	 */
	private File write(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}
}
