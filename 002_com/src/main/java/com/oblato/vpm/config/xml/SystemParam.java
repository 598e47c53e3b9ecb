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
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.MulticastObj;
import com.oblato.util.ProductInfo;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.FireClusterObj;
import java.util.HashMap;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;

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
        if (tmpElem != null)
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
        Element tElem = null;
        if (snmpProtElem != null) {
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

    /**
     * A null element is accepted and yields an object with only the cleared channel sets and, for
     * 5 GHz, the default mode and band. Any child missing from the XML leaves that field as the
     * new object holds it.
     */
    static private WirelessRadioSettingsObj parseWirelessRadioSettings (Element e, boolean fiveGHz)
    {
        WirelessRadioSettingsObj obj = new WirelessRadioSettingsObj ();
        Element ce;

        // Every per-mode channel set is cleared before anything else, and this parser never fills
        // one in, so the result never carries a channel-set value.
        obj.setValChanSetModeB_24( null );
        obj.setValChanSetModeG_24( null );
        obj.setValChanSetModeN_24_HT20( null );
        obj.setValChanSetModeN_24_HT40( null );
        obj.setValChanSetModeAX_24_HT20( null );
        obj.setValChanSetModeAX_24_HT40( null );
        obj.setValChanSetModeA_5L( null );
        obj.setValChanSetModeN_5L_HT20( null );
        obj.setValChanSetModeN_5L_HT40( null );
        obj.setValChanSetModeA_5H( null );
        obj.setValChanSetModeN_5H_HT20( null );
        obj.setValChanSetModeN_5H_HT40( null );
        obj.setValChanSetModeAC_5H_HT20( null );
        obj.setValChanSetModeAC_5H_HT40( null );
        obj.setValChanSetModeAC_5H_HT80( null );
        obj.setValChanSetModeAC_5L_HT20( null );
        obj.setValChanSetModeAC_5L_HT40( null );
        obj.setValChanSetModeAC_5L_HT80( null );

        // defaults for a 5 GHz radio
        if ( fiveGHz )
        {
            // These are set before the XML is read, so a mode or band child overrides them. For a
            // radio that is not 5 GHz, mode and band keep whatever the new object holds.
            obj.setMode( 6 );
            obj.setBand( "5" );
        }

        if ( e != null )
        {
            ce = e.getChild ("channel");
            if ( ce != null)
            {
                obj.setChannel( MappingUtils.intValue("channel", ce.getTextTrim()) );
            }
            ce = e.getChild ("mode");
            if ( ce != null)
            {
                obj.setMode( MappingUtils.intValue("mode", ce.getTextTrim()) );
            }
            ce = e.getChild ("threshold");
            if ( ce != null)
            {
                obj.setThreshold( MappingUtils.intValue("threshold", ce.getTextTrim()) );
            }
            ce = e.getChild ("rts-threshold");
            if ( ce != null)
            {
                obj.setRtsThreshold( MappingUtils.intValue("rts-threshold", ce.getTextTrim()) );
            }
            ce = e.getChild ("sensitivity");
            if ( ce != null)
            {
                obj.setSensitivity( MappingUtils.intValue("sensitivity", ce.getTextTrim()) );
            }
            ce = e.getChild ("tx-power");
            if ( ce != null)
            {
                obj.setTXPower( MappingUtils.intValue("tx-power", ce.getTextTrim()) );
            }
            ce = e.getChild ("region");
            if ( ce != null)
            {
                obj.setRegion( MappingUtils.intValue("region", ce.getTextTrim()) );
            }
            ce = e.getChild ("band");
            if ( ce != null)
            {
                obj.setBand( ce.getTextTrim() );
            }
            ce = e.getChild ("channel-width");
            if ( ce != null)
            {
                obj.setChannelWidth( MappingUtils.intValue("channel-width", ce.getTextTrim()) );
            }
            ce = e.getChild ("extension-channel");
            if ( ce != null)
            {
                obj.setExtensionChannel( MappingUtils.intValue("extension-channel", ce.getTextTrim()) );
            }
            ce = e.getChild ("vulnerability-mitigation");
            if ( ce != null)
            {
                obj.setVulnerabilityMitigationeEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
            }
        }
        return obj;
    }

    /**
     * A missing element gives null rather than an empty object, so callers must check for it.
     * Children that are absent leave their fields untouched.
     */
    static private MobileVpnEnforcementObj parseMobileVpnEnforcement (Element e)
    {
        if ( e == null )
        {
            return null;
        }
        MobileVpnEnforcementObj obj = new MobileVpnEnforcementObj ();
        Element ce;

        ce = e.getChild ("enabled");
        if ( ce != null)
        {
            obj.setEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
        }
        ce = e.getChild ("primary-psk");
        if ( ce != null)
        {
            obj.setPsk( ce.getTextTrim() );
        }
        ce = e.getChild ("tdr-version");
        if ( ce != null)
        {
            obj.setTdrVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("win-os-version");
        if ( ce != null)
        {
            obj.setWinOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("winserv-os-version");
        if ( ce != null)
        {
            obj.setWinServerOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("mac-os-version");
        if ( ce != null)
        {
            obj.setMacOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("connect-timeout");
        if ( ce != null)
        {
            obj.setConnectTimeout( MappingUtils.intValue("connect-timeout", ce.getTextTrim()) );
        }
        ce = e.getChild ("io-timeout");
        if ( ce != null)
        {
            obj.setIoTimeout( MappingUtils.intValue("io-timeout", ce.getTextTrim()) );
        }
        ce = e.getChild ("port");
        if ( ce != null)
        {
            obj.setIoTimeout( MappingUtils.intValue("port", ce.getTextTrim()) );
        }
        ce = e.getChild ("tdr-account-list");
        if ( ce != null)
        {
            // Only children named account are read. One lacking a uuid or psk child is skipped
            // with a warning, while an empty text is still added as an empty string.
            List aList = ce.getChildren ("account");
            for(int i=0;i<aList.size();i++)
            {
                Element account = (Element) aList.get(i);
                Element uuidEl = account.getChild ("uuid");
                if ( uuidEl == null )
                {
                    logger.warn("parseMobileVpnEnforcement(), no tag: uuid");
                    continue;
                }
                String uuid = uuidEl.getTextTrim();
                Element pskEl = account.getChild ("psk");
                if ( pskEl == null )
                {
                    logger.warn("parseMobileVpnEnforcement(), no tag: psk");
                    continue;
                }
                obj.AddTdrAccount( uuid, pskEl.getTextTrim() );
            }
        }
        return obj;
    }

    /**
     * Fills ssoObj in place. ssoServer must not be null, since its children are read without a
     * check.
     */
    static private void parseSSO (SingleSignOnObj ssoObj, Element ssoServer)
    {
        Element child1;
        String sTmp;
        List    iList;

        child1 = ssoServer.getChild ("sso-through-bovpn");
        if  ( child1 != null)
        {
            ssoObj.setEnabledThroughBovpn( MappingUtils.toOnOffFlag( child1.getTextTrim() ));
        }
        child1 = ssoServer.getChild ("sso-agent-ip");
        if ( child1 != null)
        {
            ssoObj.setSsoAgentIP( child1.getTextTrim() );
        }

        Element agentList = ssoServer.getChild ("agent-list");
        if ( agentList != null )
        {
            List sList = agentList.getChildren("agent");
            for(int i=0;i<sList.size();i++)
            {
                child1 =  (Element) sList.get(i);
                WFSAddrHostIpStr  wFSAddrHostIpStr = null;
                Element ag = child1.getChild("type");
                if ( ag == null )
                {
                    logger.warn("parseSSO(), no tag: type");
                    continue;
                }
                String agentType = MappingUtils.toSSOAgentType(ag.getTextTrim());
                if ( agentType.equals("Host IP Address")) {
                    ag = child1.getChild("ip-addr");
                } else if ( agentType.equals("Host IPv6 Address")) {
                    ag = child1.getChild("ip6-addr");
                }
                // An agent whose address is missing, empty or rejected by the WFSAddrHostIpStr
                // constructor is dropped. The constructor failure is only printed, not rethrown,
                // so parsing goes on with the next agent.
                sTmp = "";
                if ( ag != null) {
                    sTmp = ag.getTextTrim();
                }
                if (!sTmp.equals(""))
                {
                    try {
                        wFSAddrHostIpStr = new WFSAddrHostIpStr  (sTmp);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                String desc = null;
                Element childDesc =  child1.getChild("description");
                if (childDesc!=null){
                    desc = childDesc.getTextTrim();
                }
                // The description is attached only to an agent that got an address. A description
                // on a dropped agent is discarded.
                if  (  null != wFSAddrHostIpStr )
                {
                    SSOAgentObj sobj = new SSOAgentObj(wFSAddrHostIpStr);

                    if ( null != desc ) {
                        sobj.setDescription( desc );
                    }

                    ssoObj.addRedundantSSOAgentIP( sobj );
                }
            }
        }

        child1 = ssoServer.getChild ("user-ip-cache-timeout");
        if  ( child1 != null)
        {
            ssoObj.setUsrIpCacheTimeout ( MappingUtils.intValue("user-ip-cache-timeout",child1.getTextTrim() ));
        }

        child1 = ssoServer.getChild ("keepalive-interval");
        if  ( child1 != null)
        {
            ssoObj.setKeepAliveInterval( MappingUtils.intValue("keepalive-interval",child1.getTextTrim() ));
        }

        child1 = ssoServer.getChild ("keepalive-timeout");
        if  ( child1 != null)
        {
            ssoObj.setKeepaliveTimeout( MappingUtils.intValue("keepalive-timeout",child1.getTextTrim()));
        }

        // While sso-exception-list is present, exclude-ip-list is never read. Only when it is
        // absent are the plain exclude-ip strings added through addException.
        Element excList = ssoServer.getChild ("sso-exception-list");
        if ( excList != null )
        {
            List sList = excList.getChildren("sso-exception");
            for(int i=0;i<sList.size();i++)
            {
                child1 =  (Element) sList.get(i);
                Element ce = child1.getChild("ip-type");
                if ( ce == null )
                {
                    logger.warn("parseSystemParam(), no tag: ip-type");
                    continue;
                }
                // A type matching none of the six branches below leaves wFSAddr null, so the entry
                // is dropped without a warning.
                String addrType = MappingUtils.toBlockedSiteAddrType(ce.getTextTrim());

                WFSAddr  wFSAddr = null;
                if ( addrType.equals("Host IP Address")) {
                    sTmp = "";
                    ce = child1.getChild("host-ip-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    // Both a missing child and an empty one leave sTmp empty, so either case skips
                    // building the address.
                    if (!sTmp.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrHostIpStr(sTmp);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IP Network Address")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("ip-network-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("ip-mask");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    // Network and mask must both be non-empty; IpHelper.toSlashIP joins them into
                    // the single string WFSAddrNetIpStr takes.
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrNetIpStr(IpHelper.toSlashIP( sTmp, sTmp1) );
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IP Address Range")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("start-ip-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("end-ip-addr");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrRangeIpStr(sTmp + "-" + sTmp1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("Host IPv6 Address")) {
                    sTmp = "";
                    ce = child1.getChild("host-ip6-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    if (sTmp!=null && !sTmp.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrHostIpStr(sTmp);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IPv6 Network Address")) {
                    sTmp = "";
                    ce = child1.getChild("ip6-network-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    if (sTmp != null && !sTmp.equals( "") )
                    {
                        try {
                            // An IPv6 network is taken as one string, with no separate mask child.
                            wFSAddr = new WFSAddrNetIpStr(sTmp );
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IPv6 Address Range")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("start-ip6-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("end-ip6-addr");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrRangeIpStr(sTmp + "-" + sTmp1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                String desc = null;
                Element childDesc =  child1.getChild("description");
                if (childDesc!=null){
                    desc = childDesc.getTextTrim();
                }
                // An exception whose address could not be built is dropped together with its
                // description.
                if  (  null != wFSAddr )
                {
                    SSOExceptionObj sobj = new SSOExceptionObj (wFSAddr);

                    if ( null != desc ) {
                        sobj.setReason( desc );
                    }

                    ssoObj.addSSOExc( sobj );
                }
            }
        }
        else
        {
            child1 = ssoServer.getChild ("exclude-ip-list");
            if ( child1 != null )
            {
                iList =  child1.getChildren("exclude-ip");
                String tmp;
                for(int i=0;i<iList.size();i++)
                {
                    tmp = ((Element) iList.get(i)).getTextTrim();
                    // Blank exclude-ip entries are skipped.
                    if ( null != tmp && !tmp.equals ("") )
                    {
                        ssoObj.addException(tmp);
                    }
                }
            }
        }
    }

    /**
     * val must not be null. Children that are absent leave the fields of the new NetflowObj as
     * they are.
     */
    static private NetflowObj parseNetflow (Element val)
    {
        NetflowObj ret = new NetflowObj();
        Element subSubEl;

        subSubEl = val.getChild ("enabled");
        if ( subSubEl != null)
        {
            ret.setEnabled( MappingUtils.toOnOffFlag(subSubEl.getTextTrim() ));
        }
        subSubEl = val.getChild ("version");
        if ( subSubEl != null)
        {
            ret.setProtocolVersion( subSubEl.getTextTrim() );
        }
        Element collector = val.getChild ("collector");
        if ( collector != null)
        {
            // An IPv4 collector address wins, and ipv6-addr is read only when ipv4-addr is absent.
            Element p = collector.getChild("ipv4-addr");
            if ( p == null ) {
                p = collector.getChild("ipv6-addr");
            }
            ret.setCollector( p.getTextTrim() );
        }
        // the port is read from the collector element
        String port = collector.getChild ("port").getTextTrim();
        if ( port != null)
        {
            ret.setPort(  MappingUtils.intValue("port", port )  );
        }
        subSubEl = val.getChild ("sampling-rate");
        if ( subSubEl != null)
        {
            ret.setSamplePackets( MappingUtils.intValue("sampling-rate", subSubEl.getTextTrim() ) );
        }
        subSubEl = val.getChild ("active-timeout");
        if ( subSubEl != null)
        {
            ret.setTimeout(  MappingUtils.intValue("active-timeout", subSubEl.getTextTrim() )  );
        }
        subSubEl = val.getChild ("monitor-hostout");
        if ( subSubEl != null)
        {
            ret.setMonitorHostOut(  MappingUtils.toOnOffFlag(subSubEl.getTextTrim() )  );
        }
        subSubEl = val.getChild ("monitor-hostin");
        if ( subSubEl != null)
        {
            ret.setMonitorHostIn( MappingUtils.toOnOffFlag(subSubEl.getTextTrim() )  );
        }

        subSubEl = val.getChild ("enabled");
        if ( subSubEl != null)
        {
            ret.setEnabled(  MappingUtils.toOnOffFlag(subSubEl.getTextTrim() ) );
        }
        return ret;
    }

    /**
     * Lockouts, failures and duration are read only when enabled is on. With enabled off or
     * missing they stay unset even if present. A null e or a bad number is caught and logged, and
     * the object built so far is still returned, never null.
     */
    static public BruteForceProtectionObj parseMgmtBruteForceProtection (Element e)
    {
        BruteForceProtectionObj obj = new BruteForceProtectionObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
            if ( enabled )
            {
                ce = e.getChild ("lockouts");
                if ( ce != null)
                {
                    obj.setLockouts( MappingUtils.intValue("lockouts", ce.getTextTrim()) );
                }
                ce = e.getChild ("failures");
                if ( ce != null)
                {
                    obj.setFailures( MappingUtils.intValue("failures", ce.getTextTrim()) );
                }
                ce = e.getChild ("duration");
                if ( ce != null)
                {
                    obj.setDuration( MappingUtils.intValue("duration", ce.getTextTrim()) );
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }

    /**
     * Period, failures and duration are read only when enabled is on. Any exception, a null e
     * included, is logged, and the partly filled object is returned rather than null.
     */
    static public BruteForceLoginProtectionObj parseBruteForceLoginProtection (Element e)
    {
        BruteForceLoginProtectionObj obj = new BruteForceLoginProtectionObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
            if ( enabled )
            {
                ce = e.getChild ("period");
                if ( ce != null)
                {
                    obj.setPeriod( MappingUtils.intValue("period", ce.getTextTrim()) );
                }
                ce = e.getChild ("failures");
                if ( ce != null)
                {
                    obj.setFailures( MappingUtils.intValue("failures", ce.getTextTrim()) );
                }
                ce = e.getChild ("duration");
                if ( ce != null)
                {
                    obj.setDuration( MappingUtils.intValue("duration", ce.getTextTrim()) );
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }

    /**
     * A null element gives null, not an empty object. Unlike the other fields, server-port and
     * health-report-interval go through Integer.parseInt, so non-numeric or empty text throws
     * NumberFormatException out of this method.
     */
    static public DXCPclientObj parseDxcpClient (Element e)
    {
        if ( e == null )
        {
            return null;
        }
        DXCPclientObj obj = new DXCPclientObj ();
        Element ce;

        ce = e.getChild ("enabled");
        if ( ce != null)
        {
            obj.setEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
        }
        ce = e.getChild ("server-list");
        if ( ce != null)
        {
            List sList = ce.getChildren ("server");
            for(int i=0;i<sList.size();i++)
            {
                // Servers are added in document order. Empty server elements are added as empty
                // strings.
                obj.addServer( ((Element) sList.get(i)).getTextTrim() );
            }
        }
        ce = e.getChild ("server-port");
        if ( ce != null)
        {
            obj.setServerPort( Integer.parseInt(ce.getTextTrim()) );
        }
        ce = e.getChild ("client-id");
        if ( ce != null)
        {
            obj.setClientID( ce.getTextTrim() );
        }
        ce = e.getChild ("password");
        if ( ce != null)
        {
            obj.setServerPassword( ce.getTextTrim() );
        }
        ce = e.getChild ("health-report-interval");
        if ( ce != null)
        {
            obj.setHealthReportMins( Integer.parseInt(ce.getTextTrim()) );
        }
        return obj;
    }

    /**
     * Only the enabled flag is read. A null e is caught and logged, and the object comes back
     * without setEnabled having been called.
     */
    static public DAASclientObj parseDaasClient (Element e)
    {
        DAASclientObj obj = new DAASclientObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }

	/**
	 * Builds a LogParamObj from a log-conf element. Each child that is absent leaves the object's
	 * own default in place.
	 */
	private static LogParamObj parseLogParamObj(Element rootLog) {
		LogParamObj logParamObj = new LogParamObj();
		String value = null;

		Element e = rootLog.getChild("traffic-log-enable");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setTrafficLogEnable(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("config-change-log-enable");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setConfigLogChangeEnable(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("event-log-level");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setEventLogLevel(MappingUtils.toEventLogLevel(value));
		}

		e = rootLog.getChild("ike-decryp-pkt-trace");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setIkeDecryptPktTrace(MappingUtils.toOnOffFlag(value));
		}

		e = rootLog.getChild("debug-level");
		if (e != null) {
			value = e.getTextTrim();
			logParamObj.setDebugLevel(MappingUtils.toEventLogDebugLevel(value));
		}

        e = rootLog.getChild("local-enabled");
        if (e != null) {
            value = e.getTextTrim();
            logParamObj.setLocalEnabled(MappingUtils.toOnOffFlag(value));
        }

        e = rootLog.getChild("support-cache-enabled");
        if (e != null) {
            value = e.getTextTrim();
            logParamObj.setSupportCacheEnabled(MappingUtils.toOnOffFlag(value));
        }

		// This older single-server form sets the flag to false, which later makes xmlLogParamObj
		// write remote-syslog back out.
		e = rootLog.getChild("remote-syslog");
		if (e != null) {
			LogParamObj.RemoteLoggingObj remoteLoggingObj = new LogParamObj.RemoteLoggingObj();
			logParamObj.setRemoteLoggingObj(remoteLoggingObj);
			logParamObj.setRemoteLoggingFlag(false);

			Element ee = e.getChild("remote-syslog-enabled");
			if (ee != null) {
				value = ee.getTextTrim();
				remoteLoggingObj.setEnabled(MappingUtils.toOnOffFlag(value));
			}

			// One entry is always created and the list is cleared first, so this form always holds
			// exactly one server entry, even when the IP and port are absent.
			LogParamObj.RemoteLoggingEntryObj entry = new LogParamObj.RemoteLoggingEntryObj();
			remoteLoggingObj.clearRemoteLoggingEntries();
			remoteLoggingObj.addRemoteLoggingEntry(entry);

			ee = e.getChild("remote-syslog-server-ip");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setServerIp(MappingUtils.inIPString(value));
			}

			ee = e.getChild("remote-syslog-server-port");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setServerPort(MappingUtils.intValue("remote-syslog-server-port", value));
			}

			ee = e.getChild("remote-syslog-timestamp");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setTimestamp(MappingUtils.toOnOffFlag(value));
			}

			ee = e.getChild("remote-syslog-serial");
			if (ee != null) {
				value = ee.getTextTrim();
				entry.setSerial(MappingUtils.toOnOffFlag(value));
			}

			List<Element> llst;
			llst = e.getChildren("remote-syslog-entry");
			for (Element eee : llst) {
				LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

				Element eeee = eee.getChild("remote-syslog-type");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setType(MappingUtils.toRmtLogType(value));
				}

				// A type that maps to an empty string drops the whole map entry, so its facility
				// and priority are never read.
				if ("".equals(facilityEntry.getType())) continue;
				entry.addFacilityEntry(facilityEntry);

				eeee = eee.getChild("remote-syslog-facility");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
				}

				eeee = eee.getChild("remote-syslog-priority");
				if (eeee != null) {
					value = eeee.getTextTrim();
					facilityEntry.setPriority(MappingUtils.toRmtLogPriority(value));
				}
			}
		}

		// When both blocks are present, this one replaces the object built from remote-syslog and
		// sets the flag to true, so remote-logging wins.
		e = rootLog.getChild("remote-logging");
		if (e != null) {
			LogParamObj.RemoteLoggingObj remoteLoggingObj = new LogParamObj.RemoteLoggingObj();
			logParamObj.setRemoteLoggingObj(remoteLoggingObj);
			logParamObj.setRemoteLoggingFlag(true);

			Element ee = e.getChild("enabled");
			if (ee != null) {
				value = ee.getTextTrim();
				remoteLoggingObj.setEnabled(MappingUtils.toOnOffFlag(value));
			}

			// These two values live outside the entry loop, so an entry with no property or format
			// child inherits the previous entry's value. Only the first entry falls back to
			// property 0 and format 1. For example, entries with formats 2 then none both get
			// format 2.
			int property, forma;
			property = 0; forma = 1;

			ee = e.getChild("remote-logging-list");
			if (ee != null) {
				for (Iterator it = ee.getChildren("logging-entry").iterator(); it.hasNext();) {
					Element eee, eeee;
					
					LogParamObj.RemoteLoggingEntryObj loggingEntry = new LogParamObj.RemoteLoggingEntryObj();
					eee = (Element)it.next();
					remoteLoggingObj.addRemoteLoggingEntry(loggingEntry);

					eeee = eee.getChild("property");
					if (eeee != null) {
						value = eeee.getTextTrim();
						property = MappingUtils.intValue("property", value);
					}
					loggingEntry.setProperty(property);

					eeee = eee.getChild("description");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setDescription(value);
					}

					eeee = eee.getChild("server-ip");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setServerIp(MappingUtils.inIPString(value));
					}

					eeee = eee.getChild("server-port");
					if (eeee != null) {
						value = eeee.getTextTrim();
						loggingEntry.setServerPort(MappingUtils.intValue("server-port", value));
					}

					eeee = eee.getChild("format");
					if (eeee != null) {
						value = eeee.getTextTrim();
						// Unlike the intValue helper calls, this parses the text directly, so
						// non-numeric format text throws NumberFormatException out of
						// parseLogParamObj.
						forma = Integer.parseInt(value);
					}
					loggingEntry.setFormat(forma);

					// Only formats 1 and 2 read a sub-block. Any other number keeps the format but
					// reads no timestamp, serial, header or facility maps.
					if (forma == 1) {
						eeee = eee.getChild("syslog");
						if (eeee != null) {
							Element eeeee, eeeeee;
							
							eeeee = eeee.getChild("timestamp");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setTimestamp(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("serial");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSerial(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("facility-map-list");
							if (eeeee != null) {
								List<Element> llst = eeeee.getChildren("facility-map");
								for (Element eeeeee2 : llst) {
									LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

									eeeeee = eeeeee2.getChild("log-type");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setType(MappingUtils.toRmtLogType(value));
									}

									// The same skip rule as the remote-syslog entries applies: an
									// empty mapped type drops the entry before its facility is
									// read.
									if ("".equals(facilityEntry.getType())) continue;
									loggingEntry.addFacilityEntry(facilityEntry);

									eeeeee = eeeeee2.getChild("log-facility");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
									}
								}
							}
						}
					} else if (forma == 2) {
						eeee = eee.getChild("ibm-leef");
						if (eeee != null) {
							Element eeeee, eeeeee;
							
							eeeee = eeee.getChild("serial");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSerial(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("syslog-header");
							if (eeeee != null) {
								value = eeeee.getTextTrim();
								loggingEntry.setSyslogHeader(MappingUtils.toOnOffFlag(value));
							}

							eeeee = eeee.getChild("facility-map-list");
							if (eeeee != null) {
								List<Element> llst = eeeee.getChildren("facility-map");
								for (Element eeeeee2 : llst) {
									LogParamObj.FacilityEntryObj facilityEntry = new LogParamObj.FacilityEntryObj();

									eeeeee = eeeeee2.getChild("log-type");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setType(MappingUtils.toRmtLogType(value));
									}

									if ("".equals(facilityEntry.getType())) continue;
									loggingEntry.addFacilityEntry(facilityEntry);

									eeeeee = eeeeee2.getChild("log-facility");
									if (eeeeee != null) {
										value = eeeeee.getTextTrim();
										facilityEntry.setFacility(MappingUtils.toRmtLogFacility(value));
									}
								}
							}
						}
					}
				}
			}
		}

		return logParamObj;
	}

	/**
	 * Writes a full log-conf element under root. Nothing is written when either argument is null.
	 */
	private static void xmlLogParamObj(LogParamObj logParamObj, Element root) {
		if (logParamObj == null || root == null) return;

		Element rootLog = new Element("log-conf");
		root.addContent(rootLog);

		rootLog.addContent(new Element("traffic-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getTrafficLogEnable())));
		rootLog.addContent(new Element("config-change-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getConfigLogChangeEnable())));
		rootLog.addContent(new Element("event-log-level").setText(MappingUtils.fromEventLogLevel(logParamObj.getEventLogLevel())));
		rootLog.addContent(new Element("ike-decryp-pkt-trace").setText(MappingUtils.fromOnOffFlag(logParamObj.getIkeDecryptPktTrace())));
		rootLog.addContent(new Element("debug-level").setText(MappingUtils.fromEventLogDebugLevel(logParamObj.getDebugLevel())));
		rootLog.addContent(new Element("local-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getLocalEnabled())));
		rootLog.addContent(new Element("support-cache-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getSupportCacheEnabled())));

		// The flag set while parsing picks which single form is written, so a round trip keeps the
		// form that was read.
		if (logParamObj.isRemoteLoggingFlag()) {
			xmlRemoteLogging(logParamObj, rootLog);
		} else {
			xmlRemoteSyslog(logParamObj, rootLog);
		}
	}

	/**
	 * This reduced variant writes only three flags plus both remote forms and leaves out the
	 * traffic log, event level, debug level and support cache.
	 */
	private static void xmlLogParamObjTemplate(LogParamObj logParamObj, Element root) {
		if (logParamObj == null || root == null) return;

		Element rootLog = new Element("log-conf");
		root.addContent(rootLog);

		rootLog.addContent(new Element("config-change-log-enable").setText(MappingUtils.fromOnOffFlag(logParamObj.getConfigLogChangeEnable())));
		rootLog.addContent(new Element("local-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getLocalEnabled())));
		rootLog.addContent(new Element("ike-decryp-pkt-trace").setText(MappingUtils.fromOnOffFlag(logParamObj.getIkeDecryptPktTrace())));

		// Templates write both forms from the same RemoteLoggingObj. The remote-syslog block gets
		// only its first entry.
		xmlRemoteSyslog(logParamObj, rootLog);
		xmlRemoteLogging(logParamObj, rootLog);
	}

	private static void xmlRemoteSyslog(LogParamObj logParamObj, Element rootLog) {
		Element remoteSyslog = new Element("remote-syslog");
		rootLog.addContent(remoteSyslog);

		// A RemoteLoggingObj must be set on logParamObj before this is called. Only entry 0 is
		// written, and any further entries are not part of this form.
		LogParamObj.RemoteLoggingEntryObj[] remoteSyslogs = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();

		remoteSyslog.addContent(new Element("remote-syslog-enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getRemoteLoggingObj().isEnabled())));
		if (remoteSyslogs != null && remoteSyslogs.length > 0) {
			LogParamObj.RemoteLoggingEntryObj entry = remoteSyslogs[0];
			
			remoteSyslog.addContent(new Element("remote-syslog-server-ip").setText(MappingUtils.outIPString(entry.getServerIp())));
			// The port element is left out when the port is null, and the parser then leaves the
			// port unset.
			if (entry.getServerPort() != null) {
				remoteSyslog.addContent(new Element("remote-syslog-server-port").setText(String.valueOf(entry.getServerPort())));
			}
			remoteSyslog.addContent(new Element("remote-syslog-timestamp").setText(MappingUtils.fromOnOffFlag(entry.getTimestamp())));
			remoteSyslog.addContent(new Element("remote-syslog-serial").setText(MappingUtils.fromOnOffFlag(entry.getSerial())));

			LogParamObj.FacilityEntryObj[] facilityEntryObjs = entry.getFacilityEntryObjs();
			for (int j = 0; j < facilityEntryObjs.length; j++) {
				Element rsyslog = new Element("remote-syslog-entry");
				remoteSyslog.addContent(rsyslog);

				rsyslog.addContent(new Element("remote-syslog-type").setText(MappingUtils.fromRmtLogType(facilityEntryObjs[j].getType())));
				rsyslog.addContent(new Element("remote-syslog-facility").setText(MappingUtils.fromRmtLogFacility(facilityEntryObjs[j].getFacility())));
				rsyslog.addContent(new Element("remote-syslog-priority").setText(MappingUtils.fromRmtLogPriority(facilityEntryObjs[j].getPriority())));
			}
		}
	}

	private static void xmlRemoteLogging(LogParamObj logParamObj, Element rootLog) {
		Element remoteLogging = new Element("remote-logging");
		rootLog.addContent(remoteLogging);

		LogParamObj.RemoteLoggingEntryObj[] remoteSyslogs = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();

		remoteLogging.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(logParamObj.getRemoteLoggingObj().isEnabled())));

		Element remoteLoggingList = new Element("remote-logging-list");
		remoteLogging.addContent(remoteLoggingList);

		for (int i = 0; i < remoteSyslogs.length; i++) {
			Element log = new Element("logging-entry");
			remoteLoggingList.addContent(log);

			log.addContent(new Element("property").setText(String.valueOf(remoteSyslogs[i].getProperty())));
			log.addContent(new Element("description").setText(remoteSyslogs[i].getDescription()));
			log.addContent(new Element("server-ip").setText(MappingUtils.outIPString(remoteSyslogs[i].getServerIp())));
			log.addContent(new Element("server-port").setText(String.valueOf(remoteSyslogs[i].getServerPort())));
			int format = remoteSyslogs[i].getFormat();
			log.addContent(new Element("format").setText(String.valueOf(format)));

			// Any format other than 1 is written as ibm-leef, while the parser reads ibm-leef only
			// for format 2.
			if (format == 1) {
				Element syslog = new Element("syslog");
				log.addContent(syslog);

				syslog.addContent(new Element("timestamp").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getTimestamp())));
				syslog.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSerial())));
				SystemParam.xmlFacilityMapList(remoteSyslogs[i], syslog);
			} else {
				Element ibmLeef = new Element("ibm-leef");
				log.addContent(ibmLeef);

				ibmLeef.addContent(new Element("serial").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSerial())));
				ibmLeef.addContent(new Element("syslog-header").setText(MappingUtils.fromOnOffFlag(remoteSyslogs[i].getSyslogHeader())));
				SystemParam.xmlFacilityMapList(remoteSyslogs[i], ibmLeef);
			}
		}
	}

	/**
	 * Writes one facility-map per entry with type and facility only. Priority belongs to the
	 * remote-syslog form alone.
	 */
	private static void xmlFacilityMapList(LogParamObj.RemoteLoggingEntryObj remoteSyslog, Element root) {
		if (remoteSyslog == null || root == null) return;

		Element facilityMapList = new Element("facility-map-list");
		root.addContent(facilityMapList);

		LogParamObj.FacilityEntryObj[] facilityEntryObjs = remoteSyslog.getFacilityEntryObjs();
		for (int j = 0; j < facilityEntryObjs.length; j++) {
			Element facilityMap = new Element("facility-map");
			facilityMapList.addContent(facilityMap);

			facilityMap.addContent(new Element("log-type").setText(MappingUtils.fromRmtLogType(facilityEntryObjs[j].getType())));
			facilityMap.addContent(new Element("log-facility").setText(MappingUtils.fromRmtLogFacility(facilityEntryObjs[j].getFacility())));
		}
	}

	/**
	 * Returns null for a null element. Any Throwable while reading is logged, and the object built
	 * so far is returned, so fields after the failure stay unset.
	 */
	private static IpsObj.IpsThreatLevel parseTreatLevel(Element el) {
		IpsObj.IpsThreatLevel obj = null;

		try { 
			if (el == null) return null;
			obj = new IpsObj.IpsThreatLevel();

			Element e = el.getChild("action");
			if (e != null) {
				obj.setAction(e.getTextTrim());
			}

			e = el.getChild("alarm");
			if (e != null) {
				obj.setAlarm(e.getTextTrim());
			}

			e = el.getChild("log");
			if (e != null) {
				obj.setLog(MappingUtils.booleanValue(e.getTextTrim()));
			}

		} 
		catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}

		return obj;
	}

	/**
	 * The device name is taken with getText, not getTextTrim, so surrounding whitespace is kept,
	 * unlike the other fields here.
	 */
	private static SystemParamsObj.TransparentMember parseBridgeProtocolsMember(Element el) {
		SystemParamsObj.TransparentMember obj = new SystemParamsObj.TransparentMember();

		Element e = el.getChild("if-dev-name");
		if (e != null) {
			obj.setIfDevName(e.getText());
		}

		// The stp-port child only signals presence. The whole member element is passed on for
		// parsing.
		if (el.getChild("stp-port") != null) {
			obj.setSpanningTreeProtocolObj(Interface.parseSpanningTreeProtocol(el));
		}

		return obj;
	}

	
	/**
	 * Builds the system-parameters subtree from sysObj and appends it to top, which must be the
	 * document root; otherwise an error is logged and nothing is added. vpmProp flags decide which
	 * optional elements are written, writePptp gates the pptp block, and isAPTDeviceNoLicense is
	 * only passed on to the APT writer. Many sub-objects are read without a null check, so a
	 * missing one throws and ends the method through the outer catch.
	 */
	public static void xmlSystemParam(Element top, SystemParamsObj sysObj, VPMPropertyManager vpmProp, boolean isAPTDeviceNoLicense, boolean writePptp)
	{
		try {
			if(!top.isRootElement()) {
				logger.error("xmlSystemParam(), top node is not root node");
				return;
			}
			
			Element system_parameters = new Element("system-parameters");
			// The container is attached before it is filled, so if anything below throws, the
			// partly built system-parameters element stays under top; the outer catch only logs.
			top.addContent(system_parameters);
			
			// get the list of route parameters object
			RouteParamObj[] routeObj_list = sysObj.getRouteParams();
			Element route = new Element("route");
			system_parameters.addContent(route);
			for(int i=0; i<routeObj_list.length; i++) {
				// Only routes with a non-empty IPv4 destination go here. The same array is scanned
				// again below for IPv6, so one route object can yield both a route-entry and a
				// route6-entry, and all IPv4 entries come first. getDestAddr() must not be null.
				if (!routeObj_list[i].getDestAddr().isEmpty()) {
					Element route_entry = new Element("route-entry");
					route.addContent(route_entry);
					
					route_entry.addContent(new Element("dest-address").setText(MappingUtils.outIPString(routeObj_list[i].getDestAddr())));
					route_entry.addContent(new Element("mask").setText(MappingUtils.outIPString(routeObj_list[i].getMask())));
					route_entry.addContent(new Element("gateway-ip").setText(MappingUtils.outIPString(routeObj_list[i].getGatewayIP())));
					route_entry.addContent(new Element("port-type").setText(String.valueOf(routeObj_list[i].getPortType())));
					
					// When the flag allows it, distance carries the same getMetric() value as
					// metric.
					if (vpmProp.getWriteRouteDistanceFlag()) {
						route_entry.addContent(new Element("distance").setText(String.valueOf(routeObj_list[i].getMetric())));
					}
					
					route_entry.addContent(new Element("metric").setText(String.valueOf(routeObj_list[i].getMetric())));
					route_entry.addContent(new Element("card-id").setText(String.valueOf(routeObj_list[i].getCardID())));
				}
			}
			
			for(int i=0; i<routeObj_list.length; i++) {
				if (!routeObj_list[i].getDestHost6().isEmpty() || !routeObj_list[i].getDestNet6().isEmpty() ) {
					Element route6_entry = new Element("route6-entry");
					route.addContent(route6_entry);
					// A host destination wins over a network one; only one of dest-host6 and
					// dest-net6 is written.
					if (!routeObj_list[i].getDestHost6().isEmpty()) {
						route6_entry.addContent(new Element("dest-host6").setText(routeObj_list[i].getDestHost6()));
					} else {
						route6_entry.addContent(new Element("dest-net6").setText(routeObj_list[i].getDestNet6()));
					}

					route6_entry.addContent(new Element("gateway-ip6").setText(routeObj_list[i].getGatewayIP6()));
					// -1 means no interface number, so if-num is omitted.
					if (routeObj_list[i].getIfNum() != -1 ) {
						route6_entry.addContent(new Element("if-num").setText(String.valueOf(routeObj_list[i].getIfNum())));
					}
					
					if (vpmProp.getWriteIfDevNameFlag()) {
						if(routeObj_list[i].getIfDevName()!=null && !routeObj_list[i].getIfDevName().isEmpty()) {
							route6_entry.addContent(new Element("if-dev-name").setText(routeObj_list[i].getIfDevName()));
						}	
					}
					
					if (vpmProp.getWriteRouteDistanceFlag()) {
						route6_entry.addContent(new Element("distance").setText(String.valueOf(routeObj_list[i].getMetric())));
					}					
					
					route6_entry.addContent(new Element("metric").setText(String.valueOf(routeObj_list[i].getMetric())));
				}
			}	
						
			// get the list of DNS servers
			Element dns_server_list = new Element("dns-server-list");
			system_parameters.addContent(dns_server_list);
			
			DNSParamObj dnsObj = sysObj.getDNSParam();
			String[] dnsServer_list = dnsObj.getDNSServers();
			
			// Write all IPv4 DNS servers
			for(int i=0; i<dnsServer_list.length; i++) {
				if(IpHelper.isValidIp(dnsServer_list[i])) {
					dns_server_list.addContent(new Element("dns-entry").setText(dnsServer_list[i]));
				}
			}
			
			// Write system IPv6 DNS server if set
			for(int i=0; i<dnsServer_list.length; i++) {
				if(IpHelper.isValidIPv6(dnsServer_list[i])) {
					dns_server_list.addContent(new Element("dns6-entry").setText(dnsServer_list[i]));
				}
			}
			
			// get the list of WINS servers
			Element wins_server_list = new Element("wins-server-list");
			system_parameters.addContent(wins_server_list);
			String[] winsServer_list = sysObj.getWinsServers();
			for(int i=0; i<winsServer_list.length; i++) {
				// No address check is made here; every WINS entry is written as stored.
				wins_server_list.addContent(new Element("wins-server").setText(winsServer_list[i]));
			}
			
			// prefixes of the interfaces that are IPv6 prefix delegation clients
			String []ipv6IfList = ConfigUtils.getIfNamesForIPv6ClientPDs(vpmProp);
			// The prefix list is written only when at least one interface is a delegation client.
			// Example: interface "eth1" gives prefix-name "eth1_prefix" with if-name "eth1".
			if(ipv6IfList!=null && ipv6IfList.length>0) {
				Element ip6_prefix_list = new Element("ip6-prefix-list");
				system_parameters.addContent(ip6_prefix_list);
				for(int i=0; i<ipv6IfList.length; i++) {
					Element ip6_prefix = new Element("ip6-prefix");
					ip6_prefix_list.addContent(ip6_prefix);
					ip6_prefix.addContent(new Element("prefix-name").setText(ipv6IfList[i]+"_prefix"));
					ip6_prefix.addContent(new Element("type").setText("1"));
					ip6_prefix.addContent(new Element("if-name").setText(ipv6IfList[i]));
				}
			}

			// multicast setting
			MulticastObj multicastObj = sysObj.getMulticastObject();
			if(multicastObj != null) {
				Element multicastEle = new Element("multicast");
					
				// isEnabled() returns a Boolean; booleanValue() throws if it is null.
				multicastEle.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(multicastObj.isEnabled().booleanValue())));
					
				system_parameters.addContent(multicastEle);
			}
			
			// LDAP parameters
			LDAPParamObj ldapObj = sysObj.getLDAPParam();
			if (ldapObj!=null) {
				Element ldap = new Element("ldap");
				system_parameters.addContent(ldap);
	
				ldap.addContent(new Element("use-ldap").setText(MappingUtils.fromOnOffFlag(ldapObj.getUse())));
				ldap.addContent(new Element("use-ip").setText(MappingUtils.fromOnOffFlag(ldapObj.getUseIP())));
				ldap.addContent(new Element("ldap-server-name").setText(ldapObj.getServerName()));
				ldap.addContent(new Element("ldap-server-password").setText(ldapObj.getServerPassword()));
				ldap.addContent(new Element("ldap-server-ip").setText(MappingUtils.outIPString(ldapObj.getServerIP())));
				ldap.addContent(new Element("ldap-server-port").setText(String.valueOf(ldapObj.getServerPort())));
			}
			
			// SNMP settings
			SNMPParamObj snmpObj = sysObj.getSNMPParam();
			if (snmpObj!=null) {
				xmlSnmpSettings(system_parameters, snmpObj, vpmProp);
			}
			// NTP settings
			NTPParamObj ntpObj = sysObj.getNTPParam();
			if (ntpObj != null) {
				xmlNtpSettings(system_parameters, ntpObj);
			}
			// DOS attack
			DOSParamObj[] dosObj_list = sysObj.getDOSParams();
			Element dos_prevention = new Element("dos-prevention");
			system_parameters.addContent(dos_prevention);

			for(int i=0; i<dosObj_list.length; i++) {
				Element dos_item = new Element("dos-item");
				dos_prevention.addContent(dos_item);
				
				dos_item.addContent(new Element("dos-type").setText(MappingUtils.fromDOSType(dosObj_list[i].getType())));
				dos_item.addContent(new Element("dos-enable").setText(MappingUtils.fromOnOffFlag(dosObj_list[i].getEnable())));
				// A zero or negative threshold writes no dos-threshold element.
				if (dosObj_list[i].getThreshold()>0) {
					dos_item.addContent(new Element("dos-threshold").setText(String.valueOf(dosObj_list[i].getThreshold())));
				}
			}
	
			// get ICMP param object
			ICMPErrorHandlingObj icmpObj = sysObj.getICMPParam();
			if (icmpObj!=null) {
				Element icmp_error_handling = new Element("icmp-error-handling");
				system_parameters.addContent(icmp_error_handling);
				icmp_error_handling.addContent(new Element("all-icmp-errors").setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors())));
				icmp_error_handling.addContent(new Element("pmtu-discovery").setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq())));
				icmp_error_handling.addContent(new Element("time-exceeded").setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded())));
				icmp_error_handling.addContent(new Element("network-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable())));
				icmp_error_handling.addContent(new Element("host-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable())));
				icmp_error_handling.addContent(new Element("port-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable())));
				icmp_error_handling.addContent(new Element("protocol-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable())));
			}
			
			//MSS Adjust
			Element mss_adjustment = new Element("mss-adjustment");
			system_parameters.addContent(mss_adjustment);
			
			mss_adjustment.addContent(new Element("mss-adjustment-type").setText(MappingUtils.fromMssAdjustmentType(sysObj.getMssAdjustmentType())));
			mss_adjustment.addContent(new Element("mss-maximum-limit").setText(String.valueOf(sysObj.getMssMaxLimit())));
			
			// Logging
			LogParamObj logParamObj = sysObj.getLogParam();
			if (logParamObj != null) {
				xmlLogParamObj(logParamObj, system_parameters);
			}
			CommonLogParamObj commonLogParamObj = sysObj.getCommonLogParamObj();
			if (commonLogParamObj != null) {
				Element common_logging = new Element("common-logging");
				system_parameters.addContent(common_logging);
				
				// enabled is written as off when the primary server is missing or its host is null
				// or blank after trimming, even if the stored flag is on; only the local copy of
				// the flag changes.
				boolean enabled = commonLogParamObj.getEnabled();
				if (enabled) {
					CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
					if (null == primlogServer) {
						enabled = false;
					} else {
						String host = primlogServer.getHost();
						if (null == host || host.trim().equals("")) {
							enabled = false;
						}
					}
				}
				common_logging.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
				
				common_logging.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(commonLogParamObj.getEncryption())));
				
				// The primary server block is still written when enabled was forced off above, as
				// long as the server object exists.
				CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
				if (primlogServer != null) {
					Element log_server = new Element("log-server");
					common_logging.addContent(log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						log_server.addContent(new Element("type").setText(String.valueOf(primlogServer.getType())));
					}
					log_server.addContent(new Element("host").setText(primlogServer.getHost()));
					log_server.addContent(new Element("port").setText(String.valueOf(primlogServer.getPort())));
					log_server.addContent(new Element("password").setText(primlogServer.getPassword()));
				}
				
				CommonLogParamObj.Server[] backup_servers = commonLogParamObj.getBackupServers();
				// backup-log-server-list is always present, possibly empty; getBackupServers()
				// must not return null.
				Element backup_log_server_list= new Element("backup-log-server-list");
				common_logging.addContent(backup_log_server_list);
				for(int i=0; i<backup_servers.length; i++) {
					Element backup_log_server = new Element("backup-log-server");
					backup_log_server_list.addContent(backup_log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						backup_log_server.addContent(new Element("type").setText(String.valueOf(backup_servers[i].getType())));
					}
					backup_log_server.addContent(new Element("host").setText(backup_servers[i].getHost()));
					backup_log_server.addContent(new Element("port").setText(String.valueOf(backup_servers[i].getPort())));
					backup_log_server.addContent(new Element("password").setText(backup_servers[i].getPassword()));
				}
	
				CommonLogParamObj.Server sec_log_server = commonLogParamObj.getSecondarylogServer();
				if(sec_log_server != null) {
					Element secondary_log_server= new Element("secondary-log-server");
					common_logging.addContent(secondary_log_server);
					if (vpmProp.getWriteLogServerTypeFlag()) {
						secondary_log_server.addContent(new Element("type").setText(String.valueOf(sec_log_server.getType())));
					}
					secondary_log_server.addContent(new Element("host").setText(sec_log_server.getHost()));
					secondary_log_server.addContent(new Element("port").setText(String.valueOf(sec_log_server.getPort())));
					secondary_log_server.addContent(new Element("password").setText(sec_log_server.getPassword()));
					
					CommonLogParamObj.Server[] secBackup_servers = commonLogParamObj.getSecBackupServers();
					// The secondary backup list is written only when there is a secondary server
					// and at least one entry. It is attached to common-logging, not inside
					// secondary-log-server.
					if(secBackup_servers.length > 0) {
						Element secondary_backup_log_server_list= new Element("secondary-backup-log-server-list");
						common_logging.addContent(secondary_backup_log_server_list);
						for(int i=0; i<secBackup_servers.length; i++) {
							Element secondary_backup_log_server = new Element("secondary-backup-log-server");
							secondary_backup_log_server_list.addContent(secondary_backup_log_server);
							if (vpmProp.getWriteLogServerTypeFlag()) {
								secondary_backup_log_server.addContent(new Element("type").setText(String.valueOf(secBackup_servers[i].getType())));
							}
							secondary_backup_log_server.addContent(new Element("host").setText(secBackup_servers[i].getHost()));
							secondary_backup_log_server.addContent(new Element("port").setText(String.valueOf(secBackup_servers[i].getPort())));
							secondary_backup_log_server.addContent(new Element("password").setText(secBackup_servers[i].getPassword()));
						}
					}
				}
			}
			
			// Trace
			TraceParamObj[] traceObj_list = sysObj.getTraceParams();
			Element trace_conf = new Element("trace-conf");
			system_parameters.addContent(trace_conf);
			
			for(int i=0; i<traceObj_list.length; i++) {
				String type = traceObj_list[i].getType();
				// Items without a type are skipped before any element is created.
				if(type==null || type.isEmpty()
						|| type.equals(Integer.valueOf(0))
						) {
					continue;
				}
				Element trace_item = new Element("trace-item");
				trace_conf.addContent(trace_item);
				trace_item.addContent(new Element("trace-type").setText(MappingUtils.fromTraceType(traceObj_list[i].getType())));
				trace_item.addContent(new Element("trace-level").setText(String.valueOf(traceObj_list[i].getLevel())));
				if(traceObj_list[i].getDebugLevel()!=null) {
					trace_item.addContent(new Element("debug-level").setText(String.valueOf(traceObj_list[i].getDebugLevel())));
				}
				if(traceObj_list[i].getDebugToken()!=null) {
					trace_item.addContent(new Element("debug-token").setText(String.valueOf(traceObj_list[i].getDebugToken())));
				}
			}
			
			//Dynamic routing
			DynamicRoutingParamObj dynRoutingObj = sysObj.getDynRoutingParam();
			if(dynRoutingObj!=null) {
				Element dynamic_routing = new Element("dynamic-routing");
				system_parameters.addContent(dynamic_routing);
	
				dynamic_routing.addContent(new Element("dynamic-routing-enabled").setText(MappingUtils.fromOnOffFlag(dynRoutingObj.isEnabled())));
				
				// The protocol list container is always written. Protocols are listed only while
				// dynamic routing is enabled, and config lines only for enabled protocols.
				Element routing_protocol_list = new Element("routing-protocol-list");
				dynamic_routing.addContent(routing_protocol_list);
				// get protocol list
				if (dynRoutingObj.isEnabled()) {
					DynamicRoutingParamObj.RoutingProtocol[] protocol_list = dynRoutingObj.getProtocols();
					for(int i=0; i<protocol_list.length; i++) {
						Element routing_protocol = new Element("routing-protocol");
						routing_protocol_list.addContent(routing_protocol);
						
						routing_protocol.addContent(new Element ("protocol-type").setText(MappingUtils.fromDynmicRoutingType(protocol_list[i].getType())));
						routing_protocol.addContent(new Element ("protocol-enabled").setText(MappingUtils.fromOnOffFlag(protocol_list[i].isEnabled())));
						if (protocol_list[i].isEnabled()) {
							Element protocol_conf = new Element("protocol-conf");
							routing_protocol.addContent(protocol_conf);
							
							// A failure reading one protocol's config lines is logged, and the
							// loop goes on to the next protocol; lines already added stay.
							try {
								String[] pconfstr_list = protocol_list[i].getConfigLines();
								for(int j=0; j<pconfstr_list.length; j++) {
									protocol_conf.addContent(new Element("protocol-conf-line").setText(pconfstr_list[j]));
								}
							}catch (Throwable t)
							{
								t.printStackTrace();
								logger.error(t.getMessage(),t);
							}
						}
					}
				}
			}
			
			// blocked site list
			BlockedSiteObj[] blockedSite_list = sysObj.getBlockedSites();
			Element blocked_ip_list = new Element("blocked-ip-list");
			system_parameters.addContent(blocked_ip_list);
			
			for(int i=0; i<blockedSite_list.length; i++) {
				Element blocked_ip = new Element("blocked-ip");
				blocked_ip_list.addContent(blocked_ip);
				
				WFSAddr addr = blockedSite_list[i].getWFSAddr();
				// An address of a type not handled below gets no ip-type or address element, but
				// its description is still written.
				if( addr instanceof WFSAddrHostIpStr) {
					if(((WFSAddrHostIpStr)addr).isIPv4()) {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						blocked_ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(hostIP)));
					} else {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						blocked_ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(hostIP)));
					}
				} else if ( addr instanceof WFSAddrNetIpStr) {
					if(((WFSAddrNetIpStr)addr).isIPv4()) {
						// fromSlashIP yields the network at index 0 and the mask at index 1; a
						// null result skips the rest of the entry, description included.
						String[] network_ip = IpHelper.fromSlashIP(((WFSAddrNetIpStr)addr).getValue());
						if( network_ip != null) {
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
							blocked_ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(network_ip[0])));
							blocked_ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(network_ip[1])));
						} else {
							continue;
						}
					} else {
						blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
						blocked_ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)addr).getValue()));
					}
				} else if ( addr instanceof WFSAddrRangeIpStr) {
					if(((WFSAddrRangeIpStr)addr).isIPv4()) {
						String[] range_ip = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)addr).getValue());
						if( range_ip != null) {
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
							blocked_ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(range_ip[0])));
							blocked_ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(range_ip[1])));
						} else {
							continue;
						}
					} else {
						// IPv6 ranges are split on the hyphen: "2001:db8::1-2001:db8::ff" gives
						// start "2001:db8::1" and end "2001:db8::ff". Anything other than exactly
						// two parts skips the entry; "2001:db8::1-" yields one part, because split
						// drops trailing empty strings.
						String[] range_ip = ((WFSAddrRangeIpStr)addr).getValue().split("[-]");
						if(range_ip.length!=2) {
							continue;
						}
						else
						{
							blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
							blocked_ip.addContent(new Element("start-ip6-addr").setText(range_ip[0]));
							blocked_ip.addContent(new Element("end-ip6-addr").setText(range_ip[1]));
						}
					}
				} else if ( addr instanceof WFSFQDNObj) {
					blocked_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
					blocked_ip.addContent(new Element ("domain").setText(((WFSFQDNObj)addr).getValue()));
				}
				
				String reason = blockedSite_list[i].getReason();
				if(null!= reason && reason.length()>0) {
					Element description = new Element("description");
					description.setText(reason);
					blocked_ip.addContent(description);
				}
			}
			
			// blocked site/Botnet/Geo exception list
			ArrayList<BlockedSiteExceptionObj> exceptionlistArray = new ArrayList<BlockedSiteExceptionObj>();
			// Blocked-site, botnet and geo exceptions share one list, in that order. Each getter
			// must return a non-null collection, because addAll throws on null.
			exceptionlistArray.addAll(sysObj.getBlockedSitesExcList());
			exceptionlistArray.addAll(sysObj.getBotnetExceptionObjList());
			exceptionlistArray.addAll(sysObj.getGeoExceptionObjList());
			
			BlockedSiteExceptionObj[] exceptionlist = exceptionlistArray.toArray(new BlockedSiteExceptionObj[0]);
			
			Element blocked_ip_exception_list = new Element("blocked-ip-exception-list");
			system_parameters.addContent(blocked_ip_exception_list);
			
			for(int i=0; i<exceptionlist.length; i++) {
				Element exception_ip = new Element("exception-ip");
				blocked_ip_exception_list.addContent(exception_ip);
				
				WFSAddr addr = exceptionlist[i].getWFSAddr();
				if( addr instanceof WFSAddrHostIpStr) {
					if(((WFSAddrHostIpStr)addr).isIPv4()) {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						exception_ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(hostIP)));
					} else {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
						String hostIP = ((WFSAddrHostIpStr)addr).getValue();
						exception_ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(hostIP)));
					}
				} else if ( addr instanceof WFSAddrNetIpStr) {
					if(((WFSAddrNetIpStr)addr).isIPv4()) {
						String[] network_ip = IpHelper.fromSlashIP(((WFSAddrNetIpStr)addr).getValue());
						if( network_ip != null) {
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
							exception_ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(network_ip[0])));
							exception_ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(network_ip[1])));
						} else {
							continue;
						}
					} else {
						exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
						exception_ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)addr).getValue()));
					}
				} else if ( addr instanceof WFSAddrRangeIpStr) {
					if(((WFSAddrRangeIpStr)addr).isIPv4()) {
						String[] range_ip = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)addr).getValue());
						if( range_ip != null) {
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
							exception_ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(range_ip[0])));
							exception_ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(range_ip[1])));
						} else {
							continue;
						}
					} else {
						// Same splitting rule as for blocked IPv6 ranges.
						String[] range_ip = ((WFSAddrRangeIpStr)addr).getValue().split("[-]");
						if(range_ip.length!=2) {
							continue;
						}
						else
						{
							exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
							exception_ip.addContent(new Element("start-ip6-addr").setText(range_ip[0]));
							exception_ip.addContent(new Element("end-ip6-addr").setText(range_ip[1]));
						}
					}
				} else if ( addr instanceof WFSFQDNObj) {
					exception_ip.addContent(new Element ("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
					exception_ip.addContent(new Element ("domain").setText(((WFSFQDNObj)addr).getValue()));
				}
				
				String reason = exceptionlist[i].getReason();
				if(null!= reason && reason.length()>0) {
					Element description = new Element("description");
					description.setText(reason);
					exception_ip.addContent(description);
				}
				
				// description carries getReason(); the element named reason carries the exception
				// type.
				if (exceptionlist[i].getExceptionType()!=null) {
					Element reasonEle = new Element("reason");
					reasonEle.setText(String.valueOf(exceptionlist[i].getExceptionType()));
					exception_ip.addContent(reasonEle);
				}
			}	
			
			// DVCP settings
			DVCPclientObj dvcp = sysObj.getDVCPclient();
			if (dvcp!=null) {
				Element dvcp_client = new Element("dvcp-client");
				system_parameters.addContent(dvcp_client);
	
				dvcp_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dvcp.getEnabled())));
				dvcp_client.addContent(new Element("managed").setText(MappingUtils.fromOnOffFlag(dvcp.getManaged())));
				dvcp_client.addContent(new Element("use-template").setText(MappingUtils.fromOnOffFlag(dvcp.getUseTemplate())));
				dvcp_client.addContent(new Element("client-id").setText(dvcp.getClientID()));
				dvcp_client.addContent(new Element("server-port").setText(String.valueOf(dvcp.getServerPort())));
				
				DVCPclientObj.Server server = dvcp.getPrimaryServer();
				if (server!=null) {
					Element primary_server = new Element("primary-server");
					dvcp_client.addContent(primary_server);
					
					primary_server.addContent(new Element("ip").setText(MappingUtils.outIPString(server.getHostIP())));
					primary_server.addContent(new Element("password").setText(server.getPassword()));
				}
				
				Element backup_server_list = new Element("backup-server-list");
				dvcp_client.addContent(backup_server_list);
				
				// getBackupServers() must not return null; backup-server-list is always written,
				// possibly empty.
				DVCPclientObj.Server[] b_server_list = dvcp.getBackupServers();
				for(int i=0; i<b_server_list.length; i++) {
					Element backup_server = new Element("backup-server");
					backup_server_list.addContent(backup_server);
	
					backup_server.addContent(new Element("ip").setText(b_server_list[i].getHostIP()));
					backup_server.addContent(new Element("password").setText(b_server_list[i].getPassword()));
				}
				
				dvcp_client.addContent(new Element("lease-interval").setText(String.valueOf(dvcp.getLeaseInterval())));
				dvcp_client.addContent(new Element("ca-cert").setText(dvcp.getCaCert()));
				dvcp_client.addContent(new Element("debug").setText(MappingUtils.fromOnOffFlag(dvcp.getDebug())));
				dvcp_client.addContent(new Element("domain-name").setText(dvcp.getDomainName()));
				
				Element dvcp_dns_server_list = new Element("dns-server-list");
				dvcp_client.addContent(dvcp_dns_server_list);
				String[] dns_list = dvcp.getDnsServers();
				for(int i=0; i<dns_list.length; i++) {
					dvcp_dns_server_list.addContent(new Element("dns-entry").setText(dns_list[i]));
				}
				
				Element dvcp_wins_server_list = new Element("wins-server-list");
				dvcp_client.addContent(dvcp_wins_server_list);
				String[] wins_list = dvcp.getWinsServers();
				for(int i=0; i<wins_list.length; i++) {
					dvcp_wins_server_list.addContent(new Element("wins-server").setText(wins_list[i]));
				}
				
				// int-address and ext-address are optional; a null value leaves them out.
				if(dvcp.getIntAddress()!=null) {
					dvcp_client.addContent(new Element("int-address").setText(MappingUtils.outIPString(dvcp.getIntAddress())));
				}
				if(dvcp.getExtAddress()!=null) {
					dvcp_client.addContent(new Element("ext-address").setText(MappingUtils.outIPString(dvcp.getExtAddress())));
				}
			}
			
			// DXCP settings
			DXCPclientObj dxcp = sysObj.getDXCPclient();
			if (dxcp!=null) {
				Element dxcp_client = new Element("dxcp-client");
				system_parameters.addContent(dxcp_client);
				
				dxcp_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dxcp.getEnabled())));
				dxcp_client.addContent(new Element("server-port").setText(String.valueOf(dxcp.getServerPort())));
				dxcp_client.addContent(new Element("client-id").setText(dxcp.getClientID()));
				dxcp_client.addContent(new Element("password").setText(dxcp.getServerPassword()));
				dxcp_client.addContent(new Element("health-report-interval").setText(String.valueOf(dxcp.getHealthReportMins())));
	
				Element serverList = new Element("server-list");
				dxcp_client.addContent(serverList);
				// Server names are written in the order getServerListValues() returns them.
				for(String serverName : dxcp.getServerListValues()) {
					serverList.addContent(new Element("server").setText(serverName));
				}
			}
			
			// DAAS Settings
			DAASclientObj daas = sysObj.getDAASclient();
			if (daas!=null) {
				Element daas_client = new Element("daas-client");
				system_parameters.addContent(daas_client);
				
				daas_client.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(daas.getEnabled())));
			}
			
			// PPTP settings
			if(writePptp) {
				// With writePptp false, no pptp element is written even when settings exist.
				PPTPobj pptp = sysObj.getPPTPobj();
				if (pptp!=null) {
					Element pptp_ele = new Element("pptp");
					system_parameters.addContent(pptp_ele);
					
					pptp_ele.addContent(new Element("pptp-enabled").setText(MappingUtils.fromOnOffFlag(pptp.getEnabled())));
					Element pptp_mppe_encryption_option =new Element("pptp-mppe-encryption-option");
					pptp_mppe_encryption_option.setText(String.valueOf(pptp.getMPPEEncryption()));
					pptp_ele.addContent(pptp_mppe_encryption_option);
					pptp_ele.addContent(new Element("pptp-ras-user-group").setText(pptp.getRasUserGrp()));
					pptp_ele.addContent(new Element("pptp-mtu").setText(String.valueOf(pptp.getMTU())));
					pptp_ele.addContent(new Element("pptp-mru").setText(String.valueOf(pptp.getMRU())));
				}
			}
			
			/* *************** Spyware block list ********************
			 * spyware # reputation list
			 * 	blocked list enabled
			 * 	blocked list
			 * 		blocked list category
			 * 			category
			 * 			enabled
			 * **************************************************** 
			 */
			SpywareBlockListObj spywareBlockListObj = sysObj.getSpywareBlockListObj();
			if (spywareBlockListObj != null) {
				Element spyware = new Element("spyware");
				system_parameters.addContent(spyware);
				
				spyware.addContent(
						new Element("blocked-list-enabled").setText(
								MappingUtils.fromOnOffFlag(spywareBlockListObj.isEnabled())));
				
				SpywareBlockListObj.CategoryEntry[] categories = spywareBlockListObj.getCategories();
				// blocked-list is written only with at least one category; blocked-list-enabled is
				// always written.
				if (categories.length > 0) {
					Element blocked_list = new Element("blocked-list");
					spyware.addContent(blocked_list);
					
					for (int i = 0; i < categories.length; i++) {
						Element blocked_list_category = new Element("blocked-list-category");
						blocked_list.addContent(blocked_list_category);
						
						blocked_list_category.addContent(
								new Element("category").setText(String.valueOf(categories[i].getType())));
						blocked_list_category.addContent(
								new Element("category-enabled").setText(
										MappingUtils.fromOnOffFlag(categories[i].isEnabled())));
					}
				} //if (categories.length > 0)
			} //if (spywareBlockListObj != null)
			
			//Multi-WAN
			Element multi_wan = new Element("multi-wan");
			system_parameters.addContent(multi_wan);
			multi_wan.addContent(new Element("algorithm").setText(String.valueOf(sysObj.getMultiWan())));
			multi_wan.addContent(new Element("tcp-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodTCP())));
			multi_wan.addContent(new Element("udp-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodUDP())));
			multi_wan.addContent(new Element("others-sticky-timer").setText(String.valueOf(sysObj.getStickyPeriodOthers())));
			multi_wan.addContent(new Element("failback-grace-period").setText(String.valueOf(sysObj.getFailbackGracePeriod())));
			
			
			//Link monitor
			MonitorDConfObj monitorDObj = sysObj.getMonitorDConfObj();
			if (monitorDObj != null) {
				Element monitord = new Element("monitord");
				system_parameters.addContent(monitord);
				
				LinkMonitorObj[] linkMon_list = monitorDObj.getLinkMonitors();
				// probe-list is written whenever there is at least one monitor, even if every
				// probe is then skipped; monitord itself is written even with none.
				if (linkMon_list.length > 0) {
					Element probe_list = new Element("probe-list");
					monitord.addContent(probe_list);
					
					for(LinkMonitorObj linkMon: linkMon_list) {
						// a disabled probe is not written
						if(linkMon.getIntfName()==null || linkMon.getIntfName().equals("")
								|| !linkMon.isLinkMonitorEnabled()
								) {
							continue;
						}
						
						Element probe = new Element("probe");
						probe_list.addContent(probe);
						
						// if name - interface name
						probe.addContent(new Element("if-name").setText(String.valueOf(linkMon.getIntfName())));
						
						// probe interval
						probe.addContent(new Element("probe-interval").setText(String.valueOf(linkMon.getProbeInterval())));
						
						// deactivate count
						probe.addContent(new Element("deactivate-count").setText(String.valueOf(linkMon.getDeactivateCount())));
						
						// reactivate count
						probe.addContent(new Element("reactivate-count").setText(String.valueOf(linkMon.getReactivateCount())));
						
						// logical-op and target-list appear only if the probe has a ping or TCP
						// target or a non-empty target list; otherwise the probe carries just its
						// interval and counts.
						if(
								linkMon.isPingEnabled() || linkMon.isTcpEnabled() || !linkMon.getTargetList().isEmpty()
						  ) {
							// logical op
							probe.addContent(new Element("logical-op").setText(String.valueOf(linkMon.getLogicalOP())));
						}
						
						if(
								linkMon.isPingEnabled() || linkMon.isTcpEnabled() || !linkMon.getTargetList().isEmpty()
						  ) {
							//target list
							Element target_list = new Element("target-list");
							probe.addContent(target_list);
							
							// no targets are written for a VIF probe
							if (!linkMon.isVif()) {
								// The single ping and TCP fields are used only when the target
								// list is empty; once the list has entries, isPingEnabled() and
								// isTcpEnabled() add no targets here.
								if(linkMon.getTargetList().isEmpty()) {
								//ping target
								if(linkMon.isPingEnabled()) {
									Element target = new Element("target");
									target_list.addContent(target);
									//protocol type: icmp
									target.addContent(new Element("protocol").setText(String.valueOf(1)));
									//address
									target.addContent(new Element("address").setText(linkMon.getPingAddr()));
									//no port
								}
								
								//tcp target
								if(linkMon.isTcpEnabled()) {
									Element target = new Element("target");
									target_list.addContent(target);
									//protocol type: tcp
									target.addContent(new Element("protocol").setText(String.valueOf(6)));
									//address
									target.addContent(new Element("address").setText(linkMon.getTcpAddr()));
									//port
									target.addContent(new Element("port").setText(String.valueOf(linkMon.getTcpPort())));
								}
								} else {
									// The protocol values are IP protocol numbers: 1 for ICMP, 6
									// for TCP, 17 for UDP, used by DNS targets.
									for(LinkMonitorObj.Target t: linkMon.getTargetList()) {
										Element target = new Element("target");
										target_list.addContent(target);
										// There is no default branch: a target of any other type
										// leaves an empty target element.
										switch(t.getType()) {
										case PING:
											target.addContent(new Element("protocol").setText(String.valueOf(1)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										case TCP:
											target.addContent(new Element("protocol").setText(String.valueOf(6)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("port").setText(String.valueOf(t.getPort())));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										case DNS:
											target.addContent(new Element("protocol").setText(String.valueOf(17)));
											target.addContent(new Element("address").setText(t.getTarget()));
											target.addContent(new Element("domain").setText(t.getQueryDomain()));
											target.addContent(new Element("measured")
												.setText(MappingUtils.fromOnOffFlag(t.isMeasured())));
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			
			//transparent mode
			String systemIP_string = MappingUtils.outIPString( sysObj.getTransModeSystIP() );
			// Set only when transparent-mode is written with a non-null drop-in flag; it gates the
			// IPv4 static-bind list further down.
			boolean writeDropinMode = false;
			if(!(
					systemIP_string.equals("0.0.0.0")
					&& sysObj.isTransModeUsingStaticIP()==false
				) ) {
				Element transparent_mode = new Element("transparent-mode");
				system_parameters.addContent(transparent_mode);
				
				transparent_mode.addContent(new Element("system-ip").setText(MappingUtils.outIPString( sysObj.getTransModeSystIP() )));
				transparent_mode.addContent(new Element("system-netmask").setText(MappingUtils.outIPString( sysObj.getTransModeSystMask() )));
				transparent_mode.addContent(new Element("system-gateway").setText(MappingUtils.outIPString( sysObj.getSystemGateway() )));
				
				Boolean dropIn = sysObj.getDropInMode();
				if (dropIn!=null) {
					transparent_mode.addContent(new Element("drop-in-mode").setText(MappingUtils.fromOnOffFlag(dropIn)));
					writeDropinMode = true;
					
					// dropIn is unboxed here after the null check. True writes the drop-in DHCP
					// server; false writes vlan-id only when a bridge VLAN ID is set; the two are
					// never both written.
					if (dropIn) {
						Interface.xmlDHCPserver(transparent_mode, sysObj.getDropInDhcpObj());
					} else if (sysObj.getBridgeVlanID()!=null){
						transparent_mode.addContent(new Element("vlan-id").setText(String.valueOf(sysObj.getBridgeVlanID())));
					}
				}
				 
				if (vpmProp.getWriteDHCPBridgeMode()) {
					
					transparent_mode.addContent(new Element("external-type").setText(String.valueOf(sysObj.getTransModeExternalType())));
					transparent_mode.addContent(new Element("management-ip").setText(MappingUtils.outIPString( sysObj.getTransModeMgmtIP() )));
					transparent_mode.addContent(new Element("management-ip-mask").setText(MappingUtils.outIPString( sysObj.getTransModeMgmtMask() )));

					Interface.xmlDHCPclient(transparent_mode, sysObj.getTransModeDHCPClient());
				}
				
				Interface.xmlBridgeProtocol(transparent_mode, sysObj.getBridgeProtocolsObj());

				// member list
				List transList = sysObj.getMemberList();
				if( transList != null && !transList.isEmpty()) {
					// member-list is attached only after all members are written, so it follows
					// the bridge protocol elements.
					Element member_list = new Element("member-list");
					
					Iterator it = transList.iterator();
					while(it.hasNext()) {
						SystemParamsObj.TransparentMember member = (SystemParamsObj.TransparentMember)it.next();
						
						xmlBridgeProtocolsMember(member_list, member);
					}
					
					transparent_mode.addContent(member_list);
				}
				
				if("IP4_6".equals(sysObj.getIpNodeType())) {
					// Reached only for the exact node type "IP4_6"; the literal is the receiver of
					// equals, so a null node type just skips this block.
					Element ip_node_type = new Element("ip-node-type");
					ip_node_type.setText("IP4_6");
					transparent_mode.addContent(ip_node_type);
					
					Element systemIp6ele = new Element("system-ip6");
					transparent_mode.addContent(systemIp6ele);
					//ip6 address
					if(sysObj.getIpv6Address()!=null && !sysObj.getIpv6Address().isEmpty()) {
						Element ip6_addr_ele = new Element("ip6-addr");
						ip6_addr_ele.setText(sysObj.getIpv6Address());
						systemIp6ele.addContent(ip6_addr_ele);
					}
					
					//default gwy
					if(sysObj.getDefaultGateway()!=null && !sysObj.getDefaultGateway().isEmpty()) {
						Element default_gateway_ele = new Element("default-gateway");
						default_gateway_ele.setText(sysObj.getDefaultGateway());
						systemIp6ele.addContent(default_gateway_ele);
					}
					//hop limit
					Element hop_limit = new Element("hop-limit");
					hop_limit.setText(String.valueOf(sysObj.getHopLimit()));
					systemIp6ele.addContent(hop_limit);
					
					//dad-transmit
					Element dad_transmit = new Element("dad-transmit");
					dad_transmit.setText(String.valueOf(sysObj.getDadTransmit()));
					systemIp6ele.addContent(dad_transmit);
					
					//autoconfig
					Element autoconf_ele = new Element("autoconf");
					autoconf_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isAutoConfig()));
					systemIp6ele.addContent(autoconf_ele);

					//dhcp6-client-rapid-commit
					Element dhcp6_rapid_commit_ele = new Element("dhcp6-client-rapid-commit");
					dhcp6_rapid_commit_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isDhcp6ClientRapidCommit()));
					systemIp6ele.addContent(dhcp6_rapid_commit_ele);
					
					//dhcp6-client
					Element dhcp6_client_ele = new Element("dhcp6-client");
					dhcp6_client_ele.setText(MappingUtils.fromOnOffFlag(sysObj.isDhcp6Client()));
					systemIp6ele.addContent(dhcp6_client_ele);
					
					//related hosts
					RelatedHostObj[] hosts_array = sysObj.getRelatedHosts();
					
					// check if there is no ipv6 hosts
					boolean isIPv6Hosts = false;
					for (RelatedHostObj host : hosts_array) {
						if (IpHelper.isValidIPv6(host.getIP()) ) {
							isIPv6Hosts = true;
							break;
						}
					}
					
					// Although built inside the transparent-mode branch, static-bind-ip6-list is
					// attached to system_parameters, not transparent_mode, and only when at least
					// one related host has a valid IPv6 address.
					if(isIPv6Hosts) {
						Element staticbind_ip6_list = new Element("static-bind-ip6-list");
						system_parameters.addContent(staticbind_ip6_list);
						
						for(int i=0; i<hosts_array.length; i++) {
							if(!IpHelper.isValidIPv6(hosts_array[i].getIP())) {
								continue;
							}
							
							Element staticbind_ip6 = new Element("static-bind-ip6");
							
							Element related_hosts_ip6 = new Element("ip6");
							related_hosts_ip6.setText(MappingUtils.outIPString(hosts_array[i].getIP()));
							staticbind_ip6.addContent(related_hosts_ip6);
							
							Element related_hosts_if_num = new Element("if-num");
							related_hosts_if_num.setText(String.valueOf(hosts_array[i].getIfNo()));
							staticbind_ip6.addContent(related_hosts_if_num);
							
							if (vpmProp.getWriteIfDevNameFlag()) {
								if (hosts_array[i].getIfDevName()!=null && !hosts_array[i].getIfDevName().isEmpty()) {
									Element related_hosts_if_dev_name = new Element("if-dev-name");
									related_hosts_if_dev_name.setText(hosts_array[i].getIfDevName());
									staticbind_ip6.addContent(related_hosts_if_dev_name);
								}
							}
							
							staticbind_ip6_list.addContent(staticbind_ip6);
						}
					}
				}
			}
			
			// static bind ip list, written only together with the drop-in mode
			if(writeDropinMode) {
				// The same related-host array feeds the IPv6 list above; each list keeps only
				// hosts of its own address family, and a host that passes neither check is written
				// in neither.
				RelatedHostObj[] hosts_array = sysObj.getRelatedHosts();
				
				
				// check if there is no IPv4 hosts
				boolean isIPv4Hosts = false;
				for (RelatedHostObj host : hosts_array) {
					if (IpHelper.isValidIp(host.getIP()) ) {
						isIPv4Hosts = true;
						break;
					}
				}
				
				if(isIPv4Hosts) {
					Element staticbind_ip_list = new Element("static-bind-ip-list");
					system_parameters.addContent(staticbind_ip_list);
					
					for(int i=0; i<hosts_array.length; i++) {
						if(!IpHelper.isValidIp(hosts_array[i].getIP())) {
							continue;
						}
						
						Element staticbind_ip = new Element("static-bind-ip");
						
						Element related_hosts_ip = new Element("ip");
						related_hosts_ip.setText(MappingUtils.outIPString(hosts_array[i].getIP()));
						staticbind_ip.addContent(related_hosts_ip);
						
						Element related_hosts_if_num = new Element("if-num");
						related_hosts_if_num.setText(String.valueOf(hosts_array[i].getIfNo()));
						staticbind_ip.addContent(related_hosts_if_num);
						
						if (vpmProp.getWriteIfDevNameFlag()) {
							if (hosts_array[i].getIfDevName()!=null && !hosts_array[i].getIfDevName().isEmpty()) {
								Element related_hosts_if_dev_name = new Element("if-dev-name");
								related_hosts_if_dev_name.setText(hosts_array[i].getIfDevName());
								staticbind_ip.addContent(related_hosts_if_dev_name);
							}
						}
						
						staticbind_ip_list.addContent(staticbind_ip);
					}
				}
			}
			// Web Server Certificate
			WebServerCertParamObj wsCertObj = sysObj.getWebServerCertObj();

			Element web_certificate = new Element("web-certificate");
			system_parameters.addContent(web_certificate);
			
			// The default method leaves web-certificate empty. A third-party cert writes its ID
			// only when positive. Every other method value, null included, writes a
			// customized-cert block. getWebServerCertObj() must not return null.
			WebServerCertParamObj.CertMethodValue certMethod = wsCertObj.getCertMethod();
			if (certMethod == WebServerCertParamObj.CertMethodValue.DEFAULT_FIREBOX_CERT) {
				// Blank
			} else if (certMethod == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
				int thirdPartCertId = wsCertObj.getThirdPartyCertID();
				if (thirdPartCertId > 0) {
					web_certificate.addContent(new Element("third-party-cert-id").setText(String.valueOf(wsCertObj.getThirdPartyCertID())));
				}
			} else {
				Element customized_cert = new Element("customized-cert");
				web_certificate.addContent(customized_cert);
				
				// common name
				customized_cert.addContent(new Element("common-name").setText(wsCertObj.getCommonName()));
	
				// organization name
				customized_cert.addContent(new Element("organization-name").setText(wsCertObj.getOrgName()));
				
				// organization unit name
				customized_cert.addContent(new Element("organization-unit-name").setText(wsCertObj.getOrgUnitName()));
				
				// The list element is written whenever the collection is non-empty, even if every
				// entry is an empty string and gets skipped.
				if (wsCertObj.getDnsEntries().size() > 0) {
					Element extended_dns_list = new Element("extended-dns-list");
					customized_cert.addContent(extended_dns_list);
					
					Iterator it = wsCertObj.getDnsEntries().iterator();
					while(it.hasNext()) {
						String val = (String)it.next();
						if (!val.equals("")) {
							extended_dns_list.addContent(new Element("extended-dns").setText(val));
						}
					}
				}
				
				if (wsCertObj.getIpEntries().size() > 0) {
					Element extended_ip_list = new Element("extended-ip-list");
					customized_cert.addContent(extended_ip_list);
					
					Iterator it = wsCertObj.getIpEntries().iterator();
					while(it.hasNext()) {
						String val = (String)it.next();
						if (!val.equals("")) {
							extended_ip_list.addContent(new Element("extended-ip").setText(val));
						}
					}
				}
			}
			
			Element performance_log = new Element("performance-log");
			system_parameters.addContent(performance_log);
			
			performance_log.addContent(new Element("bandwidth").setText(MappingUtils.fromOnOffFlag(sysObj.getPerformanceLogBandwidth())));
			
			// single sign on
			SingleSignOnObj ssoObj = sysObj.getSigleSignOnObj();
			
			Element single_sign_on = new Element("single-sign-on");
			system_parameters.addContent(single_sign_on);
			
			// getSigleSignOnObj() is used without a null check.
			single_sign_on.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(ssoObj.isEnabled())));
			
			// A non-empty redundant agent list takes precedence; sso-agent-ip is written only when
			// there is no such list and the single agent IP is set.
			if (ssoObj.getRedundantSSOAgentIPs() == null ||
					ssoObj.getRedundantSSOAgentIPs().length == 0) {
				if (null != ssoObj.getSsoAgentIP()) {
					single_sign_on.addContent(new Element("sso-agent-ip").setText(ssoObj.getSsoAgentIP()));
				}
			}else {
				Element agentList = new Element("agent-list");
				single_sign_on.addContent(agentList);
				for(SSOAgentObj ssoAgenObj:ssoObj.getRedundantSSOAgentIPs()) {
					Element agent = new Element("agent");
					agentList.addContent(agent);
					WFSAddr addr = ssoAgenObj.getWFSAddr();
					// Only host addresses produce content; an agent with any other address type
					// leaves an empty agent element.
					if(addr instanceof WFSAddrHostIpStr) {
						if(((WFSAddrHostIpStr)addr).isIPv4()) {
							agent.addContent(new Element("type")
								.setText(MappingUtils.fromSSOAgentType("Host IP Address")));
							agent.addContent(new Element("ip-addr").setText(((WFSAddrHostIpStr)addr).getValue()));
						} else {
							agent.addContent(new Element("type")
								.setText(MappingUtils.fromSSOAgentType("Host IPv6 Address")));
							agent.addContent(new Element("ip6-addr").setText(((WFSAddrHostIpStr)addr).getValue()));
						}
						agent.addContent(new Element("description").setText(ssoAgenObj.getDescription()));
					}
				}
			}
			
			// Zero means unset for these three timers, and the element is omitted.
			if(ssoObj.getUsrIpCacheTimeout()!=0) {
				single_sign_on.addContent(new Element("user-ip-cache-timeout").setText(String.valueOf(ssoObj.getUsrIpCacheTimeout())));
			}
			
			if(ssoObj.getKeepAliveInterval()!=0) {
				single_sign_on.addContent(new Element("keepalive-interval").setText(String.valueOf(ssoObj.getKeepAliveInterval())));
			}
			
			if(ssoObj.getKeepaliveTimeout()!=0) {
				single_sign_on.addContent(new Element("keepalive-timeout").setText(String.valueOf(ssoObj.getKeepaliveTimeout())));
			}
			
			if(ssoObj.getEnabledThroughBovpn()!=null) {
				single_sign_on.addContent(new Element("sso-through-bovpn").setText(MappingUtils.fromOnOffFlag(ssoObj.isEnabledThroughBovpn())));
			}
			
			SSOExceptionObj[] ssoExc = ssoObj.getSSOExc();
			
			// Precedence: structured SSO exceptions first, then the plain exclude-ip strings;
			// otherwise an empty sso-exception-list, so some exception element is always present.
			if(ssoExc != null && ssoExc.length != 0) {
				single_sign_on.addContent(xmlExceptionIPs("sso-exception-list", "sso-exception", ssoExc));
			}
			else if(ssoObj.getExceptionList()!=null && !ssoObj.getExceptionList().isEmpty()) {
				Element exclude_ip_list = new Element("exclude-ip-list");
				single_sign_on.addContent(exclude_ip_list);
				Iterator it = ssoObj.getExceptionList().iterator();
				while(it.hasNext()) {
					String ipStr = (String)it.next();
					Element exclude_ip = new Element("exclude-ip");
					exclude_ip_list.addContent(exclude_ip);
					exclude_ip.setText(ipStr);
				}
			} else {
				single_sign_on.addContent(new Element("sso-exception-list"));
			}
			
			//single sign on with Radius
			SingleSignOnWithRadiusObj radiusObj = sysObj.getSigleSignOnWithRadiusObj();
			if (radiusObj!=null) {
				Element radius_sso = new Element("radius-sso");
				system_parameters.addContent(radius_sso);
				
				radius_sso.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(radiusObj.isEnabled())));
				
				radius_sso.addContent(new Element("accounting-client-ip").setText(radiusObj.getIpAddress()));
				
				radius_sso.addContent(new Element("secret").setText(String.valueOf(radiusObj.getSecret())));
				
				radius_sso.addContent(new Element("group-attr-type").setText(String.valueOf(radiusObj.getGrpAttrType())));
				
				radius_sso.addContent(new Element("session-timeout").setText(String.valueOf(radiusObj.getSessionTimeout())));
				
				radius_sso.addContent(new Element("idle-timeout").setText(String.valueOf(radiusObj.getIdleTimeout())));
				
				// getExceptionList() must not be null; an empty list still writes the
				// exception-list element.
				SSOExceptionObj[] exceptionList = radiusObj.getExceptionList().toArray(new SSOExceptionObj[0]);
				
				radius_sso.addContent(xmlExceptionIPs("exception-list", "rsso-exception", exceptionList));
			}
			
			// Terminal Service (Citrix) Agent
			TsCitrixAgentObj tsCitrixAgentObj = sysObj.getTsCitrixAgentObj();
			if (tsCitrixAgentObj != null) {
				Element terminal_service = new Element("terminal-service");
				system_parameters.addContent(terminal_service);
				
				terminal_service.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(tsCitrixAgentObj.isEnabled())));
				
				// session-idle-timeout is always present; a timeout of zero or less leaves its
				// text empty.
				Element sessionIdleTimeout = new Element("session-idle-timeout");
				if (tsCitrixAgentObj.getUsrIpCacheTimeout() > 0) {
					sessionIdleTimeout.setText(String.valueOf(tsCitrixAgentObj.getUsrIpCacheTimeout()));
				}
				terminal_service.addContent(sessionIdleTimeout);
				
				// Agent list
				if (tsCitrixAgentObj.getAgentIpList() != null &&
						!tsCitrixAgentObj.getAgentIpList().isEmpty()) {
					Element agent_ip_list = new Element("agent-ip-list");
					terminal_service.addContent(agent_ip_list);
					
					Iterator<?> it = tsCitrixAgentObj.getAgentIpList().iterator();
					while (it.hasNext()) {
						String val = (String) it.next();
						agent_ip_list.addContent(new Element("agent-ip").setText(val));
					}
				}
			}
			
			// device configuration
			Element device_conf = new Element("device-conf");
			system_parameters.addContent(device_conf);
			
			device_conf.addContent(new Element("for-model").setText(sysObj.getForModel()));
			device_conf.addContent(new Element("system-contact").setText(sysObj.getSystemContact()));
			device_conf.addContent(new Element("location").setText(sysObj.getLocation()));
			device_conf.addContent(new Element("time-zone").setText(MappingUtils.fromTimezone(sysObj.getTimeZone())));
			device_conf.addContent(new Element("email").setText(sysObj.getEmail()));
			device_conf.addContent(new Element("system-name").setText(sysObj.getSystemName()));
			// The domain name comes from the DNS parameters, which must be non-null as in the DNS
			// server list above.
			device_conf.addContent(new Element("domain-name").setText(sysObj.getDNSParam().getDomainName()));
			
			// auth global setting
			Element auth_global_setting = new Element("auth-global-setting");
			system_parameters.addContent(auth_global_setting);
			
			auth_global_setting.addContent(
					new Element("auth-user-timeout").setText(Integer.toString(sysObj.getIdleTimeout())));
			
			Element auth_user_session_timeout = new Element("auth-user-session-timeout");
			auth_user_session_timeout.setText(Integer.toString(sysObj.getSessionTimeout()));
			auth_global_setting.addContent(auth_user_session_timeout);
			
			auth_global_setting.addContent(
					new Element("mgmt-user-idle-timeout").setText(Integer.toString(sysObj.getMgmtUserIdleTimeout())));
			
			Element mgmt_user_session_timeout = new Element("mgmt-user-session-timeout");
			mgmt_user_session_timeout.setText(Integer.toString(sysObj.getMgmtUserSessionTimeout()));
			auth_global_setting.addContent(mgmt_user_session_timeout);
			
			if (null!= sysObj.getMgmtUserAllowMultipleRW()) {
				Element mgmt_multi_rw_session = new Element("mgmt-multi-rw-session");
				mgmt_multi_rw_session.setText(MappingUtils.fromOnOffFlag(sysObj.getMgmtUserAllowMultipleRW()));
				auth_global_setting.addContent(mgmt_multi_rw_session);
			}
			// Needs both the flag and a non-null value; an empty string is still written.
			if (vpmProp.getWriteDefaultMgmtAuthServerFlag()) {
				String defaultAuthDomain = sysObj.getMgmtDefaultAuthDomain();
				if ( defaultAuthDomain != null ) {
					Element mgmt_default_auth_domain = new Element("mgmt-default-auth-domain");
					mgmt_default_auth_domain.setText(defaultAuthDomain);
					auth_global_setting.addContent(mgmt_default_auth_domain);
				}
			}
			// -1 means unset for the hotspot values; any other value, zero included, is written.
			if (-1 != sysObj.getHotspotUserIdleTimeout()) {
				auth_global_setting.addContent(
						new Element("hotspot-user-idle-timeout").setText(Integer.toString(sysObj.getHotspotUserIdleTimeout())));
			}
			if (-1 != sysObj.getHotspotUserSessionTimeout()) {
				Element hotspot_user_session_timeout = new Element("hotspot-user-session-timeout");
				hotspot_user_session_timeout.setText(Integer.toString(sysObj.getHotspotUserSessionTimeout()));
				auth_global_setting.addContent(hotspot_user_session_timeout);
			}
			if (-1 != sysObj.getHotspotMaxGuestNum()) {
				Element hotspot_max_guest_num = new Element("hotspot-max-guest-num");
				hotspot_max_guest_num.setText(Integer.toString(sysObj.getHotspotMaxGuestNum()));
				auth_global_setting.addContent(hotspot_max_guest_num);
			}
			
			// -1 selects the newer login-setting form, written only when limit and option are both
			// set; any other value writes the older same-user-multi-login mode instead.
			if ( -1 == sysObj.getAllowMultiLogin()) {
				if(sysObj.getLoginLimit()!=null && sysObj.getLoginOption()!=null) {
					Element login_setting = new Element("login-setting");
					auth_global_setting.addContent(login_setting);
					
					login_setting.addContent(new Element("login-limit").setText(String.valueOf(sysObj.getLoginLimit())));
					login_setting.addContent(new Element("login-option").setText(String.valueOf(sysObj.getLoginOption())));
				}
			} else {
				// Mode derivation: a limit of 0 gives 1 whatever the option; otherwise an option
				// of 0 gives 0; any other pair gives 2. Example: limit 3 with option 1 gives 2; a
				// null limit or option leaves 0.
				int mode = 0;
				if(sysObj.getLoginLimit()!=null && sysObj.getLoginOption()!=null) {
					// Limit and option were compared with null above, so == 0 unboxes them; both
					// are non-null on this path.
					if(sysObj.getLoginLimit() == 0) {
						mode = 1;
					} else if(sysObj.getLoginOption() == 0) {
						mode = 0;
					} else {
						mode = 2;
					}
				}
				
				auth_global_setting.addContent(new Element("same-user-multi-login").setText(String.valueOf(mode)));
			}
			
			if (sysObj.getRedirectUrl()!=null) {
				auth_global_setting.addContent(new Element("redirect-url").setText(sysObj.getRedirectUrl()));
			}

			Element auto_redirect = new Element("auto-redirect");
			auto_redirect.setText(MappingUtils.fromOnOffFlag(sysObj.getAutoRedirectToAuthPage()));
			auth_global_setting.addContent(auto_redirect);
			
			if (sysObj.getRedirectHostname()!=null && !sysObj.getRedirectHostname().equals("")) {
				auth_global_setting.addContent(new Element("redirect-hostname").setText(sysObj.getRedirectHostname()));
			}
			
			if (null != sysObj.getUserCaseSensitivity()) {
				auth_global_setting.addContent(new Element("firebox-user-case-sensitivity").setText(
						MappingUtils.fromOnOffFlag(sysObj.getUserCaseSensitivity())));
			}
			
			BruteForceProtectionObj bruteForceProtection = sysObj.getBruteForceProtection(); 
			if (bruteForceProtection != null) {
				
				// a disabled lockout is written with its default values
				if (!bruteForceProtection.getEnabled()) {
					bruteForceProtection.resetDefaults();
				}
				
				Element mgmt_acct_lockout = new Element("mgmt-acct-lockout");
				auth_global_setting.addContent(mgmt_acct_lockout);
				
				// enabled is read again after resetDefaults(), so for a disabled lockout the
				// written values all come from the reset object.
				mgmt_acct_lockout.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(bruteForceProtection.getEnabled())));
				mgmt_acct_lockout.addContent(new Element("failures").setText(String.valueOf(bruteForceProtection.getFailures())));
				mgmt_acct_lockout.addContent(new Element("lockouts").setText(String.valueOf(bruteForceProtection.getLockouts())));
				mgmt_acct_lockout.addContent(new Element("duration").setText(String.valueOf(bruteForceProtection.getDuration())));
			}
			
			bruteForceLoginProtectionSetting(sysObj, vpmProp, auth_global_setting);
			
			//device global setting
			DeviceGlobalSettingObj deviceGlobalSettingObj = sysObj.getDeviceGlobalSettingObj();
			if(null!=deviceGlobalSettingObj) {
				Element device_global_setting = new Element("device-global-setting");
				system_parameters.addContent(device_global_setting);
				
				if(null!=deviceGlobalSettingObj.getIdleTimeout()) {
					device_global_setting.addContent(
							new Element("idle-timeout").setText(String.valueOf(deviceGlobalSettingObj.getIdleTimeout())));
				}
				
				if(null!=deviceGlobalSettingObj.getRetentionTimeout()) {
					device_global_setting.addContent(
							new Element("retention-timeout").setText(String.valueOf(deviceGlobalSettingObj.getRetentionTimeout())));
				}
			}
			
			//misc global setting
			Element misc_global_setting = new Element("misc-global-setting");
			system_parameters.addContent(misc_global_setting);
			
			misc_global_setting.addContent(
					new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(sysObj.getSynCheckingEnable())));
			
			misc_global_setting.addContent(
					new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(sysObj.getVlanForward())));
			
			misc_global_setting.addContent(
					new Element("log-in-out-broadcast").setText(Integer.toString(sysObj.getBroadcastLogging())));
			
			misc_global_setting.addContent(
					new Element("auto-blocked-duration").setText(String.valueOf(sysObj.getAutoBlockedDuration())));
			
			misc_global_setting.addContent(
					new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isBlockSpoofEnabled())));
			
			if (vpmProp.getWriteArpSpoofFlag()) {
				misc_global_setting.addContent(
						new Element("arp-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isArpSpoofEnabled())));
			}
			
			misc_global_setting.addContent(
					new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.isAutoOrderEnabled())));
			
			misc_global_setting.addContent(
					new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(sysObj.getQoSEnable())));
						
			// external-console-enabled is written only for models ModelInfo reports as having an
			// external console.
			if (ModelInfo.hasExternalConsole(sysObj.getForModel())) {
				misc_global_setting.addContent(
						new Element("external-console-enabled").setText(MappingUtils.fromOnOffFlag(sysObj.getExternalConsoleEnable())));
			}
			
			Element auto_reboot = new Element("auto-reboot");
			misc_global_setting.addContent(auto_reboot);
			auto_reboot.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysObj.getDeviceRebootEnable())));
			// A negative day writes no day element; hour and minute are always written.
			if (sysObj.getDeviceRebootDay() >= 0) {
				auto_reboot.addContent(new Element("day").setText(Integer.toString(sysObj.getDeviceRebootDay())));
			}
			auto_reboot.addContent(new Element("hour").setText(Integer.toString(sysObj.getDeviceRebootHour())));
			auto_reboot.addContent(new Element("minute").setText(Integer.toString(sysObj.getDeviceRebootMin())));
			
			// Both elements need the model check to pass and a positive period; the enable flag
			// alone writes nothing.
			if(ModelInfo.isXEdgeFirebox(sysObj.getForModel()) && (sysObj.getFWUsersAutoTerminatePeriod() > 0) ) {
				misc_global_setting.addContent(
						new Element("fwusers-auto-terminate")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getFWUsersAutoTerminateEnable())));
				
				misc_global_setting.addContent(
						new Element("fwusers-auto-terminate-period").setText(Integer.toString(sysObj.getFWUsersAutoTerminatePeriod())));
			}
			
			if(sysObj.getTcpMtuProbing()!=null) {
				misc_global_setting.addContent(
						new Element("tcp-mtu-probing")
						.setText(String.valueOf(sysObj.getTcpMtuProbing())));
			}	
			if (sysObj.getControlHostoutTraffic() != null) {
				misc_global_setting.addContent(
						new Element("control-hostout-traffic")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getControlHostoutTraffic())));
			}
			// routing-link-detect is never written in template mode, whatever the stored value.
			if (sysObj.getRoutingLinkDetect() != null && !vpmProp.isTemplateMode() && vpmProp.getWriteRoutingLinkDetectFlag()) {
				misc_global_setting.addContent(
						new Element("routing-link-detect")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getRoutingLinkDetect())));
			}
		
			// vpn global setting
			Element vpn_global_setting = new Element("vpn-global-setting");
			system_parameters.addContent(vpn_global_setting);
			vpn_global_setting.addContent(
					new Element("ipsec-pass-through").setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecPassThrough())));
			vpn_global_setting.addContent(
					new Element("tos-tunnel-flag").setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecEnableTOS())));
			if (sysObj.getIPSecUseNonDefaultRoute() != null) {
				vpn_global_setting.addContent(
						new Element("ipsec-use-non-defaultroute")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getIPSecUseNonDefaultRoute())));
			}			
			if (sysObj.getDelVpnRouteIfTunnelDown() != null) {
				vpn_global_setting.addContent(
						new Element("del-bvpn-route-if-tunnel-down")
						.setText(MappingUtils.fromOnOffFlag(sysObj.getDelVpnRouteIfTunnelDown())));
			}
			vpn_global_setting.addContent(
					new Element("auto-start-tunnel").setText(sysObj.getIkeAutoStart()?"1":"0"));
			// A negative value means unset.
			if(sysObj.getIPSecPktErrorLog()>=0) {
				vpn_global_setting.addContent(
						new Element("ipsec-pkt-error-log").setText(Integer.toString(sysObj.getIPSecPktErrorLog())));
			}
			//tunnel-switch-list
			Boolean []switches = sysObj.getTunnelSwitches();
			Element tunnel_switch_list = new Element("tunnel-switch-list");
			vpn_global_setting.addContent(tunnel_switch_list);
			// Switches are identified only by position: one tunnel-switch-para per array slot, in
			// array order.
			for(int i=0; i<switches.length; i++) {
				Element tunnel_switch_para = new Element("tunnel-switch-para");
				tunnel_switch_list.addContent(tunnel_switch_para);
				
				tunnel_switch_para.addContent(
						new Element("tunnel-switch-on-off").setText(MappingUtils.fromOnOffFlag(switches[i])));
			}
			
			// MUVPN security's readonly
			vpn_global_setting.addContent(
					new Element("muvpn-security-readonly")
						.setText(MappingUtils.fromOnOffFlag(sysObj.isMuvpnSecurityReadonly())));
			
			// MUVPN Virtual Adapter Settings
			vpn_global_setting.addContent(
					new Element("muvpn-virtual-adapter-settings")
						.setText(sysObj.getMuvpnVirtualAdapterSettings()));
			
			// Management Server IP 
			vpn_global_setting.addContent(
					new Element("management-server-ip")
						.setText(sysObj.getManagementServerIP()));
			
			// firecluster settings
			xmlFireCluster(sysObj, system_parameters, vpmProp);
			
			// gre tunnel setting
			Element gre_tunnel = GRETunnel.xmlGRETunnelParam(sysObj.getGRETunnelObj());
			if(null!=gre_tunnel) {
				system_parameters.addContent(gre_tunnel);
			}
			
			// multicast route
			Element multicast_route = MulticastRoute.xmlMulticastParam(sysObj.getMulticastObj());
			if(null!=multicast_route) {
				system_parameters.addContent(multicast_route);
			}
			
			// ddns service
			Element ddns_service_list = new Element("ddns-service-list");
			system_parameters.addContent(ddns_service_list);
			DynamicDnsServiceObj[] ddns_list = sysObj.getDynamicDnsServiceObjs();
			for(int i=0; i<ddns_list.length; i++) {
				// Entries with a null interface name are skipped; an empty name is kept but gets
				// no interface element. getDescription() must not be null.
				if(ddns_list[i].getInterfaceName()!=null) {
					Element ddns_service = new Element("ddns-service");
					ddns_service_list.addContent(ddns_service);
					
					ddns_service.addContent(new Element("name").setText(ddns_list[i].getName()));
					if(!ddns_list[i].getDescription().equals("")) {
						ddns_service.addContent(new Element("description").setText(ddns_list[i].getDescription()));
					}
					// A property of 0 is left out.
					if(ddns_list[i].getProperty()!=0){
						ddns_service.addContent(new Element("property").setText(String.valueOf(ddns_list[i].getProperty())));
					}
					ddns_service.addContent(new Element("type").setText(MappingUtils.fromDynDnsServiceType(ddns_list[i].getProvider())));
					ddns_service.addContent(new Element("hostname").setText(ddns_list[i].getHostName()));
					String ifName = ddns_list[i].getInterfaceName();
					if (ifName != null && !ifName.equals(""))
						ddns_service.addContent(new Element("interface").setText(ifName));
					ddns_service.addContent(new Element("update-interval").setText(String.valueOf(ddns_list[i].getUpdateIntv())));
					ddns_service.addContent(new Element("domain").setText(ddns_list[i].getDomain()));
					
					//account
					Element account = new Element("account");
					ddns_service.addContent(account);
					account.addContent(new Element("name").setText(ddns_list[i].getUsername()));
					
					Element password = null;
					// Exactly one of password-enc and password is written, chosen by the flag.
					if(vpmProp.getWriteDyndnsPassEncryptedFlag()) {
						password = new Element("password-enc").setText(
										ConfigUtils.encryptAes(ddns_list[i].getPassword()) );
					} else {
						password = new Element("password").setText(ddns_list[i].getPassword());
					}
					account.addContent(password);
					
					//DetermineIP
					Boolean determineIP = ddns_list[i].isDynDnsAllowedDetermineIP();
					if (determineIP != null) {
						Element determine = new Element("determine-ip");
						ddns_service.addContent(determine);
						determine.setText(MappingUtils.fromOnOffFlag(determineIP));
					}
					
					//service info
					Element service_info = new Element("service-info");
					ddns_service.addContent(service_info);
					
					Element dyndns = new Element("dyndns");
					service_info.addContent(dyndns);
					
					dyndns.addContent(new Element("system").setText(ddns_list[i].getSystem()));
					
					dyndns.addContent(new Element("options").setText(ddns_list[i].getOption()));
				}
			}
			
			// Traffic Flow Timer
			TrafficFlowTimersObj tfTimersObj = sysObj.getTrafficFlowTimersObj();
			if (tfTimersObj != null) {
				Element traffic_flow_timers = new Element("traffic-flow-timers");
				system_parameters.addContent(traffic_flow_timers);
				
				// Every timer element is always present; -1 leaves its text empty.
				Element icmp_timeout = new Element("icmp-timeout");
				if (tfTimersObj.getIcmpTimeout() != -1) {
					icmp_timeout.setText(String.valueOf(tfTimersObj.getIcmpTimeout()));
				}
				traffic_flow_timers.addContent(icmp_timeout);
				
				Element udp_timeout = new Element("udp-timeout");
				if (tfTimersObj.getUdpTimeout() != -1) {
					udp_timeout.setText(String.valueOf(tfTimersObj.getUdpTimeout()));
				}
				traffic_flow_timers.addContent(udp_timeout);
				
				Element udp_timeout_stream = new Element("udp-timeout-stream");
				if (tfTimersObj.getUdpTimeoutStream() != -1) {
					udp_timeout_stream.setText(String.valueOf(tfTimersObj.getUdpTimeoutStream()));
				}
				traffic_flow_timers.addContent(udp_timeout_stream);
				
				Element tcp_timeout_syn_sent = new Element("tcp-timeout-syn-sent");
				if (tfTimersObj.getTcpTimeoutSynSent() != -1) {
					tcp_timeout_syn_sent.setText(String.valueOf(tfTimersObj.getTcpTimeoutSynSent()));
				}
				traffic_flow_timers.addContent(tcp_timeout_syn_sent);
				
				Element tcp_timeout_syn_recv = new Element("tcp-timeout-syn-recv");
				if (tfTimersObj.getTcpTimeoutSynRecv() != -1) {
					tcp_timeout_syn_recv.setText(String.valueOf(tfTimersObj.getTcpTimeoutSynRecv()));
				}
				traffic_flow_timers.addContent(tcp_timeout_syn_recv);
				
				Element tcp_timeout_established = new Element("tcp-timeout-established");
				if (tfTimersObj.getTcpTimeoutEstablished() != -1) {
					tcp_timeout_established.setText(String.valueOf(tfTimersObj.getTcpTimeoutEstablished()));
				}
				traffic_flow_timers.addContent(tcp_timeout_established);
				
				Element tcp_timeout_max_retrans = new Element("tcp-timeout-max-retrans");
				if (tfTimersObj.getTcpTimeoutMaxRetrans() != -1) {
					tcp_timeout_max_retrans.setText(String.valueOf(tfTimersObj.getTcpTimeoutMaxRetrans()));
				}
				traffic_flow_timers.addContent(tcp_timeout_max_retrans);
				
				Element tcp_timeout_fin_wait = new Element("tcp-timeout-fin-wait");
				if (tfTimersObj.getTcpTimeoutFinWait() != -1) {
					tcp_timeout_fin_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutFinWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_fin_wait);
				
				Element tcp_timeout_close_wait = new Element("tcp-timeout-close-wait");
				if (tfTimersObj.getTcpTimeoutCloseWait() != -1) {
					tcp_timeout_close_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutCloseWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_close_wait);
				
				Element tcp_timeout_last_ack = new Element("tcp-timeout-last-ack");
				if (tfTimersObj.getTcpTimeoutLastAck() != -1) {
					tcp_timeout_last_ack.setText(String.valueOf(tfTimersObj.getTcpTimeoutLastAck()));
				}
				traffic_flow_timers.addContent(tcp_timeout_last_ack);
				
				Element tcp_timeout_time_wait = new Element("tcp-timeout-time-wait");
				if (tfTimersObj.getTcpTimeoutTimeWait() != -1) {
					tcp_timeout_time_wait.setText(String.valueOf(tfTimersObj.getTcpTimeoutTimeWait()));
				}
				traffic_flow_timers.addContent(tcp_timeout_time_wait);
				
				Element tcp_timeout_close = new Element("tcp-timeout-close");
				if (tfTimersObj.getTcpTimeoutClose() != -1) {
					tcp_timeout_close.setText(String.valueOf(tfTimersObj.getTcpTimeoutClose()));
				}
				traffic_flow_timers.addContent(tcp_timeout_close);
			}
			
			// add blocked portlist
			BlockedPortListObj blObj = sysObj.getBlockedPortListObj();
			if(blObj!=null) {
				Element blocked_ports = new Element("blocked-ports");
				system_parameters.addContent(blocked_ports);
				
				Element blocked_port_list = new Element("blocked-port-list");
				blocked_ports.addContent(blocked_port_list);
				Iterator<Integer> it = java.util.Arrays.asList(blObj.getPortList()).iterator();
				while(it.hasNext()) {
					Element blocked_port = new Element("blocked-port");
					blocked_port_list.addContent(blocked_port);
					
					// Ports are written in iteration order; a null entry would throw on
					// toString().
					Integer port = it.next();
					blocked_port.setText(port.toString());
				}
				
				blocked_ports.addContent(new Element("log")
					.setText(MappingUtils.fromOnOffFlag(blObj.isLog())));

				blocked_ports.addContent(new Element("auto-blocked-enabled")
					.setText(MappingUtils.fromOnOffFlag(blObj.isBlockedPortAutoBlockSiteEnabled())));
					
				blocked_ports.addContent(new Element("alarm")
					.setText(blObj.getAlarmObjName()));
			}
			
			//license settings
			LsdObj lsdObj = sysObj.getLsdObj();
			if(lsdObj!=null) {
				Element lsd = new Element("lsd");
				system_parameters.addContent(lsd);
				
				lsd.addContent(new Element("enable").setText(String.valueOf(lsdObj.getEnable())));
				lsd.addContent(new Element("debug").setText(String.valueOf(lsdObj.getDebug())));
				lsd.addContent(new Element("serial").setText(String.valueOf(lsdObj.getSerial())));
				lsd.addContent(new Element("feature-key-url").setText(lsdObj.getFeatureKeyUrl()));
				lsd.addContent(new Element("rss-url").setText(lsdObj.getRssURL()));
				String staging_url = lsdObj.getStagingUrl();
				if (staging_url!=null){
					lsd.addContent(new Element("staging-url").setText(staging_url));
				}
				lsd.addContent(new Element("rss-check").setText(String.valueOf(lsdObj.getRssCheck())));
				if(lsdObj.getFeatureKeyAutoSync()!=null) {
					lsd.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(lsdObj.getFeatureKeyAutoSync())));
				}
			}
			
			//modem settings
			ModemObj modemObj = sysObj.getModemObj();
			if(modemObj!=null) {
				Element modem = new Element("modem");
				system_parameters.addContent(modem);

				modem.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(modemObj.isEnabled())));
				if(modemObj.getEnabled3g4g()!=null) {
					modem.addContent(new Element("modem3g4g").setText(MappingUtils.fromOnOffFlag(modemObj.getEnabled3g4g())));
				}
				modem.addContent(new Element("debug").setText(MappingUtils.fromOnOffFlag(modemObj.isDebug())));
				modem.addContent(new Element("baud-rate").setText(String.valueOf(modemObj.getBaudRate())));
				modem.addContent(new Element("retry-count").setText(String.valueOf(modemObj.getRetryCount())));
				modem.addContent(new Element("speaker-volume").setText(String.valueOf(modemObj.getSpeakerVolume())));
				modem.addContent(new Element("dial-timeout").setText(String.valueOf(modemObj.getDialTimeout())));
				modem.addContent(new Element("idle-timeout").setText(String.valueOf(modemObj.getIdleTimeout())));

				// A negative MSS writes no mss element.
				if(modemObj.getMSS()>=0) {
					modem.addContent(new Element("mss").setText(String.valueOf(modemObj.getMSS())));
				}
				modem.addContent(new Element("mtu").setText(String.valueOf(modemObj.getMTU())));

				modem.addContent(new Element("primary-dial").setText(modemObj.getPrimaryDial()));
				modem.addContent(new Element("alternate-dial").setText(modemObj.getAlternateDial()));

				// APN is written only when it is not blank after trimming; the untrimmed stored
				// value is what goes out.
				if(modemObj.getApn()!=null && !modemObj.getApn().trim().equals(""))
					modem.addContent(new Element("apn").setText(modemObj.getApn()));

				modem.addContent(new Element("username").setText(String.valueOf(modemObj.getUsername())));
				modem.addContent(new Element("password").setText(String.valueOf(modemObj.getPassword())));
				modem.addContent(new Element("domain").setText(String.valueOf(modemObj.getDomain())));

				modem.addContent(new Element("manual-dns").setText(MappingUtils.fromOnOffFlag(modemObj.isManualDNS())));
				modem.addContent(new Element("primary-dns").setText(modemObj.getPrimaryDNS()));
				modem.addContent(new Element("secondary-dns").setText(modemObj.getSecondaryDNS()));

				String pppd_misc = modemObj.getPppdMisc();
				if(pppd_misc!=null && !pppd_misc.equals("")) {
					modem.addContent(new Element("pppd-misc").setText(pppd_misc));
				}				
				// -1 means no bandwidth limit and no qos block; the marking values are fixed at
				// "0".
				int outBW = modemObj.getMaxOutgoingBandwidth();								
				if(outBW!=-1) {
					Element qos = new Element("qos");
					qos.addContent(new Element("max-link-bandwidth").setText(String.valueOf(outBW)));

					Element qos_marking = new Element("qos-marking");
					qos_marking.addContent(new Element("marking-field").setText("0"));
					Element marking_method = new Element("marking-method");
					marking_method.addContent(new Element("marking-type").setText("0"));
					// priority-method is added before marking-method, so it comes first in the
					// output.
					qos_marking.addContent(new Element("priority-method").setText("0"));
					qos_marking.addContent(marking_method);
					
					qos.addContent(qos_marking);
					modem.addContent(qos);
				}
				
				if(modemObj.isBuiltin()!=null) {
					modem.addContent(new Element("builtin").setText(MappingUtils.fromOnOffFlag(modemObj.isBuiltin())));
				}
				if (modemObj.getIpNodeType() != null) {
					modem.addContent(new Element("ip-node-type").setText(modemObj.getIpNodeType()));
				}
			}
			
			/* *************** trusted AP ********************
			 * wid tgs settings
			 * 	log-enabled
			 * 	trustedAP settings
			 * 	passive-schedule
			 * **************************************************** 
			 */
			TrustedAPSettingsObj trustedAPSettingsObj = sysObj.getTrustedAPSettingsObj();
			if (trustedAPSettingsObj != null) {
				Element widsd = new Element("widsd");
				system_parameters.addContent(widsd);
				
				widsd.addContent(new Element("log-enabled").setText(String.valueOf(trustedAPSettingsObj.getLoggingStatus())));
			
				// trusted AP
				TrustedAPSettingsObj.TrustedAPObj[] trustedAP_list = trustedAPSettingsObj.getTrustedAPs();
				// mac-address is left out when empty; getMAC() must not be null. Channel 0 means
				// unset, and any other index is mapped through INDEX_TO_CHANNEL_MAP.
				if (trustedAP_list != null && trustedAP_list.length > 0) {
					for(int i = 0; i < trustedAP_list.length; i++) {
						Element trustedAP = new Element("trusted-AP");
						
						if (!trustedAP_list[i].getMAC().equals("")) {
							trustedAP.addContent(new Element("mac-address").setText(trustedAP_list[i].getMAC()));
						}
						if (trustedAP_list[i].getChannel() != 0) {
							String channel = (String)ConfigConst.INDEX_TO_CHANNEL_MAP.get(trustedAP_list[i].getChannel());
							trustedAP.addContent(new Element("channel").setText(channel));
						}
						trustedAP.addContent(new Element("essid").setText(trustedAP_list[i].getSSID()));
						// Encryption 0 writes no encryption or cipher elements at all.
						if (trustedAP_list[i].getEncryption() != 0) {
							int encryption = trustedAP_list[i].getEncryption();
							boolean blWriteWpaCrypt = false;
							boolean blWriteWpa2Crypt = false;
							// 3 stands for both WPA and WPA2
							if (encryption == 3) {
								// Index 3 is never looked up in INDEX_TO_ENCRYPTION_MAP; it is
								// expanded into the entries for 1 and 2, in that order.
								trustedAP.addContent(
									new Element("encryption").setText((String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(Integer.valueOf(1))));
								trustedAP.addContent(
									new Element("encryption").setText((String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(Integer.valueOf(2))));
								
								if (!trustedAP_list[i].getAnyWPA()) {
									blWriteWpaCrypt = true;
								}
								if (!trustedAP_list[i].getAnyWPA2()) {
									blWriteWpa2Crypt = true;
								}
							} else {
								String enc = (String)ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(encryption);
								trustedAP.addContent(new Element("encryption").setText(enc));
								
								// Any non-zero value other than 1 and 3 takes the WPA2 path for
								// cipher settings.
								if (encryption == 1) {
									if (!trustedAP_list[i].getAnyWPA()) {
										blWriteWpaCrypt = true;
									}
								} else {
									if (!trustedAP_list[i].getAnyWPA2()) {
										blWriteWpa2Crypt = true;
									}
								}
							}
							
							// Cipher blocks are written only for families whose "any" flag is off.
							// Example: encryption 3 with getAnyWPA() true and getAnyWPA2() false
							// writes two encryption elements and only wpa2-crypt.
							Element wpa_crypt = new Element("wpa-crypt");
							Element wpa2_crypt = new Element("wpa2-crypt");
							String value = "";
							if (blWriteWpaCrypt) {
								trustedAP.addContent(wpa_crypt);
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getGroupCipher());
								wpa_crypt.addContent(new Element("group-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getPairCipher());
								wpa_crypt.addContent(new Element("pair-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_AUTH_MAP.get(trustedAP_list[i].getAuthentication());
								wpa_crypt.addContent(new Element("auth").setText(value));
							}
							if (blWriteWpa2Crypt) {
								trustedAP.addContent(wpa2_crypt);
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getGroupCipherWPA2());
								wpa2_crypt.addContent(new Element("group-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_CIPHER_MAP.get(trustedAP_list[i].getPairCipherWPA2());
								wpa2_crypt.addContent(new Element("pair-cipher").setText(value));
								
								value = (String)ConfigConst.INDEX_TO_AUTH_MAP.get(trustedAP_list[i].getAuthenticationWPA2());
								wpa2_crypt.addContent(new Element("auth").setText(value));
							}
						}
						
						widsd.addContent(trustedAP);
					}
				}
			
				// passive scan settings
				int scanType = trustedAPSettingsObj.getScanType();
				Element passive_schedule = new Element("passive-schedule");
				widsd.addContent(passive_schedule);
				
				// Hour and minute are zero-padded to two digits: hour 7, minute 5 gives
				// "07:05:00"; hour 14, minute 30 gives "14:30:00".
				String scanHour = "0";
				String scanMin = "0";
				if (trustedAPSettingsObj.getScanHour()<10) {
					scanHour = scanHour.concat(String.valueOf(trustedAPSettingsObj.getScanHour()));
				} else {
					scanHour = String.valueOf(trustedAPSettingsObj.getScanHour());
				}
				if (trustedAPSettingsObj.getScanMin()<10) {
					scanMin = scanMin.concat(String.valueOf(trustedAPSettingsObj.getScanMin()));
				} else {
					scanMin = String.valueOf(trustedAPSettingsObj.getScanMin());
				}
				String value = scanHour+":"+scanMin+":00";
				// passive-schedule is always marked enabled; the overall on/off for widsd is the
				// enabled element written last.
				passive_schedule.addContent(new Element("enabled").setText("1"));
				Element schedule = new Element("schedule");
				passive_schedule.addContent(schedule);
				// scanType 0 is continuous and uses the time as report-time; any other value is
				// non-continuous and uses the same time as the interval start.
				if (scanType == 0) {
					Element continuous = new Element("continuous");
					schedule.addContent(continuous);
					continuous.addContent(new Element("report-time").setText(value));
				} else {
					Element non_continuous = new Element("non-continuous");
					schedule.addContent(non_continuous);
					
					// 0 is daily, 1 weekly, 2 monthly; any other value falls through to a dates
					// schedule.
					int scheduleType = trustedAPSettingsObj.getScheduleScanType();
					if (scheduleType == 0) {
						Element daily = new Element("daily");
						non_continuous.addContent(daily);
					} else if (scheduleType == 1) {
						Element weekly = new Element("weekly");
						int scanOn = trustedAPSettingsObj.getWeeklyScanOn();
						// value is reused for map lookups here, so the interval start below
						// rebuilds the time string instead of reading value.
						value = (String)ConfigConst.INDEX_TO_DAYS_MAP.get(scanOn);
						weekly.addContent(new Element("day").setText(value));
						non_continuous.addContent(weekly);
					} else if (scheduleType == 2) {
						Element monthly = new Element("monthly");
						int scanOn = trustedAPSettingsObj.getMonthlyScanOn();
						value = (String)ConfigConst.INDEX_TO_DAYS_MAP.get(scanOn);
						monthly.addContent(new Element("day").setText(value));
						int interval = trustedAPSettingsObj.getMonthlyScanInterval();
						value = (String)ConfigConst.INDEX_TO_WEEK_MAP.get(interval);
						monthly.addContent(new Element("week").setText(value));
						non_continuous.addContent(monthly);
					} else {
						Element dates = new Element("dates");
						int interval = trustedAPSettingsObj.getEveryScanInterval();
						value = (String)ConfigConst.INDEX_TO_DATE_MAP.get(interval);
						dates.addContent(new Element("date").setText(value));
						non_continuous.addContent(dates);
					}
					Element interval = new Element("interval");
					interval.addContent(new Element("start").setText(scanHour+":"+scanMin+":00"));
					non_continuous.addContent(interval);
				}
			
				// wid tgs enable
				widsd.addContent(new Element("enabled").setText(String.valueOf(trustedAPSettingsObj.getEnabled())));
			}
			
			// Wireless Radio
			WirelessRadioSettingsObj radioSettingsObj = sysObj.getRadioSettingsObj();
			if (radioSettingsObj != null) {
				Element wireless_radio = new Element("wireless-radio");
				system_parameters.addContent(wireless_radio);
				
				Element _default = new Element("default");
				wireless_radio.addContent(_default);
				
				xmlWirelessRadioSettings(_default, radioSettingsObj);
				
				// for Dual WiFi models
				if (ModelInfo.hasDualWiFi(sysObj.getForModel())) {
					// default2 is written only for dual-WiFi models that also have 5 GHz settings.
					WirelessRadioSettingsObj dual5gRadioSettingsObj = sysObj.getDualWifi5gRadioSettingsObj();
					if(null!=dual5gRadioSettingsObj) {
						Element _default2 = new Element("default2");
						wireless_radio.addContent(_default2);
						
						xmlWirelessRadioSettings(_default2, dual5gRadioSettingsObj);
					}
				}
				
				// A country code of -1 means no country data; the whole country-info block,
				// channel sets included, is skipped.
				if (radioSettingsObj.getCountryCode() != -1) {
					// Wi-Fi 6 support is judged from the model of the system-parameters object
					// stored in vpmProp, not from sysObj; that property must be present here.
					SystemParamsObj fbObj = (SystemParamsObj)vpmProp.getProp("system-parameters", "");
					boolean bSupportsWiFi6 = ModelInfo.supportsWiFi6(fbObj.getForModel());
					
					Element country_info = new Element("country-info");
					wireless_radio.addContent(country_info);
					
					country_info.addContent(new Element("country-name").setText(radioSettingsObj.getCountryName()));
					country_info.addContent(new Element("country-code").setText(String.valueOf(radioSettingsObj.getCountryCode())));
					country_info.addContent(new Element("country-alias").setText(String.valueOf(radioSettingsObj.getCountryAlias())));
					
					// channel set
					ArrayList<WirelessRadioSettingsObj.ValidChannelSet> channelSets = new ArrayList<WirelessRadioSettingsObj.ValidChannelSet>();
					// 2.4G
					if (radioSettingsObj.getValChanSetModeB_24() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeB_24());
					if (radioSettingsObj.getValChanSetModeG_24() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeG_24());
					if (radioSettingsObj.getValChanSetModeN_24_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_24_HT20());
					if (radioSettingsObj.getValChanSetModeN_24_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_24_HT40());
					if(bSupportsWiFi6) {
						if (radioSettingsObj.getValChanSetModeAX_24_HT20() != null) 
							channelSets.add(radioSettingsObj.getValChanSetModeAX_24_HT20());
						if (radioSettingsObj.getValChanSetModeAX_24_HT40() != null) 
							channelSets.add(radioSettingsObj.getValChanSetModeAX_24_HT40());
					}
					
					// 5G
					if (radioSettingsObj.getValChanSetModeA_5L() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeA_5L());
					if (radioSettingsObj.getValChanSetModeN_5L_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5L_HT20());
					if (radioSettingsObj.getValChanSetModeN_5L_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5L_HT40());
					if (radioSettingsObj.getValChanSetModeA_5H() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeA_5H());
					if (radioSettingsObj.getValChanSetModeN_5H_HT20() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5H_HT20());
					if (radioSettingsObj.getValChanSetModeN_5H_HT40() != null) 
						channelSets.add(radioSettingsObj.getValChanSetModeN_5H_HT40());
					
					if (vpmProp.getWriteHTModeFlag()) {
						if (radioSettingsObj.getValChanSetModeAC_5H_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT20());
						if (radioSettingsObj.getValChanSetModeAC_5H_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT40());
						if (radioSettingsObj.getValChanSetModeAC_5H_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5H_HT80());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT20());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT40());
						if (radioSettingsObj.getValChanSetModeAC_5L_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAC_5L_HT80());
					}
					if(bSupportsWiFi6) {
						if (radioSettingsObj.getValChanSetModeAX_5H_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT20());
						if (radioSettingsObj.getValChanSetModeAX_5H_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT40());
						if (radioSettingsObj.getValChanSetModeAX_5H_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5H_HT80());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT20() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT20());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT40() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT40());
						if (radioSettingsObj.getValChanSetModeAX_5L_HT80() != null)
							channelSets.add(radioSettingsObj.getValChanSetModeAX_5L_HT80());
					}
					
					// Channel sets are written in the order gathered above: 2.4 GHz B, G, N HT20,
					// N HT40 and, with Wi-Fi 6, AX HT20 and HT40; then 5 GHz A and N for the low
					// and high bands; then AC sets when the HT mode flag is on; then AX 5 GHz sets
					// with Wi-Fi 6. Null sets are left out.
					Element channel_set_list = new Element("channel-set-list");
					country_info.addContent(channel_set_list);
					for(WirelessRadioSettingsObj.ValidChannelSet set : channelSets) {
						Element channel_set = new Element("channel-set");
						channel_set_list.addContent(channel_set);
						
						channel_set.addContent(new Element("mode").setText(set.getMode()));
						channel_set.addContent(new Element("band").setText(set.getBand()));
						// A negative channel width or power means unset, and the element is left
						// out.
						if (set.getChannelWidth() >= 0) {
							channel_set.addContent(new Element("channel-width").setText(String.valueOf(set.getChannelWidth())));
						}
						channel_set.addContent(new Element("enabled").setText(String.valueOf(set.getEnabled())));
						channel_set.addContent(new Element("first-channel").setText(String.valueOf(set.getFirstChannel())));
						channel_set.addContent(new Element("last-channel").setText(String.valueOf(set.getLastChannel())));
						channel_set.addContent(new Element("increment").setText(String.valueOf(set.getIncrement())));
						
						if (set.getPower() >= 0)
							channel_set.addContent(new Element("power").setText(String.valueOf(set.getPower())));
					}
				}
				
			}
			
			// Static ARP
			StaticArpObj[] static_arps = sysObj.getStaticArps();
			if(static_arps!=null && static_arps.length>0) {
				Element static_arp_list = new Element("static-arp-list");
				system_parameters.addContent(static_arp_list);
				
				for(int i=0; i<static_arps.length; i++) {
					Element static_arp = new Element("static-arp");
					
					static_arp.addContent(new Element("ip").setText(MappingUtils.outIPString(static_arps[i].getIP())));
					
					static_arp.addContent(new Element("mac").setText(static_arps[i].getMac()));
					
					static_arp.addContent(new Element("if-name").setText(String.valueOf(static_arps[i].getIfName())));
					
					static_arp_list.addContent(static_arp);
				}
			}
			
			//Netflow
			NetflowObj netflow = sysObj.getNetflowObject();
			// getNetflowObject() must not be null. netflow is written only when enabled is true,
			// so its enabled element always carries the on value.
			if(netflow.isEnabled()!=null && netflow.isEnabled()) {
				Element netflow_ele = new Element("netflow");
				system_parameters.addContent(netflow_ele);
				
				netflow_ele.addContent(new Element("active-timeout")
					.setText(String.valueOf(netflow.getTimeout())));

				netflow_ele.addContent(new Element("version")
					.setText(netflow.getProtocolVersion()));

				netflow_ele.addContent(new Element("sampling-rate")
					.setText(String.valueOf(netflow.getSamplePackets())));
				
				Element collector = new Element("collector");
				// isIPv4() chooses the collector address element; the collector string itself is
				// written as stored.
				if(netflow.isIPv4()) {
					collector.addContent(new Element("ipv4-addr").setText(netflow.getCollector() ));
				}
				else
				{
					collector.addContent(new Element("ipv6-addr").setText(netflow.getCollector() ));
				}
				  
				collector.addContent(new Element("port").setText(String.valueOf(netflow.getPort())));			
				netflow_ele.addContent(collector);
				
				netflow_ele.addContent(new Element("enabled")
						.setText(MappingUtils.fromOnOffFlag(netflow.isEnabled())));
				netflow_ele.addContent(
						new Element("monitor-hostout")
							.setText(MappingUtils.fromOnOffFlag(netflow.isMonitorHostOut())));
				if (vpmProp.getWriteNetFlowHostInFlag()) {
					boolean netflowHostInFlag = netflow.isMonitorHostIn();
					netflow_ele.addContent(
							new Element("monitor-hostin")
								.setText(MappingUtils.fromOnOffFlag(netflowHostInFlag)));
				}
			}
			
			// feedback is always written; url is optional.
			if (sysObj.getReputationObj() != null) {
				Element reputation_authority = new Element("reputation-authority");
				system_parameters.addContent(reputation_authority);
				
				reputation_authority.addContent(new Element("feedback").setText(String.valueOf(sysObj.getReputationObj().getFeedback())));
				if (sysObj.getReputationObj().getURL() != null) {
					reputation_authority.addContent(new Element("url").setText(sysObj.getReputationObj().getURL()));
				}
			}
			
			//DNS forwarding
			if (sysObj.getDnsForwarding() != null) {
				DNSForwardingParamObj dnsForwObj = sysObj.getDnsForwarding();
				Element dns_forwarding = new Element("dns-forwarding");
				system_parameters.addContent(dns_forwarding);
				
				dns_forwarding.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dnsForwObj.isDnsEnabled())));
				// log is written only when the flag is set, as "1" or "0".
				if (null != dnsForwObj.isDnsLogging()) {
					Element log = new Element("log");
					log.setText(dnsForwObj.isDnsLogging().booleanValue()?"1":"0");
					dns_forwarding.addContent(log);
				}
				//dns domains
				List dnsDomainList = dnsForwObj.getDnsServersList();
				if (dnsDomainList !=null && dnsDomainList.size()>0) {
					Element dns_domain_list = new Element("dns-domain-list");
					dns_forwarding.addContent(dns_domain_list);
					
					Iterator it = dnsDomainList.iterator();
					while (it.hasNext()) {
						DNSParamObj pObj = (DNSParamObj)it.next();
						
						Element dns_domain = new Element("dns-domain");
						dns_domain_list.addContent(dns_domain);
						
						Element domain = new Element("domain");
						domain.setText(pObj.getDomainName());
						dns_domain.addContent(domain);
						
						for (String dns: pObj.getDNSServerList()) {
							Element name_server = new Element("name-server");
							
							Element dns_ip = null;
							// Any server that is not a valid IPv4 address is labelled ip6, whether
							// or not it is valid IPv6.
							if (IpHelper.isValidIp(dns)) {
								dns_ip = new Element("ip");
							} else {
								dns_ip = new Element("ip6");
							}
							dns_ip.setText(dns);
							
							name_server.addContent(dns_ip);
							
							dns_domain.addContent(name_server);
						}
					}
				}
			}
			
			//Enable DNSWatch
			if (sysObj.getDNSWatchEnabled() != null) {
				Element dnswatch = new Element("dnswatch");
				system_parameters.addContent(dnswatch);
				
				boolean dnsWatchEnabled = sysObj.getDNSWatchEnabled().booleanValue();
				dnswatch.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(dnsWatchEnabled)));
				if (sysObj.getDNSWatchEnforcement()!=null) {
					dnswatch.addContent(new Element("enforcement").setText(sysObj.getDNSWatchEnforcement().toString()));
				}
				dnswatch.addContent(new Element("service").setText(sysObj.getDNSWatchService()));
			}
			
			//Antivirus
			if (sysObj.getScanMode() != null) {
				Element antivirus = new Element("antivirus");
				system_parameters.addContent(antivirus);
				
				antivirus.addContent(new Element("scan-mode").setText(sysObj.getScanMode().toString()));
			}
			
			xmlFileExceptions(system_parameters,sysObj.getFileExceptions());
			
			//IPS
			IpsObj ipsObj = sysObj.getIpsObj();
			if(ipsObj!=null) {
				Element ips = new Element("ips");
				system_parameters.addContent(ips);
				
				ips.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag( ipsObj.isEnabled() ) ) );
				if(ipsObj.getFullScan()!=null) {
					ips.addContent(new Element("full-scan-mode")
						.setText(MappingUtils.fromOnOffFlag(ipsObj.getFullScan())));
				}
				
				Element threat_level = new Element("threat-level");
				ips.addContent(threat_level);
				
				Element critical = new Element("critical");
				threat_level.addContent(critical);
				xmlThreatLevel(critical, ipsObj.getCritical() );
				
				Element high = new Element("high");
				threat_level.addContent(high);
				xmlThreatLevel(high, ipsObj.getHigh() );
				
				Element medium = new Element("medium");
				threat_level.addContent(medium);
				xmlThreatLevel(medium, ipsObj.getMedium() );
				
				Element low = new Element("low");
				threat_level.addContent(low);
				xmlThreatLevel(low, ipsObj.getLow() );
				
				Element info = new Element("info");
				threat_level.addContent(info);
				xmlThreatLevel(info, ipsObj.getInfo() );
				
				Element exceptions = new Element("exceptions");
				ips.addContent(exceptions);
				
				for( IpsObj.IpsException ex : ipsObj.getExceptionList()) {
					Element sig = new Element("sig");
					exceptions.addContent(sig);
					
					sig.addContent(new Element("id").setText(ex.getID()));
					sig.addContent(new Element("action").setText(ex.getAction()));
					sig.addContent(new Element("alarm").setText(ex.getAlarm()));
					sig.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(ex.getLog())));
				}
			}
			
			//Enable subscription service
			if (sysObj.getPhoneHomeEnabled() != null ||
					sysObj.getFaultReportEnabled() != null ||
					sysObj.getThreatTelemetryEnabled() != null) {
				// wgsync appears when any of the three flags is set. Each child is written only
				// for its own non-null flag, in the order enable, threat_telemetry, fault_upload.
				Element wgsync = new Element("wgsync");
				system_parameters.addContent(wgsync);
				
				if (sysObj.getPhoneHomeEnabled() != null) {
					wgsync.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(sysObj.getPhoneHomeEnabled().booleanValue())));
				}
				
				if (sysObj.getThreatTelemetryEnabled() != null) {
					wgsync.addContent(new Element("threat_telemetry").setText(MappingUtils.fromOnOffFlag(sysObj.getThreatTelemetryEnabled().booleanValue())));
				}
				
				if (sysObj.getFaultReportEnabled() != null) {
					wgsync.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(sysObj.getFaultReportEnabled().booleanValue())));
				}
			}
			
			// CA Auto Update
			if (sysObj.getCaAutoUpdateEnabled() != null) {
				Element certificate = new Element("certificate");
				system_parameters.addContent(certificate);
				
				Element ca_auto_update = new Element("ca-auto-update");
				certificate.addContent(ca_auto_update);
				ca_auto_update.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(sysObj.getCaAutoUpdateEnabled().booleanValue())));
			}
		
			if(vpmProp.getWriteDlpFlag()) {
				//DLP
				xmlDlpGlobalSettings(system_parameters,sysObj.getDlpObj(),sysObj.getForModel(),vpmProp);
			}

			//APT
			if(sysObj.getAptGlobalObj()!=null) {
				xmlAPTGlobalSettings(system_parameters,sysObj.getAptGlobalObj(),sysObj.getForModel(), false, isAPTDeviceNoLicense, vpmProp);
			}
			
			//Traffic flow config
			if (sysObj.getFlushConnections()!=-1) {
				// -1 means unset, and no traffic-flow-conf element is written.
				Element traffic_flow_conf = new Element("traffic-flow-conf");
				system_parameters.addContent(traffic_flow_conf);
				
				traffic_flow_conf.addContent(new Element("flush-connections")
					.setText(String.valueOf(sysObj.getFlushConnections())));
			}
			
			//Quota 
			if (sysObj.getQuotaConf() != null) {
				Quota.xmlQuotaConf(system_parameters, sysObj.getQuotaConf());
			}
			if (sysObj.getNetworkScanSettingsObj() != null) {
				NetworkScan.xmlNetworkScan(system_parameters, sysObj.getNetworkScanSettingsObj());
			}
		
			//Botnet Detection
			if (sysObj.getBotnetDetection() != null) {
				Element botnet_detection = new Element("botnet-detection");
				system_parameters.addContent(botnet_detection);
				botnet_detection.addContent(new Element("enabled")
					.setText(MappingUtils.fromOnOffFlag(sysObj.getBotnetDetection().booleanValue())));
			}
		
			//Web blocker
			xmlWebBlockerProxyServer(system_parameters,sysObj.getWebBlockerProxyServerObj());
			xmlWebBlockerGlobalSetting(system_parameters,sysObj.getWebBlockerGlobalSettingsObj(), false);
			
			// mobile vpn settings
			xmlMobileVpnEnforcementSetting(system_parameters, sysObj.getMobileVpnEnforcementObj(), vpmProp);

			// DNS Settings
			if (vpmProp.getWriteDnsSettingsFlag()) {
				// getDnsSettingObj() must not be null when the flag is on; the element is attached
				// only after it is filled.
				Element dns_setting = new Element("dns-setting");
				
				Element dns_cache = new Element("dns-cache");
				dns_cache.setText(MappingUtils.fromOnOffFlag(sysObj.getDnsSettingObj().isDnsCacheEnabled()));
				dns_setting.addContent(dns_cache);
				
				system_parameters.addContent(dns_setting);
			}
			// Tor Blocking
			if (vpmProp.getWriteTorBlockingFlag()) {
				xmlTorBlockingGlobalSetting(system_parameters,sysObj);
			}
		} catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

    /**
     * Channel, mode and sensitivity are always written. Thresholds and TX power are written only
     * when set.
     */
    private static void xmlWirelessRadioSettings(Element parent, WirelessRadioSettingsObj radio) {
        parent.addContent(new Element("channel").setText(String.valueOf(radio.getChannel())));
        parent.addContent(new Element("mode").setText(String.valueOf(radio.getMode())));
        if (radio.getThreshold() != null)
            parent.addContent(new Element("threshold").setText(String.valueOf(radio.getThreshold())));
        if (radio.getRtsThreshold() != null)
            parent.addContent(new Element("rts-threshold").setText(String.valueOf(radio.getRtsThreshold())));
        parent.addContent(new Element("sensitivity").setText(String.valueOf(radio.getSensitivity())));
        if (radio.getTXPower() != null)
            parent.addContent(new Element("tx-power").setText(String.valueOf(radio.getTXPower())));

        // Region is written only when no country code is set (-1) and a region is set.
        // Country-code settings below take the other branch, so region never appears together with
        // band.
        if (radio.getCountryCode() == -1 && radio.getRegion() != -1) {
            parent.addContent(new Element("region").setText(String.valueOf(radio.getRegion())));
        }

        // Band, channel width, extension channel and vulnerability mitigation are written only
        // when a country code is set.
        if (radio.getCountryCode() != -1) {
            parent.addContent(new Element("band").setText(radio.getBand()));
            parent.addContent(new Element("channel-width").setText(String.valueOf(radio.getChannelWidth())));
            if (radio.getExtensionChannel() != null)
                parent.addContent(new Element("extension-channel")
                                .setText(String.valueOf(radio.getExtensionChannel())));
            if (radio.getVulnerabilityMitigationeEnabled() != null)
                parent.addContent(new Element("vulnerability-mitigation")
                                .setText(MappingUtils.fromOnOffFlag(radio.getVulnerabilityMitigationeEnabled())));
        }
    }

    private static void xmlMobileVpnEnforcementSetting(Element parent, MobileVpnEnforcementObj enforcement, VPMPropertyManager vpmMgr) {
        // A null parent or enforcement object writes nothing.
        if ((parent == null) || (enforcement == null))
            return;

        Element enforcementElem = new Element("mobile-vpn-enforcement");
        parent.addContent(enforcementElem);

        enforcementElem.addContent(new Element("enabled")
                   .setText(MappingUtils.fromOnOffFlag(enforcement.getEnabled())));

        String psk = enforcement.getPsk();
        // The primary PSK is blanked only when a manager is given and its write flag is off. A
        // null manager keeps the real PSK.
        if (vpmMgr != null && !vpmMgr.getWriteTCFlag()) {
            psk = "";
        }

        enforcementElem.addContent(new Element("primary-psk").setText(psk));

        // tdr account list
        Element tdrAccountListElem = new Element("tdr-account-list");
        // The account list element is added even when there are no accounts, so an empty list
        // still appears.
        for (TdrAccountObj tdrAccount : enforcement.getTdrAccountObjs()) {
            Element tdrAccountElem = new Element("account");
            tdrAccountListElem.addContent(tdrAccountElem);
            tdrAccountElem.addContent(new Element("uuid").setText(tdrAccount.getUuid()));
            tdrAccountElem.addContent(new Element("psk").setText(tdrAccount.getPsk()));
        }
        enforcementElem.addContent(tdrAccountListElem);

        enforcementElem.addContent(new Element("tdr-version").setText(enforcement.getTdrVersion()));
        // The Windows and macOS versions are converted with toString, so a null version throws
        // here.
        enforcementElem.addContent(new Element("win-os-version").setText(enforcement.getWinOsVersion().toString()));
        enforcementElem.addContent(new Element("winserv-os-version").setText(enforcement.getWinServerOsVersion()));
        enforcementElem.addContent(new Element("mac-os-version").setText(enforcement.getMacOsVersion().toString()));
        enforcementElem.addContent(new Element("connect-timeout").setText(String.valueOf(enforcement.getConnectTimeout())));
        enforcementElem.addContent(new Element("io-timeout").setText(String.valueOf(enforcement.getIoTimeout())));
        enforcementElem.addContent(new Element("port").setText(String.valueOf(enforcement.getPort())));
    }

    private static void xmlAPTGlobalSettings(Element parent, APTGlobalObj apt, String model, boolean tmplMode, boolean isCloudMode, VPMPropertyManager vpmMgr) {
        // A null parent or APT object writes nothing.
        if ((parent == null) || (apt == null))
            return;

        Element aptElem = new Element("apt");
        parent.addContent(aptElem);

        Element srvElem = null;

        aptElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAptEnabledFlag())));

        // The server block is written only when APT and the server are both enabled, so its own
        // "enabled" element is always true.
        if (apt.getAptEnabledFlag() && apt.getAPTServer() != null && apt.getAPTServer().isEnabled()) {

            srvElem = new Element("server");
            aptElem.addContent(srvElem);

            srvElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAPTServer().isEnabled())));

            //Adding ip-address / ip6-address / hostname as per the address type.
            if (IpHelper.isValidIp(apt.getAPTServer().getAddress())) {
                srvElem.addContent(new Element("ip-address").setText(apt.getAPTServer().getAddress()));
            } else if(IpHelper.isValidIPv6(apt.getAPTServer().getAddress())) {
                srvElem.addContent(new Element("ip6-address").setText(apt.getAPTServer().getAddress()));
            } else {
                srvElem.addContent(new Element("hostname").setText(apt.getAPTServer().getAddress()));
            }

            // Template mode writes the credential, license key and API token. Cloud mode writes
            // only the credential. Non-cloud mode writes only the license key and API token.
            if (tmplMode || isCloudMode) {
                srvElem.addContent(new Element("credential").setText(apt.getAPTServer().getCredential()));
            }

            if (tmplMode || !isCloudMode) {
                srvElem.addContent(new Element("license-key").setText(apt.getAPTServer().getLicenseKey()));
            }

            if (tmplMode || !isCloudMode) {
                srvElem.addContent(new Element("api-token").setText(apt.getAPTServer().getAPIToken()));
            }

            // An empty username is left out. A null username would throw here.
            if (!apt.getAPTServer().getUsername().equals("")) {
                srvElem.addContent(new Element("username").setText(apt.getAPTServer().getUsername()));
            }

        }

        // The manager is used here without a null check, so this method needs a non-null vpmMgr.
        if(vpmMgr.getWriteAPTProxyServerFlag()){
            // Adding proxy server
            if (apt.getAptEnabledFlag() && apt.getAPTProxyServer() != null && apt.getAPTProxyServer().isEnabled()) {
                Element dhcpSrvElem = new Element("proxy-server");
                aptElem.addContent(dhcpSrvElem);
                dhcpSrvElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAPTProxyServer().isEnabled())));
                // Empty proxy address, user name, domain and password are left out. Port and auth
                // are always written.
                if(!apt.getAPTProxyServer().getProxyServerAddr().equals("")){
                    dhcpSrvElem.addContent(new Element("server-address").setText(apt.getAPTProxyServer().getProxyServerAddr()));
                }
                dhcpSrvElem.addContent(new Element("port").setText(String.valueOf(apt.getAPTProxyServer().getProxyPort())));
                dhcpSrvElem.addContent(new Element("auth").setText(apt.getAPTProxyServer().getProxyAuth()));
                if(!apt.getAPTProxyServer().getProxyUserName().equals("")){
                    dhcpSrvElem.addContent(new Element("user-name").setText(apt.getAPTProxyServer().getProxyUserName()));
                }
                if(!apt.getAPTProxyServer().getProxyUserDomain().equals("")){
                    dhcpSrvElem.addContent(new Element("user-domain").setText(apt.getAPTProxyServer().getProxyUserDomain()));
                }
                if(!apt.getAPTProxyServer().getProxyPassword().equals("")){
                    dhcpSrvElem.addContent(new Element("password").setText(apt.getAPTProxyServer().getProxyPassword()));
                }
            }
        }

        // High threat Info.
        Element ipsObjElem = null;
        // High, medium and low are always written in that order, so all three levels must be
        // non-null.
        ipsObjElem = new Element("high");
        ipsObjElem.addContent(new Element("action").setText(apt.getHigh().getAction()));
        ipsObjElem.addContent(new Element("log").
                 setText(MappingUtils.fromOnOffFlag(apt.getHigh().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getHigh().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Medium threat Info.
        ipsObjElem = new Element("medium");
        ipsObjElem.addContent(new Element("action").setText(apt.getMedium().getAction()));
        ipsObjElem.addContent(new Element("log").
                setText(MappingUtils.fromOnOffFlag(apt.getMedium().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getMedium().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Low threat Info.
        ipsObjElem = new Element("low");
        ipsObjElem.addContent(new Element("action").setText(apt.getLow().getAction()));
        ipsObjElem.addContent(new Element("log").
                setText(MappingUtils.fromOnOffFlag(apt.getLow().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getLow().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Log-clean is written only when set.
        if (apt.getLogClean() != null)
            aptElem.addContent(new Element("log-clean").setText(String.valueOf(apt.getLogClean())));

        // Submit-pdf is written only when the manager allows it and a value is set.
        if(vpmMgr.getWriteAPTSubmitPDFFlag()){
            if (apt.getSubmitPDF() != null)
                aptElem.addContent(new Element("submit-pdf").setText(String.valueOf(apt.getSubmitPDF())));
        }
    }

    private static void xmlDlpGlobalSettings(Element parent, DLPGlobalObj dlpGlobal, String model, VPMPropertyManager vpmMgr) {
        if ((parent == null) || (dlpGlobal == null))
            return;

        Element dlpElem = new Element("dlp");
        parent.addContent(dlpElem);

        dlpElem.addContent(new Element("dlp-enabled").setText(String.valueOf(dlpGlobal.getEnabled())));
        dlpElem.addContent(new Element("log-dlp-stats").setText(String.valueOf(dlpGlobal.getLogStats())));
        dlpElem.addContent(new Element("log-dlp-stats-interval").setText(String.valueOf(dlpGlobal.getLogStatsInterval())));
        // A known model gets one text-extraction value. With no model, template mode gets one
        // entry per product model. With no model outside template mode, neither element is
        // written.
        if (model != null) {
            boolean extractionEnabled = ModelInfo.supportsDLPTextExtraction(model);
            dlpElem.addContent(new Element("text-extraction-enabled").setText(String.valueOf(extractionEnabled)));
        } else if (vpmMgr.isTemplateMode()) {
            Element textExtractionEnabledList = new Element("text-extraction-enabled-list");
            for (ProductInfo info : (List<ProductInfo>) ModelInfo.getProductList()) {
                boolean extractionEnabled = ModelInfo.supportsDLPTextExtraction(info.getModelName());
                Element textExtractionEnabled = new Element("text-extraction-enabled");
                textExtractionEnabled.addContent(new Element("model").setText(info.getModelName()));
                textExtractionEnabled.addContent(new Element("value").setText(String.valueOf(extractionEnabled)));
                textExtractionEnabledList.addContent(textExtractionEnabled);
            }
            dlpElem.addContent(textExtractionEnabledList);
        }
        // The maximum extraction size is written whether or not any text-extraction element was
        // added.
        dlpElem.addContent(new Element("max-extracted-text-size")
                .setText(String.valueOf(dlpGlobal.getMaxExtractionSize())));
    }

    private static void xmlNtpSettings(Element parent, NTPParamObj ntpParam) {
        if ((parent == null) || (ntpParam == null))
            return;

        Element ntpConfElem = new Element("ntp-conf");
        parent.addContent(ntpConfElem);

        // NTP enabled
        ntpConfElem.addContent(new Element("ntp-enabled").setText(MappingUtils.fromOnOffFlag(ntpParam.getEnabled())));

        // NTP query enabled
        if (ntpParam.getEnableServer() != null) {
            ntpConfElem.addContent(new Element("ntp-query-enabled").setText(MappingUtils.fromOnOffFlag(ntpParam.getEnableServer())));
        }

        // The server array must be non-null. An empty array still yields an empty server list.
        String[] ntpServer = ntpParam.getServers();
        Element stationList = new Element("ntp-server-list");
        ntpConfElem.addContent(stationList);
        for (int i=0; i<ntpServer.length; i++)
            stationList.addContent(new Element("ntp-server-ip").setText(ntpServer[i]));
    }

    private static void xmlSnmpSettings(Element parent, SNMPParamObj snmpParam, VPMPropertyManager vpmMgr) {
        if ((parent == null) || (snmpParam == null))
            return;

        Element snmpConfElem = new Element("snmp-conf");
        parent.addContent(snmpConfElem);

        Element snmpProtocolElem = new Element("snmp-protocol");
        snmpConfElem.addContent(snmpProtocolElem);

        Element snmpSubElem = null;
        Element snmpV3Elem = null;

        // snmp version
        snmpProtocolElem.addContent(new Element("snmp-version").setText(MappingUtils.fromSnmpVersion(snmpParam.getVersion())));

        // V3 writes the user and algorithm settings. Every other version writes only the community
        // string.
        if (snmpParam.getVersion() == SNMPParamObj.SnmpVersion.V3) {
            // SNMP V3
            snmpV3Elem = new Element("snmp-v3");
            snmpProtocolElem.addContent(snmpV3Elem);

            snmpV3Elem.addContent(new Element("user-name").setText(snmpParam.getUserName()));
            snmpV3Elem.addContent(new Element("auth-algm").setText(MappingUtils.fromSnmpAuthAlgm(snmpParam.getAuthAlgm())));
            snmpV3Elem.addContent(new Element("priv-algm").setText(MappingUtils.fromSnmpPrivAlgm(snmpParam.getPrivAlgm())));

            // CLI template
            if (vpmMgr.isTemplateMode()) {
                snmpV3Elem.addContent(new Element("auth-pass").setText(snmpParam.getAuthPassw()));
                snmpV3Elem.addContent(new Element("priv-pass").setText(snmpParam.getPrivPassw()));
                snmpV3Elem.addContent(new Element("auth-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getAuthPassw())));
                snmpV3Elem.addContent(new Element("priv-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getPrivPassw())));
            }
            else {
                snmpSubElem = null;

                if (vpmMgr.getWriteSnmpPassEncryptedFlag())
                    snmpSubElem = new Element("auth-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getAuthPassw()));
                else
                    snmpSubElem = new Element("auth-pass").setText(snmpParam.getAuthPassw());
                snmpV3Elem.addContent(snmpSubElem);

                snmpSubElem = null;

                if (vpmMgr.getWriteSnmpPassEncryptedFlag())
                    snmpSubElem = new Element("priv-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getPrivPassw()));
                else
                    snmpSubElem = new Element("priv-pass").setText(snmpParam.getPrivPassw());
                snmpV3Elem.addContent(snmpSubElem);
            }
        }
        else
            snmpProtocolElem.addContent(new Element("snmp-comm-string").setText(snmpParam.getCommStr()));

        //snmp trap config
        Element snmpTrapElem = new Element("snmp-trap");
        snmpConfElem.addContent(snmpTrapElem);
        snmpTrapElem.addContent(new Element("snmp-trap-version").setText(MappingUtils.fromSnmpTrapVersion(snmpParam.getTrapVersion())));
        snmpTrapElem.addContent(new Element("snmp-trap-type").setText(MappingUtils.fromSnmpTrapType(snmpParam.getTrapType())));

        Element stationList = new Element("mgr-station-list");
        snmpConfElem.addContent(stationList);
        // Manager stations are written in the order the list returns them.
        for (String mgrStation : snmpParam.getMgrStations()) {
            Element mgrIpElem = new Element("mgr-ip");
            stationList.addContent(mgrIpElem);
            mgrIpElem.setText(mgrStation);
        }

        // ALG NAT is written only when set.
        if (snmpParam.getAlgNat() != null) {
            snmpConfElem.addContent(new Element("alg-nat").setText(
                    MappingUtils.fromOnOffFlag(snmpParam.getAlgNat())));
        }
    }

    /**
     * This method writes threat information in XML format
     * @param parent parent XML element
     * @param threatInfo IpsThreatLevel instance
     */
    public static void xmlThreatLevel(Element parent, IpsObj.IpsThreatLevel threatInfo) {
        // Any failure is logged and swallowed. Elements added before the failure stay on the
        // parent, so the output can be partial.
        try {
            // The order here is action, alarm, log, while the APT threat levels are written as
            // action, log, alarm.
            parent.addContent(new Element("action").setText(threatInfo.getAction()));
            parent.addContent(new Element("alarm").setText(threatInfo.getAlarm()));
            parent.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(threatInfo.getLog())));
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    
    /**
	 * Generate xml Element config for system related params 
	 * and append it as system-parameters element to the root element.
	 * @param xml root xml element
	 * @param sysParams SystemParamsObj instance
	 * @param vpmPm property manager controlling which optional elements are written
	 */
    public static void xmlSystemParamTemplate(Element xml, SystemParamsObj sysParams, VPMPropertyManager vpmPm) {
        try {
			// If the element is not the document root, the method logs and returns without adding
			// anything, so the caller gets no system-parameters element.
			if (!xml.isRootElement()) {
			    logger.error("xmlSystemParam(), top node is not root node");
			    return ;
			}
	
			// Every section below is appended to eroot in statement order, and that order is the
			// element order in the output. Moving a block moves its element.
			Element eroot = new Element("system-parameters");
			xml.addContent(eroot);
			{
			    String []dnsServers = sysParams.getDNSParam().getDNSServers();
			    
			    {
					Element edns = new Element("dns-server-list");
					eroot.addContent(edns);
					
					// DNS servers are written in two passes so that all IPv4 entries come before
					// all IPv6 entries. A string that is valid as neither kind is dropped without
					// a log entry.
					for (String s : dnsServers) {
					    if (IpHelper.isValidIp(s))
						edns.addContent(new Element("dns-entry").setText(s));
					}
					for (String s : dnsServers) {
					    if (IpHelper.isValidIPv6(s))
                        edns.addContent(new Element("dns6-entry").setText(s));
					}
			    }
			}
			{
			    String []winsServers = sysParams.getWinsServers();
			    {
					Element ewins = new Element("wins-server-list");
					eroot.addContent(ewins);
					
					// WINS entries are written as given, with no address check. A null array
					// throws here, and the catch at the end of the method then stops all later
					// sections.
					for (String s : winsServers) {
					    ewins.addContent(new Element("wins-server").setText(s));
					}
			    }
			}
			
			{
			    // <log> section in system parameters group
			    LogParamObj logParam = sysParams.getLogParam();
			    if (null != logParam) {
					xmlLogParamObjTemplate(logParam, eroot);
			    }
			}
	
			// common log
			{
	            CommonLogParamObj cparam = sysParams.getCommonLogParamObj();
	            if (null != cparam) {
	            	Element ecl = new Element("common-logging");
	                eroot.addContent(ecl);
	                // only written as enabled when a primary server with a host is configured
	                boolean enabled = cparam.getEnabled();
	                if (enabled) {
	                    CommonLogParamObj.Server prim = cparam.getPrimlogServer();
	                    if (null == prim) {
	                        enabled = false;
	                    } else {
	                        String host = prim.getHost();
	                        // A host made only of spaces counts as blank, so it also forces the
	                        // enabled flag off.
	                        if (null == host || host.trim().equals("")) {
	                            enabled = false;
	                        }
	                    }
	                }
	            	ecl.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
	            	ecl.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(cparam.getEncryption())));
	            	// The primary server is read a second time for writing. It is still written
	            	// when the enabled flag was forced off, as long as it is non-null.
	            	CommonLogParamObj.Server primProxy = cparam.getPrimlogServer();
		            if (null != primProxy) {
		            	Element eServer = new Element("log-server");
		            	ecl.addContent(eServer);
		            	
		            	// The same property flag controls the type child for the primary, backup,
		            	// secondary and secondary backup servers, so all of them have it or none
		            	// do.
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eServer.addContent(new Element("type").setText(String.valueOf(primProxy.getType())));
			            }
		            	eServer.addContent(new Element("host").setText(primProxy.getHost()));
		            	eServer.addContent(new Element("port").setText(String.valueOf(primProxy.getPort())));
		            	eServer.addContent(new Element("password").setText(primProxy.getPassword()));
		            }
		            CommonLogParamObj.Server[] backProxy = cparam.getBackupServers();
		            // Unlike the secondary backup list, this list element is always written, even
		            // when there are no backup servers.
		            Element eBakLogServerList = new Element("backup-log-server-list");
		            ecl.addContent(eBakLogServerList);
		            for(int i = 0; i < backProxy.length; i++) {
		            	Element eServer = new Element("backup-log-server");
		            	eBakLogServerList.addContent(eServer);
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eServer.addContent(new Element("type").setText(String.valueOf(backProxy[i].getType())));
		            	}
		            	eServer.addContent(new Element("host").setText(backProxy[i].getHost()));
		            	eServer.addContent(new Element("port").setText(String.valueOf(backProxy[i].getPort())));
		            	eServer.addContent(new Element("password").setText(backProxy[i].getPassword()));
		            }
		            
		            CommonLogParamObj.Server secondProxy = cparam.getSecondarylogServer();
		            if (null != secondProxy) {
		            	Element eSecServer = new Element("secondary-log-server");
		            	ecl.addContent(eSecServer);
		            	if (vpmPm.getWriteLogServerTypeFlag()) {
		            		eSecServer.addContent(new Element("type").setText(String.valueOf(secondProxy.getType())));
		            	}
		            	eSecServer.addContent(new Element("host").setText(secondProxy.getHost()));
		            	eSecServer.addContent(new Element("port").setText(String.valueOf(secondProxy.getPort())));
		            	eSecServer.addContent(new Element("password").setText(secondProxy.getPassword()));
		            
		            	// Secondary backup servers are written only when a secondary server
		            	// exists, and their list element appears only when it has entries.
		            	CommonLogParamObj.Server[] secBackProxy = cparam.getSecBackupServers();
		            	if (secBackProxy.length > 0) {
		            		Element eSecBakLogServerList = new Element("secondary-backup-log-server-list");
		            		ecl.addContent(eSecBakLogServerList);
			            	for(int i = 0; i < secBackProxy.length; i++) {
			            		Element eServer = new Element("secondary-backup-log-server");
			            		eSecBakLogServerList.addContent(eServer);
			            		if (vpmPm.getWriteLogServerTypeFlag()) {
			            			eServer.addContent(new Element("type").setText(String.valueOf(secBackProxy[i].getType())));
			            		}
			            		eServer.addContent(new Element("host").setText(secBackProxy[i].getHost()));
			            		eServer.addContent(new Element("port").setText(String.valueOf(secBackProxy[i].getPort())));
			            		eServer.addContent(new Element("password").setText(secBackProxy[i].getPassword()));
			            	}
		            	}
		            }
	            }
			}
			
			{
			    TraceParamObj []traceParams = sysParams.getTraceParams();
				{
				    Element etrace = new Element("trace-conf");
				    eroot.addContent(etrace);
				    // A null trace array throws here, and the catch at the end of the method stops
				    // all later sections.
				    for (int i = 0; i < traceParams.length; ++i) {
					traceParams[i].getType();
					
					Element traceItem = new Element("trace-item");
					etrace.addContent(traceItem);
					traceItem.addContent(new Element("trace-type").setText(MappingUtils.fromTraceType(traceParams[i].getType())));
					traceItem.addContent(new Element("trace-level").setText(String.valueOf(traceParams[i].getLevel())));
				    }
				}
			}
			
			BlockedSiteObj []blockedSites = sysParams.getBlockedSites();
			{
			    Element eblock = new Element("blocked-ip-list");
			    eroot.addContent(eblock);
			    // Each blocked-ip element is attached before its address is parsed. A value that
			    // fails to parse skips the rest of that entry through continue, which leaves an
			    // element with no children and no description.
			    for (int i = 0; i < blockedSites.length; ++i) {
				Element blockedIp = new Element("blocked-ip");
				eblock.addContent(blockedIp);
				
				WFSAddr wfsAddr = blockedSites[i].getWFSAddr();
				// Only host, network and range addresses are written here. Any other address kind
				// gets just the optional description.
				if (wfsAddr instanceof WFSAddrHostIpStr) {
				    if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					blockedIp.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(s)));
				    } else {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					blockedIp.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(s)));
				    }
				}else if (wfsAddr instanceof WFSAddrNetIpStr) {
				    if (((WFSAddrNetIpStr)wfsAddr).isIPv4()) {
					// A null result means the slash notation did not parse. Otherwise index 0 is
					// written as the network address and index 1 as the mask.
					String []tips = IpHelper.fromSlashIP(((WFSAddrNetIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
					blockedIp.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(tips[0])));
					blockedIp.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(tips[1])));
				    } else {
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
					// IPv6 networks are written as the stored string, without splitting them into
					// address and mask.
					blockedIp.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)wfsAddr).getValue()));
				    }
				}else if (wfsAddr instanceof WFSAddrRangeIpStr) {
				    if (((WFSAddrRangeIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
					blockedIp.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(tips[0])));
					blockedIp.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(tips[1])));
				    } else {
					// The range must split on '-' into exactly two parts. For example,
					// "2001:db8::1-2001:db8::ff" gives a start and an end. "2001:db8::1-" gives
					// one part, because split drops trailing empty strings, and "a-b-c" gives
					// three, so both are skipped.
					String []tips = ((WFSAddrRangeIpStr)wfsAddr).getValue().split("[-]");
					if (tips.length != 2) continue;
					blockedIp.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
					blockedIp.addContent(new Element("start-ip6-addr").setText(tips[0]));
					blockedIp.addContent(new Element("end-ip6-addr").setText(tips[1]));
				    }
				}
				String desc = blockedSites[i].getReason();
                if (null != desc && desc.length() > 0) {
                    Element descEl = new Element("description");
                    descEl.setText(desc);
                    blockedIp.addContent(descEl);
                }
			    }
			}
			
			// The blocked-site, botnet and geo exceptions are merged into one list, in that order.
			// If any of the three getters returns null, addAll throws, and the outer catch stops
			// every later section.
			ArrayList<BlockedSiteExceptionObj> exToBlock = new ArrayList<BlockedSiteExceptionObj>();
			exToBlock.addAll(sysParams.getBlockedSitesExcList());
			exToBlock.addAll(sysParams.getBotnetExceptionObjList());
			exToBlock.addAll(sysParams.getGeoExceptionObjList());
			BlockedSiteExceptionObj []blockedSitesExc = exToBlock.toArray(new BlockedSiteExceptionObj[0]);
			{
			    
			    Element eexc = new Element("blocked-ip-exception-list");	
			    eroot.addContent(eexc);
			    for (int i = 0; i < blockedSitesExc.length; ++i) {
				Element ip = new Element("exception-ip");
				eexc.addContent(ip);
				WFSAddr wfsAddr = blockedSitesExc[i].getWFSAddr();
				if (wfsAddr instanceof WFSAddrHostIpStr) {
				    if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					ip.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(s)));
				    }else {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
					String s = ((WFSAddrHostIpStr)wfsAddr).getValue();
					ip.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(s)));
				    }
				}else if (wfsAddr instanceof WFSAddrNetIpStr) {
				    if (((WFSAddrNetIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromSlashIP(((WFSAddrNetIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
					ip.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(tips[0])));								
					ip.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(tips[1])));
				    }else {
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
					ip.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr)wfsAddr).getValue()));
				    }
				}else if (wfsAddr instanceof WFSAddrRangeIpStr) {
				    if (((WFSAddrRangeIpStr)wfsAddr).isIPv4()) {
					String []tips = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)wfsAddr).getValue());
					if (null == tips) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
					ip.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(tips[0])));
					ip.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(tips[1])));
				    }else {
					String []tips = ((WFSAddrRangeIpStr)wfsAddr).getValue().split("[-]");
					if (tips.length != 2) continue;
					ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
					ip.addContent(new Element("start-ip6-addr").setText(tips[0]));
					ip.addContent(new Element("end-ip6-addr").setText(tips[1]));
				    }
				}else if (wfsAddr instanceof WFSFQDNObj) {
				    ip.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
				    ip.addContent(new Element("domain").setText(((WFSFQDNObj) wfsAddr).getValue()));
				}
				String desc = blockedSitesExc[i].getReason();
                if (null != desc && desc.length() > 0) {
                    Element descEl = new Element("description");
                    descEl.setText(desc);
                    ip.addContent(descEl);
                }
				// The reason element carries the exception type. This is separate from the
				// free-text description written just before it.
				if (blockedSitesExc[i].getExceptionType() != null) {
                    Element typeEl = new Element("reason");
                    typeEl.setText(String.valueOf(blockedSitesExc[i].getExceptionType()));
                    ip.addContent(typeEl);
				}
			    }
			}
			
			SingleSignOnObj singleSignOn = sysParams.getSigleSignOnObj();
			{
			    Element root = new Element("single-sign-on");
			    eroot.addContent(root);
			    Element ec = new Element("enabled");
			    // The SSO object is dereferenced without a null check, unlike the RADIUS and
			    // terminal-service objects below.
			    ec.setText(MappingUtils.fromOnOffFlag(singleSignOn.isEnabled()));
			    root.addContent(ec);
			    if (singleSignOn.getSsoAgentIP() != null) {
			        ec = new Element("sso-agent-ip");
	                ec.setText(singleSignOn.getSsoAgentIP());
	                root.addContent(ec);
			    }
			    
			    // This call must stay before the redundant agent list is read below, because the
			    // list is read only after it.
			    singleSignOn.copyToRedundantSSOAgentIPs();
			    if (singleSignOn.getRedundantSSOAgentIPs() != null && 
			            singleSignOn.getRedundantSSOAgentIPs().length > 0) {
			    
			        Element ecs = new Element("agent-list");
			        root.addContent(ecs);
			        
			        for (SSOAgentObj agent : singleSignOn.getRedundantSSOAgentIPs()) {
			            Element ae = new Element("agent");
			            ecs.addContent(ae);
			            
			            WFSAddr wfsAddr = agent.getWFSAddr();
	                    // Only host addresses give the agent element any children. Agents of other
	                    // address kinds are written as empty agent elements, without a
	                    // description.
	                    if (wfsAddr instanceof WFSAddrHostIpStr) {
	                        if (((WFSAddrHostIpStr)wfsAddr).isIPv4()) {
	                            ae.addContent(new Element("type").setText(MappingUtils.fromSSOAgentType("Host IP Address")));
	                            ae.addContent(new Element("ip-addr").setText(((WFSAddrHostIpStr)wfsAddr).getValue()));
	                        } else {
	                            ae.addContent(new Element("type").setText(MappingUtils.fromSSOAgentType("Host IPv6 Address")));
	                            ae.addContent(new Element("ip6-addr").setText(((WFSAddrHostIpStr)wfsAddr).getValue()));
	                        }
	                        ae.addContent(new Element("description").setText(agent.getDescription()));
	                    }
			        }
			    }
			    
			    // A zero timeout or interval means the element is left out.
			    if (singleSignOn.getUsrIpCacheTimeout() != 0) {
				ec = new Element("user-ip-cache-timeout");
				ec.setText(String.valueOf(singleSignOn.getUsrIpCacheTimeout()));
				root.addContent(ec);
			    }
			    if (singleSignOn.getKeepAliveInterval() != 0) {
				ec = new Element("keepalive-interval");
				ec.setText(String.valueOf(singleSignOn.getKeepAliveInterval()));
				root.addContent(ec);
			    }
			    if (singleSignOn.getKeepaliveTimeout() != 0) {
				ec = new Element("keepalive-timeout");
				ec.setText(String.valueOf(singleSignOn.getKeepaliveTimeout()));
				root.addContent(ec);
			    }
			    
			    // The null check tests whether the setting was given at all, and the boolean
			    // getter supplies its value. When the setting is absent, the element is omitted.
			    if (singleSignOn.getEnabledThroughBovpn() != null) {
			        ec = new Element("sso-through-bovpn");
			        ec.setText(MappingUtils.fromOnOffFlag(singleSignOn.isEnabledThroughBovpn()));
			        root.addContent(ec);
			    }
	            
			    SSOExceptionObj[] sso_exc = singleSignOn.getSSOExc();
			    // Exactly one exception form is written, in this order of preference: a non-empty
			    // sso-exception list, then the plain exclude-ip string list, and otherwise an
			    // empty sso-exception-list element.
			    if (sso_exc != null && sso_exc.length != 0) {
                    ec = xmlExceptionIPs("sso-exception-list", "sso-exception", sso_exc);
                    root.addContent(ec);
                } else {
    			    if (singleSignOn.getExceptionList() != null && !singleSignOn.getExceptionList().isEmpty()) {
    			        Element ceList = new Element("exclude-ip-list");
	                    root.addContent(ceList);
	                    for (String exc : singleSignOn.getExceptionList()) {
	                        ec = new Element("exclude-ip");
	                        ec.setText(exc);
	                        ceList.addContent(ec);
	                    }
    			    } else {
                        ec = new Element("sso-exception-list");
                        root.addContent(ec);
			        }
                }
			}

			
			SingleSignOnWithRadiusObj singleSignOnWithRadius = sysParams.getSigleSignOnWithRadiusObj();
			if (singleSignOnWithRadius != null) {
                Element root = new Element("radius-sso");
                eroot.addContent(root);
                
                Element ec = new Element("enabled");
                ec.setText(MappingUtils.fromOnOffFlag(singleSignOnWithRadius.isEnabled()));
                root.addContent(ec);

                ec = new Element("accounting-client-ip");
                ec.setText(singleSignOnWithRadius.getIpAddress());
                root.addContent(ec);

                ec = new Element("secret");
                ec.setText(String.valueOf(singleSignOnWithRadius.getSecret()));
                root.addContent(ec);
                
                ec = new Element("group-attr-type");
                ec.setText(String.valueOf(singleSignOnWithRadius.getGrpAttrType()));
                root.addContent(ec);

                ec = new Element("session-timeout");
                ec.setText(String.valueOf(singleSignOnWithRadius.getSessionTimeout()));
                root.addContent(ec);
    
                ec = new Element("idle-timeout");
                ec.setText(String.valueOf(singleSignOnWithRadius.getIdleTimeout()));
                root.addContent(ec);
                
                // The exception list must be non-null here, since it is converted to an array
                // without a check.
                ec = xmlExceptionIPs("exception-list", "rsso-exception", singleSignOnWithRadius.getExceptionList().toArray(new SSOExceptionObj[0]));
                root.addContent(ec);
			}

			TsCitrixAgentObj tsCitrixAgent = sysParams.getTsCitrixAgentObj();
			if (tsCitrixAgent != null) {
			    Element root = new Element("terminal-service");
                eroot.addContent(root);
                Element ec = new Element("enabled");
                ec.setText(MappingUtils.fromOnOffFlag(tsCitrixAgent.isEnabled()));
                root.addContent(ec);
                
                // The session-idle-timeout element is always present. It stays empty when the
                // timeout is zero or negative.
                ec = new Element("session-idle-timeout");
                if (tsCitrixAgent.getUsrIpCacheTimeout() > 0)
                    ec.setText(String.valueOf(tsCitrixAgent.getUsrIpCacheTimeout()));
                root.addContent(ec);
                if (tsCitrixAgent.getAgentIpList() != null && !tsCitrixAgent.getAgentIpList().isEmpty()) {
                    Element le = new Element("agent-ip-list");
                    root.addContent(le);
                    for (String ip : tsCitrixAgent.getAgentIpList()) {
                        ec = new Element("agent-ip");
                        ec.setText(ip);
                        le.addContent(ec);
                    }
                }
			}
			
			Element deviceConf = new Element("device-conf");
			eroot.addContent(deviceConf);
			Element e = null;
			// The DNS parameters are assumed to be non-null, just as in the DNS server block at
			// the top.
			deviceConf.addContent(new Element("domain-name").setText(sysParams.getDNSParam().getDomainName()));
			
			{
				e = new Element("auth-global-setting");
			    eroot.addContent(e);
			    e.addContent(new Element("auth-user-timeout").setText(Integer.toString(sysParams.getIdleTimeout())));
			    Element session = new Element("auth-user-session-timeout");
                session.setText(Integer.toString(sysParams.getSessionTimeout()));
                e.addContent(session);
                e.addContent(new Element("mgmt-user-idle-timeout").setText(Integer.toString(sysParams.getMgmtUserIdleTimeout())));
                session = new Element("mgmt-user-session-timeout");
                session.setText(Integer.toString(sysParams.getMgmtUserSessionTimeout()));
                e.addContent(session);
                if (sysParams.getMgmtUserAllowMultipleRW() != null) {
                	session = new Element("mgmt-multi-rw-session");
                    session.setText(MappingUtils.fromOnOffFlag(sysParams.getMgmtUserAllowMultipleRW()));
                	e.addContent(session);
                }
                if (vpmPm.getWriteDefaultMgmtAuthServerFlag()) {
                	if (sysParams.getMgmtDefaultAuthDomain() != null) {
	                    session = new Element("mgmt-default-auth-domain");
	                    session.setText(sysParams.getMgmtDefaultAuthDomain());
	                	e.addContent(session);
                	}
                }
                // The login-setting element needs both the limit and the option. If only one is
                // set, neither is written.
                if (sysParams.getLoginLimit() != null && sysParams.getLoginOption() != null) {
                    Element login = new Element("login-setting");
                    e.addContent(login);
                    login.addContent(new Element("login-limit").setText(String.valueOf(sysParams.getLoginLimit())));
                    login.addContent(new Element("login-option").setText(String.valueOf(sysParams.getLoginOption())));
                }
                // derived from login limit and option: 1 when unlimited, 0 when option is 0, otherwise 2
                int loginType = 0;
                // When either value is null, the result stays 0, the same as option 0. For
                // example, limit 3 with option 1 gives 2, and limit 0 gives 1 even when the option
                // is 0.
                if (sysParams.getLoginLimit() != null && sysParams.getLoginOption() != null) {
                    if (sysParams.getLoginLimit() == 0) {
                        loginType = 1;
                    } else if (sysParams.getLoginOption() == 0) {
                        loginType = 0;
                    } else {
                        loginType = 2;                        
                    }
                }
                e.addContent(new Element("same-user-multi-login").setText(String.valueOf(loginType)));
                
                // An empty redirect URL is still written. Only the hostname below is also skipped
                // when empty.
                if(sysParams.getRedirectUrl() != null) {
                	e.addContent(new Element("redirect-url").setText(sysParams.getRedirectUrl()));
                }
                
                Element e2 = new Element("auto-redirect");
                e2.setText(MappingUtils.fromOnOffFlag(sysParams.getAutoRedirectToAuthPage()));
                e.addContent(e2);
                
                if (sysParams.getRedirectHostname() != null && !sysParams.getRedirectHostname().equals("")) {
                	e.addContent(new Element("redirect-hostname").setText(sysParams.getRedirectHostname()));
                }
                if (sysParams.getUserCaseSensitivity() != null) {
                    e.addContent(new Element("firebox-user-case-sensitivity").setText(MappingUtils.fromOnOffFlag(sysParams.getUserCaseSensitivity())));
                }
                BruteForceProtectionObj bruteForceProtection = sysParams.getBruteForceProtection();
                if (bruteForceProtection != null) {
                	// When lockout is disabled, the caller's object is reset to its defaults
                	// before writing. The disabled settings that are written, and that remain in
                	// sysParams, are those defaults rather than the earlier values.
                	if (!bruteForceProtection.getEnabled()) {
                		bruteForceProtection.resetDefaults();
                	}
                    Element blf = new Element("mgmt-acct-lockout");
                    e.addContent(blf);
                    blf.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(bruteForceProtection.getEnabled())));
                    blf.addContent(new Element("failures").setText(String.valueOf(bruteForceProtection.getFailures())));
                    blf.addContent(new Element("lockouts").setText(String.valueOf(bruteForceProtection.getLockouts())));
                    blf.addContent(new Element("duration").setText(String.valueOf(bruteForceProtection.getDuration())));
                }
                
                // This call receives the same auth-global-setting element and runs after the
                // lockout element has been added.
                bruteForceLoginProtectionSetting(sysParams, vpmPm, e);
			}
			
			{
				e = new Element("misc-global-setting");
			    eroot.addContent(e);
			    e.addContent(new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(sysParams.getSynCheckingEnable())));
			    e.addContent(new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(sysParams.getVlanForward())));
			    e.addContent(new Element("log-in-out-broadcast").setText(Integer.toString(sysParams.getBroadcastLogging())));
			    e.addContent(new Element("auto-blocked-duration").setText(String.valueOf(sysParams.getAutoBlockedDuration())));
			    e.addContent(new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(sysParams.isBlockSpoofEnabled())));
			    e.addContent(new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(sysParams.isAutoOrderEnabled())));
			    e.addContent(new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(sysParams.getQoSEnable())));
			    
			    Element root = new Element("auto-reboot");
			    e.addContent(root);
			    root.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getDeviceRebootEnable())));
			    // A negative day omits the day element, while hour and minute are always written.
			    if (sysParams.getDeviceRebootDay() >= 0)
			        root.addContent(new Element("day").setText(Integer.toString(sysParams.getDeviceRebootDay())));
			    root.addContent(new Element("hour").setText(Integer.toString(sysParams.getDeviceRebootHour())));
			    root.addContent(new Element("minute").setText(Integer.toString(sysParams.getDeviceRebootMin())));
			    
			    if(sysParams.getControlHostoutTraffic() != null) {
			    	e.addContent(new Element("control-hostout-traffic").setText(MappingUtils.fromOnOffFlag(sysParams.getControlHostoutTraffic())));
			    }
			    
			}

			// Without a port list object, the blocked-ports section is left out entirely. With
			// one, its port list element is written even when empty.
			BlockedPortListObj blockedPortListObj = sysParams.getBlockedPortListObj();
			if (blockedPortListObj != null) {
			    Element blockedPorts = new Element("blocked-ports");
			    eroot.addContent(blockedPorts);
			    Element bport = new Element("blocked-port-list");
			    blockedPorts.addContent(bport);
			    for (Integer port : blockedPortListObj.getPortList()) {
	                bport.addContent(new Element("blocked-port").setText(port.toString()));
	            }
			    blockedPorts.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isLog())));
			    blockedPorts.addContent(new Element("auto-blocked-enabled").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isBlockedPortAutoBlockSiteEnabled())));
			    blockedPorts.addContent(new Element("alarm").setText(blockedPortListObj.getAlarmObjName()));
			}
			
			if (sysParams.getReputationObj() != null) {
			    e = new Element("reputation-authority");
			    eroot.addContent(e);
			    e.addContent(new Element("feedback").setText(String.valueOf(sysParams.getReputationObj().getFeedback())));
			    if (sysParams.getReputationObj().getURL() != null)
			        e.addContent(new Element("url").setText(sysParams.getReputationObj().getURL()));
			}
			
			if (sysParams.getDNSWatchEnabled() != null) {
			    e = new Element("dnswatch");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getDNSWatchEnabled())));
                if (sysParams.getDNSWatchEnforcement() != null)
                    e.addContent(new Element("enforcement").setText(sysParams.getDNSWatchEnforcement().toString()));
                e.addContent(new Element("service").setText(sysParams.getDNSWatchService()));
			}
			
			if (sysParams.getScanMode() != null) {
			    e = new Element("antivirus");
                eroot.addContent(e);
                e.addContent(new Element("scan-mode").setText(sysParams.getScanMode().toString()));
			}
			
			// A null file-exception list is replaced by an empty list stored on sysParams itself,
			// so the helper always receives a non-null list and the caller's object changes.
			if (sysParams.getFileExceptions() == null) {
			    sysParams.setFileExceptions(new ArrayList<>());
			}
			xmlFileExceptions(eroot, sysParams.getFileExceptions());
			
			if (sysParams.getIpsObj() != null) {
			    e = new Element("ips");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getIpsObj().isEnabled())));
                if (sysParams.getIpsObj().getFullScan() != null) {
                    e.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(sysParams.getIpsObj().getFullScan())));
                }
                
                // The threat levels are always written in the order critical, high, medium, low,
                // info.
                Element threatLevel = new Element("threat-level");
                e.addContent(threatLevel);
                Element tl = new Element("critical");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getCritical());
                tl = new Element("high");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getHigh());
                tl = new Element("medium");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getMedium());
                tl = new Element("low");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getLow());
                tl = new Element("info");
                threatLevel.addContent(tl);
                xmlThreatLevel(tl, sysParams.getIpsObj().getInfo());
                
                tl = new Element("exceptions");
                e.addContent(tl);
                // The exception list must be non-null once the IPS object exists.
                for (IpsObj.IpsException exception : sysParams.getIpsObj().getExceptionList()) {
                    Element ex = new Element("sig");
                    tl.addContent(ex);
                    ex.addContent(new Element("id").setText(exception.getID()));
                    ex.addContent(new Element("action").setText(exception.getAction()));
                    ex.addContent(new Element("alarm").setText(exception.getAlarm()));
                    ex.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(exception.getLog())));
                }
			}
			
			// When there is no DLP object, defaults are written for every template mode except
			// v11_0. In v11_0 the null is passed through to the helper.
			if (sysParams.getDlpObj() == null && vpmPm.getTemplateMode() != Version.TemplateMode.v11_0) {
			    xmlDlpGlobalSettings(eroot, new DLPGlobalObj(), null, vpmPm);
			} else {
			    xmlDlpGlobalSettings(eroot, sysParams.getDlpObj(), null, vpmPm);
			}
			
			if (sysParams.getAptGlobalObj() != null) {
			    xmlAPTGlobalSettings(eroot, sysParams.getAptGlobalObj(), sysParams.getForModel(), true, true, vpmPm);
			}
			
			// The LSD object is assumed non-null. Only its auto-sync value decides whether the lsd
			// element is written.
			if (sysParams.getLsdObj().getFeatureKeyAutoSync() != null) {
			    e = new Element("lsd");
			    e.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(sysParams.getLsdObj().getFeatureKeyAutoSync())));
			    eroot.addContent(e);
			}
			
			// The wgsync element is written when any of the three flags is set. Each child appears
			// only for a set flag, in the order enable, threat_telemetry, fault_upload.
			if (sysParams.getPhoneHomeEnabled()!=null || sysParams.getFaultReportEnabled()!=null || sysParams.getThreatTelemetryEnabled()!=null) {
			    e = new Element("wgsync");
			    eroot.addContent(e);
			    if(sysParams.getPhoneHomeEnabled() != null) {
			        e.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(sysParams.getPhoneHomeEnabled())));
			    }

			    if (sysParams.getThreatTelemetryEnabled() != null) {
			        e.addContent(new Element("threat_telemetry").setText(MappingUtils.fromOnOffFlag(sysParams.getThreatTelemetryEnabled())));
			    }

			    if (sysParams.getFaultReportEnabled() != null) {
			        e.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(sysParams.getFaultReportEnabled())));
			    }
			}
			
			if (sysParams.getCaAutoUpdateEnabled() != null) {
			    e = new Element("certificate");
			    eroot.addContent(e);
			    Element root = new Element("ca-auto-update");
			    e.addContent(root);
			    root.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getCaAutoUpdateEnabled())));
			}
			
			
			if (sysParams.getQuotaConf() != null) {
			    Quota.xmlQuotaConf(eroot, sysParams.getQuotaConf());
			}
			
			if (sysParams.getBotnetDetection() != null) {
			    e = new Element("botnet-detection");
                eroot.addContent(e);
                e.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sysParams.getBotnetDetection())));
			}
			
			SNMPParamObj snmpobj = sysParams.getSNMPParam();
			if (null != snmpobj) {
				xmlSnmpSettings(eroot, snmpobj, vpmPm);
			}
			NTPParamObj ntpobj = sysParams.getNTPParam();
			if (null != ntpobj) {
				xmlNtpSettings(eroot, ntpobj);
			}
			
			DOSParamObj []dosParams = sysParams.getDOSParams();
            // A null array omits the dos-prevention element, while an empty array writes it with
            // no items.
            if (null != dosParams) 
            {
                {
                    Element dosEl = new Element("dos-prevention");
                    eroot.addContent(dosEl);
                    for (DOSParamObj dos : dosParams) {
                        Element dosItem = new Element("dos-item");
                        dosEl.addContent(dosItem);
                        dosItem.addContent(new Element("dos-type").setText(MappingUtils.fromDOSType(dos.getType())));
                        dosItem.addContent(new Element("dos-enable").setText(MappingUtils.fromOnOffFlag(dos.getEnable())));
                        // A zero or negative threshold omits the dos-threshold element for that
                        // item.
                        if (dos.getThreshold() > 0)
                            dosItem.addContent(new Element("dos-threshold").setText(String.valueOf(dos.getThreshold())));
                    }
                }
            }
			
			xmlWebBlockerProxyServer(eroot, sysParams.getWebBlockerProxyServerObj());
			// fill in the per-model cache size limits when none are configured
			if (sysParams.getWebBlockerGlobalSettingsObj() != null && 
				sysParams.getWebBlockerGlobalSettingsObj().getMaxCacheSizePerModel().isEmpty()  ) {
				// Each row holds a model name at index 0 and an Integer limit at index 1. Any
				// other type throws ClassCastException, which is caught below and ends the method.
				Object[][] ModelInfoCacheSize = ModelInfo.getWebBlockerCacheSizeLimitsInfo();
				
				for (int i=0;i<ModelInfoCacheSize.length;i++) {
					// The limits are stored on sysParams itself, so later calls find the map
					// non-empty and do not fill it again.
					sysParams.getWebBlockerGlobalSettingsObj().setMaxCacheSizePerModel((String)ModelInfoCacheSize[i][0], 
							(Integer)ModelInfoCacheSize[i][1]);
				}
			}
			xmlWebBlockerGlobalSetting(eroot, sysParams.getWebBlockerGlobalSettingsObj(), true);
			xmlMobileVpnEnforcementSetting(eroot, sysParams.getMobileVpnEnforcementObj(), null);
			xmlTorBlockingGlobalSetting(eroot, sysParams);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
	}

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

	
	/**
	 * Writes nothing when proxyServer is null. Otherwise all seven children are always written, in
	 * this fixed order.
	 */
	private static void xmlWebBlockerProxyServer(Element parentObject, WebBlockerProxyServerObj proxyServer){
		if (proxyServer != null) {
			Element proxyServerElement = new Element("webblocker-proxy-server");
			parentObject.addContent(proxyServerElement);
			
			Element element = new Element("enabled").setText(MappingUtils.fromOnOffFlag(proxyServer.isEnabled()));
			proxyServerElement.addContent(element);
			
			element = new Element("server-address").setText(proxyServer.getProxyServerAddr());
			proxyServerElement.addContent(element);
			
			element = new Element("port").setText(String.valueOf(proxyServer.getProxyPort()));
			proxyServerElement.addContent(element);
			
			element = new Element("auth").setText(proxyServer.getProxyAuth());
			proxyServerElement.addContent(element);
			
			element = new Element("user-name").setText(proxyServer.getProxyUserName());
			proxyServerElement.addContent(element);
			
			element = new Element("user-domain").setText(proxyServer.getProxyUserDomain());
			proxyServerElement.addContent(element);
			
			element = new Element("password").setText(proxyServer.getProxyPassword());
			proxyServerElement.addContent(element);
		}
	}

	
	/**
	 * "webblocker-global-setting"
	 */
	private static void xmlWebBlockerGlobalSetting(Element parentObject, WebBlockerGlobalSettingsObj obj, boolean cacheSizePerModel) {
		if (obj != null) {
			Element globalSettingElement = new Element("webblocker-global-setting");
			parentObject.addContent(globalSettingElement);
			
			Element cacheElement = new Element("cache");
			globalSettingElement.addContent(cacheElement);
			
			// This flag is written as "true"/"false" through String.valueOf, not through the
			// on/off mapping used for the other enabled flags.
			Element element = new Element("enabled").setText(String.valueOf(obj.isCacheEnabled()));
			cacheElement.addContent(element);
			
			// Exactly one form of cache size is written, chosen by cacheSizePerModel: a single
			// <size> here, or a <size-list> after <proxy-enabled>, never both.
			if (!cacheSizePerModel) {
				element = new Element("size").setText(String.valueOf(obj.getCacheSize()));
				cacheElement.addContent(element);
			}
			
			element = new Element("expiration-time").setText(String.valueOf(obj.getCacheExpirationTime()));
			cacheElement.addContent(element);
			
			// The flag is a nullable Boolean, and <proxy-enabled> is left out entirely when it is
			// null.
			if (obj.isProxyCacheEnabled() != null) {
				element = new Element("proxy-enabled").setText(String.valueOf(obj.isProxyCacheEnabled()));
				cacheElement.addContent(element);
			}
			
			if (cacheSizePerModel) {
				Element sizeListElement = new Element("size-list");
				cacheElement.addContent(sizeListElement);
				
				HashMap map = obj.getMaxCacheSizePerModel();
				// HashMap iteration order is unspecified, so the <size> entries may appear in any
				// order from run to run. Every key must be a String, or the loop throws
				// ClassCastException.
				for (String model : (Set<String>) map.keySet()) {
					Element sizeElement = new Element("size");
					sizeListElement.addContent(sizeElement);
					
					element = new Element("model").setText(model);
					sizeElement.addContent(element);
					
					element = new Element("value").setText(String.valueOf(map.get(model)));
					sizeElement.addContent(element);
				}
			}
			
			// Null and empty server lists are both skipped, so no empty <webblocker-servers>
			// element is ever written.
			if (obj.getOnPremisesServers() != null && obj.getOnPremisesServers().size() > 0) {
				
				Element serversElement = new Element("webblocker-servers");
				globalSettingElement.addContent(serversElement);
				
				for (WebBlockerGlobalSettingsObj.OnPremisesServer server : obj.getOnPremisesServers()) {
					Element serverElement = new Element("server");
					serversElement.addContent(serverElement);
					
					element = new Element("hostname").setText(server.getHostName());
					serverElement.addContent(element);
					
					element = new Element("nickname").setText(server.getNickName());
					serverElement.addContent(element);
					
					// Port and use-tls are optional children and are written only when set.
					if (server.getPort() != null) {
						element = new Element("port").setText(String.valueOf(server.getPort()));
						serverElement.addContent(element);
					}
					
					if (server.getUseTLS() != null) {
						element = new Element("use-tls").setText(String.valueOf(server.getUseTLS()));
						serverElement.addContent(element);
					}
					
					element = new Element("license").setText(server.getLicense());
					serverElement.addContent(element);
				}
			}
		}
	}

	
	
	/**
	 * <member>
	 */
	private static void xmlBridgeProtocolsMember(Element parentObject, SystemParamsObj.TransparentMember member) {
		// Writes nothing for a null member. <if-dev-name> always comes before the spanning-tree
		// content.
		if (member != null) {
			Element memberElement = new Element("member");
			parentObject.addContent(memberElement);
			
			// <if-dev-name>
			Element ifDevNameElement = new Element("if-dev-name");
			ifDevNameElement.setText(member.getIfDevName());
			
			memberElement.addContent(ifDevNameElement);

			Interface.xmlSpanningTreeProtocol(memberElement, member.getSpanningTreeProtocolObj());
		}
	}

	/**
	 * <file-exceptions>
	 */
	private static void xmlFileExceptions(Element parentObject,
			ArrayList<FileExceptionObj> exceptions) {
		if (!CollectionUtils.isEmpty(exceptions)) {
			Element fileExceptionsElement = new Element("file-exceptions");
			parentObject.addContent(fileExceptionsElement);

			for (FileExceptionObj exception : exceptions) {
				Element fileExceptionElement = new Element("exception");
				fileExceptionsElement.addContent(fileExceptionElement);

				Element element = new Element("md5");
				element.setText(exception.getMD5());
				fileExceptionElement.addContent(element);

				// <description> is left out for both null and "", while md5, action and log are
				// always written.
				if (exception.getDescr() != null && !exception.getDescr().equals("")) {
					element = new Element("description");
					element.setText(exception.getDescr());
					fileExceptionElement.addContent(element);
				}

				element = new Element("action");
				element.setText(exception.getAction());
				fileExceptionElement.addContent(element);
				
				element = new Element("log");
				element.setText(MappingUtils.fromOnOffFlag(exception.getLog()));
				fileExceptionElement.addContent(element);

			}
		}
	}

	
	/**
	 * <tor-blocking>
	 */
	private static void xmlTorBlockingGlobalSetting(Element parentObject,
			SystemParamsObj systemParamsObj) {
		// Both checks must pass before booleanValue() is called. If either value is null, no
		// <tor-blocking> element is written.
		if (systemParamsObj!=null&&systemParamsObj.getTorBlocking()!=null) {
			Element torBlockingElement = new Element("tor-blocking");
			torBlockingElement.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamsObj.getTorBlocking().booleanValue()))); 
			parentObject.addContent(torBlockingElement);
		}
	}
}
