package com.oblato.vpm.util.service;

import javax.swing.JOptionPane;

	class StopListener implements java.awt.event.ActionListener	{
		
		final ThreadServiceTest owner;
		
		StopListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// A shut-down service only gets an error dialog. A complete service that is still open
			// does nothing.
			if (owner.service.isShutDown()) {
				JOptionPane.showMessageDialog(null,ThreadServiceTest.serviceisclosed,ThreadServiceTest.stopMessage,JOptionPane.ERROR_MESSAGE);
			} else if (!owner.service.isComplete()) {
				System.out.println("--> "+owner.service);
				// shutDown, then waitTillDone, so the report dialog shows the service after its
				// threads end.
				owner.service.shutDown();
				System.out.println("Shutdown: "+owner.service);
				// Refresh the table before waitTillDone blocks until the threads have all finished,
				// otherwise the table doesn't update until the finish.
				owner.tableModel.fireTableDataChanged();
				owner.table.repaint();
				owner.service.waitTillDone();
				// Second refresh picks up the statuses that changed while waiting.
				owner.tableModel.fireTableDataChanged();
				owner.table.repaint();
				// Report
				JOptionPane.showMessageDialog(null,owner.service.toString(),ThreadServiceTest.stopMsg,JOptionPane.PLAIN_MESSAGE);
			}
		}		
		
	}
