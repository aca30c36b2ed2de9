package de.velsarex.emt.gui.parts;

import de.velsarex.emt.gui.editor.Editor;
import de.velsarex.emt.gui.editor.SharedEditDomain;
import de.velsarex.emt.gui.palette.EditorPaletteRoot;
import de.velsarex.emt.model.ClassDiagram;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.Transformation;
import de.velsarex.emt.model.util.EUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * The editor's control: the palette beside a tab folder whose first tab holds the
 * {@link RulesEditor} and whose further tabs hold the opened class diagrams. It follows the
 * transformation, so rules and packages that come or go show up at once, and it gives the
 * workbench the selection of the diagram viewer that had the focus last.
 */
public class EditorArea {

	private SharedEditDomain editDomain;
	private EditorPaletteRoot palette = new EditorPaletteRoot();
	/** The packages that have a palette drawer */
	private List<EPackage> palettePackages = new Vector<EPackage>();
	private CTabFolder folder;
	private RulesEditor rulesEditor;
	private Map<ClassDiagram, CTabItem> classDiagrams = new HashMap<ClassDiagram, CTabItem>();
	private Transformation transformation;
	private boolean showingAllNacs = false;
	private SelectionForwarder selectionProvider = new SelectionForwarder();

	private Adapter transformationListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			// Feature IDs are mapped onto Transformation's features. Notifications for other
			// features are ignored.
			int feature = msg.getFeatureID(Transformation.class);
			if (feature == EMTPackage.TRANSFORMATION__RULES) {
				// Later, since the command may run inside an event of a viewer of a removed rule.
				folder.getDisplay().asyncExec(new Runnable() {
					public void run() {
						// The editor may be closed before the runnable runs.
						if (!folder.isDisposed()) rulesEditor.setRules(transformation.getRules());
					}
				});
			} else if (feature == EMTPackage.TRANSFORMATION__PACKAGES) {
				// Palette changes are applied at once, unlike rule changes.
				updatePalette();
			}
		}
	};

	public EditorArea(Composite parent, IWorkbenchPartSite site, SharedEditDomain editDomain) {
		this.editDomain = editDomain;
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
		PaletteViewer paletteViewer = new PaletteViewer();
		paletteViewer.createControl(sash);
		editDomain.setPaletteViewer(paletteViewer);
		editDomain.setPaletteRoot(palette);

		folder = new CTabFolder(sash, SWT.BOTTOM | SWT.BORDER);
		rulesEditor = new RulesEditor(folder, this);
		CTabItem rulesItem = new CTabItem(folder, SWT.NONE);
		rulesItem.setText("Rules");
		rulesItem.setControl(rulesEditor.getControl());
		folder.setSelection(rulesItem);
		// The palette gets 1/7 of the width and the tab folder 6/7.
		sash.setWeights(new int[] { 1, 6 });

		// The site keeps this one provider while the active viewer behind it changes.
		site.setSelectionProvider(selectionProvider);
		// Without this, the transformation would keep notifying a disposed area.
		sash.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (transformation != null) {
					transformation.eAdapters().remove(transformationListener);
				}
			}
		});
	}

	/**
	 * Shows the given transformation: one editor per rule, a palette drawer per package, and the
	 * class diagrams of the packages the editor displays (found again by namespace URI, since a
	 * reloaded transformation has new package objects).
	 */
	public void loadTransformation(Transformation transformation) {
		// Only the transformation being shown may update the area.
		if (this.transformation != null) {
			this.transformation.eAdapters().remove(transformationListener);
		}
		// Iterates over a copy because closeClassDiagram removes entries from classDiagrams.
		for (ClassDiagram diagram : new Vector<ClassDiagram>(classDiagrams.keySet())) {
			closeClassDiagram(diagram);
		}
		this.transformation = transformation;
		rulesEditor.setRules(transformation.getRules());
		updatePalette();
		// The listener is added only after rules and palette match this transformation.
		transformation.eAdapters().add(transformationListener);
		// Class diagram tabs are reopened only when the editor part is an Editor; otherwise none
		// are opened.
		if (editDomain.getEditorPart() instanceof Editor) {
			Editor editor = (Editor) editDomain.getEditorPart();
			for (EPackage epackage : transformation.getPackages()) {
				ClassDiagram diagram = EUtils.getDiagram(epackage, transformation);
				if (diagram != null && editor.isDisplayedPackage(epackage.getNsURI())) {
					openClassDiagram(diagram);
				}
			}
		}
	}

	/** Gives every package of the transformation a palette drawer, and only those. */
	private void updatePalette() {
		// Iterates over a copy because entries are removed from palettePackages in the loop. Stale
		// drawers go before new ones are added.
		for (EPackage epackage : new Vector<EPackage>(palettePackages)) {
			if (!transformation.getPackages().contains(epackage)) {
				palette.removeCreationEntries(epackage);
				palettePackages.remove(epackage);
			}
		}
		for (EPackage epackage : transformation.getPackages()) {
			if (!palettePackages.contains(epackage)) {
				palette.addCreationEntries(epackage);
				palettePackages.add(epackage);
			}
		}
	}

	/** Shows the class diagram in a tab of its own; an open one is brought to the front. */
	public void openClassDiagram(ClassDiagram diagram) {
		CTabItem item = classDiagrams.get(diagram);
		if (item == null) {
			item = new CTabItem(folder, SWT.NONE);
			// String.valueOf turns a null package name into "null", since setText rejects null.
			item.setText(String.valueOf(diagram.getEPackage().getName()));
			DiagramEditor editor = new DiagramEditor(folder, diagram, this);
			item.setControl(editor.getControl());
			// The tab's data holds its editor; getClassDiagramEditors and setFocus read it from
			// there.
			item.setData(editor);
			classDiagrams.put(diagram, item);
		}
		folder.setSelection(item);
	}

	public void closeClassDiagram(ClassDiagram diagram) {
		CTabItem item = classDiagrams.remove(diagram);
		if (item != null) {
			// Disposing a tab item leaves its control alone, so the control is disposed
			// explicitly. This also unregisters the viewer through DiagramEditor's dispose
			// listener.
			item.getControl().dispose();
			item.dispose();
		}
	}

	/** The editors of the open class diagrams. */
	public List<DiagramEditor> getClassDiagramEditors() {
		List<DiagramEditor> editors = new Vector<DiagramEditor>();
		for (CTabItem item : classDiagrams.values()) editors.add((DiagramEditor) item.getData());
		return editors;
	}

	/** Shows all NACs of each rule at once (true) or one NAC per tab (false). */
	public void showAllNacs(boolean show) {
		// The flag is set before the rebuild because createNacEditors reads it.
		showingAllNacs = show;
		for (SimpleRuleEditor editor : rulesEditor.getEditors()) {
			editor.createNacEditors();
		}
	}

	public boolean isShowingAllNacs() {
		return showingAllNacs;
	}

	public RulesEditor getRulesEditor() {
		return rulesEditor;
	}

	public SharedEditDomain getEditDomain() {
		return editDomain;
	}

	/** Called when a diagram viewer gets the focus: its selection becomes the editor's. */
	void setActiveViewer(EditPartViewer viewer) {
		selectionProvider.setViewer(viewer);
	}

	/** The diagram viewer that had the focus last, or null. */
	public GraphicalViewer getActiveViewer() {
		// The cast assumes every viewer passed to setActiveViewer is a graphical one.
		return (GraphicalViewer) selectionProvider.viewer;
	}

	/**
	 * Gives the focus to the diagram that had it last, or to the first diagram of the tab in front
	 * if none had it yet.
	 */
	public void setFocus() {
		GraphicalViewer viewer = getActiveViewer();
		SimpleRuleEditor rule = rulesEditor.getActiveEditor();
		// The order is the last focused viewer, then the class diagram tab in front, then the
		// first editor of the selected rule. The Rules tab has no data, so it falls through to the
		// rule editor.
		if (viewer == null && folder.getSelection().getData() instanceof DiagramEditor) {
			viewer = ((DiagramEditor) folder.getSelection().getData()).getGraphicalViewer();
		} else if (viewer == null && rule != null && !rule.getEditors().isEmpty()) {
			viewer = rule.getEditors().get(0).getGraphicalViewer();
		}
		if (viewer != null) viewer.getControl().setFocus();
	}

	void viewerDisposed(EditPartViewer viewer) {
		// Only the active viewer's disposal clears the forwarder; other viewers do not affect it.
		if (selectionProvider.viewer == viewer) {
			selectionProvider.setViewer(null);
		}
	}

	/**
	 * The selection provider of the editor site. It passes on the selection of the active
	 * viewer.
	 */
	private static class SelectionForwarder implements ISelectionProvider, ISelectionChangedListener {

		private ListenerList listeners = new ListenerList();

		private EditPartViewer viewer;

		void setViewer(EditPartViewer newViewer) {
			// Setting the same viewer again is ignored, so its listener is not registered twice
			// and no event is sent.
			if (viewer == newViewer) return;
			if (viewer != null) {
				viewer.removeSelectionChangedListener(this);
			}
			viewer = newViewer;
			if (viewer != null) {
				viewer.addSelectionChangedListener(this);
			}
			// Listeners are told at once because the selection now comes from another viewer, or
			// is empty.
			selectionChanged(null);
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// The incoming event is not used, so null, as passed from setViewer, is allowed. The
			// forwarded event names this provider as its source.
			SelectionChangedEvent forwarded = new SelectionChangedEvent(this, getSelection());
			for (Object listener : listeners.getListeners()) {
				((ISelectionChangedListener) listener).selectionChanged(forwarded);
			}
		}

		public ISelection getSelection() {
			// Without an active viewer the selection is empty, never null.
			return viewer == null ? StructuredSelection.EMPTY : viewer.getSelection();
		}

		public void setSelection(ISelection selection) {
			if (viewer != null) {
				viewer.setSelection(selection);
			}
		}

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.add(listener);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.remove(listener);
		}
	}
}
