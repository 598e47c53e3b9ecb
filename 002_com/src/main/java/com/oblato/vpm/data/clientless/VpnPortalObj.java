package com.oblato.vpm.data.clientless;

import com.oblato.vpm.data.SslVpnObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/** This class represents the object used to keep configuration options for the
 *  VPN portal.
 */
public class VpnPortalObj implements Cloneable {
	/** Logger
	 */
	static Logger logger = Logger.getLogger (VpnPortalObj.class);
	
	// Tag to identify the object
	public static final String TAG = "vpn-portal";  

	private int sessionTimeout;
	private int idleTimeout;
	private boolean customLogoEnabled;
	private boolean customHeaderLogoEnabled;
	private boolean customBackgroundImageEnabled;
	private boolean customCssEnabled;
	private ArrayList<String> domainList = new ArrayList<String> ();	
	private int port;
	private String pageTitle;
	private SamlObj samlObj;
	
	public VpnPortalObj () {
		
		// Set the default values
		setPageTitle ("");
		// 28800 / 3600 = 8 hours, so timeouts are held in seconds; the idle default is 900 / 60 =
		// 15 minutes.
		setSessionTimeout (28800);  // Session timeout (8 hours)
		setIdleTimeout (900);       // Idle timeout (15 minutes)
		setCustomLogoEnabled (false);
		setCustomHeaderLogoEnabled (false);
		setCustomBackgroundImageEnabled (false);
		setCustomCssEnabled (false);
		setPort (443);
		
		// Initialize the SAML Object
		samlObj = new SamlObj();
	}

	/**
	 * @return Returns the sessionTimeout.
	 */
	public int getSessionTimeout () {
		return sessionTimeout;
	}

	/**
	 * @param sessionTimeout The sessionTimeout to set.
	 */
	public void setSessionTimeout (int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	/**
	 * @return Returns the idleTimeout.
	 */
	public int getIdleTimeout () {
		return idleTimeout;
	}

	/**
	 * @param idleTimeout The idleTimeout to set.
	 */
	public void setIdleTimeout (int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	/**
	 * @return Returns the customLogoEnabled.
	 */
	public boolean isCustomLogoEnabled () {
		return customLogoEnabled;
	}

	/**
	 * @param customLogoEnabled The customLogoEnabled to set.
	 */
	public void setCustomLogoEnabled (boolean customLogoEnabled) {
		this.customLogoEnabled = customLogoEnabled;
	}

	/**
	 * @return Returns the customHeaderLogoEnabled.
	 */
	public boolean isCustomHeaderLogoEnabled () {
		return customHeaderLogoEnabled;
	}

	/**
	 * @param customHeaderLogoEnabled The customHeaderLogoEnabled to set.
	 */
	public void setCustomHeaderLogoEnabled (boolean customHeaderLogoEnabled) {
		this.customHeaderLogoEnabled = customHeaderLogoEnabled;
	}

	/**
	 * @return Returns the customBackgroundImageEnabled.
	 */
	public boolean isCustomBackgroundImageEnabled () {
		return customBackgroundImageEnabled;
	}

	/**
	 * @param customBackgroundImageEnabled The customBackgroundImageEnabled to set.
	 */
	public void setCustomBackgroundImageEnabled (boolean customBackgroundImageEnabled) {
		this.customBackgroundImageEnabled = customBackgroundImageEnabled;
	}

	/**
	 * @return Returns the customCssEnabled.
	 */
	public boolean isCustomCssEnabled () {
		return customCssEnabled;
	}

	/**
	 * @param customCssEnabled The customCssEnabled to set.
	 */
	public void setCustomCssEnabled (boolean customCssEnabled) {
		this.customCssEnabled = customCssEnabled;
	}

	/**
	 * @return Returns the authentication domain name list.
	 */
	public ArrayList<String> getDomainList () {
		// This is the live list, not a copy, so changes made through it change this object.
		return domainList;
	}

	/** Setter for the Authentication domain name list.
	 * @param domainList the authentication domain name list to set
	 */
	public void setDomainList (ArrayList<String> domainList) {
		this.domainList = domainList;
	}

	/** Adds an authentication domain name to the list.
	 *  @param domainName the domain name to add
	 */
	public void addDomainName (String domainName) {
		if (domainName == null) { return; }
		// The check and the add run under the list's own lock, so two concurrent calls cannot both
		// add the same name and the list stays free of duplicates.
		synchronized (domainList) {
			if (domainList.contains (domainName)) { return; } 
			domainList.add (domainName);
		}
	}
	
	/** Removes an authentication domain name from the list.
	 *  @param domainName the domain name to remove
	 */
	public void removeDomainName (String domainName) {
		if (domainName == null) { return; }
		synchronized (domainList) {
			// One remove is enough because addDomainName never stores the same name twice.
			if (domainList.contains (domainName)) {
				domainList.remove (domainName);
			}
		}		
	}	

	/** Gets the firebox port.
	 * @return the firebox port
	 */
	public int getPort () {
		return port;
	}

	/** Sets the firebox port.
	 * @param portNo The port no to set.
	 */
	public void setPort (int portNo) {
		this.port = portNo;
	}

	/** Gets the page title
	 * @return the page title
	 */
	public String getPageTitle () {
		return pageTitle;
	}

	/** Sets the page title.
	 * @param pageTitle The page title to set.
	 */
	public void setPageTitle (String pageTitle) {
		this.pageTitle = pageTitle;
	}

	/**
	 * @return Returns the SamlObj.
	 */
	public SamlObj getSamlObj () {
		return samlObj;
	}

	/** Sets the SAMLObj.
	 * @param samlObj The samlObj to set.
	 */
	public void setSamlObj (SamlObj samlObj) {
		this.samlObj = samlObj;
	}
	
	/**
	 * Clears authentication domain list.
	 */
	public void clearAuthDomainList () {
		this.domainList.clear();
	}

	/**
	 * Copies shared config settings from SSLVPN object.
	 * @param sslVpnObj the SSLVPN object to copy from
	 */
	public void copySharedSettingsFromSSLVPN (SslVpnObj sslVpnObj) {
		
		// Port no
		this.setPort (sslVpnObj.getConfigPort());
		
		// Authentication Domain Name List
		if (sslVpnObj.getAuthDomainList().size() != 0) {
			this.clearAuthDomainList();
			Iterator it = sslVpnObj.getAuthDomainList ().iterator();
			while (it.hasNext()) {
				this.addDomainName((String) it.next());
			}
		}
	}
	
	 /** Clones the object
     * @return The clone of this object
     */
    public VpnPortalObj clone () {
    	
    	// Starts from the defaults, so every field is overwritten below. The constructor already
    	// made a fresh SamlObj, which is why a null SamlObj must be set explicitly rather than
    	// left alone.
    	VpnPortalObj newObj = new VpnPortalObj();
    	newObj.setSessionTimeout (sessionTimeout);
    	newObj.setIdleTimeout (idleTimeout);
    	newObj.setCustomLogoEnabled (customLogoEnabled);
    	newObj.setCustomHeaderLogoEnabled (customHeaderLogoEnabled);
    	newObj.setCustomBackgroundImageEnabled (customBackgroundImageEnabled);
    	newObj.setCustomCssEnabled (customCssEnabled);
    	newObj.setPort (port);
    	newObj.setPageTitle (pageTitle);
    	
    	Iterator it = domainList.iterator ();
    	while (it.hasNext()) {
    		// Going through addDomainName gives the clone its own list and drops any null or
    		// duplicate names the source list holds.
    		newObj.addDomainName((String) it.next());
    	}
    	if (this.getSamlObj () != null) {
    		newObj.setSamlObj ((SamlObj) this.getSamlObj ().clone());
    	} else {
    		newObj.setSamlObj(null);
    	}
    	
    	return newObj;
    }	
}
