/*
 * Adds or removes an input-object entry in a rule's left-hand side for one model object, as an
 * undoable command. The entry is looked up by identity of the wrapped object, both when the
 * command is built and again on execute. If no entry exists, a new one is built from the name,
 * index and description fields. The input flag sets the direction, and the setters also write
 * straight into an existing entry.
 */
package de.velsarex.emt.gui.commands;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.edit.ObjectDiagramEditPart;
import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.parts.DiagramEditor;
import de.velsarex.emt.gui.parts.SimpleRuleEditor;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.Rule;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPart;

public class EditInputObjectCommand extends Command {
	private EObject object;
	private Rule rule;
	/**
	 * Direction of the toggle, set through setInputFlag before execute. When true, redo adds and
	 * undo removes; when false, the reverse, and both read the flag on each call.
	 */
	boolean input = true;
	private InputObject inputObject;
	private Editor editor;
	
	private int index = 0;
	private String name = "";
	private String description = "";
	
	public EditInputObjectCommand(IWorkbenchPart part, Rule rule, EObject object) {
		// The part must be an Editor or the cast throws. The editor is used later only to reach
		// the active rule editor in getObjectTitle.
		this.editor =(Editor)  part;
		this.rule = rule;
		this.object = object;
		inputObject = findInputObject();
	}
	public String getDescription() {
		if(inputObject!=null) {
			description = inputObject.getDescription();
		}
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
		if(inputObject!=null) {
			inputObject.setDescription(description);
		}
	}
	public int getIndex() {
		if(inputObject!=null) {
			index = inputObject.getIndex();
		}
		else {
			index = findIndex();
		}
		return index;
	}
	/**
	 * Proposes the next free index: one above the highest index among the rule's input objects,
	 * counting up from zero. For example, indices 1 and 3 give 4, and an empty list gives 1.
	 */
	private int findIndex() {
		int index = 0;
		for(int i=0;i<getRule().getLHS().getInputObjects().size();i++) {
			InputObject iobj = getRule().getLHS().getInputObjects().get(i);
			if(iobj.getIndex()>index) {
				index = iobj.getIndex();
			}
		}
		return index+1;
	}
	public void setIndex(int index) {
		this.index = index;
		if(inputObject!=null) {
			inputObject.setIndex(index);
		}
	}
	public String getName() {
		if(inputObject!=null) {
			name = inputObject.getName();
		}
		return name;
	}
	public void setName(String name) {
		this.name = name;
		if(inputObject!=null) {
			inputObject.setName(name);
		}
	}
	
	/**
	 * Only objects contained in the rule's left-hand side can be marked.
	 */
	public boolean canExecute() {
		if(object==null ||
				rule==null ) {
			return false;
		}
		if(!rule.getLHS().getAllObjects().contains(object)) {
			return false;
		}
		return true;
	}
	
	public void execute() {
		inputObject = findInputObject();
		if(inputObject==null) {
			inputObject = EMTFactory.eINSTANCE.createInputObject();
			inputObject.setObject(object);
			inputObject.setIndex(index);
			inputObject.setName(name);
			inputObject.setDescription(description);
		}
		else {
			// An entry already exists for the object. Running undo and then redo leaves the list
			// as redo defines it, so with the flag true the entry is removed and then added back.
			undo();
		}
		redo();
	}

	public void redo() {
		if(input) {
			rule.getLHS().getInputObjects().add(inputObject);
		}
		else {
			rule.getLHS().getInputObjects().remove(inputObject);
		}
			
	}

	public void undo() {
		if(input) {
			rule.getLHS().getInputObjects().remove(inputObject);
		}
		else {
			rule.getLHS().getInputObjects().add(inputObject);
		}
	}
	
	private InputObject findInputObject() {
		if(rule==null) {
			return null;
		}
		for(int i=0;i<rule.getLHS().getInputObjects().size();i++) {
			InputObject inp = rule.getLHS().getInputObjects().get(i);
			if(inp.getObject()==object) {
				return inp;
			}
		}
		return null;
	}
	
	public boolean isAlreadyInputObject() {
		if(findInputObject()!=null) {
			return true;
		}
		return false;
	}
	
	public void setRule(Rule rule) {
		this.rule = rule;
	}
	
	public Rule getRule() {
		return rule;
	}

	public void setObject(EObject object) {
		this.object = object;
	}
	
	public EObject getObject() {
		return object;
	}

	public void setInputFlag(boolean input) {
		this.input = input;
	}

	public String getLabel() {
		return "Toggle input object";
	}

	/**
	 * Builds ':' plus the class name, e.g. ':Person'. The mapping's 1-based position is prefixed,
	 * so the second mapping gives '2:Person', only when three things hold: the object is a mapping
	 * origin, flag 8 is set, and some diagram editor of the active rule editor shows an
	 * ObjectDiagramEditPart. If several mappings share the origin, the last one wins.
	 */
	public String getObjectTitle() {
		String objecttitle = new StringBuilder(":").append(getObject().eClass().getName()).toString();
		Mapping objmapping = null;
		for(int i=0;i<getRule().getMappings().size();i++) {
			Mapping mapping = getRule().getMappings().get(i);
			if(mapping.getOrigin()==getObject()) {
				objmapping = mapping;
			}
		}
		SimpleRuleEditor ruleeditor = ((SimpleRuleEditor)editor.getEditorArea().getRulesEditor().getActiveEditor());
		List<DiagramEditor> editors = ruleeditor.getEditors();
		for(int i=0; i < editors.size();i++) {
			EditPart root = editors.get(i).getGraphicalViewer().getContents();
			if(root instanceof ObjectDiagramEditPart && FlagSingleton.getInstance().getFlag(8) && objmapping!=null) {
				objecttitle = new StringBuilder(String.valueOf(getRule().getMappings().indexOf(objmapping) + 1)).append(objecttitle).toString();
				break;
			}
		}
		return objecttitle;
	}

}
