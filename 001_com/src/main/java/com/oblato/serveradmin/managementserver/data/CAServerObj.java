package com.oblato.serveradmin.managementserver.data;

import java.util.ArrayList;

/**
 * This class holds details to CA Server operation.
 */

public class CAServerObj {

	/**
	 * Held by reference: the setter keeps the caller's list and the getter returns that same
	 * instance, so changes made on either side show through. Null until setCRLDistriIPList is
	 * called.
	 */
	private ArrayList<String> distriIPList;

	/**
	 * Every CA setting is kept as a plain string with no parsing or range check here, and each
	 * stays null until its setter runs.
	 */
	private String commonName;
	private String org;
	private String certLife;
	private String certKeyBit;
	private String clientCertLife;
	private String clientCertKeyBit;
	private String cCRLPubPeriod;
	private String auditComments;
	/**
	 * Defaults to false when the object is built.
	 */
	private boolean caDebug;

    /**
     * Constructor
     */

	public CAServerObj() {

	}


	/**
	 * Sets the common name for this CA.
	 * @param name The common name.
	 */
    public void setCACommonName(String name){

        commonName = name;

    }



    /**
     * Sets the organization name for this CA
     * @param name The CA's organization name.
     */
    public void setCAOrg(String name){

    	org = name;

    }


    /**
     * Sets the life of CA certificate.
     * @param certLife The CA certificate life.
     */
    public void setCACertLife(String certLife){

        this.certLife = certLife;
    }



    /**
     * Sets the key size of the CA certificate.
     * @param certKeyBit The CA certificate key bits.
     */

    public void setCACertKeyBit( String certKeyBit ){

    	this.certKeyBit = certKeyBit;
    }


    /**
     * Sets the life of the client certificate that this
     * CA will issue certificates for.
     * @param certLife The clients certificate lifetime
     *
     */

    public void setClientCertLife( String certLife ){

    	this.clientCertLife = certLife;
    }

    
    /**
     * Sets the key size of the client certificates that this
     * CA will issue.
     * @param keyBit The client certificate key bits
     * 
     */
    
    public void setClientCertKeyBit( String keyBit ){
    	
    	this.clientCertKeyBit = keyBit;
    }
    


    /**
     * Sets the publication period for a CRL.
     * @param period  The CRL publication period.
     */
    public void setCRLPubPeriod(String period){

        this.cCRLPubPeriod = period;
    }


    /**
     * Sets the distribution list for CRL.
     * @param distriList  The list of IPs by which the CRL is reachable.
     */
    public void setCRLDistriIPList(ArrayList<String> distriList){

        // The list is not copied, so later changes the caller makes to it also change what this
        // object reports.
        this.distriIPList = distriList;
    }


    /**
     * Sets debug mode.
     * @param debugMode Provides information is the debug mode is on/off.
     */
    public void setCADebug(boolean debugMode){

        this.caDebug = debugMode;
    }


    /**
     * Provides the CA's common name.
     * @return Common name.
     */
    public String getCACommonName(){

        return commonName;
    }

    /**
     * Null until setAuditComments is called; the text is stored as given, empty or not.
     */
    public String getAuditComments(){
        return auditComments;
    }
    public void setAuditComments(String strAuditComments){
        auditComments = strAuditComments;
    }


    /**
     * Provides the CA's organization.
     * @return Organization name.
     */
    public String getCAOrg(){

        return org;
    }


    /**
     * Provides the CA's lifetime.
     * @return CA certificate lifetime.
     */
    public String getCACertLife(){

        return certLife;
    }


    /**
     * Provides the key size of the CA certificate.
     * @return CA certificate key bits.
     */

    public String getCACertKeyBit(){

    	return certKeyBit;
    }


    /**
     * Gets the life of the client certificate that this
     * CA will issue certificates for.
     * @return The client certificate life.
     */

    public String getClientCertLife(){

    	return clientCertLife;
    }

    /**
     * Gets the key size of the client certificates that this
     * CA will issue.
     * @return The client certificate key bits.
     */
    
    public String getClientCertKeyBit(){
    	
    	return clientCertKeyBit;
    }
    


    /**
     * Provides the period for CRL publication.
     * @return CRL publication period.
     */
    public String getCRLPubPeriod(){

        return cCRLPubPeriod;
    }


    /**
     * Provides the list of distribution IPs of CRL.
     * @return CRL Distribution IP list.
     */
    public ArrayList getCRLDistriIPList(){

        // Returns the raw stored list, not a copy, and null if no list was ever set.
        return distriIPList;
    }


    /**
     * Provides CA debug info.
     * @return CA's debug on/off.
     */
    public boolean getCADebug(){

        return caDebug;

    }



}
