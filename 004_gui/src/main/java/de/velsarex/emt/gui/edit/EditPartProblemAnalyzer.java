package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.analyzer.IRuleProblem;
import de.velsarex.emt.gui.analyzer.RuleAnalyzer;
import de.velsarex.emt.gui.editor.SharedEditDomain;
import de.velsarex.emt.model.Rule;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * Checks the model of one edit part (and the links leaving it) with the {@link RuleAnalyzer} of
 * its rule and shows the problems found as problem markers on the edited file. The markers of
 * the previous check are replaced, so a problem that is gone disappears with the next check.
 */
public class EditPartProblemAnalyzer {

	private BasicGraphicalEditPart editPart;
	private Rule rule;
	private boolean containmentCheck, multiplicityCheck;
	private List<IMarker> markers = new Vector<IMarker>();

	public EditPartProblemAnalyzer(BasicGraphicalEditPart editPart, Rule rule) {
		this.editPart = editPart;
		this.rule = rule;
		containmentCheck = FlagSingleton.getInstance().getFlag(2);
		multiplicityCheck = FlagSingleton.getInstance().getFlag(4);
	}

	/**
	 * Runs all checks on the model of the edit part and on the models of its source connections.
	 */
	public void checkForProblems() {
		IFile file = getFile();
		RuleAnalyzer analyzer = file == null ? null : RuleAnalyzer.getAnalyzer(rule, file.getProject());
		if (analyzer == null) return;
		analyzer.setContainmentCheck(containmentCheck);
		analyzer.setMultiplicityCheck(multiplicityCheck);

		List<EObject> objects = new Vector<EObject>();
		objects.add((EObject) editPart.getModel());
		for (Object connection : editPart.getSourceConnections()) {
			objects.add((EObject) ((ConnectionEditPart) connection).getModel());
		}
		try {
			for (IMarker marker : markers) {
				marker.delete();
			}
			markers.clear();
			for (EObject object : objects) {
				for (IRuleProblem problem : analyzer.findAllProblems(object)) {
					IMarker marker = file.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.MESSAGE, problem.getMessage());
					marker.setAttribute(IMarker.LOCATION, problem.getLocation());
					// The problem severities 0..2 are the marker severities info, warning, error.
					marker.setAttribute(IMarker.SEVERITY, problem.getSeverity());
					markers.add(marker);
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/** The file of the editor the edit part is shown in, or null. */
	private IFile getFile() {
		if (editPart.getViewer() == null || !(editPart.getViewer().getEditDomain() instanceof SharedEditDomain)) {
			return null;
		}
		IEditorInput input = ((SharedEditDomain) editPart.getViewer().getEditDomain()).getEditorPart().getEditorInput();
		return input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
	}

	public void setContainmentCheck(boolean containmentCheck) {
		this.containmentCheck = containmentCheck;
	}

	public void setMultiplicityCheck(boolean multiplicityCheck) {
		this.multiplicityCheck = multiplicityCheck;
	}
}
