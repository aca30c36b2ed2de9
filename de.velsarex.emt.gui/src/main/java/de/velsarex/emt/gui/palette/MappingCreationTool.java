package de.velsarex.emt.gui.palette;

import de.velsarex.emt.gui.policies.MappingRequest;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.TargetingTool;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Event;

/**
 * Two-click tool. The first left press that yields a command starts the mapping, and the next one
 * that yields a command executes it. One MappingRequest serves both phases, and getCommandName
 * switches its type between them.
 */
public class MappingCreationTool extends TargetingTool {

    /**
     * States and flags are bit masks tested in OR-ed combinations, so 64 has to stay a single bit
     * clear of the inherited states and flags.
     */
    protected static final int STATE_MAPPING_STARTED = 64;

    protected static final int MAX_STATE = STATE_MAPPING_STARTED;

    protected static final int FLAG_SOURCE_FEEDBACK = 64;

    protected static final int MAX_FLAG = FLAG_SOURCE_FEEDBACK;

    private EditPart startEditPart;

    private CreationFactory factory;

    public MappingCreationTool(CreationFactory aFactory) {
        setDefaultCursor(SharedCursors.HAND);
        setDisabledCursor(SharedCursors.NO);
        // Once finished, the tool unloads and the viewer goes back to the palette's default tool.
        setUnloadWhenFinished(true);
        setFactory(aFactory);

    }

    /**
     * Helper method to calculate the cursor. Returns the default cursor while
     * in the initial state with a current command.
     */
    protected Cursor calculateCursor() {
        if (isInState(STATE_INITIAL) && getCurrentCommand() != null)
            return getDefaultCursor();
        return super.calculateCursor();
    }

    /**
     * Creates a new <code>MappingRequest</code> for the tool's factory.
     * 
     * @return the request
     */
    protected Request createTargetRequest() {
        return new MappingRequest(getFactory());
    }

    /**
     * @see org.eclipse.gef.tools.AbstractTool#deactivate()
     */
    public void deactivate() {
        // Feedback is erased before the start part is cleared, because erasing goes through
        // startEditPart.
        eraseSourceFeedback();
        setStartEditPart(null);
        super.deactivate();
        setState(STATE_TERMINAL);
    }

    /**
     * Erases feedback for the source EditPart (the <code>EditPart</code> the
     * mouse button was pressed on).
     */
    protected void eraseSourceFeedback() {
        if (!isShowingSourceFeedback())
            return;
        // MAX_FLAG equals FLAG_SOURCE_FEEDBACK, so this clears the bit that showSourceFeedback
        // sets.
        setFlag(MAX_FLAG, false);
        if (startEditPart != null)
            startEditPart.eraseSourceFeedback(getSourceRequest());
    }

    /**
     * Returns the target request.
     */
    protected Request getSourceRequest() {
        return getTargetRequest();
    }

    /**
     * @see org.eclipse.gef.tools.AbstractTool#handleButtonDown(int)
     */
    protected boolean handleButtonDown(int button) {
        // Any button other than the left one aborts the tool; the following button up then
        // finishes it.
        if (button != 1) {
            setState(STATE_INVALID);
            handleInvalidInput();
            return true; // consume all button downs
        }
        // Second click: commit the mapping and wait for a new start.
        if (isInState(STATE_MAPPING_STARTED) && getCurrentCommand() != null) {
            eraseSourceFeedback();
            setStartEditPart(null);
            executeCurrentCommand();
            setState(STATE_INITIAL);
            return true;
        }
        // First click: keep the start part, whose deactivation ends the tool, and store the
        // command built for it in the request so the end command can use it.
        if (isInState(STATE_INITIAL) && getCurrentCommand() != null) {
            setState(STATE_MAPPING_STARTED);
            setStartEditPart(getTargetEditPart());
            ((MappingRequest) getTargetRequest())
                    .setStartCommand(getCommand());
        }
        // Recompute the target and command right away for the click position.
        if (isInState(STATE_MAPPING_STARTED))
            handleDrag();
        return true;
    }

    protected boolean handleButtonUp(int button) {
        // finishes the tool after a terminal or invalid state
        if (isInState(STATE_TERMINAL | STATE_INVALID)) {
            handleFinished();
        }
        return true;
    }

    /**
     * Handles command stack changes and updates the connection according to
     * which tools is active.
     * 
     * @return <code>true</code>
     */
    protected boolean handleCommandStackChanged() {
        // Only a started mapping is aborted when the command stack changes. If the left button is
        // still down, the state becomes invalid so that button up finishes the tool; otherwise the
        // tool returns to its initial state.
        if (isInState(STATE_INITIAL))
            return false;
        if (getCurrentInput().isMouseButtonDown(1))
            setState(STATE_INVALID);
        else
            setState(STATE_INITIAL);
        handleInvalidInput();
        return true;
    }

    /**
     * Moves the mapping while it is started; otherwise returns
     * <code>false</code>.
     * 
     * @see org.eclipse.gef.tools.AbstractTool#handleDrag()
     */
    protected boolean handleDrag() {
        if (isInState(STATE_MAPPING_STARTED))
            return handleMove();
        return false;
    }

    /**
     * Moves the mapping during an accessible drag; otherwise returns
     * <code>false</code>.
     * 
     * @return the result of the move, or <code>false</code>
     */
    protected boolean handleDragInProgress() {
        if (isInState(STATE_ACCESSIBLE_DRAG_IN_PROGRESS))
            return handleMove();
        return false;
    }

    /**
     * @see org.eclipse.gef.tools.AbstractTool#handleHover()
     */
    protected boolean handleHover() {
        if (isInState(STATE_MAPPING_STARTED))
            updateAutoexposeHelper();
        return true;
    }

    /**
     * Erases the source feedback, sets the source EditPart to
     * <code>null</code> and then calls super.
     * 
     * @see org.eclipse.gef.tools.AbstractTool#handleInvalidInput()
     */
    protected boolean handleInvalidInput() {
        eraseSourceFeedback();
        setStartEditPart(null);
        return super.handleInvalidInput();
    }

    /**
     * Updates the request, the feedback and the current command.
     * 
     * @return <code>true</code>
     */
    protected boolean handleMove() {
        // Before the start, the part under the mouse is recorded as source; after it, as target.
        // The command is rebuilt on every move from the updated request.
        if (isInState(STATE_INITIAL | STATE_ACCESSIBLE_DRAG_IN_PROGRESS | STATE_MAPPING_STARTED)) {
            updateTargetRequest();
            updateTargetUnderMouse();
            showSourceFeedback();
            showTargetFeedback();
            if(isInState(STATE_INITIAL))
        		((MappingRequest) getTargetRequest()).setSourceEditPart(getTargetEditPart());
            else if (isInState(STATE_MAPPING_STARTED))
            	((MappingRequest) getTargetRequest()).setTargetEditPart(getTargetEditPart());
            setCurrentCommand(getCommand());
        }
        return true;
    }

    /**
     * Called when the source <code>EditPart</code> is deactivated.
     */
    protected void handleSourceDeactivated() {
        // Ends the tool when the observed start part is deactivated.
        setState(STATE_INVALID);
        handleInvalidInput();
        handleFinished();
    }

    /**
     * A listener used on the source EditPart to cleanup when it is deactivated.
     */
    private EditPartListener.Stub deactivationListener = new EditPartListener.Stub() {
        public void partDeactivated(EditPart editpart) {
            handleSourceDeactivated();
        }
    };

    /**
     * Change the <i>source </i> <code>EditPart</code>. Adds a listener to
     * this source <code>EditPart</code> when it is non-null.
     * 
     * @param editPart
     *            The new source <code>EditPart</code>
     */
    protected void setStartEditPart(EditPart editPart) {
        // Moves the deactivation listener so that at most one part is observed at a time.
        if (startEditPart != null)
            startEditPart.removeEditPartListener(deactivationListener);
        startEditPart = editPart;
        if (startEditPart != null)
            startEditPart.addEditPartListener(deactivationListener);
    }

    public void setFactory(CreationFactory factory) {
        this.factory = factory;
    }

    /**
     * Shows feedback for the source <code>EditPart</code>.
     */
    protected void showSourceFeedback() {
        if (startEditPart != null)
            startEditPart.showSourceFeedback(getSourceRequest());
        setFlag(FLAG_SOURCE_FEEDBACK, true);
    }

    protected boolean isShowingSourceFeedback() {
        return getFlag(FLAG_SOURCE_FEEDBACK);
    }

    protected void updateTargetRequest() {
        MappingRequest req = (MappingRequest) getTargetRequest();
        req.setType(getCommandName());
        req.setLocation(getLocation());
    }

    protected CreationFactory getFactory() {
        return factory;

    }

    /**
     * Returns "Mapping End Request" if the mapping is started or an
     * accessible drag is in progress; otherwise, returns
     * "Mapping Start Request".
     * 
     * @return the request type
     */
    protected String getCommandName() {
        // updateTargetRequest turns this string into the request type that the edit policies
        // receive.
        if (isInState(STATE_MAPPING_STARTED | STATE_ACCESSIBLE_DRAG_IN_PROGRESS))
            return MappingRequest.END;
        return MappingRequest.START;
    }

    /**
     * @see org.eclipse.gef.tools.AbstractTool#getDebugName()
     */
    protected String getDebugName() {
        return "Mapping Creation Tool";//$NON-NLS-1$
    }

    protected String getDebugNameForState(int state) {
        if (state == STATE_MAPPING_STARTED || state == STATE_ACCESSIBLE_DRAG_IN_PROGRESS)
            return "Mapping Start Request";//$NON-NLS-1$
        return super.getDebugNameForState(state);
    }

    /**
     * @see org.eclipse.gef.Tool#mouseWheelScrolled(Event, EditPartViewer)
     */
    public void mouseWheelScrolled(Event event, EditPartViewer viewer) {
        // Wheel scrolling reaches the viewer only while idle or while a mapping is started.
        if (isInState(STATE_MAPPING_STARTED | STATE_INITIAL))
            performViewerMouseWheel(event, viewer);
    }
}
