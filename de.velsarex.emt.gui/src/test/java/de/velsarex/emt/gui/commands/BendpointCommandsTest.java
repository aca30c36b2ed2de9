/*
 * Checks that the create, move and delete bendpoint commands edit one reference's bendpoint list
 * in the diagram at the given index, and that undo and redo restore it.
 */
package de.velsarex.emt.gui.commands;

import static org.junit.Assert.assertEquals;

import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.Test;

public class BendpointCommandsTest {

	private ClassDiagram diagram = EMTFactory.eINSTANCE.createClassDiagram();
	private EReference reference = EcoreFactory.eINSTANCE.createEReference();

	@Test
	public void bendpointsAreAddedMovedAndDeletedAtTheirIndexAndUndone() {
		create(0, 10, 10).execute();
		CreateBendpointCommand between = create(0, 5, 5);
		between.execute();
		// Index 2 appends after 5,5 and 10,10, which the two inserts at index 0 left in that
		// order.
		create(2, 20, 20).execute();
		assertEquals(points(5, 5, 10, 10, 20, 20), points());
		between.undo();
		assertEquals(points(10, 10, 20, 20), points());
		// Redo puts 5,5 back at index 0, the state that the move and delete steps start from.
		between.redo();

		MoveBendpointCommand move = new MoveBendpointCommand(reference, 1);
		move.setDiagram(diagram);
		move.setBendpoint(new Point(11, 12));
		move.execute();
		assertEquals(points(5, 5, 11, 12, 20, 20), points());
		move.undo();
		assertEquals(points(5, 5, 10, 10, 20, 20), points());

		DeleteBendpointCommand delete = new DeleteBendpointCommand(reference, 1);
		delete.setDiagram(diagram);
		delete.execute();
		assertEquals(points(5, 5, 20, 20), points());
		delete.undo();
		assertEquals(points(5, 5, 10, 10, 20, 20), points());
	}

	private CreateBendpointCommand create(int index, int x, int y) {
		CreateBendpointCommand command = new CreateBendpointCommand(reference, index);
		command.setDiagram(diagram);
		command.setBendpoint(new Point(x, y));
		return command;
	}

	private List<Point> points() {
		List<Point> points = new ArrayList<Point>();
		// Collects the locations so the lists compare as Points, which are equal when their
		// coordinates are.
		for (AbsoluteBendpoint bendpoint : diagram.getBendpoints().get(reference)) points.add(bendpoint.getLocation());
		return points;
	}

	private static List<Point> points(int... coordinates) {
		List<Point> points = new ArrayList<Point>();
		// Reads the arguments as x,y pairs, so an odd count would index past the end.
		for (int i = 0; i < coordinates.length; i += 2) points.add(new Point(coordinates[i], coordinates[i + 1]));
		return points;
	}
}
