/*
 * Edit part for an EClass node. Its children are the class's attributes, and its outgoing
 * connections are its references plus one Generalization for each supertype. Incoming connections
 * are found by scanning every EClass in the diagram's package. Of a pair of opposite references
 * only one is kept, chosen by hash code, so the same member survives on both ends. Classes outside
 * that package count as external and have no outgoing connections.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.figures.EClassFigure;
import de.velsarex.emt.gui.models.Generalization;
import de.velsarex.emt.gui.policies.DeletionEditPolicy;
import de.velsarex.emt.model.ClassDiagram;

import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * Editpartdropframework
 *
 * Konkrete EditPart - Klasse für EClass-Objekte.
 */
public class EClassEditPart extends BasicGraphicalEditPart implements NodeEditPart {
  protected IFigure createFigure() {
    // The abstract flag, the external flag and whether the class has attributes are fixed here;
    // refreshVisuals later updates only the name.
    return new EClassFigure(getEClass().isAbstract(), isExternal(), !getModelChildren().isEmpty());
  }

  private EClass getEClass() {
    return (EClass) getModel();
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletionEditPolicy());
  }

  protected void refreshVisuals() {
    ((EClassFigure) getFigure()).setName(getEClass().getName());
    // getPosition assigns a random stored spot the first time, so the node keeps that place
    // afterwards.
    Rectangle constraint = new Rectangle(getPosition(), getFigure().getPreferredSize());
    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraint);
  }

  public IFigure getContentPane() {
    return ((EClassFigure) getFigure()).getContentPane();
  }

  protected List getModelChildren() {
    return getEClass().getEAttributes();
  }
  
  protected List getModelSourceConnections() {
    // An external class draws no references or supertype links of its own, but it can still
    // receive incoming ones.
    if (isExternal()) {
      return new Vector();
    }
    
    List result = filterEReferences(getEClass().getEReferences());
    
    for (EClass general : getEClass().getESuperTypes()) {
      // The arguments are passed as supertype then subclass, the same order used for incoming
      // generalizations, so both ends describe the same pair.
      result.add(Generalization.getInstance(general, getEClass()));
    }
    return result;
  }

  protected List getModelTargetConnections() {
    List<EReference> erefs = new Vector<EReference>();
    List<Generalization> gens = new Vector<Generalization>();

    // Only classifiers directly contained in the diagram's package are scanned, so references from
    // other packages are not found.
    for (EClassifier classifier : ((ClassDiagram) diagram).getEPackage().getEClassifiers()) {
      if (!(classifier instanceof EClass)) {
        continue;
      }

      for (EReference ref : ((EClass) classifier).getEReferences()) {
        // Only references whose type is exactly this class count as incoming.
        if (getEClass().equals(ref.getEType())) {
          erefs.add(ref);
        }
      }

      if (((EClass) classifier).getESuperTypes().contains(getEClass())) {
        gens.add(Generalization.getInstance(getEClass(), (EClass) classifier));
      }
    }

    List result = new Vector();
    // Incoming references pass the same filter as outgoing ones, so both ends of a connection
    // agree on which member of an opposite pair is drawn.
    result.addAll(filterEReferences(erefs));
    result.addAll(gens);
    return result;
  }

  /**
   * Erhaelt die Liste aller Referenzen. Filtert diese Liste so, dass entweder nur eine Referenz
   * oder nur die Oppositereferenz noch in der Ausgabeliste verbleibt.
   *
   * @param refs Liste aller Referenzen
   * @return Gefilterte Liste
   */
  private List<EReference> filterEReferences(List<EReference> refs) {
    List<EReference> result = new Vector<EReference>();
    for (int i = 0; i < refs.size(); i++) {
      EReference ref = refs.get(i);
      EReference opp = ref.getEOpposite();

      // Example: a reference with hash 50 whose opposite has hash 30 is kept, since 30 < 50; the
      // opposite, tested with 30 against 50, is dropped. A reference is always kept when its
      // opposite is missing or a proxy.
      if ((opp == null) || opp.eIsProxy() || (opp.hashCode() < ref.hashCode())) {
        result.add(ref);
      }
    }
    
    return result;
  }

  public boolean isExternal() {
    // A class is external when the diagram's package does not directly contain it, for example a
    // supertype taken from another package.
    return !((ClassDiagram) diagram).getEPackage().getEClassifiers().contains(getEClass());
  }

  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
    // Each call builds a new anchor that attaches connections at the figure's bounding box.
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

  protected void handlePropertyChanged(Notification msg) {
    refreshVisuals();
  }
}
