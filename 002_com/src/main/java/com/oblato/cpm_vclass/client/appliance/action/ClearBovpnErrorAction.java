/*
 * Sends /bovpn/clear_error through the shared account prompt, with whichever of gateway, tunnel,
 * message id and message are set, and tells the listener only when the reply is a success. Every
 * setter replaces all four fields at once, so the last setter called decides what is cleared.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

/**
 * Clears the BOVPN errors the appliance keeps: those of a gateway, of a tunnel, or one message.
 */
public class ClearBovpnErrorAction extends AbstractApplianceAction {
	/**
	 * Told when the appliance has cleared the errors.
	 */
	public interface SuccessListener {
		public void success();
	}

	private final SuccessListener successListener;
	private String gateway;
	private String tunnel;
	private String messageId;
	private String message;

	public ClearBovpnErrorAction(Appliance appl, CFrame parent, SuccessListener successListener) {
		super(Resource.getString("ClearBovpnErrorAction.name"), appl, parent);
		this.successListener = successListener;
	}

	public void setGateway(String gateway) {
		// Tunnel, id and message become null, so a gateway set here is never sent together with an
		// earlier tunnel.
		setMessageInfo(gateway, null, null, null);
	}

	public void setTunnel(String tunnel) {
		setMessageInfo(null, tunnel, null, null);
	}

	public void setMessageInfo(String gateway, String tunnel, String messageId, String message) {
		this.gateway = gateway;
		this.tunnel = tunnel;
		this.messageId = messageId;
		this.message = message;
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		Object resp = processRwRmi(frame, appl, (String) getValue(NAME),
				DAgentManagerCommand.getActionCommand(appl.id, "/bovpn/clear_error", DAgentManagerCommand.params(
						"gateway", gateway, "tunnel", tunnel, "id", messageId, "message", message)));
		// successListener is called without a null check, so it must be given whenever the action
		// can succeed.
		if (showResult(frame, resp, Resource.getString("ClearBovpnErrorAction.failed"),
				Resource.getString("ClearBovpnErrorAction.success")))
			successListener.success();
	}
}
