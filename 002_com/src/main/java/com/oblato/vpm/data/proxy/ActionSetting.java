/*
 * Holds the outcome settings of a proxy rule: whether it is enabled, the action and its value,
 * logging, alarm, the alarm action object name and an optional flag. Every constructor chains into
 * the four-argument one, and the setters normalise their input. copyContentTo goes through those
 * setters, so a copy gets the same normalisation as a direct edit. equals and hashCode both treat
 * a null string like "", so the two agree, and sameContent adds a null-safe comparison of two
 * settings that may each be null.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

public class ActionSetting implements Cloneable {
	
	private boolean enabled = true;
	private String action = "";
	private String actionVal = "";
	private boolean log = false; 
	private boolean alarm = false;
	/**
	 * Defaults to "0", the same value setAlarmActionObjName stores for null or blank input.
	 */
	private String alarmActionObj = "0";
	/**
	 * Null means no flag; equals and hashCode treat two null flags as equal.
	 */
	private Integer flag = null;

	public ActionSetting() 	{
		// Enabled, deny action, no alarm, logging on.
		this(true, ConfigConst.PROXY_RULE_ACTION_DENY, false, true);
	}	
	
	public ActionSetting(String action, boolean alarm, boolean log) 	{
		this(true, action, alarm, log);
	}

	public ActionSetting(boolean enabled, String action, boolean alarm, boolean log) {
		this.enabled = enabled;
		
		// A null action keeps the "" default; unlike setAction, this path does not map "Cloak".
		if (action != null) this.action = action;
		
		this.alarm=alarm;
		this.log=log;
	}
	
	public void setEnabled(boolean val) { this.enabled = val; }
	public boolean isEnabled() { return this.enabled; }
	
	public void setAction(String val) { 
		// Null is ignored and the current action stays, so this setter never makes action null.
		if (val == null) return;
		// "Cloak" is stored as the lock action constant instead, so this setter never stores that
		// string.
		if (val != null && val.equals("Cloak") ) {
			val = ConfigConst.PROXY_RULE_ACTION_LOCK;
		}
		this.action = val; 		
	}
	public String getAction() { return this.action; }
	
	public void setActionVal(String val) 	{ this.actionVal = val; 	}
	public String getActionVal() 	{return this.actionVal;	}
	
	public void setAlarm(boolean val) 	{	this.alarm = val;	}
	public boolean isAlarm() {	return this.alarm;		}
	
	public void setAlarmActionObjName(String val) { 
		// Null, empty or whitespace-only input such as "  " is stored as "0"; any other value is
		// stored untrimmed.
		if (val == null || val.trim().equals("")) {
			val = "0";
		}	
		this.alarmActionObj=val; 
	}
	public String getAlarmActionObjName() {return this.alarmActionObj;	}	
	
	public void setLog(boolean val) {	this.log = val;	}
	public boolean isLog() { return this.log;	}
	
	public void setFlag(Integer val) {	this.flag = val;	}
	public Integer getFlag() { return this.flag;	}
	
	
	@Override
	public boolean equals(Object o) {
		// Also false for null, because instanceof fails on null.
		if (o instanceof ActionSetting == false) return false;
		
		ActionSetting setting = (ActionSetting)o;
		
		if (enabled != setting.enabled) {
			return false;
		}		
		String a = (action==null) ? "" : action;
		String b = (setting.action==null) ? "" : setting.action;
		if (a.equals(b) == false) {
			return false;
		}		
		a = (actionVal==null) ? "" : actionVal;
		b = (setting.actionVal==null) ? "" : setting.actionVal;
		if (a.equals(b) == false) {
			return false; 
		}		
		if (log != setting.log) {
			return false;
		}		
		if (alarm != setting.alarm) {
			return false;
		}
		a = (alarmActionObj==null) ? "" : alarmActionObj;
		b = (setting.alarmActionObj==null) ? "" : setting.alarmActionObj;
		if (a.equals(b) == false) {
			return false;
		}		
		// Flags match only when both are null, or both are non-null and equal by value.
		if ( (flag == null && setting.flag != null) 
			|| (flag != null && setting.flag == null)
			|| (flag != null && setting.flag != null && flag.equals(setting.flag) == false) ) {
			return false;
		}		
		return true;
	}
	
	@Override
	public int hashCode() {
		// A null string hashes like "", matching equals.
		int h = enabled ? 1 : 0;
		h = 31 * h + ((action==null) ? "" : action).hashCode();
		h = 31 * h + ((actionVal==null) ? "" : actionVal).hashCode();
		h = 31 * h + (log ? 1 : 0);
		h = 31 * h + (alarm ? 1 : 0);
		h = 31 * h + ((alarmActionObj==null) ? "" : alarmActionObj).hashCode();
		h = 31 * h + ((flag==null) ? 0 : flag.hashCode());
		return h;
	}
	
	public static boolean sameContent(ActionSetting a, ActionSetting b) {
		//return true if both are null
		//return false if either one is null and the other is not null
		if (a == null && b != null) return false;
		if (a != null && b == null) return false;

		if (a == null && b == null) return true;
		// Both are non-null here, so the field-by-field equals decides.
		return a.equals(b);
	}
	
	
	public void copyContentTo(ActionSetting dest) {
		// Copies through dest's setters, so their normalisation applies; the flag Integer is
		// shared, which is harmless because Integer is immutable.
		if (dest == null) return;
		
		dest.setEnabled(this.isEnabled() );
		dest.setAction(this.getAction() );
		dest.setActionVal(this.getActionVal() );
		dest.setAlarm(this.isAlarm() );
		dest.setAlarmActionObjName(this.getAlarmActionObjName() );
		dest.setLog(this.isLog() );
		dest.setFlag(this.getFlag() );
	}
	
	@Override
	public Object clone() {
		// Builds a new instance instead of calling Object.clone, so no CloneNotSupportedException
		// can arise. The action has already been normalised on this instance and goes straight to
		// the constructor.
		ActionSetting o = new ActionSetting(isEnabled(), getAction(), isAlarm(), isLog());
		o.setActionVal(getActionVal() );
		
		o.setAlarmActionObjName(getAlarmActionObjName() );
		o.setFlag(getFlag());
		
		return o;
	}
	

}
