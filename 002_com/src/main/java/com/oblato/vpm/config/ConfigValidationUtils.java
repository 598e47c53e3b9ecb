package com.oblato.vpm.config;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.Vector;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import java.net.URI;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import java.util.List;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.clientless.SamlObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.oblato.vpm.data.DNSForwardingParamObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj.Item;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.util.LinkSpeedDict;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import java.text.MessageFormat;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.VpnRouteObj;
import java.io.StringReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.proxy.ContentRule;

@SuppressWarnings("unchecked")
public class ConfigValidationUtils {
	private static final boolean REMOVE = false;
	// Logger
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	// Resources
	static ResourceBundle res;
	// messages
	private static String resGWCPolicyNotExistWarning;
	/**
	 * These message templates are used with MessageFormat. The plural forms are for more than one
	 * interface.
	 */
	private static String enabledSwapIfWithNoPort;
	private static String enabledSwapIfsWithNoPort;
	private static String intfWithInvalidLinkspeed;
	private static String intfsWithInvalidLinkspeed;
	private static String wrongMtuForIpv6BovpnOutgoingInterface;
	private static String wrongMtuForIpv6BovpnOutgoingInterfacePbr;
	private static String errorIpv6IsUsedByBovpnGateway;
	private static String errorDhcpv6IsUsedbyBovpnGateway;

	static {
		res = null;
		resGWCPolicyNotExistWarning = "";
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	public static void validateAllSettingsBeforeSave(IPropertyManager manager) {
		logger.info("validateAllSettingsBeforeSave");

		Assert.isTrue(manager != null);

		ConfigHeaderObj hdr = (ConfigHeaderObj) manager.getProp(ConfigHeaderObj.TAG, ""); 
		if (null != hdr) {
			hdr.setXmlPurpose("Update DB");
		}
		
		ConfigUtils.fixDupInterfaces(manager);

		// Step 1 Cleanup Anti Spoof and Anti Scan settings
		//		1.1 Get block spoof enable value from System Settings
		//		1.2 For HA interface, set anti spoof and scan value to 0
		//		1.3 For External interfaces, if spoof detection is enabled, set anti spoof to enabled
		boolean isSpoofEnabled = true; //default on
		// Spoof blocking counts as on when there are no system parameters.
		boolean isIPScanEnabled = ConfigUtils.isIpScanEnabled(manager);
		boolean isPortScanEnabled = ConfigUtils.isPortScanEnabled(manager);

		SystemParamsObj sysParam = (SystemParamsObj)manager.getProp("system-parameters", "");
		if (null != sysParam) {
			isSpoofEnabled = sysParam.isBlockSpoofEnabled();
		} 

		InterfaceObj[] intfList = (InterfaceObj[]) manager.getPropList("interface");
		for (int i = 0; i < intfList.length; ++i) {
			PhysicalIfObj phIf = intfList[i].getPhysicalIfObj();
			if (phIf == null)
				continue;
			// HA interfaces are checked first, so they never get anti-spoof or anti-scan, whatever
			// the system setting.
			if (phIf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
				phIf.setAntiSpoof(0);
				phIf.setAntiScan(false);
			} else {
				if (!isSpoofEnabled) {
					phIf.setAntiSpoof(0);
				} else {
					if (phIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
						phIf.setAntiSpoof(1);
					} else {
						phIf.setAntiSpoof(2);
					}
				}
				// Anti-scan applies only to external interfaces, and is on if either IP scan or
				// port scan detection is enabled.
				if (phIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					phIf.setAntiScan(isIPScanEnabled || isPortScanEnabled);
				} else {
					phIf.setAntiScan(false);
				}
			}
		}

		//	2. validate High Availability settings
		if (null != sysParam) {
			FireClusterObj fireClusterObj = sysParam.getFireClusterObj();
			// A FireCluster validation error is only logged; the save goes on.
			String err = FireClusterObj.validateObj(fireClusterObj,manager);
			if (err != null)
				logger.error(err);
			
		
			checkAvScanLimitOfProxyActions(manager, 
					ModelInfo.getAVFileScanLimitsInfo(sysParam.getForModel()));
		}
			
		ConfigValidationUtils.syncIPsecActionWithIkePolicy(manager);
			
		if (!ConfigUtils.isOSCompat_12_0_plus(manager))
			ConfigValidationUtils.populateDnsWinsForRemoteUsers(manager);

		if (null != sysParam) { //check high availability is enableed
			FireClusterObj fireClusterObj = sysParam.getFireClusterObj();
			boolean isHaEnabled = false;
			if (fireClusterObj != null)
				isHaEnabled = fireClusterObj.getEnabled();

			if (isHaEnabled) {
				String err = ConfigUtils.validateInterfacesForHA(manager);
				if (err != null) {
					logger.warn(err);
					// HA is turned off when its interface check fails, rather than blocking the
					// save.
					fireClusterObj.setEnabled(false);
				}

				//disable dynamic routing if ha is enabled outside of 11.4 mode.
				if(!((VPMPropertyManager)manager).is114Mode()) {
					DynamicRoutingParamObj dynObj = sysParam.getDynRoutingParam();
					if(dynObj.isEnabled()){
						logger.info("Turn off Dynamic Routing since FireCluster is enabled");
						dynObj.setEnabled(false);
					}
				}
			}
		}
		// 5. check PPTP
		PPTPobj pptPobj = sysParam.getPPTPobj();
		// This block and the next exclude each other. This one needs no static external interface,
		// the next needs one. Together they keep the PPTP policy present exactly when PPTP is
		// enabled and usable.
		if (null != pptPobj
				&& !ConfigUtils.hasStaticExternalInterface(manager)
				&& (pptPobj.getEnabled() || PolicyUtils.hasPPTPService(manager))) {
			if (pptPobj.getEnabled()) {
				logger.info("Disabling Remote User using PPTP. Remote User using PPTP requires at least one external interface.");
				pptPobj.setEnabled(false);
			}
			if (PolicyUtils.hasPPTPService(manager)) {
				logger.info("Delete OblaTo PPTP policy.");
				ServiceIconObj pptpService = (ServiceIconObj)  manager.getProp(
					"service-icon", "OblaTo PPTP");
				if (pptpService != null) {
					PolicyObjUI pptpPolice = new PolicyObjUI(manager, pptpService);
					pptpPolice.deletePolicyFromDB();
				}
			}
		}

		if (null != pptPobj && ConfigUtils.hasStaticExternalInterface(manager)
			&& pptPobj.getEnabled() && !PolicyUtils.hasPPTPService(manager)) {
			PolicyUtils.createPPTPService(manager);
		}

		// 6. apply the auto-block duration to the built-in alarm actions (properties 0 and 2)
		int autoBlkDuration = sysParam.getAutoBlockedDuration();
		AlarmActionObj[] list = (AlarmActionObj[])
				manager.getPropList("alarm-action");
		for (int i = 0; i < list.length; ++i) {
			if (list[i].getProperty() == 0 ||
					list[i].getProperty() == 2) {
				// Only actions that already block the source IP get the new duration; the others
				// stay as they are.
				if (list[i].getBlkIpEnable()) {
					list[i].setBlkIpItvl(autoBlkDuration);
				}
			}
		}

		// 7. get proxy action reference information
		updateRefFlagOfProxyActions(manager);
		updateRefFlagOfProxyHelpers(manager);

		updateAvIpsFlags(manager);

		// 8. cleanup invalid wireless members in policies
		ConfigUtils.checkAndCorrectWirelessIntfs(manager);

		// 9. rebuild BuiltIn Aliases
		ConfigUtils.rebuildBuiltInAliases(manager);

		ConfigUtils.checkAndCorrectAliases(manager);

		ConfigUtils.checkAndCorrectPolicyFromToAddresses(manager);

		ConfigUtils.checkAndCorrectDynamicNatEntries(manager);
		ConfigUtils.checkAndCorrectStaticArpEntries(manager);
		ConfigUtils.checkAndCorrectAccessPortal(manager);

		// 10. PPTP authentication domain falls back to the local domain if its auth server is not configured.
		RASUserGroupObj sgroup = (RASUserGroupObj) manager.getProp(
				"ras-user-group", "PPTP-Users");
		if (sgroup != null) {
			String domain = sgroup.getAuthDomain();
			// A null domain is treated as empty, which then goes through the auth-server check and
			// normally falls back to Firebox-DB.
			if (domain == null)
				domain = "";
			if (!domain.equals("Firebox-DB")) {
				if(!ConfigUtils.isAuthServerConfigured(manager, domain)) {
					sgroup.setAuthDomain("Firebox-DB");	
				}
			}
		}

		// 11. snat-member-ordering
		ConfigUtils.orderingSnatMembers(manager);

		// 12. AccessPortal: disable access portal according to Bridged mode
		SslVpnObj sslvpnObj = (SslVpnObj) manager.getProp("sslvpn",
				"SSL-VPN");
		if (sslvpnObj != null && sslvpnObj.isEnabled() && ConfigUtils.isBridgeMode(manager)) {
			sslvpnObj.setEnabled(false);
			// The disabled object is stored before cleanup, so the cleanup and the policy reload
			// see the change.
			manager.putProp(sslvpnObj);
			ConfigUtils.sslVpnDisabledCleanup(manager, sslvpnObj);
			manager.notifyUIEvent("ConfigUtils", "cmd.reload.policies", null);
		}

		// handle firebox default routes.
		ConfigValidationUtils.sslVpnFillFireboxDefaultRoutes(manager);

		//fix modem mode
		if (!ModelInfo.hasModem(sysParam.getForModel())
				&& sysParam.getModemObj() != null && sysParam.getModemObj().isEnabled())
			sysParam.getModemObj().setEnabled(false);

		// fix wireless settings
		if (!ModelInfo.hasWireless(sysParam.getForModel())) {
			// Radio settings are cleared first; the next block recreates defaults only for models
			// that support them.
			sysParam.setRadioSettingsObj(null);
		}
		if(ModelInfo.supportsWirelessRadioSettings(sysParam.getForModel())) {
			if(sysParam.getRadioSettingsObj() == null) {
				if (ModelInfo.hasDualWiFi(sysParam.getForModel())){
					sysParam.setRadioSettingsObj(WirelessRadioSettingsObj.defaultDualWifi2gWireless());
					sysParam.setDualWifi5gRadioSettingsObj(WirelessRadioSettingsObj.defaultDualWifi5gWireless(ModelInfo.supportsWiFi6(sysParam.getForModel())));
				} else
					sysParam.setRadioSettingsObj(WirelessRadioSettingsObj.defaultForXTM2seriesWireless());
			}
			// A country code of -1 swaps in the single-radio default, even on dual-WiFi models.
			if(sysParam.getRadioSettingsObj().getCountryCode() == -1) 
				sysParam.setRadioSettingsObj(WirelessRadioSettingsObj.defaultForXTM2seriesWireless());
		}

		//13.
		ConfigUtils.enableLinkMonitoringForAACluster(manager);

		//14. In bridge mode, clear the secondary IPs of physical interfaces
		if (ConfigUtils.isBridgeMode(manager)) {
			// The interface list is fetched again because earlier steps may have added or replaced
			// interfaces.
			intfList = (InterfaceObj[]) manager.getPropList("interface");
			for (int i = 0; i < intfList.length; ++i) {
				PhysicalIfObj phIf = intfList[i].getPhysicalIfObj();
				if (phIf == null)
					continue;
				phIf.clearSecIPList();
			}
		}
		
		//15. delete app-action, ips monitor related info from policis and service-icons, ips-obj 
		Boolean is114Mode = ((VPMPropertyManager) manager).is114Mode();
		// is114Mode is a Boolean; when it is null, this cleanup is skipped.
		if (is114Mode != null && !is114Mode){
			AppActionObj[] appActions = (AppActionObj[])manager.getPropList("app-action");
			for(AppActionObj obj : appActions){
				manager.delProp(obj);
			}
			ServiceIconObj[] serviceIcons = (ServiceIconObj[])manager.getPropList("service-icon");
			for(ServiceIconObj service : serviceIcons){
				service.setAppAction(null);
			}
			PolicyObj[] policies = (PolicyObj[])manager.getPropList("policy");
			for(PolicyObj policy : policies){
				policy.setAppAction(null);
			}
			
			// The system parameters are read again and stored back after the IPS object is
			// removed.
			sysParam = (SystemParamsObj) manager.getProp("system-parameters","");
			if (sysParam.getIpsObj() != null){
				sysParam.setIpsObj(null);
				manager.putProp(sysParam);
			}
			
			// This reuses the icon and policy arrays fetched above, so items added in between are
			// not covered.
			for(ServiceIconObj service : serviceIcons){
				service.setIpsMonitorEnabled(false);
			}
			for(PolicyObj policy : policies){
				policy.setIpsMonitorEnabled(false);
			}
		}
		
		// clear link monitors when there is no active modem and at most one external interface
		if(!ConfigUtils.isOSCompat_12_0_plus(manager)) {
			// Any failure here is logged and swallowed, so the rest of the pre-save validation
			// still runs.
			try {
				SystemParamsObj params = (SystemParamsObj)manager.getProp("system-parameters", "");
				
				if ((params.getModemObj() == null || !params.getModemObj().isEnabled())
						&& ConfigUtils.getAllExternalInterfaceObjs(manager).size() <= 1) {
					params.getMonitorDConfObj().clearLinkMonitors();
				}
			}
			catch(Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(),t);
			}
		}
		
		ConfigUtils.fillIfDevNameInfo(manager);
		
        // models without dynamic link aggregation: switch LA interfaces in mode 4 to mode 2
        if (!ModelInfo.supportsDynamicLA(sysParam.getForModel())) {
            for (InterfaceObj intfObj : ConfigUtils.getLAInterfaces(manager)) {
                LAIfObj lai = intfObj.getLAIfObj();
                // Only LA interfaces in mode 4 are switched; any other mode is kept.
                if (lai == null || lai.getMode()!=4) {
                    continue;
                }
                lai.setMode(2);
            }
        }
		
		validateGWCSettingsBeforeSave(manager);
		
		ConfigUtils.validateSecondaryIPInRoutedMode(manager);

		validateIPv6PrefixAdvertisement(intfList);
		
		validateIPv6Address(intfList);
		
		// the wireless interface ath0 is always external
		InterfaceObj wifiIntf = ConfigUtils.locateWirelessIfObjfromIfDevName(intfList, "ath0");
		if (wifiIntf != null) {
			WirelessIfObj wifiIf = wifiIntf.getWirelessIfObj();
			if (wifiIf != null) {
				wifiIf.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
			}
		}
		
		validatePerPolicyQuota(manager);
		
		if(manager.isTemplateMode() && ((VPMPropertyManager)manager).getTemplateMode() == Version.TemplateMode.v11_9_4){
			fixHttpsSmtpProxyActionSslFilterType(manager);
		}
		
		// remove PFS from proxy actions for versions below 11.9 (or template base versions below 11.9.4)
		if (!manager.isTemplateMode()) {
			if (ConfigUtils.isBelowVersion119(manager)) {
				ConfigValidationUtils.removePfsFromAllProxyActions(manager);
			}
		} else {
			Version.TemplateMode ver = ((VPMPropertyManager)manager).getTemplateMode();
			try {
				// A negative result means the template's base version is older than 11.9.4. If the
				// comparison throws, the stack trace is printed and PFS is left in place.
				if (CatalogReader.compareVersion(ver.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) < 0) {
					ConfigValidationUtils.removePerModelPfsInProxyActionsTemplateMode(manager);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// turn off ECDHE in SSL filters on models without PFS support in proxies
		if(!((VPMPropertyManager) manager).isTemplateMode() &&
				!ModelInfo.supportsPfsInProxy(((SystemParamsObj)manager.getProp(
						"system-parameters", "")).getForModel())){
			ProxyActionObj[] proxyActionObjs=(ProxyActionObj[])manager.getPropList("proxy-action");
			for(ProxyActionObj obj:proxyActionObjs){
				SSLFilterObj filterObj=null;
				if(obj!=null){
					if(obj instanceof SmtpProxyActionObj)
						filterObj=((SmtpProxyActionObj) obj).getSSLFilter();
					else if(obj instanceof HttpsProxyActionObj)
						filterObj=((HttpsProxyActionObj) obj).getSSLFilter();
					if(filterObj!=null){
						
						// A missing client or server config is created so that ECDHE is recorded
						// as off on both sides.
						if(filterObj.getClient() == null)
							filterObj.setClient(new SSLFilterObj.FilterConfigObj());
						filterObj.getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO);
						
						if(filterObj.getServer() == null)
							filterObj.setServer(new SSLFilterObj.FilterConfigObj());
						filterObj.getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO);
					}
				}
			}
		}
		// keep the APT server credential in sync with its license key and API token
		SystemParamsObj param1 = (SystemParamsObj) manager.getProp("system-parameters", "");
        // The credential is the encrypted form of "licenseKey;apiToken". If it is empty, it is
        // built from the parts. If it is present but a part is missing, the parts are restored
        // from it.
        if(param1.getAptGlobalObj() !=null && param1.getAptGlobalObj().getAptEnabledFlag()){
        	if(param1.getAptGlobalObj().getAPTServer() != null && param1.getAptGlobalObj().getAPTServer().isEnabled()) {
        		APTGlobalObj.APTServerObj aptServerObj = param1.getAptGlobalObj().getAPTServer();
        		if (aptServerObj.getCredential() == null || aptServerObj.getCredential().isEmpty()) {
        			if ((aptServerObj.getLicenseKey() != null && !aptServerObj.getLicenseKey().isEmpty()) || 
        					(aptServerObj.getAPIToken() != null && !aptServerObj.getAPIToken().isEmpty())) {
        				aptServerObj.setCredential(EncryptWrapper.encrypt(aptServerObj.getLicenseKey() + ";" + aptServerObj.getAPIToken()));
        			}
        		} else if (((aptServerObj.getLicenseKey() == null || aptServerObj.getLicenseKey().isEmpty()) 
        				|| (aptServerObj.getAPIToken() == null || aptServerObj.getAPIToken().isEmpty())) &&
        				(aptServerObj.getCredential() != null && !aptServerObj.getCredential().isEmpty())) {
        			String credential = EncryptWrapper.decrypt(aptServerObj.getCredential());
    				// The split is at the first ';', so a license key containing ';' would be cut
    				// short while the token keeps the rest. For "ABC;xyz" the key is "ABC" and the
    				// token is "xyz". Without any ';' neither part is restored.
    				int splitPosition = credential.indexOf(";");
        			if (splitPosition >= 0) {
        				aptServerObj.setLicenseKey(credential.substring(0,splitPosition));
        				aptServerObj.setAPIToken(credential.substring(splitPosition+1));
        			}
        		}
        	}
        }
		
        if(ConfigUtils.isOSCompat_12_0_plus(manager)){
            ConfigUtils.syncHttpsTlsProfileToHttpsProxies(manager);
            ConfigUtils.syncTLSProfileToSTARTTLSSettingsSmtpProxies(manager);
		}
        
        if (!((VPMPropertyManager)manager).isTemplateMode() && 
        		!ConfigUtils.isBelowVersion120(manager)) {
        	validateDNSWatchSettings(manager, param1);
        }
        
		// The SD-WAN sync runs only for 12.0+ configurations outside template mode.
		if(ConfigUtils.isOSCompat_12_0_plus(manager) &&
				!((VPMPropertyManager)manager).isTemplateMode()) {
			updateSdWanList(manager);
		}
		
		// A final reload is sent after all the changes, including when the SSL-VPN step already
		// sent one.
		manager.notifyUIEvent("ConfigUtils", "cmd.reload.policies", null);
	}

    /**
     * Keeps the "Global" sdwan-action in line with the first load-balance entry. It is deleted
     * when no load-balance entry exists and created when one exists without it. Only list[0] is
     * copied.
     */
    private static void updateSdWanList(IPropertyManager manager) {
        SystemParamsObj sysParam = (SystemParamsObj)manager.getProp("system-parameters", "");
        GlobalLoadBalanceObj[] list = (GlobalLoadBalanceObj[])
                manager.getPropList("load-balance");
        boolean lnbExists = list.length>0 ? true : false;
        SdWanActionObj sdwan = (SdWanActionObj) manager.getProp("sdwan-action","Global");
        boolean sdwanExists = sdwan != null ? true : false;
        
        if(lnbExists == false && sdwanExists == false) {
            return;
        } else if(lnbExists == false && sdwanExists) {
            manager.delProp(sdwan);
            return;
        } else if(lnbExists && sdwanExists == false) {
            sdwan = new SdWanActionObj("Global");
            // A new action starts with jitter, latency and loss all at -1.
            sdwan.setJitter(-1);
            sdwan.setLatency(-1);
            sdwan.setLoss(-1);
            // The previous ignore flag is saved and restored so that inserting the new action
            // raises no config-changed event and leaves the caller's setting intact.
            boolean old = manager.getConfigManager().getIgnoreConfigChangedEvent();
            manager.getConfigManager().setIgnoreConfigChangedEvent(true);
            manager.putProp(sdwan);
            manager.getConfigManager().setIgnoreConfigChangedEvent(old);
        }
        
		sdwan.setAlgorithm(((GlobalLoadBalanceObj[])list)[0].getAlgorithm());
		sdwan.setFailbackGracePeriod(sysParam.getFailbackGracePeriod());
		// The interface list is rebuilt from scratch, so gateways removed from the load-balance
		// entry do not linger.
		sdwan.getInterfaceList().clear();
		for (com.oblato.vpm.data.GlobalLoadBalanceObj.GatewayInfo obj : ((GlobalLoadBalanceObj[])list)[0].getGatewayInfos()) {
		    sdwan.getInterfaceList().add(new SdWanActionObj.InterfaceEntry(obj.getIntfName()));
		}
    }

	/**
	 * Clamps each FTP, HTTP, POP3, SMTP and IMAP proxy action's AV file scan limit into a
	 * per-model range; other proxy types are left as they are. avScanSizes must hold at least
	 * three entries: [0] is the default, [1] the minimum and [2] the maximum, each multiplied by
	 * 1024. With sizes {2, 1, 5}, a limit of 0 becomes 2048, 500 becomes 1024, 9000 becomes 5120
	 * and 3000 stays.
	 */
	private static void checkAvScanLimitOfProxyActions(IPropertyManager manager, int[] avScanSizes) {
		ProxyActionObj [] proxyObjs = (ProxyActionObj[]) manager.getPropList("proxy-action");
		for (ProxyActionObj propObj : proxyObjs) {
			if (propObj instanceof FtpProxyActionObj) {
				int fileScanLimit = ((FtpProxyActionObj)propObj).getAvFileScanLimit();
				// Zero is tested first, so an unset limit takes the default instead of being
				// raised to the minimum.
				if (fileScanLimit == 0) {
					((FtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[0] * 1024);
				} else if (fileScanLimit < avScanSizes[1] * 1024) {
					((FtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[1] * 1024);
				} else if (fileScanLimit > avScanSizes[2] * 1024) {
					((FtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[2] * 1024);
				}
			} else if (propObj instanceof HttpProxyActionObj) {
				int fileScanLimit = ((HttpProxyActionObj)propObj).getAvFileScanLimit();
				if (fileScanLimit == 0) {
					((HttpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[0] * 1024);
				} else if (fileScanLimit < avScanSizes[1] * 1024) {
					((HttpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[1] * 1024);
				} else if (fileScanLimit > avScanSizes[2] * 1024) {
					((HttpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[2] * 1024);
				}
			} else if (propObj instanceof Pop3ProxyActionObj) {
				int fileScanLimit = ((Pop3ProxyActionObj)propObj).getAvFileScanLimit();
				if (fileScanLimit == 0) {
					((Pop3ProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[0] * 1024);
				} else if (fileScanLimit < avScanSizes[1] * 1024) {
					((Pop3ProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[1] * 1024);
				} else if (fileScanLimit > avScanSizes[2] * 1024) {
					((Pop3ProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[2] * 1024);
				}
			} else if (propObj instanceof SmtpProxyActionObj) {
				int fileScanLimit = ((SmtpProxyActionObj)propObj).getAvFileScanLimit();
				if (fileScanLimit == 0) {
					((SmtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[0] * 1024);
				} else if (fileScanLimit < avScanSizes[1] * 1024) {
					((SmtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[1] * 1024);
				} else if (fileScanLimit > avScanSizes[2] * 1024) {
					((SmtpProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[2] * 1024);
				}
			} else if (propObj instanceof ImapProxyActionObj) {
				int fileScanLimit = ((ImapProxyActionObj)propObj).getAvFileScanLimit();
				if (fileScanLimit == 0) {
					((ImapProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[0] * 1024);
				} else if (fileScanLimit < avScanSizes[1] * 1024) {
					((ImapProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[1] * 1024);
				} else if (fileScanLimit > avScanSizes[2] * 1024) {
					((ImapProxyActionObj)propObj).setAvFileScanLimit(avScanSizes[2] * 1024);
				}
			}

		}		
	}

    /**
     * Only IPsec actions whose IKE policy name ends in "_bo" are checked. A policy group that
     * cannot be found is logged, and the action is left unchanged.
     */
    private static void syncIPsecActionWithIkePolicy(IPropertyManager prop)
    {

        IPSecActionObj ipsecActionArr[] = (IPSecActionObj[]) prop
                .getPropList("ipsec-action");

        for (int i = 0; i < ipsecActionArr.length; i++)
        {

            if (ipsecActionArr[i].getIkePolicy().endsWith("_bo"))
            {
                String ikePolicyName = ipsecActionArr[i].getIkePolicy();
                if (ikePolicyName != null && !ikePolicyName.equals(""))
                {
                    Object ikeOb = IKEPolicyGroup.getIKEPolicyGroupByName(
                            prop, ikePolicyName);
                    if (ikeOb == null)
                    {
                        logger.warn("Cannot locate IKEPolicy: " + ikePolicyName);
                    }
                }
            }
        }
    }

    /**
     * Copies one DNS and one WINS address into every RAS user group. DNS takes the first entry
     * that passes isValidIp, while WINS takes the first entry unchecked. When none is found, each
     * group gets an empty string, replacing any earlier value.
     */
    private static void populateDnsWinsForRemoteUsers(IPropertyManager prop)
    {
        SystemParamsObj sysParamOb = (SystemParamsObj) prop.getProp(
                "system-parameters", "");
        if (sysParamOb == null)
        {
            logger.error("Cannot locate SystemParamsObj; abandone populating DNS and WINS for Remote Users");
            return;
        }

        String dnsIp = "";
        String winsIp = "";

        if (sysParamOb.getDNSParam() != null)
        {
            String[] dnsArr = sysParamOb.getDNSParam().getDNSServers();
            for (int i = 0; i < dnsArr.length; i++)
            {
                if (IpHelper.isValidIp(dnsArr[i]))
                {
                    dnsIp = dnsArr[i];
                    break;
                }
            }
        }

        String[] winsArr = sysParamOb.getWinsServers();
        if (winsArr != null && winsArr.length > 0)
        {
            winsIp = winsArr[0];
        }

        RASUserGroupObj rasUserGroups[] = (RASUserGroupObj[]) prop
                .getPropList("ras-user-group");
        for (int i = 0; i < rasUserGroups.length; i++)
        {
            rasUserGroups[i].setDnsIP(dnsIp);
            rasUserGroups[i].setWinsIP(winsIp);
        }

    }

    /**
     * A proxy action counts as referenced when at least one policy uses it directly or through a
     * chain of other proxy actions. Both maps are built once and shared by all proxies.
     */
    private static void updateRefFlagOfProxyActions(IPropertyManager prop)
    {

        HashMap proxiesDirectlyUsedByPolicyMap = Utils
                .proxyDirectlyUsedByPolicyMap(prop, false);

        HashMap proxiesDeepDependencyMap = Utils
                .proxiesDeepReferencedByProxyMap(prop);

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
              "proxy-action");
        for (ProxyActionObj proxy: proxies) 
        {
            proxy.setReferenced( Utils.getPoliciesDeepReferenceProxy(prop ,proxiesDirectlyUsedByPolicyMap ,
                    proxiesDeepDependencyMap ,proxy.getName()).size() > 0 );
            
        }

    }

    /**
     * Reads the referenced flags of the proxy actions, so updateRefFlagOfProxyActions must have
     * run first for these results to be current.
     */
    private static void updateRefFlagOfProxyHelpers(IPropertyManager prop)
    {

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
                "proxy-action");
        ProxyHelperObj proxyhelper;

        // CTC spam helper. check if any of the referencing proxies(smtp/pop3/imap) has enabled
        // spam
        String spamHelperName = "ctspam";
        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", spamHelperName);
                
        // The spam helper is referenced only when a referenced SMTP, POP3 or IMAP proxy has spam
        // settings enabled.
        if (proxyhelper != null){
            boolean validFlag = false;
            for (ProxyActionObj proxy : proxies)
            {
                if (proxy.isReferenced())
                {
                    // Because && binds tighter than ||, each instanceof test guards only its own
                    // cast, so a proxy of another type never reaches getMailSpamSettings().
                    if ((proxy instanceof SmtpProxyActionObj)
                    && ((SmtpProxyActionObj)proxy).getMailSpamSettings().isEnabled()
                    || (proxy instanceof Pop3ProxyActionObj)
                    && ((Pop3ProxyActionObj)proxy).getMailSpamSettings().isEnabled() 
                    || (proxy instanceof ImapProxyActionObj)
                    && ((ImapProxyActionObj)proxy).getMailSpamSettings().isEnabled()) { 
                        validFlag = true; 
                        break;
                    }
                }
            }
            proxyhelper.setReferenced(validFlag);
        }else{
            logger.warn("Could not locate proxy helper: " + spamHelperName);
        }

        //Quarantine helper
        String quarantineName = "QuarantineHelper";
        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", quarantineName);
        if (proxyhelper == null){
            logger.warn("Could not locate proxy helper: " + quarantineName);
        }
        else {
        	// The quarantine helper's flag follows its own configuration, not proxy use. The cast
        	// assumes this helper is a QuarantinePHelperObj.
        	QuarantinePHelperObj quarantineObj = (QuarantinePHelperObj)proxyhelper;
    		proxyhelper.setReferenced(quarantineObj.isConfigured());
        }
        
        
        String sigengName = "sigeng";

        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", sigengName);
        if (proxyhelper == null){
            logger.warn("Could not locate proxy helper: " + sigengName);
        }
        else {
        	// The sigeng helper is marked referenced whenever it exists.
        	proxyhelper.setReferenced(true);
        }
        
        //web blocker helper
        ArrayList filterHelperList = new ArrayList(); //filter helper names referenced by proxies   
        for (ProxyActionObj proxy : proxies)
        {
            if (proxy.isReferenced())
            {
                if (proxy instanceof HttpProxyActionObj){
                    String filterHelperName = ((HttpProxyActionObj)proxy).getFilterHelperName();
                    if (filterHelperName != null && !filterHelperName.equals("")){
                        filterHelperList.add(filterHelperName);
                    }
                }
                else if (proxy instanceof HttpsProxyActionObj){
                    String filterHelperName =((HttpsProxyActionObj)proxy).getFilterHelperName();
                    if (filterHelperName != null && !filterHelperName.equals("")){
                        filterHelperList.add(filterHelperName);
                    }
                }
            }
        }
        ProxyHelperObj[] proxyhelpers = (ProxyHelperObj[])prop.getPropList(
                "proxy-helper");
        // Every WebBlocker helper is reset on each run, so one no longer named by a referenced
        // proxy loses its flag. Other helper types keep theirs.
        for (ProxyHelperObj wbObj : proxyhelpers)
        {
            if (wbObj instanceof WebBlockerPHelperObj){
                if (filterHelperList.indexOf(wbObj.getName()) == -1){
                    wbObj.setReferenced(false);
                }
                else{
                    wbObj.setReferenced(true);
                }
            }
        }
    }

    /**
     * Each GAV-capable proxy's av flag is set from its GAV setting, and the sigeng helper gets the
     * OR over all proxies. Outgoing proxies count only toward IPS, and a proxy matching none of
     * these types counts toward neither. Both totals start from false, so disabling the last proxy
     * clears them.
     */
    private static void updateAvIpsFlags(IPropertyManager prop)
    {

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
                "proxy-action");

        boolean avEnabled = false;
        boolean ipsEnabled = false;
        for (int i = 0; i < proxies.length; i++)
        {
            ProxyActionObj proxy = proxies[i];
            if (proxy instanceof FtpProxyActionObj)
            {            	
                boolean gavEnabled = ((FtpProxyActionObj)proxy).isGavEnabled();
                ((FtpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof HttpProxyActionObj)
            {
                boolean gavEnabled = ((HttpProxyActionObj)proxy).isGavEnabled();
                ((HttpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof Pop3ProxyActionObj)
            {
                boolean gavEnabled = ((Pop3ProxyActionObj)proxy).isGavEnabled();
                ((Pop3ProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof SmtpProxyActionObj)
            {
                boolean gavEnabled = ((SmtpProxyActionObj)proxy).isGavEnabled();
                ((SmtpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof OutgoingProxyActionObj)
            {
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof ImapProxyActionObj)
            {
                boolean gavEnabled = ((ImapProxyActionObj)proxy).isGavEnabled();
                ((ImapProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
        }
        
        String sigengName = "sigeng";
        ProxyHelperObj prpb = (ProxyHelperObj) prop.getProp("proxy-helper", sigengName);
        if (prpb == null){
            logger.warn("Could not locate proxy helper: " + sigengName);
        }
        else {
            ((SigEngPHelperObj)prpb).setAvFlag(avEnabled);
            ((SigEngPHelperObj)prpb).setIpsFlag(ipsEnabled);
        }
    }

    private static void sslVpnFillFireboxDefaultRoutes(IPropertyManager propmanager)
    {
        // Any Throwable below is logged and swallowed, so a failure after clearLocalRoutes leaves
        // the route list only partly rebuilt.
        try
        {
            SslVpnObj sslvpnSettings = (SslVpnObj)propmanager.getProp("sslvpn", "SSL-VPN");
            if(sslvpnSettings == null || !sslvpnSettings.isMobileSslVpnEnabled()) return;
            
            boolean dropInMode = ConfigUtils.isDropInMode(propmanager);
            // Bridge mode only empties the list. The other modes rebuild it only when clients are
            // not redirected through the gateway and getUseFireboxRoutes() is set; otherwise the
            // existing routes are kept.
            if(ConfigUtils.isBridgeMode(propmanager))
                sslvpnSettings.clearLocalRoutes();
            else if(!sslvpnSettings.getRedirectGateway() && sslvpnSettings.getUseFireboxRoutes())
            {
                logger.info("Filling in Firebox's default routes for SSL VPN.");
                sslvpnSettings.clearLocalRoutes();

                ArrayList allLicInterfaces = ConfigUtils.getLicensedNonHAInterfaces(propmanager);

                if(!dropInMode)
                {
                    // add the networks of the non-external VLAN, bridge, LA and wireless interfaces
                    String ip = null, netmask = null, routeip;
                    InterfaceObj iface;
                    for(Iterator it = allLicInterfaces.iterator(); it.hasNext();)
                    {
                        iface = (InterfaceObj)it.next();

                        if (iface.getVLANIfObj() != null
                                && !iface.getVLANIfObj().getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            // non-external VLAN
                            ip = iface.getVLANIfObj().getIP();
                            netmask = iface.getVLANIfObj().getNetmask();
                        }
                        else if (iface.getBridgeIfObj() != null)
                        {
                            // bridge
                            ip = iface.getBridgeIfObj().getIP();
                            netmask = iface.getBridgeIfObj().getNetmask();
                        }
                        else if (iface.getLAIfObj() != null
                                && !iface.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            // LA
                            ip = iface.getLAIfObj().getIP();
                            netmask = iface.getLAIfObj().getNetmask();
                        }
                        else if (iface.getPhysicalWirelessInterfaceObj() != null)
                        {
                            // WIRELESS
                            IPhysicalWirelessInterface wiface = iface
                                    .getPhysicalWirelessInterfaceObj();
                            if (!wiface.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                            {
                                ip = wiface.getIP();
                                netmask = wiface.getNetmask();
                            }
                            else continue;
                        }
                        
                        if (ip != null && netmask != null && !ip.equals("0.0.0.0") && !netmask.equals("0.0.0.0"))
                        {
                            // A bad address only loses this one route, because the error is caught
                            // here and the loop goes on.
                            try
                            {
                                routeip = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(ip),IpHelper.toInt(netmask)));
                                sslvpnSettings.addLocalRoute(WFSAddrFactory
                                            .createWFSAddrIpStr(IpHelper.toSlashIP(routeip, netmask)));
                            }
                            catch(Throwable t1)
                            {
                                t1.printStackTrace();
                                logger.error(t1.getMessage(),t1);
                            }
                        }
                    }
                }

                // in drop in mode the true trusted is private network. so we
                // should add system ip and mask as the route
                String dropInSystemIp = null;
                // The system network is added only when the system IP is not already one of the
                // gateway addresses. dropInSystemIp is kept even without a mask, so the
                // static-route loop can still skip that destination.
                if (dropInMode)
                {
                    // get system ip and mask
                    SystemParamsObj systemparam = (SystemParamsObj) propmanager
                            .getProp("system-parameters", "");
                    String addr = systemparam.getTransModeSystIP();
                    dropInSystemIp = addr;
                    String mask = systemparam.getTransModeSystMask();
                    if (addr != null && mask != null)
                    {
                        String gateways[] = sslvpnSettings.getGatewayIpDomainAddrs();
                        boolean routeExistingFlag = false;
                        for (String gateway : gateways)
                        {
                            if (addr.equals(gateway))
                            {
                                routeExistingFlag = true;
                                break;
                            }
                        }

                        if (!routeExistingFlag)
                        {
                            try
                            {
                                String routeAddr = IpHelper.toString(IpHelper.getNetwork(
                                            IpHelper.toInt(addr), IpHelper.toInt(mask)));
                                sslvpnSettings.addLocalRoute(WFSAddrFactory
                                        .createWFSAddrIpStr(IpHelper.toSlashIP(routeAddr, mask)));
                            }
                            catch (Throwable t1)
                            {

                                logger.error(t1.getMessage(), t1);
                            }
                        }                        
                    }
                }
                
                // now add the secondary addresses of the remaining interfaces
                for(Iterator it = allLicInterfaces.iterator(); it.hasNext();)
                {
                    InterfaceObj iface = (InterfaceObj)it.next();

                    // This loop runs in every mode, including drop-in. Bridge and LA interfaces
                    // are skipped, and so are external wireless ones. Other interfaces add their
                    // secondary addresses whatever their property: VLAN interfaces through
                    // getSecVLANIPs(), the rest through getSecPhysicalIPs().
                    if( (iface.getBridgeIfObj() == null) && 
                        (iface.getLAIfObj() == null) 
                      ) // don't care about these
                    {
                        IPhysicalWirelessInterface wiface = iface
                            .getPhysicalWirelessInterfaceObj();
                        if (wiface != null && wiface.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            continue;
                        }

                        SecIPObj[] secIPs;
                        if( iface.getVLANIfObj() != null )
                        {
                            // we want to add all the secondary ips in vlan
                            secIPs = iface.getSecVLANIPs();
                        }
                        else
                        {
                            secIPs = iface.getSecPhysicalIPs();
                        }

                        if (secIPs != null)
                        {
                            String wifaceIP, wifaceNetmask;
                            for (SecIPObj secip : secIPs)
                            {
                                wifaceIP = secip.getIP();
                                wifaceNetmask = secip.getNetMask();
                                if (wifaceIP != null && wifaceNetmask != null && !wifaceIP.equals("0.0.0.0") && !wifaceNetmask.equals("0.0.0.0"))
                                {
                                    try
                                    {
                                        String route = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(wifaceIP), IpHelper
                                                .toInt(wifaceNetmask)));
                                        sslvpnSettings.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(route, wifaceNetmask)));
                                    }
                                    catch(Throwable t1)
                                    {
                                        t1.printStackTrace();
                                        logger.error(t1.getMessage(),t1);
                                    }
                                }
                            }
                        }
                    }
                }
               	
                // add static routes
                SystemParamsObj systemparam = (SystemParamsObj) propmanager.getProp(
                        "system-parameters", "");
                RouteParamObj routes[] = systemparam.getRouteParams();
                String routeaddr, routemask, route;
                for(int i = 0; i < routes.length; i++)
                {
                    routeaddr = routes[i].getDestAddr();
                    routemask = routes[i].getMask();
                    
                    if (routeaddr == null || routemask == null || routeaddr.isEmpty() || routemask.isEmpty() 
                            || routeaddr.equals("0.0.0.0") || routemask.equals("0.0.0.0"))
                        continue;

                    try
                    {
                        // in drop in mode the true trusted is private network, so dont add the route
                        if (dropInMode && routeaddr != null && dropInSystemIp != null && routeaddr.equals(dropInSystemIp))
                            continue;

                        route = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(routeaddr), IpHelper.toInt(routemask)));
                        sslvpnSettings.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(route, routemask)));
                    }
                    catch(Throwable t1)
                    {
                        t1.printStackTrace();
                        logger.error(t1.getMessage(),t1);
                    }
                }
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /* When the gateway wireless controller is enabled but there is no GWC policy or
     * no GWC service, warn the admin that both are required.
     */
    private static void checkGWCPolicy(IPropertyManager propmanager, final GatewayWirelessControllerObj gwcObj)
    {
        // This only warns and changes nothing. A disabled controller is not checked.
        if (!gwcObj.getGlobalSettingsObj().isGwcEnabled())
            return;

        if (!PolicyUtils.hasGWCPolicy(propmanager) || !PolicyUtils.hasGWCService(propmanager))
        {
            UtilDialog.warn(null, resGWCPolicyNotExistWarning, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * check to see if multicast was enabled/disabled
     * @param prop
     * @return boolean
     */
   private static boolean checkForMulticastEnabled(IPropertyManager prop)
    {
        SystemParamsObj p = (SystemParamsObj)prop.getProp("system-parameters","");
        // A missing multicast object counts as disabled.
        if(p.getMulticastObject() == null)
            return false;
        return p.getMulticastObject().isEnabled(); 
    
    }

   /**
    * Returns whether a USB modem is enabled
    */
   private static boolean checkIfModemIsEnabled(IPropertyManager propman) {
        return ConfigUtils.isModemEnabled(propman);
   }

   /**
    * check if anything uses a wildcard
    */
   private static boolean checkForWildcardUse(IPropertyManager propman) {
       return ConfigUtils.checkForWildcardUse(propman);
   }

   private static String checkIfUseModemForFailoverValid(IPropertyManager propman) {
       return ConfigUtils.isUseModemForFailoverValid(propman);
   }

  /**
    * check if the domain restriction settings are valid
    */
   private static boolean checkForDomainRestriction(IPropertyManager propman) {
       return ConfigUtils.isDomainRestrictionValid(propman);
   }

   /**
    * Checks the GWC settings before saving. Below v11.9, the GWC object and
    * the GWC policy are removed in Bridge or Drop-in mode.
    * 
    * @param propmanager
    */
    private static void validateGWCSettingsBeforeSave(IPropertyManager propmanager)
    {
        ConfigDB configdb = ((VPMConfigManager) propmanager.getConfigManager()).getConfigDB();
        GatewayWirelessControllerObj gwcObj = configdb.getGwcObj();
        // Without a controller object there is nothing to check or remove.
        if (gwcObj == null)
            return;
        
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propmanager);
        if (!belowVersion119)
        {
            // check if GWC policy exists
            checkGWCPolicy(propmanager, gwcObj);
        }
        else
        {
            // remove the GWC objects together with the GWC service and policy objects
            if (ConfigUtils.isBridgeMode(propmanager) || ConfigUtils.isDropInMode(propmanager))
            {
                // The controller object is dropped before its policy is deleted. checkGWCPolicy is
                // not called in this branch, so no warning is shown.
                configdb.setGwcObj(null);
                PolicyUtils.deleteGWCPolicy(propmanager);
            }
            else
            {
                // check if GWC policy exists
                checkGWCPolicy(propmanager, gwcObj);
            }

        }
    }

    private static void validateIPv6PrefixAdvertisement(InterfaceObj[] interfaceObjs)
    {
        ArrayList<AdvertPrefixObj> invalidPrefixes = null;
        // Advertised prefixes should not start with a special prefix addr
        for (InterfaceObj interfaceObj : interfaceObjs)
        {
            IPv6IfObj ipv6Obj = interfaceObj.getIpv6IfObj();
            if (ipv6Obj == null || ipv6Obj.getAdvertConf() == null) continue;
            ArrayList<AdvertPrefixObj>  advertPrefixs = ipv6Obj.getAdvertConf().getAdvertPrefixList();
            // A fresh list is made per interface, so removals apply only to that interface's
            // prefixes.
            invalidPrefixes = new ArrayList<AdvertPrefixObj>();
            for (AdvertPrefixObj prefix : advertPrefixs)
            {
                String[] prefixTab = prefix.getIP6NetworkAddr().split("/");
                // Only entries of the form address/length with exactly one slash are tested, and
                // anything else is kept. A non-null result marks the prefix as starting with a
                // special prefix.
                if (prefixTab.length == 2 && IpHelper.isStartsWithSpecialPrefixIpv6Addr(prefixTab[0]) != null)
                {
                    invalidPrefixes.add(prefix);
                }
            }
            // Removal waits until the scan ends, because removing inside the for-each would throw
            // ConcurrentModificationException.
            advertPrefixs.removeAll(invalidPrefixes);
        }
    }

    private static void validateIPv6Address(InterfaceObj[] interfaceObjs)
    {
        ArrayList<StaticAddr6Obj> invalidAddrs = null;
        for (InterfaceObj interfaceObj : interfaceObjs)
        {
            IPv6IfObj ipv6Obj = interfaceObj.getIpv6IfObj();
            if (ipv6Obj == null) continue;
            ArrayList<StaticAddr6Obj> staticAddrs = ipv6Obj.getStaticAddr6List();
            invalidAddrs = new ArrayList<StaticAddr6Obj>();
            for (StaticAddr6Obj staticAddr : staticAddrs)
            {
                String[] addrTab = staticAddr.getIP6Addr().split("/");
                // Unlike the prefix check, any entry with at least one slash is tested. An address
                // with no slash is kept.
                if (addrTab.length > 1 && IpHelper.isStartsWithSpecialPrefixIpv6Addr(addrTab[0]) != null)
                {
                    invalidAddrs.add(staticAddr);
                }
            }
            // Both branches leave only the valid addresses. When every address is invalid, the
            // list is simply cleared.
            if (staticAddrs.size() > 0 && staticAddrs.size() == invalidAddrs.size())
            {
                staticAddrs.clear();
            }
            else if (invalidAddrs.size() > 0)
            {
                staticAddrs.removeAll(invalidAddrs);
            }

            // with no static address and no autoconfiguration, clear the default gateway
            // and the DHCPv6 client when only one of them is set
            if (staticAddrs.size() == 0)
            {
                String defaultGateway = ipv6Obj.getDefaultGateway();
                boolean dhcpV6Client =  false;
                boolean autoConf = false;
                External6IfObj extIf = ipv6Obj.getExternalIf();
                if (extIf != null)
                {
                    autoConf = extIf.getAutoConf();
                    if (extIf.getDHCPv6Client() != null)
                    {
                        dhcpV6Client = extIf.getDHCPv6Client().isEnabled();
                    }
                }
                // The != acts as an exclusive or: a reset happens only when exactly one of
                // "gateway set" and "DHCPv6 client on" holds. A gateway with DHCPv6 off, or DHCPv6
                // on with no gateway, gets the gateway set to "" and DHCPv6 disabled. Both set or
                // both unset is left alone. With autoconfiguration on nothing changes, and with no
                // external interface any non-empty gateway is cleared.
                if (!autoConf 
                        && ((defaultGateway != null && !defaultGateway.isEmpty()) != dhcpV6Client))
                {
                    // remove IPv6 default gateway (use the empty string for it)
                    ipv6Obj.setDefaultGateway("");
                    if (extIf != null && extIf.getDHCPv6Client() != null) {
                        extIf.getDHCPv6Client().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Validate a given property set for compatibility with an old or new version of the firebox
     * config. Perform the following tasks:
     * <ul>
     *      <li>check version compatibility</li>
     *      <li>re-write the config header with a new version if the version was changed</li>
     *      <li>run the version-specific feature compatibility checks</li>
     * </ul>
     * <p>
     * A callback is used to handle the warnings and errors from the validation. If the config is
     * found to be invalid and handleConfigUpdate() returns true, this method returns false
     * immediately. If handleConfigUpdate() returns false, this method will continue to validate
     * the config. This method only terminates with a true value if it has handled all possible
     * warnings and errors and still determined that the config is valid.
     *
     * @param vmProps       the property set to validate
     * @param cb            the callback to handle warnings and errors
     * @param configVersion the version to validate the config against
     * @param sourceVersion the source version, passed on to the 11.7 and 11.8 checks
     * @return true if the config was successfully validated, false otherwise
     */
    public static boolean validateFeatureCompatibility(IPropertyManager vmProps,
                                                       ValidateFeatureCb cb, String configVersion, String sourceVersion) {
        // Return true if the config is compatible, rewrite the config header if necessary
        if (cb == null)
            throw new IllegalArgumentException("The ValidateFeatureCb object cannot be null");
        try {
            // The cast and every version check share one try. A property manager of another type,
            // or any failure in these checks, is only logged, and validation goes on.
            VPMPropertyManager vpmProps = (VPMPropertyManager) vmProps;

            // Detect a config version below 11.4 while running in 11.4 mode
            if (vpmProps.is114Mode() && CatalogReader.compareVersion("11.4", configVersion) > 0) {
                // The callback returning true means "stop". Returning false lets validation
                // continue with the incompatible version.
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INCOMPATIBLE_CONFIG_VERSION, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 11.4 up to 11.9 outside the 11.4 compat mode
            String compatVersion = vpmProps.getCompatVersion();
            // The compat-mode ranges are half-open and do not overlap: [11.4, 11.9), [11.9, 12.0),
            // [12.0, 12.5.12) and [12.5.12, ∞). At most one of these checks can fire. Each is
            // skipped when the compat version names the lower bound of its own range.
            if (!"11.4".equals(compatVersion)
                    && CatalogReader.compareVersion(configVersion, "11.4") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "11.9") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_114DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 11.9 up to 12.0 outside the 11.9 compat mode
            if (!"11.9".equals(compatVersion)
                    && CatalogReader.compareVersion(configVersion, "11.9") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "12.0") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_119DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version from 12.0 up to 12.5.12 outside the 12.0 compat mode
            if (!"12.0".equals(compatVersion) && CatalogReader.compareVersion(configVersion, "12.0") >= 0 &&
                    CatalogReader.compareVersion(configVersion, "12.5.12") < 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_120DEVICE, configVersion)) {
                    return false;
                }
            }

            // Detect a config version of 12.5.12 or later outside the 12.5.12 compat mode
            if (!"12.5.12".equals(compatVersion) && CatalogReader.compareVersion(configVersion, "12.5.12") >= 0) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_126DEVICE, configVersion)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            // The trace is printed and logged, and the callback is not consulted. An exception in
            // the version checks never fails validation by itself.
            ex.printStackTrace();
            logger.error("Error checking config version compatibility: " + ex.getMessage(), ex);
        }

        // This check runs before the header is rewritten. Returning false here leaves the header's
        // for-version untouched.
        if(!validateCompatibleVersionFeature(vmProps, cb, configVersion)){
            return false;
        }

        try {
            // Fixup header version
            String newForVersion = configVersion;
            long vpmVersionTriplet;
            // The comparison is <= 0 when this program's three-part base version is not newer than
            // configVersion. In that case configVersion is kept, only padded to three parts.
            String vpmVersionTripletString = Version.get3PartVersionBase();
            vpmVersionTriplet = CatalogReader.compareVersion(vpmVersionTripletString, configVersion);
            ConfigHeaderObj configHeaderProps = (ConfigHeaderObj) vmProps.getProp(
                    ConfigHeaderObj.TAG, "");
            if (vpmVersionTriplet <= 0) {
                // vpmVersion <= configVersion
                String[] configVersionTriplet = configVersion.split("\\.");
                // A two-part version is padded, e.g. "12.1" becomes "12.1.0". A three-part version
                // such as "12.5.3" is written as is.
                if (configVersionTriplet.length == 2)
                    newForVersion += ".0";
            } else {
                // vpmVersion > configVersion
                if (configHeaderProps != null) {
                    // For an older target, the header keeps only major.minor. For example,
                    // "12.5.3" gives "12.5", and "12" (no dot) gives "12.0".
                    String major = "", minor = "0";
                    int idx = configVersion.indexOf(".");
                    if (idx != -1) {
                        major = configVersion.substring(0, idx);
                        minor = configVersion.substring(idx + 1);
                        idx = minor.indexOf(".");
                        if (idx != -1)
                            minor = minor.substring(0, idx);
                    } else {
                        major = configVersion;
                    }
                    newForVersion = major + "." + minor;
                    // "11.1" and any "11.1.x" end up here as "11.1" and are then written as
                    // "11.0".
                    if (newForVersion.equalsIgnoreCase("11.1"))
                        newForVersion = "11.0";     // 11.1 is written as 11.0
                }
            }
            String oldForVersion = configHeaderProps.getForVersion();
            configHeaderProps.setForVersion(newForVersion);
            // The config is marked changed only when the stored for-version string actually
            // differs. Re-validating against the same version therefore leaves the config
            // unchanged.
            if (!newForVersion.equals(oldForVersion))
                vmProps.getConfigManager().setConfigChanged(true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            // A failure while fixing the header is reported as ERROR_SILENT with no payload. The
            // method stops only if the callback asks it to.
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        // Handle upgrading/downgrading Hotspot configuration between pre-Roslyn & Roslyn style.
        try {
            // This branch is taken when configVersion is 11.11 or later, e.g. "11.11" or "12.0".
            // Older targets get the pre-Roslyn layout instead. When
            // downgradeHotspotToPreRoslynStyle returns false, the callback is told
            // ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT.
            if (CatalogReader.compareVersion("11.11", configVersion) <= 0) {
                ConfigUtils.upgradeHotspotToRoslynStyle(vmProps);
            } else {
                if (!ConfigUtils.downgradeHotspotToPreRoslynStyle(vmProps))
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT, null))
                        return false;
            }
        } catch (Throwable e) {
            // This catches Throwable, not just Exception, so errors from the Hotspot conversion
            // are also turned into ERROR_SILENT.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        // Clear all ineligible GARP Interface objects for HA.
        ConfigUtils.clearIneligibleGarpIntfs(vmProps);

        // Version-specific feature compatibility changes below.

        if (!validateFeatureCompatibility_11_0_2(vmProps, cb, configVersion))
            return false;

        // The version checks run in ascending order, and each acts only when configVersion is
        // below its own version. For a target such as "11.2", every check from 11.2 upward applies
        // in sequence, each seeing the edits made by the ones before it. The first check whose
        // callback asks to stop ends the whole validation with false.
        if (!validateFeatureCompatibility_11_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_2_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_3_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_4_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_5_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_5_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_6_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7(vmProps, cb, configVersion, sourceVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_7_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_8(vmProps, cb, configVersion, sourceVersion))
            return false;

        if (!validateFeatureCompatibility_11_8_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_8_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_9_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_10_7(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_11_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_11_12_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_0_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_1_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_2_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_5(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_6(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_5_12(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_6_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_7(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_7_1(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_8(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_8_3(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_9(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_9_2(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_10_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_10_4(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_11_0(vmProps, cb, configVersion))
            return false;

        if (!validateFeatureCompatibility_12_11_1(vmProps, cb, configVersion))
            return false;

        // Validation succeeded.
        return true;
    }

    /**
     * Applies when configVersion is below 11.0.2. It reports the timezones and ESP transforms
     * listed below through the callback and changes nothing itself. Any exception becomes
     * ERROR_SILENT.
     */
    private static boolean validateFeatureCompatibility_11_0_2(IPropertyManager vmProps,
                                                               ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible.
        try {
            if (CatalogReader.compareVersion("11.0.2", configVersion) > 0) {
                // Check for timezones 66 to 69.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);

                String sysTimeZone = MappingUtils.fromTimezone(sys_props.getTimeZone());
                if (sysTimeZone.equalsIgnoreCase("66") || sysTimeZone.equalsIgnoreCase("67") ||
                        sysTimeZone.equalsIgnoreCase("68") || sysTimeZone.equalsIgnoreCase("69")) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sys_props))
                        return false;
                }

                // Check for ESP transforms without encryption.
                IPSecProposalObj[] tlist = (IPSecProposalObj[]) vmProps.getPropList("ipsec-proposal");
                // The loop does not stop at the first match. The callback is called once for every
                // ESP transform whose algorithm is "None", so a proposal holding two such
                // transforms is reported twice. It stops early only when the callback returns
                // true.
                for (IPSecProposalObj obj : tlist) {
                    IPSecProposalObj.ESPTransformObj[] tlist2 = obj.getESPTransforms();
                    for (IPSecProposalObj.ESPTransformObj xform : tlist2) {
                        // The comparison is exact and case-sensitive. "none" is not reported.
                        if (xform.getEncrypAlgm().equals("None")) {
                            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_P2_NONE, obj))
                                return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.1. It only reports, and makes no changes to the
     * config.
     */
    private static boolean validateFeatureCompatibility_11_1(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible.
        try {
            if (CatalogReader.compareVersion("11.1", configVersion) > 0) {
                // Check for timezones 70 and 71.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);

                String sysTimeZone = MappingUtils.fromTimezone(sys_props.getTimeZone());
                if (sysTimeZone.equalsIgnoreCase("70") || sysTimeZone.equalsIgnoreCase("71")) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sys_props))
                        return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.2. It reports or removes several system and PPPoE
     * settings. Each callback can stop the method before later steps run.
     */
    private static boolean validateFeatureCompatibility_11_2(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible. Cb consulted if user intervention is required.
        try {
            if (CatalogReader.compareVersion("11.2", configVersion) > 0) {
                // Report the 'daily' device reboot option.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);
                // When reboot is disabled or the day is 7, the day is set to -1 without asking.
                // Any other enabled day is reported and left as is.
                if (!sys_props.getDeviceRebootEnable() || sys_props.getDeviceRebootDay() == 7) {
                    sys_props.setDeviceRebootDay(-1);
                } else {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DAILY_REBOOT, null))
                        return false;
                }

                // Collect the external interfaces to check for the PPPoE auto-restart option.
                ArrayList<InterfaceObj> all_ifs = ConfigUtils.getLicensedNonHAInterfaces(vmProps);
                // Only external interfaces with an external-interface object are kept. This lets
                // the loops below dereference getPhysicalIfObj().getExternalIfObj() without null
                // checks.
                ArrayList<InterfaceObj> list1 = new ArrayList<InterfaceObj>();
                for (InterfaceObj obj : all_ifs) {
                    PhysicalIfObj pio = obj.getPhysicalIfObj();
                    if (null == pio)
                        continue;
                    if (pio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        if (null != pio.getExternalIfObj())
                            list1.add(obj);
                    }
                }

                // Detection runs before any change, so the user is told once and nothing is
                // altered if the callback stops.
                boolean pppoe_detected = false;
                for (InterfaceObj obj : list1) {
                    PPPoEclientObj poeo = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                    if (poeo != null && poeo.isAutoRestartEnabled()) {
                        pppoe_detected = true;
                        break;
                    }
                }

                // Remove auto-restart option and notify user.
                if (pppoe_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_PPPOE_RESTART, null))
                        return false;
                    // Cb has allowed us to attempt recovery
                    for (InterfaceObj obj : list1) {
                        PPPoEclientObj poeo = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                        if (poeo != null && poeo.isAutoRestartEnabled()) {
                            poeo.setAutoRestartEnabled(false);
                        }
                    }
                }

                // Report the multi-login option 2.
                if (sys_props.getAllowMultiLogin() == 2) {
                    // Multi-login value 2 is only reported and is not altered here.
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_MULTI_LOGIN_REJECT, null))
                        return false;
                }

                // Clear the fw-users-auto-terminate-period setting on XEdge fireboxes.
                if (ModelInfo.isXEdgeFirebox(sys_props.getForModel())) {
                    // -1 is the same value used to clear the other settings in these checks.
                    sys_props.setFWUsersAutoTerminatePeriod(-1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.2.3. It clears the two settings without consulting
     * the callback. The callback is used only if an exception occurs.
     */
    private static boolean validateFeatureCompatibility_11_2_3(IPropertyManager vmProps,
                                                               ValidateFeatureCb cb, String configVersion) {
        // Return true if the config is compatible. Cb consulted if user intervention is required.
        try {
            if (CatalogReader.compareVersion("11.2.3", configVersion) > 0) {
                // Clear the 'ipsec-pkt-err-log' setting.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                Assert.isTrue(sys_props != null);
                sys_props.setIPSecPktErrorLog(-1);

                // Clear the 'dns-forwarding' setting.
                sys_props.setDnsForwarding(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

    /**
     * Applies when configVersion is below 11.3. Each removal happens before the user is informed.
     * Stopping at a callback therefore skips only the steps after it, not the removal already
     * done.
     */
    private static boolean validateFeatureCompatibility_11_3(IPropertyManager vmProps,
                                                             ValidateFeatureCb cb, String configVersion) {
        // Remove the reputation, Hotspot custom page and SSLVPN config-port settings.
        try {
            if (CatalogReader.compareVersion("11.3", configVersion) > 0) {
                boolean red_detected = false;
                ProxyActionObj[] pactions = (ProxyActionObj[]) vmProps.getPropList("proxy-action");
                // Reputation is dropped from every HTTP proxy action. The user is informed only if
                // some action had blocking or bypass enabled.
                for (ProxyActionObj obj : pactions) {
                    if (obj instanceof HttpProxyActionObj) {
                        HttpProxyActionObj httpobj = (HttpProxyActionObj) obj;
                        HttpProxyActionObj.ProxyReputationAuthObj repobj = httpobj.getReputationObj();
                        if (repobj != null) {
                            if (repobj.getBlockEnable() || repobj.getBypassEnable())
                                red_detected = true;
                        }
                        httpobj.setReputationObj(null);
                    }
                }
                // Unlike the other checks, this one does not assert. A missing system-parameters
                // object throws at the next line and becomes ERROR_SILENT.
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                sys_props.setReputationObj(null);

                // Remove the "Reputation Enabled Defense" trace setting, if present
                ArrayList<TraceParamObj> paramlist = sys_props.getTraceParamsList();
                while (paramlist.remove(new TraceParamObj("Reputation Enabled Defense")));

                if (red_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_RED, null))
                        return false;
                }

                // Remove the custom page from the Hotspot object and the services allowing
                // Hotspot users.
                boolean hotspot_detected = false;
                HotspotObj obj = (HotspotObj) vmProps.getProp("hotspot", "Hotspot");
                if (obj != null) {
                    // Allow-hotspot-users services are deleted only when a custom page object
                    // existed. The user is informed only if that page was enabled.
                    if (obj.getCustomPageObj() != null) {
                        if (obj.getCustomPageObj().isEnabled())
                            hotspot_detected = true;
                        obj.setCustomPageObj(null);
                        PolicyUtils.deleteAllowHotspotUsersServices(vmProps);
                    }
                }
                // Clear the 'hotspot-user-idle-timeout' & 'hotspot-user-session-timeout' settings.
                sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                // The Hotspot timeouts are cleared even when no Hotspot object exists.
                sys_props.setHotspotUserIdleTimeout(-1);
                sys_props.setHotspotUserSessionTimeout(-1);
                if (hotspot_detected) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_HOTSPOT, null))
                        return false;
                }

                logger.info("Removing config-port settings for SSLVPN gateway.");
                SslVpnObj sslobj = (SslVpnObj) vmProps.getProp("sslvpn", "SSL-VPN");
                // Only UDP gateways are affected. The user is informed first, and only when the
                // gateway is enabled. If the callback stops there, the config port is left in
                // place.
                if (sslobj != null && sslobj.getProtocol() == SslVpnObj.Protocol.UDP) {
                    if (sslobj.isEnabled()) {
                        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SSLVPN_CONFIG_PORT, null))
                            return false;
                    }
                    sslobj.setConfigPort(-1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /**
     * Applies when configVersion is below 11.3.1. It clears the flag only when it is set, so the
     * log line appears only for configs that had it.
     */
    private static boolean validateFeatureCompatibility_11_3_1(IPropertyManager vmProps, ValidateFeatureCb cb, String configVersion) {
        // Remove ipsec-use-non-defaultroute from the system parameters
        try {
            if (CatalogReader.compareVersion("11.3.1", configVersion) > 0) {
                SystemParamsObj sys_props = (SystemParamsObj) vmProps.getProp("system-parameters", "");
                if (sys_props.getIPSecUseNonDefaultRoute() != null) {
                    logger.info("Removing the ipsec-use-non-defaultroute flag.");
                    sys_props.setIPSecUseNonDefaultRoute(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }
        return true;
    }

 
	
	/** 
	 * 11.3.2
	 *     - Single Sign-On Fix 
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_2(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			// This runs only when upgrading from a version older than 11.3.2.
			// compareVersion("11.3.2", ver) is positive for "11.3.1" and not for "11.3.2".
			if (CatalogReader.compareVersion("11.3.2", ver) > 0) {
				SystemParamsObj sysParamsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				FireClusterObj clusterObj = sysParamsObj.getFireClusterObj();
				boolean b_clusterDropin = false;
				if (clusterObj != null && clusterObj.getEnabled()) {
					if (ConfigUtils.isDropInMode(propMgr)) {
						b_clusterDropin = true;
					}
				}
				if (b_clusterDropin) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CLUSTER_DROP_IN_NOSUPPORT, null))
					    return false;
				}

				// SMTP proxy actions: clear the log-command setting
				ProxyActionObj[] proxyObjArr = (ProxyActionObj[]) propMgr.getPropList("proxy-action");
				boolean b_suc = false;
				for (ProxyActionObj o: proxyObjArr) {
					if (o instanceof SmtpProxyActionObj) {
						SmtpProxyActionObj smtpProxyActionObj = (SmtpProxyActionObj) o;
						// Log-command is cleared on every SMTP action, predefined ones included.
						// The notice is raised only if a user-defined one exists.
						smtpProxyActionObj.setLogCmdEnable(null);
						if (!o.isPredefined()) {
							b_suc = true;
						}
					}
				}
				if (b_suc) {
			        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SMTP_LOGCMD, null))
			            return false;
				}
				
				// SSO exceptions: only host IPs can be converted
				SingleSignOnObj sigleSignOnObj = sysParamsObj.getSigleSignOnObj();
				SSOExceptionObj[] ssoExcs = sigleSignOnObj.getSSOExc();
				if (ssoExcs != null && ssoExcs.length != 0) {
					ArrayList<String> hosts = new ArrayList<String>();
					boolean b_convertDomain = false;
					for (SSOExceptionObj ssoExc: ssoExcs) {
						WFSAddr addr = ssoExc.getWFSAddr();
						if (addr instanceof WFSAddrHostIpStr) {
							hosts.add(((WFSAddrHostIpStr) addr).getValue());
						} else {
							b_convertDomain = true;
							break;
						}
					}
					// At the first address that is not a single host IP the loop stops and the
					// exception list is left as it is. The method then returns at once, whatever
					// the callback answers.
					if (b_convertDomain) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED, null))
				            return false;
				        else
				        	return true;
					} else if (!hosts.isEmpty()) {
						// A host-only list moves into the plain exception list. The old list is
						// cleared, each host is re-added in order, then the SSOExc array is
						// emptied.
						sigleSignOnObj.clearExceptionList();
						for (String hostAddr: hosts) {
							sigleSignOnObj.addException(hostAddr);
						}
						sigleSignOnObj.clearSSOExc();
					} 
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}

	
	/** 
	 * 11.3.3
	 *     - HTTPS proxy SSL filter types set to SSL_V23
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_3(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			
			if (CatalogReader.compareVersion("11.3.3", ver) > 0) {
				VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
				ConfigDB localDB = configManager.getConfigDB();
				// These are read from the local ConfigDB, not through propMgr, and are changed in
				// place.
				ProxyActionObj[] proxyArr = (ProxyActionObj[]) localDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
                for (int i = 0; i < proxyArr.length; i++) {
                	if (proxyArr[i] instanceof HttpsProxyActionObj) {
                		HttpsProxyActionObj httpsProxyObj = (HttpsProxyActionObj)proxyArr[i];
                		if (httpsProxyObj != null) {
                			SSLFilterObj sslfilterObj = httpsProxyObj.getSSLFilter();
                			if (sslfilterObj != null) {
                				if (sslfilterObj.getClient() != null) {
                					SSLFilterObj.FilterConfigObj client = sslfilterObj.getClient();
                					// Only a type already set is overwritten; a null client or
                					// server type stays null.
                					if (client.getType() != null) {
                						client.setType("SSL_V23");
                					}
                				}
                				if (sslfilterObj.getServer() != null) {
                					SSLFilterObj.FilterConfigObj server = sslfilterObj.getServer();
                					if (server.getType() != null) {
                						server.setType("SSL_V23");
                					}	
                				}                           		
                			}
                    	}
                	}
                }
			}
        } catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
        
		return true;
	}

	/** 
	 * 11.3.4
	 *     - Notify about a non-default established TCP timeout
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_4(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			if (CatalogReader.compareVersion("11.3.4", ver) > 0) {
			    SystemParamsObj systemParamsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				TrafficFlowTimersObj timers = systemParamsObj.getTrafficFlowTimersObj();
				if (timers != null) {
				    // Any established-TCP timeout other than 3600 raises only a notice; the value
				    // is kept.
				    if (timers.getTcpTimeoutEstablished() != 3600) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_TCP_TIMEOUT, null))
				            return false;
				    }
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}

	
	/** 
	 * 11.4
	 *     - Remove app actions and 802.1x settings
	 *     - Saving multiple Active Directory domains
	 *     - TS/Citrix Agent
	 *     - Disabling LDAPS
	 *     - Remove IPS
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_4(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			if (CatalogReader.compareVersion("11.4", ver) > 0) {
				// 1. ServiceIcon -> appAction no longer exists.
				// 2. If any serviceIcon has appAction, notify.
				boolean bPopupMsg = false;
				ServiceIconObj [] sObjs = (ServiceIconObj[]) propMgr.getPropList("service-icon");
				for(ServiceIconObj sObj : sObjs) {
					if (sObj.getAppAction() != null && !sObj.getAppAction().equals(""))  {
						bPopupMsg = true;
						break;
					}
				}
				// 3. Remove all app-action & service-icon ref to that app-action.
				AppActionObj [] appActObjs = (AppActionObj[]) propMgr.getPropList("app-action");
				if (appActObjs.length > 0) {
					for(AppActionObj aObj : appActObjs) {
						propMgr.delProp(aObj);
					}
				}
				for(ServiceIconObj sObj : sObjs) {
					sObj.setAppAction(null);
				}
				// 4. same: remove all appAction ref in rules.
				PolicyObj [] pObjs = (PolicyObj[]) propMgr.getPropList("policy");
				for(PolicyObj pObj : pObjs) {
					pObj.setAppAction(null);
				}
				if (bPopupMsg) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_BROADWEB_APP_CONTROL, null)) {
						return false;
					}
				}
				
				// 5. 802.1x: auth types above 4 -> WPA1, also remove all 802.1x server information.
				bPopupMsg = false;
				// Only these four device names are examined; an interface without a wireless
				// object is skipped.
				String [] ifdevNames= {"ath0", "ath1", "ath2", "ath6"};
				InterfaceObj [] intObjs = (InterfaceObj[]) propMgr.getPropList("interface");
				for(String ifdevName : ifdevNames) {
					InterfaceObj intObj = ConfigUtils.locateWirelessIfObjfromIfDevName(intObjs, ifdevName);
					if (intObj != null && intObj.getWirelessIfObj() != null) {
						// Auth types above 4 become 2 with WPA version "1". EAP fields are cleared
						// on every examined interface, but the notice fires only if the type
						// changed or an EAP server was set.
						if (intObj.getWirelessIfObj().getAuthtype() > 4) {
							intObj.getWirelessIfObj().setAuthtype(2);
							intObj.getWirelessIfObj().setWpaVersion("1");
							bPopupMsg = true;
						}
						if (intObj.getWirelessIfObj().getEapServer() != null && !intObj.getWirelessIfObj().getEapServer().equals("")) {
							bPopupMsg = true;
						}
						intObj.getWirelessIfObj().setEapReAuthPeriod(null);
						intObj.getWirelessIfObj().setEapServer(null);
						intObj.getWirelessIfObj().setEapProtocol(null);
						intObj.getWirelessIfObj().setEapTunnelProtocol(null);
						intObj.getWirelessIfObj().setThirdPartyCertID(null);
						intObj.getWirelessIfObj().setThirdPartyCAName(null);
					}
				}
				if (bPopupMsg) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_802_1_X, null)) {
						return false;
					}
				}
				SystemParamsObj  sp = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				// 6. TAP
				TrustedAPSettingsObj tapSettingsObj = sp.getTrustedAPSettingsObj();
				// An enabled Trusted AP setting only reports an error and is not removed. The
				// upgrade goes on if the callback allows.
				if (tapSettingsObj != null && tapSettingsObj.getEnabled()) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVING_WIDS, null))
						return false;
				}
				// 7. TS/Citrix
			    TsCitrixAgentObj terminalAgentObj = sp.getTsCitrixAgentObj();
			    if (terminalAgentObj != null) {
			        // This is read before the agent is removed. The agent is dropped even when
			        // disabled, but the notice is only for an enabled one.
			        boolean b_isEnabled = terminalAgentObj.isEnabled();
					logger.info("Removing the TS/Citrix Agent Configurations.");
		        	sp.setTsCitrixAgentObj(null);
		        	if (b_isEnabled) {
		        	    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_TERMINAL_SERVICE_UNSPPORTED, null)) {
			        	    return false;
		        	    }
		        	}
			    }
			    // 8. single active directory. and set AuthGroup, MuvpnUser, and SSLVPN refers to this one and only single ad.
			    String adName = "Active Directory";
			    AuthDomainObj adObj = (AuthDomainObj) propMgr.getProp("auth-domain", adName);
			    AuthDomainObj adObjChanged = null;
			    AuthDomainObj [] authDomains = (AuthDomainObj[]) propMgr.getPropList("auth-domain");
			    int nAdCount = 0;
			    if (authDomains != null) {
			    	for(int z = 0; z < authDomains.length; z++) {
			    		AuthDomainObj authDomainItem = (AuthDomainObj) authDomains[z];
			    		if (authDomainItem.getType().equals("Active Directory")) {
			    			nAdCount++;
			    			// With several domains of type "Active Directory", the last one in the
			    			// list replaces the lookup by name. The count then routes to the
			    			// multiple-domain error instead of the rename.
			    			adObj = authDomainItem;
			    		}
			    	}	
			    }
			    if (adObj != null) {
			    	// Changes are made on a clone; the stored entry changes only through the
			    	// delProp/putProp pairs below.
			    	adObjChanged = (AuthDomainObj) adObj.clone();
			    }
			    
			    if (adObjChanged != null) {
				    // More than one Active Directory domain is reported and not renamed.
				    if (nAdCount > 1) {
				    	if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY, null)) {
				    		return false;
				    	}
				    }
				    else if (adObjChanged.getEnabled()) {
					    // bADValid is set when isUsableHostIP returns non-null for the primary
					    // server. The enabled secondary is checked only if the primary returned
					    // null. A set flag raises ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY, and with
					    // no primary setting nothing is checked.
					    boolean bADValid = false;
						AuthDomainObj.LdapSetting ldapSetting = adObjChanged.getLdapSetting();
						AuthDomainObj.LdapSetting secLdapSetting = adObjChanged.getSecLdapSetting();
						if (ldapSetting != null) {
							if (IpHelper.isUsableHostIP(ldapSetting.getServerIP()) != null) { 
								bADValid = true; 
							} else if (secLdapSetting != null && secLdapSetting.getEnabled() && IpHelper.isUsableHostIP(secLdapSetting.getServerIP()) != null) { 
								bADValid = true;
							}
						}
						if (bADValid) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY, null)) {
								return false;
							}
						}
				    	
				    	
				        // The old name is kept because SSL-VPN, RAS groups, MUVPN policies and
				        // auth groups are matched against it below. The old entry is deleted
				        // before the renamed clone is put, so the domain ends up under "Active
				        // Directory".
				        String oldName = adObjChanged.getName();
				        adObjChanged.setName("Active Directory");
				        propMgr.delProp(adObj);
				    	propMgr.putProp(adObjChanged);
				    	SslVpnObj sslVpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
				        if (sslVpnObj != null && oldName.equals(sslVpnObj.getAuthDomain())) {
				        	sslVpnObj.setAuthDomain("Active Directory");
				        	propMgr.putProp(sslVpnObj);
				        }
				        
				        // refers to ad, to auth group and MUVPNU, RAS
				        VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
				    	ConfigDB localDB = configManager.getConfigDB();
				        RASUserGroupObj [] rasObjs = (RASUserGroupObj[])localDB.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]);
				        // --- handle ras ----
				        if (rasObjs != null) {
					        if (rasObjs.length > 0) {
					        	for(int rasIdx = 0; rasIdx < rasObjs.length; rasIdx++) {
					        		if (rasObjs[rasIdx].getAuthDomain().equals(oldName)) {
					        			rasObjs[rasIdx].setAuthDomain("Active Directory");
					        		}
					        	}
					        	for(int rasIdx = 0; rasIdx < rasObjs.length; rasIdx++) {
					        		// Every RAS group is written back through addEntry, changed or
					        		// not.
					        		localDB.getRASUserGroupDB().addEntry(rasObjs[rasIdx]);
					        	}
					        }
					        // ---- handle muvpnu ----
					        GroupMuvpnInfoObj[] muGroupInfoUIArr = (GroupMuvpnInfoObj[]) propMgr.getPropList("group-muvpn-info");
							if(muGroupInfoUIArr != null) {
								for(int y = 0; y < muGroupInfoUIArr.length; y++) {
									GroupMuvpnInfoObj group_muvpn_info = (GroupMuvpnInfoObj) muGroupInfoUIArr[y];
									PolicyObjUI [] resultObjs = PolicyObjUI.getMuvpnPolicies(propMgr, group_muvpn_info.getName());
									for(int j = 0; j < resultObjs.length; j++) {
										// for each muvpn rule rename the auth server references.
										if (!resultObjs[j].isPredefinedObj()) {
											PolicyObjUI pUI = (PolicyObjUI) resultObjs[j];
											boolean bSave = false;
											ArrayList list = pUI.getMuvpnUsers();
											for(int a = list.size()-1; a >= 0; a--) {
												WFSAddr wAddr = (WFSAddr) list.get(a);
												if (wAddr instanceof WFSAddrAuthUsrObj) {
													WFSAddrAuthUsrObj uo = (WFSAddrAuthUsrObj)wAddr;
													if (uo.getAuthServer().equals(oldName)) {
														uo.setAuthServer("Active Directory"); 
														bSave = true;
													}
												}
											}
											// Only user-defined MUVPN policies whose user list
											// changed are saved.
											if (bSave)
												resultObjs[j].savePolicyToDB();
										}
									}
								}
								// all saved. now put that infoUI array back.
								propMgr.putPropList(muGroupInfoUIArr);
							}
					        // ---- handle auth group ----
					        AuthGroupObj[] aObjs = (AuthGroupObj[]) localDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
					        if (aObjs != null) {
					        	if (aObjs.length > 0) {
					        		for(int aIdx = 0; aIdx < aObjs.length; aIdx++) {
					        			AuthGroupObj ao = (AuthGroupObj) aObjs[aIdx];
					        			AuthGroupObj.Item[] aoItems = ao.getItems();
					        			if (aoItems.length > 0) {
					        				for(int aoItemIdx = 0; aoItemIdx < aoItems.length; aoItemIdx++) {
					        					if (aoItems[aoItemIdx].getAuthDomain().equals(oldName)) {
					        						aoItems[aoItemIdx].setAuthDomain("Active Directory");
					        					}
					        				}
					        			}
					        		}
					        	}
					        	// added back the newly updated one.
					        	for(int aIdx = 0; aIdx < aObjs.length; aIdx++) {
					        		localDB.getAuthGroupDB().addEntry(aObjs[aIdx]);
					        	}
					        }
				        }
				    }
				    
				    // These LDAP and LDAPS steps sit inside the check for an Active Directory
				    // clone, so they run only when at least one Active Directory domain exists.
				    // With none, LDAP keeps its LDAPS settings and its address is not checked.
				    String ldapName = "LDAP";
				    AuthDomainObj ldapObj = (AuthDomainObj) propMgr.getProp("auth-domain", ldapName);
				    // This is re-read by name after the rename, so the delete below removes the
				    // entry now stored as "Active Directory".
				    adObj = (AuthDomainObj) propMgr.getProp("auth-domain", adName);
				    AuthDomainObj ldapObjChanged = null;
				    if (ldapObj != null)
				    	ldapObjChanged = (AuthDomainObj) ldapObj.clone();
				    boolean bLdapsDisabled = false;
				    if (ldapObjChanged != null && ldapObjChanged.getEnabled()) {
				    	if (ldapObjChanged.getLdapSetting().isLDAPSEnabled()) {
							ldapObjChanged.getLdapSetting().setLdapsEnable(false);
							// ldaps disabled.
							ldapObjChanged.getLdapSetting().setServerPort(389);
							bLdapsDisabled = true;
				    	}
				    	if (ldapObjChanged.getSecLdapSetting().isLDAPSEnabled()) {
				    		ldapObjChanged.getSecLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							ldapObjChanged.getSecLdapSetting().setServerPort(389);
							bLdapsDisabled = true;
				    	}
				    	if (bLdapsDisabled) {
				    		propMgr.delProp(ldapObj);
				    		propMgr.putProp(ldapObjChanged);
				    	}
				    } 
				    if (adObjChanged != null && adObjChanged.getEnabled()) {
				    	if (adObjChanged.getLdapSetting().isLDAPSEnabled()) {
				    		adObjChanged.getLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							adObjChanged.getLdapSetting().setServerPort(389);
				    		bLdapsDisabled = true;
				    	}
				    	if (adObjChanged.getSecLdapSetting().isLDAPSEnabled()) {
				    		adObjChanged.getSecLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							adObjChanged.getSecLdapSetting().setServerPort(389);
				    		bLdapsDisabled = true;
				    	}
				    	// The flag carries over from the LDAP block. Once LDAP had LDAPS turned
				    	// off, the Active Directory entry is also deleted and put back, even if
				    	// its own LDAPS was already off.
				    	if (bLdapsDisabled) {
				    		propMgr.delProp(adObj);
				    		propMgr.putProp(adObjChanged);
				    	}
				    }
				    if (bLdapsDisabled) {
				    	if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DISABLING_LDAPS, null))
				    		return false;
				    }
				    
				    
			    	// This is re-read so the check sees the entry possibly replaced above.
			    	// bLDAPInvalid follows the same non-null rule as the Active Directory check.
			    	ldapObj = (AuthDomainObj) propMgr.getProp("auth-domain", ldapName);
				    // only when LDAP enabled && ip invalid
				    boolean bLDAPInvalid = false;
				    if (ldapObj != null && ldapObj.getEnabled()) {
					    if (IpHelper.isUsableHostIP(ldapObj.getLdapSetting().getServerIP()) != null) { 
							bLDAPInvalid = true; 
						} else if (ldapObj.getSecLdapSetting().getEnabled() == true && IpHelper.isUsableHostIP(ldapObj.getSecLdapSetting().getServerIP()) != null) { 
							bLDAPInvalid = true;
						}
						if (bLDAPInvalid) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INVALID_IP_FOR_LDAP, null)) {
								return false;
							}
					    }
				    }
				    
				}
				// 9. remove ips, & ips-monitor in service-icon & policy
				SystemParamsObj systemParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				if (systemParams.getIpsObj() != null) {
					// Enabled is read before IPS is removed. Ips-monitor is cleared on every
					// service icon and policy, and the notice is only for enabled IPS.
					boolean bNeedNotify = systemParams.getIpsObj().isEnabled();
					systemParams.setIpsObj(null);
					propMgr.putProp(systemParams);
					
					// remove ips-monitor
					ServiceIconObj [] serviceIcons = (ServiceIconObj[]) propMgr.getPropList("service-icon");
					for(ServiceIconObj si : serviceIcons) {
						si.setIpsMonitorEnabled(false);
					}
					// remove policy's ips-monitor
					PolicyObj [] policies = (PolicyObj[]) propMgr.getPropList("policy");
					for(PolicyObj p : policies) {
						p.setIpsMonitorEnabled(false);
					}
					
					if (bNeedNotify) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_BROADWEB_IPS, null)) {
					       return false;
				        }
					}
				}
				
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}

	
	/** 
	 * 11.4.1 / 11.4.0
	 *     - Clear IKE policy auto-resolve
	 *     - Clear HTTP proxy safe search
	 *     - Clear interface IP node type
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_4_1(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			VPMConfigManager configManager = null;
			ConfigDB localDB = null;
			if (CatalogReader.compareVersion("11.4.1", ver) > 0) {
				configManager = (VPMConfigManager) propMgr.getConfigManager();
		    	localDB = configManager.getConfigDB();
				// Auto-resolve is cleared when upgrading from below 11.3.4 or from exactly 11.4.0.
				// For example, "11.3.2" and "11.4.0" clear it, while "11.3.4" keeps it.
				if (CatalogReader.compareVersion("11.3.4", ver) > 0) {
					// clear ikepolicy auto-resolve
					IKEPolicyObj[] ikeArr = (IKEPolicyObj[]) localDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
					for(int i=0; i<ikeArr.length; i++) {
						ikeArr[i].setAutoResolve(null);
					}
				} else if (CatalogReader.compareVersion("11.4.0", ver) == 0) {
					// same for 11.4.0
					IKEPolicyObj[] ikeArr = (IKEPolicyObj[]) localDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
					for(int i=0; i<ikeArr.length; i++) {
						ikeArr[i].setAutoResolve(null);
					}
				}
				// -- clear Safe Search settings ----
                ProxyActionObj [] proxyActionObjs = (ProxyActionObj[]) propMgr.getPropList("proxy-action");
                for(ProxyActionObj o : proxyActionObjs) {
                    if (o instanceof HttpProxyActionObj) {
                        HttpProxyActionObj httpProxy = (HttpProxyActionObj)o;
                        httpProxy.setSafeSearchEnabled(null);
                    }
                }
                // ---- clear IP node type ----
                InterfaceObj [] ifArr = (InterfaceObj[]) propMgr.getPropList("interface"); 
                // This runs for every upgrade from below 11.4.1, unlike the auto-resolve step.
                for(InterfaceObj o : ifArr) {
                    PhysicalIfObj phyObj = o.getPhysicalIfObj();
                    if (phyObj != null) {
                        phyObj.setIpNodeType(null);
                    }
                }
                
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}

    /*
     * This method use to do the following thing:
     * 1.To handle compatibility issue when restore config which related to 11.5.1 later version to old devices
     */
    private static boolean validateFeatureCompatibility_11_5_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            // Returns true without changes when compareVersion ranks 11.5.1 at or below the
            // target. Throughout these methods, a callback answer of true aborts with false. An
            // answer of false continues, usually after the offending setting is stripped.
            if ( CatalogReader.compareVersion("11.5.1", targetVersion) <= 0)
                return true;

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // An Assert failure falls into the catch below and is reported as ERROR_SILENT.
            Assert.isTrue(sysparamsObj != null);

            String timeZoneValue = MappingUtils.fromTimezone(sysparamsObj.getTimeZone());
            if (timeZoneValue.equalsIgnoreCase("72") || timeZoneValue.equalsIgnoreCase("73") || timeZoneValue.equalsIgnoreCase("74")) {
                // Only these three mapped timezone values prompt. Answering false keeps the
                // timezone as is.
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sysparamsObj))
                    return false;
            }

            if (ConfigUtils.containIPv6Settings(manager))
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_TO_OLDER_FIREBOX, null))
                    return false;

            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            FireClusterObj fireClusterObj = systemParamsObj.getFireClusterObj();
            boolean isFireClusterEnabled = (fireClusterObj != null && (fireClusterObj.getEnabled()));
            if (isFireClusterEnabled && systemParamsObj.getDynRoutingParam().isEnabled()) {

                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_ENABLED_DYNAMIC_ROUTING_WITH_FIRECLUSTER, null))
                    return false;
            }

            ArrayList<TraceParamObj> traceParamsList =systemParamsObj.getTraceParamsList();
            // Each remove call drops one matching entry, so looping until it returns false also
            // clears duplicates.
            while(traceParamsList.remove(new TraceParamObj("Dynamic Routing")))
                ;
            while(traceParamsList.remove(new TraceParamObj("IPv6 Router Advertisements")))
                ;

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj obj : proxyActionArray ) {
                if(obj instanceof SmtpProxyActionObj) {
                    ((SmtpProxyActionObj)obj).setSSLFilter(null);
                    ((SmtpProxyActionObj)obj).setEncryptionSettings(null);
                }
            }

            for( ProxyActionObj obj : proxyActionArray ) {
                obj.setDiagLogLevel(null);
            }

            ProxyHelperObj[] proxyHelperArray = (ProxyHelperObj[])manager.getPropList("proxy-helper");
            for (ProxyHelperObj obj : proxyHelperArray ) {
                if(obj instanceof WebBlockerPHelperObj) {
                    ((WebBlockerPHelperObj)obj).setDiagLogLevel(null);
                }
            }

            // Targets from 11.3.5 up to but not including 11.4.0 return here and keep the PPPoE
            // NoSendIP and UsePeerDNS fields. Every other target older than 11.5.1 has them
            // cleared below. For example, 11.3.7 keeps them, while 11.2 and 11.4.2 lose them. The
            // trace, proxy and WebBlocker stripping above has already run for all of these
            // targets.
            if (CatalogReader.compareVersion("11.3.5", targetVersion) <= 0 && 0 < CatalogReader.compareVersion("11.4.0", targetVersion))
                return true;

            InterfaceObj[] interfaceArray = (InterfaceObj[])manager.getPropList("interface");
            for( InterfaceObj obj : interfaceArray ) {
                if( obj.getPhysicalIfObj() != null ) {
                    if( obj.getPhysicalIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
                else if( obj.getVLANIfObj() != null ) {
                    if( obj.getVLANIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getVLANIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
                else if ( obj.getLAIfObj() != null ) {
                    if( obj.getLAIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getLAIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
            }

        }
        catch (Throwable t  ) {
            // Any exception, including a failed Assert, lands here and is reported as
            // ERROR_SILENT. Changes made before the failure stay in place. If the callback returns
            // false, the method still returns true, so a failure does not by itself stop the
            // restore.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    // do a similar thing to validateFeatureCompatibility_11_5_1 method.
    private static boolean validateFeatureCompatibility_11_5_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            SslVpnObj sslvpnObj = (SslVpnObj) manager.getProp("sslvpn", "SSL-VPN");
            if( sslvpnObj != null ) {
                // This runs before the version check, so the single auth domain is cleared for
                // every target. Only targets older than 11.5.2 get it rebuilt from the list below.
                sslvpnObj.setAuthDomain(null);
            }


            if (CatalogReader.compareVersion("11.5.2", targetVersion) <= 0)
                return true;
            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (ModelInfo.isChelanFirebox(systemParamsObj.getForModel())) {
                FireClusterObj fireClusterObj = systemParamsObj.getFireClusterObj();
                if( (fireClusterObj != null && fireClusterObj.getEnabled()) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CHELAN_CLUSTER, null))
                    return false;
            }

            // With no SSL-VPN object there is nothing left to convert. The cluster check above has
            // still run.
            if( sslvpnObj == null ) return true;
            if( sslvpnObj.isEnabled() &&
                    sslvpnObj.getAuthDomainList().size() > 1 &&
                    callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_SSLVPN_WITH_MUTLIPLE_AUTH_SERVERS, null))
                return false;

            // Older targets hold one auth domain, so the first list entry is used and the rest are
            // dropped. An empty list, or a null or empty first entry, falls back to "Firebox-DB".
            // A disabled SSL-VPN with several servers reaches this point without any prompt.
            if( sslvpnObj.getAuthDomainList().size() > 0 )
                sslvpnObj.setAuthDomain((String) sslvpnObj.getAuthDomainList().get(0));

            if( sslvpnObj.getAuthDomain() == null || sslvpnObj.getAuthDomain().equals("") )
                sslvpnObj.setAuthDomain( "Firebox-DB" );

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_6(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {


        try {
            if (CatalogReader.compareVersion("11.6", targetVersion) <= 0)
                return true;

            PolicyObj policyObj = (PolicyObj) manager.getProp("policy", "Allow-IKE-to-Firebox");
            if( policyObj != null ) {
                policyObj.setEnable(true);
            }

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");

            if(sysparamsObj.getBridgeVlanID() != null) {
                sysparamsObj.setBridgeVlanID(null);
            }

            // This is set to an empty string, not null, unlike most fields stripped here.
            sysparamsObj.setRedirectHostname("");

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj obj: proxyActionArray) {
                if(obj instanceof SipProxyActionObj) {
                    Integer timeoutValue = ((SipProxyActionObj)obj).getForceRegistrationExpValue();
                    // The forced-registration expiry is carried into the timeout value when
                    // present; otherwise the timeout stays as is. The expiry field is then always
                    // cleared.
                    if(timeoutValue != null )
                        ((SipProxyActionObj)obj).setTimeoutValue(timeoutValue);
                    ((SipProxyActionObj)obj).setForceRegistrationExpValue(null);
                }
            }

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /*
     * This function was added to handle compatibility when restoring a config to old devices
     * 1. Restoring an enabled FireCluster of a Newport or Newcastle model to an older version is not allowed.
     */
    private static boolean validateFeatureCompatibility_11_6_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.6.1", targetVersion) <= 0)
                return true;

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");


            if( ModelInfo.isNewportFirebox(sysparamsObj.getForModel()) ||
                    ModelInfo.isNewcastleFirebox(sysparamsObj.getForModel()))
            {
                FireClusterObj fireClusterObj = sysparamsObj.getFireClusterObj();
                // Only Newport and Newcastle models with an enabled FireCluster prompt here.
                if ((fireClusterObj != null && (fireClusterObj.getEnabled())) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX, null) )
                    return false;
            }


        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_6_3(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.6.3", targetVersion) <= 0)
                return true;
            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if(sysparamsObj.getLsdObj() != null){
                sysparamsObj.getLsdObj().setFeatureKeyAutoSync(null);
                sysparamsObj.getLsdObj().setStagingUrl(null);

            }  

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /*
     * To handle compatibility issue when restore config which related to 11.7 later version to old devices
     */
    private static boolean validateFeatureCompatibility_11_7(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion, String forModel) {

        try {
            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // This is applied before the version check, so every target gets -1. Targets older
            // than 11.7 have it overwritten with 0 further down.
            sysparamsObj.setAllowMultiLogin(-1);

            if (CatalogReader.compareVersion("11.7", targetVersion) <= 0)
                return true;
            if( sysparamsObj.getIpsObj() != null )
                sysparamsObj.getIpsObj().setFullScan(null);

            if( sysparamsObj.getFireClusterObj() != null ) {
                sysparamsObj.getFireClusterObj().setHbThreshold(null);
            }

            //check IPv6 phase 2 settings
            if( ConfigUtils.containIPv6Phase2Settings(manager) )
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_PHASE2_TO_OLDER_FIREBOX, null))
                    return false;

            //dnat rule source IP
            DnatRuleEntryObj[] dnatRules = (DnatRuleEntryObj[])manager.getPropList("dnat-rule");
            // Source IPs are blanked on every DNAT rule, with no prompt.
            for(DnatRuleEntryObj dnat: dnatRules )
                dnat.setSrcIP("");

            //Check BOVPN via modem failover/failback
            if( ConfigUtils.hasModemFailoverIkePolicies(manager) ) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_MODEM_FAILOVER, null) )
                    return false;

                // This is reached only when the callback returns false. The modem failover IKE
                // settings are then cleared before continuing.
                ConfigUtils.clearModemFailoverIkePolicies(manager);
            }


            PolicyTagObj[] policyTagArray = (PolicyTagObj[])manager.getPropList("policy-tag");
            if(policyTagArray != null && policyTagArray.length > 0) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_POLICY_TAGS, targetVersion) )
                    return false;

                // Tags are deleted first, then every service icon drops its tag list, so no icon
                // is left pointing at a deleted tag.
                manager.delPropList(policyTagArray);

                ServiceIconObj[] serviceIconArray = (ServiceIconObj[]) manager.getPropList("service-icon");
                for(ServiceIconObj servicon : serviceIconArray)
                    servicon.clearPolicyTagList();
            }

            PolicyFilterObj[] policyFilterArray = (PolicyFilterObj[]) manager.getPropList("policy-filter");
            if(policyFilterArray != null && policyFilterArray.length > 0)
                manager.delPropList(policyFilterArray);

            // These are class-level static values, so resetting them affects every user of
            // PolicyFilterObj, not just this config.
            PolicyFilterObj.setCurrFwFilterName(null);
            PolicyFilterObj.setCurrMuvpnFilterName(null);

            // Desktop models keep an enabled modem. On other models, continuing disables it.
            if (ConfigUtils.isModemEnabled(manager) && !ConfigUtils.isDesktopModel(manager, forModel)) {
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_MODEM_DISABLE, null))
                    return false;
                else
                    ConfigUtils.disableModem(manager);
            }

            // Check External Captive Portal Server
            HotspotObj hotspotObj = (HotspotObj)manager.getProp("hotspot", "Hotspot");
            if (hotspotObj != null && hotspotObj.getExWebAuthObj() != null) {
                // An enabled external web server needs confirmation and is kept if the callback
                // continues. A disabled one is removed outright.
                if (hotspotObj.getExWebAuthObj().isEnabled()) {
                    if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION, null)) {
                        return false;
                    }
                } else {
                    hotspotObj.setExWebAuthObj(null);
                }
            }

            InterfaceObj[] intfObjs = InterfaceObj.getPhysicalIfList(manager);
            int count_external_intf = 0;
            for (int i = 0; i < intfObjs.length; i++) {
                PhysicalIfObj phyIntfObj = intfObjs[i].getPhysicalIfObj();
                if (phyIntfObj.getEnabled() && phyIntfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    count_external_intf++;
                    if (count_external_intf > 4) {
                        // The callback is asked once for every enabled external interface past the
                        // fourth. Six such interfaces mean two prompts, for the fifth and the
                        // sixth. Continuing removes nothing. Only enabled physical interfaces are
                        // counted.
                        if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED, null)) {
                            return false;
                        }
                    }
                }
            }

            // concurrent login limits
            sysparamsObj.setAllowMultiLogin(0);
            // Older targets allow at most one session per user, so a limit above 1 either aborts
            // or is clamped to 1. A null limit, or a limit of 0 or 1, passes unchanged.
            if(sysparamsObj.getLoginLimit()!=null && sysparamsObj.getLoginLimit().intValue() > 1) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GLOBAL_CONCURRENT_USER_SESSTIONS, null) )
                    return false;

                sysparamsObj.setLoginLimit(1);
            }

            AuthGroupObj[] authGroupArray = (AuthGroupObj[]) manager.getPropList("auth-group");
            boolean isUseLoginLimitSetting = false;

            for(AuthGroupObj grp: authGroupArray) {
                // A group counts as soon as its enable flag is set at all, even to false.
                if( grp.getEnableLoginSetting() != null ) {
                    isUseLoginLimitSetting = true;
                    break;
                }
            }

            if(isUseLoginLimitSetting) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_PER_USER_OR_GROUP_LOGIN_LIMITS, null) )
                    return false;

                for(AuthGroupObj grp : authGroupArray) {
                    grp.setEnableLoginSetting(null);
                    grp.setLoginLimit(null);
                    grp.setLoginOption(null);
                }
            }

            ArrayList laIntfLst = ConfigUtils.getLAInterfaces(manager);
            if (laIntfLst != null && laIntfLst.size() > 0) {
                // Continuing keeps the LA interfaces as they are.
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LA_TO_OLDER_FIREBOX, null)) {
                    return false;
                }
            }

            if(ModelInfo.isNewportWirelessFirebox(sysparamsObj.getForModel()) || ModelInfo.isNewcastleWirelessFirebox(sysparamsObj.getForModel()) ) {
                FireClusterObj fireClusterObj = sysparamsObj.getFireClusterObj();
                if ((fireClusterObj != null && (fireClusterObj.getEnabled())) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX, null) )
                    return false;
            }

            warnAndRemoveDHCPOptions(manager, callback, sysparamsObj);

            //L2TP
            if( ConfigUtils.isL2TPEnabled(manager) ) {
                // An enabled L2TP setup is kept if the callback continues. A disabled one is
                // deleted in the else branch.
                if(callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_L2TP, null) )
                    return false;
            } else{
                L2TPObj l2tp = L2TPObj.getL2TPObj(manager);
                if(l2tp != null)
                    manager.delProp(l2tp);
            }

            ArrayList<TraceParamObj> traceParamsList =sysparamsObj.getTraceParamsList();
            while(traceParamsList.remove(new TraceParamObj("L2TP")))
                ;

            TraceParamObj[] traceParams = sysparamsObj.getTraceParams();
            for(int i = 0; i< traceParams.length; i ++  ) {
                traceParams[i].setDebugLevel(null);
                traceParams[i].setDebugToken(null);
            }

            ProxyHelperObj[] proxyHelperArray = (ProxyHelperObj[])manager.getPropList("proxy-helper");
            for (ProxyHelperObj obj : proxyHelperArray ) {
                if(obj instanceof WebBlockerPHelperObj) {
                    // Predefined WebBlocker helpers always lose the cloud flag. Custom ones prompt
                    // only when it is true and otherwise have it cleared.
                    if( ((WebBlockerPHelperObj)obj).isPredefined() ) {
                        ((WebBlockerPHelperObj)obj).setWbCloudEnabled(null);
                    }
                    else {
                        WebBlockerPHelperObj wbProxy = (WebBlockerPHelperObj) obj;
                        if ((wbProxy.isWbCloudEnabled() != null) && wbProxy.isWbCloudEnabled()) {
                            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WEBSENSE_TO_OLDER_FIREBOX, null))
                                return false;
                        } else {
                            wbProxy.setWbCloudEnabled(null);
                        }
                    }
                }
            }

            // Every IKE policy is forced to always-up false, with no prompt.
            IKEPolicyObj[] ikeArray = (IKEPolicyObj[])manager.getPropList("ike-policy");
            for(IKEPolicyObj ike : ikeArray)
                ike.setAlwaysUp(false);

            // HHI
            if(sysparamsObj.getFireClusterObj() != null) {
                sysparamsObj.getFireClusterObj().setHhiEnabled(null);
            }
            ProxyActionObj[] prxActObjs = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(int i = 0; i < prxActObjs.length; i++) {
                if(prxActObjs[i] instanceof SmtpProxyActionObj) {
                    SmtpProxyActionObj actObj = (SmtpProxyActionObj)prxActObjs[i];
                    if( actObj != null ) {
                        if( actObj.getSSLFilter() != null ) {
                            actObj.getSSLFilter().setResign(null);
                        }
                    }
                }
            }

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /*
     * This function was added to handle compatibility when restoring a config to old devices
     */
    private static boolean validateFeatureCompatibility_11_7_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.7.1", targetVersion) <= 0)
                return true;

            CtSpamPHelperObj ctSpamPHelper = (CtSpamPHelperObj) manager.getProp("proxy-helper", "ctspam");
            if( ctSpamPHelper != null ) {

                // Spam thresholds are kept only for targets that the 11.3.x check accepts. The
                // other four fields are cleared for every target older than 11.7.1.
                if (!validateSpamThresholdFeatureCompatibilityIn11_3_x(targetVersion)) {
                    ctSpamPHelper.setConfirmedSpamThreshold(null);
                    ctSpamPHelper.setSuspectedSpamThreshold(null);
                }

                ctSpamPHelper.setDnsblMaxDomains(null);
                ctSpamPHelper.setEnabledDirectDns(null);
                ctSpamPHelper.setEnabledDnsCache(null);
                ctSpamPHelper.setRblMaxIPS(null);
            }
        } catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_7_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
        try {
            if(CatalogReader.compareVersion("11.7.2", targetVersion) <= 0)
                return true;

            // If either delegated check returns false, this method ends with false before the SMTP
            // header size is cleared.
            if (!validateGWCFeatureCompatibility(manager, callback, "11.7.2"))
                return false;

            if (!validateHotspotInterface(manager, callback))
                return false;

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[]) manager.getPropList("proxy-action");
            for (ProxyActionObj obj : proxyActionArray) {
                if(obj instanceof SmtpProxyActionObj) {
                    ((SmtpProxyActionObj)obj).setGenMaxHeaderSize(null);
                }
            }
        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;

    }

	private static boolean validateFeatureCompatibility_11_7_3(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			boolean gostSupported = CommonUtils.checkSupportGOST(propman);
			int cmpVal= CatalogReader.compareVersion("11.7.3", firmwareversion);
			// A positive result is taken to mean the target firmware is older than 11.7.3, so
			// downgrade cleanup runs. Otherwise only the GOST feature-key check applies.
			if (cmpVal > 0) { //newer version now; target firmware is older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				
				if (systemParamsObj != null) {
					systemParamsObj.setPhoneHomeEnabled(null);
					ModemObj rt = systemParamsObj.getModemObj();
					if (rt != null && rt.getEnabled3g4g() != null) {
						if(rt.isEnabled() && rt.getEnabled3g4g()) {
							// A true result from the callback aborts the save. A false result lets
							// the downgrade continue, and the same pattern holds for every
							// handleConfigUpdate call in this class.
							if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_MODEM_ENABLE_3G4G_TO_OLDER_FIREBOX, null)) {
								return false;
							}
						} else {
							//clean this config and add back default, this can avoid conflict when downgrade to older version
							rt.setEnabled3g4g(null);
							rt.setBaudRate(115200);
						}
					}
				}

				if (systemParamsObj != null && systemParamsObj.getLogParam() != null) {
					systemParamsObj.getLogParam().getRemoteLoggingObj().getRemoteLoggingList()[0]
							.setServerPort(null);
				}
				
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propman.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					if (gwcObj.getGlobalSettingsObj() != null && 
							gwcObj.getGlobalSettingsObj().getAllowedMacList() != null &&
							gwcObj.getGlobalSettingsObj().getAllowedMacList().size() > 0) {

						if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GWC_ALLOWED_MAC_ADDRESSES, null)) {
							return false;
						}
						//still clean if continue
						gwcObj.getGlobalSettingsObj().setAllowedMacList(null);
					}
					
					//GWC SSID isolation and MAC access control
					if (gwcObj.getSsidList() != null && gwcObj.getSsidList().size() > 0) {
						for (SsidObj ssid : gwcObj.getSsids()) {
							ssid.setSsidIsolate(null);
							// Only a MAC ACL value of 2 is rewritten to 0. Other values are
							// written unchanged.
							if (ssid.getMacAcl() == 2) {
								ssid.setMacAcl(0);
							}
						}
					}
				}
				
				if (containGOSTAlgm(propman)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_GOST_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}

				//remove GWC log trace
				ArrayList traceList = systemParamsObj.getTraceParamsList();
				TraceParamObj obj = new TraceParamObj("GWC");
				// List.remove(Object) drops only the first match, so this loops until every "GWC"
				// entry is gone. The trace lists below remove at most one entry per name.
				while (true) {
					boolean removed = traceList.remove(obj);
					if (!removed) {
						break;
					}
				}
			} else {
				// The target is 11.7.3 or later here, so GOST algorithms are rejected only when
				// the feature check fails. Setting ret instead of returning gives the same result
				// because nothing follows.
				if (!gostSupported && containGOSTAlgm(propman)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_GOST_WITHOUT_FEATURE_KEY, null)) {
						ret = false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			// Any Throwable, including a runtime error from the casts above, is logged and
			// reported as ERROR_SILENT. The method still returns true unless the callback returns
			// true.
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}

		return ret;
	}

	
	/**
	 * For targets older than 11.7.4, this removes the DHCP TFTP server name option. Any error is
	 * reported silently.
	 */
	private static boolean validateFeatureCompatibility_11_7_4(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.7.4", firmwareversion);
			if (cmpVal > 0) { //newer version now; target firmware is older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				//remove dhcp server options TFTP Server name, which isn't supported in older version
				removeDHCPOptionTFTPServerName(propman, systemParamsObj);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * For targets older than 11.8, this rejects or strips features in order. It returns false as
	 * soon as the callback asks to stop, which can leave earlier edits applied.
	 */
	private static boolean validateFeatureCompatibility_11_8(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion, String modelName) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8", firmwareversion);
			if (cmpVal > 0) {  // check if the current firmware GT the target older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				// The cast requires propman to be a VPMPropertyManager. Any other type throws here
				// and ends up in the catch below as a silent error.
				boolean containSHA2 = ConfigUtils.containSHA2InIPSecOrIke(propman, ((VPMPropertyManager)propman).getWriteSkipIpsecProposalList());
				if (containSHA2) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_SHA2_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}
				
				// FireCluster members: a member with only a management IPv6 address can't be saved; otherwise drop the IPv6 addresses
				if (systemParamsObj.getFireClusterObj() != null && systemParamsObj.getFireClusterObj().getEnabled()) {
					Vector memList = systemParamsObj.getFireClusterObj().getMemberList();
					for (Iterator mitr = memList.iterator(); mitr.hasNext(); ) {
						FireClusterObj.Member mem = (FireClusterObj.Member)mitr.next();
						// This check runs over every member before the second loop clears ManIP6.
						// Swapping the two loops would empty the IPv6 addresses first, so a member
						// with only an IPv6 management address would never be reported.
						if (mem.getManIP().isEmpty() && !mem.getManIP6().isEmpty()) { //manIP is required in older firmware
							if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX, null)) {
								return false; //stop, wait for user to fix this
							}
						}
					}
					
					// These members are reached only if none was stopped above. Every member then
					// loses its IPv6 management address, including members that also have an IPv4
					// one.
					systemParamsObj.getFireClusterObj().setHAAutoAddressEnabled(null);
					for (Iterator mitr = memList.iterator(); mitr.hasNext(); ) {
						FireClusterObj.Member mem = (FireClusterObj.Member)mitr.next();
						mem.setManIP6(""); //remove ipv6 address
					}
				}
				
				if (!validateDLPFeatureCompatibility(propman, eh)) {
					return false;
				}
				
				SslVpnObj sslvpnObj = (SslVpnObj)propman.getProp("sslvpn", "SSL-VPN");
				if(sslvpnObj != null) {
					//remember login IPs
					sslvpnObj.setAllowSSLClientRememberConn(null);
				}
				//IKEPolicy with virtual interface
				if (IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propman).size() > 0 ) {
					//Message box asks user to fix or really wants to downgrade
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_VIRTUAL_INTERFACE, null)) {
						//User click back to edit, or no to direct downgrade, no reset virtual interface here.
						return false;
					}
				}
				
				InterfaceObj[] allIfObjList = (InterfaceObj[])propman.getPropList("interface");

				if(systemParamsObj != null) {
					systemParamsObj.setDelVpnRouteIfTunnelDown(null);
				}
				
				for (InterfaceObj ifObj : allIfObjList) {
					InterfaceObj.Item[] items = ifObj.getItems();
					for (InterfaceObj.Item item : items) {
						if (item.getType().equals("Physical")) {

							PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
							if (physicalIfObj == null) continue;

							IPv6IfObj ipv6IfObj = physicalIfObj.getIPv6If();
							if (ipv6IfObj != null) {
								//check DAD of IPv6
								if (ipv6IfObj.getDadTransmit() == 0) {
									if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX, null)) {
										return false;
									}
								}

								// The warning fires for a DHCPv6 server of any type other than
								// "Disable", or for an enabled DHCPv6 client on the external
								// settings.
								if ((ipv6IfObj.getDHCPv6Server() != null &&	!ipv6IfObj.getDHCPv6Server().getServerType().equals("Disable")) ||
										(ipv6IfObj.getExternalIf() != null && ipv6IfObj.getExternalIf().getDHCPv6Client() != null && ipv6IfObj.getExternalIf().getDHCPv6Client().isEnabled())
								) {
									if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DHCPV6_TO_OLDER_FIREBOX, null)) {
										return false;
									}
								}
								// The DHCPv6 server is dropped whether or not the callback was
								// shown. The RA managed and other-config flags are turned off as
								// well.
								ipv6IfObj.setDHCPv6Server(null);

								if(ipv6IfObj.getAdvertConf() != null) {
									ipv6IfObj.getAdvertConf().setAdvertManagedFlag(false); //RADVD
									ipv6IfObj.getAdvertConf().setAdvertOtherConfigFlag(false); //RADVD
								}
							}
						}
					}
				}


				if(!validateSecPPoEFeatureCompatibility(propman, allIfObjList, eh))
					return false;
				
				
				SslClientObj[] sslClients = (SslClientObj[])propman.getPropList("ssl-client");
				if (sslClients != null && sslClients.length > 0) {
					//clean all VPN SSL Clients
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_BOVPN_OVER_SSL, null)) {
						//User click back to edit, or no to direct downgrade
						return false;
					}

					// The SSL client objects are deleted only after the user agrees to continue
					// without them.
					propman.deleteDVCPObjects(sslClients);
				}
				
				//GWC: reset management VLAN and radio settings
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propman.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					if (gwcObj.getGlobalSettingsObj() != null) {
						//reset field
						gwcObj.getGlobalSettingsObj().setEnableMgmtVlan(null);
						gwcObj.getGlobalSettingsObj().setMgmtVlanId(null);
					}
					for (AccessPointObj apObj : gwcObj.getAccessPoints()) {
						//reset field
						apObj.setEnableMgmtVlan(null);
						apObj.setMgmtVlanId(null);
						if (apObj.getRadio1() != null) {
							//reset field
							apObj.getRadio1().setChanel(0);//default 0 
							apObj.getRadio1().setRate(null);
						}

						if (apObj.getRadio2() != null) {
							apObj.getRadio2().setChanel(0);
							apObj.getRadio2().setRate(null);
						}
					}
				}
				

				//clean YouTube for Schools and header value in HTTP proxy actions
				ProxyActionObj[] proxyActions = (ProxyActionObj[])propman.getPropList("proxy-action");
				for (ProxyActionObj proxy : proxyActions) {
					if (proxy.getType().equals("HTTP")) {
						((HttpProxyActionObj) proxy).setYoutubeForSchoolsEnabled(null);
						((HttpProxyActionObj) proxy).setHeaderValue(null);
					}
				}
				
				// A value of -1 clears this setting so it is not written for the older firmware.
				systemParamsObj.setFlushConnections(-1); //clean this config as older box not support
				
				//MulticastObj->bridge & vlan interface
				if (systemParamsObj.getMulticastObj() != null) {
					for (InterfaceObj ifObj : allIfObjList) {
						if (ifObj.getBridgeIfObj() != null || ifObj.getVLANIfObj() != null) {
							if (ConfigUtils.isInterfaceUsedByMulticastRoute(propman, ifObj.getName()) != null) {
								if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE, null)) {
									return false;
								}
							}
						}
					}
				}
				
				//remove log traces: Static Interface, Link Monitor, GRE, Network Diagnostics
				ArrayList traceList = systemParamsObj.getTraceParamsList();
				TraceParamObj obj = new TraceParamObj("Static Interface");
				traceList.remove(obj);
				obj = new TraceParamObj("Link Monitor");
				traceList.remove(obj);
				obj = new TraceParamObj("GRE");
				traceList.remove(obj);
				obj = new TraceParamObj("Network Diagnostics");
				traceList.remove(obj);
			} else {
				//check whether the model supports SHA2 used in IPSec or IKE
				ArrayList skipProposalList = ((VPMPropertyManager)propman).getWriteSkipIpsecProposalList();
				
				boolean sha2Enabled = ModelInfo.supportsSHA2(modelName);
				// For targets at or after 11.8, SHA2 is refused only when the model does not
				// support it.
				if (!sha2Enabled && ConfigUtils.containSHA2InIPSecOrIke(propman, skipProposalList)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_SHA2_TO_PLATFORM, null)) {
						return false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	
	/**
	 * For targets older than 11.8.1, this clears VLAN secondary networks, PPPoE static IP
	 * enforcement, user case sensitivity and SSL-compliant traffic, and it rewrites DH group 30.
	 */
	private static boolean validateFeatureCompatibility_11_8_1(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		// This stays false if the version compare throws, so in that case the ath1/ath2 bridge
		// check below still runs.
		boolean is119OrLater = false; //target firmware is 11.9 or later
		try {
			int cmpVal= CatalogReader.compareVersion("11.9", firmwareversion);
			is119OrLater = (cmpVal <= 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8.1", firmwareversion);
			if (cmpVal > 0) {
				InterfaceObj[] ifObjList = (InterfaceObj[])propman.getPropList("interface");
				 
				// Slot 0 is the keep-going flag and slot 1 is carried from one interface to the
				// next. Slot 1 starts as is114Mode(), and each call's result replaces the whole
				// array.
				boolean[] objInfo = new boolean[2];
				objInfo[0] = true;
				objInfo[1] = false;
				
				// is114Mode() seeds the value passed to the first validateDHCPForceRenewUsage
				// call.
				if (((VPMPropertyManager)propman).is114Mode()) {
					objInfo[1] = true;
				}
				
				for (InterfaceObj ifObj : ifObjList) {
					
					for (InterfaceObj.Item item : ifObj.getItems()) {

						if (item.getType().equals("VLAN")) {
							//clear VLAN secondary networks
							((VLANIfObj)item.getItemObj()).clearSecIPList();
						}
						
						validatePppoeEnforceStaticIPSetting(item);
					}
					
					//DHCP Force Renew IP
					objInfo = validateDHCPForceRenewUsage( ifObj, eh, objInfo[1]);
					// Stop at the first interface whose DHCP force-renew check says not to
					// continue. Interfaces already visited have had their VLAN and PPPoE settings
					// changed.
					if (objInfo[0] == false) {
						return false;
					}
				}
				
				if (is119OrLater==false) {
					//check that the wireless interfaces ath1 and ath2 don't bridge to the same interface
					InterfaceObj[] wirelessIfObjList = (InterfaceObj[])propman.getPropList("interface");
					InterfaceObj ca_intf = ConfigUtils.locateWirelessIfObjfromIfDevName(wirelessIfObjList, "ath1");
					InterfaceObj ca1_intf = ConfigUtils.locateWirelessIfObjfromIfDevName(wirelessIfObjList, "ath2");

					if (ca_intf != null && ca_intf.getWirelessIfObj() != null && ca_intf.getWirelessIfObj().isEnable()
							&& ca1_intf != null && ca1_intf.getWirelessIfObj() != null && ca1_intf.getWirelessIfObj().isEnable() ) {
						String bridgeName1 = ca_intf.getWirelessIfObj().getBridgeToIf();
						String bridgeName2 = ca1_intf.getWirelessIfObj().getBridgeToIf();
						// This reports only when both ath1 and ath2 are enabled and bridge to the
						// same non-null interface name.
						if (bridgeName1  != null && bridgeName1.equals(bridgeName2) && 
								eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX, null)) {
							return false;
						}
					}
				}
				
				//clear user name case sensitivity
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				systemParamsObj.setUserCaseSensitivity(null);
				
				if (!validateSNATOptionalOrCustomInterfacesUsage(propman, ifObjList, eh)) {
					return false;
				}
				
				//clear Allow SSL Compliant Traffic in HTTPS proxy actions
				ProxyActionObj[] proxyActions = (ProxyActionObj[])propman.getPropList("proxy-action");
				for (ProxyActionObj proxy : proxyActions) {
					if (proxy instanceof HttpsProxyActionObj) {
						((HttpsProxyActionObj)proxy).setAllowSSLCompliantTraffic(null);
					}
				}
				
				//IPSecAction: replace DH group 30 with group 2
				IPSecActionObj[] ipsecActionObjectList = (IPSecActionObj[])propman.getPropList("ipsec-action");
				// Any IPSec action using DH group 30 is switched to group 2. Other groups are left
				// as they are.
				final int izeIPSecAction = Integer.parseInt("30");
				for (IPSecActionObj ipsecAction : ipsecActionObjectList) {
					if (ipsecAction.getDhGroup() == izeIPSecAction) {
						ipsecAction.setDhGroup(Integer.parseInt("2"));
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * For targets older than 11.8.3, this only reports a radio mode of 7 and does not change it.
	 */
	private static boolean validateFeatureCompatibility_11_8_3(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8.3", firmwareversion);
			if (cmpVal > 0) {
				//SystemParamsObj->wirelessMode
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");

				WirelessRadioSettingsObj wirelessRadioSettings = systemParamsObj.getRadioSettingsObj();
				if (wirelessRadioSettings != null && 
					wirelessRadioSettings.getMode() == 7) {
					// Unlike the other checks, this one hands the radio settings object to the
					// callback along with the result.
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX, wirelessRadioSettings)) {
						return false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	// Removes or rejects settings that a Firebox older than 11.9 cannot read.
	private static boolean validateFeatureCompatibility_11_9(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version)
	{
		boolean retVal = true;
		SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
		// This flag is set before the version check, so it is set for every version. Only the
		// pre-11.9 branch clears it again, and only after the LEEF check passes; any earlier
		// return leaves it set.
		sysObj.getLogParam().setRemoteLoggingFlag(true);//only available in version 11.9 and under, use this flag to validate
		try {
			// A positive result means the target version is older than 11.9. For example, target
			// "11.8" gives a positive result, while "11.9" or "11.10" go to the else branch.
			if(CatalogReader.compareVersion("11.9", version)>0)
			{
				// 0. WAP
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)iPropMgr.getProp("gateway-wireless-controller", "");
				if(gwcObj != null) {
					if(gwcObj.getAccessPoints().length > 0) {
						if (ConfigUtils.hasDisableLEDsForWAP(iPropMgr) || ConfigUtils.hasEnableOutdoorOnlyForWAP(iPropMgr) || ConfigUtils.hasDisableDfsForWAP(iPropMgr)) {
							// Throughout this method, a true result from handleConfigUpdate means
							// the save is aborted. A false result lets the code go on and strip
							// the setting that triggered the message.
							if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null)) {
								return false;
							}
						}
					}
					if (gwcObj.getGlobalSettingsObj() != null) {
						if (ConfigUtils.hasEnableSSHForWAP(iPropMgr)) {
							if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_ENABLE_SSH_FROM_WAP, null)) {
								return false;
							}
						}
						// This runs whether or not SSH was enabled, once the callback has not
						// aborted.
						gwcObj.getGlobalSettingsObj().setEnableSSH(null);
					}

					AccessPointObj[] apObjs = gwcObj.getAccessPoints();
					// TX power, stealth LEDs, outdoor-only and DFS are cleared on every access
					// point. The check above only decides whether the user is told about it.
					for (AccessPointObj apObj : apObjs) {
						if (apObj.getRadio1() != null)
							apObj.getRadio1().setTxpower(null);
						if (apObj.getRadio2() != null)
							apObj.getRadio2().setTxpower(null);
						apObj.setStealthLeds(null);
						apObj.setOutdoorOnly(null);
						apObj.setDisableDfs(null);
					}
				}

				// 1. PPPoE
				FireClusterObj cObj = sysObj.getFireClusterObj();
				if (cObj != null && cObj.getEnabled() && ConfigUtils.isPPPoEEnabledOnExternal(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_PPPOE_CLUSTER_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}

				// 2. DH groups
				int dhGroup = ConfigUtils.findSupportedDhGroupIn11_9(iPropMgr);
				// A result of 0 means no group needs reporting. Any other value is passed to the
				// callback as its label.
				if (dhGroup != 0) {
					String groupLabel = ConfigUtils.getDhGroupLabel(dhGroup);
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DH_GROUP_TO_OLDER_FIREBOX, groupLabel)) {
						return false;
					}
				}

				// 3. Netobjs
				InterfaceObj[] ifObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
				InterfaceObj tmpObj;

				if (ConfigUtils.hasVIFIPv6Address(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX, null)) {
						return false;
					}

					// Clear the IPv6 management IPs of cluster members when the management interface is a VIF,
					// and detach IPv6 routes from VIF interfaces.
					boolean isManagementOnVif = false;
					Set vifNames = new HashSet();
					for (LAIfObj tObj : ConfigUtils.getLAObjects(iPropMgr)) {
						vifNames.add(tObj.getIfDevName());
					}
					// The management interface counts as a VIF when its device name matches one of
					// the LA objects' device names.
					if (cObj != null && cObj.getEnabled() && vifNames.contains(cObj.getManagementIfDevName())) {
						isManagementOnVif = true;
					}

					if (isManagementOnVif) {
						Vector members = cObj.getMemberList();
						for (Iterator iter = members.iterator(); iter.hasNext(); ) {
							FireClusterObj.Member member = (FireClusterObj.Member) iter.next();
							// Only members with an IPv6 management address and no IPv4 one are
							// reported. Those members would be left with no management address
							// once IPv6 is cleared below.
							if (member.getManIP().isEmpty() && !member.getManIP6().isEmpty()) {
								if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX, null)) {
									return false;
								}
							}
						}

						// All members lose their IPv6 management address, including those that
						// also have IPv4.
						for (Iterator iter = members.iterator(); iter.hasNext(); ) {
							FireClusterObj.Member member = (FireClusterObj.Member) iter.next();
							member.setManIP6("");
						}
					}

					RouteParamObj[] routeParams = sysObj.getRouteParams();
					if (routeParams.length > 0) {
						// This maps the device name of each interface's virtual network interface
						// to its interface object. It is used to tell which routes point at such a
						// device.
						Map ifObjs2Map = new HashMap();
						for (int i = 0; i < ifObjs.length; i++) {
							InterfaceObj ifObj = ifObjs[i];
							INetworkInterface netIf = ifObj.getVirtualNetworkInterface();
							if (netIf != null) {
								ifObjs2Map.put(netIf.getIfDevName(), ifObj);
							}
						}

						for (int i = 0; i < routeParams.length; i++) {
							RouteParamObj routeParam = routeParams[i];

							// A route counts as IPv6 when either its IPv6 host or its IPv6 network
							// is set.
							if (!routeParam.getDestHost6().isEmpty() || !routeParam.getDestNet6().isEmpty()) { // ipv6 routing
								tmpObj = (InterfaceObj)ifObjs2Map.get(routeParam.getIfDevName());
								if (tmpObj != null) {
									// An empty device name together with ifNum -1 leaves the IPv6
									// route without an interface. IPv4 routes are never touched.
									routeParam.setIfDevName("");
									routeParam.setIfNum(-1);
								}
							}
						}
					}
				}

				// This runs for every interface, whether or not any VIF had an IPv6 address. All
				// IPv6 interface data is stripped for the older target.
				for (int i = 0; i < ifObjs.length; ++i) {
					tmpObj = ifObjs[i];
					INetworkInterface netIf = tmpObj.getVirtualNetworkInterface();
					if (netIf != null) {
						netIf.setIpv6IfObj(null);
						netIf.setIpNodeType(null);
					}
				}

				// 4. AD in auth-domain
				final AuthDomainObj[] domainObjs = (AuthDomainObj[])iPropMgr.getPropList("auth-domain");
				if (domainObjs != null) {
					for (int i = 0; i < domainObjs.length; i++) {
						final AuthDomainObj domainObj = domainObjs[i];
						// A null type throws here, and the exception is caught below as
						// ERROR_SILENT.
						if (domainObj != null && (domainObj.getType().equals("Active Directory") || domainObj.getType().equals("LDAP"))) {
							final AuthDomainObj.LdapSetting primarySetting = domainObj.getLdapSetting();
							if (primarySetting != null) {
								primarySetting.setTimeout(null);
							}
							final AuthDomainObj.LdapSetting secondarySetting = domainObj.getSecLdapSetting();
							if (secondarySetting != null) {
								secondarySetting.setTimeout(null);
							}
						}
					}
				}

				// Enable link monitoring
				if (cObj != null && cObj.getEnabled()) {
					// validate cluster mode
					if (!cObj.getMode()) { // active-passive cluster
						// Enable link monitoring
						ConfigUtils.clusterEnableLinkMonitoring(iPropMgr, cObj);
					}
				}

				// IPv6 routes on BOVPN VIF
				if (ConfigUtils.hasVIFIPv6Route(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX, null))
						return false;
				}

				// 5. APT
				if (sysObj.getAptGlobalObj() != null)
					sysObj.setAptGlobalObj(null);

				ProxyActionObj[] proxyObjs = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
				for (ProxyActionObj proxyObj : proxyObjs) {
					proxyObj.setAptEnabledFlag(null);
				}

				// The alarm action named "APT" is deleted along with the global APT object and the
				// per-action APT flags.
				AlarmActionObj alarm = (AlarmActionObj)iPropMgr.getProp("alarm-action", "APT");
				if (alarm != null) {
					iPropMgr.delProp(alarm);
				}

				// 6. DLP custom rule
				if (ConfigUtils.findDLPCustomRuleInDLPSensor(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX, null))
						return false;
				}
				// Custom DLP rules are deleted outright, whether or not a sensor referenced them.
				DLPCustomRuleObj[] customRules = (DLPCustomRuleObj[])iPropMgr.getPropList("dlp-custom-rule");
				for (DLPCustomRuleObj customRule : customRules) {
					iPropMgr.delProp(customRule);
				}

				// 7. AP102 Access point
				if (ConfigUtils.findAP102(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP102_TO_OLDER_FIREBOX, null))
						return false;
				}

				// 8. Change LEEF format to plain text in log
				if (ConfigUtils.isLeefFormat(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG, null))
						return false;
				}

				//Reset remote logging flag, otherwise this flag will be shown in Policy Manager.
				sysObj.getLogParam().setRemoteLoggingFlag(false);

				// 9. remove enable tag in gateway and tunnel
				if (ConfigUtils.hasGatewayDisabled(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL, null))
						return false;
				}
				ConfigUtils.removeEnableTagFromGatewatAndTunnel(iPropMgr);

				// remove lock-time from Hotspot
				if (ConfigUtils.isLockTimeUsedInHotspot(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT, null))
						return false;
				}
				HotspotObj hotspotObj = (HotspotObj)iPropMgr.getProp("hotspot", "Hotspot");
				// The hotspot lock time is cleared after the callback declines to abort, even if
				// it was never set.
				if (hotspotObj != null && hotspotObj.getCustomPageObj() != null) {
					hotspotObj.getCustomPageObj().setLockTime(null);
				}

				// auto-reconnect (reconnect-every)
				SslVpnObj sslVpnObj = (SslVpnObj)iPropMgr.getProp("sslvpn", "SSL-VPN");
				if (sslVpnObj != null) {
					sslVpnObj.setAutoReconnect(null);
				}

				// Gateway cluster: VLAN router interface of bridge can not be selected as cluster mgmt interface in lower versions
				if (ConfigUtils.isBridgeVlanIntfAsClusterMgmtIntf(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF, null))
						return false;
				}
			}
			else
			{
				//Enable SHA algorithm in SSL VPN, need change old one(SHA) to new one(SHA1).
				if (ConfigUtils.findSHAInSSLVPN(iPropMgr))
				{
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN, null))
					{
						return false;
					}
					else
					{
						SslVpnObj sslvpnObj = (SslVpnObj)iPropMgr.getProp("sslvpn", "SSL-VPN");
						// The SHA1 change applies only when the SSL-VPN object exists and the
						// callback did not abort.
						if (sslvpnObj!=null)
							sslvpnObj.setHash(SslVpnObj.Hash.SHA1);
					}
				}

				SystemParamsObj systemParam = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
				Boolean dropin = systemParam.getDropInMode();
				if ( dropin!=null && dropin.booleanValue() )
				{
					if (ConfigUtils.canDisableWirelessClient(iPropMgr) != null)
					{
						if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE, null))
							return false;
					}

					boolean hasWirelessIfs = false;
					InterfaceObj[] allIfObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
					// The first pass only detects an enabled wireless interface, so the callback
					// is asked once. The disabling happens in the second pass.
					for ( InterfaceObj oInf : allIfObjs)
					{
						WirelessIfObj wifi = oInf.getWirelessIfObj();
						if ( wifi != null && wifi.getEnabled())
						{
							hasWirelessIfs = true;
							break;
						}
					}
					if (hasWirelessIfs)
					{
						if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE, null))
							return false;
						else
						{
							for ( InterfaceObj oInf : allIfObjs)
							{
								WirelessIfObj wifi = oInf.getWirelessIfObj();
								if ( wifi != null && wifi.getEnabled())
								{
									wifi.setEnabled(false);
									// Both the enabled flag and the interface property are
									// changed, so the interface reads as disabled in either place.
									wifi.setIfProp(ConfigConst.IF_PROP_DISABLED);
								}
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Rejects settings that a Firebox older than 11.9.1 (other than 11.8.4) cannot read.
	private static boolean validateFeatureCompatibility_11_9_1(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// Targets older than 11.9.1 are checked, with one exception: exactly 11.8.4 is not
			// checked.
			if (CatalogReader.compareVersion("11.9.1", version) > 0 && CatalogReader.compareVersion("11.8.4", version) != 0) {
				// Need to make sure the default gateway setting on the external interfaces are on the same subnet
				String[] ifs = ConfigUtils.validateDGforPhyExternalIP(iPropMgr);
				// The names of the offending external interfaces are passed to the callback as its
				// argument.
				if (ifs != null && callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET, ifs))
					retVal = false;	
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes or rejects settings that a Firebox older than 11.9.3 cannot read:
	//  fault reporting, new DHCP options, modem APN, default wireless names,
	//  wireless thresholds, logon banner and new HTTP header actions.
	private static boolean validateFeatureCompatibility_11_9_3(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// For 11.9.3 and later, only the wireless threshold check applies. Everything below
			// runs only for older targets.
			if (CatalogReader.compareVersion("11.9.3", version) <= 0) {
				if (!validateWirelessThresholdFeatureCompatibility(iPropMgr, callback))
					return false;

				return true;
			}

			SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			if (sysObj != null)
				sysObj.setFaultReportEnabled(null);
			
			//For any DHCP options on eth interface
			if (!warnAndRemoveNewDHCPOptions(iPropMgr, callback, sysObj))
				return false;
			
			//Remove APN in modem object
			if (ConfigUtils.isApnForModemConfigured(iPropMgr)) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_APN_IN_MODEM, null))
					return false;
			}

			SystemParamsObj modemSysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			if(modemSysObj!=null && modemSysObj.getModemObj()!=null)
				modemSysObj.getModemObj().setApn(null);
			
			//For multiple default wireless networks
			if(ConfigUtils.isSupportWirelessAccessPointVersion11_9(iPropMgr))
			{
				if(!validateWirelessDefaultNameConflict(iPropMgr, callback))
					return false;
			}
			
			// 2346 is used for both values only when no radio settings exist. Otherwise the global
			// radio settings supply them.
			int defaultWirelessThreshold = 2346, defaultWirelessRtsThreshold = 2346;
			
			if(sysObj!=null && sysObj.getRadioSettingsObj()!=null){
				defaultWirelessThreshold = sysObj.getRadioSettingsObj().getThreshold();
				defaultWirelessRtsThreshold = sysObj.getRadioSettingsObj().getRtsThreshold();
			}			
			InterfaceObj[] ifObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
			for (int i = 0; i < ifObjs.length; i++)
			{
				InterfaceObj ifObj = ifObjs[i];
				// Only interfaces whose own threshold is null are filled. The RTS threshold is
				// overwritten at the same time, even if it was already set.
				if(ifObj.getWirelessIfObj()!=null && ifObj.getWirelessIfObj().getThreshold()==null){
					ifObj.getWirelessIfObj().setThreshold(defaultWirelessThreshold);
					ifObj.getWirelessIfObj().setRtsThreshold(defaultWirelessRtsThreshold);
				}
			}
			
			// Logon banner
			LogonBannerObj logonBannerObj = (LogonBannerObj)iPropMgr.getProp("logon-banner", "");
			if (logonBannerObj != null && logonBannerObj.isEnableDisclaimer() ) {
				// If the callback declines to abort, the whole logon banner object is deleted, not
				// only the disclaimer.
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_LOGON_BANNER, null))
					return false;
				else
					iPropMgr.delProp(logonBannerObj);
			}

			// New header actions in HTTP proxy actions are not supported by older versions
			String firstPlaybookWithNewAct = ConfigUtils.hasNewActionsInHeaderOfHTTPProxyActs(iPropMgr);
			// A null or empty name means no proxy action uses the new header actions.
			if (firstPlaybookWithNewAct != null && firstPlaybookWithNewAct.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS, firstPlaybookWithNewAct))
					return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes or rejects settings that a Firebox older than 11.9.4 cannot read:
	//	hotspot: Authentication mode, no-passcode mode, no-max-guest
	//	proxy-action: wbDPI, inspection action, FTP expires, SSLv3
	//	system-param: algnat
	//	BOVPN VIF gateway interfaces
	// For 11.9.4 and later, converts the bypass lists of HTTPS proxy actions when needed.
	private static boolean validateFeatureCompatibility_11_9_4(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// For 11.9.4 and later, nothing is removed. The bypass lists are converted only when
			// needToDoSNIConversion says so.
			if (CatalogReader.compareVersion("11.9.4", version) <= 0) {
				if (needToDoSNIConversion(iPropMgr)) {
					ConfigUtils.convertBypassListOfHTTPSProxyActions(iPropMgr);
				}
				return true;
			}

			HotspotObj hsObj = (HotspotObj)iPropMgr.getProp("hotspot", "Hotspot");
			if (hsObj != null  && hsObj.getCustomPageObj() != null) {
				hsObj.getCustomPageObj().setAuthMode(null);
				hsObj.getCustomPageObj().setPasscodeMode(null);
				hsObj.getCustomPageObj().setMaxGuestNum(null);
			}

			SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			// sysObj is not null-checked here. If it is null, the catch block reports
			// ERROR_SILENT.
			sysObj.getSNMPParam().setAlgNat(null);

			IKEPolicyObj gwIPObj;
			gwIPObj = ConfigUtils.validateUnsupportBovpnVIFGWInterface(iPropMgr);
			if (gwIPObj != null) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE, gwIPObj.getName()))
					return false;
			}

			// Inspection actions are checked before the other proxy action settings.
			String firstPlaybookWithInspectionAction = ConfigUtils.hasInspectionActionInHTTPSProxyActions(iPropMgr);
			if (firstPlaybookWithInspectionAction != null && firstPlaybookWithInspectionAction.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_INSPECT_ACTION, firstPlaybookWithInspectionAction))
					return false;
			}

			// wbDPI
			ProxyActionObj[] httpsProxyActs = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
			for (ProxyActionObj httpsProxyAct : httpsProxyActs) {
				if (httpsProxyAct instanceof HttpsProxyActionObj) {
					// Predefined HTTPS actions keep their wbDPI value; only user-defined ones are
					// cleared.
					if (!httpsProxyAct.isPredefined()) {
						HttpsProxyActionObj httpsObj = (HttpsProxyActionObj)httpsProxyAct;
						httpsObj.setWbDPI(null);
					}
				}
			}

			// FTP proxy action expires
			ProxyActionObj[] proxyActions = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
			for(ProxyActionObj httpsProxyAct : proxyActions) {
				// Despite the variable name, this loop changes FTP proxy actions only.
				if (httpsProxyAct instanceof FtpProxyActionObj) {
					FtpProxyActionObj ftpObj = (FtpProxyActionObj) httpsProxyAct;
					ftpObj.getGeneralLimitsCategoryObj().setExpires(null);
				}
			}

			String firstPlaybookWithSSLV3Action = ConfigUtils.hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(iPropMgr);
			if (firstPlaybookWithSSLV3Action != null && firstPlaybookWithSSLV3Action.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SSLV3_FOR_ACTION, firstPlaybookWithSSLV3Action))
					return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes settings that a Firebox older than 11.9.5 cannot read.
	private static boolean validateFeatureCompatibility_11_9_5(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// Targets older than 11.9.5 lose TCP MTU probing without any callback.
			if (CatalogReader.compareVersion("11.9.5", version) > 0) {
				// remove tcp-mtu-probing
				SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
				if (sysObj != null) {
					sysObj.setTcpMtuProbing(null);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// SNI in policy
	private static boolean needToDoSNIConversion(IPropertyManager iPropMgr) {
		boolean needed = false;

		// FIRST: any playbook with DPI inspection?
		final String firstPlaybookWithInspectionAction = ConfigUtils.hasInspectionActionInHTTPSProxyActions(iPropMgr);
		// If any HTTPS action already uses inspection actions, no conversion is done, whatever the
		// bypass lists contain.
		if (firstPlaybookWithInspectionAction != null && firstPlaybookWithInspectionAction.length() > 0) {
			// yes, inspections are defined - no need to convert bypass lists
			return false;
		}

		// SECOND: any playbook with exception (bypass) list?
		final ProxyActionObj[] proxyActions = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
		for (int i = 0; i < proxyActions.length; i++) {
			final ProxyActionObj playbook = proxyActions[i];
			// Conversion is needed only for a user-defined HTTPS action that has DPI enabled and
			// at least one bypass entry.
			if (playbook instanceof HttpsProxyActionObj && !playbook.isPredefined()) {
				HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)playbook;
				if (httpsProxyAction.isDPIEnabled()) {
					if (httpsProxyAction.getBypassList().size() > 0) {
						return true;
					}
				}
			}
		}
		return needed;
	}

    /**
     * Strips or reports the settings that a Firebox older than 11.10 does not support.
     *
     * @param manager
     * @param cb
     * @param version
     * @return false if the callback asked to stop
     */
    private static boolean validateFeatureCompatibility_11_10(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            // This returns early unless 11.10 compares above the target version, so only older
            // targets are changed.
            if (CatalogReader.compareVersion("11.10", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");
            if (systemParam != null) {
                systemParam.setCaAutoUpdateEnabled(null);

                SingleSignOnObj obj = systemParam.getSigleSignOnObj();
                if (obj != null) {
                    obj.setEnabledThroughBovpn(null);
                }

                // Quotas are reported only when enabled. The quota configuration is then cleared
                // in either case, unless the callback stopped the check.
                if (systemParam.getQuotaConf() != null && systemParam.getQuotaConf().isEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_QUOTAS, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                if (systemParam.getQuotaConf() != null) {
                    systemParam.setQuotaConf(null);
                }
            }

            final ServiceIconObj[] sos = (ServiceIconObj[])manager.getPropList("service-icon");
            for (final ServiceIconObj so : sos) {
                so.setQuotaEnabled(null);
            }

            GatewayWirelessControllerObj gwc = null;
            if((gwc = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "")) != null){
                ArrayList<SsidObj> list = gwc.getSsidList();
                if(list != null && list.size() > 0){
                    for (final SsidObj ssid : list) {
                        // The flag is a Boolean that can be null, so it is checked for null before
                        // it is unboxed.
                        if(ssid.getTimeBased() != null && ssid.getTimeBased()){
                            removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SSID_SCHEDULE, null);
                            if(removeOldStuff){
                                return false;
                            }
                        }
                        else{
                            ssid.setTimeBased(null);
                        }

                        // Rate shaping fields are cleared on every SSID, whether or not it is time
                        // based.
                        ssid.setEnableRateShaping(null);
                        ssid.setRateBase(null);
                        ssid.setRateCeiling(null);
                        ssid.setRateBurst(null);
                    }
                }
            }
			if (gwc != null && gwc.getGlobalSettingsObj() != null) {
				gwc.getGlobalSettingsObj().setScheduledActionObj(null);
				gwc.getGlobalSettingsObj().setEnableLoggingReport(null);
			}

            if(systemParam.getNTPParam() != null){
                if(systemParam.getNTPParam().getEnableServer() != null && systemParam.getNTPParam().getEnableServer()){
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_NTP_SERVER, null);
                    if(removeOldStuff){
                        return false;
                    }
                }
                else{
                    systemParam.getNTPParam().setEnableServer(null);
                }
            }
            if(ConfigUtils.isSupportIPv6Prefix(manager) == false){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX, null);
                if(removeOldStuff){
                    return false;
                }
            }
            if(ConfigUtils.isDLPMailActionDenyConfigured(manager)){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY, null);
                if(removeOldStuff){
                    return false;
                }
            }
            if(ConfigUtils.hasIPv6DHCPPDs(manager)){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK, null);
                if(removeOldStuff){
                    return false;
                }
            }
            InterfaceObj[] listIF = (InterfaceObj[])manager.getPropList("interface");
            // This pass only reports problems. Every interface is checked for a missing pool
            // before the next loop changes any interface, so stopping here leaves the interface
            // data untouched.
            for(InterfaceObj intf : listIF){
                IPv6IfObj ipv6If = intf.getIpv6IfObj();
                if(ipv6If != null && ipv6If.getDHCPv6Server() != null && !"Disable".equals(ipv6If.getDHCPv6Server().getServerType())){
                    ArrayList addressPoolList = ipv6If.getDHCPv6Server().getAddressPoolList();
                    if((addressPoolList == null) || (addressPoolList.size() == 0)){
                        // The interface name goes to the callback, so the report can say which
                        // interface has no pool.
                        removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_DHCP_ADDRESS_POOL, intf.getName());
                        if(removeOldStuff){
                            return false;
                        }
                    }
                }
            }
            for(InterfaceObj intf : listIF){
                IPv6IfObj ipv6If = intf.getIpv6IfObj();
                if(ipv6If != null){
                    External6IfObj external6If = ipv6If.getExternalIf();
                    if(external6If != null){
                        external6If.setDHCPv6ClientPD(null);
                    }
                    if(ipv6If.getDHCPv6Server() != null){
                        ipv6If.getDHCPv6Server().setPrefixPoolList(null);
                        // keep only reservations that have an address, without their prefix
                        ArrayList<DHCPv6ServerObj.AddressReserveObj> addrList = ipv6If.getDHCPv6Server().getReservedAddresses();
                        // The reservation list is always replaced. A null list becomes empty, and
                        // entries with a null or empty address are dropped.
                        ArrayList<DHCPv6ServerObj.AddressReserveObj> newAddressReserveList = new ArrayList<DHCPv6ServerObj.AddressReserveObj>();
                        if(addrList != null && addrList.size() > 0){
                            for(DHCPv6ServerObj.AddressReserveObj addresvObj : addrList){
                                if(addresvObj.getIPAddress() != null && addresvObj.getIPAddress().length() > 0){
                                    addresvObj.setPrefix(null);
                                    newAddressReserveList.add(addresvObj);
                                }
                            }
                        }
                        ipv6If.getDHCPv6Server().setReservedAddresses(newAddressReserveList);
                    }
                }
            }

            if(systemParam != null && systemParam.getCommonLogParamObj() != null) {
                CommonLogParamObj commonLogParamObj = systemParam.getCommonLogParamObj();
                // The secondary server is cleared in both branches. It is reported only when
                // logging is enabled and a secondary server is set.
                if(commonLogParamObj.getEnabled() && commonLogParamObj.getSecondarylogServer() != null) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER, null);
                    if(removeOldStuff) {
                        return false;
                    }
                    commonLogParamObj.setSecondarylogServer(null);
                    commonLogParamObj.clearSecBackupServersList();
                }
                else {
                    commonLogParamObj.setSecondarylogServer(null);
                    commonLogParamObj.clearSecBackupServersList();
                }
            }

            if (hasMultipleDHCPRelayIP(manager, systemParam, true)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_DHCP_RELAY_IP, null);
                if (removeOldStuff) {
                    return false;
                }
                // Extra relay addresses are trimmed only after the callback lets the downgrade go
                // on.
                removeRedurancyDHCPRelayIP(manager, systemParam);
            }

            // If okToRemoveFQDNs refuses, the whole check fails.
            if (okToRemoveFQDNs(manager, cb, systemParam)) {
                final ArrayList<TraceParamObj> list = systemParam.getTraceParamsList();
                final TraceParamObj target = new TraceParamObj("FQDN");
                // remove drops one matching element per call, so the loop repeats until no entry
                // equal to the target is left.
                while(list.remove(target)){}
            }
            else {
                return false;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        return true;        

    }

    /**
     * Strips the DXCP client, the multiple read-write session setting and the Service-Expired
     * alarm action for targets older than 11.10.1.
     */
    private static boolean validateFeatureCompatibility_11_10_1(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.1", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");

            if (systemParam != null) {
                DXCPclientObj dxcpClientObj = systemParam.getDXCPclient();
                // A DXCP client is reported only when enabled, but it is removed whenever one
                // exists.
                if (dxcpClientObj != null && dxcpClientObj.getEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DXCP_CLIENT, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                if (dxcpClientObj != null) {
                    systemParam.setDXCPclient(null);
                }
            }

            if (systemParam != null) {
                if (systemParam.getMgmtUserAllowMultipleRW() != null && systemParam.getMgmtUserAllowMultipleRW()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }
                // This is cleared even when it was null or false, so the setting never reaches the
                // older target.
                systemParam.setMgmtUserAllowMultipleRW(null);
            }

            // The alarm action is looked up by the fixed name Service-Expired and deleted from the
            // manager when it is present.
            AlarmActionObj alarmActionObj = (AlarmActionObj)manager.getProp("alarm-action", "Service-Expired");
            if (alarmActionObj != null) {
                manager.delProp(alarmActionObj);
            }

            if(ConfigUtils.hasDxcpObjs(manager)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS, null);
                if (removeOldStuff) {
                    return false;
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the local APT server for targets older than 11.10.2.
     */
    private static boolean validateFeatureCompatibility_11_10_2(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.2", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");

            if (systemParam != null && systemParam.getAptGlobalObj() != null) {
                // A report is raised only when APT is enabled and the local server is enabled too.
                // The server itself is cleared in every case.
                if (systemParam.getAptGlobalObj().getAptEnabledFlag() && systemParam.getAptGlobalObj().getAPTServer() != null &&
                    systemParam.getAptGlobalObj().getAPTServer().isEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_APT_LOCAL_SERVER, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                systemParam.getAptGlobalObj().setAPTServer(null);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }

        return true;
    }

    
    /**
     * Handles access point models, radio settings and newer wireless options for targets older
     * than 11.10.5. The reports come first, then the fields are cleared.
     */
    private static boolean validateFeatureCompatibility_11_10_5(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.5", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            if (ConfigUtils.findAP300(manager)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP300_TO_OLDER_FIREBOX, null);
                if(removeOldStuff){
                    return false;
                }
            }

            GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "");

			if (gwc != null) {
				// The tag report is raised only when at least one access point exists and any of
				// the listed wireless options is set.
				if (gwc.getAccessPoints().length > 0
						&& (ConfigUtils.hasEnableFastHandoverForWAP(manager) || ConfigUtils.hasEnableBandsteeringForWAP(manager) || ConfigUtils.hasRateVHTMCSForWAP(manager) || ConfigUtils.hasEnableFastRoamingForWAP(manager) || ConfigUtils.hasConfiguredWirelessScanIntvForWAP(manager) || ConfigUtils.hasConfiguredAlarmOfflineForWAP(manager) || ConfigUtils.hasConfiguredAlarmRogueForWAP(manager))) {
					removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null);
					if (removeOldStuff) {
						return false;
					}
				}
				AccessPointObj[] aps = gwc.getAccessPoints();

				for (AccessPointObj ap : aps) {
					RadioObj r = ap.getRadio1();
					if (r != null) {
						if (r.getMode() == 1) {
							// a radio in mixed G/N mode cannot be saved
							// to a Firebox running an older version
							removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WIRELESS_MODE_GN_OLDER_FIREBOX, null);
							if (removeOldStuff) {
								return false;
							}
						}
					}
				}
			}

            // This clearing runs for every access point once the reports above have passed,
            // including access points that raised no report.
            if(gwc != null){
                AccessPointObj[] apList = gwc.getAccessPoints();
                for(AccessPointObj ap : apList){
                    ap.setFastHandover(null);
                    ap.setFastHandoverThresh(null);

                    ap.setBandSteering(null);
                    
                    // Radio 1
                    RadioObj radio1 = ap.getRadio1();
                    // A radio rate of 29 or more is set to 0.
                    if(radio1 != null && radio1.getRate() != null && radio1.getRate().intValue() >= 29){
                        radio1.setRate(0);
                    }
                    if(radio1 != null){
                        radio1.setClientLimit(null);
                    }
                    // Radio 2
                    RadioObj radio2 = ap.getRadio2();
                    if(radio2 != null && radio2.getRate() != null && radio2.getRate().intValue() >= 29){
                        radio2.setRate(0);
                    }
                    if(radio2 != null){
                        radio2.setClientLimit(null);
                    }
                }

                for(SsidObj ssid : gwc.getSsidList()){
                    if(ssid.getFastRoaming() != null){
                        ssid.setFastRoaming(null);
                    }
                }

                gwc.getGlobalSettingsObj().setScanIntv(null);
                gwc.getGlobalSettingsObj().setAlarmOffline(null);
                gwc.getGlobalSettingsObj().setAlarmRogue(null);
            }
            
            ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj p : proxyActions){
                // Only POP3 proxy actions lose their APT flag. Other proxy action types keep it.
                if(p instanceof Pop3ProxyActionObj){
                    p.setAptEnabledFlag(null);
                }
            }

            // allowed services log for reports exactly when logging is enabled
            ServiceIconObj[] serviceIcons = (ServiceIconObj[])((VPMPropertyManager)manager).getPropList("service-icon");
            for(ServiceIconObj si : serviceIcons){
                if(si.getFirewall().equals("Allow")){
                    if(si.isLogEnabled() != si.isLogForReports()){
                        si.setLogForReports(si.isLogEnabled());
                    }
                }
            }
            
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        
        return true;
    }

    
    /*
     * Bridge and drop-in mode: check the gateway wireless controller settings
     */
    private static boolean validateFeatureCompatibility_11_10_7(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.7", version) <= 0) {
                return true;
            }
            
            // Do not perform checks below for anything before 11.9
            if (ConfigUtils.isBelowVersion119(manager)) {
                return true;
            }
            
            if (ConfigUtils.isBridgeMode(manager) || ConfigUtils.isDropInMode(manager)) {
            	// The fixed version 11.10.7 is passed rather than the target version, and a false
            	// result ends this check with false.
            	boolean removeOldStuff = validateGWCFeatureCompatibility(manager, cb, "11.10.7");
                if(removeOldStuff == false) return false;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        
        return true;
    }

	/**
	 * Strips settings that targets older than 11.11 cannot hold, asking cb about features in use.
	 * It returns false only when cb cancels. Changes made before a cancel stay applied on mgr.
	 */
	private static boolean validateFeatureCompatibility_11_11(IPropertyManager mgr, ValidateFeatureCb cb, String targetVersion) {
		boolean ret = true;
		try{
			// Work below runs only when compareVersion("11.11", target) is positive, that is, for
			// targets older than 11.11. Any other result returns true with the config untouched.
			if(CatalogReader.compareVersion("11.11", targetVersion) <=0)				
				return ret;
			SystemParamsObj sysParamObj = (SystemParamsObj) mgr.getProp("system-parameters", "");
			if(sysParamObj!=null && sysParamObj.getSigleSignOnWithRadiusObj()!=null){
				if(sysParamObj.getSigleSignOnWithRadiusObj().isEnabled()){
					boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_SSO_RADIUS, null);
					if(isCancel)
						return false;
				}
				// The SSO RADIUS data is removed whenever the object exists, enabled or not. Being
				// enabled only adds the prompt.
				sysParamObj.setSingleSignOnWithRadiusObj(null);			
				PolicyUtils.deleteSsoRadiusPolicies(null, mgr);         
    			UsrsGrpsUtils.removeSsoRadiusGrpFromDB(mgr);
			}
			if(ConfigUtils.containExplicitPolicy(mgr)){
				boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXPLICIT_WEB_PROXY, null);
				if(isCancel)
					return false;
			}
			ProxyActionObj[] proxyActions = (ProxyActionObj[])mgr.getPropList("proxy-action");
			// Google Apps domains are cleared on every HTTPS proxy action, predefined or not.
			for(ProxyActionObj p: proxyActions){
				if(p instanceof HttpsProxyActionObj){
					HttpsProxyActionObj hp = (HttpsProxyActionObj)p;
					hp.setGoogAppsDomains(null);
				}
			}
			if(ConfigUtils.isMobileSecurityEnabled(mgr)){
				boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOBILE_SECURITY, null);
				if(isCancel)
					return false;
			}else{
				//clear all the mobile related structures
				((VPMPropertyManager)mgr).setWriteMobileSecurityFlag(false);
				((VPMPropertyManager)mgr).setWriteDeviceGroupFlag(false);
				((VPMPropertyManager)mgr).setWriteDeviceFlag(false);
				ServiceIconObj[] icons = (ServiceIconObj[]) ((VPMPropertyManager)mgr).getPropList("service-icon");
				for(ServiceIconObj ico: icons){
					// With mobile security off, compliance fields are nulled on icons and policies
					// alike.
					ico.setComplianceCheckEnable(null);
					ico.setNonCompliantDropEnable(null);
				}
				PolicyObj[] policies = (PolicyObj[]) ((VPMPropertyManager)mgr).getPropList("policy");
				for(PolicyObj pol: policies){
					pol.setComplianceCheckEnable(null);
					pol.setNonCompliantDropEnable(null);
				}
				AliasTripletObj[] aliases = (AliasTripletObj[]) ((VPMPropertyManager)mgr).getPropList("alias");
				for(AliasTripletObj at: aliases){
					ArrayList members = at.getMembers();
					// The member list is untyped, so only AliasTripletMember entries are touched
					// and other entries are skipped.
					for(int j=0; j<members.size(); j++){
						if(members.get(j) instanceof AliasTripletMember)
							((AliasTripletMember)members.get(j)).setDevice(null);
					}
					if(at.getName().equals("WG-Mobile-Security"))
						mgr.delProp(at);
					if(at.getName().equals("WG-Exception-List"))
						mgr.delProp(at);
				}
				PolicyUtils.deleteWGEndpointSecurityPolicy(mgr);
			} 

			//clear the scanning settings
			if(sysParamObj.getNetworkScanSettingsObj()!=null)
				sysParamObj.setNetworkScanSettingsObj(null);

			//clear the trace params of the unsupported features
			ArrayList traceParamList = sysParamObj.getTraceParamsList();
			while(traceParamList.remove(new TraceParamObj("Network Discovery")));
			while(traceParamList.remove(new TraceParamObj("Mobile Security")));
			while(traceParamList.remove(new TraceParamObj("Device Information Manager")));
			while(traceParamList.remove(new TraceParamObj("Endpoint Manager")));
			while(traceParamList.remove(new TraceParamObj("DHCP Fingerprinting")));

			//clear botnet settings
			if(sysParamObj!=null){
				sysParamObj.setBotnetDetection(null);
				if(sysParamObj.getBotnetExceptionObjList()!=null && sysParamObj.getBotnetExceptionObjList().size()>0)
					sysParamObj.clearBotnetExceptionList();
				BlockedSiteExceptionObj[] exceptions = sysParamObj.getBlockedSitesExc();
				for(BlockedSiteExceptionObj exc: exceptions){
					exc.setExceptionType(null);
				}				
			}
			SignatureUpdateObj signatureUpdate = (SignatureUpdateObj) mgr.getProp("signature-update", "signature-update");
			if(signatureUpdate!=null)
				signatureUpdate.setUpdateBotnetDetectionSites(null);
			if(sysParamObj.getAptGlobalObj()!=null)
				sysParamObj.getAptGlobalObj().setLogClean(null);

			//loopback
			InterfaceObj loopInterface = (InterfaceObj) mgr.getProp("interface", "WG-Loopback");
			if(loopInterface!=null){
				// The prompt comes before delProp, so a cancel leaves the loopback interface in
				// place.
				if(loopInterface.getLoopbackObj()!=null && loopInterface.getLoopbackObj().getEnabled()){
					boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_LOOPBACK, null);
					if(isCancel)
						return false;
				}
				mgr.delProp(loopInterface);
			}
			//device global setting
			if(sysParamObj!=null)
				sysParamObj.setDeviceGlobalSettingObj(null);
			GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) mgr.getProp("gateway-wireless-controller", "");
			if(gwc!=null){
				//check AP auto deploy
				if(ConfigUtils.hasEnableAutoDeployForWAP(mgr)){
					// This is only an info message, but a cancel still aborts the conversion.
					boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null);
					if(isCancel)
						return false;
				}
				if(gwc.getGlobalSettingsObj()!=null){
					gwc.getGlobalSettingsObj().setDnsServer(null);
					gwc.getGlobalSettingsObj().setAutoDeploy(null);  gwc.getGlobalSettingsObj().setAutoMesh(null);
					gwc.getGlobalSettingsObj().setAirDiscovery(null);
					gwc.getGlobalSettingsObj().setDisableDiscovery(null);
					gwc.getGlobalSettingsObj().setDiscoveryIPList(null);
				}
				ArrayList<SsidObj> ssids = gwc.getSsidList();
				for(SsidObj ssid: ssids){
					ssid.setAutoDeploy(null);
					ssid.setRogueDetection(null);
					// Rogue exceptions are reset to an empty list, not null, while the other SSID
					// fields are nulled.
					ssid.setRogueExceptions(new ArrayList<>());
				}
			}
			//VIF with netmask
			if(hasBOVPNVifsWithNetmaskPeer(mgr)){
				boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_NETMASK_PEER_SUPPORT_BOVPNVIF, null);
				if(isCancel)
					return false;
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null);
			if(isCancel)
				return false;
		}		
		return ret;
	}

	/*
	 * Replaces the SSL_V23 and SSL_V23i filter types with SSL_V3 on the client
	 * and server sides of the SSL filter of every user defined HTTPS and SMTP
	 * proxy action.
	 */
	public static void fixHttpsSmtpProxyActionSslFilterType(IPropertyManager mgr){
		ProxyActionObj[] proxyActions = (ProxyActionObj[])mgr.getPropList("proxy-action");
		for(ProxyActionObj p: proxyActions){
			// Predefined proxy actions keep their filter types. Only user-defined HTTPS and SMTP
			// actions are rewritten.
			if(p.isPredefined()){
				continue;
			}

			SSLFilterObj sslFilterObj = null;
			if(p instanceof HttpsProxyActionObj){
				HttpsProxyActionObj hp = (HttpsProxyActionObj)p;
				sslFilterObj = hp.getSSLFilter();
			}else if(p instanceof SmtpProxyActionObj){
				SmtpProxyActionObj hp = (SmtpProxyActionObj)p;
				sslFilterObj = hp.getSSLFilter();
			}
			if(sslFilterObj == null){
				continue;
			}
			// Client and server sides are handled alike, and a missing side is skipped below.
			SSLFilterObj.FilterConfigObj[] filters = {
				sslFilterObj.getClient(),
				sslFilterObj.getServer(),
			};
			for(SSLFilterObj.FilterConfigObj fs: filters){
				if(fs==null)
					continue;
				String ftype = fs.getType();
				if("SSL_V23".equals(ftype) || "SSL_V23i".equals(ftype) ){
					fs.setType("SSL_V3");
				}
			}
		}
	}

	
	/**
	 * Applies the SSL filter type fix for the target version. It returns false only when cb
	 * cancels after a failure.
	 */
	private static boolean validateFeatureCompatibility_11_11_1(IPropertyManager mgr, ValidateFeatureCb cb, String targetVersion) {
		boolean ret = true;
		try{
			// This check runs the SSL filter fix when the result is zero or negative, the opposite
			// direction from the 11.11 check, so the fix applies to targets at or above 11.11.1.
			if(CatalogReader.compareVersion("11.11.1", targetVersion) <= 0){
				fixHttpsSmtpProxyActionSslFilterType(mgr);
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null);
			if(isCancel)
				return false;
		}
		return ret;
	}

	
	/**
	 * For targets older than 11.11.2, drops IKEv2, prf, xwgrd, bandwidth, certificate portal and
	 * wireless settings, prompting cb where a feature is in use. It returns false only on a
	 * cancel.
	 */
	private static boolean validateFeatureCompatibility_11_11_2(IPropertyManager mgr, ValidateFeatureCb cb, String targetVersion) {
		boolean ret = true;
		try{
			if(CatalogReader.compareVersion("11.11.2", targetVersion) > 0){
				SystemParamsObj sysParamObj = (SystemParamsObj) mgr.getProp("system-parameters", "");
				WirelessRadioSettingsObj radioSettingObj = sysParamObj.getRadioSettingsObj();
				if(radioSettingObj != null){
					radioSettingObj.setTXPower(null);
				}
				
				// check IKEv2 gateway
				if(ConfigUtils.hasIkev2Gateway(mgr)) {
					boolean isCancel = cb.handleConfigUpdate ( ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IKE_V2, null );
					if(isCancel)
						return false;
				}

				// remove default IKEPolicy_IKEv2-Shared
				IKEPolicyObj ikePolicy = IKEPolicyObj.getIkev2SharedObj( mgr );
				if(ikePolicy != null) {
					mgr.delProp(ikePolicy);
				}

				// remove default IKEAction_IKEv2-Shared
				IKEActionObj ikeAction = IKEActionObj.getIkev2SharedObj(mgr);
				if(ikeAction != null) {
					mgr.delProp(ikeAction);
				}

				// remove prf algorithm from IKE action
				IKEActionObj[] ikeActionList = (IKEActionObj[]) (mgr.getPropList("ike-action"));
				for(IKEActionObj ikeAct: ikeActionList) {
					for(IKEActionObj.IKETransform ikeTrans: (ArrayList<IKEActionObj.IKETransform>) ikeAct.getIKETransformList()) {
						ikeTrans.setPrfAlgm(null);
					}
				}

				// disable xwgrd headers
				ProxyActionObj[] pas = (ProxyActionObj[]) mgr.getPropList( "proxy-action" );
				for(ProxyActionObj pa: pas){
					if(pa instanceof SmtpProxyActionObj){
						((SmtpProxyActionObj)pa).setAddXwgrdHeaders(null);
					}
				}

				// update bandwidth
				InterfaceObj[] infList = (InterfaceObj[]) (mgr.getPropList("interface"));
				boolean firstSpeedChangeForInterfaces = true;
				for(int i = 0; i < infList.length; i++) {
					PhysicalIfObj physicalIfObj = infList[i].getPhysicalIfObj();
					if(physicalIfObj == null) {
						continue;
					}

					if(physicalIfObj.isSwapIf() && physicalIfObj.getMaxOutBw() > 10000000) {
						// The user is prompted once for all interfaces, but every swap interface
						// over the limit is still capped. For example, 25000000 and 40000000 both
						// become 10000000.
						if(firstSpeedChangeForInterfaces) {
							firstSpeedChangeForInterfaces = false;
							boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_INTERFACE_BANDWIDTH_MORE_THAN_10G, null);
							if(isCancel) {
								return false;
							}
						}

						physicalIfObj.setMaxOutBw(10000000);
					}

				}

				// clean up Certificate Portal related objects
				ServiceIconObj rectWG_Cert_Portal = (ServiceIconObj) mgr.getProp("service-icon", "OblaTo Certificate Portal");
				if(rectWG_Cert_Portal != null) {

					// let user know
					boolean isCancel = cb.handleConfigUpdate ( ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DOWNLOAD_PROXY_AUTH_CERTIFICATE, null );
					if(isCancel)
						return false;
				}

				// The reload makes the UI drop the deleted portal icon from the policy view.
				mgr.delProp(rectWG_Cert_Portal);
				mgr.notifyUIEvent("", "cmd.reload.policies", null);

				// This runs after the portal icon is deleted, so only other icons referencing
				// WG-Cert-Portal keep the service.
				ServiceObj servWG_Cert_Portal = (ServiceObj) mgr.getProp("service", "WG-Cert-Portal");
				if(servWG_Cert_Portal != null) {
					boolean stillUsed = false;
					ServiceIconObj[] icns = (ServiceIconObj[]) mgr.getPropList("service-icon");
					for(ServiceIconObj obj: icns){
						if("WG-Cert-Portal".equals(obj.getService())){
							stillUsed = true;
							break;
						}
					}

					if(stillUsed == false) {
						
						mgr.delProp(servWG_Cert_Portal);
					}
				}
				
				// check for MOJO access points
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) mgr.getProp("gateway-wireless-controller", "");
				if(gwcObj != null){
					for(Object apItem : gwcObj.getApList()) {
						AccessPointObj ap = (AccessPointObj) apItem;
						// Each MOJO access point raises its own prompt, so cb may be asked several
						// times.
						if((ap != null) && ConfigUtils.isGwcMojoModel(ap.getApModel())) {
							boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOJO_DEVICES, null);
							if(isCancel) {
								return false;
							}
						}
					}
				}

				if(gwcObj != null) {
					for(SsidObj ssidObj: gwcObj.getSsidList()) {
						Boolean fastRoaming = ssidObj.getFastRoaming();
						String secMode = ssidObj.getSecurityMode();
						// Fast roaming is kept only for WPA2 and WPA mixed security modes. Any
						// other mode with the flag set has it cleared.
						if((fastRoaming != null) && (!secMode.equals(ConfigConst.SECURITY_MODE_WPA2) && !secMode.equals(ConfigConst.SECURITY_MODE_WPA_MIXED))) {
							ssidObj.setFastRoaming(null);
						}
					}
				}

			}
			else {
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) mgr.getProp("gateway-wireless-controller", "");
				if(gwcObj != null) {
					if(gwcObj.getGlobalSettingsObj() != null && gwcObj.getGlobalSettingsObj().getEnableSSH() != null) {
						gwcObj.getGlobalSettingsObj().setEnableSSH(null);
					}
				}
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null);
			if(isCancel)
				return false;
		}
		return ret;
	}

	/**
	 * For targets older than 11.11.4, removes PFS from all proxy actions. It returns false only
	 * when cb cancels after a failure.
	 */
	private static boolean validateFeatureCompatibility_11_11_4(IPropertyManager mgr, ValidateFeatureCb cb, String targetVersion) {
		boolean ret = true;
		try{
			if(CatalogReader.compareVersion("11.11.4", targetVersion) > 0){
				removePfsFromAllProxyActions(mgr);
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			boolean isCancel = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null);
			if(isCancel)
				return false;
		}
		return ret;
	}

	/**
	 * Applies the 11.12 gate. It returns true when the configuration may be saved for the target
	 * version and false when the callback chose to abort. Each check asks the callback first; a
	 * true answer aborts, and otherwise the unsupported setting is stripped or left as it is.
	 */
	private static boolean validateFeatureCompatibility_11_12(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			// Targets that compare at or above 11.12 skip every check below.
			if(CatalogReader.compareVersion("11.12", version) <= 0) {
				return true;
			}

			// The exception lists of every hotspot are reset before any URL is inspected, so they
			// are cleared even if a later check aborts.
			HotspotObj[] hotspotObjs = (HotspotObj[]) manager.getPropList("hotspot");
			for (HotspotObj hotspotObj : hotspotObjs) {
				if (hotspotObj.getExWebAuthObj() != null) hotspotObj.getExWebAuthObj().resetExceptionList();
				if (hotspotObj.getCustomPageObj() != null) hotspotObj.getCustomPageObj().resetExceptionList();
			}
			
			for (HotspotObj hotspotObj : hotspotObjs) {
				if (hotspotObj.getExWebAuthObj() != null) {
					// A malformed URL throws here. The outer catch then reports ERROR_SILENT
					// instead of a hotspot error.
					URI authUrl = new URI(hotspotObj.getExWebAuthObj().getAuthUrl());
					URI failureUrl = new URI(hotspotObj.getExWebAuthObj().getFailureUrl());
					if (!IpHelper.isValidHost(authUrl.getHost())) {
						// Only an enabled external web auth blocks the save. A disabled one has
						// its non-IP URL blanked so that it is silently dropped.
						if(hotspotObj.getExWebAuthObj().isEnabled()) {
							if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL, null))
								return false;
						}else {
							hotspotObj.getExWebAuthObj().setAuthUrl("");
						}
					}
					if (!IpHelper.isValidHost(failureUrl.getHost())) {
						if(hotspotObj.getExWebAuthObj().isEnabled()) {
							if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL, null))
								return false;
						}else {
							hotspotObj.getExWebAuthObj().setFailureUrl("");
						}
					}
				}
			}

			if (containIPv6InProxyPolicies(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_PROXY_POLICIES, null))
					return false;
			}

			if (containIPv6InQuarantineServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_QUARANTINE_SERVER_ADDR, null))
					return false;
			}

			if (containIPv6InAptLocalServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_APT_LOCAL_SERVER_ADDR, null))
					return false;
			}

			if (containIPv6InHttpProxyWebCacheServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR, null))
					return false;
			}
			
			if (containIPv6InHTTPProxyServerOfUpdateServer(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_SERVER, null))
					return false;
			}

			if (containIPv6InHTTPProxyServerOfspamBlockerServer(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_SPAMBLOCKER_SERVER, null))
					return false;
			}

			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			FireClusterObj fcObj = sysParams.getFireClusterObj();
			if (fcObj != null && fcObj.getEnabled() && ConfigUtils.isDHCPEnabledOnExternal(manager))
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DHCP_CLUSTER_TO_OLDER_FIREBOX, null))
					return false;
			
			if(containFQDNInLogServerList(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_FQDN_LOGSERVER, null))
					return false;
			}
			SystemParamsObj params = (SystemParamsObj) manager.getProp("system-parameters", "");
			if(params.getWebBlockerProxyServerObj() != null) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WEBBLOCKER_PROXY_SERVER, null))
					return false;
				// The proxy server is removed only after the callback accepts the warning.
				params.setWebBlockerProxyServerObj(null);
			}
			GEOBlockingObj geoObj = (GEOBlockingObj) manager.getProp("geolocation-blocking", "");
			SystemParamsObj sys = (SystemParamsObj) manager.getProp("system-parameters", "");
			if(geoObj != null) {
				if(isGeolocationBlockingConfigured(manager)) {
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GEO_BLOCKING, null))
						return false;
				}
				// The geolocation object is deleted whenever it exists. The callback is asked only
				// when blocking is actually configured.
				manager.delProp(geoObj);
			}

			SignatureUpdateObj sigup = (SignatureUpdateObj)manager.getProp("signature-update", "signature-update");
			if(sigup != null)
				sigup.setUpdateGeolocation(null);

			// delete geolocation exceptions
			if(sys != null && sys.getGeoExceptionObjList() != null && !sys.getGeoExceptionObjList().isEmpty())
				sys.clearGeoExceptionList();
			
			IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[])manager.getPropList("ike-policy-group");
			if (ikeGroups != null) {
				for(IKEPolicyGroup g: ikeGroups) {
					// Only a null vifProto or a value of 1 passes. Each other group is reported by
					// name, and nothing is stripped if the callback lets the save continue.
					if(!(g.getVifProto()==null || g.getVifProto().intValue()==1) ) {
						if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_VIF_PROTO, g.getName()))
							return false;
					}
				}
			}
			
			ThreatCorrelationObj tcObj = (ThreatCorrelationObj)manager.getProp("threat-correlation", "");
			if(tcObj != null && tcObj.getEnabled()) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TCR, null))
					return false;
				// The UI is notified before the threat correlation object is deleted.
				manager.notifyUIEvent("ConfigUtils", "policy.tdr.delete", null);
				manager.delProp(tcObj);
			}

			ConnectWiseObj conObj = (ConnectWiseObj)manager.getProp("connectwise", "");
			if(conObj != null && conObj.getEnabled()) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_CONNECTWISE, null))
					return false;
				manager.delProp(conObj);
			}
			
	        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "");
	        // Without a wireless controller the remaining cleanup has nothing to act on, so the
	        // method passes.
	        if(gwcObj == null)
		        return true;
	        
			// This is reported once for the whole configuration. The tags below are cleared on
			// every SSID either way.
			if(ConfigUtils.hasEnableTeleommuterForWAP(manager) || ConfigUtils.hasEnableAirDeployForWAP(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null))
					return false;
			}
			for (SsidObj obj : gwcObj.getSsidList()) {
				obj.setTelecommuterEnabled(null);
			}
			if ( gwcObj.getGlobalSettingsObj() != null)
				gwcObj.getGlobalSettingsObj().setAirDeploy(null);

		} catch (Throwable e) {
			// This catches Throwable, not just Exception, so any failure becomes ERROR_SILENT. The
			// method returns true unless the callback aborts.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}

	/**
	 * Applies the 11.12.1 gate. For older targets it rejects one mapped timezone code.
	 */
	private static boolean validateFeatureCompatibility_11_12_1(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.1", version) <= 0) {
				return true;
			}

			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			Assert.isTrue(sysParams != null);
			
			// The mapped code is compared as text, case-insensitively.
			if(MappingUtils.fromTimezone(sysParams.getTimeZone()).equalsIgnoreCase("75")) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sysParams))
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}

	/**
	 * Applies the 11.12.2 gate in both directions. Newer targets get brute-force objects created
	 * and auth property 2. Older targets have them removed and get property 4.
	 */
	private static boolean validateFeatureCompatibility_11_12_2(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.2", version) <= 0) {
				AuthDomainObj authDomainObj = (AuthDomainObj)manager.getProp("auth-domain", "Firebox-DB");
				if (authDomainObj != null) {
					authDomainObj.setProperty(2);
				if (authDomainObj.getBruteForceProtection() == null)
					authDomainObj.setBruteForceProtection(new BruteForceProtectionObj());
				}
				SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
				if (sysParams != null && sysParams.getBruteForceProtection() == null)
					sysParams.setBruteForceProtection(new BruteForceProtectionObj());
			
			} else {
				// Because of the else-if, a per-endpoint PSK hides any brute-force error, so at
				// most one of the two is reported.
				if ( ConfigUtils.hasPerGatewayEndpointPsk(manager) ) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PER_ENDPOINT_PSK, null))
						return false;
				} else if(ConfigUtils.hasMgmtBruteForceProtection(manager) || ConfigUtils.hasAuthBruteForceProtection(manager)) {
						if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BRUTE_FORCE_PROTECTION, null))
							return false;
				}
				
				
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				GwcGlobalSettingsObj gsObj;

				if (gwcObj != null) {
					gsObj = gwcObj.getGlobalSettingsObj();
					if (gsObj != null) {
						// Check dynamic passphrase
						if (gsObj.isGwcEnabled()) {
							String passPhrase = gsObj.getGlobalPassphrase();
							// If a global passphrase exists but is switched off, it is switched on
							// rather than reported. Only an empty or null passphrase means dynamic
							// passphrases, which older targets cannot use.
							if (!gsObj.isEnableGlobalPassphrase()) {
								if (passPhrase == null || passPhrase.isEmpty()) {
									if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES, null))
										return false;
								} else {
									gsObj.setEnableGlobalPassphrase(true);
								}
							}
						}
						// The flag is cleared whenever global settings exist, even when the
						// controller is disabled.
						gsObj.setDisableTrustMech(null);
					}
					
					//check MOJO APs
					for (AccessPointObj pObj : gwcObj.getApList()) {
						if (pObj != null && pObj.getApModel() == 322) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOJO_DEVICES, "AP322"))
								return false;
						}
					}
				}
				//check DHCP client mode 
				SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
				// Older targets in transparent mode need a static IP.
				if (!sysParams.isTransModeUsingStaticIP()) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DHCP_CLIENT_TRANSPARENT_MODE, null))
						return false;
				}
				
				//Check DNS Forward and Dynamic DNS Determine IP
				if (validateDnsForwardingUsage(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNS_FORWARD, sysParams))
						return false;
				}
				// Each removal runs whether or not its check found usage, so the option never
				// reaches an older target.
				removeDnsForwardingOption(sysParams, manager);
				
				if (validateDynDnsDetermineIpUsage(sysParams)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DYN_DETERMINE_IP, sysParams))
						return false;
				}
				removeDynDetermineIpOption(sysParams);
				
				if (validateSpanningTreeProtocolUsage(sysParams, manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_STP, sysParams))
						return false;
				}
				removeStpOption(sysParams, manager);

				AuthDomainObj authDomainObj = (AuthDomainObj)manager.getProp("auth-domain", "Firebox-DB");
				if (authDomainObj != null) {
					authDomainObj.setProperty(4);
					if (authDomainObj.getBruteForceProtection() != null)
						authDomainObj.setBruteForceProtection(null);
				}
				if (sysParams != null && sysParams.getBruteForceProtection() != null)
					sysParams.setBruteForceProtection(null);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}

	
	/**
	 * Applies the 11.12.4 gate. Clustered gateways with an enabled wireless controller must use a
	 * global passphrase, and specific AP models are rejected.
	 */
	private static boolean validateFeatureCompatibility_11_12_4(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.4", version) <= 0)
				return true;
			
			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			FireClusterObj fcObj = sysParams.getFireClusterObj();
			if (fcObj != null && fcObj.getEnabled()) {
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					GwcGlobalSettingsObj gsObj = gwcObj.getGlobalSettingsObj();
					if (gsObj != null && gsObj.isGwcEnabled()) {
						if (!gsObj.isEnableGlobalPassphrase()) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER, null))
								return false;
						}
						// For targets from 11.12.2 up to, but not including, 11.12.4, the trust
						// mechanism must also be explicitly disabled. A null flag counts as not
						// disabled. The same error code may be raised twice.
						if (CatalogReader.compareVersion("11.12.2", version) <= 0) {
							Boolean disableTrustMech = gsObj.isDisableTrustMech();
							if (disableTrustMech == null || !disableTrustMech) {
								if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER, null))
									return false;
							}
						}
					}
				}
			}
			
			// The AP model check runs whether or not clustering is enabled.
			GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if (gwcObj != null) {
				//check MOJO APs
				for (AccessPointObj pObj : gwcObj.getApList()) {
					if (pObj != null && pObj.getApModel() == 420) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOJO_DEVICES, "AP420"))
							return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}
		
		return true;
	}

    /**
     * Checks to see if the features found in the config are compatible with the version we are connected to.
     * @param pm the property manager holding the config
     * @param cb callback that decides how each incompatibility is handled
     * @param version The version we are connected to
     * @return true to continue, false to abort reading
     */
    private static boolean validateFeatureCompatibility_12_0(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {
        try {
            // The config is left as it is only when version is 12.0 or later; this branch runs for
            // older devices and ends at its own return true, so the 12.0-and-later checks below
            // never run for them.
            if (CatalogReader.compareVersion("12.0", version) > 0) {
                ((VPMPropertyManager)pm).setWritePptpFieldFlag(true);

                //2 - DAAS client is not supported
                // if its enabled, and not disable, then give warning message
                if (ConfigUtils.hasDAASclient(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DAAS_CLIENT, null)) {
                    return false;
                }
                // remove it for now
                SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters", "");
                // Cleared even when DAAS was not enabled, or when the callback chose to continue.
                // A missing system-parameters entry throws here and is handled by the catch.
                spo.setDAASclient(null);

                //3 - HTTP content actions in policies is not supported must be a proxy actions
                ArrayList policies = Utils.httpContentPolicies(pm);
                if (policies.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_POLICY, policies.get(0))) {
                    return false;
                }

                //4 - proxy actions that use an HTTP content action
                ArrayList pList = Utils.proxyActionsThatUseHttpContentAction(pm);
                if (pList.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_PROXY_ACTION, pList.get(0))) {
                    return false;
                }

                //7 - multiple HTTP proxy action not longer supported in https policies
                ArrayList badPolicies = Utils.httpsProxyActionsWithDiffHttpProxies(pm);
                if (badPolicies.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DIFFERENT_HTTP_PROXIES_IN_HTTPS, badPolicies.get(0))) {
                    return false;
                }

                // HTTPS proxy does not support routing configurations or ports here
                if (Utils.httpsProxyContainsHttpContentSettings(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_ROUTING_ACTS_PORTS_IN_HTTPS, null)) {
                    return false;
                }

                // Fix HTTPS proxy actions
                Utils.setRedirectProxyActionOfOldHTTPSProxyactions(pm);
                Utils.removeHttpContentSettingsFromHttps(pm);

                //8 - global cache
                WebBlockerGlobalSettingsObj globalCacheSettings = spo.getWebBlockerGlobalSettingsObj();
                // Because of the short-circuit, the callback is asked only when the cache is
                // actually enabled. The settings object is then dropped in every case.
                if (globalCacheSettings != null && globalCacheSettings.isCacheEnabled() && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_GLOBAL_CACHE, spo)) {
                    return false;
                }
                // delete it for now
                spo.setWebBlockerGlobalSettingsObj(null);

                //9 - imap proxy isn't supported
                if (ConfigUtils.containImapProxyPolicy(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IMAP_PROXY, null)) {
                    return false;
                }

                //10 - multicast, not supported - give warning message
                // remove multicast option and from pre-built Obj
                if( checkForMulticastEnabled(pm) ) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTICAST, spo)) {
                        return false;
                    }
                }else{
                    // no multicast option enabled, simply verify the service
                    PreBuiltObjs.verifyMulticastServiceObj(pm);
                }
                // Runs both when multicast was enabled and the callback continued, and when it was
                // not enabled.
                removeMulticastOption(spo,pm);

                //18 - FQDNs that contain '_'
                String[] fqdnData = checkForFqdnWithUnderscore(pm);
                switch(fqdnData.length) {
                case 0:
                    break;
                case 1:
                    // The callback's answer is ignored and reading always stops. Length 1 reports
                    // a single value and length 2 passes the whole array; any other length falls
                    // through and continues.
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FQDN_UNDERSCORE_UNKNOWN, fqdnData[0]);
                    return false;
                case 2:
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FQDN_UNDERSCORE_KNOWN, fqdnData);
                    return false;
                }

               //19: APT allow pending file setting in SMTP proxy actions
               for (ProxyActionObj pxya: (ProxyActionObj [])pm.getPropList("proxy-action")) {
                   if (pxya instanceof SmtpProxyActionObj) {
                       SmtpProxyActionObj smtpPxy = (SmtpProxyActionObj)pxya;
                       smtpPxy.setAptAllowPendingFile(null);
                   }
               }

               //25 - CW priorities
               ConnectWiseObj cwo = (ConnectWiseObj)pm.getProp("connectwise", "");
               // A null ticket priority on an enabled object would throw and go to the catch.
               if (cwo != null  && cwo.getEnabled() && !cwo.getTicketPriority().isEmpty()) {
                   if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_CONNECTWISE_119Mode, null)) {
                       return false;
                   }
                   // Cleared to an empty string, not null, so the isEmpty check above stays valid
                   // on a later pass.
                   cwo.setTicketPriority("");
               }

               //26 - AutoTask
               AutotaskObj atOBj = (AutotaskObj)pm.getProp("autotask", "");
               if (atOBj != null && atOBj.getEnabled()) {
                   if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTOTASK, null)) {
                       return false;
                   }
                   // The whole Autotask object is deleted, not just disabled.
                   pm.delProp(atOBj);
               }

               //28 - Link Monitors
               validateLinkMonitors(pm,false);

              // Leaves the PPTP write flag set to true; only devices at 12.0 or later reach the
              // reset further down.
              return true;

          }

            //----------------------------------   >= 12.0  -----------------------------------------------------
         ((VPMPropertyManager)pm).setCompatVersionIfLower120("12.0");

         //15.2 - WebBlocker or RED in server HTTP proxy actions
         if (Utils.serverHttpProxyActionUsesWebBlockerOrRED(pm) && cb.handleConfigUpdate(
                 ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_WB_RED_IN_SERVER_HTTP, null)) {
             return false;
         }
         Utils.removeWebBlockerAndREDFromServerHttpProxyActions(pm);

         //16.4 - https ocsp
         if (Utils.serverHttpsProxyActionUsesWebBlockerOrOCSP(pm) && cb.handleConfigUpdate(
                 ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_WB_OCSP_IN_SERVER_HTTPS, null)) {
             return false;
         }
         Utils.removeWebBlockerAndOCSPFromServerHttpsProxyActions(pm);

         //17 - wireless
         GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)pm.getProp("gateway-wireless-controller", "");
         if (gwc != null) {
             GwcGlobalSettingsObj gs = gwc.getGlobalSettingsObj();
             if (gs != null) {
                 // scheduled action falls back to rebooting the access points
                 if (gs.isGwcEnabled() && gs.getScheduledActionObj() != null) {
                     // Only when the controller is enabled and has a scheduled action.
                     gs.getScheduledActionObj().setRestartAction(com.oblato.vpm.config.ConfigConst.SCHEDULED_ACTION_REBOOT_WAP);
                 }
             }

             for (AccessPointObj ap : gwc.getAccessPoints()) {
                 RadioObj r1 = ap.getRadio1();
                 if (r1 != null) {
                     r1.setRate(null);
                 }
                 RadioObj r2 = ap.getRadio2();
                 if (r2 != null) {
                     r2.setRate(null);
                 }
                 // These are set to false here, while the 12.1-and-later path sets the same fields
                 // to null.
                 ap.setOutdoorOnly(false);
                 ap.setDisableDfs(false);
             }
         }

         //24: SSLVPN hash settings
         SslVpnObj sslVpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
         if (sslVpnObj != null && sslVpnObj.isEnabled()) {
             // The hash and the cipher are checked separately. The BF and DES checks each replace
             // the value with AES_256_CBC, so at most one of them applies.
             if (SslVpnObj.Hash.MD5 == sslVpnObj.getHash()) {
                 // New default will be SHA256
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_HASH_MD5, null)) {
                     return false;
                 }
                 sslVpnObj.setHash(SslVpnObj.Hash.SHA256);
             }

             if (SslVpnObj.Cipher.BF_CBC == sslVpnObj.getCipher()) {
                 // New default will be AES_256_CBC
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_CIPHER_BF, null)) {
                     return false;
                 }
                 sslVpnObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
             }

             if (SslVpnObj.Cipher.DES_CBC == sslVpnObj.getCipher()) {
                 // New default will be AES_256_CBC
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_CIPHER_DES, null)) {
                     return false;
                 }
                 sslVpnObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
             }
         }

         SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
         PPTPobj pptpObj = sysParams.getPPTPobj();
         // Unlike the warnings above, PPTP is not removed here. Reading continues with PPTP still
         // set if the callback returns false.
         if (pptpObj != null && pptpObj.getEnabled() && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PPTP, null)){
             return false;
         }
         ((VPMPropertyManager)pm).setWritePptpFieldFlag(false);

         //28 - Link Monitors
         validateLinkMonitors(pm,true);

        } catch (Exception e) {
            // Any runtime failure, such as a missing system-parameters entry, ends up here. If the
            // callback returns false, the method still returns true with only part of the changes
            // applied.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the 12.0.1 changes. Returns false only when the callback asks to stop after an
     * unexpected exception.
     */
    private static boolean validateFeatureCompatibility_12_0_1(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {

        try {

            if (CatalogReader.compareVersion("12.0.1", version) > 0) {
                // Runs only for devices below 12.0.1. Devices at 12.0.1 or later take the else
                // branch, which clears the telecommuter flag on every SSID.
                ConfigUtils.removeNewGAVSettings(pm);

                //Remove CW Service Board
                ConnectWiseObj cwObj = (ConnectWiseObj) pm.getProp("connectwise", "");
                if (cwObj != null) {
                    cwObj.setServiceBoard("");
                    cwObj.setConfiguration(null);
                }

                //Remove SSID Workarounds
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
                if (gwc != null) {
                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setWorkaroundsEnabled(null);
                    }
                }
            } else {
                //Remove SSID telecommuter
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
                if (gwc != null) {
                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setTelecommuterEnabled(null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }

    /**
     * Devices below 12.0.2 lose the vulnerability-mitigation radio setting. A missing
     * system-parameters entry goes to the catch.
     */
    private static boolean validateFeatureCompatibility_12_0_2(IPropertyManager pm,
        ValidateFeatureCb cb, String version) {

        try {

            if (CatalogReader.compareVersion("12.0.2", version) > 0) {
               //RRM 12.0.2 attributes
               SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
               if (sysParams.getRadioSettingsObj() != null) {
                   sysParams.getRadioSettingsObj().setVulnerabilityMitigationeEnabled(null);
               }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }

    /**
     * Below 12.1, unsupported features are reported or removed. At 12.1 or later, some fields are
     * cleared and the IMAPS port, MAC override and VPN portal settings are adjusted.
     */
    private static boolean validateFeatureCompatibility_12_1(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {
        try {

            int compareVersion = CatalogReader.compareVersion("12.1", version);

            // Read before the version split because both paths use it: the modem changes below and
            // the MAC override check.
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (compareVersion > 0) {
                //1 - check for ikev2 for mobile vpn
                if (ConfigUtils.isMobileIKEv2Enabled(pm)
                    && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOBILE_IKEV2, null)) {
                    return false;
                }

                //4 - remove DPI exception options from https proxy actions
                for (ProxyActionObj pxyAction : (ProxyActionObj[]) pm.getPropList("proxy-action")) {
                    // This is a pattern-matching instanceof, so it needs Java 16 or later.
                    if (pxyAction instanceof HttpsProxyActionObj pxyHttps) {
                        pxyHttps.setDpiExceptionEnabled(null);
                        pxyHttps.setDpiExceptionOverride(null);
                    }
                }

                //5 - Use Modem for failover
                // remove the reference to the modem interface
                if (checkIfModemIsEnabled(pm)) {
                    // These two errors always stop reading, whatever the callback returns.
                    String value = checkIfUseModemForFailoverValid(pm);
                    if (value != null) {
                        cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_USE_MODEM_FAILOVER, value);
                        return false;
                    }
                    if (!checkForDomainRestriction(pm)) {
                        cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DOMAIN_RESTRICTION, null);
                        return false;
                    }

                    // check to see if the modem gets used anywhere else
                    String RefPtNames = ConfigUtils.resourcesUsingModemInterface(pm);
                    if (RefPtNames != null) {
                        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MODEM_AS_AN_INTERFACE, RefPtNames)) {
                            return false;
                        }
                        //removes modem as interface option
                        ConfigUtils.removeModemAsAnInterfaceOption(pm, sysParams);
                    }

                    // 7 - modem now has qos settings
                    ConfigUtils.clearModemQOSElement(sysParams);
                }

                //6 - Wildcards for policy rule name
                if (checkForWildcardUse(pm)) {
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WILDCARD, null);
                    return false;
                }

                // 8 - remove Access Portal
                ClientlessVpnObj clObj = (ClientlessVpnObj) pm.getProp("clientless-vpn", "");
                if (clObj != null && clObj.getEnabled() && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_ACCESS_PORTAL, null)) {
                    return false;
                }
                // Runs whether or not the portal was enabled, once the callback has let reading
                // continue.
                pm.delProp(clObj);

                //9 - SAML Authentication domains
                ArrayList<AuthDomainObj> samlDomains = ConfigUtils.getSamlDomainObjs(pm);
                if (samlDomains != null && samlDomains.size() > 0) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SAML, null)){
                        return false;
                    }
                    for (AuthDomainObj samlObj : samlDomains) {
                        // Each SAML domain is looked up again by name in the property manager, and
                        // that stored object is what gets deleted.
                        final String key = samlObj.getName();
                        AuthDomainObj obj = (AuthDomainObj)pm.getProp("auth-domain", key );
                        pm.delProp(obj);
                    }
                }

                //9 - remove VPN portal settings
                ConfigUtils.removeVpnPortalSettings(pm, false);

                ArrayList<TraceParamObj> traceParmList =  sysParams.getTraceParamsList();
                // ArrayList.remove(Object) removes the first element that equals() matches, so
                // this relies on TraceParamObj equality to find the "Access Portal" entry. If none
                // matches, nothing is removed.
                traceParmList.remove(new TraceParamObj("Access Portal"));
                // Stores the changed system parameters back, including the trace list and any
                // modem changes made above.
                pm.putProp(sysParams);

                //10 - BOVPN tunnels in SSL clients are not supported
                SslClientObj[] sslClients = (SslClientObj[]) pm.getPropList("ssl-client");
                if ( sslClients != null && sslClients.length > 0) {
                    for (SslClientObj client : sslClients) {
                        if (client.getType() == SslClientObj.Type.BOVPN_TUNNEL) {
                            // A single BOVPN tunnel client stops reading, and the callback's
                            // answer is ignored.
                            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_TLS_CLIENT, null);
                            return false;
                        }
                    }
                }

                // 11 -BOVPN over TLS
                BovpnTLSClientObj[] clientObjs = (BovpnTLSClientObj[]) pm.getPropList("bovpntls-client");
                // Server mode stops reading outright. Otherwise every BOVPN-over-TLS client is
                // deleted without asking the callback.
                if(ConfigUtils.isBovpnTLSServerModeEnabled(pm)){
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_TLS_SERVER, null);
                    return false;
                }else{
                    if(clientObjs!=null){
                        pm.delPropList(clientObjs);
                    }
                }

                //11 - TLS Profile
                // find all TLS Profile that are user created
                TLSProfileObj[] tlsProfileObjs = (TLSProfileObj[])pm.getPropList("tls-profile");
                ArrayList<TLSProfileObj> userTlsProfiles = new ArrayList<TLSProfileObj>();
                // Unlike the SSL client list, this array is not null-checked, so a null list
                // throws into the catch.
                for (TLSProfileObj tlsProfileObj :tlsProfileObjs) {
                    if (tlsProfileObj.isUserCreatedObj())
                        userTlsProfiles.add(tlsProfileObj);
                }

                // User-created profiles are not deleted here. Only IMAP proxy actions are pointed
                // at the default profiles: "server" actions, matched case-insensitively, get the
                // server default, and all others get the client default.
                if (!userTlsProfiles.isEmpty()){
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TLS_PROFILE, null))
                        return false;

                    // change TLS Profile assignment in IMAP proxy actions to default
                    String defaultClientTlsProfile = ConfigUtils.getDefaultTLSProfileClientName(pm);
                    String defaultServerTlsProfile = ConfigUtils.getDefaultTLSProfileServerName(pm);
                    for (ProxyActionObj pxyAction : (ProxyActionObj [])pm.getPropList("proxy-action")) {
                        if (pxyAction instanceof ImapProxyActionObj) {
                            ImapProxyActionObj imapPxy = (ImapProxyActionObj) pxyAction;
                            if ("server".equalsIgnoreCase(imapPxy.getTypeAttribute()))
                                imapPxy.setTLSProfile(defaultServerTlsProfile);
                            else
                                imapPxy.setTLSProfile(defaultClientTlsProfile);
                        }
                    }

                }

                //12 - dynamic RRM
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)pm.getProp("gateway-wireless-controller", "");
                if (gwc != null){
                    for (AccessPointObj gwcAccessPoint : gwc.getAccessPoints()) {
                        gwcAccessPoint.setSteeringAttemptsThresh(null);
                        gwcAccessPoint.setSteeringRssiThresh(null);
                        gwcAccessPoint.setSteeringBlackoutPeriod(null);
                        gwcAccessPoint.setRoamInitThreshInt(null);
                        gwcAccessPoint.setRoamInitThreshPackets(null);
                    }

                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setBandSteeringEnabled(null);
                        ssidObj.setSmartSteeringEnabled(null);
                        ssidObj.setMinAssocRssiEnabled(null);
                    }

                    // Checked only after the steering fields have been cleared. Stopping here
                    // therefore leaves those fields already nulled.
                    boolean has325 = ConfigUtils.findAP325((IPropertyManager)pm);
                    if (has325 && cb.handleConfigUpdate(
                            ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP325_TO_OLDER_FIREBOX, null)) {
                        return false;
                    }
                }

                //13 - cannot use a /31 or /32 netmask
                String intfs = ConfigUtils.interfacesUsing31Or32Netmask(pm);
                // An empty string means no interface uses a /31 or /32 netmask. Any other value
                // stops reading.
                if (!intfs.isEmpty()) {
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_31_32_NETMASK, intfs);
                    return false;
                }

                //14 - IMAPS disable complete TLS options
                boolean imapTlsFound = false;
                boolean alwaysInspect = ConfigUtils.isAutoOrderEnabled(pm);
                if (ConfigUtils.containsProxyPolicyWithTLS(pm, "IMAP")) {
                    // The auto-order setting is passed both to the callback and to the reset, so
                    // the two handle the policies the same way.
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IMAPS_POLICY, alwaysInspect)) {
                        return false;
                    }
                    imapTlsFound = true;
                    ConfigUtils.resetTlsSettingInPolicies(pm, "IMAP", alwaysInspect);
                }
                if (imapTlsFound) {
                    // The policy view is reloaded only when the IMAP TLS settings were actually
                    // reset.
                    pm.notifyUIEvent(ConfigUtils.class.getSimpleName(), "cmd.reload.policies", null);
                }

                // Devices below 12.1 stop here, so the 12.1-and-later changes below are not
                // applied to them.
                return true;
            }

            // Devices at 12.1 or later: the global passphrase and air-deploy settings are cleared
            // whether or not the controller is enabled.
            GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
            if (gwc != null) {
                GwcGlobalSettingsObj gs = gwc.getGlobalSettingsObj();
                if (gs != null) {
                    if (gs.isGwcEnabled()) {
                        String globalPassPhrase = gs.getGlobalPassphrase();
                        // A null passphrase and an empty one are treated the same way.
                        if ((globalPassPhrase == null || globalPassPhrase.isEmpty()) &&
                            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES, null)) {
                            return false;
                        }
                    }

                    gs.setEnableGlobalPassphrase(null);
                    gs.setAirDeploy(null);
                }
                for (AccessPointObj ap : gwc.getAccessPoints()) {
                    ap.setOutdoorOnly(null);
                    ap.setDisableDfs(null);
                    ap.setBandSteering( null);
                    ap.setFastHandover(null);
                    ap.setFastHandoverThresh(null);
                }
            }

            ConfigUtils.addIMAPSPortToIMAPProxyServices(pm);

            if (checkMacOverride(pm, sysParams)) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MAC_OVERRIDE, null)) {
                    return false;
                }
                clearMacOverride(pm, sysParams);
            }

             VpnPortalObj vpObj = (VpnPortalObj) pm.getProp("vpn-portal", "");
             if (vpObj != null) {
                 SslVpnObj sslVpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
                 // Shared settings are copied only while the portal has no domains and SSL VPN is
                 // enabled. The copy must come before the clearing below, or it would copy an
                 // emptied domain list and a zero port.
                 if (vpObj.getDomainList().size() == 0 && sslVpnObj != null && !ConfigUtils.isSslVpnDisabled(pm)) {
                     vpObj.copySharedSettingsFromSSLVPN(sslVpnObj);
                 }
                 if (sslVpnObj != null) {
                     sslVpnObj.clearAuthDomainList();
                     sslVpnObj.setConfigPort(0);
                 }

             }


        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }

	/**
	 * Checks and strips settings for a target older than 12.1.1. Returns false when the save
	 * should stop and true otherwise. A warning stops only when the callback returns true. If the
	 * callback returns false, the setting is cleared and the checks go on.
	 */
	private static boolean validateFeatureCompatibility_12_1_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			// The first branch runs only when 12.1.1 compares greater than targetVersion. The else
			// branch runs for every other target.
			if (CatalogReader.compareVersion("12.1.1", targetVersion) > 0) {
				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");

				if (systemParamsObj.getWebBlockerGlobalSettingsObj() != null) {
					WebBlockerGlobalSettingsObj webBlockerGlobalSettingsObj = systemParamsObj.getWebBlockerGlobalSettingsObj();
					if (webBlockerGlobalSettingsObj.isProxyCacheEnabled() != null) {
						webBlockerGlobalSettingsObj.setProxyCacheEnabled(null);
					}
				}
				
				// Alternate DDNS provider is not supported
				if (checkForInvalidDdns(manager, systemParamsObj)) {
					// The callback result is ignored for this error, so the method always stops
					// here.
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_ALTERNATE_DDNS_PROVIDER_USED, null);
					return false;
				}
					
				if ((systemParamsObj.getDNSWatchEnabled() != null) && (systemParamsObj.getDNSWatchEnabled())) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNSWATCH, null)) {
						return false;
					}
				}
				
			    // This runs even when DNSWatch is off, so leftover DNSWatch fields are cleared
			    // too.
			    removeDNSWatchFeature(manager, systemParamsObj);
			
				// DHCP server option 3 is not supported
				String nicName = checkForDhcpOption3(manager);
				// A non-null result is the interface name, and it is passed to the callback for
				// its message.
				if (nicName != null) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_DHCP_OPTION_3_USED, nicName)) {
						return false;
					}
					clearDhcpOption3Usage(manager);
				}
			} else {
				// Check the WEP auth type of each wireless interface
				if (!validateWirelessAuthType(manager, "ath0")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath1")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath2")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath3")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

		
	private static boolean validateFeatureCompatibility_12_1_3(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.1.3", targetVersion) > 0) {
				if (ConfigUtils.findAP125(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP125_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

		
	private static boolean validateFeatureCompatibility_12_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.2", targetVersion) > 0) {
				if (isWebBlockerOnPremisesServerUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WEBBLOCKER_ON_PREMISES_SERVER, null)) {
						return false;
					}
				}
				// This runs even when no on-premises server is used, so that any leftover setting
				// is removed.
				removeWebBlockerOnPremisesServer(manager);
				
				if (useNonDefaultServerCertInHTTPS(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SERVER_CERT_HTTPS, null)) {
						return false;
					}
				}
				removeNonDefaultServerCertFromHTTPS(manager);
				
				// GCM-based proposal
				if (isGCMProposalUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_GCM_PROPOSAL_IS_USED, null)) {
						return false;
					}
				}
				
				// Redundant SSO agents
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)manager.getProp("system-parameters", "")).getSigleSignOnObj();			
				if (singleSignOnObj != null) {
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						if (singleSignOnObj.getRedundantSSOAgentIPs().length > 1) {
							if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_REDUNDANT_SSO, null)) {
								return false;
							}
						}
						// The copy must come before the clear, or the redundant agent entries are
						// lost. It runs for lists of any length, including zero or one, and only a
						// list longer than one warns first.
						singleSignOnObj.copyFromRedundantSSOAgentIPs();
						singleSignOnObj.clearRedundantSSOAgentIPs();
					}
					singleSignOnObj.setKeepAliveInterval(0);
					singleSignOnObj.setKeepaliveTimeout(0);
					
					// an unset user IP cache timeout gets 600
					if (singleSignOnObj.getUsrIpCacheTimeout() == 0) {
						singleSignOnObj.setUsrIpCacheTimeout(600);
					}
				}

				// Secondary IP address used for VPN
				if (isSecondaryIPAddressUsedForVPN(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SECONDARY_IP_IS_USED_ON_VPN, null)) {
						return false;
					}
				}

				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");				
				// Dual scan mode is not supported
				if ((systemParamsObj.getScanMode() != null) && (systemParamsObj.getScanMode() == 0)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DUAL_SCANS, null)) {
						return false;
					}
				}
				systemParamsObj.setScanMode(null);
				// IAV signature update is not supported
				SignatureUpdateObj signatureUpdateObj = (SignatureUpdateObj) manager.getProp("signature-update", "signature-update");
				if (signatureUpdateObj != null) {
					signatureUpdateObj.setUpdateIAVSig(null);
				}
				
				// GCM-based transform
				if ( isGCMTransformUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_GCM_TRANSFORM_IS_USED, null)) {
						return false;
					}
				}
				
				// Band steering RSSI is not supported
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for (SsidObj ssid : gwc.getSsidList()) {
						ssid.setBandSteeringRssi(null);
					}
				}
				
				// Policy geolocation other than global
				if (checkForPolicyGeoLocationNotGlobal(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_POLICY_GEO_LOCATION, null)) {
						return false;
					}
				}
			
				Boolean controlHostTraffic = systemParamsObj.getControlHostoutTraffic();
				if ((controlHostTraffic != null) && (controlHostTraffic)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CONTROL_HOST_TRAFFIC, null)) {
						return false;
					}
				}
				systemParamsObj.setControlHostoutTraffic(null);

				String outDnats = ConfigUtils.isDynamicNatUsingLoopback(manager) ;
				// Only whether the result is empty is used here. The address it holds is not passed
				// on.
				if (!outDnats.isEmpty() ) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DNAT_USING_LOOPBACK, null)) {
						return false;
					}
				} 
				if (ConfigUtils.containNatToFqdn(manager)) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NAT_TO_FQDN_IS_USED, null)) {
						return false;
					}
				}

				if (ConfigUtils.containTLS11(manager)) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TLS11_TLS12_IS_USED, null)) {
						return false;
					}
				}

				// Global file exceptions
				if (isGlobalFileExceptionsNotEmpty(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FILE_EXCEPTIONS, null)) {
						return false;
					}
					removeGlobalFileExceptionsEntries(manager);
				}
			
				// POP3 and SMTP proxy policies with TLS
				boolean needToApply = false;
				// The auto-order flag goes both to the callback and to the TLS reset, so the reset
				// may also change read-only proxy policies.
				boolean modifyReadOnlyProxy = ConfigUtils.isAutoOrderEnabled(manager);
				if (ConfigUtils.containsProxyPolicyWithTLS(manager, "POP3")) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_POP3S_POLICY, modifyReadOnlyProxy)) {
						return false;
					}
					needToApply = true;
					ConfigUtils.resetTlsSettingInPolicies(manager, "POP3", modifyReadOnlyProxy);
				}
				if (ConfigUtils.containsProxyPolicyWithTLS(manager, "SMTP")) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SMTPS_POLICY, modifyReadOnlyProxy)) {
						return false;
					}
					needToApply = true;
					ConfigUtils.resetTlsSettingInPolicies(manager, "SMTP", modifyReadOnlyProxy);
				}
				// The policies are reloaded once after both resets, not after each one.
				if (needToApply) {
					manager.notifyUIEvent("ConfigUtils", "cmd.reload.policies", null);
				}
					
			} else {
				// Upgrade path. If the redundant list exists but is empty, the single agent IP is
				// copied into it and cleared only when the copy succeeds. If the list already has
				// entries, the single IP is dropped. A null list leaves both unchanged.
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)manager.getProp("system-parameters", "")).getSigleSignOnObj();
				
				if (singleSignOnObj != null) {
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						if (singleSignOnObj.getRedundantSSOAgentIPs().length == 0) {
							if (singleSignOnObj.copyToRedundantSSOAgentIPs()) {
								singleSignOnObj.setSsoAgentIP(null);
							}
						} else {
							singleSignOnObj.setSsoAgentIP(null);
						}
					}
					// This is the reverse of the downgrade default: the cache timeout is set back
					// to 0.
					singleSignOnObj.setUsrIpCacheTimeout(0);
				}
				
				// add the POP3S/SMTPS ports to the POP3/SMTP proxy services
				ConfigUtils.addPOP3SPortToPOP3ProxyServices(manager);
				ConfigUtils.addSMTPSPortToSMTPProxyServices(manager);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

		
	private static boolean validateFeatureCompatibility_12_2_1(IPropertyManager manager, ValidateFeatureCb cb, String targetVersion) {
		try {
			// A result of zero or less needs no changes, so the method returns early.
			if (CatalogReader.compareVersion("12.2.1", targetVersion) <= 0) {
				return true;
			}
			
			// Bridge LANs is not supported
			GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if ((gwc != null) && (gwc.getGlobalSettingsObj() != null)) {
				gwc.getGlobalSettingsObj().setEnableBridgeLans(null);
			}
			
			boolean anyEnabled = isDFOrPMTUEnabledForIkeGateway(manager);
			if (anyEnabled) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DF_OR_PMTU_IS_ENABLED_PER_GATEWAY, null)) {
					return false;
				}
			}
			
			// The Firebox-DB domain is used without a null check. Its minimum password length is
			// reset on every downgrade.
			AuthDomainObj authDom = (AuthDomainObj) manager.getProp("auth-domain", "Firebox-DB");
			// reset the minimum password length
			authDom.setMinPasswdLen(0);
			// SMTP proxy with deny in GAV or VOD
			if (ConfigUtils.hasSmtpProxyWithDenyInGavOrVOD(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD, null)) {
					return false;
				}
			}

			// Safe search is cleared only on HTTP proxy actions. Other action types are left
			// unchanged.
			ProxyActionObj[] plist = (ProxyActionObj[]) manager.getPropList("proxy-action");
			for (ProxyActionObj p : plist) {
				if (p instanceof HttpProxyActionObj) {
					((HttpProxyActionObj) p).setSafeSearchLevel(null);
				}
			}			
			
			// SNAT using the loopback interface
			if (isSnatUsingLoopback(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SNAT_USING_LOOPBACK, null)) {
					return false;
				}
			}
			
			if (ConfigUtils.isSslVpnDnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_SSLVPN_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetSslVpnDnsSettings12_2_1(manager);
			}

			if (ConfigUtils.isL2tpDnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_L2TP_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetL2tpDnsSettings12_2_1(manager);
			}

			if (ConfigUtils.isMuvpnIkev2DnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_IKEV2_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetMuvpnIkev2DnsSettings12_2_1(manager);
			}

			// A non-empty array holds the affected entries, and the callback receives it.
			String[] muvpnList = ConfigUtils.isMuvpnIpsecDnsSettings12_2_1(manager);
			if (muvpnList.length > 0) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_IPSEC_DNS_SETTINGS, muvpnList)) {
					return false;
				}
				ConfigUtils.resetMuvpnIpsecDnsSettings12_2_1(manager);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

		
	private static boolean validateFeatureCompatibility_12_3(IPropertyManager manager, ValidateFeatureCb cb, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.3", targetVersion) > 0) {
				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");				

				// WebBlocker override logging and alarm
				ProxyHelperObj[] collection = (ProxyHelperObj[])manager.getPropList("proxy-helper");
				for(ProxyHelperObj e : collection) {
					if(e instanceof WebBlockerPHelperObj) {
						((WebBlockerPHelperObj)e).setOverrideLog(null);
						((WebBlockerPHelperObj)e).setOverrideAlarm(null);
					}
				}
				
				// Link monitor targets
				List<String> linkTargets = convertLinkMonitorTargets(manager);	
				// The list of targets is handed to the callback so that it can name them.
				if (!linkTargets.isEmpty() ) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LINK_MONITOR_TARGETS_BEING_USED, linkTargets)) {
						return false;
					}
				}
				
				// SSID client limits
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for (SsidObj ssid: gwc.getSsidList()) {
						ssid.setClientLimit(null);
						ssid.setClientLimitCount(null);
					}
				}

				// Tigerpaw
				TigerpawObj tigerpawObj = (TigerpawObj) manager.getProp("tigerpaw", "");
				if (tigerpawObj != null) {
					if (tigerpawObj.getEnabled()) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TIGERPAW, null)) {
							return false;
						}
					}
					// The whole Tigerpaw object is deleted whether or not it was enabled.
					manager.delProp(tigerpawObj);
				}
				
				// IPv6 addresses in the Single Sign-On agents and exception list
				SingleSignOnObj singleSignOnObj = systemParamsObj.getSigleSignOnObj();
				if (singleSignOnObj != null) {
					//Single Sign-on IP addresses
					ArrayList<SSOAgentObj> invalidSsoAgents = new ArrayList<SSOAgentObj>();
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						for (SSOAgentObj ssoAgent : singleSignOnObj.getRedundantSSOAgentIPs()) {
							if (WFSAddrUtils.isIPv6Addr(ssoAgent.getWFSAddr())) {
								invalidSsoAgents.add(ssoAgent);
							}
						}
					}
					//Single Sign-on Exception list contain IP addresses
					ArrayList<SSOExceptionObj> invalidSsoExceptions = new ArrayList<SSOExceptionObj>();
					if (singleSignOnObj.getSSOExc() != null) {
						for (SSOExceptionObj ssoException : singleSignOnObj.getSSOExc()) {
							if (WFSAddrUtils.isIPv6Addr(ssoException.getWFSAddr())) {
								invalidSsoExceptions.add(ssoException);
							}
						}
					}
					if (invalidSsoAgents.size() > 0 || invalidSsoExceptions.size() > 0) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IPV6_SSO, null)) {
							return false;
						}
						
						for (SSOAgentObj ssoAgent : invalidSsoAgents) {
							singleSignOnObj.removeRedundantSSOAgentIP(ssoAgent);
						}
						for (SSOExceptionObj ssoException : invalidSsoExceptions) {
							singleSignOnObj.removeSSOExc(ssoException);
						}
					}
				}

				// Policies using SD-WAN actions
				if (policiesUsingSdWanActions(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SDWAN_ROUTING, null)) {
						return false;
					}
					removeSdWanActions(manager);
				}
				
				// SD-WAN actions defined
				if (ConfigUtils.sdWanActionsDefined(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SDWAN_ACTIONS, null)) {
						return false;
					}
				}
				
				// NetFlow
				Boolean isNeflowEnabled = systemParamsObj.getNetflowObject().isEnabled();
				// A null NetFlow flag needs nothing cleared. When it is false or confirmed true,
				// the flag is set back to null.
				if (isNeflowEnabled != null) {
					if (isNeflowEnabled) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NETFLOW_ENABLED, null)) {
							return false;
						}
					}
					systemParamsObj.getNetflowObject().setEnabled(null);
				}
				
				// User-defined geolocation actions
				if (ConfigUtils.checkForGeolocatainHasUserDefindedAction(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_POLICY_USER_DEFINED_GEO_ACTION, null)) {
						return false;
					}
				}
				
				// clear every geolocation action other than global
				ServiceIconObj[] serviceIconList = (ServiceIconObj[]) ((VPMPropertyManager) manager).getPropList("service-icon");
				for (ServiceIconObj serviceIcon : serviceIconList) {
					// Written as "Global".equals so that a null geo action does not throw. Null
					// and any action other than Global become an empty string.
					if (!"Global".equals(serviceIcon.getGeoAction())) {
						serviceIcon.setGeoAction("");
					}
				}
				
				// Outgoing proxy TCP/UDP timeouts
				ProxyActionObj[] proxyActionList = (ProxyActionObj[]) manager.getPropList("proxy-action");
				for (ProxyActionObj action : proxyActionList) {
					if (action instanceof OutgoingProxyActionObj) {
						OutgoingProxyActionObj outgoingProxyActionObj = (OutgoingProxyActionObj) action;
						outgoingProxyActionObj.setTCPTimeout(null);
						outgoingProxyActionObj.setUDPTimeout(null);
					}
				}
				
				// WebBlocker global exceptions
				if (isWebBlockerGlobalExceptionsEnabled(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WB_GLOBAL_EXCEPTIONS, null)) {
						return false;
					}
					disableWebBlockerGlobalExceptions(manager);
				}
				
				// IMAP STARTTLS
				if (isImapStarttlsEnabled(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IMAP_STARTTLS, null)) {
						return false;
					}
					disableImapStarttls(manager);
				}
				
				// Failback grace period set to never
				if (systemParamsObj.getFailbackGracePeriod() == 1) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_FAILBACK_NEVER_USED, null)) {
						return false;
					}					
				}
				
			} else {
				// For targets of 12.3 or later, the per-radio client limits are reset. Older
				// targets instead lose the SSID-level limits in the branch above.
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for(AccessPointObj ap : gwc.getAccessPoints()) {
						// reset the radio client limits
						RadioObj radio1 = ap.getRadio1();
						if (radio1 != null) {	
							radio1.setClientLimit(null);
						}
						RadioObj radio2 = ap.getRadio2();
						if (radio2 != null) {	
							radio2.setClientLimit(null);
						} 
					}
				}				
				// Policy-based routing
				if (policiesUsingPbr(manager)) {
					// The policy-based routing check runs only for targets of 12.3 or later.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PBR_ROUTING, null)) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only targets older than 12.4 get the checks. Newer targets get the reverse RDP resize
	 * conversion.
	 */
	private static boolean validateFeatureCompatibility_12_4(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// compareVersion("12.4", version) > 0 means the target is older than 12.4, for example
			// 12.3.
			if (CatalogReader.compareVersion("12.4", version) > 0)
			{
				// versions before 12.4 support only one syslog server: after the
				// user confirms, keep only the first remote logging entry

				SystemParamsObj systemParamObj = (SystemParamsObj) manager.getProp("system-parameters", "");
				LogParamObj.RemoteLoggingObj remoteLog = systemParamObj.getLogParam().getRemoteLoggingObj();
				LogParamObj.RemoteLoggingEntryObj[] logList = remoteLog.getRemoteLoggingList();

				if (remoteLog != null && remoteLog.isEnabled() && logList.length > 1)
				{
					// Only runs when remote logging is enabled and has more than one entry. A
					// single entry passes without a prompt.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MORE_SYSLOGS, null))
					{
						return false;
					}
					else
					{
						// logList was read before the clear, so its first entry can still be
						// re-added. Every other remote logging entry is dropped.
						remoteLog.clearRemoteLoggingEntries();
						remoteLog.addRemoteLoggingEntry(logList[0]);
					}
				}

				// versions before 12.4 do not support resizeMethod
				// display-update, reset it to reconnect after the user
				// confirms; prompt only if such entries exist
				ArrayList<AppGroupObj.RDPAppObj> list = getRDPAppByResizeMethod(manager, "display-update");
				if (list.size() > 0)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_RECONNECT_TO_DISPLAY_UPDATE, null))
					{
						// user does not agree, just return false for keep
						// effect data
						return false;
					}
					else
					{
						for (AppGroupObj.RDPAppObj rdpApp : list)
						{
							rdpApp.setResizeMethod("reconnect");
						}
					}
				}

				// versions before 12.4 do not support IPV6 radius servers,
				// just prompt user to change
				if (ConfigUtils.isRadiusIPV6(manager))
				{
					// Error results only offer an abort. If the callback returns false, the config
					// is kept as is, with nothing converted.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_RADIUS_SERVER, null))
					{
						return false;
					}
				}
				if (ConfigUtils.hasWebBlockersWithWarnAction(manager))
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_WITH_WARN_ACTION, null))
					{
						return false;
					}
				}

				if (ConfigUtils.isAuthDomainSharedSecretOverLong(manager,"RADIUS"))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_RADIUS_SHARE_SECRET_OVER_LONG, null))
					{
						return false ;
					}
				}

				if (ConfigUtils.isAuthDomainSharedSecretOverLong(manager,"SecurID"))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SECURID_SHARE_SECRET_OVER_LONG, null))
					{
						return false ;
					}
				}

				if(ConfigUtils.isIpv6BOVPNConfigured(manager))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_BOVPN,null))
					{
						return false ;
					}
				}
				List<String> sdWanUsed = ConfigUtils.isSdWan12_4Used(manager);
				if(!sdWanUsed.isEmpty())
				{
					// The list of SD-WAN items in use is handed to the callback for display.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LINK_MONITOR_TARGETS_BEING_USED, sdWanUsed))
					{
						return false;
					}
				}

				if(ConfigUtils.containTLS12(manager))
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TLS12_IS_USED, null))
					{
						return false;
					}
				}

				// With a limit of 1024, exactly 1024 in-use entries pass here and 1025 fail. The
				// limit itself is passed to the callback as the message data.
				int count = WFSFQDNObj.getInUseFQDNCount(manager) ;
				if(count > 1024)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, 1024))
					{
						return false;
					}
				}

			}
			else
			{
				// for convert to latest: switch reconnect back to
				// display-update after the user confirms
				ArrayList<AppGroupObj.RDPAppObj> list = getRDPAppByResizeMethod(manager, "reconnect");
				if (list.size() > 0)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_DISPLAY_UPDATE_TO_RECONNECT, null))
					{
						// user does not agree, just return false for keep
						// effect data
						return false;
					}
					else
					{
						for (AppGroupObj.RDPAppObj rdpApp : list)
						{
							rdpApp.setResizeMethod("display-update");
						}

					}
				}
			}

			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
			else
				return true;
		}

	}

	// --------------------12.5
	private static boolean validateFeatureCompatibility_12_5(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{

			// Targets 12.5 or newer skip all checks, but the per-category override values are
			// still reset to defaults.
			if (CatalogReader.compareVersion("12.5", version) <= 0)
			{
				// reset per category override settings to their default values
				setDefaultValuesWebBlockersPerCategoryOverride(manager);

				return true;
			}

			if (isNetflowUsingEgress(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NETFLOW_USING_EGRESS, null))
				{
					return false;
				}
			}
			if (isNetflowUsingDestined(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NETFLOW_USING_DESTINED, null))
				{
					return false;
				}
			}
			if (ConfigUtils.findAP327X(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP327X_TO_OLDER_FIREBOX, null))
				{
					return false;
				}
			}
			if (hasWebBlockersWithUserGroupOverride(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_USER_GROUP_OVERRIDE, null))
				{
					return false;
				}
				// Runs only after the user accepts, so the user/group override is turned off
				// instead of being saved.
				disableWebBlockerOverrideWithUserGroup(manager);
			}
			if (hasWebBlockersWithPerCategoryOverride(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_PER_CATE_OVERRIDE, null))
				{
					return false;
				}
			}
			// Runs for every target older than 12.5 that got this far, whether or not a
			// per-category override was found.
			resetWebBlockersPerCategoryOverride(manager);

			ClientlessVpnObj clientlessVpnObj = (ClientlessVpnObj) manager.getProp("clientless-vpn", "");
			if (clientlessVpnObj != null)
			{
				URLMappingObj urlMappingObj = clientlessVpnObj.getUrlMappingObj();
				// The mapping object is dropped whenever its enabled flag is set. The user is
				// asked first only if that flag is true.
				if (urlMappingObj != null && urlMappingObj.getEnabled() != null)
				{
					// URL mappings are supported from 12.5
					if (urlMappingObj.getEnabled())
					{
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_URL_MAPPINGS, null))
						{
							return false;
						}
					}

					clientlessVpnObj.setUrlMappingObj(null);
				}
			}

			if (ConfigUtils.isIkePolicyUsingEcCert(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_EC_CERT, null))
				{
					return false;
				}

			}
			// Both lists are fetched before either prompt. A non-empty list only warns; nothing is
			// removed here.
			ArrayList radiusAuthObjList = ConfigUtils.getUnsupportedRadius(manager);
			ArrayList securIDAuthObjList = ConfigUtils.getUnsupportedSecureID(manager);
			if (radiusAuthObjList.size() > 0)
			{

				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTI_RADIUS, null))
				{
					return false;
				}
			}
			if (securIDAuthObjList.size() > 0)
			{

				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTI_SECURID, null))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_5_1(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets 12.5.1 or newer pass. A missing gateway wireless controller or missing
			// global settings also pass.
			if (CatalogReader.compareVersion("12.5.1", version) <= 0)
				return true;
			GatewayWirelessControllerObj gwcProp = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if (gwcProp == null)
				return true;

			GwcGlobalSettingsObj global = gwcProp.getGlobalSettingsObj();
			if (global == null)
				return true;

			Boolean isMonitorLicenseAlarm = global.getLicenseIsExpiringAlarm();
			// The prompt appears only when the controller is enabled and the alarm flag is true. A
			// null flag counts as off.
			if (global.isGwcEnabled())
			{
				if (isMonitorLicenseAlarm != null && isMonitorLicenseAlarm)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AP_LICENSE_IS_EXPIRING_ALARM, null))
					{
						return false;
					}
				}
			}
			// always cleared, whether or not the alarm was set
			global.setLicenseIsExpiringAlarm(null);

			// auto sync ap license is cleared as well after the check

			Boolean isAutoSync = global.getEnableAutoSyncApLicense();
			if (global.isGwcEnabled())
			{
				if (isAutoSync != null && isAutoSync)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTO_SYNC_AP_LICENSE, null))
					{
						return false;
					}
				}
			}
			// Cleared even when the controller is disabled, so the older format never carries this
			// field.
			global.setEnableAutoSyncApLicense(null);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_5_2(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets older than 12.5.2 cannot accept long BOVPN local IDs. The user can only
			// abort or keep the data.
			if (CatalogReader.compareVersion("12.5.2", version) <= 0)
			{
				return true;
			}

			if (ConfigUtils.hasLongBovpnLocalIdData(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LONG_BOVPN_LOCAL_ID, null))
				{
					return false;
				}

			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	// versions before 12.5.3 do not support AP225W
	private static boolean validateFeatureCompatibility_12_5_3(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.5.3", version) <= 0)
			{
				return true;
			}
			if (ConfigUtils.findAP225W(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP225W_TO_OLDER_FIREBOX, null))
				{
					return false;
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	// ike policy using vif interface mtu, enforcement options, hex psk and cloudflare ddns
	private static boolean validateFeatureCompatibility_12_5_4(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.5.4", version) <= 0)
			{
				return true;
			}
			if(ConfigUtils.isIkePolicyUsingVifMtu(manager))
			{
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_VIF_MTU,null))
				{
					return false ;
				}
			}
			
			// The prompt appears only when enforcement options exist. The removal below always
			// runs once the user has not declined.
			if(ConfigUtils.hasEnforcementOption(manager))
			{
				// show different message prompt for configuration -- "Authentication Group enforcement" Check  
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTH_GROUP_ENFORCEMENT_CHECK, null))
				{
					return false ; 
				}
			}
			removeEnforcementOptions(manager) ;
			
			SystemParamsObj systemPro = (SystemParamsObj) manager.getProp("system-parameters", "");
			MobileVpnEnforcementObj mover = systemPro.getMobileVpnEnforcementObj() ;
			// Mobile VPN enforcement is removed whenever it is present. The user is asked only
			// when it is enabled.
			if (mover != null)
			{				
				if(mover.getEnabled())
				{
					// confirm with the user before removing the enforcement options
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MOBILE_VPN_ENFORCEMENT, null))
					{
						return false ; 
					}
					
				}
				systemPro.setMobileVpnEnforcement(null);
			} 
			
			if(ConfigUtils.isIkePolicyUsingHexPsk(manager))
			{
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_HEX_PSK,null))
				{
					return false ;
				}
			}
			
			// A Cloudflare DDNS provider always blocks the save. The callback result is ignored.
			if(checkForCloudflareDdns(manager,systemPro))
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CLOUDFLARE_DDNS_PROVIDER_USED, null);
				return false ;
			}
			

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	
	// string values that older versions cannot hold
	private static boolean validateFeatureCompatibility_12_5_5(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Any extended string value blocks the save. A null result from hasExtendedStrVal
			// means there are none.
			if (CatalogReader.compareVersion("12.5.5", version) <= 0) {return true; }
			
			String[] messages = ConfigUtils.hasExtendedStrVal(manager);
			if (messages == null) {  return true; }			
			cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages);
			return false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}		
		return true;
	}

	// limits on snat, fqdn for unicode.
	private static boolean validateFeatureCompatibility_12_5_6 (IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets older than 12.5.6 fail on unicode SNAT values. They also fail when the
			// in-use FQDN count reaches the maximum, for example 100 used with a max of 100.
			if (CatalogReader.compareVersion("12.5.6", version) <= 0) { return true; }

			List<String> messages = ConfigUtils.checkSnatForUnicode(manager);
			if (!messages.isEmpty())
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages.toArray(new String[0])); 
				return false;
			}

			// the in-use FQDN count must stay below the maximum
			int max = WFSFQDNObj.getMaxFQDNCount(manager);

			if (WFSFQDNObj.getInUseFQDNCount(manager) >= max)
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, max);
				return false;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}

	// Reputation Enabled Defense check for targets from 12.5.12 up to, not including, 12.6
	private static boolean validateFeatureCompatibility_12_5_12(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Argument order is reversed here: compareVersion(version, "12.5.12") < 0 means the
			// target is older. Targets 12.5.12 through 12.5.x run the RED check. 12.5.11 and 12.6
			// skip it.
			if (CatalogReader.compareVersion(version, "12.5.12") < 0)
			{
				return true;
			}
			if(CatalogReader.compareVersion(version, "12.6") < 0)
			{
				if(!validateFeatureCompatibilityForRED(manager, cb))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}

	/**
	 * Not wrapped in try, so an exception propagates to the catch in
	 * validateFeatureCompatibility_12_5_12.
	 */
	private static boolean validateFeatureCompatibilityForRED(IPropertyManager manager, ValidateFeatureCb cb)
	{
	
		// Collects only HTTP proxy actions with reputation block or bypass enabled. Actions whose
		// reputation object has both off keep it.
		Vector<HttpProxyActionObj> httpPAList = new Vector<HttpProxyActionObj>();
		for(ProxyActionObj proxyAction: (ProxyActionObj[]) manager.getPropList("proxy-action"))
		{
			if(proxyAction instanceof HttpProxyActionObj)
			{
				HttpProxyActionObj httpPA = (HttpProxyActionObj) proxyAction;
				HttpProxyActionObj.ProxyReputationAuthObj reputationObj = httpPA.getReputationObj();
				if((reputationObj != null) &&	(reputationObj.getBlockEnable() || (reputationObj.getBypassEnable())))
				{
					httpPAList.add(httpPA);
				}
			}
		}
		if(!httpPAList.isEmpty())
		{
			// The user is asked only when some action uses RED. The system reputation settings and
			// trace entries below are removed either way.
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_RED_12_10_0_AND_12_5_12, null))
			{
				return false ;
			}
		}
		//remove reputationEnable in every http proxy
		for(HttpProxyActionObj httpPA : httpPAList)
		{
			httpPA.setReputationObj(null);
		}
		//remove reputationEnable in system
		SystemParamsObj systemPro = (SystemParamsObj) manager.getProp("system-parameters", "");

		systemPro.setReputationObj(null);
		
		ArrayList list = systemPro.getTraceParamsList();
		// ArrayList.remove(Object) removes one equal match per call and returns true. The loop
		// repeats until every "Reputation Enabled Defense" trace entry is gone.
		while(list.remove(new TraceParamObj("Reputation Enabled Defense"))){}
		return true;
		
	}

	private static boolean validateFeatureCompatibility_12_6_1(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.1", version) > 0)
			{
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	private static boolean validateFeatureCompatibility_12_6_2(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.2", version) <= 0)
			{
				return true;
			}

			// Only 12.6.x targets below 12.6.2 reach this, for example 12.6.1. Target 12.6 itself
			// compares equal and skips it. Any extended string value blocks the save.
			if (CatalogReader.compareVersion("12.6", version) < 0)
			{
				String[] messages = ConfigUtils.hasExtendedStrVal(manager);
				if (messages != null)
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages);
					return false;
				}
			}

			if(ConfigUtils.isCACertificateUsed(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CA_CERTICATE_IS_USED, null))
				{
					return false;
				}
			}
			
			// versions before 12.6.2 do not support source port filters
			if(ConfigUtils.policiesUsingSourcePortFilter(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SOURCE_PORT_FILTER, null))
				{
					return false;
				}
				else
				{
					// Runs only after the user accepts, so source port filters are stripped from
					// the saved config.
					removeSourcePortFilter(manager);
				          
				}
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	

	// versions before 12.6.3 do not support log_rate
	private static boolean validateFeatureCompatibility_12_6_3(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.3", version) <= 0){ return true; }

			// Only targets from 12.6 up to, but not including, 12.6.3 rerun the unicode SNAT and
			// FQDN limits, for example 12.6.2. Older targets are checked in
			// validateFeatureCompatibility_12_5_6.
			if (CatalogReader.compareVersion("12.6", version) <= 0)
			{
				// limits on snat, fqdn for unicode.
				List<String> messages = ConfigUtils.checkSnatForUnicode(manager);
				if (!messages.isEmpty())
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages.toArray(new String[0])); 
					return false;
				}

				int  max = WFSFQDNObj.getMaxFQDNCount(manager);
				
				if (WFSFQDNObj.getInUseFQDNCount(manager) >= max)
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, max);
					return false;
				}
			}
			
			// Log rate only warns. If the user agrees, nothing is removed here.
			if(ConfigUtils.logRateUsed(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_LOG_RATE, null))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}

	/**
	 * Runs only when compareVersion ranks "12.7" above fwVersion, which means older target
	 * firmware. A true result from handleConfigUpdate means stop: the method returns false and
	 * nothing further is changed. A false result lets the config be downgraded in place. ERROR_
	 * results ignore the callback's answer and always stop.
	 */
	private static boolean validateFeatureCompatibility_12_7(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.7", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				//check whether there is AuthPoint user associated with nested auth groups
				String[] usersFound = ConfigUtils.containsAuthPointUserGroups(pmgr);
				if (usersFound != null) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_AUTHPOINT, usersFound);
					return false;
				}


				if (ConfigUtils.vlanUsingPcp(pmgr)) {
					//show confirmation dialog
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_VLAN_PCP, null);
					if (retv) {
						return false;
					}
				}

				if (ConfigUtils.isBridgeInterfaceUsingIntraBridgeInspection(pmgr)) {
					//show confirmation dialog
					boolean retv = true;
					retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_INTRA_BRIDGE_INSPECTION, null);
					if (retv) {
						return false;
					}
					ConfigUtils.disableIntraBridgeInspection(pmgr);
				}

				//enable DNS cache if it is disabled
				if (!sysparams.getDnsSettingObj().isDnsCacheEnabled()) {
					boolean retv = true;				
					retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNS_CACHE, null);
					if (retv) {
						return false;
					}
					sysparams.getDnsSettingObj().setDnsCacheEnabled(true);
				}
				
				// The Daas Client trace entry is removed by equality with a newly built object
				// carrying that name. The updated system parameters are then written back.
				sysparams.getTraceParamsList().remove(new TraceParamObj("Daas Client")); 
				pmgr.putProp(sysparams);

			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// On an unexpected exception the callback gets ERROR_SILENT, and a true answer stops
			// validation. A false answer falls through to return true, so processing continues
			// with whatever changes were made before the exception. Every check in this class
			// handles exceptions the same way.
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_7_1(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.7.1", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				// A config that uses the LTE modem cannot be downgraded below 12.7.1 and stops
				// validation. Otherwise, only the built-in modem setting is cleared.
				if (!ConfigUtils.isLteModemUsed(pmgr)) {
					ModemObj modem_obj = sysparams.getModemObj();
					if (modem_obj!= null) {
						modem_obj.setBuiltin(null);
					}
				} else {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_LTEMODEM, null);
					return false;
				}
			}

			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_8(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.8", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				if (ConfigUtils.isBridgeModeIpv6Used(pmgr)) {
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_BRIDGE_MODE_IPV6, null);
					if (retv) {
						return false;
					}
					ConfigUtils.clearBridgeModeIpv6(pmgr);
				}

				//check SDWAN round robin is used
				if (ConfigUtils.sdWanActionsRoundRobin(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SDWAN_ROUND_ROBIN, null);
					return false;
				}

				//remove intra-inspection for all the internal interfaces
				InterfaceObj[] all_intfs = (InterfaceObj[])pmgr.getPropList("interface");
				for (InterfaceObj low_level_intf : all_intfs) {
					if (low_level_intf.getPhysicalIfObj() != null) {
						PhysicalIfObj physical_if = low_level_intf.getPhysicalIfObj();
						// Intra-inspection stays on only for interfaces whose property is
						// external. Every other physical or link-aggregation interface has it
						// turned off. Interfaces of any other kind are left untouched.
						physical_if.setIntraInspection(physical_if.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
					}
					else if (low_level_intf.getLAIfObj() != null) {
						LAIfObj lag_if = low_level_intf.getLAIfObj();
						lag_if.setIntraInspection(lag_if.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
					}
				}

				String[] vlanerr = ConfigUtils.checkExternalVlanMembers(pmgr);
				if (vlanerr != null) {
					// The first element names the problem kind and the second is passed to the
					// callback as detail. An unrecognised kind is only logged, and validation goes
					// on.
					switch (vlanerr[0]) {
					case "multi":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_MULTI_MEMBERS, vlanerr[1]);
						return false;
					case "untagged":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_UNTAGGED_MEMBERS, vlanerr[1]);
						return false;
					case "mixed":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_MIXED_MEMBERS, vlanerr[1]);
						return false;
					default:
						logger.error("Unknown error type when validating external vlans: " + vlanerr[0] + " " + vlanerr[1]);
					}
				}
				
				APTGlobalObj aptGlobal = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getAptGlobalObj();
				if (aptGlobal!= null && aptGlobal.getAPTServer() != null 
						&& APTGlobalObj.EURORE_REGIONAL_SERVER_SPS.equals(aptGlobal.getAPTServer().getAddress()) ) {
					// Maps the SPS server address to its counterpart for older firmware. The else
					// branch maps it back, so the two directions must stay mirror images of each
					// other.
					aptGlobal.getAPTServer().setAddress(APTGlobalObj.EURORE_REGIONAL_SERVER);
				}
			} else {
				APTGlobalObj aptGlobal = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getAptGlobalObj();
				if (aptGlobal!= null && aptGlobal.getAPTServer() != null 
						&& APTGlobalObj.EURORE_REGIONAL_SERVER.equals(aptGlobal.getAPTServer().getAddress()) ) {
					aptGlobal.getAPTServer().setAddress(APTGlobalObj.EURORE_REGIONAL_SERVER_SPS);
				}
				ConfigUtils.cleanupEmptySdwanActions(pmgr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_8_3(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			// This check runs the other way round from the rest: it applies to 12.8.3 and later,
			// including 12.8.3 itself.
			if(CatalogReader.compareVersion("12.8.3", fwVersion) <= 0) {
				String[] ifNames = null;

				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				String wifiChipsetForModel = ModelInfo.getApplianceWiFiChipset(sysParameters.getForModel());
				boolean isNXP = (wifiChipsetForModel != null && wifiChipsetForModel.equals("NXP")) ? true : false;

				// The interface list depends on both the chipset and dual-radio support. That
				// gives four fixed lists, and ifNames is never left null. Names with no matching
				// wireless interface are skipped.
				boolean hasPrimaryAndGuess= (ModelInfo.hasDualWiFi(sysParameters.getForModel())) ? true : false;
				InterfaceObj[] allIfs = (InterfaceObj[])pmgr.getPropList("interface");

				if (hasPrimaryAndGuess) {
					if (isNXP) {
						ifNames = new String[]{"uap4", "uap5", "uap1", "uap2"};
					} else {
						ifNames = new String[]{"ath1", "ath2", "ath3", "ath5", "ath6", "ath7"};                           
					}
				}
				else {
					if (isNXP) {
						ifNames = new String[]{"uap4", "uap5"};
					} else {
						ifNames = new String[]{"ath1", "ath2", "ath3"};     
					}
				}

				if ((ifNames != null) && (ifNames.length > 0)) {
					for (int i = 0; i< ifNames.length; i++) {
						InterfaceObj target = ConfigUtils.locateWirelessIfObjfromIfDevName(allIfs, ifNames[i]);
						if (target != null) {
							WirelessIfObj wifiObj = target.getWirelessIfObj();
							if (wifiObj != null) {
								wifiObj.setRequireMuvpn(false);
							}
						}
					}
				}

			} 
		}

		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_9(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.9", fwVersion) > 0) {
				
				if (!ConfigUtils.isIkev2VpnAllTraffic(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IKEV2_SPECIFY_RESOURCES, null);
					return false;
				}

				if (ConfigUtils.isClientCertUsedInLdaps(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_CLIENT_CERT_IN_LDAPS, null);
					return false;
				}
				
				ThreatCorrelationObj tc = (ThreatCorrelationObj)pmgr.getProp("threat-correlation", "");
			    // When threat correlation is enabled, the method returns true at once, so the
			    // mobile VPN enforcement check below is skipped.
			    if (null != tc && tc.getEnabled()) {
			        return true;
			    }
			    
			    MobileVpnEnforcementObj muvpnEnforcement = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getMobileVpnEnforcementObj();
			    if (muvpnEnforcement != null && muvpnEnforcement.getEnabled()) {
			    	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_ONLY_ENABLE_HSE, null);
				    return false;
			    }
			    
				return true;
			} else {
				ThreatCorrelationObj tc = (ThreatCorrelationObj)pmgr.getProp("threat-correlation", "");
				if (null != tc && tc.getEnabled()) {
					boolean result = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TCR, null);
					if (result) {
						return false;
					}
					// For 12.9 and later, an enabled threat correlation object is deleted once the
					// user accepts. The enforcement PSK is then emptied. Declining leaves both
					// untouched and stops validation.
					pmgr.delProp(tc);
					
				    MobileVpnEnforcementObj muvpnEnforcement = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getMobileVpnEnforcementObj();
				    if (muvpnEnforcement != null) {
				        muvpnEnforcement.setPsk("");
				    }
				}
				
				// Out-of-range route distances are clamped and only reported as a warning. The
				// callback's answer is ignored and validation continues.
				if (!checkAndUpdateRouteDistance(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_ROUTE_DISTANCE_OUT_OF_RANGE, null);
				}
				
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_9_2(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.9.2", fwVersion) > 0) {

				RASUserGroupObj rasObj = (RASUserGroupObj)pmgr.getProp("ras-user-group", "WG IKEv2 MVPN");
				if (rasObj != null && rasObj.getDomainName() != null && !rasObj.getDomainName().isEmpty()) {
					// A true answer stops validation. Otherwise the domain name is cleared to an
					// empty string rather than null.
					boolean result = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MIKEV2_DOMAIN_NAME, null);
					if (result) {
						return false;
					}
					rasObj.setDomainName("");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_10_0(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.10.0", fwVersion) > 0) {
				
				boolean isMicrosoft365UsedForVpnPolicy = ConfigUtils.aliasIsInUse(pmgr, "Microsoft365");
				if (isMicrosoft365UsedForVpnPolicy) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MICROSOFT_365_ALIAS, null);
					return false;
				}
                String dhConfig = ConfigUtils.findDHGroup21Use(pmgr);
                if (dhConfig != null) {
                	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DH_GROUP_21, dhConfig);
					return false;
                }
                // Note the negation: an error is reported when the config is not using the legacy
                // Windows HSE OS version setting. The macOS check below works the same way.
                if (!ConfigUtils.usingLegacyHseWinOsVer(pmgr)) {
                	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HSE_WINOS_VER, null);
					return false;
                }
                if (!ConfigUtils.usingLegacyHseMacOsVer(pmgr)) {
               	 	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HSE_MACOS_VER, null);
					return false; 
                }
                return true;
			} else {
				
				// The RED check only runs when compareVersion ranks fwVersion above 12.6. Its
				// failure stops validation.
				if (CatalogReader.compareVersion("12.6", fwVersion) < 0) {
					boolean retv = validateFeatureCompatibilityForRED(pmgr, cb);
					if (!retv) return false;
				}
				return true;
	             
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	
	private static boolean validateFeatureCompatibility_12_10_4(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.10.4", fwVersion) > 0) {
				
				if (ConfigUtils.hasBruteForceLoginProtection(pmgr)) {
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_BRUTE_FORCE_LOGIN_PROTECTION, null);
					if (retv) return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		
		return true;
	}

	private static boolean validateFeatureCompatibility_12_11_0(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.11.0", fwVersion) > 0) {
				// Before 12.11.0 the SAML settings belong to the VPN portal only.

				AuthDomainObj auth_domain_obj = null;
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr.getPropList("auth-domain"); 
				VpnPortalObj vpn_portal_obj = (VpnPortalObj) pmgr.getProp("vpn-portal", ""); 
				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {

					for (int i = 0; i < all_auth_domains.length; i++) {
						// Only the first auth domain of type SAML is used; any later ones are
						// ignored. The else branch relies on the same rule.
						if ("SAML".equals(all_auth_domains[i].getType())) {
							auth_domain_obj = all_auth_domains[i];
							break;
						}
					}

				}
				// update from authdomain to portal
				if (auth_domain_obj != null && vpn_portal_obj != null && auth_domain_obj.getSamlSetting().getEnabled() != null 
						&& auth_domain_obj.getSamlSetting().getEnabled()) {
					if (vpn_portal_obj.getSamlObj() == null ) vpn_portal_obj.setSamlObj(new SamlObj());
					vpn_portal_obj.getSamlObj().setEnabled(auth_domain_obj.getSamlSetting().getEnabled());
					vpn_portal_obj.getSamlObj().setHostName(auth_domain_obj.getSamlSetting().getHostname());
					vpn_portal_obj.getSamlObj().setMetadataUrl(auth_domain_obj.getSamlSetting().getMetadataUrl());		
					vpn_portal_obj.getSamlObj().setName(auth_domain_obj.getSamlSetting().getIdpName());
					vpn_portal_obj.removeDomainName(auth_domain_obj.getName());
					}


				// clear the SAML fields of the auth domain
				if (auth_domain_obj != null) {
					// The auth domain's SAML fields are cleared even when nothing was copied to
					// the portal. The IdP name is not cleared here.
					auth_domain_obj.getSamlSetting().setEnabled(null);
					auth_domain_obj.getSamlSetting().setHostname(null);
					auth_domain_obj.getSamlSetting().setMetadataUrl(null);
				}
				
				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				if (sysParameters.getThreatTelemetryEnabled() != null) {
					sysParameters.setThreatTelemetryEnabled(null);
				}
			} else {
				// From 12.11.0 on the SAML settings belong to the auth domain only.

				AuthDomainObj auth_domain_obj = null;
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr.getPropList("auth-domain");
				VpnPortalObj vpn_portal_obj = (VpnPortalObj) pmgr.getProp("vpn-portal", ""); 
				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {

					for (int i = 0; i < all_auth_domains.length; i++) {
						if ("SAML".equals(all_auth_domains[i].getType())) {
							auth_domain_obj = all_auth_domains[i];
							break;
						}
					}

				}

				// The reverse move copies enabled, host name and metadata URL, but not the IdP
				// name. The portal's SAML object is then dropped, whether or not anything was
				// copied.
				if (auth_domain_obj != null && vpn_portal_obj != null && vpn_portal_obj.getSamlObj() != null && vpn_portal_obj.getSamlObj().isEnabled() ) {
					auth_domain_obj.getSamlSetting().setEnabled(vpn_portal_obj.getSamlObj().isEnabled());
					auth_domain_obj.getSamlSetting().setHostname(vpn_portal_obj.getSamlObj().getHostName());
					auth_domain_obj.getSamlSetting().setMetadataUrl(vpn_portal_obj.getSamlObj().getMetadataUrl());		
					vpn_portal_obj.addDomainName(auth_domain_obj.getName());
				}

				if (vpn_portal_obj != null) vpn_portal_obj.setSamlObj(null);
				
				// For 12.11.0 and later, every TLS profile's client and server SSL filter type is
				// forced to TLS_V12. Missing filter sides are skipped.
				TLSProfileObj[] profileObjs = (TLSProfileObj[]) pmgr.getPropList("tls-profile");
				for (TLSProfileObj tmp:profileObjs ) {
					if (tmp.getSSLFilter()!=null && tmp.getSSLFilter().getClient()!=null) {
						tmp.getSSLFilter().getClient().setType("TLS_V12");
					}
					if (tmp.getSSLFilter()!=null && tmp.getSSLFilter().getServer()!=null) {
						tmp.getSSLFilter().getServer().setType("TLS_V12");
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

	
	private static boolean validateFeatureCompatibility_12_11_1(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.11.1", fwVersion) > 0) {
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr
						.getPropList("auth-domain");

				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {
					for (AuthDomainObj auth_domain_obj : all_auth_domains) {
						// Only RADIUS domains are touched. The message-authenticator requirement
						// is nulled on the primary and secondary settings wherever each is
						// present.
						if ("RADIUS".equals(auth_domain_obj.getType())) {
							AuthDomainObj.RadiusSetting setting = auth_domain_obj.getRadiusSetting();
							AuthDomainObj.RadiusSetting setting_2 = auth_domain_obj.getSecRadiusSetting();
							if (setting != null) setting.setRequireMsgAuthAttr(null);
							if (setting_2 != null) setting_2.setRequireMsgAuthAttr(null);
						}
					}
				}
				
				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				ModemObj mo = sysParameters.getModemObj();
				if (mo != null) {
					// Older firmware has no IP node type on the modem, so the field is nulled
					// rather than given a value.
					mo.setIpNodeType(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Clamps every route metric to 1..255 and skips entries with an empty destination. For
	 * example, 300 becomes 255, and 0 or -5 becomes 1. Returns false if any metric had to be
	 * changed.
	 */
	private static boolean checkAndUpdateRouteDistance(IPropertyManager pmgr) {
		boolean isValid = true;
		SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		RouteParamObj[] routeParams = sysparams.getRouteParams();
		for (RouteParamObj routeParam : routeParams) {
			if (routeParam.getDestAddr().isEmpty()) continue;
			int dist = routeParam.getMetric();
			if (dist > 255) {
				isValid = false;
				routeParam.setMetric(255);
			} else if (dist <= 0) {
				isValid = false;
				routeParam.setMetric(1);
			}
			
		}
		
		return isValid;
		
	}

	/**
	 * Clears the enforcement check option on every auth group. Groups without an option are left
	 * as they are.
	 */
	public static void removeEnforcementOptions(IPropertyManager pmgr) {
		AuthGroupObj[] all_auth_groups = (AuthGroupObj[]) pmgr.getPropList("auth-group");
		for (AuthGroupObj auth_group : all_auth_groups) {
			if (auth_group.getEnforcementCheckOption() != null) {
				auth_group.setEnforcementCheckOption(null);
			}
		}
	}

	
	private static boolean isNetflowUsingDestined(IPropertyManager pmgr) {
		return ConfigUtils.isNetflowUsingDestined(pmgr);
	}

	
	private static boolean isNetflowUsingEgress(IPropertyManager pmgr) {
		return ConfigUtils.isNetflowUsingEgress(pmgr);
	}

	/**
	 * The result is never null. It is empty when clientless VPN is missing or disabled.
	 * resizeMethod must not be null.
	 */
	private static ArrayList<AppGroupObj.RDPAppObj> getRDPAppByResizeMethod(IPropertyManager pm, String resizeMethod) {
		ClientlessVpnObj cvpn = (ClientlessVpnObj) pm.getProp("clientless-vpn", "");
		ArrayList<AppGroupObj.RDPAppObj> result = new ArrayList<>();
		if (cvpn != null && cvpn.getEnabled()) {
			for (AppGroupObj grp : cvpn.getAppGroupList()) {
				for (AppGroupObj.AppObj app : grp.getAppList()) {
					// type 1 is an RDP application
					if (app.getType() == 1) {
						// The type check above makes this cast valid.
						AppGroupObj.RDPAppObj rdp = (AppGroupObj.RDPAppObj) app;
						if (resizeMethod.equals(rdp.getResizeMethod())) {
							result.add(rdp);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The flag is cleared on the manager and then in the stored config. pm must be a
	 * VPMPropertyManager.
	 */
	private static void removeSourcePortFilter(IPropertyManager pm) {
		((VPMPropertyManager)pm).setSourcePortFilterFlag(false);
		ConfigUtils.removeSourcePortFilterFlag(pm);
	}

	private static void removeSdWanActions(IPropertyManager pm) {
		((VPMPropertyManager)pm).setWriteSdWanActionsFlag(false);
	}

	/**
	 * Policies whose property is 32 are ignored. The result is true if any other policy has an
	 * SD-WAN action.
	 */
	private static boolean policiesUsingSdWanActions(IPropertyManager pm) {
		Stream<ServiceIconObj> policyStream = Arrays.stream((ServiceIconObj[]) pm.getPropList("service-icon"));
		boolean sdWanActionsFound = policyStream
			.filter(s -> !(s.getProperty() == 32))
			.collect(Collectors.toList())
			.stream()
			.filter(o -> !(o.getSdWanAction() == null))
			.findFirst().isPresent();
		return sdWanActionsFound;

	}

	/**
	 * This is true as soon as any policy has a non-empty policy-routing entry.
	 */
	private static boolean policiesUsingPbr(IPropertyManager pm) {
		ServiceIconObj[] policies = (ServiceIconObj[]) pm.getPropList("service-icon");
		for(ServiceIconObj policy : policies) {
			if (!policy.getPolicyRouting().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static List<String> convertLinkMonitorTargets(IPropertyManager pm) {
		return ConfigUtils.convertLinkMonitorTargets(pm);
	}

	/**
	 * A probe interval of -1 means unset. It defaults to 5 when SD-WAN is enabled and to 15
	 * otherwise. Intervals already set are kept. The method does nothing without a monitor config
	 * or a monitor list.
	 */
	private static void validateLinkMonitors(IPropertyManager pm, boolean enableSdWan) {
		SystemParamsObj sysparm = (SystemParamsObj) pm.getProp("system-parameters", "");
		MonitorDConfObj mdo = sysparm.getMonitorDConfObj();
		if (mdo == null) {
			return;
		}
		LinkMonitorObj[] linkMonitors = mdo.getLinkMonitors();
		if (linkMonitors == null) {
			return;
		}
		for(LinkMonitorObj lmo : linkMonitors) {
			if (lmo.getProbeInterval() == -1) {
				if (enableSdWan) {
					lmo.setProbeInterval(5);
				} else {
					lmo.setProbeInterval(15);
				}
			}
		}
	}

	/**
	 * Any non-empty result counts as SNAT using loopback.
	 */
	private static boolean isSnatUsingLoopback(IPropertyManager pm) {
		String useLoopbackNatSNAT = ConfigUtils.isStaticNatUsingLoopback(pm);
		return (useLoopbackNatSNAT != null && !useLoopbackNatSNAT.isEmpty());
	}

	/**
	 * This also rewrites data. Disabled SSL VPN clients and servers that use GCM are switched to
	 * SHA1 and AES-256-CBC. A true result returns early, so items not yet visited keep their GCM
	 * settings.
	 */
	public static boolean isGCMProposalUsed(IPropertyManager pm) {
		// check the ipsec actions for gcm proposals
		IPSecActionObj ipsecActions[] = (IPSecActionObj[])pm.getPropList("ipsec-action");
		if (ipsecActions != null) {
			for (IPSecActionObj action : ipsecActions) {
				if (action != null && action.isGCMIPSecActionObj(pm))
					return true;
			}
		}

		// check the ssl vpn clients for gcm proposals
		SslClientObj sslVpnClients[] = (SslClientObj[])pm.getPropList("ssl-client");
		if (sslVpnClients != null) {
			for (SslClientObj sslVpnClient : sslVpnClients) {
				if (sslVpnClient != null && sslVpnClient.isGcmSslClientObj()) {
					if (sslVpnClient.getEnabled())
						return true;
					else {
						sslVpnClient.setHash(SslClientObj.Hash.SHA1);
						sslVpnClient.setCipher(SslClientObj.Cipher.AES_256_CBC);
					}
				}
			}
		}

		// check the ssl vpn servers for gcm proposals
		SslVpnObj sslVpnServers[] = (SslVpnObj[])pm.getPropList("sslvpn");
		if (sslVpnServers != null) {
			for (SslVpnObj sslVpnServer : sslVpnServers) {
				if (sslVpnServer != null && sslVpnServer.isGcmSslVpnObj()) {
					if (sslVpnServer.isEnabled())
						return true;
					else {
						sslVpnServer.setHash(SslVpnObj.Hash.SHA1);
						sslVpnServer.setCipher(SslVpnObj.Cipher.AES_256_CBC);
					}

				}
			}
		}

		// check the ipsec proposals for gcm proposals
		IPSecProposalObj ipsecProposals[] = (IPSecProposalObj[])pm.getPropList("ipsec-proposal");
		// Predefined proposals are not counted, only user-defined ones.
		if (ipsecProposals != null) {
			for (IPSecProposalObj proposal : ipsecProposals) {
				if (proposal != null && !proposal.isPredefined() && proposal.isGcmProposal())
					return true;
			}
		}

		return false;
	}

	public static boolean isSecondaryIPAddressUsedForVPN(IPropertyManager pm){
		IKEPolicyObj ikeGateways[] = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		if(ikeGateways != null) {
			for (IKEPolicyObj gateway : ikeGateways) {
				if (gateway != null && gateway.isSecondaryIpAddressUsed()) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isGCMTransformUsed(IPropertyManager pm) {
		IKEActionObj ikeActions[] = (IKEActionObj[])pm.getPropList("ike-action");
		if (ikeActions != null) {
			for (IKEActionObj ikeAction : ikeActions) {
				if (ikeAction != null && ikeAction.isGcmIKEActionObj())
					return true;
			}
		}
		return false;
	}

	public static boolean isDFOrPMTUEnabledForIkeGateway(IPropertyManager pm){
		IKEPolicyObj ikeGateways[] = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		// This stops at the first gateway with DF or PMTU enabled.
		for(IKEPolicyObj policyObj : ikeGateways){
			if(policyObj.isDFEnabled() || policyObj.isPMTUEnabled() ) return true;
		}
		return false;
		}

	private static boolean checkForPolicyGeoLocationNotGlobal (IPropertyManager pm) {
		return ConfigUtils.checkForPolicyGeoLocationNotGlobal(pm);
	}

	/**
	 * Only the first present item kind is checked for each interface. Physical and wireless items
	 * must be enabled, while VLAN, bridge and link-aggregation items need not be. In each case
	 * only custom, optional and trusted interfaces qualify. Their DHCP server loses its gateway
	 * IP, which is the DHCP router option (option 3).
	 */
	private static void clearDhcpOption3Usage(IPropertyManager pm) {
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			DHCPserverObj dhcps = null;
			if (intf.getPhysicalIfObj() != null &&
					intf.getPhysicalIfObj().getEnabled()) {
				if (intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getPhysicalIfObj().getDHCPserverObj();
				}
			} else if (intf.getWirelessIfObj() != null &&
					intf.getWirelessIfObj().getEnabled()) {
				if (intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getWirelessIfObj().getDHCPserverObj();
				}
			} else if (intf.getVLANIfObj() != null) {
				if (intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps =  intf.getVLANIfObj().getDHCPServer();
				}
			} else if (intf.getBridgeIfObj() != null) {
				if (intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getBridgeIfObj().getDHCPServer();
				}
			} else if (intf.getLAIfObj() != null) {
				if (intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)  ) {
					dhcps = intf.getLAIfObj().getDHCPServer();
				}
			}
			if (dhcps != null) {
				if (dhcps.getGatewayIp() != null)
					dhcps.setGatewayIp(null);
			}
		}
	}

	private static String checkForDhcpOption3(IPropertyManager pm) {
		return ConfigUtils.checkForDhcpOption3(pm);
	}

	private static boolean checkForInvalidDdns(IPropertyManager pm, SystemParamsObj sysparm) {
		return ConfigUtils.checkForInvalidDdns(pm, sysparm);
	}

	private static boolean checkForCloudflareDdns(IPropertyManager pm, SystemParamsObj sysparm) {
		return ConfigUtils.checkForCloudflareDdns(pm, sysparm);
	}

	/**
	 * This counts only while FireCluster is enabled. Any physical interface with MAC override then
	 * makes the result true.
	 */
	private static boolean checkMacOverride(IPropertyManager pm, SystemParamsObj sysparm) {
		FireClusterObj fco = sysparm.getFireClusterObj();
		if (fco == null || !fco.getEnabled())
			return false;

		// look for a physical interface with MAC override enabled
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			PhysicalIfObj pif = intf.getPhysicalIfObj();
			if (pif != null && pif.enableOverrideMac())
				return true;
		}
		return false;
	}

	/**
	 * This runs only when FireCluster is enabled. It clears the override on every physical
	 * interface, not just those with override on, so the value and the flag stay in step.
	 */
	private static void clearMacOverride(IPropertyManager pm, SystemParamsObj sysparm) {
		FireClusterObj fco = sysparm.getFireClusterObj();
		if (fco == null || !fco.getEnabled())
			return;

		// clear MAC override on every physical interface
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			PhysicalIfObj pif = intf.getPhysicalIfObj();
			if (pif != null) {
				pif.setOverrideMac("");
				pif.setEnableOverrideMac(false);
			}
		}
	}

	/**
	 * Enabling the feature is not enough. At least one blocked country or one geolocation
	 * exception must also be set.
	 */
	private static boolean isGeolocationBlockingConfigured(IPropertyManager pm) {
		GEOBlockingObj gob = (GEOBlockingObj) pm.getProp("geolocation-blocking", "");
		if (gob != null && gob.isEnabled()) {
			// geoBlocking is enabled, now check if something is configured
			List<String> countryList = gob.getCountryList();
			if (!countryList.isEmpty())
				return true;
			// check if geolocation exceptions are configured
			SystemParamsObj sysparm = (SystemParamsObj) pm.getProp("system-parameters", "");
			if (sysparm != null && sysparm.getGeoExceptionObjList() != null && !sysparm.getGeoExceptionObjList().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result is true if STP is in use anywhere. That covers enabled global bridge protocols, a
	 * non-empty global member list, and bridge or VLAN interfaces with enabled protocols or with
	 * any member that has an STP object.
	 */
	private static boolean validateSpanningTreeProtocolUsage(SystemParamsObj sysparm, IPropertyManager pm) {
		// check for stp bridge protocol configuration
		if (sysparm.getBridgeProtocolsObj() != null && sysparm.getBridgeProtocolsObj().isEnabled())
			return true;
		if (sysparm.getMemberList() != null && sysparm.getMemberList().size() > 0)
			return true;

		// check bridge interfaces for stp configuration
		ArrayList<InterfaceObj> intfs = ConfigUtils.getBridgeInterfaces(pm);
		if (intfs != null) {
			for (InterfaceObj intf : intfs) {
				InterfaceObj.Item[] items = intf.getItems();
				for (InterfaceObj.Item item : items) {
					Object itemObj = item.getItemObj();
					if (itemObj instanceof BridgeIfObj) {
						BridgeProtocolsObj bridgeProps = ((BridgeIfObj)itemObj).getBridgeProtocolsObj();
						if (bridgeProps != null && bridgeProps.isEnabled())
							return true;

						BridgeIfObj.MemberEntry[] members = ((BridgeIfObj)itemObj).getMembers();
						for (BridgeIfObj.MemberEntry member : members) {
							if (member.getSpanningTreeProtocolObj() != null)
								return true;
						}
					}
				}
			}
		}
		// check VLAN interfaces for stp configuration
		intfs = ConfigUtils.getVLANInterfaces(pm);
		if (intfs != null) {
			for( Object interface_ : intfs) {

				if (interface_ instanceof InterfaceObj) {
					InterfaceObj intf = (InterfaceObj) interface_;

                    for (InterfaceObj.Item item : intf.getItems()) {
                        Object itemObj = item.getItemObj();
                        if (itemObj instanceof VLANIfObj) {
                            BridgeProtocolsObj bridgeProps = ((VLANIfObj) itemObj).getBridgeProtocolsObj();
                            if (bridgeProps != null && bridgeProps.isEnabled())
                                return true;

                            VLANIfObj.MemberEntry[] members = ((VLANIfObj) itemObj).getMembers();
                            for (VLANIfObj.MemberEntry member : members) {
                                if (member.getSpanningTreeProtocolObj() != null)
                                    return true;
                            }
                        }
                    }
				}
			}
		}
		return false;
	}

	/**
	 * This returns false only when 802.11ac is set on a model without support and the callback
	 * returns true.
	 */
	public static boolean validateWirelessAcMode(IPropertyManager pm, ValidateFeatureCb vfcb, String version, String model) {
		SystemParamsObj so = (SystemParamsObj) pm.getProp("system-parameters", "");
		// radio mode 8 is 802.11ac
		if (so.getRadioSettingsObj() != null &&
				so.getRadioSettingsObj().getMode() == 8 &&
				!ConfigUtils.isSupportsWirelessAcMode(pm, model)) {
			if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRLESS_80MHZ, null))
				return false;
		}
		return true;
	}

	/**
	 * The limit depends on the target version. Below 11.3.1 the limit is 31, below 11.9 it is 200,
	 * and from 11.9 on the model's limit applies. For example, 40 actions with a 11.3.0 target
	 * exceed 31, so the callback is asked. A false answer still returns true.
	 */
	public static boolean validateNumTrafficMgmtActions(IPropertyManager pm, ValidateFeatureCb vfcb, String version, String model) {
		try {
			TrafficMgmtObj[] tmo = (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
			// The oldest threshold must be tested first, or a pre-11.3.1 target would get the 200
			// limit.
			if(CatalogReader.compareVersion("11.3.1", version) > 0) {
				// versions before 11.3.1 allow at most 31 actions
				if (tmo.length > 31 && vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TRAFFIC_MGMT_LIMIT, null))
					return false;
				return true;
			}
			// versions before 11.9 allow at most 200 actions
			else if (CatalogReader.compareVersion("11.9", version) > 0) {
				if (tmo.length > 200 && vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TRAFFIC_MGMT_MAX_LIMIT, null))
					return false;
				return true;
			}
			else {
				int maxTrafficAction = ModelInfo.getTrafficManagementActionLimit(model);
				if (tmo.length > maxTrafficAction &&
						vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT, maxTrafficAction))
					return false;
				return true;
			}
		}
		catch (Throwable t) {
			logger.error("Error checking max traffic management action count: " + t.getMessage(), t);
		}
		return false;
	}

	/**
	 * For a target version below 11.9 (compareVersion ranks 11.9 higher), this rejects settings
	 * that need 11.9. Otherwise it rejects old-style traffic management actions and 11.4-only
	 * features. Each time the callback returns true, the check stops and returns false. A false
	 * answer lets the check go on.
	 */
	private static boolean validateCompatibleVersionFeature(IPropertyManager pm, ValidateFeatureCb vfcb, String version) {
		try {
			if (CatalogReader.compareVersion("11.9", version) > 0) {
				Boolean oldTrafficMgmtAction = ConfigUtils.hasOldStyleTrafficMgmtAction(pm);
				if (oldTrafficMgmtAction != null && !oldTrafficMgmtAction) {//new-style traffic management actions need 11.9.
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX, null))
						return false;
				}
				List<InterfaceObj> intfs = ConfigUtils.getCustomTypeInterfaces(pm);
				if (intfs.size() > 0) {
					// The callback is asked before any interface is changed, so stopping here
					// leaves custom interfaces as they are. Every interface returned is expected
					// to have a physical item.
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL, null)) {
						return false; // interfaces are left unchanged
					}
					for (InterfaceObj intf : intfs) {
						intf.getPhysicalIfObj().setIfProp(ConfigConst.IF_PROP_OPTIONAL);
					}
				}
				String wirelessAccessPointVersion = ConfigUtils.getWirelessAccessPointVersion(pm);
				if("11.9".equals(wirelessAccessPointVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX, null))
						return false;
				}
				String sslVpnVersion = ConfigUtils.getSSLVPNVersion(pm);
				if("11.9".equals(sslVpnVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX, null))
						return false;
				}

			} else {
				Boolean oldTrafficMgmtAction = ConfigUtils.hasOldStyleTrafficMgmtAction(pm);
				if (oldTrafficMgmtAction != null && oldTrafficMgmtAction) {
					boolean mode114 = ((VPMPropertyManager)pm).is114Mode();
					if (mode114) {
						if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX, null))
							return false;
					} else {
						if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX_2, null))
							return false;
					}
				}

				String wirelessAccessPointVersion = ConfigUtils.getWirelessAccessPointVersion(pm);
				if("11.4".equals(wirelessAccessPointVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX, null))
						return false;
				}
				String sslVpnVersion = ConfigUtils.getSSLVPNVersion(pm);
				if("11.4".equals(sslVpnVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX, null))
						return false;
				}

			}
			return true;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Any throwable above ends up here. The result then depends only on the callback's answer
		// to ERROR_SILENT.
		if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			return false;

		return true;
	}

    /**
     * if dhcp server option is not empty and not in bridge mode,
     * then give user info; the dhcp server option is removed in any case
     */
    private static void warnAndRemoveDHCPOptions(IPropertyManager prop, ValidateFeatureCb cb, SystemParamsObj systemObj) {
        boolean warn = false;
        boolean dropIn = ConfigUtils.isDropInMode(prop);
        boolean bridgeMode = ConfigUtils.isBridgeMode(prop);

        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                // This is an else-if chain, so each InterfaceObj is handled by the first kind that
                // matches, and the physical/wireless kind is tested first.
                IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                if (phyWirelessIf != null) {
                    //--- trusted, optional, custom
                    if (phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                            phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            phyWirelessIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
                            ) {

                        // Warns only for an enabled trusted, optional or custom interface outside
                        // bridge mode whose DHCP server type is "Local" and has a TFTP server IP
                        // or boot filename set. Relay servers never trigger the warning.
                        if ((phyWirelessIf.getEnabled()) &&
                                phyWirelessIf.getDHCPserverObj() != null &&
                                (!phyWirelessIf.getDHCPserverObj().getTFTPServerIP().isEmpty() || (!phyWirelessIf.getDHCPserverObj().getTFTPBootFilename().isEmpty()))
                                && !bridgeMode && phyWirelessIf.getDHCPserverObj().getServerType().equals("Local")
                        )
                            warn = true;
                    }
                    // Clearing does not depend on the warning: every DHCP server has its TFTP
                    // fields emptied, whatever its zone, enabled state or mode. The warning only
                    // tells whether a setting the user relied on was lost.
                    if (phyWirelessIf.getDHCPserverObj() != null) {
                        phyWirelessIf.getDHCPserverObj().setTFTPServerIP("");
                        phyWirelessIf.getDHCPserverObj().setTFTPBootFilename("");
                    }

                } else if (ifObj.getVLANIfObj() != null) {
                    VLANIfObj vlanIf = ifObj.getVLANIfObj();
                    if (vlanIf.getDHCPServer() != null) {
                        vlanIf.getDHCPServer().setTFTPServerIP("");
                        vlanIf.getDHCPServer().setTFTPBootFilename("");
                    }
                } else if (ifObj.getBridgeIfObj() != null) {
                    BridgeIfObj bridgeIf = ifObj.getBridgeIfObj();
                    if (bridgeIf.getDHCPServer() != null) {
                        bridgeIf.getDHCPServer().setTFTPServerIP("");
                        bridgeIf.getDHCPServer().setTFTPBootFilename("");
                    }
                } else if (ifObj.getLAIfObj() != null) {
                    LAIfObj laIf = ifObj.getLAIfObj();
                    if (laIf.getDHCPServer() != null) {
                        laIf.getDHCPServer().setTFTPServerIP("");
                        laIf.getDHCPServer().setTFTPBootFilename("");
                    }

                } else if (ifObj.getWirelessIfObj() != null) {
                    WirelessIfObj wirelessIf = ifObj.getWirelessIfObj();
                    if (wirelessIf.getDHCPserverObj() != null) {
                        wirelessIf.getDHCPserverObj().setTFTPServerIP("");
                        wirelessIf.getDHCPserverObj().setTFTPBootFilename("");
                    }
                }
            }
            // The drop-in DHCP server warns only in drop-in mode and only for type "Local". Bridge
            // mode is not checked here.
            if (dropIn && (systemObj.getDropInDhcpObj() != null)) {
                DHCPserverObj dhcpObj = systemObj.getDropInDhcpObj();
                if ((!dhcpObj.getTFTPServerIP().isEmpty() || (!dhcpObj.getTFTPBootFilename().isEmpty()))
                        && dhcpObj.getServerType().equals("Local")
                ) {
                    warn = true;
                }
            }
            // The drop-in server is cleared even when drop-in mode is off.
            if (systemObj.getDropInDhcpObj() != null) {
                systemObj.getDropInDhcpObj().setTFTPServerIP("");
                systemObj.getDropInDhcpObj().setTFTPBootFilename("");
            }
            // At most one INFO message is sent per call, however many servers had TFTP options.
            if (warn) {
                cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_DHCP_OPTIONS, null);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * True if an enabled interface, or the drop-in server in drop-in mode, lists two or more relay
     * IPs. With onlyRelayServer, only servers of type "Relay" count. Otherwise any server type
     * with such a list counts.
     */
    public static boolean hasMultipleDHCPRelayIP(IPropertyManager prop, SystemParamsObj systemObj, boolean onlyRelayServer) {

        boolean retVal = false;

        boolean dropIn = ConfigUtils.isDropInMode(prop);
        boolean bridgeMode = ConfigUtils.isBridgeMode(prop);
        InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
        // In bridge mode the interface scan is skipped, but the drop-in server is still checked.
        if (!bridgeMode)
            out:

                    for (InterfaceObj ifObj : ifObjs) {
                        INetworkInterface netIf = null;
                        boolean enabled = false;
                        IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                        if (phyWirelessIf != null) {
                            netIf = phyWirelessIf;
                            enabled = phyWirelessIf.getEnabled();
                        } else {
                            INetworkInterface virtIf = ifObj.getVirtualNetworkInterface();
                            if (virtIf != null) {
                                netIf = virtIf;
                                // Virtual interfaces have no enabled flag here and always count as
                                // enabled.
                                enabled = true;
                            }
                        }
                        if (netIf != null && enabled) {

                            DHCPserverObj dhcpObj = netIf.getDHCPServer();
                            if (onlyRelayServer) {
                                if (dhcpObj != null && dhcpObj.getServerType().equals("Relay"))
                                    if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {
                                        retVal = true;
                                        break out;
                                    }
                            } else {
                                if (dhcpObj != null)
                                    if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {
                                        retVal = true;
                                        break;
                                    }
                            }
                        }

                    }

        // The drop-in server is consulted only when no interface matched.
        if (!retVal && dropIn) {
            DHCPserverObj dropInDhcp = systemObj.getDropInDhcpObj();
            if (dropInDhcp != null && (!onlyRelayServer || dropInDhcp.getServerType().equals("Relay")))
                if (dropInDhcp.getRelayServerIPList() != null && dropInDhcp.getRelayServerIPList().size() > 1)
                    retVal = true;
        }

        return retVal;

    }

    /**
     * if dhcp relay ip is more than 1, and relay server type, remove DHCP relay server list's extra ip, only keep the first one.
     */
    public static boolean removeRedurancyDHCPRelayIP(IPropertyManager prop, SystemParamsObj systemObj) {

        // The result is always true, including when an exception is caught.
        boolean retVal = true;
        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) prop.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                INetworkInterface netIf = null;
                boolean enabled = false;
                IPhysicalWirelessInterface phyWirelessIf = ifObj.getPhysicalWirelessInterfaceObj();
                if (phyWirelessIf != null) {
                    netIf = phyWirelessIf;
                    enabled = phyWirelessIf.getEnabled();
                } else {
                    INetworkInterface virtIf = ifObj.getVirtualNetworkInterface();
                    if (virtIf != null) {
                        netIf = virtIf;
                        enabled = true;
                    }
                }
                // Disabled physical or wireless interfaces keep their extra relay IPs.
                if (netIf != null && enabled) {

                    DHCPserverObj dhcpObj = netIf.getDHCPServer();
                    if (dhcpObj != null && dhcpObj.getServerType().equals("Relay"))
                        if (dhcpObj.getRelayServerIPList() != null && dhcpObj.getRelayServerIPList().size() > 1) {

                            // Keeps only the first entry, so [a, b, c] becomes [a]. The list
                            // returned by the getter is edited in place.
                            String ip1 = (String) dhcpObj.getRelayServerIPList().get(0);
                            dhcpObj.getRelayServerIPList().clear();
                            dhcpObj.getRelayServerIPList().add(ip1);
                        }

                }

            }

            // Unlike hasMultipleDHCPRelayIP, the drop-in server is trimmed whether or not drop-in
            // mode is on.
            DHCPserverObj dropInDhcp = systemObj.getDropInDhcpObj();
            if (dropInDhcp != null && dropInDhcp.getServerType().equals("Relay")) {
                if (dropInDhcp.getRelayServerIPList() != null && dropInDhcp.getRelayServerIPList().size() > 1) {
                    String ip1 = (String) dropInDhcp.getRelayServerIPList().get(0);
                    dropInDhcp.getRelayServerIPList().clear();
                    dropInDhcp.getRelayServerIPList().add(ip1);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return retVal;
    }

    /**
     * spam threshold feature only supported in 11.3.6 for firmware < 11.4
     */
    private static boolean validateSpamThresholdFeatureCompatibilityIn11_3_x(String firmwareVersion) throws Exception {
        // True only for 11.3.6 <= version < 11.4. For example 11.3.6 passes, while 11.3.5 and 11.4
        // do not.
        if (CatalogReader.compareVersion("11.4", firmwareVersion) > 0
                && CatalogReader.compareVersion("11.3.6", firmwareVersion) <= 0) {
            return true;
        }

        return false;
    }

    /* check if all DNS settings are set to default, if yes, return false */
    private static boolean validateDnsForwardingUsage(IPropertyManager manager) {
        // True if any DNS forwarding setting is in use: logging on, a physical or wireless
        // interface with forwarding on, or a non-empty server list. A missing forwarding object
        // counts as unused. A null Boolean is treated as off.
        SystemParamsObj systemParam = (SystemParamsObj) manager.getProp("system-parameters", "");
        DNSForwardingParamObj param = systemParam.getDnsForwarding();
        if (param == null) {
            return false;
        }

        //check if dns logging is enabled
        if (param.isDnsLogging() != null && param.isDnsLogging()) {
            return true;
        }

        //check if any Firebox interface enables dns forwarding
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        // Throws through Assert if the interface list or any entry is null, instead of skipping
        // it.
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            if (ifObj.getIPhysicalWirelessInterfaceObject() != null) {
                if (ifObj.isDnsForwardEnabled() != null && ifObj.isDnsForwardEnabled()) {
                    return true;
                }
            }
        }

        //check if dns servers list is set
        if (param.getDnsServersList() != null && param.getDnsServersList().size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * True as soon as one dynamic DNS service allows determining the IP. An empty array gives
     * false.
     */
    private static boolean validateDynDnsDetermineIpUsage(SystemParamsObj systemParams) {

        DynamicDnsServiceObj[] dynamicDnsServiceObjs = systemParams.getDynamicDnsServiceObjs();
        for (DynamicDnsServiceObj obj : dynamicDnsServiceObjs) {
            if(obj.isDynDnsAllowedDetermineIP()){
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: getDnsForwarding() must be non-null, or this throws NullPointerException. The
     * flags are set to null, which validateDnsForwardingUsage treats as off, while dnsEnabled is
     * set to false.
     */
    private static void removeDnsForwardingOption(SystemParamsObj systemParam, IPropertyManager manager) {

        //clear dnsLogging
        systemParam.getDnsForwarding().setDnsLogging(null);

        //clear enable dns forwarding
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            ifObj.setEnableDnsForward(null);
        }

        //clear dns server list
        systemParam.getDnsForwarding().setDnsServersList(null);

        //clear enabled status
        systemParam.getDnsForwarding().setDnsEnabled(false);
    }

    /**
     * Order matters. Alias members are removed before removeEmptyMemberAliases, so an alias whose
     * only member was Any-Multicast is deleted too. Policy addresses are removed before the
     * multicast alias and interface are deleted, so no policy still names Any-Multicast by then.
     */
    private static void removeMulticastOption(SystemParamsObj systemParam, IPropertyManager manager) {

        //remove multicast object
        systemParam.setMulticastObject(null);

        //remove multicast settings per interface
        InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
        Assert.isTrue(ifObjs != null);
        for (InterfaceObj ifObj : ifObjs) {
            Assert.isTrue(ifObj != null);
            ifObj.setMulticastIfObj(null);
        }

        //remove "Any-Multicast" alias from all aliases which contain it
        AliasTripletObj[] aliasObjs = (AliasTripletObj[]) manager.getPropList("alias");
        for (AliasTripletObj obj : aliasObjs) {
            if (obj.getMembers().contains("Any-Multicast")) {
                obj.removeMember("Any-Multicast");
            }
        }

        //remove alias with empty members
        ConfigUtils.removeEmptyMemberAliases(manager);

        //remove "Any-Multicast" addresses from firewall policies
        boolean policyReorderStatus = ConfigUtils.isAutoOrderEnabled(manager);
        PolicyObjUI[] policyObjUIs = PolicyObjUI.getAllFirewallPolicies(manager);
        for (PolicyObjUI policyObjUI : policyObjUIs) {
            boolean needUpdate = false;
            //check from addresses
            for (WFSAddr addr : policyObjUI.getTmpFromAddrs()) {
                if (addr instanceof WFSAddrAliasName && "Any-Multicast".equals(((WFSAddrAliasName) addr).getValue())) {
                    needUpdate = true;
                    policyObjUI.removeTmpFromAddr(addr);
                }
            }

            //check to addresses
            for (WFSAddr addr : policyObjUI.getTmpToAddrs()) {
                if (addr instanceof WFSAddrAliasName && "Any-Multicast".equals(((WFSAddrAliasName) addr).getValue())) {
                    needUpdate = true;
                    policyObjUI.removeTmpToAddr(addr);
                }
            }

            // Only policies that actually lost an address are saved.
            if (needUpdate) {
                // The policy order is changed only when automatic ordering is on. Otherwise the
                // existing order is kept.
                if (policyReorderStatus) {
                    policyObjUI.getPolicyObj().setOrder(-1);
                }
                policyObjUI.savePolicyToDB();
            }
        }

        //remove Multicast alias and interface
        PolicyUtils.deleteMulticastAliasAndInterface(manager);

        //remove "PIM" and "IGMP" policies
        ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) manager.getPropList("service-icon");
        for (ServiceIconObj obj : serviceIconObjs) {
            // A policy matches on either its trimmed cached port info or its service name. Null
            // port info counts as empty.
            String portInfo = obj.getCachePortInfo() != null ? obj.getCachePortInfo().trim() : "";
            if ("PIM".equals(portInfo) || "PIM".equals(obj.getService()) ||
                    "IGMP".equals(portInfo) || "IGMP".equals(obj.getService())) {
                PolicyObjUI policyObjUI = new PolicyObjUI(manager, obj);
                policyObjUI.deletePolicyFromDB();
            }
        }

        //remove non-predefined "PIM" service object
        Object service = manager.getProp("service", "PIM");
        // A predefined PIM service is kept. Only a user-defined one is deleted.
        if (service != null && ((ServiceObj) service).isPredefined() == false) {
            manager.delProp(service);
        }
    }

    private static void removeDynDetermineIpOption(SystemParamsObj systemParams) {
        // Sets the flag to null, meaning unset. Throws if the service array is null.
        Arrays.stream(systemParams.getDynamicDnsServiceObjs()).forEach(x->x.setAllowDynDnsDetermineIP(null));
    }

    private static boolean validateGWCFeatureCompatibility(IPropertyManager manager, ValidateFeatureCb cb, String currentFwVersion) {
        ConfigDB db = ((VPMConfigManager) manager.getConfigManager()).getConfigDB();
        if (db.getGwcObj() != null) {
            if ("11.7.2".equals(currentFwVersion)) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GATEWAY_WIRELESS_CONTROLLER, null)) {
                    return false;
                }
            } else if ("11.10.7".equals(currentFwVersion)) {
                if (db.getGwcObj().getGlobalSettingsObj().isGwcEnabled()
                        && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NOT_SUPPORT_GWC_IN_NON_MIXED_ROUTING_MODE, null)) {
                    return false;
                }
            }
            db.setGwcObj(null);
            PolicyUtils.deleteGWCPolicy(manager);
        }

        return true;

    }

    /**
     * Returns false after the INFO message, whatever the callback returns. Returns true if there
     * is no hotspot, if it was deleted, or if it sits on the wireless guest interface.
     */
    private static boolean validateHotspotInterface(IPropertyManager manager, ValidateFeatureCb cb) {
        HotspotObj obj = (HotspotObj) manager.getProp("hotspot", "Hotspot");
        if (obj != null) {
            HotspotObj.CustomPageObj customPageObj = obj.getCustomPageObj();
            HotspotObj.ExternalAuthObj externalAuthObj = obj.getExWebAuthObj();

            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (!ModelInfo.hasWireless(systemParamsObj.getForModel())) {
                /**
                 *  Non-wireless model case
                 */
                //delete hotspot in configuration if either no customPage nor externalAuth exists
                //or neither customPage nor externalAuth is enabled
                if ((customPageObj == null && externalAuthObj == null) ||
                        (customPageObj == null && externalAuthObj != null && externalAuthObj.isEnabled() == false) ||
                        (customPageObj != null && customPageObj.isEnabled() == false && externalAuthObj == null) ||
                        (customPageObj != null && externalAuthObj != null && !customPageObj.isEnabled() && !externalAuthObj.isEnabled())
                        ) {
                    manager.delProp(obj);
                    return true;
                }
            }

            //Get Wireless Guest interface name
            String wgName = null;
            // Only the interface named "WG-Wireless-Guest" is looked up. Its first enabled
            // wireless item supplies the device name.
            InterfaceObj ifObj = (InterfaceObj) manager.getProp("interface", "WG-Wireless-Guest");
            if (ifObj != null) {
                for (InterfaceObj.Item item : ifObj.getItems()) {
                    if (item.getType() == "Wireless") {
                        WirelessIfObj wirelessIfObj = (WirelessIfObj) item.getItemObj();
                        if (wirelessIfObj != null && wirelessIfObj.isEnable()) {
                            wgName = wirelessIfObj.getIfDevName();
                            break;
                        }
                    }
                }
            }

            //Get interface where hotspot is enabled
            String hotspotIfName = null;
            ArrayList<String> hotspotIfList = null;
            // When both are enabled, the custom page list wins and the external auth list is
            // ignored.
            if (customPageObj != null && customPageObj.isEnabled()) {
                hotspotIfList = customPageObj.getIfDevNameList();
            } else if (externalAuthObj != null && externalAuthObj.isEnabled()) {
                hotspotIfList = externalAuthObj.getIfDevNameList();
            }
            // Only the first listed interface is compared. Further entries are never checked.
            if (hotspotIfList != null && hotspotIfList.size() > 0) {
                hotspotIfName = hotspotIfList.get(0);
            }

            if ((customPageObj != null && customPageObj.isEnabled()) || (externalAuthObj != null && externalAuthObj.isEnabled())) {
                //if hotspot is enabled in customPage or externalAuth
                //check if hotspot interface is equal to wireless guest interface
                if (wgName == null || hotspotIfName == null || !wgName.equals(hotspotIfName)) {
                    //if no wireless guest defined or hotspot is enabled without set wireless guest interface,
                    //show info to user
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_ONLY_HOTSPOT_ON_WIRELESS_GUEST_ALLOWED, null);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Empties the TFTP server name on every interface DHCP server and the drop-in server, without
     * any message and regardless of mode.
     */
    private static void removeDHCPOptionTFTPServerName(IPropertyManager manager, SystemParamsObj systemObj) {
        boolean warn = false;
        boolean dropIn = ConfigUtils.isDropInMode(manager);
        boolean bridgeMode = ConfigUtils.isBridgeMode(manager);

        try {
            InterfaceObj[] ifObjs = (InterfaceObj[]) manager.getPropList("interface");
            for (InterfaceObj ifObj : ifObjs) {
                // Only the physical case is checked here. Wireless interfaces are reached through
                // the last branch.
                if (ifObj.getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
                    if (physicalIfObj.getDHCPserverObj() != null) {
                        physicalIfObj.getDHCPserverObj().setTFTPServerName("");
                    }
                } else if (ifObj.getVLANIfObj() != null) {
                    VLANIfObj vlanIf = ifObj.getVLANIfObj();
                    if (vlanIf.getDHCPServer() != null) {
                        vlanIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getBridgeIfObj() != null) {
                    BridgeIfObj bridgeIf = ifObj.getBridgeIfObj();
                    if (bridgeIf.getDHCPServer() != null) {
                        bridgeIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getLAIfObj() != null) {
                    LAIfObj laIf = ifObj.getLAIfObj();
                    if (laIf.getDHCPServer() != null) {
                        laIf.getDHCPServer().setTFTPServerName("");
                    }
                } else if (ifObj.getWirelessIfObj() != null) {
                    WirelessIfObj wirelessIf = ifObj.getWirelessIfObj();
                    if (wirelessIf.getDHCPserverObj() != null) {
                        wirelessIf.getDHCPserverObj().setTFTPServerName("");
                    }
                }
            }

            if (systemObj.getDropInDhcpObj() != null) {
                systemObj.getDropInDhcpObj().setTFTPServerName("");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * Removes spanning tree settings at every level: the global bridge protocols and member list,
     * each bridge or VLAN item's protocols, and each member's STP object. Null interface lists are
     * skipped, but null item or member arrays would throw.
     */
    private static void removeStpOption(SystemParamsObj systemParams, IPropertyManager manager) {

        systemParams.setBridgeProtocolsObj(null);
        systemParams.setMemberList(null);

        ArrayList<InterfaceObj> bridgeInterfaces = ConfigUtils.getBridgeInterfaces(manager);
        if(bridgeInterfaces != null){
            for(InterfaceObj intf:bridgeInterfaces){
                InterfaceObj.Item[] items = intf.getItems();
                for(InterfaceObj.Item item:items){
                    Object itemObj = item.getItemObj();
                    // Items that are not bridges are left untouched.
                    if(itemObj instanceof BridgeIfObj){
                        ((BridgeIfObj) itemObj).setBridgeProtocolsObj(null);
                        BridgeIfObj.MemberEntry[] members = ((BridgeIfObj) itemObj).getMembers();
                        for(BridgeIfObj.MemberEntry member : members){
                            member.setSpanningTreeProtocolObj(null);
                        }
                    }
                }
            }
        }

        ArrayList<InterfaceObj> vlanInterfaces = ConfigUtils.getVLANInterfaces(manager);
        if(vlanInterfaces != null) {
            for (Object o : vlanInterfaces) {
                if (o instanceof InterfaceObj) {
                    InterfaceObj intf = (InterfaceObj) o;
                    InterfaceObj.Item[] items = intf.getItems();
                    for(InterfaceObj.Item item:items){
                        Object itemObj = item.getItemObj();
                        if(itemObj instanceof VLANIfObj){
                            ((VLANIfObj) itemObj).setBridgeProtocolsObj(null);
                            VLANIfObj.MemberEntry[] members = ((VLANIfObj) itemObj).getMembers();
                            for(VLANIfObj.MemberEntry member : members){
                                member.setSpanningTreeProtocolObj(null);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Always returns true. DLP sensors only trigger an INFO message, and the proxy actions are not
     * changed. A null sensor list would throw.
     */
    private static boolean validateDLPFeatureCompatibility(IPropertyManager manager, ValidateFeatureCb cb){
        boolean hasDLPRule = false;
        ProxyActionObj [] proxyActions = (ProxyActionObj[]) manager.getPropList("proxy-action");
        for(ProxyActionObj proxyAction : proxyActions){
            if(!proxyAction.getDlpSensorList().isEmpty()){
                hasDLPRule = true;
                break;
            }
        }
        if(hasDLPRule) {
            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DLP, null);
        }

        return true;
    }

	/**
	 * Validates that the current configuration has incompatible features(secondary pppoe)
	 * if secondary pppoe present : 
	 * deletes the secondary pppoe interface and the IKE policies that use it
	 * @return false if the callback asks to stop, else true.
	 */
	private static boolean validateSecPPoEFeatureCompatibility(IPropertyManager pmgr, InterfaceObj[] interfaces, ValidateFeatureCb cb) {
		// Cleared after the first warning, so the callback is asked at most once per pass however
		// many secondary PPPoE items exist.
		boolean showWarning = true;
		for(InterfaceObj interfaceObj : interfaces) {
			Item[] items = interfaceObj.getItems();
			for(Item item : items) {
				if(item.getType().equals("Secondary PPPoE")) {
					if(showWarning) {
						// A true answer from the callback means stop: return before anything is
						// deleted for this item.
						boolean res = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_SEC_PPPOE, null);
						if(res) {
							return false;
						}
						showWarning=false;
					}					
					// delete Secondary pppoe interface...
					IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])((VPMPropertyManager)pmgr).getPropList("ike-policy-group");
					// The IKE policy group list may be null; the interface itself is still
					// deleted.
					if(ikePolicyGroups != null){
						for(IKEPolicyGroup group : ikePolicyGroups){
							IKEPolicyObj[] ikePolicyObjs = group.getMembers();
							if(ikePolicyObjs != null) {
								for(IKEPolicyObj obj : ikePolicyObjs) {
									// An IKE policy is removed, from the property manager and from
									// its group, when its local interface group name equals the
									// name of the interface that holds the secondary PPPoE item.
									if(obj.getLocalIfGroupName().equals(interfaceObj.getName())) {
										((VPMPropertyManager)pmgr).delProp(obj);
										group.delMember(obj);
									}
								}
							}
						}
					}
					((VPMPropertyManager)pmgr).delProp(interfaceObj);
				}
			}
		}
		
		return true;
	}

	
	/**
	 * Removes the enforce static IP setting from the item's external or secondary PPPoE configuration
	 * 
	 * @param item
	 */
	private static void validatePppoeEnforceStaticIPSetting(
			Item item) {

		if(item.getType() == "Physical") {
			PhysicalIfObj physicalIf = (PhysicalIfObj)item.getItemObj();
			if(physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
				ExternalIfObj externalIf = physicalIf.getExternalIfObj();
				setPppoeEnforceStaticIPNull(externalIf);
			}
		} else if(item.getType().equals("Secondary PPPoE")) {
			SecPppoeIfObj secPppoeIf = (SecPppoeIfObj)item.getItemObj();
			PPPoEclientObj pppoeClentObj = secPppoeIf.getPppoeClientObj();
			
			if(pppoeClentObj != null) {			
				// The setting is cleared only when it is set; a client with no value is left as it
				// is.
				if(pppoeClentObj.getEnforceStaticIP() != null ) {
					pppoeClentObj.setEnforceStaticIP(null);
				}
			}
		} else if(item.getType().equals("VLAN")) {
			VLANIfObj vlanIf = (VLANIfObj)item.getItemObj();
			String ifProp = vlanIf.getVifProp();
			if(ifProp != null && !ifProp.equals("")) {
				// Stays null unless the VLAN is external, so a non-external VLAN passes null to
				// setPppoeEnforceStaticIPNull.
				ExternalIfObj externalIfObj = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					// this is a external interface
					externalIfObj = vlanIf.getExternalIfObj();
				}
				setPppoeEnforceStaticIPNull(externalIfObj);
			}
		} else if(item.getType().equals("Link Aggregation")) {
			LAIfObj laIf = (LAIfObj)item.getItemObj();
			String ifProp = laIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIfObj = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					// this is a external interface
					externalIfObj = laIf.getExternalIfObj();
				}
				setPppoeEnforceStaticIPNull(externalIfObj);
			}
		}
	}

	
	/**
	 * Validate to check if there is any SNAT rule does have optional or custom interfaces which is not support on older firewall  
	 * 
	 * @return true if all the validation is success, else false.
	 */
	private static boolean validateSNATOptionalOrCustomInterfacesUsage(IPropertyManager pmgr, InterfaceObj[] interfaces, ValidateFeatureCb vfcb){
		NATLoadBalObj [] natLoadBalObjs = (NATLoadBalObj [])pmgr.getPropList("nat");
		ArrayList<InterfaceObj> interObjs = ConfigUtils.getLicensedNonHAInterfaces(pmgr);
		ArrayList<String> ipList = ConfigUtils.getAllExternalInterfacesIPs(pmgr);
		// Holds the IPs of external interfaces and of optional or custom interfaces together; line
		// 200 looks up an address in this combined list.
		ipList.addAll(ConfigUtils.getAllOptionalCustomInterfacesIPs(pmgr));
		
		ArrayList<String> snatList = new ArrayList<String>(); 
		for(int i=0; i<natLoadBalObjs.length; i++){
			// Only user-created load balancing and port forwarding NAT rules are checked; other
			// NAT types are ignored.
			if("Load Balancing".equals(natLoadBalObjs[i].getType()) || "Port Forwarding NAT".equals(natLoadBalObjs[i].getType())){
				if(natLoadBalObjs[i].isUserCreatedObj()){
					ArrayList itemListObj = natLoadBalObjs[i].getItemListObj();
					for(int j=0; j<itemListObj.size(); j++){
						String ext = null;
						String extAddrName = null;
						if(natLoadBalObjs[i].isLoadBalType()){
							ext = ((LoadBalVirtualIPMapObj)itemListObj.get(j)).getExtIntf();
							extAddrName = ((LoadBalVirtualIPMapObj)itemListObj.get(j)).getExtAddr();
						}else {
							ext = ((NATPortForwMapObj)itemListObj.get(j)).getExtIntf();
							extAddrName = ((NATPortForwMapObj)itemListObj.get(j)).getExtAddressObjName();
						}
						// The address name is replaced by the string of the first member of the
						// address group with that name. The keyword "Firebox" and names with no
						// group or an empty group stay unchanged.
						String extAddrObjIP = extAddrName;
						if(!"Firebox".equals(extAddrObjIP)){
							AddressGroupObj agObj = (AddressGroupObj)pmgr.getProp("address-group", extAddrObjIP);
							if (agObj != null) {
			                    WFSAddr[] wfsAddrList = (WFSAddr[])agObj.getAddrStrMembers().toArray(new WFSAddr[0]);
			                    if(wfsAddrList.length>0){
			                    	extAddrObjIP=wfsAddrList[0].toString();
			                    }    
			                }
						}
						// "Firebox" means the rule uses the interface's own address, so the zone
						// of the named interface decides.
						if (extAddrObjIP.equals("Firebox")){
							// "Any-Optional" always adds the rule, with no interface lookup.
							if(!ext.equals("Any-Optional")){
								for(InterfaceObj obj : interObjs){
									if(ext.equals(obj.getName())){
										IPhysicalWirelessInterface physicalObj = obj.getPhysicalWirelessInterfaceObj();
										BridgeIfObj bridge = obj.getBridgeIfObj();
										VLANIfObj vlanObj = obj.getVLANIfObj();
										LAIfObj LaObj = obj.getLAIfObj();
										if(physicalObj != null) {
											if( physicalObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||physicalObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												// Stop at the interface whose name matched; each
												// kind (physical, bridge, VLAN, link aggregation) is
												// tested in turn, and only the first one that is
												// present counts.
												break;
											}
										} else if(bridge != null) {
											if( bridge.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) || bridge.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										} else if(vlanObj != null){
											if( vlanObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || vlanObj.getVifProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										} else if(LaObj != null){
											if(LaObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||  LaObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
									}
								}
							}else{
								snatList.add(natLoadBalObjs[i].getName());
							}
						}else if(ipList.contains(extAddrObjIP)){
							for(InterfaceObj obj : interObjs){
								IPhysicalWirelessInterface physicalObj = obj.getPhysicalWirelessInterfaceObj();
								BridgeIfObj bridge = obj.getBridgeIfObj();
								VLANIfObj vlanObj = obj.getVLANIfObj();
								LAIfObj LaObj = obj.getLAIfObj();
								if(physicalObj != null && (physicalObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || physicalObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(physicalObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = physicalObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(bridge != null && (bridge.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) || bridge.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(bridge.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = bridge.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(vlanObj != null && (vlanObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || vlanObj.getVifProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(vlanObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = vlanObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(LaObj != null && (LaObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || LaObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(LaObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = LaObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// This check only reports through the callback and changes nothing. A true answer means
		// stop.
		if(!snatList.isEmpty()){
			String interfaceName=CommonUtils.getStringListing(snatList);
			boolean res = vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX, interfaceName);
			if(res){
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes the DHCP client force renew and authentication token settings from the
	 * external configuration of the interface, warning through the callback.
	 * 
	 * @return {false if the callback asks to stop, whether a warning may still be shown}
	 */
	private static boolean[] validateDHCPForceRenewUsage(InterfaceObj interfaceObj, ValidateFeatureCb cb, boolean showWarning) {
		// Index 0 is false when the callback asks to stop. Index 1 is the showWarning value to
		// pass for the next interface, so one warning covers all interfaces.
		boolean[] result = {true, true};
		PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
		// Only enabled physical interfaces are handled here.
		if(physicalIf != null && physicalIf.getEnabled()) {
			String ifProp = physicalIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = physicalIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						// On a physical interface the warning needs force renew to be TRUE. A
						// FALSE value or an auth token alone is cleared silently, but it still
						// turns off later warnings at line 314.
						if(showWarning && Boolean.TRUE.equals(dhcpClientObj.getForceRenew())
								&& cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
										interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		VLANIfObj vlanIf = interfaceObj.getVLANIfObj();
		if(vlanIf != null) {
			String vifProp = vlanIf.getVifProp();
			if(vifProp != null && !vifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = vlanIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		LAIfObj laIf = interfaceObj.getLAIfObj();
		if(laIf != null) {
			String ifProp = laIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = laIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		WirelessIfObj wirelessIf = interfaceObj.getWirelessIfObj();
		// Only wireless interfaces in mode 2 whose zone is external are handled.
		if(wirelessIf != null && wirelessIf.getMode() == 2
				&& ConfigConst.IF_PROP_EXTERNAL.equals(wirelessIf.getIfProp())) {
			ExternalIfObj externalIf = wirelessIf.getExternalIfObj();
			if(externalIf != null) {
				DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
				if(dhcpClientObj != null
						&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
					// A disabled wireless interface is cleared without a warning and leaves
					// showWarning unchanged.
					if(wirelessIf.isEnable()) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					} else {
						// disabled interface: clear without warning
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		result[1] = showWarning;
		return result;
	}

	/**
	 * Removes the new DHCP server options from all interfaces and from the drop-in DHCP
	 * server, warning through the callback.
	 * 
	 * @return false if the callback asks to stop, else true.
	 */
	private static boolean warnAndRemoveNewDHCPOptions(IPropertyManager pmgr, ValidateFeatureCb cb,
			SystemParamsObj systemParams) {
		// Index 1 (show a warning) starts false; only the version check below can turn it on.
		boolean[] result = {true, false};
		String compatVersion = ((VPMPropertyManager)pmgr).getCompatVersion();
		try {
			// Warnings are enabled when compareVersion of "11.9" against the compat version is 0
			// or less, when the compat version is empty, or in 114 mode.
			if(CatalogReader.compareVersion("11.9", compatVersion) <= 0 || "".equals(compatVersion)
					|| ((VPMPropertyManager)pmgr).is114Mode()) {
				result[1] = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		try {
			// Only the first interface kind that is present is checked, in the order physical,
			// VLAN, bridge, link aggregation, wireless.
			for(InterfaceObj interfaceObj : (InterfaceObj[])pmgr.getPropList("interface")) {
				if(interfaceObj.getPhysicalIfObj() != null) {
					PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
					DHCPserverObj dhcpServerObj = physicalIf.getDHCPserverObj();
					if(dhcpServerObj != null) {
						// The returned pair is carried forward so the warning flag ends after the
						// first warning. Physical and wireless interfaces pass their enabled
						// state; VLAN, bridge and link aggregation always pass true.
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], physicalIf.getEnabled());
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getVLANIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getVLANIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getBridgeIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getBridgeIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getLAIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getLAIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getWirelessIfObj() != null) {
					WirelessIfObj wirelessIf = interfaceObj.getWirelessIfObj();
					DHCPserverObj dhcpServerObj = wirelessIf.getDHCPserverObj();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], wirelessIf.getEnabled());
						if(!result[0]) {
							return false;
						}
					}
				}
			}
			// The drop-in DHCP server is checked last, with the warning flag left by the
			// interfaces; a null drop-in object counts as success.
			if(systemParams.getDropInDhcpObj() == null
					|| checkAndRemoveNewDHCPOptions(systemParams.getDropInDhcpObj(), cb, result[1], true)[0]) {
				return true;
			}
			return false;
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return true;
		}
	}

	/** if the wireless interfaces ath0, ath1, ath2, ath3 are not named WG-Wireless-Client, WG-Wireless-Access-Point1, WG-Wireless-Access-Point2, WG-Wireless-Access-Point3 then rename them */
	private static boolean validateWirelessDefaultNameConflict(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		if (!ConfigUtils.supportsWirelessInterface(propertyManager))
			return true;  //don't do anything if no wireless support

		boolean hasWirelessInterfaceDefaultNameConflict = false;
		InterfaceObj intfObjs[] = (InterfaceObj[]) propertyManager.getPropList("interface");
		InterfaceObj wirelessClientIntf = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath0");
		InterfaceObj wirelessAccessPointIntf1 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath1");
		InterfaceObj wirelessAccessPointIntf2 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath2");
		InterfaceObj wirelessAccessPointIntf3 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath3");
		
		//validate wireless
		{
		  if ((wirelessClientIntf != null) || (wirelessAccessPointIntf1 != null)) {  //only skipped when both are missing
				hasWirelessInterfaceDefaultNameConflict = ((!wirelessClientIntf.getName().equals("WG-Wireless-Client") ||
						!wirelessAccessPointIntf1.getName().equals("WG-Wireless-Access-Point1") ||
						!wirelessAccessPointIntf2.getName().equals("WG-Wireless-Access-Point2") ||
						!wirelessAccessPointIntf3.getName().equals("WG-Wireless-Access-Point3")));

				if (hasWirelessInterfaceDefaultNameConflict) {
					// check to see if other interface objects have the same names
					ArrayList<InterfaceObj> intfObjList = new ArrayList<InterfaceObj>();
					for (InterfaceObj obj : intfObjs)
						intfObjList.add(obj); 

					String wirelessIntfs[] = null;

					// Asked before any rename, so stopping here leaves the config unchanged. For
					// every callback in this class, true means stop saving.
					if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME, null))
						return false; //user does not wish to continue saving our modified config

					//check IntfObj name
					if (!wirelessClientIntf.getName().equals("WG-Wireless-Client") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Client") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Client";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}
					//check IntfObj name
					if (!wirelessAccessPointIntf1.getName().equals("WG-Wireless-Access-Point1") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point1") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point1";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}
					//check IntfObj name
					if (!wirelessAccessPointIntf2.getName().equals("WG-Wireless-Access-Point2") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point2") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point2";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}					
					//check IntfObj name
					if (!wirelessAccessPointIntf3.getName().equals("WG-Wireless-Access-Point3") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point3") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point3";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}

					// One {old, new} pair per interface. A pair is written even when both names
					// are equal.
					String renamedIntfs[][] = new String[4][2]; 
					// array { {old name, new name}, {}, {old name, new name}, {}...
					renamedIntfs[0][0] = wirelessClientIntf.getName();
					renamedIntfs[0][1] = "WG-Wireless-Client";
					wirelessClientIntf.setName(renamedIntfs[0][1]); //new name

					renamedIntfs[1][0] = wirelessAccessPointIntf1.getName();
					renamedIntfs[1][1] = "WG-Wireless-Access-Point1";
					wirelessAccessPointIntf1.setName(renamedIntfs[1][1]); //new name
					
					renamedIntfs[2][0] = wirelessAccessPointIntf2.getName();
					renamedIntfs[2][1] = "WG-Wireless-Access-Point2";
					wirelessAccessPointIntf2.setName(renamedIntfs[2][1]); //new name
					
					renamedIntfs[3][0] = wirelessAccessPointIntf3.getName();
					renamedIntfs[3][1] = "WG-Wireless-Access-Point3";
					wirelessAccessPointIntf3.setName(renamedIntfs[3][1]); //new name
					
					//update all references to the interface names
					ConfigUtils.changeInterfaceNames(propertyManager, renamedIntfs);

					//update built-in aliases
					ConfigUtils.rebuildBuiltInAliases(propertyManager);
				  // Returns true after renaming; a false return always means the callback asked to
				  // stop.
				  return true;
				}
		  } //else both ath0 and ath1 are missing, nothing to rename
		}
		return true; //valid!
	}

	
	
	/** if all enabled wireless APs have the same threshold and rts-threshold, copy these values to system-parameters.radio-settings,
	 * else ask the callback and fall back to the default values (2346).
	 * Afterwards the threshold and rts-threshold are cleared from all interfaces.
	 * @param propertyManager
	 */
	@SuppressWarnings("unused")
	private static boolean validateWirelessThresholdFeatureCompatibility(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		if (!ConfigUtils.supportsWirelessInterface(propertyManager))
			return true;  //don't do anything if no wireless support
		
		ArrayList<InterfaceObj> enabledWirelessAPList = ConfigUtils.getEnabledWirelessAPList(propertyManager);

		//get system-params
		SystemParamsObj sysParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");

		// Every enabled AP is compared with the first. When the first has no threshold,
		// system-parameters is left as is, but the interface values are still cleared below.
		if (enabledWirelessAPList.size() > 0 && ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getThreshold()!=null) {
			//if the first wireless AP threshold is set
			boolean disableWirelessThresholdAndRTSThreshold = false;
			int threshold = ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getThreshold().intValue();
			int rtsThreshold = ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getRtsThreshold().intValue();

			for (int i = 1; i < enabledWirelessAPList.size(); i++) {
				InterfaceObj currentInterface = (InterfaceObj)enabledWirelessAPList.get(i);
				// A difference in either threshold or rts-threshold is enough to fall back to the
				// default values.
				if (threshold != currentInterface.getWirelessIfObj().getThreshold().intValue() || rtsThreshold != currentInterface.getWirelessIfObj().getRtsThreshold().intValue()) {
					disableWirelessThresholdAndRTSThreshold = true;
					break;
				}
			}
			
			if (disableWirelessThresholdAndRTSThreshold) {
				if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES, null))
					return false; //user does not wish to continue saving our modified config
				
				sysParams.getRadioSettingsObj().setThreshold(2346);
				sysParams.getRadioSettingsObj().setRtsThreshold(2346);
			} else {
				sysParams.getRadioSettingsObj().setThreshold(threshold);
				sysParams.getRadioSettingsObj().setRtsThreshold(rtsThreshold);
			}
		}
		
		//clear out threshold and rts-threshold from interface(s)
		InterfaceObj[] intfObjs = (InterfaceObj[])propertyManager.getPropList("interface");
		// Clears every interface with a wireless object, not only the enabled APs.
		for (InterfaceObj intfObj : intfObjs)
			if (intfObj.getWirelessIfObj()!=null) {
				intfObj.getWirelessIfObj().setThreshold(null);
				intfObj.getWirelessIfObj().setRtsThreshold(null);
			}
		
		return true; //valid!
	}

	
	public static boolean validateConflictedBovpnTunnelRoute(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		String conflictedBovpnTunnelName = null;
		BovpnTunnelObj[] bovpnObjs = (BovpnTunnelObj[])propertyManager.getPropList("bovpn-tunnel");
		for(BovpnTunnelObj bovpn: bovpnObjs){
			// Tunnels using a VIF are not checked for route conflicts.
			if (bovpn.getUseVif() != null && bovpn.getUseVif())
				continue;
			conflictedBovpnTunnelName = ConfigUtils.validateConflictedBovpnTunnelRoute(bovpnObjs, bovpn.getName(), bovpn.getIkePolicyObjName(), bovpn.getLocalRemotePairList());
			// Only the first conflicting tunnel name is reported.
			if (conflictedBovpnTunnelName != null)
				break;
		}
		
		if (conflictedBovpnTunnelName != null) {
			// Returns false only if the callback asks to stop; otherwise saving goes on despite
			// the conflict.
			if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CONFLICTED_BOVPN_TUNNEL, conflictedBovpnTunnelName))
				return false; //user does not wish to continue saving our modified config
		}
		return true; //valid!
		
	}

	/**
	 * Checks the IP addresses of the licensed non-HA interfaces against the remote gateways of the BOVPN IKE policy groups.
	 * On a conflict the callback is notified with the conflicting values.
	 * @param propertyManager
	 * @param validateUi
	 * @return false if a conflict was found, else true
	 */
	public static boolean validateBovpnRemoteGatewayIpAddress(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		ArrayList<IKEPolicyGroup> bovpnVifs = IKEPolicyGroup.getBOVPNIKEPolicyGroups(propertyManager);
		
		ArrayList interfaces = ConfigUtils.getLicensedNonHAInterfaces(propertyManager);
		
		String[] conflictedIPAddrSet = ConfigUtils.validateBovpnRemoteGatewayIpAddress(bovpnVifs, interfaces);

		// Unlike the other checks, this returns false whatever the callback answers.
		if (conflictedIPAddrSet != null) {
			validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INTERFACE_IP_CONFLICTED_WITH_BOVPN_VIF_GATEWAY, conflictedIPAddrSet);
			return false;
		}
		
		return true; //all valid, return true
	}

	
	/**
	 * Does nothing for a null interface.
	 */
	private static void setPppoeEnforceStaticIPNull(ExternalIfObj extIfObj) {
		if(extIfObj == null)
			return;
		// Only PPPoE external interfaces are changed. A null enforce-static-IP value is left as it
		// is.
		if(extIfObj.getType().equals("PPPoE")){
			PPPoEclientObj pppoeObj = extIfObj.getPppoeClientObj();
			if(pppoeObj != null){
				if(pppoeObj.getEnforceStaticIP() != null){
					pppoeObj.setEnforceStaticIP(null);
				}
			}
		}
	}

	/**
	 * @param propertyManager
	 * @return true if any IKE action, IPSec action or IPSec proposal uses a GOST algorithm
	 */ 
	private static boolean containGOSTAlgm(IPropertyManager propertyManager) {
		
		IKEActionObj[] ikeObjs = (IKEActionObj[])propertyManager.getPropList("ike-action");
		if(ikeObjs != null){
			for(IKEActionObj ikeObj : ikeObjs){
				for(IKEActionObj.IKETransform ikeTrans : ikeObj.getIKETransforms()){
					// Returns on the first GOST match in any of the three lists.
					if(isGOST(ikeTrans.getAuthAlgm())) return true;
					if(isGOST(ikeTrans.getEncrypAlgm())) return true;
				}
			}
		}
		
		IPSecActionObj[] ipsecObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		if(ipsecObjs != null){
			for(IPSecActionObj ipsecObj : ipsecObjs){
		        // Each IPSec action is expected to have a manual key; ESP and AH may each be
		        // absent.
		        IPSecActionObj.ESPObj espObj = ipsecObj.getManualKey().getESP();
		        if (espObj != null) {
		        	if(isGOST(espObj.getAuthAlgo())) return true;
		        	if(isGOST(espObj.getEncryptAlgo())) return true;
		        }
		        
		        IPSecActionObj.AHObj ahObj = ipsecObj.getManualKey().getAH();
		        if (ahObj != null) {
		        	if(isGOST(ahObj.getAuthAlgo())) return true;
		        }
			}
		}
		
		IPSecProposalObj[] proposalObjs = (IPSecProposalObj[])propertyManager.getPropList("ipsec-proposal");
		if(proposalObjs != null){
			for(IPSecProposalObj proposalObj : proposalObjs){
				for(IPSecProposalObj.ESPTransformObj espTransObj : proposalObj.getESPTransforms()){
		        	if(isGOST(espTransObj.getAuthAlgm())) return true;
		        	if(isGOST(espTransObj.getEncrypAlgm())) return true;
				}
				for(IPSecProposalObj.AHTransformObj ahTransObj : proposalObj.getAHTransforms()){
		        	if(isGOST(ahTransObj.getAuthAlgm())) return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * remove the following DHCP options, warning about them first if nonFBCM is set:
	 * 	-TimeOffset
	 * 	-VendorSpec
	 * 	-SIPServerList
	 * 	-CapWapList
	 * 	-DhcpState
	 * 	-CustomOptions
	 * @param dhcpObj
	 * @param cb
	 * @param bContinue whether warnings are still to be shown
	 * @param nonFBCM
	 * @return [0] false if the callback asked to stop, [1] whether warnings are still to be shown
	 */
	private static boolean[] checkAndRemoveNewDHCPOptions(DHCPserverObj dhcpObj, ValidateFeatureCb cb, boolean bContinue, boolean nonFBCM){
		// Slot 0 is false only when the callback asked to stop, and then returns at once with no
		// option cleared. Slot 1 is always overwritten with bContinue before a normal return.
		boolean[] iRet = new boolean[2];
		iRet[0] = true;
		iRet[1] = false;
		// Warnings are shown only for nonFBCM, but the options are cleared either way. After the
		// first option found, bContinue is false, so one call warns at most once.
		if(nonFBCM){
			if(bContinue && (dhcpObj.getTimeOffset() != null)){
				if(warnAboutNewDHCPOption(cb, 2)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getVendorSpec() != null) && !dhcpObj.getVendorSpec().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 43)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getSIPServerList() != null) && !dhcpObj.getSIPServerList().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 120)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getCapWapList() != null) && !dhcpObj.getCapWapList().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 138))	{
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getDhcpState() != null)){
				if(warnAboutNewDHCPOption(cb, 156))	{
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getCustomOptionsList() != null) && !dhcpObj.getCustomOptionsList().isEmpty()){
				boolean bWarn = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS, null);
				if(bWarn){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
		}
		dhcpObj.setTimeOffset(null);
		dhcpObj.setVendorSpec(null);
		dhcpObj.setSIPServerList(null);
		dhcpObj.setCapWapList(null);
		dhcpObj.setDhcpState(null);
		dhcpObj.setCustomOptions(null);
		// Passing this back lets the caller carry the warn-once state across several DHCP servers.
		iRet[1] = bContinue;
		return iRet;
	}

	
	private static boolean warnAboutNewDHCPOption(ValidateFeatureCb cb, int code){
		// The code is the key into PREDEFINED_OPTION_PROPS; its name is what the callback shows. A
		// true result means stop.
		return cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS, DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(code).getName());
	}

	
	private static String[] checkForFqdnWithUnderscore(IPropertyManager propertyManager) {
		AddressGroupObj[] addrGrpObjs = (AddressGroupObj[])propertyManager.getPropList("address-group");
		for(AddressGroupObj obj : addrGrpObjs){
			for (AddressGroupMembObj addrMembObj : obj.getAddressGroupMembObjs()){
				if(addrMembObj.getType().equals("Domain") && 
						addrMembObj.getValue().contains("_")){
					// A one-element result means an address-group member. The other lists add the
					// list name as a second element.
					String[] fqn = {addrMembObj.getValue()};
					return fqn;
				}
			}
		}
		SystemParamsObj sysParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		BlockedSiteObj[] boblockedSiteObjs = sysParamsObj.getBlockedSites();
		for(int i = 0; i < boblockedSiteObjs.length; i++){
			WFSAddr wfs = boblockedSiteObjs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(((WFSFQDNObj) wfs).getValue().contains("_")){
					String[] fqn = {((WFSFQDNObj) wfs).getValue(), "Blocked Sites list"};
					return fqn;
				}
			}
		}
		BlockedSiteExceptionObj[] blockSiteExcs = sysParamsObj.getBlockedSitesExc();
		for(BlockedSiteExceptionObj obj : blockSiteExcs){
			WFSAddr wfs = obj.getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(((WFSFQDNObj) wfs).getValue().contains("_")){
					String[] fqn = {((WFSFQDNObj) wfs).getValue(),"Blocked Sites Exceptions list"};
					return fqn;
				}
			}
		}
		
		if(sysParamsObj.getQuotaConf() != null){
			ArrayList<QuotaExcObj> quotaExcList = sysParamsObj.getQuotaConf().getExceptions();
			for(QuotaExcObj obj : quotaExcList){
				WFSAddr wfs = obj.getWFSAddr();
				if(wfs instanceof WFSFQDNObj){
					if(((WFSFQDNObj) wfs).getValue().contains("_")){
						String[] fqn = {((WFSFQDNObj) wfs).getValue(),"Quota Exceptions list"};
						return fqn;
					}
				}
			}			
		}
		
		if(sysParamsObj.getGeoExceptionObjList() != null){
			ArrayList<BlockedSiteExceptionObj> geoExcpObjs = (ArrayList<BlockedSiteExceptionObj>) sysParamsObj.getGeoExceptionObjList();
			for(BlockedSiteExceptionObj obj : geoExcpObjs){
				if(obj.getWFSAddr() instanceof WFSFQDNObj){
					if(((WFSFQDNObj) obj.getWFSAddr()).getValue().contains("_")){
						String[] fqn = {((WFSFQDNObj) obj.getWFSAddr()).getValue(),"Geolocation Exception list"};
						return fqn;
					}
				}
			}			
		} 
		// An empty array, never null, means no FQDN contains an underscore.
		return new String[0];
	}

	/**
	 * Removes FQDN entries from the address groups, blocked sites, blocked site exceptions and quota exceptions.
	 * Depending on the compatibility version the callback is warned once before the first removal.
	 */
	private static boolean okToRemoveFQDNs(IPropertyManager propertyManager, ValidateFeatureCb cb, SystemParamsObj sysParamsObj) {
		boolean bWarn = false; 
	    String compatibilityVersion = ((VPMPropertyManager) propertyManager).getCompatVersion();
	    try {
	    	// Warning is enabled when compareVersion returns zero or less, the version is empty,
	    	// or is114Mode is set. If compareVersion throws, bWarn stays false and FQDNs are
	    	// removed without any warning.
	    	if((CatalogReader.compareVersion("11.9", compatibilityVersion) <= 0 ) || "".equals(compatibilityVersion) || ((VPMPropertyManager) propertyManager).is114Mode())
	    		bWarn = true;
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	logger.error(e.getMessage(),e);
	   		
	    }
		AddressGroupObj[] addrGrpObjs = (AddressGroupObj[])propertyManager.getPropList("address-group");
		ArrayList<AddressGroupObj>  addrGrpList = new ArrayList<AddressGroupObj>();
		for (AddressGroupObj obj : addrGrpObjs) {
			AddressGroupMembObj[] addrMembArr = obj.getAddressGroupMembObjs();
			addrGrpList.add(obj);
			ArrayList<AddressGroupMembObj> addrMembList = new ArrayList<AddressGroupMembObj>();
			// Groups with no members were already added above, so they are kept unchanged.
			if(addrMembArr.length <= 0)
				continue;
			
			for (int i = 0; i < addrMembArr.length; i++){
				if(addrMembArr[i].getType().equals("Domain")){
					//remove the group member and show alert box
					if(bWarn){
						boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
						if(bRet) return false;
						bWarn = false;
					}
				} else {
					addrMembList.add(addrMembArr[i]);
				}
			} 
			// A group whose only members were "Domain" entries is dropped from the config
			// entirely.
			if(!addrMembList.isEmpty())
				obj.setAddressGroupMembObjs(addrMembList.toArray(new AddressGroupMembObj[0]));
			else 
				addrGrpList.remove(obj);
		}
		// The whole address-group list is replaced. A stop at 447 returns before this point, so
		// the groups stay untouched.
		propertyManager.delPropList(addrGrpObjs);
		propertyManager.putPropList(addrGrpList.toArray(new AddressGroupObj[0]));
		// Runs after the list is replaced, so it sees the reduced set of groups.
		ConfigUtils.checkAndCorrectAliases(propertyManager);
		SystemParamsObj sysParams = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		BlockedSiteObj[] boblockedSiteObjs = sysParams.getBlockedSites();
		// The list is cleared first and the kept entries are added back. A stop inside this loop
		// leaves only the entries added so far.
		sysParams.clearBlockedSites();
		for(int i = 0; i < boblockedSiteObjs.length; i++){
			WFSAddr wfs = boblockedSiteObjs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(bWarn){
					boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
					if(bRet) return false;
					bWarn = false;
				}
			} else {
				sysParams.addBlockedSite(boblockedSiteObjs[i]);
			}			
		}
			
		BlockedSiteExceptionObj[] blockSiteExcs = sysParams.getBlockedSitesExc();
		sysParams.clearBlockedSitesExc();
		for(int i = 0; i < blockSiteExcs.length; i++){
			WFSAddr wfs = blockSiteExcs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(bWarn){
					boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
					if(bRet) return false;
					bWarn = false;
				}
			} else {
				sysParams.addBlockedSiteExc(blockSiteExcs[i]);
			}
		}
		
		if(sysParams.getQuotaConf() != null){
			ArrayList<QuotaExcObj> quotaExcList = sysParams.getQuotaConf().getExceptions();
			// The old list is kept in quotaExcList for the loop. Kept entries go into the new list
			// via getExceptions().
			sysParams.getQuotaConf().setExceptions(new ArrayList<QuotaExcObj>());
			for(QuotaExcObj obj : quotaExcList){
				WFSAddr wfs = obj.getWFSAddr();
				if(wfs instanceof WFSFQDNObj){
					if(bWarn){
						boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
						if(bRet) return false;
						bWarn = false;
					}
				} else {
					sysParams.getQuotaConf().getExceptions().add(obj);
				}
			}
		}
		
		return true;
	}

	
	
	private static boolean isGOST(String str) {
		// Matches are exact and case-sensitive. A null name returns false because equals is called
		// on the constant.
		if("MD-GOST94".equals(str))
			return true;
		if("GOST89-MAC".equals(str))
			return true;
		if("GOST89-MAC".equals(str))
			return true;
		if("Russian GOST".equals(str))
			return true;
		return false;
	}

	private static void validatePerPolicyQuota(IPropertyManager propertyManager) {
		try {
			HashMap<String, Boolean> aliasHash = AliasUtils.buildAliasWithUserHash(propertyManager);
			ServiceIconObj[] svcs = (ServiceIconObj[]) propertyManager.getPropList("service-icon");
			for( ServiceIconObj svc:svcs ) {
				if( svc.isHiddenObj() || svc.isPredefined() || svc.isDvcpObj() )
					continue;
				if( !"Firewall".equals(svc.getType()) )
					continue;
				Boolean quotaEnabled = svc.isQuotaEnabled();
				if( quotaEnabled == null || !quotaEnabled )
					continue;
				// null means an alias could not be resolved
				Boolean hasUser = false;
				for( String fromAlias:svc.getFromAliases() ) {
					Boolean ret = aliasHash.get(fromAlias);
					if( ret == null ) {
						hasUser = null;
						continue;
					}
					if( ret ) {
						hasUser = true;
						break;
					}
				}
				// The to-aliases are checked only when the from side found no user.
				if( hasUser == null || !hasUser ) {
					for( String toAlias:svc.getToAliases() ) {
						Boolean ret = aliasHash.get(toAlias);
						if( ret == null ) {
							hasUser = null;
							continue;
						}
						if( ret ) {
							hasUser = true;
							break;
						}
					}
				}
				// An unresolved alias counts as a user, so the per-policy quota is kept.
				if( hasUser == null )
					hasUser = true;
				if( !hasUser ) {
					//remove the per policy quota
					svc.setQuotaEnabled(null);
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	
	public static boolean hasBOVPNVifsWithNetmaskPeer(IPropertyManager propMgr) {
		ArrayList<IKEPolicyGroup> bovpnVifs = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propMgr);
		for (IKEPolicyGroup grp: bovpnVifs) {
			// Only VIF BOVPN groups are checked; a group with no remote IP is skipped.
			if (grp.getRemoteIP() != null && IpHelper.isNetmask(grp.getRemoteIP())) {
				return true;
			}
		}
		return false;
	}

    /**
     * An interface entry together with a flag telling whether it was changed.
     */
    public static class SwapIfEntryInfo
    {
        private InterfaceObj ifObj;
        private boolean changed;

        /**
         * Every entry starts unchanged, and the flag becomes true only through setChanged. The
         * interface is stored as given, with no null check, so a null argument is kept.
         */
        public SwapIfEntryInfo(InterfaceObj ifObj)
        {
            this.ifObj = ifObj;
            changed = false;
        }

        public InterfaceObj getIfObj()
        {
            return ifObj;
        }

        /**
         * Replacing the interface leaves the changed flag as it was. Callers that want the swap
         * recorded must also call setChanged(true).
         */
        public void setIfObj(InterfaceObj ifObj)
        {
            this.ifObj = ifObj;
        }

        public boolean isChanged()
        {
            return changed;
        }

        public void setChanged(boolean changed)
        {
            this.changed = changed;
        }
    }

    /**
     * One swappable interface module as the device reports it in runtime_interfaces
     * (system/swap_intf_module_list/module); read by getRuntimeInterfaceInfo.
     */
    static class DeviceSwapIfModuleInfo
    {
        private final int id;
        private boolean configured, faulty;
        private int type = -1, noIf, maxIf, ifNumStart;

        DeviceSwapIfModuleInfo(int id) { this.id = id; }

        int getID() { return id; }
        boolean isConfigured() { return configured; }
        void setConfigured(boolean configured) { this.configured = configured; }
        void setFaulty(boolean faulty) { this.faulty = faulty; }
        int getType() { return type; }
        void setType(int type) { this.type = type; }
        int getNoIf() { return noIf; }
        void setNoIf(int noIf) { this.noIf = noIf; }
        void setMaxIf(int maxIf) { this.maxIf = maxIf; }
        int getIfNumStart() { return ifNumStart; }
        void setIfNumStart(int ifNumStart) { this.ifNumStart = ifNumStart; }
    }

    
    /**
     * Check whether any proxy policy uses an IPv6 source or destination address.
     */
    public static boolean containIPv6InProxyPolicies(IPropertyManager manager)
    {
        final PolicyObjUI [] policies = PolicyObjUI.getAllFirewallPolicies(manager);

        // A policy counts when its service cannot be found as well as when the service is a proxy
        // service. Returns on the first IPv6 address found, checking sources before destinations.
        for (final PolicyObjUI policy : policies)
        {
            final ServiceObj service = (ServiceObj) manager.getProp("service", policy.getPolicyObj().getService());
            // Only policies that can be proxied can potentially have proxy actions.
            if (service == null || service.isProxyService())
            {
                // 1) check the source addresses of each proxy policy.
                final WFSAddr [] tmpFromAddrs = policy.getTmpFromAddrs();
                for (final WFSAddr tmpFromAddr : tmpFromAddrs)
                {
                    if (WFSAddrUtils.isIPv6Addr(tmpFromAddr))
                    {
                        return true;
                    }
                }

                // 2) check the destination addresses of each proxy policy.
                final WFSAddr [] tmpToAddrs = policy.getTmpToAddrs();
                for (final WFSAddr tmpToAddr : tmpToAddrs)
                {
                    if (WFSAddrUtils.isIPv6Addr(tmpToAddr))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Check the IPv6 address of the quarantine server
     */
    public static boolean containIPv6InQuarantineServerAddr(IPropertyManager manager)
    {
        final QuarantinePHelperObj quarantineServer =
                (QuarantinePHelperObj) manager.getProp("proxy-helper", "QuarantineHelper");

        // A missing quarantine helper gives false.
        if (quarantineServer != null && IpHelper.isValidIPv6(quarantineServer.getIpAddress()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address of the APT local server.
     */
    public static boolean containIPv6InAptLocalServerAddr(IPropertyManager manager)
    {
        // get the APT Local Server address.
        final SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
        // system-parameters must be present. This method has no null check, so a missing object
        // throws NullPointerException to the caller.
        final APTGlobalObj aptGlobalObj = sysParamsObj.getAptGlobalObj();

        if (aptGlobalObj != null && aptGlobalObj.getAPTServer() != null && IpHelper.isValidIPv6(aptGlobalObj.getAPTServer().getAddress()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address of the web cache server in HTTP Proxy Actions
     */
    public static boolean containIPv6InHttpProxyWebCacheServerAddr(IPropertyManager manager)
    {
        // check the cache server in HTTP Proxy Actions.
        final ProxyActionObj [] proxyActions = (ProxyActionObj []) manager.getPropList("proxy-action");
        for (final ProxyActionObj proxyAction : proxyActions)
        {
            // Predefined actions are skipped. A custom action counts only when redirect is enabled
            // and its server address is a valid IPv6 address.
            if (proxyAction instanceof HttpProxyActionObj && !proxyAction.isPredefined())
            {
                HttpProxyActionObj httpProxyAction = (HttpProxyActionObj) proxyAction;
                if (httpProxyAction.getRedirectEnabledFlag() && IpHelper.isValidIPv6(httpProxyAction.getRedirectServerAddress()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check the IPv6 address for the HTTP Proxy Settings of the Update Server
     */
    public static boolean containIPv6InHTTPProxyServerOfUpdateServer(IPropertyManager manager)
    {
        SignatureUpdateObj updateServer =
                (SignatureUpdateObj) manager.getProp("signature-update", "signature-update");
        if (updateServer != null && IpHelper.isValidIPv6(updateServer.getProxyServerAddr()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address for the HTTP Proxy Settings of the spam blocker server
     */
    public static boolean containIPv6InHTTPProxyServerOfspamBlockerServer(IPropertyManager manager)
    {
        CtSpamPHelperObj spamBlockerServer =
                (CtSpamPHelperObj) manager.getProp("proxy-helper", "ctspam");
        if (spamBlockerServer != null && IpHelper.isValidIPv6(spamBlockerServer.getProxyServerAddr()))
        {
            return true;
        }

        return false;
    }

    
    /**
     * Check if any FQDN address in the Log Servers list
     */
    public static boolean containFQDNInLogServerList(IPropertyManager manager)
    {
        // Unlike the other checks, a null manager or missing system-parameters gives false instead
        // of throwing.
        if (manager == null)
        {
            return false;
        }
        
        SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
        if (sysParamsObj == null)
        {
            return false;
        }

		CommonLogParamObj commonLogParamObj = sysParamsObj.getCommonLogParamObj();
        // Servers are checked only while logging is enabled. Order is primary, backups, secondary,
        // then secondary backups, and the method returns at the first FQDN found.
        if (commonLogParamObj != null && commonLogParamObj.getEnabled())
        {
            // type 2 is an FQDN server address
            CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
            if (primlogServer != null)
            {
                int type = primlogServer.getType();
                if (type == 2)
                {
                    return true;
                }
            }
            CommonLogParamObj.Server[] backupServers = commonLogParamObj.getBackupServers();
            if (backupServers != null)
            {
                // Elements of the backup arrays must not be null.
                for (CommonLogParamObj.Server backupServer : backupServers)
                {
                    int type = backupServer.getType();
                    if (type == 2)
                    {
                        return true;
                    }
                }                
            }
            
            CommonLogParamObj.Server secondarylogServer = commonLogParamObj.getSecondarylogServer();
            if (secondarylogServer != null)
            {
                int type = secondarylogServer.getType();
                if (type == 2)
                {
                    return true;
                }
            }
            CommonLogParamObj.Server[] secBackupServers = commonLogParamObj.getSecBackupServers();
            if (secBackupServers != null)
            {
                for (CommonLogParamObj.Server secBackupServer : secBackupServers)
                {
                    int type = secBackupServer.getType();
                    if (type == 2)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * This ensures that Perfect Forward Security (PFS) is enabled on default proxy actions.
     */
    public static void addPfsToDefaultProxyActions(IPropertyManager manager)
    {
        try
        {
            ProxyActionObj[] actions = (ProxyActionObj[]) manager.getPropList("proxy-action");

            for (ProxyActionObj proxyAction : actions)
            {
                // If we have a default proxy action
                if (proxyAction.isPredefined())
                {
                    SSLFilterObj sslFilter = null;

                    //------------------------------ SmtpProxyAction ------------------------------//
                    if (proxyAction instanceof SmtpProxyActionObj)
                    {
                        SmtpProxyActionObj smtpProxyAction = (SmtpProxyActionObj)proxyAction;
                        sslFilter = smtpProxyAction.getSSLFilter();
                        if (sslFilter == null)
                        {
                            sslFilter = new SSLFilterObj();
                            smtpProxyAction.setSSLFilter(sslFilter);
                        }
                    }
                    //------------------------------ HttpsProxyAction ------------------------------//
                    else if (proxyAction instanceof HttpsProxyActionObj)
                    {
                        HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                        sslFilter = httpsProxyAction.getSSLFilter();
                        // if there is no SSLFilter create one
                        if (sslFilter == null)
                        {
                            sslFilter = new SSLFilterObj();
                            httpsProxyAction.setSSLFilter(sslFilter);
                        }
                    }
                    
                    // Stays null for other proxy action types, which are skipped.
                    if (sslFilter != null)
                    {
                        ////////////////////////////////////////////////////////////////////////////////
                        //                           SSL/TLS Inspection                               //
                        ////////////////////////////////////////////////////////////////////////////////
                        
                        // Check for the Client config
                        if (sslFilter.getClient() == null)
                        {
                            sslFilter.setClient( new SSLFilterObj.FilterConfigObj() );
                        }

                        // Set the ssl client ecdhe value to optional
                        sslFilter.getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
                        
                        // Check for the Server config
                        if (sslFilter.getServer() == null)
                        {
                            sslFilter.setServer( new SSLFilterObj.FilterConfigObj() );
                        }

                        // Set the ssl server ecdhe value to optional
                        sslFilter.getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This removes Perfect Forward Security (PFS) from specific proxy actions.
     */
    public static void removePfsFromAllProxyActions(IPropertyManager manager)
    {
        try
        {
            ProxyActionObj [] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
            for (ProxyActionObj proxyAction : actions)
            {
                SSLFilterObj sslFilter=null;
                if (proxyAction instanceof SmtpProxyActionObj)
                {
                    SmtpProxyActionObj smtpProxyAction = null;
                    smtpProxyAction = (SmtpProxyActionObj)proxyAction;
                    sslFilter = smtpProxyAction.getSSLFilter();
                }
                else if (proxyAction instanceof HttpsProxyActionObj)
                {
                    HttpsProxyActionObj httpsProxyAction = null;
                    httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                    sslFilter = httpsProxyAction.getSSLFilter();
                }
                if (sslFilter != null)
                {
                    ////////////////////////////////////////////////////////////////////////////////
                    //                           SSL/TLS Inspection                               //
                    ////////////////////////////////////////////////////////////////////////////////
                    // Check for the Client config
                    if (sslFilter.getClient() != null)
                    {
                        // Remove the ssl client ecdhe value
                        sslFilter.getClient().setEcdhe(null);
                    }
                    // Check for the Server config
                    if (sslFilter.getServer() != null)
                    {
                        // Remove the ssl server ecdhe value
                        sslFilter.getServer().setEcdhe(null);
                    }

                }
            }

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This ensures that Perfect Forward Security (PFS) is changed based on support.
     */
    public static void perModelPfsInProxyActionsTemplateMode(IPropertyManager manager)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return;
            }
            
            Map <String,Boolean> supportPfsInProxyMap = ModelInfo.getSupportPfsInProxyMap();
            // Without the support map no per-model value can be set, so the actions are left as
            // they are.
            if (supportPfsInProxyMap == null)
            {
                logger.error("supportPfsInProxyMap is null.");
                return;
            }

            ProxyActionObj[] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
            for (ProxyActionObj proxyAction : actions)
            {
                //------------------------------ SmtpProxyAction ------------------------------//
                if (proxyAction instanceof SmtpProxyActionObj)
                {
                    SmtpProxyActionObj smtpProxyAction = null;
                    smtpProxyAction = (SmtpProxyActionObj)proxyAction;

                    SSL_ECDHE_VAL sslEcdheOptClientVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    // Predefined actions always end up with SSL_ECDHE_OPTIONAL. Custom actions
                    // keep the value read from their first supporting model and fall back to the
                    // default only when that read gives null.
                    if (!smtpProxyAction.isPredefined())
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheClientPerModel());
                    }
                    if (sslEcdheOptClientVal == null)
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    // Runs even when the value came from the default, so models without PFS
                    // support are reset to SSL_ECDHE_NO and missing models are added.
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheClientPerModel(), sslEcdheOptClientVal);

                    SSL_ECDHE_VAL sslEcdheOptServerVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    if (!smtpProxyAction.isPredefined())
                    {
                        sslEcdheOptServerVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheServerPerModel());
                    }
                    if (sslEcdheOptServerVal == null)
                    {
                        sslEcdheOptServerVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheServerPerModel(), sslEcdheOptServerVal);
                }
                //------------------------------ HttpsProxyAction ------------------------------//
                else if (proxyAction instanceof HttpsProxyActionObj)
                {
                    HttpsProxyActionObj httpsProxyAction = null;
                    httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                    SSL_ECDHE_VAL sslEcdheOptClientVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    if (!httpsProxyAction.isPredefined())
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheClientPerModel());
                    }
                    if (sslEcdheOptClientVal == null)
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    // The server per-model map receives the same value that was derived from the
                    // client map.
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheClientPerModel(), sslEcdheOptClientVal);
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheServerPerModel(), sslEcdheOptClientVal);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * Rewrites perModelPfsMap in place to the model support list. Does nothing outside template
     * mode. Exceptions are logged, and any entries already written stay written.
     */
    public static void setPerModelPfsValInProxyActionsTemplateMode(IPropertyManager manager,
            Map <String,Boolean> supportPfsMap, Map<String,SSL_ECDHE_VAL> perModelPfsMap, SSL_ECDHE_VAL origValForModel)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return;
            }
            // A null value is stored as SSL_ECDHE_NO, never as null.
            if (origValForModel == null)
            {
                logger.warn("The val in setPerModelPfsValInProxyActionsTemplateMode is null.");
                origValForModel = SSL_ECDHE_VAL.SSL_ECDHE_NO;
            }
            // Updates each entry in place with setValue rather than put, so the map being iterated
            // is never changed structurally. Models with PFS support get origValForModel; every
            // other model, including any model absent from supportPfsMap, gets SSL_ECDHE_NO.
            for (Iterator iterator = perModelPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (supportPfsMap.containsKey(modelId) && supportPfsMap.get(modelId)!=null && supportPfsMap.get(modelId).booleanValue())
                {
                    entry.setValue(origValForModel);
                }
                else
                {
                    entry.setValue(SSL_ECDHE_VAL.SSL_ECDHE_NO);
                }
            }
            // Adds a value for each model known to supportPfsMap but not yet in perModelPfsMap.
            // For example, support {A:true, B:false, C:null}, per-model {A:NO, D:OPTIONAL} and
            // OPTIONAL give {A:OPTIONAL, D:NO, B:NO, C:NO}.
            for (Iterator iterator = supportPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (!perModelPfsMap.containsKey(modelId))
                {
                    if (entry.getValue() != null && (Boolean)entry.getValue())
                    {
                        perModelPfsMap.put(modelId, origValForModel);
                    }
                    else
                    {
                        perModelPfsMap.put(modelId, SSL_ECDHE_VAL.SSL_ECDHE_NO);
                    }
                }
            }           
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the value stored for the first model, in perModelPfsMap's own iteration order, that
     * supportPfsMap marks as supporting PFS. Returns null outside template mode, when no listed
     * model supports PFS, or on any exception. The stored value may itself be null.
     */
    public static SSL_ECDHE_VAL getPerModelPfsValInProxyActionsTemplateMode(IPropertyManager manager,
            Map <String,Boolean> supportPfsMap, Map<String,SSL_ECDHE_VAL> perModelPfsMap)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return null;
            }
            for (Iterator iterator = perModelPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (supportPfsMap.containsKey(modelId) && supportPfsMap.get(modelId)!=null && supportPfsMap.get(modelId).booleanValue())
                {
                    return (SSL_ECDHE_VAL)entry.getValue();
                }
            }
            return null;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Every action gets SSL_ECDHE_OPTIONAL; the argument does not affect the result.
     */
    public static SSL_ECDHE_VAL defaultPerModelPfsValInProxyActionsTemplateMode(ProxyActionObj proxyAction)
    {
        return SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
    }

    /**
     * This removes Perfect Forward Security (PFS) from specific proxy actions per model.
     */
    public static void removePerModelPfsInProxyActionsTemplateMode(IPropertyManager manager)
    {
        if (!manager.isTemplateMode())
        {
            return;
        }

        ProxyActionObj [] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
        for (ProxyActionObj proxyAction : actions)
        {
            SmtpProxyActionObj smtpProxyAction = null;
            HttpsProxyActionObj httpsProxyAction = null;
            if (proxyAction instanceof SmtpProxyActionObj)
            {
                smtpProxyAction = (SmtpProxyActionObj)proxyAction;

                smtpProxyAction.setPfsEcdheClientPerModel(new HashMap<String,SSL_ECDHE_VAL>());
                smtpProxyAction.setPfsEcdheServerPerModel(new HashMap<String,SSL_ECDHE_VAL>());
            }
            else if (proxyAction instanceof HttpsProxyActionObj)
            {
                httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                httpsProxyAction.setPfsEcdheClientPerModel(new HashMap<String,SSL_ECDHE_VAL>());
                httpsProxyAction.setPfsEcdheServerPerModel(new HashMap<String,SSL_ECDHE_VAL>());

            }
        }

    }

    /**
     * This ensures that the SWAP flags on physical interfaces were calculated correctly.
     */
    public static void setSwapIfFlag(IPropertyManager manager)
    {
        setSwapIfFlag(manager, null);
    }

    
    /**
     * This ensures that the SWAP flags on physical interfaces were calculated correctly.
     */
    public static void setSwapIfFlag(IPropertyManager manager, InterfaceObj[] intfs)
    {
        try
        {
            // set Swap flag for physical interface only
            final SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // system-parameters must be present. A null result throws inside the try, so the
            // exception is logged and no flag is changed.
            String forModel = sysParamsObj.getForModel();
    
            if (intfs == null)
            {
                // retrieve all interfaces
                intfs = (InterfaceObj[]) manager.getPropList("interface");
            }
            
            if (!ModelInfo.supportSwapIntfs(forModel))
            {
                for (InterfaceObj interfaceObj : intfs)
                {
                    // set Swap flag to false for all physical interfaces
                    PhysicalIfObj pIfObj = interfaceObj.getPhysicalIfObj();
                    if (pIfObj == null)
                    {
                        continue;
                    }
                    pIfObj.setSwapIf(false);
                }
            }
            else
            {
                // set Swap flag according to the model's swap interfaces
                HashMap swapIntfsMap = ModelInfo.getSwapIntfsMap(forModel);
                for (InterfaceObj interfaceObj : intfs)
                {
                    PhysicalIfObj pIfObj = interfaceObj.getPhysicalIfObj();
                    if (pIfObj == null)
                    {
                        continue;
                    }
                    boolean isSwapIf = swapIntfsMap.containsKey(pIfObj.getIfNum());
                    pIfObj.setSwapIf(isSwapIf);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * This method makes sure that the interfaces match a device or a management server.
     * Returns the messages to show to the user, or null if there are none.
     */
    public static String syncIntfsWithDeviceOrMgmtServer(IPropertyManager manager)
    {
        ArrayList messages = new ArrayList();
        
        try
        {
            SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            String modelId = sysParamsObj.getForModel();


            if (!ModelInfo.supportSwapIntfs(modelId))
            {
                return null;
            }

            ((VPMPropertyManager)manager).isManagedDevice();
            
        	InterfaceObj[] interfaceArr = (InterfaceObj[]) manager.getPropList("interface");
            //00. separate physical and link aggregation interfaces
        	ArrayList physIntfs = new ArrayList();    //all physical interfaces
        	ArrayList laIntfs = new ArrayList();      //all link aggregation interfaces
        	// Interfaces with a physical part are counted as physical even if they also have a
        	// link aggregation part. Interfaces with neither part go in neither list.
        	for (InterfaceObj inf : interfaceArr)
        	{
        	    if (inf.getPhysicalIfObj() != null)
        	    {
        	        physIntfs.add(inf);
        	    }
        	    else if (inf.getLAIfObj() != null)
        	    {
        	        laIntfs.add(inf);
        	    }
        	}
        	
            //1. determine the "Swap" flag of a physical interface
            setSwapIfFlag(manager, (InterfaceObj[])physIntfs.toArray(new InterfaceObj[0]));

            if (ModelInfo.supportSwapIntfs(modelId)) //Swap capable
            {
                //2. determine swap capable physical interfaces that contain no port
    	        int [][] buildInTypeInfo = getRuntimeInterfaceInfo(manager, modelId);
                ArrayList swapIntfsWithNoPort = new ArrayList();
                SwapIfEntryInfo[] swapIntfsInfo = syncSwapIntfsInfo(manager, modelId, physIntfs, buildInTypeInfo);
                for (int i=0; i<swapIntfsInfo.length; i++)
                {
                    // Entries in the returned array can be null and are skipped.
                    if (swapIntfsInfo[i] == null)
                    {
                        continue;
                    }
                    
                    InterfaceObj swapIntfObj = swapIntfsInfo[i].getIfObj();
                    //Enabled and Swap Capable physical interface that has no port.
                    boolean hasNoPort = !swapIntfObj.getPhysicalIfObj().hasHardwarePort();
                    if (swapIntfObj.getPhysicalIfObj().getEnabled() && swapIntfObj.getPhysicalIfObj().isSwapIf() && hasNoPort)
                    {
                    	// Default form is "name (ifNum)". When labels are configured it becomes
                    	// "name (displayName/ifNum)". If the label lookup throws, the default form
                    	// is kept.
                    	String name = swapIntfObj.getName() + " (" + swapIntfObj.getPhysicalIfObj().getIfNum() + ")";
                    	try
                    	{
                        	if (ModelInfo.isInfsLabelsConfigured(modelId))
                        	{
                        		name = swapIntfObj.getName() + " (" + ModelInfo.getInterfaceDispName(modelId, swapIntfObj.getPhysicalIfObj().getIfNum()) + "/" + swapIntfObj.getPhysicalIfObj().getIfNum() + ")";
                        	}
                    	}
                    	catch(Throwable tt)
                    	{
                        	tt.printStackTrace();
                            logger.error(tt.getMessage(), tt);
                    	}
                        swapIntfsWithNoPort.add(name);
                    }
                }
                //build the message to inform the user
                if (swapIntfsWithNoPort.size() == 1)
                {
                    messages.add(MessageFormat.format(enabledSwapIfWithNoPort, formatIntfNames(swapIntfsWithNoPort)));
                }
                else if (swapIntfsWithNoPort.size() > 1)
                {
                    messages.add(MessageFormat.format(enabledSwapIfsWithNoPort, formatIntfNames(swapIntfsWithNoPort)));
                }
            }
            
            //3. determine if there is any invalid link speed settings, for physical interfaces only.
            ArrayList invalidLinkspeedIntfs = new ArrayList();
            for (Iterator iter = physIntfs.iterator(); iter.hasNext(); )
            {
                InterfaceObj intfObj = (InterfaceObj) iter.next();
                // Disabled interfaces are not reported, even when their link speed is invalid.
                if (intfObj.getPhysicalIfObj().getEnabled() && !validPhysIntfLinkSpeed(modelId, intfObj, intfObj.getPhysicalIfObj().getAutoNego(), intfObj.getPhysicalIfObj().getLinkSpeed(), intfObj.getPhysicalIfObj().getFullDuplex()))
                {
                	String name = intfObj.getName() + " (" + intfObj.getPhysicalIfObj().getIfNum() + ")";
                	try
                	{
                    	if (ModelInfo.isInfsLabelsConfigured(modelId))
                    	{
                    		name = intfObj.getName() + " (" + ModelInfo.getInterfaceDispName(modelId, intfObj.getPhysicalIfObj().getIfNum()) + "/" + intfObj.getPhysicalIfObj().getIfNum() + ")";
                    	}
                	}
                	catch(Throwable tt)
                	{
                    	tt.printStackTrace();
                        logger.error(tt.getMessage(), tt);
                	}
                    invalidLinkspeedIntfs.add(name);
                }
            }
            //build the message to inform the user
            if (invalidLinkspeedIntfs.size() == 1)
            {
                messages.add(MessageFormat.format(intfWithInvalidLinkspeed, formatIntfNames(invalidLinkspeedIntfs)));
            }
            else if (invalidLinkspeedIntfs.size() > 1)
            {
                messages.add(MessageFormat.format(intfsWithInvalidLinkspeed, formatIntfNames(invalidLinkspeedIntfs)));
            }
            
        }
    	catch(Throwable t)
    	{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
    	}
    	
    	if (messages.size() == 0)
    	{
    	    return null;
    	}
    	else if (messages.size() == 1)
    	{
            return (String)messages.get(0) + "\n\n";
    	}
    	else
    	{
        	//format the string and return
            StringBuffer sb = new StringBuffer();
            for (Iterator iter = messages.iterator(); iter.hasNext(); )
            {
                sb.append( (String)iter.next() );
                sb.append("\n\n");
            }
        	return sb.toString();
    	}
    }

    /**
     * Format a string to show an interface name or names.
     */
    public static String formatIntfNames(ArrayList<String> names)
    {
    	if(names.size()==0)
        {
        	return "";
        }
    	if(names.size()==1)
        {
        	return (String)names.get(0);
        }
        
        StringBuffer sb=new StringBuffer();
        
        //list at most five names.
        int maxListed = 5;
        for (int i = 0; i < maxListed && i < names.size(); i++)
        {
            String intfName = (String)names.get(i); 
            if (i == names.size()-1)
            {
                sb.append("\n  " + intfName + ".");
            }
            else
            {
                sb.append("\n  " + intfName + ",");
            }
        }
        // With more than five names only the first five are shown, each ending with a comma,
        // followed by "...\n".
        if (names.size() > maxListed)
        {
            sb.append("...\n");
        }
        
        return sb.toString();
    }

    /**
     * This method validates and corrects the link speed settings of the physical interfaces.
     */
    public static void validateAndCorrectLinkSpeedOfPhysIntfs(IPropertyManager manager, String modelId, ArrayList<InterfaceObj> physIntfs)
    {
        // A null list means all interfaces with a physical part. A list that is passed in must
        // hold only such interfaces, or getPhysicalIfObj() gives null here.
        if (physIntfs == null)
        {
            InterfaceObj[] interfaceArr = (InterfaceObj[]) manager.getPropList("interface");
            physIntfs = new ArrayList<InterfaceObj>();
            for (InterfaceObj inf: interfaceArr)
            {
                if (inf.getPhysicalIfObj() != null)
                {
                    physIntfs.add(inf);
                }
            }
        }
        
        for (Iterator iter = physIntfs.iterator(); iter.hasNext(); )
        {
            InterfaceObj intfObj = (InterfaceObj) iter.next();
            if (!validPhysIntfLinkSpeed(modelId, intfObj, intfObj.getPhysicalIfObj().getAutoNego(), intfObj.getPhysicalIfObj().getLinkSpeed(), intfObj.getPhysicalIfObj().getFullDuplex()))
            {
                logger.info("The physical interface " + intfObj.getName() + " contains an invalid link speed. Reset to the default link speed.");

                LinkSpeedDict.LinkSpeedItemInfo[] itemsInfo = ConfigValidationUtils.getPhysIntfLinkSpeedEntries(modelId, intfObj);
                if (itemsInfo != null && itemsInfo.length > 0)
                {
                    intfObj.getPhysicalIfObj().setAutoNego(itemsInfo[0].isAutoNego());
                    intfObj.getPhysicalIfObj().setLinkSpeed(itemsInfo[0].getSpeed());
                    intfObj.getPhysicalIfObj().setFullDuplex(itemsInfo[0].isFullDuplex());
                    continue;
                }
                else
                {
                    // The warning is logged only for enabled interfaces; disabled ones are reset
                    // without it.
                    if (intfObj.getPhysicalIfObj().getEnabled())
                    {
                        logger.warn("Could not locate the LinkSpeedItemInfo entries for the physical interface " + intfObj.getName() + ". Use auto as the default.");
                    }
                    intfObj.getPhysicalIfObj().setAutoNego(true);
                    intfObj.getPhysicalIfObj().setLinkSpeed(100);
                    intfObj.getPhysicalIfObj().setFullDuplex(true);
                }
            }
        }
    } //validateAndCorrectLinkSpeedOfPhysIntfs()

    public static void validateAndCorrectLinkSpeedOfLinkAggrIntfs(
        IPropertyManager mgr,
        String modelName,
        ArrayList<InterfaceObj> physIntfs,
        ArrayList<InterfaceObj> laIntfs) {

        // Lists passed in by the caller are used as given. Only a null list is rebuilt from every
        // "interface" property, keeping those with a physical or LA part.
        if (physIntfs == null || laIntfs == null) {
            InterfaceObj[] allIfObjs = (InterfaceObj[])mgr.getPropList("interface");
            if (physIntfs == null) {
                physIntfs = new ArrayList();
                for (InterfaceObj intfObj : allIfObjs) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        physIntfs.add(intfObj);
                    }
                }
            }
            if (laIntfs == null) {
                laIntfs = new ArrayList();
                for (InterfaceObj intfObj : allIfObjs) {
                    if (intfObj.getLAIfObj() != null) {
                        laIntfs.add(intfObj);
                    }
                }
            }
        }

        // Every entry in laIntfs must have a non-null LA part, because its current speed is read
        // before any check.
        for (InterfaceObj laIntf : laIntfs) {
            if (!validLinkAggrIntfLinkSpeed(modelName, laIntf, physIntfs,
                laIntf.getLAIfObj().getAutoNego(),
                laIntf.getLAIfObj().getLinkSpeed(),
                laIntf.getLAIfObj().getFullDuplex())) {
                logger.warn("The LA interface: "
                    + laIntf.getName()
                    + ", contains an invalid link speed.");
                LinkSpeedDict.LinkSpeedItemInfo[] linkSpeedItemInfo =
                    getLinkAggrIntfLinkSpeedEntries(modelName, laIntf,
                        physIntfs);
                if (linkSpeedItemInfo != null && linkSpeedItemInfo.length > 0) {
                    // The first valid entry replaces the current setting. This matches the order
                    // produced by getLinkAggrIntfLinkSpeedEntries.
                    laIntf.getLAIfObj().setAutoNego(linkSpeedItemInfo[0].isAutoNego());
                    laIntf.getLAIfObj().setLinkSpeed(linkSpeedItemInfo[0].getSpeed());
                    laIntf.getLAIfObj().setFullDuplex(linkSpeedItemInfo[0].isFullDuplex());
                } else {
                    logger.warn(
                        "Could not locate the LinkSpeedItemInfo entries for LA interface "
                            + laIntf.getName() + ". Use auto as the default." );                    
                    // Used when no speed fits every member, or when the members yield no entries
                    // at all.
                    laIntf.getLAIfObj().setAutoNego(true);
                    laIntf.getLAIfObj().setLinkSpeed(100);
                    laIntf.getLAIfObj().setFullDuplex(true);                    
                }
            }
        }
    }

    /**
     * Returns one row per interface of the model, holding the swappable flag (0/1), the
     * hardware-port flag (0/1) and the module type code (-1 when unknown). Values come from the
     * product table merged with the module list reported by the device.
     */
    public static int[][] getRuntimeInterfaceInfo(
        IPropertyManager mgr, String modelName) {

        int[][] runtimeInfoForInterfaces = null;
        // Each row is allocated and given defaults before anything can throw. A parse or lookup
        // failure later still returns a full array in which unprocessed interfaces keep the
        // defaults. Only a failure in getNumInterfaces leaves the result null.
        try {
            int totalNumIntf = ModelInfo.getNumInterfaces(modelName);
            runtimeInfoForInterfaces = new int[totalNumIntf][];
            for (int i = 0; i < runtimeInfoForInterfaces.length; i++) {
                runtimeInfoForInterfaces[i] = new int[3];
                runtimeInfoForInterfaces[i][0] = 0; //not a swappable interface
                runtimeInfoForInterfaces[i][1] = 1; //has a hardware port
                runtimeInfoForInterfaces[i][2] = -1; //type
            }

            int[][] swappableIntfsFromProductTable =
                ModelInfo.getSwapIntfs(modelName);
            if (swappableIntfsFromProductTable == null) {
                logger.error("There is no information about swappable interfaces in the product_table.json.");
            } else {
                String runtimeInterfaces = "";
                // mgr must be a VPMPropertyManager for this cast. Any other type throws, is caught
                // below, and all rows keep their defaults.
                if (((VPMPropertyManager)mgr).isManagedDevice()) {
                    String serialNumber = ((VPMPropertyManager)mgr).getWSMServer().getCurrentDeviceId();
                    runtimeInterfaces = ((VPMPropertyManager)mgr).getWSMServer().downloadDeviceRecord(serialNumber).get("dvcp.devices." + serialNumber + ".runtime_interfaces"); 
                } else {
                    runtimeInterfaces = mgr.getApplianceManager().getDeviceSwapIfModuleInfoOp();
                }

                ArrayList<DeviceSwapIfModuleInfo> deviceModuleInfoList
                    = new ArrayList<DeviceSwapIfModuleInfo>();

                // external entities are not resolved
                SAXBuilder builder = new SAXBuilder(false);
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // An empty or malformed runtime_interfaces string fails to parse and lands in the
                // catch, leaving every row at its defaults.
                Document d = builder.build(
                    new StringReader(runtimeInterfaces));
                List moduleInfoListFromDevice =
                    XPath.newInstance(".//system/swap_intf_module_list/module").
                        selectNodes((Document)d);
                for (int i = 0; i < moduleInfoListFromDevice.size(); i++) {
                    Element moduleInfo =
                        (Element)moduleInfoListFromDevice.get(i);
                    // id, configured, type, no_if, max_if and if_num_start must all be present and
                    // numeric. A missing child yields null, parseInt throws, and the catch below
                    // ends processing of every later module.
                    int id =
                        Integer.parseInt(moduleInfo.getChildText("id"));
                    DeviceSwapIfModuleInfo deviceModuleInfo =
                        new DeviceSwapIfModuleInfo(id);
                    deviceModuleInfoList.add(deviceModuleInfo);                    
                    boolean configured =
                        Integer.parseInt(moduleInfo.getChildText("configured")) == 1;
                    deviceModuleInfo.setConfigured(configured);
                    // faulty is optional, so an absent element leaves the module's faulty flag at
                    // its default.
                    Element faultyElem = moduleInfo.getChild("faulty");
                    if (faultyElem != null) {
                        boolean isFaulty =
                            Integer.parseInt(faultyElem.getTextTrim()) == 1;
                        deviceModuleInfo.setFaulty(isFaulty);
                    }
                    int type = Integer.parseInt(moduleInfo.getChildText("type"));
                    deviceModuleInfo.setType(type);
                    
                    int numIntfs =
                        Integer.parseInt(moduleInfo.getChildText("no_if"));
                    deviceModuleInfo.setNoIf(numIntfs);
                    int maxIntfs =
                        Integer.parseInt(moduleInfo.getChildText("max_if"));
                    deviceModuleInfo.setMaxIf(maxIntfs);
                    int startIfNum =
                        Integer.parseInt(moduleInfo.getChildText("if_num_start"));
                    deviceModuleInfo.setIfNumStart(startIfNum);
                }

                if (swappableIntfsFromProductTable.length != deviceModuleInfoList.size()) {
                    logger.warn("The numbers of swappable interface modules do not match,"
                        + " product_table.json: " + swappableIntfsFromProductTable.length
                        + ", device: " + deviceModuleInfoList.size());
                }

                for (int i = 0; i < swappableIntfsFromProductTable.length; i++) {
                    DeviceSwapIfModuleInfo info = null;
                    for (DeviceSwapIfModuleInfo it : deviceModuleInfoList) {
                        // A device module is paired with a product-table row only when its id
                        // equals the row's index. A row with no matching id keeps the "swappable,
                        // has a port, type -1" values set below.
                        if (i == it.getID()) {
                            info = it;
                            break;
                        }
                    }
                    if (info == null) {
                        logger.warn("Could not get the device module information for module number: " + i + ".");
                    }

                    if (swappableIntfsFromProductTable[i].length == 0) {
                        logger.warn("The swapIntfs in the product_table.json contains an empty list.");
                    }
                    for (int j = 0; j < swappableIntfsFromProductTable[i].length; j++) {
                        int ifNum = swappableIntfsFromProductTable[i][j];
                        // Interface numbers outside 0..totalNumIntf-1 are skipped without a
                        // warning.
                        if (ifNum >= 0 && ifNum < totalNumIntf) {
                            runtimeInfoForInterfaces[ifNum][0] = 1; //is a swappable interface
                            if (info != null) {
                                // Ports on an unconfigured module are reported as having no
                                // hardware port and no type.
                                if (!info.isConfigured()) {
                                    runtimeInfoForInterfaces[ifNum][1] = 0; //no hardware port
                                    runtimeInfoForInterfaces[ifNum][2] = -1; //type
                                } else {
                                    // The product table and device start numbers are only compared
                                    // for a warning. The product table value is the one used.
                                    if (j == 0 &&
                                        ifNum != info.getIfNumStart()) {
                                        logger.warn("The if_num_start of product_table.json: "
                                            + ifNum + ", device: "
                                            + info.getIfNumStart()
                                            + ".");
                                    }
                                    boolean foundIt = false;
                                    // The module's port window starts at the product table's first
                                    // interface number for that module, not the device's
                                    // if_num_start, and spans no_if ports. For example, a start of
                                    // 4 with no_if 2 marks interfaces 4 and 5 as having a hardware
                                    // port and 6 and 7 as not.
                                    int mIfnumStart = swappableIntfsFromProductTable[i][0];
                                    int mNumIf = info.getNoIf();
                                    if (ifNum >= mIfnumStart &&
                                        ifNum < mIfnumStart + mNumIf) {
                                        foundIt = true;
                                    }
                                    runtimeInfoForInterfaces[ifNum][1] = foundIt ? 1 : 0;
                                    runtimeInfoForInterfaces[ifNum][2] = info.getType();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return runtimeInfoForInterfaces;
    }

    public static boolean validPhysIntfLinkSpeed(String modelName,
        InterfaceObj intfObj, boolean autoNego, int linkSpeed, boolean fullDuplex) {

        if (intfObj.getPhysicalIfObj() == null) {
            logger.error("Interface " + intfObj.getName() + " is not a physical interface.");
            return false;
        }

        // A disabled physical interface accepts any speed setting.
        if (!intfObj.getPhysicalIfObj().getEnabled()) {
            return true;
        }

        LinkSpeedDict.LinkSpeedItemInfo[] matchedItems = null;
        if (intfObj.getPhysicalIfObj().isSwapIf()) {
            String moduleType =
                PhysicalIfObj.SwapIfModuleType.getValueStr(intfObj.getPhysicalIfObj().getModuleType());
            if (moduleType == null) {
                if (intfObj.getPhysicalIfObj().getEnabled()) {
                    logger.error("Interface " + intfObj.getName() + " has UNKNOWN module type.");
                }
                // A swap interface with an unrecognised module type is limited to the auto-only
                // entry list.
                matchedItems = LinkSpeedDict.getLinkSpeedItemInfos("AutoOnly");
            } else {
                matchedItems = ModelInfo.getSwappableLinkSpeedList(moduleType);
                if (matchedItems == null) {
                    logger.error("Could not locate the LinkSpeedItemInfo entries for module type: " + moduleType + ".");
                    return false;
                }
            }
        } else {
            int ifNum = intfObj.getPhysicalIfObj().getIfNum();
            matchedItems = ModelInfo.getLinkSpeedList(modelName, ifNum);
            if (matchedItems == null) {
                logger.error("Could not locate the LinkSpeedItemInfo entries for "
                    + "model: " + modelName + ", ifNum: " + ifNum + ".");
                return false;
            }
        }

        if (matchedItems != null) {
            for (LinkSpeedDict.LinkSpeedItemInfo item : matchedItems) {
                // Auto-negotiate is valid when any auto entry exists, whatever linkSpeed and
                // fullDuplex are. A fixed setting needs an exact match on both speed and duplex.
                if (autoNego) {
                    if (item.isAutoNego()) {
                        return true;
                    }
                } else {
                    if (!item.isAutoNego()) {
                        if (item.getSpeed() == linkSpeed &&
                            item.isFullDuplex() == fullDuplex) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean validLinkAggrIntfLinkSpeed(
        String modelName,
        InterfaceObj laIntf,        
        ArrayList<InterfaceObj> physIntfs,
        boolean autoNego,
        int linkSpeed,
        boolean fullDuplex) {

        if (laIntf.getLAIfObj() == null) {
            logger.error("Interface " + laIntf.getName() + " is not an LA interface.");
            return false;
        }

        String[] members = laIntf.getLAIfObj().getMembers();
        // Members not named ethN, or not found among physIntfs, are not checked. A list with no
        // checkable members is therefore valid.
        for (String member : members) {
            int ifnum = ConfigUtils.extractIfNumFromIfDevName(member, "eth");
            if (ifnum != -1) {
                InterfaceObj intf = ConfigUtils.findInterfaceObj(physIntfs, ifnum);
                if (intf != null) {
                    if (!validPhysIntfLinkSpeed(modelName, intf, autoNego, linkSpeed, fullDuplex)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns null for a non-physical interface, or for a swap interface with an unknown module
     * type. Otherwise the result is the model or module lookup, which may also be null.
     */
    public static LinkSpeedDict.LinkSpeedItemInfo[] getPhysIntfLinkSpeedEntries(
        String modelName, InterfaceObj intfObj) {
        if (intfObj.getPhysicalIfObj() == null) {
            logger.warn("Interface " + intfObj.getName() + " is not a physical interface.");
            return null;
        }

        LinkSpeedDict.LinkSpeedItemInfo[] matchedItems = null;
        if (intfObj.getPhysicalIfObj().isSwapIf()) {
            String moduleType =
                PhysicalIfObj.SwapIfModuleType.getValueStr(intfObj.getPhysicalIfObj().getModuleType());
            if (moduleType == null) {
                if (intfObj.getPhysicalIfObj().getEnabled()) {
                    logger.error("Interface " + intfObj.getName() + " has UNKNOWN module type.");
                }
                matchedItems = null;                
            } else {
                matchedItems = ModelInfo.getSwappableLinkSpeedList(moduleType);
            }
        } else {
            matchedItems = ModelInfo.getLinkSpeedList(modelName, intfObj.getPhysicalIfObj().getIfNum());
        }

        return matchedItems;
    }

    public static LinkSpeedDict.LinkSpeedItemInfo[] getLinkAggrIntfLinkSpeedEntries(
        String modelName, InterfaceObj laIntf, ArrayList<InterfaceObj> physIntfs)  {

        if (laIntf.getLAIfObj() == null) {
            logger.error("Interface " + laIntf.getName() + " is not an LA interface.");
            return null;
        }

        ArrayList<LinkSpeedDict.LinkSpeedItemInfo> res = new ArrayList<LinkSpeedDict.LinkSpeedItemInfo>();
        // An LA interface with no members gets a single auto-negotiate, 100, full-duplex entry so
        // callers always have a value to fall back to.
        if (laIntf.getLAIfObj().getMembers().length == 0) {
            logger.warn("Interface " + laIntf.getName() + " contains no physical interface. Use auto as the default." );
            LinkSpeedDict.LinkSpeedItemInfo item =
                new LinkSpeedDict.LinkSpeedItemInfo();
            item.setId("");
            item.setAutoNego(true);
            item.setSpeed(100);
            item.setFullDuplex(true);            
            res.add(item);
            return res.toArray(new LinkSpeedDict.LinkSpeedItemInfo[0]);
        }

        String[] members = laIntf.getLAIfObj().getMembers();
        for (String member : members) {
            int ifnum = ConfigUtils.extractIfNumFromIfDevName(member, "eth");
            if (ifnum != -1) {
                InterfaceObj intf = ConfigUtils.findInterfaceObj(physIntfs, ifnum);
                if (intf != null) {
                    LinkSpeedDict.LinkSpeedItemInfo[] physIntfLinkSpeedEntries =
                        getPhysIntfLinkSpeedEntries(modelName, intf);
                    if (physIntfLinkSpeedEntries != null) {
                        for (LinkSpeedDict.LinkSpeedItemInfo entry : physIntfLinkSpeedEntries) {
                            if (validLinkAggrIntfLinkSpeed(modelName,
                                laIntf, physIntfs, entry.isAutoNego(), entry.getSpeed(), entry.isFullDuplex())) {
                                res.add(entry);    
                            }
                        }
                    }
                }
            }
        }

        // Members whose entries cannot be found, or that match no speed on the other members,
        // contribute nothing. The result may be an empty array, and the caller then applies its
        // own default.
        return res.toArray(new LinkSpeedDict.LinkSpeedItemInfo[0]);
    }

    /**
     * Overwrites each physical interface's swap, hardware-port and module-type settings with the
     * runtime values and records whether anything differed.
     */
    public static SwapIfEntryInfo[] syncSwapIntfsInfo(IPropertyManager mgr,
        String modelName, ArrayList<InterfaceObj> physIntfs,
        int[][] runtimeInfoForInterfaces) {
        SwapIfEntryInfo[] res = null;

        try {
            int totalNumIntf = ModelInfo.getNumInterfaces(modelName);
            // The result is indexed by if-num. Slots with no configured interface stay null, so
            // callers must check each element.
            res = new SwapIfEntryInfo[totalNumIntf];

            if (physIntfs.size() != totalNumIntf) {
                logger.warn("The number of the physical interfaces in configuration is " + physIntfs.size() + ".");
                logger.warn("The number of the interfaces configured in product_table.json is " + totalNumIntf + ".");
            }

            for (InterfaceObj intfObj : physIntfs) {
                int ifnum = intfObj.getPhysicalIfObj().getIfNum();
                // A negative if-num throws here and is caught below, so the rest of the list is
                // not synced. With duplicate if-nums, the later interface replaces the earlier
                // one.
                if (ifnum < res.length) {
                    res[ifnum] = new SwapIfEntryInfo(intfObj);
                } else {
                    logger.warn("The if-num " + ifnum
                        + " is larger than the size of the allocated array, "
                        + res.length + ".");
                }
            }

            for (int i = 0; i < res.length; i++) {
                if (res[i] == null) {
                    logger.warn("There is no interface for if-num " + i + ".");
                } else {
                    InterfaceObj intfObj = res[i].getIfObj();
                    // runtimeInfoForInterfaces needs at least res.length rows of three ints, in
                    // the layout built by getRuntimeInterfaceInfo. Otherwise the index error is
                    // caught below, and later entries are neither flagged nor updated.
                    boolean isSwapIf = (runtimeInfoForInterfaces[i][0] == 1);
                    boolean hasHwPort = (runtimeInfoForInterfaces[i][1] == 1);
                    PhysicalIfObj.SwapIfModuleType type =
                        PhysicalIfObj.SwapIfModuleType.getType(runtimeInfoForInterfaces[i][2]);
                    // The change flag must be computed before the three setters below overwrite
                    // the values it compares.
                    boolean changed =
                        (intfObj.getPhysicalIfObj().isSwapIf() != isSwapIf) ||
                        (intfObj.getPhysicalIfObj().hasHardwarePort() != hasHwPort) ||
                        (intfObj.getPhysicalIfObj().getModuleType() != type);
                    res[i].setChanged(changed);
                    intfObj.getPhysicalIfObj().setSwapIf(isSwapIf);
                    intfObj.getPhysicalIfObj().setHasHardwarePort(hasHwPort);
                    intfObj.getPhysicalIfObj().setModuleType(type);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return res;
    }

    public static boolean validateMTUForOutgoingIntfs(IPropertyManager mgr) {
        Map<String, InterfaceObj> ifName2Obj = new HashMap<String, InterfaceObj>();
        for (InterfaceObj ifObj : InterfaceObj.getPhysicalIfList(mgr)) {
            // Only interfaces whose MTU is below 1304 are collected. The check below matches them
            // by name against each IKE policy's local interface group name.
            if (ifObj.getPhysicalIfObj().getMtu() < 1304) {
                ifName2Obj.put(ifObj.getName(), ifObj);
            }
        }

        VpnRouteObj[] vpnRoutes = (VpnRouteObj[])mgr.getPropList("vpn-route-entry");
        for (VpnRouteObj vpnRoute : vpnRoutes) {
            // Only routes with an IPv6 destination host or network are checked. Both getters must
            // return non-null strings.
            if (!vpnRoute.getDestHost6().isEmpty() ||  !vpnRoute.getDestNet6().isEmpty()) {
                IKEPolicyGroup ikePolicyGroup =
                    (IKEPolicyGroup)mgr.getProp("ike-policy-group",
                            vpnRoute.getIkePolicyGroupName());
                if (ikePolicyGroup != null) {
                    for (IKEPolicyObj ikePolicyObj : ikePolicyGroup.getMembers()) {
                        String localIfGroupName = ikePolicyObj.getLocalIfGroupName();
                        if (localIfGroupName != null) {
                            if (ifName2Obj.get(localIfGroupName) != null) {
                                // The first matching policy shows one error dialog and returns
                                // false, so any later offending policies are not reported.
                                if (ikePolicyObj.getVifProto().intValue() == 1) {
                                    UtilDialog.error(null,
                                                     MessageFormat.format(wrongMtuForIpv6BovpnOutgoingInterface,
                                                                          localIfGroupName, ikePolicyObj.getName()),
                                                                          ConfigConst.GENERIC_DIALOG_TITLE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean res = true;
        PolicyRoutingObj[] policies =
            (PolicyRoutingObj[])mgr.getPropList("policy-routing");
        for (PolicyRoutingObj pr : policies) {
            PolicyRoutingObj.GatewayInfo[] gwInfoList = pr.getGatewayInfos();
            for (PolicyRoutingObj.GatewayInfo gwInfo : gwInfoList) {                        
                // Gateway interface names are looked up as IKE policy group names. Names with no
                // such group are passed over.
                IKEPolicyGroup ikePolicyGroup =
                    (IKEPolicyGroup)mgr.getProp("ike-policy-group",
                            gwInfo.getIntfName());
                if (ikePolicyGroup != null) {
                    for (IKEPolicyObj ikePolicyObj : ikePolicyGroup.getMembers()) {
                        String localIfGroupName = ikePolicyObj.getLocalIfGroupName();
                        if (localIfGroupName != null) {
                            if (ifName2Obj.get(localIfGroupName) != null) {
                                if (ikePolicyObj.getVifProto().intValue() == 1) {
                                    UtilDialog.error(null,
                                                     MessageFormat.format(wrongMtuForIpv6BovpnOutgoingInterfacePbr,
                                                                          localIfGroupName, ikePolicyObj.getName()),
                                                                          ConfigConst.GENERIC_DIALOG_TITLE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    private static boolean validateWirelessAuthType(
        IPropertyManager manager,
        String ifname) {

        boolean res = true;
        if (manager != null && ifname != null) {
            InterfaceObj[] allIfObjs =
                (InterfaceObj[])manager.getPropList("interface");
            if (allIfObjs == null) return res;
            InterfaceObj wlanIfObj =
                ConfigUtils.locateWirelessIfObjfromIfDevName(allIfObjs, ifname);
            if (wlanIfObj == null) return res;
            WirelessIfObj wirelessIfObj = wlanIfObj.getWirelessIfObj();
            if (wirelessIfObj != null) {
                if (wirelessIfObj.getEnabled()) {
                    // Only an enabled wireless interface can fail. It fails with auth type 1, or
                    // with auth type 0 and a non-zero encryption type. A null manager or name, or
                    // no matching interface, counts as valid.
                    if (wirelessIfObj.getAuthtype() == 1) {
                        return false;
                    } else if (wirelessIfObj.getAuthtype() == 0 &&
                               wirelessIfObj.getEnctype() != 0) {
                        return false;
                    }
                }
            }
        }

        return res;
    }

    // Applicable: Optional, Custom, Trusted
    public static ArrayList<InterfaceObj> getAllApplicableIntfsForDNSWatch(IPropertyManager mgr) {
        ArrayList<InterfaceObj> res = new ArrayList<InterfaceObj>();
        InterfaceObj[] allIntfObjs = (InterfaceObj[])mgr.getPropList("interface");
        for (InterfaceObj intfObj : allIntfObjs) {
            String ifprop = null;
            // Physical and wireless interfaces count only when enabled, while VLAN, bridge and LA
            // interfaces count regardless. The first matching kind in this order supplies the
            // property.
            if (intfObj.getPhysicalIfObj() != null &&
                intfObj.getPhysicalIfObj().getEnabled()) {
                ifprop = intfObj.getPhysicalIfObj().getIfProp();
            } else if (intfObj.getWirelessIfObj() != null &&
                       intfObj.getWirelessIfObj().getEnabled()) {
                ifprop = intfObj.getWirelessIfObj().getIfProp();
            } else if (intfObj.getVLANIfObj() != null) {
                ifprop = intfObj.getVLANIfObj().getIfProp();
            } else if (intfObj.getBridgeIfObj() != null) {
                ifprop = intfObj.getBridgeIfObj().getIfProp();
            } else if (intfObj.getLAIfObj() != null) {
                ifprop = intfObj.getLAIfObj().getIfProp();                
            }

            if (ifprop != null && !ifprop.isEmpty()) {
                if (ConfigConst.IF_PROP_CUSTOM.equals(ifprop) ||
                    ConfigConst.IF_PROP_OPTIONAL.equals(ifprop) ||
                    ConfigConst.IF_PROP_TRUSTED.equals(ifprop)) {
                    res.add(intfObj);
                }
            }
        }

        return res;
    }

    public static void removeDNSWatchFeature(
        IPropertyManager mgr, SystemParamsObj sysParamsObj) {
        try {
            // A null parameter object is fetched from the "system-parameters" property under the
            // empty key.
            if (sysParamsObj == null) {
                sysParamsObj = (SystemParamsObj)mgr.getProp(
                    "system-parameters", "");
            }
            // Clearing uses null, not false, so the feature is removed rather than disabled.
            sysParamsObj.setDNSWatchEnabled(null);
            InterfaceObj[] propList = (InterfaceObj[])mgr.getPropList("interface");
            for (InterfaceObj intfObj : propList) {
                intfObj.setDNSWatchVal(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }         
    }

    public static void validateDNSWatchSettings(
        IPropertyManager mgr, SystemParamsObj sysParamsObj) {
        try {
            if (sysParamsObj == null) {
                sysParamsObj =
                    (SystemParamsObj)mgr.getProp("system-parameters", "");
            }
            // A null enabled flag means the feature is absent, so every interface value is cleared
            // as well.
            if (sysParamsObj.getDNSWatchEnabled() == null) {
                removeDNSWatchFeature(mgr, sysParamsObj);
            } else {
                // A null enforcement setting is treated as 2.
                int enforcementPolicy = 2;
                if (sysParamsObj.getDNSWatchEnforcement() != null) {
                    enforcementPolicy = sysParamsObj.getDNSWatchEnforcement();
                }
                     
                ArrayList<InterfaceObj> allApplicableIntfsForDNSWatch = 
                    getAllApplicableIntfsForDNSWatch(mgr);
                Map<String, InterfaceObj> name2Obj = new HashMap<String, InterfaceObj>();
                for (InterfaceObj obj : allApplicableIntfsForDNSWatch) {
                    name2Obj.put(obj.getName(), obj);    
                }

                InterfaceObj[] allIntfObjs =
                    (InterfaceObj[])mgr.getPropList("interface");
                for (InterfaceObj intfObj : allIntfObjs) {
                    // Applicability is decided by interface name. A non-applicable interface
                    // always has its DNSWatch value cleared.
                    if (name2Obj.containsKey(intfObj.getName())) {
                        // Enforcement 0 sets every applicable interface to 1, and 2 sets them to
                        // 2. Any other value keeps an existing per-interface setting and fills
                        // only null ones with 2.
                        if (enforcementPolicy == 0) {
                            intfObj.setDNSWatchVal(1);
                        } else if (enforcementPolicy == 2) {
                            intfObj.setDNSWatchVal(2);
                        } else {
                            if (intfObj.getDNSWatchVal() == null) {
                                intfObj.setDNSWatchVal(2);
                            }
                        }
                    } else {
                        intfObj.setDNSWatchVal(null);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public static boolean isWebBlockerOnPremisesServerUsed(
        IPropertyManager mgr) {
        try {
                ProxyHelperObj[] proxyObjs =
                    (ProxyHelperObj[])mgr.getPropList("proxy-helper");
                for (ProxyHelperObj phelperObj : proxyObjs) {
                    // Predefined WebBlocker helpers are ignored. Only a user-defined helper with a
                    // non-empty local server returns true. Any exception while scanning yields
                    // false.
                    if (phelperObj instanceof WebBlockerPHelperObj) {
                        if (!phelperObj.isPredefined()) {
                            String localServer = 
                                ((WebBlockerPHelperObj)phelperObj).getLocalServer();
                            if (localServer != null && !localServer.isEmpty()) {
                                return true;    
                            }                            
                        }
                    }
                }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return false;
    }

    // callback for config updates during feature validation.
    public interface ValidateFeatureCb {
    	boolean handleConfigUpdate(ValidateFeatureResult result, Object obj);

		/**
		 * An enum nested in an interface is implicitly public and static. It is therefore
		 * reachable from any package as
		 * ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult. Classes implementing the
		 * callback interface can name it without qualification.
		 */
		enum ValidateFeatureResult {
			/**
			 * Declaration order fixes ordinal() and compareTo(), so this constant is 0. Inserting
			 * a value anywhere but the end shifts every later ordinal. name() and valueOf() use
			 * the exact spelling, so renaming a constant changes its string form.
			 */
			ERROR_NONE,
			/**
			 * The ERROR_, WARN_ and INFO_ prefixes exist only in the constant names. The enum has
			 * no severity field, so any grouping by kind has to test the constant itself.
			 */
			ERROR_SILENT,
			ERROR_TIMEZONE,
			ERROR_P2_NONE,
			ERROR_DAILY_REBOOT,
			ERROR_MULTI_LOGIN_REJECT,
			ERROR_CLUSTER_DROP_IN_NOSUPPORT,
			ERROR_CLUSTERAA_DROP_IN_NOSUPPORT,
			ERROR_TRAFFIC_MGMT_LIMIT,
			ERROR_TRAFFIC_MGMT_MAX_LIMIT,
			ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT,
			INFO_PPPOE_RESTART,
			INFO_RED,
			INFO_HOTSPOT,
			INFO_SSLVPN_CONFIG_PORT,
			INFO_SMTP_LOGCMD,
			INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED,
			INFO_BROADWEB_APP_CONTROL,
			INFO_DLP,
			INFO_BROADWEB_IPS,
			INFO_802_1_X,
			ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED,
			ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION,
			ERROR_SAVING_WIDS,
			INFO_TERMINAL_SERVICE_UNSPPORTED,
			INFO_DISABLING_LDAPS,
			ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY,
			ERROR_INVALID_IP_FOR_LDAP,
			ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY,
			ERROR_INCOMPATIBLE_CONFIG_VERSION,
			INFO_TCP_TIMEOUT,
			ERROR_SAVE_IPV6_TO_OLDER_FIREBOX,
			ERROR_SAVE_IPV6_PHASE2_TO_OLDER_FIREBOX,
			ERROR_SAVE_ENABLED_DYNAMIC_ROUTING_WITH_FIRECLUSTER,
			ERROR_CHELAN_CLUSTER,
			ERROR_SAVE_SSLVPN_WITH_MUTLIPLE_AUTH_SERVERS,
			ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX,
			ERROR_SAVE_BOVPN_MODEM_FAILOVER,
			INFO_REMOVE_POLICY_TAGS,
			ERROR_SAVE_MODEM_DISABLE,
			INFO_NOT_SUPPORT_GLOBAL_CONCURRENT_USER_SESSTIONS,
			INFO_NOT_SUPPORT_PER_USER_OR_GROUP_LOGIN_LIMITS,
			INFO_NOT_SUPPORT_DHCP_OPTIONS,
			ERROR_SAVE_LA_TO_OLDER_FIREBOX,
			ERROR_SAVE_L2TP,
			ERROR_SAVE_WEBSENSE_TO_OLDER_FIREBOX,
			INFO_NOT_SUPPORT_GATEWAY_WIRELESS_CONTROLLER,
			INFO_ONLY_HOTSPOT_ON_WIRELESS_GUEST_ALLOWED,
			ERROR_SAVE_MODEM_ENABLE_3G4G_TO_OLDER_FIREBOX,
			INFO_NOT_SUPPORT_GWC_ALLOWED_MAC_ADDRESSES,
			ERROR_SAVE_GOST_TO_OLDER_FIREBOX,
			ERROR_SAVE_GOST_WITHOUT_FEATURE_KEY,
			ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX,
			ERROR_SAVE_SHA2_TO_OLDER_FIREBOX,
			INFO_NOT_SUPPORT_SHA2_TO_PLATFORM,
			ERROR_SAVE_BOVPN_VIRTUAL_INTERFACE,
			ERROR_SAVE_DHCPV6_TO_OLDER_FIREBOX,
			INFO_NOT_SUPPORT_BOVPN_OVER_SSL,
			ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX,
			INFO_NOT_SUPPORT_SEC_PPPOE,
			INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE,
			ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX,
			ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX,
			INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
			ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX,
			ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX,
	        ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX_2,
	        ERROR_SAVE_PPPOE_CLUSTER_TO_OLDER_FIREBOX,
			ERROR_SAVE_DH_GROUP_TO_OLDER_FIREBOX,
			ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX,
			ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX,
			ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX,
			INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN,
			ERROR_SAVE_AP102_TO_OLDER_FIREBOX,
			ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG,
			INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL,
			INFO_REMOVE_TAGS_FROM_WAP,
			INFO_REMOVE_ENABLE_SSH_FROM_WAP,
			INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT,
			ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX,
			ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX,
			INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL,
			ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE,
			INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE,
			ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET,
			ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF,
			INFO_REMOVE_APN_IN_MODEM,
			INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES,
			WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS,
			INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME,
			ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF,
			WARN_NO_SUPPORT_FOR_LOGON_BANNER,
			ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS,
			ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE,
			ERROR_NO_SUPPORT_FOR_INSPECT_ACTION,
			ERROR_NO_SUPPORT_SSLV3_FOR_ACTION,
			ERROR_NO_SUPPORT_QUOTAS,
			ERROR_NO_SUPPORT_SSID_SCHEDULE,
			ERROR_NO_SUPPORT_NTP_SERVER,
			ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY,
			ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX,
			ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK,
			ERROR_NO_IPV6_DHCP_ADDRESS_POOL,
			WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER,
			INFO_NOT_SUPPORT_DHCP_RELAY_IP,
			WARN_NO_SUPPORT_FOR_FQDN,
			ERROR_NO_SUPPORT_DXCP_CLIENT,
			WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS,
			ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS,
			WARN_NO_SUPPORT_APT_LOCAL_SERVER,
			ERROR_NO_SUPPORT_WIRLESS_80MHZ,
			ERROR_CONFLICTED_BOVPN_TUNNEL,
			ERROR_SAVE_AP300_TO_OLDER_FIREBOX,
			ERROR_SAVE_WIRELESS_MODE_GN_OLDER_FIREBOX,
			ERROR_NOT_SUPPORT_GWC_IN_NON_MIXED_ROUTING_MODE,
			INFO_NO_SUPPORT_SSO_RADIUS,
			ERROR_NO_SUPPORT_EXPLICIT_WEB_PROXY,
			ERROR_NO_SUPPORT_MOBILE_SECURITY,
			ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT,
			ERROR_NO_SUPPORT_LOOPBACK,
			ERROR_NO_SUPPORT_NETMASK_PEER_SUPPORT_BOVPNVIF,
			ERROR_INTERFACE_IP_CONFLICTED_WITH_BOVPN_VIF_GATEWAY,
			ERROR_NO_SUPPORT_IKE_V2,
			INFO_NO_SUPPORT_INTERFACE_BANDWIDTH_MORE_THAN_10G,
			ERROR_NO_SUPPORT_DOWNLOAD_PROXY_AUTH_CERTIFICATE,
			ERROR_NO_SUPPORT_MOJO_DEVICES,
			ERROR_NO_IPV6_SUPPORT_IN_PROXY_POLICIES,
			ERROR_NO_IPV6_SUPPORT_IN_QUARANTINE_SERVER_ADDR,
			ERROR_NO_IPV6_SUPPORT_IN_APT_LOCAL_SERVER_ADDR,
			ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR,
			ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_SERVER,
			ERROR_NO_IPV6_SUPPORT_IN_SPAMBLOCKER_SERVER,
			ERROR_SAVE_DHCP_CLUSTER_TO_OLDER_FIREBOX,
			ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL,
			ERROR_NO_SUPPORT_FOR_FQDN_LOGSERVER,
			WARN_NO_SUPPORT_WEBBLOCKER_PROXY_SERVER,
			ERROR_NO_SUPPORT_GEO_BLOCKING,
			ERROR_NO_SUPPORT_VIF_PROTO,
			WARN_NO_SUPPORT_TCR,
			WARN_NO_SUPPORT_CONNECTWISE,
			ERROR_NO_SUPPORT_PER_ENDPOINT_PSK,
			ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES,
			ERROR_NO_SUPPORT_BRUTE_FORCE_PROTECTION,
			ERROR_NO_SUPPORT_DHCP_CLIENT_TRANSPARENT_MODE,
			WARN_NO_SUPPORT_DNS_FORWARD,
			WARN_NO_SUPPORT_DYN_DETERMINE_IP,
			WARN_NO_SUPPORT_STP,
			WARN_NO_SUPPORT_MULTICAST,
			ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_119DEVICE,
			ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER,
			ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_POLICY,
			ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_PROXY_ACTION,
			ERROR_NO_SUPPORT_DIFFERENT_HTTP_PROXIES_IN_HTTPS,
			INFO_NO_SUPPORT_ROUTING_ACTS_PORTS_IN_HTTPS,
			INFO_NO_SUPPORT_WB_RED_IN_SERVER_HTTP,
			INFO_NO_SUPPORT_WB_OCSP_IN_SERVER_HTTPS,
			INFO_NO_SUPPORT_GLOBAL_CACHE,
			ERROR_NO_SUPPORT_IMAP_PROXY,
			WARN_NO_SUPPORT_SSLVPN_HASH_MD5,
			WARN_NO_SUPPORT_SSLVPN_CIPHER_BF,
			WARN_NO_SUPPORT_SSLVPN_CIPHER_DES,
			ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_120DEVICE,
			ERROR_NO_SUPPORT_PPTP,
			WARN_NO_SUPPORT_DAAS_CLIENT,
			ERROR_NO_SUPPORT_FQDN_UNDERSCORE_UNKNOWN,
			ERROR_NO_SUPPORT_FQDN_UNDERSCORE_KNOWN,
			WARN_NO_SUPPORT_CONNECTWISE_119Mode,
			WARN_NO_SUPPORT_AUTOTASK,
			ERROR_NO_SUPPORT_MOBILE_IKEV2,
			WARN_NO_SUPPORT_MODEM_AS_AN_INTERFACE,
			ERROR_NO_SUPPORT_DOMAIN_RESTRICTION,
			ERROR_NO_SUPPORT_WILDCARD,
			ERROR_NO_SUPPORT_ACCESS_PORTAL,
			ERROR_NO_SUPPORT_BOVPN_TLS_CLIENT,
			ERROR_NO_SUPPORT_BOVPN_TLS_SERVER,
			WARN_NO_SUPPORT_IMAPS_POLICY,
			WARN_NO_SUPPORT_TLS_PROFILE,
			ERROR_NO_SUPPORT_USE_MODEM_FAILOVER,
			WARN_NO_SUPPORT_SAML,
			ERROR_NO_31_32_NETMASK,
			WARN_MAC_OVERRIDE,
			ERROR_SAVE_AP325_TO_OLDER_FIREBOX,
			ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE,
	        ERROR_ALTERNATE_DDNS_PROVIDER_USED,
	        WARN_NO_SUPPORT_DNSWATCH,
	        WARN_DHCP_OPTION_3_USED,
	        ERROR_SAVE_AP125_TO_OLDER_FIREBOX,
	        WARN_NO_SUPPORT_WEBBLOCKER_ON_PREMISES_SERVER,
			WARN_NO_SUPPORT_SERVER_CERT_HTTPS,
			ERROR_GCM_PROPOSAL_IS_USED,
			WARN_NO_SUPPORT_REDUNDANT_SSO,
			ERROR_SECONDARY_IP_IS_USED_ON_VPN,
			WARN_NO_SUPPORT_DUAL_SCANS,
			ERROR_GCM_TRANSFORM_IS_USED,
			ERROR_CONTROL_HOST_TRAFFIC,
			WARN_POLICY_GEO_LOCATION,
			ERROR_DNAT_USING_LOOPBACK,
			ERROR_NAT_TO_FQDN_IS_USED,
			ERROR_TLS11_TLS12_IS_USED,
			WARN_NO_SUPPORT_POP3S_POLICY,
			WARN_NO_SUPPORT_SMTPS_POLICY,
			WARN_NO_SUPPORT_FILE_EXCEPTIONS,
			ERROR_DF_OR_PMTU_IS_ENABLED_PER_GATEWAY,
			ERROR_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD,
			ERROR_SNAT_USING_LOOPBACK,
			WARN_MOBILE_SSLVPN_DNS_SETTINGS,
			WARN_MOBILE_L2TP_DNS_SETTINGS,
			WARN_MOBILE_IKEV2_DNS_SETTINGS,
			WARN_MOBILE_IPSEC_DNS_SETTINGS,
			WARN_NO_SUPPORT_IPV6_SSO,
			WARN_NO_SUPPORT_TIGERPAW,
			WARN_POLICY_USER_DEFINED_GEO_ACTION,
			ERROR_LINK_MONITOR_TARGETS_BEING_USED,
			ERROR_NO_SUPPORT_SDWAN_ROUTING,
			ERROR_NO_SUPPORT_PBR_ROUTING,
			WARN_NO_SUPPORT_SDWAN_ACTIONS,
			WARN_NETFLOW_ENABLED,
			WARN_NO_SUPPORT_WB_GLOBAL_EXCEPTIONS,
			WARN_NO_SUPPORT_IMAP_STARTTLS,
			ERROR_FAILBACK_NEVER_USED,
			WARN_NO_SUPPORT_MORE_SYSLOGS,
			WARN_RECONNECT_TO_DISPLAY_UPDATE,
			WARN_DISPLAY_UPDATE_TO_RECONNECT,
			ERROR_NO_SUPPORT_IPV6_RADIUS_SERVER,
			ERROR_WEBBLOCKER_WITH_WARN_ACTION,
			ERROR_RADIUS_SHARE_SECRET_OVER_LONG,
			ERROR_SECURID_SHARE_SECRET_OVER_LONG,
			ERROR_NO_SUPPORT_IPV6_BOVPN,
			ERROR_NO_SUPPORT_LINK_MONITORING,
			ERROR_TLS12_IS_USED,
			ERROR_TOO_MANY_FQDN_ENTRIES,
			ERROR_NETFLOW_USING_EGRESS,
			ERROR_NETFLOW_USING_DESTINED,
			ERROR_SAVE_AP327X_TO_OLDER_FIREBOX,
			ERROR_WEBBLOCKER_USER_GROUP_OVERRIDE,
			ERROR_WEBBLOCKER_PER_CATE_OVERRIDE,
			WARN_NO_SUPPORT_URL_MAPPINGS,
			ERROR_IKE_USING_EC_CERT,
			WARN_NO_SUPPORT_MULTI_RADIUS,
			WARN_NO_SUPPORT_MULTI_SECURID,
			WARN_NO_SUPPORT_AP_LICENSE_IS_EXPIRING_ALARM,
			WARN_NO_SUPPORT_AUTO_SYNC_AP_LICENSE,
			ERROR_LONG_BOVPN_LOCAL_ID,
			ERROR_IKE_USING_VIF_MTU,
			ERROR_SAVE_AP225W_TO_OLDER_FIREBOX,
			WARN_NO_SUPPORT_AUTH_GROUP_ENFORCEMENT_CHECK,
			WARN_NO_SUPPORT_MOBILE_VPN_ENFORCEMENT,
			ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_114DEVICE,
			ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_126DEVICE,
			ERROR_IKE_USING_HEX_PSK,
			ERROR_CLOUDFLARE_DDNS_PROVIDER_USED,
	        ERROR_HAS_UNSUPPORT_STRING_VALUE,
	        ERROR_CA_CERTICATE_IS_USED,
	        ERROR_ICMPV4_EXTENDED_TYPES,
	        ERROR_NO_SUPPORT_SOURCE_PORT_FILTER,
	        WARN_NO_SUPPORT_LOG_RATE,
	        ERROR_ICMPV6_USED,
	        ERROR_NO_SUPPORT_AUTHPOINT,
	        WARN_NO_SUPPORT_VLAN_PCP,
	        WARN_NO_SUPPORT_INTRA_BRIDGE_INSPECTION,
	        WARN_NO_SUPPORT_DNS_CACHE,
	        ERROR_NO_SUPPORT_LTEMODEM,
	        WARN_NO_SUPPORT_BRIDGE_MODE_IPV6,
	        ERROR_NO_SUPPORT_SDWAN_ROUND_ROBIN,
	        ERROR_NO_SUPPORT_EXTERNAL_VLAN_MIXED_MEMBERS,
	        ERROR_NO_SUPPORT_EXTERNAL_VLAN_UNTAGGED_MEMBERS,
	        ERROR_NO_SUPPORT_EXTERNAL_VLAN_MULTI_MEMBERS,
	        ERROR_NO_SUPPORT_IKEV2_SPECIFY_RESOURCES,
	        ERROR_NO_SUPPORT_CLIENT_CERT_IN_LDAPS,
	        ERROR_NO_SUPPORT_ONLY_ENABLE_HSE,
	        WARN_ROUTE_DISTANCE_OUT_OF_RANGE,
	        WARN_NO_SUPPORT_MIKEV2_DOMAIN_NAME,
	        ERROR_NO_SUPPORT_MICROSOFT_365_ALIAS,
	        ERROR_NO_SUPPORT_DH_GROUP_21,
	        WARN_NO_SUPPORT_RED_12_10_0_AND_12_5_12,
			ERROR_NO_SUPPORT_HSE_WINOS_VER,
	        ERROR_NO_SUPPORT_HSE_MACOS_VER,
	        /**
	         * Append new results after this one, before the semicolon, so that existing ordinals
	         * stay as they are.
	         */
	        WARN_NO_SUPPORT_BRUTE_FORCE_LOGIN_PROTECTION;
		}
    }

    /************************************************
     * webBlocker on-premise utility
     * *****************************************************/
    /**
     * Set the Local Server of the non predefined WebBlocker Proxy Helpers (if exists) to null
     * and switch them to the cloud server, then clear the on-premises servers of the global settings.
     * @param manager
     */
    public static void removeWebBlockerOnPremisesServer(IPropertyManager manager) {
    	// Any failure, including a null or wrongly typed result from the manager, is logged and
    	// swallowed. Helpers changed before the failure stay changed.
    	try {
    		// modify the webBlocker proxyHelpers, clear the local server
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
    		for(ProxyHelperObj obj : proxyHelpers) {
    			if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
    				WebBlockerPHelperObj webblocker = (WebBlockerPHelperObj)obj;
    				String currLocalServer = webblocker.getLocalServer();
    				// Cloud is switched on only for helpers whose local server was actually
    				// cleared. Helpers without a local server keep their current cloud setting.
    				if(currLocalServer != null && !currLocalServer.isEmpty()) {
    					// set localServer to null.
    					webblocker.setLocalServer(null);
    					webblocker.setWbCloudEnabled(true); // set to use cloud server
    				}
    			}
    		}
    		// modify the global settings, clear the onPremisesServers
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		WebBlockerGlobalSettingsObj wbGlobalSetting = systemParameters.getWebBlockerGlobalSettingsObj();
    		if(wbGlobalSetting != null) {
    			// The global list is replaced with a new empty list, not null.
    			wbGlobalSetting.setOnPremisesServers(new ArrayList<>());
    		}
    		
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }

    /**
     * check if HTTPS Proxy Action is using non default server certs, or domain name rules using server certs
     * @param manager
     * @return
     */
    public static boolean useNonDefaultServerCertInHTTPS(IPropertyManager manager) {
    	// This flag carries a hit out of two nested loops. On an exception the value found so far
    	// is returned.
    	boolean inUse = false;
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    		for(ProxyActionObj obj : proxyActions) {
    			if(obj instanceof HttpsProxyActionObj) {
    				HttpsProxyActionObj httpsActionObj = (HttpsProxyActionObj)obj;
    				// A fallthrough cert alone counts as in use, and the rule list is not scanned.
    				// Predefined HTTPS actions are checked too.
    				String fallthroughServerCert = httpsActionObj.getDomainNameRules().getFallthroughServerCert();
    				if(fallthroughServerCert != null && !fallthroughServerCert.isEmpty()) {
    					inUse = true;
    					break;
    				}
    				ArrayList<ContentRule> domainRulesList = (ArrayList<ContentRule>)httpsActionObj.getDomainNameRules().getRulesList();
    				// check if one of the domain rule using server cert.
    				for(ContentRule rule : domainRulesList) {
    					String domainServerCert = rule.getServerCert();
    					if(domainServerCert != null && !domainServerCert.isEmpty()) {
    						inUse = true;
    						break;
    					}
    					
    				}
    				// The inner break leaves only the rule loop; this one also ends the scan of
    				// the remaining actions.
    				if(inUse)
    					break;  // break out the  proxy action groups loop
    			}
    		}
    		
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    	return inUse;
    }

    
    
    /**
     * Remove references to non default server certs, 
     * @param manager
     */
    public static void removeNonDefaultServerCertFromHTTPS(IPropertyManager manager) {
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    		for(ProxyActionObj obj : proxyActions) {
    			if(obj instanceof HttpsProxyActionObj) {
    				HttpsProxyActionObj httpsActionObj = (HttpsProxyActionObj)obj;
    				// Every HTTPS action is cleared, predefined ones included, and certs are set
    				// to null rather than to an empty string.
    				httpsActionObj.getDomainNameRules().setFallthroughServerCert(null);
    				ArrayList<ContentRule> domainRulesList = (ArrayList<ContentRule>)httpsActionObj.getDomainNameRules().getRulesList();
    				// clear the server cert of each domain rule.
    				for(ContentRule rule : domainRulesList) {
    					rule.setServerCert(null);    					
    				}
    			}
    		}
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }

  
    /****************************************************
     * IKEPolicy/IKEGateway util, used by secondary IP
     *****************************************************/
    /**
     * Check if an interface host is used by any IKEGateway
     * @param manager
     * @param interfaceHostIP
     * @return
     */
    public static String secondaryIPUsedBy(IPropertyManager manager, String interfaceHostIP) {
    	String bovpnName = null;
    	// The host string is reduced to its plain IP first, so the gateway match below is an exact
    	// string compare on that IP.
    	String ip = SecIPObj.ipToSecondaryObj(interfaceHostIP).getIP(); // plain IP of the interface host
		//check the ip used by bovpn assigned to one of the set of secondary ip coming from intf
		IKEPolicyObj ikePolicyObjs[]= (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (IKEPolicyObj obj1 : ikePolicyObjs) {
			// Only non-predefined IPv4 policies (family 1) are compared here. IPv6 policies are
			// handled by checkIPv6UsedByBovpn.
			if(obj1.isPredefined() || obj1.getAddrFamily() != 1) // only check non predefined IKE Policy with ipv4 address
				continue ;
			String bGateway = obj1.getLocalIfIpAddress() ; //primary ip address
			if(bGateway != null) {
				if(bGateway.equals(ip)) {
					return obj1.getGroupName();
				}
			}
	    }
		// Reached only when no gateway matched, so null means the address is unused. Otherwise the
		// first matching group name is returned.
		return bovpnName ;
    }

    
    
    /**
     *  Check if an given IPv6 address is used by any IKEGateway, a null address checks the DHCPv6 client
     * @param manager
     * @param ipv6Addr
     * @return the error message, or null if not used
     */
    public static String checkIPv6UsedByBovpn(IPropertyManager manager, String ipv6Addr) {
    	String bovpnName = null;
    	//check the ip used by bovpn assigned to one of the set of secondary ip coming from intf
		IKEPolicyObj ikePolicyObjs[]= (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (IKEPolicyObj obj1 : ikePolicyObjs) {
			// Only non-predefined IPv6 policies (family 2) are compared.
			if(obj1.isPredefined() || obj1.getAddrFamily() != 2) // only check non predefined IKE Policy with ipv6 address
				continue ;
			String bGateway = obj1.getLocalIfIp6Address() ; //primary ip address
			// A null ipv6Addr matches only gateways with no IPv6 local address, which is taken as
			// the DHCPv6 client. A non-null address never matches such a gateway.
			if((ipv6Addr == null && null == bGateway)){  // check DHCPv6 address
				// The DHCPv6 pattern takes one argument, the group name. The IPv6 pattern below
				// takes the address then the group name. Argument order must follow the {0}/{1}
				// placeholders in the patterns.
				return MessageFormat.format(errorDhcpv6IsUsedbyBovpnGateway, obj1.getGroupName()) ;
			} else if ( ipv6Addr != null && bGateway != null && bGateway.equals(ipv6Addr)) {
				return MessageFormat.format(errorIpv6IsUsedByBovpnGateway, ipv6Addr, obj1.getGroupName()) ;
			}
	    }
		return bovpnName ;
    }

    
    
    /**
     * Check if DHCPv6 client is used by BovpnGateway
     * 
     * @param manager
     * @return the error message, or null if not used
     */
    public static String checkDHCPv6UsedByBovpn(IPropertyManager manager) {
    	// Passing null selects the DHCPv6 branch of checkIPv6UsedByBovpn.
    	return checkIPv6UsedByBovpn(manager, null) ;
    }

    
    /*************************************
     * Global Exception utils
     * ***********************************/
    public static boolean isWebBlockerGlobalExceptionsEnabled(IPropertyManager manager) {
    	// check if feature used
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				// Predefined helpers are skipped both here and when disabling.
				if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
					String globalWbExcep = ((WebBlockerPHelperObj)obj).getGlobalWBExceptionsObj();
					if(globalWbExcep != null && !globalWbExcep.isEmpty())
						return true;
				}
			}
			return false;
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		} 
    	
    }

    public static void disableWebBlockerGlobalExceptions(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
					((WebBlockerPHelperObj)obj).setGlobalWBExceptionsObj("");
				}
			}
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    	
    }

    
    /*****************************************
     * Check if Starttls is enabled for IMAP action
     *****************************************/
    
    public static boolean isImapStarttlsEnabled(IPropertyManager manager) {
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
			for(ProxyActionObj obj : proxyActions) {
				// Predefined IMAP actions are ignored both here and in disableImapStarttls, so
				// their STARTTLS setting is neither reported nor cleared.
				if(obj instanceof ImapProxyActionObj && !obj.isPredefined() ) {
					if(((ImapProxyActionObj)obj).getSTARTTLSEnabled())
						return true;
				}
			}
			return false;
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}
    	
    }

    public static void disableImapStarttls(IPropertyManager manager) {
    	{
    		try {
    			ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    			for(ProxyActionObj obj : proxyActions) {
    				if(obj instanceof ImapProxyActionObj && !obj.isPredefined() ) {
    					((ImapProxyActionObj)obj).setSTARTTLSEnabled(false);
    				}
    			}
    		}catch (Throwable t) {
    			t.printStackTrace();
    			logger.error(t.getMessage(), t);
    		}
    	
    	}
    }

    

   /************************************
    * Global File Exception
    ******************************************/
    public static boolean isGlobalFileExceptionsNotEmpty(IPropertyManager manager) {
    	try {
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		ArrayList exceptions = systemParameters.getFileExceptions(); 
			// A null list and an empty list both count as no exceptions.
			// removeGlobalFileExceptionsEntries leaves null, which this check accepts.
			if(exceptions != null && exceptions.size() > 0) 
				return true;
			return false;
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}
    }

    
    public static void removeGlobalFileExceptionsEntries(IPropertyManager manager) {
    	try {
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		systemParameters.setFileExceptions(null);
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }

    
    /******************************************
     * webBlocker/po default override, 
     ******************************************/
    
    public static boolean hasWebBlockersWithPerCategoryOverride(IPropertyManager manager) {
    	boolean overrideFeatureEnabled = false;
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Unlike the checks above, predefined helpers are included. Categories count
					// only while override is enabled on the helper.
					if(webBlockerObj.isOverrideEnabled()){ // enable override feature
						
						Map<Integer, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
						for (Map.Entry<Integer, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
							WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
							if(ConfigConst.PROXY_RULE_ACTION_DENY.equals(catEntry.getAction()) ){
								// Only a denied category whose override is explicitly 0 counts. A
								// null override is not treated as 0, and non-denied categories are
								// never looked at.
								if(catEntry.getOverride() != null && catEntry.getOverride().intValue() == 0) {
									overrideFeatureEnabled = true;
									return overrideFeatureEnabled; //got it, loop break
								}
							}
						}
						// check fall-through override = 0
						if(webBlockerObj.getFallThroughOption() == 1) {
							if(webBlockerObj.getFallThroughOverride() != null) {
								if(webBlockerObj.getFallThroughOverride().intValue() == 0){
									overrideFeatureEnabled = true;
									return overrideFeatureEnabled; //got it, loop break
								}
							}
						}
					}
				}
			}
			
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		} 
		return overrideFeatureEnabled ;
    }

    /**
     * reset all override (per category, and fall through override) in all webblocker proxy helpers, to NULL..
     * @param manager
     */
    public static void resetWebBlockersPerCategoryOverride(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			// Every WebBlocker helper is reset, predefined ones included and whether or not
			// override is enabled.
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					
						Map<Integer, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
						for (Map.Entry<Integer, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
							WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
							catEntry.setOverride(null); // reset it
						}
						// reset fall-through override
						webBlockerObj.setFallThroughOverride(null);
					
				}
			}
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
    	}
    }

    
    /* check if any WebBlocker is configured to use UserGroup override */ 
    public static boolean hasWebBlockersWithUserGroupOverride(IPropertyManager manager) {
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Type 2 is the usergroup override; both conditions must hold.
					if(webBlockerObj.isOverrideEnabled() && webBlockerObj.getOverrideType() == 2) { // enable override feature with usergroup
						return true;
					}
				}
			}
			return false;
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}    
    }

    
    
    /* disable the usergroup override: turn override off, set the overrideType to passphrase
     * with an empty phrase, and empty the userGroup list */
    public static void disableWebBlockerOverrideWithUserGroup(IPropertyManager manager) {
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Only helpers matching the check above are changed. Their type goes back to 1
					// with an empty password and a new empty group list.
					if(webBlockerObj.isOverrideEnabled() && webBlockerObj.getOverrideType() == 2) { // enable override feature with usergroup
						//reset to use pass phrase, and empty pass phrase, and make empty userGroup list
						webBlockerObj.setOverrideEnabled(false);
						webBlockerObj.setOverrideType(1);//default type
						webBlockerObj.setOverridePwd("");
						webBlockerObj.setOverrideUserGroupList(new ArrayList<String>());
					}
				}
			}
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    
    }

    
    public static void setDefaultValuesWebBlockersPerCategoryOverride(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					
					
					// Override off: the fall-through override is cleared. Override on with option
					// 1: an existing value is kept and null becomes 1. Any other option: forced to
					// 0. Example: override on, option 1, value null gives 1; value 0 stays 0 and
					// is then reported by hasWebBlockersWithPerCategoryOverride.
					if(!webBlockerObj.isOverrideEnabled()) // per category and fall through must be NULL
						webBlockerObj.setFallThroughOverride(null);
					else {
						if(webBlockerObj.getFallThroughOption() == 1) { // set to 1 if not set yet
							if (null == webBlockerObj.getFallThroughOverride())
								webBlockerObj.setFallThroughOverride(1);
						} else
							webBlockerObj.setFallThroughOverride(0);
					}
					
					// process per category
					Map<Integer, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
					for (Map.Entry<Integer, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
						WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
						
						
						// With override off, every category override is cleared. The continue
						// skips the default rules below.
						if(!webBlockerObj.isOverrideEnabled()) { // all per category override setting has to be NULL
							catEntry.setOverride(null);
							continue;
						}
						
						// set to default value if null
						if(ConfigConst.PROXY_RULE_ACTION_DENY.equals(catEntry.getAction())){ // denied category
							if(catEntry.getOverride() == null)
								catEntry.setOverride(1);
						} else  // other categories get override 0
							catEntry.setOverride(0);
					}
				}
			}
			
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    
    }

    
    /**
     * Group names are compared with exact, case-sensitive equals across every WebBlocker helper,
     * predefined included. An exception ends the search with false.
     */
    public static boolean isAuthGroupObjUsedByWebBlockers(IPropertyManager manager, String groupName) {
    	boolean groupNameExisting = false;
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
    		for(ProxyHelperObj obj : proxyHelpers) {
    			if(obj instanceof WebBlockerPHelperObj) {
    				WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
    				if(webBlockerObj.getOverrideUserGroupList() != null) {
    					for (String getOverrideUserGroupList : webBlockerObj.getOverrideUserGroupList()) {
    						if (getOverrideUserGroupList.equals(groupName)) {
    							groupNameExisting = true ;
    							return groupNameExisting; //break
    						}
    					}
    				}
    			
    			}
    		}
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
		} 
    	return groupNameExisting;
    }

    
    /************************************
	 * Default message texts.
	 */
	private static void resourceDefaults() {
		// These are MessageFormat patterns: {n} marks an argument, and the doubled quote in
		// "interface''s" prints one apostrophe. A single quote would start quoted text and hide
		// the placeholders after it.
		resGWCPolicyNotExistWarning = "<html>The unactivated wireless access points can't be detected,<br>because the OblaTo Gateway Wireless Controller policy does not exist.</html>";
		enabledSwapIfWithNoPort = "The interface {0} is enabled but the corresponding interface module is not installed.";
		enabledSwapIfsWithNoPort = "These interfaces are enabled but the corresponding interface module is not installed.{0}";
		intfWithInvalidLinkspeed = "The interface {0} is configured with an invalid link speed.";
		intfsWithInvalidLinkspeed = "These interfaces are configured with invalid link speeds.{0}";
		wrongMtuForIpv6BovpnOutgoingInterface = "Interface {0} is used for IPv6 VPN routes for virtual interface {1}.\nThe interface''s MTU value must be set to greater than or equal to 1304.";
		wrongMtuForIpv6BovpnOutgoingInterfacePbr = "Interface {0} is used by VPN virtual interface {1} which is used for policy based routing.\nThe interface''s MTU value must be set to greater than or equal to 1304.";
		errorIpv6IsUsedByBovpnGateway = "The IPv6 address {0} is used by BOVPN Gateway {1}. Please remove it from the Gateway first.";
		errorDhcpv6IsUsedbyBovpnGateway = "The DHCPv6 client is used by BOVPN Gateway {0}. Please remove it from the Gateway first.";
	} // resourceDefaults()

	/**
	 * A key replaces its default only when the bundle returns non-null, so this must run after
	 * resourceDefaults. Run the other way round, the defaults would overwrite the localized text.
	 */
	private static void initLocalization() {
		
		String localized	= null;
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.resGWCPolicyNotExistWarning");
		if (localized != null) 	resGWCPolicyNotExistWarning = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.enabledSwapIfWithNoPort");
		if (localized != null) 	enabledSwapIfWithNoPort  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.enabledSwapIfsWithNoPort");
		if (localized != null) 	enabledSwapIfsWithNoPort  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.intfWithInvalidLinkspeed");
		if (localized != null)	intfWithInvalidLinkspeed  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.intfsWithInvalidLinkspeed");
		if (localized != null) intfsWithInvalidLinkspeed  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.wrongMtuForIpv6BovpnOutgoingInterface");
		if (localized != null) wrongMtuForIpv6BovpnOutgoingInterface  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.wrongMtuForIpv6BovpnOutgoingInterfacePbr");
		if (localized != null) wrongMtuForIpv6BovpnOutgoingInterfacePbr  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorIpv6IsUsedByBovpnGateway");
		if (localized != null) errorIpv6IsUsedByBovpnGateway  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorDhcpv6IsUsedbyBovpnGateway");
		if (localized != null) errorDhcpv6IsUsedbyBovpnGateway  = localized;
	} // initLocalization()
}
