/*
 * Holds all settings of one SSID: name, VLAN, broadcast and isolation flags, rate shaping, MAC ACL
 * mode, security keys and passphrase, RADIUS authentication and accounting, a daily time window,
 * roaming, rogue detection, steering and client-limit options. The getters and setters store and
 * return values without any checks. copyContentTo overwrites another SsidObj with every value and
 * shares the rogue exception list with it. clone builds a new object whose rogue exception list is
 * a separate copy. Many flags are Boolean and start as null, so readers must tell null apart from
 * false.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.config.ConfigConst;

import java.util.ArrayList;

public class SsidObj implements Cloneable {
    // Various SSID settings
    private String ssidName = "";
    /**
     * The VLAN id starts at 1 whatever the tagging flag says, and the two are set independently.
     */
    private boolean vlanTagging = false;
    private int vlanId = 1;
    /**
     * SSID broadcast starts enabled; as a plain boolean it can never be null, unlike the Boolean
     * isolation flag below.
     */
    private boolean ssidBcast = true;
    /**
     * Boolean rather than boolean and null by default, so getSsidIsolate can return null and
     * unboxing it to boolean would throw NullPointerException.
     */
    private Boolean ssidIsolate = null;
    /**
     * Rate shaping starts disabled, with base and ceiling both at 10000 and burst at 0; these are
     * boxed Integer fields, so the setters also accept null.
     */
    private Boolean enableRateShaping = false;
    private Integer rateBase = 10000;
    private Integer rateCeiling = 10000;
    private Integer rateBurst = 0;
    /**
     * The per-station flag and the four per-station and global SSID rates, all 0 at first, are
     * stored independently, and nothing here ties the rates to either shaping flag.
     */
    private Boolean enableRateShapingPerStation = false;
    private Integer perStationDownloadRate = 0;
    private Integer perStationUploadRate = 0;
    private Integer globalSSIDDownloadRate = 0;
    private Integer globalSSIDUploadRate = 0;
    /**
     * Stored as a plain int that starts at 0; setMacAcl accepts any value.
     */
    private int macAcl = 0;

    // Various relevant SSID key settings
    private String securityMode = ConfigConst.SECURITY_MODE_WPA2_PSK;
    /**
     * securityMode and encryption take their defaults from ConfigConst constants. authType starts
     * at 0 and keyType at 1.
     */
    private int authType = 0;
    /**
     * defaultKeyIndex starts at 1 and is not checked against the four key fields; the setter
     * accepts any int, including 0 or negatives.
     */
    private int defaultKeyIndex = 1;
    /**
     * The four key strings start empty rather than null, unlike passphrass and the RADIUS secrets.
     */
    private String key1 = "";
    private String key2 = "";
    private String key3 = "";
    private String key4 = "";
    private int keyType = 1;
    private int keyLength = 0;
    private String encryption = ConfigConst.GWC_ENCRYPTION_AES;
    /**
     * Stored as an int with no unit or range applied here; the default is 3600.
     */
    private int groupKeyUpdateInterval = 3600;
    /**
     * passphrass, radiusSecret and radiusAcctSecret all start as null, while the key strings start
     * as an empty string, so readers must handle both null and empty.
     */
    private String passphrass = null;

    // Various relevant SSID Radius server settings
    private String radiusServer =  "";
    /**
     * 1812 and 1813 are the standard RADIUS authentication and accounting ports. The RADIUS server
     * names start empty and the accounting interval starts at 600.
     */
    private int radiusPort = 1812;
    private String radiusSecret = null;
    /**
     * Accounting starts off, but the accounting server, port, secret and interval keep their
     * values while it is off and are still copied by copyContentTo and clone.
     */
    private boolean radiusAccouting = false;
    private String radiusAcctServer = "";
    private int radiusAcctPort = 1813;
    private String radiusAcctSecret = null;
    private int radiusAcctInterval = 600;

    // scheduling settings
    private Boolean timeBased = null;
    /**
     * telecommuterEnabled and timeBased both start as null, not false.
     */
    private Boolean telecommuterEnabled =null;
    /**
     * Read as hours and minutes, the default window runs from 09:00 to 17:00. Nothing here checks
     * that start comes before end or that hours stay within 0 to 23.
     */
    private int startHour = 9;
    private int startMin = 0;
    private int endHour = 17;
    private int endMin = 0;

    /**
     * fastRoaming, autoDeploy and rogueDetection start as null; copyContentTo and clone pass null
     * through unchanged.
     */
    private Boolean fastRoaming = null;
    private Boolean autoDeploy = null;
    private Boolean rogueDetection = null;
    /**
     * Starts as an empty list, not null, but setRogueExceptions can store null, and clone keeps
     * that null on the copy.
     */
    private ArrayList<String> rogueExceptions = new ArrayList<>();

    /**
     * The steering and limit flags also start as null. bandSteeringRssi and clientLimitCount hold
     * values even while their enabling flags are null.
     */
    private Boolean workaroundsEnabled = null;
    private Boolean bandSteeringEnabled = null;
    private Integer bandSteeringRssi = -75;
    private Boolean smartSteeringEnabled = null;
    private Boolean minAssocRssiEnabled = null;
    /**
     * A Boolean flag here, whereas RadioObj uses an Integer field of the same name. The count
     * lives separately in clientLimitCount, which starts at 1.
     */
    private Boolean clientLimit = null;
    private Integer clientLimitCount = 1;

    public String getSsidName() {
        return ssidName;
    }
    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }
    public boolean isVlanTagging() {
        return vlanTagging;
    }
    public void setVlanTagging(boolean vlanTagging) {
        this.vlanTagging = vlanTagging;
    }
    public int getVlanId() {
        return vlanId;
    }
    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }
    public boolean isSsidBcast() {
        return ssidBcast;
    }
    public void setSsidBcast(boolean ssidBcast) {
        this.ssidBcast = ssidBcast;
    }
    public Boolean getSsidIsolate() {
        return ssidIsolate;
    }
    public void setSsidIsolate(Boolean ssidIsolate) {
        this.ssidIsolate = ssidIsolate;
    }
    public Boolean getEnableRateShaping() {
        return enableRateShaping;
    }
    public void setEnableRateShaping(Boolean enableRateShaping) {
        this.enableRateShaping = enableRateShaping;
    }
    public Integer getRateBase() {
        return rateBase;
    }
    public void setRateBase(Integer rateBase) {
        this.rateBase = rateBase;
    }
    public Integer getRateCeiling() {
        return rateCeiling;
    }
    public void setRateCeiling(Integer rateCeiling) {
        this.rateCeiling = rateCeiling;
    }
    public Integer getRateBurst() {
        return rateBurst;
    }
    public void setRateBurst(Integer rateBurst) {
        this.rateBurst = rateBurst;
    }
    public Boolean getEnableRateShapingPerStation() {
        return enableRateShapingPerStation;
    }
    public void setEnableRateShapingPerStation(Boolean enableRateShapingPerStation) {
        this.enableRateShapingPerStation = enableRateShapingPerStation;
    }
    public Integer getPerStationDownloadRate() { return perStationDownloadRate; }
    public void setPerStationDownloadRate(Integer perStationDownloadRate) { this.perStationDownloadRate = perStationDownloadRate; }
    public Integer getPerStationUploadRate() { return perStationUploadRate; }
    public void setPerStationUploadRate(Integer perStationUploadRate) { this.perStationUploadRate = perStationUploadRate; }
    public Integer getGlobalSSIDDownloadRate() { return globalSSIDDownloadRate; }
    public void setGlobalSSIDDownloadRate(Integer globalSSIDDownloadRate) { this.globalSSIDDownloadRate = globalSSIDDownloadRate; }
    public Integer getGlobalSSIDUploadRate() { return globalSSIDUploadRate; }
    public void setGlobalSSIDUploadRate(Integer globalSSIDUploadRate) { this.globalSSIDUploadRate = globalSSIDUploadRate; }
    public int getMacAcl() {
        return macAcl;
    }
    public void setMacAcl(int macAcl) {
        this.macAcl = macAcl;
    }
    public String getSecurityMode() {
        return securityMode;
    }
    public void setSecurityMode(String securityMode) {
        this.securityMode = securityMode;
    }
    public int getAuthType() {
        return authType;
    }
    public void setAuthType(int authType) {
        this.authType = authType;
    }
    public int getDefaultKeyIndex() {
        return defaultKeyIndex;
    }
    public void setDefaultKeyIndex(int defaultKeyIndex) {
        this.defaultKeyIndex = defaultKeyIndex;
    }
    public String getKey1() {
        return key1;
    }
    public void setKey1(String key1) {
        this.key1 = key1;
    }
    public String getKey2() {
        return key2;
    }
    public void setKey2(String key2) {
        this.key2 = key2;
    }
    public String getKey3() {
        return key3;
    }
    public void setKey3(String key3) {
        this.key3 = key3;
    }
    public String getKey4() {
        return key4;
    }
    public void setKey4(String key4) {
        this.key4 = key4;
    }
    public int getKeyType() {
        return keyType;
    }
    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }
    public int getKeyLength() {
        return keyLength;
    }
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }
    public String getEncryption() {
        return encryption;
    }
    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
    public int getGroupKeyUpdateInterval() {
        return groupKeyUpdateInterval;
    }
    public void setGroupKeyUpdateInterval(int groupKeyUpdateInterval) {
        this.groupKeyUpdateInterval = groupKeyUpdateInterval;
    }
    public String getPassphrass() {
        return passphrass;
    }
    public void setPassphrass(String passphrass) {
        this.passphrass = passphrass;
    }
    public String getRadiusServer() {
        return radiusServer;
    }
    public void setRadiusServer(String radiusServer) {
        this.radiusServer = radiusServer;
    }
    public int getRadiusPort() {
        return radiusPort;
    }
    public void setRadiusPort(int radiusPort) {
        this.radiusPort = radiusPort;
    }
    public String getRadiusSecret() {
        return radiusSecret;
    }
    public void setRadiusSecret(String radiusSecret) {
        this.radiusSecret = radiusSecret;
    }
    /**
     * Returns the primitive field, so unlike the Boolean getters it never yields null.
     */
    public boolean getRadiusAccouting() {
        return radiusAccouting;
    }
    public void setRadiusAccouting(boolean radiusAccouting) {
        this.radiusAccouting = radiusAccouting;
    }
    public String getRadiusAcctServer() { return radiusAcctServer; }
    public void setRadiusAcctServer(String radiusAcctServer) { this.radiusAcctServer = radiusAcctServer; }
    public int getRadiusAcctPort() { return radiusAcctPort; }
    public void setRadiusAcctPort(int radiusAcctPort) { this.radiusAcctPort = radiusAcctPort; }
    public String getRadiusAcctSecret() { return radiusAcctSecret; }
    public void setRadiusAcctSecret(String radiusAcctSecret) { this.radiusAcctSecret = radiusAcctSecret; }
    public int getRadiusAcctInterval() { return radiusAcctInterval; }
    public void setRadiusAcctInterval(int radiusAcctInterval) { this.radiusAcctInterval = radiusAcctInterval; }
    public Boolean getTimeBased() {
        return timeBased;
    }
    public void setTimeBased(Boolean timeBased) {
        this.timeBased = timeBased;
    }
    public int getStartHour() {
        return startHour;
    }
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
    public int getStartMin() {
        return startMin;
    }
    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }
    public int getEndHour() {
        return endHour;
    }
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
    public int getEndMin() {
        return endMin;
    }
    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }
    public Boolean getFastRoaming() {
        return fastRoaming;
    }
    public void setFastRoaming(Boolean fastRoaming) { this.fastRoaming = fastRoaming;  }
    public Boolean getAutoDeploy() {
        return autoDeploy;
    }
    public void setAutoDeploy(Boolean autoDeploy) {
        this.autoDeploy = autoDeploy;
    }
    public Boolean getRogueDetection() {
        return rogueDetection;
    }
    public void setRogueDetection(Boolean rogueDetection) {
        this.rogueDetection = rogueDetection;
    }
    /**
     * Returns the stored list itself, so adding or removing through it changes this object and any
     * SsidObj that shares the list.
     */
    public ArrayList<String> getRogueExceptions() {
        return rogueExceptions;
    }
    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list show up here; null is accepted.
     */
    public void setRogueExceptions(ArrayList<String> rogueExceptions) {
        this.rogueExceptions = rogueExceptions;
    }
    public Boolean getTelecommuterEnabled() {
        return telecommuterEnabled;
    }
    public void setTelecommuterEnabled(Boolean telecommuterEnabled) {
        this.telecommuterEnabled = telecommuterEnabled;
    }
    public Boolean getWorkaroundsEnabled() {
        return workaroundsEnabled;
    }
    public void setWorkaroundsEnabled(Boolean workaroundsEnabled) {
        this.workaroundsEnabled = workaroundsEnabled;
    }
    public Boolean getBandSteeringEnabled() {
        return bandSteeringEnabled;
    }
    public void setBandSteeringEnabled(Boolean bandSteeringEnabled) {
        this.bandSteeringEnabled = bandSteeringEnabled;
    }
    public Integer getBandSteeringRssi() {
        return bandSteeringRssi;
    }

    public void setBandSteeringRssi(Integer bandSteeringRssi) {
        this.bandSteeringRssi = bandSteeringRssi;
    }

    public Boolean getSmartSteeringEnabled() {
        return smartSteeringEnabled;
    }
    public void setSmartSteeringEnabled(Boolean smartSteeringEnabled) {
        this.smartSteeringEnabled = smartSteeringEnabled;
    }
    public Boolean getMinAssocRssiEnabled() {
        return minAssocRssiEnabled;
    }
    public void setMinAssocRssiEnabled(Boolean minAssocRssiEnabled) {
        this.minAssocRssiEnabled = minAssocRssiEnabled;
    }
    /**
     * May return null; the limit value is read separately through getClientLimitCount.
     */
    public Boolean getClientLimit() {
        return clientLimit;
    }
    public void setClientLimit(Boolean clientLimit) {
        this.clientLimit = clientLimit;
    }
    public Integer  getClientLimitCount() {
        return clientLimitCount;
    }
    public void setClientLimitCount(Integer clientLimitCount) {
        this.clientLimitCount = clientLimitCount;
    }



    /**
     * Writes every field of this object into dSSID through its setters, replacing what dSSID held;
     * dSSID must be non-null. Strings and boxed values are passed by reference, and a null Boolean
     * stays null on the destination.
     */
    public void copyContentTo(SsidObj dSSID) {
        dSSID.setSsidName(getSsidName());
        dSSID.setVlanTagging(isVlanTagging());
        dSSID.setVlanId(getVlanId());
        dSSID.setSsidBcast(isSsidBcast());
        dSSID.setSsidIsolate(getSsidIsolate());
        dSSID.setEnableRateShaping(getEnableRateShaping());
        dSSID.setRateBase(getRateBase());
        dSSID.setRateCeiling(getRateCeiling());
        dSSID.setRateBurst(getRateBurst());
        dSSID.setEnableRateShapingPerStation(getEnableRateShapingPerStation());
        // The rate setters run in a different order from the field declarations, which changes
        // nothing because each setter only assigns its own field.
        dSSID.setGlobalSSIDDownloadRate(getGlobalSSIDDownloadRate());
        dSSID.setPerStationDownloadRate(getPerStationDownloadRate());
        dSSID.setGlobalSSIDUploadRate(getGlobalSSIDUploadRate());
        dSSID.setPerStationUploadRate(getPerStationUploadRate());
        dSSID.setMacAcl(getMacAcl());
        dSSID.setSecurityMode(getSecurityMode());
        dSSID.setAuthType(getAuthType());
        dSSID.setDefaultKeyIndex(getDefaultKeyIndex());
        dSSID.setKey1(getKey1());
        dSSID.setKey2(getKey2());
        dSSID.setKey3(getKey3());
        dSSID.setKey4(getKey4());
        dSSID.setKeyType(getKeyType());
        dSSID.setKeyLength(getKeyLength());
        dSSID.setEncryption(getEncryption());
        dSSID.setGroupKeyUpdateInterval(getGroupKeyUpdateInterval());
        dSSID.setPassphrass(getPassphrass());
        dSSID.setRadiusServer(getRadiusServer());
        dSSID.setRadiusPort(getRadiusPort());
        dSSID.setRadiusSecret(getRadiusSecret());
        dSSID.setRadiusAccouting(getRadiusAccouting());
        dSSID.setRadiusAcctServer(getRadiusAcctServer());
        dSSID.setRadiusAcctPort(getRadiusAcctPort());
        dSSID.setRadiusAcctSecret(getRadiusAcctSecret());
        dSSID.setRadiusAcctInterval(getRadiusAcctInterval());
        dSSID.setTimeBased(getTimeBased());
        dSSID.setStartHour(getStartHour());
        dSSID.setStartMin(getStartMin());
        dSSID.setEndHour(getEndHour());
        dSSID.setEndMin(getEndMin());
        dSSID.setFastRoaming(getFastRoaming());
        dSSID.setAutoDeploy(getAutoDeploy());
        dSSID.setRogueDetection(getRogueDetection());
        // Unlike clone, this hands over the same ArrayList rather than a copy, so after the call
        // an entry added through either object's getRogueExceptions shows up in both.
        dSSID.setRogueExceptions(getRogueExceptions());
        dSSID.setTelecommuterEnabled(getTelecommuterEnabled());
        dSSID.setWorkaroundsEnabled(getWorkaroundsEnabled());
        dSSID.setBandSteeringEnabled(getBandSteeringEnabled());
        dSSID.setBandSteeringRssi(getBandSteeringRssi());
        dSSID.setSmartSteeringEnabled(getSmartSteeringEnabled());
        dSSID.setMinAssocRssiEnabled(getMinAssocRssiEnabled());
        dSSID.setClientLimit(getClientLimit());
        dSSID.setClientLimitCount(getClientLimitCount());
    }

    /**
     * Builds a new SsidObj and sets every field from this one in the same order as copyContentTo.
     * The per-station and global rate fields are read directly instead of through their getters,
     * which gives the same values because those getters only return the field.
     */
    @Override
    public Object clone() {  // the rogue exception list is copied, other fields are shared
        SsidObj ret = new SsidObj();
        ret.setSsidName(this.getSsidName());
        ret.setVlanTagging(this.isVlanTagging());
        ret.setVlanId(this.getVlanId());
        ret.setSsidBcast(this.isSsidBcast());
        ret.setSsidIsolate(this.getSsidIsolate());
        ret.setEnableRateShaping(this.getEnableRateShaping());
        ret.setRateBase(this.getRateBase());
        ret.setRateCeiling(this.getRateCeiling());
        ret.setRateBurst(this.getRateBurst());
        ret.setEnableRateShapingPerStation(this.enableRateShapingPerStation);
        ret.setGlobalSSIDDownloadRate(this.globalSSIDDownloadRate);
        ret.setPerStationDownloadRate(this.perStationDownloadRate);
        ret.setGlobalSSIDUploadRate(this.globalSSIDUploadRate);
        ret.setPerStationUploadRate(this.perStationUploadRate);
        ret.setMacAcl(this.getMacAcl());
        ret.setSecurityMode(this.getSecurityMode());
        ret.setAuthType(this.getAuthType());
        ret.setDefaultKeyIndex(this.getDefaultKeyIndex());
        ret.setKey1(this.getKey1());
        ret.setKey2(this.getKey2());
        ret.setKey3(this.getKey3());
        ret.setKey4(this.getKey4());
        ret.setKeyType(this.getKeyType());
        ret.setKeyLength(this.getKeyLength());
        ret.setEncryption(this.getEncryption());
        ret.setGroupKeyUpdateInterval(this.getGroupKeyUpdateInterval());
        ret.setPassphrass(this.getPassphrass());
        ret.setRadiusServer(this.getRadiusServer());
        ret.setRadiusPort(this.getRadiusPort());
        ret.setRadiusSecret(this.getRadiusSecret());
        ret.setRadiusAccouting(this.getRadiusAccouting());
        ret.setRadiusAcctServer(this.getRadiusAcctServer());
        ret.setRadiusAcctPort(this.getRadiusAcctPort());
        ret.setRadiusAcctSecret(this.getRadiusAcctSecret());
        ret.setRadiusAcctInterval(this.getRadiusAcctInterval());
        ret.setTimeBased(this.getTimeBased());
        ret.setStartHour(this.getStartHour());
        ret.setStartMin(this.getStartMin());
        ret.setEndHour(this.getEndHour());
        ret.setEndMin(this.getEndMin());
        ret.setFastRoaming(this.getFastRoaming());
        ret.setAutoDeploy(this.getAutoDeploy());
        ret.setRogueDetection(this.getRogueDetection());
        // A null list stays null on the copy. Otherwise new ArrayList copies the elements, so
        // adding to or removing from either list later leaves the other alone, while the String
        // elements themselves are shared.
        if (this.getRogueExceptions() == null) {
            ret.setRogueExceptions(null);
        }
        else {
            ArrayList<String> l = new ArrayList<String>(this.getRogueExceptions());
            ret.setRogueExceptions(l);
        }
        // The remaining flags and counts are copied as references, so a null Boolean or Integer on
        // this object stays null on the clone.
        ret.setTelecommuterEnabled(this.getTelecommuterEnabled());
        ret.setWorkaroundsEnabled(this.getWorkaroundsEnabled());
        ret.setBandSteeringEnabled(this.getBandSteeringEnabled());
        ret.setBandSteeringRssi(this.getBandSteeringRssi());
        ret.setSmartSteeringEnabled(this.getSmartSteeringEnabled());
        ret.setMinAssocRssiEnabled(this.getMinAssocRssiEnabled());
        ret.setClientLimit(this.getClientLimit());
        ret.setClientLimitCount(this.getClientLimitCount());
        return ret;
    }
}
