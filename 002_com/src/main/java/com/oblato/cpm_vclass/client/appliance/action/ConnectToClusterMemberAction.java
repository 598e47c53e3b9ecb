/*
 * Takes the cluster member set through setUserObj, reads its management address, and opens the
 * connect dialog for that address with the login account stored for this appliance, without asking
 * for one.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.client.console.SMConnectDialog;
import com.oblato.cpm_vclass.client.appliance.detail.FrontPanel;
import com.oblato.cpm_vclass.rmi.DVclassApplianceMgmtSettings;

/**
 * Opens a connection to a cluster member at its management address, with this appliance's account.
 */
public class ConnectToClusterMemberAction extends AbstractApplianceAction {
	private Object userObj;

	public ConnectToClusterMemberAction(Appliance appl, CFrame parent) {
		super(Resource.getString("ConnectToClusterMemberAction.name"), appl, parent);
	}

	public void setUserObj(Object userObj) {
		this.userObj = userObj;
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		// userObj must be a FrontPanel.ClusterInfo.MemberInfo set before the action runs;
		// otherwise the cast or call throws and actionPerformed shows the error.
		String ip = ((FrontPanel.ClusterInfo.MemberInfo) userObj).getMgmtIpStr();
		// An empty address stops here with an error instead of opening a dialog with no host.
		if (ip.isEmpty()) {
			CDialog.error(frame, Resource.getString("ConnectToClusterMemberAction.noMgmtIp"), (String) getValue(NAME));
			return;
		}
		DVclassApplianceMgmtSettings s = (DVclassApplianceMgmtSettings) appl.getMgmtSettings();
		SMConnectDialog.init(ip, s.userId, s.rsPassword, s.domain);
	}
}
