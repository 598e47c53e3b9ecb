/*
 * Stops the owner's service at once: shows an error if it is already shut down, otherwise calls
 * shutDownNow, blocks until done and reports the final state.
 */
package com.oblato.vpm.util.service;

import javax.swing.JOptionPane;

	class StopNowListener implements java.awt.event.ActionListener {
		
		final ThreadServiceTest owner;
		
		StopNowListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event) {
			if (owner.service.isShutDown()) {
				JOptionPane.showMessageDialog(null,ThreadServiceTest.serviceisclosed,ThreadServiceTest.stopMessage,JOptionPane.ERROR_MESSAGE);
			} else if (!owner.service.isComplete()) {
				System.out.println("--> "+owner.service);
				owner.service.shutDownNow();
				// Refreshing before waitTillDone, which blocks, lets the table reflect the
				// shutdown request and not only the finished state.
				owner.tableModel.fireTableDataChanged();
				owner.table.repaint();
				System.out.println("Shutdown now: "+owner.service);
				owner.service.waitTillDone();
				owner.tableModel.fireTableDataChanged();
				owner.table.repaint();
				// Report
				JOptionPane.showMessageDialog(null,owner.service.toString(),ThreadServiceTest.stopNowMsg,JOptionPane.PLAIN_MESSAGE);
			}
		}		
		
	}
