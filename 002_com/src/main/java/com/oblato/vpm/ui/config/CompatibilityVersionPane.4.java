package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Settings pane that holds the localized texts for the compatibility version choice. Those are the
 * option labels and the messages for settings a chosen version cannot take. All of them are
 * static, so every instance shares one copy, and a reload changes them for all.
 */
public class CompatibilityVersionPane extends AbstractPropPane {
	
	/**
	 * Receives the error when a lookup in initLocalization throws, so a failed load shows up in
	 * the log as well as on stderr.
	 */
	static Logger logger = Logger.getLogger(CompatibilityVersionPane.class);
	/**
	 * Bundle that every lookup in initLocalization reads from. It starts out null, and
	 * initLocalization uses whatever it holds at the moment of the call. A text field changes from
	 * null only when getResStr returns a non-null text for the key.
	 */
	static ResourceBundle res = null;
	// Compatibility Version Texts
	private static String compatVersionText;
	/**
	 * Label for the unknown-version choice. It stays null until its key is found.
	 */
	private static String compatVersionOptionUnknown;
	/**
	 * The version option labels are public so other classes can read them. Each one is null until
	 * initLocalization has run and found its key, so readers must allow for null.
	 */
	public static String compatVersionOption11_0;
	public static String compatVersionOption11_4;
	public static String compatVersionOption11_9;
	public static String compatVersionOption12_0;
	public static String compatVersionOption12_6;
	/**
	 * Message texts, each loaded from exactly one key. A field whose key is absent keeps its
	 * earlier value, which is null on the first load.
	 */
	private static String hasTMActionMsg;
	private static String hasHighVersionTMActionMsg;
	private static String hasLowVersionTMActionMsg;
	private static String hasClusterWithPPPoE;
	private static String hasUnsupportedObject;
	private static String hasVIFIPv6AddressMsg;
	private static String hasEnableLinkMonitorActionMsg;
	private static String hasEnableRIPngOrOSPFv3;
	private static String hasIPv6ForVPNRoute;
	private static String hasHighVersionAPTMsg;
	private static String hasCustomRuleInDLPSensor;
	private static String hasSHAInSSLVpn;
	private static String hasAP102;
	private static String hasHighVersionLEEFMsg;
	private static String hasWirelessAPMsg;
	private static String hasLowVersionWirelessAPMsg;
	private static String hasHighVersionWirelessAPMsg;
	private static String hasCustomTypeInterfaceMsg;
	private static String hasDisableLEDsForWAP;
	private static String hasEnableOutdoorOnlyForWAP;
	private static String hasDisableDfsForWAP;
	private static String hasEnableSSHForWAP;
	private static String hasLockTimeOrMaximumGuestAccountsInHotspot;
	private static String hasAutoReconnectSetMsg;
	private static String hasBridgeVlanAsMgmtIntfMsg;
	private static String hasSSLVPNBridgeTrafficMsg;
	private static String hasSSLVPNMsg;
	private static String oldDHCPOptions;
	private static String hasNewDHCPOptionsMsg;
	private static String apnForModemConfiguredMsg;
	private static String hasWirelessInterfacesMsg;
	private static String hasWirelessInterfacesToUnkownMsg;
	private static String hasLogonBanenrMsg;
	private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
	private static String hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg;
	private static String noSupportInspectActionInHTTPSProxyActionsMsg;
	private static String noSupportMobileSecurityMsg;
	private static String noSupportForQuotasMsg;
	private static String noSupportSSLv3Msg;
	private static String noDxcpClientSupportMsg;
	private static String noSupportTimeBasedMsg;
	private static String noSupportNTPServerMsg;
	private static String noSupportMojoMsg;
	private static String notSupportDLPDenyMailActionMsg;
	private static String noSupportIPv6Non64PrefixMsg;
	private static String hasDelegatedPrefixMsg;
	private static String hasMultiWgLogServerMsg;
	private static String noSupportDHCPRelayIP;
	private static String hasFQDNsConfiguredMsg;
	private static String hasMultipleRWMsg;
	private static String noSupportDimensionManagedVPNPropertiesMsg;
	private static String noSupportSsoWithRadiusMsg;
	private static String noSupportExplicitPolicyMsg;
	private static String noSupportHttpsProxyWithEnabledDPIMsg;
	private static String noSupport80MHzMsg;
	private static String noSupportMultipleHotspotMsg;
	private static String noSupportIkev2Msg;
	private static String hasAP300;
	private static String hasRateVHTMCSForWAP;
	private static String hasBotnetDetectionMsg;
	private static String hasGeolocationMsg;
	private static String hasLoopbackMsg;
	private static String noSupportNetmaskPeerBOVPNVifMsg;
	private static String noSupportIPv6InProxyPoliciesMsg;
	private static String noSupportIPv6InQuarantineServerAddrMsg;
	private static String noSupportIPv6InAptLocalServerAddrMsg;
	private static String noSupportIPv6InHttpProxyWebCacheServerAddrMsg;
	private static String noSupportIPv6InHttpProxyServerMsg;
	private static String noSupportIPv6InSpamBlockerServerMsg;
	private static String noSupportCloudBOVPNVifMsg;
	private static String hasTCRMsg;
	private static String hasConnectWiseMsg;
	private static String hasDaasClientMsg;
	private static String hasDaasClientMsg_119Mode;
	private static String noSupportPerEndpointPsk;
	private static String noSupportGwcDynamicPassphrases;
	private static String noSupportBruteForceProtection;
	private static String noSupportDHCPClientTransparentMode;
	private static String noSupportWebBlockerGlobalCache;
	private static String noSupportImapProxyPolicyMsg;
	private static String noSupportHttpContentActionInPolicyMsg;
	private static String noSupportWebBlockerGlobalCache_119Mode;
	private static String noSupportImapProxyPolicyMsg_119Mode;
	private static String noSupportHttpContentActionInPolicyMsg_119Mode;
	private static String noSupportHttpContentActionInProxyMsg_119Mode;


	/**
	 * Fills the static text fields from res, one key at a time. Every step follows the same rule:
	 * a non-null lookup result replaces the field, and a null result leaves the field as it was. A
	 * second call therefore overwrites only the keys it finds and never clears a field. The method
	 * never throws. Any failure is printed and logged, and the method returns normally with the
	 * fields partly loaded.
	 */
	private static void initLocalization() {
		// One try covers every lookup. If a lookup throws, all the lookups after it are skipped
		// for that call. The fields already assigned keep their new texts, and the rest keep their
		// old ones. Only in this case does the order of the steps below matter.
		try{

			// The null check keeps a field's earlier value when the key yields nothing. Without
			// it, a missing key would overwrite a good text with null.
			String res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersionText.1");
			if (res_str != null){
				compatVersionText = res_str;
			}
			// The unknown choice is read from option0. The option number in a key does not follow
			// the version order, so option keys must not be renumbered on the guess that they do.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option0");
			if (res_str != null){
				compatVersionOptionUnknown = res_str;
			}
			
			// The 11.4 label comes from option2. No option1 key is read anywhere in this method.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option2");
			if (res_str != null){
				compatVersionOption11_4 = res_str;
			}
			
			// The ".1" suffix is part of the key string. The lookup matches the whole key, suffix
			// included.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option3.1");
			if (res_str != null){
				compatVersionOption11_9 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasTMActionMsg");
			if (res_str != null){
				hasTMActionMsg = res_str;
			}
			
			// The high-version and low-version texts are separate keys with separate fields.
			// Either one can be loaded while the other stays null.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionTMActionMsg");
			if (res_str != null){
				hasHighVersionTMActionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionTMActionMsg");
			if (res_str != null){
				hasLowVersionTMActionMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasVIFIPv6AddressMsg");
			if (res_str != null){
				hasVIFIPv6AddressMsg = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedObject");
			if (res_str != null){
				hasUnsupportedObject = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableLinkMonitorActionMsg");
			if (res_str != null){
				hasEnableLinkMonitorActionMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionAPTMsg");
			if (res_str != null){
				hasHighVersionAPTMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableRIPngOrOSPFv3");
			if (res_str != null){
				hasEnableRIPngOrOSPFv3 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasIPv6ForVPNRoute");
			if (res_str != null){
				hasIPv6ForVPNRoute = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomRuleInDLPSensor");
			if (res_str != null){
				hasCustomRuleInDLPSensor = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSHAInSSLVpn");
			if (res_str != null){
				hasSHAInSSLVpn = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAP102");
			if (res_str != null){
				hasAP102 = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasClusterWithPPPoE");
			if (res_str != null){
				hasClusterWithPPPoE = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionLEEFMsg");
			if (res_str != null){
				hasHighVersionLEEFMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableLEDsForWAP");
			if (res_str != null){
				hasDisableLEDsForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableOutdoorOnlyForWAP");
			if (res_str != null){
				hasEnableOutdoorOnlyForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableDfsForWAP");
			if (res_str != null){
				hasDisableDfsForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableSSHForWAP");
			if (res_str != null){
				hasEnableSSHForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLockTimeOrMaximumGuestAccountsInHotspot");
			if (res_str != null){
				hasLockTimeOrMaximumGuestAccountsInHotspot = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAutoReconnectSetMsg");
			if (res_str != null){
				hasAutoReconnectSetMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessAPMsg");
			if (res_str != null){
				hasWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionWirelessAPMsg");
			if (res_str != null){
				hasHighVersionWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionWirelessAPMsg");
			if (res_str != null){
				hasLowVersionWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomTypeInterfaceMsg");
			if (res_str != null){
				hasCustomTypeInterfaceMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasBridgeVlanAsMgmtIntfMsg");
			if (res_str != null){
				hasBridgeVlanAsMgmtIntfMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNBridgeTrafficMsg");
			if (res_str != null){
				hasSSLVPNBridgeTrafficMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNMsg");
			if (res_str != null){
				hasSSLVPNMsg = res_str;
			}
			// From here on, keys use the "CompatibilityVersionPane" prefix as well as
			// "CompatibilityVersionDialog". The prefix is part of the literal key, so the field's
			// name says nothing about which prefix its key carries.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.oldDHCPOptions");
			if (res_str != null){
				oldDHCPOptions = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNewDHCPOptionsMsg");
			if (res_str != null){
				hasNewDHCPOptionsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.apnForModemConfiguredMsg");
			if (res_str != null){
				apnForModemConfiguredMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesMsg");
			if (res_str != null){
				hasWirelessInterfacesMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesToUnkownMsg");
			if (res_str != null){
				hasWirelessInterfacesToUnkownMsg = res_str;
			}
			// The key string must match the bundle entry character for character. Changing its
			// spelling on one side only would leave the field null.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLogonBanenrMsg");
			if (res_str != null){
				hasLogonBanenrMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForActionsInHeaderOfHTTPProxyActsMsg");
			if (res_str != null){
				noSupportForActionsInHeaderOfHTTPProxyActsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg");
			if (res_str != null){
				hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportInspectActionInHTTPSProxyActionsMsg");
			if (res_str != null){
				noSupportInspectActionInHTTPSProxyActionsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportSSLv3Msg");
			if (res_str != null){
				noSupportSSLv3Msg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForQuotasMsg");
			if (res_str != null){
				noSupportForQuotasMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noDxcpClientSupportMsg");
			if (res_str != null){
				noDxcpClientSupportMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportTimeBasedMsg");
			if (res_str != null){
				noSupportTimeBasedMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportNTPServerMsg");
			if (res_str != null){
				noSupportNTPServerMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.notSupportDLPDenyMailActionMsg");
			if (res_str != null){
				notSupportDLPDenyMailActionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportIPv6Non64PrefixMsg");
			if (res_str != null){
				noSupportIPv6Non64PrefixMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDelegatedPrefixMsg");
			if (res_str != null){
				hasDelegatedPrefixMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasMultiWgLogServerMsg");
			if (res_str != null){
				hasMultiWgLogServerMsg = res_str;
			}		
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportDHCPRelayIP");
			if (res_str != null){
				noSupportDHCPRelayIP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasFQDNsConfiguredMsg");
			if (res_str != null){
				hasFQDNsConfiguredMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasMultipleRWMsg");
			if (res_str != null){
				hasMultipleRWMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDimensionManagedVPNPropertiesMsg");
			if (res_str != null){
				noSupportDimensionManagedVPNPropertiesMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSsoWithRadiusMsg");
			if (res_str != null){
				noSupportSsoWithRadiusMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExplicitPolicyMsg");
			if (res_str != null){
				noSupportExplicitPolicyMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpsProxyWithEnabledDPIMsg");
			if (res_str != null){
				noSupportHttpsProxyWithEnabledDPIMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupport80MHzMsg");
			if (res_str != null){
				noSupport80MHzMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkev2Msg");
			if (res_str != null) {
				noSupportIkev2Msg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMobileSecurityMsg");
			if (res_str != null) {
				noSupportMobileSecurityMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMultipleHotspotMsg");
			if (res_str != null){
				noSupportMultipleHotspotMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAP300");
			if (res_str != null){
				hasAP300 = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRateVHTMCSForWAP");
			if (res_str != null){
				hasRateVHTMCSForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasBotnetDetectionMsg");
			if (res_str != null) {
				hasBotnetDetectionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasLoopbackMsg");
			if (res_str != null) {
				hasLoopbackMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportNetmaskPeerBOVPNVifMsg");
			if (res_str != null) {
				noSupportNetmaskPeerBOVPNVifMsg = res_str;
			}
			
			// The ".2" suffix is part of the key. A bundle entry without the suffix is not found.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMojoMsg.2");
			if (res_str != null) {
				noSupportMojoMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InProxyPoliciesMsg");
			if (res_str != null) {
				noSupportIPv6InProxyPoliciesMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InQuarantineServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InQuarantineServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InAptLocalServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InAptLocalServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InHttpProxyWebCacheServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InHttpProxyWebCacheServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InHttpProxyServerMsg");
			if (res_str != null) {
				noSupportIPv6InHttpProxyServerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InSpamBlockerServerMsg");
			if (res_str != null) {
				noSupportIPv6InSpamBlockerServerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasGeolocationMsg");
			if (res_str != null) {
				hasGeolocationMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportCloudBOVPNVifMsg");
			if (res_str != null) {
				noSupportCloudBOVPNVifMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTCRMsg");
			if (res_str != null) {
				hasTCRMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConnectWiseMsg");
			if (res_str != null) {
				hasConnectWiseMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDaasClientMsg");
			if (res_str != null) {
				hasDaasClientMsg = res_str;
			}
			
			// Each "_119Mode" text has its own key and is loaded on its own. The plain text and
			// the mode text can therefore be set independently, and one can stay null while the
			// other is filled.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDaasClientMsg_119Mode");
			if (res_str != null) {
				hasDaasClientMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPerEndpointPsk");
			if (res_str != null) {
				noSupportPerEndpointPsk = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBruteForceProtection");
			if (res_str != null) {
				noSupportBruteForceProtection = res_str;
			}
			
			// The ".1" suffix belongs to the key, as in the other suffixed lookups.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportGwcDynamicPassphrases.1");
			if (res_str != null) {
				noSupportGwcDynamicPassphrases = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDHCPClientTransparentMode");
			if (res_str != null) {
				noSupportDHCPClientTransparentMode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInPolicyMsg");
			if (res_str != null) {
				noSupportHttpContentActionInPolicyMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalCache");
			if (res_str != null) {
				noSupportWebBlockerGlobalCache = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapProxyPolicyMsg");
			if (res_str != null) {
				noSupportImapProxyPolicyMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalCache_119Mode");
			if (res_str != null) {
				noSupportWebBlockerGlobalCache_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapProxyPolicyMsg_119Mode");
			if (res_str != null) {
				noSupportImapProxyPolicyMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInPolicyMsg_119Mode");
			if (res_str != null) {
				noSupportHttpContentActionInPolicyMsg_119Mode = res_str;
			}
			// The 12.0 label comes from option4. It sits among the message lookups, so a throw in
			// any earlier step leaves this label unset.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option4");
			if (res_str != null) {
				compatVersionOption12_0 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportForPPTPMsg");
			if (res_str != null) {
				noSupportForPPTPMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInProxyMsg_119Mode");
			if (res_str != null) {
				noSupportHttpContentActionInProxyMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDiffHttpInHttpsMsg_119Mode");
			if (res_str != null) {
				noSupportDiffHttpInHttpsMsg_119Mode = res_str;
			}
			
			// The 11.0 label is read by a named key rather than by an option number. Renumbering
			// the option keys does not affect it.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.compatVersionOption11_0");
			if (res_str != null){
				compatVersionOption11_0 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAutotaskMsg");
			if (res_str != null){
				hasAutotaskMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAutotaskMsg_119Mode");
			if (res_str != null){
				hasAutotaskMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConnectWiseMsg_119Mode");
			if (res_str != null){
				hasConnectWiseMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredIkev2MuvpnMsg");
			if (res_str != null){
				hasConfiguredIkev2MuvpnMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isModemAsAnInterfaceBeingUsed");
			if (res_str != null){
				isModemAsAnInterfaceBeingUsed = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isWildcardBeingUsed");
			if (res_str != null){
				isWildcardBeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.noSupportAccessPortal");
			if (res_str != null){
				noSupportAccessPortal = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.hasSamlMsg");
			if (res_str != null){
				hasSamlMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.hasSamlMsg_119Mode");
			if (res_str != null){
				hasSamlMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasBovpnTls");
			if (res_str != null){
				hasBovpnTls = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isDdnsProvidersBeingUsed");
			if (res_str != null){
				isDdnsProvidersBeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDNSWatchFeature");
			if (res_str != null){
				hasDNSWatchFeature = res_str;
			}
			
			// The key ends in "Being" while the field it fills ends in "BeingUsed". The key is
			// used exactly as written, so renaming the field leaves the lookup unchanged, and
			// renaming the key breaks it.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isDhcpOption3Being");
			if (res_str != null){
				isDhcpOption3BeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.fireboxGeneratedTrafficBeingUsed");
			if (res_str != null){
				fireboxGeneratedTrafficBeingUsed = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isWebBlockerOnPremisesServerUsed");
			if (res_str != null){
				isWebBlockerOnPremisesServerUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNonDefaultProxyServerCertsInHttps");
			if (res_str != null){
				hasNonDefaultProxyServerCertsInHttps = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.gcmProposalIsUsedMsg");
			if (res_str != null) {
				gcmProposalIsUsedMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRedundantSSOMsg");
			if (res_str != null) {
				hasRedundantSSOMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRedundantSSOMsg_119Mode");
			if (res_str != null) {
				hasRedundantSSOMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.secondaryIpIsUsedMsg");
			if (res_str != null) {
				secondaryIpIsUsedMsg = res_str;
			}
					
			// The ".1" suffix is part of the key string.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDualScansFeature.1");
			if (res_str != null) {
				hasDualScansFeature = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.gcmTransformIsUsedMsg");
			if (res_str != null) {
				gcmTransformIsUsedMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPolicyGeoLocationMsg");
			if (res_str != null) {
				noSupportPolicyGeoLocationMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDnatUsingLoopback");
			if (res_str != null) {
				noSupportDnatUsingLoopback = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNatToFqdn");
			if (res_str != null) {
				hasNatToFqdn = res_str;
			}
			
			// The underscores in the key are literal characters and must appear the same way in
			// the bundle.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportTLS11_TLS12");
			if (res_str != null) {
				noSupportTLS11_TLS12 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkeGatewayDfPmtuMsg");
			if (res_str != null) {
				noSupportIkeGatewayDfPmtuMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPOP3SPoliciesMsg");
			if (res_str != null) {
				noSupportPOP3SPoliciesMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPOP3SPoliciesManualOrderModeMsg");
			if (res_str != null) {
				noSupportPOP3SPoliciesManualOrderModeMsg = res_str;
			}
		
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSMTPSPolicies");
			if (res_str != null) {
				noSupportSMTPSPoliciesMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSMTPSPoliciesManualOrderModeMsg");
			if (res_str != null) {
				noSupportSMTPSPoliciesManualOrderModeMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSmtpProxyWithDenyInGavOrVodMsg");
			if (res_str != null) {
				noSupportSmtpProxyWithDenyInGavOrVodMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSnatUsingLoopback");
			if (res_str != null) {
				noSupportSnatUsingLoopback = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSslVpnDnsSettingsMsg");
			if (res_str != null) {
				noSupportSslVpnDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportL2tpDnsSettingsMsg");
			if (res_str != null) {
				noSupportL2tpDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMuvpnIpsecDnsSettingsMsg");
			if (res_str != null) {
				noSupportMuvpnIpsecDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMuvpnIpsecDnsSettingsListMsg");
			if (res_str != null) {
				noSupportMuvpnIpsecDnsSettingsListMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTigerpawMsg");
			if (res_str != null) {
				hasTigerpawMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTigerpawMsg_119Mode");
			if (res_str != null) {
				hasTigerpawMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6SSOMsg");
			if (res_str != null) {
				noSupportIPv6SSOMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6SSOMsg_119Mode");
			if (res_str != null) {
				noSupportIPv6SSOMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportNetflowMsg");
			if (res_str != null) {
				noSupportNetflowMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLinkMonitorTargetsMsg");
			if (res_str != null) {
				noSupportLinkMonitorTargetsMsg = res_str;
			}

			// This key and the one above differ only by a trailing "s" and fill two different
			// fields. Mixing them up would swap the two texts without any error.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLinkMonitorTargetMsg");
			if (res_str != null) {
				noSupportLinkMonitorTargetMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalExceptionsMsg");
			if (res_str != null) {
				noSupportWebBlockerGlobalExceptionsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapStarttlsMsg");
			if (res_str != null) {
				noSupportImapStarttlsMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFileExceptionsMsg");
			if (res_str != null) {
				noSupportFileExceptionsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasMultipleSyslogsMsg");
			if (res_str != null) {
				hasMultipleSyslogsMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFailbackNever");
			if (res_str != null) {
				noSupportFailbackNever = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIpv6RadiusMsg");
			if (res_str != null) {
				noSupportIpv6RadiusMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWarnActionInWebBlockerMsg");
			if (res_str != null) {
				noSupportWarnActionInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredIpv6BOVPNMsg");
			if (res_str != null) {
				hasConfiguredIpv6BOVPNMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportUserGroupOverrideInWebBlockerMsg");
			if (res_str != null) {
				noSupportUserGroupOverrideInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPerCateOverrideInWebBlockerMsg");
			if (res_str != null) {
				noSupportPerCateOverrideInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredEcCertInIkePolicy");
			if (res_str != null) {
				hasConfiguredEcCertInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.notSupportMultiRadiusMsg");
			if (res_str != null) {
				notSupportMultiRadiusMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.notSupportMultiSecurIdMsg");
			if (res_str != null) {
				notSupportMultiSecurIdMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredVifMtuInIkePolicy");
			if (res_str != null) {
				hasConfiguredVifMtuInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportApLicenseIsExpiringAlarmMsg");
			if (res_str != null) {
				noSupportApLicenseIsExpiringAlarmMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportAuthGroupEnforcementCheck");
			if (res_str != null) {
				noSupportAuthGroupEnforcementCheck = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMobileVpnEnforcement");
			if (res_str != null) {
				noSupportMobileVpnEnforcement = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLongBovpnLocalIdMsg");
			if (res_str != null) {
				noSupportLongBovpnLocalIdMsg = res_str;
			}
			
			// The 12.6 label comes from option5. Like the 12.0 label, it is loaded late in the
			// sequence, so any earlier failure leaves it at its old value.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option5");
			if (res_str != null){
				compatVersionOption12_6 = res_str;
			}
			
			// Each remaining lookup follows the same rule. A key that is absent leaves its field
			// unchanged and does not stop the lookups after it. Only an exception stops them.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredHexPskInIkePolicy");
			if (res_str != null){
				hasConfiguredHexPskInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDdnsCloudflareProvider");
			if (res_str != null){
				noSupportDdnsCloudflareProvider = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIcmpv6");
			if (res_str != null){
				noSupportIcmpv6 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExtendedStringMsg");
			if (res_str != null){
				noSupportExtendedStringMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIcmpv4Type");
			if (res_str != null){
				noSupportIcmpv4Type = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSourcePortFilter");
			if (res_str != null){
				noSupportSourcePortFilter = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportCaCertificateMsg");
			if (res_str != null){
				noSupportCaCertificateMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLogRateChange");
			if (res_str != null){
				noSupportLogRateChange = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFqdnExtendedCount");
			if (res_str != null){
				noSupportFqdnExtendedCount = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportVlanPCP");
			if (res_str != null){
				noSupportVlanPCP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportAuthPoint");
			if (res_str != null){
				noSupportAuthPoint = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIntraBridgeInspection");
			if (res_str != null){
				noSupportIntraBridgeInspection = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDnsCache");
			if (res_str != null){
				noSupportDnsCache = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBridgeModeIpv6");
			if (res_str != null){
				noSupportBridgeModeIpv6 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLteModem");
			if (res_str != null){
				noSupportLteModem = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSdwanRoundRobin");
			if (res_str != null){
				noSupportSdwanRoundRobin = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanMultiMembers");
			if (res_str != null){
				noSupportExternalVlanMultiMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanUntaggedMembers");
			if (res_str != null){
				noSupportExternalVlanUntaggedMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanMixedMembers");
			if (res_str != null){
				noSupportExternalVlanMixedMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkev2SpecifyResources");
			if (res_str != null){
				noSupportIkev2SpecifyResources = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportClientCertInLdaps");
			if (res_str != null){
				noSupportClientCertInLdaps = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMicrosoft365Alias");
			if (res_str != null){
				noSupportMicrosoft365Alias = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDHGroup21");
			if (res_str != null){
				noSupportDHGroup21 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHseWinOsVersion");
			if (res_str != null){
				noSupportHseWinOsVersion = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHseMacOsVersion");
			if (res_str != null){
				noSupportHseMacOsVersion = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBruteForceLoginProtection");
			if (res_str != null){
				noSupportBruteForceLoginProtection = res_str;
			}
			
		}catch(Throwable e ){
			// Catching Throwable means errors as well as exceptions stop the load here instead of
			// reaching the caller. The caller gets no signal that the texts are incomplete and has
			// to allow for null fields.
			e.printStackTrace();
			// Passing the throwable as the second argument keeps the full stack trace in the log.
			// The message argument alone can be null for some throwables.
			logger.error(e.getMessage(), e);
		}
	}
}
