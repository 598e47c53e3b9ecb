/*
 * Holds the IPS part of a proxy rule: an on/off switch, a protection type, a log/notification
 * setting and three threat responses (log, drop and block). Each response has an enable flag, a
 * threat level and an ActionSetting. The setters for the three actions pin each one's action kind,
 * and clone and copyContentTo install actions through those setters, so the kinds hold on copies
 * too. equals looks at a response's level and action only when that response is enabled. The
 * alarm-name helpers treat the three actions as sharing one alarm name, with "0" meaning none.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.fromto.LogNotificationObj;

import org.apache.log4j.Logger;

public class IpsConfigObj implements Cloneable {

	static Logger logger = Logger.getLogger(IpsConfigObj.class);
	protected static final String LOG_NOTF_TITLE_IPS	= "IPS";
	
    /**
     * Bounds used for the default threat levels below; the threat-level setters accept any int and
     * do not clamp to this range.
     */
    public static final int MIN_THREAT_LEVEL = 1;
    public static final int MAX_THREAT_LEVEL = 100;
    
    private boolean ipsEnabled;
    /**
     * Records whether the most recent setIpsEnabled call flipped ipsEnabled; a later call with the
     * same value clears it again.
     */
    private boolean ipsEnabledStateChanged = false;
    private boolean showBodyScan = false;
    private boolean bodyScan = true;
    private ProxyActionObj.ProtectionType protectionType;
    private LogNotificationObj ipsLogNotif;
    
    private boolean logEnabled;
    private int logThreatLevel;
    private ActionSetting logAction;
    
    private boolean dropEnabled;
    private int dropThreatLevel;
    private ActionSetting dropAction;
    
    private boolean blockEnabled;
    private int blockThreatLevel;
    private ActionSetting blockAction;
    
    /**
     * Defaults are IPS off, client protection, and logging and notification on. The log and drop
     * responses are enabled at the lowest level, and the block response is disabled at the highest
     * level.
     */
    public IpsConfigObj() {
        ipsEnabled = false;
        protectionType = ProxyActionObj.ProtectionType.CLIENT;
        ipsLogNotif	= new LogNotificationObj(LOG_NOTF_TITLE_IPS);
        ipsLogNotif.setLogEnabled(true); ipsLogNotif.setNotificationEnabled(true); //logging on by default.
        showBodyScan = false;
        bodyScan = true;

        logEnabled = true;
        logThreatLevel = MIN_THREAT_LEVEL;
        logAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
        dropEnabled = true;
        dropThreatLevel = MIN_THREAT_LEVEL;
        dropAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);
        blockEnabled = false;
        blockThreatLevel = MAX_THREAT_LEVEL;
        blockAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_BLOCK, false, true);
    }
    
    
    // ----- Getters / Setters
    
    public boolean getShowBodyScan() {
        return showBodyScan;
    }
    
    public void setShowBodyScan(boolean sbs) {
        showBodyScan = sbs;
    }

    public boolean getBodyScan() {
        return bodyScan;
    }
    
    public void setBodyScan(boolean scan) {
        bodyScan = scan;
    }
    
    public LogNotificationObj getIpsLogNotif() {
    	return ipsLogNotif;
    }
    /**
     * A null argument keeps the current object and turns its log and notification flags back on,
     * rather than storing null.
     */
    public void setIpsLogNotif(LogNotificationObj notif) {
    	if (notif==null) {
        	ipsLogNotif.setLogEnabled(true); ipsLogNotif.setNotificationEnabled(true); //logging/notification on by default.
    	} else {
    		ipsLogNotif= notif;
    	}
    }
    
    public boolean isIpsEnabled() {
    	return ipsEnabled;
    }
    
    public void setIpsEnabled(boolean v) {
    	ipsEnabledStateChanged	= (ipsEnabled != v);
    	ipsEnabled = v;
    }
    /**
     * True only when the last setIpsEnabled call moved the value from false to true. clone starts
     * from a disabled object, so a clone of an enabled config reports true. copyContentTo reports
     * true only if the target was disabled.
     */
    public boolean hasIPSResetToEnabled() {
    	return ( ipsEnabled && ipsEnabledStateChanged);
    }
    
    public ProxyActionObj.ProtectionType getProtectionType() {
        return (protectionType);
    }
    
    public void setProtectionType(ProxyActionObj.ProtectionType type) {
        protectionType = type;
    }
    
    public boolean getLogEnabled() {
    	return logEnabled;
    }

    public void setLogEnabled(boolean v) {
    	logEnabled = v;
    }

    public int getLogThreatLevel() {
    	return logThreatLevel;
    }

    public void setLogThreatLevel(int v) {
    	logThreatLevel = v;
    }

    public ActionSetting getLogAction() {
    	return logAction;
    }

    /**
     * A null argument keeps the current action. Either way the log flag is forced on and the
     * action forced to allow, so the log response never drops or blocks.
     */
    public void setLogAction(ActionSetting a) {
    	if (a != null) logAction = a;
    	logAction.setLog(true); //we always log a transaction.
    	logAction.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    }
    
    public boolean getDropEnabled() {
    	return dropEnabled;
    }

    public void setDropEnabled(boolean v) {
    	dropEnabled = v;
    }

    public int getDropThreatLevel() {
    	return dropThreatLevel;
    }

    public void setDropThreatLevel(int v) {
    	dropThreatLevel = v;
    }

    public ActionSetting getDropAction() {
    	return dropAction;
    }

    /**
     * The stored action is forced to drop whatever kind was passed; null keeps the current object.
     * setBlockAction does the same with block.
     */
    public void setDropAction(ActionSetting a) {
    	if (a != null) dropAction = a;
    	dropAction.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
    }

    public boolean getBlockEnabled() {
    	return blockEnabled;
    }

    public void setBlockEnabled(boolean v) {
    	blockEnabled = v;
    }

    public int getBlockThreatLevel() {
    	return blockThreatLevel;
    }

    public void setBlockThreatLevel(int v) {
    	blockThreatLevel = v;
    }

    public ActionSetting getBlockAction() {
    	return blockAction;
    }

    public void setBlockAction(ActionSetting  a) {
    	if (a != null) blockAction = a;
    	blockAction.setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
    }
    
    /**
     * Fields that are switched off are ignored, so with drop disabled on both sides, drop levels 5
     * and 80 still compare equal. bodyScan is compared only when this object's showBodyScan is
     * set. ipsEnabledStateChanged is never compared.
     */
    public boolean equals(Object o) {
    	if (! (o instanceof IpsConfigObj)) return false;
    	
    	IpsConfigObj po = (IpsConfigObj)o;
    	
    	if (ipsEnabled != po.ipsEnabled) return false;
    	if (protectionType != po.protectionType) return false;

    	if (!ipsLogNotif.sameContent(po.getIpsLogNotif())) return false;
    	
    	if (showBodyScan) {
    		if (bodyScan != po.bodyScan) return false;
        }
    	
    	if (logEnabled != po.logEnabled) return false;
    	if (logEnabled) {
    		if (logThreatLevel != po.logThreatLevel) return false;
    		if (! logAction.equals(po.logAction)) return false;
    	}

    	if (dropEnabled != po.dropEnabled) return false;
    	if (dropEnabled) {
    		if (dropThreatLevel != po.dropThreatLevel) return false;
    		if (! dropAction.equals(po.dropAction)) return false;
    	}
    	
    	if (blockEnabled != po.blockEnabled) return false;
    	if (blockEnabled) {
    		if (blockThreatLevel != po.blockThreatLevel) return false;
    		if (! blockAction.equals(po.blockAction)) return false;
    	}    	
    	
    	return true;
    }

    /**
     * This method is similar to clone but instead of creating a new object, it replaces the content of the obj passed with the current object values 
     * @param obj
     */
    public void copyContentTo(IpsConfigObj obj) {
    	// Values go through the target's setters, so the target's change flag is recomputed
    	// against its old ipsEnabled. Each action is cloned and then forced to its kind, so the
    	// target shares no nested object with this one.
    	if (obj == null) return;
    	
    	obj.setIpsEnabled(isIpsEnabled());
    	obj.setProtectionType(getProtectionType());
    	
    	obj.setIpsLogNotif((LogNotificationObj)getIpsLogNotif().clone());
    	
        obj.setShowBodyScan(getShowBodyScan());
        obj.setBodyScan(getBodyScan());

        obj.setLogEnabled(getLogEnabled());
    	obj.setLogThreatLevel(getLogThreatLevel());
    	obj.setLogAction((ActionSetting)getLogAction().clone());

        obj.setDropEnabled(getDropEnabled());
    	obj.setDropThreatLevel(getDropThreatLevel());
    	obj.setDropAction((ActionSetting)getDropAction().clone());

        obj.setBlockEnabled(getBlockEnabled());
    	obj.setBlockThreatLevel(getBlockThreatLevel());
    	obj.setBlockAction((ActionSetting)getBlockAction().clone());    	
    }

    public Object clone() {

    	// Starts from constructor defaults and then overwrites every field through setters, in the
    	// same sequence as copyContentTo.
    	IpsConfigObj obj = new IpsConfigObj();
    	
       	obj.setIpsEnabled(isIpsEnabled());
    	obj.setProtectionType(getProtectionType());

    	obj.setIpsLogNotif((LogNotificationObj)getIpsLogNotif().clone());
    	
        obj.setShowBodyScan(getShowBodyScan());
        obj.setBodyScan(getBodyScan());

        obj.setLogEnabled(getLogEnabled());
    	obj.setLogThreatLevel(getLogThreatLevel());
    	obj.setLogAction((ActionSetting)getLogAction().clone());

        obj.setDropEnabled(getDropEnabled());
    	obj.setDropThreatLevel(getDropThreatLevel());
    	obj.setDropAction((ActionSetting)getDropAction().clone());

        obj.setBlockEnabled(getBlockEnabled());
    	obj.setBlockThreatLevel(getBlockThreatLevel());
    	obj.setBlockAction((ActionSetting)getBlockAction().clone());
    	
        return (obj);
    }
    
    
    // ---------- Methods: for checking if certain objects are used in the IPS part of the Proxy Rule
	
    // Returns the first alarm action object name set on an alarmed action, checked in the order
    // log, drop, block; "0" if none is set.
	public String getIPSAlarmObjName() {
		ActionSetting[] a= new ActionSetting[] { logAction, dropAction, blockAction	};		
		String alarmname= "0";
		for (ActionSetting x: a) {
			if (x!=null) {
				 if (x.isAlarm()) {
					 alarmname = x.getAlarmActionObjName();	
					 // Trimming comes before the check. If the log action's alarm name is " 0 ",
					 // it counts as unset and the search moves on; if drop then has alarm name
					 // "A", "A" is returned.
					 if (alarmname!=null) alarmname = alarmname.trim();  
					 if ( (alarmname!=null)&&(!alarmname.equals(""))&&(!alarmname.equals("0")) ) {
						 return alarmname;
					 }
				 }
			}
		}
		return "0";
	}
	
	
	/** The Getter for IPS alarms returns only one name even if we have 3 alarm names per IDS
	 * So, the setter should set the same alarm name to all Ips items
	 * @param alarmname
	 */
	public void setIPSAlarmObjName(String alarmname) {
		// Null changes nothing. Otherwise alarmed actions get the trimmed name and non-alarmed
		// ones get "0". A following getIPSAlarmObjName therefore returns this name whenever some
		// action is alarmed and the name is neither empty nor "0".
		if (alarmname == null) return;
		alarmname= alarmname.trim();
		
		ActionSetting[] a= new ActionSetting[] { logAction, dropAction, blockAction	};
		for (ActionSetting x: a) {
			if (x!=null) {
				 if (x.isAlarm()) {
					 x.setAlarmActionObjName(alarmname);
				 } else {
					 x.setAlarmActionObjName("0");					 
				 }
			}
		}
		return;
	}
	
	
	
}
