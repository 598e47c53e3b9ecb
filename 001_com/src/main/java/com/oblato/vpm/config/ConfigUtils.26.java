package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Holds the localized texts for configuration checks as static strings shared by every caller.
 * None of the message fields has an initializer, so each one is null until initLocalization finds
 * its key. Any code that reads a message before that, or whose key never resolves, gets null
 * rather than a default text.
 */
public class ConfigUtils {
    /**
     * Not final and package visible, so classes in this package can swap the logger.
     * initLocalization reports load failures to whichever logger is set at the time it runs.
     */
    static Logger logger = Logger.getLogger(ConfigUtils.class);
    /**
     * Has no initializer. Whatever bundle this holds at the moment initLocalization runs is the
     * one every lookup reads from. Assigning a different bundle later changes nothing until
     * initLocalization runs again.
     */
    static ResourceBundle res;
    /**
     * The three high availability texts are loaded first. They are the fields most likely to be
     * set when a later lookup fails partway through.
     */
    private static String cantEnableHighAvailExtInterfaceNotConfig;
    private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
    private static String cantEnableHighAvailExtInterfaceConfigPPoE;
    private static String nameIsEmpty;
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
    private static String reservedName;
    private static String maxUsernameLength;
    private static String maxGroupnameLength;
    private static String maxProfilenameLength;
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
    private static String templateModelRestrictionWb;
    private static String tooManyInterfaces;
    private static String cannotEnableL2tpMsg;
    private static String cannotEnableL2tpAskMsg;
    private static String cannotEnableL2tpIpsecMsg;
    private static String cannotEnableL2tpAskIpsecMsg;
    private static String cannotEnableL2tpAskStr;
    private static String cannotEnableL2tpIpsecMainModeMsg;
    private static String authGroupStr;
    private static String ipsecActionStr;
    private static String interfaceStr;
    private static String aliasStr;
    private static String ikePolicyStr;
    private static String errorL2TPPhase2UseAHTypeStr;
    /**
     * Unlike the other messages, this one and usedByHotspotMsg_11_9 are public and not final.
     * Other classes can read them directly and can also replace them. A later run of
     * initLocalization overwrites such a replacement whenever the key resolves.
     */
    public static String usedByHotspotMsg;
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

    /**
     * Loads the localized message strings from the resource bundle into the static fields,
     * keeping a field's current value where no localized string is found, and logs any failure.
     */
    private static void initLocalization() {
        // A single try covers every lookup, so a throw from any getResStr call skips all lookups
        // after it. Fields assigned earlier keep their new text, and every later field keeps
        // whatever it held before, which is null if it was never set. Moving a block up or down
        // therefore changes which messages still load when one lookup fails. That order matters
        // more than declaration order, which the lookups do not follow.
        try {
            // A field is overwritten only on a non-null result. Calling this method again is
            // therefore harmless, and a text loaded by an earlier call stands whenever a later
            // bundle lacks that key.
            String resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceNotConfig");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceNotConfig = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigDHCPClient");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceConfigDHCPClient = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigPPoE");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceConfigPPoE = resStr;
            }
            // This key, msg.nameCannotBeEmpty, msg.reservedName and msg.failedAddressGrp sit under
            // the plain msg. prefix rather than ConfigUtils.msg. Renaming or moving bundle entries
            // by the class prefix would miss these four and leave their fields null.
            resStr = LocalizeUtils.getResStr(res, "msg.nameIsEmpty");
            if (resStr != null) {
                nameIsEmpty = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.nameCannotStartWithT_");
            if (resStr != null) {
                nameCannotStartWithT_ = resStr;
            }
            // The key ends in .2 while the field name has no suffix. The keys for
            // validCharsForNameNoSpace, validCharsForDescr, validCharsForComment and
            // ifUsedByMulticastTunnel also end in .1 or .2. A bundle entry without the exact
            // suffix will not match, and the field keeps its previous value.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForName.2");
            if (resStr != null) {
                validCharsForName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForNameNoSpace.1");
            if (resStr != null) {
                validCharsForNameNoSpace = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescr.2");
            if (resStr != null) {
                validCharsForDescr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForComment.1");
            if (resStr != null) {
                validCharsForComment = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.nameCannotBeEmpty");
            if (resStr != null) {
                nameCannotBeEmpty = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameCannotBeMsg");
            if (resStr != null) {
                usernameCannotBeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupnameEmptyMsg");
            if (resStr != null) {
                groupnameEmptyMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.profilenameEmptyMsg");
            if (resStr != null) {
                profilenameEmptyMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameSpaceMsg");
            if (resStr != null) {
                usernameSpaceMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxNameLength");
            if (resStr != null) {
                maxNameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxUsernameLength");
            if (resStr != null) {
                maxUsernameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxGroupnameLength");
            if (resStr != null) {
                maxGroupnameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxProfilenameLength");
            if (resStr != null) {
                maxProfilenameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.reservedName");
            if (resStr != null) {
                reservedName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validateIntName");
            if (resStr != null) {
                validateIntName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.vlanNameMsg");
            if (resStr != null) {
                vlanNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupNameMsg");
            if (resStr != null) {
                groupNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.bridgeNameMsg");
            if (resStr != null) {
                bridgeNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.laNameMsg");
            if (resStr != null) {
                laNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.BOVPNTunnelMsg");
            if (resStr != null) {
                BOVPNTunnelMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.MobileVPNMsg");
            if (resStr != null) {
                MobileVPNMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasNameMsg");
            if (resStr != null) {
                aliasNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.filenameCharsMsg");
            if (resStr != null) {
                filenameCharsMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.reservedDeviceNameMsg");
            if (resStr != null) {
                reservedDeviceNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.failedAddressGrp");
            if (resStr != null) {
                failedAddressGrp = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError1");
            if (resStr != null) {
                minBandwidthError1 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError2");
            if (resStr != null) {
                minBandwidthError2 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidLDAPandActDir");
            if (resStr != null) {
                invalidLDAPandActDir = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.LDAPAuthServerInvalid");
            if (resStr != null) {
                LDAPAuthServerInvalid = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ActDirAuthServerInvalid");
            if (resStr != null) {
                ActDirAuthServerInvalid = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceAlreadyInUse");
            if (resStr != null) {
                interfaceAlreadyInUse = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByBOVPN");
            if (resStr != null) {
                interfaceInUseByBOVPN = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByPBR");
            if (resStr != null) {
                interfaceInUseByPBR = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBy1to1NAT");
            if (resStr != null) {
                interfaceInUseBy1to1NAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByDNAT");
            if (resStr != null) {
                interfaceInUseByDNAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBySNAT");
            if (resStr != null) {
                interfaceInUseBySNAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantAddIPorNetworkAddrToBlockedSitesList");
            if (resStr != null) {
                cantAddIPorNetworkAddrToBlockedSitesList = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnAddIPorNetworkAddrToBlockedSitesList");
            if (resStr != null) {
                warnAddIPorNetworkAddrToBlockedSitesList = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.belongsToMsg");
            if (resStr != null) {
                belongsToMsg = resStr;
            }
            // includesMsg is read before sameAsMsg, and policyConditionViolates before
            // loadBalancingPolicyViolates, the reverse of their declaration order. This only
            // affects which of the pair is set when an earlier lookup throws.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.includesMsg");
            if (resStr != null) {
                includesMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.sameAsMsg");
            if (resStr != null) {
                sameAsMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.policyConditionViolates");
            if (resStr != null) {
                policyConditionViolates = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingPolicyViolates");
            if (resStr != null) {
                loadBalancingPolicyViolates = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.samePortUsedBySSLVPN");
            if (resStr != null) {
                samePortUsedBySSLVPN = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingpolicyUseSamePort");
            if (resStr != null) {
                loadBalancingpolicyUseSamePort = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidModel");
            if (resStr != null) {
                invalidModel = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticast");
            if (resStr != null) {
                ifUsedByMulticast = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnel.1");
            if (resStr != null) {
                ifUsedByMulticastTunnel = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastBOVPNVirtualIntf");
            if (resStr != null) {
                ifUsedByMulticastBOVPNVirtualIntf = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnelAndBOVPNVirtualIntf");
            if (resStr != null) {
                ifUsedByMulticastTunnelAndBOVPNVirtualIntf = resStr;
            }
            // These keys use the segments fcluster.mgmtip here and below, then snat and template,
            // none of which mirror their field names. Searching the bundle for the field name will
            // not find the entry. The key string shown here is the only link between the two.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.primary");
            if (resStr != null) {
                fclusterMgmtIpPrimary = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.secondary");
            if (resStr != null) {
                fclusterMgmtIpSecondary = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.snat.invalidExternal");
            if (resStr != null) {
                invalidSnatExternal = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.template.modelRestrictionWb");
            if (resStr != null) {
                templateModelRestrictionWb = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.tooManyInterfaces");
            if (resStr != null) {
                tooManyInterfaces = resStr;
            }
            // The L2TP lookups run in a different order from the field declarations: the main-mode
            // text and cannotEnableL2tpAskStr come before cannotEnableL2tpIpsecMsg and
            // cannotEnableL2tpAskIpsecMsg. Texts that callers combine can end up half loaded if a
            // lookup between them fails.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpMsg");
            if (resStr != null) {
                cannotEnableL2tpMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskMsg");
            if (resStr != null) {
                cannotEnableL2tpAskMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMainModeMsg");
            if (resStr != null) {
                cannotEnableL2tpIpsecMainModeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskStr");
            if (resStr != null) {
                cannotEnableL2tpAskStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMsg");
            if (resStr != null) {
                cannotEnableL2tpIpsecMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskIpsecMsg");
            if (resStr != null) {
                cannotEnableL2tpAskIpsecMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.authGroupStr");
            if (resStr != null) {
                authGroupStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipsecActionStr");
            if (resStr != null) {
                ipsecActionStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceStr");
            if (resStr != null) {
                interfaceStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasStr");
            if (resStr != null) {
                aliasStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ikePolicyStr");
            if (resStr != null) {
                ikePolicyStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorL2TPPhase2UseAHTypeStr");
            if (resStr != null) {
                errorL2TPPhase2UseAHTypeStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg");
            if (resStr != null) {
                usedByHotspotMsg = resStr;
            }
            // The suffix is part of the key. The field is kept separate from usedByHotspotMsg, and
            // each resolves on its own, so one can be set while the other stays null.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg_11_9");
            if (resStr != null) {
                usedByHotspotMsg_11_9 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForMuvpnMsg");
            if (resStr != null) {
                validCharsForMuvpnMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.unsupportedIPv6SettingInHAModeMsg");
            if (resStr != null) {
                unsupportedIPv6SettingInHAModeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescrField");
            if (resStr != null) {
                validCharsForDescrField = resStr;
            }
            // Key and field share the same spelling, and the bundle entry must match it character
            // for character. Otherwise the lookup returns no text and the field stays as it was.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotDisbleWirelessClientMsg");
            if (resStr != null) {
                cannotDisbleWirelessClientMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.conflictWithSSLVPNAddressRange");
            if (resStr != null) {
                conflictWithSSLVPNAddressRange = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.customOptionSameCodeDiffTypeMsg");
            if (resStr != null) {
                customOptionSameCodeDiffTypeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.listOfEmptyQuotaRulesMsg");
            if (resStr != null) {
                listOfEmptyQuotaRulesMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.hasDelegatedPrefixForTypeMsg");
            if (resStr != null) {
                hasDelegatedPrefixForTypeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressDuplicatedMsg");
            if (resStr != null) {
                netAddressDuplicatedMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressOverlapMsg");
            if (resStr != null) {
                netAddressOverlapMsg = resStr;
            }
            // The three template warning texts come last. Any failure earlier in the try leaves
            // all three at their previous value.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6TemplateWarningMsg");
            if (resStr != null) {
                ipv6TemplateWarningMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.websenseTemplateWarningMsg");
            if (resStr != null) {
                websenseTemplateWarningMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fqdnTemplateWarningMsg");
            if (resStr != null) {
                fqdnTemplateWarningMsg = resStr;
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end the loading without
            // reaching the caller. The method returns normally with some fields possibly still
            // null, and the failure shows only on standard error and in the log.
            e.printStackTrace();
            // The message passed first may be null for some throwables. The throwable passed
            // second still gives log4j the full stack trace to record.
            logger.error(e.getMessage(), e);
        }
    }
}
