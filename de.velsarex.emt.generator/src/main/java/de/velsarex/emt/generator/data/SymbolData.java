/*
 * Collects everything the generator knows about one rule symbol: the EObject it came from, further
 * EObjects mapped onto it (its images), the rule sides it appears on, and the links and attributes
 * attached to it. The constructor and addImage take a side code: -1 for the RHS, -2 for the LHS,
 * and 0 or more for a NAC index. Both call initLinks, which turns each set reference into a
 * LinkData registered both here and with the owning RuleData. Links pointing at the symbol arrive
 * through addIncoming and attributes through addAttribute, and the side-filtered getters then
 * split them per rule side for code generation.
 */
package de.velsarex.emt.generator.data;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class SymbolData
{
    private EObject symbol;
    /**
     * Further EObjects mapped onto this symbol; addImage inserts an RHS image at position 0, which
     * getRHSObject relies on, while NAC images are appended.
     */
    private Vector<EObject> images;
    private RuleData rule;
    private String variableName;
    private String packageName;
    private boolean lhs;
    private boolean rhs;
    /**
     * Per NAC index, the class name of the object representing this symbol in that NAC, or null
     * when the symbol takes no part in it; sized by the rule's NAC count.
     */
    private String[] nacTypes;
    private Vector<LinkData> outgoing;
    private Vector<LinkData> incoming;
    private Vector<AttributeData> attributes;

    public SymbolData(EObject symbol, RuleData rule, int i)
    {
	images=new Vector<EObject>();
	outgoing=new Vector<LinkData>();
	incoming=new Vector<LinkData>();
	lhs=false;
	rhs=false;
	attributes=new Vector<AttributeData>();
	nacTypes=new String[rule.getNACCount()];

	this.symbol=symbol;
	this.rule=rule;
	lhs=false;
	this.packageName=symbol.eClass().getEPackage().getName();

	// Side code i: -1 marks an RHS object, -2 an LHS object, and 0 and above the index of a NAC.
	if (i==-1)
	{
	    rhs=true;
	}
	if (i==-2)
	{
	    lhs=true;
	}
	if (i>=0)
	{
	    nacTypes[i]=symbol.eClass().getName();
	}

	// initialize outgoing and incoming links
	initLinks(symbol, i);
    }

    /**
     * Builds the variable name from the class name and the counter: for class Place and counter 3,
     * a new object gets newPlace3 and an existing one place3. Must run before getVariableName or
     * getUpVariableName.
     */
    public void createVariableName(int counter, boolean isNew)
    {
	if (isNew)
	{
	    variableName=new String("new"+symbol.eClass().getName()+counter);
	}
	else
	{
	    variableName=new String(symbol.eClass().getName().toLowerCase()+counter);
	}
    }

    /**
     * Returns all attributes which are not contained in the LHS (including the ID attribute
     * for NACs and RHS)
     */
    private EList getRHSAttributes(EObject origin, EObject image)
    {
	EList result=image.eClass().getEAllAttributes();
	if (origin.eClass()==image.eClass())
	{
	    for (int i=result.size()-1; i>=0; i--)
	    {
		EAttribute att=(EAttribute)result.get(i);
		if (origin.eGet(att).equals(image.eGet(att)))
		{
		    result.remove(att);
		}
	    }
	    return result;
	}
	return result;
    }

    protected void addAttribute(AttributeData att)
    {
	attributes.add(att);
    }

    /**
     * Walks every reference of the object's class that is set; a many-valued reference yields one
     * LinkData per element and a single-valued one yields one, each tagged with the side code i.
     * Every link goes into this symbol's outgoing list and into the rule, so calling this twice
     * for the same object registers the links twice.
     */
    protected void initLinks(EObject sym, int i)
    {
	EList refs=sym.eClass().getEAllReferences();
	for (int j=0; j<refs.size(); j++)
	{
	    EReference current=(EReference)refs.get(j);
	    if (sym.eIsSet(current))
	    {
		if (current.isMany())
		{
		    EList list=(EList)sym.eGet(current);
		    for (int a=0; a<list.size(); a++)
		    {
			// created outgoing LinkData entry
			EObject target=(EObject)list.get(a);
			LinkData currentData=new LinkData(current, this, rule, target, i);
			outgoing.add(currentData);
			rule.addLink(currentData);
		    }
		}
		else
		{
		    // created outgoing LinkData entry
		    LinkData currentData=new LinkData(current, this, rule, (EObject)sym.eGet(current), i);
		    outgoing.add(currentData);
		    rule.addLink(currentData);
		}

	    }
	}
    }

    protected void addIncoming(LinkData link)
    {
	incoming.add(link);
    }

    protected void removeOutgoing(LinkData link)
    {
	outgoing.remove(link);
    }

    /**
     * Any i other than -1 is used directly as a NAC index into nacTypes, so it must lie between 0
     * and the rule's NAC count minus one.
     */
    protected void addImage(EObject data, int i)
    {
	if (i==-1)
	{
	    // Put at the front so getRHSObject finds it at index 0.
	    images.add(0,data);
	    rhs=true;
	}
	else
	{
	    // created mapping entry
	    images.add(data);
	    nacTypes[i]=data.eClass().getName();
	}

	// initialize outgoing and incoming links
	initLinks(data, i);
    }

    /**
     * Only the symbol itself is checked; images are never considered for the LHS.
     */
    protected EObject getLHSObject()
    {
	if (rule.isLHSObject(symbol))
	{
	    return symbol;
	}
	else
	{
	    return null;
	}
    }

    /**
     * Checks the symbol first and then the images in insertion order, returning the first object
     * the rule places in NAC i, or null.
     */
    protected EObject getNACObject(int i)
    {
	if (rule.isNACObject(symbol,i))
	{
	    return symbol;
	}
	else
	{
	    for (int j=0; j<images.size(); j++)
	    {
		if (rule.isNACObject(images.get(j),i))
		{
		    return images.get(j);
		}
	    }
	    return null;
	}
    }

    protected EObject getRHSObject()
    {
	if (rule.isRHSObject(symbol))
	{
	    return symbol;
	}
	else
	{
	    if (images.size()>0)
	    {
		if (rule.isRHSObject(images.get(0)))
		{
		    return images.get(0);
		}
	    }
	}
	return null;
    }

    public int getIndex()
    {
	return rule.getSymbolIndex(symbol);
    }

    public String getType()
    {
	return symbol.eClass().getName();
    }

    public String getNACType(int i)
    {
	return nacTypes[i];
    }

    public String getVariableName()
    {
	return variableName;
    }

    /**
     * Capitalises the first character, so place3 becomes Place3; an unset or empty name fails
     * here.
     */
    public String getUpVariableName()
    {
	String result=variableName;
	result=result.substring(0, 1).toUpperCase().concat(result.substring(1));
	return result;
    }

    public Vector<LinkData> getOutgoing()
    {
	return outgoing;
    }

    public Vector<LinkData> getIncoming()
    {
	return incoming;
    }

    /**
     * The side argument is l for the LHS and r for the RHS, and is otherwise parsed as a NAC
     * index, e.g. 0 selects links of the first NAC; a string that is not a number throws
     * NumberFormatException.
     */
    public Vector<LinkData> getIncoming(String side)
    {
	Vector<LinkData> result=new Vector<LinkData>();
	Iterator it=incoming.iterator();
	while (it.hasNext())
	{
	    LinkData data=(LinkData)it.next();
	    if (side.equals("l"))
	    {
		if (data.isLHS())
		{
		    result.add(data);
		}
	    }
	    else
		if (side.equals("r"))
		{
		    if (data.isRHS())
		    {
			result.add(data);
		    }
		}
		else
		{
		    if (data.isNAC(Integer.parseInt(side)))
		    {
			result.add(data);
		    }
		}
	}
	return result;
    }

    /**
     * Same side selection as getIncoming(String), applied to the outgoing links.
     */
    public Vector<LinkData> getOutgoing(String side)
    {
	Vector<LinkData> result=new Vector<LinkData>();
	Iterator it=outgoing.iterator();
	while (it.hasNext())
	{
	    LinkData data=(LinkData)it.next();
	    if (side.equals("l"))
	    {
		if (data.isLHS())
		{
		    result.add(data);
		}
	    }
	    else
		if (side.equals("r"))
		{
		    if (data.isRHS())
		    {
			result.add(data);
		    }
		}
		else
		{
		    if (data.isNAC(Integer.parseInt(side)))
		    {
			result.add(data);
		    }
		}
	}
	return result;
    }

    public boolean isConsistent()
    {
	// Symbols on the LHS are accepted without further checks.
	if (isLHS())
	{
	    return true;
	}

	// symbol has containment parent
	Vector<LinkData> incoming=getIncoming("r");
	for (int i=0; i<incoming.size(); i++)
	{
	    if (incoming.get(i).isContainment())
	    {
		return true;
	    }
	}

	// Otherwise, scan every class in the symbol's package that neither extends nor is extended by
	// the symbol's class. If such a class itself declares (not by inheritance) a containment typed
	// with this class or one of its supertypes, the symbol could have a container but none is
	// given, and false is returned.
	EClass eclass=symbol.eClass();
	EList classifiers=eclass.getEPackage().getEClassifiers();
	for (int i=0; i<classifiers.size(); i++)
	{
	    if (classifiers.get(i) instanceof EClass)
	    {
		EClass current=(EClass)classifiers.get(i);
		if (current!=eclass && 
			current.isSuperTypeOf(eclass)==false && 
			eclass.isSuperTypeOf(current)==false)
		{
		    for (int j=0; j<(current.getEAllContainments()).size(); j++)
		    {
			EReference containment=current.getEAllContainments().get(j);
			if (containment.getEContainingClass()==current)
			{
			    if (containment.getEReferenceType()==eclass)
			    {
				return false;
			    }
			    if (containment.getEReferenceType().isSuperTypeOf(eclass))
			    {
				return false;
			    }
			}
		    }
		}
	    }
	}
	return true;
    }

    /**
     * Unlike the link getters, any side other than l or r returns the attributes of all NACs
     * together; the string is not parsed as an index.
     */
    public Vector<AttributeData> getAttributes(String side)
    {
	Vector<AttributeData> result=new Vector<AttributeData>();
	Iterator it=attributes.iterator();
	while (it.hasNext())
	{
	    AttributeData data=(AttributeData)it.next();

	    if (side.equals("l"))
	    {
		if (data.isLHS())
		{
		    result.add(data);
		}
	    }
	    else
		if (side.equals("r"))
		{
		    if (data.isRHS())
		    {
			result.add(data);
		    }
		}
		else
		{
		    if (data.isNAC())
		    {
			result.add(data);
		    }
		}
	}
	return result;
    }

    public Vector<AttributeData> getAttributes()
    {
	return attributes;
    }

    public RuleData getRule()
    {
	return rule;
    }

    /**
     * Created means present on the RHS only; isDeleted below is the reverse case.
     */
    public boolean isCreated()
    {
	if (isLHS()==false && isRHS()==true)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }

    public boolean isDeleted()
    {
	if (isLHS()==true && isRHS()==false)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }

    public boolean isLHS()
    {
	return lhs;
    }

    public boolean isRHS()
    {
	return rhs;
    }

    /**
     * Asks the rule about the symbol and each image, rather than reading the nacTypes array used
     * by isNAC(int).
     */
    public boolean isNAC()
    {
	if (rule.isNACObject(symbol))
	{
	    return true;
	}
	else
	{
	    for (int i=0; i<images.size(); i++)
	    {
		if (rule.isNACObject(images.get(i)))
		{
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Reads the type recorded for NAC i by the constructor or addImage.
     */
    public boolean isNAC(int i)
    {
	if (nacTypes[i]!=null)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }


    /**
     * Outgoing minus incoming link count, e.g. 3 outgoing and 1 incoming give 2.
     */
    public int getWeight()
    {
	return getOutgoing().size()-getIncoming().size();
    }

    public EObject getSymbol()
    {
       return symbol;
    }
    
    public String getPackageName()
    {
        return packageName;
    }
}
