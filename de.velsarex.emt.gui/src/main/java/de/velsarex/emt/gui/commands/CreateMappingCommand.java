/*
 * Adds a mapping between equal-typed objects in two parts of a rule, one of them the LHS, as an
 * undoable command, replacing mappings it conflicts with. getObjectStructure finds the part
 * holding an object. execute orients the pair, builds the mapping and gathers the replaced
 * mappings once, and redo and undo then swap the new mapping with those.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;

public class CreateMappingCommand extends Command {

	Rule rule;
	EObject origin;
	EObject image;
	Mapping newMapping;
	List<Mapping> oldMappings = new Vector<Mapping>();

	public CreateMappingCommand(Rule rule) {
		this.rule = rule;
	}

	@Override
	public boolean canExecute() {
		// Needs two distinct objects of exactly the same EClass in two different parts of the
		// rule, at least one of them the LHS; as the parts differ, at most one is.
		if (origin == null || image == null || image == origin) {
			return false;
		}
		if ((origin.eClass() != image.eClass())) {
			return false;
		}
		ObjectStructure source = getObjectStructure(origin);
		ObjectStructure target = getObjectStructure(image);
		if (source == null || target == null || source == target) {
			return false;
		} else if (source instanceof LHS || target instanceof LHS) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {

		// Mappings always go from LHS to either RHS or NACs
		if (!(getObjectStructure(origin) instanceof LHS)) {
			EObject dummy = origin;
			origin = image;
			image = dummy;
		}

		newMapping = EMTFactory.eINSTANCE.createMapping();
		newMapping.setOrigin(origin);
		newMapping.setImage(image);
		ObjectStructure source = getObjectStructure(origin);
		ObjectStructure target = getObjectStructure(image);

		for (int i = 0; i < rule.getMappings().size(); i++) {
			Mapping mapping = rule.getMappings().get(i);
			ObjectStructure newSource = getObjectStructure(mapping
					.getOrigin());
			ObjectStructure newTarget = getObjectStructure(mapping
					.getImage());
			// A mapping is replaced when it maps the same origin into the same target part, or
			// maps into the same image from the same source part; e.g. with a→b into the RHS, a
			// new a→c into the RHS replaces it, while a→n into a NAC stays.
			if (origin == mapping.getOrigin()
					&& target == newTarget
					|| image == mapping.getImage()
					&& source == newSource) {
				oldMappings.add(mapping);
			}
		}
		redo();
	}

	@Override
	public void redo() {
		rule.getMappings().add(newMapping);
		if (!oldMappings.isEmpty()) {
			rule.getMappings().removeAll(oldMappings);
		}
	}

	@Override
	public void undo() {
		rule.getMappings().remove(newMapping);
		if (!oldMappings.isEmpty()) {
			rule.getMappings().addAll(oldMappings);
		}
	}

	public void setImage(EObject image) {
		this.image = image;
	}

	public void setOrigin(EObject origin) {
		this.origin = origin;
	}

	@Override
	public String getLabel() {
		return new StringBuilder("Create ").append(origin.eClass().getName())
				.append(" Mapping").toString();
	}

	/**
	 * Looks in the LHS, the RHS, then each NAC, and returns the first whose allObjects holds the
	 * object, or null if none does.
	 */
	private ObjectStructure getObjectStructure(EObject object) {
		List<ObjectStructure> structures = new Vector<ObjectStructure>();
		structures.add(rule.getLHS());
		structures.add(rule.getRHS());
		structures.addAll(rule.getNAC());
		for (int i = 0; i < structures.size(); i++) {
			if (structures.get(i).getAllObjects().contains(object)) {
				return structures.get(i);
			}
		}
		return null;
	}
}
