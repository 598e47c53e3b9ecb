package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A VPM-specific config manager. Apply any VPM-specific changes here.
 */
public class VPMConfigManager extends DefaultConfigManager {
    /**
     * Used by initLocalization to record any Throwable raised while the messages are read.
     */
    static Logger logger = Logger.getLogger(VPMConfigManager.class);
	/**
	 * initLocalization reads every message from this bundle, so res has to hold the bundle before
	 * that method runs.
	 */
	static ResourceBundle res;
	/**
	 * Each field stays null until initLocalization finds a non-null text for its key, so code that
	 * shows one of these strings has to cope with null.
	 */
	private static String warnDialogTitle;
	private static String invalidConfigFileMsg;
	/**
	 * Most fields here are filled from the key "VPMConfigManager.ui." followed by the field name,
	 * so a new message needs a field and a bundle entry under the matching key.
	 */
	private static String loadingFireboxUsersMsg;
	private static String savingFireboxUsersMsg;
	private static String loadingSSLClientsMsg;
	private static String savingSSLClientsMsg;
	private static String loadingSystemParametersMsg;
	private static String savingSystemParametersMsg;
	private static String loadingAddressGroupsMsg;
	private static String savingAddressGroupsMsg;
	private static String loadingServicesMsg;
	private static String savingServicesMsg;
	private static String loadingQualityOfServiceMsg;
	private static String loadingTrafficManagementMsg;
	private static String savingTrafficManagementMsg;
	private static String loadingNATMsg;
	private static String savingNATMsg;
	private static String loadingIPSecTunnelsMsg;
	private static String savingIPSecTunnelsMsg;
	private static String loadingIPSecProposalMsg;
	private static String savingIPSecProposalMsg;
	private static String loadingIKEGatewaysMsg;
	private static String savingIKEGatewaysMsg;
	private static String loadingIKEProposalMsg;
	private static String savingIKEProposalMsg;
	private static String loadingMultiWANIKEProposalMsg;
	private static String savingMultiWANIKEProposalMsg;
	private static String loadingSchedulesMsg;
	private static String savingSchedulesMsg;
	private static String loadingFirewallRulesMsg;
	private static String savingFirewallRulesMsg;
	private static String loadingMobileVPNwithIPSecGroupsMsg;
	private static String savingMobileVPNwithIPSecGroupsMsg;
	private static String loadingProxiesMsg;
	private static String savingProxiesMsg;
	private static String loadingAuthenticationGroupsMsg;
	private static String savingAuthenticationGroupsMsg;
	private static String loadingAuthenticationServersMsg;
	private static String savingAuthenticationServersMsg;
	private static String loadingInterfacesMsg;
	private static String savingInterfacesMsg;
	private static String loadingLoggingNotificationsMsg;
	private static String savingLoggingNotificationsMsg;
	private static String loadingGlobalPolicySettingsMsg;
	private static String savingGlobalPolicySettingsMsg;
	private static String loadingAppBlockersMsg;
	private static String savingAppBlockersMsg;
	private static String loadingAliasesMsg;
	private static String loadingAppActionMsg;
	private static String loadingDLPSensorsMsg;
	private static String loadingDLPCustomRulesMsg;
	private static String savingAliasesMsg;
	private static String savingAppActionsMsg;
	private static String savingDLPSensorsMsg;
	private static String savingDLPCustomRulesMsg;
	private static String loadingDNATrulesMsg;
	private static String savingDNATrulesMsg;
	private static String loadingFeatureDetailsMsg;
	private static String savingFeatureDetailsMsg;
	private static String loading1to1NATrulesMsg;
	private static String saving1to1NATrulesMsg;
	private static String loadingBlockedPortsMsg;
	private static String savingBlockedPortsMsg;
	private static String loadingBOVPNtunnelsMsg;
	private static String savingBOVPNtunnelsMsg;
	private static String loadingIPSecCertificatesMsg;
	private static String savingIPSecCertificatesMsg;
	private static String loadingPoliciesMsg;
	private static String loadingPolicyTagsMsg;
	private static String savingPolicyTagsMsg;
	private static String loadingPolicyFiltersMsg;
	private static String savingPolicyFiltersMsg;
	private static String savingGatewayWirelessControllerMsg;
	private static String savingHotspotMsg;
	private static String savingQuotaRulesMsg;
	private static String savingQuotaActionsMsg;
	private static String loadingRevisionHistoryMsg;
	private static String loadingMobileVPNwithSSLMsg;
	private static String savingMobileVPNwithSSLMsg;
	private static String loadingL2TPMsg;
	private static String savingL2TPMsg;
	private static String loadingVpnRouteMsg;
	private static String savingVpnRouteMsg;
	private static String loadingInheritanceSettingsMsg;
	private static String savingInheritanceSettingsMsg;
	private static String loadingGatewayWirelessControllerMsg;
	private static String loadingHotspotMsg;
	private static String loadingQuotaRulesMsg;
	private static String loadingQuotaActionsMsg;
	/**
	 * Texts for the overall build and save steps rather than for one area of the configuration;
	 * they follow the same key pattern as the fields above.
	 */
	private static String creatingConfigurationDatabaseMsg;
	private static String creatingTheXMLDocumentMsg;
	private static String backingUpTheConfigFileMsg;
	private static String validatingConfigurationFileMsg;
	private static String compilingFirewallRulesMsg;
	private static String savingFileToDiskMsg;
	private static String buildingConfigDatabaseMsg;
	private static String writingConfigurationFileMsg;
	private static String generatingPoliciesMsg;
	private static String buildingTemplateDatabaseMsg;
	private static String creatingTemplateDatabaseMsg;
	/**
	 * This text is read from the "ui." key group, while invalidConfigFileMsg is read from the
	 * "msg." group, so the two invalid-file messages live in different parts of the bundle.
	 */
	private static String invalidTemplateFileMsg;
	private static String savingTemplateToDiskMsg;
	private static String loadingAuthPortalMsg;
	private static String savingDeviceMsg;
	
	/**
	 * Copies the localized texts from res into the static message fields. A field changes only
	 * when getResStr returns a non-null string; otherwise it keeps its previous value, or null if
	 * it was never set. All lookups share one try block, so a Throwable from any lookup ends the
	 * pass. Fields set before that point hold the new texts, and the rest keep their old values.
	 * The error is logged and not rethrown, so the caller gets no sign that only part of the texts
	 * were loaded.
	 */
	private static void initLocalization() {
		try {
			// The null check keeps a text that is already set when the bundle yields nothing for
			// the key, instead of clearing it.
			String str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.warnDialogTitle");
			if (str != null)
				warnDialogTitle = str;

			// This key ends in "invalidConfigFile" without the "Msg" suffix and sits under "msg."
			// rather than "ui.", so it does not follow the field-name pattern used by the other
			// keys.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.msg.invalidConfigFile");
			if (str != null)
				invalidConfigFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFireboxUsersMsg");
			if (str != null)
				loadingFireboxUsersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFireboxUsersMsg");
			if (str != null)
				savingFireboxUsersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSSLClientsMsg");
			if (str != null)
				loadingSSLClientsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSSLClientsMsg");
			if (str != null)
				savingSSLClientsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSystemParametersMsg");
			if (str != null)
				loadingSystemParametersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSystemParametersMsg");
			if (str != null)
				savingSystemParametersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAddressGroupsMsg");
			if (str != null)
				loadingAddressGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAddressGroupsMsg");
			if (str != null)
				savingAddressGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingServicesMsg");
			if (str != null)
				loadingServicesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingServicesMsg");
			if (str != null)
				savingServicesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQualityOfServiceMsg");
			if (str != null)
				loadingQualityOfServiceMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingTrafficManagementMsg");
			if (str != null)
				loadingTrafficManagementMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTrafficManagementMsg");
			if (str != null)
				savingTrafficManagementMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingNATMsg");
			if (str != null)
				loadingNATMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingNATMsg");
			if (str != null)
				savingNATMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecTunnelsMsg");
			if (str != null)
				loadingIPSecTunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecTunnelsMsg");
			if (str != null)
				savingIPSecTunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecProposalMsg");
			if (str != null)
				loadingIPSecProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecProposalMsg");
			if (str != null)
				savingIPSecProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEGatewaysMsg");
			if (str != null)
				loadingIKEGatewaysMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEGatewaysMsg");
			if (str != null)
				savingIKEGatewaysMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEProposalMsg");
			if (str != null)
				loadingIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEProposalMsg");
			if (str != null)
				savingIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMultiWANIKEProposalMsg");
			if (str != null)
				loadingMultiWANIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMultiWANIKEProposalMsg");
			if (str != null)
				savingMultiWANIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSchedulesMsg");
			if (str != null)
				loadingSchedulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSchedulesMsg");
			if (str != null)
				savingSchedulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFirewallRulesMsg");
			if (str != null)
				loadingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFirewallRulesMsg");
			if (str != null)
				savingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithIPSecGroupsMsg");
			if (str != null)
				loadingMobileVPNwithIPSecGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithIPSecGroupsMsg");
			if (str != null)
				savingMobileVPNwithIPSecGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingProxiesMsg");
			if (str != null)
				loadingProxiesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingProxiesMsg");
			if (str != null)
				savingProxiesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationGroupsMsg");
			if (str != null)
				loadingAuthenticationGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationGroupsMsg");
			if (str != null)
				savingAuthenticationGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationServersMsg");
			if (str != null)
				loadingAuthenticationServersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationServersMsg");
			if (str != null)
				savingAuthenticationServersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInterfacesMsg");
			if (str != null)
				loadingInterfacesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInterfacesMsg");
			if (str != null)
				savingInterfacesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLoggingNotificationsMsg");
			if (str != null)
				loadingLoggingNotificationsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLoggingNotificationsMsg");
			if (str != null)
				savingLoggingNotificationsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGlobalPolicySettingsMsg");
			if (str != null)
				loadingGlobalPolicySettingsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGlobalPolicySettingsMsg");
			if (str != null)
				savingGlobalPolicySettingsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppBlockersMsg");
			if (str != null)
				loadingAppBlockersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppBlockersMsg");
			if (str != null)
				savingAppBlockersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAliasesMsg");
			if (str != null)
				loadingAliasesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppActionMsg");
			if (str != null)
				loadingAppActionMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPSensorsMsg");
			if (str != null)
				loadingDLPSensorsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPCustomRulesMsg");
			if (str != null)
				loadingDLPCustomRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAliasesMsg");
			if (str != null)
				savingAliasesMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppActionsMsg");
			if (str != null)
				savingAppActionsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPSensorsMsg");
			if (str != null)
				savingDLPSensorsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPCustomRulesMsg");
			if (str != null)
				savingDLPCustomRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDNATrulesMsg");
			if (str != null)
				loadingDNATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDNATrulesMsg");
			if (str != null)
				savingDNATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFeatureDetailsMsg");
			if (str != null)
				loadingFeatureDetailsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFeatureDetailsMsg");
			if (str != null)
				savingFeatureDetailsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loading1to1NATrulesMsg");
			if (str != null)
				loading1to1NATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.saving1to1NATrulesMsg");
			if (str != null)
				saving1to1NATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBlockedPortsMsg");
			if (str != null)
				loadingBlockedPortsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBlockedPortsMsg");
			if (str != null)
				savingBlockedPortsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBOVPNtunnelsMsg");
			if (str != null)
				loadingBOVPNtunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBOVPNtunnelsMsg");
			if (str != null)
				savingBOVPNtunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecCertificatesMsg");
			if (str != null)
				loadingIPSecCertificatesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecCertificatesMsg");
			if (str != null)
				savingIPSecCertificatesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingRevisionHistoryMsg");
			if (str != null)
				loadingRevisionHistoryMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithSSLMsg");
			if (str != null)
				loadingMobileVPNwithSSLMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithSSLMsg");
			if (str != null)
				savingMobileVPNwithSSLMsg = str;

			// The build and save step texts start here. Their keys follow the same "ui." plus
			// field-name pattern as the per-area messages.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingConfigurationDatabaseMsg");
			if (str != null)
				creatingConfigurationDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.generatingPoliciesMsg");
			if (str != null)
				generatingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTheXMLDocumentMsg");
			if (str != null)
				creatingTheXMLDocumentMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.backingUpTheConfigFileMsg");
			if (str != null)
				backingUpTheConfigFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.validatingConfigurationFileMsg");
			if (str != null)
				validatingConfigurationFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.compilingFirewallRulesMsg");
			if (str != null)
				compilingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingConfigDatabaseMsg");
			if (str != null)
				buildingConfigDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.writingConfigurationFileMsg");
			if (str != null)
				writingConfigurationFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFileToDiskMsg");
			if (str != null)
				savingFileToDiskMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingTemplateDatabaseMsg");
			if (str != null)
				buildingTemplateDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTemplateDatabaseMsg");
			if (str != null)
				creatingTemplateDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.invalidTemplateFileMsg");
			if (str != null)
				invalidTemplateFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTemplateToDiskMsg");
			if (str != null)
				savingTemplateToDiskMsg = str;
			
			// Each lookup is independent of the others, so the order only decides which fields are
			// already set if a lookup throws partway through.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInheritanceSettingsMsg");
			if (str != null)
				loadingInheritanceSettingsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInheritanceSettingsMsg");
			if (str != null)
				savingInheritanceSettingsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGatewayWirelessControllerMsg");
			if (str != null)
				loadingGatewayWirelessControllerMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingHotspotMsg");
			if (str != null)
				loadingHotspotMsg = str;		
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingQuotaRulesMsg");
			if (str != null)
				loadingQuotaRulesMsg = str;
					
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingQuotaActionsMsg");
			if (str != null)
				loadingQuotaActionsMsg = str;

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;	

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPolicyTagsMsg");
			if (str != null)
				loadingPolicyTagsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingPolicyTagsMsg");
			if (str != null)
				savingPolicyTagsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPolicyFiltersMsg");
			if (str != null)
				loadingPolicyFiltersMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingPolicyFiltersMsg");
			if (str != null)
				savingPolicyFiltersMsg = str;
						
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGatewayWirelessControllerMsg");
			if (str != null)
				savingGatewayWirelessControllerMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingHotspotMsg");
			if (str != null)
				savingHotspotMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingQuotaRulesMsg");
			if (str != null)
				savingQuotaRulesMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingQuotaActionsMsg");
			if (str != null)
				savingQuotaActionsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingL2TPMsg");
			if (str != null)
				loadingL2TPMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingL2TPMsg");
			if (str != null)
				savingL2TPMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingVpnRouteMsg");
			if (str != null)
				loadingVpnRouteMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingVpnRouteMsg");
			if (str != null)
				savingVpnRouteMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAuthPortalMsg");
			if (str != null)
				loadingAuthPortalMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAuthPortalMsg");
			if (str != null)
				savingAuthPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingLogonBannerMsg");
			if (str != null)
				loadingLogonBannerMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingLogonBannerMsg");
			if (str != null)
				savingLogonBannerMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.updatingManagedClientMsg");
			if (str != null)
				updatingManagedClientMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingManagedClientMsg");
			if (str != null)
				savingManagedClientMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.finishingUpMsg");
			if (str != null)
				finishingUpMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingMobileSecurityMsg");
			if (str != null)
				loadingMobileSecurityMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingMobileSecurityMsg");
			if (str != null)
				savingMobileSecurityMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingDeviceGroupMsg");
			if (str != null)
				loadingDeviceGroupMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingDeviceGroupMsg");
			if (str != null)
				savingDeviceGroupMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingDeviceMsg");
			if (str != null)
				loadingDeviceMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingDeviceMsg");
			if (str != null)
				savingDeviceMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingGEOBlockingMsg");
			if (str != null)
				loadingGEOBlockingMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGEOBlockingMsg");
			if (str != null)
				savingGEOBlockingMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingConnectWiseMsg");
			if (str != null)
				loadingConnectWiseMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingConnectWiseMsg");
			if (str != null)
				savingConnectWiseMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAutotaskMsg");
			if (str != null)
				loadingAutotaskMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAutotaskMsg");
			if (str != null)
				savingAutotaskMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingTigerpawMsg");
			if (str != null)
				loadingTigerpawMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingTigerpawMsg");
			if (str != null)
				savingTigerpawMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingThreatCorrelationMsg");
			if (str != null)
				loadingThreatCorrelationMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingThreatCorrelationMsg");
			if (str != null)
				savingThreatCorrelationMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingBovpnTLSClientsMsg");
			if (str != null)
				loadingBovpnTLSClientsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingBovpnTLSClientsMsg");
			if (str != null)
				savingBovpnTLSClientsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingTLSProfilesMsg");
			if (str != null)
				loadingTLSProfilesMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingTLSProfileMsg");
			if (str != null)
				savingTLSProfileMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingHTTPSExceptionOverrideMsg");
			if (str != null)
				loadingHTTPSExceptionOverrideMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingHTTPSExceptionOverrideMsg");
			if (str != null)
				savingHTTPSExceptionOverrideMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAccessPortalMsg");
			if (str != null)
				loadingAccessPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAccessPortalMsg");
			if (str != null)
				savingAccessPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingSdWanMsg");
			if (str != null)
				loadingSdWanMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingSdWanMsg");
			if (str != null)
				savingSdWanMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingGlobalWBExceptionsMsg");
			if (str != null)
				loadingGlobalWBExceptionsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGlobalWBExceptionsMsg");
			if (str != null)
				savingGlobalWBExceptionsMsg = str;
			
		} catch (Throwable e) {
			// The stack trace is printed to standard error and also passed to the logger. Because
			// Throwable is caught, an Error raised during lookup is handled here too and does not
			// reach the caller.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
				
}
