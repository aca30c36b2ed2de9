package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagChangeListener;
import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.properties.PropertySourceFactory;
import de.velsarex.emt.model.Diagram;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.util.EUtils;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Editpartdropframework
 *
 * Konkrete EditPart-Klasse. Alle für GRAEPH implementierte EditParts werden von
 * dieser Klasse abgeleitet.
 */
public abstract class BasicGraphicalEditPart extends AbstractGraphicalEditPart implements FlagChangeListener {

    /** Diagramm der Editpart **/
    protected Diagram diagram = null;
    /** Erkennt das Auftreten von Problemen bei Modelleigenschaftsaenderungen **/
    private EditPartProblemAnalyzer problemAnalyzer;
    /** Adapter, der nach Modellaenderungen den Editpart aktualisiert **/
    protected Adapter modelListener = new AdapterImpl() {

        // These two event types change nothing shown. REMOVING_ADAPTER is also sent to this
        // adapter when deactivate removes it.
        public void notifyChanged(Notification msg) {
            // ignore resolve and adapter removal events
            if (msg.getEventType() != Notification.RESOLVE && msg.getEventType() != Notification.REMOVING_ADAPTER) {
                handlePropertyChanged(msg);
            }
        }

    };

    /**
     * Spezifische Behandlung von Modellaenderungen
     * @param msg object, das Typ und Wert des Modellaenderung enthaelt
     */
    protected abstract void handlePropertyChanged(Notification msg);

    /**
     * Registriert den Modelladapter und den Flagaenderungslistener, befuellt
     * die Flagliste.
     */
    public void activate() {
        // The guard keeps the adapter and the flag listener from being registered twice.
        if (isActive()) return;
        ((Notifier)getModel()).eAdapters().add(modelListener);
        super.activate();
        
        //register at flagsingleton
        updateFlagSettings();
        // Mask 6 covers the flag values 2 and 4 that updateFlagSettings reads.
        FlagSingleton.getInstance().addFlagChangeListener(this, 6);
    }


    /**
     * Loescht den Modelladapter und den Flagaenderungslistener.
     * Zuvor wird eine mehr oder weniger notwendige Problemueberpruefung durchgefuhrt.
     */
    public void deactivate() {

        if (!isActive()) return;

        // This runs while the model adapter is still attached. It runs only if getProblemAnalyzer
        // has already created the analyzer.
        if (problemAnalyzer!=null)
          problemAnalyzer.checkForProblems();

        //deregister from flagsingleton
        FlagSingleton.getInstance().removeFlagChangeListener(this);

        ((EObject) getModel()).eAdapters().remove(modelListener);
        super.deactivate();

    }

    /**
     * Zeichnungsinformationen der Objekte werden unter dieser Adapterklasse abgefragt.
     *
     * @see org.eclipse.gef.EditPart#getAdapter(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
        if (IPropertySource.class == key) {
            return PropertySourceFactory.getPropertySource(getModel());
        }

        return super.getAdapter(key);
    }

    /**
     * Gibt Diagram zurueck.
     * @return this diagram
     */
    public Diagram getDiagram() {
        return diagram;
    }

    /**
     * Setzt das Diagramm dieses DiagrammObjects.
     * @param diagram
     */
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    /** @return Problemueberpruefer. **/
    protected EditPartProblemAnalyzer getProblemAnalyzer() {
        
      if (problemAnalyzer == null) {
        // Created on first use. The diagram must be an ObjectDiagram, or the cast fails.
        Rule rule = EUtils.getRule(((ObjectDiagram)getDiagram()).getObjectStructure());
        problemAnalyzer = new EditPartProblemAnalyzer(this, rule);
      }
      return problemAnalyzer;
    }

    /**
     * Returns the position of this EditPart
     * @return position of this diagram object
     */
    public Point getPosition() {
      // Without a diagram there is no position map, so the caller gets null.
      if (diagram == null) {
        return null;
      }
      
      Point position = (Point) diagram.getPositions().get(getModel());
      if (position == null) {
        // The first request picks a random point in 0..450 by 0..250 and stores it under the
        // model. Later calls and other edit parts for the same model get that same point.
        position = new Point(Math.random() * 450, Math.random() * 250);
        diagram.getPositions().put((EObject) getModel(), position);
      }
      return position;
    }

    /**
     * Aktualisierte Flageinstellungnen 
     */
    protected void updateFlagSettings() {

        // Does nothing until getProblemAnalyzer has created the analyzer.
        if (problemAnalyzer!=null) {

            //set new flag settings
            problemAnalyzer.setContainmentCheck(FlagSingleton.getInstance().getFlag(2));
            problemAnalyzer.setMultiplicityCheck(FlagSingleton.getInstance().getFlag(4));
        }
    }

    /**
     * @see de.velsarex.emt.gui.FlagChangeListener#update(int)
     */    
    public void update(int changedFlagsMask) {
        // Reacts only when flag 2 or 4 changed. For example, mask 8 is ignored here but mask 10 is
        // not.
        if ((changedFlagsMask & 6) != 0 ) {
            updateFlagSettings();
        }
    }


}
