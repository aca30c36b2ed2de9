/*
 * Root edit part for a class diagram; its children are every classifier that
 * EUtils.getAllClassifiers returns for the diagram's EPackage. Any model notification, and any
 * flag change hitting mask 24 (bits 8 and 16), leads to refreshDiagram. refreshDiagram syncs the
 * children, then refreshes each child together with its incoming and outgoing connections. The
 * base class already registers for mask 6, and activate adds mask 24 here, so update sees both
 * groups.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.policies.DiagramEditPolicy;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.util.EUtils;

import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Editpartdropframework
 *
 * Konkrete EditPart - Klasse für Classdiagram Objekte.
 */
public class ClassDiagramEditPart extends BasicGraphicalEditPart {
  
  /** Flags to listen to **/
  private static final int FLAGS_TO_LISTEN = 24;

  protected IFigure createFigure() {
    FreeformLayer layer = new FreeformLayer();
    layer.setLayoutManager(new FreeformLayout());
    layer.setBorder(new MarginBorder(5));

    // The connection layer comes from the viewer's layer manager; the router is bound to this
    // freeform layer so that connections route around the node figures on it.
    ConnectionLayer connLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);
    connLayer.setConnectionRouter(new ShortestPathConnectionRouter(layer));
    // Antialiasing is switched on only when SWT reports the platform string "win32".
    if (SWT.getPlatform().equals("win32")) {
      connLayer.setAntialias(SWT.ON);
    }
    return layer;
  }

  protected void createEditPolicies() {
    // The layout policy receives whatever getDiagram() returns at the time the policies are
    // installed.
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramEditPolicy(getDiagram()));
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
  }

  protected ClassDiagram getClassDiagram() {
    return (ClassDiagram) getModel();
  }

  protected List getModelChildren() {
    // Each classifier returned here becomes one child edit part, created by the viewer's factory.
    return EUtils.getAllClassifiers(getClassDiagram().getEPackage());
  }
  
  protected void handlePropertyChanged(Notification msg) {    
    refreshDiagram();        
  }

  /**
   * Veranlaesst alle Editparts des Diagramms sich zu aktualisieren.
   */
  public void refreshDiagram() {
    refreshChildren();
    // getChildren is read after refreshChildren, so classifiers that were added or removed in the
    // package are already reflected.
    for (int i = 0; i < getChildren().size(); i++) {
      AbstractGraphicalEditPart editpart = (AbstractGraphicalEditPart) getChildren().get(i);
      editpart.refresh();

      //refresh all connections, only refresh of eclass would not refresh connections
      List<ConnectionEditPart> connections = new Vector<ConnectionEditPart>();
      // Both directions are gathered into a new list so that each connection attached to the child
      // is refreshed.
      connections.addAll(editpart.getSourceConnections());
      connections.addAll(editpart.getTargetConnections());
      for (int j = 0; j < connections.size(); j++) {
        connections.get(j).refresh();
      }
    }

    // The diagram's own visuals are refreshed last, after all children.
    refreshVisuals();
  }
  
  /**
   * Registers at the flag singleton.
   */
  public void activate() {
    super.activate();
    // Registers a second time, with mask 24, in addition to the mask 6 registration made in the
    // base class.
    FlagSingleton.getInstance().addFlagChangeListener(this, FLAGS_TO_LISTEN);
  }
  
  public void update(final int changedFlagsMask) {
    // The base class handles bits 2 and 4 and pushes them to the problem analyzer.
    super.update(changedFlagsMask);
    
    // For example, a mask of 8 gives 8 & 24 = 8 and schedules a refresh, while a mask of 2 gives 0
    // and is left to super alone.
    if ((changedFlagsMask & FLAGS_TO_LISTEN) != 0 ) {
      //ignore update call for effectless changes
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          refreshDiagram();
        }
      });
    }
  }  
}
