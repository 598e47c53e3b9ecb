/*
 * Holds the fixed description and feature flags of one device platform family, built from a JSON
 * object. parse() reads each key with a default, many of which are true, so a missing flag means
 * supported unless noted otherwise. It links the family to shared lookup data: the platform name
 * picks an internal-name array from one map, and the device type id picks a DeviceType from
 * another. There are no setters, so an instance does not change after parse(). The nested
 * AdditionalFeature holds the feature name lists from an optional sub-object.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Map;

import javax.json.JsonObject;

public class FamilyInfo implements Serializable
{
    /**
     * A fixed lastVersion string that callers can compare with getLastVersion().
     */
    public static final String LAST_VERSION_11_3_X = "11.3.x";

    private String familyType;
    private String platformName;
    private String sample;
    private String deviceTypeId;
    private String desc;
    private String baseVersion;
    private String lastVersion;
    private boolean upgradableWfsFbX;
    private boolean reducedAppControl;
    private boolean supportsLA;
    private boolean supportsDynamicLA;
    private String qswType;
    private boolean supportsDLPEnterpriseRules;
    private boolean supportsDLPTextExtraction;
    private boolean supportsGWC;
    private boolean hasExternalConsole;
    private boolean supportsDynamicRouting;
    private boolean supportsRA;
    private boolean supportsFireCluster;
    private boolean autoStartPhase1Tunnel;
    private boolean supportsCustomInterface;
    private boolean supportsWgWbServer;
    private boolean supportsSHA2;
    private String wizardSideImg;
    /**
     * Resolved from deviceTypeId during parse; it is null when the map has no entry for that id.
     */
    private DeviceType deviceType;
    /**
     * The array taken from the shared map, not a copy; it is null when the platform name has no
     * entry.
     */
    private String[] platformInternalName;
    private boolean supportedByPM;
    private boolean supportsOptionalInfConfig;
    private AdditionalFeature additionalFeature;
    private boolean hasModem;
    private boolean hasUsbPort;
    private boolean hasLCD;

    /**
     * Delegates to the linked DeviceType, and gives null when parse found no matching device type.
     */
    public String getModelType()
    {
        if (deviceType != null)
            return deviceType.getModelType();

        return null;
    }

    @Override
    public String toString()
    {
        // Gives the JSON desc value, which is null when that key was absent.
        return desc;
    }

    /**
     * Reads each key through the JSON-P getters with defaults, which return the default when a key
     * is missing or has another type. Both maps must be non-null; a family is only as complete as
     * the maps passed in.
     */
    protected static FamilyInfo parse(JsonObject json,
            Map<String, String[]> platformInternalNames,
            Map<String, DeviceType> deviceTypes)
    {
        FamilyInfo info = new FamilyInfo();
        info.familyType = json.getString("familyType", null);
        info.platformName = json.getString("platformName", null);
        // A null platformName, from a missing key, is looked up as a null key, and the result
        // depends on the map implementation.
        info.platformInternalName = platformInternalNames
                .get(info.platformName);

        info.sample = json.getString("sample", null);
        info.deviceTypeId = json.getString("deviceType", null);
        info.deviceType = deviceTypes.get(info.deviceTypeId);
        info.desc = json.getString("desc", null);
        // Without a baseVersion key, a family counts as "11.0".
        info.baseVersion = json.getString("baseVersion", "11.0");
        info.lastVersion = json.getString("lastVersion", null);
        info.upgradableWfsFbX = json.getBoolean("upgradableWfsFbX", false);
        info.reducedAppControl = json.getBoolean("reducedAppControl", false);
        // The flags that default to true are supportsDynamicLA, GWC, dynamic routing, RA,
        // FireCluster, LA, custom interface, SHA2, supportedByPM and optional interface config.
        // All other flags default to false.
        info.supportsDynamicLA = json.getBoolean("supportsDynamicLA", true);
        // The JSON key is "QSWType", with an upper-case prefix, unlike the field name.
        info.qswType = json.getString("QSWType", null);
        info.supportsDLPEnterpriseRules = json.getBoolean(
                "supportsDLPEnterpriseRules", false);
        info.supportsDLPTextExtraction = json.getBoolean(
                "supportsDLPTextExtraction", false);
        info.supportsGWC = json.getBoolean("supportsGWC", true);
        info.hasExternalConsole = json.getBoolean("hasExternalConsole", false);
        info.supportsDynamicRouting = json.getBoolean("supportsDynamicRouting",
                true);
        info.supportsRA = json.getBoolean("supportsRA", true);
        info.supportsFireCluster = json.getBoolean("supportsFireCluster", true);
        info.autoStartPhase1Tunnel = json.getBoolean("autoStartPhase1Tunnel",
                false);
        info.supportsLA = json.getBoolean("supportsLA", true);
        info.supportsCustomInterface = json.getBoolean(
                "supportsCustomInterface", true);
        info.supportsWgWbServer = json.getBoolean("supportsWgWbServer", false);
        info.supportsSHA2 = json.getBoolean("supportsSHA2", true);
        info.wizardSideImg = json.getString("wizardSideImg", null);
        info.supportedByPM = json.getBoolean("supportedByPM", true);
        // getJsonObject returns null when the key is absent, which leaves additionalFeature null;
        // a non-object value here throws ClassCastException.
        JsonObject jsonAdditionalFeature = json
                .getJsonObject("additionalFeature");
        if (jsonAdditionalFeature != null)
        {
            info.additionalFeature = AdditionalFeature
                    .parse(jsonAdditionalFeature);
        }
        info.supportsOptionalInfConfig = json.getBoolean(
                "supportsOptionalInfConfig", true);
        info.hasModem = json.getBoolean("hasModem", false);
        info.hasUsbPort = json.getBoolean("hasUsbPort", false);
        info.hasLCD = json.getBoolean("hasLCD", false);

        return info;
    }

    public String getFamilyType()
    {
        return familyType;
    }

    public String getPlatformName()
    {
        return platformName;
    }

    public String getSample()
    {
        return sample;
    }

    public String getDeviceTypeId()
    {
        return deviceTypeId;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getBaseVersion()
    {
        return baseVersion;
    }

    public String getLastVersion()
    {
        return lastVersion;
    }

    public boolean isUpgradableWfsFbX()
    {
        return upgradableWfsFbX;
    }

    public boolean supportsDynamicLA()
    {
        return supportsDynamicLA;
    }

    public String getQswType()
    {
        return qswType;
    }

    public boolean supportsDLPEnterpriseRules()
    {
        return supportsDLPEnterpriseRules;
    }

    public boolean supportsDLPTextExtraction()
    {
        return supportsDLPTextExtraction;
    }

    public boolean supportsGWC()
    {
        return supportsGWC;
    }

    public boolean hasExternalConsole()
    {
        return hasExternalConsole;
    }

    public boolean supportsRA()
    {
        return supportsRA;
    }

    public boolean supportsFireCluster()
    {
        return supportsFireCluster;
    }

    public boolean canAutoStartPhase1Tunnel()
    {
        return autoStartPhase1Tunnel;
    }

    public boolean supportsLA()
    {
        return supportsLA;
    }

    public boolean supportsWgWbServer()
    {
        return supportsWgWbServer;
    }

    public String getWizardSideImg()
    {
        return wizardSideImg;
    }

    public DeviceType getDeviceType()
    {
        return deviceType;
    }

    /**
     * Gives the shared array from the parse map, so changing its elements changes it for every
     * family that uses the same platform name.
     */
    public String[] getPlatformInternalNames()
    {
        return platformInternalName;
    }

    public boolean isSupportedByPM()
    {
        return supportedByPM;
    }

    public boolean supportsOptionalInfConfig()
    {
        return supportsOptionalInfConfig;
    }

    public AdditionalFeature getAdditionalFeature()
    {
        return additionalFeature;
    }

    public boolean hasModem()
    {
        return hasModem;
    }

    public boolean supportsCustomInterface()
    {
        return supportsCustomInterface;
    }

    public boolean isReducedAppControl()
    {
        return reducedAppControl;
    }

    public boolean supportsDynamicRouting()
    {
        return supportsDynamicRouting;
    }

    public boolean supportsSHA2()
    {
        return supportsSHA2;
    }

    public boolean hasUsbPort()
    {
        return hasUsbPort;
    }

    public boolean hasLCD()
    {
        return hasLCD;
    }

    /**
     * Feature name lists for the standard, pro and default tiers, with matching template lists,
     * read from the family's additionalFeature object.
     */
    public static class AdditionalFeature implements Serializable
    {
        /**
         * Fixed template names, also available through the static getters below, which give the
         * same literals.
         */
        public static final String FEATURE_TEMPLATE_LEGACY = "Legacy";
        public static final String FEATURE_TEMPLATE_STD = "Std";
        public static final String FEATURE_TEMPLATE_PRO = "Pro";
        public static final String FEATURE_TEMPLATE_EDGE_STD = "EdgeStd";
        public static final String FEATURE_TEMPLATE_EDGE_PRO = "EdgePro";
        public static final String FEATURE_TEMPLATE_XTM_PRO = "XtmPro";
        public static final String FEATURE_TEMPLATE_RICHLAND_PRO = "Richland";
        public static final String FEATURE_TEMPLATE_NEWPORT_PRO = "Newport";
        public static final String FEATURE_TEMPLATE_CHELAN_PRO = "Chelan";
        public static final String FEATURE_TEMPLATE_ETNA_PRO = "Etna";
        
        /**
         * Defaults to false when the JSON omits checkStdByDefault.
         */
        private boolean checkStdByDefault;

        private String[] std;
        private String[] pro;
        private String[] defaults;

        private String[] tmplStd;
        private String[] tmplPro;
        private String[] tmplDefault;

        /**
         * Each list key is read with getJsonArray, which gives null for a missing key, and that
         * null is what the shared helper receives.
         */
        public static AdditionalFeature parse(JsonObject json)
        {
            AdditionalFeature additionalFeature = new AdditionalFeature();
            additionalFeature.checkStdByDefault = json
                    .getBoolean("checkStdByDefault", false);
            additionalFeature.std = ModelInfo.JSONUtil.getStringArray(json
                    .getJsonArray("std"));
            additionalFeature.pro = ModelInfo.JSONUtil.getStringArray(json
                    .getJsonArray("pro"));
            // The JSON key is "default", stored in the defaults field because default is a Java
            // keyword.
            additionalFeature.defaults = ModelInfo.JSONUtil.getStringArray(json
                    .getJsonArray("default"));
            additionalFeature.tmplStd = ModelInfo.JSONUtil
                    .getStringArray(json.getJsonArray("tmplStd"));
            additionalFeature.tmplPro = ModelInfo.JSONUtil
                    .getStringArray(json.getJsonArray("tmplPro"));
            additionalFeature.tmplDefault = ModelInfo.JSONUtil
                    .getStringArray(json.getJsonArray("tmplDefault"));
            return additionalFeature;
        }

        public boolean checkStdByDefault()
        {
            return checkStdByDefault;
        }

        public String[] getStd()
        {
            return std;
        }

        public String[] getPro()
        {
            return pro;
        }

        public String[] getTmplStd()
        {
            return tmplStd;
        }

        public String[] getTmplPro()
        {
            return tmplPro;
        }

        public static String getFeatureTemplateLegacy()
        {
            return FEATURE_TEMPLATE_LEGACY;
        }

        public static String getFeatureTemplateStd()
        {
            return FEATURE_TEMPLATE_STD;
        }

        public static String getFeatureTemplatePro()
        {
            return FEATURE_TEMPLATE_PRO;
        }

        public static String getFeatureTemplateEdgeStd()
        {
            return FEATURE_TEMPLATE_EDGE_STD;
        }

        public static String getFeatureTemplateEdgePro()
        {
            return FEATURE_TEMPLATE_EDGE_PRO;
        }

        public static String getFeatureTemplateXtmPro()
        {
            return FEATURE_TEMPLATE_XTM_PRO;
        }

        public static String getFeatureTemplateRichlandPro()
        {
            return FEATURE_TEMPLATE_RICHLAND_PRO;
        }

        public static String getFeatureTemplateNewportPro()
        {
            return FEATURE_TEMPLATE_NEWPORT_PRO;
        }
        
        public static String getFeatureTemplateChelanPro()
        {
            return FEATURE_TEMPLATE_CHELAN_PRO;
        }
        
        public static String getFeatureTemplateEtnaPro()
        {
            return FEATURE_TEMPLATE_ETNA_PRO;
        }

        /**
         * Gives the list from the JSON "default" key as the helper converted it.
         */
        public String[] getDefaults()
        {
            return defaults;
        }

        public String[] getTmplDefault()
        {
            return tmplDefault;
        }
    }
}
