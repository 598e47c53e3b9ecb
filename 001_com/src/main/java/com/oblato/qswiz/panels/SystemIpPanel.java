/*
 * A setup-wizard panel collects the device's interface address with a slash mask, an optional
 * default gateway and an optional secondary address, and copies them into wizard.appConfig. init
 * seeds the fields from the current appConfig values and links the checkbox to the secondary row.
 * getContentsPane lays the fields out on a GridBagLayout. verifyPanel checks the fields in order
 * and writes each value as soon as it passes. panelShown runs that check silently so that the Next
 * action is enabled only when the current input is acceptable.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.CRequiredLabel;
import com.oblato.qswiz.common.CTitlePanel;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SystemIpPanel extends AbstractTitleWizPanel {

	private CIPTextFieldWithSlash txtSystemIp;
	private CIPTextFieldWithSlash txtSecondaryIp;
	private CIPTextField txtGateway;
	private JLabel lblSecondaryIp;
	private JCheckBox chkSecondaryIp;

	public SystemIpPanel(QSWizard wiz) {
		super(wiz, "");
	}

	protected void init() {
		
		// The field starts from infTrustedIp and infTrustedMask joined in slash form, while
		// verifyPanel stores what the user enters into infSystemIp and infSystemIpMask.
		txtSystemIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp,wizard.appConfig.infTrustedMask));
		txtSystemIp.addCaretListener(new MyCaretListener());
		txtGateway = new CIPTextField(wizard.appConfig.infExternalGateway);
		
		txtSecondaryIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp,wizard.appConfig.infSecondaryMask));
		lblSecondaryIp = new JLabel("Secondary IP:");
		
		chkSecondaryIp = new JCheckBox(); 
		// Keeps the secondary label and field enabled only while the checkbox is ticked, so a
		// disabled row signals that its value will be ignored.
		chkSecondaryIp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				lblSecondaryIp.setEnabled(chkSecondaryIp.isSelected());
				txtSecondaryIp.setEnabled(chkSecondaryIp.isSelected());
			}
		});
		// setSelected does not fire action events, so the listener above does not run here; the
		// two lines below set the initial enabled state by hand.
		chkSecondaryIp.setSelected(wizard.appConfig.hasSecondaryIp);
		
		lblSecondaryIp.setEnabled(chkSecondaryIp.isSelected());
		txtSecondaryIp.setEnabled(chkSecondaryIp.isSelected());
	}

	protected JPanel getContentsPane() {

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this title spans to the end of its
		// row; later full-width rows use the same value.
		pane.add(new CTitlePanel("Firebox IP Address"),
				new GridBagConstraints(0,0,0,1,1.0,0,GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));

		pane.add(new CTextArea("Enter the IP address to use for all of the Firebox interfaces.",this),
				new GridBagConstraints(0,1,0,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,10,0),0,0));
		
		pane.add(new JLabel("Firebox Interfaces:"),
				new GridBagConstraints(0,2,2,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0,10,5,0),0,0));
		pane.add(txtSystemIp,
				new GridBagConstraints(2,2,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));		
		pane.add(new CRequiredLabel(this),
				new GridBagConstraints(3,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0,5,0,10),0,0));

		pane.add(new JLabel("Default Gateway:"),
                new GridBagConstraints(0,3,2,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,10,5,0),0,0));
		pane.add(txtGateway,
                new GridBagConstraints(2,3,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),0,0));

		
        pane.add(new CTextArea("If you have an additional private subnet on the trusted " +
        		"interface of your Firebox, enter an unused IP address as the IP alias " +
        		"for this subnet.",this),
                new GridBagConstraints(0,4,0,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
                new Insets(15,0,5,0),0,0));

		pane.add(chkSecondaryIp,
                new GridBagConstraints(0,5,1,1,0,0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0,0,0,0),0,0));
        pane.add(new CTextArea("I have an additional private network behind my " +
        		"Firebox Trusted Interface",this),
                new GridBagConstraints(1,5,0,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),0,0));
		pane.add(lblSecondaryIp,
                new GridBagConstraints(0,6,2,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,10,0,5),0,0));
        pane.add(txtSecondaryIp,
                new GridBagConstraints(2,6,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),0,0));
        
        // This strut's weighty of 1 takes up all spare vertical space, which keeps the rows above
        // pinned to the top of the panel.
        pane.add(Box.createVerticalStrut(5),
                new GridBagConstraints(0,7,0,1,0,1,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,
                new Insets(0,0,0,0),0,0));

		
		return pane;
	}

	/**
	 * After this panel, the wizard moves to the panel with id 18.
	 */
	protected int getNextPanelId() {
		return 18;
	}


	/**
	 * Each check that passes writes its value before the next check runs. A failure on the gateway
	 * or secondary field therefore leaves the earlier values already changed in appConfig.
	 */
	protected boolean verifyPanel(boolean showDialog) {

		if ( !txtSystemIp.isValidSlashIp() ) {
			if ( showDialog ) {
				JOptionPane.showMessageDialog(wizard.getFrame(),
						"The Firebox IP address is not valid.","Incomplete Step",
						JOptionPane.ERROR_MESSAGE);   	
			}
			return false;
		}

	    wizard.appConfig.infSystemIp = txtSystemIp.getIP();
	    wizard.appConfig.infSystemIpMask = txtSystemIp.getMask();

	    // An empty gateway is accepted; only text that is present but not a valid address is
	    // rejected.
	    if ( !txtGateway.isValidIp() && !txtGateway.isEmpty() ) {
			if ( showDialog ) {
				JOptionPane.showMessageDialog(wizard.getFrame(),
						"The gateway IP address is not valid.","Incomplete Step",
						JOptionPane.ERROR_MESSAGE);   	
			}
			return false;
	    }
	    
	    wizard.appConfig.infExternalGateway = txtGateway.getIpStr();
		wizard.appConfig.hasSecondaryIp = chkSecondaryIp.isSelected();
		// When the box is unticked, hasSecondaryIp becomes false and the previous infSecondaryIp
		// and infSecondaryMask stay as they were.
		if ( wizard.appConfig.hasSecondaryIp ) {
			if ( !txtSecondaryIp.isValidSlashIp() ) {
				if ( showDialog ) {
					JOptionPane.showMessageDialog(wizard.getFrame(),
							"The Secondary IP address is not valid.","Incomplete Step",
							JOptionPane.ERROR_MESSAGE);   	
				}
				return false;
			}
		    wizard.appConfig.infSecondaryIp = txtSecondaryIp.getIP();
		    wizard.appConfig.infSecondaryMask = txtSecondaryIp.getMask();
		}

		return true;

	}

	// Automatically call verifyPanel when the panel is shown.
	protected void panelShown() {
		// Passing false suppresses the error dialogs, so showing the panel only updates whether
		// Next is enabled.
		actionNext.setEnabled(verifyPanel(false));
	}

}
