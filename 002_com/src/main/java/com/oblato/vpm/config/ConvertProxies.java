/*
 * Upgrades the content-type rule lists held by predefined proxy actions to fixed sets of default
 * rules, one protocol group at a time. convertContentTypes reads the "proxy-action" property list
 * once and passes the same array to five converters. Each converter picks its actions by class,
 * type attribute and the predefined flag. For each action it first checks whether every default
 * rule name is already present, and only if one is missing does it rebuild the list. The rebuilt
 * list holds the defaults in table order, then the existing rules whose names are not in that
 * converter's set of known default names.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Static helper with no per-call state; each converter builds its own tables and name set on every
 * call, so calls do not affect one another except through the rule categories they change.
 */
public class ConvertProxies {
	/**
	 * Receives the Throwable caught by each converter, along with the stack trace that is also
	 * printed to standard error.
	 */
	static Logger logger = Logger.getLogger(ConvertProxies.class);
    /**
     * Runs the converters in a fixed order: explicit, HTTP, SMTP, POP3, IMAP. Each converter
     * catches its own Throwable, so a failure in one does not stop the later ones. The lookup and
     * cast below are outside any try, so their exceptions reach the caller.
     */
    public static void convertContentTypes(IPropertyManager mgr) 
    {
    	// The cast needs getPropList to return an array whose runtime type is ProxyActionObj[] or
    	// a subtype; a plain Object[] would throw ClassCastException here.
    	ProxyActionObj[] actions = (ProxyActionObj[])mgr.getPropList("proxy-action");
    	ConvertProxies.convertContentTypesExplcit(mgr, actions);
    	// This uses the same table as the explicit pass and rewrites the same response-header
    	// content-type category of HttpProxyActionObj. An action picked by both passes is rebuilt
    	// by the first, so the second finds a list that already starts with every default name.
    	ConvertProxies.convertContentTypesHTTP(mgr, actions);
    	ConvertProxies.convertContentTypesSMTP(mgr, actions);
    	ConvertProxies.convertContentTypesPOP3(mgr, actions);
    	ConvertProxies.convertContentTypesIMAP(mgr, actions);
    }

    /**
     * Handles predefined actions that ConfigUtils classes as explicit-proxy actions, rewriting
     * their response-header content-type rules.
     */
    private static void convertContentTypesExplcit(IPropertyManager mgr, ProxyActionObj[] actions) {
    	// Columns are enabled flag, rule name, match type, match value, rule action, and a flag
    	// that ends up as the log setting. Here only "Missing or empty" is disabled, and it is an
    	// exact match on the empty value.
    	Object[][] rows = {
    		    { true, "HTTP-tunnelled RTSP stream types", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "application/x-rtsp-tunnelled", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All XML application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*xml*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All audio types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "audio/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All font types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "font/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All image types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "image/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All encapsulated message types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "message/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All model types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "model/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All multipart types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "multipart/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All text types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "text/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All video types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "video/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { false, "Missing or empty", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "", ConfigConst.PROXY_RULE_ACTION_ALLOW, false }
    		};
    	String oldRules[] = {"text/*", "image/*", "audio/*", "application/pdf", "application/x-javascript", "application/x-shockwave-flash", "application/*xml*", "application/x-httpd-*", "httpd/*", "application/x-rtsp-tunnelled", "application/*", "(none)"};
    	// Used as a set of names to drop on rebuild; each key maps to itself, and a repeated name
    	// simply overwrites its own entry.
    	HashMap<String,String> existedDefaultRules = new HashMap<String,String>();
    	for (String name : oldRules) existedDefaultRules.put(name, name);
    	// Adding the table names means an existing rule named like a default, such as "All text
    	// types", is replaced by the table version instead of being kept a second time. Any edits
    	// made to it are lost.
    	for (int i = 0; i < rows.length; i++) {
    		String name = (String)rows[i][1];
    		existedDefaultRules.put(name, name);
    	}
    	try {
    		// A null array throws NullPointerException inside the try, which is only logged.
    		for (ProxyActionObj action : actions) {
    			// The cast below assumes every action passing this test is an HttpProxyActionObj.
    			// Otherwise the ClassCastException goes to the catch, and the remaining actions
    			// are skipped.
    			if (ConfigUtils.isExplicitProxyAcion(action) && action.isPredefined())    				
    			{
    				RulesCategoryObj rc = ((HttpProxyActionObj)action).getRespHdContentTypeRules();
    				// An action without this category is left alone.
    				if (rc != null) { 
    					boolean sameRules = true;
    					// Builds one probe rule per table row from the name alone and stops at the
    					// first probe the list does not contain. Whether a probe matches depends
    					// on GeneralRule's equality, which is not defined here.
    					for (int i = 0; i < rows.length; i++) {
    						String name = (String)rows[i][1];        				
    						GeneralRule rule = new GeneralRule(name);
    						if (!rc.getRulesList().contains(rule)) {
    							// found difference rule.   
    							sameRules = false;
    							break;
    						}
    					}
        				// Reached when at least one default is missing. For example, if the list
        				// lacks "All font types", all 12 table rules are rebuilt even when the
        				// other 11 are present.
        				if (!sameRules) {
            				ArrayList<IRule> r = new ArrayList<IRule>();
        					for (int i = 0; i < rows.length; i++) {
            					// The casts require columns 0 and 5 to be Boolean and columns 1 to
            					// 4 to be String. A wrong type throws here, before setRulesList,
            					// so this category keeps its old list.
            					boolean enabled = (Boolean)rows[i][0];        				
            					String name = (String)rows[i][1];
            					String mattype = (String)rows[i][2];
            					String matval = (String)rows[i][3];
            					String ruleaction = (String)rows[i][4];
            					boolean alarm = (Boolean)rows[i][5];            					
                				GeneralRule rule = new GeneralRule(name);
                				rule.setEnabled(enabled);
                				rule.setMatchType(mattype);
                				rule.setMatchVal(matval);
                				rule.getActionSetting().setAction(ruleaction);
                				// The alarm flag is cleared for every default rule, and the sixth
                				// column is applied to the log flag instead.
                				rule.getActionSetting().setAlarm(false);
                				rule.getActionSetting().setLog(alarm);                				
            					r.add(rule);
        					}
        					// Kept rules are appended after all the defaults, in their original
        					// order. Two kept rules that share a name are both kept.
        					for (IRule rule : rc.getRules ()) {
        						if (existedDefaultRules.containsKey(rule.getName())) {
        							 // remove old rule
        						}
        						else {
        							r.add(rule);
        						}
        					}
        					// The whole list is replaced in one call; until here the category has
        					// not been modified.
        					rc.setRulesList(r);  				
        				}
    				}
    			}
    		}
    	}
    	catch(Throwable t) {
    		// Any failure ends the loop, so actions after the failing one are not converted, while
    		// actions before it keep their new lists.
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);    			
    	}
    }

    /**
     * Same tables and rebuild as the explicit pass, but it picks actions by class
     * HttpProxyActionObj whose type attribute is "client".
     */
    private static void convertContentTypesHTTP(IPropertyManager mgr, ProxyActionObj[] actions)
    {
    	Object[][] rows = {
    		    { true, "HTTP-tunnelled RTSP stream types", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "application/x-rtsp-tunnelled", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All XML application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*xml*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All audio types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "audio/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All font types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "font/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All image types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "image/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All encapsulated message types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "message/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All model types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "model/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All multipart types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "multipart/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All text types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "text/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All video types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "video/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { false, "Missing or empty", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "", ConfigConst.PROXY_RULE_ACTION_ALLOW, false }
    		};
    	String oldRules[] = {"text/*", "image/*", "audio/*", "application/pdf", "application/x-javascript", "application/x-shockwave-flash", "application/*xml*", "application/x-httpd-*", "httpd/*", "application/x-rtsp-tunnelled", "application/*", "(none)"};
    	HashMap<String,String> existedDefaultRules = new HashMap<String,String>();
    	for (String name : oldRules) existedDefaultRules.put(name, name);
    	for (int i = 0; i < rows.length; i++) {
    		String name = (String)rows[i][1];
    		existedDefaultRules.put(name, name);
    	}
    	try {
    		for (ProxyActionObj action : actions) {
    			String typeAttribute = action.getTypeAttribute();
    			// Calling equalsIgnoreCase on the literal makes a null type attribute give false
    			// instead of throwing, and accepts any letter case, such as "Client".
    			if (action instanceof HttpProxyActionObj && "client".equalsIgnoreCase(typeAttribute) && action.isPredefined()) {
    				RulesCategoryObj rc = ((HttpProxyActionObj)action).getRespHdContentTypeRules();
    				if (rc != null) { 
    					boolean sameRules = true;
    					for (int i = 0; i < rows.length; i++) {
    						String name = (String)rows[i][1];        				
    						GeneralRule rule = new GeneralRule(name);
    						if (!rc.getRulesList().contains(rule)) {
    							// found difference rule.
    							sameRules = false;
    							break;
    						}
    					}
        				if (!sameRules) {
            				ArrayList<IRule> r = new ArrayList<IRule>();
        					for (int i = 0; i < rows.length; i++) {
            					boolean enabled = (Boolean)rows[i][0];        				
            					String name = (String)rows[i][1];
            					String mattype = (String)rows[i][2];
            					String matval = (String)rows[i][3];
            					String ruleaction = (String)rows[i][4];
            					boolean alarm = (Boolean)rows[i][5];            					
                				GeneralRule rule = new GeneralRule(name);
                				rule.setEnabled(enabled);
                				rule.setMatchType(mattype);
                				rule.setMatchVal(matval);
                				rule.getActionSetting().setAction(ruleaction);
                				rule.getActionSetting().setAlarm(false);
                				rule.getActionSetting().setLog(alarm);            				
            					r.add(rule);
        					}
        					for (IRule rule : rc.getRules ()) {
        						if (existedDefaultRules.containsKey(rule.getName())) {
        							 // remove old rule
        						}
        						else {
        							r.add(rule);
        						}
        					}
        					rc.setRulesList(r);  				
        				}
    				}
    			}
    		}
    	}
    	catch(Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);    			
    	}
    }
    
    /**
     * Rewrites the content-checking content-type rules of predefined SMTP actions whose type
     * attribute is "incoming". Unlike the HTTP table, this one has no RTSP or XML rows. It starts
     * with a disabled exact rule and enables "Missing or empty".
     */
    private static void convertContentTypesSMTP(IPropertyManager mgr, ProxyActionObj[] actions)
    {
    	// if all the new default rules are present already, do not change anything.
    	Object[][] rows = {
    		    { false, "OblaTo application types", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "application/x-oblato-locked", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },    		    
    		    { true, "All application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All audio types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "audio/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All font types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "font/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All image types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "image/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All encapsulated message types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "message/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All model types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "model/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All multipart types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "multipart/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All text types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "text/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All video types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "video/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "Missing or empty", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "", ConfigConst.PROXY_RULE_ACTION_ALLOW, false }
    		};
    	// Mixes content-type values with the table's first match value. Existing rules with any of
    	// these names are dropped when the list is rebuilt.
    	String oldRules[] = {"text/*", "image/*", "multipart/*", "message/*", "application/*", "(none)", "application/x-oblato-locked"};
    	HashMap<String,String> existedDefaultRules = new HashMap<String,String>();
    	for (String name : oldRules) existedDefaultRules.put(name, name);
    	for (int i = 0; i < rows.length; i++) {
    		String name = (String)rows[i][1];
    		existedDefaultRules.put(name, name);
    	}
    	try {    		
    		for (ProxyActionObj action : actions) {
    			String typeAttribute = action.getTypeAttribute();
        		// As in the HTTP pass, a null type attribute fails the test instead of throwing.
        		if (action instanceof SmtpProxyActionObj && "incoming".equalsIgnoreCase(typeAttribute) && action.isPredefined())
    			{
    				// The cast is safe here because the instanceof test in the same condition
    				// guarantees the class.
    				RulesCategoryObj rc = ((SmtpProxyActionObj)action).getContChkingContentTypeRules();
    				if (rc != null) { 
    					boolean sameRules = true;
    					for (int i = 0; i < rows.length; i++) {
    						String name = (String)rows[i][1];        				
    						GeneralRule rule = new GeneralRule(name);
    						if (!rc.getRulesList().contains(rule)) {
    							// found difference rule.
    							sameRules = false;
    							break;
    						}
    					}
        				if (!sameRules) {
            				ArrayList<IRule> r = new ArrayList<IRule>();
        					for (int i = 0; i < rows.length; i++) {
            					boolean enabled = (Boolean)rows[i][0];        				
            					String name = (String)rows[i][1];
            					String mattype = (String)rows[i][2];
            					String matval = (String)rows[i][3];
            					String ruleaction = (String)rows[i][4];
            					boolean alarm = (Boolean)rows[i][5];            					
                				GeneralRule rule = new GeneralRule(name);
                				rule.setEnabled(enabled);
                				rule.setMatchType(mattype);
                				rule.setMatchVal(matval);
                				rule.getActionSetting().setAction(ruleaction);
                				rule.getActionSetting().setAlarm(false);
                				rule.getActionSetting().setLog(alarm);                				
            					r.add(rule);
        					}
        					for (IRule rule : rc.getRules ()) {
        						if (existedDefaultRules.containsKey(rule.getName())) {
        							// remove old default rule
        						}
        						else {
        							r.add(rule);
        						}
        					}
        					rc.setRulesList(r);  				
        				}
    				}
    			}
    		}
    	}
    	catch(Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);    			
    	}
    }

    /**
     * Picks every predefined Pop3ProxyActionObj with no type-attribute filter. Here "Missing or
     * empty" uses a pattern match on the empty value instead of an exact match.
     */
    private static void convertContentTypesPOP3(IPropertyManager mgr, ProxyActionObj[] actions)
    {
    	Object[][] rows = {
    		    { false, "OblaTo application types", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "application/x-oblato-locked", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },    		    
    		    { true, "All application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All audio types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "audio/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All font types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "font/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All image types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "image/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All encapsulated message types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "message/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All model types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "model/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All multipart types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "multipart/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All text types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "text/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All video types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "video/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "Missing or empty", ConfigConst.PROXY_RULE_MATCH_PATTERN, "", ConfigConst.PROXY_RULE_ACTION_ALLOW, false }
    		};
    	// Here the entries are display names from an earlier default set, so they do match rule
    	// names directly.
    	String oldRules[] = {"All text types", "All image types", "All audio types", "All video types", 
    			"All multi-part MIME types", "Message parts", "Missing or empty"};
    	HashMap<String,String> existedDefaultRules = new HashMap<String,String>();
    	for (String name : oldRules) existedDefaultRules.put(name, name);
    	for (int i = 0; i < rows.length; i++) {
    		String name = (String)rows[i][1];
    		existedDefaultRules.put(name, name);
    	}
    	try {    		
    		for (ProxyActionObj action : actions) {
    			if (action instanceof Pop3ProxyActionObj && action.isPredefined())
    			{
    				// Only actions of the class checked above reach this cast, so it cannot fail.
    				RulesCategoryObj rc = ((Pop3ProxyActionObj)action).getContChkingContentTypeRules();
    				if (rc != null) { 
    					boolean sameRules = true;
    					for (int i = 0; i < rows.length; i++) {
    						String name = (String)rows[i][1];        				
    						GeneralRule rule = new GeneralRule(name);
    						if (!rc.getRulesList().contains(rule)) {
    							// found difference rule.
    							sameRules = false;
    							break;
    						}
    					}
        				if (!sameRules) {
            				ArrayList<IRule> r = new ArrayList<IRule>();
        					for (int i = 0; i < rows.length; i++) {
            					boolean enabled = (Boolean)rows[i][0];        				
            					String name = (String)rows[i][1];
            					String mattype = (String)rows[i][2];
            					String matval = (String)rows[i][3];
            					String ruleaction = (String)rows[i][4];
            					boolean alarm = (Boolean)rows[i][5];            					
                				GeneralRule rule = new GeneralRule(name);
                				rule.setEnabled(enabled);
                				rule.setMatchType(mattype);
                				rule.setMatchVal(matval);
                				rule.getActionSetting().setAction(ruleaction);
                				rule.getActionSetting().setAlarm(false);
                				rule.getActionSetting().setLog(alarm);                				
            					r.add(rule);
        					}
        					// Example: an existing list of "All text types", "All multi-part MIME
        					// types" and "Custom X" lacks "All application types", so it becomes
        					// the 11 table rules plus "Custom X". The two old default names are
        					// dropped.
        					for (IRule rule : rc.getRules ()) {
        						if (existedDefaultRules.containsKey(rule.getName())) {
        							// remove old default rule
        						}
        						else {
        							r.add(rule);
        						}
        					}
        					rc.setRulesList(r);  				
        				}
    				}
    			}
    		}
    	}
    	catch(Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);    			
    	}
    }

    /**
     * Same table and rebuild as the POP3 pass, applied to every predefined ImapProxyActionObj.
     */
    private static void convertContentTypesIMAP(IPropertyManager mgr, ProxyActionObj[] actions)
    {
    	Object[][] rows = {
    		    { false, "OblaTo application types", ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, "application/x-oblato-locked", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },    		    
    		    { true, "All application types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "application/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All audio types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "audio/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All font types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "font/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All image types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "image/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All encapsulated message types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "message/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All model types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "model/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All multipart types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "multipart/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All text types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "text/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "All video types", ConfigConst.PROXY_RULE_MATCH_PATTERN, "video/*", ConfigConst.PROXY_RULE_ACTION_ALLOW, false },
    		    { true, "Missing or empty", ConfigConst.PROXY_RULE_MATCH_PATTERN, "", ConfigConst.PROXY_RULE_ACTION_ALLOW, false }
    		};
    	// Adds "All text types:*" to the POP3 name set, so an existing IMAP rule with exactly that
    	// name is also dropped on rebuild.
    	String oldRules[] = {"All text types", "All text types:*", "All image types", "All audio types", "All video types", 
    			"All multi-part MIME types", "Message parts", "Missing or empty"};
    	HashMap<String,String> existedDefaultRules = new HashMap<String,String>();
    	for (String name : oldRules) existedDefaultRules.put(name, name);
    	for (int i = 0; i < rows.length; i++) {
    		String name = (String)rows[i][1];
    		existedDefaultRules.put(name, name);
    	}
    	try {    		
    		for (ProxyActionObj action : actions) {
    			// There is no type-attribute test, so every predefined IMAP action with a non-null
    			// category is checked.
    			if (action instanceof ImapProxyActionObj && action.isPredefined())
    			{
    				RulesCategoryObj rc = ((ImapProxyActionObj)action).getContChkingContentTypeRules();
    				if (rc != null) { 
    					boolean sameRules = true;
    					for (int i = 0; i < rows.length; i++) {
    						String name = (String)rows[i][1];        				
    						GeneralRule rule = new GeneralRule(name);
    						if (!rc.getRulesList().contains(rule)) {
    							// found difference rule.
    							sameRules = false;
    							break;
    						}
    					}
        				if (!sameRules) {
            				ArrayList<IRule> r = new ArrayList<IRule>();
        					for (int i = 0; i < rows.length; i++) {
            					boolean enabled = (Boolean)rows[i][0];        				
            					String name = (String)rows[i][1];
            					String mattype = (String)rows[i][2];
            					String matval = (String)rows[i][3];
            					String ruleaction = (String)rows[i][4];
            					boolean alarm = (Boolean)rows[i][5];            					
                				GeneralRule rule = new GeneralRule(name);
                				rule.setEnabled(enabled);
                				rule.setMatchType(mattype);
                				rule.setMatchVal(matval);
                				rule.getActionSetting().setAction(ruleaction);
                				rule.getActionSetting().setAlarm(false);
                				rule.getActionSetting().setLog(alarm);                				
            					r.add(rule);
        					}
        					for (IRule rule : rc.getRules ()) {
        						if (existedDefaultRules.containsKey(rule.getName())) {
        							// remove old default rule
        						}
        						else {
        							r.add(rule);
        						}
        					}
        					// As in the other passes, the category only changes when at least one
        					// table name was missing.
        					rc.setRulesList(r);  				
        				}
    				}
    			}
    		}
    	}
    	catch(Throwable t) {
    		t.printStackTrace();
    		// Logging the Throwable itself keeps the stack trace in the log even when getMessage
    		// returns null.
    		logger.error(t.getMessage(), t);    			
    	}
    }
    
}
