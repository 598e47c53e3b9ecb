package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

/**
 * This object represents a white-listed IP address.
 *
 * IP address can be a single address or a network expressed as:
 * 1.2.3.4 / 255.255.255.0
 *
 */
public class ExceptionIPObj {

	static Logger logger=Logger.getLogger(ExceptionIPObj.class);


	private WFSAddr wfsAddr;
	private String description="";

	/**
	 * Constructor.
	 *
	 * @param aWFSAddr The white-listed address
	 */
	public ExceptionIPObj(WFSAddr aWFSAddr) {
		// toString and equals use wfsAddr without a null check, so the constructor rejects null.
		Assert.isTrue(aWFSAddr!=null);
		wfsAddr=aWFSAddr;
	}



	/**
	 * Get the string representation of the WFSAddr that represents
	 * this exception IP object.
	 *
	 * @return Network string
	 */
	public String toString() {
		return wfsAddr.toString();
	}

	/**
	 * Set the address object
	 *
	 * @param aWFSAddr The address object
	 */
	public void setWFSAddr(WFSAddr aWFSAddr) {
		wfsAddr=aWFSAddr;
	}

	/**
	 * Get the address object
	 *
	 * @return The address object
	 */
	public WFSAddr getWFSAddr() {
		return wfsAddr;
	}

	/**
	 * Set the description of this exception address.
	 *
	 * @param aDescription Description string
	 */
	public void setDescription(String aDescription) {
		description=aDescription;
	}

	/**
	 * Get the description of this exception address.
	 *
	 * @return Description string
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Check whether two exception IP objects represent the same
	 * network or address.
	 *
	 * It only compares the address object (WFSAddr). Description
	 * is not compared.
	 *
	 * @param anObj Another exception IP to be compared
	 * @return True if they represent the same network or address.
	 */
    public boolean equals(Object anObj) {
    	if ( anObj==null )
    		return false;

    	WFSAddr wa=((ExceptionIPObj)anObj).getWFSAddr();
    	return wfsAddr.equals(wa);
    }

	public void copyContentTo(ExceptionIPObj anObj) {
		// The address object itself is shared with the target, not cloned, so changes to it show
		// in both.
		anObj.setWFSAddr(getWFSAddr());
		anObj.setDescription(getDescription());
	}

	// clone
	public Object clone() {
		// If cloning fails, the error is logged and null is returned instead of throwing, so
		// callers must handle a null result.
		ExceptionIPObj newObj=null;
		try {
			WFSAddr newWFSAddr=(WFSAddr)wfsAddr.clone();
			newObj=new ExceptionIPObj(newWFSAddr);
			newObj.setDescription(getDescription());
		} catch(Throwable th) {
			th.printStackTrace();
			logger.warn(th.getMessage(), th);
		}
		return newObj;
	}
}
