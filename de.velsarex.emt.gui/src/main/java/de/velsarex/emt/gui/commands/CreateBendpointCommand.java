/*
 * Inserts one absolute bendpoint into the bendpoint list a class diagram keeps for a reference, as
 * an undoable command. The constructor fixes reference and index; setDiagram and setBendpoint must
 * both be called before canExecute is true.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.ClassDiagram;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;

public class CreateBendpointCommand extends Command {

	private EReference reference;
	private Bendpoint point;
	private int index = -1;
	private ClassDiagram diagram;

	public CreateBendpointCommand(EReference reference, int index) {
		this.reference = reference;
		this.index = index;
	}

	@SuppressWarnings("rawtypes") @Override
	public boolean canExecute() {
		if (diagram != null && reference != null && point != null) {
			return true;
		}
		return false;
	}

	@SuppressWarnings({ "unchecked" }) @Override
	public void execute() {
		// The map may hold no list for this reference yet, so an empty one is put in first for
		// redo to insert into.
		if (!diagram.getBendpoints().containsKey(reference)) {
			diagram.getBendpoints().put(reference, 
					new BasicEList());
		}
		redo();
	}

	@SuppressWarnings("unchecked") @Override
	public void redo() {
		((EList) diagram.getBendpoints().get(reference)).add(index, point);
		notifyListeners();
	}

	/**
	 * Removes at the same index redo inserted at, so the list must be unchanged in between; e.g.
	 * [a, b] with index 1 becomes [a, p, b] and back to [a, b].
	 */
	@SuppressWarnings("rawtypes") @Override
	public void undo() {
		((EList) diagram.getBendpoints().get(reference)).remove(index);
		notifyListeners();
	}

	/**
	 * Each adapter of the diagram gets a SET notification with no feature or values, telling it
	 * the diagram changed after the list edit.
	 */
	private void notifyListeners() {
		for (int i = 0; i < this.diagram.eAdapters().size(); i++) {
			Adapter adapter = diagram.eAdapters().get(i);
			Notification msg = new NotificationImpl(Notification.SET,null,null); 
			adapter.notifyChanged(msg);
		}
	}

	public String getLabel() {
		return "Create Bendpoint";
	}

	public void setBendpoint(Point location) {
		this.point = new AbsoluteBendpoint(location);
	}

	public void setDiagram(ClassDiagram diagram) {
		this.diagram = diagram;
	}

}
