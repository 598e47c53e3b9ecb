/*
 * Shows one appliance's management mode, management IP and serial number, together with a button
 * that opens MgmtSettingsDialog and a bottom panel supplied by the client plugin for the
 * appliance's type. The first label text comes from the Appliance fields manageMode, manageViaIp
 * and manageSn. Later refreshes read getMgmtSettings() instead. A refresh runs after the settings
 * dialog returns, and also when the appliance list reports a "mgmt_ip_changed" change for this
 * appliance, because the constructor registers the dialog as a listener for it.
 */
package com.welnofen.cpm.client.appliance;

import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CUtil;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.client.plugin.ClientPluginCenter;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.welnofen.cpm.util.EZLogger;
import com.welnofen.cpm.util.plugin.PluginNotFoundException;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This implements the contact info dialog.
 *
 * @see Appliance
 * @see ApplianceList
 */
public class ContactInfoDialog extends CApplFrame implements ApplianceChangeListener {
	
	/**
	 * Kept as fields because updateMgmtFields rewrites their text after construction.
	 */
	private JLabel modeLbl;
	private JLabel ipLbl;
	private JLabel snLbl;
	private Appliance app;
	
	/**
	 * Holds this class's fully qualified name, which createInstance hands to
	 * CApplFrame.createInstance, so it has to be kept in step if the class is renamed or moved.
	 */
	private static String CLASS_NAME = "com.welnofen.cpm.client.appliance.ContactInfoDialog";

	public static ContactInfoDialog createInstance(Appliance appl) throws Exception {
		return (ContactInfoDialog) CApplFrame.createInstance(CLASS_NAME, appl) ;
	}
	
	public ContactInfoDialog(Appliance appl) {
		super(appl, "Management Setting / Password");
		setIconImage( CUtil.getImageIcon("com/welnofen/cpm/client/appliance/images/ContactInfo16.gif").getImage() );
		
		app = appl;
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gridbag = new GridBagLayout();
		
		JPanel identityPane = new JPanel();
		identityPane.setLayout(gridbag);
		identityPane.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(0,0,0,0),
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Management Setting"),
				BorderFactory.createEmptyBorder(5,5,5,5))));
		
		// Mode codes: 0 means management IP, 1 means serial number, and any other value shows
		// <unknown>. updateMgmtFields uses the same mapping.
		if(appl.manageMode==0)
			modeLbl = new JLabel("This appliance is currently managed by Management IP.    ");
		else if(appl.manageMode==1)
			modeLbl = new JLabel("This appliance is currently managed by Serial Number.       ");
		else
			modeLbl = new JLabel("This appliance is currently managed by <unknown>            ");
		// A null IP or serial number shows as an empty value instead of the text "null".
		ipLbl = new JLabel("  Management IP: " + (appl.manageViaIp==null? "" : appl.manageViaIp));
		snLbl = new JLabel("  Serial Number: " + (appl.manageSn==null? "" : Appliance.formatSerialNumberString(appl.manageSn, true, appl.applianceType, appl.rt_model, appl.rt_version)));
		
		JLabel updateLbl1 = new JLabel("The management setting will automatically be updated");
		JLabel updateLbl2 = new JLabel("according to the \"How CPM Manages the appliance\" setting");
		JLabel updateLbl3 = new JLabel("in its System Configuration after successful deployment.");

		JButton identityButton = new JButton("Change Management Setting...");
		identityButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// updateMgmtFields runs as soon as setVisible returns and re-reads the
					// settings from the appliance.
					MgmtSettingsDialog mgmt = new MgmtSettingsDialog(ContactInfoDialog.this, app);
					mgmt.setVisible(true);
					updateMgmtFields();
				}
			});
		
		Component vspace1=Box.createVerticalStrut(5);
		Component vspace2=Box.createVerticalStrut(5);
		Component vspace3=Box.createVerticalStrut(5);
	
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each component ends its row and the
		// pane becomes a single column. Because setConstraints stores a copy, changing c later
		// does not affect components already added.
		c.gridwidth=0;
		
		c.anchor=GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 1;
		gridbag.setConstraints(modeLbl, c);
		identityPane.add(modeLbl);
		
		gridbag.setConstraints(vspace1, c);
		identityPane.add(vspace1);

		gridbag.setConstraints(ipLbl, c);
		identityPane.add(ipLbl);
		gridbag.setConstraints(snLbl, c);
		identityPane.add(snLbl);

		gridbag.setConstraints(vspace2, c);
		identityPane.add(vspace2);

		gridbag.setConstraints(updateLbl1, c);
		identityPane.add(updateLbl1);
		gridbag.setConstraints(updateLbl2, c);
		identityPane.add(updateLbl2);
		gridbag.setConstraints(updateLbl3, c);
		identityPane.add(updateLbl3);

		gridbag.setConstraints(vspace3, c);
		identityPane.add(vspace3);

		// Only the button is right-aligned; everything above it stays on the WEST anchor.
		c.anchor=GridBagConstraints.EAST;
		gridbag.setConstraints(identityButton, c);
		identityPane.add(identityButton);
		
		JPanel bottomPane = null;
		
		try
		{
			// The plugin is looked up by the appliance's basic-info type. If no plugin is found,
			// the error is logged and shown, and building the dialog continues.
			bottomPane = ClientPluginCenter.getClientPluginFor(app.getBasicInfo().type).getBottomMgmtSettingsPanel(app, this);
		}
		catch(PluginNotFoundException e)
		{
			EZLogger.printStackTrace(e);
			CDialog.error(this, "Error loading plugin for appliance type " + app.getBasicInfo().type);
		}
		
		// Covers both a failed lookup and a plugin that returns null, so mainPane always gets a
		// bottom row.
		if(bottomPane == null)
		{
			bottomPane = new JPanel();
		}

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		JButton helpButton = new JButton("Help");
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ContactInfoDialog.this.dispose();
				}
			});
		buttonPane.add(closeButton);

		JPanel mainPane = new JPanel();
		mainPane.setBorder(BorderFactory.createEmptyBorder(3,3,0,3));
		// The same GridBagLayout also lays out identityPane. This works because it keeps
		// constraints per component.
		mainPane.setLayout(gridbag);

		c.anchor=GridBagConstraints.WEST;
		// BOTH lets the two panels stretch to the window width, and it is reset to NONE so that
		// the button row keeps its preferred size on the right.
		c.fill=GridBagConstraints.BOTH;
		gridbag.setConstraints(identityPane, c);
		mainPane.add(identityPane);
		
		Component vspace5=Box.createVerticalStrut(3);
		gridbag.setConstraints(vspace5, c);
		mainPane.add(vspace5);
		
		gridbag.setConstraints(bottomPane, c);
		mainPane.add(bottomPane);
		
		c.anchor=GridBagConstraints.EAST;
		c.fill=GridBagConstraints.NONE;
		gridbag.setConstraints(buttonPane, c);
		mainPane.add(buttonPane);

		getContentPane().add(mainPane);

		// Registers for changes to this appliance only, and these events drive the refresh in
		// applianceChanged.
		Top.getApplianceList().addApplianceChangeListener(this, appl);
		
		pack();
		snapToCenter();
	}
	
    /**
     * Unlike the constructor, this reads the values from getMgmtSettings() (mgmtMode, mgmtIp,
     * mgmtSn), not from the Appliance fields.
     */
    private void updateMgmtFields()
    {
    	DApplianceMgmtSettings mgmtSettings = app.getMgmtSettings();
    	if(mgmtSettings.mgmtMode==0)
			modeLbl.setText("This appliance is currently managed by Management IP.    ");
		else if(mgmtSettings.mgmtMode==1)
			modeLbl.setText("This appliance is currently managed by Serial Number.       ");
		else
			modeLbl.setText("This appliance is currently managed by <unknown>            ");
		ipLbl.setText("  Management IP: " + mgmtSettings.mgmtIp);
		snLbl.setText("  Serial Number: " + Appliance.formatSerialNumberString(mgmtSettings.mgmtSn, true, app.applianceType, app.rt_model, app.rt_version));
    }
    
    /**
     * Only the "mgmt_ip_changed" field triggers a refresh, and every other field change is
     * ignored.
     */
    public void applianceChanged(Appliance source, int applId,
								 String field, Object oldValue, Object newValue) {
    	if(field=="mgmt_ip_changed")
    		updateMgmtFields(); // mgmt IP and/or mgmt SN may have changed
    }
	/**
	 * Added and deleted events need no action in this dialog.
	 */
	public void applianceAdded(Appliance source) {
	}
	
	public void applianceDeleted(Appliance source) {
	}
}
