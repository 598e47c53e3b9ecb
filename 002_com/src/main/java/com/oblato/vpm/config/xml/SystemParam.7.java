package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam {

    static Logger logger = Logger.getLogger(SystemParam.class);

    private static void bruteForceLoginProtectionSetting(SystemParamsObj sysPara, VPMPropertyManager prop, Element parent) {
        BruteForceLoginProtectionObj bruteFoceLogin = sysPara.getBruteForceLoginProtection();

        // The block is written only when the object exists and the property manager asks for
        // login-block output.
        if (bruteFoceLogin != null && prop.getWriteLoginBlockFlag()) {
            // A disabled setting is reset to defaults first, so the failures, period and duration
            // written are the defaults, not leftover values. This changes the caller's object.
            if (!bruteFoceLogin.getEnabled())
                bruteFoceLogin.resetDefaults();

            Element bruteForce = new Element("brute-force-protection");
            parent.addContent(bruteForce);
            bruteForce.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(bruteFoceLogin.getEnabled())));
            bruteForce.addContent(new Element("failures").setText(String.valueOf(bruteFoceLogin.getFailures())));
            bruteForce.addContent(new Element("period").setText(String.valueOf(bruteFoceLogin.getPeriod())));
            bruteForce.addContent(new Element("duration").setText(String.valueOf(bruteFoceLogin.getDuration())));
        }
    }

    static void parseFireCluster(SystemParamsObj sysPara, Element parent) {
        FireClusterObj fireClusterObj;
        try {
            Element clus = parent.getChild("cluster");

            // Without a cluster element, any cluster object already on sysPara is left as is.
            if (clus == null) return;

            fireClusterObj = new FireClusterObj();
            // The object is attached before any field is read, so if parsing fails part way, the
            // partly filled object stays on sysPara.
            sysPara.setFireClusterObj(fireClusterObj);

            Element tmp;
            tmp = clus.getChild("enabled");
            // Every child tag is optional. A missing tag leaves that field as FireClusterObj sets
            // it.
            if (tmp != null) {
                fireClusterObj.setEnabled(MappingUtils.toOnOffFlag(tmp.getTextTrim()));
            }

            tmp = clus.getChild("mode");
            if (tmp != null) {
                fireClusterObj.setMode(MappingUtils.toOnOffFlag(tmp.getTextTrim()));
            }

            tmp = clus.getChild("ha-auto-address-enabled");
            if (tmp != null) {
                fireClusterObj.setHAAutoAddressEnabled(MappingUtils.toOnOffFlag(tmp.getTextTrim()));
            }

            tmp = clus.getChild("lb-algorithm");
            if (tmp != null) {
                fireClusterObj.setLoadBalanceMethod(MappingUtils.intValue("lb-algorithm", tmp.getTextTrim()));
            }

            tmp = clus.getChild("hb-threshold");
            if (tmp != null) {
                fireClusterObj.setHbThreshold(MappingUtils.intValue("hb-threshold", tmp.getTextTrim()));
            }

            tmp = clus.getChild("ha1-if-num");
            if (tmp != null) {
                fireClusterObj.setHA1(MappingUtils.intValue("ha1-if-num", tmp.getTextTrim()));
            }

            tmp = clus.getChild("ha1-dev-name");
            if (tmp != null) {
                fireClusterObj.setHA1IfDevName(tmp.getTextTrim());
            }

            tmp = clus.getChild("ha2-if-num");
            if (tmp != null) {
                fireClusterObj.setHA2(MappingUtils.intValue("ha2-if-num", tmp.getTextTrim()));
            }

            tmp = clus.getChild("ha2-dev-name");
            if (tmp != null) {
                fireClusterObj.setHA2IfDevName(tmp.getTextTrim());
            }

            tmp = clus.getChild("mgmt-if-num");
            if (tmp != null) {
                fireClusterObj.setManagement(MappingUtils.intValue("mgmt-if-num", tmp.getTextTrim()));
            }

            tmp = clus.getChild("mgmt-dev-name");
            if (tmp != null) {
                fireClusterObj.setManagementIfDevName(tmp.getTextTrim());
            }

            tmp = clus.getChild("ha2-enabled");
            if (tmp != null) {
                fireClusterObj.setHA2Enabled(MappingUtils.toOnOffFlag(tmp.getTextTrim()));
            }

            tmp = clus.getChild("hhi-enabled");
            if (tmp != null) {
                fireClusterObj.setHhiEnabled(MappingUtils.toOnOffFlag(tmp.getTextTrim()));
            }

            tmp = clus.getChild("cluster-id");
            if (tmp != null) {
                fireClusterObj.setClusterID(MappingUtils.intValue("cluster-id", tmp.getTextTrim()));
            }

            tmp = clus.getChild("shared-secret");
            if (tmp != null) {
                fireClusterObj.setSharedSecret(tmp.getTextTrim());
            }

            tmp = clus.getChild("progressive-vmac");
            if (tmp != null) {
                boolean t = MappingUtils.toOnOffFlag(tmp.getTextTrim());
                // Set only when the tag is present. The writer omits progressive-vmac when this
                // value is null.
                fireClusterObj.setProgressiveVmac(new Boolean(t));
            }

            // monitor-interface-list : monitor-interface *
            tmp = clus.getChild("monitor-interface-list");
            if (tmp != null) {
                // Each monitor-interface text must parse as an integer through
                // MappingUtils.intValue. Entries are added in document order.
                for (Iterator it = tmp.getChildren("monitor-interface").iterator() ; it.hasNext() ; ) {
                    Element mint = (Element) it.next();
                    fireClusterObj.addMonitorIntfPort(new Integer(MappingUtils.intValue("monitor-interface", mint.getTextTrim())));
                }
            }

            // monitor-dev-list : monitor-dev *
            tmp = clus.getChild("monitor-dev-list");
            if (tmp != null) {
                for (Iterator it = tmp.getChildren("monitor-dev").iterator() ; it.hasNext() ; ) {
                    Element mint = (Element) it.next();
                    fireClusterObj.addMonitorIntfDevName(mint.getTextTrim());
                }
            }

            tmp = clus.getChild("member-list");
            if (tmp != null) {
                Element tmpp;
                FireClusterObj.Member member;
                for (Iterator it = tmp.getChildren("member").iterator() ; it.hasNext() ; ) {
                    Element n = (Element) it.next();
                    member = new FireClusterObj.Member();
                    // The member is added before its fields are set, so a failing field leaves a
                    // partial member in the list.
                    fireClusterObj.addMember(member);

                    tmpp = n.getChild("name");
                    if (tmpp != null) {
                        member.setName(tmpp.getTextTrim());
                    }

                    tmpp = n.getChild("ha1-ip");
                    if (tmpp != null) {
                        member.setHa1IP(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("ha1-netmask");
                    if (tmpp != null) {
                        member.setHa1Mask(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("ha2-ip");
                    if (tmpp != null) {
                        member.setHa2IP(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("ha2-netmask");
                    if (tmpp != null) {
                        member.setHa2Mask(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("mgmt-ip");
                    if (tmpp != null) {
                        member.setManIP(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("mgmt-ip6");
                    if (tmpp != null) {
                        member.setManIP6(tmpp.getTextTrim());
                    }

                    tmpp = n.getChild("mgmt-netmask");
                    if (tmpp != null) {
                        member.setManMask(MappingUtils.inIPString(tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("priority");
                    if (tmpp != null) {
                        member.setPriority(MappingUtils.intValue("priority", tmpp.getTextTrim()));
                    }

                    tmpp = n.getChild("member-id");
                    if (tmpp != null) {
                        member.setMemberID(tmpp.getTextTrim());
                    }

                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
     }

    /**
        <cluster>
            <enabled>  ON / OFF </enabled>
            <mode>  ON / OFF </mode>
            <ha-auto-address-enabled> ON / OFF </ha-auto-address-enabled>
            <lb-algorithm>  integer </lb-algorithm>
            <hb-threshold>  integer </hb-threshold>
            <ha1-if-num> integer </ha1-if-num>
            <ha1-dev-name> string </ha1-dev-name>
            <ha2-if-num> integer </ha2-if-num>
            <ha2-dev-name> string </ha2-dev-name>
            <mgmt-if-num> integer </mgmt-if-num>
            <mgmt-dev-name> string </mgmt-dev-name>
            <ha2-enabled>  ON / OFF </ha2-enabled>
            <hhi-enabled>  ON / OFF </hhi-enabled>
            <cluster-id> integer </cluster-id>
            <shared-secret> string </shared-secret>
            <progressive-vmac> ON / OFF </progressive-vmac>
            <monitor-interface-list> interface *
            <monitor-interface>  integer </monitor-interface>
            <monitor-dev-list> interface *
            <monitor-dev>  string </monitor-dev>
            <member-list>
                <member> *
                    <name> string </name>
                    <ha1-ip>  ip </ha1-ip>
                    <ha1-netmask>  ip </ha1-netmask>
                    <ha2-ip>  ip </ha2-ip>
                    <ha2-netmask>  ip </ha2-netmask>
                    <mgmt-ip>  ip </mgmt-ip>
                    <mgmt-netmask>  ip </mgmt-netmask>
                    <mgmt-ip6> ip6 string </mgmt-ip6>
                    <priority>  integer </priority>
                    <member-id> string </member-id>
                </member>
            </member-list>
        </cluster>
    */
    static void xmlFireCluster(SystemParamsObj sysPara, Element parent, VPMPropertyManager prop) {
        Element tmp;

        if (sysPara == null) return;
        try {
            FireClusterObj fireCluster = sysPara.getFireClusterObj();
            // A disabled cluster writes no cluster element at all, so "enabled" is always written
            // as ON below.
            if (!fireCluster.getEnabled())  return;

            Element clus = new Element("cluster");
            // The cluster element is attached before it is filled, so a failure part way leaves a
            // partial cluster element in the parent.
            parent.addContent(clus);

            tmp = new Element("enabled");
            tmp.setText(MappingUtils.fromOnOffFlag(fireCluster.getEnabled()));
            clus.addContent(tmp);

            tmp = new Element("mode");
            tmp.setText(MappingUtils.fromOnOffFlag(fireCluster.getMode()));
            clus.addContent(tmp);

            // ha-auto-address-enabled, hb-threshold, hhi-enabled and progressive-vmac are
            // optional. Each is written only when its value is not null.
            if (fireCluster.getHAAutoAddressEnabled() != null) {
                tmp = new Element("ha-auto-address-enabled");
                tmp.setText(MappingUtils.fromOnOffFlag(fireCluster.getHAAutoAddressEnabled()));
                clus.addContent(tmp);
            }

            tmp = new Element("lb-algorithm");
            tmp.setText(String.valueOf(fireCluster.getLoadBalanceMethod()));
            clus.addContent(tmp);

            if (fireCluster.getHbThreshold() != null) {
                tmp = new Element("hb-threshold");
                tmp.setText(fireCluster.getHbThreshold().toString());
                clus.addContent(tmp);
            }

            if (prop.getWriteIfDevNameFlag()) {
                String ha1Name = fireCluster.getHA1IfDevName();
                // An empty device name is replaced by physical interface 3, and the stored HA1
                // number is set to 3 before the check below, so the fallback number is written
                // instead of being skipped as -1. This changes the caller's FireClusterObj.
                if (ha1Name.isEmpty()) {
                    ha1Name = ConfigUtils.ifDevNamePhysicalIf(3);
                    fireCluster.setHA1(3);    // update it
                }
                // A number of -1 means no number is known, so only the device name is written.
                if (fireCluster.getHA1() != -1) {
                    clus.addContent(new Element("ha1-if-num").setText(String.valueOf(fireCluster.getHA1())));
                }
                clus.addContent(new Element("ha1-dev-name").setText(ha1Name));

                String ha2Name = fireCluster.getHA2IfDevName();
                // HA2 falls back to interface 2 and updates the stored number, the same way HA1
                // does.
                if (ha2Name.isEmpty()) {
                    ha2Name = ConfigUtils.ifDevNamePhysicalIf(2);
                    fireCluster.setHA2(2);    // update it
                }
                if (fireCluster.getHA2() != -1) {
                    clus.addContent(new Element("ha2-if-num").setText(String.valueOf(fireCluster.getHA2())));
                }
                clus.addContent(new Element("ha2-dev-name").setText(ha2Name));

                String mgmtName = fireCluster.getManagementIfDevName();
                // Management also falls back to interface 2, the same default as HA2, and updates
                // the stored number.
                if (mgmtName.isEmpty()) {
                    mgmtName = ConfigUtils.ifDevNamePhysicalIf(2);
                    fireCluster.setManagement(2);    // update it
                }
                if (fireCluster.getManagement() != -1) {
                    clus.addContent(new Element("mgmt-if-num").setText(String.valueOf(fireCluster.getManagement())));
                }
                clus.addContent(new Element("mgmt-dev-name").setText(mgmtName));
            } else {
                // Without device names, a number is always written. It is taken from the stored
                // number, then from the "eth" device name, then from the fixed default 3 (2 for
                // HA2 and management).
                int ifNum = fireCluster.getHA1();
                if (ifNum == -1) ifNum = ConfigUtils.extractIfNumFromIfDevName(fireCluster.getHA1IfDevName(), "eth");
                if (ifNum == -1) ifNum = 3;
                clus.addContent(new Element("ha1-if-num").setText(String.valueOf(ifNum)));

                ifNum = fireCluster.getHA2();
                if (ifNum == -1) {
                    ifNum = ConfigUtils.extractIfNumFromIfDevName(fireCluster.getHA2IfDevName(), "eth");
                }
                if (ifNum == -1) ifNum = 2;
                clus.addContent(new Element("ha2-if-num").setText(String.valueOf(ifNum)));

                ifNum = fireCluster.getManagement();
                if (ifNum == -1) {
                    ifNum = ConfigUtils.extractIfNumFromIfDevName(fireCluster.getManagementIfDevName(), "eth");
                }
                if (ifNum == -1) ifNum = 2;
                clus.addContent(new Element("mgmt-if-num").setText(String.valueOf(ifNum)));
            }

            tmp = new Element("ha2-enabled");
            tmp.setText(MappingUtils.fromOnOffFlag(fireCluster.getHA2Enabled()));
            clus.addContent(tmp);

            if (fireCluster.getHhiEnabled() != null) {
                tmp = new Element("hhi-enabled");
                tmp.setText(MappingUtils.fromOnOffFlag(fireCluster.getHhiEnabled()));
                clus.addContent(tmp);
            }

            tmp = new Element("cluster-id");
            tmp.setText(String.valueOf(fireCluster.getClusterID()));
            clus.addContent(tmp);

            tmp = new Element("shared-secret");
            tmp.setText(fireCluster.getSharedSecret());
            clus.addContent(tmp);

            Boolean vmac = fireCluster.getProgressiveVmac();

            if (vmac != null) {
                tmp = new Element("progressive-vmac");
                tmp.setText(MappingUtils.fromOnOffFlag(vmac));
                clus.addContent(tmp);
            }

            Element ml, md;

            // With device names on, each list is written only when it has entries. Nothing is
            // derived from the other list.
            if (prop.getWriteIfDevNameFlag()) {
                Integer[] lnums = fireCluster.getMonitorIntfPorts();
                int i;

                if (lnums.length > 0) {
                    ml = new Element("monitor-interface-list");
                    clus.addContent(ml);
                    for (i = 0; i < lnums.length ; i++) {
                        ml.addContent(new Element("monitor-interface").setText(lnums[i].toString()));
                    }
                }

                String[] lnames = fireCluster.getMonitorIntfDevNames();
                if (lnames.length > 0) {
                    md = new Element("monitor-dev-list");
                    clus.addContent(md);

                    for (String name : lnames) {
                        md.addContent(new Element("monitor-dev").setText(name));
                    }
                }
            } else {
                Integer[] lnums = fireCluster.getMonitorIntfPorts();
                String[] lnames = fireCluster.getMonitorIntfDevNames();

                // Older output has no device-name list, so when there are no port numbers, numbers
                // are taken from the device names. Names that give -1 are dropped, and if none
                // remain, no list is written.
                if (lnums.length == 0 && lnames.length > 0) {   // assume the monitor interface is encoded in device name
                    ArrayList<Integer> songs = new ArrayList<Integer>();
                    for (String name : lnames) {
                        int num = ConfigUtils.extractIfNumFromIfDevName(name, "eth");
                        if (num != -1) {
                            songs.add(num);
                        }
                    }
                    lnums = songs.toArray(new Integer[0]);
                }
                if (lnums.length > 0) {
                    ml = new Element("monitor-interface-list");
                    clus.addContent(ml);
                    for (Integer i2 : lnums) {
                        ml.addContent(new Element("monitor-interface").setText(i2.toString()));
                    }
                }
            }
            // member-list is always written, even with no members.
            Element memList;
            memList = new Element("member-list");
            clus.addContent(memList);
            Element memElem;
            for (FireClusterObj.Member member : fireCluster.getMembers()) {
                memElem = new Element("member");
                memList.addContent(memElem);

                memElem.addContent(new Element("name").setText(member.getName()));

                Element ip;
                ip = new Element("ha1-ip");
                ip.setText(MappingUtils.outIPString(member.getHa1IP()));
                memElem.addContent(ip);

                ip = new Element("ha1-netmask");
                ip.setText(MappingUtils.outIPString(member.getHa1Mask()));
                memElem.addContent(ip);

                ip = new Element("ha2-ip");
                ip.setText(MappingUtils.outIPString(member.getHa2IP()));
                memElem.addContent(ip);

                ip = new Element("ha2-netmask");
                ip.setText(MappingUtils.outIPString(member.getHa2Mask()));
                memElem.addContent(ip);

                ip = new Element("mgmt-ip");
                ip.setText(MappingUtils.outIPString(member.getManIP()));
                memElem.addContent(ip);

                ip = new Element("mgmt-netmask");
                ip.setText(MappingUtils.outIPString(member.getManMask()));
                memElem.addContent(ip);

                // mgmt-ip6 is written only when it is non-null and non-empty. The IPv4 fields are
                // always written.
                if (member.getManIP6() != null && !member.getManIP6().isEmpty()) {
                    memElem.addContent(new Element("mgmt-ip6").setText(member.getManIP6()));
                }

                ip = new Element("priority");
                ip.setText(String.valueOf(member.getPriority()));
                memElem.addContent(ip);

                memElem.addContent(new Element("member-id").setText(member.getMemberID()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // common IP exceptions block
    private static Element xmlExceptionIPs(String parentTag, String childTag, SSOExceptionObj[] objs) {
        Element ret = new Element(parentTag);

        // Writes one child per exception object, in array order. An empty array gives an empty
        // parent element.
        for (int i = 0 ; i < objs.length ; i++) {

            Element e = new Element(childTag);
            // The child is added before its address is known, so a continue below leaves it with
            // no address and no description.
            ret.addContent(e);
            WFSAddr addr = objs[i].getWFSAddr();

            if (addr instanceof WFSAddrHostIpStr) {
                if (((WFSAddrHostIpStr)addr).isIPv4()) {
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
                    String s = ((WFSAddrHostIpStr)addr).getValue();
                    e.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(s)));

                } else {
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
                    String s = ((WFSAddrHostIpStr)addr).getValue();
                    e.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(s)));
                }
            } else if (addr instanceof WFSAddrNetIpStr) {
                if (((WFSAddrNetIpStr)addr).isIPv4()) {
                    String[] sarray = IpHelper.fromSlashIP(((WFSAddrNetIpStr)addr).getValue());  // <ip>[/<mask>]
                    // A null split result means the value could not be read as ip/mask, and that
                    // entry gets nothing more.
                    if (sarray == null) continue;
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
                    e.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(sarray[0])));
                    e.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(sarray[1])));
                } else {  // ipv6
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
                    e.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)addr).getValue()));
                }
            } else if (addr instanceof WFSAddrRangeIpStr) {
                if (((WFSAddrRangeIpStr)addr).isIPv4()) {
                    String[] sarray = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)addr).getValue()); // <ip1> <ip2>
                    if (sarray == null) continue;
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
                    e.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(sarray[0])));
                    e.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(sarray[1])));
                } else { // ipv6
                    // The range is split on '-', e.g. "1::2-1::3" gives "1::2" and "1::3".
                    // Anything that does not give exactly two parts is skipped.
                    String[] sarray = ((WFSAddrRangeIpStr)addr).getValue().split("[-]");   // 1::2-1::3
                    if (sarray.length != 2)  continue;
                    e.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
                    e.addContent(new Element("start-ip6-addr").setText(sarray[0]));
                    e.addContent(new Element("end-ip6-addr").setText(sarray[1]));
                }
            }
            // Only a non-empty reason is written, so an empty description does not round-trip.
            String r = objs[i].getReason();
            if (null != r && r.length() > 0) {
                Element descr = new Element("description");
                descr.setText(r);
                e.addContent(descr);
            }
        }

        return ret;
    }

    /** sso-exception */
    private static List<SSOExceptionObj> parseExceptionIPs(List contents) {
        // Returns only entries whose address could be built. Bad entries are dropped without
        // stopping the loop.
        List<SSOExceptionObj> ret = new ArrayList<SSOExceptionObj>();

        Element ele;
        for (Iterator ee = contents.iterator() ; ee.hasNext() ; ) {
            String s;
            ele = (Element) ee.next();

            WFSAddr addr = null;

            Element a = ele.getChild("ip-type");
            // An entry without ip-type is skipped with a warning and never reaches the result.
            if (a == null) {
                logger.warn("parseSystemParam(), no tag: ip-type");
                continue;
            }
            // The mapped type is compared against the same names the writer passes to
            // fromBlockedSiteAddrType. Only the three IPv4 kinds are read here, and any other type
            // leaves addr null, so the entry is dropped.
            s = MappingUtils.toAddressMapType(a.getTextTrim());

            if (s.equals("Host IP Address")) {
                String hostip ="";

                a = ele.getChild("host-ip-addr");
                if (a != null) {
                    hostip = a.getTextTrim();
                }

                // A missing or empty host address builds no object. A constructor failure is
                // printed and the entry is dropped.
                if (!hostip.equals("")) {
                    try {
                        addr = new WFSAddrHostIpStr(hostip);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

            } else if (s.equals("IP Network Address")) {
                String ip = "", mask = "";

                a = ele.getChild("ip-network-addr");
                if (a != null) {
                    ip = a.getTextTrim();
                }

                a = ele.getChild("ip-mask");
                if (a != null) {
                    mask = a.getTextTrim();
                }

                // Both the network address and the mask are needed. They are combined into one
                // slash form before the object is built.
                if (!ip.equals("") && !mask.equals("")) {
                    try {
                        addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(ip, mask));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

            } else if (s.equals("IP Address Range")) {
                String ip1 = "", ip2 = "";

                a = ele.getChild("start-ip-addr");
                if (a != null) {
                    ip1 = a.getTextTrim();
                }

                a = ele.getChild("end-ip-addr");
                if (a != null) {
                    ip2 = a.getTextTrim();
                }

                if (!ip1.equals("") && !ip2.equals("")) {
                    try {
                        addr = new WFSAddrRangeIpStr(ip1 + "-" + ip2);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            // The description is read even when no address was built, but it is used only with a
            // built address. An empty description is still set, because only null is skipped.
            String reason = null;
            a = ele.getChild("description");
            if (a != null) {
                reason = a.getTextTrim();
            }
            if (addr != null) {  // add a ip exception object
                SSOExceptionObj obj = new SSOExceptionObj(addr);
                if (null != reason) {
                    obj.setReason(reason);
                }
                ret.add(obj);
            }
        }

        return ret;
    }
}
