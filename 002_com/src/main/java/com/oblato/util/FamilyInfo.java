/*
 * Describes one device family as capability flags and settings read from a JSON object. The static
 * parse method is the only place these fields are set. It reads each key with its own default and
 * resolves the platform's internal names and the DeviceType from lookup maps the caller passes in.
 * An optional nested object becomes an AdditionalFeature through that class's own parse. After
 * parsing, the instance only exposes getters, so a family's capabilities are fixed by the JSON and
 * the two maps at parse time.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Map;

import javax.json.JsonObject;

public class FamilyInfo implements Serializable {
	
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
	private boolean standardAppControl;
	private boolean enterpriseAppControl;
	private boolean comprehensiveAppControl;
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
	 * Resolved from deviceTypeId through the deviceTypes map during parse. It is null when the map
	 * has no entry for that id or the JSON has no deviceType key.
	 */
	private DeviceType deviceType;
	/**
	 * Looked up by platformName in the caller's map. It stays null when that map has no entry for
	 * the name.
	 */
	private String[] platformInternalName;
	private boolean supportedByPM;
	private boolean supportsOptionalInfConfig;
	
	private AdditionalFeature additionalFeature;
	
	private boolean hasModem;
	private boolean hasUsbPort;
	private int rebootTimeout;
	private boolean supportsMS;
	private boolean supportsPfsInProxy;
	private boolean supportsAvDualScan;
	private boolean hasLCD;
	private String preferredIPSMode;
	/**
	 * The false initializer is always replaced by the value parse reads, so the real default is
	 * the one passed to getBoolean there.
	 */
	private boolean supportsDNSWatch = false;
	private boolean supportsDLP;
	private boolean supportsClientlessVpn;
	private boolean isCloud;
	private String  cloudType;
	private boolean supportsFireCloudGw;

	/**
	 * Returns null instead of throwing when the device type could not be resolved during parse, so
	 * callers must handle a null model type.
	 */
	public String getModelType() {
		if (deviceType != null) {
			return deviceType.getModelType();
		}
		return null;
	}
	
	@Override
	public String toString() {
		// The string form is the description, which is null when the JSON had no desc key.
		return desc;
	}
	
	/**
	 * jsonObj and both maps must be non-null because they are dereferenced directly. Each read
	 * supplies a default, so a missing key gives that default rather than an exception. The
	 * defaults differ per key: true for broadly supported features, false for optional hardware
	 * and newer features. Changing a default changes every family whose JSON omits that key.
	 */
	protected static FamilyInfo parse(JsonObject jsonObj, Map<String, String[]> platformInternalNameMap, Map<String, DeviceType> deviceTypes) {
		FamilyInfo result = new FamilyInfo();
		result.familyType = jsonObj.getString("familyType",null);
		result.platformName = jsonObj.getString("platformName",null);
		// Keyed by the platform name read just above, so this lookup must follow that line.
		result.platformInternalName = platformInternalNameMap.get(result.platformName);
		
		result.sample = jsonObj.getString("sample",null);
		result.deviceTypeId = jsonObj.getString("deviceType",null);
		// Uses the id read on the previous line, so a missing deviceType key leaves both the id
		// and the resolved type unset.
		result.deviceType = deviceTypes.get(result.deviceTypeId);
		
		result.desc = jsonObj.getString("desc",null);
		// A family with no baseVersion key is treated as starting at "11.0".
		result.baseVersion = jsonObj.getString("baseVersion","11.0");
		result.lastVersion = jsonObj.getString("lastVersion",null);
		result.upgradableWfsFbX = jsonObj.getBoolean("upgradableWfsFbX",false);
		result.reducedAppControl = jsonObj.getBoolean("reducedAppControl",false);
		// The three app-control flags all come from the single appControlSet key, compared
		// case-sensitively, so at most one of them is true. With the key absent,
		// enterpriseAppControl is true and the other two are false. With "Standard" or any other
		// unlisted value, all three are false.
		result.standardAppControl = jsonObj.getString("appControlSet","enterprise").equals("standard");
		result.enterpriseAppControl = jsonObj.getString("appControlSet","enterprise").equals("enterprise");
		result.comprehensiveAppControl = jsonObj.getString("appControlSet","enterprise").equals("comprehensive");
		result.supportsDynamicLA = jsonObj.getBoolean("supportsDynamicLA",true);
		result.qswType = jsonObj.getString("QSWType",null);
		result.supportsDLPEnterpriseRules = jsonObj.getBoolean("supportsDLPEnterpriseRules",false);
		result.supportsDLPTextExtraction = jsonObj.getBoolean("supportsDLPTextExtraction",false);
		result.supportsGWC = jsonObj.getBoolean("supportsGWC",true);
		
		result.hasExternalConsole = jsonObj.getBoolean("hasExternalConsole",false);
		result.supportsDynamicRouting = jsonObj.getBoolean("supportsDynamicRouting",true);
		result.supportsRA = jsonObj.getBoolean("supportsRA",true);
		result.supportsFireCluster = jsonObj.getBoolean("supportsFireCluster",true);
		result.autoStartPhase1Tunnel = jsonObj.getBoolean("autoStartPhase1Tunnel",false);
		result.supportsLA = jsonObj.getBoolean("supportsLA",true);
		result.supportsCustomInterface = jsonObj.getBoolean("supportsCustomInterface",true);
		result.supportsWgWbServer = jsonObj.getBoolean("supportsWgWbServer",false);
		result.supportsSHA2 = jsonObj.getBoolean("supportsSHA2",true);
		
		result.wizardSideImg = jsonObj.getString("wizardSideImg",null);
		
		result.supportedByPM = jsonObj.getBoolean("supportedByPM",true);
		// getJsonObject returns null when the key is absent, which leaves additionalFeature null.
		// getAdditionalFeature callers therefore need a null check.
		JsonObject jsonAf = jsonObj.getJsonObject("additionalFeature");
		if (jsonAf != null) {
			result.additionalFeature = AdditionalFeature.parse(jsonAf);
		}
		result.supportsOptionalInfConfig = jsonObj.getBoolean("supportsOptionalInfConfig", true);
		
		result.hasModem = jsonObj.getBoolean("hasModem", false);
		result.hasUsbPort = jsonObj.getBoolean("hasUsbPort", false);
		result.hasLCD = jsonObj.getBoolean("hasLCD",false);
		// Zero means the JSON gave no timeout.
		result.rebootTimeout = jsonObj.getInt("rebootTimeout", 0);
		result.supportsMS = jsonObj.getBoolean("supportsMS",false);
		result.supportsPfsInProxy = jsonObj.getBoolean("supportsPfsInProxy", true);
		result.supportsAvDualScan = jsonObj.getBoolean("supportsAvDualScan",false);
		// Defaults to "fast"; supportsFullIPSScan derives its answer from this value.
		result.preferredIPSMode = jsonObj.getString("preferredIPSMode","fast");
		result.supportsClientlessVpn = jsonObj.getBoolean("supportsClientlessVpn",false);
		result.supportsDNSWatch = jsonObj.getBoolean("supportsDNSWatch",false);
		result.supportsDLP = jsonObj.getBoolean("supportsDLP",true);

        // Fire Cloud models
        result.isCloud = jsonObj.getBoolean("isCloud", false);
        result.cloudType = jsonObj.getString("cloudType", null);
        // The JSON key is supportsFcGw, not the field name, so a search by field name will not
        // find it in the data.
        result.supportsFireCloudGw = jsonObj.getBoolean("supportsFcGw", false);

		return result;
	}

	public String getFamilyType() { return familyType; }

	public String getPlatformName() { return platformName; }

	public String getSample() { return sample; }

	public String getDeviceTypeId() { return deviceTypeId; }

	public String getDesc() { return desc; }

	public String getBaseVersion() { return baseVersion; }

	public String getLastVersion() { return lastVersion; }

	public boolean isUpgradableWfsFbX() { return upgradableWfsFbX; }
	
	public boolean supportsDynamicLA() { return supportsDynamicLA; }

	public String getQswType() { return qswType; }

	public boolean supportsDLPEnterpriseRules() { return supportsDLPEnterpriseRules; }
	
	public boolean supportsDLPTextExtraction() { return supportsDLPTextExtraction; }
	
	public boolean supportsGWC() { return supportsGWC; }
	
	public boolean hasExternalConsole() {return hasExternalConsole; }
	
	public boolean supportsRA() { return supportsRA; }
	
	public boolean supportsFireCluster() { return supportsFireCluster; }
	
	public boolean canAutoStartPhase1Tunnel() { return autoStartPhase1Tunnel; }
	
	public boolean supportsLA() { return supportsLA; }
	
	public boolean supportsWgWbServer() { return supportsWgWbServer;}	
	
	public String getWizardSideImg() { return wizardSideImg; }

	public DeviceType getDeviceType() { return deviceType; }

	/**
	 * Returns the array taken from the caller's map, not a copy, so changes made through it are
	 * seen by every holder of that array.
	 */
	public String[] getPlatformInternalNames() { return platformInternalName; }
	
	public boolean isSupportedByPM() { return supportedByPM; }
	
	public boolean supportsOptionalInfConfig() { return supportsOptionalInfConfig; }
	
	public AdditionalFeature getAdditionalFeature() { return additionalFeature; }
	
	public boolean hasModem() { return hasModem; }
	
	public boolean supportsCustomInterface() { return supportsCustomInterface; }
	
	public boolean isReducedAppControl() {
		return reducedAppControl;
	}
	
	public boolean isStandardAppControl() {
		return standardAppControl;
	}

	public boolean isEnterpriseAppControl() {
		return enterpriseAppControl;
	}

	public boolean isComprehensiveAppControl() {
		return comprehensiveAppControl;
	}
	
	public boolean supportsDynamicRouting() {
		return supportsDynamicRouting;
	}
	
	public boolean supportsSHA2() { return supportsSHA2; }

	public boolean hasUsbPort() { return hasUsbPort;}

	public boolean hasLCD() { return hasLCD; }

	public int getRebootTimeout() { return rebootTimeout; }

	public boolean supportMS() { return supportsMS; }

	public boolean supportsPfsInProxy() { return supportsPfsInProxy; }

	public boolean supportsAvDualScan() { return supportsAvDualScan; }

	public String getPreferredIPSMode() { return preferredIPSMode; }
	
	/**
	 * The comparison ignores case, so "Full" and "FULL" give true. The default "fast", or a null
	 * mode, gives false.
	 */
	public boolean supportsFullIPSScan() { return (preferredIPSMode != null && preferredIPSMode.equalsIgnoreCase("full"));	}

	public boolean supportsClientlessVpn() { return supportsClientlessVpn; }
	
	public boolean supportsDNSWatch() { return supportsDNSWatch; }

	public boolean supportsDLP() { return supportsDLP; }

    // FireCloud
    public boolean isCloud() { return isCloud; }
    public String getCloudType() { return cloudType; }
    public boolean isSupportsFireCloudGw() { return supportsFireCloudGw; }

	/**
	 * Holds feature-name lists for one family, read from the nested additionalFeature object. Each
	 * list is converted by ModelInfo.JSONUtil.getStringArray. For a key absent from the JSON,
	 * getJsonArray passes null to that converter.
	 */
	public static class AdditionalFeature implements Serializable {
		private boolean checkStdByDefault;
		private String[] std;
		private String[] pro;
		private String[] defaults;
		private String[] tmplStd;
		private String[] tmplPro;
		private String[] tmplDefault;
		
		/**
		 * Template names exposed as constants and, for most of them, also through the static
		 * getters below.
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
		public static final String FEATURE_TEMPLATE_DIXIE2_PRO = "Dixie2Pro";
        public static final String FEATURE_TEMPLATE_BRIDGEPORT1_PRO = "Bridgeport1Pro";

		public static AdditionalFeature parse(JsonObject jsonObj) {
			AdditionalFeature result = new AdditionalFeature();
			// Absent means false, so standard features are not pre-checked unless the JSON asks
			// for it.
			result.checkStdByDefault = jsonObj.getBoolean("checkStdByDefault",false);
			result.std = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("std"));
			result.pro = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("pro"));
			// The JSON key is default, stored in the defaults field and returned by getDefaults.
			result.defaults = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("default"));
			result.tmplStd = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("tmplStd"));
			result.tmplPro = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("tmplPro"));
			result.tmplDefault = ModelInfo.JSONUtil.getStringArray(jsonObj.getJsonArray("tmplDefault"));
			return result;
		}

		public boolean checkStdByDefault(){ return checkStdByDefault; }

		/**
		 * These getters return the stored arrays themselves, so a caller that edits an element
		 * changes this object's data.
		 */
		public String[] getStd(){ return std; }

		public String[] getPro(){ return pro; }

		public String[] getTmplStd(){ return tmplStd; }

		public String[] getTmplPro(){ return tmplPro; }
		
		public static String getFeatureTemplateLegacy() { return FEATURE_TEMPLATE_LEGACY; }
		public static String getFeatureTemplateStd() { return FEATURE_TEMPLATE_STD; }
		public static String getFeatureTemplatePro() { return FEATURE_TEMPLATE_PRO; }
		public static String getFeatureTemplateEdgeStd() { return FEATURE_TEMPLATE_EDGE_STD; }
		public static String getFeatureTemplateEdgePro() { return FEATURE_TEMPLATE_EDGE_PRO; }
		public static String getFeatureTemplateXtmPro() { return FEATURE_TEMPLATE_XTM_PRO; }
		public static String getFeatureTemplateRichlandPro() { return FEATURE_TEMPLATE_RICHLAND_PRO; }
		public static String getFeatureTemplateNewportPro() { return FEATURE_TEMPLATE_NEWPORT_PRO; }
		public static String getFeatureTemplateChelanPro() { return FEATURE_TEMPLATE_CHELAN_PRO; }
		public static String getFeatureTemplateEtnaPro() { return FEATURE_TEMPLATE_ETNA_PRO; }
		
		public String[] getDefaults() { return defaults; }
		
		public String[] getTmplDefault() { return tmplDefault; }
	}
}
