package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BridgeIfObj implements Cloneable, IVirtualNetworkInterface {
    
    static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
    static ResourceBundle res = null;
    static Logger logger = Logger.getLogger(BridgeIfObj.class);
    
    /**
     * Empty until the static block runs resourceDefaults.
     */
    private static String nameUsedMessage = "";
    private static String dhcpObjectMessage = "";
    private static String nullObjectMessage = "";
    private static String memberInterfaceMessage = "";
    private static String bridgeInterfaceMessage = "";
    private static String subnetBridgeMessage = "";
    private static String ifNumOutOfRange = "";
    private static String ifNumAlreadyUsed = "";
    private static String ifNumUsedBy = "";
    
    
    static {
        // resourceDefaults runs before the bundle is loaded, so every message already has an
        // English default if getBundle or a lookup throws. The Throwable is only logged, and class
        // loading carries on.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    
    public static final String[]
                    SECURITY_ZONES = new String[] { ConfigConst.IF_PROP_TRUSTED,
                                                    ConfigConst.IF_PROP_OPTIONAL };
    
    
    public static final String[]
                    SECURITY_ZONES_HAS_CUSTOM =
                        new String[] { ConfigConst.IF_PROP_TRUSTED,
                                       ConfigConst.IF_PROP_OPTIONAL,
                                       ConfigConst.IF_PROP_CUSTOM };
    
    // Valid range of if-num values
    public  static final int MIN_IF_NUM = 0;
    /**
     * Both bounds are inclusive: 0 and 4094 pass, while -1 and 4095 fail.
     */
    public  static final int MAX_IF_NUM = 4094;


    /**
     * Only gives toArray its element type. With length 0 nothing is ever written to it.
     */
    public static final BridgeIfObj[] NULL_BRIDGE_ARRAY = new BridgeIfObj[0];
    
    public static String validateBridgeName(IPropertyManager propMgr,
                                            String name,
                                            BridgeIfObj curObj,
                                            BridgeIfObj[] bridges,
                                            VLANIfObj[] vlans,
                                            LAIfObj[] las,
                                            InterfaceObj[] ifs,
                                            InterfaceObj[] ifGroups,
                                            BovpnTunnelObj[] tunnels,
                                            GroupMuvpnInfoObj[] muvpns)
    {

        // if bridge is null, we are validating the overall configuration,
        //  so we can't exclude anything.
        if ( curObj == null ) {
            // With no current bridge, every listed bridge takes part, so a name that appears among
            // the bridges is reported as used.
            return ConfigUtils.validateInterfaceName(propMgr, name, bridges, vlans, las, ifs, ifGroups, tunnels, muvpns);
        }
        
        // Otherwise we are validating an individual bridge, and we
        //  need to exclude them from the list of bridges.  
        ArrayList<BridgeIfObj> newBrList = new ArrayList<BridgeIfObj>();
        
        // Exclusion is by identity, not by name. A clone() of curObj stays in the list, and its
        // equal name counts as used.
        for (BridgeIfObj b : bridges) {
            if (b != curObj) {
                newBrList.add(b);
            }
        }

        return ConfigUtils.validateInterfaceName(propMgr, name,
                                                 newBrList.toArray(NULL_BRIDGE_ARRAY),
                                                 vlans, las, ifs, ifGroups,
                                                 tunnels, muvpns);
    }
    
    
    public static String validateBridgeDHCPConfig(DHCPserverObj dhcpServerObj,
                                                  SecIPObj[] secList,
                                                  BridgeIfObj curBridge,
                                                  BridgeIfObj[] bridges,
                                                  VLANIfObj[] vlans,
                                                  LAIfObj[] las,
                                                  InterfaceObj[] ifs)
    {
        if ( dhcpServerObj == null ) {
            return dhcpObjectMessage;
        }
        
        // The current bridge is excluded only when both it and the list are given. Otherwise
        // bridges passes through unchanged, possibly null, which is how validBridgeList calls it.
        if ( curBridge != null && bridges != null ) {
            ArrayList<BridgeIfObj> newBrList = new ArrayList<BridgeIfObj>();
            
            for (BridgeIfObj b : bridges) {
                if (b != curBridge) {
                    newBrList.add(b);
                }
            }
            
            return dhcpServerObj.validateDHCPConfig(newBrList.toArray(NULL_BRIDGE_ARRAY),
                                                    vlans,
                                                    las,
                                                    ifs,
                                                    secList);
        }

        return dhcpServerObj.validateDHCPConfig(bridges, vlans, las, ifs, secList);
    }

    
    /**
     * Verifies that a bridge object is complete: its name must not conflict with
     * another object, it must have at least one member interface, and its DHCP
     * settings must be valid.
     * 
     * @param  propMgr         The property manager, for getting global properties.
     * @param  bridge          The bridge interface object to verify.
     * @param  bridges         The existing bridge interfaces (MUST include 'bridge' interface object)
     * @param  vlans           The existing vlan interfaces.
     * @param  las             The existing link aggregation interfaces.
     * @param  ifs             The existing physical interfaces.
     * @param  ifGroups        The existing named interface groups.
     * @param  tunnels         The existing bovpn tunnels
     * @param  muvpns          The existing muvpn groups
     * 
     * @return                 An error string, if the object is **not** valid, 
     *                          otherwise, 'null' if the object is complete and valid.
     */
    public static String validBridgeIfObj(IPropertyManager propMgr,
                                          BridgeIfObj bridge,
                                          BridgeIfObj[] bridges,
                                          VLANIfObj[] vlans,
                                          LAIfObj[] las,
                                          InterfaceObj[] ifs,
                                          InterfaceObj[] ifGroups,
                                          BovpnTunnelObj[] tunnels,
                                          GroupMuvpnInfoObj[] muvpns)
    {

        // Checks run as name, then members, then DHCP. The first failure is returned.
        if ( bridge == null ) {
            return nullObjectMessage;
        }

        String validationStr = null;

        // The bridge is passed as curObj so its own entry in bridges is skipped, as the javadoc
        // requires it to be there.
        validationStr = validateBridgeName(propMgr, bridge.getName(), bridge,
                                           bridges, vlans, las, ifs, ifGroups,
                                           tunnels, muvpns);

        if ( validationStr != null ) {
            return validationStr;
        }

        MemberEntry[] members = bridge.getMembers();
        
        if ( members == null || members.length == 0 ) {
            return memberInterfaceMessage;
        }

        DHCPserverObj dhcpServerObj = bridge.getDHCPServer();
        
        SecIPObj[] secIPs = bridge.getSecIPs();
        
        validationStr = validateBridgeDHCPConfig(dhcpServerObj, secIPs,
                                                 bridge, bridges,
                                                 vlans, las, ifs);
         
        if ( validationStr != null ) {
            return validationStr;
        }

        return null;

       
    }
    
    
    /**
     * Validates an array of bridge objects 
     * 
     * @param  bridges         An array of bridge objects to validate.
     * 
     * @return                 An error string, if the configuration **not** valid, 
     *                          otherwise, 'null' if the configuration is valid.
     */
    public static String validBridgeList(BridgeIfObj[] bridges,
                                         VLANIfObj[] vlans,
                                         LAIfObj[] las,
                                         InterfaceObj[] ifs,
                                         InterfaceObj[] ifGroups,
                                         BovpnTunnelObj[] tunnels,
                                         GroupMuvpnInfoObj[] muvpns)
    {
        // A null array counts as valid. An empty array runs no loop and also returns null.
        if ( bridges == null ) {
            return null;
        }

        String validationStr = null;
        
        // Map contains all interface names when it is finished.
        //  This is used to verify that there are no duplicate object names.
        Hashtable<String,String> allNamesHash = new Hashtable<String,String>(bridges.length + 20);
        
        // A later put replaces an earlier one for the same name, so the label shows the last list
        // that used the name.
        if ( vlans != null ) {
            for (int i=0; i < vlans.length; i++ ) {
                VLANIfObj v = vlans[i];
                
                int id = v.getVlanID();
                allNamesHash.put(v.getName(), "the VLAN interface, " + id);
                
            }
        }
        
        if ( las != null ) {
            for (int i=0; i < las.length; i++ ) {
                LAIfObj la = las[i];
                
                int id = la.getIfNum();
                allNamesHash.put(la.getName(), "the Lik Aggregation interface, " + id);
                
            }
        }
        
        if ( ifs != null ) {
            for (int i=0; i < ifs.length; i++ ) {
                InterfaceObj f = ifs[i];
                
                IPhysicalWirelessInterface p = f.getPhysicalWirelessInterfaceObj();
                
                // With no physical or wireless object, the label ends with no number: "the
                // interface, ".
                String extra = "";
                if ( p != null ) {
                    String ifProp = p.getIfProp();
                    
                    // Don't over-write the Bridge, Vlan or LA interfaces.
                    //  and don't add them to the list again, because they have
                    //  already been added from the lists above.
                    if ( ifProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
                         ifProp.equals(ConfigConst.IF_PROP_VLAN) ||
                         ifProp.equals(ConfigConst.IF_PROP_LA) )
                    {
                        // Skipped entries never reach the put below, so the label stored earlier
                        // for that VLAN or LA name stays.
                        continue;
                    }
                    
                    extra = String.valueOf(p.getIfNum());
                }
                
                allNamesHash.put(f.getName(), "the interface, " + extra);
            }
        }

        if ( ifGroups != null ) {
            for (int i=0; i < ifGroups.length; i++ ) {
                InterfaceObj g = ifGroups[i];
                
                // we dont't want to get any of the "real interfaces".
                IPhysicalWirelessInterface p = g.getPhysicalWirelessInterfaceObj();
                
                // The interface groups list passed in is a mix of ports, bridges,
                //  and user defined tables.  We are only interested in the later.
                BridgeIfObj b = g.getBridgeIfObj();

                // Only plain alias groups are added. Groups backed by a port or a bridge are
                // skipped, so a bridge's own group entry cannot clash with the bridge.
                if ( p == null && b == null) {
                    allNamesHash.put(g.getName(), "the existing alias group, " + g.getName());
                }
                
                
            }
        }
        
        // Now the BOVPN tunnels and Mobile VPN groups
        Hashtable<String,String> tunnelsHash = new Hashtable<String,String>();
        
        if ( tunnels != null ) {
            for (BovpnTunnelObj t: tunnels) {
                String name = t.getName();

                if ( name != null ) {
                    tunnelsHash.put(name.toLowerCase(), "the BOVPN tunnel, " + name);
                }
            }
        }

        if ( muvpns != null ) {
            for (GroupMuvpnInfoObj g: muvpns) {
                String name = g.getName();

                if ( name != null ) {
                    // A Mobile VPN group replaces the label of a BOVPN tunnel with the same
                    // lower-cased name.
                    tunnelsHash.put(name.toLowerCase(), "the Mobile VPN with IPSec group, " + name);
                }
            
            }
        }
        

        // We know the size we need, so initialize the Hashtables without
        //  growing on-demand.
        int initSize = bridges.length;
        
        // The capacity is only a hint. An empty bridge array gives 0, which Hashtable accepts.
        Hashtable<String,String> allIfNumsHash = new Hashtable<String,String>(initSize);
        Hashtable<String,String> allSubnetsHash = new Hashtable<String,String>(initSize);
        Hashtable<String,String> allSubnetsHashIpv6 = new Hashtable<String,String>(initSize);
        Hashtable<String,String> allIPAddrsHash = new Hashtable<String,String>(initSize);
        
        
        for (int i=0; i < bridges.length; i++ ) {
            BridgeIfObj b = bridges[ i ];

            String name = b.getName();

            
            // First check for the object names
            // ---------------------------------
            
            validationStr = ConfigUtils.validateObjectName(name);

            if ( validationStr != null ) {
                return validationStr;
            }
            
            
            // Look to see if this name has already been used by another component 
            //   in the appliance configuration.
            String isNameUsedBy = (String)allNamesHash.get(name);

            if ( isNameUsedBy != null ) {
                Object[] errArgs = { name, isNameUsedBy };
                return MessageFormat.format(nameUsedMessage, errArgs);
            }
            
            // Now add it to the list.
            allNamesHash.put(name, "the bridge interface " + name);
            
            // Also look to see if the proposed name collides with a BOVPN or
            //  Mobile VPN group name.
            isNameUsedBy = (String)tunnelsHash.get(name.toLowerCase());
            // Tunnel and group names are keyed in lower case, so a bridge named "Office" collides
            // with a tunnel named "office". allNamesHash above compares names case-sensitively.
            if ( isNameUsedBy != null ) {
                Object[] errArgs = { name, isNameUsedBy };
                return MessageFormat.format(nameUsedMessage, errArgs);
            }
            
            
            // Next, verify uniqueness of the IfNum and if-ref values
            // -------------------------------------------------------
            
            int ifNum  = b.getIfNum();
            
            // MessageFormat formats an Integer argument with the locale's number format. An
            // out-of-range 5000 shows as "5,000" in an English locale, and the bounds show as 0
            // and "4,094".
            Object[] errArgs = { ifNum, MIN_IF_NUM, MAX_IF_NUM };

            // Only checks for range, not that it is numeric, because 
            //  that is covered by the type "int"
            if ( ifNum < MIN_IF_NUM || ifNum > MAX_IF_NUM ) {
                return MessageFormat.format(ifNumOutOfRange, errArgs);
            }
            
            
            // Now verify that the if number hasn't already been used.  Conversely,
            //  we are adding this interface number to the list that is checked.
            String ifNumStr = String.valueOf(ifNum);

            // What type of interface is using this if-num
            String whoIsUsingNum = (String)allIfNumsHash.get(ifNumStr);
          
            // The if-num is passed here as a string, so ifNumAlreadyUsed shows it without grouping
            // separators.
            Object[] errArgs2 = { ifNumStr, whoIsUsingNum };
            
            // If this was used, return error
            if ( whoIsUsingNum != null ) {
                return MessageFormat.format(ifNumAlreadyUsed, errArgs2);
            }
            
            // Now add this number to the used hashtable
            allIfNumsHash.put(ifNumStr, "the bridge interface, " + name);

            // Now we verify that
            //   - At least one interface is configured in the Bridge Interface
            //   - DHCP settings
            //   - The primary IP address and subnet are unique.
            
            
            MemberEntry[] members = b.getMembers();
            
            if ( members == null || members.length == 0 ) {
                // {0} in the message takes the bridge name.
                return MessageFormat.format(memberInterfaceMessage, name);
            }
            
            DHCPserverObj dhcpServerObj = b.getDHCPServer();
            
            SecIPObj[] secIPs = b.getSecIPs();

            // We send null bridges array, because we don't
            //  want to exclude this bridge from the interface list.
            // An error is returned at once.
            validationStr = validateBridgeDHCPConfig(dhcpServerObj, secIPs,
                                                     b, null,
                                                     vlans, las, ifs);

            if ( validationStr != null ) {
                return validationStr;
            }
            
            // Now we check the IP Address, because we must also prevent two bridge
            //  interfaces from having the same IP address.
            String ipAddr = b.getIPWithSlash();
            
            // Add this address to the hash
            String usedBy =  (String)allIPAddrsHash.put(ipAddr, name);
            
            if ( usedBy != null ) {
                Object[] errArray = { ipAddr, usedBy };
                return MessageFormat.format(bridgeInterfaceMessage, errArray);
            }
            
            // Any IpHelperException skips the rest of this bridge's subnet checks, including its
            // IPv6 addresses. Checks already passed still count, and the loop moves on to the next
            // bridge.
            try {   // Checking for unique subnets.
            
                String bridgeNetwork = String.valueOf(IpHelper.getNetwork(IpHelper.toInt(b.getIP()), IpHelper.toInt(b.getNetmask())));
                usedBy = allSubnetsHash.put(bridgeNetwork, name);
                
                // The message names the current bridge's address and the bridge that claimed the
                // network first.
                if ( usedBy != null ) {
                    Object[] errArray = { ipAddr, usedBy };
                    return MessageFormat.format(subnetBridgeMessage, errArray);
                }
                
	            IPv6IfObj ipv6IfObj = b.getIpv6IfObj();
	            List<StaticAddr6Obj> ipv6StaticAddrList;
	            if(ipv6IfObj!=null){
	            	ipv6StaticAddrList=ipv6IfObj.getStaticAddr6List();
	            	for(StaticAddr6Obj eachAddr6Obj:ipv6StaticAddrList){
	            		String networkaddr = IpHelper.getIPv6NetworkAddr(eachAddr6Obj.getIP6Addr());
	            		String usedByAddr=(String)allSubnetsHashIpv6.get(networkaddr);
						// A match under the same bridge name is skipped, so one bridge may hold
						// several static IPv6 addresses in one prefix. Only another bridge on that
						// prefix is an error.
						if(usedByAddr != null && !usedByAddr.equals(name)){
		            		Object[] errArray = { ipv6IfObj.getIPv6Addrs(""), usedByAddr };	
		            		return MessageFormat.format(subnetBridgeMessage, errArray);  
		            	}
	            		allSubnetsHashIpv6.put(networkaddr, name);
	            	}
				}
            }
            catch (IpHelperException g ) {
                // Addresses that cannot be parsed are skipped.
            }

            
        }
        
        // Name, if-num, member, DHCP and address errors all return early, so validationStr is
        // null here.
        return null;
    }
    
    /**
     * Exact, case-sensitive match. The first match wins, and a null argument gives null.
     */
    public static BridgeIfObj getBridgeByName(String name, ArrayList<BridgeIfObj> bridges ) {
        if ( name == null || bridges == null ) {
            return null;
        }
        
        for (BridgeIfObj b : bridges) {
            
            if (name.equals(b.getName()) ) {
                return b;
            }
        }
        
        return null;
    }

    
    public static boolean isMemberOfBridgeByIfDevName(String ifDevName, ArrayList<BridgeIfObj> bridges) {
        if ( ifDevName == null || bridges == null ) {
            return false;
        }
        
        for (BridgeIfObj b : bridges) {
            if ( b.hasInterfaceByIfDevName(ifDevName) ) {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Each bridge is copied through clone(), so member entries and DHCP servers are new, while
     * secondary IP entries and IPv6 objects are shared with the originals.
     */
    public static ArrayList<BridgeIfObj> cloneBridgeList(ArrayList<BridgeIfObj> bridges) {
        if ( bridges == null ) {
            return null;
        }
        
        ArrayList<BridgeIfObj> newList = new ArrayList<BridgeIfObj>(bridges.size());
        
        for (BridgeIfObj b : bridges) {
            newList.add((BridgeIfObj)b.clone());
        }
        
        return newList;
    }
    

    // This writes to standard-out.  It is used for testing and debugging.
    public static void debugPrintList(BridgeIfObj[] bridges) {
        if ( bridges == null ) {
            return;
        }

        System.out.println("==== " + bridges.length + " Bridges ====");
        
        for (BridgeIfObj b : bridges) {
            b.debugPrint();
        }

        System.out.println("");

    }

    @Override
    public String getIP() {
        // The IP and netmask live in the DHCP server object, so setDHCPServer replaces them as
        // well.
        return serverObj.getIP();
    }
    
    public String getIPWithSlash() {
        return serverObj.getIPWithSlash();
    }

    @Override
    public void setIP(String ip) {
        serverObj.setIP(ip);
    }

    @Override
    public String getNetmask() {
        return serverObj.getNetmask();
    }

    @Override
    public void setNetmask(String netmask) {
        serverObj.setNetmask(netmask);
    }

    @Override
    public DHCPserverObj getDHCPServer() {
        return serverObj;
    }

    @Override
    public void setDHCPServer(DHCPserverObj server) {
        // null is replaced by a fresh server, so serverObj is never null through this setter.
        serverObj = server == null ? new DHCPserverObj() : server;        
    }
    // IPv6 support
    public IPv6IfObj getIpv6IfObj() {
        return ipv6IfObj;
    }

    public void setIpv6IfObj(IPv6IfObj ipv6IfObj) {
        this.ipv6IfObj = ipv6IfObj;
    }
    
    public String getIpNodeType() {
        return ipNodeType;
    }

    public void setIpNodeType(String ipNodeType) {
        this.ipNodeType = ipNodeType;
    }
    
    public String getIPv6AddrStr(String excludeLinkLocalPrefix) {
        String ipv6Str = "";
        if(ipv6IfObj != null){
            ipv6Str = ipv6IfObj.getIPv6Addrs(excludeLinkLocalPrefix);
        }
        return ipv6Str;
    }

    @Override
    public String toString() {
        if(serverObj != null){
            return name + " (" + serverObj.getIPWithSlash() + ")";    	
        }else{
            return name;
        }
    }

    /**
     * Returns true if the specified bridge is this bridge or has the same name.
     * 
     * This differs from Object.equals in that it takes an object of
     *  known type.
     */
    public boolean equals (BridgeIfObj bridge) {
        // This overloads, and does not override, Object.equals(Object), so collections still
        // compare by identity. The name test is case-sensitive. getName() is never null because
        // setName stores null as "".
        if ( bridge == null ) {
            return false;
        }

        if ( bridge == this ) {
            return true;
        }
        
        // Now we compare the names
        if ( ! bridge.getName().equals(name) ) {
            return false;
        }

        return true;
         
    }

    /**
     * Returns a copy of this bridge interface object.
     */
    public Object clone() {
        // setMembers copies each MemberEntry and the DHCP server is cloned. secIPList.clone() is a
        // shallow ArrayList copy, so SecIPObj entries are shared, and ipv6IfObj is the same
        // reference. intraBridgeInspection is not set, so the copy has false.
        BridgeIfObj b = new BridgeIfObj();

        b.setName(name);
        b.setDescription(description);
        b.setIfNum(getIfNum());
        b.setIfDevName(getIfDevName());
        b.setSecurityZone(zone);
        b.setMembers(this.getMembers());
        b.setDHCPServer((DHCPserverObj)serverObj.clone());
        b.setSecIPList((ArrayList<SecIPObj>)secIPList.clone());
        b.setIpv6IfObj(ipv6IfObj);
        b.setIpNodeType(ipNodeType);
    
        // Assigned directly because old_name has no setter.
        b.old_name = old_name;

        return b;
    }
    
    public BridgeIfObj() {
    }

    // Name of the bridge interface
    @Override
    public String getName() { return name; }
    /**
     * null is stored as "", which equals() and the name lookups rely on.
     */
    public void setName(String n) { name = n == null ? "" : n; }

    // Reference to the bridge interface on the appliance
    @Override
    public int getIfNum() { return ifNum; }
    @Override
    public void setIfNum(int ifn) { ifNum = ifn; }

    // Device name of the bridge interface
    @Override
    public String getIfDevName() { return ifDevName; }
    @Override
    public void setIfDevName(String ifn) { ifDevName = ifn; }

    // Text description of the bridge interface
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }

    // The security zone this bridge interface belongs to
    public String getSecurityZone() { return zone; }
    /**
     * null is stored as "". getIfProp and setIfProp read and write this same field.
     */
    public void setSecurityZone(String s) { zone = s == null ? "" : s; }
    @Override
    public String getIfProp() { return getSecurityZone() ; }
    @Override
    public void setIfProp(String s) { setSecurityZone(s); }
    
    // Intra-bridge stateful packet inspection
    public boolean getIntraBridgeInspection() { return intraBridgeInspection; }
    public void setIntraBridgeInspection(boolean p) { intraBridgeInspection = p; }

    ///////// Member interface management
    public void addMember (MemberEntry m) {
        // These are invalid entries, don't add them
        if ( m.getIfNum() == -1 &&
             m.getIfDevName().isEmpty() )
        {
            // Rejected only when the if-num is -1 and the device name is empty together. An entry
            // with just one of them set is kept.
            return;
        }

        // Search to see if this interface already exists
        boolean isDup = false;
        MemberEntry curMember;
        
        // Only add new entry if nothing matches this if-num and if-dev-name combination.
        Iterator<MemberEntry> iter = memberList.iterator();
        while ( iter.hasNext() ) {
            curMember = (MemberEntry)iter.next();
            
            // A duplicate needs an existing entry with both values set that matches both. Entries
            // with -1 or an empty name never count as duplicates.
            if ( curMember.getIfNum() != -1 &&
                 curMember.getIfNum() == m.getIfNum() &&
                 ! curMember.getIfDevName().isEmpty() &&
                 curMember.getIfDevName().equals(m.getIfDevName()) )
            {
               // There was at least one match.  We won't add this entry.
               isDup = true;
               break;
            }
        }
       
        if ( ! isDup ) {
            // Stored as given, not copied, unlike setMembers.
            memberList.add(m);
        }

    }

    /**
     * Removes an interface from this bridge
     * @param ifDevName The interface to remove from this bridge
     */
    @Override
    public void removeMemberByIfDevName(String ifDevName) {
        if ( ifDevName == null || ifDevName.isEmpty() ) {
            return;
        }

        int removeIndex = -1; 
        
        for (int i=0; i < memberList.size(); i++) {
            MemberEntry m = memberList.get(i);
            
            if ( ifDevName.equals(m.getIfDevName()) ) {
                removeIndex = i;
                break;
            }
        }

        if ( removeIndex != -1 ) {
            // Only the first entry with this device name is removed.
            memberList.remove(removeIndex);
        }
    }

    // Clear all the member interfaces from this bridge.
    @Override
    public void clearMembers() { memberList.clear(); }

    // The number of interfaces that are members of this bridge
    @Override
    public int getMemberCount() { return memberList.size(); }

    // The raw member list of this interface
    public ArrayList<MemberEntry> getMemberList() { return memberList; }

    // Sets the list of member members.  'members' can be a null array.
    public void setMembers(MemberEntry[] members) {
        // Always clear the list before adding, because we
        //  may be replacing existing entries.
        memberList.clear();

        if ( members != null ) {
            for (MemberEntry m : members) {
                // Each entry is copied, so later changes to the caller's entries don't reach this
                // bridge.
                memberList.add((MemberEntry)m.clone());
            }
        }
    }
    
    // Returns an array of the member interfaces.
    public MemberEntry[] getMembers() {
        // A new array is built on each call, but it holds the live MemberEntry objects.
        return (MemberEntry[])memberList.toArray(new MemberEntry[0]);
    }
 
    /**
     * getMemberString returns the long-form "eth0, eth1" style list of member interfaces.
     * This is used in several screens in the UI to show the configuration of this
     * bridge interface.
     */
    @Override
    public String getMemberString() {
    	// Members eth0 and eth1 give "eth0, eth1". No members give "".
    	StringBuffer buf = new StringBuffer();

    	MemberEntry curMember;
    	
    	Iterator<MemberEntry> iter = memberList.iterator();
    	boolean isFirst = true;
    	while ( iter.hasNext() ) {
    	    curMember = (MemberEntry)iter.next();
    	    
    	    if ( isFirst ) {
    	        buf.append(curMember.getIfDevName());
    	    }
    	    else {
    	        buf.append(", " + curMember.getIfDevName());
    	    }
    	    
    	    isFirst = false;
    	}

    	return buf.toString();
    }


    /**
     * hasInterfaceByIfDevName returns true if the specified device name is one
     * of the member interfaces of this bridge interface.
     */
    @Override
    public boolean hasInterfaceByIfDevName(String ifDevName) {

        // A null or empty name never matches.
        if ( ifDevName == null || ifDevName.isEmpty() ) {
            return false;
        }

        boolean isFound = false;
        MemberEntry curMember;
        
        Iterator<MemberEntry> iter = memberList.iterator();
        while ( iter.hasNext() ) {
            curMember = (MemberEntry)iter.next();
            
            if ( ifDevName.equals(curMember.getIfDevName()) ) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }
    
    
    /////////////////////////////////////////////
    // secondary IP shares same functions with vlan
    @Override
    public boolean addSecIP(SecIPObj sip) {
        if (sip == null)
            return false;
        // Adds and array copies lock the list object. getSecIPList returns the live list, and
        // setSecIPList stores the caller's list without copying it.
        synchronized (secIPList) {
            return secIPList.add(sip);
        }
    }

     
    public List<SecIPObj> getSecIPList() {
        return secIPList;
    }

    public void setSecIPList(ArrayList<SecIPObj> sip) {
        // null becomes a new empty list, so secIPList is never null through this setter.
        if(sip == null){
            this.secIPList = new ArrayList<SecIPObj>();
        }
        else{
            this.secIPList = sip;
        }
    }
    public void clearSecIPList() {
        secIPList.clear();
    }


    @Override
    public SecIPObj[] getSecIPs() {
        synchronized (secIPList) {
            return secIPList.toArray(new SecIPObj[0]);
        }
    }
    

    public String getSecondaryString() 
    {
        String str = null;
        Iterator iter = secIPList.iterator();
        SecIPObj sip;
        while (iter.hasNext()){
            sip = (SecIPObj)iter.next();
            str = (str == null) ? sip.getIPWithSlash() : (str+", "+ sip.getIPWithSlash()) ;
        }
        return (str == null) ? "" : str;
    }



    /**
     * Performs error checking against this bridge configuration.  This checks to ensure
     * that the IP address and other basic settings are valid in relation to the other
     * interfaces in the configuration.  If a configuration issue is found, then an error
     * message is returned.
     * 
     * @param prop     The global properties manager.
     * @param bridges  the known bridge interfaces.
     * @param vlans    the known vlan interfaces.
     * @param las      the known link aggregation interfaces.
     * @param ifs      the known physical interfaces - required for port validation.
     * @return         A string containing an error message, or null if this bridge 
     *                     configuration is valid.
     */
    public String validateBridge(IPropertyManager prop,
                                 BridgeIfObj[] bridges,
                                 VLANIfObj[] vlans,
                                 LAIfObj[] las,
                                 InterfaceObj[] ifs,
                                 InterfaceObj[] ifGroups,
                                 BovpnTunnelObj[] tunnels,
                                 GroupMuvpnInfoObj[] muvpns)
    {
    
        // Checks run as name, if-num, DHCP, then each secondary IP. The first error found is
        // returned.
        String validationStr = null;
        SecIPObj[] secIPs;
        
        // Verify the name is good, and not-used by another interface.
        validationStr = BridgeIfObj.validateBridgeName (prop, name, this, bridges,
                                                        vlans, las, ifs, ifGroups,
                                                        tunnels, muvpns);
        
        if ( validationStr != null ) {
            return validationStr;
        }

        // Now see if the if-num is ok.  Check that its not a duplicate, and the number
        //  is within the valid range.
        validationStr = validateIfNum(ifNum, this, bridges);

        if ( validationStr != null ) {
            return validationStr;
        }
         
        // Now check for valid DHCP config
        secIPs = secIPList.toArray(new SecIPObj[0]);
        
        
        validationStr = BridgeIfObj.validateBridgeDHCPConfig(serverObj, secIPs,
                                                             this, bridges,
                                                             vlans, las, ifs);

        if ( validationStr != null ) {
            return validationStr;
        }

        // Check each secondary IP against the other interfaces
        for(SecIPObj secIP : secIPList){
            // A temporary server object carries each secondary address so
            // validateWithOtherInterfaces can be reused. It stays local to this loop.
            DHCPserverObj dhcpServerObj = new DHCPserverObj();
            dhcpServerObj.setIP(secIP.getIP());
            dhcpServerObj.setNetmask(secIP.getNetMask());
            
            // Here bridges is passed as given, without removing this bridge.
            validationStr = dhcpServerObj.validateWithOtherInterfaces(ifs, bridges,vlans, las, null);
             
            if ( validationStr != null ) {
                return validationStr;
            }
        }
        // Ideally:  Check to se that all the 'ifs' in the array, 'ifs', also
        //               exist in the 'inters' array.  The caller should check for this.

        
        return validationStr;

    }

    
    
    /**
     * Both bounds are inclusive. Duplicates are looked for only among bridges, skipping curObj by
     * identity. The Integer argument is formatted with grouping, so 5000 shows as "5,000".
     */
    public static String validateIfNum(int ifn, BridgeIfObj curObj,
                                       BridgeIfObj[] bridges)
    {
        Object[] errArgs = { ifn, MIN_IF_NUM, MAX_IF_NUM };
        
        if ( ifn < MIN_IF_NUM || ifn > MAX_IF_NUM ) {
            return MessageFormat.format(ifNumOutOfRange, errArgs);
        }
        

        if ( bridges != null ) {
            for (int i=0; i < bridges.length; i++) {
                if (bridges[i] != curObj) {
                    if ( ifn == bridges[i].getIfNum() ) {
                        Object[] errArgs2 = { ifn, bridges[i].getName() };
                        return MessageFormat.format(ifNumUsedBy, errArgs2);
                    }
                }
            }
            
        }
        

        return null;
    }

    
    /**
     * The parameter hides the static logger. A null logger falls back to standard out.
     */
    public void debugPrint(Logger logger) {
        if ( logger == null ) {
            debugPrint();
            return;
        }
        
        logger.debug("BridgeIfObj -");
        logger.debug("    Name: " + getName());
        logger.debug("    Description: " + getDescription());
        logger.debug("    Security Zone: " + getSecurityZone());
        logger.debug("    IP: " + getIPWithSlash());
        logger.debug("    DHCP Server: " + getDHCPServer().getServerType());
        logger.debug("    Members:");
        logger.debug("        " + getMemberString());
    }
    

    /**
     * This writes to standard out for testing and debugging
     */
    public void debugPrint() {
        System.out.println("BridgeIfObj -");
        System.out.println("    Name: " + getName());
        System.out.println("    Description: " + getDescription());
        System.out.println("    Security Zone: " + getSecurityZone());
        System.out.println("    IP: " + getIPWithSlash());
        System.out.println("    DHCP Server: " + getDHCPServer().getServerType());
        System.out.println("    Members:");
        System.out.println("        " + getMemberString());
    }
    
    /////////////////////////////////////////////
    
    private static void resourceDefaults() {

        // The placeholders must match the argument arrays at each format call. ifNumOutOfRange
        // takes the value, the minimum and the maximum.
        nullObjectMessage = "Object is null.";

        nameUsedMessage = "The name \"{0}\" is used by {1}.";

        memberInterfaceMessage = "<html>The Bridge interface, {0} has no member interface.<br>You must either remove this bridge interface, or configure at least one interface as a member.</html>";

        bridgeInterfaceMessage = "The IP address \"{0}\" is used by the Bridge interface, {1}";

        subnetBridgeMessage = "The IP address \"{0}\" is on the same subnet as the Bridge interface, {1}.";

        ifNumOutOfRange =  "The if-num \"{0}\" is not in the range of ({1}, {2}).";

        ifNumAlreadyUsed =  "The if-num \"{0}\" is used by {1}.";

        ifNumUsedBy =  "The if-num, {0}, is used by the bridge interface, {1}.";
                
    }
    
    /**
     * Each key overrides its default on its own, and a null lookup keeps the default. If a lookup
     * throws, the messages already replaced stay localized and the rest keep their English
     * defaults.
     */
    private static void initLocalization() {
        // Try to get the localization values and override our defaults.
        try {
            String tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.nullObject");
            if (tmpMessage != null) {
                nullObjectMessage = tmpMessage;
            }
            
            tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.strName");
            if (tmpMessage != null) {
                nameUsedMessage = tmpMessage;
            }

            tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.memberInterface.1");
            if (tmpMessage != null) {
                memberInterfaceMessage = tmpMessage;
            }

            tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.bridgeInterface");
            if (tmpMessage != null) {
                bridgeInterfaceMessage = tmpMessage;
            }

            tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.subnetBridge");
            if (tmpMessage != null) {
                subnetBridgeMessage = tmpMessage;
            }

            tmpMessage = LocalizeUtils.getResStr(res, "msg.ifNumOutOfRange");
            if (tmpMessage != null) {
                ifNumOutOfRange = tmpMessage;
            }
           
            tmpMessage = LocalizeUtils.getResStr(res, "msg.ifNumAlreadyUsed");
            if (tmpMessage != null) {
                ifNumAlreadyUsed = tmpMessage;
            }
           
            tmpMessage = LocalizeUtils.getResStr(res, "BridgeIfObj.msg.ifNumUsedBy");
            if (tmpMessage != null) {
                ifNumUsedBy = tmpMessage;
            }
           
            
        }
        catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            // just use the defaults that have already been loaded
        }
    }
       
    
    
    public String old_name = "";
    private String name = "";

    private String description = "";

    /**
     * Stays -1 until set. -1 is below MIN_IF_NUM, so validation rejects an unset if-num.
     */
    private int ifNum = -1;

    private String ifDevName = "";	

    /**
     * The default zone is the first entry of SECURITY_ZONES.
     */
    private String zone = SECURITY_ZONES[0]; // Trusted

    private boolean intraBridgeInspection = false;

    private ArrayList<BridgeIfObj.MemberEntry> memberList = new ArrayList<BridgeIfObj.MemberEntry>();

    private DHCPserverObj serverObj = new DHCPserverObj();

    private ArrayList<SecIPObj> secIPList = new ArrayList<SecIPObj>();
    
    private IPv6IfObj ipv6IfObj = null;     // IPv6 support
    
    private String ipNodeType = null;     // Active / Passive Failover
    
	
	public static class MemberEntry
    {
	    /**
	     * -1 marks an unset if-num. addMember drops an entry that has -1 and an empty device name.
	     */
	    private int ifNum = -1;
	    private String ifDevName = "";
	    
    	public MemberEntry(int ifn, String ifd) {
    		ifNum = ifn;
    		ifDevName = ifd;
    	}
    	
    	public int getIfNum() { return ifNum; }
    	public void setIfNum(int ifNum) { this.ifNum = ifNum; }

    	public String getIfDevName() { return ifDevName; }
    	public void setIfDevName(String ifd) { ifDevName = ifd; }

        /**
         * Both fields are copied into a new entry.
         */
        public Object clone() {
            return new MemberEntry(this.getIfNum(), this.getIfDevName());
        }

    }

}
