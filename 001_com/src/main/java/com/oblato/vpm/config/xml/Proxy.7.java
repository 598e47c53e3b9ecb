package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Writes proxy action objects as JDOM elements under a single "proxy-action-list" child of the
 * document root. Each element is appended to its parent before its children are filled in, so
 * children keep the order of the addContent calls.
 */
public class Proxy 
{
	static Logger logger = Logger.getLogger(Proxy.class);
	
	
	/**
	 * Same as the four-argument form with isWFC false, so FTP anti-virus gets a single scan-limit.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData, VPMPropertyManager vpmMgr)
	{
		xmlProxies(root, proxiesData, false, vpmMgr);
	}
	
	/**
	 * Passes a null VPMPropertyManager, which makes xmlProxyDLP write the DLP sensor list.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData)
	{
		xmlProxies(root, proxiesData, false, null);
	}
	
	/**
	 * Works only on the document root; any other element logs a warning and writes nothing. The
	 * list element is reused if present, or created even when proxiesData is null, so a null array
	 * still leaves an empty list.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData, boolean isWFC, VPMPropertyManager vpmMgr)
	{
		if(!root.isRootElement())
		{
			logger.warn("xmlProxies(), top node is not root node");
			return;
		}
		Element proxies = root.getChild("proxy-action-list");
		if(proxies == null)
			root.addContent(proxies = new Element("proxy-action-list"));
		if(proxiesData == null)
			return;
		// The first matching instanceof branch wins, so a subclass must be tested before any
		// superclass it extends. Null entries and unmatched types are skipped without logging.
		for(int i=0; i < proxiesData.length ; i ++)
		{
			if(proxiesData[i] instanceof FtpProxyActionObj)
				xmlFtpProxy(proxies, (FtpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof DnsProxyActionObj)
				xmlDnsProxy(proxies, (DnsProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof SmtpProxyActionObj)
				xmlSmtpProxy(proxies, (SmtpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof HttpProxyActionObj)
				xmlHttpProxy(proxies, (HttpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof OutgoingProxyActionObj)
				xmlOutgoingProxy(proxies, (OutgoingProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof IpsProxyActionObj)
				xmlIpsProxy(proxies, (IpsProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof Pop3ProxyActionObj)
				xmlPop3Proxy(proxies, (Pop3ProxyActionObj)proxiesData[i], isWFC);
			else if(proxiesData[i] instanceof HttpsProxyActionObj)
				xmlHttpsProxy(proxies, (HttpsProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof TftpProxyActionObj)
				xmlTftpProxy(proxies, (TftpProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof SipProxyActionObj)
				xmlSipProxy(proxies, (SipProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof H323ProxyActionObj)
				xmlH323Proxy(proxies, (H323ProxyActionObj)proxiesData[i]);
		}
	}

	private static void xmlSSLFilter(HttpsProxyActionObj httpsProxy, Element httpsProxyElem)
	{
		if (httpsProxy == null || httpsProxy.getSSLFilter() == null)
		{
			return;
		}
		xmlSSLFilter(httpsProxy.getSSLFilter(), httpsProxy.getTypeAttribute(), httpsProxyElem);
	}
	
	private static void xmlSSLFilter(SmtpProxyActionObj smtpProxy, Element smtpProxyElem)
	{	
		if(smtpProxy == null || smtpProxy.getSSLFilter() == null)
		{
			return;
		}
		xmlSSLFilter(smtpProxy.getSSLFilter(), smtpProxy.getTypeAttribute(), smtpProxyElem);
	}
	
	/**
	 * Optional children, and the client and server blocks, are written only when their getter
	 * returns non-null. Client and server use the same child names in the same order.
	 */
	private static void xmlSSLFilter(SSLFilterObj sslFilter, String typeAttr, Element sslFilterParent)
	{
		Element elem_sslFilter = new Element("sslfilter");
		sslFilterParent.addContent(elem_sslFilter);

		elem_sslFilter.addContent(new Element("active").setText(MappingUtils.fromSSLFilterActiveValue(sslFilter.getActive())));

		// The resign element is always written with text SSL_RESIGN_NO, whatever getResign holds.
		// For "server" it is unconditional; for "incoming" it appears only when getResign is
		// non-null. Other type attributes never get it.
		if("server".equalsIgnoreCase(typeAttr) ||
		  ("incoming".equalsIgnoreCase(typeAttr) && sslFilter.getResign() != null)) { // Only optional for typeAttr incoming
			elem_sslFilter.addContent(new Element("resign").setText("SSL_RESIGN_NO"));
		}
		if (sslFilter.getCaFile() != null) {
			elem_sslFilter.addContent(new Element("caFile").setText(sslFilter.getCaFile()));
		}
		if (sslFilter.getCaPath() != null) {
			elem_sslFilter.addContent(new Element("caPath").setText(sslFilter.getCaPath()));
		}
		if (sslFilter.getDhFile() != null) {
			elem_sslFilter.addContent(new Element("dhFile").setText(sslFilter.getDhFile()));
		}
		if (sslFilter.getResignCertFile() != null) {
			elem_sslFilter.addContent(new Element("resignCertFile").setText(sslFilter.getResignCertFile()));
		}
		if (sslFilter.getResignKeyFile() != null) {
			elem_sslFilter.addContent(new Element("resignKeyFile").setText(sslFilter.getResignKeyFile()));
		}
		if (sslFilter.getClient() != null) {
			Element elem_client = new Element("client");
			elem_sslFilter.addContent(elem_client);
			SSLFilterObj.FilterConfigObj client = sslFilter.getClient();
			if (client.getType() != null) {
				elem_client.addContent(new Element("type").setText(client.getType()));
			}
			if (client.getAuth() != null) {
				elem_client.addContent(new Element("auth").setText(client.getAuth()));
			}
			if (client.getDh() != null) {
				elem_client.addContent(new Element("dh").setText(client.getDh()));
			}
			if (client.getComp() != null) {
				elem_client.addContent(new Element("comp").setText(client.getComp()));
			}
			if (client.getReuse() != null) {
				elem_client.addContent(new Element("reuse").setText(client.getReuse()));
			}
			if (client.getEcdhe() != null) {
				elem_client.addContent(new Element("ecdhe").setText(client.getEcdhe()));
			}
			if (client.getCert() != null) {
				elem_client.addContent(new Element("cert").setText(client.getCert()));
			}
			if (client.getKey() != null) {
				elem_client.addContent(new Element("key").setText(client.getKey()));
			}
			if (client.getCiphers() != null) {
				elem_client.addContent(new Element("ciphers").setText(client.getCiphers()));
			}
		}

		if (sslFilter.getServer() != null) {
			Element elem_server = new Element("server");
			elem_sslFilter.addContent(elem_server);
			SSLFilterObj.FilterConfigObj server = sslFilter.getServer();
			if (server.getType() != null) {
				elem_server.addContent(new Element("type").setText(server.getType()));
			}
			if (server.getAuth() != null) {
				elem_server.addContent(new Element("auth").setText(server.getAuth()));
			}
			if (server.getDh() != null) {
				elem_server.addContent(new Element("dh").setText(server.getDh()));
			}
			if (server.getComp() != null) {
				elem_server.addContent(new Element("comp").setText(server.getComp()));
			}
			if (server.getReuse() != null) {
				elem_server.addContent(new Element("reuse").setText(server.getReuse()));
			}
			if (server.getEcdhe() != null) {
				elem_server.addContent(new Element("ecdhe").setText(server.getEcdhe()));
			}
			if (server.getCert() != null) {
				elem_server.addContent(new Element("cert").setText(server.getCert()));
			}
			if (server.getKey() != null) {
				elem_server.addContent(new Element("key").setText(server.getKey()));
			}
			if (server.getCiphers() != null) {
				elem_server.addContent(new Element("ciphers").setText(server.getCiphers()));
			}
		}
	}
	
	/**
	 * Name, description, property, type and type attribute are always written, in this order.
	 */
	private static void xmlProxyCommon(ProxyActionObj proxyData, Element proxyAction)
	{
		proxyAction.addContent(new Element("proxy-name").setText(proxyData.getName()));
		proxyAction.addContent(new Element("proxy-description").setText(proxyData.getDescr()));
		proxyAction.addContent(new Element("property").setText(String.valueOf(proxyData.getProperty())));	
		proxyAction.addContent(new Element("proxy-type").setText(MappingUtils.fromProxyType(proxyData.getType())));
		proxyAction.addContent(new Element("proxy-type-attr").setText(proxyData.getTypeAttribute()));
		
		// Only write <proxy-referenced> when "false"
		if (!proxyData.isReferenced())
		{
			// An absent element therefore means referenced is true.
			proxyAction.addContent(new Element("proxy-referenced").setText(String.valueOf(proxyData.isReferenced())));
		}
		if (proxyData.isAutoGenerated())
		{
			proxyAction.addContent(new Element("proxy-auto-gen").setText(String.valueOf(proxyData.isAutoGenerated())));
		}
		if(proxyData.getDiagLogLevel() != null) {
			proxyAction.addContent(new Element("diag-log-level").setText(String.valueOf(proxyData.getDiagLogLevel())));
		}
	}
	
	private static void xmlProxyDLP(ProxyActionObj proxyData, Element root, VPMPropertyManager vpmMgr)
	{
		// Only a manager whose flag is explicitly false suppresses DLP; a null manager writes it.
		if (vpmMgr != null && vpmMgr.getWriteDlpFlag()==false)
		{
			//not writing DLP feature
			return;
		}
		// An empty sensor list writes no dlp-sensor-list element at all. Each entry is written
		// through toString, so a null entry throws.
		if ( proxyData.getDlpSensorList().size() > 0 ) {
			Element elem_dlpsl = new Element("dlp-sensor-list");
			root.addContent(elem_dlpsl);
			Object dlpName;
			for ( Iterator it = proxyData.getDlpSensorList().iterator(); it.hasNext(); ) {
				dlpName = it.next();
				elem_dlpsl.addContent(new Element("dlp-sensor").setText(dlpName.toString()));
			}
		}
	}

	private static void xmlProxyAPT(ProxyActionObj proxyData, Element root)
	{
		// A null flag omits apt-enabled, leaving "not set" distinct from false.
		if (proxyData.getAptEnabledFlag() != null) {
			Element elem_apt = new Element("apt-enabled");
			elem_apt.setText(String.valueOf(proxyData.getAptEnabledFlag()));
			root.addContent(elem_apt);
		}
	}

	/**
	 * Always writes enabled, protection-type and error. Any protection type other than SERVER,
	 * including null, becomes "client".
	 */
	private static void xmlProxyIPS(ProxyActionObj proxyData, Element root)
	{
		Element parent = new Element("ips");
		root.addContent(parent);
		parent.addContent(new Element("enabled").setText(String.valueOf(proxyData.isIPSEnabled())));
		Element protectionTypeElem = null;
		if (proxyData.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER) {
			protectionTypeElem = new Element("protection-type").setText("server");
		} else {
			protectionTypeElem = new Element("protection-type").setText("client");
		}
		parent.addContent(protectionTypeElem);

		IpsConfigObj ipsConfigObj = proxyData.getIpsConfigObj();
		
		// Gated on the IpsConfigObj's own flag, not on proxyData.isIPSEnabled. The "enabled"
		// written above can therefore be true with no actions element, or the reverse.
		if ( ipsConfigObj.isIpsEnabled() )
		{
			if( ipsConfigObj.getShowBodyScan() ) {
				Element bodyScanElem = new Element("body-scan");
				bodyScanElem.setText(String.valueOf(ipsConfigObj.getBodyScan()));
				parent.addContent(bodyScanElem);
			}
			
			Element actions = new Element("actions");
			parent.addContent(actions);

			// Log action
			Element logAction = new Element("log-action");
			actions.addContent(logAction);
			Element elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getLogEnabled()));
			logAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getLogThreatLevel()));
			logAction.addContent(elem);
			
			elem = new Element("action");
			logAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getLogAction());

			// Drop action
			Element dropAction = new Element("drop-action");
			actions.addContent(dropAction);
			elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getDropEnabled()));
			dropAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getDropThreatLevel()));
			dropAction.addContent(elem);
			
			elem = new Element("action");
			dropAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getDropAction());

			// Block action
			Element blockAction = new Element("block-action");
			actions.addContent(blockAction);
			elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getBlockEnabled()));
			blockAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getBlockThreatLevel()));
			blockAction.addContent(elem);
			
			elem = new Element("action");
			blockAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getBlockAction());
		}
		
		// The error action is written last whether or not the actions block was emitted.
		Element ips_error = new Element("error");
		parent.addContent(ips_error);
		ActionSettingXML.xmlActionSetting(ips_error, proxyData.getIpsErrorActn());
	}
	
	private static void xmlHttpProxyIPS(HttpProxyActionObj proxyData, Element root)
	{
		xmlProxyIPS(proxyData, root);
		
		// getChild returns the first "ips" child. If root already held one before xmlProxyIPS ran,
		// spyware is added to that earlier element.
		Element intrusionBlockerElem = root.getChild("ips");
		
		if ( intrusionBlockerElem == null )
		{
			logger.error("There is no IntrusionBlocker node for proxy: " + proxyData);
			return;
		}
		
		intrusionBlockerElem.addContent(new Element("spyware").setText(String.valueOf(proxyData.getIpsReqSpyware())));
	}
	
	/**
	 * Every entry in categories and in each rule list must be a SignatureCategoryObj or an
	 * AlertActionRule, or the cast throws.
	 */
	private static void xmlSignatureCategories(Element root, ArrayList categories)
	{
		for(int i=0; i < categories.size(); i++)
		{
			Element signatureCategory = new Element("signature-category");
			root.addContent(signatureCategory);
			
			SignatureCategoryObj category = (SignatureCategoryObj)categories.get(i);
			signatureCategory.addContent(new Element("name").setText(category.getName()));
			signatureCategory.addContent(new Element("enabled").setText(String.valueOf(category.isEnabled())));
	
			Element alertActionList = new Element("alert-action-list");
			signatureCategory.addContent(alertActionList);

			ArrayList rules = category.getAlertActionRules();
			for(int j=0; j < rules.size(); j ++)
			{
				Element actionGroup = null;
				AlertActionRule rule = (AlertActionRule)rules.get(j);
				// The match on "fallthrough" is case-sensitive. That rule becomes a <fallthrough>
				// element with no name or value; only its action, log and alarm are written.
				if (rule.getName().equals("fallthrough"))
					actionGroup = new Element("fallthrough");
				else
					actionGroup = new Element("rule");
				
				alertActionList.addContent(actionGroup);

				if (!rule.getName().equals("fallthrough"))
					actionGroup.addContent(new Element("name").setText(rule.getName()));
				
				Element actionType = null;

				Proxy.xmlAlertActionTxt(actionGroup, rule.getAction());
				if (!rule.getName().equals("fallthrough"))
					actionGroup.addContent(new Element("value").setText(String.valueOf(rule.getValue())));
				
				// Log is written only when true, so absence means false.
				if(rule.getLog())
					actionGroup.addContent(new Element("log").setText(String.valueOf(rule.getLog())));
	
				String alarmAction = rule.getAlarmActionObj();
				// The alarm is omitted both when it is null and when it is "0".
				if(alarmAction != null && alarmAction.equals("0") == false)
					actionGroup.addContent(new Element("alarm").setText(alarmAction));
				
			}
		}
	}
	
	/**
	 * Reverse of xmlAlertActionTxt. When several children are present, allow beats deny, then
	 * drop, then block. Returns null when none is present.
	 */
	private static String parseAlertActionTxt(Element action)
	{
		if(action.getChild("allow") != null)
			return ConfigConst.PROXY_RULE_ACTION_ALLOW;
		else if(action.getChild("deny") != null)
			return ConfigConst.PROXY_RULE_ACTION_DENY;
		else if(action.getChild("drop") != null)
			return ConfigConst.PROXY_RULE_ACTION_DROP;
		else if(action.getChild("block") != null)
			return ConfigConst.PROXY_RULE_ACTION_BLOCK;
		else
			return null;
	}
	/**
	 * Matching is case-insensitive. A null action writes nothing; an unrecognised one is logged
	 * and also writes nothing, leaving the parent without an action child.
	 */
	private static void xmlAlertActionTxt(Element elemParent, String action)
	{ 
		if (action == null)
		{
			return;
		}
		Element elemChild = null;
		if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW))
		{
			elemChild = new Element("allow");
			elemParent.addContent(elemChild);
		}
		else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY))
		{
			elemChild = new Element("deny");
			elemParent.addContent(elemChild);
		}
		else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DROP))
		{
			elemChild = new Element("drop");
			elemParent.addContent(elemChild);
		} else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			elemChild = new Element("block");
			elemParent.addContent(elemChild);
		} else
		{
			logger.error("Not recognize alert action: " + action);
		}
	}

	/**
	 * The proxy-action element is attached to root before anything else. If a later step throws,
	 * the partial element stays in the output. The Throwable is logged and swallowed, so
	 * xmlProxies carries on with the next proxy.
	 */
	private static void xmlFtpProxy(Element root, FtpProxyActionObj proxyData, boolean isWFC, VPMPropertyManager vpmMgr)
	{
		try
		{
			Element action = new Element("proxy-action");
			root.addContent(action);
			
			// Common
			xmlProxyCommon(proxyData, action);
	
			// FTP Type =====================
			Element ftp = new Element("ftp");
			// The ftp children are written in this order: DLP, IPS, APT, request, transaction,
			// anti-virus.
			action.addContent(ftp);
			
			//DLP
			xmlProxyDLP(proxyData, ftp, vpmMgr);
			
			// IPS
			xmlProxyIPS(proxyData, ftp);
			
			// APT
			xmlProxyAPT(proxyData, ftp);
			
			// + Request
			// ---------------------
			Element request = new Element("request");
			ftp.addContent(request);
				// + timeout
				// ---------------------
				Element elem = new Element("timeout");
				request.addContent(elem);
					elem.addContent(new Element("value").setText(String.valueOf(proxyData.getReqTimeout())));
					Element actElem = new Element("action");
					elem.addContent(actElem);
						ActionSettingXML.xmlActionSetting(actElem, proxyData.getReqTimeoutActn());
				// + limits
				// ---------------------
				elem = new Element("limits");
				// Each limit is written as a value followed by an action. The order is username,
				// password, filename, line, then logins.
				request.addContent(elem); // << elem
					// + userlen
					// ------------------
					Element userLen = new Element("username");
					elem.addContent(userLen);
						userLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getUserNameLen())));
						actElem = new Element("action");
						userLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getUserNameLenActn());
					// + passwdlen
					// ------------------
					Element pwdLen = new Element("password");
					elem.addContent(pwdLen);
						pwdLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getPasswdLen())));
						actElem = new Element("action");
						pwdLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getPasswdLenActn());
					// + filenameLen
					// ------------------
					Element filenameLen = new Element("filename");
					elem.addContent(filenameLen);
						filenameLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getFileNameLen())));
						actElem = new Element("action");
						filenameLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getFileNameLenActn());

					// + line, max command len
					// -----------------------
					Element line = new Element("line");
					elem.addContent(line);
						line.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getCommandLen())));
						actElem = new Element("action");
						line.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getCommandLenActn());
					// + logins
					// ------------------
					Element logins = new Element("logins");
					elem.addContent(logins);
						logins.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getLogins())));
						// Expires is optional and written as its int value, for example an Integer
						// of 30 gives "30".
						if (proxyData.getGeneralLimitsCategoryObj().getExpires() != null)
						{
							logins.addContent(new Element("expires").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getExpires().intValue())));
						}
						actElem = new Element("action");
						logins.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getLoginsActn());
				// + commands
				// ---------------------
				elem = new Element("commands");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getCommandsRules());
				// + download
				// ---------------------
				elem = new Element("download");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getDownloadRules());
				// + upload
				// ---------------------
				elem = new Element("upload");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getUploadRules());
			// + transaction
			// ---------------------
			elem = new Element("transaction");
			ftp.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, proxyData.getTransaction());
			// + anti-virus
			// ---------------------
			elem = new Element("anti-virus");
			ftp.addContent(elem);
			
			elem.addContent(new Element("enabled").setText(String.valueOf(proxyData.getAvEnabledFlag())));
			
			Element av_found = new Element("virus-found");
			elem.addContent(av_found);
				ActionSettingXML.xmlActionSetting(av_found, proxyData.getVirusFound());
			
			Element av_error = new Element("error");
			elem.addContent(av_error);
				ActionSettingXML.xmlActionSetting(av_error, proxyData.getAvError());
			
			// Non-WFC writes one scan-limit; WFC writes a scan-limit-list with one entry per
			// model. Both are followed by buffer-size.
			if( isWFC == false ){
				elem.addContent(new Element("scan-limit").setText(String.valueOf(proxyData.getAvFileScanLimit())));
			}else
			{
				Element scanLimitList = new Element("scan-limit-list");
				elem.addContent(scanLimitList);
				HashMap avFileScanLimitPerModel = proxyData.getAvFileScanLimitPerModel();
				// HashMap iteration order is unspecified, so the per-model entries can come out in
				// a different order between runs. Keys are cast to String.
				Iterator iterator = avFileScanLimitPerModel.keySet().iterator();
				while(iterator.hasNext())
				{
					Element scanLimit = new Element("scan-limit");
					scanLimitList.addContent(scanLimit);
						Object model = iterator.next();
						scanLimit.addContent(new Element("model").setText((String)model));
						scanLimit.addContent(new Element("value").setText(String.valueOf(avFileScanLimitPerModel.get(model))));
				}
			}

			elem.addContent(new Element("buffer-size").setText(String.valueOf(proxyData.getAvBufferSize())));
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
