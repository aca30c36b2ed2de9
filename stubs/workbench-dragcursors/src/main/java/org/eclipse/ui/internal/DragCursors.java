/*
 * Stand-in for host API that Eclipse 4 dropped: org.eclipse.ui.internal.DragCursors was removed
 * from the workbench, but the flyout palette of GEF 3.2 still asks it for the cursor to show
 * while the palette is dragged. This fragment of org.eclipse.ui.workbench puts it back with SWT
 * system cursors.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * The cursors shown while something is dragged to a place in the workbench.
 */
public final class DragCursors {

	public static final int INVALID = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	/** the SWT system cursor for each of the constants above, in their order */
	private static final int[] SYSTEM_CURSORS = { SWT.CURSOR_NO, SWT.CURSOR_SIZEW, SWT.CURSOR_SIZEE };

	private DragCursors() {
	}

	/**
	 * Returns the cursor for the given drag position. It is a system cursor of the display and
	 * must not be disposed.
	 * @param cursorType one of the constants of this class
	 * @return the cursor
	 */
	public static Cursor getCursor(int cursorType) {
		// Types past RIGHT throw ArrayIndexOutOfBoundsException here, unlike the workbench class,
		// which had more types.
		return Display.getDefault().getSystemCursor(SYSTEM_CURSORS[cursorType]);
	}
}
