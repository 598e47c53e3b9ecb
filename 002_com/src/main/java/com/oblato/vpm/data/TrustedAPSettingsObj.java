/*
 * Holds the trusted access-point scan settings: on/off and logging flags, scan time and schedule
 * integers, and a list of TrustedAPObj entries that describe accepted access points. The list is
 * changed only through addTrustedAP and clearTrustedAPObj, and it is read through getTrustedAPs,
 * which returns an array snapshot. copyContentTo and clone both copy every setting and fill the
 * target's list with fresh clones of each entry. As a result, source and copy never share
 * TrustedAPObj instances.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class TrustedAPSettingsObj implements Cloneable {

    /**
     * Returns a plain new instance, so the defaults for this model are exactly the field
     * initializers declared below.
     */
    public static TrustedAPSettingsObj defaultForXTM2seriesWireless() {

        return new TrustedAPSettingsObj();
    }

    private boolean enabled = false;
    private boolean enableLogging = false;

    private ArrayList<TrustedAPObj> trustedAPs = new ArrayList<TrustedAPObj>();
    /**
     * The default scan time is hour 12, minute 0. scanType starts at 1 and scheduleScanType at 3,
     * and the weekly, monthly and interval fields start at 0. None of these values is validated by
     * the setters.
     */
    private int scanHour = 12;
    private int scanMin = 0;
    private int scanType = 1;
    private int scheduleScanType = 3;
    private int weeklyScanOn = 0;
    private int monthlyScanOn = 0;
    private int monthlyScanInterval = 0;
    private int everyScanInterval = 0;

    public TrustedAPSettingsObj() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWeeklyScanOn() {
        return weeklyScanOn;
    }

    public void setWeeklyScanOn(int weeklyScanOn) {
        this.weeklyScanOn = weeklyScanOn;
    }

    public int getMonthlyScanOn() {
        return monthlyScanOn;
    }

    public void setMonthlyScanOn(int monthlyScanOn) {
        this.monthlyScanOn = monthlyScanOn;
    }

    public int getMonthlyScanInterval() {
        return monthlyScanInterval;
    }

    public void setMonthlyScanInterval(int monthlyScanInterval) {
        this.monthlyScanInterval = monthlyScanInterval;
    }

    public int getEveryScanInterval() {
        return everyScanInterval;
    }

    public void setEveryScanInterval(int everyScanInterval) {
        this.everyScanInterval = everyScanInterval;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getScheduleScanType() {
        return scheduleScanType;
    }

    public void setScheduleScanType(int scheduleScanType) {
        this.scheduleScanType = scheduleScanType;
    }

    public int getScanHour() {
        return scanHour;
    }

    public void setScanHour(int scanHour) {
        this.scanHour = scanHour;
    }

    public int getScanMin() {
        return scanMin;
    }

    public void setScanMin(int scanMin) {
        this.scanMin = scanMin;
    }

    public boolean getLoggingStatus() {
        return enableLogging;
    }

    public void setLoggingStatus(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }
    
    /**
     * Replaces the list with a new empty one instead of clearing the old list in place. An array
     * already returned by getTrustedAPs keeps its entries.
     */
    public void clearTrustedAPObj(){
    	this.trustedAPs = new ArrayList<TrustedAPObj>();
    }
    
    

    /**
     * A null entry is rejected and false is returned. Otherwise the result is that of
     * ArrayList.add, which is true. Duplicates are accepted, because nothing compares entries.
     */
    public boolean addTrustedAP (TrustedAPObj apObj){
    	if(apObj == null ){
    		return false;
    	}
    	synchronized(trustedAPs){
    		return trustedAPs.add(apObj);
    	}
    }
    
    /**
     * Copies the current entries into a new array while holding the list's lock. Adding to or
     * clearing the settings later does not change an array returned earlier, but the entries in
     * that array are the same objects the settings hold.
     */
    public TrustedAPObj[] getTrustedAPs(){
    	
    	synchronized(trustedAPs){
    		return (TrustedAPObj[]) trustedAPs.toArray(new TrustedAPObj[0]);
    	}
    }
    
    /**
     * Unlike TrafficMgmtObj, this copy is deep for the list. The target first gets a new list, and
     * then a clone of each entry is added through addTrustedAP. The target's previous entries are
     * dropped, and editing a copied entry does not affect the source.
     */
    public void copyContentTo(TrustedAPSettingsObj TSO){
    	
    	TSO.setEnabled(this.getEnabled());
    	TSO.setLoggingStatus(this.getLoggingStatus());
    	TSO.setScanHour(this.getScanHour());
    	TSO.setScanMin(this.getScanMin());
    	TSO.setScanType(this.getScanType());
    	TSO.setScheduleScanType(this.getScheduleScanType());
    	TSO.setEveryScanInterval(this.getEveryScanInterval());
    	TSO.setMonthlyScanInterval(this.getMonthlyScanInterval());
    	TSO.setWeeklyScanOn(this.getWeeklyScanOn());
    	TSO.setMonthlyScanOn(this.getMonthlyScanOn());
    	
    	TSO.trustedAPs = new ArrayList<TrustedAPObj>();
    	for(TrustedAPObj apObj: this.getTrustedAPs()){
    		TSO.addTrustedAP((TrustedAPObj) apObj.clone());
    	}
    }
    
    /**
     * Performs the same steps as copyContentTo but on a new instance. It builds the object
     * directly and does not call super.clone(), so no CloneNotSupportedException is possible.
     */
    public Object clone(){
    	    	
    	TrustedAPSettingsObj TSO = new TrustedAPSettingsObj();
    	
    	TSO.setEnabled(this.getEnabled());
    	TSO.setLoggingStatus(this.getLoggingStatus());
    	TSO.setScanHour(this.getScanHour());
    	TSO.setScanMin(this.getScanMin());
    	TSO.setScanType(this.getScanType());
    	TSO.setScheduleScanType(this.getScheduleScanType());
    	TSO.setEveryScanInterval(this.getEveryScanInterval());
    	TSO.setMonthlyScanInterval(this.getMonthlyScanInterval());
    	TSO.setWeeklyScanOn(this.getWeeklyScanOn());
    	TSO.setMonthlyScanOn(this.getMonthlyScanOn());
    	
    	TSO.trustedAPs = new ArrayList<TrustedAPObj>();
    	for(TrustedAPObj apObj: this.getTrustedAPs()){
    		TSO.addTrustedAP((TrustedAPObj) apObj.clone());
    	}
    	
    	return TSO;
    }
    
    /**
     * Describes one access point: SSID, MAC, channel, integer codes for encryption, authentication
     * and ciphers for WPA and WPA2, and two flags, anyWPA and anyWPA2. The string fields start as
     * "" and the integer codes as 0. The two booleans have no initializer, so they take Java's
     * default of false.
     */
    public static class TrustedAPObj implements Cloneable {
    	
        private String ssid = "";
        private String mac = "";
        private int channel = 0;

        private int encryption = 0;
        private int authentication = 0;
        private int groupCipher = 0;
        private int pairCipher = 0;
        private int authenticationWPA2 = 0;
        private int groupCipherWPA2 = 0;
        private int pairCipherWPA2 = 0;
        private boolean anyWPA;
        private boolean anyWPA2;
        
        public boolean getAnyWPA(){
        	return anyWPA;
        }
        
        public void setAnyWPA(boolean anyWPA){
        	this.anyWPA = anyWPA;
        }
        
        public boolean getAnyWPA2(){
        	return this.anyWPA2;
        }
        
        public void setAnyWPA2(boolean anyWPA2){
        	this.anyWPA2 = anyWPA2;
        }

        public String getSSID() {
            return ssid;
        }

        public void setSSID(String ssid) {
            this.ssid = ssid;
        }

        public String getMAC() {
            return mac;
        }

        public void setMAC(String mac) {
            this.mac = mac;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getEncryption() {
            return encryption;
        }

        public void setEncryption(int encryption) {
            this.encryption = encryption;
        }

        public int getAuthentication() {
            return authentication;
        }

        public void setAuthentication(int authentication) {
            this.authentication = authentication;
        }

        public int getGroupCipher() {
            return groupCipher;
        }

        public void setGroupCipher(int groupCipher) {
            this.groupCipher = groupCipher;
        }

        public int getPairCipher() {
            return pairCipher;
        }

        public void setPairCipher(int pairCipher) {
            this.pairCipher = pairCipher;
        }

        public int getAuthenticationWPA2() {
            return authenticationWPA2;
        }

        public void setAuthenticationWPA2(int authenticationWPA2) {
            this.authenticationWPA2 = authenticationWPA2;
        }

        public int getGroupCipherWPA2() {
            return groupCipherWPA2;
        }

        public void setGroupCipherWPA2(int groupCipherWPA2) {
            this.groupCipherWPA2 = groupCipherWPA2;
        }

        public int getPairCipherWPA2() {
            return pairCipherWPA2;
        }

        public void setPairCipherWPA2(int pairCipherWPA2) {
            this.pairCipherWPA2 = pairCipherWPA2;
        }
        
        /**
         * Copies all twelve fields into an existing entry, overwriting it. clone below performs
         * the same field list on a new object, so a field added to the class must be added to both
         * methods.
         */
        public void copyContentTo(TrustedAPObj apObj){
        	
        	apObj.setSSID(this.getSSID());
        	apObj.setMAC(this.getMAC());
        	apObj.setChannel(this.getChannel());
        	apObj.setEncryption(this.getEncryption());
        	apObj.setAuthentication(this.getAuthentication());
        	apObj.setGroupCipher(this.getGroupCipher());
        	apObj.setPairCipher(this.getPairCipher());
        	apObj.setAuthenticationWPA2(this.getAuthenticationWPA2());
        	apObj.setGroupCipherWPA2(this.getGroupCipherWPA2());
        	apObj.setPairCipherWPA2(this.getPairCipherWPA2());
        	apObj.setAnyWPA(this.getAnyWPA());
        	apObj.setAnyWPA2(this.getAnyWPA2());           
        	
        }
        
        /**
         * All the fields are primitives or Strings, so the returned entry shares no mutable state
         * with this one.
         */
        public Object clone(){
        	
        	TrustedAPObj apObj = new TrustedAPObj();
        	
        	apObj.setSSID(this.getSSID());
        	apObj.setMAC(this.getMAC());
        	apObj.setChannel(this.getChannel());
        	apObj.setEncryption(this.getEncryption());
        	apObj.setAuthentication(this.getAuthentication());
        	apObj.setGroupCipher(this.getGroupCipher());
        	apObj.setPairCipher(this.getPairCipher());
        	apObj.setAuthenticationWPA2(this.getAuthenticationWPA2());
        	apObj.setGroupCipherWPA2(this.getGroupCipherWPA2());
        	apObj.setPairCipherWPA2(this.getPairCipherWPA2());
        	apObj.setAnyWPA(this.getAnyWPA());
        	apObj.setAnyWPA2(this.getAnyWPA2());
            
            return apObj;            
        }
    }
}
