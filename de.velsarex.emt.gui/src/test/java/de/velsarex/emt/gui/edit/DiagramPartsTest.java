/*
 * Checks that GraphicalEditPartFactory picks the part class from the kind of diagram and the type
 * of the model element, and that it passes the diagram down to each part it creates. In a class
 * diagram the Ecore element type decides the part. In an object diagram every element becomes an
 * object part, even an EClass, and properties and links get their own parts. The second test shows
 * that a reference whose type is still null does no harm to the class part's connections, to the
 * outline label or to link creation. The third checks that EObjectEditPart.getLinks keeps only
 * links to objects in the given structure and shows a pair of opposite references once.
 */
package de.velsarex.emt.gui.edit;

import static de.velsarex.emt.gui.commands.RuleFixture.reference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import de.velsarex.emt.gui.commands.CreateLinkCommand;
import de.velsarex.emt.gui.models.Generalization;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.parts.CreateLinkDialog;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.ObjectDiagram;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.junit.Test;

public class DiagramPartsTest {

	@Test
	public void factoryChoosesThePartByDiagramKindAndPassesTheDiagramOn() {
		ClassDiagram classDiagram = EMTFactory.eINSTANCE.createClassDiagram();
		ObjectDiagram objectDiagram = EMTFactory.eINSTANCE.createObjectDiagram();
		EcorePackage ecore = EcorePackage.eINSTANCE;
		GraphicalEditPartFactory factory = new GraphicalEditPartFactory();

		// A null parent stands for the top-level contents part, whose class follows the diagram
		// type, here ClassDiagramEditPart.
		BasicGraphicalEditPart classContents = (BasicGraphicalEditPart) factory.createEditPart(null, classDiagram);
		assertEquals(ClassDiagramEditPart.class, classContents.getClass());
		assertSame(classDiagram, classContents.getDiagram());
		// an EEnum is an EDataType too, and must still get the enum part
		Object[][] inClassDiagram = { { ecore.getEClass(), EClassEditPart.class },
				{ EcoreFactory.eINSTANCE.createEEnum(), EEnumEditPart.class },
				{ ecore.getEString(), EDataTypeEditPart.class },
				{ ecore.getENamedElement_Name(), EAttributeEditPart.class },
				{ ecore.getEClass_ESuperTypes(), EReferenceEditPart.class },
				{ Generalization.getInstance(ecore.getEClassifier(), ecore.getEClass()), GeneralizationEditPart.class } };
		// Each model must get exactly the paired class, since getClass equality rejects a subclass
		// or superclass, and the part must keep the model it was given.
		for (Object[] pair : inClassDiagram) {
			EditPart part = factory.createEditPart(classContents, pair[0]);
			assertEquals(pair[1], part.getClass());
			assertSame(pair[0], part.getModel());
		}
		// A connection part made under the class contents part takes over that part's class
		// diagram.
		assertSame(classDiagram, ((BasicConnectionEditPart) factory.createEditPart(classContents,
				ecore.getEClass_ESuperTypes())).getDiagram());

		// in an object diagram every element is an object, even an EClass
		BasicGraphicalEditPart objectContents = (BasicGraphicalEditPart) factory.createEditPart(null, objectDiagram);
		assertEquals(ObjectDiagramEditPart.class, objectContents.getClass());
		// The same EClass that became an EClassEditPart above turns into an EObjectEditPart here,
		// because the parent belongs to an object diagram.
		BasicGraphicalEditPart object = (BasicGraphicalEditPart) factory.createEditPart(objectContents, ecore.getEClass());
		assertEquals(EObjectEditPart.class, object.getClass());
		assertSame(objectDiagram, object.getDiagram());
		// A Property under an object part gets its own PropertyEditPart.
		assertEquals(PropertyEditPart.class,
				factory.createEditPart(object, EMTFactory.eINSTANCE.createProperty()).getClass());
		// A link between two fresh EClass instances along ESuperTypes, so both of its ends are
		// EObjects.
		Link link = Link.getInstance(EcoreUtil.create(ecore.getEClass()), EcoreUtil.create(ecore.getEClass()),
				ecore.getEClass_ESuperTypes());
		// A link part made under an object part also receives the object diagram.
		BasicConnectionEditPart linkPart = (BasicConnectionEditPart) factory.createEditPart(object, link);
		assertEquals(LinkEditPart.class, linkPart.getClass());
		assertSame(objectDiagram, linkPart.getDiagram());
	}

	@Test
	public void aReferenceWithoutTypeBreaksNeitherTheClassesNorTheOutlineNorLinking() {
		EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
		EClass place = EcoreFactory.eINSTANCE.createEClass(), other = EcoreFactory.eINSTANCE.createEClass();
		pkg.getEClassifiers().addAll(Arrays.asList(place, other));
		// a reference just added, its type not chosen yet
		EReference typed = reference(place, "typed", other, 1, false), untyped = reference(place, "untyped", null, 1, false);
		ClassDiagram diagram = EMTFactory.eINSTANCE.createClassDiagram();
		diagram.setEPackage(pkg);
		GraphicalEditPartFactory factory = new GraphicalEditPartFactory();
		// The class part for other is made under the diagram's contents part. Its target
		// connections hold only typed, because untyped has no type and so points at no class.
		EClassEditPart part = (EClassEditPart) factory.createEditPart(factory.createEditPart(null, diagram), other);
		assertEquals(Arrays.asList(typed), part.getModelTargetConnections());
		// The outline part of the same simple name lives in another package, hence the full name.
		// It still labels the untyped reference by its name.
		assertEquals("untyped", new de.velsarex.emt.gui.outline.EReferenceEditPart(untyped).getText());
		// no reference takes a place, and the untyped one is passed over
		EObject source = EcoreUtil.create(place), target = EcoreUtil.create(place);
		assertEquals(Arrays.asList(), CreateLinkDialog.getFittingReferences(source, target));
		// With no fitting reference between two place objects, the link command cannot execute.
		CreateLinkCommand link = new CreateLinkCommand(null, EMTFactory.eINSTANCE.createLHS());
		link.setSource(source);
		link.setTarget(target);
		assertFalse(link.canExecute());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void linksGoOnlyToGivenTargetsAndOppositesOnce() {
		EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
		EClass place = EcoreFactory.eINSTANCE.createEClass();
		pkg.getEClassifiers().add(place);
		// next is many-valued and prev is single-valued, and setting the opposite on both sides
		// makes them one bidirectional pair.
		EReference next = reference(place, "next", place, -1, false), prev = reference(place, "prev", place, 1, false);
		next.setEOpposite(prev);
		prev.setEOpposite(next);
		// other has no opposite, so each of its values is a separate link.
		EReference other = reference(place, "other", place, -1, false);

		EObject p = EcoreUtil.create(place), q = EcoreUtil.create(place), outside = EcoreUtil.create(place);
		((EList<EObject>) p.eGet(next)).add(q);
		((EList<EObject>) p.eGet(other)).addAll(Arrays.asList(q, outside));
		// outside is left out of the structure, so a link to it must not be listed.
		List<EObject> structure = Arrays.asList(p, q);

		// Links are collected from both ends. p has other to q, other to outside and next to q,
		// while q has prev back to p.
		List<Link> fromP = EObjectEditPart.getLinks(p, structure), fromQ = EObjectEditPart.getLinks(q, structure);
		// "other" reaches only q; the next/prev pair shows as one link, at one of its two ends
		assertEquals(2, fromP.size() + fromQ.size());
		// The expected total of 2 is one other link to q plus one link for the next/prev pair,
		// with the link to outside dropped. The loop then checks that p's other link really
		// reaches q.
		int others = 0;
		for (Link link : fromP) {
			if (link.getSourceRef() == other) {
				assertSame(q, link.getTarget());
				others++;
			}
		}
		assertEquals(1, others);
	}
}
