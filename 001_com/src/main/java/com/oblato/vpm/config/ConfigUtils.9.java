package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /************************************************************************
     * The following functions are used to check if a network address is in an
     * non-ha interface as specific types.
     ************************************************************************/
    static public HashMap checkSameAsTrustedOptionalCustomIntfs(

    IPropertyManager mgr, WFSAddr[] addrs, WFSAddr[] excludedAddrs)
            throws Throwable {

        Assert.isTrue(addrs != null);

        HashMap retErrMsgs = new HashMap();
        ArrayList errAddrs = new ArrayList();
        ArrayList warnAddrs = new ArrayList();

        ArrayList listLicensedNonHAIntfs = getLicensedNonHAInterfaces(mgr);

        String typeStr = "";

        // get the system ip address and network address
        SystemParamsObj sysParamsObj = (SystemParamsObj) mgr.getProp(
                "system-parameters", "");
        String sysIP;
        String sysMask;
        String sysNetwork = "";
        WFSAddr sysNetworkAddr = null;

        // A null drop-in flag counts as off, both here and in the loop below.
        Boolean dropinMode = sysParamsObj.getDropInMode();
        if (dropinMode != null && dropinMode == true) {
            sysIP = sysParamsObj.getTransModeSystIP();
            sysMask = sysParamsObj.getTransModeSystMask();
            // convert network to network address
            sysNetwork = IpHelper.toString(IpHelper.getNetwork(IpHelper
                    .toInt(sysIP), IpHelper.toInt(sysMask)));

            String sysNetworkSlashAddr = IpHelper.toSlashIP(sysNetwork, sysMask);
            sysNetworkAddr = WFSAddrFactory
                    .createWFSAddrIpStr(sysNetworkSlashAddr);

            // report the addresses that overlap the system network
            for (int i = 0; i < addrs.length; i++) {
                if (addrOverlap(addrs[i], sysNetworkAddr)) {
                    if (!addrOverlap(sysNetworkAddr, excludedAddrs)) {
                        typeStr = getAddrTypeStr(addrs[i]);
                        errAddrs.add(addrs[i].toString() + "|" + "System IP"
                                + "|" + sysNetworkAddr.toString() + "|"
                                + typeStr);
                    }
                }
            }
        }

        // verify which interface the address/network belongs to.
        for (InterfaceObj ifObj : ((ArrayList<InterfaceObj>) listLicensedNonHAIntfs)) {

            String wifistr = ifObj.getPhysicalWirelessIntfType();

            // Interfaces with a null type string are skipped as well as external ones. An empty
            // string means a virtual interface, and any other value means a physical or wireless
            // one.
            if (wifistr == null || wifistr.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                // external interface, no need to check
                continue;
            }

            ArrayList addrOfary = new ArrayList();
            ArrayList ips = new ArrayList();

            if (wifistr.length() > 0) {
                // physical or wireless interface

                if (dropinMode == null || dropinMode == false) {

                    IPhysicalWirelessInterface physicalIfObj = ifObj
                            .getPhysicalWirelessInterfaceObj();

                    String phyNetworkIP = physicalIfObj.getIP();

                    // An interface without a primary IP contributes neither its IPv4 network nor
                    // its IPv6 addresses.
                    if (phyNetworkIP != null && !phyNetworkIP.isEmpty()) {

                        // convert network to network address
                        String phyNetwork = IpHelper
                                .toString(IpHelper.getNetwork(IpHelper
                                        .toInt(phyNetworkIP), IpHelper
                                        .toInt(physicalIfObj.getNetmask())));

                        // physical IP
                        String phySlashAddr = IpHelper.toSlashIP(phyNetwork,
                                physicalIfObj.getNetmask());

                        ips.add(WFSAddrFactory
                                .createWFSAddrIpStr(phyNetworkIP));
                        addrOfary.add(WFSAddrFactory
                                .createWFSAddrIpStr(phySlashAddr));

                        IPv6IfObj physicalIPv6Obj = physicalIfObj
                                .getIpv6IfObj();
                        if (physicalIPv6Obj != null) {
                            for (StaticAddr6Obj staticAddr6Obj : physicalIPv6Obj
                                    .getStaticAddr6List()) {
                                // A bad IPv6 entry is logged and skipped, so one malformed address
                                // does not stop the check of the others.
                                try {
                                    addrOfary.add(WFSAddrFactory
                                            .createWFSAddrIpStr(staticAddr6Obj
                                                    .getIP6Addr()));
                                    // The full prefixed IPv6 string goes into the network list.
                                    // Only an address containing '/' also adds its host part to
                                    // the IP list, so "2001:db8::1/64" adds "2001:db8::1".
                                    String[] temp = staticAddr6Obj.getIP6Addr()
                                            .split("/", 2);
                                    if (temp.length == 2)
                                        ips.add(WFSAddrFactory
                                                .createWFSAddrIpStr(temp[0]));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    logger.error(e.getMessage(), e);
                                }
                            }
                        }
                    }
                }

                // physical sec IP
                SecIPObj[] secIPObjArry = ifObj.getSecIPs();
                if (secIPObjArry != null) {
                    for (int i = 0; i < secIPObjArry.length; i++) {
                        String ip = secIPObjArry[i].getIP();
                        String phyNetwork = IpHelper.toString(IpHelper
                                .getNetwork(IpHelper.toInt(secIPObjArry[i]
                                        .getIP()), IpHelper
                                        .toInt(secIPObjArry[i].getNetMask())));
                        // physical sec IP
                        String phySlashAddr = IpHelper.toSlashIP(phyNetwork,
                                secIPObjArry[i].getNetMask());

                        ips.add(WFSAddrFactory.createWFSAddrIpStr(ip));
                        addrOfary.add(WFSAddrFactory
                                .createWFSAddrIpStr(phySlashAddr));
                    }
                }

            } else {
                // virtual interface

                INetworkInterface logicalIntf = ifObj
                        .getVirtualNetworkInterface();

                if (logicalIntf != null) {

                    String temp = logicalIntf.getIP();

                    // convert IP to network address
                    String netStr = IpHelper.toString(IpHelper.getNetwork(
                            IpHelper.toInt(temp), IpHelper.toInt(logicalIntf
                                    .getNetmask())));

                    ips.add(WFSAddrFactory.createWFSAddrIpStr(logicalIntf
                            .getIP()));

                    String slashAddr = IpHelper.toSlashIP(netStr, logicalIntf
                            .getNetmask());

                    addrOfary.add(WFSAddrFactory.createWFSAddrIpStr(slashAddr));

                    IPv6IfObj VirtualIPv6Obj = null;
                    VirtualIPv6Obj = logicalIntf.getIpv6IfObj();
                    if (VirtualIPv6Obj != null) {
                        for (StaticAddr6Obj staticAddr6Obj : VirtualIPv6Obj
                                .getStaticAddr6List()) {
                            try {
                                addrOfary.add(WFSAddrFactory
                                        .createWFSAddrIpStr(staticAddr6Obj
                                                .getIP6Addr()));
                                String[] temp1 = staticAddr6Obj.getIP6Addr()
                                        .split("/", 2);
                                if (temp1.length == 2)
                                    ips.add(WFSAddrFactory
                                            .createWFSAddrIpStr(temp1[0]));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }
                }

            }

            WFSAddr[] addrOfAry = (WFSAddr[]) addrOfary.toArray(new WFSAddr[0]);

            WFSAddr[] ipsOfary = (WFSAddr[]) ips.toArray(new WFSAddr[0]);

            for (int x = 0; x < addrs.length; x++) {
                for (int k = 0; k < ipsOfary.length; k++) {
                    // Errors come from the interface's own host addresses. A tested address is
                    // reported only if that interface IP is not covered by excludedAddrs.
                    if (addrOverlap(addrs[x], ipsOfary[k])) {
                        if (!addrOverlap(ipsOfary[k], excludedAddrs)) {
                            typeStr = getAddrTypeStr(addrs[x]);
                            // Add in the error messages
                            errAddrs.add(addrs[x].toString() + "|"
                                    + ifObj.getName() + "|"
                                    + ipsOfary[k].toString() + "|" + typeStr);
                        }
                    }
                }
            }
            // This put runs after every interface with the same growing list, and errAddrs is
            // never cleared, so the last put holds every error found so far, including the
            // system-IP ones.
            if (errAddrs.size() > 0) {
                retErrMsgs.put("err", (String[]) errAddrs.toArray(new String[0]));
            }

            // Warnings come from the interface's networks. They are suppressed when either the
            // tested address or the interface network is covered by excludedAddrs, which is
            // broader than the error rule above.
            for (int x = 0; x < addrs.length; x++) {
                for (int k = 0; k < addrOfAry.length; k++) {
                    if (addrOverlap(addrs[x], addrOfAry[k])) {
                        if (!addrOverlap(addrs[x], excludedAddrs)
                                && !addrOverlap(addrOfAry[k], excludedAddrs)) {
                            typeStr = getAddrTypeStr(addrs[x]);
                            // Add in the Warn messages
                            warnAddrs.add(addrs[x].toString() + "|"
                                    + ifObj.getName() + "|"
                                    + addrOfAry[k].toString() + "|" + typeStr);
                        }
                    }
                }
            }
        }

        if (warnAddrs.size() > 0) {
            retErrMsgs.put("warn",
                    (String[]) warnAddrs.toArray(new String[0]));
        }

        return retErrMsgs;

    }
    
    /**
     * Returns "" for any type other than the three IPv4 string kinds.
     */
    private static String getAddrTypeStr(WFSAddr addr) {

        Assert.isTrue(addr != null);

        String sTypeStr = "";

        if (addr instanceof WFSAddrHostIpStr) {
            sTypeStr = "Host IPv4";
        }
        else if (addr instanceof WFSAddrNetIpStr) {
            sTypeStr = "Network IPv4";
        }
        else if (addr instanceof WFSAddrRangeIpStr) {
            sTypeStr = "Host Range IPv4";
        }
        return sTypeStr;
    }


    /** True if both addresses cover the same set of addresses. */
    public static boolean addrSameAs(WFSAddr addr, WFSAddr addr2) {

        if(addr == null || addr2 == null)
            return false;

        // Only host, range and network IPv4 string types are compared. Any other type is logged
        // and gives false.
        if(addr instanceof WFSAddrHostIpStr || addr instanceof WFSAddrRangeIpStr || 
                addr instanceof WFSAddrNetIpStr) {

            if(!(addr2 instanceof WFSAddrHostIpStr) && 
                    !(addr2 instanceof WFSAddrRangeIpStr) && 
                    !(addr2 instanceof WFSAddrNetIpStr)) {
                logger.error("Non support address type: " + addr2.getClass());
                return false;
            }
        } else {
            logger.error("Non support address type: " + addr.getClass());
            return false;
        }

        AliasIntersection ai = new AliasIntersection();
        ai.add(addr);
        AliasIntersection ai2 = new AliasIntersection();
        ai2.add(addr2);

        ArrayList al = ai.getAddresses();
        ArrayList al2 = ai2.getAddresses();

        // A range compared with a value that has no '/' is tested by containment, not by equality
        // of address lists.
        if(addr2.toString().split("/").length == 1 && 
                addr instanceof WFSAddrRangeIpStr) {

            if(addrOverlap(addr, addr2))
                return true;
            else return false;
        }
        else {
            // Otherwise both expansions must have the same size and the same elements.
            if((al.size() == al2.size()) && al.containsAll(al2))
                return true;
            else
                return false;
        }
    }

    /**
     * True when adding addr to the collection built from addrs leaves getAddresses() with the same
     * size and elements, meaning addr adds nothing beyond what addrs already covers. The test is
     * one-directional: addrOverlap(a, b) and addrOverlap(b, a) can differ.
     */
    public static boolean addrOverlap(WFSAddr addr, WFSAddr[] addrs) {
        boolean overlaps = false;
        AliasIntersection ai = new AliasIntersection();
        AliasIntersection ai2 = new AliasIntersection();
        ai2.add(addrs);
        ai.add(addr);
        ai.add(addrs);
        ArrayList al2 = ai2.getAddresses();
        ArrayList al = ai.getAddresses();

        if((al2.size() == al.size()) && al2.containsAll(al))
            overlaps = true;

        return overlaps;
    }
    
    public static String formatOverlapTrustedOptionalIntfNetsMsgs(
            String[] addrsArry) {

        return formatOverlapTrustedOptionalIntfNetsMsgs(false, addrsArry);
    }    

    public static String formatOverlapTrustedOptionalIntfNetsMsgs(
            boolean blockedSites, String[] addrsArry) {

        Assert.isTrue(addrsArry != null);

        StringBuffer msg = new StringBuffer();
        String sTemp = "";
        String[] tempAry;
        int msgCnt = 0;
        int topNum = 10;

        if(blockedSites == true) {
            msg.append(cantAddIPorNetworkAddrToBlockedSitesList).append('\n');
        }

        if(addrsArry.length > 0) {
            for(int x = 0; x < addrsArry.length; x++) {
                // At most 10 entries are shown. The 11th adds "..." and stops, so 25 entries print
                // 10 lines plus "...".
                if(++msgCnt > topNum) {
                    msg.append("...").append('\n').append('\n');
                    break;
                }
                sTemp = addrsArry[x];// it is delimited by |
                // The limit of 4 keeps any extra '|' inside the type field. Entries with fewer
                // than four fields throw ArrayIndexOutOfBoundsException on the lines below.
                tempAry = sTemp.split("\\|", 4);
                String tempWFSAddrStr = tempAry[0];
                String tempIntfName = tempAry[1];
                String tempExistingWFSAddr = tempAry[2];
                String tempAddrType = tempAry[3];
                if(blockedSites == true) {
                    // This compares against the exact label from getAddrTypeStr, so renaming that
                    // label changes which message is chosen.
                    if (tempAddrType.equalsIgnoreCase("Host Range IPv4")){
                        // Pattern arguments are {0} type, {1} new address, {2} existing address,
                        // {3} interface name, and every pattern must use this order.
                        msg.append(MessageFormat.format(includesMsg, tempAddrType,
                                tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));                            
                    }
                    else{
                        msg.append(MessageFormat.format(sameAsMsg, tempAddrType,
                                tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));                            
                    }
                        
                }
                else {
                    msg.append(MessageFormat.format(belongsToMsg, tempAddrType,
                            tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));
                }
                msg.append('\n');
            }
            // The trailing warning is added only outside blocked-sites mode. An empty array yields
            // just the blocked-sites header, or "" when that mode is off.
            if(blockedSites != true) {
                msg.append(warnAddIPorNetworkAddrToBlockedSitesList);
            }

            msg.append('\n');

        }
        return msg.toString();

    }

    public static String validateObjectName(String name) {

        if(name == null || name.trim().equals(""))
            return nameCannotBeEmpty;

        String errMsg = invalidCharsInName(name);
        if(errMsg != null)
            return errMsg;

        // Limit is 42 characters, checked after the character check, so an over-long name with bad
        // characters reports the characters.
        if(name.length() > 42)
            return MessageFormat.format(maxNameLength, new Object[] { Integer.valueOf(42) });

        if(isReservedName(name))
            return MessageFormat.format(reservedName, new Object[] { name });

        return null;
    }

    public static String validateInterfaceName(IPropertyManager mgr,
            String name, BridgeIfObj[] bridgeIfObjs, VLANIfObj[] vlanIfObjs,
            LAIfObj[] laIfObjs, InterfaceObj[] intfObjs,
            InterfaceObj[] vlanIntfObjs, BovpnTunnelObj[] bovpnObjs, GroupMuvpnInfoObj[] mvpnObjs) {
        // Runs first, so name is known to be non-null before the name.equals calls below.
        String errMsg = ConfigUtils.validateObjectName(name);

        if(errMsg != null)
            return errMsg;

        if(intfObjs != null) {
            for(int i = 0; i < intfObjs.length; i++) {
                // Physical, bridge, VLAN, LA and group names are matched case-sensitively. Tunnel
                // and mobile VPN names further down are matched ignoring case.
                if(name.equals(intfObjs[i].getName())) {
                    PhysicalIfObj ph = intfObjs[i].getPhysicalIfObj();
                    String s = "";
                    if(ph != null)
                        s = String.valueOf(ph.getIfNum());
                    return MessageFormat.format(validateIntName, new Object[] {
                            name, s });
                }
            }
        }
        if(bridgeIfObjs != null) {
            for(int i = 0; i < bridgeIfObjs.length; i++) {
                if(name.equals(bridgeIfObjs[i].getName()))
                    return MessageFormat.format(bridgeNameMsg,
                            new Object[] { name });
            }
        }

        if(vlanIfObjs != null) {
            for(int i = 0; i < vlanIfObjs.length; i++) {
                if(name.equals(vlanIfObjs[i].getName())) {
                    return MessageFormat.format(vlanNameMsg, new Object[] {
                            name, String.valueOf(vlanIfObjs[i].getVlanID()) });
                }
            }
        }

        if(laIfObjs != null) {
            for(int i = 0; i < laIfObjs.length; i++) {
                if(name.equals(laIfObjs[i].getName()))
                    return MessageFormat.format(laNameMsg,
                            new Object[] { name });
            }
        }

        if(vlanIntfObjs != null) {
            for(int i = 0; i < vlanIntfObjs.length; i++) {
                InterfaceObj ifObjTemp = vlanIntfObjs[i];
                if(name.equals(ifObjTemp.getName())) {
                    // Only entries with no physical, VLAN, LA or bridge child count as a group
                    // here.
                    if(ifObjTemp.getPhysicalIfObj() == null
                            && ifObjTemp.getVLANIfObj() == null
                            && ifObjTemp.getLAIfObj() == null
                            && ifObjTemp.getBridgeIfObj() == null)
                        return MessageFormat.format(groupNameMsg,
                                new Object[] { name });
                }
            }
        }
        
        // bovpnObjs and mvpnObjs are iterated without a null check, so callers must pass arrays,
        // possibly empty, never null.
        for(BovpnTunnelObj bp : bovpnObjs) {
            if(name.equalsIgnoreCase(bp.getName()))
                return MessageFormat.format(BOVPNTunnelMsg,
                        new Object[] { name });
        }
        
        for(GroupMuvpnInfoObj mp : mvpnObjs) {
            if(name.equalsIgnoreCase(mp.getName()))
                return MessageFormat.format(MobileVPNMsg,
                        new Object[] { name });
        }

        AliasTripletObj o = (AliasTripletObj) mgr.getProp("alias", name);
        // Predefined and internal aliases do not block the name.
        if(o != null && !o.isPredefined() && !o.isInternalObj())
            return MessageFormat.format(aliasNameMsg, new Object[] { name });
        return null;
    }

    // validity of file names limited to cross-platform names not depending on
    // host file system restrictions
    public static String validateFileName(String name) {

        if(name == null || name.trim().equals(""))
            return nameCannotBeEmpty;

        // Checks run on the trimmed name.
        name = name.trim();
        // only "simple" name/suffix
        if(name.indexOf('\\') != -1 || name.indexOf('/') != -1
                || name.indexOf(':') != -1 || name.indexOf('*') != -1
                || name.indexOf('?') != -1 || name.indexOf('"') != -1
                || name.indexOf('<') != -1 || name.indexOf('>') != -1
                || name.indexOf('|') != -1)
            return filenameCharsMsg;
        // Device stems match in any case only when followed by a dot, so "Com1.cfg" and "nul.txt"
        // are rejected.
        if(name
                .matches("^[Aa][Uu][Xx]\\..*|^[Nn][Uu][Ll]\\..*|^[Cc][Oo][Nn]\\..*|^[Pp][Rr][Nn]\\..*|^[Ll][Pp][Tt][1-9]\\..*|^[Cc][Oo][Mm][1-9]\\..*"))
            return reservedDeviceNameMsg;
        return null;
    }

    private static String nameCannotBeEmpty;

    private static String maxNameLength;

    private static String reservedName;

    private static String validateIntName;

    private static String vlanNameMsg;

    private static String groupNameMsg;
    
    private static String bridgeNameMsg;

    private static String laNameMsg;
    
    private static String BOVPNTunnelMsg;
    
    private static String MobileVPNMsg;

    private static String aliasNameMsg;

    private static String filenameCharsMsg;

    private static String reservedDeviceNameMsg;

    private static String cantAddIPorNetworkAddrToBlockedSitesList;

    private static String warnAddIPorNetworkAddrToBlockedSitesList;

    private static String belongsToMsg;

    private static String sameAsMsg;

    private static String includesMsg;

    public static boolean isSnmpEnabled(IPropertyManager mgr) {
        SystemParamsObj obj = (SystemParamsObj) mgr.getProp(
                "system-parameters", "");
        // Reports only the SNMP trap flag.
        return obj.getSNMPParam().isSnmpTrapEnabled();
    }

    public static int numberIntfsForModel(String model) {
        // Falls back to 4 interfaces when the model lookup throws.
        int numIfs = 4;
        try {
            numIfs = ModelInfo.getNumInterfaces(model);
        }

        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }

        return numIfs;
    }

    public static String getDefaultIfProp(String ifNum) {
        // Anything other than "0" or "1", including non-numeric text, maps to optional. A null
        // ifNum throws.
        if(ifNum.equals("0")) {
            return ConfigConst.IF_PROP_EXTERNAL;
        }
        else if(ifNum.equals("1")) {
            return ConfigConst.IF_PROP_TRUSTED;
        }

        return ConfigConst.IF_PROP_OPTIONAL;
    }

    public static String getDefaultIfName(int ifNum) {
        if(ifNum == 0)
            return "External";
        if(ifNum == 1)
            return "Trusted";
        // ifNum 2 gives "Optional-1", so optional numbering starts one below the interface number.
        // 255 and above give "".
        if(ifNum < 255)
            return "Optional-" + (ifNum - 1);
        else
            return "";

    }

    public static String getDefaultIfName(String ifNum) {
        // Unparsable text stays at 255 and so yields "".
        int val = 255;
        try {
            val = Integer.parseInt(ifNum);
        }

        catch(Exception e) {
        }
        return getDefaultIfName(val);
    }

    public static String getDefaultIfIP(String ifNum) {
        return "10.0." + ifNum + ".1/24";
    }

    public static InterfaceObj defaultPhysicalIntfObj(int ifNum) {

        InterfaceObj obj = new InterfaceObj("");
        String name = "External";
        String prop = ConfigConst.IF_PROP_EXTERNAL;
        String ip = "10.0.0.1";
        String mask = "255.255.255.0";
        switch(ifNum) {
        case 0:
            // default values used
            break;
        case 1:
            name = "Trusted";
            prop = ConfigConst.IF_PROP_TRUSTED;
            ip = "10.0.1.1";
            mask = "255.255.255.0";
            break;
        default:
            if(ifNum < 255) {
                name = "Optional-" + (ifNum - 1);
                prop = ConfigConst.IF_PROP_OPTIONAL;
                ip = "10.0." + ifNum + ".1";
                mask = "255.255.255.0";
                break;
            }
            else {
                return null;
            }

        }

        obj.setName(name);

        PhysicalIfObj physicalIfObj = new PhysicalIfObj();
        // Defaults are created disabled.
        physicalIfObj.setEnabled(false);

        ExternalIfObj externalIfObj = new ExternalIfObj();
        PPPoEclientObj pppoe = new PPPoEclientObj();
        // Every default interface gets a PPPoE client and a DHCP server object, whatever its role.
        DHCPserverObj trustedIfDHCPserverObj = new DHCPserverObj();
        externalIfObj.setPppoeClientObj(pppoe);

        physicalIfObj.setIfNum(ifNum);
        physicalIfObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNum));

        physicalIfObj.setIfProp(prop);
        physicalIfObj.setIP(ip);
        physicalIfObj.setNetmask(mask);
        // A reference comparison works because prop always holds one of the constants themselves.
        // Only the external default turns auto host mapping off.
        if (ConfigConst.IF_PROP_EXTERNAL == prop)
            physicalIfObj.setAutoHostMapping(false);
        physicalIfObj.setExternalIfObj(externalIfObj);
        physicalIfObj.setDHCPserverObj(trustedIfDHCPserverObj);

        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType("Physical");
        item.setItemObj(physicalIfObj);
        obj.addItem(item);
        return obj;
    }

    public static InterfaceObj getInterfaceObjByIfNum(InterfaceObj[] ifObjs,
            int ifNum) {

        if(ifObjs == null) {
            return null;
        }

        for(int i = 0; i < ifObjs.length; i++) {
            PhysicalIfObj pi = ifObjs[i].getPhysicalIfObj();
            // Entries without a physical part are skipped, and the first match wins.
            if(pi == null)
                continue;
            int ifNumTmp = pi.getIfNum();
            if(ifNumTmp == ifNum) {
                return ifObjs[i];
            }
        }

        return null;
    }

}
