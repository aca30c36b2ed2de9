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
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each
 * class of the model, starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 * 
 * @see de.velsarex.emt.model.EMTPackage
 */
public class EMTSwitch<T> extends Switch<T> {
	/**
	 * The cached model package.
	 */
	protected static EMTPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 */
	public EMTSwitch() {
		// The package instance is cached once in a static field shared by all switches of every
		// type argument.
		if (modelPackage == null) {
			modelPackage = EMTPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 */
	@Override
	protected boolean isSwitchFor(final EPackage ePackage) {
		// This is an identity check, not an nsURI check. Objects of a dynamic copy of the EMT
		// metamodel, such as one loaded from DYNAMIC_EMT_URI, are not sent to the caseXXX methods
		// and end up in defaultCase.
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non-null result;
	 * it yields that result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected T doSwitch(final int classifierID, final EObject theEObject) {
		// The IDs are the classifier IDs of EMTPackage. Each case tries the object's own class,
		// then its supertypes from nearest to farthest, then defaultCase, and stops at the first
		// non-null result.
		switch (classifierID) {
		case EMTPackage.TRANSFORMATION: {
			final Transformation transformation = (Transformation) theEObject;
			// Transformation has no supertype in the model, so a null result goes straight to
			// defaultCase.
			T result = caseTransformation(transformation);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.RULE: {
			final Rule rule = (Rule) theEObject;
			T result = caseRule(rule);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.INPUT_OBJECT: {
			final InputObject inputObject = (InputObject) theEObject;
			T result = caseInputObject(inputObject);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.OBJECT_STRUCTURE: {
			final ObjectStructure objectStructure = (ObjectStructure) theEObject;
			T result = caseObjectStructure(objectStructure);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.START_STRUCTURE: {
			final StartStructure startStructure = (StartStructure) theEObject;
			// A start structure falls back to caseObjectStructure before defaultCase.
			T result = caseStartStructure(startStructure);
			if (result == null) {
				result = caseObjectStructure(startStructure);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.LHS: {
			final LHS lHS = (LHS) theEObject;
			// LHS, RHS and NAC fall back to caseObjectStructure the same way as the start
			// structure.
			T result = caseLHS(lHS);
			if (result == null) {
				result = caseObjectStructure(lHS);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.RHS: {
			final RHS rHS = (RHS) theEObject;
			T result = caseRHS(rHS);
			if (result == null) {
				result = caseObjectStructure(rHS);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.NAC: {
			final NAC nAC = (NAC) theEObject;
			T result = caseNAC(nAC);
			if (result == null) {
				result = caseObjectStructure(nAC);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.MAPPING: {
			final Mapping mapping = (Mapping) theEObject;
			T result = caseMapping(mapping);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.PROPERTY: {
			final Property property = (Property) theEObject;
			T result = caseProperty(property);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.VARIABLE: {
			final Variable variable = (Variable) theEObject;
			T result = caseVariable(variable);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.DIAGRAM: {
			final Diagram diagram = (Diagram) theEObject;
			T result = caseDiagram(diagram);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.CLASS_DIAGRAM: {
			final ClassDiagram classDiagram = (ClassDiagram) theEObject;
			// Both diagram kinds fall back to caseDiagram before defaultCase.
			T result = caseClassDiagram(classDiagram);
			if (result == null) {
				result = caseDiagram(classDiagram);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.OBJECT_DIAGRAM: {
			final ObjectDiagram objectDiagram = (ObjectDiagram) theEObject;
			T result = caseObjectDiagram(objectDiagram);
			if (result == null) {
				result = caseDiagram(objectDiagram);
			}
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.EOBJECT_TO_POINT_MAP_ENTRY: {
			// The map entry classes are handed on as Map.Entry. The type arguments are not checked
			// at run time, which is why the method suppresses unchecked warnings.
			final Map.Entry<EObject, Point> eObjectToPointMapEntry = (Map.Entry<EObject, Point>) theEObject;
			T result = caseEObjectToPointMapEntry(eObjectToPointMapEntry);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		case EMTPackage.EREFERENCE_TO_BENDPOINT_MAP_ENTRY: {
			final Map.Entry<EReference, EList<AbsoluteBendpoint>> eReferenceToBendpointMapEntry = (Map.Entry<EReference, EList<AbsoluteBendpoint>>) theEObject;
			T result = caseEReferenceToBendpointMapEntry(eReferenceToBendpointMapEntry);
			if (result == null) {
				result = defaultCase(theEObject);
			}
			return result;
		}
		default:
			// Any other classifier ID of the package goes straight to defaultCase.
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transformation</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseTransformation(final Transformation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rule</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseRule(final Rule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>InputObject</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseInputObject(final InputObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ObjectStructure</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseObjectStructure(final ObjectStructure object) {
		// This is also reached from StartStructure, LHS, RHS and NAC when their own case returns
		// null, so an override here covers all five.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>StartStructure</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseStartStructure(final StartStructure object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LHS</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseLHS(final LHS object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>RHS</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseRHS(final RHS object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>NAC</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseNAC(final NAC object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseMapping(final Mapping object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Property</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseProperty(final Property object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Variable</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseVariable(final Variable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Diagram</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseDiagram(final Diagram object) {
		// This is also reached from ClassDiagram and ObjectDiagram when their own case returns
		// null.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ClassDiagram</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseClassDiagram(final ClassDiagram object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ObjectDiagram</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseObjectDiagram(final ObjectDiagram object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObjectToPointMapEntry</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseEObjectToPointMapEntry(final Map.Entry<EObject, Point> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EReferenceToBendpointMapEntry</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 */
	public T caseEReferenceToBendpointMapEntry(final Map.Entry<EReference, EList<AbsoluteBendpoint>> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>', the
	 * last case anyway. This implementation returns null.
	 */
	@Override
	public T defaultCase(final EObject object) {
		// Every object no case claimed ends here. A non-null result here becomes the result for
		// all of them.
		return null;
	}

} // EMTSwitch
