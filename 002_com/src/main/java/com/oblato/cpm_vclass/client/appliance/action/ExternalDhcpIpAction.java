/*
 * Renews or releases the external DHCP lease of one appliance interface, and which of the two it
 * does is fixed by the constructor flag. Callers set the interface name and the selected DHCP
 * address through the setters before the action runs. The interface name goes into the command
 * built by DAgentManagerCommand and sent with processRwRmi. A non-empty String response is shown
 * as an error, an empty String shows nothing, and any other non-null response is reported as
 * success.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import javax.swing.JOptionPane;

public class ExternalDhcpIpAction extends AbstractApplianceAction {
	private boolean isRenewAction = false;
	/**
	 * Passed as is to both the renew and release commands; it stays null if setInterfaceName was
	 * never called.
	 */
	private String interfaceName;
	private String selectedDhcpIp;

	public ExternalDhcpIpAction(
			Appliance appl,
			CFrame parent,
			boolean isRenewAction) {
		super(isRenewAction ?
			Resource.getString("ExternalDhcpIpAction.renew.title") :
			Resource.getString("ExternalDhcpIpAction.release.title"),
		appl,
		parent);
		this.isRenewAction = isRenewAction;
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		Object resp;
		// The flag chosen at construction picks both the menu title and the command, so one
		// instance never switches between renew and release.
		if (isRenewAction) {
			resp = processRwRmi(
				frame,
				appl,
				Resource.getString("ExternalDhcpIpAction.renew.name"),
				DAgentManagerCommand.getRenewExternalDhcpCommand(
					appl.id.longValue(),
					interfaceName));
			if (resp != null) {
				if (resp instanceof String) {
					if(((String)resp).length() != 0)
						CDialog.error(frame, resp, Resource
							.getString("ExternalDhcpIpAction.renew.failure"));
				} else {
					CDialog.info(frame, Resource
						.getString("ExternalDhcpIpAction.renew.success"));
				}
			}
		} else {
			// Only when the appliance name equals the selected DHCP address does the user have to
			// confirm. Any answer but Yes (0), including closing the box, returns before a command
			// is sent. A null selection never matches, so no prompt is shown.
			if(appl.name.equals(selectedDhcpIp) && JOptionPane.showConfirmDialog(
				frame,
				Resource.getString("ExternalDhcpIpAction.release.warning"),
				Resource.getString("ExternalDhcpIpAction.release.name"),
				JOptionPane.YES_NO_OPTION)!=0)
				return;
			resp = processRwRmi(
				frame,
				appl,
				Resource.getString("ExternalDhcpIpAction.release.name"),
				DAgentManagerCommand.getReleaseExternalDhcpCommand(
					appl.id.longValue(),
					interfaceName));
			if (resp != null) {
				if (resp instanceof String) {
					if(((String)resp).length() != 0)
						CDialog.error(frame, resp, Resource
							.getString("ExternalDhcpIpAction.release.failure"));
				} else {
					CDialog.info(frame, Resource
						.getString("ExternalDhcpIpAction.release.success"));
				}
			}
		}
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;

	}
	public void setSelectedDhcpIp(String selectedDhcpIp){
		this.selectedDhcpIp = selectedDhcpIp;
	}

}
