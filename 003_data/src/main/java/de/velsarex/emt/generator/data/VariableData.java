package de.velsarex.emt.generator.data;

import de.velsarex.emt.common.util.TypeConverter;
import de.velsarex.emt.model.Variable;

import java.util.Vector;

public class VariableData {
	
	private Variable var;
	private RuleData rule;
	private Vector<AttributeData> atts;
	
	public VariableData(Variable v, RuleData r) {
		super();
		atts = new Vector<AttributeData>(0);
		var = v;
		rule = r;
	}
	
	protected void addAttribute(AttributeData a) {
		atts.add(a);
	}
	
	public boolean isInput() {
		return var.isInput();
	}
	
	public String getName() {
		return var.getName();
	}
	
	/**
	 * Capitalises only the first character, e.g. "count" becomes "Count"; an empty name throws.
	 */
	public String getUpName() {
		String h = var.getName();
		h = h.substring(0,1).toUpperCase().concat(h.substring(1));
		
		return h;
	}
	
	public String getType() {
		return var.getType().getName();
	}
	
	public String getJavaType() {
		return TypeConverter.toJavaClass(var.getType().getName());
	}
	
	public RuleData getRule() {
		return rule;
	}
	
	public Vector<AttributeData> getAtts() {
		return atts;
	}
	
	// n < 0: LHS attributes (sorted by owner symbol if more than two);
	// n >= 0: attributes of NAC n, plus the first LHS attribute if none of them has an LHS owner
	public Vector<AttributeData> getAtts(int n) {
		Vector<AttributeData> value = new Vector<AttributeData>();
		AttributeData first = null;
		boolean lhs = false;
		
		// Records the first LHS attribute whatever n is, so it can be appended to a NAC result
		// later.
		for(int i=0; i<atts.size(); i++) {
			AttributeData ad = atts.get(i);
			if(ad.isLHS() && first == null) {
				first = ad;
			}
			
			if(ad.isLHS() && n < 0) {
				value.add(ad);
			}
			
			if(ad.isNAC(n) && n >= 0) {
				value.add(ad);
				
				if(ad.getOwner().isLHS())
					lhs = true;
			}
		}
		
		// Sorting applies only with more than two LHS attributes; two or fewer keep insertion
		// order.
		if(n < 0 && value.size() > 2) {
			Vector<SymbolData> lhsSym = new Vector<SymbolData>();
			
			for(int i=0; i<value.size(); i++)
				lhsSym.add(value.get(i).getOwner());
			
			Vector<SymbolData> sortSym = rule.sortSymbols(lhsSym);
			Vector<AttributeData> result = new Vector<AttributeData>();
			
			// An attribute whose owner is missing from sortSym is dropped, and one that appears
			// twice in sortSym is added twice.
			for(int i=0; i<sortSym.size(); i++) {
				SymbolData sd = sortSym.get(i);
				for(int j=0; j<value.size(); j++) {
					if(value.get(j).getOwner().equals(sd)) {
						result.add(value.get(j));
					}
				}
			}
			
			return result;
		}
		
		// Appends the first LHS attribute only when no NAC attribute already has an LHS owner.
		if(n >= 0 && first != null && !lhs)
			value.add(first);
		
		return value;
	}
	
}
