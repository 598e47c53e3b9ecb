package com.oblato.vpm.util.service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

	class StartListener implements ActionListener {
		
		final ThreadServiceTest owner;
		
		StartListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Check to see if there are any Sleepers that haven't finished yet. 
			if (!owner.service.isComplete()) {
				// Some are still running, complain and go away.
				Object args[] = {owner.service};
				// The service is passed as argument 0 to the unfinishedJobs pattern.
				JOptionPane.showMessageDialog(null,MessageFormat.format(ThreadServiceTest.unfinishedJobs,args),ThreadServiceTest.startMessage,JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Try to restart the ThreadService if it's been shut down.
			// Internal integrity is not checked.
			if (owner.service.isShutDown()) {
				// Restart comes before new Sleepers are built, so StartRunnable's submits go to a
				// service that is not shut down.
				owner.service.restart();
			}
			
			// Start the Sleepers going
			ThreadServiceTest.Sleeper[] sleepers = new ThreadServiceTest.Sleeper[20];
			// Twenty rows match StartRunnable's two loops of ten; fewer would index past the
			// array.
			for (int i=0;i<20;i++) {
				sleepers[i] = owner.new Sleeper("Sleeper "+i);	
			}
			// setData fires its own change event before StartRunnable submits anything.
			owner.tableModel.setData(sleepers);
			// Execute this runnable when the event queue is entered
			SwingUtilities.invokeLater(new StartRunnable(StartListener.this));
		}
		
	}
