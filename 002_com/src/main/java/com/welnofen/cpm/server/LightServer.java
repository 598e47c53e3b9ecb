/*
 * Sets up logging and SSL, creates the session manager and the optional Management Server link,
 * then publishes them to the client through ManagerCenter and Top. init must run before any
 * command is sent, because Top's session id comes from it.
 */
package com.welnofen.cpm.server;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.SslStarter;

/**
 * The server side of the System Manager, run inside the client's process: it holds the appliance
 * sessions and, with -wsm, the Management Server that manages the appliance.
 */
public class LightServer {
	private LightServer() {}

	/**
	 * Starts the server and hands its managers to the client. With a Management Server the device's
	 * passphrases are read from it, and the status passphrase is returned; otherwise null.
	 */
	public static String init(boolean demo, String deviceIp, String mgmtServerIp, String mgmtServerLogin,
			String mgmtServerPassword, String mgmtServerSessionId, String deviceId, boolean fullyManaged,
			String clusterMemberId) {
		// Routes the comm library's logging into EZLogger: every kind of call becomes one info
		// line, and a null tag is logged as comm.
		CommLogger.setLogger(new CommLogger.Logger() {
			public void logPrintln(String tag, String str) { EZLogger.println(tag == null ? "comm" : tag, str); }
			public void logPrint(String tag, String str) { logPrintln(tag, str); }
			public void logDebug(String tag, String str) { logPrintln(tag, str); }
			public void logPrintStackTrace(Throwable t) { EZLogger.printStackTrace(t); }
		});
		SslStarter.startSsl();

		PluginManager pm = new PluginManager();
		WsmServerManager wsm = null;
		String statusPassword = null;
		// Only a given server address creates the manager; a failed download is logged and
		// start-up continues with a null status passphrase.
		if (mgmtServerIp != null) {
			wsm = new WsmServerManager(mgmtServerIp, mgmtServerLogin, mgmtServerPassword,
					mgmtServerSessionId, deviceId, deviceIp, fullyManaged);
			if (wsm.downloadPasswords())
				statusPassword = wsm.getStatusPassword();
			else
				EZLogger.println("LightServer", "Unable to read the device passphrases from the Management Server: "
						+ wsm.getLastError());
		}
		// wsm is still null here when no server address was given.
		ManagerCenter.init(pm, wsm);
		Top.setSid(pm.getSid());
		return statusPassword;
	}
}
