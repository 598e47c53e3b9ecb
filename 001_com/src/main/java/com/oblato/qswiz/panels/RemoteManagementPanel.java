/*
 * Asks whether the device will be managed remotely and, if so, for the management host's IP
 * address, storing both in wizard.appConfig. Toggling the checkbox enables the IP field and
 * re-runs verifyPanel to update Next, and a caret listener is attached to the field.
 * getNextPanelId chooses the following panel from the type of the selected appliance.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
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

public class RemoteManagementPanel extends AbstractTitleWizPanel
{
	//
	// Data
	//
	private CIPTextField txtRemoteHost;
	private JCheckBox chkEnable;

	//
	// Constructor
	//
	public RemoteManagementPanel(QSWizard parent)
	{
		super(parent, Resource.getString("remotemanagementpanel.title"));
	}

	@Override
	protected void init()
	{
		chkEnable = new JCheckBox(Resource.getString("remotemanagementpanel.yes"));
		chkEnable.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtRemoteHost.setEnabled(chkEnable.isSelected());
				actionNext.setEnabled(verifyPanel(false));
			}
		});

		txtRemoteHost = new CIPTextField();
		txtRemoteHost.addCaretListener(new com.oblato.util.wizard.panels.AbstractTitleWizPanel.MyCaretListener(this));
		// Disabled to match chkEnable, which starts unchecked.
		txtRemoteHost.setEnabled(false);
	}

	protected JPanel getContentsPane()
	{
		JPanel p = new JPanel(new GridBagLayout());
		int y = 0;

		p.add(chkEnable,
				new GridBagConstraints(0, y++, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// y += 2 leaves row 1 empty, so the label and the field sit on row 2, the filler strut on
		// row 3 and the info panel on row 4.
		p.add(new JLabel(Resource.getString("remotemanagementpanel.ip")),
				new GridBagConstraints(0, y += 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 3, 5), 0, 0));
		p.add(txtRemoteHost,
				new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		p.add(Box.createVerticalStrut(1),
				new GridBagConstraints(0, ++y, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		p.add(new CInfoPanel(Resource.getString("remotemanagementpanel.info")), new GridBagConstraints(0, ++y, 0, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		return p;
	}

	protected int getNextPanelId()
	{
		Object theFB = wizard.getSelectedFb();

		// appliances without multicast and Edge appliances go to panel 13
		if (theFB instanceof DApplianceInfo)
		{
			DApplianceInfo appInfo = (DApplianceInfo) theFB;
			if (!appInfo.useMcast)
			{
				return 13;
			}
		}
		else if (theFB instanceof DEdgeApplianceInfo)
			return 13;

		// Everything else, including a multicast DApplianceInfo, a null selection or any other
		// type, goes to 19.
		return 19;
	}

	/**
	 * Never shows a dialog, whatever popupMsgs is. isRemoteManaged is set to true before the
	 * address check, so a rejected address leaves it true while remoteManagementIp keeps its old
	 * value. The entry is rejected when getIpStr() is null or when IpHelper.isUsableHostIP returns
	 * anything non-null for the raw text.
	 */
	protected boolean verifyPanel(boolean popupMsgs)
	{
		if (chkEnable.isSelected())
		{
			wizard.appConfig.isRemoteManaged = true;

			String remote = txtRemoteHost.getText();
			if (txtRemoteHost.getIpStr() == null || IpHelper.isUsableHostIP(remote) != null)
				return false;

			wizard.appConfig.remoteManagementIp = txtRemoteHost.getIpStr();
		}
		else
			wizard.appConfig.isRemoteManaged = false;

		return true;
	}

	@Override
	protected void panelShown()
	{
		actionNext.setEnabled(verifyPanel(false));
		btnNext.requestFocusInWindow();
	}
}
