/*
 * Holds one alarm action as a property object: a trigger type and event type, a severity, and
 * switches and settings for traps, email, IP blocking and a remote action. It also holds a list of
 * Condition entries joined by a single operator string. Callers fill it through the setters and
 * add conditions with addCondition. Copies are made either with copyContentTo, which fills an
 * existing object and shares the Condition instances, or with clone, which builds a new object and
 * copies each Condition. Every method here that touches the condition list locks on the list
 * itself.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AlarmActionObj extends DefaultProperty implements Cloneable {

    public static final String TAG = "alarm-action";

    /**
     * Used only to warn when setRmtActionType replaces an unsupported value.
     */
    static Logger logger = Logger.getLogger(AlarmActionObj.class);

    public AlarmActionObj(String name, String descr) {
        this(name, descr, false);
    }

    public AlarmActionObj(String name, String descr, boolean isPredefined) {
        super(TAG, name, descr, isPredefined);
    }

    /**
     * Empty until setType is called; setType also resets eventType for some values.
     */
    private String type = "";

    private boolean enable = true;

    private String protocol = "Any";

    private String eventType = "";

    private int severity = 7;

    private boolean trapEnable = false;

    private boolean emailEnable = false;

    private String emailAddr = "";

    private String emailSubj = "";

    private String emailFrom = "";

    private boolean blkIpEnable = false;

    private int blkIpItvl = 1200;

    private int blkIpViolation = 1;

    private int interval = -1;

    private String op = "And";

    /**
     * Raw list expected to hold only Condition objects. addCondition refuses null, but
     * getConditionsList hands out the list itself, so elements added through that reference pass
     * no check. copyContentTo replaces a target's list reference rather than filling it.
     */
    private ArrayList conditionList = new ArrayList();

    private boolean rmtActionEnable = false;

    /**
     * Through the setter this holds only Email or Popup Window.
     */
    private String rmtActionType = "Email";

    private String rmtEmailAddr = "";

    private String rmtEmailSubj = "";

    private String rmtEmailFrom = "";

    private int launchInterval = 900;

    private int repeatCount = 10;

    /**
     * For the five types AV, DOS, PROXY, SYSTEM and TRAFFIC, this also overwrites eventType with
     * "0", so a caller that sets both must call setType first. Setting eventType to "3" and then
     * the type to DOS would leave "0". Other types leave eventType untouched, and a null type
     * throws NullPointerException at the first equals call.
     */
    public void setType(String type) {
        this.type = type;
        if (this.type.equals("AV") || this.type.equals("DOS") || this.type.equals("PROXY")
                || this.type.equals("SYSTEM") || this.type.equals("TRAFFIC")) {
            this.eventType = "0";
        }
    }

    public String getType() {
        return type;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setEventType(String type) {
        this.eventType = type;
    }

    public String getEventType() {
        return eventType;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public void setTrapEnable(boolean enable) {
        this.trapEnable = enable;
    }

    public boolean getTrapEnable() {
        return trapEnable;
    }

    public void setEmailEnable(boolean enable) {
        this.emailEnable = enable;
    }

    public boolean getEmailEnable() {
        return emailEnable;
    }

    public void setEmailAddr(String addr) {
        this.emailAddr = addr;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailSubj(String subj) {
        this.emailSubj = subj;
    }

    public String getEmailSubj() {
        return emailSubj;
    }

    public void setEmailFrom(String from) {
        this.emailFrom = from;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public void setBlkIpEnable(boolean enable) {
        this.blkIpEnable = enable;
    }

    public boolean getBlkIpEnable() {
        return blkIpEnable;
    }

    public void setBlkIpItvl(int itvl) {
        this.blkIpItvl = itvl;
    }

    public int getBlkIpItvl() {
        return blkIpItvl;
    }

    public void setBlkIpViolation(int v) {
        this.blkIpViolation = v;
    }

    public int getBlkIpViolation() {
        return blkIpViolation;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getOp() {
        return op;
    }

    public void setRmtActionEnable(boolean enable) {
        this.rmtActionEnable = enable;
    }

    public boolean getRmtActionEnable() {
        return rmtActionEnable;
    }

    public String getRmtActionType() {
        return rmtActionType;
    }

    /**
     * Accepts only Email and Popup Window, matched case-sensitively. Anything else is logged as a
     * warning and stored as Email, so "email" in lower case becomes "Email". Null is first turned
     * into an empty string so equals can be called, and then takes the same warning path.
     */
    public void setRmtActionType(String rmtActionType) {
        if (null == rmtActionType)
            rmtActionType = ""; //$NON-NLS-1$
        if ((rmtActionType.equals("Email")) || (rmtActionType.equals("Popup Window"))) {
            this.rmtActionType = rmtActionType;
        } else {
            logger.warn("Not support remote action type: " + rmtActionType + ", default to: "
                    + "Email");
            this.rmtActionType = "Email";
        }
    }

    public void setRmtEmailAddr(String addr) {
        this.rmtEmailAddr = addr;
    }

    public String getRmtEmailAddr() {
        return rmtEmailAddr;
    }

    public void setRmtEmailSubj(String subj) {
        this.rmtEmailSubj = subj;
    }

    public String getRmtEmailSubj() {
        return rmtEmailSubj;
    }

    public void setRmtEmailFrom(String from) {
        this.rmtEmailFrom = from;
    }

    public String getRmtEmailFrom() {
        return rmtEmailFrom;
    }

    public void setLaunchInterval(int interval) {
        this.launchInterval = interval;
    }

    public int getLaunchInterval() {
        return launchInterval;
    }

    public void setRepeatCount(int c) {
        repeatCount = c;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Copies the list into a new array while holding the list lock, so later adds or clears do not
     * change an array already returned. An empty list yields a zero-length array, and the cast
     * holds only while every element is a Condition.
     */
    public Condition[] getConditions() {
        synchronized (conditionList) {
            return (Condition[]) conditionList.toArray(new Condition[0]);
        }
    }

    /**
     * Unlike getConditions, this returns the list object itself. Changes made through it reach
     * this object directly and are not made under this class's lock.
     */
    public ArrayList getConditionsList() {
        return conditionList;
    }

    /**
     * Null is refused with false; otherwise ArrayList.add is called, and it returns true.
     */
    public boolean addCondition(Condition condition) {
        if (condition == null)
            return false;
        synchronized (this.conditionList) {
            return this.conditionList.add(condition);
        }
    }

    public void clearCondition() {
        synchronized (this.conditionList) {
            this.conditionList.clear();
        }
    }

    /**
     * Overwrites every field of the target through its setters. setType runs before setEventType,
     * so the event type copied afterwards replaces the "0" that setType forces for some types. The
     * target gets a new ArrayList, but it holds the same Condition instances, so changing a
     * threshold through one object shows on the other.
     */
    public void copyContentTo(AlarmActionObj actionObj) {
        actionObj.setName(getName());
        actionObj.setDescr(getDescr());
        actionObj.setPredefined(isPredefined());
        actionObj.setProperty(this.getProperty());

        actionObj.setType(getType());
        actionObj.setEnable(getEnable());
        actionObj.setProtocol(getProtocol());
        actionObj.setEventType(getEventType());
        actionObj.setSeverity(getSeverity());
        actionObj.setTrapEnable(getTrapEnable());
        actionObj.setEmailEnable(getEmailEnable());
        actionObj.setEmailAddr(getEmailAddr());
        actionObj.setEmailSubj(getEmailSubj());
        actionObj.setEmailFrom(getEmailFrom());
        actionObj.setBlkIpEnable(getBlkIpEnable());
        actionObj.setBlkIpItvl(getBlkIpItvl());
        actionObj.setBlkIpViolation(getBlkIpViolation());
        actionObj.setInterval(getInterval());
        actionObj.setOp(getOp());
        actionObj.setRmtActionEnable(getRmtActionEnable());
        actionObj.setRmtActionType(getRmtActionType());
        actionObj.setRmtEmailAddr(getRmtEmailAddr());
        actionObj.setRmtEmailSubj(getRmtEmailSubj());
        actionObj.setRmtEmailFrom(getRmtEmailFrom());
        actionObj.setLaunchInterval(getLaunchInterval());
        actionObj.setRepeatCount(getRepeatCount());

        // Locks only this object's list while copying, so a concurrent add or clear on it cannot
        // interleave with the clone.
        synchronized (this.conditionList) {
            actionObj.conditionList = (ArrayList) this.conditionList.clone();
        }
    }

    /**
     * Builds a new object with the three-argument constructor and copies the remaining fields in
     * the same order as copyContentTo. Unlike copyContentTo, it clones each Condition, so the two
     * objects share no condition instances. super.clone is not used, so a new field must be copied
     * here by hand as well as in copyContentTo.
     */
    public Object clone() {
        AlarmActionObj actionObj = new AlarmActionObj(getName(), getDescr(), isPredefined());
        actionObj.setProperty(this.getProperty());

        actionObj.setType(getType());
        actionObj.setEnable(getEnable());
        actionObj.setProtocol(getProtocol());
        actionObj.setEventType(getEventType());
        actionObj.setSeverity(getSeverity());
        actionObj.setTrapEnable(getTrapEnable());
        actionObj.setEmailEnable(getEmailEnable());
        actionObj.setEmailAddr(getEmailAddr());
        actionObj.setEmailSubj(getEmailSubj());
        actionObj.setEmailFrom(getEmailFrom());
        actionObj.setBlkIpEnable(getBlkIpEnable());
        actionObj.setBlkIpItvl(getBlkIpItvl());
        actionObj.setBlkIpViolation(getBlkIpViolation());
        actionObj.setInterval(getInterval());
        actionObj.setOp(getOp());
        actionObj.setRmtActionEnable(getRmtActionEnable());
        actionObj.setRmtActionType(getRmtActionType());
        actionObj.setRmtEmailAddr(getRmtEmailAddr());
        actionObj.setRmtEmailSubj(getRmtEmailSubj());
        actionObj.setRmtEmailFrom(getRmtEmailFrom());
        actionObj.setLaunchInterval(getLaunchInterval());
        actionObj.setRepeatCount(getRepeatCount());

        // Replaces the list made by the field initializer, then fills it while this object's list
        // is locked.
        actionObj.conditionList = new ArrayList();
        synchronized (this.conditionList) {
            for (Iterator ite = conditionList.iterator(); ite.hasNext();) {
                Condition c = (Condition) ite.next();
                // The cast assumes every element is a Condition; any other element put in through
                // getConditionsList throws ClassCastException here.
                actionObj.conditionList.add(c.clone());
            }
        }

        return actionObj;
    }

    /**
     * One test in an action's condition list, made of a counter id, an instance name, an operator
     * string and a float threshold that defaults to 100. Each condition's op is separate from the
     * enclosing object's op field.
     */
    public static class Condition implements Cloneable {

        private int counterID = 0;

        private String instName = "";

        private String op = "";

        private float threshold = 100;

        public int getCounterID() {
            return counterID;
        }

        public void setCounterID(int counterID) {
            this.counterID = counterID;
        }

        public String getInstName() {
            return instName;
        }

        public void setInstName(String instName) {
            this.instName = instName;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public float getThreshold() {
            return threshold;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

        /**
         * Copies all four fields into an existing condition, and clone does the same into a new
         * one, so both must change together when a field is added.
         */
        public void copyContentTo(Condition condition) {
            condition.setCounterID(getCounterID());
            condition.setInstName(getInstName());
            condition.setOp(getOp());
            condition.setThreshold(getThreshold());
        }

        public Object clone() {
            Condition condition = new Condition();
            condition.setCounterID(getCounterID());
            condition.setInstName(getInstName());
            condition.setOp(getOp());
            condition.setThreshold(getThreshold());
            return condition;
        }

    }
}
