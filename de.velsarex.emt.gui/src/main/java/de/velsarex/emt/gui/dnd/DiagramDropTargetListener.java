/*
 * Turns a drag from the outline into a GEF creation request on the diagram. The shared transfer
 * carries the dragged EClass, and createTargetRequest passes it to the singleton ObjectFactory.
 * isEnabled accepts the drop only when the target edit part yields an executable command, and
 * handleDrop clears the factory afterwards.
 */
package de.velsarex.emt.gui.dnd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Editpartdropframework
 */
public class DiagramDropTargetListener extends AbstractTransferDropTargetListener {

  private ObjectFactory factory;

  /**
   * Ein DnD - Listener für ein Diagramm.
   * @param viewer viewer des Diagramms
   */
  public DiagramDropTargetListener(EditPartViewer viewer) {
    super(viewer, OutlineToDiagramTransfer.getInstance());
    factory = ObjectFactory.getInstance();
  }

  protected Request createTargetRequest() {
    CreateRequest request = new CreateRequest();
    EClass model = (EClass) ((OutlineToDiagramTransfer) getTransfer()).getObject();
    // setEClass keeps the cached object while the class is unchanged, so every request during one
    // drag gets the same new EObject.
    factory.setEClass(model);
    request.setFactory(factory);
    return request;
  }

  /**
   * Erzwingt einen kopieren des Objekt, anstatt dieses zu verschieben.
   */
  protected void handleDragOver() {
    // Set before calling super so the drop is always offered as a copy, whatever modifier keys are
    // held.
    getCurrentEvent().detail = DND.DROP_COPY;
    super.handleDragOver();
  }

  protected void handleDrop() {
    super.handleDrop();
    // Clearing the class drops the cached object, so a later drag of the same class creates a
    // fresh instance.
    factory.setEClass(null);
  }

  public boolean isEnabled(DropTargetEvent event) {
    boolean result = super.isEnabled(event);

    if (result) {
      // The location is updated first because the target edit part is found at that point, and the
      // command is asked from that part; a null or non-executable command disables the drop.
      updateTargetRequest();
      updateTargetEditPart();
      Command cmd = getCommand();
      result = (cmd != null && cmd.canExecute());
    }
    return result;
  }

  protected void updateTargetRequest() {
    CreateRequest request = (CreateRequest) getTargetRequest();
    request.setLocation(getDropLocation());
  }



}
