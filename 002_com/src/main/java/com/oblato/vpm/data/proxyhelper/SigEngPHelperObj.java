/*
 * Holds the settings of a signature-engine proxy helper: archive scanning and its level, three
 * feature flags and a list of excepted signature ids. Access to that list is synchronized on the
 * list object. copyContentTo and clone both give the target a shallow copy of the list rather than
 * sharing it.
 */
package com.oblato.vpm.data.proxyhelper;

import com.oblato.vpm.data.ProxyHelperObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class is to store Signature Proxy Helper Object's data
 */

public class SigEngPHelperObj extends ProxyHelperObj {

    static Logger logger = Logger.getLogger(SigEngPHelperObj.class);
    
    public static final String TYPE = "SigEng";
    public static final String DEFAULT_OBJECT_NAME = "sigeng";

    private boolean scanArchv = false;
    private int archLvl = 3;
    private boolean avFlag = true;
    private boolean ipsFlag = true;
    private boolean appsFlag = true;
    /**
     * Raw ArrayList of signature ids. setSignatureExceptionList stores the caller's list by
     * reference, so the caller can still change it.
     */
    private ArrayList signatureExceptionList = new ArrayList();

        // constructor
        public SigEngPHelperObj(String name, String descr, boolean predefined) {
	        super(name, descr, predefined);
        }
        public SigEngPHelperObj(String name) {  
	        this(name, "", false);
        }

        // returns the type of proxy helper object
        public String getType() { return TYPE; }

        public boolean getScanArchv() { return scanArchv; }
        public void setScanArchv(boolean scanArchv) { this.scanArchv = scanArchv; }

        public int getArchLvl() { return archLvl; }
        public void setArchLvl(int archLvl) { this.archLvl = archLvl; }

        public boolean getAvFlag () { return avFlag; }
        public void setAvFlag ( boolean avFlag ) { this.avFlag = avFlag; }

        public boolean getIpsFlag () { return ipsFlag; }
        public void setIpsFlag ( boolean ipsFlag ) { this.ipsFlag = ipsFlag; }

        public boolean getAppsFlag () { return appsFlag; }
        public void setAppsFlag ( boolean appsFlag ) { this.appsFlag = appsFlag; }

        public ArrayList getSignatureExceptionList() { return signatureExceptionList; }
        public void setSignatureExceptionList(ArrayList list) { signatureExceptionList = list; }

        /**
         * A null id is refused with false; otherwise ArrayList.add always returns true, and
         * duplicate ids are kept.
         */
        public boolean addSignatureException(String sid) {
            if (sid==null) return false;
            synchronized(signatureExceptionList) {
                return signatureExceptionList.add(sid);
            }
        }

        /**
         * Assigns a new list instead of clearing the old one, so a list obtained earlier from
         * getSignatureExceptionList keeps its entries. Later synchronized blocks then lock the new
         * list.
         */
        public void clearSignatureExceptions() {
            signatureExceptionList=new ArrayList();
        }

        /**
         * Returns a separate array snapshot; if the list holds a non-String, the cast array makes
         * toArray throw ArrayStoreException.
         */
        public String[] getSignatureExceptions() {
            synchronized(signatureExceptionList) {
                return (String[]) signatureExceptionList.toArray(new String[0]);
            }
        }

        /**
         * ArrayList.clone is shallow: the target gets its own list holding the same id strings.
         */
        public void copyContentTo( SigEngPHelperObj obj ) {
            if( obj==null ) return;
            super.copyContentTo( obj);
            obj.setScanArchv( getScanArchv() );
            obj.setArchLvl( getArchLvl() );
            obj.setAvFlag( getAvFlag() );
            obj.setIpsFlag( getIpsFlag() );
            obj.setAppsFlag( getAppsFlag() );
            obj.signatureExceptionList = (ArrayList) signatureExceptionList.clone();
        }

        /**
         * Sets the archive fields directly and the flags through setters; either way the values
         * copied are the same.
         */
        public Object clone() {
            SigEngPHelperObj obj=new SigEngPHelperObj( getName(), getDescr(), isPredefined() );
            obj.setProperty( getProperty() );
            obj.setTypeAttribute( getTypeAttribute() );
            obj.setReferenced( isReferenced() );
            obj.scanArchv = scanArchv;
            obj.archLvl = archLvl;
            obj.setAvFlag( getAvFlag() );
            obj.setIpsFlag( getIpsFlag() );
            obj.setAppsFlag( getAppsFlag() );
            obj.signatureExceptionList = (ArrayList) signatureExceptionList.clone();
            return obj;
        }
}
