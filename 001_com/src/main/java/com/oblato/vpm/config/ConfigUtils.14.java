package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.NameGenerator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

public class ConfigUtils
{
    private static String failedAddressGrp;
    
    public static void genIPSecLocalRemotePairs(IPropertyManager mgr, IPSecActionObj act, String tunnelName, 
        LocalRemotePairObj[] pairs, boolean multiTunnelAct)
        throws Exception
    {
        if(act == null)
            return;

        // Predefined actions are left untouched unless they serve several tunnels.
        if(!multiTunnelAct && act.isPredefined())
            return;
        
        // Every group and NAT rule created below gets this property flag, except the user-defined
        // Dynamic NAT rule, which always gets 16.
        int type = (multiTunnelAct ? 8 : 16);
        
        // Clears the pairs first, so null or empty input leaves the action with no pairs and with
        // the local/remote pair address turned off.
        act.clearLocalRemotePairs();

        //no pairs given: do not use the local/remote pairs address
        if (pairs==null || pairs.length == 0) {
            act.setUseLRPairsAddr(false);
            return;
        }

        for(LocalRemotePairObj pair : pairs) {
            WFSAddr localAddr = pair.getLocalAddr();
            WFSAddr remoteAddr = pair.getRemoteAddr();
            Integer igreDeviceID = pair.getGREDeviceID();
            AddressGroupObj localAg = null;
            AddressGroupObj remoteAg = null;
            String localAgName = null;
            String remoteAgName = null;

            //create local address group
            if(localAddr instanceof WFSAddrAliasName){
                localAgName = localAddr.toString();
            }else{
                // A GRE device gets fixed names from its ID, with true for the local side and
                // false for the remote side. Other tunnels get a unique generated name.
                if(igreDeviceID != null)
                    localAgName = GRETunnelObj.getGRETunnelName(igreDeviceID, true);
                else
                    localAgName = NameGenerator.getUniqueName("address-group", tunnelName, ".tlc", mgr);
                
                localAg = createLocalRemoteAddrGroupIPv4(localAgName, localAddr);
                // Groups already put into mgr for earlier pairs stay there when this throws. The
                // message applies the failedAddressGrp pattern to the address.
                if(localAg == null){
                    String msg = MessageFormat.format(failedAddressGrp, localAddr);
                    throw new Exception(msg);
                }
                localAg.setProperty(type);
                mgr.putProp(localAg);
            }
                    
            //create remote address group
            if(remoteAddr instanceof WFSAddrAliasName){
                remoteAgName = remoteAddr.toString();
            }else{
                if(igreDeviceID != null)
                    remoteAgName = GRETunnelObj.getGRETunnelName(igreDeviceID, false);
                else
                    remoteAgName = NameGenerator.getUniqueName("address-group", tunnelName, ".trm", mgr);
                
                remoteAg = createLocalRemoteAddrGroupIPv4(remoteAgName, remoteAddr);
                if(remoteAg == null){
                    String msg = MessageFormat.format(failedAddressGrp, remoteAddr);
                    throw new Exception(msg);
                }
                remoteAg.setProperty(type);
                mgr.putProp(remoteAg);
            }

            
            LocalRemotePairAddrGroupsObj lra = new LocalRemotePairAddrGroupsObj(
                localAgName, remoteAgName);
            lra.setEnableBroadcast(pair.broadcastEnabled());
            
            String dir = pair.getDir();
            // Maps null and any unrecognized direction text to 0.
            if(dir == null)
                dir = "";
            if(dir.equals("remote-to-local"))
                lra.setDirection(1);
            else if(dir.equals("local-to-remote"))
                lra.setDirection(2);
            else
                lra.setDirection(0);

            //use Dynamic-NAT rule
            if(pair.isDnatEnabled()) {
                lra.setNatType(2);
                
                String dnatName = "Dynamic-NAT";    //predefined dnat rule
                String dnatSrcIP = pair.getDnatSrcIP();
                if(IpHelper.isValidIp(dnatSrcIP) && !dnatSrcIP.equals("0.0.0.0")){
                    dnatName = NameGenerator.getUniqueName(
                        "nat", tunnelName,".dnat", mgr);
                    NATLoadBalObj dnat = NATLoadBalObj.newUserDefinedDNAT(dnatName, dnatSrcIP);
                    dnat.setProperty(16);
                    mgr.putProp(dnat);
                }
                lra.setNatAction(dnatName);
                // The pair records the chosen NAT action as well as the generated lra.
                pair.setNatAction(dnatName);
            }

            //mark one-to-one NAT
            if(pair.isOneToOneNatEnabled()) {
                // When both Dynamic NAT and one-to-one NAT are enabled, this overrides the NAT
                // type 2 set above.
                lra.setNatType(1);
            }
            WFSAddr oneToOneNatVal = pair.getOneToOneNatVal();
            // Runs even when one-to-one NAT is not enabled. Any non-empty value builds a static
            // NAT rule, and its name replaces any Dynamic NAT action already set on lra and pair.
            if(null != oneToOneNatVal && !oneToOneNatVal.toString().equals("")){
                //create the inside addresses-used group
                String nat1to1AddrGrpName = NameGenerator.getUniqueName(
                    "address-group", tunnelName, ".1nat", mgr);
                AddressGroupObj nat1to1AddrGrp = 
                    createLocalRemoteAddrGroupIPv4(nat1to1AddrGrpName, oneToOneNatVal);
                if(nat1to1AddrGrp == null){
                    String msg = MessageFormat.format(failedAddressGrp, oneToOneNatVal);
                    throw new Exception(msg);
                }
                nat1to1AddrGrp.setProperty(type);
                mgr.putProp(nat1to1AddrGrp);
                lra.setNatAddr(nat1to1AddrGrpName);
                
                //create one-to-one NAT rule
                String nat1to1Name = NameGenerator.getUniqueName(
                    "nat", tunnelName, ".1nat", mgr);
                NATLoadBalObj nat1to1 = new NATLoadBalObj(nat1to1Name, 
                    "Created by Policy Manager", false);
                nat1to1.setProperty(type);
                
                NATStaticMapObj nat1to1Item = new NATStaticMapObj();
                nat1to1.setType("Static NAT");
                nat1to1Item.setIntAddressGroup(nat1to1AddrGrpName.toString());
                // The external side is the local group name. When the local address is an alias,
                // this is the alias name itself, not a generated group.
                nat1to1Item.setExtAddressGroup(localAgName);
                nat1to1Item.setAddrType("Address Group");
                nat1to1.addItem(nat1to1Item);
                mgr.putProp(nat1to1);

                String nat = nat1to1.getName();
                lra.setNatAction(nat);
                pair.setNatAction(nat);
            }

            act.addLocalRemotePair(lra);
        }
    }

    public static void updateDefaultBovpnPolicy(IPropertyManager mgr, String addrAlias, boolean enable)
    {
        // Enabling creates a missing policy before adding the alias. Disabling only changes
        // policies that already exist.
        if(enable) {
            //from
            ServiceIconObj svc_in = (ServiceIconObj)
                mgr.getProp(
                    "service-icon",
                    "BOVPN-Allow.in");
            if(svc_in == null)
                svc_in = createDefaultBovpnPolicy(mgr, true);

            ArrayList froms = svc_in.getFromAliases();
            // Matching compares the alias string with the policy's from aliases, so adding the
            // same alias twice is avoided.
            if(!containsAlias(froms, addrAlias)) //add the alias unless the policy already has it
                updateBovpnPolicy(mgr, svc_in, addrAlias, true, true);
            
            //to
            ServiceIconObj svc_out = (ServiceIconObj)
                mgr.getProp(
                    "service-icon",
                    "BOVPN-Allow.out");
            if(svc_out == null)
                svc_out = createDefaultBovpnPolicy(mgr, false);

            ArrayList tos = svc_out.getToAliases();
            if(!containsAlias(tos, addrAlias)) //add the alias unless the policy already has it
                updateBovpnPolicy(mgr, svc_out, addrAlias, false, true);
            return;
        }

        //remove alias from policy
        ServiceIconObj svc_in = (ServiceIconObj)
            mgr.getProp(
                "service-icon",
                "BOVPN-Allow.in");
        if(svc_in != null)
            updateBovpnPolicy(mgr, svc_in, addrAlias, true, false);

        ServiceIconObj svc_out = (ServiceIconObj)
            mgr.getProp(
                "service-icon",
                "BOVPN-Allow.out");
        if(svc_out != null)
            updateBovpnPolicy(mgr, svc_out, addrAlias, false, false);
    }
    
    /**
     * create default BovpnPolicy for local/remote pair
     */
    private static ServiceIconObj createDefaultBovpnPolicy(
        IPropertyManager mgr, boolean inBound) 
    {
        String svcName = "Any";
        String policyName = null;
        ServiceIconObj bPolicy = null;
        ArrayList anyList = new ArrayList();
        anyList.add(new String("Any"));
        
        // The inbound policy has its destination fixed to Any, and its sources come later from
        // updateBovpnPolicy. The outbound policy is the mirror image.
        if(inBound) {
            //create "BOVPN-Allow.in"
            policyName = "BOVPN-Allow.in";
            bPolicy = new ServiceIconObj(policyName, svcName);
            bPolicy.setToAliases(anyList);
            LocalRemotePairObj localRemote = new LocalRemotePairObj();
            // Each new policy starts with one default local/remote pair.
            bPolicy.addLocalRemotePair(localRemote);

        } else {
            //create "BOVPN-Allow.out"
            policyName = "BOVPN-Allow.out";
            bPolicy = new ServiceIconObj(policyName, svcName);
            bPolicy.setFromAliases(anyList);

            LocalRemotePairObj localRemote = new LocalRemotePairObj();
            bPolicy.addLocalRemotePair(localRemote);
        }
        
        PolicyObjUI polObjUI = new PolicyObjUI(mgr, bPolicy);
        // Saved before returning, so callers can update the stored policy right away.
        polObjUI.savePolicyToDB();
        
        return bPolicy;
    }

    public static boolean isNullIP(String ip)
    {
        if(ip == null || ip.isEmpty() || ip.startsWith("0.0.0.0"))
            return true;
        return false;
    }
    
    public static String getNullIP() { return "0.0.0.0"; }
    public static String getNullNetmask() { return "255.255.255.0"; }
    /**
     * num is ignored. These return the null IP for every index.
     */
    public static String getVlanIp(int num) { return "0.0.0.0"; }
    public static String getVlanIpOld(int num) { return "1.1.1.1"+num; }
    public static String getBridgeIp(int num) { return "0.0.0.0"; }
    public static String getBridgeIpOld(int num) { return "1.1.2.1"+num; }
    public static String getLAIp(int num) { return "0.0.0.0"; }

    /*
     * Update the default BovpnPolicy for local/remote pair
     * @param addrAlias - address/address group alias
     * @param enable - true for add/enable the alias from policy selection,
     *                 false for remove/disable the alias from policy selection
     */
    public static void updateBovpnPolicy(IPropertyManager mgr, ServiceIconObj bPolicy, 
        String addrAlias, boolean inBound, boolean enable)
    {
        // Inbound changes edit the policy's from addresses and outbound changes edit its to
        // addresses, using the same triplet either way.
        WFSAddrAliasTripletMember tripletMember = new WFSAddrAliasTripletMember(
            "Any", "Any",
            addrAlias, 2);
        
        PolicyObjUI polObjUI = new PolicyObjUI(mgr, bPolicy);
        if(inBound) {
            if(enable)
                polObjUI.addTmpFromAddr(tripletMember);
            else
                polObjUI.removeTmpFromAddr(tripletMember);
        } else {
            if(enable)
                polObjUI.addTmpToAddr(tripletMember);
            else
                polObjUI.removeTmpToAddr(tripletMember);
        }

        boolean del_policy = false;
        // Only a removal can empty a policy. Adding always ends in a save.
        if(!enable) {
            WFSAddr[] fromAddrs = null;
            WFSAddr[] toAddrs = null;
            if(inBound) {  //check from addrs
                fromAddrs = polObjUI.getTmpFromAddrs();
                // When the only address left is the alias None, nothing real is selected and the
                // policy is deleted instead of saved.
                if(fromAddrs.length == 1 &&
                   fromAddrs[0].equals(new WFSAddrAliasName("None")))  // if only 1 none selected, remove policy
                        del_policy = true;
            } else {   //check to addrs
                toAddrs = polObjUI.getTmpToAddrs();
                if(toAddrs.length == 1 &&
                   toAddrs[0].equals(new WFSAddrAliasName("None")))  // if only 1 none selected, remove policy
                        del_policy = true;
            }
        }
        
        if(del_policy) {   //no any alias selected, delete the policy
            polObjUI.deletePolicyFromDB();
        }
        else { //update the policy
            polObjUI.savePolicyToDB();
        }
    }
    
    private static boolean containsAlias(ArrayList aliases, String alias)
    {
        // A policy with no alias list is treated as not containing the alias.
        if(aliases == null)
            return false;
        if(aliases.contains(alias))
            return true;
        return false;
    }

    /*
     * Removes the names of the aliases in deletedVec from the members of
     * all alias groups in allAliases. Alias groups left without members
     * are added to deletedVec, unless it already contains them.
     */
    public static void updateDeletedAliases(AliasTripletObj[] allAliases, Vector<AliasTripletObj> deletedVec)
    {
        Vector<AliasTripletObj> deletedGroupsVec = new Vector<AliasTripletObj>(); 
        
        for(AliasTripletObj deleted : deletedVec) {
            for(AliasTripletObj obj : allAliases) {
                ArrayList members = obj.getMembers();
                for(int i = 0; i < members.size(); i++) {
                    Object o = members.get(i);
                    
                    // Only members held as plain names are matched; other member kinds are never
                    // removed here.
                    if(!(o instanceof String)) {
                        continue;
                    }
                    String ss = (String)o;
                    if(deleted.getName().equals(ss)) {
                        obj.removeMember(o);
                        // Steps back so the slot the next member moves into after a removal is
                        // checked again; without it, a member right after a removed one would be
                        // skipped.
                        i--;
                    }
                }
                
                // Runs for every deleted alias, so the same emptied group can be queued more than
                // once, and a group that was already empty is queued too. The contains check below
                // keeps deletedVec free of duplicates.
                if(obj.getMembers().size() == 0) {
                    deletedGroupsVec.add(obj);
                }
            }
        }
        
        for(AliasTripletObj obj : deletedGroupsVec) {
            if(!deletedVec.contains(obj)) {
                deletedVec.add(obj);
            }
        }
    }

    /**
     * @return list of the interface objects that wrap a BridgeIfObj
     */
    public static ArrayList<InterfaceObj> getBridgeInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        // Returns null when there is no interface list, and an empty list when none are bridges.
        // Callers must handle both.
        if(netIfs == null)
            return null;

        ArrayList<InterfaceObj> bridges = new ArrayList<InterfaceObj>();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getBridgeIfObj() != null)
                bridges.add(netIfs[i]);
        }
        return bridges;
    }

    public static ArrayList<BridgeIfObj> getBridgeObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<BridgeIfObj> bridges = new ArrayList<BridgeIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            BridgeIfObj bo = netIfs[i].getBridgeIfObj();
            if(bo != null)
                bridges.add(bo);
        }
        return bridges;
    }
    
    /**
     * delete all network interfaces of "Bridge" interface type
     */
    public static void clearBridgeInterfaces(IPropertyManager mgr)
    {
        // Saves the previous flag and restores it instead of clearing it, so a caller that already
        // suppressed events keeps them suppressed.
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                BridgeIfObj br = netIfs[i].getBridgeIfObj();
                if(br != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }
    
    public static void setBridgeInterfaces(IPropertyManager mgr, BridgeIfObj[] bridges)
    {
        // Clears first, so a null array removes every bridge interface and adds none.
        clearBridgeInterfaces(mgr);
        if(bridges == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(BridgeIfObj bi : bridges)
        {
            // Each bridge is wrapped in its own interface object with a single "Bridge" item. The
            // getters above detect bridges through that item.
            InterfaceObj obj = new InterfaceObj(bi.getName());
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Bridge");
            item.setItemObj(bi);
            
            obj.addItem(item);
            
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member bridge interface when a physical
     * interface becomes non member.
     */
    public static void updateBridge(IPhysicalWirelessInterface netIf, ArrayList<BridgeIfObj> bridges)
    {
        if(netIf == null || bridges == null)
            return;
        // Converts the list and uses the array overload, so both overloads follow the same rule.
        BridgeIfObj[] a = bridges.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        updateBridge(netIf, a);
    }
    
    /**
     * Convinient function for cleaning up member bridge interface when a physical
     * interface becomes non member.
     */
    public static void updateBridge(IPhysicalWirelessInterface netIf, BridgeIfObj[] bridges)
    {
        if(netIf == null || bridges == null)
            return;
        
        // Membership is removed only after the interface no longer has the bridge property.
        // getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE)) {
            return; //still a bridge member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the bridges
        for(BridgeIfObj bo : bridges) {
            // Bridges that don't list this device name are expected to stay unchanged.
            bo.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    /**
     * Convinient function for cleaning up member bridge interface when a link
     * aggregation interface becomes non member.
     */
    public static void updateBridge(LAIfObj netIf, ArrayList<BridgeIfObj> bridges)
    {
        if(netIf == null || bridges == null)
            return;
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE)) {
            return; //still a bridge member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the bridges
        for(BridgeIfObj bo : bridges) {
            bo.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }
    
    public static ArrayList getVLANInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList vlans = new ArrayList();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getVLANIfObj() != null)
                vlans.add(netIfs[i]);
        }
        return vlans;
    }

    public static ArrayList<VLANIfObj> getVLANObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<VLANIfObj> vlans = new ArrayList<VLANIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            VLANIfObj vi = netIfs[i].getVLANIfObj();
            if(vi != null)
                vlans.add(vi);
        }
        return vlans;
    }

    /**
     * delete all network interfaces of "VLAN" interface type
     */
    public static void clearVLANInterfaces(IPropertyManager mgr)
    {
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                VLANIfObj br = netIfs[i].getVLANIfObj();
                if(br != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }
    
    public static void setVLANInterfaces(IPropertyManager mgr, VLANIfObj[] vlans)
    {
        // Clears first, so a null array removes every VLAN interface and adds none.
        clearVLANInterfaces(mgr);
        if(vlans == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(int i = 0; i < vlans.length; i++)
        {
            VLANIfObj vi = vlans[i];
            InterfaceObj obj = new InterfaceObj(
                vi.getName(), vi.getDescription(),false);
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("VLAN");
            item.setItemObj(vi);
            obj.addItem(item);
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member vlan interface when a physical
     * interface becomes non member.
     */
    public static void updateVLAN(IPhysicalWirelessInterface netIf, ArrayList vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        VLANIfObj[] vi = (VLANIfObj[])
            vlans.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        updateVLAN(netIf, vi);
    }
    
    public static void updateVLAN(IPhysicalWirelessInterface netIf, VLANIfObj[] vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        // Membership is removed only after the interface no longer has the VLAN property.
        // getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
            return; //still a vlan member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the vlans
        for(int i =0; i < vlans.length; i++){
            VLANIfObj vi = vlans[i];
            vi.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    /**
     * Convinient function for cleaning up member vlan interface when a link
     * aggregation interface becomes non member.
     */
    public static void updateVLAN(LAIfObj netIf, ArrayList<VLANIfObj> vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        // Uses the same rule for link aggregation interfaces. getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
            return; //still a vlan member, keep it
        }

        for(VLANIfObj vi : vlans) {
            vi.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    public static ArrayList<InterfaceObj> getLAInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<InterfaceObj> las = new ArrayList<InterfaceObj>();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getLAIfObj() != null)
                las.add(netIfs[i]);
        }
        return las;
    }

    public static ArrayList<LAIfObj> getLAObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<LAIfObj> las = new ArrayList<LAIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            LAIfObj laObj = netIfs[i].getLAIfObj();
            if(laObj != null)
                las.add(laObj);
        }
        return las;
    }
    
    public static ArrayList<String> getFireclusterHaIPs(IPropertyManager mgr)
    {
        SystemParamsObj sysParams = (SystemParamsObj)
        mgr.getProp("system-parameters", "");
        // Returns null without system parameters, and an empty list when no cluster exists or it
        // is disabled.
        if(sysParams == null)
            return null;
        
        ArrayList<String> ips = new ArrayList<String>();
        FireClusterObj fcObj = sysParams.getFireClusterObj();
        if(fcObj!=null && fcObj.getEnabled()) {
            for(FireClusterObj.Member m : fcObj.getMembers()){
                ips.add(m.getHa1IP());
                // Each member's HA2 IP follows its HA1 IP. Two members with HA2 enabled give m1
                // HA1, m1 HA2, m2 HA1, m2 HA2.
                if(fcObj.getHA2Enabled())
                    ips.add(m.getHa2IP());
            }
        }
        return ips;
    }

    /**
     * delete all network interfaces of "Link Aggregation" interface type
     */
    public static void clearLAInterfaces(IPropertyManager mgr)
    {
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                LAIfObj la = netIfs[i].getLAIfObj();
                if(la != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }
    
    /**
     * convert LAIfObj objects to InterfaceObj with LAIfObj as a member.
     */
    public static void setLAInterfaces(IPropertyManager mgr, LAIfObj[] las)
    {
        // Clears first, so a null array removes every link aggregation interface and adds none.
        clearLAInterfaces(mgr);
        if(las == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(int i = 0; i < las.length; i++)
        {
            LAIfObj li = las[i];
            
            InterfaceObj obj = new InterfaceObj(
                li.getName(), li.getDescription(), false);
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Link Aggregation");
            item.setItemObj(li);
            obj.addItem(item);
            
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member link aggregation interface when a physical
     * interface becomes non member.
     */
    public static void updateLA(IPhysicalWirelessInterface netIf, ArrayList<LAIfObj> las)
    {
        if(netIf == null || las == null)
            return;
        
        LAIfObj[] lis = (LAIfObj[])
            las.toArray(new LAIfObj[0]);
        updateLA(netIf, lis);
    }
    
    public static void updateLA(IPhysicalWirelessInterface netIf, LAIfObj[] las)
    {
        if(netIf == null || las == null)
            return;
        
        // Membership is removed only after the interface no longer has the link aggregation
        // property. getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_LA)) {
            return; //still a link aggregation member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the las
        for(LAIfObj li : las)
            li.removeMemberByIfDevName(netIf.getIfDevName());
    }

}
