/*
 * Holds one settings record for the tigerpaw integration: an on/off flag, connection and ticketing
 * strings, and alert-threshold and event strings. Each value is a plain field with a getter and a
 * setter, and no method here checks, parses or interprets it. Callers fill the record through the
 * setters and read it back through the getters. clone builds an independent copy by passing every
 * getter's result to the matching setter of a new instance.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;

import org.apache.log4j.Logger;

public class TigerpawObj implements Cloneable, Tag {
    static Logger logger = Logger.getLogger(TigerpawObj.class);
    /**
     * Public constant that exposes the fixed string "tigerpaw" to other code; nothing inside this
     * class reads it.
     */
    public static final String TAG = "tigerpaw";

    /**
     * Starts false, so a freshly built record stays off until setEnabled(true) is called.
     */
    private boolean enabled = false;
    /**
     * The connection and ticketing fields (hostname through assetName) all start as empty strings
     * rather than null. A default instance therefore returns "" from every getter, and callers can
     * test length() without a null check unless a setter has been handed null.
     */
    private String hostname = "";
    private String username = "";
    private String password = "";
    private String externalAccountID = "";
    private String serviceOrderType = "";
    private String serviceOrderBoard = "";
    private String ticketPriority = "";
    private String assetType = "";
    private String assetName = "";

    /**
     * Only four threshold fields start non-empty: certificate and feature-key expiration, memory
     * usage and interface status. The others begin as "". Every threshold is free text and is
     * stored and returned unchanged, so the wording of a value is whatever the caller supplied.
     */
    private String certificateExpiration = "60 days prior";
    private String featureKeyExpiration = "60 days prior";
    private String cpuUsage = "";
    private String memoryUsage = "> 90% over 10 minutes";
    private String totalConnections = "";
    private String totalSSLVPNConnections = "";
    private String totalIPSecConnections = "";
    private String totalL2TPConnections = "";
    private String interfaceStatus = "Any down over 10 seconds";

    /**
     * The event fields from botnet detection through cluster failover all start empty. Like every
     * other string here, they are copied verbatim by clone.
     */
    private String botnetDetection = "";
    private String floodDetection = "";
    private String virusDetection = "";
    private String intrusionDetection = "";
    private String spamDetection = "";
    private String aptDetection = "";
    private String dlpDetection = "";
    private String clusterFailover = "";

    /**
     * Leaves every field at the default given in its declaration.
     */
    public TigerpawObj() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExternalAccountID() {
        return externalAccountID;
    }

    public void setExternalAccountID(String externalAccountID) {
        this.externalAccountID = externalAccountID;
    }

    public String getServiceOrderType() {
        return serviceOrderType;
    }

    public void setServiceOrderType(String serviceOrderType) {
        this.serviceOrderType = serviceOrderType;
    }

    public String getServiceOrderBoard() {
        return serviceOrderBoard;
    }

    public void setServiceOrderBoard(String serviceOrderBoard) {
        this.serviceOrderBoard = serviceOrderBoard;
    }

    public String getTicketPriority() {
        return ticketPriority;
    }

    public void setTicketPriority(String ticketPriority) {
        this.ticketPriority = ticketPriority;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getCertificateExpiration() {
        return certificateExpiration;
    }

    public void setCertificateExpiration(String certificateExpiration) {
        this.certificateExpiration = certificateExpiration;
    }

    public String getFeatureKeyExpiration() {
        return featureKeyExpiration;
    }

    public void setFeatureKeyExpiration(String featureKeyExpiration) {
        this.featureKeyExpiration = featureKeyExpiration;
    }

    /**
     * The accessor is spelled getCPUUsage and setCPUUsage while the field is cpuUsage. Any code
     * that matches accessors by name has to use the upper-case form.
     */
    public String getCPUUsage() {
        return cpuUsage;
    }

    /**
     * Like every other setter in this class, stores the argument as is, including null; clone will
     * then carry that null across to the copy.
     */
    public void setCPUUsage(String CPUUsage) {
        this.cpuUsage = CPUUsage;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public String getTotalConnections() {
        return totalConnections;
    }

    public void setTotalConnections(String totalConnections) {
        this.totalConnections = totalConnections;
    }

    public String getTotalSSLVPNConnections() {
        return totalSSLVPNConnections;
    }

    public void setTotalSSLVPNConnections(String totalSSLVPNConnections) {
        this.totalSSLVPNConnections = totalSSLVPNConnections;
    }

    public String getTotalIPSecConnections() {
        return totalIPSecConnections;
    }

    public void setTotalIPSecConnections(String totalIPSecConnections) {
        this.totalIPSecConnections = totalIPSecConnections;
    }

    public String getTotalL2TPConnections() {
        return totalL2TPConnections;
    }

    public void setTotalL2TPConnections(String totalL2TPConnections) {
        this.totalL2TPConnections = totalL2TPConnections;
    }

    public String getInterfaceStatus() {
        return interfaceStatus;
    }

    public void setInterfaceStatus(String interfaceStatus) {
        this.interfaceStatus = interfaceStatus;
    }

    public String getBotnetDetection() {
        return  botnetDetection;
    }

    public void setBotnetDetection(String  botnetDetection) {
        this.botnetDetection =  botnetDetection;
    }

    public String getFloodDetection() {
        return  floodDetection;
    }

    public void setFloodDetection(String  floodDetection) {
        this.floodDetection =  floodDetection;
    }

    public String getVirusDetection() {
        return  virusDetection;
    }

    public void setVirusDetection(String  virusDetection) {
        this.virusDetection =  virusDetection;
    }

    public String getIntrusionDetection() {
        return  intrusionDetection;
    }

    public void setIntrusionDetection(String intrusionDetection) {
        this.intrusionDetection = intrusionDetection;
    }

    public String getSpamDetection() {
        return  spamDetection;
    }

    public void setSpamDetection(String spamDetection) {
        this.spamDetection = spamDetection;
    }

    public String getAPTDetection() {
        return aptDetection;
    }

    public void setAPTDetection(String aptDetection) {
        this.aptDetection = aptDetection;
    }

    public String getDLPDetection() {
        return dlpDetection;
    }

    public void setDLPDetection(String dlpDetection) {
        this.dlpDetection = dlpDetection;
    }

    public String getClusterFailover() {
        return clusterFailover;
    }

    public void setClusterFailover(String clusterFailover) {
        this.clusterFailover = clusterFailover;
    }

    /**
     * Creates a new TigerpawObj and copies all 27 fields through the accessors instead of calling
     * super.clone(), so no CloneNotSupportedException can arise. The fields are a boolean and
     * immutable Strings, so the copy shares no mutable state with this object. A field added to
     * the class must also be added here, or clones will silently hold its default value.
     */
    public Object clone() {
        TigerpawObj TO = new TigerpawObj();

        // The groups follow the field declarations: connection and ticketing first, then
        // thresholds, then detection events. The order of these calls has no effect on the result
        // because each setter touches only its own field.
        TO.setEnabled(this.getEnabled());
        TO.setHostname(this.getHostname());
        TO.setUsername(this.getUsername());
        TO.setPassword(this.getPassword());
        TO.setExternalAccountID(this.getExternalAccountID());
        TO.setServiceOrderType(this.getServiceOrderType());
        TO.setServiceOrderBoard(this.getServiceOrderBoard());
        TO.setTicketPriority(this.getTicketPriority());
        TO.setAssetType(this.getAssetType());
        TO.setAssetName(this.getAssetName());

        TO.setCertificateExpiration(this.getCertificateExpiration());
        TO.setFeatureKeyExpiration(this.getFeatureKeyExpiration());
        TO.setCPUUsage(this.getCPUUsage());
        TO.setMemoryUsage(this.getMemoryUsage());
        TO.setTotalConnections(this.getTotalConnections());
        TO.setTotalSSLVPNConnections(this.getTotalSSLVPNConnections());
        TO.setTotalIPSecConnections(this.getTotalIPSecConnections());
        TO.setTotalL2TPConnections(this.getTotalL2TPConnections());
        TO.setInterfaceStatus(this.getInterfaceStatus());

        TO.setBotnetDetection(this.getBotnetDetection());
        TO.setFloodDetection(this.getFloodDetection());
        TO.setVirusDetection(this.getVirusDetection());
        TO.setIntrusionDetection(this.getIntrusionDetection());
        TO.setSpamDetection(this.getSpamDetection());
        TO.setAPTDetection(this.getAPTDetection());
        TO.setDLPDetection(this.getDLPDetection());
        TO.setClusterFailover(this.getClusterFailover());

        return TO;
    }
}
