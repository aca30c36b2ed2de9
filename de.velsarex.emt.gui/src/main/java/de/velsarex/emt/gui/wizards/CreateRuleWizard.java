/*
 * Adds a new rule to the editor's transformation from the name, layer and description entered on
 * its single page. On finish the rule gets a new LHS and RHS, and each one becomes the object
 * structure of a new object diagram. Both diagrams and the rule are added to the transformation,
 * and the editor is marked dirty.
 */
package de.velsarex.emt.gui.wizards;

import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.ObjectDiagram;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Transformation;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

public class CreateRuleWizard extends Wizard {

	private Editor editor;
	private CreateRulePage page;
	
	public CreateRuleWizard(Editor editor) {
		setNeedsProgressMonitor(false);
		setWindowTitle("Create Rule");
		this.editor = editor;
	}

	public void addPages() {
		page = new CreateRulePage(editor);
		addPage(page);
	}

	public boolean performFinish() {
		Transformation transformation = editor.getTransformation();
		
		Rule rule = EMTFactory.eINSTANCE.createRule();
		rule.setName(page.getNameInput());
		// Parsing the layer text cannot fail here, because JFace enables Finish only when every
		// page reports itself complete, and the page accepts only digit strings within the int
		// range.
		rule.setLayer(page.getLayerInput());
		rule.setDescription(page.getDescriptionInput());
		
		LHS lhs = EMTFactory.eINSTANCE.createLHS();
		RHS rhs = EMTFactory.eINSTANCE.createRHS();
		rule.setLHS(lhs);
		rule.setRHS(rhs);
		
		ObjectDiagram lhsDiagram = EMTFactory.eINSTANCE.createObjectDiagram();
		ObjectDiagram rhsDiagram = EMTFactory.eINSTANCE.createObjectDiagram();
		lhsDiagram.setObjectStructure(lhs);
		rhsDiagram.setObjectStructure(rhs);
		
		transformation.getDiagrams().add(lhsDiagram);
		transformation.getDiagrams().add(rhsDiagram);
		transformation.getRules().add(rule);
		
		editor.setDirty(true);
		return true;
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
}
