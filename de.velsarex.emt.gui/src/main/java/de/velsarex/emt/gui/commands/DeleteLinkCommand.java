/*
 * Cuts one link between two objects of an object diagram, as an undoable command, keeping the
 * structure's top-level objects in step with containment. setLink and setObjectDiagram must be
 * called before execute, which just runs redo.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.ObjectDiagram;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;

public class DeleteLinkCommand extends Command {

	private Link link;
	private ObjectDiagram diagram;


	@SuppressWarnings("unchecked") @Override
	public void execute() {
		redo();
	}

	@SuppressWarnings("unchecked") @Override
	public void redo() {
		EReference ref = link.getSourceRef();
		if (ref.isMany()) {
			((EList)link.getSource().eGet(ref)).remove(link.getTarget());	
		} else {
			link.getSource().eUnset(ref);
		}
		// Through a containment reference the target was a child of the source; once cut it has no
		// container and becomes a top-level object. If the opposite reference is containment, the
		// source was the child and becomes top-level instead.
		if (ref.isContainment()) {
			diagram.getObjectStructure().getObjects().add(link.getTarget());
		} else if (ref.getEOpposite() != null) {
			if (ref.getEOpposite().isContainment()) {
				diagram.getObjectStructure().getObjects().add(link.getSource());
			}
		}
	}

	@SuppressWarnings("unchecked") @Override
	public void undo() {
		EReference ref = link.getSourceRef();
		if (ref.isMany()) {
			((EList)link.getSource().eGet(ref)).add(link.getTarget());	
		} else {
			link.getSource().eSet(ref, link.getTarget());
		}
		// Contained again after the link is restored, the child leaves the top-level objects.
		if (ref.isContainment()) {
			diagram.getObjectStructure().getObjects().remove(link.getTarget());
		} else if (ref.getEOpposite() != null) {
			if (ref.getEOpposite().isContainment()) {
				diagram.getObjectStructure().getObjects().remove(link.getSource());
			}
		}
	}

	public void setLink(Link link) {
		this.link = link;
	}

	public void setObjectDiagram(ObjectDiagram diagram) {
		this.diagram = diagram;
	}

	public String getLabel() {
		return new StringBuilder("Unset ").append(
				link.getSource().eClass().getName())
				.append(".").append(link.getSourceRef().getName()).toString();
	}

}
