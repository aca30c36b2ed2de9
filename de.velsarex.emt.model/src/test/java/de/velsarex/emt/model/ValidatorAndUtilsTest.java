/*
 * Checks EMTValidator, EUtils and EMTModelManager on transformations built in memory from dynamic
 * Ecore packages. Each test assembles packages, classes and references with the pkg, cls and ref
 * helpers, fills rules, NACs and diagrams with instances made by EcoreUtil, runs the code under
 * test and then compares object identity, list contents and list order. One test goes through the
 * file system: it imports a copy of the Ecore metamodel, saves, reloads and checks that instances
 * of the static Ecore classes come back as instances of the imported dynamic package.
 */
package de.velsarex.emt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTValidator;
import de.velsarex.emt.model.util.EUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidatorAndUtilsTest {

	static {
		// Runs once when the class is loaded, before any of its tests starts.
		new Fixtures();
	}

	/**
	 * JUnit gives each test a new empty directory and removes it afterwards, so the files of the
	 * loading test never meet across runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final EMTFactory factory = EMTFactory.eINSTANCE;

	@Test
	public void validatorAddsWhatIsMissingAndDropsStaleDiagrams() {
		EPackage imported = pkg("a");
		// Box gets a many-valued containment reference to itself, so one Box can hold another that
		// is not listed directly in the NAC.
		EClass box = cls(imported, "Box");
		EReference items = EcoreFactory.eINSTANCE.createEReference();
		items.setName("items");
		items.setEType(box);
		items.setUpperBound(-1);
		items.setContainment(true);
		box.getEStructuralFeatures().add(items);
		Transformation transformation = factory.createTransformation();
		transformation.getPackages().add(imported);
		de.velsarex.emt.model.Rule rule = factory.createRule();
		NAC nac = factory.createNAC();
		rule.getNAC().add(nac);
		transformation.getRules().add(rule);
		EObject outer = EcoreUtil.create(box);
		EObject inner = EcoreUtil.create(box);
		Fixtures.list(outer, "items").add(inner);
		// Only outer is added to the NAC; inner is reachable only through outer's items.
		nac.getObjects().add(outer);
		// A class diagram whose package is not among the transformation's packages, followed by
		// two object diagrams of the same NAC.
		ClassDiagram removedPackage = factory.createClassDiagram();
		removedPackage.setEPackage(pkg("gone"));
		ObjectDiagram first = factory.createObjectDiagram();
		first.setObjectStructure(nac);
		ObjectDiagram second = factory.createObjectDiagram();
		second.setObjectStructure(nac);
		transformation.getDiagrams().addAll(Arrays.asList(removedPackage, first, second));

		new EMTValidator(transformation).validate();

		assertNotNull(transformation.getStartStructure());
		assertNotNull(rule.getLHS());
		assertNotNull(rule.getRHS());
		// After validation the NAC's full object list holds the contained inner object right after
		// its container.
		assertEquals(Arrays.asList(outer, inner), nac.getAllObjects());
		// Five diagrams remain: the first NAC diagram stays at the front, then come a class
		// diagram for the imported package and one for the new start structure, and one for the
		// new RHS is last; the stale class diagram is gone.
		assertEquals(5, transformation.getDiagrams().size());
		assertSame(first, transformation.getDiagrams().get(0));
		assertSame(imported, ((ClassDiagram) transformation.getDiagrams().get(1)).getEPackage());
		assertSame(transformation.getStartStructure(), ((ObjectDiagram) transformation.getDiagrams().get(2)).getObjectStructure());
		assertSame(rule.getRHS(), ((ObjectDiagram) transformation.getDiagrams().get(4)).getObjectStructure());
		assertNull(EUtils.getDiagram(removedPackage.getEPackage(), transformation));
	}

	@Test
	public void utilsTellExternalClassifiersAndOwningRules() {
		EPackage a = pkg("a");
		EPackage b = pkg("b");
		EClass aClass = cls(a, "A");
		EClass base = cls(b, "Base");
		EClass target = cls(b, "Target");
		aClass.getESuperTypes().add(base);
		EReference self = ref(aClass, "self", aClass);
		EReference out = ref(aClass, "out", target);
		ref(aClass, "again", target);

		// Target appears once although two references point to it, and it comes before the
		// supertype Base.
		assertEquals(Arrays.asList(aClass, target, base), EUtils.getAllClassifiers(a));
		// Only references whose type lies outside package a, in declaration order; self points
		// back into a.
		assertEquals(Arrays.asList(out, aClass.getEStructuralFeature("again")), EUtils.getExternalReferences(a));
		assertTrue(!EUtils.getExternalReferences(a).contains(self));
		assertEquals(Collections.singletonList(aClass), EUtils.getClassesWithExternalSupertype(a));
		assertEquals(Collections.emptyList(), EUtils.getClassesWithExternalSupertype(b));

		de.velsarex.emt.model.Rule rule = factory.createRule();
		rule.setLHS(factory.createLHS());
		rule.setRHS(factory.createRHS());
		rule.getNAC().add(factory.createNAC());
		assertSame(rule, EUtils.getRule(rule.getLHS()));
		assertSame(rule, EUtils.getRule(rule.getRHS()));
		assertSame(rule, EUtils.getRule(rule.getNAC().get(0)));
		// A start structure belongs to no rule, so the lookup gives null.
		assertNull(EUtils.getRule(factory.createStartStructure()));
	}

	@Test
	public void loadingWithImportedEcoreReplacesStaticEcoreObjects() throws Exception {
		File ecore = new File(folder.getRoot(), "Ecore.ecore");
		// Ecore.ecore is copied out of the EMF jar, so the package imported from it is a dynamic
		// copy distinct from EcorePackage.
		Files.copy(EcorePackage.class.getResourceAsStream("/model/Ecore.ecore"), ecore.toPath());
		File emt = folder.newFile("ecore.emt");
		EMTModelManager manager = new EMTModelManager(Fixtures.workspaceFile(emt));
		manager.create();
		manager.importPackages(URI.createFileURI(ecore.getAbsolutePath()));
		de.velsarex.emt.model.Rule rule = factory.createRule();
		manager.getTransformation().getRules().add(rule);
		rule.setLHS(factory.createLHS());
		EClass eclass = EcoreFactory.eINSTANCE.createEClass();
		eclass.setName("Node");
		// The LHS object is an instance of the static EClass, not of the imported package's class.
		rule.getLHS().getObjects().add(eclass);
		// the start structure has no rule
		manager.getTransformation().getStartStructure().getObjects().add(EcoreFactory.eINSTANCE.createEPackage());
		manager.save();

		EMTModelManager loaded = new EMTModelManager(URI.createFileURI(emt.getAbsolutePath()));
		// loadNeededPackages runs ahead of load and reports true here.
		assertTrue(loaded.loadNeededPackages());
		loaded.load();

		EObject node = loaded.getTransformation().getRules().get(0).getLHS().getObjects().get(0);
		EPackage dynamicEcore = loaded.getTransformation().getPackages().get(0);
		// After loading, the node's class comes from the imported dynamic package, so it is a
		// generic EObject whose name is read reflectively.
		assertSame(dynamicEcore, node.eClass().getEPackage());
		assertTrue(!(node instanceof EClass));
		assertEquals("Node", node.eGet(node.eClass().getEStructuralFeature("name")));
		// The full object list holds the very same replaced object, not the one from before
		// loading.
		assertSame(node, loaded.getTransformation().getRules().get(0).getLHS().getAllObjects().get(0));
		EObject start = loaded.getTransformation().getStartStructure().getObjects().get(0);
		assertSame(dynamicEcore.getEClassifier("EPackage"), start.eClass());
		assertSame(start, loaded.getTransformation().getStartStructure().getAllObjects().get(0));
	}

	@Test
	public void replacingObjectsCopiesThoseOfPackagesNotImported() {
		EPackage imported = pkg("a");
		EClass box = cls(imported, "Box");
		EClass note = cls(pkg("b"), "Note");
		ref(box, "note", note);
		Transformation transformation = factory.createTransformation();
		// A copy gets its own Box class, so instances of the original Box are not of a registered
		// class.
		EPackage registered = EcoreUtil.copy(imported);
		transformation.getPackages().add(registered);
		de.velsarex.emt.model.Rule rule = factory.createRule();
		transformation.getRules().add(rule);
		rule.setLHS(factory.createLHS());
		EObject item = EcoreUtil.create(box);
		EObject memo = EcoreUtil.create(note);
		item.eSet(box.getEStructuralFeature("note"), memo);
		rule.getLHS().getObjects().addAll(Arrays.asList(item, memo));
		EMTValidator validator = new EMTValidator(transformation);
		validator.validate();
		validator.replaceStaticObjects();

		EObject newItem = rule.getLHS().getObjects().get(0);
		EObject newMemo = rule.getLHS().getObjects().get(1);
		// The item's class lies in imported, of which the transformation holds a copy, so its
		// replacement takes registered's Box; memo's class lies in b, which is not registered, and
		// stays Note.
		assertSame(registered.getEClassifier("Box"), newItem.eClass());
		assertSame(note, newMemo.eClass());
		// The note reference of the new item points at the new memo from the LHS list.
		assertSame(newMemo, newItem.eGet(newItem.eClass().getEStructuralFeature("note")));
		assertEquals(Arrays.asList(newItem, newMemo), rule.getLHS().getAllObjects());
	}

	private static EPackage pkg(String name) {
		EPackage epackage = EcoreFactory.eINSTANCE.createEPackage();
		epackage.setName(name);
		// The namespace URI is built from the name, so packages made with different names get
		// different URIs.
		epackage.setNsURI("http://" + name);
		return epackage;
	}

	private static EClass cls(EPackage epackage, String name) {
		EClass eclass = EcoreFactory.eINSTANCE.createEClass();
		eclass.setName(name);
		epackage.getEClassifiers().add(eclass);
		return eclass;
	}

	private static EReference ref(EClass owner, String name, EClass type) {
		EReference ref = EcoreFactory.eINSTANCE.createEReference();
		ref.setName(name);
		// With EMF's defaults this reference is single-valued and not containment, unlike items in
		// the first test.
		ref.setEType(type);
		owner.getEStructuralFeatures().add(ref);
		return ref;
	}
}
