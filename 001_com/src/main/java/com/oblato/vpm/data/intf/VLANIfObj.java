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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
<code><pre>
CLASS:
    implements Cloneable

RESPONSIBILITIES:
    This class is equivalent to the DB record of class "VLANIFObj" of WSM UI.
    Implements all behaviors of Virtual LAN interface object like ready to use.
    Provides default values, basic getter / setter methods and other.
    Encapsulates all information an object needs.
    Also validates the configuration of single VLANIfObj object.

COLABORATORS:
    IVirtualNetworkInterface    DHCPserverObj    ExternalIfObj
</pre></code>
*/

public class VLANIfObj implements Cloneable, IVirtualNetworkInterface {                    
    static Logger logger = Logger.getLogger(VLANIfObj.class);

    static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
    static ResourceBundle res = null;
    private static String dhcpDisabled;
    private static String dhcpServer;
    private static String dhcpRelay;
    private static String staticIP;
    private static String dhcpClient;
    private static String pppoe;
    private static String nullNetworkObj;
    private static String externalUntaggedMember;
    private static String externalTooManyMembers;
    /**
     * These "" initializers must stay above the static block. Static initializers run in text
     * order, so a field declared below the block would have its default text reset to "" after
     * resourceDefaults() had set it.
     */
    private static String IDRange = "";
    private static String IDVLAN = "";
    private static String DHCPObject = "";
    private static String nullObject = "";
    private static String taggedUntagged = "";
    private static String name1 = "";
    private static String VLANRange = "";
    private static String VLANID = "";
    private static String memberInterface = "";
    private static String VLANInterface = "";
    private static String subnetVLAN = "";
    static {
        try {
            // Defaults have to be set before initLocalization(), which saves each one as the
            // fallback for a missing key. If loading the bundle throws, initLocalization() never
            // runs and the English defaults stay in use.
            resourceDefaults() ;
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public static final String[] SECURITY_ZONES = {
        ConfigConst.IF_PROP_TRUSTED,
        ConfigConst.IF_PROP_OPTIONAL, 
        ConfigConst.IF_PROP_CUSTOM,
        ConfigConst.IF_PROP_EXTERNAL
        };

    public static final int MAX_VLAN_ID = 4094;
    public static final int MIN_VLAN_ID = 1;
    public static final VLANIfObj[] NULL_VLAN_ARRAY = new VLANIfObj[0];

    //----------------   static methods   -----------------

    public static String validateVLANName(IPropertyManager pm,
        String    name, 
        VLANIfObj             exist, 
        BridgeIfObj[]         bifObjs, 
        VLANIfObj[]           vlanObjs, 
        LAIfObj[]             laObjs,
        InterfaceObj[]        intfObjs, 
        InterfaceObj[]        gatIntfObjs,
        BovpnTunnelObj[]      bovpnObjs, 
        GroupMuvpnInfoObj[]   muvpnObjs) {

        // With no existing object, the full VLAN array is checked. This is the path for a VLAN not
        // yet in the list.
        if(exist == null)
            return ConfigUtils.validateInterfaceName(pm, name, 
                bifObjs, vlanObjs, laObjs, intfObjs, gatIntfObjs, bovpnObjs, muvpnObjs);

        // The VLAN being edited is removed by identity (!=), not by name. It is not reported as
        // clashing with itself, and a different object that happens to share its name still
        // counts.
        ArrayList tempVlanList = new ArrayList();
        for(int i=0; i<vlanObjs.length; ++i)
            if(vlanObjs[i] != exist)
                tempVlanList.add(vlanObjs[i]);
    
        return ConfigUtils.validateInterfaceName(pm, name, bifObjs, 
            (VLANIfObj[])tempVlanList.toArray(NULL_VLAN_ARRAY), 
            laObjs, intfObjs, gatIntfObjs, bovpnObjs, muvpnObjs);
    }

    public static String validateVLANID(int id, VLANIfObj enableExistObj, VLANIfObj[] vlanObjs) { 
        // Valid ids are 1 to 4094 inclusive, so 0 and 4095 are rejected.
        if(id < MIN_VLAN_ID || id > MAX_VLAN_ID)
            return MessageFormat.format(IDRange, 
                new Object[] {id, MIN_VLAN_ID, MAX_VLAN_ID});

        if(vlanObjs != null) {
            for(int i=0; i<vlanObjs.length; ++i) {
                // The VLAN passed as enableExistObj is skipped by identity, so re-validating it
                // does not find its own id.
                if((vlanObjs[i] != enableExistObj) && (id == vlanObjs[i].getVlanID())) {
                    return MessageFormat.format(IDVLAN, 
                        new Object[] { Integer.valueOf(id), vlanObjs[i].getName() });
                }
            }
        }
        return null;
    }

    public static String validateVLANDHCPConfig(DHCPserverObj obj, SecIPObj[] secIPs, VLANIfObj enableExistObj,
        BridgeIfObj[] bifObjs, VLANIfObj[] vlanObjs, LAIfObj[] laObjs, InterfaceObj[] intfObjs) {

        // A missing DHCP object fails before any other check.
        if(obj == null) 
            return DHCPObject;   

        if(enableExistObj == null || vlanObjs == null)
            return obj.validateDHCPConfig(bifObjs, vlanObjs, laObjs, intfObjs, secIPs);

        ArrayList tempVlanList = new ArrayList();
        for(int i=0; i<vlanObjs.length; ++i)
            if(vlanObjs[i] != enableExistObj)
                tempVlanList.add(vlanObjs[i]);

        VLANIfObj[] tempVlanObjs = (VLANIfObj[])tempVlanList.toArray(new VLANIfObj[0]);
        return obj.validateDHCPConfig(bifObjs, tempVlanObjs, laObjs, intfObjs, secIPs);
    }

    public static String validateVLANExternalConfig(ExternalIfObj obj, VLANIfObj enableExistObj,
        BridgeIfObj[] bifObjs, VLANIfObj[] vlanObjs, LAIfObj[] laObjs, InterfaceObj[] intfObjs) {

        // A missing external object fails before any other check.
        if(obj == null) 
            return nullNetworkObj;   

        if(enableExistObj == null || vlanObjs == null)
            return obj.validateExternalConfig(vlanObjs, bifObjs, laObjs, intfObjs, null);

        ArrayList tempVlanList = new ArrayList();
        for(int i=0; i<vlanObjs.length; ++i)
            if(vlanObjs[i] != enableExistObj)
                tempVlanList.add(vlanObjs[i]);

        VLANIfObj[] tempVlanObjs = (VLANIfObj[])tempVlanList.toArray(new VLANIfObj[0]);
        return obj.validateExternalConfig(tempVlanObjs, bifObjs, laObjs, intfObjs, null);
    }

    public String old_name = "";

    private String     name = "";
    private String     description = "";
    /**
     * New VLANs start in the first security zone listed in SECURITY_ZONES.
     */
    private String     vifProp = SECURITY_ZONES[0]; // Trusted
    private String     ifDevName = "";
    private int        vlanID;
    private boolean intraVLANInspection = false;

    // DHCP configuration (Disable, Local or Relay), used unless vifProp is External
    private DHCPserverObj serverObj = new DHCPserverObj();
    // ExternalIfObj is only used if vifProp is set to External
    private ExternalIfObj externalObj = new ExternalIfObj();
    private ArrayList<SecIPObj> secIPList = new ArrayList<SecIPObj>();

    private ArrayList<MemberEntry> memberList = new ArrayList<MemberEntry>();
    private IPv6IfObj ipv6IfObj = null;
    private String    ipNodeType = null;

    public VLANIfObj() { 
    }

    public boolean addSecIP(SecIPObj secIP) {
        if(secIP == null)
            return false;
            
        synchronized(secIPList) {
            return secIPList.add(secIP);
        }
    }

    public List<SecIPObj> getSecIPList() {
        // This returns the live list, so callers' changes alter this VLAN.
        return this.secIPList;
    }

    public void setSecIPList(ArrayList<SecIPObj> list) {
        // The caller's list is stored as is, and null becomes a new empty list.
        if(list == null)
            secIPList = new ArrayList<SecIPObj>();
        else
            this.secIPList = list;
    }

    public void clearSecIPList() {
        this.secIPList.clear();
    }

    public SecIPObj[] getSecIPs() {
        synchronized(secIPList) {
            return (SecIPObj[])secIPList.toArray(new SecIPObj[0]);
        }
    }
    public String getSecondaryString() {
        // The secondary addresses are joined in list order with ", ". An empty list gives "".
        String sbuf = null;
        for(SecIPObj sec : secIPList) {
            if(sbuf == null) {
                sbuf = sec.getIPWithSlash();
            }
            else {
                sbuf += ", " + sec.getIPWithSlash();
            }
        }
        if(sbuf == null) {
            sbuf = "";
        }
        return sbuf;
    }

    public static String validVLANIfObj(
        IPropertyManager pm, 
        VLANIfObj     intfObj, 
        BridgeIfObj[] bifObjs,
        VLANIfObj[]   vlanObjs, 
        LAIfObj[]     laObjs,
        InterfaceObj[]       intfObjs,
        InterfaceObj[]       gatIntfObjs,
        BovpnTunnelObj[]     bovpnObjs, 
        GroupMuvpnInfoObj[]  muvpnObjs) {

        if(intfObj == null) return nullObject;

        String err;

        // check name
        err = validateVLANName(pm, intfObj.getName(), 
            intfObj, bifObjs, vlanObjs, laObjs, intfObjs, gatIntfObjs, bovpnObjs, muvpnObjs);
        if(err != null) return err;

        // check vlan
        err = validateVLANID(intfObj.getVlanID(), intfObj, vlanObjs);
        if(err != null) return err;

        if(intfObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
            // check the external config
            err = validateVLANExternalConfig(intfObj.getExternalIfObj(), intfObj, 
                bifObjs, vlanObjs, laObjs, intfObjs);
            if(err != null)
                return err;

            // External VLANs also get the member rule (one tagged member, no untagged ones).
            // DHCP-side VLANs skip it.
            err = validateMembersOfExternalVLAN(intfObj, buildIfDevNameIntfNameMap(intfObjs, laObjs));
            if(err != null)
                return err;
        }
        else {
            // check the DHCP config
            err = validateVLANDHCPConfig(intfObj.getDHCPServer(), intfObj.getSecIPs(), intfObj,
                bifObjs, vlanObjs, laObjs, intfObjs);
            if(err != null) return err;
        }

        // Any member interfaces?
        MemberEntry[] members = intfObj.getMembers();
        // The member check runs last. A VLAN that also fails an earlier check reports that error
        // instead of the missing-member one.
        if( members == null || members.length == 0 ) {
            err = taggedUntagged;
            return err;
        }
        
        return null;
    }

    /**
     * This method will validate a list of VLAN objects: name and VLAN ID uniqueness,
     * the external or DHCP configuration of each VLAN, and uniqueness of the IP address
     * and subnet.
     *
     * @param   vlanObjs        A list of vlan objects
     * <br><br>
     * @return      A string of the error message, otherwise null (means passing the check).
     */
    public static String validVLANList(
        VLANIfObj[] vlanObjs, 
        BridgeIfObj[] bifObjs, 
        LAIfObj[] laObjs, 
        InterfaceObj[] intfObjs, 
        InterfaceObj[] gatIntfObjs,
        BovpnTunnelObj[] bovpnObjs, 
        GroupMuvpnInfoObj[] muvpnObjs) {

        String err;

        if(vlanObjs == null) return null;

        // adding all the interface name into a hashtable for checking unique name
        Hashtable ht = new Hashtable(vlanObjs.length + 20);      

        int i;
        if(bifObjs != null) {
            for(i=0; i<bifObjs.length; ++i) {
                ht.put(bifObjs[i].getName(), "the bridge interface, " + bifObjs[i].getName());
            }
        }
        if(laObjs != null) {
            for(i=0; i<laObjs.length; ++i) {    																						
            	ht.put(laObjs[i].getName(), "the Link Aggregation interface, " + laObjs[i].getName());
            }
        }
        if(intfObjs != null) {      	
            for(i=0; i<intfObjs.length; ++i) {
                String ifNum = "";

                IPhysicalWirelessInterface physicalObj = intfObjs[i].getPhysicalWirelessInterfaceObj();
                if(physicalObj != null) {
                    String ifProp = physicalObj.getIfProp();

                    // interfaces used as bridge, VLAN or LA members are skipped
                    if(ifProp.equals(ConfigConst.IF_PROP_BRIDGE) || ifProp.equals(ConfigConst.IF_PROP_VLAN) || ifProp.equals(ConfigConst.IF_PROP_LA))
                        continue;
                    ifNum = String.valueOf(physicalObj.getIfNum());
                } 
                // Entries without a physical/wireless object are still added, with an empty
                // interface number in their description.
                ht.put(intfObjs[i].getName(), "the interface, " + ifNum);
            }
        }

        if(gatIntfObjs != null) {
            for(i=0; i<gatIntfObjs.length; ++i) {
                // Only entries with neither a physical/wireless nor a VLAN object are counted as
                // alias groups. The others are already covered by the interface and VLAN checks.
                if(gatIntfObjs[i].getPhysicalWirelessInterfaceObj() == null && gatIntfObjs[i].getVLANIfObj() == null)
                    ht.put(gatIntfObjs[i].getName(), "the existing alias group, " + gatIntfObjs[i].getName());
            }
        }

        // Tunnel and Mobile VPN group names are stored lowercased and looked up with
        // name.toLowerCase(). A VLAN name therefore clashes with them regardless of case, but with
        // interface names only on an exact match.
        Hashtable htTunnelNames = new Hashtable();
        if(bovpnObjs != null) {
            for(BovpnTunnelObj obj : bovpnObjs) {
                String tname = obj.getName();
                if(tname != null)
                    htTunnelNames.put(tname.toLowerCase(), "the BOVPN tunnel, " + tname);
            }
        }
        if(muvpnObjs != null) {
            for(GroupMuvpnInfoObj obj : muvpnObjs) {
                String tname = obj.getName();
                if(tname != null)
                    htTunnelNames.put(tname.toLowerCase(), "the Mobile VPN with IPSec group, " + tname);
            }
        }
        
        int totalVlan = vlanObjs.length;
        String vlanIDKey     = null;
        String outKeyIP      = null;
        String outValueIP    = null;
        String outKeySubNet  = null;
        String outValueSubNet  = null;
        String outKeyOb6Part = null;
        String outValueOb6Part = null;

        // check the duplicated vlan ID
        Hashtable vlanIDs = new Hashtable(totalVlan);
        // check the interface IP
        Hashtable nonZeroIPs = new Hashtable(totalVlan);
        // check the same subnet
        Hashtable subNets = new Hashtable(totalVlan);
        // check the same v6 network address
        Hashtable v6NetworkAddrs = new Hashtable(totalVlan);

        HashMap<String, String> ifDevNameIntfNameMap = buildIfDevNameIntfNameMap(intfObjs, laObjs);

        for(i=0; i<vlanObjs.length; ++i) {
            VLANIfObj intfObj = vlanObjs[i];

            String name = intfObj.getName();
            err = ConfigUtils.validateObjectName(name);
            if(err != null)
                return err;

            String existUsed = (String)(ht.get(name));
            Object[] tmpArray = new Object[] {name, existUsed};
            if(existUsed != null)
                return MessageFormat.format(name1, tmpArray);

            // The name is recorded only after the lookup, so a later VLAN in the list with the
            // same name fails against this one.
            ht.put(name, "the VLAN interface with the id " + intfObj.getVlanID());

            // check the name to be unique among the BOVPN tunnels and Mobile VPN groups
            if(htTunnelNames.get(name.toLowerCase()) != null) {
                return MessageFormat.format(name1, tmpArray);
            }

            // check the vlan to be in range [1, 4094]
            int vid = intfObj.getVlanID();
            Object[] tmpArray2 = new Object[] { vid, 
                VLANIfObj.MIN_VLAN_ID, VLANIfObj.MAX_VLAN_ID };
            if(vid < MIN_VLAN_ID || vid > MAX_VLAN_ID)
                return MessageFormat.format(VLANRange, tmpArray2);

            // check the vlan ID to be unique in the current VLAN object list
            String ikey = String.valueOf(vid);
            // The key is String.valueOf(vid), so this message shows the id without locale
            // grouping.
            vlanIDKey = (String)vlanIDs.get(ikey);

            Object[] tmpArray3 = new Object[] {ikey, vlanIDKey};
            if(vlanIDKey != null)
                return MessageFormat.format(VLANID, tmpArray3);
            vlanIDs.put(ikey, "the VLAN interface, " + name);

            // check the DHCP configuration settings
            if(intfObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                // check the external configuration
                err = validateVLANExternalConfig(intfObj.getExternalIfObj(), intfObj, bifObjs, null, laObjs, intfObjs);
                if(err != null)
                    return err;
                err = validateMembersOfExternalVLAN(intfObj, ifDevNameIntfNameMap);
                if(err != null)
                    return err;
            }
            else {
                err = validateVLANDHCPConfig(intfObj.getDHCPServer(), intfObj.getSecIPs(), intfObj, bifObjs, null, laObjs, intfObjs);
                if(err != null) return err;
            }

            // check IP address to be unique

            if(!intfObj.getIP().isEmpty() && !intfObj.getIP().equals("0.0.0.0")) {
                outKeyIP = intfObj.getIPWithSlash();
                outValueIP = (String)(nonZeroIPs.get(outKeyIP));
                Object[] tmpArray4 = new Object[] {outKeyIP, outValueIP};
                if(outValueIP != null)
                    return MessageFormat.format(VLANInterface, 
                        tmpArray4);
                nonZeroIPs.put(outKeyIP, name);

                // check if the subnet is unique
                try {
                    // The subnet key is the network value from the VLAN's own address and netmask.
                    // Two VLANs producing the same value are reported even when their addresses
                    // differ.
                    outKeySubNet = String.valueOf(IpHelper.getNetwork(IpHelper.toInt(intfObj.getIP()),
                            IpHelper.toInt(intfObj.getNetmask())));

                    outValueSubNet = (String)(subNets.get(outKeySubNet));
                    if(outValueSubNet != null)
                        return MessageFormat.format(subnetVLAN, new Object[] {outKeyIP, outValueSubNet});
                    subNets.put(outKeySubNet, name);
                    
                    // check if the v6 network address is unique
                    IPv6IfObj ipv6IfObj = intfObj.getIpv6IfObj();
                    // IPv6 prefixes are checked only for VLANs with a non-zero IPv4 address whose
                    // IPv4 address and netmask parse. A parse failure jumps to the catch and skips
                    // this block.
                    if(ipv6IfObj != null) {
                    	Iterator<StaticAddr6Obj> ipItr = ipv6IfObj.getStaticAddr6List().iterator();
                    	while(ipItr.hasNext()) {
                    		StaticAddr6Obj addr6Obj = ipItr.next();
                    		outKeyOb6Part = IpHelper.getIPv6NetworkAddr(addr6Obj.getIP6Addr());
                    		outValueOb6Part = (String)v6NetworkAddrs.get(outKeyOb6Part);
                    		// An address whose prefix is already recorded under this same VLAN's
                    		// name is not a conflict, so one VLAN may hold several IPv6 addresses
                    		// in one prefix.
                    		if(outValueOb6Part != null && !outValueOb6Part.equals(name)) 
                    			return MessageFormat.format(subnetVLAN, ipv6IfObj.getIPv6Addrs(""), outValueOb6Part);
                    		v6NetworkAddrs.put(outKeyOb6Part, name);
                    	}
                    }
                }
                catch(IpHelperException ipe) {
                    // addresses that cannot be parsed are not checked for overlap
                }
            }
        }
        return null;
    }

    private static HashMap<String, String> buildIfDevNameIntfNameMap(InterfaceObj[] intfObjs, LAIfObj[] laObjs) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null intfObjs or laObjs array is skipped. An LA device name overwrites a physical one
        // with the same device name.
        if(intfObjs != null) {
            for(InterfaceObj intfObj : intfObjs) {
                IPhysicalWirelessInterface physicalObj = intfObj.getPhysicalWirelessInterfaceObj();
                if(physicalObj != null)
                    map.put(physicalObj.getIfDevName(), intfObj.getName());
            }
        }
        if(laObjs != null) {
            for(LAIfObj laObj : laObjs)
                map.put(laObj.getIfDevName(), laObj.getName());
        }
        return map;
    }

    private static String validateMembersOfExternalVLAN(VLANIfObj vlan, HashMap<String, String> ifDevNameIntfNameMap) {
        // make sure external VLANs only have one tagged member interface
        int memberCnt = 0;
        String tmpstr = null;
        MemberEntry[] members = vlan.getMembers();
        // Any untagged member fails at once with that member's name. Because of that early return,
        // memberCnt counts only tagged members, and more than one fails with all their names
        // joined by ", ". No members at all passes here.
        for(int i=0; i<members.length; ++i) {
            String ifDevName = members[i].getIfDevName();
            // Device names are shown as the UI interface name when one is known, otherwise the raw
            // device name is shown.
            String intfName = (String)ifDevNameIntfNameMap.get(ifDevName);
            if(intfName == null)
                intfName = ifDevName;
            if(members[i].getTagged() == false) {
                return MessageFormat.format(externalUntaggedMember, 
                    new Object[] { vlan.vlanID, intfName });
            }
            memberCnt++;
            if(tmpstr == null)
                tmpstr = intfName;
            else
                tmpstr += ", " + intfName;
        }
        if(memberCnt > 1) {
            return MessageFormat.format(externalTooManyMembers, 
                new Object[] { vlan.vlanID, tmpstr });
        }

        return null;
    }

    /**
     * Finds the lowest available vlan id.
     *
     * @return  The lowest available vlan id between MIN_VLAN_ID and MAX_VLAN_ID, inclusive
     */
    public static int getNewID(VLANIfObj[] vlanObjs) {
        if(vlanObjs == null)
            return MIN_VLAN_ID;

        boolean chk = false;
        // The result is the lowest id from 1 to 4094 not used by any entry. For example, ids {1,
        // 2, 4} give 3, and a null or empty array gives 1. Each candidate scans the whole array.
        for(int id = MIN_VLAN_ID; id <= MAX_VLAN_ID; id++) {
            chk = false;
            for(int i = 0; i < vlanObjs.length; i++) {
                if(vlanObjs[i].getVlanID() == id) {
                    chk = true;
                    break;
                }
            }
            if(!chk)
                return id;
        }
        // When every id from 1 to 4094 is taken, MIN_VLAN_ID is returned.
        return MIN_VLAN_ID;
    }

    public static VLANIfObj getVLANByName(String name, ArrayList list)  {
        if(name == null || list == null)
            return null;

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            if(name.equals(vif.getName()))
                return vif;
        }
        return null;
    }

    public static VLANIfObj getUntaggedVLANForInterfaceByIfDevName(String ifDevName, ArrayList list)  {
        if(ifDevName == null || list == null)
            return null;

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            // The first VLAN in list order where the device is an untagged member is returned.
            if(vif.hasInterfaceByIfDevName(ifDevName) && vif.isTaggedInterfaceByIfDevName(ifDevName) == false)
                return vif;
        }
        return null;
    }

    public static VLANIfObj getUntaggedVLANForInterfaceByIfDevName(String ifDevName, VLANIfObj[] vlanObjs)  {
        if(ifDevName == null || vlanObjs == null)
            return null;
        for(int i=0; i<vlanObjs.length; i++) {
            VLANIfObj v = vlanObjs[i];
            if(v.hasInterfaceByIfDevName(ifDevName) && v.isTaggedInterfaceByIfDevName(ifDevName) == false)
                return v;
        }
        return null;
    }

    public static boolean isMemberOfVLANByIfDevName(String ifDevName, ArrayList list)  {
        if(ifDevName == null || list == null)
            return false;

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            if( vif.hasInterfaceByIfDevName(ifDevName) )
                return true;
        }
        return false;
    }

    public static boolean isMemberOfExternalVLANByIfDevName(String ifDevName, ArrayList list)  {
        if(ifDevName == null || list == null)
            return false;

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            if(vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL) &&
               vif.hasInterfaceByIfDevName(ifDevName) )
                return true;
        }
        return false;
    }

    public static boolean isMemberOfMultiVLANByIfDevName(String ifDevName, ArrayList list)  {
        if(ifDevName == null || list == null)
            return false;

        Iterator iterator = list.iterator();
        int memberCnt = 0;
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            if( vif.hasInterfaceByIfDevName(ifDevName) ) {
                memberCnt++;
                // The scan stops at the second VLAN containing the device, so the result is true
                // only when two or more VLANs list it.
                if( memberCnt > 1 )
                    return true;
            }
        }
        if(memberCnt > 1)
            return true;
        return false;
    }

    public static ArrayList<VLANIfObj> cloneVLANList(ArrayList<VLANIfObj> list)  {
        if(list == null)
            return null;

        ArrayList<VLANIfObj> newList = new ArrayList<VLANIfObj>(list.size());

        Iterator<VLANIfObj> iterator = list.iterator();
        while(iterator.hasNext()) {
            VLANIfObj vif = (VLANIfObj)iterator.next();
            // Each element is copied with clone(), so edits to the new list's VLANs do not reach
            // the originals. Their IPv6 object is still shared, as clone() documents. A null list
            // gives null.
            newList.add((VLANIfObj)vif.clone());
        }
        return newList;
    }

    public static void debugPrintVLANList(VLANIfObj[] list)  {
        if(list == null) return;

        System.out.println("==== " + list.length + " VLANs ====");
        for(int i=0; i<list.length; ++i) {
            list[i].debugPrint();
        }
        System.out.println("");
    }

    //----------------   non-static methods   -----------------

    public String toString() {
        // The text is the name followed by the DHCP-side address and prefix in parentheses.
        if(serverObj != null)
            return name + " (" + serverObj.getIPWithSlash() + ")";
        return name;
    }

    /**
     * Compares two VLAN objects based on their names.  If the name of the parameter is the 
     * same as the name of this object, then they are seen as the same object, although they
     * may have other differences.
     *
     * <br><br>
     * @return      true if the objects are the same or have the same name.
     */
    public boolean equals(VLANIfObj vlanIfObj) {
        if(vlanIfObj == null)
            return false;
        if(vlanIfObj == this)
            return true;
        // This overloads equals(Object) rather than overriding it. Collection lookups such as
        // contains() or indexOf() still compare by identity. The name comparison here is
        // case-sensitive.
        return vlanIfObj.getName().equals(name);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) { 
        this.name = name==null?"":name; 
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) { 
        this.description = description; 
    }
    
    public String getVifProp() {
        return this.vifProp;
    }

    /**
     * A null property becomes "". That never equals the external property, so the VLAN is treated
     * as DHCP-side.
     */
    public void setVifProp(String prop) {
        this.vifProp = prop==null?"":prop;
    }

    public String getIfProp() {
        return this.getVifProp();
    }

    public void setIfProp(String prop) {
        this.setVifProp(prop);
    }

    /**
     * For a VLAN the interface number is the VLAN ID, so setIfNum and setVlanID write the same
     * field.
     */
    public int getIfNum() {
        return this.vlanID;
    }

    public void setIfNum( int num ) {
        this.vlanID = num;
    }

    public String getIfDevName() {
        return this.ifDevName;
    }

    public void setIfDevName( String ifDevName ) {
        this.ifDevName = ifDevName;
    }

    public int getVlanID() {
        return this.vlanID;
    }

    public void setVlanID(int vlanID) { 
        this.vlanID = vlanID; 
    }

    public boolean getIntraVLANInspection() {
        return this.intraVLANInspection;
    }

    public void setIntraVLANInspection(boolean enabled) { 
        this.intraVLANInspection = enabled; 
    }
    
    public String getIP() {
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) )
            return externalObj.getIP();
        
        return serverObj.getIP();
    }

    public String getIPWithSlash() {
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) )
            return externalObj.getIPWithSlash();
        
        return serverObj.getIPWithSlash();
    }

    /**
     * The address goes into whichever object vifProp selects. Set vifProp before setIP/setNetmask,
     * because changing vifProp afterwards leaves the address in the object that is no longer read.
     */
    public void setIP(String ip) { 
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) )
            externalObj.setIP( ip );
        else
            serverObj.setIP( ip );
    }
    
    public String getNetmask() {
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) )
            return externalObj.getNetmask();
        
        return serverObj.getNetmask(); 
    }

    public void setNetmask(String netmask) {
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) )
            externalObj.setNetmask( netmask );
        else
            serverObj.setNetmask(netmask);  
    }
    
    public DHCPserverObj getDHCPServer() {
        return this.serverObj;
    }

    public void setDHCPServer(DHCPserverObj obj) { 
        serverObj = obj==null?new DHCPserverObj():obj; 
    }

    // only valid if the vlan is an external interface
    public String getGateway() {
        return externalObj.getGateway();
    }

    public void setGateway(String gw) {
        externalObj.setGateway(gw);
    }
    
    /*IPv6 related definition begin*/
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
	
	public String getIPv6AddrStr(String delimit32) {
		String ret = "";
		if(ipv6IfObj != null)
			ret = ipv6IfObj.getIPv6Addrs(delimit32);
		return ret;
	}
	
	/*IPv6 related definition end*/
    
    public ExternalIfObj getExternalIfObj() {
        return this.externalObj;
    }

    public void setExternalIfObj(ExternalIfObj obj) { 
        externalObj = obj==null?new ExternalIfObj():obj; 
    }

    //----------------------------------------
    /**
     * Displays a string representation of the VLAN network.  If it is an external
     * VLAN, it will display its external configuration.  Otherwise, it will display
     * its DHCP state.
     */
    public String getNetworkDisplay() {
        if( this.vifProp.equals( ConfigConst.IF_PROP_EXTERNAL ) ) {
            String type = externalObj.getType();
            // The type strings are matched exactly and case-sensitively. DHCP clients show their
            // host ID and PPPoE shows the user name instead of an address, and unknown types are
            // shown raw after the address.
            if(type.equals("Static"))
                return externalObj.getIPWithSlash() + " (" + staticIP + ")";
            if(type.equals("DHCP"))
                return externalObj.getDhcpHostID() + " (" + dhcpClient + ")";
            if(type.equals("PPPoE"))
                return externalObj.getPPPoEUser() + " (" + pppoe + ")";
            return externalObj.getIPWithSlash() + " (" + type + ")";
        }

        // DHCP configuration
        String display;
        String type = serverObj.getServerType();
        // An unrecognised server type is shown as its raw string.
        if(type.equals("Disable"))
            display = dhcpDisabled;
        else if(type.equals("Local"))
            display = dhcpServer ;
        else if(type.equals("Relay"))
            display = dhcpRelay;
        else
            display = type;
        return serverObj.getIPWithSlash() + " (" + display + ")";
    }

    /**
     * This method clones the current object. The DHCP and external settings and the
     * member entries are copied; the secondary IP list is a shallow copy and the IPv6
     * object is shared with the original.
     *
     * @return    cloned copy of this object.
     *
     */
    public Object clone() {
        VLANIfObj obj = new VLANIfObj();
        obj.setVifProp(this.getVifProp());
        obj.setIfDevName(this.getIfDevName());
        obj.setVlanID(this.getVlanID());
        obj.setName(this.name);
        obj.setDescription(this.description);
        obj.setIntraVLANInspection(this.intraVLANInspection);
        obj.setDHCPServer((DHCPserverObj)this.serverObj.clone());
        obj.setExternalIfObj((ExternalIfObj)this.externalObj.clone());
        obj.setSecIPList((ArrayList<SecIPObj>)this.secIPList.clone());

        // getMembers() returns a sorted copy and setMembers() clones each entry. The clone
        // therefore gets its own MemberEntry objects, held in comparator order rather than the
        // original insertion order.
        obj.setMembers(this.getMembers());
        //IPv6 related add begin
        obj.setIpv6IfObj(this.ipv6IfObj);
        obj.setIpNodeType(this.ipNodeType);
        //IPv6 related add end
        obj.old_name = this.old_name;
        return obj;
    }

    //----------------------------------------
    /**
     * Adds an interface as a member of this VLAN. If a member with the same interface
     * device name exists, only its Tagged value is updated.
     * 
     * @param   ifNumText is the interface number of the interface we are adding, as text
     * @param   tagged is a boolean value which is the Tagged value of the interface we are
     *                 using this interface as.
     * @param   ifDevName is the interface device name of the interface we are adding
     */
    public void addMember(String ifNumText, Boolean tagged, String ifDevName ) {
        if(ifNumText == null)
            ifNumText = "";
        if(ifDevName == null)
            ifDevName = "";
        if(ifNumText.isEmpty() && ifDevName.isEmpty())
            return;
        // An existing member keeps its ifNum and only its tagged flag changes. A new member needs
        // ifNumText to parse as an int and tagged to be non-null. An empty ifDevName never matches
        // an existing entry, so each such call adds a new one.
        MemberEntry existMem = getMember(ifDevName);
        if( existMem == null )
            memberList.add(new MemberEntry(Integer.parseInt(ifNumText), tagged.booleanValue(), ifDevName));
        else {
            existMem.setTagged(tagged);
        }
    }

    //----------------------------------------
    /**
     * Finds the member entry based on the interface device name.<br><br>
     * 
     * @param   ifDevName is the interface device name of the member interface we're looking for,
     *                    such as eth1, eth2, eth1.1, eth1.2, modem1
     *
     * @return  the MemberEntry object or null if it doesn't exist
     */
    public MemberEntry getMember(String ifDevName) {
        if(ifDevName == null || ifDevName.isEmpty())
            return null;
        Iterator itor = memberList.iterator();
        while( itor.hasNext() ) {
            MemberEntry entry = (MemberEntry)itor.next();
            if( ifDevName != null && ifDevName.equals( entry.getIfDevName() ) )
                return entry;
        }
        return null;
    }
    //----------------------------------------
    /**
     * Removes an interface from the list of member interface of this VLAN. 
     * 
     * @param   ifDevName is the interface device name of the member interface we want to remove,
     *                    such as eth1, eth2, eth1.1, eth1.2, modem1
     */
    public void removeMemberByIfDevName(String ifDevName ) {
        if(ifDevName == null || ifDevName.isEmpty())
            return;
        int index = -1;
        for( int i = 0; i < memberList.size(); i++ ) {
            if( ifDevName != null && ifDevName.equals( memberList.get(i).getIfDevName() ) ) {
                index = i;
                break;
            }
        }
        if(index != -1) {
            // Only the first entry with this device name is removed. addMember keeps one entry per
            // device name, but setMembers copies entries as given.
            memberList.remove( index );
        }
    }

    //----------------------------------------
    /**
     * Removes all member interfaces of this VLAN. 
     */
    public void clearMembers() {
        memberList.clear();
    }

    //----------------------------------------
    /**
     * Returns the number of member interfaces of this VLAN.
     */
    public int getMemberCount() {
        return memberList.size();
    }

    //----------------------------------------
    /**
     * Returns the arraylist of the member interfaces of this VLAN.
     */
    public ArrayList<MemberEntry> getMemberList() {
        return this.memberList;
    }

    //----------------------------------------
    /**
     * Sets the arraylist of the member interfaces of this VLAN.
     */
    public void setMembers(ArrayList<MemberEntry> entrys) {
        // The list is cleared before the copy. Passing this object's own getMemberList() would
        // empty it first and leave no members; passing the array from getMembers() is fine because
        // that is a separate array.
        memberList.clear();
        if( entrys != null ) {
            Iterator itor = entrys.iterator();
            while( itor.hasNext() ) {
                MemberEntry member = (MemberEntry)((MemberEntry)itor.next()).clone();
                memberList.add( member );
            }
        }
    }

    //----------------------------------------
    /**
     * Sets the array of the member interfaces of this VLAN.
     */
    public void setMembers(MemberEntry[] entrys) {
        memberList.clear();
        if( entrys != null ) {
            for( int i = 0; i < entrys.length; i++ ) {
                MemberEntry member = (MemberEntry)entrys[i].clone();
                memberList.add( member );
            }
        }
    }

    //----------------------------------------
    /**
     * Returns the array of the member interfaces of this VLAN.
     */
    public MemberEntry[] getMembers() {
        // An empty list gives a zero-length array, never null.
        if( memberList.size() == 0 ) {
            return (MemberEntry[])(new MemberEntry[0]);
        }
        MemberEntry[] entrys = (MemberEntry[])memberList.toArray( new MemberEntry[0] );
        // Arrays.sort on objects is stable, so entries the comparator ranks equal (same
        // eth/non-eth group and same ifNum) keep their list order.
        Arrays.sort( entrys, new MyComparator() );
        return entrys;
    }

    //----------------------------------------
    /**
     * Returns a string representation of the member interfaces of this VLAN, delimited and sorted properly.
     * Tagged interfaces will show up in normal characters.  Untagged interfaces will show up in bold.
     *
     */
    public String getMemberString() {
        // No members gives "" rather than an empty HTML string.
        if(getMemberCount() == 0)
            return "";

        String retStr = null;

        MemberEntry[] entrys = getMembers();
        for(int i = 0; i < entrys.length; i++) {
            // The result is HTML for a Swing label, with untagged members in bold. For example,
            // eth1 tagged and eth2 untagged give "<html>eth1, <b>eth2</b></html>".
            String initialText = (retStr == null) ? "<html>" : retStr + ", ";
            if(entrys[i].getTagged())
                retStr = initialText + entrys[i].getIfDevName();
            else 
                retStr = initialText + "<b>" + entrys[i].getIfDevName() + "</b>";
        }
        return retStr + "</html>";
    }
    //----------------------------------------
    /**
     * Determines whether the interface corresponding to the given interface device name
     * is a member interface of this VLAN.
     * 
     * @param ifDevName
     *
     * @return  false       if the interface does not exist as a member of this VLAN
     * @return  true        if the interface exists as a member of this VLAN
     */
    public boolean hasInterfaceByIfDevName(String ifDevName) {
        if(getMember(ifDevName) !=  null)
            return true;
        return false;
    }
    //----------------------------------------
    /**
     * Checks whether the interface with the given interface device is a tagged interface of this VLAN.
     * 
     * @param   ifDevName is the interface device name of the member interface being checked,
     *                    such as eth1, eth2, eth1.1, eth1.2, modem1
     * @return  false       if the interface is not a member of this VLAN object or 
     *                      if the interface does not exist as a member of this VLAN
     * @return  true        if the interface exists as a member of this VLAN
     */
    public boolean isTaggedInterfaceByIfDevName(String ifDevName) {
        if(ifDevName == null || ifDevName.isEmpty())
            return false;

        Iterator itor = memberList.iterator();
        while(itor.hasNext()) {
            MemberEntry entry = (MemberEntry)itor.next();
            if(ifDevName != null && ifDevName.equals(entry.getIfDevName()) )
                return entry.getTagged();
        }
        return false;
    }

    //----------------------------------------
    /**
     * Validates the values set for a VLAN object: name, VLAN ID, the external or DHCP
     * configuration and the secondary addresses.
     * <br><br>
     * @return  null    if the values check out
     * @return  String  error message if there is a problem with the values
     */
    public String validateVLAN(
        IPropertyManager pm,
        VLANIfObj[] vlanObjs,
        BridgeIfObj[] bifObjs,
        LAIfObj[] laObjs,
        InterfaceObj[] intfObjs,
        InterfaceObj[] gatIntfObjs,
        BovpnTunnelObj[] bovpnObjs,
        GroupMuvpnInfoObj[] muvpnObjs
        ) { 
        String err = null;

        //check vlan name
        err = validateVLANName( pm, name, this, bifObjs, vlanObjs, laObjs, intfObjs, gatIntfObjs, bovpnObjs, muvpnObjs );
        if(err != null)
            return err;

        //check vlan ID is unique
        err = validateVLANID( vlanID, this, vlanObjs );
        if(err != null)
            return err;

        //check to see -- if it's External or not?
        if(getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
            //check ExternalIfObj to make sure it doesn't conflict with another vlan
            err = validateVLANExternalConfig(externalObj, this, bifObjs, vlanObjs, laObjs, intfObjs);
            if(err != null) return err;
        }
        else {
            err = validateVLANDHCPConfig( serverObj, this.getSecIPs(), this, bifObjs, vlanObjs, laObjs, intfObjs );
            if(err != null) return err;
        }

        // check all the DHCP settings for the secondary subnets
        for(SecIPObj sec : this.secIPList) {
            // Each secondary subnet is wrapped in a throwaway DHCPserverObj only to reuse its
            // conflict check against other interfaces. The first conflict found is returned.
            DHCPserverObj dhcpTmp = new DHCPserverObj();
            dhcpTmp.setIP(sec.getIP());
            dhcpTmp.setNetmask(sec.getNetMask());

            err = dhcpTmp.validateWithOtherInterfaces( intfObjs, bifObjs, vlanObjs, laObjs, null );
            if(err != null) return err;
        }
        return err; 
    }

    //----------------------------------------

    public void debugPrint(Logger logger) {
        // A null logger falls back to printing on standard output.
        if(logger == null) {
            this.debugPrint();
            return;
        }

        logger.debug("VLANIfObj -" );
        logger.debug("    Name: " + getName() );
        logger.debug("    Description: " + getDescription() );
        logger.debug("    IF Num: " + getVlanID() );
        logger.debug("    IF Dev Name: " + getIfDevName() );
        logger.debug("    VLAN ID: " + getVlanID() );
        logger.debug("    Intra VLAN Inspection: " + getIntraVLANInspection() );
        logger.debug("    Security Zone: " + getVifProp() );
        if(getVifProp().equals( ConfigConst.IF_PROP_EXTERNAL )) {
            getExternalIfObj().debugPrint();
        } 
        else {
            logger.debug("    IP: " + getIPWithSlash() );
            logger.debug("    DHCP Server: " + getDHCPServer().getServerType() );
        }
        logger.debug("    Members:" );
        logger.debug("        " + getMemberString() );
    }

    public void debugPrint() {
        System.out.println("VLANIfObj -" );
        System.out.println("    Name: " + getName() );
        System.out.println("    Description: " + getDescription() );
        System.out.println("    IF Num: " + getVlanID() );
        System.out.println("    IF Dev Name: " + getIfDevName() );
        System.out.println("    VLAN ID: " + getVlanID() );
        System.out.println("    Intra VLAN Inspection: " + getIntraVLANInspection() );
        System.out.println("    Security Zone: " + getVifProp() );
        if(getVifProp().equals( ConfigConst.IF_PROP_EXTERNAL )) {
            getExternalIfObj().debugPrint();
        } 
        else {
            System.out.println("    IP: " + getIPWithSlash() );
            System.out.println("    DHCP Server: " + getDHCPServer().getServerType() );
        }
        System.out.println("    Members:" );
        System.out.println("        " + getMemberString() );
    }

    /*
     * This is an inner class for sorting the member entry in the specific order
     */
    private class MyComparator implements Comparator {
        public int compare( Object obj1, Object obj2 ) {
            int returnValue = 0;
            // Members whose device name starts with "eth" sort before all others. Within each
            // group the order is ascending ifNum. For example, modem1 (ifNum 0), eth3 (3) and eth1
            // (1) sort as eth1, eth3, modem1.
            MemberEntry member1 = (MemberEntry)obj1;
            MemberEntry member2 = (MemberEntry)obj2;
            // "ethXX" interface is in the front of the list than "modemX"
            if( member1.getIfDevName().startsWith( "eth" ) &&
                !member2.getIfDevName().startsWith( "eth" ) )
                return -1;
            else if( !member1.getIfDevName().startsWith( "eth" ) &&
                member2.getIfDevName().startsWith( "eth" ) )
                return 1;

            if(member1.getIfNum() < member2.getIfNum()) {
                returnValue = -1;
            } else if(member1.getIfNum() == member2.getIfNum()) {
                returnValue = 0;
            } else {
                returnValue = 1;
            }
            return returnValue;
        }
        public boolean equals( Object obj ) {
            return true;
        }
    }

    /**
     * The MemberEntry class is used for storing the information of the
     * member interface of the VLAN
     */
    public static class MemberEntry {
        /**
         * A MemberEntry starts with ifNum -1 and an empty device name, but the only constructor
         * overwrites both.
         */
        private int ifNum = -1;
        private boolean tagged = false;
        private String ifDevName = "";
        
        public MemberEntry(int num, boolean tagged, String ifDevName ) {
            this.ifNum = num;
            this.tagged = tagged;
            this.ifDevName = ifDevName;
        }
        public int getIfNum() {
            return ifNum;
        }
        public void setIfNum( int ifNum ) {
            this.ifNum = ifNum;
        }
        public boolean getTagged() {
            return tagged;
        }
        public void setTagged( boolean flag ) {
            this.tagged = flag;
        }
        public String getIfDevName() {
            return ifDevName;
        }
        public void setIfDevName( String ifDevName ) {
            this.ifDevName = ifDevName;
        }
        public Object clone() {
            return new MemberEntry( this.getIfNum(), this.getTagged(), getIfDevName() );
        }

    }

    //------------------------------------------------------------------------
    private static void resourceDefaults() {
        IDRange = "The ID, {0}, is invalid. " 
            + "It must be in the range of ({1}, {2}).";
        IDVLAN = "The ID, {0}, is used by VLAN, {1}";
        DHCPObject = "The DHCP object is empty.";

        nullObject = "Object is null.";
        taggedUntagged = "Must select at lease one interface for Tagged or Untagged data source.";

        name1 = "The name \"{0}\" is used by {1}";
        VLANRange = "The VLAN ID \"{0}\" is not in the range of ({1}, {2}).";
        VLANID = "The VLAN ID \"{0}\" is used by {1}";
        memberInterface = "The VLAN interface, {0} has no member interface.";
        VLANInterface = "The IP address \"{0}\" is used by the VLAN interface, {1}";
        subnetVLAN = "The IP address \"{0}\" is on the same subnet as the VLAN interface, {1}";
        dhcpDisabled = "DHCP disabled";
        dhcpServer = "DHCP server";
        dhcpRelay = "DHCP relay";
        staticIP = "Static IP";
        dhcpClient = "DHCP client";
        pppoe = "PPPoE";
        nullNetworkObj = "The network has not been configured.";
        externalUntaggedMember = "The external VLAN, {0} can not have untagged member interface, {1}.";
        externalTooManyMembers = "The external VLAN, {0} can only have one tagged member."
            + " It now has these interfaces: {1}.";
    }

    private static void initLocalization() {

        try {

            String defText = "";

            // Each key falls back to the default text from resourceDefaults() when getResStr
            // returns null.
            defText = IDRange;
            IDRange = LocalizeUtils.getResStr(res, "VLANIfObj.msg.IDRange");
            IDRange = IDRange!=null?IDRange:defText;
            defText = IDVLAN;
            IDVLAN = LocalizeUtils.getResStr(res, "VLANIfObj.msg.IDVLAN");
            IDVLAN = IDVLAN!=null?IDVLAN:defText;
            defText = DHCPObject;
            DHCPObject = LocalizeUtils.getResStr(res, "VLANIfObj.msg.DHCPObject");
            DHCPObject = DHCPObject!=null?DHCPObject:defText;
            defText = nullObject;
            nullObject = LocalizeUtils.getResStr(res, "VLANIfObj.msg.nullObject");
            nullObject = nullObject!=null?nullObject:defText;
            defText = taggedUntagged;
            taggedUntagged = LocalizeUtils.getResStr(res, "VLANIfObj.msg.taggedUntagged");
            taggedUntagged = taggedUntagged!=null?taggedUntagged:defText;
            defText = name1;
            name1 = LocalizeUtils.getResStr(res, "VLANIfObj.msg.strName");
            name1 = name1!=null?name1:defText;
            defText = VLANRange;
            VLANRange = LocalizeUtils.getResStr(res, "VLANIfObj.msg.VLANRange");
            VLANRange = VLANRange!=null?VLANRange:defText;
            defText = VLANID;
            VLANID = LocalizeUtils.getResStr(res, "VLANIfObj.msg.VLANID");
            VLANID = VLANID!=null?VLANID:defText;
            defText = memberInterface;
            memberInterface = LocalizeUtils.getResStr(res, "VLANIfObj.msg.memberInterface");
            memberInterface = memberInterface!=null?memberInterface:defText;
            defText = VLANInterface;
            VLANInterface = LocalizeUtils.getResStr(res, "VLANIfObj.msg.VLANInterface");
            VLANInterface = VLANInterface!=null?VLANInterface:defText;
            defText = subnetVLAN;
            subnetVLAN = LocalizeUtils.getResStr(res, "VLANIfObj.msg.subnetVLAN");
            subnetVLAN = subnetVLAN!=null?subnetVLAN:defText;
            
            defText = dhcpDisabled;
            dhcpDisabled = LocalizeUtils.getResStr(res, "VLANIfObj.msg.dhcpDisabled");
            dhcpDisabled = dhcpDisabled != null ? dhcpDisabled : defText;
            defText = dhcpServer;
            dhcpServer = LocalizeUtils.getResStr(res, "VLANIfObj.msg.dhcpServer");
            dhcpServer= dhcpServer !=null?dhcpServer:defText;
            defText = dhcpRelay;
            dhcpRelay = LocalizeUtils.getResStr(res, "VLANIfObj.msg.dhcpRelay");
            dhcpRelay = dhcpRelay !=null?dhcpRelay:defText;
            defText = staticIP;
            staticIP = LocalizeUtils.getResStr(res, "VLANIfObj.msg.staticIP");
            staticIP = staticIP !=null?staticIP:defText;
            defText = dhcpClient;
            dhcpClient = LocalizeUtils.getResStr(res, "VLANIfObj.msg.dhcpClient");
            dhcpClient = dhcpClient !=null?dhcpClient:defText;
            defText = pppoe;
            pppoe = LocalizeUtils.getResStr(res, "VLANIfObj.msg.pppoe");
            pppoe = pppoe !=null?pppoe:defText;
            defText = nullNetworkObj;
            nullNetworkObj = LocalizeUtils.getResStr(res, "VLANIfObj.msg.nullNetworkObj");
            nullNetworkObj = nullNetworkObj !=null?nullNetworkObj:defText;
            defText = externalUntaggedMember;
            externalUntaggedMember = LocalizeUtils.getResStr(res, "VLANIfObj.msg.externalUntaggedMember");
            externalUntaggedMember = externalUntaggedMember !=null?externalUntaggedMember:defText;
            defText = externalTooManyMembers;
            externalTooManyMembers = LocalizeUtils.getResStr(res, "VLANIfObj.msg.externalTooManyMembers");
            externalTooManyMembers = externalTooManyMembers !=null?externalTooManyMembers:defText;
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
