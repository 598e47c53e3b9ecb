/*
 * Turns a JSON description of the virtual machine into shared static state. init resets everything
 * through clean, reads the top-level vendor and type strings, then copies the "vm-data" object
 * into a new VmData and each entry of its "network-interfaces" array into a VmNetworkInterface.
 * The getters only read that state, so init must run first; until then, or after a failed init,
 * isAvailable returns false and the getters return null unless noted below. Each call to init
 * replaces the previous result rather than merging with it.
 */
package com.oblato.util;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.apache.log4j.Logger;

/**
 * VM host information, parsed from a JSON description of the VM.
 */
public class VmHostInfo {
    static Logger logger = org.apache.log4j.Logger.getLogger(VmHostInfo.class);

    public static final String VM_VENDOR_MICROSOFT_AZURE = "Microsoft-Azure";
    public static final String VM_VENDOR_AMAZON_AWS      = "Amazon-EC2";
    
    /**
     * These are the top-level keys of the description; the VmData keys and the per-interface keys
     * below are looked up only inside the "vm-data" object and inside each array entry.
     */
    public static final String VM_DATA = "vm-data";
    public static final String VM_VENDOR = "vm-vendor";
    public static final String VM_TYPE = "vm-type";

    //==========================   'vmData' contains below information ==========================/
    public static final String RESERVATION_ID = "reservation-id"; 
    public static final String SECURITY_GROUPS = "security-groups";
    public static final String PRODUCT_CODES = "product-codes";
    public static final String USER_DATA = "user-data";
    public static final String LICENSE_MODEL = "license-model";  
    public static final String PUBLIC_IPV4 = "public-ipv4"; 
    public static final String INSTANCE_TYPE   = "instance-type";     
    public static final String INSTANCE_ID     = "instance-id";     
    public static final String AMI_LAUNCH_INDEX = "ami-launch-index";     
    public static final String PUBLIC_HOSTNAME  = "public-hostname"; 
    public static final String PUBLIC_KEYS      = "public-keys";
    public static final String AMI_ID           = "ami-id";
    public static final String BLOCK_DEVICE_MAPPING = "block-device-mapping"; 
    public static final String AVAILABIILITY_ZONE   = "availability-zone";
    
    public static final String NETWORK_INTERFACES   = "network-interfaces"; 

    //==========================   'networkInterfaces' contains below information ==========================/
    public static final String PUBLIC_IPV4S = "public-ipv4s"; 
    public static final String LOCAL_IPV4S = "local-ipv4s"; 
    public static final String MAC = "mac"; 
    
    public static final String SUBNET_IPV4_CIDR_BLOCK = "subnet-ipv4-cidr-block"; 
    public static final String DEVICE_NUMBER = "device-number"; 
    public static final String LOCAL_HOSTNAME = "local-hostname"; 
    
    public static final String VPC_IPV4_CIDR_BLOCKS = "vpc-ipv4-cidr-blocks"; 
    public static final String SUBNET_ID = "subnet-id"; 
    public static final String INTERFACE_ID = "interface-id"; 
    public static final String SECURITY_GROUP_DIS = "security-group-ids"; 
    public static final String OWNER_ID = "owner-id"; 
    public static final String VPC_IPV4_CIDR_BLOCK = "vpc-ipv4-cidr-block"; 
    public static final String VPC_ID = "vpc-id"; 

    public static final String LICENSE_MODEL_BYOL = "BYOL";
    public static final String LICENSE_MODEL_PAYG = "PayAsYouGo";

    /**
     * The four fields are static, so a single parsed description is shared by every caller of this
     * class. isAvailable becomes true only as the last step of a parse that threw nothing.
     */
    private static boolean isAvailable = false;
    private static String vmVendor;
    private static String vmType;
    private static VmData vmData;

    private VmHostInfo() {
    }

    /**
     * Clears the previous state and parses the given JSON description;
     * the info is available only when parsing succeeded.
     */
    public static void init(String vmDataStr) {
        // Clearing first means that a null argument or a failed parse never leaves the previous
        // description visible.
        clean();

        if (vmDataStr != null) {
            JsonReader reader = null;

            try {
                reader = Json.createReader(new StringReader(vmDataStr));
                // Malformed text, or a top-level value that is not an object, throws here and goes
                // to the catch block with nothing set.
                JsonObject json = reader.readObject();

                // getString with a null default yields null both when the key is missing and when
                // its value is not a JSON string, so {"vm-type": 5} gives a null type without an
                // exception.
                vmVendor = json.getString(VM_VENDOR, null);
                vmType = json.getString(VM_TYPE, null);

                // Returns null when "vm-data" is absent; parsing then still succeeds and getVmData
                // returns null. A value here that is not an object throws, and because vendor and
                // type were already assigned they stay set while isAvailable stays false.
                JsonObject vmDataJson = json.getJsonObject(VM_DATA);

                if (vmDataJson != null) {
                    vmData = new VmData();

                    // general
                    vmData.setReservationId(vmDataJson.getString(RESERVATION_ID, null));
                    vmData.setSecurityGroups(vmDataJson.getString(SECURITY_GROUPS, null));
                    vmData.setProductCodes(vmDataJson.getString(PRODUCT_CODES, null));
                    vmData.setUserData(vmDataJson.getString(USER_DATA, null));

                    vmData.setLicenseModel(vmDataJson.getString(LICENSE_MODEL, null));

                    vmData.setPublicIpv4(vmDataJson.getString(PUBLIC_IPV4, null));
                    vmData.setPublicHostname(vmDataJson.getString(PUBLIC_HOSTNAME, null));
                    vmData.setPublicKeys(vmDataJson.getString(PUBLIC_KEYS, null));

                    vmData.setInstanceId(vmDataJson.getString(INSTANCE_ID, null));
                    vmData.setInstanceType(vmDataJson.getString(INSTANCE_TYPE, null));
                    vmData.setAmiId(vmDataJson.getString(AMI_ID, null));
                    vmData.setAmiLaunchIndex(vmDataJson.getString(AMI_LAUNCH_INDEX, null));
                    vmData.setBlockDeviceMapping(vmDataJson.getString(BLOCK_DEVICE_MAPPING, null));
                    vmData.setAvailabilityZone(vmDataJson.getString(AVAILABIILITY_ZONE, null));

                    // network interfaces
                    JsonArray niArray = vmDataJson.getJsonArray(NETWORK_INTERFACES);
                    // A missing array leaves the interface list empty. An entry that is not an
                    // object makes getJsonObject throw, which ends the whole parse even though
                    // earlier interfaces were already added.
                    if(niArray != null) {
                        int niSize = niArray.size();
                        for(int i = 0; i < niSize; i++) {
                            JsonObject niObj = niArray.getJsonObject(i);

                            VmNetworkInterface vni = new VmNetworkInterface();

                            vni.setPublicIpv4s(niObj.getString(PUBLIC_IPV4S, null));
                            vni.setLocalIpv4s(niObj.getString(LOCAL_IPV4S, null));
    
                            vni.setMac(niObj.getString(MAC, null));
                            vni.setSubnetIpv4CidrBlock(niObj.getString(SUBNET_IPV4_CIDR_BLOCK, null));
                            vni.setDeviceNumber(niObj.getString(DEVICE_NUMBER, null));
                            vni.setLocalHostname(niObj.getString(LOCAL_HOSTNAME, null));
                            // Reads the same "security-groups" key as the general section, but
                            // from the interface object.
                            vni.setSecurityGroups(niObj.getString(SECURITY_GROUPS, null));
    
                            vni.setVpcIpv4CidrBlocks(niObj.getString(VPC_IPV4_CIDR_BLOCKS, null));
                            vni.setSubnetId(niObj.getString(SUBNET_ID, null));
                            vni.setInterfaceId(niObj.getString(INTERFACE_ID, null));
    
                            vni.setSecurityGroupIds(niObj.getString(SECURITY_GROUP_DIS, null));
                            vni.setOwnerId(niObj.getString(OWNER_ID, null));
                            vni.setVpcIpv4CidrBlock(niObj.getString(VPC_IPV4_CIDR_BLOCK, null));
                            vni.setVpcId(niObj.getString(VPC_ID, null));
    
                            vmData.addNetworkInterface(vni);
                        }
                    }
                }

                // ready to use now
                isAvailable = true;
            } catch(Exception e) {
                // The exception is printed to standard error and not rethrown, so callers learn of
                // the failure only through isAvailable() returning false.
                e.printStackTrace();
            } finally {
                // Closing in finally releases the reader whether or not parsing threw; reader
                // stays null only if createReader itself failed.
                if (reader != null) reader.close();
            }
        }
    }

    public static boolean isAvailable() {
        return isAvailable;
    }

    public static String getVmVendor() {
        return vmVendor;
    }

    public static String getVmType() {
        return vmType;
    }

    public static VmData getVmData() {
        return vmData;
    }

    /**
     * Resets availability first and then drops all three values; only init calls it.
     */
    private static void clean() {
        isAvailable = false;

        vmVendor = null;
        vmType = null;
        vmData = null;
    }
}
