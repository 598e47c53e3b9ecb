package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.proxy.Utils;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class VPMConfigManager extends DefaultConfigManager {

	static Logger logger = Logger.getLogger(VPMConfigManager.class);

	private void determine114Mode()
	{
		logger.info("setting 114 mode");
		logger.info("Current value: " + ((VPMPropertyManager)propMgr).is114Mode());
		// The flag is computed only once. A failure, such as a missing config header, leaves it
		// null, so a later call tries again.
		if( ((VPMPropertyManager)propMgr).is114Mode() == null )
		{
			try
			{
				ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
				String fv = cho.getForVersion();
				// A for-version of 11.4 or newer sets the flag directly. Older headers fall back
				// to inspecting the config contents.
				if (CatalogReader.compareVersion(fv, "11.4") >= 0)
				{
					((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(true));
					logger.info("set the internal flag to true based on <for-version>.");
				}
				else 
				{
					computeBroadWebflag();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

	}



	public void determineCompatVersion()
	{
		logger.debug("determine the OS compatibility version.");
		
		// The version is never left null after this point. It starts as "" until one of the checks
		// below sets it.
		if( ((VPMPropertyManager)propMgr).getCompatVersion() == null )
			((VPMPropertyManager)propMgr).setCompatVersion("");
		
		boolean isTemplateMode = ((VPMPropertyManager)propMgr).isTemplateMode();
		
		Boolean is114Mode = ((VPMPropertyManager)propMgr).is114Mode();
		// A null or false 11.4 flag always yields "11.0", whatever the firmware or config holds.
		if(is114Mode != null && is114Mode)
		{
			// Template mode takes its version from the template alone and returns. A template mode
			// not listed here leaves the version unchanged, which is "" if it was unset.
			if(isTemplateMode)
			{
				if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v11_4)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("11.4");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v11_9_4)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("11.9");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v12_0)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("12.0");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v12_6)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("12.5.12");
				}

				return;
			}

			String displayVersion = null;

			try
			{
				// A live login takes priority over the firmware recorded by the management server
				// for managed devices.
				if (propMgr.getApplianceManager().isLogin())
					displayVersion = propMgr.getApplianceManager().getApplianceVersionOp();
				else if(((VPMPropertyManager)propMgr).isManagedDevice() || ((VPMPropertyManager)propMgr).isDvcpManagedDevice())
				{
					if(VpmFrame.getWsmServer() != null)
						displayVersion = VpmFrame.getWsmServer().getCurrentDeviceFirmware();
				}
				
				boolean isPPTPEnabled = false;
				SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				PPTPobj pptobj = sysparam.getPPTPobj();
				if(pptobj != null && pptobj.getEnabled())
					isPPTPEnabled = true;
				
				if (displayVersion != null && displayVersion.length() > 0)
				{
					// Thresholds are tried from highest to lowest so the first match wins.
					// compareVersion(threshold, displayVersion) <= 0 means the device runs at
					// least that threshold. For example, "12.3" gives "12.0", and "11.5" gives
					// "11.4".
					if(CatalogReader.compareVersion("12.5.12", displayVersion) <= 0)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("12.5.12");
					}
					else if(CatalogReader.compareVersion("12.0", displayVersion) <= 0 && !isPPTPEnabled)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("12.0");
					}
					else if(CatalogReader.compareVersion("11.9", displayVersion) <= 0)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.9");
					}
					else if(CatalogReader.compareVersion("11.4", displayVersion) <= 0) 
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.4");
					}
					else
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.0");
					}

					return;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			// These checks run only when the device version is unknown, empty or could not be
			// read. They go from newest to oldest, and each returns true once it has settled the
			// version, which stops the later checks.
			if(isCompatVersion_12_6())
				return;
			else if(isCompatVersion_12_0())
				return;
			isCompatVersion_11_9();
		}
		else 
		{
			((VPMPropertyManager)propMgr).setCompatVersion("11.0");
		}
	}
	
	private boolean isCompatVersion_12_6()
	{
		boolean result = false;
		ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
		if(cho != null)
		{
			String fv = cho.getForVersion();
			try 
			{
				if(CatalogReader.compareVersion(fv, "12.5.12") >= 0)
				{
					((VPMPropertyManager)propMgr).setCompatVersionIfLower126("12.5.12");
					result = true;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		return result;
	}
	
	private boolean isCompatVersion_12_0()
	{
		boolean result = false;
		ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
		if(cho != null)
		{
			String fv = cho.getForVersion();
			try 
			{
				// A for-version of 12.5 or later maps to "12.0". Anything at 12.5.12 or later was
				// already handled by isCompatVersion_12_6, which runs first.
				if(CatalogReader.compareVersion(fv, "12.5") >= 0)
				{
					((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
					result = true;
					return result;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		// From here on, each check looks for a feature used in the config. The first match raises
		// the version to 12.0 and returns.
		if(Utils.httpContentPolicies(propMgr).size() > 0)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(Utils.proxyActionsThatUseHttpContentAction(propMgr).size() > 0)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(Utils.httpsProxyContainsHttpContentSettings(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(ConfigUtils.containImapProxyPolicy(propMgr)){
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(ConfigUtils.checkForWildcardUse(propMgr)){
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		{
			SslClientObj[] sslClientObjs = (SslClientObj[]) propMgr.getPropList("ssl-client");
			if (sslClientObjs != null && sslClientObjs.length > 0) {
				for (SslClientObj sslClientObj : sslClientObjs) {
					SslClientObj.Type type = sslClientObj.getType();
					// Only SSL clients of BOVPN tunnel type count. Other SSL client types leave
					// the version as is.
					if(type == SslClientObj.Type.BOVPN_TUNNEL){
						((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
						result = true;
						return result;
					}
				}
			}
		}
		
		{
			BovpnTLSClientObj[] tlsClientList = (BovpnTLSClientObj[])propMgr.getPropList("bovpntls-client");
			// Either BOVPN TLS server mode or any BOVPN TLS client is enough.
			if(ConfigUtils.isBovpnTLSServerModeEnabled(propMgr) || tlsClientList != null && tlsClientList.length > 0)
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
				result = true;
				return result;
			}
		}
		
		{
			TLSProfileObj[] tlsProfileList = (TLSProfileObj[])propMgr.getPropList("tls-profile");
			for(TLSProfileObj obj : tlsProfileList){
				// Only user-created TLS profiles count. Profiles that are not user-created are
				// ignored.
				if(obj.isUserCreatedObj()){
					((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
					result = true;
					return result;
				}
			}
			SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
			// DNSWatch returns true without setting a version. Because of the true result,
			// determineCompatVersion skips the 11.9 checks.
			if(sysParams.getDNSWatchEnabled() != null && sysParams.getDNSWatchEnabled()){
				result = true;
				return result;
			}
		}
		
		return result;
	}
	
	private boolean isCompatVersion_11_9()
	{
		boolean result = false;
		
		TrafficMgmtObj[] tmo = (TrafficMgmtObj[])propMgr.getPropList("traffic-mgmt");
		// Any traffic-mgmt entry settles the result here and skips all later checks. A bandwidth
		// config gives 11.9. Without one, the version is set to 11.4 outright, not only raised.
		if (tmo.length > 0)
		{
			boolean found = false;
			for (TrafficMgmtObj t : tmo)
			{
				if (t.getBwConf() != null)
				{
					found = true;
					break;
				}
			}

			if (found)
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
			}
			else
			{
				((VPMPropertyManager)propMgr).setCompatVersion("11.4");
			}
			return result;
		}

		String apVersion = ConfigUtils.getWirelessAccessPointVersion(propMgr);

		if("11.9".equals(apVersion))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		// An 11.4 access point sets 11.4 outright and skips every remaining 11.9 check.
		if("11.4".equals(apVersion))
		{
			((VPMPropertyManager)propMgr).setCompatVersion("11.4");
			return result;
		}
			
		SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
		if (sslvpn != null && sslvpn.getAutoReconnect() != null)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		if (sysparam != null && sysparam.getDXCPclient() != null && sysparam.getDXCPclient().getEnabled())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if(ConfigUtils.hasDxcpObjs(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		if (ConfigUtils.containExplicitPolicy(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if (ConfigUtils.hasIkev2Gateway(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		{
			ProxyActionObj[] proxyAction = (ProxyActionObj[])propMgr.getPropList("proxy-action");
			for (ProxyActionObj o : proxyAction)
			{
				if (o instanceof HttpsProxyActionObj)
				{
					HttpsProxyActionObj httpsProxy = (HttpsProxyActionObj)o;
					// Google Apps domains count if the feature is enabled or at least one domain
					// is listed, even while it is disabled.
					if (httpsProxy.getGoogAppsDomains() != null && (httpsProxy.getGoogAppsDomains().isEnabled() || httpsProxy.getGoogAppsDomains().getDomainList().size() > 0))
					{
						((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
						result = true;
						return result;
					}
				}
			}
		}

		if (sysparam != null && sysparam.getAptGlobalObj() != null && sysparam.getAptGlobalObj().getLogClean() != null)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		if (ConfigUtils.hasBovpnVifForCloud(propMgr))
		{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
		}

		if (ConfigUtils.hasPerGatewayEndpointPsk(propMgr))
		{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
		}

		if (ConfigUtils.hasMgmtBruteForceProtection(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if(ConfigUtils.hasMgmtBruteForceProtection(propMgr) || ConfigUtils.hasAuthBruteForceProtection(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		// A transparent mode that does not use a static IP needs 11.9.
		if (sysparam != null && !sysparam.isTransModeUsingStaticIP())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if(sysparam != null && sysparam.getDnsForwarding() != null && sysparam.getDnsForwarding().isDnsEnabled())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		if (sysparam != null)
		{
			BridgeProtocolsObj globalBridgeProtocolsObj = sysparam.getBridgeProtocolsObj();
			if(globalBridgeProtocolsObj.isEnabled())
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
			}
			
			ArrayList<?> allBridgeInterfaceObjs = ConfigUtils.getBridgeInterfaces(propMgr);
			if(allBridgeInterfaceObjs != null)
			{
				for(Object o : allBridgeInterfaceObjs)
				{
					// Every entry returned as a bridge interface is cast to InterfaceObj.
					InterfaceObj interfaceObj = (InterfaceObj)o;
					BridgeIfObj bridgeIfObj = interfaceObj.getBridgeIfObj();
					if(bridgeIfObj != null)
					{
						BridgeProtocolsObj bridgeInterfaceProtocolsObj = bridgeIfObj.getBridgeProtocolsObj();
						if(bridgeInterfaceProtocolsObj != null && bridgeInterfaceProtocolsObj.isEnabled())
						{
							((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
							result = true;
							return result;
						}
					}
				}
			}
			
			ArrayList<?> allVlanInterfaceObjs = ConfigUtils.getVLANInterfaces(propMgr);
			if(allVlanInterfaceObjs != null)
			{
				for(Object o : allVlanInterfaceObjs)
				{
					// Entries that are not VLANIfObj are skipped.
					if(o instanceof VLANIfObj)
					{
						VLANIfObj vlanIfObj = (VLANIfObj)o;
						BridgeProtocolsObj vlanInterfaceProtocolsObj = vlanIfObj.getBridgeProtocolsObj();
						if(vlanInterfaceProtocolsObj != null && vlanInterfaceProtocolsObj.isEnabled())
						{
							((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
							result = true;
							return result;
						}
					}
				}
			}
		}
		
		return result;
	}

	private void computeBroadWebflag()
	{
		//any app action or IPS settings mean 11.4 mode.

		AppActionObj[] appActions = (AppActionObj[])propMgr.getPropList("app-action");
		SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");

		// Any app action or IPS object sets the flag to true. Otherwise it is set to false, never
		// left null.
		if( appActions.length > 0 || sysparam.getIpsObj() != null)
		{
			((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(true));
			logger.info("set the internal flag to true.");
		}
		else
		{
			((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(false));
			logger.info("set the internal flag to false.");
		}
	}


}
