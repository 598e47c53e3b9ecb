/*
 * Tells the owner's table model its data changed and repaints the table, so Sleeper progress is
 * shown, then logs the service state.
 */
package com.oblato.vpm.util.service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class RefreshListener implements ActionListener {
		
		final ThreadServiceTest owner;
		
		RefreshListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(ActionEvent e) {
			owner.tableModel.fireTableDataChanged();
			owner.table.repaint();
			System.out.println("Refresh: "+owner.service);
		}		
		
	}
