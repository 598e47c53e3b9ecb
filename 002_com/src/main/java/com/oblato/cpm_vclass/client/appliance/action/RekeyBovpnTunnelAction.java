/*
 * Rekeys BOVPN tunnels through /bovpn/rekey, after a confirmation and the shared account prompt.
 * Built with all true, it sends only all=1 and ignores the setters. Otherwise it sends the
 * gateway, IPSec name, SPIs and tunnel id as they were last set.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import javax.swing.JOptionPane;

/**
 * Rekeys the BOVPN tunnels: all of them, those of one gateway, or one tunnel, named by its IPSec
 * name and SPIs or, on older appliances, by its id.
 */
public class RekeyBovpnTunnelAction extends AbstractApplianceAction {
	private final boolean all;
	private String gateway;
	/**
	 * Zero means no tunnel id.
	 */
	private long tunnelId;
	private String ipsecName;
	private String spiIn;
	private String spiOut;

	public RekeyBovpnTunnelAction(Appliance appl, CFrame parent, boolean all) {
		super(Resource.getString(all ? "RekeyBovpnTunnelAction.all.name" : "RekeyBovpnTunnelAction.name"), appl, parent);
		this.all = all;
	}

	/**
	 * Selects a gateway; null selects none.
	 */
	public void setGateway(String gateway) {
		// A non-null gateway clears the IPSec name and SPIs so that they are not sent with it;
		// tunnelId is left unchanged.
		this.gateway = gateway;
		if (gateway != null)
			ipsecName = spiIn = spiOut = null;
	}

	public void setTunnelId(long tunnelId) {
		this.tunnelId = tunnelId;
	}

	/**
	 * The gateway is left as it is, so it is sent together with these values unless
	 * setGateway(null) was called.
	 */
	public void setTunnelInfo(String ipsecName, String spiIn, String spiOut) {
		this.ipsecName = ipsecName;
		this.spiIn = spiIn;
		this.spiOut = spiOut;
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		String name = (String) getValue(NAME);
		if (JOptionPane.showConfirmDialog(frame, Resource.getString("RekeyBovpnTunnelAction.confirm"), name,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		Object resp = processRwRmi(frame, appl, name, DAgentManagerCommand.getActionCommand(appl.id, "/bovpn/rekey",
				all ? DAgentManagerCommand.params("all", 1)
					: DAgentManagerCommand.params("gateway", gateway, "tunnel", ipsecName, "spi_in", spiIn,
						"spi_out", spiOut, "tunnel_id", tunnelId == 0 ? null : tunnelId)));
		showResult(frame, resp, Resource.getString("RekeyBovpnTunnelAction.failed"),
				Resource.getString("RekeyBovpnTunnelAction.success"));
	}
}
