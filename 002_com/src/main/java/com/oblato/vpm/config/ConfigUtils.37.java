package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Holds the localized message texts as static fields. The fields have no initializers, so each one
 * is null until initLocalization finds its key in the bundle. Code that reads a field must be
 * ready for null whenever the key is missing or loading stopped early.
 */
public class ConfigUtils {
	/**
	 * initLocalization uses this logger to record any failure during loading.
	 */
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	/**
	 * initLocalization reads every key from this bundle and passes it as is to each lookup. It
	 * therefore has to hold the message bundle before that method runs.
	 */
	static ResourceBundle res;
	/**
	 * The bundle key is usually "ConfigUtils.msg." plus the field name. Several keys differ from
	 * that pattern, though, so check the key in initLocalization before renaming a field.
	 */
	private static String cantEnableHighAvailExtInterfaceNotConfig;
	private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
	private static String cantEnableHighAvailExtInterfaceConfigPPoE;
	private static String nameIsEmpty;
	private static String validCharsForUnicodeName;
	private static String validCharsForName;
	private static String validCharsForNameNoSpace;
	private static String validCharsForDescr;
	private static String validCharsForComment;
	private static String nameCannotBeEmpty;
	private static String usernameCannotBeMsg;
	private static String groupnameEmptyMsg;
	private static String profilenameEmptyMsg;
	private static String usernameSpaceMsg;
	private static String maxNameLength;
	private static String maxUsernameLength;
	private static String maxGroupnameLength;
	private static String maxProfilenameLength;
	private static String reservedName;
	private static String validateIntName;
	private static String vlanNameMsg;
	private static String groupNameMsg;
	private static String bridgeNameMsg;
	private static String laNameMsg;
	private static String BOVPNTunnelMsg;
	private static String MobileVPNMsg;
	private static String aliasNameMsg;
	private static String filenameCharsMsg;
	private static String reservedDeviceNameMsg;
	private static String failedAddressGrp;
	private static String minBandwidthError1;
	private static String minBandwidthError2;
	private static String invalidLDAPandActDir;
	private static String LDAPAuthServerInvalid;
	private static String ActDirAuthServerInvalid;
	private static String interfaceAlreadyInUse;
	private static String interfaceInUseByBOVPN;
	private static String interfaceInUseByPBR;
	private static String interfaceInUseBy1to1NAT;
	private static String interfaceInUseByDNAT;
	private static String interfaceInUseBySNAT;
	private static String cantAddIPorNetworkAddrToBlockedSitesList;
	private static String warnAddIPorNetworkAddrToBlockedSitesList;
	private static String belongsToMsg;
	private static String sameAsMsg;
	private static String includesMsg;
	private static String loadBalancingPolicyViolates;
	private static String policyConditionViolates;
	private static String samePortUsedBySSLVPN;
	private static String loadBalancingpolicyUseSamePort;
	private static String invalidModel;
	private static String nameCannotStartWithT_;
	private static String ifUsedByMulticast;
	private static String ifUsedByMulticastTunnel;
	private static String ifUsedByMulticastBOVPNVirtualIntf;
	private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf;
	private static String fclusterMgmtIpPrimary;
	private static String fclusterMgmtIpSecondary;
	private static String invalidSnatExternal;
	private static String fclusterMgmtIpOverlapLoopbackMsg;
	private static String fclusterMgmtIpOverlapSecondaryMsg;
	private static String templateModelRestrictionWb;
	private static String tooManyInterfaces;
	private static String cannotEnableL2tpMsg;
	private static String cannotEnableL2tpAskMsg;
	private static String cannotEnableL2tpIpsecMainModeMsg;
	private static String cannotEnableL2tpAskStr;
	private static String cannotEnableL2tpIpsecMsg;
	private static String cannotEnableL2tpAskIpsecMsg;
	private static String authGroupStr;
	private static String ipsecActionStr;
	private static String interfaceStr;
	private static String aliasStr;
	private static String ikePolicyStr;
	private static String errorL2TPPhase2UseAHTypeStr;
	/**
	 * These fields are public and can be read or replaced from other classes. A later
	 * initLocalization run overwrites them only when the bundle has their key.
	 */
	public static String usedByHotspotMsg;
	/**
	 * This field is loaded from its own key. Neither hotspot text falls back to the other when one
	 * key is missing.
	 */
	public static String usedByHotspotMsg_11_9;
	private static String validCharsForMuvpnMsg;
	private static String unsupportedIPv6SettingInHAModeMsg;
	private static String validCharsForDescrField;
	private static String cannotDisbleWirelessClientMsg;
	private static String conflictWithSSLVPNAddressRange;
	private static String customOptionSameCodeDiffTypeMsg;
	private static String listOfEmptyQuotaRulesMsg;
	private static String hasDelegatedPrefixForTypeMsg;
	private static String netAddressDuplicatedMsg;
	private static String netAddressOverlapMsg;
	private static String ipv6TemplateWarningMsg;
	private static String websenseTemplateWarningMsg;
	private static String fqdnTemplateWarningMsg;
	private static String ewpTemplateWarningMsg;
	private static String bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg;
	private static String bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg;
	private static String bovpnTunnelLocalRemotePaireConflictedMsg;
	private static String conflictedWithBOVPNVifRemoteGatewayIPMsg;
	public static String usedByMobileSecurityMsg;
	private static String ipv6InProxyPoliciesTemplateWarningMsg;
	private static String ipv6InQuarantineServerAddrTemplateWarningMsg;
	private static String ipv6InAptLocalServerAddrTemplateWarningMsg;
	private static String ipv6InHttpProxyServerTemplateWarningMsg;

	/**
	 * Loads localized message strings from the resource bundle into the static fields,
	 * keeping the current value wherever the bundle has no entry.
	 */
	private static void initLocalization() {
		// A single try block wraps every lookup. The first exception or error skips all the
		// lookups after it, and those fields keep their previous values, which is null on a first
		// run. The method itself never throws.
		try {
			// This is the plain "ConfigUtils.msg." plus field name pattern. The next key adds a
			// ".1" suffix, so a name-based rename would miss it.
			String cantEnableHighAvailExtInterfaceNotConfigText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceNotConfig");
			if (cantEnableHighAvailExtInterfaceNotConfigText != null)
				cantEnableHighAvailExtInterfaceNotConfig = cantEnableHighAvailExtInterfaceNotConfigText;

			// The key carries a ".1" suffix that the field name lacks. Keep it when the field is
			// renamed.
			String cantEnableHighAvailExtInterfaceConfigDHCPClientText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigDHCPClient.1");
			if (cantEnableHighAvailExtInterfaceConfigDHCPClientText != null)
				cantEnableHighAvailExtInterfaceConfigDHCPClient = cantEnableHighAvailExtInterfaceConfigDHCPClientText;

			String cantEnableHighAvailExtInterfaceConfigPPoEText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigPPoE");
			if (cantEnableHighAvailExtInterfaceConfigPPoEText != null)
				cantEnableHighAvailExtInterfaceConfigPPoE = cantEnableHighAvailExtInterfaceConfigPPoEText;

			// This key has no "ConfigUtils." prefix. The same applies to nameCannotBeEmpty,
			// reservedName and failedAddressGrp.
			String nameIsEmptyText = LocalizeUtils.getResStr(res, "msg.nameIsEmpty");
			if (nameIsEmptyText != null)
				nameIsEmpty = nameIsEmptyText;
			String nameCannotStartWithT_Text =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.nameCannotStartWithT_");
			if (nameCannotStartWithT_Text != null)
				nameCannotStartWithT_ = nameCannotStartWithT_Text;

			// The key carries a ".3" suffix that the field name lacks.
			String validCharsForNameText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForName.3");
			if (validCharsForNameText != null)
				validCharsForName = validCharsForNameText;

			// The key carries a ".2" suffix that the field name lacks.
			String validCharsForNameNoSpaceText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForNameNoSpace.2");
			if (validCharsForNameNoSpaceText != null)
				validCharsForNameNoSpace = validCharsForNameNoSpaceText;

			// The key carries a ".3" suffix that the field name lacks.
			String validCharsForDescrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescr.3");
			if (validCharsForDescrText != null)
				validCharsForDescr = validCharsForDescrText;

			// The key carries a ".2" suffix that the field name lacks.
			String validCharsForCommentText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForComment.2");
			if (validCharsForCommentText != null)
				validCharsForComment = validCharsForCommentText;

			// This key has no "ConfigUtils." prefix.
			String nameCannotBeEmptyText = LocalizeUtils.getResStr(res, "msg.nameCannotBeEmpty");
			if (nameCannotBeEmptyText != null)
				nameCannotBeEmpty = nameCannotBeEmptyText;

			String usernameCannotBeMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameCannotBeMsg");
			if (usernameCannotBeMsgText != null)
				usernameCannotBeMsg = usernameCannotBeMsgText;

			String groupnameEmptyMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupnameEmptyMsg");
			if (groupnameEmptyMsgText != null)
				groupnameEmptyMsg = groupnameEmptyMsgText;

			String profilenameEmptyMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.profilenameEmptyMsg");
			if (profilenameEmptyMsgText != null)
				profilenameEmptyMsg = profilenameEmptyMsgText;

			String usernameSpaceMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameSpaceMsg");
			if (usernameSpaceMsgText != null)
				usernameSpaceMsg = usernameSpaceMsgText;

			String maxNameLengthText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxNameLength");
			if (maxNameLengthText != null)
				maxNameLength = maxNameLengthText;

			String maxUsernameLengthText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxUsernameLength");
			if (maxUsernameLengthText != null)
				maxUsernameLength = maxUsernameLengthText;

			String maxGroupnameLengthText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxGroupnameLength");
			if (maxGroupnameLengthText != null)
				maxGroupnameLength = maxGroupnameLengthText;

			String maxProfilenameLengthText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxProfilenameLength");
			if (maxProfilenameLengthText != null)
				maxProfilenameLength = maxProfilenameLengthText;

			// This key has no "ConfigUtils." prefix.
			String reservedNameText = LocalizeUtils.getResStr(res, "msg.reservedName");
			if (reservedNameText != null)
				reservedName = reservedNameText;

			// The key carries a ".1" suffix that the field name lacks.
			String validateIntNameText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validateIntName.1");
			if (validateIntNameText != null)
				validateIntName = validateIntNameText;

			// The key carries a ".1" suffix that the field name lacks.
			String vlanNameMsgText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.vlanNameMsg.1");
			if (vlanNameMsgText != null)
				vlanNameMsg = vlanNameMsgText;

			String groupNameMsgText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupNameMsg");
			if (groupNameMsgText != null)
				groupNameMsg = groupNameMsgText;

			String bridgeNameMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.bridgeNameMsg");
			if (bridgeNameMsgText != null)
				bridgeNameMsg = bridgeNameMsgText;

			String laNameMsgText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.laNameMsg");
			if (laNameMsgText != null)
				laNameMsg = laNameMsgText;

			String BOVPNTunnelMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.BOVPNTunnelMsg");
			if (BOVPNTunnelMsgText != null)
				BOVPNTunnelMsg = BOVPNTunnelMsgText;

			String MobileVPNMsgText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.MobileVPNMsg");
			if (MobileVPNMsgText != null)
				MobileVPNMsg = MobileVPNMsgText;

			String aliasNameMsgText = LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasNameMsg");
			if (aliasNameMsgText != null)
				aliasNameMsg = aliasNameMsgText;

			String filenameCharsMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.filenameCharsMsg");
			if (filenameCharsMsgText != null)
				filenameCharsMsg = filenameCharsMsgText;
			
			String reservedDeviceNameMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.reservedDeviceNameMsg");
			if (reservedDeviceNameMsgText != null)
				reservedDeviceNameMsg = reservedDeviceNameMsgText;

			// This key has no "ConfigUtils." prefix.
			String failedAddressGrpText =
					LocalizeUtils.getResStr(res, "msg.failedAddressGrp");
			if (failedAddressGrpText != null)
				failedAddressGrp = failedAddressGrpText;

			String minBandwidthError1Text =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError1");
			if (minBandwidthError1Text != null)
				minBandwidthError1 = minBandwidthError1Text;

			String minBandwidthError2Text =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError2");
			if (minBandwidthError2Text != null)
				minBandwidthError2 = minBandwidthError2Text;

			String invalidLDAPandActDirText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidLDAPandActDir");
			if (invalidLDAPandActDirText != null)
				invalidLDAPandActDir = invalidLDAPandActDirText;

			String LDAPAuthServerInvalidText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.LDAPAuthServerInvalid");
			if (LDAPAuthServerInvalidText != null)
				LDAPAuthServerInvalid = LDAPAuthServerInvalidText;
			String ActDirAuthServerInvalidText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ActDirAuthServerInvalid");
			if (ActDirAuthServerInvalidText != null)
				ActDirAuthServerInvalid = ActDirAuthServerInvalidText;

			String interfaceAlreadyInUseText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceAlreadyInUse");
			if (interfaceAlreadyInUseText != null)
				interfaceAlreadyInUse = interfaceAlreadyInUseText;

			String interfaceInUseByBOVPNText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByBOVPN");
			if (interfaceInUseByBOVPNText != null)
				interfaceInUseByBOVPN = interfaceInUseByBOVPNText;

			String interfaceInUseByPBRText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByPBR");
			if (interfaceInUseByPBRText != null)
				interfaceInUseByPBR = interfaceInUseByPBRText;
			
			String interfaceInUseBy1to1NATText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBy1to1NAT");
			if (interfaceInUseBy1to1NATText != null)
				interfaceInUseBy1to1NAT = interfaceInUseBy1to1NATText;

			String interfaceInUseByDNATText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByDNAT");
			if (interfaceInUseByDNATText != null)
				interfaceInUseByDNAT = interfaceInUseByDNATText;
			
			String interfaceInUseBySNATText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBySNAT");
			if (interfaceInUseBySNATText != null)
				interfaceInUseBySNAT = interfaceInUseBySNATText;			

			String cantAddIPorNetworkAddrToBlockedSitesListText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantAddIPorNetworkAddrToBlockedSitesList");
			if (cantAddIPorNetworkAddrToBlockedSitesListText != null)
				cantAddIPorNetworkAddrToBlockedSitesList = cantAddIPorNetworkAddrToBlockedSitesListText;
			
			String warnAddIPorNetworkAddrToBlockedSitesListText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnAddIPorNetworkAddrToBlockedSitesList");
			if (warnAddIPorNetworkAddrToBlockedSitesListText != null)
				warnAddIPorNetworkAddrToBlockedSitesList = warnAddIPorNetworkAddrToBlockedSitesListText;
			
			String belongsToMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.belongsToMsg");
			if (belongsToMsgText != null)
				belongsToMsg = belongsToMsgText;					
			
			// Lookups do not depend on one another, so their order matters only in one way: a
			// throw stops every lookup after it.
			String includesMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.includesMsg");
			if (includesMsgText != null)
				includesMsg = includesMsgText;
			
			String sameAsMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.sameAsMsg");
			if (sameAsMsgText != null)
				sameAsMsg = sameAsMsgText;
			
			String policyConditionViolatesText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.policyConditionViolates");
			if (policyConditionViolatesText != null)
				policyConditionViolates = policyConditionViolatesText;
			
			String loadBalancingPolicyViolatesText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingPolicyViolates");
			if (loadBalancingPolicyViolatesText != null)
				loadBalancingPolicyViolates = loadBalancingPolicyViolatesText;
			
			String samePortUsedBySSLVPNText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.samePortUsedBySSLVPN");
			if (samePortUsedBySSLVPNText != null)
				samePortUsedBySSLVPN = samePortUsedBySSLVPNText;			
			
			String loadBalancingpolicyUseSamePortText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingpolicyUseSamePort");
			if (loadBalancingpolicyUseSamePortText != null)
				loadBalancingpolicyUseSamePort = loadBalancingpolicyUseSamePortText;
			
			String invalidModelText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidModel");
			if (invalidModelText != null)
				invalidModel = invalidModelText;
			
			String ifUsedByMulticastText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticast");
			if (ifUsedByMulticastText != null)
				ifUsedByMulticast = ifUsedByMulticastText;
			
			// The key carries a ".1" suffix, while ifUsedByMulticast above has none.
			String ifUsedByMulticastTunnelText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnel.1");
			if (ifUsedByMulticastTunnelText != null)
				ifUsedByMulticastTunnel = ifUsedByMulticastTunnelText;
			
			String ifUsedByMulticastBOVPNVirtualIntfText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastBOVPNVirtualIntf");
			if (ifUsedByMulticastBOVPNVirtualIntfText != null)
				ifUsedByMulticastBOVPNVirtualIntf = ifUsedByMulticastBOVPNVirtualIntfText;
			
			String ifUsedByMulticastTunnelAndBOVPNVirtualIntfText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnelAndBOVPNVirtualIntf");
			if (ifUsedByMulticastTunnelAndBOVPNVirtualIntfText != null)
				ifUsedByMulticastTunnelAndBOVPNVirtualIntf = ifUsedByMulticastTunnelAndBOVPNVirtualIntfText;
			
			// The key uses the dotted form "fcluster.mgmtip.primary" rather than the field name.
			String fclusterMgmtIpPrimaryText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.primary");
			if (fclusterMgmtIpPrimaryText != null)
				fclusterMgmtIpPrimary = fclusterMgmtIpPrimaryText;
			
			// The key uses the dotted form "fcluster.mgmtip.secondary" rather than the field name.
			String fclusterMgmtIpSecondaryText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.secondary");
			if (fclusterMgmtIpSecondaryText != null)
				fclusterMgmtIpSecondary = fclusterMgmtIpSecondaryText;
			
			// The key is "snat.invalidExternal", which does not follow the field name.
			String invalidSnatExternalText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.snat.invalidExternal");
			if (invalidSnatExternalText != null)
				invalidSnatExternal = invalidSnatExternalText;
			
			String fclusterMgmtIpOverlapLoopbackMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fclusterMgmtIpOverlapLoopbackMsg");
			if (fclusterMgmtIpOverlapLoopbackMsgText != null)
				fclusterMgmtIpOverlapLoopbackMsg = fclusterMgmtIpOverlapLoopbackMsgText;
			
			String fclusterMgmtIpOverlapSecondaryMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fclusterMgmtIpOverlapSecondaryMsg");
			if (fclusterMgmtIpOverlapSecondaryMsgText != null)
				fclusterMgmtIpOverlapSecondaryMsg = fclusterMgmtIpOverlapSecondaryMsgText;

			// The key is "template.modelRestrictionWb", which does not follow the field name.
			String templateModelRestrictionWbText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.template.modelRestrictionWb");
			if (templateModelRestrictionWbText != null)
				templateModelRestrictionWb = templateModelRestrictionWbText;
			
			// The key carries a ".1" suffix that the field name lacks.
			String tooManyInterfacesText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.tooManyInterfaces.1");
			if (tooManyInterfacesText != null)
				tooManyInterfaces = tooManyInterfacesText;
			
			String cannotEnableL2tpMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpMsg");
			if (cannotEnableL2tpMsgText != null)
				cannotEnableL2tpMsg = cannotEnableL2tpMsgText;
			
			String cannotEnableL2tpAskMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskMsg");
			if (cannotEnableL2tpAskMsgText != null)
				cannotEnableL2tpAskMsg = cannotEnableL2tpAskMsgText;
			
			String cannotEnableL2tpIpsecMainModeMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMainModeMsg");
			if (cannotEnableL2tpIpsecMainModeMsgText != null)
				cannotEnableL2tpIpsecMainModeMsg = cannotEnableL2tpIpsecMainModeMsgText;
			
			String cannotEnableL2tpAskStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskStr");
			if (cannotEnableL2tpAskStrText != null)
				cannotEnableL2tpAskStr = cannotEnableL2tpAskStrText;
			
			String cannotEnableL2tpIpsecMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMsg");
			if (cannotEnableL2tpIpsecMsgText != null)
				cannotEnableL2tpIpsecMsg = cannotEnableL2tpIpsecMsgText;
			
			String cannotEnableL2tpAskIpsecMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskIpsecMsg");
			if (cannotEnableL2tpAskIpsecMsgText != null)
				cannotEnableL2tpAskIpsecMsg = cannotEnableL2tpAskIpsecMsgText;
			
			String authGroupStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.authGroupStr");
			if (authGroupStrText != null)
				authGroupStr = authGroupStrText;
			
			String ipsecActionStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipsecActionStr");
			if (ipsecActionStrText != null)
				ipsecActionStr = ipsecActionStrText;
			
			String interfaceStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceStr");
			if (interfaceStrText != null)
				interfaceStr = interfaceStrText;
			
			String aliasStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasStr");
			if (aliasStrText != null)
				aliasStr = aliasStrText;
			
			String ikePolicyStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ikePolicyStr");
			if (ikePolicyStrText != null)
				ikePolicyStr = ikePolicyStrText;
			
			String errorL2TPPhase2UseAHTypeStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorL2TPPhase2UseAHTypeStr");
			if (errorL2TPPhase2UseAHTypeStrText != null)
				errorL2TPPhase2UseAHTypeStr = errorL2TPPhase2UseAHTypeStrText;
			
			String usedByHotspotMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg");
			if (usedByHotspotMsgText != null)
				usedByHotspotMsg = usedByHotspotMsgText;
			
			String usedByHotspotMsg_11_9Text =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg_11_9");
			if (usedByHotspotMsg_11_9Text != null)
				usedByHotspotMsg_11_9 = usedByHotspotMsg_11_9Text;
			
			String validCharsForMuvpnMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForMuvpnMsg");
			if (validCharsForMuvpnMsgText != null)
				validCharsForMuvpnMsg = validCharsForMuvpnMsgText;
			
			String unsupportedIPv6SettingInHAModeMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.unsupportedIPv6SettingInHAModeMsg");
			if (unsupportedIPv6SettingInHAModeMsgText != null)
				unsupportedIPv6SettingInHAModeMsg = unsupportedIPv6SettingInHAModeMsgText;
			
			String validCharsForDescrFieldText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescrField");
			if (validCharsForDescrFieldText != null)
				validCharsForDescrField = validCharsForDescrFieldText;
			
			String cannotDisbleWirelessClientMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotDisbleWirelessClientMsg");
			if (cannotDisbleWirelessClientMsgText != null)
				cannotDisbleWirelessClientMsg = cannotDisbleWirelessClientMsgText;
			
			String conflictWithSSLVPNAddressRangeText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.conflictWithSSLVPNAddressRange");
			if (conflictWithSSLVPNAddressRangeText != null)
				conflictWithSSLVPNAddressRange = conflictWithSSLVPNAddressRangeText;
			
			String customOptionSameCodeDiffTypeMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.customOptionSameCodeDiffTypeMsg");
			if (customOptionSameCodeDiffTypeMsgText != null)
				customOptionSameCodeDiffTypeMsg = customOptionSameCodeDiffTypeMsgText;
			
			String listOfEmptyQuotaRulesMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.listOfEmptyQuotaRulesMsg");
			if (listOfEmptyQuotaRulesMsgText != null)
				listOfEmptyQuotaRulesMsg = listOfEmptyQuotaRulesMsgText;
			
			String hasDelegatedPrefixForTypeMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.hasDelegatedPrefixForTypeMsg");
			if (hasDelegatedPrefixForTypeMsgText != null)
				hasDelegatedPrefixForTypeMsg = hasDelegatedPrefixForTypeMsgText;
			
			String netAddressDuplicatedMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressDuplicatedMsg");
			if (netAddressDuplicatedMsgText != null)
				netAddressDuplicatedMsg = netAddressDuplicatedMsgText;
			
			
			String netAddressOverlapMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressOverlapMsg");
			if (netAddressOverlapMsgText != null)
				netAddressOverlapMsg = netAddressOverlapMsgText;
			
			String ipv6TemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6TemplateWarningMsg");
			if (ipv6TemplateWarningMsgText != null)
				ipv6TemplateWarningMsg = ipv6TemplateWarningMsgText;
			
			String websenseTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.websenseTemplateWarningMsg");
			if (websenseTemplateWarningMsgText != null)
				websenseTemplateWarningMsg = websenseTemplateWarningMsgText;
			
			String fqdnTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fqdnTemplateWarningMsg");
			if (fqdnTemplateWarningMsgText != null)
				fqdnTemplateWarningMsg = fqdnTemplateWarningMsgText;
			
			String ewpTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ewpTemplateWarningMsg");
			if (ewpTemplateWarningMsgText != null)
				ewpTemplateWarningMsg = ewpTemplateWarningMsgText;
			
			String bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg");
			if (bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsgText != null)
				bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg = bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsgText;
			
			String bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg");
			if (bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsgText != null)
				bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg = bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsgText;
			
			String bovpnTunnelLocalRemotePaireConflictedMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.bovpnTunnelLocalRemotePaireConflictedMsg");
			if (bovpnTunnelLocalRemotePaireConflictedMsgText != null)
				bovpnTunnelLocalRemotePaireConflictedMsg = bovpnTunnelLocalRemotePaireConflictedMsgText;
			
			String conflictedWithBOVPNVifRemoteGatewayIPMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.conflictedWithBOVPNVifRemoteGatewayIPMsg");
			if (conflictedWithBOVPNVifRemoteGatewayIPMsgText != null)
				conflictedWithBOVPNVifRemoteGatewayIPMsg = conflictedWithBOVPNVifRemoteGatewayIPMsgText;
			
			String usedByMobileSecurityMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByMobileSecurityMsg");
			if (usedByMobileSecurityMsgText != null)
				usedByMobileSecurityMsg = usedByMobileSecurityMsgText;
			
			String ipv6InProxyPoliciesTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InProxyPoliciesTemplateWarningMsg");
			if (ipv6InProxyPoliciesTemplateWarningMsgText != null)
				ipv6InProxyPoliciesTemplateWarningMsg = ipv6InProxyPoliciesTemplateWarningMsgText;
			
			String ipv6InQuarantineServerAddrTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InQuarantineServerAddrTemplateWarningMsg");
			if (ipv6InQuarantineServerAddrTemplateWarningMsgText != null)
				ipv6InQuarantineServerAddrTemplateWarningMsg = ipv6InQuarantineServerAddrTemplateWarningMsgText;
			
			String ipv6InAptLocalServerAddrTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InAptLocalServerAddrTemplateWarningMsg");
			if (ipv6InAptLocalServerAddrTemplateWarningMsgText != null)
				ipv6InAptLocalServerAddrTemplateWarningMsg = ipv6InAptLocalServerAddrTemplateWarningMsgText;
			
			// This key is separate from ipv6InHttpProxyServerTemplateWarningMsg below. Each field
			// has its own key, and neither falls back to the other.
			String ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg");
			if (ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsgText != null)
				ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg = ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsgText;
			
			String ipv6InHttpProxyServerTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InHttpProxyServerTemplateWarningMsg");
			if (ipv6InHttpProxyServerTemplateWarningMsgText != null)
				ipv6InHttpProxyServerTemplateWarningMsg = ipv6InHttpProxyServerTemplateWarningMsgText;
			
			String ipv6InSpamBlockerServerTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6InSpamBlockerServerTemplateWarningMsg");
			if (ipv6InSpamBlockerServerTemplateWarningMsgText != null)
				ipv6InSpamBlockerServerTemplateWarningMsg = ipv6InSpamBlockerServerTemplateWarningMsgText;
			
			String fqdnLogServerTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.fqdnLogServerTemplateWarningMsg");
			if (fqdnLogServerTemplateWarningMsgText != null)
				fqdnLogServerTemplateWarningMsg = fqdnLogServerTemplateWarningMsgText;
			
			String blockedSitesExceptionExistMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.blockedSitesExceptionExistMsg");
			if (blockedSitesExceptionExistMsgText != null)
				blockedSitesExceptionExistMsg = blockedSitesExceptionExistMsgText;
			
			String botnetExceptionExistMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.botnetExceptionExistMsg");
			if (botnetExceptionExistMsgText != null)
				botnetExceptionExistMsg = botnetExceptionExistMsgText;
			
			String geoExceptionExistMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.geoExceptionExistMsg");
			if (geoExceptionExistMsgText != null)
				geoExceptionExistMsg = geoExceptionExistMsgText;
			
			String httpContentActTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.httpContentActTemplateWarningMsg");
			if (httpContentActTemplateWarningMsgText != null)
				httpContentActTemplateWarningMsg = httpContentActTemplateWarningMsgText;
			
			String imapProxyTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.imapProxyTemplateWarningMsg");
			if (imapProxyTemplateWarningMsgText != null)
				imapProxyTemplateWarningMsg = imapProxyTemplateWarningMsgText;
			
			String newAddrOverlapsWithMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.newAddrOverlapsWithMsg");
			if (newAddrOverlapsWithMsgText != null)
				newAddrOverlapsWithMsg = newAddrOverlapsWithMsgText;
			
			String overlapsWithPPTPGroupMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.overlapsWithPPTPGroupMsg");
			if (overlapsWithPPTPGroupMsgText != null)
				overlapsWithPPTPGroupMsg = overlapsWithPPTPGroupMsgText;
			
			String overlapsWithMobileL2TPMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.overlapsWithMobileL2TPMsg");
			if (overlapsWithMobileL2TPMsgText != null)
				overlapsWithMobileL2TPMsg = overlapsWithMobileL2TPMsgText;			
			
			String overlapsWithMobileVPNWithSSLGroupMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.overlapsWithMobileVPNWithSSLGroupMsg");
			if (overlapsWithMobileVPNWithSSLGroupMsgText != null)
				overlapsWithMobileVPNWithSSLGroupMsg = overlapsWithMobileVPNWithSSLGroupMsgText;
			
			String overlapsWithMobileVPNWithIPSecGroupMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.overlapsWithMobileVPNWithIPSecGroupMsg");
			if (overlapsWithMobileVPNWithIPSecGroupMsgText != null)
				overlapsWithMobileVPNWithIPSecGroupMsg = overlapsWithMobileVPNWithIPSecGroupMsgText;
			
			String overlapsWithMobileIkev2GroupMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.overlapsWithMobileIkev2GroupMsg");
			if (overlapsWithMobileIkev2GroupMsgText != null)
				overlapsWithMobileIkev2GroupMsg = overlapsWithMobileIkev2GroupMsgText;
			
			String poolOverlapFireClusterIPAddrMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.poolOverlapFireClusterIPAddrMsg");
			if (poolOverlapFireClusterIPAddrMsgText != null)
				poolOverlapFireClusterIPAddrMsg = poolOverlapFireClusterIPAddrMsgText;
			
			String tlsProfileTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.tlsProfileTemplateWarningMsg");
			if (tlsProfileTemplateWarningMsgText != null)
				tlsProfileTemplateWarningMsg = tlsProfileTemplateWarningMsgText;
			
			String httpsExceptionOverrideTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.httpsExceptionOverrideTemplateWarningMsg");
			if (httpsExceptionOverrideTemplateWarningMsgText != null)
				httpsExceptionOverrideTemplateWarningMsg = httpsExceptionOverrideTemplateWarningMsgText;
			
			String rasUserGroupauthStrText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.rasUserGroupauthStr");
			if (rasUserGroupauthStrText != null)
				rasUserGroupauthStr = rasUserGroupauthStrText;
			
			String cannotEnableMuvpnIkev2MsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableMuvpnIkev2Msg");
			if (cannotEnableMuvpnIkev2MsgText != null)
				cannotEnableMuvpnIkev2Msg = cannotEnableMuvpnIkev2MsgText;
			
			// From here the keys add a "ui." segment after "ConfigUtils.msg.", which the field
			// names do not show.
			String invalidVifMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidVifMsg");
			if (invalidVifMsgText != null)
				invalidVifMsg = invalidVifMsgText;
			
			String invalidGatewayMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidGatewayMsg");
			if (invalidGatewayMsgText != null)
				invalidGatewayMsg = invalidGatewayMsgText;
			
			String invalidMultiWanMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidMultiWanMsg");
			if (invalidMultiWanMsgText != null)
				invalidMultiWanMsg = invalidMultiWanMsgText;
			
			String invalidPolicyMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidPolicyMsg");
			if (invalidPolicyMsgText != null)
				invalidPolicyMsg = invalidPolicyMsgText;

			String invalidOneToOneNatMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidOneToOneNatMsg");
			if (invalidOneToOneNatMsgText != null)
				invalidOneToOneNatMsg = invalidOneToOneNatMsgText;
			
			String invalidDynamicNatMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidDynamicNatMsg");
			if (invalidDynamicNatMsgText != null)
				invalidDynamicNatMsg = invalidDynamicNatMsgText;
			
			String invalidSnatMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidSnatMsg");
			if (invalidSnatMsgText != null)
				invalidSnatMsg = invalidSnatMsgText;
			
			String invalidDdnsMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.invalidDdnsMsg");
			if (invalidDdnsMsgText != null)
				invalidDdnsMsg = invalidDdnsMsgText;
			
			// The single, multiple and toMany texts are each loaded from their own key. A missing
			// one is not filled from the others.
			String singleResourceTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.singleResourceTxt");
			if (singleResourceTxtText != null)
				singleResourceTxt = singleResourceTxtText;
			
			String multipleResourceTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.multipleResourceTxt");
			if (multipleResourceTxtText != null)
				multipleResourceTxt = multipleResourceTxtText;
			
			String toManyResourceTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.toManyResourceTxt");
			if (toManyResourceTxtText != null)
				toManyResourceTxt = toManyResourceTxtText;
			
			// The policy group texts follow the same rule as the resource texts above: each comes
			// from its own key with no fallback.
			String singlePolicyGroupTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.singlePolicyGroupTxt");
			if (singlePolicyGroupTxtText != null)
				singlePolicyGroupTxt = singlePolicyGroupTxtText;
			
			String multiplePolicyGroupsTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.multiplePolicyGroupsTxt");
			if (multiplePolicyGroupsTxtText != null)
				multiplePolicyGroupsTxt = multiplePolicyGroupsTxtText;
			
			String toManyPolicyGroupsTxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.toManyPolicyGroupsTxt");
			if (toManyPolicyGroupsTxtText != null)
				toManyPolicyGroupsTxt = toManyPolicyGroupsTxtText;
			
			// This key is dotted ("ui.interface.using.32") and does not follow the field name.
			String interfaceUsing32Text = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.interface.using.32");
			if (interfaceUsing32Text != null) {
				interfaceUsing32 = interfaceUsing32Text;
			}

			// This is the plural counterpart of the key above. It is loaded separately, so either
			// one can stay null on its own.
			String interfacesUsing32Text = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.interfaces.using.32");
			if (interfacesUsing32Text != null) {
				interfacesUsing32 = interfacesUsing32Text;
			}
			
			String dnsWatchTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.dnsWatchTemplateWarningMsg");
			if (dnsWatchTemplateWarningMsgText != null)
				dnsWatchTemplateWarningMsg = dnsWatchTemplateWarningMsgText;
			
			String onPremisesWebBlockerTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.onPremisesWebBlockerTemplateWarningMsg");
			if (onPremisesWebBlockerTemplateWarningMsgText != null)
				onPremisesWebBlockerTemplateWarningMsg = onPremisesWebBlockerTemplateWarningMsgText;
			
			String hostOutTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.hostOutTemplateWarningMsg");
			if (hostOutTemplateWarningMsgText != null)
				hostOutTemplateWarningMsg = hostOutTemplateWarningMsgText;
			
			
			String natToFqdnTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.natToFqdnTemplateWarningMsg");
			if (natToFqdnTemplateWarningMsgText != null)
				natToFqdnTemplateWarningMsg = natToFqdnTemplateWarningMsgText;
			
			
			String tlsv11_tlsv12_TemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.tlsv11_tlsv12_TemplateWarningMsg");
			if (tlsv11_tlsv12_TemplateWarningMsgText != null)
				tlsv11_tlsv12_TemplateWarningMsg = tlsv11_tlsv12_TemplateWarningMsgText;
			
			String imapProxyPolicyWithTlsTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.imapProxyPolicyWithTlsTemplateWarningMsg");
			if (imapProxyPolicyWithTlsTemplateWarningMsgText != null)
				imapProxyPolicyWithTlsTemplateWarningMsg = imapProxyPolicyWithTlsTemplateWarningMsgText;
			
			String pop3ProxyPolicyWithTlsTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.pop3ProxyPolicyWithTlsTemplateWarningMsg");
			if (pop3ProxyPolicyWithTlsTemplateWarningMsgText != null)
				pop3ProxyPolicyWithTlsTemplateWarningMsg = pop3ProxyPolicyWithTlsTemplateWarningMsgText;
			
			String smtpProxyPolicyWithTlsTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.smtpProxyPolicyWithTlsTemplateWarningMsg");
			if (smtpProxyPolicyWithTlsTemplateWarningMsgText != null)
				smtpProxyPolicyWithTlsTemplateWarningMsg = smtpProxyPolicyWithTlsTemplateWarningMsgText;
			
			
			String okToConvertWebBlockersToUseWebBlockerCloudMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.okToConvertWebBlockersToUseWebBlockerCloudMsg");
			if (okToConvertWebBlockersToUseWebBlockerCloudMsgText != null)
				okToConvertWebBlockersToUseWebBlockerCloudMsg = okToConvertWebBlockersToUseWebBlockerCloudMsgText;
			
			
			String smtpProxyWithDenyInGavOrVODMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.smtpProxyWithDenyInGavOrVODMsg");
			if (smtpProxyWithDenyInGavOrVODMsgText != null)
				smtpProxyWithDenyInGavOrVODMsg = smtpProxyWithDenyInGavOrVODMsgText;
			
			String dhcpOption3TxtText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.dhcpOption3Txt");
			if (dhcpOption3TxtText != null)
				dhcpOption3Txt = dhcpOption3TxtText;
			
			String geolocationHasUserDefinedActionMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.geolocationHasUserDefinedActionMsg");
			if (geolocationHasUserDefinedActionMsgText != null)
				geolocationHasUserDefinedActionMsg = geolocationHasUserDefinedActionMsgText;
			
			
			// The key has the "ui." segment. The single and multiple SD-WAN texts are loaded
			// independently.
			String singleSdWanMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.singleSdWanMsg");
			if (singleSdWanMsgText != null)
				singleSdWanMsg = singleSdWanMsgText;
			
			String multipleSdWanMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.ui.multipleSdWanMsg");
			if (multipleSdWanMsgText != null)
				multipleSdWanMsg = multipleSdWanMsgText;
			
			String warnActionInWebBlockersTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnActionInWebBlockersTemplateWarningMsg");
			if (warnActionInWebBlockersTemplateWarningMsgText != null)
				warnActionInWebBlockersTemplateWarningMsg = warnActionInWebBlockersTemplateWarningMsgText;
			
			String warnActionRadiusIpv6TemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnActionRadiusIpv6TemplateWarningMsg");
			if (warnActionRadiusIpv6TemplateWarningMsgText != null)
				warnActionRadiusIpv6TemplateWarningMsg = warnActionRadiusIpv6TemplateWarningMsgText;
			
			String warnRadiusSharedSecretOverLongTemplateMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnRadiusSharedSecretOverLongTemplateMsg");
			if (warnRadiusSharedSecretOverLongTemplateMsgText != null)
				warnRadiusSharedSecretOverLongTemplateMsg = warnRadiusSharedSecretOverLongTemplateMsgText;
			
			String warnSecurIdSharedSecretOverLongTemplateMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnSecurIdSharedSecretOverLongTemplateMsg");
			if (warnSecurIdSharedSecretOverLongTemplateMsgText != null)
				warnSecurIdSharedSecretOverLongTemplateMsg = warnSecurIdSharedSecretOverLongTemplateMsgText;
			
			
			String tlsv12_TemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.tlsv12_TemplateWarningMsg");
			if (tlsv12_TemplateWarningMsgText != null)
				tlsv12_TemplateWarningMsg = tlsv12_TemplateWarningMsgText;
			
			String webBlockerUserGroupOverrideTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.webBlockerUserGroupOverrideTemplateWarningMsg");
			if (webBlockerUserGroupOverrideTemplateWarningMsgText != null)
				webBlockerUserGroupOverrideTemplateWarningMsg = webBlockerUserGroupOverrideTemplateWarningMsgText;
			
			String webBlockerPerCateOverrideTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.webBlockerPerCateOverrideTemplateWarningMsg");
			if (webBlockerPerCateOverrideTemplateWarningMsgText != null)
				webBlockerPerCateOverrideTemplateWarningMsg = webBlockerPerCateOverrideTemplateWarningMsgText;
			
			String multiRadiusTemplateWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.multiRadiusTemplateWarningMsg");
			if (multiRadiusTemplateWarningMsgText != null)
				multiRadiusTemplateWarningMsg = multiRadiusTemplateWarningMsgText;
			
			String attachedToHotSpotErrorMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.attachedToHotSpotErrorMsg");
			if (attachedToHotSpotErrorMsgText != null)
				attachedToHotSpotErrorMsg = attachedToHotSpotErrorMsgText;
			
			String hostSensorEnforcementWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.hostSensorEnforcementWarningMsg");
			if (hostSensorEnforcementWarningMsgText != null)
				hostSensorEnforcementWarningMsg = hostSensorEnforcementWarningMsgText;
			
			String icmpv6ProtocolWarningMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.icmpv6ProtocolWarningMsg");
			if (icmpv6ProtocolWarningMsgText != null)
				icmpv6ProtocolWarningMsg = icmpv6ProtocolWarningMsgText;
			
			// This field is declared near the top with the other name-character texts, but it is
			// loaded here near the end. A failure in any earlier lookup leaves it unset.
			String validCharsForUnicodeNameText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForUnicodeName");
			if (validCharsForUnicodeNameText != null)
				validCharsForUnicodeName = validCharsForUnicodeNameText;
			
			String aliasUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasUnicodeNameTemplate");
			if (aliasUnicodeNameTemplateText != null)
				aliasUnicodeNameTemplate = aliasUnicodeNameTemplateText;
			
			String geoActionUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.geoActionUnicodeNameTemplate");
			if (geoActionUnicodeNameTemplateText != null)
				geoActionUnicodeNameTemplate = geoActionUnicodeNameTemplateText;
			
			String sdWanUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.sdWanUnicodeNameTemplate");
			if (sdWanUnicodeNameTemplateText != null)
				sdWanUnicodeNameTemplate = sdWanUnicodeNameTemplateText;
			
			String serviceUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.serviceUnicodeNameTemplate");
			if (serviceUnicodeNameTemplateText != null)
				serviceUnicodeNameTemplate = serviceUnicodeNameTemplateText;
			
			String interfaceUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceUnicodeNameTemplate");
			if (interfaceUnicodeNameTemplateText != null)
				interfaceUnicodeNameTemplate = interfaceUnicodeNameTemplateText;
			
			String snatUnicodeNameTemplateText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.snatUnicodeNameTemplate");
			if (snatUnicodeNameTemplateText != null)
				snatUnicodeNameTemplate = snatUnicodeNameTemplateText;
			
			
			String authPointUserGroupMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.authPointUserGroupMsg");
			if (authPointUserGroupMsgText != null)
				authPointUserGroupMsg = authPointUserGroupMsgText;
			
			String onlyHSEEnabledMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.onlyHSEEnabledMsg");
			if (onlyHSEEnabledMsgText != null)
				onlyHSEEnabledMsg = onlyHSEEnabledMsgText;
			
			String microsoft365AliasMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.microsoft365AliasMsg");
			if (microsoft365AliasMsgText != null)
				microsoft365AliasMsg = microsoft365AliasMsgText;
			
			String addressOverlapMsgText =
					LocalizeUtils.getResStr(res, "ConfigUtils.msg.addressOverlapMsg");
			// This is the last lookup. It runs only if every lookup before it completed without
			// throwing.
			if (addressOverlapMsgText != null)
				addressOverlapMsg = addressOverlapMsgText;

		} catch (Throwable e) {
			// The trace goes to standard error in addition to the log below.
			e.printStackTrace();
			// The throwable is passed along with its message, so the log keeps the stack trace
			// even when the message itself is null.
			logger.error(e.getMessage(), e);
		}
	}
}
