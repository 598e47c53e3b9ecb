/*
 * Holds the endpoint security configuration as a tree of nested value objects: an on/off switch,
 * agent timing, a list of endpoint profiles, a list of device authorization agreements, Android
 * and iOS compliance rules, and global and VPN enforcement flags with a grace period. The
 * constructor seeds one default profile, one default agreement and fresh compliance objects, so a
 * new instance is usable without further setup. Every nested type builds a new instance and copies
 * field by field in its clone, and the top-level clone calls these down the tree so the copy
 * shares no mutable object with the source. Getters hand out the live lists and nested objects, so
 * edits made through them change this instance directly.
 */
package com.oblato.vpm.data.mobilesecurity;

import com.oblato.vpm.config.Tag;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EndPointSecurityObj implements Cloneable,Tag {
	static Logger logger = Logger.getLogger(EndPointSecurityObj.class);
	
	public static final String TAG = "endpoint-security";
	/**
	 * Starts false and the constructor leaves it that way, so a new configuration is switched off
	 * until setEnabled(true).
	 */
	private boolean enabled = false;
	private AgentSettingTypeObj agentSetting = new AgentSettingTypeObj();
	/**
	 * Both lists hold one default entry right after construction; clone empties and refills them
	 * from the source.
	 */
	private List<EndpointProfileTypeObj> endpointProfileList = new ArrayList<EndpointProfileTypeObj>();
	private List<DeviceAuthorizationAgreementObj> deviceAuthAgreeList = new ArrayList<DeviceAuthorizationAgreementObj>();
	private AndroidComplianceTypeObj android;
	private IosComplianceTypeObj ios;
	
	/**
	 * Set to true by the constructor, like vpnComplianceEnforcement, while complianceGracePeriod
	 * starts at 0.
	 */
	private boolean globalComplianceEnforement;
	private int complianceGracePeriod;
	
	private boolean vpnComplianceEnforcement;

	/**
	 * Seeds exactly one default profile and one default agreement, so entries added later through
	 * the list getters sit after these defaults unless the lists are cleared first.
	 */
	public EndPointSecurityObj() {
		this.endpointProfileList.add(new EndpointProfileTypeObj());
		this.deviceAuthAgreeList.add(new DeviceAuthorizationAgreementObj());
		this.android = new AndroidComplianceTypeObj();
		this.ios = new IosComplianceTypeObj();
		this.complianceGracePeriod = 0;
		this.globalComplianceEnforement = true;
		this.vpnComplianceEnforcement = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isGlobalComplianceEnforement() {
		return globalComplianceEnforement;
	}
	
	public void setGlobalComplianceEnforement(boolean globalComplianceEnforement) {
		this.globalComplianceEnforement = globalComplianceEnforement;
	}
	
	public boolean isVpnComplianceEnforcement() {
		return vpnComplianceEnforcement;
	}
	
	public void setVpnComplianceEnforcement(boolean vpnComplianceEnforcement) {
		this.vpnComplianceEnforcement = vpnComplianceEnforcement;
	}

	public AgentSettingTypeObj getAgentSetting() {
		return agentSetting;
	}

	public void setAgentSetting(AgentSettingTypeObj agentSetting) {
		this.agentSetting = agentSetting;
	}

	/**
	 * Returns the live list; adding or removing through it changes this object.
	 */
	public List<EndpointProfileTypeObj> getEndpointProfileList() {
		return endpointProfileList;
	}
	
	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setEndpointProfileList(List<EndpointProfileTypeObj> endpointProfileList) {
		this.endpointProfileList = endpointProfileList;
	}

	public List<DeviceAuthorizationAgreementObj> getDeviceAuthAgreeList() {
		return deviceAuthAgreeList;
	}

	public void setDeviceAuthAgreeList(List<DeviceAuthorizationAgreementObj> deviceAuthAgreeList) {
		this.deviceAuthAgreeList = deviceAuthAgreeList;
	}

	public AndroidComplianceTypeObj getAndroid() {
		return android;
	}

	public void setAndroid(AndroidComplianceTypeObj android) {
		this.android = android;
	}
	
	public IosComplianceTypeObj getIos() {
		return ios;
	}

	public void setIos(IosComplianceTypeObj ios) {
		this.ios = ios;
	}

	public int getComplianceGracePeriod() {
		return complianceGracePeriod;
	}
	
	public void setComplianceGracePeriod(int complianceGracePeriod) {
		this.complianceGracePeriod = complianceGracePeriod;
	}
	

	/**
	 * Public with a covariant return type, so outside code can copy the whole configuration; it
	 * can call the protected clones of the nested classes because they are members of this class.
	 * The copy starts from the constructor's defaults and every field is then overwritten from the
	 * source.
	 */
	public EndPointSecurityObj clone() {
		EndPointSecurityObj obj = new EndPointSecurityObj();
		obj.setEnabled(this.isEnabled());
		// Nested objects are cloned rather than passed along, so later edits to the copy's agent,
		// Android or iOS settings do not reach the source.
		obj.setAgentSetting(this.getAgentSetting().clone());
		obj.setAndroid(this.getAndroid().clone());
		obj.setIos(this.getIos().clone());
		obj.setComplianceGracePeriod(this.getComplianceGracePeriod());
		obj.setGlobalComplianceEnforement(this.isGlobalComplianceEnforement());
		obj.setVpnComplianceEnforcement(this.isVpnComplianceEnforcement());
		// drop the defaults added by the constructor before copying
		obj.getEndpointProfileList().clear();
		// Profiles are cloned in list order, so the copy keeps the same order and count, including
		// zero entries when the source list is empty.
		for(EndpointProfileTypeObj endpointProfile: this.getEndpointProfileList()){
			obj.endpointProfileList.add(endpointProfile.clone());
		}
		
		obj.getDeviceAuthAgreeList().clear();
		// A source with two agreements yields a copy with exactly two, not three, because the
		// constructor's default entry was removed first.
		for(DeviceAuthorizationAgreementObj agreement: this.getDeviceAuthAgreeList()){
			obj.deviceAuthAgreeList.add(agreement.clone());
		}
		return obj;
	}
	
	/**
	 * Three threat-category flags, each true on a new instance; AndroidComplianceTypeObj holds one
	 * of these.
	 */
	public static class AppThreatTypeObj implements Cloneable{
		private boolean malware = true;
		private boolean adware = true;
		private boolean riskware = true;
		
		public boolean isMalware() {
			return malware;
		}
		
		public void setMalware(boolean malware) {
			this.malware = malware;
		}
		
		public boolean isAdware() {
			return adware;
		}
		
		public void setAdware(boolean adware) {
			this.adware = adware;
		}
		
		public boolean isRiskware() {
			return riskware;
		}
		
		public void setRiskware(boolean riskware) {
			this.riskware = riskware;
		}
		
		protected AppThreatTypeObj clone() {
			AppThreatTypeObj obj = new AppThreatTypeObj();
			obj.setAdware(this.isAdware());
			obj.setMalware(this.isMalware());
			obj.setRiskware(this.isRiskware());
			return obj;
		}
	}

	/**
	 * Android compliance rules; every flag starts true and the OS version list starts empty.
	 */
	public static class AndroidComplianceTypeObj implements Cloneable{
		private boolean complianceCheckEnabled = true;
		private boolean allowRooted = true;
		/**
		 * Version entries are kept as plain strings; no parsing, ordering or duplicate check is
		 * applied here.
		 */
		private List<String> osVerList = new ArrayList<String>();
		private AppThreatTypeObj appThreat = new AppThreatTypeObj();
		private boolean allowUnknownSourceApp = true;
		private boolean allowUsbDebug = true;
		
		public boolean isComplianceCheckEnabled() {
			return complianceCheckEnabled;
		}
		
		public void setComplianceCheckEnabled(boolean complianceCheckEnabled) {
			this.complianceCheckEnabled = complianceCheckEnabled;
		}
		
		public boolean isAllowRooted() {
			return allowRooted;
		}
		
		public void setAllowRooted(boolean allowRooted) {
			this.allowRooted = allowRooted;
		}

		public List<String> getOsVerList() {
			return osVerList;
		}
		
		public void setOsVerList(List<String> osVerList) {
			this.osVerList = osVerList;
		}
		
		/**
		 * Snapshot array of the versions; an empty list gives a zero-length array.
		 */
		public String[] getOsVerArray(){
			return this.getOsVerList().toArray(new String[0]);
		}
		
		public AppThreatTypeObj getAppThreat() {
			return appThreat;
		}
		
		public void setAppThreat(AppThreatTypeObj appThreat) {
			this.appThreat = appThreat;
		}
		
		public boolean isAllowUnknownSourceApp() {
			return allowUnknownSourceApp;
		}
		
		public void setAllowUnknownSourceApp(boolean allowUnknownSourceApp) {
			this.allowUnknownSourceApp = allowUnknownSourceApp;
		}
		
		public boolean isAllowUsbDebug() {
			return allowUsbDebug;
		}
		
		public void setAllowUsbDebug(boolean allowUsbDebug) {
			this.allowUsbDebug = allowUsbDebug;
		}
		
		/**
		 * The version strings are added one by one to the new object's own list, so the lists are
		 * independent while the immutable strings are shared; the threat flags go through their
		 * own clone.
		 */
		protected AndroidComplianceTypeObj clone() {
			AndroidComplianceTypeObj obj = new AndroidComplianceTypeObj();
			obj.setComplianceCheckEnabled(this.isComplianceCheckEnabled());
			obj.setAllowRooted(this.isAllowRooted());
			obj.setAllowUnknownSourceApp(this.isAllowUnknownSourceApp());
			obj.setAllowUsbDebug(this.isAllowUsbDebug());
			obj.setAppThreat(this.getAppThreat().clone());
			for(String osVer: this.getOsVerList()){
				obj.osVerList.add(osVer);
			}
			return obj;
		}
	}
	
	/**
	 * iOS counterpart of the Android rules: a compliance switch, a jailbreak flag and a version
	 * list, with no threat settings.
	 */
	public static class IosComplianceTypeObj implements Cloneable{
		private boolean complianceCheckEnabled = true;
		/**
		 * True on a new instance, like complianceCheckEnabled.
		 */
		private boolean jailBroken = true;
		private List<String> osVerList = new ArrayList<String>();
		
		public boolean isComplianceCheckEnabled() {
			return complianceCheckEnabled;
		}
		public void setComplianceCheckEnabled(boolean complianceCheckEnabled) {
			this.complianceCheckEnabled = complianceCheckEnabled;
		}
		public boolean isJailBroken() {
			return jailBroken;
		}
		public void setJailBroken(boolean jailBroken) {
			this.jailBroken = jailBroken;
		}
		public List<String> getOsVerList() {
			return osVerList;
		}
		public void setOsVerList(List<String> osVerList) {
			this.osVerList = osVerList;
		}
		
		public String[] getOsVerArray(){
			return this.getOsVerList().toArray(new String[0]);
		}
		
		/**
		 * Refills the new object's version list element by element, in the same way as the Android
		 * clone, so the two lists are separate objects.
		 */
		protected IosComplianceTypeObj clone() {
			IosComplianceTypeObj obj = new IosComplianceTypeObj();
			obj.setComplianceCheckEnabled(this.isComplianceCheckEnabled());
			obj.setJailBroken(this.isJailBroken());
			for(String osVer: this.getOsVerList()){
				obj.osVerList.add(osVer);
			}
			return obj;
		}
	}
	
	/**
	 * A named profile that pairs Android and iOS protection settings; a new one is named "Default"
	 * with an empty description.
	 */
	public static class EndpointProfileTypeObj implements Cloneable{
		private String name = "Default";
		private String description = "";
		private AndroidProtectionTypeObj androidProtection = new AndroidProtectionTypeObj();;
		private IosProtectionTypeObj iosProtection = new IosProtectionTypeObj();;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}

		public AndroidProtectionTypeObj getAndroidProtection() {
			return androidProtection;
		}

		public void setAndroidProtection(AndroidProtectionTypeObj androidProtection) {
			this.androidProtection = androidProtection;
		}

		public IosProtectionTypeObj getIosProtection() {
			return iosProtection;
		}

		public void setIosProtection(IosProtectionTypeObj iosProtection) {
			this.iosProtection = iosProtection;
		}
		
		/**
		 * Both platform protections are cloned, so the copy's password policy and app protection
		 * are separate objects from the source's.
		 */
		protected EndpointProfileTypeObj clone() {
			EndpointProfileTypeObj obj = new EndpointProfileTypeObj();
			obj.setName(this.getName());
			obj.setDescription(this.getDescription());
			obj.setAndroidProtection(this.getAndroidProtection().clone());
			obj.setIosProtection(this.getIosProtection().clone());
			return obj;
		}
	}
	
	/**
	 * One agreement entry with a name, description, version number, time stamp and content kept as
	 * text, and an enabled flag; a new one is enabled, at version 0, with empty strings.
	 */
	public static class DeviceAuthorizationAgreementObj implements Cloneable{
		private String name = "Default";
		private String description = "";
		private int version = 0;
		private String timeStamp = "";
		private String content = "";
		private boolean enabled = true;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public int getVersion() {
			return version;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		public String getTimeStamp() {
			return timeStamp;
		}
		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		/**
		 * The only public clone among the nested classes here, so outside code can copy a single
		 * agreement directly.
		 */
		public DeviceAuthorizationAgreementObj clone() {
			DeviceAuthorizationAgreementObj obj = new DeviceAuthorizationAgreementObj();
			obj.setName(this.getName());
			obj.setDescription(this.getDescription());
			obj.setContent(this.getContent());
			obj.setTimeStamp(this.getTimeStamp());
			obj.setVersion(this.getVersion());
			obj.setEnabled(this.isEnabled());
			return obj;
		}
		
		/**
		 * Writes the same six fields as clone, but into an existing object, so a target already
		 * held elsewhere, for example inside a list, keeps its identity and is updated in place.
		 */
		public void copyContentTo(DeviceAuthorizationAgreementObj obj) {
			obj.setName(this.getName());
			obj.setDescription(this.getDescription());
			obj.setContent(this.getContent());
			obj.setTimeStamp(this.getTimeStamp());
			obj.setVersion(this.getVersion());
			obj.setEnabled(this.isEnabled());
		}
	}
	
	/**
	 * Agent timing values; the defaults work out to 30 and 30 * 60 = 1800 and 60 * 60 * 8 = 28800
	 * for Android, and 60 * 60 = 3600 for both iOS values.
	 */
	public static class AgentSettingTypeObj implements Cloneable{
		private int androidKeepAliveInterval = 30;
		private int androidComplianceCheckInterval = 30 * 60;
		private int androidSdkUpdateInterval = 60 * 60 * 8;
		
		private int iosKeepAliveInterval = 60 * 60;
		private int iosComplianceCheckInterval = 60 * 60;
		public int getAndroidKeepAliveInterval() {
			return androidKeepAliveInterval;
		}
		
		public void setAndroidKeepAliveInterval(int androidKeepAliveInterval) {
			this.androidKeepAliveInterval = androidKeepAliveInterval;
		}
		public int getAndroidComplianceCheckInterval() {
			return androidComplianceCheckInterval;
		}
		public void setAndroidComplianceCheckInterval(int androidComplianceCheckInterval) {
			this.androidComplianceCheckInterval = androidComplianceCheckInterval;
		}
		public int getAndroidSdkUpdateInterval() {
			return androidSdkUpdateInterval;
		}
		public void setAndroidSdkUpdateInterval(int androidSdkUpdateInterval) {
			this.androidSdkUpdateInterval = androidSdkUpdateInterval;
		}
		public int getIosKeepAliveInterval() {
			return iosKeepAliveInterval;
		}
		public void setIosKeepAliveInterval(int iosKeepAliveInterval) {
			this.iosKeepAliveInterval = iosKeepAliveInterval;
		}
		public int getIosComplianceCheckInterval() {
			return iosComplianceCheckInterval;
		}
		public void setIosComplianceCheckInterval(int iosComplianceCheckInterval) {
			this.iosComplianceCheckInterval = iosComplianceCheckInterval;
		}
		
		/**
		 * Copies all five intervals; a new interval field must be added here as well, or a copy
		 * silently falls back to that field's default.
		 */
		protected AgentSettingTypeObj clone() {
			AgentSettingTypeObj obj = new AgentSettingTypeObj();
			obj.setAndroidComplianceCheckInterval(this.getAndroidComplianceCheckInterval());
			obj.setAndroidKeepAliveInterval(this.getAndroidKeepAliveInterval());
			obj.setAndroidSdkUpdateInterval(this.getAndroidSdkUpdateInterval());
			obj.setIosComplianceCheckInterval(this.getIosComplianceCheckInterval());
			obj.setIosKeepAliveInterval(this.getIosKeepAliveInterval());
			return obj;
		}
	}
	
	/**
	 * Android protection combines app monitoring with a password policy, and clone replaces each
	 * with its own copy.
	 */
	public static class AndroidProtectionTypeObj implements Cloneable{
		private AppProtectionTypeObj appProtectionTypeObj = new AppProtectionTypeObj();
		private PasswordPolicyObj pwdPolicyObj = new PasswordPolicyObj();
		public AppProtectionTypeObj getAppProtectionTypeObj() {
			return appProtectionTypeObj;
		}
		
		public void setAppProtectionTypeObj(
				AppProtectionTypeObj appProtectionTypeObj) {
			this.appProtectionTypeObj = appProtectionTypeObj;
		}
		public PasswordPolicyObj getPwdPolicyObj() {
			return pwdPolicyObj;
		}
		public void setPwdPolicyObj(PasswordPolicyObj pwdPolicyObj) {
			this.pwdPolicyObj = pwdPolicyObj;
		}

		protected AndroidProtectionTypeObj clone() {
			AndroidProtectionTypeObj obj = new AndroidProtectionTypeObj();
			obj.setAppProtectionTypeObj(this.getAppProtectionTypeObj().clone());
			obj.setPwdPolicyObj(this.getPwdPolicyObj().clone());
			return obj;
		}
	}
	
	/**
	 * Carries no settings, so clone just returns a fresh instance; adding a field here means
	 * adding it to clone as well.
	 */
	public static class IosProtectionTypeObj implements Cloneable{
		protected IosProtectionTypeObj clone() {
			return new IosProtectionTypeObj();
		}
	}
	
	/**
	 * Both monitoring flags start true on a new instance.
	 */
	public static class AppProtectionTypeObj implements Cloneable {
		private boolean monitorInstallation = true;
		private boolean monitorFolder = true;

		public boolean isMonitorInstallation() {
			return monitorInstallation;
		}
		public void setMonitorInstallation(boolean monitorInstallation) {
			this.monitorInstallation = monitorInstallation;
		}
		public boolean isMonitorFolder() {
			return monitorFolder;
		}
		public void setMonitorFolder(boolean monitorFolder) {
			this.monitorFolder = monitorFolder;
		}
		protected AppProtectionTypeObj clone() {
			AppProtectionTypeObj obj = new AppProtectionTypeObj();
			obj.setMonitorFolder(this.isMonitorFolder());
			obj.setMonitorInstallation(this.isMonitorInstallation());
			return obj;
		}
	}

	/**
	 * Defaults: policy on, complexity and history checks on, minimum length 8, expiry after 90
	 * days, 10 failed attempts; the setters accept any int with no range check.
	 */
	public static class PasswordPolicyObj implements Cloneable {
		private boolean enabled = true;
		private boolean complexRequired = true;
		private boolean historyRestriction = true;
		private int minLength = 8;
		private int expirationDays = 90;
		private int maxFailedAttempts = 10;
		
		public boolean isEnabled() {
			return enabled;
		}
		
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		public int getMinLength() {
			return minLength;
		}
		
		public void setMinLength(int minLength) {
			this.minLength = minLength;
		}
		
		public boolean isComplexRequired() {
			return complexRequired;
		}
		
		public void setComplexRequired(boolean complexRequired) {
			this.complexRequired = complexRequired;
		}
		
		public int getExpirationDays() {
			return expirationDays;
		}
		
		public void setExpirationDays(int expirationDays) {
			this.expirationDays = expirationDays;
		}
		
		public boolean isHistoryRestriction() {
			return historyRestriction;
		}
		
		public void setHistoryRestriction(boolean historyRestriction) {
			this.historyRestriction = historyRestriction;
		}
		
		public int getMaxFailedAttempts() {
			return maxFailedAttempts;
		}
		
		public void setMaxFailedAttempts(int maxFailedAttempts) {
			this.maxFailedAttempts = maxFailedAttempts;
		}
		
		/**
		 * Copies all six fields; the order of the setter calls does not matter because none of
		 * them reads another field.
		 */
		protected PasswordPolicyObj clone() {
			PasswordPolicyObj obj = new PasswordPolicyObj();
			obj.setComplexRequired(this.isComplexRequired());
			obj.setEnabled(this.isEnabled());
			obj.setExpirationDays(this.getExpirationDays());
			obj.setHistoryRestriction(this.isHistoryRestriction());
			obj.setMaxFailedAttempts(this.getMaxFailedAttempts());
			obj.setMinLength(this.getMinLength());
			return obj;
		}
	}
}
