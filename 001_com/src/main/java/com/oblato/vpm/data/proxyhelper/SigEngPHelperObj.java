package com.oblato.vpm.data.proxyhelper;

import com.oblato.vpm.data.ProxyHelperObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Object class representing sigeng proxy helper object data.
 */
public class SigEngPHelperObj extends ProxyHelperObj {
	static Logger logger = Logger.getLogger(SigEngPHelperObj.class);
	
	static public final String TYPE = "SigEng";
	static public final String DEFAULT_OBJECT_NAME = "sigeng";

	private boolean scanArchv = false;
	private int archLvl = 3;
	private boolean avFlag = true;
	private boolean ipsFlag = true;
	private boolean appsFlag = true;
	/**
	 * Raw list expected to hold Strings; getSignatureExceptions throws ArrayStoreException if any
	 * other type is present.
	 */
	private ArrayList signatureExceptionList = new ArrayList();

	/**
	 * Default constructor 
	 * @param name object name
	 * @param descr object description
	 * @param predefined indicates if this object is predefined or not
	 */
	public SigEngPHelperObj (String name, String descr, boolean predefined) {
		super (name, descr, predefined);
	}

	/**
	 * Constructor, assigns values to name and description.
	 * @param name object name
	 */
	public SigEngPHelperObj (String name) {
		this (name, "", false);
	}
		
	/**
	 * Gets the type of object.
	 * @return proxy helper object type
	 */
	public String getType () {
		return TYPE;
	}
		
	/**
	 * @return Returns the ScanArchv.
	 */
	public boolean getScanArchv() {
		return scanArchv;
	}

	/**
	 * @param scanArchv The ScanArchv to set.
	 */
	public void setScanArchv(boolean scanArchv) {
		this.scanArchv = scanArchv;
	}

	public int getArchLvl(){
		return archLvl;
	}
	
	public void setArchLvl(int archLvl){
		this.archLvl = archLvl;
	}

	/**
	 * @return Returns the avFlag.
	 */
	public boolean getAvFlag() {
		return avFlag;
	}

	/**
	 * @param avFlag The avFlag to set.
	 */
	public void setAvFlag(boolean avFlag) {
		this.avFlag = avFlag;
	}

	/**
	 * @return Returns the ipsFlag.
	 */
	public boolean getIpsFlag() {
		return ipsFlag;
	}

	/**
	 * @param ipsFlag The ipsFlag to set.
	 */
	public void setIpsFlag(boolean ipsFlag) {
		this.ipsFlag = ipsFlag;
	}
	
	/**
	 * @return Returns the AppsFlag.
	 */
	public boolean getAppsFlag() {
		return appsFlag;
	}
	
	/**
	 * @param appsFlag The AppsFlag to set.
	 */
	public void setAppsFlag(boolean appsFlag) {
		this.appsFlag = appsFlag;
	}
	
	/**
	 * @return Returns the SignatureException.
	 */
	public ArrayList getSignatureExceptionList(){
		return signatureExceptionList;
	}
	
	public void setSignatureExceptionList(ArrayList exceptionList){
		// Stores the caller's list itself; a null list makes later addSignatureException and
		// getSignatureExceptions calls throw NullPointerException.
		this.signatureExceptionList = exceptionList;
	}
	
	/**
	 * Saves exception into exception list.
	 */
	public boolean addSignatureException(String exception){
		// Null is rejected with false; duplicates are not checked, so the same exception can be
		// added twice.
		if (exception == null){
			return false;
		}
		// Locks on the current list object, which changes whenever the setter or
		// clearSignatureExceptions replaces the list.
		synchronized (signatureExceptionList) {
			return signatureExceptionList.add (exception);
		}
	}
	
	/**
	 * Clears exception list.
	 */
	public void clearSignatureExceptions(){
		// Replaces the list instead of emptying it, so a list obtained earlier from
		// getSignatureExceptionList keeps its entries.
		signatureExceptionList = new ArrayList();
	}
	
	/**
	 * Returns signature exception list
	 */
	public String[] getSignatureExceptions(){
		synchronized (signatureExceptionList) {
			return (String[])signatureExceptionList.toArray(new String[0]);
		}
	}
	
	/**
	 * Copies the contents of this object's data into the given object.
	 */
	public void copyContentTo (SigEngPHelperObj obj) {
		if (obj == null) {
			return;
		}
		super.copyContentTo (obj);
		obj.setScanArchv (getScanArchv ());
		obj.setArchLvl (getArchLvl ());
		obj.setAvFlag (getAvFlag ());
		obj.setIpsFlag (getIpsFlag ());
		obj.setAppsFlag (getAppsFlag ());
		// Shallow copy: the target gets its own list holding the same String elements, so later
		// adds on either side do not affect the other.
		obj.signatureExceptionList = (ArrayList) this.signatureExceptionList.clone ();
	}

	/**
	 * Provides a copy of this object.
	 * The constructor is the same and properties are set accordingly.
	 * @return cloned object
	 */
	public Object clone () {
		SigEngPHelperObj obj = new SigEngPHelperObj (getName(), getDescr(), isPredefined());
		obj.setProperty(getProperty());
		obj.setTypeAttribute(getTypeAttribute());
		obj.setReferenced (isReferenced ());
		obj.scanArchv = scanArchv;
		obj.archLvl = archLvl;
		obj.setAvFlag (getAvFlag ());
		obj.setIpsFlag (getIpsFlag ());
		obj.setAppsFlag (getAppsFlag ());
		obj.signatureExceptionList = (ArrayList) this.signatureExceptionList.clone ();
		return obj;
	}
}
