package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Holds the localized text for this class's dialogs and load/save progress steps in static fields,
 * so every instance shares one set of strings. The fields are filled only by initLocalization, and
 * a field whose key yields null keeps its previous value, which is null if it was never set.
 */
public class VPMConfigManager extends DefaultConfigManager
	 {
    /**
     * log4j logger
     */
    static Logger logger = Logger.getLogger(VPMConfigManager.class);

    /**
     * Resource bundle location for localization messages
     */
    static ResourceBundle res;

    /**
     * variable to hold localization for use in dialog box title
     */	 
    private static String warnDialogTitle;
    /**
     * variable to hold localization for use in error dialog box 
     */
    private static String invalidConfigFileMsg;

    /**
     * variable to hold localization for "Loading Firebox Users"
     */
    private static String loadingFireboxUsersMsg;
    /**
     * variable to hold localization for "Saving Firebox Users"
     */
    private static String savingFireboxUsersMsg;
    /**
     * variable to hold localization for "Loading SSL Clients"
     */
    private static String loadingSSLClientsMsg;
    /**
     * variable to hold localization for "Saving SSL Clients"
     */
    private static String savingSSLClientsMsg;
    /**
     * variable to hold localization for "Loading System Parameters"
     */
    private static String loadingSystemParametersMsg;
    /**
     * variable to hold localization for "Saving System Parameters"
     */
    private static String savingSystemParametersMsg;
    /**
     * variable to hold localization for "Loading Address Groups"
     */
    private static String loadingAddressGroupsMsg;
    /**
     * variable to hold localization for "Saving Address Groups"
     */
    private static String savingAddressGroupsMsg;
    /**
     * variable to hold localization for "Loading Services"
     */
    private static String loadingServicesMsg;
    /**
     * variable to hold localization for "Saving Services"
     */
    private static String savingServicesMsg;
    /**
     * variable to hold localization for "Loading QualityOfService"
     */
    private static String loadingQualityOfServiceMsg;
    /**
     * variable to hold localization for "Loading TrafficManagement"
     */
    private static String loadingTrafficManagementMsg;
    /**
     * variable to hold localization for "Saving TrafficManagement"
     */
    private static String savingTrafficManagementMsg;

    /**
     * variable to hold localization for "Loading NAT"
     */
    private static String loadingNATMsg;
    /**
     * variable to hold localization for "Saving NAT"
     */
    private static String savingNATMsg;
    /**
     * variable to hold localization for "Loading IPSec Tunnels"
     */
    private static String loadingIPSecTunnelsMsg;
    /**
     * variable to hold localization for "Saving IPSec Tunnels"
     */
    private static String savingIPSecTunnelsMsg;
    /**
     * variable to hold localization for "Loading IPSec Proposals"
     */
    private static String loadingIPSecProposalMsg;
    /**
     * variable to hold localization for "Saving IPSec Proposals"
     */
    private static String savingIPSecProposalMsg;
    /**
     * variable to hold localization for "Loading IKE Gateways"
     */
    private static String loadingIKEGatewaysMsg;
    /**
     * variable to hold localization for "Saving IKE Gateways"
     */
    private static String savingIKEGatewaysMsg;
    /**
     * variable to hold localization for "Loading IKE Proposals"
     */
    private static String loadingIKEProposalMsg;
    /**
     * variable to hold localization for "Saving IKE Proposals"
     */
    private static String savingIKEProposalMsg;
    /**
     * variable to hold localization for "Loading MultiWAN IKE Proposals"
     */
    private static String loadingMultiWANIKEProposalMsg;
    /**
     * variable to hold localization for "Saving MultiWAN IKE Proposals"
     */
    private static String savingMultiWANIKEProposalMsg;
    /**
     * variable to hold localization for "Loading Schedules"
     */
    private static String loadingSchedulesMsg;
    /**
     * variable to hold localization for "Saving Schedules"
     */
    private static String savingSchedulesMsg;
    /**
     * variable to hold localization for "Loading Firewall Rules"
     */
    private static String loadingFirewallRulesMsg;
    /**
     * variable to hold localization for "Saving Firewall Rules"
     */
    private static String savingFirewallRulesMsg;

    /**
     * variable to hold localization for "Loading Mobile VPN with IPSec Groups"
     */
    private static String loadingMobileVPNwithIPSecGroupsMsg;
    /**
     * variable to hold localization for "Saving Mobile VPN with IPSec Groups"
     */
    private static String savingMobileVPNwithIPSecGroupsMsg;

    /**
     * variable to hold localization for "Loading Proxies"
     */
    private static String loadingProxiesMsg;
    /**
     * variable to hold localization for "Saving Proxies"
     */
    private static String savingProxiesMsg;
    /**
     * variable to hold localization for "Loading Auth Groups"
     */
    private static String loadingAuthenticationGroupsMsg;
    /**
     * variable to hold localization for "Saving Auth Groups"
     */
    private static String savingAuthenticationGroupsMsg;
    /**
     * variable to hold localization for "Loading Auth Servers"
     */
    private static String loadingAuthenticationServersMsg;
    /**
     * variable to hold localization for "Saving Auth Servers"
     */
    private static String savingAuthenticationServersMsg;
    /**
     * variable to hold localization for "Loading Interfaces"
     */
    private static String loadingInterfacesMsg;
    /**
     * variable to hold localization for "Saving Interfaces"
     */
    private static String savingInterfacesMsg;
    /**
     * variable to hold localization for "Loading Logging & Notifications settings"
     */
    private static String loadingLoggingNotificationsMsg;
    /**
     * variable to hold localization for "Saving Logging & Notifications settings"
     */
    private static String savingLoggingNotificationsMsg;
    /**
     * variable to hold localization for "Loading Global Policy settings"
     */
    private static String loadingGlobalPolicySettingsMsg;
    /**
     * variable to hold localization for "Saving Global Policy settings"
     */
    private static String savingGlobalPolicySettingsMsg;

    /**
     * variable to hold localization for "Loading App Blockers"
     */
    private static String loadingAppBlockersMsg;
    /**
     * variable to hold localization for "Saving App Blockers"
     */
    private static String savingAppBlockersMsg;
    /**
     * variable to hold localization for "Loading additional aliases"
     */
    private static String loadingAliasesMsg;
    /**
     * variable to hold localization for "Loading additional app actions"
     */
    private static String loadingAppActionMsg;
    /**
     * variable to hold localization for "Loading DLP sensors"
     */
    private static String loadingDLPSensorsMsg;
    /**
     * variable to hold localization for "Loading DLP custom rules"
     */
    private static String loadingDLPCustomRulesMsg;

    /**
     * variable to hold localization for "Saving additional aliases"
     */
    private static String savingAliasesMsg;
    /**
     * variable to hold localization for "Saving app actions"
     */
    private static String savingAppActionsMsg;
    /**
     * variable to hold localization for "Saving DLP sensors"
     */
    private static String savingDLPSensorsMsg;
    /**
     * variable to hold localization for "Saving DLP custom rules"
     */
    private static String savingDLPCustomRulesMsg;

    /**
     * variable to hold localization for "Loading DNAT rules"
     */
    private static String loadingDNATrulesMsg;
    /**
     * variable to hold localization for "Saving DNAT rules"
     */
    private static String savingDNATrulesMsg;
    /**
     * variable to hold localization for "Loading Feature Details"
     */
    private static String loadingFeatureDetailsMsg;
    /**
     * variable to hold localization for "Saving Feature Details"
     */
    private static String savingFeatureDetailsMsg;

    /**
     * variable to hold localization for "Loading 1to1NAT rules"
     */
    private static String loading1to1NATrulesMsg;
    /**
     * variable to hold localization for "Saving 1to1NAT rules"
     */
    private static String saving1to1NATrulesMsg;

    /**
     * variable to hold localization for "Loading Blocked Ports"
     */
    private static String loadingBlockedPortsMsg;
    /**
     * variable to hold localization for "Saving Blocked Ports"
     */
    private static String savingBlockedPortsMsg;
    /**
     * variable to hold localization for "Loading BOVPNTunnel"
     */
    private static String loadingBOVPNtunnelsMsg;
    /**
     * variable to hold localization for "Saving BOVPNTunnels"
     */
    private static String savingBOVPNtunnelsMsg;
    /**
     * variable to hold localization for "Loading IPSec Certificates"
     */
    private static String loadingIPSecCertificatesMsg;
    /**
     * variable to hold localization for "Saving IPSec Certificates"
     */
    private static String savingIPSecCertificatesMsg;

    /**
     * variable to hold localization for "Loading Policies"
     */
    private static String loadingPoliciesMsg;
    /**
     * variable to hold localization for "Load Policy Tags"
     */
    private static String loadingPolicyTagsMsg;	
    /**
     * variable to hold localization for "Save Policy Tags"
     */
    private static String savingPolicyTagsMsg;		
    /**
     * variable to hold localization for "Load Policy Filters"
     */
    private static String loadingPolicyFiltersMsg;	
    /**
     * variable to hold localization for "Save Policy Filters"
     */
    private static String savingPolicyFiltersMsg;

    /**
     * variable to hold localization for "Saving Gateway Wireless Controller"
     */
    private static String savingGatewayWirelessControllerMsg;
    /**
     * variable to hold localization for "Saving Hotspot configuration"
     */
    private static String savingHotspotMsg;
    /**
     * variable to hold localization for "Saving Quota rules"
     */
    private static String savingQuotaRulesMsg;
    /**
     * variable to hold localization for "Saving Quota actions"
     */
    private static String savingQuotaActionsMsg;



    /**
     * variable to hold localization for "Loading Revision History"
     */
    private static String loadingRevisionHistoryMsg;

    /**
     * variable to hold localization for "Loading Mobile VPN with SSL Groups"
     */
    private static String loadingMobileVPNwithSSLMsg;
    /**
     * variable to hold localization for "Saving Mobile VPN with SSL Groups"
     */
    private static String savingMobileVPNwithSSLMsg;

    /**
     * variable to hold localization for "Loading Mobile VPN with L2TP Groups"
     */
    private static String loadingL2TPMsg;
    /**
     * variable to hold localization for "Saving Mobile VPN with L2TP Groups"
     */
    private static String savingL2TPMsg;

    /**
     * variable to hold localization for "Loading vpnRoutes"
     */
    private static String loadingVpnRouteMsg;
    /**
     * variable to hold localization for "Saving vpnRoutes"
     */
    private static String savingVpnRouteMsg;

    /**
     * variable to hold localization for "Loading Inheritance Settings"
     */
    private static String loadingInheritanceSettingsMsg;
    /**
     * variable to hold localization for "Saving Inheritance Settings"
     */
    private static String savingInheritanceSettingsMsg;
    /**
     * variable to hold localization for "Loading Gateway Wireless Controller"
     */
    private static String loadingGatewayWirelessControllerMsg;
    /**
     * variable to hold localization for "Loading Hotspot configuration"
     */
    private static String loadingHotspotMsg;
    /**
     * variable to hold localization for "Loading Quota rules"
     */
    private static String loadingQuotaRulesMsg;
    /**
     * variable to hold localization for "Loading Quota actions"
     */
    private static String loadingQuotaActionsMsg;

    /**
     * variable to hold localization for "Creating Configuration Database"
     */
    private static String creatingConfigurationDatabaseMsg;
    /**
     * variable to hold localization for "Generating Policies"
     */
    private static String generatingPoliciesMsg;
    /**
     * variable to hold localization for "Creating the XML document"
     */
    private static String creatingTheXMLDocumentMsg;
    /**
     * variable to hold localization for "Backing up the configuration file"
     */
    private static String backingUpTheConfigFileMsg;
    /**
     * variable to hold localization for "Validating configuration file format"
     */
    private static String validatingConfigurationFileMsg;
    /**
     * variable to hold localization for "Compiling Firewall Rules"
     */
    private static String compilingFirewallRulesMsg;
    /**
     * variable to hold localization for "Saving file to disk"
     */
    private static String savingFileToDiskMsg;
    /**
     * variable to hold localization for "Building configuration database"
     */
    private static String buildingConfigDatabaseMsg;
    /**
     * variable to hold localization for "Writing configuration file to disk"
     */
    private static String writingConfigurationFileMsg;

    /**
     * variable to hold localization for "Building template database"
     */
    private static String buildingTemplateDatabaseMsg;
    /**
     * variable to hold localization for "Creating template database"
     */
    private static String creatingTemplateDatabaseMsg;
    /**
     * variable to hold localization for "Invalid Template file"
     */
    private static String invalidTemplateFileMsg;
    /**
     * variable to hold localization for "Saving template to disk"
     */
    private static String savingTemplateToDiskMsg;
    /**
     * variable to hold localization for "Unknown license"
     */
    private static String unknownLicenseMsg;

    /**
     * variable to hold localization for "Saving AuthPortal"
     */
    private static String savingAuthPortalMsg;

    /**
     * Initialize localization strings from the resource bundle.
     */
    private static void initLocalization() {
        // One try block covers every lookup, so a throw from any single lookup skips all the
        // lookups after it. Fields earlier in the sequence then hold localized text and later ones
        // keep their previous values. For example, if the tenth lookup throws, the first nine
        // fields are set and the rest are left as they were. Lookups therefore run in this order,
        // not in the order the fields are declared.
        try
        {
            // Every lookup reads res as it stands when this method runs. Calling the method again
            // re-reads each key and overwrites only the fields whose lookup returns a non-null
            // value.
            String value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.warnDialogTitle");
            // A null result leaves the field untouched instead of clearing it, so a missing key
            // never wipes out a string loaded earlier. Code that reads these fields has to allow
            // for null when no lookup has ever set them.
            if(value != null) warnDialogTitle = value;

            // This is the only key under the "msg" group, and it has no "Msg" suffix. Every other
            // key in this method is "VPMConfigManager.ui." followed by the field name.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.msg.invalidConfigFile");
            if(value != null) invalidConfigFileMsg = value;

            // From here on, each key is "VPMConfigManager.ui." plus the exact name of the field it
            // fills. A new message should follow the same pattern and repeat the null check.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFireboxUsersMsg");
            if(value != null) loadingFireboxUsersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFireboxUsersMsg");
            if(value != null) savingFireboxUsersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSSLClientsMsg");
            if(value != null) loadingSSLClientsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSSLClientsMsg");
            if(value != null) savingSSLClientsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSystemParametersMsg");
            if(value != null) loadingSystemParametersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSystemParametersMsg");
            if(value != null) savingSystemParametersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAddressGroupsMsg");
            if(value != null) loadingAddressGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAddressGroupsMsg");
            if(value != null) savingAddressGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingServicesMsg");
            if(value != null) loadingServicesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingServicesMsg");
            if(value != null) savingServicesMsg = value;

            // Only the loading text has a key here. Quality of service has no saving message in
            // this class.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQualityOfServiceMsg");
            if(value != null) loadingQualityOfServiceMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingTrafficManagementMsg");
            if(value != null) loadingTrafficManagementMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTrafficManagementMsg");
            if(value != null) savingTrafficManagementMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingNATMsg");
            if(value != null) loadingNATMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingNATMsg");
            if(value != null) savingNATMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecTunnelsMsg");
            if(value != null) loadingIPSecTunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecTunnelsMsg");
            if(value != null) savingIPSecTunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecProposalMsg");
            if(value != null) loadingIPSecProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecProposalMsg");
            if(value != null) savingIPSecProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEGatewaysMsg");
            if(value != null) loadingIKEGatewaysMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEGatewaysMsg");
            if(value != null) savingIKEGatewaysMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEProposalMsg");
            if(value != null) loadingIKEProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEProposalMsg");
            if(value != null) savingIKEProposalMsg = value;
            
            // The MultiWAN IKE proposal strings use their own keys and are separate from the plain
            // IKE proposal strings above.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMultiWANIKEProposalMsg");
            if(value != null) loadingMultiWANIKEProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMultiWANIKEProposalMsg");
            if(value != null) savingMultiWANIKEProposalMsg = value;

            
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSchedulesMsg");
            if(value != null) loadingSchedulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSchedulesMsg");
            if(value != null) savingSchedulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFirewallRulesMsg");
            if(value != null) loadingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFirewallRulesMsg");
            if(value != null) savingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithIPSecGroupsMsg");
            if(value != null) loadingMobileVPNwithIPSecGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithIPSecGroupsMsg");
            if(value != null) savingMobileVPNwithIPSecGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingProxiesMsg");
            if(value != null) loadingProxiesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingProxiesMsg");
            if(value != null) savingProxiesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationGroupsMsg");
            if(value != null) loadingAuthenticationGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationGroupsMsg");
            if(value != null) savingAuthenticationGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationServersMsg");
            if(value != null) loadingAuthenticationServersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationServersMsg");
            if(value != null) savingAuthenticationServersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInterfacesMsg");
            if(value != null) loadingInterfacesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInterfacesMsg");
            if(value != null) savingInterfacesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLoggingNotificationsMsg");
            if(value != null) loadingLoggingNotificationsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLoggingNotificationsMsg");
            if(value != null) savingLoggingNotificationsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGlobalPolicySettingsMsg");
            if(value != null) loadingGlobalPolicySettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGlobalPolicySettingsMsg");
            if(value != null) savingGlobalPolicySettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppBlockersMsg");
            if(value != null) loadingAppBlockersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppBlockersMsg");
            if(value != null) savingAppBlockersMsg = value;

            // The alias, app action and DLP loading strings are all looked up before any of their
            // saving strings. The saving strings follow as a second group.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAliasesMsg");
            if(value != null) loadingAliasesMsg = value;

            // The loading key uses the singular "AppAction" and the saving key uses the plural
            // "AppActions", each matching its own field name.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppActionMsg");
            if(value != null) loadingAppActionMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPSensorsMsg");
            if(value != null) loadingDLPSensorsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPCustomRulesMsg");
            if(value != null) loadingDLPCustomRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAliasesMsg");
            if(value != null) savingAliasesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppActionsMsg");
            if(value != null) savingAppActionsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPSensorsMsg");
            if(value != null) savingDLPSensorsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPCustomRulesMsg");
            if(value != null) savingDLPCustomRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDNATrulesMsg");
            if(value != null) loadingDNATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDNATrulesMsg");
            if(value != null) savingDNATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFeatureDetailsMsg");
            if(value != null) loadingFeatureDetailsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFeatureDetailsMsg");
            if(value != null) savingFeatureDetailsMsg = value;

            // The digits in "1to1" are part of the key and of the field name. Both must change
            // together.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loading1to1NATrulesMsg");
            if(value != null) loading1to1NATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.saving1to1NATrulesMsg");
            if(value != null) saving1to1NATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBlockedPortsMsg");
            if(value != null) loadingBlockedPortsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBlockedPortsMsg");
            if(value != null) savingBlockedPortsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBOVPNtunnelsMsg");
            if(value != null) loadingBOVPNtunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBOVPNtunnelsMsg");
            if(value != null) savingBOVPNtunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecCertificatesMsg");
            if(value != null) loadingIPSecCertificatesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecCertificatesMsg");
            if(value != null) savingIPSecCertificatesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            // Revision history has a loading string only, with no matching saving key.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingRevisionHistoryMsg");
            if(value != null) loadingRevisionHistoryMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithSSLMsg");
            if(value != null) loadingMobileVPNwithSSLMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithSSLMsg");
            if(value != null) savingMobileVPNwithSSLMsg = value;

            // The lookups from here onward fill single progress steps that have no load/save pair:
            // creating, generating, validating, compiling, building and writing.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingConfigurationDatabaseMsg");
            if(value != null) creatingConfigurationDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.generatingPoliciesMsg");
            if(value != null) generatingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTheXMLDocumentMsg");
            if(value != null) creatingTheXMLDocumentMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.backingUpTheConfigFileMsg");
            if(value != null) backingUpTheConfigFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.validatingConfigurationFileMsg");
            if(value != null) validatingConfigurationFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.compilingFirewallRulesMsg");
            if(value != null) compilingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingConfigDatabaseMsg");
            if(value != null) buildingConfigDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.writingConfigurationFileMsg");
            if(value != null) writingConfigurationFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFileToDiskMsg");
            if(value != null) savingFileToDiskMsg = value;

            // The template strings form their own group and are separate from the configuration
            // database strings above.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingTemplateDatabaseMsg");
            if(value != null) buildingTemplateDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTemplateDatabaseMsg");
            if(value != null) creatingTemplateDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.invalidTemplateFileMsg");
            if(value != null) invalidTemplateFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTemplateToDiskMsg");
            if(value != null) savingTemplateToDiskMsg = value;

            // This lookup fills a single message that is not part of any loading or saving pair.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.unknownLicenseMsg");
            if(value != null) unknownLicenseMsg = value;

            // Inheritance settings, wireless controller, hotspot and quota strings are split up:
            // the loading text is looked up here, and the saving text further down in this method.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInheritanceSettingsMsg");
            if(value != null) loadingInheritanceSettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInheritanceSettingsMsg");
            if(value != null) savingInheritanceSettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGatewayWirelessControllerMsg");
            if(value != null) loadingGatewayWirelessControllerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingHotspotMsg");
            if(value != null) loadingHotspotMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQuotaRulesMsg");
            if(value != null) loadingQuotaRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQuotaActionsMsg");
            if(value != null) loadingQuotaActionsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            // The policy tag and filter keys each follow the field-name pattern for both loading
            // and saving.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPolicyTagsMsg");
            if(value != null) loadingPolicyTagsMsg = value;	

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingPolicyTagsMsg");
            if(value != null) savingPolicyTagsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPolicyFiltersMsg");
            if(value != null) loadingPolicyFiltersMsg = value;	

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingPolicyFiltersMsg");
            if(value != null) savingPolicyFiltersMsg = value;

            // These saving strings pair with the wireless controller, hotspot and quota loading
            // strings looked up earlier.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGatewayWirelessControllerMsg");
            if(value != null) savingGatewayWirelessControllerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingHotspotMsg");
            if(value != null) savingHotspotMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingQuotaRulesMsg");
            if(value != null) savingQuotaRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingQuotaActionsMsg");
            if(value != null) savingQuotaActionsMsg = value;

            // The L2TP and VPN route keys use the same field-name pattern as the rest.
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingL2TPMsg");
            if(value != null) loadingL2TPMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingL2TPMsg");
            if(value != null) savingL2TPMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingVpnRouteMsg");
            if(value != null) loadingVpnRouteMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingVpnRouteMsg");
            if(value != null) savingVpnRouteMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthPortalMsg");
            if(value != null) loadingAuthPortalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthPortalMsg");
            if(value != null) savingAuthPortalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLogonBannerMsg");
            if(value != null) loadingLogonBannerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLogonBannerMsg");
            if(value != null) savingLogonBannerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.updatingManagedClientMsg");
            if(value != null) updatingManagedClientMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingManagedClientMsg");
            if(value != null) savingManagedClientMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.finishingUpMsg");
            if(value != null) finishingUpMsg = value;

        }
        catch ( Throwable t )
        {
            // Catching Throwable also catches Errors raised during lookup. Every failure is
            // handled here, so the method never passes it on to its caller.
            t.printStackTrace();
            // The failure is written both to standard error and to the log4j logger. It is not
            // rethrown, so the caller cannot tell from this method whether every string was
            // loaded.
            logger.error(t.getMessage(), t);
        }
    }

}
