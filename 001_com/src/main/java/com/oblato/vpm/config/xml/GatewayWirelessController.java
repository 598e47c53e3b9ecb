/*
 * Converts the gateway wireless controller configuration between its object model and a JDOM
 * element tree, in both directions. xmlGatewayWirelessController builds a
 * gateway-wireless-controller element under the document root. It has four sections: access
 * points, SSIDs, policy domains and global settings. Radios, policy-domain AP entries and MAC
 * entries are handed to small private helpers. parseGatewayWirelessController reads the same tags
 * back, passing each ap, ssid and policy-domain element to its own parse method and filling the
 * global settings in place. Most numeric fields are range-checked on parse; a rejected value is
 * logged and the object's default kept, while an exception that escapes those guards ends the
 * whole operation in a catch-all that logs it and keeps whatever was built so far.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.MACEntry;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.ScheduledActionObj;
import com.oblato.vpm.data.gwc.SsidObj;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GatewayWirelessController {

    /**
     * Shared by all the static methods; each catch-all and each rejected parse value is reported
     * through it.
     */
    static Logger logger = Logger.getLogger(GatewayWirelessController.class);

	/**
	 * Tag names used by both the writing and the parsing side. Changing one changes the XML format
	 * in both directions, so documents saved with the old tag would no longer supply that field
	 * when read. A few tags, such as "name", are written as literals instead of constants.
	 */
	public static final String GATEWAY_WIRELESS_CONTROLLER_XML = "gateway-wireless-controller";
	public static final String AP_LIST_XML = "ap-list";
	public static final String SSID_LIST_XML = "ssid-list";
	public static final String POLICY_DOMAIN_LIST_XML = "policy-domain-list";
	public static final String GLOBAL_SETTINGS_XML = "global-settings";
	public static final String GWC_ENABLED_XML = "gwc-enabled";
	public static final String AUTO_FIRMWARE_UPDATE_XML = "auto-firmware-update";
	public static final String ENABLE_SYSLOG_SERVER_XML = "enable-syslog-server";
	public static final String SYSLOG_SERVER_XML = "syslog-server";
	public static final String MGMT_VLAN_ENALBE_XML = "mgmt-vlan-enable";
	public static final String MGMT_VLAN_ID_XML = "mgmt-vlan-id";
	public static final String ENABLE_GLOBAL_PASSPHRASE_XML = "enable-global-passphrase";
	public static final String GLOBAL_PASSPHRASE_XML = "global-passphrase";
	public static final String ENABLE_SSH_XML = "enable-ssh";
	public static final String SCHEDULED_RESTART_XML = "scheduled-restart";
	public static final String ENABLED_XML = "enabled";
	public static final String DAY_XML = "day";
	public static final String HOUR_XML = "hour";
	public static final String MINUTE_XML = "minute";
	/**
	 * Written as a sibling of scheduled-restart directly under global-settings, not inside it, and
	 * the parser looks for it in the same place.
	 */
	public static final String SCHEDULED_RESTART_ACTION_XML = "scheduled-restart-action";
	public static final String COUNTRY_CODE_XML = "country-code";
	public static final String ENABLE_LOGGING_REPORT_XML = "enable-interval-statistics-logging";
	public static final String ENALBE_LOGGING_ASSOCIATION_XML = "enable-association-log-events";
	public static final String STATIC_DENY_MAC_ACL_XML = "static-deny-mac-acl";
	public static final String MAC_ENTRY_XML = "mac-entry";
	public static final String MAC_ADDRESS_XML = "mac-address";
	public static final String STATIC_ALLOW_MAC_ACL_XML = "static-allow-mac-acl";
	public static final String AP_XML = "ap";
	public static final String MODEL_XML = "model";
	public static final String SERIAL_XML = "serial";
	public static final String INTF_TYPE_XML = "intf-type";
	public static final String IP_XML = "ip";
	public static final String NETMASK_XML = "netmask";
	public static final String GATEWAY_XML = "gateway";
	public static final String LOCATION_XML = "location";
	public static final String PASSWORD_XML = "password";
	public static final String RADIO1_XML = "radio1";
	public static final String RADIO2_XML = "radio2";
	public static final String STEALTH_LEDS_XML = "stealth-leds";
	public static final String OUTDOOR_ONLY_XML = "outdoor-only";
	public static final String DISABLE_DFS_XML = "disable-dfs";
	public static final String BAND_CLASS_XML = "band-class";
	public static final String MODE_XML = "mode";
	public static final String CHANNEL_HT_MODE_XML = "channel-ht-mode";
	public static final String EXTENSION_CHANNEL_XML = "extension-channel";
	public static final String CHANNEL_XML = "channel";
	public static final String RATE_XML = "rate";
	public static final String TXPOWER_XML = "tx-power";
	public static final String SSID_XML = "ssid";
	public static final String VLAN_TAGGING_XML = "vlan-tagging";
	public static final String VLAN_ID_XML = "vlan-id";
	public static final String SSID_BCAST_XML = "ssid-bcast";
	public static final String SSID_ISOLATE_XML = "ssid-isolate";
	public static final String TX_RATE_ENABLE_XML = "tx-rate-enable";
	public static final String TX_RATE_BASE_XML = "tx-rate-base";
	public static final String TX_RATE_CEILING_XML = "tx-rate-ceiling";
	public static final String TX_RATE_BURST_XML = "tx-rate-burst";
	public static final String MAC_ACL_XML = "mac-acl";
	public static final String SECURITY_MODE_XML = "security-mode";
	public static final String AUTHTYPE_XML = "authtype";
	public static final String KEY_XML = "key";
	public static final String KEY1_XML = "key1";
	public static final String KEY2_XML = "key2";
	public static final String KEY3_XML = "key3";
	public static final String KEY4_XML = "key4";
	public static final String KEYTYPE_XML = "keytype";
	public static final String KEYLENGTH_XML = "keylength";
	public static final String ENCRYPTION_XML = "encryption";
	public static final String GROUP_KEY_UPDATE_XML = "group-key-update";
	public static final String PASSPHRASE_XML = "passphrase";
	public static final String RADIUS_SERVER_XML = "radius-server";
	public static final String RADIUS_PORT_XML = "radius-port";
	public static final String RADIUS_SECRET_XML = "radius-secret";
	public static final String RADIUS_ACCOUNTING_XML = "radius-accounting";
	public static final String RADIUS_ACCT_SERVER_XML = "radius-acct-server";
	public static final String RADIUS_ACCT_PORT_XML = "radius-acct-port";
	public static final String RADIUS_ACCT_SECRET_XML = "radius-acct-secret";
	public static final String RADIUS_ACCT_INTERVAL_XML = "radius-acct-interval";
	public static final String POLICY_DOMAIN_XML = "policy-domain";
	public static final String SSID_NAME_XML = "ssid-name";
	public static final String AP_SERIAL_XML = "ap-serial";
	public static final String AP_RADIO_XML = "ap-radio";
	public static final String TIME_BASED_ACTIVATION_XML = "time-based-activation";
	public static final String ACTIVE_TIME_XML = "active-time";
	public static final String START_XML = "start";
	public static final String END_XML = "end";

	/***
	 * Write gateway wireless controller settings XML
	 **
	 * @param rootElem
	 * @param gwcObj
	 * @param propMgr
	 */
	public static void xmlGatewayWirelessController(Element rootElem,
			GatewayWirelessControllerObj gwcObj, VPMPropertyManager propMgr) {
		// Everything below runs in one try, so any exception, such as a null array from the model,
		// is logged and swallowed. Elements already attached to rootElem stay in the document, so
		// a failure can leave a partly written section.
		try {
			// A non-root element is only logged; writing continues and attaches the section to
			// whatever element was passed.
			if (! rootElem.isRootElement()) {
				logger.error("xmlGatewayWirelessController(), top node is not root node");
			}
			
			// A null model writes nothing at all, not even an empty gateway-wireless-controller
			// element. Parsing such a document reports the node as missing and returns null.
			if (gwcObj == null) {
				return;
			}
			
			// Create gateway wireless controller section
			Element gwcElem = new Element(GATEWAY_WIRELESS_CONTROLLER_XML);
			// The section is attached before it is filled, so children added earlier still appear
			// in the output if a later step throws.
			rootElem.addContent(gwcElem);
			
			// ap list
			Element apListElem = new Element(AP_LIST_XML);
			gwcElem.addContent(apListElem);
			
			// Iterated without a null check: a null array throws, and the catch below abandons the
			// rest, including the SSID, policy-domain and global-settings sections.
			AccessPointObj[] accessPoints = gwcObj.getAccessPoints();
			
			// One ap element per access point, in array order; the parser reads them back in
			// document order.
			for (int i = 0; i < accessPoints.length; i++) {
				Element apElem = new Element(AP_XML);
				apListElem.addContent(apElem);
				apElem.addContent(new Element("name").setText(accessPoints[i].getApName()));
				// Numeric fields are written with String.valueOf, so a model value of 1 becomes
				// "1", which parseAccessPoint turns back with Integer.parseInt and a range check.
				apElem.addContent(new Element(MODEL_XML).setText(String.valueOf(accessPoints[i].getApModel())));
				apElem.addContent(new Element(SERIAL_XML).setText(accessPoints[i].getApSn()));
				apElem.addContent(new Element(INTF_TYPE_XML).setText(String.valueOf(accessPoints[i].getIntfType())));
				apElem.addContent(new Element(IP_XML).setText(accessPoints[i].getIpAddr()));
				// The netmask is omitted when null or only whitespace; for example "  " writes no
				// netmask element, and on reading the setter is then never called, so the object
				// keeps its default.
				if(accessPoints[i].getNetmask()!=null && !accessPoints[i].getNetmask().trim().equals("")) {
					apElem.addContent(new Element(NETMASK_XML).setText(accessPoints[i].getNetmask()));
				}
				apElem.addContent(new Element(GATEWAY_XML).setText(accessPoints[i].getGateway()));
				apElem.addContent(new Element(LOCATION_XML).setText(accessPoints[i].getLocation()));
				// The password, the radios and the optional flag and VLAN fields below are emitted
				// only when non-null. An absent element on reading therefore leaves the new
				// object's default untouched instead of setting an explicit value.
				if (accessPoints[i].getPassword() != null) {
					apElem.addContent(new Element(PASSWORD_XML).setText(accessPoints[i].getPassword()));
				}
				// Each radio gets its own container element, radio1 or radio2, and xmlRadio fills
				// both with the same child tags; parseAccessPoint reads them back by container
				// name, so the two radios keep their slots.
				if (accessPoints[i].getRadio1() != null) {
					Element radio1Elem = new Element(RADIO1_XML);
					apElem.addContent(radio1Elem);
					
					xmlRadio(radio1Elem, accessPoints[i].getRadio1());
				}
				if (accessPoints[i].getRadio2() != null) {
					Element radio2Elem = new Element(RADIO2_XML);
					apElem.addContent(radio2Elem);
					
					xmlRadio(radio2Elem, accessPoints[i].getRadio2());
				}
				// Boolean fields become text through MappingUtils.fromOnOffFlag and come back
				// through MappingUtils.toOnOffFlag, so both sides must agree on the same text
				// forms.
				apElem.addContent(new Element(ENABLE_SYSLOG_SERVER_XML).setText(MappingUtils.fromOnOffFlag(accessPoints[i].isEnableSyslogServer())));
				apElem.addContent(new Element(SYSLOG_SERVER_XML).setText(accessPoints[i].getSyslogServer()));
				if (accessPoints[i].getStealthLeds() != null) {
					apElem.addContent(new Element(STEALTH_LEDS_XML).setText(MappingUtils.fromOnOffFlag(accessPoints[i].getStealthLeds())));
				}
				if (accessPoints[i].getOutdoorOnly() != null) {
					apElem.addContent(new Element(OUTDOOR_ONLY_XML).setText(MappingUtils.fromOnOffFlag(accessPoints[i].getOutdoorOnly())));
				}
				if (accessPoints[i].getDisableDfs() != null) {
					apElem.addContent(new Element(DISABLE_DFS_XML).setText(MappingUtils.fromOnOffFlag(accessPoints[i].getDisableDfs())));
				}
				if (accessPoints[i].getEnableMgmtVlan() != null) {
					apElem.addContent(new Element(MGMT_VLAN_ENALBE_XML).setText(MappingUtils.fromOnOffFlag(accessPoints[i].getEnableMgmtVlan())));
				}
				if (accessPoints[i].getMgmtVlanId() != null) {
					apElem.addContent(new Element(MGMT_VLAN_ID_XML).setText(String.valueOf(accessPoints[i].getMgmtVlanId())));
				}
			} // endfor
			
			// ssid list
			Element ssidListElem = new Element(SSID_LIST_XML);
			gwcElem.addContent(ssidListElem);
			
			// As with access points, a null array here throws into the catch and stops the
			// remaining sections.
			SsidObj[] ssids = gwcObj.getSsids();
			for (int i = 0; i < ssids.length; i++) {
				Element ssidElem = new Element(SSID_XML);
				ssidListElem.addContent(ssidElem);
				ssidElem.addContent(new Element("name").setText(ssids[i].getSsidName()));
				ssidElem.addContent(new Element(VLAN_TAGGING_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].isVlanTagging())));
				// The VLAN id is always written, even when tagging is off. parseSsid accepts only
				// 1 to 4094, so a stored 0 written as "0" is logged as invalid on the way back and
				// not set.
				ssidElem.addContent(new Element(VLAN_ID_XML).setText(String.valueOf(ssids[i].getVlanId())));
				ssidElem.addContent(new Element(SSID_BCAST_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].isSsidBcast())));
				if (ssids[i].getSsidIsolate() != null) {
					ssidElem.addContent(new Element(SSID_ISOLATE_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].getSsidIsolate())));
				}
				if (ssids[i].getEnableRateShaping() != null) {
					ssidElem.addContent(new Element(TX_RATE_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].getEnableRateShaping())));
				}
				if (ssids[i].getRateBase() != null) {
					ssidElem.addContent(new Element(TX_RATE_BASE_XML).setText(String.valueOf(ssids[i].getRateBase())));
				}
				if (ssids[i].getRateCeiling() != null) {
					ssidElem.addContent(new Element(TX_RATE_CEILING_XML).setText(String.valueOf(ssids[i].getRateCeiling())));
				}
				if (ssids[i].getRateBurst() != null) {
					ssidElem.addContent(new Element(TX_RATE_BURST_XML).setText(String.valueOf(ssids[i].getRateBurst())));
				}
				// mac-acl, authtype, key index, key type and key length are written as plain
				// integers. parseSsid range-checks each one (0 to 2, 0 to 1, 1 to 4, 1 to 2 and 0
				// to 2) and drops values outside those ranges.
				ssidElem.addContent(new Element(MAC_ACL_XML).setText(String.valueOf(ssids[i].getMacAcl())));
				// Security mode and encryption are turned into text by MappingUtils here and back
				// by its matching toSecurityMode and toGwcEncryption in parseSsid.
				ssidElem.addContent(new Element(SECURITY_MODE_XML).setText(MappingUtils.fromSecurityMode(ssids[i].getSecurityMode())));
				ssidElem.addContent(new Element(AUTHTYPE_XML).setText(String.valueOf(ssids[i].getAuthType())));
				ssidElem.addContent(new Element(KEY_XML).setText(String.valueOf(ssids[i].getDefaultKeyIndex())));
				ssidElem.addContent(new Element(KEY1_XML).setText(ssids[i].getKey1()));
				ssidElem.addContent(new Element(KEY2_XML).setText(ssids[i].getKey2()));
				ssidElem.addContent(new Element(KEY3_XML).setText(ssids[i].getKey3()));
				ssidElem.addContent(new Element(KEY4_XML).setText(ssids[i].getKey4()));
				ssidElem.addContent(new Element(KEYTYPE_XML).setText(String.valueOf(ssids[i].getKeyType())));
				ssidElem.addContent(new Element(KEYLENGTH_XML).setText(String.valueOf(ssids[i].getKeyLength())));
				ssidElem.addContent(new Element(ENCRYPTION_XML).setText(MappingUtils.fromGwcEncryption(ssids[i].getEncryption())));
				ssidElem.addContent(new Element(GROUP_KEY_UPDATE_XML).setText(String.valueOf(ssids[i].getGroupKeyUpdateInterval())));
				// The passphrase and the two RADIUS secrets are optional elements, while the
				// RADIUS server names, ports and interval next to them are always written.
				if (ssids[i].getPassphrass() != null) {
					ssidElem.addContent(new Element(PASSPHRASE_XML).setText(ssids[i].getPassphrass()));
				}
				ssidElem.addContent(new Element(RADIUS_SERVER_XML).setText(ssids[i].getRadiusServer()));
				ssidElem.addContent(new Element(RADIUS_PORT_XML).setText(String.valueOf(ssids[i].getRadiusPort())));
				if (ssids[i].getRadiusSecret() != null) {
					ssidElem.addContent(new Element(RADIUS_SECRET_XML).setText(ssids[i].getRadiusSecret()));
				}
				ssidElem.addContent(new Element(RADIUS_ACCOUNTING_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].getRadiusAccouting())));
				ssidElem.addContent(new Element(RADIUS_ACCT_SERVER_XML).setText(ssids[i].getRadiusAcctServer()));
				ssidElem.addContent(new Element(RADIUS_ACCT_PORT_XML).setText(String.valueOf(ssids[i].getRadiusAcctPort())));
				if (ssids[i].getRadiusAcctSecret() != null) {
					ssidElem.addContent(new Element(RADIUS_ACCT_SECRET_XML).setText(ssids[i].getRadiusAcctSecret()));
				}
				ssidElem.addContent(new Element(RADIUS_ACCT_INTERVAL_XML).setText(String.valueOf(ssids[i].getRadiusAcctInterval())));
				// time-based-activation is written only when the flag is set at all, and the
				// active-time block follows only when it is true.
				if (ssids[i].getTimeBased() != null) {
					ssidElem.addContent(new Element(TIME_BASED_ACTIVATION_XML).setText(MappingUtils.fromOnOffFlag(ssids[i].getTimeBased())));
					if (ssids[i].getTimeBased()) {
						Element timeElem = new Element(ACTIVE_TIME_XML);
						// Times are zero-padded HH:MM with the seconds fixed at 00; for example
						// hour 7, minute 5 becomes "07:05:00". parseSsid splits on ':' and reads
						// only the first two parts, so the seconds are dropped on the way back.
						String start = String.format("%02d", ssids[i].getStartHour()) + ":" +  
								String.format("%02d", ssids[i].getStartMin()) + ":00";
						timeElem.addContent(new Element(START_XML).setText(start));
						String end = String.format("%02d", ssids[i].getEndHour()) + ":" +  
								String.format("%02d", ssids[i].getEndMin()) + ":00";
						timeElem.addContent(new Element(END_XML).setText(end));
						ssidElem.addContent(timeElem);						
					}
				}
			} // endfor
			
			// policy domain list
			Element policyDomainListElem = new Element(POLICY_DOMAIN_LIST_XML);
			gwcElem.addContent(policyDomainListElem);
			
			PolicyDomainObj[] policyDomains = gwcObj.getPolicyDomains();
			
			// Each policy domain always gets its ssid-name element. The continue below skips only
			// the nested ap-list, so a domain with no AP entries is written as ssid-name alone.
			for (int i=0;i<policyDomains.length;i++) {
				Element policyDomainElem = new Element(POLICY_DOMAIN_XML);
				policyDomainListElem.addContent(policyDomainElem);
				
				policyDomainElem.addContent(new Element(SSID_NAME_XML).setText(policyDomains[i].getSsidName()));
				
				APEntry[] apEntries = policyDomains[i].getAPEntries();
				if (apEntries == null || apEntries.length == 0) {
					continue;
				}
				
				// This ap-list is nested inside the policy-domain element and holds only serial
				// and radio pairs from xmlApEntry, unlike the top-level ap-list of full access
				// points; both use the AP_LIST_XML and AP_XML tags.
				Element apListElem = new Element(AP_LIST_XML);
				policyDomainElem.addContent(apListElem);
				
				for (int j=0;j<apEntries.length;j++) {
					Element apElem = new Element(AP_XML);
					apListElem.addContent(apElem);
					
					// xmlApEntry catches its own errors, so a failing entry leaves an empty ap
					// element already attached and the loop continues.
					xmlApEntry(apElem, apEntries[j]); 
				} // endfor	
			} // endfor
				
			// global settings
			Element globalSettingsElem = new Element(GLOBAL_SETTINGS_XML);
			gwcElem.addContent(globalSettingsElem);
			
			// The settings object is used without a null check, so a model without one throws here
			// after the first three sections are already in the document.
			GwcGlobalSettingsObj globalSettingsObj = gwcObj.getGlobalSettingsObj();
			globalSettingsElem.addContent(new Element(GWC_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isGwcEnabled())));
			globalSettingsElem.addContent(new Element(AUTO_FIRMWARE_UPDATE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isAutoFirmwareUpdate())));
			globalSettingsElem.addContent(new Element(ENABLE_SYSLOG_SERVER_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isEnableSyslogServer())));
			globalSettingsElem.addContent(new Element(SYSLOG_SERVER_XML).setText(globalSettingsObj.getSyslogServer()));
			if (globalSettingsObj.getEnableLoggingReport() != null) {
				globalSettingsElem.addContent(new Element(ENABLE_LOGGING_REPORT_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableLoggingReport())));
			}
			if (globalSettingsObj.getEnableLoggingAssociation() != null) {
				globalSettingsElem.addContent(new Element(ENALBE_LOGGING_ASSOCIATION_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableLoggingAssociation())));
			}
			if (globalSettingsObj.getEnableMgmtVlan() != null) {
				globalSettingsElem.addContent(new Element(MGMT_VLAN_ENALBE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableMgmtVlan())));
			}
			if (globalSettingsObj.getMgmtVlanId() != null) {
				globalSettingsElem.addContent(new Element(MGMT_VLAN_ID_XML).setText(String.valueOf(globalSettingsObj.getMgmtVlanId())));
			}
			globalSettingsElem.addContent(new Element(ENABLE_GLOBAL_PASSPHRASE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isEnableGlobalPassphrase())));
			// The global passphrase is written unguarded, whereas the per-SSID passphrase above is
			// written only when non-null.
			globalSettingsElem.addContent(new Element(GLOBAL_PASSPHRASE_XML ).setText(globalSettingsObj.getGlobalPassphrase()));
			if (globalSettingsObj.getEnableSSH() != null) {
				globalSettingsElem.addContent(new Element(ENABLE_SSH_XML ).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableSSH())));
			}
			
			// scheduled restart
			ScheduledActionObj actionObj = globalSettingsObj.getScheduledActionObj();
			// The whole restart block, and the scheduled-restart-action sibling after it, is
			// written only when a scheduled action exists. On parsing, the ScheduledActionObj is
			// attached only when scheduled-restart is found.
			if (actionObj != null) {
				Element scheduledRestartElem= new Element(SCHEDULED_RESTART_XML);
				globalSettingsElem.addContent(scheduledRestartElem);
				
				scheduledRestartElem.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(actionObj.getEnableScheduledRestarts())));
				// Day, hour and minute are written as integers; the parser accepts day 0 to 7,
				// hour 0 to 23 and minute 0 to 59.
				scheduledRestartElem.addContent(new Element(DAY_XML).setText(String.valueOf(actionObj.getScheduledDay())));
				scheduledRestartElem.addContent(new Element(HOUR_XML).setText(String.valueOf(actionObj.getScheduledHour())));
				scheduledRestartElem.addContent(new Element(MINUTE_XML).setText(String.valueOf(actionObj.getScheduledMinute())));
				
				globalSettingsElem.addContent(new Element(SCHEDULED_RESTART_ACTION_XML ).setText(actionObj.getRestartAction()));
			} // endif
			
			// Written as an integer; the parser reads it back with Integer.parseInt outside any
			// guard, so non-numeric text there ends parsing early.
			globalSettingsElem.addContent(new Element(COUNTRY_CODE_XML  ).setText(String.valueOf(globalSettingsObj.getCountryCode())));
			 
			// denied mac list
			Element deniedMacListElem = new Element(STATIC_DENY_MAC_ACL_XML);
			// The denied list element is always emitted, empty when there are no entries. The
			// allowed list below is emitted only when it has entries. The parser treats a missing
			// list and an empty one alike.
			globalSettingsElem.addContent(deniedMacListElem);
			
			MACEntry[] deniedMacEntries = globalSettingsObj.getDeniedMacEntries();
			
			for (int i=0;i<deniedMacEntries.length;i++) {
				Element macElem = new Element(MAC_ENTRY_XML);
				deniedMacListElem.addContent(macElem);
				
				// xmlMacEntry has no catch of its own; a null entry throws into this method's
				// catch, ending the write at this point.
				xmlMacEntry(deniedMacEntries[i], macElem);
			} // endfor
					
			// allowed mac list
			if (globalSettingsObj.getAllowedMacList() != null
					&& globalSettingsObj.getAllowedMacList().size() > 0) {
				
				// Reached only when the allowed list is non-null and non-empty; otherwise no
				// static-allow-mac-acl element appears at all.
				Element allowedMacListElem = new Element(STATIC_ALLOW_MAC_ACL_XML);
				globalSettingsElem.addContent(allowedMacListElem);
				
				MACEntry[] allowedMacEntries = globalSettingsObj.getAllowedMacEntries();
				
				for (int i=0;i<allowedMacEntries.length;i++) {
					Element macElem = new Element(MAC_ENTRY_XML);
					allowedMacListElem.addContent(macElem);
					
					xmlMacEntry(allowedMacEntries[i], macElem);
				} // endfor
			} // endif
		}
		catch (Throwable t) {
			// Both a stack trace and a log entry are produced. The caller gets no signal of
			// failure, and the root may hold a partly built section.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		} // endcatch
	}

	/**
	 * Writes the optional device name, trimmed and only when it has non-blank text, followed by
	 * the MAC address; parseMacEntry reads the same two tags and trims both. For example, a name
	 * of "  lab " is written as "lab", and a name of "   " writes no name element.
	 */
	private static void xmlMacEntry(MACEntry macEntry, Element macElem) {
		String devName = macEntry.getDeviceName(); 
		if (devName != null && ! devName.trim().isEmpty()) {
			macElem.addContent(new Element("name").setText(devName.trim()));
		}
		macElem.addContent(new Element(MAC_ADDRESS_XML).setText(macEntry.getMacAddress()));
	}

	/**
	 * Fills a radio container with band class, mode, HT mode, extension channel and channel as
	 * integers, plus rate and tx power only when set; a null element or radio writes nothing. Its
	 * own catch means a failure inside one radio is logged, and the caller goes on with the rest
	 * of the access point.
	 */
	private static void xmlRadio(Element radioElem, RadioObj radio) {
		if (radioElem == null || radio == null) {
			return;
		}
		
		try {
			radioElem.addContent(new Element(BAND_CLASS_XML).setText(String.valueOf(radio.getBandClass())));
			radioElem.addContent(new Element(MODE_XML).setText(String.valueOf(radio.getMode())));
			radioElem.addContent(new Element(CHANNEL_HT_MODE_XML).setText(String.valueOf(radio.getChanelHtMode())));
			radioElem.addContent(new Element(EXTENSION_CHANNEL_XML).setText(String.valueOf(radio.getExtChannel())));
			radioElem.addContent(new Element(CHANNEL_XML).setText(String.valueOf(radio.getChanel())));
			if (radio.getRate() != null) {
				radioElem.addContent(new Element(RATE_XML).setText(String.valueOf(radio.getRate())));
			}
			if (radio.getTxpower() != null) {
				radioElem.addContent(new Element(TXPOWER_XML).setText(String.valueOf(radio.getTxpower())));
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Writes the serial and radio text of one policy-domain AP entry; parsePolicyDomain reads
	 * these two tags inline rather than through a helper. Null arguments write nothing, and
	 * exceptions are logged here instead of reaching the caller's catch.
	 */
	private static void xmlApEntry(Element elem, APEntry apEntry) {
		if (elem == null || apEntry == null) {
			return;
		}
		
		try {
			elem.addContent(new Element(AP_SERIAL_XML).setText(apEntry.getApSerial()));
			elem.addContent(new Element(AP_RADIO_XML).setText(apEntry.getApRadio()));
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Builds a MACEntry from a mac-entry element, setting the name and the address only when their
	 * elements exist, with surrounding whitespace removed by getTextTrim. A missing element leaves
	 * that field as the new object set it.
	 */
	private static MACEntry parseMacEntry(Element macElem) {
		MACEntry macEntry = new MACEntry();
		
		Element nameElem = macElem.getChild("name");
		if (nameElem != null) {
			macEntry.setDeviceName(nameElem.getTextTrim());
		}
		Element macAddressElem = macElem.getChild(MAC_ADDRESS_XML);
		if (macAddressElem != null) {
			macEntry.setMacAddress(macAddressElem.getTextTrim());
		}
		
		return macEntry;
	}
	
	/***
	 * Parse gateway wireless controller settings XML
	 * 
	 * @param rootElem
	 * @return the parsed settings, or null if the root node or the gateway wireless controller node is invalid
	 */
	public static GatewayWirelessControllerObj parseGatewayWirelessController(
			Element rootElem) {
		// Created before the checks so the catch can still return it. Only the two early returns
		// below yield null; any later exception returns this partly filled object.
		GatewayWirelessControllerObj policyObj = new GatewayWirelessControllerObj();
		try {
			// Unlike the writing side, a non-root element here stops parsing and returns null.
			if (!rootElem.isRootElement()) {
				logger.error("parseGatewayWirelessController(), rootElem is not root node");
				return null;
			}
			
			// Get gateway wireless controller
			Element gwcElem = rootElem.getChild(GATEWAY_WIRELESS_CONTROLLER_XML);
			if (gwcElem == null) {
				logger.error("parseGatewayWirelessController(), no "
						+ GATEWAY_WIRELESS_CONTROLLER_XML + " node");
				return null;
			}
			
			// ap list
			Element apListElem = gwcElem.getChild(AP_LIST_XML);
			if (apListElem != null) {
				// JDOM's getChildren returns a raw List, hence the unchecked cast. Only direct
				// children named ap are visited, in document order.
				List<Element> accessPointList = (List<Element>)apListElem.getChildren(AP_XML);
				for (Element accessPointElem : accessPointList) {
					AccessPointObj accessPointObj = parseAccessPoint(accessPointElem);
					policyObj.addAccessPointObj(accessPointObj);
				} // endfor
			} // endif
			
			// ssid list
			Element ssidListElem = gwcElem.getChild(SSID_LIST_XML);
			if (ssidListElem != null) {
				// Each ssid element is parsed independently and added in document order.
				List<Element> ssidList = (List<Element>)ssidListElem.getChildren(SSID_XML);
				for (Element ssidElem : ssidList) {
					SsidObj ssidObj = parseSsid(ssidElem);
					policyObj.addSsidObj(ssidObj);
				} // endfor
			} // endif
			
			// policy domain list
			Element policyDomainListElem = gwcElem.getChild(POLICY_DOMAIN_LIST_XML);
			if (policyDomainListElem != null) {
				// The ssid-name inside each domain is stored as read; nothing here checks it
				// against the SSID list parsed above.
				List<Element> policyDomainList = (List<Element>)policyDomainListElem.getChildren(POLICY_DOMAIN_XML);
				for (Element policyDomainElem : policyDomainList) {
					PolicyDomainObj policyDomainObj = parsePolicyDomain(policyDomainElem);
					policyObj.addPolicyDomainObj(policyDomainObj);
				} // endfor
			} // endif
			
			// global settings list
			Element globalSettingsElem = gwcElem.getChild(GLOBAL_SETTINGS_XML);
			// The settings object already held by the new model is filled in place rather than
			// replaced.
			GwcGlobalSettingsObj global = policyObj.getGlobalSettingsObj();
			Element child = globalSettingsElem.getChild(GWC_ENABLED_XML);
			if (child != null) {
				// Flags are read through MappingUtils.toOnOffFlag, and its result is stored as
				// returned, whatever text was supplied.
				global.setGwcEnabled(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(AUTO_FIRMWARE_UPDATE_XML);
			if (child != null) {
				global.setAutoFirmwareUpdate(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(ENABLE_SYSLOG_SERVER_XML);
			if (child != null) {
				global.setEnableSyslogServer(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(SYSLOG_SERVER_XML);
			if (child != null) {
				global.setSyslogServer(child.getTextTrim());
			}
			
			child = globalSettingsElem.getChild(ENABLE_LOGGING_REPORT_XML);
			if (child != null) {
				global.setEnableLoggingReport(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(ENALBE_LOGGING_ASSOCIATION_XML);
			if (child != null) {
				global.setEnableLoggingAssociation(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(MGMT_VLAN_ENALBE_XML);
			if (child != null) {
				global.setEnableMgmtVlan(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(MGMT_VLAN_ID_XML);
			if (child != null) {
				try {
					int i = Integer.parseInt(child.getTextTrim());
					// VLAN ids outside 1 to 4094 are logged and ignored. For example, "4095"
					// leaves the management VLAN id unset, while " 10 " is trimmed to "10" and
					// accepted.
					if (i >= 1 && i <= 4094) {
						global.setMgmtVlanId(i);
					}else {
						logger.error("parseGatewayWirelessController(), invalid value for " + MGMT_VLAN_ID_XML + ": " + i + ".");
					}
				}catch(NumberFormatException e) {
					logger.error("parseGatewayWirelessController(), invalid number format for " + MGMT_VLAN_ID_XML + ".");
				}
			}

			child = globalSettingsElem.getChild(ENABLE_GLOBAL_PASSPHRASE_XML);
			if (child != null) {
				global.setEnableGlobalPassphrase(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = globalSettingsElem.getChild(GLOBAL_PASSPHRASE_XML);
			if (child != null) {
				global.setGlobalPassphrase(child.getTextTrim());
			}
			
			child = globalSettingsElem.getChild(ENABLE_SSH_XML);
			if (child != null) {
				global.setEnableSSH(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			// scheduled restart
			ScheduledActionObj scheduledAction = new ScheduledActionObj();
			Element scheduledRestartElem = globalSettingsElem.getChild(SCHEDULED_RESTART_XML);
			if (scheduledRestartElem != null) {
				// Attaching before the children are read means a scheduled-restart element with no
				// valid children still yields an action object with its default values.
				global.setScheduledActionObj(scheduledAction);
				
				child = scheduledRestartElem.getChild(ENABLED_XML);
				if (child != null) {
					scheduledAction.setEnableScheduledRestarts(MappingUtils.toOnOffFlag(child.getTextTrim()));
				}
				
				child = scheduledRestartElem.getChild(DAY_XML);
				if (child != null) {
					try {
						int i = Integer.parseInt(child.getTextTrim());
						// Day must lie within 0 to 7 inclusive; "8" is logged and the default day
						// is kept.
						if (i >= 0 && i <= 7) {
							scheduledAction.setScheduledDay(i);
						}else {
							logger.error("parseGatewayWirelessController(), invalid value for " + DAY_XML + ": " + i + ".");
						}
					}catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + DAY_XML + ".");
					}
				}
				
				child = scheduledRestartElem.getChild(HOUR_XML);
				if (child != null) {
					try {
						int i = Integer.parseInt(child.getTextTrim());
						if (i >= 0 && i <= 23) {
							scheduledAction.setScheduledHour(i);
						}else {
							logger.error("parseGatewayWirelessController(), invalid value for " + HOUR_XML + ": " + i + ".");
						}
					}catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + HOUR_XML + ".");
					}	
				}
				
				child = scheduledRestartElem.getChild(MINUTE_XML);
				if (child != null) {
					try {
						int i = Integer.parseInt(child.getTextTrim());
						if (i >= 0 && i <= 59) {
							scheduledAction.setScheduledMinute(i);	
						}else {
							logger.error("parseGatewayWirelessController(), invalid value for " + MINUTE_XML + ": " + i + ".");
						}
					}catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + MINUTE_XML + ".");
					}
				}
			}
			
			// Read from global-settings, where the writing side places it beside
			// scheduled-restart.
			child = globalSettingsElem.getChild(SCHEDULED_RESTART_ACTION_XML);
			if (child != null) {
				scheduledAction.setRestartAction(child.getTextTrim());
			}
			
			child = globalSettingsElem.getChild(COUNTRY_CODE_XML );
			if (child != null) {
				// No NumberFormatException guard here: a non-numeric country code throws to the
				// outer catch, skipping the deny and allow lists that follow.
				global.setCountryCode(Integer.parseInt(child.getTextTrim()));
			}
			
			Element denyListElem = globalSettingsElem.getChild(STATIC_DENY_MAC_ACL_XML);
			if (denyListElem != null) {
				List<Element> macAddressList = (List<Element>)denyListElem.getChildren(MAC_ENTRY_XML);
				for (Element macElem : macAddressList) {
					if (macElem == null) {
						continue;
					}
					// Entries are appended in document order; duplicates are passed on as they
					// are, with no check here.
					MACEntry macEntry = parseMacEntry(macElem);
					global.addMacAddressToDeniedMacList(macEntry);
				} // endfor
			} // endif
			
			
			// Parsed the same way as the deny list, but each entry goes to the allowed list
			// instead.
			Element allowListElem = globalSettingsElem.getChild(STATIC_ALLOW_MAC_ACL_XML);
			if (allowListElem != null) {
				List<Element> macAddressList = (List<Element>)allowListElem.getChildren(MAC_ENTRY_XML);
				for (Element macElem : macAddressList) {
					if (macElem == null) {
						continue;
					}
					MACEntry macEntry = parseMacEntry(macElem);
					global.addMacAddressToAllowedMacList(macEntry);
				} // endfor
			} // endif
		}
		catch (Throwable t) {
			// Any exception after the early returns lands here. Parsing stops at that point, and
			// the partly filled object is still returned below.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		} // endcatch
		
		return policyObj;
	}

	/***
	 * Parse access point entry
	 **
	 * @param apElem
	 */
	private static AccessPointObj parseAccessPoint(
			Element apElem) {
		// Returns null only for a null element. Otherwise every field whose element is absent or
		// rejected keeps the default of the new AccessPointObj.
		if (apElem == null) {
			return null;
		}
		
		AccessPointObj apObj = new AccessPointObj();
		// The name tag is a literal, the same one the writing side uses for access points.
		Element child = apElem.getChild("name");
		if (child != null) {
			apObj.setApName(child.getTextTrim());
		}
		
		child = apElem.getChild(MODEL_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				// Model must be 0 to 2 and interface type 1 to 2; other numbers are logged and not
				// stored.
				if (i >= 0 && i <= 2) {
					apObj.setApModel(i);
				}else {
					logger.error("parseAccessPoint(), invalid value for " + MODEL_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + MODEL_XML + ".");
			}
		}
		
		child = apElem.getChild(SERIAL_XML);
		if (child != null) {
			apObj.setApSn(child.getTextTrim());
		}
		
		child = apElem.getChild(INTF_TYPE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i >= 1 && i <= 2) {
					apObj.setIntfType(i);
				}else {
					logger.error("parseAccessPoint(), invalid value for " + INTF_TYPE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + INTF_TYPE_XML + ".");
			}
		}
		
		child = apElem.getChild(IP_XML);
		if (child != null) {
			apObj.setIpAddr(child.getTextTrim());
		}
		
		// The netmask is read whenever present; the writing side omits it when it is blank.
		child = apElem.getChild(NETMASK_XML);
		if(child != null) {
			apObj.setNetmask(child.getTextTrim());
		}
		
		child = apElem.getChild(GATEWAY_XML);
		if (child != null) {
			apObj.setGateway(child.getTextTrim());
		}
		
		child = apElem.getChild(LOCATION_XML);
		if (child != null) {
			apObj.setLocation(child.getTextTrim());
		}
		
		child = apElem.getChild(PASSWORD_XML);
		if (child != null) {
			apObj.setPassword(child.getTextTrim());
		}
		
		// Each radio container is parsed independently; a missing radio2 leaves that radio as the
		// new object has it.
		child = apElem.getChild(RADIO1_XML);
		if (child != null) {
			apObj.setRadio1(parseRadio(child));
		}
		
		child = apElem.getChild(RADIO2_XML);
		if (child != null) {
			apObj.setRadio2(parseRadio(child));
		}
		
		child = apElem.getChild(ENABLE_SYSLOG_SERVER_XML);
		if (child != null) {
			apObj.setEnableSyslogServer(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = apElem.getChild(SYSLOG_SERVER_XML);
		if (child != null) {
			apObj.setSyslogServer(child.getTextTrim());
		}
		
		child = apElem.getChild(MGMT_VLAN_ENALBE_XML);
		if (child != null) {
			apObj.setEnableMgmtVlan(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = apElem.getChild(STEALTH_LEDS_XML);
		if (child != null) {
			apObj.setStealthLeds(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = apElem.getChild(OUTDOOR_ONLY_XML);
		if (child != null) {
			apObj.setOutdoorOnly(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = apElem.getChild(DISABLE_DFS_XML);
		if (child != null) {
			apObj.setDisableDfs(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		// Same 1 to 4094 range as the global management VLAN id.
		child = apElem.getChild(MGMT_VLAN_ID_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=1 && i<=4094) {
					apObj.setMgmtVlanId(i);
				}else {
					logger.error("parseAccessPoint(), invalid value for " + MGMT_VLAN_ID_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + MGMT_VLAN_ID_XML + ".");
			}		
		}
		
		return apObj;
	}

	/**
	 * Inverse of xmlRadio: each numeric tag is parsed with its own range (band class 0 to 2, mode
	 * 0 to 7, HT mode 0 to 2, extension channel 0 to 1, rate 0 to 28, tx power 0 to 30). Failures
	 * are logged without stopping the remaining fields.
	 */
	private static RadioObj parseRadio(Element radioElem) {
		if (radioElem == null) {
			return null;
		}
		
		RadioObj radio = new RadioObj();
		
		Element child = radioElem.getChild(BAND_CLASS_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=2) {
					radio.setBandClass(i);
				}else {
					logger.error("parseRadio(), invalid value for " + BAND_CLASS_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + BAND_CLASS_XML + ".");
			}		
		}
		
		child = radioElem.getChild(MODE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=7) {
					radio.setMode(i);
				}else {
					logger.error("parseRadio(), invalid value for " + MODE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + MODE_XML + ".");
			}
		}
		
		child = radioElem.getChild(CHANNEL_HT_MODE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=2) {
					radio.setChanelHtMode(i);
				}else {
					logger.error("parseRadio(), invalid value for " + CHANNEL_HT_MODE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + CHANNEL_HT_MODE_XML + ".");
			}				
		}
		
		child = radioElem.getChild(EXTENSION_CHANNEL_XML);
		if (child != null) {
					try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=1) {
					radio.setExtChannel(i);
				}else {
					logger.error("parseRadio(), invalid value for " + EXTENSION_CHANNEL_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + EXTENSION_CHANNEL_XML + ".");
			}			
		}
		
		child = radioElem.getChild(CHANNEL_XML);
		if (child != null) {
			try{
				// The channel is the only radio value stored without a range check; any integer,
				// including a negative one, is accepted.
				radio.setChanel(Integer.parseInt(child.getTextTrim()));		
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + CHANNEL_XML + ".");
			}			
		}
		
		child = radioElem.getChild(RATE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=28) {
					radio.setRate(i);
				}else {
					logger.error("parseRadio(), invalid value for " + RATE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + RATE_XML + ".");
			}
		}
		
		child = radioElem.getChild(TXPOWER_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=30) {
					radio.setTxpower(i);
				}else {
					logger.error("parseRadio(), invalid value for " + TXPOWER_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + TXPOWER_XML + ".");
			}			
		}
		
		return radio;
	}

	/**
	 * Reads one ssid element field by field, and absent elements leave the defaults of the new
	 * SsidObj. Range-checked fields are logged individually. The RADIUS ports, the accounting
	 * interval and the active-time values are parsed without a catch, so bad text there escapes
	 * this method.
	 */
	private static SsidObj parseSsid(Element ssidElem) {
		if (ssidElem == null) {
			return null;
		}
		
		SsidObj ssid = new SsidObj();
		Element child = ssidElem.getChild("name");
		if (child != null) {
			ssid.setSsidName(child.getTextTrim());
		}
		
		child = ssidElem.getChild(VLAN_TAGGING_XML);
		if (child != null) {
			ssid.setVlanTagging(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(VLAN_ID_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=1 && i<=4094) {
					ssid.setVlanId(i);
				}else {
					logger.error("parseSsid(), invalid value for " + VLAN_ID_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + VLAN_ID_XML + ".");
			}
		}

		child = ssidElem.getChild(SSID_BCAST_XML);
		if (child != null) {
			ssid.setSsidBcast(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(SSID_ISOLATE_XML);
		if (child != null) {
			ssid.setSsidIsolate(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(TX_RATE_ENABLE_XML);
		if (child != null) {
			ssid.setEnableRateShaping(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(TX_RATE_BASE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				// Base and ceiling must be 1 to 1000000, while burst may also be 0; each is
				// checked against its own range only.
				if (i>=1 && i<=1000000) {
					ssid.setRateBase(i);
				}else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_BASE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_BASE_XML + ".");
			}
		}
		
		child = ssidElem.getChild(TX_RATE_CEILING_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=1 && i<=1000000) {
					ssid.setRateCeiling(i);
				}else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_CEILING_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_CEILING_XML + ".");
			}
		}
		
		child = ssidElem.getChild(TX_RATE_BURST_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=1000000) {
					ssid.setRateBurst(i);
				}else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_BURST_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_BURST_XML + ".");
			}
		}
		
		child = ssidElem.getChild(MAC_ACL_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=2) {
					ssid.setMacAcl(i);
				}else {
					logger.error("parseSsid(), invalid value for " + MAC_ACL_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + MAC_ACL_XML + ".");
			}
		}
		
		child = ssidElem.getChild(SECURITY_MODE_XML);
		if (child != null) {
			ssid.setSecurityMode(MappingUtils.toSecurityMode(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(AUTHTYPE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=1) {
					ssid.setAuthType(i);
				}else {
					logger.error("parseSsid(), invalid value for " + AUTHTYPE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + AUTHTYPE_XML + ".");
			}
		}
		
		child = ssidElem.getChild(KEY_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				// Default key index must be 1 to 4; "0" or "5" is logged and not stored.
				if (i>=1 && i<=4) {
					ssid.setDefaultKeyIndex(i);
				}else {
					logger.error("parseSsid(), invalid value for " + KEY_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + KEY_XML + ".");
			}		
		}
		
		child = ssidElem.getChild(KEY1_XML);
		if (child != null) {
			// Key texts are stored trimmed as read, with no length or format check here.
			ssid.setKey1(child.getTextTrim());
		}
		
		child = ssidElem.getChild(KEY2_XML);
		if (child != null) {
			ssid.setKey2(child.getTextTrim());
		}
		
		child = ssidElem.getChild(KEY3_XML);
		if (child != null) {
			ssid.setKey3(child.getTextTrim());
		}
		
		child = ssidElem.getChild(KEY4_XML);
		if (child != null) {
			ssid.setKey4(child.getTextTrim());
		}
		
		child = ssidElem.getChild(KEYTYPE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=1 && i<=2) {
					ssid.setKeyType(i);
				}else {
					logger.error("parseSsid(), invalid value for " + KEYTYPE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + KEYTYPE_XML + ".");
			}
		}
		
		child = ssidElem.getChild(KEYLENGTH_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				if (i>=0 && i<=2) {
					ssid.setKeyLength(i);
				}else {
					logger.error("parseSsid(), invalid value for " + KEYLENGTH_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + KEYLENGTH_XML + ".");
			}
		}
		
		child = ssidElem.getChild(ENCRYPTION_XML);
		if (child != null) {
			ssid.setEncryption(MappingUtils.toGwcEncryption(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(GROUP_KEY_UPDATE_XML);
		if (child != null) {
			try {
				int i = Integer.parseInt(child.getTextTrim());
				// Group key update interval accepts 30 to 3600; for example, "20" is logged and
				// the default interval is kept.
				if (i>=30 && i<=3600) {
					ssid.setGroupKeyUpdateInterval(i);
				}else {
						logger.error("parseSsid(), invalid value for " + GROUP_KEY_UPDATE_XML + ": " + i + ".");
				}
			}catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + GROUP_KEY_UPDATE_XML + ".");
			}			
		}
		
		child = ssidElem.getChild(PASSPHRASE_XML);
		if (child != null) {
			ssid.setPassphrass(child.getTextTrim());
		}
		
		child = ssidElem.getChild(RADIUS_SERVER_XML);
		if (child != null) {
			ssid.setRadiusServer(child.getTextTrim());
		}
		
		child = ssidElem.getChild(RADIUS_PORT_XML);
		if (child != null) {
			// Integer.parseInt without a guard: text such as "abc" throws NumberFormatException
			// out of parseSsid into the outer catch. This SSID is then never added, and later
			// SSIDs, policy domains and global settings are skipped.
			ssid.setRadiusPort(Integer.parseInt(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(RADIUS_SECRET_XML);
		if (child != null) {
			ssid.setRadiusSecret(child.getTextTrim());
		}
		
		child = ssidElem.getChild(RADIUS_ACCOUNTING_XML);
		if (child != null) {
			ssid.setRadiusAccouting(MappingUtils.toOnOffFlag(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(RADIUS_ACCT_SERVER_XML);
		if (child != null) {
			ssid.setRadiusAcctServer(child.getTextTrim());
		}
		
		child =  ssidElem.getChild(RADIUS_ACCT_PORT_XML);
		if (child != null) {
			ssid.setRadiusAcctPort(Integer.parseInt(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(RADIUS_ACCT_SECRET_XML);
		if (child != null) {
			ssid.setRadiusAcctSecret(child.getTextTrim());
		}
		
		child = ssidElem.getChild(RADIUS_ACCT_INTERVAL_XML);
		if (child != null) {
			ssid.setRadiusAcctInterval(Integer.parseInt(child.getTextTrim()));
		}
		
		child = ssidElem.getChild(TIME_BASED_ACTIVATION_XML);
		if (child != null) {
			ssid.setTimeBased(MappingUtils.toOnOffFlag(child.getTextTrim()));
			// The flag is read back after being set. The active-time block is parsed only when it
			// is true, matching the writing side, which emits the block only in that case.
			if (ssid.getTimeBased()) {
				Element timeElem = ssidElem.getChild(ACTIVE_TIME_XML);
				if (timeElem != null) {
					Element start = timeElem.getChild(START_XML);
					if (start != null) {
						String value = start.getTextTrim();
						// Splits HH:MM:SS on ':' and takes hour and minute; "07:05:00" gives hour
						// 7 and minute 5. Text without a colon throws
						// ArrayIndexOutOfBoundsException, and non-numeric parts throw
						// NumberFormatException; both escape this method.
						ssid.setStartHour(Integer.valueOf(value.split(":")[0]));
						ssid.setStartMin(Integer.valueOf(value.split(":")[1]));
					}
					
					Element end = timeElem.getChild(END_XML);
					if (end != null) {
						String value = end.getTextTrim();
						ssid.setEndHour(Integer.valueOf(value.split(":")[0]));
						ssid.setEndMin(Integer.valueOf(value.split(":")[1]));
					}	
				}
			}
		}
		
		return ssid;
	}

	/**
	 * Builds a policy domain from its ssid-name and an optional nested ap-list, reading each
	 * entry's serial and radio inline. Entries are appended to the list returned by getApList, so
	 * a new PolicyDomainObj must already hold that list.
	 */
	private static PolicyDomainObj parsePolicyDomain(Element policyDomainElem) {
		if (policyDomainElem == null) {
			return null;
		}
		
		PolicyDomainObj policyDomain = new PolicyDomainObj();
		Element child = policyDomainElem.getChild(SSID_NAME_XML);
		if (child != null) {
			policyDomain.setSsidName(child.getTextTrim());
		}
		
		Element apListElem = policyDomainElem.getChild(AP_LIST_XML);
		if (apListElem != null) {
			List<Element> apList = (List<Element>)apListElem.getChildren(AP_XML);
			for (Element apElem : apList) {
				if (apElem == null) {
					continue;
				}
				APEntry apEntry = new APEntry();
				child = apElem.getChild(AP_SERIAL_XML);
				if (child != null) {
					apEntry.setApSerial(child.getTextTrim());
				}
				
				child = apElem.getChild(AP_RADIO_XML);
				if (child != null) {
					apEntry.setApRadio(child.getTextTrim());
				}
				
				// An entry is added even when both of its child elements are missing, leaving
				// serial and radio as a new APEntry has them.
				policyDomain.getApList().add(apEntry);
			}
		}
		
		return policyDomain;
	}
}
