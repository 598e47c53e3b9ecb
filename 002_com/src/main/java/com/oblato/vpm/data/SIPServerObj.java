/*
 * Holds a SIP domain name and a list of SIP server addresses, with a static validator that checks
 * both and returns a localized error message. The message text gets an English default in a static
 * initializer. It is then replaced from a resource bundle when a localized string is found.
 * Servers are added one by one with duplicates refused, or replaced as a whole through
 * setSIPServerList; clone gives the copy its own list.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SIPServerObj implements Cloneable {
	static Logger logger = Logger.getLogger(SIPServerObj.class);

	private String sipDomainName = "";
	private ArrayList<String> sipServerList=new ArrayList<String>();
	
	// for I18N resource handling
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res=null;
	
	// begin resource
	private static String invalidIPAddressMsg = "";
	
	static {
		try {
			// Defaults are set before the bundle is loaded, so the message keeps its English text
			// if loading throws and the catch below skips initLocalization.
			SIPServerObj.resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile); // if it fails to load, continue with the default
			SIPServerObj.initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}

	private static void resourceDefaults() {
		invalidIPAddressMsg = "The IP address, {0} for SIP server is not valid.";
	}

	private static void initLocalization() {
		
		String strTemp;
		try
		{
			strTemp = LocalizeUtils.getResStr(res, "SIPServerObj.msg.invalidIPAddressMsg");
			if (strTemp != null)
				invalidIPAddressMsg = strTemp;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	// end resource
	
	// public helper method
	public static String validateSIPServerObj(SIPServerObj sipServerObj) {
		String strError = null;
		// A null object counts as valid: the method returns null, the same result as for a valid
		// object.
		if (sipServerObj == null) return strError;
		
		// An empty domain name is not checked; a non-empty one returns IpHelper's error text at
		// once, before any server is looked at.
		if (sipServerObj.getSipDomainName().length()>0) {
			strError = IpHelper.isValidDomainName(sipServerObj.getSipDomainName());
			if (strError != null) {
				return strError;
			}
		}
		
		// each server must be a valid IPv4 or IPv6 address
		ArrayList<String> list=sipServerObj.getSIPServerList();
		Object[] messageArguments = new Object[1];
		MessageFormat formatter = new MessageFormat("");
		for(String ip: list) {
			// Only the first address that neither the IPv4 nor the IPv6 check accepts is reported;
			// an empty list returns null.
			if (!IpHelper.isValidIp(ip) && !IpHelper.isValidIPv6(ip)) {
				formatter.applyPattern(invalidIPAddressMsg);
				messageArguments[0] = ip;
				strError=formatter.format(messageArguments);
				break;
			}
		}

		return strError;
	}

	public SIPServerObj() {
		
	}

	public String getSipDomainName() {
		return sipDomainName;
	}

	public void setSipDomainName(String sipDomainName) {
		this.sipDomainName = (((sipDomainName==null)?"":sipDomainName));
	}
	
	public void clearSIPServers() {
		sipServerList=new ArrayList<String>();
	}
	
	public ArrayList<String> getSIPServerList() {
		return sipServerList;
	}
 
	public void setSIPServerList(ArrayList<String> list) {
		// Without this return, passing the object's own list would clear it before its entries are
		// copied back, leaving it empty.
		if (list == this.sipServerList) return;
		this.sipServerList.clear();
		if (list!=null) {
			for(String server: list) {
				this.sipServerList.add(server);
			}
		}
	}

	
	public String[] getSIPServers() {
        synchronized(this.sipServerList)
        {
            String[] ips = sipServerList.toArray(new String[0]);
            return ips;
        }
	}
	
	public boolean addSIPServer(String sipServer) {
		if (sipServer == null) { return false; }
		
		synchronized(this.sipServerList)
        {
            // Returns false both for null and for an address already in the list.
            if (this.sipServerList.contains(sipServer)) 
            	return false;
            else 
            	return this.sipServerList.add(sipServer);
        } 
	}
	
	public Object clone() {
		SIPServerObj aSIPServerObj = new SIPServerObj();
		aSIPServerObj.setSipDomainName(this.getSipDomainName());
		aSIPServerObj.sipServerList=new ArrayList<String>();
		for(String server: this.sipServerList) {
			aSIPServerObj.sipServerList.add(server);
		}
		
		return aSIPServerObj;
	}
	
	public boolean equals(SIPServerObj aSIPServerObj)
	{
		if (aSIPServerObj==null) {
			return false;
		}
		
		if (!this.sipDomainName.equals(aSIPServerObj.getSipDomainName())) {
		    return false;
		}
		
		ArrayList<String> list = this.sipServerList;
        if (list.size() != aSIPServerObj.getSIPServerList().size()) {
            return false;
        }
		
        for (String string : aSIPServerObj.getSIPServerList()) {
            if (!list.contains(string)) {
                return false;
            }
        }

		return true;
	}
	
	 
}
