package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.ui.config.Wireless2ConfigPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Component;
import java.text.MessageFormat;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class VpmFrame
		extends JFrame 
		implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {
	private static Logger logger = Logger.getLogger(VpmFrame.class);

    /**
     * The messages run through MessageFormat.format below are patterns, not plain text, so a
     * single quote starts quoted text. For example "can't use {0}" formats as "cant use {0}": the
     * apostrophe is dropped and {0} is not filled. Write an apostrophe as '' in those messages.
     */
    public static String incorrectTimezoneMsg;
    public static String incorrectEncryptAlgoMsg;

    public static String onlyDailyRebootsAllowedMsg;
    public static String notSupportPPPoERestartMsg;
    public static String notSupportRejectAuthUserMsg;
    public static String notSupportConfigPortForSSLVPNMsg;
    public static String notSupportREDMsg;
    public static String notSupportWirelessHotspotMsg;
    public static String notSupportWirelessWebServerAuthMsg;
    public static String notSupportMoreThanFourExternalInterfacesMsg;
    public static String notSupportSMTPLogCmdEnableMsg;
    public static String notSupportAppControlMsg;
    public static String noSupportForDLPMsg;
    public static String notSupportIPSMsg;
    public static String notSupport802_1_X_Msg;
    public static String notSupportLDAPS_Msg;
    public static String notSupportIPMsg;
    public static String notSupportClusterAndDropInModeMsg;
    public static String notSupportClusterAndDropInModeMsg1;
    public static String notSupportSSOSubnetandHostrangeIp;
    public static String notSupportTrafficMgmtMsg;
    public static String notSupportWidsMsg;
    public static String notSupportMultipleADMsg;
    public static String notSupportTerminalServiceMsg;
    public static String configSaveIncompatibleVersion;
    public static String notSupportTcpTimeOutMsg;
    public static String notSupportIPv6Msg;
    public static String notSupportDynamicRoutingWithFireClusterMsg;
    public static String noChelanClusterMsg;
    public static String errorSslvpnWithMultipleAuthServersMsg;
    public static String removePolicyTagsMsg;
    public static String notSupportFireClusterInOlderNewportNewcastleMsg;
    public static String notSupportIPv6Phase2Msg;
    public static String removeBovpnModemFailoverMsg;
    public static String modemDisableMsg;
    public static String notSupportGlobalConcurrentUserSessionsMsg;
    public static String notSupportPerUserOrGroupLoginLimitsMsg;
    public static String notSupportLinkAggregationMsg;
    public static String notSupportDHCPOptionsMsg;
    public static String notSupportWebSenseMsg;
    public static String notSupportL2tpMsg;
    public static String notSupportGatewayWirelessControllerMsg;
    public static String onlyHotspotOnWirelessGuestAllowedMsg;
    private static String notSupport3g4gMsg;
    private static String notSupportGWCAllowedMacAddresses;
    private static String notSupportGOSTMsg;
    private static String noGOSTFeatureKey;
    private static String notSupportSHA2Msg;
    private static String notSupportSHA2PlatformMsg;
    private static String notSupportFireClusterWithOnlyManIPv6Msg;
    private static String notSupportBovpnVirtualInterfaceMsg;
    private static String notSupportDHCPv6Msg;
    private static String notSupportMTOverSSLMsg;
    private static String notSupportZeroDADTransmitsMsg;
    private static String notSupportSecPPPoEMsg;
    private static String notSupportMulticastBridgeVlanInterfaceMsg;
    private static String notSupportBridgeToSameInfMsg;
    private static String noSupportSNATWithOptional;
    public static String noSupportForDHCPAuthMsg;
    private static String notSupportWirelessNGModeMsg;
    private static String notSupportTrafficMgmtStyleMsg;
    private static String notSupportTrafficMgmtStyleMsg2;
    private static String notSupportClusterWithPPPoE;
    private static String notSupportDhGroupMsg;
    private static String notSupportVIFIPv6;
    private static String notSupportBOVPNVIFRouteForIPv6;
    private static String notSupportCustomRuleInDLPSensor;
    private static String notSupportSHAInSSLVpn;
    private static String notSupportAP102;
    private static String notSupportLogFormatLeef;
    private static String removeEnableTagFromGatewayAndTunnel;
    private static String removeTagsFromWAP;
    private static String removeEnableSSHFromWAP;

    private static String removeLockTimeFromHotspot;

    private static String replaceInterfacePropertyCustomToOptional;
    private static String notSupportBovpnOnWirelessClientWhenDropInMode;
    private static String disabledAllWirelessInterfacesWhenDropInMode;

    private static String noSupportForDefaultGWInDiffSubnet;
    private static String notSupportBridgeVlanAsClusterMgmtIntf;
    private static String notSupportSSLVPNStyleMsg;
    private static String noSupportForCertainDHCPOptionsMsg;
    private static String oldDHCPOptions;

    private static String confirmSetThresholdWithDefault;

    private static String notSupportApnInModemMsg;
    private static String confirmSetWirelessWithDefaultName;
    private static String wirelessDefaultNameUsedMsg;

    private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
    private static String noSupportBovpnVIFGWInterface;

    private static String notSupportWirelessStyleMsg;
    private static String noSupportForLogonBannerMsg;
    private static String noSupportInspectActionInHTTPSProxyActionsMsg;

	/**
	 * Callback for the config validation: it turns each result into a dialog plus a
	 * stop-or-continue answer. Most cases cast parent to VpmFrame, both as the dialog owner and to
	 * open a settings dialog, so parent must hold the frame. A few confirm cases pass it uncast as
	 * a plain Component.
	 */
	private static class ValidateFeatureCb implements ConfigValidationUtils.ValidateFeatureCb {
        private Component parent;

        @Override
        public boolean handleConfigUpdate(ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult result, Object object) {
            String txt = null;
            int confirmed = 0;

            switch (result) {
                case ERROR_SILENT:
                    // Stops the save with no dialog and no log entry.
                    return true;

                case ERROR_DAILY_REBOOT:
                    // The error is shown before the settings dialog opens, and the save still
                    // stops. After fixing the setting there, the user must save again. The other
                    // cases that open a dialog after the error work the same way.
                    UtilDialog.error((VpmFrame) parent, onlyDailyRebootsAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogGlobalSettings();
                    return true;


                case ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED:
                    UtilDialog.error((VpmFrame) parent, notSupportMoreThanFourExternalInterfacesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogNetConfig();
                    return true;

                case ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION:
                    UtilDialog.error((VpmFrame) parent, notSupportWirelessWebServerAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogHotspotSettings();
                    return true;

                case ERROR_TIMEZONE:
                    // object is the SystemParamsObj being checked, and its time zone fills {0}.
                    txt = MessageFormat.format(incorrectTimezoneMsg, ((SystemParamsObj) object).getTimeZone());
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_PPPOE_RESTART:
                    UtilDialog.info((VpmFrame) parent, notSupportPPPoERestartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_MULTI_LOGIN_REJECT:
                    UtilDialog.error((VpmFrame) parent, notSupportRejectAuthUserMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogAuthSettings();
                    return true;

                case ERROR_CLUSTER_DROP_IN_NOSUPPORT:
                    UtilDialog.error((VpmFrame) parent, notSupportClusterAndDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true; // Return true to stop saving

                case ERROR_CLUSTERAA_DROP_IN_NOSUPPORT:
                    UtilDialog.error((VpmFrame) parent, notSupportClusterAndDropInModeMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true; // Return true to stop saving

                case ERROR_P2_NONE:
                    // object is the IPSecProposalObj that failed the check. Its name fills {0}
                    // before the Phase 2 proposals dialog opens.
                    txt = MessageFormat.format(incorrectEncryptAlgoMsg, ((IPSecProposalObj) object).getName());
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogPhase2Proposals();
                    return true;

                case INFO_RED:
                    logger.info("Removing Reputation Enabled Defense settings.");
                    // Logged as well as shown, so the removal can be traced after the dialog is
                    // closed.
                    UtilDialog.info((VpmFrame) parent, notSupportREDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_HOTSPOT:
                    logger.info("Removing Wireless Hotspot settings.");
                    UtilDialog.info((VpmFrame) parent, notSupportWirelessHotspotMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_SSLVPN_CONFIG_PORT:
                    UtilDialog.info((VpmFrame) parent, notSupportConfigPortForSSLVPNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_TRAFFIC_MGMT_LIMIT:
                    // {0} gets the fixed limit 31 here and 200 in the next case, while
                    // ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT takes the limit from object. MessageFormat
                    // formats numbers with the locale's grouping, so an Integer 1200 shows as
                    // "1,200" in an English locale.
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{31});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case ERROR_TRAFFIC_MGMT_MAX_LIMIT:
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{200});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT:
                    // object is the only argument. A null object fills {0} as "null".
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{object});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case INFO_SMTP_LOGCMD:
                    UtilDialog.info((VpmFrame) parent, notSupportSMTPLogCmdEnableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED:
                    UtilDialog.info((VpmFrame) parent, notSupportSSOSubnetandHostrangeIp, ConfigConst.GENERIC_DIALOG_TITLE);
                    // Despite the INFO_ name and the info dialog, this case returns true and stops
                    // the save like an error.
                    return true;

                case INFO_BROADWEB_APP_CONTROL:
                    UtilDialog.info((VpmFrame) parent, notSupportAppControlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_DLP:
                    UtilDialog.info((VpmFrame) parent, noSupportForDLPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_BROADWEB_IPS:
                    UtilDialog.info((VpmFrame) parent, notSupportIPSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_802_1_X:
                    UtilDialog.info((VpmFrame) parent, notSupport802_1_X_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVING_WIDS:
                    UtilDialog.error((VpmFrame) parent, notSupportWidsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogWirelessSettings();
                    return true;

                case INFO_TERMINAL_SERVICE_UNSPPORTED:
                    UtilDialog.info((VpmFrame) parent, notSupportTerminalServiceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY:
                    UtilDialog.error((VpmFrame) parent, notSupportMultipleADMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogMultipleADSettings();
                    return true;

                case INFO_DISABLING_LDAPS:
                    UtilDialog.info((VpmFrame) parent, notSupportLDAPS_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_INVALID_IP_FOR_LDAP:
                    UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogLDAPSettings();
                    return true;

                case ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY:
                    UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogMultipleADSettings();
                    return true;

                case ERROR_INCOMPATIBLE_CONFIG_VERSION:
                    // object fills {0} and is also written to the log, so the log line shows the
                    // same value the user sees.
                    txt = MessageFormat.format(configSaveIncompatibleVersion, object);
                    logger.info("Blocking saving the 11.4 config the " + object + " device.");
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_TCP_TIMEOUT:
                    UtilDialog.info((VpmFrame) parent, notSupportTcpTimeOutMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVE_IPV6_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_IPV6_PHASE2_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportIPv6Phase2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_ENABLED_DYNAMIC_ROUTING_WITH_FIRECLUSTER:
                    UtilDialog.error((VpmFrame) parent, notSupportDynamicRoutingWithFireClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_CHELAN_CLUSTER:
                    UtilDialog.error((VpmFrame) parent, noChelanClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_SSLVPN_WITH_MUTLIPLE_AUTH_SERVERS:
                    UtilDialog.error((VpmFrame) parent, errorSslvpnWithMultipleAuthServersMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportFireClusterInOlderNewportNewcastleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_BOVPN_MODEM_FAILOVER:
                    // Yes-or-no question: only an answer of 0, the value of
                    // JOptionPane.YES_OPTION, lets the save go on. Any other answer, including
                    // closing the dialog, stops it. The other confirm_yes_no cases below follow
                    // the same rule.
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeBovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_REMOVE_POLICY_TAGS:
                    // object fills {0}, and the answer is then read by the same yes-or-no rule.
                    txt = MessageFormat.format(removePolicyTagsMsg, object);
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_MODEM_DISABLE:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, modemDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_NOT_SUPPORT_GLOBAL_CONCURRENT_USER_SESSTIONS:
                    UtilDialog.info((VpmFrame) parent, notSupportGlobalConcurrentUserSessionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_NOT_SUPPORT_PER_USER_OR_GROUP_LOGIN_LIMITS:
                    UtilDialog.info((VpmFrame) parent, notSupportPerUserOrGroupLoginLimitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_NOT_SUPPORT_DHCP_OPTIONS:
                    UtilDialog.info((VpmFrame) parent, notSupportDHCPOptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_NOT_SUPPORT_GATEWAY_WIRELESS_CONTROLLER:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportGatewayWirelessControllerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_ONLY_HOTSPOT_ON_WIRELESS_GUEST_ALLOWED:
                    UtilDialog.info((VpmFrame) parent, onlyHotspotOnWirelessGuestAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVE_LA_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportLinkAggregationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_L2TP:
                    UtilDialog.error((VpmFrame) parent, notSupportL2tpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_WEBSENSE_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportWebSenseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;


                case ERROR_SAVE_SHA2_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportSHA2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NOT_SUPPORT_SHA2_TO_PLATFORM:
                    // Despite the INFO_ name, this case shows an error and stops the save.
                    UtilDialog.error((VpmFrame) parent, notSupportSHA2PlatformMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_GOST_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportGOSTMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_GOST_WITHOUT_FEATURE_KEY:
                    UtilDialog.error((VpmFrame) parent, noGOSTFeatureKey, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_MODEM_ENABLE_3G4G_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupport3g4gMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NOT_SUPPORT_GWC_ALLOWED_MAC_ADDRESSES:
                    // parent is passed without the VpmFrame cast, so any Component works as the
                    // owner here.
                    confirmed = UtilDialog.confirm_yes_no(parent, notSupportGWCAllowedMacAddresses, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportFireClusterWithOnlyManIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_BOVPN_VIRTUAL_INTERFACE:
                    UtilDialog.error((VpmFrame) parent, notSupportBovpnVirtualInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_DHCPV6_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportDHCPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case INFO_NOT_SUPPORT_BOVPN_OVER_SSL:
                    UtilDialog.info((VpmFrame) parent, notSupportMTOverSSLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                case INFO_NOT_SUPPORT_SEC_PPPOE:
                    // Despite the INFO_ name, this case shows an error and stops the save.
                    UtilDialog.error((VpmFrame) parent, notSupportSecPPPoEMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE:
                    // Despite the INFO_ name, this case shows an error and stops the save.
                    UtilDialog.error((VpmFrame) parent, notSupportMulticastBridgeVlanInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportZeroDADTransmitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportBridgeToSameInfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX:
                    // object fills {0}.
                    txt = MessageFormat.format(noSupportSNATWithOptional, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, noSupportForDHCPAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportTrafficMgmtStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX_2:
                    UtilDialog.error((VpmFrame) parent, notSupportTrafficMgmtStyleMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_PPPOE_CLUSTER_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportClusterWithPPPoE, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_DH_GROUP_TO_OLDER_FIREBOX:
                    // object fills {0}.
                    txt = MessageFormat.format(notSupportDhGroupMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportVIFIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX:
                    // object is the WirelessRadioSettingsObj. Its mode is turned into a display
                    // label, and the label, not the raw mode, fills {0}.
                    String modeLabel = Wireless2ConfigPane.getNameByMode(((WirelessRadioSettingsObj) object).getMode());
                    txt = MessageFormat.format(notSupportWirelessNGModeMsg, modeLabel);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportBOVPNVIFRouteForIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportCustomRuleInDLPSensor, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportSHAInSSLVpn, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_AP102_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportAP102, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG:
                    UtilDialog.error((VpmFrame) parent, notSupportLogFormatLeef, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableTagFromGatewayAndTunnel, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;
                case INFO_REMOVE_TAGS_FROM_WAP:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeTagsFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;
                case INFO_REMOVE_ENABLE_SSH_FROM_WAP:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableSSHFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;


                case INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeLockTimeFromHotspot, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;


                case ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportWirelessStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, replaceInterfacePropertyCustomToOptional, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE:
                    UtilDialog.error((VpmFrame) parent, notSupportBovpnOnWirelessClientWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, disabledAllWirelessInterfacesWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET:
                    // object must be a String[] with at least two entries, for {0} and {1}. A
                    // shorter array throws ArrayIndexOutOfBoundsException.
                    String[] infMap = (String[]) object;
                    txt = MessageFormat.format(noSupportForDefaultGWInDiffSubnet, infMap[0], infMap[1]);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF:
                    UtilDialog.error((VpmFrame) parent, notSupportBridgeVlanAsClusterMgmtIntf, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportSSLVPNStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES:
                    // OK/cancel rather than yes/no: only JOptionPane.OK_OPTION lets the save go
                    // on, and Cancel or closing the dialog stops it.
                    confirmed = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetThresholdWithDefault, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != JOptionPane.OK_OPTION)
                        return true;

                    return false;

                case INFO_REMOVE_APN_IN_MODEM:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportApnInModemMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME:
                    confirmed = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetWirelessWithDefaultName, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != JOptionPane.OK_OPTION)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS:
                    // {0} is filled from the static oldDHCPOptions text, not from object, which
                    // this case ignores.
                    txt = MessageFormat.format(noSupportForCertainDHCPOptionsMsg, new Object[]{oldDHCPOptions});
                    confirmed = UtilDialog.confirm_yes_no(parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case WARN_NO_SUPPORT_FOR_LOGON_BANNER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportForLogonBannerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;


                case ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF:
                    // Only the first entry of the String[] is used. An empty array throws
                    // ArrayIndexOutOfBoundsException.
                    String[] infList = (String[]) object;
                    txt = MessageFormat.format(wirelessDefaultNameUsedMsg, infList[0]);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;


                case ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS:
                    // object fills {0}.
                    txt = MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE:
                    // object is cast to String, so any other type throws ClassCastException. A
                    // null fills {0} as "null".
                    txt = MessageFormat.format(noSupportBovpnVIFGWInterface, (String) object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_FOR_INSPECT_ACTION:
                    txt = MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_SSLV3_FOR_ACTION:
                    UtilDialog.error((VpmFrame) parent, noSupportSSLv3Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_QUOTAS:
                    UtilDialog.error((VpmFrame) parent, noSupportQuotasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_DXCP_CLIENT:
                    UtilDialog.error((VpmFrame) parent, noSupportDxcpClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_SSID_SCHEDULE:
                    UtilDialog.error((VpmFrame) parent, noSupportSSIDActivationSchedule, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_NTP_SERVER:
                    UtilDialog.error((VpmFrame) parent, noSupportNTPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX:
                    UtilDialog.error((VpmFrame) parent, noSupportIPv6Non64PrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY:
                    UtilDialog.error((VpmFrame) parent, noSupportDenyMailAction, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case INFO_NOT_SUPPORT_DHCP_RELAY_IP:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportDHCPRelayIP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK:
                    UtilDialog.error((VpmFrame) parent, noSupportDelegatedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_IPV6_DHCP_ADDRESS_POOL:
                    // object fills {0}.
                    txt = MessageFormat.format(noIPv6DHCPAddressPoolMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportSecondaryWgLogServerSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_FOR_FQDN:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportForFQDNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportMultipleReadWriteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS:
                    UtilDialog.error((VpmFrame) parent, noSupportDimensionManagedVPNPropertiesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case WARN_NO_SUPPORT_APT_LOCAL_SERVER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportAPTLocalServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_WIRLESS_80MHZ:
                    UtilDialog.error((VpmFrame) parent, noSupportWireless80MHzMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                    
                // Unknown results are only logged and let the save go on. A new result needs its
                // own case here if it should block the save.
                default:
                    logger.info("Unhandled validateFeatureCompatibility() parameter: " + result);
                    return false;
            }
        }
    }
}
