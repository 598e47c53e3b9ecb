package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {

	/**
	 * The logger.
	 */
	static Logger logger = Logger.getLogger(Proxy.class);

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
}
