package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.VpmProperties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigUtils
{
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Renames interfaces in static ARP entries and drops entries whose interface
	 * is not in the change list or was renamed to an empty name.
	 */
	private static void changeInterfaceNamesStaticArp(IPropertyManager mgr, String[][] changeList)
	{
		SystemParamsObj sysparam = (SystemParamsObj)mgr.getProp( "system-parameters", "" );
		Assert.isTrue(sysparam != null );
		
		StaticArpObj[] staticArpObjs = sysparam.getStaticArps();
		// Walk backwards so removeStaticArp(i) only shifts entries that have already been visited.
		for (int i = staticArpObjs.length - 1; i >= 0; i--) {
			StaticArpObj staticArp = staticArpObjs[i];
			String checkName = staticArp.getIfName();
			// An entry is kept only if its interface name matches the old name of some pair in
			// changeList.
			boolean remove = true;
			
			for (int j = 0; j < changeList.length; j++) {
				if ((checkName != null) && (checkName.equals(changeList[j][0]))) {
					staticArp.setIfName(changeList[j][1]); 
					remove = false;
					// The first matching pair wins; later pairs with the same old name are
					// ignored.
					break;
				}
			}

			// Renaming to an empty name drops the entry just like having no match.
			if (staticArp.getIfName().isEmpty() || remove) {
				sysparam.removeStaticArp(i);
			}
		}
	}
	
	/**
	 * Creates the pre-defined spam proxy helper if missing and sets its
	 * model-dependent thread and scan file size defaults.
	 */
	public static void	 setSpamEngineDefaults(IPropertyManager mgr)
	{
		try {
			String spamName = "ctspam";
			CtSpamPHelperObj spamDB = (CtSpamPHelperObj)mgr.getProp("proxy-helper", spamName);
			if(spamDB == null)  {
				logger.debug("Creating proxy helper: " + spamName);
				spamDB = new CtSpamPHelperObj(spamName, "Pre-defined Spam Filter configuration", true);
				spamDB.setProperty(2); // default user property
				mgr.putProp(spamDB);
			}
			
			// Spam thread configuration 
			SystemParamsObj sysObj = (SystemParamsObj) mgr.getProp("system-parameters", "");
			// Without system parameters the helper is still created, but its model defaults are
			// not set.
			if (sysObj != null) {				
				String model = sysObj.getForModel();
				int[] threadInfo = ModelInfo.getSpamThreadInfo(model);
				// Only the first element of the model info arrays is used.
				spamDB.setMaxThreads(threadInfo[0]);				
				int[] scanFileSizeInfo = ModelInfo.getSpamMaxScanFileSizeInfo(model);
				spamDB.setMaxScanFileSize(scanFileSizeInfo[0]);
				// The same size limit is applied to both scan size settings.
				spamDB.setVodMaxScanFileSize(scanFileSizeInfo[0]);
			}			
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
			t.printStackTrace();			
		}		
	}
	
	public static BovpnTunnelObj[] removeDupDvcpIpsecInf(InterfaceObj[] infs, BovpnTunnelObj[] bts) {
		// Work on a copy so the caller's array is left as is; the result is always a new array.
		ArrayList<BovpnTunnelObj> retval = new ArrayList<BovpnTunnelObj>(Arrays.asList(bts));
		
		for (BovpnTunnelObj bt:bts) {
			if (bt.isDvcpObj() == false)
				continue;
			
			for (InterfaceObj ifo:infs) {
				if (ifo.isDvcpObj() == false)
					continue;
				
				InterfaceObj.Item[] ii = ifo.getItems();
				// Only DVCP interfaces with exactly one item can match a tunnel.
				if (ii == null || ii.length != 1)
					continue;
				
				if (ii[0].getType() != "IPSec")
					continue;

				if (bt.getIPSecActionObjName().equals(ii[0].getItemObj())) {
					retval.remove(bt);
					break;
				}
			}
		}
		
		return retval.toArray(new BovpnTunnelObj[0]);
	}
	
	public static void createModemInterface(IPropertyManager mgr) {
		// if a user-defined Modem exists, then we rename it by adding User#
		String modem = "Modem";
		InterfaceObj modemIntf = (InterfaceObj)mgr.getProp("interface", modem);
		AliasTripletObj modemAlias = (AliasTripletObj)mgr.getProp("alias", modem);
		// A non-predefined Modem is renamed to a free "User<n>-Modem" name, and a new Modem
		// interface is created in its place. If the interface exists without an alias, nothing is
		// changed.
		if (modemIntf != null && modemAlias != null) {
			if (modemAlias.isPredefined() == false) {
				String userModem = renameInterface(mgr, modem, "User%d-" + modem, true);
				logger.info("Interface: " + modem + " renamed to: " + userModem);
				InterfaceObj modemInterface = InterfaceObj.newModemInterfaceObj(modem, true, true);
				mgr.putProp(modemInterface);
				return;
			}
		}
		
		if (modemIntf == null) {
			InterfaceObj modemInterface = InterfaceObj.newModemInterfaceObj(modem, true, true);
			mgr.putProp(modemInterface);
		}
	}
	
	public static String renameInterface(IPropertyManager mgr, String curName, String newName, boolean autorename) {
		int userNum = 0;
		String userNamePattern = newName;
		InterfaceObj modemIntf = (InterfaceObj)mgr.getProp("interface", curName);
		if (modemIntf == null)
			return null;
		
		// A non-null result from validateInterfaceName means the name is not usable. With
		// autorename the given name is tried as is first, then used as a format pattern with a
		// counter from 0, so "User%d-Modem" leads to "User0-Modem", then "User1-Modem", and so on.
		// Without autorename a taken name returns null and nothing is renamed.
		while (validateInterfaceName(mgr, newName) != null) {
			if (autorename)
				newName = String.format(userNamePattern, userNum++);
			else
				return null;
		}
		
		IPhysicalWirelessInterface ipw = modemIntf.getIPhysicalWirelessInterfaceObject();
		if (ipw != null) {
			// rename references to the interface
			int ifNum = ipw.getIfNum();
			// The table has ifNum+1 rows and only row ifNum holds the rename; every other row is a
			// blank pair. For example, ifNum 3 gives blank rows 0 to 2 and {curName, newName} in
			// row 3.
			String[][] renameModem = new String[ifNum+1][];
			for (int i = 0; i <= ifNum; i++) {
				renameModem[i] = new String[2];
				renameModem[i][0] = "";
				renameModem[i][1] = "";
			}
			
			renameModem[ifNum][0] = curName;
			renameModem[ifNum][1] = newName;
			changeInterfaceNames(mgr, renameModem);
		}
		
		// The interface is renamed only after references have been rewritten through
		// changeInterfaceNames.
		modemIntf.setName(newName);
		return newName;
	}
	
	public static String renameUserDefinedAlias(IPropertyManager mgr, AliasTripletObj workObj) {
		String origName = workObj.getName();
		String	newName =  NameGenerator.getSizedUniqueName("alias", workObj.getName(), "", 42, mgr);
		
		// change the old name in alias objects
		AliasTripletObj[] aliases = (AliasTripletObj[])mgr.getPropList("alias");
		for(AliasTripletObj a : aliases) {
			// Predefined aliases are never edited, even if they list the old name.
			if (a.isPredefined())
				continue;
			
			if (a.containsMemberName(origName)) {
				a.removeMember(origName);
				a.addMember(newName);
			}
		}
		
		// change the old name in DNAT entries
		{
			DnatRuleEntryObj[] dnatRules = (DnatRuleEntryObj[])mgr.getPropList("dnat-rule");
			for (int i = 0; i < dnatRules.length; i++) {
				DnatRuleEntryObj d = dnatRules[i];
				if (origName.equals(d.getFromAlias()))
					d.setFromAlias(newName);
				if (origName.equals(d.getToAlias()))
					d.setToAlias(newName);
			}
		}
		
		// workObj is renamed only after every reference has been switched to newName.
		workObj.setName(newName);
		return newName;
	}
	
	public static boolean aliasIsInUse(IPropertyManager mgr, String aName) {
		// scan alias groups for user created aliases
		AliasTripletObj[] aliases = (AliasTripletObj[])mgr.getPropList("alias");
		for(AliasTripletObj a : aliases) {
			// Members of predefined aliases are not checked here. The service scan below still
			// looks inside any alias it names, predefined or not, one level deep.
			if (a.isPredefined())
				continue;
			
			ArrayList elems = a.getMembers();
			for (int i = 0; i < elems.size(); i++) {
				Object o = elems.get(i);
				if (o instanceof String && ((String)o).equals(aName))
					return true;
			}
		}
		
		// scan services for interfaces within aliases
		ServiceIconObj[] services = (ServiceIconObj[])mgr.getPropList("service-icon");
		for (ServiceIconObj s : services) {
			ArrayList fromAliases = s.getFromAliases();
			if (fromAliases != null && fromAliases.size() > 0) {
				for (int j = 0; j < fromAliases.size(); j++) {
					if (aName.equals(fromAliases.get(j)))
						return true;
					
					AliasTripletObj a = ((AliasTripletObj)mgr.getProp("alias", (String)fromAliases.get(j)));
					if (a != null) {
						ArrayList intfs = a.getMembers();
						for (int k = 0; k < intfs.size(); k++) {
							if (aName.equals(intfs.get(k)))
								return true;
						}
					}
				}
			}
			
			ArrayList toAliases = s.getToAliases();
			if (toAliases != null && toAliases.size() > 0) {
				for (int j = 0; j < toAliases.size(); j++) {
					if (aName.equals(toAliases.get(j)))
						return true;

					AliasTripletObj a = ((AliasTripletObj)mgr.getProp("alias", (String)toAliases.get(j)));
					if (a != null) {
						ArrayList intfs = a.getMembers();
						for (int k = 0; k < intfs.size(); k++) {
							if (aName.equals(intfs.get(k)))
								return true;
						}
					}
				}
			}
		}
		
		// scan DNAT rules for references to the alias
		DnatRuleEntryObj[] dnatRules = (DnatRuleEntryObj[])mgr.getPropList("dnat-rule");
		for (int i = 0; i < dnatRules.length; i++) {
			DnatRuleEntryObj d = dnatRules[i];
			if (aName.equals(d.getFromAlias()))
				return true;
			if (aName.equals(d.getToAlias()))
				return true;
		}
		
		return false;
	}
	
	public static void deleteModemAliasAndInterface(IPropertyManager mgr) {
		// delete the Modem alias and interface
		AliasTripletObj modemAlias = (AliasTripletObj)mgr.getProp("alias", "Modem");
		if (modemAlias != null)
			mgr.delProp(modemAlias);
		
		Object modemInterface = mgr.getProp("interface", "Modem");
		if (modemInterface != null)
			mgr.delProp(modemInterface);
	}
	
	// delete all traces of Modem as an interface
	public static void removeModemAsAnInterfaceOption(IPropertyManager mgr,SystemParamsObj sysObj) {
		// VPN virtual interfaces and gateways bound to Modem are removed before NAT, policies and
		// aliases are cleaned.
		removeVpnVirtualInterfaces(mgr,sysObj);
		removeVpnGateways(mgr);
		
		NATLoadBalObj[] nats = (NATLoadBalObj[])mgr.getPropList("nat");
		// The whole NAT list is removed first, and only objects that still have items are put
		// back. A NAT object whose items all used Modem disappears.
		mgr.delPropList(nats);
		List<NATLoadBalObj> newNats = new ArrayList<NATLoadBalObj>();
		for (NATLoadBalObj n : nats) {
			NATLBBaseMapObj[] items = n.getItems();
			n.clearAllItems();
			String intf = "";
			for (NATLBBaseMapObj i : items) {
				if (i instanceof NATPortForwMapObj)
					intf = ((NATPortForwMapObj)i).getExtIntf();
				if (i instanceof LoadBalVirtualIPMapObj)
					intf = ((LoadBalVirtualIPMapObj)i).getExtIntf();
				if(!"Modem".equals(intf)) {
					n.addItem(i);
				}
			}
			
			if (n.getItems().length > 0)
				newNats.add(n);
		}
		
		if (!newNats.isEmpty())
			mgr.putPropList(newNats.toArray());
		
		// remove from policy From:/To: entries
		boolean order = ConfigUtils.isAutoOrderEnabled(mgr);
		for (PolicyObjUI mp : PolicyObjUI.getAllFirewallPolicies(mgr)) {
			boolean changed = false;
			for (WFSAddr a : mp.getTmpFromAddrs()) {
				if (a instanceof WFSAddrAliasName) {
					if ("Modem".equals(((WFSAddrAliasName)a).getValue())) {
						mp.removeTmpFromAddr(a);
						changed = true;
					}
				}
			}
			
			for (WFSAddr a : mp.getTmpToAddrs()) {
				if (a instanceof WFSAddrAliasName) {
					if ("Modem".equals(((WFSAddrAliasName)a).getValue())) {
						mp.removeTmpToAddr(a);
						changed = true;
					}
				}
			}
			
			if (changed) {
				if (order)
					mp.getPolicyObj().setOrder(-1);
				mp.savePolicyToDB();
			}
		}
		
		// drop link monitors on the Modem interface
		MonitorDConfObj monCfg = sysObj.getMonitorDConfObj();
		if (monCfg != null) {
			LinkMonitorObj[] links = monCfg.getLinkMonitors();
			// Link monitors are cleared and then re-added, leaving out those on Modem.
			monCfg.clearLinkMonitors();

			for (LinkMonitorObj l : links) {
				if(!"Modem".equals(l.getIntfName()))
					monCfg.addLinkMonitor(l);
			}
		}
		
		// remove reference to Modem in IKE policy
		boolean ikeChanged = false;
		Object[] ikePolicies = mgr.getPropList("ike-policy");
		List<String> ikePolicyNames = new ArrayList<String>();
		if (ikePolicies != null) {
			for (Object io : ikePolicies) {
				IKEPolicyObj iko = (IKEPolicyObj)io;
				if ("Modem".equals(iko.getLocalIfGroupName())) {
					ikeChanged = true;
					ikePolicyNames.add(iko.getName());
					mgr.delProp(iko);
				}
			}
		}
		
		// Policy groups are only rewritten when at least one IKE policy was deleted.
		if (ikeChanged && ikePolicyNames.size() > 0) {
			// remove deleted IKE policies from IKE policy groups
			ikePolicies = mgr.getPropList("ike-policy-group");
			if (ikePolicies != null) {
				for (Object io : ikePolicies) {
					IKEPolicyGroup ikeo = (IKEPolicyGroup)io;
					for (String s : ikeo.getMemberNames()) {
						if (ikePolicyNames.contains(s))
							ikeo.delMemberByName(s);
					}
				}
			}
		}
		
		IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[])mgr.getPropList("ike-policy-group");
		for (IKEPolicyGroup ikeg : ikeGroups) {
		}
		
		// only delete incomplete policies left over from the changes above
		ArrayList<PolicyObjUI> modemPolicies = new ArrayList<PolicyObjUI>();
		for (PolicyObjUI policyUI : PolicyObjUI.getAllFirewallPolicies(mgr)) {
			if(policyUI.getPolicyObj().getFromAliases().size() == 0 || policyUI.getPolicyObj().getToAliases().size() == 0){
				modemPolicies.add(policyUI);
			}
		}
		for(PolicyObjUI modemPolicy : modemPolicies){
			modemPolicy.deletePolicyFromDB();
		}

		// remove interface reference from dynamic DNS
		DynamicDnsServiceObj[] arrDDns = sysObj.getDynamicDnsServiceObjs();
		for(DynamicDnsServiceObj dynDns : arrDDns){
			if("Modem".equals(dynDns.getInterfaceName()))
				dynDns.setInterfaceName(null);
		}
		
		OneToOneRuleEntryObj[] oneToOneRuleEntryObjs = (OneToOneRuleEntryObj[]) mgr.getPropList("one-to-one-nat-rule");
		boolean savetoo2oObj = false;
	    int i = 0, size = oneToOneRuleEntryObjs.length;
	    for (i=0; i < size; i++) {
	    		if("Modem".equals(oneToOneRuleEntryObjs[i].getIntf())) {
	    			oneToOneRuleEntryObjs[i].setIntf(null);
	    			savetoo2oObj = true;
	    		}
	    }
	    
	    // One-to-one NAT rules are written back only if at least one was changed.
	    if (savetoo2oObj)
	    	mgr.putPropList(oneToOneRuleEntryObjs);
		
	    DnatRuleEntryObj[] dnatRuleEntryObjs = (DnatRuleEntryObj[]) mgr.getPropList("dnat-rule");
	    List<DnatRuleEntryObj> newDnatRules = new ArrayList<DnatRuleEntryObj>();
	    // DNAT rules are removed and re-added without those using Modem. The list is put back even
	    // when it ends up empty.
	    mgr.delPropList(dnatRuleEntryObjs);
	    for (i=0; i < dnatRuleEntryObjs.length; i++){
	    	DnatRuleEntryObj tmpObj = dnatRuleEntryObjs[i];
	    	if ("Modem".equals(tmpObj.getFromAlias()) || "Modem".equals(tmpObj.getToAlias()))
	    		continue;
	    	
	    	newDnatRules.add(tmpObj);
	    }
	    
	    mgr.putPropList(newDnatRules.toArray());
	    
	    // The correction passes run after all direct references are gone. The Modem alias and
	    // interface are deleted only after validateMultiWan.
	    removeUnusedInterfaceGroups(mgr);
	    // we may have destroyed some users' aliases, so we may need to rename them
	    checkAndCorrectAliases(mgr);
	    checkAndCorrectPolicyFromToAddresses(mgr);
	    checkAndCorrectDynamicNatEntries(mgr);
	    checkAndCorrectOneToOneNatEntries(mgr);
	    checkAndCorrectStaticArpEntries(mgr);
	    validateMultiWan(mgr);
	    deleteModemAliasAndInterface(mgr);
	    clearModemQOSElement(sysObj);
	}
	
	public static void clearModemQOSElement(SystemParamsObj sysObj) {
		ModemObj mobj = sysObj.getModemObj();
		if(mobj !=null){
			 mobj.setMaxOutgoingBandwidth(-1);
		}
	}
	
   private static void removeVpnVirtualInterfaces(IPropertyManager mgr,SystemParamsObj sysObj)
    {
    	//Delete VPN Interfaces of select Interface Modem
        IKEPolicyGroup[] ikePolicyGrpObjs = (IKEPolicyGroup[]) mgr.getPropList("ike-policy-group");
        List<IKEPolicyGroup> vpnDelete = new ArrayList<IKEPolicyGroup>();
        for (IKEPolicyGroup ikePolicyGrpObj :ikePolicyGrpObjs) {
        	// Only groups with a virtual interface and at least one member policy on Modem are
        	// selected.
        	if(ikePolicyGrpObj.getUseVif() != null) {
        		IKEPolicyObj[] ikePolicyObj = ikePolicyGrpObj.getMembers();
        		for(IKEPolicyObj i : ikePolicyObj ) {
        			if("Modem".equals(i.getLocalIfGroupName())) {
        				vpnDelete.add(ikePolicyGrpObj);
        				break;
        			}
        		}
        	}
        }
        
        PolicyRoutingObj[] prObjs = (PolicyRoutingObj[]) mgr.getPropList("policy-routing");
        ArrayList policyRoutingToBeRemoved = new ArrayList();
        for (PolicyRoutingObj pr: prObjs) {
            PolicyRoutingObj.GatewayInfo[] gateInfos = pr.getGatewayInfos();
            boolean shouldRemove = false;
        // A route is flagged when any gateway uses Modem, but only if at least one group is being
        // deleted.
        outer:
        	for (IKEPolicyGroup ikePolicyGrpObj :vpnDelete) {
        		for (PolicyRoutingObj.GatewayInfo gInfo: gateInfos) {
        			if("Modem".equals(gInfo.getIntfName())) {
        				shouldRemove = true;
        				break outer;
        			}
        		}
        	}
        	if (shouldRemove) {
        		policyRoutingToBeRemoved.add(pr);
        	}
        }
        // With fewer than two external interfaces every policy route is removed; otherwise only
        // the flagged ones are.
        boolean removePolicyRoute = getAllExternalInterfaceObjs(mgr).size() < 2;
        if (removePolicyRoute) {
			// Service icons are updated before the routes they refer to are deleted.
			CommonUtils.updatePolicyRoutingInServiceIconObjs(mgr, prObjs);
			mgr.delPropList(prObjs);
		}
        if (!removePolicyRoute) {
        	CommonUtils.updatePolicyRoutingInServiceIconObjs(mgr, policyRoutingToBeRemoved);
        	mgr.delPropList(policyRoutingToBeRemoved.toArray());
        }
        mgr.delPropList(vpnDelete.toArray()); 
		// The default IKEv2 gateway is updated after the groups are gone.
		updateDefaultIkev2Gateway(mgr);
        for (IKEPolicyGroup ikePolicyGrpObj :vpnDelete) {
        	removeVpnRoutesByIKEPolicyGroupName(mgr, ikePolicyGrpObj.getName());
        	
			if (sysObj != null) {
				MulticastRouteObj multicastRouteObj = sysObj.getMulticastObj();
				if (multicastRouteObj != null) 
					multicastRouteObj.removeRouteByIfDevName(ikePolicyGrpObj.getIfDevName());
			}
        	IKEActionObj acObj = ikePolicyGrpObj.getIKEAction();
            if(acObj == null)
            	continue;
            
            String rasUserGrpName = acObj.getRasUsrGrpName();
            // A RAS user group is deleted together with its address group. If the RAS group is
            // missing, the rest of that loop pass is skipped.
            if(rasUserGrpName != null && !rasUserGrpName.equals("")){
            	RASUserGroupObj rasUsrGrp = (RASUserGroupObj) mgr.getProp("ras-user-group", rasUserGrpName);
            	if(rasUsrGrp == null)
            		continue;
            	
            	mgr.delProp(rasUsrGrp);
            	// Delete address group obj
                AddressGroupObj addrGrp = (AddressGroupObj)mgr.getProp("address-group", rasUsrGrp.getAddrGrpName());
                if (addrGrp != null)
                    mgr.delProp(addrGrp);
            }
        }

        List<BovpnTunnelObj> allSelectVpnPolicies = new ArrayList<BovpnTunnelObj>();
            for (IKEPolicyGroup ikePolicyGrpObj : vpnDelete) {
                // The tunnel is looked up under the same name as its IKE policy group.
                allSelectVpnPolicies.add((BovpnTunnelObj)mgr.getProp("bovpn-tunnel", ikePolicyGrpObj.getName()));
            }

        // delete all selective bovpn tunnel policy objs
        for(BovpnTunnelObj allSelectVpnPolicy : allSelectVpnPolicies){
            // Predefined tunnels are never deleted here.
            if(allSelectVpnPolicy.isPredefined())
            	continue;
            	
            IPSecActionObj ipsecActionObj = null;
            String ipSecActionObjName = allSelectVpnPolicy.getIPSecActionObjName();
            if (ipSecActionObjName != null && ipSecActionObjName.equals("") == false) {
                ipsecActionObj = (IPSecActionObj) mgr.getProp("ipsec-action", ipSecActionObjName);
                if (ipsecActionObj != null){
                                // remove all related local remote addresses pairs in ipsec action object
                    freeIPSecActionLocalRemotePairs(mgr, ipsecActionObj);
                    mgr.delProp(ipsecActionObj);
                }
            }
            mgr.delProp(allSelectVpnPolicy);
            
    		// Traffic type is recalculated after each tunnel is deleted. Errors are logged and do
    		// not stop the removal.
    		try {
    			if (VpmProperties.getInstance().isPolicyHighlightEnabled())
    				((VPMPropertyManager) mgr).calculateTrafficType();
    		} catch (Exception e) {
    			logger.warn("Error calculating traffic type:" + e);
    		}
            

            for (BovpnTunnelObj multipleSelectPolicy : allSelectVpnPolicies) {
                   String policyName = allSelectVpnPolicy.getName();

            //  update default Bovpn policies
                updateDefaultBovpnPolicy(mgr, allSelectVpnPolicy.getIPSecActionObjName(), false);
          
                // remove interface from virtual gateway 
                AliasTripletObj.removeInterface((AliasTripletObj[]) mgr.getPropList("alias"), policyName);

                // delete gre tunnels and routes, gre vpn against policy name
                GRETunnelObj greTunnelObj = sysObj.getGRETunnelObj();
                if (greTunnelObj != null) {
                    GRETunnelObj.EntryObj greTunnel = greTunnelObj .getEntryByTunnel(policyName);
                    if (greTunnel != null) {
                        // The device ID is read before the entry is removed, so multicast routes
                        // using that GRE device can still be cleared.
                        Integer deviceID = greTunnel.getDeviceID();
                        greTunnelObj.removeEntry(greTunnel);
                        
                        MulticastRouteObj multicastRouteObj = sysObj.getMulticastObj();
                        if (multicastRouteObj != null) 
                            multicastRouteObj.removeGREFromRoute(deviceID);
                    }
                }

                // remove interface
                InterfaceObj[] interfaceObjs = (InterfaceObj[]) mgr.getPropList("interface");
                for (InterfaceObj intfObj : interfaceObjs) {
                    if (intfObj.getName().equals(policyName)) {
                        mgr.delProp(intfObj);
                        // Only the first interface with the tunnel's name is deleted.
                        break;
                    }
                }

                // remove aliases
                AliasTripletObj[] aliasObjs = (AliasTripletObj[]) mgr.getPropList("alias");
                for (AliasTripletObj alias : aliasObjs) {
                    if (alias.getName().equals(policyName)) {
                        mgr.delProp(alias);
                        break;
                    }
                }
            }
        }

        // The traffic type is recalculated before the SNAT objects are checked.
        checkAndCorrectAliases(mgr);
	    checkAndCorrectPolicyFromToAddresses(mgr);
	    checkAndCorrectDynamicNatEntries(mgr);
        try {
            if (VpmProperties.getInstance().isPolicyHighlightEnabled())
                ((VPMPropertyManager) mgr).calculateTrafficType();
        } catch (Exception e) {
            logger.warn("Error calculating traffic type:" + e);
        }
        checkAndCorrectSnatObjects(mgr);
	    checkAndCorrectDynamicNatEntries(mgr);
	    checkAndCorrectOneToOneNatEntries(mgr);
    }

}
