/*
 * Collects the device name, location and contact plus two data-sharing choices, and copies them
 * into wizard.appConfig in verifyPanel. init fills the fields from existing appConfig values and
 * getContentsPane lays them out. panelShown shows each checkbox only when the selected device
 * supports it, then enables Next only while the name is non-empty. The other values are written
 * back only when a name is present.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.uiutil.CTextField;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GeneralInfoPanel extends AbstractTitleWizPanel
{
	private CTextField txtName; // saved to wizard.appConfig.name by verifyPanel()
	private CTextField txtContact; // saved to wizard.appConfig.contact by verifyPanel()
	private CTextField txtLocation; // saved to wizard.appConfig.location by verifyPanel()
	private JCheckBox chkReportData;
	private JCheckBox chkThreatTelemetryData;

	public GeneralInfoPanel(QSWizard wizard) 
	{
		super(wizard, Resource.getString("generalinfopanel.title"));
	}
	
	protected void init()
	{ 
		txtName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.", true, 63);
        
        if (wizard.appConfig.name != null)
        {
            txtName.setText(wizard.appConfig.name);
        }
        
		txtName.setColumns(20);
		txtName.addCaretListener(new MyCaretListener());

		txtContact = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_. +*:@/", true, 255);
        
		// Only the name is checked for null before being copied into its field; contact and
		// location are passed as they are.
		txtContact.setText(wizard.appConfig.contact);
        
		txtLocation = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_. +*:@/", true, 255);
        
		txtLocation.setText(wizard.appConfig.location);
        
		chkReportData = new JCheckBox(Resource.getString("generalinfopanel.sendFeedbackToOblaTo.1"));
                
        // Both checkboxes start checked, but a hidden one is stored as false.
        chkReportData.setSelected(true);
		
		chkThreatTelemetryData = new JCheckBox(Resource.getString("generalinfopanel.sendThreatTelemetryToOblaTo"));
        
        chkThreatTelemetryData.setSelected(true);
        
	}
	
	protected JPanel getContentsPane()
	{	
		JPanel pan = new JPanel(new GridBagLayout());

		//***** HEADER *****
		pan.add(new CTextArea(Resource.getString("generalinfopanel.descr"), this),new GridBagConstraints(0,0,0,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0, 0));

		//***** NAME *****
		pan.add(new JLabel(Resource.getString("generalinfopanel.name")),new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));
		// Fields in column 1 have weightx 1 and share the spare width with the column 2 strut,
		// which also has weightx 1.
		pan.add(txtName,new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0), 0,0));
		
		//***** LOCATION *****
		pan.add(new JLabel(Resource.getString("generalinfopanel.location")),new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,3,5), 0,0));
		pan.add(txtLocation,new GridBagConstraints(1,2,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0), 0,0));

		//***** CONTACT *****
		pan.add(new JLabel(Resource.getString("generalinfopanel.contact")),new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5), 0,0));
		pan.add(txtContact,new GridBagConstraints(1,3,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));

		//***** DATA REPORT *****
		pan.add(chkReportData,new GridBagConstraints(0,4,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(15,0,3,0), 0,0));
		pan.add(new CTextArea(Resource.getString("generalinfopanel.deviceFeedbackDesc.2"),this),new GridBagConstraints(0,5,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));
		pan.add(chkThreatTelemetryData,new GridBagConstraints(0,6,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(15,0,3,0), 0,0));
		pan.add(new CTextArea(Resource.getString("generalinfopanel.threatTelemetryDesc"),this),new GridBagConstraints(0,7,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0), 0,0));
		pan.add(new CHyperLinkPanel(new String[] {Resource.getString("generalinfopanel.learnMoreAbout", ".")},
		new String[] {Resource.getString("generalinfopanel.lowerDeviceFeedback")}, new int[] { HelpMap.HELP_ID_DEVICE_FEEDBACK }),
			new GridBagConstraints(0,9,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,0,0), 0,0));
		
		//***** SPACING *****
		pan.add(Box.createHorizontalStrut(5),new GridBagConstraints(2,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));
		// The row 8 strut has weighty 1 and takes the spare height, pushing the link in row 9 to
		// the bottom.
		pan.add(Box.createVerticalStrut(5),new GridBagConstraints(0,8,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0), 0,0));
		
		return pan;
	}
	
    // Clears the device name
    public void resetDeviceName() {
        // The null check lets this run before init has made the field; once cleared, the field is
        // refilled from appConfig.name on the next showing.
        if (this.txtName != null)
        {
            this.txtName.setText("");
        }
    }


	protected int getNextPanelId()
	{
		return 14;
	}
	
	protected boolean verifyPanel(boolean showMsgBox)
	{
		// The name is stored before the check, so an empty field leaves an empty name in appConfig
		// while the other values stay unchanged.
		wizard.appConfig.name = (String) txtName.getText();
		
		if ((wizard.appConfig.name != null) && (wizard.appConfig.name.length() > 0))
		{
			wizard.appConfig.contact = (String) txtContact.getText();
			wizard.appConfig.location = (String) txtLocation.getText();
			// A hidden checkbox counts as unchecked: for a device without phone-home support the
			// box is hidden, so reportData becomes false even though the box starts checked.
			wizard.appConfig.reportData = chkReportData.isVisible() && chkReportData.isSelected();
			wizard.appConfig.threatTelemetryData = chkThreatTelemetryData.isVisible() && chkThreatTelemetryData.isSelected();
			return true;
		}
		else
		{
			// With showMsgBox false, as when called from panelShown, a failure is silent and only
			// the return value matters.
			if (showMsgBox)
			{	
				JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("generalinfopanel.error.name"),
                        Resource.getString("generalinfopanel.error.title"), JOptionPane.ERROR_MESSAGE);
			}
			
			return false;
		}
	}
	
	// Update the button appearance.  
	protected void panelShown()
	{
        // Set default name if name was not already set
        if (wizard.appConfig.name != null && txtName.getText().length() == 0) {
            // Refills an empty field, such as after resetDeviceName, but keeps anything the user
            // typed.
            txtName.setText(wizard.appConfig.name);
        }
        
		// Visibility must be set before verifyPanel runs below, because verifyPanel reads
		// isVisible() on both checkboxes.
		chkReportData.setVisible(QSWizard.supportsPhoneHome(wizard.getSelectedFb()));
		
		chkThreatTelemetryData.setVisible(QSWizard.supportsThreatTelemetry(wizard.getSelectedFb()));
		
		// This call also writes the current entries into appConfig when the name is non-empty.
		actionNext.setEnabled(verifyPanel(false));
		
		txtName.requestFocusInWindow();
		// Selecting all lets typing replace the prefilled name.
		txtName.selectAll();
	}
}
