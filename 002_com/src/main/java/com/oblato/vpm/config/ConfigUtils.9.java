package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import java.util.Arrays;

/**
 * Static checks and edits over a property manager's configuration. Most checks treat a missing
 * object or a null flag as "not set" and stop at the first match.
 */
public class ConfigUtils {

    /**
     * Get whether any DLP sensor has the user custom rule.
     *
     * @param vpm
     *            VPM property manager
     * @return TRUE - if a DLP sensor has the user custom rule;
     *         FALSE - otherwise
     */
    public static boolean findDLPCustomRuleInDLPSensor(IPropertyManager vpm) {
        DLPSensorObj[] dlpSensors = (DLPSensorObj[]) vpm.getPropList("dlp-sensor");
        for (DLPSensorObj dls : dlpSensors) {
            DLPSensorObj.DLPContentRuleObj[] rules = dls.getContentRuleList();
            for (DLPSensorObj.DLPContentRuleObj rule : rules) {
                // The rule name must match exactly and is case-sensitive. The first sensor holding
                // such a rule ends the search.
                if (rule.getCcl_name().equals("wgUserCustomRule1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 102
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP102(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                // Matches an AP whose model value equals 2.
                if (apObj.getApModel() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 125
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP125(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                if (apObj.getApModel() == 125) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 225w
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP225W(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                if (apObj.getApModel() == 225) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 300
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP300(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                // Matches an AP whose model value equals 3.
                if (apObj.getApModel() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 325
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP325(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                if (apObj.getApModel() == 325) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the exist of AP model 327x
     * @param vpm property manager
     * @return TRUE - exist; FALSE otherwise
     */
    public static boolean findAP327X(IPropertyManager vpm) {
        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (gwcObj != null) {
            AccessPointObj[] apObjs = gwcObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                if (apObj.getApModel() == 327) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether the configuration is LEEF format.
     * @param vpm property manager
     * @return TRUE the configuration is LEEF format; FALSE the configuration
     *         isn't LEEF format
     */
    public static boolean isLeefFormat(IPropertyManager vpm) {
        SystemParamsObj sysParam = (SystemParamsObj) vpm.getProp("system-parameters", "");
        // Only the first remote-logging entry decides the format. The list must hold at least one
        // entry whenever remote logging is enabled.
        if ((sysParam.getLogParam().getRemoteLoggingObj().isEnabled()) &&
                (sysParam.getLogParam().getRemoteLoggingObj().getRemoteLoggingList()[0].getFormat() == 0x2)) {
            return true;
        }
        return false;
    }

    /**
     * Get whether there is any gateway disabled or not.
     * @param vpm property manager
     * @return TRUE if any gateway is disabled; FALSE otherwise.
     */
    public static boolean hasGatewayDisabled(IPropertyManager vpm) {
        VPMPropertyManager vpmProp = ((VPMPropertyManager) vpm);
        IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[]) vpmProp.getPropList("ike-policy-group");
        if (ikeGroups != null) {
            for (IKEPolicyGroup ikeGroup : ikeGroups) {
                // A null enabled flag is read as not disabled, so only an explicit false counts.
                if (ikeGroup.isEnabled() != null && ikeGroup.isEnabled() == false) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether SSH is enabled in the global WAP settings
     * @param vpm property manager
     * @return TRUE if SSH is enabled; FALSE otherwise
     */
    public static boolean hasEnableSSHForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null && wapObj.getGlobalSettingsObj() != null) {
            Boolean val = wapObj.getGlobalSettingsObj().getEnableSSH();
            // A null SSH flag is read as false.
            if (val != null) {
                return val.booleanValue();
            }
        }
        return false;
    }

    /**
     * Get whether there is any AP enabled StealthLEDs
     * @param vpm property manager
     * @return TRUE if any AP enabled StealthLEDs; FALSE otherwise
     */
    public static boolean hasDisableLEDsForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Boolean val = apObj.getStealthLeds();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns whether any AP has OutdoorOnly set to true. A missing controller object or a null
     * flag counts as false.
     */
    public static boolean hasEnableOutdoorOnlyForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Boolean val = apObj.getOutdoorOnly();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns whether any AP has DisableDfs set to true. A missing controller object or a null
     * flag counts as false.
     */
    public static boolean hasDisableDfsForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Boolean val = apObj.getDisableDfs();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Get whether AutoDeploy, AutoMesh or AirDiscovery is enabled globally,
     * or AutoDeploy is enabled on any SSID
     * @param vpm property manager
     * @return TRUE if any of them is enabled; FALSE otherwise
     */
    public static boolean hasEnableAutoDeployForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null && wapObj.getGlobalSettingsObj() != null) {
            Boolean val = null;

            // The global AutoDeploy, AutoMesh and AirDiscovery flags are checked first, then each
            // SSID's AutoDeploy. The first true flag ends the search.
            val = wapObj.getGlobalSettingsObj().getAutoDeploy();
            if (val != null && val == true) {
                return true;
            }

            val = wapObj.getGlobalSettingsObj().getAutoMesh();
            if (val != null && val == true) {
                return true;
            }

            val = wapObj.getGlobalSettingsObj().getAirDiscovery();
            if (val != null && val == true) {
                return true;
            }

            // SSIDs are only checked when global settings exist. Without them the result is false
            // even if an SSID has AutoDeploy on.
            SsidObj[] ssidObjs = wapObj.getSsidList();
            for (SsidObj val1 : ssidObjs) {
                val = val1.getAutoDeploy();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether there is any AP enabled FastHandover
     * @param vpm property manager
     * @return TRUE if any AP enabled FastHandover; FALSE otherwise
     */
    public static boolean hasEnableFastHandoverForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Boolean val = apObj.getFastHandover();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether there is any AP enabled Bandsteering
     * @param vpm property manager
     * @return TRUE if any AP enabled Bandsteering; FALSE otherwise
     */
    public static boolean hasEnableBandsteeringForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Boolean val = apObj.getBandSteering();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether there is any AP configured VHT RATE MCS
     * @param vpm property manager
     * @return TRUE if any AP configured VHT RATE MCS; FALSE otherwise
     */
    public static boolean hasRateVHTMCSForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Integer val = null;
                RadioObj radioObj = null;

                radioObj = apObj.getRadio1();
                if (radioObj != null && (val = radioObj.getRate()) != null) {
                    // A rate of 29 or more counts as a VHT MCS rate. A null rate or a missing
                    // radio counts as not configured.
                    if (val >= 29) {
                        return true;
                    }
                }

                radioObj = apObj.getRadio1();
                if (radioObj != null && (val = radioObj.getRate()) != null) {
                    if (val >= 29) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reset VHT MCS rate to Auto
     * @param vpm property manager
     */
    public static void resetRateVHTMCSToAutoForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            AccessPointObj[] apObjs = wapObj.getAccessPoints();
            for (AccessPointObj apObj : apObjs) {
                Integer val = null;
                RadioObj radioObj = null;

                radioObj = apObj.getRadio1();
                if (radioObj != null && (val = radioObj.getRate()) != null) {
                    // Any rate of 29 or more is reset to 0, and lower rates are left as they are.
                    // For example, 31 becomes 0 and 12 stays 12. Keep this threshold in step with
                    // hasRateVHTMCSForWAP.
                    if (val >= 29) {
                        radioObj.setRate(0);
                    }
                }

                radioObj = apObj.getRadio1();
                if (radioObj != null && (val = radioObj.getRate()) != null) {
                    if (val >= 29) {
                        radioObj.setRate(0);
                    }
                }
            }
        }
    }

    /**
     * Get whether there is any AP enabled FastRoaming
     * @param vpm property manager
     * @return TRUE if any AP enabled FastRoaming; FALSE otherwise
     */
    public static boolean hasEnableFastRoamingForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            SsidObj[] ssidObjs = wapObj.getSsidList();
            for (SsidObj ssid : ssidObjs) {
                Boolean val = ssid.getFastRoaming();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether configured WirelessScanIntv for WAP
     * @param vpm property manager
     * @return true if the scan interval is set to a value other than 1; false otherwise
     */
    public static boolean hasConfiguredWirelessScanIntvForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        // Only a non-null interval different from 1 counts as configured. For example, 5 gives
        // true, and 1 or null gives false.
        if (wapObj != null && wapObj.getGlobalSettingsObj().getScanIntv() != null && wapObj.getGlobalSettingsObj().getScanIntv() != 1) {
            return true;
        }
        return false;
    }

    /**
     * Get whether configured AlarmOffline for WAP
     * @param vpm property manager
     * @return true if AlarmOffline is enabled; false otherwise
     */
    public static boolean hasConfiguredAlarmOfflineForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null && wapObj.getGlobalSettingsObj().getAlarmOffline() != null && wapObj.getGlobalSettingsObj().getAlarmOffline() == true) {
            return true;
        }
        return false;
    }

    /**
     * Get whether configured AlarmRogue for WAP
     * @param vpm property manager
     * @return true if AlarmRogue is enabled; false otherwise
     */
    public static boolean hasConfiguredAlarmRogueForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null && wapObj.getGlobalSettingsObj().getAlarmRogue() != null && wapObj.getGlobalSettingsObj().getAlarmRogue() == true) {
            return true;
        }
        return false;
    }



    /**
     * Get whether there is any AP enabled telecommuterEnabled
     * @param vpm property manager
     * @return TRUE if any AP enabled telecommuterEnabled; FALSE otherwise
     */
    public static boolean hasEnableTeleommuterForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null) {
            SsidObj[] ssidObjs = wapObj.getSsidList();
            for (SsidObj ssid : ssidObjs) {
                Boolean val = ssid.getTelecommuterEnabled();
                if (val != null && val == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get whether AirDeploy is enabled in the global WAP settings
     * @param vpm property manager
     * @return TRUE if AirDeploy is enabled; FALSE otherwise
     */
    public static boolean hasEnableAirDeployForWAP(IPropertyManager vpm) {
        GatewayWirelessControllerObj wapObj = (GatewayWirelessControllerObj) vpm.getProp("gateway-wireless-controller", "");
        if (wapObj != null && wapObj.getGlobalSettingsObj() != null) {
            Boolean val = wapObj.getGlobalSettingsObj().getAirDeploy();
            if (val != null && val == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get whether the model is a MOJO model
     * @param apModelVal AP model ID
     * @return true if it is a MOJO model; false otherwise
     */
    public static boolean isGwcMojoModel(int apModelVal) {
        // The check is by map key, so apModelVal must be the numeric model id, not a name.
        return ConfigConst.GWC_AP_MOJO_MODEL_MAP.containsKey(apModelVal);
    }

    /**
     * Get whether the model is a MOJO model
     * @param apModelName AP model name
     * @return true if it is a MOJO model; false otherwise
     */
    public static boolean isGwcMojoModel(String apModelName) {
        // The name must match a map value exactly and is case-sensitive.
        return ConfigConst.GWC_AP_MOJO_MODEL_MAP.containsValue(apModelName);
    }



    /**
     * Get all MOJO models with strings
     * @return all of MOJO models, sorted and separated by ", "
     */
    public static String getGwcMojoModelNames() {
        // Names are sorted in natural string order before joining. For example, values {"B", "A"}
        // give "A, B", and an empty map gives "".
        String names[] = ConfigConst.GWC_AP_MOJO_MODEL_MAP.values().toArray(new String[0]);
        Arrays.sort(names);
        String mdlNameStr = String.join(", ", names);
        return mdlNameStr;
    }


    /**
     * Set the model ID for apObj according to the model string
     * @param apObj AccessPointObj object to set the model ID
     * @param apModel String of AP model
     */
    public static void setAccessPointObjModel(AccessPointObj apObj, String apModel) {
        // Every id whose name equals apModel is applied in turn, so with duplicate names the last
        // id in key-set order wins. If no name matches, the model on apObj stays as it was.
        for (Integer id : ConfigConst.GWC_AP_MODEL_MAP.keySet()) {
            String mdlStr = ConfigConst.GWC_AP_MODEL_MAP.get(id);
            if (mdlStr != null && mdlStr.equals(apModel)) {
                apObj.setApModel(id);
            }
        }
    }

    /**
     * Get whether LockTime is used in Hotspot
     * @param vpm IPropertyManager
     * @return true if LockTime is used in Hotspot, false otherwise.
     */
    public static boolean isLockTimeUsedInHotspot(IPropertyManager vpm) {
        HotspotObj pHotspot = (HotspotObj) vpm.getProp("hotspot", "Hotspot");
        // Each link in the chain is null-checked, so a missing hotspot or custom page gives false.
        if (pHotspot != null && pHotspot.getCustomPageObj() != null
                && pHotspot.getCustomPageObj().getLockTime() != null
                && pHotspot.getCustomPageObj().getLockTime() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Get whether LockTime or MaximumGuestAccounts is used in Hotspot
     * @param vpm IPropertyManager
     * @return true if LockTime or MaximumGuestAccounts is used in Hotspot, false otherwise.
     */
    public static boolean isLockTimeOrMaximumGuestAccountsUsedInHotspot(IPropertyManager vpm) {
        HotspotObj pHotspot = (HotspotObj) vpm.getProp("hotspot", "Hotspot");
        if (pHotspot != null && pHotspot.getCustomPageObj() != null) {
            // Only a lock time above zero counts as used, so 0 or a negative value is treated as
            // unset.
            if (pHotspot.getCustomPageObj().getLockTime() != null && pHotspot.getCustomPageObj().getLockTime() > 0) {
                return true;
            }
            // A maximum-guest value of exactly 2000 is not counted as used. Any other non-null
            // value is counted.
            if (pHotspot.getCustomPageObj().getMaxGuestNum() != null && pHotspot.getCustomPageObj().getMaxGuestNum() != 2000) {
                return true;
            }
        }
        return false;
    }


    /**
     * Remove Enable tag from all Gateways and Tunnels
     * @param vpm IPropertyManager
     */
    public static void removeEnableTagFromGatewatAndTunnel(IPropertyManager vpm) {

        //IKEPolicyGroup
        VPMPropertyManager vpmProp = ((VPMPropertyManager) vpm);
        // Setting the flag to null, rather than true, removes the tag. After this runs,
        // hasGatewayDisabled returns false for every group.
        IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[]) vpmProp.getPropList("ike-policy-group");
        if (ikeGroups != null) {
            for (IKEPolicyGroup ikeGroup : ikeGroups) {
                ikeGroup.setEnabled(null);
            }
        }

        //IKEPolicy
        IKEPolicyObj[] ikePolicies = (IKEPolicyObj[]) vpmProp.getPropList("ike-policy");
        if (ikePolicies != null) {
            for (IKEPolicyObj ikePolicy : ikePolicies) {
                ikePolicy.setEnabled(null);
            }
        }

        //IPSecAction
        IPSecActionObj[] ipsecActions = (IPSecActionObj[]) vpmProp.getPropList("ipsec-action");
        if (ipsecActions != null) {
            for (IPSecActionObj ipsecAction : ipsecActions) {
                ipsecAction.setEnabled(null);
            }
        }

        //BOVPN
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) vpmProp.getPropList("bovpn-tunnel");
        if (tunnels != null) {
            for (BovpnTunnelObj tunn : tunnels) {
                tunn.setEnabled(null);
            }
        }
    }

    /**
     * Check if the SSL VPN uses the SHA hash
     * @param vpm IPropertyManager
     * @return true if the SSL VPN uses the SHA hash, false otherwise.
     */
    public static boolean findSHAInSSLVPN(IPropertyManager vpm) {
        SslVpnObj sslVPN = (SslVpnObj) vpm.getProp("sslvpn", "SSL-VPN");
        // The hash is compared with the SHA enum constant, so any other value gives false.
        if (sslVPN != null && sslVPN.getHash().equals(SslVpnObj.Hash.SHA)) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the modem has an APN set. A null, empty or whitespace-only APN counts as not
     * configured, so "  " gives false.
     */
    public static boolean isApnForModemConfigured(IPropertyManager vpm) {
        SystemParamsObj sysParam = (SystemParamsObj) vpm.getProp("system-parameters", "");
        if (sysParam != null) {
            ModemObj modem = sysParam.getModemObj();
            // The APN is trimmed before the emptiness test.
            if ((modem != null) && (modem.getApn() != null) && !(modem.getApn().trim().equals(""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether any Traffic Management lacks BW Conf
     * @param vpm property manager
     * @return Null if there is no any traffic management, true if there is any without BW conf, false otherwise.
     */
    public static Boolean hasOldStyleTrafficMgmtAction(IPropertyManager vpm) {
        // Tri-state result: null when there are no traffic-management objects, true as soon as one
        // lacks a bandwidth configuration, and false otherwise.
        TrafficMgmtObj[] tmgmtObjs = (TrafficMgmtObj[]) vpm.getPropList("traffic-mgmt");
        if (tmgmtObjs.length == 0) {
            return null;
        }
        for (TrafficMgmtObj tmgmtObj : tmgmtObjs) {
            if (tmgmtObj.getBwConf() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether the APT Blocker is enabled
     * @param vpm property manager
     * @return Null if there is no APT blocker object, true if the global enabled flag of APT Blocker is ON, false otherwise.
     */
    public static Boolean hasAPTBlockerMgmtAction(IPropertyManager vpm) {
        // Tri-state result: null when no APT global object exists, otherwise its enabled flag.
        SystemParamsObj sysParam = (SystemParamsObj) vpm.getProp("system-parameters", "");
        APTGlobalObj aptObj = sysParam.getAptGlobalObj();
        if (aptObj == null) {
            return null;
        }
        if (aptObj.getAptEnabledFlag()) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether any interface has a virtual network interface carrying an IPv6 object. The
     * first such interface ends the search.
     */
    public static boolean hasVIFIPv6Address(IPropertyManager vpm) {
        InterfaceObj[] ifObjs = (InterfaceObj[]) vpm.getPropList("interface");
        for (InterfaceObj ifObj : ifObjs) {
            INetworkInterface pvnIf = ifObj.getVirtualNetworkInterface();
            if (pvnIf != null && pvnIf.getIpv6IfObj() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Get Wireless Access Point Ver
     *
     * @param vpm IPropertyManager
     * @return "11.9" or "11.4" depending on the wireless interfaces, else "".
     */
    public static String getWirelessAccessPointVersion(IPropertyManager vpm) {

        InterfaceObj[] ifObjs = (InterfaceObj[]) vpm.getPropList("interface");
        SystemParamsObj sysParam = (SystemParamsObj) vpm.getProp("system-parameters", "");

        // Dual WiFi models always get "". For others, the order of the tests below decides the
        // result.
        if (!ModelInfo.hasDualWiFi(sysParam.getForModel())) //not a dual WiFi model
        {
            // =1= simple determination by the existence of a wireless interface
            if (locateWirelessIfObjfromIfDevName(ifObjs, "ath6") != null) {
                return "11.4";
            }

            if (locateWirelessIfObjfromIfDevName(ifObjs, "ath3") != null) {
                return "11.9";
            }

            // =2= at least one SSID exists
            // if BridgeToIf is set, it indicates "11.4"
            String[] sSupMojoIfs = {"ath1", "ath2"};
            // Only the first of ath1, ath2 that exists decides. A non-empty bridge target gives
            // "11.4", and a null or empty one gives "11.9".
            for (String sMojoIf : sSupMojoIfs) {
                InterfaceObj ifObj = locateWirelessIfObjfromIfDevName(ifObjs, sMojoIf);
                if (ifObj != null) {
                    String BridgeToIf = ifObj.getWirelessIfObj().getBridgeToIf();
                    if (BridgeToIf != null && !BridgeToIf.isEmpty()) {
                        return "11.4";
                    } else {
                        return "11.9";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Get SSL VPN Gateway Ver
     *
     * @param vpm IPropertyManager
     * @return "11.9" or "11.4" if there exists a dynamic bridge interface, else
     *         "".
     */
    public static String getSSLVPNVersion(IPropertyManager vpm) {

        SslVpnObj sslvpn = (SslVpnObj) vpm.getProp("sslvpn", "SSL-VPN");

        if (sslvpn != null) {

            // A version is reported only when mobile SSL VPN is on and the network mode equals 2.
            // Otherwise the result is "".
            if (sslvpn.isMobileSslVpnEnabled() && (sslvpn.getNetworkMode() == 2)) {

                String objName = sslvpn.getBridgeToIntf();

                InterfaceObj sslvpnBridgeObj = (InterfaceObj) vpm.getProp("interface", objName);

                // If the bridge target names no interface, the result falls through to "".
                if (sslvpnBridgeObj != null) {

                    if (sslvpnBridgeObj.getBridgeIfObj() != null) {
                        return "11.9";
                    } else {
                        return "11.4";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Check whether it supports IKEv2 Gateway.
     * @param vpm VPMPropertyManager
     * @return True if the version is 11.9 or upper, false otherwise.
     */
    public static boolean supportsIkev2(VPMPropertyManager vpm) {
        // IKEv2 support is exactly the negation of isBelowVersion119.
        return !(isBelowVersion119(vpm));
    }

    /**
     * Get whether there has at least one IKEv2 Gateway.
     * @param vpm IPropertyManager
     *
     * @return true if there has at least one IKEv2 Gateway, false otherwise.
     */
    public static boolean hasIkev2Gateway(IPropertyManager vpm) {
        // Checks for any IKEv2 gateway, without the dynamic-peer or name conditions.
        return hasIkev2GatewayWithDynamicPeer(vpm, false, null);
    }

    /**
     * Get whether there has at least one IKEv2 Gateway with dynamic peer, except the specified gateway name.
     * @param vpm IPropertyManager
     * @param except the excepted gateway name.
     *
     * @return true if there has at least one IKEv2 Gateway with dynamic peer, except the specified gateway name, false otherwise.
     */
    public static boolean hasIkev2GatewayWithDynamicPeer(IPropertyManager vpm, String except) {
        // The named gateway is skipped, so a caller can ask whether another gateway already uses a
        // dynamic peer.
        return hasIkev2GatewayWithDynamicPeer(vpm, true, except);
    }

    /**
     * Get whether there has IKEv2 Gateway.
     *
     * @param vpm IPropertyManager
     * @param checkDynamicPeer are you going to check IKEv2 Gateway with dynamic peer or not.
     * @param exceptGateway name of the excepted Gateway.
     * @return true if there has at least one IKEv2 Gateway; false otherwise.
     */
    private static boolean hasIkev2GatewayWithDynamicPeer(IPropertyManager vpm, boolean checkDynamicPeer, String exceptGateway) {
        IKEPolicyGroup[] ikePolGroups = (IKEPolicyGroup[]) vpm.getPropList("ike-policy-group");
        // A missing group list means no gateway, so the answer is false.
        if (ikePolGroups == null) {
            return false;
        }

        for (IKEPolicyGroup ikePolGroup : ikePolGroups) {
            // With checkDynamicPeer false, any IKEv2 group matches and exceptGateway is ignored.
            // With it true, the group must also differ in name from exceptGateway and have a
            // dynamic peer. A null exceptGateway excludes no group, because getName().equals(null)
            // is false.
            if (ikePolGroup.getIkeVersion() == 2
                    && (!checkDynamicPeer||
                    checkDynamicPeer && !ikePolGroup.getName().equals(exceptGateway) && ikePolGroup.hasDynamicPeer())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get whether there is an IKEv2 gateway with dyn_peer setting and RSA/DSA.
     * @param vpm IPropertyManager
     * @return true if there is an IKEv2 gateway with dyn_peer setting and RSA/DSA; false otherwise.
     */
    public static boolean hasIkev2GatewayDynamicCert(IPropertyManager vpm) {
        IKEPolicyGroup[] ikePolGroups = (IKEPolicyGroup[]) vpm.getPropList("ike-policy-group");
        // Without an IKE policy group list there can be no IKEv2 gateway, so the answer is false.
        if (ikePolGroups == null) {
            return false;
        }
        for (IKEPolicyGroup ikePolGroup : ikePolGroups) {
            // An RSA or DSA id other than -1 counts as configured, and either one is enough.
            if (ikePolGroup.getIkeVersion() == 2 && ikePolGroup.hasDynamicPeer()
                    && (ikePolGroup.getRsaId() != -1 || ikePolGroup.getDsaId() != -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update the default IKEv2 Gateway's parameters
     * @param vpm IPropertyManager
     */
    public static void updateDefaultIkev2Gateway(IPropertyManager vpm) {
        updateDefaultIkev2Gateway(vpm, null, null, null);
    }
}
