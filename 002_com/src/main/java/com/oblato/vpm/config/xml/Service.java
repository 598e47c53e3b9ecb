/*
 * Converts services and their member settings between a JDOM root and ServiceObj arrays.
 * parseServices reads root, then service-list, then each service. It derives the predefined flag
 * from property bits and passes each service-item/member element to parseServiceSetting.
 * xmlServices writes each service into service-list and filters some members by the TLS argument
 * and the property-manager flags. Each kept member goes to xmlServiceSetting, which chooses child
 * elements by setting type and protocol. Text values pass through MappingUtils in both directions,
 * and every method logs exceptions and swallows them rather than throwing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Service {

  static Logger logger = Logger.getLogger(Service.class);

  public static final String SERVICE_LIST_XML = "service-list";
  public static final String SERVICE_XML = "service";
  public static final String PROXY_TYPE_XML = "proxy-type";
  public static final String IDLE_TIMEOUT_XML = "idle-timeout";
  public static final String MEMBER_XML = "member";

  public static final String MEMB_LIST_XML = "service-item";
  public static final String MEMB_PROTOCOL_XML = "protocol";
  public static final String MEMB_SERV_PORT_XML = "server-port";
  public static final String MEMB_START_SERV_PORT_XML = "start-server-port";
  public static final String MEMB_END_SERV_PORT_XML = "end-server-port";
  public static final String MEMB_ICMP_TYPE_XML = "icmp-type";
  public static final String MEMB_ICMP_CODE_XML = "icmp-code";
  public static final String MEMB_SERVICE_XML = "service-group-name";
  public static final String MEMB_TLS_PORT_XML = "tls-port";

  /////////////////////////////////////////////////////////////////// methods
  /////////////////////////////////////////////////////////////////// parse
  /** parse Service elements */
  public static ServiceObj[] parseServices(Element element) {
    ArrayList list = new ArrayList();

    try {

      // check top node is root
      if (!element.isRootElement()) {
        logger.error("parseServices(), top node is not root node");
        // A tree whose top node is not the root gives null, while a missing service-list gives an
        // empty array.
        return (null);
      }

      Element listChild = element.getChild(SERVICE_LIST_XML);
      if (listChild == null) {
        return new ServiceObj[0];
      }
      List servList = listChild.getChildren(SERVICE_XML);

      Iterator itServ = servList.iterator();
      String name;
      String descr;
      int property;
      boolean predefined;
      ServiceObj pServ;
      while (itServ.hasNext()) {
        Element servEl = (Element) itServ.next();
        name = null;
        descr = null;
        // These values are reset on each pass so nothing carries over from the previous service.
        property = 0;

        // get name
        Element child = servEl.getChild("name");
        if (child != null) {
          name = child.getTextTrim();
        }
        if (name == null || name.equals("")) {
          logger.error("parseServices(), no name info");
          continue;
        }

        // get description
        if ((child = servEl.getChild("description")) != null) {
          descr = child.getTextTrim();
        }

        // get propert
        if ((child = servEl.getChild("property")) != null) {
          // property is read with plain parseInt, so a non-numeric value throws and ends the whole
          // parse; only the services read before it are returned.
          property = Integer.parseInt(child.getTextTrim());
        }
        // Any of bits 2, 4 or 8 marks the service as predefined. For example, property 6 (bits 2
        // and 4) gives true, while property 1 or 0 gives false.
        predefined = (((property & 2) > 0)
            || ((property & 4) > 0)
            || ((property & 8) > 0)) ? true : false;

        pServ = new ServiceObj(name, descr, predefined);
        pServ.setProperty(property);

        // get proxy tyep
        if ((child = servEl.getChild(PROXY_TYPE_XML)) != null) {
          String type = child.getTextTrim();
          // Explicit in any capitalisation is stored as Explicit; xmlServices writes it back
          // upper-cased.
          if ("Explicit".equalsIgnoreCase(type)) {
            type = "Explicit";
          }
          pServ.setProxyType(type);
        }

        // get idle timeout
        if ((child = servEl.getChild(IDLE_TIMEOUT_XML)) != null) {
          int timeout = MappingUtils.intValue(IDLE_TIMEOUT_XML, child.getTextTrim());
          pServ.setIdleTimeout(timeout);
        }

        // get members
        if ((child = servEl.getChild(MEMB_LIST_XML)) != null) {
          // Only children named member inside service-item are read.
          Iterator itMemb = child.getChildren(MEMBER_XML).iterator();
          while (itMemb.hasNext()) {
            Element membEl = (Element) itMemb.next();
            ServiceSettingObj setting = parseServiceSetting(membEl);
            // A null setting is skipped. When one field fails, parseServiceSetting returns a
            // partly filled setting rather than null.
            if (setting == null) {
              continue;
            }
            pServ.addSettingObj(setting);
          }
        }
        // A service is added only after its members are read. An exception while reading it drops
        // this service and every later one, and the earlier ones are returned.
        list.add(pServ);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    ServiceObj _pServs[] = new ServiceObj[0];
    return ((ServiceObj[]) list.toArray(_pServs));
  }

  /** parse service setting elements */
  private static ServiceSettingObj parseServiceSetting(Element element) {
    // The setting is created before the try, so after an exception it is still returned with the
    // fields set so far.
    ServiceSettingObj setting = new ServiceSettingObj();

    try {

      // check top node is 'member'
      if (!element.getName().equals(MEMBER_XML)) {
        logger.error("parseServiceSetting(), top node is not 'member' node");
        return null;
      }

      // get type
      Element child;
      if ((child = element.getChild("type")) != null) {
        setting.setType(MappingUtils.toServiceSettingType(child.getTextTrim()));
      }

      // get protocol
      if ((child = element.getChild(MEMB_PROTOCOL_XML)) != null) {
        String tmpProt = MappingUtils.toProtocol(child.getTextTrim());
        setting.setProtocol(tmpProt);
        // for "IP", keep the raw protocol number
        if (tmpProt.equals("IP")) {
          // This parses the original text, not the mapped name. If the text is not numeric, the
          // catch returns the setting with protocol IP and no protocol number set.
          setting.setProtocolNmbr(Integer.parseInt(child.getTextTrim()));
        }
      }

      // serv-port
      if ((child = element.getChild(MEMB_SERV_PORT_XML)) != null) {
        int serverPort = MappingUtils.intValue(MEMB_SERV_PORT_XML, child.getTextTrim());
        setting.setServerPort(serverPort);
      }

      // start serv-port
      if ((child = element.getChild(MEMB_START_SERV_PORT_XML)) != null) {
        setting.setRangeServerPortStart(
            MappingUtils.intValue(MEMB_START_SERV_PORT_XML, child.getTextTrim()));
      }

      // end serv port
      if ((child = element.getChild(MEMB_END_SERV_PORT_XML)) != null) {
        setting.setRangeServerPortEnd(
            MappingUtils.intValue(MEMB_END_SERV_PORT_XML, child.getTextTrim()));
      }

      // get tls port
      if ((child = element.getChild(MEMB_TLS_PORT_XML)) != null) {
        // tls-port is read as a boolean flag, not as a port number.
        setting.setTLSPort(MappingUtils.booleanValue(child.getTextTrim()));
      }

      // icmp type
      if ((child = element.getChild(MEMB_ICMP_TYPE_XML)) != null) {
        int type = MappingUtils.intValue(MEMB_ICMP_TYPE_XML, child.getTextTrim());
        setting.setICMPType(type);
      }

      // icmp code
      if ((child = element.getChild(MEMB_ICMP_CODE_XML)) != null) {
        int code = MappingUtils.intValue(MEMB_ICMP_CODE_XML, child.getTextTrim());
        setting.setICMPCode(code);
      }

      // service name
      if ((child = element.getChild(MEMB_SERVICE_XML)) != null) {
        setting.setService(child.getTextTrim());
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    return setting;
  }

  /////////////////////////////////////////////////////////////////// xml
  /** convert a array of Service Objects to XML representation */
  public static void xmlServices(
      Element element, ServiceObj servs[], boolean isFirewareTls, VPMPropertyManager propManager) {

    try {

      Element elServs;
      Element elServ;

      // check top node is root
      if (!element.isRootElement()) {
        logger.error("addElementServices(), top node is not root node");
        return;
      }

      // An existing service-list is reused, and new services are appended to it.
      if ((elServs = element.getChild(SERVICE_LIST_XML)) == null) {
        elServs = new Element(SERVICE_LIST_XML);
        element.addContent(elServs);
      }
      String proxyType;
      for (int i = 0; i < servs.length; i++) {
       try {
        elServ = new Element(SERVICE_XML);
        // the service is attached only after it is filled, so a failure skips it and writes
        // no partial service

        // add name
        elServ.addContent(new Element("name").setText(servs[i].getName()));
        // add description
        elServ.addContent(new Element("description").setText(servs[i].getDescr()));
        // add property
        elServ.addContent(new Element("property").setText(String.valueOf(servs[i].getProperty())));
        // add proxy-type
        proxyType = servs[i].getProxyType();
        // Explicit in any case is written as EXPLICIT. The TLS checks below compare against this
        // upper-cased value, not the stored one.
        if ("Explicit".equalsIgnoreCase(proxyType)) {
          proxyType = "Explicit".toUpperCase();
        }
        elServ.addContent(new Element("proxy-type").setText(proxyType));
        // add other members
        Element elMembers = new Element(MEMB_LIST_XML);
        elServ.addContent(elMembers);
        ServiceSettingObj[] members = servs[i].getSettingObjs();
        for (int j = 0; j < members.length; j++) {
          // TCP settings using TLS are only written for Fireware TLS, or for IMAP, POP3 and SMTP
          // proxies when the matching write flag is set

          if (members[j].getProtocol() != null
              && members[j].getProtocol().equals("TCP")
              && members[j].getTLSPort() != null
              && members[j].getTLSPort()) {
            // For example, a TLS TCP member in an IMAP service, with the TLS argument false, is
            // written only if the TLS profile flag is set. In a POP3 or SMTP service it needs the
            // POP3/SMTP TLS flag, and in any other service it is skipped.
            if (!isFirewareTls) {
              if (!(propManager.getWriteTLSProfilesFlag() && "IMAP".equals(proxyType))
                  && !(propManager.getWritePop3SmtpTlsFlag() && "POP3".equals(proxyType))
                  && !(propManager.getWritePop3SmtpTlsFlag() && "SMTP".equals(proxyType))) {

                continue;
              }
            }
          }
          // the predefined Ping setting with ICMP type 128 is only written when the
          // ping ICMPv6 flag is set
          else if (!propManager.getWritePingIcmpV6Flag()
              && "Ping".equals(servs[i].getName())
              && servs[i].isPredefined()
              && members[j].getICMPType() == 128) {
            // Because this is an else-if, the Ping check applies only to members that did not
            // match the TLS TCP test above.
            continue;
          }
          // xmlServiceSetting catches its own errors, so one bad member does not stop the rest of
          // the members.
          xmlServiceSetting(elMembers, members[j]);
        }

        // add idle-timeout
        elServ.addContent(new Element("idle-timeout").setText(String.valueOf(servs[i].getIdleTimeout())));
        // idle-timeout is the last child, after service-item, and only at this point is the
        // finished service attached to the list.
        elServs.addContent(elServ);
       } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
       }
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /** XML a service setting object */
  private static void xmlServiceSetting(Element element, ServiceSettingObj setting) {

    try {

      Element elServPort;
      Element elTLSPort;
      String tmpProt, memType;
      Element elMember;

      // A null setting writes nothing.
      if (setting == null) {
        return;
      }

      // The member is attached to element only at the end, so a failure part way through writes no
      // partial member.
      elMember = new Element(MEMBER_XML);
      // add service setting type
      memType = setting.getType();
      elMember.addContent(
          new Element("type").setText(MappingUtils.fromServiceSettingType(memType)));

      // add protocol
      if (memType.equals("Single Service")) {
        tmpProt = setting.getProtocol();
        // A null protocol is only logged here; the comparisons below then throw, and the catch
        // leaves this member out.
        if (tmpProt == null) {
          logger.error("Protocol is null for service " + setting.getService());
        }
        elMember.addContent(new Element(MEMB_PROTOCOL_XML).setText(MappingUtils.fromProtocol(setting, tmpProt)));

        // TCP and UDP get a single server port, and TCP with a true TLS flag also gets tls-port.
        // For example, TCP port 443 with TLS true writes server-port 443 and tls-port true.
        if (tmpProt.equals("TCP") || tmpProt.equals("UDP")) {

          // add server port
          elServPort =
              new Element(MEMB_SERV_PORT_XML).setText(String.valueOf(setting.getServerPort()));
          elMember.addContent(elServPort);

          if (tmpProt.equals("TCP")
              && setting.getTLSPort() != null
              && setting.getTLSPort()) {

            // add tls port to service with protocol 'TCP'
            elTLSPort =
                new Element(MEMB_TLS_PORT_XML).setText(String.valueOf(setting.getTLSPort()));
            elMember.addContent(elTLSPort);
          }

        } else if (tmpProt.equals("ICMP")) {

          // add ICMP type and code
          elMember.addContent(
              new Element(MEMB_ICMP_TYPE_XML).setText(String.valueOf(setting.getICMPType())));
          elMember.addContent(
              new Element(MEMB_ICMP_CODE_XML).setText(String.valueOf(setting.getICMPCode())));
        } else if (tmpProt.equals("ICMPV6")) {

          // add ICMP type and code
          elMember.addContent(
              new Element(MEMB_ICMP_TYPE_XML).setText(String.valueOf(setting.getICMPType())));
          elMember.addContent(
              new Element(MEMB_ICMP_CODE_XML).setText(String.valueOf(setting.getICMPCode())));
        } else {

          // Any protocol other than TCP, UDP, ICMP and ICMPV6 gets a server-port of 0.
          elMember.addContent(new Element(MEMB_SERV_PORT_XML).setText("0"));
        }
      } else if (memType.equals("Service Range")) {

        // A range carries ports only for TCP and UDP; for any other protocol the member holds only
        // its type and protocol.
        tmpProt = setting.getProtocol();
        elMember.addContent(new Element(MEMB_PROTOCOL_XML).setText(MappingUtils.fromProtocol(setting, tmpProt)));
        if (tmpProt.equals("TCP") || tmpProt.equals("UDP")) {

          // set server start port and end port
          elMember.addContent(
              new Element(MEMB_START_SERV_PORT_XML)
                  .setText(String.valueOf(setting.getRangeServerPortStart())));
          elMember.addContent(
              new Element(MEMB_END_SERV_PORT_XML)
                  .setText(String.valueOf(setting.getRangeServerPortEnd())));

          if (tmpProt.equals("TCP")
              && setting.getTLSPort() != null
              && setting.getTLSPort()) {

            // add tls port to service with protocol 'TCP'
            elTLSPort =
                new Element(MEMB_TLS_PORT_XML).setText(String.valueOf(setting.getTLSPort()));
            elMember.addContent(elTLSPort);
          }
        }
      } else if (memType.equals("Service Group")) {

        // for service group
        elMember.addContent(new Element(MEMB_SERVICE_XML).setText(setting.getService()));
      }
      // A type that matches none of the three branches still gives a member with only its type
      // element.
      element.addContent(elMember);
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
