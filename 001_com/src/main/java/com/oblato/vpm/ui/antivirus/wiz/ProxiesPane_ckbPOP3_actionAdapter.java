/*
 * Forwards each action event of the POP3 checkbox to the handler on the ProxiesPane it was built
 * with.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxiesPane_ckbPOP3_actionAdapter implements ActionListener {
	ProxiesPane adaptee;

	ProxiesPane_ckbPOP3_actionAdapter(ProxiesPane adaptee){
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbPOP3_actionPerformed(e);
	}
}
