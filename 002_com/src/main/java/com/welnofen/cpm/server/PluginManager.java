/*
 * Each instance makes a random session id, and every call must present it. connect stores one
 * logged-in RSServer per appliance id, and the command methods look that session up, either to run
 * a command on it or to reach the same address under another login.
 */
package com.welnofen.cpm.server;

import com.welnofen.cpm.rmi.IPluginCommand;
import com.welnofen.cpm.rmi.RObject;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.util.comm.cmm.CommCmm;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.RSServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the logged-in session of each connected appliance and runs the plug-ins' commands on it.
 * A command is accepted only with the session id this manager gave out.
 */
public class PluginManager {
	/**
	 * Appliances answer on the management port 4117.
	 */
	public static final int APPLIANCE_PORT = 4117;

	/**
	 * A fresh UUID for each instance; getSid is package-private, so LightServer hands it to the
	 * client through Top.
	 */
	private final String sid = UUID.randomUUID().toString();
	private final Map<Long, RSServer> sessions = new ConcurrentHashMap<Long, RSServer>();

	String getSid() {
		return sid;
	}

	/**
	 * Logs in to the appliance and keeps the session for its later commands. A failed login throws
	 * and keeps nothing.
	 */
	public DataContainer connect(String sid, Long applId, String ip, String user, String password,
			String domain) throws Exception {
		checkSid(sid);
		RSServer rs = createServer(ip);
		DataContainer dc = CommCmm.login(rs, user, password, domain);
		// Because the login comes before the old session is dropped, a failed login throws with
		// the previous session still stored; on success the old session is logged out and
		// replaced.
		disconnect(sid, applId);
		sessions.put(applId, rs);
		return dc;
	}

	public void disconnect(String sid, Long applId) {
		// A wrong id is ignored silently here, while the other calls throw; an appliance id with
		// no session does nothing.
		if (!this.sid.equals(sid))
			return;
		RSServer rs = sessions.remove(applId);
		if (rs != null)
			CommCmm.logout(rs);
	}

	/**
	 * Runs the command on the appliance's session.
	 */
	public RObject sendPluginCommand(String sid, IPluginCommand cmd) throws Exception {
		checkSid(sid);
		return new RObject(cmd.execute(getSession(cmd.getApplianceId())));
	}

	/**
	 * Runs the command on a session of its own, logged in with the given read-write account. With
	 * logout false the session stays open for whoever takes the command's result.
	 */
	public RObject sendPluginCommand(String sid, IPluginCommand cmd, String user, String password,
			String domain, boolean logout) throws Exception {
		checkSid(sid);
		// The new session reuses the stored session's address, so the appliance must already be
		// connected; this session is never put in sessions.
		RSServer rs = createServer(getSession(cmd.getApplianceId()).getUrlLocation());
		CommCmm.login(rs, user, password, domain, 2);
		try {
			return new RObject(cmd.execute(rs));
		} finally {
			// The finally block runs after execute returns or throws.
			if (logout)
				CommCmm.logout(rs);
		}
	}

	private RSServer getSession(Long applId) throws Exception {
		RSServer rs = sessions.get(applId);
		if (rs == null)
			throw new Exception("The appliance is not connected.");
		return rs;
	}

	/**
	 * Every session talks XML-RPC to APPLIANCE_PORT at the given address.
	 */
	private RSServer createServer(String ip) {
		RSServer rs = new RSServer();
		rs.setPort(APPLIANCE_PORT);
		rs.setIpAddress(ip);
		rs.setUseXmlRpc(true);
		return rs;
	}

	private void checkSid(String sid) throws Exception {
		if (!this.sid.equals(sid)) {
			EZLogger.println("PluginManager", "command refused: unknown session");
			throw new Exception("Unknown session.");
		}
	}
}
