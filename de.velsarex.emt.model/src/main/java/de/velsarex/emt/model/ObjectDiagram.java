/*
 * A diagram that shows the objects of one ObjectStructure.
 */
package de.velsarex.emt.model;

public interface ObjectDiagram extends Diagram {

	ObjectStructure getObjectStructure();

	void setObjectStructure(ObjectStructure value);

}
