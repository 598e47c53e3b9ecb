/*
 * Holds the terminal services agent flag, the idle timeout and the agent IP list. The list is
 * handed out live by its getter, filled one entry at a time by addAgentIP and emptied by
 * clearAgentIpList.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Terminal services (Citrix) agent settings (terminal-service): whether it is on, the session idle
 * timeout in seconds, and the agent IP addresses.
 */
public class TsCitrixAgentObj implements Cloneable {

	private boolean enabled;
	private int usrIpCacheTimeout;
	/**
	 * The getter returns this list itself, so a caller that changes it changes this object.
	 */
	private List<String> agentIpList = new ArrayList<String>();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getUsrIpCacheTimeout() {
		return usrIpCacheTimeout;
	}

	public void setUsrIpCacheTimeout(int timeout) {
		usrIpCacheTimeout = timeout;
	}

	public List<String> getAgentIpList() {
		return agentIpList;
	}

	public void addAgentIP(String ip) {
		agentIpList.add(ip);
	}

	public void clearAgentIpList() {
		agentIpList.clear();
	}

	public Object clone() {
		TsCitrixAgentObj obj = new TsCitrixAgentObj();
		obj.setEnabled(isEnabled());
		obj.setUsrIpCacheTimeout(getUsrIpCacheTimeout());
		// Copies the entries into the new object's own list, so later adds or clears on either
		// object leave the other alone.
		obj.agentIpList.addAll(agentIpList);
		return obj;
	}
}
