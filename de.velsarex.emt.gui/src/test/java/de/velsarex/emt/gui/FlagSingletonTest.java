/*
 * Checks that the shared FlagSingleton notifies a listener only when a set really changes a flag
 * inside one of its masks, passing the changed bit.
 */
package de.velsarex.emt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FlagSingletonTest {

	/** Records the masks it is notified with. */
	static class Recorder implements FlagChangeListener {
		List<Integer> masks = new ArrayList<Integer>();

		public void update(int changedFlagsMask) {
			masks.add(changedFlagsMask);
		}
	}

	@Test
	public void listenersHearOnlyRealChangesOfTheirFlags() {
		FlagSingleton flags = FlagSingleton.getInstance();
		// Clears flags 2 to 16 first, since the singleton keeps its state across tests.
		flags.setFlag(2 | 4 | 8 | 16, false);
		Recorder checks = new Recorder(), diagram = new Recorder();
		flags.addFlagChangeListener(checks, 6);
		// registered again with another mask, as a class diagram part does: it hears both
		flags.addFlagChangeListener(diagram, 6);
		flags.addFlagChangeListener(diagram, 24);

		flags.setFlag(8, true);
		assertTrue(flags.getFlag(8));
		assertFalse(flags.getFlag(2));
		flags.setFlag(8, true);
		flags.setFlag(4, true);
		flags.removeFlagChangeListener(diagram);
		flags.setFlag(4, false);
		flags.removeFlagChangeListener(checks);
		flags.setFlag(8, false);

		// checks hears 4 twice, on set and on clear. diagram hears 8 through mask 24 and 4 through
		// mask 6, then nothing after removal. Repeating set 8 and the final clear of 8 notify no
		// one.
		assertEquals(List.of(4, 4), checks.masks);
		assertEquals(List.of(8, 4), diagram.masks);
	}
}
