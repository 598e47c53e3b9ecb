package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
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
import java.util.Arrays;
import java.util.List;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Application frame that also serves as the parent of validation dialogs. Some validation errors
 * reopen one of its settings dialogs after the message.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier
        , HelpManager.HelpHelper {

    private static Logger logger = Logger.getLogger(VpmFrame.class);

    /**
     * Message patterns shown by the nested callback. Those passed to MessageFormat can hold
     * placeholders such as {0}; the rest are shown exactly as written.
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
    /**
     * Private patterns are still readable from the nested ValidateFeatureCb. Because that class is
     * static, it can reach only the static members of this frame.
     */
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
     * Callback that turns each ConfigValidationUtils result into a dialog. parent must be a
     * VpmFrame for every case that casts it; any other Component makes those cases throw
     * ClassCastException. Cases that pass parent uncast accept any Component.
     */
    private static class ValidateFeatureCb implements ConfigValidationUtils.ValidateFeatureCb {
        private Component parent;

        /**
         * Shows the dialog for one validation result and returns a boolean to the caller. Most
         * errors return true after the message, and most plain notices return false. Yes/no and
         * OK/Cancel prompts return true for any answer code other than 0. The enum prefix does not
         * fix the value: some ERROR_ cases return false or prompt, and some INFO_ and WARN_ cases
         * return true. Read each case before relying on its name.
         */
        @Override
        public boolean handleConfigUpdate(ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult result,
                Object data) {

                String msg;

                switch (result) {
                    // Returns true without showing any dialog.
                    case ERROR_SILENT:
                        return true;

                    case ERROR_TIMEZONE:
                        // data must be the SystemParamsObj being checked, and its time zone fills
                        // {0}. In patterns passed to MessageFormat a single quote starts quoted
                        // text, so an apostrophe there must be doubled. Messages shown directly
                        // are displayed as written.
                        msg = MessageFormat.format(incorrectTimezoneMsg, ((SystemParamsObj) data).getTimeZone());
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_P2_NONE:
                        // data must be an IPSecProposalObj, and its name fills {0}.
                        msg = MessageFormat.format(incorrectEncryptAlgoMsg, ((IPSecProposalObj) data).getName());
                        // The error is shown first, and then the dialog for the offending settings
                        // is opened so they can be corrected. Several error cases below follow the
                        // same order.
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogPhase2Proposals();
                        return true;

                    case ERROR_DAILY_REBOOT:
                        UtilDialog.error((VpmFrame)parent, onlyDailyRebootsAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogGlobalSettings();
                        return true;

                    case ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED:
                        UtilDialog.error((VpmFrame)parent, notSupportMoreThanFourExternalInterfacesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogNetConfig();
                        return true;

                    case ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION:
                        UtilDialog.error((VpmFrame)parent, notSupportWirelessWebServerAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogHotspotSettings();
                        return true;

                    case INFO_PPPOE_RESTART:
                        UtilDialog.info((VpmFrame)parent, notSupportPPPoERestartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_MULTI_LOGIN_REJECT:
                        UtilDialog.error((VpmFrame)parent, notSupportRejectAuthUserMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogAuthSettings();
                        return true;

                    case ERROR_CLUSTER_DROP_IN_NOSUPPORT:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterAndDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CLUSTERAA_DROP_IN_NOSUPPORT:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterAndDropInModeMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                 
                        
                    case INFO_RED:
                         // The removal is logged first, and then the notice is shown. The result
                         // is false, like the other notices.
                         logger.info("Removing Reputation Enabled Defense settings.");
                        UtilDialog.info((VpmFrame)parent, notSupportREDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_HOTSPOT:
                        logger.info("Removing Wireless Hotspot settings.");
                        UtilDialog.info((VpmFrame)parent, notSupportWirelessHotspotMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_SSLVPN_CONFIG_PORT:
                        UtilDialog.info((VpmFrame)parent, notSupportConfigPortForSSLVPNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_TRAFFIC_MGMT_LIMIT:
                        // args is declared once for the whole switch body, like msg, ans, strs,
                        // code, targets, sb and tips further down. Later cases that reuse one of
                        // these names assign it before reading it. Jumping straight to a later
                        // label skips the initializer in the case that declared it.
                        Object[] args = new Object[1];
                        args[0]=31;
                        // The three traffic-management cases share one pattern and differ only in
                        // the number placed in {0}: 31 here, 200 in the next case, and whatever
                        // data holds in the third. Each one then reopens the traffic management
                        // settings.
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogTrafficMgmtSettings();
                        return true;

                    case ERROR_TRAFFIC_MGMT_MAX_LIMIT:
                        Object[] args2 = new Object[1];
                        args2[0] = 200;
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args2);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame) parent).dialogTrafficMgmtSettings();
                        return true;

                    case ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT:
                        Object[] args3 = new Object[1];
                        // data fills {0} as it is. An Integer is formatted with locale grouping,
                        // so 1500 shows as "1,500" in an English locale, and a null shows as the
                        // text "null".
                        args3[0] = data;
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args3);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame) parent).dialogTrafficMgmtSettings();
                        return true;

                    case INFO_SMTP_LOGCMD:
                        UtilDialog.info((VpmFrame)parent, notSupportSMTPLogCmdEnableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    
                    case INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED:
                	// An INFO_ result that returns true, unlike most notices.
                	UtilDialog.info((VpmFrame)parent, notSupportSSOSubnetandHostrangeIp,ConfigConst.GENERIC_DIALOG_TITLE);
                	return true;

                    case INFO_BROADWEB_APP_CONTROL:
                        UtilDialog.info((VpmFrame)parent, notSupportAppControlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_DLP:
                        UtilDialog.info((VpmFrame)parent, noSupportForDLPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_BROADWEB_IPS:
                        UtilDialog.info((VpmFrame)parent, notSupportIPSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_802_1_X:
                        UtilDialog.info((VpmFrame)parent, notSupport802_1_X_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_SAVING_WIDS:
                        UtilDialog.error((VpmFrame) parent, notSupportWidsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogWirelessSettings();
                        return true;

                    case INFO_TERMINAL_SERVICE_UNSPPORTED:
                        UtilDialog.info((VpmFrame) parent, notSupportTerminalServiceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY:
                        UtilDialog.error((VpmFrame) parent, notSupportMultipleADMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogMultipleADSettings();
                        return true;

                    case INFO_DISABLING_LDAPS:
                        UtilDialog.info((VpmFrame) parent, notSupportLDAPS_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                        
                    case ERROR_INVALID_IP_FOR_LDAP:
                        UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogLDAPSettings();
                        return true;
                  
                    case ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY:
                        // Same message as the LDAP case, but this one opens the Active Directory
                        // settings instead.
                        UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogMultipleADSettings();
                        return true;

                    case ERROR_INCOMPATIBLE_CONFIG_VERSION:
                        msg = MessageFormat.format(configSaveIncompatibleVersion, data);
                        // data names the target device. It fills {0} of the message and is also
                        // written to the log.
                        logger.info("Blocking saving the 11.4 config the " + data + " device.");
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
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


                    // Though named as an error, this result asks a yes/no question, and the answer
                    // decides the return value. Several later ERROR_ results do the same.
                    case ERROR_SAVE_BOVPN_MODEM_FAILOVER:
                        // ans is declared here for the rest of the switch, and every later prompt
                        // assigns it before reading it. Any answer code other than 0 makes this
                        // result return true.
                        int ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeBovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_POLICY_TAGS:

                        msg = MessageFormat.format(removePolicyTagsMsg, data);
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;


                    case ERROR_SAVE_MODEM_DISABLE:
                    	ans = UtilDialog.confirm_yes_no((VpmFrame) parent, modemDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                      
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
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportGatewayWirelessControllerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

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
                        // Shown as an error and returns true, although the result is named INFO_.
                        // The secondary PPPoE and multicast bridge cases below behave the same
                        // way.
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
                        ans = UtilDialog.confirm_yes_no(parent, notSupportGWCAllowedMacAddresses, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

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
                        UtilDialog.error((VpmFrame) parent, notSupportSecPPPoEMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE:
                        UtilDialog.error((VpmFrame) parent, notSupportMulticastBridgeVlanInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportZeroDADTransmitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportBridgeToSameInfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX:
                        msg = MessageFormat.format(noSupportSNATWithOptional, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, noSupportForDHCPAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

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
                        msg = MessageFormat.format(notSupportDhGroupMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportVIFIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX:
                        // data must be the WirelessRadioSettingsObj whose mode caused the error.
                        // The display name for that mode fills {0}.
                        WirelessRadioSettingsObj obj = (WirelessRadioSettingsObj)data;
                        String modeName = Wireless2ConfigPane.getNameByMode(propMgr, obj.getMode());
                        msg = MessageFormat.format(notSupportWirelessNGModeMsg, modeName);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportBOVPNVIFRouteForIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportCustomRuleInDLPSensor, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportSHAInSSLVpn, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_AP102_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP102, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG:
                        UtilDialog.error((VpmFrame) parent, notSupportLogFormatLeef, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableTagFromGatewayAndTunnel, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_TAGS_FROM_WAP:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeTagsFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_ENABLE_SSH_FROM_WAP:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableSSHFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeLockTimeFromHotspot, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, replaceInterfacePropertyCustomToOptional, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportWirelessStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE:
                        UtilDialog.error((VpmFrame) parent, notSupportBovpnOnWirelessClientWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, disabledAllWirelessInterfacesWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET:
                        // data must be a String[] with at least two entries, used as {0} and {1}.
                        // A shorter array throws ArrayIndexOutOfBoundsException.
                        String[] strs = (String[]) data;
                        msg = MessageFormat.format(noSupportForDefaultGWInDiffSubnet, strs[0], strs[1]);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF:
                        UtilDialog.error((VpmFrame) parent, notSupportBridgeVlanAsClusterMgmtIntf, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportSSLVPNStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES:
                        // Uses an OK/Cancel prompt instead of yes/no. The same rule applies: any
                        // answer code other than 0 gives true.
                        ans = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetThresholdWithDefault, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case INFO_REMOVE_APN_IN_MODEM:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportApnInModemMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME:
                        ans = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetWirelessWithDefaultName, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS:
                        // {0} comes from the static oldDHCPOptions, not from data.
                        args = new Object[1];
                        args[0] = oldDHCPOptions;
                        msg = MessageFormat.format(noSupportForCertainDHCPOptionsMsg, args);
                        ans = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case WARN_NO_SUPPORT_FOR_LOGON_BANNER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportForLogonBannerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF:
                        // Only the first entry of the String[] in data is shown, as {0}. Any
                        // further entries are ignored.
                        strs = (String[]) data;
                        msg = MessageFormat.format(wirelessDefaultNameUsedMsg, strs[0]);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS:
                        msg = MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE:
                        // data must be a String here, because the cast throws for any other type.
                        msg = MessageFormat.format(noSupportBovpnVIFGWInterface, (String)data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FOR_INSPECT_ACTION:
                        msg = MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_SSLV3_FOR_ACTION:
                        UtilDialog.error((VpmFrame)parent, noSupportSSLv3Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_QUOTAS:
                        UtilDialog.error((VpmFrame)parent, noSupportQuotasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DXCP_CLIENT:
                        UtilDialog.error((VpmFrame)parent, noSupportDxcpClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_SSID_SCHEDULE:
                        UtilDialog.error((VpmFrame)parent, noSupportSSIDActivationSchedule, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_NTP_SERVER:
                        UtilDialog.error((VpmFrame)parent, noSupportNTPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX:
                        UtilDialog.error((VpmFrame)parent, noSupportIPv6Non64PrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY:
                        UtilDialog.error((VpmFrame)parent, noSupportDenyMailAction, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_DHCP_RELAY_IP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDHCPRelayIP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK:
                        UtilDialog.error((VpmFrame)parent, noSupportDelegatedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_DHCP_ADDRESS_POOL:
                        msg = MessageFormat.format(noIPv6DHCPAddressPoolMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSecondaryWgLogServerSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_FOR_FQDN:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportForFQDNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportMultipleReadWriteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS:
                        UtilDialog.error((VpmFrame)parent, noSupportDimensionManagedVPNPropertiesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case WARN_NO_SUPPORT_APT_LOCAL_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportAPTDifferentServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_SSO_RADIUS:
                        ans = UtilDialog.confirm_yes_no(parent, notSupportSsoWithRadiusMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_EXPLICIT_WEB_PROXY:
                        UtilDialog.error((VpmFrame)parent, noSupportExplicitPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_DOWNLOAD_PROXY_AUTH_CERTIFICATE:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportWGCertPortalPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_WIRLESS_80MHZ:
                        UtilDialog.error((VpmFrame)parent, noSupportWireless80MHzMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT:
                        UtilDialog.error((VpmFrame)parent, noSupportHotspotSettingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_LOOPBACK:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportLoopbackSettings, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_IKE_V2:
                        UtilDialog.error(parent, noSupportIkev2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_MOBILE_SECURITY:
                        UtilDialog.error((VpmFrame)parent, noSupportMobileSecurityMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_CONFLICTED_BOVPN_TUNNEL:
                        // data is the complete message text built by the caller. It is shown as it
                        // is, with no pattern from this class applied.
                        UtilDialog.error(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP300_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP300, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_WIRELESS_MODE_GN_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportWirelessModeGN, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NOT_SUPPORT_GWC_IN_NON_MIXED_ROUTING_MODE:
                        UtilDialog.error((VpmFrame) parent, notSupportGwcInDropinBridgeMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_NETMASK_PEER_SUPPORT_BOVPNVIF:
                        UtilDialog.error((VpmFrame) parent, notSupportNetmaskPeerBOVPNVif, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_INTERFACE_IP_CONFLICTED_WITH_BOVPN_VIF_GATEWAY:
                        // data must be an Object[]. The cast makes MessageFormat take its elements
                        // as {0}, {1}, and so on. Passed as a plain Object, the whole array would
                        // be wrapped as the single {0} argument.
                        args = (Object[]) data;
                        msg = MessageFormat.format(intfIpConflictedWithBOVPNVifRemoteGatewayMsg, args);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_INTERFACE_BANDWIDTH_MORE_THAN_10G:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportInterfaceBandwidthMoreThan10GMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_MOJO_DEVICES:
                        String models = ConfigUtils.getGwcMojoModelNames();
                        args = new Object[1];
                        args[0] = models;
                        // A non-null data replaces the model names from ConfigUtils as {0}. The
                        // model names are fetched first in either case.
                        if (data != null){
                            args = new Object[1];
                            args[0] = data;
                        }

                        msg = MessageFormat.format(notSupportMojoMsg, args);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_WEBBLOCKER_PROXY_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, notSupportWebBlockerProxyServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_IPV6_SUPPORT_IN_PROXY_POLICIES:
                        UtilDialog.error(parent, noSupportIPv6InProxyPoliciesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_QUARANTINE_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InQuarantineServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_APT_LOCAL_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InAptLocalServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InHttpProxyWebCacheServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_SERVER:
                        UtilDialog.error(parent, noSupportIPv6InHttpProxyServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_SPAMBLOCKER_SERVER:
                        UtilDialog.error(parent, noSupportIPv6InSpamBlockerServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DHCP_CLUSTER_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterWithDHCP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL:
                        UtilDialog.error((VpmFrame)parent, notSupportHotspotExtFqdnURLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_FOR_FQDN_LOGSERVER:
                        UtilDialog.error((VpmFrame)parent, noSupportForFqdnLogServer, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GEO_BLOCKING:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportGEOMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_VIF_PROTO:
                        msg = MessageFormat.format(noSupportVifProtoMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_TCR:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportTCRMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_ONLY_ENABLE_HSE:
                        UtilDialog.error((VpmFrame)parent, noSupportOnlyEnableHSE, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_CONNECTWISE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportConnectWiseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_CONNECTWISE_119Mode:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportConnectWise119ModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DAAS_CLIENT:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDaasClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_PER_ENDPOINT_PSK:
                        UtilDialog.error((VpmFrame)parent, noSupportPerEndpointPsk, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DHCP_CLIENT_TRANSPARENT_MODE:
                        UtilDialog.error((VpmFrame)parent, noSupportDHCPClientTransparentModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES:
                        UtilDialog.error((VpmFrame)parent, noSupportGwcDynamicPassphrases, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BRUTE_FORCE_PROTECTION:
                        UtilDialog.error((VpmFrame)parent, noSupportBruteForceProtectionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_DNS_FORWARD:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDnsForwardMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DYN_DETERMINE_IP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDynDetermineIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MULTICAST:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportMulticastMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_STP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportStpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;


                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_119DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo119Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER:
                        UtilDialog.error((VpmFrame)parent, noSupportGwcShieldsUpWithCluster, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_GLOBAL_CACHE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerGlobalCache, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_POLICY:
                        msg = MessageFormat.format(noSupportHttpContentActionInPolicyMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_PROXY_ACTION:
                        msg = MessageFormat.format(noSupportHttpContentActionInProxyMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DIFFERENT_HTTP_PROXIES_IN_HTTPS:
                        msg = MessageFormat.format(noSupportDiffHttpInHttpsMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IMAP_PROXY:
                        UtilDialog.error((VpmFrame) parent, noSupportImapProxyPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_ROUTING_ACTS_PORTS_IN_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportRoutingActsPortsInHttpsProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_WB_RED_IN_SERVER_HTTP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWbRedInServerHttpProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_WB_OCSP_IN_SERVER_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWbOcspInServerHttpsProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_HASH_MD5:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnHashMd5Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_CIPHER_BF:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnCipherBfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_CIPHER_DES:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnCipherDesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_120DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo120Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_PPTP:
                        UtilDialog.error((VpmFrame)parent, noSupportPptpFor120Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_NO_SUPPORT_FQDN_UNDERSCORE_UNKNOWN:
                        msg = MessageFormat.format(noSupportFqdnUnderscoreUnknown, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FQDN_UNDERSCORE_KNOWN:
                        // data must be an Object[], so its elements fill {0}, {1}, and so on.
                        args = (Object[]) data;
                        msg = MessageFormat.format(noSupportFqdnUnderscoreKnown, args);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_AUTOTASK:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportAutotaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_MOBILE_IKEV2:
                        UtilDialog.error(parent, erorSaveMuvpnIkev2ToPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_MODEM_AS_AN_INTERFACE:
                        // data is the full prompt text, and the answer decides the return value as
                        // in the other prompts.
                        ans = UtilDialog.confirm_yes_no(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_DOMAIN_RESTRICTION:
                        msg = MessageFormat.format(noSupportDomainRestriction, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_WILDCARD:
                        msg = MessageFormat.format(noSupportWildcard, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_ACCESS_PORTAL:
                        UtilDialog.error((VpmFrame) parent, noSupportAccessPortal, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_TLS_PROFILE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportTLSProfileMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_BOVPN_TLS_CLIENT:
                        UtilDialog.error(parent, noSupportBovpnTlsClient, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BOVPN_TLS_SERVER:
                        UtilDialog.error(parent, noSupportBovpnTlsServer, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_USE_MODEM_FAILOVER:
                        msg = MessageFormat.format(noSupportUseModemFailover, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_SAML:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSaml, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_31_32_NETMASK:
                        msg = MessageFormat.format(noSupport31Or32Netmask, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_MAC_OVERRIDE:
                        ans = UtilDialog.confirm_yes_no(parent, macOverride, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE:
                        UtilDialog.error(parent, noSupportWirelessWepAuthType, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_ALTERNATE_DDNS_PROVIDER_USED:
                        UtilDialog.error(parent, noSupportAlternateDdnsProvider, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_DNSWATCH:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDNSWatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_DHCP_OPTION_3_USED:
                        // data is the full prompt text supplied by the caller.
                        ans = UtilDialog.confirm_yes_no(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_WEBBLOCKER_ON_PREMISES_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerOnPremisesServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SERVER_CERT_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportServerCertsInHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_GCM_PROPOSAL_IS_USED:
                        UtilDialog.error((VpmFrame) parent, gcmProposalIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_REDUNDANT_SSO:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportRedundantSSO, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DUAL_SCANS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDualScansMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_POLICY_GEO_LOCATION:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportPolicyGeoLocationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_POLICY_USER_DEFINED_GEO_ACTION:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportPolicyUserDefinedGeoLocationActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SECONDARY_IP_IS_USED_ON_VPN:
                        UtilDialog.error((VpmFrame) parent, secondaryIpIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_GCM_TRANSFORM_IS_USED:
                        UtilDialog.error((VpmFrame) parent, gcmTransformIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CONTROL_HOST_TRAFFIC:
                        UtilDialog.error(parent, noSupportControlHostoutTraffic, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_DNAT_USING_LOOPBACK:
                        UtilDialog.error(parent, noSupportDnatUsingLoopback, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NAT_TO_FQDN_IS_USED:
                        UtilDialog.error(parent, noSupportSnatUsingFqdn, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_TLS11_TLS12_IS_USED:
                        UtilDialog.error(parent, noSupportTLS11_TLS12, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_DF_OR_PMTU_IS_ENABLED_PER_GATEWAY:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeGatewayDfPmtuMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_IMAPS_POLICY:
                    	// Only a Boolean false in data switches to the manual-order message. A
                    	// null, a true, or a value of any other type keeps the default message.
                    	// code is declared here for the rest of the switch, and later cases assign
                    	// it before use.
                    	String code = noSupportIMAPSPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportIMAPSPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    	
                    // Same Boolean rule as the IMAPS case, using the POP3S messages.
                    case WARN_NO_SUPPORT_POP3S_POLICY:
                    	code = noSupportPOP3SPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportPOP3SPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
 
                        
                    // Same Boolean rule as the IMAPS case, using the SMTPS messages.
                    case WARN_NO_SUPPORT_SMTPS_POLICY:
                    	code = noSupportSMTPSPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportSMTPSPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_SNAT_USING_LOOPBACK:
                        UtilDialog.error((VpmFrame) parent, noSupportSnatUsingLoopbackMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD:
                        UtilDialog.error((VpmFrame) parent, noSupportSmtpWithDenyInGavOrVodMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_MOBILE_SSLVPN_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportSslVpnDnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_L2TP_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportL2tpDnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_IKEV2_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMobileIkev2DnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_IPSEC_DNS_SETTINGS:
                    	// data must be a non-null String[]. Exactly one entry uses the
                    	// single-entry pattern, with that entry as {0}. Any other count, zero
                    	// included, uses the list pattern. An empty array joins to an empty
                    	// string.
                    	String[] entries = (String[])data;
                    	if (entries.length == 1) {
                    		code = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsMsg, entries[0]);
                    	}else {
                    		// Worked example: with 8 entries, index 5 becomes "..." and the copy
                    		// keeps indexes 0 to 5, so the dialog lists five entries followed by
                    		// "...", joined by <br>. An array of 6 also ends in "...", because the
                    		// check is "more than 5". With 5 or fewer entries, every entry is
                    		// listed.
                    		if (entries.length > 5) {
                    			// limit to 5 entries only
                    			entries[5] = "...";
                    			entries = Arrays.copyOfRange(entries, 0, 6);
                    		}
                    		code = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsListMsg, String.join("<br>", entries));
                    	}
                    	ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NETFLOW_ENABLED:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportNetflowMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_IPV6_SSO:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportIPV6SSO, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case WARN_NO_SUPPORT_TIGERPAW:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportTigerpawMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_LINK_MONITOR_TARGETS_BEING_USED:
                    	// construct the string with the targets inside
                    	List<String> targets = (List<String>)data;
                    	StringBuilder sb = new StringBuilder();
                    	sb.append("<UL>");
                    	for (String ip : targets) {
                    		sb.append("<LI>").append(ip).append("</LI>");
                    	}
                    	sb.append("</UL>");
                		
                		if (targets.size() == 1) {
                        	code = MessageFormat.format(noSupportLinkMonitorTarget, sb.toString());
                        } else {
                         	code = MessageFormat.format(noSupportLinkMonitorTargets, sb.toString());
                        }
                        UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NO_SUPPORT_SDWAN_ROUTING:
                    	UtilDialog.error(parent, noSupportSdWanPolicies, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_NO_SUPPORT_PBR_ROUTING:
                    	UtilDialog.error(parent, noSupportPbrPolicies, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_SDWAN_ACTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportSdWanActions, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_FILE_EXCEPTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportFileExceptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_WB_GLOBAL_EXCEPTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerGlobalExceptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case ERROR_FAILBACK_NEVER_USED:
                        UtilDialog.error(parent, noSupportFailbackNever, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case WARN_NO_SUPPORT_IMAP_STARTTLS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportImapStarttlsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MORE_SYSLOGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMoreSyslogs, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_RECONNECT_TO_DISPLAY_UPDATE:
                    	ans = UtilDialog.confirm_yes_no(parent, reconnectToDisplayUpdate, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_DISPLAY_UPDATE_TO_RECONNECT:
                    	ans = UtilDialog.confirm_yes_no(parent, displayUpdateToReconnect, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_IPV6_RADIUS_SERVER:
                    	UtilDialog.error((VpmFrame)parent, noSupportIPV6Radius, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                        
                    case ERROR_RADIUS_SHARE_SECRET_OVER_LONG:
                    	UtilDialog.error((VpmFrame)parent, noSupportRadiusSharedSecretOverLong, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SECURID_SHARE_SECRET_OVER_LONG:
                    	UtilDialog.error((VpmFrame)parent, noSupportSecuridSharedSecretOverLong, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_WEBBLOCKER_WITH_WARN_ACTION:
                    	UtilDialog.error((VpmFrame)parent, noSupportWarnActionInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IPV6_BOVPN:
                    	UtilDialog.error(parent, erorSaveBOVPNWithIpv6ToPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NO_SUPPORT_LINK_MONITORING:
                    	// construct the string with the targets inside
                    	targets = (List<String>)data;
                    	sb = new StringBuilder();
                    	sb.append("<UL>");
                    	for (String ip : targets) {
                    		sb.append("<LI>").append(ip).append("</LI>");
                    	}
                    	sb.append("</UL>");
                		
                		if (targets.size() == 1) {
                        	code = MessageFormat.format(noSupportLinkMonitorTarget, sb.toString());
                        } else {
                         	code = MessageFormat.format(noSupportLinkMonitorTargets, sb.toString());
                        }
                        UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_TLS12_IS_USED:
                    	UtilDialog.error(parent, noSupportTLS12Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_TOO_MANY_FQDN_ENTRIES:
                    	// The cast unboxes data, so it must be a non-null Integer; anything else
                    	// throws. As a Number, max is formatted with the locale's grouping, so
                    	// 1000 appears as "1,000" in an English locale.
                    	int max = (int)data;
                    	code = MessageFormat.format(tooManyFqdnMsg, max);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NETFLOW_USING_EGRESS:
                    	UtilDialog.error(parent, noSupportNetflowEgress, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NETFLOW_USING_DESTINED:
                    	UtilDialog.error(parent, noSupportNetflowDestined, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP327X_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP327X, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                        
                    case ERROR_WEBBLOCKER_USER_GROUP_OVERRIDE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportUserGroupOverrideInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                     
                        
                    case ERROR_WEBBLOCKER_PER_CATE_OVERRIDE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportPerCateOverrideInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_URL_MAPPINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportURLMappings, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case ERROR_IKE_USING_EC_CERT:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeEcCert, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP125_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP125, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                    case ERROR_SAVE_AP325_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP325, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_MULTI_RADIUS:
                    	// This WARN_ result shows an error and returns true instead of prompting.
                    	// The SecurID case that follows does the same.
                    	UtilDialog.error((VpmFrame)parent, notSupportMultiRadius, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;

                    case WARN_NO_SUPPORT_MULTI_SECURID:
                    	UtilDialog.error((VpmFrame)parent, notSupportMultiSecurId, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                    	
                    case ERROR_IKE_USING_VIF_MTU:
                    	UtilDialog.error((VpmFrame)parent, noSupportIkeVifMtu, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;

                    case WARN_NO_SUPPORT_AP_LICENSE_IS_EXPIRING_ALARM:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportApLicenseIsExpiringAlarm, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case WARN_NO_SUPPORT_AUTO_SYNC_AP_LICENSE:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportAutoSyncApLicense, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_SAVE_AP225W_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP225W, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                    case WARN_NO_SUPPORT_AUTH_GROUP_ENFORCEMENT_CHECK:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportAuthGroupEnforcementCheck, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MOBILE_VPN_ENFORCEMENT:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMobileVpnEnforcement, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
            
                    case ERROR_LONG_BOVPN_LOCAL_ID:
                        UtilDialog.error((VpmFrame)parent, notSupportLongBovpnLocalId, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                 
                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_114DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo114Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_126DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo126Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
            
                    case ERROR_IKE_USING_HEX_PSK:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeHexPsk, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
            
                    case ERROR_CLOUDFLARE_DDNS_PROVIDER_USED:
                        UtilDialog.error(parent, noSupportCloudflareDdnsProvider, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_ICMPV6_USED:
                        UtilDialog.error(parent, noSupportIcmpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                   
                    case ERROR_ICMPV4_EXTENDED_TYPES:
                        msg = MessageFormat.format(noSupportIcmp4InvalidType, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    
                    case ERROR_HAS_UNSUPPORT_STRING_VALUE:
                        // data must be a String[]. Its entries are joined with <BR> into {0}, so
                        // {"a", "b"} becomes "a<BR>b". A null entry appears as the text "null",
                        // and a null array throws.
                        String tips = String.join("<BR>", (String[]) data);
                        msg = MessageFormat.format(hasUnsupportStringValue, tips);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    
                    case ERROR_CA_CERTICATE_IS_USED:
                    	UtilDialog.error((VpmFrame)parent, caCertificateIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                    
                    case ERROR_NO_SUPPORT_SOURCE_PORT_FILTER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSourcePortFilter, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    	
                    case WARN_NO_SUPPORT_LOG_RATE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportLogRateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_AUTHPOINT:
                    	// Same joining as the unsupported-string-value case: the entries of the
                    	// String[] are separated by <BR> and fill {0}.
                    	tips = String.join("<BR>", (String[]) data);
                        msg = MessageFormat.format(noSupportAuthPoint, tips);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_VLAN_PCP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportVlanPcpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_INTRA_BRIDGE_INSPECTION:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportIntraBridgeInspection, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DNS_CACHE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportDnsCache, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    // This error and several that follow return false after their dialog, not
                    // true.
                    case ERROR_NO_SUPPORT_LTEMODEM:
                        UtilDialog.error((VpmFrame)parent, noSupportLteModem, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_BRIDGE_MODE_IPV6:
                      	ans = UtilDialog.confirm_yes_no(parent, noSupportBridgeModeIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_NO_SUPPORT_SDWAN_ROUND_ROBIN:
                    	UtilDialog.error(parent, noSupportSdwanRoundRobin, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_MULTI_MEMBERS:
                    	// data fills {0}. The untagged and mixed external VLAN cases below are
                    	// built the same way and also return false.
                    	code = MessageFormat.format(noSupportExternalVlanMultiMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_UNTAGGED_MEMBERS:
                    	code = MessageFormat.format(noSupportExternalVlanUntaggedMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_MIXED_MEMBERS:
                    	code = MessageFormat.format(noSupportExternalVlanMixedMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_IKEV2_SPECIFY_RESOURCES:
                    	UtilDialog.error(parent, noSupportIkev2SpecifyResources, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_CLIENT_CERT_IN_LDAPS:
                    	UtilDialog.error(parent, noSupportClientCertInLdaps, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_ROUTE_DISTANCE_OUT_OF_RANGE:
                    	// A notice that returns true.
                    	UtilDialog.info(parent, routeDistanceOutOfRange, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_MIKEV2_DOMAIN_NAME:
                    	// Returns the prompt result directly, so any answer code other than 0
                    	// gives true. The later cases written this way follow the same rule.
                    	return UtilDialog.confirm_yes_no(parent, noSupportMuvpnIkev2DomainName, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    case ERROR_NO_SUPPORT_MICROSOFT_365_ALIAS:
                    	UtilDialog.error(parent, noSupportMicrosoft365Alias, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_DH_GROUP_21:
                    	// {0} is the display label for DH group 21 from ConfigUtils, and {1} is
                    	// data.
                    	code = MessageFormat.format(noSupportDHGroup21, ConfigUtils.getDhGroupLabel(21), data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_RED_12_10_0_AND_12_5_12:
                    	return UtilDialog.confirm_yes_no(parent, noSupportRED1210And12515, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    case ERROR_NO_SUPPORT_HSE_WINOS_VER:
                    	UtilDialog.error(parent, noSupportHseLegacyWinVer, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_HSE_MACOS_VER:
                    	UtilDialog.error(parent, noSupportHseLegacyMacVer, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_BRUTE_FORCE_LOGIN_PROTECTION:
                    	return UtilDialog.confirm_yes_no(parent, noSupportBruteForceLoginProtectionMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    default:
                        // Any result without its own case lands here. It is logged, no dialog is
                        // shown, and false is returned.
                        logger.info("Unhandled validateFeatureCompatibility() parameter: " + result);
                        return false;
                }

        }
    }
}
