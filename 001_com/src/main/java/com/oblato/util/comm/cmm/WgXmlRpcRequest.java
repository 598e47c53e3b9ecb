/*
 * Describes one request to a device's XML-RPC agent: an agent method name, a list of xpath strings
 * with a parallel array of parameter tables, an optional raw byte payload, and flags for
 * compression, non-XML replies, stream start or stop, extra timeout and fault-log suppression. The
 * static factories pick the method name and fill the xpath and parameter arrays, and callers may
 * then add parameters or xpaths. When the request is sent, getUrlPath, getExtraTimeout and
 * getFullParams each derive their result from the method name, and the last two also look at the
 * xpaths. Index i of params always belongs to xpath i, and most code assumes params is at least as
 * long as xpath.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import org.apache.xmlrpc.XmlRpcException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

public class WgXmlRpcRequest {
	private String methodName;
	/**
	 * When non-null, getFullParams sends these bytes under the main parameter name instead of the
	 * xpath strings; only the byte-array constructor sets it.
	 */
	private byte[] methodData = null;
	/**
	 * Parallel to params: getFullParams and toString read params[i] for each xpath[i], so params
	 * must be at least as long as this array.
	 */
	private String[] xpath;
	private Hashtable<String, Object>[] params;
	/**
	 * True by default; the upload and download factories clear it so the reply is not parsed as
	 * XML.
	 */
	private boolean xmlResponse = true;
	private boolean compressRequest = false;
	private boolean compressResponse = false;
	/**
	 * One-element placeholder that gives byte-payload requests exactly one xpath, so getFullParams
	 * builds exactly one table carrying methodData.
	 */
	private static final String[] UNUSED_XPATH = { "not_used" };
	private boolean wantsReturnCode = false;
	/**
	 * Prefixed to each xpath string in getFullParams and toString; the empty default leaves xpaths
	 * unchanged.
	 */
	private String cmdPrependStr = "";
	/**
	 * -1 means no override; getExtraTimeout uses this value only when it is above zero.
	 */
	private int timeoutOverride = -1;
	private static final int TIMEOUT_LONG = 300;
	private static final int TIMEOUT_MEDIUM = 180;
	private static final int TIMEOUT_SHORT = 30;

	/**
	 * True by default; only createStreamStopRequest sets it to false.
	 */
	private boolean startStream = true;
	/**
	 * Set only by the two-argument constructor, which createStreamStopRequest uses.
	 */
	private String streamPageId = null;
	/**
	 * Null means every fault is logged.
	 */
	private ExceptionSpec suppressedExceptionLog = null;

	/**
	 * A fault, by code and text, that the device may answer and that is not worth logging.
	 */
	public static class ExceptionSpec {
		private final int code;
		private final String message;

		public ExceptionSpec(int code, String message) {
			this.code = code;
			this.message = message;
		}

		/**
		 * Matches only when both the fault code and the exact, case-sensitive message text are
		 * equal.
		 */
		boolean matches(XmlRpcException e) {
			return e.code == code && message.equals(e.getMessage());
		}
	}

	//Status Request Methods
	public static WgXmlRpcRequest createStatusRequest(String xpath) {
		// Gives the single xpath an empty table, so addParam(name, value), which writes into table
		// 0, has somewhere to put its value.
		return new WgXmlRpcRequest("/agent/status", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createStatusRequest(String xpath, Hashtable params) {
		return new WgXmlRpcRequest("/agent/status", new String[]{xpath}, new Hashtable[]{params});
	}

	public static WgXmlRpcRequest createStatusRequest(String[] xpaths) {
		// One empty table per xpath keeps the two arrays the same length.
		Hashtable[] params = new Hashtable[xpaths.length];

		for (int i = 0; i < params.length; i++) {
			params[i] = new Hashtable();
		}

		return new WgXmlRpcRequest("/agent/status", xpaths, params);
	}

	/**
	 * The caller must supply at least as many tables as xpaths, or getFullParams fails with an
	 * index error.
	 */
	public static WgXmlRpcRequest createStatusRequest(String[] xpaths, Hashtable[] params) {
		return new WgXmlRpcRequest("/agent/status", xpaths, params);
	}

	//Action Request Methods
	public static WgXmlRpcRequest createActionRequest(String xpath) {
		return new WgXmlRpcRequest("/agent/action", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createActionRequest(String xpath, Hashtable params) {
		return new WgXmlRpcRequest("/agent/action", new String[]{xpath}, new Hashtable[]{params});
	}


	//Config Get Request Methods
	public static WgXmlRpcRequest createConfigGetRequest(String xpath) {
		return new WgXmlRpcRequest("/agent/getConfig", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createConfigGetRequest(String xpath, Hashtable params) {
		return new WgXmlRpcRequest("/agent/getConfig", new String[]{xpath}, new Hashtable[]{params});
	}

	public static WgXmlRpcRequest createConfigGetRequest(String[] xpaths) {
		Hashtable[] params = new Hashtable[xpaths.length];

		for (int i = 0; i < params.length; i++) {
			params[i] = new Hashtable();
		}

		return new WgXmlRpcRequest("/agent/getConfig", xpaths, params);
	}

	public static WgXmlRpcRequest createConfigGetRequest(String[] xpaths, Hashtable[] params) {
		return new WgXmlRpcRequest("/agent/getConfig", xpaths, params);
	}

	public static WgXmlRpcRequest createConfigGetFileRequest(boolean compress) {
		Hashtable params = new Hashtable();
		// Sent as the string "1" or "0". The xpath array is empty, so getFullParams returns this
		// table as it stands, with no main parameter added.
		String value = "0";
		if (compress) value = "1";
		params.put("compress", value);
		return new WgXmlRpcRequest("/agent/getConfigFile", new String[]{}, new Hashtable[]{params});
	}


	//Config Set Request Methods
	public static WgXmlRpcRequest createConfigSetRequest(String config) {
		// With compress false, the code takes the branch that does no stream I/O, so a request is
		// returned; the catch is only there for the checked exception.
		try {
			return createConfigSetRequest(config, false);
		} catch (IOException e) {
			CommLogger.printStackTrace(e);
		}
		return null;
	}

	public static WgXmlRpcRequest createConfigSetRequest(String config, boolean compress) throws IOException {
		if (compress) {
			ByteArrayOutputStream baos = null;
			GZIPOutputStream gzos = null;

			baos = new ByteArrayOutputStream();
			gzos = new GZIPOutputStream(baos);

			//for UTF-8 Encoding
			CharsetEncoder encoder = Charset.forName("UTF-8").newEncoder();

			try {
				ByteBuffer encoded = encoder.encode(CharBuffer.wrap(config));
				// The backing array of the encoded buffer can be longer than the encoded text, so
				// only the bytes from arrayOffset up to limit are written.
				gzos.write(encoded.array(), encoded.arrayOffset(), encoded.limit());
			} catch (IOException e) {
				throw e;
			} finally {
				// Closing writes the gzip trailer into baos; reading the bytes before the close
				// would give a truncated stream.
				gzos.close();
			}

			byte[] compressedConfig = baos.toByteArray();
			// The compressed bytes travel as methodData with the placeholder xpath, so they go out
			// under "config".
			return createConfigSetRequest(compressedConfig);
		} else {
			// Uncompressed, the config text is the single xpath, and getFullParams places it under
			// "config" with any prefix prepended.
			return new WgXmlRpcRequest("/agent/setConfig", new String[]{config}, new Hashtable[]{new Hashtable()});
		}
	}

	public static WgXmlRpcRequest createConfigSetRequest(byte[] config) {
		return new WgXmlRpcRequest("/agent/setConfig", (byte[]) config, new Hashtable[]{new Hashtable()});
	}

	/**
	 * Same method name as the other overloads, but here the string is an xpath with
	 * caller-supplied arguments.
	 */
	public static WgXmlRpcRequest createConfigSetRequest(String xpath, Hashtable params) {
		return new WgXmlRpcRequest("/agent/setConfig", new String[]{xpath}, new Hashtable[]{params});
	}

	//Upgrade Methods
	public static WgXmlRpcRequest createUpgradeRequest(String imagePath) {
		return new WgXmlRpcRequest("/agent/upgrade", new String[]{imagePath}, new Hashtable[]{new Hashtable()});
	}

	//Upload Methods
	public static WgXmlRpcRequest createUploadLogoRequest(String uploadPath) {
		return new WgXmlRpcRequest("/agent/upload_logo", new String[]{uploadPath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createUploadAuthPortalLogoRequest(String uploadPath) {
		// The query string stays part of the method name; getUrlPath returns it unchanged apart
		// from the leading slash, and getExtraTimeout gives it 300 seconds.
		return new WgXmlRpcRequest("/agent/upload_logo?type=auth", new String[]{uploadPath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createUploadLogonBannerLogoRequest(String uploadPath) {
		return new WgXmlRpcRequest("/agent/upload_logo?type=banner", new String[]{uploadPath}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createUploadRequest(String uploadPath) { // Make this request return non-xml
		WgXmlRpcRequest req = new WgXmlRpcRequest("/agent/upload", new String[]{uploadPath}, new Hashtable[]{new Hashtable()});
		req.setXmlResponse(false);
		// Puts an empty placeholder in table 0; because the value is non-null,
		// hasParam("filename") is already true.
		req.addParam("filename", "");
		return req;
	}

	//Cluster Upgrade Method
	public static WgXmlRpcRequest createClusterUpgradeRequest(String imagePath) {
		return new WgXmlRpcRequest("/cluster/upgrade", new String[]{imagePath}, new Hashtable[]{new Hashtable()});
	}

	//Backup Request
	public static WgXmlRpcRequest createBackupRequest(String xpath) {
		return new WgXmlRpcRequest("/agent/backup", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}

	//Restore Request
	public static WgXmlRpcRequest createRestoreRequest(String xpath) {
		return new WgXmlRpcRequest("/agent/restore", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}

	//Backup Import/Export Requests: the header check and the import upload the file (callers add
	//filename and password), the export downloads the named backup on the device into localPath
	public static WgXmlRpcRequest createUploadHeaderRequest(String headerPath) {
		// Reuses the upload setup (non-XML reply, URL "agent/upload") and tags the upload with
		// type backup_header.
		WgXmlRpcRequest req = createUploadRequest(headerPath);
		req.addParam("type", "backup_header");
		return req;
	}

	public static WgXmlRpcRequest createImportBackupRequest(String imagePath) {
		WgXmlRpcRequest req = createUploadRequest(imagePath);
		req.addParam("type", "backup");
		return req;
	}

	/**
	 * localPath becomes the xpath of a backup request, so the URL is "agent/backup" and the extra
	 * timeout is 300 seconds.
	 */
	public static WgXmlRpcRequest createExportBackupRequest(String localPath) {
		return createBackupRequest(localPath);
	}

	//Download Requests: the file's bytes come back as the result
	public static WgXmlRpcRequest createDownloadFileRequest(String filename) {
		// The file name goes into table 0 of an action request, and the reply bytes are not parsed
		// as XML.
		WgXmlRpcRequest req = createActionRequest("/system/file_download");
		req.addParam("filename", filename);
		req.setXmlResponse(false);
		return req;
	}

	public static WgXmlRpcRequest createDownloadFireboxCloudVmhostFileRequest() {
		return createDownloadFileRequest("vmhost.json");
	}

	//Cluster Restore Request
	public static WgXmlRpcRequest createClusterRestoreRequest(String xpath) {
		return new WgXmlRpcRequest("/cluster/restore", new String[]{xpath}, new Hashtable[]{new Hashtable()});
	}


	//Login Methods
	public static WgXmlRpcRequest createLoginRequest(String user, String password, String domain, int privilege) {
		// Hashtable rejects null values, so user and password must be non-null; only domain is
		// guarded.
		Hashtable params = new Hashtable(4);
		params.put("user", user);
		params.put("password", password);
		if (domain != null) {
			params.put("domain", domain);
		}
		// A privilege of zero or below leaves the key out; positive values are stored as an
		// autoboxed Integer.
		if (privilege > 0) {
			params.put("privilege", privilege);
		}
		params.put("uitype", "1");
		params.put("version", Integer.valueOf(1));
		// The user is also the xpath, so getFullParams puts it under "user" again with the same
		// value, plus any prefix.
		return new WgXmlRpcRequest("/agent/login", new String[]{user}, new Hashtable[]{params});
	}

	public static WgXmlRpcRequest createLoginRequestChallegeResponse(String user, String password) {
		Hashtable params = new Hashtable(2);
		// The password argument is sent under "challenge"; the user reaches the device only
		// through the xpath, which becomes "user".
		params.put("challenge", password);
		params.put("version", Integer.valueOf(1));
		return new WgXmlRpcRequest("/agent/login", new String[]{user}, new Hashtable[]{params});
	}

	//Logout Methods
	public static WgXmlRpcRequest createLogoutRequest(String sessionId) {
		// The session id is the xpath and is sent under "sid".
		return new WgXmlRpcRequest("/agent/logout", new String[]{sessionId}, new Hashtable[]{new Hashtable()});
	}


	//Management API methods
	public static WgXmlRpcRequest createMgmtApiRequest(String requestId) {
		// The request id is the xpath and is sent under "function".
		return new WgXmlRpcRequest("/agent/mgmt", new String[]{requestId}, new Hashtable[]{new Hashtable()});
	}


	//Ping Method
	public static WgXmlRpcRequest createPingRequest() {
		// Empty xpath, so getFullParams returns the one empty table as it stands, and the URL is
		// "ping".
		return new WgXmlRpcRequest("/ping", new String[]{}, new Hashtable[]{new Hashtable()});
	}

	public static WgXmlRpcRequest createStreamStartRequest(String streamRequest) {
		WgXmlRpcRequest streamRequestObj = new WgXmlRpcRequest("/agent/stream", new String[]{streamRequest}, new Hashtable[]{new Hashtable()});
		streamRequestObj.setStreamStart(true);
		return streamRequestObj;
	}

	public static WgXmlRpcRequest createStreamStartRequest(String streamRequest, Hashtable params) {
		WgXmlRpcRequest streamRequestObj = new WgXmlRpcRequest("/agent/stream", new String[]{streamRequest}, new Hashtable[]{params});
		streamRequestObj.setStreamStart(true);
		return streamRequestObj;
	}

	public static WgXmlRpcRequest createStreamStopRequest(String streamPageId) {
		// Uses empty xpath and parameter arrays, so getFullParams returns an empty array, and
		// addParam on this request throws an index error because there is no table 0.
		WgXmlRpcRequest streamRequest = new WgXmlRpcRequest("/agent/stream", streamPageId);
		streamRequest.setStreamStart(false);
		return streamRequest;
	}

	public static WgXmlRpcRequest createRequest() {
		// methodName, xpath and params stay null, so they must be set before hasParam, addXpath,
		// getFullParams, toString or isLoginRequest is called.
		return new WgXmlRpcRequest();
	}

	// Accessor methods
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String[] getXpath() {
		// Returns the stored array itself, so changes made by the caller show up in this request.
		return xpath;
	}

	public void setXpath(String[] xpath) {
		this.xpath = xpath;
	}

	public Hashtable<String, Object>[] getParams() {
		return params;
	}

	public void setParams(Hashtable<String, Object>[] params) {
		this.params = params;
	}

	public boolean hasParam(String paramName) {
		// Searches every table, not just table 0; Hashtable holds no null values, so this is
		// effectively a key lookup.
		for (Hashtable param : params) {
			if (param.get(paramName) != null) {
				return true;
			}
		}
		return false;
	}

	public void addXpath(String xpath) {
		addXpath(xpath, new Hashtable<String, Object>());
	}

	public void addXpath(String xpathString, Hashtable<String, Object> args) {
		// Rebuilds both arrays one entry longer each call; for example, xpath {"/a"} and params
		// {t0} become {"/a","/b"} and {t0,args} after addXpath("/b", args).
		ArrayList xpSet = new ArrayList(this.xpath.length);
		for (String xp : this.xpath)
			xpSet.add(xp);
		xpSet.add(xpathString);

		this.xpath = ((String[]) xpSet.toArray(new String[0]));

		ArrayList pSet = new ArrayList(this.params.length);
		for (Hashtable param : this.params)
			pSet.add(param);
		pSet.add(args);

		this.params = ((Hashtable[]) pSet.toArray(new Hashtable[0]));
	}

	public void addParam(String name, Object value) {
		// All three short overloads write into table 0. Note that toString prints byte[] values
		// with their default toString, because a byte[] is not an Object[].
		addParam(0, name, value);
	}

	public void addParam(String name, byte[] value) {
		addParam(0, name, value);
	}

	public void addParam(String name, String[] value) {
		addParam(0, name, value);
	}

	public void addParam(int setNum, String name, Object value) {
		// setNum must index an existing table; a second put with the same name replaces the
		// earlier value.
		params[setNum].put(name, value);
	}

	public String getUrlPath() {
		// Listed methods lose their leading slash, while status, action, config get and set,
		// stream, mgmt, getConfigFile and any other name go to "agent/rpc".
		if ("/agent/login".equals(methodName)) {
			return "agent/login";
		} else if ("/agent/logout".equals(methodName)) {
			return "agent/logout";
		} else if ("/agent/upgrade".equals(methodName)) {
			return "agent/upgrade";
		} else if ("/cluster/upgrade".equals(methodName)) {
			return "cluster/upgrade";
		} else if ("/agent/backup".equals(methodName)) {
			return "agent/backup";
		} else if ("/agent/restore".equals(methodName)) {
			return "agent/restore";
		} else if ("/cluster/restore".equals(methodName)) {
			return "cluster/restore";
		} else if ("/ping".equals(methodName)) {
			return "ping";
		} else if ("/agent/upload_logo".equals(methodName)) {
			return "agent/upload_logo";
		} else if ("/agent/upload_logo?type=auth".equals(methodName)) {
			return "agent/upload_logo?type=auth";
		} else if ("/agent/upload_logo?type=banner".equals(methodName)) {
			return "agent/upload_logo?type=banner";
		} else if ("/agent/upload".equals(methodName)) {
			return "agent/upload";
		} else {
			return "agent/rpc";
		}
	}

	public void setCompressRequest(boolean compressRequest) {
		this.compressRequest = compressRequest;
	}

	public boolean getCompressRequest() {
		return compressRequest;
	}

	public void setCompressResponse(boolean compressResponse) {
		this.compressResponse = compressResponse;
	}

	public boolean getCompressResponse() {
		return compressResponse;
	}

	public boolean isLoginRequest() {
		// True for both login factories; this throws if methodName was never set.
		return methodName.equals("/agent/login");
	}

	public String getFileName() {
		// For upload-style requests this is the path given at creation; it throws on an empty
		// xpath array.
		return getXpath()[0];
	}

	public void setXmlResponse(boolean xmlResponse) {
		this.xmlResponse = xmlResponse;
	}

	public boolean isResponseXml() {
		return xmlResponse;
	}

	public boolean wantsReturnCode() {
		return this.wantsReturnCode;
	}

	public void setWantsReturnCode(boolean wantsReturnCode) {
		this.wantsReturnCode = wantsReturnCode;
	}

	public void setCmdPrepend(String prepend) {
		setCmdPrepend(prepend, false);
	}

	public void setCmdPrepend(String prepend, boolean force) {
		// A "/cluster/aggregate" prefix is stored only for status requests or when forced; any
		// other value, including empty, is always stored. For example, an action request given
		// "/cluster/aggregate" without force keeps its earlier prefix.
		if (force || "/agent/status".equals(methodName) || !"/cluster/aggregate".equals(prepend)) {
			this.cmdPrependStr = prepend;
		}
	}

	public String getCmdPrepend() {
		return cmdPrependStr;
	}

	public void setStreamStart(boolean bStart) {
		startStream = bStart;
	}

	public boolean getStreamStart() {
		return startStream;
	}

	/**
	 * The fault named here is still thrown, but not logged.
	 */
	public void setSuppressXmlRpcExceptionLog(ExceptionSpec spec) {
		suppressedExceptionLog = spec;
	}

	public boolean isExceptionLogSuppressed(Throwable e) {
		// False when no spec is set or when the throwable is not an XmlRpcException.
		return suppressedExceptionLog != null && e instanceof XmlRpcException && suppressedExceptionLog.matches((XmlRpcException) e);
	}

	public String getStreamPageId() {
		return streamPageId;
	}

	/**
	 * A positive value replaces the per-method table in getExtraTimeout; zero or a negative value
	 * falls back to it.
	 */
	public void setExtraTimeout(int timeoutInSeconds) {
		timeoutOverride = timeoutInSeconds;
	}

	public int getExtraTimeout() {
		// This indicates how many seconds longer than the normal communication
		// timeout a request will take
		int timeout = 0;

		// The override is checked first. Then the method name is checked, and for action and
		// status requests xpath[0] as well; any request not matched gets 0.
		if (timeoutOverride > 0) {
			timeout = timeoutOverride;
		} else if ("/agent/setConfig".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/getConfig".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/getConfigFile".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/upgrade".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/upload_logo".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/upload_logo?type=auth".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/upload_logo?type=banner".equals(getMethodName())) {
			timeout = 300;
		} else if ("/cluster/upgrade".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/restore".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/backup".equals(getMethodName())) {
			timeout = 300;
		} else if ("/cluster/restore".equals(getMethodName())) {
			timeout = 300;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/signatures/ipslistfile".equals(getXpath()[0])) {
			// signatures download (takes longer than normal commands)
			timeout = 300;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/diag/snapshot".equals(getXpath()[0])) {
			// create snapshot of system
			timeout = 180;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/system/backup".equals(getXpath()[0])) {
			// USB backup
			timeout = 300;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/system/restore".equals(getXpath()[0])) {
			// USB restore
			timeout = 300;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/system/usb/set_auto_restore".equals(getXpath()[0])) {
			timeout = 300;
		} else if ("/agent/action".equals(getMethodName()) &&
				"/utility/dump".equals(getXpath()[0]) && hasParam("save")) {
			timeout = 180;
		} else if ("/agent/status".equals(getMethodName()) &&
				"/gwc/site_survey".equals(getXpath()[0])) {
			// Site Survey
			timeout = 30;
		}

		return timeout;
	}

	/**
	 * The returned key is the one getFullParams uses for each xpath or for methodData; "status"
	 * also covers every unlisted name, such as backup, restore, ping and upload.
	 */
	protected String getMainParamName() {
		if ("/agent/getConfig".equals(methodName)) {
			return "xpath";
		} else if ("/agent/setConfig".equals(methodName)) {
			return "config";
		} else if ("/agent/action".equals(methodName)) {
			return "action";
		} else if ("/agent/upgrade".equals(methodName)) {
			return "image";
		} else if ("/cluster/upgrade".equals(methodName)) {
			return "image";
		} else if ("/agent/login".equals(methodName)) {
			return "user";
		} else if ("/agent/logout".equals(methodName)) {
			return "sid";
		} else if ("/agent/mgmt".equals(methodName)) {
			return "function";
		} else if ("/agent/stream".equals(methodName)) {
			return "stream";
		} else {
			return "status";
		}
	}

	public Hashtable[] getFullParams() {
		// Sized by the xpath count; in the branches that index this.params[i], a shorter params
		// array causes an index error.
		Hashtable[] params = new Hashtable[this.xpath.length];

		String mainParamName = getMainParamName();

		if (this.methodData == null) {
			if (this.xpath.length == 0) {
				// With no xpaths, the stored array itself is returned rather than copies, so
				// changes to it affect this request.
				params = this.params;
			} else {
				for (int i = 0; i < this.xpath.length; i++) {
					params[i] = new Hashtable(this.params[i].size());

					//Copy the params to the new Hashtables
					params[i].putAll(this.params[i]);
					// Put after the copy, so it overrides a caller entry with the same name.
					// Example: action with prefix "/p", xpath "/a" and {k=v} gives {k=v,
					// action="/p/a"}.
					params[i].put(mainParamName, cmdPrependStr + this.xpath[i]);
				}
			}
		} else {
			for (int i = 0; i < this.xpath.length; i++) {
				params[i] = new Hashtable(this.params[i].size());

				//Copy the params to the new Hashtables
				params[i].putAll(this.params[i]);
				// The byte payload is sent without cmdPrependStr; with the placeholder xpath, this
				// yields exactly one table.
				params[i].put(mainParamName, this.methodData);
			}
		}

		return params;
	}

	/**
	 * Produces a readable line for logging. A setConfig "config" entry is masked as a placeholder,
	 * and table keys appear in Hashtable enumeration order, not in insertion order.
	 */
	public String toString() {
		String mainParamName = getMainParamName();
		StringBuilder sb = new StringBuilder();

		sb.append(methodName + " ");

		// Without xpaths, every table is printed, because requests such as getConfigFile or ping
		// carry all their data in the tables.
		if (xpath.length == 0) {
			for (int i = 0; i < params.length; i++) {
				Enumeration paramEnum = params[i].keys();

				//Determine if there are things in the paramEnum;
				if (paramEnum.hasMoreElements()) {
					sb.append("[");
					while (paramEnum.hasMoreElements()) {
						String key = (String) paramEnum.nextElement();
						Object value = params[i].get(key);
						if (value instanceof Object[]) {
							//--- It's an array
							sb.append(key + "={");
							for (int j = 0; j < ((Object[]) value).length; j++) {
								sb.append(((Object[]) value)[j]);

								//Add a seperator
								if (j < ((Object[]) value).length - 1) {
									sb.append(";");
								}
							}
							sb.append("}");
						} else if ("/agent/setConfig".equals(methodName) && key.equals("config")) {
							sb.append(key + "=<xml_config_data>");
						} else {
							sb.append(key + "=" + value.toString());
						}


						//Add a comma
						if (paramEnum.hasMoreElements()) {
							sb.append(", ");
						}
					}
					sb.append("] ");
				}
			}
		} else {
			for (int i = 0; i < xpath.length; i++) {
				// For setConfig the main name is always "config", so the config text itself is
				// never printed.
				if ("/agent/setConfig".equals(methodName) && mainParamName.equals("config")) {
					sb.append("(" + mainParamName + "==<xml_config_data>) ");
				} else {
					sb.append("(" + mainParamName + "=" + cmdPrependStr + xpath[i] + ") ");
				}

				// Guards only against an empty params array; a params array shorter than xpath
				// would still fail on params[i].
				if (params.length > 0) {
					Enumeration paramEnum = params[i].keys();

					//Determine if there are things in the paramEnum;
					if (paramEnum.hasMoreElements()) {
						sb.append("[");
						while (paramEnum.hasMoreElements()) {
							String key = (String) paramEnum.nextElement();
							Object value = params[i].get(key);
							if (value instanceof Object[]) {
								//--- It's an array
								sb.append(key + "={");
								for (int j = 0; j < ((Object[]) value).length; j++) {
									sb.append(((Object[]) value)[j]);

									//Add a seperator
									if (j < ((Object[]) value).length - 1) {
										sb.append(";");
									}
								}
								sb.append("}");
							} else if ("/agent/setConfig".equals(methodName) && key.equals("config")) {
								sb.append(key + "=<xml_config_data>");
							} else {
								sb.append(key + "=" + value.toString());
							}

							//Add a comma
							if (paramEnum.hasMoreElements()) {
								sb.append(", ");
							}
						}
						sb.append("] ");
					}
				}
			}
		}
		return sb.toString();
	}

	protected WgXmlRpcRequest(String methodName, String streamPageId) {
		// Both arrays are empty rather than null, so getFullParams and toString still work and
		// yield no entries.
		this(methodName, new String[0], new Hashtable[0]);
		this.streamPageId = streamPageId;
	}

	protected WgXmlRpcRequest(String methodName, String[] xpath, Hashtable[] params) {
		this.methodName = methodName;
		// Stores the caller's arrays without copying, so the caller and this request share them.
		this.xpath = xpath;
		this.params = params;
	}

	protected WgXmlRpcRequest(String methodName, byte[] methodData, Hashtable[] params) {
		this.methodName = methodName;
		// The placeholder xpath gives getFullParams one slot in which to place methodData.
		this.xpath = UNUSED_XPATH;
		this.methodData = methodData;
		this.params = params;
	}

	/**
	 * Leaves every field at its declared default, with methodName, xpath and params null.
	 */
	protected WgXmlRpcRequest() {
	}
}
