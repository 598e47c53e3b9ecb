package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;

import org.apache.log4j.Logger;

/**
 * Configuration manager for VPM. It chooses the OS compatibility version written for the appliance
 * and holds the default progress and warning strings.
 */
public class VPMConfigManager extends DefaultConfigManager {
	
	static Logger logger = Logger.getLogger( VPMConfigManager.class );

	// resource strings - common 
	private static String warnDialogTitle;
	private static String invalidConfigFileMsg;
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
	private static String creatingConfigurationDatabaseMsg;
	private static String creatingTheXMLDocumentMsg;
	private static String backingUpTheConfigFileMsg;
	private static String validatingConfigurationFileMsg;
	private static String compilingFirewallRulesMsg;
	private static String savingFileToDiskMsg;
	private static String buildingConfigDatabaseMsg;
	private static String writingConfigurationFileMsg;
	private static String generatingPoliciesMsg;
	private static String creatingTemplateDatabaseMsg;
	private static String invalidTemplateFileMsg;
	private static String savingTemplateToDiskMsg;
	private static String unknownLicenseMsg;
	private static String loadingAuthPortalMsg;
	private static String savingAuthPortalMsg;
	private static String finishingUpMsg;

	/**
	 * compute the compatibility version to support XTM 11.9 and later appliances. 
	 * The version is taken from the appliance or the managing server if available,
	 * otherwise it is computed from the objects in the configuration.
	 */ 
	
	 public void determineCompatVersion() {
        // The result is always one of 11.9, 11.4 or 11.0, or it is left unchanged when the
        // inventory check finds nothing.
        logger.debug("determine the OS compatibility version.");
        // Normalize a missing compat version to the empty string, so later reads never see null
        // even when the inventory check below sets nothing.
        if(((VPMPropertyManager) propMgr).getCompatVersion() == null) {
            ((VPMPropertyManager) propMgr).setCompatVersion("");
        }

        boolean bTemplateMode = ((VPMPropertyManager) propMgr).isTemplateMode();
        Boolean bEnabled = ((VPMPropertyManager) propMgr).is114Mode();
        // A null 11.4-mode flag counts the same as false and drops to the 11.0 fallback.
        if (bEnabled != null && bEnabled.booleanValue()) {

            // template mode takes precedence
            if (bTemplateMode && bEnabled.booleanValue()) {
                ((VPMPropertyManager) propMgr).setCompatVersion("11.9");
                return;
            }
            
            // try to determine from appliance version

            String sAppVersion = null;

            try {
                // A live appliance login is preferred. The WSM firmware is used only for managed
                // devices, and only when a WSM server is present.
                if (propMgr.getApplianceManager().isLogin()) {
                    sAppVersion = propMgr.getApplianceManager().getApplianceVersionOp();
                } else if (((VPMPropertyManager) propMgr).isManagedDevice() || ((VPMPropertyManager) propMgr).isDvcpManagedDevice()) {
                    // need to check if WSM session exist and take version from WSM flag
                    if(VpmFrame.getWsmServer()!=null)
                        sAppVersion = VpmFrame.getWsmServer().getCurrentDeviceFirmware(); 
                }
                // A null or empty version falls through to the inventory check.
                if (sAppVersion != null && sAppVersion.length() > 0) {
                	// The thresholds are tried from newest to oldest, so the first match wins. A
                	// version that meets neither the 11.9 nor the 11.4 threshold gets 11.0.
                	if (CatalogReader.compareVersion("11.9", sAppVersion) <= 0)
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.9");
                	else if (CatalogReader.compareVersion("11.4", sAppVersion) <= 0)
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.4");

                	else
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.0");
                	// A version from the appliance or server is final, and the inventory is not
                	// consulted.
                	return;
                }
            } 
            catch (Exception ex) {
                // Failures while querying the appliance or server are logged and not rethrown.
                // Control then falls through to the inventory check.
                ex.printStackTrace();
                logger.error(ex.getMessage(),ex);
            }
            // finally compute compatibility version from the object inventory
            isCompatVersion_11_9();
        }
        // otherwise fall back to 11.0
        else {
            ((VPMPropertyManager) propMgr).setCompatVersion("11.0");
        }
    }

	/**
	 * computes the compatibility version from the features in use
	 * and returns true if it is 11.9.
	 */
	private boolean isCompatVersion_11_9() {
		// check if traffic management in use
		TrafficMgmtObj[] trafficMgmtObjs = (TrafficMgmtObj[]) propMgr.getPropList("traffic-mgmt");
		// Any traffic management object settles the result here. Without a bandwidth config the
		// answer is 11.4, and the wireless, SSL-VPN and DXCP checks below are never reached. The
		// list is read without a null check, so it must be at least an empty array.
		if (trafficMgmtObjs.length > 0) {
			boolean bFlag = false;
			for (TrafficMgmtObj thisTrafficMgmtObj : trafficMgmtObjs) {
				// One traffic management object with a bandwidth config is enough for 11.9. The
				// loop stops at the first one found.
				if (thisTrafficMgmtObj.getBwConf() != null) {
					bFlag = true;
					break;
				}
			}
			if (bFlag) {
				((VPMPropertyManager) propMgr).setCompatVersion("11.9");
				return true;
			}
			((VPMPropertyManager) propMgr).setCompatVersion("11.4");
			return false;
		}

		// check which AP version is in use 
		String apVersion = ConfigUtils.getWirelessAccessPointVersion(propMgr);
		// Only the exact strings 11.9 and 11.4 decide the result. Any other AP version, including
		// null, moves on to the next check.
		if ("11.9".equals(apVersion)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}
		if ("11.4".equals(apVersion)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.4");
			return false;
		}

		// check if SSL-VPN auto reconnect is set
		SslVpnObj sslvpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
		// Any non-null auto-reconnect setting means 11.9, whatever its value.
		if (sslvpnObj != null && sslvpnObj.getAutoReconnect() != null) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}
		
		// check if the DXCP client is enabled
		SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
		// Missing system parameters skip the DXCP client check rather than failing.
		if (sysParams != null) {
			DXCPclientObj dxcp = sysParams.getDXCPclient();
			if (dxcp != null && dxcp.getEnabled()) {
				((VPMPropertyManager) propMgr).setCompatVersion("11.9");
				return true;
			}
		}
		
		// check if any DXCP object found
		if( ConfigUtils.hasDxcpObjs(propMgr)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}

		// No feature matched, so the compat version is left as it was: the empty string set by
		// determineCompatVersion when it started out null, or any earlier value.
		return false;
	}
	
	/**
	 * computes the BroadWEB flag (11.4 mode) from the presence of
	 * application actions or an IPS object in the system parameters.
	 */ 
	private void computeBroadWebflag()
	{
		
		// check for severals objects which presence indicates a BraodWEB 
		// appliance 
		
		AppActionObj[] appAOs     = (AppActionObj[])propMgr.getPropList( "app-action" );
		SystemParamsObj prop   = (SystemParamsObj)propMgr.getProp( "system-parameters", "" ); 
				
		// Application actions alone are enough to set the flag. The system parameters object is
		// dereferenced directly here, so it must exist when this runs.
		if (appAOs.length > 0 || prop.getIpsObj() != null)
		{
			((VPMPropertyManager) propMgr).setIs114Mode((new Boolean(true ))); // it is 11.4 or broadweb mode
			logger.info("set the internal flag to true.");
		}
		else 
		{	
			((VPMPropertyManager) propMgr).setIs114Mode(( new Boolean(false ))); // it is perhaps 11.0 mode
			logger.info("set the internal flag to false.");
		}

	}

	/**
	 * Sets the default resource strings used by this class into their
	 * respective fields.
	 */
	private static void resourceDefaults()
	{
		warnDialogTitle = "Warning";

		// {0} is a placeholder for the missing item, filled in when the message is shown.
		invalidConfigFileMsg = "This does not seem to be a valid configuration file: missing {0}\nThe default settings will be used.";
		loadingFireboxUsersMsg = "Loading Firebox users...";
		savingFireboxUsersMsg = "Saving Firebox users...";

		loadingSSLClientsMsg = "Loading SSL Clients...";
		savingSSLClientsMsg = "Saving SSL Clients...";

		loadingSystemParametersMsg = "Loading system parameters...";
		savingSystemParametersMsg = "Saving system parameters...";
		
		loadingAddressGroupsMsg = "Loading address groups...";
		savingAddressGroupsMsg = "Saving address groups...";

		loadingServicesMsg = "Loading services...";
		savingServicesMsg = "Saving services...";
		
		loadingQualityOfServiceMsg = "Loading Quality of Service...";

		loadingTrafficManagementMsg = "Loading Traffic Management...";
		savingTrafficManagementMsg = "Saving Traffic Management...";

		loadingNATMsg = "Loading NAT...";
		savingNATMsg = "Saving NAT...";

		loadingIPSecTunnelsMsg = "Loading IPSec tunnels...";
		savingIPSecTunnelsMsg = "Saving IPSec tunnels...";

		loadingIPSecProposalMsg = "Loading IPSec proposal...";
		savingIPSecProposalMsg = "Saving IPSec proposal...";

		loadingIKEGatewaysMsg = "Loading IKE gateways...";
		savingIKEGatewaysMsg = "Saving IKE gateways...";

		loadingIKEProposalMsg = "Loading IKE proposal...";
		savingIKEProposalMsg = "Saving IKE proposal...";

		loadingMultiWANIKEProposalMsg = "Loading Multi-WAN IKE proposal...";
		savingMultiWANIKEProposalMsg = "Saving Multi-WAN IKE proposal...";

		loadingSchedulesMsg = "Loading schedules...";
		savingSchedulesMsg = "Saving schedules...";

		loadingFirewallRulesMsg = "Loading firewall rules...";
		savingFirewallRulesMsg = "Saving firewall rules...";

		loadingMobileVPNwithIPSecGroupsMsg = "Loading Mobile VPN with IPSec groups...";
		savingMobileVPNwithIPSecGroupsMsg = "Saving Mobile VPN with IPSec groups...";

		loadingProxiesMsg = "Loading proxies...";
		savingProxiesMsg = "Saving proxies...";

		loadingAuthenticationGroupsMsg = "Loading authentication groups...";
		savingAuthenticationGroupsMsg = "Saving authentication groups...";

		loadingAuthenticationServersMsg = "Loading authentication servers...";
		savingAuthenticationServersMsg = "Saving authentication servers...";

		loadingInterfacesMsg = "Loading interfaces...";
		savingInterfacesMsg = "Saving interfaces...";

		loadingLoggingNotificationsMsg = "Loading logging notifications...";
		savingLoggingNotificationsMsg = "Saving logging notifications...";

		loadingGlobalPolicySettingsMsg = "Loading global policy settings...";
		savingGlobalPolicySettingsMsg = "Saving global policy settings...";
	
		loadingAppBlockersMsg = "Loading application blockers...";
		savingAppBlockersMsg = "Saving application blockers...";
		
		loadingAliasesMsg = "Loading aliases...";
		loadingAppActionMsg = "Loading application actions...";
		loadingDLPSensorsMsg = "Loading DLP sensors...";
		loadingDLPCustomRulesMsg = "Loading DLP custom rules...";
		savingAliasesMsg = "Saving aliases...";
		savingAppActionsMsg = "Saving application actions...";
		savingDLPSensorsMsg = "Saving DLP sensors...";
		savingDLPCustomRulesMsg = "Saving DLP custom rules...";
		
		loadingDNATrulesMsg = "Loading DNAT rules...";
		savingDNATrulesMsg = "Saving DNAT rules...";

		loadingFeatureDetailsMsg = "Loading feature details...";
		savingFeatureDetailsMsg = "Saving feature details...";

		loading1to1NATrulesMsg = "Loading 1-to-1 NAT rules...";
		saving1to1NATrulesMsg = "Saving 1-to-1 NAT rules...";


        loadingBlockedPortsMsg = "Loading blocked ports...";
        savingBlockedPortsMsg = "Saving blocked ports...";

		loadingBOVPNtunnelsMsg = "Loading BOVPN tunnels...";
		savingBOVPNtunnelsMsg = "Saving BOVPN tunnels...";

		loadingIPSecCertificatesMsg = "Loading IPSec Certificates...";
		savingIPSecCertificatesMsg = "Saving IPSec Certificates...";

		loadingPoliciesMsg = "Loading policies...";

	
		loadingRevisionHistoryMsg = "Loading revision history...";

		loadingMobileVPNwithSSLMsg = "Loading Mobile VPN with SSL...";
		savingMobileVPNwithSSLMsg = "Saving Mobile VPN with SSL...";

		loadingL2TPMsg = "Loading Mobile VPN with L2TP...";
		savingL2TPMsg = "Saving Mobile VPN with L2TP...";

		loadingVpnRouteMsg = "Loading VPN Routes...";
		savingVpnRouteMsg = "Saving VPN Routes...";

		loadingInheritanceSettingsMsg = "Loading inheritance settings...";
		savingInheritanceSettingsMsg = "Saving inheritance settings...";
		
		loadingGatewayWirelessControllerMsg     = "Loading gateway wireless controller settings...";
		loadingHotspotMsg                       = "Loading hotspot settings...";
		loadingQuotaRulesMsg                    = "Loading quota rules...";
		loadingQuotaActionsMsg                  = "Loading quota actions...";
		
		creatingConfigurationDatabaseMsg = "Creating configuration database...";
		generatingPoliciesMsg = "Generating policies...";
		creatingTheXMLDocumentMsg = "Creating the XML document...";
		backingUpTheConfigFileMsg = "Backing up the config file...";
		validatingConfigurationFileMsg = "Validating configuration file...";
		compilingFirewallRulesMsg = "Compiling firewall rules...";
		buildingConfigDatabaseMsg = "building config database ...";
		writingConfigurationFileMsg = "Writing configuration file ...";
		savingFileToDiskMsg = "Saving file to disk...";
		
		creatingTemplateDatabaseMsg = "Creating template database...";
		// Same layout as the configuration file message, with {0} standing for the missing item.
		invalidTemplateFileMsg = "This does not seem to be a valid template file: missing {0}\nThe default settings will be used.";
		savingTemplateToDiskMsg = "Saving template to disk...";

		// {0} is a placeholder for the list of unknown license features.
		unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n"
						+ "{0} They will be ignored in Policy Manager.";

		loadingPolicyTagsMsg = "Loading policy tags...";
		savingPolicyTagsMsg = "Saving policy tags...";

		loadingPolicyFiltersMsg = "Loading policy filters...";
		savingPolicyFiltersMsg = "Saving policy filters...";

		savingGatewayWirelessControllerMsg      = "Saving gateway wireless controller settings...";
		savingHotspotMsg                        = "Saving hotspot settings...";
		savingQuotaRulesMsg                     = "Saving quota rules...";
		savingQuotaActionsMsg                   = "Saving quota actions...";
		
		loadingAuthPortalMsg = "Loading authentication portal setting...";
		savingAuthPortalMsg = "Saving authentication portal setting...";
		loadingLogonBannerMsg = "Loading logon disclaimer setting...";
		savingLogonBannerMsg = "Saving logon disclaimer setting...";
		
		updatingManagedClientMsg = "Updating managed client settings...";
		savingManagedClientMsg   = "Saving managed client metadata...";

		finishingUpMsg = "Finishing up...";
	}

}
