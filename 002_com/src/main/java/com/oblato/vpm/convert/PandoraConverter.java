package com.oblato.vpm.convert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

// Converts the configuration to v9.0.
public class PandoraConverter extends DefaultConverter {
	static final String resourceFile = "com.oblato.vpm.convert.Resource";
	static ResourceBundle res = null;
	/**
	* Loads the default and localized UI strings.
	*/
	static {
		// Defaults are set first so the English message stays in place if the bundle fails to
		// load; any failure here is swallowed.
		try {
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch ( Throwable E ) {}
	}
	
	private static String convertingTov9DialogMsg;
	
	public PandoraConverter(WGEventNotifier w) {
		super(w);

		logger = Logger.getLogger(PandoraConverter.class);
	}

	@Override
	public String release() {
		return "pandora";
	}

	@Override
	public void convertImpl(IPropertyManager pm) {
		// 44 progress points
		pm.notifyUIEvent(this, "file.open.total.progress",new Integer(44));

    	// Server/Any Tunnel configuration can be retrieved in previous version.
    	pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigConversionUtils.removeTunnelSwitch(pm);
		
    	// Update MUVPN configuration.
    	pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigConversionUtils.updateMuvpn_90(pm);

    	// Remove Any alias as action in firebox policies.
		pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigUtils.removeAnyFromFireboxRule(pm);
		
		pm.notifyUIEvent(this, "file.open.progress",null);
		deleteInterfaceAllowPolicies(pm);
        
        // Remove the auto-generated objects/policies.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.removeAutoGenObjsPriorTo90(pm);
        
        // Regenerate the auto-generated objects for BOVPN tunnels.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.regenObjsForBovpnTunnels_90(pm);

        // Remove MUVPN Groups and Users from every firewall policy on load
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.dropMuvpnGrpsUsrsFromFirewallPolicies_90(pm);
        ConfigConversionUtils.usersGroups_90(pm);

		pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigConversionUtils.convertBovpnPolicies_90(pm);

		// Aliases are converted before policies because aliases may get converted
		// to addr-grps and some policy conversions need to know whether aliases are
		// addresses or addr-grps.
		pm.notifyUIEvent(this, "file.open.status",convertingTov9DialogMsg);
		pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigConversionUtils.aliases_90(pm);

		// Runs after aliases_90 and before policies_90, so the policy conversion sees static NAT
		// targets with an interface and a destination filled in.
		fixSnatAddrs(pm);

		ConfigConversionUtils.policies_90(pm);
		
		pm.notifyUIEvent(this, "file.open.progress",null);

       // Runs after policies_90 so that groups referenced by converted policies are counted as
       // used and kept.
       removeUnusedAddressGrps(pm);
		
		pm.notifyUIEvent(this, "file.open.progress",null);
		
		ConfigConversionUtils.defaultSmtpHeadersRules_90(pm);
        
		ConfigConversionUtils.changeDefaultsProxies_90(pm);
		pm.notifyUIEvent(this, "file.open.progress",null);
		ConfigConversionUtils.hiddenObjects_90(pm);
		
		pm.notifyUIEvent(this, "file.open.progress",null);
		snatObjects(pm);
		pm.notifyUIEvent(this, "file.open.progress",null);

        // Convert system alarms.
		ConfigConversionUtils.systemAlarms_90(pm);

        // Convert interface/link selection settings for WAN failover setting.
		ConfigConversionUtils.multiWan_90(pm);
		pm.notifyUIEvent(this, "file.open.progress",null);
		
		ConfigConversionUtils.qos_90(pm);
		
        // Convert the new external interfaces.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.newInterfaces_90(pm);
        
        // Move AH action on top of ESP action.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.orderIpsecActions_90(pm);
        
        // Modify HA settings according to the new HA setup.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.convertHighAvailability(pm);
        
        // Initialize DVCP variable.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.convertDvcp_90(pm);
        
        // Update the value of limitattachsize field for proxies.
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.fixLimitAttahcmentSize_90(pm);
        
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.encryptIKESharedKey(pm);
        
		pm.notifyUIEvent(this, "file.open.progress",null);
        ConfigConversionUtils.webBlocker_90(pm);
        
        // Runs after the policy and service-icon conversions, so only references that survive them
        // keep the service.
        removeYahooMessengerService(pm);
        
        // remove avenginenew property for updating av engine schedule
        ConfigConversionUtils.AvEngineUpdate_83(pm);
        
        ConfigConversionUtils.changeIKEidleTimeout_90(pm);
        
        ConfigConversionUtils.spamMaxFilesize_90(pm);
	}

	// Deletes the non-predefined address groups that nothing references.
	private void removeUnusedAddressGrps(IPropertyManager pm) {
		// Predefined groups are always kept. Deletions are collected first and then removed in a
		// single call. Any failure is logged and the remaining steps still run.
		logger.info("removeUnusedAddressGrps for 9.0 conversion ...");

		try {
			AddressGroupObj[] addrObjs = 
				(AddressGroupObj[]) pm.getPropList("address-group");
			HashMap table = ObjectUtils.buildUsedAddressGroupsTable(pm);
			ArrayList list = new ArrayList();
			
			for(int i=0; i<addrObjs.length; i++) {
				if(addrObjs[i].isPredefined() == false) {
					if(!table.containsKey(addrObjs[i].getName())) {
						logger.info(
							"Deleting unreferenced address group: "+addrObjs[i].getName()
						);

						list.add(addrObjs[i]);
					}
				}
			}

			if(list.size() > 0) {
				pm.delPropList((AddressGroupObj[]) 
					list.toArray(new AddressGroupObj[] {})
				);
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	// Deletes the policies whose names end with the interface policy suffix.
	private void deleteInterfaceAllowPolicies(IPropertyManager pm) {
		// A null policy list is skipped. Failures are not caught here and abort the conversion.
		PolicyObj[] policies = (PolicyObj[]) pm.getPropList("policy");
		if(policies!=null){
			for(PolicyObj policy : policies) {
				if(policy.getName().endsWith(PolicyUtils.IFACE_POLICY_APPEND)) {
					pm.delProp(policy);
				}
			}
		}
	}

	// Fills in the destination interface and destination of static NAT "to" addresses.
	private void fixSnatAddrs(IPropertyManager pm) {
		// An empty destination interface becomes "Any-External" and an empty destination becomes
		// "Firebox". These defaults come first, so the host check below never sees a null
		// interface.
		ServiceIconObj[] policies = (ServiceIconObj[]) pm.getPropList("service-icon");

		if(policies != null) {
			for(ServiceIconObj policy : policies) {
				WFSAddr[] toAddrs = policy.getToAddrs();
				if(toAddrs != null) {
					for(WFSAddr wfsAddr : toAddrs) {
						if(wfsAddr instanceof WFSAddrStaticNatObj) {
							WFSAddrStaticNatObj wfsSnat = (WFSAddrStaticNatObj)wfsAddr;

							if(wfsSnat.getDstIntf() == null || wfsSnat.getDstIntf().equals("")) {
								wfsSnat.setDstIntf("Any-External");
							}

							if(wfsSnat.getDst() == null || wfsSnat.getDst().equals("")) {
								wfsSnat.setDst("Firebox");
							}

							// When the destination is a valid host, the interface is forced to
							// "Any-External" even if one was already set.
							if(IpHelper.isValidHost(wfsSnat.getDst()) && !wfsSnat.getDstIntf().equals("Any-External")) {
								wfsSnat.setDstIntf("Any-External");
				          	}
						}
					}
				}
			}
		}
	}

	private void snatObjects(IPropertyManager pm) {
		try {
			// A null NAT list or type throws; the error is caught and logged and the conversion
			// goes on.
			NATLoadBalObj[] natObjs = (NATLoadBalObj[]) pm.getPropList("nat");
			for(NATLoadBalObj natObj: natObjs) {
				// Only port-forwarding entries whose property is still 0 are changed; nonzero
				// values are kept.
				if(natObj.getProperty() == 0 && natObj.getType().equals("Port Forwarding NAT")) {
					natObj.setProperty(16);
				}
				if(natObj.getType().equals("Static NAT") || natObj.getType().equals("Port Forwarding NAT")) {
					natObj.setProxyArp(false);
				}
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
    
    // Removes the Yahoo-Messenger service if no policy or service icon uses it.
	private void removeYahooMessengerService(IPropertyManager pm) {
		// The service is deleted only when no policy and no service icon names it. A failed lookup
		// is logged and leaves the service in place.
		try {
			String serviceName = "Yahoo-Messenger";
			ServiceObj yahooMessengerSvc = (ServiceObj) pm.getProp("service",serviceName);
			if (yahooMessengerSvc != null) {
				boolean foundit=false;
				PolicyObj[] policies = (PolicyObj[]) pm.getPropList("policy");
				for(PolicyObj policy : policies) {
					if (policy.getService().equals(serviceName)) {
						foundit=true;
						break;
					}
				}
				
				if (!foundit) {
					ServiceIconObj[] pdefs = (ServiceIconObj[]) pm.getPropList("service-icon");
					for(ServiceIconObj pdef : pdefs) {
						if(pdef.getService().equals(serviceName)) {
							foundit=true;
							break;
						}
					}
				}
				
				if (!foundit) {
					logger.info("Removing service: "+serviceName);
					pm.delProp(yahooMessengerSvc);
				}
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		// Fallback for when the resource bundle has no entry for this message.
		convertingTov9DialogMsg = "Converting to v9.0...";
	}

	private static void initLocalization() {
		try {
			String tmpStr = null;
			
			// A missing key leaves the default message unchanged.
			tmpStr = LocalizeUtils.getResStr(res, "PandoraConverter.ui.convertingTov9DialogMsg");
			if ( tmpStr != null ) {
				convertingTov9DialogMsg = tmpStr;
			}
		}
		catch ( Throwable E ) {
			E.printStackTrace();
		} 
	}
}
