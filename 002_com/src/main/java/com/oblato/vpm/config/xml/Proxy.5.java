package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
	static Logger logger = Logger.getLogger(Proxy.class);
	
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
	
}
