package de.velsarex.emt.gui.dnd;

import org.eclipse.gef.dnd.SimpleObjectTransfer;

/**
 *   Transfer for dragging classes from the outline into a diagram. The dragged object
 *   stays in the VM; only the transfer type goes through the native drag and drop.
 */
public class OutlineToDiagramTransfer extends SimpleObjectTransfer {

	private static final OutlineToDiagramTransfer INSTANCE = new OutlineToDiagramTransfer();

	/**
	 * INSTANCE is declared first because this initializer calls its hashCode. The time and the
	 * hash make the name differ between VM runs.
	 */
	private static final String TYPE_NAME = "OutlineToDiagramTransfer"
			+ System.currentTimeMillis() + ":" + INSTANCE.hashCode();

	/**
	 * Registered once, when the class is loaded.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);

	private OutlineToDiagramTransfer() {
	}

	public static OutlineToDiagramTransfer getInstance() {
		return INSTANCE;
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}
}
