/*
 * Logs off the user held in userObj. The object's class picks the type sent with /user/logoff, the
 * user confirms, and the command goes out through the shared account prompt with the user's name
 * and id.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.client.appliance.detail.FrontPanel;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import javax.swing.JOptionPane;

/**
 * Logs off a Mobile VPN, SSL VPN, PPTP or L2TP user, given by the user's status tree item.
 */
public class LogoffUserAction extends AbstractApplianceAction {
	private Object userObj;

	public LogoffUserAction(Appliance appl, CFrame parent) {
		super(Resource.getString("LogoffUserAction.name"), appl, parent);
	}

	public void setUserObj(Object userObj) {
		this.userObj = userObj;
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		// userObj must be a FrontPanel.Item; otherwise the cast throws and actionPerformed reports
		// it.
		FrontPanel.Item user = (FrontPanel.Item) userObj;
		// The checks run in order, and any item that is not an SSL VPN, PPTP or L2TP user info is
		// sent as muvpn; for example, a PPTPVpnUserInfo gives pptp.
		String type = userObj instanceof FrontPanel.SslVpnUserInfo ? "sslvpn"
				: userObj instanceof FrontPanel.PPTPVpnUserInfo ? "pptp"
				: userObj instanceof FrontPanel.L2TPUserInfo ? "l2tp" : "muvpn";
		String name = (String) getValue(NAME);
		// No, or closing the dialog, ends the action before the account prompt.
		if (JOptionPane.showConfirmDialog(frame, Resource.getString("LogoffUserAction.confirm", user.getName()),
				name, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		Object resp = processRwRmi(frame, appl, name, DAgentManagerCommand.getActionCommand(appl.id, "/user/logoff",
				DAgentManagerCommand.params("type", type, "name", user.getName(), "id", user.getId())));
		showResult(frame, resp, Resource.getString("LogoffUserAction.failed"),
				Resource.getString("LogoffUserAction.success", user.getName()));
	}
}
