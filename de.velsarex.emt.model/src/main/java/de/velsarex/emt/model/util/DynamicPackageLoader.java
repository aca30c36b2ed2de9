/*
 * Replaces the objects of every object diagram in a transformation with copies built from the
 * transformation's own package list, matched by namespace URI. The public replaceObjects() walks
 * the diagrams and passes each ObjectDiagram to the private overload. That overload first copies
 * every object and its set, changeable attributes, keeping old-to-new pairs in one map. Only if
 * some object was rebuilt from a different package does it go on to rewire rule properties,
 * references, diagram positions and rule mappings, and finally put the copies into the structure's
 * lists.
 */
package de.velsarex.emt.model.util;

import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.HashMap;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public class DynamicPackageLoader
{

	/**
	 * Supplies both the diagrams to rewrite and the packages that findPackage searches.
	 */
	private Transformation	transformation;

	/**
	 * Package-private, so only code in this package can create a loader.
	 */
	DynamicPackageLoader(Transformation transformation)
	{
		this.transformation = transformation;
	}

	public void replaceObjects()
	{
		for (int i = 0; i < transformation.getDiagrams().size(); i++)
		{
			Diagram diagram = transformation.getDiagrams().get(i);
			if (diagram instanceof ObjectDiagram)
			{
				replaceObjects((ObjectDiagram) diagram);
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void replaceObjects(ObjectDiagram diagram)
	{
		ObjectStructure structure = diagram.getObjectStructure();
		Rule rule = EUtils.getRule(structure);
		HashMap<EObject, EObject> newObjects = new HashMap<EObject, EObject>();
		// Set once any object is rebuilt from a different package; if it stays false, the copies
		// are dropped and the diagram is left unchanged.
		boolean replaced = false;

		/** create the new objects for the EMT representation of ecore **/
		for (int i = 0; i < structure.getAllObjects().size(); i++)
		{
			EObject object = structure.getAllObjects().get(i);
			EPackage epackage = object.eClass().getEPackage();
			EPackage dynamicPackage = findPackage(epackage.getNsURI());

			// Objects whose package differs from the registered package with the same nsURI are
			// rebuilt from that registered package's class of the same name. Objects of a package
			// with no registered nsURI are copied in their own package.
			if (dynamicPackage != null && dynamicPackage != epackage)
			{
				// The class is found by name, so the registered package must define a class with
				// the same name as the object's class.
				EClass dynamicClass = (EClass) dynamicPackage.getEClassifier(object.eClass().getName());
				EObject dynamicObject = dynamicPackage.getEFactoryInstance().create(dynamicClass);
				newObjects.put(object, dynamicObject);
				replaced = true;
			}
			else
			{
				EObject newObject = object.eClass().getEPackage().getEFactoryInstance().create(object.eClass());
				newObjects.put(object, newObject);
			}

			for (int j = 0; j < object.eClass().getEAllAttributes().size(); j++)
			{
				EAttribute attr = object.eClass().getEAllAttributes().get(j);
				// The attribute is looked up by name in the new object's class.
				EAttribute newAttr = (EAttribute) newObjects.get(object).eClass().getEStructuralFeature(attr.getName());
				// Unset or unchangeable attributes are skipped, so the copy keeps its own defaults
				// for them.
				if (object.eIsSet(attr) && newAttr.isChangeable())
				{
					Object value = object.eGet(attr);
					// An enum value is taken over by the name of its literal, as the new enum's value.
					if (newAttr.getEType() instanceof EEnum)
					{
						// A literal named, say, "A" in the old enum becomes the instance of the
						// literal "A" in the new attribute's enum type.
						value = ((EEnum) newAttr.getEType()).getEEnumLiteral(((Enumerator) value).getName()).getInstance();
					}
					newObjects.get(object).eSet(newAttr, value);
				}
			}

		}

		if (!replaced) return;

		/** for the generate EMT representation of ecore, set the references **/
		// The start structure belongs to no rule, so it has no properties and no mappings.
		for (int j = 0; rule != null && j < rule.getProperties().size(); j++)
		{
			Property property = rule.getProperties().get(j);
			// Only properties whose object lies in this structure are moved; the feature is then
			// found by name on the new class.
			if (structure.getAllObjects().contains(property.getObject()))
			{
				EObject newObject = newObjects.get(property.getObject());
				property.setObject(newObject);
				String featureName = property.getFeature().getName();
				property.setFeature(newObject.eClass().getEStructuralFeature(featureName));
			}
		}
		for (int index = 0; index < structure.getAllObjects().size(); index++)
		{
			EObject object = structure.getAllObjects().get(index);
			for (int j = 0; j < object.eClass().getEAllReferences().size(); j++)
			{
				EReference ref = object.eClass().getEAllReferences().get(j);

				EReference newRef = (EReference) newObjects.get(object).eClass().getEStructuralFeature(ref.getName());
				if (object.eIsSet(ref))
				{
					// The new reference is made changeable so the eSet calls below can write it.
					newRef.setChangeable(true);
					if (object.eGet(ref) instanceof EList<?>)
					{
						EObject newObject = newObjects.get(object);
						if (!(newObject.eGet(newRef) instanceof EList<?>))
						{
							newObject.eSet(newRef, new BasicEList<EObject>());
						}
						EList<EObject> targetList = (EList<EObject>) object.eGet(ref);
						for (int k = 0; k < targetList.size(); k++)
						{
							// Targets outside this structure have no copy and are left out of the
							// new list.
							if (structure.getAllObjects().contains(targetList.get(k)))
							{
								EObject newTarget = newObjects.get(targetList.get(k));
								((EList<EObject>) newObject.eGet(newRef)).add(newTarget);
							}
						}
					}
					else
					{
						EObject target = (EObject) object.eGet(ref);
						if (structure.getAllObjects().contains(target))
						{
							EObject newTarget = newObjects.get(target);
							newObjects.get(object).eSet(newRef, newTarget);
						}
					}
				}
			}
		}

		/** set the positions in the diagram **/
		for (int index = 0; index < structure.getAllObjects().size(); index++)
		{
			EObject object = structure.getAllObjects().get(index);
			// The old position is read before its key is removed, so the copy takes over the same
			// point.
			diagram.getPositions().put(newObjects.get(object), diagram.getPositions().get(object));
			diagram.getPositions().removeKey(object);
		}

		for (int index = 0; rule != null && index < rule.getMappings().size(); index++)
		{
			Mapping mapping = rule.getMappings().get(index);

			// Mapping ends that are not objects of this structure are kept as they are.
			if (newObjects.containsKey(mapping.getOrigin()))
			{
				mapping.setOrigin(newObjects.get(mapping.getOrigin()));
			}
			if (newObjects.containsKey(mapping.getImage()))
			{
				mapping.setImage(newObjects.get(mapping.getImage()));
			}
		}

		/**
		 * for the generate EMT representation of ecore, set the object in the
		 * ObjectStructure
		 **/
		for (int index = 0; index < structure.getAllObjects().size(); index++)
		{
			EObject object = structure.getAllObjects().get(index);
			// The lists are rewritten in place by index, so order is kept; this must come after
			// the loops above, which still look up the old objects in these lists.
			structure.getAllObjects().set(index, newObjects.get(object));
		}
		for (int index = 0; index < structure.getObjects().size(); index++)
		{
			EObject object = structure.getObjects().get(index);
			structure.getObjects().set(index, newObjects.get(object));
		}
		// Input objects of a left-hand side are pointed at the copies as well.
		if (structure instanceof LHS)
		{
			LHS lhs = (LHS) structure;
			EList<InputObject> inputobjects = lhs.getInputObjects();
			for (int index = 0; index < inputobjects.size(); index++)
			{
				InputObject iobj = inputobjects.get(index);
				iobj.setObject(newObjects.get(iobj.getObject()));
			}
		}

	}

	private EPackage findPackage(String nsURI)
	{
		for (int i = 0; i < transformation.getPackages().size(); i++)
		{
			EPackage epackage = transformation.getPackages().get(i);
			// The first listed package with an equal nsURI wins; null means no package matched.
			if (epackage.getNsURI().equals(nsURI)) return epackage;
		}
		return null;
	}
}
