package de.velsarex.emt.gui;

/**
 *   Listener for changes of the diagram flags held by the {@link FlagSingleton}.
 */
public interface FlagChangeListener {

	/**
	 *   Called after flags have changed.
	 *   @param changedFlagsMask the bits of all flags that changed
	 */
	public void update(int changedFlagsMask);
}
