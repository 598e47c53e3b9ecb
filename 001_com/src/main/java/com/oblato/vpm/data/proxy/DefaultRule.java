/*
 * Wraps a named ActionSetting as a rule: every enabled, action, action value, alarm, alarm object
 * and log accessor forwards to that one setting object. Ordering and equals use only the name,
 * while sameContent also compares the whole action setting, so two rules can be equal yet differ
 * in content. clone gives the copy its own setting object, whereas copyContentTo writes into the
 * target's existing one.
 */
package com.oblato.vpm.data.proxy;

import java.util.Comparator;

/**
 * This kind of object will be used as the default rule in "Default Rules" category. 
 * The default rule object is the wrapper object of ActionSetting object. 
 * No other data is saved in this object since the default rules only contain action settings.
 *
 * 
 */
public class DefaultRule implements IRule, Cloneable, Comparable, Comparator
{
    private String name;
    /**
     * Must stay non-null, since every forwarding accessor and copyContentTo dereference it without
     * a check.
     */
    private ActionSetting actionSetting;
    
    public DefaultRule( String name )
    {
        this.name = name;
        this.actionSetting = new ActionSetting();
    }
    
    /**
     * Parameters come in log-then-alarm order, but ActionSetting's constructor takes alarm before
     * log, hence the swapped arguments.
     */
    public DefaultRule( String name, String action, boolean log, boolean alarm )
    {
        this.name = name;
        this.actionSetting = new ActionSetting( action, alarm, log );
    }
    
    public String toString()
    {
        return name;
    }
    
    public void setName( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setEnabled( boolean enabled )
    {
        actionSetting.setEnabled( enabled );
    }
    
    public boolean isEnabled()
    {
        return actionSetting.isEnabled();
    }
    
    public void setAction( String action )
    {
        actionSetting.setAction( action );
    }
    
    public String getAction()
    {
        return actionSetting.getAction();
    }
    
    public void setActionVal( String actionVal )
    {
        actionSetting.setActionVal( actionVal );
    }
    
    public String getActionVal()
    {
        return actionSetting.getActionVal();
    }
    
    public void setAlarm( boolean alarm )
    {
        actionSetting.setAlarm( alarm );
    }
    
    public boolean isAlarm()
    {
        return actionSetting.isAlarm();
    }
    
    public void setAlarmActionObjName( String alarmActionObjName )
    {
        actionSetting.setAlarmActionObjName( alarmActionObjName );
    }
    
    public String getAlarmActionObjName()
    {
        return actionSetting.getAlarmActionObjName();
    }
    
    public void setLog( boolean log )
    {
        actionSetting.setLog( log );
    }
    
    public boolean isLog()
    {
        return actionSetting.isLog();
    }

    /**
     * Replaces the wrapped object rather than copying it, so later changes made through this rule
     * and through the passed object affect each other.
     */
    public void setActionSetting(ActionSetting actionSetting)
    {
        this.actionSetting = actionSetting;
    }

    public ActionSetting getActionSetting()
    {
        return actionSetting;
    }
    
    /**
     * Copies the name, then field by field into the target's current ActionSetting, so the target
     * never ends up sharing this rule's setting object.
     */
    public void copyContentTo(DefaultRule obj)
    {
        if ( obj == null ) {
            return;
        }
        
        obj.setName( this.getName() );
        this.getActionSetting().copyContentTo( obj.getActionSetting() );
    }
    
    public Object clone()
    {
        DefaultRule obj = new DefaultRule( this.getName() );
        obj.setActionSetting( (ActionSetting)this.getActionSetting().clone() );
        return obj;
    }
    
    /**
     * Orders by name with String.compareTo, so both arguments must be DefaultRule objects with
     * non-null names; compareTo reuses it. The order is case-sensitive, so "Zone" sorts before
     * "alpha".
     */
    public int compare( Object obj1, Object obj2 )
    {
        return ((DefaultRule)obj1).getName().compareTo( ((DefaultRule)obj2).getName() );
    }
    
    public int compareTo( Object target )
    {
        return compare( this , target );
    }
    
    /**
     * A null name on either side makes the result false, so a rule without a name is not even
     * equal to itself.
     */
    public boolean equals( Object target )
    {
        if ( target == null ) {
            return false;
        }
        
        if ( !(target instanceof DefaultRule) ) {
            return false;
        }
        
        String s1 = ((DefaultRule)target).getName();
        if ( s1 == null )  {
            return false;
        }
        
        if ( this.getName() == null ) {
            return false;
        }
        
        return this.getName().equals( s1 );
    }
    
    /**
     * Unlike equals, null names count as empty here, and the wrapped settings must also match
     * field by field through ActionSetting.sameContent.
     */
    public boolean sameContent(IRule target)
    {
        if ( target == null ) {
            return false;
        }
        
        if ( !(target instanceof DefaultRule) ) {
            return false;
        }

        DefaultRule obj = (DefaultRule)target;
        
        String s1 = this.getName();
        String s2 = obj.getName();
        if ( s1 == null ) s1 = "";
        if ( s2 == null ) s2 = "";
        if ( !s1.equals( s2 ) ) {
            return false;
        }
        
        if ( !ActionSetting.sameContent( actionSetting, obj.actionSetting ) ) {
            return false;
        }
        
        return true;
    }
}
