/*
 * Checks the two edit policies against the RuleFixture model, using parts that are not attached to
 * any viewer. DeletionEditPolicy should return a different command class depending on whether the
 * host shows an object, a link or a NAC diagram, and null for a classifier in a class diagram.
 * Running the NAC deletion removes both the NAC and its diagram. The second test drives
 * ObjectNodeEditPolicy through the two steps of a MappingRequest, start and then end, with one
 * command passed along in the request. That mapping is drawn from the RHS image back to the LHS
 * origin.
 */
package de.velsarex.emt.gui.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.gui.commands.CreateMappingCommand;
import de.velsarex.emt.gui.commands.DeleteLinkCommand;
import de.velsarex.emt.gui.commands.DeleteNacCommand;
import de.velsarex.emt.gui.commands.DeleteObjectCommand;
import de.velsarex.emt.gui.commands.RuleFixture;
import de.velsarex.emt.gui.edit.EClassEditPart;
import de.velsarex.emt.gui.edit.EObjectEditPart;
import de.velsarex.emt.gui.edit.LinkEditPart;
import de.velsarex.emt.gui.edit.ObjectDiagramEditPart;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectDiagram;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.GroupRequest;
import org.junit.Test;

public class PoliciesTest {

	/** A rule with an LHS, an RHS and a NAC, each with its diagram in one transformation. */
	private RuleFixture f = new RuleFixture();

	/**
	 * Sets the model, and the diagram as well when the part is one of the three kinds handled
	 * here. For any other part the diagram is ignored and must be set by the caller.
	 */
	private static <T extends AbstractGraphicalEditPart> T part(T part, Object model, ObjectDiagram diagram) {
		part.setModel(model);
		if (part instanceof EObjectEditPart) ((EObjectEditPart) part).setDiagram(diagram);
		if (part instanceof LinkEditPart) ((LinkEditPart) part).setDiagram(diagram);
		if (part instanceof ObjectDiagramEditPart) ((ObjectDiagramEditPart) part).setDiagram(diagram);
		return part;
	}

	/**
	 * Asks the deletion policy for a REQ_DELETE group request on the host. The result is null when
	 * the host's model cannot be deleted.
	 */
	private static Command delete(AbstractGraphicalEditPart host) {
		DeletionEditPolicy policy = new DeletionEditPolicy();
		policy.setHost(host);
		return policy.getCommand(new GroupRequest(RequestConstants.REQ_DELETE));
	}

	@Test
	public void deletionDependsOnTheModel() {
		EObject a = f.object(f.item, f.lhs), b = f.object(f.item, f.lhs);
		// A next link between two LHS items, wrapped as a Link model.
		Link link = Link.getInstance(a, b, f.next);

		assertTrue(delete(part(new EObjectEditPart(), a, f.lhs)) instanceof DeleteObjectCommand);
		assertTrue(delete(part(new LinkEditPart(), link, f.lhs)) instanceof DeleteLinkCommand);
		// A NAC's diagram part has the diagram itself as both its model and its diagram.
		Command deleteNac = delete(part(new ObjectDiagramEditPart(), f.nacDiagram, f.nacDiagram));
		assertTrue(deleteNac instanceof DeleteNacCommand);
		// Executing the command removes the NAC from the rule and its diagram from the
		// transformation.
		deleteNac.execute();
		assertFalse(f.rule.getNAC().contains(f.nac));
		assertFalse(f.transformation.getDiagrams().contains(f.nacDiagram));
		// classifiers of a class diagram are never deleted
		EClassEditPart classPart = new EClassEditPart();
		classPart.setModel(f.item);
		classPart.setDiagram(EMTFactory.eINSTANCE.createClassDiagram());
		assertNull(delete(classPart));

		// Looking up the RHS structure returns the diagram the fixture registered for it.
		assertSame(f.rhs, DeletionEditPolicy.findDiagram(f.rule.getRHS()));
	}

	@Test
	public void mappingStartsAtOneObjectAndEndsAtItsImageInAnotherDiagram() {
		EObject origin = f.object(f.item, f.lhs), image = f.object(f.item, f.rhs);
		// The start policy is hosted on the RHS image and the end policy on the LHS origin, so the
		// mapping is drawn backwards.
		ObjectNodeEditPolicy start = new ObjectNodeEditPolicy(), end = new ObjectNodeEditPolicy();
		start.setHost(part(new EObjectEditPart(), image, f.rhs));
		end.setHost(part(new EObjectEditPart(), origin, f.lhs));

		MappingRequest request = new MappingRequest(null);
		// For a mapping request the policy's host is itself the target part.
		assertSame(start.getHost(), start.getTargetEditPart(request));
		Command command = start.getCommand(request);
		// After only the start step the command is incomplete and cannot execute.
		assertFalse(command.canExecute());
		// The start command travels inside the request. Once the type is switched to END, the end
		// policy completes that same command, and it becomes executable.
		request.setStartCommand(command);
		request.setType(MappingRequest.END);
		assertSame(command, end.getCommand(request));
		assertTrue(command instanceof CreateMappingCommand && command.canExecute());
		command.execute();
		// drawn from the RHS, the mapping still goes from the LHS object to its image
		Mapping mapping = f.rule.getMappings().get(0);
		// Exactly one mapping is created.
		assertEquals(1, f.rule.getMappings().size());
		assertSame(origin, mapping.getOrigin());
		assertSame(image, mapping.getImage());
	}
}
