/*
 * Plain holder for legacy global settings: the blocked-port auto-block options with their duration
 * and policy, service and alarm names, spoof blocking, the multi-WAN mode, automatic policy
 * ordering, the mobile VPN options and a management server IP. Every field has a getter and a
 * setter except dnatEnabled, which has only a getter and so stays false in every instance. None of
 * the setters checks its value; each stores what it is given, so null strings and out-of-range
 * numbers pass through unchanged.
 */
package com.oblato.vpm.data.fromto;

/**
 * Settings kept by older configurations under policy-view/ui-pm/global-settings. The converters
 * move them into the system parameters; the defaults match those of SystemParamsObj.
 */
public class GlobalSettingsObj
{
    private boolean dnatEnabled = false;
    private boolean blockedPortAutoBlockSiteEnabled = false;
    /**
     * Starts at 1200 and is stored as given, with no range check.
     */
    private int autoBlockedDuration = 1200;
    private String blockedPortsPolicyName = "";
    private String blockedPortsServiceName = "";
    private String blockedPortsAlarmName = "";
    /**
     * Spoof blocking and automatic ordering start on, unlike the other flags here, which start
     * off.
     */
    private boolean blockSpoofEnabled = true;
    /**
     * Starts at 0; the setter stores any int without checking it.
     */
    private int multiWan = 0;
    private boolean autoOrderEnabled = true;
    private boolean muvpnSecurityReadonly = false;
    /**
     * Starts as "Preferred"; the setter accepts any string, including null.
     */
    private String muvpnVirtualAdapterSettings = "Preferred";
    /**
     * Starts empty; the setter does not validate the address it is given.
     */
    private String managementServerIP = "";

    /** One-to-one NAT of older configurations; never turned on by these settings. */
    public boolean isDnatEnabled() { return dnatEnabled; }

    public boolean isBlockedPortAutoBlockSiteEnabled() { return blockedPortAutoBlockSiteEnabled; }
    public void setBlockedPortAutoBlockSiteEnabled(boolean enabled) { blockedPortAutoBlockSiteEnabled = enabled; }

    public int getAutoBlockedDuration() { return autoBlockedDuration; }
    public void setAutoBlockedDuration(int duration) { autoBlockedDuration = duration; }

    public String getBlockedPortsPolicyName() { return blockedPortsPolicyName; }
    public void setBlockedPortsPolicyName(String name) { blockedPortsPolicyName = name; }

    public String getBlockedPortsServiceName() { return blockedPortsServiceName; }
    public void setBlockedPortsServiceName(String name) { blockedPortsServiceName = name; }

    public String getBlockedPortsAlarmName() { return blockedPortsAlarmName; }
    public void setBlockedPortsAlarmName(String name) { blockedPortsAlarmName = name; }

    public boolean isBlockSpoofEnabled() { return blockSpoofEnabled; }
    public void setBlockSpoofEnabled(boolean enabled) { blockSpoofEnabled = enabled; }

    public int getMultiWan() { return multiWan; }
    public void setMultiWan(int multiWan) { this.multiWan = multiWan; }

    public boolean isAutoOrderEnabled() { return autoOrderEnabled; }
    public void setAutoOrderEnabled(boolean enabled) { autoOrderEnabled = enabled; }

    public boolean isMuvpnSecurityReadonly() { return muvpnSecurityReadonly; }
    public void setMuvpnSecurityReadonly(boolean readonly) { muvpnSecurityReadonly = readonly; }

    public String getMuvpnVirtualAdapterSettings() { return muvpnVirtualAdapterSettings; }
    public void setMuvpnVirtualAdapterSettings(String settings) { muvpnVirtualAdapterSettings = settings; }

    public String getManagementServerIP() { return managementServerIP; }
    public void setManagementServerIP(String ip) { managementServerIP = ip; }
}
