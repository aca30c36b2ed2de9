/*
 * Pairs a rule Variable with the attributes bound to it and records whether any of those
 * attributes belongs to an LHS symbol. getAtts(int) selects the attributes for one rule side. It
 * orders LHS attributes by the rule's symbol order and, for a NAC, adds an LHS attribute as a
 * reference when the NAC supplies none owned by an LHS symbol.
 */
package de.velsarex.emt.generator.data;

import de.velsarex.emt.common.util.TypeConverter;
import de.velsarex.emt.model.Variable;

import java.util.Vector;

public class VariableData
{
    private Variable var;
    private RuleData rule;
    private boolean isLHS;
    private Vector<AttributeData> atts;

    public VariableData(Variable var, RuleData rule)
    {
	atts=new Vector<AttributeData>(0);
	this.var=var;
	this.rule=rule;
	isLHS=false;
    }

    /**
     * isLHS only ever turns true: once an attribute of an LHS symbol is added, it stays set.
     */
    protected void addAttribute(AttributeData att)
    {
	atts.add(att);
	if (att.getOwner().isLHS())
	{
	    isLHS=true;
	}
    }

    public boolean isInput()
    {
	return var.isInput();
    }

    public boolean isLHS()
    {
	return isLHS;
    }

    public String getName()
    {
	return var.getName();
    }

    /**
     * Capitalises the first letter, e.g. count becomes Count; an empty name would fail in
     * substring.
     */
    public String getUpName()
    {
	String result=var.getName();
	result=result.substring(0, 1).toUpperCase().concat(result.substring(1));
	return result;
    }

    public String getType()
    {
	return var.getType().getName();
    }

    public String getJavaType()
    {
	return TypeConverter.toJavaClass(var.getType().getName());
    }

    public RuleData getRule()
    {
	return rule;
    }

    /**
     * Returns all attribute which are linked to this Variable
     */
    public Vector<AttributeData> getAtts()
    {
	return atts;
    }

    /**
     * Returns all attributes which are => side (=-1 for LHS)
     */
    public Vector<AttributeData> getAtts(int side)
    {
	Vector<AttributeData> result=new Vector<AttributeData>();

	AttributeData lhsAtt=null; // will be used to store a reference to the LHS attribute 
	                           // (setting for variables which are also LHS, and help necessary
	                           // for EnumTypes)
	boolean hasLHS=false;
	
	// Only the first LHS attribute is kept in lhsAtt, while for side below 0 every LHS attribute
	// goes into the result.
	for (int i=0; i<atts.size(); i++)
	{
	    AttributeData current=atts.get(i);
	    if (current.isLHS()&&lhsAtt==null)
	    {
		lhsAtt=current;
	    }
	    
	    if (current.isLHS()&&side<0)
	    {
		result.add(current);
	    }
	    
	    if (current.isNAC(side)&&side>=0)
	    {
		result.add(current);
		if (current.getOwner().isLHS())
		{
		    hasLHS=true;
		}
	    }
	}
	
	// With more than two LHS attributes, they are regrouped by owner in the order sortSymbols
	// returns; with two or fewer, the collection order stands.
	if (side<0 && result.size()>2)
	{
	    // sort attributes
	    Vector<SymbolData> lhsSym= new Vector<SymbolData>();
	    for (int i=0; i<result.size(); i++)
	    {
		lhsSym.add(result.get(i).getOwner());
	    }
	    Vector<SymbolData> sortSym=rule.sortSymbols(lhsSym);
	    Vector<AttributeData> sortResult=new Vector<AttributeData>();
	    for (int i=0; i<sortSym.size(); i++)
	    {
		SymbolData sym=sortSym.get(i);
		for (int j=0; j<result.size(); j++)
		{
		    if (result.get(j).getOwner().equals(sym))
		    {
			sortResult.add(result.get(j));
		    }
		}
	    }
	    return sortResult;
	}
	
	// add reference symbol for EnumTypes in dictionary
	if (side>=0&&lhsAtt!=null&&hasLHS==false)
	{
	    result.add(lhsAtt);
	}
	return result;
    }
}
