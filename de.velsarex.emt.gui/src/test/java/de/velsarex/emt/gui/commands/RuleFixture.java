/*
 * Builds the model that the command and policy tests share: a package with the classes Box and
 * Item, where Item has a string attribute called name. It also builds a rule in a transformation,
 * with an LHS, an RHS and one NAC, and wraps each of them in an ObjectDiagram that is registered
 * in the transformation. The helpers then fill that rule with objects at a fixed position, with
 * mappings and with properties. Fields that tests in other packages read are public, and the rest
 * are package-private.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A rule with LHS, RHS and one NAC, each with its diagram, over a package where a Box contains
 * Items and an Item refers to one next Item and to many Boxes: between two classes at most one
 * reference fits.
 */
public class RuleFixture {

	/**
	 * Package-private so the tests in this package can reach the model factory too.
	 */
	static final EMTFactory F = EMTFactory.eINSTANCE;

	/**
	 * Field initializers run before the constructor body, so these classes get their references
	 * first and their names later, in the constructor.
	 */
	public final EClass box = EcoreFactory.eINSTANCE.createEClass(), item = EcoreFactory.eINSTANCE.createEClass();
	/**
	 * An upper bound of -1 means unbounded in EMF, and containment makes a Box the owner of the
	 * Items put into it.
	 */
	final EReference content = reference(box, "content", item, -1, true);
	/**
	 * An upper bound of 1 makes next single-valued, so it is set with a plain EObject rather than
	 * a list.
	 */
	public final EReference next = reference(item, "next", item, 1, false);
	final EReference boxes = reference(item, "boxes", box, -1, false);
	/**
	 * This is the feature that every Property made by property() refers to.
	 */
	final EAttribute name = EcoreFactory.eINSTANCE.createEAttribute();

	public final Transformation transformation = F.createTransformation();
	public final Rule rule = F.createRule();
	public final NAC nac = F.createNAC();
	public final ObjectDiagram lhs, rhs, nacDiagram;

	public RuleFixture() {
		EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
		box.setName("Box");
		item.setName("Item");
		name.setName("name");
		name.setEType(EcorePackage.Literals.ESTRING);
		item.getEStructuralFeatures().add(name);
		pkg.getEClassifiers().add(box);
		pkg.getEClassifiers().add(item);
		// The LHS and RHS must be set before the diagrams are made, because diagram() stores the
		// structure it is given, and unset parts would be null there.
		rule.setLHS(F.createLHS());
		rule.setRHS(F.createRHS());
		rule.getNAC().add(nac);
		transformation.getRules().add(rule);
		lhs = diagram(rule.getLHS());
		rhs = diagram(rule.getRHS());
		nacDiagram = diagram(nac);
	}

	/**
	 * Static, so DiagramPartsTest can import it. It adds the reference to owner and returns it,
	 * and type may be null to model a reference whose type is not chosen yet.
	 */
	public static EReference reference(EClass owner, String name, EClass type, int upper, boolean containment) {
		EReference ref = EcoreFactory.eINSTANCE.createEReference();
		ref.setName(name);
		ref.setEType(type);
		ref.setUpperBound(upper);
		ref.setContainment(containment);
		owner.getEStructuralFeatures().add(ref);
		return ref;
	}

	/**
	 * Each diagram is added to the transformation, so every structure of the rule has a registered
	 * diagram.
	 */
	private ObjectDiagram diagram(ObjectStructure structure) {
		ObjectDiagram diagram = F.createObjectDiagram();
		diagram.setObjectStructure(structure);
		transformation.getDiagrams().add(diagram);
		return diagram;
	}

	/** A new top-level object of the type in the diagram's structure, at a position. */
	public EObject object(EClass type, ObjectDiagram diagram) {
		// The object goes into both lists and always gets the position (10, 20), which the
		// delete-undo checks compare against.
		EObject object = EcoreUtil.create(type);
		diagram.getObjectStructure().getObjects().add(object);
		diagram.getObjectStructure().getAllObjects().add(object);
		diagram.getPositions().put(object, new Point(10, 20));
		return object;
	}

	/**
	 * The mapping is added to the rule, so the delete command has something to take away and
	 * restore.
	 */
	Mapping map(EObject origin, EObject image) {
		Mapping mapping = F.createMapping();
		mapping.setOrigin(origin);
		mapping.setImage(image);
		rule.getMappings().add(mapping);
		return mapping;
	}

	Property property(EObject object) {
		Property property = F.createProperty();
		property.setObject(object);
		property.setFeature(name);
		// The expression is a quoted string literal, matching the string type of name.
		property.setExpression("\"a\"");
		rule.getProperties().add(property);
		return property;
	}
}
