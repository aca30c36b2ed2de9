package de.velsarex.emt.gui.dnd;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.AbstractTransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Editpartdropframework
 *
 * DND - Source Listener.
 */
public class OutlineDragSourceListener extends AbstractTransferDragSourceListener {

  /**
   * Holds the dragged class for the whole drag, so selection changes during the drag do not alter
   * the transferred data.
   */
  private EClass eclass;

  /**
   * Erzeugt einen neuen DND - Source Listener.
   * @param viewer Viewer dessen Selektion als Quelle der Daten dient.
   */
  public OutlineDragSourceListener(EditPartViewer viewer) {
    super(viewer, OutlineToDiagramTransfer.getInstance());
  }

  /**
   * Hier wird der Selektionswert wieder zurück gesetzt.
   */
  public void dragFinished(DragSourceEvent event) {
    // Both the cache and the shared transfer are reset, otherwise the next drag would reuse this
    // class.
    eclass = null;
    OutlineToDiagramTransfer.getInstance().setObject(null);
  }

  public void dragSetData(DragSourceEvent event) {
    event.data = getSelection();
  }

  public void dragStart(DragSourceEvent event) {
    EClass model = getSelection();
    if (model == null) {
      // With no class selected the drag is cancelled. The transfer still receives null below,
      // which clears any earlier value.
      event.doit = false;
    }
    OutlineToDiagramTransfer.getInstance().setObject(model);
  }

  /**
   * Es kann nur ein Item selektiert werden. Deswegen wird nur das erste
   * zurückgegeben, wenn mehrere selektiert wurden. Ist die Selektion leer
   * wird <code>null</code> zurück gegeben.
   * @return Selektion
   */
  protected EClass getSelection() {
    // A cached class is returned even if the selection has changed since. If the first selected
    // part's model is not an EClass, the result stays null even when later parts hold classes.
    if (eclass != null) {
      return eclass;
    }

    List selection = getViewer().getSelectedEditParts();
    if (!selection.isEmpty()) {
      Object object = ((EditPart) selection.get(0)).getModel();
      if (object instanceof EClass) {
        eclass = (EClass) object;
      }
    }
    return eclass;
  }
}
