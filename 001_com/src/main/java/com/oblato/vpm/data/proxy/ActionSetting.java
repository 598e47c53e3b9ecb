package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

/**
 * This kind of object contains the actions can be performed while handling proxy rules.
 * The actions contains "action", "alarm" and "log". And also some of the rules contain "enabled" field.
 * Some packet rules also contain "actionVal" field.
 * <br>
 * Some rules use "alarm" and "log" of this object. If the "alarm" in it is false, this rule does not
 * raise an alarm. Otherwise, it does. The alarm action is recorded in the reference object named "alarmActionObj".
 * 
 */
public class ActionSetting implements Cloneable
{
    private boolean enabled;
    private String action;
    private String actionVal;
    private boolean log;
    private boolean alarm;
    
    /**
     * Name of the alarm action object, where "0" means none. The constructor and the setter both
     * keep it non-null by storing "0" for null or blank input.
     */
    private String alarmActionObj;
    
    /**
     * Defaults are enabled, deny, no alarm and log on.
     */
    public ActionSetting()
    {
        this( true, ConfigConst.PROXY_RULE_ACTION_DENY, false, true);
    }
    
    public ActionSetting( String action, boolean alarm, boolean log)
    {
        this( true, action, alarm, log);
    }
    
    public ActionSetting( boolean enabled, String action, boolean alarm, boolean log )
    {
        this.enabled = enabled;
        // A null action is stored as "", so an object built here never returns a null action.
        this.action = "";
        if ( action != null ) {
            this.action = action;
        }
        this.actionVal = "";
        this.alarm = alarm;
        this.alarmActionObj = "0";
        this.log = log;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Null is ignored and the current action stays. Because of this, copyContentTo cannot clear a
     * target's action. "Cloak" is stored as PROXY_RULE_ACTION_LOCK, so getAction never returns
     * "Cloak".
     */
    public void setAction(String action)
    {
        if ( action == null ) {
            return;
		} else
		if ( action != null && action.equals( "Cloak" ) ) {
            action = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        
        this.action = action;
    }

    public String getAction()
    {
        return action;
    }

    public void setActionVal(String actionVal)
    {
        this.actionVal = actionVal;
    }

    public String getActionVal()
    {
        return actionVal;
    }

    public void setAlarm(boolean alarm)
    {
        this.alarm = alarm;
    }
    
    public boolean isAlarm()
    {
        return alarm;
    }
    
    public void setAlarmActionObjName( String alarmActionObjName )
    {
        if ( alarmActionObjName == null || ((String)alarmActionObjName).trim().equals( "" ) ) {
            alarmActionObjName = "0";
        }
        this.alarmActionObj = alarmActionObjName;
    }
    
    public String getAlarmActionObjName()
    {
        return alarmActionObj;
    }
    
    public void setLog(boolean log)
    {
        this.log = log;
    }

    public boolean isLog()
    {
        return log;
    }

    /**
     * Compares every field. A null string field counts as equal to "", so a null actionVal set
     * through its setter matches an empty one.
     */
    public boolean equals(Object object)
    {
        if ( !(object instanceof ActionSetting) ) {
            return false;
        }
        ActionSetting traget = (ActionSetting)object;
        if ( this.enabled != traget.enabled ) {
            return false;
        }
        
        String s1 = this.action;
        String s2 = traget.action;
        if ( s1 == null ) s1 = "";
        if ( s2 == null ) s2 = "";
        if ( !s1.equals( s2 ) ) {
            return false;
        }
        
        s1 = this.actionVal;
        s2 = traget.actionVal;
        if ( s1 == null ) s1 = "";
        if ( s2 == null ) s2 = "";
        if ( !s1.equals( s2 ) ) {
            return false;
        }
        
        if ( this.log != traget.log ) {
            return false;
        }
        
        if ( this.alarm != traget.alarm ) {
            return false;
        }
        
        s1 = this.alarmActionObj;
        s2 = traget.alarmActionObj;
        if ( s1 == null ) s1 = "";
        if ( s2 == null ) s2 = "";
        if ( !s1.equals( s2 ) ) {
            return false;
        }
                
        return true;
    }
    
    /**
     * A null string hashes like "", matching equals.
     */
    public int hashCode()
    {
        int h = enabled ? 1 : 0;
        h = 31 * h + (action == null ? "" : action).hashCode();
        h = 31 * h + (actionVal == null ? "" : actionVal).hashCode();
        h = 31 * h + (log ? 1 : 0);
        h = 31 * h + (alarm ? 1 : 0);
        h = 31 * h + (alarmActionObj == null ? "" : alarmActionObj).hashCode();
        return h;
    }
    
    /**
     * Check if two objects are <br>
     *   1) all null <br>
     *   or <br>
     *   2)Not allowed one is null, and the other is not null.
     *   3)Both are not null and the values of their fields are the same.
     */
    public static boolean sameContent( ActionSetting obj1, ActionSetting obj2 )
    {
        if ( (obj1 == null && obj2 != null) || (obj1 != null && obj2 == null) ) {
            return false;
        }
        
        if ( obj1 == null && obj2 == null ) {
            return true;
        }

        return obj1.equals( obj2 );
    }
    
    public void copyContentTo(ActionSetting obj)
    {
        if ( obj == null ) {
            return;
        }
        
        // Writes into the existing target instead of replacing it, so anyone holding the target
        // sees the new values.
        obj.setEnabled( this.isEnabled() );
        obj.setAction( this.getAction() );
        obj.setActionVal( this.getActionVal() );
        obj.setAlarm( this.isAlarm() );
        obj.setAlarmActionObjName( this.getAlarmActionObjName() );
        obj.setLog( this.isLog() );
    }
    
    /**
     * Make a clone from this object, including all fields.
     */
    public Object clone()
    {
        // The constructor resets actionVal to "" and the alarm object name to "0". Both must be
        // copied again below, or the clone would lose them.
        ActionSetting obj = new ActionSetting( this.isEnabled(), this.getAction(), this.isAlarm(), this.isLog() );
        obj.setActionVal( this.getActionVal() );
        obj.setAlarmActionObjName( this.getAlarmActionObjName() );
        return obj;
    }
}
