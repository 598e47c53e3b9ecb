package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Contains a set of static utilities methods to validate configuration features. To use just call
 * {@code ConfigValidationUtils.validateFeatureCompatibility()} method with the properties to
 * validate and a callback to handle warnings and errors.
 */
public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    /**
     * Validate a given property set for compatibility with an old or new version of the firebox
     * config. Perform the following tasks:
     * <ul>
     *      <li>check version compatibility</li>
     *      <li>re-write the config header with a new version if the version was changed</li>
     *      <li>run the version-specific feature compatibility checks</li>
     * </ul>
     * <p>
     * A callback is used to handle the warnings and errors from the validation. If the config is
     * found to be invalid and handleConfigUpdate() returns true, this method returns false
     * immediately. If handleConfigUpdate() returns false, this method will continue to validate
     * the config. This method only terminates with a true value if it has handled all possible
     * warnings and errors and still determined that the config is valid.
     *
     * @param vmProps       the property set to validate
     * @param cb            the callback to handle warnings and errors
     * @param configVersion the version to validate the config against
     * @param sourceVersion the source version, passed on to the 11.7 and 11.8 checks
     * @return true if the config was successfully validated, false otherwise
     */
    public static boolean validateFeatureCompatibility(IPropertyManager vmProps,
                                                       ValidateFeatureCb cb, String configVersion, String sourceVersion) {
        // Return true if the config is compatible, rewrite the config header if necessary
        if (cb == null)
            throw new IllegalArgumentException("The ValidateFeatureCb object cannot be null");
        try {
            // The cast and every version check share one try. A property manager of another type,
            // or any failure in these checks, is only logged, and validation goes on.
            VPMPropertyManager vpmProps = (VPMPropertyManager) vmProps;

            // Detect a config version below 11.4 while running in 11.4 mode
            if (vpmProps.is114Mode() && CatalogReader.compareVersion("11.4", configVersion) > 0) {
                // The callback returning true means "stop". Returning false lets validation
                // continue with the incompatible version.
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INCOMPATIBLE_CONFIG_VERSION, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 11.4 up to 11.9 outside the 11.4 compat mode
            String compatVersion = vpmProps.getCompatVersion();
            // The compat-mode ranges are half-open and do not overlap: [11.4, 11.9), [11.9, 12.0),
            // [12.0, 12.5.12) and [12.5.12, ∞). At most one of these checks can fire. Each is
            // skipped when the compat version names the lower bound of its own range.
            if (!"11.4".equals(compatVersion)
                    && CatalogReader.compareVersion(configVersion, "11.4") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "11.9") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_114DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 11.9 up to 12.0 outside the 11.9 compat mode
            if (!"11.9".equals(compatVersion)
                    && CatalogReader.compareVersion(configVersion, "11.9") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "12.0") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_119DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 12.0 up to 12.5.12 outside the 12.0 compat mode
            if (!"12.0".equals(compatVersion) && CatalogReader.compareVersion(configVersion, "12.0") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "12.5.12") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_120DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version of 12.5.12 or later outside the 12.5.12 compat mode
            if (!"12.5.12".equals(compatVersion) && CatalogReader.compareVersion(configVersion, "12.5.12") >= 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_126DEVICE, configVersion)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            // The trace is printed and logged, and the callback is not consulted. An exception in
            // the version checks never fails validation by itself.
            ex.printStackTrace();
            logger.error("Error checking config version compatibility: " + ex.getMessage(), ex);
        }

        // This check runs before the header is rewritten. Returning false here leaves the header's
        // for-version untouched.
        if(!validateCompatibleVersionFeature(vmProps, cb, configVersion)){
            return false;
        }

        try {
            // Fixup header version
            String newForVersion = configVersion;
            long vpmVersionTriplet;
            // The comparison is <= 0 when this program's three-part base version is not newer than
            // configVersion. In that case configVersion is kept, only padded to three parts.
            String vpmVersionTripletString = Version.get3PartVersionBase();
            vpmVersionTriplet = CatalogReader.compareVersion(vpmVersionTripletString, configVersion);
            ConfigHeaderObj configHeaderProps = (ConfigHeaderObj) vmProps.getProp(
                    ConfigHeaderObj.TAG, "");
            if (vpmVersionTriplet <= 0) {
                // vpmVersion <= configVersion
                String[] configVersionTriplet = configVersion.split("\\.");
                // A two-part version is padded, e.g. "12.1" becomes "12.1.0". A three-part version
                // such as "12.5.3" is written as is.
                if (configVersionTriplet.length == 2)
                    newForVersion += ".0";
            } else {
                // vpmVersion > configVersion
                if (configHeaderProps != null) {
                    // For an older target, the header keeps only major.minor. For example,
                    // "12.5.3" gives "12.5", and "12" (no dot) gives "12.0".
                    String major = "", minor = "0";
                    int idx = configVersion.indexOf(".");
                    if (idx != -1) {
                        major = configVersion.substring(0, idx);
                        minor = configVersion.substring(idx + 1);
                        idx = minor.indexOf(".");
                        if (idx != -1)
                            minor = minor.substring(0, idx);
                    } else {
                        major = configVersion;
                    }
                    newForVersion = major + "." + minor;
                    // "11.1" and any "11.1.x" end up here as "11.1" and are then written as
                    // "11.0".
                    if (newForVersion.equalsIgnoreCase("11.1"))
                        newForVersion = "11.0";     // 11.1 is written as 11.0
                }
            }
            String oldForVersion = configHeaderProps.getForVersion();
            configHeaderProps.setForVersion(newForVersion);
            // The config is marked changed only when the stored for-version string actually
            // differs. Re-validating against the same version therefore leaves the config
            // unchanged.
            if (!newForVersion.equals(oldForVersion))
                vmProps.getConfigManager().setConfigChanged(true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            // A failure while fixing the header is reported as ERROR_SILENT with no payload. The
            // method stops only if the callback asks it to.
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        // Handle upgrading/downgrading Hotspot configuration between pre-Roslyn & Roslyn style.
        try {
            // This branch is taken when configVersion is 11.11 or later, e.g. "11.11" or "12.0".
            // Older targets get the pre-Roslyn layout instead. When
            // downgradeHotspotToPreRoslynStyle returns false, the callback is told
            // ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT.
            if (CatalogReader.compareVersion("11.11", configVersion) <= 0) {
                ConfigUtils.upgradeHotspotToRoslynStyle(vmProps);
            } else {
                if (!ConfigUtils.downgradeHotspotToPreRoslynStyle(vmProps))
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT, null))
                        return false;
            }
        } catch (Throwable e) {
            // This catches Throwable, not just Exception, so errors from the Hotspot conversion
            // are also turned into ERROR_SILENT.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        // Clear all ineligible GARP Interface objects for HA.
        ConfigUtils.clearIneligibleGarpIntfs(vmProps);

        // Version-specific feature compatibility changes below.

        if (!validateFeatureCompatibility_11_0_2(vmProps, cb, configVersion))
            return false;

        // The version checks run in ascending order, and each acts only when configVersion is
        // below its own version. For a target such as "11.2", every check from 11.2 upward applies
        // in sequence, each seeing the edits made by the ones before it. The first check whose
        // callback asks to stop ends the whole validation with false.
        if (!validateFeatureCompatibility_11_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_2_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_4_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_5_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_5_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7(vmProps, cb, configVersion, sourceVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_8(vmProps, cb, configVersion, sourceVersion))
            return false;

        if (!validateFeatureCompatibility_11_8_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_8_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_7(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_2_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_6(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_12(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_7(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_7_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_8(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_8_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_9(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_9_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_10_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_10_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_11_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_11_1(vmProps, cb, configVersion))
            return false;

        // Validation succeeded.
        return true;
    }

    /**
     * Applies when configVersion is below 11.0.2. It reports the timezones and ESP transforms
     * listed below through the callback and changes nothing itself. Any exception becomes
     * ERROR_SILENT.
     */
    private static boolean validateFeatureCompatibility_11_0_2(IPropertyManager vmProps,
                                                               ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible.
        try {
            if (CatalogReader.compareVersion("11.0.2", configVersion) > 0) {
                // Check for timezones 66 to 69.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);

                String sysTimeZone = MappingUtils.fromTimezone(sys_props.getTimeZone());
                if (sysTimeZone.equalsIgnoreCase("66") || sysTimeZone.equalsIgnoreCase("67") ||
                        sysTimeZone.equalsIgnoreCase("68") || sysTimeZone.equalsIgnoreCase("69")) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sys_props))
                        return false;
                }

                // Check for ESP transforms without encryption.
                IPSecProposalObj[] tlist = (IPSecProposalObj[]) vmProps.getPropList("ipsec-proposal");
                // The loop does not stop at the first match. The callback is called once for every
                // ESP transform whose algorithm is "None", so a proposal holding two such
                // transforms is reported twice. It stops early only when the callback returns
                // true.
                for (IPSecProposalObj obj : tlist) {
                    IPSecProposalObj.ESPTransformObj[] tlist2 = obj.getESPTransforms();
                    for (IPSecProposalObj.ESPTransformObj xform : tlist2) {
                        // The comparison is exact and case-sensitive. "none" is not reported.
                        if (xform.getEncrypAlgm().equals("None")) {
                            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_P2_NONE, obj))
                                return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.1. It only reports, and makes no changes to the
     * config.
     */
    private static boolean validateFeatureCompatibility_11_1(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible.
        try {
            if (CatalogReader.compareVersion("11.1", configVersion) > 0) {
                // Check for timezones 70 and 71.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);

                String sysTimeZone = MappingUtils.fromTimezone(sys_props.getTimeZone());
                if (sysTimeZone.equalsIgnoreCase("70") || sysTimeZone.equalsIgnoreCase("71")) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sys_props))
                        return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.2. It reports or removes several system and PPPoE
     * settings. Each callback can stop the method before later steps run.
     */
    private static boolean validateFeatureCompatibility_11_2(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible. Cb consulted if user intervention is required.
        try {
            if (CatalogReader.compareVersion("11.2", configVersion) > 0) {
                // Report the 'daily' device reboot option.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);
                // When reboot is disabled or the day is 7, the day is set to -1 without asking.
                // Any other enabled day is reported and left as is.
                if (!sys_props.getDeviceRebootEnable() || sys_props.getDeviceRebootDay() == 7) {
                    sys_props.setDeviceRebootDay(-1);
                } else {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DAILY_REBOOT, null))
                        return false;
                }

                // Collect the external interfaces to check for the PPPoE auto-restart option.
                ArrayList<InterfaceObj> all_ifs = ConfigUtils.getLicensedNonHAInterfaces(vmProps);
                // Only external interfaces with an external-interface object are kept. This lets
                // the loops below dereference getPhysicalIfObj().getExternalIfObj() without null
                // checks.
                ArrayList<InterfaceObj> list1 = new ArrayList<InterfaceObj>();
                for (InterfaceObj obj : all_ifs) {
                    PhysicalIfObj pio = obj.getPhysicalIfObj();
                    if (null == pio)
                        continue;
                    if (pio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        if (null != pio.getExternalIfObj())
                            list1.add(obj);
                    }
                }

                // Detection runs before any change, so the user is told once and nothing is
                // altered if the callback stops.
                boolean pppoe_detected = false;
                for (InterfaceObj obj : list1) {
                    PPPoEclientObj poeo = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                    if (poeo != null && poeo.isAutoRestartEnabled()) {
                        pppoe_detected = true;
                        break;
                    }
                }

                // Remove auto-restart option and notify user.
                if (pppoe_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_PPPOE_RESTART, null))
                        return false;
                    // Cb has allowed us to attempt recovery
                    for (InterfaceObj obj : list1) {
                        PPPoEclientObj poeo = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                        if (poeo != null && poeo.isAutoRestartEnabled()) {
                            poeo.setAutoRestartEnabled(false);
                        }
                    }
                }

                // Report the multi-login option 2.
                if (sys_props.getAllowMultiLogin() == 2) {
                    // Multi-login value 2 is only reported and is not altered here.
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_MULTI_LOGIN_REJECT, null))
                        return false;
                }

                // Clear the fw-users-auto-terminate-period setting on XEdge fireboxes.
                if (ModelInfo.isXEdgeFirebox(sys_props.getForModel())) {
                    // -1 is the same value used to clear the other settings in these checks.
                    sys_props.setFWUsersAutoTerminatePeriod(-1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.2.3. It clears the two settings without consulting
     * the callback. The callback is used only if an exception occurs.
     */
    private static boolean validateFeatureCompatibility_11_2_3(IPropertyManager vmProps,
                                                               ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible. Cb consulted if user intervention is required.
        try {
            if (CatalogReader.compareVersion("11.2.3", configVersion) > 0) {
                // Clear the 'ipsec-pkt-err-log' setting.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);
                sys_props.setIPSecPktErrorLog(-1);

                // Clear the 'dns-forwarding' setting.
                sys_props.setDnsForwarding(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.3. Each removal happens before the user is informed.
     * Stopping at a callback therefore skips only the steps after it, not the removal already
     * done.
     */
    private static boolean validateFeatureCompatibility_11_3(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Remove the reputation, Hotspot custom page and SSLVPN config-port settings.
        try {
            if (CatalogReader.compareVersion("11.3", configVersion) > 0) {
                boolean red_detected = false;
                ProxyActionObj[] pactions = (ProxyActionObj[]) vmProps.getPropList("proxy-action");
                // Reputation is dropped from every HTTP proxy action. The user is informed only if
                // some action had blocking or bypass enabled.
                for (ProxyActionObj obj : pactions) {
                    if (obj instanceof HttpProxyActionObj) {
                        HttpProxyActionObj httpobj = (HttpProxyActionObj) obj;
                        HttpProxyActionObj.ProxyReputationAuthObj repobj = httpobj.getReputationObj();
                        if (repobj != null) {
                            if (repobj.getBlockEnable() || repobj.getBypassEnable())
                                red_detected = true;
                        }
                        httpobj.setReputationObj(null);
                    }
                }
                // Unlike the other checks, this one does not assert. A missing system-parameters
                // object throws at the next line and becomes ERROR_SILENT.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                sys_props.setReputationObj(null);

                // Remove the "Reputation Enabled Defense" trace setting, if present
                ArrayList<TraceParamObj> paramlist = sys_props.getTraceParamsList();
                while (paramlist.remove(new TraceParamObj("Reputation Enabled Defense")));

                if (red_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_RED, null))
                        return false;
                }

                // Remove the custom page from the Hotspot object and the services allowing
                // Hotspot users.
                boolean hotspot_detected = false;
                HotspotObj obj = (HotspotObj) vmProps.getProp("hotspot", "Hotspot");
                if (obj != null) {
                    // Allow-hotspot-users services are deleted only when a custom page object
                    // existed. The user is informed only if that page was enabled.
                    if (obj.getCustomPageObj() != null) {
                        if (obj.getCustomPageObj().isEnabled())
                            hotspot_detected = true;
                        obj.setCustomPageObj(null);
                        PolicyUtils.deleteAllowHotspotUsersServices(vmProps);
                    }
                }
                // Clear the 'hotspot-user-idle-timeout' & 'hotspot-user-session-timeout' settings.
                sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                // The Hotspot timeouts are cleared even when no Hotspot object exists.
                sys_props.setHotspotUserIdleTimeout(-1);
                sys_props.setHotspotUserSessionTimeout(-1);
                if (hotspot_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_HOTSPOT, null))
                        return false;
                }

                logger.info("Removing config-port settings for SSLVPN gateway.");
                SslVpnObj sslobj = (SslVpnObj) vmProps.getProp("sslvpn", "SSL-VPN");
                // Only UDP gateways are affected. The user is informed first, and only when the
                // gateway is enabled. If the callback stops there, the config port is left in
                // place.
                if (sslobj != null && sslobj.getProtocol() == SslVpnObj.Protocol.UDP) {
                    if (sslobj.isEnabled()) {
                        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SSLVPN_CONFIG_PORT, null))
                            return false;
                    }
                    sslobj.setConfigPort(-1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /**
     * Applies when configVersion is below 11.3.1. It clears the flag only when it is set, so the
     * log line appears only for configs that had it.
     */
    private static boolean validateFeatureCompatibility_11_3_1(IPropertyManager vmProps, ValidateFeatureCb cb, String configVersion) {
        // Remove ipsec-use-non-defaultroute from the system parameters
        try {
            if (CatalogReader.compareVersion("11.3.1", configVersion) > 0) {
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                if (sys_props.getIPSecUseNonDefaultRoute() != null) {
                    logger.info("Removing the ipsec-use-non-defaultroute flag.");
                    sys_props.setIPSecUseNonDefaultRoute(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

}
