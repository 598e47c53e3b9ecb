/*
 * Forwards the add button's action event to btnAdd_actionPerformed on the content inspection pane
 * it was built with.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneHttpsContentInspection_btnAdd_actionAdapter implements
		ActionListener {
	CategoryPropPaneHttpsContentInspection adaptee;

	CategoryPropPaneHttpsContentInspection_btnAdd_actionAdapter(
			CategoryPropPaneHttpsContentInspection adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
	}
}
