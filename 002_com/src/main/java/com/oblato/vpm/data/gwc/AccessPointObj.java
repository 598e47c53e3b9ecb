/*
 * Holds the settings of one access point: identity, IP addressing, two optional radios, syslog,
 * management VLAN, several roaming and band steering options, and a license status string. Most
 * values are plain getter and setter pairs. The wrapper-typed options may be null, which
 * getOutdoorOnlyWithDefault resolves for the outdoor setting by looking at the model number. Two
 * copy paths exist: clone builds a new object with cloned radios, while copyContentTo overwrites
 * an existing object and writes into the radios it already holds. Each of them lists the fields by
 * hand, so a new field has to be added to both.
 */
package com.oblato.vpm.data.gwc;

public class AccessPointObj
    implements
    Cloneable
{
    private String apName = "";

    /**
     * Model number; getOutdoorOnlyWithDefault treats the value 2 as defaulting to outdoor-only
     * channels when outdoorOnly is unset.
     */
    private int apModel = 0;
    
    private String apSn = "";
    
    /**
     * Interface type is a bare int with no range check here, so any value set is stored and copied
     * as is.
     */
    private int intfType = 2;
    
    private String ipAddr = "";
    
    private String netmask = "";
    
    private String gateway = "";
    
    private String location = "";
    
    // Default password is null
    private String password = null;
    
    /**
     * Both radios start null and may stay null; clone leaves a null radio unset in the copy, and
     * copyContentTo clears the target's radio to match.
     */
    private RadioObj radio1 = null;
    
    private RadioObj radio2 = null;
    
    /**
     * The syslog server string is kept even while this flag is false, and the copy methods carry
     * both over independently.
     */
    private boolean enableSyslogServer = false;
    
    private String syslogServer = "";
    
    // Enable management VLAN
    private Boolean enableMgmtVlan = false;
    
    /**
     * The VLAN id keeps its 4094 default while enableMgmtVlan is false. These wrapper fields can
     * also be set to null through their setters, and the copy methods pass null along unchanged.
     */
    private Integer mgmtVlanId = 4094;

    // Stealth LED mode
    private Boolean stealthLeds = false;
    
    // Disable all non outdoor channels
    private Boolean outdoorOnly = null;
    
    // Disable all DFS channels
    private Boolean disableDfs = false;
    
    // band steering
    private Boolean bandSteering = null;
    
    // fast handover
    private Boolean fastHandover = null;
    
    // fast handover threshold
    private Integer fastHandoverThresh = null;
    
    // band steering-rssi-threshold
    private Integer steeringRssiThresh = null;
    
    // band steering-attempts-threshold
    private Integer steeringAttemptsThresh = null;
    
    // band steering-blackout-period
    private Integer steeringBlackoutPeriod = null;
    
    // roaming initializaion-threshold in interval
    private Integer roamInitThreshInt = null;
    
    // roaming initializaion-threshold in packets
    private Integer roamInitThreshPackets = null;
    
    // license status
    private String licenseStatus = "";

    /**
     * Every field starts at its declared default, with the radios and the nullable tuning options
     * starting null.
     */
    public AccessPointObj() {
    }

    public String getApName()
    {
        return apName;
    }

    public void setApName(String apName)
    {
        this.apName = apName;
    }

    public int getApModel()
    {
        return apModel;
    }

    public void setApModel(int apModel)
    {
        this.apModel = apModel;
    }

    public String getApSn()
    {
        return apSn;
    }

    public void setApSn(String apSn)
    {
        this.apSn = apSn;
    }

    public int getIntfType()
    {
        return intfType;
    }

    public void setIntfType(int intfType)
    {
        this.intfType = intfType;
    }

    public String getIpAddr()
    {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr)
    {
        this.ipAddr = ipAddr;
    }

    public String getNetmask()
    {
        return netmask;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    public String getGateway()
    {
        return gateway;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public RadioObj getRadio1()
    {
        return radio1;
    }

    public void setRadio1(RadioObj radio1)
    {
        this.radio1 = radio1;
    }

    public RadioObj getRadio2()
    {
        return radio2;
    }

    public void setRadio2(RadioObj radio2)
    {
        this.radio2 = radio2;
    }

    public boolean isEnableSyslogServer()
    {
        return enableSyslogServer;
    }

    public void setEnableSyslogServer(boolean enableSyslogServer)
    {
        this.enableSyslogServer = enableSyslogServer;
    }

    public String getSyslogServer()
    {
        return syslogServer;
    }

    public void setSyslogServer(String syslogServer)
    {
        this.syslogServer = syslogServer;
    }

    public Boolean getEnableMgmtVlan()
    {
        return enableMgmtVlan;
    }

    public void setEnableMgmtVlan(Boolean enableMgmtVlan)
    {
        this.enableMgmtVlan = enableMgmtVlan;
    }

    public Integer getMgmtVlanId()
    {
        return mgmtVlanId;
    }

    public void setMgmtVlanId(Integer mgmtVlanId)
    {
        this.mgmtVlanId = mgmtVlanId;
    }

    public Boolean getStealthLeds()
    {
        return stealthLeds;
    }

    public void setStealthLeds(Boolean stealthLeds)
    {
        this.stealthLeds = stealthLeds;
    }

    public Boolean getOutdoorOnly()
    {
        return outdoorOnly;
    }

    public void setOutdoorOnly(Boolean outdoorOnly)
    {
        this.outdoorOnly = outdoorOnly;
    }

    /**
     * Resolves the nullable outdoorOnly flag to a primitive: an explicit value wins, otherwise
     * model 2 gives true and any other model gives false. Example: outdoorOnly null with apModel 2
     * returns true, while outdoorOnly FALSE with apModel 2 returns false.
     */
    public boolean getOutdoorOnlyWithDefault()
    {
        if (null != outdoorOnly)
            return outdoorOnly.booleanValue();
        
        if (2 == apModel)
        {
            // Model 2 defaults to outdoor channels only
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public Boolean getDisableDfs()
    {
        return disableDfs;
    }

    public void setDisableDfs(Boolean disableDfs)
    {
        this.disableDfs = disableDfs;
    }

    public Boolean getBandSteering()
    {
        return bandSteering;
    }

    public void setBandSteering(Boolean bandSteering)
    {
        this.bandSteering = bandSteering;
    }

    public Boolean getFastHandover()
    {
        return fastHandover;
    }

    public void setFastHandover(Boolean fastHandover)
    {
        this.fastHandover = fastHandover;
    }

    public Integer getFastHandoverThresh()
    {
        return fastHandoverThresh;
    }

    public void setFastHandoverThresh(Integer fastHandoverThresh)
    {
        this.fastHandoverThresh = fastHandoverThresh;
    }

    public Integer getSteeringRssiThresh()
    {
        return steeringRssiThresh;
    }

    public void setSteeringRssiThresh(Integer steeringRssiThresh)
    {
        this.steeringRssiThresh = steeringRssiThresh;
    }

    public Integer getSteeringAttemptsThresh()
    {
        return steeringAttemptsThresh;
    }

    public void setSteeringAttemptsThresh(Integer steeringAttemptsThresh)
    {
        this.steeringAttemptsThresh = steeringAttemptsThresh;
    }

    public Integer getSteeringBlackoutPeriod()
    {
        return steeringBlackoutPeriod;
    }

    public void setSteeringBlackoutPeriod(Integer steeringBlackoutPeriod) 
    {
        this.steeringBlackoutPeriod = steeringBlackoutPeriod;
    }

    public Integer getRoamInitThreshInt()
    {
        return roamInitThreshInt;
    }

    public void setRoamInitThreshInt(Integer roamInitThreshInt) 
    {
        this.roamInitThreshInt = roamInitThreshInt;
    }

    public Integer getRoamInitThreshPackets()
    {
        return roamInitThreshPackets;
    }

    public void setRoamInitThreshPackets(Integer roamInitThreshPackets)
    {
        this.roamInitThreshPackets = roamInitThreshPackets;
    }

    public String getLicenseStatus()
    {
        return licenseStatus;
    }

    public void setLicenseStatus(String licenseStatus)
    {
        this.licenseStatus = licenseStatus;
    }
    
    // Copy all content of this instance into the given object
    public void copyContentTo(AccessPointObj aObj)
    {
        aObj.setApName(this.getApName());
        aObj.setApModel(this.getApModel());
        aObj.setApSn(this.getApSn());
        aObj.setIntfType(this.getIntfType());
        aObj.setIpAddr(this.getIpAddr());
        aObj.setNetmask(this.getNetmask());
        aObj.setGateway(this.getGateway());
        aObj.setLocation(this.getLocation());
        aObj.setPassword(this.getPassword());
        if (this.getRadio1() != null)
        {
            // A target radio is created first so that copyContentTo always receives a non-null
            // destination.
            if (aObj.getRadio1() == null)
                aObj.setRadio1(new RadioObj());
            this.getRadio1().copyContentTo(aObj.getRadio1());
        }
        else
            aObj.setRadio1(null);
        
        if (this.getRadio2() != null)
        {
            if (aObj.getRadio2() == null)
                aObj.setRadio2(new RadioObj());
            this.getRadio2().copyContentTo(aObj.getRadio2());
        }
        else
            aObj.setRadio2(null);
        
        // Strings and wrapper values are assigned by reference; String, Boolean and Integer are
        // immutable, so source and target cannot affect each other through them.
        aObj.setEnableSyslogServer(this.isEnableSyslogServer());
        aObj.setSyslogServer(this.getSyslogServer());
        aObj.setEnableMgmtVlan(this.getEnableMgmtVlan());
        aObj.setMgmtVlanId(this.getMgmtVlanId());
        // Options that are null in the source stay null in the target rather than falling back to
        // defaults, so getOutdoorOnlyWithDefault on the target resolves the same way as on the
        // source.
        aObj.setStealthLeds(this.getStealthLeds());
        aObj.setOutdoorOnly(this.getOutdoorOnly());
        aObj.setDisableDfs(this.getDisableDfs());
        
        aObj.setBandSteering(this.getBandSteering());
        aObj.setFastHandover(this.getFastHandover());
        aObj.setFastHandoverThresh(this.getFastHandoverThresh());
        aObj.setSteeringRssiThresh(this.getSteeringRssiThresh());
        aObj.setSteeringAttemptsThresh(this.getSteeringAttemptsThresh());
        aObj.setSteeringBlackoutPeriod(this.getSteeringBlackoutPeriod());
        aObj.setRoamInitThreshInt(this.getRoamInitThreshInt());
        aObj.setRoamInitThreshPackets(this.getRoamInitThreshPackets());
        
        aObj.setLicenseStatus(this.getLicenseStatus());
    }
    
    /**
     * Builds a new object field by field rather than through Object.clone, cloning each non-null
     * radio so the copy shares no RadioObj with this one; a null radio simply stays at the new
     * object's null default.
     */
    public Object clone()
    {
        AccessPointObj aObj = new AccessPointObj();
        
        aObj.setApName(this.getApName());
        aObj.setApModel(this.getApModel());
        aObj.setApSn(this.getApSn());
        aObj.setIntfType(this.getIntfType());
        aObj.setIpAddr(this.getIpAddr());
        aObj.setNetmask(this.getNetmask());
        aObj.setGateway(this.getGateway());
        aObj.setLocation(this.getLocation());
        aObj.setPassword(this.getPassword());
        if (this.getRadio1() != null)
        {
            aObj.setRadio1((RadioObj)this.getRadio1().clone());
        }
        if (this.getRadio2() != null)
        {
            aObj.setRadio2((RadioObj)this.getRadio2().clone());
        }
        aObj.setEnableSyslogServer(this.isEnableSyslogServer());
        aObj.setSyslogServer(this.getSyslogServer());
        aObj.setEnableMgmtVlan(this.getEnableMgmtVlan());
        aObj.setMgmtVlanId(this.getMgmtVlanId());
        aObj.setStealthLeds(this.getStealthLeds());
        aObj.setOutdoorOnly(this.getOutdoorOnly());
        aObj.setDisableDfs(this.getDisableDfs());
        
        aObj.setBandSteering(this.getBandSteering());
        aObj.setFastHandover(this.getFastHandover());
        aObj.setFastHandoverThresh(this.getFastHandoverThresh());
        aObj.setSteeringRssiThresh(this.getSteeringRssiThresh());
        aObj.setSteeringAttemptsThresh(this.getSteeringAttemptsThresh());
        aObj.setSteeringBlackoutPeriod(this.getSteeringBlackoutPeriod());
        aObj.setRoamInitThreshInt(this.getRoamInitThreshInt());
        aObj.setRoamInitThreshPackets(this.getRoamInitThreshPackets());
        
        aObj.setLicenseStatus(this.getLicenseStatus());
        
        return aObj;
    }
}
