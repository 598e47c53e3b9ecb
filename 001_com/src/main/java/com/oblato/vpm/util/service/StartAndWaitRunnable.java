package com.oblato.vpm.util.service;

	class StartAndWaitRunnable implements Runnable {
		
		final StartAndWaitListener listener;
		
		StartAndWaitRunnable(StartAndWaitListener listener) {
			this.listener = listener;
		}
		
		public void run() {
			// Give the ActionEvent some time to finish
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException ie) {}
			// Submit the tasks
			for (int i=0;i<10;i++) {
				// Reads rows 0-9; StartAndWaitListener builds exactly ten rows.
				listener.owner.service.submitTask(listener.owner.tableModel.getDataAt(i));	
			}
			System.out.println("Start and Wait message: "+listener.owner.service.toString());
			// Block until all tasks have finished
			listener.owner.service.waitTillDone();
			// Refreshed only after waitTillDone returns, so the table shows each Sleeper's final
			// status.
			listener.owner.tableModel.fireTableDataChanged();
			listener.owner.table.repaint();
		}
		
	}
