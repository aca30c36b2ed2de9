/*
 * Creates the model's objects and converts its two data types to and from text. EMF calls create
 * with an EClass, and this switches on the classifier ID to a typed create method that only
 * instantiates the implementation class. createFromString and convertToString do the same for data
 * types, and both Point and AbsoluteBendpoint use an "x,y" text form. init is the way to obtain a
 * factory: it prefers the one registered for the package's namespace URI so callers share it, and
 * builds a new one only when none is registered or the lookup fails.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.StartStructure;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.util.Map;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class EMTFactoryImpl extends EFactoryImpl implements EMTFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static EMTFactory init() {
		// If the registry holds an object that is not an EMTFactory, the cast throws. Like any
		// other exception here, it is logged and the method falls through to a new instance.
		try {
			final EMTFactory theEMTFactory = (EMTFactory) EPackage.Registry.INSTANCE
					.getEFactory(EMTPackage.eNS_URI);
			if (theEMTFactory != null) {
				return theEMTFactory;
			}
		} catch (final Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EMTFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public EMTFactoryImpl() {
		super();
	}

	/**
	 * Creates an instance for the given classifier ID; the abstract classes
	 * (IDs 3 and 11) are not instantiable.
	 */
	@Override
	public EObject create(final EClass eClass) {
		// Each listed ID maps to exactly one implementation class; any ID not listed throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
		case EMTPackage.TRANSFORMATION:
			return createTransformation();
		case EMTPackage.RULE:
			return createRule();
		case EMTPackage.INPUT_OBJECT:
			return createInputObject();
		case EMTPackage.START_STRUCTURE:
			return createStartStructure();
		case EMTPackage.LHS:
			return createLHS();
		case EMTPackage.RHS:
			return createRHS();
		case EMTPackage.NAC:
			return createNAC();
		case EMTPackage.MAPPING:
			return createMapping();
		case EMTPackage.PROPERTY:
			return createProperty();
		case EMTPackage.VARIABLE:
			return createVariable();
		case EMTPackage.CLASS_DIAGRAM:
			return createClassDiagram();
		case EMTPackage.OBJECT_DIAGRAM:
			return createObjectDiagram();
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY:
			// The map-entry create methods are typed as Map.Entry, so their result is cast back to
			// EObject for this method's return type.
			return (EObject) createEObjectToPointMapEntry();
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY:
			return (EObject) createEReferenceToBendpointMapEntry();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName()
					+ "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(final EDataType eDataType,
			final String initialValue) {
		// Only the Point and AbsoluteBendpoint data types are handled; any other data type throws.
		switch (eDataType.getClassifierID()) {
		case EMTPackage.POINT:
			return createPointFromString(eDataType, initialValue);
		case EMTPackage.ABSOLUTE_BEND_POINT:
			return createAbsoluteBendPointFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(final EDataType eDataType,
			final Object instanceValue) {
		// Mirrors createFromString so that every value written here can be read back by it.
		switch (eDataType.getClassifierID()) {
		case EMTPackage.POINT:
			return convertPointToString(eDataType, instanceValue);
		case EMTPackage.ABSOLUTE_BEND_POINT:
			return convertAbsoluteBendPointToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Transformation createTransformation() {
		final TransformationImpl transformation = new TransformationImpl();
		return transformation;
	}

	@Override
	public Rule createRule() {
		final RuleImpl rule = new RuleImpl();
		return rule;
	}

	@Override
	public InputObject createInputObject() {
		final InputObjectImpl inputObject = new InputObjectImpl();
		return inputObject;
	}

	@Override
	public LHS createLHS() {
		final LHSImpl lhs = new LHSImpl();
		return lhs;
	}

	@Override
	public RHS createRHS() {
		final RHSImpl rhs = new RHSImpl();
		return rhs;
	}

	@Override
	public NAC createNAC() {
		final NACImpl nac = new NACImpl();
		return nac;
	}

	/**
	 * Returns the entry typed as Map.Entry rather than EObject; create casts it when entries are
	 * built reflectively.
	 */
	public Map.Entry<EObject, Point> createEObjectToPointMapEntry() {
		final EObjectToPointMapEntryImpl eObjectToPointMapEntry = new EObjectToPointMapEntryImpl();
		return eObjectToPointMapEntry;
	}

	@Override
	public StartStructure createStartStructure() {
		final StartStructureImpl startStructure = new StartStructureImpl();
		return startStructure;
	}

	public Map.Entry<EReference, EList<AbsoluteBendpoint>> createEReferenceToBendpointMapEntry() {
		final EReferenceToBendpointMapEntryImpl eReferenceToBendpointMapEntry = new EReferenceToBendpointMapEntryImpl();
		return eReferenceToBendpointMapEntry;
	}

	@Override
	public Property createProperty() {
		final PropertyImpl property = new PropertyImpl();
		return property;
	}

	@Override
	public Variable createVariable() {
		final VariableImpl variable = new VariableImpl();
		return variable;
	}

	@Override
	public ObjectDiagram createObjectDiagram() {
		final ObjectDiagramImpl objectDiagram = new ObjectDiagramImpl();
		return objectDiagram;
	}

	@Override
	public Mapping createMapping() {
		final MappingImpl mapping = new MappingImpl();
		return mapping;
	}

	@Override
	public ClassDiagram createClassDiagram() {
		final ClassDiagramImpl classDiagram = new ClassDiagramImpl();
		return classDiagram;
	}

	/**
	 * Parses a point written as "x,y".
	 */
	public Point createPointFromString(final EDataType eDataType,
			final String value) {
		// Everything before the first comma is x and everything after it is y. For "12,34",
		// indexOf gives 2, so x parses "12" and y parses "34". Without a comma, indexOf is -1 and
		// substring throws StringIndexOutOfBoundsException. Spaces or a second comma, as in
		// "1,2,3", make parseInt throw NumberFormatException. Negative values such as "-5,7"
		// parse.
		final int x = Integer.parseInt(value.substring(0, value.indexOf(',')));
		final int y = Integer.parseInt(value.substring(value.indexOf(',') + 1));
		return new Point(x, y);
	}

	public String convertPointToString(final EDataType eDataType,
			final Object instanceValue) {
		final Point point = ((Point) instanceValue);
		// No spaces are written, because the parser passes each side straight to parseInt;
		// Point(12,34) becomes "12,34" and reads back unchanged.
		return point.x + "," + point.y;
	}

	/**
	 * Parses a bendpoint written as "x,y".
	 */
	public AbsoluteBendpoint createAbsoluteBendPointFromString(
			final EDataType eDataType, final String value) {
		// Follows the same rule as for points: "3,-4" gives AbsoluteBendpoint(3,-4), and the same
		// malformed inputs throw the same exceptions.
		final int x = Integer.parseInt(value.substring(0, value.indexOf(',')));
		final int y = Integer.parseInt(value.substring(value.indexOf(',') + 1));
		return new AbsoluteBendpoint(x, y);
	}

	public String convertAbsoluteBendPointToString(final EDataType eDataType,
			final Object instanceValue) {
		final AbsoluteBendpoint point = ((AbsoluteBendpoint) instanceValue);
		// Writes the bendpoint's x and y fields in the comma form that the parser above reads.
		return point.x + "," + point.y;
	}

	@Override
	public EMTPackage getEMTPackage() {
		return (EMTPackage) getEPackage();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static EMTPackage getPackage() {
		// Returns the static package instance directly instead of the factory's own package
		// reference.
		return EMTPackage.eINSTANCE;
	}

}
