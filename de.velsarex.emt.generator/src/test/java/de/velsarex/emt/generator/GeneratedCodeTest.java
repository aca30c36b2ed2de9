/*
 * Builds a Petri net transformation in memory, turns it into Java source with the JET templates,
 * compiles that source with the system compiler and runs the result against a small net through
 * reflection. setUp registers resource factories, loads the petrinet package through the model
 * manager and adds four rules. generate then compiles every template, runs the ones of the chosen
 * variant on a TransformationData and loads the compiled classes into the field generated, which
 * the assertions reach only by class name. Each test must call generate before it uses generated.
 * The Gen test must also swap petrinet for the generated package before it rebuilds the net.
 */
package de.velsarex.emt.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.velsarex.emt.generator.data.GenModelData;
import de.velsarex.emt.generator.data.TransformationData;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.Variable;
import de.velsarex.emt.model.util.EMTModelManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.eclipse.emf.codegen.ecore.generator.GeneratorAdapterFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenModel;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelPackage;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenBaseGeneratorAdapter;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenModelGeneratorAdapterFactory;
import org.eclipse.emf.codegen.jet.JETCompiler;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the templates on a Petri net transformation, compiles the generated classes and applies
 * them to a net. Rule "move" (layer 0) fires a transition named "go": its input place p loses a
 * token, its output place q gains one; the NAC forbids p without tokens. Rule "add" (layer 1)
 * creates place "D" in the net unless the net has one. Rule "remove" (layer 2) deletes a
 * transition named "stop". Rule "fill" adds the input parameter n to the tokens of its input
 * place. The same runs with generated model classes through the "Gen" templates.
 */
public class GeneratedCodeTest {

	/**
	 * Paths are relative to the working directory, so the tests expect to run from the generator
	 * project's folder; TEMPLATES holds the .javajet sources that generate compiles.
	 */
	private static final File TEMPLATES = new File("src/de/velsarex/emt/generator/templates");
	/**
	 * Absolute file URI of the net's metamodel; the GenModel test derives the GenModel URI from it
	 * by swapping the extension.
	 */
	private static final URI ECORE = URI.createFileURI(new File("../examples/petrinet.ecore").getAbsolutePath());

	/**
	 * A fresh temporary folder per test receives every generated source and class directory, so
	 * runs don't see each other's output.
	 */
	@org.junit.Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EMTFactory factory = EMTFactory.eINSTANCE;
	private EMTModelManager manager;
	/**
	 * Starts as the test's own class path and is passed to every javac run; the Gen test appends
	 * the compiled model classes so later runs can resolve them.
	 */
	private String classpath = System.getProperty("java.class.path");
	/**
	 * Supplies the EClasses that create uses; the Gen test replaces it with the generated package
	 * so the net is built from generated classes.
	 */
	private EPackage petrinet;
	private Transformation transformation;
	private Resource net;
	/**
	 * Places A, B, C and the stop transition of the net, kept so the assertions can read them
	 * after a run.
	 */
	private EObject a, b, c, stop;
	/**
	 * Loader of the classes compiled by the last generate call; null until generate has run.
	 */
	private ClassLoader generated;

	@Before
	public void setUp() throws Exception {
		// Lets the package loader read the .ecore file; the wildcard entry makes every other
		// extension, such as the saved .genmodel, use XMI.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		// Ecore must be registered before the first package loader copies the registry
		EcorePackage.eINSTANCE.getEClassifiers();
		manager = new EMTModelManager(URI.createURI("petrinet.emt"));
		// The first loaded package is taken as the net's metamodel and becomes the only package of
		// the fresh transformation.
		petrinet = manager.getPackageLoader().loadPackages(ECORE, true).get(0);
		transformation = factory.createTransformation();
		manager.setTransformation(transformation);
		transformation.getPackages().add(petrinet);

		// Rule move matches a transition named go with input place p and output place q, binding
		// their tokens to x and y; the RHS images keep both links and set x - 1 and y + 1, so p
		// with 3 tokens and q with 0 become 2 and 1.
		Rule move = rule("move", 0);
		EObject t = add(move.getLHS(), "Transition"), p = add(move.getLHS(), "Place"), q = add(move.getLHS(), "Place");
		link(t, "input", p);
		link(t, "output", q);
		// Expressions are Java source, so a string constant carries its own quotes.
		property(move, t, "name", "\"go\"");
		property(move, p, "tokens", "x");
		property(move, q, "tokens", "y");
		EObject t1 = image(move, move.getRHS(), t), p1 = image(move, move.getRHS(), p), q1 = image(move, move.getRHS(), q);
		link(t1, "input", p1);
		link(t1, "output", q1);
		property(move, p1, "tokens", "x - 1");
		property(move, q1, "tokens", "y + 1");
		// The NAC holds only an image of p whose tokens equal 0, so move cannot fire from an empty
		// place.
		NAC empty = factory.createNAC();
		move.getNAC().add(empty);
		property(move, image(move, empty, p), "tokens", "0");
		variable(move, "x", false);
		variable(move, "y", false);
		// The transition becomes input object 0, which gives moveWrapper.apply the parameters
		// (Resource, EObject).
		input(move, t);

		// Rule add keeps the net and creates place D with one token; its NAC matches a net that
		// already has a place named D, so after one application the rule no longer matches.
		Rule addPlace = rule("add", 1);
		EObject n = add(addPlace.getLHS(), "Net");
		EObject n1 = image(addPlace, addPlace.getRHS(), n), d = add(addPlace.getRHS(), "Place");
		link(n1, "places", d);
		property(addPlace, d, "name", "\"D\"");
		property(addPlace, d, "tokens", "1");
		NAC hasD = factory.createNAC();
		addPlace.getNAC().add(hasD);
		EObject d2 = add(hasD, "Place");
		link(image(addPlace, hasD, n), "places", d2);
		property(addPlace, d2, "name", "\"D\"");

		// Rule remove has one LHS transition named stop and no RHS image, so a match deletes that
		// transition.
		Rule remove = rule("remove", 2);
		property(remove, add(remove.getLHS(), "Transition"), "name", "\"stop\"");

		// Rule fill has the input object f and the input variable n, so its wrapper takes
		// (Resource, EObject, Integer) and sets the tokens to x + n.
		Rule fill = rule("fill", 3);
		EObject f = add(fill.getLHS(), "Place");
		property(fill, f, "tokens", "x");
		property(fill, image(fill, fill.getRHS(), f), "tokens", "x + n");
		variable(fill, "x", false);
		variable(fill, "n", true);
		input(fill, f);
		net();
	}

	/**
	 * A(3) -go-> B(0) -go-> C(0) -stop-> A
	 */
	private void net() {
		// An in-memory resource that is never saved; the rules work on its contents.
		net = new ResourceImpl(URI.createURI("net"));
		EObject root = create("Net");
		net.getContents().add(root);
		a = place(root, "A", 3);
		b = place(root, "B", 0);
		c = place(root, "C", 0);
		// The transitions list holds go A to B, go B to C and stop C to A, in that order.
		transition(root, "go", a, b);
		transition(root, "go", b, c);
		stop = transition(root, "stop", c, a);
	}

	@Test
	public void transformationAppliesTheRulesLayerByLayer() throws Exception {
		generate();
		assertTransformed();
	}

	/**
	 * EMF generates the model classes of the net from a GenModel saved where GenModelData looks
	 * for it, beside the ecore file; the Gen templates then use these classes.
	 */
	@Test
	public void genTemplatesUseTheGeneratedModelClasses() throws Exception {
		// plugin receives the generated model plug-in sources, modelClasses their compiled
		// classes.
		File plugin = folder.newFolder(), modelClasses = folder.newFolder();
		URI genModelURI = ECORE.trimFileExtension().appendFileExtension("genmodel");
		// the GenModel stands beside the ecore file, the model plug-in in the workspace
		URIConverter.URI_MAP.put(genModelURI, URI.createFileURI(new File(plugin, "petrinet.genmodel").getPath()));
		// Maps the workspace project petrinet onto the temporary folder, so the model directory
		// /petrinet/src used by the EMF generator lands there.
		URIConverter.URI_MAP.put(URI.createURI("platform:/resource/petrinet/"), URI.createFileURI(plugin.getPath() + "/"));
		ResourceSet set = new ResourceSetImpl();
		GenModel genModel = GenModelFactory.eINSTANCE.createGenModel();
		// The GenModel is initialized from a separate copy of the ecore package, loaded in its own
		// resource set.
		genModel.initialize(Collections.singleton((EPackage) set.getResource(ECORE, true).getContents().get(0)));
		genModel.setModelDirectory("/petrinet/src");
		genModel.setModelPluginID("petrinet");
		genModel.setCanGenerate(true);
		// Saved under genModelURI, which the URI map redirects into the temporary folder while
		// GenModelData can still look it up under the original URI.
		set.createResource(genModelURI).getContents().add(genModel);
		genModel.eResource().save(null);
		// Registers the adapter factory that the EMF generator needs for GenModel objects.
		GeneratorAdapterFactory.Descriptor.Registry.INSTANCE.addDescriptor(GenModelPackage.eNS_URI,
				GenModelGeneratorAdapterFactory.DESCRIPTOR);
		org.eclipse.emf.codegen.ecore.generator.Generator generator = new org.eclipse.emf.codegen.ecore.generator.Generator();
		generator.setInput(genModel);
		// Generates only the model project's code, the interfaces and implementation classes of
		// the net.
		generator.generate(genModel, GenBaseGeneratorAdapter.MODEL_PROJECT_TYPE, new BasicMonitor());
		compile(Files.walk(plugin.toPath()).map(Path::toString).filter(name -> name.endsWith(".java"))
				.collect(Collectors.toList()), modelClasses);
		// Appended so the later javac run over the generated rule code can resolve the model
		// classes.
		classpath += File.pathSeparator + modelClasses;
		// The test loader is the parent, so EMF and the EMT classes are shared with the test.
		ClassLoader model = new URLClassLoader(new URL[] { modelClasses.toURI().toURL() }, getClass().getClassLoader());

		generate("Gen", model);
		// Must come before net(), so that create yields instances of the generated classes, as
		// typed signatures such as apply(Resource, Place, Integer) need.
		petrinet = (EPackage) model.loadClass("petrinet.PetrinetPackage").getField("eINSTANCE").get(null);
		net();
		assertTransformed();
		// In the Gen variant the wrapper takes the input object as the generated Place type rather
		// than EObject.
		Method fill = generated.loadClass("petrinet.wrapper.fillWrapper").getMethod("apply", Resource.class,
				model.loadClass("petrinet.Place"), Integer.class);
		// C holds 3 tokens after the transformation, so fill with n = 5 leaves 3 + 5 = 8.
		assertEquals(true, fill.invoke(null, net, c, 5));
		assertEquals(8, get(c, "tokens"));
	}

	/**
	 * Without a GenModel beside the ecore file, the net's package adds no GenModel.
	 */
	@Test
	public void packageWithoutGenModelAddsNone() {
		GenModelData genModels = new GenModelData(manager);
		assertTrue(genModels.getModelPluginIDs().isEmpty());
		assertEquals(null, genModels.getFactoryName("Place"));
	}

	/**
	 * The net after a run of the Transformation class.
	 */
	private void assertTransformed() throws Exception {
		// Loaded by name through the generated loader and built with its Resource constructor,
		// since the test has no compile-time view of the generated classes.
		Object transformation = generated.loadClass("petrinet.rules.Transformation")
				.getConstructor(Resource.class).newInstance(net);
		// three tokens go from A to B and on to C; add and remove apply once, fill not at all
		assertEquals(8, transformation.getClass().getMethod("transform").invoke(transformation));
		// The 8 above is 3 + 3 firings of move plus one add and one remove; all 3 tokens of A end
		// up in C.
		assertEquals(Arrays.asList(0, 0, 3), Arrays.asList(get(a, "tokens"), get(b, "tokens"), get(c, "tokens")));
		List<?> places = (List<?>) get(net.getContents().get(0), "places");
		// D is appended after A, B and C, so it is element 3 of the four places.
		assertEquals(4, places.size());
		assertEquals("D", get((EObject) places.get(3), "name"));
		assertEquals(1, get((EObject) places.get(3), "tokens"));
		// A deleted transition has no container left.
		assertEquals(null, stop.eContainer());
	}

	@Test
	public void wrappersTakeInputObjectsAndParameters() throws Exception {
		generate();
		// Indexes follow the creation order in net(): 0 is go A to B, 1 is go B to C.
		EObject[] transitions = ((List<?>) get(net.getContents().get(0), "transitions")).toArray(new EObject[0]);
		// the second transition's input place B has no token, so the NAC blocks it
		assertEquals(false, wrapper("move", Resource.class, EObject.class).invoke(null, net, transitions[1]));
		// A has 3 tokens, so the first transition fires: A goes from 3 to 2 and B from 0 to 1.
		assertEquals(true, wrapper("move", Resource.class, EObject.class).invoke(null, net, transitions[0]));
		assertEquals(Arrays.asList(2, 1), Arrays.asList(get(a, "tokens"), get(b, "tokens")));
		// No transformation ran in this test, so C still has 0 tokens and fill with n = 5 gives 5.
		assertEquals(true, wrapper("fill", Resource.class, EObject.class, Integer.class).invoke(null, net, c, 5));
		assertEquals(5, get(c, "tokens"));
	}

	@Test
	public void danglingConditionKeepsLinkedObjects() throws Exception {
		// Set before generate, so the generated remove rule checks the dangling condition.
		transformation.setDangling(true);
		generate();
		// stop is still contained in the net and linked to C and A, so the rule refuses to delete
		// it.
		assertEquals(false, wrapper("remove", Resource.class).invoke(null, net));
		assertTrue(stop.eContainer() != null);
		// without links and container the transition may go
		EcoreUtil.remove(stop);
		((List<?>) get(stop, "input")).clear();
		((List<?>) get(stop, "output")).clear();
		// Makes stop a second root of the resource, where the rule still finds it.
		net.getContents().add(stop);
		assertEquals(true, wrapper("remove", Resource.class).invoke(null, net));
		// Only the net root remains once stop is deleted.
		assertEquals(1, net.getContents().size());
	}

	/**
	 * Compiles every template with JET, runs them as the Generator does with package prefix
	 * "petrinet", and compiles the generated classes.
	 */
	private void generate() throws Exception {
		// The plain variant runs against the test's own loader, where the model is the dynamic
		// petrinet package.
		generate("", getClass().getClassLoader());
	}

	/**
	 * Runs the templates of the variant ("" or "Gen") with the model classes of the loader.
	 */
	private void generate(String variant, ClassLoader model) throws Exception {
		// Without a workspace, JDT's package name check fails; JET then uses its own check.
		Field jdt = Class.forName("org.eclipse.emf.codegen.util.CodeGenUtil$JDTHelper")
				.getDeclaredField("IS_AVAILABLE");
		// IS_AVAILABLE is private, so reflection has to open it before setting it to false; being
		// static, the change stays for the rest of the JVM.
		jdt.setAccessible(true);
		jdt.setBoolean(null, false);
		File templateSources = folder.newFolder(), templateClasses = folder.newFolder();
		Map<String, String> templateClassNames = new HashMap<String, String>();
		List<String> files = new ArrayList<String>();
		// Both variants of every template are compiled on each call, whichever variant runs, so
		// the map below ends up with 11 × 2 = 22 entries.
		for (String path : new String[] { "rules/Query", "rules/TargetQuery", "rules/SourceQuery",
				"rules/InjectivityQuery", "rules/VariableQuery", "rules/TypeQuery", "rules/Matchfinder",
				"rules/Variable", "rules/Transformation", "rules/Rule", "wrapper/Wrapper" }) {
			for (String suffix : new String[] { "", "Gen" }) {
				// Each .javajet file is parsed and translated into Java source for a template
				// class.
				JETCompiler compiler = new JETCompiler(new File(TEMPLATES, path + suffix + ".javajet").getAbsolutePath());
				compiler.parse();
				ByteArrayOutputStream source = new ByteArrayOutputStream();
				compiler.generate(source);
				// The class name comes from the skeleton JET built for the template, so the
				// template path serves only as the map key.
				String name = compiler.getSkeleton().getPackageName() + "." + compiler.getSkeleton().getClassName();
				File file = new File(templateSources, name.replace('.', '/') + ".java");
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), source.toByteArray());
				files.add(file.getPath());
				// Keys are path plus suffix, e.g. rules/Query or rules/QueryGen.
				templateClassNames.put(path + suffix, name);
			}
		}
		compile(files, templateClasses);
		// The test loader is the parent, so the template classes and this test share the
		// TransformationData class passed to them.
		ClassLoader templates = new URLClassLoader(new URL[] { templateClasses.toURI().toURL() }, getClass().getClassLoader());

		TransformationData data = new TransformationData(transformation);
		// Package prefix of the generated classes, matching the petrinet/... paths used below.
		data.setPackageName("petrinet");
		// Only the Gen variant gets GenModel data, read through the manager.
		if (variant.length() > 0)
			data.setGenModelData(new GenModelData(manager));
		File sources = folder.newFolder(), classes = folder.newFolder();
		// The list is reused for the generated files; the template sources are already compiled.
		files.clear();
		for (String name : new String[] { "Query", "TargetQuery", "SourceQuery", "InjectivityQuery",
				"VariableQuery", "TypeQuery", "Variable" }) {
			// Each query template is looked up by name plus variant and written under
			// petrinet/queries.
			files.add(run(templates, templateClassNames.get("rules/" + name + variant), data, sources, "petrinet/queries/" + name));
		}
		files.add(run(templates, templateClassNames.get("rules/Matchfinder" + variant), data, sources, "petrinet/rules/Matchfinder"));
		files.add(run(templates, templateClassNames.get("rules/Transformation" + variant), data, sources, "petrinet/rules/Transformation"));
		// The rule index is set before each rule's templates run, since both read the current rule
		// from the same data object.
		for (int i = 0; i < data.getRuleCount(); i++) {
			data.setRuleIndex(i);
			files.add(run(templates, templateClassNames.get("rules/Rule" + variant), data, sources,
					"petrinet/rules/" + data.getRule().getClassName()));
			// Wrapper classes are named after the rule name, e.g. moveWrapper, rule classes after
			// getClassName.
			files.add(run(templates, templateClassNames.get("wrapper/Wrapper" + variant), data, sources,
					"petrinet/wrapper/" + data.getRule().getName() + "Wrapper"));
		}
		compile(files, classes);
		// The model loader is the parent, so in the Gen variant the generated code resolves the
		// generated model classes.
		generated = new URLClassLoader(new URL[] { classes.toURI().toURL() }, model);
	}

	private String run(ClassLoader templates, String template, Object argument, File sources, String path)
			throws Exception {
		// A template class needs a public no-argument constructor and a generate(Object) method
		// that returns the source text.
		Object instance = templates.loadClass(template).getConstructor().newInstance();
		String code = (String) instance.getClass().getMethod("generate", Object.class).invoke(instance, argument);
		File file = new File(sources, path + ".java");
		file.getParentFile().mkdirs();
		// Written as UTF-8 to match the -encoding option of compile.
		Files.write(file.toPath(), code.getBytes("UTF-8"));
		return file.getPath();
	}

	private void compile(List<String> files, File target) {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		List<String> arguments = new ArrayList<String>(Arrays.asList("-nowarn", "-encoding", "UTF-8", "-classpath",
				classpath, "-d", target.getPath()));
		arguments.addAll(files);
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Diagnostics go to errors, whose text becomes the failure message when javac returns
		// nonzero.
		int result = javac.run(null, null, errors, arguments.toArray(new String[0]));
		assertEquals(errors.toString(), 0, result);
	}

	/**
	 * apply is looked up by exact parameter types and invoked with a null target, so it must be
	 * static.
	 */
	private Method wrapper(String rule, Class<?>... parameters) throws Exception {
		return generated.loadClass("petrinet.wrapper." + rule + "Wrapper").getMethod("apply", parameters);
	}

	/**
	 * Each rule gets empty LHS and RHS structures and is appended to the transformation.
	 */
	private Rule rule(String name, int layer) {
		Rule rule = factory.createRule();
		rule.setName(name);
		rule.setLayer(layer);
		rule.setLHS(factory.createLHS());
		rule.setRHS(factory.createRHS());
		transformation.getRules().add(rule);
		return rule;
	}

	private EObject create(String type) {
		return EcoreUtil.create((EClass) petrinet.getEClassifier(type));
	}

	private EObject add(ObjectStructure structure, String type) {
		EObject object = create(type);
		structure.getObjects().add(object);
		structure.getAllObjects().add(object);
		return object;
	}

	/**
	 * Adds a copy of the object to the structure, mapped from the object.
	 */
	private EObject image(Rule rule, ObjectStructure structure, EObject origin) {
		// The copy has the origin's class but none of its values; the mapping records it as the
		// origin's image in the RHS or a NAC.
		EObject image = add(structure, origin.eClass().getName());
		Mapping mapping = factory.createMapping();
		mapping.setOrigin(origin);
		mapping.setImage(image);
		rule.getMappings().add(mapping);
		return image;
	}

	/**
	 * The reference must be many-valued, since its value is cast to a list.
	 */
	@SuppressWarnings("unchecked")
	private void link(EObject source, String reference, EObject target) {
		((List<EObject>) get(source, reference)).add(target);
	}

	private void property(Rule rule, EObject object, String feature, String expression) {
		Property property = factory.createProperty();
		property.setObject(object);
		// The feature is looked up by name on the object's own class; an unknown name gives a null
		// feature.
		property.setFeature(object.eClass().getEStructuralFeature(feature));
		property.setExpression(expression);
		rule.getProperties().add(property);
	}

	private void variable(Rule rule, String name, boolean input) {
		Variable variable = factory.createVariable();
		variable.setName(name);
		// Every variable here is an EInt, so an input variable shows up in the wrapper as an
		// Integer parameter.
		variable.setType(EcorePackage.Literals.EINT);
		variable.setInput(input);
		rule.getVariables().add(variable);
	}

	private void input(Rule rule, EObject object) {
		InputObject input = factory.createInputObject();
		// Every input object here is named in and has index 0.
		input.setName("in");
		input.setIndex(0);
		input.setObject(object);
		rule.getLHS().getInputObjects().add(input);
	}

	private EObject place(EObject net, String name, int tokens) {
		EObject place = create("Place");
		// The int is boxed, so tokens read back through get as an Integer.
		place.eSet(place.eClass().getEStructuralFeature("name"), name);
		place.eSet(place.eClass().getEStructuralFeature("tokens"), tokens);
		link(net, "places", place);
		return place;
	}

	private EObject transition(EObject net, String name, EObject input, EObject output) {
		EObject transition = create("Transition");
		transition.eSet(transition.eClass().getEStructuralFeature("name"), name);
		link(transition, "input", input);
		link(transition, "output", output);
		link(net, "transitions", transition);
		return transition;
	}

	/**
	 * Reads any feature by name; callers compare the boxed result with Integer and String
	 * constants.
	 */
	private static Object get(EObject object, String feature) {
		return object.eGet(object.eClass().getEStructuralFeature(feature));
	}
}
