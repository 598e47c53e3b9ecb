package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Parsers that read proxy action settings from XML elements.
 */
public class Proxy {

  /** the logger. */
  static Logger logger = Logger.getLogger(Proxy.class);

  /**
   * Parse an IPS proxy.
   * @param proxyElem proxy element
   * @return an IpsProxyActionObj, or null
   */
  public static IpsProxyActionObj parseIpsProxy(Element proxyElem) {
    
    // Returns null on any failure rather than a partly filled object. A ConfigManagerException
    // from the common parse is logged as a warning, and anything else thrown, including from the
    // IPS parse, is logged as an error.
    IpsProxyActionObj proxyActnObj = null;
    
    try {
      
      proxyActnObj = new IpsProxyActionObj("", "", true);
      
      // get common elements
      try {
        parseProxyCommon(proxyActnObj, proxyElem);
      }
      catch(ConfigManagerException cme) {
        // Whatever the common parse had already set is discarded with the object, so callers see
        // either a full result or null.
        logger.warn("parseIpsProxy() - " + cme.getMessage());
        return(null);
      }
      
      // get IPS elements
      parseProxyIPS(proxyActnObj, proxyElem);
      
      return(proxyActnObj);
    }
    catch(Throwable t) {
      logger.error(t.getMessage(), t);
    }
    return(null);
  }

  /**
   * Parse H.323 proxy.
   * @param proxyElem proxy element
   * @return an H323ProxyActionObj, or null
   */
  public static H323ProxyActionObj parseH323Proxy(Element proxyElem) {
    
    // Common fields are parsed first, and the h323 node is still required afterwards. Every
    // setting under it is optional, and an absent node leaves the object's default.
    H323ProxyActionObj proxyActnObj = null;
    
    try {
      
      proxyActnObj = new H323ProxyActionObj("", "", true);

      // Get common elements
      try {
        parseProxyCommon(proxyActnObj, proxyElem);
      }
      catch(ConfigManagerException cme) {
        logger.warn("parseH323Proxy - " + cme.getMessage());
        return(null);
      }
      
      // Get h323 node
      Element h323Elem = proxyElem.getChild("h323");
      
      // The common settings have already been read, yet a missing h323 node still rejects the
      // whole proxy.
      if(h323Elem == null) {
        logger.warn("parseH323Proxy(), no h323 node");
        return(null);
      }
      
      Element elemTmp;
      
      // Get header-normalization setting
      elemTmp = h323Elem.getChild("enable-normalization");
      
      if(elemTmp != null) {
        proxyActnObj.setHeaderNormalization(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }

      // Get directory-harvesting setting
      elemTmp = h323Elem.getChild("enable-dirharvesting");
      
      if(elemTmp != null) {
        proxyActnObj.setDirHarvesting(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }
      
      // Get topology-hiding setting
      elemTmp = h323Elem.getChild("enable-topology-hiding");
      
      if(elemTmp != null) {
        proxyActnObj.setEnableTopologyHiding(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }
      
      // Get max-connections setting
      elemTmp = h323Elem.getChild("max-sessions");
      
      if(elemTmp != null) {
        // If intValue throws on malformed text, the outer catch discards the whole proxy, not just
        // this setting.
        proxyActnObj.setMaxConnections(MappingUtils.intValue("max-sessions", elemTmp.getTextTrim()));
      }

      // Get user agent string
      elemTmp = h323Elem.getChild("user-agent");
      
      if(elemTmp != null) {
        proxyActnObj.setUserAgent(elemTmp.getTextTrim());
      }

      // Get timeout
      elemTmp = h323Elem.getChild("timeout");
      
      // The value and action children are independent: either may be missing, and the other is
      // still applied.
      if(elemTmp != null) {
        
        Element childElem = elemTmp.getChild("value");
        
        if(childElem != null) {
          proxyActnObj.setTimeoutValue(MappingUtils.intValue("value", childElem.getTextTrim()));
        }
        
        childElem = elemTmp.getChild("action");
        
        if(childElem != null) {
          
          ActionSetting actionObj = ActionSettingXML.parseActionSetting(childElem);
          
          // A null result from parseActionSetting keeps the existing timeout action instead of
          // clearing it.
          if(actionObj != null) {
            proxyActnObj.setTimeoutActn(actionObj);
          }
        }
      }
      
      // Denied codecs 
      elemTmp = h323Elem.getChild("denied-codecs");
      
      if(elemTmp != null) {
        Proxy.parseCategory(elemTmp, proxyActnObj.getDeniedCodecs(), new GeneralRule(""));
      }
      
      // access control list settings
      elemTmp = h323Elem.getChild("acl");
      
      // Each ACL child is optional. Addresses, from and to fill three separate lists, and the
      // enabled flag is set whether or not any list is present.
      if(elemTmp != null) {
        
        // acl/enabled
        Element enableElem = elemTmp.getChild("enabled");
        if(enableElem != null) {
          
          proxyActnObj.setAclEnabledFlag(MappingUtils.booleanValue(enableElem.getTextTrim()));
        }
        
        // acl/addresses
        Element addressesElem = elemTmp.getChild("addresses");
        if(addressesElem != null) {
          Proxy.parseCategory(addressesElem, proxyActnObj.getAclAddresses(), new GeneralRule(""));
        }
        
        // acl/from
        Element fromElem = elemTmp.getChild("from");
        if(fromElem != null) {
          Proxy.parseCategory(fromElem, proxyActnObj.getFromAclAddresses(), new GeneralRule(""));
        }
        
        // acl/to
        Element toElem = elemTmp.getChild("to");
        if(toElem != null) {
          Proxy.parseCategory(toElem, proxyActnObj.getToAclAddresses(), new GeneralRule(""));
        }

      }

      // Get transaction logging
      elemTmp = h323Elem.getChild("transaction");
      
      if(elemTmp != null) {
        // As with the timeout action, a null result leaves the object's transaction setting
        // unchanged.
        ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
        if(actionObj != null) {
          proxyActnObj.setTransaction(actionObj);
        }
      }
      
      return(proxyActnObj);
    }
    catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    
    return(null);
  }
  
  /**
   * Parse SIP proxy.
   * @param proxyElem proxy element
   * @return SipProxyActionObj, or null
   */
  public static SipProxyActionObj parseSipProxy(Element proxyElem) {
    
    // This follows the same layout as the H.323 parser, plus a registration timeout that is filled
    // from the timeout when its node is absent.
    SipProxyActionObj proxyActnObj = null;
    
    try {
      
      proxyActnObj = new SipProxyActionObj("", "", true);

      // Get common elements
      try {
        parseProxyCommon(proxyActnObj, proxyElem);
      }
      catch(ConfigManagerException cme) {
        logger.warn("parseSipProxy - " + cme.getMessage());
        return(null);
      }
      
      // Get sip node
      Element sipElem = proxyElem.getChild("sip");
      
      // A missing sip node rejects the proxy even though the common settings were parsed.
      if(sipElem == null) {
        logger.warn("parseSipProxy(), no sip node");
        return(null);
      }
      
      Element elemTmp;
      
      // Get header-normalization setting
      elemTmp = sipElem.getChild("enable-normalization");
      if(elemTmp != null) {
        proxyActnObj.setHeaderNormalization(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }

      // Get directory-harvesting setting
      elemTmp = sipElem.getChild("enable-dirharvesting");
      if(elemTmp != null) {
        proxyActnObj.setDirHarvesting(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }

      // Get topology-hiding setting
      elemTmp = sipElem.getChild("enable-topology-hiding");
      if(elemTmp != null) {
        proxyActnObj.setEnableTopologyHiding(MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }

      // Get max-connections setting
      elemTmp = sipElem.getChild("max-sessions");
      if(elemTmp != null) {
        proxyActnObj.setMaxConnections(MappingUtils.intValue("max-sessions", elemTmp.getTextTrim()));
      }

      // Get user agent string
      elemTmp = sipElem.getChild("user-agent");
      if(elemTmp != null) {
        proxyActnObj.setUserAgent(elemTmp.getTextTrim());
      }
      
      // Get timeout
      elemTmp = sipElem.getChild("timeout");
      if(elemTmp != null) {
        
        Element childElem = elemTmp.getChild("value");
        if(childElem != null) {
          proxyActnObj.setTimeoutValue(MappingUtils.intValue("value", childElem.getTextTrim()));
        }
        
        childElem = elemTmp.getChild("action");
        if(childElem != null) {

          // Get action-obj
          ActionSetting actionObj = ActionSettingXML.parseActionSetting(childElem);
          if(actionObj != null) {
            proxyActnObj.setTimeoutActn(actionObj);
          }
        }
      }

      // Registration timeout; falls back to the timeout value and a drop action
      elemTmp = sipElem.getChild("regTimeout");
      // When regTimeout is present, a missing value or action child leaves that part at the
      // object's default. The copy from the timeout value below applies only when the whole node
      // is absent.
      if (elemTmp != null) {
        Element childElem = elemTmp.getChild("value");
        if (childElem != null) {
          proxyActnObj.setForceRegistrationExpValue(MappingUtils.intValue("value", childElem.getTextTrim()));
        }
        
        childElem = elemTmp.getChild("action");
        if (childElem != null) {
          ActionSetting actionObj = ActionSettingXML.parseActionSetting(childElem);
          if (actionObj != null) {
            proxyActnObj.setForceRegistrationExpActn(actionObj);
          }
        }
      } else {
        // With no regTimeout node the registration expiry copies whatever timeout value the block
        // above stored, or the object's own default if timeout was absent too. The timeout block
        // must therefore stay before this one. For example, timeout/value 180 with no regTimeout
        // gives an expiry of 180 and a drop action.
        proxyActnObj.setForceRegistrationExpValue(proxyActnObj.getTimeoutValue());
        proxyActnObj.setForceRegistrationExpActn(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false
            , true));
      }
      
      // Denied codecs 
      elemTmp = sipElem.getChild("denied-codecs");
      if(elemTmp != null) {
        Proxy.parseCategory(elemTmp, proxyActnObj.getDeniedCodecs(), new GeneralRule(""));
      }
      
      // access control list settings
      elemTmp = sipElem.getChild("acl");
      if(elemTmp != null) {
        
        // acl/enabled
        Element enableElem = elemTmp.getChild("enabled");
        if(enableElem != null) {
          proxyActnObj.setAclEnabledFlag(MappingUtils.booleanValue(enableElem.getTextTrim()));
        }
        
        // acl/addresses
        Element addressesElem = elemTmp.getChild("addresses");
        if(addressesElem != null) {
          Proxy.parseCategory(addressesElem, proxyActnObj.getAclAddresses(), new GeneralRule(""));
        }
        
        // acl/from
        Element fromElem = elemTmp.getChild("from");
        if(fromElem != null) {
          Proxy.parseCategory(fromElem, proxyActnObj.getFromAclAddresses(), new GeneralRule(""));
        }
        
        // acl/to
        Element toElem = elemTmp.getChild("to");
        if(toElem != null) {
          Proxy.parseCategory(toElem, proxyActnObj.getToAclAddresses(), new GeneralRule(""));
        }

      }
      
      // Get transaction logging
      elemTmp = sipElem.getChild("transaction");
      if(elemTmp != null) {
        ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
        if(actionObj != null) {
          proxyActnObj.setTransaction(actionObj);
        }
      }
      
      return(proxyActnObj);
    }
    catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    return(null);
  }
  
  /**
   * Parse HTTPS proxy with the policy mode flag off.
   *
   * @param proxyElem proxy element
   * @return an HttpsProxyActionObj, or null
   */
  public static HttpsProxyActionObj parseHttpsProxy(Element proxyElem) {
    // Same as calling the two-argument form with policy mode off.
    return(parseHttpsProxy(proxyElem, false));
  }
  
  /**
   * Parse HTTPS proxy.
   *
   * @param proxyElem proxy element
   * @param supportPolicyMode flag passed on to the SSL filter parsing
   * @return an HttpsProxyActionObj, or null
   */
  public static HttpsProxyActionObj parseHttpsProxy(Element proxyElem, boolean supportPolicyMode) {
    
    // supportPolicyMode is used only by the SSL filter step; every other HTTPS setting is parsed
    // the same way in both modes.
    HttpsProxyActionObj proxyActnObj = null;
    
    try {

      proxyActnObj = new HttpsProxyActionObj("", "", true);

      // Get common proxy elements
      try {
        parseProxyCommon(proxyActnObj, proxyElem);
      }
      catch(ConfigManagerException cme) {
        logger.warn("parseHttpsProxy - " + cme.getMessage());
        return(null);
      }
      
      // Get https node
      Element httpsElem = proxyElem.getChild("https");
      
      // A missing https node rejects the proxy even though the common settings were parsed.
      if(httpsElem == null) {
        logger.warn("parseHttpsProxy(), no https node");
        return(null);
      }
      
      Element elemTmp;
      
      // Get OCSP elements
      Element ocspElem = httpsElem.getChild("ocsp");
      // active and unknown_handling are each optional and are converted through MappingUtils
      // before being stored.
      if(ocspElem != null) {
        
        Element _tmp = ocspElem.getChild("active");
        if(_tmp != null) {
          proxyActnObj.setOCSPActive(MappingUtils.toOCSPActiveValue(_tmp.getTextTrim()));
        }
        
        _tmp = ocspElem.getChild("unknown_handling");
        if(_tmp != null) {
          proxyActnObj.setOCSPUnknownHandling(MappingUtils.toOCSPUnknownHandlingValue(_tmp.getTextTrim()));
        }
      }
      
      // Get redirect-to setting
      elemTmp = httpsElem.getChild("redirect-to");
      
      if(elemTmp != null) {
        proxyActnObj.setRedirectProxyAction(elemTmp.getTextTrim());
      }
      
      // tls-profile
      elemTmp = httpsElem.getChild("tls-profile");
      if(elemTmp != null) {
        proxyActnObj.setTLSProfile(elemTmp.getTextTrim());
      }
      
      // SSL filter settings
      parseSSLFilter(proxyActnObj, httpsElem, supportPolicyMode);

      // Get bypass-list
      elemTmp = httpsElem.getChild("bypass-list");
      
      // A bypass-list node with no bypass children still sets an empty list. Only an absent node
      // leaves the list untouched.
      if(elemTmp != null) {
        ArrayList<String>    bypassList = new ArrayList<String>();
        List  _tmp = elemTmp.getChildren("bypass");
        Element bypassElem;
        
        // Pull out bypass elements
        if((_tmp != null) && (_tmp.size() > 0)) {
          for(Iterator it = _tmp.iterator(); it.hasNext();) {
            bypassElem = (Element)it.next();
            bypassList.add(bypassElem.getTextTrim());
          }
        }
        proxyActnObj.setBypassList(bypassList);
      }

      // GoogAppsDomains
      elemTmp = httpsElem.getChild("google-apps-domains");
      
      // A new domain holder is attached whenever the node exists. If enabled or domains is missing
      // from the XML, the holder keeps its own defaults.
      if(elemTmp != null) {
        HttpsProxyActionObj.GoogAppsDomains googAppsDomains =
            new HttpsProxyActionObj.GoogAppsDomains();

        proxyActnObj.setGoogAppsDomains(googAppsDomains);
        
        Element sub = elemTmp.getChild("enabled");
        if(sub != null) {
          googAppsDomains.setEnabled(MappingUtils.booleanValue(sub.getTextTrim()));
        }
        
        sub = elemTmp.getChild("domains");
        if(sub != null) {
          List _tmp = sub.getChildren("domain");
          
          if((_tmp != null) && (_tmp.size() > 0)) {
            for(Iterator it = _tmp.iterator(); it.hasNext();) {
              googAppsDomains.getDomainList().add(((Element)it.next()).getTextTrim());
            }
          }
        }
      }
      
      // Get timeout
      elemTmp = httpsElem.getChild("timeout");
      
      if(elemTmp != null) {
        proxyActnObj.setIdleTimeout(MappingUtils.intValue("timeout", elemTmp.getTextTrim()));
      }
      
      // Get allow-non-ssl setting
      elemTmp = httpsElem.getChild("allow-non-ssl");
      
      // The stored flag is the inverse of the XML text, so "yes" stores false and "no" stores
      // true. An absent node leaves the object's default.
      if(elemTmp != null) {
        // If yes, returns false 
        // If no, returns true
        proxyActnObj.setAllowSSLCompliantTraffic(!MappingUtils.booleanValue(elemTmp.getTextTrim()));
      }
      
      //Get the filter helper settings
      elemTmp = httpsElem.getChild("filter");
      
      // helper-name and bypass are stored as trimmed text, and each is optional.
      if(elemTmp != null) {
        // filter/helper-name
        Element sub = elemTmp.getChild("helper-name");
        if(sub != null) {
          proxyActnObj.setFilterHelperName(sub.getTextTrim());
        }

        // filter/bypass
        sub = elemTmp.getChild("bypass");
        if(sub != null) {
          proxyActnObj.setBypass(sub.getTextTrim());
        }
      }
      
      //Get the domain-name rules
      elemTmp = httpsElem.getChild("domain-name");
      
      // Only the rules child of domain-name is read; it is parsed with ContentRule rather than
      // GeneralRule.
      if(elemTmp != null) {
        //domain-name/rules
        Element sub = elemTmp.getChild("rules");
        if(sub != null) {
          Proxy.parseCategory(sub, proxyActnObj.getDomainNameRules(), new ContentRule(""));
        }
      }
      
      // Get the dpi-exception settings
      elemTmp = httpsElem.getChild("dpi-exception");
      
      // The enabled flag and the override text are independent, and the override is kept as raw
      // trimmed text.
      if(elemTmp != null) {
        // dpi-exception/enabled
        Element sub = elemTmp.getChild("enabled");
        if(sub != null) {
          proxyActnObj.setDpiExceptionEnabled(MappingUtils.booleanValue(sub.getTextTrim()));
        }
        
        // dpi-exception/override
        sub = elemTmp.getChild("override");
        if(sub != null) {
          proxyActnObj.setDpiExceptionOverride(sub.getTextTrim());
        }
      }

      // Get transaction logging
      elemTmp = httpsElem.getChild("transaction");
      
      if(elemTmp != null) {
        ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
        if(actionObj != null) {
          proxyActnObj.setTransaction(actionObj);
        }
      }

      
      // Get wb-inspect settings
      elemTmp = httpsElem.getChild("wb-inspect");

      if(elemTmp != null) {
        proxyActnObj.setWbDPI(parseWbInspect(elemTmp));
      }
      
      return(proxyActnObj);
    }
    catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    
    return(null);
  }
  
  /**
   * Parse IMAP proxy with the policy mode flag off.
   *
   * @param proxyElem proxy element
   * @return an ImapProxyActionObj, or null
   */
  public static ImapProxyActionObj parseImapProxy(Element proxyElem) {
    // Same as calling the two-argument form with policy mode off.
    return(parseImapProxy(proxyElem, false));
  }


  /**
   * Parse IMAP proxy.
   *
   * @param proxyElem proxy element
   * @param supportPolicyMode if true, anti-virus scan limits are read per model
   * @return an ImapProxyActionObj, or null
   */
  public static ImapProxyActionObj parseImapProxy(Element proxyElem, boolean supportPolicyMode) {
    
    // Policy mode changes only how the anti-virus scan limits are read. The common parse and the
    // imap node are required; the protocol, message, anti-virus and transaction sections are each
    // optional.
    ImapProxyActionObj proxyActnObj = null;
    
    try {
      
      proxyActnObj = new ImapProxyActionObj("", "", true);
      
      // Get common proxy elements
      try {
        parseProxyCommon(proxyActnObj, proxyElem);
      }
      catch(ConfigManagerException cme) {
        logger.warn("parseImapProxy - " + cme.getMessage());
        return(null);
      }
    
      // Get imap node
      Element imapElem = proxyElem.getChild("imap");
      
      // A missing imap node rejects the proxy even though the common settings were parsed.
      if(imapElem == null) {
        logger.warn("parseImapProxy(), no imap node");
        return(null);
      }
      
      Element elemTmp;
      
      // Get protocol node
      elemTmp = imapElem.getChild("protocol");
      
      if(elemTmp != null) {
        
        Element childElem = elemTmp.getChild("timeout");
        if(childElem != null) {
          proxyActnObj.setGenConnIdleTimeout(MappingUtils.intValue("timeout", childElem.getTextTrim()));
        }
        
        // The STARTTLS enabled flag and profile sit under protocol, separate from the imaps
        // profile read under message below.
        childElem = elemTmp.getChild("starttls");
        if(childElem != null) {
          
          // Enabled?
          Element  enabledElem = childElem.getChild("enabled");
          if(enabledElem != null) {
            proxyActnObj.setSTARTTLSEnabled(MappingUtils.booleanValue(enabledElem.getTextTrim()));
          }
          
          // Get tls-profile
          Element  proElem = childElem.getChild("tls-profile");
          if(proElem != null) {
            proxyActnObj.setSTARTTLSProfile(proElem.getTextTrim());
          }
        }
      }

      // Get message node
      Element msgElem = imapElem.getChild("message");
      
      if(msgElem != null) {
        
        // Header rules
        parseCategory(msgElem.getChild("headers"), proxyActnObj.getHeaderRules(), new GeneralRule(""));
        
        // Content checking
        Element contCheckElem = msgElem.getChild("content-checking");
        if(contCheckElem != null) {
          
          Element ctElem = contCheckElem.getChild("deny-message");
          if(ctElem != null) {
            proxyActnObj.setDenyMsg(ctElem.getTextTrim());
          }
          
          ctElem = contCheckElem.getChild("autodetect");
          if(ctElem != null) {
            proxyActnObj.setContentTypeAutoDetection(MappingUtils.booleanValue(ctElem.getTextTrim()));
          }
          
          parseCategory(contCheckElem.getChild("content-types"),
              proxyActnObj.getContChkingContentTypeRules(), new GeneralRule(""));
          
          parseCategory(contCheckElem.getChild("file-patterns"),
              proxyActnObj.getContChkingFilePatternRules(), new GeneralRule(""));
        }
        
        // spam node
        Element spamElem = msgElem.getChild("spam");
                
        // Each spam verdict node is optional, and a null action leaves that verdict's existing
        // setting unchanged.
        if(spamElem != null) {
          
          Element elemSpam;
          
          // Enabled?
          elemSpam = spamElem.getChild("enabled");
          if(elemSpam != null) {
            proxyActnObj.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(elemSpam.getTextTrim()));
          }
          
          // External Helper?
          elemSpam = spamElem.getChild("helper");
          if(elemSpam != null) {
            proxyActnObj.getMailSpamSettings().setHelper(elemSpam.getTextTrim());
          }
          
          // Process spam node
          // Process spam/confirmed node
          elemSpam = spamElem.getChild("confirmed");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setSpam(actionObj);
            }
          }
          
          // Process spam/bulk node
          elemSpam = spamElem.getChild("bulk");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setBulk(actionObj);
            }
          }
          
          // Process spam/suspect node
          elemSpam = spamElem.getChild("suspect");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setSuspect(actionObj);
            }
          }
          
          // Process spam/clean node
          elemSpam = spamElem.getChild("clean");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setNonSpam(actionObj);
            }
          }
          
          // Process spam/not-scored node
          elemSpam = spamElem.getChild("not-scored");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setNotScored(actionObj);
            }
          }
          
          // Process spam/log-exception node
          elemSpam = spamElem.getChild("log-exception");
          
          if(elemSpam != null) {

            ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemSpam);
            if(actionObj != null) {
              proxyActnObj.getMailSpamSettings().setExceptionLog(actionObj);
            }
          }
          
          // Process spam/exceptions node
          elemSpam = spamElem.getChild("exceptions");
          
          if(elemSpam != null) {
            
            // JDOM returns an empty list, not null, when there are no rule children, so an
            // exceptions node without rules adds nothing.
            List children = elemSpam.getChildren("rule");
            
            Element childElem;
            Element actionElem;
            Element senderElem;
            
            String type, sender, tagValue;
            
            for(Iterator it = children.iterator(); it.hasNext();) {
              
              childElem = (Element)it.next();
              
              // These values are reset for every rule so that nothing carries over from the
              // previous rule. The deny set here is always overwritten by the chain below.
              type = ConfigConst.PROXY_RULE_ACTION_DENY;
              
              tagValue = "";
              
              sender = "*"; // Default to any sender
              
              // The checks run in a fixed order, so a rule with several action children takes the
              // first match: allow, then replace, then quarantine, then drop. A rule with none of
              // these children becomes deny.
              if((childElem.getChild("allow")) != null) {
                type = ConfigConst.PROXY_RULE_ACTION_ALLOW;
              }
              else if((actionElem = (childElem.getChild("replace"))) != null) {
                type = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                // Only a replace rule carries tag text; every other action keeps the empty tag set
                // above.
                tagValue = actionElem.getTextTrim();
              }
              else if((childElem.getChild("quarantine")) != null) {
                type = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
              }
              else if((childElem.getChild("drop")) != null) {
                type = ConfigConst.PROXY_RULE_ACTION_DROP;
              }
              else {
                type = ConfigConst.PROXY_RULE_ACTION_DENY;
              }
              
              // A sender child replaces the "*" default with its trimmed text, which may be empty.
              if((senderElem = (childElem.getChild("sender"))) != null) {
                sender = senderElem.getTextTrim();
              }
              
              // The tag is passed empty to the constructor and is then set from tagValue.
              SpamExceptionRule spamExceptRuleObj =
            	  new SpamExceptionRule(type, sender, "");

              spamExceptRuleObj.setTagVal(tagValue);
            	
              proxyActnObj.getMailSpamSettings().addExceptionRule(spamExceptRuleObj);

            } // End of for loop (exceptions)
          }
        }
        
        // Process maximum-line-length node
        elemTmp = msgElem.getChild("maximum-line-length");
        if(elemTmp != null) {
          proxyActnObj.setMsgMaxLineLen(MappingUtils.intValue("maximum-line-length", elemTmp.getTextTrim()));
        }
        
        // Get limits setting
        elemTmp = msgElem.getChild("limits");
        
        if(elemTmp != null) {

          ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
          if(actionObj != null) {
            proxyActnObj.setLimits(actionObj);
          }
        }
        
        // Get format setting
        elemTmp = msgElem.getChild("format");
        
        if(elemTmp != null) {

          ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
          if(actionObj != null) {
            proxyActnObj.setFormat(actionObj);
          }
        }
        
        // Get encoding setting
        elemTmp = msgElem.getChild("encoding");
        
        if(elemTmp != null) {

          ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
          if(actionObj != null) {
            proxyActnObj.setEncoding(actionObj);
          }
        }
        
        // Get imaps node
        Element imapsElem = msgElem.getChild("imaps");
        
        // The imaps TLS profile and action are stored in their own fields, apart from the STARTTLS
        // settings.
        if(imapsElem != null) {

          Element childElem = imapsElem.getChild("tls-profile");
          if(childElem != null) {
            proxyActnObj.setTLSProfile(childElem.getTextTrim());
          }
          
          childElem = imapsElem.getChild("action");
          if(childElem != null) {
            
            ActionSetting actionObj = ActionSettingXML.parseActionSetting(childElem);
            if(actionObj != null) {
              proxyActnObj.setTLSAction(actionObj);
            }
          }
        }
      }

      // APT
      parseProxyAPT(proxyActnObj, imapElem);

      // Get anti-virus node
      Element avElem = imapElem.getChild("anti-virus");
      
      // Each of the four action lookups passes getChild's result directly, so an absent child goes
      // to parseActionSetting as null. A null result leaves that action unchanged.
      if(avElem != null) {

        // Enabled
        elemTmp = avElem.getChild("enabled");
        if(elemTmp != null) {
          proxyActnObj.setAvEnabledFlag(MappingUtils.booleanValue(elemTmp.getTextTrim()));
        }
        
        // Process virus-found node
        
        ActionSetting actionObj = ActionSettingXML.parseActionSetting(avElem.getChild("virus-found"));
        if(actionObj != null) {
          proxyActnObj.setVirusFound(actionObj);
        }

        // Process error node
        
        ActionSetting actionObj2 = ActionSettingXML.parseActionSetting(avElem.getChild("error"));
        if(actionObj2 != null) {
          proxyActnObj.setAvError(actionObj2);
        }
        
        // Process too-large node
        
        ActionSetting actionObj3 = ActionSettingXML.parseActionSetting(avElem.getChild("too-large"));
        if(actionObj3 != null) {
          proxyActnObj.setAvTooLarge(actionObj3);
        }
        
        // Process encrypted node
        
        ActionSetting actionObj4 = ActionSettingXML.parseActionSetting(avElem.getChild("encrypted"));
        if(actionObj4 != null) {
          proxyActnObj.setAvEncrypted(actionObj4);
        }
        
        // Get scan-limit setting
        if(!supportPolicyMode) {
          // Without policy mode only the single scan-limit node is read and any scan-limit-list is
          // ignored. With policy mode it is the other way round.
          elemTmp = avElem.getChild("scan-limit");
          if(elemTmp != null) {
            proxyActnObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", elemTmp.getTextTrim()));
          }
        }
        else {
          
          // Per-model scan limits from the scan-limit-list node
          elemTmp = avElem.getChild("scan-limit-list");
          if(elemTmp != null) {
            
            Element    _tmp;
            List child = elemTmp.getChildren("scan-limit");
            
            if(child != null) {
              
              for(Iterator it = child.iterator(); it.hasNext();) {
                
                _tmp = (Element)it.next();

                Element  modelElem = _tmp.getChild("model");
                Element  valueElem = _tmp.getChild("value");
                
                // An entry missing either its model or its value is skipped without a warning, and
                // the remaining entries are still applied.
                if((modelElem != null) && (valueElem != null)) {
                  proxyActnObj.setAvFileScanLimitForModel(modelElem.getTextTrim(),
                      MappingUtils.intValue("value", valueElem.getTextTrim()));
                }
              }
            }
          }
        }
        
        // Get buffer-size setting
        elemTmp = avElem.getChild("buffer-size");
        if(elemTmp != null) {
          proxyActnObj.setAvBufferSize(MappingUtils.intValue("buffer-size", elemTmp.getTextTrim()));
        }
      }
      
      // Get transaction logging
      elemTmp = imapElem.getChild("transaction");
      
      // Transaction logging is read from the imap node itself, not from message, so it is parsed
      // even when message is absent.
      if(elemTmp != null) {
        ActionSetting actionObj = ActionSettingXML.parseActionSetting(elemTmp);
        if(actionObj != null) {
          proxyActnObj.setTransaction(actionObj);
        }
      }
      
      return(proxyActnObj);
    }
    catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    return(null);
  }
 
}
