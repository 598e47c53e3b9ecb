/*
 * Holds the spam-screening settings of a mail proxy rule: an enable flag, a helper name, one
 * ActionSetting per message category or scan outcome, and an ordered list of SpamExceptionRule
 * entries. Two factories build POP3 and IMAP variants whose spam and suspect categories tag the
 * subject instead of using the constructor's defaults. The spam, bulk and suspect setters cut
 * custom subject prefixes to 30 characters. equals, clone and copyContentTo compare or duplicate
 * the state field by field. isQuarantineActionUsed scans the actions and rules for a quarantine
 * action.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MailSpamscreenSettingsObj implements Cloneable {

	static Logger logger = Logger.getLogger(MailSpamscreenSettingsObj.class);
	
	// Default subject prefix tags
	public static String DEFAULT_TAG_SUBJ_VAL_SPAM       = "***SPAM***";//spam
	public static String DEFAULT_TAG_SUBJ_VAL_BULK       = "***BULK***";//bulk
	public static String DEFAULT_TAG_SUBJ_VAL_SUSPECT    = "***SUSPECT***";//suspect
	
	private boolean				enabled;
	private String				helper;
	private ActionSetting		spam;
	private ActionSetting		bulk;
	private	ActionSetting		suspect;
	private	ActionSetting		nonSpam;
	private	ActionSetting		notScored;
	/**
	 * Outbreak and contagion start null and stay null unless set; clone and copyContentTo carry
	 * that null over.
	 */
	private	ActionSetting		outbreak = null;
	private	ActionSetting		contagion = null;
	private	ActionSetting		exceptionLog;
	private ArrayList	exceptionRuleList;
	private	ActionSetting		virusFound;
	private	ActionSetting		avError;
	
	/**
	 * Defaults are disabled, with bulk mail getting a replace action that carries the bulk tag.
	 * Suspect, non-spam, unscored and exception-log mail is allowed, and both virus outcomes
	 * strip. spam uses the no-argument ActionSetting.
	 */
	public MailSpamscreenSettingsObj() {
		enabled			= false;
		helper			= "ctspam";
		spam			= new ActionSetting();
		bulk			= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_REPLACE, false, true); bulk.setActionVal(DEFAULT_TAG_SUBJ_VAL_BULK);
		suspect			= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		nonSpam			= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		notScored		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		exceptionLog	= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		exceptionRuleList = new ArrayList();
		virusFound		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_STRIP, false, true);
		avError			= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_STRIP, false, true);		
	}

	
	/**
	 * Built on the constructor defaults, then spam and suspect are replaced with replace actions
	 * carrying the spam and suspect tags. All other categories keep the constructor's settings.
	 */
	public static MailSpamscreenSettingsObj pop3SpamSettingsObj() {
		MailSpamscreenSettingsObj obj = new MailSpamscreenSettingsObj();
		obj.spam		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_REPLACE, false, true); obj.spam.setActionVal(DEFAULT_TAG_SUBJ_VAL_SPAM); //default for pop3
		obj.suspect		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_REPLACE, false, true); obj.suspect.setActionVal(DEFAULT_TAG_SUBJ_VAL_SUSPECT); //default		
		return obj;
	}
	/**
	 * Sets spam and suspect the same way as pop3SpamSettingsObj, on top of the constructor
	 * defaults.
	 */
	public static MailSpamscreenSettingsObj imapSpamSettingsObj() {
		MailSpamscreenSettingsObj obj = new MailSpamscreenSettingsObj(); //default for imap
		obj.spam		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_REPLACE, false, true); obj.spam.setActionVal(DEFAULT_TAG_SUBJ_VAL_SPAM);
		obj.suspect		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_REPLACE, false, true); obj.suspect.setActionVal(DEFAULT_TAG_SUBJ_VAL_SUSPECT); //default 		
		return obj;		
	}
		
	public boolean isEnabled() {
		return (enabled);
	}
	
	public void setEnabled(boolean e) {
		enabled = e;
	}
	
	public String getHelper() {
		return (helper);
	}
	
	public void setHelper(String e) {
		helper = e;
	}
	
	public ActionSetting getSpam() {
		return (spam);
	}
	
	/**
	 * The passed object is stored by reference and then trimmed in place, so the caller's instance
	 * changes too. A 35-character prefix keeps its first 30 characters; one of 30 or fewer is left
	 * as is.
	 */
	public void setSpam(ActionSetting e) {
		spam = e;
		
		// Limit the length of customized subject prefixes to 30 chars
		String subjpr="";
		if (spam.getActionVal().length()>30) {
			subjpr= spam.getActionVal().substring(0,30);
			spam.setActionVal(subjpr);
		}
		
	}
	
	public ActionSetting getBulk() {
		return (bulk);
	}
	
	/**
	 * Same 30-character cut as setSpam, applied to the bulk tag.
	 */
	public void setBulk(ActionSetting e) {
		bulk = e;
		
		// Limit the length of customized subject prefixes to 30 chars
		String subjpr="";
		if (bulk.getActionVal().length()>30) {
			subjpr= bulk.getActionVal().substring(0,30);
			bulk.setActionVal(subjpr);
		}
		
	}
	
	public ActionSetting getSuspect() {
		return (suspect);
	}
	
	/**
	 * Same 30-character cut as setSpam, applied to the suspect tag.
	 */
	public void setSuspect(ActionSetting e) {
		suspect = e;

		// Limit the length of customized subject prefixes to 30 chars
		String subjpr="";
		if (suspect.getActionVal().length()>30) {
			subjpr= suspect.getActionVal().substring(0,30);
			suspect.setActionVal(subjpr);
		}

	}
	
	public ActionSetting getNonSpam() {
		return (nonSpam);
	}
	
	public void setNonSpam(ActionSetting e) {
		nonSpam = e;
	}
	
	public ActionSetting getNotScored() {
		return (notScored);
	}
	
	public void setNotScored(ActionSetting e) {
		notScored = e;
	}
	
	public ActionSetting getOutbreak() {
		return (outbreak);
	}

	public void setOutbreak(ActionSetting e) {
		outbreak = e;
	}
	
	public ActionSetting getContagion() {
		return (contagion);
	}
	
	public void setContagion(ActionSetting e) {
		contagion = e;
	}
	
	public ActionSetting getExceptionLog() {
		return (exceptionLog);
	}
	
	public void setExceptionLog(ActionSetting e) {
		exceptionLog = e;
	}
	
	
	public ArrayList getExceptionRuleList() {
		return (exceptionRuleList);
	}

	public void setExceptionRuleList(ArrayList e) {
		exceptionRuleList = e;
	}

	public int getExceptionRuleListSize() {
		return exceptionRuleList.size();
	}

	/**
	 * Replaces the list with a new empty one rather than emptying it, so a list obtained earlier
	 * from getExceptionRuleList keeps its entries.
	 */
	public void clearExceptionRuleList() {
		exceptionRuleList = new ArrayList();
	}
	
	
	public SpamExceptionRule[] getExceptionRules() {
    	SpamExceptionRule[] srules;
    	
    	// Locks the current list while copying it, so the caller gets an array snapshot to iterate
    	// freely; an empty list gives a zero-length array.
    	synchronized(exceptionRuleList) {
    		srules = (SpamExceptionRule[])exceptionRuleList.toArray(new SpamExceptionRule[0]);
    	}
        return (srules);
    }
    
    public boolean addExceptionRule(SpamExceptionRule rule) {
    	// Null is refused with false. Otherwise the rule is appended under the same lock as
    	// getExceptionRules, and duplicates are accepted.
    	if (rule == null) return (false);

        synchronized(exceptionRuleList) {
            return (exceptionRuleList.add(rule));
        }
    }

	public ActionSetting getVirusFound() {
		return (virusFound);
	}
	
	public void setVirusFound(ActionSetting e) {
		virusFound = e;
	}
	
	public ActionSetting getAvError() {
		return (avError);
	}
	
	public void setAvError(ActionSetting e) {
		avError = e;
		return;
	}
	
	/**
	 * Rules are compared position by position, so the same rules in a different order are unequal,
	 * and a null entry on this side makes the result false. helper, outbreak and contagion take no
	 * part.
	 */
	public boolean equals(Object o) {
		if (! (o instanceof MailSpamscreenSettingsObj)) return (false);
		
		MailSpamscreenSettingsObj pO = (MailSpamscreenSettingsObj)o;
		
		if (enabled != pO.enabled) return (false);
		if (! ActionSetting.sameContent(spam, pO.spam)) return (false);
		if (! ActionSetting.sameContent(bulk, pO.bulk)) return (false);
		if (! ActionSetting.sameContent(suspect, pO.suspect)) return (false);
		if (! ActionSetting.sameContent(nonSpam, pO.nonSpam)) return (false);
		if (! ActionSetting.sameContent(notScored, pO.notScored)) return (false);
		if (! ActionSetting.sameContent(exceptionLog, pO.exceptionLog)) return (false);
		// Unequal when exactly one side has a null list; when both are null, the rule comparison
		// is skipped.
		if (((exceptionRuleList == null) && (pO.exceptionRuleList != null))
				|| ((exceptionRuleList != null) && (pO.exceptionRuleList == null))) return (false);
		if (exceptionRuleList != null && pO.exceptionRuleList != null) {
			if (exceptionRuleList.size() != pO.exceptionRuleList.size()) return (false);
			for (int i = 0; i < exceptionRuleList.size(); i++) {
				SpamExceptionRule srule = (SpamExceptionRule)exceptionRuleList.get(i);
				
				if (srule == null) return (false);
				if (! srule.equals((SpamExceptionRule)pO.exceptionRuleList.get(i))) return (false);
			}
		}
		if (! ActionSetting.sameContent(virusFound, pO.virusFound)) return (false);
		if (! ActionSetting.sameContent(avError, pO.avError)) return (false);

		return (true);
	}
	
	/**
	 * This method is similar to clone but instead of creating a new object, it replaces the content of the obj passed with the current object values 
	 * @param obj
	 */
    public void copyContentTo(MailSpamscreenSettingsObj obj) {
        // Unlike clone, most actions are copied into the target's existing ActionSetting objects,
        // so references the caller holds to them see the new values. Outbreak and contagion get
        // fresh copies or null, and the rule list is replaced by a new list of cloned rules.
        // helper is left as the target had it.
        if (obj == null) return;
        
        obj.enabled				= enabled;
		spam.copyContentTo(obj.spam);
		bulk.copyContentTo(obj.bulk);
		suspect.copyContentTo(obj.suspect);
		nonSpam.copyContentTo(obj.nonSpam);
		notScored.copyContentTo(obj.notScored);
		
		if (outbreak==null) obj.setOutbreak(null);
		else {
			ActionSetting tmp= new ActionSetting();
			outbreak.copyContentTo(tmp);
			obj.setOutbreak(tmp);	
		}
		
		if (contagion==null) obj.setContagion(null);
		else {
			ActionSetting tmp= new ActionSetting();
			contagion.copyContentTo(tmp);
			obj.setContagion(tmp);
		}
		
		exceptionLog.copyContentTo(obj.exceptionLog);
		
		obj.exceptionRuleList = new ArrayList();
		for (SpamExceptionRule srule : (ArrayList<SpamExceptionRule>)exceptionRuleList)
			obj.exceptionRuleList.add((SpamExceptionRule)srule.clone());
		
		virusFound.copyContentTo(obj.virusFound);
		avError.copyContentTo(obj.avError);
    }
	
	
	public Object clone() {
		// Starts from constructor defaults, so when outbreak or contagion is null here the copy
		// keeps the default null. Each action and rule is cloned, so the copy gets its own
		// ActionSetting and rule objects.
		MailSpamscreenSettingsObj obj = new MailSpamscreenSettingsObj();
		
		obj.setEnabled(isEnabled());
		obj.setHelper(getHelper());
		obj.spam				= (ActionSetting)spam.clone();
		obj.bulk				= (ActionSetting)bulk.clone();
		obj.suspect				= (ActionSetting)suspect.clone();
		obj.nonSpam				= (ActionSetting)nonSpam.clone();
		obj.notScored			= (ActionSetting)notScored.clone();
		
		if (outbreak!=null)
			obj.setOutbreak((ActionSetting)outbreak.clone());
		if (contagion!=null)  
			obj.setContagion((ActionSetting)contagion.clone());
		
		obj.exceptionLog		= (ActionSetting)exceptionLog.clone();
		
		obj.exceptionRuleList = new ArrayList();
		for (SpamExceptionRule srule : (ArrayList<SpamExceptionRule>)exceptionRuleList)
			obj.exceptionRuleList.add((SpamExceptionRule)srule.clone());
		
		obj.virusFound			= (ActionSetting)virusFound.clone();
		obj.avError				= (ActionSetting)avError.clone();
		
		return (obj);
	}


	/**
	 * This method checks if any of the spamscreen items is configured with action = quarantine.
	 * If the feature is enabled.
	 * @return true in case it is enabled and quarantine is used.
	 */
	public boolean isQuarantineActionUsed() {
		// When the feature is off, nothing is checked. Only spam, bulk, suspect, each exception
		// rule, virusFound and avError are examined; a quarantine action on nonSpam, notScored,
		// exceptionLog, outbreak or contagion does not count.
		if (!enabled) return false;
		String action;
		
		action= spam.getAction();
		if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		action= bulk.getAction();
		if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		action= suspect.getAction();
		if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		
		for (SpamExceptionRule srule : (ArrayList<SpamExceptionRule>)exceptionRuleList) {
			action= srule.getAction();
			if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		}
		
		action= virusFound.getAction();
		if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		
		action= avError.getAction();
		if ( (action!=null)&&(action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))) return true;
		
		return false;
	}
	
	
}
