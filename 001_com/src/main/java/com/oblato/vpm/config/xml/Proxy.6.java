package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that turn JDOM proxy-action elements into proxy action objects. Public parsers
 * return null and log on any failure instead of throwing, so callers must check for null.
 */
public class Proxy {

	static Logger logger = Logger.getLogger(Proxy.class);

	/**
	 * Returns null if the common proxy fields fail, if there is no <sip> child, or if any step
	 * throws. Each optional child that is absent leaves the object's own default in place.
	 */
	public static SipProxyActionObj parseSipProxy(Element sipProxyNode) {
		SipProxyActionObj sipProxyActionObj = null;
		try {
			// The empty strings are only placeholders; parseProxyCommon fills in the common fields
			// afterwards.
			sipProxyActionObj = new SipProxyActionObj("","",true);

			try {
				parseProxyCommon(sipProxyActionObj, sipProxyNode);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseSipProxy - " + e.getMessage());
				return null;
			}

			Element sipElement = sipProxyNode.getChild("sip");

			if (sipElement == null) {
				logger.warn("parseSipProxy(), no sip node");
				return null;
			}

			Element e = sipElement.getChild("enable-normalization");
			if (e != null) {
				sipProxyActionObj.setHeaderNormalization(MappingUtils.booleanValue(e.getTextTrim()));
			}
			
			e = sipElement.getChild("enable-dirharvesting");
			if (e != null) {
				sipProxyActionObj.setDirHarvesting(MappingUtils.booleanValue(e.getTextTrim()));
			}
			
			e = sipElement.getChild("enable-topology-hiding");
			if (e != null) {
				sipProxyActionObj.setEnableTopologyHiding(MappingUtils.booleanValue(e.getTextTrim()));
			}

			e = sipElement.getChild("max-sessions");
			if (e != null) {
				sipProxyActionObj.setMaxConnections(MappingUtils.intValue("max-sessions", e.getTextTrim()));
			}

			e = sipElement.getChild("user-agent");
			if (e != null) {
				sipProxyActionObj.setUserAgent(e.getTextTrim());
			}

			e = sipElement.getChild("timeout");
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					sipProxyActionObj.setTimeoutValue(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						sipProxyActionObj.setTimeoutActn(actnSetting);
					}
				}

			}

			//
			// some xml files have no registration timeout section:
			// use the timeout value and drop when it expires
			//
			e = sipElement.getChild("regTimeout");
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					sipProxyActionObj.setForceRegistrationExpValue(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						sipProxyActionObj.setForceRegistrationExpActn(actnSetting);
					}
				}
			}
			else {
				// This fallback reads the timeout value parsed above, so the <timeout> block must
				// run before this one. If <timeout> is also absent, it copies whatever default the
				// object already holds.
				sipProxyActionObj.setForceRegistrationExpValue(sipProxyActionObj.getTimeoutValue());
				// Without a <regTimeout> section, registration expiry is forced to drop.
				sipProxyActionObj.setForceRegistrationExpActn(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true));
			}
					
			e = sipElement.getChild("denied-codecs");
			if (e != null) {
				// The GeneralRule passed here is only a type marker that selects parseGeneralRule
				// for each <rule> child.
				parseCategory(e, sipProxyActionObj.getDeniedCodecs(), new GeneralRule(""));
			}


			e = sipElement.getChild("acl");
			if (e != null) {
				Element valElement = e.getChild("enabled");
				if (valElement != null) {
					sipProxyActionObj.setAclEnabledFlag(MappingUtils.booleanValue(valElement.getTextTrim()));
				}

				Element addElement = e.getChild("addresses");
				if (addElement != null) {
					parseCategory(addElement, sipProxyActionObj.getAclAddresses(), new GeneralRule(""));
				}
				
				Element fromElement = e.getChild("from");
				if (fromElement != null) {
					parseCategory(fromElement, sipProxyActionObj.getFromAclAddresses(), new GeneralRule(""));
				}
				
				Element toElement = e.getChild("to");
				if (toElement != null) {
					parseCategory(toElement, sipProxyActionObj.getToAclAddresses(), new GeneralRule(""));
				}
			}

			Element transElement = sipElement.getChild("transaction");
			if (transElement != null) {
				ActionSetting transactionSetting = ActionSettingXML.parseActionSetting(transElement);
				if (transactionSetting != null) {
					sipProxyActionObj.setTransaction(transactionSetting);
				}
			}
			return sipProxyActionObj;

		}catch(Throwable e){
			// Catching Throwable also swallows errors thrown by the setters, so a partly filled
			// object is discarded rather than returned.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	} // parseSipProxy

	/**
	 * Same contract as parseSipProxy: null on a common-field failure, on a missing <https> child,
	 * or on any exception.
	 */
	public static HttpsProxyActionObj parseHttpsProxy(Element proxyElement) {
		HttpsProxyActionObj httpsProxyActionObj = null;
		try {
			httpsProxyActionObj = new HttpsProxyActionObj("","",true);

			try {
				parseProxyCommon(httpsProxyActionObj, proxyElement);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseHttpsProxy - " + e.getMessage());
				return null;
			}

			Element httpsElement = proxyElement.getChild("https");

			if (httpsElement == null) {
				logger.warn("parseHttpsProxy(), no https node");
				return null;
			}

			Element ocspElement = httpsElement.getChild("ocsp");
			if (ocspElement != null) {

				Element activeEl = ocspElement.getChild("active");
				if (activeEl != null) {
					httpsProxyActionObj.setOCSPActive(MappingUtils.toOCSPActiveValue(activeEl.getTextTrim()));
				}

				Element unksnHndlngEl = ocspElement.getChild("unknown_handling");
				if (unksnHndlngEl != null) {
					httpsProxyActionObj.setOCSPUnknownHandling(MappingUtils.toOCSPUnknownHandlingValue(unksnHndlngEl.getTextTrim()));
				}

			}

			Element e = httpsElement.getChild("redirect-to");
			if (e != null) {
				httpsProxyActionObj.setRedirectProxyAction(e.getTextTrim());
			}

			// handle SSL inspection
			parseSSLFilter(httpsProxyActionObj, httpsElement);

			e = httpsElement.getChild("bypass-list");
			if (e != null) {
				// A present but empty <bypass-list> stores an empty list, which replaces any
				// earlier list. An absent one leaves the list untouched.
				ArrayList bypassLst = new ArrayList();
				List nodeLst = e.getChildren("bypass");
				if (nodeLst != null && nodeLst.size() >0) {
					for(Iterator iter=nodeLst.iterator(); iter.hasNext(); ){
						Element cNode = (Element) iter.next();
						bypassLst.add(cNode.getTextTrim());
					}
				}
				httpsProxyActionObj.setBypassList(bypassLst);
			}

			e = httpsElement.getChild("timeout");
			if (e != null) {
				httpsProxyActionObj.setIdleTimeout(MappingUtils.intValue("timeout", e.getTextTrim()));
			}

			e = httpsElement.getChild("allow-non-ssl");
			if (e != null) {                               
				boolean inspectTraffic = MappingUtils.booleanValue(e.getTextTrim());
				// The stored flag is the negation of the XML value: allow-non-ssl "true" sets
				// setAllowSSLCompliantTraffic(false).
				httpsProxyActionObj.setAllowSSLCompliantTraffic(!inspectTraffic);
			}

			e = httpsElement.getChild("filter");
			if (e != null) {
				Element valElement = e.getChild("helper-name");
				if (valElement != null) {
					httpsProxyActionObj.setFilterHelperName(valElement.getTextTrim());
				}

				valElement = e.getChild("bypass");
				if (valElement != null) {
					httpsProxyActionObj.setBypass(valElement.getTextTrim());
				}

			}

			e = httpsElement.getChild("domain-name");
			if (e != null) {
				Element valElement = e.getChild("rules");
				if (valElement != null) {
					parseCategory(valElement, httpsProxyActionObj.getDomainNameRules(), new GeneralRule(""));
				}
				
			}

			e = httpsElement.getChild("transaction");
			if (e != null) {
				ActionSetting actnSetting = ActionSettingXML.parseActionSetting(e);
				if (actnSetting != null) {
					httpsProxyActionObj.setTransaction(actnSetting);
				}
			}
			
			// <wb-inspect>: WebBlocker based DPI settings
			e = httpsElement.getChild("wb-inspect");
			if (e != null) {
				// parseWbInspect returns null when a required child is missing, and that null is
				// stored as is.
				httpsProxyActionObj.setWbDPI(parseWbInspect(e));
			}

			return httpsProxyActionObj;

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	}	// parseHttpsProxy
	
	
	
    /**
     * <websense>, <log> and <inspect-uncategorized> are all required; if any one is absent the
     * whole result is null. <cat-list> is optional. Each <integer> under it is parsed in document
     * order, and a parse failure there returns null for the whole block.
     */
    public static HttpsProxyActionObj.WebBlockerBasedDPI parseWbInspect(Element wbInspectNode){
    	HttpsProxyActionObj.WebBlockerBasedDPI wbDPI = null;
    	try{
    		wbDPI = new HttpsProxyActionObj.WebBlockerBasedDPI();
    		Element webSenseEl = wbInspectNode.getChild("websense");
    		if (webSenseEl != null){
    			wbDPI.setWebsense(MappingUtils.booleanValue(webSenseEl.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element logEl = wbInspectNode.getChild("log");
    		if (logEl != null){
    			wbDPI.setLog(MappingUtils.booleanValue(logEl.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element incnc = wbInspectNode.getChild("inspect-uncategorized");
    		if (incnc != null){
    			wbDPI.setUncategorized(MappingUtils.booleanValue(incnc.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element valElement = wbInspectNode.getChild("cat-list");
			if (valElement != null) {
				ArrayList intLst = new ArrayList();
				List nodeLst = valElement.getChildren("integer");
				if (nodeLst != null && nodeLst.size() >0) {
					for(Iterator iter=nodeLst.iterator(); iter.hasNext(); ){
						Element cNode = (Element) iter.next();
						intLst.add(Integer.valueOf(MappingUtils.intValue("integer", cNode.getTextTrim())));
					}
				}
				wbDPI.setCatList(intLst);
    		}
			
    	}catch(Throwable t){
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    		return null;
    	}
    	return wbDPI;
    }	// parseWBInspect
    
    
    
	/**
	 * Returns null on a common-field failure, on a missing <tftp> child, or on any exception.
	 * Download and upload rules go into separate categories.
	 */
	public static TftpProxyActionObj parseTftpProxy(Element proxyElement) {
		TftpProxyActionObj tftpActionObj = null;
		try {
			tftpActionObj = new TftpProxyActionObj("","",true);

			try {
				parseProxyCommon(tftpActionObj, proxyElement);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseTftpProxy - " + e.getMessage());
				return null;
			}

			Element tftpElement = proxyElement.getChild("tftp");

			if (tftpElement == null) {
				logger.warn("parseTftpProxy(), no tftp node");
				return null;
			}

			Element e = tftpElement.getChild("timeout");
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					tftpActionObj.setTimeout(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				
				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						tftpActionObj.setTimeoutActn(actnSetting);
					}
				}

			}

			e = tftpElement.getChild("download");
			if (e != null) {
				parseCategory(e, tftpActionObj.getDownloadRules(), new GeneralRule(""));
			}

			e = tftpElement.getChild("upload");
			if (e != null) {
				parseCategory(e, tftpActionObj.getUploadRules(), new GeneralRule(""));
			}
			
			e= tftpElement.getChild("transaction");
			if (e != null){
				ActionSetting transactionSetting =ActionSettingXML.parseActionSetting(e);
				if (transactionSetting != null){
					tftpActionObj.setTransaction(transactionSetting);
				}
			}

			return tftpActionObj;

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	}	// parseTftpProxy

	
	/**
	 * Only a GeneralRule prototype produces rules. For any other iRule type every <rule> is
	 * skipped, but the fallthrough and match length are still read.
	 */
	public static void parseWBSurfControlCategorySmall(Element catNode,
		                                     RulesCategoryObj catObj, IRule iRule, boolean parseFallThrough) {
		try {
			if (catNode == null)
			{	return;
			}

			List ruleNodes = catNode.getChildren("rule");
			for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
				Element rNode = (Element) iter.next();
				GeneralRule dRule = null;
				// Rule parsers catch their own errors and return null, so one bad rule is skipped
				// and the loop goes on.
				if (iRule instanceof GeneralRule) {
					dRule = parseWBSurfControlGeneralRuleSmall(rNode);
				}
				if (dRule != null)
				{	catObj.addRule(dRule);
				}
			}

			// Fallthrough is read only when the caller asks for it. parseCategory reads it always.
			if (parseFallThrough == true) {
				Element fallThroughElement =
					                          catNode.getChild("fallthrough");
				if (fallThroughElement != null) {
					ActionSetting actionSetting =
						                              ActionSettingXML.parseActionSetting(fallThroughElement);
					if (actionSetting != null)
					{	catObj.setDefActionSetting(actionSetting);
					}
				}
			}

			// match-length applies only to HTTP rule categories; for other category types it is
			// ignored even when present.
			if (catObj instanceof HttpRulesCategoryObj) {
				HttpRulesCategoryObj httpRuleCatObj =
					                                    (HttpRulesCategoryObj)catObj;
				Element nMatchLenNode =
					                      catNode.getChild("match-length");
				if (nMatchLenNode != null)
				{	httpRuleCatObj.setMatchLen(MappingUtils.intValue("match-length",
							                                             nMatchLenNode.getTextTrim()));
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseWBSurfControlCategorySmall

	
	
	/**
	 * Like parseCategory, but general rules use the "small" layout, where a rule may hold only
	 * <value> and uses the short action format. Fallthrough is optional through the flag. A null
	 * catNode does nothing.
	 */
	public static void parseCategorySmall(Element catNode,
			RulesCategoryObj catObj, IRule iRule, boolean parseFallThrough){
		try{
			if (catNode != null){
				List ruleNodes = catNode.getChildren("rule");
				for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
					Element rNode = (Element) iter.next();
					DefaultRule dRule = null;
					if (iRule instanceof GeneralRule){
						dRule = parseGeneralRuleSmall(rNode);
					}else if (iRule instanceof OpCodesRule){
						dRule = parseOpCodesRule(rNode);
					}else if (iRule instanceof QueryTypeRule){
						dRule = parseQueryTypeRule(rNode);
					}

					if (dRule != null){
						catObj.addRule(dRule);
					}
				}

				if (parseFallThrough == true){
					Element fallThroughElement =
						catNode.getChild("fallthrough");
					if (fallThroughElement != null){
						ActionSetting actionSetting = 
							ActionSettingXML.parseActionSetting(fallThroughElement);
						if (actionSetting != null){
							catObj.setDefActionSetting(actionSetting);
						}
					}
				}

				if (catObj instanceof HttpRulesCategoryObj){
					HttpRulesCategoryObj httpRuleCatObj = 
						(HttpRulesCategoryObj)catObj;
					Element nMatchLenNode = 
						catNode.getChild("match-length");
					if (nMatchLenNode != null){
						httpRuleCatObj.setMatchLen(MappingUtils.intValue("match-length", 
								nMatchLenNode.getTextTrim()));
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseCategorySmall

	/**
	 * Parses every <rule> child by the runtime type of iRule and appends each non-null result to
	 * catObj, in document order. Existing rules in catObj are kept. Then it always reads the
	 * fallthrough and match length.
	 */
	public static void parseCategory(Element catNode, 
			RulesCategoryObj catObj, IRule iRule) {
		try{
			if (catNode != null){
				List ruleNodes = catNode.getChildren("rule");
				for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
					Element rNode = (Element) iter.next();
					DefaultRule dRule = null;
					if (iRule instanceof GeneralRule){
						dRule = parseGeneralRule(rNode);
					}else if (iRule instanceof OpCodesRule){
						dRule = parseOpCodesRule(rNode);
					}else if (iRule instanceof QueryTypeRule){
						dRule = parseQueryTypeRule(rNode);
					}

					if (dRule != null){
						catObj.addRule(dRule);
					}
				}

				// Runs after the rule loop, so a failure here cannot undo rules already added.
				parseFallThroughAndMatchLen(catNode, catObj);
			}
		}catch(Throwable e){
			e.printStackTrace();	
			logger.error(e.getMessage(), e);
		}
	} // parseCategory

	/**
	 * Reads the <fallthrough> action into the category's default action, plus <match-length> for
	 * HTTP categories. A missing or unparsable element leaves the current values unchanged.
	 */
	public static void parseFallThroughAndMatchLen(Element catNode, 
			RulesCategoryObj catObj) {
		try{
			if (catNode == null) return;

			Element fallElem = catNode.getChild("fallthrough");
			if (fallElem != null){
				ActionSetting fallSetting = 
					ActionSettingXML.parseActionSetting(fallElem);
				if (fallSetting != null){
					catObj.setDefActionSetting(fallSetting);
				}
			}

			if (catObj instanceof HttpRulesCategoryObj){
				HttpRulesCategoryObj hrcObj = 
					(HttpRulesCategoryObj)catObj;
				Element nMatchLenNode = 
					catNode.getChild("match-length");
				if (nMatchLenNode != null){
					hrcObj.setMatchLen(MappingUtils.intValue("match-length", 
							nMatchLenNode.getTextTrim()));
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseFallThroughAndMatchLen

	/**
	 * Same logic as parseGeneralRuleSmall.
	 */
	private static GeneralRule parseWBSurfControlGeneralRuleSmall(Element ruleNode) {
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				// assign empty string
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			
			String mType = parseMatchTypeTxt(ruleNode);
			
			if (mType == null){           	// no <pattern>, <regexp> or <string> element exists
				//
				// the rule holds a single value field and no matching information,
				// it looks like this :
				/*
				 * 	<value>something</value>
				 * 	<action>Accept</action>
				 * 	<log>yes</log>
				 */
				genInstance.setMatchType("");
				
				// A rule with neither a match child nor <value> throws here; the catch below turns
				// that into null, so the rule is dropped.
				String val = ruleNode.getChild("value").getTextTrim();
				genInstance.setMatchVal(val);

				// An unnamed value-only rule takes its value as its name, e.g. <value>abc</value>
				// becomes a rule named "abc".
				if ("".equals(rName)) {
					genInstance.setName(val);
				}
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);

				if (mType == null){
					logger.warn("parseWBSurfControlGeneralRuleSmall(), General rule contains invalid " +
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			ActionSetting actionSetting = ActionSettingXML.parseActionSettingSmall(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseWBSurfControlGeneralRuleSmall(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseWBSurfControlGeneralRuleSmall

	/**
	 * Accepts either a <pattern>/<regexp>/<string> child or a bare <value>. An absent <name> gives
	 * the name "". The action uses the short format, and a missing action keeps the rule's
	 * defaults.
	 */
	private static GeneralRule parseGeneralRuleSmall(Element ruleNode){
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				// assign empty string
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			String mType = parseMatchTypeTxt(ruleNode); 
			
			if (mType == null){           	// no <pattern>, <regexp> or <string> element exists
				//
				// the rule holds a single value field and no matching information,
				// it looks like this :
				/*
				 * 	<value>something</value>
				 * 
				 * 	<action>Accept</action>
				 * 	<log>yes</log>
				 */
				genInstance.setMatchType("");
				
				// Throws when <value> is absent too; the catch returns null and the rule is
				// dropped.
				String val = ruleNode.getChild("value").getTextTrim();
				genInstance.setMatchVal(val);

				if ("".equals(rName)) {
					genInstance.setName(val);
				}
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);

				if (mType == null){
					logger.warn("parseGeneralRule(), General rule contains invalid " + 
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSettingSmall(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseGeneralRuleSmall

	/**
	 * Unlike the small variant, a rule with no <pattern>, <regexp> or <string> child is rejected,
	 * and the action is read in the full format.
	 */
	private static GeneralRule parseGeneralRule(Element ruleNode){
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			String mType = parseMatchTypeTxt(ruleNode); 
			if (mType == null){ 
				logger.warn("parseGeneralRule(), General rule contains invalid " + 
						"match type");
				return null;
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);
				if (mType == null){
					logger.warn("parseGeneralRule(), General rule contains invalid " + 
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseGeneralRule

	/**
	 * A missing <value> keeps the constructor's default op codes. A missing action keeps the
	 * default action.
	 */
	private static OpCodesRule parseOpCodesRule(Element ruleNode){
		OpCodesRule opCodesInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			opCodesInstance = new OpCodesRule(rName);

			Element valEl = ruleNode.getChild("value");
			if (valEl == null){
				logger.warn("parseOpCodesRule(), no value, use default");
			}else{
				opCodesInstance.setOpCodes(MappingUtils.intValue("value", 
						valEl.getTextTrim()));
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseOpCodesRule(), no action setting, use defaults");
			}else{
				opCodesInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return opCodesInstance;
	}

	/**
	 * A missing <value> keeps the constructor's default query type. A missing action keeps the
	 * default action.
	 */
	private static QueryTypeRule parseQueryTypeRule(Element ruleNode){
		QueryTypeRule queryTypeInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			queryTypeInstance = new QueryTypeRule(rName);

			Element valEl = ruleNode.getChild("value");
			if (valEl == null){
				logger.warn("parseQueryTypeRule(), no value, use default");
			}else{
				queryTypeInstance.setQueryTypeValue(MappingUtils.intValue("value", 
						valEl.getTextTrim()));
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null){
				logger.warn("parseQueryTypeRule(), no action setting, use defaults");
			}else{
				queryTypeInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return queryTypeInstance;
	} // parseQueryTypeRule
	//
	// returns the match type for the rule's <pattern>, <regexp> or <string> child
	public static String parseMatchTypeTxt(Element wbGenElement){

		// Checks in a fixed priority: pattern, then regexp, then string. If a rule has several of
		// these, the first one found wins.
		if (wbGenElement.getChild("pattern") != null)
			return ConfigConst.PROXY_RULE_MATCH_PATTERN;
		else if (wbGenElement.getChild("regexp") != null)
			return ConfigConst.PROXY_RULE_MATCH_REGEXP;
		else if (wbGenElement.getChild("string") != null)
			return ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT;
		else
			return null;
	}
	
	// returns the text of the first <pattern>, <regexp> or <string> child
	
	public static String parseMatchValueTxt(Element element, String value)
	{
		// Uses the same priority order as parseMatchTypeTxt, so the value always comes from the
		// child that set the match type. Returns null when none of the three exists.
		Element str = null;
		if (null != (str = element.getChild("pattern")))
			return str.getTextTrim();

		else if (null != (str = element.getChild("regexp")))
			return str.getTextTrim();
		else if (null != (str = element.getChild("string")))
			return str.getTextTrim();
		else
			return null;
	}
	
}
