/*
 * Converts endpoint security settings between an EndPointSecurityObj and a JDOM element tree, in
 * both directions, using the same element-name constants for writing and reading.
 * xmlEndPointSecurity builds an endpoint-security element under a given parent and hands each
 * profile's Android and iOS protection to two private writers. parseEndPointSecurity reads that
 * element back from a document root and passes each nested block to a private parse method, which
 * returns a new object. Both public methods catch every Throwable and log it, so neither one
 * throws; after a failure, whatever was already built or filled in stays in place. Reading looks
 * children up by name, so element order in the XML does not matter, but the order of the parse
 * steps decides how much is read before a failure stops it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.AgentSettingTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.AndroidComplianceTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.AndroidProtectionTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.AppProtectionTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.AppThreatTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.DeviceAuthorizationAgreementObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.EndpointProfileTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.IosComplianceTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.IosProtectionTypeObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj.PasswordPolicyObj;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Holds only static conversion methods and keeps no per-call state; the logger and the name
 * constants are its only fields.
 */
public class EndPointSecurity {
	static Logger logger             = Logger.getLogger(EndPointSecurity.class);
	
	//-----------------------
	// XML definition constants 
	// ----------------
	public final static String ENDPOINT_SECURITY_XML 			= "endpoint-security";
	/**
	 * Several names are reused at different depths. android and ios appear under agent-setting,
	 * under each endpoint-profile and under compliance, and enabled, name and description appear
	 * at more than one level. Renaming one constant therefore changes every place it is written
	 * and read, and XML written with the old name would no longer parse.
	 */
	public final static String AGENT_SETTING_XML 				= "agent-setting";
	public final static String COMPLIANCE_XML 					= "compliance";
	public final static String ENDPOINT_PROFILE_LIST_XML 		= "endpoint-profile-list";
	public final static String DEVICE_AUTHORIZATION_AGREEMENT_LIST_XML  = "device-authorization-agreement-list";
	
	/**
	 * Interval values are written with String.valueOf and read back with Integer.parseInt, so
	 * their text must stay a plain decimal integer.
	 */
	public final static String KEEP_ALIVE_INTERVAL_XML 			= "keep-alive-interval";
	public final static String COMPLIANCE_CHECK_INTERVAL_XML 	= "compliance-check-interval";
	public final static String SDK_UPDATE_INTERVAL_XML 			= "sdk-update-interval";

	public final static String ANDROID_XML 						= "android";
	public final static String IOS_XML 							= "ios";
	public final static String ROOTED_XML 						= "rooted";
	public final static String OS_VER_LIST_XML 					= "os-ver-list";
	public final static String APP_THREAT_XML 					= "app-threat";
	public final static String UNKNOWN_SOURCE_APP_XML 			= "unknown-source-app";
	public final static String USB_DEBUG_XML 					= "usb-debug";
	public final static String COMPLIANCE_CHECK_ENABLED_XML 	= "compliance-check-enabled";

	public final static String JAIL_BROKEN_XML 					= "jail-broken";
	
	public final static String ENDPOINT_PROFILE_XML 			= "endpoint-profile";
	public final static String NAME_XML 						= "name";
	public final static String DESCRIPTION_XML 					= "description";
	
	public final static String DEVICE_AUTHORIZATION_AGREEMENT_XML   = "device-authorization-agreement";
	public final static String VERSION_XML 						= "version";
	public final static String TIMESTAMP_XML 					= "timestamp";
	public final static String CONTENT_XML 						= "content";

	/**
	 * os-ver repeats once per version string inside an os-ver-list, under both android and ios
	 * compliance.
	 */
	public final static String OS_VER_XML 						= "os-ver";
	
	public final static String MALWARE_XML 						= "malware";
	public final static String ADWARE_XML 						= "adware";
	public final static String RISKWARE_XML 					= "riskware";
	
	public final static String APP_PROTECTION_XML 				= "app-protection";
	public final static String PASSWORD_POLICY_XML 				= "password-policy";
	public final static String MONITOR_INSTALLATION_XML 		= "monitor-installation";
	public final static String MONITOR_FOLDER_XML 				= "monitor-folder";
	
	public final static String ENABLED_XML 						= "enabled";
	public final static String MIN_LENGTH_XML 					= "min-length";
	public final static String COMPLEX_REQUIRED_XML 			= "complex-required";
	public final static String EXPIRATION_DAYS_XML 				= "expiration-days";
	public final static String HISTORY_RESTRICTION_XML 			= "history-restriction";
	public final static String MAX_FAILED_ATTEMPTS_XML 			= "max-failed-attempts";

	public final static String GLOBAL_COMPLIANCE_ENFORCEMENT_XML= "global-compliance-enforcement";
	public final static String VPN_COMPLIANCE_ENFORCEMENT_XML 	= "vpn-compliance-enforcement";
	public final static String COMPLIANCE_GRACE_PERIOD_XML 		= "compliance-grace-period";

	/**
	 * write endpoint-security settings as a child of the given root element
	 * @param root
	 * @param security
	 */
	public static void xmlEndPointSecurity(Element root, EndPointSecurityObj security) {
		// With a null root or null settings nothing is written and root is left untouched.
		if(root == null || security == null)
			return;
		
		try {
			Element e = new Element(ENDPOINT_SECURITY_XML);
			// e is attached to root before its children are built. If anything below throws, a
			// partly filled endpoint-security element stays in root, and the catch only logs the
			// failure.
			root.addContent(e);
			
			// enabled
			e.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(security.isEnabled())));
			// global-compliance-enforcement
			e.addContent(new Element(GLOBAL_COMPLIANCE_ENFORCEMENT_XML).setText(MappingUtils.fromOnOffFlag(security.isGlobalComplianceEnforement())));
			// vpn-compliance-enforcement
			e.addContent(new Element(VPN_COMPLIANCE_ENFORCEMENT_XML).setText(MappingUtils.fromOnOffFlag(security.isVpnComplianceEnforcement())));
			
			// agent-setting-definition
			Element agentSno = new Element(AGENT_SETTING_XML);
			// agent-setting is always written, even when the settings object is null; only its
			// android and ios children depend on it. On reading, an empty agent-setting still
			// yields a new default AgentSettingTypeObj, so a null setting comes back as a default
			// object after a write and read.
			e.addContent(agentSno);
			
			if(security.getAgentSetting() != null) {
				// android agent setting
				Element androidSno = new Element(ANDROID_XML);
				agentSno.addContent(androidSno);

				androidSno.addContent(new Element(KEEP_ALIVE_INTERVAL_XML).setText(String.valueOf(security.getAgentSetting().getAndroidKeepAliveInterval())));
				androidSno.addContent(new Element(COMPLIANCE_CHECK_INTERVAL_XML).setText(String.valueOf(security.getAgentSetting().getAndroidComplianceCheckInterval())));
				androidSno.addContent(new Element(SDK_UPDATE_INTERVAL_XML).setText(String.valueOf(security.getAgentSetting().getAndroidSdkUpdateInterval())));
				
				// ios agent setting
				Element iosSno = new Element(IOS_XML);
				agentSno.addContent(iosSno);

				// iOS carries only the keep-alive and compliance-check intervals, with no
				// sdk-update-interval, and parseAgentSetting reads the same two.
				iosSno.addContent(new Element(KEEP_ALIVE_INTERVAL_XML).setText(String.valueOf(security.getAgentSetting().getIosKeepAliveInterval())));
				iosSno.addContent(new Element(COMPLIANCE_CHECK_INTERVAL_XML).setText(String.valueOf(security.getAgentSetting().getIosComplianceCheckInterval())));
			}
			
			// endpoint profile list
			Element profilesSno = new Element(ENDPOINT_PROFILE_LIST_XML);
			e.addContent(profilesSno);
			// Profiles are written in list order; a null list leaves an empty
			// endpoint-profile-list element.
			if(security.getEndpointProfileList() != null) {
				for(EndPointSecurityObj.EndpointProfileTypeObj profile: security.getEndpointProfileList()) {
					// endpoint-profile
					Element sno0 = new Element(ENDPOINT_PROFILE_XML);
					profilesSno.addContent(sno0);
					
					// name
					sno0.addContent(new Element(NAME_XML).setText(profile.getName()));
					// description
					sno0.addContent(new Element(DESCRIPTION_XML).setText(profile.getDescription()));

					// android-protection
					Element androidSno = new Element(ANDROID_XML);
					// android and ios are added for every profile even when its protection object
					// is null. As a result, parseEndpointProfile always finds both and sets
					// non-null protection objects on read.
					sno0.addContent(androidSno);

					if(profile.getAndroidProtection() != null) {
						xmlAndroidProtection(androidSno, profile.getAndroidProtection());
					}
					
					// ios-protection
					Element iosSno = new Element(IOS_XML);
					sno0.addContent(iosSno);

					if(profile.getIosProtection() != null) {
						xmlIosProtection(iosSno, profile.getIosProtection());
					}
				}
			}
			
			// device-authorization-agreement-list
			Element agreeListSno = new Element(DEVICE_AUTHORIZATION_AGREEMENT_LIST_XML);
			e.addContent(agreeListSno);
			if(security.getDeviceAuthAgreeList() != null) {
				for(DeviceAuthorizationAgreementObj agreement: security.getDeviceAuthAgreeList()) {
					// device-authorization-agreement
					Element sno0 = new Element(DEVICE_AUTHORIZATION_AGREEMENT_XML);
					agreeListSno.addContent(sno0);
					// name
					sno0.addContent(new Element(NAME_XML).setText(agreement.getName()));
					// description
					sno0.addContent(new Element(DESCRIPTION_XML).setText(agreement.getDescription()));
					// enabled
					sno0.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(agreement.isEnabled())));
					// version
					sno0.addContent(new Element(VERSION_XML).setText(String.valueOf(agreement.getVersion())));
					// timestamp
					sno0.addContent(new Element(TIMESTAMP_XML).setText(agreement.getTimeStamp()));
					// content
					sno0.addContent(new Element(CONTENT_XML).setText(agreement.getContent()));
				}
			}
			
			// compliance-definition
			Element complianceSno = new Element(COMPLIANCE_XML);
			// Compliance is written last here but parsed first in parseEndPointSecurity. Since
			// children are fetched by name, element order does not change what is read.
			e.addContent(complianceSno);
			
			// compliance-grace-period
			Element sno0 = new Element(COMPLIANCE_GRACE_PERIOD_XML);
			complianceSno.addContent(sno0);
			sno0.setText(String.valueOf(security.getComplianceGracePeriod()));
			
			// android compliance
			Element androidSno = new Element(ANDROID_XML);
			// The android and ios compliance elements are always written. Parsing creates an
			// object whenever the element is present, so null compliance objects become default
			// objects after a write and read.
			complianceSno.addContent(androidSno);
			if(security.getAndroid() != null) {
				// compliance-check-enabled
				androidSno.addContent(new Element(COMPLIANCE_CHECK_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().isComplianceCheckEnabled())));

				// rooted
				androidSno.addContent(new Element(ROOTED_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().isAllowRooted())));
				// unknown-source-app
				androidSno.addContent(new Element(UNKNOWN_SOURCE_APP_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().isAllowUnknownSourceApp())));
				// usb-debug
				androidSno.addContent(new Element(USB_DEBUG_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().isAllowUsbDebug())));
				// os-ver-list
				Element sno1 = new Element(OS_VER_LIST_XML);
				androidSno.addContent(sno1);
				if(security.getAndroid().getOsVerList() != null) {
					for(String os: security.getAndroid().getOsVerList()) {
						// Each version string becomes its own os-ver element in list order. On
						// read, getTextTrim strips surrounding whitespace, so " 10 " comes back as
						// "10".
						sno1.addContent(new Element(OS_VER_XML).setText(os));
					}
				}
				// app-threat
				Element sno2 = new Element(APP_THREAT_XML);
				// app-threat is written whenever android compliance exists, so on read
				// parseAndroidCompliance always sets a non-null AppThreatTypeObj, even if it was
				// null here.
				androidSno.addContent(sno2);

				if(security.getAndroid().getAppThreat() != null) {
					// malware
					sno2.addContent(new Element(MALWARE_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().getAppThreat().isMalware())));
					// adware
					sno2.addContent(new Element(ADWARE_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().getAppThreat().isAdware())));
					// riskware
					sno2.addContent(new Element(RISKWARE_XML).setText(MappingUtils.fromOnOffFlag(security.getAndroid().getAppThreat().isRiskware())));
				}
			}
			
			// ios compliance
			Element iosSno = new Element(IOS_XML);
			complianceSno.addContent(iosSno);
			if(security.getIos() != null) {
				// compliance-check-enabled
				iosSno.addContent(new Element(COMPLIANCE_CHECK_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(security.getIos().isComplianceCheckEnabled())));
				// jail-broken
				iosSno.addContent(new Element(JAIL_BROKEN_XML).setText(MappingUtils.fromOnOffFlag(security.getIos().isJailBroken())));
				// os-ver-list
				Element sno1 = new Element(OS_VER_LIST_XML);
				iosSno.addContent(sno1);
				if(security.getIos().getOsVerList() != null) {
					for(String os: security.getIos().getOsVerList()) {
						sno1.addContent(new Element(OS_VER_XML).setText(os));
					}
				}
			}
		} catch(Throwable t) {
			// Any Throwable, including one from the settings getters, is logged and swallowed; the
			// caller gets no signal that writing stopped early.
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * 
	 * @param parent
	 * @param androidProt
	 */
	private static void xmlAndroidProtection(Element parent, AndroidProtectionTypeObj androidProt) {
		// Only app-protection and password-policy are written, each only when its object is
		// present. parseAndroidPortection leaves the matching object unset when its element is
		// missing, so presence and absence both survive a write and read.
		if(parent == null || androidProt == null)
			return;

		Element sno0;
		
		// app-protection-definition
		if(androidProt.getAppProtectionTypeObj() != null) {
			sno0 = new Element(APP_PROTECTION_XML);
			parent.addContent(sno0);
			
			// monitor-installation
			sno0.addContent(new Element(MONITOR_INSTALLATION_XML).setText(MappingUtils.fromOnOffFlag(androidProt.getAppProtectionTypeObj().isMonitorInstallation())));
			// monitor-folder
			sno0.addContent(new Element(MONITOR_FOLDER_XML).setText(MappingUtils.fromOnOffFlag(androidProt.getAppProtectionTypeObj().isMonitorFolder())));
		}

		// password-policy-definition
		if(androidProt.getPwdPolicyObj() != null) {
			// Flags go through MappingUtils.fromOnOffFlag and numbers through String.valueOf, and
			// parseAndroidPortection reads them back with booleanValue and parseInt.
			sno0 = new Element(PASSWORD_POLICY_XML);
			parent.addContent(sno0);
			
			// enabled
			sno0.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(androidProt.getPwdPolicyObj().isEnabled())));

			// min-length
			sno0.addContent(new Element(MIN_LENGTH_XML).setText(String.valueOf(androidProt.getPwdPolicyObj().getMinLength())));

			// complex-required
			sno0.addContent(new Element(COMPLEX_REQUIRED_XML).setText(MappingUtils.fromOnOffFlag(androidProt.getPwdPolicyObj().isComplexRequired())));
			
			// expiration-days
			sno0.addContent(new Element(EXPIRATION_DAYS_XML).setText(String.valueOf(androidProt.getPwdPolicyObj().getExpirationDays())));
			
			// history-restriction
			sno0.addContent(new Element(HISTORY_RESTRICTION_XML).setText(MappingUtils.fromOnOffFlag(androidProt.getPwdPolicyObj().isHistoryRestriction())));
			
			// max-failed-attempts
			sno0.addContent(new Element(MAX_FAILED_ATTEMPTS_XML).setText(String.valueOf(androidProt.getPwdPolicyObj().getMaxFailedAttempts())));
		}
	}

	/**
	 * ios protection has no settings to write
	 * @param parent
	 * @param iosProt
	 */
	private static void xmlIosProtection(Element parent, IosProtectionTypeObj iosProt) {
		// Writes nothing for any input. parseiOSPortection likewise ignores the element's
		// contents, so iOS protection survives a write and read only as an empty ios element.
		if(parent == null || iosProt == null)
			return;
	}

	/*------------------------------------------------------------------------*
	 * XML -> EndPointSecurityObj
	 *------------------------------------------------------------------------*/
	
	/**
	 * parse endpoint-security in XML config into EndPointSecurityObj
	 * @param root
	 */
	public static EndPointSecurityObj parseEndPointSecurity(Element root) {
		// The object is created before the try so the catch path can still return it. On any
		// exception the caller gets this object filled up to the failing step rather than null.
		EndPointSecurityObj security = new EndPointSecurityObj();
		try {
			// isRootElement is true only for the element attached as a JDOM Document's root, so a
			// detached or nested element gets null. A null root makes this call throw
			// NullPointerException, which the catch logs, and a default object is then returned
			// instead of null.
			if(!root.isRootElement()) {
				logger.error("parseEndPointSecurity(), top node is not root node");
				return null;
			}
			
			Element endPointSecuritySno = root.getChild(ENDPOINT_SECURITY_XML);
		    // A missing endpoint-security element returns null. A present but empty one returns a
		    // default object.
		    if(endPointSecuritySno == null)
		        return null;
		    
			Element sno0;

	        // -----------
	        // general
	        // -----------
		    // enabled
			sno0 = endPointSecuritySno.getChild(ENABLED_XML);
			if(sno0 != null) {
				security.setEnabled(MappingUtils.booleanValue(sno0.getTextTrim()));
			}
			
			// global-compliance-enforcement
			sno0 = endPointSecuritySno.getChild(GLOBAL_COMPLIANCE_ENFORCEMENT_XML);
			if(sno0 != null) {
				security.setGlobalComplianceEnforement(MappingUtils.booleanValue(sno0.getTextTrim()));
			}
			
			// vpn-compliance-enforcement
			sno0 = endPointSecuritySno.getChild(VPN_COMPLIANCE_ENFORCEMENT_XML);
			if(sno0 != null) {
				security.setVpnComplianceEnforcement(MappingUtils.booleanValue(sno0.getTextTrim()));
			}
			
	        // -----------
	        // Compliance definition
	        // -----------
			Element complianceSno = endPointSecuritySno.getChild(COMPLIANCE_XML);
			if(complianceSno != null) {
				// compliance-grace-period
				sno0 = complianceSno.getChild(COMPLIANCE_GRACE_PERIOD_XML);
				if(sno0 != null) {
					// Integer.valueOf throws NumberFormatException for non-decimal text. For
					// example, "30" gives 30, but "30d" jumps to the catch. Android and iOS
					// compliance, agent settings, profiles and agreements are then all left at
					// defaults, because they are parsed after this step.
					security.setComplianceGracePeriod(Integer.valueOf(sno0.getTextTrim()));
				}

		        // -----------
		        // android-compliance-type
		        // -----------
				Element androidSno = complianceSno.getChild(ANDROID_XML);
		        if(androidSno != null) {
		        	security.setAndroid(parseAndroidCompliance(androidSno));
		        }
		        
		        // -----------
		        // ios-compliance-type
		        // -----------
				Element iosSno = complianceSno.getChild(IOS_XML);
		        if(iosSno != null) {
		            security.setIos(parseIosCompliance(iosSno));
		        }
			}

	        // -----------
	        // agent-setting-definition
	        // -----------
			Element asgentSettingSno = endPointSecuritySno.getChild(AGENT_SETTING_XML);
			// Agent settings are parsed after compliance, so a bad interval here leaves compliance
			// filled but profiles and agreements at defaults.
			if(asgentSettingSno != null) {
				security.setAgentSetting(parseAgentSetting(asgentSettingSno));
			}

	        // -----------
	        // endpoint-profile-list-definition
	        // -----------
			Element endpointProfileListSno = endPointSecuritySno.getChild(ENDPOINT_PROFILE_LIST_XML);
			
			if(endpointProfileListSno != null) {
				// clear list
				security.getEndpointProfileList().clear();
				
				// getChildren(name) returns only direct endpoint-profile children; any other
				// children of the list element are skipped.
				List<Element> ipList = (List<Element>)endpointProfileListSno.getChildren(ENDPOINT_PROFILE_XML);
				if(ipList != null) {
					for(Element eleSno: ipList) {
						security.getEndpointProfileList().add(parseEndpointProfile(eleSno));
					}
				}
			}

	        // -----------
	        // device-authorization-agreement-list-definition
	        // -----------
			Element deviceAuthorizationAgreementListSno = endPointSecuritySno.getChild(DEVICE_AUTHORIZATION_AGREEMENT_LIST_XML);
			
			if(deviceAuthorizationAgreementListSno != null) {
				// clear list
				security.getDeviceAuthAgreeList().clear();
				
				List<Element> ipList = (List<Element>)deviceAuthorizationAgreementListSno.getChildren(DEVICE_AUTHORIZATION_AGREEMENT_XML);
				if(ipList != null) {
					for(Element eleSno: ipList) {
						// A bad version in one agreement throws out of parseDeviceAgreement into
						// the outer catch. Agreements before it are kept, and those after it are
						// dropped.
						security.getDeviceAuthAgreeList().add(parseDeviceAgreement(eleSno));
					}
				}
			}
			
		} catch(Throwable t) {
			// The failure is printed to standard error as well as logged.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
		
		return security;
	}
	
	/**
	 * Each field is set only when its element exists, so missing ones keep the
	 * DeviceAuthorizationAgreementObj defaults. A null element returns a default object.
	 */
	private static DeviceAuthorizationAgreementObj parseDeviceAgreement(Element sno) {
		DeviceAuthorizationAgreementObj lObj = new DeviceAuthorizationAgreementObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// name
		sno0 = sno.getChild(NAME_XML);
		if(sno0 != null)
			lObj.setName(sno0.getTextTrim());

		// description
		sno0 = sno.getChild(DESCRIPTION_XML);
		if(sno0 != null)
			lObj.setDescription(sno0.getTextTrim());

		// enabled
		sno0 = sno.getChild(ENABLED_XML);
		// enabled is converted with MappingUtils.toOnOffFlag, while every other flag read in this
		// class uses MappingUtils.booleanValue.
		if(sno0 != null)
			lObj.setEnabled(MappingUtils.toOnOffFlag(sno0.getTextTrim()));

		// version
		sno0 = sno.getChild(VERSION_XML);
		if(sno0 != null)
			lObj.setVersion(Integer.parseInt(sno0.getTextTrim()));

		// timestamp
		sno0 = sno.getChild(TIMESTAMP_XML);
		if(sno0 != null)
			lObj.setTimeStamp(sno0.getTextTrim());

		// content
		sno0 = sno.getChild(CONTENT_XML);
		if(sno0 != null)
			lObj.setContent(sno0.getTextTrim());
		
		return lObj;
	}

	/**
	 * Builds one profile. The android and ios children go to their own parsers only when present;
	 * otherwise that protection stays as the new object left it.
	 */
	private static EndpointProfileTypeObj parseEndpointProfile(Element sno) {
		EndpointProfileTypeObj lObj = new EndpointProfileTypeObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// name
		sno0 = sno.getChild(NAME_XML);
		if(sno0 != null)
			lObj.setName(sno0.getTextTrim());

		// description
		sno0 = sno.getChild(DESCRIPTION_XML);
		if(sno0 != null)
			lObj.setDescription(sno0.getTextTrim());

		// android -> AndroidProtectionTypeObj
		sno0 = sno.getChild(ANDROID_XML);
		if(sno0 != null)
			lObj.setAndroidProtection(parseAndroidPortection(sno0));

		// ios -> IosProtectionTypeObj
		sno0 = sno.getChild(IOS_XML);
		if(sno0 != null)
			lObj.setIosProtection(parseiOSPortection(sno0));
		
		return lObj;
	}

	/**
	 * Returns a new empty object for any element, null included, because the element is never
	 * read.
	 */
	private static IosProtectionTypeObj parseiOSPortection(Element element) {
		IosProtectionTypeObj lObj = new IosProtectionTypeObj();

		return lObj;
	}

	private static AndroidProtectionTypeObj parseAndroidPortection(Element sno) {
		AndroidProtectionTypeObj lObj = new AndroidProtectionTypeObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// app-protection
		sno0 = sno.getChild(APP_PROTECTION_XML);
		if(sno0 != null) {
			// A sub-object is created and attached only when its element exists. A missing
			// app-protection leaves the profile's app protection unset rather than all false.
			AppProtectionTypeObj appProtection = new AppProtectionTypeObj();
			
			// monitor-installation	app-monitor
			Element sno1 = sno0.getChild(MONITOR_INSTALLATION_XML);
			if(sno1 != null)
				appProtection.setMonitorInstallation(MappingUtils.booleanValue(sno1.getTextTrim()));

			// monitor-folder	app-monitor
			sno1 = sno0.getChild(MONITOR_FOLDER_XML);
			if(sno1 != null)
				appProtection.setMonitorFolder(MappingUtils.booleanValue(sno1.getTextTrim()));
				
			lObj.setAppProtectionTypeObj(appProtection);
		}

		// password-policy
		sno0 = sno.getChild(PASSWORD_POLICY_XML);
		if(sno0 != null) {
			PasswordPolicyObj pwdPolicy = new PasswordPolicyObj();
			
			// enabled	pwdPolicyObj
			Element sno1 = sno0.getChild(ENABLED_XML);
			if(sno1 != null)
				pwdPolicy.setEnabled(MappingUtils.booleanValue(sno1.getTextTrim()));
			// min-length	pwdPolicyObj
			sno1 = sno0.getChild(MIN_LENGTH_XML);
			if(sno1 != null)
				pwdPolicy.setMinLength(Integer.parseInt(sno1.getTextTrim()));
			// complex-required	pwdPolicyObj
			sno1 = sno0.getChild(COMPLEX_REQUIRED_XML);
			if(sno1 != null)
				pwdPolicy.setComplexRequired(MappingUtils.booleanValue(sno1.getTextTrim()));
			// expiration-days	pwdPolicyObj
			sno1 = sno0.getChild(EXPIRATION_DAYS_XML);
			if(sno1 != null)
				pwdPolicy.setExpirationDays(Integer.parseInt(sno1.getTextTrim()));
			// history-restriction	pwdPolicyObj
			sno1 = sno0.getChild(HISTORY_RESTRICTION_XML);
			if(sno1 != null)
				pwdPolicy.setHistoryRestriction(MappingUtils.booleanValue(sno1.getTextTrim()));
			// max-failed-attempts	pwdPolicyObj
			sno1 = sno0.getChild(MAX_FAILED_ATTEMPTS_XML);
			if(sno1 != null)
				pwdPolicy.setMaxFailedAttempts(Integer.parseInt(sno1.getTextTrim()));

			// The password policy is attached only after all its fields are read. A parse error in
			// one of them means this policy and the profile holding it never reach the list.
			lObj.setPwdPolicyObj(pwdPolicy);
		}
		
		return lObj;
	}

	/**
	 * Reads the two platform blocks independently; a missing android or ios child leaves those
	 * intervals at the object's defaults.
	 */
	private static AgentSettingTypeObj parseAgentSetting(Element sno) {
		AgentSettingTypeObj lObj = new AgentSettingTypeObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// android
		sno0 = sno.getChild(ANDROID_XML);
		if(sno0 != null) {
			// keep-alive-interval
			Element sno1 = sno0.getChild(KEEP_ALIVE_INTERVAL_XML);
			if(sno1 != null)
				lObj.setAndroidKeepAliveInterval(Integer.parseInt(sno1.getTextTrim()));

			// compliance-check-interval
			sno1 = sno0.getChild(COMPLIANCE_CHECK_INTERVAL_XML);
			if(sno1 != null)
				lObj.setAndroidComplianceCheckInterval(Integer.parseInt(sno1.getTextTrim()));

			// sdk-update-interval
			sno1 = sno0.getChild(SDK_UPDATE_INTERVAL_XML);
			if(sno1 != null)
				lObj.setAndroidSdkUpdateInterval(Integer.parseInt(sno1.getTextTrim()));
		}

		// ios
		sno0 = sno.getChild(IOS_XML);
		if(sno0 != null) {
			// keep-alive-interval
			Element sno1 = sno0.getChild(KEEP_ALIVE_INTERVAL_XML);
			if(sno1 != null)
				lObj.setIosKeepAliveInterval(Integer.parseInt(sno1.getTextTrim()));

			// compliance-check-interval
			sno1 = sno0.getChild(COMPLIANCE_CHECK_INTERVAL_XML);
			if(sno1 != null)
				lObj.setIosComplianceCheckInterval(Integer.parseInt(sno1.getTextTrim()));
		}
		
		return lObj;
	}

	/**
	 * Reads the iOS compliance flags and the version list; each is set only when its element
	 * exists.
	 */
	private static IosComplianceTypeObj parseIosCompliance(Element sno) {
		IosComplianceTypeObj lObj = new IosComplianceTypeObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// compliance check enabled
		sno0 = sno.getChild(COMPLIANCE_CHECK_ENABLED_XML);
		if(sno0 != null)
			lObj.setComplianceCheckEnabled(MappingUtils.booleanValue(sno0.getTextTrim()));

		// jail-broken
		sno0 = sno.getChild(JAIL_BROKEN_XML);
		if(sno0 != null)
			lObj.setJailBroken(MappingUtils.booleanValue(sno0.getTextTrim()));
		
		// os-ver-list
		sno0 = sno.getChild(OS_VER_LIST_XML);
		if(sno0 != null) {
			// Versions are appended in document order to the list held by the new object, so this
			// relies on getOsVerList returning a non-null list.
			List<Element> ipList = (List<Element>)sno0.getChildren(OS_VER_XML);
			if(ipList != null) {
				for(Element eleSno: ipList) {
					lObj.getOsVerList().add(eleSno.getTextTrim());
				}
			}
		}

		return lObj;
	}

	/**
	 * parse android-compliance-type
	 * @param sno
	 * @return
	 */
	private static AndroidComplianceTypeObj parseAndroidCompliance(Element sno) {
		// The flags are read in a different order from how xmlEndPointSecurity writes them; the
		// lookup is by name, so both orders give the same object.
		AndroidComplianceTypeObj lObj = new AndroidComplianceTypeObj();
		
		if(sno == null)
			return lObj;
		
		Element sno0;
		
		// allow-root
		sno0 = sno.getChild(ROOTED_XML);
		if(sno0 != null) {
		    lObj.setAllowRooted(MappingUtils.booleanValue(sno0.getTextTrim()));
		}
		// allow-usb-debug
		sno0 = sno.getChild(USB_DEBUG_XML);
		if(sno0 != null) {
		    lObj.setAllowUsbDebug(MappingUtils.booleanValue(sno0.getTextTrim()));
		}
		
		// allow-unknown-source-app	unknown-source-app
		sno0 = sno.getChild(UNKNOWN_SOURCE_APP_XML);
		if(sno0 != null) {
		    lObj.setAllowUnknownSourceApp(MappingUtils.booleanValue(sno0.getTextTrim()));
		}
		
		// compliance-check-enabled
		sno0 = sno.getChild(COMPLIANCE_CHECK_ENABLED_XML);
		if(sno0 != null) {
			lObj.setComplianceCheckEnabled(MappingUtils.booleanValue(sno0.getTextTrim()));
		}

		// app-threat
		sno0 = sno.getChild(APP_THREAT_XML);
		// When app-threat is present, parseAppThreat always returns a non-null object, even for an
		// empty element.
		if(sno0 != null)
			lObj.setAppThreat(parseAppThreat(sno0));

		// os-ver-list
		sno0 = sno.getChild(OS_VER_LIST_XML);
		if(sno0 != null) {
			// As for iOS, each trimmed os-ver text is appended to the list already held by the new
			// object.
			List<Element> ipList = (List<Element>)sno0.getChildren(OS_VER_XML);
			if(ipList != null) {
				for(Element eleSno: ipList) {
					lObj.getOsVerList().add(eleSno.getTextTrim());
				}
			}
		}
		
		return lObj;
	}
	
	/**
	 * parse app-threat-type
	 * @param sno
	 * @return
	 */
	private static AppThreatTypeObj parseAppThreat(Element sno) {
        // Each of the three flags is set only when its element exists, so an empty app-threat
        // element yields the object's defaults.
        AppThreatTypeObj lObj = new AppThreatTypeObj();

		if(sno == null)
			return lObj;

		Element sno0;
		
		// malware
		sno0 = sno.getChild(MALWARE_XML);
		if(sno0 != null) {
		    lObj.setMalware(MappingUtils.booleanValue(sno0.getTextTrim()));
		}
		// adware
		sno0 = sno.getChild(ADWARE_XML);
		if(sno0 != null)
		    lObj.setAdware(MappingUtils.booleanValue(sno0.getTextTrim()));
		
		// riskware
		sno0 = sno.getChild(RISKWARE_XML);
		if(sno0 != null)
		    lObj.setRiskware(MappingUtils.booleanValue(sno0.getTextTrim()));
		
		return lObj;
	}

}
