/*
 * Holds the general values of one virtual machine's description, as VmHostInfo.init fills them in
 * from the "vm-data" JSON object, plus the list of its network interfaces. Every scalar is kept as
 * the raw String from the JSON. A value stays null when its key was absent or its value was not a
 * JSON string, so a field that looks numeric, such as the launch index, is never parsed here.
 */
package com.oblato.util;

import java.util.ArrayList;
import java.util.List;

public class VmData {
    private String reservationId;
    private String securityGroups;
    private String productCodes;
    private String userData;
    private String licenseModel;
    private String publicIpv4;
    private String instanceType;
    private String instanceId;
    /**
     * Kept as text, so a value of "0" stays a String; nothing in this class converts it to a
     * number.
     */
    private String amiLaunchIndex;
    private String publicHostname;
    private String publicKeys;
    private String amiId;
    private String blockDeviceMapping;
    private String availabilityZone;
    /**
     * Starts as an empty list rather than null, so getNetworkInterfaces never returns null and
     * addNetworkInterface needs no setup; a description with no "network-interfaces" array leaves
     * the list empty.
     */
    private List<VmNetworkInterface> networkInterfaces = new ArrayList<>();

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getSecurityGroups() {
        return securityGroups;
    }

    public void setSecurityGroups(String securityGroups) {
        this.securityGroups = securityGroups;
    }

    public String getProductCodes() {
        return productCodes;
    }

    public void setProductCodes(String productCodes) {
        this.productCodes = productCodes;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getLicenseModel() {
        return licenseModel;
    }

    public void setLicenseModel(String licenseModel) {
        this.licenseModel = licenseModel;
    }
    
    public String getPublicIpv4() {
        return publicIpv4;
    }

    public void setPublicIpv4(String publicIpv4) {
        this.publicIpv4 = publicIpv4;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getAmiLaunchIndex() {
        return amiLaunchIndex;
    }

    public void setAmiLaunchIndex(String amiLaunchIndex) {
        this.amiLaunchIndex = amiLaunchIndex;
    }

    public String getPublicHostname() {
        return publicHostname;
    }

    public void setPublicHostname(String publicHostname) {
        this.publicHostname = publicHostname;
    }

    public String getPublicKeys() {
        return publicKeys;
    }

    public void setPublicKeys(String publicKeys) {
        this.publicKeys = publicKeys;
    }

    public String getAmiId() {
        return amiId;
    }

    public void setAmiId(String amiId) {
        this.amiId = amiId;
    }

    public String getBlockDeviceMapping() {
        return blockDeviceMapping;
    }

    public void setBlockDeviceMapping(String blockDeviceMapping) {
        this.blockDeviceMapping = blockDeviceMapping;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public void setAvailabilityZone(String availabilityZone) {
        this.availabilityZone = availabilityZone;
    }
    
    /**
     * Returns the list object itself, not a copy, so a caller that sorts or edits it changes what
     * later callers see. Entries are in the order they were added, which for VmHostInfo is the
     * JSON array order, not the device-number order that VmNetworkInterface.compareTo gives.
     */
    public List<VmNetworkInterface> getNetworkInterfaces() {
        return networkInterfaces;
    }

    /**
     * Appends with no check, so a null or a repeated interface is stored as given.
     */
    public void addNetworkInterface(VmNetworkInterface vni) {
        this.networkInterfaces.add(vni);
    }
}
