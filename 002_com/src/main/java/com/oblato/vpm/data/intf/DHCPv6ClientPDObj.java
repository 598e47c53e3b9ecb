package com.oblato.vpm.data.intf;

/**
 * Prefix delegation settings. All flags are off by default and isid holds eight zeros.
 */
public class DHCPv6ClientPDObj {
	
	/**
	* True if DHCPv6 client prefix delegation is enabled
	*/
	private boolean enabled=false; // disabled by default
	/**
	* True if requests to rapidly commit the DHCPv6 client prefix delegation
	*/
	private boolean rapidCommit=false; // disabled by default
	/**
	* True if non-temporary address assignments for the DHCPv6 client prefix delegation are requested
	*/
	private boolean ianaEnabled=false; // disabled by default
	/**
	* True if the client-generated IDentity Association ID (IAID) is set based on the specified string.
	*/
	private boolean iaidSetEnabled=false; // disabled by default  
	/**
	* The client-generated IDentity Association ID (IAID).
	*/
	private String isid="00000000"; // eight 0 by default
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean getRapidCommit() {
		return rapidCommit;
	}

	public void setRapidCommit(boolean b) {
		rapidCommit = b;
	}

	public boolean isIanaEnabled() {
		return ianaEnabled;
	}

	/**
	 * This setter writes ianaEnabled, which isIanaEnabled reads. copyContentTo and clone both rely
	 * on it.
	 */
	public void setInanEnabled(boolean b) {
		ianaEnabled = b;
	}

	public boolean isIaidSetEnabled() {
		return iaidSetEnabled;
	}

	public void setIaidSetEnabled(boolean b) {
		iaidSetEnabled = b;
	}

	public String getIsid() {
		return isid;
	}

	public void setIsid(String s) {
		isid = s;
	}

	
    // copy function to copy this object's settings to another
    public void copyContentTo(DHCPv6ClientPDObj obj) {
    	// Every field of the target is overwritten. A new field must be added here and in clone.
    	obj.setEnabled(isEnabled());
    	obj.setRapidCommit(getRapidCommit());
    	obj.setInanEnabled(isIanaEnabled());
    	obj.setIaidSetEnabled(isIaidSetEnabled());
    	obj.setIsid(getIsid());
    }
    
    // clone function 
    public Object clone() {
    	// Builds the copy through the no-arg constructor and setters, not Object.clone.
    	DHCPv6ClientPDObj newObj = new DHCPv6ClientPDObj();
    	newObj.setEnabled(isEnabled());
    	newObj.setRapidCommit(getRapidCommit());
    	newObj.setInanEnabled(isIanaEnabled());
    	newObj.setIaidSetEnabled(isIaidSetEnabled());
    	newObj.setIsid(getIsid());
    	return newObj;
    }
}
