/*
 * PluginManager finds the session by getApplianceId and passes it to execute; an exception thrown
 * by execute propagates to the sender.
 */
package com.welnofen.cpm.rmi;

import com.oblato.util.comm.cmm.RSServer;

/**
 * A command a plug-in sends to one of its appliances through the server. The server runs it on
 * the appliance's logged-in session and returns what it gives back, wrapped in an RObject.
 */
public interface IPluginCommand {
	public Long getApplianceId();

	public Object execute(RSServer session) throws Exception;
}
