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

public class ConfigValidationUtils {
	private static final boolean REMOVE = false;
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	static ResourceBundle res;
	private static String resGWCPolicyNotExistWarning;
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
}
