/*
 * Contract for one proxy rule: an enable flag, a name, an action with its value, alarm and log
 * flags with an alarm object name, and a content comparison with another rule.
 */
package com.oblato.vpm.data.proxy;

public interface IRule {
    
    public void setEnabled(boolean enabled);
    
    public boolean isEnabled();

    public void setName(String name);
    
    public String getName();

    public void setAction(String actionStr);
    
    public String getAction();

    public void setActionVal(String actionVal);
    
    public String getActionVal();
    
    public void setAlarm(boolean alarm);

    public boolean isAlarm();
    
    public void setAlarmActionObjName(String alarmActionObjName);
    
    public String getAlarmActionObjName();
    
    public void setLog(boolean log);
  
    public boolean isLog();
    
    public boolean sameContent(IRule rule);
}
