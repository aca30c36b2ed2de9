package de.velsarex.emt.gui.policies;

import de.velsarex.emt.gui.commands.DeleteLinkCommand;
import de.velsarex.emt.gui.commands.DeleteNacCommand;
import de.velsarex.emt.gui.commands.DeleteObjectCommand;
import de.velsarex.emt.gui.edit.BasicConnectionEditPart;
import de.velsarex.emt.gui.edit.BasicGraphicalEditPart;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.outline.ObjectStructureEditPart;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Transformation;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes the host's model: a link, a NAC (or the diagram of a NAC) or an object of an object
 * diagram, in a diagram or in the outline. Other models (classifiers) cannot be deleted.
 */
public class DeletionEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest request) {
		Object model = getHost().getModel();
		ObjectDiagram diagram = getObjectDiagram(getHost());
		// Deleting the diagram of a NAC deletes the NAC itself.
		if (model instanceof ObjectDiagram) {
			model = ((ObjectDiagram) model).getObjectStructure();
		}
		// A NAC is deleted through its rule and needs no object diagram, so this comes before the
		// null check.
		if (model instanceof NAC) {
			return new DeleteNacCommand(((NAC) model).getRule(), (NAC) model);
		}
		// Returning null means no command, so the part cannot be deleted. Parts in a class diagram
		// get no object diagram and end here.
		if (diagram == null) {
			return null;
		}
		if (model instanceof Link) {
			DeleteLinkCommand command = new DeleteLinkCommand();
			command.setLink((Link) model);
			command.setObjectDiagram(diagram);
			return command;
		}
		// Reached only with an object diagram, so the model is taken as an object of that diagram.
		DeleteObjectCommand command = new DeleteObjectCommand();
		command.setObject((EObject) model);
		command.setObjectDiagram(diagram);
		return command;
	}

	/** The object diagram the part shows its model in; in the outline that of its structure. */
	private static ObjectDiagram getObjectDiagram(EditPart part) {
		Diagram diagram = null;
		if (part instanceof BasicGraphicalEditPart) {
			diagram = ((BasicGraphicalEditPart) part).getDiagram();
		} else if (part instanceof BasicConnectionEditPart) {
			diagram = ((BasicConnectionEditPart) part).getDiagram();
		} else if (part.getParent() instanceof ObjectStructureEditPart) {
			// In the outline, the diagram is found through the structure of the parent part.
			diagram = findDiagram(((ObjectStructureEditPart) part.getParent()).getObjectStructure());
		}
		return diagram instanceof ObjectDiagram ? (ObjectDiagram) diagram : null;
	}

	/**
	 * Returns the diagram of the transformation that shows the given structure, or null.
	 */
	public static ObjectDiagram findDiagram(ObjectStructure structure) {
		// Only a structure whose root container is a Transformation can have a diagram; any other
		// root gives null.
		EObject root = EcoreUtil.getRootContainer(structure);
		if (root instanceof Transformation) {
			for (Diagram diagram : ((Transformation) root).getDiagrams()) {
				// Structures are compared by identity, and the first matching diagram is returned.
				if (diagram instanceof ObjectDiagram && ((ObjectDiagram) diagram).getObjectStructure() == structure) {
					return (ObjectDiagram) diagram;
				}
			}
		}
		return null;
	}
}
