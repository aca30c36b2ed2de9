/*
 * Builds and serves the Ecore metamodel of the EMT model as an EMF package singleton: init()
 * obtains or creates the instance, fills it in two passes and freezes it. createPackageContents()
 * creates the EClasses, EDataTypes and their features in a fixed order.
 * initializePackageContents() then sets names, supertypes, types, bounds, opposites and
 * containment on them. Every feature getter reads the owning class's own feature list by position,
 * so the creation order in the first pass decides what each getter returns. The EClass and
 * EDataType fields are the state that both passes and the getters share, and they stay null until
 * createPackageContents() has run.
 */
package de.velsarex.emt.model.impl;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.StartStructure;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;

import java.util.Map;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Implements the EMTPackage interface on top of EPackageImpl, whose create and init helpers build
 * the actual Ecore objects.
 */
public class EMTPackageImpl extends EPackageImpl implements EMTPackage {

	/**
	 * Holds the Transformation EClass once createPackageContents() has run. Before that,
	 * getTransformation() returns null and the getTransformation_* getters throw a
	 * NullPointerException.
	 */
	private EClass transformationEClass = null;

	private EClass ruleEClass = null;

	private EClass inputObjectEClass = null;

	private EClass lhsEClass = null;

	private EClass rhsEClass = null;

	private EClass nacEClass = null;

	private EClass objectStructureEClass = null;

	/**
	 * Entry class whose instances pair an EObject key with a Point value, set up in the second
	 * pass with Map.Entry as instance class.
	 */
	private EClass eObjectToPointMapEntryEClass = null;

	private EClass startStructureEClass = null;

	private EClass eReferenceToBendpointMapEntryEClass = null;

	private EClass propertyEClass = null;

	private EClass variableEClass = null;

	private EClass objectDiagramEClass = null;

	private EClass mappingEClass = null;

	private EClass diagramEClass = null;

	private EClass classDiagramEClass = null;

	/**
	 * Data types that wrap the draw2d Point and AbsoluteBendpoint classes, which have no Ecore
	 * counterpart, so the package declares them itself.
	 */
	private EDataType pointEDataType = null;

	private EDataType absoluteBendPointEDataType = null;

	/**
	 * Private, so instances come only from init(). The super constructor registers this package in
	 * EPackage.Registry under eNS_URI and binds EMTFactory.eINSTANCE as its factory, which
	 * getEMTFactory() later returns.
	 */
	private EMTPackageImpl() {
		super(eNS_URI, EMTFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by all calls to init(). Nothing here resets it, so the package is built
	 * at most once per loaded class.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the single EMTPackage, building it on the first call: create features, then
	 * initialize them, then freeze so the metamodel becomes read-only. The two content passes must
	 * run in this order because initializePackageContents() dereferences the EClass fields and
	 * feature lists that createPackageContents() fills.
	 */
	public static EMTPackage init() {
		// Later calls skip all work and return whatever the global registry holds under eNS_URI,
		// which the constructor filled on the first call.
		if (isInited) return (EMTPackage)EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		// Reuses an EMTPackageImpl already registered under the URI. If the registry holds nothing
		// there, or an object of another type, a new instance is made, and its constructor puts it
		// into the registry.
		EMTPackageImpl theEMTPackage = (EMTPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(eNS_URI) instanceof EMTPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(eNS_URI) : new EMTPackageImpl());
		// Set before the content passes, so a nested init() call triggered while they run returns
		// the registry entry instead of starting a second build.
		isInited = true;		
		theEMTPackage.createPackageContents();
		theEMTPackage.initializePackageContents();
		theEMTPackage.freeze();
		return theEMTPackage;

	}

	@Override
	public EClass getTransformation() {
		return transformationEClass;
	}

	/**
	 * Index 4 of the class's own feature list, counted from the creation order in
	 * createPackageContents(). Moving a create call there changes which feature this returns
	 * without any compile error.
	 */
	@Override
	public EAttribute getTransformation_Dangling() {
		return (EAttribute)transformationEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTransformation_Files() {
		return (EAttribute)transformationEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTransformation_Name() {
		return (EAttribute)transformationEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Rules sits at index 0, ahead of the three attributes, even though the attribute getters
	 * appear earlier in this class.
	 */
	@Override
	public EReference getTransformation_Rules() {
		return (EReference)transformationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTransformation_Packages() {
		return (EReference)transformationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTransformation_StartStructure() {
		return (EReference)transformationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getTransformation_Diagrams() {
		return (EReference)transformationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getRule() {
		return ruleEClass;
	}

	/**
	 * Rule features interleave kinds: references at 0 to 2, the attributes name (3) and layer (4),
	 * references at 5 to 8, then the description attribute at 9. This matches the Rule block of
	 * createPackageContents().
	 */
	@Override
	public EReference getRule_LHS() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRule_RHS() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRule_NAC() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRule_Name() {
		return (EAttribute)ruleEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRule_Layer() {
		return (EAttribute)ruleEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getRule_Mappings() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getRule_Properties() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getRule_Transformation() {		
		return (EReference)ruleEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getRule_Variables() {
		return (EReference)ruleEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getRule_Description() {
		return (EAttribute)ruleEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EClass getInputObject() {
		return inputObjectEClass;
	}

	/**
	 * InputObject creates its three attributes first, so name, description and index take indices
	 * 0 to 2 and the two references take 3 and 4.
	 */
	@Override
	public EAttribute getInputObject_Name() {
		return (EAttribute)inputObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getInputObject_Description() {
		return (EAttribute)inputObjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getInputObject_Index() {
		return (EAttribute)inputObjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getInputObject_Object() {
		return (EReference)inputObjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getInputObject_Lhs() {		
		return (EReference)inputObjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getLHS() {
		return lhsEClass;
	}

	/**
	 * Index 0 even though LHS also inherits ObjectStructure's two references.
	 * getEStructuralFeatures() lists only the features declared on the class itself; the inherited
	 * ones appear in getEAllStructuralFeatures().
	 */
	@Override
	public EReference getLHS_Rule() {	
		return (EReference)lhsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLHS_InputObjects() {
		return (EReference)lhsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRHS() {
		return rhsEClass;
	}

	/**
	 * The same own-list rule as for LHS applies, so RHS's only declared feature is at 0.
	 */
	@Override
	public EReference getRHS_Rule() {
		return (EReference)rhsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNAC() {
		return nacEClass;
	}

	/**
	 * NAC declares its name attribute before its rule reference, so the attribute is at 0.
	 */
	@Override
	public EAttribute getNAC_Name() {
		return (EAttribute)nacEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNAC_Rule() {
		return (EReference)nacEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getObjectStructure() {
		return objectStructureEClass;
	}

	/**
	 * objects (0) is the containment list and allObjects (1) is a non-containment list; both are
	 * configured in initializePackageContents().
	 */
	@Override
	public EReference getObjectStructure_Objects() {
		return (EReference)objectStructureEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getObjectStructure_AllObjects() {
		return (EReference)objectStructureEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getEObjectToPointMapEntry() {
		return eObjectToPointMapEntryEClass;
	}

	/**
	 * The entry's key is created first (0) and its value second (1); the bendpoint entry class
	 * below follows the same order.
	 */
	@Override
	public EReference getEObjectToPointMapEntry_Key() {
		return (EReference)eObjectToPointMapEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEObjectToPointMapEntry_Value() {
		return (EAttribute)eObjectToPointMapEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getStartStructure() {
		return startStructureEClass;
	}

	@Override
	public EReference getStartStructure_Transformation() {
		return (EReference)startStructureEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEReferenceToBendpointMapEntry() {
		return eReferenceToBendpointMapEntryEClass;
	}

	@Override
	public EReference getEReferenceToBendpointMapEntry_Key() {
		return (EReference)eReferenceToBendpointMapEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEReferenceToBendpointMapEntry_Value() {
		return (EAttribute)eReferenceToBendpointMapEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getProperty() {
		return propertyEClass;
	}

	/**
	 * Property has two references, object (0) and feature (1), followed by the expression
	 * attribute at 2.
	 */
	@Override
	public EReference getProperty_Object() {
		return (EReference)propertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProperty_Feature() {		
		return (EReference)propertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getProperty_Expression() {
		return (EAttribute)propertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getVariable() {
		return variableEClass;
	}

	/**
	 * Variable mixes kinds: name at 0, the type reference at 1, input at 2 and description at 3.
	 */
	@Override
	public EAttribute getVariable_Name() {
		return (EAttribute)variableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getVariable_Type() {
		return (EReference)variableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getVariable_Input() {
		return (EAttribute)variableEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getVariable_Description() {
		return (EAttribute)variableEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getObjectDiagram() {
		return objectDiagramEClass;
	}

	@Override
	public EReference getObjectDiagram_ObjectStructure() {
		return (EReference)objectDiagramEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMapping() {
		return mappingEClass;
	}

	/**
	 * origin is at 0 and image at 1; the second pass makes both of them required single
	 * references.
	 */
	@Override
	public EReference getMapping_Origin() {		
		return (EReference)mappingEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMapping_Image() {		
		return (EReference)mappingEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDiagram() {
		return diagramEClass;
	}

	/**
	 * positions (0) comes before transformation (1), which is the container side of
	 * Transformation.diagrams.
	 */
	@Override
	public EReference getDiagram_Positions() {
		return (EReference)diagramEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagram_Transformation() {		
		return (EReference)diagramEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getClassDiagram() {
		return classDiagramEClass;
	}

	/**
	 * Own features only: ePackage is at 0 and bendpoints at 1, regardless of the two features
	 * inherited from Diagram.
	 */
	@Override
	public EReference getClassDiagram_EPackage() {
		return (EReference)classDiagramEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getClassDiagram_Bendpoints() {
		return (EReference)classDiagramEClass.getEStructuralFeatures().get(1);
	}


	/**
	 * Both data type getters return the objects built in createPackageContents() and return null
	 * before it runs.
	 */
	@Override
	public EDataType getPoint() {
		return pointEDataType;
	}

	@Override
	public EDataType getAbsoluteBendPoint() {
		return absoluteBendPointEDataType;
	}

	/**
	 * Casts the factory passed to the super constructor, EMTFactory.eINSTANCE.
	 */
	@Override
	public EMTFactory getEMTFactory() {
		return (EMTFactory)getEFactoryInstance();
	}

	/**
	 * Makes createPackageContents() run once. Without it, a second call would add a second set of
	 * classifiers to the package and repoint the fields at them.
	 */
	private boolean isCreated = false;

	/**
	 * First pass: creates each classifier with its classifier ID and each feature with its feature
	 * ID. It leaves names, types, bounds and supertypes unset, and initializePackageContents()
	 * supplies those.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Four references at 0 to 3, then the attributes dangling (4), files (5) and name (6). The getters
		// above depend on this order.
		transformationEClass = createEClass(TRANSFORMATION);
		createEReference(transformationEClass, TRANSFORMATION__RULES);
		createEReference(transformationEClass, TRANSFORMATION__PACKAGES);
		createEReference(transformationEClass, TRANSFORMATION__START_STRUCTURE);
		createEReference(transformationEClass, TRANSFORMATION__DIAGRAMS);
		createEAttribute(transformationEClass, TRANSFORMATION__DANGLING);
		createEAttribute(transformationEClass, TRANSFORMATION__FILES);
		createEAttribute(transformationEClass, TRANSFORMATION__NAME);

		// Rule keeps this order: three references, name and layer, four references, then
		// description. The getRule_* indices 0 to 9 depend on it.
		ruleEClass = createEClass(RULE);
		createEReference(ruleEClass, RULE__LHS);
		createEReference(ruleEClass, RULE__RHS);
		createEReference(ruleEClass, RULE__NAC);
		createEAttribute(ruleEClass, RULE__NAME);
		createEAttribute(ruleEClass, RULE__LAYER);
		createEReference(ruleEClass, RULE__MAPPINGS);
		createEReference(ruleEClass, RULE__PROPERTIES);
		createEReference(ruleEClass, RULE__TRANSFORMATION);
		createEReference(ruleEClass, RULE__VARIABLES);
		createEAttribute(ruleEClass, RULE__DESCRIPTION);

		// Attributes come first here, so the getInputObject_* indices are 0 to 2 for attributes
		// and 3 to 4 for references.
		inputObjectEClass = createEClass(INPUT_OBJECT);
		createEAttribute(inputObjectEClass, INPUT_OBJECT__NAME);
		createEAttribute(inputObjectEClass, INPUT_OBJECT__DESCRIPTION);
		createEAttribute(inputObjectEClass, INPUT_OBJECT__INDEX);
		createEReference(inputObjectEClass, INPUT_OBJECT__OBJECT);
		createEReference(inputObjectEClass, INPUT_OBJECT__LHS);

		objectStructureEClass = createEClass(OBJECT_STRUCTURE);
		createEReference(objectStructureEClass, OBJECT_STRUCTURE__OBJECTS);
		createEReference(objectStructureEClass, OBJECT_STRUCTURE__ALL_OBJECTS);

		// feature ids of subclasses continue after the inherited ObjectStructure features
		startStructureEClass = createEClass(START_STRUCTURE);
		createEReference(startStructureEClass, START_STRUCTURE__TRANSFORMATION);

		// LHS, RHS and NAC each declare only their own features here; their link to the
		// ObjectStructure supertype is added in the second pass.
		lhsEClass = createEClass(LHS);
		createEReference(lhsEClass, LHS__RULE);
		createEReference(lhsEClass, LHS__INPUT_OBJECTS);

		rhsEClass = createEClass(RHS);
		createEReference(rhsEClass, RHS__RULE);

		nacEClass = createEClass(NAC);
		createEAttribute(nacEClass, NAC__NAME);
		createEReference(nacEClass, NAC__RULE);

		mappingEClass = createEClass(MAPPING);
		createEReference(mappingEClass, MAPPING__ORIGIN);
		createEReference(mappingEClass, MAPPING__IMAGE);

		propertyEClass = createEClass(PROPERTY);
		createEReference(propertyEClass, PROPERTY__OBJECT);
		createEReference(propertyEClass, PROPERTY__FEATURE);
		createEAttribute(propertyEClass, PROPERTY__EXPRESSION);

		variableEClass = createEClass(VARIABLE);
		createEAttribute(variableEClass, VARIABLE__NAME);
		createEReference(variableEClass, VARIABLE__TYPE);
		createEAttribute(variableEClass, VARIABLE__INPUT);
		createEAttribute(variableEClass, VARIABLE__DESCRIPTION);

		diagramEClass = createEClass(DIAGRAM);
		createEReference(diagramEClass, DIAGRAM__POSITIONS);
		createEReference(diagramEClass, DIAGRAM__TRANSFORMATION);

		classDiagramEClass = createEClass(CLASS_DIAGRAM);
		createEReference(classDiagramEClass, CLASS_DIAGRAM__EPACKAGE);
		createEReference(classDiagramEClass, CLASS_DIAGRAM__BENDPOINTS);

		objectDiagramEClass = createEClass(OBJECT_DIAGRAM);
		createEReference(objectDiagramEClass, OBJECT_DIAGRAM__OBJECT_STRUCTURE);

		// Each map entry class gets a key feature and then a value feature, so key is at 0 and
		// value at 1 in their getters.
		eObjectToPointMapEntryEClass = createEClass(EOBJECT_TO_POINT_MAP_ENTRY);
		createEReference(eObjectToPointMapEntryEClass, EOBJECT_TO_POINT_MAP_ENTRY__KEY);
		createEAttribute(eObjectToPointMapEntryEClass, EOBJECT_TO_POINT_MAP_ENTRY__VALUE);

		eReferenceToBendpointMapEntryEClass = createEClass(EREFERENCE_TO_BENDPOINT_MAP_ENTRY);
		createEReference(eReferenceToBendpointMapEntryEClass, EREFERENCE_TO_BENDPOINT_MAP_ENTRY__KEY);
		createEAttribute(eReferenceToBendpointMapEntryEClass, EREFERENCE_TO_BENDPOINT_MAP_ENTRY__VALUE);

		// Data types carry no features; initEDataType binds their Java classes later.
		pointEDataType = createEDataType(POINT);
		absoluteBendPointEDataType = createEDataType(ABSOLUTE_BEND_POINT);
	}

	/**
	 * One-time guard for the second pass, in the same way as isCreated.
	 */
	private boolean isInitialized = false;

	/**
	 * Second pass, run after createPackageContents(): names the package, links supertypes and
	 * gives every classifier and feature its name, type, bounds and flags. It reads the fields and
	 * the positional getters, so calling it first throws a NullPointerException.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Package name, prefix and URI come from the interface constants; eNS_URI is the same key
		// init() uses for the registry.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Four classes inherit ObjectStructure and two inherit Diagram. These links give them
		// inherited features such as objects and positions.
		startStructureEClass.getESuperTypes().add(this.getObjectStructure());
		lhsEClass.getESuperTypes().add(this.getObjectStructure());
		rhsEClass.getESuperTypes().add(this.getObjectStructure());
		nacEClass.getESuperTypes().add(this.getObjectStructure());
		classDiagramEClass.getESuperTypes().add(this.getDiagram());
		objectDiagramEClass.getESuperTypes().add(this.getDiagram());

		// The arguments after the name are abstract, interface and generated, so false, false,
		// true makes Transformation a concrete, generated class.
		initEClass(transformationEClass, Transformation.class, "Transformation", false, false, true);
		// The flags follow EPackageImpl.initEReference: transient, volatile, changeable,
		// containment, resolveProxies, unsettable, unique, derived, ordered. Here rules is a 0..*
		// containment list (upper bound -1 means unbounded) whose opposite is Rule.transformation,
		// so adding a rule also sets its back-reference.
		initEReference(getTransformation_Rules(), this.getRule(), this.getRule_Transformation(), "rules", null, 0, -1, Transformation.class, false, false, true, true, false, false, true, false, true);
		// packages is a non-containment 0..* list with resolveProxies true, so the referenced
		// EPackages stay in their own resources and may be proxies that are resolved on access.
		initEReference(getTransformation_Packages(), ecorePackage.getEPackage(), null, "packages", null, 0, -1, Transformation.class, false, false, true, false, true, false, true, false, true);
		// Holds at most one StartStructure, which is contained and paired with
		// StartStructure.transformation.
		initEReference(getTransformation_StartStructure(), this.getStartStructure(), this.getStartStructure_Transformation(), "startStructure", null, 0, 1, Transformation.class, false, false, true, true, false, false, true, false, true);
		initEReference(getTransformation_Diagrams(), this.getDiagram(), this.getDiagram_Transformation(), "diagrams", null, 0, -1, Transformation.class, false, false, true, true, false, false, true, false, true);
		// The attribute flags are transient, volatile, changeable, unsettable, ID, unique,
		// derived, ordered, so dangling is a plain, single, changeable boolean.
		initEAttribute(getTransformation_Dangling(), ecorePackage.getEBoolean(), "dangling", null, 0, 1, Transformation.class, false, false, true, false, false, true, false, true);
		// files has upper bound -1, so it holds a list of strings rather than a single one.
		initEAttribute(getTransformation_Files(), ecorePackage.getEString(), "files", null, 0, -1, Transformation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getTransformation_Name(), ecorePackage.getEString(), "name", null, 0, 1, Transformation.class, false, false, true, false, false, true, false, true);

		initEClass(ruleEClass, Rule.class, "Rule", false, false, true);
		// Lower bound 1 makes lHS and rHS required, so a Rule without them fails EMF's
		// multiplicity validation. Both are contained and paired with LHS.rule and RHS.rule.
		initEReference(getRule_LHS(), this.getLHS(), this.getLHS_Rule(), "lHS", null, 1, 1, Rule.class, false, false, true, true, false, false, true, false, true);
		initEReference(getRule_RHS(), this.getRHS(), this.getRHS_Rule(), "rHS", null, 1, 1, Rule.class, false, false, true, true, false, false, true, false, true);
		initEReference(getRule_NAC(), this.getNAC(), this.getNAC_Rule(), "nAC", null, 0, -1, Rule.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getRule_Name(), ecorePackage.getEString(), "name", null, 0, 1, Rule.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRule_Layer(), ecorePackage.getEInt(), "layer", null, 0, 1, Rule.class, false, false, true, false, false, true, false, true);
		initEReference(getRule_Mappings(), this.getMapping(), null, "mappings", null, 0, -1, Rule.class, false, false, true, true, false, false, true, false, true);
		initEReference(getRule_Properties(), this.getProperty(), null, "properties", null, 0, -1, Rule.class, false, false, true, true, false, false, true, false, true);
		// Non-containment side of the pair with Transformation.rules. EMF keeps both ends in step,
		// and because rules is containment, this end points at the container.
		initEReference(getRule_Transformation(), this.getTransformation(), this.getTransformation_Rules(), "transformation", null, 0, 1, Rule.class, false, false, true, false, false, false, true, false, true);
		initEReference(getRule_Variables(), this.getVariable(), null, "variables", null, 0, -1, Rule.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getRule_Description(), ecorePackage.getEString(), "description", null, 0, 1, Rule.class, false, false, true, false, false, true, false, true);

		initEClass(inputObjectEClass, InputObject.class, "InputObject", false, false, true);
		initEAttribute(getInputObject_Name(), ecorePackage.getEString(), "name", null, 0, 1, InputObject.class, false, false, true, false, false, true, false, true);
		initEAttribute(getInputObject_Description(), ecorePackage.getEString(), "description", null, 0, 1, InputObject.class, false, false, true, false, false, true, false, true);
		initEAttribute(getInputObject_Index(), ecorePackage.getEInt(), "index", null, 0, 1, InputObject.class, false, false, true, false, false, true, false, true);
		// Like the other EObject-typed references with containment false and resolveProxies true,
		// object points into other models without owning what it refers to.
		initEReference(getInputObject_Object(), ecorePackage.getEObject(), null, "object", null, 0, 1, InputObject.class, false, false, true, false, true, false, true, false, true);
		initEReference(getInputObject_Lhs(), this.getLHS(), this.getLHS_InputObjects(), "lhs", null, 0, 1, InputObject.class, false, false, true, false, false, false, true, false, true);

		// The first true marks ObjectStructure abstract, so only its subclasses can be
		// instantiated through the factory.
		initEClass(objectStructureEClass, ObjectStructure.class, "ObjectStructure", true, false, true);
		// objects owns its elements (containment true), while allObjects on the next line only
		// refers to EObjects and does not own them.
		initEReference(getObjectStructure_Objects(), ecorePackage.getEObject(), null, "objects", null, 0, -1, ObjectStructure.class, false, false, true, true, false, false, true, false, true);
		initEReference(getObjectStructure_AllObjects(), ecorePackage.getEObject(), null, "allObjects", null, 0, -1, ObjectStructure.class, false, false, true, false, true, false, true, false, true);

		initEClass(startStructureEClass, StartStructure.class, "StartStructure", false, false, true);
		initEReference(getStartStructure_Transformation(), this.getTransformation(), this.getTransformation_StartStructure(), "transformation", null, 0, 1, StartStructure.class, false, false, true, false, false, false, true, false, true);

		initEClass(lhsEClass, LHS.class, "LHS", false, false, true);
		initEReference(getLHS_Rule(), this.getRule(), this.getRule_LHS(), "rule", null, 0, 1, LHS.class, false, false, true, false, false, false, true, false, true);
		// Containment list paired with InputObject.lhs, so each InputObject belongs to at most one
		// LHS.
		initEReference(getLHS_InputObjects(), this.getInputObject(), this.getInputObject_Lhs(), "inputObjects", null, 0, -1, LHS.class, false, false, true, true, false, false, true, false, true);

		initEClass(rhsEClass, RHS.class, "RHS", false, false, true);
		initEReference(getRHS_Rule(), this.getRule(), this.getRule_RHS(), "rule", null, 0, 1, RHS.class, false, false, true, false, false, false, true, false, true);

		initEClass(nacEClass, NAC.class, "NAC", false, false, true);
		initEAttribute(getNAC_Name(), ecorePackage.getEString(), "name", null, 0, 1, NAC.class, false, false, true, false, false, true, false, true);
		initEReference(getNAC_Rule(), this.getRule(), this.getRule_NAC(), "rule", null, 0, 1, NAC.class, false, false, true, false, false, false, true, false, true);

		initEClass(mappingEClass, Mapping.class, "Mapping", false, false, true);
		// Both ends of a Mapping are required single EObject references, and the Mapping owns
		// neither of them.
		initEReference(getMapping_Origin(), ecorePackage.getEObject(), null, "origin", null, 1, 1, Mapping.class, false, false, true, false, true, false, true, false, true);
		initEReference(getMapping_Image(), ecorePackage.getEObject(), null, "image", null, 1, 1, Mapping.class, false, false, true, false, true, false, true, false, true);

		initEClass(propertyEClass, Property.class, "Property", false, false, true);
		initEReference(getProperty_Object(), ecorePackage.getEObject(), null, "object", null, 0, 1, Property.class, false, false, true, false, true, false, true, false, true);
		// feature refers to an EStructuralFeature from Ecore without owning it.
		initEReference(getProperty_Feature(), ecorePackage.getEStructuralFeature(), null, "feature", null, 0, 1, Property.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getProperty_Expression(), ecorePackage.getEString(), "expression", null, 0, 1, Property.class, false, false, true, false, false, true, false, true);

		initEClass(variableEClass, Variable.class, "Variable", false, false, true);
		initEAttribute(getVariable_Name(), ecorePackage.getEString(), "name", null, 0, 1, Variable.class, false, false, true, false, false, true, false, true);
		// type refers to an EDataType, so a Variable's type is a data type and never an EClass.
		initEReference(getVariable_Type(), ecorePackage.getEDataType(), null, "type", null, 0, 1, Variable.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getVariable_Input(), ecorePackage.getEBoolean(), "input", null, 0, 1, Variable.class, false, false, true, false, false, true, false, true);
		initEAttribute(getVariable_Description(), ecorePackage.getEString(), "description", null, 0, 1, Variable.class, false, false, true, false, false, true, false, true);

		// Diagram is abstract like ObjectStructure; only ClassDiagram and ObjectDiagram are
		// concrete.
		initEClass(diagramEClass, Diagram.class, "Diagram", true, false, true);
		// positions is a contained list of EObjectToPointMapEntry. With a Map.Entry entry class,
		// this feature acts as an EMap from EObject to Point.
		initEReference(getDiagram_Positions(), this.getEObjectToPointMapEntry(), null, "positions", null, 0, -1, Diagram.class, false, false, true, true, false, false, true, false, true);
		initEReference(getDiagram_Transformation(), this.getTransformation(), this.getTransformation_Diagrams(), "transformation", null, 0, 1, Diagram.class, false, false, true, false, false, false, true, false, true);

		initEClass(classDiagramEClass, ClassDiagram.class, "ClassDiagram", false, false, true);
		initEReference(getClassDiagram_EPackage(), ecorePackage.getEPackage(), null, "ePackage", null, 0, 1, ClassDiagram.class, false, false, true, false, true, false, true, false, true);
		initEReference(getClassDiagram_Bendpoints(), this.getEReferenceToBendpointMapEntry(), null, "bendpoints", null, 0, -1, ClassDiagram.class, false, false, true, true, false, false, true, false, true);

		initEClass(objectDiagramEClass, ObjectDiagram.class, "ObjectDiagram", false, false, true);
		// Non-containment, so removing an ObjectDiagram leaves the ObjectStructure it shows in
		// place.
		initEReference(getObjectDiagram_ObjectStructure(), this.getObjectStructure(), null, "objectStructure", null, 0, 1, ObjectDiagram.class, false, false, true, false, true, false, true, false, true);

		// Map.Entry as instance class and generated set to false mark an entry class that has no
		// generated Java class of its own; key and value below are its two features.
		initEClass(eObjectToPointMapEntryEClass, Map.Entry.class, "EObjectToPointMapEntry", false, false, false);
		initEReference(getEObjectToPointMapEntry_Key(), ecorePackage.getEObject(), null, "key", null, 0, 1, Map.Entry.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getEObjectToPointMapEntry_Value(), this.getPoint(), "value", null, 0, 1, Map.Entry.class, false, false, true, false, false, true, false, true);

		initEClass(eReferenceToBendpointMapEntryEClass, Map.Entry.class, "EReferenceToBendpointMapEntry", false, false, false);
		initEReference(getEReferenceToBendpointMapEntry_Key(), ecorePackage.getEReference(), null, "key", null, 0, 1, Map.Entry.class, false, false, true, false, true, false, true, false, true);
		// The value has upper bound -1, so each EReference key maps to a list of AbsoluteBendpoint
		// values.
		initEAttribute(getEReferenceToBendpointMapEntry_Value(), this.getAbsoluteBendPoint(), "value", null, 0, -1, Map.Entry.class, false, false, true, false, false, true, false, true);

		// Binds the draw2d classes as data types. The first true marks them serializable, so their
		// values go through the factory's string conversion when a model is saved.
		initEDataType(pointEDataType, Point.class, "Point", true, false);
		initEDataType(absoluteBendPointEDataType, AbsoluteBendpoint.class, "AbsoluteBendPoint", true, false);

		// Puts the finished package into a resource whose URI is eNS_URI; init() freezes it
		// afterwards.
		createResource(eNS_URI);

	}


}
