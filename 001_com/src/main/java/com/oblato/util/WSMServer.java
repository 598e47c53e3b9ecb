/*
 * Talks to a management server over XML-RPC at https on port 4112, path /wgrpc1-auth, to read and
 * write device and template records, object files, update schedules, metadata lists, object locks,
 * user permissions and audit messages. Every remote request goes through command, which sends one
 * HashMap of parameters, returns null on failure and leaves the reason in lastError. init, or
 * connect, which also reads the comment preferences, must succeed first, because while
 * xmlRpcClient is null the remote methods return null, false or -1. Records travel zlib-compressed
 * and are parsed into WgCfg, whose dotted keys such as dvcp.devices.<id>.rw hold the fields, while
 * metadata and signatures travel gzip-compressed. The instance also carries the current device's
 * id, credentials, template id and lock flags, which the methods named for the current device or
 * template read.
 */
package com.oblato.util;

import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class WSMServer {
	/**
	 * Change-type codes sent as "changetype" with an audit message; sendCommentToServer maps each
	 * code it knows to the "changedesc" text. The codes run from 0 to 5 and then from 34 upward.
	 */
	static public final int CHANGETYPE_UPLOAD_CONFIGURATION = 0;
	static public final int CHANGETYPE_UPGRADE_FIRMWARE = 1;
	static public final int CHANGETYPE_UPLOAD_CONFIGURATION_AND_FIRMWARE = 2;
	static public final int CHANGETYPE_RESTORE = 3;
	static public final int CHANGETYPE_REBOOT = 4;
	static public final int CHANGETYPE_CHANGE_PASSPHRASES = 5;
	static public final int CHANGETYPE_SCHEDULE_CONFIGURATION_UPDATE = 34;
	static public final int CHANGETYPE_SCHEDULE_TEMPLATE_UPDATE = 35;
	static public final int CHANGETYPE_REKEY_VPN = 36;
	static public final int CHANGETYPE_IMPORT_CERT = 37;
	static public final int CHANGETYPE_DELETE_CERT = 38;	
	static public final int CHANGETYPE_CLEAR_ARP_CACHE = 39;
	static public final int CHANGETYPE_CLEAR_ALARM = 40;
	static public final int CHANGETYPE_SYNC_FEATURE_KEY = 41;
	static public final int CHANGETYPE_DEVICE_TIME = 42;
	static public final int CHANGETYPE_BLOCKED_SITE_ADD = 43;
	static public final int CHANGETYPE_BLOCKED_SITE_DELETE = 44;
	static public final int CHANGETYPE_BLOCKED_SITE_MOIDFY = 45;
	static public final int CHANGETYPE_UPDATE_AV_SIG = 46;
	static public final int CHANGETYPE_UPDATE_AV_ENG = 47;
	static public final int CHANGETYPE_UPDATE_IPS_SIG = 48;
	static public final int CHANGETYPE_LOGOFF_USERS = 49;
	static public final int CHANGETYPE_GENERATE_CSR = 50;
	static public final int CHANGETYPE_IMPORT_CRL = 51;
	static public final int CHANGETYPE_SYNC_WIRELESS_REGION = 52;
	static public final int CHANGETYPE_TERMINATE_CONNECTION = 53;
	static public final int CHANGETYPE_CLEAR_WEBBLOCKER = 54;
	static public final int CHANGETYPE_CLEAR_BOVPN_ERROR = 55;
	static public final int CHANGETYPE_RESET_USER_QUOTAS = 56;
	static public final int CHANGETYPE_UPDATE_TRUSTED_CA_CERTIFICATES = 56;
	static public final int CHANGETYPE_REBOOT_WAPS = 57;
	static public final int CHANGETYPE_RESTART_WAPS = 58;
	static public final int CHANGETYPE_UPGRADE_WAPS = 59;


	/**
	 * Operation and permission values used by getUserTemplatePermissions, both in the
	 * auth.has_role request and as the key and value of the map it returns.
	 */
	static public final int TEMPLATE_CONFIG_OPERATION = 11;
	static public final int ALLOW_PERMISSION = 2;
	static public final int VIEW_PERMISSION = 1;


	/**
	 * Identifier kinds; unlike the constants around them these are not final, so any code can
	 * reassign them at run time.
	 */
	static public int IDTYPE_NONE = 0;
	static public int IDTYPE_HASHID = 1;
	static public int IDTYPE_SN = 2;
	
	/**
	 * Values for the "type" parameter: "devices" selects device records and "props" selects
	 * template records, the same literals the lock and download methods pass directly.
	 */
	static public String OBJECT_TYPE_CONFIG = "devices";
	static public String OBJECT_TYPE_TEMPLATE = "props";

	/**
	 * Template ids are kept as text; methods that send an id as a number pass it through
	 * Integer.parseInt, so "00001" is sent as 1 and "00003" as 3.
	 */
	static public final String DEFAULT_TEMPLATE_ID = "00001";
	static public final String DEFAULT_TEMPLATE_ID_114 = "00002";
	static public final String DEFAULT_TEMPLATE_ID_11_9_4 = "00003";
	
	/**
	 * Server address and account; the login and password become the basic-auth credentials of the
	 * XML-RPC client, and connect_old also uses the password as the keystore password.
	 */
	private String wsmsvrIP = "";
	private String wsmsvrLogin = "";
	private String wsmsvrPassword = "";

	/**
	 * Current device state, filled by downloadDevicesPasswords or the setters; an empty
	 * wsm_deviceId means no current device, as hasCurrentDevice tests.
	 */
	private String wsm_deviceId = "";
	private String wsm_deviceIp = "";
	private String wsm_deviceSn = "";
	private String wsm_deviceFirmware = "";
	private String wsm_deviceName = "";
	/**
	 * Stays null unless the four-argument constructor supplies a session id.
	 */
	private String wsmSessionId = null;

	/**
	 * Read-only account of the current device; downloadDevicesPasswords fixes the user to "status"
	 * and takes the password from the device record.
	 */
	private String wsm_dev_roUser = "";
	private String wsm_dev_ropassword = "";

	/**
	 * Read-write account of the current device; downloadDevicesPasswords fixes the user to "admin"
	 * and takes the password from the device record.
	 */
	private String wsm_dev_rwUser = "";
	private String wsm_dev_rwpassword = "";

	/**
	 * Template id that lockCurrentTemplate and unlockCurrentTemplate send; it must parse as an
	 * integer.
	 */
	private String wsm_template_id = "";
	private Date wsm_config_rev = null;

	/**
	 * Holder of a lock: the user the server names when it refuses a lock or unlock, this login
	 * after a successful lock, and "" after a successful unlock.
	 */
	private String lockedUser = "";

	/**
	 * Overwritten by each failing operation and never cleared on success, so it is only meaningful
	 * right after a call that reported failure.
	 */
	private String lastError = "";

	/**
	 * These flags follow only this instance's own lock and unlock calls; they are not refreshed
	 * from the server and close leaves them as they are.
	 */
	private boolean wsm_device_locked = false;
	private boolean wsm_template_locked = false;
	/**
	 * Set by downloadServerPreferences from the server's "comments" record.
	 */
	private boolean isCommentPromptFor = false;
	private String templateString = "";

	/**
	 * Last device record fetched by saveCurrentDevicePasswords.
	 */
	private WgCfg wsmCfg = null;

	/**
	 * A null client means not connected; every remote method checks it or relies on command
	 * returning null.
	 */
	private XmlRpcClient xmlRpcClient = null;
	
	/**
	 * Formats scheduled times, with zone offset, inside audit descriptions built by
	 * sendCommentToServer.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

	/**
	 * Static, so it is shared by every instance: init stores each server's root certificate here,
	 * and certificates loaded for one server remain available to instances created later.
	 */
	public static CustomKeyManager keyManager = new CustomKeyManager(false);  // cache loaded client certs

	/**
	 * Only stores the credentials; nothing touches the network until init or connect.
	 */
	public WSMServer(String ip, String login, String password) {
		wsmsvrIP = ip;
		wsmsvrLogin = login;
		wsmsvrPassword = password;
	}

	/**
	 * The session id is sent with each call (X-WG-Session-ID) by WSMServerXmlRpcClient.
	 */
	public WSMServer(String ip, String login, String password, String sessionId) {
		this(ip, login, password);
		wsmSessionId = sessionId;
	}

	public String getWSMServerIP() {
		return wsmsvrIP;
	}

	public String getWSMLogin() {
		return wsmsvrLogin;
	}

	public String getWSMPassword() {
		return wsmsvrPassword;
	}

	public String getLockedUser() {
		return lockedUser;
	}

	public String getLastError() {
		return lastError;
	}

	public String getCurrentDeviceId() {
		return wsm_deviceId;
	}

	public String getCurrentDeviceIp() {
		return wsm_deviceIp;
	}

	public String getCurrentDeviceName() {
		return wsm_deviceName;
	}

	public String getCurrentDeviceSN() {
		return wsm_deviceSn;
	}

	public String getCurrentDeviceFirmware() {
		return wsm_deviceFirmware;
	}

	public String getCurrentDeviceROUser() {
		return wsm_dev_roUser;
	}

	public String getCurrentDeviceROPass() {
		return wsm_dev_ropassword;
	}

	public String getCurrentDeviceRWUser() {
		return wsm_dev_rwUser;
	}

	public String getCurrentDeviceRWPass() {
		return wsm_dev_rwpassword;
	}

	public String getCurrentTemplateID() {
		return wsm_template_id;
	}

	public Date getCurrentConfigRev() {
		return wsm_config_rev;
	}

	/**
	 * Clears the id alone, so hasCurrentDevice turns false while the address, serial, firmware and
	 * passwords keep their old values.
	 */
	public void clearCurrentDevice() {
		wsm_deviceId = "";
	}

	public boolean hasCurrentDevice() {
		return !wsm_deviceId.isEmpty();
	}

	public boolean hasCurrentDevicePasswordRo() {
		return !wsm_dev_ropassword.isEmpty();
	}

	public void setCurrentDeviceId(String id) {
		wsm_deviceId = id;
	}

	public void setCurrentDeviceIp(String ip) {
		wsm_deviceIp = ip;
	}

	public void setCurrentDeviceSn(String sn) {
		wsm_deviceSn = sn;
	}

	public void setCurrentDeviceFirmware(String fw) {
		wsm_deviceFirmware = fw;
	}

	public void setCurrentDeviceROUser(String rou) {
		wsm_dev_roUser = rou;
	}

	/**
	 * A null argument is ignored and the previous password kept; an empty string is accepted and
	 * makes hasCurrentDevicePasswordRo false.
	 */
	public void setCurrentDeviceROPass(String rop) {
		if (rop != null)
			wsm_dev_ropassword = rop;
	}

	public void setCurrentDeviceRWUser(String rwu) {
		wsm_dev_rwUser = rwu;
	}

	/**
	 * A null argument is ignored and the previous password kept, as in setCurrentDeviceROPass.
	 */
	public void setCurrentDeviceRWPass(String rwp) {
		if (rwp != null)
			wsm_dev_rwpassword = rwp;
	}

	public void setCurrentTemplateID(String id) {
		wsm_template_id = id;
	}

	public void setCurrentConfigRev(Date rev) {
		wsm_config_rev = rev;
	}

	public boolean isCommentPromptFor() {
		return isCommentPromptFor;
	}

	public String getCommentTemplate() {
		return templateString;
	}

	/**
	 * Builds the client through the keytool executable and JVM-wide SSL properties instead of
	 * keyManager. It returns true at once when a client already exists, otherwise it deletes and
	 * re-imports the server root certificate under alias "caservercert" in <login>.jks, then
	 * creates a standard XmlRpcClient with basic authentication.
	 */
	public boolean connect_old() {
		boolean rc = true;
		String sep = File.separator;

		if (xmlRpcClient != null)
			return true;

		String certsDir = Path.getPath(Path.APPDOCS, "certs");
		certsDir = certsDir + sep + wsmsvrIP + sep;
		String accountCert = certsDir + "CA-Admin.pem";
		String accountKeyStore = certsDir + wsmsvrLogin + ".jks";

		try {
			SslStarter.startSsl();

			// create key store
			String keyTool = System.getProperty("COMMON_TOP") + "\\..\\java\\j2re" + System.getProperty("java.version")
					+ "\\bin\\keytool.exe";
			String[] cmdstr;

			// The alias is deleted first so the import below does not collide with an existing
			// entry; the exit status of this delete is read but not checked, so a missing keystore
			// or alias does not stop the method.
			cmdstr = new String[] { keyTool, "-noprompt", "-delete",
					"-keystore", accountKeyStore,
					"-alias", "caservercert",
					"-storepass", wsmsvrPassword };
			Process child = Runtime.getRuntime().exec(cmdstr);
			child.waitFor();
			int status = child.exitValue();
			File f = new File(accountCert);

			// The certificate is checked only after the delete, so a missing file leaves the
			// keystore without the alias.
			if (!f.exists()) {
				lastError = "Could not find your Management Server root certificate,\n"
						+ "check your Management Server IP address.\nNote: You must have first connected to the Management Server\n"
						+ "using OblaTo System Manager to proceed.";
				return false;
			}

			cmdstr = new String[] { keyTool, "-noprompt", "-import",
					"-keystore", accountKeyStore,
					"-alias", "caservercert",
					"-file", accountCert,
					"-storepass", wsmsvrPassword };

			child = Runtime.getRuntime().exec(cmdstr);
			child.waitFor();

			status = child.exitValue();

			// A non-zero exit from keytool import is reported as a rejected passphrase, since the
			// password doubles as the store password.
			if (status != 0) {
				lastError = "The Mobile User client certificate could not be imported. Please\ncheck your Management Server passphrase and try again.";
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			lastError = ex.getMessage();
			return false;
		}

		// These are JVM-wide system properties, so every later SSL connection in the process uses
		// this keystore as both key store and trust store.
		System.setProperty("security.protocol", "ssl");
		System.setProperty("javax.net.ssl.keyStoreType", "JKS");
		System.setProperty("javax.net.ssl.keyStore", accountKeyStore);
		System.setProperty("javax.net.ssl.keyStorePassword", wsmsvrPassword);
		System.setProperty("javax.net.ssl.trustStoreType", "JKS");
		System.setProperty("javax.net.ssl.trustStore", accountKeyStore);

		try {
			URL url = new URL("https", wsmsvrIP, 4112, "/wgrpc1-auth");

			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(url);
			config.setBasicUserName(wsmsvrLogin);
			config.setBasicPassword(wsmsvrPassword);

			xmlRpcClient = new XmlRpcClient();
			xmlRpcClient.setConfig(config);
		} catch (Exception ex) {
			lastError = "Could not connect to Management Server at " + wsmsvrIP + ".";
			return false;
		}

		return rc;
	}

	/**
	 * Prepares the client and must succeed before any remote method. It returns true at once when
	 * a client already exists; otherwise it loads <APPDOCS certs>/<server address>/CA-Admin.pem
	 * into the shared keyManager and builds a WSMServerXmlRpcClient with the login, password and
	 * session id. Each failure sets lastError and returns false, leaving xmlRpcClient null.
	 */
	public boolean init() {
		boolean rc = true;
		String sep = File.separator;

		if (xmlRpcClient != null)
			return true;

		String certsDir = Path.getPath(Path.APPDOCS, "certs");
		certsDir = certsDir + sep + wsmsvrIP + sep;
		String accountCert = certsDir + "CA-Admin.pem";

		try {
			File f = new File(accountCert);

			if (!f.exists()) {
				lastError = "Could not find your Management Server root certificate,\n"
						+ "check your Management Server IP address.\nNote: You must have first connected to the Management Server\n"
						+ "using OblaTo System Manager to proceed.";
				return false;
			}

			if (!keyManager.storeCertificate(f)) {
				lastError = "The Mobile User client certificate could not be imported. Please\ncheck your Management Server passphrase and try again.";
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			lastError = ex.getMessage();
			return false;
		}

		try {
			URL url = new URL("https", wsmsvrIP, 4112, "/wgrpc1-auth");

			xmlRpcClient = new WSMServerXmlRpcClient(url, wsmsvrLogin, wsmsvrPassword, wsmSessionId, false, null, false);
		} catch (Exception ex) {
			lastError = "Could not connect to Management Server at " + wsmsvrIP + ".";
			return false;
		}

		return rc;
	}

	/**
	 * downloadServerPreferences runs even when init failed; it then returns false because the
	 * client is null, so the result is false whenever either step fails.
	 */
	public boolean connect() {
		boolean rc = init();

		if (!downloadServerPreferences()) 
			rc = false;
		
		return rc;
	}

	/**
	 * Only drops the client reference: no request reaches the server and locks taken on the server
	 * stay held. A later init builds a new client.
	 */
	public boolean close() {
		boolean rc = true;

		if (xmlRpcClient != null)
			xmlRpcClient = null;

		return rc;
	}

	/**
	 * Every remote request passes through here. The map is wrapped as the single element of the
	 * parameter Vector, so the server receives one struct argument. The result is null both when
	 * there is no client and when execute throws; in the second case lastError and standard error
	 * get the method name and exception message.
	 */
	public Object command(String cmd, HashMap param) {
        Object result = null;

        if (xmlRpcClient == null)
                return null;

        try {
                Vector params = new Vector();
                params.addElement(param);

                result = xmlRpcClient.execute(cmd, params);
        } catch (Exception es) {
                lastError = "Could issue \"" + cmd + "\" Management Server at " + wsmsvrIP + ". " + es.getMessage();
                System.err.println("Error in WSMServer: " + lastError);
        }

        return result;

}

	/**
	 * Any non-null reply to agent.status_ping counts as the server being reachable.
	 */
	public boolean checkServerStatus() {
		HashMap params = new HashMap();
		Object result = command("agent.status_ping", params);
		return (result != null);
	}

	/**
	 * Calls connect on each use, so the comment preferences are read again even when a client
	 * already exists. The device record keys are built from the current id, so for id 12 the
	 * read-only password comes from dvcp.devices.12.ro. Values from cfg.get go straight into the
	 * fields without the null checks of the setters.
	 */
	public boolean downloadDevicesPasswords() {
		boolean rc = true;
		int errorno = 0;

		if (!connect())
			return false;

		WgCfg cfg = downloadDeviceRecord(wsm_deviceId);

		if (cfg == null)
			return false;

		wsm_dev_roUser = "status";
		wsm_dev_ropassword = cfg.get("dvcp.devices." + wsm_deviceId + ".ro");
		wsm_dev_rwUser = "admin";
		wsm_dev_rwpassword = cfg.get("dvcp.devices." + wsm_deviceId + ".rw");
		wsm_deviceSn = cfg.get("dvcp.devices." + wsm_deviceId + ".serialno");
		wsm_deviceFirmware = cfg.get("dvcp.devices." + wsm_deviceId + ".version");
		wsm_deviceName = cfg.get("dvcp.devices." + wsm_deviceId + ".name");

		return rc;
	}

	/**
	 * Asks the server to lock one object. objectID goes through Integer.parseInt, so a non-numeric
	 * id such as "" throws NumberFormatException out of the method. The reply must be exactly a
	 * HashMap carrying "locked"; false means another user holds the object, whose name goes to
	 * lockedUser and lastError.
	 */
	public boolean lockObject(String type, String objectID) {
		boolean rc = true;

		if (xmlRpcClient == null)
			return false;

		HashMap params = new HashMap();
		params.put("type", type);
		params.put("id", Integer.parseInt(objectID));

		Object result = null;
		HashMap lockerHm = null;

		result = command("dvcp.lock_object", params);
		if ((result != null) && (result.getClass() == HashMap.class)) {
			lockerHm = (HashMap) result;
		}

		if (lockerHm != null) {
			Boolean locked = (Boolean) lockerHm.get("locked");
			if (!locked) {
				lockedUser = lockerHm.get("user").toString();
				lastError = "Object is locked by " + lockedUser;

				return false;
			} else {
				lockedUser = wsmsvrLogin;
				rc = true;
			}
		} else {
			lastError = "Unable to unlock object " + type + ":" + objectID;
			rc = false;
		}

		return rc;
	}

	/**
	 * Mirror of lockObject using dvcp.unlock_object and the "unlocked" key; success clears
	 * lockedUser, refusal stores the user the server names.
	 */
	public boolean unlockObject(String type, String objectID) {
		boolean rc = true;

		if (xmlRpcClient == null)
			return false;

		HashMap params = new HashMap();
		params.put("type", type);
		params.put("id", Integer.parseInt(objectID));

		Object result = null;
		HashMap lockerHm = null;

		result = command("dvcp.unlock_object", params);
		if ((result != null) && (result.getClass() == HashMap.class)) {
			lockerHm = (HashMap) result;
		}

		if (lockerHm != null) {
			Boolean unlocked = (Boolean) lockerHm.get("unlocked");
			if (!unlocked) {
				lockedUser = lockerHm.get("user").toString();
				lastError = "Object is unlocked by " + lockedUser;

				return false;
			} else {
				lockedUser = "";
				rc = true;
			}
		} else {
			lastError = "Unable to unlock object " + type + ":" + objectID;
			rc = false;
		}

		return rc;
	}
	
	/**
	 * Reads the record of type "comments" with id -1. A "dvcp.comments.prompt" value of "1" turns
	 * prompting on, any other value turns it off, and a missing value leaves the flag as it was;
	 * the template text is assigned even when it is null. The method returns true whenever a
	 * client exists, even if the record could not be read.
	 */
	public boolean downloadServerPreferences() {
		if (xmlRpcClient == null)
			return false;

		WgCfg cfg = downloadRecord("comments", "-1");
		if (null != cfg) {
			String confBool = cfg.get("dvcp.comments.prompt");
			templateString = cfg.get("dvcp.comments.template");
			if (null != confBool) {
				isCommentPromptFor = confBool.equals("1") ? true : false;
			}			
		}
		return true;
	}

	/**
	 * Uses type "devices" with the current device id; the local flag changes only on success, so a
	 * refused lock leaves it as it was.
	 */
	public boolean lockCurrentDevice() {
		if (lockObject("devices", wsm_deviceId) == true) {
			wsm_device_locked = true;
			return true;
		}

		return false;
	}

	public boolean unlockCurrentDevice() {
		if (unlockObject("devices", wsm_deviceId) == true) {
			wsm_device_locked = false;
			return true;
		}

		return false;
	}

	public boolean isLockedCurrentDevice() {
		return wsm_device_locked;
	}

	/**
	 * Same as lockCurrentDevice for type "props" and the current template id.
	 */
	public boolean lockCurrentTemplate() {
		if (lockObject("props", wsm_template_id) == true) {
			wsm_template_locked = true;
			return true;
		}

		return false;
	}

	public boolean unlockCurrentTemplate() {
		if (unlockObject("props", wsm_template_id) == true) {
			wsm_template_locked = false;
			return true;
		}

		return false;
	}

	public boolean isLockedCurrentTemplate() {
		return wsm_template_locked;
	}

	/**
	 * Fetches a fresh device record, overwrites only the passwords that are non-empty, then saves
	 * the whole record. Example: ro "abc" and rw "" change only dvcp.devices.<id>.ro. With both
	 * empty nothing is sent and false is returned.
	 */
	public boolean saveCurrentDevicePasswords() {
		wsmCfg = downloadDeviceRecord(wsm_deviceId);

		if (wsmCfg == null)
			return false;

		if (wsm_dev_ropassword.equals("") && wsm_dev_rwpassword.equals(""))
			return false;

		if (!wsm_dev_ropassword.equals(""))
			wsmCfg.put("dvcp.devices." + wsm_deviceId + ".ro", wsm_dev_ropassword);

		if (!wsm_dev_rwpassword.equals(""))
			wsmCfg.put("dvcp.devices." + wsm_deviceId + ".rw", wsm_dev_rwpassword);
		
		return saveDeviceRecord(wsm_deviceId, wsmCfg);
	}

	/**
	 * Records an audit entry for the current device's configuration with no extended data.
	 */
	public boolean sendCommentToServer(int changeType, String comment) {
		return sendCommentToServer(OBJECT_TYPE_CONFIG, wsm_deviceId, changeType, comment, null);
	}

	/**
	 * Sends an audit message for one object. changeType picks the description text, and a code
	 * without a case leaves the description empty. For the two schedule codes a Long in
	 * extendedData is read as milliseconds; any other extendedData is ignored. Every case sends
	 * "dvcp.audit_message", and a null comment is sent as "".
	 */
	public boolean sendCommentToServer(String objectType, String objectId, int changeType, String comment,
            Object extendedData) {
        boolean rc = true;

        if (xmlRpcClient == null)
                return false;

        Object result = null;
        String cmd = "dvcp.audit_message";
        String changeDesc = "";

        switch (changeType) {
                case CHANGETYPE_UPLOAD_CONFIGURATION:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Upload Configuration";
                        break;

                case CHANGETYPE_UPGRADE_FIRMWARE:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Upgrade Firmware";
                        break;

                case CHANGETYPE_UPLOAD_CONFIGURATION_AND_FIRMWARE:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Upload Configuration and Firmware";
                        break;

                case CHANGETYPE_RESTORE:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Restore from Backup";
                        break;

                case CHANGETYPE_REBOOT:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Reboot";
                        break;

                case CHANGETYPE_CHANGE_PASSPHRASES:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Changed Password";
                        break;

                case CHANGETYPE_SCHEDULE_CONFIGURATION_UPDATE:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Scheduled configuration and license update";
                        // Example: a Long of 0 gives "Scheduled configuration and license update
                        // immediately", while a non-zero value appends " at " and the time in
                        // sdf's pattern to the base text.
                        if ((null != extendedData) && (extendedData instanceof Long)) {
                                long time = (Long) extendedData;
                                if (time != 0) {
                                        changeDesc += " at " + sdf.format(new Date(time)); 
                                } else {
                                        changeDesc = "Scheduled configuration and license update immediately";
                                }
                        }
                        break;

                case CHANGETYPE_SCHEDULE_TEMPLATE_UPDATE:
                        cmd = "dvcp.audit_message";
                        changeDesc = "Scheduled template update";
                        if ((null != extendedData) && (extendedData instanceof Long)) {
                                long time = (Long) extendedData;
                                if (time != 0) {
                                	changeDesc += " at " + sdf.format(new Date(time));
                                } else {
                                	changeDesc = "Scheduled template update immediately";
                                }
                        }
                        break;
                        
                case CHANGETYPE_REKEY_VPN:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Rekey VPN Tunnel";
                    break;
                    
                case CHANGETYPE_IMPORT_CERT:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Import Certificate";
                    break;

                case CHANGETYPE_DELETE_CERT:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Delete Certificate";
                    break;

                case CHANGETYPE_CLEAR_ARP_CACHE:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Clear ARP Cache";
                    break;

                case CHANGETYPE_CLEAR_ALARM:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Clear Alarms";
                    break;

                case CHANGETYPE_SYNC_FEATURE_KEY:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Synchronize Feature Keys";
                    break;
                    
                case CHANGETYPE_DEVICE_TIME:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Change Device Time";
                    break;
                    
                case CHANGETYPE_BLOCKED_SITE_ADD:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Add Blocked Site";
                    break;

                case CHANGETYPE_BLOCKED_SITE_DELETE:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Remove Blocked Site";
                    break;

                case CHANGETYPE_BLOCKED_SITE_MOIDFY:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Modify Blocked Site";
                    break;

                case CHANGETYPE_UPDATE_AV_SIG:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Update AV Signatures";
                    break;

                case CHANGETYPE_UPDATE_AV_ENG:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Update AV Engine";
                    break;

                case CHANGETYPE_UPDATE_IPS_SIG:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Update IPS Signatures";
                    break;

                case CHANGETYPE_LOGOFF_USERS:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Logoff Users";
                    break;

                case CHANGETYPE_GENERATE_CSR:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Generate Certificate Signing Request";
                    break;

                case CHANGETYPE_IMPORT_CRL:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Import CRL";
                    break;

                case CHANGETYPE_SYNC_WIRELESS_REGION:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Sync wireless radion regional settings";
                    break;
                    
                case CHANGETYPE_TERMINATE_CONNECTION:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Terminate Connection";
                    break;
                    
                case CHANGETYPE_CLEAR_WEBBLOCKER:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Clear WebBlocker Cache";
                    break;
                    
                case CHANGETYPE_CLEAR_BOVPN_ERROR:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Clear BOVPN Error(s)";
                    break;
                    
                case CHANGETYPE_RESET_USER_QUOTAS:
                    cmd = "dvcp.audit_message";
                    changeDesc = "Reset user quota(s)";
                    break;
                    
                case CHANGETYPE_REBOOT_WAPS:
                	cmd = "dvcp.audit_message";
                	changeDesc = "Reboot Wireless Access Point";
                	break;
                	
                case CHANGETYPE_RESTART_WAPS:
                	cmd = "dvcp.audit_message";
                	changeDesc = "Restart Wireless Access Point";
                	break;
                	
                case CHANGETYPE_UPGRADE_WAPS:
                	cmd = "dvcp.audit_message";
                	changeDesc = "Upgrade Wireless Access Point";
                	break;
        }
        
		HashMap params = new HashMap();
		params.put("type", objectType);
		// The id is sent as text here, whereas the lock and record calls parse it into an integer.
		params.put("id", objectId);
		params.put("changetype", changeType);
		params.put("changedesc", changeDesc);
		params.put("comment", ((comment == null) ? "" : comment));

		boolean rc1 = false;

		result = command(cmd, params);
		// Only a String reply equal to "OK", ignoring case, counts as recorded.
		if ((result != null) && (result.getClass() == String.class)) {
				rc1 = (0 == result.toString().compareToIgnoreCase("OK")) ? true : false;
		}

		if (!rc1) {
				lastError = "Unable to record of this change to log server.";
				rc = false;
				rc = true;
		}

		return true;
	}

	/**
	 * Fetches the whole configuration through dvcp.get_config_ex with lock -1, all true and zlib
	 * ("compress") encoding. The "config" bytes are inflated and parsed into a WgCfg. A failed
	 * call sets lastError and returns null; a reply without "config" bytes also returns null but
	 * leaves lastError unchanged.
	 */
	public WgCfg downloadCfg() {

		if (xmlRpcClient == null)
			return null;

		WgCfg cfg = null;

		HashMap params = new HashMap();
		params.put("lock", -1);
		params.put("all", true);
		params.put("encoding", "compress");

		Object result = null;
		HashMap huge = null;

		result = command("dvcp.get_config_ex", params);
		if ((result != null) && (result.getClass() == HashMap.class)) {
			huge = (HashMap) result;
		}

		if (huge != null) {
			byte bb[] = (byte[]) huge.get("config");
			if (bb != null) {
				Inflater inf = new Inflater();
				inf.setInput(bb);
				String str;
				ByteArrayOutputStream bos = new ByteArrayOutputStream(bb.length);
				byte[] buf = new byte[1024];

				// Each round inflates at most 1024 bytes into buf and appends them; the loop ends
				// when the Inflater reaches the end of the compressed stream.
				while (!inf.finished()) {
					try {
						bos.write(buf, 0, inf.inflate(buf));
					} catch (DataFormatException exc) {
					}
				}

				// Decoded with the platform default charset, unlike getObjectFile, which asks for
				// UTF-8.
				str = bos.toString();
				cfg = new WgCfg(str);
			}
		} else {
			lastError = "Unable to retrieve the Management Server's records";
			cfg = null;
		}

		return cfg;
	}

	/**
	 * Returns the "revision" integer of dvcp.get_revision, or -1 when there is no client, the call
	 * fails, the reply is not a map or the key is missing; these cases are reported on standard
	 * error, not in lastError.
	 */
	public int getLatestCfgRevision() {
		if (xmlRpcClient == null)
			return -1;

		int rev = -1;
		Object result = command ("dvcp.get_revision", new HashMap());
		if (result != null) {
			if (result instanceof HashMap) {
				Integer revision = (Integer)((HashMap)result).get("revision");
				if (revision != null) {
					rev = revision.intValue();
				} else {
					System.err.println ("Missing 'revision' parameter in dvcp.get_revision response");
				}
			} else {
				System.err.println ("Unknown return type for dvcp.get_revision response: " + result);
			}
		} else {
			System.err.println ("Error executing dvcp.get_revision");
		}
		return rev;
	}

	/**
	 * Returns the "xtm_version" string of dvcp.get_version, or null with the reason in lastError.
	 */
	public String getXtmVersion() {
		if (xmlRpcClient == null)
			return null;

		String version = null;
		Object result = command ("dvcp.get_version", new HashMap());
		if (result != null) {
			if (result instanceof HashMap) {
				version = (String)((HashMap)result).get("xtm_version");
				if (version == null) {
					lastError = ("Missing 'xtm_version' parameter in dvcp.get_version response");
				}
			} else {
				lastError = ("Unknown return type for dvcp.get_version response: " + result);
			}
		} else {
			lastError = ("Error executing dvcp.get_version");
		}
		return version;
	}

	/**
	 * Same decode path as downloadCfg, but for one object through dvcp.get_config_object; recordId
	 * is parsed into an integer, so "00007" is sent as 7 and a non-numeric id throws
	 * NumberFormatException.
	 */
	public WgCfg downloadRecord(String type, String recordId) {
        if (xmlRpcClient == null)
                return null;

        WgCfg cfg = null;

        HashMap params = new HashMap();
        params.put("type", type);
        params.put("id", Integer.parseInt(recordId));
        params.put("encoding", "compress");

        Object result = null;
        HashMap huge = null;

        result = command("dvcp.get_config_object", params);
        if ((result != null) && (result.getClass() == HashMap.class)) {
                huge = (HashMap) result;
        }

        if (huge != null) {
                byte bb[] = (byte[]) huge.get("config");
                if (bb != null) {
                        Inflater inf = new Inflater();
                        inf.setInput(bb);
                        String str;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream(bb.length);
                        byte[] buf = new byte[1024];

                        while (!inf.finished()) {
                                try {
                                        bos.write(buf, 0, inf.inflate(buf));
                                } catch (DataFormatException exc) {
                                }
                        }

                        str = bos.toString();
                        cfg = new WgCfg(str);
                }
        } else {
                lastError = "Unable to retrieve the Management Server's records";
                cfg = null;
        }

        return cfg;
	}
	
	/**
	 * Fetches the file without a create_time filter.
	 */
	public HashMap getObjectFile(String fileType, String fileIndex) {
		return getObjectFile (fileType, fileIndex, null);
	}

    /**
     * Returns a new map with "object", the inflated file as UTF-8 text, or null when the reply has
     * no "file", and "schedule", a Date or null. Only a failed call or a non-HashMap reply yields
     * null, with lastError set. The id is sent as text.
     */
    public HashMap getObjectFile(String fileType, String fileIndex, Date createTime) {

        if (xmlRpcClient == null)
            return null;

        Object result;
        String object = null;
        Date schedule = null;

        HashMap params = new HashMap();
        params.put("type", fileType);
        params.put("id", fileIndex);
        params.put("encoding", "compress");
        if (createTime != null)
            params.put("create_time", createTime);
        
        result = null;
        HashMap huge = null;

        result = command("dvcp.get_object_file", params);
        if ((result != null) && (result.getClass() == HashMap.class)) {
            huge = (HashMap) result;
        }

        if (huge != null) {
            byte bb[] = (byte[]) huge.get("file");
            if (bb != null) {
                Inflater inf = new Inflater();
                inf.setInput(bb);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(bb.length);
                byte[] buf = new byte[1024];

                while (!inf.finished()) {
                    try {
                        bos.write(buf, 0, inf.inflate(buf));
                    } catch (DataFormatException exc) {
                    }
                }

                try {
                    object = bos.toString("UTF-8");
                } catch (Exception bbb) {
                    System.err.println ("Error converting config as UTF-8 encoding; using default encoding.");
                    object = bos.toString();
                }
            }
            
			Object scheduleData = huge.get("schedule");
			if (scheduleData instanceof Integer) {
				// The server gives seconds; multiplying by 1000L keeps the product in long range.
				// Example: 90 becomes 90000 ms, and 3,000,000 seconds becomes 3,000,000,000 ms,
				// beyond the int maximum of 2,147,483,647.
				schedule = new Date(((Integer)scheduleData).intValue() * 1000L);
			}

			result = new HashMap();
			((HashMap)result).put ("object", object);
			((HashMap)result).put ("schedule", schedule);

        } else {
            lastError = "Unable to retrieve the fileType=" + fileType + " and schedule from Management Server";
            result = null;
        }

        return (HashMap)result;
    }
    
    /**
     * Stores the file without a comment.
     */
    public boolean setObjectFile(String fileType, String fileIndex, String object, long schedule) {
    	return setObjectFile (fileType, fileIndex, object, schedule, null); 
    }

    /**
     * Encodes the object as UTF-8, deflates it at best compression and sends it with
     * dvcp.set_object_file. schedule is in milliseconds and travels as whole seconds. A null
     * object or a missing client returns false before anything is sent, and only a String reply of
     * "OK" counts as success.
     */
    public boolean setObjectFile(String fileType, String fileIndex, String object, long schedule, String comment) {
        boolean rc = true;

        if (xmlRpcClient == null)
                return false;

        if (object == null)
                return false;

        HashMap params = new HashMap();
        params.put("type", fileType);
        params.put("id", fileIndex);
        params.put("encoding", "compress");

        byte[] bytes = null;
        try {
            bytes = object.toString().getBytes("UTF-8");
        } catch (Exception excp) {
            System.err.println ("Error converting config to UTF-8; using defualt encoding.");
            bytes = object.toString().getBytes();
        }
        
        Deflater compresser = new Deflater();
        compresser.setLevel(Deflater.BEST_COMPRESSION);
        compresser.setInput(bytes);
        // finish must come before the loop: without it deflate keeps waiting for more input and
        // finished never becomes true.
        compresser.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
        byte[] buf = new byte[1024];
        while (!compresser.finished()) {
                bos.write(buf, 0, compresser.deflate(buf));
        }

        try {
                bos.close();
        } catch (IOException e) {
        }

        params.put("file", bos.toByteArray());
        // 0 is sent unchanged; other values are divided down to whole seconds, so 1,500 ms becomes
        // 1 and 999 ms becomes 0.
        if (schedule == 0)
        	params.put("schedule", 0);
        else
            params.put("schedule", (int)(schedule / 1000));
        if (comment != null)
            params.put("comment", comment);
        
        Object result = null;

        boolean rc1 = false;

        result = command("dvcp.set_object_file", params);
        if ((result != null) && (result.getClass() == String.class))
				rc1 = (0 == result.toString().compareToIgnoreCase("OK")) ? true : false;

        if (!rc1) {
            lastError = "Unable to push the fileType=" + fileType + " with schedule to the Management Server for this device.";
            rc = false;
        }

        return rc;
    }
    
    /**
     * Asks update.update_schedule to schedule an update; the object goes under "index", not "id",
     * and the time travels as a Date built from milliseconds, left out entirely when schedule is
     * 0. Success means the reply is a HashMap containing "task_id".
     */
    public boolean setSchedule(String fileType, String fileIndex, long schedule) {
        boolean rc = true;

        if (xmlRpcClient == null)
            return false;

        HashMap params = new HashMap();
        params.put("type", fileType);
        params.put("index", fileIndex);
        if (schedule != 0)
        	params.put("when", new Date(schedule));
       
        Object result = null;
        boolean rc1 = false;
        
        result = command("update.update_schedule", params);
        if ((result != null) && (result.getClass() == HashMap.class)) {
            HashMap huge = (HashMap) result;
            if (huge.containsKey("task_id"))
            	rc1 = true;
        }

        if (!rc1) {
            lastError = "Unable to push the schedule for fileType=" + fileType + ", index=" + fileIndex + " to the Management Server for this device.";
            rc = false;
        }

        return rc;
    }
    
    /**
     * Uses the device's own signature set and fetches the signature data rather than only its
     * version.
     */
    public String getAppControlSignatureData(String deviceId, boolean isTemplate)
    {
    	return getAppControlSignatureData (deviceId, isTemplate, false);
    }

    /**
     * Passes a null sigSet, so no "signature_set" parameter is sent.
     */
    public String getAppControlSignatureData(String deviceId, boolean isTemplate, boolean versionOnly)
    {
        return getAppControlSignatureData(deviceId, isTemplate, null, versionOnly);
    }

    /**
     * sigSet names one signature set (such as "enterprise"); null asks for the device's own set.
     */
    public String getAppControlSignatureData(String deviceId, boolean isTemplate, String sigSet, boolean versionOnly)
    {
        // Flags are 0x01 with versionOnly and 0x03 otherwise. Only the first entry of
        // "signature_list" is read: its "signature_version" when versionOnly, else its gzip
        // "signature_data" decoded as UTF-8. A null reply gives ""; a reply of another shape
        // throws ClassCastException or ArrayIndexOutOfBoundsException out of the method, since
        // nothing here catches them.
        if (xmlRpcClient == null)
            return null;

        HashMap params = new HashMap();
        params.put("id", deviceId);
        params.put("type", isTemplate ? OBJECT_TYPE_TEMPLATE : OBJECT_TYPE_CONFIG);
        params.put("flags", versionOnly ? 0x01 : 0x03);
        params.put("signature_types", new String[] {"applications"});
        if (sigSet != null)
            params.put("signature_set", sigSet);
        params.put("encoding", "gzip");

        String data = "";

        Object result = command("dvcp.get_signature_info", params);
        if (null != result) {
            Object[] signature_list = (Object[])(Object[])((HashMap)result).get("signature_list");            
            byte[] sigData = (versionOnly ? null : (byte[])((HashMap)signature_list[0]).get("signature_data"));
            String sigVersion = (String)(((HashMap)signature_list[0]).get("signature_version"));
            
            if (versionOnly) {
                data = sigVersion;
            } else {
                data = getGzipData (sigData);
            }            
        }
        
        return data;
        
    }

    public String getDLPContentControlList(String deviceId, boolean isTemplate)
    {
    	return getDLPContentControlList (deviceId, isTemplate, false);
    }

    /**
     * Reads the "dlp_list" metadata through dvcp.get_metadata_info with flags 0x01 or 0x03, taking
     * the first entry of "metadata_list"; a null reply gives "".
     */
    public String getDLPContentControlList(String deviceId, boolean isTemplate, boolean versionOnly)
    {
        if (xmlRpcClient == null)
            return null;

        HashMap params = new HashMap();
        params.put("id", deviceId);
        params.put("type", isTemplate ? OBJECT_TYPE_TEMPLATE : OBJECT_TYPE_CONFIG);
        params.put("flags", versionOnly ? 0x01 : 0x03);
        params.put("metadata_types", new String[] {"dlp_list"});
        params.put("encoding", "gzip");

        String data = "";

        Object result = command("dvcp.get_metadata_info", params);
        if (null != result) {
            Object[] metadata_list = (Object[])(Object[])((HashMap)result).get("metadata_list");            
            byte[] sigData = (byte[])((HashMap)metadata_list[0]).get("metadata_content");
            
            // With versionOnly false, data is still "" at this point, so the test below fails and
            // the gzip content is unzipped instead.
            if (versionOnly) {
                data = (String)(((HashMap)metadata_list[0]).get("metadata_version"));
            }
            if ((null != data) && (data.startsWith("D"))) {
                // a version starting with "D" is returned without that prefix
                data = data.substring(1);
            } else {
                data = getGzipData (sigData);
            }
        }
        
        return data;
    }

    public String getWebSenseCategoriesData(String deviceId, boolean isTemplate)
    {
    	return getWebSenseCategoriesData (deviceId, isTemplate, false);
    }

    /**
     * Reads the "url_categories" metadata through getMetadataData.
     */
    public String getWebSenseCategoriesData(String deviceId, boolean isTemplate, boolean versionOnly)
    {
        return getMetadataData("url_categories", deviceId, isTemplate, versionOnly);
    }

    /**
     * The HTTPS content inspection exception list kept for the device or template, read like the
     * URL categories.
     */
    public String getHTTPSContentInspectionExceptionListData(String deviceId, boolean isTemplate, boolean versionOnly)
    {
        return getMetadataData("https_exception_list", deviceId, isTemplate, versionOnly);
    }

    public String getHTTPSContentInspectionExceptionListData(String deviceId, boolean isTemplate)
    {
        return getHTTPSContentInspectionExceptionListData(deviceId, isTemplate, false);
    }

    /** The geolocation country list kept for the device or template, read like the URL categories. */
    public String getGeoCountryList(String deviceId, boolean isTemplate, boolean versionOnly)
    {
        return getMetadataData("geo_country_list", deviceId, isTemplate, versionOnly);
    }

    public String getGeoCountryList(String deviceId, boolean isTemplate)
    {
        return getGeoCountryList(deviceId, isTemplate, false);
    }

    /** The device's cloud registration (dimension_info) metadata, an XML text; "" when there is none. */
    public String getDaasInfo(String deviceId)
    {
        return getMetadataData("dimension_info", deviceId, false, false);
    }

    /** The registration-status element of getDaasInfo's text, or null. */
    public String getDaasRegistrationStatus(String daasInfo)
    {
        return getDaasElement(daasInfo, "registration-status");
    }

    /** Whether getDaasInfo's text says an API token is needed to register. */
    public boolean getDaasTokenRequired(String daasInfo)
    {
        // Only the exact text "1" counts; a missing element or an unparsable document gives null
        // and therefore false.
        return "1".equals(getDaasElement(daasInfo, "token-required"));
    }

    /**
     * Parses the XML text with JDOM and returns the trimmed text of the root's child with that
     * name, or null when there is no such child. Example: "<r><token-required> 1
     * </token-required></r>" with name "token-required" gives "1". A parse failure, including a
     * null daasInfo, returns null with the message in lastError.
     */
    private String getDaasElement(String daasInfo, String name)
    {
        try {
            return new org.jdom.input.SAXBuilder().build(new java.io.StringReader(daasInfo)).getRootElement().getChildTextTrim(name);
        } catch (Exception ex) {
            lastError = ex.getMessage();
            return null;
        }
    }

    /** Schedules the cloud registration of the device (with token, when one was given). */
    public boolean setDaasSchedule(String type, String deviceId, String token)
    {
        // There is no client check here; without a client command returns null, so the result is
        // false. Any non-null reply counts as success, and "token" is sent only when one is given.
        HashMap params = new HashMap();
        params.put("id", deviceId);
        params.put("type", type);
        if (token != null)
            params.put("token", token);
        return command("dvcp.set_daas_schedule", params) != null;
    }

    private String getMetadataData(String metadataType, String deviceId, boolean isTemplate, boolean versionOnly)
    {

        // Shared reader for the metadata lists: flags are 0x01 with versionOnly and 0x02
        // otherwise, and only the first entry of "metadata_list" is read. The result is null only
        // without a client; a null reply gives "", and any exception from an unexpected reply
        // shape is caught, printed and stored in lastError, also giving "".
        if (xmlRpcClient == null)
                return null;

        HashMap params = new HashMap();
        params.put("id", deviceId);
        params.put("type", isTemplate ? OBJECT_TYPE_TEMPLATE : OBJECT_TYPE_CONFIG);
        params.put("flags", versionOnly ? 0x01 : 0x02);
        params.put("metadata_types", new String[] {metadataType});
        params.put("encoding", "gzip");
        String data = "";
        try {
        	Object result = command("dvcp.get_metadata_info", params);
        	if (null != result) {
        		Object[] metadata_list = (Object[])(Object[])((HashMap)result).get("metadata_list");

        		if (versionOnly) {
        			data = (String)(((HashMap)metadata_list[0]).get("metadata_version"));
        		} else {
        			// versionOnly is always false in this branch, so the content bytes are always
        			// read.
        			byte[] sigData = (versionOnly ? null : (byte[])((HashMap)metadata_list[0]).get("metadata_content"));
        			data = getGzipData (sigData);
        		}        
        	}
        } catch (Exception ex) {
            ex.printStackTrace();
            lastError = ex.getMessage();
        }

        return data;
    }

    /**
     * Returns the server's reply as it came, or null when the send failed.
     */
    public Object setWebSenseCategoriesData(String deviceId, String data, boolean isTemplate)
    {
        return setMetadataData("url_categories", deviceId, data, isTemplate);
    }

    /** Sends the DLP content control list as setHTTPSContentInspectionExceptionListData sends its list. */
    public String setDLPContentControlList(String deviceId, String data, boolean isTemplate)
    {
        Object result = setMetadataData("dlp_list", deviceId, data, isTemplate);
        return result == null ? null : String.valueOf(result);
    }

    /**
     * Sends the HTTPS content inspection exception list as setWebSenseCategoriesData sends the
     * URL categories. Returns the reply as text, or null on failure (see getLastError).
     */
    public String setHTTPSContentInspectionExceptionListData(String deviceId, String data, boolean isTemplate)
    {
        Object result = setMetadataData("https_exception_list", deviceId, data, isTemplate);
        return result == null ? null : String.valueOf(result);
    }

    private Object setMetadataData(String metadataType, String deviceId, String data, boolean isTemplate)
    {
        // Sends a "metadata_list" holding one map with the metadata type and its gzip-compressed
        // UTF-8 content through dvcp.set_metadata_list. The reply is returned unchanged; null
        // means no client, a failed call, or an exception such as compressing a null data string,
        // which is printed and stored in lastError.
        if (xmlRpcClient == null)
                return null;
        
        try {

			HashMap params = new HashMap();
			params.put("id", deviceId);
			params.put("type", isTemplate ? OBJECT_TYPE_TEMPLATE : OBJECT_TYPE_CONFIG);
			params.put("encoding", "gzip");
			
			HashMap metadata = new HashMap();
			metadata.put("metadata_type", metadataType);
			byte[] compressData = compressString (data, "UTF-8");
			Vector metadataList = new Vector();
			metadataList.add (metadata);
			
			metadata.put ("metadata_content", compressData);
			params.put("metadata_list", metadataList);
			
			String status = "";
			
			Object result = command("dvcp.set_metadata_list", params);
			if (null == result) {
				return null;
			}
        
			return result;
        
        } catch (Exception ex) {
            ex.printStackTrace();
            lastError = ex.getMessage();
        }
        
        return null;
    }

    /**
     * Encodes with the named charset, or the platform default when encoding is null. close must
     * come before toByteArray because it writes the remaining compressed data and the gzip
     * trailer; reading earlier would return a truncated stream.
     */
    private byte[] compressString (String inputString, String encoding) throws IOException {
    	 
    	byte[] inputData = (encoding != null) ? inputString.getBytes(encoding) : inputString.getBytes();
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream ();
    	GZIPOutputStream gzos = new GZIPOutputStream (baos);
    	
    	gzos.write (inputData, 0, inputData.length);
    	gzos.close();
    	
    	return baos.toByteArray();
    }
    
    /**
     * Inflates gzip bytes into UTF-8 text, reading 2048-byte chunks while the stream reports
     * available data and until read returns -1. Null or malformed input gives "" with the message
     * in lastError.
     */
    private String getGzipData(byte [] data) {
    	String dataStr = "";
    	try {
            ByteArrayInputStream bais = new ByteArrayInputStream (data);
            GZIPInputStream  gzis = new GZIPInputStream (bais);
            ByteArrayOutputStream bos = new ByteArrayOutputStream ();
            byte [] buffer = new byte[2048];
            int read = 0, totalSize = 0;
            while (0 < gzis.available()) {
                read = gzis.read (buffer);
                if (-1 == read) break;
                totalSize += read;
                bos.write (buffer, 0, read);
            }
            String decodedResponse = bos.toString("UTF-8");
            dataStr = decodedResponse;
        } catch (Exception ex) {
            lastError = "Error unzipping signature data: " +  ex.getMessage();
        }
    	return dataStr;
    }

	/**
	 * Reading the licenses takes two lookups: the device record's props_unique names the template
	 * record that holds them. Example: device 12 with props_unique "7" reads key
	 * dvcp.props.7.managed.licenses from props record 7. Any missing record, or a null or empty
	 * license value, gives null with lastError set.
	 */
	public String getDeviceLicense(String deviceId) {
		String savedLicense;
		String xmlString;
		WgCfg cfg;

		cfg = downloadDeviceRecord(deviceId);
		if (cfg == null) {
			lastError = "Unable to retrieve the licenses from Management Server";
			return null;
		}

		xmlString = cfg.get("dvcp.devices." + deviceId + ".props_unique");
		cfg = downloadRecord("props", xmlString);
		if (cfg == null) {
			lastError = "Unable to retrieve the licenses from Management Server";
			return null;
		}

		// Get licenses
		xmlString = "dvcp.props." + xmlString + ".managed.licenses";
		savedLicense = cfg.get(xmlString);
		if ((savedLicense == null) || (savedLicense.isEmpty())) {
			lastError = "Unable to retrieve the licenses from Management Server";
			return null;
		}

		return savedLicense;
	}

	/**
	 * Uses the same two lookups as getDeviceLicense. When the stored licenses already equal the
	 * new text it returns true without saving; otherwise it writes the licenses and the cookie
	 * plus one, so a cookie of 4 is saved as "5", and saves the whole props record.
	 */
	public boolean setDeviceLicense(String deviceId, String Licenses) {
		WgCfg cfg = downloadDeviceRecord(deviceId);
		if (cfg == null)
			return false;

		String xmlString = cfg.get("dvcp.devices." + deviceId + ".props_unique");
		cfg = downloadRecord("props", xmlString);
		if (cfg == null)
			return false;

		// Get cookie
		String xmlCookie = "dvcp.props." + xmlString + ".cookie";
		int cookie = cfg.getInt(xmlCookie);
		cookie += 1;

		// Get licenses, put in new Licenses, save
		String xmlLicenses = "dvcp.props." + xmlString + ".managed.licenses";
		String savedLicense = cfg.get(xmlLicenses);

		if (savedLicense.equals(Licenses))
			return true;

		cfg.put(xmlLicenses, Licenses);
		cfg.put(xmlCookie, Integer.toString(cookie));
		boolean status = saveRecord("props", xmlString, cfg);

		return status;
	}
	

	public String getWSMSessionId() {
		return wsmSessionId;
	}

	/** The VM host settings the server keeps for a cloud device, or null when it has none. */
	public String getVmHostInfo(String deviceId) {
		WgCfg cfg = downloadDeviceRecord(deviceId);
		// Each step yields null when the one before found nothing, so a missing device record,
		// props_unique or props record all end in null without touching lastError.
		String props = cfg == null ? null : cfg.get("dvcp.devices." + deviceId + ".props_unique");
		cfg = props == null ? null : downloadRecord("props", props);
		return cfg == null ? null : cfg.get("dvcp.props." + props + ".managed.vmhost");
	}

	/**
	 * Same two lookups as getDeviceLicense, reading
	 * dvcp.props.<props_unique>.managed.certificates; a missing record or a null or empty value
	 * gives null with lastError set.
	 */
	public String getDeviceCerts(String deviceId) {
		String xmlString;
		WgCfg cfg = downloadDeviceRecord(deviceId);
		if (cfg == null) {
			lastError = "Unable to retrieve the certificates from Management Server";
			return null;
		}
		String strValue = cfg.get("dvcp.devices." + deviceId + ".props_unique");
		cfg = downloadRecord("props", strValue);
		if (cfg == null) {
			lastError = "Unable to retrieve the certificates from Management Server";
			return null;
		}

		// Get certificate
		xmlString = "dvcp.props." + strValue + ".managed.certificates";
		String Certs = cfg.get(xmlString);
		if ((Certs == null) ||(Certs.isEmpty())) {
			lastError = "Unable to retrieve the certificates from Management Server";
			return null;
		}

		return Certs;
	}
	
	
	/**
	 * Writes the certificates of the current device.
	 */
	public boolean setDeviceCerts(String Certs) {
		return setDeviceCerts(wsm_deviceId, Certs);
	}
    
	/**
	 * Same pattern as setDeviceLicense: an unchanged certificate text returns true without saving,
	 * otherwise the certificates and the cookie plus one are written and the props record saved.
	 */
	public boolean setDeviceCerts(String deviceId, String Certs) {
		WgCfg cfg = downloadDeviceRecord(deviceId);
		if (cfg == null)
			return false;

		String strValue = cfg.get("dvcp.devices." + deviceId + ".props_unique");
		cfg = downloadRecord("props", strValue);
		if (cfg == null)
			return false;
		
		// Get cookie
		String xmlCookie = "dvcp.props." + strValue + ".cookie";
		int cookie = cfg.getInt(xmlCookie);
		cookie += 1;

		// Get certificate, put in new certs, save
		String xmlCerts = "dvcp.props." + strValue + ".managed.certificates";
		String savedCerts = cfg.get(xmlCerts);

		if (savedCerts.equals(Certs))
			return true;

		cfg.put(xmlCerts, Certs);
		cfg.put(xmlCookie, Integer.toString(cookie));
		boolean status = saveRecord("props", strValue, cfg);
	
		return status;
	}	
	/**
	 * The local wsmCfg shadows the field of the same name, so the field is left untouched. Returns
	 * the value of dvcp.props.<templateId>.name, or null when the record cannot be read.
	 */
	public String getTemplateName(String templateId) {
		String name = null;
		WgCfg wsmCfg = null;

		wsmCfg = downloadTemplateRecord(templateId);
		if (wsmCfg != null) {
			name = wsmCfg.get("dvcp.props." + templateId + ".name");
		}

		return name;
	}
	
	/**
	 * Wraps downloadRecord for type "props", replacing lastError with a template-specific message
	 * on failure.
	 */
	public WgCfg downloadTemplateRecord(String templateId) {
		WgCfg cfg;

		if (xmlRpcClient == null)
			return null;

		cfg = downloadRecord("props", templateId);
		if (cfg == null) {
			lastError = "Unable to retrieve the Management Server's records for this template.";
			return null;
		}

		return cfg;
	}
	
	/**
	 * Wraps downloadRecord for type "devices", replacing lastError with a device-specific message
	 * on failure.
	 */
	public WgCfg downloadDeviceRecord(String deviceId) {
		WgCfg cfg;

		if (xmlRpcClient == null)
			return null;

		cfg = downloadRecord("devices", deviceId);
		if (cfg == null) {
			lastError = "Unable to retrieve the Management Server's records for this device.";
			return null;
		}

		return cfg;
	}

	/**
	 * Serialises the WgCfg with toString, encodes it with the platform default charset, deflates
	 * it at best compression and sends it with dvcp.set_config_object. recordId is parsed into an
	 * integer, and only a String reply of "OK" counts as success.
	 */
	public boolean saveRecord(String type, String recordId, WgCfg cfg) {
        boolean rc = true;

        if (xmlRpcClient == null)
                return false;

        if (cfg == null)
                return false;

        HashMap params = new HashMap();
        params.put("type", type);
        params.put("id", Integer.parseInt(recordId));
        params.put("encoding", "compress");

        byte[] content = cfg.toString().getBytes();

        Deflater compresser = new Deflater();
        compresser.setLevel(Deflater.BEST_COMPRESSION);
        compresser.setInput(content);
        compresser.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.length);
        byte[] buf = new byte[1024];
        while (!compresser.finished()) {
                bos.write(buf, 0, compresser.deflate(buf));
        }

        try {
                bos.close();
        } catch (IOException e) {
        }

        params.put("config", bos.toByteArray());

        Object result = null;
		boolean rc1 = false;
	
		result = command("dvcp.set_config_object", params);
	
		if ((result != null) && (result.getClass() == String.class)) {
				rc1 = (0 == result.toString().compareToIgnoreCase("OK")) ? true : false;
		}
	
		if (!rc1) {
				lastError = "Unable to update the Management Server's record.";
				rc = false;
		}

        return rc;
	}
	
	/**
	 * On failure the generic message from saveRecord is replaced with a device-specific one.
	 */
	public boolean saveDeviceRecord(String deviceId, WgCfg cfg) {
		if (!saveRecord("devices", deviceId, cfg)) {
			lastError = "Unable to update the Management Server's records for this device.";
			return false;
		}

		return true;
	}
	
	/**
	 * Asks auth.get_resource_permissions about resource "device@" plus hashId and returns a map
	 * from operation code to permission code. A reply without permissions gives an empty map; null
	 * means no client or a failed call.
	 */
	public HashMap getUserDeviceOperations(int idType, String hashId) {
		Object result;
		HashMap permissionHm = null;

		if (xmlRpcClient == null)
			return null;

		HashMap params = new HashMap();
		params.put("idtype", idType);
		params.put("id", "device@" + hashId);

		result = null;
		HashMap userHm = null;

		result = command("auth.get_resource_permissions", params);
		if ((result != null) && (result.getClass() == HashMap.class)) {
			userHm = (HashMap) result;
		}

		if (userHm != null) {
			permissionHm = new HashMap();
			Object[] permissions = (Object[]) userHm.get("permissions");
			if ((permissions != null) && (permissions.length > 0)) {
				// A map sized for the reply replaces the empty one created above.
				permissionHm = new HashMap(permissions.length);
				for (int i = 0; i < permissions.length; i++) {
					parsePermission(permissionHm, (HashMap) permissions[i]);
				}
			}
		}

		return permissionHm;
	}
	
	/**
	 * Asks auth.has_role whether the user holds ALLOW_PERMISSION for TEMPLATE_CONFIG_OPERATION.
	 * The result is always a one-entry map: {11: 2} when the server answers true, and {11: 1} when
	 * it answers false, fails or replies with a non-Boolean.
	 */
	public HashMap getUserTemplatePermissions() {
		Object result = null;
		boolean rc = false;

		if (xmlRpcClient == null)
			return null;

		HashMap params = new HashMap();
		Vector perms = new Vector();
		HashMap op = new HashMap();
		op.put("operation", new Integer(TEMPLATE_CONFIG_OPERATION));
		op.put("permission", new Integer(ALLOW_PERMISSION));
		perms.add(op);

		params.put("permissions", perms);
		params.put("idtype", new Integer(0));

		result = command("auth.has_role", params);

		if ((result != null) && (result.getClass() == Boolean.class)) {
			rc = ((Boolean) result).booleanValue();
		}

		HashMap permissionHm = null;

		permissionHm = new HashMap();
		if (rc != false) {
			permissionHm.put(new Integer(TEMPLATE_CONFIG_OPERATION), new Integer(ALLOW_PERMISSION));
		} else {
			permissionHm.put(new Integer(TEMPLATE_CONFIG_OPERATION), new Integer(VIEW_PERMISSION));
		}

		return permissionHm;
	}
	
	/**
	 * Stores one operation-to-permission pair; an entry missing either key stores a null key or
	 * value, and a value that is not an Integer is printed and skipped.
	 */
	private void parsePermission(HashMap permissionHm, HashMap permissionData) {
		if (permissionData != null)
			try {
				permissionHm.put((Integer) permissionData.get("operation"),
						(Integer) permissionData.get("permission"));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

    /**
     * Reads a file relative to the working directory, trimming each line and joining the lines
     * with no separator, so "a \n b" becomes "ab". A missing file gives "", and a read error keeps
     * whatever was read before it.
     */
    public String readLocalFile (String fileName)
    {
            File file = new File (System.getProperty("user.dir") + File.separatorChar + fileName);
            StringBuffer fileBuffer = new StringBuffer ();

            if (file.exists())
            {
                    try {
                                    BufferedReader reader = new BufferedReader(new FileReader (file));
                                    String line = reader.readLine();
                                        while(null != line) {
                                    fileBuffer.append(line.trim());
                                            line = reader.readLine();
                                        }
                    } catch (Exception ex) {
                                    ex.printStackTrace();
                    }
            }

            return fileBuffer.toString().trim();
    }

	
	/**
	 * Installs a console logger for CommLogger, connects, and schedules template "00007" for the
	 * current time plus 600 ms, since setSchedule takes milliseconds.
	 */
	public static void main(String[] argv) {
			CommLogger.setLogger (new StdLogger());
            WSMServer wsmserv = new WSMServer("192.168.52.50", "__admin__", "password");

            wsmserv.connect();
            wsmserv.setSchedule(OBJECT_TYPE_TEMPLATE, "00007", System.currentTimeMillis() + 600L);
    }
	/**
	 * Console logger that prefixes each message with the current Date; a non-null tag is set
	 * between spaces, or in parentheses followed by ": " for debug output.
	 */
	static class StdLogger implements CommLogger.Logger {
		public StdLogger () {
		}
		
		@Override
		public void logPrint(String tag, String arg0) {
			System.out.print (new Date() + " " + ((tag != null) ? (" " + tag + " "): "") + arg0);
		}
		
		@Override
		public void logPrintln(String tag, String arg0) {
			System.out.println (new Date() + " " + ((tag != null) ? (" " + tag + " "): "") + arg0);
		}
		
		@Override
		public void logDebug(String tag, String arg0) {
			System.out.println (new Date() + " " + ((tag != null) ? "(" + tag + "): " : "") + arg0);
		}
		
		@Override
		public void logPrintStackTrace (Throwable t) {
			t.printStackTrace();
		}
	}
}
