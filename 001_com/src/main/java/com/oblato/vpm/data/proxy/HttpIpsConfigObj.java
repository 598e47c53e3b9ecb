/*
 * Adds a spyware-protection flag, on by default, to the IPS configuration and turns on body-scan
 * display in the constructor. equals, copyContentTo and clone each handle the flag and leave the
 * inherited fields to IpsConfigObj.
 */
package com.oblato.vpm.data.proxy;

import org.apache.log4j.Logger;

public class HttpIpsConfigObj extends IpsConfigObj {
	static Logger logger =Logger.getLogger( HttpIpsConfigObj.class );

	private boolean enableSpywareProtection = true;
	
	public HttpIpsConfigObj(){
		super();

		this.setShowBodyScan(true);
	}

	public boolean isEnableSpywareProtection() {
		return enableSpywareProtection;
	}

	public void setEnableSpywareProtection(boolean enableSpywareProtection) {
		this.enableSpywareProtection = enableSpywareProtection;
	}
	
	/**
	 * Returns false for null or any other type. It compares the spyware flag first, then passes
	 * the same object to the base equals for the inherited fields.
	 */
	public boolean equals(Object other) {
		if (other instanceof HttpIpsConfigObj == false) {
			return false;
		}
		
		HttpIpsConfigObj that = (HttpIpsConfigObj) other;
		if (this.enableSpywareProtection!=that.enableSpywareProtection)
			return false;
		
		return super.equals(other);
		
	}
	
	public void copyContentTo( HttpIpsConfigObj otherObj ){
		if( otherObj==null )
			return;
		super.copyContentTo(otherObj);
		otherObj.setEnableSpywareProtection(this.isEnableSpywareProtection());
	}

	/**
	 * Sets the inherited IPS fields and the flag on a new object, then runs the base copyContentTo
	 * over it.
	 */
	public Object clone() {
		HttpIpsConfigObj newObj = new HttpIpsConfigObj();

		// IpsConfigObj specific info
		newObj.setIpsEnabled(this.isIpsEnabled());
		newObj.setProtectionType(this.getProtectionType());
		newObj.setBodyScan(this.getBodyScan());

		// HttpIpsConfigObj specific info
		newObj.setEnableSpywareProtection( this.isEnableSpywareProtection() );
		
		super.copyContentTo(newObj);

		return newObj;
	}

}
