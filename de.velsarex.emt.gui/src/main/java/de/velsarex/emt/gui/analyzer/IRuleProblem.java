package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.model.Rule;

import org.eclipse.gef.commands.Command;

/**
 * A higher severity number means a more severe problem, so ">= SEVERITY_WARNING" selects warnings
 * and errors.
 */
public interface IRuleProblem {
	public final static int SEVERITY_ERROR = 2;
	public final static int SEVERITY_WARNING = 1;
	public final static int SEVERITY_INFO = 0;
	
	/**
	 * Returns a human-readable message regarding the problem.
	 * 
	 * @return message
	 */
	public String getMessage();
	
	
	/**
	 * Returns the rule that is affected by the problem.
	 * 
	 * @return rule
	 */
	public Rule getRule();
	
	
	/**
	 * Returns the object that is the source of the problem.
	 * 
	 * @return source object
	 */
	public Object getSourceOfProblem();
	
	
	/**
	 * Returns the absolute location of the problem within the rule.
	 * Human-readable.
	 * 
	 * @return location of problem
	 */
	public String getLocation();
	
	
	/**
	 * Returns the severity of the problem. Levels: 0 info, 1 warning, 
	 * 2 error.
	 * 
	 * @return severity of problem
	 */
	public int getSeverity();
	
	
	/**
	 * Returns a suggested quick fix. NULL if unavailable.
	 * 
	 * @return quick fix
	 */
	public Command getQuickFix();
}
