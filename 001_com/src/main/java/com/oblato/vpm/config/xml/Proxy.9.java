package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds the JDOM XML for proxy actions. Each writer appends one proxy-action element to the
 * parent it is given. The common settings come first, followed by a protocol-specific child. The
 * children are added in a fixed order, so the document order follows the order of the calls.
 */
public class Proxy
{
    static Logger logger = Logger.getLogger(Proxy.class); 
    /**
     * Writes a POP3 proxy action under a new proxy-action element appended to e.
     * isFromModelConverter only chooses between a single anti-virus scan limit and a per-model
     * list.
     */
    private static void xmlPop3Proxy(Element e, Pop3ProxyActionObj proxyAction, boolean isFromModelConverter)
    {
        Element element = null;
        Element child = null;

        try
		{
            element = new Element("proxy-action");
            e.addContent(element);

            // The common settings are added before the pop3 element, so they come first inside
            // proxy-action.
            xmlProxyCommon(proxyAction, element);

            child = new Element("pop3");
            element.addContent(child);
            
            // The IPS settings are added to pop3 before protocol, which fixes their position among
            // pop3's children.
            xmlProxyIPS(proxyAction, child);

            Element childProto = new Element("protocol");
            child.addContent(childProto);

            // General Settings
            Element childGenProto = new Element("timeout");
            childGenProto.setText(String.valueOf(proxyAction.getGenConnIdleTimeout()));
            childProto.addContent(childGenProto);
            
            Element childMaxReqLen = new Element("maximum-request-length");
            childMaxReqLen.setText(String.valueOf(proxyAction.getMaxReqLen()));
            childProto.addContent(childMaxReqLen);

            Element childMaxRespLen = new Element("maximum-response-length");
            childMaxRespLen.setText(String.valueOf(proxyAction.getMaxRespLen()));
            childProto.addContent(childMaxRespLen);

            // PASSWORD Command
            Element childPass = new Element("password");
            childProto.addContent(childPass);
            ActionSettingXML.xmlActionSetting(childPass, proxyAction.getProtoPassword());
            
            // APOP Auth mech
            Element childA = new Element("apop");
            childProto.addContent(childA);
            ActionSettingXML.xmlActionSetting(childA, proxyAction.getProtoAPop());

            // CAPA Command
            Element childC = new Element("capa");
            childProto.addContent(childC);
            ActionSettingXML.xmlActionSetting(childC, proxyAction.getProtoCapa());

            // Masquerade Section
            Element childMSections = new Element("masquerade");
            childProto.addContent(childMSections);
            Element childMSection = null;

            childMSection = new Element("server-replies");
            childMSections.addContent(childMSection);
            childMSection.setText(String.valueOf(proxyAction.getServerReplies()));

            Element childReadOnly = new Element("readonly");
            childReadOnly.setText(String.valueOf(proxyAction.getReadonly()));
            childProto.addContent(childReadOnly);
            
            // AUTH
            
            Element childEnableAuthentication = new Element("auth-enabled");
            childEnableAuthentication.setText(String.valueOf(proxyAction.isAuthEnabled()));
            childProto.addContent(childEnableAuthentication);
            
            // childA is reused for the auth element. The apop element it held earlier is already
            // attached to protocol, so it is not affected by the reassignment.
            childA = new Element("auth");
            childProto.addContent(childA);
                
            // auth command categories
            xmlCategory(childA, proxyAction.getAuthenticationRules());

            // Message section
            Element childMessage = new Element("message");
            // The message section is attached to pop3 itself, as a sibling of protocol, not inside
            // protocol.
            child.addContent(childMessage);
            
            childMessage.addContent(new Element("maximum-line-length").setText(String.valueOf(proxyAction.getMsgMaxLineLen())));

            Element childMailSpam = new Element("spam");

            childMessage.addContent(childMailSpam);
            
            childMailSpam.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getMailSpamSettings().isEnabled())));
            
            childMailSpam.addContent(new Element("helper").setText(proxyAction.getMailSpamSettings().getHelper()));

            Element childMailSpamLevel = new Element("confirmed");
            childMailSpam.addContent(childMailSpamLevel);
            
            ActionSettingXML.xmlActionSetting(childMailSpamLevel, proxyAction.getMailSpamSettings().getSpam());                
            
            Element childBulk = new Element("bulk");
            childMailSpam.addContent(childBulk);
            
            ActionSettingXML.xmlActionSetting(childBulk, proxyAction.getMailSpamSettings().getBulk());                
            
            Element childSuspect = new Element("suspect");
            childMailSpam.addContent(childSuspect);
            
            ActionSettingXML.xmlActionSetting(childSuspect, proxyAction.getMailSpamSettings().getSuspect());                
            
            Element childNonSpam = new Element("clean");
            childMailSpam.addContent(childNonSpam);
            
            ActionSettingXML.xmlActionSetting(childNonSpam, proxyAction.getMailSpamSettings().getNonSpam());                
            
            Element childNotScored = new Element("not-scored");
            childMailSpam.addContent(childNotScored);
            
            ActionSettingXML.xmlActionSetting(childNotScored, proxyAction.getMailSpamSettings().getNotScored());
            
            // outbreak and contagion are the only spam levels that are skipped when null. Every
            // other level is always written.
            if (proxyAction.getMailSpamSettings().getOutbreak() != null) {
                Element childOutbreak = new Element("outbreak");
                childMailSpam.addContent(childOutbreak);
                
                ActionSettingXML.xmlActionSetting(childOutbreak, proxyAction.getMailSpamSettings().getOutbreak());                
            }
            
            if (proxyAction.getMailSpamSettings().getContagion() != null) {
                Element childContagion = new Element("contagion");
                childMailSpam.addContent(childContagion);
                
                ActionSettingXML.xmlActionSetting(childContagion, proxyAction.getMailSpamSettings().getContagion());                
            }
            
            Element childExceptionLog= new Element("log-exception");
            childMailSpam.addContent(childExceptionLog);
            
            ActionSettingXML.xmlActionSetting(childExceptionLog, proxyAction.getMailSpamSettings().getExceptionLog());                
            
            Element childExceptionRules = new Element("exceptions");
            childMailSpam.addContent(childExceptionRules);

            // If the exception rules are null, reading length throws. The catch below handles it,
            // leaving the exceptions element and everything after it missing from the output.
            SpamExceptionRule[] spamRules = proxyAction.getMailSpamSettings().getExceptionRules();
            
            for (int i = 0; i < spamRules.length; i++) {
                Element childRule = new Element("rule");
                childExceptionRules.addContent(childRule);

                childRule.addContent(new Element("sender").setText(spamRules[i].getSender()));
                
                String action = spamRules[i].getAction();
                
                // A null action is turned into an empty string so the equals calls below cannot
                // throw. Any action that matches none of the four constants, including null or
                // empty, falls through to a bare deny element. Only replace carries text, the
                // rule's tag value.
                if (action == null)
                    action = "";
                
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    childRule.addContent(new Element("allow"));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // Only the replace action carries text, taken from the rule's tag value.
                    childRule.addContent(new Element("replace").setText(spamRules[i].getTagVal()));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    childRule.addContent(new Element("quarantine"));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    childRule.addContent(new Element("drop"));
                }else 
                    childRule.addContent(new Element("deny"));
            }
 
            Element childHeaders = new Element("headers");
            childMessage.addContent(childHeaders);
            
            xmlCategory(childHeaders, proxyAction.getHeaderRules());
            
            Element childContentChecking = new Element("content-checking");
            childMessage.addContent(childContentChecking);

            
            childContentChecking.addContent(new Element("deny-message").setText(proxyAction.getDenyMsg()));
            
            childContentChecking.addContent(new Element("uuencode").setText(String.valueOf(proxyAction.isUUEncodeEnabled())));
            
            childContentChecking.addContent(new Element("binhex").setText(String.valueOf(proxyAction.getAllowBinHex())));
            
            childContentChecking.addContent(new Element("autodetect").setText(String.valueOf(proxyAction.getContentTypeAutoDetection())));
               
            Element childContentTypes = new Element("content-types");
            childContentChecking.addContent(childContentTypes);
    
            xmlCategory(childContentTypes, proxyAction.getContChkingContentTypeRules());
            
            Element childFilePatterns = new Element("file-patterns");
            childContentChecking.addContent(childFilePatterns);

            xmlCategory(childFilePatterns, proxyAction.getContChkingFilePatternRules());
            
            Element childLimits = new Element("limits");
            childMessage.addContent(childLimits);

            ActionSettingXML.xmlActionSetting(childLimits, proxyAction.getLimits());
            
            // The format element is written only when the action has a format setting.
            if (proxyAction.getFormat() != null) {
                Element childFormat = new Element("format");
                childMessage.addContent(childFormat);
    
                ActionSettingXML.xmlActionSetting(childFormat, proxyAction.getFormat());
            }

            // antivirus section
            Element childAVSection = new Element("anti-virus");
            child.addContent(childAVSection);
            
            childAVSection.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getAvEnabledFlag())));
            
            Element childVirusFound = new Element("virus-found");
            childAVSection.addContent(childVirusFound);
            
            ActionSettingXML.xmlActionSetting(childVirusFound, proxyAction.getVirusFound());
            
            Element childErr = new Element("error");
            childAVSection.addContent(childErr);
            
            ActionSettingXML.xmlActionSetting(childErr, proxyAction.getAvError());
            
            // Normal output holds a single scan-limit value. Model-converter output replaces it
            // with a scan-limit-list holding one model/value pair per model. Both forms are placed
            // before buffer-size.
            if(!isFromModelConverter){

                childAVSection.addContent(new Element("scan-limit").setText(String.valueOf(proxyAction.getAvFileScanLimit())));
                
            }else{
                
                // one scan limit per model
                Element listChild = new Element("scan-limit-list");
                childAVSection.addContent(listChild);

                // HashMap iteration order is unspecified, so the order of the scan-limit entries
                // can change between runs for the same content. Each key is cast to String, and a
                // non-String key throws ClassCastException. A null value is written as the text
                // "null", because String.valueOf turns null into that text. A null map throws
                // NullPointerException. Both exceptions end up in the catch below, with the list
                // partly filled.
                HashMap limitMap = proxyAction.getAvFileScanLimitPerModel();
                
    			Iterator<String> temp = limitMap.keySet().iterator();
    			
    			while (temp.hasNext()) {
		    		  Object key = temp.next();
		    		  Element chid = new Element("scan-limit"); 
		    		  listChild.addContent(chid);
		    		  chid.addContent(new Element("model").setText((String)key));
		    		  chid.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));		    			  
		    	}
            }
            
            // buffer-size is written after the scan-limit output in both branches.
            childAVSection.addContent(new Element("buffer-size").setText(String.valueOf(proxyAction.getAvBufferSize())));
            // transactionSection
            Element childT = new Element("transaction");
            child.addContent(childT);
            ActionSettingXML.xmlActionSetting(childT, proxyAction.getTransaction());

            
        } catch (java.lang.Throwable _e)
        {
            // Any Throwable is logged and swallowed, so the caller gets no failure signal. The
            // proxy-action element was attached to e before it was filled, so a failure leaves a
            // partly built subtree in the output.
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes an HTTP proxy action under a new proxy-action element appended to e. pmgr is passed
     * only to the DLP writer. isFromModelConverter only affects the anti-virus scan-limit output.
     */
    private static void xmlHttpProxy(Element e, HttpProxyActionObj proxyAction, boolean isFromModelConverter , VPMPropertyManager pmgr)
    {
        Element element = null;
        Element child = null;
        Element childT = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);
            
            // The common settings are added before the http element, so they come first inside
            // proxy-action.
            xmlProxyCommon(proxyAction, element);
            
            child = new Element("http");
            element.addContent(child);

            child.addContent(new Element("apps-block-profile").setText(proxyAction.getAppBlockProfile()));

            //for DLP
            xmlProxyDLP(proxyAction, child, pmgr);

            // The HTTP variant of the IPS writer is used here, unlike the POP3 and outgoing
            // writers. It runs after DLP and before APT, which fixes the order of these children.
            xmlHttpProxyIPS(proxyAction, child);
            
            xmlProxyAPT(proxyAction, child);
           
            child.addContent(new Element("deny-message").setText(proxyAction.getDenyMsg()));
            
            
            Element childExceptions = new Element("trusted-hosts");
            child.addContent(childExceptions);
            
            xmlCategory(childExceptions, proxyAction.getHttpProxyExceptions());
               
            Element childRequests = new Element("request");
            // The braces below only scope local variables so that names like action and childRules
            // can be reused. Their nesting matches the XML nesting.
            child.addContent(childRequests);
            {
                Element childTimeout = new Element("timeout");
                childRequests.addContent(childTimeout);
                {
                    childTimeout.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqConnTimeout())));
                    
                    Element action = new Element("action");
                    childTimeout.addContent(action);
                    
                    ActionSettingXML.xmlActionSetting(action, proxyAction.getReqConnTimeoutActn());
                }
                // safe-search is optional. It is written only when the getter returns a non-null
                // value, and otherwise the element is absent.
                if (proxyAction.getSafeSearchEnabled() != null)
                	childRequests.addContent(new Element("safe-search").setText(String.valueOf(proxyAction.getSafeSearchEnabled())));
                
                // The youtube-for-school element is written only when both the flag and the header
                // value are non-null. If either is null, the whole element is left out rather than
                // half written.
                if (proxyAction.getYoutubeForSchoolsEnabled() != null && proxyAction.getHeaderValue() != null )
                {
                    Element youtubeForSchool = new Element("youtube-for-school");
                    childRequests.addContent(youtubeForSchool);
                    
                    youtubeForSchool.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getYoutubeForSchoolsEnabled())));
                    
                    youtubeForSchool.addContent(new Element("header-value").setText(proxyAction.getHeaderValue()));
                }
                
                Element childLog = new Element("log");
                childRequests.addContent(childLog);
                {
                    childLog.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReqLogConn())));
                    Element childUri = new Element("uri");
                    childLog.addContent(childUri);
                    {
                        childUri.addContent(new Element("max-length").setText(String.valueOf(proxyAction.getReqMaxLogUrlLen())));
                    }
                }
                Element childRangeDownload = new Element("range");
                childRequests.addContent(childRangeDownload);
                {
                    childRangeDownload.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getRangeEnabled())));
                    childRangeDownload.addContent(new Element("log").setText(String.valueOf(proxyAction.getRangeLog())));
                }
                Element protocol = new Element("protocol"); 
                childRequests.addContent(protocol);
                {
                    Element childProtoVersion = new Element("version");
                    protocol.addContent(childProtoVersion);
                    {
                        Element childTimeout = new Element("rules");
                        childProtoVersion.addContent(childTimeout);
                        {
                            xmlCategory(childTimeout, proxyAction.getProtocolVersionsRules());
                        }
                    }
                    
                    Element pipelining = new Element("pipelining"); 
                    protocol.addContent(pipelining);
                    {
                        Element backlog = new Element("backlog");
                        pipelining.addContent(backlog);
                        {
                            backlog.addContent(new Element("value").setText(String.valueOf(proxyAction.getBacklog())));

                            Element action = new Element("action");
                            backlog.addContent(action);
                            ActionSettingXML.xmlActionSetting(action, proxyAction.getBacklogActn());
                        }
                    }
                }

                Element method = new Element("method");
                childRequests.addContent(method);
                {
                    method.addContent(new Element("webdav-mech").setText(String.valueOf(proxyAction.getWebDAVMech())));

                    Element methodRules = new Element("rules");
                    method.addContent(methodRules);
                    {
                        xmlCategory(methodRules, proxyAction.getReqMethodsRules());
                    }
                }
                Element childUri = new Element("uri");
                childRequests.addContent(childUri);
                {
                    Element maxLength = new Element("max-length");
                    childUri.addContent(maxLength);
                    {
                        maxLength.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqMaxUrlLen())));
                        
                        Element action = new Element("action");
                        maxLength.addContent(action);
                        
                        ActionSettingXML.xmlActionSetting(action, proxyAction.getReqMaxUrlLenActn());
                    }
                    Element childPaths = new Element("path");
                    childUri.addContent(childPaths);
                    {
                        Element childRules = new Element("rules");
                        childPaths.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqUrlPathsRules());
                        }
                    }
                    Element childFilter = new Element("filter");
                    childUri.addContent(childFilter);
                    {
                        childFilter.addContent(new Element("helper-name").setText(proxyAction.getFilterHelperName()));

                        childFilter.addContent(new Element("bypass").setText(proxyAction.getBypass()));
                    }
                }

                Element childHR = new Element("header");
                childRequests.addContent(childHR);
                {
                    Element childHdLen = new Element("max-total-length");
                    childHR.addContent(childHdLen);
                    {
                        childHdLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqHdMaxTotLen())));

                        Element childAC = new Element("action");
                        childHdLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getReqHdMaxTotLenActn());
                    }

                    Element childHdLineLen = new Element("max-line-length");
                    childHR.addContent(childHdLineLen);
                    {
                        childHdLineLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqHdMaxLineLen())));
                        
                        Element childAC = new Element("action");
                        childHdLineLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getReqHdMaxLineLenActn());
                    }
                    Element childHdAnonym = new Element("anonymize");
                    childHR.addContent(childHdAnonym);
                    {
                        Element childRules = new Element("rules");
                        childHdAnonym.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqHdHeaderFieldsRules());
                        }
                    }
                     
                    Element childHdAuthorization = new Element("authorization");
                    childHR.addContent(childHdAuthorization);
                    {
                        Element childRules = new Element("rules");
                        childHdAuthorization.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqHdAuthorizationRules());
                        }
                    }
                }
            }
            Element childResponses = new Element("response"); 
            child.addContent(childResponses);
            {
                Element childTimeout = new Element("timeout"); 
                childResponses.addContent(childTimeout);
                {
                    childTimeout.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespConnIdleTimeout()))); 
                    Element action = new Element("action"); 
                    childTimeout.addContent(action);
                    ActionSettingXML.xmlActionSetting(action, proxyAction.getRespConnIdleTimeoutActn());
                }
                Element childHR = new Element("header"); 
                childResponses.addContent(childHR);
                {
                    Element childHdLen = new Element("max-total-length");
                    childHR.addContent(childHdLen);
                    {
                        childHdLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespHdMaxTotLen())));

                        Element childAC = new Element("action"); 
                        childHdLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getRespHdMaxTotLenActn());
                    }
                    Element childHdLineLen = new Element("max-line-length");
                    childHR.addContent(childHdLineLen);
                    {
                        childHdLineLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespHdMaxLineLen()))); 
                        Element childAC = new Element("action");
                        childHdLineLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getRespHdMaxLineLenActn());
                    }
                    Element childHdKnown = new Element("known");
                    childHR.addContent(childHdKnown);
                    {
                        Element childRules = new Element("rules"); 
                        childHdKnown.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdHeaderFieldsRules());
                    }

                    Element childHTE = new Element("transfer-encoding"); 
                    childHR.addContent(childHTE);
                    {
                        Element childRules = new Element("rules"); 
                        childHTE.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdTransfEncRules());
                    }

                    Element childHCT = new Element("content-type"); 
                    childHR.addContent(childHCT);
                    {
                        Element childRules = new Element("rules");
                        childHCT.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdContentTypeRules());
                    }

                    Element childHTEDomains = new Element("cookies");
                    childHR.addContent(childHTEDomains);
                    {
                        Element childDomains = new Element("domains"); 
                        childHTEDomains.addContent(childDomains);
                        {
                            Element childRules = new Element("rules"); 
                            childDomains.addContent(childRules);
                            {
                                xmlCategory(childRules, proxyAction.getRespHdCookiesRules());
                            }
                        }
                    }
                }

                Element childRB = new Element("body"); 
                childResponses.addContent(childRB);
                {
                    Element childRespBodyCT = new Element("content-type"); 
                    childRB.addContent(childRespBodyCT);
                    {
                       Element childRules = new Element("rules");
                       childRespBodyCT.addContent(childRules);
                       {
                          xmlCategory(childRules, proxyAction.getRespGenBodyContentTypeRules()); 
                       }
                    }   
                }
            }

            Element childAVSection = new Element("anti-virus");
            child.addContent(childAVSection);

            childAVSection.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getAvEnabledFlag())));

            Element childVF = new Element("virus-found");
            childAVSection.addContent(childVF);
            
            ActionSettingXML.xmlActionSetting(childVF,proxyAction.getVirusFound());

            Element childErr = new Element("error");
            childAVSection.addContent(childErr);
            ActionSettingXML.xmlActionSetting(childErr,proxyAction.getAvError());

            // This is the same switch as in the POP3 writer. It gives a single scan-limit normally
            // and a per-model scan-limit-list when called from the model converter.
            if(!isFromModelConverter){

                childAVSection.addContent(new Element("scan-limit").setText(String.valueOf(proxyAction.getAvFileScanLimit())));
                
            }else{


                // one scan limit per model
                Element listChild = new Element("scan-limit-list");
                childAVSection.addContent(listChild);

                HashMap limitMap = proxyAction.getAvFileScanLimitPerModel();

                // The same per-model scan-limit rules as the POP3 writer apply here. The order is
                // unspecified, keys must be Strings, and a null value becomes the text "null".
                Iterator<String> temp = limitMap.keySet().iterator();


                while (temp.hasNext()) {
                    Object key = temp.next();
                    Element chid = new Element("scan-limit"); 
                    listChild.addContent(chid);
                    chid.addContent(new Element("model").setText((String)key));
                    chid.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));
              }
            }
            // buffer-size follows the scan-limit output in both branches.
            childAVSection.addContent(new Element("buffer-size").setText(String.valueOf(proxyAction.getAvBufferSize())));          

            // redirect section, client actions only
            if ("client".equalsIgnoreCase(proxyAction.getTypeAttribute())) {
	            childT = new Element("redirect");
	            child.addContent(childT);
	            childT.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getRedirectEnabledFlag())));

	            String serveraddress = proxyAction.getRedirectServerAddress();
	            // A null, empty or whitespace-only address is replaced by the default server. For
	            // example, "   " becomes DEFAULT_SERVER. Any other address is written exactly as
	            // given, without trimming.
	            if (serveraddress == null || serveraddress.trim().length()==0){
	            	serveraddress = HttpProxyActionObj.DEFAULT_SERVER;
	            }
	            childT.addContent(new Element("address").setText(serveraddress));
	            childT.addContent(new Element("port").setText(String.valueOf(proxyAction.getRedirectServerPort())));
            }
            // The reputation-authority section is written only when a reputation object exists.
            // Inside it, each alarm child is added only when its alarm string is non-null.
            if (proxyAction.getReputationObj() != null)
            {
                Element childRBauthority = new Element("reputation-authority"); 
                child.addContent(childRBauthority);
                {
                    Element bypass = new Element("bypass");
                    childRBauthority.addContent(bypass);
                    {
                        bypass.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReputationObj().getBypassEnable())));

                        bypass.addContent(new Element("threshold").setText(String.valueOf(proxyAction.getReputationObj().getBypassThreshold())));

                        bypass.addContent(new Element("log").setText(String.valueOf(proxyAction.getReputationObj().getBypassLog())));

                        String bypassAlarm = proxyAction.getReputationObj().getBypassAlarmActionObj();
                        // When the bypass alarm is null, the bypass element ends without an alarm
                        // child.
                        if (bypassAlarm != null)
                        {
                            bypass.addContent(new Element("alarm").setText(bypassAlarm));
                        }
                    }
                    Element block = new Element("block");
                    childRBauthority.addContent(block);
                    {
                        block.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReputationObj().getBlockEnable())));

                        block.addContent(new Element("threshold").setText(String.valueOf(proxyAction.getReputationObj().getBlockThreshold())));

                        block.addContent(new Element("log").setText(String.valueOf(proxyAction.getReputationObj().getBlockLog())));
                        
                        String blockAlarm = proxyAction.getReputationObj().getBlockAlarmActionObj();
                        // When the block alarm is null, the block element ends without an alarm
                        // child.
                        if (blockAlarm != null)
                        {
                            block.addContent(new Element("alarm").setText(blockAlarm));
                        }
                    }
                }   
            }
        } catch (java.lang.Throwable _e)
        {
            // As in the POP3 writer, a failure is only logged. Because the proxy-action element is
            // already attached to e, it stays there half built.
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes an outgoing proxy action. The spyware flag is written into the ips element that
     * xmlProxyIPS creates, so that call must come before the lookup below.
     */
    private static void xmlOutgoingProxy(Element e, OutgoingProxyActionObj proxyAction)
    {
        Element element = null;
        Element child = null;
        Element childT = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);
            
            xmlProxyCommon(proxyAction, element);

            child = new Element("outgoing");
            element.addContent(child);


            child.addContent(new Element("apps-block-profile").setText(proxyAction.getAppBlockProfile()));

            childT = new Element("protocols");
            child.addContent(childT);
            xmlCategory(childT, proxyAction.getProtocols());

            child.addContent(new Element("log").setText(String.valueOf(proxyAction.getLogReq())));

            // IPS output has to be appended before the getChild lookup below can find the ips
            // element.
            xmlProxyIPS(proxyAction, child);

            // getChild returns only the first direct child named "ips" with no namespace. If none
            // is found, the method logs and returns early. The protocols, log and any other
            // children added above stay in the outgoing element, and spyware is left out.
            childT = child.getChild("ips");
            if (childT == null)
            {
                logger.error("There is no IntrusionBlocker node for proxy: " + proxyAction);
                return;
            }
            // This runs after xmlProxyIPS has filled the ips element, so spyware is appended as
            // its last child.
            childT.addContent(new Element("spyware").setText(String.valueOf(proxyAction.getIpsSpyware())));
           
        } catch (java.lang.Throwable _e)
        {
            // Failures are logged and swallowed. Whatever was added before the failure stays in e.
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes an IPS-only action. The IPS content goes directly under proxy-action, with no
     * protocol-specific wrapper element.
     */
    private static void xmlIpsProxy(Element e, IpsProxyActionObj proxyAction)
    {
        Element element = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);

            xmlProxyCommon(proxyAction, element);   
                        
            xmlProxyIPS(proxyAction, element);
 
        } catch (java.lang.Throwable _e)
        {
            // Failures are logged and swallowed. The proxy-action element may remain in e with
            // only part of its content.
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }


}
