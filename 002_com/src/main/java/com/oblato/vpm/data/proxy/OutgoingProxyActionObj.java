/*
 * Holds one outgoing TCP/UDP proxy profile: a category of protocol rules, IPS switches, and
 * nullable redirect and timeout settings. The protocol, IM and P2P accessors find GeneralRule
 * entries in that category by match type and value. When none matches they add a default rule, so
 * even a read can grow the rule list. The signature-category helpers walk fixed mapping tables,
 * create any missing category, cut each one down to its "fallthrough" rule and wrap it as a
 * selectable entry. Static IPS helpers copy settings between the proxy and an OutgoingIpsConfigObj
 * and keep the "<proxy name>-is" alarm-action property in the property manager in step;
 * genNewObject chains them to register a copy.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OutgoingProxyActionObj extends ProxyActionObj {
	static Logger logger = Logger.getLogger(OutgoingProxyActionObj.class);
	
	/**
	 * Returned by getType for every instance; it is the only type string this class reports.
	 */
	public static final String TYPE = "TCP-UDP";

	/**
	 * Match values for protocol rules whose match type is PROXY_RULE_MATCH_PATTERN. They are
	 * compared case-insensitively against getMatchVal, so "HTTP" in a stored rule still matches.
	 * HTTPS rules are keyed by "ssl", not "https".
	 */
	public static final String PATTERN_HTTP = "http";
	public static final String PATTERN_HTTPS = "ssl";
	public static final String PATTERN_SIP = "sip";
	public static final String PATTERN_FTP = "ftp";
	public static final String PATTERN_IMAP = "imap";
	public static final String PATTERN_POP3 = "pop3";
	public static final String PATTERN_SMTP = "smtp";
	
	/**
	 * Never null after construction. The protocol, IM and P2P lookups all read and append to its
	 * rule list, and copyContentTo copies into the target's existing instance rather than swapping
	 * it.
	 */
	private GeneralRulesCategoryObj protocols;
	private String appBlockProfile = "";
	
	//IPS
	private boolean log = false;
	private boolean ipsGeneric = true;
	private boolean ipsSpyware = true;

	/**
	 * Null is kept apart from FALSE and is passed through unchanged by copyContentTo and clone.
	 */
	private Boolean redirectIMAPS = null;
	private Boolean redirectPOP3S = null;
	private Boolean redirectSMTPS = null;

	/**
	 * Nullable like the redirect flags; copyContentTo and clone copy the reference as-is.
	 */
	private Integer tcpTimeout = null;
	private Integer udpTimeout = null;
	
	public OutgoingProxyActionObj(String name, String descr, boolean predefined) {
		super(name, descr, predefined);
		this.protocols = new GeneralRulesCategoryObj("PROTOCOLS");
		// Default action for the protocol category is allow, with logging and alarms off, until
		// rules or settings say otherwise.
		this.protocols.getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		this.protocols.getDefActionSetting().setLog(false);
		this.protocols.getDefActionSetting().setAlarm(false);
		// "0" is the value the IPS alarm helpers below treat as "no alarm object".
		this.protocols.getDefActionSetting().setAlarmActionObjName("0");
		// Each new instance starts with its own fresh IPS config object, which clone and
		// genNewObject later rely on replacing or re-deriving.
		setIpsConfigObj(new OutgoingIpsConfigObj());
	}
	
	public String getType() {
		return TYPE;
	}

	public GeneralRulesCategoryObj getProtocols() {
		return protocols;
	}

	public void setProtocols(GeneralRulesCategoryObj protocols) {
		this.protocols = protocols;
	}

	public String getAppBlockProfile()
	{
		return appBlockProfile;
	}
	
	public void setAppBlockProfile(String appBlockProfile)
	{
		this.appBlockProfile =  appBlockProfile;
	}
	
	public boolean getLogReq()
	{
		return log;
	}
	
	public void setLogReq(boolean log)
	{
		this.log = log;
	}
	
	public boolean getIpsGeneric() 
	{
		return ipsGeneric;
	}
	
	public void setIpsGeneric(boolean ipsGeneric)
	{
		this.ipsGeneric = ipsGeneric;
	}
	
	public boolean getIpsSpyware() 
	{
		return ipsSpyware;
	}
	
	public void setIpsSpyware(boolean ipsSpyware)
	{
		this.ipsSpyware = ipsSpyware;
	}
	
    public Boolean getRedirectIMAPS() {
		return redirectIMAPS;
	}


	public void setRedirectIMAPS(Boolean redirectIMAPS) {
		this.redirectIMAPS = redirectIMAPS;
	}


	public Boolean getRedirectPOP3S() {
		return redirectPOP3S;
	}


	public void setRedirectPOP3S(Boolean redirectPOP3S) {
		this.redirectPOP3S = redirectPOP3S;
	}


	public Boolean getRedirectSMTPS() {
		return redirectSMTPS;
	}


	public void setRedirectSMTPS(Boolean redirectSMTPS) {
		this.redirectSMTPS = redirectSMTPS;
	}

    public Integer getTCPTimeout() {
    	return tcpTimeout;
    }

    
    public void setTCPTimeout(Integer tcpTimeout) {
    	this.tcpTimeout = tcpTimeout;
    }

    
    public Integer getUDPTimeout() {
    	return udpTimeout;
    }

    
    public void setUDPTimeout(Integer udpTimeout) {
    	this.udpTimeout = udpTimeout;
    }
    
    /**
     * Null target is a silent no-op. Base fields are copied first, then the subclass fields; the
     * redirect and timeout values are passed through even when null.
     */
    public void copyContentTo(OutgoingProxyActionObj to) {
		if (to == null) {
			return;
		}
		super.copyContentTo(to);
		to.setAppBlockProfile(getAppBlockProfile());
		// Copies rule content into the target's own protocols object, so the two proxies do not
		// end up sharing one category instance.
		getProtocols().copyContentTo(to.getProtocols());
		to.setLogReq(getLogReq());
		to.setIpsGeneric(getIpsGeneric());
		to.setIpsSpyware(getIpsSpyware());
		to.setRedirectIMAPS(getRedirectIMAPS());
		to.setRedirectPOP3S(getRedirectPOP3S());
		to.setRedirectSMTPS(getRedirectSMTPS());
		to.setTCPTimeout(getTCPTimeout());
		to.setUDPTimeout(getUDPTimeout());
	}
	
	public Object clone() {
		// The constructor already installs default protocols and a new IPS config; the lines below
		// overwrite those defaults with this instance's values.
		OutgoingProxyActionObj newProxy = new OutgoingProxyActionObj(this.getName(), this.getDescr(), this.isPredefined());
		super.copyContentTo(newProxy);

		newProxy.setProperty(getProperty());
		newProxy.setTypeAttribute(getTypeAttribute());
		newProxy.setAutoGenerated(this.isAutoGenerated());
		newProxy.setReferenced(this.isReferenced());
		
		newProxy.setAppBlockProfile(getAppBlockProfile());
		// The protocols category is cloned rather than shared, so rule edits on the copy leave
		// this proxy untouched.
		newProxy.setProtocols((GeneralRulesCategoryObj)getProtocols().clone());
		newProxy.setLogReq(getLogReq());

		//IPS
		newProxy.setIPSEnabled(isIPSEnabled());
		newProxy.setIpsProtectionType(getIpsProtectionType());
		// The found and error actions are cloned so the new proxy owns separate ActionSetting
		// objects.
		newProxy.setIpsFoundActn((ActionSetting)getIpsFoundActn().clone());
		newProxy.setIpsErrorActn((ActionSetting)getIpsErrorActn().clone());
		newProxy.setIpsGeneric(getIpsGeneric());
		newProxy.setIpsSpyware(getIpsSpyware());
		// Each signature category is cloned and appended in the same order as in this proxy.
		for (int i = 0; i < this.getSignatureCategoryObjs().size(); i++) {
			newProxy.addSignatureCategoryObj((SignatureCategoryObj)((SignatureCategoryObj)this.getSignatureCategoryObjs().get(i)).clone());
		}
		
		newProxy.setRedirectIMAPS(this.getRedirectIMAPS());
		newProxy.setRedirectPOP3S(this.getRedirectPOP3S());
		newProxy.setRedirectSMTPS(this.getRedirectSMTPS());
		
		newProxy.setTCPTimeout(getTCPTimeout());
		newProxy.setUDPTimeout(getUDPTimeout());
		return newProxy;
	}
	
	//protocols
	public String[] getHttpProxyAction() 
	{
		// Returns {rule name, rule action}. getProxyRule always yields a rule, adding an allow
		// rule with an empty name for "http" when none exists, so calling this getter can add that
		// rule to the protocol list.
		String[] httpAction = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_HTTP);
		if (rule != null) {
			httpAction[0] = rule.getName();
			httpAction[1] = rule.getAction();
		}
		return httpAction;
	}


	/**
	 * The one-argument form always applies PROXY_RULE_ACTION_REPLACE.
	 */
	public void setHttpProxyAction(String name) 
	{
		setHttpProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	/**
	 * Renames the matched rule and sets its action. Lookup keys only on match type and value, so
	 * renaming never stops later calls from finding the same rule.
	 */
	public void setHttpProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_HTTP);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}
	
	/**
	 * If no "http" rule exists, one is created with allow and then has its log flag set.
	 */
	public void setHttpProxyLog(boolean log) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_HTTP);
		if (rule != null) {
			rule.setLog(log);
		}
	}
	
	/**
	 * Same lookup and create behaviour as the HTTP getter, keyed on the "ssl" pattern.
	 */
	public String[] getHttpsProxyAction() 
	{
		String[] httpsAction = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_HTTPS);
		if (rule != null) {
			httpsAction[0] = rule.getName();
			httpsAction[1] = rule.getAction();
		}
		return httpsAction;
	}
	
	public void setHttpsProxyAction(String name) 
	{
		setHttpsProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	public void setHttpsProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_HTTPS);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}

	public void setHttpsProxyLog(boolean log) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_HTTPS);
		if (rule != null) {
			rule.setLog(log);
		}
	}

	/**
	 * Same behaviour as the HTTP getter, keyed on "sip".
	 */
	public String[] getSipProxyAction() 
	{
		String[] sipAction = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_SIP);
		if (rule != null) {
			sipAction[0] = rule.getName();
			sipAction[1] = rule.getAction();
		}
		return sipAction;
	}
	
	public void setSipProxyAction(String name)
	{
		setSipProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	public void setSipProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_SIP);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}
	
	public void setSipProxyLog(boolean log) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_SIP);
		if (rule != null) {
			rule.setLog(log);
		}
	}

	/**
	 * Same behaviour as the HTTP getter, keyed on "ftp".
	 */
	public String[] getFtpProxyAction() 
	{
		String[] ftpAction = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_FTP);
		if (rule != null) {
			ftpAction[0] = rule.getName();
			ftpAction[1] = rule.getAction();
		}
		return ftpAction;
	}
	
	public void setFtpProxyAction(String name) 
	{
		setFtpProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	public void setFtpProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_FTP);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}
	
	public void setFtpProxyLog(boolean log) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_FTP);
		if (rule != null) {
			rule.setLog(log);
		}
	}
	
	//returns null when no imap rule exists yet
	public String[] getIMAPProxyAction() 
	{
		// Unlike the HTTP, HTTPS, SIP and FTP getters, this one first scans without creating
		// anything. With no "imap" pattern rule it returns null and leaves the rule list
		// unchanged. Callers must therefore handle a null array here.
		GeneralRule rule0 = null;
		List ruleList = getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(PATTERN_IMAP)) {
						rule0 = r;
						break;
					}
				}
			}
		}
		if (rule0 == null) {
			return null;
		}
		String[] imapAction = { "", "" };
		// A match was found above, so getProxyRule returns that same first match and adds nothing.
		GeneralRule rule = getProxyRule(this, PATTERN_IMAP);
		if (rule != null) {
			imapAction[0] = rule.getName();
			imapAction[1] = rule.getAction();
		}
		return imapAction;
	}
	
	public void setIMAPProxyAction(String name) 
	{
		setIMAPProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}

	public void setIMAPProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_IMAP);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}

	public void setIMAPProxyLog(boolean log)
	{
		GeneralRule rule = getProxyRule(this, PATTERN_IMAP);
		if (rule != null) {
			rule.setLog(log);
		}			
	}
	
	//returns null when no pop3 rule exists yet
	public String[] getPOP3ProxyAction() 
	{
		// Returns null, without creating a rule, when no "pop3" pattern rule exists; otherwise
		// returns {name, action} of the first match.
		GeneralRule rule0 = null;
		List ruleList = getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(PATTERN_POP3)) {
						rule0 = r;
						break;
					}
				}
			}
		}
		if (rule0 == null) {
			return null;
		}
		
		String[] pop3Action = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_POP3);
		if (rule != null) {
			pop3Action[0] = rule.getName();
			pop3Action[1] = rule.getAction();
		}
		return pop3Action;
	}
	
	public void setPOP3ProxyAction(String name) 
	{
		setPOP3ProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	public void setPOP3ProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_POP3);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}
	
	public void setPOP3ProxyLog(boolean log)
	{
		GeneralRule rule = getProxyRule(this, PATTERN_POP3);
		if (rule != null) {
			rule.setLog(log);
		}			
	}

	//returns null when no smtp rule exists yet
	public String[] getSMTPProxyAction() 
	{
		// Returns null, without creating a rule, when no "smtp" pattern rule exists; otherwise
		// returns {name, action} of the first match.
		GeneralRule rule0 = null;
		List ruleList = getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(PATTERN_SMTP)) {
						rule0 = r;
						break;
					}
				}
			}
		}
		if (rule0 == null) {
			return null;
		}
		
		String[] smtpAction = { "", "" };
		GeneralRule rule = getProxyRule(this, PATTERN_SMTP);
		if (rule != null) {
			smtpAction[0] = rule.getName();
			smtpAction[1] = rule.getAction();
		}
		return smtpAction;
	}
	
	public void setSMTPProxyAction(String name) 
	{
		setSMTPProxyAction(name, ConfigConst.PROXY_RULE_ACTION_REPLACE);
	}
	
	public void setSMTPProxyAction(String name, String action) 
	{
		GeneralRule rule = getProxyRule(this, PATTERN_SMTP);
		if (rule != null) {
			rule.setName(name);
			rule.setAction(action);
		}
	}
	
	public void setSMTPProxyLog(boolean log)
	{
		GeneralRule rule = getProxyRule(this, PATTERN_SMTP);
		if (rule != null) {
			rule.setLog(log);
		}			
	}

	/**
	 * Builds a user-owned copy of proxy under a derived name and stores it through pm.putProp. It
	 * returns null only when proxy is null.
	 */
	public static OutgoingProxyActionObj genNewObject(IPropertyManager pm, OutgoingProxyActionObj proxy, String name) {
		if (proxy == null) {
			return null;
		}
		String name0 = name;
		// A null or blank name falls back to "newTcpProxy". The result is trimmed before being
		// handed to Utils.genNewProxyName, so " web " is passed on as "web".
		if (name0 == null || name0.trim().equals("")) {
			name0 = "newTcpProxy";
		}
		String newName = Utils.genNewProxyName(pm, null, name0.trim());
		
		OutgoingProxyActionObj newProxy = (OutgoingProxyActionObj)proxy.clone();
		newProxy.setName(newName);
		newProxy.setPredefined(false);
		newProxy.setProperty(0);
		newProxy.setAutoGenerated(false);
		
		// The IPS settings make a round trip through a fresh config object.
		// updateGenericIpsLogAlarmInfo keys the alarm object on the proxy's name, so this step
		// writes or removes the "<newName>-is" alarm rather than the source's.
		OutgoingIpsConfigObj newIpsConfig = new OutgoingIpsConfigObj();
		extractIpsConfig(pm, newProxy, newIpsConfig);
		updateIpsConfig(pm, newProxy, newIpsConfig);
		
		// Registered only after the name, flags and IPS settings are final.
		pm.putProp(newProxy);
		return newProxy;
	}

	/**
	 * Fills ipsLogNotif from the proxy's alarm-action property. A name of null or "0" falls back
	 * to the property named "<proxy name>-is", e.g. "web-is" for proxy "web". If neither lookup
	 * finds an object, ipsLogNotif keeps whatever alarm state it already had.
	 */
	public static void extractGenericIpsLogAlarmInfo(IPropertyManager pm, OutgoingProxyActionObj proxy, LogNotificationObj ipsLogNotif) {
		String ipsAlarmName = proxy.getIpsAlarmObjName();
		if (ipsAlarmName != null && !ipsAlarmName.equals("0")) {
			AlarmActionObj alarmObj = (AlarmActionObj)pm.getProp("alarm-action", ipsAlarmName);
			if (alarmObj != null) {
				ipsLogNotif.syncFromAlarmActionObj(alarmObj);
			}
		} else {
			//fall back to the alarm object named after this proxy
			AlarmActionObj alarmObj = (AlarmActionObj)pm.getProp("alarm-action", proxy.getName() + "-is");
			if (alarmObj != null) {
				ipsLogNotif.syncFromAlarmActionObj(alarmObj);
			}
		}
		// The log flag is always taken from the proxy, even when no alarm object was found.
		ipsLogNotif.setLogEnabled(proxy.getIpsLog());
	}

	/**
	 * Copies the proxy's stored IPS config into ipsConfig first. The lines after it then overwrite
	 * the enabled flag, protection type, log/alarm info and spyware flag with the proxy's current
	 * values.
	 */
	public static void extractIpsConfig(IPropertyManager pm, OutgoingProxyActionObj proxy, OutgoingIpsConfigObj ipsConfig) {
		proxy.getIpsConfigObj().copyContentTo(ipsConfig);
		ipsConfig.setIpsEnabled(proxy.isIPSEnabled());
		ipsConfig.setProtectionType(proxy.getIpsProtectionType());
		extractGenericIpsLogAlarmInfo(pm, proxy, ipsConfig.getIpsLogNotif());
		ipsConfig.setEnableSpywareProtection(proxy.getIpsSpyware());
	}
	
	/**
	 * Brings the alarm-action property in line with the IPS state. With IPS off, "<name>-is" is
	 * deleted if present and the proxy records "0". With IPS on, a new "PROXY" alarm object filled
	 * from ipsLogNotif is stored under that name.
	 */
	public static void updateGenericIpsLogAlarmInfo(IPropertyManager pm, OutgoingProxyActionObj proxy, LogNotificationObj ipsLogNotif) {
		String alarmName = proxy.getName() + "-is";
		if (!proxy.isIPSEnabled()) {
			AlarmActionObj alarmObj2delete = (AlarmActionObj)pm.getProp("alarm-action", alarmName);
			if (alarmObj2delete != null) {
				pm.delProp(alarmObj2delete);
			}
			alarmName = "0";
		} else {
			AlarmActionObj alarmObj0 = new AlarmActionObj(alarmName, "");
			alarmObj0.setType("PROXY");
			ipsLogNotif.populateToAlarmActionObj(alarmObj0);
			pm.putProp(alarmObj0);
		}
		// The log flag always comes from ipsLogNotif, whether IPS is on or off.
		proxy.setIpsLogAlarmObjName(ipsLogNotif.isLogEnabled(), alarmName);
	}

	/**
	 * The enabled flag has to be set before updateGenericIpsLogAlarmInfo runs, because that method
	 * reads isIPSEnabled to decide between creating and deleting the alarm object.
	 */
	public static void updateIpsConfig(IPropertyManager pm, OutgoingProxyActionObj proxy, OutgoingIpsConfigObj ipsConfig) {
		proxy.setIPSEnabled(ipsConfig.isIpsEnabled());
		proxy.setIpsProtectionType(ipsConfig.getProtectionType());
		// Stores a clone, so later edits to the caller's ipsConfig do not reach the proxy.
		proxy.setIpsConfigObj((IpsConfigObj)ipsConfig.clone());
		updateGenericIpsLogAlarmInfo(pm, proxy, ipsConfig.getIpsLogNotif());
		proxy.setIpsSpyware(ipsConfig.isEnableSpywareProtection());
	}

	/**
	 * Returns the first GeneralRule whose match type equals PROXY_RULE_MATCH_PATTERN and whose
	 * match value equals pattern, ignoring case; the rule name plays no part. It never returns
	 * null. When nothing matches, it appends an enabled allow rule with an empty name, no log and
	 * no alarm, and returns that rule.
	 */
	public static GeneralRule getProxyRule(OutgoingProxyActionObj proxy, String pattern) {
		GeneralRule rule0 = null;
		List ruleList = proxy.getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				// Match type is compared case-sensitively, while the match value below is compared
				// ignoring case.
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(pattern)) {
						rule0 = r;
						break;
					}
				}
			}
		}
		
		if (rule0 == null) {
			GeneralRule rule = new GeneralRule("");
			rule.setEnabled(true);
			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal(pattern);
			rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
			rule.setLog(false);
			rule.setAlarm(false);
			logger.info("Creating a new proxy rule pattern: " + pattern);
			proxy.getProtocols().addRule(rule);
			
			rule0 = rule;
		}
		
		return rule0;
	}

	//uses IM_Table
	public static GeneralRule getImRuleFromLabel(OutgoingProxyActionObj proxy, String label) {
		// Translates a UI label to a rule name and match value through IM_Table, then returns the
		// matching rule. The label must equal column 0 exactly, so "Yahoo!" maps to "IM Yahoo
		// Messenger"/"ymessenger" but "yahoo!" does not. An unknown label returns null and leaves
		// the rules unchanged.
		GeneralRule rule0 = null;
		
		String ruleName = null;
		String matchVal = null;
		for (int i = 0; i < IM_Table.length; i++) {
			if (label.equals(IM_Table[i][0])) {
				ruleName = IM_Table[i][1];
				matchVal = IM_Table[i][2];
				break;
			}
		}
		if (ruleName == null || matchVal == null) {
			return rule0;
		}
			
		List ruleList = proxy.getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				// Unlike getProxyRule, the rule name must also match (ignoring case), so a
				// same-pattern rule under another name is not reused.
				if (r.getName().equalsIgnoreCase(ruleName)) {
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(matchVal)) {
						rule0 = r;
						break;
					}
				}
				}
			}
		}
	
		// A missing IM rule is created disabled, with drop action and logging on, so adding it
		// does not change traffic until it is enabled.
		if (rule0 == null) {
			GeneralRule rule = new GeneralRule(ruleName);
			rule.setEnabled(false);
			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal(matchVal);
			rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
			rule.setLog(true);
			rule.setAlarm(false);
			logger.info("Creating a new IM rule: " + rule.getName());
			proxy.getProtocols().addRule(rule);
			
			rule0 = rule;
		}
		
		return rule0;
	}
	
	//uses IM_Table
	public static ArrayList<SelectableEntryObj> getSelectableImRules(OutgoingProxyActionObj proxy) {
		// Returns one entry per IM_Table row, six in all, in table order, each selected exactly
		// when its rule is enabled. Any missing rule is created disabled with drop and logging on,
		// so calling this method fills in the full IM rule set.
		ArrayList<SelectableEntryObj> imList = new ArrayList<SelectableEntryObj>();
		for (int i = 0; i < IM_Table.length; i++) {
			String label = IM_Table[i][0];
			String ruleName = IM_Table[i][1];
			String matchVal = IM_Table[i][2];
	
			GeneralRule rule0 = null;
			List ruleList = proxy.getProtocols().getRulesList();
			for (Iterator j = ruleList.iterator(); j.hasNext();) {
				IRule curr = (IRule)j.next();
				if (curr instanceof GeneralRule) {
					GeneralRule r = (GeneralRule)curr;
					if (r.getName().equalsIgnoreCase(ruleName)) {
						if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
							if (r.getMatchVal().equalsIgnoreCase(matchVal)) {
								rule0 = r;
								break;
							}
						}
					}
				}
			}
		
			if (rule0 == null) {
				GeneralRule rule = new GeneralRule(ruleName);
				rule.setEnabled(false);
				rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
				rule.setMatchVal(matchVal);
				rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
				rule.setLog(true);
				rule.setAlarm(false);
				logger.info("Creating a new IM rule: " + rule.getName());
				proxy.getProtocols().addRule(rule);
				
				rule0 = rule;
			}
			
			SelectableEntryObj obj = new SelectableEntryObj(label, rule0);
			obj.setSelected(rule0.isEnabled());
			imList.add(obj);
		}
		
		return imList;
	}

	//uses P2P_Table
	public static GeneralRule getP2pRuleFromLabel(OutgoingProxyActionObj proxy, String label) {
		// Same lookup and creation as getImRuleFromLabel, driven by P2P_Table; an unknown label
		// returns null without touching the rules.
		GeneralRule rule0 = null;

		String ruleName = null;
		String matchVal = null;
		for (int i = 0; i < P2P_Table.length; i++) {
			if (label.equals(P2P_Table[i][0])) {
				ruleName = P2P_Table[i][1];
				matchVal = P2P_Table[i][2];
				break;
			}
		}
		if (ruleName == null || matchVal == null) {
			return rule0;
		}
		
		List ruleList = proxy.getProtocols().getRulesList();
		for (Iterator i = ruleList.iterator(); i.hasNext();) {
			IRule curr = (IRule)i.next();
			if (curr instanceof GeneralRule) {
				GeneralRule r = (GeneralRule)curr;
				if (r.getName().equalsIgnoreCase(ruleName)) {
				if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
					if (r.getMatchVal().equalsIgnoreCase(matchVal)) {
						rule0 = r;
						break;
					}
				}
				}
			}
		}
	
		if (rule0 == null) {
			GeneralRule rule = new GeneralRule(ruleName);
			rule.setEnabled(false);
			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal(matchVal);
			rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
			rule.setLog(true);
			rule.setAlarm(false);
			logger.info("Creating a new P2P rule: " + rule.getName());
			proxy.getProtocols().addRule(rule);
			
			rule0 = rule;
		}
		
		return rule0;
	}
	
	//uses P2P_Table
	public static ArrayList<SelectableEntryObj> getSelectableP2pRules(OutgoingProxyActionObj proxy) {
		// One entry per P2P_Table row in table order; missing rules are created disabled with drop
		// and logging on, and each entry's selected state mirrors its rule's enabled flag.
		ArrayList<SelectableEntryObj> imList = new ArrayList<SelectableEntryObj>();
		for (int i = 0; i < P2P_Table.length; i++) {
			String label = P2P_Table[i][0];
			String ruleName = P2P_Table[i][1];
			String matchVal = P2P_Table[i][2];
	
			GeneralRule rule0 = null;
			List ruleList = proxy.getProtocols().getRulesList();
			for (Iterator j = ruleList.iterator(); j.hasNext();) {
				IRule curr = (IRule)j.next();
				if (curr instanceof GeneralRule) {
					GeneralRule r = (GeneralRule)curr;
					if (r.getName().equalsIgnoreCase(ruleName)) {
						if (r.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
							if (r.getMatchVal().equalsIgnoreCase(matchVal)) {
								rule0 = r;
								break;
							}
						}
					}
				}
			}
		
			if (rule0 == null) {
				GeneralRule rule = new GeneralRule(ruleName);
				rule.setEnabled(false);
				rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
				rule.setMatchVal(matchVal);
				rule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
				rule.setLog(true);
				rule.setAlarm(false);
				logger.info("Creating a new P2P rule: " + rule.getName());
				proxy.getProtocols().addRule(rule);
				
				rule0 = rule;
			}
			
			SelectableEntryObj obj = new SelectableEntryObj(label, rule0);
			obj.setSelected(rule0.isEnabled());
			imList.add(obj);
		}
		
		return imList;
	}

	/**
	 * Drops the "others", "im" and "p2p" categories from the proxy's signature category list.
	 */
	private static void removeObsoleteSignatureCategories(OutgoingProxyActionObj proxy) {
		removeSignatureCategoryObj(proxy.getSignatureCategoryObjs(), "others");
		removeSignatureCategoryObj(proxy.getSignatureCategoryObjs(), "im");
		removeSignatureCategoryObj(proxy.getSignatureCategoryObjs(), "p2p");
	}
	
	/**
	 * Column 0 holds the HTTP, HTTPS, SIP and FTP pattern values used as match values above;
	 * column 1 is a rule name string for each.
	 */
	public static final String Proxy_Table[][] = new String[][] {
			{ "http", 			"HTTP-Client" },
			{ "ssl", 			"HTTPS-Client" },
			{ "sip", 			"SIP-Client" },
			{ "ftp", 			"FTP-Client" },
	};
	
	/**
	 * Columns: UI label, rule name, match value. getImRuleFromLabel looks up by column 0, and the
	 * rule must then match both columns 1 and 2.
	 */
	public static final String IM_Table[][] = new String[][] {		
			{ "AIM", 			"IM AIM", 				"aim" },
			{ "ICQ", 			"IM ICQ", 				"icq"},
			{ "Irc", 			"IM IRC", 				"irc"}, 
			{ "MSN", 			"IM MSN", 				"msn"}, 
			{ "Skype", 			"IM Skype", 			"skype"}, 
			{ "Yahoo!",  		"IM Yahoo Messenger",	"ymessenger" }, 
	};
	
	/**
	 * Same three-column layout as IM_Table, read by the P2P rule helpers.
	 */
	public static final String P2P_Table[][] = new String[][] {		
			{ "Bittorrent", 	"P2P Bittorrent", 		"bittorrent" },
			{ "Ed2k", 			"P2P ed2k", 			"ed2k"}, 
			{ "Gnutella", 		"P2P Gnutella", 		"gnutella"}, 
			{ "Kazaa", 			"P2P kazaa", 			"kazaa"}, 
			{ "Napster",  		"P2P napster",			"napster"}, 
			{ "Winny", 			"P2P winny", 			"winny"}, 
	};
	
	/**
	 * Label to signature category name. It has five rows and, unlike IM_Table, no Skype row.
	 */
	public static final String IM_Mappings[][] = new String[][] {
		{ "AIM", 		"tcp-im-aim"},
		{ "ICQ", 		"tcp-im-icq" }, 		
		{ "Irc", 		"tcp-im-irc" }, 
		{ "MSN", 		"tcp-im-msn" }, 
		{ "Yahoo!", 	"tcp-im-yahoo" }, 
	};

	/**
	 * Eight rows, including "Irc" and "Phatbot", which P2P_Table lacks. "Irc" also appears in
	 * IM_Mappings with a different category name, so a label alone does not say which table it
	 * came from.
	 */
	public static final String P2P_Mappings[][] = new String[][] {
		{ "Bittorrent", "tcp-p2p-bittorrent" },
		{ "Ed2k", 		"tcp-p2p-ed2k" }, 
		{ "Gnutella", 	"tcp-p2p-gnutella" }, 
		{ "Irc",		"tcp-p2p-irc" }, 
		{ "Kazaa",		"tcp-p2p-kazaa" }, 
		{ "Napster", 	"tcp-p2p-napster" }, 
		{ "Phatbot", 	"tcp-p2p-phatbot" }, 
		{ "Winny", 		"tcp-p2p-winny" }, 		
	};

	/**
	 * Label to signature category name for the antispyware categories, read through
	 * getSelectableAntispywareCategories and the private helpers below.
	 */
	public static final String Antispyware_Mappings[][] = new String[][] {
		{ "Adware", 		"tcp-spy-adware" }, 
		{ "Dialer", 		"tcp-spy-dialer" }, 
		{ "Downloader", 	"tcp-spy-downloader" }, 
		{ "Hijacker", 		"tcp-spy-hijacker" }, 
		{ "Trackware", 		"tcp-spy-trackware" }, 
	};
	
	//uses IM_Mappings
	private static String getImLabelFromSigName(String s) {
		return getLabelFromSigName(IM_Mappings, s);
	}

	//uses IM_Mappings
	private static String getImSigNameFromLabel(String s) {
		return getSigNameFromLabel(IM_Mappings, s);
	}

	//uses IM_Mappings
	public static ArrayList getSelectableImCategories(OutgoingProxyActionObj proxy) {
		return getSelectableCategories(IM_Mappings, proxy);
	}

	//uses IM_Mappings
	private static AlertActionRule getFirstImRule(OutgoingProxyActionObj proxy) {
		return getFirstRule(IM_Mappings, proxy);
	}
	
	private static String getP2pLabelFromSigName(String s) {
		return getLabelFromSigName(P2P_Mappings, s);
	}

	private static String getP2pSigNameFromLabel(String s) {
		return getSigNameFromLabel(P2P_Mappings, s);
	}

	public static ArrayList getSelectableP2pCategories(OutgoingProxyActionObj proxy) {
		return getSelectableCategories(P2P_Mappings, proxy);
	}

	private static AlertActionRule getFirstP2pRule(OutgoingProxyActionObj proxy) {
		return getFirstRule(P2P_Mappings, proxy);
	}
	
	private static String getAntispywareLabelFromSigName(String s) {
		return getLabelFromSigName(Antispyware_Mappings, s);
	}

	private static String getAntispywareSigNameFromLabel(String s) {
		return getSigNameFromLabel(Antispyware_Mappings, s);
	}

	public static ArrayList getSelectableAntispywareCategories(OutgoingProxyActionObj proxy) {
		return getSelectableCategories(Antispyware_Mappings, proxy);
	}

	private static AlertActionRule getFirstAntispywareRule(OutgoingProxyActionObj proxy) {
		return getFirstRule(Antispyware_Mappings, proxy);
	}
	
	/**
	 * Reverse lookup, column 1 to column 0, using an exact, case-sensitive comparison. It returns
	 * the first match, or null for null input or no match; for example "tcp-im-msn" in IM_Mappings
	 * gives "MSN".
	 */
	private static String getLabelFromSigName(String[][] mappings, String s) {
		if (s == null) {
			return null;
		}
		
		String label = null;
		for (int i = 0; i < mappings.length; i++) {
			if (s.equals(mappings[i][1])) {
				label = mappings[i][0];
				break;
			}
		}
		
		return label;
	}
	
	/**
	 * Forward lookup, column 0 to column 1, exact and case-sensitive, returning the first match.
	 * Null input or an unknown label gives null, so "msn" finds nothing while "MSN" gives
	 * "tcp-im-msn".
	 */
	private static String getSigNameFromLabel(String[][] mappings, String label) {
		if (label == null) {
			return null;
		}
		
		String s = null;
		for (int i = 0; i < mappings.length; i++) {
			if (label.equals(mappings[i][0])) {
				s = mappings[i][1];
				break;
			}
		}
		
		return s;
	}

	/**
	 * Returns one selectable entry per mappings row whose label resolves, in table order. As a
	 * side effect it creates any missing category and leaves each category holding only its
	 * "fallthrough" rule.
	 */
	private static ArrayList getSelectableCategories(String[][] mappings, OutgoingProxyActionObj proxy) {
		ArrayList imList = new ArrayList();

		// Finds the first category that already exists, in table order; its settings become the
		// defaults for any category created below.
		SignatureCategoryObj firstObj = null;
		for (int k = 0; k < mappings.length; k++) {
			firstObj = searchSignatureCategoryObj(proxy.getSignatureCategoryObjs(), mappings[k][1]);
			if (firstObj != null) {
				break;
			}
		}
		
		//defaults for new categories, taken from the first existing one
		boolean enabled0 = false;
		// Defaults used when no category exists yet, or the first one has no "fallthrough" rule:
		// disabled, drop, log on, alarm off.
		String action0 = ConfigConst.PROXY_RULE_ACTION_DROP;
		boolean log0 = true;
		boolean alarm0 = false;
		
		// These defaults are captured before the loop, so categories created inside the loop do
		// not change them. For example, if only "tcp-p2p-gnutella" exists, enabled, with a
		// fallthrough action of allow, every new P2P category starts enabled with allow.
		if (firstObj != null) {
			enabled0 = firstObj.isEnabled();
			
			AlertActionRule actionInfo = firstObj.searchAlertActionRule("fallthrough");
			if (actionInfo != null) {
				action0 = actionInfo.getAction();
				log0 = actionInfo.getLog();
				alarm0 = actionInfo.getAlarm();
			}
		}
		
		for (int j = 0; j < mappings.length; j++) {
			String sigName = mappings[j][1];
			
			SignatureCategoryObj obj0 = searchSignatureCategoryObj(proxy.getSignatureCategoryObjs(), sigName);
			// A newly created category takes only the enabled default; its action, log and alarm
			// arrive through the "fallthrough" rule added below.
			if (obj0 == null) {
				logger.info("creating signature catgory: " + sigName);
				obj0 = new SignatureCategoryObj(sigName);
				obj0.setEnabled(enabled0);
				proxy.addSignatureCategoryObj(obj0);
			}
			
			//remove others
			ArrayList toBeRemoved = new ArrayList();
			// Rules other than "fallthrough" are collected first and removed after the loop.
			// Removing them inside the for-each would throw ConcurrentModificationException.
			ArrayList<AlertActionRule> ruleList0 = (ArrayList<AlertActionRule>) obj0.getAlertActionRules();
			for (AlertActionRule r : ruleList0) {
				if (r == null) {
					continue;
				}
				String name0 = r.getName();
				if (name0 == null) {
					name0 = "";
				}
				// The name is trimmed before comparing, so " fallthrough " is kept; a null name
				// counts as "" and is removed.
				if (!name0.trim().equals("fallthrough")) {
					toBeRemoved.add(r);
				}
			}
			// Acts on the list returned by getAlertActionRules; this is the step that trims a
			// category down to one rule.
			ruleList0.removeAll(toBeRemoved);
			
			String name1 = "fallthrough";
			// Adds a "fallthrough" rule only when the category lacks one, using the captured
			// defaults and 1 as the third constructor argument. An existing fallthrough rule keeps
			// its own settings.
			AlertActionRule defRule0 = obj0.searchAlertActionRule(name1);
			if (defRule0 == null) {
				logger.info("creating rule: " + name1 + " for signature category: " + sigName);
				defRule0 = new AlertActionRule(name1, action0, 1, log0, alarm0);
				obj0.addRule(defRule0);
			}
			
			// The signature name comes from the same mappings table, so the reverse lookup
			// resolves it to that row's label, e.g. "tcp-spy-adware" to "Adware".
			String labelName = getLabelFromSigName(mappings, sigName);
			if (labelName == null) {
				logger.warn("Could not get label for signature category: " + sigName);
				continue;
			}
			// The entry wraps the live category object, and its selected state reflects that
			// category's enabled flag at this moment.
			SelectableEntryObj obj = new SelectableEntryObj(labelName, obj0);
			obj.setSelected(obj0.isEnabled());
			imList.add(obj);
		}
		
		return imList;
	}

	/**
	 * Returns the "fallthrough" rule of the first category in table order that exists on the
	 * proxy. It gives null when none exists or that category has no such rule, and unlike
	 * getSelectableCategories it creates nothing.
	 */
	private static AlertActionRule getFirstRule(String[][] mappings, OutgoingProxyActionObj proxy) {
		AlertActionRule rule0 = null;
		
		SignatureCategoryObj firstObj = null;
		for (int k = 0; k < mappings.length; k++) {
			firstObj = searchSignatureCategoryObj(proxy.getSignatureCategoryObjs(), mappings[k][1]);
			if (firstObj != null) {
				break;
			}
		}
		
		if (firstObj != null) {
			rule0 = firstObj.searchAlertActionRule("fallthrough");
		}
		
		return rule0;
	}
}
