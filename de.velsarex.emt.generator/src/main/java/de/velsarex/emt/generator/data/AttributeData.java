/*
 * Holds what the templates need to generate one attribute of a rule object: its owner, its
 * expression, the variables used in that expression and the part of the rule it belongs to. The
 * index passed to the constructor fixes that part. The name and type getters derive strings from
 * the wrapped EAttribute.
 */
package de.velsarex.emt.generator.data;

import de.velsarex.emt.common.util.TypeConverter;
import de.velsarex.emt.model.Property;

import java.util.Vector;

import org.eclipse.emf.ecore.EAttribute;

/**
 * 
 *         Provides all neccessary information for generating an attribute.
 */

public class AttributeData {
	/**
	 * The attribute's place in the rule comes from index, see the constructor.
	 */
	private EAttribute attribute;

	private SymbolData owner;

	private Vector<VariableData> vars = new Vector<VariableData>();

	private String expression;

	private int nacIndex = -1;

	private boolean lhs = false;

	private boolean rhs = false;

	private boolean isChangeable;

	private boolean isMany;

	// index: NAC index, -1 for the RHS, -2 for the LHS
	public AttributeData(EAttribute attribute, SymbolData owner, int index) {
		this.attribute = attribute;
		this.isChangeable = attribute.isChangeable();
		this.isMany = attribute.isMany();
		this.owner = owner;
		nacIndex = index;
		// For example, index -1 marks the attribute as RHS and -2 as LHS, while 0 means the first
		// NAC and leaves both flags false.
		if (nacIndex == -1)
			rhs = true;
		if (nacIndex == -2)
			lhs = true;
	}

	public void addVar(VariableData var) {
		vars.add(var);
	}

	public void setExp(Property prop) {
		expression = prop.getExpression();
	}

	public SymbolData getOwner() {
		return owner;
	}

	public String getName() {
		return attribute.getName();
	}

	public String getUpName() {
		String result = attribute.getName();
		// Capitalises the first letter, so "age" becomes "Age"; an empty name would make substring
		// fail.
		return result.substring(0, 1).toUpperCase().concat(result.substring(1));
	}

	public String getVariableName() {

		String result = owner.getVariableName();

		result = result.substring(0, 1).toUpperCase().concat(
				result.substring(1));

		// An owner variable "person" and attribute "age" give "old_Person_Age".
		result = "old_" + result + "_" + this.getUpName();

		return result;
	}

	public String getType() {
		return attribute.getEAttributeType().getName();
	}

	public String getJavaType() {
		return TypeConverter.toJavaClass(attribute.getEAttributeType()
				.getName());
	}

	public String getExpression() {
		return expression;
	}

	public Vector<VariableData> getVars() {
		return vars;
	}

	public boolean isLHS() {
		return lhs;
	}

	public boolean isRHS() {
		return rhs;
	}

	/**
	 * True for any index >= 0, since LHS and RHS use negative markers.
	 */
	public boolean isNAC() {
		if (nacIndex >= 0)
			return true;
		else
			return false;
	}

	/**
	 * Compares against the raw index, so isNAC(-1) is also true for an RHS attribute and isNAC(-2)
	 * for an LHS one.
	 */
	public boolean isNAC(int index) {
		if (index == nacIndex)
			return true;
		else
			return false;
	}

	public boolean isChangeable() {
		return isChangeable;
	}

	/**
	 * Overrides the value copied from the EAttribute at construction; setMany works the same way.
	 */
	public void setChangeable(boolean isChangeable) {
		this.isChangeable = isChangeable;
	}

	public boolean isMany() {
		return isMany;
	}

	public void setMany(boolean isMany) {
		this.isMany = isMany;
	}
}
