package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Holds one loopback interface's settings. clone gives the copy its own SecIPObj entries, while
 * copyContentTo puts the same SecIPObj instances into the target's new list.
 */
public class LoopbackObj implements Cloneable {

	/**
	 * Debug Logger
	 */

	static Logger logger = Logger.getLogger(LoopbackObj.class);

	/**
	 * Locale resources for localization
	 */

	static final String resourceFile = "com.oblato.vpm.data.intf.Resource";

	/**
	 * Resource
	 */

	static ResourceBundle res = null;
	
	/**
	 * Loopback member variables
	 */
	private boolean enabled = false;
	private int ifNum = 0;
	private String ifDevName = "lo0";
	private String ipNodeType = "IP4_ONLY";
	private String ifProperty = "0";
	private String ip = "";
	private String netmask = "";
	private ArrayList<SecIPObj> secIPList = new ArrayList<SecIPObj>();

	/**
	 * Retrieve the enabled constant.
	 * 
	 * @return Boolean value which is the internalized constant.
	 */

	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Set the enabled constant.
	 * 
	 * @param enabled
	 *            is new value to be set.
	 */

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Retrieve the interface number.
	 * 
	 * @return integer value of the interface number.
	 */

	public int getIfNum() {
		return ifNum;
	}

	/**
	 * Set the interface number.
	 * 
	 * @param ifNum
	 *            is the new value to be set.
	 */

	public void setIfNum(int ifNum) {
		this.ifNum = ifNum;
	}

	/**
	 * Retrieve the interface device name.
	 * 
	 * @return String value of the interface device name.
	 */

	public String getIfDevName() {
		return ifDevName;
	}

	/**
	 * Set the interface device name.
	 * 
	 * @param ifDevName
	 *            is the new value to be set.
	 */

	public void setIfDevName(String ifDevName) {
		this.ifDevName = ifDevName;
	}

	/**
	 * Retrieve the IPNodeType for this loopback.
	 * 
	 * @return String value of the IPNodeType.
	 */

	public String getIpNodeType() {
		return ipNodeType;
	}

	/**
	 * Set the IPNodeType for this loopback.
	 * 
	 * @param ipNodeType
	 *            is the new value to be set.
	 */

	public void setIpNodeType(String ipNodeType) {
		this.ipNodeType = ipNodeType;
	}

	/**
	 * Retrieve the IfProperty for this int.
	 * 
	 * @return String value of the IfProperty.
	 */

	public String getIfProperty() {
		return ifProperty;
	}

	/**
	 * Set the IfProperty for this int.
	 * 
	 * @param ifProperty
	 *            is the new value to be set.
	 */

	public void setIfProperty(String ifProperty) {
		this.ifProperty = ifProperty;
	}

	/**
	 * Retrieve the IP for this int.
	 * 
	 * @return String value of the IP.
	 */

	public String getIp() {
		return ip;
	}

	/**
	 * Set the IP for this int.
	 * 
	 * @param ip
	 *            is the new value to be set.
	 */

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Retrieve the Netmask for this int.
	 * 
	 * @return String value of the Netmask.
	 */

	public String getNetmask() {
		return netmask;
	}

	/**
	 * Set the Netmask for this int.
	 * 
	 * @param netmask
	 *            is the new value to be set.
	 */

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	/**
	 * Add a secondary IP to this interface.
	 * 
	 * @param secIP
	 *            object.
	 * 
	 * @return true if successful.
	 */

	public boolean addSecIP(SecIPObj secIP) {

		// Null entries are refused, so entries added here can be dereferenced without a check when
		// displayed or cloned.
		if (secIP == null)
			return false;

		// The lock is the list object itself; getSecIPs takes the same lock, so a snapshot never
		// overlaps an add made here.
		synchronized (secIPList) {

			return secIPList.add(secIP);
		}
	}

	/**
	 * Get secondary IP list -- not thread safe.
	 * Return List of SecIPObj
	 */

	public List<SecIPObj> getSecIPList() {
		return secIPList;
	}

	/**
	 * Clear the secondary IP list -- not thread safe.
	 */

	public void clearSecIPList() {
		secIPList = new ArrayList<SecIPObj>();
	}

	/**
	 * Get secondary IPs in this interface.
	 * 
	 * @return Array of SecIPObj object.
	 */

	public SecIPObj[] getSecIPs() {

		synchronized (secIPList) {

			// Returns a new snapshot array, zero-length when the list is empty and never null.
			// Later adds do not change it.
			return secIPList.toArray(new SecIPObj[0]);
		}
	}

	/**
	 * Replace the secondary IP list.
	 */

	public void setSecIPList(ArrayList<SecIPObj> new_opIfSecIP) {

		secIPList = new_opIfSecIP;
	}

	public String getSecondaryDisplay() {

		/*
		 * Join each secondary IP/subnetLen, separated by commas.
		 */

		StringBuffer h_secIPAddress = new StringBuffer();
		int j = 1;
		Iterator it = secIPList.iterator();

		while (it.hasNext()) {

			SecIPObj s = (SecIPObj) it.next();

			// Only the first entry goes in without a separator: two entries give "A, B", one gives
			// "A", and none gives "".
			if (j == 1)
				h_secIPAddress.append(s.getIPWithSlash());
			else
				h_secIPAddress.append(", " + s.getIPWithSlash());

			j++;
		}

		return h_secIPAddress.toString();
	}

	/**
	 * Validate the interface number for this interface.
	 * 
	 * @param ifNum
	 *            is the interface number to validate
	 * 
	 * @return null if valid or error string if not valid.
	 */

	static public String validateIfNum(int ifNum) {

		// Both bounds are inclusive: 0 and 4094 return null, while -1 and 4095 return a message.
		if (ifNum >= MIN_IF_NUM && ifNum <= MAX_IF_NUM)
			return null;

		String errMsg = null;
		Object params[] = new Object[3];

		params[0] = ifNum;
		params[1] = MIN_IF_NUM;
		params[2] = MAX_IF_NUM;

		// MessageFormat fills {0}, {1} and {2} from params in order. Integer arguments get locale
		// number formatting, so 5000 can appear as "5,000".
		errMsg = MessageFormat.format(ifNumOutOfRange, params);

		return errMsg;
	}

	/**
	 * For debugging.
	 * 
	 * @param logger
	 *            to use for debug out.
	 */

	public void debugPrint(Logger logger) {
		logger.debug("LoopbackObj -");
		logger.debug("    enabled: " + getEnabled());
		logger.debug("    IF Num: " + getIfNum());
		logger.debug("    IF Dev Name: " + getIfDevName());
		logger.debug("    IPNodeType: " + getIpNodeType());
		logger.debug("    IfProperty: " + getIfProperty());
		logger.debug("    IP: " + getIp());
		logger.debug("    Netmask: " + getNetmask());
	}

	/**
	 * Copy contents of this loopback interface to the one passed in.
	 * Note: client takes responsibility to either discard or reuse old loopback
	 * interface state.
	 * 
	 * @param internalTo
	 *            loopback interface to copy into.
	 */

	public void copyContentTo(LoopbackObj internalTo) {

		internalTo.setEnabled(getEnabled());
		internalTo.setIfNum(getIfNum());
		internalTo.setIfDevName(getIfDevName());
		internalTo.setIp(getIp());
		internalTo.setNetmask(getNetmask());
		internalTo.setIpNodeType(getIpNodeType());
		internalTo.setIfProperty(getIfProperty());

		// The target gets a fresh list, so its old entries are dropped and later adds to one list
		// do not reach the other. The SecIPObj elements themselves are shared.
		internalTo.secIPList = new ArrayList<SecIPObj>();
		/*
		 * Iterate through secIPList
		 */

		for (SecIPObj secIP : secIPList) internalTo.addSecIP(secIP);

		internalTo.setIpNodeType(ipNodeType);
	}

	/**
	 * Clone an object.
	 * 
	 * @return a clone
	 */

	public Object clone() {

		LoopbackObj clone = new LoopbackObj();

		clone.setEnabled(getEnabled());
		clone.setIfNum(getIfNum());
		clone.setIfDevName(getIfDevName());
		clone.setIp(getIp());
		clone.setNetmask(getNetmask());
		clone.setIpNodeType(getIpNodeType());
		clone.setIfProperty(getIfProperty());

		clone.secIPList = new ArrayList<SecIPObj>();
		/*
		 * Iterate through secIPList
		 */

		for (SecIPObj secIP : secIPList) {

			// Each entry is cloned, so editing a secondary IP in the clone leaves this object's
			// entry unchanged.
			SecIPObj clonedSecIP = (SecIPObj) secIP.clone();
			clone.addSecIP(clonedSecIP);
		}

		clone.setIpNodeType(ipNodeType);
		return clone;
	}

	public static final int MIN_IF_NUM = 0;
	public static final int MAX_IF_NUM = 4094;

	private static String ifNumOutOfRange;

	/**
	 * Internalize the default literal resources.
	 */

	private static void resourceDefaults() {

		ifNumOutOfRange = "The if-num \"{0}\" is not in the range of ({1}, {2}).";
	}

	/**
	 * Resource initializations.
	 */

	private static void initLocalization() {

		try {

			String tmp;

			tmp = LocalizeUtils.getResStr(res, "msg.ifNumOutOfRange");

			// A lookup that returns null keeps the built-in English text.
			if (tmp != null)
				ifNumOutOfRange = tmp;

		} catch (Throwable te) {

			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	// Load the default strings, then the localized ones.

	static {

		// Order matters: the defaults are set before the bundle is read, so ifNumOutOfRange has a
		// value even if loading fails. Any Throwable is logged and not rethrown, so class
		// initialization still completes.
		try {

			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable T) {

			logger.error(T.getMessage(), T);
		}
	}
}
