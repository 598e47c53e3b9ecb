/*
 * Holds a list of blocked port numbers together with a logging flag, an auto-block-site flag and
 * the name of an alarm object. Ports are added one at a time and read back as an array snapshot;
 * clone copies the list into a new one.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class BlockedPortListObj implements Cloneable {
	private ArrayList<Integer> portList = new ArrayList<Integer>();
	private boolean log = true;
	private boolean blockedPortAutoBlockSiteEnabled = false;
	private String alarmObjName = "Blocked Ports";

	public void clearPortList() {
		// Replaces the list with a new empty one, so an array from getPortList keeps its values.
		this.portList = new ArrayList<Integer>();
	}

	public Integer[] getPortList() {
		Integer[] portList = null;
		synchronized(this.portList) {
			portList = (Integer[])this.portList.toArray(new Integer[0]);
		}
		return portList;
	}
	
	/**
	 *	
	 * @param port
	 * @return false if port is null, otherwise the result of adding it
	 */
	public boolean addPort(Integer port) {
		// No duplicate check is made, so the same port can appear twice; null is rejected with
		// false.
		if(port == null)
			return false;
		boolean ok = false;
		synchronized(this.portList) {
			ok = this.portList.add(port);
		}
		return ok;
	}

	public boolean isLog() {
		return log;
	}

	public void setLog(boolean log) {
		this.log = log;
	}

	public boolean isBlockedPortAutoBlockSiteEnabled() {
		return blockedPortAutoBlockSiteEnabled;
	}

	public void setBlockedPortAutoBlockSiteEnabled(boolean blockedPortAutoBlockSiteEnabled) {
		this.blockedPortAutoBlockSiteEnabled = blockedPortAutoBlockSiteEnabled;
	}	

	public String getAlarmObjName() {
		return alarmObjName;
	}

	public void setAlarmObjName(String alarmObjName) {
		this.alarmObjName = alarmObjName;
	}

	public Object clone() {
		BlockedPortListObj b = new BlockedPortListObj();
		// The copy gets its own list, so adding ports to either object leaves the other unchanged.
		b.portList = new ArrayList<Integer>();
		for(Iterator<Integer> iter = this.portList.iterator(); iter.hasNext();) {
			Integer i = iter.next();
			b.portList.add(i);
		}
		b.setLog(this.isLog());
		b.setBlockedPortAutoBlockSiteEnabled(this.isBlockedPortAutoBlockSiteEnabled());
		b.setAlarmObjName(this.getAlarmObjName());
		return b;
	}
}
