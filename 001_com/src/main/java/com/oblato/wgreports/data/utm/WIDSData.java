/*
 * Holds one wireless intrusion-detection scan record for the reports, mostly as plain strings set
 * and read through accessors. The three date setters take text and store the Date parsed by
 * ReportDBClient.convertDate. The message and the two-argument encryption setters build display
 * text from the localized ReportManager.ids bundle. The rogue flag is an int that getIsRogue hands
 * out boxed.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.text.MessageFormat;
import java.util.Date;

public class WIDSData {
    private String scanID = null;
    private String msg = null;
    private String mac = null;
    private String essid = null;
    private String channel = null;
    private String wpaEncryption = null;
    private String wpa2Encryption = null;
    private Date   scanStart = null;
    private Date   scanEnd = null;
    private Date   eventTime = null;
    /**
     * Starts at 1, so a record keeps that value until setIsRogue is called.
     */
    private int    isRogue = 1;

    public WIDSData() {
    }

    public void setScanID(String ScanID) {
        this.scanID = ScanID;
    }

    public String getScanID() {
        return this.scanID;
    }
    
    /**
     * Parsing happens here, once, so getEventTime returns the stored Date and does not parse
     * again.
     */
    public void setEventTime(String EventTime) {
        this.eventTime = ReportDBClient.convertDate(EventTime);
    }

    public Date getEventTime() {
        return this.eventTime;
    }

    public void setEnd(String ScanEnd) {
        this.scanEnd = ReportDBClient.convertDate(ScanEnd);
    }

    public Date getEnd() {
        return this.scanEnd;
    }
    
    public void setStart(String ScanStart) {
        this.scanStart = ReportDBClient.convertDate(ScanStart);
    }

    public Date getStart() {
        return this.scanStart;
    }
    
    public void setMac(String Mac) {
        this.mac = Mac;
    }

    public String getMac() {
        return this.mac;
    }

    public void setEssid(String ESSID) {
        this.essid = ESSID;
    }
    
    public String getEssid() {
        return this.essid;
    }

    public void setChannel(String Channel) {
        this.channel = Channel;
    }
    
    public String getChannel() {
        return this.channel;
    }

    /**
     * @param isRogue rogue flag.
     */
    public void setIsRogue(int isRogue) {
        this.isRogue = isRogue;
    }

    /**
     * Boxes the int into a new Integer on every call.
     */
    public Integer getIsRogue() {
        return new Integer(isRogue);
    }

    /**
     * Builds the text on each call from the bundle. When a MAC is set it fills argument {0} of the
     * first pattern; when it is null a second key with no arguments is used.
     */
    public String getMsg() {
        if(null != this.mac) {
            return MessageFormat.format(ReportManager.ids.getString("report.wids.summary.rogueAP.msg"), this.mac);
        }
        else {
            return ReportManager.ids.getString("report.wids.summary.rogueAP.msg2");            
        }
    }

    public String getWpaEncryption() {
        return this.wpaEncryption;
    }

    public void setWpaEncryption(String WpaEncryption) {
        this.wpaEncryption = WpaEncryption;
    }
    
    /**
     * The pattern receives WEP, TKIP and AES as arguments {0}, {1} and {2}, which is not the
     * parameter order. The result replaces any value given to the one-string setter.
     */
    public void setWpaEncryption(String TKIP, String AES, String WEP) {
        this.wpaEncryption = MessageFormat.format(ReportManager.ids.getString("report.wids.summary.rogueAP.encryption"), 
                                                                           WEP, TKIP, AES);
    }

    public String getWpa2Encryption() {
        return this.wpa2Encryption;
    }

    public void setWpa2Encryption(String Wpa2Encryption) {
        this.wpa2Encryption = Wpa2Encryption;
    }

    /**
     * Uses the same bundle key and argument order as the WPA variant, so both fields share one
     * display pattern.
     */
    public void setWpa2Encryption(String TKIP, String AES, String WEP) {
        this.wpa2Encryption = MessageFormat.format(ReportManager.ids.getString("report.wids.summary.rogueAP.encryption"), 
                                                                           WEP, TKIP, AES);
    }
}
