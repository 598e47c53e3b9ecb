/*
 * Lets the user choose between backup and restore with two mutually exclusive radio buttons, each
 * with an indented note beneath it. getContentPanel builds and stacks the components with
 * SpringLayout, each placed at a fixed offset below the previous one's bottom edge. showPanel asks
 * the frame's engine whether a server is configured, and if none is, it forces restore and
 * disables backup. The choice reaches BackupWizardFrame through actionPerformed on each click and
 * again in next, which also passes it to the engine's setLogFile before advancing.
 */
package com.oblato.csmbackupwizard;

import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * The SelectActionPanel defines the radio button selections
 * 
 */

public class SelectActionPanel extends WizardTitlePanel implements ActionListener
{
	private JRadioButton backupButton;
	private JRadioButton restoreButton;
	/**
	 * The text is not set here; showPanel fills it according to whether a server is configured.
	 */
	private JLabel backupLabel; 

	/**
	 * Constructor
	 * 
	 * @param wiz
	 */
	public SelectActionPanel(Wizard wiz)
	{
		// The title comes from the resource bundle.
		super(wiz, Resource.getString(ResourceConst.SELECTACTIONPANEL_SELECT_ACTION));
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.wizard.WizardTitlePanel#getContentPanel()
	 */
	public JPanel getContentPanel() 
	{
		backupButton =  new JRadioButton(Resource.getString(ResourceConst.SELECTACTIONPANEL_BACKUP_SETTINGS));
		backupButton.addActionListener(this);
		
		backupLabel = new JLabel();
		
		restoreButton = 
			new JRadioButton(Resource.getString(ResourceConst.SELECTACTIONPANEL_RESTORE_SETTINGS));
		restoreButton.addActionListener(this);
		
		JLabel noteLabel = 
			new JLabel(Resource.getString(ResourceConst.SELECTACTIONPANEL_REPLACE_SERVERCONFIG));
		
		// The group keeps at most one button selected; neither is selected until showPanel runs.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(backupButton);
		bGroup.add(restoreButton);
		
		// set font
        Font buttonFont = backupButton.getFont().deriveFont(Font.BOLD);
        // The bold font is derived from backupButton's default font and applied to both buttons so
        // they match.
        backupButton.setFont(buttonFont);
        restoreButton.setFont(buttonFont);

		JPanel contentPanel =  new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// define the layout
		SpringLayout layout = new SpringLayout();
		contentPanel.setLayout(layout);
		
		//establish current constraint for the button
		SpringLayout.Constraints contentCons = layout.getConstraints(backupButton);
		
		//set constraints
		contentCons.setX(Spring.constant(5));
		// backupButton is anchored at (5, 10); every later component hangs off the bottom edge of
		// the one before it.
		contentCons.setY(Spring.constant(10));
		contentPanel.add(backupButton);
		
		//set constraints for backup label on previous constraint
		SpringLayout.Constraints prevCons = contentCons;
	    contentCons = layout.getConstraints(backupLabel);
	    // Indented to x 25 under its button, 5 pixels below it. If the button's bottom is at 33,
	    // this label's top is at 38.
	    contentCons.setX(Spring.constant(25));
	    contentCons.setY(Spring.sum(Spring.constant(5), 
	    		(prevCons.getConstraint(SpringLayout.SOUTH))));
	    contentPanel.add(backupLabel);
        
		//set constraints for button on previous constraint
		prevCons = contentCons;
		contentCons = layout.getConstraints(restoreButton);
		contentCons.setX(Spring.constant(5));
		// Leaves a wider 15-pixel gap between the backup group and the restore button.
		contentCons.setY(Spring.sum(Spring.constant(15), 
				(prevCons.getConstraint(SpringLayout.SOUTH))));
		contentPanel.add(restoreButton);
		
		prevCons = contentCons;
		contentCons = layout.getConstraints(noteLabel);
		contentCons.setX(Spring.constant(25));
		contentCons.setY(Spring.sum(Spring.constant(5), 
				(prevCons.getConstraint(SpringLayout.SOUTH))));
		contentPanel.add(noteLabel);
		
		// contentPanel constraints
		// adjust the spacing around the contentPanel
		prevCons = contentCons;
		contentCons = layout.getConstraints(contentPanel);
		// The panel's own bottom and right edges follow noteLabel plus 10, which gives
		// SpringLayout a preferred size for the panel. The right edge is taken from noteLabel
		// alone.
		contentCons.setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(10), (prevCons.getConstraint(SpringLayout.SOUTH))));
		contentCons.setConstraint(SpringLayout.EAST,
				Spring.sum(Spring.constant(10), (prevCons.getConstraint(SpringLayout.EAST))));
		
		return contentPanel;
	}
	
	/**
     * Contains the logic for handling display of this panel.
     * 
     * @see com.oblato.vpm.ui.wizard.WizardPanel#showPanel()
     */
    public void showPanel ()
    {
        BackupWizardFrame frame = (BackupWizardFrame) wizard;
        BackupWizard backupWizard = frame.theEngine;
        
        if (backupWizard.wmServerIsConfigured()) // Has a server been previously been configured?
        {
        	backupButton.setEnabled(true);
            // Restores the earlier choice from the frame flag, so returning to this page keeps it.
            backupButton.setSelected(frame.isBackupAction()); //turn on/off
            backupButton.setToolTipText(null);
            backupLabel.setText(Resource.getString(ResourceConst.SELECTACTIONPANEL_SAVE_CONFIG));
        }
        else
        {
        	// setSelected does not fire an ActionEvent, so the frame flag is not updated here;
        	// next reconciles it from backupButton.
        	restoreButton.setSelected(true); // select restore, which deselects backup
        	backupButton.setEnabled(false); // indicates backup button is disabled
        	backupButton.setToolTipText(Resource.getString(ResourceConst.SELECTACTIONPANEL_TOOLTIP_BCKUP));
        	backupLabel.setText(Resource.getString(ResourceConst.SELECTACTIONPANEL_BCKUP));
        }
         
        // Have the base class do its work
        super.showPanel();
    }
	
	/**
     * Called when the next is clicked.
     */
    public void next( ActionEvent ae )
    {
    	BackupWizardFrame frame = (BackupWizardFrame) wizard;
    	// Both the flag FinishPanel reads and the engine's log-file setting are written before
    	// super.next advances.
    	frame.setBackupAction(backupButton.isSelected());
    	frame.theEngine.setLogFile(backupButton.isSelected());
    	super.next(ae);
    } 
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) 
    {
        // The cast holds because only the two radio buttons register this listener.
        JRadioButton src = (JRadioButton) ae.getSource();
        // Only the newly selected button updates the flag, so the flag becomes true exactly when
        // backup was chosen.
        if(src.isSelected())
        {
        	BackupWizardFrame frame = (BackupWizardFrame) wizard;
            frame.setBackupAction(src == backupButton);
        }
    }
}
