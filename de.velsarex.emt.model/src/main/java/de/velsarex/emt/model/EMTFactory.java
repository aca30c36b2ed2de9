/*
 * Creates instances of the model types through the shared eINSTANCE, taken from
 * EMTFactoryImpl.init(). Diagram and ObjectStructure have no create method here; they are only
 * extended.
 */
package de.velsarex.emt.model;

import de.velsarex.emt.model.impl.EMTFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface EMTFactory extends EFactory {

	EMTFactory eINSTANCE = EMTFactoryImpl.init();

	Transformation createTransformation();

	Rule createRule();

	InputObject createInputObject();

	LHS createLHS();

	RHS createRHS();

	NAC createNAC();

	Mapping createMapping();

	ClassDiagram createClassDiagram();

	ObjectDiagram createObjectDiagram();

	StartStructure createStartStructure();

	Property createProperty();

	Variable createVariable();

	EMTPackage getEMTPackage();

}
