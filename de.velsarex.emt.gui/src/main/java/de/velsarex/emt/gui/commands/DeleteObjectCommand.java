/*
 * Deletes one object from an object diagram, as an undoable command, together with what refers to
 * it: links to and from it, its rule's mappings and properties for it, and its position. execute
 * records all of these once; redo cuts and removes them and undo puts them back, so both depend on
 * the lists execute fills.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;

public class DeleteObjectCommand extends Command {
	private ObjectDiagram diagram;
	private EObject object;
	private Point position;
	private List<Link> links = new Vector<Link>();
	private List<Mapping> mappings = new Vector<Mapping>();
	private List<Property> properties = new Vector<Property>();
	private List<EObject> contained = new Vector<EObject>();

	@Override
	public void execute() {
		// The position may be absent; undo then restores none.
		position = diagram.getPositions().get(object);

		Rule rule = EUtils.getRule(diagram.getObjectStructure());
		for (int j = 0; j < rule.getMappings().size(); j++) {
			Mapping mapping = rule.getMappings().get(j);
			if (mapping.getImage() == object ||
					mapping.getOrigin() == object) {
				mappings.add(mapping);
			}
		}

		for (int j = 0; j < rule.getProperties().size(); j++) {
			Property property = rule.getProperties().get(j);
			if (property.getObject() == object) {
				properties.add(property);
			}
		}

		// Objects the deleted one directly contains are kept so redo can move them to the top
		// level.
		for (int i = 0; i < diagram.getObjectStructure().getAllObjects().size(); i++) {
			EObject current = diagram.getObjectStructure().getAllObjects().get(i);
			if (current.eContainer() == object) {
				contained.add(current);
			}
		}

		// Collects each link touching the object. For the object itself, each set reference gives
		// outgoing links, one per element when many-valued, e.g. children = [x, y] gives two. For
		// any other object, a set reference that holds the object gives one incoming link. Pairs
		// for which Link.getInstance returns null are skipped.
		for (int i = 0; i < diagram.getObjectStructure().getAllObjects().size(); i++) {
			EObject referer = diagram.getObjectStructure().getAllObjects().get(i);

			for (int j = 0; j < referer.eClass().getEAllReferences().size(); j++) {
				EReference ref = referer.eClass().getEAllReferences().get(j);

				if (object ==  referer){	

					if (object.eIsSet(ref)) {
						if (ref.isMany()) {
							for (int k = 0; k < ((EList)object.eGet(ref)).size(); k++) {
								Link link = Link.getInstance(
										object, 
										(EObject)((EList)object.eGet(ref)).get(k), ref);
								if (link != null) 
									links.add(link); 
							}
						} else {

							Link link = Link.getInstance(object, (EObject)object.eGet(ref), ref);
							if (link != null)
								links.add(link);
						}
					}

				} else {
					if (referer.eIsSet(ref)){
						if(ref.isMany() ? ((EList)referer.eGet(ref)).contains(object) : referer.eGet(ref) == object) {
							Link link = Link.getInstance(referer, object, ref);
							if (link != null) 
								links.add(link);
						} 	
					}

				} 
			}
		}
		redo();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void redo() {
		Rule rule = EUtils.getRule(diagram.getObjectStructure());
		for (int i = 0; i < links.size(); i++) {
			EReference ref = links.get(i).getSourceRef();
			if (!ref.isMany()) {
				links.get(i).getSource().eUnset(ref);
			} else {
				((EList)links.get(i).getSource().eGet(ref)).remove(links.get(i).getTarget());
			}
		}

		// Cutting the object's links detaches its children, so they are added as top-level objects
		// and remain in the structure.
		diagram.getObjectStructure().getObjects().addAll(contained);

		diagram.getObjectStructure().getAllObjects().remove(object);
		diagram.getObjectStructure().getObjects().remove(object);
		diagram.getPositions().remove(object);
		// Mappings and properties leave the rule found for the diagram's structure, the same
		// lookup execute used.
		rule.getMappings().removeAll(mappings);
		rule.getProperties().removeAll(properties);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void undo() {
		Rule rule = EUtils.getRule(diagram.getObjectStructure());
		if (position != null) {
			diagram.getPositions().put(object, position);
		}
		diagram.getObjectStructure().getObjects().add(object);
		diagram.getObjectStructure().getAllObjects().add(object);
		rule.getMappings().addAll(mappings);
		rule.getProperties().addAll(properties);
		// Single-valued links are set again and many-valued ones appended to the end of their
		// lists.
		for (int i = 0; i < links.size(); i++) {
			EReference ref = links.get(i).getSourceRef();
			if (!ref.isMany()) {
				links.get(i).getSource().eSet(ref,links.get(i).getTarget());
			} else {
				((EList)links.get(i).getSource().eGet(ref)).add(links.get(i).getTarget());
			}
		}
	}

	public void setObject(EObject object) {
		this.object = object;
	}

	public void setObjectDiagram(ObjectDiagram diagram) {
		this.diagram = diagram;
	}

	@Override
	public String getLabel() {
		return new StringBuilder("Delete ")
		.append(object.eClass().getName()).toString();
	}

}
