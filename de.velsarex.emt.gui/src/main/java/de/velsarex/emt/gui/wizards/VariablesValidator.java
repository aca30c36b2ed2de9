package de.velsarex.emt.gui.wizards;

import java.util.HashSet;
import java.util.Set;

import javax.lang.model.SourceVersion;

/**
 * Checks names of rule variables: each must be a Java identifier that is no keyword or literal
 * and must not be used by another variable added since the last clear.
 */
public class VariablesValidator {

	private Set<String> names = new HashSet<String>();

	public void clearVariables() {
		names.clear();
	}

	/**
	 * Adds a variable name.
	 * @return false if the name is no valid identifier or already added
	 */
	public boolean addVariable(String name) {
		// isKeyword also covers the literals true, false and null; an empty name fails
		// isIdentifier.
		if (name == null || !SourceVersion.isIdentifier(name) || SourceVersion.isKeyword(name)) {
			return false;
		}
		// Set.add returns false for a name already added; names are case sensitive.
		return names.add(name);
	}
}
