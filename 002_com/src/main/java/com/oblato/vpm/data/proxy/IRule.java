/*
 * Contract for a proxy rule as used by callers such as HttpsProxyActionObj.isDPIEnabled: enabled,
 * log and alarm flags, a name, an action with its value, an alarm object name, an Integer flag and
 * a content comparison.
 */
package com.oblato.vpm.data.proxy;

public interface IRule
{
    public void setEnabled(boolean enabled);
    public boolean isEnabled();

    public void setName(String description);
    public String getName();

    public void setAction(String action);
    public String getAction();

    public void setActionVal(String actionVal);
    public String getActionVal();

    public void setAlarm(boolean alarm);
    public boolean isAlarm();

    public void setAlarmActionObjName(String alarmObjName);
    public String getAlarmActionObjName();

    public void setLog(boolean log);
    public boolean isLog();

    public void setFlag(Integer flag);
    public Integer getFlag();

    public boolean sameContent(IRule rule);
}
