package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
	static Logger logger = Logger.getLogger(Proxy.class);
		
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

}
