/*
 * Asks for the PIN, then sends it with /network/modem/unlock_sim through the shared account
 * prompt, so the user answers two dialogs before anything is sent.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Unlocks the SIM card of the appliance's modem with its PIN.
 */
public class UnlockSimCardAction extends AbstractApplianceAction {
	public UnlockSimCardAction(Appliance appl, CFrame parent) {
		super(Resource.getString("UnlockSimCardAction.name"), appl, parent);
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		String name = (String) getValue(NAME);
		JPasswordField pin = new JPasswordField(10);
		// Cancel and an empty PIN both end the action with no message.
		if (JOptionPane.showConfirmDialog(frame, new Object[] {Resource.getString("UnlockSimCardAction.pin"), pin},
				name, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || pin.getPassword().length == 0)
			return;
		Object resp = processRwRmi(frame, appl, name, DAgentManagerCommand.getActionCommand(appl.id,
				"/network/modem/unlock_sim", DAgentManagerCommand.params("pin", new String(pin.getPassword()))));
		showResult(frame, resp, Resource.getString("UnlockSimCardAction.failed"),
				Resource.getString("UnlockSimCardAction.success"));
	}
}
