package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.models.Generalization;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Chooses the graphical edit part for each model element of a class or object diagram. Every
 * part gets the diagram it belongs to: the model itself for a diagram, else the diagram of the
 * context part. Inside an object diagram every model element is an object (even an EClass, when
 * Ecore itself is transformed), so the kind of diagram is tested first.
 */
public class GraphicalEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		// A diagram is its own diagram. Every other part inherits the diagram of the part that
		// creates it.
		Diagram diagram = model instanceof Diagram ? (Diagram) model : getDiagram(context);
		EditPart part = createPart(diagram, model);
		// Parts outside both base classes get no diagram.
		if (part instanceof BasicGraphicalEditPart) {
			((BasicGraphicalEditPart) part).setDiagram(diagram);
		} else if (part instanceof BasicConnectionEditPart) {
			((BasicConnectionEditPart) part).setDiagram(diagram);
		}
		if (part != null) {
			// An unsupported model yields null, which is returned without a model.
			part.setModel(model);
		}
		return part;
	}

	static EditPart createPart(Diagram diagram, Object model) {
		if (model instanceof ClassDiagram) {
			return new ClassDiagramEditPart();
		} else if (model instanceof ObjectDiagram) {
			return new ObjectDiagramEditPart();
		} else if (diagram instanceof ObjectDiagram) {
			// Link and Property are tested before EObject, so they get their own parts even where
			// they are also EObjects.
			if (model instanceof Link) {
				return new LinkEditPart();
			} else if (model instanceof Property) {
				return new PropertyEditPart();
			} else if (model instanceof EObject) {
				return new EObjectEditPart();
			}
		} else if (model instanceof EClass) {
			return new EClassEditPart();
		} else if (model instanceof EEnum) {
			// EEnum is a subtype of EDataType, so it has to be tested first.
			return new EEnumEditPart();
		} else if (model instanceof EDataType) {
			return new EDataTypeEditPart();
		} else if (model instanceof EAttribute) {
			return new EAttributeEditPart();
		} else if (model instanceof EReference) {
			return new EReferenceEditPart();
		} else if (model instanceof Generalization) {
			return new GeneralizationEditPart();
		}
		System.err.println("Unsupported diagram model: " + model);
		// This is also reached inside an object diagram for a model that is neither a Link, a
		// Property nor an EObject.
		return null;
	}

	private Diagram getDiagram(EditPart context) {
		if (context instanceof BasicGraphicalEditPart) {
			return ((BasicGraphicalEditPart) context).getDiagram();
		} else if (context instanceof BasicConnectionEditPart) {
			return ((BasicConnectionEditPart) context).getDiagram();
		}
		// A context of any other kind, or none, gives a null diagram.
		return null;
	}
}
