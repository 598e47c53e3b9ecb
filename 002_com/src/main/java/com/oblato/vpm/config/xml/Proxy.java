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
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.SSLFilterObj.FilterConfigObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import java.util.HashMap;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;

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

    /**
     * Parses the IPS settings shared by all proxies, then the HTTP request and response signature
     * categories, the av-to-virus-found move and the av error action. Any Throwable is logged at
     * info level and swallowed, so pObj keeps whatever was set before the failure.
     */
    private static void parseHttpProxyIPS(HttpProxyActionObj pObj, Element ips) {
    	try {	
			parseProxyIPS(pObj, ips);
			
			Element ipsChild = ips.getChild("ips");
        	if (ipsChild != null) {
		        Element spyware = ipsChild.getChild("spyware");
	            if (spyware != null)
   		            pObj.setIpsReqSpyware(MappingUtils.booleanValue(spyware.getTextTrim()));
       		
   		        Element request = ipsChild.getChild("request");
       	        if (request != null) {
       	        	Element sigCat = request.getChild("signature-category-list");
		            if (sigCat != null) {
   	 		            ArrayList<SignatureCategoryObj> obj = parseSignatureCategories(sigCat);
		                // An empty result leaves the existing request categories untouched rather
		                // than clearing them.
		                if (obj != null && obj.size() > 0)
   			                pObj.setReqSignatureCategoryObjs(obj);
                    }
                }
       	        
       	        Element response = ipsChild.getChild("response");
				 
       	        if (response != null) {
       	        	Element sigCat = response.getChild("signature-category-list");
	   		        if (sigCat != null) {
            	        ArrayList<SignatureCategoryObj> obj = parseSignatureCategories(sigCat);
        	            // An empty result leaves the existing response categories untouched.
        	            if (obj != null && obj.size() > 0)
    	                    pObj.setRespSignatureCategoryObjs(obj);
                    }
                }

       	        //remove the av signature category, moving its fallthrough action to virus-found
	            ArrayList<SignatureCategoryObj> sigCatObjs = pObj.getRespSignatureCategoryObjs();
       	        // indexOf compares with equals, so this probe built from the name "av" finds an
       	        // entry only when SignatureCategoryObj equality matches it; a result of -1 skips
       	        // the move.
       	        SignatureCategoryObj sigCatObj = new SignatureCategoryObj("av");
       	        int  index = sigCatObjs.indexOf(sigCatObj);
   	            if (index != -1) {
	       	        sigCatObj = (SignatureCategoryObj)sigCatObjs.get(index);
	        	    AlertActionRule alert =  sigCatObj.searchAlertActionRule("fallthrough");
	       	        if (alert != null) {
		                // Only a rule named "fallthrough" is copied. Its action, alarm, alarm
		                // object name and log flag overwrite virus-found, and without that rule
		                // virus-found keeps its earlier value.
		                pObj.getVirusFound().setAction(alert.getAction());
		                pObj.getVirusFound().setAlarm(alert.getAlarm());
    		            pObj.getVirusFound().setAlarmActionObjName(alert.getAlarmActionObj());
		                pObj.getVirusFound().setLog(alert.getLog());
    	            }
		            // The av category is removed after its fallthrough is copied, so it no longer
		            // appears among the response signature categories.
		            sigCatObjs.remove(index);
    	        }

	            //av error action is carried in the ips response
	            if (response != null) {
		            Element eObj = response.getChild("averror");
		            if (eObj != null) {
    	                ActionSetting err = ActionSettingXML.parseActionSetting(eObj);
		                if (err != null)
    			            pObj.setAvError(err);
		            }
                }
            }
  	    } catch(Throwable tt22) {
			logger.info("parseHttpProxyIPS() - " + tt22.getMessage(), tt22);
	    }
    }

  
	/**
	 * Never returns null: the result is empty when nothing parses. If an exception occurs, the
	 * categories built before it are still returned.
	 */
	private static ArrayList parseSignatureCategories(Element sigCatList) {
	    ArrayList<SignatureCategoryObj> objs = new ArrayList<SignatureCategoryObj>();

		try {
		    List children = sigCatList.getChildren("signature-category");
		    for (Iterator itr = children.iterator() ; itr.hasNext() ; ) {
		        Element element = (Element) itr.next();

				// parse name
				Element nameObj = element.getChild("name");
                // A category without a name child is skipped entirely.
                if (null == nameObj) {
					continue;
                }

				String nm = nameObj.getTextTrim();
				SignatureCategoryObj sObj = new SignatureCategoryObj(nm);

				//parse enabled
				Element enObj = element.getChild("enabled");
				if (enObj != null)
					sObj.setEnabled(MappingUtils.booleanValue(enObj.getTextTrim()));

				//parse alert action rules
				Element listObj = element.getChild("alert-action-list");
				List arChildren = listObj.getChildren("rule");

			    ArrayList<AlertActionRule> ruleObjs = new ArrayList<AlertActionRule>();
			    // Named rules are added first and fallthrough rules after them, so fallthrough
			    // entries always follow the named ones in the list.
			    for (Iterator itr2 = arChildren.iterator() ; itr2.hasNext() ; ) {
				    Element ruleChild = (Element) itr2.next();
		    		AlertActionRule arObj = parseAlertActionRule(ruleChild, false);
			        if (arObj != null)
					    ruleObjs.add(arObj);
		        }

                //parse fallthrough rules
				listObj = element.getChild("alert-action-list");
				arChildren = listObj.getChildren("fallthrough");

				for (Iterator itr2 = arChildren.iterator() ; itr2.hasNext() ; ) {
				    Element ruleChild = (Element) itr2.next();
		    		AlertActionRule arObj = parseAlertActionRule(ruleChild, true);
			        if (arObj != null)
					    ruleObjs.add(arObj);
		        }

            	// A category with no parsed rules is dropped, not kept as an empty category.
            	if (ruleObjs.size() > 0) {
		    	    sObj.setAlertActionRules(ruleObjs);
                    objs.add(sObj);
                }
		    }
		} catch(Throwable t) {
			logger.error("parseSignatureCategories() - " + t.getMessage(), t);
		}

		return objs;
	}

	/**
	 * Builds one alert action rule, or null when it is unusable. A named rule needs both a name
	 * and a value child. A fallthrough rule needs neither: its name is fixed to "fallthrough" and
	 * its priority stays 1. Any rule whose action text does not parse yields null.
	 */
	private static AlertActionRule parseAlertActionRule(Element node, boolean isFallthrough) {
		AlertActionRule rule = null;
		String name = "";
		String patVal = "";
		int priority = 1;
		boolean log = false;
		int numLogs = 0;
		String alarm = "0";
		boolean alarmFlag = false;

   		// parse name
		Element nameObj = node.getChild("name");
		if (!isFallthrough && null == nameObj) {
			return null;
        }

		if (!isFallthrough) {
			name = nameObj.getTextTrim();
		} else {
			name = "fallthrough";
		}

		// parse action
		String action = parseAlertActionTxt(node);

        // invalid action
		if (null == action)
			return null;
		Element valueObj = node.getChild("value");
		if (!isFallthrough && null == valueObj)
			return null;
		if (!isFallthrough)
			priority = MappingUtils.intValue("value", valueObj.getTextTrim());

		Element logObj = node.getChild("log");
		if (logObj != null)
			log =  MappingUtils.booleanValue(logObj.getTextTrim());

		Element alrmObj = node.getChild("alarm");
		if (alrmObj != null) {
			alarm = alrmObj.getTextTrim();
        }
		// A missing alarm child leaves "0", which means no alarm. Any other text sets the flag,
		// for example "1" gives true and "0" gives false.
		if (alarm == null || alarm.equals("0"))
			alarmFlag = false;
		else
			alarmFlag = true;

		rule = new AlertActionRule(name, action, priority, log,alarmFlag);

		// The raw alarm text is kept as the alarm action object name, even when it is "0".
		rule.setAlarmActionObj(alarm);

		return rule;
	}

	/**
	 * Uses the single scan-limit form (skipToDefaults false).
	 */
	public static FtpProxyActionObj parseFtpProxy(Element top) {
		return parseFtpProxy(top, false);
	}

	/**
	 * Returns null when the common settings fail, when there is no ftp node, or on any Throwable.
	 * When skipToDefaults is true, per-model limits are read from scan-limit-list instead of the
	 * single scan-limit value.
	 */
	public static FtpProxyActionObj parseFtpProxy(Element top, boolean skipToDefaults) {
		FtpProxyActionObj obj = null;
        try {
			obj = new FtpProxyActionObj("", "", true);
            try {
	            parseProxyCommon(obj, top);
            } catch(ConfigManagerException cme) {
	            logger.warn("parseFtpProxy() - " + cme.getMessage());
    	        return null;
            }
            Element proxyObj = top.getChild("ftp");
            if (proxyObj == null) {
    			logger.warn("parseFtpProxy(), no ftp node");
                return null;
            }

			parseProxyDLP(obj, proxyObj);
            parseProxyIPS(obj, proxyObj);
            parseProxyAPT(obj, proxyObj);

		    Element reqObj = proxyObj.getChild("request");
       	    // This early return also skips the transaction and anti-virus sections, so those keep
       	    // their constructor defaults.
       	    if (reqObj == null) {
		        logger.warn("parseFtpProxy(), no request node, use defaults");
                return obj;
            }
                
            Element timeoutObj = reqObj.getChild("timeout");
            if (timeoutObj != null) {
               	Element valObj = timeoutObj.getChild("value");
                if (valObj != null)
                	obj.setReqTimeout(MappingUtils.intValue("value", valObj.getTextTrim()));
                Element aObj = timeoutObj.getChild("action");
                if (aObj != null) {
                  	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                    if (actn != null)
                  		obj.setReqTimeoutActn(actn);
                }
            }

     		Element limitsObj = reqObj.getChild("limits");
     	   	if (limitsObj != null) {
                Element unObj = limitsObj.getChild("username");
                if (unObj != null) {
                   	Element valObj = unObj.getChild("value");
                    if (valObj != null)
                       	obj.getGeneralLimitsCategoryObj().setUserNameLen(MappingUtils.intValue("value", valObj.getTextTrim()));
                   	Element aObj = unObj.getChild("action");
                    if (aObj != null) {
                       	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                       	if (actn != null)
                       		obj.getGeneralLimitsCategoryObj().setUserNameLenActn(actn);
                    }
                }
                Element passwordObj = limitsObj.getChild("password");
                if (passwordObj  != null) {
                   	Element valObj = passwordObj.getChild("value");
                    if (valObj != null)
                       	obj.getGeneralLimitsCategoryObj().setPasswdLen(MappingUtils.intValue("value", valObj.getTextTrim()));
                   	Element aObj = passwordObj.getChild("action");
                    if (aObj != null) {
                       	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                       	if (actn != null)
                       		obj.getGeneralLimitsCategoryObj().setPasswdLenActn(actn);
                    }
                }
        		Element fileObj = limitsObj.getChild("filename");
                if (fileObj != null) {
                   	Element valObj = fileObj.getChild("value");
                    if (valObj != null)
                       	obj.getGeneralLimitsCategoryObj().setFileNameLen(MappingUtils.intValue("value", valObj.getTextTrim()));
                   	Element aObj = fileObj.getChild("action");
                    if (aObj != null) {
                       	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                       	if (actn != null)
                       		obj.getGeneralLimitsCategoryObj().setFileNameLenActn(actn);
                    }
                }
                Element cmdObj = limitsObj.getChild("line");
                if (cmdObj != null) {
                   	Element valObj = cmdObj.getChild("value");
                    if (valObj != null)
                       	obj.getGeneralLimitsCategoryObj().setCommandLen(MappingUtils.intValue("value", valObj.getTextTrim()));
                   	Element aObj = cmdObj.getChild("action");
                    if (aObj != null) {
                       	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                       	if (actn != null)
                       		obj.getGeneralLimitsCategoryObj().setCommandLenActn(actn);
                    }
                }
                Element loginsObj = limitsObj.getChild("logins");
                if (loginsObj != null) {
                   	Element valObj = loginsObj.getChild("value");
                    if (valObj != null)
                       	obj.getGeneralLimitsCategoryObj().setLogins(MappingUtils.intValue("value", valObj.getTextTrim()));
                   	Element aObj = loginsObj.getChild("action");
                    if (aObj != null) {
                       	ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                       	if (actn != null)
                       		obj.getGeneralLimitsCategoryObj().setLoginsActn(actn);
                    }
                    // expires is read only inside a logins node.
                    Element expObj = loginsObj.getChild("expires");
                    if (expObj != null)
                       	obj.getGeneralLimitsCategoryObj().setExpires(MappingUtils.intValue("expires", expObj.getTextTrim()));
                }
            }

            Element commandObj = reqObj.getChild("commands");
				    
            // Each category gets its own fresh dummy rule instance.
            GeneralRule defRule = new GeneralRule(""); //send in dummy rule
            parseCategory(commandObj, obj.getCommandsRules(), defRule);
    
            Element downloadObj = reqObj.getChild("download");
            defRule = new GeneralRule(""); //send in dummy rule
            parseCategory(downloadObj, obj.getDownloadRules(), defRule);

            Element uploadObj = reqObj.getChild("upload");
            defRule = new GeneralRule(""); //send in dummy rule
            parseCategory(uploadObj, obj.getUploadRules(), defRule);

		    // transaction
            Element txnObj = proxyObj.getChild("transaction");
		    if (txnObj != null) {
		        ActionSetting actn = ActionSettingXML.parseActionSetting(txnObj);
			    if (actn != null)
	     			    obj.setTransaction(actn);
	    	}
	    	Element avObj = proxyObj.getChild("anti-virus");
		    if (avObj != null) {
		        Element enabled = avObj.getChild("enabled");
		        if (enabled != null)
			    	obj.setAvEnabledFlag(MappingUtils.booleanValue(enabled.getTextTrim()));
		        ActionSetting actn = ActionSettingXML.parseActionSetting(avObj.getChild("virus-found"));
		        if (actn != null)
			    	obj.setVirusFound(actn);
		        actn = ActionSettingXML.parseActionSetting(avObj.getChild("error"));
			    if (actn != null)
			    	obj.setAvError(actn);
                actn = ActionSettingXML.parseActionSetting(avObj.getChild("too-large"));
			    if (actn != null)
			    	obj.setAvTooLarge(actn);
				actn = ActionSettingXML.parseActionSetting(avObj.getChild("encrypted"));
			    if (actn != null)
			    	obj.setAvEncrypted(actn);
			    // When skipToDefaults is false, only the single scan-limit is read and any
			    // scan-limit-list is ignored. When it is true, the reverse applies.
			    if (false == skipToDefaults) {
			        Element fileLimit = avObj.getChild("scan-limit");
			        if (fileLimit != null)
				    	obj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", fileLimit.getTextTrim()));
                } else {
                    Element scanLimitListEl = avObj.getChild("scan-limit-list");
                    if (scanLimitListEl != null) {
                        List<Element> scanLimitListCH = scanLimitListEl.getChildren("scan-limit");
                        
                        if (scanLimitListCH != null) {
                            for (Iterator<Element> it = scanLimitListCH.iterator(); it.hasNext(); ) {
                                Element scanLimitCH = it.next();
                                
                                Element modelEl = scanLimitCH.getChild("model");
                                Element valueEl = scanLimitCH.getChild("value");
                                
                                // An entry missing either model or value is skipped without error.
                                if ((null != modelEl) && (null != valueEl))
                                    obj.setAvFileScanLimitForModel(modelEl.getTextTrim(), 
                                    		MappingUtils.intValue("value", valueEl.getTextTrim()));
                            }
                        }
                    }
                }
			    Element bufObj = avObj.getChild("buffer-size");
			    if (bufObj != null)
				obj.setAvBufferSize(MappingUtils.intValue("buffer-size", bufObj.getTextTrim()));
	    	}
	    } catch(Throwable t) {
			logger.error(t.getMessage(), t);		
			obj = null;
	    }

		return (obj);
    }

    /**
     * Returns null when the common settings fail, when there is no dns node, or on any Throwable.
     * Unlike the FTP parser, a missing request node does not stop parsing: response, transaction
     * and zones are still read.
     */
    public static DnsProxyActionObj parseDnsProxy(Element top) {
        DnsProxyActionObj obj = null;

	    try {
			obj = new DnsProxyActionObj("", "", true);
            try {
			    parseProxyCommon(obj, top);
	        } catch(ConfigManagerException cme) {
				logger.warn("parseDnsProxy - " + cme.getMessage());
				return null;
	        }

	        Element proxyObj = top.getChild("dns");
	        if (proxyObj == null) {
				logger.warn("parseDnsProxy(), no dns node");
     			return null;
            }

	   	    parseProxyIPS(obj, proxyObj);

	        Element reqObj = proxyObj.getChild("request");
      	    if (reqObj == null) {
				logger.warn("parseDnsProxy(), no request node, use defaults");
			} else {
			    Element timeoutObj = reqObj.getChild("timeout");
           	    if (timeoutObj != null) {
                	Element valObj = timeoutObj.getChild("value");
                	if (valObj != null)
                		obj.setReqTimeout(MappingUtils.intValue("value", valObj.getTextTrim()));
		    		Element aObj = timeoutObj.getChild("action");
                	if (aObj != null) {
                		ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                		if (actn != null)
                			obj.setReqTimeoutActn(actn);
			    	}
			    }

                Element errorsObj = reqObj.getChild("errors");
                if (errorsObj != null) {
                 	ActionSetting actn = ActionSettingXML.parseActionSetting(errorsObj);
                    if (actn != null)
                 		obj.setErrorsActn(actn);
                }

                Element nonInetClassObj = reqObj.getChild("non-inet-class");
                if (nonInetClassObj != null) {
                 	ActionSetting actn = ActionSettingXML.parseActionSetting(nonInetClassObj);
                    if (actn != null)
                 		obj.setNonInetActn(actn);
                }

                Element recursionObj = reqObj.getChild("recursion");
                if (recursionObj != null) {
                 	ActionSetting actn = ActionSettingXML.parseActionSetting(recursionObj);
                    if (actn != null)
                 		obj.setRecursionActn(actn);
                }

                //send in dummy rules
                Element opObj = reqObj.getChild("opcodes");
                // Each rule list gets a fresh dummy rule of its own type: opcodes, query types and
                // general rules.
                parseCategory(opObj, obj.getOpCodesRules(), new OpCodesRule(""));

                Element qObj = reqObj.getChild("query-types");
                parseCategory(qObj, obj.getQueryTypeRules(), new QueryTypeRule(""));

                Element nonexObj = reqObj.getChild("query-names");
                parseCategory(nonexObj, obj.getQueryNamesRules(), new GeneralRule(""));
            }

			Element respObj = proxyObj.getChild("response");
      	    // A missing response node only logs a warning. The response timeout keeps its
      	    // defaults.
      	    if (respObj == null) {
				logger.warn("parseDnsProxy(), no response node, use defaults");
			} else {
			    Element timeoutObj = respObj.getChild("timeout");
           	    if (timeoutObj != null) {
                	Element valObj = timeoutObj.getChild("value");
                	if (valObj != null)
                		obj.setRespTimeout(MappingUtils.intValue("value", valObj.getTextTrim()));
		    		Element aObj = timeoutObj.getChild("action");
                	if (aObj != null) {
                		ActionSetting actn = ActionSettingXML.parseActionSetting(aObj);
                		if (actn != null)
                			obj.setRespTimeoutActn(actn);
			    	}
           		}
	    	}

			Element txnObj = proxyObj.getChild("transaction");
		    if (txnObj != null) {
 			    ActionSetting actn = ActionSettingXML.parseActionSetting(txnObj);
			    if (actn != null)
		    		obj.setTransaction(actn);
     	    }

			Element zoneObj = proxyObj.getChild("zones");
		    if (zoneObj != null) {
    	        // Zones are stored as the raw Element, not converted into fields here.
    	        obj.setZonesElement(zoneObj);
            }

		} catch(Throwable t) {
			logger.error(t.getMessage(), t);		
	   		obj = null;
	    }

	    return obj;
	}

	
	/**
	 * Delegates with skipToDefaults set to false.
	 */
	public static SmtpProxyActionObj parseSmtpProxy(Element top) {
		return parseSmtpProxy(top, false);
	}

    /**
     * Builds an SMTP proxy action from a policy root element. The common part comes from the root,
     * everything else from its smtp child. A child that is absent leaves the object's current
     * value in place. Returns null if the common parse fails, if there is no smtp node, or if
     * anything throws. fileScanLimitList chooses between the single and the per-model anti-virus
     * scan limit.
     */
    public static SmtpProxyActionObj parseSmtpProxy(Element rootElem, boolean fileScanLimitList) {
        SmtpProxyActionObj actionObj = null;

        try {
            // The object is filled in place. Every early return below discards it, so callers see
            // either a complete result or null.
            actionObj = new SmtpProxyActionObj("", "", true);

            try {
                // This must run first: its failure returns null before any smtp-specific field is
                // read.
                parseProxyCommon(actionObj, rootElem);
            } catch (ConfigManagerException ex) {
                logger.warn("parseSmtpProxy - " + ex.getMessage());
                return null;
            }

            Element smtp = rootElem.getChild("smtp");
            if(smtp == null) {
                logger.warn("parseSmtpProxy(), no smtp node");
                return null;
            }

            // DLP, IPS and APT settings are read from the smtp child, not from the root passed to
            // parseProxyCommon.
            parseProxyDLP(actionObj, smtp);
            parseProxyIPS(actionObj, smtp);
            parseProxyAPT(actionObj, smtp);

            Element debug = smtp.getChild("debug");
            if(debug != null)
                actionObj.setDebugFlag(MappingUtils.booleanValue(debug.getTextTrim()));

            Element timeout = smtp.getChild("timeout");
            if(timeout != null)
                actionObj.setGenConnIdleTimeout(MappingUtils.intValue("timeout", timeout.getTextTrim()));

            Element masquerading = smtp.getChild("masquerading");
            if(masquerading != null) {
                Element messageID = masquerading.getChild("message-id");
                if(messageID != null)
                    actionObj.setMessageID(MappingUtils.booleanValue(messageID.getTextTrim()));

                Element serverReplies = masquerading.getChild("server-replies");
                if(serverReplies != null)
                    actionObj.setServerReplies(MappingUtils.booleanValue(serverReplies.getTextTrim()));

                Element heloName = masquerading.getChild("helo-name");
                if(heloName != null) {
                    actionObj.setHeloName(heloName.getTextTrim());
                }

                Element bannerName = masquerading.getChild("banner-name");
                if(bannerName != null) {
                    actionObj.setBannerName(bannerName.getTextTrim());
                }
            }

            Element envelope = smtp.getChild("envelope");
            if(envelope != null) {
                Element pad = envelope.getChild("pad");
                if(pad != null) {
                    // Only the action child of pad is parsed. A pad node without one passes null
                    // to the parser.
                    ActionSetting padAction = ActionSettingXML.parseActionSetting(pad.getChild("action"));
                    if(padAction != null)
                        actionObj.setPadAction(padAction);
                }

                Element logDeny = envelope.getChild("log-deny");
                if(logDeny != null)
                    actionObj.setLogCmdEnable(MappingUtils.booleanValue(logDeny.getTextTrim()));

                Element greeting = envelope.getChild("greeting");
                // The greeting element may be null here. It goes to parseCategory as is, with a
                // fresh empty GeneralRule.
                parseCategory(greeting, actionObj.getGreetingRules(), new GeneralRule(""));

                Element esmtpOptions = envelope.getChild("esmtp-options");
                if(esmtpOptions != null) {
                    Element enabled = esmtpOptions.getChild("enabled");
                    if(enabled != null)
                        actionObj.setEsmtpEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element chunking = esmtpOptions.getChild("chunking");
                    if(chunking != null)
                        actionObj.setEsmtpAllowBDAT(MappingUtils.booleanValue(chunking.getTextTrim()));

                    Element binarymime = esmtpOptions.getChild("binarymime");
                    if(binarymime != null)
                        actionObj.setEsmtpAllowBinMIME(MappingUtils.booleanValue(binarymime.getTextTrim()));

                    Element etrn = esmtpOptions.getChild("etrn");
                    if(etrn != null)
                        actionObj.setEsmtpAllowETRN(MappingUtils.booleanValue(etrn.getTextTrim()));

                    Element eightBitMime = esmtpOptions.getChild("eightbitmime");
                    if(eightBitMime != null)
                        actionObj.setEsmtpAllow8BitMIME(MappingUtils.booleanValue(eightBitMime.getTextTrim()));

                    Element unknownOptions = esmtpOptions.getChild("unknown-options");
                    if(unknownOptions != null) {
                        Element log = unknownOptions.getChild("log");
                        if(log != null)
                            actionObj.setLogUnknownESMTP(MappingUtils.booleanValue(log.getTextTrim()));
                    }

                    Element auth = esmtpOptions.getChild("auth");
                    // Authentication rules are read only under esmtp-options, so auth elsewhere in
                    // the envelope is ignored.
                    parseCategory(auth, actionObj.getAuthenticationRules(), new GeneralRule(""));
                }

                Element addresses = envelope.getChild("addresses");
                if(addresses != null) {
                    Element maximumTo = addresses.getChild("maximum-to");
                    if(maximumTo != null)
                        actionObj.setGenMaxRecipients(MappingUtils.intValue("maximum-to", maximumTo.getTextTrim()));

                    Element maximumLength = addresses.getChild("maximum-length");
                    if(maximumLength != null)
                        actionObj.setGenMaxAddressLen(MappingUtils.intValue("maximum-length", maximumLength.getTextTrim()));

                    Element from = addresses.getChild("from");
                    parseCategory(from, actionObj.getAddrPatnMailFromRules(), new GeneralRule(""));

                    Element to = addresses.getChild("to");
                    parseCategory(to, actionObj.getAddrPatnMailToRules(), new GeneralRule(""));
                }
            }

            Element message = smtp.getChild("message");
            if(message != null) {
                Element addXwgrdHeaders = message.getChild("add-xwgrd-headers");
                if(addXwgrdHeaders != null)
                    actionObj.setAddXwgrdHeaders(MappingUtils.booleanValue(addXwgrdHeaders.getTextTrim()));

                Element headers = message.getChild("headers");
                parseCategory(headers, actionObj.getHeaderRules(), new GeneralRule(""));

                Element contentChecking = message.getChild("content-checking");
                if(contentChecking != null) {

                    // The messages node takes precedence. The older single deny-message child is
                    // read only when messages is absent, so a document carrying both keeps the
                    // messages/deny text.
                    Element messages = contentChecking.getChild("messages");

                    if (messages == null) {
                        Element denyMessage = contentChecking.getChild("deny-message");
                        if (denyMessage != null) {
                            actionObj.setDenyMsg(denyMessage.getTextTrim());
                        }
                    }
                    else {
                        Element deny = messages.getChild("deny");
                        if (deny != null) {
                            actionObj.setDenyMsg(deny.getTextTrim());
                        }

                        Element actions = messages.getChild("actions");
                        if (actions != null) {
                            Element actionsDeny = actions.getChild("deny");
                            if(actionsDeny != null) {
                                actionObj.setActionsDeny(actionsDeny.getTextTrim());
                            }

                            Element actionsLock = actions.getChild("lock");
                            if(actionsLock != null) {
                                actionObj.setActionsLock(actionsLock.getTextTrim());
                            }

                            Element actionsStrip = actions.getChild("strip");
                            if(actionsStrip != null) {
                                actionObj.setActionsStrip(actionsStrip.getTextTrim());
                            }
                        }

                        Element reasons = messages.getChild("reasons");
                        if (reasons != null) {

                            Element content = reasons.getChild("content");
                            if(content != null) {
                                actionObj.setReasonsContent(content.getTextTrim());
                            }

                            Element filename = reasons.getChild("filename");
                            if(filename != null) {
                                actionObj.setReasonsFilename(filename.getTextTrim());
                            }

                            Element format = reasons.getChild("format");
                            if(format != null) {
                                actionObj.setReasonsFormat(format.getTextTrim());
                            }

                            Element gavUnable = reasons.getChild("gav_unable");
                            if(gavUnable != null) {
                                actionObj.setReasonsGavUnable(gavUnable.getTextTrim());
                            }

                            Element gavNoscan = reasons.getChild("gav_noscan");
                            if(gavNoscan != null) {
                                actionObj.setReasonsGavNoscan(gavNoscan.getTextTrim());
                            }

                            Element gavNovirus = reasons.getChild("gav_novirus");
                            if(gavNovirus != null) {
                                actionObj.setReasonsGavNovirus(gavNovirus.getTextTrim());
                            }

                            Element gavVirus = reasons.getChild("gav_virus");
                            if(gavVirus != null) {
                                actionObj.setReasonsGavVirus(gavVirus.getTextTrim());
                            }
                        }
                    }

                    // A missing uuencode node gets a default from the type attribute: "incoming"
                    // in any letter case gives false, anything else gives true. This default
                    // applies only when content-checking exists. If getTypeAttribute() returns
                    // null, the call throws and the outer catch turns the whole result into null.
                    Element uuencode = contentChecking.getChild("uuencode");
                    if(uuencode != null)
                        actionObj.setUUEncodeEnabled(MappingUtils.booleanValue(uuencode.getTextTrim()));
                    else if(actionObj.getTypeAttribute().equalsIgnoreCase("incoming"))
                        actionObj.setUUEncodeEnabled(false);
                    else
                        actionObj.setUUEncodeEnabled(true);

                    Element binhex = contentChecking.getChild("binhex");
                    if(binhex != null)
                        actionObj.setAllowBinHex(MappingUtils.booleanValue(binhex.getTextTrim()));

                    Element autoDetect = contentChecking.getChild("autodetect");
                    if(autoDetect != null)
                        actionObj.setContentTypeAutoDetection(MappingUtils.booleanValue(autoDetect.getTextTrim()));

                    Element contentTypes = contentChecking.getChild("content-types");
                    parseCategory(contentTypes, actionObj.getContChkingContentTypeRules(), new GeneralRule(""));

                    Element filePaths = contentChecking.getChild("file-patterns");
                    parseCategory(filePaths, actionObj.getContChkingAtchmtFilenamesRules(), new GeneralRule(""));
                }

                Element antiVirus = message.getChild("anti-virus");
                if(antiVirus != null) {
                    Element virusFound = antiVirus.getChild("virus-found");
                    // No null check is made on virus-found before the call. A null ActionSetting
                    // back means the earlier value stays.
                    ActionSetting virusFoundAction = ActionSettingXML.parseActionSetting(virusFound);
                    if(virusFoundAction != null)
                        actionObj.setVirusFound(virusFoundAction);

                    Element error = antiVirus.getChild("error");
                    ActionSetting errorAction = ActionSettingXML.parseActionSetting(error);
                    if(errorAction != null)
                        actionObj.setAvError(errorAction);

                    Element tooLarge = antiVirus.getChild("too-large");
                    ActionSetting tooLargeAction = ActionSettingXML.parseActionSetting(tooLarge);
                    if(tooLargeAction != null)
                        actionObj.setAvTooLarge(tooLargeAction);

                    Element encrypted = antiVirus.getChild("encrypted");
                    ActionSetting encryptedAction = ActionSettingXML.parseActionSetting(encrypted);
                    if(encryptedAction != null)
                        actionObj.setAvEncrypted(encryptedAction);
                }

                Element maximumSize = message.getChild("maximum-size");
                if(maximumSize != null)
                    actionObj.setGenMaxMsgSize(MappingUtils.intValue("maximum-size", maximumSize.getTextTrim()));

                Element maximumLineLength = message.getChild("maximum-line-length");
                if(maximumLineLength != null)
                    actionObj.setGenMaxLineLen(MappingUtils.intValue("maximum-line-length", maximumLineLength.getTextTrim()));

                Element maximumHeaderSize = message.getChild("maximum-header-size");
                if(maximumHeaderSize != null)
                    actionObj.setGenMaxHeaderSize(MappingUtils.intValue("maximum-header-size", maximumHeaderSize.getTextTrim()));

                Element limits = message.getChild("limits");
                if(limits != null) {
                    // Unlike anti-virus, limits, format and transaction pass the node itself to
                    // parseActionSetting, not an action child.
                    ActionSetting limitsAction = ActionSettingXML.parseActionSetting(limits);
                    if(limitsAction != null)
                        actionObj.setLimits(limitsAction);
                }

                Element format = message.getChild("format");
                if(format != null) {
                    ActionSetting formatAction = ActionSettingXML.parseActionSetting(format);
                    if(formatAction != null)
                        actionObj.setFormat(formatAction);
                }

                Element transaction = message.getChild("transaction");
                if(transaction != null) {
                    ActionSetting transactionAction = ActionSettingXML.parseActionSetting(transaction);
                    if(transactionAction != null)
                        actionObj.setTransaction(transactionAction);
                }

                // The spam settings object is taken from actionObj and changed in place; no new
                // settings object is created.
                Element spam = message.getChild("spam");
                if(spam != null) {
                    Element enabled = spam.getChild("enabled");
                    if(enabled != null)
                        actionObj.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element helper = spam.getChild("helper");
                    if(helper != null)
                        actionObj.getMailSpamSettings().setHelper(helper.getTextTrim());

                    Element confirmed = spam.getChild("confirmed");
                    if(confirmed != null) {
                        ActionSetting confirmAction = ActionSettingXML.parseActionSetting(confirmed);
                        if(confirmAction != null)
                            actionObj.getMailSpamSettings().setSpam(confirmAction);
                    }

                    Element bulk = spam.getChild("bulk");
                    if(bulk != null) {
                        ActionSetting bulkAction = ActionSettingXML.parseActionSetting(bulk);
                        if(bulkAction != null)
                            actionObj.getMailSpamSettings().setBulk(bulkAction);
                    }

                    Element suspect = spam.getChild("suspect");
                    if(suspect != null) {
                        ActionSetting suspectAction = ActionSettingXML.parseActionSetting(suspect);
                        if(suspectAction != null)
                            actionObj.getMailSpamSettings().setSuspect(suspectAction);
                    }

                    Element clean = spam.getChild("clean");
                    if(clean != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(clean);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setNonSpam(cleanAction);
                    }

                    Element notScored = spam.getChild("not-scored");
                    if(notScored != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(notScored);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setNotScored(cleanAction);
                    }

                    Element outbreak = spam.getChild("outbreak");
                    if(outbreak != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(outbreak);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setOutbreak(cleanAction);
                    }

                    Element contagion = spam.getChild("contagion");
                    if(contagion != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(contagion);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setContagion(cleanAction);
                    }

                    Element logException = spam.getChild("log-exception");
                    if(logException != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(logException);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setExceptionLog(cleanAction);
                    }

                    Element exceptions = spam.getChild("exceptions");
                    if(exceptions != null) {
                        // Exception rules are appended in document order onto whatever list the
                        // spam settings already hold.
                        List ruleChildlist = exceptions.getChildren("rule");
                        if(ruleChildlist != null) {
                            for(Iterator itr=ruleChildlist.iterator();itr.hasNext();) {
                                // These are the defaults for a rule element that has no action,
                                // sender or recipient child. The action is DENY, the tag value is
                                // empty, and "*" is used for both addresses.
                                String action = ConfigConst.PROXY_RULE_ACTION_DENY;
                                String actionVal = "";
                                String sender = "*";
                                String recipient = "*";

                                Element ruleElem = (Element) itr.next();
                                // The action is chosen by the first child found in this order:
                                // allow, replace, quarantine, drop. With none of them the rule is
                                // DENY. Only replace supplies a tag value.
                                Element allow = ruleElem.getChild("allow");
                                if(allow != null) {
                                    action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                                }
                                else {
                                    Element replace = ruleElem.getChild("replace");
                                    if(replace != null) {
                                        action = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                                        actionVal = replace.getTextTrim();
                                    }
                                    else {
                                        Element quarantine = ruleElem.getChild("quarantine");
                                        if(quarantine != null) {
                                            action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
                                        }
                                        else {
                                            Element drop = ruleElem.getChild("drop");
                                            if(drop != null) {
                                                action = ConfigConst.PROXY_RULE_ACTION_DROP;
                                            }
                                            else {
                                                action = ConfigConst.PROXY_RULE_ACTION_DENY;
                                            }
                                        }
                                    }
                                }

                                Element senderElem = ruleElem.getChild("sender");
                                if(senderElem != null) {
                                    sender = senderElem.getTextTrim();
                                }
                                
                                Element recipElem = ruleElem.getChild("recipient");
                                if(recipElem != null) {
                                    recipient = recipElem.getTextTrim();
                                }
                                
                                // The sender and recipient are stored trimmed. An empty element
                                // gives an empty string, not the "*" default.
                                SpamExceptionRule exceptRule = new SpamExceptionRule(action, sender, recipient);
                                // The tag value is set on every rule, so non-replace rules carry
                                // an empty string.
                                exceptRule.setTagVal(actionVal);
                                actionObj.getMailSpamSettings().addExceptionRule(exceptRule);
                            }
                        }
                    }
                }
            }

            // These are the same fields as message/anti-virus above, except for the enabled flag,
            // scan limits and buffer size. This block runs later, so where both nodes set a value
            // the smtp-level one is kept. Moving it above the message block would flip that
            // precedence.
            Element antiVirus = smtp.getChild("anti-virus");
            if(antiVirus != null) {
                Element enabled = antiVirus.getChild("enabled");
                if(enabled != null)
                    actionObj.setAvEnabledFlag(MappingUtils.booleanValue(enabled.getTextTrim()));

                Element virusFound = antiVirus.getChild("virus-found");
                ActionSetting virusFoundAction = ActionSettingXML.parseActionSetting(virusFound);
                if(virusFoundAction != null)
                    actionObj.setVirusFound(virusFoundAction);

                Element error = antiVirus.getChild("error");
                ActionSetting errorAction = ActionSettingXML.parseActionSetting(error);
                if(errorAction != null)
                    actionObj.setAvError(errorAction);

                Element tooLarge = antiVirus.getChild("too-large");
                ActionSetting tooLargeAction = ActionSettingXML.parseActionSetting(tooLarge);
                if(tooLargeAction != null)
                    actionObj.setAvTooLarge(tooLargeAction);

                Element encrypted = antiVirus.getChild("encrypted");
                ActionSetting encryptedAction = ActionSettingXML.parseActionSetting(encrypted);
                if(encryptedAction != null)
                    actionObj.setAvEncrypted(encryptedAction);

                // The flag picks exactly one scan-limit form. False reads a single scan-limit
                // value. True reads only scan-limit-list and ignores any plain scan-limit child.
                // The same flag is passed on to parseSSLFilter.
                if (!fileScanLimitList) {
                    Element scanLimit = antiVirus.getChild("scan-limit");
                    if (scanLimit != null)
                        actionObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", scanLimit.getTextTrim()));
                } else {
                    Element scanLimitList = antiVirus.getChild("scan-limit-list");
                    if (scanLimitList != null) {
                        List scanLimitChildList = scanLimitList.getChildren("scan-limit");
                        if (scanLimitChildList != null) {
                            for (Iterator itr = scanLimitChildList.iterator(); itr.hasNext();) {
                                Element scanLimitElem = (Element) itr.next();
                                Element model = scanLimitElem.getChild("model");
                                Element value = scanLimitElem.getChild("value");
                                // List entries lacking either model or value are skipped silently.
                                // A model that appears twice is set twice, so the later entry's
                                // value is the one left, unless the setter keeps both.
                                if ((model != null) && (value != null))
                                    actionObj.setAvFileScanLimitForModel(model.getTextTrim(), MappingUtils.intValue("value", value.getTextTrim()));
                            }
                        }
                    }
                }

                Element buffer = antiVirus.getChild("buffer-size");
                if(buffer != null)
                    actionObj.setAvBufferSize(MappingUtils.intValue("buffer-size", buffer.getTextTrim()));
            }

            // This is the same setter as the message-level transaction above. It runs later, so
            // when both nodes exist this one wins.
            Element transaction = smtp.getChild("transaction");
            if(transaction != null) {
                ActionSetting transactionAction = ActionSettingXML.parseActionSetting(transaction);
                if(transactionAction != null)
                {
                    // The action read from the XML is discarded and ALLOW is always stored. Only
                    // the target, log and other parsed fields of the smtp-level transaction
                    // survive.
                    transactionAction.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                    actionObj.setTransaction(transactionAction);
                }
            }

            parseSSLFilter(actionObj, smtp, fileScanLimitList);

            Element ocsp = smtp.getChild("ocsp");
            if(ocsp != null) {
                Element active = ocsp.getChild("active");
                // OCSP values go through dedicated mappings rather than booleanValue, so the
                // stored value is whatever those mappings return.
                if(active != null)
                    actionObj.setUseOcsp(MappingUtils.toOCSPActiveValue(active.getTextTrim()));

                Element unknown = ocsp.getChild("unknown_handling");
                if(unknown != null)
                    actionObj.setOcspUnknown(MappingUtils.toOCSPUnknownHandlingValue(unknown.getTextTrim()));
            }

            // The tls-profile directly under smtp is stored as the STARTTLS profile. The one under
            // smtps is stored separately as the TLS profile.
            Element starttlsTlsProfile = smtp.getChild("tls-profile");
            if(starttlsTlsProfile != null)
                actionObj.setSTARTTLSProfile(starttlsTlsProfile.getTextTrim());

            Element smtps = smtp.getChild("smtps");
            if(smtps != null) {
                Element smtpsTlsProfile = smtps.getChild("tls-profile");
                if(smtpsTlsProfile != null)
                    actionObj.setTLSProfile(smtpsTlsProfile.getTextTrim());

                Element smtpsTlsAction = smtps.getChild("action");
                if(smtpsTlsAction != null) {
                    ActionSetting smtpsTlsActionSetting = ActionSettingXML.parseActionSetting(smtpsTlsAction);
                    if(smtpsTlsActionSetting != null)
                        actionObj.setTLSAction(smtpsTlsActionSetting);
                }
            }

            // Encryption is parsed last. An exception inside it still reaches the outer catch and
            // nulls the whole result.
            parseSmtpEncrObj(actionObj, smtp) ;


        } catch(Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            return null;
        }

        return actionObj;
    }

    /**
     * Parses the encryption child of the smtp node. When encryption is absent, the object's
     * existing settings are left untouched. When it is present, a fresh settings object replaces
     * them before any rule is read, so rules from earlier settings are never merged in.
     */
    private static void parseSmtpEncrObj(SmtpProxyActionObj smtpObj, Element smtpElem) {
        Element encrtElem = smtpElem.getChild("encryption");
        if(encrtElem == null)
            return;

        SmtpProxyActionObj.EncryptionSettingsObj encrObj
            = new SmtpProxyActionObj.EncryptionSettingsObj();
        smtpObj.setEncryptionSettings(encrObj);

        Element transportElem = encrtElem.getChild("transport");
        if(transportElem != null) {
            List rulesElemList = transportElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    // A rule without an enabled child counts as enabled.
                    boolean ruleEnabled = true;
                    Element enabledElem = ruleElem.getChild("enabled");
                    if(enabledElem != null)
                        ruleEnabled = MappingUtils.booleanValue(enabledElem.getTextTrim());
                    // getChildText gives null for a missing child. That null is handed straight to
                    // the option mapping and stored domain, so rules may hold null domains or
                    // whatever the mapping returns for null.
                    int clt_option = MappingUtils.toSmtpClientOption(ruleElem.getChildText("client-option"));
                    String from_domain = ruleElem.getChildText("from-domain");
                    int svr_option = MappingUtils.toSmtpServerOption(ruleElem.getChildText("server-option"));
                    String to_domain = ruleElem.getChildText("to-domain");
                    encrObj.getTLSRules().addRule(ruleEnabled, clt_option, from_domain, svr_option, to_domain);
                }
            }
            // The fallthrough options are read whenever transport exists, even with no rule
            // children. A missing child passes null to the mapping.
            int def_client_option = MappingUtils.toSmtpClientOption(transportElem.getChildText("client-fallthrough-option"));
            encrObj.getTLSRules().setDefaultClientOption(def_client_option);
            int def_server_option = MappingUtils.toSmtpServerOption(transportElem.getChildText("server-fallthrough-option"));
            encrObj.getTLSRules().setDefaultServerOption(def_server_option);
        }

        Element bodyElem = encrtElem.getChild("body");
        if(bodyElem != null) {
            List rulesElemList = bodyElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    boolean ruleEnabled = true;
                    Element enabledElem = ruleElem.getChild("enabled");
                    if(enabledElem != null)
                        ruleEnabled = MappingUtils.booleanValue(enabledElem.getTextTrim());
                    String from_addr = ruleElem.getChildText("from-address");
                    String to_addr = ruleElem.getChildText("to-address");
                    int mailAction = MappingUtils.toSmtpBodyEncrAction(ruleElem.getChildText("action"));
                    encrObj.addBodyEncryptRule(ruleEnabled, from_addr, to_addr, mailAction);
                }
            }
        }

        Element authElem = encrtElem.getChild("auth");
        if(authElem != null) {
            List rulesElemList = authElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    // An auth rule without an email child adds a null address.
                    String email = ruleElem.getChildText("email");
                    encrObj.addAuthProtectRule(email);
                }
            }
        }
    }//private static void parseSmtpEncrObj(SmtpProxyActionObj smtpObj, Element smtpElem)

    //
    // POP3
    //
    public static Pop3ProxyActionObj parsePop3Proxy(Element rootElem) {
        // This overload always passes false as the flag.
        return parsePop3Proxy(rootElem, false);
    }

	
	/**
	 * Builds a POP3 proxy action from its XML node. It returns null if the common fields fail to
	 * parse, if there is no pop3 child, or if anything is thrown; otherwise any element that is
	 * absent leaves the object's default value unchanged. isEvePlus chooses between a single
	 * scan-limit and a per-model scan-limit-list.
	 */
	public static Pop3ProxyActionObj parsePop3Proxy(Element e_proxy, boolean isEvePlus) {
		Pop3ProxyActionObj actObj = null;
		
		try {
			actObj = new Pop3ProxyActionObj("", "", true);
			
			// A failure in the common fields is logged as a warning rather than an error, and no
			// partial object is returned.
			try {
			parseProxyCommon(actObj, e_proxy);
			}
			catch(ConfigManagerException e) {
				logger.warn("parsePop3Proxy - "+e.getMessage());
				return null;
			}
			
			Element pop3 = e_proxy.getChild("pop3");
			if (pop3 == null) {
				logger.warn("parsePop3Proxy(), no pop3 node");
				return null;
			}
			
			parseProxyIPS(actObj, pop3);
			
			parseProxyAPT(actObj, pop3);
			
			Element protocol = pop3.getChild("protocol");
			if (protocol != null) {
				Element ele;
				if ((ele = protocol.getChild("timeout")) != null) actObj.setGenConnIdleTimeout(MappingUtils.intValue("timeout", ele.getTextTrim()));
				if ((ele = protocol.getChild("maximum-request-length")) != null) actObj.setMaxReqLen(MappingUtils.intValue("maximum-request-length", ele.getTextTrim()));
				if ((ele = protocol.getChild("maximum-response-length")) != null) actObj.setMaxRespLen(MappingUtils.intValue("maximum-response-length", ele.getTextTrim()));
				if ((ele = protocol.getChild("password")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(ele);
					if (ele_as != null) actObj.setProtoPassword(ele_as);
				}
				if ((ele = protocol.getChild("apop")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(ele);
					if (ele_as != null) actObj.setProtoAPop(ele_as);
				}
				if ((ele = protocol.getChild("capa")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(ele);
					if (ele_as != null) actObj.setProtoCapa(ele_as);
				}
				if ((ele = protocol.getChild("masquerade")) != null) {
					// This reassigns ele to the nested server-replies node. It does no harm only
					// because each later check fetches again from protocol.
					if ((ele = ele.getChild("server-replies")) != null) actObj.setServerReplies(MappingUtils.booleanValue(ele.getTextTrim()));
				}
				if ((ele = protocol.getChild("readonly")) != null) actObj.setReadonly(MappingUtils.booleanValue(ele.getTextTrim()));
				if ((ele = protocol.getChild("auth-enabled")) != null) actObj.setAuthEnabled(MappingUtils.booleanValue(ele.getTextTrim()));

				parseCategory(protocol.getChild("auth"), actObj.getAuthenticationRules(), new GeneralRule(""));
			}
			Element message = pop3.getChild("message");
			if (message != null) {
				Element ele;
				if ((ele = message.getChild("maximum-line-length")) != null) actObj.setMsgMaxLineLen(MappingUtils.intValue("maximum-line-length", ele.getTextTrim()));
				if ((ele = message.getChild("pop3s")) != null) {
					Element ele_ = null;
					if ((ele_ = ele.getChild("tls-profile")) != null) actObj.setTLSProfile(ele_.getTextTrim());
					if ((ele_ = ele.getChild("action")) != null) {
						ActionSetting ele_as = ActionSettingXML.parseActionSetting(ele_);
						if (ele_as != null) actObj.setTLSAction(ele_as);
					}
				}
				if ((ele = message.getChild("spam")) != null) {
					Element ele_ = null;
					if ((ele_ = ele.getChild("enabled")) != null) actObj.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(ele_.getTextTrim()));
					if ((ele_ = ele.getChild("helper")) != null) actObj.getMailSpamSettings().setHelper(ele_.getTextTrim());
					if ((ele_ = ele.getChild("confirmed")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setSpam(setting);
					}
					if ((ele_ = ele.getChild("bulk")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setBulk(setting);
					}
					if ((ele_ = ele.getChild("suspect")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setSuspect(setting);
					}
					if ((ele_ = ele.getChild("clean")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setNonSpam(setting);
					}
					if ((ele_ = ele.getChild("not-scored")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setNotScored(setting);
					}
					if ((ele_ = ele.getChild("outbreak")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setOutbreak(setting);
					}
					if ((ele_ = ele.getChild("contagion")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setContagion(setting);
					}
					if ((ele_ = ele.getChild("log-exception")) != null) {
						ActionSetting setting = ActionSettingXML.parseActionSetting(ele_);
						if (setting != null) actObj.getMailSpamSettings().setExceptionLog(setting);
					}
					if ((ele_ = ele.getChild("exceptions")) != null) {
						for(Iterator it = ele_.getChildren("rule").iterator(); it.hasNext(); ) {
							Element e_rule = (Element)it.next();
							
							// Without an action child the rule denies. If several action children
							// exist, the first in the order allow, replace, quarantine, drop wins.
							// Only replace carries a tag, so the tag stays empty for the other
							// actions. The sender value is "*" unless a sender child is given.
							String action = ConfigConst.PROXY_RULE_ACTION_DENY, tag = "", tag_val = "*";
							Element o_action = null;
							if ((o_action = e_rule.getChild("allow")) != null) {
								action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
							}
							else if ((o_action = e_rule.getChild("replace")) != null) {
								action = ConfigConst.PROXY_RULE_ACTION_REPLACE;
								tag = o_action.getTextTrim();
							}
							else if ((o_action = e_rule.getChild("quarantine")) != null) {
								action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
							}
							else if ((o_action = e_rule.getChild("drop")) != null) {
								action = ConfigConst.PROXY_RULE_ACTION_DROP;
							}
							if ((o_action = e_rule.getChild("sender")) != null) {
								tag_val = o_action.getTextTrim();
							}
							SpamExceptionRule r =  new SpamExceptionRule(action, tag_val, "");
							// The tag is set here rather than in the constructor, so it is applied
							// to every rule, including the empty string.
							r.setTagVal(tag);
							actObj.getMailSpamSettings().addExceptionRule(r);
						}
					}
				}
				parseCategory(message.getChild("headers"), actObj.getHeaderRules(), new GeneralRule(""));
				Element content_checking = message.getChild("content-checking");
				if (content_checking != null)
				{
					if ((ele = content_checking.getChild("deny-message")) != null) actObj.setDenyMsg(ele.getTextTrim());
					// When content-checking exists but has no uuencode child, the default depends
					// on the type attribute: false for "client", true for anything else. When
					// content-checking is absent entirely, this code sets nothing.
					if ((ele = content_checking.getChild("uuencode")) != null) actObj.setUUEncodeEnabled(MappingUtils.booleanValue(ele.getTextTrim()));
					else 
						if (actObj.getTypeAttribute().equalsIgnoreCase("client")) 
							actObj.setUUEncodeEnabled(false);
						else actObj.setUUEncodeEnabled(true); // use default value if the item is not set
					if ((ele = content_checking.getChild("binhex")) != null) actObj.setAllowBinHex(MappingUtils.booleanValue(ele.getTextTrim()));
					if ((ele = content_checking.getChild("autodetect")) != null) actObj.setContentTypeAutoDetection(MappingUtils.booleanValue(ele.getTextTrim()));

					parseCategory(content_checking.getChild("content-types"), actObj.getContChkingContentTypeRules(), new GeneralRule(""));
					parseCategory(content_checking.getChild("file-patterns"), actObj.getContChkingFilePatternRules(), new GeneralRule(""));
				}
				Element e = null;
				if ((e = message.getChild("limits")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(e);
					if (ele_as != null) actObj.setLimits(ele_as);
				}
				if ((e = message.getChild("format")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(e);
					if (ele_as != null) actObj.setFormat(ele_as);
				}
				if ((e = message.getChild("transaction")) != null) {
					ActionSetting ele_as = ActionSettingXML.parseActionSetting(e);
					if (ele_as != null) actObj.setTransaction(ele_as);
				}
			}
			Element anti_virus = pop3.getChild("anti-virus");
			if (anti_virus != null) {
				Element ele;
				ActionSetting ele_as;
				if ((ele = anti_virus.getChild("enabled")) != null) actObj.setAvEnabledFlag(MappingUtils.booleanValue(ele.getTextTrim()));
				// The child may be absent. A null result from parseActionSetting leaves the
				// existing setting in place.
				if ((ele_as = ActionSettingXML.parseActionSetting(anti_virus.getChild("virus-found"))) != null) actObj.setVirusFound(ele_as);
				if ((ele_as = ActionSettingXML.parseActionSetting(anti_virus.getChild("error"))) != null) actObj.setAvError(ele_as);
				if ((ele_as = ActionSettingXML.parseActionSetting(anti_virus.getChild("too-large"))) != null) actObj.setAvTooLarge(ele_as);
				if ((ele_as = ActionSettingXML.parseActionSetting(anti_virus.getChild("encrypted"))) != null) actObj.setAvEncrypted(ele_as);
				// A non-EvePlus config reads only the single scan-limit value, and an EvePlus
				// config reads only scan-limit-list. The other form is ignored even if present.
				if (!isEvePlus) {
					if ((ele = anti_virus.getChild("scan-limit")) != null) actObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", ele.getTextTrim()));
				}
				else {
					if ((ele = anti_virus.getChild("scan-limit-list")) != null) {
						List sl_list = ele.getChildren("scan-limit");
						if (sl_list != null) {
							Iterator it = sl_list.iterator();
							while (it.hasNext()) {
								Element e = (Element)it.next();
								Element e_model, e_value;
								// An entry is skipped unless it has both a model and a value.
								if ((e_model = e.getChild("model")) != null && (e_value = e.getChild("value")) != null) {
									actObj.setAvFileScanLimitForModel(e_model.getTextTrim(), MappingUtils.intValue("value", e_value.getTextTrim()));
								}
							}
						}
					}				
				}
				if ((ele = anti_virus.getChild("buffer-size")) != null) actObj.setAvBufferSize(MappingUtils.intValue("buffer-size", ele.getTextTrim()));
			}
			
			Element e = null;
			
			// This runs after the message-level transaction (line 170) and replaces it when
			// present. Its action is always forced to allow, whatever the XML says.
			if ((e = pop3.getChild("transaction")) != null) {
				ActionSetting ele_as = ActionSettingXML.parseActionSetting(e);
				if (ele_as != null) {
					ele_as.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
					actObj.setTransaction(ele_as);
				}
			}
			
			
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
			return null;
		}
		
		return actObj;
	}

	
	public static HttpProxyActionObj parseHttpProxy(Element e_proxy) {
		return parseHttpProxy(e_proxy, false);
	}

	
	/**
	 * Builds an HTTP proxy action from the given root, which must hold the common proxy settings
	 * and an http child. Returns null if the common part fails, if http is missing, or on any
	 * error during parsing. Child elements that are absent leave the defaults of the new object in
	 * place.
	 */
	public static HttpProxyActionObj parseHttpProxy(Element root, boolean newForm) {
		HttpProxyActionObj httpProxy = null;
		try {
			// The object is created first so parseProxyCommon can fill the shared fields before
			// the http-specific ones are read.
			httpProxy = new HttpProxyActionObj("","",true);
			try {
				parseProxyCommon(httpProxy, root);
			} catch (ConfigManagerException ce) {
				logger.warn("parseHttpProxy - " + ce.getMessage());
				return null;
			}
			// Each variable holds the element at one nesting depth and is reused from section to
			// section, so every branch must assign a variable before reading it.
			Element e = null, ee = null, eee = null, eeee = null, eeeee = null;
			// The http node must be present; without it nothing is returned, even though the
			// common part parsed.
			Element httpNode = root.getChild("http");
			if (httpNode == null) {
				logger.warn("parseHttpProxy(), no http node");
				return null;
			}
			e = httpNode.getChild("apps-block-profile");
			if (e != null) 
				httpProxy.setAppBlockProfile(e.getTextTrim());
			// parse dlp listener
			parseProxyDLP(httpProxy, httpNode);
			// parse IPS
			parseHttpProxyIPS(httpProxy, httpNode);
			// parse ApT
			parseProxyAPT(httpProxy, httpNode);
			
			e = httpNode.getChild("deny-message");
			if (e != null)
				httpProxy.setDenyMsg(e.getTextTrim());
			e = httpNode.getChild("warn-message");
			if (e != null)
				httpProxy.setWarnMsg(e.getTextTrim());
			// pick up exceptions
			e = httpNode.getChild("trusted-hosts");
			if (e != null) {
				parseCategory(e, httpProxy.getHttpProxyExceptions(), new GeneralRule(""));
				// Null rules and rules with an empty name are dropped. The list is only rebuilt
				// when at least one was dropped; otherwise the parsed rules stay as they are.
				boolean found = false;
				ArrayList<IRule> exceptions = new ArrayList<IRule>();
				for (int i=0; i < (httpProxy.getHttpProxyExceptions().getRules()).length; i++) {
					IRule rr = httpProxy.getHttpProxyExceptions().getRules()[i];
					if (rr == null || rr.getName().equals("")) {
						found = true;
						logger.warn("Ignoring http/trusted-hosts/rule that does not a name.");
						continue;
					} else {
						exceptions.add(rr);
					}
				}
				if (found) {
					httpProxy.getHttpProxyExceptions().setRulesList(exceptions);
				}
			}
			// Content rules has a bunch of stuff
			e = httpNode.getChild("content-rules");
			if (e != null) {
				// Content rule settings are created only if the object has none yet, so
				// parseCategory always has a target.
				if (httpProxy.getContentActionSettings() == null)
					httpProxy.setContentActionSettings(new ContentRulesCategoryObj());
				parseCategory(e, httpProxy.getContentActionSettings(), new ContentRule(""));
			}
			
			// WebSocket.
			e = httpNode.getChild("websocket");
			// A missing websocket element forces the flag to false, but an element with no enabled
			// child leaves the current value unchanged.
			if (e != null) {   
				ee = e.getChild("enabled");
				if (ee != null)
					httpProxy.setWebSocketEnabled(MappingUtils.booleanValue(ee.getTextTrim()));
			} else {
				// Not found, set the default.
				httpProxy.setWebSocketEnabled(false);
			}
			// request
			Element reqNode = httpNode.getChild("request");
			// Without a request node every request setting keeps the value the new object was
			// built with. This is not treated as an error.
			if (reqNode == null) {
				logger.warn("parseHttpProxy(), no request node, use defaults");
			} else {
				// timeout
				e = reqNode.getChild("timeout");
				if (e != null) {
					ee = e.getChild("value");
					if (ee != null)
						httpProxy.setReqConnTimeout(MappingUtils.intValue("", ee.getTextTrim()));
					ee = e.getChild("action");
					if (ee != null) {
						ActionSetting action = ActionSettingXML.parseActionSetting(ee);
						if (action != null)
							httpProxy.setReqConnTimeoutActn(action);
					}
				}
				// safe-search
				e = reqNode.getChild("safe-search");
				if (e != null) {
					httpProxy.setSafeSearchEnabled(MappingUtils.booleanValue(e.getTextTrim()));
				}
				
				// safe-search-level
				e = reqNode.getChild("safe-search-level");
				if (e != null) {
					httpProxy.setSafeSearchLevel(e.getTextTrim());
				}
				// youtube-for-school
				e = reqNode.getChild("youtube-for-school");
				if (e != null) {
					ee = e.getChild("enabled");
					if (ee != null) {
						httpProxy.setYoutubeForSchoolsEnabled(MappingUtils.booleanValue(ee.getTextTrim()));
					}
					ee = e.getChild("header-value");
					if (ee != null) {
						httpProxy.setHeaderValue(ee.getTextTrim());
					}
				}
				
				// log
				e = reqNode.getChild("log");
				if (e != null) {
					ee = e.getChild("enable"); 
					if (ee != null) 
						httpProxy.setReqLogConn(MappingUtils.booleanValue(ee.getTextTrim()));
					ee = e.getChild("uri");
					if (ee != null) {
						eee = ee.getChild("max-length"); 
						if (eee != null)
							httpProxy.setReqMaxLogUrlLen(MappingUtils.intValue("", eee.getTextTrim()));
					}
				}
				// range
				e = reqNode.getChild("range");
				if (e != null) {
					ee = e.getChild("enabled");
					if (ee != null)
						httpProxy.setRangeEnabled(MappingUtils.booleanValue(ee.getTextTrim()));
					ee = e.getChild("log");
					if (ee != null)
						httpProxy.setRangeLog(MappingUtils.booleanValue(ee.getTextTrim()));
				}
				// protocol
				e = reqNode.getChild("protocol");
				if (e != null) {
					ee = e.getChild("version");
					if (ee != null) {
						eee = ee.getChild("rules");
						if (eee != null) 
							parseCategory(eee, httpProxy.getProtocolVersionsRules(), new GeneralRule(""));
					}
					ee = e.getChild("pipelining");
					if (ee != null) {
						eee = ee.getChild("backlog");
						if (eee != null) {
							eeee = eee.getChild("value");
							if (eeee != null)
								httpProxy.setBacklog(MappingUtils.intValue("", eeee.getTextTrim()));
							eeee = eee.getChild("action");
							if (eeee != null) {
								ActionSetting action = ActionSettingXML.parseActionSetting(eeee);
								if (action != null)
									httpProxy.setBacklogActn(action);
							}
						}
					}
				} // protocol

				// method
				e = reqNode.getChild("method");
				if (e != null) {
					ee = e.getChild("webdav-mech");
					if (ee != null) 
						httpProxy.setWebDAVMech(MappingUtils.intValue("webdav-mech", ee.getTextTrim()));
					ee = e.getChild("rules");
					if (ee != null)
						parseCategory(ee, httpProxy.getReqMethodsRules(), new GeneralRule(""));
				}
				// uri
				e = reqNode.getChild("uri");
				if (e != null) {
					ee = e.getChild("max-length");
					if (ee != null) {
						eee = ee.getChild("value");
						if (eee != null)
							httpProxy.setReqMaxUrlLen(MappingUtils.intValue("", eee.getTextTrim()));
						eee = ee.getChild("action");
						if (eee != null) {
							ActionSetting action = ActionSettingXML.parseActionSetting(eee);
							if (action != null)
								httpProxy.setReqMaxUrlLenActn(action);
						}
					}
					ee = e.getChild("path");
					if (ee != null) {
						eee = ee.getChild("rules");
						if (eee != null)
							parseCategory(eee, httpProxy.getReqUrlPathsRules(), new GeneralRule(""));
					}
					ee = e.getChild("filter-helper-name");
					if (ee != null) {
						httpProxy.setFilterHelperName(ee.getTextTrim());
					}
					
					// The helper-name inside filter is applied after the older filter-helper-name,
					// so it wins when both are present.
					ee = e.getChild("filter");
					if (ee != null) {
						eee = ee.getChild("helper-name");
						if (eee != null) {
							httpProxy.setFilterHelperName(eee.getTextTrim());
						}
						eee = ee.getChild("bypass");
						if (eee != null) {
							httpProxy.setBypass(eee.getTextTrim());
						}
					}
				} // URI
				// header
				e = reqNode.getChild("header");
				if (e != null) {
					ee = e.getChild("max-total-length");
					if (ee != null) {
						eee = ee.getChild("value");
						if (eee != null)
							httpProxy.setReqHdMaxTotLen(MappingUtils.intValue("", eee.getTextTrim()));
						eee = ee.getChild("action");
						if (eee != null) {
							ActionSetting action = ActionSettingXML.parseActionSetting(eee);
							if (action != null)
								httpProxy.setReqHdMaxTotLenActn(action);
						}
					}
					ee = e.getChild("max-line-length");
					if (ee != null) {
						eee = ee.getChild("value");
						if (eee != null)
							httpProxy.setReqHdMaxLineLen(MappingUtils.intValue("", eee.getTextTrim()));
						eee = ee.getChild("action");
						if (eee != null) {
							ActionSetting action = ActionSettingXML.parseActionSetting(eee);
							if (action != null)
								httpProxy.setReqHdMaxLineLenActn(action);
						}
					}
					ee = e.getChild("anonymize");
					if (ee != null) {
						eee = ee.getChild("rules");
						if (eee != null)
							parseCategory(eee, httpProxy.getReqHdHeaderFieldsRules(), new GeneralRule(""));
					}
					ee = e.getChild("authorization");
					if (ee != null) {
						eee = ee.getChild("rules");
						if (eee != null)
							parseCategory(eee, httpProxy.getReqHdAuthorizationRules(), new GeneralRule(""));
					}
				} // header
			} // request~
			// response
			e = httpNode.getChild("response");
			if (e != null) {
				ee = e.getChild("timeout");
				if (ee != null) {
					eee = ee.getChild("value");
					if (eee != null)
						httpProxy.setRespConnIdleTimeout(MappingUtils.intValue("", eee.getTextTrim()));
					eee = ee.getChild("action");
					if (eee != null) {
						ActionSetting action = ActionSettingXML.parseActionSetting(eee);
						if (action != null) 
							httpProxy.setRespConnIdleTimeoutActn(action);
					}
				}
				ee = e.getChild("header");
				if (ee != null) {
					eee = ee.getChild("max-total-length");
					if (eee != null) {
						eeee = eee.getChild("value");
						if (eeee != null)
							httpProxy.setRespHdMaxTotLen(MappingUtils.intValue("", eeee.getTextTrim()));
						eeee = eee.getChild("action");
						if (eeee != null) {
							ActionSetting action = ActionSettingXML.parseActionSetting(eeee);
							if (action != null)
								httpProxy.setRespHdMaxTotLenActn(action);
						}
					}
					eee = ee.getChild("max-line-length");
					if (eee != null) {
						eeee = eee.getChild("value");
						if (eeee != null)
							httpProxy.setRespHdMaxLineLen(MappingUtils.intValue("", eeee.getTextTrim()));
						eeee = eee.getChild("action");
						if (eeee != null) {
							ActionSetting action = ActionSettingXML.parseActionSetting(eeee);
							if (action != null)
								httpProxy.setRespHdMaxLineLenActn(action);
						}
					}
					eee = ee.getChild("known");
					if (eee != null) {
						eeee = eee.getChild("rules");
						if (eeee != null) 
							parseCategory(eeee, httpProxy.getRespHdHeaderFieldsRules(), new GeneralRule(""));
					}
					eee = ee.getChild("transfer-encoding");
					if (eee != null) {
						eeee = eee.getChild("rules");
						if (eeee != null)
							parseCategory(eeee, httpProxy.getRespHdTransfEncRules(), new GeneralRule(""));
					}
					eee = ee.getChild("content-type");
					if (eee != null) {
						eeee = eee.getChild("rules");
						if (eeee != null)
							parseCategory(eeee, httpProxy.getRespHdContentTypeRules(), new GeneralRule(""));
					}
					eee = ee.getChild("cookies");
					if (eee != null) {
						eeee = eee.getChild("domains");
						if (eeee != null) {
							eeeee = eeee.getChild("rules");
							if (eeeee != null) 
								parseCategory(eeeee, httpProxy.getRespHdCookiesRules(), new GeneralRule(""));
						}
					}
				} // HEADER (response)
				ee = e.getChild("body");
				if (ee != null) {
					eee = ee.getChild("content-type");
					if (eee != null) {
						eeee = eee.getChild("rules");
						if (eeee != null) 
							parseCategory(eeee, httpProxy.getRespGenBodyContentTypeRules(), new GeneralRule(""));
					}
				} // body~
			} // response~
			// anti-virus
			e = httpNode.getChild("anti-virus");
			if (e != null) {
				ee = e.getChild("enabled");
				if (ee != null)
					httpProxy.setAvEnabledFlag(MappingUtils.booleanValue(ee.getTextTrim()));
				// Each action is taken only when the parser returns non-null, so an absent child
				// keeps the existing setting.
				ActionSetting action = ActionSettingXML.parseActionSetting(
						e.getChild("virus-found"));
				if (action != null) 
					httpProxy.setVirusFound(action);
				action = ActionSettingXML.parseActionSetting(
						e.getChild("error"));
				if (action != null)
					httpProxy.setAvError(action);
				action = ActionSettingXML.parseActionSetting(
						e.getChild("too-large"));
				if (action != null)
					httpProxy.setAvTooLarge(action);
				action = ActionSettingXML.parseActionSetting(
						e.getChild("encrypted"));
				if (action != null)
					httpProxy.setAvEncrypted(action);
				
				// The newForm flag picks one layout: a single scan-limit value for the old form,
				// or a scan-limit-list with one limit per model for the new form. The other layout
				// is ignored.
				if (!newForm) {
					ee = e.getChild("scan-limit");
					if (ee != null) 
						httpProxy.setAvFileScanLimit(MappingUtils.intValue("scan-limit", ee.getTextTrim()));
				} else {
					// Try newer format with scan limit per each model.
					ee = e.getChild("scan-limit-list");
					if (ee != null) {
						java.util.List llist = ee.getChildren("scan-limit");
						if (llist != null) {
							Iterator li = llist.iterator();
							while (li.hasNext()) {
								ee = (Element)li.next();

								Element mnode = ee.getChild("model");
								Element vnode = ee.getChild("value"); // Quantity.
								// A scan-limit entry is skipped unless it has both a model and a
								// value.
								if (mnode != null && vnode != null) {
									String modName = mnode.getTextTrim();
									String quantity = vnode.getTextTrim();
									httpProxy.setAvFileScanLimitForModel(modName, MappingUtils.intValue("value", quantity));
								}
							}
						}
					}
				}

				ee = e.getChild("buffer-size");
				if (ee != null)
					httpProxy.setAvBufferSize(MappingUtils.intValue("buffer-size", ee.getTextTrim()));
			}
			// Redirect server
			e = httpNode.getChild("redirect");
			if (e != null) {
				ee = e.getChild("enabled");
				if (ee != null)
					httpProxy.setRedirectEnabledFlag(MappingUtils.booleanValue(ee.getTextTrim()));
				// The address element wins; address-ipv6 is read only when address is absent. Both
				// go into the same field.
				ee = e.getChild("address");
				if (ee != null)
					httpProxy.setRedirectServerAddress(ee.getTextTrim());
				else {
					ee = e.getChild("address-ipv6");
					if (ee != null)
						httpProxy.setRedirectServerAddress(ee.getTextTrim());
				}
				ee = e.getChild("port");
				if (ee != null)
					httpProxy.setRedirectServerPort(MappingUtils.intValue("port", ee.getTextTrim()));
			}
			// reputation-authority
			e = httpNode.getChild("reputation-authority");
			if (e != null) {
				// The reputation object is replaced as soon as the element exists, so an empty
				// reputation-authority element still resets earlier values to those of a new
				// object.
				HttpProxyActionObj.ProxyReputationAuthObj reputationObj = new HttpProxyActionObj.ProxyReputationAuthObj();
				httpProxy.setReputationObj(reputationObj);
			
				ee = e.getChild("bypass");
				if(ee!=null)
				{
					eee = ee.getChild("enable");
					if(eee!=null)	
						reputationObj.setBypassEnable(MappingUtils.booleanValue(eee.getTextTrim()));
					
					eee = ee.getChild("threshold");
					if(eee!=null)
						reputationObj.setBypassThreshold(MappingUtils.intValue("threshold", eee.getTextTrim()));
					
					eee = ee.getChild("log");
					if(eee!=null)
						reputationObj.setBypassLog(MappingUtils.booleanValue(eee.getTextTrim()));
					
					// A missing alarm element counts as "0". The raw text is kept as the action
					// object, and the alarm flag is true for any text other than "0".
					String alarm = "0";
					eee = ee.getChild("alarm");
					if(eee!=null)
						alarm = eee.getTextTrim();
					reputationObj.setBypassAlarmActionObj(alarm);
					if(alarm!=null && !alarm.equals("0") )
						reputationObj.setBypassAlarm(true);
					else
						reputationObj.setBypassAlarm(false);
				}	
				ee = e.getChild("block");
				if(ee!=null)
				{
					eee = ee.getChild("enable");
					if(eee!=null)	
						reputationObj.setBlockEnable(MappingUtils.booleanValue(eee.getTextTrim()));
					
					eee = ee.getChild("threshold");
					if(eee!=null)
						reputationObj.setBlockThreshold(MappingUtils.intValue("threshold", eee.getTextTrim()));
					eee = ee.getChild("log");
					if(eee!=null)
						reputationObj.setBlockLog(MappingUtils.booleanValue(eee.getTextTrim()));
					// Same alarm rule as for bypass: missing means "0", and any other text turns
					// the block alarm on.
					String alarm = "0";
					eee = ee.getChild("alarm");
					if(eee!=null)
						alarm = eee.getTextTrim();
					reputationObj.setBlockAlarmActionObj(alarm);
					if(alarm!=null && !alarm.equals("0") )
						reputationObj.setBlockAlarm(true);
					else
						reputationObj.setBlockAlarm(false);
				}
			} // reputation~ 
			// explicit
			
			e = httpNode.getChild("explicit");
			if(e!=null)
			{	
				// As with reputation, a present explicit element always installs a fresh settings
				// object before its children are read.
				HttpProxyActionObj.ExplicitSettingObj explicitSettng = new HttpProxyActionObj.ExplicitSettingObj();	
				httpProxy.setExplicitSettngObj(explicitSettng);
			
				ee = e.getChild("enabled");
				if(ee!=null)
					explicitSettng.setEnabled(MappingUtils.booleanValue(ee.getTextTrim()));
				ee = e.getChild("httpRules");
				if(ee!=null)
				{
					eee = ee.getChild("via");
					if(eee!=null)
					{
						eeee = eee.getChild("use-alias");
						if(eeee!=null)
							explicitSettng.setUseAlias(MappingUtils.booleanValue(eeee.getTextTrim()));
						eeee = eee.getChild("alias");
						if(eeee!=null)
							explicitSettng.setAlias(eeee.getTextTrim());
						eeee = eee.getChild("comment");
						if(eeee!=null)
							explicitSettng.setComment(eeee.getTextTrim());
					}
				}
				// Unlike the optional nodes above, connect, ftp and authentication are read
				// without a null check, so an explicit element without any one of them ends in the
				// catch below and the whole parse returns null.
				ee = e.getChild("connect");
				ee = ee.getChild("ports");
				parseCategory(ee,explicitSettng.getConnPortsRules(), new ConnPortsRule(""));
				
				ee = e.getChild("ftp");
				eee = ee.getChild("enabled");
				if(eee!=null)
					explicitSettng.setFtpEnabled(MappingUtils.booleanValue(eee.getTextTrim()));
				eee = ee.getChild("username");
				if(eee!=null)
					explicitSettng.setFtpUsername(eee.getTextTrim());
				eee = ee.getChild("password");
				if(eee!=null)
					explicitSettng.setFtpPassword(eee.getTextTrim());
				eee = ee.getChild("redirect-to");
				if(eee!=null)
					explicitSettng.setFtpRedirectTo(eee.getTextTrim());
				
				ee = e.getChild("authentication");
				ee = ee.getChild("enabled");
				if(ee!=null)
					explicitSettng.setAuthEnabled(MappingUtils.booleanValue(ee.getTextTrim()));
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			httpProxy = null;
		}
		return httpProxy;
	}

	/**
	 * Builds an outgoing proxy action from the root, which must hold the common proxy settings and
	 * an outgoing child. Returns null if the common part fails, if outgoing is missing, or on any
	 * error while parsing.
	 */
	public static OutgoingProxyActionObj parseOutgoingProxy(Element root) {
		OutgoingProxyActionObj proxy = null;
		try {
			proxy = new OutgoingProxyActionObj("","",true);
			try {
				parseProxyCommon(proxy, root);
			} catch (ConfigManagerException ce) {
				logger.warn("parseOutgoingProxy() - " + ce.getMessage());
				return null;
			}
			Element e = null;
			Element ee = null;
			Element oNode = root.getChild("outgoing");
			if (oNode == null) {
				logger.warn("parseOutgoingProxy(), no node: outgoing");
				return null;
			}
			e = oNode.getChild("apps-block-profile");
			if (e != null) 
				proxy.setAppBlockProfile(e.getTextTrim());
			e = oNode.getChild("protocols");
			parseCategory(e, proxy.getProtocols(), new GeneralRule(""));
			e = oNode.getChild("http-proxy-action");
			if (e != null)
				proxy.setHttpProxyAction(e.getTextTrim());
			e = oNode.getChild("redirect-imaps");
			if (e != null)
				proxy.setRedirectIMAPS(MappingUtils.booleanValue(e.getTextTrim()));
			e = oNode.getChild("redirect-pop3s");
			if (e != null)
				proxy.setRedirectPOP3S(MappingUtils.booleanValue(e.getTextTrim()));
			e = oNode.getChild("redirect-smtps");
			if (e != null)
				proxy.setRedirectSMTPS(MappingUtils.booleanValue(e.getTextTrim()));
			e = oNode.getChild("timeout");
			if (e != null) {
				ee = e.getChild("tcp");
				if (ee != null)
					proxy.setTCPTimeout(MappingUtils.intValue("tcp", ee.getTextTrim()));
				ee = e.getChild("udp");
				if (ee != null)
					proxy.setUDPTimeout(MappingUtils.intValue("udp", ee.getTextTrim()));
			}	
			e = oNode.getChild("log");
			if (e != null)
				proxy.setLogReq(MappingUtils.booleanValue(e.getTextTrim()));

			// IPS
			parseProxyIPS(proxy, oNode);
			
			// SpyWare
			e=oNode.getChild("ips");
			if(e!=null)
			{
				ee = e.getChild("spyware");
				if(ee!=null)
					proxy.setIpsSpyware(MappingUtils.booleanValue(ee.getTextTrim()));
			}	
			
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
			proxy = null;
		}
		return proxy;
	}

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

		
	/**
	 * Returns null if websense, log or inspect-uncategorized is missing, or on any parse error.
	 * cat-list is optional.
	 */
	public static HttpsProxyActionObj.WebBlockerBasedDPI parseWbInspect(Element boostedWBPolicyElem) {
		HttpsProxyActionObj.WebBlockerBasedDPI wbi = null;
		
		try {
			wbi = new HttpsProxyActionObj.WebBlockerBasedDPI();
			Element child = null;
			child = boostedWBPolicyElem.getChild("websense");
			if ( child == null ) {
				return null;
			} else {
				wbi.setWebsense(MappingUtils.booleanValue(child.getTextTrim()));
			}
			child = boostedWBPolicyElem.getChild("log");
			if ( child == null ) {
				return null;
			} else {
				wbi.setLog(MappingUtils.booleanValue(child.getTextTrim()));
			}
			child = boostedWBPolicyElem.getChild("inspect-uncategorized");
			if ( child == null ) {
				return null;
			} else {
				wbi.setUncategorized(MappingUtils.booleanValue(child.getTextTrim()));
			}
			Element catListElem = boostedWBPolicyElem.getChild("cat-list");
			// When cat-list is present but has no integer children, an empty list is still set.
			// Without cat-list, the object's own list is left as it is.
			if ( catListElem != null ) {
				ArrayList catList = new ArrayList();
				List listChild = catListElem.getChildren("integer");
				if ( listChild != null && listChild.size() > 0 ) {
					for ( Iterator itor = listChild.iterator(); itor.hasNext(); ) {
						Element listItem = (Element)itor.next();
						// A single non-integer entry makes the whole result null through the catch
						// below.
						int val = MappingUtils.intValue("integer", listItem.getTextTrim());
						catList.add(val);
					}
				}
				wbi.setCatList(catList);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			wbi = null;
		}
		return wbi;
	}

	/**
	 * Returns null if the common proxy fields fail, if there is no tftp node, or on any error. All
	 * tftp children are optional.
	 */
	public static TftpProxyActionObj parseTftpProxy(Element rootElem) {
		TftpProxyActionObj tpao = null;
		
		try {
			tpao = new TftpProxyActionObj("", "", true);
			try {
				parseProxyCommon(tpao, rootElem);
			} catch ( ConfigManagerException ce ) {
				logger.warn("parseTftpProxy - " + ce.getMessage());
				return null;
			}
			/*
			 * policy node
			 */
			Element tftpElem = rootElem.getChild("tftp");
			if ( tftpElem == null ) {
				logger.warn("parseTftpProxy(), no tftp node");
				return null;
			}
			/*
			 * timeout
			 */
			Element timeoutElem = tftpElem.getChild("timeout");
			if ( timeoutElem != null ) {
				Element valueElem = timeoutElem.getChild("value");
				if ( valueElem != null ) {
					tpao.setTimeout(MappingUtils.intValue("value", valueElem.getTextTrim()));
				}
				Element actionElem = timeoutElem.getChild("action");
				if ( actionElem != null ) {
					ActionSetting as = ActionSettingXML.parseActionSetting(actionElem);
					if ( as != null ) {
						tpao.setTimeoutActn(as);
					}
				}
			}
			/*
			 * download
			 */
			Element downloadElem = tftpElem.getChild("download");
			if ( downloadElem != null ) {
				// Download and upload rules are parsed as general rules, so each one needs a
				// pattern, regexp or string match.
				parseCategory(downloadElem, tpao.getDownloadRules(), new GeneralRule(""));
			}
			/*
			 * upload
			 */
			Element uploadElem = tftpElem.getChild("upload");
			if ( uploadElem != null ) {
				parseCategory(uploadElem, tpao.getUploadRules(), new GeneralRule(""));
			}
			/*
			 * transaction rule
			 */
			Element transElem = tftpElem.getChild("transaction");
			if ( transElem != null ) {
				ActionSetting as = ActionSettingXML.parseActionSetting(transElem);
				if ( as != null ) {
					tpao.setTransaction(as);
				}
			}
		} catch ( Throwable th ) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			tpao = null;
		}
		return tpao;
	}

	
	/*
	 * smallFootPrint support
	 */
	public static void parseWBSurfControlCategorySmall(Element policyElem, RulesCategoryObj rco, IRule type, boolean safeSearchCat) {
		GeneralRule gRule = null;
		
		try {
			Element child = null;
			if ( policyElem == null ) {
				return;
			}
			List listChild = policyElem.getChildren("rule");
			for ( Iterator itor = listChild.iterator(); itor.hasNext(); ) {
				Element ruleElem = (Element)itor.next();
				gRule = null;
				if ( type instanceof GeneralRule ) {
					gRule = parseWBSurfControlGeneralRuleSmall(ruleElem);
				}
				
				if ( gRule != null ) {
					// Rules are added one at a time, so an exception later in the loop leaves the
					// ones already added in rco.
					rco.addRule(gRule);
				}
			}
			/*
			 * fall through setting
			 */
			if ( safeSearchCat ) {
				child = policyElem.getChild("fallthrough");
				if (child != null) {
					ActionSetting dVal = ActionSettingXML.parseActionSetting(child);
					if (dVal != null) {
						rco.setDefActionSetting(dVal);
					}
				}
			}
			
			/*
			 * optional http match length
			 */
			if ( rco instanceof HttpRulesCategoryObj ) {
				Element mlenElem = policyElem.getChild("match-length");
				if ( mlenElem != null ) {
					((HttpRulesCategoryObj)rco).setMatchLen(MappingUtils.intValue("match-length", mlenElem.getTextTrim()));
				}
			}
		} catch ( Throwable th ) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	
	public static void parseCategorySmall(Element policyElem, RulesCategoryObj rco, IRule type, boolean addContentAction) {
		// Defaults allowFallThroughWebBlocker to false.
		parseCategorySmall(policyElem, rco, type, addContentAction, false);
	}

		
	public static void parseCategorySmall(Element policyElem, RulesCategoryObj rco, IRule type, boolean addContentAction, boolean allowFallThroughWebBlocker) {
		DefaultRule gRule = null;
		
		try {
			Element child = null;
			if ( policyElem == null ) {
				return;
			}
			List listChild = policyElem.getChildren("rule");
			for ( Iterator itor = listChild.iterator(); itor.hasNext(); ) {
				Element ruleElem = (Element)itor.next();
				gRule = null;
				// An IRule type not listed here produces no rules. The rules are skipped without
				// any log.
				if ( type instanceof ContentRule ) {
					gRule = parseContentRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof GeneralRule ) {
					gRule = parseGeneralRuleSmall(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof OpCodesRule ) {
					gRule = parseOpCodesRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof QueryTypeRule ) {
					gRule = parseQueryTypeRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof ConnPortsRule ) {
					gRule = parseConnPortsRule(ruleElem, allowFallThroughWebBlocker);
				}
				
				if ( gRule != null ) {
					rco.addRule(gRule);
				}
			}
			/*
			 * fall through setting
			 */
			if ( addContentAction ) {
				child = policyElem.getChild("fallthrough");
				if (child != null) {
					ActionSetting dVal = ActionSettingXML.parseActionSetting(child, allowFallThroughWebBlocker);
					if (dVal != null) {
						rco.setDefActionSetting(dVal);
					}
				}
			}
			
			/*
			 * optional http match length
			 */
			if ( rco instanceof HttpRulesCategoryObj ) {
				Element mlenElem = policyElem.getChild("match-length");
				if ( mlenElem != null ) {
					((HttpRulesCategoryObj)rco).setMatchLen(MappingUtils.intValue("match-length", mlenElem.getTextTrim()));
				}
			}
		} catch ( Throwable th ) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	public static void parseCategory(Element policyElem, RulesCategoryObj rco, IRule type) {
		// Defaults allowFallThroughWebBlocker to false.
		parseCategory(policyElem, rco, type, false);
	}

		
	/**
	 * Builds rules with the full, non-small parsers, and always reads the fallthrough and match
	 * length after the rules.
	 */
	public static void parseCategory(Element policyElem, RulesCategoryObj rco, IRule type, boolean allowFallThroughWebBlocker) {

		try {
			DefaultRule gRule = null;
			if ( policyElem == null ) {
				return;
			}
			List listChild = policyElem.getChildren("rule");
			for ( Iterator itor = listChild.iterator(); itor.hasNext(); ) {
				Element ruleElem = (Element)itor.next();
				gRule = null;
				
				if ( type instanceof ContentRule ) {
					gRule = parseContentRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof GeneralRule ) {
					// Uses the strict general-rule parser, which drops rules with no match type.
					gRule = parseGeneralRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof OpCodesRule ) {
					gRule = parseOpCodesRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof QueryTypeRule ) {
					gRule = parseQueryTypeRule(ruleElem, allowFallThroughWebBlocker);
				} else if ( type instanceof ConnPortsRule ) {
					gRule = parseConnPortsRule(ruleElem, allowFallThroughWebBlocker);
				}
				
				if ( gRule != null ) {
					rco.addRule(gRule);
				}
			}
			/*
			 * fall through setting
			 */
			parseFallThroughAndMatchLen(policyElem, rco, allowFallThroughWebBlocker);
		} catch ( Throwable th ) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	
	/**
	 * Http categories take match-length only, and content categories take the fallthrough content
	 * actions. Any other category gets just the default action.
	 */
	public static void parseFallThroughAndMatchLen(Element policyElem, RulesCategoryObj rco, boolean allowFallThroughWebBlocker) {
		try {
			Element child = null;
			if ( policyElem == null ) {
				return;
			}
			/*
			 * fall through setting
			 */
			child = policyElem.getChild("fallthrough");
			if (child != null) {
				ActionSetting dVal = ActionSettingXML.parseActionSetting(child, allowFallThroughWebBlocker);
				if (dVal != null) {
					rco.setDefActionSetting(dVal);
				}
			}
			/*
			 * optional http match length
			 */
			if ( rco instanceof HttpRulesCategoryObj ) {
				Element mlenElem = policyElem.getChild("match-length");
				if ( mlenElem != null ) {
					((HttpRulesCategoryObj)rco).setMatchLen(MappingUtils.intValue("match-length", mlenElem.getTextTrim()));
				}
			} else if ( rco instanceof ContentRulesCategoryObj && child != null ) {
				Element contentActions = child.getChild("content-actions");
				if ( contentActions != null ) {
					Element sslOffloadElem = contentActions.getChild("ssl-offload");
					if ( sslOffloadElem != null ) {
						((ContentRulesCategoryObj)rco).setFallthroughSslOffload(MappingUtils.booleanValue(sslOffloadElem.getTextTrim()));
					}
					Element ipv4DestElem = contentActions.getChild("ipv4-dest");
					if ( ipv4DestElem != null ) {
						((ContentRulesCategoryObj)rco).setFallthroughAddress(ipv4DestElem.getTextTrim());
					}
					Element ipv6DestElem = contentActions.getChild("ipv6-dest");
					if ( ipv6DestElem != null ) {
						((ContentRulesCategoryObj)rco).setFallthroughAddress6(ipv6DestElem.getTextTrim());
					}
					Element destPortElem = contentActions.getChild("dest-port");
					if ( destPortElem != null ) {
						((ContentRulesCategoryObj)rco).setFallthroughDestPort(MappingUtils.intValue("dest-port", destPortElem.getTextTrim()));
					}
					Element tlsDestPortElem = contentActions.getChild("tls-dest-port");
					if ( tlsDestPortElem != null ) {
						((ContentRulesCategoryObj)rco).setFallthroughTlsDestPort(MappingUtils.intValue("tls-dest-port", tlsDestPortElem.getTextTrim()));
					}
				}
				Element contentActionReplace = child.getChild("content-action-replace");
				if ( contentActionReplace != null ) {
					((ContentRulesCategoryObj)rco).setFallthroughContentActionReplace(MappingUtils.booleanValue(contentActionReplace.getTextTrim()));
				}
				Element serverCert = child.getChild("server-cert");
				if ( serverCert != null ) {
					((ContentRulesCategoryObj)rco).setFallthroughServerCert(serverCert.getTextTrim());
				}
			}
		} catch ( Throwable th ) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	//smallFootPrint support
	private static GeneralRule parseWBSurfControlGeneralRuleSmall(Element ruleElem) {
		String mType = null;
		
		try {
			Element child = null;
			String name = null;
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			GeneralRule gRule = new GeneralRule(name);
			mType = parseMatchTypeTxt(ruleElem);
			// With no match type, the rule falls back to a plain value child with an empty type. A
			// missing value child throws and the rule is dropped.
			if ( mType == null ) {
				gRule.setMatchType("");
				String val = ruleElem.getChild("value").getTextTrim();
				gRule.setMatchVal(val);
				if ( name.equals("") ) {
					gRule.setName(val);
				}
			} else {
				String s = parseMatchValueTxt(ruleElem, mType);
				// A null value drops the whole rule rather than keeping it with an empty match.
				if ( s == null ) {
					logger.warn("parseWBSurfControlGeneralRuleSmall(), General rule contains invalid match value");
					return null;
				} else {
					gRule.setMatchType(mType);
					gRule.setMatchVal(s);
				}
			}
			
			ActionSetting as = ActionSettingXML.parseActionSettingSmall(ruleElem);
			// Without an action setting, the rule keeps the defaults from the GeneralRule
			// constructor.
			if ( as == null ) {
				logger.warn("parseWBSurfControlGeneralRuleSmall(), no action setting, use defaults");
			} else {
				gRule.setActionSetting(as);
			}
			return gRule;
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			return null;
		}
	}

	
	
	//smallFootPrint support
	private static GeneralRule parseGeneralRuleSmall(Element ruleElem, boolean allowFallThroughWebBlocker) {
		String mType = null;
		
		try {
			Element child = null;
			String name = null;
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			GeneralRule gRule = new GeneralRule(name);
			mType = parseMatchTypeTxt(ruleElem);
			if ( mType == null ) {
				// With no pattern, regexp or string child, the rule must have a value child.
				// Without one, getChild returns null and the exception yields a null rule.
				gRule.setMatchType("");
				String val = ruleElem.getChild("value").getTextTrim();
				gRule.setMatchVal(val);
				// An unnamed rule takes its match value as its name.
				if ( name.equals("") ) {
					gRule.setName(val);
				}
			} else {
				String s = parseMatchValueTxt(ruleElem, mType);
				if ( mType == null ) {
					logger.warn("parseGeneralRule(), General rule contains invalid match value");
					return null;
				} else {
					gRule.setMatchType(mType);
					gRule.setMatchVal(s);
				}
			}
			
			ActionSetting as = ActionSettingXML.parseActionSettingSmall(ruleElem, allowFallThroughWebBlocker);
			if ( as == null ) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			} else {
				gRule.setActionSetting(as);
			}
			return gRule;
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			return null;
		}
	}

	
	/**
	 * allowSafeSearchSetting is passed straight to the action parser. Callers here pass their
	 * allowFallThroughWebBlocker flag as this argument.
	 */
	public static GeneralRule parseGeneralRule(Element ruleElem, boolean allowSafeSearchSetting) {
		String mType = null;
		
		try {
			Element child = null;
			String name = null;
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			GeneralRule gRule = new GeneralRule(name);
			mType = parseMatchTypeTxt(ruleElem);
			// Unlike the small variant, this parser rejects a rule that has no pattern, regexp or
			// string child.
			if ( mType == null ) {
				logger.warn("parseGeneralRule(), General rule contains invalid match type");
				return null;
			}
			String val = parseMatchValueTxt(ruleElem, mType);
			if ( mType == null ) {
				logger.warn("parseGeneralRule(), General rule contains invalid match value");
				return null;
			} else {
				gRule.setMatchType(mType);
				gRule.setMatchVal(val);
			}
			
			ActionSetting as = ActionSettingXML.parseActionSetting(ruleElem, allowSafeSearchSetting);
			if ( as == null ) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			} else {
				gRule.setActionSetting(as);
			}
			return gRule;
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			return null;
		}
	}

	private static OpCodesRule parseOpCodesRule(Element ruleElem, boolean allowSafeSearchSetting) {
		try {
			Element child = null;
			String name = null;
			OpCodesRule obj = null;
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			obj = new OpCodesRule(name);
			/*
			 * opcode 
			 */
			child = ruleElem.getChild("value");
			// A missing value leaves the opcode default from the OpCodesRule constructor, and the
			// rule is still kept.
			if ( child == null ) {
				logger.warn("parseOpCodesRule(), no value, use default");
			} else {
				obj.setOpCodes(MappingUtils.intValue("value", child.getTextTrim()));
			}
			ActionSetting as = ActionSettingXML.parseActionSetting(ruleElem, allowSafeSearchSetting);
			if ( as == null ) {
				logger.warn("parseOpCodesRule(), no action setting, use defaults");
			} else {
				obj.setActionSetting(as);
			}
			return obj;
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			return null;
		}
	}

	
	private static QueryTypeRule parseQueryTypeRule(Element ruleElem, boolean allowSafeSearchSetting) {
		try {
			Element child = null;
			String name = null;
			QueryTypeRule obj = null;
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			obj = new QueryTypeRule(name);
			/*
			 * query type value
			 */
			child = ruleElem.getChild("value");
			// A missing value leaves the query type default from the QueryTypeRule constructor,
			// and the rule is still kept.
			if ( child == null ) {
				logger.warn("parseQueryTypeRule(), no value, use default");
			} else {
				obj.setQueryTypeValue(MappingUtils.intValue("value", child.getTextTrim()));
			}
			ActionSetting as = ActionSettingXML.parseActionSetting(ruleElem, allowSafeSearchSetting);
			if ( as == null ) {
				logger.warn("parseQueryTypeRule(), no action setting, use defaults");
			} else {
				obj.setActionSetting(as);
			}
			return obj;
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			return null;
		}
	}

	private static ConnPortsRule parseConnPortsRule(Element ruleElem, boolean allowSafeSearchSetting) {
		ConnPortsRule obj = null;
		
		try {
			Element child = null;
			String name = null;
			
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			
			obj = new ConnPortsRule(name);
			/*
			 * single port value (port type 0)
			 */
			child = ruleElem.getChild("value");
			// A value child takes precedence: it makes this a single-port rule even if lower or
			// upper are present as well.
			if ( child != null ) {
				obj.setPortType(0);
				obj.setPort1(MappingUtils.intValue("value", child.getTextTrim()));
			} else {
				// port range (port type 1)
				obj.setPortType(1);
				/*
				 * lower port value
				 */
				Element portElem = ruleElem.getChild("lower");
				if ( portElem != null ) {
					obj.setPort1(MappingUtils.intValue("lower", portElem.getTextTrim()));
				}
				/*
				 * upper port value
				 */
				portElem = ruleElem.getChild("upper");
				if ( portElem != null ) {
					obj.setPort2(MappingUtils.intValue("upper", portElem.getTextTrim()));
				}
			}
			
			ActionSetting as = ActionSettingXML.parseActionSetting(ruleElem, allowSafeSearchSetting);
			if ( as == null ) {
				logger.warn("parseConnPortsRule(), no action setting, use defaults");
			} else {
				obj.setActionSetting(as);
			}
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			obj = null;
		}
		
		return obj;
	}

	
	private static ContentRule parseContentRule(Element ruleElem, boolean allowSafeSearchSetting) {
		Element child = null;
		String name = null;
		ContentRule contentRule = null;
		String mType = null;
		
		try {
			child = ruleElem.getChild("name");
			if ( child != null ) {
				name = child.getTextTrim();
			}
			if ( name == null ) {
				name = "";
			}
			contentRule = new ContentRule(name);
			mType = parseMatchTypeTxt(ruleElem);
			// A content rule needs both a match type and a match value, otherwise it is dropped.
			// The missing-action case only logs and keeps the defaults.
			if ( mType == null ) {
				logger.warn("parseContentRule(), rule contains invalid match type.");
				return null;
			}
			String mVal = null;
			mVal = parseMatchValueTxt(ruleElem, mType);
			if ( mVal == null ) {
				logger.warn("parseContentRule(), rule contains invalid match value.");
				return null;
			} else {
				contentRule.setMatchType(mType);
				contentRule.setMatchVal(mVal);
			}
			ActionSetting as = ActionSettingXML.parseActionSetting(ruleElem, allowSafeSearchSetting);
			if ( as == null ) {
				logger.warn("parseContentRule(), no action setting, use defaults");
			} else {
				contentRule.setActionSetting(as);
			}
			
			Element contentActions = ruleElem.getChild("content-actions");
			if ( contentActions != null ) {
				Element sslOffloadElem = contentActions.getChild("ssl-offload");
				if ( sslOffloadElem != null ) {
					contentRule.setSslOffload(MappingUtils.booleanValue(sslOffloadElem.getTextTrim()));
				}
				Element ipv4DestElem = contentActions.getChild("ipv4-dest");
				if ( ipv4DestElem != null ) {
					contentRule.setAddress(ipv4DestElem.getTextTrim());
				}
				Element ipv6DestElem = contentActions.getChild("ipv6-dest");
				if ( ipv6DestElem != null ) {
					contentRule.setAddress6(ipv6DestElem.getTextTrim());
				}
				Element destPortElem = contentActions.getChild("dest-port");
				if ( destPortElem != null ) {
					contentRule.setDestPort(MappingUtils.intValue("dest-port", destPortElem.getTextTrim()));
				}
				Element tlsDestPortElem = contentActions.getChild("tls-dest-port");
				if ( tlsDestPortElem != null ) {
					contentRule.setTlsDestPort(MappingUtils.intValue("tls-dest-port", tlsDestPortElem.getTextTrim()));
				}
			}
			Element ruleSource = ruleElem.getChild("rule-source");
			// rule-source, content-action-replace and server-cert are read from the rule element
			// itself, not from content-actions.
			if ( ruleSource != null ) {
				contentRule.setRuleSource(MappingUtils.intValue("rule-source", ruleSource.getTextTrim()));
			}
			Element contentActionReplace = ruleElem.getChild("content-action-replace");
			if ( contentActionReplace != null ) {
				contentRule.setContentActionReplace(MappingUtils.booleanValue(contentActionReplace.getTextTrim()));
			}
			Element serverCert = ruleElem.getChild("server-cert");
			if ( serverCert != null ) {
				contentRule.setServerCert(serverCert.getTextTrim());
			}
		} catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
			contentRule = null;
		}
		
		return contentRule;
	}

	/**
	 * A simple match type and its match value.
	 * If there is match type "pattern" and its element value is "*.wikipedia.org/fr/wiki/Main_Page",
	 * then both "type" and "value" are "pattern" and "*.wikipedia.org/fr/wiki/Main_Page" respectively.
	 */
	public static String parseMatchTypeTxt(Element elem) {
		String mType = null;
		
		// If a rule has more than one match child, pattern wins over regexp, and regexp wins over
		// string.
		if ( elem.getChild("pattern") != null ) {
			mType = ConfigConst.PROXY_RULE_MATCH_PATTERN;
		} else if ( elem.getChild("regexp") != null ) {
			mType = ConfigConst.PROXY_RULE_MATCH_REGEXP;
		} else if ( elem.getChild("string") != null ) {
			mType = ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT;
		}
		
		return mType;
	}

	
	/**
	 * Parse rule's match value.
	 */
	public static String parseMatchValueTxt(Element elem, String matchType) {
		Element child = null;
		String mValue = null;
		
		// The value is picked using the same child order as parseMatchTypeTxt, so it always comes
		// from the element that decided the type.
		if ( (child = elem.getChild("pattern")) != null ) {
			mValue = child.getTextTrim();	
		} else if ( (child = elem.getChild("regexp")) != null ) {
			mValue = child.getTextTrim();	
		} else if ( (child = elem.getChild("string")) != null ) {
			mValue = child.getTextTrim();	
		}
		
		return mValue;
	}

	/**
	 * Parse the alert action: allow, deny, drop or block.
	 */
	private static String parseAlertActionTxt(Element wbParms) {
		String parmValue = null;

		if ( (wbParms.getChild("allow")) != null ) {
			parmValue = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if ( (wbParms.getChild("deny")) != null ) {
			parmValue = ConfigConst.PROXY_RULE_ACTION_DENY;
		} else if ( (wbParms.getChild("drop")) != null ) {
			parmValue = ConfigConst.PROXY_RULE_ACTION_DROP;
		} else if ( (wbParms.getChild("block")) != null ) {
			parmValue = ConfigConst.PROXY_RULE_ACTION_BLOCK;
		}
		
		return parmValue;
	}

	/**
	 * Parse the HTTPS exception override list of the root node.
	 */
	public static HttpsExceptionOverrideObj[] parseHTTPSExceptionOverrides(Element rootElem) {
		ArrayList al = new ArrayList();
		try {

			// A non-root element returns null, while a root with no override list returns an empty
			// array, so callers can tell the two cases apart.
			if (rootElem.isRootElement() == false) {
				logger.warn("parseTLSProfiles(), rootElem is not root node");
				return null;
			}
			Element elem = null;

			Element child = null;

			if (rootElem.getChild("https-exception-override-list") == null) {
				return new HttpsExceptionOverrideObj[0];
			}
			List children = rootElem.getChild("https-exception-override-list").getChildren("https-exception-override");
			Iterator it = children.iterator();
			while (it.hasNext()) {
				elem = (Element)it.next();

				String name = null;
				String desc = "";
				boolean blocked = false;
				int property = 0;

				child = elem.getChild("name");
				if (child != null) {
					name = child.getTextTrim();
				}

				// Entries without a usable name are skipped, and the rest of the list is still
				// read.
				if ((name == null) || name.equals("")) {
					logger.error("parseHTTPSExceptionOverrides(), no name info");
					continue;
				}

				child = elem.getChild("description");
				if (child != null) {
					desc = child.getTextTrim();
				}

				child = elem.getChild("property");
				if (child != null) {
					// A value that is not an integer ends the whole scan, but entries already
					// collected are still returned.
					property = Integer.parseInt(child.getTextTrim());
				}

				// blocked if any of the property bits 2, 4 or 8 is set
				blocked = ((property & 2) > 0) ||
				((property & 4) > 0) ||
				((property & 8) > 0);

				// For example, property 9 gives 9 & 8 = 8, so the entry is blocked, while property
				// 1 or 16 leaves it unblocked.
				HttpsExceptionOverrideObj hslo = new HttpsExceptionOverrideObj(name, desc, blocked);
				hslo.setProperty(property);
				// The object is added before its id list is read, so a failure while reading ids
				// still returns it, along with every earlier entry.
				al.add(hslo);

				//override id list
				Element certIDListElem = elem.getChild("override-id-list");
				if ( certIDListElem != null ) {
					// The outer loop keeps its own iterator over the override entries, so reusing
					// children and elem for the id list does not change which entry comes next.
					children = certIDListElem.getChildren("id");
					for ( Iterator itor = children.iterator(); itor.hasNext(); ) {
						elem = (Element)itor.next();
						// Each id must parse as an int. A bad id jumps to the catch, and this
						// entry stays in the result with the ids read so far.
						hslo.getIDList().add(Integer.valueOf(Integer.parseInt(elem.getTextTrim())));
					}
				}

			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		return (HttpsExceptionOverrideObj[])al.toArray(new HttpsExceptionOverrideObj[0]);
	}

    
    public static void xmlProxies(Element root, ProxyActionObj[] proxyActionObjArr, VPMPropertyManager vpmPropertyManager)
    {
        // PFS is off here, so SSL filters get the single ecdhe value.
        xmlProxies(root, proxyActionObjArr, false, vpmPropertyManager);
    }

    
    public static void xmlProxies(Element root, ProxyActionObj[] proxyActionObjArr)
    {
        // With a null property manager DLP sensors are never skipped.
        xmlProxies(root, proxyActionObjArr, false, null);
    }

    
    /**
     * Writes one entry per recognised proxy action under proxy-action-list. With isPFSSupported
     * the SSL filters of HTTPS and SMTP actions carry per-model ecdhe values instead of the single
     * one.
     */
    public static void xmlProxies(Element root,
            ProxyActionObj[] proxyActionObjArr, boolean isPFSSupported, VPMPropertyManager vpmPropertyManager)
    {
        // A non-root element leaves the document unchanged.
        if(!root.isRootElement()) {
            logger.warn("xmlProxies(), top node is not root node");
            return;
        }
        
        // An existing list is reused rather than replaced.
        Element proxyActnList = root.getChild("proxy-action-list");
        if(proxyActnList == null) {
            proxyActnList = new Element("proxy-action-list");
            root.addContent(proxyActnList);
        }
        
        // The list is created before this check, so a null array still leaves an empty
        // proxy-action-list under the root.
        if(proxyActionObjArr == null) {
            return;
        }
        
        // The first matching instanceof branch wins, so a class that extends more than one of
        // these types takes the earliest branch. Null entries and types not listed here are
        // skipped without a log.
        for(int i=0; i<proxyActionObjArr.length;i++) {
            if(proxyActionObjArr[i] instanceof FtpProxyActionObj) {
                xmlFtpProxy(proxyActnList, (FtpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof DnsProxyActionObj) {
                xmlDnsProxy(proxyActnList, (DnsProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof SmtpProxyActionObj) {
                xmlSmtpProxy(proxyActnList, (SmtpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof HttpProxyActionObj) {
                xmlHttpProxy(proxyActnList, (HttpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof OutgoingProxyActionObj) {
                xmlOutgoingProxy(proxyActnList, (OutgoingProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof IpsProxyActionObj) {
                xmlIpsProxy(proxyActnList, (IpsProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof Pop3ProxyActionObj) {
                xmlPop3Proxy(proxyActnList, (Pop3ProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof HttpsProxyActionObj) {
                xmlHttpsProxy(proxyActnList, (HttpsProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof TftpProxyActionObj) {
                xmlTftpProxy(proxyActnList, (TftpProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof SipProxyActionObj) {
                xmlSipProxy(proxyActnList, (SipProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof H323ProxyActionObj) {
                xmlH323Proxy(proxyActnList, (H323ProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof ImapProxyActionObj) {
                xmlImapProxy(proxyActnList, (ImapProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
        }
    
    }

    
    //
    // xml to the SSL filter section of the proxy definitions
    // with PFS support the ecdhe values are written per model.
    // 
    private static void xmlSSLFilter(HttpsProxyActionObj pxyObj, Element rule, boolean isPFSSupported)
    {
        if (isPFSSupported) 
        {
            // Only when both per-model maps have entries are a missing filter, client and server
            // object created, and they are created on the proxy object itself, so the caller's
            // object is changed and the check below finds a filter to write. Both getters must
            // return non-null maps here.
            if (pxyObj != null 
                    && pxyObj.getPfsEcdheClientPerModel().size() > 0 
                    && pxyObj.getPfsEcdheServerPerModel().size() > 0){
                // make sure the filter has the client and server objs
                if (pxyObj.getSSLFilter() == null ){
                    pxyObj.setSSLFilter(new SSLFilterObj());
                }
                if (pxyObj.getSSLFilter().getClient() == null ){
                    pxyObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
                }
                if (pxyObj.getSSLFilter().getServer() == null ){
                    pxyObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
                }            
            }
        }
        
        // A proxy that still has no filter at this point writes no sslfilter element.
        if (pxyObj != null && pxyObj.getSSLFilter() != null)
        {
            SSLFilterObj sslFilter = pxyObj.getSSLFilter();
            // The type attribute is used as the direction, which decides whether resign is
            // written.
            String direction = pxyObj.getTypeAttribute();
            if (!isPFSSupported) {
                xmlSSLFilter(sslFilter, direction, rule);

            } else {
                // With PFS the maps are passed even when empty, which takes the per-model path; an
                // empty map then writes no ecdhe for that side, not even the single value.
                xmlSSLFilter(sslFilter, direction, rule, pxyObj.getPfsEcdheClientPerModel(), pxyObj.getPfsEcdheServerPerModel());
            }
        }
    }

    /**
     * Same steps as the HTTPS overload, for SMTP proxy actions.
     */
    private static void xmlSSLFilter(SmtpProxyActionObj pxyObj, Element rule, boolean isPFSSupported)
    {
        if (isPFSSupported) 
        {
            if (pxyObj != null 
                    && pxyObj.getPfsEcdheClientPerModel().size() > 0 
                    && pxyObj.getPfsEcdheServerPerModel().size() > 0){
                // make sure the filter has the client and server objs
                if (pxyObj.getSSLFilter() == null ){
                    pxyObj.setSSLFilter(new SSLFilterObj());
                }
                if (pxyObj.getSSLFilter().getClient() == null ){
                    pxyObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
                }
                if (pxyObj.getSSLFilter().getServer() == null ){
                    pxyObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
                }            
            }
        }
        
        if (pxyObj != null && pxyObj.getSSLFilter() != null)
        {
            SSLFilterObj sslFilter = pxyObj.getSSLFilter();
            String direction = pxyObj.getTypeAttribute();
            if (!isPFSSupported) {
                xmlSSLFilter(sslFilter, direction, rule);
            } else {
                xmlSSLFilter(sslFilter, direction, rule, pxyObj.getPfsEcdheClientPerModel(), pxyObj.getPfsEcdheServerPerModel());
            }
        }
        
    }

    private static void xmlSSLFilter(SSLFilterObj sslf, String direction, Element rule) {
        xmlSSLFilter( sslf,  direction,  rule,  null,  null);
    }

    
    /**
     * Children are appended in a fixed order: active, resign, file settings, then client and
     * server, each with type, auth, dh, comp, reuse, ecdhe, cert, key and ciphers. Reordering
     * these blocks changes the document order. Null maps mean the single ecdhe value per side.
     */
    private static void xmlSSLFilter(SSLFilterObj sslf, String direction, Element rule, 
            Map<String, SSL_ECDHE_VAL> ecdheEncryptMapClient, Map<String, SSL_ECDHE_VAL> ecdheEncryptMapServer)
    {
        Element sslfilter = new Element("sslfilter");
        // sslfilter is attached to the rule before any of its children are added.
        rule.addContent(sslfilter); // add this in to the document proxy-action

        // there is always an entry for active
        sslfilter.addContent(new Element("active").setText(MappingUtils.fromSSLFilterActiveValue(sslf.getActive()))); // xml the active element
        //
        // resign is written only for the "server" or "incoming" direction and is always "no"
        if (("server".equalsIgnoreCase(direction) || "incoming".equalsIgnoreCase(direction)) && sslf.getResign() != null)
        {
            sslfilter.addContent(new Element("resign").setText("SSL_RESIGN_NO")); // xml the resign value
        }

        // next up is the optional ca file
        if (sslf.getCaFile() != null)
        { // cafile
            sslfilter.addContent(new Element("caFile").setText(sslf.getCaFile()));
        }

        // next up is the optional ca path
        if (sslf.getCaPath() != null)
        { // capath
            sslfilter.addContent(new Element("caPath").setText(sslf.getCaPath()));
        }

        // next up is the OPTIONAL dh file
        if (sslf.getDhFile() != null)
        { // dhfile
            sslfilter.addContent(new Element("dhFile").setText(sslf.getDhFile()));
        }

        // next up is the OPTIONAL resign cert file
        if (sslf.getResignCertFile() != null)
        { // resigncertfile
            sslfilter.addContent(new Element("resignCertFile").setText(sslf.getResignCertFile()));
        }

        // next up is the OPTIONAL resign key file
        if (sslf.getResignKeyFile() != null)
        { // resignkeyfile
            sslfilter.addContent(new Element("resignKeyFile").setText(sslf.getResignKeyFile()));
        }

        // all this and we are ready to do the client element.
        if (sslf.getClient() != null
                && (!sslf.getClient().isEmpty() || ecdheEncryptMapClient != null))
        {
            Element client = new Element("client");
            sslfilter.addContent(client);

            FilterConfigObj fc = sslf.getClient();

            // next up is the optional type
            if (fc.getType() != null)
            { // type
                client.addContent(new Element("type").setText(fc.getType()));
            }

            // next up is the optional auth
            if (fc.getAuth() != null)
            { // auth
                client.addContent(new Element("auth").setText(fc.getAuth()));
            }

            // next up is the optional dh
            if (fc.getDh() != null)
            { // dh
                client.addContent(new Element("dh").setText(fc.getDh()));
            }

            // next up is the optional comp
            if (fc.getComp() != null)
            { // comp
                client.addContent(new Element("comp").setText(fc.getComp()));
            }

            // next up is the optional reuse
            if (fc.getReuse() != null)
            { // reuse
                client.addContent(new Element("reuse").setText(fc.getReuse()));
            }
            // next up is the optional ecdhe
            // without a per-model map the single ecdhe value is written
            if (ecdheEncryptMapClient == null) {
                if (fc.getEcdhe() != null)
                { // ecdhe
                    client.addContent(new Element("ecdhe").setText(fc.getEcdhe().toString()));
                }
            } else { // per-model values
                // Each map entry becomes one ecdhe element holding model and value; a map with two
                // entries gives one ecdhe-list with two ecdhe children, in the map's own iteration
                // order. Values must be non-null, since toString is called on them.
                if (ecdheEncryptMapClient.size() > 0){
                    Element ecdhelist = new Element("ecdhe-list");

                    client.addContent(ecdhelist);
                    for(Iterator<Map.Entry<String, SSL_ECDHE_VAL>> iterMap = ecdheEncryptMapClient.entrySet().iterator();iterMap.hasNext();){
                        Map.Entry<String, SSL_ECDHE_VAL> mapEntry = iterMap.next();
                        String dbModelName = (String)mapEntry.getKey();
                        Element className = new Element("ecdhe");
                        ecdhelist.addContent(className);
                        className.addContent(new Element("model").setText(dbModelName)); // xml the model name
                        className.addContent(new Element("value").setText(mapEntry.getValue().toString())); 
                    }
                }
            }         

            // next up is the optional cert
            if (fc.getCert() != null)
            { // cert
                client.addContent(new Element("cert").setText(fc.getCert()));
            }

            // next up is the optional key
            if (fc.getKey() != null)
            { // key
                client.addContent(new Element("key").setText(fc.getKey()));
            }

            // next up is the optional ciphers
            if (fc.getCiphers() != null)
            { // ciphers
                client.addContent(new Element("ciphers").setText(fc.getCiphers()));
            }
        }

        // all this and we are ready to do the server element.
        if (sslf.getServer() != null
                && (!sslf.getServer().isEmpty() || ecdheEncryptMapServer != null))
        {
            Element server = new Element("server");
            sslfilter.addContent(server);

            FilterConfigObj fc = sslf.getServer();

            // next up is the optional type
            if (fc.getType() != null)
            { // type
                server.addContent(new Element("type").setText(fc.getType()));
            }

            // next up is the optional auth
            if (fc.getAuth() != null)
            { // auth
                server.addContent(new Element("auth").setText(fc.getAuth()));
            }

            // next up is the optional dh
            if (fc.getDh() != null)
            { // dh
                server.addContent(new Element("dh").setText(fc.getDh()));
            }

            // next up is the optional comp
            if (fc.getComp() != null)
            { // comp
                server.addContent(new Element("comp").setText(fc.getComp()));
            }

            // next up is the optional reuse
            if (fc.getReuse() != null)
            { // reuse
                server.addContent(new Element("reuse").setText(fc.getReuse()));
            }

            // next up is the optional ecdhe
            // without a per-model map the single ecdhe value is written
            if (ecdheEncryptMapClient == null) {
                if (fc.getEcdhe() != null)
                { // ecdhe
                    server.addContent(new Element("ecdhe").setText(fc.getEcdhe().toString()));
                }
            } else { // per-model values
                if (ecdheEncryptMapServer.size() > 0){
                    Element ecdhelist = new Element("ecdhe-list");

                    server.addContent(ecdhelist);
                    for(Iterator<Map.Entry<String, SSL_ECDHE_VAL>> iterMap = ecdheEncryptMapServer.entrySet().iterator();iterMap.hasNext();){
                        Map.Entry<String, SSL_ECDHE_VAL> mapEntry = iterMap.next();
                        String dbModelName = (String)mapEntry.getKey();
                        Element className = new Element("ecdhe");
                        ecdhelist.addContent(className);
                        className.addContent(new Element("model").setText(dbModelName)); // xml the model name
                        className.addContent(new Element("value").setText(mapEntry.getValue().toString())); 
                    }
                }
            }         
        
        
            // next up is the optional cert
            if (fc.getCert() != null)
            { // cert
                server.addContent(new Element("cert").setText(fc.getCert()));
            }

            // next up is the optional key
            if (fc.getKey() != null)
            { // key
                server.addContent(new Element("key").setText(fc.getKey()));
            }

            // next up is the optional ciphers
            if (fc.getCiphers() != null)
            { // ciphers
                server.addContent(new Element("ciphers").setText(fc.getCiphers()));
            }
        }
    }

    //
    // Following are elements that are common among proxy action objects
    //
    private static void xmlProxyCommon(ProxyActionObj acn, Element rule)
    {
        rule.addContent(new Element("proxy-name").setText(acn.getName())); // xml the name
        rule.addContent(new Element("proxy-description").setText(acn.getDescr())); // xml the description
        rule.addContent(new Element("property").setText(String.valueOf(acn.getProperty())));
        rule.addContent(new Element("proxy-type").setText(MappingUtils
                .fromProxyType(acn.getType()))); // xml the type
        rule.addContent(new Element("proxy-type-attr").setText(acn.getTypeAttribute())); // xml the attribute for the type
        // proxy-referenced is written only when false and proxy-auto-gen only when true.
        if(!acn.isReferenced()) {
            rule.addContent(new Element("proxy-referenced").setText(String.valueOf(acn.isReferenced())));
        }
        if(acn.isAutoGenerated()) {
            rule.addContent(new Element("proxy-auto-gen").setText(String.valueOf(acn.isAutoGenerated())));
        }
        // diag-log-level is left out when unset.
        if(acn.getDiagLogLevel() != null) {
            rule.addContent(new Element("diag-log-level").setText(String.valueOf(acn.getDiagLogLevel())));
        }
    }

    private static void xmlProxyDLP(ProxyActionObj acn, Element rule, VPMPropertyManager vpmPropertyManager)
    {
        // skip DLP when the property manager says it must not be written
        if((vpmPropertyManager != null) && !vpmPropertyManager.getWriteDlpFlag()) {
            return;
        }

        // DLP: Sensors
        if (acn.getDlpSensorList().size() > 0)
        {
            // <dlp-sensor-list>
            Element dlpSensorList = new Element("dlp-sensor-list");
            rule.addContent(dlpSensorList);

            for (String sensor : acn.getDlpSensorList())
            {
                // <dlp-sensor>
                dlpSensorList.addContent(new Element("dlp-sensor").setText(sensor));
                // </dlp-sensor>
            }
            // </dlp-sensor-list>
        }
    }

    private static void xmlProxyAPT(ProxyActionObj acn, Element rule)
    {
        // apt-enabled is written for both true and false; only a null flag leaves it out.
        if (acn.getAptEnabledFlag() != null)
        {
            Element apt = new Element("apt-enabled");
            apt.setText(String.valueOf(acn.getAptEnabledFlag()));
            rule.addContent(apt);
        }

        // Only SMTP proxies get apt-allow-pending-file, after apt-enabled.
        if (acn instanceof SmtpProxyActionObj)
        {
            Boolean apfObj = ((SmtpProxyActionObj)acn).getAptAllowPendingFile();
            if (apfObj != null)
            {
                Element apf = new Element("apt-allow-pending-file");
                apf.setText(String.valueOf(apfObj));
                rule.addContent(apf);
            }
        }
    }

    private static void xmlProxyIPS(ProxyActionObj acn, Element rule)
    {
        // <ips>
        Element ips = new Element("ips");
        rule.addContent(ips);

        ips.addContent(new Element("enabled").setText(String.valueOf(acn.isIPSEnabled())));
        
        Element protectionTypeElement;
        // Any protection type other than SERVER, null included, is written as client.
        if(acn.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER) {
            protectionTypeElement = new Element("protection-type").setText("server");
        }
        else {
            protectionTypeElement = new Element("protection-type").setText("client");
        }
        ips.addContent(protectionTypeElement);
        
        // The config object must be non-null. The actions block depends on it being enabled, while
        // enabled, protection-type and error are always written.
        IpsConfigObj ipsConfigObj = acn.getIpsConfigObj();

        if(ipsConfigObj.isIpsEnabled()) {
            // body-scan appears only when the config asks for it to be shown.
            if (ipsConfigObj.getShowBodyScan()) {
                Element bodyScan = new Element("body-scan");
                bodyScan.setText(String.valueOf(ipsConfigObj.getBodyScan()));
                ips.addContent(bodyScan);
            }

            // <actions>
            Element actions = new Element("actions");
            // The log, drop and block blocks share one shape: enabled, threat-level, then an
            // action element filled by ActionSettingXML. The element variables are reused for each
            // block.
            ips.addContent(actions);

            // <log-action>
            Element logAction = new Element("log-action");
            actions.addContent(logAction);

            Element enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getLogEnabled()));
            logAction.addContent(enabled);

            Element threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getLogThreatLevel()));
            logAction.addContent(threatLevel);

            Element action = new Element("action");
            logAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getLogAction());

            // <drop-action>
            Element dropAction = new Element("drop-action");
            actions.addContent(dropAction);

            enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getDropEnabled()));
            dropAction.addContent(enabled);

            threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getDropThreatLevel()));
            dropAction.addContent(threatLevel);

            action = new Element("action");
            dropAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getDropAction());

            // <block-action>
            Element blockAction = new Element("block-action");
            actions.addContent(blockAction);

            enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getBlockEnabled()));
            blockAction.addContent(enabled);

            threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getBlockThreatLevel()));
            blockAction.addContent(threatLevel);

            action = new Element("action");
            blockAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getBlockAction());
        }
        
        // The error action is written whether or not IPS is enabled, always as the last child of
        // ips.
        Element error = new Element("error");
        ips.addContent(error);
        
        // action on error
        ActionSettingXML.xmlActionSetting(error, acn.getIpsErrorActn());
    }

    private static void xmlHttpProxyIPS(HttpProxyActionObj acn, Element rule)
    {
        xmlProxyIPS(acn, rule);
        // getChild returns the first ips child, so the spyware flag lands in the element just
        // added only when the rule held no ips element before.
        Element ips = rule.getChild("ips");
        if(ips == null) {
            logger.error("There is no IntrusionBlocker node for proxy: "+ acn);
            return;
        }

        ips.addContent(new Element("spyware").setText(String.valueOf(acn.getIpsReqSpyware())));        
    }

                                
    /**
     * The list must hold SignatureCategoryObj items, each with AlertActionRule items; other types
     * fail the cast. Category and rule names must be non-null.
     */
    private static void xmlSignatureCategories(Element root, ArrayList signatureCategories) {
        for (int i = 0; i<signatureCategories.size(); i++){
            Element sigCatList = new Element("signature-category"); 
            root.addContent(sigCatList);
            SignatureCategoryObj sco = (SignatureCategoryObj) signatureCategories.get(i);

            sigCatList.addContent(new Element("name").setText(sco.getName())); 
            sigCatList.addContent(new Element("enabled").setText(String.valueOf(sco.isEnabled()))); 
            Element alertActionList = new Element("alert-action-list");
            sigCatList.addContent( alertActionList );
            ArrayList acts = sco.getAlertActionRules();
            for (int j = 0; j<acts.size(); j++){
                AlertActionRule aca = (AlertActionRule) acts.get(j);
                Element tmpElm = null;
                // A rule named exactly "fallthrough", case-sensitive, becomes a fallthrough
                // element without name or value; any other name becomes a rule element. Children
                // come in the order name, action, value, log, alarm.
                if (aca.getName().equals("fallthrough") ) { 
                    tmpElm = new Element ( "fallthrough" );
                } else {
                    tmpElm = new Element ( "rule" );
                }
                alertActionList.addContent(tmpElm);
                if (!aca.getName().equals("fallthrough") ) { 
                    tmpElm.addContent(new Element("name").setText(aca.getName())); 
                }
                xmlAlertActionTxt(tmpElm, aca.getAction());
                if (!aca.getName().equals("fallthrough") ) { 
                    tmpElm.addContent(new Element("value").setText(String.valueOf(aca.getValue()))); 
                }
                // log is written only when true.
                if (aca.getLog()){
                    tmpElm.addContent(new Element("log").setText(String.valueOf(aca.getLog()))); 
                }
                String alarmAct = aca.getAlarmActionObj();
                // alarm is written only when set and not "0".
                if ( alarmAct != null){
                    if (!alarmAct.equals("0")) {
                        tmpElm.addContent(new Element("alarm").setText(alarmAct)); 
                    }
                }
            }
        }
    }

    /**
     * Matching ignores case and the first matching constant wins. A null action adds nothing; an
     * unknown one is logged and adds nothing, while the enclosing rule is still written.
     */
    private static void xmlAlertActionTxt(Element root, String actionToTranslate) {
        if (actionToTranslate == null)
        {
            return;
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            root.addContent(new Element("allow"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY))
        {
            root.addContent(new Element("deny"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DROP))
        {
            root.addContent(new Element("drop"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK))
        {
            root.addContent(new Element("block"));
        }
        else
        {
            logger.error("Not recognize alert action: " + actionToTranslate);
        }
    
    }

    /**
     * Writes one FTP proxy action under root as proxy-action/ftp. With supportScanLimitPerModel it
     * writes a per-model scan-limit-list, otherwise a single scan-limit. propertyManager is only
     * passed on to the DLP block.
     */
    private static void xmlFtpProxy(Element root, FtpProxyActionObj ftpProxy, boolean supportScanLimitPerModel, VPMPropertyManager propertyManager) {
        // Any Throwable thrown while building is logged and swallowed, so the caller never sees a
        // failure.
        try {
            Element proxyAction = new Element("proxy-action");
            // proxy-action is attached to root before its children are built, so a failure partway
            // through leaves a partly filled element in root.
            root.addContent(proxyAction);

            // Common settings go into proxy-action ahead of the ftp element. JDOM keeps children
            // in the order they are added, so moving these blocks changes the document order.
            xmlProxyCommon(ftpProxy, proxyAction);

            Element ftpElement = new Element("ftp");
            proxyAction.addContent(ftpElement);

            // DLP
            xmlProxyDLP(ftpProxy, ftpElement, propertyManager);

            // IPS
            xmlProxyIPS(ftpProxy, ftpElement);

            // APT Blocker
            xmlProxyAPT(ftpProxy, ftpElement);

            Element requestElement = new Element("request");
            ftpElement.addContent(requestElement);

            // Request Setting -> Timeout
            Element timeoutElement = new Element("timeout");

            requestElement.addContent(timeoutElement);

            // The timeout number goes in value, and its action goes in a sibling action element.
            timeoutElement.addContent(
                    new Element("value").setText(String.valueOf(ftpProxy.getReqTimeout())));

            Element actionElement = new Element("action");
            timeoutElement.addContent(actionElement);

            // proxy action
            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getReqTimeoutActn());

            // Request Setting -> General Limits
            Element limitsElement = new Element("limits");
            requestElement.addContent(limitsElement);

            // Request Setting -> General Limits -> username
            Element userNameElement = new Element("username");
            limitsElement.addContent(userNameElement);

            // username - value
            userNameElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getUserNameLen())));

            // username - action
            actionElement = new Element("action");
            // actionElement is reassigned to a fresh Element for each limit. A JDOM element can
            // have only one parent, so reusing the old instance would fail.
            userNameElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getUserNameLenActn());

            // Request Setting -> General Limits -> password
            Element passwordElement = new Element("password");
            limitsElement.addContent(passwordElement);

            // password - value
            passwordElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy
                    .getGeneralLimitsCategoryObj()
                    .getPasswdLen())));

            // password - action
            actionElement = new Element("action");
            passwordElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getPasswdLenActn());

            // Request Setting -> General Limits -> filename
            Element filenameElement = new Element("filename");
            limitsElement.addContent(filenameElement);

            // filename - value
            filenameElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getFileNameLen())));

            // filename - action
            actionElement = new Element("action");
            filenameElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getFileNameLenActn());

            // Request Setting -> General Limits -> line
            Element lineElement = new Element("line");
            limitsElement.addContent(lineElement);

            // line - value
            lineElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getCommandLen())));

            // line - action
            actionElement = new Element("action");
            lineElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getCommandLenActn());

            // Request Setting -> General Limits -> logins
            Element loginsElement = new Element("logins");
            limitsElement.addContent(loginsElement);

            // logins - value
            loginsElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy
                    .getGeneralLimitsCategoryObj()
                    .getLogins())));

            // logins - expires
            if (ftpProxy.getGeneralLimitsCategoryObj().getExpires() != null) {
                loginsElement.addContent(new Element("expires")
                        .setText(String.valueOf(ftpProxy
                        .getGeneralLimitsCategoryObj().
                        getExpires().intValue())));
            }

            // logins - action
            actionElement = new Element("action");
            loginsElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getLoginsActn());

            // Request Setting ->  Commands
            Element commandsElement = new Element("commands");

            requestElement.addContent(commandsElement);

            xmlCategory(commandsElement,
                    ftpProxy.getCommandsRules());

            // Request Setting -> Download
            Element downloadElement = new Element("download");

            requestElement.addContent(downloadElement);

            xmlCategory(downloadElement,
                    ftpProxy.getDownloadRules());

            // Request Setting -> Upload
            Element uploadElement = new Element("upload");

            requestElement.addContent(uploadElement);

            xmlCategory(uploadElement,
                    ftpProxy.getUploadRules());

            // Transaction Setting
            Element transactionElement = new Element("transaction");
            ftpElement.addContent(transactionElement);

            // Transaction settings are written straight onto the transaction element, with no
            // nested action element.
            ActionSettingXML.xmlActionSetting(transactionElement, ftpProxy.getTransaction());

            // AntiVirus Setting
            Element avSettingElement = new Element("anti-virus");
            ftpElement.addContent(avSettingElement);

            avSettingElement.addContent(new Element("enabled").setText(String
                    .valueOf(ftpProxy.getAvEnabledFlag())));

            // AntiVirus Setting -> Virus Found
            Element virusFoundElement = new Element("virus-found");

            avSettingElement.addContent(virusFoundElement);

            ActionSettingXML.xmlActionSetting(virusFoundElement, ftpProxy.getVirusFound());

            // AntiVirus Setting -> Error
            Element errorElement = new Element("error");

            avSettingElement.addContent(errorElement);

            ActionSettingXML.xmlActionSetting(errorElement, ftpProxy.getAvError());

            // too-large is emitted only when set. It still comes after virus-found and error.
            if (ftpProxy.getAvTooLarge() != null) {
                // FTP_PROXY_FTP/anti-virus/too-large
                Element tooLargeElement = new Element("too-large");

                avSettingElement.addContent(tooLargeElement);

                ActionSettingXML.xmlActionSetting(tooLargeElement, ftpProxy.getAvTooLarge());
            }

            // encrypted is emitted only when set. It comes after too-large when both are present.
            if (ftpProxy.getAvEncrypted() != null) {
                // FTP_PROXY_FTP/anti-virus/encrypted
                Element encryptedElement = new Element("encrypted");

                avSettingElement.addContent(encryptedElement);

                ActionSettingXML.xmlActionSetting(encryptedElement, ftpProxy.getAvEncrypted());
            }

            // Exactly one of scan-limit or scan-limit-list is written, never both.
            if (!supportScanLimitPerModel) {
                avSettingElement.addContent(new Element("scan-limit")
                        .setText(String.valueOf(ftpProxy.getAvFileScanLimit())));
            } else {
                Element scanLimitListTag = new Element("scan-limit-list");
                avSettingElement.addContent(scanLimitListTag);

                HashMap scanLimitMap = ftpProxy.getAvFileScanLimitPerModel();
                // HashMap iteration order is unspecified, so the order of the scan-limit entries
                // may vary between runs. Keys must be Strings, or the cast throws and the rest of
                // the anti-virus block is lost.
                for (Object model : scanLimitMap.keySet()) {
                    Element scanLimitElement = new Element("scan-limit");
                    scanLimitListTag.addContent(scanLimitElement);
                    scanLimitElement.addContent(new Element("model").setText((String) model));
                    // A missing map value becomes the text "null" through String.valueOf.
                    scanLimitElement.addContent(new Element("value").setText(String.valueOf(scanLimitMap.get(model))));
                }
            }

            // AntiVirus Setting -> Buffer Size
            avSettingElement.addContent(new Element("buffer-size")
                    .setText(String.valueOf(ftpProxy.getAvBufferSize())));

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes one DNS proxy action under root as proxy-action/dns. It has only the IPS block, with
     * no DLP or APT, followed by request, response, transaction and zones.
     */
    private static void xmlDnsProxy(Element root, DnsProxyActionObj dnsProxy) {
        try {
            Element proxyAction = new Element("proxy-action");
            root.addContent(proxyAction);

            xmlProxyCommon(dnsProxy, proxyAction);

            Element dnsElement = new Element("dns");
            proxyAction.addContent(dnsElement);

            // IPS
            xmlProxyIPS(dnsProxy, dnsElement);

            Element requestElement = new Element("request");
            dnsElement.addContent(requestElement);

            // Request Setting -> Timeout
            Element timeoutElement = new Element("timeout");
            requestElement.addContent(timeoutElement);

            timeoutElement.addContent(new Element("value").setText(String.valueOf(dnsProxy.getReqTimeout())));

            Element actionElement = new Element("action");
            timeoutElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, dnsProxy.getReqTimeoutActn());

            // Request Setting -> Errors
            Element errorsElement = new Element("errors");
            requestElement.addContent(errorsElement);
            // errors, non-inet-class and recursion hold their action settings directly, unlike
            // timeout, which nests a value and an action.
            ActionSettingXML.xmlActionSetting(errorsElement, dnsProxy.getErrorsActn());

            // Request Setting -> Non-INET Class
            Element nonInetClassElement = new Element("non-inet-class");
            requestElement.addContent(nonInetClassElement);
            ActionSettingXML.xmlActionSetting(nonInetClassElement, dnsProxy.getNonInetActn());

            // Request Setting -> Recursion
            Element recursionElement = new Element("recursion");
            requestElement.addContent(recursionElement);
            ActionSettingXML.xmlActionSetting(recursionElement, dnsProxy.getRecursionActn());

            // Request Setting ->  OpCodes
            Element opCodesElement = new Element("opcodes");
            requestElement.addContent(opCodesElement);
            xmlCategory(opCodesElement, dnsProxy.getOpCodesRules());

            // Request Setting ->  Query types
            Element qtypesElement = new Element("query-types");
            requestElement.addContent(qtypesElement);
            xmlCategory(qtypesElement, dnsProxy.getQueryTypeRules());

            // Request Setting ->  Query names
            Element qnamesElement = new Element("query-names");
            requestElement.addContent(qnamesElement);
            xmlCategory(qnamesElement, dnsProxy.getQueryNamesRules());

            // response is a sibling of request under dns, and it holds its own timeout value and
            // action.
            Element responseElement = new Element("response");
            dnsElement.addContent(responseElement);

            Element respTimeoutElement = new Element("timeout");
            responseElement.addContent(respTimeoutElement);

            respTimeoutElement.addContent(new Element("value").setText(String.valueOf(dnsProxy.getRespTimeout())));

            Element respActionElement = new Element("action");
            respTimeoutElement.addContent(respActionElement);

            ActionSettingXML.xmlActionSetting(respActionElement, dnsProxy.getRespTimeoutActn());

            // DNS PROXY -> TRANSACTION
            Element transactionElement = new Element("transaction");
            dnsElement.addContent(transactionElement);

            ActionSettingXML.xmlActionSetting(transactionElement, dnsProxy.getTransaction());

            // DNS PROXY -> ZONES
            Element zonesTag = dnsProxy.getZonesElement();
            // A zones element is always written; an empty one stands in when the object has none.
            if (zonesTag == null) {
                zonesTag = new Element("zones");
            } else {
                // The stored element is cloned before it is attached. JDOM refuses an element that
                // already has a parent, and cloning also leaves the object's own element
                // unattached for later calls.
                zonesTag = (Element) zonesTag.clone();
            }
            dnsElement.addContent(zonesTag);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Convert SmtpProxyActionObj to XML config
     * @param parent element the proxy-action element is added to
     * @param obj SMTP proxy action to write
     * @param isMSS whether per-model settings and the TLS settings are written
     * @param config property manager consulted for the TLS settings
     */
    private static void xmlSmtpProxy(Element parent, SmtpProxyActionObj obj, boolean isMSS, VPMPropertyManager config) {
        try {
            Element actionElement = new Element("proxy-action");
            // The proxy-action element is attached to the parent before it is filled in. If a
            // later step throws, the catch below swallows the error and the parent keeps a partly
            // written proxy-action.
            parent.addContent(actionElement);
            // Common proxy settings go in before the smtp child, so they come first under
            // proxy-action.
            xmlProxyCommon(obj, actionElement);

            Element smtpElement = new Element("smtp");
            actionElement.addContent(smtpElement);
            smtpElement.addContent(new Element("debug").setText(String.valueOf(obj.getDebugFlag())));
            smtpElement.addContent(new Element("timeout").setText(String.valueOf(obj.getGenConnIdleTimeout())));

            // DLP, IPS and APT settings are placed under smtp right after debug and timeout. Only
            // DLP uses the property manager.
            xmlProxyDLP(obj, smtpElement, config);
            xmlProxyIPS(obj, smtpElement);
            xmlProxyAPT(obj, smtpElement);

            //    <masquerading> <message-id/> <server-replies/> <helo-name/> <banner-name/> </masquerading>
            Element masqElement = new Element("masquerading");
            smtpElement.addContent(masqElement);
            // String.valueOf turns a null object into the text "null", so these masquerading
            // elements are always written and never omitted.
            masqElement.addContent(new Element("message-id").setText(String.valueOf(obj.getMessageID())));
            masqElement.addContent(new Element("server-replies").setText(String.valueOf(obj.getServerReplies())));
            masqElement.addContent(new Element("helo-name").setText(String.valueOf(obj.getHeloName())));
            masqElement.addContent(new Element("banner-name").setText(String.valueOf(obj.getBannerName())));

            //    <envelope> <pad><action/></pad> <log-deny/> <greeting/> <esmtp-options> <enabled/> <auth/> <chunking/> <binarymime/> <etrn/> <eightbitmime/> <unknown-options><log/></unknown-options> </esmtp-options>
            //               <addresses><from/> <to/> <maximum-to/> <maximum-length/></addresses>
            Element envelopeElement = new Element("envelope");
            smtpElement.addContent(envelopeElement);
            Element padElement = new Element("pad");
            envelopeElement.addContent(padElement);
            Element actionElement2 = new Element("action");
            padElement.addContent(actionElement2);
            ActionSettingXML.xmlActionSetting(actionElement2, obj.getPadAction());
            // log-deny is optional and is left out when the flag is null.
            if (obj.getLogCmdEnable() != null)
                envelopeElement.addContent(new Element("log-deny").setText(String.valueOf(obj.getLogCmdEnable())));

            Element greetingEle = new Element("greeting");
            envelopeElement.addContent(greetingEle);
            xmlCategory(greetingEle, obj.getGreetingRules());

            Element esmtpEle = new Element("esmtp-options");
            envelopeElement.addContent(esmtpEle);
            esmtpEle.addContent(new Element("enabled").setText(String.valueOf(obj.isEsmtpEnabled())));
            Element authEle = new Element("auth");
            esmtpEle.addContent(authEle);
            xmlCategory(authEle, obj.getAuthenticationRules());

            esmtpEle.addContent(new Element("chunking").setText(String.valueOf(obj.getEsmtpAllowBDAT())));
            esmtpEle.addContent(new Element("binarymime").setText(String.valueOf(obj.getEsmtpAllowBinMIME())));
            esmtpEle.addContent(new Element("etrn").setText(String.valueOf(obj.getEsmtpAllowETRN())));
            esmtpEle.addContent(new Element("eightbitmime").setText(String.valueOf(obj.getEsmtpAllow8BitMIME())));

            Element unknownOptEle = new Element("unknown-options");
            esmtpEle.addContent(unknownOptEle);
            // Unknown ESMTP options always get the strip action from ConfigConst, whatever the
            // action object holds. Only the log flag comes from the object.
            ActionSettingXML.xmlActionTxt(unknownOptEle, ConfigConst.PROXY_RULE_ACTION_STRIP, null);
            unknownOptEle.addContent(new Element("log").setText(String.valueOf(obj.getLogUnknownESMTP())));

            Element addressesEle = new Element("addresses");
            envelopeElement.addContent(addressesEle);
            Element mailFromElement = new Element("from");
            addressesEle.addContent(mailFromElement);
            xmlCategory(mailFromElement, obj.getAddrPatnMailFromRules());
            Element mailToElement = new Element("to");
            addressesEle.addContent(mailToElement);
            xmlCategory(mailToElement, obj.getAddrPatnMailToRules());
            addressesEle.addContent(new Element("maximum-to").setText(String.valueOf(obj.getGenMaxRecipients())));
            addressesEle.addContent(new Element("maximum-length").setText(String.valueOf(obj.getGenMaxAddressLen())));

            //    <message> <add-xwgrd-headers/> <headers/> <content-checking><messages><deny/><actions>...</actions><reasons>...</reasons></messages><uuencode/><binhex/><autodetect/><content-types/><file-patterns/></content-checking>
            //              <maximum-size/> <maximum-line-length/> <maximum-header-size/> <limits/> <format/> <spam>...</spam>
            Element msgElement = new Element("message");
            smtpElement.addContent(msgElement);

            // add-xwgrd-headers is likewise left out when the flag is null.
            if(obj.isAddXwgrdHeaders() != null)
                msgElement.addContent(new Element("add-xwgrd-headers").setText(String.valueOf(obj.isAddXwgrdHeaders())));
            Element hdrEle = new Element("headers");
            msgElement.addContent(hdrEle);
            xmlCategory(hdrEle, obj.getHeaderRules());

            Element contentCheckingElement = new Element("content-checking");
            msgElement.addContent(contentCheckingElement);

            Element msgsEle = new Element("messages");
            contentCheckingElement.addContent(msgsEle);
            msgsEle.addContent(new Element("deny").setText(obj.getDenyMsg()));

            // The actions element appears only when at least one of deny, lock or strip is set,
            // and each child appears only for a non-null value.
            if ( (obj.getActionsDeny() != null) || (obj.getActionsLock() != null) || (obj.getActionsStrip() != null) ) {
                Element actionsEle = new Element("actions");
                msgsEle.addContent(actionsEle);
                String strVal = obj.getActionsDeny();
                if (strVal != null)
                    actionsEle.addContent(new Element("deny").setText(strVal));
                strVal = obj.getActionsLock();
                if (strVal != null)
                    actionsEle.addContent(new Element("lock").setText(strVal));
                strVal = obj.getActionsStrip();
                if (strVal != null)
                    actionsEle.addContent(new Element("strip").setText(strVal));
            }

            // The reasons element follows the same pattern as actions. It is written if any of the
            // seven reason strings is non-null, and only non-null ones become children.
            if ((obj.getReasonsContent() != null) || (obj.getReasonsFilename() != null)
                    || (obj.getReasonsFormat() != null) || (obj.getReasonsGavUnable() != null)
                    || (obj.getReasonsGavNoscan() != null) || (obj.getReasonsGavNovirus() != null)
                    || (obj.getReasonsGavVirus() != null))
            {   Element reasonsEle = new Element("reasons");
                msgsEle.addContent(reasonsEle);
                String strVal = obj.getReasonsContent();
                if (strVal != null)
                    reasonsEle.addContent(new Element("content").setText(strVal));
                strVal = obj.getReasonsFilename();
                if (strVal != null)
                    reasonsEle.addContent(new Element("filename").setText(strVal));
                strVal = obj.getReasonsFormat();
                if (strVal != null)
                    reasonsEle.addContent(new Element("format").setText(strVal));
                strVal = obj.getReasonsGavUnable();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_unable").setText(strVal));
                strVal = obj.getReasonsGavNoscan();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_noscan").setText(strVal));
                strVal = obj.getReasonsGavNovirus();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_novirus").setText(strVal));
                strVal = obj.getReasonsGavVirus();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_virus").setText(strVal));
            }

            contentCheckingElement.addContent(new Element("uuencode").setText(String.valueOf(obj.isUUEncodeEnabled())));
            contentCheckingElement.addContent(new Element("binhex").setText(String.valueOf(obj.getAllowBinHex())));
            contentCheckingElement.addContent(new Element("autodetect").setText(String.valueOf(obj.getContentTypeAutoDetection())));

            Element contentTypeEle = new Element("content-types");
            contentCheckingElement.addContent(contentTypeEle);
            xmlCategory(contentTypeEle, obj.getContChkingContentTypeRules());

            Element filepatternEle = new Element("file-patterns");
            contentCheckingElement.addContent(filepatternEle);
            xmlCategory(filepatternEle, obj.getContChkingAtchmtFilenamesRules());

            msgElement.addContent(new Element("maximum-size").setText(String.valueOf(obj.getGenMaxMsgSize())));
            msgElement.addContent(new Element("maximum-line-length").setText(String.valueOf(obj.getGenMaxLineLen())));
            // maximum-header-size is written only when set. maximum-size and maximum-line-length
            // above are always written.
            if (obj.getGenMaxHeaderSize() != null) {
                msgElement.addContent(new Element("maximum-header-size").setText(String.valueOf(obj.getGenMaxHeaderSize())));
            }

            Element limitEle = new Element("limits");
            msgElement.addContent(limitEle);
            ActionSettingXML.xmlActionSetting(limitEle, obj.getLimits());

            // format is optional, while limits above is always written, even when empty.
            if (obj.getFormat() != null) {
                Element formatEle = new Element("format");
                msgElement.addContent(formatEle);
                ActionSettingXML.xmlActionSetting(formatEle, obj.getFormat());
            }

            Element spamEle = new Element("spam");
            msgElement.addContent(spamEle);
            spamEle.addContent(new Element("enabled").setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));
            spamEle.addContent(new Element("helper").setText(obj.getMailSpamSettings().getHelper()));
            Element scoreEle = new Element("confirmed");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getSpam());
            scoreEle = new Element("bulk");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getBulk());
            scoreEle = new Element("suspect");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getSuspect());
            scoreEle = new Element("clean");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getNonSpam());
            scoreEle = new Element("not-scored");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getNotScored());

            // outbreak and contagion are optional spam categories. The five categories above are
            // always written.
            if (obj.getMailSpamSettings().getOutbreak() != null) {
                scoreEle = new Element("outbreak");
                spamEle.addContent(scoreEle);
                ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getOutbreak());
            }
            if (obj.getMailSpamSettings().getContagion() != null) {
                scoreEle = new Element("contagion");
                spamEle.addContent(scoreEle);
                ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getContagion());
            }

            Element exceptionLogEle = new Element("log-exception");
            spamEle.addContent(exceptionLogEle);
            ActionSettingXML.xmlActionSetting(exceptionLogEle, obj.getMailSpamSettings().getExceptionLog());
            Element exceptionsEle = new Element("exceptions");
            spamEle.addContent(exceptionsEle);
            SpamExceptionRule[] rules = obj.getMailSpamSettings().getExceptionRules();
            // Every exception rule gets sender and recipient children plus exactly one action
            // child. With no rules, exceptions is written empty.
            for (int i = 0; i < rules.length; i++) {
                Element ruleEle = new Element("rule");
                exceptionsEle.addContent(ruleEle);
                ruleEle.addContent(new Element("sender").setText(rules[i].getSender()));
                ruleEle.addContent(new Element("recipient").setText(rules[i].getRecipient()));
                String action = rules[i].getAction();
                // A null action is mapped to "" so the equals calls below cannot throw. Both null
                // and any unrecognised action fall through to deny.
                if (action == null)
                    action = "";
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    ruleEle.addContent(new Element("allow"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // Only the replace action carries text, which is the rule's tag value. The
                    // other actions are written as empty marker elements.
                    ruleEle.addContent(new Element("replace").setText(rules[i].getTagVal()));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    ruleEle.addContent(new Element("quarantine"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    ruleEle.addContent(new Element("drop"));
                } else { // default to Deny
                    ruleEle.addContent(new Element("deny"));
                }
            }

            //    <anti-virus> <enabled/><virus-found><action/></virus-found> <error>...</error> <too-large>...</too-large> <encrypted>...</encrypted> <scan-limit/> <buffer-size/></anti-virus>
            //    <transaction><action/></transaction>
            Element avEle = new Element("anti-virus");
            smtpElement.addContent(avEle);
            avEle.addContent(new Element("enabled").setText(String.valueOf(obj.getAvEnabledFlag())));
            Element avActionEle = new Element("virus-found");
            avEle.addContent(avActionEle);
            ActionSettingXML.xmlActionSetting(avActionEle, obj.getVirusFound());
            avActionEle = new Element("error");
            avEle.addContent(avActionEle);
            ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvError());
            // too-large and encrypted are optional anti-virus actions. virus-found and error are
            // always written.
            if (obj.getAvTooLarge() != null) {
                avActionEle = new Element("too-large");
                avEle.addContent(avActionEle);
                ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvTooLarge());
            }
            if (obj.getAvEncrypted() != null) {
                avActionEle = new Element("encrypted");
                avEle.addContent(avActionEle);
                ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvEncrypted());
            }

            // A non-MSS action writes a single scan-limit value. An MSS action writes a
            // scan-limit-list with one scan-limit entry per model key, each holding a model and a
            // value child.
            if (isMSS == false)
            {    avEle.addContent(new Element("scan-limit").setText(String.valueOf(obj.getAvFileScanLimit())));
            }
            else
            {    Element scanLimitEle = new Element("scan-limit-list");
                 avEle.addContent(scanLimitEle);
                 HashMap limitMap = obj.getAvFileScanLimitPerModel();
                 // HashMap iteration order is unspecified, so the order of scan-limit entries can
                 // differ from run to run. An empty map gives an empty scan-limit-list.
                 Iterator keys = limitMap.keySet().iterator();
                 while (keys.hasNext()) {
                     String key = (String)keys.next();
                     Element limitElement = new Element("scan-limit");
                     scanLimitEle.addContent(limitElement);
                     limitElement.addContent(new Element("model").setText(key));
                     limitElement.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));
                 }
            }
            // isMSS end

            avEle.addContent(new Element("buffer-size").setText(String.valueOf(obj.getAvBufferSize())));
            smtpElement.addContent(new Element("transaction"));
            // The "transaction" element is looked up again as the last element child of smtp,
            // which only holds because addContent appends at the end and nothing is added to smtp
            // between these two lines. Any element inserted in between would receive the
            // transaction action instead.
            Element tranEle = (Element)smtpElement.getChildren().get(smtpElement.getChildren().size()-1);
            ActionSettingXML.xmlActionSetting(tranEle, obj.getTransaction());

            // The SSL filter follows transaction and comes before the TLS profile elements. It
            // also depends on isMSS.
            xmlSSLFilter(obj, smtpElement, isMSS);

            // The STARTTLS profile is written only for MSS or when the property manager's
            // POP3/SMTP TLS flag is set. Even then it is skipped when the profile name is null or
            // empty.
            if (isMSS || config.getWritePop3SmtpTlsFlag()) {
                // Write the STARTTLS profile under the smtp node.
                String tlsProfileName = obj.getSTARTTLSProfile();
                if (null != tlsProfileName && (!"".equals(tlsProfileName)))
                    smtpElement.addContent(new Element("tls-profile").setText(obj.getSTARTTLSProfile()));
           } //isMSS || writePop3SmtpTlsFlag

           // The smtps node needs both a non-empty TLS profile and a non-null TLS action. A
           // profile with no action writes nothing, not even an empty smtps node.
           if (isMSS || config.getWritePop3SmtpTlsFlag()) {
               // Write SMTPS tls-profile for SMTPS under smtp/smtps node.
               String tlsProfileName = obj.getTLSProfile();
               if ((null != tlsProfileName) && (!"".equals(tlsProfileName))) {
                  if (null != obj.getTLSAction()) {
                      Element smtpsElement = new Element("smtps");
                      smtpElement.addContent(smtpsElement);
                      smtpsElement.addContent(new Element("tls-profile").setText(obj.getTLSProfile()));
                      Element smtpsTlsAction = new Element("action");
                      smtpsElement.addContent(smtpsTlsAction);
                      ActionSettingXML.xmlActionSetting(smtpsTlsAction, obj.getTLSAction());
                  }
               }
           } //isMSS || writePop3SmtpTlsFlag

            // Write OCSP and encryption settings if present.
            SmtpProxyActionObj.EncryptionSettingsObj encryptionSettings = obj.getEncryptionSettings();
            // OCSP is gated on the encryption settings being present, even though its two values
            // come from the action object itself. Without encryption settings, neither ocsp nor
            // encryption is written.
            if (null != encryptionSettings) {
                // ocsp & unknown
                Element ocspEle = new Element("ocsp");
                ocspEle.addContent(new Element("active").setText(MappingUtils.fromOCSPActiveValue(obj.getUseOcsp())));
                ocspEle.addContent(new Element("unknown_handling").setText(MappingUtils.fromOCSPUnknownHandlingValue(obj.getOcspUnknown())));
                // OCSP directly under smtp node
                smtpElement.addContent(ocspEle);

                //transport is under 'encryption' node
                Element transEle = new Element("transport");
                // transport-rule
                for (SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule : encryptionSettings.getTLSRules().getRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("enabled").setText(String.valueOf(rule.getEnabled())));
                    ruleEle.addContent(new Element("client-option").setText(MappingUtils.fromSmtpClientOption(rule.getClientEncryption())));
                    ruleEle.addContent(new Element("from-domain").setText(rule.getFromDomain()));
                    ruleEle.addContent(new Element("server-option").setText(MappingUtils.fromSmtpServerOption(rule.getServerEncryption())));
                    ruleEle.addContent(new Element("to-domain").setText(rule.getToDomain()));
                    transEle.addContent(ruleEle);
                } //for
                //client-fallthrough-option
                Element cftOpt = new Element("client-fallthrough-option");
                // The fallthrough options follow all transport rules. They are always written when
                // encryption settings exist, including when there are no rules.
                cftOpt.setText(MappingUtils.fromSmtpClientOption(encryptionSettings.getTLSRules().getDefaultClientOption()));
                transEle.addContent(cftOpt);
                //server-fallthrough-option
                Element sftOpt = new Element("server-fallthrough-option");
                sftOpt.setText(MappingUtils.fromSmtpServerOption(encryptionSettings.getTLSRules().getDefaultServerOption()));
                transEle.addContent(sftOpt);

                // body-rules
                Element bodyEle = new Element("body");
                // body rule
                for (SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule rule : encryptionSettings.getBodyEncryptRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("enabled").setText(String.valueOf(rule.getEnabled())));
                    ruleEle.addContent(new Element("from-address").setText(rule.getFromAddress()));
                    ruleEle.addContent(new Element("to-address").setText(rule.getToAddress()));
                    ruleEle.addContent(new Element("action").setText(MappingUtils.fromSmtpBodyEncrAction(rule.getAction())));
                    bodyEle.addContent(ruleEle);
                } //for

                // auth-protect-rules
                Element encAuthEle = new Element("auth");
                for (SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule rule : encryptionSettings.getAuthProtectRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("email").setText(rule.getAddress()));
                    encAuthEle.addContent(ruleEle);
                } //for

                // merge into 'encryption'
                Element ere = new Element("encryption");
                ere.addContent(transEle);
                ere.addContent(bodyEle);
                ere.addContent(encAuthEle);

                // add to smtp node
                smtpElement.addContent(ere);
            } //if
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This overload delegates with isMSS fixed to false.
     */
    private static void xmlPop3Proxy(Element parent, Pop3ProxyActionObj obj, VPMPropertyManager config) {
        xmlPop3Proxy(parent, obj, false, config);
    }

	
	/**
     * Makes POP3 proxy child element from Pop3ProxyActionObj action object
     * @param proxyXml parent element
     * @param pop3ProxyObj action object
     * @param supportsPerModelAvLimit whether per-model scan limits are written (also forces POP3S settings)
     * @param vpmPropertyMgr property manager
     */
    private static void xmlPop3Proxy(Element proxyXml, Pop3ProxyActionObj pop3ProxyObj, boolean supportsPerModelAvLimit, VPMPropertyManager vpmPropertyMgr) {
        // Every exception inside this block is caught here, printed and logged, and never reaches
        // the caller. This includes a NullPointerException from a null sub-object and a
        // ClassCastException from a non-String model key. Because proxy-action is attached to
        // proxyXml before it is filled, a failure leaves a partly built element in the document
        // rather than none.
        try {
            Element pop3Proxy = new Element("proxy-action");
            // Attaching before filling does not change the result, because later addContent calls
            // on pop3Proxy still appear under proxyXml.
            proxyXml.addContent(pop3Proxy);

            xmlProxyCommon(pop3ProxyObj, pop3Proxy);

            Element pop3 = new Element("pop3");
            pop3Proxy.addContent(pop3);

            // IPS and APT go under pop3 before protocol, so they precede it in the output.
            xmlProxyIPS(pop3ProxyObj, pop3);

            xmlProxyAPT(pop3ProxyObj, pop3);

            Element protocol = new Element("protocol");
            pop3.addContent(protocol);

            Element timeout = new Element("timeout");
            timeout.setText(String.valueOf(pop3ProxyObj.getGenConnIdleTimeout()));
            protocol.addContent(timeout);

            Element maxRequestLen = new Element("maximum-request-length");
            maxRequestLen.setText(String.valueOf(pop3ProxyObj.getMaxReqLen()));
            protocol.addContent(maxRequestLen);

            Element maxResponseLen = new Element("maximum-response-length");
            maxResponseLen.setText(String.valueOf(pop3ProxyObj.getMaxRespLen()));
            protocol.addContent(maxResponseLen);

            Element proxyPass = new Element("password");
            protocol.addContent(proxyPass);
            ActionSettingXML.xmlActionSetting(proxyPass, pop3ProxyObj.getProtoPassword());

            Element apop = new Element("apop");
            protocol.addContent(apop);
            ActionSettingXML.xmlActionSetting(apop, pop3ProxyObj.getProtoAPop());

            Element capa = new Element("capa");
            protocol.addContent(capa);
            ActionSettingXML.xmlActionSetting(capa, pop3ProxyObj.getProtoCapa());

            Element masquerade = new Element("masquerade");
            protocol.addContent(masquerade);

            Element serverReply = new Element("server-replies");
            serverReply.setText(String.valueOf(pop3ProxyObj.getServerReplies()));
            masquerade.addContent(serverReply);

            Element proxyReadOnly = new Element("readonly");
            proxyReadOnly.setText(String.valueOf(pop3ProxyObj.getReadonly()));
            protocol.addContent(proxyReadOnly);

            Element proxyAuthFlag = new Element("auth-enabled");
            proxyAuthFlag.setText(String.valueOf(pop3ProxyObj.isAuthEnabled()));
            protocol.addContent(proxyAuthFlag);

            Element auth = new Element("auth");
            protocol.addContent(auth);
            xmlCategory(auth, pop3ProxyObj.getAuthenticationRules());

            Element message = new Element("message");
            pop3.addContent(message);

            Element maxLineLen = new Element("maximum-line-length");
            maxLineLen.setText(String.valueOf(pop3ProxyObj.getMsgMaxLineLen()));
            message.addContent(maxLineLen);

            Element spam = new Element("spam");
            message.addContent(spam);

            Element spamEnable = new Element("enabled");
            // getMailSpamSettings() is assumed non-null. A null here throws, and through the catch
            // below it leaves the spam element half built.
            spamEnable.setText(String.valueOf(pop3ProxyObj.getMailSpamSettings().isEnabled()));
            spam.addContent(spamEnable);

            Element spamHelper = new Element("helper");
            spamHelper.setText(pop3ProxyObj.getMailSpamSettings().getHelper());
            spam.addContent(spamHelper);

            Element spamYes = new Element("confirmed");
            spam.addContent(spamYes);
            ActionSettingXML.xmlActionSetting(spamYes, pop3ProxyObj.getMailSpamSettings().getSpam());

            Element spamBulk = new Element("bulk");
            spam.addContent(spamBulk);
            ActionSettingXML.xmlActionSetting(spamBulk, pop3ProxyObj.getMailSpamSettings().getBulk());

            Element spamSuspect = new Element("suspect");
            spam.addContent(spamSuspect);
            ActionSettingXML.xmlActionSetting(spamSuspect, pop3ProxyObj.getMailSpamSettings().getSuspect());

            Element spamNonSpam = new Element("clean");
            spam.addContent(spamNonSpam);
            ActionSettingXML.xmlActionSetting(spamNonSpam, pop3ProxyObj.getMailSpamSettings().getNonSpam());

            Element spamNotScored = new Element("not-scored");
            spam.addContent(spamNotScored);
            ActionSettingXML.xmlActionSetting(spamNotScored, pop3ProxyObj.getMailSpamSettings().getNotScored());

            // Outbreak action
            if (pop3ProxyObj.getMailSpamSettings().getOutbreak() != null) {
            	// Outbreak and contagion are optional and are left out entirely when null. By
            	// contrast, confirmed, bulk, suspect, clean and not-scored are always written.
            	Element spamOutbreak = new Element("outbreak");
            	spam.addContent(spamOutbreak);
            	ActionSettingXML.xmlActionSetting(spamOutbreak, pop3ProxyObj.getMailSpamSettings().getOutbreak());
            }
            
            // Contagion quarantine action
			if (pop3ProxyObj.getMailSpamSettings().getContagion() != null) {
				Element contagionAction = new Element("contagion");
				spam.addContent(contagionAction);
				ActionSettingXML.xmlActionSetting(contagionAction, pop3ProxyObj.getMailSpamSettings().getContagion());
			}
            
            Element spamLog = new Element("log-exception");
            spam.addContent(spamLog);
            ActionSettingXML.xmlActionSetting(spamLog, pop3ProxyObj.getMailSpamSettings().getExceptionLog());

            Element spamExceptions = new Element("exceptions");
            spam.addContent(spamExceptions);

            Element rule;
            // The rules array must be non-null. An empty array still writes an empty exceptions
            // element.
            SpamExceptionRule spamExceptionRule[] = pop3ProxyObj.getMailSpamSettings().getExceptionRules();
            for (int i = 0; i < spamExceptionRule.length; i++) {
                rule = new Element("rule");
                spamExceptions.addContent(rule);

                Element sender = new Element("sender");
                sender.setText(spamExceptionRule[i].getSender());
                rule.addContent(sender);

                // A null action becomes "" so the equals calls below cannot throw; it then falls
                // through to deny.
                String action = spamExceptionRule[i].getAction();
                if (action == null) {
                    action = "";
                }

                // Each rule gets exactly one action child. Only the four constants are recognised;
                // null, empty or any other string becomes deny. Only replace carries text (the tag
                // value); the others are empty marker elements.
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    Element allow = new Element("allow");
                    rule.addContent(allow);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    Element replace = new Element("replace");
                    replace.setText(spamExceptionRule[i].getTagVal());
                    rule.addContent(replace);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    Element quarantine = new Element("quarantine");
                    rule.addContent(quarantine);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    Element drop = new Element("drop");
                    rule.addContent(drop);
                } else { // default action
                    Element deny = new Element("deny");
                    rule.addContent(deny);
                }
            }

            Element headers = new Element("headers");
            message.addContent(headers);

            xmlCategory(headers, pop3ProxyObj.getHeaderRules());

            Element contentChecking = new Element("content-checking");
            message.addContent(contentChecking);

            Element denyMessage = new Element("deny-message");
            denyMessage.setText(pop3ProxyObj.getDenyMsg());
            contentChecking.addContent(denyMessage);

            Element uuencode = new Element("uuencode");
            uuencode.setText(String.valueOf(pop3ProxyObj.isUUEncodeEnabled()));
            contentChecking.addContent(uuencode);

            Element binhex = new Element("binhex");
            binhex.setText(String.valueOf(pop3ProxyObj.getAllowBinHex()));
            contentChecking.addContent(binhex);

            Element autodetect = new Element("autodetect");
            autodetect.setText(String.valueOf(pop3ProxyObj.getContentTypeAutoDetection()));
            contentChecking.addContent(autodetect);

            Element contentTypes = new Element("content-types");
            contentChecking.addContent(contentTypes);
            xmlCategory(contentTypes, pop3ProxyObj.getContChkingContentTypeRules());

            Element filePatterns = new Element("file-patterns");
            contentChecking.addContent(filePatterns);
            xmlCategory(filePatterns, pop3ProxyObj.getContChkingFilePatternRules());

            Element limits = new Element("limits");
            message.addContent(limits);
            ActionSettingXML.xmlActionSetting(limits, pop3ProxyObj.getLimits());

            // format is optional and is omitted when null instead of being written empty.
            if (pop3ProxyObj.getFormat() != null) {
                Element format = new Element("format");
                message.addContent(format);
                ActionSettingXML.xmlActionSetting(format, pop3ProxyObj.getFormat());
            }
            
            // pop3s is written only when three things hold: the TLS profile is non-null and not
            // "", a TLS action is set, and either supportsPerModelAvLimit or the property flag is
            // true. With both of those false, a configured profile is left out. The null check
            // must stay ahead of equals("") so a null profile short-circuits.
            if ((supportsPerModelAvLimit || vpmPropertyMgr.getWritePop3SmtpTlsFlag()) && pop3ProxyObj.getTLSProfile() != null && !pop3ProxyObj.getTLSProfile().equals("") && pop3ProxyObj.getTLSAction() != null) {
                Element pop3s = new Element("pop3s");
                message.addContent(pop3s);
                Element tlsProfile = new Element("tls-profile");
                tlsProfile.setText(pop3ProxyObj.getTLSProfile());
                pop3s.addContent(tlsProfile);
                Element tlsAction = new Element("action");
                pop3s.addContent(tlsAction);
                ActionSettingXML.xmlActionSetting(tlsAction, pop3ProxyObj.getTLSAction());
            }

            Element antiVirus = new Element("anti-virus");
            pop3.addContent(antiVirus);

            Element avEnable = new Element("enabled");
            avEnable.setText(String.valueOf(pop3ProxyObj.getAvEnabledFlag()));
            antiVirus.addContent(avEnable);

            Element virusFound = new Element("virus-found");
            antiVirus.addContent(virusFound);            
            ActionSettingXML.xmlActionSetting(virusFound, pop3ProxyObj.getVirusFound());

            Element avError= new Element("error");
            antiVirus.addContent(avError);            
            ActionSettingXML.xmlActionSetting(avError, pop3ProxyObj.getAvError());

            // too-large and encrypted are omitted when null, while virus-found and error are
            // always written.
            if (pop3ProxyObj.getAvTooLarge() != null) {
            	Element avTooLarge = new Element("too-large");
            	antiVirus.addContent(avTooLarge);            
            	ActionSettingXML.xmlActionSetting(avTooLarge, pop3ProxyObj.getAvTooLarge());
            }

            if (pop3ProxyObj.getAvEncrypted() != null) {
            	Element avEncrypted = new Element("encrypted");
            	antiVirus.addContent(avEncrypted);            
            	ActionSettingXML.xmlActionSetting(avEncrypted, pop3ProxyObj.getAvEncrypted());
            }

            // Exactly one of scan-limit or scan-limit-list is written, chosen by
            // supportsPerModelAvLimit. In per-model mode the single getAvFileScanLimit value is
            // ignored; otherwise the per-model map is ignored.
            if (!supportsPerModelAvLimit) {
                Element fileLimit = new Element("scan-limit");
                fileLimit.setText(String.valueOf(pop3ProxyObj.getAvFileScanLimit()));
                antiVirus.addContent(fileLimit);
            } else {
            	// scan-limit-list
            	Element scanLimitListCfgElement = new Element("scan-limit-list");
            	antiVirus.addContent(scanLimitListCfgElement);
            	// The map must be non-null and keyed by String. An empty map still writes an empty
            	// scan-limit-list. HashMap iteration order is unspecified, so the same data can
            	// produce scan-limit entries in a different order between runs.
            	HashMap smapScanLimits = pop3ProxyObj.getAvFileScanLimitPerModel();
                
            	for (Object model : smapScanLimits.keySet()) {
            		Element avFileLimit = new Element("scan-limit");
            		scanLimitListCfgElement.addContent(avFileLimit);
            		
            		Element modelElement = new Element("model");
            		modelElement.setText((String) model);
            		avFileLimit.addContent(modelElement);
            		
            		Element limitValElement = new Element("value");
            		// A model mapped to 2048 writes value 2048. A null map value is written as the
            		// text "null" by String.valueOf.
            		limitValElement.setText(String.valueOf(smapScanLimits.get(model)));
            		avFileLimit.addContent(limitValElement);
            	}
            }

            Element bufferSize = new Element("buffer-size");
            bufferSize.setText(String.valueOf(pop3ProxyObj.getAvBufferSize()));
            antiVirus.addContent(bufferSize);

            // transaction is the last child of pop3, after anti-virus.
            Element trans = new Element("transaction");
            pop3.addContent(trans);
            ActionSettingXML.xmlActionSetting(trans, pop3ProxyObj.getTransaction());

        } catch (Throwable t) {
            // The stack trace goes to standard error as well as to the log, and the method then
            // returns normally.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Makes HTTP proxy child element from HttpProxyActionObj action object
     * @param proxyXml parent element
     * @param httpProxyObj HttpProxyActionObj to configure
     * @param supportsPerModelAvLimit whether per-model scan limits are written
     * @param vpmPropertyMgr property manager
     */
    private static void xmlHttpProxy(Element proxyXml, HttpProxyActionObj httpProxyObj, boolean supportsPerModelAvLimit, VPMPropertyManager vpmPropertyMgr) {

        // As in the POP3 writer, any exception stops output at that point and is logged and
        // swallowed. The proxy-action already attached to proxyXml stays in the document, partly
        // filled.
        try {
            Element httpProxy = new Element("proxy-action");
            proxyXml.addContent(httpProxy);

            xmlProxyCommon(httpProxyObj, httpProxy);

            Element http = new Element("http");
            httpProxy.addContent(http);
            /*
             * Application Blocker data.
             */

            // Application Blocker profile
            Element appBlockerProf = new Element("apps-block-profile");
            appBlockerProf.setText(httpProxyObj.getAppBlockProfile());
            http.addContent(appBlockerProf);
            
            // DLP
            xmlProxyDLP(httpProxyObj, http, vpmPropertyMgr);

            // IPS
            xmlHttpProxyIPS(httpProxyObj, http);

            // APT
            xmlProxyAPT(httpProxyObj, http);

            Element denyMessage = new Element("deny-message");
            denyMessage.setText(httpProxyObj.getDenyMsg());
            http.addContent(denyMessage);
            
            //Warn message
            if (vpmPropertyMgr.getWriteHttpWarnMsgFlag() && httpProxyObj.getWarnMsg() != null) {
	            Element warnMessage = new Element("warn-message");
	            warnMessage.setText(httpProxyObj.getWarnMsg());
	            http.addContent(warnMessage);
            }

            Element trustedHosts = new Element("trusted-hosts");
            http.addContent(trustedHosts);
            xmlCategory(trustedHosts, httpProxyObj.getHttpProxyExceptions());

            // content-rules is omitted when the settings are null rather than written as an empty
            // element.
            if (httpProxyObj.getContentActionSettings() != null) {
            	Element contentActionSettings = new Element("content-rules");
            	http.addContent(contentActionSettings);
            	xmlCategory(contentActionSettings, httpProxyObj.getContentActionSettings());
            }

            // websocket depends only on the property flag. When the flag is on, enabled is written
            // whatever value the object holds.
            if (vpmPropertyMgr.getWriteWebSocketFlag()) {
                Element websocketTagE = new Element("websocket");
                http.addContent(websocketTagE);

                Element websocketEnabledE = new Element("enabled");
                websocketEnabledE.setText(String.valueOf(httpProxyObj.getWebSocketEnabled()));
                websocketTagE.addContent(websocketEnabledE);
            }

            Element request = new Element("request");
            http.addContent(request);

            Element reqConnTimeout = new Element("timeout");
            request.addContent(reqConnTimeout);
            Element reqConnTimeoutValue = new Element("value");
            reqConnTimeout.addContent(reqConnTimeoutValue);
            reqConnTimeoutValue.setText(String.valueOf(httpProxyObj.getReqConnTimeout()));
            Element reqConnTimeoutAction = new Element("action");
            reqConnTimeout.addContent(reqConnTimeoutAction);
            ActionSettingXML.xmlActionSetting(reqConnTimeoutAction, httpProxyObj.getReqConnTimeoutActn());

            // safe-search is written only when the value is non-null, so an unset value produces
            // no element at all.
            if (httpProxyObj.getSafeSearchEnabled() != null) {
            	Element safeSearch = new Element("safe-search");
            	safeSearch.setText(String.valueOf(httpProxyObj.getSafeSearchEnabled()));
            	request.addContent(safeSearch);
            }
            
            // SafeSearch enforcement level
            if (httpProxyObj.getSafeSearchLevel() != null && !httpProxyObj.getSafeSearchLevel().equals("")) {
              	 Element safeSearchEnforcemntLevel = new Element("safe-search-level");
              	 safeSearchEnforcemntLevel.setText(httpProxyObj.getSafeSearchLevel());
              	 request.addContent(safeSearchEnforcemntLevel);
            }
            
            // youtube-for-school is written only when both the enabled value and the header value
            // are non-null. If either is null, the whole block is dropped, including the other
            // value.
            if (httpProxyObj.getYoutubeForSchoolsEnabled() != null && httpProxyObj.getHeaderValue() != null){
            	Element youtubeForSchool = new Element("youtube-for-school");
            	request.addContent(youtubeForSchool);
            	
            	Element enabled = new Element("enabled");
            	enabled.setText(String.valueOf(httpProxyObj.getYoutubeForSchoolsEnabled()));
            	youtubeForSchool.addContent(enabled);
            	
            	Element headerValue = new Element("header-value");
            	headerValue.setText(httpProxyObj.getHeaderValue());
            	youtubeForSchool.addContent(headerValue);            	
            }
         
            Element logReqConn = new Element("log");
            request.addContent(logReqConn);
            Element logReqConnEnable = new Element("enable");
            logReqConnEnable.setText(String.valueOf(httpProxyObj.getReqLogConn()));
            logReqConn.addContent(logReqConnEnable);
            Element logReqConnUri = new Element("uri");
            logReqConn.addContent(logReqConnUri);
            Element logReqConnUriMaxLen = new Element("max-length");
            logReqConnUriMaxLen.setText(String.valueOf(httpProxyObj.getReqMaxLogUrlLen()));
            logReqConnUri.addContent(logReqConnUriMaxLen);

            Element range = new Element("range");
            request.addContent(range);
            Element rangeEnabled = new Element("enabled");
            rangeEnabled.setText(String.valueOf(httpProxyObj.getRangeEnabled()));
            range.addContent(rangeEnabled);
            Element rangeLog = new Element("log");
            rangeLog.setText(String.valueOf(httpProxyObj.getRangeLog()));
            range.addContent(rangeLog);

            Element requestProtocol = new Element("protocol");
            request.addContent(requestProtocol);

            Element version = new Element("version");
            requestProtocol.addContent(version);

            Element versionRules = new Element("rules");
            version.addContent(versionRules);
            xmlCategory(versionRules, httpProxyObj.getProtocolVersionsRules());

            Element pipelining = new Element("pipelining");
            requestProtocol.addContent(pipelining);

            Element backlog = new Element("backlog");
            pipelining.addContent(backlog);
            Element backlogValue = new Element("value");
            backlog.addContent(backlogValue);
            backlogValue.setText(String.valueOf(httpProxyObj.getBacklog()));
            Element backlogAction = new Element("action");
            backlog.addContent(backlogAction);
            ActionSettingXML.xmlActionSetting(backlogAction, httpProxyObj.getBacklogActn());

            Element method = new Element("method");
            request.addContent(method);

            Element webDav = new Element("webdav-mech");
            webDav.setText(String.valueOf(httpProxyObj.getWebDAVMech()));
            method.addContent(webDav);

            Element methodRules = new Element("rules");
            method.addContent(methodRules);
            xmlCategory(methodRules, httpProxyObj.getReqMethodsRules());

            Element uri = new Element("uri");
            request.addContent(uri);

            Element maxLen = new Element("max-length");
            uri.addContent(maxLen);
            Element maxLenVal = new Element("value");
            maxLen.addContent(maxLenVal);
            maxLenVal.setText(String.valueOf(httpProxyObj.getReqMaxUrlLen()));
            Element maxLenAction = new Element("action");
            maxLen.addContent(maxLenAction);
            ActionSettingXML.xmlActionSetting(maxLenAction, httpProxyObj.getReqMaxUrlLenActn());

            Element path = new Element("path");
            uri.addContent(path);

            Element pathRules = new Element("rules");
            path.addContent(pathRules);
            xmlCategory(pathRules, httpProxyObj.getReqUrlPathsRules());

            Element filters = new Element("filter");
            uri.addContent(filters);

            Element helperName = new Element("helper-name");
            helperName.setText(httpProxyObj.getFilterHelperName());
            filters.addContent(helperName);

            Element bypass = new Element("bypass");
            bypass.setText(httpProxyObj.getBypass());
            filters.addContent(bypass);

            Element reqHeader = new Element("header");
            request.addContent(reqHeader);

            Element reqHeaderMaxTotLen = new Element("max-total-length");
            reqHeader.addContent(reqHeaderMaxTotLen);
            Element reqHeaderMaxTotLenVal = new Element("value");
            reqHeaderMaxTotLen.addContent(reqHeaderMaxTotLenVal);
            reqHeaderMaxTotLenVal.setText(String.valueOf(httpProxyObj.getReqHdMaxTotLen()));
            Element reqHeaderMaxTotLenAction = new Element("action");
            reqHeaderMaxTotLen.addContent(reqHeaderMaxTotLenAction);
            ActionSettingXML.xmlActionSetting(reqHeaderMaxTotLenAction, httpProxyObj.getReqHdMaxTotLenActn());

            Element reqHeaderMaxLineLen = new Element("max-line-length");
            reqHeader.addContent(reqHeaderMaxLineLen);
            Element reqHeaderMaxLineLenVal = new Element("value");
            reqHeaderMaxLineLen.addContent(reqHeaderMaxLineLenVal);
            reqHeaderMaxLineLenVal.setText(String.valueOf(httpProxyObj.getReqHdMaxLineLen()));
            Element reqHeaderMaxLineLenAction = new Element("action");
            reqHeaderMaxLineLen.addContent(reqHeaderMaxLineLenAction);
            ActionSettingXML.xmlActionSetting(reqHeaderMaxLineLenAction, httpProxyObj.getReqHdMaxLineLenActn());

            Element reqHeaderAnonymize = new Element("anonymize");
            reqHeader.addContent(reqHeaderAnonymize);

            Element reqHeaderAnonymizeRules = new Element("rules");
            reqHeaderAnonymize.addContent(reqHeaderAnonymizeRules);
            xmlCategory(reqHeaderAnonymizeRules, httpProxyObj.getReqHdHeaderFieldsRules());

            Element authorization = new Element("authorization");
            reqHeader.addContent(authorization);

            Element authorizationRules = new Element("rules");
            authorization.addContent(authorizationRules);
            xmlCategory(authorizationRules, httpProxyObj.getReqHdAuthorizationRules());

            Element response = new Element("response");
            http.addContent(response);

            Element respConnTimeout = new Element("timeout");
            response.addContent(respConnTimeout);
            Element respConnTimeoutValue = new Element("value");
            respConnTimeout.addContent(respConnTimeoutValue);
            respConnTimeoutValue.setText(String.valueOf(httpProxyObj.getRespConnIdleTimeout()));
            Element respConnTimeoutAction = new Element("action");
            respConnTimeout.addContent(respConnTimeoutAction);
            ActionSettingXML.xmlActionSetting(respConnTimeoutAction, httpProxyObj.getRespConnIdleTimeoutActn());

            Element respHeader = new Element("header");
            response.addContent(respHeader);

            Element respHeaderMaxTotLen = new Element("max-total-length");
            respHeader.addContent(respHeaderMaxTotLen);
            Element respHeaderMaxTotLenVal = new Element("value");
            respHeaderMaxTotLen.addContent(respHeaderMaxTotLenVal);
            respHeaderMaxTotLenVal.setText(String.valueOf(httpProxyObj.getRespHdMaxTotLen()));
            Element respHeaderMaxTotLenAction = new Element("action");
            respHeaderMaxTotLen.addContent(respHeaderMaxTotLenAction);
            ActionSettingXML.xmlActionSetting(respHeaderMaxTotLenAction, httpProxyObj.getRespHdMaxTotLenActn());

            Element respHeaderMaxLineLen = new Element("max-line-length");
            respHeader.addContent(respHeaderMaxLineLen);
            Element respHeaderMaxLineLenVal = new Element("value");
            respHeaderMaxLineLen.addContent(respHeaderMaxLineLenVal);
            respHeaderMaxLineLenVal.setText(String.valueOf(httpProxyObj.getRespHdMaxLineLen()));
            Element respHeaderMaxLineLenAction = new Element("action");
            respHeaderMaxLineLen.addContent(respHeaderMaxLineLenAction);
            ActionSettingXML.xmlActionSetting(respHeaderMaxLineLenAction, httpProxyObj.getRespHdMaxLineLenActn());

            Element respHeaderKnown = new Element("known");
            respHeader.addContent(respHeaderKnown);

            Element respHeaderKnownRules = new Element("rules");
            respHeaderKnown.addContent(respHeaderKnownRules);
            xmlCategory(respHeaderKnownRules, httpProxyObj.getRespHdHeaderFieldsRules());

            Element transEncode = new Element("transfer-encoding");
            respHeader.addContent(transEncode);

            Element transEncodeRules = new Element("rules");
            transEncode.addContent(transEncodeRules);
            xmlCategory(transEncodeRules, httpProxyObj.getRespHdTransfEncRules());

            Element contentType = new Element("content-type");
            respHeader.addContent(contentType);

            Element respContentTypeRules = new Element("rules");
            contentType.addContent(respContentTypeRules);
            xmlCategory(respContentTypeRules, httpProxyObj.getRespHdContentTypeRules());

            Element cookies = new Element("cookies");
            respHeader.addContent(cookies);

            Element cookiesDomain = new Element("domains");
            cookies.addContent(cookiesDomain);

            Element cookiesDomainRules = new Element("rules");
            cookiesDomain.addContent(cookiesDomainRules);
            xmlCategory(cookiesDomainRules, httpProxyObj.getRespHdCookiesRules());

            Element body = new Element("body");
            response.addContent(body);

            Element bodyContentType = new Element("content-type");
            body.addContent(bodyContentType);

            Element bodyContentTypeRules = new Element("rules");
            bodyContentType.addContent(bodyContentTypeRules);
            xmlCategory(bodyContentTypeRules, httpProxyObj.getRespGenBodyContentTypeRules());
            
            Element antiVirus = new Element("anti-virus");
            http.addContent(antiVirus);

            Element avEnable = new Element("enabled");
            avEnable.setText(String.valueOf(httpProxyObj.getAvEnabledFlag()));
            antiVirus.addContent(avEnable);

            Element virusFound = new Element("virus-found");
            antiVirus.addContent(virusFound);
            ActionSettingXML.xmlActionSetting(virusFound, httpProxyObj.getVirusFound());
            
            Element avError= new Element("error");
            antiVirus.addContent(avError);            
            ActionSettingXML.xmlActionSetting(avError, httpProxyObj.getAvError());

            if (httpProxyObj.getAvTooLarge() != null) {
            	Element avTooLarge = new Element("too-large");
            	antiVirus.addContent(avTooLarge);            
            	ActionSettingXML.xmlActionSetting(avTooLarge, httpProxyObj.getAvTooLarge());
            }

            if (httpProxyObj.getAvEncrypted() != null) {
            	Element avEncrypted = new Element("encrypted");
            	antiVirus.addContent(avEncrypted);            
            	ActionSettingXML.xmlActionSetting(avEncrypted, httpProxyObj.getAvEncrypted());
            }
            
            if (!supportsPerModelAvLimit) {
                Element fileLimit = new Element("scan-limit");
                fileLimit.setText(String.valueOf(httpProxyObj.getAvFileScanLimit()));
                antiVirus.addContent(fileLimit);
            } else {
            	// scan-limit-list
            	Element scanLimitListCfgElement = new Element("scan-limit-list");
            	antiVirus.addContent(scanLimitListCfgElement);
            	HashMap smapScanLimits = httpProxyObj.getAvFileScanLimitPerModel();
                
            	for (Object model : smapScanLimits.keySet()) {
            		Element avFileLimit = new Element("scan-limit");
            		scanLimitListCfgElement.addContent(avFileLimit);
            		
            		Element modelElement = new Element("model");
            		modelElement.setText((String) model);
            		avFileLimit.addContent(modelElement);
            		
            		Element limitValElement = new Element("value");
            		limitValElement.setText(String.valueOf(smapScanLimits.get(model)));
            		avFileLimit.addContent(limitValElement);
            	}
            }
        	
            Element bufferSize = new Element("buffer-size");
            bufferSize.setText(String.valueOf(httpProxyObj.getAvBufferSize()));
            antiVirus.addContent(bufferSize);
            
            // For http client type proxy
            if ("client".equalsIgnoreCase(httpProxyObj.getTypeAttribute())) {
                // For redirect config
                Element redirectCfgElement = new Element("redirect");
                // This block runs only when the type attribute is "client", matched ignoring case.
                // A null type attribute fails the check because the literal is the receiver of
                // equalsIgnoreCase.
                http.addContent(redirectCfgElement);
                Element enabledElement = new Element("enabled");
                enabledElement.setText(String.valueOf(httpProxyObj.getRedirectEnabledFlag()));
                redirectCfgElement.addContent(enabledElement);
                
                String redSvrAddr = httpProxyObj.getRedirectServerAddress();
                // A null or whitespace-only address falls back to DEFAULT_SERVER. Any other value
                // is written untrimmed, so a value with surrounding spaces keeps them.
                if (redSvrAddr == null || redSvrAddr.trim().length() == 0) { // empty
                    redSvrAddr = HttpProxyActionObj.DEFAULT_SERVER;
                }
                		
                // Only a string that IpHelper accepts as IPv6 goes to address-ipv6. Everything
                // else, including host names and malformed strings, is written as address.
                if (IpHelper.isValidIPv6(redSvrAddr)) { // ipv6 redirect
                	Element addressElement = new Element("address-ipv6");
                    addressElement.setText(redSvrAddr);
                    redirectCfgElement.addContent(addressElement);
                } else { // ipv4 redirect
                	Element addressElement = new Element("address");
                    addressElement.setText(redSvrAddr);
                    redirectCfgElement.addContent(addressElement);
                } 
                
                Element portElement = new Element("port");
                portElement.setText(String.valueOf(httpProxyObj.getRedirectServerPort()));
                redirectCfgElement.addContent(portElement);
            }

            // reputation-authority is left out when there is no reputation object. Each alarm
            // child is written only when its action string is non-null.
            if(httpProxyObj.getReputationObj() != null){
                Element reputationElement = new Element("reputation-authority");
                http.addContent(reputationElement);

	            Element bypassElement = new Element("bypass");
	            reputationElement.addContent(bypassElement);
	
	            Element enableElement = new Element("enable");
	            enableElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassEnable()));
	            bypassElement.addContent(enableElement);
	
	            Element thresholdElement = new Element("threshold");
	            thresholdElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassThreshold()));
	            bypassElement.addContent(thresholdElement);
	
	            Element logElement = new Element("log");
	            logElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassLog()));
	            bypassElement.addContent(logElement);
	
	            String action = httpProxyObj.getReputationObj().getBypassAlarmActionObj();
	            if(action != null){
	            	Element alarm = new Element("alarm");
		            alarm.setText(action);
		            bypassElement.addContent(alarm);
	            }
	
	            Element blockElement = new Element("block");
	            reputationElement.addContent(blockElement);
	
	            Element enable = new Element("enable");
	            enable.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockEnable()));
	            blockElement.addContent(enable);
	
	            Element threshold2Element = new Element("threshold");
	            threshold2Element.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockThreshold()));
	            blockElement.addContent(threshold2Element);
	
	            Element log2Element = new Element("log");
	            log2Element.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockLog()));
	            blockElement.addContent(log2Element);
	
	            String action2 = httpProxyObj.getReputationObj().getBlockAlarmActionObj();
	            if(action2 != null){
	            	Element alarm2 = new Element("alarm");
	                alarm2.setText(action2);
	                blockElement.addContent(alarm2);
	            }
            }
            
            // Explicit
            if (httpProxyObj.getExplicitSettngObj() != null) {
            	HttpProxyActionObj.ExplicitSettingObj explSettingObj = httpProxyObj.getExplicitSettngObj();
            	
                Element explicitElement = new Element("explicit");
                http.addContent(explicitElement);
                
                Element enabledElement = new Element("enabled");
                enabledElement.setText(String.valueOf(explSettingObj.isEnabled()));
                explicitElement.addContent(enabledElement);

                // Http Rules
                Element httpRulesElement = new Element("httpRules");
                explicitElement.addContent(httpRulesElement);
                
                // Via
                Element viaElement = new Element("via");
                httpRulesElement.addContent(viaElement);
                
                Element useAliasElement = new Element("use-alias");
                useAliasElement.setText(String.valueOf(explSettingObj.getUseAlias()));
                viaElement.addContent(useAliasElement);
                
                Element aliasElement = new Element("alias");
                aliasElement.setText(explSettingObj.getAlias());
                viaElement.addContent(aliasElement);
                
                // The comment must be non-null. An empty string leaves the comment element out,
                // while a null comment throws and ends output at this point.
                if(!explSettingObj.getComment().equals("")) {
                	Element hotLogCmntElement = new Element("comment");
                	hotLogCmntElement.setText(explSettingObj.getComment());
                	viaElement.addContent(hotLogCmntElement);
                }
                
                // End of Via Tag
                
                // Connect
                Element connectElement = new Element("connect");
                // connect is added to explicit, not to httpRules, so it is a sibling of httpRules.
                // httpRules holds only via.
                explicitElement.addContent(connectElement);
                
                // Ports
                Element portsElement = new Element("ports");
                connectElement.addContent(portsElement);
                xmlCategory(portsElement, explSettingObj.getConnPortsRules());
                
                // End of Connect
                
                // End of Http Rules
                
                // Ftp
                Element ftpElement = new Element("ftp");
                explicitElement.addContent(ftpElement);

                Element ftpEnabledElement = new Element("enabled");
                ftpEnabledElement.setText(String.valueOf(explSettingObj.getFtpEnabled()));
                ftpElement.addContent(ftpEnabledElement);
                
                Element ftpUsrnameElement = new Element("username");
                ftpUsrnameElement.setText(explSettingObj.getFtpUsername());
                ftpElement.addContent(ftpUsrnameElement);
                
                Element ftpPswdElement = new Element("password");
                ftpPswdElement.setText(explSettingObj.getFtpPassword());
                ftpElement.addContent(ftpPswdElement);               
                                
                // The same rule applies as for the via comment: redirect-to is omitted for "", and
                // getFtpRedirectTo() must not return null.
                if(!explSettingObj.getFtpRedirectTo().equals("")) {
                	Element ftpRedirectToElement = new Element("redirect-to");
                	ftpRedirectToElement.setText(explSettingObj.getFtpRedirectTo());
                	ftpElement.addContent(ftpRedirectToElement);
                }
                // End of Ftp
                
                // Authentication Tag
                Element authElement = new Element("authentication");
                explicitElement.addContent(authElement);
                
                Element authEnable = new Element("enabled");
                authEnable.setText(String.valueOf(explSettingObj.getAuthEnabled()));
                authElement.addContent(authEnable);
              
                // End of Authentication
                
            }
            // End of Explicit
            
        } catch (Throwable t) {
            // The exception is printed and logged, and the caller gets no signal that the HTTP
            // section is incomplete.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Writes an outgoing proxy action under parent. When full is true, every redirect tag that is
     * set and every protocol rule is written. When full is false, the redirect tags and the imap,
     * pop3 and smtp protocol rules are written only if pm enables them for the target device.
     */
    private static void xmlOutgoingProxy(Element parent, OutgoingProxyActionObj obj, boolean full, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");
            // The proxy-action element is attached to parent before it is filled in. If a later
            // step throws, the partly built element stays in the tree.
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element outgoingElem = new Element("outgoing");
            elem.addContent(outgoingElem);

            // others:
            outgoingElem
                    .addContent(new Element("apps-block-profile")
                            .setText(obj.getAppBlockProfile()));


            Element tmpElem = new Element("protocols");
            // The protocols element is attached here, before any redirect tag, so in the output it
            // comes before redirect-imaps, redirect-pop3s and redirect-smtps even though its rules
            // are filled in later.
            outgoingElem.addContent(tmpElem);

            // In full mode the redirect tags depend only on being non-null, and the protocol
            // category is written as it is.
            if (full) {
                //Outgoing Proxy Enhancements: serialize redirect-imaps, redirect-pop3s and redirect-smtps
                if (obj.getRedirectIMAPS() != null) {
                    outgoingElem.addContent(new Element("redirect-imaps")
                            .setText(String.valueOf(obj.getRedirectIMAPS())));
                }
                if (obj.getRedirectPOP3S() != null) {
                    outgoingElem.addContent(new Element("redirect-pop3s")
                            .setText(String.valueOf(obj.getRedirectPOP3S())));
                }
                if (obj.getRedirectSMTPS() != null) {
                    outgoingElem.addContent(new Element("redirect-smtps")
                            .setText(String.valueOf(obj.getRedirectSMTPS())));
                }
                xmlCategory(tmpElem, obj.getProtocols());
            } else {
                // redirect-imaps needs the TLS profiles flag. redirect-pop3s and redirect-smtps
                // share the separate POP3/SMTP TLS flag.
                if(pm.getWriteTLSProfilesFlag() && obj.getRedirectIMAPS() != null) {
                    outgoingElem.addContent(new Element("redirect-imaps")
                            .setText(String.valueOf(obj.getRedirectIMAPS())));
                }
                if(pm.getWritePop3SmtpTlsFlag()) {
                    if (obj.getRedirectPOP3S() != null) {
                        outgoingElem.addContent(new Element("redirect-pop3s")
                                .setText(String.valueOf(obj.getRedirectPOP3S())));
                    }
                    if (obj.getRedirectSMTPS() != null) {
                        outgoingElem.addContent(new Element("redirect-smtps")
                                .setText(String.valueOf(obj.getRedirectSMTPS())));
                    }
                }
                //Write a copy of the protocol rules without the ones the target device does not support
                GeneralRulesCategoryObj gRuleObj = new GeneralRulesCategoryObj();
                // Build a separate copy of the protocol rules so that filtering for the target
                // device never alters the rules held by obj. The category and a clone of the
                // default action setting carry over unchanged.
                gRuleObj.setRuleCategory(obj.getProtocols().getRuleCategory());
                gRuleObj.setDefActionSetting((ActionSetting) obj.getProtocols().getDefActionSetting().clone());
                // Only GeneralRule entries are copied into the filtered category. An entry of any
                // other type is left out of the written protocols.
                for (Object o : obj.getProtocols().getRulesList()) {
                    Object clone;
                    if (o instanceof GeneralRule) {
                        GeneralRule currRule = (GeneralRule) o;

                        /*check if rule is one of :imap ,pop3 or smtp, drop the rule if the matching flag is false
                         */
                        boolean isImapRule = false;
                        boolean isPop3Rule = false;
                        boolean isSmtpRule = false;

                        // Only pattern-match rules are checked, and the match value is compared
                        // ignoring case, so "IMAP" and "imap" are both dropped when the flag is
                        // off. Rules of any other match type are always copied.
                        if (currRule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                            if ("imap".equalsIgnoreCase(currRule.getMatchVal()))
                                isImapRule = true;
                            else if ("pop3".equalsIgnoreCase(currRule.getMatchVal()))
                                isPop3Rule = true;
                            else if ("smtp".equalsIgnoreCase(currRule.getMatchVal()))
                                isSmtpRule = true;
                        }

                        // An IMAP rule depends on the TLS profiles flag. POP3 and SMTP rules both
                        // depend on the single POP3/SMTP TLS flag. These are the same flags that
                        // gate the redirect-imaps, redirect-pop3s and redirect-smtps tags in this
                        // branch, so a rule and its redirect tag are written or dropped together.
                        if ((isImapRule && !pm.getWriteTLSProfilesFlag()) ||
                                (isPop3Rule && !pm.getWritePop3SmtpTlsFlag()) ||
                                (isSmtpRule && !pm.getWritePop3SmtpTlsFlag())) {
                            // A rule whose protocol is disabled for the target is skipped and
                            // never cloned.
                            continue;

                        } else {
                            clone = currRule.clone();
                            gRuleObj.addRule((GeneralRule) clone);
                        }
                    }
                }
                // The filtered copy is written in place of obj's own protocol category.
                xmlCategory(tmpElem, gRuleObj);
            }

            // timeout:
            if (obj.getTCPTimeout() != null || obj.getUDPTimeout() != null) {
                Element timeoutElem = new Element("timeout");
                outgoingElem.addContent(timeoutElem);

                if (obj.getTCPTimeout() != null) {
                    timeoutElem.addContent(new Element("tcp")
                            .setText(String.valueOf(obj.getTCPTimeout())));
                }
                if (obj.getUDPTimeout() != null) {
                    timeoutElem.addContent(new Element("udp")
                            .setText(String.valueOf(obj.getUDPTimeout())));
                }
            }

            // log:
            outgoingElem.addContent(new Element("log")
                    .setText(String.valueOf(obj.getLogReq())));

            // xmlProxyIPS has to run before the lookup below, because the spyware setting is
            // appended inside the ips child that it adds. getChild returns only the first direct
            // child named "ips".
            xmlProxyIPS(obj, outgoingElem);

            Element ipsElem = outgoingElem.getChild("ips");
            // If there is no ips child, the spyware setting is not written and only an error is
            // logged. The method still returns normally.
            if (ipsElem == null) {
                logger.error("There is no IntrusionBlocker node for proxy: " + obj);
            } else {
                ipsElem.addContent(new Element("spyware")
                        .setText(String.valueOf(obj.getIpsSpyware())));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes an IPS proxy action, which has only the common fields and the IPS settings, directly
     * under proxy-action.
     */
    private static void xmlIpsProxy(Element parent, IpsProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            xmlProxyIPS(obj, elem);

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes an H.323 proxy action: the common proxy fields, then the h323 settings, timeout,
     * denied codecs, ACL and transaction, in that order.
     */
    private static void xmlH323Proxy(Element parent, H323ProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element h323Elem = new Element("h323");
            elem.addContent(h323Elem);

            // normalization, harvesting, max-sessions, user agent
            h323Elem.addContent(new Element("enable-normalization")
                    .setText(String.valueOf(obj.getHeaderNormalization())));
            h323Elem.addContent(new Element("enable-dirharvesting")
                    .setText(String.valueOf(obj.getDirHarvesting())));
            h323Elem.addContent(new Element("max-sessions")
                    .setText(String.valueOf(obj.getMaxConnections())));
            h323Elem.addContent(new Element("user-agent")
                    .setText(obj.getUserAgent()));


            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            h323Elem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeoutValue())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // TAG_denied_codecs
            Element deniedCodecsElem = new Element("denied-codecs");
            h323Elem.addContent(deniedCodecsElem);
            xmlCategory(deniedCodecsElem, obj.getDeniedCodecs());

            // TAG_ACL
            Element aclElem = new Element("acl");
            h323Elem.addContent(aclElem);
            aclElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAclEnabledFlag())));
            // TAG_from
            Element fromElem = new Element("from");
            aclElem.addContent(fromElem);
            xmlCategory(fromElem, obj.getFromAclAddresses());
            // TAG_to
            Element toElem = new Element("to");
            aclElem.addContent(toElem);
            xmlCategory(toElem, obj.getToAclAddresses());

            // Transaction
            Element transactionElem = new Element("transaction");
            h323Elem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes a SIP proxy action. It has the same layout as H.323, plus topology hiding and an
     * optional registration timeout.
     */
    private static void xmlSipProxy(Element parent, SipProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element sipElem = new Element("sip");
            elem.addContent(sipElem);

            // normalization, topology hiding, harvesting, max-sessions, user agent
            sipElem.addContent(new Element("enable-normalization")
                    .setText(String.valueOf(obj.getHeaderNormalization())));
            sipElem.addContent(new Element("enable-topology-hiding")
                    .setText(String.valueOf(obj.getEnableTopologyHiding())));
            sipElem.addContent(new Element("enable-dirharvesting")
                    .setText(String.valueOf(obj.getDirHarvesting())));
            sipElem.addContent(new Element("max-sessions")
                    .setText(String.valueOf(obj.getMaxConnections())));
            sipElem.addContent(new Element("user-agent")
                    .setText(obj.getUserAgent()));


            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            sipElem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeoutValue())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // regTimeout is written only when both the value and its action are set. If either one
            // is missing, the whole element is left out.
            if ((obj.getForceRegistrationExpValue() != null) && (obj.getForceRegistrationExpActn() != null)) {
                Element regTimeoutElem = new Element("regTimeout");
                sipElem.addContent(regTimeoutElem);
                regTimeoutElem.addContent(new Element("value")
                        .setText(String.valueOf(obj.getForceRegistrationExpValue())));
                Element regActionElem = new Element("action");
                regTimeoutElem.addContent(regActionElem);
                ActionSettingXML.xmlActionSetting(regActionElem, obj.getForceRegistrationExpActn());
            }

            // TAG_denied_codecs
            Element deniedCodecsElem = new Element("denied-codecs");
            sipElem.addContent(deniedCodecsElem);
            xmlCategory(deniedCodecsElem, obj.getDeniedCodecs());

            // TAG_ACL
            Element aclElem = new Element("acl");
            sipElem.addContent(aclElem);
            aclElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAclEnabledFlag())));
            // TAG_from
            Element fromElem = new Element("from");
            aclElem.addContent(fromElem);
            xmlCategory(fromElem, obj.getFromAclAddresses());
            // TAG_to
            Element toElem = new Element("to");
            aclElem.addContent(toElem);
            xmlCategory(toElem, obj.getToAclAddresses());

            // Transaction
            Element transactionElem = new Element("transaction");
            sipElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlHttpsProxy(Element parent, HttpsProxyActionObj obj, boolean axisXTM, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");

            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element httpsElem = new Element("https");
            elem.addContent(httpsElem);

            // tmp is reused for each mapped OCSP value.
            String tmp = null;

            // OCSP:
            if (obj.getOCSPActive() != null || obj.getOCSPUnknownHandling() != null) {
                Element ocspElem = new Element("ocsp");
                httpsElem.addContent(ocspElem);

                if (obj.getOCSPActive() != null) {
                    tmp = MappingUtils.fromOCSPActiveValue(obj.getOCSPActive());
                    ocspElem.addContent(new Element("active").setText(tmp));
                }

                if (obj.getOCSPUnknownHandling() != null) {
                    tmp = MappingUtils.fromOCSPUnknownHandlingValue(obj
                            .getOCSPUnknownHandling());
                    ocspElem.addContent(new Element(
                            "unknown_handling")
                            .setText(tmp));
                }
            }

            httpsElem.addContent(new Element(
                    "redirect-to").setText(obj
                    .getRedirectProxyAction()));

            // tls-profile is written for axisXTM targets, or when pm enables HTTPS TLS. Even then
            // it is written only if a non-empty profile is set.
            if (axisXTM || pm.getWriteHttpsTlsFlag()) {

                /// Https Enhancements: Add tls-profile tag.
                String tlsProfile = obj.getTLSProfile();
                if (tlsProfile != null && !tlsProfile.isEmpty())
                    httpsElem.addContent(new Element("tls-profile").setText(tlsProfile));
            }

            // axisXTM is passed through, so the SSL filter output can also depend on the target.
            xmlSSLFilter(obj, httpsElem,axisXTM);

            // bypass-list
            if (obj.getBypassList() != null && obj.getBypassList().size() > 0) {
                Element bypassListElem = new Element(
                        "bypass-list");
                httpsElem.addContent(bypassListElem);

                ArrayList bypassList = obj.getBypassList();

                for (int i = 0; i < bypassList.size(); i++) {
                    bypassListElem.addContent(new Element(
                            "bypass").setText(String
                            .valueOf(bypassList.get(i))));
                }
            }

            //Proxy Enhancements: Google Apps Domains
            HttpsProxyActionObj.GoogAppsDomains gadObj = obj.getGoogAppsDomains();
            // When the Google Apps domains object is present, enabled is always written. The
            // domains element is added only if the domain list has entries.
            if (gadObj != null) {
                Element gadElem = new Element("google-apps-domains");
                httpsElem.addContent(gadElem);
                gadElem.addContent(new Element("enabled").setText(String.valueOf(gadObj.isEnabled())));

                if (gadObj.getDomainList().size() > 0) {
                    Element domainListElem = new Element("domains");
                    gadElem.addContent(domainListElem);

                    Iterator<String> domIter = gadObj.getDomainList().iterator();
                    while (domIter.hasNext()) {
                        String domain = domIter.next();
                        domainListElem
                                .addContent(new Element("domain").setText(domain));
                    }
                }
            }

            // Timeout:
            httpsElem.addContent(new Element("timeout")
                    .setText(String.valueOf(obj.getIdleTimeout())));

            // Non-SSL Switch
            if (obj.getAllowSSLCompliantTraffic() != null) {
                // The written value is the inverse of the getter. For example,
                // getAllowSSLCompliantTraffic() == true is written as allow-non-ssl "false", and
                // false is written as "true". The tag is omitted when the getter returns null.
                httpsElem.addContent(new Element("allow-non-ssl")
                        .setText(String.valueOf(!obj.getAllowSSLCompliantTraffic())));
            }

            // Filter configuration:
            Element filterElem = new Element("filter");
            httpsElem.addContent(filterElem);

            filterElem.addContent(new Element(
                    "helper-name").setText(obj
                    .getFilterHelperName()));
            filterElem.addContent(new Element(
                    "bypass").setText(obj
                    .getBypass()));

            // Domain Name rules:
            Element domainNameElem = new Element(
                    "domain-name");
            httpsElem.addContent(domainNameElem);

            Element rulesElem = new Element("rules");
            domainNameElem.addContent(rulesElem);

            xmlCategory(rulesElem, obj.getDomainNameRules());

            //Proxy Enhancements: DPI exception tags
            if (obj.getDpiExceptionEnabled() != null || obj.getDpiExceptionOverride() != null) { //one of these tags should be set
                Element dpiExceptionElem = new Element("dpi-exception");
                httpsElem.addContent(dpiExceptionElem);
                if (obj.getDpiExceptionEnabled() != null) {
                    dpiExceptionElem.addContent(new Element("enabled")
                            .setText(String.valueOf(obj.getDpiExceptionEnabled())));
                }
                if (obj.getDpiExceptionOverride() != null) {
                    dpiExceptionElem.addContent(new Element("override")
                            .setText(obj.getDpiExceptionOverride()));
                }
            }

            // Transaction
            Element transactionElem = new Element("transaction");
            httpsElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem,
                    obj.getTransaction());

            //WebBlocker-basedDPI tags
            if(obj.getWbDPI() != null && !obj.getFilterHelperName().equals("") && obj.isDPIEnabled()) {
                Element WBDPIElem = new Element("wb-inspect");
                httpsElem.addContent(WBDPIElem);
                xmlWbInspect(WBDPIElem, obj.getWbDPI());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Appends the WebBlocker DPI settings directly into the given element, which is the wb-inspect
     * element when called from xmlHttpsProxy. No wrapper element is added here.
     */
    public static void xmlWbInspect(Element httpsElem, HttpsProxyActionObj.WebBlockerBasedDPI obj) {
        try {

            httpsElem.addContent(new Element("websense").setText(String.valueOf(obj.isWebsense())));
            httpsElem.addContent(new Element("log").setText(String.valueOf(obj.getLog())));
            httpsElem.addContent(new Element("inspect-uncategorized")
                    .setText(String.valueOf(obj.getUncategorized())));

            // cat-list is omitted when the category list is null or empty. Otherwise each entry
            // becomes one integer element, written in list order.
            if (obj.getCatList() != null && obj.getCatList().size() > 0) {
                Element categoryListElem = new Element("cat-list");
                httpsElem.addContent(categoryListElem);

                for (int i = 0; i < obj.getCatList().size(); i++) {


                    categoryListElem.addContent(new Element("integer").setText(String
                            .valueOf(obj.getCatList().get(i))));
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes a TFTP proxy action: timeout with its action, download rules, upload rules, then
     * transaction.
     */
    private static void xmlTftpProxy(Element parent, TftpProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element tftpElem = new Element("tftp");
            elem.addContent(tftpElem);

            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            tftpElem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeout())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // TAG_Download
            Element downloadElem = new Element("download");
            tftpElem.addContent(downloadElem);

            xmlCategory(downloadElem, obj.getDownloadRules());

            // TAG_Upload
            Element uploadElem = new Element("upload");
            tftpElem.addContent(uploadElem);

            xmlCategory(uploadElem, obj.getUploadRules());

            // TAG_TRANSACTION
            Element transactionElem = new Element("transaction");
            tftpElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Equivalent to the full overload with is12dot5 set to false.
     */
    private static void xmlImapProxy(Element parent, ImapProxyActionObj obj,VPMPropertyManager pm) {
        xmlImapProxy(parent, obj, false, pm);
    }

    /**
     * Writes an IMAP proxy action. is12dot5 forces the starttls and imaps sections to be written
     * regardless of the pm flags. It also selects the per-model scan limit list instead of a
     * single scan limit.
     */
    private static void xmlImapProxy(Element parent, ImapProxyActionObj obj, boolean is12dot5, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element imapElem = new Element("imap");
            elem.addContent(imapElem);

            // protocol:
            Element protocolElem = new Element("protocol");
            imapElem.addContent(protocolElem);

            protocolElem.addContent(new Element("timeout").setText(String
                    .valueOf(obj.getGenConnIdleTimeout())));

            // starttls:
            if ((is12dot5 || pm.getWriteImapStarttlsSettingsFlag()) && obj.getSTARTTLSProfile() != null && !obj.getSTARTTLSProfile().equals("")) {
                Element starttlsElem = new Element(
                        "starttls");
                protocolElem.addContent(starttlsElem);

                starttlsElem.addContent(new Element(
                        "enabled").setText(String
                        .valueOf(obj.getSTARTTLSEnabled())));
                starttlsElem.addContent(new Element(
                        "tls-profile").setText(obj.getSTARTTLSProfile()));

            }


            // message:
            Element messageElem = new Element("message");
            imapElem.addContent(messageElem);

            // headers:
            Element headerElem = new Element("headers");
            messageElem.addContent(headerElem);

            xmlCategory(headerElem, obj.getHeaderRules());

            // content-checking:
            Element contentCheckingElem = new Element(
                    "content-checking");
            messageElem.addContent(contentCheckingElem);

            contentCheckingElem.addContent(new Element(
                    "deny-message").setText(obj.getDenyMsg()));

            contentCheckingElem.addContent(new Element(
                    "autodetect").setText(String.valueOf(obj
                    .getContentTypeAutoDetection())));

            Element cElem = new Element("content-types");
            contentCheckingElem.addContent(cElem);

            xmlCategory(cElem, obj.getContChkingContentTypeRules());

            cElem = new Element("file-patterns");
            contentCheckingElem.addContent(cElem);

            xmlCategory(cElem, obj.getContChkingFilePatternRules());

            // spam:
            Element spamElem = new Element("spam");
            messageElem.addContent(spamElem);

            // enabled
            spamElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));

            // helper
            spamElem.addContent(new Element("helper")
                            .setText(obj.getMailSpamSettings().getHelper())
            );

            Element eeElem = new Element("confirmed");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getSpam());

            eeElem = new Element("bulk");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getBulk());

            eeElem = new Element("suspect");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getSuspect());

            eeElem = new Element("clean");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getNonSpam());

            eeElem = new Element("not-scored");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getNotScored());

            eeElem = new Element("log-exception");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getExceptionLog());

            eeElem = new Element("exceptions");
            spamElem.addContent(eeElem);

            SpamExceptionRule[] exceptionRules = obj.getMailSpamSettings().getExceptionRules();
            // Each exception rule becomes one rule element holding the sender and exactly one
            // action child.
            for (int i = 0; i < exceptionRules.length; i++) {
                Element ee = new Element("rule");
                eeElem.addContent(ee);

                // sender address
                ee.addContent(new Element("sender")
                        .setText(exceptionRules[i].getSender())
                );

                // A null action is treated as empty text. Like any action that is not allow,
                // replace, quarantine or drop, it is written as deny.
                String action = exceptionRules[i].getAction();
                if (action == null) {
                    action = "";
                }
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    // allow
                    ee.addContent(new Element("allow"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // replace token
                    ee.addContent(new Element("replace")
                            .setText(exceptionRules[i].getTagVal())
                    );
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    // quarantine
                    ee.addContent(new Element("quarantine"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    // drop
                    ee.addContent(new Element("drop"));
                } else {
                    // deny
                    ee.addContent(new Element("deny"));
                }
            }

            // max-line-length:
            messageElem.addContent(new Element("maximum-line-length")
                    .setText(String.valueOf(obj.getMsgMaxLineLen())));

            // limits:
            Element limitsElem = new Element("limits");
            messageElem.addContent(limitsElem);
            ActionSettingXML.xmlActionSetting(limitsElem, obj.getLimits());

            // format:
            if (obj.getFormat() != null) {
                Element format = new Element("format");
                messageElem.addContent(format);
                ActionSettingXML.xmlActionSetting(format, obj.getFormat());
            }

            // encoding:
            if (obj.getEncoding() != null) {
                Element encoding = new Element("encoding");
                messageElem.addContent(encoding);
                ActionSettingXML.xmlActionSetting(encoding, obj.getEncoding());
            }

            //imaps
            if ((is12dot5 || pm.getWriteTLSProfilesFlag()) && obj.getTLSProfile() != null && !obj.getTLSProfile().equals("") && obj.getTLSAction() != null) {
                Element tlsElem = new Element("imaps");
                messageElem.addContent(tlsElem);

                tlsElem.addContent(new Element("tls-profile").setText(obj.getTLSProfile()));

                Element tlsAction = new Element("action");
                tlsElem.addContent((tlsAction));
                ActionSettingXML.xmlActionSetting(tlsAction, obj.getTLSAction());
            }

            // TAG_Transaction
            Element transactionElem = new Element("transaction");
            imapElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

            // The APT settings go between transaction and anti-virus, because children of imapElem
            // appear in call order.
            xmlProxyAPT(obj, imapElem);

            // anti-virus:
            Element avElem = new Element("anti-virus");
            imapElem.addContent(avElem);

            avElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAvEnabledFlag())));

            Element veElem = new Element("virus-found");
            avElem.addContent(veElem);
            ActionSettingXML.xmlActionSetting(veElem, obj.getVirusFound());

            veElem = new Element("error");
            avElem.addContent(veElem);
            ActionSettingXML.xmlActionSetting(veElem, obj.getAvError());

            // too-large and encrypted are optional. virus-found and error are always written.
            if (obj.getAvTooLarge() != null) {
                veElem = new Element("too-large");
                avElem.addContent(veElem);
                ActionSettingXML.xmlActionSetting(veElem, obj.getAvTooLarge());
            }

            if (obj.getAvEncrypted() != null) {
                veElem = new Element("encrypted");
                avElem.addContent(veElem);
                ActionSettingXML.xmlActionSetting(veElem, obj.getAvEncrypted());
            }

            // A single scan-limit is written when is12dot5 is false. When it is true, one
            // model/value pair is written per map entry.
            if (!is12dot5) {
                avElem.addContent(new Element("scan-limit")
                        .setText(String.valueOf(obj.getAvFileScanLimit())));
            } else {
                Element scanLimitListElem = new Element("scan-limit-list");
                avElem.addContent(scanLimitListElem);

                HashMap avFileScanLimitPerModel = obj.getAvFileScanLimitPerModel();

                // HashMap iteration order is unspecified, so the order of scan-limit entries in
                // the output can differ between runs.
                Iterator iterator = avFileScanLimitPerModel.keySet().iterator();
                while (iterator.hasNext()) {
                    String model = (String) iterator.next();

                    Element scanLimitElem = new Element("scan-limit");
                    scanLimitListElem.addContent(scanLimitElem);

                    scanLimitElem.addContent(new Element("model").setText(model));
                    // The limit is written through String.valueOf, so a null value for a model is
                    // written as "null".
                    scanLimitElem.addContent(new Element("value").setText(String.valueOf(avFileScanLimitPerModel.get(model))));
                }
            }

            avElem.addContent(new Element("buffer-size")
                    .setText(String.valueOf(obj.getAvBufferSize())));

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

	
    /**
     * Short form with isTdf defaulting to false.
     */
    public static void xmlSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) { xmlSurfControlCategorySmall( rootRecECat, obj, false ); }

    /**
     * Writes the compact form of a category into rootRecECat and omits the "Uncategorized" rule. A
     * null category writes nothing.
     */
    public static void xmlSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj, boolean isTdf ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();
        for( int i=0; i<rules.length; i++ ) {
            // The match is exact and case-sensitive, so only a rule named exactly "Uncategorized"
            // is dropped. Every other rule, and the fallthrough, is still written.
            if( rules[i].getName().equals( "Uncategorized" ) ) continue; // No need to be stored...

            xmlRuleSmall( rootRecECat, rules[i], isTdf );
        }

        // Output order is all rules, then fallthrough, then match-length for HTTP categories. The
        // same order is used in every category writer here.
        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall( fallthrough, obj.getDefActionSetting(), isTdf );

        if( obj instanceof HttpRulesCategoryObj ) {
          HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

          Element ml = new Element( "match-length" );
          ml.setText( String.valueOf( hobj.getMatchLen() ) );

          rootRecECat.addContent( ml );
        }
    }

    public static void xmlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) { xmlCategorySmall( rootRecECat, obj, false );  }

    /**
     * Same as xmlSurfControlCategorySmall, but every rule is written, including one named
     * "Uncategorized".
     */
    public static void xmlCategorySmall( Element rootRecECat, RulesCategoryObj obj, boolean isTdf ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();
        for( int i=0; i<rules.length; i++ ) {
            xmlRuleSmall( rootRecECat, rules[i], isTdf );
        }

        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall(fallthrough, obj.getDefActionSetting(), isTdf);

        if( obj instanceof HttpRulesCategoryObj ) {
          HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

          Element ml = new Element( "match-length" );
          ml.setText( String.valueOf( hobj.getMatchLen() ) );

          rootRecECat.addContent( ml );
        }
    }

    /**
     * The compact form without the isTdf flag; it uses the two-argument action-setting writer for
     * both the rules and the fallthrough.
     */
    public static void xmlWbSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();

        obj.getDefActionSetting().getAction();

        for( int i=0; i<rules.length; i++ ) xmlWbSurfControlRuleSmall( rootRecECat, rules[i] );

        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall( fallthrough, obj.getDefActionSetting() );

        if( obj instanceof HttpRulesCategoryObj ) {
            HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

            Element ml = new Element( "match-length" );
            ml.setText( String.valueOf( hobj.getMatchLen() ) );

            rootRecECat.addContent( ml );
        }
    }

    /**
     * Only GeneralRule instances are written in this form; content, op-code, query-type and port
     * rules add nothing.
     */
    private static void xmlWbSurfControlRuleSmall( Element p, IRule r ) {
        if( r == null ) return;

        if( r instanceof GeneralRule ) xmlWbSurfControlGeneralRuleSmall( p, (GeneralRule)r );

    }

    public static void xmlCategory(Element rootRecECat, RulesCategoryObj obj) { xmlCategory(rootRecECat, obj, false); }

    /**
     * Full form. isHTTPS is passed to each rule as isTGP and also controls how the fallthrough
     * action is written.
     */
    public static void xmlCategory(Element rootRecECat, RulesCategoryObj obj, boolean isHTTPS) {
        if (obj == null) return;
        IRule[] rules = obj.getRules();
        for (int i = 0; i < rules.length; ++i) {
            xmlRule(rootRecECat, rules[i],isHTTPS);
        }

        Element fallthrough = new Element("fallthrough");
        rootRecECat.addContent(fallthrough);
        ActionSettingXML.xmlActionSetting(fallthrough, obj.getDefActionSetting(),isHTTPS);

        if (obj instanceof HttpRulesCategoryObj) {
            HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;
            Element ml = new Element("match-length");
              ml.setText(String.valueOf(hobj.getMatchLen()));
            rootRecECat.addContent(ml);
        } 
        else if (obj instanceof ContentRulesCategoryObj) {
        		// This branch runs only when the category is not an HTTP category, so match-length
        		// and the fallthrough content actions never appear together.
        		Boolean fallthroughOffloadtls = ((ContentRulesCategoryObj)obj).getFallthroughSslOffload();
        		String fallthroughAddress = ((ContentRulesCategoryObj)obj).getFallthroughAddress();
        		String fallthroughAddress6 = ((ContentRulesCategoryObj)obj).getFallthroughAddress6();
        		Integer fallthroughDestPort = ((ContentRulesCategoryObj)obj).getFallthroughDestPort();
				Integer fallthroughTlsDestPort = ((ContentRulesCategoryObj)obj).getFallthroughTlsDestPort();
				
				// content-actions is written only when at least one of its children is set
				if (fallthroughOffloadtls != null 
		    		|| fallthroughAddress != null && ! fallthroughAddress.equals("0.0.0.0") && IpHelper.isValidIp(fallthroughAddress) 
		    		|| fallthroughAddress6 != null && IpHelper.isValidIPv6(fallthroughAddress6)
		    		|| fallthroughDestPort != null && fallthroughDestPort > 0
		    		|| fallthroughTlsDestPort != null && fallthroughTlsDestPort > 0) {
		    		
		    		Element contentActions = new Element("content-actions");
		    		fallthrough.addContent(contentActions);
		    		
		        if (fallthroughOffloadtls != null) contentActions.addContent(new Element("ssl-offload").setText(String.valueOf(fallthroughOffloadtls)));
		        // The IPv4 address is written only if it is valid and not 0.0.0.0. The IPv6
		        // address has no such placeholder check; it only has to be valid.
		        if (fallthroughAddress != null 
		    		&& ! fallthroughAddress.equals("0.0.0.0")
		    		&& IpHelper.isValidIp(fallthroughAddress))
					contentActions.addContent(new Element("ipv4-dest").setText(fallthroughAddress));
				

				if (fallthroughAddress6 != null 
		    		&& IpHelper.isValidIPv6(fallthroughAddress6))
					contentActions.addContent(new Element("ipv6-dest").setText(fallthroughAddress6));
					
				// Ports of 0 or below count as unset and are left out, both here and in the outer
				// test that decides whether content-actions is created.
				if (fallthroughDestPort != null && fallthroughDestPort > 0)
					contentActions.addContent(new Element("dest-port").setText(String.valueOf(fallthroughDestPort)));
				if (fallthroughTlsDestPort != null && fallthroughTlsDestPort > 0)
		        		contentActions.addContent(new Element("tls-dest-port").setText(String.valueOf(fallthroughTlsDestPort)));
		    	}
        		// This is written only when the flag is true, so its text is always "true"; false
        		// is expressed by leaving the tag out.
        		if (((ContentRulesCategoryObj)obj).getFallthroughContentActionReplace()) {
        			fallthrough.addContent(new Element("content-action-replace").setText(
        				String.valueOf(((ContentRulesCategoryObj)obj).getFallthroughContentActionReplace())));
        		}
        		// No server-cert tag is written when the value is null, empty or exactly
        		// "selfsignedServer", so that name behaves the same as having no certificate set.
        		if (((ContentRulesCategoryObj)obj).getFallthroughServerCert() != null
        			&& ! ((ContentRulesCategoryObj)obj).getFallthroughServerCert().isEmpty()
        			&& ! ((ContentRulesCategoryObj)obj).getFallthroughServerCert().equals("selfsignedServer")) {
        			fallthrough.addContent(new Element("server-cert").setText(((ContentRulesCategoryObj)obj).getFallthroughServerCert()));
        		}
        }
    }

    
    /**
     * ContentRule is tested before GeneralRule, so a rule that is an instance of both is written
     * as a content rule; rules of any other type are skipped without output.
     */
    private static void xmlRuleSmall( Element p, IRule r, boolean isTGP ) {
        if( r == null ) return;
        
        if( r instanceof ContentRule )    xmlContentRule( p, (ContentRule)r, isTGP );
        else if( r instanceof GeneralRule ) xmlGeneralRuleSmall( p, (GeneralRule)r, isTGP );
        else if( r instanceof OpCodesRule ) xmlOpCodesRule( p, (OpCodesRule)r, isTGP );
        else if( r instanceof QueryTypeRule ) xmlQueryTypeRule( p, (QueryTypeRule)r, isTGP );
        else if( r instanceof ConnPortsRule ) xmlConnPortsRule( p, (ConnPortsRule)r, isTGP );
    }

    private static void xmlRule( Element p, IRule r) { xmlRule(p, r, false); }

    /**
     * Same dispatch as xmlRuleSmall, except that general rules go through the full writer, which
     * ignores the value match type and uses the full action-setting writer.
     */
    private static void xmlRule( Element p, IRule r, boolean isTGP ) {
        if( r == null ) return;

        if( r instanceof ContentRule )    xmlContentRule( p, (ContentRule)r, isTGP );
        else if( r instanceof GeneralRule ) xmlGeneralRule( p, (GeneralRule)r, isTGP );
        else if( r instanceof OpCodesRule ) xmlOpCodesRule( p, (OpCodesRule)r, isTGP );
        else if( r instanceof QueryTypeRule ) xmlQueryTypeRule( p, (QueryTypeRule)r, isTGP );
        else if( r instanceof ConnPortsRule ) xmlConnPortsRule( p, (ConnPortsRule)r, isTGP );
    }

    private static void xmlWbSurfControlGeneralRuleSmall( Element p, GeneralRule r ) {
        try {
        // The rule element is attached to the parent before its children are added. If a later
        // step throws, a partly filled rule stays in the output, the error is logged, and the
        // caller carries on with the next rule.
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
          // The enabled tag is written only when the rule is disabled, so a missing tag means
          // enabled. The same rule holds in every rule writer here.
          if( ! actSetting.isEnabled() ) rule.addContent( new Element( "enabled" ).setText( String.valueOf( actSetting.isEnabled() ) ) );

          xmlMatchTypeTxtValue( rule, r.getMatchType(), r.getMatchVal() );
          ActionSettingXML.xmlActionSettingSmall( rule, r.getActionSetting() );
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlGeneralRuleSmall(Element p, GeneralRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
          if( ! actSetting.isEnabled() ) rule.addContent( new Element( "enabled" ).setText( String.valueOf( actSetting.isEnabled() ) ) );

          // The compact general rule carries its name, unlike the rules written by
          // xmlWbSurfControlGeneralRuleSmall.
          rule.addContent(new Element("name").setText(r.getName()));
          xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
          ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    /**
     * Full form of a general rule. It writes pattern, regexp or string match text, but not the
     * value match type.
     */
    public static void xmlGeneralRule(Element p, GeneralRule r, boolean isTGP) {
        try {
            Element rule = new Element("rule");
            p.addContent(rule);

            ActionSetting actSetting = r.getActionSetting();
            if (!actSetting.isEnabled())
                rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

            rule.addContent(new Element("name").setText(r.getName()));
            xmlMatchTypeTxt(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSetting(rule, actSetting, isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlOpCodesRule(Element p, OpCodesRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        rule.addContent(new Element("name").setText(r.getName()));
        // The op codes are written through String.valueOf, so their text is whatever that gives
        // for the returned value.
        rule.addContent(new Element("value").setText(String.valueOf(r.getOpCodes())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlQueryTypeRule(Element p, QueryTypeRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        rule.addContent(new Element("name").setText(r.getName()));
        rule.addContent(new Element("value").setText(String.valueOf(r.getQueryTypeValue())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlConnPortsRule(Element p, ConnPortsRule r, boolean isTGP) {
      try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();

        // Unlike the other rule writers, name comes before enabled here.
        rule.addContent(new Element("name").setText(r.getName()));

        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));
        // port type 1 is a range (lower/upper), anything else a single port
        if (r.getPortType() == 1) {
        	// For a range, port1 is written as lower and port2 as upper, with no check on their
        	// order.
        	rule.addContent(new Element("lower").setText(String.valueOf(r.getPort1())));
        	rule.addContent(new Element("upper").setText(String.valueOf(r.getPort2())));
        }
        else rule.addContent(new Element("value").setText(String.valueOf(r.getPort1())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
      } catch( Throwable e ) {
        e.printStackTrace(); logger.error(e.getMessage(), e);
      }
    }

    private static void xmlContentRule(Element p, ContentRule cr,boolean isTGP) {
        try {
        Element r = new Element("rule");
        p.addContent(r);

        ActionSetting actSetting = cr.getActionSetting();

        if (!actSetting.isEnabled())
            r.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        r.addContent(new Element("name").setText(cr.getName()));
        xmlMatchTypeTxt(r, cr.getMatchType(), cr.getMatchVal());
        ActionSettingXML.xmlActionSetting(r, actSetting, isTGP);
        		// content-actions is written only when at least one of its children is set
        		if (cr.getSslOffload() != null 
    				|| cr.getAddress() != null && ! cr.getAddress().equals("0.0.0.0") && IpHelper.isValidIp(cr.getAddress()) 
    				|| cr.getAddress6() != null && IpHelper.isValidIPv6(cr.getAddress6())
    				|| cr.getDestPort() != null && cr.getDestPort() > 0
    				|| cr.getTlsDestPort() != null && cr.getTlsDestPort() > 0) {
    				
    				Element contentActions = new Element("content-actions");
    				r.addContent(contentActions);
    				
            if (cr.getSslOffload() != null) contentActions.addContent(new Element("ssl-offload").setText(String.valueOf(cr.getSslOffload())));
            // These conditions must match the outer test. Otherwise an empty content-actions
            // element could be written, or a set value could be dropped.
            if (cr.getAddress() != null 
    			&& ! cr.getAddress().equals("0.0.0.0")
    			&& IpHelper.isValidIp(cr.getAddress()))
			contentActions.addContent(new Element("ipv4-dest").setText(cr.getAddress()));

		if (cr.getAddress6() != null 
    			&& IpHelper.isValidIPv6(cr.getAddress6()))
			contentActions.addContent(new Element("ipv6-dest").setText(cr.getAddress6()));
			
		if (cr.getDestPort() != null && cr.getDestPort() > 0)
			contentActions.addContent(new Element("dest-port").setText(String.valueOf(cr.getDestPort())));
		if (cr.getTlsDestPort() != null && cr.getTlsDestPort() > 0)
            	contentActions.addContent(new Element("tls-dest-port").setText(String.valueOf(cr.getTlsDestPort())));
            }
            // rule-source is written whenever it is non-null, and its text comes from
            // String.valueOf.
            if (cr.getRuleSource() != null) {
            		r.addContent(new Element("rule-source").setText(String.valueOf(cr.getRuleSource())));
            }
            if (cr.getContentActionReplace()) {
            		r.addContent(new Element("content-action-replace").setText(String.valueOf(cr.getContentActionReplace())));
            }
            if (cr.getServerCert() != null
    			&& ! cr.getServerCert().isEmpty()
    			&& ! cr.getServerCert().equals("selfsignedServer")) {
    			r.addContent(new Element("server-cert").setText(cr.getServerCert()));
    		}
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same mapping as xmlMatchTypeTxt, plus the value match type, which is written as a value tag.
     * A null or unknown type adds nothing.
     */
    public static void xmlMatchTypeTxtValue(Element rNd, String type, String txt) {
        if (type == null) return;

        if (type.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
            rNd.addContent(new Element("pattern").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
            rNd.addContent(new Element("regexp").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
            rNd.addContent(new Element("string").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_VALUE))
            rNd.addContent(new Element("value").setText(txt));
    }

    /**
     * The value match type is not handled here, so full-form general and content rules with that
     * type are written with no match text.
     */
    public static void xmlMatchTypeTxt(Element rNd, String type, String txt) {
        if (type == null) return;

        if (type.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
            rNd.addContent(new Element("pattern").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
            rNd.addContent(new Element("regexp").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
            rNd.addContent(new Element("string").setText(txt));
    }

    /**
     * Writes override records under the document root's https-exception-override-list, creating
     * the list if it is absent. Repeated calls append to the same list.
     */
    public static void xmlHTTPSExceptionOverrides( Element root, HttpsExceptionOverrideObj[] ao ) {
        // Only the document root is accepted; any other element is logged as a warning and nothing
        // is written.
        if( ! root.isRootElement() ) { logger.warn( "xmlHTTPSExceptionOverrides(), top node is not root node" ); return; }
        // An empty or null array returns before the list element is created, so no empty list tag
        // ever appears.
        if( ao == null || ao.length == 0) return;

        Element httpsExceptionOverrideListTag = root.getChild( "https-exception-override-list" );

        if( httpsExceptionOverrideListTag == null ) {
          httpsExceptionOverrideListTag = new Element( "https-exception-override-list" );
          root.addContent( httpsExceptionOverrideListTag );
        }

        for( HttpsExceptionOverrideObj o : ao ) {
          Element httpsExceptionOverrideRec = new Element( "https-exception-override" );
          httpsExceptionOverrideListTag.addContent( httpsExceptionOverrideRec );

          httpsExceptionOverrideRec.addContent( new Element( "name" ).setText( o.getName() ) );
          httpsExceptionOverrideRec.addContent( new Element( "description" ).setText( o.getDescr() ) );
          httpsExceptionOverrideRec.addContent( new Element( "property" ).setText( String.valueOf( o.getProperty() ) ) );


          	// override-id-list is left out when there are no IDs. With IDs [3, 7], it gets two id
          	// children, "3" and "7", in list order.
          	if( o.getIDList().size() > 0 ) {
            			Element overrideIdListTag = new Element( "override-id-list" );
            			httpsExceptionOverrideRec.addContent( overrideIdListTag );
  
		            for( Integer i : o.getIDList() ) overrideIdListTag.addContent( new Element( "id" ).setText( String.valueOf( i ) ) );
		        }
          	}
        }
}
