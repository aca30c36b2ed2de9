/*
 * Describes the model's metamodel in two parallel forms. Int constants give each classifier ID
 * and, within each class, each feature ID. Accessor methods return the EClass, EReference,
 * EAttribute and EDataType objects themselves, and Literals repeats those as static fields.
 * Classifier IDs run from 0 to 17 without gaps but are not declared in that order. A subclass
 * repeats its supertype's feature IDs from 0 and numbers its own features after them, so an
 * inherited feature keeps the same index in every subtype.
 */
package de.velsarex.emt.model;

import de.velsarex.emt.model.impl.EMTPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface EMTPackage extends EPackage {

	/**
	 * Name, namespace URI and prefix identify the package; the prefix here is the same string as
	 * the Java package name.
	 */
	String eNAME = "model";

	String eNS_URI = "http://tfs.cs.tu-berlin.de/emt";

	String eNS_PREFIX = "de.velsarex.emt.model";

	/**
	 * Set when the interface is initialized, from EMTPackageImpl.init(). Every Literals field
	 * below is read through this instance.
	 */
	EMTPackage eINSTANCE = EMTPackageImpl.init();

	/**
	 * Classifier ID of Transformation. The feature IDs that follow are indexes within that class,
	 * not within the package, so TRANSFORMATION__RULES and RULE__LHS are both 0.
	 */
	int TRANSFORMATION = 0;

	int TRANSFORMATION__RULES = 0;

	int TRANSFORMATION__PACKAGES = 1;

	int TRANSFORMATION__START_STRUCTURE = 2;

	int TRANSFORMATION__DIAGRAMS = 3;

	int TRANSFORMATION__DANGLING = 4;

	int TRANSFORMATION__FILES = 5;

	int TRANSFORMATION__NAME = 6;

	/**
	 * Count equals the highest feature ID plus one: RULES through NAME are 0 to 6, so 7.
	 */
	int TRANSFORMATION_FEATURE_COUNT = 7;

	int RULE = 1;

	int RULE__LHS = 0;

	int RULE__RHS = 1;

	int RULE__NAC = 2;

	int RULE__NAME = 3;

	int RULE__LAYER = 4;

	int RULE__MAPPINGS = 5;

	int RULE__PROPERTIES = 6;

	int RULE__TRANSFORMATION = 7;

	int RULE__VARIABLES = 8;

	int RULE__DESCRIPTION = 9;

	int RULE_FEATURE_COUNT = 10;

	int INPUT_OBJECT = 2;

	int INPUT_OBJECT__NAME = 0;

	int INPUT_OBJECT__DESCRIPTION = 1;

	int INPUT_OBJECT__INDEX = 2;

	int INPUT_OBJECT__OBJECT = 3;

	int INPUT_OBJECT__LHS = 4;

	int INPUT_OBJECT_FEATURE_COUNT = 5;

	/**
	 * Classifier ID of the shared supertype. Its two features, objects at 0 and allObjects at 1,
	 * recur at the same indexes in StartStructure, LHS, RHS and NAC.
	 */
	int OBJECT_STRUCTURE = 3;

	int OBJECT_STRUCTURE__OBJECTS = 0;

	int OBJECT_STRUCTURE__ALL_OBJECTS = 1;

	int OBJECT_STRUCTURE_FEATURE_COUNT = 2;

	/**
	 * LHS, RHS and NAC get classifier IDs 5, 6 and 7 here, but their feature IDs are declared
	 * further down, after START_STRUCTURE's.
	 */
	int LHS = 5;

	int RHS = 6;

	int NAC = 7;

	/**
	 * Declaration order does not follow the IDs: PROPERTY 9 comes before MAPPING 8, and
	 * OBJECT_DIAGRAM 13 comes after EOBJECT_TO_POINT_MAP_ENTRY 14.
	 */
	int PROPERTY = 9;

	int MAPPING = 8;

	int VARIABLE = 10;

	int DIAGRAM = 11;

	int CLASS_DIAGRAM = 12;

	int EOBJECT_TO_POINT_MAP_ENTRY = 14;

	int OBJECT_DIAGRAM = 13;

	int START_STRUCTURE = 4;

	int START_STRUCTURE__OBJECTS = 0;

	int START_STRUCTURE__ALL_OBJECTS = 1;

	int START_STRUCTURE__TRANSFORMATION = 2;

	int START_STRUCTURE_FEATURE_COUNT = 3;

	/**
	 * LHS keeps the inherited indexes 0 and 1, then adds rule at 2 and inputObjects at 3, for a
	 * count of 4.
	 */
	int LHS__OBJECTS = 0;

	int LHS__ALL_OBJECTS = 1;

	int LHS__RULE = 2;

	int LHS__INPUT_OBJECTS = 3;

	int LHS_FEATURE_COUNT = 4;

	int RHS__OBJECTS = 0;

	int RHS__ALL_OBJECTS = 1;

	int RHS__RULE = 2;

	int RHS_FEATURE_COUNT = 3;

	/**
	 * NAC's own features also start at 2, so NAC__NAME and LHS__RULE share index 2 even though
	 * they are different features of different classes.
	 */
	int NAC__OBJECTS = 0;

	int NAC__ALL_OBJECTS = 1;

	int NAC__NAME = 2;

	int NAC__RULE = 3;

	int NAC_FEATURE_COUNT = 4;

	int MAPPING__ORIGIN = 0;

	int MAPPING__IMAGE = 1;

	int MAPPING_FEATURE_COUNT = 2;

	int PROPERTY__OBJECT = 0;

	int PROPERTY__FEATURE = 1;

	int PROPERTY__EXPRESSION = 2;

	int PROPERTY_FEATURE_COUNT = 3;

	int VARIABLE__NAME = 0;

	int VARIABLE__TYPE = 1;

	int VARIABLE__INPUT = 2;

	int VARIABLE__DESCRIPTION = 3;

	int VARIABLE_FEATURE_COUNT = 4;

	int DIAGRAM__POSITIONS = 0;

	int DIAGRAM__TRANSFORMATION = 1;

	int DIAGRAM_FEATURE_COUNT = 2;

	/**
	 * ClassDiagram repeats Diagram's positions and transformation at 0 and 1, then appends
	 * ePackage at 2 and bendpoints at 3.
	 */
	int CLASS_DIAGRAM__POSITIONS = 0;

	int CLASS_DIAGRAM__TRANSFORMATION = 1;

	int CLASS_DIAGRAM__EPACKAGE = 2;

	int CLASS_DIAGRAM__BENDPOINTS = 3;

	int CLASS_DIAGRAM_FEATURE_COUNT = 4;

	/**
	 * ObjectDiagram follows the same pattern, with objectStructure placed at 2 after the two
	 * inherited features.
	 */
	int OBJECT_DIAGRAM__POSITIONS = 0;

	int OBJECT_DIAGRAM__TRANSFORMATION = 1;

	int OBJECT_DIAGRAM__OBJECT_STRUCTURE = 2;

	int OBJECT_DIAGRAM_FEATURE_COUNT = 3;

	/**
	 * Features of the map-entry class whose key is an EReference and whose value is an attribute
	 * typed by POINT. This matches the key and value types of the EMap returned by
	 * Diagram.getPositions.
	 */
	int EOBJECT_TO_POINT_MAP_ENTRY__KEY = 0;

	int EOBJECT_TO_POINT_MAP_ENTRY__VALUE = 1;

	int EOBJECT_TO_POINT_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * Map-entry class 15 pairs an EReference key with a value attribute, the same shape as the
	 * EMap returned by ClassDiagram.getBendpoints.
	 */
	int EREFERENCE_TO_BENDPOINT_MAP_ENTRY = 15;

	int EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY = 0;

	int EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE = 1;

	int EREFERENCE_TO_BENDPOINT_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * POINT and ABSOLUTE_BEND_POINT are data types rather than classes, so they have no feature
	 * IDs and no feature-count constants.
	 */
	int POINT = 16;

	int ABSOLUTE_BEND_POINT = 17;

	/**
	 * Accessors return the metamodel objects behind the int IDs. For Transformation, the attribute
	 * getters come before the reference getters, so the listing order does not match the feature
	 * IDs: dangling is 4 but is listed first.
	 */
	EClass getTransformation();

	EAttribute getTransformation_Dangling();

	EAttribute getTransformation_Files();

	EAttribute getTransformation_Name();

	EReference getTransformation_Rules();

	EReference getTransformation_Packages();

	EReference getTransformation_StartStructure();

	EReference getTransformation_Diagrams();

	EClass getRule();

	EReference getRule_LHS();

	EReference getRule_RHS();

	EReference getRule_NAC();

	EAttribute getRule_Name();

	EAttribute getRule_Layer();

	EReference getRule_Mappings();

	EReference getRule_Properties();

	EReference getRule_Transformation();

	EReference getRule_Variables();

	EAttribute getRule_Description();

	EClass getInputObject();

	EAttribute getInputObject_Name();

	EAttribute getInputObject_Description();

	EAttribute getInputObject_Index();

	EReference getInputObject_Object();

	EReference getInputObject_Lhs();

	EClass getLHS();

	EReference getLHS_Rule();

	EReference getLHS_InputObjects();

	EClass getRHS();

	EReference getRHS_Rule();

	EClass getNAC();

	EAttribute getNAC_Name();

	EReference getNAC_Rule();

	EClass getObjectStructure();

	EReference getObjectStructure_Objects();

	EReference getObjectStructure_AllObjects();

	EClass getMapping();

	EReference getMapping_Origin();

	EReference getMapping_Image();

	EClass getDiagram();

	EReference getDiagram_Positions();

	EReference getDiagram_Transformation();

	EClass getClassDiagram();

	EReference getClassDiagram_EPackage();

	EReference getClassDiagram_Bendpoints();

	EClass getEObjectToPointMapEntry();

	EReference getEObjectToPointMapEntry_Key();

	EAttribute getEObjectToPointMapEntry_Value();

	EClass getStartStructure();

	EReference getStartStructure_Transformation();

	EClass getEReferenceToBendpointMapEntry();

	EReference getEReferenceToBendpointMapEntry_Key();

	EAttribute getEReferenceToBendpointMapEntry_Value();

	EClass getProperty();

	EReference getProperty_Object();

	EReference getProperty_Feature();

	EAttribute getProperty_Expression();

	EClass getVariable();

	EAttribute getVariable_Name();

	EReference getVariable_Type();

	EAttribute getVariable_Input();

	EAttribute getVariable_Description();

	EClass getObjectDiagram();

	EReference getObjectDiagram_ObjectStructure();

	EDataType getPoint();

	EDataType getAbsoluteBendPoint();

	/**
	 * Returns the factory paired with this package, typed as EMTFactory rather than plain
	 * EFactory.
	 */
	EMTFactory getEMTFactory();

	/**
	 * Holds the same metamodel objects as the accessors, but as constants. Each field calls its
	 * accessor on eINSTANCE once, when Literals is initialized, and keeps whatever that call
	 * returned.
	 */
	public interface Literals {

		EClass TRANSFORMATION = EMTPackage.eINSTANCE.getTransformation();

		EAttribute TRANSFORMATION__DANGLING = EMTPackage.eINSTANCE.getTransformation_Dangling();

		EAttribute TRANSFORMATION__FILES = EMTPackage.eINSTANCE.getTransformation_Files();

		EAttribute TRANSFORMATION__NAME = EMTPackage.eINSTANCE.getTransformation_Name();

		EReference TRANSFORMATION__RULES = EMTPackage.eINSTANCE.getTransformation_Rules();

		EReference TRANSFORMATION__PACKAGES = EMTPackage.eINSTANCE.getTransformation_Packages();

		EReference TRANSFORMATION__START_STRUCTURE = EMTPackage.eINSTANCE.getTransformation_StartStructure();

		EReference TRANSFORMATION__DIAGRAMS = EMTPackage.eINSTANCE.getTransformation_Diagrams();

		EClass RULE = EMTPackage.eINSTANCE.getRule();

		EReference RULE__LHS = EMTPackage.eINSTANCE.getRule_LHS();

		EReference RULE__RHS = EMTPackage.eINSTANCE.getRule_RHS();

		EReference RULE__NAC = EMTPackage.eINSTANCE.getRule_NAC();

		EAttribute RULE__NAME = EMTPackage.eINSTANCE.getRule_Name();

		EAttribute RULE__LAYER = EMTPackage.eINSTANCE.getRule_Layer();

		EReference RULE__MAPPINGS = EMTPackage.eINSTANCE.getRule_Mappings();

		EReference RULE__PROPERTIES = EMTPackage.eINSTANCE.getRule_Properties();

		EReference RULE__TRANSFORMATION = EMTPackage.eINSTANCE.getRule_Transformation();

		EReference RULE__VARIABLES = EMTPackage.eINSTANCE.getRule_Variables();

		EAttribute RULE__DESCRIPTION = EMTPackage.eINSTANCE.getRule_Description();

		EClass INPUT_OBJECT = EMTPackage.eINSTANCE.getInputObject();

		EAttribute INPUT_OBJECT__NAME = EMTPackage.eINSTANCE.getInputObject_Name();

		EAttribute INPUT_OBJECT__DESCRIPTION = EMTPackage.eINSTANCE.getInputObject_Description();

		EAttribute INPUT_OBJECT__INDEX = EMTPackage.eINSTANCE.getInputObject_Index();

		EReference INPUT_OBJECT__OBJECT = EMTPackage.eINSTANCE.getInputObject_Object();

		EReference INPUT_OBJECT__LHS = EMTPackage.eINSTANCE.getInputObject_Lhs();

		EClass LHS = EMTPackage.eINSTANCE.getLHS();

		EReference LHS__RULE = EMTPackage.eINSTANCE.getLHS_Rule();

		EReference LHS__INPUT_OBJECTS = EMTPackage.eINSTANCE.getLHS_InputObjects();

		EClass RHS = EMTPackage.eINSTANCE.getRHS();

		EReference RHS__RULE = EMTPackage.eINSTANCE.getRHS_Rule();

		EClass NAC = EMTPackage.eINSTANCE.getNAC();

		EAttribute NAC__NAME = EMTPackage.eINSTANCE.getNAC_Name();

		EReference NAC__RULE = EMTPackage.eINSTANCE.getNAC_Rule();

		EClass OBJECT_STRUCTURE = EMTPackage.eINSTANCE.getObjectStructure();

		EReference OBJECT_STRUCTURE__OBJECTS = EMTPackage.eINSTANCE.getObjectStructure_Objects();

		EReference OBJECT_STRUCTURE__ALL_OBJECTS = EMTPackage.eINSTANCE.getObjectStructure_AllObjects();

		EClass MAPPING = EMTPackage.eINSTANCE.getMapping();

		EReference MAPPING__ORIGIN = EMTPackage.eINSTANCE.getMapping_Origin();

		EReference MAPPING__IMAGE = EMTPackage.eINSTANCE.getMapping_Image();

		EClass DIAGRAM = EMTPackage.eINSTANCE.getDiagram();

		EReference DIAGRAM__POSITIONS = EMTPackage.eINSTANCE.getDiagram_Positions();

		EReference DIAGRAM__TRANSFORMATION = EMTPackage.eINSTANCE.getDiagram_Transformation();

		EClass CLASS_DIAGRAM = EMTPackage.eINSTANCE.getClassDiagram();

		EReference CLASS_DIAGRAM__EPACKAGE = EMTPackage.eINSTANCE.getClassDiagram_EPackage();

		EReference CLASS_DIAGRAM__BENDPOINTS = EMTPackage.eINSTANCE.getClassDiagram_Bendpoints();

		EClass EOBJECT_TO_POINT_MAP_ENTRY = EMTPackage.eINSTANCE.getEObjectToPointMapEntry();

		EReference EOBJECT_TO_POINT_MAP_ENTRY__KEY = EMTPackage.eINSTANCE.getEObjectToPointMapEntry_Key();

		EAttribute EOBJECT_TO_POINT_MAP_ENTRY__VALUE = EMTPackage.eINSTANCE.getEObjectToPointMapEntry_Value();

		EClass START_STRUCTURE = EMTPackage.eINSTANCE.getStartStructure();

		EReference START_STRUCTURE__TRANSFORMATION = EMTPackage.eINSTANCE.getStartStructure_Transformation();

		EClass EREFERENCE_TO_BENDPOINT_MAP_ENTRY = EMTPackage.eINSTANCE.getEReferenceToBendpointMapEntry();

		EReference EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY = EMTPackage.eINSTANCE.getEReferenceToBendpointMapEntry_Key();

		EAttribute EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE = EMTPackage.eINSTANCE.getEReferenceToBendpointMapEntry_Value();

		EClass PROPERTY = EMTPackage.eINSTANCE.getProperty();

		EReference PROPERTY__OBJECT = EMTPackage.eINSTANCE.getProperty_Object();

		EReference PROPERTY__FEATURE = EMTPackage.eINSTANCE.getProperty_Feature();

		EAttribute PROPERTY__EXPRESSION = EMTPackage.eINSTANCE.getProperty_Expression();

		EClass VARIABLE = EMTPackage.eINSTANCE.getVariable();

		EAttribute VARIABLE__NAME = EMTPackage.eINSTANCE.getVariable_Name();

		EReference VARIABLE__TYPE = EMTPackage.eINSTANCE.getVariable_Type();

		EAttribute VARIABLE__INPUT = EMTPackage.eINSTANCE.getVariable_Input();

		EAttribute VARIABLE__DESCRIPTION = EMTPackage.eINSTANCE.getVariable_Description();

		EClass OBJECT_DIAGRAM = EMTPackage.eINSTANCE.getObjectDiagram();

		EReference OBJECT_DIAGRAM__OBJECT_STRUCTURE = EMTPackage.eINSTANCE.getObjectDiagram_ObjectStructure();

		/**
		 * Data-type literals; unlike the classes above, they come with no feature literals.
		 */
		EDataType POINT = EMTPackage.eINSTANCE.getPoint();

		EDataType ABSOLUTE_BEND_POINT = EMTPackage.eINSTANCE.getAbsoluteBendPoint();

	}

}
