/*
 * Holds a domain name and a list of DNS server addresses, and offers a static check that returns a
 * localized error message, or null when the settings pass. The message template starts as an
 * English default and is replaced from the resource bundle when the class loads, if a localized
 * string is found. addDNSServer keeps null and duplicate entries out of the server list, while
 * setDNSServerList copies whatever it is given.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DNSParamObj implements Cloneable {
	
	static Logger logger = Logger.getLogger(DNSParamObj.class);
	    
	////////////////////////////////////////////////////////////////////
	// The following is for localization
	////////////////////////////////////////////////////////////////////
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res = null; // Resources bundle
	
	//--- Invalid IP 
	private static String invalidIPAddressMsg = "";
	
	static {
		try {
			// The default is set first so the message still has a value if loading the bundle or
			// looking up the string throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e){
			logger.error(e.getMessage(), e);
		}
	}
	private static void resourceDefaults() {
		invalidIPAddressMsg = "The IP address, {0} for DNS server is not valid.";
	}
	private static void initLocalization() {
		try {
			String res_str = LocalizeUtils.getResStr(res, "DNSParamObj.msg.invalidIPAddressMsg");
			if(res_str != null)
				invalidIPAddressMsg = res_str;
		}
		catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	////////////////////////////////////////////////////////////
	// Global Methods
	////////////////////////////////////////////////////////////
	public static String validateDNSObj(DNSParamObj obj){
		// Returns null both for a null object and for settings that pass; a non-null result is the
		// first problem found.
		String msgIsInvalid = null;
		
		if(obj==null) {
			return msgIsInvalid;
		}
		
		// 1. Validate Domain Name
		if(obj.getDomainName().length()>0) {
			// An empty domain name is allowed and skips this check.
			msgIsInvalid = IpHelper.isValidDomainName(obj.getDomainName());
			if(msgIsInvalid != null) {
				return msgIsInvalid;
			}
		}
		
		// 2. Validate DNS server
		ArrayList<String> list = obj.getDNSServerList();
		for(String server : list){
			Object[] args = {server};
			// Each server must be a valid IPv4 or IPv6 address; for example, server "abc" yields
			// "The IP address, abc for DNS server is not valid." with the default template.
			if(!IpHelper.isValidIp(server) && !IpHelper.isValidIPv6(server))
			{
				return MessageFormat.format(invalidIPAddressMsg, args);
			}
		}
		
		
		return msgIsInvalid;
	}
	
	////////////////////////////////////////////////////////////
	// Member Fields
	////////////////////////////////////////////////////////////
	private String domainName = "";
	private ArrayList<String> dnsServerList = new ArrayList<String>();
	
	////////////////////////////////////////////////////////////
	// Member Methods
	////////////////////////////////////////////////////////////
	public String getDomainName() {
		return this.domainName;
	}
	
	public void setDomainName(String domainName) {
		// Null becomes an empty string, which keeps getDomainName non-null for validateDNSObj and
		// equals.
		if (domainName==null){
			this.domainName = "";
		}else{
			this.domainName = domainName;
		}
	}
	
	public void clearDNSServers(){
		// Assigns a new list rather than clearing, so a list obtained earlier from
		// getDNSServerList keeps its entries.
		dnsServerList = new ArrayList<String>();
	}
	
	public ArrayList<String> getDNSServerList() {
		// Returns the live list, so callers can change it directly.
		return dnsServerList;
	}
	
	public void setDNSServerList(ArrayList<String> dnsServerList) {
		// The argument is copied before clearing so that passing this object's own list, as
		// returned by getDNSServerList, does not empty it first.
		ArrayList<String> src = (dnsServerList!=null) ? new ArrayList<String>(dnsServerList) : null;
		this.dnsServerList.clear();
		if(src!=null) {
			for( String s : src ) {
				this.dnsServerList.add(s);
			}
		}
	}
	
	public String[] getDNSServers(){
		String[] tmp;
		synchronized(dnsServerList){
			tmp = (String[])dnsServerList.toArray(new String[0]);
		}
		return tmp;
	}
	
	public boolean addDNSServer(String dnsServer){
		if( dnsServer == null ){
			return false;
		}
		
		synchronized(dnsServerList){
			if( dnsServerList.contains(dnsServer) ){
				return false;
			}
			return dnsServerList.add(dnsServer);
		}
		
	}
	
	
	//--- clone
	public Object clone(){
		DNSParamObj to = new DNSParamObj();
		to.setDomainName(this.getDomainName());
		to.dnsServerList = new ArrayList<String>();
		for( String s : this.dnsServerList ) {
			to.dnsServerList.add(s);
		}
		
		return to;
	}
	
	//--- equals
	public boolean equals(DNSParamObj obj){
		// Overloads rather than overrides Object.equals, so it is chosen only when the argument's
		// static type is DNSParamObj.
		if(obj==null) {
			return false;
		}
		
		if( !this.domainName.equals( obj.getDomainName() ) ) {
			return false;
		}
		
		// Compare dns servers
		if( this.dnsServerList.size() != obj.getDNSServerList().size() ) {
			return false;
		}
		// Order is ignored: [a, b] and [b, a] match because the sizes agree and each entry of obj
		// is found here.
		for( String s : obj.getDNSServerList() ) {
			if( !this.dnsServerList.contains(s) ) {
				return false;
			}
		}
		
		return true;
	}
}
