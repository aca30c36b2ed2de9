package de.velsarex.emt.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts the names of EMF data types into the names of the Java classes that hold their values.
 * Attribute values come as objects (EObject.eGet), so primitive types give their wrapper classes,
 * e.g. "EInt" and "EIntegerObject" both give "Integer".
 */
public class TypeConverter {

	/**
	 * Keys are EMF data type names in both primitive and object form. Values are the class names
	 * that toJavaClass returns.
	 */
	private static final Map<String, String> javaClasses = new HashMap<String, String>();

	static {
		String[][] types = {
			{ "EBoolean", "Boolean" }, { "EBooleanObject", "Boolean" },
			{ "EByte", "Byte" }, { "EByteObject", "Byte" },
			{ "EChar", "Character" }, { "ECharacterObject", "Character" },
			{ "EShort", "Short" }, { "EShortObject", "Short" },
			{ "EInt", "Integer" }, { "EIntegerObject", "Integer" },
			{ "ELong", "Long" }, { "ELongObject", "Long" },
			{ "EFloat", "Float" }, { "EFloatObject", "Float" },
			{ "EDouble", "Double" }, { "EDoubleObject", "Double" },
			{ "EString", "String" }, { "EJavaObject", "Object" },
			{ "EJavaClass", "Class" }, { "EByteArray", "byte[]" },
			{ "EDate", "java.util.Date" },
			{ "EBigInteger", "java.math.BigInteger" },
			{ "EBigDecimal", "java.math.BigDecimal" } };
		// Each pair is key then value. A repeated key would keep only its last value.
		for (int i = 0; i < types.length; i++) {
			javaClasses.put(types[i][0], types[i][1]);
		}
	}

	/**
	 * Returns the Java class name for an EMF data type name. Any other name, e.g. of an enumeration
	 * or a data type of the user's model, is returned unchanged.
	 */
	public static String toJavaClass(String typeName) {
		String result = javaClasses.get(typeName);
		// A null from the map means the name is not listed, so it passes through unchanged. A null
		// typeName also returns null.
		return result == null ? typeName : result;
	}
}
