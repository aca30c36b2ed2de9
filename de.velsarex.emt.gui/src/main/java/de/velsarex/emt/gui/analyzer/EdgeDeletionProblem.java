package de.velsarex.emt.gui.analyzer;

import de.velsarex.emt.gui.commands.CreateLinkCommand;
import de.velsarex.emt.gui.commands.CreateMappingCommand;
import de.velsarex.emt.gui.commands.CreateNacCommand;
import de.velsarex.emt.gui.commands.CreateObjectCommand;
import de.velsarex.emt.gui.commands.TogglePropertyCommand;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Warning for a link with a role bounded to 1, when no NAC bundles the link's deletion.
 */
public class EdgeDeletionProblem implements IRuleProblem {

	private Rule rule;
	private Link link;
	
	public EdgeDeletionProblem(Rule rule, Link link) {
		this.rule = rule;
		this.link = link;
	}

	public String getMessage() {
		return "Link between instances of \"" 
			+ link.getSource().eClass().getName() + "\" and \""
			+ link.getTarget().eClass().getName() + "\" might be " 
			+ "deleted implicitly in the rule \"" + this.rule.getName() + "\".";
	}


	/**
	 * Adds the NAC that RuleAnalyzer.findEdgeDeletionNac looks for: the image of the LHS origin of
	 * the link's end whose role is bounded (the end hasEdgeDeletionProblem checks first), with the
	 * origin's property expressions and only that reference set, and its target.
	 */
	public Command getQuickFix() {
		return new CompoundCommand("Create Bundling NAC") {
			public boolean canExecute() {
				return true;
			}

			// The NAC's diagram exists only once the NAC is created, so the commands are made
			// while executing; undo and redo run them as a compound.
			public void execute() {
				EReference reference = link.getSourceRef();
				EObject origin = getMappingOrigin(link.getSource());
				if (origin == null || reference.getUpperBound() < 0) {
					reference = reference.getEOpposite();
					origin = getMappingOrigin(link.getTarget());
				}
				run(new CreateNacCommand(rule));
				ObjectDiagram diagram = DeletionEditPolicy.findDiagram(rule.getNAC().get(rule.getNAC().size() - 1));
				EObject image = createObject(origin.eClass(), diagram, 40);
				CreateLinkCommand createLink = new CreateLinkCommand(null, diagram.getObjectStructure());
				createLink.setSource(image);
				createLink.setTarget(createObject(reference.getEReferenceType(), diagram, 240));
				createLink.setSourceRef(reference);
				run(createLink);
				CreateMappingCommand mapping = new CreateMappingCommand(rule);
				mapping.setOrigin(origin);
				mapping.setImage(image);
				run(mapping);
				for (int i = 0, n = rule.getProperties().size(); i < n; i++) {
					Property property = rule.getProperties().get(i);
					if (property.getObject() != origin || property.getExpression() == null) continue;
					TogglePropertyCommand toggle = new TogglePropertyCommand();
					toggle.setRule(rule);
					toggle.setObject(image);
					toggle.setAttribute((EAttribute) property.getFeature());
					run(toggle);
					// The new property comes and goes with the command, so it keeps the expression.
					rule.getProperties().get(rule.getProperties().size() - 1).setExpression(property.getExpression());
				}
			}

			private EObject createObject(EClass type, ObjectDiagram diagram, int x) {
				EObject object = EcoreUtil.create(type);
				CreateObjectCommand command = new CreateObjectCommand();
				command.setObject(object);
				command.setLocation(new Point(x, 40));
				command.setObjectDiagram(diagram);
				run(command);
				return object;
			}

			private void run(Command command) {
				add(command);
				command.execute();
			}
		};
	}

	/** The LHS object mapped to the given one, or null. */
	private EObject getMappingOrigin(EObject image) {
		for (Mapping mapping : rule.getMappings()) {
			if (mapping.getImage() == image) return mapping.getOrigin();
		}
		return null;
	}


	public Rule getRule() {
		return rule;
	}


	public Object getSourceOfProblem() {
		return link;
	}


	public int getSeverity() {
		return SEVERITY_WARNING;
	}


	public String getLocation() {
		// Location reads as rule, source class and source reference, e.g. "R: Node.next".
		return rule.getName() + ": " + link.getSource().eClass().getName() 
				+ "." + link.getSourceRef().getName();

	}
}
