/*
 * The base proxy rule: a name plus one ActionSetting, to which every enabled, action, alarm, log
 * and flag accessor delegates. equals, compare and compareTo use only the name, while sameContent
 * also compares the action setting. copyContentTo writes into the destination's existing setting,
 * and clone gives the copy its own setting.
 */
package com.oblato.vpm.data.proxy;

import java.util.Comparator;

public class DefaultRule implements IRule, Cloneable, Comparable, Comparator
{
	private String name = "";
	/**
	 * Passed by reference through getActionSetting and setActionSetting, so two rules given the
	 * same instance change together.
	 */
	private ActionSetting actionSetting;
	
	public DefaultRule(String name) {
		this.name = name;
		actionSetting = new ActionSetting();
	}
	
	public DefaultRule(String name, String action, boolean log, boolean alarm) {
		this.name = name;
		// The arguments are reordered here because ActionSetting takes alarm before log.
		actionSetting = new ActionSetting(action, alarm, log);
	}	
	@Override
	public String toString() {
		return name;
	}
	
	public void setName(String name) { this.name = name; 	}
	public String getName() { return this.name;	}
	
	public void setEnabled(boolean val) {	actionSetting.setEnabled(val);	}
	public boolean isEnabled() {	return actionSetting.isEnabled();	}
	
	public void setAction(String val) {	actionSetting.setAction(val);	}
	public String getAction() { return actionSetting.getAction();	}
	
	public void setActionVal(String val)	{ actionSetting.setActionVal(val);	}
	public String getActionVal() { return actionSetting.getActionVal();	}
	
	public void setAlarm(boolean val)	{	actionSetting.setAlarm(val);	}
	public boolean isAlarm() { return actionSetting.isAlarm();	}
	
	public void setAlarmActionObjName(String val) { actionSetting.setAlarmActionObjName(val);	}
	public String getAlarmActionObjName() {	return actionSetting.getAlarmActionObjName(); }
	
	public void setLog(boolean val)	{ actionSetting.setLog(val); }
	public boolean isLog() { return actionSetting.isLog();	}
	
	public void setFlag(Integer val)	{ actionSetting.setFlag(val); }
	public Integer getFlag() { return actionSetting.getFlag();	}	
	
	public void setActionSetting(ActionSetting val) { this.actionSetting = val; }
	public ActionSetting getActionSetting() { return this.actionSetting; }
	
	public void copyContentTo(DefaultRule dest) {
		if (dest == null) return;
		
		dest.setName(this.getName() );
		// Writes into dest's current ActionSetting instead of replacing it, so any other holder of
		// that object sees the change too. dest's setting must be non-null.
		this.getActionSetting().copyContentTo(dest.getActionSetting() );	
	}

	@Override
	public Object clone() {
		DefaultRule o = new DefaultRule( getName() );
		
		o.setActionSetting((ActionSetting)getActionSetting().clone() );
		return o;		
	}

	
	public int compare(Object o1, Object o2) {
		// Orders by name in natural String order, so "ftp" comes before "http". A null name or a
		// non-DefaultRule argument throws.
		return ((DefaultRule)o1).getName().compareTo(((DefaultRule)o2).getName());
	}
	
	public int compareTo(Object o) {
		
		return compare(this, o);
	}


	@Override
	public boolean equals(Object o) {
		// Two rules with the same name are equal even when their action settings differ;
		// sameContent compares those too. Returns false whenever either name is null.
		if (o == null) return false;
		if (o instanceof DefaultRule == false) return false;
		
		String s = ((DefaultRule)o).getName();
		if (s == null) return false;
		if (getName()== null) return false;
		
		//important, must equals to return a same name
		if (getName().equals(s) == false) return false;
		
		return true;
	}
	
	
	public boolean sameContent(IRule o) {
		if (o == null) return false;
		if (o instanceof DefaultRule == false) return false;
		
		DefaultRule r = (DefaultRule)o;
		
		String a = getName();
		String b = r.getName();
		// Unlike equals, null names count as "" here, so two unnamed rules can still match.
		a = (a==null) ? "" : a;
		b = (b==null) ? "" : b;
		if (a.equals(b) == false) {
			return false;
		}
		
		if (ActionSetting.sameContent(actionSetting, r.actionSetting) == false) return false;
		
		return true;
	}	

}
