package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.FlagSingleton;
import de.velsarex.emt.gui.analyzer.IRuleProblem;
import de.velsarex.emt.gui.analyzer.RuleAnalyzer;
import de.velsarex.emt.gui.editor.SharedEditDomain;
import de.velsarex.emt.model.Rule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator2;

/**
 * Checks the model of one edit part (and the links leaving it) with the {@link RuleAnalyzer} of
 * its rule and shows the problems found as problem markers on the edited file. The markers of
 * the previous check are replaced, so a problem that is gone disappears with the next check.
 * The quick fix a problem offers is the resolution of its marker.
 */
public class EditPartProblemAnalyzer {

	/** The quick fixes of the markers shown, each run on the command stack of its editor. */
	private static Map<IMarker, IMarkerResolution> quickFixes = new HashMap<IMarker, IMarkerResolution>();

	private BasicGraphicalEditPart editPart;
	private Rule rule;
	private boolean containmentCheck, multiplicityCheck;
	private List<IMarker> markers = new Vector<IMarker>();

	public EditPartProblemAnalyzer(BasicGraphicalEditPart editPart, Rule rule) {
		this.editPart = editPart;
		this.rule = rule;
		// Flags 2 and 4 are read once here. Later changes arrive through the setters below.
		containmentCheck = FlagSingleton.getInstance().getFlag(2);
		multiplicityCheck = FlagSingleton.getInstance().getFlag(4);
	}

	/**
	 * Runs all checks on the model of the edit part and on the models of its source connections.
	 */
	public void checkForProblems() {
		IFile file = getFile();
		RuleAnalyzer analyzer = file == null ? null : RuleAnalyzer.getAnalyzer(rule, file.getProject());
		// Without a file editor or an analyzer nothing is checked, and the markers of the last
		// check stay.
		if (analyzer == null) return;
		analyzer.setContainmentCheck(containmentCheck);
		analyzer.setMultiplicityCheck(multiplicityCheck);

		List<EObject> objects = new Vector<EObject>();
		objects.add((EObject) editPart.getModel());
		for (Object connection : editPart.getSourceConnections()) {
			objects.add((EObject) ((ConnectionEditPart) connection).getModel());
		}
		try {
			// Old markers and their quick fixes go first, so the shared map only holds markers
			// that are still shown.
			for (IMarker marker : markers) {
				quickFixes.remove(marker);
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
					// A problem without a quick fix gets no map entry, so its marker offers no
					// resolution.
					if (problem.getQuickFix() != null) quickFixes.put(marker, createQuickFix(problem.getQuickFix()));
				}
			}
		} catch (CoreException e) {
			// A failure ends the check. Markers created up to then are recorded and removed by the
			// next check.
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

	private IMarkerResolution createQuickFix(final Command fix) {
		// The stack is taken when the marker is made, so the fix runs on the stack of the editor
		// that reported it.
		final CommandStack stack = editPart.getViewer().getEditDomain().getCommandStack();
		return new IMarkerResolution() {
			public String getLabel() {
				return fix.getLabel() == null ? "Apply the suggested fix" : fix.getLabel();
			}

			public void run(IMarker marker) {
				stack.execute(fix);
			}
		};
	}

	/** A switched check is run at once, so its markers come or go with the flag. */
	public void setContainmentCheck(boolean containmentCheck) {
		// An unchanged value returns early and causes no new check.
		if (this.containmentCheck == containmentCheck) return;
		this.containmentCheck = containmentCheck;
		checkForProblems();
	}

	public void setMultiplicityCheck(boolean multiplicityCheck) {
		if (this.multiplicityCheck == multiplicityCheck) return;
		this.multiplicityCheck = multiplicityCheck;
		checkForProblems();
	}

	/** Offers the quick fix of the problem a marker shows (extension org.eclipse.ui.ide.markerResolution). */
	public static class QuickFixes implements IMarkerResolutionGenerator2 {
		public boolean hasResolutions(IMarker marker) {
			// Only markers of the latest checks have entries. A deleted or foreign marker has
			// none.
			return quickFixes.containsKey(marker);
		}

		public IMarkerResolution[] getResolutions(IMarker marker) {
			return hasResolutions(marker) ? new IMarkerResolution[] { quickFixes.get(marker) } : new IMarkerResolution[0];
		}
	}
}
