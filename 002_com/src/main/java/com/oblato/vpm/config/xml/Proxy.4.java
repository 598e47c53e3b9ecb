package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
	static Logger logger = Logger.getLogger(Proxy.class);
	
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
}
