/*
 * Mutable holder for the settings of one scan, built only through the static factories because the
 * constructor is private. The createFbParams overloads fill the direct-login fields and clear
 * useWsm. The createWsmParams overloads fill the management-server fields plus fbId, fbIp and
 * _uid, and set useWsm. Shorter overloads pass headless false; the three-argument one also passes
 * the default domain and port.
 */
package com.oblato.fcd;

public class DetectorParams {
	public String fbUsername = "";
	public String fbPassword = "";
	public String fbDomain = "Firebox-DB";
	public String fbIp = "";
	public int fbPort = 4117;
	public boolean useWsm = false;
	/**
	 * Index of each target, counted from 0 by DetectorApp.getFbList; direct-login params leave it
	 * at 0.
	 */
	public int _uid;

	public String fbId = "";
	public String wsmIp = "";
	public String wsmUsername = "";
	public String wsmPassword = "";
	public String wsmSessionId = "";

	/**
	 * No factory here sets these three, so they stay null unless assigned later; Detector includes
	 * fbSn in its log only when it is non-null.
	 */
	public String fbName;
	public String fbSn;
	public String fbVersion;

	public boolean headless = false;

	public static DetectorParams createFbParams(String username, String password, String fbIp) {
		return createFbParams(username, password, "Firebox-DB", fbIp, 4117, false);
	}

	public static DetectorParams createFbParams(String username, String password, String domain, String fbIp, int port) {
		return createFbParams(username, password, domain, fbIp, port, false);
	}

	public static DetectorParams createFbParams(String username, String password, String domain, String fbIp, 
			int port, boolean headless) {
		DetectorParams params = new DetectorParams();
		params.fbUsername = username;
		params.fbPassword = password;
		params.fbDomain = domain;
		params.fbIp = fbIp;
		params.fbPort = port;
		params.headless = headless;
		params.useWsm = false;
		return params;
	}

	public static DetectorParams createWsmParams(String wsmUsername, String wsmPassword, String wsmSessionId, String wsmIp, 
			String fbId, String fbIp, int uid) {
		return createWsmParams(wsmUsername, wsmPassword, wsmSessionId, wsmIp, fbId, fbIp, uid, false);
	}
	
	public static DetectorParams createWsmParams(String wsmUsername, String wsmPassword, String wsmSessionId, String wsmIp,
			String fbId, String fbIp, int uid, boolean headless) {
		DetectorParams params = new DetectorParams();
		params.wsmUsername = wsmUsername;
		params.wsmPassword = wsmPassword;
		params.wsmSessionId = wsmSessionId;
		params.wsmIp = wsmIp;
		params.fbId = fbId;
		params.fbIp = fbIp;
		params._uid = uid;
		params.headless = headless;
		params.useWsm = true;
		return params;
	}

	private DetectorParams() { }
}
