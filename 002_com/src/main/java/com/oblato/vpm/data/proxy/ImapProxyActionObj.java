/*
 * Holds the configuration of one IMAP proxy action object: idle timeout and line-length limits,
 * STARTTLS and TLS choices, a deny message, header and content-checking rule categories,
 * spam-screen settings and antivirus action settings with per-model scan limits. The constructor
 * fills defaults. copyContentTo writes this state into an existing object and clone builds a fresh
 * one; both treat format, encoding, tlsAction, avTooLarge and avEncrypted as optional. Alarm names
 * are pushed into the rule categories and alarm-flagged action settings by the set methods and
 * gathered back by the get methods, with proxy and antivirus settings kept as two separate groups.
 * genNewObject chains clone, alarm and IPS rewiring and storage in an IPropertyManager to derive a
 * renamed copy, and the GAV methods switch content rules between scan and allow.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ImapProxyActionObj extends ProxyActionObj {

    static Logger logger = Logger.getLogger(ImapProxyActionObj.class);

    /**
     * Returned by getType to identify this kind of proxy object.
     */
    public static final String TYPE = "IMAP";

    /**
     * This and the next constant name the two content-checking rule categories created in the
     * constructor; CATE_HEADER names the header category.
     */
    public static final String CATE_CONT_CHKING_CONTENT_TYPES = "Content Types";

    public static final String CATE_CONT_CHKING_ATTACHMENT_FILENAMES = "Filenames";

    public static final String CATE_HEADER = "Header";

    public static final String CATE_AUTHENTICATION = "Authentication";

    /**
     * The _SERVER pair seeds the defaults of genConnIdleTimeout and msgMaxLineLen below, 60 and
     * 1000.
     */
    public static final int IDLE_TIMEOUT_CLIENT = 60;

    public static final int MAX_EMAIL_LINE_LEN_CLIENT = 1000;

    public static final int IDLE_TIMEOUT_SERVER = 60;

    public static final int MAX_EMAIL_LINE_LEN_SERVER = 1000;

    private int genConnIdleTimeout = IDLE_TIMEOUT_SERVER;

    // STARTTLS
    private boolean capStarttlsEnabled = false;
    
    /**
     * Empty string is the default profile name; copyContentTo and clone copy it together with
     * capStarttlsEnabled.
     */
    private String capStarttlsProfile = "";
    
    private int msgMaxLineLen = MAX_EMAIL_LINE_LEN_SERVER;

    /**
     * Empty by default; copyContentTo and clone pass the reference on, which is enough because
     * String is immutable.
     */
    private String denyMsg = "";

    /**
     * Plain flag: isGavEnabled does not read it, so it can disagree with the scan actions in the
     * rules unless enableGAV or disableGAV are used to keep both in step.
     */
    private boolean avEnabledFlag = false;

    // do we need separate setting for infected virus and all viruses?
    private ActionSetting virusFound;

    /**
     * Like virusFound, starts as a strip action and must stay non-null, because copyContentTo
     * copies into the target's instance and clone calls clone() on it without a null check.
     */
    private ActionSetting avError;

    private ActionSetting avTooLarge;

    /**
     * avTooLarge and this field start null in the constructor; copyContentTo, clone and both
     * antivirus alarm methods check for null before using them.
     */
    private ActionSetting avEncrypted;

    /**
     * Defaults to 100 * 1024 = 102400.
     */
    private int avBufferSize = 100 * 1024;

    /**
     * Zero by default; in this code it is only stored and copied.
     */
    private int avFileScanLimit = 0;

    /**
     * Raw map from model name to the Integer passed to setAvFileScanLimitForModel; an entry here
     * overrides the ModelInfo value for that model.
     */
    private HashMap avFileScanPerModel = new HashMap();

    private MailSpamscreenSettingsObj mailSpamSettings;

    private RulesCategoryObj headerRules;

    private boolean contentTypeAutoDetection = false;

    private RulesCategoryObj contChkingContentTypeRules;

    private RulesCategoryObj contChkingFilePatternRules;

    /**
     * limits and transaction are created in the constructor and must stay non-null for
     * copyContentTo, clone and the log methods; format and encoding start null and are cloned only
     * when present.
     */
    private ActionSetting limits;

    private ActionSetting format;

    private ActionSetting encoding;

    private ActionSetting transaction;
    
    private String tlsProfile = "";

    /**
     * Null means no TLS action setting; copyContentTo and clone then null it on the other side and
     * the alarm methods skip it.
     */
    private ActionSetting tlsAction = null;

    /**
     * Defaults: empty header and content-checking categories, strip for virus found and scan
     * error, no too-large or encrypted action, the IMAP spam defaults, a default limits setting,
     * no format or encoding action, and allow for the transaction.
     */
    public ImapProxyActionObj(String objName, String descr, boolean predef) {
        super(objName, descr, predef);
        headerRules = new RulesCategoryObj(CATE_HEADER);
        ActionSetting action = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_STRIP, false,
                true);
        virusFound = action;

        action = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_STRIP, false, true);
        avError = action;

        avTooLarge = null;
        avEncrypted = null;

        contChkingContentTypeRules = new RulesCategoryObj(CATE_CONT_CHKING_CONTENT_TYPES);
        contChkingFilePatternRules = new RulesCategoryObj(CATE_CONT_CHKING_ATTACHMENT_FILENAMES);

        mailSpamSettings = MailSpamscreenSettingsObj.imapSpamSettingsObj();

        limits = new ActionSetting();

        format = null;
        encoding = null;
        transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
    }

    public String getType() {
        return TYPE;
    }

    /**
     * Request logging is stored as the transaction setting's log flag, so this pair needs
     * transaction to be non-null, and setTransaction replaces the flag along with the rest of that
     * setting.
     */
    public boolean getLogReq() {
        return transaction.isLog();
    }

    public void setLogReq(boolean anLogReq) {
        transaction.setLog(anLogReq);
    }

    public int getGenConnIdleTimeout() {
        return genConnIdleTimeout;
    }

    public void setGenConnIdleTimeout(int anTimeout) {
        genConnIdleTimeout = anTimeout;
    }

    // STARTTLS
    public boolean getSTARTTLSEnabled() {
        return capStarttlsEnabled;
    }

    public void setSTARTTLSEnabled(boolean anCapStarttlsEnabled) {
        capStarttlsEnabled = anCapStarttlsEnabled;
    }

    public String getSTARTTLSProfile() {
        return capStarttlsProfile;
    }

    public void setSTARTTLSProfile(String anCapStarttlsProfile) {
        capStarttlsProfile = anCapStarttlsProfile;
    }    
    
    public int getMsgMaxLineLen() {
        return msgMaxLineLen;
    }

    public void setMsgMaxLineLen(int anLen) {
        msgMaxLineLen = anLen;
    }

    public RulesCategoryObj getHeaderRules() {
        return headerRules;
    }

    public void setHeaderRules(RulesCategoryObj anRulesCategory) {
        headerRules = anRulesCategory;
    }

    public String getDenyMsg() {
        return denyMsg;
    }

    public void setDenyMsg(String anMsg) {
        denyMsg = anMsg;
    }

    public boolean getAvEnabledFlag() {
        return avEnabledFlag;
    }

    public void setAvEnabledFlag(boolean anFlag) {
        avEnabledFlag = anFlag;
    }

    public ActionSetting getVirusFound() {
        return virusFound;
    }

    public void setVirusFound(ActionSetting anAction) {
        virusFound = anAction;
    }

    public ActionSetting getAvError() {
        return avError;
    }

    public void setAvError(ActionSetting anAction) {
        avError = anAction;
    }

    public ActionSetting getAvTooLarge() {
        return avTooLarge;
    }

    public void setAvTooLarge(ActionSetting anAction) {
        avTooLarge = anAction;
    }

    public ActionSetting getAvEncrypted() {
        return avEncrypted;
    }

    public void setAvEncrypted(ActionSetting anAction) {
        avEncrypted = anAction;
    }

    public int getAvBufferSize() {
        return avBufferSize;
    }

    public void setAvBufferSize(int anBufferSize) {
        avBufferSize = anBufferSize;
    }

    public int getAvFileScanLimit() {
        return avFileScanLimit;
    }

    public void setAvFileScanLimit(int anBufferSize) {
        avFileScanLimit = anBufferSize;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it affect this object.
     */
    public HashMap getAvFileScanLimitPerModel() {
        return avFileScanPerModel;
    }

    public void setAvFileScanPerModel(HashMap an) {
        avFileScanPerModel = an;
    }

    // stored values are divided by 1024 before being returned
    public int getAvFileScanLimitForModel(String model) {
        if (avFileScanPerModel.containsKey(model)) {
            // The stored value is turned into text and parsed, so an entry works as long as its
            // string form is a decimal integer; with integer division a stored 2048 reads back as
            // 2, 1500 as 1 and 1000 as 0.
            return (Integer.valueOf("" + avFileScanPerModel.get(model)).intValue())/1024;
        } else {
            // A model without an entry falls back to the first element of the ModelInfo array,
            // returned without dividing by 1024.
            return ModelInfo.getAVFileScanLimitsInfo(model)[0];
        }
    }

    /**
     * Stores the limit exactly as given; the matching getter divides it, so storing 2048 for a
     * model later reads back as 2.
     */
    public void setAvFileScanLimitForModel(String model, int limit) {
        avFileScanPerModel.put(model, new Integer(limit));
    }

    public boolean getContentTypeAutoDetection() {
        return contentTypeAutoDetection;
    }

    public void setContentTypeAutoDetection(boolean anFlag) {
        contentTypeAutoDetection = anFlag;
    }

    public RulesCategoryObj getContChkingContentTypeRules() {
        return contChkingContentTypeRules;
    }

    public void setContChkingContentTypeRules(RulesCategoryObj anRulesCategory) {
        contChkingContentTypeRules = anRulesCategory;
    }

    public RulesCategoryObj getContChkingFilePatternRules() {
        return contChkingFilePatternRules;
    }

    public void setContChkingFilePatternRules(RulesCategoryObj anRulesCategory) {
        contChkingFilePatternRules = anRulesCategory;
    }

    public ActionSetting getTransaction() {
        return transaction;
    }

    public void setTransaction(ActionSetting anAction) {
        transaction = anAction;
    }

    public ActionSetting getLimits() {
        return limits;
    }

    public void setLimits(ActionSetting anAction) {
        limits = anAction;
    }

    public ActionSetting getFormat() {
        return format;
    }

    public void setFormat(ActionSetting anAction) {
        format = anAction;
    }

    public ActionSetting getEncoding() {
        return encoding;
    }

    public void setEncoding(ActionSetting anAction) {
        encoding = anAction;
    }

    public MailSpamscreenSettingsObj getMailSpamSettings() {
        return mailSpamSettings;
    }

    public void setMailSpamSettings(MailSpamscreenSettingsObj anMailSpamSettings) {
        mailSpamSettings = anMailSpamSettings;
    }

    public String getTLSProfile() {
        return tlsProfile;
    }

    public void setTLSProfile(String anTlsProfile) {
        tlsProfile = anTlsProfile;
    }

    public ActionSetting getTLSAction() {
        return tlsAction;
    }

    public void setTLSAction(ActionSetting anTlsAction) {
        tlsAction = anTlsAction;
    }

    
    
    /**
     * A null target is ignored. Otherwise the target's existing rule categories, spam settings,
     * limits, transaction, virusFound and avError are filled in place, so those must be non-null
     * on both objects.
     */
    public void copyContentTo(ImapProxyActionObj anObj) {

        if (anObj == null) {
            return;
        }

        // Base-class fields are copied first, then the IMAP-specific ones.
        super.copyContentTo(anObj);

        anObj.setGenConnIdleTimeout(getGenConnIdleTimeout());
        // STARTTLS
        anObj.setSTARTTLSEnabled(getSTARTTLSEnabled());
        anObj.setSTARTTLSProfile(getSTARTTLSProfile());
        
        anObj.setMsgMaxLineLen(getMsgMaxLineLen());
        // The three rule categories are copied into the target's own instances, reached directly
        // as fields, rather than replaced, so other holders of those instances see the new
        // content.
        headerRules.copyContentTo(anObj.headerRules);
        anObj.setDenyMsg(getDenyMsg());
        anObj.setContentTypeAutoDetection(getContentTypeAutoDetection());
        contChkingContentTypeRules.copyContentTo(anObj.contChkingContentTypeRules);
        contChkingFilePatternRules.copyContentTo(anObj.contChkingFilePatternRules);
        mailSpamSettings.copyContentTo(anObj.getMailSpamSettings());
        limits.copyContentTo(anObj.getLimits());

        // format and encoding are replaced by clones or by null instead of being filled in place
        // like the settings above.
        if (format == null) {
            anObj.setFormat(null);
        } else {
            anObj.setFormat((ActionSetting) format.clone());
        }

        if (encoding == null) {
            anObj.setEncoding(null);
        } else {
            anObj.setEncoding((ActionSetting) encoding.clone());
        }
        transaction.copyContentTo(anObj.getTransaction());
        anObj.setAvEnabledFlag(getAvEnabledFlag());
        virusFound.copyContentTo(anObj.getVirusFound());
        avError.copyContentTo(anObj.getAvError());

        if (avTooLarge == null) {
            anObj.setAvTooLarge(null);
        } else {
            // If the target has no too-large setting yet, one is created so copyContentTo has an
            // instance to fill; avEncrypted below follows the same pattern.
            if (anObj.getAvTooLarge() == null) {
                anObj.setAvTooLarge(new ActionSetting());
            }

            avTooLarge.copyContentTo(anObj.getAvTooLarge());
        }

        if (avEncrypted == null) {
            anObj.setAvEncrypted(null);
        } else {
            if (anObj.getAvEncrypted() == null) {
                anObj.setAvEncrypted(new ActionSetting());
            }

            avEncrypted.copyContentTo(anObj.getAvEncrypted());
        }

        anObj.setAvBufferSize(getAvBufferSize());
        anObj.setAvFileScanLimit(getAvFileScanLimit());
        // This hands over a copy of the HashMap, as clone() does, so per-model limits set later
        // on either object stay with that object.
        anObj.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));

        anObj.setTLSProfile(getTLSProfile());
        // tlsAction is cloned rather than filled in place, like format and encoding.
        if (tlsAction == null) {
            anObj.setTLSAction(null);
        } else {
            anObj.setTLSAction((ActionSetting) tlsAction.clone());
        }

    }

    public Object clone() {
        ImapProxyActionObj result = new ImapProxyActionObj(getName(), getDescr(), isPredefined());

        super.copyContentTo(result);
        result.setProperty(getProperty());
        result.setTypeAttribute(getTypeAttribute());
        result.setAutoGenerated(isAutoGenerated());
        result.setReferenced(isReferenced());

        result.setGenConnIdleTimeout(getGenConnIdleTimeout());
        // STARTTLS
        result.setSTARTTLSEnabled(getSTARTTLSEnabled());
        result.setSTARTTLSProfile(getSTARTTLSProfile());
        
        result.setMsgMaxLineLen(getMsgMaxLineLen());
        result.headerRules = (RulesCategoryObj) headerRules.clone();
        result.setDenyMsg(getDenyMsg());
        result.setContentTypeAutoDetection(getContentTypeAutoDetection());
        result.contChkingContentTypeRules = (RulesCategoryObj) contChkingContentTypeRules.clone();
        result.contChkingFilePatternRules = (RulesCategoryObj) contChkingFilePatternRules.clone();
        result.mailSpamSettings = (MailSpamscreenSettingsObj) getMailSpamSettings().clone();
        result.transaction = (ActionSetting) transaction.clone();
        result.setAvEnabledFlag(getAvEnabledFlag());
        result.virusFound = (ActionSetting)virusFound.clone();
        result.avError = (ActionSetting)avError.clone();
        
        if (avTooLarge == null) {
            result.setAvTooLarge(null);
        } else {
            result.setAvTooLarge((ActionSetting) avTooLarge.clone());
        }

        if (avEncrypted == null) {
            result.setAvEncrypted(null);
        } else {
            result.setAvEncrypted((ActionSetting) avEncrypted.clone());
        }

        result.setAvBufferSize(getAvBufferSize());
        result.setAvFileScanLimit(getAvFileScanLimit());
        result.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));
        result.limits = (ActionSetting) limits.clone();

        if (format == null) {
            result.format = null;
        } else {
            result.format = (ActionSetting) format.clone();
        }

        if (encoding == null) {
            result.encoding = null;
        } else {
            result.encoding = (ActionSetting) encoding.clone();
        }

        result.setTLSProfile(getTLSProfile());
        if (tlsAction == null) {
            result.setTLSAction(null);
        } else {
            result.setTLSAction((ActionSetting) tlsAction.clone());
        }

        return result;
    }

    /**
     * Searches the three rule categories first (header, content types, filenames), then the
     * limits, format, transaction and tlsAction settings, and returns the first name that is
     * non-null, non-empty and not "0"; "0" means no alarm. Action settings count only when their
     * alarm flag is set, and their names are trimmed before the check, while category names are
     * compared as returned. For example, if the header category reports "0" and the content-type
     * category reports "p-px", then "p-px" is returned without looking at any action setting.
     */
    public String getAlarmObjName() {

        String NO_ALARM = "0";

        RulesCategoryObj[] objArray = { headerRules, contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] == null) {
                continue;
            }

            String alarmName = objArray[i].getAlarmObjName();

            if (alarmName != null && !alarmName.equals("") && !alarmName.equals(NO_ALARM)) {
                return alarmName;
            }
        }

        ActionSetting[] alarmableActionArray = {limits, format, transaction, tlsAction };

        for (int i = 0; i < alarmableActionArray.length; i++) {
            if (alarmableActionArray[i] == null) {
                continue;
            }

            ActionSetting action = alarmableActionArray[i];

            if (!action.isAlarm()) {
                continue;
            }

            String alarmName = action.getAlarmActionObjName();

            if (alarmName != null) {
                alarmName = alarmName.trim();
            }

            if (alarmName != null && !alarmName.equals("") && !alarmName.equals(NO_ALARM)) {
                return alarmName;
            }
        }

        return NO_ALARM;
    }

    /**
     * Same search as getAlarmObjName, but over the four antivirus settings in the order
     * virusFound, avError, avTooLarge, avEncrypted, skipping null ones; returns "0" when none has
     * a usable alarm name.
     */
    public String getAvAlarmObjName() {

        String NO_ALARM = "0";

        ActionSetting[] alarmableActionArray = { virusFound, avError, avTooLarge, avEncrypted };

        for (int i = 0; i < alarmableActionArray.length; i++) {
            if (alarmableActionArray[i] == null) {
                continue;
            }

            ActionSetting action = alarmableActionArray[i];

            if (!action.isAlarm()) {
                continue;
            }

            String alarmName = action.getAlarmActionObjName();

            if (alarmName != null) {
                alarmName = alarmName.trim();
            }

            if (alarmName != null && !alarmName.equals("") && !alarmName.equals(NO_ALARM)) {
                return alarmName;
            }
        }
        return NO_ALARM;
    }

    /**
     * A null name leaves everything unchanged. Otherwise the trimmed name goes to every non-null
     * rule category, and to a non-null action setting only when its alarm flag is set; settings
     * without the flag are reset to "0". For example, " p-px " with only transaction alarm-flagged
     * gives transaction "p-px" and limits "0".
     */
    public void setAlarmObjName(String alarmObjName) {
        if (alarmObjName == null) {
            return;
        }

        String objName = alarmObjName.trim();

        RulesCategoryObj[] objArray = { headerRules, contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] == null) {
                continue;
            }

            objArray[i].setAlarmObjName(objName);
        }

        ActionSetting[] alarmableActionArray = {limits, format, transaction, tlsAction };

        for (int i = 0; i < alarmableActionArray.length; i++) {
            if (alarmableActionArray[i] == null) {
                continue;
            }

            ActionSetting action = alarmableActionArray[i];

            if (action.isAlarm()) {
                action.setAlarmActionObjName(objName);
            } else {
                action.setAlarmActionObjName("0");
            }
        }
    }

    /**
     * Antivirus counterpart of setAlarmObjName over the four antivirus settings, with the same
     * null, trim and "0" rules.
     */
    public void setAvAlarmObjName(String alarmObjName) {
        if (alarmObjName == null) {
            return;
        }

        String objName = alarmObjName.trim();

        ActionSetting[] alarmableActionArray = { virusFound, avError, avTooLarge, avEncrypted };

        for (int i = 0; i < alarmableActionArray.length; i++) {
            if (alarmableActionArray[i] == null) {
                continue;
            }

            ActionSetting action = alarmableActionArray[i];

            if (action.isAlarm()) {
                action.setAlarmActionObjName(objName);
            } else {
                action.setAlarmActionObjName("0");
            }
        }
    }

    /**
     * Writes scanValObjName as the action value into each content-checking rule whose action is
     * scan, enabled or not, and into a category's default action setting when that setting is
     * non-null and set to scan. Header rules are left alone, and a null argument only logs an
     * error.
     */
    public void setScanVal(String scanValObjName) {

        if (scanValObjName == null) {
            logger.error("scan val is null");
            return;
        }

        RulesCategoryObj[] rulesCategroyArray = { contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int cItr = 0; cItr < rulesCategroyArray.length; cItr++) {
            if (rulesCategroyArray[cItr] == null) {
                continue;
            }

            IRule[] rules = rulesCategroyArray[cItr].getRules();

            for (int rItr = 0; rItr < rules.length; rItr++) {
                // if user has selected scan action
                if (rules[rItr].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                    rules[rItr].setActionVal(scanValObjName);
                }
            }

            ActionSetting setting = rulesCategroyArray[cItr].getDefActionSetting();
            // if user has selected scan default action
            if (setting != null && setting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                
                setting.setActionVal(scanValObjName);
            }
        }
    }

    /**
     * Both arguments must be non-null, as the assertions require. The alarm record is renamed to
     * "<object name>-px", stored through the manager, and then the proxy-side alarm names are
     * pointed at it; extractProxyAvAlarmInfo and updateProxyAvAlarmInfo use the same suffix.
     */
    public void setProxyAlarmObj(IPropertyManager manager, AlarmActionObj alarmObj) {
        Assert.isTrue(manager != null);
        Assert.isTrue(alarmObj != null);

        String alarmObjName = this.getName() + "-px";

        alarmObj.setName(alarmObjName);
        alarmObj.setPredefined(false);
        alarmObj.setProperty(0);
        alarmObj.setType("PROXY");

        manager.putProp(alarmObj);

        this.setAlarmObjName(alarmObjName);
    }

    /**
     * Antivirus counterpart using the "-av" suffix and setAvAlarmObjName, so proxy and antivirus
     * alarms stay separate records.
     */
    public void setAvAlarmObj(IPropertyManager manager, AlarmActionObj alarmObj) {
        Assert.isTrue(manager != null);
        Assert.isTrue(alarmObj != null);

        String alarmObjName = this.getName() + "-av";

        alarmObj.setName(alarmObjName);
        alarmObj.setPredefined(false);
        alarmObj.setProperty(0);
        alarmObj.setType("PROXY");

        manager.putProp(alarmObj);

        this.setAvAlarmObjName(alarmObjName);
    }

    /**
     * Returns null when there is no source object. Otherwise a null or blank name becomes
     * "newImapProxy", and the trimmed result is passed to Utils.genNewProxyName with the manager.
     */
    public static ImapProxyActionObj genNewObject(IPropertyManager manager,
            ImapProxyActionObj oldImapProxyObj, String newObjectName) {

        if (oldImapProxyObj == null) {
            return null;
        }

        String objName = null;

        if (newObjectName == null || newObjectName.trim().equals("")) {
            objName = "newImapProxy";
        } else {
            objName = newObjectName;
        }

        objName = Utils.genNewProxyName(manager, null, objName.trim());

        // The clone still carries the source's alarm names, so the extraction below reads the
        // source's alarm settings into the notification, and the update then creates "-px" and
        // "-av" records under the new name from it. Running the update first would repoint the
        // names at records built from an empty notification before anything was read.
        ImapProxyActionObj networkObj = (ImapProxyActionObj) oldImapProxyObj.clone();

        networkObj.setName(objName);
        networkObj.setPredefined(false);
        networkObj.setProperty(0);
        networkObj.setAutoGenerated(false);

        // Empty holders that carry the alarm and IPS settings from the extract calls to the update
        // calls.
        LogNotificationObj logNotificationObj = new LogNotificationObj();
        IpsConfigObj ipsConfigObj = new IpsConfigObj();

        extractProxyAvAlarmInfo(manager, networkObj, logNotificationObj);
        extractIpsConfig(manager, networkObj, ipsConfigObj);

        updateProxyAvAlarmInfo(manager, networkObj, logNotificationObj);
        updateIpsConfig(manager, networkObj, ipsConfigObj);

        // The object is stored only after its alarm and IPS references have been rewired, so the
        // stored copy already points at the new records.
        manager.putProp(networkObj);
        return networkObj;
    }

    /**
     * Takes the alarm name from the proxy settings, then from the antivirus settings, and loads
     * that "alarm-action" property. When a record is found, its settings are synced into the
     * notification; otherwise the notification is left untouched.
     */
    public static void extractProxyAvAlarmInfo(IPropertyManager manager, ImapProxyActionObj object,
            LogNotificationObj notification) {

        String proxyAlarmObjName = object.getAlarmObjName();

        if (proxyAlarmObjName == null || proxyAlarmObjName.equals("0")) {
            proxyAlarmObjName = object.getAvAlarmObjName();
        }

        AlarmActionObj alarmObj;

        // When neither group names an alarm, the lookup falls back to "-px" added to the object's
        // current name, which inside genNewObject is already the new name.
        if (proxyAlarmObjName == null || proxyAlarmObjName.equals("0")) {

            String alarmObjName = object.getName() + "-px";

            alarmObj = (AlarmActionObj) manager.getProp("alarm-action", alarmObjName);

            if (alarmObj != null) {
                notification.syncFromAlarmActionObj(alarmObj);
            }
        } else {
            alarmObj = (AlarmActionObj) manager.getProp("alarm-action", proxyAlarmObjName);

            if (alarmObj != null) {
                notification.syncFromAlarmActionObj(alarmObj);
            }
        }
    }

    /**
     * The alarm names are always rewired to "<name>-px" and "<name>-av". Only when notification is
     * non-null are two PROXY alarm records, both filled from the same notification, created and
     * stored under those names.
     */
    public static void updateProxyAvAlarmInfo(IPropertyManager manager, ImapProxyActionObj object,
            LogNotificationObj notification) {

        String alarmObjName = object.getName() + "-px";
        object.setAlarmObjName(alarmObjName);

        AlarmActionObj alarmObj;

        if (notification != null) {
            alarmObj = new AlarmActionObj(alarmObjName, "");
            alarmObj.setType("PROXY");

            notification.populateToAlarmActionObj(alarmObj);

            manager.putProp(alarmObj);
        }

        alarmObjName = object.getName() + "-av";
        object.setAvAlarmObjName(alarmObjName);

        if (notification != null) {
            alarmObj = new AlarmActionObj(alarmObjName, "");
            alarmObj.setType("PROXY");

            notification.populateToAlarmActionObj(alarmObj);

            manager.putProp(alarmObj);
        }
    }

    // enable or disable GAV

    public boolean isGavEnabled() {

        // Reports GAV as on when either content-checking category has an enabled scan rule or a
        // scan default action. avEnabledFlag is not consulted, and the default action setting is
        // used without a null check.
        RulesCategoryObj[] rulesCategroyArray = { contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int cItr = 0; cItr < rulesCategroyArray.length; cItr++) {

            RulesCategoryObj category = rulesCategroyArray[cItr];

            if (category == null) {
                continue;
            }

            IRule[] rules = category.getRules();

            for (int rItr = 0; rItr < rules.length; rItr++) {
                if (rules[rItr].isEnabled()
                        && rules[rItr].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                    return true;
                }
            }

            // check default action
            if (category.getDefActionSetting().getAction().equals(
                    ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears avEnabledFlag and turns each enabled scan rule, and any scan default action, in the
     * two content categories into allow; disabled scan rules keep scan.
     */
    public void disableGAV() {

        setAvEnabledFlag(false);

        RulesCategoryObj[] rulesCategroyArray = { contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int cItr = 0; cItr < rulesCategroyArray.length; cItr++) {

            RulesCategoryObj category = rulesCategroyArray[cItr];

            if (category == null) {
                continue;
            }

            IRule[] rules = category.getRules();

            for (int rItr = 0; rItr < rules.length; rItr++) {
                // if user has selected scan action
                if (rules[rItr].isEnabled()
                        && rules[rItr].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                    rules[rItr].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                }
            }

            // check default action
            ActionSetting defAction = category.getDefActionSetting();

            if (defAction.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                defAction.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
        }
    }

    /**
     * Mirror of disableGAV: sets the flag and turns enabled allow rules and allow default actions
     * into scan. The two are not exact inverses: enabled rules [scan, allow] become [allow, allow]
     * after disableGAV and [scan, scan] after a following enableGAV.
     */
    public void enableGAV() {

        setAvEnabledFlag(true);

        RulesCategoryObj[] rulesCategroyArray = { contChkingContentTypeRules,
                contChkingFilePatternRules };

        for (int cItr = 0; cItr < rulesCategroyArray.length; cItr++) {

            RulesCategoryObj category = rulesCategroyArray[cItr];

            if (category == null) {
                continue;
            }

            IRule[] rules = category.getRules();

            for (int rItr = 0; rItr < rules.length; rItr++) {
                // if user has selected allow action
                if (rules[rItr].isEnabled()
                        && rules[rItr].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    rules[rItr].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
                }
            }

            // check default action
            ActionSetting defAction = category.getDefActionSetting();

            if (defAction.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                defAction.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
            }
        }
    }
}
