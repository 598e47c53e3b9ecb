package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that build ProxyActionObj instances from the JDOM proxy-action-list of a
 * configuration document.
 */
public class Proxy
{
	static Logger logger= Logger.getLogger(Proxy.class);
	
	/**
	 * Child element names of a proxy-action; these three are read by parseProxyCommon.
	 */
	public final static String   PROXY_AUTO_GEN_XML              = "proxy-auto-gen";
	public final static String   PROXY_REFERENCED_XML            = "proxy-referenced";
	public final static String   DIAG_LOG_LEVEL_XML              = "diag-log-level";

	// SMTP
	public final static String   SPAM_XML          = "spam";
	public final static String   HELPER_XML        = "helper";
	public final static String   CONFIRMED_XML     = "confirmed";
	public final static String   BULK_XML          = "bulk";
	public final static String   SUSPECT_XML       = "suspect";
	public final static String   CLEAN_XML         = "clean";
	public final static String   NOT_SCORED_XML    = "not-scored";
	public final static String   OUTBREAK_XML      = "outbreak";
	public final static String   CONTAGION_XML     = "contagion";
	public final static String   LOG_EXCEPTION_XML = "log-exception";
	public final static String   EXCEPTIONS_XML    = "exceptions";
	public final static String   RULE_XML          = "rule";
	public final static String   SENDER_XML        = "sender";
	public final static String   RECIPIENT_XML     = "recipient";
	public final static String   RANGE_XML         = "range";
	
	// HTTP
	public final static String   PROXY_YOUTUBE_FOR_SCHOOL_XML   = "youtube-for-school";
	public final static String   PROXY_HEADER_VALUE_XML         = "header-value";
	public final static String   WEB_SOCKET_XML                 = "websocket";	
	public static final String   REPUTATION_AUTHORITY_XML       = "reputation-authority";
	
	public final static String   BYPASS_XML	       = "bypass";
	public final static String   BLOCK_XML  	     = "block";
	public final static String   ENABLE_XML        = "enable";
	public final static String   THRESHOLD_XML     = "threshold";
	
	public final static String   ENCRYPTION_XML    = "encryption";
	public final static String   TRANSPORT_XML     = "transport";
	public final static String   TRANSPORT_CLIENT_XML  = "client-option";
	public final static String   TRANSPORT_FROM_XML    = "from-domain";
	public final static String   TRANSPORT_SERVER_XML  = "server-option";
	public final static String   TRANSPORT_CLIENT_FALLTHROUGH_XML = "client-fallthrough-option";
	public final static String   TRANSPORT_SERVER_FALLTHROUGH_XML = "server-fallthrough-option";	
	public final static String   TRANSPORT_TO_XML      = "to-domain";
	public final static String   BODY_XML          = "body";
	public final static String   BODY_FROM_XML     = "from-address";
	public final static String   BODY_TO_XML       = "to-address";
	public final static String   AUTH_XML          = "auth";
	public final static String   AUTH_EMAIL_XML    = "email";
	public final static String   REG_TIMEOUT_XML            = "regTimeout";
	
	/**
	 * Read by parseProxyAPT; the second is honoured only for SMTP actions.
	 */
	public static final String   APT_ENABLED_XML			= "apt-enabled";
	public static final String   APT_ALLOW_PENDING_FILE_XML = "apt-allow-pending-file";
	public final static String   PROX_ACTN_SMTP_MAX_HEADER_SIZE_XML = "maximum-header-size";
	
	public final static String WB_INSPECT_XML       = "wb-inspect";
	public final static String WEBSENSE_XML         = "websense";
	public final static String INSP_UNCAT_XML       = "inspect-uncategorized";
	public final static String CAT_LIST_XML         = "cat-list";
	
	public final static String INTEGER_XML          = "integer";
	public final static String EXPLICIT_XML         = "explicit"; 

	public final static String HTTPRULES_XML        = "httpRules";
	public final static String VIA_XML              = "via";
	public final static String USE_ALIAS_XML        = "use-alias";
	public final static String ALIAS_XML            = "alias";
	public final static String COMMENT_XML          = "comment";
	
	public final static String CONNECT_XML          = "connect";
	public final static String PORTS_XML            = "ports";
	
	public final static String FTP_XML              = "ftp";
	public final static String USERNAME_XML 		= "username";
	public final static String PASSWOPD_XML 		= "password";
	
	public final static String REDIRECT_TO_XML		= "redirect-to";
	
	public final static String AUTHENTICATION_XML	= "authentication";
	
	public final static String LOWER_XML			= "lower";
	public final static String UPPER_XML			= "upper";
	public final static String GOOGLE_APPS_DOMAINS_XML = "google-apps-domains";
	public final static String DOMAINS_XML			= "domains";
	
	public static final String ADDRESS_IPV6_XML 	= "address-ipv6";
	public static final String CONTENT_RULES_XML   	= "content-rules";
	public static final String CONTENT_ACTIONS_XML		   = "content-actions";
	public static final String SSL_OFFLOAD_XML   		   = "ssl-offload";
	public static final String IPV4_DEST_XML			   = "ipv4-dest";
	public static final String IPV6_DEST_XML			   = "ipv6-dest";
	public static final String DEST_PORT_XML			   = "dest-port";
	public static final String TLS_DEST_PORT_XML			= "tls-dest-port";
	public static final String RULE_SOURCE_XML	   		   = "rule-source";
	public static final String CONTENT_ACTION_REPLACE_XML   = "content-action-replace";	
	public static final String SERVER_CERT_XML   		  	= "server-cert";
	
	public static final String IMAPS_XML					= "imaps";
	public static final String TLS_PROFILE_XML				= "tls-profile";
	public static final String REDIRECT_IMAPS_XML			= "redirect-imaps";
	public static final String STARTTLS_XML					= "starttls"; 		
	
	public static final String POP3S_XML					= "pop3s";
	public static final String REDIRECT_POP3S_XML			= "redirect-pop3s";
	public static final String SMTPS_XML					= "smtps";
	public static final String REDIRECT_SMTPS_XML			= "redirect-smtps";
	
	public static final String HTTPS_EXCEPTION_OVERRIDE_LIST_XML = "https-exception-override-list";
	public static final String HTTPS_EXCEPTION_OVERRIDE_XML		 = "https-exception-override";
	public static final String OVERRIDE_ID_LIST_XML				 = "override-id-list";
	public static final String ID_XML							 = "id";
	
	public static final String DPI_EXCEPTION_XML		= "dpi-exception";
	public static final String OVERRIDE_XML				= "override";
	
	public static final String TCP_XML = "tcp";
	public static final String UDP_XML = "udp";
	
	/**
	 * Parses without per-model ECDHE lists.
	 */
	public static ProxyActionObj[] parseProxies( Element rootElem )
   {
   	return parseProxies(rootElem, false);
   }
	/**
	 * Returns null when rootElem is not the document root, and an empty array when there is no
	 * proxy-action-list. Any Throwable stops the loop, and the actions parsed before it are still
	 * returned.
	 */
	public static ProxyActionObj[] parseProxies( Element rootElem, boolean bPerModel )
	{
      ArrayList proxies = new ArrayList();

		try
		{
			if ( !rootElem.isRootElement() )
			{
				logger.warn("parseProxies(), rootElem is not root node");
				return null;
			}

			Element elemProxyList = rootElem.getChild( "proxy-action-list" );
			if ( elemProxyList == null )
				return new ProxyActionObj[0];

			List proxy_action_list = elemProxyList.getChildren("proxy-action");
			for ( Iterator pIter = proxy_action_list.iterator(); pIter.hasNext(); )
			{
				Element elemProxy = (Element) pIter.next();
				// A missing proxy-type element leaves this empty, so the action lands in the
				// invalid-type branch and is skipped.
				String proxyType = "";
				Element elemProxyType = elemProxy.getChild( "proxy-type" );
				if ( elemProxyType != null )
					proxyType = MappingUtils.toProxyType( elemProxyType.getTextTrim() );

				// DNS, TCP-UDP, IPS, TFTP, SIP and H323 parsers take no per-model flag. Only the
				// remaining types honour bPerModel.
				ProxyActionObj pObj = null;
				// Type names are compared exactly, after MappingUtils.toProxyType maps the element
				// text.
				if ( proxyType.equals("SMTP") )
				{
					pObj = parseSmtpProxy(elemProxy, bPerModel);
				}
	         else if ( proxyType.equals("FTP") )
				{
	        	pObj = parseFtpProxy(elemProxy, bPerModel);
	         }
	         else if ( proxyType.equals("DNS") )
				{
	        	pObj = parseDnsProxy(elemProxy);
	         }
	         else if ( proxyType.equals("HTTP") )
				{
					pObj = parseHttpProxy(elemProxy, bPerModel);
				}
				else if ( proxyType.equals("TCP-UDP") )
            {
               pObj = parseOutgoingProxy(elemProxy);
            }
            else if ( proxyType.equals("IPS") )
            {
               pObj = parseIpsProxy(elemProxy);
            }
				else if (proxyType.equals("POP3"))
				{
					pObj = parsePop3Proxy(elemProxy, bPerModel);
				}
				else if (proxyType.equals("HTTPS"))
				{
					pObj = parseHttpsProxy(elemProxy, bPerModel);
				}
				else if (proxyType.equals("TFTP"))
				{
					pObj = parseTftpProxy(elemProxy);
				}
				else if (proxyType.equals("SIP"))
				{
					pObj = parseSipProxy(elemProxy);
				}
				else if (proxyType.equals("H323"))
				{
					pObj = parseH323Proxy(elemProxy);
				}
				else if (proxyType.equals("IMAP"))
				{
					pObj = parseImapProxy(elemProxy, bPerModel);
				}
				else
				{
					logger.warn("Proxy action with invalid type: " + proxyType );
				}

				// Parsers that return null, and unknown types, add nothing, so the array may be
				// shorter than the proxy-action list.
				if ( pObj != null )
					proxies.add(pObj);
			}
		}
		catch ( Throwable th )
		{
			// Swallowing the failure here means a bad proxy-action drops itself and every action
			// after it. It does not fail the whole parse.
			th.printStackTrace();
			logger.error(th.getMessage(),th);
		}
		return (ProxyActionObj[]) proxies.toArray(new ProxyActionObj[0]);
	}

	private static void parseProxyCommon(ProxyActionObj obj, Element parent) throws ConfigManagerException
	{
		String name  = null;
		String descr = "";
		int    prop  = 0;

		Element elem = parent.getChild("proxy-name");
		if ( elem != null )
			name = elem.getTextTrim();
		// A missing proxy-name yields an empty name rather than null.
		if ( name == null )
			name = "";

		elem = parent.getChild("proxy-description");
		if ( elem != null )
			descr = elem.getTextTrim();

		elem = parent.getChild("property");
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text. It is
		// unchecked, so it leaves this method regardless of the declared ConfigManagerException.
		if ( elem != null )
			prop = Integer.parseInt(elem.getTextTrim());
		// any of the bits 2, 4 or 8 marks the action as predefined
		boolean predefined = (((prop & 2) > 0) ||
				((prop & 4) > 0) ||
				((prop & 8) > 0));

		String typeAttr  = "";
		elem = parent.getChild("proxy-type-attr");
		if ( elem != null )
			typeAttr = elem.getTextTrim();

		obj.setName(name);
		obj.setDescr(descr);
		obj.setPredefined(predefined);
		obj.setProperty(prop);
		obj.setTypeAttribute(typeAttr);

		elem = parent.getChild(PROXY_AUTO_GEN_XML);
		if ( elem != null )
			obj.setAutoGenerated(MappingUtils.booleanValue(elem.getTextTrim()));

		elem = parent.getChild(PROXY_REFERENCED_XML);
		if ( elem != null )
			obj.setReferenced(MappingUtils.booleanValue(elem.getTextTrim()));

		elem = parent.getChild(DIAG_LOG_LEVEL_XML);
		// Like property, a non-numeric diag-log-level throws NumberFormatException out of this
		// method.
		if ( elem != null )
			obj.setDiagLogLevel(Integer.parseInt(elem.getTextTrim()));
	}

	private static void parseSSLFilter(HttpsProxyActionObj obj, Element parent, boolean bPerModel)
	{
		if (obj == null || parent == null)
		{
			return;
		}
		
		Element topNode = parent.getChild("sslfilter");
		// With no "sslfilter" element, the action's filter is left as it was.
		if (null != topNode)
		{
			SSLFilterObj sslFilter = new SSLFilterObj();
			// The filter is attached before it is filled, so the action holds it even if parsing
			// stops partway.
			obj.setSSLFilter(sslFilter);
			if (!bPerModel)
				parseSSLFilter(sslFilter, topNode);
			else
				parseSSLFilter(sslFilter, topNode, obj.getPfsEcdheClientPerModel(), obj.getPfsEcdheServerPerModel());
		}
	}
	
	private static void parseSSLFilter(SmtpProxyActionObj obj, Element parent, boolean bPerModel)
   {
      if (obj == null || parent == null)
      {
         return;
      }
      
      Element topNode = parent.getChild("sslfilter");
      if (null != topNode)
      {
         SSLFilterObj sslFilter = new SSLFilterObj();
         obj.setSSLFilter(sslFilter);
         if (!bPerModel)
             parseSSLFilter(sslFilter, topNode);
         else
             parseSSLFilter(sslFilter, topNode, obj.getPfsEcdheClientPerModel(), obj.getPfsEcdheServerPerModel());
      }
   }
	
	/**
	 * Null maps select the single "ecdhe" element for both client and server.
	 */
	private static void parseSSLFilter(SSLFilterObj obj, Element parent)
	{
		parseSSLFilter(obj, parent, null, null);
	}
	
	/**
	 * Each field is set only when its element exists, so absent elements leave the SSLFilterObj
	 * defaults. A null parent returns with nothing set.
	 */
	private static void parseSSLFilter(SSLFilterObj obj, Element parent,
		Map<String, SSLFilterObj.SSL_ECDHE_VAL> clientPerModel, Map<String, SSLFilterObj.SSL_ECDHE_VAL> serverPerModel)
	{

		if (parent == null)
		{
			return;
		}
		
		String value = null;
		Element topNode = null;
		Element node = null;
		topNode = parent.getChild("active");
		if (null != topNode)
		{
			value = topNode.getTextTrim();
			obj.setActive(MappingUtils.toSSLFilterActiveValue(value));
		}
		
		topNode = parent.getChild("resign");
		if (null != topNode)
		{
			value = topNode.getTextTrim();
			obj.setResign(MappingUtils.toSSLFilterResignValue(value));
		}
		
		topNode = parent.getChild("caFile");
		if (null != topNode)
		{
			obj.setCaFile(topNode.getTextTrim());
		}
		
		topNode = parent.getChild("caPath");
		if (null != topNode)
		{
			obj.setCaPath(topNode.getTextTrim());
		}
		
		topNode = parent.getChild("dhFile");
		if (null != topNode)
		{
			obj.setDhFile(topNode.getTextTrim());
		}
		
		topNode = parent.getChild("resignCertFile");
		if (null != topNode)
		{
			obj.setResignCertFile(topNode.getTextTrim());
		}
		
		topNode = parent.getChild("resignKeyFile");
		if (null != topNode)
		{
			obj.setResignKeyFile(topNode.getTextTrim());
		}
		
		topNode = parent.getChild("client");
		// A FilterConfigObj is created and attached only when a "client" element exists. Otherwise
		// the filter has no client side set here.
		if (null != topNode)
		{
			SSLFilterObj.FilterConfigObj cliObj = new SSLFilterObj.FilterConfigObj();
			obj.setClient(cliObj);

			node = topNode.getChild("type");
			if (node != null)
			{
				cliObj.setType(node.getTextTrim());
			}
			
			node = topNode.getChild("auth");
			if (node != null)
			{
				cliObj.setAuth(node.getTextTrim());
			}
			
			node = topNode.getChild("dh");
			if (node != null)
			{
				cliObj.setDh(node.getTextTrim());
			}
			
			node = topNode.getChild("comp");
			if (node != null)
			{
				cliObj.setComp(node.getTextTrim());
			}
			
			node = topNode.getChild("reuse");
			if (node != null)
			{
				cliObj.setReuse(node.getTextTrim());
			}
			
			// default
			if (clientPerModel == null)
			{
				node = topNode.getChild("ecdhe");
				if (node != null)
				{
					cliObj.setEcdhe(SSLFilterObj.getEcdheVal(node.getTextTrim()));
				}
			}
			else
			{
				node = topNode.getChild("ecdhe-list");
				if (node != null)
				{
					List ecdheNodes = node.getChildren("ecdhe");
					if (ecdheNodes != null)
					{
						for(Iterator itr=ecdheNodes.iterator(); itr.hasNext();)
						{
							Element e = (Element)itr.next();
							Element model = e.getChild("model");
							Element value1 = e.getChild("value");
							// Entries lacking either a model or a value child are skipped. A
							// repeated model name overwrites the earlier value, since Map.put
							// replaces it.
							if ((model != null) && (value1) != null)
							{
								clientPerModel.put(model.getTextTrim(), SSLFilterObj.getEcdheVal(value1.getTextTrim()));
							}
						}
					}
				}
			}
			
			node = topNode.getChild("cert");
			if (node != null)
			{
				cliObj.setCert(node.getTextTrim());
			}
			
			node = topNode.getChild("key");
			if (node != null)
			{
				cliObj.setKey(node.getTextTrim());
			}
			
			node = topNode.getChild("ciphers");
			if (node != null)
			{
				cliObj.setCiphers(node.getTextTrim());
			}
		}
		
		topNode = parent.getChild("server");
		// Mirrors the client block above, filling the server side and serverPerModel.
		if (null != topNode)
		{
			SSLFilterObj.FilterConfigObj svrObj = new SSLFilterObj.FilterConfigObj();
			obj.setServer(svrObj);

			node = topNode.getChild("type");
			if (node != null)
			{
				svrObj.setType(node.getTextTrim());
			}
			
			node = topNode.getChild("auth");
			if (node != null)
			{
				svrObj.setAuth(node.getTextTrim());
			}
			
			node = topNode.getChild("dh");
			if (node != null)
			{
				svrObj.setDh(node.getTextTrim());
			}
			
			node = topNode.getChild("comp");
			if (node != null)
			{
				svrObj.setComp(node.getTextTrim());
			}
			
			node = topNode.getChild("reuse");
			if (node != null)
			{
				svrObj.setReuse(node.getTextTrim());
			}
			
			// default
			if (serverPerModel == null)
			{
				node = topNode.getChild("ecdhe");
				if (node != null)
				{
					svrObj.setEcdhe(SSLFilterObj.getEcdheVal(node.getTextTrim()));
				}
			}
			else
			{
				node = topNode.getChild("ecdhe-list");
				if (node != null)
				{
					List ecdheNodes = node.getChildren("ecdhe");
					if (ecdheNodes != null)
					{
						for(Iterator itr=ecdheNodes.iterator(); itr.hasNext();)
						{
							Element e = (Element)itr.next();
							Element model = e.getChild("model");
							Element value1 = e.getChild("value");
							if ((model != null) && (value1) != null)
							{
								serverPerModel.put(model.getTextTrim(), SSLFilterObj.getEcdheVal(value1.getTextTrim()));
							}
						}
					}
				}
			}
			
			node = topNode.getChild("cert");
			if (node != null)
			{
				svrObj.setCert(node.getTextTrim());
			}
			
			node = topNode.getChild("key");
			if (node != null)
			{
				svrObj.setKey(node.getTextTrim());
			}
			
			node = topNode.getChild("ciphers");
			if (node != null)
			{
				svrObj.setCiphers(node.getTextTrim());
			}
		}

	}
	
	private static void parseProxyDLP(ProxyActionObj proxyObj, Element parent)
	{
		try
		{
			Element elemDLPSensorList   = parent.getChild("dlp-sensor-list");
			if (elemDLPSensorList != null)
			{
				// Sensors are added in document order, one per dlp-sensor element, with duplicates
				// kept.
				for (Iterator sIter = elemDLPSensorList.getChildren("dlp-sensor").iterator(); sIter.hasNext(); )
				{
					Element elemDLPSensor = (Element) sIter.next();
					proxyObj.addDLPSensor(elemDLPSensor.getTextTrim());
				}
			}
		}
		catch (Throwable cause)
		{
			logger.info("parseProxyDLP() - " + cause.getMessage(), cause);
		}
	}


	private static void parseProxyAPT(ProxyActionObj proxyObj, Element parent)
	{
		try
		{
			Element elemAptEnabled = parent.getChild(APT_ENABLED_XML);
			if (elemAptEnabled != null)
				proxyObj.setAptEnabledFlag(MappingUtils.booleanValue(elemAptEnabled.getTextTrim()));

			//  APT Features that are enabled in the Proxy
			if (proxyObj instanceof SmtpProxyActionObj)
			{
				Element elemAptAllowPendingFile = parent.getChild(APT_ALLOW_PENDING_FILE_XML);
				if (elemAptAllowPendingFile != null)
					((SmtpProxyActionObj)proxyObj).setAptAllowPendingFile(MappingUtils.booleanValue(elemAptAllowPendingFile.getTextTrim()));
			}
		}
		catch (Throwable cause)
		{
			logger.info("parseProxyAPT() - " + cause.getMessage(), cause);
		}
	}


	private static void parseProxyIPS(ProxyActionObj proxyObj, Element parent)
	{
      try
      {
         // Without an "ips" element nothing is set on proxyObj, not even the protection type.
         Element elemProxyIPS = parent.getChild("ips");
         if (null == elemProxyIPS)
         {
            return;
         }

         Element elem = elemProxyIPS.getChild("enabled");
         if (elem != null)
         {
            boolean enabled = MappingUtils.booleanValue(elem.getTextTrim());
            proxyObj.setIPSEnabled(enabled);
         }

         Element elemCategory = elemProxyIPS.getChild("signature-category-list");
         if (elemCategory != null)
         {
            ArrayList configObjs = parseSignatureCategories(elemCategory);
            // An empty or null category list leaves the existing categories in place rather than
            // clearing them.
            if ((null != configObjs) && (configObjs.size() > 0))
            {
               proxyObj.setSignatureCategoryObjs(configObjs);
            }
         }
         
         // Protection type is always set once an "ips" element exists. It is SERVER only for the
         // text "server" in any case; empty or any other text gives CLIENT.
         ProxyActionObj.ProtectionType type = ProxyActionObj.ProtectionType.CLIENT;
         elem = elemProxyIPS.getChild("protection-type");
         if (null != elem)
         {
            String tmp = elem.getTextTrim();
            if (tmp.equalsIgnoreCase("server"))
            {
               type = ProxyActionObj.ProtectionType.SERVER;
            }
         }
         proxyObj.setIpsProtectionType(type);

         elem = elemProxyIPS.getChild("intrusion-found");
         if (null != elem)
         {
            ActionSetting actnSetting = ActionSettingXML.parseActionSetting(elem);
            // A null parse result keeps whatever action was already set.
            if (null != actnSetting)
            {
               proxyObj.setIpsFoundActn(actnSetting);
            }
         }

         elem = elemProxyIPS.getChild("error");
         if (null != elem)
         {
            ActionSetting actnSetting = ActionSettingXML.parseActionSetting(elem);
            if (null != actnSetting)
            {
               proxyObj.setIpsErrorActn(actnSetting);
            }
         }

         // The body-scan and action settings below are written into the object that
         // getIpsConfigObj returns.
         IpsConfigObj ipsConfigObj = proxyObj.getIpsConfigObj();
         
         elem = elemProxyIPS.getChild("body-scan");
         if (null != elem)
         {
            ipsConfigObj.setBodyScan(MappingUtils.booleanValue(elem.getTextTrim()));
         }
         
         // The log, drop and block blocks share one layout: enabled, threat-level and action. Each
         // child is optional, and an absent one leaves its field unchanged.
         elem = elemProxyIPS.getChild("actions");
         if (null != elem)
         {
            Element node = elem.getChild("log-action");
            if (null != node)
            {
               Element content = null;
               
               content = node.getChild("enabled");
               if (null != content)
               {
                  ipsConfigObj.setLogEnabled(MappingUtils.booleanValue(content.getTextTrim()));
               }
               
               content = node.getChild("threat-level");
               if (null != content)
               {
                  ipsConfigObj.setLogThreatLevel(MappingUtils.intValue("threat-level", content.getTextTrim()));
               }
               
               content = node.getChild("action");
               if (null != content)
               {
                  ActionSetting actnSetting = ActionSettingXML.parseActionSetting(content);
                  if (null != actnSetting)
                  {
                     ipsConfigObj.setLogAction(actnSetting);
                  }
               }
            }
            
            node = elem.getChild("drop-action");
            if (null != node)
            {
               Element content = null;
               
               content = node.getChild("enabled");
               if (null != content)
               {
                  ipsConfigObj.setDropEnabled(MappingUtils.booleanValue(content.getTextTrim()));
               }
               
               content = node.getChild("threat-level");
               if (null != content)
               {
                  ipsConfigObj.setDropThreatLevel(MappingUtils.intValue("threat-level", content.getTextTrim()));
               }
               
               content = node.getChild("action");
               if (null != content)
               {
                  ActionSetting actnSetting = ActionSettingXML.parseActionSetting(content);
                  if (null != actnSetting)
                  {
                     ipsConfigObj.setDropAction(actnSetting);
                  }
               }
            }
            
            node = elem.getChild("block-action");
            if (null != node)
            {
               Element content = null;
               
               content = node.getChild("enabled");
               if (null != content)
               {
                  ipsConfigObj.setBlockEnabled(MappingUtils.booleanValue(content.getTextTrim()));
               }
               
               content = node.getChild("threat-level");
               if (null != content)
               {
                  ipsConfigObj.setBlockThreatLevel(MappingUtils.intValue("threat-level", content.getTextTrim()));
               }
               
               content = node.getChild("action");
               if (null != content)
               {
                  ActionSetting actnSetting = ActionSettingXML.parseActionSetting(content);
                  if (null != actnSetting)
                  {
                     ipsConfigObj.setBlockAction(actnSetting);
                  }
               }
            }
         }
      }
      catch (Throwable cause)
      {
      	logger.info("parseProxyIPS() - " + cause.getMessage(), cause);
      }
	}


}
