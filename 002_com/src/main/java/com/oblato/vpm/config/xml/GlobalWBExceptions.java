/*
 * Converts global web-blocker exceptions between a JDOM document and GlobalWBExceptionsObj arrays.
 * parseGlobalWBExceptions reads each webblocker-global-exception under the list element of the
 * root into an object with its name, description, numeric property and rules.
 * xmlGlobalWBExceptions writes objects back under the same list element. Rules on both sides go
 * through Proxy.parseGeneralRule and Proxy.xmlGeneralRule with false as their flag, so the rule
 * format is whatever those methods define. Both methods refuse an element that is not the document
 * root.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.proxy.GeneralRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GlobalWBExceptions {
	static Logger logger = Logger.getLogger(GlobalWBExceptions.class);		

	public static final String WB_GLOBAL_EXCEPTION_LIST_XML = "webblocker-global-exception-list";
	public static final String WB_GLOBAL_EXCEPTION_XML = "webblocker-global-exception";
	
	
	/**
	 * Returns null when rootElem is not the root and an empty array when the list element is
	 * absent. Otherwise it returns one object per entry that has a non-blank name.
	 */
	public static GlobalWBExceptionsObj[] parseGlobalWBExceptions(Element rootElem) {
		ArrayList<GlobalWBExceptionsObj> objList = new ArrayList<GlobalWBExceptionsObj>();
		
	  try {
		  if (!rootElem.isRootElement()) {
			  logger.warn("parseTLSProfiles(), rootElem is not root node");
			  return null;
		  }

		  Element globalWBExceptionListElem = rootElem.getChild(WB_GLOBAL_EXCEPTION_LIST_XML);
		  if (globalWBExceptionListElem == null) return new GlobalWBExceptionsObj[0];		  	  
		  else {		  
			  List<?> globalWBExceptions = globalWBExceptionListElem.getChildren(WB_GLOBAL_EXCEPTION_XML);
			  for (int i=0; i< (globalWBExceptions==null?0:globalWBExceptions.size()); i++) {
			         Element globalWbExceptionsElem = (Element)globalWBExceptions.get(i);

			         String name=null;
			         String descr="";
			         int property = 0;
			         boolean userCreatedObj = false;
			         int clientInspectionApp = 0;
       
		            Element nameElem=  globalWbExceptionsElem.getChild("name");
		            if (nameElem != null) name = nameElem.getTextTrim();
		            // An entry with a missing or whitespace-only name is skipped entirely, rules
		            // included.
		            if (name == null || name.equals("")) {
		        		  logger.error("parseHTTPSExceptionOverrides(), no name info");
		             	   continue;		            	
		            }

		            Element descrElem = globalWbExceptionsElem.getChild("description");
		            if (descrElem != null) descr = descrElem.getTextTrim();

		            Element propertyElem = globalWbExceptionsElem.getChild("property");
		            // Non-numeric text throws NumberFormatException, which lands in the catch
		            // below, so the entries parsed before it are still returned and the rest are
		            // dropped.
		            if (propertyElem != null) property = Integer.parseInt(propertyElem.getTextTrim());
		            
		            // any of the property bits 2, 4 or 8 marks a user created exception
		            userCreatedObj =  ((property & 2) > 0 ||
		            									 (property & 4) > 0 ||
		            									 (property & 8) > 0);

		            // For example, property 5 gives 5 & 4 = 4, so the object counts as user
		            // created, while property 1 or 16 fails all three tests and gives false.
		            GlobalWBExceptionsObj exceptionObj = new GlobalWBExceptionsObj(name, descr, userCreatedObj);
		            exceptionObj.setProperty(property);
		            // The object is added before its rules are read, so a failure while parsing
		            // rules leaves it in the result with only the rules read so far.
		            objList.add(exceptionObj);	
		            
					//exception rules
					@SuppressWarnings("unchecked")
					List<Element> existingRules = globalWbExceptionsElem.getChildren("rule");
					Iterator<Element> rii = existingRules.iterator();
					while (rii.hasNext()) {
						Element rule = rii.next();
						GeneralRule ruleObj = Proxy.parseGeneralRule(rule, false);
						// Rules for which Proxy.parseGeneralRule returns null are dropped.
						if (ruleObj != null)	exceptionObj.getRules().add(ruleObj);
					}		            
		      }
		 }
		} catch(Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}
		
		return (GlobalWBExceptionsObj[])objList.toArray(new GlobalWBExceptionsObj[0]);			
	}
	

	/**
	 * Does nothing when rootElem is not the root or objs is null or empty. Otherwise each object
	 * is appended as a new entry after any entries the list element already holds, so calling it
	 * twice on the same tree writes every object twice.
	 */
	public static void xmlGlobalWBExceptions(Element rootElem, GlobalWBExceptionsObj[] objs) {
	  if (!rootElem.isRootElement()) {
		  logger.warn("xmlGlobalWBExceptions(), top node is not root node");
		  return;
	  }

	  if (objs == null || objs.length == 0) return;		  	  

	  Element globalWBExceptionListElem = rootElem.getChild(WB_GLOBAL_EXCEPTION_LIST_XML);
	  if (globalWBExceptionListElem == null) {			  
		  globalWBExceptionListElem = new Element(WB_GLOBAL_EXCEPTION_LIST_XML);
		  rootElem.addContent(globalWBExceptionListElem);
	  }
	  
	  for (int i=0; i<objs.length; i++) {
		  GlobalWBExceptionsObj obj = objs[i];
		  Element globalWbExceptionsElem = new Element(WB_GLOBAL_EXCEPTION_XML);
		  globalWBExceptionListElem.addContent(globalWbExceptionsElem);

		  Element name = new Element("name");
		  name.setText(obj.getName());
		  globalWbExceptionsElem.addContent(name);

		  
		  if (obj.getDescr() != null && obj.getDescr().isEmpty() == false) {
			  Element descr = new Element("description");
			  descr.setText(obj.getDescr());
			  globalWbExceptionsElem.addContent(descr);
		  }
		  
		  // The property element is written only for objects not flagged as user created.
		  if (!obj.isUserCreatedObj()) {
			  Element property = new Element("property");
			  property.setText(String.valueOf(obj.getProperty()));
			  globalWbExceptionsElem.addContent(property);
		  }

		  
		  Iterator<GeneralRule> rii = obj.getRules().iterator();
		  while(rii.hasNext()) {
			  GeneralRule rule = rii.next();
			  
			  Proxy.xmlGeneralRule(globalWbExceptionsElem, rule, false);				  
		  }
	  }
	}	

}
