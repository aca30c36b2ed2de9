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
import de.velsarex.emt.gui.edit.EClassEditPart;
import de.velsarex.emt.gui.edit.EObjectEditPart;
import de.velsarex.emt.gui.edit.LinkEditPart;
import de.velsarex.emt.gui.edit.ObjectDiagramEditPart;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.GroupRequest;
import org.junit.Test;

public class PoliciesTest {

	private static final EMTFactory F = EMTFactory.eINSTANCE;

	/** A rule with an LHS, an RHS and a NAC, each with its diagram in one transformation. */
	private Transformation transformation = F.createTransformation();
	private Rule rule = F.createRule();
	private NAC nac = F.createNAC();
	private ObjectDiagram lhsDiagram, rhsDiagram, nacDiagram;

	public PoliciesTest() {
		rule.setLHS(F.createLHS());
		rule.setRHS(F.createRHS());
		rule.getNAC().add(nac);
		transformation.getRules().add(rule);
		lhsDiagram = diagram(rule.getLHS());
		rhsDiagram = diagram(rule.getRHS());
		nacDiagram = diagram(nac);
	}

	private ObjectDiagram diagram(ObjectStructure structure) {
		ObjectDiagram diagram = F.createObjectDiagram();
		diagram.setObjectStructure(structure);
		transformation.getDiagrams().add(diagram);
		return diagram;
	}

	private EObject object(EClass type, ObjectStructure structure) {
		EObject object = EcoreUtil.create(type);
		structure.getObjects().add(object);
		structure.getAllObjects().add(object);
		return object;
	}

	private static <T extends AbstractGraphicalEditPart> T part(T part, Object model, ObjectDiagram diagram) {
		part.setModel(model);
		if (part instanceof EObjectEditPart) ((EObjectEditPart) part).setDiagram(diagram);
		if (part instanceof LinkEditPart) ((LinkEditPart) part).setDiagram(diagram);
		if (part instanceof ObjectDiagramEditPart) ((ObjectDiagramEditPart) part).setDiagram(diagram);
		return part;
	}

	private static Command delete(AbstractGraphicalEditPart host) {
		DeletionEditPolicy policy = new DeletionEditPolicy();
		policy.setHost(host);
		return policy.getCommand(new GroupRequest(RequestConstants.REQ_DELETE));
	}

	@Test
	public void deletionDependsOnTheModel() {
		EClass type = EcorePackage.eINSTANCE.getEClass();
		EObject a = object(type, rule.getLHS()), b = object(type, rule.getLHS());
		Link link = Link.getInstance(a, b, EcorePackage.eINSTANCE.getEClass_ESuperTypes());

		assertTrue(delete(part(new EObjectEditPart(), a, lhsDiagram)) instanceof DeleteObjectCommand);
		assertTrue(delete(part(new LinkEditPart(), link, lhsDiagram)) instanceof DeleteLinkCommand);
		Command deleteNac = delete(part(new ObjectDiagramEditPart(), nacDiagram, nacDiagram));
		assertTrue(deleteNac instanceof DeleteNacCommand);
		deleteNac.execute();
		assertFalse(rule.getNAC().contains(nac));
		assertFalse(transformation.getDiagrams().contains(nacDiagram));
		// classifiers of a class diagram are never deleted
		EClassEditPart classPart = new EClassEditPart();
		classPart.setModel(type);
		classPart.setDiagram(F.createClassDiagram());
		assertNull(delete(classPart));

		assertSame(rhsDiagram, DeletionEditPolicy.findDiagram(rule.getRHS()));
	}

	@Test
	public void mappingStartsAtOneObjectAndEndsAtItsImageInAnotherDiagram() {
		EClass type = EcoreFactory.eINSTANCE.createEClass();
		EcoreFactory.eINSTANCE.createEPackage().getEClassifiers().add(type);
		EObject origin = object(type, rule.getLHS()), image = object(type, rule.getRHS());
		ObjectNodeEditPolicy start = new ObjectNodeEditPolicy(), end = new ObjectNodeEditPolicy();
		start.setHost(part(new EObjectEditPart(), image, rhsDiagram));
		end.setHost(part(new EObjectEditPart(), origin, lhsDiagram));

		MappingRequest request = new MappingRequest(null);
		assertSame(start.getHost(), start.getTargetEditPart(request));
		Command command = start.getCommand(request);
		assertFalse(command.canExecute());
		request.setStartCommand(command);
		request.setType(MappingRequest.END);
		assertSame(command, end.getCommand(request));
		assertTrue(command instanceof CreateMappingCommand && command.canExecute());
		command.execute();
		// drawn from the RHS, the mapping still goes from the LHS object to its image
		Mapping mapping = rule.getMappings().get(0);
		assertEquals(1, rule.getMappings().size());
		assertSame(origin, mapping.getOrigin());
		assertSame(image, mapping.getImage());
	}
}
