package de.velsarex.emt.model.util;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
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
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see de.velsarex.emt.model.EMTPackage
 * @generated
 */
public class EMTAdapterFactory extends AdapterFactoryImpl
{
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static EMTPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EMTAdapterFactory()
	{
		if (modelPackage == null)
		{
			modelPackage = EMTPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage)
		{
			return true;
		}
		if (object instanceof EObject)
		{
			if (((EObject)object).eClass().getEPackage() == modelPackage)
			return true;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EMTSwitch<Adapter> modelSwitch =
		new EMTSwitch<Adapter>()
		{
			@Override
			public Adapter caseTransformation(Transformation object)
			{
				return createTransformationAdapter();
			}
			@Override
			public Adapter caseRule(Rule object)
			{
				return createRuleAdapter();
			}
			@Override
			public Adapter caseInputObject(InputObject object)
			{
				return createInputObjectAdapter();
			}
			@Override
			public Adapter caseObjectStructure(ObjectStructure object)
			{
				return createObjectStructureAdapter();
			}
			@Override
			public Adapter caseStartStructure(StartStructure object)
			{
				return createStartStructureAdapter();
			}
			@Override
			public Adapter caseLHS(LHS object)
			{
				return createLHSAdapter();
			}
			@Override
			public Adapter caseRHS(RHS object)
			{
				return createRHSAdapter();
			}
			@Override
			public Adapter caseNAC(NAC object)
			{
				return createNACAdapter();
			}
			@Override
			public Adapter caseMapping(Mapping object)
			{
				return createMappingAdapter();
			}
			@Override
			public Adapter caseProperty(Property object)
			{
				return createPropertyAdapter();
			}
			@Override
			public Adapter caseVariable(Variable object)
			{
				return createVariableAdapter();
			}
			@Override
			public Adapter caseDiagram(Diagram object)
			{
				return createDiagramAdapter();
			}
			@Override
			public Adapter caseClassDiagram(ClassDiagram object)
			{
				return createClassDiagramAdapter();
			}
			@Override
			public Adapter caseObjectDiagram(ObjectDiagram object)
			{
				return createObjectDiagramAdapter();
			}
			@Override
			public Adapter caseEObjectToPointMapEntry(Map.Entry<EObject, Point> object)
			{
				return createEObjectToPointMapEntryAdapter();
			}
			@Override
			public Adapter caseEReferenceToBendpointMapEntry(Map.Entry<EReference, EList<AbsoluteBendpoint>> object)
			{
				return createEReferenceToBendpointMapEntryAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object)
			{
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Transformation <em>Transformation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Transformation
	 * @generated
	 */
	public Adapter createTransformationAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Rule <em>Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Rule
	 * @generated
	 */
	public Adapter createRuleAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.InputObject <em>Input Object</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.InputObject
	 * @generated
	 */
	public Adapter createInputObjectAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.LHS <em>LHS</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.LHS
	 * @generated
	 */
	public Adapter createLHSAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.RHS <em>RHS</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.RHS
	 * @generated
	 */
	public Adapter createRHSAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.NAC <em>NAC</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.NAC
	 * @generated
	 */
	public Adapter createNACAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.ObjectStructure <em>Object Structure</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.ObjectStructure
	 * @generated
	 */
	public Adapter createObjectStructureAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>EObject To Point Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createEObjectToPointMapEntryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.StartStructure <em>Start Structure</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.StartStructure
	 * @generated
	 */
	public Adapter createStartStructureAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>EReference To Bendpoint Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createEReferenceToBendpointMapEntryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Property <em>Property</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Property
	 * @generated
	 */
	public Adapter createPropertyAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Variable <em>Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Variable
	 * @generated
	 */
	public Adapter createVariableAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.ObjectDiagram <em>Object Diagram</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.ObjectDiagram
	 * @generated
	 */
	public Adapter createObjectDiagramAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Mapping <em>Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Mapping
	 * @generated
	 */
	public Adapter createMappingAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.Diagram <em>Diagram</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.Diagram
	 * @generated
	 */
	public Adapter createDiagramAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link de.velsarex.emt.model.ClassDiagram <em>Class Diagram</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see de.velsarex.emt.model.ClassDiagram
	 * @generated
	 */
	public Adapter createClassDiagramAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

} //EMTAdapterFactory
