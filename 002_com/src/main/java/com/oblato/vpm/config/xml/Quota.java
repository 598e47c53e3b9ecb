/*
 * Converts quota settings between JDOM XML elements and the quota data objects, in both
 * directions. parseQuotaConf, parseQuotaRules and parseQuotaActions read children of a given
 * element into a QuotaConfObj or into arrays of rules and actions. xmlQuotaConf, xmlQuotaRules and
 * xmlQuotaActions append the matching elements. parseWFSAddr and xmlWFSAddr handle the typed
 * address blocks used by quota exceptions. The element names and numeric type codes are shared by
 * both directions, so what an output method writes is what the matching parser reads back. Each
 * method catches any Throwable from its main work, logs it and goes on with a partial or null
 * result instead of rethrowing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * 
 * Quota XML element parser and generator 
 *
 */
public class Quota {
  /**
   * Shared by every method in the class; each catch block logs through it as well as printing the
   * stack trace.
   */
  static Logger logger = Logger.getLogger(Quota.class);
  
  /**
   * Element names used by both the parse and output methods; renaming one changes both what is
   * written and what is looked up, so XML written with the old name would no longer be found.
   */
  public static final String QUOTA_CONF_XML = "quota-conf";
  public static final String QUOTA_ENABLED_XML = "quota-enabled";
  public static final String QUOTA_EXCEPTION_LIST_XML = "quota-exception-list";
  public static final String QUOTA_EXCEPTION_XML = "quota-exception";
  public static final String QUOTA_RULE_LIST_XML = "quota-rule-list";
  public static final String QUOTA_RULE_XML      = "quota-rule";
  public static final String ENABLE_XML        = "enable"; 
  public static final String USER_LIST_XML     = "user-list";
  public static final String USER_XML          = "user";
  public static final String QUOTA_ACTION_LIST_XML = "quota-action-list";
  public static final String QUOTA_ACTION_XML      = "quota-action";
  public static final String BANDWIDTH_QUOTA_XML   = "bandwidth-quota";
  public static final String TIME_QUOTA_XML        = "time-quota";
  public static final String DURATION_XML          = "duration";
  
  /**
   * Codes stored as text in an address's <type> child: xmlWFSAddr writes them and parseWFSAddr
   * branches on them, so the two must agree for an address to survive a write and a re-read. Host,
   * network and range each have an IPv4 and an IPv6 code, and TYPE_FQDN goes with a <domain>
   * child.
   */
  private static final int TYPE_HOST4 = 1;
  private static final int TYPE_NET4  = 2;
  private static final int TYPE_RANGE4 = 3;
  private static final int TYPE_HOST6 = 4;
  private static final int TYPE_NET6  = 5;
  private static final int TYPE_RANGE6 = 6;
  private static final int TYPE_FQDN  = 7;
  
  // helper: parse <quota-conf> element
  public static QuotaConfObj parseQuotaConf(Element root) {
    // Created before the lookup, so once a <quota-conf> child exists, an exception thrown later
    // still returns this object with the flag and exceptions read up to that point.
    QuotaConfObj conf = new QuotaConfObj();
    
    try {
      Element quotconfE = root.getChild(QUOTA_CONF_XML);
      
      // A missing <quota-conf> gives null; a present but empty one gives a newly constructed
      // QuotaConfObj.
      if (quotconfE == null)
        return null;
      
      // When <quota-enabled> is absent, the enabled flag keeps whatever value QuotaConfObj starts
      // with.
      Element quotenab = quotconfE.getChild(Quota.QUOTA_ENABLED_XML);
      
      if (quotenab != null) {
        conf.setEnabled(MappingUtils.booleanValue(quotenab.getTextTrim()));
      }
      
      // <quota-exception>*
      if (quotconfE.getChild(QUOTA_EXCEPTION_LIST_XML) != null) {  
        // Each <quota-exception> carries a typed address block in its own children, which
        // parseWFSAddr reads.
        Iterator quotaExcIter = quotconfE.getChild(QUOTA_EXCEPTION_LIST_XML).getChildren(QUOTA_EXCEPTION_XML).iterator();
        while (quotaExcIter.hasNext()) {
          Element quotexc = (Element) quotaExcIter.next();
          
          WFSAddr addr = null;
          
          addr = parseWFSAddr(quotexc);
          
          // parseWFSAddr returns null for a missing or unknown type or for empty address fields,
          // so such entries are dropped while the rest of the list is still read.
          if (addr == null) // can not include this entry
            continue;
          
          QuotaExcObj exc = new QuotaExcObj(addr);
          
          Element desc = quotexc.getChild("description");
          
          if (desc != null)
            exc.setDescription(desc.getTextTrim());
          
          // Exceptions are appended in document order to the list held by conf.
          conf.getExceptions().add(exc);
        }
      }
    } catch (Throwable t) {
      // Any failure stops the loop; exceptions read before it stay in conf.
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    
    return conf;
  }
  
  // helper: parse <quota-rule> elements
  public static QuotaRuleObj[] parseQuotaRules(Element root) {
    // Collects rules in document order and is turned into a typed array at the end, even when an
    // exception cuts the loop short.
    ArrayList list = new ArrayList();
  
    try {
      // Only a document root is accepted; any other element gives null, unlike a missing rule
      // list, which gives an empty array.
      if (!root.isRootElement()) {
        logger.error("parseQuotaRules(), top node is not root node");
        return null;
      }
      
      // <quota-rule>
      if (root.getChild(Quota.QUOTA_RULE_LIST_XML) == null)
        return new QuotaRuleObj[0];
          
      Iterator quotarul = root.getChild(Quota.QUOTA_RULE_LIST_XML).getChildren(Quota.QUOTA_RULE_XML).iterator();          
      while (quotarul.hasNext()) {
        Element quotanRul = (Element) quotarul.next();
        // <name>
        String name = null;
        // Per-entry defaults are an empty description, property 0 and flag off, reset on each pass
        // so nothing carries over from the previous rule.
        String descr = "";
        int property = 0;
        boolean flagged = false;

        
        Element nameE    = quotanRul.getChild("name");
        
        if (nameE != null) {
          name = nameE.getTextTrim();
        } 
        
        // A rule with no <name> or a blank name is logged and skipped; later rules are still read.
        if (name == null || name.equals("")) {
          logger.error("parseQuotaRules(), no name info");
          continue;
        }
        
        Element property_el  = quotanRul.getChild("property");

        // A non-numeric property skips only this entry; the following entries are still read.
        if (property_el != null) {
          try {
            property = Integer.parseInt(property_el.getTextTrim());
          } catch (NumberFormatException e) {
            logger.error("parseQuotaRules(), invalid property for " + name);
            continue;
          }
        }
        
        // The flag is set when any of bits 2, 4 or 8 is set in property; for example 6 (binary
        // 110) sets it, while 1 or 16 leave it false.
        if ((property & 2) > 0 || (property & 4) > 0 || (property & 8) > 0)
          flagged = true;
        // <description>
        Element descriptionE = quotanRul.getChild("description");
        if (descriptionE != null) {
          descr = descriptionE.getTextTrim();
        }
          
        QuotaRuleObj rule = new QuotaRuleObj(name, descr, flagged);
        rule.setProperty(property);
        // The rule joins the list before its enable flag, users and action are read, so if one of
        // those steps throws, the partly filled rule is still returned and no later rules are
        // read.
        list.add(rule);
  
        // <enable>
        Element enableE = quotanRul.getChild(Quota.ENABLE_XML);
        if (enableE != null) {
          rule.setEnable(MappingUtils.toOnOffFlag(enableE.getTextTrim()));
        }
        // <user-list>*
        Element userlistening = quotanRul.getChild(Quota.USER_LIST_XML);         
        if (userlistening != null) {   
          // Each <user> text is added in order to the rule's source-user collection.
          Iterator userIte = userlistening.getChildren(Quota.USER_XML).iterator();
          while (userIte.hasNext()) {
            Element srcuser = (Element) userIte.next();
            rule.getSrcUsers().add(srcuser.getTextTrim());
          }          
        }
        // A rule refers to its action through the text of a single <quota-action> child, the same
        // element name that parseQuotaActions uses for whole action entries, but here only the
        // trimmed text is kept.
        Element action = quotanRul.getChild(QUOTA_ACTION_XML);
        if (action != null)
          rule.setQuota(action.getTextTrim());
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    
    // The array is sized from the list, so it is empty when no valid rule was read.
    return (QuotaRuleObj[]) list.toArray(new QuotaRuleObj[0]);
  }
 // helper: parse <quota-action> elements
  public static QuotaActionObj[] parseQuotaActions(Element root) {
    // Follows the same steps as parseQuotaRules: root check, optional list element, a required
    // name, a numeric property and the same flag bits.
    ArrayList list = new ArrayList();
    
    try {
      if (!root.isRootElement()) {
        logger.error("parseQuotaActions(), top node is not root node");
        return null;
      }
      
      // <quota-action-list>
      if (root.getChild(Quota.QUOTA_ACTION_LIST_XML) == null)
        return new QuotaActionObj[0];
          
      Iterator quotarul = root.getChild(Quota.QUOTA_ACTION_LIST_XML).getChildren(Quota.QUOTA_ACTION_XML).iterator();
      while (quotarul.hasNext()) {
        Element quotanRul = (Element) quotarul.next();
        // <name>
        String name = null;
        String descr = "";
        int property = 0;
        boolean flagged = false;
        
        Element nameE    = quotanRul.getChild("name");
        if (nameE != null) {
          name = nameE.getTextTrim();
        }
        
        if (name == null || name.equals("")) {
          logger.error("parseQuotaRules(), no name info");
          continue;
        }
        
        Element property_el  = quotanRul.getChild("property");
        
        if (property_el != null) {
          try {
            property = Integer.parseInt(property_el.getTextTrim());
          } catch (NumberFormatException e) {
            logger.error("parseQuotaActions(), invalid property for " + name);
            continue;
          }
        }
        
        // Same bit test as for rules: property 8 sets the flag, property 1 does not.
        if ((property & 2) > 0 || (property & 4) > 0 || (property & 8) > 0)
          flagged = true;
        // <description>
        Element descriptionE = quotanRul.getChild("description");
        if (descriptionE != null) {
          descr = descriptionE.getTextTrim();
        }
  
        QuotaActionObj rule = new QuotaActionObj(name, descr, flagged);
        rule.setProperty(property);
        // Added before the numeric fields are read, so a failure in those leaves this action in
        // the result with its remaining fields unset, and ends the loop.
        list.add(rule);
          
        // Bandwidth, time and duration are each optional; an absent element leaves the value
        // QuotaActionObj already holds, which matters for duration because xmlQuotaActions omits
        // it when it equals 1.
        Element bandwidthE = quotanRul.getChild(Quota.BANDWIDTH_QUOTA_XML);
        if (bandwidthE != null) {
          rule.setBandwidth(MappingUtils.intValue(Quota.BANDWIDTH_QUOTA_XML, bandwidthE.getTextTrim()));
        }
        Element timeE = quotanRul.getChild(Quota.TIME_QUOTA_XML );
        if (timeE != null) {
          rule.setTime(MappingUtils.intValue(Quota.TIME_QUOTA_XML, timeE.getTextTrim()));
        }
        Element durationE = quotanRul.getChild(Quota.DURATION_XML);
        if (durationE != null) {
          rule.setDuration(MappingUtils.intValue(Quota.DURATION_XML, durationE.getTextTrim()));
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    
    return (QuotaActionObj[]) list.toArray(new QuotaActionObj[0]);
  }

  
  // helper: parse <host- > | <network->| <range->| <fqdn->
  public static WFSAddr parseWFSAddr(Element root) {
    // Stays null unless a branch builds an address, so every unmatched or incomplete case returns
    // null.
    WFSAddr addr = null;
    
    try {     
      Element typeE = root.getChild("type");
      int type = -1;
      
      // Without a <type> child the entry cannot be classified, so it is rejected.
      if (typeE == null) {
        logger.error("Cannot locate the type element.");
        return null;
      }
      
      // MappingUtils converts the trimmed <type> text to an int, which is compared with the TYPE_
      // codes below.
      type = MappingUtils.intValue(Quota.BANDWIDTH_QUOTA_XML, typeE.getTextTrim());
      
      if (type == TYPE_HOST4) {
        String ip = "";
        Element hostE = root.getChild("host-ip-addr");
        if (hostE != null)
          ip = hostE.getTextTrim();
         
        if (ip == null || ip.equals(""))
          addr = null;
        else
          addr = new WFSAddrHostIpStr(ip);
        
      } else if (type == TYPE_NET4) {
        String ip = "";
        String ipMask = "";
        Element netE = root.getChild("ip-network-addr");
        if (netE != null)
          ip = netE.getTextTrim();
        
        Element maskE = root.getChild("ip-mask");
        if (maskE != null)
          ipMask = maskE.getTextTrim();
        
        // Both network and mask are required; IpHelper.toSlashIP combines them into the single
        // slash form that WFSAddrNetIpStr holds and that xmlWFSAddr later splits back with
        // fromSlashIP.
        if (ip.equals("") || ipMask.equals(""))
          addr = null;
        else
          addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(ip, ipMask));
        
      } else if (type == TYPE_RANGE4) {
        String startIp = "";
        String endIp   = "";
        Element concentratorE = root.getChild("start-ip-addr");
        if (concentratorE != null)
          startIp = concentratorE.getTextTrim();
         
        concentratorE = root.getChild("end-ip-addr");
        if (concentratorE != null)
          endIp = concentratorE.getTextTrim();
         
        if (startIp.equals("") || endIp.equals(""))
          addr = null;
        else
          addr = new WFSAddrRangeIpStr(startIp + "-" + endIp);
      } else if (type == TYPE_HOST6) {
        String ip = "";
        Element hostE = root.getChild("host-ip6-addr");
        if (hostE != null)
          ip = hostE.getTextTrim();
         
        if (ip == null || ip.equals(""))
          addr = null;
        else
          addr = new WFSAddrHostIpStr(ip);
        
      } else if (type == TYPE_NET6) {
        // Unlike an IPv4 network, an IPv6 network has no separate mask element; its text goes into
        // WFSAddrNetIpStr unchanged.
        String ip = "";
        Element netE = root.getChild("ip6-network-addr");
        if (netE != null)
          ip = netE.getTextTrim(); 
        
        if (ip.equals(""))
          addr = null;
        else
          addr = new WFSAddrNetIpStr(ip);
        
      } else if (type == TYPE_RANGE6) {
        String startIp = "";
        String endIp   = "";
        Element concentratorE = root.getChild("start-ip6-addr");
        if (concentratorE != null)
          startIp = concentratorE.getTextTrim();
         
        concentratorE = root.getChild("end-ip6-addr");
        if (concentratorE != null)
          endIp = concentratorE.getTextTrim();
         
        // Same hyphen join as the IPv4 range; xmlWFSAddr splits IPv6 ranges on that hyphen again
        // and expects exactly two parts.
        if (startIp.equals("") || endIp.equals(""))
          addr = null;
        else
          addr = new WFSAddrRangeIpStr(startIp + "-" + endIp);
        
      } else if (type == TYPE_FQDN) {
        // A missing <domain> leaves the result null; a present one is passed on to WFSFQDNObj as
        // its trimmed text.
        Element domainE = root.getChild("domain");
        if (domainE != null)
          addr = new WFSFQDNObj(domainE.getTextTrim());
      } else {
        // Any code other than the seven TYPE_ values is logged and yields null.
        logger.error("Invalid type: " + type );
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      // An exception discards any address already built and returns null.
      addr = null;
    }
    
    return addr;
  }
  
  // helper: output <quota-conf>
  public static void xmlQuotaConf(Element root, QuotaConfObj conf) {
    try {
      // The <quota-conf> element is attached to root first, so it stays in the tree even if a
      // later step fails.
      Element quotconfE = new Element(Quota.QUOTA_CONF_XML);
      root.addContent(quotconfE);
      
      // The enabled flag is always written, as "1" or "0".
      quotconfE.addContent(new Element(Quota.QUOTA_ENABLED_XML).setText(conf.isEnabled() ? "1" : "0"));

      // The exception list is written only when there is at least one exception; the parser treats
      // a missing list as none.
      if (conf.getExceptions().size() > 0) {
        Element quotaexcE = new Element(QUOTA_EXCEPTION_LIST_XML);
        quotconfE.addContent(quotaexcE);
        
        Iterator quotaExcIter = conf.getExceptions().iterator();
        while (quotaExcIter.hasNext()) {
          QuotaExcObj exc = (QuotaExcObj) quotaExcIter.next();
          Element addrWFSAddrE = xmlWFSAddr(QUOTA_EXCEPTION_XML, exc.getWFSAddr());
          
          // An address that xmlWFSAddr cannot express is left out rather than written empty, so
          // the written list can hold fewer entries than conf.
          if (addrWFSAddrE == null)
            continue;
          
          String description = exc.getDescription();
           
          // The description follows the address children and is omitted when null or empty; the
          // parser reads it back from the same <description> child.
          if (description != null && !description.equals(""))
            addrWFSAddrE.addContent(new Element("description").setText(description));
           
          quotaexcE.addContent(addrWFSAddrE);
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
    
  // helper: output <quota-rule>*
  public static void xmlQuotaRules(Element root, QuotaRuleObj[] rules) {
    try {      
      // As in parseQuotaRules, only a document root is accepted.
      if (!root.isRootElement()) {
        logger.error("xmlQuotaRules(), top node is not root node");
        return;
      }
      
      // An empty array writes nothing, not even an empty <quota-rule-list>; a null array throws
      // and is caught below.
      if (rules.length == 0)
        return;
      
      // An existing list is reused, so calling this twice on the same root appends the rules a
      // second time to that list.
      Element quotaRuleListE = root.getChild(QUOTA_RULE_LIST_XML);
      
      if (quotaRuleListE == null) {
        quotaRuleListE = new Element(QUOTA_RULE_LIST_XML);
        root.addContent(quotaRuleListE);
      }
      
      for (int i = 0; i < rules.length; i++) {
        QuotaRuleObj rule = rules[i];
             
        // Each rule element is attached before it is filled, so a failure partway leaves a partial
        // entry in the tree.
        Element quotarul = new Element(QUOTA_RULE_XML);
        quotaRuleListE.addContent(quotarul);
        quotarul.addContent(new Element("name").setText(rule.getName()));
        quotarul.addContent(new Element("description").setText(rule.getDescr()));
        quotarul.addContent(new Element("property").setText(String.valueOf(rule.getProperty())));
        quotarul.addContent(new Element(ENABLE_XML).setText(MappingUtils.fromOnOffFlag(rule.getEnable())));
        // A <user-list> is written even when the rule has no users; the parser reads that back as
        // no users.
        Element quotauserlist = new Element(Quota.USER_LIST_XML);
        quotarul.addContent(quotauserlist);
        Iterator quotauser = rule.getSrcUsers().iterator();
        while (quotauser.hasNext()) {
          quotauserlist.addContent(new Element(Quota.USER_XML).setText((String) quotauser.next()));
        }
        
        // Written as the text of a single <quota-action> child, the form that parseQuotaRules
        // reads into setQuota.
        quotarul.addContent(new Element(QUOTA_ACTION_XML).setText(rule.getQuota()));
      }
    }  catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

   // helper: output <quota-action>*
  public static void xmlQuotaActions(Element root, QuotaActionObj[] actions) {
    try {      
      if (!root.isRootElement()) {
        logger.error("xmlQuotaActions(), top node is not root node");
        return;
      }
      
      // Same empty-array and list-reuse behaviour as xmlQuotaRules.
      if (actions.length == 0)
        return;
      
      Element quoatActionListE = root.getChild(QUOTA_ACTION_LIST_XML);
      
      if (quoatActionListE == null) {
        quoatActionListE = new Element(QUOTA_ACTION_LIST_XML);
        root.addContent(quoatActionListE);
      }
      
      for (int i = 0; i < actions.length; i++) {
        QuotaActionObj action = actions[i];
             
        Element quotaact = new Element(QUOTA_ACTION_XML);
        quoatActionListE.addContent(quotaact);
        quotaact.addContent(new Element("name").setText(action.getName()));
        quotaact.addContent(new Element("description").setText(action.getDescr()));
        quotaact.addContent(new Element("property").setText(String.valueOf(action.getProperty())));
        // Bandwidth is written with Long.toString and time with Integer.toString; parsing reads
        // all three numeric fields through MappingUtils.intValue.
        quotaact.addContent(new Element(Quota.BANDWIDTH_QUOTA_XML).setText(Long.toString(action.getBandwidth())));
        quotaact.addContent(new Element(Quota.TIME_QUOTA_XML).setText(Integer.toString(action.getTime())));
        // Duration is left out when it is 1; re-reading such an action then keeps whatever
        // duration QuotaActionObj starts with.
        if (action.getDuration() != 1)
          quotaact.addContent(new Element(Quota.DURATION_XML).setText(Integer.toString(action.getDuration())));
       
      }
    }  catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
    
  /**
   * Helper: output WFSAddr to &lt;...>&lt;/...>
   *   addrXml: name of the element to create, e.g. quota-exception
   **/
  public static Element xmlWFSAddr(String addrXml, WFSAddr waddr) {
    // Created outside the try so that every branch fills the same wrapper; each branch adds a
    // <type> child followed by the fields parseWFSAddr expects for that type.
    Element addrWFSAddrE = new Element(addrXml);
    
    try {
      if (waddr instanceof WFSAddrHostIpStr) {
        // The IPv4 or IPv6 choice comes from the address object and decides both the type code and
        // the child element name.
        if (((WFSAddrHostIpStr) waddr).isIPv4()) {            
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_HOST4)));
           
          String host_ip_s = ((WFSAddrHostIpStr) waddr).getValue();
          addrWFSAddrE.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(host_ip_s)));
        } else {
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_HOST6)));
          String host6_ip_s = ((WFSAddrHostIpStr) waddr).getValue();
          addrWFSAddrE.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(host6_ip_s)));
        }
        
        
      } else if (waddr instanceof WFSAddrNetIpStr) {
        if (((WFSAddrNetIpStr) waddr).isIPv4()) {
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_NET4)));
        
          String slashIP = ((WFSAddrNetIpStr) waddr).getValue();
          // fromSlashIP splits the slash form back into network and mask; null means the stored
          // value could not be split, and the whole element is dropped.
          String slashIPs[] = IpHelper.fromSlashIP(slashIP);
          
          if (slashIPs == null) {
            logger.debug("Invalid address: " + slashIP);
            return null;
          }
          // Index 0 is written as the network and index 1 as the mask, the order in which
          // parseWFSAddr passes them to toSlashIP.
          addrWFSAddrE.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(slashIPs[0])));
          addrWFSAddrE.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(slashIPs[1])));
        } else {
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_NET6)));
          
          addrWFSAddrE.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr) waddr).getValue()));
        }
        
      } else if (waddr instanceof WFSAddrRangeIpStr) {
        if (((WFSAddrRangeIpStr) waddr).isIPv4()) {
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_RANGE4)));
        
          String rangeIPs = ((WFSAddrRangeIpStr) waddr).getValue();
          // IPv4 ranges are split by IpHelper, and null counts as invalid; IPv6 ranges below are
          // split directly on the hyphen.
          String rangeIPs_s[] = IpHelper.fromRangeIPs(rangeIPs);
          
          if (rangeIPs_s == null) {
            logger.debug("Invalid address: " + rangeIPs);
            return null;
          }
          
          addrWFSAddrE.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(rangeIPs_s[0])));
          addrWFSAddrE.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(rangeIPs_s[1])));
        } else {
          addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_RANGE6)));          
          String rangeIPs6 = ((WFSAddrRangeIpStr) waddr).getValue();
          
          // For example "2001:db8::1-2001:db8::9" gives two parts; a value with no hyphen or with
          // more than one gives a length other than 2 and returns null.
          String rangeIPs_s[] = rangeIPs6.split("[-]");
          if (rangeIPs_s.length != 2) {
            logger.debug("Invalid address: " + rangeIPs6);
            return null;
          }
          
          // Unlike the IPv4 branches, IPv6 parts are written as stored, without
          // MappingUtils.outIPString.
          addrWFSAddrE.addContent(new Element("start-ip6-addr").setText(rangeIPs_s[0]));
          addrWFSAddrE.addContent(new Element("end-ip6-addr").setText(rangeIPs_s[1]));
        }
        
      
      } else if (waddr instanceof WFSFQDNObj) {
        addrWFSAddrE.addContent(new Element("type").setText(Integer.toString(TYPE_FQDN)));
          
        // The domain text is written as stored.
        addrWFSAddrE.addContent(new Element("domain").setText(((WFSFQDNObj) waddr).getValue()));
      } else {
        // Any other WFSAddr type, or a null address, reaches this branch and produces no element.
        logger.debug("Invalid WFSAddr");
        return null;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      // An exception drops the element; xmlQuotaConf then skips that entry.
      addrWFSAddrE = null;
    }

    return addrWFSAddrE;
  }

}
