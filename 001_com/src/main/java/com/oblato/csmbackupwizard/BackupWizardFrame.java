/*
 * Starts the backup wizard and hosts its four panels, whose shared outcome state lives here.
 * SelectActionPanel sets the backup-or-restore flag, and FinishPanel later reads that flag and the
 * error message to choose what to show. Panels reach this state and the theEngine helper by
 * casting their wizard reference back to this frame. Cancelling and closing the window both end
 * the JVM at once.
 */
package com.oblato.csmbackupwizard;

import com.oblato.vpm.ui.wizard.WizardFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * Primary Frame for the Backup Wizard
 */
public class BackupWizardFrame extends WizardFrame
{
	
	/**
	 * Null or empty both mean "no error", because hasError tests both.
	 */
	private String errorMessage = null;
	/**
	 * Starts true and is overwritten by SelectActionPanel, both on each radio click and on Next.
	 */
	private boolean backupAction = true;
	
	/**
	 * Shared with the panels through the frame cast; SelectActionPanel asks it whether a server is
	 * configured and passes it the log-file choice.
	 */
	public BackupWizard theEngine = new BackupWizard();

    /**
     * Constructor
     */
	public BackupWizardFrame()
	{
		super(Resource.getString(ResourceConst.BACKUPWIZARDFRAME_TITLE));
		
		//add the panels to the wizard
		addPanel(new WelcomePanel(this), "WelcomePanel");
		addPanel(new SelectActionPanel(this), "SelectAction");
		addPanel(new SelectBackupFilePanel(this), "SelectBackupFile");
		addPanel(new FinishPanel(this), "FinishPanel");
		
		// Set the size of the frame
		pack();
		// Set after pack(), so the resource width and height override the packed size. A missing
		// or non-numeric value makes parseInt throw NumberFormatException, and the constructor
		// fails.
		Dimension dim = new Dimension(Integer.parseInt(Resource.getString(ResourceConst.BACKUPWIZARD_WIDTH)), Integer.parseInt(Resource.getString(ResourceConst.BACKUPWIZARD_HEIGHT)));
		setSize(dim);
		validate();
		setResizable(false);
	}
	
	/**** Wizard Interface Methods *********************************************/
	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.wizard.Wizard#cancel(boolean)
	 */
	
	public void cancel(boolean require_confirm)
	{
		// Ignores require_confirm and exits without prompting.
		System.exit(0);
	}
	
	protected void processWindowEvent(WindowEvent e)
	{       
		// Closing the window exits instead of running the default close handling; every other
		// window event still goes to the superclass.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			exitActionPerformed( null );
		}
        else
        {
		   super.processWindowEvent( e );
        }
	}
    
    public void exitActionPerformed (ActionEvent e)
    {
        System.exit( 0 );
    }	

	/**** BackupWizard Interface Methods ***************************************/
	
	public void setErrorMessage(String msg)
	{
		errorMessage = msg;
		return;
	}
	
	public boolean hasError()
	{
		// An empty string counts as no error.
		return (errorMessage != null && errorMessage.length() > 0);
	}
	
	public String getError()
	{
		return errorMessage;
	}
	
	public boolean isBackupAction()
	{
		return backupAction;
	}

	public void setBackupAction(boolean action)
	{
		backupAction = action;
		return; 
	}
	/**************************************************************************/
	
	/**
	 *  Main application entry point.
	 *
	 *  @param args
	 *    Command line arguments.
	 */      
	public static void main(String[] args)
	{
		BackupWizardFrame frame = new BackupWizardFrame();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();

		// Centres the fixed-size frame on screen. For example, a 1280x1024 screen and a 600x400
		// frame give (340, 312); a frame larger than the screen gets negative coordinates.
		frame.setLocation(
			(screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2
		);
		frame.setVisible(true);
	}

}
