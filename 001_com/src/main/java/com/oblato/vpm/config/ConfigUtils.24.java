package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ConfigUtils 
{
    static Logger 										logger = Logger.getLogger(ConfigUtils.class);
    private static String								netAddressDuplicatedMsg;
    private static String 								netAddressOverlapMsg;
	/**
	 * Check if any interface has DHCPv6 delegated prefix
	 * @param ifNum the interface to exclude from the search
	 * @param delegatedPrefix the DHCPv6 prefix to look for
	 * @param interfaces array of all physical interfaces
	 * @param bridges array of all bridge interfaces
	 * @param vlans array of all VLAN interfaces
	 * @param lagInterfaces array of all link aggregation interfaces
	 * @return TRUE if prefix exists in any interface else FALSE
	 */
	public static boolean hasIPv6DHCPPDs(int ifNum,String delegatedPrefix,InterfaceObj[] interfaces,BridgeIfObj[] bridges,VLANIfObj[] vlans,LAIfObj[] lagInterfaces)
	{
		ArrayList ifs = new ArrayList();
		if (interfaces != null)
		{
			for (InterfaceObj iface: interfaces)
			{
				// A physical interface counts only when it is enabled, is not ifNum, has a
				// trusted, optional or custom role, and has an IPv6 config.
				if (iface != null &&
					iface.getPhysicalIfObj() != null &&
					iface.getPhysicalIfObj().getEnabled() &&
					iface.getPhysicalIfObj().getIfNum() != ifNum)
				{
					String ifProp = iface.getPhysicalIfObj().getIfProp();
					if (ifProp != null &&
						(ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
						 ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
						 ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) &&
						iface.getPhysicalIfObj().getIPv6If() != null)
					{
						ifs.add(iface.getPhysicalIfObj().getIPv6If());
					}
				}
			}
		}
		
		if (bridges != null)
		{
			// Bridges are added with no role or ifNum check. VLAN and link aggregation entries get
			// a role check but no ifNum check.
			for (BridgeIfObj iface: bridges)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		if (vlans != null)
		{
			for (VLANIfObj iface: vlans)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					String ifProp = iface.getIfProp();
					if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
						ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		if (lagInterfaces != null)
		{
			for (LAIfObj iface: lagInterfaces)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					String ifProp = iface.getIfProp();
					if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
						ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		return hasIPv6DHCPPDs(ifs, delegatedPrefix);
	}

	/**
	 * Check if any static address, advertised prefix or DHCPv6 address of the
	 * given IPv6 interfaces lies within the delegated prefix
	 */
	private static boolean hasIPv6DHCPPDs(ArrayList<IPv6IfObj> ipv6Ifs,String delegatedPrefix)
	{
		// Stops at the first address inside the prefix, and null entries are skipped. The checks
		// run in this order: static addresses, advertised prefixes, DHCPv6 pools, reservations.
		for (IPv6IfObj ipv6If: ipv6Ifs)
		{
			if (ipv6If == null)
			{
				continue;
			}
			ArrayList<StaticAddr6Obj> staticAddr6Objs = ipv6If.getStaticAddr6List();
			if (staticAddr6Objs != null && staticAddr6Objs.size() > 0)
			{
				for (StaticAddr6Obj staticAddr6Obj: staticAddr6Objs)
				{
					if (IpHelper.isIncludeDelegatedPrefix(staticAddr6Obj.getIP6Addr(), delegatedPrefix))
					{
						return true;
					}
				}
			}

			if (ipv6If.getAdvertConf() != null)
			{
				ArrayList<AdvertPrefixObj> advertPrefixObjs = ipv6If.getAdvertConf().getAdvertPrefixList();
				if (advertPrefixObjs != null && advertPrefixObjs.size() > 0)
				{
					for (AdvertPrefixObj advertPrefixObj: advertPrefixObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(advertPrefixObj.getIP6NetworkAddr(), delegatedPrefix))
						{
							return true;
						}
					}
				}
			}
			
			DHCPv6ServerObj dhcp6SrvObj = ipv6If.getDHCPv6Server();
			if (dhcp6SrvObj != null)
			{
				ArrayList<DHCPv6ServerObj.AddressPoolObj> addrPoolObjs = dhcp6SrvObj.getAddressPoolList();
				if (addrPoolObjs != null && addrPoolObjs.size() > 0)
				{
					// Only each pool's start and end addresses are tested, not the addresses
					// between them.
					for (DHCPv6ServerObj.AddressPoolObj addrPoolObj: addrPoolObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(addrPoolObj.getStartIP(), delegatedPrefix))
						{
							return true;
						}
						if (IpHelper.isIncludeDelegatedPrefix(addrPoolObj.getEndIP(), delegatedPrefix))
						{
							return true;
						}
					}
				}
				ArrayList<DHCPv6ServerObj.AddressReserveObj> addrResvObjs = dhcp6SrvObj.getReservedAddresses();
				if (addrResvObjs != null && addrResvObjs.size() > 0)
				{
					for (DHCPv6ServerObj.AddressReserveObj addrResvObj: addrResvObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(addrResvObj.getIPAddress(), delegatedPrefix))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	
	/**
	 * Validate a list of addresses and return one error message if any errors 
	 * @param netAddresses the list of addresses to validate 
	 * @return null if no errors;
	 * otherwise the first error message
	 */
	public static String validateAddressOverlap(ArrayList<WFSAddr> netAddresses) 
		throws IpHelperException
	{
		
		WFSAddr netAddr1;
		WFSAddr netAddr2;
		String errMsg = null;
		
		// netAddresses must not be null; an empty or single-entry list returns null. Each address
		// is checked against every later one, duplicates first, then overlaps. For A, B, C the
		// order is dup(A,B), dup(A,C), overlap(A,B), overlap(A,C), dup(B,C), overlap(B,C), and the
		// first hit is returned.
		final int len = netAddresses.size(); 
		for(int i=0; i<len; i++)
		{
		    netAddr1 = (WFSAddr)netAddresses.get(i);
		
			// check for duplicates
		    for(int j=i+1; j<len; j++)
		    {
		        netAddr2 = (WFSAddr)netAddresses.get(j);
		        
		        // Duplicates are detected by equal toString text, not by equals.
		        if (netAddr1.toString().equals(netAddr2.toString()))
		        {
		            return netAddressDuplicatedMsg;
		        }
		    }
	
		    // check for overlaps
		    for(int j=i+1; j<len; j++)
		    {
		        netAddr2 = (WFSAddr)netAddresses.get(j);
		        if (ConfigUtils.addrOverlap(netAddr1, netAddr2))
		        {
		            // The pattern receives the earlier address as {0} and the later one as {1}.
		            return MessageFormat.format(netAddressOverlapMsg, new Object[]{netAddr1,netAddr2});
		        }
		    }
		}
		
		return errMsg;
	}// validateAddressOverlap
	
	/** 
	 * hasTemplateRestrictionFeature()
	 * Return the first template restriction feature in use,
	 * or TEMPLATE_RESTRICTION_FEATURE_NONE if none is in use
	 */
	public static TemplateRestrictionFeatures hasTemplateRestrictionFeature(final IPropertyManager ipropertymanager)
	{
		// Features are tried in enum declaration order, so when several are in use only the first
		// declared is returned. NONE has no case and falls through the switch.
		for (TemplateRestrictionFeatures f:TemplateRestrictionFeatures.values())
		{
			switch (f) {
			case TEMPLATE_RESTRICTION_FEATURE_FQDN: 
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN.isInUse(ipropertymanager)) 
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN;
				break;
			case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE: 
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE.isInUse(ipropertymanager)) 
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE;
				break;
			case TEMPLATE_RESTRICTION_FEATURE_IPV6:
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6.isInUse(ipropertymanager))
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6;
			} // switch
		} // foreach

		return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
	}

	/**
	 * doTemplateRestrictionCheckAndUpdateVersion()
	 * 
	 * Runs the template restriction checks, warns if needed, then updates the config
	 * to the version required for the feature in use.
	 * 
	 * @param templateRestrictionFeature
	 */
	public static void doTemplateRestrictionCheckAndUpdateVersion(final Component component,
		final TemplateRestrictionFeatures templateRestrictionFeature, final IPropertyManager propertyManager)
	{
		// The warning step runs first because it yields the feature now in use. The version update
		// then compares that feature with the one the caller saw before the edit.
		final TemplateRestrictionFeatures tRF 
			= ConfigUtils.checkIfToWarnAboutTemplateRestrictionFeature(component, templateRestrictionFeature, propertyManager);
		updateTemplateForVersionIfTemplateRestrictionApplies(templateRestrictionFeature, tRF, propertyManager);
	}
	/**
	 * checkIfToWarnAboutTemplateRestrictionFeature(final templateRestrictionFeature);
	 * 
	 * Shows a warning if a newly used feature needs a newer version than the
	 * current template's base version. Returns the feature currently in use.
	 */
	public static TemplateRestrictionFeatures checkIfToWarnAboutTemplateRestrictionFeature(
		final Component component, final TemplateRestrictionFeatures templateRestrictionFeature, final IPropertyManager propertyManager)
	{
		final TemplateRestrictionFeatures tRF = hasTemplateRestrictionFeature(propertyManager);
		if (!tRF.equals(templateRestrictionFeature))
		{
			if (tRF.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE))
				return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			/* Compare the feature's base version to the template's base version */
			final Version.TemplateMode templateMode = ((VPMPropertyManager)propertyManager).getTemplateMode();
			try {
				// Warns only when the feature's base version is strictly newer than the
				// template's; equal versions give no warning. Comparison errors are logged, and
				// the current feature is still returned.
				if (0 < CatalogReader.compareVersion(
						tRF.getBaseVersion(), templateMode.getBaseVersion())) {
					warnAboutTemplateRestrictionFeature(component,tRF);
	    		}
	   		} catch (Exception e) {
	   			e.printStackTrace();
				logger.error(e.getMessage(), e);
	   		}
		} // if !tRF.equals(Feature)
		return tRF;
	}
	
	/*
	 *	dialogs
	 */
	public static void warnAboutTemplateRestrictionFeature(final Component component,  final TemplateRestrictionFeatures templateRestrictionFeature)
	{
    	String dialogMsg = TemplateRestrictionFeatures.templateRestrictionFeatureWarnings.get(
    		templateRestrictionFeature);
    	UtilDialog.warn(component, dialogMsg , ConfigConst.GENERIC_DIALOG_TITLE);
	}

	/**
	 * updateTemplateForVersionIfTemplateRestrictionApplies() depends on a current configuration
	 *		by comparing the internal version to the current template's base firmware version.
	 */
	public static void updateTemplateForVersionIfTemplateRestrictionApplies(
		final TemplateRestrictionFeatures originalTemplateRestrictionFeature, 
		final TemplateRestrictionFeatures currTemplateRestrictionFeature, final IPropertyManager propertyManager)
	{
		/*
		 * if no feature is in use now
		 * 		if a feature was in use before
		 * 			then set the base version of the current template
		 * else if the feature changed
		 * 		if the feature's base version is newer than the template's base version
		 * 			then set the feature's base version
		 * 		else
		 * 			set the base version of the current template
		 */
		try {
		// When the current feature equals the original, nothing is written. Any failure here is
		// logged and swallowed, so the version may stay unchanged without the caller knowing.
		if (!currTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE))
		{
			if (!currTemplateRestrictionFeature.equals(originalTemplateRestrictionFeature)) {
				// Expects the header property under an empty name. A null result would throw at
				// setForVersion and end in the catch below.
				final ConfigHeaderObj tmpProp = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG, "");
				final String newBaseVersion = currTemplateRestrictionFeature.getBaseVersion();
				if (0 < CatalogReader.compareVersion( 
					newBaseVersion, ((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion())) {
					tmpProp.setForVersion(newBaseVersion);
					propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				} else {
					tmpProp.setForVersion(((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion());
					propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				} // reset
			} // if feature changed
		} 
		/* Feature no longer in use, so reset to the template's base version */
		else if (!originalTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)
			 && currTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)) 
		{
			final ConfigHeaderObj tmpProp = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG, "");
			tmpProp.setForVersion(((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion());
			propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
		}
		} catch (final Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static boolean hasDimensionCommandFeature(IPropertyManager prop) {
		VPMLicenseManager lm = (VPMLicenseManager)prop.getLicenseManager();
		
		try {
			
			// LiveSecurity, active or expired, is required before any Dimension Command license
			// counts.
			if ((lm.getFeatureByType(Feature.FEATURE_V_LIVESECURITY) == null) &&
				(lm.getExpiredFeatureByType(Feature.FEATURE_V_LIVESECURITY) == null))
			{
				return false;
			}
			
			
			// Any of the four remaining states (full or trial, active or expired) is enough.
			if (lm.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				return true;
			}
			if (lm.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				return true;
			}
			if (lm.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) != null) {
				return true;
			}
			if (lm.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) == null) {
				return false;
			} else {
				return true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			
			logger.error(t.getMessage(), t);
			
			return false;
		}
	}

	public static String findMissedDimensionCommandFeature(IPropertyManager prop) {
		VPMLicenseManager lm = (VPMLicenseManager)prop.getLicenseManager();
		
		try {
			// A negative status means the feature is absent. LiveSecurity is reported first.
			// Dimension Command is reported only when both the full and the trial license have a
			// negative status. Returns null when nothing is missing or on error.
			if (lm.getFeatureStatus(Feature.FEATURE_V_LIVESECURITY) < 0) {
				return Feature.getStringByType(Feature.FEATURE_V_LIVESECURITY);
			}
			
			int status  = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND);
			int status1 = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL);
			
			if (status < 0 && status1 < 0) {
				return Feature.getStringByType(Feature.FEATURE_V_DIMENSION_COMMAND);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			
			logger.error(t.getMessage(), t);
		}
		
		return null;
	}

	public static boolean hasDxcpObjs(IPropertyManager oIPropertyManager)
	{
		// The lists are not null-checked, so getPropList must return an array, possibly empty, for
		// every tag. Returns on the first managed VPN object found.
		final AliasTripletObj[] alias = (AliasTripletObj[])oIPropertyManager.getPropList("alias");
		for(AliasTripletObj obj: alias) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final AddressGroupObj[] address = (AddressGroupObj[])oIPropertyManager.getPropList("address-group");
		for(AddressGroupObj obj : address) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final NATLoadBalObj[] natloadbal = (NATLoadBalObj[])oIPropertyManager.getPropList("nat");
		for(NATLoadBalObj obj : natloadbal) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final ServiceIconObj[] services = (ServiceIconObj[])oIPropertyManager.getPropList("service-icon");
		for(ServiceIconObj obj : services) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final VpnRouteObj[] vpnroute = (VpnRouteObj[])oIPropertyManager.getPropList("vpn-route-entry");
		for(VpnRouteObj obj : vpnroute) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final IPSecProposalObj[] proposalobj_s = (IPSecProposalObj[])oIPropertyManager.getPropList("ipsec-proposal");
		for(IPSecProposalObj obj : proposalobj_s) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final BovpnTunnelObj[] bovpntunnels = (BovpnTunnelObj[])oIPropertyManager.getPropList("bovpn-tunnel");
		for(BovpnTunnelObj obj : bovpntunnels) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final IKEPolicyGroup[] ikepolicygroups = (IKEPolicyGroup[])oIPropertyManager.getPropList("ike-policy-group");
		for(IKEPolicyGroup obj : ikepolicygroups) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Names follow the order of the property list; a null list gives an empty result.
	 */
	public static ArrayList<String> getDxcpTunnelNames(IPropertyManager propMgr) {
		ArrayList<String> dxcpTunnels = new ArrayList<String>();
		BovpnTunnelObj[] bovpns = (BovpnTunnelObj[])((VPMPropertyManager) propMgr).getPropList("bovpn-tunnel");
		if (bovpns != null) {
			for (BovpnTunnelObj bovpn:bovpns) {
				if (bovpn.isManagedVpnObj()) {
					dxcpTunnels.add(bovpn.getName());
				}
			}
		}
		return dxcpTunnels;
	}

	public static void removeAllDxcpObjs(IPropertyManager oIPropertyManager)
	{
		ArrayList<String> policiesToDelete = new ArrayList<String>();
		ArrayList<String> routingToDelete = new ArrayList<String>();
		
		// get a list of all DXCP tunnel names
		ArrayList<String> dxcpTunnels = getDxcpTunnelNames(oIPropertyManager);		
	
		// Tunnel names were collected above, before deleteAllDXCPObjects at the end removes the
		// tunnels.
		final ServiceIconObj[] services = (ServiceIconObj[])oIPropertyManager.getPropList("service-icon");

		// 1st pass - find all policies that have policy-routing enabled and are only pointing to DXCP tunnels
		for(ServiceIconObj obj : services) {
			// Policies and PBR objects are only collected by name here. Deletions wait until both
			// passes are done, so the services array is not changed while being scanned.
			if ("Firewall".equals(obj.getType()) && 
				obj.getPolicyRouting() != null && 
				!obj.getPolicyRouting().equals("")) 
			{
				PolicyRoutingObj pbr = (PolicyRoutingObj)oIPropertyManager.getProp("policy-routing", obj.getPolicyRouting());
				if (pbr != null) {
					// if PBR object only has 1 entry and it's a DXCP tunnel
					PolicyRoutingObj.GatewayInfo[] gws = pbr.getGatewayInfos();
					// A PBR object with more than one gateway is kept, even if one of those
					// gateways is a DXCP tunnel.
					if (gws.length == 1 && dxcpTunnels.contains(gws[0].getIntfName())) {
						policiesToDelete.add(obj.getName());
						routingToDelete.add(pbr.getName());
					}
				}
			}
		}
		
		// 2nd pass - find all policies that have a DXCP tunnel reference in them 
		for(ServiceIconObj obj : services) {
			// Policies already marked in the first pass are not edited again.
			if (policiesToDelete.contains(obj.getName())) {
				continue;
			}
			if ("Firewall".equals(obj.getType())) { 
				PolicyObjUI pUI = new PolicyObjUI(oIPropertyManager, obj);
				boolean modifiedPolicy = false;
				WFSAddr[] args = pUI.getTmpFromAddrs();
				// Alias names match by value and triplet members by interface name; other address
				// kinds are left alone.
				for (WFSAddr arg:args) {
					if (arg instanceof WFSAddrAliasName) { 
						String v = ((WFSAddrAliasName)arg).getValue();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpFromAddr(arg);
							modifiedPolicy = true;
						}
					}
					else if (arg instanceof WFSAddrAliasTripletMember)
					{
						String v = ((WFSAddrAliasTripletMember)arg).getIface();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpFromAddr(arg);
							modifiedPolicy = true;
						}
					}
				}
				
				args = pUI.getTmpToAddrs();
				for (WFSAddr arg:args) {
					if (arg instanceof WFSAddrAliasName) { 
						String v = ((WFSAddrAliasName)arg).getValue();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpToAddr(arg);
							modifiedPolicy = true;
						}
					}
					else if (arg instanceof WFSAddrAliasTripletMember)
					{
						String v = ((WFSAddrAliasTripletMember)arg).getIface();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpToAddr(arg);
							modifiedPolicy = true;
						}
					}
				}
				
				// if either FROM/TO list is empty then delete the entire policy
				if (pUI.getTmpFromAddrs().length == 0 || pUI.getTmpToAddrs().length == 0)
				{
					policiesToDelete.add(obj.getName());
				}
				// if the policy was modified, delete it when only "None" remains, otherwise save it
				else if (modifiedPolicy) {
					WFSAddr[] fromAddrs = pUI.getTmpFromAddrs();
					WFSAddr[] toAddrs = pUI.getTmpToAddrs(); 
					if (fromAddrs.length == 1 && fromAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName)fromAddrs[0]).getValue().equals("None")) {
						policiesToDelete.add(obj.getName());
					}
					else if (toAddrs.length == 1 && toAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName)toAddrs[0]).getValue().equals("None")) {
						policiesToDelete.add(obj.getName());
					}
					else {
						pUI.savePolicyToDB();
					}
				}
			}
		}
		
		// remove all the bad policies
		for (String delPolicyName : policiesToDelete) { 
			// Policies are deleted before their PBR objects. Each name is looked up again and
			// skipped if already gone.
			ServiceIconObj polToDelete = (ServiceIconObj)oIPropertyManager.getProp("service-icon", delPolicyName);
			if (polToDelete != null) {
				logger.info("removing policy: " + delPolicyName);
				PolicyObjUI pUI = new PolicyObjUI(oIPropertyManager, polToDelete);
				pUI.deletePolicyFromDB();
			}
		}
		
		for (String delPbrName : routingToDelete) {
			PolicyRoutingObj pbrToDelete = (PolicyRoutingObj)oIPropertyManager.getProp("policy-routing", delPbrName);
			if (pbrToDelete != null) {
				logger.info("removing pbr: " + delPbrName);
				RawProperty pbrToDeleteProp = new RawProperty(pbrToDelete);
				oIPropertyManager.delProp(pbrToDeleteProp);
			}
		}
		((VPMPropertyManager)oIPropertyManager).deleteAllDXCPObjects();
	}

	/**
	 * Only membership is compared: each element of list1 must occur somewhere in list2 and the
	 * sizes must match. Counts are not compared, so [a, a, b] and [a, b, b] are reported equal.
	 * Two nulls return true; a single null list throws NullPointerException.
	 */
	public static boolean compareTwoLists(List list1, List list2) {
		if (list1 == list2) {
			return true;
		}
		
		if (list1.size() == 0 && list2.size() == 0) {
			return true;
		}
		
		if (list1.size() != list2.size()) {
			return false;
		}

		boolean bFound = false;
		for (Object elem1:list1) {
			bFound = false;
			for (Object elem2:list2) {
				// elem2.equals is called, so a null element in list2 throws NullPointerException
				// once it is reached.
				if (elem2.equals(elem1)) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Two nulls, or the same Boolean instance, match by reference; otherwise the values are
	 * compared.
	 */
	public static boolean compareTwoBoolean(Boolean val1, Boolean val2) {
		if (val1 == val2) {
			return true;
		}
		if ((val1 == null && val2 != null) || (val2 == null && val1 != null)) {
			return false;
		}
		return (val1.booleanValue() == val2.booleanValue());
	}

	/**
	 * The appliance config is inserted as raw text between managedVpnObj tags inside a response
	 * element. It must therefore be a well-formed XML fragment, and managedVpnObj a valid element
	 * name, or build throws JDOMException. A null config gives an empty response element.
	 */
	private static Document getManagedVpnObjsFromAppliance(String applianceID, String managedVpnObj, IApplianceManager applianceManager) 
	throws JDOMException, IOException, ApplianceManagerException {
		String config = applianceManager.getApplianceConfigXml(applianceID);
		String configXmlTxt;
		if (config == null)
		{
			configXmlTxt = "<response></response>";
		}
		else
		{
			configXmlTxt =
		 		"<response>" + 
		 		"<"+managedVpnObj+">" + 
		 		config +
		 		"</"+managedVpnObj+">" +
		 		"</response>";
		}
		StringReader sr = new StringReader(configXmlTxt);
		SAXBuilder sb = new SAXBuilder();
		Document doc = sb.build(sr);
		return doc;
	}
}
