package de.velsarex.emt.generator.data;

import de.velsarex.emt.model.InputObject;

/**
 * Stores data for one input of a rule: either an input object of the LHS, which is bound to the
 * symbol of its object, or an input parameter, which is an input variable of the rule.
 */
public class InputData {
	private int index;
	private String name;
	private String type;
	private String description;
	/**
	 * Null for an input parameter.
	 */
	private SymbolData symbol;

	/**
	 * An input object takes its type from the class of its symbol, e.g. "Node".
	 */
	public InputData(InputObject inputObject, SymbolData symbol) {
		// The symbol must not be null here, because its type is read before any field is set.
		this(inputObject.getIndex(), inputObject.getName(), symbol.getType(),
				inputObject.getDescription());
		this.symbol = symbol;
	}

	/**
	 * An input parameter has no symbol; its type is a Java class name, e.g. "Integer".
	 */
	public InputData(int index, String name, String type, String description) {
		this.index = index;
		this.name = name;
		this.type = type;
		// A null description is stored as "", so getDescription never returns null.
		this.description = description == null ? "" : description;
	}

	/**
	 * The position among the rule's input objects, or among its input parameters.
	 */
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the symbol of an input object, or null for an input parameter.
	 */
	public SymbolData getSymbol() {
		return symbol;
	}
}
