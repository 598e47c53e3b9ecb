/*
 * Holds an intrusion-prevention policy made of an on/off switch, an optional full-scan flag, five
 * threat-level settings from critical down to info, and a list of per-ID exceptions. Each threat
 * level and each exception carries an action string, a log flag and an alarm string. The
 * constructor seeds the five levels with defaults. clone gives an independent deep copy, while
 * copyContentTo hands the target the same level objects and the same exception list, so the two
 * objects then share them.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class IpsObj implements Cloneable
{
    static Logger logger = Logger.getLogger(IpsObj.class);

    /**
     * One exception entry keyed by an ID string. Until it is set, the ID is empty, the action is
     * "Allow", logging is on and the alarm is "0".
     */
    public static class IpsException
    {
        private String id = "";
        private String action = "Allow";
        private boolean log = true;
        private String alarm = "0";

        public IpsException()
        {

        }

        public IpsException(String action)
        {
            this.action = action;
        }

        public String getID()
        {
            return id;
        }

        public void setID(String id)
        {
            this.id = id;
        }

        public String getAction()
        {
            return action;
        }

        public void setAction(String action)
        {
            this.action = action;
        }

        public boolean getLog()
        {
            return log;
        }

        public void setLog(boolean log)
        {
            this.log = log;
        }

        public String getAlarm()
        {
            return alarm;
        }

        public void setAlarm(String alarm)
        {
            this.alarm = alarm;
        }

        /**
         * Builds the copy through the no-argument constructor and the setters rather than
         * Object.clone, so it works even though the class does not implement Cloneable.
         */
        public Object clone()
        {
            IpsException exception = new IpsException();
            exception.setID(getID());
            exception.setAction(getAction());
            exception.setLog(getLog());
            exception.setAlarm(getAlarm());

            return exception;
        }
    }

    /**
     * Settings for one severity: the action to take, whether to log, and an alarm string where "0"
     * means no alarm.
     */
    public static class IpsThreatLevel
    {
        private String action = "Allow";
        private boolean log = true;
        private String alarm = "0";

        public IpsThreatLevel()
        {

        }

        public IpsThreatLevel(String action, boolean log)
        {
            this.action = action;
            this.log = log;
        }

        public String getAction()
        {
            return action;
        }

        public void setAction(String action)
        {
            this.action = action;
        }

        public boolean getLog()
        {
            return log;
        }

        public void setLog(boolean log)
        {
            this.log = log;
        }

        public String getAlarm()
        {
            return alarm;
        }

        public void setAlarm(String alarm)
        {
            this.alarm = alarm;
        }

        /**
         * Any non-null alarm other than "0" counts as on. The constructor's critical level, with
         * alarm "IPS", returns true, while the default "0" or a null alarm returns false.
         */
        public boolean isAlarmOn()
        {
            if (alarm != null && !alarm.equals("0"))
            {
                return true;
            }
            return false;
        }

        public Object clone()
        {
            IpsThreatLevel level = new IpsThreatLevel();
            level.setAction(getAction());
            level.setLog(getLog());
            level.setAlarm(getAlarm());

            return level;
        }
    }

    public static final String ACTION_ALLOW = "Allow";
    public static final String ACTION_DROP = "Drop";
    public static final String ACTION_BLOCK = "Block";

    /**
     * Alarm value the constructor puts on the critical and high levels, which is what makes
     * isAlarmOn true for them.
     */
    public static final String ALARM_OBJ_NAME = "IPS";

    private boolean enabled = false;
    /**
     * Stays null unless setFullScan gives it a value, so callers can tell an unset value from an
     * explicit false.
     */
    private Boolean fullScan = null;
    private IpsThreatLevel critical, high, medium, low, info;
    private ArrayList<IpsException> exceptionList = new ArrayList<IpsException>();

    /**
     * Critical and high drop, log and raise the "IPS" alarm. Medium and low drop and log with
     * alarm "0", so their alarm is off. Info allows without logging. The policy starts disabled
     * with an empty exception list.
     */
    public IpsObj()
    {
        enabled = false;
        critical = new IpsThreatLevel(ACTION_DROP, true);
        critical.setAlarm(ALARM_OBJ_NAME);
        high = new IpsThreatLevel(ACTION_DROP, true);
        high.setAlarm(ALARM_OBJ_NAME);
        medium = new IpsThreatLevel(ACTION_DROP, true);
        low = new IpsThreatLevel(ACTION_DROP, true);
        info = new IpsThreatLevel(ACTION_ALLOW, false);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public Boolean getFullScan()
    {
        return fullScan;
    }

    public void setFullScan(Boolean fullScan)
    {
        this.fullScan = fullScan;
    }

    public IpsThreatLevel getCritical()
    {
        return critical;
    }

    public void setCritical(IpsThreatLevel critical)
    {
        this.critical = critical;
    }

    public IpsThreatLevel getHigh()
    {
        return high;
    }

    public void setHigh(IpsThreatLevel high)
    {
        this.high = high;
    }

    public IpsThreatLevel getMedium()
    {
        return medium;
    }

    public void setMedium(IpsThreatLevel medium)
    {
        this.medium = medium;
    }

    public IpsThreatLevel getLow()
    {
        return low;
    }

    public void setLow(IpsThreatLevel low)
    {
        this.low = low;
    }

    public IpsThreatLevel getInfo()
    {
        return info;
    }

    public void setInfo(IpsThreatLevel info)
    {
        this.info = info;
    }

    public ArrayList<IpsException> getExceptionList()
    {
        return exceptionList;
    }

    public void setExceptionList(ArrayList<IpsException> exceptionList)
    {
        this.exceptionList = exceptionList;
    }

    /**
     * Assigns references, not copies. After the call the target holds the very same five level
     * objects and the same ArrayList, so a later change made through either object, such as adding
     * an exception, shows up in both. Use clone for an independent copy.
     */
    public void copyContentTo(IpsObj obj)
    {
        obj.setEnabled(isEnabled());
        obj.setFullScan(getFullScan());

        obj.setCritical(getCritical());
        obj.setHigh(getHigh());
        obj.setMedium(getMedium());
        obj.setLow(getLow());
        obj.setInfo(getInfo());
        obj.setExceptionList(getExceptionList());
    }

    /**
     * The five threat levels and each exception are cloned into the new object, so edits to the
     * copy stay separate.
     */
    public Object clone()
    {
        IpsObj obj = new IpsObj();

        obj.setEnabled(isEnabled());
        obj.setFullScan(getFullScan());

        obj.setCritical(copyLevel(getCritical()));
        obj.setHigh(copyLevel(getHigh()));
        obj.setMedium(copyLevel(getMedium()));
        obj.setLow(copyLevel(getLow()));
        obj.setInfo(copyLevel(getInfo()));

        // The new object's list starts empty from its field initialiser, so appending one clone
        // per source entry leaves the copy with exactly as many exceptions as the original.
        for (IpsException exception : getExceptionList())
        {
            obj.getExceptionList().add((IpsException)exception.clone());
        }

        return obj;
    }

    /**
     * Keeps a level that was set to null as null in the copy, instead of calling clone on it.
     */
    private static IpsThreatLevel copyLevel(IpsThreatLevel level)
    {
        return level == null ? null : (IpsThreatLevel) level.clone();
    }
}
