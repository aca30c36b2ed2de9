package de.velsarex.emt.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 *   Holds the view flags shared by all diagrams, one bit each (1 hide role names,
 *   2 containment check, 4 multiplicity check, 8 show mapping index, 16 hide mapping colors).
 *   Listeners are told about a change of the flags they registered for.
 */
public class FlagSingleton {

	/**
	 * Created on the first call to getInstance and then shared by all editors.
	 */
	private static FlagSingleton instance;

	private int flags = 0;

	// Listeners with the mask of the flags they listen to
	private Map<FlagChangeListener, Integer> listeners = new LinkedHashMap<FlagChangeListener, Integer>();

	private FlagSingleton() {
	}

	public static FlagSingleton getInstance() {
		if (instance == null) {
			instance = new FlagSingleton();
		}
		return instance;
	}

	/**
	 *   Returns true if all bits of the given flag are set.
	 */
	public boolean getFlag(int flag) {
		// With several bits, all must be set: for flags 5, getFlag(4) is true and getFlag(6) is
		// false. A flag of 0 is always true.
		return (flags & flag) == flag;
	}

	/**
	 *   Sets or clears the given flag bits and notifies every listener whose mask covers a
	 *   changed bit.
	 */
	public void setFlag(int flag, boolean value) {
		int newFlags = value ? (flags | flag) : (flags & ~flag);
		// For example, flags 5 and setFlag(2, true) give newFlags 7 and changed 2.
		int changed = flags ^ newFlags;
		flags = newFlags;
		// Setting a flag to the state it already has notifies nobody.
		if (changed == 0) return;
		// A copy, since listeners may register or deregister while being notified.
		for (FlagChangeListener listener : new Vector<FlagChangeListener>(listeners.keySet())) {
			Integer mask = listeners.get(listener);
			// The mask is null for a listener removed by an earlier listener during this loop.
			if (mask != null && (mask.intValue() & changed) != 0) {
				listener.update(changed);
			}
		}
	}

	/**
	 *   Registers a listener for the flags in mask. A listener registered again listens to
	 *   the flags of both masks.
	 */
	public void addFlagChangeListener(FlagChangeListener listener, int mask) {
		Integer old = listeners.get(listener);
		// Masks are ORed, so registering with 1 and then with 4 gives 5.
		listeners.put(listener, Integer.valueOf(old == null ? mask : old.intValue() | mask));
	}

	public void removeFlagChangeListener(FlagChangeListener listener) {
		listeners.remove(listener);
	}
}
