/*
 * Tests TreePrinter end to end. One test compares the whole indented label tree of the sample
 * Petri net transformation with a fixed text. The other loads a file whose package is not passed
 * and expects a CoreException plus an error message on the standard error stream. Both go through
 * TreePrinter.print, which registers the resource factories and loads with a new model manager on
 * each call.
 */
package de.velsarex.emt.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job: a transformation file is loaded and shown as a tree with the labels of the item providers.
 */
public class TreePrinterTest {

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so the generated
	 * missing.emt leaves nothing behind.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsTheTreeOfTheSampleTransformation() throws Exception {
		// The paths are relative to the working directory, so the test must run from the edit
		// project's folder. Each level of nesting adds two spaces, as tree() does: the
		// transformation is at depth 0 with none, "Rule fire" at depth 1 with two, "LHS" at depth
		// 2 with four.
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

	@Test
	public void reportsAPackageLeftOutOfTheArguments() throws Exception {
		File emt = folder.newFile("missing.emt");
		// The start structure holds one object typed by a class Thing from a namespace for which
		// print is given no package file, since only the .emt path is passed.
		Files.write(emt.toPath(), ("<de.velsarex.emt.model:Transformation xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:de.velsarex.emt.model=\"http://tfs.cs.tu-berlin.de/emt\" xmlns:m=\"http://velsarex.de/emt/test/missing\">"
				+ "<startStructure><objects xsi:type=\"m:Thing\"/></startStructure></de.velsarex.emt.model:Transformation>").getBytes("UTF-8"));
		// Standard error is swapped for a buffer so the logged message can be checked, and the
		// finally block puts the original stream back even when an assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			TreePrinter.print(emt.getPath());
			// This is reached only if loading succeeded; fail throws an AssertionError, which the
			// CoreException handler does not catch.
			fail();
		} catch (CoreException e) {
			assertTrue(printed.toString().startsWith("Error loading transformation."));
		} finally {
			System.setErr(err);
		}
	}
}
