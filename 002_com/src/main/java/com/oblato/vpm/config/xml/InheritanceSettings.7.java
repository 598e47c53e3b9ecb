package com.oblato.vpm.config.xml;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that turn inheritance-settings result XML into an InheritanceSettingsObj. The
 * class also holds the xpath table used to find objects and their references by name.
 */
public class InheritanceSettings
{
   static Logger logger = Logger.getLogger(com.oblato.vpm.config.xml.InheritanceSettings.class);

   /**
    * One row per object type. The first xpath of a row selects the object itself by name; the
    * others select places that reference it. $NAME$ stands for the object name. Paths are absolute
    * from /profile. Rows carry no type key, so a row is known only by its position, and inserting
    * or reordering rows changes what each index means.
    */
   public static final String[][] DELETION_LIST_XPATHS = {
         // abs-policy 
      {  "/profile/abs-policy-list/abs-policy[name=\"$NAME$\"]",
      },
         // policy
      {  "/profile/policy-list/policy[name=\"$NAME$\"]",
      },
         // service
      {  "/profile/service-list/service[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/service[.=\"$NAME$\"]",
         "/profile/policy-list/policy/service[.=\"$NAME$\"]",
      },
         // alias
      {  "/profile/alias-list/alias[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[alias-name=\"$NAME$\"]",
      },
         // proxy-action
      {  "/profile/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]",
      },
         // https-exception-override
      {  "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"] and proxy-name=\"$NAME$\"]",
      },
         // tls profile
      {  "/profile/tls-profile-list/tls-profile[name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/imap/message/imaps/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/pop3/message/pop3s/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/smtp/smtps/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/smtp/tls-profile[.=\"$NAME$\"]",
      },
         // webblocker
      {  "/profile/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/request/uri/filter/helper-name[.=\"$NAME$\"]",
      },
         // app blocking object
      {  "/profile/apps-block-profile-list/apps-block-profile[profile-name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/apps-block-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/outgoing/apps-block-profile[.=\"$NAME$\"]",
      },
      // application control object
      {  "/profile/app-action-list/app-action[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/app-action[.=\"$NAME$\"]",
         "/profile/policy-list/policy/app-action[.=\"$NAME$\"]",
      },

      // geolocation object
      {  "/profile/geolocation-blocking/geo-action-list/geo-action[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/geo-action[.=\"$NAME$\"]",
         "/profile/policy-list/policy/geo-action[.=\"$NAME$\"]",
      },
      // bandwidth mgmt object
      {  "/profile/traffic-mgmt-list/traffic-mgmt[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/policy-list/policy/forward-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/policy-list/policy/reverse-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/app-action-list/app-action/fallthrough-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt[.=\"$NAME$\"]",
      },
      // DLP-sensor object
      {  "/profile/dlp-sensor-list/dlp-sensor[name=\"$NAME$\"]",
      "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
      "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
   },
      // schedule
      {  "/profile/schedule-list/schedule[name=\"$NAME$\"]",
      },
   
         // nat
      {  "/profile/nat-list/nat[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/policy-nat[.=\"$NAME$\"]",
         "/profile/policy-list/policy/nat[.=\"$NAME$\"]",
      },
         // alias
      {  "/profile/alias-list/alias[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[alias-name=\"$NAME$\"]",
      },
   
         // auth domain
      {  "/profile/auth-domain-list/auth-domain[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[user=/profile/auth-group-list/auth-group/name[../auth-group-item/item/auth-domain=\"$NAME$\"]]",
                     // find the auth-group references this auth-domain
         "/profile/auth-group-list/auth-group[auth-group-item/item/auth-domain=\"$NAME$\"]",
      },
   
         // quota rule
      {  "/profile/quota-rule-list/quota-rule[name=\"$NAME$\"]",
      },
      // quota action
      {  "/profile/quota-action-list/quota-action[name=\"$NAME$\"]",
      }
         
         
   };

   /**
    * Xpath for an auth-group: {0} item value, {1} auth-domain, {2} item type, {3} item field name
    */
   public static final String DELETION_AUTH_GROUP_XML = "/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"]";

   public static final String PROXY_ACTION_REFERENCE = "PROXY_ACTION";
   /**
    * Child element of inheritance-list that makes parseInheritanceSettings return an empty
    * settings obj.
    */
   public static final String DEFAULT_SETTINGS_XML = "upgrade";
   
   /**
    * Built once from DELETION_AUTH_GROUP_XML and shared by every call. MessageFormat treats single
    * quotes as escapes, so the pattern must keep double quotes around its values.
    */
   private static MessageFormat agDFormat = new MessageFormat(DELETION_AUTH_GROUP_XML);
   
   /**
    * Parse the result xml into an inheritance settings obj
    * @param rootNode result xml
    * @return Settings obj, or null if the node is not the root node
    */
   public static InheritanceSettingsObj parseInheritanceSettings( Element rootNode ) 
   {
      // Created before the try block so the catch path still has an object to return.
      InheritanceSettingsObj setObj = new InheritanceSettingsObj();
      Element curNode;
      
      try
      {
         // start 
         if( !rootNode.isRootElement() )
         {
            logger.error("parseInheritanceSettings(), top node is not root node" );
            return null;
         }
         
         curNode = (Element) rootNode.getChild("inheritance-settings");
         if( curNode  == null )
         {
            // A missing inheritance-settings node is not an error: an empty settings obj is
            // returned, not null.
            return setObj;
         }
         
         // an upgrade node ends parsing with an empty settings obj
         Element iListNode = (Element) curNode.getChild("inheritance-list");
         if( null != iListNode )
         {
            // An upgrade child returns the empty obj at once. This skips the ctspam step, the
            // deletion list and the NAT alias move.
            if( null != (Element) iListNode.getChild(DEFAULT_SETTINGS_XML) )
            {
               return setObj;
            }
            
            List children = (List)iListNode.getChildren("inheritance");
            Iterator ci = children.iterator();
            Element cNode;
            
            while( ci.hasNext())
            {
               cNode = (Element)ci.next();
                             
               // map the value text to an inheritance setting value
               int status = MappingUtils.toIneritanceSettingValue(cNode.getChildText("value"));
               
               List oList = (List)cNode.getChildren("xpath");
               Iterator it= oList.iterator();
               
               while( it.hasNext())
               {
                  // The raw text is passed untrimmed, so surrounding whitespace makes the
                  // exact-match branches miss and the xpath is logged as unknown. The boolean
                  // result is ignored.
                  parseXpaths( rootNode, setObj, ((Element) it.next()).getText(), status );
               }
            }
         }
         // post process
         // the ctspam webblocker setting is stored as spamblocker
         HashMap hm = setObj.getSettings(InheritanceSettingsObj.Type.OTHER);
         HashMap wb = setObj.getSettings(InheritanceSettingsObj.Type.WEBBLOCKER);
         String key;
         int value;
         Iterator si = wb.keySet().iterator();
         Vector v = new Vector();
         
         while( si.hasNext() )
         {
            key = (String)si.next();
            value = ((Integer)(wb.get(key))).intValue();
            
            if( "ctspam".equals(key))
            {
               hm.put("spamblocker", value);
               v.add(key);
            }
            
         }

         // The keys collected in v are removed from the OTHER map only after the scan over
         // WEBBLOCKER has finished.
         si = v.iterator();
         while( si.hasNext() )
         {
            hm.remove(si.next());
         }
         
         // deletion list
         Element dList = curNode.getChild("deletion-list");
         // Read after the ctspam step and before the NAT alias move, which works on the NAT, ALIAS
         // and HIDDEN_ALIAS delete lists.
         if( null != dList )
         {
            List oDeleteList = (List)dList.getChildren("xpath");
            Iterator it= oDeleteList.iterator();
            
            while( it.hasNext())
            {
               parseDeletionXpaths( rootNode, setObj, ((Element) it.next()).getText() );
            }
         }
         
         // move the snat aliases of deleted nat objs from the alias deletion list
         // to the hidden alias deletion list
         Vector vAlias = setObj.getDeleteActions(InheritanceSettingsObj.Type.ALIAS);
         Vector vHAlias = setObj.getDeleteActions(InheritanceSettingsObj.Type.HIDDEN_ALIAS);
         Vector delList = setObj.getDeleteActions(InheritanceSettingsObj.Type.NAT);
         
         
         // For each deleted NAT name, its "<name>.snat" alias moves from the alias deletion list
         // to the hidden alias deletion list; for NAT "nat1" that is "nat1.snat". The name is
         // added to the hidden list even if it was not in the alias list, and no duplicate check
         // is made. This must run after the deletion list is read.
         for( int i=0; i<delList.size(); i++ )
         {
            key = (String)delList.elementAt(i) + ".snat";
            vAlias.remove(key);
            vHAlias.add(key);
         }
         
            
      }
      catch( Throwable ex )
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex );
      }

      
      return setObj;
   }
   
 /**
    * Parse result xml into corresponding data structure for later use
    *  
    * @param rootElement root xml node
    * @param setObj map to hold settings
    * @param xpath xpath string
    * @param value setting value
    * @return true if succeed, else false
    */
   private static boolean parseXpaths(Element rootElement, InheritanceSettingsObj setObj, String xpath, int value) 
   {
      // These xpaths carry no "/profile" prefix, unlike DELETION_LIST_XPATHS, so strings added
      // here must use the same short form. Several xpaths share one OTHER key, and put overwrites,
      // so the last one parsed wins. For example, archives and antivirus both set "gav".
      if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives")
            || xpath.equals("/system-parameters/antivirus") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("gav", value);
      }
      else if( xpath.equals("/system-parameters/ips") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("ips", value);
      }
      else if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sig exceptions", value);
      }
      else if( xpath.equals("/signature-update"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sig update", value);
      }
      else if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("qs", value);
      }
      else if( xpath.equals("/system-parameters/reputation-authority"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("red", value);
      }
      else if( xpath.equals("/system-parameters/botnet-detection"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("botnet", value);
      }
      else if( xpath.equals("/geolocation-blocking/enabled"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("geolocation", value);
      }
      else if( xpath.equals("/system-parameters/common-logging"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("wg logserver", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/local-enabled"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("firebox internal storage", value);
      }
      else if( xpath.equals("/system-parameters/trace-conf"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("diaganostic log level", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/config-change-log-enable"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("config change log", value);
      }
      else if( xpath.startsWith("/system-parameters/auth-global-setting/mgmt-multi-rw-session"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Device Administrator Connections setting", value);
      }
      else if( xpath.startsWith("/system-parameters/auth-global-setting/") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("fw auth", value);
      }
      else if( xpath.startsWith("/system-parameters/single-sign-on"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sso", value);
      }
      else if( xpath.equals("/system-parameters/terminal-service") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("terminal services", value);
      }
      // Feature key Auto sync
      else if( xpath.equals("/system-parameters/lsd/feature-key-auto-sync") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Automatic feature key synchronization", value);
      }
      else if( xpath.equals("/system-parameters/wgsync") || xpath.equals("/system-parameters/wgsync/enable"))
      {
          setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Device Feedback setting", value);
      }
      else if( xpath.equals("/system-parameters/wgsync/threat_telemetry") )
      {
          setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Threat Telemetry Setting", value);
      }
      else if( xpath.equals("/system-parameters/wgsync/fault_upload"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Fault Report setting", value);
      }
      else if( xpath.equals("/system-parameters/misc-global-setting/qos-enable"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("traffic mgmt", value);
      }
      else if( xpath.equals("/system-parameters/dlp/dlp-enabled") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("dlp", value);
      }
      else if( xpath.startsWith("/policy-tag-list/policy-tag") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.POLICY_TAGS, "[name=\"");
         // Any policy tag xpath also records the EMPTY_TAG name with the same value, so that entry
         // ends up with the value of the last policy tag xpath parsed.
         setObj.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS).put(PolicyTagObj.EMPTY_TAG.getName(), value);
      }
      else if( xpath.startsWith("/policy-filter-list/policy-filter") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.POLICY_FILTERS, "[name=\"");
         // Same for filters: INTERNAL_FILTER takes the value of the last parsed policy filter
         // xpath.
         setObj.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS).put(PolicyFilterObj.INTERNAL_FILTER.getName(), 
               value);
      }
      // Service Object
      else if( xpath.startsWith("/service-list/service") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.SERVICE, "[name=\"");
      }
      // NAT rules
      else if( xpath.startsWith("/nat-list/nat") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.NAT, "[name=\"");
      }
      // Schedule Object
      else if( xpath.startsWith("/schedule-list/schedule") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.SCHEDULE, "[name=\"");
      }
      // abs-policy
      else if( xpath.startsWith("/abs-policy-list/abs-policy") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.ABS_POLICY, "[name=\"");
      }
      // proxy action
      else if( xpath.startsWith("/proxy-action-list/proxy-action") )
      {
         // The last argument is the predicate text that comes just before the object name. Proxy
         // actions and proxy helpers are keyed by proxy-name, not name, as in
         // DELETION_LIST_XPATHS.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.PROXY_ACTION, "[proxy-name=\"");
      }
      // proxy helpers (webblocker)
      else if( xpath.startsWith("/proxy-helper-list/proxy-helper") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.WEBBLOCKER, "[proxy-name=\"");
      }
      // tls profile
      else if( xpath.startsWith("/tls-profile-list/tls-profile") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.TLS_PROFILE, "[name=\"");
      }
      else if( xpath.startsWith("/https-exception-override-list/https-exception-override") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.HTTPS_EXCEPTION_OVERRIDE, "[name=\"");
      }
      // app blocker and application control
      else if( xpath.startsWith("/apps-block-profile-list/apps-block-profile") )
      {
         // App block profiles are keyed by profile-name.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.APPBLOCKER, "[profile-name=\"");
      }
      else if( xpath.startsWith("/app-action-list/app-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.APPCONTROL, "[name=\"");
      }
      else if( xpath.startsWith("/geolocation-blocking/geo-action-list/geo-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.GEOCONTROL, "[name=\"");
      }
      else if( xpath.startsWith("/traffic-mgmt-list/traffic-mgmt") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.TRAFFIC_MGMT, "[name=\"");
      }
      else if( xpath.startsWith("/dlp-sensor-list/dlp-sensor") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.DLP, "[name=\"");
      }
      // alias objs
      else if( xpath.startsWith("/alias-list/alias") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.ALIAS, "[name=\"");
      }
      // nat objs
      else if( xpath.startsWith("/nat-list/nat") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.NAT, "[name=\"");
      }
      else if( xpath.equals("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Enable feature keys expired notification", value);
      }
      
      else if( xpath.startsWith("/address-group-list/address-group")  // ignored
            || xpath.startsWith("/policy-list/policy")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action"))
      {
      }
      else if( xpath.equals("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout") || 
               xpath.equals("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"))
      {
         // Firebox-DB lockout and password length
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Firebox-DB account setting", value);
      }
      else if( xpath.startsWith( "/auth-domain-list/auth-domain" ) )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.AUTH_DOMAIN, "[name=\"");
      }
      else if ( xpath.startsWith( "/account-list/account" )) // nothing to be parsed
      {
      }
      else if( xpath.startsWith( "/auth-group-list/auth-group" ) )
      {
         // The only branch given the whole document, so the root element is passed on.
         parseXpathAuthGroup( rootElement, setObj, xpath, value, InheritanceSettingsObj.Type.AUTH_USER_GROUP );
      }
      else if ( xpath.startsWith( "/user-group-list/user-group" )) // nothing to be parsed
      {
      }
      
      else if( xpath.startsWith( "/system-parameters/apt" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("apt", value);
      }
      else if( xpath.startsWith( "/system-parameters/certificate/ca-auto-update"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Enable automatic update of trusted CA certificates", value);
      }
      else if( xpath.startsWith("/policy-tag-list") || xpath.startsWith("/dlp-custom-rule-list") 
            || xpath.startsWith("/policy-filter-list")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"))
      {
         // ignored
      }
      else if( xpath.startsWith("/system-parameters/quota-conf"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Quotas settings", value);
      }
      else if( xpath.startsWith("/quota-rule-list/quota-rule") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.QUOTAS_RULE, "[name=\"");
      }
      else if( xpath.startsWith("/quota-action-list/quota-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.QUOTAS_ACTION, "[name=\"");
      }
      
      // mobile security
      else if( xpath.startsWith("/endpoint-security"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Mobile Security", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/remote-logging")
            || xpath.equals("/system-parameters/log-conf/remote-syslog") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("syslog server", value);
      }
      else if( xpath.equals("/system-parameters/ntp-conf"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("ntp", value);
      }
      else if( xpath.startsWith("/system-parameters/snmp-conf") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("snmp", value);
      }
      else if (xpath.equals("/system-parameters/webblocker-proxy-server")
            || xpath.equals("/system-parameters/webblocker-global-setting/cache"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("webblocker settings", value);
      }
      else if( xpath.equals("/threat-correlation"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("tcr", value);
      }
      else if( xpath.equals( "/connectwise" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("connectwise", value);
      }
      else if( xpath.equals( "/autotask" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("autotask", value);
      }
      else if( xpath.equals( "/tigerpaw" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("tigerpaw", value);
      }
      else if( xpath.equals( "/system-parameters/dnswatch" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("DNSWatch", value);
      }
      else if( xpath.equals( "/system-parameters/misc-global-setting/control-hostout-traffic" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("HostOut", value);
      }
      else if( xpath.equals("/system-parameters/file-exceptions"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("File Exceptions", value);
      }
      else if( xpath.equals("/system-parameters/device-conf/domain-name")
            || xpath.equals("/system-parameters/dns-server-list")
            || xpath.equals("/system-parameters/wins-server-list") )// domain name, dns and wins servers share one setting
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("DNS/WINS", value);
      } else if ( xpath.equals("/system-parameters/mobile-vpn-enforcement") ) {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Host Sensor Enforcement", value);
      } else if ( xpath.equals("/system-parameters/dos-prevention") ) {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Default Packet Handling", value);
      }
      
      else if (xpath.startsWith("/sdwan-action-list"))
      {
    	  setObj.getSettings(InheritanceSettingsObj.Type.OTHER)
    	  	    .put("SD-WAN Actions", value);
      }
     
      else
      {
         // Unmatched xpaths are not fatal: the caller ignores false and moves on to the next
         // xpath.
         logger.error( "Unknown inheritance setting xpath: " + xpath );
         return false;
      }
      
      return true;
   }
   
}
