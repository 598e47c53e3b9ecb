/*
 * Describes server load balancing: one external address or interface forwarded to a weighted list
 * of backend servers, with an algorithm code, a sticky time, a name and a source IP. toString and
 * toStringHTML build display text from these fields and cache it, and the cache is cleared only by
 * resetDisplays. A caller that changes any field or the server list must call resetDisplays before
 * displaying the object again. The static initializer sets English defaults for all display
 * strings and then overrides each one from the shared resource bundle.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrServerLoadSharingObj extends WFSAddr {
	private static Logger logger = Logger.getLogger(WFSAddrServerLoadSharingObj.class);

	/**
	 * Localized texts: an error template, an HTML heading template whose {0} is the algorithm
	 * name, and the three algorithm names.
	 */
	private static String InvalidExtAddMsg = "", htmlServerLoadBalMsg = "", leastConnectionMsg = "", randomMsg = "",
			roundRobinMsg = "";
	static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";

	static ResourceBundle res = null;

	static {
		// Defaults are assigned first, so a failure while loading the bundle leaves the English
		// strings in place.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		InvalidExtAddMsg = "Invalid external address: {0}";
		htmlServerLoadBalMsg = "<b>Server load balancing:</b>  {0}";
		leastConnectionMsg = "least connection";
		randomMsg = "random";
		roundRobinMsg = "round-robin";
	}

	private static void initLocalization() {
		String str;
		try {

			// All lookups share one try block, so an exception from any lookup skips the keys
			// after it and those keep their defaults.
			str = LocalizeUtils.getResStr(res, "WFSAddrServerLoadSharingObj.msg.InvalidExtAddMsg");
			if (str != null)
				InvalidExtAddMsg = str;

			str = LocalizeUtils.getResStr(res, "WFSAddrServerLoadSharingObj.msg.htmlServerLoadBalMsg");
			if (str != null)
				htmlServerLoadBalMsg = str;

			str = LocalizeUtils.getResStr(res, "WFSAddrServerLoadSharingObj.msg.leastConnectionMsg");
			if (str != null)
				leastConnectionMsg = str;

			str = LocalizeUtils.getResStr(res, "WFSAddrServerLoadSharingObj.msg.randomMsg");
			if (str != null)
				randomMsg = str;

			str = LocalizeUtils.getResStr(res, "WFSAddrServerLoadSharingObj.msg.roundRobinMsg");
			if (str != null)
				roundRobinMsg = str;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * One backend server with its IP, weight and port; a port of 0 or less is left out of the
	 * display.
	 */
	public static class ServerEntry implements Cloneable {
		private String ip = "";
		private int weight = 1;
		private int port = 0;

		public ServerEntry() {
		}

		public ServerEntry(String ip, int weight) {
			this.ip = ip;
			this.weight = weight;
		}

		public String getIP() {
			return this.ip;
		}

		public void setIP(String ip) {
			this.ip = ip;
		}

		public int getWeight() {
			return this.weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public boolean equals(Object obj) {

			// Two entries are equal when both IPs are non-null and match, ignoring weight and
			// port; otherwise identity equality from Object applies.
			if (this.getIP() != null && ((ServerEntry) obj).getIP() != null) {
				return this.getIP().equals(((ServerEntry) obj).getIP());
			} else {
				return super.equals(obj);
			}

		}

		/**
		 * Copies every field into an existing entry, whereas clone creates a new one.
		 */
		public void copyContentTo(ServerEntry serverEntry) {
			serverEntry.setIP(this.getIP());
			serverEntry.setWeight(this.getWeight());
			serverEntry.setPort(this.getPort());
		}

		public Object clone() {
			ServerEntry serverEntry = new ServerEntry();
			serverEntry.setIP(this.getIP());
			serverEntry.setWeight(this.getWeight());
			serverEntry.setPort(this.getPort());
			return serverEntry;
		}

	}

	private String extAddr = "";
	private String extIntf = "Any-External";
	/**
	 * Code 2 falls into the round-robin branch of getAlgorithmStr.
	 */
	private int algorithm = 2;
	private int stickyTime = 28800;
	private ArrayList<ServerEntry> servers = new ArrayList<ServerEntry>();
	private String name = "";
	private boolean showName = true;

	/**
	 * Cached display strings, where null means rebuild on the next call; setters do not clear
	 * them.
	 */
	private String displayStr = null;
	private String displayStrHTML = null;
	private String srcIP = "";

	public WFSAddrServerLoadSharingObj(String extAddr) throws WFSAddrException {
		// A null or blank address is rejected, and any other address is stored trimmed.
		if (extAddr == null || extAddr.trim().equals("")) {
			Object[] arg = { extAddr };
			String msg = MessageFormat.format(InvalidExtAddMsg, arg);
			throw new WFSAddrException(msg);
		} else {
			this.extAddr = extAddr.trim();
		}
	}

	public String toString() {
		// Returns the cached text even if fields have changed since it was built.
		if (displayStr != null) {
			return displayStr;
		}

		StringBuffer displayStrBuf = new StringBuffer();

		String extAddr = this.extAddr;
		// When isExtIntfUsed is true, the interface name replaces the address on the left side of
		// the arrow.
		if (isExtIntfUsed()) {
			extAddr = this.extIntf;
		}

		displayStrBuf.append(extAddr + " --> ");

		if (servers != null) {
			boolean first = true;

			for (ServerEntry serverEntry : servers) {
				if (first) {
					first = false;
				} else {
					displayStrBuf.append(", ");
				}

				if (serverEntry.getPort() > 0) {
					displayStrBuf.append(serverEntry.getIP() + " : " + serverEntry.getPort());
				} else {
					displayStrBuf.append(serverEntry.getIP());
				}

				displayStrBuf.append(" [" + serverEntry.getWeight() + "]");
			}
		}

		displayStr = displayStrBuf.toString();

		return displayStr;
	}

	public String toStringHTML() {
		if (displayStrHTML != null) {
			return displayStrHTML;
		}

		StringBuffer displayStrHTMLBuf = new StringBuffer();

		displayStrHTMLBuf.append("<html>");

		// When a name is set and showName is true, the heading becomes "name (heading)".
		if (name.isEmpty() == false && showName) {
			displayStrHTMLBuf.append(name + " (");
		}

		Object[] arg = { this.getAlgorithmStr() };
		displayStrHTMLBuf.append(MessageFormat.format(htmlServerLoadBalMsg, arg));

		if (name.isEmpty() == false && showName) {
			displayStrHTMLBuf.append(")");
		}

		String extAddr = this.extAddr;
		if (isExtIntfUsed()) {
			extAddr = this.extIntf;
		}

		if (servers != null) {
			for (ServerEntry serverEntry : servers) {
				// Each server gets its own indented line, and each line repeats the external side.
				displayStrHTMLBuf.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + extAddr + " --> ");

				if (serverEntry.getPort() > 0) {
					displayStrHTMLBuf.append(serverEntry.getIP() + " : " + serverEntry.getPort());
				} else {
					displayStrHTMLBuf.append(serverEntry.getIP());
				}

				displayStrHTMLBuf.append(" [" + serverEntry.getWeight() + "]");
			}
		}

		displayStrHTMLBuf.append("</html>");

		displayStrHTML = displayStrHTMLBuf.toString();

		return displayStrHTML;
	}

	public String getAlgorithmStr() {
		String str = "";
		
		// Codes 5 and 6 map to least connection and codes 3 and 4 to random; every other value,
		// including 2, shows as round-robin.
		if (algorithm == 5 || algorithm == 6) {
			str = leastConnectionMsg;
		} 
		
		else if (algorithm == 3 || algorithm == 4) {
			str = randomMsg;
		}
		
		else {
			// 2 or illegal
			str = roundRobinMsg;
		}
		
		return str;
	}

	/**
	 * Must be called after any setter or change to the server list, or the cached strings stay
	 * stale.
	 */
	public void resetDisplays() {
		displayStr = null;
		displayStrHTML = null;
	}

	public boolean isExtIntfUsed() {
		if (extAddr == null || extAddr.equals("Firebox") || extAddr.startsWith("0.0.0.0")) {
			return true;
		} else {
			return false;
		}
	}

	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	public String getExtIntf() {
		return extIntf;
	}

	public void setExtIntf(String extIntf) {
		this.extIntf = extIntf;
	}

	public int getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(int algorithm) {
		this.algorithm = algorithm;
	}

	public int getStickyTime() {
		return stickyTime;
	}

	public void setStickyTime(int stickyTime) {
		this.stickyTime = stickyTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public String getSrcIP() {
		return srcIP;
	}

	public void setSrcIP(String srcIP) {
		this.srcIP = srcIP;
	}

	/**
	 * Returns the live list, so changes to it alter this object and need resetDisplays.
	 */
	public ArrayList<ServerEntry> getServers() {
		return servers;
	}

	/**
	 * Stores the given list reference as is.
	 */
	public void setSlsEntries(ArrayList<ServerEntry> servers) {
		this.servers = servers;
	}

	/**
	 * Each server entry is cloned and the cached display strings are copied, so the copy shows the
	 * same text until it is reset. The result is null if the constructor rejects the address.
	 */
	public Object clone() {
		WFSAddrServerLoadSharingObj o = null;

		try {
			o = new WFSAddrServerLoadSharingObj(this.getExtAddr());
			o.setExtIntf(this.getExtIntf());
			o.setAlgorithm(this.getAlgorithm());
			o.setStickyTime(this.getStickyTime());
			o.setName(this.getName());
			o.setSrcIP(this.getSrcIP());

			if (servers != null) {
				for (ServerEntry serverEntry : servers) {
					o.getServers().add((ServerEntry) (serverEntry.clone()));
				}
			}

			o.displayStr = this.displayStr;
			o.displayStrHTML = this.displayStrHTML;

		} catch (Exception e) {
		}

		return o;
	}

	/**
	 * Equality compares extAddr, extIntf and srcIP only; the servers, algorithm, sticky time and
	 * name are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof WFSAddrServerLoadSharingObj)) {
			return false;
		}

		WFSAddrServerLoadSharingObj comp = (WFSAddrServerLoadSharingObj) obj;

		return (this.getExtAddr().equals(comp.getExtAddr()) && this.getExtIntf().equals(comp.getExtIntf())
				&& this.getSrcIP().equals(comp.getSrcIP()));
	}
}
