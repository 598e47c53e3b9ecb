/*
 * Pairs an SSID name with a list of APEntry objects. Adds, removes and snapshots lock on the list
 * itself, and clone copies the name and a clone of each entry.
 */
package com.oblato.vpm.data.gwc;

import java.util.ArrayList;

public class PolicyDomainObj implements Cloneable {
	private String ssidName="";
	private ArrayList<APEntry> apList= new ArrayList<APEntry>();
	
	public String getSsidName() {
		return ssidName;
	}
	
	public void setSsidName(String ssidName) {
		this.ssidName = ssidName;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<APEntry> getApList() {
		return apList;
	}
	
	public void clearApList() {
		apList.clear();
	}
	
	public boolean addApEntry(APEntry apEntry) {
		if(apEntry==null) {
			return false;
		}
		
		boolean nSuccess = false;
		synchronized (apList) {
			 nSuccess = apList.add(apEntry);
		}		
		return nSuccess;
	}
	
	/**
	 * Removes the first entry equal to the argument under APEntry's equals, and returns false for
	 * null or for no match.
	 */
	public boolean delApEntry(APEntry apEntry) {
		if(apEntry==null) {
			return false;
		}
		
		boolean nSuccess = false;
		synchronized (apList) {
			 nSuccess = apList.remove(apEntry);
		}		
		return nSuccess;
	}
	
	public APEntry[] getAPEntries() {
		synchronized (apList) {
			APEntry[] retEntries = (APEntry[])apList.toArray(new APEntry[0]);
			return retEntries;
		}		
	}
	
	public Object clone(){
		PolicyDomainObj policyDomainObj = new PolicyDomainObj();
		
		policyDomainObj.setSsidName(this.getSsidName());
		
		for(APEntry entry: this.apList) {
			policyDomainObj.addApEntry((APEntry)entry.clone());
		}
		
		return policyDomainObj;
	}
}
