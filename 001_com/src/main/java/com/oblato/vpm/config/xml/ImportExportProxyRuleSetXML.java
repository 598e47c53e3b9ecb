package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Handle all the import and export of proxy rule set xml configs
 *
 */
public class ImportExportProxyRuleSetXML {

	static Logger logger = Logger.getLogger(ImportExportProxyRuleSetXML.class);

	/**
	 * Root element name used on export. Import does not check the root name. It reads attributes
	 * and children from whatever root the file has.
	 */
	public static final String RULES_XML  					= "rules";

	public static final String ALARM_ENABLED_XML 			= "alarm-enabled";			   // alarm-enabled Action.alarmEnabled

	private static final String ATTRIBUTE_PROXY_TYPE  		= "proxy-type";
	private static final String ATTRIBUTE_RULE_TYPE  		= "rule-type";
	private static final String ATTRIBUTE_VERSION  			= "version";


	/*================ import rule set =================*/

	/**
	 * parse all rules under the category(HTTP, IPS, ..., etc) 
	 * 
	 * @param rule_set_file
	 * @param cat	RulesCategoryObj rules category object
	 * @param importedRuleSet category of rules to be imported
	 * @return category attributes, for validation
	 * @throws Throwable
	 */
	public static String[] importRuleset(File rule_set_file, RulesCategoryObj cat, IRule importedRuleSet) throws Throwable {
		FileInputStream is = null;
		try{
			is = new FileInputStream(rule_set_file);
			// Non-validating builder, so the file is checked only for being well-formed XML, with
			// no DTD or schema check.
			SAXBuilder builder = new SAXBuilder(false);
			// keep external entities out of imported files
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(is);
			Element root = document.getRootElement();

			// The root element itself is the category. Rules, fallthrough and match-length are
			// read from its direct children only.
			String[] categoryAttrs = parseCategory(root, cat, importedRuleSet);

			return categoryAttrs;

		} catch (Throwable e) {
			// Failures from reading or building the document are logged and rethrown. Failures
			// inside parseCategory are only logged there and never reach this catch.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			throw e;
		}finally{
			if(is != null){
				try{ is.close(); }catch(Exception ignore){}
			}
			is = null;
			System.gc();
		}
	}

	private static String[] parseCategory(Element categoryXml, RulesCategoryObj cat, IRule importedRuleSet){
		// Slot order is proxy type, rule type, version, and xmlCategory reads the same indexes on
		// export. A missing attribute replaces the empty string with null, because
		// getAttributeValue returns null for an absent attribute.
		String[] categoryAttrs = new String[3];
		categoryAttrs[0] = "";	// ATTRIBUTE_PROXY_TYPE
		categoryAttrs[1] = "";	// ATTRIBUTE_RULE_TYPE
		categoryAttrs[2] = "";	// ATTRIBUTE_VERSION

		try{
			if(categoryXml == null) {
				// A null root gives null rather than the three-slot array.
				return null;
			}

			categoryAttrs[0] = categoryXml.getAttributeValue(ATTRIBUTE_PROXY_TYPE);
			categoryAttrs[1] = categoryXml.getAttributeValue(ATTRIBUTE_RULE_TYPE);
			categoryAttrs[2] = categoryXml.getAttributeValue(ATTRIBUTE_VERSION);

			// import rules, rules that fail to parse are skipped
			List<Element> ruleXmls = categoryXml.getChildren("rule");
			// Each rule is added to cat as soon as it parses, so an error later in this loop
			// leaves the earlier rules already added.
			for(Element ruleXml : ruleXmls){

				DefaultRule rule = null;
				// The kind of importedRuleSet picks one parser for every rule element. Any other
				// IRule kind adds no rules at all.
				if(importedRuleSet instanceof GeneralRule){
					rule = parseGeneralRule(ruleXml);
				}else if(importedRuleSet instanceof OpCodesRule){
					rule = parseOpCodesRule(ruleXml);
				}else if(importedRuleSet instanceof QueryTypeRule){
					rule = parseQueryTypeRule(ruleXml);
				}

				
				if(rule != null){
					cat.addRule(rule);
				}
			}

			// set action settings-> s_action
			Element s_actionXML 	= categoryXml.getChild("fallthrough");
			if(s_actionXML != null){
				ActionSetting as = parseActionSetting(s_actionXML);
				if( as != null){
					cat.setDefActionSetting(as);
				}
			}

			// HTTP: match-len
			if(cat instanceof HttpRulesCategoryObj){
				HttpRulesCategoryObj httpCategory = (HttpRulesCategoryObj) cat;
				Element matchLenTxt = categoryXml.getChild("match-length");
				if(matchLenTxt != null){
					httpCategory.setMatchLen(MappingUtils.intValue("match-length", matchLenTxt.getTextTrim()));
				}
			}

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return categoryAttrs;
	}

	/*================ parse rules =================*/

	/**
	 * A rule is found in the rule set. Parse the contents to create its object for set
	 *  
	 * @param ruleXml
	 * @return General rule object
	 */
	private static GeneralRule parseGeneralRule(Element ruleXml){

		GeneralRule rule = null;
		try{
			//1. parse rule name, quit if fails
			String ruleName = null;
			Element ruleNameXml = ruleXml.getChild("name");
			if(ruleNameXml != null){
				ruleName = ruleNameXml.getTextTrim();
			}

			// A name that trims to empty counts as missing, and the whole rule is dropped.
			if(ruleName == null || ruleName.equals("")){
				logger.warn("parseGeneralRule(), General rule contains no name");
				return null;
			}
			rule = new GeneralRule(ruleName);

			//2. parse & set match type & value. quit if not exist
			String matchType = Proxy.parseMatchTypeTxt(ruleXml);
			if(matchType == null){
				logger.warn("parseGeneralRule(), General rule contains invalid match type");
				return null;
			}

			String matchValue = Proxy.parseMatchValueTxt(ruleXml, matchType);
			if(matchValue == null){
				logger.warn("parseGeneralRule(), General rule contains invalid match value");
				return null;
			}

			// The rule is filled only once name and match type are present. Action settings are
			// optional.
			rule.setMatchType(matchType);
			rule.setMatchVal(matchValue);

			// add action settings
			ActionSetting as = parseActionSetting(ruleXml);

			// With no parsed setting, the rule keeps the ActionSetting its constructor gave it.
			if(as == null){
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			}else{
				rule.setActionSetting(as);
			}

		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return rule;
	}

	/**
	 * A rule is found in the rule set. Parse the contents to create its object for set
	 *  
	 * @param ruleXml
	 * @return OpCodesRule rule object
	 */
	private static OpCodesRule parseOpCodesRule(Element ruleXml){

		OpCodesRule rule = null;
		try{
			//1. parse rule name, quit if fails
			String ruleName = null;
			Element ruleNameXml = ruleXml.getChild("name");
			if(ruleNameXml != null){
				ruleName = ruleNameXml.getTextTrim();
			}

			if(ruleName == null || ruleName.equals("")){
				logger.warn("parseOpCodesRule(), rule contains no name");
				return null;
			}
			rule = new OpCodesRule(ruleName);

			// 2. Value
			Element value_xml = ruleXml.getChild("value");
			// A missing value keeps the constructor default for the op codes.
			if(value_xml == null){
				logger.warn("parseOpCodesRule(), no value, use default");
			}else{
				int v = MappingUtils.intValue("value", value_xml.getTextTrim());
				rule.setOpCodes(v);
			}

			// add action settings
			ActionSetting as = parseActionSetting(ruleXml);

			if(as == null){
				logger.warn("parseOpCodesRule(), no action setting, use defaults");
			}else{
				rule.setActionSetting(as);
			}

		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return rule;
	}

	/**
	 * A rule is found in the rule set. Parse the contents to create its object for set
	 *  
	 * @param ruleXml
	 * @return QueryTypeRule rule object
	 */
	private static QueryTypeRule parseQueryTypeRule(Element ruleXml){

		QueryTypeRule rule = null;
		try{
			//1. parse rule name, quit if fails
			String ruleName = null;
			Element ruleNameXml = ruleXml.getChild("name");
			if(ruleNameXml != null){
				ruleName = ruleNameXml.getTextTrim();
			}

			if(ruleName == null || ruleName.equals("")){
				logger.warn("parseQueryTypeRule(), rule contains no name");
				return null;
			}
			rule = new QueryTypeRule(ruleName);


			// 2. Value
			Element value_xml = ruleXml.getChild("value");
			// A missing value keeps the constructor default for the query type value.
			if(value_xml == null){
				logger.warn("parseQueryTypeRule(), no value, use default");
			}else{
				int v = MappingUtils.intValue("value", value_xml.getTextTrim());
				rule.setQueryTypeValue(v);
			}

			// add action settings
			ActionSetting as = parseActionSetting(ruleXml);

			if(as == null){
				logger.warn("parseQueryTypeRule(), no action setting, use defaults");
			}else{
				rule.setActionSetting(as);
			}

		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return rule;
	}

	/**
	 * Reads action flags from the direct children of the given element, whether a rule or the
	 * fallthrough element. An absent log or alarm element sets false, while an absent enabled
	 * element leaves the ActionSetting default in place.
	 */
	private static ActionSetting parseActionSetting(Element ruleXml){
      
        if(ruleXml == null) return null;

        ActionSetting as = null;
        try{
        	as = new ActionSetting();
        	
            // enabled
            Element on_off_xml = ruleXml.getChild("enabled");
            if(on_off_xml != null){
                as.setEnabled(MappingUtils.booleanValue(on_off_xml.getTextTrim()));
            }

            // Action kind and value are filled by ActionSettingXML from the same element.
            ActionSettingXML.parseActionTxt(ruleXml, as);

            // log
            boolean logEnable = false;
            Element log_xml = ruleXml.getChild("log");
            if(log_xml != null){
                logEnable = MappingUtils.booleanValue(log_xml.getTextTrim());                
            }
            as.setLog(logEnable);

            // alarm
            boolean alarmEnable = false;
            Element alarm_xml = ruleXml.getChild(ALARM_ENABLED_XML);
            if(alarm_xml != null){
            	alarmEnable = MappingUtils.booleanValue(alarm_xml.getTextTrim());                
            }
            as.setAlarm(alarmEnable);

        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // Any failure drops the whole setting, including flags already read, so the caller
            // falls back to defaults.
            return null;
        }
        
        return as;
    }

	/*================ export rule set =================*/


	public static void exportRuleset(File rule_set_file, String[] rulesAttrs, RulesCategoryObj rulesCategory) throws Throwable {

		FileOutputStream fos = null;
		try{

			Element categoryXml	= new Element(RULES_XML);
			Document document 	= new Document(categoryXml);
			// Opening the stream truncates the file before any content is built, so a failure
			// while writing can leave it empty or partial.
			fos = new FileOutputStream(rule_set_file);

			// push in contents
			xmlCategory(document.getRootElement(), rulesAttrs, rulesCategory);

			// write out
			XMLOutputter outputter = new XMLOutputter(" ", true);
			outputter.setTextTrim(true);
			outputter.output(document, fos);
			fos.flush();
			fos.close();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			throw e;
		}finally{
			fos = null;
			System.gc();
		}
	}
	
	public static void xmlCategory(Element rulesXml, String[] rulesAttrs, RulesCategoryObj rulesCategory){
		try{
			// set category attributes
			rulesXml.setAttribute(ATTRIBUTE_PROXY_TYPE, rulesAttrs[0]);
			rulesXml.setAttribute(ATTRIBUTE_RULE_TYPE, rulesAttrs[1]);
			rulesXml.setAttribute(ATTRIBUTE_VERSION, rulesAttrs[2]);

			// rules
			IRule[] ruleSet = rulesCategory.getRules();

			int len = ruleSet.length;
            for(int i=0; i<len; i++){
            	// Rules are written in array order, which import adds back in the same order.
            	xmlRule(rulesXml, ruleSet[i]);
            }

            // fallthrough
            Element fall_through_xml = new Element("fallthrough");
            rulesXml.addContent(fall_through_xml);
            xmlActionSetting(fall_through_xml, rulesCategory.getDefActionSetting());

            // HTTP
			if(rulesCategory instanceof HttpRulesCategoryObj){
				HttpRulesCategoryObj httpCategory = (HttpRulesCategoryObj) rulesCategory;
				rulesXml.addContent(new Element("match-length").setText(String.valueOf(httpCategory.getMatchLen()))); // longest match length
			}

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Write out the current rule to the end of the root element 
	 * 
	 * @param rulesXml root element
	 * @param rule rule to write out
	 */
	private static void xmlRule(Element rulesXml, IRule rule){

		// Null entries are skipped, as are rule kinds other than the three handled here.
		if(rule == null){ return; }
		
		if(rule instanceof GeneralRule){
			xmlGeneralRule(rulesXml, (GeneralRule)rule);
		}else if(rule instanceof OpCodesRule){
			xmlOpCodesRule(rulesXml, (OpCodesRule)rule);
		}else if(rule instanceof QueryTypeRule){
			xmlQueryTypeRule(rulesXml, (QueryTypeRule)rule);
		}
	}

	/**
	 * Write out a rule
	 * 
	 * @param parent_xml
	 * @param r
	 */
	private static void xmlGeneralRule(Element parent_xml, GeneralRule r){

		try{
			Element rule_xml = new Element("rule");
			parent_xml.addContent(rule_xml);

			// name
			rule_xml.addContent(new Element("name").setText(r.getName()));

			// match info
			Proxy.xmlMatchTypeTxt(rule_xml, r.getMatchType(), r.getMatchVal());

			// log, alarm, user action & action value
			xmlActionSetting(rule_xml, r.getActionSetting());

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Write out a rule
	 * 
	 * @param parent_xml
	 * @param r
	 */
	private static void xmlOpCodesRule(Element parent_xml, OpCodesRule r){

		try{
			Element rule_xml = new Element("rule");
			parent_xml.addContent(rule_xml);

			// name
			rule_xml.addContent(new Element("name").setText(r.getName()));

			// Value
			rule_xml.addContent(new Element("value").setText(String.valueOf(r.getOpCodes())));

			// log, alarm, user action & action value
			xmlActionSetting(rule_xml, r.getActionSetting());

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Write out a rule
	 * 
	 * @param parent_xml
	 * @param r
	 */
	private static void xmlQueryTypeRule(Element parent_xml, QueryTypeRule r){

		try{
			Element rule_xml = new Element("rule");
			parent_xml.addContent(rule_xml);

			// name
			rule_xml.addContent(new Element("name").setText(r.getName()));

			// Value
			rule_xml.addContent(new Element("value").setText(String.valueOf(r.getQueryTypeValue())));

			// log, alarm, user action & action value
			xmlActionSetting(rule_xml, r.getActionSetting());

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * A null setting throws on the first call and is logged, leaving the element with no action
	 * children.
	 */
	private static void xmlActionSetting(Element ruleXml, ActionSetting as){

        try{
            // enabled
            if(!as.isEnabled()){
                ruleXml.addContent(new Element("enabled").setText(String.valueOf(as.isEnabled())));
            }

            // action
            ActionSettingXML.xmlActionTxt(ruleXml, as.getAction(), as.getActionVal());

            // log
            if(as.isLog()){
                ruleXml.addContent(new Element("log").setText(String.valueOf(as.isLog())));
            }

            // alarm
            if(as.isAlarm()){
                ruleXml.addContent(new Element(ALARM_ENABLED_XML).setText(String.valueOf(as.isAlarm())));
            }

        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
