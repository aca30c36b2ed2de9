/*
 * Places an already created object in an object diagram at a location, as an undoable command;
 * setObject, setLocation and setObjectDiagram must all be called before execute.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.ObjectDiagram;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class CreateObjectCommand extends Command {
	private ObjectDiagram diagram;
	private EObject object;
	private Point location;

	@Override
	public void execute() {
		// The object goes into the position map and into both the top-level objects and allObjects
		// of the diagram's structure; redo repeats these three steps.
		diagram.getPositions().put(object, location);
		diagram.getObjectStructure().getObjects().add(object);
		diagram.getObjectStructure().getAllObjects().add(object);
	}

	@SuppressWarnings("unchecked")
	public void redo() {
		diagram.getPositions().put(object, location);
		diagram.getObjectStructure().getObjects().add(object);
		diagram.getObjectStructure().getAllObjects().add(object);
	}

	/**
	 * Takes back the three steps of execute in reverse order.
	 */
	public void undo() {
		diagram.getObjectStructure().getAllObjects().remove(object);
		diagram.getObjectStructure().getObjects().remove(object);
		diagram.getPositions().remove(object);
	}

	public void setObject(EObject object) {
		this.object = object;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public void setObjectDiagram(ObjectDiagram diagram) {
		this.diagram = diagram;
	}

	@Override
	public String getLabel() {
		return new StringBuilder("Create ").append(object.eClass().getName()).toString();
	}

}
