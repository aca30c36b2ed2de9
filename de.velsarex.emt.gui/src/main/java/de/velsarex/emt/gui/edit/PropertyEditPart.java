/*
 * Shows one property as a line of text and edits its expression in place. A direct-edit or open
 * request opens a text cell editor over the line, and the direct-edit policy turns the entered
 * text into a SetPropertyCommand. When the property changes, the line is redrawn, the parent is
 * resized and problems are checked again.
 */
package de.velsarex.emt.gui.edit;

import de.velsarex.emt.gui.commands.SetPropertyCommand;
import de.velsarex.emt.gui.figures.PropertyFigure;
import de.velsarex.emt.model.Property;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * A property of an object, shown as "attribute = expression". The expression is edited in place
 * (direct edit or double click).
 */
public class PropertyEditPart extends BasicGraphicalEditPart {

	protected IFigure createFigure() {
		return new PropertyFigure();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new NonResizableEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new DirectEditPolicy() {
			protected Command getDirectEditCommand(DirectEditRequest request) {
				SetPropertyCommand command = new SetPropertyCommand();
				command.setProperty(getProperty());
				// A TextCellEditor yields a String, and the command takes that raw text, which may
				// be empty.
				command.setNewValue((String) request.getCellEditor().getValue());
				return command;
			}

			// Left empty, so the figure keeps showing the stored expression while typing and
			// changes only once the command runs.
			protected void showCurrentEditValue(DirectEditRequest request) {
			}
		});
	}

	public void performRequest(Request request) {
		// Any other request type is ignored, so only direct-edit requests and open requests
		// (double click) start editing.
		if (request.getType() != RequestConstants.REQ_DIRECT_EDIT && request.getType() != RequestConstants.REQ_OPEN) {
			return;
		}
		new DirectEditManager(this, TextCellEditor.class, new CellEditorLocator() {
			public void relocate(CellEditor editor) {
				Rectangle r = getFigure().getBounds().getCopy();
				getFigure().translateToAbsolute(r);
				// The editor covers the line's control coordinates, widened to at least 100 pixels
				// and made 2 taller, so a 40 by 16 line gets a 100 by 18 editor.
				editor.getControl().setBounds(r.x, r.y, Math.max(r.width, 100), r.height + 2);
			}
		}) {
			protected void initCellEditor() {
				String expression = getProperty().getExpression();
				// A property with no expression yet starts with an empty text field.
				getCellEditor().setValue(expression == null ? "" : expression);
			}
		}.show();
	}

	protected void refreshVisuals() {
		PropertyFigure figure = (PropertyFigure) getFigure();
		figure.setName(getProperty().getFeature().getName());
		figure.setValue(getProperty().getExpression() == null ? "" : getProperty().getExpression());
		Rectangle constraint = new Rectangle(new Point(0, 0), figure.getPreferredSize());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, constraint);
		// As for attributes, the object is sized again to the new line.
		getParent().refresh();
	}

	public Property getProperty() {
		return (Property) getModel();
	}

	/**
	 * A new expression is shown and parsed.
	 */
	protected void handlePropertyChanged(Notification msg) {
		refreshVisuals();
		getProblemAnalyzer().checkForProblems();
	}
}
