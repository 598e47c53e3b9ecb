/*
 * Holds one named alert rule: its action, an integer value, log and alarm flags, and the name of
 * the alarm action object it reports to, where "0" stands for no object. The constructors,
 * setAlarmActionObj, copyContentTo and clone all keep that name non-blank by turning null or blank
 * into "0".
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

/**
 * This kind of rule is the alert rule that handles the alert actions in proxy rules.
 *
 * 
 */
public class AlertActionRule implements Cloneable
{
    private String name;
    private String action;
    private int value;
    private boolean log;
    
    private boolean alarm;
    private String alarmActionObj;
    
    /**
     * Defaults are action allow, value 1, logging and alarm both on, and no alarm object ("0").
     */
    public AlertActionRule( String name )
    {
        this.name = name;
        
        action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        value = 1;
        log = true;
        
        alarm = true;
        alarmActionObj = "0";
    }
    
    public AlertActionRule( String name, String action, int value, boolean log, boolean alarm )
    {
        this.name = name;
        this.action = action;
        this.value = value;
        this.log = log;
        this.alarm = alarm;
        this.alarmActionObj = "0";
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public int getValue()
    {
        return value;
    }
    
    public void setValue(int value)
    {
        this.value = value;
    }

    public boolean getLog()
    {
        return log;
    }

    public void setLog(boolean log)
    {
        this.log = log;
    }
    
    public boolean getAlarm()
    {
        return alarm;
    }
    
    public void setAlarm(boolean alarm)
    {
        this.alarm = alarm;
    }
    
    /**
     * Null or whitespace-only input is stored as "0". For example, passing "  " leaves
     * getAlarmActionObj returning "0" rather than an empty string.
     */
    public void setAlarmActionObj( String obj )
    {
        if ( obj == null || ((String)obj).trim().equals( "" ) ) {
            obj = "0";
        }
        this.alarmActionObj = obj;
    }
    
    public String getAlarmActionObj()
    {
        return this.alarmActionObj;
    }

    /**
     * Overwrites every field of the target, name included; a null target is ignored.
     */
    public void copyContentTo(AlertActionRule obj)
    {
        if ( obj == null ) {
            return;
        }
        
        obj.setName( this.getName() );
        obj.setAction( this.getAction() );
        obj.setValue( this.getValue() );
        obj.setLog( this.getLog() );
        obj.setAlarm( this.getAlarm() );
        obj.setAlarmActionObj( this.getAlarmActionObj() );
    }
    
    /**
     * The constructor resets the alarm object to "0", so it has to be copied afterwards or the
     * clone would lose it.
     */
    public Object clone()
    {
        AlertActionRule obj = new AlertActionRule( this.getName(),
                this.getAction(),
                this.getValue(),
                this.getLog(),
                this.getAlarm() );
        obj.setAlarmActionObj( this.getAlarmActionObj() );
        return obj;
    }
}
