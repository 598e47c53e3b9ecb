package com.oblato.vpm.util.service;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

	class StartAndWaitListener implements 
		 java.awt.event.ActionListener
	{
		
		final ThreadServiceTest owner;
		
		StartAndWaitListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event) 
		{
			// Check to see if there are any Sleepers that haven't finished yet. 
			if (!owner.service.isComplete()) {
				// Some are still running, complain and go away.
				Object args[] = {owner.service};
				JOptionPane.showMessageDialog(null,MessageFormat.format(ThreadServiceTest.unfinishedJobs,args),ThreadServiceTest.startMessage,JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Try to restart the ThreadService if it's been shut down.
			if (owner.service.isShutDown()) {
				// Restart comes before the Sleepers are built, so the submits in
				// StartAndWaitRunnable go to a service that is not shut down.
				owner.service.restart();
			}
			// Start the Sleepers going
			ThreadServiceTest.Sleeper[] sleepers = new ThreadServiceTest.Sleeper[10];
			// Ten rows match the ten submits in StartAndWaitRunnable; fewer would index past the
			// array.
			for (int i=0;i<10;i++) {
				sleepers[i] = owner.new Sleeper("Sleeper "+i);	
			}
			owner.tableModel.setData(sleepers);
			// Execute this runnable when the event queue is entered
			SwingUtilities.invokeLater(new StartAndWaitRunnable(StartAndWaitListener.this));
		}		
		
	}
