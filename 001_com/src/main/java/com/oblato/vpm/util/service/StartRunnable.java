/*
 * Submits the twenty Sleepers that StartListener put in the table model to the owner's service in
 * two batches of ten, refreshing the table between them.
 */
package com.oblato.vpm.util.service;

	class StartRunnable implements Runnable {
		
		final StartListener listener;
		
		StartRunnable(StartListener listener) {
			this.listener = listener;
		}
		
		public void run() {
			// Give the ActionEvent some time to finish
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException ie) {}
			System.out.println("Start message: "+listener.owner.service.toString());
			// Submit the tasks, 0-9 now
			for (int i=0;i<10;i++) {
				listener.owner.service.submitTask(listener.owner.tableModel.getDataAt(i));	
			}				
			listener.owner.tableModel.fireTableDataChanged();
			listener.owner.table.repaint();
			
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException ie) {}
			
			listener.owner.tableModel.fireTableDataChanged();
			listener.owner.table.repaint();
			
			// Submit the tasks, 10-19 now
			for (int i=10;i<20;i++) {
				// getDataAt relies on StartListener having filled twenty entries; indices 10 to 19
				// are submitted only after the 100 ms pause.
				listener.owner.service.submitTask(listener.owner.tableModel.getDataAt(i));	
			}
		}
		
	}
