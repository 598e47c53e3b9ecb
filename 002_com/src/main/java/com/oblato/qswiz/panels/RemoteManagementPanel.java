/*
 * Lets the user turn remote management on and, if so, enter the management host's IP address. The
 * checkbox listener enables the IP field to match the box and re-runs verifyPanel(false) to set
 * the Next button; panelShown does the same when the step appears. verifyPanel both checks the
 * input and writes the result into wizard.appConfig. init must run before getContentsPane, because
 * getContentsPane adds the components that init creates.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CInfoPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RemoteManagementPanel extends AbstractTitleWizPanel {

	private CIPTextField txtRemoteHost;
	private JCheckBox chkEnable;

	public RemoteManagementPanel(QSWizard wizard) {
		super(wizard, Resource.getString("remotemanagementpanel.title"));
	}

	protected void init() {
		chkEnable = new JCheckBox(Resource.getString("remotemanagementpanel.yes"));
		chkEnable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// txtRemoteHost is assigned further down in init; the listener reads it only on a
				// click, by which time init has finished.
				txtRemoteHost.setEnabled( chkEnable.isSelected() );
				actionNext.setEnabled( verifyPanel(false) );
			}
		});

		txtRemoteHost = new CIPTextField();
		txtRemoteHost.addCaretListener(new MyCaretListener());
		// Starts disabled to match the checkbox, which starts unchecked.
		txtRemoteHost.setEnabled( false );
	}

	protected JPanel getContentsPane() {
		JPanel contentPanel = new JPanel( new GridBagLayout() );

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans the whole row;
		// the label below gets a left inset of 25 so it sits indented under the checkbox.
		contentPanel.add( chkEnable, new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0 ) );
		contentPanel.add( new JLabel(Resource.getString("remotemanagementpanel.ip")), new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 3, 5), 0, 0 ) );
		contentPanel.add( txtRemoteHost, new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0 ) );
		// The strut's weighty of 1.0 takes up the spare height, which keeps the info panel at the
		// bottom.
		contentPanel.add( Box.createVerticalStrut(1), new GridBagConstraints( 0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0 ) );
        contentPanel.add( new CInfoPanel( Resource.getString("remotemanagementpanel.info.1") ), new GridBagConstraints( 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0 ) );

		return contentPanel;
	}

	protected int getNextPanelId() {
		return 18;
	}

	/**
	 * With the box unchecked this always returns true. With it checked, input is rejected when the
	 * field yields no parsed IP, or when IpHelper.isUsableHostIP returns anything other than null
	 * for the typed text. showError is not used here.
	 */
	protected boolean verifyPanel(boolean showError) {

		if ( chkEnable.isSelected() ) {
			wizard.appConfig.isRemoteManaged = true;
			String inetStr = txtRemoteHost.getText();
			if( txtRemoteHost.getIpStr()==null || IpHelper.isUsableHostIP(inetStr)!=null ) {
				return false;
			}
			// Stores the field's parsed form (getIpStr), not the raw text that was checked.
			wizard.appConfig.remoteManagementIp = txtRemoteHost.getIpStr();
		}
		else {
			wizard.appConfig.isRemoteManaged = false;
		}
		return true;

	}

	protected void panelShown() {

		actionNext.setEnabled( verifyPanel(false) );
		btnNext.requestFocusInWindow();

	}
}
