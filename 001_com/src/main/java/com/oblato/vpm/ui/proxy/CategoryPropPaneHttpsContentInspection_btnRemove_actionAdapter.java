/*
 * Forwards the remove button's action event to btnRemove_actionPerformed on the content inspection
 * pane it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneHttpsContentInspection_btnRemove_actionAdapter implements
		ActionListener {
	CategoryPropPaneHttpsContentInspection adaptee;

	CategoryPropPaneHttpsContentInspection_btnRemove_actionAdapter(
			CategoryPropPaneHttpsContentInspection adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnRemove_actionPerformed(e);
	}
}
