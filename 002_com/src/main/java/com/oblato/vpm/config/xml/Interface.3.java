package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.ui.util.UIUtils;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn JDOM interface elements into interface data objects. A missing optional
 * child leaves the matching field at the object's own default, unless a default is set here.
 */
public class Interface {

    static Logger logger = Logger.getLogger(Interface.class);

    /**
     * Reads the physical-if child of interfaceElem. Returns null when that child is absent.
     */
    public static PhysicalIfObj parsePhysicalIf(Element container, Element interfaceElem) {

        PhysicalIfObj phIf = null;

        try {
            Element ifElem = interfaceElem.getChild("physical-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: physical-if");
                return null;
            }

            phIf = new PhysicalIfObj();

            Element inumElem = ifElem.getChild("if-num");
            if (inumElem != null) {
                phIf.setIfNum(Integer.parseInt(inumElem.getTextTrim()));
            }

            Element inameElem = ifElem.getChild("if-dev-name");
            if (inameElem != null)
                phIf.setIfDevName(inameElem.getTextTrim());

            Element enabledElem = ifElem.getChild("enabled");
            if (enabledElem != null) {
                phIf.setEnabled(MappingUtils.toOnOffFlag(enabledElem.getTextTrim()));
            }

            Element ifPropElem = ifElem.getChild("if-property");
            if (ifPropElem != null) {
                phIf.setIfProp(MappingUtils.toInterfaceProp(ifPropElem.getTextTrim()));
            }

            Element ipNodeTypeElem = ifElem.getChild("ip-node-type");
            if (ipNodeTypeElem != null) {
                phIf.setIpNodeType(ipNodeTypeElem.getTextTrim());
            }

            Element ipElem = ifElem.getChild("ip");
            if (ipElem != null) {
                phIf.setIP(ipElem.getTextTrim());
            }

            Element nmElem = ifElem.getChild("netmask");
            if (nmElem != null) {
                phIf.setNetmask(nmElem.getTextTrim());
            }

            // tag swap-if is optional
            Element swapElem = ifElem.getChild("swap-if");
            // Swap is cleared first, so the mere presence of swap-if turns it on, whatever the
            // tag's content.
            phIf.setSwapIf(false);
            if (swapElem != null) {
                phIf.setSwapIf(true);

                // if swap-if is enable, the following tags are optional
                Element hasHwElem = swapElem.getChild("has-hardware-port");
                if (hasHwElem != null) {
                    phIf.setHasHardwarePort(MappingUtils.toOnOffFlag(hasHwElem.getTextTrim()));
                }

                Element moduleTypeElem = swapElem.getChild("module-type");
                if (moduleTypeElem != null) {
                    // module-type must be an integer, which is mapped through
                    // SwapIfModuleType.getType.
                    phIf.setModuleType(PhysicalIfObj.SwapIfModuleType.getType(MappingUtils.intValue("module-type", moduleTypeElem.getTextTrim())));
                }
            }

            Element mtuElem = ifElem.getChild("mtu");
            if (mtuElem != null)
                phIf.setMtu(Integer.parseInt(mtuElem.getTextTrim()));

            Element anElem = ifElem.getChild("auto-negotiation");
            if (anElem != null)
                phIf.setAutoNego(MappingUtils.toOnOffFlag(anElem.getTextTrim()));

            Element linkElem = ifElem.getChild("link-speed");
            if (linkElem != null)
                phIf.setLinkSpeed(Integer.parseInt(linkElem.getTextTrim()));

            Element fdEle = ifElem.getChild("full-duplex");
            if (fdEle != null)
                phIf.setFullDuplex(MappingUtils.toOnOffFlag(fdEle.getTextTrim()));

            Element macAddrEnableElem = ifElem.getChild("mac-address-enable");
            if (macAddrEnableElem != null)
                phIf.setEnableOverrideMac(MappingUtils.toOnOffFlag(macAddrEnableElem.getTextTrim()));

            Element macAddrElem = ifElem.getChild("mac-address");
            if (macAddrElem != null)
                phIf.setOverrideMac(macAddrElem.getTextTrim());

            Element gwElem = ifElem.getChild("default-gateway");
            if (gwElem != null)
                phIf.setGateway(gwElem.getTextTrim());

            Element pingAddrElem = ifElem.getChild("link-monitor-target");
            if (pingAddrElem != null) {
                phIf.setPingAddress(pingAddrElem.getTextTrim());
                // The IP test runs first, so a target that passes it gets type 1 even if it would
                // also pass the domain test. A target that passes neither test still keeps its
                // address, but its ping type is not set here.
                if (IpHelper.isValidIp(UIUtils.nonZeroIP(pingAddrElem.getTextTrim()))) {
                    // target is an IP address
                    phIf.setPingType(1);
                }
                else if (IpHelper.isValidDomain(pingAddrElem.getTextTrim())) {
                    // target is a domain name
                    phIf.setPingType(2);
                }
            }

            Element secIpListElem = ifElem.getChild("secondary-ip-list");
            if (secIpListElem != null) {
                List secIpElems = secIpListElem.getChildren("secondary-ip");
                // Each secondary-ip child adds one entry, even when it has no ip or netmask child.
                for (Iterator it = secIpElems.iterator(); it.hasNext();) {
                    Element secIpElem = (Element) it.next();
                    SecIPObj secNet = new SecIPObj();
                    phIf.addSecIP(secNet);

                    Element addrElem = secIpElem.getChild("ip");
                    if (addrElem != null)
                        secNet.setIP(addrElem.getTextTrim());

                    Element nmaskElem = secIpElem.getChild("netmask");
                    if (nmaskElem != null)
                        secNet.setNetMask(nmaskElem.getTextTrim());
                }
            }

            Element spoofElem = ifElem.getChild("anti-spoof");
            if (spoofElem != null)
                phIf.setAntiSpoof(MappingUtils.intValue("anti-spoof", spoofElem.getTextTrim()));

            Element scanElem = ifElem.getChild("anti-scan");
            if (scanElem != null)
                phIf.setAntiScan(MappingUtils.toOnOffFlag(scanElem.getTextTrim()));

            Element bnElem = ifElem.getChild("block-notification");
            if (bnElem != null)
                phIf.setBlockNotif(MappingUtils.toOnOffFlag(bnElem.getTextTrim()));

            Element dposElem = ifElem.getChild("dos-prevention");
            if (dposElem != null)
                phIf.setDosPrevention(MappingUtils.toOnOffFlag(dposElem.getTextTrim()));

            Element aHostMappingElem = ifElem.getChild("auto-host-mapping");
            if (aHostMappingElem != null) {
                phIf.setAutoHostMapping(MappingUtils.toOnOffFlag(aHostMappingElem.getTextTrim()));
            }
            else {
                // This default depends on if-property, so if-property must be read before this
                // point. Without an explicit auto-host-mapping tag, external interfaces get false
                // and every other interface gets true.
                if (phIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    phIf.setAutoHostMapping(false);
                }
                else {
                    phIf.setAutoHostMapping(true);
                }
            }

            Element inspectionElem = ifElem.getChild("intra-inspection");
            if (inspectionElem != null) {
                phIf.setIntraInspection(MappingUtils.toOnOffFlag(inspectionElem.getTextTrim()));
            }
            Element loginAddrElem = ifElem.getChild("login-address");
            if (loginAddrElem != null) {
                phIf.setLoginAddr(loginAddrElem.getTextTrim());
            }
            Element noLoginAddrElem = ifElem.getChild("no-login-address");
            if (noLoginAddrElem != null) {
                phIf.setNoLoginAddr(noLoginAddrElem.getTextTrim());
            }
            // DHCP server
            DHCPserverObj dhcpSvr = parseDHCPserver(ifElem);
            // The DHCP server is replaced only when the parser returns an object.
            if (dhcpSvr != null)
                phIf.setDHCPserverObj(dhcpSvr);

            // external if
            ExternalIfObj externalIfObj = parseExternalIf(ifElem);
            // External settings are replaced only when the parser returns an object.
            if (externalIfObj != null) {
                phIf.setExternalIfObj(externalIfObj);
            }

            // vpn
            Element vpnDfBitElem = ifElem.getChild("vpn-df-bit");
            if (vpnDfBitElem != null) {
                phIf.setVpnDFBit(Integer.parseInt(vpnDfBitElem.getTextTrim()));
            }
            Element vpnMinPmtuElem = ifElem.getChild("vpn-min-pmtu");
            if (vpnMinPmtuElem != null) {
                phIf.setMinPMTU(Integer.parseInt(vpnMinPmtuElem.getTextTrim()));
            }
            Element vpnAgingPmtuElem = ifElem.getChild("vpn-aging-pmtu");
            if (vpnAgingPmtuElem != null) {
                phIf.setAgingPMTU(Integer.parseInt(vpnAgingPmtuElem.getTextTrim()));
            }

            // QoS
            Element qosElem = ifElem.getChild("qos");
            if (qosElem != null) {
                Element maxElem = qosElem.getChild("max-link-bandwidth");
                if (maxElem != null)
                    phIf.setMaxOutBw(Integer.parseInt(maxElem.getTextTrim()));

                phIf.setQoSMarkingObj(QoSMarking.parseQoSMarking(qosElem));
            }
            else {
                // With no qos tag, the maximum outbound bandwidth is reset to 0 and no QoS marking
                // is set.
                phIf.setMaxOutBw(0);
            }

            // static mac/ip
            Element sMacIpElem = ifElem.getChild("static-mac-ip-binds");
            if (sMacIpElem != null) {

                Element macIpListElem = sMacIpElem.getChild("static-mac-ip-bind-list");
                if (macIpListElem != null) {
                    List macIpElems = macIpListElem.getChildren("static-mac-ip-bind");
                    // Each bind child adds one entry, even when it has neither ip nor mac-address.
                    for (Iterator it = macIpElems.iterator(); it.hasNext();) {
                        Element macIpElem = (Element) it.next();
                        PhysicalIfObj.MacIpBind bind = new PhysicalIfObj.MacIpBind();

                        Element bindIpElem = macIpElem.getChild("ip");
                        if (bindIpElem != null) {
                            bind.setIP(bindIpElem.getTextTrim());
                        }

                        Element macElem = macIpElem.getChild("mac-address");
                        if (macElem != null) {
                            bind.setMAC(macElem.getTextTrim());
                        }

                        phIf.addMacIpBind(bind);
                    }
                }

                Element restrictElem = sMacIpElem.getChild("restrict-traffic");
                if (restrictElem != null) {
                    phIf.setRestrictTraffic(MappingUtils.toOnOffFlag(restrictElem.getTextTrim()));
                }
            }

            // static mac/acl
            Element sMacAclElem = ifElem.getChild("static-mac-acl");
            if (sMacAclElem != null) {
                List aclElems = sMacAclElem.getChildren("member");
                // Each member adds one entry, even without name or mac-address. The enable flag is
                // read separately below.
                for (Iterator it = aclElems.iterator(); it.hasNext();) {
                    Element aclElem = (Element) it.next();
                    PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();

                    Element aclNameElem = aclElem.getChild("name");
                    if (aclNameElem != null) {
                        bind.setName(aclNameElem.getTextTrim());
                    }

                    Element macElem = aclElem.getChild("mac-address");
                    if (macElem != null) {
                        bind.setMAC(macElem.getTextTrim());
                    }

                    phIf.addMacAclBind(bind);
                }

                Element restrictElem = sMacAclElem.getChild("enable");
                if (restrictElem != null) {
                    phIf.setRestrictTrafficByMAC(MappingUtils.toOnOffFlag(restrictElem.getTextTrim()));
                }
            }

            // IPv6 settings are parsed only when ip-node-type is IP4_6 or IP6_ONLY, so
            // ip-node-type must be read first. Any other value, or a missing tag, leaves the IPv6
            // part null.
            if ("IP4_6".equals(phIf.getIpNodeType()) || "IP6_ONLY".equals(phIf.getIpNodeType())) {
                phIf.setIPv6If(parsePv6If(ifElem));
            }
            else {
                phIf.setIPv6If(null);
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return phIf;
    }

    /**
     * Reads the bridge-if child of interfaceElem. Returns null when that child or its
     * security-zone is absent.
     */
    public static BridgeIfObj parseBridgeInterface(Element interfaceElem) {
        BridgeIfObj ifObj = null;

        try {
            Element ifElem = interfaceElem.getChild("bridge-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: bridge-if");
                return null;
            }
            ifObj = new BridgeIfObj();

            Element ifNumElem = ifElem.getChild("if-num");
            if (ifNumElem != null) {
                ifObj.setIfNum(Integer.parseInt(ifNumElem.getTextTrim()));
            }

            Element nameElem = ifElem.getChild("if-dev-name");
            if (nameElem != null)
                ifObj.setIfDevName(nameElem.getTextTrim());

            Element enableElem = ifElem.getChild("security-zone");
            // Unlike the other tags, a missing security-zone rejects the whole bridge, and the
            // method returns null instead of a partial object.
            if (enableElem == null) {
                logger.error("Cannot locate tag: security-zone");
                return null;
            }

            ifObj.setSecurityZone(MappingUtils.toInterfaceProp(enableElem.getTextTrim()));

            // tag "ap-internal" is optional
            Element apIntElem = ifElem.getChild("ap-internal");
            // Absent ap-internal is logged and treated as off.
            if (apIntElem != null)
                ifObj.setApInternal(MappingUtils.toOnOffFlag(apIntElem.getTextTrim()));
            else {
                logger.warn("Cannot locate tag: ap-internal");
                ifObj.setApInternal(false);
            }

            Element iibiElem = ifElem.getChild("intra-bridge-inspection");
            // Absent intra-bridge-inspection is logged and treated as off.
            if (iibiElem != null)
                ifObj.setIntraBridgeInspection(MappingUtils.toOnOffFlag(iibiElem.getTextTrim()));
            else {
                logger.warn("Cannot locate tag: intra-bridge-inspection");
                ifObj.setIntraBridgeInspection(false);
            }

            // members
            Element mListElem = ifElem.getChild("member-list");
            if (mListElem != null) {
                List members = mListElem.getChildren("member");
                for (Iterator it = members.iterator(); it.hasNext();) {
                    Element memberElem = (Element) it.next();

                    // These defaults apply when a member lacks if-num or if-dev-name.
                    int num = -1;
                    String name = "";
                    nameElem = memberElem.getChild("if-num");
                    if (nameElem != null)
                        num = Integer.parseInt(nameElem.getTextTrim());

                    nameElem = memberElem.getChild("if-dev-name");
                    if (nameElem != null)
                        name = nameElem.getTextTrim();

                    // skip the sslvpn0 member
                    if (0 == num && "sslvpn0".equals(name)) {
                        continue;
                    }

                    // spanning tree settings
                    SpanningTreeProtocolObj spp = parseSpanningTreeProtocol(memberElem);
                    ifObj.addMember(new BridgeIfObj.MemberEntry(num, name, spp));
                }
            }

            BridgeProtocolsObj bpObj = parseBridgeProtocol(ifElem);
            if (bpObj != null)
                ifObj.setBridgeProtocolsObj(bpObj);

            // DHCP
            ifObj.setDHCPServer(parseDHCPserver(ifElem));

            // sec ip list
            ifObj.setSecIPList(parseSecondaryNetwork(ifElem));

            nameElem = ifElem.getChild("ip-node-type");
            if (nameElem != null)
                ifObj.setIpNodeType(nameElem.getTextTrim());

            // Unlike parsePhysicalIf, IPv6 settings are parsed here whatever ip-node-type holds.
            ifObj.setIpv6IfObj(parsePv6If(ifElem));

            nameElem = ifElem.getChild("ip");
            if (nameElem != null)
                ifObj.setIP(nameElem.getTextTrim());

            nameElem = ifElem.getChild("netmask");
            if (nameElem != null)
                ifObj.setNetmask(nameElem.getTextTrim());

            nameElem = ifElem.getChild("default-gateway");
            if (nameElem != null)
                ifObj.setGateway(nameElem.getTextTrim());

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return ifObj;
    }

    /**
     * Reads the la-if child of interfaceElem. Returns null when that child is absent.
     */
    public static LAIfObj parseLAInterface(Element interfaceElem) {

        LAIfObj ifObj = null;

        try {
            Element ifElem = interfaceElem.getChild("la-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: la-if");
                return null;
            }

            ifObj = new LAIfObj();

            Element aIfNumElem = ifElem.getChild("if-num");
            if (aIfNumElem != null) {
                ifObj.setIfNum(Integer.parseInt(aIfNumElem.getTextTrim()));
            }

            Element aIfDevElem = ifElem.getChild("if-dev-name");
            if (aIfDevElem != null) {
                ifObj.setIfDevName(aIfDevElem.getTextTrim());
            }

            Element modeElem = ifElem.getChild("mode");
            if (modeElem != null)
                ifObj.setMode(Integer.parseInt(modeElem.getTextTrim()));

            Element ifPropElem = ifElem.getChild("if-property");
            if (ifPropElem != null) {
                ifObj.setIfProp(MappingUtils.toInterfaceProp(ifPropElem.getTextTrim()));
            }

            Element aEnableElem = ifElem.getChild("enabled");
            if (aEnableElem != null) {
                ifObj.setEnabled(MappingUtils.toOnOffFlag(aEnableElem.getTextTrim()));
            }

            Element mtuElem = ifElem.getChild("mtu");
            if (mtuElem != null)
                ifObj.setMtu(Integer.parseInt(mtuElem.getTextTrim()));

            Element anElem = ifElem.getChild("auto-negotiation");
            if (anElem != null)
                ifObj.setAutoNego(MappingUtils.toOnOffFlag(anElem.getTextTrim()));

            Element linkElem = ifElem.getChild("link-speed");
            if (linkElem != null)
                ifObj.setLinkSpeed(Integer.parseInt(linkElem.getTextTrim()));

            Element fdEle = ifElem.getChild("full-duplex");
            if (fdEle != null)
                ifObj.setFullDuplex(MappingUtils.toOnOffFlag(fdEle.getTextTrim()));

            Element macAddrEnableElem = ifElem.getChild("mac-address-enable");
            if (macAddrEnableElem != null)
                ifObj.setEnableOverrideMac(MappingUtils.toOnOffFlag(macAddrEnableElem.getTextTrim()));

            Element macAddrElem = ifElem.getChild("mac-address");
            if (macAddrElem != null)
                ifObj.setOverrideMac(macAddrElem.getTextTrim());

            Element mListElem = ifElem.getChild("member-list");
            if (mListElem != null) {
                List members = mListElem.getChildren("member");
                // A member is identified by device name only, and members without if-dev-name are
                // silently ignored.
                for (Iterator it = members.iterator(); it.hasNext();) {
                    Element memberElem = (Element) it.next();
                    Element nameElem = memberElem.getChild("if-dev-name");
                    if (nameElem != null)
                        ifObj.addMember(nameElem.getTextTrim());
                }
            }

            Element dposElem = ifElem.getChild("dos-prevention");
            if (dposElem != null)
                ifObj.setDosPrevention(MappingUtils.toOnOffFlag(dposElem.getTextTrim()));

            Element inspectionElem = ifElem.getChild("intra-inspection");
            if (inspectionElem != null) {
                ifObj.setIntraInspection(MappingUtils.toOnOffFlag(inspectionElem.getTextTrim()));
            }
            // DHCP
            DHCPserverObj dhcpSvr = parseDHCPserver(ifElem);
            // The DHCP server is replaced only when the parser returns an object.
            if (dhcpSvr != null)
                ifObj.setDHCPServer(dhcpSvr);

            // sec ip list
            ifObj.setSecIPList(parseSecondaryNetwork(ifElem));

            // external if
            ExternalIfObj externalIfObj = parseExternalIf(ifElem);
            // External settings are replaced only when the parser returns an object.
            if (externalIfObj != null) {
                ifObj.setExternalIfObj(externalIfObj);
            }

            Element nameElem = ifElem.getChild("ip");
            if (nameElem != null)
                ifObj.setIP(nameElem.getTextTrim());

            nameElem = ifElem.getChild("netmask");
            if (nameElem != null)
                ifObj.setNetmask(nameElem.getTextTrim());

            nameElem = ifElem.getChild("default-gateway");
            if (nameElem != null)
                ifObj.setGateway(nameElem.getTextTrim());

            nameElem = ifElem.getChild("ip-node-type");
            if (nameElem != null)
                ifObj.setIpNodeType(nameElem.getTextTrim());

            // As for bridges, IPv6 settings are parsed regardless of ip-node-type.
            ifObj.setIpv6IfObj(parsePv6If(ifElem));
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return ifObj;
    }

}
