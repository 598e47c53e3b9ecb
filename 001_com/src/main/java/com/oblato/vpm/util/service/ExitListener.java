package com.oblato.vpm.util.service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ExitListener implements ActionListener {
		
		final ThreadServiceTest owner;
		
		ExitListener(ThreadServiceTest owner) {
			this.owner = owner;
		}
		
		public void actionPerformed(ActionEvent e) {
			// If the service is running, close it down
			if (!owner.service.isComplete()) {
				System.out.println("Exit: "+owner.service);
				owner.service.shutDownNow();
				System.out.println("ShutdownNow: "+owner.service);
			}
			// Exit the program
			System.exit(0);
		}
			
	}
