/*
 * Hands out one Generalization per pair of general and specific EClass, so asking twice for the
 * same pair returns the same object. A static map groups created objects by their general class;
 * getInstance finds or creates that group, searches it, and only then builds and stores a new
 * pair.
 */
package de.velsarex.emt.gui.models;

import java.util.HashMap;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class Generalization extends EObjectImpl {

	private EClass specific;

	private EClass general;
	
	private static HashMap<EClass,EList> genSets = new HashMap<EClass,EList>(); 

	private Generalization(EClass general, EClass specific) {
		this.general = general;
		this.specific = specific;
	}

	public EClass getGeneral() {
		return this.general;
	}

	public EClass getSpecific() {
		return this.specific;
	}

	public static Generalization getInstance(EClass general, EClass specific) {
		EList generalizations = genSets.get(general);
		if(generalizations == null) {
			generalizations = new BasicEList();
			genSets.put(general, generalizations);
		}
			
		// Within one group the general class always matches the map key, so in practice the
		// specific class decides the match.
		for (int i = 0; i < generalizations.size(); i++) {			
			Generalization gen = (Generalization)generalizations.get(i);
			if(gen.getGeneral().equals(general) && gen.getSpecific().equals(specific))
				return gen;
		}
		
		Generalization gen = new Generalization(general,specific);
		generalizations.add(gen);
		return gen;
	}

}
