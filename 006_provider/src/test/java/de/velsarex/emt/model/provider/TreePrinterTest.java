package de.velsarex.emt.model.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The job: a transformation file is loaded and shown as a tree with the labels of the item providers.
 */
public class TreePrinterTest {

	@Test
	public void printsTheTreeOfTheSampleTransformation() throws Exception {
		assertEquals("Transformation Petri net\n"
				+ "  Rule fire\n"
				+ "    LHS\n"
				+ "      Transition\n"
				+ "      Place\n"
				+ "      Input Object place\n"
				+ "    RHS\n"
				+ "      Transition\n"
				+ "      Place\n"
				+ "    NAC empty\n"
				+ "      Place\n"
				+ "    Mapping\n"
				+ "    Mapping\n"
				+ "    Mapping\n"
				+ "    Property n\n"
				+ "    Property n - 1\n"
				+ "    Property 0\n"
				+ "    Variable n\n"
				+ "  Start Structure\n"
				+ "  Object Diagram\n"
				+ "  Class Diagram\n"
				+ "    EClass Place -> Point(300, 50)\n"
				+ "    EClass Transition -> Point(40, 50)\n"
				+ "    EClass Net -> Point(40, 250)\n"
				+ "    EReference input -> [Point(170, 20)]\n"
				+ "  Object Diagram\n"
				+ "    Transition -> Point(170, 40)\n"
				+ "    Place -> Point(320, 40)\n"
				+ "  Object Diagram\n"
				+ "    Transition -> Point(170, 40)\n"
				+ "    Place -> Point(320, 40)\n"
				+ "  Object Diagram\n"
				+ "    Place -> Point(170, 40)\n",
				TreePrinter.print("../examples/petrinet.emt", "../examples/petrinet.ecore"));
	}
}
