package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATStaticMapObj;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ConfigUtils {
    private static String failedAddressGrp;

    
    public static void genIPSecLocalRemotePairs(IPropertyManager mgr,IPSecActionObj ipsecAction,String mgrName,LocalRemotePairObj[] lrPairs,boolean isClient)
    throws Exception{
        if (ipsecAction==null) return;
        // A predefined action is left untouched unless isClient is set, and this check comes
        // before its pairs are cleared.
        if (!isClient && ipsecAction.isPredefined()) return;
        // Every address group and static NAT object made below carries this property: 8 for a
        // client, 16 otherwise.
        int prop = isClient ? 8 : 16;
        // Existing pairs are dropped first, so the action holds only the pairs built from lrPairs.
        // Null or empty input leaves it with none and turns off use of pair addresses.
        ipsecAction.clearLocalRemotePairs();
        if (lrPairs==null || lrPairs.length==0){
            ipsecAction.setUseLRPairsAddr(false);
            return;
        }
        //-- create an AddressGroupObj for every non-alias local/remote address of each pair,
        //-- then add the pair of address group names to the IPSec action
        AddressGroupObj agObj;
        for (int i=0;i<lrPairs.length;i++){
            LocalRemotePairObj lrPair=lrPairs[i];
            WFSAddr localAddr=lrPair.getLocalAddr();
            WFSAddr remoteAddr=lrPair.getRemoteAddr();
            agObj=null;
            Integer greDeviceID=lrPair.getGREDeviceID();
            
            //-- local address group for that lrPair
            String locAdrgName=null;
            // An alias is used by name and gets no new group object. "Any6" is stored as "Any".
            if (localAddr instanceof WFSAddrAliasName){
            	String localAddrStr = localAddr.toString();
            	if(localAddrStr.equals("Any6")){
            		localAddrStr = "Any";
            	}
                locAdrgName = localAddrStr;   //name is the address name
            }
            else {
                // A GRE pair takes its group name from the tunnel name (true for the local side,
                // false for the remote side). Other pairs get a unique generated name with a
                // ".tlc" suffix (".trm" for the remote side).
                if (greDeviceID != null)
                    locAdrgName = GRETunnelObj.getGRETunnelName(greDeviceID, true);
                else
                    locAdrgName = NameGenerator.getUniqueName("address-group", mgrName, ".tlc", mgr);
                agObj = createLocalRemoteAddrGroupIPv4(locAdrgName,localAddr);
                // A null group aborts the whole call. By then the action's pairs are cleared, and
                // objects already put for earlier pairs stay in mgr.
                if (agObj==null){
                    Object[] args={localAddr};
                    String msg=MessageFormat.format(failedAddressGrp,args);
                    throw new Exception(msg);
                }
                agObj.setProperty(prop);
               mgr.putProp(agObj);
            }
            
            //-- remote address group for that lrPair
            agObj=null;
            String remAdrgName=null;
            if (remoteAddr instanceof WFSAddrAliasName){
            	String remoteAddrStr = remoteAddr.toString();
            	if(remoteAddrStr.equals("Any6")){
            		remoteAddrStr = "Any";
            	}
            	remAdrgName = remoteAddrStr;   //name is the address name
            }
            else{
                if (greDeviceID != null)
                    remAdrgName = GRETunnelObj.getGRETunnelName(greDeviceID, false);
                else
                    remAdrgName = NameGenerator.getUniqueName("address-group", mgrName, ".trm", mgr);
                agObj = createLocalRemoteAddrGroupIPv4(remAdrgName,remoteAddr);
                if (agObj==null){
                    Object[] args={remoteAddr};
                    String msg=MessageFormat.format(failedAddressGrp,args);
                    throw new Exception(msg);
                }
                agObj.setProperty(prop);
                mgr.putProp(agObj);
            }
            LocalRemotePairAddrGroupsObj lrPair1=new LocalRemotePairAddrGroupsObj(locAdrgName,remAdrgName);
            lrPair1.setEnableBroadcast(lrPair.broadcastEnabled());
            
            
	        // The direction codes are: remote-to-local is 1, local-to-remote is 2, and anything
	        // else, including null, is 0.
	        String dir = lrPair.getDir();
	        if (dir == null)
	            dir = "";
            if (dir.equals("remote-to-local")) {
                lrPair1.setDirection(1);
            } else if (dir.equals("local-to-remote")) {
                lrPair1.setDirection(2);
            } else {
                lrPair1.setDirection(0);
            }
            if (lrPair.isDnatEnabled()){
                lrPair1.setNatType(2);
                String dnatAction = "Dynamic-NAT";
                String dnatSrcIP =lrPair.getDnatSrcIP();
                // A user-defined DNAT object is made only for a valid, non-zero source IP.
                // Otherwise the action stays "Dynamic-NAT".
                if (IpHelper.isValidIp(dnatSrcIP) && !dnatSrcIP.equals("0.0.0.0")){
                    String nName = NameGenerator.getUniqueName("nat",mgrName,".dnat",mgr);
                    NATLoadBalObj dnatObj=NATLoadBalObj.newUserDefinedDNAT(nName,dnatSrcIP);
                    // The DNAT object always gets property 16, even for a client, unlike the
                    // address groups, which use prop.
                    dnatObj.setProperty(16);
                    mgr.putProp(dnatObj);
                    dnatAction = nName;
                }
                lrPair1.setNatAction(dnatAction);
                // The chosen action is written back to the caller's lrPair as well, so the caller
                // sees the generated NAT name.
                lrPair.setNatAction(dnatAction);
            }
            
            // This runs after the DNAT block, so when both flags are set the NAT type ends as 1,
            // not 2.
            if (lrPair.isOneToOneNatEnabled())
                lrPair1.setNatType(1);
            
            // The static NAT block runs whenever a non-empty one-to-one value is present, whether
            // or not isOneToOneNatEnabled() is set. If DNAT was also enabled, the static NAT name
            // replaces the DNAT action on both pair objects.
            WFSAddr addr=lrPair.getOneToOneNatVal();
            if (null!=addr && !addr.toString().equals("")){
                String natAdrgName=NameGenerator.getUniqueName("address-group",mgrName,".1nat",mgr);
                AddressGroupObj adrgObj=createLocalRemoteAddrGroupIPv4(natAdrgName,addr);
                if (adrgObj==null){
                    Object[] args={addr};
                    String msg=MessageFormat.format(failedAddressGrp,args);
                    throw new Exception(msg);
                }
                adrgObj.setProperty(prop);
                mgr.putProp(adrgObj);
                lrPair1.setNatAddr(natAdrgName);
                String staticNatName=NameGenerator.getUniqueName("nat",mgrName,".1nat",mgr);
                NATLoadBalObj statNatObj=new NATLoadBalObj(staticNatName,"Created by Policy Manager",false);
                statNatObj.setProperty(prop);
                NATStaticMapObj staticMap=new NATStaticMapObj();
                statNatObj.setType("Static NAT");
                staticMap.setIntAddressGroup(natAdrgName.toString());
                // The external side is the local group name, which for an alias address is the
                // alias name itself.
                staticMap.setExtAddressGroup(locAdrgName);
                staticMap.setAddrType("Address Group");
                statNatObj.addItem(staticMap);
                mgr.putProp(statNatObj);
                lrPair1.setNatAction(statNatObj.getName());
                lrPair.setNatAction(statNatObj.getName());
            }
            ipsecAction.addLocalRemotePair(lrPair1);    
        }
    }
    
    /**
     * Update the predefined BOVPN-Allow.in and BOVPN-Allow.out policy as per the given arguments.
     * @param mgr
     * @param alias Any,Any@Any etc.
     * @param add - add alias if true
     */
    public static void updateDefaultBovpnPolicy(IPropertyManager mgr,String alias,boolean add){
        // Treats alias as a triplet member, not a named alias.
        updateDefaultBovpnPolicy(mgr,alias,add,false);
    }
    
    public static void updateDefaultBovpnPolicy(IPropertyManager mgr,String alias,boolean add,boolean namedAlias){
        if (add){
            // On add, a missing policy is created. Inbound policies are checked on their from side
            // and outbound policies on their to side.
            ServiceIconObj inObj=(ServiceIconObj)mgr.getProp("service-icon","BOVPN-Allow.in");
            if (inObj==null){
                inObj=createDefaultBovpnPolicy(mgr,true);
                // A freshly created policy that already holds the alias is still saved, so it
                // reaches the DB.
                if (!containsAlias(inObj.getFromAliases(),alias))
                    updateBovpnPolicy(mgr,inObj,alias,true,add,namedAlias);
                else{
                    PolicyObjUI inObjUI=new PolicyObjUI(mgr,inObj);
                    inObjUI.savePolicyToDB();
                }
            }
            else if(!containsAlias(inObj.getFromAliases(),alias)) 
                updateBovpnPolicy(mgr,inObj,alias,true,add,namedAlias);
            ServiceIconObj outObj=(ServiceIconObj)mgr.getProp("service-icon","BOVPN-Allow.out");
            if (outObj==null){
                outObj=createDefaultBovpnPolicy(mgr,false);
                if (!containsAlias(outObj.getToAliases(),alias))
                    updateBovpnPolicy(mgr,outObj,alias,false,add,namedAlias);
                else{
                    PolicyObjUI outObjUI=new PolicyObjUI(mgr,outObj);
                    outObjUI.savePolicyToDB();
                }
            }
            else if(!containsAlias(outObj.getToAliases(),alias)) 
                updateBovpnPolicy(mgr,outObj,alias,false,add,namedAlias);
            
        }
        else{
            // On remove, missing policies are not created. Only the ones present are updated.
            ServiceIconObj obj=(ServiceIconObj)mgr.getProp("service-icon","BOVPN-Allow.in");
            if (obj!=null)
                updateBovpnPolicy(mgr,obj,alias,true,add,namedAlias);
            obj=(ServiceIconObj)mgr.getProp("service-icon","BOVPN-Allow.out");
            if (obj!=null)
                updateBovpnPolicy(mgr,obj,alias,false,add,namedAlias);
        }
    }
    
    /**
     * Create a default BOVPN policy (inbound if in is true otherewise outbound policy).
     * @param mgr
     * @param in
     * @return  a default BOVPN policy (inbound if in is true otherewise outbound policy).
     */
    private static ServiceIconObj createDefaultBovpnPolicy(IPropertyManager mgr,boolean in){
    	// Inbound seeds the to side with "Any", and outbound seeds the from side. One default pair
    	// is added. The policy is not saved here, so the caller must save it.
    	ServiceIconObj bovpn = null;
    	ArrayList aliases = null;
        aliases=new ArrayList();
        aliases.add(new String("Any"));
    	String name = null;
    	if (in){
    		name = "BOVPN-Allow.in";
    		bovpn = new ServiceIconObj(name, "Any");
        	bovpn.setToAliases(aliases);
    	}
    	else{
    		name = "BOVPN-Allow.out";
    		bovpn = new ServiceIconObj(name,"Any");
        	bovpn.setFromAliases(aliases);
    	}

        bovpn.addLocalRemotePair(new LocalRemotePairObj());
    	return bovpn;
    }
    
    public static boolean isNullIP(String ipStr){
    	if ((ipStr==null)||(ipStr.isEmpty())||(ipStr.startsWith("0.0.0.0")))
    		return true;
    	else
    		return false;
    }

    public static String getNullIP(){
    	return "0.0.0.0";
    }
    
    public static String getNullNetmask(){
    	return "255.255.255.0";
    }
    
    /**
     * id is ignored, and the null IP is always returned.
     */
    public static String getVlanIp(int id) {
    	return ConfigUtils.getNullIP();
    }

    /**
     * Old form of getVlanIp(int).
     * @param id
     * @return the IP address associated with a VLAN.
     */
    public static String getVlanIpOld(int id){
    	return "1.1.1.1"+id;
    }
    
    /**
     * id is ignored, and the null IP is always returned.
     */
    public static String getBridgeIp(int id) {
    	return ConfigUtils.getNullIP();
    }

    /**
     * Old form of getBridgeIp(int).
     * @param id
     * @return the IP address associated with a bridge.
     */
    public static String getBridgeIpOld(int id){
    	return "1.1.2.1"+id;
    }
    
    /**
     * id is ignored, and the null IP is always returned.
     */
    public static String getLAIp(int id){
    	return ConfigUtils.getNullIP();
    }
    
    public static void updateBovpnPolicy(IPropertyManager mgr,ServiceIconObj bovpn,String alias,boolean from,boolean add){
        updateBovpnPolicy(mgr,bovpn,alias,from,add,false);
    }

    public static void updateBovpnPolicy(IPropertyManager mgr,ServiceIconObj bovpn,String alias,boolean from,boolean add,boolean namedAlias){
        WFSAddr addr;
        // A non-named alias becomes the triplet member ("Any","Any",alias,2).
        if (namedAlias)
            addr=new WFSAddrAliasName(alias);
        else
            addr=new WFSAddrAliasTripletMember("Any","Any",alias,2);
        PolicyObjUI policyUI=new PolicyObjUI(mgr,bovpn);
        if (from){
            if (add)
            	// Add the alias at the end, not at the beginning of the list.
                policyUI.addTmpFromAddr(addr);
            else
            	policyUI.removeTmpFromAddr(addr);
        }
        else{
            if (add)
            	// Add the alias at the end, not at the beginning of the list.
                policyUI.addTmpToAddr(addr);
            else
                policyUI.removeTmpToAddr(addr);
        }
        boolean delete=false;
        if (!add){
            if (from){
                WFSAddr[] addresses=policyUI.getTmpFromAddrs();
                WFSAddr noneAliasTriplet=new WFSAddrAliasName("None");
                // The policy is deleted from the DB when removal leaves only the "None" alias. In
                // every other case, adding included, it is saved.
                if (addresses.length == 1 && addresses[0].equals(noneAliasTriplet))
                    delete=true;
            }
            else{
            	WFSAddr[] addresses=policyUI.getTmpToAddrs();
                WFSAddr noneAliasTriplet=new WFSAddrAliasName("None");
                if (addresses.length == 1 && addresses[0].equals(noneAliasTriplet))
                    delete=true;
            }
        }
        if (delete){
        	policyUI.deletePolicyFromDB();
        }
        else{
        	policyUI.savePolicyToDB();
        }
    }
    
    /**
     * A null list counts as not containing the alias. The match uses equals on the whole string.
     */
    private static boolean containsAlias(ArrayList aliases,String alias){
        if (aliases==null)
            return false;
        else
            return aliases.contains(alias);
    }
    
    /**
     * Removes references to the deleted aliases from the members of the given alias triplets.
     * Alias triplets left without members are added to the deleted aliases as well.
     * @param aliasesFromDb  The alias triplets from the configuration DB.
     * @param deletedAliases   The aliases to be deleted.
     */
    public static void updateDeletedAliases(AliasTripletObj[] aliasesFromDb,Vector<AliasTripletObj> deletedAliases){
        Vector<AliasTripletObj> needDeleted = new Vector<AliasTripletObj>();
        // Emptied triplets are gathered in needDeleted and appended only after the scan. Adding to
        // deletedAliases while iterating it would break the for-each iterator. Because of this,
        // members that name a newly added triplet are not removed in this call.
        for(AliasTripletObj needDel:deletedAliases){
        	for (AliasTripletObj aliasObj:aliasesFromDb){
                ArrayList aliasObjMembers=aliasObj.getMembers();
                for (int i=0;i<aliasObjMembers.size();i++){
                    Object obj=aliasObjMembers.get(i);
                    // Only String members are compared with the deleted alias name. Other member
                    // types are kept.
                    if (obj instanceof String){
                        if (needDel.getName().equals(obj)){
                        	aliasObj.removeMember(obj);
                            // The step back makes up for the shift after removal, so the next
                            // member is not skipped.
                            i--;
                        }
                    }
                }
                // Any triplet with no members is collected here, including one that had none
                // before this call.
                if (aliasObj.getMembers().size() == 0)
                	needDeleted.add(aliasObj);
        	}
        }
        for (AliasTripletObj obj:needDeleted){
        	// Duplicates are filtered because the same triplet can be collected once for each
        	// deleted alias.
        	if (! deletedAliases.contains(obj)) deletedAliases.add(obj);
        }
    }    

    /**
     * Get the list of interface objects holding a BridgeIfObj. 
     * @param mgr 
     * @return the list of bridge interface objects.
     */
    public static ArrayList<InterfaceObj> getBridgeInterfaces(IPropertyManager mgr){
    	// Returns null when the manager has no interface list, and an empty list when no interface
    	// holds a bridge.
    	InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
    	if (intfs==null)
    		return null;
    	ArrayList<InterfaceObj> bridgeIntfObjs=new ArrayList<InterfaceObj>();
    	for(int i=0;i<intfs.length;i++){
    		if  (intfs[i].getBridgeIfObj()!=null)
    			bridgeIntfObjs.add(intfs[i]);
    	}
    	return bridgeIntfObjs;
    }
    
    /**
     * Get the list of BridgeIfObj, excluding apinternal bridge interfaces. 
     * This object is included in InterfaceObj.
     * @param mgr  The property manager.
     * @return  the list of BridgeIfObjs.
     */
    public static ArrayList<BridgeIfObj> getBridgeObjects(IPropertyManager mgr){
        InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
        if (intfs==null)
            return null;
        ArrayList<BridgeIfObj> bridgeIntfObjs=new ArrayList<BridgeIfObj>();
        for(int i=0;i<intfs.length;i++){
            BridgeIfObj bridgeIfObj=intfs[i].getBridgeIfObj();
            // AP internal bridges are skipped, so the intra-bridge inspection helpers below never
            // see or change them.
            if  (bridgeIfObj!=null && !bridgeIfObj.getApInternal())
                bridgeIntfObjs.add(bridgeIfObj);
        }
        return bridgeIntfObjs;
    }

    /**
     * get all BridgeIfObj, including apinternal bridge interface
     * @param mgr
     * @return the list of all BridgeIfObjs.
     */
    public static ArrayList<BridgeIfObj> getAllBridgeObjects(IPropertyManager mgr) {
        InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
        if (intfs==null)
            return null;
        ArrayList<BridgeIfObj> bridgeIntfObjs=new ArrayList<BridgeIfObj>();
        for(int i=0;i<intfs.length;i++){
            BridgeIfObj bridgeIfObj=intfs[i].getBridgeIfObj();
            if  (bridgeIfObj!=null)
                bridgeIntfObjs.add(bridgeIfObj);
        }
        return bridgeIntfObjs;
    }

    public static boolean isBridgeInterfaceUsingIntraBridgeInspection(IPropertyManager mgr){
    	ArrayList<BridgeIfObj> bridges=getBridgeObjects(mgr);
    	if (bridges==null)
    		return false;
    	return bridges.stream().anyMatch(bridge->bridge.getIntraBridgeInspection());
    }
    
    public static void disableIntraBridgeInspection(IPropertyManager mgr){
    	ArrayList<BridgeIfObj>bridges=getBridgeObjects(mgr);
    	if (bridges==null)
    		return;
    	bridges.forEach(bridge->bridge.setIntraBridgeInspection(false));
    }
    
    /** 
     * Clear all the bridge interface objects in PM data and DB.
     * Return Strings(bridge interface names) mapping to InterfaceObjs
     */
    public static Map<String,InterfaceObj> clearBridgeInterfaces(IPropertyManager mgr){
    	Map<String,InterfaceObj> intfObjs=new HashMap<String,InterfaceObj>(64);
        // The previous flag value is restored afterwards rather than forced to false, so a caller
        // that already suppressed change events keeps that setting.
        boolean oldIgnore = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        InterfaceObj[] objs=(InterfaceObj[])mgr.getPropList("interface");
        if (objs!=null)
        	for (InterfaceObj obj:objs) {
        		if (obj.getBridgeIfObj()!=null) {
        			mgr.delProp(obj);
        			intfObjs.put(obj.getName(),obj);
        		}
        	}
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldIgnore);
        return intfObjs;
    }
    
    /**
     * Set all Bridge interface objects in PM data and DB.
     * 
     * @param mgr   Property Manager
     * @param bifs  BridgeIfObj array to be set.
     */
    public static void setBridgeInterfaces(IPropertyManager mgr, BridgeIfObj[] bifs){
    	// Bridges are always cleared first, so a null bifs removes every bridge interface and adds
    	// none.
    	Map<String,InterfaceObj> oldIntfs=clearBridgeInterfaces(mgr);
        if (bifs==null) return;
        boolean oldIgnore = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
    	for (BridgeIfObj bif : bifs) {
            InterfaceObj intf = new InterfaceObj(bif.getName());
            InterfaceObj.Item item=new InterfaceObj.Item();
            item.setType("Bridge");
            item.setItemObj(bif);
            intf.addItem(item);
            // set multicastIfObj,dnsforward and dnswatch informaton to interface
            InterfaceObj oldInterfaceObj=oldIntfs.get(intf.getName());
            if (oldInterfaceObj!=null){
            	MulticastIfObj multicastIfObj=oldInterfaceObj.getMulticastIfObj();
            	if (multicastIfObj!=null)
            		intf.setMulticastIfObj(multicastIfObj);
                intf.setEnableDnsForward(oldInterfaceObj.isDnsForwardEnabled());
                intf.setDNSWatchVal(oldInterfaceObj.getDNSWatchVal());
                intf.setEnableNetflow(oldInterfaceObj.getNetflowEnabled());
            }
            mgr.putProp(intf);
        }
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldIgnore);
    }
    /**
     * remove the wireless interface from the specified bridge list,
     * unless the wireless interface is itself set as a bridge member.
     * @param eif
     * @param bifsWrap
     */
    public static void updateBridge(IPhysicalWirelessInterface eif, ArrayList<BridgeIfObj> bifsWrap) {
    	if (eif == null || bifsWrap == null) return;
    	updateBridge(eif, bifsWrap.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY));
    }
    public static void updateBridge(IPhysicalWirelessInterface eif, BridgeIfObj[] bifs) {
    	if (eif == null || bifs == null) return;
    	String ifProp = eif.getIfProp();
    	// An interface whose own property is bridge keeps its bridge memberships.
    	if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) return;
    		
    	for(BridgeIfObj bif : bifs) {
    		bif.removeMemberByIfDevName(eif.getIfDevName());
    		
    		// The mapped second-radio device name, if any, is removed together with the interface.
    		String dualIfDevName = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(eif.getIfDevName());
    		if(dualIfDevName != null)
    			bif.removeMemberByIfDevName(dualIfDevName);
    	}
    }
    
    /**
     * remove the la interface from the specified bridge list,
     * unless the la interface is itself set as a bridge member.
     * @param eif
     * @param bifs
     */
    public static void updateBridge(LAIfObj eif, ArrayList<BridgeIfObj> bifs) {
    	if (eif == null || bifs == null) return;
    	
    	String ifProp = eif.getIfProp();
    	// An LA interface whose property is bridge keeps its memberships. Unlike the wireless
    	// variant, no second device name is removed.
    	if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) return;
    		
    	for(BridgeIfObj bif : bifs) {
    		bif.removeMemberByIfDevName(eif.getIfDevName());
    	}
    }
    
    // ////////////////////////////////////////////////////////////////////
    //    VLAN Functions
    // ////////////////////////////////////////////////////////////////////
    
    /**
     * Get the list of interface objects holding a VLANIfObj. 
     * @param mgr 
     * @return the list of VLAN interface objects.
     */
    public static ArrayList getVLANInterfaces(IPropertyManager mgr){
    	// The list holds InterfaceObj entries. Returns null when the manager has no interface
    	// list.
    	InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
    	if (intfs==null)
    		return null;
    	ArrayList VLANIntfObjs=new ArrayList();
    	for(int i=0;i<intfs.length;i++){
    		if  (intfs[i].getVLANIfObj()!=null)
    			VLANIntfObjs.add(intfs[i]);
    	}
    	return VLANIntfObjs;
    }
    
    /**
     * Get the list of VLANIfObj. 
     * This object is included in InterfaceObj.
     * @param mgr  The property manager.
     * @return  the list of VLANIfObjs.
     */
    public static ArrayList<VLANIfObj> getVLANObjects(IPropertyManager mgr){
        InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
        if (intfs==null)
            return null;
        ArrayList<VLANIfObj> vlanIntfObjs=new ArrayList<VLANIfObj>();
        for(int i=0;i<intfs.length;i++){
            VLANIfObj vlanIfObj=intfs[i].getVLANIfObj();
            if  (vlanIfObj!=null)
                vlanIntfObjs.add(vlanIfObj);
        }
        return vlanIntfObjs;
    }

    /** 
     * Clear all the vlan interface objects in PM data and DB.
     * Return Strings(vlan interface names) mapping to InterfaceObjs
     */
    public static Map<String,InterfaceObj> clearVLANInterfaces(IPropertyManager mgr){
    	Map<String,InterfaceObj> intfObjs=new HashMap<String,InterfaceObj>(64);
        boolean oldIgnore = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        InterfaceObj[] objs=(InterfaceObj[])mgr.getPropList("interface");
        if (objs!=null)
        	for (InterfaceObj obj:objs) {
        		if (obj.getVLANIfObj()!=null) {
        			mgr.delProp(obj);
        			intfObjs.put(obj.getName(),obj);
        		}
        	}
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldIgnore);
        return intfObjs;
    }
    
    /**
     * Set all VLAN interface objects in PM data and DB.
     * @param mgr   Property Manager
     * @param vfs  VLANIfObj array to be set.
     */
    public static void setVLANInterfaces(IPropertyManager mgr, VLANIfObj[] vfs){
    	// VLANs are always cleared first, so a null vfs removes every VLAN interface and adds
    	// none.
    	Map<String,InterfaceObj> oldIntfs=clearVLANInterfaces(mgr);
        if (vfs==null) return;
        boolean oldIgnore = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
    	for (VLANIfObj vif : vfs) {
            InterfaceObj intf=new InterfaceObj(vif.getName(),vif.getDescription(),false);
            InterfaceObj.Item item=new InterfaceObj.Item();
            item.setType("VLAN");
            item.setItemObj(vif);
            intf.addItem(item);
            // Multicast, DNS forwarding, DNS watch and netflow settings carry over from the old
            // interface with the same name.
            InterfaceObj oldInterfaceObj=oldIntfs.get(intf.getName());
            if (oldInterfaceObj!=null){
            	MulticastIfObj multicastIfObj=oldInterfaceObj.getMulticastIfObj();
            	if (multicastIfObj!=null)
            		intf.setMulticastIfObj(multicastIfObj);
                intf.setEnableDnsForward(oldInterfaceObj.isDnsForwardEnabled());
                intf.setDNSWatchVal(oldInterfaceObj.getDNSWatchVal());
                intf.setEnableNetflow(oldInterfaceObj.getNetflowEnabled());
            }
            mgr.putProp(intf);
        }
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldIgnore);
    }    
    public static void updateVLAN(IPhysicalWirelessInterface eif, ArrayList vwraps) {
    	if (eif == null || vwraps == null) return;
    	// Every list element must be a VLANIfObj, or toArray throws ArrayStoreException.
    	updateVLAN(eif, (VLANIfObj[])vwraps.toArray(VLANIfObj.NULL_VLAN_ARRAY));
    }
    
    /**
     * remove the wireless interface from the specified vlan list,
     * unless the wireless interface is itself set as a vlan member.
     * @param eif
     * @param vfs
     */
    public static void updateVLAN(IPhysicalWirelessInterface eif, VLANIfObj[] vfs){
    	if (eif == null || vfs == null) return;
    		
    	String ifProp = eif.getIfProp();
    	// An interface whose own property is VLAN keeps its VLAN memberships.
    	if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) return;
    		
    	for (int i = 0; i < vfs.length; i++) {
    		vfs[i].removeMemberByIfDevName(eif.getIfDevName());
    		
    		// The mapped second-radio device name, if any, is removed from each VLAN as well.
    		String dualIfDevName = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(eif.getIfDevName());
    		if(dualIfDevName != null)
    			vfs[i].removeMemberByIfDevName(dualIfDevName);
    	}
    }
    
    /**
     * remove the la interface from the specified vlan list,
     * unless the la interface is itself set as a vlan member.
     * @param eif
     * @param vfs
     */
    public static void updateVLAN(LAIfObj eif, ArrayList<VLANIfObj> vfs) {
    	if (eif == null || vfs == null) return;
    	
    	String ifProp = eif.getIfProp();
    	if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) return;
    		
    	for(VLANIfObj bif : vfs) {
    		bif.removeMemberByIfDevName(eif.getIfDevName());
    	}
    }
    
    // ////////////////////////////////////////////////////////////////////
    //    LA Functions 
    // ////////////////////////////////////////////////////////////////////
    
    /**
     * Get the list of LA Interface objects. 
     * @param mgr 
     * @return the list of LA Interface objects.
     */
    public static ArrayList<InterfaceObj> getLAInterfaces(IPropertyManager mgr){
    	// Returns null when the manager has no interface list, and an empty list when no interface
    	// holds an LA object.
    	InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
    	if (intfs==null)
    		return null;
    	ArrayList<InterfaceObj> lAIntfObjs=new ArrayList<InterfaceObj>();
    	for(int i=0;i<intfs.length;i++){
    		if  (intfs[i].getLAIfObj()!=null)
    			lAIntfObjs.add(intfs[i]);
    	}
    	return lAIntfObjs;
    }
    
    /**
     * Get the list of LAIfObj included in the interface objects. 
     * @param mgr  The property manager.
     * @return  the list of LAIfObjs
     */
    public static ArrayList<LAIfObj> getLAObjects(IPropertyManager mgr){
        InterfaceObj intfs[]=(InterfaceObj[])mgr.getPropList("interface");
        if (intfs==null)
            return null;
        ArrayList<LAIfObj> laIntfObjs=new ArrayList<LAIfObj>();
        for(int i=0;i<intfs.length;i++){
            LAIfObj laIfObj=intfs[i].getLAIfObj();
            if  (laIfObj!=null)
                laIntfObjs.add(laIfObj);
        }
        return laIntfObjs;
    }    

}
