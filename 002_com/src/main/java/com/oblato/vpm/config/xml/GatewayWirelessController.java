/*
 * Converts the gateway wireless controller configuration between its object model and a JDOM XML
 * tree, in both directions. xmlGatewayWirelessController walks a GatewayWirelessControllerObj and
 * appends one gateway-wireless-controller element under the document root. That element holds
 * lists of access points, SSIDs and policy domains, then a global-settings block, with xmlRadio,
 * xmlApEntry and xmlMacEntry filling the nested elements. parseGatewayWirelessController reads the
 * same tags back through parseAccessPoint, parseRadio, parseSsid, parsePolicyDomain and
 * parseMacEntry, range-checking many numbers before setting them. The two directions share only
 * the tag-name constants and the static logger. Some output depends on firmware-version checks
 * read from the property manager, while parsing accepts either variant.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GatewayWirelessController {
	/**
	 * Used by the writer and the parsers to report rejected values and exceptions caught by their
	 * catch-all handlers, which are logged instead of being passed back to callers.
	 */
	static Logger logger = Logger.getLogger(GatewayWirelessController.class);

	/**
	 * Tag of the single container placed directly under the document root. The parser finds it
	 * with getChild, so if the root holds several elements with this name, only the first is read.
	 */
	public final static String GATEWAY_WIRELESS_CONTROLLER_XML = "gateway-wireless-controller";
		
	/**
	 * The ap-list and ap tags are reused inside each policy-domain. At the top level they carry
	 * full access point records, but under a policy domain only ap-serial and ap-radio pairs.
	 */
	public final static String AP_LIST_XML = "ap-list";
	public final static String SSID_LIST_XML = "ssid-list";	
	public final static String POLICY_DOMAIN_LIST_XML = "policy-domain-list";
	public final static String GLOBAL_SETTINGS_XML = "global-settings";	
	public final static String GWC_ENABLED_XML = "gwc-enabled";
	public final static String AUTO_FIRMWARE_UPDATE_XML = "auto-firmware-update";		
	public final static String ENABLE_SYSLOG_SERVER_XML = "enable-syslog-server";	
	public final static String SYSLOG_SERVER_XML = "syslog-server";		
	public final static String DNS_SERVER_XML = "dns-server";
	/**
	 * mgmt-vlan-enable and mgmt-vlan-id appear both per access point and in global-settings. In
	 * both places the parser accepts ids only from 1 through 4094, the usable 802.1Q VLAN range.
	 */
	public final static String MGMT_VLAN_ENALBE_XML = "mgmt-vlan-enable";
	public final static String MGMT_VLAN_ID_XML = "mgmt-vlan-id";
	public final static String ENABLE_GLOBAL_PASSPHRASE_XML = "enable-global-passphrase";
	public final static String GLOBAL_PASSPHRASE_XML = "global-passphrase";
	
	public final static String DISABLE_TRUST_XML = "disable-trust";		
	public final static String ENABLE_SSH_XML = "enable-ssh";
	/**
	 * scheduled-restart holds enabled, day, hour and minute children. scheduled-restart-action is
	 * written as its sibling inside global-settings, not nested in it, and the parser reads it
	 * from the same level.
	 */
	public final static String SCHEDULED_RESTART_XML = "scheduled-restart";
	public final static String ENABLED_XML = "enabled";
	public final static String DAY_XML = "day";
	public final static String HOUR_XML = "hour";
	public final static String MINUTE_XML = "minute";
	public final static String SCHEDULED_RESTART_ACTION_XML = "scheduled-restart-action";
	public final static String COUNTRY_CODE_XML = "country-code";
	public final static String ENABLE_LOGGING_REPORT_XML = "enable-interval-statistics-logging";
	public final static String ENALBE_LOGGING_ASSOCIATION_XML = "enable-association-log-events";
	public final static String SCAN_INTV_XML = "scan-interval";
	public final static String ALARM_AP_OFFLINE_XML = "alarm-ap-offline";
	public final static String ALARM_ROGUE_AP_XML = "alarm-rogue-ap";
	public final static String ALARM_AP_LICENSE_XML = "alarm-ap-license";
	public final static String AUTO_SYNC_AP_LICENSE_XML = "auto-sync-ap-license";
	public final static String ENABLE_AUTO_DEPLOY_XML = "enable-auto-deploy";
	public final static String ENABLE_AIRDEPLOY_XML = "airdeploy-enable";

	public final static String ENABLE_AUTO_MESH_XML = "automesh-enable";
	public final static String ENABLE_AIRDISCOVERY_XML = "airdiscover-enable";
	
	public final static String BRIDGE_LANS_ENALBE_XML = "bridge-lans-enable";
	/**
	 * Both MAC ACL containers, the deny list and the allow list below, hold mac-entry children.
	 * Each entry has an optional name child and a mac-address child.
	 */
	public final static String STATIC_DENY_MAC_ACL_XML ="static-deny-mac-acl";
	public final static String MAC_ENTRY_XML ="mac-entry";
	public final static String MAC_ADDRESS_XML ="mac-address";	
	
	public final static String STATIC_ALLOW_MAC_ACL_XML ="static-allow-mac-acl";
	
	/**
	 * Tags of a single access point record. Access points, SSIDs and MAC entries also carry a
	 * child called "name", which is written from a string literal rather than a constant.
	 */
	public final static String AP_XML = "ap";
	public final static String MODEL_XML = "model";
	public final static String SERIAL_XML = "serial";
	public final static String INTF_TYPE_XML = "intf-type";
	/**
	 * ip names both an access point's address and each entry of the global discovery-list.
	 */
	public final static String IP_XML = "ip";
	public final static String NETMASK_XML = "netmask";
	public final static String GATEWAY_XML = "gateway";
	public final static String LOCATION_XML = "location";
	public final static String PASSWORD_XML = "password";
	public final static String RADIO1_XML = "radio1";
	public final static String RADIO2_XML = "radio2";
	public final static String STEALTH_LEDS_XML = "stealth-leds";
	public final static String OUTDOOR_ONLY_XML = "outdoor-only";
	public final static String DISABLE_DFS_XML = "disable-dfs";
	/**
	 * band-steering is written at two levels: as an access point flag taken from getBandSteering,
	 * and as an SSID flag taken from getBandSteeringEnabled.
	 */
	public final static String BAND_STEERING_XML = "band-steering";
	public final static String FAST_HANDOVER_XML = "fast-handover";
	public final static String FAST_HANDOVER_THRESH_XML = "fast-handover-thresh";
	public final static String STEERING_RSSI_THRESH_XML = "steering-rssi-thresh";
	public final static String STEERING_ATTEMPTS_THRESH_XML = "steering-attempts-thresh";
	public final static String STEERING_BLACKOUT_PERIOD_XML = "steering-blackout-period";
	public final static String ROAM_INIT_THRESH_INT_XML = "roam-init-thresh-int";
	public final static String ROAM_INIT_THRESH_PACKETS_XML = "roam-init-thresh-packets";
	/**
	 * Tags written inside each radio1 or radio2 element by xmlRadio and read by parseRadio.
	 */
	public final static String BAND_CLASS_XML = "band-class";
	public final static String MODE_XML = "mode";
	public final static String CHANNEL_HT_MODE_XML = "channel-ht-mode";
	public final static String EXTENSION_CHANNEL_XML = "extension-channel";
	public final static String CHANNEL_XML = "channel";
	public final static String RATE_XML = "rate";
	public final static String TXPOWER_XML = "tx-power";
	/**
	 * client-limit is shared. Inside a radio it carries an integer, while on an SSID it carries an
	 * on/off flag, with the count in client-limit-count.
	 */
	public final static String CLIENT_LIMIT_XML = "client-limit";
	
	public final static String SSID_XML = "ssid";
	public final static String CLIENT_LIMIT_COUNT_XML = "client-limit-count";
	public final static String VLAN_TAGGING_XML = "vlan-tagging";
	public final static String VLAN_ID_XML = "vlan-id";
	public final static String SSID_BCAST_XML = "ssid-bcast";
	public final static String SSID_ISOLATE_XML = "ssid-isolate";
	/**
	 * The tx-rate-* tags are the per-SSID shaping fields written when the firmware check reports a
	 * version below 12.0. The rate-* and rate-sta-* tags below replace them otherwise.
	 */
	public final static String TX_RATE_ENABLE_XML = "tx-rate-enable";
	public final static String TX_RATE_BASE_XML = "tx-rate-base";
	public final static String TX_RATE_CEILING_XML = "tx-rate-ceiling";
	
	public final static String TX_RATE_BURST_XML = "tx-rate-burst";	
	public final static String GLOBAL_SSID_RATE_UPLOAD_XML = "rate-upload";			
	public final static String GLOBAL_SSID_RATE_DOWNLOAD_XML = "rate-download";				
	public final static String PER_STA_RATE_ENABLE_XML = "rate-sta-enable";
	public final static String PER_STA_RATE_UPLOAD_XML = "rate-sta-upload";			
	public final static String PER_STA_RATE_DOWNLOAD_XML = "rate-sta-download";
	
	/**
	 * SSID security tags. key is the default key index (1 to 4 when parsed), while key1 through
	 * key4 carry the key texts themselves.
	 */
	public final static String MAC_ACL_XML = "mac-acl";			
	public final static String SECURITY_MODE_XML = "security-mode";			
	public final static String AUTHTYPE_XML = "authtype";
	public final static String KEY_XML = "key";			
	public final static String KEY1_XML = "key1";			
	public final static String KEY2_XML = "key2";
	public final static String KEY3_XML = "key3";			
	public final static String KEY4_XML = "key4";			
	public final static String KEYTYPE_XML = "keytype";
	public final static String KEYLENGTH_XML = "keylength";		
	public final static String ENCRYPTION_XML = "encryption";			
	public final static String GROUP_KEY_UPDATE_XML = "group-key-update";
	public final static String PASSPHRASE_XML = "passphrase";	
	public final static String AUTO_DEPLOY_XML = "auto-deploy";
		
	public final static String ROGUE_DETECT_XML = "rogue-detect";		
	/**
	 * Rogue exceptions nest as rogue-bssid-exceptions, then bssid-entry, then bssid, with one
	 * bssid-entry per exempted BSSID.
	 */
	public final static String ROGUE_BSSID_EXCEPTIONS_XML = "rogue-bssid-exceptions";		
	public final static String BSSID_ENTRY_XML = "bssid-entry";	
	public final static String BSSID_XML = "bssid";	
	public final static String BAND_STEERING_RSSI_XML = "band-steering-rssi";
	public final static String RADIUS_SERVER_XML = "radius-server";	
	public final static String RADIUS_PORT_XML = "radius-port";	
	public final static String RADIUS_SECRET_XML = "radius-secret";
	public final static String RADIUS_ACCOUNTING_XML = "radius-accounting";			
	public final static String RADIUS_ACCT_SERVER_XML = "radius-acct-server";	
	public final static String RADIUS_ACCT_PORT_XML = "radius-acct-port";	
	public final static String RADIUS_ACCT_SECRET_XML = "radius-acct-secret";	
	public final static String RADIUS_ACCT_INTERVAL_XML = "radius-acct-interval";

	/**
	 * A policy-domain pairs an ssid-name with an ap-list of ap elements, each holding just
	 * ap-serial and ap-radio.
	 */
	public final static String POLICY_DOMAIN_XML = "policy-domain";	
	public final static String SSID_NAME_XML = "ssid-name";	
	public final static String AP_SERIAL_XML = "ap-serial";	
	public final static String AP_RADIO_XML = "ap-radio";

	/**
	 * time-based-activation is an on/off flag. When it is on, an active-time element with start
	 * and end children, formatted as HH:MM:00, follows it.
	 */
	public final static String TIME_BASED_ACTIVATION_XML = "time-based-activation";	
	public final static String ACTIVE_TIME_XML = "active-time";
	public final static String START_XML = "start";
	public final static String END_XML = "end";
	
	public final static String FAST_ROAMING_XML = "fast-roaming";
	public final static String DISABLE_DISCOVERY_XML = "disable-discovery";
	public final static String DISCOVERY_LIST_XML = "discovery-list";
	
	public final static String TELECOMMUTER_XML = "telecommuter";
	public final static String WORKAROUNDS_XML = "workarounds";
	public final static String SMART_STEERING_XML = "smart-steering";
	
	public final static String MIN_ASSOC_RSSI_XML = "min-assoc-rssi";	
	
	/**
	 * create xml elements base on vpm gateway wireless controller objects
	 * 
	 * @param rootElem
	 * @param gwcObj
	 * @param props
	 */
	public static void xmlGatewayWirelessController(Element rootElem, GatewayWirelessControllerObj gwcObj, VPMPropertyManager props) {
		// The whole build runs inside one try. Any exception is logged and swallowed, so the
		// caller gets back whatever part of the tree was appended before the failure and no error
		// signal.
		try{
			// A non-root node is only logged here and the build continues. The parser, by
			// contrast, returns null for the same condition.
			if(!rootElem.isRootElement()){
				logger.error("xmlGatewayWirelessController(), top node is not root node");
			}			

			// With no object, nothing is appended, so the root keeps whatever content it already
			// had.
			if(gwcObj == null) {return;}			
			
			Element gwcElem = new Element(GATEWAY_WIRELESS_CONTROLLER_XML);
			rootElem.addContent(gwcElem);

			Element apListElem = new Element(AP_LIST_XML);
			gwcElem.addContent(apListElem);			

			// Each access point becomes one ap element in ap-list. The order of the addContent
			// calls below is the child order in the output, which the parser does not rely on
			// since it looks children up by name.
			AccessPointObj[] apObjList = gwcObj.getAccessPoints();
			for(int i=0; i<apObjList.length; i++){
				Element apElem = new Element(AP_XML);
				apListElem.addContent(apElem);
				
				apElem.addContent(new Element("name").setText(apObjList[i].getApName()));
				apElem.addContent(new Element(MODEL_XML).setText(String.valueOf(apObjList[i].getApModel())));
				apElem.addContent(new Element(SERIAL_XML).setText(apObjList[i].getApSn()));
				apElem.addContent(new Element(INTF_TYPE_XML).setText(String.valueOf(apObjList[i].getIntfType())));
				apElem.addContent(new Element(IP_XML).setText(apObjList[i].getIpAddr()));
				
				// netmask is left out when it is null or only whitespace, so a value of "  "
				// produces no netmask element. gateway and location below are written
				// unconditionally.
				if (apObjList[i].getNetmask() != null && !apObjList[i].getNetmask().trim().equals("")) {
					apElem.addContent(new Element(NETMASK_XML).setText(apObjList[i].getNetmask()));
				}
				
				apElem.addContent(new Element(GATEWAY_XML).setText(apObjList[i].getGateway()));
				apElem.addContent(new Element(LOCATION_XML).setText(apObjList[i].getLocation()));
				
				// Only a null password suppresses the element; an empty string is still written as
				// an empty password tag.
				if (apObjList[i].getPassword() != null) {
					apElem.addContent(new Element(PASSWORD_XML).setText(apObjList[i].getPassword()));
				}
				
				// Each radio element is attached to the ap first and then filled by xmlRadio. If
				// xmlRadio fails partway, the partly filled radio stays in the tree.
				if (apObjList[i].getRadio1() != null) {
					Element radio1Elem = new Element(RADIO1_XML);
					apElem.addContent(radio1Elem);
					xmlRadio(radio1Elem, apObjList[i].getRadio1());
				}
				
				if(apObjList[i].getRadio2() != null) {
					Element radio2Elem = new Element(RADIO2_XML);
					apElem.addContent(radio2Elem);					
					xmlRadio(radio2Elem, apObjList[i].getRadio2());
				}
				
				// Per-AP syslog fields are written only when the 12.6-compatibility check returns
				// false. The parser still reads them whenever they are present.
				if(!ConfigUtils.isOSCompat_12_6_plus(props)) {				
					apElem.addContent(new Element(ENABLE_SYSLOG_SERVER_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].isEnableSyslogServer())));			
					apElem.addContent(new Element(SYSLOG_SERVER_XML).setText(apObjList[i].getSyslogServer()));			
				}
				
				// For these Boolean wrapper fields, null means not configured and the tag is
				// omitted. Otherwise the value is unboxed and mapped to on/off text by
				// MappingUtils.fromOnOffFlag.
				if(apObjList[i].getStealthLeds() != null){
					apElem.addContent(new Element(STEALTH_LEDS_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getStealthLeds().booleanValue())));								
				}
				
				if(apObjList[i].getBandSteering() != null){
					apElem.addContent(new Element(BAND_STEERING_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getBandSteering().booleanValue())));					
				}					
				
				// The threshold is nested under the fast-handover check, so a threshold is dropped
				// from output when the flag itself is null. parseAccessPoint reads the threshold
				// independently of the flag.
				if(apObjList[i].getFastHandover() != null){
					apElem.addContent(new Element(FAST_HANDOVER_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getFastHandover().booleanValue())));
					
					if(apObjList[i].getFastHandoverThresh() != null){
						apElem.addContent(new Element(FAST_HANDOVER_THRESH_XML).setText(String.valueOf(apObjList[i].getFastHandoverThresh())));
					}						
				}					
				
				if(apObjList[i].getOutdoorOnly() != null){
					apElem.addContent(new Element(OUTDOOR_ONLY_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getOutdoorOnly().booleanValue())));					
				}
				
				if(apObjList[i].getDisableDfs() != null){
					apElem.addContent(new Element(DISABLE_DFS_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getDisableDfs().booleanValue())));					
				}					

				if(apObjList[i].getEnableMgmtVlan() != null){
					apElem.addContent(new Element(MGMT_VLAN_ENALBE_XML).setText(MappingUtils.fromOnOffFlag(apObjList[i].getEnableMgmtVlan().booleanValue())));					
				}	
				
				// The VLAN id is written without a range check. On the way back in,
				// parseAccessPoint drops any value outside 1 through 4094, so an id such as 0 does
				// not survive a round trip.
				if(apObjList[i].getMgmtVlanId() != null) {
					apElem.addContent(new Element(MGMT_VLAN_ID_XML).setText(String.valueOf(apObjList[i].getMgmtVlanId())));	
				}

				if(apObjList[i].getSteeringRssiThresh() != null) {
					apElem.addContent(new Element(STEERING_RSSI_THRESH_XML).setText(String.valueOf(apObjList[i].getSteeringRssiThresh())));
				}				

				if(apObjList[i].getSteeringAttemptsThresh() != null) {
					apElem.addContent(new Element(STEERING_ATTEMPTS_THRESH_XML).setText(String.valueOf(apObjList[i].getSteeringAttemptsThresh())));
				}					
				
				if(apObjList[i].getSteeringBlackoutPeriod() != null) {
					apElem.addContent(new Element(STEERING_BLACKOUT_PERIOD_XML).setText(String.valueOf(apObjList[i].getSteeringBlackoutPeriod())));
				}
				
				if(apObjList[i].getRoamInitThreshInt() != null) {
					apElem.addContent(new Element(ROAM_INIT_THRESH_INT_XML).setText(String.valueOf(apObjList[i].getRoamInitThreshInt())));
				}
				
				if(apObjList[i].getRoamInitThreshPackets() != null) {
					apElem.addContent(new Element(ROAM_INIT_THRESH_PACKETS_XML).setText(String.valueOf(apObjList[i].getRoamInitThreshPackets())));
				}					
			}
			
			Element ssidListElem = new Element(SSID_LIST_XML);
			gwcElem.addContent(ssidListElem);						
			
			// Each SSID becomes one ssid element. Name, VLAN tagging, VLAN id and broadcast are
			// written for every SSID, and most later fields only when set.
			SsidObj[] ssidObjList = gwcObj.getSsids();
			for(int i=0; i<ssidObjList.length; i++){
				Element ssidElem = new Element(SSID_XML);
				ssidListElem.addContent(ssidElem);
				
				ssidElem.addContent(new Element("name").setText(ssidObjList[i].getSsidName()));
				ssidElem.addContent(new Element(VLAN_TAGGING_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].isVlanTagging())));				
				ssidElem.addContent(new Element(VLAN_ID_XML).setText(String.valueOf(ssidObjList[i].getVlanId())));				
				
				ssidElem.addContent(new Element(SSID_BCAST_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].isSsidBcast())));
				
				if(ssidObjList[i].getSsidIsolate() != null) {
					ssidElem.addContent(new Element(SSID_ISOLATE_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getSsidIsolate().booleanValue())));
				}				
				
				// The rate-shaping tags depend on the firmware check. Below 12.0 the four tx-rate
				// fields are written; otherwise the per-station enable, the per-station rates and
				// the whole-SSID upload and download rates are written. parseSsid reads both sets
				// whenever present.
				if(ConfigUtils.isBelowVersion120(props)) {
					if(ssidObjList[i].getEnableRateShaping() != null) {
						ssidElem.addContent(new Element(TX_RATE_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getEnableRateShaping().booleanValue())));
					}
					
					if(ssidObjList[i].getRateBase() != null) {
						ssidElem.addContent(new Element(TX_RATE_BASE_XML).setText(String.valueOf(ssidObjList[i].getRateBase())));
					}
					
					if(ssidObjList[i].getRateCeiling() != null) {
						ssidElem.addContent(new Element(TX_RATE_CEILING_XML).setText(String.valueOf(ssidObjList[i].getRateCeiling())));
					}
					
					if(ssidObjList[i].getRateBurst() != null) {
						ssidElem.addContent(new Element(TX_RATE_BURST_XML).setText(String.valueOf(ssidObjList[i].getRateBurst())));
					}	
				}
				else {
					if(ssidObjList[i].getEnableRateShapingPerStation() != null) {
						ssidElem.addContent(new Element(PER_STA_RATE_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getEnableRateShapingPerStation().booleanValue())));
					}
					
					if(ssidObjList[i].getPerStationDownloadRate() != null) {
						ssidElem.addContent(new Element(PER_STA_RATE_DOWNLOAD_XML).setText(String.valueOf(ssidObjList[i].getPerStationDownloadRate())));
					}	
					
					if(ssidObjList[i].getPerStationUploadRate() != null) {
						ssidElem.addContent(new Element(PER_STA_RATE_UPLOAD_XML).setText(String.valueOf(ssidObjList[i].getPerStationUploadRate())));
					}	

					if(ssidObjList[i].getGlobalSSIDDownloadRate() != null) {
						ssidElem.addContent(new Element(GLOBAL_SSID_RATE_DOWNLOAD_XML).setText(String.valueOf(ssidObjList[i].getGlobalSSIDDownloadRate())));
					}
					
					if(ssidObjList[i].getGlobalSSIDUploadRate() != null) {
						ssidElem.addContent(new Element(GLOBAL_SSID_RATE_UPLOAD_XML).setText(String.valueOf(ssidObjList[i].getGlobalSSIDUploadRate())));
					}						
				}	
				
				if(ssidObjList[i].getAutoDeploy() != null) {
					ssidElem.addContent(new Element(AUTO_DEPLOY_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getAutoDeploy().booleanValue())));
				}
				
				if(ssidObjList[i].getTelecommuterEnabled() != null) {
					ssidElem.addContent(new Element(TELECOMMUTER_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getTelecommuterEnabled().booleanValue())));
				}					

				if(ssidObjList[i].getWorkaroundsEnabled() != null) {
					ssidElem.addContent(new Element(WORKAROUNDS_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getWorkaroundsEnabled().booleanValue())));
				}
				
				if(ssidObjList[i].getBandSteeringEnabled() != null) {
					ssidElem.addContent(new Element(BAND_STEERING_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getBandSteeringEnabled().booleanValue())));
				}	
				
				if(ssidObjList[i].getBandSteeringRssi() != null) {
					ssidElem.addContent(new Element(BAND_STEERING_RSSI_XML).setText(String.valueOf(ssidObjList[i].getBandSteeringRssi())));					
				}					

				if(ssidObjList[i].getSmartSteeringEnabled() != null) {
					ssidElem.addContent(new Element(SMART_STEERING_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getSmartSteeringEnabled().booleanValue())));
				}				
				
				if(ssidObjList[i].getClientLimit() != null) {
					ssidElem.addContent(new Element(CLIENT_LIMIT_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getClientLimit().booleanValue())));
				}
				
				if(ssidObjList[i].getClientLimitCount() != null) {
					ssidElem.addContent(new Element(CLIENT_LIMIT_COUNT_XML).setText(String.valueOf(ssidObjList[i].getClientLimitCount())));											
				}				

				if(ssidObjList[i].getMinAssocRssiEnabled() != null) {
					ssidElem.addContent(new Element(MIN_ASSOC_RSSI_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getMinAssocRssiEnabled().booleanValue())));
				}				
				
				if(ssidObjList[i].getRogueDetection() != null){
					ssidElem.addContent(new Element(ROGUE_DETECT_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getRogueDetection().booleanValue())));
				}
				
				// The exception list is written only when it has at least one entry. For example,
				// two BSSIDs produce one rogue-bssid-exceptions element holding two bssid-entry
				// elements, each with a single bssid child.
				ArrayList<String>rogueExceptionBSSIDEntries = ssidObjList[i].getRogueExceptions();
				if(rogueExceptionBSSIDEntries != null && rogueExceptionBSSIDEntries.size() > 0){
					Element rogueBssidExceptionsElem = new Element(ROGUE_BSSID_EXCEPTIONS_XML);
					ssidElem.addContent(rogueBssidExceptionsElem);
							
					for(String entry : rogueExceptionBSSIDEntries) {	
						Element bssidEntryElem = new Element(BSSID_ENTRY_XML);
						rogueBssidExceptionsElem.addContent(bssidEntryElem);									
						
						bssidEntryElem.addContent(new Element(BSSID_XML).setText(entry));
					}								
				}				
								
				// The MAC ACL mode, security mode, auth type, key index, the four key texts, key
				// type, key length, encryption and group key interval are written for every SSID.
				// Security mode and encryption are converted to text by MappingUtils, and
				// parseSsid reverses them with toSecurityMode and toGwcEncryption.
				ssidElem.addContent(new Element(MAC_ACL_XML).setText(String.valueOf(ssidObjList[i].getMacAcl())));
				ssidElem.addContent(new Element(SECURITY_MODE_XML).setText(MappingUtils.fromSecurityMode(ssidObjList[i].getSecurityMode())));
				ssidElem.addContent(new Element(AUTHTYPE_XML).setText(String.valueOf(ssidObjList[i].getAuthType())));
				ssidElem.addContent(new Element(KEY_XML).setText(String.valueOf(ssidObjList[i].getDefaultKeyIndex())));
				ssidElem.addContent(new Element(KEY1_XML).setText(ssidObjList[i].getKey1()));
				ssidElem.addContent(new Element(KEY2_XML).setText(ssidObjList[i].getKey2()));
				ssidElem.addContent(new Element(KEY3_XML).setText(ssidObjList[i].getKey3()));
				ssidElem.addContent(new Element(KEY4_XML).setText(ssidObjList[i].getKey4()));
				ssidElem.addContent(new Element(KEYTYPE_XML).setText(String.valueOf(ssidObjList[i].getKeyType())));
				ssidElem.addContent(new Element(KEYLENGTH_XML).setText(String.valueOf(ssidObjList[i].getKeyLength())));
				ssidElem.addContent(new Element(ENCRYPTION_XML).setText(MappingUtils.fromGwcEncryption(ssidObjList[i].getEncryption())));
				ssidElem.addContent(new Element(GROUP_KEY_UPDATE_XML).setText(String.valueOf(ssidObjList[i].getGroupKeyUpdateInterval())));
				
				// The passphrase and the two RADIUS secrets below are emitted only when non-null,
				// while the RADIUS server, port and accounting fields are always emitted.
				if(ssidObjList[i].getPassphrass() != null){
					ssidElem.addContent(new Element(PASSPHRASE_XML).setText(ssidObjList[i].getPassphrass()));
				}			

				ssidElem.addContent(new Element(RADIUS_SERVER_XML).setText(ssidObjList[i].getRadiusServer()));
				ssidElem.addContent(new Element(RADIUS_PORT_XML).setText(String.valueOf(ssidObjList[i].getRadiusPort())));

				if(ssidObjList[i].getRadiusSecret() != null) {	
					ssidElem.addContent(new Element(RADIUS_SECRET_XML).setText(ssidObjList[i].getRadiusSecret()));
				}
				
				ssidElem.addContent(new Element(RADIUS_ACCOUNTING_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getRadiusAccouting())));
				ssidElem.addContent(new Element(RADIUS_ACCT_SERVER_XML).setText(ssidObjList[i].getRadiusAcctServer()));
				ssidElem.addContent(new Element(RADIUS_ACCT_PORT_XML).setText(String.valueOf(ssidObjList[i].getRadiusAcctPort())));
				
				if(ssidObjList[i].getRadiusAcctSecret() != null) {	
					ssidElem.addContent(new Element(RADIUS_ACCT_SECRET_XML).setText(ssidObjList[i].getRadiusAcctSecret()));
				}
				ssidElem.addContent(new Element(RADIUS_ACCT_INTERVAL_XML).setText(String.valueOf(ssidObjList[i].getRadiusAcctInterval())));						
				
				// The flag is written whenever it is set. The active-time block is added only when
				// the flag is true, so a false flag yields just time-based-activation off.
				if(ssidObjList[i].getTimeBased() != null){						
					ssidElem.addContent(new Element(TIME_BASED_ACTIVATION_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getTimeBased().booleanValue())));					
					
					if(ssidObjList[i].getTimeBased()){
						Element activeTimeElem = new Element(ACTIVE_TIME_XML);
						
						// Hours and minutes are zero-padded and seconds are fixed at 00. For
						// example, start 9:05 becomes "09:05:00" and end 18:30 becomes "18:30:00".
						// parseSsid splits on ":" and ignores the seconds part.
						String startTime = String.format("%02d", ssidObjList[i].getStartHour()) + ":" + String.format("%02d", ssidObjList[i].getStartMin()) + ":00";
						activeTimeElem.addContent(new Element(START_XML).setText(startTime));
						
						String endTime = String.format("%02d", ssidObjList[i].getEndHour()) + ":" + String.format("%02d", ssidObjList[i].getEndMin()) + ":00";
						activeTimeElem.addContent(new Element(END_XML).setText(endTime));
						
						// active-time is appended after time-based-activation, so it follows the
						// flag in document order.
						ssidElem.addContent(activeTimeElem);
					}								
				}
				
				if(ssidObjList[i].getFastRoaming() != null) {						
					ssidElem.addContent(new Element(FAST_ROAMING_XML).setText(MappingUtils.fromOnOffFlag(ssidObjList[i].getFastRoaming().booleanValue())));						
				}
			}

			// The policy-domain-list element is always created, even with no domains. For each
			// domain, ssid-name is always written and ap-list only when the domain has entries.
			Element policyDomainListElem = new Element(POLICY_DOMAIN_LIST_XML);
			gwcElem.addContent(policyDomainListElem);			

			PolicyDomainObj[] policyDomainObjList = gwcObj.getPolicyDomains();
			for(int i=0; i<policyDomainObjList.length; i++){
				Element policyDomainElem = new Element(POLICY_DOMAIN_XML);
				policyDomainListElem.addContent(policyDomainElem);
				
				policyDomainElem.addContent(new Element(SSID_NAME_XML).setText(policyDomainObjList[i].getSsidName()));
				APEntry[] apEntryList = policyDomainObjList[i].getAPEntries();
				// A null or empty entry array produces no ap-list, and parsePolicyDomain then adds
				// nothing to the domain's AP list.
				if(apEntryList != null && apEntryList.length != 0){					
					
					Element pdApListElem = new Element(AP_LIST_XML);
					policyDomainElem.addContent(pdApListElem);					
					
					for(int j=0; j<apEntryList.length; j++){
						Element apEntryElem = new Element(AP_XML);
						pdApListElem.addContent(apEntryElem);
						
						xmlApEntry(apEntryElem, apEntryList[j]);
					}							
				}
			}			

			// global-settings is written after the three lists. The object is dereferenced without
			// a null check, so a missing settings object ends the build through the catch below.
			Element globalSettingsElem = new Element(GLOBAL_SETTINGS_XML);
			gwcElem.addContent(globalSettingsElem);			
			
			GwcGlobalSettingsObj globalSettingsObj = gwcObj.getGlobalSettingsObj();						
			// The controller-enabled and auto-firmware-update flags are written unconditionally.
			// The syslog pair follows only when the 12.6-compatibility check is false, mirroring
			// the per-AP rule.
			globalSettingsElem.addContent(new Element(GWC_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isGwcEnabled())));
			globalSettingsElem.addContent(new Element(AUTO_FIRMWARE_UPDATE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isAutoFirmwareUpdate())));
			
			if(!ConfigUtils.isOSCompat_12_6_plus(props)) {
				globalSettingsElem.addContent(new Element(ENABLE_SYSLOG_SERVER_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isEnableSyslogServer())));						
				globalSettingsElem.addContent(new Element(SYSLOG_SERVER_XML).setText(globalSettingsObj.getSyslogServer()));					
			}
			
			// The DNS server is omitted when it is null or blank after trimming, the same rule
			// used for the AP netmask.
			if(globalSettingsObj.getDnsServer() != null && !globalSettingsObj.getDnsServer().trim().isEmpty()) {
				globalSettingsElem.addContent(new Element(DNS_SERVER_XML).setText(globalSettingsObj.getDnsServer()));
			}

			if(globalSettingsObj.getEnableLoggingReport() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_LOGGING_REPORT_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableLoggingReport())));					
			}

			if(globalSettingsObj.getEnableMgmtVlan() != null){						
				globalSettingsElem.addContent(new Element(MGMT_VLAN_ENALBE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableMgmtVlan())));					
			}	
			
			if(globalSettingsObj.getEnableBridgeLans() != null){						
				globalSettingsElem.addContent(new Element(BRIDGE_LANS_ENALBE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableBridgeLans())));					
			}
			
			if(globalSettingsObj.getMgmtVlanId() != null) {
				globalSettingsElem.addContent(new Element(MGMT_VLAN_ID_XML).setText(String.valueOf(globalSettingsObj.getMgmtVlanId())));	
			}			
			
			if(globalSettingsObj.getEnableGlobalPassphrase() != null) {
				globalSettingsElem.addContent(new Element(ENABLE_GLOBAL_PASSPHRASE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isEnableGlobalPassphrase())));						
			}				
			
			// The global passphrase element is written unconditionally, with no null check here,
			// unlike the per-SSID passphrase.
			globalSettingsElem.addContent(new Element(GLOBAL_PASSPHRASE_XML).setText(globalSettingsObj.getGlobalPassphrase()));
			if(globalSettingsObj.isDisableTrustMech() != null){						
				globalSettingsElem.addContent(new Element(DISABLE_TRUST_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.isDisableTrustMech())));					
			}
			if(globalSettingsObj.getEnableSSH() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_SSH_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableSSH())));					
			}

			if(globalSettingsObj.getScanIntv() != null) {
				globalSettingsElem.addContent(new Element(SCAN_INTV_XML).setText(String.valueOf(globalSettingsObj.getScanIntv())));						
			}

			if(globalSettingsObj.getAlarmOffline() != null){						
				globalSettingsElem.addContent(new Element(ALARM_AP_OFFLINE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAlarmOffline())));					
			}

			if(globalSettingsObj.getAlarmRogue() != null){						
				globalSettingsElem.addContent(new Element(ALARM_ROGUE_AP_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAlarmRogue())));					
			}			

			if(globalSettingsObj.getAutoDeploy() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_AUTO_DEPLOY_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAutoDeploy())));					
			}
			
			if(globalSettingsObj.getAirDeploy() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_AIRDEPLOY_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAirDeploy())));					
			}	
			
			if(globalSettingsObj.getAutoMesh() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_AUTO_MESH_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAutoMesh())));					
			}	

			if(globalSettingsObj.getAirDiscovery() != null){						
				globalSettingsElem.addContent(new Element(ENABLE_AIRDISCOVERY_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getAirDiscovery())));					
			}								
			// When a scheduled action exists, its enabled flag, day, hour and minute go inside
			// scheduled-restart, and the restart action goes into global-settings as a sibling
			// element.
			ScheduledActionObj scheduledActionObj = globalSettingsObj.getScheduledActionObj();
			if(scheduledActionObj != null){
				Element scheduledRestartElem = new Element(SCHEDULED_RESTART_XML);
				globalSettingsElem.addContent(scheduledRestartElem);														

				scheduledRestartElem.addContent(new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(scheduledActionObj.getEnableScheduledRestarts())));
				scheduledRestartElem.addContent(new Element(DAY_XML).setText(String.valueOf(scheduledActionObj.getScheduledDay())));
				scheduledRestartElem.addContent(new Element(HOUR_XML).setText(String.valueOf(scheduledActionObj.getScheduledHour())));
				scheduledRestartElem.addContent(new Element(MINUTE_XML).setText(String.valueOf(scheduledActionObj.getScheduledMinute())));							

				globalSettingsElem.addContent(new Element(SCHEDULED_RESTART_ACTION_XML).setText(scheduledActionObj.getRestartAction()));
			}
			
			// The country code is written as its numeric text, and the parser reads it back with
			// Integer.parseInt.
			globalSettingsElem.addContent(new Element(COUNTRY_CODE_XML).setText(String.valueOf(globalSettingsObj.getCountryCode())));
			
			// The deny ACL container is always present, so an empty deny list is written as an
			// empty static-deny-mac-acl element.
			Element staticDenyMacACLElem = new Element(STATIC_DENY_MAC_ACL_XML);
			globalSettingsElem.addContent(staticDenyMacACLElem);
			
			MACEntry[] macEntries = globalSettingsObj.getDeniedMacEntries();
			for(int i=0; i<macEntries.length; i++){
				Element macEntryElem = new Element(MAC_ENTRY_XML);
				staticDenyMacACLElem.addContent(macEntryElem);								
				
				xmlMacEntry(macEntries[i], macEntryElem);
			}
			
			// The allow ACL container appears only when getAllowedMacList is non-null and
			// non-empty. Its entries are then taken from getAllowedMacEntries and written one
			// mac-entry each.
			if(globalSettingsObj.getAllowedMacList() != null && globalSettingsObj.getAllowedMacList().size() > 0) {			
				Element staticAllowMacACLElem = new Element(STATIC_ALLOW_MAC_ACL_XML);
				globalSettingsElem.addContent(staticAllowMacACLElem);
				
				macEntries = globalSettingsObj.getAllowedMacEntries();
				for(int i=0; i<macEntries.length; i++){
					Element macEntryElem = new Element(MAC_ENTRY_XML);
					staticAllowMacACLElem.addContent(macEntryElem);								
					
					xmlMacEntry(macEntries[i], macEntryElem);
				}
			}
			
			if(globalSettingsObj.getDisableDiscovery() != null) {			
				globalSettingsElem.addContent(new Element(DISABLE_DISCOVERY_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getDisableDiscovery())));		
			}
			
			// A non-null discovery list is written even when empty. Each address becomes one ip
			// child, in list order.
			if(globalSettingsObj.getDiscoveryIPList() != null) {
				Element discoveryListElem = new Element(DISCOVERY_LIST_XML);
				globalSettingsElem.addContent(discoveryListElem);
				
				for(String discoveryIP : globalSettingsObj.getDiscoveryIPList()) {
					discoveryListElem.addContent(new Element(IP_XML).setText(discoveryIP));						
				}
			}

			// License-expiry alarm and AP license auto-sync are written last and only when set.
			// The parser reads them from global-settings in the same way.
			if(globalSettingsObj.getLicenseIsExpiringAlarm() != null) {			
				globalSettingsElem.addContent(new Element(ALARM_AP_LICENSE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getLicenseIsExpiringAlarm())));					
			}
			
			if(globalSettingsObj.getEnableAutoSyncApLicense() != null) {			
				globalSettingsElem.addContent(new Element(AUTO_SYNC_AP_LICENSE_XML).setText(MappingUtils.fromOnOffFlag(globalSettingsObj.getEnableAutoSyncApLicense())));					
			}
		}
		catch(Throwable t) {
			// Both printed and logged. Callers see no exception, only a possibly truncated tree.
			t.printStackTrace();
			logger.error(t.getMessage(), t);	
		}		
	}
	
	/**
	 * Fills one mac-entry. The device name is trimmed and written only if something remains, so a
	 * name of "  lab printer " becomes <name>lab printer</name> and a blank name is omitted.
	 * mac-address is written for every entry.
	 */
	private static void xmlMacEntry(MACEntry entry, Element entryElem) {
		String deviceName = entry.getDeviceName();
		if(deviceName != null && !deviceName.trim().isEmpty()) {
			entryElem.addContent(new Element("name").setText(deviceName.trim()));
		}
	
		entryElem.addContent(new Element(MAC_ADDRESS_XML).setText(entry.getMacAddress()));				
	}
	
	/**
	 * Writes one radio's settings into an already attached radio1 or radio2 element. Band class,
	 * mode, HT mode, extension channel and channel are always written, while rate, tx-power and
	 * client-limit are written only when non-null. Failures are logged here, so the caller goes on
	 * with the rest of the access point even if this radio is incomplete.
	 */
	private static void xmlRadio(Element radioElem, RadioObj radio){
		if(radioElem == null || radio == null){return;}
		
		try{			
			radioElem.addContent(new Element(BAND_CLASS_XML).setText(String.valueOf(radio.getBandClass())));
			radioElem.addContent(new Element(MODE_XML).setText(String.valueOf(radio.getMode())));
			radioElem.addContent(new Element(CHANNEL_HT_MODE_XML).setText(String.valueOf(radio.getChanelHtMode())));
			radioElem.addContent(new Element(EXTENSION_CHANNEL_XML).setText(String.valueOf(radio.getExtChannel())));
			radioElem.addContent(new Element(CHANNEL_XML).setText(String.valueOf(radio.getChanel())));
			
			if(radio.getRate() != null) {
				radioElem.addContent(new Element(RATE_XML).setText(String.valueOf(radio.getRate())));				
			}
			
			if(radio.getTxpower() != null) {
				radioElem.addContent(new Element(TXPOWER_XML).setText(String.valueOf(radio.getTxpower())));
			}

			if(radio.getClientLimit() != null) {
				radioElem.addContent(new Element(CLIENT_LIMIT_XML).setText(String.valueOf(radio.getClientLimit())));				
			}			
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Writes the two children of a policy domain member. parsePolicyDomain reads ap-serial and
	 * ap-radio back inline rather than through a matching parse helper.
	 */
	private static void xmlApEntry(Element apElem, APEntry apEntryObj){
		if(apElem == null || apEntryObj == null){return;}
		
		try{
			apElem.addContent(new Element(AP_SERIAL_XML).setText(apEntryObj.getApSerial()));
			apElem.addContent(new Element(AP_RADIO_XML).setText(apEntryObj.getApRadio()));
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Inverse of xmlMacEntry. It reads the first name and mac-address children with trimmed text,
	 * and a missing child leaves that property unset on the new MACEntry.
	 */
	private static MACEntry parseMacEntry(Element macEntryElem) {
		MACEntry entry = new MACEntry();
		
		Element deviceNameElem = macEntryElem.getChild("name");
		if(deviceNameElem != null){
			entry.setDeviceName(deviceNameElem.getTextTrim());
		}		
		
		Element macAddressElem = macEntryElem.getChild(MAC_ADDRESS_XML);
		if(macAddressElem != null){
			entry.setMacAddress(macAddressElem.getTextTrim());
		}		
		
		return entry;
	}
	
	/**
	 * create VPM gateway wireless controller objects from xml
	 * 
	 * @param rootElem
	 */
	public static GatewayWirelessControllerObj parseGatewayWirelessController(Element rootElem) {
		// The result is created before the try, so a failure after the initial checks still
		// returns this object with whatever was filled in up to that point.
		GatewayWirelessControllerObj gwcObj = new GatewayWirelessControllerObj();
		
		try{
			// Unlike the writer, a non-root node is rejected here with null.
			if(!rootElem.isRootElement()){
				logger.error("parseGatewayWirelessController(), rootElem is not root node");
				return null;
			}
			
			// A null result means either a non-root node or no container. Any later failure
			// instead yields a partly filled object, so null is the only signal that nothing was
			// read.
			Element gwcElem = rootElem.getChild(GATEWAY_WIRELESS_CONTROLLER_XML);
			if(gwcElem == null){
				logger.error("parseGatewayWirelessController(), no gateway-wireless-controller node");
				return null;
			}

			Element apListElem = gwcElem.getChild(AP_LIST_XML);
			if(apListElem != null){
				// getChildren returns only direct children named ap, so other children of ap-list
				// are ignored. Each ap is added in document order.
				List<Element>apElemList = apListElem.getChildren(AP_XML);
				for(Element apElem : apElemList) {					
					gwcObj.addAccessPointObj(parseAccessPoint(apElem));					
				}				
			}
			
			Element ssidListElem = gwcElem.getChild(SSID_LIST_XML);
			if(ssidListElem != null){
				List<Element> ssidElemList = ssidListElem.getChildren(SSID_XML);
				for(Element ssidElem : ssidElemList) {
					gwcObj.addSsidObj(parseSsid(ssidElem));
				}				
			}			
			
			Element policyDomainListElem = gwcElem.getChild(POLICY_DOMAIN_LIST_XML);
			if(policyDomainListElem != null){
				List<Element> policyDomainElemList = policyDomainListElem.getChildren(POLICY_DOMAIN_XML);
				for(Element policyDomainElem : policyDomainElemList) {
					gwcObj.addPolicyDomainObj(parsePolicyDomain(policyDomainElem));
				}				
			}

			// global-settings is not checked for presence. If it is absent, the first getChild
			// call on it throws, and the outer catch ends parsing with the access points, SSIDs
			// and policy domains already filled in.
			Element globalSettingsElem = gwcElem.getChild(GLOBAL_SETTINGS_XML);
			// The settings below are applied through setters on the object returned by
			// getGlobalSettingsObj, not on a new object.
			GwcGlobalSettingsObj globalSettingsObj = gwcObj.getGlobalSettingsObj();
					
			Element gwcEnabledElem = globalSettingsElem.getChild(GWC_ENABLED_XML);
			if(gwcEnabledElem != null) {
				// Each on/off flag is converted by MappingUtils.toOnOffFlag from the trimmed text,
				// and an absent tag leaves the setting untouched.
				globalSettingsObj.setGwcEnabled(MappingUtils.toOnOffFlag(gwcEnabledElem.getTextTrim()));											
			}
						
			Element autoFirmwareUpdateElem = globalSettingsElem.getChild(AUTO_FIRMWARE_UPDATE_XML);
			if(autoFirmwareUpdateElem != null) {
				globalSettingsObj.setAutoFirmwareUpdate(MappingUtils.toOnOffFlag(autoFirmwareUpdateElem.getTextTrim()));											
			}
			
			Element enableSyslogServerElem = globalSettingsElem.getChild(ENABLE_SYSLOG_SERVER_XML);
			if(enableSyslogServerElem != null) {
				globalSettingsObj.setEnableSyslogServer(MappingUtils.toOnOffFlag(enableSyslogServerElem.getTextTrim()));											
			}
										
			Element syslogServerElem = globalSettingsElem.getChild(SYSLOG_SERVER_XML);
			if(syslogServerElem != null) {
				globalSettingsObj.setSyslogServer(syslogServerElem.getTextTrim());											
			}			
			
			Element dnsServerElem = globalSettingsElem.getChild(DNS_SERVER_XML);
			if(dnsServerElem != null) {
				globalSettingsObj.setDnsServer(dnsServerElem.getTextTrim());
			}
			
			Element enableLoggingReportElem = globalSettingsElem.getChild(ENABLE_LOGGING_REPORT_XML);
			if(enableLoggingReportElem != null) {
				globalSettingsObj.setEnableLoggingReport(MappingUtils.toOnOffFlag(enableLoggingReportElem.getTextTrim()));
			}
			
			Element enableMgmtVlanElem = globalSettingsElem.getChild(MGMT_VLAN_ENALBE_XML);
			if(enableMgmtVlanElem != null) {
				globalSettingsObj.setEnableMgmtVlan(MappingUtils.toOnOffFlag(enableMgmtVlanElem.getTextTrim()));						
			}							
			
			Element bridgeLansEnableElem = globalSettingsElem.getChild(BRIDGE_LANS_ENALBE_XML);
			if(bridgeLansEnableElem != null) {
				globalSettingsObj.setEnableBridgeLans(MappingUtils.toOnOffFlag(bridgeLansEnableElem.getTextTrim()));						
			}
			
			// The management VLAN id must parse and fall within 1 through 4094. For example, "0"
			// or "4095" is logged as an invalid value and "abc" as a bad number format, and in
			// each case the id stays unset while parsing continues.
			Element mgmtVlanIdElem = globalSettingsElem.getChild(MGMT_VLAN_ID_XML);
			if(mgmtVlanIdElem != null) {
				try {
					int mgmtVlanId = Integer.parseInt(mgmtVlanIdElem.getTextTrim());
					if(mgmtVlanId >= 1 && mgmtVlanId <= 4094) {
						globalSettingsObj.setMgmtVlanId(mgmtVlanId);
					}
					else {
						logger.error("parseGatewayWirelessController(), invalid value for " + MGMT_VLAN_ID_XML + ": " + mgmtVlanId + ".");
					}
				}
				catch(NumberFormatException e) {
					logger.error("parseGatewayWirelessController(), invalid number format for " + MGMT_VLAN_ID_XML + ".");
				}
			}			
			
			Element enableGlobalPassphraseElem = globalSettingsElem.getChild(ENABLE_GLOBAL_PASSPHRASE_XML);
			if(enableGlobalPassphraseElem != null) {
				globalSettingsObj.setEnableGlobalPassphrase(MappingUtils.toOnOffFlag(enableGlobalPassphraseElem.getTextTrim()));						
			}				
			
			Element GlobalPassphraseElem = globalSettingsElem.getChild(GLOBAL_PASSPHRASE_XML);
			if(GlobalPassphraseElem != null) {
				globalSettingsObj.setGlobalPassphrase(GlobalPassphraseElem.getTextTrim());						
			}			
			
			Element disableTrustElem = globalSettingsElem.getChild(DISABLE_TRUST_XML);
			if(disableTrustElem != null){						
				globalSettingsObj.setDisableTrustMech(MappingUtils.toOnOffFlag(disableTrustElem.getTextTrim()));					
			}			
			
			Element enableSSHElem = globalSettingsElem.getChild(ENABLE_SSH_XML);
			if(enableSSHElem != null){						
				globalSettingsObj.setEnableSSH(MappingUtils.toOnOffFlag(enableSSHElem.getTextTrim()));					
			}			
			
			Element scanIntvElem = globalSettingsElem.getChild(SCAN_INTV_XML);
			if(scanIntvElem != null) {
				// The scan interval is parsed without a local guard. A non-numeric value throws to
				// the outer catch, which stops parsing, so every later global setting is left
				// unread.
				globalSettingsObj.setScanIntv(Integer.parseInt(scanIntvElem.getTextTrim()));				
			}

			Element alarmOfflineElem = globalSettingsElem.getChild(ALARM_AP_OFFLINE_XML);
			if(alarmOfflineElem != null){						
				globalSettingsObj.setAlarmOffline(MappingUtils.toOnOffFlag(alarmOfflineElem.getTextTrim()));					
			}
			
			Element alarmRogueElem = globalSettingsElem.getChild(ALARM_ROGUE_AP_XML);
			if(alarmRogueElem != null){						
				globalSettingsObj.setAlarmRogue(MappingUtils.toOnOffFlag(alarmRogueElem.getTextTrim()));					
			}
			
			Element autoDeployElem = globalSettingsElem.getChild(ENABLE_AUTO_DEPLOY_XML);
			if(autoDeployElem != null){						
				globalSettingsObj.setAutoDeploy(MappingUtils.toOnOffFlag(autoDeployElem.getTextTrim()));					
			}

			Element airDeployEnableElem = globalSettingsElem.getChild(ENABLE_AIRDEPLOY_XML);
			if(airDeployEnableElem != null){						
				globalSettingsObj.setAirDeploy(MappingUtils.toOnOffFlag(airDeployEnableElem.getTextTrim()));					
			}			
			
			Element autoMeshEnableElem = globalSettingsElem.getChild(ENABLE_AUTO_MESH_XML);
			if(autoMeshEnableElem != null){						
				globalSettingsObj.setAutoMesh(MappingUtils.toOnOffFlag(autoMeshEnableElem.getTextTrim()));					
			}				

			Element airDiscoveryEnableElem = globalSettingsElem.getChild(ENABLE_AIRDISCOVERY_XML);
			if(airDiscoveryEnableElem != null){						
				globalSettingsObj.setAirDiscovery(MappingUtils.toOnOffFlag(airDiscoveryEnableElem.getTextTrim()));					
			}				
			
			// The scheduled action object is created up front, but it is attached to the settings
			// only when a scheduled-restart element exists.
			ScheduledActionObj scheduledActionObj = new ScheduledActionObj();
			
			Element scheduledRestartElem = globalSettingsElem.getChild(SCHEDULED_RESTART_XML);
			if(scheduledRestartElem != null){
				globalSettingsObj.setScheduledActionObj(scheduledActionObj);				
					
				Element enabledElem = scheduledRestartElem.getChild(ENABLED_XML);
				if(enabledElem != null) {
					scheduledActionObj.setEnableScheduledRestarts(MappingUtils.toOnOffFlag(enabledElem.getTextTrim()));
				}
				
				Element dayElem = scheduledRestartElem.getChild(DAY_XML);
				if(dayElem != null) {
					try {
						int day = Integer.parseInt(dayElem.getTextTrim());
						// Day must be 0 through 7, hour 0 through 23 and minute 0 through 59. For
						// example, hour "24" is logged and skipped while the other two fields are
						// still read.
						if(day >= 0 && day <= 7) {
							scheduledActionObj.setScheduledDay(day);
						}
						else {
							logger.error("parseGatewayWirelessController(), invalid value for " + DAY_XML + ": " + day + ".");
						}
					}
					catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + DAY_XML + ".");
					}
				}
				
				Element hourElem = scheduledRestartElem.getChild(HOUR_XML);
				if(hourElem != null) {
					try {
						int hour = Integer.parseInt(hourElem.getTextTrim());
						if(hour >= 0 && hour <= 23) {
							scheduledActionObj.setScheduledHour(hour);
						}
						else {
							logger.error("parseGatewayWirelessController(), invalid value for " + HOUR_XML + ": " + hour + ".");
						}
					}
					catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + HOUR_XML + ".");
					}					
				}
				
				Element minuteElem = scheduledRestartElem.getChild(MINUTE_XML);
				if(minuteElem != null) {
					try {
						int minute = Integer.parseInt(minuteElem.getTextTrim());
						if(minute >= 0 && minute <= 59) {
							scheduledActionObj.setScheduledMinute(minute);
						}
						else {
							logger.error("parseGatewayWirelessController(), invalid value for " + MINUTE_XML + ": " + minute + ".");
						}
					}
					catch(NumberFormatException e) {
						logger.error("parseGatewayWirelessController(), invalid number format for " + MINUTE_XML + ".");
					}					
				}
			}
			
			// Read from global-settings rather than from inside scheduled-restart, matching where
			// the writer places it.
			Element scheduledRestartActionElem = globalSettingsElem.getChild(SCHEDULED_RESTART_ACTION_XML);
			if(scheduledRestartActionElem != null){
				scheduledActionObj.setRestartAction(scheduledRestartActionElem.getTextTrim());
			}			
			
			Element countryCodeElem = globalSettingsElem.getChild(COUNTRY_CODE_XML);
			if(countryCodeElem != null){						
				// The country code has no local guard, so a non-numeric value ends parsing through
				// the outer catch.
				globalSettingsObj.setCountryCode(Integer.parseInt(countryCodeElem.getTextTrim()));					
			}			
			
			// Each mac-entry is turned into a MACEntry by parseMacEntry and added in document
			// order. The allow list below follows the same path into its own list.
			Element staticDenyMacACLElem = globalSettingsElem.getChild(STATIC_DENY_MAC_ACL_XML);
			if(staticDenyMacACLElem != null){
				List<Element>macEntryElemList = staticDenyMacACLElem.getChildren(MAC_ENTRY_XML);
				for(Element macEntryElem : macEntryElemList) {
					if(macEntryElem == null){
						continue;
					}
					
					globalSettingsObj.addMacAddressToDeniedMacList(parseMacEntry(macEntryElem));
				}
			}
			
			Element staticAllowMacACLElem = globalSettingsElem.getChild(STATIC_ALLOW_MAC_ACL_XML);
			if(staticAllowMacACLElem != null){
				List<Element>macEntryElemList = staticAllowMacACLElem.getChildren(MAC_ENTRY_XML);
				for(Element macEntryElem : macEntryElemList) {
					if(macEntryElem == null){
						continue;
					}
					
					globalSettingsObj.addMacAddressToAllowedMacList(parseMacEntry(macEntryElem));
				}
			}
			
			Element disableDiscoveryElem = globalSettingsElem.getChild(DISABLE_DISCOVERY_XML);
			if(disableDiscoveryElem != null) {
				globalSettingsObj.setDisableDiscovery(MappingUtils.toOnOffFlag(disableDiscoveryElem.getTextTrim()));
			}			

			Element discoveryListElem = globalSettingsElem.getChild(DISCOVERY_LIST_XML);
			if(discoveryListElem != null) {
				// The new list is set on the settings before it is filled, so a discovery-list
				// with no ip children yields an empty list rather than null, mirroring how the
				// writer emits an empty list.
				ArrayList<String>discoveryIPList = new ArrayList<String>();
				globalSettingsObj.setDiscoveryIPList(discoveryIPList);
				
				List<Element> iPElemElemList = discoveryListElem.getChildren(IP_XML);
				for(Element ipElem : iPElemElemList) {
					if(ipElem == null){
						continue;
					}				
					
					discoveryIPList.add(ipElem.getTextTrim());
				}
			}
						

			Element licenseIsExpiringAlarmElem = globalSettingsElem.getChild(ALARM_AP_LICENSE_XML);
			if(licenseIsExpiringAlarmElem != null) {			
				globalSettingsObj.setLicenseIsExpiringAlarm(MappingUtils.toOnOffFlag(licenseIsExpiringAlarmElem.getTextTrim()));					
			}

			Element autoSyncApLicenseElem = globalSettingsElem.getChild(AUTO_SYNC_AP_LICENSE_XML);
			if(autoSyncApLicenseElem != null) {			
				globalSettingsObj.setEnableAutoSyncApLicense(MappingUtils.toOnOffFlag(autoSyncApLicenseElem.getTextTrim()));					
			}
		}
		catch(Throwable t){
			// Any exception not caught by a per-field guard lands here and is logged. Parsing
			// stops and the partly filled object is still returned below.
			t.printStackTrace();
			logger.error(t.getMessage(), t);			
		}
		
		return gwcObj;
	}
	
	/**
	 * Builds one AccessPointObj from an ap element, setting each field whose tag is present. model
	 * accepts any integer, intf-type only 1 or 2, and mgmt-vlan-id only 1 through 4094. Bad values
	 * for these are logged and skipped. The threshold fields use a bare Integer.parseInt, so
	 * malformed text there propagates to parseGatewayWirelessController's catch and stops the
	 * whole parse.
	 */
	private static AccessPointObj parseAccessPoint(Element apElem){
		if(apElem == null){return null;}
		
		AccessPointObj accessPoint = new AccessPointObj();
		
		Element apNameElem = apElem.getChild("name");
		if(apNameElem != null){
			accessPoint.setApName(apNameElem.getTextTrim());
		}
		
		Element apModelElem = apElem.getChild(MODEL_XML);
		if(apModelElem != null){
			try {
				int apModel = Integer.parseInt(apModelElem.getTextTrim());
				accessPoint.setApModel(apModel);
			}
			catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + MODEL_XML + ".");
			}
		}
		
		Element apSerialElem = apElem.getChild(SERIAL_XML);
		if(apSerialElem != null){
			accessPoint.setApSn(apSerialElem.getTextTrim());
		}		
		
		Element apIntfTypeElem = apElem.getChild(INTF_TYPE_XML);
		if(apIntfTypeElem != null){
			try {
				int intfType = Integer.parseInt(apIntfTypeElem.getTextTrim());
				// Out-of-range values are logged and left unset, so for example intf-type "3"
				// leaves the access point's interface type at whatever the constructor set.
				if(intfType >= 1 && intfType <= 2) {
					accessPoint.setIntfType(intfType);
				}
				else {
					logger.error("parseAccessPoint(), invalid value for " + INTF_TYPE_XML + ": " + intfType + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + INTF_TYPE_XML + ".");
			}
		}
		
		Element apIpElem = apElem.getChild(IP_XML);
		if(apIpElem != null){
			accessPoint.setIpAddr(apIpElem.getTextTrim());
		}
		
		Element apNetmaskElem = apElem.getChild(NETMASK_XML);
		if(apNetmaskElem != null){
			accessPoint.setNetmask(apNetmaskElem.getTextTrim());
		}		

		Element apGatewayElem = apElem.getChild(GATEWAY_XML);
		if(apGatewayElem != null){
			accessPoint.setGateway(apGatewayElem.getTextTrim());
		}					
				
		Element apLocationElem = apElem.getChild(LOCATION_XML);
		if(apLocationElem != null){
			accessPoint.setLocation(apLocationElem.getTextTrim());
		}
		

		Element apPasswordElem = apElem.getChild(PASSWORD_XML);
		if(apPasswordElem != null){
			accessPoint.setPassword(apPasswordElem.getTextTrim());
		}
		
		// Radios are parsed only when their element exists, so an ap with a single radio1 leaves
		// radio2 unset.
		Element radio1Elem = apElem.getChild(RADIO1_XML);
		if(radio1Elem != null){
			accessPoint.setRadio1(parseRadio(radio1Elem));
		}

		Element radio2Elem = apElem.getChild(RADIO2_XML);
		if(radio2Elem != null){
			accessPoint.setRadio2(parseRadio(radio2Elem));
		}
		
		// The per-AP syslog tags are read whenever present, whatever firmware version produced the
		// document.
		Element enableSyslogServerElem = apElem.getChild(ENABLE_SYSLOG_SERVER_XML);
		if(enableSyslogServerElem != null){
			accessPoint.setEnableSyslogServer(MappingUtils.toOnOffFlag(enableSyslogServerElem.getTextTrim()));
		}		
			
		Element syslogServerElem = apElem.getChild(SYSLOG_SERVER_XML);
		if(syslogServerElem != null){
			accessPoint.setSyslogServer(syslogServerElem.getTextTrim());
		}

		Element enableMgmtVlanElem = apElem.getChild(MGMT_VLAN_ENALBE_XML);
		if(enableMgmtVlanElem != null){
			accessPoint.setEnableMgmtVlan(MappingUtils.toOnOffFlag(enableMgmtVlanElem.getTextTrim()));
		}			

		Element stealthLedsElem = apElem.getChild(STEALTH_LEDS_XML);
		if(stealthLedsElem != null){
			accessPoint.setStealthLeds(MappingUtils.toOnOffFlag(stealthLedsElem.getTextTrim()));
		}

		Element bandSteeringElem = apElem.getChild(BAND_STEERING_XML);
		if(bandSteeringElem != null){
			accessPoint.setBandSteering(MappingUtils.toOnOffFlag(bandSteeringElem.getTextTrim()));
		}		
				
		Element fastHandoverElem = apElem.getChild(FAST_HANDOVER_XML);
		if(fastHandoverElem != null){
			accessPoint.setFastHandover(MappingUtils.toOnOffFlag(fastHandoverElem.getTextTrim()));
		}	
		
		Element fastHandoverThreshElem = apElem.getChild(FAST_HANDOVER_THRESH_XML);
		if(fastHandoverThreshElem != null){
			// The threshold is read even without a fast-handover tag, although the writer only
			// emits it alongside the flag.
			accessPoint.setFastHandoverThresh(Integer.parseInt(fastHandoverThreshElem.getTextTrim()));
		}			
		
		Element outdoorOnlyElem = apElem.getChild(OUTDOOR_ONLY_XML);
		if(outdoorOnlyElem != null){
			accessPoint.setOutdoorOnly(MappingUtils.toOnOffFlag(outdoorOnlyElem.getTextTrim()));
		}
		
		Element disableDfsElem = apElem.getChild(DISABLE_DFS_XML);
		if(disableDfsElem != null){
			accessPoint.setDisableDfs(MappingUtils.toOnOffFlag(disableDfsElem.getTextTrim()));
		}		
		
		Element mgmtVlanIdElem = apElem.getChild(MGMT_VLAN_ID_XML);
		if(mgmtVlanIdElem != null){
			try {
				int mgmtVlanId = Integer.parseInt(mgmtVlanIdElem.getTextTrim());
				if(mgmtVlanId >= 1 && mgmtVlanId <= 4094) {
					accessPoint.setMgmtVlanId(mgmtVlanId);
				}
				else {
					logger.error("parseAccessPoint(), invalid value for " + MGMT_VLAN_ID_XML + ": " + mgmtVlanId + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseAccessPoint(), invalid number format for " + MGMT_VLAN_ID_XML + ".");
			}
		}
		
		Element steeringRssiThreshElem = apElem.getChild(STEERING_RSSI_THRESH_XML);
		if(steeringRssiThreshElem != null){
			accessPoint.setSteeringRssiThresh(Integer.parseInt(steeringRssiThreshElem.getTextTrim()));
		}
		
		Element steeringAttemptsThreshElem = apElem.getChild(STEERING_ATTEMPTS_THRESH_XML);
		if(steeringAttemptsThreshElem != null){
			accessPoint.setSteeringAttemptsThresh(Integer.parseInt(steeringAttemptsThreshElem.getTextTrim()));
		}		

		Element steeringBlackoutPeriodElem = apElem.getChild(STEERING_BLACKOUT_PERIOD_XML);
		if(steeringBlackoutPeriodElem != null){
			accessPoint.setSteeringBlackoutPeriod(Integer.parseInt(steeringBlackoutPeriodElem.getTextTrim()));
		}	

		Element roamInitThreshIntElem = apElem.getChild(ROAM_INIT_THRESH_INT_XML);
		if(roamInitThreshIntElem != null){
			accessPoint.setRoamInitThreshInt(Integer.parseInt(roamInitThreshIntElem.getTextTrim()));
		}
		
		Element roamInitThreshPacketsElem = apElem.getChild(ROAM_INIT_THRESH_PACKETS_XML);
		if(roamInitThreshPacketsElem != null){
			accessPoint.setRoamInitThreshPackets(Integer.parseInt(roamInitThreshPacketsElem.getTextTrim()));
		}		

		return accessPoint;		
	}
	
	/**
	 * Builds a RadioObj from a radio1 or radio2 element. Accepted ranges are band-class 0 to 2,
	 * mode 0 to 8, channel-ht-mode 0 to 4, extension-channel 0 to 1, rate 0 to 38 and tx-power 0
	 * to 30, while channel accepts any integer. Out-of-range or non-numeric values are logged and
	 * the field left unset; only client-limit has no guard.
	 */
	private static RadioObj parseRadio(Element radioElem){
		if(radioElem == null){return null;}
		
		RadioObj radio = new RadioObj();
		
		Element bandClassElem = radioElem.getChild(BAND_CLASS_XML);
		if(bandClassElem != null){
			try {
				int bandClass = Integer.parseInt(bandClassElem.getTextTrim());
				// For example, band-class "2" is accepted while "3" is logged as invalid and
				// leaves the band class unset.
				if(bandClass >= 0 && bandClass <= 2) {
					radio.setBandClass(bandClass);
				}
				else {
					logger.error("parseRadio(), invalid value for " + BAND_CLASS_XML + ": " + bandClass + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + BAND_CLASS_XML + ".");
			}
		}
		
		Element modeElem = radioElem.getChild(MODE_XML);
		if(modeElem != null){
			try {
				int mode = Integer.parseInt(modeElem.getTextTrim());
				if(mode >= 0 && mode <= 8) {
					radio.setMode(mode);					
				}
				else {
					logger.error("parseRadio(), invalid value for " + MODE_XML + ": " + mode + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + MODE_XML + ".");
			}
		}
		
		Element channelHtModeElem = radioElem.getChild(CHANNEL_HT_MODE_XML);
		if(channelHtModeElem != null){
			try {
				int htMode = Integer.parseInt(channelHtModeElem.getTextTrim());
				if(htMode >= 0 && htMode <= 4) {
					radio.setChanelHtMode(htMode);
				}
				else {
					logger.error("parseRadio(), invalid value for " + CHANNEL_HT_MODE_XML + ": " + htMode + ".");
				}
				
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + CHANNEL_HT_MODE_XML + ".");
			}
		}
		
		Element extChannelElem = radioElem.getChild(EXTENSION_CHANNEL_XML);
		if(extChannelElem != null){
			try {
				int extChannel = Integer.parseInt(extChannelElem.getTextTrim());
				if(extChannel >= 0 && extChannel <= 1) {
					radio.setExtChannel(extChannel);
				}
				else {
					logger.error("parseRadio(), invalid value for " + EXTENSION_CHANNEL_XML + ": " + extChannel + ".");
				}
				
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + EXTENSION_CHANNEL_XML + ".");
			}
		}
		
		Element channelElem = radioElem.getChild(CHANNEL_XML);
		if(channelElem != null){
			try {
				radio.setChanel(Integer.parseInt(channelElem.getTextTrim()));
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + CHANNEL_XML + ".");
			}
		}
		
		Element rateElem = radioElem.getChild(RATE_XML);
		if(rateElem != null) {
			try {
				int rate = Integer.parseInt(rateElem.getTextTrim());
				// The rate bound is inclusive, so 38 is accepted and 39 rejected. tx-power is
				// likewise inclusive at 0 and 30.
				if(rate >= 0 && rate <= 38) {
					radio.setRate(rate);
				}
				else {
					logger.error("parseRadio(), invalid value for " + RATE_XML + ": " + rate + ".");
				}
				
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + RATE_XML + ".");
			}
		}
		
		Element txpowerElem = radioElem.getChild(TXPOWER_XML);
		if(txpowerElem != null) {			
			try {
				int powerLevel = Integer.parseInt(txpowerElem.getTextTrim());
				if(powerLevel >= 0 && powerLevel <= 30) {
					radio.setTxpower(powerLevel);
				}
				else {
					logger.error("parseRadio(), invalid value for " + TXPOWER_XML + ": " + powerLevel + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseRadio(), invalid number format for " + TXPOWER_XML + ".");
			}		
		}
		
		Element clientLimitElem = radioElem.getChild(CLIENT_LIMIT_XML);
		if(clientLimitElem != null) {
			// client-limit here is an integer, unlike the SSID's on/off client-limit, and it is
			// parsed without a local guard, so bad text ends the whole parse.
			radio.setClientLimit(Integer.parseInt(clientLimitElem.getTextTrim()));				
		}		
		
		return radio;
	}
	
	/**
	 * Builds an SsidObj from an ssid element, setting each field whose tag is present. Both the
	 * legacy tx-rate tags and the newer per-station and whole-SSID rate tags are read, so either
	 * writer variant parses. Most numeric fields are range-checked and logged on failure. RADIUS
	 * ports, the accounting interval, band-steering RSSI and client-limit-count are parsed without
	 * local guards.
	 */
	private static SsidObj parseSsid(Element ssidElem){
		if(ssidElem == null){return null;}

		SsidObj ssid = new SsidObj();
		
		Element ssidNameElem = ssidElem.getChild("name");
		if(ssidNameElem != null){
			ssid.setSsidName(ssidNameElem.getTextTrim());
		}
		
		Element vlanTaggingElem = ssidElem.getChild(VLAN_TAGGING_XML);
		if(vlanTaggingElem != null){
			ssid.setVlanTagging(MappingUtils.toOnOffFlag(vlanTaggingElem.getTextTrim()));
		}				
		
		Element vlanIdElem = ssidElem.getChild(VLAN_ID_XML);
		if(vlanIdElem != null){
			try {
				int vlanId = Integer.parseInt(vlanIdElem.getTextTrim());
				// VLAN ids outside 1 through 4094 are logged and skipped, so a tagged SSID with id
				// 0 keeps its default id.
				if(vlanId >= 1 && vlanId <= 4094) {
					ssid.setVlanId(vlanId);
				}
				else {
					logger.error("parseSsid(), invalid value for " + VLAN_ID_XML + ": " + vlanId + ".");
				}				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + VLAN_ID_XML + ".");
			}
		}

		Element ssidBcastElem = ssidElem.getChild(SSID_BCAST_XML);
		if(ssidBcastElem != null){
			ssid.setSsidBcast(MappingUtils.toOnOffFlag(ssidBcastElem.getTextTrim()));
		}	
		
		Element ssidIsolateElem = ssidElem.getChild(SSID_ISOLATE_XML);
		if(ssidIsolateElem != null){
			ssid.setSsidIsolate(MappingUtils.toOnOffFlag(ssidIsolateElem.getTextTrim()));
		}	
		
		Element txRateEnableElem = ssidElem.getChild(TX_RATE_ENABLE_XML);
		if(txRateEnableElem != null){
			ssid.setEnableRateShaping(MappingUtils.toOnOffFlag(txRateEnableElem.getTextTrim()));
		}
		
		Element rateBaseElem = ssidElem.getChild(TX_RATE_BASE_XML);
		if(rateBaseElem != null){
			try {
				int rateBase = Integer.parseInt(rateBaseElem.getTextTrim());
				// Base and ceiling must be 1 through 1000000, while burst and the per-station and
				// whole-SSID rates also accept 0. Thus a base of 0 is rejected while an upload
				// rate of 0 is kept.
				if(rateBase >= 1 && rateBase <= 1000000) {
					ssid.setRateBase(rateBase);
				}
				else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_BASE_XML + ": " + rateBase + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_BASE_XML + ".");
			}
		}		
		
		Element rateCeilingElem = ssidElem.getChild(TX_RATE_CEILING_XML);
		if(rateCeilingElem != null){
			try {
				int rateCeiling = Integer.parseInt(rateCeilingElem.getTextTrim());
				if(rateCeiling >= 1 && rateCeiling <= 1000000) {
					ssid.setRateCeiling(rateCeiling);
				}
				else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_CEILING_XML + ": " + rateCeiling + ".");
				}				
				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_CEILING_XML + ".");
			}
		}
		
		Element rateBurstElem = ssidElem.getChild(TX_RATE_BURST_XML);
		if(rateBurstElem != null){
			try {
				int rateBurst = Integer.parseInt(rateBurstElem.getTextTrim());
				if(rateBurst >= 0 && rateBurst <= 1000000) {
					ssid.setRateBurst(rateBurst);
				}
				else {
					logger.error("parseSsid(), invalid value for " + TX_RATE_BURST_XML + ": " + rateBurst + ".");
				}				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + TX_RATE_BURST_XML + ".");
			}
		}
		Element rateStaEnableElem = ssidElem.getChild(PER_STA_RATE_ENABLE_XML);
		if(rateStaEnableElem != null){
			ssid.setEnableRateShapingPerStation(MappingUtils.toOnOffFlag(rateStaEnableElem.getTextTrim()));
		}			
		
		Element rateStaUploadElem = ssidElem.getChild(PER_STA_RATE_UPLOAD_XML);
		if(rateStaUploadElem != null){
			try {
				int upload = Integer.parseInt(rateStaUploadElem.getTextTrim());
				if(upload >= 0 && upload <= 1000000) {
					ssid.setPerStationUploadRate(upload);
				}
				else {
					logger.error("parseSsid(), invalid value for " + PER_STA_RATE_UPLOAD_XML + ": " + upload + ".");
				}				
				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + PER_STA_RATE_UPLOAD_XML + ".");
			}
		}	
		
		Element rateStaDownloadElem = ssidElem.getChild(PER_STA_RATE_DOWNLOAD_XML);
		if(rateStaDownloadElem != null){
			try {
				int download = Integer.parseInt(rateStaDownloadElem.getTextTrim());
				if(download >= 0 && download <= 1000000) {
					ssid.setPerStationDownloadRate(download);
				}
				else {
					logger.error("parseSsid(), invalid value for " + PER_STA_RATE_DOWNLOAD_XML + ": " + download + ".");
				}				
				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + PER_STA_RATE_DOWNLOAD_XML + ".");
			}
		}
		
		Element rateGlobalUploadElem = ssidElem.getChild(GLOBAL_SSID_RATE_UPLOAD_XML);
		if(rateGlobalUploadElem != null){
			try {
				int upload = Integer.parseInt(rateGlobalUploadElem.getTextTrim());
				if(upload >= 0 && upload <= 1000000) {
					ssid.setGlobalSSIDUploadRate(upload);
				}
				else {
					logger.error("parseSsid(), invalid value for " + GLOBAL_SSID_RATE_UPLOAD_XML + ": " + upload + ".");
				}				
				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + GLOBAL_SSID_RATE_UPLOAD_XML + ".");
			}
		}	
		
		Element rateGlobalDownloadElem = ssidElem.getChild(GLOBAL_SSID_RATE_DOWNLOAD_XML);
		if(rateGlobalDownloadElem != null){
			try {
				int download = Integer.parseInt(rateGlobalDownloadElem.getTextTrim());
				if(download >= 0 && download <= 1000000) {
					ssid.setGlobalSSIDDownloadRate(download);
				}
				else {
					logger.error("parseSsid(), invalid value for " + GLOBAL_SSID_RATE_DOWNLOAD_XML + ": " + download + ".");
				}				
				
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + GLOBAL_SSID_RATE_DOWNLOAD_XML + ".");
			}
		}
		
		Element autoDeployElem = ssidElem.getChild(AUTO_DEPLOY_XML);
		if(autoDeployElem != null){
			ssid.setAutoDeploy(MappingUtils.toOnOffFlag(autoDeployElem.getTextTrim()));
		}			
		
		Element rogueDetectElem = ssidElem.getChild(ROGUE_DETECT_XML);
		if(rogueDetectElem != null){
			ssid.setRogueDetection(MappingUtils.toOnOffFlag(rogueDetectElem.getTextTrim()));
		}		
		
		Element rogueBssidExceptionsElem = ssidElem.getChild(ROGUE_BSSID_EXCEPTIONS_XML);
		if(rogueBssidExceptionsElem != null){
			ArrayList<String> exceptionList = new ArrayList<String>();
			// The list is attached before it is filled, so an empty rogue-bssid-exceptions yields
			// an empty list. A bssid-entry with no bssid child is skipped.
			ssid.setRogueExceptions(exceptionList);
			
			List<Element>bssidEntryElemList = rogueBssidExceptionsElem.getChildren(BSSID_ENTRY_XML);
			for(Element bssidEntryElem : bssidEntryElemList) {
				Element bssidElem = bssidEntryElem.getChild(BSSID_XML);
				if(bssidElem != null){						
					exceptionList.add(bssidElem.getTextTrim());
				}
			}
		}	
		
		Element macAclElem = ssidElem.getChild(MAC_ACL_XML);
		if(macAclElem != null){
			try {
				int macAcl = Integer.parseInt(macAclElem.getTextTrim());
				// Accepted ranges are mac-acl 0 to 2, authtype 0 to 1, key index 1 to 4, keytype 1
				// to 2 and keylength 0 to 2. Anything else is logged and left unset.
				if(macAcl >= 0 && macAcl <= 2) {
					ssid.setMacAcl(macAcl);
				}
				else {
					logger.error("parseSsid(), invalid value for " + MAC_ACL_XML + ": " + macAcl + ".");
				}
			}
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + MAC_ACL_XML + ".");
			}
		}
				
		
		Element securityModeElem = ssidElem.getChild(SECURITY_MODE_XML);
		if(securityModeElem != null){
			ssid.setSecurityMode(MappingUtils.toSecurityMode(securityModeElem.getTextTrim()));
		}
				
		Element authTypeElem = ssidElem.getChild(AUTHTYPE_XML);
		if(authTypeElem != null){
			try {
				int authType = Integer.parseInt(authTypeElem.getTextTrim());
				if(authType >= 0 && authType <= 1) {
					ssid.setAuthType(authType);
				}
				else {
					logger.error("parseSsid(), invalid value for " + AUTHTYPE_XML + ": " + authType + ".");
				}
			} catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + AUTHTYPE_XML + ".");
			}
		}
	

		Element keyElem = ssidElem.getChild(KEY_XML);
		if(keyElem != null){
			try {
				int key = Integer.parseInt(keyElem.getTextTrim());
				if(key >= 1 && key <= 4) {
					ssid.setDefaultKeyIndex(key);
				}
				else {
					logger.error("parseSsid(), invalid value for " + KEY_XML + ": " + key + ".");
				}
			} catch(NumberFormatException e) {				
				logger.error("parseSsid(), invalid number format for " + KEY_XML + ".");
			}
		}				
		
		Element key1Elem = ssidElem.getChild(KEY1_XML);
		if(key1Elem != null){
			// Key texts are stored as trimmed text with no validation, and the passphrase and
			// RADIUS secrets below are read the same way.
			ssid.setKey1(key1Elem.getTextTrim());
		}					
		
		Element key2Elem = ssidElem.getChild(KEY2_XML);
		if(key2Elem != null){
			ssid.setKey2(key2Elem.getTextTrim());
		}					
				
		Element key3Elem = ssidElem.getChild(KEY3_XML);
		if(key3Elem != null){
			ssid.setKey3(key3Elem.getTextTrim());
		}			

		Element key4Elem = ssidElem.getChild(KEY4_XML);
		if(key4Elem != null){
			ssid.setKey4(key4Elem.getTextTrim());
		}		
		
		Element keyTypeElem = ssidElem.getChild(KEYTYPE_XML);
		if(keyTypeElem != null){
			try {
				int keyType = Integer.parseInt(keyTypeElem.getTextTrim());
				if(keyType >= 1 && keyType <= 2) {
					ssid.setKeyType(keyType);
				}
				else {
					logger.error("parseSsid(), invalid value for " + KEYTYPE_XML + ": " + keyType + ".");
				}
			} 
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + KEYTYPE_XML + ".");
			}
		}						

		Element keyLengthElem = ssidElem.getChild(KEYLENGTH_XML);
		if(keyLengthElem != null){
			try {
				int keyLength = Integer.parseInt(keyLengthElem.getTextTrim());
				if(keyLength >= 0 && keyLength <= 2) {					
					ssid.setKeyLength(keyLength);
				}	
				else {
					logger.error("parseSsid(), invalid value for " + KEYLENGTH_XML + ": " + keyLength + ".");
				}				
			} 
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + KEYLENGTH_XML + ".");
			}
		}			
		

		Element encryptionElem = ssidElem.getChild(ENCRYPTION_XML);
		if(encryptionElem != null){
			ssid.setEncryption(MappingUtils.toGwcEncryption(encryptionElem.getTextTrim()));
		}
		
		
		Element updateIntvElem = ssidElem.getChild(GROUP_KEY_UPDATE_XML);
		if(updateIntvElem != null){
			try {
				int updateIntv = Integer.parseInt(updateIntvElem.getTextTrim());
				// The group key update interval must be 30 through 3600 inclusive. For example, 20
				// is logged and ignored while 30 is accepted.
				if(updateIntv >= 30 && updateIntv <= 3600) {
					ssid.setGroupKeyUpdateInterval(updateIntv);
				}
				else {
					logger.error("parseSsid(), invalid value for " + GROUP_KEY_UPDATE_XML + ": " + updateIntv + ".");
				}
			} 
			catch(NumberFormatException e) {
				logger.error("parseSsid(), invalid number format for " + GROUP_KEY_UPDATE_XML + ".");
			}
		}			
		
		Element passPhraseElem = ssidElem.getChild(PASSPHRASE_XML);
		if(passPhraseElem != null){
			ssid.setPassphrass(passPhraseElem.getTextTrim());
		}					
		

		Element radiusServerElem = ssidElem.getChild(RADIUS_SERVER_XML);
		if(radiusServerElem != null){
			ssid.setRadiusServer(radiusServerElem.getTextTrim());
		}		
		
		Element radiusPortElem = ssidElem.getChild(RADIUS_PORT_XML);
		if(radiusPortElem != null){
			// The RADIUS port has no local guard, so non-numeric text throws to the outer catch
			// and no further SSIDs are read.
			ssid.setRadiusPort(Integer.parseInt(radiusPortElem.getTextTrim()));
		}			
		
		Element radiusSecretElem = ssidElem.getChild(RADIUS_SECRET_XML);
		if(radiusSecretElem != null){
			ssid.setRadiusSecret(radiusSecretElem.getTextTrim());
		}	
		
		Element radiusAccountingElem = ssidElem.getChild(RADIUS_ACCOUNTING_XML);
		if(radiusAccountingElem != null){
			ssid.setRadiusAccouting(MappingUtils.toOnOffFlag(radiusAccountingElem.getTextTrim()));
		}	
		
		Element radiusAcctServerElem = ssidElem.getChild(RADIUS_ACCT_SERVER_XML);
		if(radiusAcctServerElem != null){
			ssid.setRadiusAcctServer(radiusAcctServerElem.getTextTrim());
		}
		
		Element radiusAcctPortElem = ssidElem.getChild(RADIUS_ACCT_PORT_XML);
		if(radiusAcctPortElem != null){
			ssid.setRadiusAcctPort(Integer.parseInt(radiusAcctPortElem.getTextTrim()));
		}		
		
		Element radiusAcctSecretElem = ssidElem.getChild(RADIUS_ACCT_SECRET_XML);
		if(radiusAcctSecretElem != null){
			ssid.setRadiusAcctSecret(radiusAcctSecretElem.getTextTrim());
		}	
		
		Element radiusAcctIntervalElem = ssidElem.getChild(RADIUS_ACCT_INTERVAL_XML);
		if(radiusAcctIntervalElem != null){
			ssid.setRadiusAcctInterval(Integer.parseInt(radiusAcctIntervalElem.getTextTrim()));
		}				
		
		
		Element timeBasedElem = ssidElem.getChild(TIME_BASED_ACTIVATION_XML);
		if(timeBasedElem != null){
			ssid.setTimeBased(MappingUtils.toOnOffFlag(timeBasedElem.getTextTrim()));
			
			// active-time is consulted only when the flag parsed to true, so times present
			// alongside an off flag are ignored.
			if(ssid.getTimeBased()){
				Element activeTimeElem = ssidElem.getChild(ACTIVE_TIME_XML);
				if(activeTimeElem != null){
					Element startElem = activeTimeElem.getChild(START_XML);
					if(startElem != null){
						String start = startElem.getTextTrim();
						// "09:05:00" splits into "09", "05" and "00", and Integer.valueOf yields
						// hour 9 and minute 5, with the seconds discarded. Text without a colon
						// makes index 1 throw, which ends parsing through the outer catch.
						ssid.setStartHour(Integer.valueOf(start.split(":")[0]));
						ssid.setStartMin(Integer.valueOf(start.split(":")[1]));
					}

					Element endElem = activeTimeElem.getChild(END_XML);
					if(endElem != null){
						String end = endElem.getTextTrim();
						ssid.setEndHour(Integer.valueOf(end.split(":")[0]));
						ssid.setEndMin(Integer.valueOf(end.split(":")[1]));
					}
				}
			}
		}		
		
		Element fastRoamingElem = ssidElem.getChild(FAST_ROAMING_XML);
		if(fastRoamingElem != null){
			ssid.setFastRoaming(MappingUtils.toOnOffFlag(fastRoamingElem.getTextTrim()));
		}	
				
		Element telecommuterElem = ssidElem.getChild(TELECOMMUTER_XML);
		if(telecommuterElem != null){
			ssid.setTelecommuterEnabled(MappingUtils.toOnOffFlag(telecommuterElem.getTextTrim()));
		}			
		
		Element workRoundsElem = ssidElem.getChild(WORKAROUNDS_XML);
		if(workRoundsElem != null){
			ssid.setWorkaroundsEnabled(MappingUtils.toOnOffFlag(workRoundsElem.getTextTrim()));
		}			
		
		Element bandSteeringElem = ssidElem.getChild(BAND_STEERING_XML);
		if(bandSteeringElem != null){
			ssid.setBandSteeringEnabled(MappingUtils.toOnOffFlag(bandSteeringElem.getTextTrim()));
		}	
		
		Element bandSteeringRssiElem = ssidElem.getChild(BAND_STEERING_RSSI_XML);
		if(bandSteeringRssiElem != null){
			ssid.setBandSteeringRssi(Integer.parseInt(bandSteeringRssiElem.getTextTrim()));
		}	

		Element smartSteeringElem = ssidElem.getChild(SMART_STEERING_XML);
		if(smartSteeringElem != null){
			ssid.setSmartSteeringEnabled(MappingUtils.toOnOffFlag(smartSteeringElem.getTextTrim()));
		}			
		
		Element minAssocRssiElem = ssidElem.getChild(MIN_ASSOC_RSSI_XML);
		if(minAssocRssiElem != null){
			ssid.setMinAssocRssiEnabled(MappingUtils.toOnOffFlag(minAssocRssiElem.getTextTrim()));
		}			
		
		// On an SSID client-limit is an on/off flag, and the numeric limit comes from
		// client-limit-count.
		Element clientLimitElem = ssidElem.getChild(CLIENT_LIMIT_XML);
		if(clientLimitElem != null){
			ssid.setClientLimit(MappingUtils.toOnOffFlag(clientLimitElem.getTextTrim()));
		}
		
		Element clientLimitCountElem = ssidElem.getChild(CLIENT_LIMIT_COUNT_XML);
		if(clientLimitCountElem != null){
			ssid.setClientLimitCount(Integer.parseInt(clientLimitCountElem.getTextTrim()));
		}
		
		return ssid;
	}
	
	/**
	 * Builds a PolicyDomainObj from its ssid-name and its ap-list. Each ap child becomes an
	 * APEntry holding the trimmed ap-serial and ap-radio, and entries missing either tag are still
	 * added with that field unset.
	 */
	private static PolicyDomainObj parsePolicyDomain(Element policyDomainElem){
		if(policyDomainElem == null){return null;}
		
		PolicyDomainObj policyDomain = new PolicyDomainObj();
		
		Element ssidNameElem = policyDomainElem.getChild(SSID_NAME_XML);
		if(ssidNameElem != null){
			policyDomain.setSsidName(ssidNameElem.getTextTrim());
		}
		
		
		Element apListElem = policyDomainElem.getChild(AP_LIST_XML);
		if(apListElem != null){
			List<Element>apEntryElemList = apListElem.getChildren(AP_XML);
			for(Element apEntryElem : apEntryElemList) {
				if(apEntryElem == null){
					continue;
				}
				
				APEntry apEntry = new APEntry();

				Element apSerialElem = apEntryElem.getChild(AP_SERIAL_XML);
				if(apSerialElem != null) {
					apEntry.setApSerial(apSerialElem.getTextTrim());											
				}					
				
				Element apRadioElem = apEntryElem.getChild(AP_RADIO_XML);
				if(apRadioElem != null) {
					apEntry.setApRadio(apRadioElem.getTextTrim());											
				}							
				
				// Entries are appended to the list returned by getApList, in document order,
				// rather than set as a new array.
				policyDomain.getApList().add(apEntry);
			}
		}
		
		return policyDomain;
	}
}
