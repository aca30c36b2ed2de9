/*
 * Wraps a Transformation for code generation: the constructor builds one RuleData per rule in the
 * transformation's order and collects the namespace URI of each of its packages. A cursor set
 * through setRuleIndex selects the rule returned by getRule, and rules can also be fetched by
 * name, by position or by layer. Package, model and gen-model settings are supplied afterwards
 * through the setters.
 */
package de.velsarex.emt.generator.data;

import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.ecore.EPackage;

public class TransformationData
{
    private Transformation transformation;
    private GenModelData genModelData;
    private Vector<RuleData> rules;
    /**
     * Cursor for getRule. It starts at 0, so getRule returns the first rule until setRuleIndex is
     * called, and fails on a transformation without rules.
     */
    private int ruleIndex;
    private String pack;
    private String model;
    private Vector <String> modelURI;

    public TransformationData(Transformation transformation)
    {
	this.transformation=transformation;
	modelURI=new Vector<String>();
	initRules();
	for(EPackage epackage:transformation.getPackages())
	{
	    modelURI.add(epackage.getNsURI());
	}
    }

    public Transformation getTransformation()
    {
	return transformation;
    }

    public String getPackageName()
    {
	return pack;
    }

    public void setPackageName(String pack)
    {
	this.pack=pack;
    }

    public String getModelName()
    {
	return model;
    }

    public void setModelName(String model)
    {
	this.model=model;
    }

    public String getPluginName()
    {
	return new String("TestPlugin");
    }

    /**
     * Linear search returning the first rule with the given name, or null when none matches.
     */
    public RuleData getRuleByName(String name)
    {
	Iterator iterator = rules.iterator();
	while(iterator.hasNext())
	{
	    RuleData current= (RuleData) iterator.next();
	    if(current.getName().equals(name))
	    {
		return current;
	    }
	}
	return null;
    }

    public RuleData getRuleByIndex(int index)
    {
	return rules.get(index);
    }

    protected void initRules()
    {
	rules=new Vector<RuleData>();
	Iterator iterator=(transformation.getRules()).iterator();
	while(iterator.hasNext())
	{
	    Rule current=(Rule)iterator.next();
	    rules.add(new RuleData(current));
	}
    }

    public int getRuleIndex()
    {
	return ruleIndex;
    }

    public void setRuleIndex(int index)
    {
	ruleIndex=index;
    }

    public RuleData getRule()
    {
	return rules.get(ruleIndex);
    }

    public int getRuleCount()
    {
	return rules.size();
    }

    /**
     * Starts from 0, so an empty rule list or rules with only negative layers yield 0.
     */
    public int getMaxLayer()
    {
	int value=0;
	for (int i=0; i<rules.size(); i++)
	{
	    if (rules.get(i).getLayer()>value)
	    {
		value=rules.get(i).getLayer();
	    }
	}
	return value;
    }

    /**
     * Keeps the rules of one layer in their original order; the list is rebuilt on each call.
     */
    public Vector<RuleData> getLayerRule(int layer)
    {
	Vector<RuleData> value=new Vector<RuleData>();
	for (int i=0; i<rules.size(); i++)
	{
	    if (rules.get(i).getLayer()==layer)
	    {
		value.add(rules.get(i));
	    }
	}
	return value;
    }

    /**
     * The index counts within the given layer, not within all rules.
     */
    public RuleData getLayerRule(int layer, int index)
    {
	return getLayerRule(layer).get(index);
    }

    public Vector<String> getModelURI()
    {
	return modelURI;
    }

    public void setModelURI(Vector<String> modelURI)
    {
	this.modelURI = modelURI;
    }

    public GenModelData getGenModelData()
    {
	return genModelData;
    }

    public void setGenModelData(GenModelData genModelData)
    {
	// Also handed to every RuleData, so all rules built in the constructor share the same
	// gen-model data.
	this.genModelData = genModelData;
	for (RuleData rule: rules)
	{
	    rule.setGenModelData(this.genModelData);
	}
    }
}
