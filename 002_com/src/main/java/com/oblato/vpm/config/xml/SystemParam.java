package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DNSForwardingParamObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FileExceptionObj;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LDAPParamObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LsdObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.ReputationAuthObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SingleSignOnWithRadiusObj;
import com.oblato.vpm.data.SpywareBlockListObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGlobalSettingObj;
import com.oblato.vpm.util.EncryptWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Turns the system-parameters section of a configuration document into a SystemParamsObj, one tag
 * group at a time. The order of the groups sets which of two tags carrying the same setting wins.
 */
public class SystemParam {
  static Logger logger = Logger.getLogger(SystemParam.class);

  /**
   * Builds a SystemParamsObj from the system-parameters child of a document root. It returns null
   * in only three cases: rootElem is not the root, the system-parameters child is missing (that
   * tag is also reported through VPMConfigManager.addMissingTag), or the transparent-mode IPv6
   * block lacks one of its required tags. Any other failure is caught at the bottom and logged,
   * and the partly filled object is still returned. Callers therefore cannot tell a complete parse
   * from one that stopped halfway. Sections are read in a fixed order, and several later sections
   * overwrite values set by earlier ones, so moving a block changes which tag wins.
   */
  public static SystemParamsObj parseSystemParam(Element rootElem) {

    SystemParamsObj parsedSysParamsObj = new SystemParamsObj();

    try {

      // The method expects the document root and reads system-parameters as its direct child.
      if (!rootElem.isRootElement()) {
        logger.error("parseSystemParam(), rootElem is not root node");
        return null;
      }
      
      // Without system-parameters there is nothing to parse. The missing tag is recorded before
      // returning null.
      Element sysParamRootElem = rootElem.getChild("system-parameters");
      if (sysParamRootElem == null) {
        logger.error("parseSystemParam(), no system-parameters node");
        VPMConfigManager.addMissingTag("system-parameters");
        return null;
      }

      Element tmpElem;

      tmpElem = sysParamRootElem.getChild("system-contact");
      if (tmpElem != null)
        parsedSysParamsObj.setSystemContact(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("location");
      if (tmpElem != null)
        parsedSysParamsObj.setLocation(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("time-zone");
      // time-zone text is mapped through MappingUtils.toTimezone. device-conf can replace the
      // value later.
      if (tmpElem != null)
        parsedSysParamsObj.setTimeZone(MappingUtils.toTimezone(tmpElem.getTextTrim()));

      tmpElem = sysParamRootElem.getChild("email");
      if (tmpElem != null)
        parsedSysParamsObj.setEmail(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("system-name");
      if (tmpElem != null)
        parsedSysParamsObj.setSystemName(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("auth-user-timeout");
      if (tmpElem != null) {
        try {
          // Non-numeric text is logged and the object's default idle timeout is kept. A later
          // auth-global-setting tag can still replace it.
          int idleTimeout = Integer.parseInt(tmpElem.getTextTrim());
          parsedSysParamsObj.setIdleTimeout(idleTimeout);
        } catch (NumberFormatException nbfe) {
          logger.error("parseSystemParam(), invalid number format for auth-user-timeout.");
        }
      }

      tmpElem = sysParamRootElem.getChild("auth-user-session-timeout");
      if (tmpElem != null) {
        try {
          int sessionTimeout = Integer.parseInt(tmpElem.getTextTrim());
          parsedSysParamsObj.setSessionTimeout(sessionTimeout);
        } catch (NumberFormatException nbfe) {
          logger.error("parseSystemParam(), invalid number format for auth-user-session-timeout.");
        }
      }

      tmpElem = sysParamRootElem.getChild("same-user-multi-login");
      if (tmpElem != null) {
        // Unlike the neighbouring numeric tags, this one has no local catch, so bad text ends the
        // parse through the outer catch. auth-global-setting, when present, later resets this
        // value to -1.
        parsedSysParamsObj.setAllowMultiLogin(Integer.parseInt(tmpElem.getTextNormalize()));
      }

      tmpElem = sysParamRootElem.getChild("log-in-out-broadcast");
      if (tmpElem != null) {
        try {
          int logInOutBroadcast = Integer.parseInt(tmpElem.getTextTrim());
          // Only 0 through 3 are accepted. For example, 4 is logged and no value is stored.
          if (logInOutBroadcast >= 0 && logInOutBroadcast <= 3)
            parsedSysParamsObj.setBroadcastLogging(logInOutBroadcast);
          else
            logger.error("parseSystemParam(), invalid value for log-in-out-broadcast: " + logInOutBroadcast + ".");
        } catch (NumberFormatException nbfe) {
          logger.error("parseSystemParam(), invalid number format for log-in-out-broadcast.");
        }
      }

      tmpElem = sysParamRootElem.getChild("transparent-mode");
      if (tmpElem != null) {
        Element transparentModeElem = tmpElem;

        tmpElem = transparentModeElem.getChild("system-ip");
        if (tmpElem != null)
          parsedSysParamsObj.setTransModeSystIP(tmpElem.getTextTrim());

        tmpElem = transparentModeElem.getChild("system-netmask");
        if (tmpElem != null)
          parsedSysParamsObj.setTransModeSystMask(tmpElem.getTextTrim());

        tmpElem = transparentModeElem.getChild("system-gateway");
        if (tmpElem != null)
          parsedSysParamsObj.setSystemGateway(tmpElem.getTextTrim());

        tmpElem = transparentModeElem.getChild("drop-in-mode");
        if (tmpElem != null)
          parsedSysParamsObj.setDropInMode(MappingUtils.toOnOffFlag(tmpElem.getTextNormalize()));

        tmpElem = transparentModeElem.getChild("vlan-id");
        if (tmpElem != null) {
          parsedSysParamsObj.setBridgeVlanID(Integer.parseInt(tmpElem.getTextTrim()));
        }

        DHCPserverObj dhcpServObj = Interface.parseDHCPserver(transparentModeElem);
        if (dhcpServObj != null)
          parsedSysParamsObj.setDropInDhcpObj(dhcpServObj);
        
        tmpElem = transparentModeElem.getChild("drop-in-net-dhcp");
        if(tmpElem!=null){
          parsedSysParamsObj.setDropInNetDHCP(tmpElem.getTextTrim());
        }
        
        tmpElem = transparentModeElem.getChild("external-type");
        if(tmpElem!=null){
          parsedSysParamsObj.setTransModeExternalType(Integer.parseInt(tmpElem.getTextTrim()));
        }
        
        tmpElem = transparentModeElem.getChild("management-ip");
        if(tmpElem!=null){
          parsedSysParamsObj.setTransModeMgmtIP(tmpElem.getTextTrim());
        }
        
        tmpElem = transparentModeElem.getChild("management-ip-mask");
        if(tmpElem!=null){
          parsedSysParamsObj.setTransModeMgmtMask(tmpElem.getTextTrim());
        }
        
        DHCPclientObj tmpDHCPc = Interface.parseDHCPclient(transparentModeElem);
        if( tmpDHCPc != null ){
          parsedSysParamsObj.setTransModeDHCPClient(tmpDHCPc);
        }
        
        // When transparent-mode exists, a bridge protocol object is always set, using an empty one
        // if br-protos is missing. The same holds for the member list below.
        if (transparentModeElem.getChild("br-protos") != null) {
          parsedSysParamsObj.setBridgeProtocolsObj(Interface.parseBridgeProtocol(transparentModeElem));
        } else {
          parsedSysParamsObj.setBridgeProtocolsObj(new BridgeProtocolsObj());
        }

        Element mlistElem = transparentModeElem.getChild("member-list");
        if (mlistElem != null) {
          List tlist = mlistElem.getChildren("member");
          List<SystemParamsObj.TransparentMember> memberList =
              new ArrayList<SystemParamsObj.TransparentMember>(tlist.size());
          for (Object tobj : tlist) {
            if (tobj instanceof Element) {
              memberList.add(parseBridgeProtocolsMember((Element) tobj));
            }
          }
          parsedSysParamsObj.setMemberList(memberList);
        } else {
          // An empty list, not null, is stored when member-list is absent.
          parsedSysParamsObj.setMemberList(new ArrayList<SystemParamsObj.TransparentMember>());
        }

        Element ipNodeElem = transparentModeElem.getChild("ip-node-type");
        if (ipNodeElem != null) {
          // The text is not trimmed, so only the exact text IP4_6 turns on the IPv6 block. Any
          // other value is stored, and the block is skipped.
          String ipNodeType = ipNodeElem.getText();
          parsedSysParamsObj.setIpNodeType(ipNodeType);
          if ("IP4_6".equals(ipNodeType)) {
            Element ip6Elm = transparentModeElem.getChild("system-ip6");
            // From here on, a missing system-ip6, hop-limit, dad-transmit, autoconf,
            // dhcp6-client-rapid-commit or dhcp6-client aborts the whole parse with null, not just
            // this section.
            if (ip6Elm == null) {
              logger.error("parseSystemParam(), no tag: system-ip6");
              return null;
            }
            Element defaultIp6GatewayElm = ip6Elm.getChild("default-gateway");
            // default-gateway and ip6-addr are optional; when absent they become the empty string.
            if (defaultIp6GatewayElm != null) {
              parsedSysParamsObj.setDefaultGateway(defaultIp6GatewayElm.getText());
            } else {
              parsedSysParamsObj.setDefaultGateway("");
            }
            
            Element ip6AddrElm = ip6Elm.getChild("ip6-addr");
            parsedSysParamsObj.setIpv6Address((null != ip6AddrElm)?ip6AddrElm.getText():"");
            
            Element hopLimitElm = ip6Elm.getChild("hop-limit");
            if (hopLimitElm == null) {
              logger.error("parseSystemParam(), no tag: hop-limit");
              return null;
            }
            parsedSysParamsObj.setHopLimit(Integer.parseInt(hopLimitElm.getText()));
            
            Element dadTransmitElm = ip6Elm.getChild("dad-transmit");
            if (dadTransmitElm == null) {
              logger.error("parseSystemParam(), no tag: dad-transmit");
              return null;
            }
            parsedSysParamsObj.setDadTransmit(Integer.parseInt(dadTransmitElm.getText()));
            
            Element autoconfElm = ip6Elm.getChild("autoconf");
            if (autoconfElm == null) {
              logger.error("parseSystemParam(), no tag: autoconf");
              return null;
            }
            parsedSysParamsObj.setAutoConfig(MappingUtils.toOnOffFlag(autoconfElm.getText()));
            
            Element dhcp6RcElm = ip6Elm.getChild("dhcp6-client-rapid-commit");
            if (dhcp6RcElm == null) {
              logger.error("parseSystemParam(), no tag: dhcp6-client-rapid-commit");
              return null;
            }
            parsedSysParamsObj.setDhcp6ClientRapidCommit(MappingUtils.toOnOffFlag(dhcp6RcElm.getText()));
            
            Element dhcp6Elm = ip6Elm.getChild("dhcp6-client");
            if (dhcp6Elm == null) {
              logger.error("parseSystemParam(), no tag: dhcp6-client");
              return null;
            }
            parsedSysParamsObj.setDhcp6Client(MappingUtils.toOnOffFlag(dhcp6Elm.getText()));
            
            
            // The IPv6 static-bind list is looked up under system-parameters, not under
            // transparent-mode. It is read only when ip-node-type is IP4_6, and its hosts are
            // added before those of the IPv4 static-bind-ip-list below.
            Element ib6IpList = sysParamRootElem.getChild("static-bind-ip6-list");
            if (ib6IpList != null) {
              List list = ib6IpList.getChildren("static-bind-ip6");
              for (Object obj : list) {
                Element ibIpElem = (Element) obj;

                Element ibIpString = ibIpElem.getChild("ip6");
                if (null == ibIpString) {
                  logger.warn("parseSystemParam(), no tag: ip6");
                  continue;
                }
                String ipString = ibIpString.getTextTrim();
                if (ipString.equals("")) {
                  logger.warn("parseSystemParam(), tag: ip6 is empty");
                  continue;
                }
                // -1 marks a host with no if-num tag.
                int ifNum = -1;
                Element ifNumElm = ibIpElem.getChild("if-num");
                if (null != ifNumElm) {
                  ifNum = MappingUtils.intValue("if-num", ifNumElm.getTextTrim());
                }
                // The host is added to the object before its device name is set. The later
                // setIfDevName changes the same instance that is already in the list.
                RelatedHostObj rho = new RelatedHostObj(ipString, ifNum);
                parsedSysParamsObj.addRelatedHost(rho);
                
                Element ifDevNameElm = ibIpElem.getChild("if-dev-name");
                if (null != ifDevNameElm) {
                  rho.setIfDevName(ifDevNameElm.getTextTrim());  
                }
              }
            }
          }
        }

      }

      // The DNS object is always created and attached, even without any DNS tags. device-conf
      // relies on it further down.
      DNSParamObj dnsParamObj = new DNSParamObj();
      parsedSysParamsObj.setDNSParam(dnsParamObj);

      tmpElem = sysParamRootElem.getChild("domain-name");
      if (tmpElem != null)
        dnsParamObj.setDomainName(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("dns-server-list");
      if (tmpElem != null) {
        // get each dns server
        List tempListDNS = tmpElem.getChildren();
        // dns-entry and dns6-entry servers go into one list in document order, and other child
        // tags are ignored.
        for (Object aTempListDNS : tempListDNS) {
          String tempTagName = ((Element) aTempListDNS).getName();
          if (tempTagName != null &&
              (tempTagName.equals("dns-entry") || tempTagName.equals("dns6-entry")))
            dnsParamObj.addDNSServer(((Element) aTempListDNS).getTextTrim());
        }
      }

      // for now wins servers are still located under the system parameters
      tmpElem = sysParamRootElem.getChild("wins-server-list");
      parsedSysParamsObj.clearWinsServers();    // clear if old list exists before adding to it
      if (tmpElem != null) {
        // get each wins server
        List tempListWins = tmpElem.getChildren();
        for (Object aTempListWins : tempListWins) {
          String tempTagName = ((Element) aTempListWins).getName();
          if (tempTagName != null && tempTagName.equals("wins-server"))
            parsedSysParamsObj.addWinsServer(((Element) aTempListWins).getTextTrim());
        }
      }

      tmpElem = sysParamRootElem.getChild("qos-enable");
      if (tmpElem != null)
        parsedSysParamsObj.setQoSEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

      tmpElem = sysParamRootElem.getChild("tunnel-switch-list");
      if (tmpElem != null) {
        List subElems = tmpElem.getChildren("tunnel-switch-para");
        for (Object aTempElemsList1 : subElems) {
          Element temp = (Element) aTempElemsList1;
          // tmpElem is reassigned inside the loop. Every later step reassigns it before reading
          // it, so the leftover reference does no harm.
          tmpElem = temp.getChild("tunnel-switch-on-off");
          if (tmpElem != null)
            parsedSysParamsObj.addTunnelSwitch(
                new Boolean(MappingUtils.toOnOffFlag(tmpElem.getTextTrim())));
        }
      }

      tmpElem = sysParamRootElem.getChild("dos-prevention");
      if (tmpElem != null) {
        List subElems = tmpElem.getChildren("dos-item");
        for (Object aTempElemsList : subElems) {
          Element temp = (Element) aTempElemsList;
          // The DOS item is added before its fields are read, so an item with no children still
          // appears with default values.
          DOSParamObj dObj = new DOSParamObj();
          parsedSysParamsObj.addDOSParam(dObj);

          tmpElem = temp.getChild("dos-type");
          if (tmpElem != null)
            dObj.setType(MappingUtils.toDOSType(tmpElem.getTextTrim()));

          tmpElem = temp.getChild("dos-enable");
          if (tmpElem != null)
            dObj.setEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

          tmpElem = temp.getChild("dos-threshold");
          if (tmpElem != null) {
            int t = MappingUtils.intValue("dos-threshold", tmpElem.getTextTrim());
            dObj.setThreshold(t);
          }
        }
      }

      tmpElem = sysParamRootElem.getChild("ldap");
      if (tmpElem != null) {
        LDAPParamObj ldapParamObj = new LDAPParamObj();
        parsedSysParamsObj.setLDAPParam(ldapParamObj);

        Element ldapElem = tmpElem;

        tmpElem = ldapElem.getChild("use-ldap");
        if (tmpElem != null)
          ldapParamObj.setUse(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

        tmpElem = ldapElem.getChild("use-ip");
        if (tmpElem != null)
          ldapParamObj.setUseIP(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

        tmpElem = ldapElem.getChild("ldap-server-name");
        if (tmpElem != null)
          ldapParamObj.setServerName(tmpElem.getTextTrim());

        tmpElem = ldapElem.getChild("ldap-server-password");
        if (tmpElem != null)
          ldapParamObj.setServerPassword(tmpElem.getTextTrim());

        tmpElem = ldapElem.getChild("ldap-server-ip");
        if (tmpElem != null)
          ldapParamObj.setServerIP(tmpElem.getTextTrim());

        tmpElem = ldapElem.getChild("ldap-server-port");
        if (tmpElem != null)
          ldapParamObj.setServerPort(MappingUtils.intValue("ldap-server-port", tmpElem.getTextTrim()));
      }

      tmpElem = sysParamRootElem.getChild("ntp-conf");
      if (tmpElem != null) {
        NTPParamObj ntpParamObj = new NTPParamObj();
        parsedSysParamsObj.setNTPParam(ntpParamObj);

        Element ntpElem = tmpElem;
        tmpElem = ntpElem.getChild("ntp-enabled");
        if (tmpElem != null)
          ntpParamObj.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

        tmpElem = ntpElem.getChild("ntp-query-enabled");
        if (tmpElem != null)
          ntpParamObj.setEnableServer(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

        tmpElem = ntpElem.getChild("ntp-server-list");
        if (tmpElem != null) {
          List ntpServers = tmpElem.getChildren("ntp-server-ip");

          for (Object ntpServer : ntpServers) {
            ntpParamObj.addServer(((Element) ntpServer).getTextTrim());
          }
        }
      }

      // The IPv4 static-bind list is read whether or not transparent mode is configured. Entries
      // with a missing or empty ip are skipped with a warning.
      Element ibIpList = sysParamRootElem.getChild("static-bind-ip-list");
      if (null != ibIpList) {
        List list = ibIpList.getChildren("static-bind-ip");
        for (Object obj : list) {
          Element ibIpElem = (Element) obj;

          Element ibIpString = ibIpElem.getChild("ip");
          if (null == ibIpString) {
            logger.warn("parseSystemParam(), no tag: ip");
            continue;
          }
          String ipString = ibIpString.getTextTrim();
          if (ipString.equals("")) {
            logger.warn("parseSystemParam(), tag: ip is empty");
            continue;
          }
          int ifNum = -1;
          Element ifNumElm = ibIpElem.getChild("if-num");
          if (null != ifNumElm) {
            ifNum = MappingUtils.intValue("if-num", ifNumElm.getTextTrim());
          }
          RelatedHostObj rho = new RelatedHostObj(ipString, ifNum);
          parsedSysParamsObj.addRelatedHost(rho);
          
          Element ifDevNameElm = ibIpElem.getChild("if-dev-name");
          if (null != ifDevNameElm) {
            rho.setIfDevName(ifDevNameElm.getTextTrim());  
          }
        }      
      }

      Element blIpList = sysParamRootElem.getChild("blocked-ip-list");
      if (blIpList != null) {
        List list = blIpList.getChildren("blocked-ip");
        for (Object obj : list) {
          Element blIpElem = (Element) obj;

          Element blIpTypeElem = blIpElem.getChild("ip-type");
          if (blIpTypeElem == null) {
            logger.warn("parseSystemParam(), no tag: ip-type");
            continue;
          }
          // The mapped type is compared to fixed labels. A type that matches none of them leaves
          // addr null, so the entry is dropped.
          String ipType = MappingUtils.toBlockedSiteAddrType(blIpTypeElem.getTextTrim());

          WFSAddr addr = null;
          if (ipType.equals("Host IP Address")) {
            String ipStr = "";
            Element tElm = blIpElem.getChild("host-ip-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (ipStr != null && !ipStr.equals("")) {
              try {
                addr = new WFSAddrHostIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IP Network Address")) {
            String ipStr = "";
            Element tElm = blIpElem.getChild("ip-network-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            String maskStr = "";
            tElm = blIpElem.getChild("ip-mask");
            if (tElm != null) {
              maskStr = tElm.getTextTrim();
            }
            // An IPv4 network needs both address and mask. IpHelper.toSlashIP joins them into the
            // single string that WFSAddrNetIpStr takes.
            if (!ipStr.equals("") && !maskStr.equals("")) {
              try {
                addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(ipStr, maskStr));
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IP Address Range")) {
            String startStr = "";
            Element tElm = blIpElem.getChild("start-ip-addr");
            if (tElm != null) {
              startStr = tElm.getTextTrim();
            }
            String endStr = "";
            tElm = blIpElem.getChild("end-ip-addr");
            if (tElm != null) {
              endStr = tElm.getTextTrim();
            }
            if (!startStr.equals("") && !endStr.equals("")) {
              try {
                addr = new WFSAddrRangeIpStr(startStr + "-" + endStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }

          } else if (ipType.equals("Host IPv6 Address")) {
            String ipStr = "";
            Element tElm = blIpElem.getChild("host-ip6-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (ipStr != null && !ipStr.equals("")) {
              try {
                addr = new WFSAddrHostIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IPv6 Network Address")) {
            String ipStr = "";
            Element tElm = blIpElem.getChild("ip6-network-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (ipStr != null && !ipStr.equals("")) {
              try {
                addr = new WFSAddrNetIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IPv6 Address Range")) {
            String startStr = "";
            Element tElm = blIpElem.getChild("start-ip6-addr");
            if (tElm != null) {
              startStr = tElm.getTextTrim();
            }
            String endStr = "";
            tElm = blIpElem.getChild("end-ip6-addr");
            if (tElm != null) {
              endStr = tElm.getTextTrim();
            }
            if (!startStr.equals("") && !endStr.equals("")) {
              try {
                addr = new WFSAddrRangeIpStr(startStr + "-" + endStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("Domain")) {
            String domainStr = null;
            Element tElm = blIpElem.getChild("domain");
            if (tElm != null) {
              domainStr = tElm.getTextTrim();
            }
            if (domainStr != null && !domainStr.equals("")) {
              addr = new WFSFQDNObj(domainStr);
            }
          }

          String reason = null;
          // The description becomes the reason only when the tag exists. An empty tag sets an
          // empty reason.
          Element descElem = blIpElem.getChild("description");
          if (descElem != null) {
            reason = descElem.getTextTrim();
          }

          // Entries whose address tag is missing or empty, or whose constructor threw, leave addr
          // null and are dropped here. The only trace of a throw is the stack trace printed above.
          if (addr != null) {
            BlockedSiteObj bsObj = new BlockedSiteObj(addr);
            if( null != reason ){
              bsObj.setReason(reason);
            }
            parsedSysParamsObj.addBlockedSite(bsObj);
          }
        }      
      }

      Element blIpExList = sysParamRootElem.getChild("blocked-ip-exception-list");
      if (blIpExList != null) {
        List list = blIpExList.getChildren("exception-ip");
        for (Object obj : list) {
          Element exIpElem = (Element) obj;

          Element exIpTypeElem = exIpElem.getChild("ip-type");
          if (exIpTypeElem == null) {
            logger.warn("parseSystemParam(), no tag: ip-type");
            continue;
          }
          String ipType = MappingUtils.toBlockedSiteAddrType(exIpTypeElem.getTextTrim());

          WFSAddr addr = null;
          if (ipType.equals("Host IP Address")) {
            String ipStr = "";
            Element tElm = exIpElem.getChild("host-ip-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (!ipStr.equals("")) {
              try {
                addr = new WFSAddrHostIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IP Network Address")) {
            String ipStr = "";
            Element tElm = exIpElem.getChild("ip-network-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            String maskStr = "";
            tElm = exIpElem.getChild("ip-mask");
            if (tElm != null) {
              maskStr = tElm.getTextTrim();
            }
            if (!ipStr.equals("") && !maskStr.equals("")) {
              try {
                addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(ipStr, maskStr));
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IP Address Range")) {
            String startStr = "";
            Element tElm = exIpElem.getChild("start-ip-addr");
            if (tElm != null) {
              startStr = tElm.getTextTrim();
            }
            String endStr = "";
            tElm = exIpElem.getChild("end-ip-addr");
            if (tElm != null) {
              endStr = tElm.getTextTrim();
            }
            if (!startStr.equals("") && !endStr.equals("")) {
              try {
                addr = new WFSAddrRangeIpStr(startStr + "-" + endStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }

          } else if (ipType.equals("Host IPv6 Address")) {
            String ipStr = "";
            Element tElm = exIpElem.getChild("host-ip6-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (ipStr != null && !ipStr.equals("")) {
              try {
                addr = new WFSAddrHostIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IPv6 Network Address")) {
            String ipStr = "";
            Element tElm = exIpElem.getChild("ip6-network-addr");
            if (tElm != null) {
              ipStr = tElm.getTextTrim();
            }
            if (ipStr != null && !ipStr.equals("")) {
              try {
                addr = new WFSAddrNetIpStr(ipStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("IPv6 Address Range")) {
            String startStr = "";
            Element tElm = exIpElem.getChild("start-ip6-addr");
            if (tElm != null) {
              startStr = tElm.getTextTrim();
            }
            String endStr = "";
            tElm = exIpElem.getChild("end-ip6-addr");
            if (tElm != null) {
              endStr = tElm.getTextTrim();
            }
            if (!startStr.equals("") && !endStr.equals("")) {
              try {
                addr = new WFSAddrRangeIpStr(startStr + "-" + endStr);
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } else if (ipType.equals("Domain")) {
            String domainStr = null;
            Element tElm = exIpElem.getChild("domain");
            if (tElm != null) {
              domainStr = tElm.getTextTrim();
            }
            if (domainStr != null && !domainStr.equals("")) {
              addr = new WFSFQDNObj(domainStr);
            }
          }

          String reason = null;
          Element descElem = exIpElem.getChild("description");
          if (descElem != null) {
            reason = descElem.getTextTrim();
          }

          Integer exReason = Integer.valueOf(0);
          Element reasonElem = exIpElem.getChild("reason");
          if (reasonElem != null) {
            try {
              // If the text is not a number, parseInt throws before the assignment, so exReason
              // stays 0 and the entry is treated as a plain blocked-site exception.
              exReason = Integer.parseInt(reasonElem.getTextTrim());
              // Reason codes route the exception: 0 goes to the blocked-site exceptions, 1 to the
              // botnet exceptions and 2 to the geo exceptions. Any other number builds the
              // exception object but adds it to no list.
              if (exReason != null && exReason != 0 && exReason != 1) {
                logger.error("parseSystemParam(), incorrect value for reason: " + exReason + ".");
              }
            } catch (NumberFormatException nbfe) {
              logger.error("parseSystemParam(), invalid number format for reason.");
            }
          }

          if (addr != null) {
            BlockedSiteExceptionObj bseObj = new BlockedSiteExceptionObj(addr);
            if( null != reason ){
              bseObj.setReason(reason);
            }
            bseObj.setExceptionType(exReason);
            if (exReason != null && exReason != 0) {
              if (exReason == 1) {
                parsedSysParamsObj.addBotnetExc(bseObj);
              } else if (exReason == 2) {
                parsedSysParamsObj.addGeoExc(bseObj);
              }
            } else {
              parsedSysParamsObj.addBlockedSiteExc(bseObj);
            }
          }
        }
      }

      Element logConfElem = sysParamRootElem.getChild("log-conf");
      if (logConfElem != null) {
        LogParamObj logObj = parseLogParamObj(logConfElem);
        if (logObj != null)
          parsedSysParamsObj.setLogParam(logObj);
      }

      Element commonLogElem = sysParamRootElem.getChild("common-logging");
      if (commonLogElem != null) {
        CommonLogParamObj clObj = new CommonLogParamObj();
        parsedSysParamsObj.setCommonLogParamObj(clObj);

        Element tElem = commonLogElem.getChild("enabled");
        if (tElem != null) {
          clObj.setEnabled(MappingUtils.toOnOffFlag(tElem.getTextTrim()));
        }

        tElem = commonLogElem.getChild("encryption");
        if (tElem != null) {
          clObj.setEncryption(MappingUtils.toLogEncrypt(tElem.getTextTrim()));
        }

        tElem = commonLogElem.getChild("log-server");
        if (tElem != null) {
          Element primElem = tElem;

          // The server is attached before its fields are read. Missing host, port, password or
          // type keep the Server defaults.
          CommonLogParamObj.Server server = new CommonLogParamObj.Server();
          clObj.setPrimlogServer(server);

          Element serverElem = primElem.getChild("host");
          if (serverElem != null) {
            server.setHost(serverElem.getTextTrim());
          }

          serverElem = primElem.getChild("port");
          if (serverElem != null) {
            int tmp = MappingUtils.intValue("port", serverElem.getTextTrim());
            server.setPort(tmp);
          }

          serverElem = primElem.getChild("password");
          if (serverElem != null) {
            server.setPassword(serverElem.getTextTrim());
          }

          serverElem = primElem.getChild("type");
          if (serverElem != null) {
            int tmp = MappingUtils.intValue("type", serverElem.getTextTrim());
            server.setType(tmp);
          }
        }

        tElem = commonLogElem.getChild("backup-log-server-list");
        if (tElem != null) {
          Element backupElem = tElem;
          // Backup servers keep document order. Each one is added even when all of its fields are
          // missing.
          List backupServers = backupElem.getChildren("backup-log-server");
          for (Object obj : backupServers) {
            Element backupserverElem = (Element) obj;
            CommonLogParamObj.Server server = new CommonLogParamObj.Server();
            clObj.addBackupServer(server);

            Element serverInfo = backupserverElem.getChild("host");
            if (serverInfo != null) {
              String tmp = serverInfo.getTextTrim();
              server.setHost(tmp);
            }

            serverInfo = backupserverElem.getChild("port");
            if (serverInfo != null) {
              int tmp = MappingUtils.intValue("port", serverInfo.getTextTrim());
              server.setPort(tmp);
            }
            serverInfo = backupserverElem.getChild("password");
            if (serverInfo != null) {
              String tmp = serverInfo.getTextTrim();
              server.setPassword(tmp);
            }

            serverInfo = backupserverElem.getChild("type");
            if (serverInfo != null) {
              int tmp = MappingUtils.intValue("type", serverInfo.getTextTrim());
              server.setType(tmp);
            }
          }
        }


        tElem = commonLogElem.getChild("secondary-log-server");
        if (tElem != null) {
          CommonLogParamObj.Server server = new CommonLogParamObj.Server();
          clObj.setSecondarylogServer(server);

          Element secLogServerElem = tElem;
          Element serverInfo = secLogServerElem.getChild("host");
          if (serverInfo != null) {
            String tmp = serverInfo.getTextTrim();
            server.setHost(tmp);
          }

          serverInfo = secLogServerElem.getChild("port");
          if (serverInfo != null) {
            int tmp = MappingUtils.intValue("port", serverInfo.getTextTrim());
            server.setPort(tmp);
          }

          serverInfo = secLogServerElem.getChild("password");
          if (serverInfo != null) {
            String tmp = serverInfo.getTextTrim();
            server.setPassword(tmp);
          }

          serverInfo = secLogServerElem.getChild("type");
          if (serverInfo != null) {
            int tmp = MappingUtils.intValue("type", serverInfo.getTextTrim());
            server.setType(tmp);
          }
        }

        tElem = commonLogElem.getChild("secondary-backup-log-server-list");
        if (tElem != null) {
          Element tempBackupElem = tElem;
          List secBackupServers = tempBackupElem.getChildren("secondary-backup-log-server");
          for (Object obj : secBackupServers) {
            Element tempBackupserverElem = (Element) obj;
            CommonLogParamObj.Server server = new CommonLogParamObj.Server();
            clObj.addSecBackupServer(server);

            Element serverInfo = tempBackupserverElem.getChild("host");
            if (serverInfo != null) {
              String tmp = serverInfo.getTextTrim();
              server.setHost(tmp);
            }

            serverInfo = tempBackupserverElem.getChild("port");
            if (serverInfo != null) {
              int tmp = MappingUtils.intValue("port", serverInfo.getTextTrim());
              server.setPort(tmp);
            }
            serverInfo = tempBackupserverElem.getChild("password");
            if (serverInfo != null) {
              String tmp = serverInfo.getTextTrim();
              server.setPassword(tmp);
            }

            serverInfo = tempBackupserverElem.getChild("type");
            if (serverInfo != null) {
              int tmp = MappingUtils.intValue("type", serverInfo.getTextTrim());
              server.setType(tmp);
            }
          }
        }
      }

      Element traceConfElem = sysParamRootElem.getChild("trace-conf");
      if (traceConfElem != null) {
        List elemList = traceConfElem.getChildren("trace-item");
        for (Object aTempElemsList3 : elemList) {
          Element temp = (Element) aTempElemsList3;
          String traceType = null;

          Element subElem = temp.getChild("trace-type");
          if (subElem != null) {
            traceType = MappingUtils.toTraceType(subElem.getTextTrim());
          }

          // Items whose type is missing, empty or maps to "0" are skipped entirely; no
          // TraceParamObj is added for them.
          if (traceType != null && !traceType.isEmpty() && !traceType.equals("0")) {
            TraceParamObj tp = new TraceParamObj();
            parsedSysParamsObj.addTraceParam(tp);
            tp.setType(traceType);

            int debugLevel = 0;
            int traceLevel = 0;
            boolean setDebugLevelInside = false;
            subElem = temp.getChild("trace-level");
            if (subElem != null) {
              traceLevel = MappingUtils.intValue("trace-level", subElem.getTextTrim());
              // a combined value above 4 carries the debug level in its low part
              if (traceLevel > 4) {
                // Worked example: trace-level 6 gives debug level 6 % 4 = 2 and trace level 4. A
                // trace-level of 9 gives debug 1 and trace 8. A trace-level of 8 gives debug 0 and
                // trace 8.
                debugLevel = traceLevel % 4;
                traceLevel = traceLevel - debugLevel;
                setDebugLevelInside = true;
              }
              tp.setLevel(traceLevel);
            }

            subElem = temp.getChild("debug-level");
            if (subElem != null) {
              // When the debug level came from a combined trace-level, a debug-level tag is
              // ignored and the value derived from trace-level is used instead.
              if (setDebugLevelInside) {
                tp.setDebugLevel(debugLevel);
              } else {
                int tmp = MappingUtils.intValue("debug-level", subElem.getTextTrim());
                tp.setDebugLevel(tmp);
              }
            } else {
              if (setDebugLevelInside) {
                tp.setDebugLevel(debugLevel);
              }
            }
            subElem = temp.getChild("debug-token");
            if (subElem != null) {
              tp.setDebugToken(subElem.getTextTrim());
            }
          }
        }
      }

      Element perfLog = sysParamRootElem.getChild("performance-log");
      if (null != perfLog) {
        Element bandwidth = perfLog.getChild("bandwidth");
        if (null != bandwidth) {
          parsedSysParamsObj.setPerformanceLogBandwidth(
              MappingUtils.toOnOffFlag(bandwidth.getTextTrim()));
        }
      }

      Element redirectUrl = sysParamRootElem.getChild("redirect-url");
      if (null != redirectUrl) {
        parsedSysParamsObj.setRedirectUrl(redirectUrl.getTextTrim());
      }

      tmpElem = sysParamRootElem.getChild("route");
      if (tmpElem != null) {
        List routeEntries = tmpElem.getChildren();
        // The label lets a route6-entry without a destination skip the rest of its handling and go
        // straight to the next entry.
        routeEntries:
        for (Object entry : routeEntries) {
          Element routeEntry = (Element) entry;
          String tempTagName = routeEntry.getName();
          // IPv4 routes are added before their fields are read, so an entry with no children still
          // adds an empty RouteParamObj.
          if (tempTagName != null && tempTagName.equals("route-entry")) {
            RouteParamObj rpObj = new RouteParamObj();
            parsedSysParamsObj.addRouteParam(rpObj);

            Element subelem = routeEntry.getChild("dest-address");
            if (subelem != null)
              rpObj.setDestAddr(subelem.getTextTrim());

            subelem = routeEntry.getChild("mask");
            if (subelem != null)
              rpObj.setMask(subelem.getTextTrim());

            subelem = routeEntry.getChild("gateway-ip");
            if (subelem != null)
              rpObj.setGatewayIP(subelem.getTextTrim());

            subelem = routeEntry.getChild("port-type");
            if (subelem != null) {
              int tmp = MappingUtils.intValue("port-type", subelem.getTextTrim());
              rpObj.setPortType(tmp);
            }

            // distance takes priority over metric. metric is read only when distance is absent,
            // and both end up in the same metric field.
            subelem = routeEntry.getChild("distance");
            if (subelem != null) {
              int metric = MappingUtils.intValue("distance", subelem.getTextTrim());
              rpObj.setMetric(metric);
            } else {
              subelem = routeEntry.getChild("metric");
              if (subelem != null) {
                int tmp = MappingUtils.intValue("metric", subelem.getTextTrim());
                rpObj.setMetric(tmp);
              }
            }
            subelem = routeEntry.getChild("card-id");
            if (subelem != null) {
              int tmp = MappingUtils.intValue("card-id", subelem.getTextTrim());
              rpObj.setCardID(tmp);
            }

          } else if (tempTagName != null && tempTagName.equals("route6-entry")) {
            RouteParamObj route6Obj = new RouteParamObj();

            Element subelem = routeEntry.getChild("dest-host6");
            if (subelem != null) {
              // A dest-host6 tag takes priority; dest-net6 is read only when no host is given.
              route6Obj.setDestHost6(subelem.getTextTrim());
            } else {
              subelem = routeEntry.getChild("dest-net6");
              if (subelem != null) {
                route6Obj.setDestNet6(subelem.getTextTrim());
              }
            }

            // An IPv6 route is kept only when it has a host or a network destination. Without one,
            // nothing else in the entry is read.
            if (!route6Obj.getDestHost6().isEmpty() || !route6Obj.getDestNet6().isEmpty()) {
              parsedSysParamsObj.addRouteParam(route6Obj);
            } else {
              continue routeEntries;
            }

            subelem = routeEntry.getChild("gateway-ip6");
            if (subelem != null)
              route6Obj.setGatewayIP6(subelem.getTextTrim());

            subelem = routeEntry.getChild("if-num");
            if (subelem != null) {
              int tmp = MappingUtils.intValue("if-num", subelem.getTextTrim());
              route6Obj.setIfNum(tmp);
            }

            subelem = routeEntry.getChild("if-dev-name");
            if (subelem != null) {
              route6Obj.setIfDevName(subelem.getTextTrim());
            }

            subelem = routeEntry.getChild("distance");
            if (subelem != null) {
              int metric = MappingUtils.intValue("distance", subelem.getTextTrim());
              route6Obj.setMetric(metric);
            } else {
              subelem = routeEntry.getChild("metric");
              if (subelem != null) {
                int tmp = MappingUtils.intValue("metric", subelem.getTextTrim());
                route6Obj.setMetric(tmp);
              }
            }
          }
        }
      }

      Element dynRoutingElem = sysParamRootElem.getChild("dynamic-routing");
      if (dynRoutingElem != null) {
        DynamicRoutingParamObj dynRouteObj = new DynamicRoutingParamObj();
        parsedSysParamsObj.setDynRoutingParam(dynRouteObj);

        tmpElem = dynRoutingElem.getChild("dynamic-routing-enabled");
        dynRouteObj.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));


        tmpElem = dynRoutingElem.getChild("routing-protocol-list");
        if (tmpElem != null) {
          List protList = tmpElem.getChildren("routing-protocol");

          for (Object aProtList : protList) {
            Element protRipElem = (Element) aProtList;
            DynamicRoutingParamObj.RoutingProtocol rpObj =
                new DynamicRoutingParamObj.RoutingProtocol();
            dynRouteObj.addProtocol(rpObj);

            Element subelem = protRipElem.getChild("protocol-type");
            if (subelem != null)
              rpObj.setType(MappingUtils.toDynmicRoutingType(subelem.getTextTrim()));

            subelem = protRipElem.getChild("protocol-enabled");
            if (subelem != null)
              rpObj.setEnabled(MappingUtils.toOnOffFlag(subelem.getTextTrim()));

            subelem = protRipElem.getChild("protocol-conf");
            if (subelem != null) {
              List protConfList = subelem.getChildren("protocol-conf-line");
              for (Object aProtConfList : protConfList) {
                Element protConf = (Element) aProtConfList;
                rpObj.addConfigLine(protConf.getTextTrim());
              }
            }
          }
        }
      }

      // The SNMP object is always created, so later SNMP tags in either location fill the same
      // instance.
      SNMPParamObj snmpObj = new SNMPParamObj();
      parsedSysParamsObj.setSNMPParam(snmpObj);

      tmpElem = sysParamRootElem.getChild("snmp-comm-string");
      if (tmpElem != null)
        snmpObj.setCommStr(tmpElem.getTextTrim());

      tmpElem = sysParamRootElem.getChild("snmp-trap-enable");
      if (tmpElem != null) {
        // Either way the version becomes V2C. Only the trap version depends on the flag: V1 when
        // enabled, DISABLED otherwise.
        snmpObj.setTrapEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        //set these values based on the boolean value of the trap-enable tag
        if (snmpObj.getTrapEnable()) {
          snmpObj.setVersion(SNMPParamObj.SnmpVersion.V2C);
          snmpObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V1);
        } else {
          snmpObj.setVersion(SNMPParamObj.SnmpVersion.V2C);
          snmpObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.DISABLED);
        }
      }

      tmpElem = sysParamRootElem.getChild("mgr-station-list");
      if (tmpElem != null) {
        List mgrList = tmpElem.getChildren("mgr-ip");

        for (Object aMgrList : mgrList) {
          Element mgrElem = (Element) aMgrList;
          snmpObj.addMgrStation(mgrElem.getTextTrim());
        }
      }

      //parse the snmp-conf tag
      Element snmpConfElem = sysParamRootElem.getChild("snmp-conf");
      // snmp-conf is read after snmp-trap-enable, so its snmp-version and snmp-trap-version
      // replace the versions chosen from the trap flag whenever those children exist.
      if (snmpConfElem != null) {
        Element snmpProtElem = snmpConfElem.getChild("snmp-protocol");
        if (snmpProtElem != null) {
          Element tElem = null;
          tElem = snmpProtElem.getChild("snmp-version");
          if (tElem != null) {
            snmpObj.setVersion(
                MappingUtils.toSnmpVersion(MappingUtils.intValue("snmp-version", tElem.getTextTrim())));
          }

          tElem = snmpProtElem.getChild("snmp-comm-string");
          if (tElem != null) {
            snmpObj.setCommStr(tElem.getTextTrim());
          }

          tElem = snmpProtElem.getChild("snmp-v3");
          if (tElem != null) {
            Element v3Elem = tElem;
            tElem = v3Elem.getChild("user-name");
            if (tElem != null) {
              snmpObj.setUserName(tElem.getTextTrim());
            }

            tElem = v3Elem.getChild("auth-algm");
            if (tElem != null) {
              snmpObj.setAuthAlgm(
                  MappingUtils.toSnmpAuthAlgm(MappingUtils.intValue("auth-algm", tElem.getTextTrim())));
            }

            // A plain auth-pass takes priority. auth-pass-enc is consulted only when the plain tag
            // is absent, and its text is passed through EncryptWrapper.decrypt before it is
            // stored.
            tElem = v3Elem.getChild("auth-pass");
            if (tElem != null) {
              snmpObj.setAuthPassw(tElem.getTextTrim());
            } else {
              tElem = v3Elem.getChild("auth-pass-enc");
              if (tElem != null) {
                snmpObj.setAuthPassw(EncryptWrapper.decrypt(tElem.getTextTrim()));
              }
            }

            tElem = v3Elem.getChild("priv-algm");
            if (tElem != null) {
              snmpObj.setPrivAlgm(
                  MappingUtils.toSnmpPrivAlgm(MappingUtils.intValue("priv-algm", tElem.getTextTrim())));
            }

            // Same priority as the auth password: the plain priv-pass wins, and priv-pass-enc is
            // decrypted only as a fallback.
            tElem = v3Elem.getChild("priv-pass");
            if (tElem != null) {
              snmpObj.setPrivPassw(tElem.getTextTrim());
            } else {
              tElem = v3Elem.getChild("priv-pass-enc");
              if (tElem != null) {
                snmpObj.setPrivPassw(EncryptWrapper.decrypt(tElem.getTextTrim()));
              }
            }
          }
        }

        tElem = null;
        Element snmpTrapElem = snmpConfElem.getChild("snmp-trap");
        if (snmpTrapElem != null) {
          tElem = snmpTrapElem.getChild("snmp-trap-version");
          if (tElem != null) {
            snmpObj.setTrapVersion(
                MappingUtils.toSnmpTrapVersion(MappingUtils.intValue("snmp-trap-version", tElem.getTextTrim())));
          }

          tElem = snmpTrapElem.getChild("snmp-trap-type");
          if (tElem != null) {
            snmpObj.setTrapType(
                MappingUtils.toSnmpTrapType(MappingUtils.intValue("snmp-trap-type", tElem.getTextTrim())));
          }
        }

        // Manager stations here are appended to those from the top-level mgr-station-list. The
        // same address listed in both places is added twice, because nothing here removes
        // duplicates.
        tElem = snmpConfElem.getChild("mgr-station-list");
        if (tElem != null) {
          List mgrList = tElem.getChildren("mgr-ip");

          for (Object aMgrList1 : mgrList) {
            Element mgrElem = (Element) aMgrList1;
            snmpObj.addMgrStation(mgrElem.getTextTrim());
          }
        }

        tElem = snmpConfElem.getChild("alg-nat");
        if (tElem != null) {
          snmpObj.setAlgNat(MappingUtils.booleanValue(tElem.getTextTrim()));
        }
      }

      tmpElem = sysParamRootElem.getChild("ignore-df-on-ipsec");
      if (tmpElem != null) {
        parsedSysParamsObj.setIPSecIgnoreDF(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
      }
      tmpElem = sysParamRootElem.getChild("ipsec-pass-through");
      if (tmpElem != null) {
        parsedSysParamsObj.setIPSecPassThrough(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
      }
      tmpElem = sysParamRootElem.getChild("tos-tunnel-flag");
      if (tmpElem != null) {
        parsedSysParamsObj.setIPSecEnableTOS(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
      }

      tmpElem = sysParamRootElem.getChild("ipsec-pkt-error-log");
      if (tmpElem != null) {
        parsedSysParamsObj.setIPSecPktErrorLog(MappingUtils.intValue("ipsec-pkt-error-log", tmpElem.getTextTrim()));
      }

      tmpElem = sysParamRootElem.getChild("mss-adjustment");
      if (null != tmpElem) {
        Element adjustTypeElm = tmpElem.getChild("mss-adjustment-type");
        if (null != adjustTypeElm) {
          parsedSysParamsObj.setMssAdjustmentType(
              MappingUtils.toMssAdjustmnetType(adjustTypeElm.getTextTrim()));
        }
        Element maxLimitElm = tmpElem.getChild("mss-maximum-limit");
        if (null != maxLimitElm) {
          parsedSysParamsObj.setMssMaxLimit(
              MappingUtils.intValue("mss-maximum-limit", maxLimitElm.getTextTrim()));
        }
      }

      tmpElem = sysParamRootElem.getChild("auto-start-tunnel");
      if (tmpElem != null) {
        parsedSysParamsObj.setIkeAutoStart(MappingUtils.booleanValue(tmpElem.getTextTrim()));
      }

      tmpElem = sysParamRootElem.getChild("syn-checking-enable");
      if (null != tmpElem) {
        parsedSysParamsObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
      }

      tmpElem = sysParamRootElem.getChild("icmp-error-handling");
      if (null != tmpElem) {
        ICMPErrorHandlingObj icmpParamsObj = new ICMPErrorHandlingObj();
        parsedSysParamsObj.setICMPParam(icmpParamsObj);

        Element tmpElem1 = tmpElem.getChild("all-icmp-errors");
        if (null != tmpElem1) {
          icmpParamsObj.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("pmtu-discovery");
        if (null != tmpElem1) {
          icmpParamsObj.setFragmentationReq(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("time-exceeded");
        if (null != tmpElem1) {
          icmpParamsObj.setTimeExceeded(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("network-unreachable");
        if (null != tmpElem1) {
          icmpParamsObj.setNetworkUnreachable(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("host-unreachable");
        if (null != tmpElem1) {
          icmpParamsObj.setHostUnreachable(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("port-unreachable");
        if (null != tmpElem1) {
          icmpParamsObj.setPortUnreachable(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = tmpElem.getChild("protocol-unreachable");
        if (null != tmpElem1) {
          icmpParamsObj.setProtocolUnreachable(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
      }

      tmpElem = sysParamRootElem.getChild("vlan-forward");
      if (null != tmpElem) {
        parsedSysParamsObj.setVlanForward(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
      }

      parseFireCluster(parsedSysParamsObj, sysParamRootElem);
      
      parsedSysParamsObj.setGRETunnelObj(GRETunnel.parseGRETunnelParam(sysParamRootElem));
      
      parsedSysParamsObj.setMulticastObj(MulticastRoute.parseMulticastParam(sysParamRootElem));
      

      Element haElem = sysParamRootElem.getChild("high-availability");
      if (null != haElem) {
        HAParamObj hapObj = new HAParamObj();
        parsedSysParamsObj.setHAParam(hapObj);

        Element tmpElem1 = haElem.getChild("vrid");
        if (null != tmpElem1) {
          hapObj.setVRID(MappingUtils.intValue("vrid", tmpElem1.getTextTrim()));
        }

        tmpElem1 = haElem.getChild("enabled");
        if (null != tmpElem1) {
          hapObj.setEnabled(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = haElem.getChild("ha-type");
        if (null != tmpElem1) {
          hapObj.setHAType(MappingUtils.toHAType(tmpElem1.getTextTrim()));
        }
        tmpElem1 = haElem.getChild("ha2-enabled");
        if (null != tmpElem1) {
          hapObj.setHA2Enabled(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = haElem.getChild("ha1-if-num");
        if (null != tmpElem1) {
          hapObj.setHA1(MappingUtils.intValue("ha1-if-num", tmpElem1.getTextTrim()));
        }
        tmpElem1 = haElem.getChild("ha2-if-num");
        if (null != tmpElem1) {
          hapObj.setHA2(MappingUtils.intValue("ha2-if-num", tmpElem1.getTextTrim()));
        }
        tmpElem1 = haElem.getChild("mha1-ip");
        if (null != tmpElem1) {
          hapObj.setMHA1IP(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("bha1-ip");
        if (null != tmpElem1) {
          hapObj.setBHA1IP(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("ha1-netmask");
        if (null != tmpElem1) {
          hapObj.setHA1Mask(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("mha2-ip");
        if (null != tmpElem1) {
          hapObj.setMHA2IP(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("mha2-netmask");
        if (null != tmpElem1) {
          hapObj.setMHA2Mask(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("bha2-ip");
        if (null != tmpElem1) {
          hapObj.setBHA2IP(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("bha2-netmask");
        if (null != tmpElem1) {
          hapObj.setBHA2Mask(tmpElem1.getTextTrim());
        }
        tmpElem1 = haElem.getChild("monitor-interface-list");
        if (null != tmpElem1) {
          List list = tmpElem1.getChildren("monitor-interface");
          for (Object aList : list) {
            Element e = (Element) aList;
            // Each monitored interface is stored as an Integer in document order.
            Integer intf = Integer.valueOf(MappingUtils.intValue("monitor-interface", e.getTextTrim()));
            hapObj.addMonitorIntfPort(intf);
          }
        }
        tmpElem1 = haElem.getChild("progressive_vmac");

        if (null != tmpElem1) {
          boolean value = MappingUtils.toOnOffFlag(tmpElem1.getTextNormalize());
          hapObj.setProgressiveVmac(new Boolean(value));
        }
        tmpElem1 = haElem.getChild("shared-secret");
        if (tmpElem1 != null) {
          hapObj.setSharedSecret(tmpElem1.getTextTrim());
        }
      }

      Element dvcpClientElem = sysParamRootElem.getChild("dvcp-client");
      if (dvcpClientElem != null) {
        DVCPclientObj dvcpClientObj = new DVCPclientObj();
        parsedSysParamsObj.setDVCPclient(dvcpClientObj);

        Element tmpElem1 = dvcpClientElem.getChild("enabled");
        if (null != tmpElem1) {
          dvcpClientObj.setEnabled(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = dvcpClientElem.getChild("managed");
        if (null != tmpElem1) {
          dvcpClientObj.setManaged(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = dvcpClientElem.getChild("use-template");
        if (null != tmpElem1) {
          dvcpClientObj.setUseTemplate(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }
        tmpElem1 = dvcpClientElem.getChild("client-id");
        if (null != tmpElem1) {
          dvcpClientObj.setClientID(tmpElem1.getTextTrim());
        }
        tmpElem1 = dvcpClientElem.getChild("server-port");
        if (null != tmpElem1) {
          dvcpClientObj.setServerPort(Integer.parseInt(tmpElem1.getTextTrim()));
        }
        Element primServerElem = dvcpClientElem.getChild("primary-server");
        if (null != primServerElem) {
          String ipStr = "";
          tmpElem1 = primServerElem.getChild("ip");
          if (null != tmpElem1) {
            ipStr = tmpElem1.getTextTrim();
          }
          String password = "";
          tmpElem1 = primServerElem.getChild("password");
          if (null != tmpElem1) {
            password = tmpElem1.getTextTrim();
          }
          // A primary server is always built when its tag exists. A missing ip or password becomes
          // the empty string.
          dvcpClientObj.setPrimaryServer(new DVCPclientObj.Server(ipStr, password));
        }

        tmpElem1 = dvcpClientElem.getChild("backup-server-list");
        if (null != tmpElem1) {
          Element backupListElem = tmpElem1;
          List list = backupListElem.getChildren("backup-server");
          for (Object aList : list) {
            Element backupServerElem = (Element) aList;
            String ipStr = "";
            Element ipElem = backupServerElem.getChild("ip");
            if (null != ipElem) {
              ipStr = ipElem.getTextTrim();
            }
            String password = "";
            Element passElem = backupServerElem.getChild("password");
            if (null != passElem) {
              password = passElem.getTextTrim();
            }
            // Backup servers are added in document order, with missing fields as empty strings.
            dvcpClientObj.addBackupServer(new DVCPclientObj.Server(ipStr, password));
          }
        }

        tmpElem1 = dvcpClientElem.getChild("lease-interval");
        if (null != tmpElem1) {
          dvcpClientObj.setLeaseInterval(Integer.parseInt(tmpElem1.getTextTrim()));
        }
        tmpElem1 = dvcpClientElem.getChild("ca-cert");
        if (null != tmpElem1) {
          dvcpClientObj.setCaCert(tmpElem1.getTextTrim());
        }
        tmpElem1 = dvcpClientElem.getChild("debug");
        if (null != tmpElem1) {
          dvcpClientObj.setDebug(MappingUtils.toOnOffFlag(tmpElem1.getTextTrim()));
        }

        tmpElem1 = dvcpClientElem.getChild("domain-name");
        if (null != tmpElem1) {
          dvcpClientObj.setDomainName(tmpElem1.getTextTrim());
        }
        tmpElem1 = dvcpClientElem.getChild("dns-server-list");
        if (null != tmpElem1) {
          List dnsListChild = tmpElem1.getChildren("dns-entry");
          for (Object aDnsListChild : dnsListChild) {
            Element dnsEntryElm = (Element) aDnsListChild;
            Element ipElm = dnsEntryElm.getChild("ip");
            if (null != ipElm) {
              dvcpClientObj.addDnsServer(ipElm.getTextTrim());
            }
          }
        }
        tmpElem1 = dvcpClientElem.getChild("wins-server-list");
        if (null != tmpElem1) {
          List winsListChild = tmpElem1.getChildren("wins-server");
          for (Object aWinsListChild : winsListChild) {
            Element winsEntryElm = (Element) aWinsListChild;
            Element ipElm = winsEntryElm.getChild("ip");
            if (null != ipElm) {
              dvcpClientObj.addWinsServer(ipElm.getTextTrim());
            }
          }
        }

        Element intAddrElm = dvcpClientElem.getChild("int-address");
        // The address is cleared first, so a missing int-address tag stores null instead of
        // keeping a value already present on the object.
        dvcpClientObj.setIntAddress(null);
        if (null != intAddrElm) {
          dvcpClientObj.setIntAddress(intAddrElm.getTextTrim());
        }

        Element extAddrElm = dvcpClientElem.getChild("ext-address");
        // Same reset as the internal address: an absent ext-address gives null.
        dvcpClientObj.setExtAddress(null);
        if (null != extAddrElm) {
          dvcpClientObj.setExtAddress(extAddrElm.getTextTrim());
        }
      }
      
      
      DXCPclientObj dxcpClientObj = parseDxcpClient(sysParamRootElem.getChild("dxcp-client"));
      if (dxcpClientObj != null) {
        parsedSysParamsObj.setDXCPclient(dxcpClientObj);
      }

      Element daasClientElm = sysParamRootElem.getChild("daas-client");
      if (null != daasClientElm) {
        DAASclientObj daasClientObj = parseDaasClient(daasClientElm);
        if (null != daasClientObj) {
          parsedSysParamsObj.setDAASclient(daasClientObj);
        }
      }

      Element pptpElem = sysParamRootElem.getChild("pptp");
      if (pptpElem != null) {
        PPTPobj pptpObj = new PPTPobj();
        parsedSysParamsObj.setPPTPobj(pptpObj);

        tmpElem = pptpElem.getChild("pptp-enabled");
        if (null != tmpElem) {
          pptpObj.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        Element elm = pptpElem.getChild("pptp-drop-encryption-enabled");
        if (null != elm) {
          // The on/off flag maps to 1 when on and 0 when off.
          if (MappingUtils.toOnOffFlag(elm.getTextTrim())) {
            pptpObj.setMPPEEncryption(1);
          } else {
            pptpObj.setMPPEEncryption(0);
          }
        }

        // This option tag is read after the drop-encryption flag and overwrites the value derived
        // from it. For example, the flag on (giving 1) together with the option 2 stores 2.
        elm = pptpElem.getChild("pptp-mppe-encryption-option");
        if (null != elm) {
          pptpObj.setMPPEEncryption(Integer.parseInt(elm.getTextTrim()));
        }

        elm = pptpElem.getChild("pptp-ras-user-group");
        if (null != elm) {
          pptpObj.setRasUserGrp(elm.getTextTrim());
        }

        elm = pptpElem.getChild("pptp-mtu");
        if (null != elm) {
          pptpObj.setMTU(MappingUtils.intValue("pptp-mtu", elm.getTextTrim()));
        }

        elm = pptpElem.getChild("pptp-mru");
        if (null != elm) {
          pptpObj.setMRU(MappingUtils.intValue("pptp-mru", elm.getTextTrim()));
        }
      }

      Element spyBlklElm = sysParamRootElem.getChild("spyware");
      if (spyBlklElm != null) {
        SpywareBlockListObj spywareBLObj = new SpywareBlockListObj();
        parsedSysParamsObj.setSpywareBlockListObj(spywareBLObj);

        Element listEnableElm = spyBlklElm.getChild("blocked-list-enabled");
        if (listEnableElm != null) {
          spywareBLObj.setEnabled(MappingUtils.toOnOffFlag(listEnableElm.getTextTrim()));
        }

        Element listElm = spyBlklElm.getChild("blocked-list");
        if (listElm != null) {
          List list = listElm.getChildren("blocked-list-category");
          for (Object aList : list) {
            Element categoryElem = (Element) aList;
            Element cateIntElem;

            int cateInt;
            boolean cateEnabled = false;

            cateIntElem = categoryElem.getChild("category");
            if (cateIntElem == null)
              continue;
            cateInt = Integer.parseInt(cateIntElem.getTextTrim());

            cateIntElem = categoryElem.getChild("category-enabled");
            if (cateIntElem != null) {
              cateEnabled = MappingUtils.toOnOffFlag(cateIntElem.getTextTrim());
            }
            spywareBLObj.addCategory(new SpywareBlockListObj.CategoryEntry(cateInt, cateEnabled));
          }
        }
      }

      // ddns-service-list
      Element ddnsServiceListElem = sysParamRootElem.getChild("ddns-service-list");
      if (ddnsServiceListElem != null) {
        // Each service is added before its fields are filled, so an empty ddns-service still
        // yields an entry.
        for (Object aTempElemsList2 : ddnsServiceListElem.getChildren("ddns-service")) {
          DynamicDnsServiceObj ddnsObj = new DynamicDnsServiceObj();
          parsedSysParamsObj.addDynamicDnsServiceObj(ddnsObj);

          tmpElem = ((Element) aTempElemsList2).getChild("name");
          if (tmpElem != null)
            ddnsObj.setName(tmpElem.getTextTrim());

          tmpElem = ((Element) aTempElemsList2).getChild("description");
          if (tmpElem != null)
            ddnsObj.setDescription(tmpElem.getTextTrim());

          tmpElem = ((Element) aTempElemsList2).getChild("property");
          if (tmpElem != null) {
            ddnsObj.setProperty(MappingUtils.intValue("property", tmpElem.getTextTrim()));
          }

          tmpElem = ((Element) aTempElemsList2).getChild("type");
          if (tmpElem != null)
            ddnsObj.setProvider(MappingUtils.toDynDnsServiceType(tmpElem.getTextTrim()));

          tmpElem = ((Element) aTempElemsList2).getChild("hostname");
          if (tmpElem != null)
            ddnsObj.setHostName(tmpElem.getTextTrim());

          tmpElem = ((Element) aTempElemsList2).getChild("interface");
          if (tmpElem != null) {
            ddnsObj.setInterfaceName(tmpElem.getTextTrim());
          }

          tmpElem = ((Element) aTempElemsList2).getChild("update-interval");
          if (tmpElem != null) {
            ddnsObj.setUpdateIntv(MappingUtils.intValue("update-interval", tmpElem.getTextTrim()));
          }

          tmpElem = ((Element) aTempElemsList2).getChild("domain");
          if (tmpElem != null)
            ddnsObj.setDomain(tmpElem.getTextTrim());

          tmpElem = ((Element) aTempElemsList2).getChild("account");
          if (tmpElem != null) {
            Element accountElem = tmpElem;
            tmpElem = accountElem.getChild("name");
            if (tmpElem != null)
              ddnsObj.setUsername(tmpElem.getTextTrim());

            // The password is read with getText rather than getTextTrim, so leading and trailing
            // whitespace stay part of it. The encrypted password-enc tag is read only when the
            // plain tag is missing.
            tmpElem = accountElem.getChild("password");
            if (tmpElem != null)
              ddnsObj.setPassword(tmpElem.getText());
            else {
              tmpElem = accountElem.getChild("password-enc");
              if (tmpElem != null) {
                ddnsObj.setPassword(EncryptWrapper.decrypt(tmpElem.getText()));
              }
            }
          }

          tmpElem = ((Element) aTempElemsList2).getChild("determine-ip");
          if (tmpElem != null) {
            ddnsObj.setAllowDynDnsDetermineIP(
                MappingUtils.booleanValue(tmpElem.getTextTrim()));
          }

          tmpElem = ((Element) aTempElemsList2).getChild("service-info");
          if (tmpElem != null) {
            Element serviceInfoElem = tmpElem;
            tmpElem = serviceInfoElem.getChild("dyndns");
            if (tmpElem != null) {
              Element dyndnsElem = tmpElem;
              tmpElem = dyndnsElem.getChild("system");
              if (tmpElem != null)
                ddnsObj.setSystem(tmpElem.getTextTrim());

              tmpElem = dyndnsElem.getChild("options");
              if (tmpElem != null)
                ddnsObj.setOption(tmpElem.getTextTrim());
            }
          }
        }
      }

      // multi-wan
      Element multiWanElem = sysParamRootElem.getChild("multi-wan");
      if (multiWanElem != null) {
        tmpElem = multiWanElem.getChild("algorithm");
        if (tmpElem != null)
          parsedSysParamsObj.setMultiWan(MappingUtils.intValue("algorithm", tmpElem.getTextTrim()));

        tmpElem = multiWanElem.getChild("tcp-sticky-timer");
        if (tmpElem != null)
          parsedSysParamsObj.setStickyPeriodTCP(MappingUtils.intValue("tcp-sticky-timer", tmpElem.getTextTrim()));

        tmpElem = multiWanElem.getChild("udp-sticky-timer");
        if (tmpElem != null)
          parsedSysParamsObj.setStickyPeriodUDP(MappingUtils.intValue("udp-sticky-timer", tmpElem.getTextTrim()));

        tmpElem = multiWanElem.getChild("others-sticky-timer");
        if (tmpElem != null)
          parsedSysParamsObj.setStickyPeriodOthers(MappingUtils.intValue("others-sticky-timer", tmpElem.getTextTrim()));

        tmpElem = multiWanElem.getChild("failback-grace-period");
        if (tmpElem != null)
          parsedSysParamsObj.setFailbackGracePeriod(MappingUtils.intValue("failback-grace-period", tmpElem.getTextTrim()));
      }

      // monitord
      Element monitordElem = sysParamRootElem.getChild("monitord");
      if (monitordElem != null) {
        MonitorDConfObj monitorDObj = new MonitorDConfObj();
        parsedSysParamsObj.setMonitorDConfObj(monitorDObj);

        tmpElem = monitordElem.getChild("probe-list");
        if (tmpElem != null) {
          List probeElems = tmpElem.getChildren("probe");
          for (Object probeElem : probeElems) {
            Element subelem = (Element) probeElem;
            // Every probe in the list is marked enabled, whatever its contents.
            LinkMonitorObj linkMonitor = new LinkMonitorObj("");
            monitorDObj.addLinkMonitor(linkMonitor);
            linkMonitor.setLinkMonitorEnabled(true);

            tmpElem = subelem.getChild("if-name");
            if (tmpElem != null)
              linkMonitor.setIntfName(tmpElem.getTextTrim());

            tmpElem = subelem.getChild("if-num");
            if (tmpElem != null)
              linkMonitor.setIntfNumber(MappingUtils.intValue("if-num", tmpElem.getTextTrim()));

            tmpElem = subelem.getChild("probe-interval");
            if (tmpElem != null)
              linkMonitor.setProbeInterval(MappingUtils.intValue("probe-interval", tmpElem.getTextTrim()));

            tmpElem = subelem.getChild("deactivate-count");
            if (tmpElem != null)
              linkMonitor.setDeactivateCount(MappingUtils.intValue("deactivate-count", tmpElem.getTextTrim()));

            tmpElem = subelem.getChild("reactivate-count");
            if (tmpElem != null)
              linkMonitor.setReactivateCount(MappingUtils.intValue("reactivate-count", tmpElem.getTextTrim()));

            tmpElem = subelem.getChild("logical-op");
            if (tmpElem != null)
              linkMonitor.setLogicalOP(MappingUtils.intValue("logical-op", tmpElem.getTextTrim()));

            tmpElem = subelem.getChild("target-list");
            if (tmpElem != null) {
              List targets = tmpElem.getChildren("target");
              // Each probe gets a new list, so targets are never shared between probes.
              List<LinkMonitorObj.Target> tList = new ArrayList<LinkMonitorObj.Target>();
              linkMonitor.setTargetList(tList);
              for (Object target1 : targets) {
                Element targetElem = (Element) target1;

                Element protocolElem = targetElem.getChild("protocol");
                // A target without a protocol tag is skipped and never added to the target list.
                if (protocolElem == null) {
                  continue;
                }
                LinkMonitorObj.Target t = new LinkMonitorObj.Target();
                tList.add(t);

                String addr = "";
                if (targetElem.getChild("address") != null) {
                  addr = targetElem.getChild("address").getTextTrim();
                }

                String domain = "";
                if (targetElem.getChild("domain") != null) {
                  domain = targetElem.getChild("domain").getTextTrim();
                }

                int port = 0;
                if (targetElem.getChild("port") != null) {
                  port = MappingUtils.intValue("port", targetElem.getChild("port").getTextTrim());
                }

                boolean meaOnly = false;
                if (targetElem.getChild("measured") != null) {
                  meaOnly = MappingUtils.toOnOffFlag(targetElem.getChild("measured").getTextTrim());
                }
                int protoNum = MappingUtils.intValue("protocol", protocolElem.getTextTrim());

                // IP protocol numbers: 1 = ICMP, 6 = TCP, 17 = UDP
                switch (protoNum) {
                  // The probe's ping address is taken from each ICMP target in turn, so with
                  // several ICMP targets the last one wins. The same holds for TCP below.
                  case 1:
                    linkMonitor.setPingEnabled(true);
                    linkMonitor.setPingAddr(addr);
                    t.setType(LinkMonitorObj.ProbeType.PING);
                    break;
                  case 6:
                    linkMonitor.setTcpEnabled(true);
                    linkMonitor.setTcpAddr(addr);
                    t.setType(LinkMonitorObj.ProbeType.TCP);
                    break;
                  case 17:
                    // A DNS target sets only the target type; it changes none of the probe's ping
                    // or TCP settings.
                    t.setType(LinkMonitorObj.ProbeType.DNS);

                    break;
                  // An unknown protocol is logged, but the target stays in the list with its type
                  // not set here.
                  default:
                    logger.error("Invalid target protocol val: " + protoNum);
                }
                t.setMeasured(meaOnly);
                t.setTarget(addr);
                t.setQueryDomain(domain);
                t.setPort(port);
              }
            }
          }
        }
      }

      WebServerCertParamObj certObj = new WebServerCertParamObj();
      // The default method is stored first, so a configuration without web-certificate, or one
      // without third-party or customized data, still holds a defined method.
      certObj.setCertMethod(WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT);
      parsedSysParamsObj.setWebServerCertObj(certObj);
      Element webCertElem = sysParamRootElem.getChild("web-certificate");
      if (null != webCertElem) {
        int thirdPartyCertID = -1;
        tmpElem = webCertElem.getChild("third-party-cert-id");
        if (null != tmpElem) {
          thirdPartyCertID = MappingUtils.intValue("third-party-cert-id", tmpElem.getTextTrim());
        }
        // Only a positive id selects a third-party certificate. An id of 0, a negative id or a
        // missing tag falls through to customized-cert when that tag is present.
        if (thirdPartyCertID > 0) {
          certObj.setCertMethod(WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT);
          certObj.setThirdPartyCertID(thirdPartyCertID);
        } else {
          Element customizedElem = webCertElem.getChild("customized-cert");
          if (null != customizedElem) {
            certObj.setCertMethod(WebServerCertParamObj.CertMethodValue.CUSTOM_FIREBOX_CERT);
            Element commonNameElm = customizedElem.getChild("common-name");
            if (null != commonNameElm) {
              certObj.setCommonName(commonNameElm.getTextTrim());
            }
            Element orgNameElm = customizedElem.getChild("organization-name");
            if (null != orgNameElm) {
              certObj.setOrgName(orgNameElm.getTextTrim());
            }
            Element orgUnitElm = customizedElem.getChild("organization-unit-name");
            if (null != orgUnitElm) {
              certObj.setOrgUnitName(orgUnitElm.getTextTrim());
            }

            Element eDNSListElm = customizedElem.getChild("extended-dns-list");
            if (null != eDNSListElm) {
              List list = eDNSListElm.getChildren("extended-dns");
              for (Object aList : list) {
                Element subelem = (Element) aList;
                String dns = subelem.getTextTrim();
                if (dns != null && !dns.equals("")) {
                  certObj.addDnsEntry(dns);
                }
              }
            }

            Element eIPListElm = customizedElem.getChild("extended-ip-list");
            if (null != eIPListElm) {
              List list = eIPListElm.getChildren("extended-ip");
              for (Object aList2 : list) {
                Element subelem = (Element) aList2;
                String ip = subelem.getTextTrim();
                if (ip != null && !ip.equals("")) {
                  certObj.addIpEntry(ip);
                }
              }
            }
          }
        }
      }

      // Single sign-on, RADIUS single sign-on and terminal-service objects are always stored, even
      // when their tags are absent, so later code sees objects with default values rather than
      // null.
      SingleSignOnObj sso = new SingleSignOnObj();
      parsedSysParamsObj.setSingleSIgnOnObj(sso);
      Element ssoElm = sysParamRootElem.getChild("single-sign-on");
      if (null != ssoElm) {
        tmpElem = ssoElm.getChild("enabled");
        if (null != tmpElem) {
          sso.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        parseSSO(sso, ssoElm);
      }

      SingleSignOnWithRadiusObj rsso = new SingleSignOnWithRadiusObj();
      parsedSysParamsObj.setSingleSignOnWithRadiusObj(rsso);

      Element rssoElm = sysParamRootElem.getChild("radius-sso");
      if (null != rssoElm) {
        tmpElem = rssoElm.getChild("enabled");
        if (null != tmpElem) {
          rsso.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = rssoElm.getChild("accounting-client-ip");
        if (null != tmpElem) {
          rsso.setIpAddress(tmpElem.getTextTrim());
        }

        tmpElem = rssoElm.getChild("secret");
        if (null != tmpElem) {
          rsso.setSecret(tmpElem.getTextTrim());
        }

        tmpElem = rssoElm.getChild("group-attr-type");
        if (null != tmpElem) {
          rsso.setGrpAttrType(MappingUtils.intValue("group-attr-type", tmpElem.getTextTrim()));
        }

        tmpElem = rssoElm.getChild("session-timeout");
        if (null != tmpElem) {
          rsso.setSessionTimeout(MappingUtils.intValue("session-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = rssoElm.getChild("idle-timeout");
        if (null != tmpElem) {
          rsso.setIdleTimeout(MappingUtils.intValue("idle-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = rssoElm.getChild("exception-list");
        if (null != tmpElem) {
          rsso.setExceptionList(parseExceptionIPs(tmpElem.getChildren("rsso-exception")));
        }
      }

      TsCitrixAgentObj tsca = new TsCitrixAgentObj();
      parsedSysParamsObj.setTsCitrixAgentObj(tsca);

      Element tsCfgElm = sysParamRootElem.getChild("terminal-service");
      if (null != tsCfgElm) {
        tmpElem = tsCfgElm.getChild("enabled");
        if (null != tmpElem) {
          tsca.setEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = tsCfgElm.getChild("session-idle-timeout");
        if (null != tmpElem) {
          String cacheTimeout = tmpElem.getTextTrim();
          // Empty text is skipped, so the cache timeout keeps its default.
          if (!cacheTimeout.isEmpty()) {
            tsca.setUsrIpCacheTimeout(MappingUtils.intValue("session-idle-timeout", cacheTimeout));
          }
        }

        tmpElem = tsCfgElm.getChild("agent-ip-list");
        if (null != tmpElem) {
          Element aListElm = tmpElem;
          List listChildren = aListElm.getChildren("agent-ip");
          for (Object aListChildren : listChildren) {
            Element aIPElm = (Element) aListChildren;
            String ipStr = aIPElm.getTextTrim();
            if (null != ipStr && !ipStr.equals("")) {
              tsca.addAgentIP(ipStr);
            }
          }
        }
      }

      // device-conf is read after the top-level tags, so its system-contact, location, time-zone,
      // email and system-name replace the values read at the start of the method. A tag missing
      // here leaves the earlier value in place.
      Element deviceConfElem = sysParamRootElem.getChild("device-conf");
      if (deviceConfElem != null) {
        tmpElem = deviceConfElem.getChild("for-model");
        if (tmpElem != null)
          parsedSysParamsObj.setForModel(tmpElem.getTextTrim());

        tmpElem = deviceConfElem.getChild("system-contact");
        if (tmpElem != null)
          parsedSysParamsObj.setSystemContact(tmpElem.getTextTrim());

        tmpElem = deviceConfElem.getChild("location");
        if (tmpElem != null)
          parsedSysParamsObj.setLocation(tmpElem.getTextTrim());

        tmpElem = deviceConfElem.getChild("time-zone");
        if (tmpElem != null)
          parsedSysParamsObj.setTimeZone(MappingUtils.toTimezone(tmpElem.getTextTrim()));

        tmpElem = deviceConfElem.getChild("email");
        if (tmpElem != null)
          parsedSysParamsObj.setEmail(tmpElem.getTextTrim());

        tmpElem = deviceConfElem.getChild("system-name");
        if (tmpElem != null)
          parsedSysParamsObj.setSystemName(tmpElem.getTextTrim());

        tmpElem = deviceConfElem.getChild("domain-name");
        // getDNSParam returns the DNSParamObj created before dns-server-list was read. That
        // creation must stay ahead of this block, or the domain name has nowhere to go.
        if (tmpElem != null)
          parsedSysParamsObj.getDNSParam().setDomainName(tmpElem.getTextTrim());
      }

      // This block runs after the top-level tags. Its auth-user-timeout and
      // auth-user-session-timeout replace the values read near the top, and its redirect-url
      // replaces the top-level redirect-url read earlier.
      Element authGlobalSettingElem = sysParamRootElem.getChild("auth-global-setting");
      if (authGlobalSettingElem != null) {
        tmpElem = authGlobalSettingElem.getChild("auth-user-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setIdleTimeout(MappingUtils.intValue("auth-user-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("auth-user-session-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setSessionTimeout(
              MappingUtils.intValue("auth-user-session-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("mgmt-user-idle-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setMgmtUserIdleTimeout(
              MappingUtils.intValue("mgmt-user-idle-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("mgmt-user-session-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setMgmtUserSessionTimeout(
              MappingUtils.intValue("mgmt-user-session-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("mgmt-multi-rw-session");
        if (tmpElem != null) {
          parsedSysParamsObj.setMgmtUserAllowMultipleRW(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("mgmt-default-auth-domain");
        if (tmpElem != null) {
          parsedSysParamsObj.setMgmtDefaultAuthDomain(tmpElem.getTextTrim());
        }

        tmpElem = authGlobalSettingElem.getChild("hotspot-user-idle-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setHotspotUserIdleTimeout(
              MappingUtils.intValue("hotspot-user-idle-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("hotspot-user-session-timeout");
        if (tmpElem != null) {
          parsedSysParamsObj.setHotspotUserSessionTimeout(
              MappingUtils.intValue("hotspot-user-session-timeout", tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("hotspot-max-guest-num");
        if (tmpElem != null) {
          parsedSysParamsObj.setHotspotMaxGuestNum(
              MappingUtils.intValue("hotspot-max-guest-num", tmpElem.getTextTrim()));
        }

        // Once auth-global-setting exists, the top-level same-user-multi-login value is dropped
        // and -1 is stored in its place. The old setting is then carried only by the login limit
        // and login option set below.
        parsedSysParamsObj.setAllowMultiLogin(-1);

        //login-setting takes precedence; otherwise same-user-multi-login is mapped onto login limit/option
        tmpElem = authGlobalSettingElem.getChild("login-setting");
        if (tmpElem != null) {
          Element tmpElem1 = tmpElem.getChild("login-limit");
          if (tmpElem1 != null) {
            parsedSysParamsObj.setLoginLimit(MappingUtils.intValue("login-limit", tmpElem1.getTextTrim()));
          }

          tmpElem1 = tmpElem.getChild("login-option");
          if (tmpElem1 != null) {
            parsedSysParamsObj.setLoginOption(MappingUtils.intValue("login-option", tmpElem1.getTextTrim()));
          }
        } else {
          tmpElem = authGlobalSettingElem.getChild("same-user-multi-login");
          if (tmpElem != null) {

            int allowMultiLogin = Integer.parseInt(tmpElem.getTextTrim());

            // Mapping of the older flag: 0 gives limit 1 and option 0, 1 gives limit 0 and option
            // 1, and 2 gives limit 1 and option 1. Any other number leaves limit and option
            // untouched. Non-numeric text throws out to the outer catch and ends the parse.
            if (allowMultiLogin == 0) {
              parsedSysParamsObj.setLoginLimit(1);
              parsedSysParamsObj.setLoginOption(0);
            } else if (allowMultiLogin == 1) {
              parsedSysParamsObj.setLoginLimit(0);
              parsedSysParamsObj.setLoginOption(1);
            } else if (allowMultiLogin == 2) {
              parsedSysParamsObj.setLoginLimit(1);
              parsedSysParamsObj.setLoginOption(1);
            }

          }
        }

        Element redirectUrlElem = authGlobalSettingElem.getChild("redirect-url");
        if (redirectUrlElem != null) {
          parsedSysParamsObj.setRedirectUrl(redirectUrlElem.getTextTrim());
        }

        Element autoRedirElem = authGlobalSettingElem.getChild("auto-redirect");
        if (autoRedirElem != null) {
          parsedSysParamsObj.setAutoRedirectToAuthPage(MappingUtils.toOnOffFlag(autoRedirElem.getTextTrim()));
        }

        Element redirectHostnameElem = authGlobalSettingElem.getChild("redirect-hostname");
        if (redirectHostnameElem != null) {
          parsedSysParamsObj.setRedirectHostname(redirectHostnameElem.getTextTrim());
        }

        tmpElem = authGlobalSettingElem.getChild("firebox-user-case-sensitivity");
        if (tmpElem != null) {
          parsedSysParamsObj.setUserCaseSensitivity(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = authGlobalSettingElem.getChild("mgmt-acct-lockout");
        if (tmpElem != null) {
          BruteForceProtectionObj tmpff = parseMgmtBruteForceProtection(tmpElem);
          if (tmpff != null) {
            parsedSysParamsObj.setBruteForceProtection(tmpff);
          }
        }

        tmpElem = authGlobalSettingElem.getChild("brute-force-protection");
        if (tmpElem != null) {
          BruteForceLoginProtectionObj tmpff = parseBruteForceLoginProtection(tmpElem);
          if (tmpff != null) {
            parsedSysParamsObj.setBruteForceLoginProtection(tmpff);
          }
        }

      }

      Element deviceGlobalSettingElem = sysParamRootElem.getChild("device-global-setting");
      if (deviceGlobalSettingElem != null) {
        DeviceGlobalSettingObj deviceGlobalSettingObj = new DeviceGlobalSettingObj();

        tmpElem = deviceGlobalSettingElem.getChild("idle-timeout");
        if (tmpElem != null) {
          // Both timeouts are parsed before the object is stored, so a non-numeric value means no
          // device global setting is stored at all.
          deviceGlobalSettingObj.setIdleTimeout(Integer.parseInt(tmpElem.getTextTrim()));
        }

        tmpElem = deviceGlobalSettingElem.getChild("retention-timeout");
        if (tmpElem != null) {
          deviceGlobalSettingObj.setRetentionTimeout(Integer.parseInt(tmpElem.getTextTrim()));
        }

        parsedSysParamsObj.setDeviceGlobalSettingObj(deviceGlobalSettingObj);
      }

      // misc-global-setting overrides the top-level syn-checking-enable, vlan-forward,
      // log-in-out-broadcast and qos-enable. Each tag replaces the earlier value only when it is
      // present here.
      Element miscGlobalSettingElem = sysParamRootElem.getChild("misc-global-setting");
      if (miscGlobalSettingElem != null) {
        tmpElem = miscGlobalSettingElem.getChild("syn-checking-enable");
        if (tmpElem != null) {
          parsedSysParamsObj.setSynCheckingEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("vlan-forward");
        if (tmpElem != null) {
          parsedSysParamsObj.setVlanForward(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("log-in-out-broadcast");
        if (tmpElem != null) {
          try {
            int logInOutBroadcast = Integer.parseInt(tmpElem.getTextTrim());
            // An out-of-range or non-numeric value is only logged, so the value read from the
            // top-level tag, if any, stays in effect.
            if (logInOutBroadcast >= 0 && logInOutBroadcast <= 3)
              parsedSysParamsObj.setBroadcastLogging(logInOutBroadcast);
            else
              logger.error("parseSystemParam(), invalid value for log-in-out-broadcast: " + logInOutBroadcast + ".");
          } catch (NumberFormatException nbfe) {
            logger.error("parseSystemParam(), invalid number format for log-in-out-broadcast.");
          }
        }

        tmpElem = miscGlobalSettingElem.getChild("auto-blocked-duration");
        if (tmpElem != null) {
          parsedSysParamsObj.setAutoBlockedDuration(
              MappingUtils.intValue("auto-blocked-duration", tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("block-spoof-enabled");
        if (tmpElem != null) {
          parsedSysParamsObj.setBlockSpoofEnabled(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("arp-spoof-enabled");
        if (tmpElem != null) {
          parsedSysParamsObj.setArpSpoofEnabled(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("auto-order-enabled");
        if (tmpElem != null) {
          parsedSysParamsObj.setAutoOrderEnabled(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("qos-enable");
        if (tmpElem != null) {
          parsedSysParamsObj.setQoSEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("external-console-enabled");
        if (tmpElem != null) {
          parsedSysParamsObj.setExternalConsoleEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("auto-reboot");
        if (tmpElem != null) {
          Element tmpSubElem = tmpElem.getChild("enabled");
          if (tmpSubElem != null)
            parsedSysParamsObj.setDeviceRebootEnable(MappingUtils.booleanValue(tmpSubElem.getTextTrim()));

          tmpSubElem = tmpElem.getChild("day");
          if (tmpSubElem != null) {
            parsedSysParamsObj.setDeviceRebootDay(MappingUtils.intValue("day", tmpSubElem.getTextTrim()));
          }

          tmpSubElem = tmpElem.getChild("hour");
          if (tmpSubElem != null) {
            parsedSysParamsObj.setDeviceRebootHour(MappingUtils.intValue("hour", tmpSubElem.getTextTrim()));
          }

          tmpSubElem = tmpElem.getChild("minute");
          if (tmpSubElem != null) {
            parsedSysParamsObj.setDeviceRebootMin(MappingUtils.intValue("minute", tmpSubElem.getTextTrim()));
          }
        }

        tmpElem = miscGlobalSettingElem.getChild("fwusers-auto-terminate");
        if (tmpElem != null) {
          parsedSysParamsObj.setFWUsersAutoTerminateEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("fwusers-auto-terminate-period");
        if (tmpElem != null) {
          parsedSysParamsObj.setFWUsersAutoTerminatePeriod(
              MappingUtils.intValue("fwusers-auto-terminate-period", tmpElem.getTextTrim()));
        }

        tmpElem = miscGlobalSettingElem.getChild("tcp-mtu-probing");
        if (tmpElem != null) {
          try {
            int mtuProbing = Integer.parseInt(tmpElem.getTextTrim());
            // Only 0, 1 and 2 are accepted. Other numbers and non-numeric text are logged and
            // leave the previous value.
            if (mtuProbing >= 0 && mtuProbing <= 2) {
              parsedSysParamsObj.setTcpMtuProbing(mtuProbing);
            } else {
              logger.error("parseSystemParam(), invalid value for tcp-mtu-probing.");
            }
          } catch (NumberFormatException nbfe) {
            logger.error("parseSystemParam(), invalid number format for tcp-mtu-probing.");
          }
        }

        // control-hostout-traffic
        tmpElem = miscGlobalSettingElem.getChild("control-hostout-traffic");
        if (tmpElem != null) {
          parsedSysParamsObj.setControlHostoutTraffic(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

        // routing-link-detect
        tmpElem = miscGlobalSettingElem.getChild("routing-link-detect");
        if (tmpElem != null) {
          parsedSysParamsObj.setRoutingLinkDetect(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

      }
      
      // vpn-global-setting overrides the top-level ipsec-pass-through, tos-tunnel-flag,
      // ipsec-pkt-error-log and auto-start-tunnel when present.
      Element vpnGlobalSettingElem= sysParamRootElem.getChild("vpn-global-setting");
      if (vpnGlobalSettingElem != null) {
        tmpElem = vpnGlobalSettingElem.getChild("ipsec-pass-through");
        if (tmpElem != null) {
          parsedSysParamsObj.setIPSecPassThrough(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }
        
        tmpElem= vpnGlobalSettingElem.getChild("tos-tunnel-flag");
        if (tmpElem !=null){
          parsedSysParamsObj.setIPSecEnableTOS(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }
        
        tmpElem = vpnGlobalSettingElem.getChild("ipsec-use-non-defaultroute");
        if (tmpElem != null) {
          parsedSysParamsObj.setIPSecUseNonDefaultRoute(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }
        
        tmpElem = vpnGlobalSettingElem.getChild("del-bvpn-route-if-tunnel-down");
        if (tmpElem != null) {
          parsedSysParamsObj.setDelVpnRouteIfTunnelDown(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }
        
        tmpElem= vpnGlobalSettingElem.getChild("ipsec-pkt-error-log");
        if (tmpElem !=null){
          parsedSysParamsObj.setIPSecPktErrorLog(MappingUtils.intValue("ipsec-pkt-error-log",tmpElem.getTextTrim()));
        }
        
        tmpElem= vpnGlobalSettingElem.getChild("auto-start-tunnel");
        if (tmpElem !=null){
          parsedSysParamsObj.setIkeAutoStart(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }
        
        // Tunnel switches found here are appended after any read from the top-level
        // tunnel-switch-list; they do not replace them. With two top-level entries and three here,
        // the list holds five, and the top-level ones come first.
        Element tmpElem2 = vpnGlobalSettingElem.getChild("tunnel-switch-list");
        if (tmpElem2 != null) {
          List subElems2 = tmpElem2.getChildren("tunnel-switch-para");
          for (Object aTempElemsList2 : subElems2) {
            Element temp2 = (Element) aTempElemsList2;
            // tmpElem2 is reused for the on-off child. The child list was already taken from the
            // old reference, so the loop itself is unaffected.
            tmpElem2 = temp2.getChild("tunnel-switch-on-off");
            if (tmpElem2 != null)
              parsedSysParamsObj.addTunnelSwitch(
                  new Boolean(MappingUtils.toOnOffFlag(tmpElem2.getTextTrim())));
          }
        }
        tmpElem = vpnGlobalSettingElem.getChild("muvpn-security-readonly");
        if (tmpElem != null) {
          parsedSysParamsObj.setMuvpnSecurityReadonly(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }
        tmpElem = vpnGlobalSettingElem.getChild("muvpn-virtual-adapter-settings");
        if (tmpElem != null) {
          parsedSysParamsObj.setMuvpnVirtualAdapterSettings(tmpElem.getTextTrim());
        }
        tmpElem = vpnGlobalSettingElem.getChild("management-server-ip");
        if (tmpElem != null) {
          parsedSysParamsObj.setManagementServerIP(tmpElem.getTextTrim());
        }
        
      }

      Element trafficFlowTimersElem = sysParamRootElem.getChild("traffic-flow-timers");
      if (trafficFlowTimersElem != null) {
        TrafficFlowTimersObj obj = new TrafficFlowTimersObj();
        parsedSysParamsObj.setTrafficFlowTimersObj(obj);

        Element timeElem = trafficFlowTimersElem.getChild("icmp-timeout");
        // Empty timer tags are skipped, leaving the object's default timer rather than failing
        // intMapping on an empty string.
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setIcmpTimeout(MappingUtils.intValue("icmp-timeout", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("udp-timeout");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setUdpTimeout(MappingUtils.intValue("udp-timeout", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("udp-timeout-stream");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setUdpTimeoutStream(MappingUtils.intValue("udp-timeout-stream", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-syn-sent");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutSynSent(MappingUtils.intValue("tcp-timeout-syn-sent", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-syn-recv");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutSynRecv(MappingUtils.intValue("tcp-timeout-syn-recv", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-established");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutEstablished(MappingUtils.intValue("tcp-timeout-established", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-max-retrans");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutMaxRetrans(MappingUtils.intValue("tcp-timeout-max-retrans", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-fin-wait");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutFinWait(MappingUtils.intValue("tcp-timeout-fin-wait", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-close-wait");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutCloseWait(MappingUtils.intValue("tcp-timeout-close-wait", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-last-ack");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutLastAck(MappingUtils.intValue("tcp-timeout-last-ack", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-time-wait");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutTimeWait(MappingUtils.intValue("tcp-timeout-time-wait", timeElem.getTextTrim()));
        }

        timeElem = trafficFlowTimersElem.getChild("tcp-timeout-close");
        if (timeElem != null && !timeElem.getTextTrim().isEmpty()) {
          obj.setTcpTimeoutClose(MappingUtils.intValue("tcp-timeout-close", timeElem.getTextTrim()));
        }
      }

      Element blockedPortsElem = sysParamRootElem.getChild("blocked-ports");
      if (blockedPortsElem != null) {
        BlockedPortListObj obj = new BlockedPortListObj();
        parsedSysParamsObj.setBlockedPortListObj(obj);
        Element blockedPortElem = blockedPortsElem.getChild("blocked-port-list");
        if (blockedPortElem != null) {
          Element temp;
          List portElems = blockedPortElem.getChildren("blocked-port");
          for (Object aPortElems : portElems) {
            temp = (Element) aPortElems;
            // Every blocked-port entry must be numeric. One bad value throws out to the outer
            // catch, and the later sections are not parsed.
            obj.addPort(new Integer(Integer.parseInt(temp.getTextTrim())));
          }
        }

        tmpElem = blockedPortsElem.getChild("log");
        if (tmpElem != null)
          obj.setLog(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));

        blockedPortElem = blockedPortsElem.getChild("auto-blocked-enabled");
        if (blockedPortElem != null)
          obj.setBlockedPortAutoBlockSiteEnabled(
              MappingUtils.booleanValue(blockedPortElem.getTextTrim()));

        tmpElem = blockedPortsElem.getChild("alarm");
        if (tmpElem != null)
          obj.setAlarmObjName(tmpElem.getTextTrim());
      }

      Element lsdElem = sysParamRootElem.getChild("lsd");
      if (lsdElem != null) {
        LsdObj lsdObj = new LsdObj();
        parsedSysParamsObj.setLsdObj(lsdObj);

        tmpElem = lsdElem.getChild("enable");
        if (tmpElem != null)
          lsdObj.setEnable(MappingUtils.intValue("enable", tmpElem.getTextTrim()));

        tmpElem = lsdElem.getChild("debug");
        if (tmpElem != null)
          lsdObj.setDebug(MappingUtils.intValue("debug", tmpElem.getTextTrim()));

        tmpElem = lsdElem.getChild("serial");
        if (tmpElem != null)
          lsdObj.setSerial(MappingUtils.intValue("serial", tmpElem.getTextTrim()));

        tmpElem = lsdElem.getChild("feature-key-url");
        if (tmpElem != null)
          lsdObj.setFeatureKeyUrl(tmpElem.getTextTrim());

        tmpElem = lsdElem.getChild("rss-url");
        if (tmpElem != null)
          lsdObj.setRssURL(tmpElem.getTextTrim());

        tmpElem = lsdElem.getChild("staging-url");
        if (tmpElem != null)
          lsdObj.setStagingUrl(tmpElem.getTextTrim());

        tmpElem = lsdElem.getChild("rss-check");
        if (tmpElem != null) {
          int rssCheck = MappingUtils.intValue("enable", tmpElem.getTextTrim());
          lsdObj.setRssCheck(rssCheck);
        }

        tmpElem = lsdElem.getChild("feature-key-auto-sync");
        if (tmpElem != null) {
          lsdObj.setFeatureKeyAutoSync(MappingUtils.intValue("feature-key-auto-sync", tmpElem.getTextTrim()));
        }
      }

      Element modemElem = sysParamRootElem.getChild("modem");
      if (modemElem != null) {
        ModemObj modemObj = new ModemObj();
        parsedSysParamsObj.setModemObj(modemObj);

        tmpElem = modemElem.getChild("enabled");
        if (tmpElem != null)
          modemObj.setEnabled(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("modem3g4g");
        if (tmpElem != null) {
          modemObj.setEnabled3g4g(MappingUtils.booleanValue(tmpElem.getTextTrim()));
        }

        tmpElem = modemElem.getChild("debug");
        if (tmpElem != null)
          modemObj.setDebug(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("baud-rate");
        if (tmpElem != null)
          modemObj.setBaudRate(MappingUtils.intValue("baud-rate", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("retry-count");
        if (tmpElem != null)
          modemObj.setRetryCount(MappingUtils.intValue("retry-count", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("speaker-volume");
        if (tmpElem != null)
          modemObj.setSpeakerVolume(MappingUtils.intValue("speaker-volume", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("dial-timeout");
        if (tmpElem != null)
          modemObj.setDialTimeout(MappingUtils.intValue("dial-timeout", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("idle-timeout");
        if (tmpElem != null)
          modemObj.setIdleTimeout(MappingUtils.intValue("idle-timeout", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("mss");
        if (tmpElem != null)
          modemObj.setMSS(MappingUtils.intValue("mss", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("mtu");
        if (tmpElem != null)
          modemObj.setMTU(MappingUtils.intValue("mtu", tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("primary-dial");
        if (tmpElem != null)
          modemObj.setPrimaryDial(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("alternate-dial");
        if (tmpElem != null)
          modemObj.setAlternateDial(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("apn");
        if (tmpElem != null)
          modemObj.setApn(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("username");
        if (tmpElem != null)
          modemObj.setUsername(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("password");
        if (tmpElem != null)
          modemObj.setPassword(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("domain");
        if (tmpElem != null)
          modemObj.setDomain(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("manual-dns");
        if (tmpElem != null)
          modemObj.setManualDNS(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("primary-dns");
        if (tmpElem != null)
          modemObj.setPrimaryDNS(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("secondary-dns");
        if (tmpElem != null)
          modemObj.setSecondaryDNS(tmpElem.getTextTrim());

        tmpElem = modemElem.getChild("pppd-misc");
        if (tmpElem != null)
          modemObj.setPppdMisc(tmpElem.getTextTrim());

        // qos
        modemObj.setMaxOutgoingBandwidth(-1);
        Element qosElem = modemElem.getChild("qos");
        if (qosElem != null) {
          tmpElem = qosElem.getChild("max-link-bandwidth");
          if (tmpElem != null)
            modemObj.setMaxOutgoingBandwidth(MappingUtils.intValue("max-link-bandwidth",
                tmpElem.getTextTrim()));
        }

        tmpElem = modemElem.getChild("builtin");
        if (tmpElem != null)
          modemObj.setBuiltin(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        tmpElem = modemElem.getChild("ip-node-type");
        if (null != tmpElem)
          modemObj.setIpNodeType(tmpElem.getTextTrim());
      }

      Element wpsElem = sysParamRootElem.getChild("widsd");
      if (wpsElem != null) {
        TrustedAPSettingsObj trustedAPSettingsObj = new TrustedAPSettingsObj();
        parsedSysParamsObj.setTrustedAPSettingsObj(trustedAPSettingsObj);

        tmpElem = wpsElem.getChild("enabled");
        if (tmpElem != null)
          trustedAPSettingsObj.setEnabled(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        tmpElem = wpsElem.getChild("log-enabled");
        if (tmpElem != null)
          trustedAPSettingsObj.setLoggingStatus(MappingUtils.booleanValue(tmpElem.getTextTrim()));

        // Each trusted-AP entry is added after all its fields are read, so the ordering of the
        // list follows the document.
        List<Element> tElemList = wpsElem.getChildren("trusted-AP");
        for (Element trustedList : tElemList) {
          TrustedAPSettingsObj.TrustedAPObj trustedAPObj = new TrustedAPSettingsObj.TrustedAPObj();
          Element aAPElem = trustedList;
          Element subelem = aAPElem.getChild("essid");
          if (subelem != null)
            trustedAPObj.setSSID(subelem.getTextTrim());

          subelem = aAPElem.getChild("mac-address");
          if (subelem != null)
            trustedAPObj.setMAC(subelem.getTextTrim());

          subelem = aAPElem.getChild("channel");
          // A missing channel tag stores 0.
          if (subelem != null)
            trustedAPObj.setChannel(ConfigConst.CHANNEL_TO_INDEX_MAP.get(subelem.getTextTrim()).intValue());
          else
            trustedAPObj.setChannel(0);

          List<Element> encElemList = aAPElem.getChildren("encryption");
          // Encryption from the count of encryption tags: none gives 0, exactly two give 3, and
          // one (or more than two) uses the mapped value of the first tag.
          if (encElemList.size() == 0) {
            trustedAPObj.setEncryption(0);
          } else if (encElemList.size() == 2) {
            trustedAPObj.setEncryption(3);
          } else {
            subelem = aAPElem.getChild("encryption");
            if (subelem != null) {
              trustedAPObj.setEncryption(ConfigConst.ENCRYPTION_TO_INDEX_MAP.get(subelem.getTextTrim()).intValue());
            }
          }

          // anyWpa stays true unless wpa-crypt holds at least one of group-cipher, pair-cipher or
          // auth.
          boolean anyWpa = true;

          subelem = aAPElem.getChild("wpa-crypt");
          if (subelem != null) {
            Element subsub = subelem.getChild("group-cipher");
            if (subsub != null) {
              anyWpa = false;
              trustedAPObj.setGroupCipher(ConfigConst.CIPHER_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
            subsub = subelem.getChild("pair-cipher");
            if (subsub != null) {
              anyWpa = false;
              trustedAPObj.setPairCipher(ConfigConst.CIPHER_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
            subsub = subelem.getChild("auth");
            if (subsub != null) {
              anyWpa = false;
              trustedAPObj.setAuthentication(ConfigConst.AUTH_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
          }
          trustedAPObj.setAnyWPA(anyWpa);

          // Same rule for WPA2: any one recognised child of wpa2-crypt clears the flag.
          boolean anyWpa2 = true;
          subelem = aAPElem.getChild("wpa2-crypt");
          if (subelem != null) {
            Element subsub = subelem.getChild("group-cipher");
            if (subsub != null) {
              anyWpa2 = false;
              trustedAPObj.setGroupCipherWPA2(ConfigConst.CIPHER_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
            subsub = subelem.getChild("pair-cipher");
            if (subsub != null) {
              anyWpa2 = false;
              trustedAPObj.setPairCipherWPA2(ConfigConst.CIPHER_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
            subsub = subelem.getChild("auth");
            if (subsub != null) {
              anyWpa2 = false;
              trustedAPObj.setAuthenticationWPA2(ConfigConst.AUTH_TO_INDEX_MAP.get(subsub.getTextTrim()).intValue());
            }
          }
          trustedAPObj.setAnyWPA2(anyWpa2);

          trustedAPSettingsObj.addTrustedAP(trustedAPObj);
        }

        Element spsElem = wpsElem.getChild("passive-schedule");
        if (spsElem != null) {
          Element scheduleElem = spsElem.getChild("schedule");
          if (scheduleElem != null) {
            Element continuousElem = scheduleElem.getChild("continuous");
            Element notElem = scheduleElem.getChild("non-continuous");
            // continuous takes priority over non-continuous. When both are present, only
            // continuous is applied.
            if (continuousElem != null) {
              // scan type 0: continuous
              trustedAPSettingsObj.setScanType(0);
              Element scanTimeElem = continuousElem.getChild("report-time");
              if (scanTimeElem != null) {
                String hourMin = scanTimeElem.getTextTrim();
                if (hourMin != null && !hourMin.isEmpty()) {
                  // Time text is hour:minute, for example "02:30" gives hour 2 and minute 30.
                  String[] hm = hourMin.split(":");

                  String sHour = hm[0];
                  String sMin = hm[1];

                  trustedAPSettingsObj.setScanHour(Integer.parseInt(sHour));
                  trustedAPSettingsObj.setScanMin(Integer.parseInt(sMin));
                }
              }
            } else if (notElem != null) {
              // scan type 1: non-continuous
              trustedAPSettingsObj.setScanType(1);
              int eType = 0;
              Element subsubElem = notElem.getChild("daily");
              Element weeklySubElem = notElem.getChild("weekly");
              Element monthlySubElem = notElem.getChild("monthly");
              Element eveSubElem = notElem.getChild("dates");
              // schedule scan type: 0 daily, 1 weekly, 2 monthly, 3 dates
              if (subsubElem != null) {
                eType = 0;
                trustedAPSettingsObj.setScheduleScanType(eType);
              } else if (weeklySubElem != null) {
                eType = 1;
                trustedAPSettingsObj.setScheduleScanType(eType);
                Element eDayElem = weeklySubElem.getChild("day");
                if (eDayElem != null) {
                  trustedAPSettingsObj.setWeeklyScanOn(ConfigConst.DAYS_TO_INDEX_MAP.get(eDayElem.getTextTrim()).intValue());
                }
              } else if (monthlySubElem != null) {
                eType = 2;
                trustedAPSettingsObj.setScheduleScanType(eType);
                Element eDayElem = monthlySubElem.getChild("day");
                if (eDayElem != null) {
                  trustedAPSettingsObj.setMonthlyScanOn(ConfigConst.DAYS_TO_INDEX_MAP.get(eDayElem.getTextTrim()).intValue());
                }
                Element eWeekElem = monthlySubElem.getChild("week");
                if (eWeekElem != null) {
                  trustedAPSettingsObj.setMonthlyScanInterval(ConfigConst.WEEK_TO_INDEX_MAP.get(eWeekElem.getTextTrim()).intValue());
                }
              } else {
                eType = 3;
                trustedAPSettingsObj.setScheduleScanType(eType);
                Element dateElem = eveSubElem.getChild("date");
                if (dateElem != null) {
                  trustedAPSettingsObj.setEveryScanInterval(ConfigConst.DATE_TO_INDEX_MAP.get(dateElem.getTextTrim()).intValue());
                }
              }

              Element intervalElem = notElem.getChild("interval");
              if (intervalElem != null) {
                // The interval start writes the same scan hour and minute fields that the
                // continuous report time uses.
                Element startElem = intervalElem.getChild("start");
                if (startElem != null) {
                  String hourMin = startElem.getTextTrim();
                  if (hourMin != null && !hourMin.isEmpty()) {
                    String[] hm = hourMin.split(":");

                    String sHour = hm[0];
                    String sMin = hm[1];

                    trustedAPSettingsObj.setScanHour(Integer.parseInt(sHour));
                    trustedAPSettingsObj.setScanMin(Integer.parseInt(sMin));
                  }
                }
              }
            }
          }
        }
      }


      Element radioElem = sysParamRootElem.getChild("wireless-radio");
      if (radioElem != null) {
        Element defaultElem = radioElem.getChild("default");
        // The channel sets below go only into the settings from the default tag. The default2
        // settings receive just the shared country values.
        WirelessRadioSettingsObj radioSettings = parseWirelessRadioSettings(defaultElem, false);
        parsedSysParamsObj.setRadioSettingsObj(radioSettings);
        // add dual wifi 5ghz
        Element default2Elem = radioElem.getChild("default2");
        WirelessRadioSettingsObj dualWifi5gRadioSettings = parseWirelessRadioSettings(default2Elem, true);
        parsedSysParamsObj.setDualWifi5gRadioSettingsObj(dualWifi5gRadioSettings);

        Element countryElem = radioElem.getChild("country-info");
        if (countryElem != null) {
          Element subelem = countryElem.getChild("country-code");
          if (subelem != null) {
            radioSettings.setCountryCode(MappingUtils.intValue("country-code", subelem.getTextTrim()));
            // Country code, name and alias are copied to both radios so that they stay the same.
            dualWifi5gRadioSettings.setCountryCode(radioSettings.getCountryCode());
          }

          subelem = countryElem.getChild("country-name");
          if (subelem != null) {
            radioSettings.setCountryName(subelem.getTextTrim());
            dualWifi5gRadioSettings.setCountryName(subelem.getTextTrim());
          }

          subelem = countryElem.getChild("country-alias");
          if (subelem != null) {
            radioSettings.setCountryAlias(subelem.getTextTrim());
            dualWifi5gRadioSettings.setCountryAlias(subelem.getTextTrim());
          }

          subelem = countryElem.getChild("channel-set-list");
          if (subelem != null) {
            Element subsubElem;
            List chanelSetElemList = subelem.getChildren("channel-set");
            for (Iterator i = chanelSetElemList.iterator(); i.hasNext(); ) {
              Element chanSetElem = (Element) i.next();
              WirelessRadioSettingsObj.ValidChannelSet validChannelSet =
                  new WirelessRadioSettingsObj.ValidChannelSet();
              subsubElem = chanSetElem.getChild("mode");
              if (subsubElem != null) {
                validChannelSet.setMode(subsubElem.getTextTrim());
              }

              subsubElem = chanSetElem.getChild("band");
              if (subsubElem != null) {
                validChannelSet.setBand(subsubElem.getTextTrim());
              }

              subsubElem = chanSetElem.getChild("channel-width");
              if (subsubElem != null) {
                validChannelSet.setChannelWidth(
                    MappingUtils.intValue("channel-width", subsubElem.getTextTrim()));
              }

              subsubElem = chanSetElem.getChild("enabled");
              if (subsubElem != null) {
                validChannelSet.setEnabled(MappingUtils.intValue("enabled", subsubElem.getTextTrim()));
              }

              subsubElem = chanSetElem.getChild("first-channel");
              if (subsubElem != null) {
                validChannelSet.setFirstChannel(
                    MappingUtils.intValue("first-channel", subsubElem.getTextTrim()));
              }

              subsubElem = chanSetElem.getChild("last-channel");
              if (subsubElem != null) {
                validChannelSet.setLastChannel(
                    MappingUtils.intValue("last-channel", subsubElem.getTextTrim()));
              }

              subsubElem = chanSetElem.getChild("increment");
              if (subsubElem != null) {
                validChannelSet.setIncrement(MappingUtils.intValue("increment", subsubElem.getTextTrim()));
              }

              subsubElem = chanSetElem.getChild("power");
              if (subsubElem != null) {
                validChannelSet.setPower(MappingUtils.intValue("power", subsubElem.getTextTrim()));
              }

              boolean modebandNotMatched = true;
              //add to 24g or 5g
              if (validChannelSet.getBand().equals("2.4")) {
                // Only a 2.4 band set whose last channel is 13 turns on channel 13 support.
                if (validChannelSet.getLastChannel() == 13)
                  radioSettings.setSupportChannel13(true);

                if (validChannelSet.getMode().equals("b")) {
                  radioSettings.setValChanSetModeB_24(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("g")) {
                  radioSettings.setValChanSetModeG_24(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeN_24_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeN_24_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeAX_24_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeAX_24_HT40(validChannelSet);
                  modebandNotMatched = false;
                }
              } else if (validChannelSet.getBand().equals("5L")) {
                if (validChannelSet.getMode().equals("a")) {
                  radioSettings.setValChanSetModeA_5L(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 20) {

                  radioSettings.setValChanSetModeN_5L_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeN_5L_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeAC_5L_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeAC_5L_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 80) {
                  radioSettings.setValChanSetModeAC_5L_HT80(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeAX_5L_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeAX_5L_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 80) {
                  radioSettings.setValChanSetModeAX_5L_HT80(validChannelSet);
                  modebandNotMatched = false;
                }
              } else if (validChannelSet.getBand().equals("5H")) {
                if (validChannelSet.getMode().equals("a")) {
                  radioSettings.setValChanSetModeA_5H(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 20) {

                  radioSettings.setValChanSetModeN_5H_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("n") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeN_5H_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeAC_5H_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeAC_5H_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ac") &&
                    validChannelSet.getChannelWidth() == 80) {
                  radioSettings.setValChanSetModeAC_5H_HT80(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 20) {
                  radioSettings.setValChanSetModeAX_5H_HT20(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 40) {
                  radioSettings.setValChanSetModeAX_5H_HT40(validChannelSet);
                  modebandNotMatched = false;
                } else if (validChannelSet.getMode().equals("ax") &&
                    validChannelSet.getChannelWidth() == 80) {
                  radioSettings.setValChanSetModeAX_5H_HT80(validChannelSet);
                  modebandNotMatched = false;
                }
              }

              // Combinations matching no slot are logged and not stored anywhere.
              if (modebandNotMatched) {
                logger.error("wireless-radio, invalid mode/band: " +
                    validChannelSet.getMode() + "/" + validChannelSet.getBand());
              }
            }
          }
        }
      }
      
      Element staticArpListElem = sysParamRootElem.getChild("static-arp-list");
      if (null != staticArpListElem) {
        List list = staticArpListElem.getChildren("static-arp");
        for (Object obj : list) {
          Element obElement = (Element) obj;
          // The local variable here is named Element. Inside this loop, Element.getChild and
          // Element.getTextTrim call the variable's methods, not the type's.
          Element Element = obElement.getChild("ip");
          if (null == Element) {
            logger.warn("parseSystemParam(), no tag: ip");
            continue;
          }
          String ipString = Element.getTextTrim();
          if (ipString.equals("")) {
            logger.warn("parseSystemParam(), tag: ip is empty");
            continue;
          }
          Element = obElement.getChild("mac");
          if (null == Element) {
            logger.warn("parseSystemParam(), no tag: mac");
            continue;
          }
          String macString = Element.getTextTrim();
          if (macString.equals("")) {
            logger.warn("parseSystemParam(), tag: mac is empty");
            continue;
          }
          Element = obElement.getChild("if-name");
          if (null == Element) {
            logger.warn("parseSystemParam(), no tag: if-name");
            continue;
          }
          String iNameString = Element.getTextTrim();
          if (iNameString.equals("")) {
            logger.warn("parseSystemParam(), tag: if-name is empty");
            continue;
          }
          // An ARP entry is stored only when ip, mac and if-name are all present and non-empty.
          // Any gap skips the entry with a warning.
          StaticArpObj saObj = new StaticArpObj(ipString, macString, iNameString);
          parsedSysParamsObj.addStaticArp(saObj);
        }
      }

      Element elemNetflow = sysParamRootElem.getChild("netflow");
      if (elemNetflow != null) {
        parsedSysParamsObj.setNetflow(parseNetflow(elemNetflow));
      }

      Element elemRep = sysParamRootElem.getChild("reputation-authority");
      if (elemRep != null) {
        ReputationAuthObj repObj = new ReputationAuthObj();
        parsedSysParamsObj.setReputationObj(repObj);
        Element tElem = elemRep.getChild("feedback");
        if (tElem != null) {
          repObj.setFeedback(MappingUtils.booleanValue(tElem.getTextTrim()));
        }
        tElem = elemRep.getChild("url");
        if (tElem != null) {
          repObj.setURL(tElem.getTextTrim());
        }
      }

      Element elem = sysParamRootElem.getChild("dns-forwarding");
      if (elem != null) {
        // An existing forwarding object is kept and updated, not replaced.
        if (parsedSysParamsObj.getDnsForwarding() == null) {
          parsedSysParamsObj.setDnsForwarding(new DNSForwardingParamObj());
        }

        DNSForwardingParamObj obj = parsedSysParamsObj.getDnsForwarding();

        tmpElem = elem.getChild("enabled");
        if (tmpElem != null) {
          obj.setDnsEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        } else {
          // A missing enabled tag is logged and switches forwarding off.
          logger.warn("parseSystemParam(), tag: enabled is empty. Defaulting enabled to false");
          obj.setDnsEnabled(false);
        }

        tmpElem = elem.getChild("log");
        if (tmpElem != null) {
          obj.setDnsLogging(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }

        Element serverListElem = null;
        serverListElem = elem.getChild("dns-domain-list");
        if (serverListElem != null) {
          List dnsDomains = serverListElem.getChildren("dns-domain");
          List<DNSParamObj> dnsDomainsList = new ArrayList<DNSParamObj>(dnsDomains.size());

          for (Object dnsDomainObj : dnsDomains) {
            Element dnsDomainElem = (Element) dnsDomainObj;
            if (dnsDomainElem == null) {
              continue;
            }
            Element tempElm = null;

            // A domain entry without a domain tag is skipped together with its name servers.
            tempElm = dnsDomainElem.getChild("domain");
            if (tempElm == null) {
              continue;
            }

            DNSParamObj dnsParamsObj = new DNSParamObj();
            dnsParamsObj.setDomainName(tempElm.getTextTrim());

            List nameServers = dnsDomainElem.getChildren("name-server");
            if (nameServers == null) {
              continue;
            }

            for (Object nameServerObj : nameServers) {
              Element nameServerElem = (Element) nameServerObj;
              Element serverElm = nameServerElem.getChild("ip");
              // The ip tag takes priority; ip6 is read only when ip is absent.
              if (serverElm == null) {
                serverElm = nameServerElem.getChild("ip6");
              }

              dnsParamsObj.addDNSServer(serverElm.getTextTrim());
            }

            dnsDomainsList.add(dnsParamsObj);
          }
          obj.setDnsServersList(dnsDomainsList);
        }
      }

      //parse the dnswatch settings
      Element dwElm = sysParamRootElem.getChild("dnswatch");
      if (null != dwElm) {
        Element eElm = dwElm.getChild("enabled");
        if (null != eElm) {
          parsedSysParamsObj.setDNSWatchEnabled(MappingUtils.booleanValue(eElm.getTextTrim()));
        }
        eElm = dwElm.getChild("enforcement");
        if (null != eElm) {
          parsedSysParamsObj.setDNSWatchEnforcement(Integer.parseInt(eElm.getTextTrim()));
        }
        eElm = dwElm.getChild("service");
        if (null != eElm) {
          parsedSysParamsObj.setDNSWatchService(eElm.getTextTrim());
        }
      }

      //parse the antivirus scan mode
      Element avElm = sysParamRootElem.getChild("antivirus");
      if (null != avElm) {
        Element aElm = avElm.getChild("scan-mode");
        if (null != aElm) {
          parsedSysParamsObj.setScanMode(Integer.parseInt(aElm.getTextTrim()));
        }
      }


      //file exceptions
      Element feElm = sysParamRootElem.getChild("file-exceptions");
      if (null != feElm) {
        // The exception list is replaced with a new one whenever file-exceptions exists, even when
        // it has no valid entries. Entries without md5 are skipped.
        parsedSysParamsObj.setFileExceptions(new ArrayList<FileExceptionObj>());
        List feList = feElm.getChildren("exception");
        for (Object anFeList : feList) {
          Element fElm = (Element) anFeList;
          Element fChild = fElm.getChild("md5");
          if (null == fChild) {
            continue;
          }

          FileExceptionObj feo = new FileExceptionObj();
          feo.setMD5(fChild.getTextTrim());
          fChild = fElm.getChild("description");
          if (null != fChild) {
            feo.setDescr(fChild.getTextTrim());
          }
          fChild = fElm.getChild("action");
          if (null != fChild) {
            feo.setAction(fChild.getTextTrim());
          }
          fChild = fElm.getChild("log");
          if (null != fChild) {
            feo.setLog(MappingUtils.booleanValue(fChild.getTextTrim()));
          }

          parsedSysParamsObj.getFileExceptions().add(feo);
        }
      }

      //IPS
      Element ipsElm = sysParamRootElem.getChild("ips");
      if (null != ipsElm) {
        IpsObj iobj = new IpsObj();
        parsedSysParamsObj.setIpsObj(iobj);

        Element subElm = ipsElm.getChild("enabled");
        if (null != subElm) {
          iobj.setEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = ipsElm.getChild("full-scan-mode");
        if (null != subElm) {
          iobj.setFullScan(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = ipsElm.getChild("threat-level");
        if (null != subElm) {
          Element tlElm = subElm;
          // A missing level tag gives null here and leaves that level's default in the object.
          IpsObj.IpsThreatLevel tl = parseTreatLevel(tlElm.getChild("critical"));
          if (null != tl) {
            iobj.setCritical(tl);
          }
          tl = parseTreatLevel(tlElm.getChild("high"));
          if (null != tl) {
            iobj.setHigh(tl);
          }
          tl = parseTreatLevel(tlElm.getChild("medium"));
          if (null != tl) {
            iobj.setMedium(tl);
          }
          tl = parseTreatLevel(tlElm.getChild("low"));
          if (null != tl) {
            iobj.setLow(tl);
          }
          tl = parseTreatLevel(tlElm.getChild("info"));
          if (null != tl) {
            iobj.setInfo(tl);
          }
        }

        subElm = ipsElm.getChild("exceptions");
        if (null != subElm) {
          Element exceptionsElm = subElm;
          List exList = exceptionsElm.getChildren("sig");
          ArrayList<IpsObj.IpsException> iexList = new ArrayList<IpsObj.IpsException>();
          // The list is attached before the loop, so an exceptions tag with no usable sig still
          // stores an empty list. A sig without an id is skipped.
          iobj.setExceptionList(iexList);
          for (Object obj : exList) {
            Element sigElm = (Element) obj;
            Element idElm = sigElm.getChild("id");
            if (null == idElm) {
              continue;
            }
            IpsObj.IpsException ipse = new IpsObj.IpsException();
            ipse.setID(idElm.getTextTrim());
            subElm = sigElm.getChild("action");
            if (null != subElm) {
              ipse.setAction(subElm.getTextTrim());
            }
            subElm = sigElm.getChild("alarm");
            if (null != subElm) {
              ipse.setAlarm(subElm.getTextTrim());
            }
            subElm = sigElm.getChild("log");
            if (null != subElm) {
              ipse.setLog(MappingUtils.booleanValue(subElm.getTextTrim()));
            }
            iexList.add(ipse);
          }
        }

      }


      //wg sync
      Element wgsyncElm = sysParamRootElem.getChild("wgsync");
      if (null != wgsyncElm) {
        Element subElm = wgsyncElm.getChild("enable");
        if (null != subElm) {
          parsedSysParamsObj.setPhoneHomeEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = wgsyncElm.getChild("threat_telemetry");
        if (null != subElm) {
          parsedSysParamsObj.setThreatTelemetryEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = wgsyncElm.getChild("fault_upload");
        if (null != subElm) {
          parsedSysParamsObj.setFaultReportEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
      }


      //cert
      Element certElm = sysParamRootElem.getChild("certificate");
      if (null != certElm) {
        Element subElm = certElm.getChild("ca-auto-update");
        if (null != subElm) {
          Element subsubElm = subElm.getChild("enabled");
          if (null != subsubElm) {
            parsedSysParamsObj.setCaAutoUpdateEnabled(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
        }
      }

      //DLP
      Element dlpElm = sysParamRootElem.getChild("dlp");
      if (null != dlpElm) {
        DLPGlobalObj dlpGlobalObj = new DLPGlobalObj();
        parsedSysParamsObj.setDlpObj(dlpGlobalObj);
        Element subElm = dlpElm.getChild("dlp-enabled");
        if (null != subElm) {
          dlpGlobalObj.setEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = dlpElm.getChild("log-dlp-stats");
        if (null != subElm) {
          dlpGlobalObj.setLogStats(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = dlpElm.getChild("log-dlp-stats-interval");
        if (null != subElm) {
          dlpGlobalObj.setLogStatsInterval(MappingUtils.intValue("log-dlp-stats-interval", subElm.getTextTrim()));
        }
        subElm = dlpElm.getChild("max-extracted-text-size");
        if (null != subElm) {
          dlpGlobalObj.setMaxExtractionSize(MappingUtils.intValue("max-extracted-text-size", subElm.getTextTrim()));
        }
      }

      Element trafficFlowConfElem = sysParamRootElem.getChild("traffic-flow-conf");
      if (trafficFlowConfElem != null) {

        tmpElem = trafficFlowConfElem.getChild("flush-connections");
        if (tmpElem != null) {
          parsedSysParamsObj.setFlushConnections(MappingUtils.intValue("flush-connections", tmpElem.getTextTrim()));
        }
      }

      //APT
      Element aptElm = sysParamRootElem.getChild("apt");
      if (null != aptElm) {
        APTGlobalObj aptglobal = new APTGlobalObj();
        parsedSysParamsObj.setAptGlobalObj(aptglobal);
        Element subElm = aptElm.getChild("enabled");
        if (null != subElm) {
          aptglobal.setAptEnabledFlag(MappingUtils.booleanValue(subElm.getTextTrim()));
        }

        subElm = aptElm.getChild("server");
        APTGlobalObj.APTServerObj aptserver = null;
        if (null != subElm) {
          aptglobal.setAPTServer(new APTGlobalObj.APTServerObj());
          Element subsubElm = subElm.getChild("enabled");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setEnabled(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
          // Only one address is kept, in this order of priority: ip-address, then ip6-address,
          // then hostname.
          subsubElm = subElm.getChild("ip-address");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setAddress(subsubElm.getTextTrim());
          } else {
            subsubElm = subElm.getChild("ip6-address");
            if (null != subsubElm) {
              aptglobal.getAPTServer().setAddress(subsubElm.getTextTrim());
            } else {
              subsubElm = subElm.getChild("hostname");
              if (null != subsubElm) {
                aptglobal.getAPTServer().setAddress(subsubElm.getTextTrim());
              }
            }
          }
          subsubElm = subElm.getChild("credential");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setCredential(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("license-key");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setLicenseKey(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("api-token");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setAPIToken(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("username");
          if (null != subsubElm) {
            aptglobal.getAPTServer().setUsername(subsubElm.getTextTrim());
          }
        }

        subElm = aptElm.getChild("proxy-server");
        if (null != subElm) {
          aptglobal.setAPTProxyServer(new APTGlobalObj.APTProxyServerObj());
          Element subsubElm = subElm.getChild("enabled");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setEnabled(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
          subsubElm = subElm.getChild("server-address");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyServerAddr(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("port");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyPort(MappingUtils.intValue("port", subsubElm.getTextTrim()));
          }
          subsubElm = subElm.getChild("auth");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyAuth(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("user-name");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyUserName(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("user-domain");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyUserDomain(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("password");
          if (null != subsubElm) {
            aptglobal.getAPTProxyServer().setProxyPassword(subsubElm.getTextTrim());
          }
        }

        subElm = aptElm.getChild("high");
        if (null != subElm) {
          Element subsubElm = subElm.getChild("action");
          if (null != subsubElm) {
            aptglobal.getHigh().setAction(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("alarm");
          if (null != subsubElm) {
            aptglobal.getHigh().setAlarm(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("log");
          if (null != subsubElm) {
            aptglobal.getHigh().setLog(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
        }
        subElm = aptElm.getChild("medium");
        if (null != subElm) {
          Element subsubElm = subElm.getChild("action");
          if (null != subsubElm) {
            aptglobal.getMedium().setAction(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("alarm");
          if (null != subsubElm) {
            aptglobal.getMedium().setAlarm(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("log");
          if (null != subsubElm) {
            aptglobal.getMedium().setLog(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
        }
        subElm = aptElm.getChild("low");
        if (null != subElm) {
          Element subsubElm = subElm.getChild("action");
          if (null != subsubElm) {
            aptglobal.getLow().setAction(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("alarm");
          if (null != subsubElm) {
            aptglobal.getLow().setAlarm(subsubElm.getTextTrim());
          }
          subsubElm = subElm.getChild("log");
          if (null != subsubElm) {
            aptglobal.getLow().setLog(MappingUtils.booleanValue(subsubElm.getTextTrim()));
          }
        }
        subElm = aptElm.getChild("log-clean");
        if (null != subElm) {
          aptglobal.setLogClean(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = aptElm.getChild("submit-pdf");
        if (null != subElm) {
          aptglobal.setSubmitPDF(MappingUtils.booleanValue(subElm.getTextTrim()));
        }

      }
      parsedSysParamsObj.setQuotaConf(Quota.parseQuotaConf(sysParamRootElem));

      parsedSysParamsObj.setNetworkScanSettingsObj(NetworkScan.parseNetworkScan(sysParamRootElem));

      //multicast
      Element mcElement = sysParamRootElem.getChild("multicast");
      if (mcElement != null) {
        Element subElem = mcElement.getChild("enabled");
        if (null != subElem) {
          // getMulticastObject refers to the object stored from MulticastRoute.parseMulticastParam
          // further up. This block has to stay after that call.
          parsedSysParamsObj.getMulticastObject().setEnabled(MappingUtils.toOnOffFlag(subElem.getTextTrim()));
        }
      }

      Element bndNetElement = sysParamRootElem.getChild("botnet-detection");
      if (bndNetElement != null) {
        Element subElem = bndNetElement.getChild("enabled");
        if (null != subElem) {
          parsedSysParamsObj.setBotnetDetection(MappingUtils.toOnOffFlag(subElem.getTextTrim()));
        }
      }

      //webblocker proxy server
      Element proxyServerElm = sysParamRootElem.getChild("webblocker-proxy-server");
      if (null != proxyServerElm) {
        WebBlockerProxyServerObj webblockerProxyServerObj = new WebBlockerProxyServerObj();
        parsedSysParamsObj.setWebBlockerProxyServerObj(webblockerProxyServerObj);
        Element subElm = proxyServerElm.getChild("enabled");
        if (null != subElm) {
          webblockerProxyServerObj.setEnabled(MappingUtils.booleanValue(subElm.getTextTrim()));
        }
        subElm = proxyServerElm.getChild("server-address");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyServerAddr(subElm.getTextTrim());
        }
        subElm = proxyServerElm.getChild("port");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyPort(MappingUtils.intValue("port", subElm.getTextTrim()));
        }
        subElm = proxyServerElm.getChild("auth");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyAuth(subElm.getTextTrim());
        }
        subElm = proxyServerElm.getChild("user-name");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyUserName(subElm.getTextTrim());
        }
        subElm = proxyServerElm.getChild("user-domain");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyUserDomain(subElm.getTextTrim());
        }
        subElm = proxyServerElm.getChild("password");
        if (null != subElm) {
          webblockerProxyServerObj.setProxyPassword(subElm.getTextTrim());
        }
      }

      Element webCacheGlobalSettingElem = sysParamRootElem.getChild("webblocker-global-setting");
      if (webCacheGlobalSettingElem != null) {
        WebBlockerGlobalSettingsObj obj = null;
        Element cacheElement = webCacheGlobalSettingElem.getChild("cache");
        if (null != cacheElement) {
          obj = new WebBlockerGlobalSettingsObj();
          parsedSysParamsObj.setWebBlockerGlobalSettingsObj(obj);

          Element subElem = cacheElement.getChild("enabled");
          if (subElem != null) {
            obj.setCacheEnabled(MappingUtils.booleanValue(subElem.getTextTrim()));
          }
          subElem = cacheElement.getChild("size");
          if (subElem != null) {
            obj.setCacheSize(MappingUtils.intValue("size", subElem.getTextTrim()));
          }
          subElem = cacheElement.getChild("expiration-time");
          if (subElem != null) {
            obj.setCacheExpirationTime(MappingUtils.intValue("expiration-time", subElem.getTextTrim()));
          }
          subElem = cacheElement.getChild("proxy-enabled");
          if (subElem != null) {
            boolean enabled = MappingUtils.booleanValue(subElem.getTextTrim());
            obj.setProxyCacheEnabled(new Boolean(enabled));
          }
          subElem = cacheElement.getChild("size-list");
          if (subElem != null) {
            List sizeListList = subElem.getChildren("size");
            if (sizeListList != null) {
              Iterator it = sizeListList.iterator();
              while (it.hasNext()) {
                Element sizeItem = (Element) it.next();
                Element mElm = sizeItem.getChild("model");
                Element vElm = sizeItem.getChild("value");
                if (mElm != null && vElm != null) {
                  obj.setMaxCacheSizePerModel(mElm.getTextTrim(),
                      MappingUtils.intValue("value", vElm.getTextTrim()));
                }
              }
            }

          }
        }

        Element serversElm = webCacheGlobalSettingElem.getChild("webblocker-servers");
        if (serversElm != null) {
          // cache and webblocker-servers share one settings object. It is created by whichever of
          // the two appears first, so server data never replaces cache data.
          if (obj == null) {
            obj = new WebBlockerGlobalSettingsObj();
            parsedSysParamsObj.setWebBlockerGlobalSettingsObj(obj);
          }
          ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> serverList = obj.getOnPremisesServers();

          List serverListElems = serversElm.getChildren("server");
          if (serverListElems != null) {
            Iterator it = serverListElems.iterator();
            while (it.hasNext()) {
              String hostname = "";
              Element serverElm = (Element) it.next();
              Element hostnameElm = serverElm.getChild("hostname");
              if (hostnameElm != null) {
                hostname = hostnameElm.getTextTrim();
              }
              String nickname = "";
              Element nicknameElm = serverElm.getChild("nickname");
              if (nicknameElm != null) {
                nickname = nicknameElm.getTextTrim();
              }
              // A server with neither hostname nor nickname is skipped. Either one alone is enough
              // to keep it.
              if ((hostname == null || hostname.isEmpty()) && (nickname == null || nickname.isEmpty())) {
                continue;
              }
              WebBlockerGlobalSettingsObj.OnPremisesServer server =
                  new WebBlockerGlobalSettingsObj.OnPremisesServer(hostname, nickname);
              serverList.add(server);

              Element portElm = serverElm.getChild("port");
              if (portElm != null) {
                // Integer.parseInt has no local guard, so non-numeric port text ends the whole
                // parse through the outer catch.
                server.setPort(Integer.parseInt(portElm.getTextTrim()));
              }

              Element useTLSElm = serverElm.getChild("use-tls");
              if (useTLSElm != null) {
                boolean useTLS = MappingUtils.booleanValue(useTLSElm.getTextTrim());
                server.setUseTLS(useTLS);
              }

              Element licenseElm = serverElm.getChild("license");
              if (licenseElm != null) {
                String license = licenseElm.getTextTrim();
                server.setLicense(license);
              }
            }
          }

        }
      }

      Element mobileVpnEnforceElement = sysParamRootElem.getChild("mobile-vpn-enforcement");
      if (mobileVpnEnforceElement != null) {
        parsedSysParamsObj.setMobileVpnEnforcement(parseMobileVpnEnforcement(mobileVpnEnforceElement));
      }

      Element dnsSettingElem = sysParamRootElem.getChild("dns-setting");
      if (dnsSettingElem != null) {
        Element enabledElm = dnsSettingElem.getChild("dns-cache");
        if (null != enabledElm) {
          boolean enabled = MappingUtils.booleanValue(enabledElm.getTextTrim());
          // Only dns-cache is read from this section; the setting object itself comes from
          // SystemParamsObj.
          parsedSysParamsObj.getDnsSettingObj().setDnsCacheEnabled(enabled);
        }

      }

      // tor-blocking
      Element torBlockingElem = sysParamRootElem.getChild("tor-blocking");
      // This else branch must stay after the botnet-detection block. Otherwise getBotnetDetection
      // returns the value from before that tag is applied.
      if (torBlockingElem != null) {
        tmpElem = torBlockingElem.getChild("enabled");
        if (null != tmpElem) {
          parsedSysParamsObj.setTorBlocking(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
        }
      } else {
        // default same as botnet detection
        parsedSysParamsObj.setTorBlocking(parsedSysParamsObj.getBotnetDetection());
      }

    } catch (Throwable e) {
      // This catch handles every step that has no local guard, such as Integer.parseInt on
      // same-user-multi-login, vlan-id, server-port, blocked-port or scan-mode text. The first
      // such failure skips every section after it, and those sections keep whatever defaults the
      // object was built with.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // The object is returned even after a caught failure. Only the early returns above give null.
    return parsedSysParamsObj;
  }


}
