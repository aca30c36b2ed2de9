/*
 * Checks how the item providers present a small transformation, reading everything through an item
 * delegator whose root is the model's item provider adapter factory. The constructor builds a
 * transformation holding an object of each class the last test requires. Each test then reads
 * children, viewer notifications, or texts and images through the delegator. The helper fired
 * listens on the factory around one model change and sorts the single notification it gets, while
 * children copies the delegator's result so it can be compared with plain lists.
 */
package de.velsarex.emt.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.StartStructure;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.junit.Test;

/**
 * The rules of the item providers: which features give the children, which changes a viewer must
 * show, and that every class has its label, image and property texts.
 */
public class ItemProvidersTest {

	/**
	 * Providers created by this factory pass their viewer notifications up to it, which is why
	 * fired listens here and not on the model objects.
	 */
	private final EMTItemProviderAdapterFactory factory = new EMTItemProviderAdapterFactory();

	private final AdapterFactoryItemDelegator delegator = new AdapterFactoryItemDelegator(factory);

	private final EMTFactory emt = EMTFactory.eINSTANCE;

	private final Transformation transformation = emt.createTransformation();

	private final Rule rule = emt.createRule();

	private final LHS lhs = emt.createLHS();

	private final RHS rhs = emt.createRHS();

	private final NAC nac = emt.createNAC();

	private final InputObject input = emt.createInputObject();

	private final Mapping mapping = emt.createMapping();

	private final Property property = emt.createProperty();

	private final Variable variable = emt.createVariable();

	private final StartStructure start = emt.createStartStructure();

	private final ClassDiagram classDiagram = emt.createClassDiagram();

	private final EObject object = EcoreFactory.eINSTANCE.createEObject();

	/** A transformation with an object of every class in it. */
	public ItemProvidersTest() {
		transformation.getRules().add(rule);
		transformation.setStartStructure(start);
		transformation.getDiagrams().add(classDiagram);
		transformation.getDiagrams().add(emt.createObjectDiagram());
		rule.setLHS(lhs);
		rule.setRHS(rhs);
		rule.getNAC().add(nac);
		rule.getMappings().add(mapping);
		rule.getProperties().add(property);
		rule.getVariables().add(variable);
		lhs.getObjects().add(object);
		lhs.getInputObjects().add(input);
		// Positions and bendpoints are map features whose entries become the class diagram's tree
		// children, read back by index in the first two tests.
		classDiagram.getPositions().put(object, new Point(1, 2));
		classDiagram.getBendpoints().put(EcorePackage.Literals.ECLASS__ESUPER_TYPES,
				new BasicEList<AbsoluteBendpoint>(Arrays.asList(new AbsoluteBendpoint(3, 4))));
	}

	@Test
	public void childrenAreTheContainedObjectsOfTheTreeFeatures() {
		assertEquals(Arrays.asList(rule, start, classDiagram, transformation.getDiagrams().get(1)),
				children(transformation));
		assertEquals(Arrays.asList(lhs, rhs, nac, mapping, property, variable), children(rule));
		// The LHS provider calls super.getChildrenFeatures before adding LHS__INPUT_OBJECTS, so
		// the inherited objects come before the input objects.
		assertEquals(Arrays.asList(object, input), children(lhs));
		assertEquals(Arrays.asList(classDiagram.getPositions().get(0), classDiagram.getBendpoints().get(0)),
				children(classDiagram));
		// non-containment references give no children
		mapping.setOrigin(object);
		// The mapping provider declares no children features, so setting its origin adds no child.
		assertEquals(0, children(mapping).size());
	}

	@Test
	public void changesRefreshTheContentOrUpdateTheLabel() {
		// LHS__INPUT_OBJECTS is handled in LHSItemProvider.notifyChanged with content refresh true
		// and label update false, which fired reports as "content".
		assertEquals("content", fired(lhs, EMTPackage.Literals.LHS__INPUT_OBJECTS, emt.createInputObject()));
		assertEquals("content", fired(nac, EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS, EcoreFactory.eINSTANCE.createEObject()));
		assertEquals("content", fired(rule, EMTPackage.Literals.RULE__MAPPINGS, emt.createMapping()));
		// NAC__NAME fires with content refresh false and label update true, and getText shows the
		// name after the type text, so "n1" changes the label.
		assertEquals("label", fired(nac, EMTPackage.Literals.NAC__NAME, "n1"));
		assertEquals("label", fired(variable, EMTPackage.Literals.VARIABLE__NAME, "x"));
		assertEquals("label", fired(variable, EMTPackage.Literals.VARIABLE__INPUT, true));
		assertEquals("label", fired(transformation, EMTPackage.Literals.TRANSFORMATION__NAME, "t"));
		assertEquals("label", fired((EObject) classDiagram.getPositions().get(0), EMTPackage.Literals.EOBJECT_TO_POINT_MAP_ENTRY__VALUE,
				new Point(5, 6)));
		// references that are not shown in the label or tree leave the viewer alone
		assertEquals("none", fired(variable, EMTPackage.Literals.VARIABLE__TYPE, EcorePackage.Literals.EINT));
		assertEquals("none", fired(mapping, EMTPackage.Literals.MAPPING__IMAGE, object));
	}

	@Test
	public void everyClassHasItsLabelImageAndPropertyTexts() throws Exception {
		// a missing text or image throws a MissingResourceException
		List<EClass> shown = new ArrayList<EClass>();
		List<EObject> objects = new ArrayList<EObject>(Arrays.asList(transformation));
		// eAllContents leaves out the root, so the transformation is put in the list first; the
		// walk also reaches the map entries.
		transformation.eAllContents().forEachRemaining(objects::add);
		for (EObject each : objects) {
			// the plain object in the LHS has no provider of this plug-in
			if (each == object) {
				continue;
			}
			shown.add(each.eClass());
			assertTrue(delegator.getText(each).length() > 0);
			// The image is cast to URL, so this expects the resource locator to return URLs that
			// lead to existing files.
			assertTrue(new File(((URL) delegator.getImage(each)).toURI()).isFile());
			for (IItemPropertyDescriptor descriptor : delegator.getPropertyDescriptors(each)) {
				// Each description comes from the _UI_PropertyDescriptor_description text filled
				// with the feature and type keys, and this asserts how that filled text begins.
				assertTrue(descriptor.getDescription(each).startsWith("The " + descriptor.getDisplayName(each) + " of the "));
			}
		}
		// every concrete class of the model is in the transformation above
		for (EClassifier classifier : EMTPackage.eINSTANCE.getEClassifiers()) {
			// Abstract classes cannot be instantiated, so only concrete ones must appear among the
			// shown objects.
			if (classifier instanceof EClass && !((EClass) classifier).isAbstract()) {
				assertTrue(classifier.getName(), shown.contains(classifier));
			}
		}
	}

	private List<?> children(Object parent) {
		return new ArrayList<Object>(delegator.getChildren(parent));
	}

	/**
	 * Sets or adds the value and returns what the notification passed to the factory's listeners
	 * asks of a viewer.
	 */
	@SuppressWarnings("unchecked")
	private String fired(EObject owner, EStructuralFeature feature, Object value) {
		// Asking for the text adapts the owner first, so a provider is attached to it; without
		// that adapter the change would reach no provider and the result would be "none".
		delegator.getText(owner);
		List<Notification> notifications = new ArrayList<Notification>();
		INotifyChangedListener listener = notifications::add;
		factory.addListener(listener);
		// A many-valued feature returns a list, so the value is added to it; a single-valued
		// feature is set directly.
		if (feature.isMany()) {
			((List<Object>) owner.eGet(feature)).add(value);
		} else {
			owner.eSet(feature, value);
		}
		factory.removeListener(listener);
		if (notifications.isEmpty()) {
			return "none";
		}
		// Exactly one notification is expected; it is reported as "both" when both flags are set
		// or neither is.
		ViewerNotification notification = (ViewerNotification) notifications.get(0);
		assertEquals(1, notifications.size());
		return notification.isContentRefresh() && !notification.isLabelUpdate() ? "content"
				: notification.isLabelUpdate() && !notification.isContentRefresh() ? "label" : "both";
	}
}
