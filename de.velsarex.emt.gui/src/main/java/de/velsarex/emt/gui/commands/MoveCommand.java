/*
 * Moves a model element in a diagram by replacing its entry in the diagram's position map,
 * undoably, and then notifies the diagram's adapters. setModel and setPosition must be called
 * before execute.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.Diagram;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class MoveCommand extends Command {
	private Point newPos;
	private Point oldPos;
	private EObject model;
	private Diagram diagram;
	
	public MoveCommand(Diagram diagram) {
		this.diagram = diagram;
	}
	
	public void execute() {
		// This is null if the element had no stored position, and undo then stores null for it.
		oldPos = diagram.getPositions().get(model);
		redo();
	}

	public void redo() {
		diagram.getPositions().put(model, newPos);
		notifyListeners();
	}
	
	public void undo() {
		diagram.getPositions().put(model, oldPos);
		notifyListeners();
	}
	
	/**
	 * Each adapter on the diagram gets a SET notification with no old or new value, which only
	 * signals that something changed.
	 */
	private void notifyListeners() {
		for(int i=0;i<diagram.eAdapters().size();i++) {
			Adapter adapter = diagram.eAdapters().get(i);
			Notification msg = new NotificationImpl(Notification.SET, null, null);
			adapter.notifyChanged(msg);
		}
	}
	
	public void setPosition(Point p) {
		this.newPos = p;
	}
	
	public void setModel(EObject model) {
		this.model = model;
	}

	public String getLabel() {
		return (model instanceof EClassifier) ? "Move Classifier" : "Move Object" ;
	}

}
