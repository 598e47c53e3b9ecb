/*
 * Parses a low-high address range into a stored value and records whether it was accepted as IPv4
 * or IPv6. For IPv4, each end is rewritten by IpHelper and the two ends are put in ascending
 * order; IPv6 ranges are stored as trimmed. Rejected input throws WFSAddrException built from a
 * localized template. The template gets an English default that is then overridden from the
 * resource bundle.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrRangeIpStr extends WFSAddr implements WFSAliasMemberItem {
	private String value;
	private boolean ipv4 = true;

	/**
	 * MessageFormat template whose {0} is the rejected range string.
	 */
	private static String invalidRangeIPMsg = "";

	static Logger logger = Logger.getLogger(WFSAddrRangeIpStr.class);
	static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";

	static ResourceBundle res = null;

	static {
		// The default is assigned before the bundle is read, so the template survives a bundle
		// failure, which is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		invalidRangeIPMsg = "Invalid Range IP string: {0}";
	}

	private static void initLocalization() {
		try {
			String str;

			str = LocalizeUtils.getResStr(res, "msg.invalidRangeIPMsg");
			if (str != null) {
				invalidRangeIPMsg = str;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public WFSAddrRangeIpStr(String range) throws WFSAddrException {
		// This check looks at the raw input; every later step uses the result of
		// IpHelper.trimSpaces.
		if (range == null || range.indexOf("-") == -1) {
			Object[] arg = { range };
			String msg = MessageFormat.format(invalidRangeIPMsg, arg);
			throw new WFSAddrException(msg);
		}

		String trimmed = IpHelper.trimSpaces(range);

		// IPv4
		if (IpHelper.isValidRange(trimmed)) {
			// The limit of 2 splits only at the first dash, giving the two ends.
			String[] tmp = trimmed.split("-", 2);

			// both ends must be valid hosts
			if (!IpHelper.isValidHost(tmp[0]) || !IpHelper.isValidHost(tmp[1])) {
				Object[] arg = { trimmed };
				String msg = MessageFormat.format(invalidRangeIPMsg, arg);
				throw new WFSAddrException(msg);
			}

			// get low-high order straight
			try {
				// The ints only serve to rewrite each end's text; the ordering below compares
				// toLong of the rewritten strings.
				int fromValue = IpHelper.toInt(tmp[0]);
				int toValue = IpHelper.toInt(tmp[1]);
				tmp[0] = IpHelper.toString(fromValue);
				tmp[1] = IpHelper.toString(toValue);

				String new_range;

				if (IpHelper.toLong(tmp[0]) > IpHelper.toLong(tmp[1])) {
					new_range = tmp[1] + "-" + tmp[0];
				} else {
					new_range = tmp[0] + "-" + tmp[1];
				}

				this.value = new_range;
				setIPv4(true);

			} catch (IpHelperException e) {
				// The helper's own message is passed through here, not the localized range
				// template.
				throw new WFSAddrException(e.getMessage());
			}

			return;
		}

		// IPv6
		if (IpHelper.isValidIPv6Range(trimmed)) {
			// IPv6 ranges are kept as trimmed, without any reordering.
			this.value = trimmed;
			setIPv4(false);
			return;
		}

		// checked IPv4 IPv6, neither one is valid.

		Object[] arg = { trimmed };
		// Reached only when the trimmed text passes neither the IPv4 nor the IPv6 range check.
		String msg = MessageFormat.format(invalidRangeIPMsg, arg);
		throw new WFSAddrException(msg);
	}

	public String toString() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean isIPv4() {
		return this.ipv4;
	}

	public void setIPv4(boolean vers) {
		this.ipv4 = vers;
	}

	/**
	 * The constructor runs again on the stored value, so an unparsable value set through setValue
	 * makes this return null.
	 */
	public Object clone() {

		WFSAddrRangeIpStr o = null;
		try {
			o = new WFSAddrRangeIpStr(this.getValue());
			o.setPredefined(this.isPredefined());
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Equality compares value strings only; the ipv4 and predefined flags are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof WFSAddrRangeIpStr))
			return false;

		WFSAddrRangeIpStr comp = (WFSAddrRangeIpStr) obj;

		return this.getValue().equals(comp.getValue());
	}

}
