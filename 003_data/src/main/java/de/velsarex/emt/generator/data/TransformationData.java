package de.velsarex.emt.generator.data;

import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wraps a Transformation for code generation, holding one RuleData per rule in the
 * transformation's own order.
 */
public class TransformationData {
	
	private Transformation transformation;
	private Vector<RuleData> rules;
	
	/**
	 * Cursor for getRule(); starts at 0 and is never range-checked, so getRule() throws once it
	 * passes getRuleCount() - 1.
	 */
	private int ruleIndex;
	
	private String pack;
	private String model;
	
	public TransformationData(Transformation t) {
		super();
		transformation = t;
		initRules();
	}
	
	public String getPackageName() {
		return pack;
	}
	
	public void setPackageName(String p) {
		pack = p;
	}
	
	public String getModelName() {
		return model;
	}
	
	public void setModelName(String m) {
		model = m;
	}
	
	public String getPluginName() {
		return new String("TestPlugin");
	}
	
	/**
	 * Linear search returning the first rule whose name matches, or null when none does.
	 */
	public RuleData getRuleByName(String name) {
		Iterator it = rules.iterator();
		RuleData rd;
		
		while(it.hasNext()) {
			rd = (RuleData)it.next();
			
			if(rd.getName().equals(name))
				return rd;
		}
		
		return null;
	}
	
	public RuleData getRuleByIndex(int index) {
		return rules.get(index);
	}
	
	protected void initRules() {
		rules = new Vector<RuleData>();
		
		Iterator it = transformation.getRules().iterator();
		while(it.hasNext()) {
			Rule r = (Rule)it.next();
			rules.add(new RuleData(r));
		}
	}

	public int getRuleIndex() {
		return ruleIndex;
	}

	public void setRuleIndex(int ruleIndex) {
		this.ruleIndex = ruleIndex;
	}

	public RuleData getRule() {
		return rules.get(ruleIndex);
	}

	public int getRuleCount() {
		return rules.size();
	}

	/**
	 * Returns 0 when there are no rules or every layer is negative.
	 */
	public int getMaxLayer() {
		int value = (int)0;
		
		for(int i=0; i<rules.size(); i++) {
			if(rules.get(i).getLayer() > value)
				value = rules.get(i).getLayer();
		}
		
		return value; 
	}
	
	/**
	 * Rules of exactly this layer in their original order; an empty vector if none, never null.
	 */
	public Vector<RuleData> getLayerRule(int index) {
		Vector<RuleData> value = new Vector<RuleData>();
		
		for(int i=0; i<rules.size(); i++) {
			if(rules.get(i).getLayer() == index) 
				value.add(rules.get(i));
		}
		
		return value; 
	}
	
	/**
	 * Index counts within the layer, so (2, 0) is the first rule of layer 2, not rules.get(0).
	 */
	public RuleData getLayerRule(int layer, int index) {
		Vector<RuleData> rl = getLayerRule(layer);
		return rl.get(index);
	}
	
	public Transformation getTransformation() {
		return transformation;
	}
	
}
