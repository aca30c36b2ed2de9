package de.velsarex.emt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.generator.Generator;
import de.velsarex.emt.generator.actions.GenerateRuleAction;
import de.velsarex.emt.generator.actions.GenerateRulePackageAction;
import de.velsarex.emt.generator.model.TransformationModelManager;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EMTModelManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generator's jobs on a rules.emt with the rule "move" over a package "graph": the wizard
 * (GenerateRuleAction), GenerateRulePackageAction, the Generator as a library and the
 * TransformationModelManager. Every template is compiled in .JETEmitters as the generator runs it.
 */
public class GeneratorTest {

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
			display.timerExec(500, this);
		}
	};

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
		display.timerExec(-1, dialogCloser);
		assertEquals("[]", dialogs.toString());
	}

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
		URI ecoreURI = URI.createPlatformResourceURI(project.getName() + "/graph.ecore", true);
		Resource resource = new ResourceSetImpl().createResource(ecoreURI);
		resource.getContents().add(graph);
		resource.save(null);

		IFile file = project.getFile("rules.emt");
		EMTModelManager manager = new EMTModelManager(file);
		manager.importPackages(ecoreURI);
		manager.create();
		Rule rule = EMTFactory.eINSTANCE.createRule();
		rule.setName("move");
		rule.setLHS(EMTFactory.eINSTANCE.createLHS());
		rule.setRHS(EMTFactory.eINSTANCE.createRHS());
		EObject object = EcoreUtil.create((EClass) manager.getTransformation().getPackages().get(0)
				.getEClassifier("Node"));
		rule.getLHS().getObjects().add(object);
		rule.getLHS().getAllObjects().add(object);
		manager.getTransformation().getRules().add(rule);
		manager.save();
		return file;
	}

	private static void assertFiles(IProject project, String... paths) {
		for (String path : paths) {
			assertTrue(project.getName() + "/" + path, project.getFile(path).exists());
		}
	}

	private static String read(IFile file) throws Exception {
		file.refreshLocal(0, null);
		try (InputStream in = file.getContents()) {
			return new String(in.readAllBytes());
		}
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
		project.getFile("META-INF/MANIFEST.MF").create(new ByteArrayInputStream(
				("Manifest-Version: 1.0\nBundle-SymbolicName: package\n"
						+ "Require-Bundle: org.eclipse.core.runtime\nExport-Package: package\n").getBytes()),
				true, null);
		IFile file = rules(project);
		GenerateRulePackageAction action = new GenerateRulePackageAction();
		action.selectionChanged(null, new StructuredSelection(file));
		action.run(null);
		String manifest = read(project.getFile("META-INF/MANIFEST.MF"));
		assertTrue(manifest, manifest.contains("Require-Bundle: org.eclipse.core.runtime,\r\n de.velsarex.emt.common\r\n"));
		assertTrue(manifest, manifest.contains("Export-Package: package,\r\n graph.wrapper,\r\n graph.rules\r\n"));

		do {
			while (display.readAndDispatch()) {
			}
			Thread.sleep(50);
		} while (!Job.getJobManager().isIdle());
		assertFiles(project, "src/graph/rules/Transformation.java", "src/graph/rules/MoveRule.java",
				"src/graph/wrapper/moveWrapper.java");
	}

	@Test
	public void generatorAsLibraryWritesOnlyCodeIntoTheTargetFolder() throws Exception {
		IProject project = project("library");
		EMTModelManager manager = new EMTModelManager(rules(project));
		manager.load();
		new Generator(manager.getTransformation(), "library", "out", true).start(new NullProgressMonitor());
		assertFiles(project, "src/out/rules/Transformation.java", "src/out/rules/MoveRule.java",
				"src/out/queries/Query.java", "src/out/wrapper/moveWrapper.java");
		assertFalse(project.getFile("plugin.xml").exists());
	}

	@Test
	public void transformationModelManagerCreatesAndLoadsByWorkspacePath() throws Exception {
		IPath path = project("loader").getFullPath().append("created.emt");
		TransformationModelManager creator = new TransformationModelManager();
		Transformation transformation = creator.createTransformation(path);
		transformation.setDangling(true);
		creator.getResource(path).save(null);

		TransformationModelManager loader = new TransformationModelManager();
		loader.load(path);
		assertTrue(loader.getModel().isDangling());
	}
}
