/*
 * Represents one audit record from a firewall device, as public fields on top of BaseData.
 * matchRule tests the record against a filter rule chosen by rule.type. getFirebox builds the
 * device display string that FireboxComparator orders by, and sortByFirebox applies that ordering
 * to a list.
 */
package com.oblato.wgreports.data.audit;

import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportFilterRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FireboxAuditData extends BaseData {
	
	//additional fields for audit messages
	public String user = null;
	public String fbName = null;//Firebox name
	public String fbIP = null;//Firebox ip
	public String fbSN = null;//Firebox Serial Number
	public String hostIP = null;//host's ip
	public String message = null;// message
	public int count = 1;// count of this record, in firebox match
	
	//for drill list
	public  String prev = null;
	public  String next = null;
	
	
	public String getUser(){
		return user;
	}
	
	public String getHost(){
		return hostIP;
	}
	
	public String getMessage(){
		return message;
	}
		
	public Integer getCount(){
		return count;
	}
	
	public String getPrev(){
		return prev;
	}

	public String getNext(){
		return next;
	}

	/**
	 * The search string is lowercased first and must be non-null. Type 0 matches a substring in
	 * the message, the user, or the host IP, where the host IP is compared without lowercasing.
	 * Type 1 needs an exact host IP match and type 3 an exact user match, both ignoring case.
	 * Every other type never matches.
	 */
	public boolean matchRule(ReportFilterRule rule, String searchStr){
		boolean rc = false;
		searchStr = searchStr.toLowerCase();
		switch(rule.type){
		case 0: // all 
			if ((message != null && message.toLowerCase().contains(searchStr)) ||
						(user != null && user.toLowerCase().contains(searchStr)) ||
							(hostIP != null && hostIP.contains(searchStr)) ){
					rc = true;
			}
			break;
		case 1://client ip Source
			if (hostIP != null && hostIP.equalsIgnoreCase(searchStr)){
				rc = true;
			}
			break;
		case 3://user name
			if (user != null && user.toLowerCase().equalsIgnoreCase(searchStr)){
				rc = true;
			}
			break;
		default:
				break;
		}
			
		return rc;
	}
	
	
	public String getFirebox(){
		String ip = " ";
		if (fbName == null || fbName.isEmpty()){
			ip += fbIP;
		}else if ((fbIP != null) && !fbIP.isEmpty() &&  (!fbName.equals(fbIP))){
			ip += fbName + " ("+ fbIP +")";
		}else{
			ip += fbName;
		}
		
		if ( fbSN != null && !fbSN.isEmpty() ){
			ip += " " + fbSN + " ";
		}
		return ip;
	}
	
	
	public static class FireboxComparator implements Comparator {
	    public int compare(Object arg0, Object arg1){
	        return ((FireboxAuditData)arg0).getFirebox().compareTo(((FireboxAuditData)arg1).getFirebox());
	    }
	}
	
	public static void sortByFirebox(ArrayList<FireboxAuditData> list) {
		// Collections.sort is stable, so the second sort by firebox string keeps records for the
		// same firebox in the natural order set by this first sort.
		Collections.sort(list);
		Collections.sort(list, new FireboxComparator());
	}

	
}
