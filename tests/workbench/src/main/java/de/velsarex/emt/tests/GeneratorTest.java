/*
 * Tests the code generator's entry points against a workspace built on the fly. rules() writes an
 * Ecore package, a GenModel and an .emt file with one rule. Each test then runs the wizard action,
 * the package action, the editor's action, the Generator as a library, the JET gateway or the
 * model manager, and checks the files that were written. A display timer armed in closeDialogs and
 * cancelled in noDialogs closes every message dialog and records its text, so an unexpected dialog
 * fails the test unless the test clears the list. Background generation is awaited by pumping the
 * event loop until the job manager is idle.
 */
package de.velsarex.emt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.velsarex.emt.generator.Generator;
import de.velsarex.emt.generator.actions.GenerateRuleAction;
import de.velsarex.emt.generator.actions.GenerateRulePackageAction;
import de.velsarex.emt.generator.jet.JETGateway;
import de.velsarex.emt.generator.model.TransformationModelManager;
import de.velsarex.emt.gui.actions.GenerateCodeAction;
import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EMTModelManager;
import de.velsarex.emt.model.util.EMTPackageLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generator's jobs on a rules.emt with the rule "move" over a package "graph": the wizard
 * (GenerateRuleAction, also from the editor), GenerateRulePackageAction, the Generator as a
 * library and the TransformationModelManager. Every template is compiled in .JETEmitters as the
 * generator runs it.
 */
public class GeneratorTest {

	/**
	 * Display.getCurrent() is null off the UI thread, so the test must be constructed on the
	 * workbench's UI thread.
	 */
	private Display display = Display.getCurrent();
	/** texts of the message dialogs the generator opened; each one is closed */
	private List<String> dialogs = new ArrayList<String>();
	private Runnable dialogCloser = new Runnable() {
		public void run() {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof MessageDialog) {
					dialogs.add(texts(shell));
					((MessageDialog) shell.getData()).close();
				}
			}
			// Re-arming itself keeps the poll going every 500 ms until noDialogs cancels it;
			// without this only the first half second would be covered.
			display.timerExec(500, this);
		}
	};

	/**
	 * Depth-first concatenation of Label texts, each followed by a space. Composites add only
	 * their children's texts, and buttons add nothing. For example, a shell holding the label
	 * "Error" and a composite with the label "x" gives "Error x ".
	 */
	private static String texts(Control control) {
		String result = control instanceof Label ? ((Label) control).getText() + " " : "";
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				result += texts(child);
			}
		}
		return result;
	}

	@Before
	public void closeDialogs() {
		display.timerExec(500, dialogCloser);
	}

	@After
	public void noDialogs() {
		// A negative delay cancels the pending run, so the closer stops before the list is
		// checked. Tests that expect a dialog must clear the list, or this assertion fails.
		display.timerExec(-1, dialogCloser);
		assertEquals("[]", dialogs.toString());
	}

	/**
	 * Reuses an existing project of that name, so tests with the same name would share its files.
	 * The null arguments are null progress monitors.
	 */
	private static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) project.create(null);
		project.open(null);
		return project;
	}

	/** Writes graph.ecore and rules.emt, which imports it and holds the rule "move". */
	private static IFile rules(IProject project) throws Exception {
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage graph = ecore.createEPackage();
		graph.setName("graph");
		graph.setNsPrefix("graph");
		graph.setNsURI("http://graph/" + project.getName());
		EClass node = ecore.createEClass();
		node.setName("Node");
		EAttribute value = ecore.createEAttribute();
		value.setName("value");
		value.setEType(EcorePackage.Literals.EINT);
		node.getEStructuralFeatures().add(value);
		graph.getEClassifiers().add(node);
		// The second argument encodes the path segments of the platform:/resource URI.
		URI ecoreURI = URI.createPlatformResourceURI(project.getName() + "/graph.ecore", true);
		Resource resource = new ResourceSetImpl().createResource(ecoreURI);
		resource.getContents().add(graph);
		resource.save(null);
		// the GenModel beside it names the generated model classes: GraphPackage and GraphFactory
		project.getFile("graph.genmodel").create(new ByteArrayInputStream(("<genmodel:GenModel xmi:version=\"2.0\""
				+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:genmodel=\"http://www.eclipse.org/emf/2002/GenModel\">"
				+ "<genPackages prefix=\"Graph\" ecorePackage=\"graph.ecore#/\"><genClasses ecoreClass=\"graph.ecore#//Node\"/>"
				+ "</genPackages></genmodel:GenModel>").getBytes()), true, null);

		IFile file = project.getFile("rules.emt");
		// The package is imported before create, so the created transformation holds it as its
		// first package; the Node lookup below reads index 0.
		EMTModelManager manager = new EMTModelManager(file);
		manager.importPackages(ecoreURI);
		manager.create();
		Rule rule = EMTFactory.eINSTANCE.createRule();
		rule.setName("move");
		rule.setLHS(EMTFactory.eINSTANCE.createLHS());
		rule.setRHS(EMTFactory.eINSTANCE.createRHS());
		// Node is taken from the package the transformation holds, not from the graph object built
		// above.
		EObject object = EcoreUtil.create((EClass) manager.getTransformation().getPackages().get(0)
				.getEClassifier("Node"));
		rule.getLHS().getObjects().add(object);
		// The object goes into both lists of the LHS; RuleEditingTest.describe reads
		// getAllObjects.
		rule.getLHS().getAllObjects().add(object);
		manager.getTransformation().getRules().add(rule);
		manager.save();
		return file;
	}

	private static void assertFiles(IProject project, String... paths) {
		for (String path : paths) {
			// The message names the project and path, so a failure says which file is missing.
			assertTrue(project.getName() + "/" + path, project.getFile(path).exists());
		}
	}

	private static String read(IFile file) throws Exception {
		// Depth 0 refreshes only this file. The generator may write through the file system, and
		// reading a resource the workspace holds as out of sync can fail.
		file.refreshLocal(0, null);
		try (InputStream in = file.getContents()) {
			// Decodes with the platform default charset.
			return new String(in.readAllBytes());
		}
	}

	/** Runs the event loop until the background jobs are done, and then the messages they left. */
	private void waitForJobs() throws Exception {
		// Drains pending events, then sleeps 50 ms, until no job is running or waiting. Events are
		// drained first so that jobs waiting on the UI thread can finish.
		do {
			while (display.readAndDispatch()) {
			}
			Thread.sleep(50);
		} while (!Job.getJobManager().isIdle());
		// A last drain runs the asyncExec messages the finished jobs posted, e.g. error dialogs
		// that dialogCloser then records.
		while (display.readAndDispatch()) {
		}
	}

	/** Answers the next generator wizard: the rule project, with the generated model classes. */
	private static void answerGeneratorWizard(final String project) {
		// Registered before the modal wizard opens. The handler replaces the default project name
		// "RuleProject" and ticks the option for generated model classes before pressing Finish.
		EditorTest.onShell("Generator", shell -> {
			EditorTest.find(shell, Text.class, t -> t.getText().equals("RuleProject")).setText(project);
			Button generated = EditorTest.find(shell, Button.class, b -> b.getText().contains("generated model classes"));
			generated.setSelection(true);
			// setSelection fires no Selection event in SWT, so the listeners are notified by hand
			// for the wizard to see the choice.
			generated.notifyListeners(SWT.Selection, new Event());
			EditorTest.press(shell, IDialogConstants.FINISH_ID);
		});
	}

	/** The rule class takes its EClass from the generated package GraphPackage. */
	private static void assertGeneratedModelClasses(String project) throws Exception {
		// The path follows from the package name "graph" and the rule "move".
		String rule = read(ResourcesPlugin.getWorkspace().getRoot().getProject(project).getFile("src/graph/rules/MoveRule.java"));
		// GraphPackage comes from the GenModel prefix "Graph". Plain generic code would not name
		// that class.
		assertTrue(rule, rule.contains("GraphPackage.eINSTANCE.getEClassifier(\"Node\")"));
	}

	@Test
	public void wizardGeneratesTheRuleProject() throws Exception {
		IFile file = rules(project("wizard"));
		GenerateRuleAction action = new GenerateRuleAction();
		action.selectionChanged(null, new StructuredSelection(file));
		// The wizard is modal: Finish is taken once it shows, with the page's default project.
		display.asyncExec(new Runnable() {
			public void run() {
				WizardDialog dialog = (WizardDialog) display.getActiveShell().getData();
				dialog.getCurrentPage().getWizard().performFinish();
				dialog.close();
			}
		});
		action.run(null);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RuleProject");
		// The full rule project: plugin files, the rules, queries and wrapper packages, and one
		// rule class and wrapper for "move".
		assertFiles(project, "plugin.xml", "build.properties", "src/graph/rules/Transformation.java",
				"src/graph/rules/Matchfinder.java", "src/graph/rules/MoveRule.java",
				"src/graph/queries/Query.java", "src/graph/queries/TypeQuery.java",
				"src/graph/queries/Variable.java", "src/graph/wrapper/moveWrapper.java");
		assertTrue(project.hasNature("org.eclipse.jdt.core.javanature"));
	}

	@Test
	public void packageActionUpdatesTheManifestAndGeneratesInTheBackground() throws Exception {
		IProject project = project("package");
		project.getFolder("META-INF").create(true, true, null);
		// The manifest starts with one required bundle and one exported package, so the appended
		// entries can be checked exactly.
		project.getFile("META-INF/MANIFEST.MF").create(new ByteArrayInputStream(
				("Manifest-Version: 1.0\nBundle-SymbolicName: package\n"
						+ "Require-Bundle: org.eclipse.core.runtime\nExport-Package: package\n").getBytes()),
				true, null);
		IFile file = rules(project);
		GenerateRulePackageAction action = new GenerateRulePackageAction();
		action.selectionChanged(null, new StructuredSelection(file));
		action.run(null);
		// Read before waitForJobs: the manifest is rewritten while run() executes, and only code
		// generation runs as a job.
		String manifest = read(project.getFile("META-INF/MANIFEST.MF"));
		// The rewritten manifest uses CRLF line ends, with continuation lines starting with a
		// space.
		assertTrue(manifest, manifest.contains("Require-Bundle: org.eclipse.core.runtime,\r\n de.velsarex.emt.common\r\n"));
		assertTrue(manifest, manifest.contains("Export-Package: package,\r\n graph.wrapper,\r\n graph.rules\r\n"));

		waitForJobs();
		assertFiles(project, "src/graph/rules/Transformation.java", "src/graph/rules/MoveRule.java",
				"src/graph/wrapper/moveWrapper.java");
	}

	@Test
	public void ruleActionLoadsThePackageFilesOfAFileTheEditorDidNotOpen() throws Exception {
		IFile file = rules(project("fresh"));
		// a freshly started workbench has not registered the package
		EMTPackageLoader.getRegistry().remove("http://graph/fresh");
		GenerateRuleAction action = new GenerateRuleAction();
		action.selectionChanged(null, new StructuredSelection(file));
		answerGeneratorWizard("freshRules");
		action.run(null);
		assertGeneratedModelClasses("freshRules");
	}

	@Test
	public void ruleActionLoadsAFileOfAProjectOutsideTheWorkspaceFolder() throws Exception {
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("away");
		// The project's location is a temporary directory outside the workspace root;
		// project("away") then opens the existing project.
		description.setLocation(new Path(Files.createTempDirectory("away").toString()));
		ResourcesPlugin.getWorkspace().getRoot().getProject("away").create(description, null);
		GenerateRuleAction action = new GenerateRuleAction();
		action.selectionChanged(null, new StructuredSelection(rules(project("away"))));
		answerGeneratorWizard("awayRules");
		action.run(null);
		assertGeneratedModelClasses("awayRules");
	}

	@Test
	public void packageActionGeneratesOnceIntoTheSelectedFilesProject() throws Exception {
		IFile first = rules(project("first")), second = rules(project("second"));
		GenerateRulePackageAction action = new GenerateRulePackageAction();
		action.selectionChanged(null, new StructuredSelection(first));
		// The first project is generated and its output deleted, so any later regeneration there
		// would show up again.
		action.run(null);
		waitForJobs();
		first.getProject().getFolder("src").delete(true, null);
		// a folder where the rule class goes: writing the class fails, and the user is told
		second.getProject().getLocation().append("src/graph/rules/MoveRule.java").toFile().mkdirs();
		second.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		// the selection is reported again as the menu shows
		action.selectionChanged(null, new StructuredSelection(second));
		action.selectionChanged(null, new StructuredSelection(second));
		action.run(null);
		int jobs = 0;
		// Counted before waitForJobs, while the job is still scheduled or running; find(null)
		// returns all jobs.
		for (Job job : Job.getJobManager().find(null)) {
			if (job.getName().equals("generating Rules")) jobs++;
		}
		assertEquals(1, jobs);
		waitForJobs();
		// The action generated only for the last selection; the first project's src was not
		// recreated.
		assertFalse(first.getProject().getFolder("src").exists());
		assertFiles(second.getProject(), "src/graph/rules/Transformation.java", "src/graph/wrapper/moveWrapper.java");
		assertTrue(dialogs.toString(), dialogs.size() == 1 && dialogs.get(0).contains("MoveRule.java"));
		// The expected dialog is cleared so noDialogs passes.
		dialogs.clear();
	}

	@Test
	public void packageActionGeneratesEachSelectedFileWithItsOwnTransformation() throws Exception {
		// one project is stored outside the workspace folder
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("outside");
		description.setLocation(new Path(Files.createTempDirectory("outside").toString()));
		ResourcesPlugin.getWorkspace().getRoot().getProject("outside").create(description, null);
		IFile outside = rules(project("outside")), inside = rules(project("inside"));
		GenerateRulePackageAction action = new GenerateRulePackageAction();
		action.selectionChanged(null, new StructuredSelection(new Object[] { outside, inside }));
		action.run(null);
		waitForJobs();
		// the Matchfinder names the package of its own project's transformation
		for (IFile file : new IFile[] { outside, inside }) {
			String matchfinder = read(file.getProject().getFile("src/graph/rules/Matchfinder.java"));
			assertTrue(matchfinder, matchfinder.contains("\"http://graph/" + file.getProject().getName() + "\""));
		}
	}

	@Test
	public void packageActionGeneratesATransformationWithoutPackagesIntoTheGivenProject() throws Exception {
		IProject project = project("Empty");
		project.getFolder("META-INF").create(true, true, null);
		project.getFile("META-INF/MANIFEST.MF").create(new ByteArrayInputStream(
				"Manifest-Version: 1.0\nExport-Package: package\n".getBytes()), true, null);
		// a selected file that does not load leaves a transformation to generate
		IFile broken = project.getFile("broken.emt");
		// The content "broken" does not load as a transformation, so the empty transformation
		// given to the constructor is generated instead.
		broken.create(new ByteArrayInputStream("broken".getBytes()), true, null);
		GenerateRulePackageAction action = new GenerateRulePackageAction(EMTFactory.eINSTANCE.createTransformation(), project);
		action.selectionChanged(null, new StructuredSelection(broken));
		action.run(null);
		// the packages are named after the project, as the generator names them
		String manifest = read(project.getFile("META-INF/MANIFEST.MF"));
		// The project name "Empty" gives the packages empty.wrapper and empty.rules in lower case,
		// appended after the existing export.
		assertTrue(manifest, manifest.contains("Export-Package: package,\r\n empty.wrapper,\r\n empty.rules\r\n"));
		waitForJobs();
		assertFiles(project, "src/empty/rules/Transformation.java");
	}

	@Test
	public void transformationModelManagerGetsTheFactoryOfAPackageNotResolvedYet() throws Exception {
		// as in a fresh workbench, the registry holds the model plug-in's descriptor
		EPackage.Registry.INSTANCE.put(EMTPackage.eNS_URI, new EPackage.Descriptor() {
			public EPackage getEPackage() {
				return EMTPackage.eINSTANCE;
			}
			public EFactory getEFactory() {
				return EMTFactory.eINSTANCE;
			}
		});
		assertEquals(EMTFactory.eINSTANCE, TransformationModelManager.getFactory());
	}

	@Test
	public void editorGeneratesWithAPackageImportedByItsNsURI() throws Exception {
		IFile file = rules(project("reopened"));
		// the package is registered, as after the file was open before: it is imported by its nsURI
		EditorTest.answerImportWizard();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		Editor editor = (Editor) IDE.openEditor(page, file);
		editor.doSave(null);
		// After saving, the transformation refers to the package file by its workspace URI.
		assertEquals("[platform:/resource/reopened/graph.ecore]", editor.getTransformation().getFiles().toString());
		answerGeneratorWizard("reopenedRules");
		((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(GenerateCodeAction.ID).run();
		assertGeneratedModelClasses("reopenedRules");
		page.closeEditor(editor, false);
	}

	@Test
	public void generatorAsLibraryWritesOnlyCodeIntoTheTargetFolder() throws Exception {
		IProject project = project("library");
		EMTModelManager manager = new EMTModelManager(rules(project));
		manager.load();
		// start runs in this thread, so the files can be checked right after it returns.
		new Generator(manager.getTransformation(), "library", "out", true).start(new NullProgressMonitor());
		assertFiles(project, "src/out/rules/Transformation.java", "src/out/rules/MoveRule.java",
				"src/out/queries/Query.java", "src/out/wrapper/moveWrapper.java");
		// No plugin.xml, unlike the wizard's output in the rule project.
		assertFalse(project.getFile("plugin.xml").exists());
	}

	@Test
	public void gatewayReportsATemplateThatDoesNotTranslate() throws Exception {
		IProject project = project("gateway");
		JETGateway gateway = new JETGateway(project.getName());
		gateway.setIsCode(true);
		gateway.setTargetFile("Missing");
		gateway.setTemplateUri("rules/Missing");
		try {
			gateway.generate(new NullProgressMonitor(), null);
			// fail throws an AssertionError, which the CoreException catch does not swallow.
			fail("generated without a template");
		} catch (CoreException e) {
			// A failed translation leaves no partial source file behind.
			assertFalse(project.getFile("src/Missing.java").exists());
		}
	}

	@Test
	public void transformationModelManagerCreatesAndLoadsByWorkspacePath() throws Exception {
		IPath path = project("loader").getFullPath().append("created.emt");
		TransformationModelManager creator = new TransformationModelManager();
		Transformation transformation = creator.createTransformation(path);
		transformation.setDangling(true);
		// The model is saved through the creator's resource, so the second manager must read it
		// back from the file.
		creator.getResource(path).save(null);

		TransformationModelManager loader = new TransformationModelManager();
		loader.load(path);
		// A separate manager instance reads the flag, which proves it went through the file.
		assertTrue(loader.getModel().isDangling());
	}
}
