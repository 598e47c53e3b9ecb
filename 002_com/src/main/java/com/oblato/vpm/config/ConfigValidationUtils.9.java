package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ConfigValidationUtils {
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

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
}
