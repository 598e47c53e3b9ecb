/*
 * Sends one plug-in command to the server through the manager center's plug-in manager, under the
 * console's session id, and returns the server's reply object; any exception from the send reaches
 * the caller.
 */
package com.oblato.cpm_vclass.rmi;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.RObject;

public class AgentCommandUtil {
	private AgentCommandUtil() {}

	/**
	 * Sends the command through the server on the appliance's status session.
	 */
	public static RObject sendCommand(Appliance appl, DAgentManagerCommand cmd) throws Exception {
		return ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), cmd);
	}
}
