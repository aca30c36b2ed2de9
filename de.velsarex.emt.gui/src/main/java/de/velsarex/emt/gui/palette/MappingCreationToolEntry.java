/*
 * Palette entry for the mapping tool. It builds a MappingCreationTool directly from its stored
 * creation factory, and users may not modify the entry.
 */
package de.velsarex.emt.gui.palette;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

public class MappingCreationToolEntry extends CreationToolEntry {

	public MappingCreationToolEntry(String aLabel, CreationFactory aFactory) {
		super(aLabel, aLabel, aFactory, null, null);
        setToolClass(MappingCreationTool.class);
    	setUserModificationPermission(PERMISSION_NO_MODIFICATION);
	}

	/**
     * @see org.eclipse.gef.palette.CreationToolEntry#createTool()
     */
    public Tool createTool() {
		// The CreationToolEntry constructor stored the factory as a tool property. All entry
		// properties are then copied onto the new tool.
		CreationFactory factory = (CreationFactory) getToolProperty(
				CreationTool.PROPERTY_CREATION_FACTORY);
        Tool tool = new MappingCreationTool(factory);
        if(tool != null)
            tool.setProperties(getToolProperties());
        return tool;
    }

}
