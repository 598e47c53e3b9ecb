/*
 * Holds a list of multicast route tunnel entries, plus static helpers that check an entry, pick a
 * free ID and build or recognise GRE tunnel names. A class initializer loads localized message
 * texts into a shared table. When the bundle lacks a key, it uses built-in English text instead,
 * and validateEntry formats its error messages from that table. A caller usually takes an ID from
 * getNewEntryID, fills an EntryObj, checks it with validateEntry against the current list and then
 * adds it. Entries are held by reference, so the container, its clone and callers of getEntries
 * all see the same EntryObj objects.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/** This class contains all of the information for the tunnels. */
public class GRETunnelObj implements Cloneable {
	private static Logger logger = Logger.getLogger(GRETunnelObj.class);
	/**
	 * Maps each short message key, such as dupIP, to its display text; initLocalization fills it
	 * once when the class loads, and the rest of the class only reads it.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

	/** Contains the all the tunnels(EntryObj objects). */

	private final ArrayList<EntryObj> entryList = new ArrayList<EntryObj>();

	static {
		// A failure while loading the bundle is logged rather than stopping the class from
		// loading, so any labels stored before the failure stay in the table.
		try {
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void initLocalization() {
		ResourceBundle res = WgResourceBundleLoader
				.getBundle("com.oblato.vpm.data.Resource");

		// Each row is {table key, resource key, fallback text}; validateEntry fills the {0} and
		// {1} placeholders through MessageFormat.
		String[][] labels = {

				{ "emptyObj", "GRETunnelObj.msg.emptyObj",
						"Multicast route tunnel is undefined." },
				{ "invalidID", "GRETunnelObj.msg.invalidID",
						"The multicast route tunnel ID, {0} is invalid." },
				{
						"duplicateID",
						"GRETunnelObj.msg.duplicateID",
						"The multicast route tunnel ID, {0} is already used by another one." },
				{ "noTunnelName", "GRETunnelObj.msg.noTunnelName",
						"The VPN tunnel is undefined." },
				{
						"dupTunnelName",
						"GRETunnelObj.msg.dupTunnelName",
						"The VPN tunnel name, {0} is already used by another one." },
				{ "entry", "GRETunnelObj.msg.entry", "local" },
				{ "exit", "GRETunnelObj.msg.exit", "remote" },
				{ "source", "GRETunnelObj.msg.source", "source" },
				{ "destination", "GRETunnelObj.msg.destination", "destination" },
				{
						"dupIP",
						"GRETunnelObj.msg.dupIP",
						"The multicast route tunnel {0} IP, {1} is already used by another one." } };

		for (int i = 0; i < labels.length; i++) {
			String str = LocalizeUtils.getResStr(res, labels[i][1]);
			// A missing resource string falls back to the row's built-in text, so each key gets
			// some text once the loop finishes.
			if (str != null) {
				labelTable.put(labels[i][0], str);
			} else {
				labelTable.put(labels[i][0], labels[i][2]);
			}
		}
	}

	/** Assign a new ID for an entry */
	public static int getNewEntryID(ArrayList<EntryObj> list) {
		// Tries candidate IDs from 1 up to 1024 in order and returns the lowest one not in use;
		// for example, with IDs 1, 2 and 4 in the list it returns 3. If all 1024 are taken it
		// returns -1, which callers must check for.
		for (int id = 1; id < 1025; id++) {
			boolean inuse = false;
			for (EntryObj obj : list) {
				if (obj.id.intValue() == id) {
					inuse = true;
					break;
				}
			}
			if (!inuse) {
				return id;
			}
		}
		return -1;
	}

	/**
	 * Convenience routine: checks if an EntryObj object is complete and valid
	 * 
	 * @param newObj
	 *            the new object to be added or modified
	 * @param currentList
	 *            the current list of entries.
	 * @return null if okay, otherwise an error message.
	 */
	public static String validateEntry(EntryObj newObj,
			ArrayList<EntryObj> currentList) {
		// The checks run in a fixed order and the first failure's message is returned, so each
		// call reports at most one problem.
		if (newObj == null) {
			return labelTable.get("emptyObj");
		}
		// A null ID is reported with the text null in place of {0}.
		if (newObj.getDeviceID() == null) {
			return MessageFormat.format(labelTable.get("invalidID"),
					String.valueOf(newObj.getDeviceID()));
		}
		int id = newObj.getDeviceID();
		// IDs from 0 to 1024 inclusive pass this range check; for example, -1 or 1025 produce the
		// invalidID message.
		if ((id < 0) || (id > 1024)) {
			return MessageFormat.format(labelTable.get("invalidID"),
					String.valueOf(id));
		}

		String name = newObj.getTunnelName();
		if ((name == null) || name.isEmpty()) {
			return labelTable.get("noTunnelName");
		}

		// verify the IP addresses.
		String invalidIPStr = IpHelper.isUsableHostIP(newObj.getEntryIP());
		if (invalidIPStr != null) {
			return invalidIPStr;
		}
		invalidIPStr = IpHelper.isUsableHostIP(newObj.getExitIP());
		if (invalidIPStr != null) {
			return invalidIPStr;
		}
		invalidIPStr = IpHelper.isUsableHostIP(newObj.getSrcIP());
		if (invalidIPStr != null) {
			return invalidIPStr;
		}
		invalidIPStr = IpHelper.isUsableHostIP(newObj.getDstIP());
		if (invalidIPStr != null) {
			return invalidIPStr;
		}

		if (currentList == null) {
			// we don't require further validation
			return null;
		}

		for (EntryObj obj : currentList) {
			// Skipping the entry by identity lets an object already in the list be checked again
			// during an edit without clashing with itself; a separate copy with the same ID is
			// still reported as a duplicate.
			if (obj == newObj) {
				continue;
			}
			// For each existing entry the fields are compared in the order ID, name, local,
			// remote, source, destination, and the first match picks the message; for example, a
			// clashing local IP yields dupIP with {0} set to the localized local label and {1} set
			// to the new entry's local IP.
			if (obj.getDeviceID().intValue() == id) {
				return MessageFormat.format(labelTable.get("duplicateID"),
						String.valueOf(id));
			} else if (obj.getTunnelName().equals(newObj.getTunnelName())) {
				return MessageFormat.format(labelTable.get("dupTunnelName"),
						newObj.getTunnelName());
			} else if (obj.getEntryIP().equals(newObj.getEntryIP())) {
				return MessageFormat.format(labelTable.get("dupIP"),
						labelTable.get("entry"), newObj.getEntryIP());
			} else if (obj.getExitIP().equals(newObj.getExitIP())) {
				return MessageFormat.format(labelTable.get("dupIP"),
						labelTable.get("exit"), newObj.getExitIP());
			} else if (obj.getSrcIP().equals(newObj.getSrcIP())) {
				return MessageFormat.format(labelTable.get("dupIP"),
						labelTable.get("source"), newObj.getSrcIP());
			} else if (obj.getDstIP().equals(newObj.getDstIP())) {
				return MessageFormat.format(labelTable.get("dupIP"),
						labelTable.get("destination"), newObj.getDstIP());
			}
		}
		return null;
	}

	public static boolean isGRETunnelName(String str) {
		if (str == null) {
			return false;
		}

		// Accepts names built by getGRETunnelName, for example gre.tunnel.12.tlc or
		// gre.tunnel.12.trm.
		return str.matches("gre.tunnel.[0-9]+(.tlc|.trm)");
	}

	/**
	 * Return GRE Tunnel Name
	 * 
	 * @param id
	 *            the tunnel ID.
	 * @param isLocal
	 *            whether to return the local gre tunnel name
	 * @return the GRE tunnel name.
	 */
	public static String getGRETunnelName(Integer id, boolean isLocal) {
		if (id == null) {
			return null;
		}

		// The local form ends in .tlc and the remote form in .trm; for example, ID 3 with isLocal
		// true gives gre.tunnel.3.tlc.
		if (isLocal) {
			return "gre.tunnel." + id.toString() + ".tlc";
		} else {
			return "gre.tunnel." + id.toString() + ".trm";
		}
	}

	public boolean isEmpty() {
		return entryList.isEmpty();
	}

	public void clearEntries() {
		entryList.clear();
	}

	/** Get the current list of EntryObj object */
	public ArrayList<EntryObj> getEntries() {
		// Returns the live list, so changes made through it change this container directly.
		return entryList;
	}

	/** Set the entries. The entry objects themselves are not copied */
	public void setEntries(ArrayList<EntryObj> list) {
		// Copies the references into this object's own list rather than adopting the argument, so
		// later changes to the caller's list do not reach this one; a null list leaves the
		// container empty.
		entryList.clear();
		if (list == null) {
			return;
		}

		for (EntryObj obj : list) {
			entryList.add(obj);
		}
	}

	public void addEntry(EntryObj obj) {
		if (obj != null) {
			entryList.add(obj);
		}
	}

	public void removeEntry(EntryObj obj) {
		if (obj != null) {
			// ArrayList.remove uses EntryObj.equals, which compares device IDs, so this removes
			// the first entry with the same ID even when it is a different object.
			entryList.remove(obj);
		}
	}

	public EntryObj getEntryByTunnel(String name) {
		if ((name == null) || name.isEmpty()) {
			return null;
		}

		for (EntryObj obj : entryList) {
			// Returns the first entry whose name matches exactly, including case.
			if (obj.getTunnelName().equals(name)) {
				return obj;
			}
		}

		return null;
	}

	@Override
	public Object clone() {
		// The clone gets its own list but shares the EntryObj instances, so editing an entry
		// through the copy also changes it in the original.
		GRETunnelObj copy = new GRETunnelObj();
		copy.setEntries(entryList);
		return copy;
	}

	/*
	 * this is each Multicast Route Tunnel object
	 */
	public static class EntryObj implements Cloneable {
		// This refers to the "mroute.tunnel.ID" short form: ID
		private Integer id = null;
		/**
		 * The name and IP strings stay null until their setters run; each setter stores an empty
		 * string in place of null.
		 */
		private String tunnelName;
		private String entryIP;
		private String exitIP;
		private String srcIP;
		private String dstIP;
		/**
		 * Starts at 0; validateEntry does not check it.
		 */
		private int ttl = 0;

		public EntryObj() {
		}

		/**
		 * Set the multicast route tunnel-id. short form: id
		 */
		public void setDeviceID(Integer id) {
			this.id = id;
		}

		public Integer getDeviceID() {
			return id;
		}

		public void setTunnelName(String name) {
			this.tunnelName = (name == null) ? "" : name;
		}

		public String getTunnelName() {
			return tunnelName;
		}

		public void setEntryIP(String entryIP) {
			this.entryIP = (entryIP == null) ? "" : entryIP;
		}

		public String getEntryIP() {
			return entryIP;
		}

		public void setExitIP(String exitIP) {
			this.exitIP = (exitIP == null) ? "" : exitIP;
		}

		public String getExitIP() {
			return exitIP;
		}

		public void setSrcIP(String srcIP) {
			this.srcIP = (srcIP == null) ? "" : srcIP;
		}

		public String getSrcIP() {
			return srcIP;
		}

		public void setDstIP(String dstIP) {
			this.dstIP = (dstIP == null) ? "" : dstIP;
		}

		public String getDstIP() {
			return dstIP;
		}

		public void setTTL(int ttl) {
			this.ttl = ttl;
		}

		public int getTTL() {
			return ttl;
		}

		public void copyContentTo(EntryObj copy) {
			// Overwrites every field of the target; because the target's setters turn null into an
			// empty string, a string never set here reaches the copy as an empty string, not null.
			copy.setDeviceID(getDeviceID());
			copy.setTunnelName(getTunnelName());
			copy.setEntryIP(getEntryIP());
			copy.setExitIP(getExitIP());
			copy.setSrcIP(getSrcIP());
			copy.setDstIP(getDstIP());
			copy.setTTL(getTTL());
		}

		@Override
		public Object clone() {
			// Builds a separate EntryObj with the same values; as with copyContentTo, any string
			// never set comes out as an empty string.
			EntryObj copy = new EntryObj();
			copy.setDeviceID(getDeviceID());
			copy.setTunnelName(getTunnelName());
			copy.setEntryIP(getEntryIP());
			copy.setExitIP(getExitIP());
			copy.setSrcIP(getSrcIP());
			copy.setDstIP(getDstIP());
			copy.setTTL(getTTL());
			return copy;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}

			// Two entries are equal only when they share a non-null device ID, so an entry with a
			// null ID equals nothing but itself.
			if ((this.id == null) || (obj == null)) {
				return false;
			}
			return this.id.equals(((EntryObj) obj).getDeviceID());
		}
	}

}
