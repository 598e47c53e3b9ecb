/*
 * Shows the final page of the wizard, reporting either the error stored in BackupWizardFrame or a
 * success message for backup or restore. getContentPanel builds the label, text areas and icons
 * once, and showPanel rewrites their text, visibility and the button states from the frame's state
 * every time the page appears. showPanel uses the fields created by getContentPanel, so it needs
 * those components to exist first. Finish and Cancel both call wizard.cancel(false), which in
 * BackupWizardFrame exits the application.
 */
package com.oblato.csmbackupwizard;

import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The FinishPanel class is the last panel in the wizard.
 */
 
public class FinishPanel extends WizardImagePanel
{    
	/**
	 * These components are created in getContentPanel and updated in showPanel.
	 */
	private JLabelAA label;
	private JLabel errIcon;
	private JTextArea message;
	private JLabel infoIcon;
	private JTextArea backupInfo;
    /**
     * Constructor
     *
     * @param wiz
     *  A Wizard reference
     */
    public FinishPanel(Wizard wiz)
    {
        super(wiz);

        // Next is relabelled as Finish. Cancel starts disabled, and showPanel decides both states
        // again on each display.
        backButton.setEnabled(true);
        nextButton.setText(Resource.getString(ResourceConst.FINISH_LABEL));
        cancelButton.setEnabled(false);
    }

    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.wizard.WizardPanel#getContentPanel()
     */
    public JPanel getContentPanel()
    {
    	JPanel panel = new JPanel ();
    	panel.setBackground(Color.white);
    	panel.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );
    	
    	// Define our Components 
    	label = new JLabelAA("");
    	label.setFont(new Font("Dialog", Font.BOLD, 14));
    	
    	message = new JTextArea("");
        message.setLineWrap (true);
        message.setWrapStyleWord (true);
        message.setEditable (false);
        
        errIcon = new JLabel();
        // The icon is set only when the factory returns an image; otherwise the label stays empty.
        ImageIcon errImage = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png");
        if( errImage != null ) 
        	errIcon.setIcon(errImage);
        
        infoIcon = new JLabel();
        ImageIcon infoImage = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png");
        if( infoImage != null ) 
        	infoIcon.setIcon(infoImage);
        
        // The note text is fixed here; showPanel only toggles its visibility, showing it after a
        // successful backup.
        backupInfo = new JTextArea(Resource.getString(ResourceConst.FINISHPANEL_RESTORE_MSG));
        backupInfo.setLineWrap (true);
        backupInfo.setWrapStyleWord (true);
        backupInfo.setEditable (false);
        backupInfo.setFont(new Font("Dialog", Font.PLAIN, 13));
        message.setFont(new Font("Dialog", Font.PLAIN, 13));
    	
    	// Add a fixed verical strut
    	Component c = Box.createVerticalStrut (5);
    	
    	// Setup GridBagStuff
    	GridBagLayout gbl = new GridBagLayout ();
    	// These shared constraints are mutated step by step. The grid ends with row 0 holding the
    	// title across 4 columns, row 1 the error icon plus message, row 2 a strut, and row 3 the
    	// info icon plus note.
    	GridBagConstraints gbc = new GridBagConstraints ();
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = new Insets (5, 5, 5, 5);
    	gbc.ipadx = 0;
    	gbc.ipady = 0;
    	
    	// Layout the panel
    	panel.setLayout (gbl);
    	
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.gridwidth = 4;
    	gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbl.setConstraints (label, gbc);
    	panel.add (label);
    	
    	//Add the error icon
    	gbc.gridy++;
    	gbc.gridwidth = 1;
    	gbc.weightx = 0.0;
    	gbc.weighty = 0.0;
    	gbl.setConstraints (errIcon, gbc);
    	panel.add(errIcon);
    	
    	gbc.gridwidth = 3;
    	gbc.weightx = 1.0;
    	// gridy is still 1, so the message sits in columns 1 to 3, right of the error icon.
    	gbc.gridx++;
    	gbl.setConstraints (message, gbc);
    	panel.add(message);
    	
    	// gridwidth 3 carries over from the message. weighty 1.0 gives this strut row the spare
    	// height, which pushes the info row to the bottom of the panel.
    	gbc.gridx = 0;
    	gbc.gridy++;
        gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbl.setConstraints (c, gbc);
    	panel.add (c);
    	
    	//Add the info icon
    	gbc.gridy++;
    	// gridy is now 3 and gridx is still 0, so the info icon starts the last row.
    	gbc.gridwidth = 1;
    	gbc.weightx = 0.0;
    	gbc.weighty = 0.0;
    	gbl.setConstraints (infoIcon, gbc);
    	panel.add(infoIcon);
    	
    	// The note takes columns 1 to 3 beside the info icon.
    	gbc.gridx++;
    	gbc.gridwidth = 3;
    	gbc.weightx = 1.0;
    	gbc.weighty = 0.0;
    	gbl.setConstraints (backupInfo, gbc);
    	panel.add(backupInfo);
    	
        return panel;
    }

    /**
     * Contains the logic for handling display of this panel.
     * 
     * @see com.oblato.vpm.ui.wizard.WizardPanel#showPanel()
     */
    public void showPanel ()
    {                
    	// The cast assumes this panel is always hosted by a BackupWizardFrame.
    	BackupWizardFrame frame = (BackupWizardFrame) wizard;
    	
    	// On error, Finish is disabled and Cancel is enabled. Leaving the page is then only
    	// through Cancel, or Back, which the constructor enabled.
    	if ( frame.hasError() )
    	{
    		//Show error icon and message
    		errIcon.setVisible(true);
    		
    		label.setText(Resource.getString(ResourceConst.FINISHPANEL_FAILURE_MSG));
    		// Shows the stored error text verbatim.
    		message.setText(frame.getError());
    		
    		cancelButton.setEnabled(true);
    		nextButton.setEnabled(false);
    		
    		//Hide info for note message
    		infoIcon.setVisible(false);
    		backupInfo.setVisible(false);
    	}
    	else
    	{
    		//Hide error icon
    		errIcon.setVisible(false);
    		label.setText(Resource.getString(ResourceConst.FINISHPANEL_COMPLETE_MSG));
    		
    		// After a backup, the saved message and the note are shown. After a restore, the
    		// restore-success message is shown and the note is hidden.
    		if (frame.isBackupAction())
    		{
        		message.setText(Resource.getString(ResourceConst.FINISHPANEL_SAVED_MSG));
        		
        		//Show info icon and note message
            	infoIcon.setVisible(true);
            	
            	backupInfo.setVisible(true);
    		}
    		else
    		{
    			message.setText(Resource.getString(ResourceConst.FINISHPANEL_RESTORE_SUCCESS));
    			
    			//Hide info for note message
        		infoIcon.setVisible(false);
        		backupInfo.setVisible(false);
    		}
    		
    		// Disable cancel, enable finish
    		cancelButton.setEnabled(false);
    		nextButton.setEnabled(true);
    	}
    	
        // Runs after the components are updated, so the base class displays the final state.
        super.showPanel();
    }
    
    /**
     * Called when the cancel is clicked.
     */
    public void cancel( ActionEvent ae )
    {
    	// Both buttons end the same way: cancel(false) exits through BackupWizardFrame.
    	wizard.cancel( false );
    }
    
    /**
     * Called when the next is clicked.
     */
    public void next( ActionEvent ae )
    {
    	wizard.cancel( false );
    } 
    

}
