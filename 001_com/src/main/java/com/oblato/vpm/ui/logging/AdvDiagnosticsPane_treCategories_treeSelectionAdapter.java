/*
 * Forwards tree selection events to AdvDiagnosticsPane.treCategories_valueChanged, so that the
 * pane handles its category tree selections.
 */
package com.oblato.vpm.ui.logging;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class AdvDiagnosticsPane_treCategories_treeSelectionAdapter implements TreeSelectionListener {
	AdvDiagnosticsPane adaptee;

	AdvDiagnosticsPane_treCategories_treeSelectionAdapter(AdvDiagnosticsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.treCategories_valueChanged(e);
	}
}
