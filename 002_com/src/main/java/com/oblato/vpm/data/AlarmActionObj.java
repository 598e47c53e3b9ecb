/*
 * Holds the settings of one alarm action: its type and event type, severity, the notifications it
 * can raise (trap, email, IP blocking, remote email or popup window), its timing values and a list
 * of Condition entries. Apart from setType and setRmtActionType, the setters in this class only
 * store their argument. copyContentTo and clone both carry every field across through the getters
 * and setters; copyContentTo shares the Condition objects with the target, while clone copies each
 * Condition. The condition list is locked on itself for add, clear, snapshot and copy.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Alarm Action - An object that represents alarm action list.
 * 
 */
public class AlarmActionObj extends DefaultProperty implements Cloneable {
    /**
     * Tag passed to the superclass by the constructors, shared by every alarm action.
     */
    public final static String TAG = "alarm-action";

    /**
     * Logger used by setRmtActionType to warn about unsupported remote action types.
     */
    static Logger logger = Logger.getLogger(AlarmActionObj.class);

    private String type = "";

    private boolean enable = true;

    private String protocol = "Any";

    /**
     * Empty by default; setType forces it to "0" for some types.
     */
    private String eventType = "";

    /**
     * Starts at 7 until setSeverity runs; the setter stores any int without a range check.
     */
    private int severity = 7;

    private boolean trapEnable = false;

    private boolean emailEnable = false;

    private String emailAddr = "";

    private String emailSubj = "";

    private String emailFrom = "";

    private boolean blkIpEnable = false;

    /**
     * IP-blocking defaults are 1200 for blkIpItvl and 1 for blkIpViolation; neither setter checks
     * the value.
     */
    private int blkIpItvl = 1200;

    private int blkIpViolation = 1;

    /**
     * Starts at -1; setInterval accepts any int.
     */
    private int interval = -1;

    /**
     * Defaults to "And"; setOp stores any string unchecked.
     */
    private String op = "And";

    /**
     * Holds Condition entries. addCondition, clearCondition, getConditions and both copy methods
     * lock on this list, while getConditionsList hands it out without locking.
     */
    private ArrayList conditionList = new ArrayList();

    private boolean rmtActionEnable = false;

    /**
     * Defaults to "Email", one of the two values setRmtActionType accepts.
     */
    private String rmtActionType = "Email";

    private String rmtEmailAddr = "";

    private String rmtEmailSubj = "";

    private String rmtEmailFrom = "";

    /**
     * Default launchInterval is 900 and repeatCount is 10, both stored unchecked by their setters.
     */
    private int launchInterval = 900;

    private int repeatCount = 10;

    // initialize log rate.
    private int logRate = 3;

    public AlarmActionObj(String name, String descr) {
        this(name, descr, false);
    }

    public AlarmActionObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public void setType(String type) {
        // The type is stored first; then AV, DOS, PROXY, SYSTEM and TRAFFIC reset eventType to
        // "0", while any other type leaves eventType unchanged. A null type is stored and then
        // throws on the comparison.
        this.type = type;

        /* alarm event type can be 0 */
        if (type.equals("AV") || type.equals("DOS") || type.equals("PROXY") || type.equals("SYSTEM")
                || type.equals("TRAFFIC")) {
            eventType = "0";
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

    public void setEventType(String eventType) {
        this.eventType = eventType;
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

    public void setTrapEnable(boolean trapEnable) {
        this.trapEnable = trapEnable;
    }

    public boolean getTrapEnable() {
        return trapEnable;
    }

    public void setEmailEnable(boolean emailEnable) {
        this.emailEnable = emailEnable;
    }

    public boolean getEmailEnable() {
        return emailEnable;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailSubj(String emailSubj) {
        this.emailSubj = emailSubj;
    }

    public String getEmailSubj() {
        return emailSubj;
    }

    public void setEmailFrom(String emailFrom) {
        this.emailFrom = emailFrom;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public void setBlkIpEnable(boolean blkIpEnable) {
        this.blkIpEnable = blkIpEnable;
    }

    public boolean getBlkIpEnable() {
        return blkIpEnable;
    }

    public void setBlkIpItvl(int blkIpItvl) {
        this.blkIpItvl = blkIpItvl;
    }

    public int getBlkIpItvl() {
        return blkIpItvl;
    }

    public void setBlkIpViolation(int blkIpViolation) {
        this.blkIpViolation = blkIpViolation;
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

    public void setRmtActionEnable(boolean rmtActionEnable) {
        this.rmtActionEnable = rmtActionEnable;
    }

    public boolean getRmtActionEnable() {
        return rmtActionEnable;
    }

    public String getRmtActionType() {
        return rmtActionType;
    }

    public void setRmtActionType(String rmtActionType) {
        // Null is treated as empty text, which then fails the check. Anything other than Email or
        // Popup Window, e.g. "SMS", is logged as a warning and stored as Email, so the field never
        // holds another value.
        if (rmtActionType == null) {
            rmtActionType = "";
        }
        if (rmtActionType.equals("Email")
                || rmtActionType.equals("Popup Window")) {
            this.rmtActionType = rmtActionType;
        } else {
            logger.warn("Not support remote action type: " + rmtActionType + ", default to: "
                    + "Email");
            this.rmtActionType = "Email";
        }
    }

    public void setRmtEmailAddr(String rmtEmailAddr) {
        this.rmtEmailAddr = rmtEmailAddr;
    }

    public String getRmtEmailAddr() {
        return rmtEmailAddr;
    }

    public void setRmtEmailSubj(String rmtEmailSubj) {
        this.rmtEmailSubj = rmtEmailSubj;
    }

    public String getRmtEmailSubj() {
        return rmtEmailSubj;
    }

    public void setRmtEmailFrom(String rmtEmailFrom) {
        this.rmtEmailFrom = rmtEmailFrom;
    }

    public String getRmtEmailFrom() {
        return rmtEmailFrom;
    }

    public void setLaunchInterval(int launchInterval) {
        this.launchInterval = launchInterval;
    }

    public int getLaunchInterval() {
        return launchInterval;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * get the event log rate
     */
    public int getLogRate() {
        return logRate;
    }

    /**
     * set the event log rate
     */
    public void setLogRate(int rate) {
        this.logRate = rate;
    }

    public Condition[] getConditions() {
        synchronized (conditionList) {
            // Returns a copy taken under the lock; the Condition objects in it are the live ones.
            return (Condition[]) conditionList.toArray(new Condition[0]);
        }
    }

    public ArrayList getConditionsList() {
        // Returns the live list itself, without locking, so changes made through it alter this
        // action.
        return conditionList;
    }

    public boolean addCondition(Condition obj) {
        // Null conditions are refused with false; otherwise ArrayList.add reports true.
        if (obj == null) {
            return false;
        }

        synchronized (conditionList) {
            return conditionList.add(obj);
        }
    }

    public void clearCondition() {
        synchronized (conditionList) {
            conditionList.clear();
        }
    }

    public void copyContentTo(AlarmActionObj obj) {
        // Header fields first, then every setting; a null target throws. setType runs before
        // setEventType, so any "0" forced by setType is overwritten by the copied eventType.
        obj.setName(this.getName());
        obj.setDescr(this.getDescr());
        obj.setPredefined(this.isPredefined());
        obj.setProperty(super.getProperty());

        obj.setType(this.getType());
        obj.setEnable(this.getEnable());
        obj.setProtocol(this.getProtocol());
        obj.setEventType(this.getEventType());
        obj.setSeverity(this.getSeverity());
        obj.setTrapEnable(this.getTrapEnable());
        obj.setEmailEnable(this.getEmailEnable());
        obj.setEmailAddr(this.getEmailAddr());
        obj.setEmailSubj(this.getEmailSubj());
        obj.setEmailFrom(this.getEmailFrom());
        obj.setBlkIpEnable(this.getBlkIpEnable());
        obj.setBlkIpItvl(this.getBlkIpItvl());
        obj.setBlkIpViolation(this.getBlkIpViolation());
        obj.setInterval(this.getInterval());
        obj.setOp(this.getOp());

        obj.setRmtActionEnable(this.getRmtActionEnable());
        // The value copied is always Email or Popup Window, so the setter keeps it without a
        // warning.
        obj.setRmtActionType(this.getRmtActionType());
        obj.setRmtEmailAddr(this.getRmtEmailAddr());
        obj.setRmtEmailSubj(this.getRmtEmailSubj());
        obj.setRmtEmailFrom(this.getRmtEmailFrom());
        obj.setLaunchInterval(this.getLaunchInterval());
        obj.setRepeatCount(this.getRepeatCount());

        synchronized (conditionList) {
            // ArrayList.clone gives the target its own list holding the same Condition objects, so
            // editing a condition through either action affects both.
            obj.conditionList = (ArrayList) conditionList.clone();
        }
        obj.setLogRate(this.getLogRate());
    }

    @Override
    public Object clone() {
        AlarmActionObj obj = new AlarmActionObj(this.getName(), this.getDescr(), this.isPredefined());
        obj.setProperty(super.getProperty());

        // Same order as copyContentTo, so the copied eventType wins over the "0" that setType may
        // set.
        obj.setType(this.getType());
        obj.setEnable(this.getEnable());
        obj.setProtocol(this.getProtocol());
        obj.setEventType(this.getEventType());
        obj.setSeverity(this.getSeverity());
        obj.setTrapEnable(this.getTrapEnable());
        obj.setEmailEnable(this.getEmailEnable());
        obj.setEmailAddr(this.getEmailAddr());
        obj.setEmailSubj(this.getEmailSubj());
        obj.setEmailFrom(this.getEmailFrom());
        obj.setBlkIpEnable(this.getBlkIpEnable());
        obj.setBlkIpItvl(this.getBlkIpItvl());
        obj.setBlkIpViolation(this.getBlkIpViolation());
        obj.setInterval(this.getInterval());
        obj.setOp(this.getOp());

        obj.setRmtActionEnable(this.getRmtActionEnable());
        obj.setRmtActionType(this.getRmtActionType());
        obj.setRmtEmailAddr(this.getRmtEmailAddr());
        obj.setRmtEmailSubj(this.getRmtEmailSubj());
        obj.setRmtEmailFrom(this.getRmtEmailFrom());
        obj.setLaunchInterval(this.getLaunchInterval());
        obj.setRepeatCount(this.getRepeatCount());

        // Each Condition is cloned into a fresh list, so the copy shares no conditions with this
        // action; holding the lock keeps addCondition and clearCondition from changing the list
        // mid-copy.
        obj.conditionList = new ArrayList();
        synchronized (conditionList) {
            for (Condition condition : (ArrayList<Condition>) conditionList) {
                obj.conditionList.add((Condition) condition.clone());
            }
        }

        // Log Rate
        obj.setLogRate(this.getLogRate());
        return obj;
    }

    /**
     * A counter id, an instance name, an operator string and a float threshold that is 100.0 by
     * default, all stored without checks.
     */
    public static class Condition implements Cloneable {
        private int counterID = 0;

        private String instName = "";

        private String op = "";

        private float threshold = 100.0F;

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

        public void copyContentTo(Condition c) {
            // Overwrites the target's four fields; a null target throws.
            c.setCounterID(this.getCounterID());
            c.setInstName(this.getInstName());
            c.setOp(this.getOp());
            c.setThreshold(this.getThreshold());
        }

        @Override
        public Object clone() {
            // Builds a new Condition field by field; since every field is a primitive or a String,
            // the copy is fully independent of this one.
            Condition obj = new Condition();
            obj.setCounterID(this.getCounterID());
            obj.setInstName(this.getInstName());
            obj.setOp(this.getOp());
            obj.setThreshold(this.getThreshold());

            return obj;
        }
    }
}
