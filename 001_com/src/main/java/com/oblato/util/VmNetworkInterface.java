/*
 * Holds the values of one entry of the "network-interfaces" array, each copied by VmHostInfo.init
 * as the raw JSON string or as null. Besides the accessors, the class orders interfaces by device
 * number through compareTo and can print every field to standard output with showInfo.
 */
package com.oblato.util;

/**
 * The natural ordering compares only deviceNumber, so two interfaces with the same number, or with
 * numbers that cannot be parsed, count as equal even when all their other fields differ.
 */
public class VmNetworkInterface  implements Comparable<VmNetworkInterface>
{
    private String publicIpv4s; 
    private String localIpv4s; 
    private String mac; 
    
    private String subnetIpv4CidrBlock; 
    /**
     * Kept as text such as "0" or "1"; compareTo is the only place that reads it as an int.
     */
    private String deviceNumber; 
    private String localHostname; 
    private String securityGroups; 
    
    private String vpcIpv4CidrBlocks; 
    private String subnetId; 
    private String interfaceId; 
    private String securityGroupIds; 
    private String ownerId; 
    private String vpcIpv4CidrBlock; 
    private String vpcId;
    
    public String getPublicIpv4s() {
        return publicIpv4s;
    }
    public void setPublicIpv4s(String publicIpv4s) {
        this.publicIpv4s = publicIpv4s;
    }
    public String getLocalIpv4s() {
        return localIpv4s;
    }
    public void setLocalIpv4s(String localIpv4s) {
        this.localIpv4s = localIpv4s;
    }
    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getSubnetIpv4CidrBlock() {
        return subnetIpv4CidrBlock;
    }
    public void setSubnetIpv4CidrBlock(String subnetIpv4CidrBlock) {
        this.subnetIpv4CidrBlock = subnetIpv4CidrBlock;
    }
    public String getDeviceNumber() {
        return deviceNumber;
    }
    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
    public String getLocalHostname() {
        return localHostname;
    }
    
    public void setLocalHostname(String localHostname) {
        this.localHostname = localHostname;
    }
    public String getSecurityGroups() {
        return securityGroups;
    }
    public void setSecurityGroups(String securityGroups) {
        this.securityGroups = securityGroups;
    }
    public String getVpcIpv4CidrBlocks() {
        return vpcIpv4CidrBlocks;
    }
    public void setVpcIpv4CidrBlocks(String vpcIpv4CidrBlocks) {
        this.vpcIpv4CidrBlocks = vpcIpv4CidrBlocks;
    }
    public String getSubnetId() {
        return subnetId;
    }
    public void setSubnetId(String subnetId) {
        this.subnetId = subnetId;
    }
    public String getInterfaceId() {
        return interfaceId;
    }
    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }
    public String getSecurityGroupIds() {
        return securityGroupIds;
    }
    public void setSecurityGroupIds(String securityGroupIds) {
        this.securityGroupIds = securityGroupIds;
    }
    public String getOwnerId() {
        return ownerId;
    }
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    public String getVpcIpv4CidrBlock() {
        return vpcIpv4CidrBlock;
    }
    public void setVpcIpv4CidrBlock(String vpcIpv4CidrBlock) {
        this.vpcIpv4CidrBlock = vpcIpv4CidrBlock;
    }
    public String getVpcId() {
        return vpcId;
    }
    public void setVpcId(String vpcId) {
        this.vpcId = vpcId;
    }
    @Override
    public int compareTo(VmNetworkInterface p) {
        try {
            // Subtracting the parsed numbers gives the sign for an ascending sort: this "2"
            // against "0" returns 2, so device 0 comes first.
            return Integer.parseInt(this.deviceNumber)- Integer.parseInt(p.getDeviceNumber());
        } catch (Exception e) {
        }
        // Reached when either device number is null or not a decimal int, or when p is null.
        // parseInt throws NumberFormatException on null or on text such as "eth0", and a null p
        // throws NullPointerException. All of these are caught and the pair is treated as equal,
        // which leaves their relative order to the sort.
        return 0;
    }
    
    // prints all fields to standard output
    public void showInfo() {
        // String concatenation prints a missing field as the text "null", and the fixed padding
        // lines the values up in one column.
        System.out.println(" publicIpv4s         = " + publicIpv4s);
        System.out.println(" localIpv4s          = " + localIpv4s);
        System.out.println(" mac                 = " + mac);
        System.out.println(" subnetIpv4CidrBlock = " + subnetIpv4CidrBlock);
        System.out.println(" deviceNumber        = " + deviceNumber);
        System.out.println(" localHostname       = " + localHostname);
        System.out.println(" securityGroups      = " + securityGroups);
        System.out.println(" vpcIpv4CidrBlocks   = " + vpcIpv4CidrBlocks);
        System.out.println(" subnetId            = " + subnetId);
        System.out.println(" interfaceId         = " + interfaceId);
        System.out.println(" securityGroupIds    = " + securityGroupIds);
        System.out.println(" ownerId             = " + ownerId);
        System.out.println(" vpcIpv4CidrBlock    = " + vpcIpv4CidrBlock);
        System.out.println(" vpcId               = " + vpcId);
    }
}
