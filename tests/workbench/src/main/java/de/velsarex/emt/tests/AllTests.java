package de.velsarex.emt.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * The test classes run inside the workbench: a test class is added with a line in this list.
 */
@RunWith(Suite.class)
@SuiteClasses({
	// Suite runs only the classes listed, in this order.
	EMTModelManagerTest.class,
	EditorTest.class,
	DiagramEditingTest.class,
	GeneratorTest.class,
	RuleEditingTest.class,
})
public class AllTests {
}
