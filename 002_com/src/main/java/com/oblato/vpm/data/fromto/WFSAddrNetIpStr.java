/*
 * Parses a network string of the form address/prefix into a stored value and records whether it
 * was accepted as IPv4 or IPv6. The constructor throws WFSAddrException, built from a localized
 * template, for any input it rejects. The static initializer first sets an English default for
 * that template and then overrides it from the shared resource bundle. clone builds its copy by
 * parsing the stored value again, and equals compares the stored strings.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrNetIpStr extends WFSAddr implements WFSAliasMemberItem {
	/**
	 * Holds address/prefix text: for IPv4 the address is rewritten by IpHelper with the original
	 * prefix text kept, and for IPv6 it is the input as given.
	 */
	protected String value;
	/**
	 * Defaults to true, so an object made with the no-arg constructor reports IPv4 until setIPv4
	 * is called.
	 */
	private boolean ipv4 = true;

	/**
	 * MessageFormat template whose {0} is the rejected input string.
	 */
	private static String invalidNetworkIPMsg = "";
	static Logger logger = Logger.getLogger(WFSAddrNetIpStr.class);
	static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";

	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so the template is usable even if loading
		// throws; catching Throwable keeps a missing bundle from failing class initialization.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		invalidNetworkIPMsg = "Invalid Network IP string: {0}";
	}

	private static void initLocalization() {
		try {
			String str;

			str = LocalizeUtils.getResStr(res, "WFSAddrNetIpStr.msg.invalidNetworkIPMsg");
			if (str != null) {
				invalidNetworkIPMsg = str;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public WFSAddrNetIpStr() {
	}

	public WFSAddrNetIpStr(String net) throws WFSAddrException {
		// Checking for a slash first guarantees that the split below yields two tokens.
		if (net == null || net.indexOf("/") == -1) {
			Object[] arg = { net };
			String msg = MessageFormat.format(invalidNetworkIPMsg, arg);
			throw new WFSAddrException(msg);
		}

		String[] tokens = net.split("/", 2);

		// The body runs once; break leaves it after the IPv6 or the IPv4 branch succeeds, and
		// every failure throws.
		while (true) {
			if (!IpHelper.isValidIp(tokens[0]) && !IpHelper.isValidIPv6NetCDIR(net)) {
				Object[] arg = { net };
				String msg = MessageFormat.format(invalidNetworkIPMsg, arg);
				throw new WFSAddrException(msg);
			}

			// IPv6
			if (IpHelper.isValidIPv6NetCDIR(net)) {
				// IPv6 input is stored verbatim, with no rewriting.
				this.value = net;
				setIPv4(false);
				break;
			}

			// IPv4
			String mask;
			try {
				// The address goes through toInt and back through toString, so the stored text is
				// the form IpHelper renders.
				int n = IpHelper.toInt(tokens[0]);
				tokens[0] = IpHelper.toString(n);
				// The mask is computed only to validate the prefix and is not stored; a
				// non-numeric prefix throws and is reported by the catch below.
				n = IpHelper.slashToNetmask(Integer.parseInt(tokens[1]));
				mask = IpHelper.toString(n);
			} catch (Exception e) {
				// address or prefix length could not be parsed
				Object[] arg = { net };
				String msg = MessageFormat.format(invalidNetworkIPMsg, arg);
				throw new WFSAddrException(msg);
			}

			if (mask == null || !IpHelper.isValidIp(mask)) {
				Object[] arg = { net };
				String msg = MessageFormat.format(invalidNetworkIPMsg, arg);
				throw new WFSAddrException(msg);
			}

			this.value = tokens[0] + "/" + tokens[1];
			setIPv4(true);
			break;
		}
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
	 * Because the copy is parsed again, a value set through setValue that the constructor rejects
	 * makes clone return null; ipv4 is recomputed rather than copied.
	 */
	public Object clone() {
		WFSAddrNetIpStr o = null;
		try {
			o = new WFSAddrNetIpStr(this.getValue());
			o.setPredefined(this.isPredefined());
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Equality uses the exact value string only; the ipv4 and predefined flags are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof WFSAddrNetIpStr))
			return false;

		WFSAddrNetIpStr comp = (WFSAddrNetIpStr) obj;

		return this.getValue().equals(comp.getValue());
	}
}
