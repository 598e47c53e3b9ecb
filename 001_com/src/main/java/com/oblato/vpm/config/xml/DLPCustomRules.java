/*
 * Reads and writes DLP custom rules as a dlp-custom-rule-list under a JDOM document root. Parsing
 * turns each dlp-custom-rule element into a DLPCustomRuleObj with its name, description, property
 * bits and term list. When no rules are stored, it substitutes a single default rule instead.
 * Writing builds a new list element and appends one rule element per object, each with a terms
 * child holding that rule's terms. Throwables are caught and logged in both directions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class DLPCustomRules {
	static Logger logger = Logger.getLogger(DLPCustomRules.class);
	
	public static final String DLP_CUSTOM_RULE_LIST_XML = "dlp-custom-rule-list";
	public static final String DLP_CUSTOM_RULE_XML = "dlp-custom-rule";
	public static final String TERMS_XML = "terms";
	public static final String TERM_XML = "term";

	/**
	 * Delegates with isConfig set to false.
	 */
	public static DLPCustomRuleObj[] xmlParseDLPCumtomRules(Element rootElem) {
		return xmlParseDLPCumtomRule(rootElem, false);
	}
	
	/**
	 * Returns null when rootElem is not the document root. A missing list element, or one with no
	 * rule children, yields a one-element array holding the default rule. Every rule element
	 * produces an entry, and a rule without a name element is kept with an empty name.
	 */
	public static DLPCustomRuleObj[] xmlParseDLPCumtomRule(Element rootElem,boolean isConfig) {
		List<DLPCustomRuleObj> alist = new ArrayList<DLPCustomRuleObj>();

		try {
			if (!rootElem.isRootElement()){
				logger.error("xmlParseDLPCumtomRule(), rootElem is not root node");
				return null;
			}
			
			Element rulesElem = rootElem.getChild(DLP_CUSTOM_RULE_LIST_XML);
			List<Element> rules = null;
			if(rulesElem!=null)
				rules = rulesElem.getChildren(DLP_CUSTOM_RULE_XML);

			if (rules==null || rules.size()==0){// no rules saved, so generate a default one
				alist.add(DLPCustomRuleObj.getDefaultCustomRuleObj());
				return alist.toArray(new DLPCustomRuleObj[0]);
			}
			
			for(Element rule:rules){
				Element child = rule.getChild("name");
				Element commentChild = rule.getChild("description");
				// A missing description becomes an empty string, not null.
				String comment = "";
				if(commentChild!=null)
					comment = commentChild.getTextTrim();
				int property=0;
				// Property defaults to 0 when the element is absent; when present, its text is
				// converted by MappingUtils.intValue.
				Element propertyE = rule.getChild("property");
				if(propertyE!=null)
					property = MappingUtils.intValue("property",propertyE.getTextTrim());
				// any of the property bits 2, 4 or 8 marks the rule as predefined
				boolean b = (((property&2)>0) || ((property&4)>0) || ((property&8)>0));
				// For example, property 8 makes b true. b goes both to the constructor and to
				// setPredefined.
				DLPCustomRuleObj obj;
				if(child!=null){
					obj = new DLPCustomRuleObj(child.getTextTrim(), comment, b);
				}else{
					obj = new DLPCustomRuleObj("", comment, b);
				}
				obj.setPredefined(b);
				obj.setProperty(property);
				
				Element termsE = rule.getChild(TERMS_XML);
				if(termsE!=null){
					List<Element> termsL = termsE.getChildren(TERM_XML);
					if (termsL!=null){
						for(Element e:termsL){
							String text = e.getTextTrim();
							// An empty term element yields an empty trimmed string, which is still
							// added.
							if (text==null)continue;
							obj.getTerms().add(text);
						}
					}
				}
				alist.add(obj);
			}
			
		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  

		return alist.toArray(new DLPCustomRuleObj[0]);
	}
	
	public static void xmlWriteDLPCustomRules(Element rootElem, DLPCustomRuleObj[] objs, VPMPropertyManager vpmPropertyManager) {
		xmlWriteDLPCustomRules(rootElem, objs, vpmPropertyManager, false);
	}
	
	/**
	 * Returns without writing when rootElem is not the root or objs is empty. A new list element
	 * is always created, so a document that already has one ends up with a second. A null objs
	 * throws and is logged.
	 */
	public static void xmlWriteDLPCustomRules(Element rootElem, DLPCustomRuleObj[] objs, VPMPropertyManager vpmPropertyManager,boolean isConfig) {
		try {	
			if (!rootElem.isRootElement()){
				logger.error("xmlAppActions(), top node is not root node");
				return;
			}			
			if(objs.length==0 )return;
			
			Element dlpCusRuleList = new Element(DLP_CUSTOM_RULE_LIST_XML);
			rootElem.addContent(dlpCusRuleList);

			for (int i=0; i<objs.length; i++){
				DLPCustomRuleObj obj = objs[i];
				Element rule = new Element(DLP_CUSTOM_RULE_XML);
				dlpCusRuleList.addContent(rule);
				
				rule.addContent(new Element("name").setText(obj.getName()));
				rule.addContent(new Element("description").setText(obj.getDescr()));
				rule.addContent(new Element("property").setText(String.valueOf(obj.getProperty())));
				
				// The terms element is written even for a rule with no terms, and it parses back
				// as an empty term list.
				Element terms = new Element(TERMS_XML);
				rule.addContent(terms);
				
				if(obj.getTerms().size()>0){
					for (String term : obj.getTerms()){
						Element termElem = new Element(TERM_XML).setText(term);
						terms.addContent(termElem);
					}
				}
				
			}
		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  
	}

}
