/*
 * A diagram over one EPackage that also stores, for each EReference, a list of draw2d absolute
 * bendpoints.
 */
package de.velsarex.emt.model;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ClassDiagram extends Diagram {

	EPackage getEPackage();

	void setEPackage(EPackage value);

	EMap<EReference, EList<AbsoluteBendpoint>> getBendpoints();

}
