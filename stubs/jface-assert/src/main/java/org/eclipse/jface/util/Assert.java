/*
 * Stand-in for host API that Eclipse 4 dropped: org.eclipse.jface.util.Assert was removed from
 * JFace, but GEF 3.2 still calls it. This fragment of org.eclipse.jface puts back the members GEF
 * uses, passing them on to org.eclipse.core.runtime.Assert.
 */
package org.eclipse.jface.util;

/**
 * Assertions as JFace had them before Eclipse 4. A failed check throws
 * org.eclipse.core.runtime.AssertionFailedException.
 */
public final class Assert {

	private Assert() {
	}

	/**
	 * Asserts that the given object is not null.
	 * @param object the value to test
	 */
	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	/**
	 * Asserts that the given object is not null.
	 * @param object the value to test
	 * @param message the message to include in the exception
	 */
	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	/**
	 * Asserts that the given expression is true.
	 * @param expression the outcome of the check
	 * @return true if the check passes (it never returns false)
	 */
	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	/**
	 * Asserts that the given expression is true.
	 * @param expression the outcome of the check
	 * @param message the message to include in the exception
	 * @return true if the check passes (it never returns false)
	 */
	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
