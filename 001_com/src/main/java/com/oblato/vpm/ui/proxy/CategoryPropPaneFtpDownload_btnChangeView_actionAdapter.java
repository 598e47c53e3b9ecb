/*
 * Forwards each action event it receives to btnChangeView_actionPerformed on the
 * CategoryPropPaneFtpDownload instance given at construction.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPropPaneFtpDownload_btnChangeView_actionAdapter implements ActionListener {
	CategoryPropPaneFtpDownload adaptee;

	CategoryPropPaneFtpDownload_btnChangeView_actionAdapter(CategoryPropPaneFtpDownload adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnChangeView_actionPerformed(e);
	}
}
