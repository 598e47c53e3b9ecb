package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class serves the parsing functions of the proxies section of the policy 
 * file.  It parses the configuration of all the proxies.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class Proxy {
	static Logger logger = Logger.getLogger(Proxy.class);
	
	/**
	 * Parse the content of the XML file and return the parsed SMTP proxy 
	 * configuration. 
	 *
	 * @param	proxy_element the proxy element to parse
	 * @param	is_xtm whether scan limits are given per model
	 * @return	the parsed SMTP proxy action, or null on failure
	 */
	public static SmtpProxyActionObj parseSmtpProxy(Element proxy_element, boolean is_xtm)
	{
		SmtpProxyActionObj proxy = null;
		try
		{
			// Every setter below only touches settings whose element is present. Anything absent
			// keeps the value this constructor gives it.
			proxy = new SmtpProxyActionObj("","", true);
			try
			{
				// If the common part fails, the whole SMTP proxy is rejected and nothing below is
				// parsed.
				parseProxyCommon(proxy, proxy_element);
			} 
			catch (ConfigManagerException e1)
			{
				logger.warn("parseSmtpProxy - " + e1.getMessage());
				return null;
			}
			
			Element root_element = proxy_element.getChild("smtp");
			
			// A proxy without an smtp child is rejected, even though the common part parsed.
			if (null==root_element)
			{
				logger.warn("parseSmtpProxy(), no smtp node");
				return null;
			}
			
			Element e;
			
			parseProxyDLP(proxy, root_element);
			
			parseProxyIPS(proxy, root_element);
			
			parseProxyAPT(proxy, root_element);
			
			e = root_element.getChild("debug");
			if (e!=null)
				proxy.setDebugFlag(MappingUtils.booleanValue(e.getTextTrim()));

			e = root_element.getChild("timeout");
			if (e!=null)
				proxy.setGenConnIdleTimeout(MappingUtils.intValue("timeout", e.getTextTrim()));

			
			e = root_element.getChild("masquerading");
			if (e!=null)
			{
				Element e1 = e.getChild("message-id");
				if (e1!=null)
					proxy.setMessageID(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("server-replies");
				if (e1!=null)
					proxy.setServerReplies(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("helo-name");
				if (null != e1)
					proxy.setHeloName(e1.getTextTrim());

				e1 = e.getChild("banner-name");
				if (null != e1)
					proxy.setBannerName(e1.getTextTrim());
			}
			
			e = root_element.getChild("envelope");
			if (e!=null)
			{
				Element e1 = e.getChild("pad");
				if (e1!=null)
				{
					Element e2 = e1.getChild("action");

					// e2 may be null when pad has no action child. A null result keeps the current
					// pad action.
					ActionSetting as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setPadAction(as);
				}
				
				e1 = e.getChild("log-deny");
				if (e1!=null)
					proxy.setLogCmdEnable(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("greeting");
				parseCategory(e1, proxy.getGreetingRules(), new GeneralRule(""));
				
				
				e1 = e.getChild("esmtp-options");
				if (null != e1)
				{
					Element e2 = e1.getChild("enabled");
					if (null != e2)
						proxy.setEsmtpEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("chunking");
					if (null != e2)
						proxy.setEsmtpAllowBDAT(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("binarymime");
					if (null != e2)
						proxy.setEsmtpAllowBinMIME(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("etrn");
					if (null != e2)
						proxy.setEsmtpAllowETRN(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("eightbitmime");
					if (null != e2)
						proxy.setEsmtpAllow8BitMIME(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("unknown-options");
					if (null != e2)
					{
						// e2 now points at the log child. It is reassigned from e1 before the next
						// use.
						e2 = e2.getChild("log");
						if (null != e2)
							proxy.setLogUnknownESMTP(MappingUtils.booleanValue(e2.getTextTrim()));
					}

					e2 = e1.getChild("auth");
					parseCategory(e2, proxy.getAuthenticationRules(), new GeneralRule(""));
				}
				
				e1 = e.getChild("addresses");
				if (e1!=null)
				{
					Element e2 = e1.getChild("maximum-to");
					if (e2!=null)
						proxy.setGenMaxRecipients(MappingUtils.intValue("maximum-to", e2.getTextTrim()));
					 
					e2 = e1.getChild("maximum-length");
					if (e2!=null)
						proxy.setGenMaxAddressLen(MappingUtils.intValue("maximum-length", e2.getTextTrim()));
					 
					e2 = e1.getChild("from");
					parseCategory(e2, proxy.getAddrPatnMailFromRules(), new GeneralRule(""));

					e2 = e1.getChild("to");
					parseCategory(e2, proxy.getAddrPatnMailToRules(), new GeneralRule(""));
				}
			}
			
			e = root_element.getChild("message");
			if (e!=null)
			{
				Element e1 = e.getChild("headers");
				parseCategory(e1, proxy.getHeaderRules(), new GeneralRule(""));

				e1 = e.getChild("content-checking");
				if (e1!=null)
				{
					Element e2 = e1.getChild("messages");
					if (e2!=null)
					{
						Element e3 = e2.getChild("deny");
						if (e3!=null)
							proxy.setDenyMsg(e3.getTextTrim());
						
						e3 = e2.getChild("actions");
						if (e3!=null)
						{
							Element e4 = e3.getChild("deny");
							if (e4!=null)
								proxy.setActionsDeny(e4.getTextTrim());

							e4 = e3.getChild("lock");
							if (e4!=null)
								proxy.setActionsLock(e4.getTextTrim());
							
							e4 = e3.getChild("strip");
							if (e4!=null)
								proxy.setActionsStrip(e4.getTextTrim());
						}
						
						e3 = e2.getChild("reasons");
						if (e3!=null)
						{
							Element e4 = e3.getChild("content");
							if (e4!=null)
								proxy.setReasonsContent(e4.getTextTrim());

							e4 = e3.getChild("filename");
							if (e4!=null)
								proxy.setReasonsFilename(e4.getTextTrim());
							
							e4 = e3.getChild("format");
							if (e4!=null)
								proxy.setReasonsFormat(e4.getTextTrim());
							
							e4 = e3.getChild("gav_unable");
							if (e4!=null)
								proxy.setReasonsGavUnable(e4.getTextTrim());

							e4 = e3.getChild("gav_noscan");
							if (e4!=null)
								proxy.setReasonsGavNoscan(e4.getTextTrim());
							
							e4 = e3.getChild("gav_novirus");
							if (e4!=null)
								proxy.setReasonsGavNovirus(e4.getTextTrim());
							
							e4 = e3.getChild("gav_virus");
							if (e4!=null)
								proxy.setReasonsGavVirus(e4.getTextTrim());
						}
					}
					else
					{
						e2 = e1.getChild("deny-message");
						if (e2!=null)
							proxy.setDenyMsg(e2.getTextTrim());
					}

					e2 = e1.getChild("uuencode");
					if (e2!=null)
						proxy.setUUEncodeEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					else
					{
					    // With no uuencode element, the default depends on the type attribute:
					    // false for "incoming" (any case) and true for any other value. A null
					    // type attribute makes equalsIgnoreCase throw, and the outer catch then
					    // returns null for the whole proxy.
					    if (proxy.getTypeAttribute().equalsIgnoreCase("incoming"))
					        proxy.setUUEncodeEnabled(false);
					    else
					        proxy.setUUEncodeEnabled(true);
					}

					e2 = e1.getChild("binhex");
					if (e2!=null)
					    proxy.setAllowBinHex(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("autodetect");
					if (e2!=null)
						proxy.setContentTypeAutoDetection(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("content-types");
					parseCategory(e2, proxy.getContChkingContentTypeRules(), new GeneralRule(""));

					e2 = e1.getChild("file-patterns");
					parseCategory(e2, proxy.getContChkingAtchmtFilenamesRules(), new GeneralRule(""));
				}
				
				e1 = e.getChild("anti-virus");
				if (e1!=null)
				{
					Element e2 = e1.getChild("virus-found");
					// A null result from either action leaves that setting unchanged.
					ActionSetting as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setVirusFound(as);

					e2 = e1.getChild("error");
					as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setAvError(as);
				}
				
				e1 = e.getChild("maximum-size");
				if (e1!=null)
					proxy.setGenMaxMsgSize(MappingUtils.intValue("maximum-size", e1.getTextTrim()));

				e1 = e.getChild("maximum-line-length");
				if (e1!=null)
					proxy.setGenMaxLineLen(MappingUtils.intValue("maximum-line-length", e1.getTextTrim()));

				e1 = e.getChild("maximum-header-size");
				if (e1!=null)
					proxy.setGenMaxHeaderSize(MappingUtils.intValue("maximum-header-size", e1.getTextTrim()));

				e1 = e.getChild("limits");
				if (e1!=null)
				{
					// limits, format and transaction carry their action settings directly on the
					// element, not on an action child.
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setLimits(as);
				}
		
				e1 = e.getChild("format");
				if (e1!=null)
				{
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setFormat(as);
				}
		
		
				e1 = e.getChild("transaction");
				if (e1!=null)
				{
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setTransaction(as);
				}
				
				e1 = e.getChild("spam");
				if (e1!=null)
				{
					Element e2 = e1.getChild("enabled");
					if (e2!=null)
						proxy.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("helper");
					if (e2!=null)
						proxy.getMailSpamSettings().setHelper(e2.getTextTrim());
					
					e2 = e1.getChild("confirmed");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setSpam(as);
					}


					e2 = e1.getChild("bulk");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setBulk(as);
					}
				
					e2 = e1.getChild("suspect");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setSuspect(as);
					}
			
					
					e2 = e1.getChild("clean");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setNonSpam(as);
					}
					
					e2 = e1.getChild("not-scored");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setNotScored(as);
					}

					// Outbreak action
					e2 = e1.getChild("outbreak");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setOutbreak(as);
					}

					// Contagion action
					e2 = e1.getChild("contagion");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setContagion(as);
					}

					e2 = e1.getChild("log-exception");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setExceptionLog(as);
					}
					
					e2 = e1.getChild("exceptions");
					if (null != e2)
					{
						List rules = e2.getChildren("rule");
						Iterator iter = rules.iterator();
						while (iter.hasNext())
						{
							Element rule = (Element)iter.next();
							// Default action when the rule has none of allow, replace, quarantine
							// or drop. When several are present, the first in that order wins.
							String action = ConfigConst.PROXY_RULE_ACTION_DENY;
							// Only a replace action carries data. For every other action the tag
							// value stays empty.
							String action_data = "";
							// A missing sender or recipient matches anything ("*").
							String sender = "*";
							String recipient = "*";
							
							// e2 is reused here as a per-rule scratch variable. The loop is not
							// affected, because it iterates over the rules list taken before the
							// loop started.
							e2 = rule.getChild("allow");
							if (null != e2)
								action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
							else
							{
								e2 = rule.getChild("replace");
								if (null != e2)
								{
									action = ConfigConst.PROXY_RULE_ACTION_REPLACE;
									action_data = e2.getTextTrim();
								}
								else
								{
									e2 = rule.getChild("quarantine");
									if (null != e2)
										action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
									else
									{
										e2 = rule.getChild("drop");
										if (null != e2)
											action = ConfigConst.PROXY_RULE_ACTION_DROP;
									}
								}
							}

							e2 = rule.getChild("sender");
							if (null != e2)
							{
								sender = e2.getTextTrim();
							}
							
							e2 = rule.getChild("recipient");
							if (null != e2)
								recipient = e2.getTextTrim();
							
							SpamExceptionRule spam_exception = new SpamExceptionRule(action, sender, recipient);
							spam_exception.setTagVal(action_data);
							// Rules are appended in document order, and duplicates are added
							// again.
							proxy.getMailSpamSettings().addExceptionRule(spam_exception);
						}
					}
				}

			}
			
			// The root-level anti-virus element is parsed after the one under message. Its
			// virus-found and error actions therefore win when both are present.
			e = root_element.getChild("anti-virus");
			if (e!=null)
			{
				Element e1 = e.getChild("enabled");
				if (e1!=null)
					proxy.setAvEnabledFlag(MappingUtils.booleanValue(e1.getTextTrim()));
				
				Element e2 = e.getChild("virus-found");
				ActionSetting as = ActionSettingXML.parseActionSetting(e2);
				if (as != null)
					proxy.setVirusFound(as);

				e2 = e.getChild("error");
				as = ActionSettingXML.parseActionSetting(e2);
				if (as != null)
					proxy.setAvError(as);

				// Only one scan-limit form is read. Non-XTM reads a single scan-limit, and XTM
				// reads scan-limit-list with one entry per model. The form that does not apply is
				// ignored even if it is present.
				if (!is_xtm)
				{
					e2 = e.getChild("scan-limit");
					if (e2!=null)
						proxy.setAvFileScanLimit(MappingUtils.intValue("scan-limit", e2.getTextTrim()));
				}
				else
				{
					e2 = e.getChild("scan-limit-list");
					if (null != e2)
					{
						List scan_limits = e2.getChildren("scan-limit");
						if (null != scan_limits)
						{
							Iterator iter = scan_limits.iterator();
							while (iter.hasNext())
							{
								Element scan_limit = (Element)iter.next();
								
								Element e3 = scan_limit.getChild("model");
								Element e4 = scan_limit.getChild("value");
								
								// An entry missing either model or value is skipped silently
								// rather than failing the parse.
								if ((null != e3) && (null != e4))
									proxy.setAvFileScanLimitForModel(e3.getTextTrim(), 
											MappingUtils.intValue("value", e4.getTextTrim()));
							}
						}						
					}
				}
				
				e2 = e.getChild("buffer-size");
				if (e2!=null)
					proxy.setAvBufferSize(MappingUtils.intValue("buffer-size", e2.getTextTrim()));
			}

			// This root-level transaction element is parsed after the one under message, so it
			// replaces that setting when both exist. Its action is always forced to ALLOW,
			// whatever the XML says.
			e = root_element.getChild("transaction");
			if (e!=null)
			{
				ActionSetting as = ActionSettingXML.parseActionSetting(e);
				if (as != null)
				{
					as.setAction( ConfigConst.PROXY_RULE_ACTION_ALLOW );
		
					proxy.setTransaction(as);
				}
			}
			
			parseSSLFilter(proxy, root_element);
			
			e = root_element.getChild("ocsp");
			if (e!=null)
			{
				Element e1 = e.getChild("active");
				if (e1!=null)
					proxy.setUseOcsp(MappingUtils.toOCSPActiveValue(e1.getTextTrim()));

				e1 = e.getChild("unknown_handling");
				if (e1!=null) {
					proxy.setOcspUnknown(MappingUtils.toOCSPUnknownHandlingValue(e1.getTextTrim()));
                }
			}
			
			// parse smtp encryption object.
			parseSmtpEncrObj( proxy, root_element );
		}
		catch( Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return null;
		}

		return proxy;
	}
	
	
	// Fills the encryption settings from the encryption element. With no such element the proxy's
	// existing settings are left untouched. Otherwise a new settings object replaces them, even if
	// transport, body and auth are all absent.
	private static void parseSmtpEncrObj( SmtpProxyActionObj proxy, 
				Element root_element )
	{
		Element encr_element = (Element) root_element.getChild("encryption");
		if(encr_element == null)
		{
			return;
		}
		
		SmtpProxyActionObj.EncryptionSettingsObj encr_setting_obj = 
				new SmtpProxyActionObj.EncryptionSettingsObj();
		proxy.setEncryptionSettings(encr_setting_obj);
		
		Element transport_element = encr_element.getChild("transport");

		if(transport_element != null)
		{
			List rule_list = transport_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					
					// A rule without an enabled element counts as enabled.
					boolean enabled = true;
					Element enable_elmt = null;
					enable_elmt = (Element)rule_element.getChild("enabled");
					if(enable_elmt != null)
					{
						enabled = MappingUtils.booleanValue(enable_elmt.getTextTrim());
					}
					
					// getChildText gives null for an absent child, and that null is handed to the
					// mapping unchanged.
					int client_option = 
						MappingUtils.toSmtpClientOption(
							rule_element.getChildText("client-option"));
					String from_domain = rule_element.getChildText("from-domain");
					 
					int server_option=
						MappingUtils.toSmtpServerOption(
							rule_element.getChildText("server-option"));
					String to_domain = rule_element.getChildText("to-domain");
					
					encr_setting_obj.getTLSRules().addRule(enabled,
													client_option,
													from_domain,
													server_option,
													to_domain);
					
				}
			}

			// The fall-through options are read whenever transport exists, including when it has
			// no rules.
			int client_default_option = 
				MappingUtils.toSmtpClientOption(
					 transport_element.getChildText("client-fallthrough-option"));
			encr_setting_obj.getTLSRules().setDefaultClientOption(client_default_option);
			
			int server_default_option=
				MappingUtils.toSmtpServerOption(
					transport_element.getChildText("server-fallthrough-option"));
			encr_setting_obj.getTLSRules().setDefaultServerOption(server_default_option);
		}

		Element body_element = encr_element.getChild("body");
		if(body_element != null)
		{
			List rule_list = body_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					
					// A body rule without an enabled element counts as enabled.
					boolean enabled = true;
					Element enable_elmt = null;
					enable_elmt = (Element)rule_element.getChild("enabled");
					if(enable_elmt != null)
					{
						enabled = MappingUtils.booleanValue(enable_elmt.getTextTrim());
					}
					
					// Addresses are null when their child element is absent.
					String from_addr = rule_element.getChildText("from-address");
					String to_addr = rule_element.getChildText("to-address");
					int body_encr_action =
						MappingUtils.toSmtpBodyEncrAction(
							rule_element.getChildText("action"));
					
					
					encr_setting_obj.addBodyEncryptRule(enabled, from_addr, to_addr, body_encr_action);
					
				}
			}
		}

		Element auth_element = encr_element.getChild("auth");
		if(auth_element != null)
		{
			List rule_list = auth_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					// email is null when the rule has no email child.
					String email = rule_element.getChildText("email");
					
					encr_setting_obj.addAuthProtectRule(email);
					
				}
			}
		}
	}
	
	/**
	 * Parse the content of the XML file and return the parsed POP3 proxy 
	 * configuration. 
	 *
	 * @param	proxy_element the proxy element to parse
	 * @return	the parsed POP3 proxy action
	 */
	public static Pop3ProxyActionObj parsePop3Proxy(Element proxy_element)
	{
		// Delegates with false as the second argument.
		return parsePop3Proxy(proxy_element, false);
	}
}
