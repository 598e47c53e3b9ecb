/*
 * Builds and launches a Swing wizard of four panels, each given this frame so they can share its
 * state: an error message and whether the backup action is chosen. The frame is sized from
 * resource strings rather than by pack, and main centres it on screen. Closing the window,
 * cancelling or exiting all end the JVM.
 */
package com.oblato.csmbackupwizard;

import com.oblato.uiutil.LookAndFeelUtils;
import com.oblato.vpm.ui.wizard.WizardFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

public class BackupWizardFrame extends WizardFrame {

	private String errorMessage = null;

	private boolean backupAction = true;
	public BackupWizard theEngine = new BackupWizard();

	public BackupWizardFrame() {
		super(Resource.getString("backupwizardframe.title"));
		addPanel(new WelcomePanel(this),"WelcomePanel");
		addPanel(new SelectActionPanel(this),"SelectAction");
		addPanel(new SelectBackupFilePanel(this),"SelectBackupFile");
		addPanel(new FinishPanel(this),"FinishPanel");
		
		// The size read from resources below replaces the packed size; parseInt throws
		// NumberFormatException if either resource is not an integer.
		pack();

		Dimension frameSize = new Dimension(Integer.parseInt(Resource.getString("backupwizard.width")),
			Integer.parseInt(Resource.getString("backupwizard.height")));
									
		setSize(frameSize);

		validate();
		setResizable(false);		
    }

	public void cancel(boolean bClosedByX) {
		System.exit(0);
	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// Returning before super skips default close handling, so closing always exits.
		switch(e.getID()) {
		case WindowEvent.WINDOW_CLOSING:
			exitActionPerformed(null);
			return;
		}
		super.processWindowEvent(e);
	}
	
	public void exitActionPerformed(ActionEvent e) {
	    	System.exit(0);	    
	}	
	public void setErrorMessage(String msg) { errorMessage = msg; }
	/**
	 * An empty message counts as no error.
	 */
	public boolean hasError() { return errorMessage != null && errorMessage.length() > 0; }
	public String getError() { return errorMessage; }
	public boolean isBackupAction() { return backupAction; }
	public void setBackupAction(boolean b) { backupAction = b; }
	
	public static void main(String[] args) {
		boolean bLAFLoaded = false;

		// The system look and feel is used only when no common preferences exist or configuring
		// them fails.
		if (LookAndFeelUtils.hasCommonPrefs()) {
			bLAFLoaded = LookAndFeelUtils.configureLookAndFeel();
		}

		if (!bLAFLoaded) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());			
			} catch(Exception exp) {
				exp.printStackTrace();
			}
		}

		BackupWizardFrame bwFrame = new BackupWizardFrame();
		Dimension screenSize = bwFrame.getToolkit().getScreenSize();
		Dimension frameSize = bwFrame.getSize();
		// Centres the frame, e.g. screen 1920x1080 and frame 600x400 give location (660, 340).
		bwFrame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		
		bwFrame.setVisible(true);
	}
}
