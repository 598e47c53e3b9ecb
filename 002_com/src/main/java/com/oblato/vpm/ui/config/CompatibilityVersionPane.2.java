package com.oblato.vpm.ui.config;
import static com.oblato.vpm.config.ConfigConst.GENERIC_DIALOG_TITLE;
import static javax.swing.JOptionPane.YES_OPTION;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Pane for choosing the compatibility version of a configuration. Before a version is accepted, it
 * checks the configuration and then removes or converts features that the version lacks.
 */
public class CompatibilityVersionPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(CompatibilityVersionPane.class);

	/**
	 * Compared with equals against the combo selection, so they must match its items exactly.
	 */
	private static String compatVersionOptionUnknown;
	public static String compatVersionOption11_0;
	public static String compatVersionOption11_4;
	public static String compatVersionOption11_9;
	public static String compatVersionOption12_0;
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
	private static String hasAP102;
	private static String hasHighVersionLEEFMsg;
	private static String hasCustomTypeInterfaceMsg;
	private static String hasSHAInSSLVpn;
	private static String hasDisableLEDsForWAP;
	private static String hasEnableOutdoorOnlyForWAP;
	private static String hasDisableDfsForWAP;
	private static String hasEnableSSHForWAP;
	private static String hasLockTimeOrMaximumGuestAccountsInHotspot;
	private static String hasAutoReconnectSetMsg;
	private static String hasBridgeVlanAsMgmtIntfMsg;
	private static String apnForModemConfiguredMsg;
	private static String hasSSLVPNBridgeTrafficMsg;
	private static String hasSSLVPNMsg;
	private static String hasNewDHCPOptionsMsg;
	private static String oldDHCPOptions;
	private static String hasWirelessInterfacesMsg;
	private static String hasWirelessInterfacesToUnkownMsg;
	private static String hasLogonBanenrMsg;
	private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
	private static String noSupportMobileSecurityMsg;
	private static String hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg;
	private static String noSupportInspectActionInHTTPSProxyActionsMsg;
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
	/**
	 * The version the configuration had when loaded. Comparing the selection with it tells whether
	 * the version is being changed.
	 */
	private static String originalVersionStr;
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
	private static String noSupportDiffHttpInHttpsMsg_119Mode;
	private static String noSupportForPPTPMsg;
	private static String hasAutotaskMsg;
	private static String hasAutotaskMsg_119Mode;
	private static String noSupportAccessPortal;
	private static String hasSamlMsg;
	/**
	 * All configuration reads and edits go through this manager.
	 */
	private IPropertyManager propManager;

	/**
	 * Only turns off the flag for writing SD-WAN actions. The cast requires a VPMPropertyManager.
	 */
	private static void removeSdWanActions(IPropertyManager propMgr) {
		((VPMPropertyManager) propMgr).setWriteSdWanActionsFlag(false);
	}

	/**
	 * Runs every check that the selected target version needs. The combo selection is the target,
	 * even though the variable is named oldVersion. The blocks are not exclusive: a target of 11.4
	 * runs the 11.4 block, then the block for targets below 12.0, then the block that also covers
	 * 12.0. A false return stops at the first refusal or declined prompt. Changes already made by
	 * earlier confirmed steps are not undone here.
	 */
	private boolean validateValues() {

		String oldVersion = (String) cbxCompatVersion.getSelectedItem();
		// Three states are used. Unknown target refuses any non-null value. 11.4 refuses false.
		// 11.9 refuses true. Null passes every check.
		Boolean hasOldTMAction = ConfigUtils.hasOldStyleTrafficMgmtAction(propManager);
		SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// Code below dereferences sysParam without further checks.
		Assert.isTrue(sysParam != null);
		FireClusterObj clusterObj = sysParam.getFireClusterObj();

		// Stays null unless the cluster is enabled and getMode() is false. Only a non-null false
		// raises the link-monitor error, in both the unknown and the 11.4 block.
		Boolean emptyMonitorList = null;
		boolean hasPPPoE = false;
		if (clusterObj != null && clusterObj.getEnabled()) {
			if (!clusterObj.getMode()) {
				emptyMonitorList = FireClusterObj.validateMonitoredInterfaceListLength(clusterObj, propManager);
			}
			hasPPPoE = ConfigUtils.isPPPoEEnabledOnExternal(propManager);
		}

		// Computed for every target but used only by the 11.4 block.
		List<InterfaceObj> customTypeIfs = ConfigUtils.getCustomTypeInterfaces(propManager);

		boolean hasSSLVPN = false;
		SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
		// Stays "" unless SSL-VPN is enabled. The "11.9" and "11.4" comparisons below therefore
		// never match when it is disabled, and never hit null.
		String sslvpnVer = "";
		if (sslvpnObj != null) {
			hasSSLVPN = sslvpnObj.isEnabled();
			if (hasSSLVPN) {
				sslvpnVer = ConfigUtils.getSSLVPNVersion(propManager);
			}
		}

		boolean hasWireless = ConfigUtils.isWirelessEnabled(propManager);

		// The unknown target accepts no traffic-management action of either style, no failing link
		// monitor, no SSL-VPN and no wireless. Disabled wireless interfaces are cleared only after
		// all of these pass.
		if (compatVersionOptionUnknown.equals(oldVersion)) {
			// unknown version
			if (hasOldTMAction != null) {
				UtilDialog.error(getTopLevelAncestor(), hasTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (emptyMonitorList != null && !emptyMonitorList) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (hasSSLVPN) {
				UtilDialog.error(getTopLevelAncestor(), hasSSLVPNMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (hasWireless) {
				UtilDialog.error(getTopLevelAncestor(), hasWirelessInterfacesToUnkownMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			ConfigUtils.clearDisableWirelessInterfaces(propManager);
		}

		// Refuses a change into 11.4 or out of 11.4 while wireless is enabled. Keeping the
		// original version is always allowed here.
		if (hasWireless && !originalVersionStr.equals(oldVersion) && (compatVersionOption11_4.equals(originalVersionStr)
				|| compatVersionOption11_4.equals(oldVersion))) {
			Object[] objs = { cbxCompatVersion.getSelectedItem() };
			String msg = MessageFormat.format(hasWirelessInterfacesMsg, objs);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		}

		if (compatVersionOption11_4.equals(oldVersion)) {
			if (hasOldTMAction != null && !hasOldTMAction) {
				UtilDialog.error(getTopLevelAncestor(), hasHighVersionTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (hasPPPoE) {
				UtilDialog.error(getTopLevelAncestor(), hasClusterWithPPPoE, GENERIC_DIALOG_TITLE);
				return false;
			}

			// A result of 0 means no such group was found. Any other value is shown through its
			// label.
			int dh = ConfigUtils.findSupportedDhGroupIn11_9(propManager);
			if (dh != 0) {
				String msg = MessageFormat.format(hasUnsupportedObject, ConfigUtils.getDhGroupLabel(dh));
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigUtils.hasVIFIPv6Address(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasVIFIPv6AddressMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (emptyMonitorList != null && !emptyMonitorList) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.findDynamicRoutingProtocolForIPv6(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), hasEnableRIPngOrOSPFv3, GENERIC_DIALOG_TITLE);
                return false;
            }

			 if(ConfigUtils.hasVIFIPv6Route(propManager)) {
                    UtilDialog.error(getTopLevelAncestor(), hasIPv6ForVPNRoute, GENERIC_DIALOG_TITLE);
                    return false;
             }
			 
		    // Null and false both pass.
		    Boolean flag = ConfigUtils.hasAPTBlockerMgmtAction(propManager);               
			if(flag != null && flag) {
                    UtilDialog.error(getTopLevelAncestor(), hasHighVersionAPTMsg, GENERIC_DIALOG_TITLE);
                    return false;
             }
				
			if(ConfigUtils.isLeefFormat(propManager)) {
				  UtilDialog.error(getTopLevelAncestor(), hasHighVersionLEEFMsg, GENERIC_DIALOG_TITLE);
				  return false;
			}
			
			if(ConfigUtils.findDLPCustomRuleInDLPSensor(propManager)) {
				  UtilDialog.error(getTopLevelAncestor(), hasCustomRuleInDLPSensor, GENERIC_DIALOG_TITLE);
				  return false;
			}	
			
			if(ConfigUtils.findAP102(propManager)) {
					 UtilDialog.error(getTopLevelAncestor(), hasAP102, GENERIC_DIALOG_TITLE);
				  return false;
		    }	
			
			if(ConfigUtils.hasDisableLEDsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableLEDsForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasEnableOutdoorOnlyForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableOutdoorOnlyForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasDisableDfsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableDfsForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasEnableSSHForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableSSHForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}	
			
			// On Yes, lock time and maximum guest count are reset to 0 and 2000, and only when the
			// hotspot and its custom page exist.
			if(ConfigUtils.isLockTimeOrMaximumGuestAccountsUsedInHotspot(propManager)) {
				 if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasLockTimeOrMaximumGuestAccountsInHotspot,
	                        GENERIC_DIALOG_TITLE) != YES_OPTION) {
	                    return false;
	                }
				 HotspotObj hotspotObj = (HotspotObj) propManager.getProp("hotspot", "Hotspot");
				 if(hotspotObj!= null && hotspotObj.getCustomPageObj()!= null) {
					 hotspotObj.getCustomPageObj().setLockTime(0);
					 hotspotObj.getCustomPageObj().setMaxGuestNum(2000);
				 }
			}
			
			// A 11.9-style SSL-VPN cannot be kept under 11.4. The 11.9 block applies the opposite
			// rule.
			if (sslvpnVer.equals("11.9")) {
				String msg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, compatVersionOption11_4);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(customTypeIfs.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(), hasCustomTypeInterfaceMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Prompts only when auto-reconnect is explicitly false; null skips the prompt. Yes
			// lets the change go on without editing the setting.
			if(sslvpnObj!= null && sslvpnObj.isEnabled()) {
				Boolean isAutoReconnected = sslvpnObj.getAutoReconnect();
				if(isAutoReconnected!= null && !isAutoReconnected && UtilDialog
					.confirm_yes_no(getTopLevelAncestor(), hasAutoReconnectSetMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			if(ConfigUtils.isBridgeVlanIntfAsClusterMgmtIntf(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasBridgeVlanAsMgmtIntfMsg, GENERIC_DIALOG_TITLE);
                return false;
			}
			if(ConfigUtils.isApnForModemConfigured(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),apnForModemConfiguredMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.checkifNewDHCPOptionsExist(propManager,sysParam)) {
				Object[] objs = new Object[] { oldDHCPOptions };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasNewDHCPOptionsMsg,objs),GENERIC_DIALOG_TITLE);						
				return false;				
			}	
			LogonBannerObj logonObj = (LogonBannerObj) propManager.getProp("logon-banner", "");
			if(logonObj != null && logonObj.isEnableDisclaimer()) {
				UtilDialog.error(getTopLevelAncestor(), hasLogonBanenrMsg,GENERIC_DIALOG_TITLE);						
				return false;
			}
           if(ConfigUtils.isMobileSecurityEnabled(propManager)) {
			  UtilDialog.error(getTopLevelAncestor(), noSupportMobileSecurityMsg, GENERIC_DIALOG_TITLE);
			  return false;
            }
           
          // A non-empty result means offending actions were found. It is inserted into the
          // message.
          String newActionInHeaderMsg = ConfigUtils.hasNewActionsInHeaderOfHTTPProxyActs(propManager);
          if(newActionInHeaderMsg!= null && newActionInHeaderMsg.length() > 0) {
               UtilDialog.error(getTopLevelAncestor(),
            		   MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, newActionInHeaderMsg),
            		   GENERIC_DIALOG_TITLE);
	           return false;
           }		
            if(ConfigUtils.validateUnsupportBovpnVIFGWInterface(propManager) != null){
            	Object[] objs = new Object[] { cbxCompatVersion.getSelectedItem() };
				String str = MessageFormat.format(hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg, objs);
				UtilDialog.error(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);
				return false;
            }	
            
            String httpsProxyWithNewActionMsg = ConfigUtils.hasInspectionActionInHTTPSProxyActions(propManager);
            if(httpsProxyWithNewActionMsg!= null && httpsProxyWithNewActionMsg.length() > 0) {
                   UtilDialog.error(getTopLevelAncestor(),
                		   MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, httpsProxyWithNewActionMsg),
                		   GENERIC_DIALOG_TITLE);
                   return false;
            }

            String sslV3Msg = ConfigUtils.hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(propManager);
            if(sslV3Msg != null && sslV3Msg.length() > 0) {
            	   UtilDialog.error(getTopLevelAncestor(), noSupportSSLv3Msg, GENERIC_DIALOG_TITLE);
                   return false;
            	}   
            SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(sysParams.getQuotaConf() != null && sysParams.getQuotaConf().isEnabled()) {
				UtilDialog.error(getTopLevelAncestor(),noSupportForQuotasMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			
			if(sysParam != null && sysParam.getDXCPclient() != null ) {
				DXCPclientObj dxcp = sysParam.getDXCPclient();
				if(dxcp != null && dxcp.getEnabled()) {
					UtilDialog.error(getTopLevelAncestor(),noDxcpClientSupportMsg,GENERIC_DIALOG_TITLE);					
					return false;
				}
			}
			GatewayWirelessControllerObj gwcObj = 
					(GatewayWirelessControllerObj)propManager.getProp("gateway-wireless-controller", "");
			if(gwcObj != null) {
                ArrayList<SsidObj> ssidList = gwcObj.getSsidList();					
				if(ssidList != null && ssidList.size() > 0) {							
					for (SsidObj item : ssidList) {
						if(item.getTimeBased() != null && item.getTimeBased()) {
							UtilDialog.error(getTopLevelAncestor(),noSupportTimeBasedMsg,GENERIC_DIALOG_TITLE);					
							return false; 
						}
					}
				}
                ArrayList<AccessPointObj> apList = gwcObj.getApList();
                if(apList != null && apList.size() > 0) {
                      for(AccessPointObj obj : apList) {
                              if(obj!= null && ConfigUtils.isGwcMojoModel(obj.getApModel())) {
                                    Object[] objs = new Object[] { ConfigUtils.getGwcMojoModelNames() };
                                    String str = MessageFormat.format(noSupportMojoMsg, objs);
                                    UtilDialog.error(getTopLevelAncestor(),str,GENERIC_DIALOG_TITLE);
                                    return false;
                              }
                      }
                }
			}								
			NTPParamObj ntpObj = sysParam.getNTPParam();
			if(ntpObj!= null && ntpObj.getEnableServer() != null && ntpObj.getEnableServer()) {
				UtilDialog.error(getTopLevelAncestor(),noSupportNTPServerMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}	
			if(ConfigUtils.isDLPMailActionDenyConfigured(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),notSupportDLPDenyMailActionMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}

			if(!ConfigUtils.isSupportIPv6Prefix(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6Non64PrefixMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			if (ConfigUtils.hasIPv6DHCPPDs(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),hasDelegatedPrefixMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			// multiple wg log server use this log obj
			if (ConfigUtils.isAdditionalWgLogServerConfigured(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultiWgLogServerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (sysParams != null && sysParams.getCommonLogParamObj() != null) {
					sysParams.getCommonLogParamObj().setSecondarylogServer(null);
					sysParams.getCommonLogParamObj().clearSecBackupServersList();
				}
			}
			
			if (ConfigValidationUtils.hasMultipleDHCPRelayIP(propManager, sysParams, false)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportDHCPRelayIP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.removeRedurancyDHCPRelayIP(propManager, sysParams);
			}
			if (WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasFQDNsConfiguredMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (sysParams.getMgmtUserAllowMultipleRW() != null && sysParams.getMgmtUserAllowMultipleRW()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultipleRWMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setMgmtUserAllowMultipleRW(null);
			}
			
			if(ConfigUtils.hasDxcpObjs(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportDimensionManagedVPNPropertiesMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
			// The RADIUS SSO object is dropped even when disabled. A prompt appears only when it
			// is enabled.
			if (sysParams.getSigleSignOnWithRadiusObj() != null) {
				if (sysParams.getSigleSignOnWithRadiusObj().isEnabled()
						&& UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSsoWithRadiusMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setSingleSignOnWithRadiusObj(null);
			}
			
			if (ConfigUtils.containExplicitPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportExplicitPolicyMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Only the icon with this exact name is checked. After deleting it, a reload event
			// lets the policy views drop it.
			ServiceIconObj iconObj = (ServiceIconObj) propManager.getProp("service-icon", "OblaTo Certificate Portal");
			if(iconObj != null) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportHttpsProxyWithEnabledDPIMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(iconObj);
				propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			}
			// A radio mode of 8 refuses the change.
			if(sysParams.getRadioSettingsObj() != null && sysParams.getRadioSettingsObj().getMode() == 8) {
				UtilDialog.error(getTopLevelAncestor(), noSupport80MHzMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// The call is used as the condition. A false result is reported as the
			// multiple-hotspot error.
			if(!ConfigUtils.downgradeHotspotToPreRoslynStyle(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportMultipleHotspotMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasIkev2Gateway(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportIkev2Msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.findAP300(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasAP300, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.hasRateVHTMCSForWAP(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasRateVHTMCSForWAP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigUtils.resetRateVHTMCSToAutoForWAP(propManager);
			}
			// Prompts when botnet detection is explicitly off or exceptions exist. Yes clears both
			// the flag and the exception list.
			if ((sysParams.getBotnetDetection() != null && !sysParams.getBotnetDetection()) || (sysParams.getBotnetExceptionObjList() != null && sysParams.getBotnetExceptionObjList().size() > 0)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasBotnetDetectionMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setBotnetDetection(null);
				sysParams.clearBotnetExceptionList();
			}
			GEOBlockingObj geoObj = (GEOBlockingObj) propManager.getProp("geolocation-blocking","");
			// Either enabled blocking or a non-empty exception list triggers the prompt. The
			// blocking object is disabled and emptied only when it exists.
			if ((geoObj != null && geoObj.isEnabled()) || (sysParams.getGeoExceptionObjList() != null && sysParams.getGeoExceptionObjList().size() > 0)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasGeolocationMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (geoObj != null) {
					geoObj.setEnabled(false);
					geoObj.clearCountryList();
				}
				sysParams.clearGeoExceptionList();
			}
			
			// Yes deletes the whole loopback interface.
			InterfaceObj ltIfObj = (InterfaceObj) propManager.getProp("interface", "WG-Loopback");
			if (ltIfObj != null && ltIfObj.getLoopbackObj() != null && ltIfObj.getLoopbackObj().getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasLoopbackMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(ltIfObj);
			}
			
			if (ConfigValidationUtils.hasBOVPNVifsWithNetmaskPeer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportNetmaskPeerBOVPNVifMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InProxyPolicies(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InProxyPoliciesMsg, GENERIC_DIALOG_TITLE);
				return false;
			}				
			if(ConfigValidationUtils.containIPv6InQuarantineServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InQuarantineServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InAptLocalServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InAptLocalServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InHttpProxyWebCacheServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InHttpProxyWebCacheServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InHTTPProxyServerOfUpdateServer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InHttpProxyServerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// spamblocker server
			if(ConfigValidationUtils.containIPv6InHTTPProxyServerOfspamBlockerServer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InSpamBlockerServerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasBovpnVifForCloud(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportCloudBOVPNVifMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			ThreatCorrelationObj tcrObj = (ThreatCorrelationObj) propManager.getProp("threat-correlation", "");
			if (tcrObj != null && tcrObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTCRMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tcrObj);
			}

			ConnectWiseObj cObj = (ConnectWiseObj) propManager.getProp("connectwise", "");
			if (cObj != null && cObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasConnectWiseMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(cObj);
			}

			AutotaskObj autotaskObj = (AutotaskObj) propManager.getProp("autotask", "");
			if (autotaskObj != null && autotaskObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasAutotaskMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(autotaskObj);
			}
			
			TigerpawObj tigerpawObj = (TigerpawObj) propManager.getProp("tigerpaw", "");
			if (tigerpawObj != null && tigerpawObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTigerpawMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tigerpawObj);
			}
			
			DAASclientObj daaSclient = sysParams.getDAASclient();
			if (daaSclient != null && daaSclient.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDaasClientMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (daaSclient != null && daaSclient.getEnabled()) {
					sysParams.setDAASclient(null);
				}
			}

			if (ConfigUtils.hasPerGatewayEndpointPsk(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportPerEndpointPsk, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (gwcObj != null) {
				GwcGlobalSettingsObj gwcGlobalObj = gwcObj.getGlobalSettingsObj();
				if (gwcGlobalObj != null && gwcGlobalObj.isGwcEnabled()) {
					String psk = gwcGlobalObj.getGlobalPassphrase();
					// With no global passphrase enabled, a stored passphrase is needed. If there
					// is one, global passphrase mode is switched on; if it is null or empty, the
					// change is refused. The trust setting is cleared whenever GWC is enabled.
					if (!gwcGlobalObj.isEnableGlobalPassphrase()) {
						if (psk == null || psk.isEmpty()) {
							UtilDialog.error(getTopLevelAncestor(), noSupportGwcDynamicPassphrases, GENERIC_DIALOG_TITLE);
							return false;
						}
						gwcGlobalObj.setEnableGlobalPassphrase(true);
					}
					gwcGlobalObj.setDisableTrustMech(null);
				}
			}
			
			if (sysParam != null && !sysParam.isTransModeUsingStaticIP()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportDHCPClientTransparentMode, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			BruteForceProtectionObj sysParamBFObj = sysParam.getBruteForceProtection();
			AuthDomainObj defaultAuthDomainObj = (AuthDomainObj) propManager.getProp("auth-domain", "Firebox-DB");
			BruteForceProtectionObj localDomainBFObj = defaultAuthDomainObj.getBruteForceProtection();
			
			// One prompt covers both sources. Only those that are enabled are switched off.
			if ((sysParamBFObj != null && sysParamBFObj.getEnabled()) || (localDomainBFObj != null && localDomainBFObj.getEnabled())) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBruteForceProtection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (sysParamBFObj != null && sysParamBFObj.getEnabled()) {
					sysParamBFObj.setEnabled(false);
				}
				if (localDomainBFObj != null && localDomainBFObj.getEnabled()) {
					localDomainBFObj.setEnabled(false);
				}
			}

			// Only the first matching policy name is shown in the message.
			ArrayList<String> policiesWithHttpContentTypeAction = Utils.httpContentPolicies(propManager);
			if(policiesWithHttpContentTypeAction.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(noSupportHttpContentActionInPolicyMsg, policiesWithHttpContentTypeAction.get(0)),
						GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.containImapProxyPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportImapProxyPolicyMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// These rewrite HTTPS proxy actions. They run only after the HTTP content and IMAP
			// checks above have passed.
			Utils.setRedirectProxyActionOfOldHTTPSProxyactions(propManager);
			Utils.removeHttpContentSettingsFromHttps(propManager);
				
			WebBlockerGlobalSettingsObj wbSettingsObj = sysParam.getWebBlockerGlobalSettingsObj();
			if (wbSettingsObj != null && wbSettingsObj.isCacheEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalCache, GENERIC_DIALOG_TITLE) != YES_OPTION) {
						return false;
				}
				sysParam.setWebBlockerGlobalSettingsObj(null);
			}
		
			if (!validateClientlessVpn(compatVersionOption11_4)) {
				return false;
			}

			// Runs after the clientless VPN check, so portal settings are removed only once that
			// check has passed.
			ConfigUtils.removeVpnPortalSettings(propManager, true);
			
			ArrayList<AuthDomainObj> domains = ConfigUtils.getSamlDomainObjs(propManager);
			if(domains!= null && domains.size() > 0) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasSamlMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				// Each domain is fetched again by name, so the object deleted is the one stored
				// under "auth-domain".
				for(int i = 0; i< domains.size(); i++) {
					AuthDomainObj obj = domains.get(i);
					AuthDomainObj targetObj = (AuthDomainObj) propManager.getProp("auth-domain", obj.getName());
					propManager.delProp(targetObj);
				}
			}
			
			SingleSignOnObj ssoObj = sysParam.getSigleSignOnObj();
			if (ssoObj != null) {
				// IPv6 entries are collected first and removed only after Yes. On No, nothing is
				// removed and the method returns false.
				ArrayList<SSOAgentObj> v6SSOAgentIP = new ArrayList<>();
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					for (SSOAgentObj obj : ssoObj.getRedundantSSOAgentIPs()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOAgentIP.add(obj);
						}
					}
				}
				ArrayList<SSOExceptionObj> v6SSOExcIP = new ArrayList<>();
				if (ssoObj.getSSOExc() != null) {
					for (SSOExceptionObj obj : ssoObj.getSSOExc()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOExcIP.add(obj);
						}
					}
				}
				
				if (v6SSOAgentIP.size() > 0 || v6SSOExcIP.size() > 0) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
							noSupportIPv6SSOMsg,
							GENERIC_DIALOG_TITLE) == YES_OPTION) {
						for (SSOAgentObj obj : v6SSOAgentIP) {
							ssoObj.removeRedundantSSOAgentIP(obj);
						}
						for (SSOExceptionObj obj : v6SSOExcIP) {
							ssoObj.removeSSOExc(obj);
						}
					} else {
						return false;
					}

				}		
				// Several redundant agents collapse to the first one, which is named in the
				// prompt. The cast assumes that first address is a WFSAddrHostIpStr. A single
				// agent is collapsed without a prompt.
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					int len = ssoObj.getRedundantSSOAgentIPs().length;
					if (len > 0) {						
						if (len > 1) {
							String ip = ((WFSAddrHostIpStr) ssoObj.getRedundantSSOAgentIPs()[0].getWFSAddr()).getValue();
							String msg = MessageFormat.format(hasRedundantSSOMsg, ip);
							if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									msg,
									GENERIC_DIALOG_TITLE) != YES_OPTION) {
								return false;
							}
						}
						ssoObj.copyFromRedundantSSOAgentIPs();
						ssoObj.clearRedundantSSOAgentIPs();
					}
				}			
				// Keepalive values become 0 whenever an SSO object exists. The 12.0 block restores
				// 10 and 60 only when it finds 0.
				ssoObj.setKeepAliveInterval(0);
				ssoObj.setKeepaliveTimeout(0);
			}

			// entries[0] is read before the list is cleared and is then added back, so only the
			// first server remains. For example, three servers become one, and that one is the
			// server named in the prompt.
			LogParamObj.RemoteLoggingObj targetObj = sysParam.getLogParam().getRemoteLoggingObj();
			LogParamObj.RemoteLoggingEntryObj[] entries = targetObj.getRemoteLoggingList();
			if(targetObj!= null && targetObj.isEnabled() && entries.length > 1) {
				String msg = MessageFormat.format(hasMultipleSyslogsMsg, entries[0].getServerIp());
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						msg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				targetObj.clearRemoteLoggingEntries();
				targetObj.addRemoteLoggingEntry(entries[0]);
			}
		} // if (compatVersionOption11_4.equals(oldVersion)) {

		if (compatVersionOption11_9.equals(oldVersion)) {
			// 11.9
			if (hasOldTMAction != null && hasOldTMAction) {
				UtilDialog.error(getTopLevelAncestor(), hasLowVersionTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigUtils.findSHAInSSLVPN(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasSHAInSSLVpn, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// A 11.4-style SSL-VPN cannot be kept under 11.9.
			if (sslvpnVer.equals("11.4")) {
				String msg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, compatVersionOption11_9);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// Converts the hotspot for 11.9. The 11.4 block converts the other way.
			ConfigUtils.upgradeHotspotToRoslynStyle(propManager);
			int currentFireboxModel = sysParam.getForModel();
			// PFS is added to default proxy actions only for models that support it.
			if (ModelInfo.supportsPfsInProxy(currentFireboxModel)) {
				ConfigValidationUtils.addPfsToDefaultProxyActions(propManager);
			}
			
			ArrayList<String> policiesWithHttpContentTypeAction = Utils.httpContentPolicies(propManager);
			if (policiesWithHttpContentTypeAction.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(noSupportHttpContentActionInPolicyMsg_119Mode,policiesWithHttpContentTypeAction.get(0)),
						GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.containImapProxyPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportImapProxyPolicyMsg_119Mode,
						GENERIC_DIALOG_TITLE);
				return false;
			}

			DAASclientObj daaSclient = sysParam.getDAASclient();
			if (daaSclient != null && daaSclient.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDaasClientMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (daaSclient != null && daaSclient.getEnabled()) {
					sysParam.setDAASclient(null);
				}
			}
			
			ArrayList<String> proxyActionsWithHttpContentTypeAction = Utils.proxyActionsThatUseHttpContentAction(propManager);
			if(proxyActionsWithHttpContentTypeAction.size() >0) {
				String msg = MessageFormat.format(noSupportHttpContentActionInProxyMsg_119Mode, proxyActionsWithHttpContentTypeAction.get(0));
				UtilDialog.error(getTopLevelAncestor(),msg,GENERIC_DIALOG_TITLE);
				return false;
			}

			ArrayList<String> httpsProxyActionsWithDiffHttpPlugins = Utils.httpsProxyActionsWithDiffHttpProxies(propManager);
			if(httpsProxyActionsWithDiffHttpPlugins.size() >0) {
				String msg = MessageFormat.format(noSupportDiffHttpInHttpsMsg_119Mode, httpsProxyActionsWithDiffHttpPlugins.get(0));
				UtilDialog.error(getTopLevelAncestor(),msg,GENERIC_DIALOG_TITLE);
				return false;
			}
			Utils.setRedirectProxyActionOfOldHTTPSProxyactions(propManager);
			Utils.removeHttpContentSettingsFromHttps(propManager);
			
			WebBlockerGlobalSettingsObj wbSettingsObj = sysParam.getWebBlockerGlobalSettingsObj();
			if (wbSettingsObj != null && wbSettingsObj.isCacheEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalCache_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParam.setWebBlockerGlobalSettingsObj(null);
			}
			
			ConnectWiseObj cObj = (ConnectWiseObj) propManager.getProp("connectwise", "");
			// Unlike 11.4, ConnectWise is kept. Only ticket priority, service board and
			// configuration are reset.
			if (cObj != null && cObj.getEnabled() && (!cObj.getTicketPriority().isEmpty() || !cObj.getServiceBoard().isEmpty()
					|| (cObj.getConfiguration() != null && cObj.getConfiguration()))) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasConnectWiseMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				cObj.setTicketPriority("");
				cObj.setServiceBoard("");
				cObj.setConfiguration(null);
			}

			AutotaskObj autotaskObj = (AutotaskObj) propManager.getProp("autotask", "");
			if (autotaskObj != null && autotaskObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasAutotaskMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(autotaskObj);
			}

			TigerpawObj tigerpawObj = (TigerpawObj) propManager.getProp("tigerpaw", "");
			if (tigerpawObj != null && tigerpawObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTigerpawMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tigerpawObj);
			}
			
			if (!validateClientlessVpn(compatVersionOption11_9)) {
				return false;
			}

			ConfigUtils.removeVpnPortalSettings(propManager, true);
			ArrayList<AuthDomainObj> domains = ConfigUtils.getSamlDomainObjs(propManager);
			if(domains!= null && domains.size() > 0) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasSamlMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				for(int i = 0; i< domains.size(); i++) {
					AuthDomainObj obj = domains.get(i);
					AuthDomainObj targetObj = (AuthDomainObj) propManager.getProp("auth-domain", obj.getName());
					propManager.delProp(targetObj);
				}
			}
			
			SingleSignOnObj ssoObj = sysParam.getSigleSignOnObj();
			if (ssoObj != null) {
				ArrayList<SSOAgentObj> v6SSOAgentIP = new ArrayList<SSOAgentObj>();
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					for (SSOAgentObj obj : ssoObj.getRedundantSSOAgentIPs()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOAgentIP.add(obj);
						}
					}
				}
				ArrayList<SSOExceptionObj> v6SSOExcIP = new ArrayList<SSOExceptionObj>();
				if (ssoObj.getSSOExc() != null) {
					for (SSOExceptionObj obj : ssoObj.getSSOExc()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOExcIP.add(obj);
						}
					}
				}

				if (v6SSOAgentIP.size() > 0 || v6SSOExcIP.size() > 0) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
							noSupportIPv6SSOMsg_119Mode,
							GENERIC_DIALOG_TITLE) == YES_OPTION) {
						for (SSOAgentObj obj : v6SSOAgentIP) {
							ssoObj.removeRedundantSSOAgentIP(obj);
						}
						for (SSOExceptionObj obj : v6SSOExcIP) {
							ssoObj.removeSSOExc(obj);
						}
					} else {
						return false;
					}

				}
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					int len = ssoObj.getRedundantSSOAgentIPs().length;
					if (len > 0) {
						if (len > 1) {
							String ip = ((WFSAddrHostIpStr) ssoObj.getRedundantSSOAgentIPs()[0].getWFSAddr()).getValue();
							String msg = MessageFormat.format(hasRedundantSSOMsg_119Mode, ip);
							if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									msg,
									GENERIC_DIALOG_TITLE) != YES_OPTION) {
								return false;
							}
						}
						ssoObj.copyFromRedundantSSOAgentIPs();
						ssoObj.clearRedundantSSOAgentIPs();
					}
				}			
				ssoObj.setKeepAliveInterval(0);
				ssoObj.setKeepaliveTimeout(0);
			}
			
			LogParamObj.RemoteLoggingObj targetObj = sysParam.getLogParam().getRemoteLoggingObj();
			LogParamObj.RemoteLoggingEntryObj[] entries = targetObj.getRemoteLoggingList();
			if(targetObj!= null && targetObj.isEnabled() && entries.length > 1) {
				String msg = MessageFormat.format(hasMultipleSyslogsMsg, entries[0].getServerIp());
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						msg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				targetObj.clearRemoteLoggingEntries();
				targetObj.addRemoteLoggingEntry(entries[0]);
			}
		} // if (compatVersionOption11_9.equals(oldVersion)) 

		if (compatVersionOption12_0.equals(oldVersion)) {
			// 12.0
			// PPTP settings are not supported.
			PPTPobj pptpObj = sysParam.getPPTPobj();
			if (pptpObj!= null && pptpObj.getEnabled()) {
				String msg = MessageFormat.format(noSupportForPPTPMsg,compatVersionOption12_0);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}				

			// Runs only when 12.0 differs from the loaded version. It creates the "Modem"
			// interface and alias when an enabled modem lacks them, and leaves existing ones
			// untouched.
			if (!originalVersionStr.equals(oldVersion)) {
				ModemObj modem = sysParam.getModemObj();
				if (modem != null && modem.isEnabled()) {						
					if (propManager.getProp("interface", "Modem") == null) {
						InterfaceObj newMo = InterfaceObj.newModemInterfaceObj("Modem", true, true);
						propManager.putProp(newMo);
					}
					if ((AliasTripletObj) propManager.getProp("alias", "Modem") == null) {
						AliasTripletObj newMod = new AliasTripletObj("alias", "Modem", "Built-in alias", true);
						newMod.setProperty(2);
						AliasTripletMember member = new AliasTripletMember("Any", "Any", "Modem");
						newMod.addMember(member);
						propManager.putProp(newMod);
					}
				}
				// Max outgoing bandwidth becomes 0 here. Moving below 12.0 with modem-as-interface
				// sets it to -1.
				if(modem != null ) {
					modem.setMaxOutgoingBandwidth(0);
				}
				
				// Reverses the 11.x collapse when moving to 12.0. The single agent IP is copied
				// into the redundant list only when that list exists and is empty. The single
				// field is blanked only when the copy reports success.
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getSigleSignOnObj();
				if(singleSignOnObj!= null) {
					if(singleSignOnObj.getRedundantSSOAgentIPs()!= null && singleSignOnObj.getRedundantSSOAgentIPs().length == 0) {
			            if (singleSignOnObj.copyToRedundantSSOAgentIPs()) {
		                    singleSignOnObj.setSsoAgentIP("");
			            }
					}
					// 0 is the value the 11.x blocks write, so a value of 0 is replaced by 10 and
					// 60. Other values are kept.
					if(singleSignOnObj.getKeepAliveInterval() == 0) {
						singleSignOnObj.setKeepAliveInterval(10);
					}
					if(singleSignOnObj.getKeepaliveTimeout() == 0) {
						singleSignOnObj.setKeepaliveTimeout(60);
					}
				}
				
				
			}
			// Runs every time 12.0 is selected, including when it was already the loaded version.
			IPSecProposalObj.addDefaultProposals12_2(propManager);
			

			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", ""); 
			// The scan mode defaults to 1 only when unset. The below-12.0 block clears it to null
			// and prompts only when it is 0.
			if(sysParams!= null && sysParams.getScanMode()== null) {
				sysParams.setScanMode(1);
			}
			SignatureUpdateObj updateObj = ((SignatureUpdateObj)propManager.getProp("signature-update","signature-update"));
			// Defaults to false only when unset. Targets below 12.0 set it back to null.
			if(updateObj!= null && updateObj.getUpdateIAVSig() == null) {
				updateObj.setUpdateIAVSig(false);
			}
			
			// Applies only when moving from a version below 12.0 to 12.0. Every policy gets the
			// "Global" geo action. The reverse path sets it to "".
			if (isBelow12_0(originalVersionStr) && !isBelow12_0(oldVersion)) {
				ServiceIconObj[] serviceIcons = (ServiceIconObj[]) propManager.getPropList("service-icon");
				if (serviceIcons != null) {
					for (ServiceIconObj obj : serviceIcons) {
						obj.setGeoAction("Global");
					}
				}
			}
		} // if (compatVersionOption12_0.equals(oldVersion)) 

		// Applies only when the target differs from the loaded version and is 11.0, 11.4 or 11.9.
		// 12.0 and unknown targets skip this block.
		if (!originalVersionStr.equals(oldVersion) && (
				compatVersionOption11_0.equals(oldVersion) || 
				compatVersionOption11_4.equals(oldVersion) ||
				compatVersionOption11_9.equals(oldVersion))) {
			if (ConfigUtils.isMobileIKEv2Enabled(propManager)) {
				String msg = MessageFormat.format(hasConfiguredIkev2MuvpnMsg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigUtils.isModemAsAnInterfaceEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), isModemAsAnInterfaceBeingUsed, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigUtils.deleteModemAliasAndInterface(propManager);
				// Runs after the modem alias and interface are deleted.
				sysParam.getModemObj().setMaxOutgoingBandwidth(-1);
			}
			
			if (ConfigUtils.checkForWildcardUse(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),isWildcardBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}

			// An empty string means no interface is affected. Otherwise the text is shown as the
			// error.
			String netmaskMsg = ConfigUtils.interfacesUsing31Or32Netmask(propManager);
			if (!netmaskMsg.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(),netmaskMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
						
			SslClientObj[] clientArr = (SslClientObj[]) propManager.getPropList("ssl-client");
			if (clientArr != null && clientArr.length > 0) {
				for (SslClientObj obj : clientArr) {	
					if (obj.getType() == SslClientObj.Type.BOVPN_TUNNEL) {
						UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasBovpnTls, oldVersion), GENERIC_DIALOG_TITLE);
						return false;						
					}
				}
			}		

			if (ConfigUtils.isBovpnTLSServerModeEnabled(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasBovpnTls, oldVersion), GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.checkForInvalidDdns(propManager, sysParam)) {
				UtilDialog.error(getTopLevelAncestor(),isDdnsProvidersBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (sysParam.getDNSWatchEnabled() != null && sysParam.getDNSWatchEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDNSWatchFeature, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.removeDNSWatchFeature(propManager, sysParam);
			}

			if (ConfigUtils.checkForDhcpOption3(propManager) != null) {
				UtilDialog.error(getTopLevelAncestor(),isDhcpOption3BeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			Boolean controlHostoutTraffic = sysParam.getControlHostoutTraffic();
			if (controlHostoutTraffic != null && controlHostoutTraffic) {
				UtilDialog.error(getTopLevelAncestor(),fireboxGeneratedTrafficBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigValidationUtils.isWebBlockerOnPremisesServerUsed(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), isWebBlockerOnPremisesServerUsed, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			// Called whether or not the prompt above appeared. The prompt only asks for consent
			// when the feature is in use; the removal itself always runs for these targets.
			ConfigValidationUtils.removeWebBlockerOnPremisesServer(propManager);
			
			if (ConfigValidationUtils.useNonDefaultServerCertInHTTPS(propManager)) {
		        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasNonDefaultProxyServerCertsInHttps, GENERIC_DIALOG_TITLE) != YES_OPTION) {
		            return false;
		        }
		        ConfigValidationUtils.removeNonDefaultServerCertFromHTTPS(propManager);
			}
			
			if (ConfigValidationUtils.isGCMProposalUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), gcmProposalIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			if (ConfigValidationUtils.isSecondaryIPAddressUsedForVPN(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), secondaryIpIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(sysParams!= null && sysParams.getScanMode()!= null && sysParams.getScanMode() == 0) {			
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDualScansFeature, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			sysParams.setScanMode(null);

			SignatureUpdateObj updateObj = ((SignatureUpdateObj)propManager.getProp("signature-update","signature-update"));
			if(updateObj!= null) {
				updateObj.setUpdateIAVSig(null);
			}
			
			if (ConfigValidationUtils.isGCMTransformUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), gcmTransformIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			if(ConfigUtils.checkForPolicyGeoLocationNotGlobal(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportPolicyGeoLocationMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ServiceIconObj[] serviceIcons = (ServiceIconObj[]) ((VPMPropertyManager) propManager).getPropList("service-icon");
				for(ServiceIconObj item : serviceIcons) {
					item.setGeoAction("");
				}
			}
			
			// An empty result means no such NAT rule was found.
			String targetName = ConfigUtils.isDynamicNatUsingLoopback(propManager);
			if (!targetName.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportDnatUsingLoopback, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			if(ConfigUtils.containNatToFqdn(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasNatToFqdn, GENERIC_DIALOG_TITLE);			
				return false;
            }
            
			if (ConfigUtils.containTLS11(propManager) || ConfigUtils.containTLS12(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportTLS11_TLS12, GENERIC_DIALOG_TITLE);			
				return false;
            }
            
            if (ConfigValidationUtils.isDFOrPMTUEnabledForIkeGateway(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportIkeGatewayDfPmtuMsg, GENERIC_DIALOG_TITLE);             
                return false;
            }
            
			if (ConfigUtils.hasSmtpProxyWithDenyInGavOrVOD(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportSmtpProxyWithDenyInGavOrVodMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
            
			// policyChanged lets the POP3 and SMTP resets share a single policy reload event, sent
			// later at the reload step.
			boolean autoOrderEnabled = ConfigUtils.isAutoOrderEnabled(propManager);
			boolean policyChanged = false;
			
			if (ConfigUtils.containsProxyPolicyWithTLS(propManager, "POP3")) {
				// The message depends on whether auto-order is enabled. The same flag is passed to
				// the reset so that it matches.
				String msg = autoOrderEnabled ? noSupportPOP3SPoliciesMsg : noSupportPOP3SPoliciesManualOrderModeMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				policyChanged = true;
				ConfigUtils.resetTlsSettingInPolicies(propManager, "POP3", autoOrderEnabled);
			}
			
			if (ConfigUtils.containsProxyPolicyWithTLS(propManager, "SMTP")) {
				String msg = autoOrderEnabled ? noSupportSMTPSPoliciesMsg : noSupportSMTPSPoliciesManualOrderModeMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				policyChanged = true;
				ConfigUtils.resetTlsSettingInPolicies(propManager, "SMTP", autoOrderEnabled);
			}
			
			targetName = ConfigUtils.isStaticNatUsingLoopback(propManager);
			if (targetName != null && !targetName.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportSnatUsingLoopback, GENERIC_DIALOG_TITLE);
				return false;
			}	

			List<String> ipObjs = ConfigUtils.convertLinkMonitorTargets(propManager);
			if (!ipObjs.isEmpty()) {					
				StringBuilder sb = new StringBuilder("<UL>");
				for (String item : ipObjs) {					
					sb.append("<LI>").append(item).append("</LI>");
				}
				sb.append("</UL>");
				String msg;
				// Uses the singular message for one target and the plural message for more.
				if (ipObjs.size() == 1) {
					msg = MessageFormat.format(noSupportLinkMonitorTargetMsg, sb.toString());
				} else {
					msg = MessageFormat.format(noSupportLinkMonitorTargetsMsg, sb.toString());
				}
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Sent once, after both POP3 and SMTP resets.
			if (policyChanged) {
				// notify to reload ui
				propManager.notifyUIEvent(this, "cmd.reload.policies", null); 
			}
			
			if(ConfigUtils.isSslVpnDnsSettings12_2_1(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSslVpnDnsSettingsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetSslVpnDnsSettings12_2_1(propManager);
			}
			
			if(ConfigUtils.isL2tpDnsSettings12_2_1(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportL2tpDnsSettingsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetL2tpDnsSettings12_2_1(propManager);
			}
			
			if(ConfigUtils.isMuvpnIkev2DnsSettings12_2_1(propManager)) {
				ConfigUtils.resetMuvpnIkev2DnsSettings12_2_1(propManager);
			}
			
			String[] stringArr = ConfigUtils.isMuvpnIpsecDnsSettings12_2_1(propManager);
			if(stringArr.length > 0) {
				String msg = null;
				if (stringArr.length == 1) {
					msg = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsMsg, stringArr[0]);
				}else { 				
					// More than five entries are cut to six, with the sixth replaced by "...". For
					// example, 8 names show the first five and "...".
					if (stringArr.length > 5) {
						stringArr[5] = "...";
						stringArr = Arrays.copyOfRange(stringArr, 0, 6);
					}
					msg = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsListMsg,String.join("<br>",stringArr));
				}
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetMuvpnIpsecDnsSettings12_2_1(propManager);
			}
			
			if (ConfigUtils.sdWanActionsDefined(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSdWanActions, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			// Called unconditionally, like the other removals after a consent-only prompt, so
			// SD-WAN actions are never written for targets below 12.0.
			removeSdWanActions(propManager);
			
			// Policies whose property is 32 are skipped. Any other policy that carries an SD-WAN
			// action refuses the change.
			List<ServiceIconObj> pocList = Arrays.stream(((ServiceIconObj[]) propManager.getPropList("service-icon")))
                    .filter((x) -> x.getProperty() != 32).collect(Collectors.toList());
			for (ServiceIconObj obj : pocList) {
				if (obj.getSdWanAction() != null) {
					UtilDialog.error(getTopLevelAncestor(), noSupportSdWanPolicies, GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			Boolean isNetflowEnabled = sysParam.getNetflowObject().isEnabled();
			if (isNetflowEnabled != null && isNetflowEnabled == true) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportNetflowMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
                sysParams.getNetflowObject().setEnabled(null);
			}
			
			if (ConfigValidationUtils.isWebBlockerGlobalExceptionsEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalExceptionsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.disableWebBlockerGlobalExceptions(propManager);
			
			// A failback grace period of 1 refuses the change.
			if (sysParam.getFailbackGracePeriod() == 1) {
				UtilDialog.error(getTopLevelAncestor(), noSupportFailbackNever, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigValidationUtils.isImapStarttlsEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportImapStarttlsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.disableImapStarttls(propManager);
			
			if (ConfigValidationUtils.isGlobalFileExceptionsNotEmpty(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportFileExceptionsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.removeGlobalFileExceptionsEntries(propManager);
			
			if (ConfigUtils.isRadiusIPV6(propManager)) {
				UtilDialog.error(null, noSupportIpv6RadiusMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigUtils.hasWebBlockersWithWarnAction(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportWarnActionInWebBlockerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.isIpv6BOVPNConfigured(propManager)) {
				String msg = MessageFormat.format(hasConfiguredIpv6BOVPNMsg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			List<String> ret = ConfigUtils.isSdWan12_4Used(propManager);
			if (!ret.isEmpty()) {
				StringBuilder sb = new StringBuilder("<UL>");
				for (String item : ret) {
					sb.append("<LI>").append(item).append("</LI>");
				}
				sb.append("</UL>");
				String msg;
				if (ret.size() == 1) {
					msg = MessageFormat.format(noSupportLinkMonitorTargetMsg, sb.toString());
				} else {
					msg = MessageFormat.format(noSupportLinkMonitorTargetsMsg, sb.toString());
				}
			    // Second MessageFormat pass. The first pass inserted the list; this one fills
			    // oldVersion into a placeholder left in that result.
			    msg = MessageFormat.format(msg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportUserGroupOverrideInWebBlockerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(propManager);
			}
			if (ConfigValidationUtils.hasWebBlockersWithPerCategoryOverride(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportPerCateOverrideInWebBlockerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			ConfigValidationUtils.resetWebBlockersPerCategoryOverride(propManager);
			
			if (ConfigUtils.isIkePolicyUsingEcCert(propManager)) {
				String msg = MessageFormat.format(hasConfiguredEcCertInIkePolicy, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			ArrayList<String> radius = ConfigUtils.getUnsupportedRadius(propManager);
			ArrayList<String> secureId = ConfigUtils.getUnsupportedSecureID(propManager);
			// RADIUS is checked first, so only one of the two errors is ever shown.
			if(radius.size() > 0) {
			    String msg = MessageFormat.format(notSupportMultiRadiusMsg, oldVersion);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;			    
			}else if (secureId.size() > 0) {
			    String msg = MessageFormat.format(notSupportMultiSecurIdMsg, oldVersion);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;
			}
			if (ConfigUtils.isIkePolicyUsingVifMtu(propManager)) {
				String msg = MessageFormat.format(hasConfiguredVifMtuInIkePolicy, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// The enforcement object is dropped even when disabled. A prompt is shown only when it
			// is enabled.
			if (sysParam.getMobileVpnEnforcementObj() != null) {
				if(sysParam.getMobileVpnEnforcementObj().getEnabled()) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportMobileVpnEnforcement, GENERIC_DIALOG_TITLE) != YES_OPTION){
						return false;
					}
				}
				sysParam.setMobileVpnEnforcement(null);
			}
			
			if(ConfigUtils.isIkePolicyUsingHexPsk(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasConfiguredHexPskInIkePolicy, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			GatewayWirelessControllerObj gwcObj = 
					(GatewayWirelessControllerObj)propManager.getProp("gateway-wireless-controller", "");
			if (gwcObj != null) {
				GwcGlobalSettingsObj gwcGlobalObj = gwcObj.getGlobalSettingsObj();
				if (gwcGlobalObj != null && gwcGlobalObj.isGwcEnabled()) {
					if (gwcGlobalObj.getLicenseIsExpiringAlarm() != null) {
						if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportApLicenseIsExpiringAlarmMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
							return false;
						}
						gwcGlobalObj.setLicenseIsExpiringAlarm(null);
					}
				}
			}
			
			if(ConfigUtils.hasEnforcementOption(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportAuthGroupEnforcementCheck, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigValidationUtils.removeEnforcementOptions(propManager);
			}	
			
			  if (ConfigUtils.hasLongBovpnLocalIdData(propManager)) {
		          UtilDialog.error(getTopLevelAncestor(), noSupportLongBovpnLocalIdMsg, GENERIC_DIALOG_TITLE);
		          return false;
		      }
			  
			  if (ConfigUtils.checkForCloudflareDdns(propManager, sysParam)) {
		             UtilDialog.error(getTopLevelAncestor(), noSupportDdnsCloudflareProvider, GENERIC_DIALOG_TITLE);
		             return false;
		         }

			  // Null or empty both mean no extended strings were found.
			  String[] strs = ConfigUtils.hasExtendedStrVal(propManager);
	            if (strs != null && strs.length > 0) {
	                UtilDialog.error(getTopLevelAncestor(), noSupportExtendedStringMsg, GENERIC_DIALOG_TITLE);
	                return false;
	            }
			  
			  // For example, a maximum of 3 and 5 in use is refused, with {0}=3 and {1}=5.
			  int maxFqdn = WFSFQDNObj.getMaxFQDNCount(propManager);
			  int inUseFqdn = WFSFQDNObj.getInUseFQDNCount(propManager);
			  if (inUseFqdn > maxFqdn) {
				  Object[] objs = new Object[] { maxFqdn, inUseFqdn };
				  UtilDialog.error(getTopLevelAncestor(),
						  MessageFormat.format(noSupportFqdnExtendedCount, objs),
						  GENERIC_DIALOG_TITLE);
				  return false;
			  }
		}

		// Same as the block above, but 12.0 targets are included too.
		if (!originalVersionStr.equals(oldVersion) && (
				compatVersionOption11_0.equals(oldVersion) || 
				compatVersionOption11_4.equals(oldVersion) ||
				compatVersionOption11_9.equals(oldVersion) ||
				compatVersionOption12_0.equals(oldVersion))) {
			
			// check auth server in policy.
			if(ConfigUtils.hasAuthPointUserGroups(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportAuthPoint, GENERIC_DIALOG_TITLE);
				return false;
			}			
			if(ConfigUtils.isIcmpV6ProtocolUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportIcmpv6, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigUtils.isCACertificateUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportCaCertificateMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			String icmpType = ConfigUtils.isInvalidIcmpV4TypeUsed(propManager);
            if (icmpType != null) {
                String str = MessageFormat.format(noSupportIcmpv4Type, icmpType);
                UtilDialog.error(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);
                return false;
            }
            if(ConfigUtils.policiesUsingSourcePortFilter(propManager)) {
            	if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSourcePortFilter, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
            	}
            	// Both the stored policy flag and the manager flag are cleared, so the filter is
            	// not written back.
            	ConfigUtils.removeSourcePortFilterFlag(propManager);
            	((VPMPropertyManager) propManager).setSourcePortFilterFlag(false);
            	
            }
            // Asks for consent only; nothing is changed here.
            if(ConfigUtils.logRateUsed(propManager)) {
            	if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportLogRateChange, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
            	}
            }
            if (ConfigUtils.vlanUsingPcp(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportVlanPCP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.disableVlanPcp(propManager);
            }

            if (ConfigUtils.isBridgeInterfaceUsingIntraBridgeInspection(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportIntraBridgeInspection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.disableIntraBridgeInspection(propManager);
            }
            // DNS caching is forced on after consent.
            if (!sysParam.getDnsSettingObj().isDnsCacheEnabled()) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportDnsCache, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                sysParam.getDnsSettingObj().setDnsCacheEnabled(true);
            }
            if (ConfigUtils.isBridgeModeIpv6Used(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBridgeModeIpv6, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.clearBridgeModeIpv6(propManager);
            }

            if (ConfigUtils.isLteModemUsed(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportLteModem, GENERIC_DIALOG_TITLE);
                return false;
            }

            if (ConfigUtils.sdWanActionsRoundRobin(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportSdwanRoundRobin, GENERIC_DIALOG_TITLE);
                return false;
            }

            // retrn[0] holds the error kind and retrn[1] the text put into the message. An unknown
            // kind is logged and the checks go on.
            String[] retrn = ConfigUtils.checkExternalVlanMembers(propManager);
            if (retrn != null) {
                String msg;
                switch (retrn[0]) {
                case "multi":
                    msg = MessageFormat.format(noSupportExternalVlanMultiMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                case "untagged":
                    msg = MessageFormat.format(noSupportExternalVlanUntaggedMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                case "mixed":
                    msg = MessageFormat.format(noSupportExternalVlanMixedMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                default:
                    logger.error("Unknown error type when validating external vlans: " + retrn[0] + " " + retrn[1]);
                }
            }
    
            if (!ConfigUtils.isIkev2VpnAllTraffic(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportIkev2SpecifyResources, GENERIC_DIALOG_TITLE);
                return false;
            }
            if(ConfigUtils.isClientCertUsedInLdaps(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportClientCertInLdaps, GENERIC_DIALOG_TITLE);
                return false;
            }
            if(ConfigUtils.aliasIsInUse(propManager, "Microsoft365")) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportMicrosoft365Alias, GENERIC_DIALOG_TITLE);
            	return false;
            }
            String useInfo = ConfigUtils.findDHGroup21Use(propManager);
            if (useInfo != null) {
                String msg = MessageFormat.format(noSupportDHGroup21, ConfigUtils.getDhGroupLabel(21), useInfo);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;
            }
            // Refuses when a non-legacy Windows OS version is in use. The macOS check below
            // follows the same rule.
            if(!ConfigUtils.usingLegacyHseWinOsVer(propManager)) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportHseWinOsVersion, GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            if(!ConfigUtils.usingLegacyHseMacOsVer(propManager)) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportHseMacOsVersion, GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            // brute force login protection
            BruteForceLoginProtectionObj bruteForceObj = sysParam.getBruteForceLoginProtection();
            if ((bruteForceObj != null && bruteForceObj.getEnabled())) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBruteForceLoginProtection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                if (bruteForceObj != null && bruteForceObj.getEnabled()) {
                    bruteForceObj.setEnabled(false);
                }
            }
		}
		return true;
	}

	/**
	 * Refuses an enabled clientless VPN and names the target version. Otherwise the object is
	 * deleted.
	 */
	private boolean validateClientlessVpn(String version) {
		ClientlessVpnObj clientlessVpnObj = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");
		if (clientlessVpnObj != null && clientlessVpnObj.getEnabled()) {
			String msg = MessageFormat.format(noSupportAccessPortal, version);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		} else {
			propManager.delProp(clientlessVpnObj);
		}

		return true;
	}

	/**
	 * True only for 11.0, 11.4 and 11.9. Unknown and 12.0 give false.
	 */
	private boolean isBelow12_0(String version) {
		return compatVersionOption11_0.equals(version)  ||
				compatVersionOption11_4.equals(version) ||
				compatVersionOption11_9.equals(version);
	}
	
	/**
	 * Same as isBelow12_0 but also true for 12.0.
	 */
	private boolean isBelow12_6(String version) {
		return compatVersionOption11_0.equals(version)  ||
				compatVersionOption11_4.equals(version) ||
				compatVersionOption11_9.equals(version) ||
				compatVersionOption12_0.equals(version);
	}
	
}
