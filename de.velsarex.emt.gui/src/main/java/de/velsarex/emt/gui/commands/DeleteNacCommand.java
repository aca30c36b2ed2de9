/*
 * Deletes a NAC from a rule together with the diagram showing it and every mapping and property
 * that refers to an object inside it, as an undoable command. execute gathers these once, and redo
 * and undo reuse them.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.gef.commands.Command;

public class DeleteNacCommand extends Command {
	
	private Rule rule;
	private NAC nac;
	private ObjectDiagram nacDiagram;
	private List<Mapping> mappings;
	private List<Property> properties;
	
	public DeleteNacCommand(Rule rule, NAC nac) {
		this.rule = rule;
		this.nac = nac;
		mappings = new Vector<Mapping>();
		properties = new Vector<Property>();
	}
	
	public void execute() {
		
		// Only the first ObjectDiagram of the transformation whose structure is this NAC is taken;
		// if there is none, nacDiagram stays null and redo and undo skip the diagram.
		for (int i = 0; i < rule.getTransformation().getDiagrams().size(); i++) {
			Diagram diagram = rule.getTransformation().getDiagrams().get(i);
			if (diagram instanceof ObjectDiagram) {
				if (((ObjectDiagram)diagram).getObjectStructure() == nac) {
					nacDiagram = (ObjectDiagram)diagram;
					break;
				}
			}
		}
		// A mapping goes if its origin or its image is among the NAC's objects.
		for (int j = 0; j < rule.getMappings().size(); j++) {
			Mapping mapping = rule.getMappings().get(j);
			if (nac.getAllObjects().contains(mapping.getImage()) ||
				nac.getAllObjects().contains(mapping.getOrigin())){
				mappings.add(mapping);
			}
		}
		for (int j = 0; j < rule.getProperties().size(); j++) {
			Property property = rule.getProperties().get(j);
			if (nac.getAllObjects().contains(property.getObject())) {
				properties.add(property);
			}
		}
		redo();
	}
	
	@SuppressWarnings("unchecked")
	public void redo() {
		rule.getMappings().removeAll(mappings);
		rule.getProperties().removeAll(properties);
		if (nacDiagram != null) {
			rule.getTransformation().getDiagrams().remove(nacDiagram);
		}
		rule.getNAC().remove(nac);
	}

	/**
	 * Restores the diagram, mappings and properties before the NAC itself, the reverse of redo's
	 * order.
	 */
	public void undo() {
		if (nacDiagram != null) {
			rule.getTransformation().getDiagrams().add(nacDiagram);
		}
		rule.getMappings().addAll(mappings);
		rule.getProperties().addAll(properties);
		rule.getNAC().add(nac);
	}
	
	@Override
	public String getLabel() {
		return new StringBuilder("Delete NAC ")
		.append(nac.getName() == null ? "" : nac.getName())
		.toString();
	}

}
