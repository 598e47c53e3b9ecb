/*
 * Holds the intrusion-prevention settings of a proxy action: an on/off switch with change
 * tracking, protection type, log and notification settings, and a body-scan option. It also has
 * three tiers (log, drop, block), and each has an enabled flag, a threat level and an action
 * setting. The tier setters pin each tier's action to allow, drop or block. equals compares only
 * settings that take effect and skips the levels and actions of disabled tiers. The alarm name is
 * spread over the three tier actions, read and written in log, drop, block order.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.fromto.LogNotificationObj;

import org.apache.log4j.Logger;

public class IpsConfigObj implements Cloneable {
    static Logger logger = Logger.getLogger(IpsConfigObj.class);

    protected static final String LOG_NOTF_TITLE_IPS = "IPS";
    /**
     * Bounds of the threat-level scale, used as the tiers' default levels.
     */
    public static final int MIN_THREAT_LEVEL = 1;
    public static final int MAX_THREAT_LEVEL = 100;

    // ips enabled/disabled
    private boolean ipsEnabled;
    // whether the last setIpsEnabled call changed the state
    private boolean ipsEnabledStateChanged = false;

    // bodyScan is only compared when showBodyScan is set
    private boolean showBodyScan = false;
    private boolean bodyScan = true;

    // protection type 
    private ProxyActionObj.ProtectionType protectionType;

    // alarm/log notfication
    private LogNotificationObj ipsLogNotif;
    private boolean logEnabled;
    private int logThreatLevel;
    private ActionSetting logAction;

    // drop
    private boolean dropEnabled;
    private int dropThreatLevel;
    private ActionSetting dropAction;

    // block
    private boolean blockEnabled;
    private int blockThreatLevel;
    private ActionSetting blockAction;

    /**
     * Defaults: IPS off, client protection, IPS log and notification on, body scan on but hidden,
     * log tier on at level 1 with allow, drop tier on at level 1 with drop, block tier off at
     * level 100 with block.
     */
    public IpsConfigObj() {
        ipsEnabled = false;
        protectionType = ProxyActionObj.ProtectionType.CLIENT;
        ipsLogNotif = new LogNotificationObj(LOG_NOTF_TITLE_IPS);
        ipsLogNotif.setLogEnabled(true);
        ipsLogNotif.setNotificationEnabled(true);

        showBodyScan = false;
        bodyScan = true;

        logEnabled = true;
        logThreatLevel = MIN_THREAT_LEVEL;
        logAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);

        dropEnabled =true;
        dropThreatLevel = MIN_THREAT_LEVEL;
        dropAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);

        blockEnabled = false;
        blockThreatLevel = MAX_THREAT_LEVEL;
        blockAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_BLOCK, false, true);
    }

    public boolean getShowBodyScan() {
        return showBodyScan;
    }

    public void setShowBodyScan(boolean showBodyScan) {
        this.showBodyScan = showBodyScan;
    }

    public boolean getBodyScan() {
        return bodyScan;
    }

    public void setBodyScan(boolean bodyScan) {
        this.bodyScan = bodyScan;
    }

    public LogNotificationObj getIpsLogNotif() {
        return ipsLogNotif;
    }

    /**
     * A null argument keeps the current object but switches its logging and notification back on,
     * so the field never becomes null through this setter.
     */
    public void setIpsLogNotif(LogNotificationObj ipsLogNotif) {
        if (ipsLogNotif == null) {
            this.ipsLogNotif.setLogEnabled(true);
            this.ipsLogNotif.setNotificationEnabled(true);
            return;
        }
        this.ipsLogNotif = ipsLogNotif;
    }

    public boolean isIpsEnabled() {
        return ipsEnabled;
    }

    /**
     * Records whether this call flipped the state; only the most recent call counts.
     */
    public void setIpsEnabled(boolean ipsEnabled) {
        this.ipsEnabledStateChanged = (this.ipsEnabled != ipsEnabled);
        this.ipsEnabled = ipsEnabled;
    }

    /**
     * True only if the last setIpsEnabled call switched IPS from off to on. Example: off, then set
     * true gives true; setting true again gives false, because that call changed nothing.
     */
    public boolean hasIPSResetToEnabled() {
        return (ipsEnabled && ipsEnabledStateChanged);
    }
    
    public ProxyActionObj.ProtectionType getProtectionType() {
        return protectionType;
    }

    public void setProtectionType(ProxyActionObj.ProtectionType protectionType) {
        this.protectionType = protectionType;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public int getLogThreatLevel() {
        return logThreatLevel;
    }

    public void setLogThreatLevel(int logThreatLevel) {
        this.logThreatLevel = logThreatLevel;
    }

    public ActionSetting getLogAction() {
        return logAction;
    }

    /**
     * A null argument keeps the current action. Either way the log action is forced to log and
     * allow, and a passed-in object is itself modified.
     */
    public void setLogAction(ActionSetting logAction) {
        if (logAction!=null)
            this.logAction = logAction;
        this.logAction.setLog(true);
        this.logAction.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    }

    public boolean getDropEnabled() {
        return dropEnabled;
    }

    public void setDropEnabled(boolean dropEnabled) {
        this.dropEnabled = dropEnabled;
    }

    public int getDropThreatLevel() {
        return dropThreatLevel;
    }

    public void setDropThreatLevel(int dropThreatLevel) {
        this.dropThreatLevel = dropThreatLevel;
    }
    
    public ActionSetting getDropAction() {
        return dropAction;
    }

    /**
     * Null keeps the current action; the action is always forced to drop, changing a passed-in
     * object too.
     */
    public void setDropAction(ActionSetting dropAction) {
        if (dropAction!=null)
            this.dropAction = dropAction;
        this.dropAction.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
    }

    public boolean getBlockEnabled() {
        return blockEnabled;
    }

    public void setBlockEnabled(boolean blockEnabled) {
        this.blockEnabled = blockEnabled;
    }

    public int getBlockThreatLevel() {
        return blockThreatLevel;
    }

    public void setBlockThreatLevel(int blockThreatLevel) {
        this.blockThreatLevel = blockThreatLevel;
    }

    public ActionSetting getBlockAction() {
        return blockAction;
    }

    /**
     * Null keeps the current action; the action is always forced to block, changing a passed-in
     * object too.
     */
    public void setBlockAction(ActionSetting blockAction) {
        if (blockAction!=null)
            this.blockAction = blockAction;
        this.blockAction.setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
    }

    /**
     * The change flag is not compared, so two configs with the same settings are equal whatever
     * their call history.
     */
    public boolean equals(Object newOne) {
        if (!(newOne instanceof IpsConfigObj))
            return false;

        IpsConfigObj obj = (IpsConfigObj)newOne;

        if (this.ipsEnabled != obj.ipsEnabled)
            return false;
        if (this.protectionType != obj.protectionType)
            return false;
        if (!this.ipsLogNotif.sameContent(obj.getIpsLogNotif()))
            return false;
        // Body scan counts only when this object shows it; the other object's showBodyScan is not
        // looked at.
        if (this.showBodyScan && (this.bodyScan != obj.bodyScan))
            return false;
        if (this.logEnabled != obj.logEnabled)
            return false;
        // A disabled tier's threat level and action are ignored; the drop and block tiers below
        // follow the same pattern.
        if (this.logEnabled) {
            if (this.logThreatLevel != obj.logThreatLevel)
                return false;
            if (!this.logAction.equals(obj.logAction))
                return false;
        }
        
        if (this.dropEnabled != obj.dropEnabled)
            return false;
        if (this.dropEnabled) {
            if (this.dropThreatLevel != obj.dropThreatLevel)
                return false;
            if (!this.dropAction.equals(obj.dropAction))
                return false;
        }

        if (this.blockEnabled != obj.blockEnabled)
            return false;
        if (this.blockEnabled) {
            if (this.blockThreatLevel != obj.blockThreatLevel)
                return false;
            if (!this.blockAction.equals(obj.blockAction))
                return false;
        }

        return true;
    }

    /**
     * Writes through the setters, so the target's change flag reflects whether its IPS state
     * changed, and the tier setters force the type of each cloned action. The log notification and
     * actions are cloned, so the target shares none of them.
     */
    public void copyContentTo(IpsConfigObj obj) {
        if (obj == null)
            return;

        obj.setIpsEnabled(this.isIpsEnabled());
        obj.setProtectionType(this.getProtectionType());
        obj.setIpsLogNotif((LogNotificationObj)this.getIpsLogNotif().clone());
        obj.setShowBodyScan(this.getShowBodyScan());
        obj.setBodyScan(this.getBodyScan());
        obj.setLogEnabled(this.getLogEnabled());
        obj.setLogThreatLevel(this.getLogThreatLevel());
        obj.setLogAction((ActionSetting)this.getLogAction().clone());
        obj.setDropEnabled(this.getDropEnabled());
        obj.setDropThreatLevel(this.getDropThreatLevel());
        obj.setDropAction((ActionSetting)this.getDropAction().clone());
        obj.setBlockEnabled(this.getBlockEnabled());
        obj.setBlockThreatLevel(this.getBlockThreatLevel());
        obj.setBlockAction((ActionSetting)this.getBlockAction().clone());
    }

    /**
     * Built from a default object whose IPS is off, so cloning an enabled config leaves the
     * clone's hasIPSResetToEnabled true, while cloning a disabled one leaves it false.
     */
    public Object clone() {
        IpsConfigObj obj = new IpsConfigObj();

        obj.setIpsEnabled(this.isIpsEnabled());
        obj.setProtectionType(this.getProtectionType());
        obj.setIpsLogNotif((LogNotificationObj)this.getIpsLogNotif().clone());
        obj.setShowBodyScan(this.getShowBodyScan());
        obj.setBodyScan(this.getBodyScan());
        obj.setLogEnabled(this.getLogEnabled());
        obj.setLogThreatLevel(this.getLogThreatLevel());
        obj.setLogAction((ActionSetting)this.getLogAction().clone());
        obj.setDropEnabled(this.getDropEnabled());
        obj.setDropThreatLevel(this.getDropThreatLevel());
        obj.setDropAction((ActionSetting)this.getDropAction().clone());
        obj.setBlockEnabled(this.getBlockEnabled());
        obj.setBlockThreatLevel(this.getBlockThreatLevel());
        obj.setBlockAction((ActionSetting)this.getBlockAction().clone());

        return obj;
    }

    /**
     * Returns the first trimmed name found on a tier action whose alarm is on, trying log, drop,
     * block in that order and skipping empty or "0" names. Example: log not alarming, drop
     * alarming with "a1", block alarming with "a2" gives "a1".
     */
    public String getIPSAlarmObjName() {
        String aoName = "0";

        // ActionSetting:
        ActionSetting[] actionSetting = new ActionSetting[] {
                logAction,
                dropAction,
                blockAction,
        };

        for (int i = 0; i < actionSetting.length; i++) {
            if (actionSetting[i] != null) {
                ActionSetting action = actionSetting[i];
                if (action.isAlarm()) {
                    aoName = action.getAlarmActionObjName();
                    if (aoName != null)
                        aoName = aoName.trim();
                    if (aoName != null && !aoName.equals("") && !aoName.equals("0"))
                        return aoName;
                }
            }
        }
        return "0";
    }

    /**
     * Null is ignored and the name is trimmed. Alarming tier actions take the name and
     * non-alarming ones are reset to "0", so getIPSAlarmObjName then finds it on the first
     * alarming tier.
     */
    public void setIPSAlarmObjName(String aoName) {
        // pre-condition
        if (aoName == null)
            return;
        aoName = aoName.trim();

        // ActionSetting:
        ActionSetting[] actionSetting = new ActionSetting[] {
                logAction,
                dropAction,
                blockAction,
        };

        for (int i = 0; i < actionSetting.length; i++) {
            if (actionSetting[i] != null) {
                ActionSetting action = actionSetting[i];
                if (action.isAlarm()) {
                    action.setAlarmActionObjName(aoName);
                } else {
                    action.setAlarmActionObjName("0");
                }
            }
        }
    }
}
