/*
 * Runs one detection scan against an appliance and reports progress through a callback.
 * scanFirebox goes through a fixed sequence: log in, read system info, run four indicator tests,
 * then log out. Along the way it fills the shared DetectorStatus and calls statusUpdated at each
 * step. Between steps, checkAbort checks the thread's interrupt flag and status.halt, which
 * failures and stopScan set; when either holds, it logs out and ends the scan early. The error
 * messages are static fields, filled with defaults and then overridden from a resource bundle when
 * the class loads.
 */
package com.oblato.fcd;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.fcd.indicator.FileExistenceIndicator;
import com.oblato.fcd.indicator.FileSizeIndicator;
import com.oblato.fcd.indicator.FwRuleIndicator;
import com.oblato.fcd.indicator.Indicator;
import com.oblato.fcd.indicator.ProcessIndicator;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Detector {
	private static final Logger logger = Logger.getLogger(Detector.class);

	private static final String resourceFile = "com.oblato.fcd.Resource";
	/**
	 * Loaded once in the static block. If loading throws, initLocalization is skipped and the
	 * default messages remain.
	 */
	private static ResourceBundle res = null;

	/**
	 * Only statusUpdated is abstract, so a lambda can implement this interface, as the
	 * one-argument constructor does. The other two callbacks default to doing nothing.
	 */
	public static interface DetectorNotifier {
		default void paramsUpdated(DetectorParams params) { }
		default void scanComplete() { }
		void statusUpdated(DetectorStatus status, String statusText, boolean logLine);
	}

	/**
	 * Chosen by getMessangerErrorStr. Set by resourceDefaults and possibly replaced by
	 * initLocalization in the static block.
	 */
	static private String strErrInvalidLogin;
	static private String strErrInvalidPriv;
	static private String strErrUnableConnect;
	static private String strErrAcctLocked;
	static private String strErrFccm;

	private final DetectorParams params;
	private final DetectorNotifier notifierCb;
	/**
	 * Built from params once per Detector and changed throughout scanFirebox. The same object is
	 * passed to every callback and returned, so listeners see live values.
	 */
	private final DetectorStatus status;
	/**
	 * Null until scanFirebox creates it; getComm exposes it.
	 */
	private CommUtil comm;

	/**
	 * Uses a notifier that ignores every status update.
	 */
	public Detector(DetectorParams params) {
		this(params, (_status, _statusText, _logLine) -> {});
	}

	public Detector(DetectorParams params, DetectorNotifier notifierCb) {
		this.params = params;
		this.notifierCb = notifierCb;
		this.status = new DetectorStatus(params);
	}

	/**
	 * Returns null only when params.fbIp is empty. Otherwise it returns status, with halt set if
	 * the scan stopped early or done set if every step ran. A stopScan call or a thread interrupt
	 * takes effect at the next checkAbort, not during a request already in progress.
	 */
	public DetectorStatus scanFirebox() {
		// Set before the IP check, so the early null return below has to clear it again.
		status.inProgress = true;
		notifierCb.statusUpdated(status, "Starting scan...", false);
		logger.info("Starting scan for Firebox " + params.fbIp + ":" + params.fbPort +
			(params.fbSn == null ? "" : " (" + params.fbSn + ")"));

		// Check connection info.
		if (params.fbIp.isEmpty()) {
			logger.error("Unable to scan Firebox - missing IP address.");
			status.inProgress = false;
			return null;
		}

		// No login has happened yet in this call, so null is passed for the connection; checkAbort
		// only uses the connection when status.loggedIn is set.
		if (checkAbort(null, status, notifierCb)) return status;

		// Create connection util.
		comm = CommUtil.getComm(params.fbIp, params.fbPort);

		if (checkAbort(comm, status, notifierCb)) return status;

		// Connect and login.
		try {
			notifierCb.statusUpdated(status, "Connecting to Firebox...", false);
			// If this throws, loggedIn stays false, so the following checkAbort stops the scan
			// without trying to log out.
			comm.loginAppliance(params.fbUsername, params.fbPassword, params.fbDomain);
			status.loggedIn = true;
			notifierCb.statusUpdated(status, "Connecting to Firebox...Success", true);
		}
		catch (MessangerException e) {
			String statusText = getMessangerErrorStr(e);
			status.inProgress = false;
			status.halt = true;
			notifierCb.statusUpdated(status, statusText, false);
		}

		if (checkAbort(comm, status, notifierCb)) return status;
		
		// Collect information.
		try {
			notifierCb.statusUpdated(status, "Collecting information...", false);
			WgXmlRpcRequest request = WgXmlRpcRequest.createStatusRequest("/system/info");
			WgXmlRpcResponse response = comm.sendRequest(request);
			// A name already held in status is kept; it is only filled from the appliance when
			// missing or empty.
			if ((status.name == null) || status.name.isEmpty())
				status.name = response.getString("/system/info/name");
			status.ip = params.fbIp;
			status.sn = response.getString("/system/info/serial");
			status.model = response.getString("/system/info/model");
			status.version = response.getString("/system/info/version");
			notifierCb.statusUpdated(status, "Collecting information...Done", true);
		}
		catch (MessangerException e) {
			String statusText = getMessangerErrorStr(e);
			status.inProgress = false;
			status.halt = true;
			notifierCb.statusUpdated(status, statusText, false);
		} 
		catch (DataNotFoundException e) {
			status.inProgress = false;
			status.halt = true;
			notifierCb.statusUpdated(status, "Error retrieving system information.", false);
		}

		if (checkAbort(comm, status, notifierCb)) return status;

		// Create test indicator list.
		notifierCb.statusUpdated(status, "Running tests...", false);
		ArrayList<Indicator> indicators = new ArrayList<>();
		indicators.add(new FileExistenceIndicator());
		indicators.add(new FileSizeIndicator());
		indicators.add(new ProcessIndicator());
		indicators.add(new FwRuleIndicator());
		// totalTests is the list size, 4 here, and feeds the "i/total" progress text.
		status.totalTests = indicators.size();

		if (checkAbort(comm, status, notifierCb)) return status;

		// Run all tests.
		for (int i=0; i<indicators.size(); i++) {
			notifierCb.statusUpdated(status, "Running tests..." + (i+1) + "/" + status.totalTests, true);
			// Each indicator gets the open connection plus the status's failed and skipped
			// collections, which DetectorReporter later reads to pick Detected, Unknown or Not
			// Detected.
			indicators.get(i).test(comm, status.failedTests, status.skippedTests);
			// Checked after every test, so a stop request skips the remaining indicators.
			if (checkAbort(comm, status, notifierCb)) return status;
		}
		notifierCb.statusUpdated(status, "Running tests...Done", true);

		// Disconnect.
		if (status.loggedIn) {
			comm.logoutAppliance();
			status.loggedIn = false;
		}
		
		// Done.
		status.inProgress = false;
		status.done = true;
		// A finished scan ends with null text and logLine true; an aborted one ends through
		// checkAbort with null text and logLine false.
		notifierCb.statusUpdated(status, null, true);

		return status;
	}

	public CommUtil getComm() {
		return comm;
	}

	/**
	 * Only sets flags. The running scan notices them at its next checkAbort, which does the logout
	 * and the final notification.
	 */
	public void stopScan() {
		status.halt = true;
		status.inProgress = false;
	}

	/**
	 * isInterrupted reads the thread's interrupt flag without clearing it, so later checks still
	 * see it.
	 */
	private boolean checkAbort(CommUtil comm, DetectorStatus status, DetectorNotifier notifierCb) {
		if (Thread.currentThread().isInterrupted()) {
			status.halt = true;
		}
		if (status.halt) {
			if (status.loggedIn) {
				comm.logoutAppliance();
				status.loggedIn = false;
			}
			status.inProgress = false;
			notifierCb.statusUpdated(status, null, false);
			return true;
		}
		return false;
	}

	// Maps messenger error type codes to user-facing messages.
	private String getMessangerErrorStr(MessangerException exception) {
		// Grouping: 128 gives strErrInvalidLogin; 100 or 101 give strErrInvalidPriv; 4, 16 or 32
		// give strErrUnableConnect; 132 or 133 give strErrAcctLocked; 499 gives strErrFccm. Type
		// 131 returns the exception's own message only when it contains the quoted phrase; every
		// other case falls back to toString.
		int type = exception.getType();
		if (type == 128)
			return strErrInvalidLogin;
		else if ((type == 100) || (type == 101))
			return strErrInvalidPriv;
		else if ((type == 4) ||
			(type == 16) ||
			(type == 32))
			return strErrUnableConnect;
		else if ((type == 132) ||
			(type == 133))
			return strErrAcctLocked;
		else if (type == 499)
			return strErrFccm;
		else if ((type == 131) &&
			exception.getMessage().contains("currently logged in from"))
			return exception.getMessage();
		else
			return exception.toString();
	}

	private static void resourceDefaults() {
		strErrInvalidLogin = "Invalid username and/or password.";
		strErrInvalidPriv = "You must log in with a user account that has administrative privileges.";
		strErrUnableConnect = "Unable to connect to Firebox.";
		strErrAcctLocked = "The account is locked.";
		strErrFccm = "The Firebox is managed by OblaTo Cloud."; 
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. A throw partway through
	 * keeps the defaults for the remaining keys and is printed and logged.
	 */
	private static void initLocalization() {
		try {
			String temp;
			temp = LocalizeUtils.getResStr(res, "Detector.strErrInvalidLogin");
			if (temp != null) strErrInvalidLogin = temp;
			temp = LocalizeUtils.getResStr(res, "Detector.strErrInvalidPriv");
			if (temp != null) strErrInvalidPriv = temp;
			temp = LocalizeUtils.getResStr(res, "Detector.strErrUnableConnect");
			if (temp != null) strErrUnableConnect = temp;
			temp = LocalizeUtils.getResStr(res, "Detector.strErrAcctLocked");
			if (temp != null) strErrAcctLocked = temp;
			temp = LocalizeUtils.getResStr(res, "Detector.strErrFccm");
			if (temp != null) strErrFccm = temp;
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	static {
		// Defaults are assigned before the bundle loads, so every message has a value even if the
		// bundle or the lookups fail.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
	}
}
