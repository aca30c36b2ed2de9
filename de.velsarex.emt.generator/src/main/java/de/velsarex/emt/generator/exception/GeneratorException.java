/*
 * Turns a plain message into a CoreException whose status has ERROR severity, code 0, the
 * generator plugin's ID and no nested exception.
 */
package de.velsarex.emt.generator.exception;

import de.velsarex.emt.generator.GeneratorPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GeneratorException extends CoreException {
	public GeneratorException(String message) {
		super(new Status(IStatus.ERROR, GeneratorPlugin.ID, 0, message, null));
	}
}
