/*
 * Collects, for one object of a rule, how each of its mapped images differs from it. Values of
 * features changed in the RHS go to one map, and values changed in a NAC go to a map kept at that
 * NAC's position. The constructor walks the rule's mappings and finds which structure holds each
 * image. It then compares the features of origin and image and files the values that differ.
 */
package de.velsarex.emt.generator.data;

import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EObjectData {
	
	 /**
	  * The origin object whose mappings are examined; mappings are matched to it by identity.
	  */
	 EObject eObject;
	
	 HashMap<EStructuralFeature, Object> rhsChanges = new HashMap<EStructuralFeature, Object>();
	
	 /**
	  * Holds exactly one map per NAC of the rule, at the same positions as in rule.getNAC(), so a
	  * NAC index can be used on it directly.
	  */
	 Vector<HashMap<EStructuralFeature, Object>> nacChanges = new Vector<HashMap<EStructuralFeature, Object>>();
	
	EObjectData (Rule rule, EObject eObject){
		
		this.eObject = eObject;
		
		// one change set per NAC, in the order of rule.getNAC()
		for (int i = 0; i < rule.getNAC().size(); i++)
			this.nacChanges.add(new HashMap<EStructuralFeature, Object>());
		
		//get objects ownership (LHS, RHS or NAC?)
		
		for (Iterator iter = rule.getMappings().iterator() ; iter.hasNext();){
			
			Mapping mapping = (Mapping) iter.next();
							
				if (mapping.getOrigin() == eObject) {
						
					EObject image = mapping.getImage();
					
					ObjectStructure owner = getOwner(rule, image);
					
					Vector<EStructuralFeature> differences = getDifferences (eObject, image);
										
					//rhs
					
					for (int i = 0; i < differences.size(); i++){
						
						EStructuralFeature feature = differences.get(i);
						// Only images in the RHS change the RHS; NAC images are kept per NAC below.
						if (owner == rule.getRHS())
							this.rhsChanges.put(feature, image.eGet(feature));
					}
					
									
					if (owner == rule.getRHS()) {
					
						for (int i = 0; i < differences.size(); i++){
							
							EStructuralFeature feature = differences.get(i);
							this.rhsChanges.put(feature, image.eGet(feature));
						}
						
						
					}
					//nac
					else { 
						// The NAC's position selects its change map; when several mappings store
						// the same feature for one NAC, the later value overwrites the earlier.
						int index = this.getNacIndex(rule, owner);
						
						
						for (int i = 0; i < differences.size(); i++){
							
							EStructuralFeature feature = differences.get(i);
							this.nacChanges.get(index).put(feature, image.eGet(feature));
							
						}
						
						
						
					}
					
					
				}	
		}
		
	
		
	}

	
	private ObjectStructure getOwner(Rule rule, EObject eObject) {
		
		// Structures are searched in the order LHS, RHS, then NACs, and compared by identity; the
		// first hit wins, and null means the object is in none of them.
		for (Iterator iterator = rule.getLHS().getAllObjects().iterator(); iterator.hasNext() ;){
			if (eObject == (EObject) iterator.next())
				return rule.getLHS();
		}
		for (Iterator iterator = rule.getRHS().getAllObjects().iterator(); iterator.hasNext() ;){
			if (eObject == (EObject) iterator.next())
				return rule.getRHS();
		}
		for (Iterator iterator = rule.getNAC().iterator(); iterator.hasNext() ;){
			ObjectStructure nac = (ObjectStructure) iterator.next();
			for (Iterator iterator2 = nac.getAllObjects().iterator(); iterator2.hasNext() ;){
			if (eObject == (EObject) iterator2.next())
				return nac;
			}
		}
		return null;
	}
	
	private int getNacIndex (Rule rule, ObjectStructure nac){
		
		int index = 0;
		
		// Counts positions in rule.getNAC() and returns -1 when the structure is not one of the
		// NACs.
		for (Iterator iterator = rule.getNAC().iterator(); iterator.hasNext() ; index++){
			
			if ((ObjectStructure) iterator.next() == nac)
				return index;
		}
		return -1;
	}
	
	private Vector<EStructuralFeature> getDifferences (EObject origin, EObject image) {
		
		Vector<EStructuralFeature> differences = new Vector<EStructuralFeature>();
				
		// Objects of different classes yield no differences at all.
		if (origin.eClass() == image.eClass()){
			
			EClass eClass = origin.eClass();
								
			// getEStructuralFeatures lists only the features the class itself declares, not
			// inherited ones.
			for (Iterator iterator = eClass.getEStructuralFeatures().iterator(); iterator.hasNext() ; ){
														
				EStructuralFeature feature = (EStructuralFeature) iterator.next();
								
				Object value = origin.eGet(feature);
				
				// Null-safe comparison: a null origin value counts as different only if the image
				// value is non-null, and otherwise equals decides, so null against "x" is a
				// difference.
				if (value == null ? image.eGet(feature) != null : ! value.equals(image.eGet(feature)))
								differences.add(feature);
											
			}
		}

		return differences;	
	}
}
