package de.velsarex.emt.gui.dnd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Editpartdropframework
 *
 * Factory, die das gewünschte Objekt erzeugt. Es handelt sich hierbei um
 * ein Singleton.
 */
public class ObjectFactory implements CreationFactory {
  
  /**
   * eobject caches the instance made for eclass and is discarded only when a different class is
   * set.
   */
  private EClass eclass;
  private EObject eobject;
  
  private static ObjectFactory factory;  
  
  //singleton
  private ObjectFactory() {}

  /**
   * Allein verantwortlich für Singleton Eigenschaft.
   */
  public static ObjectFactory getInstance() {
    if (factory == null) {
      factory = new ObjectFactory();
    }
    
    return factory;
  }
  
  /**
   * Repeated calls return the same object until setEClass receives another class. A class must be
   * set first, otherwise getEPackage is called on null.
   */
  public Object getNewObject() {    
    if (eobject != null) {
      return eobject;
    }
    
    EFactory efactory = eclass.getEPackage().getEFactoryInstance();
    eobject = efactory.create(eclass);
    return eobject;
  }
  
  public Object getObjectType() {
    return eclass;
  }

  /**
   * Setzt die Zielklasse für das zu erzeugende Objekt, wobei dann auch
   * nur ein Objekt erzeugt wird.
   * @param eclass Zielklasse des Objektes
   */
  public void setEClass(EClass eclass) {
    // Setting the same class again keeps the cached object.
    if (this.eclass != eclass) {
      this.eclass = eclass;      
      eobject = null;
    }
  }
}
