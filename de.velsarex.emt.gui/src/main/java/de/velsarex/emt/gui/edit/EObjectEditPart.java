package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.figures.ColoredFigure;
import de.velsarex.emt.gui.models.Link;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.gui.policies.ObjectNodeEditPolicy;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * An object of an LHS, RHS or NAC. Its children are the properties the rule sets on it, its
 * edges the links between it and the other objects of the structure. Mapped objects share the
 * colour of their mapping origin, and with flag 8 their title shows the mapping number.
 */
public class EObjectEditPart extends BasicGraphicalEditPart implements NodeEditPart {

	/** Flag "Show Mapping Index" */
	private static final int SHOW_MAPPING_INDEX = 8;
	/** Flag "Hide Mapping Colors" */
	private static final int HIDE_MAPPING_COLORS = 16;

	protected IFigure createFigure() {
		return new ColoredFigure(null);
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletionEditPolicy());
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ObjectNodeEditPolicy());
	}

	protected void refreshVisuals() {
		ColoredFigure figure = (ColoredFigure) getFigure();
		Mapping mapping = getMapping();
		String title = ":" + getEObject().eClass().getName();
		if (mapping != null && FlagSingleton.getInstance().getFlag(SHOW_MAPPING_INDEX)) {
			// Mapping numbers count from one in the rule's mapping list, so the third mapping
			// titles a Person object "3:Person".
			title = (getRule().getMappings().indexOf(mapping) + 1) + title;
		}
		figure.setName(title);
		// The colour key is the mapping origin, so an origin and its image get the same colour. A
		// null key leaves an unmapped object uncoloured, and flag 16 does the same for mapped
		// ones.
		figure.setColorKey(mapping == null || FlagSingleton.getInstance().getFlag(HIDE_MAPPING_COLORS)
				? null : mapping.getOrigin());
		// The position comes from the model and the size is always the preferred size, so the
		// figure grows with its property lines.
		Rectangle constraint = new Rectangle(getPosition(), figure.getPreferredSize());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, constraint);
	}

	public IFigure getContentPane() {
		return ((ColoredFigure) getFigure()).getContentPane();
	}

	/** The properties the rule sets on this object. */
	protected List getModelChildren() {
		List<Property> result = new Vector<Property>();
		// Without a rule there are no properties, so the object shows no children.
		if (getRule() != null) {
			for (Property property : getRule().getProperties()) {
				// Compared by identity, so only the properties of this very object are shown, not
				// those of an equal one.
				if (property.getObject() == getModel()) {
					result.add(property);
				}
			}
		}
		return result;
	}

	protected List getModelSourceConnections() {
		// Links to objects outside this structure are not drawn.
		return getLinks(getEObject(), getStructureObjects());
	}

	protected List getModelTargetConnections() {
		List<Link> result = new Vector<Link>();
		for (EObject object : getStructureObjects()) {
			// Every object of the structure is asked for its links to this object, this one
			// included, so a link from the object to itself is both a source and a target
			// connection.
			for (Link link : getLinks(object, Collections.singletonList(getEObject()))) {
				result.add(link);
			}
		}
		return result;
	}

	/**
	 * Returns the links from source to the given targets: one per value of each set reference
	 * that {@link Link#getInstance} accepts (so a pair of opposite references gives one link).
	 */
	public static List<Link> getLinks(EObject source, List<EObject> targets) {
		List<Link> result = new Vector<Link>();
		for (EReference ref : source.eClass().getEAllReferences()) {
			// An unset reference gives no links, so a null single value never reaches the loop.
			if (!source.eIsSet(ref)) continue;
			List<?> values = ref.isMany() ? (List<?>) source.eGet(ref)
					: Collections.singletonList(source.eGet(ref));
			for (Object value : values) {
				// A value outside the targets, such as an object of another structure, gives no
				// link.
				if (!targets.contains(value)) continue;
				Link link = Link.getInstance(source, (EObject) value, ref);
				if (link != null) {
					result.add(link);
				}
			}
		}
		return result;
	}

	/**
	 * The mapping this object is origin or image of; as in the input object titles, the last
	 * one wins.
	 */
	public Mapping getMapping() {
		Mapping result = null;
		if (getRule() != null) {
			for (Mapping mapping : getRule().getMappings()) {
				if (mapping.getOrigin() == getModel() || mapping.getImage() == getModel()) {
					// There is no break, so when several mappings match, the one latest in the
					// list wins.
					result = mapping;
				}
			}
		}
		return result;
	}

	private List<EObject> getStructureObjects() {
		return ((ObjectDiagram) getDiagram()).getObjectStructure().getAllObjects();
	}

	private Rule getRule() {
		return EUtils.getRule(((ObjectDiagram) getDiagram()).getObjectStructure());
	}

	public EObject getEObject() {
		return (EObject) getModel();
	}

	/**
	 * A changed reference adds or removes edges at other objects too, so the whole diagram is
	 * refreshed; then the object and its links are checked for problems.
	 */
	protected void handlePropertyChanged(Notification msg) {
		// ObjectDiagramEditPart extends ClassDiagramEditPart, so this also holds inside object
		// diagrams.
		if (getParent() instanceof ClassDiagramEditPart) {
			((ClassDiagramEditPart) getParent()).refreshDiagram();
		}
		getProblemAnalyzer().checkForProblems();
	}

	/**
	 * An object shown in a rule is checked as soon as it is shown, so the problems of a new or
	 * loaded object are reported before it changes.
	 */
	public void activate() {
		super.activate();
		// Class diagram objects are not rule objects, so they are never checked.
		if (getDiagram() instanceof ObjectDiagram) getProblemAnalyzer().checkForProblems();
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// Every anchor is a chopbox, so edges meet the border of the figure on the line to its
		// centre.
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
