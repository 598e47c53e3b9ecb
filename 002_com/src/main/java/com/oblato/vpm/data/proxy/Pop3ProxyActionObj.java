/*
 * Holds the settings of one POP3 proxy on top of the base proxy data: connection limits, actions
 * for protocol commands, rule categories for authentication, headers, content types and filenames,
 * anti-virus actions, spam settings and TLS settings. copyContentTo and clone duplicate this state
 * into another instance, either copying each nested setting into the target's own objects or
 * handing over clones. genNewObject uses clone to register a renamed copy through an
 * IPropertyManager. Alarm names are spread over the rule categories and action settings by the
 * alarm setters and read back by the matching getters as the first usable name, with "0" meaning
 * none. The static extract and update helpers move log settings between alarm objects named after
 * the proxy plus a suffix (-px, -av or -is) and a LogNotificationObj.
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

/**
 * Adds the POP3 fields to ProxyActionObj; nested rule categories and action settings belong to one
 * instance each and are duplicated, not shared, when copied or cloned.
 */
public class Pop3ProxyActionObj extends ProxyActionObj
{
    // Logger for this class
    static Logger logger = Logger
            .getLogger(Pop3ProxyActionObj.class);

    // Proxy constants
    public static final String TYPE = "POP3";

    /**
     * Category names passed to the RulesCategoryObj constructors below; the content-type and
     * filename categories are the two that the GAV and scan-value methods walk.
     */
    public static final String CATE_CONT_CHKING_CONTENT_TYPES = "Content Types";
    public static final String CATE_CONT_CHKING_ATTACHMENT_FILENAMES = "Filenames";
    public static final String CATE_HEADER = "Header";
    public static final String CATE_AUTHENTICATION = "Authentication";

    public static final boolean UUENCODE_CLIENT = false;
    public static final boolean UUENCODE_SERVER = true;

    public static final int IDLE_TIMEOUT_CLIENT = 60;
    public static final int MAX_EMAIL_LINE_LEN_CLIENT = 1000;
    public static final int IDLE_TIMEOUT_SERVER = 60;
    public static final int MAX_EMAIL_LINE_LEN_SERVER = 1000;

    /**
     * Starts at IDLE_TIMEOUT_CLIENT, 60, whose unit the getter's comment gives as seconds.
     */
    private int genConnIdleTimeout = IDLE_TIMEOUT_CLIENT;
    /**
     * Default request and response length limits of 255 and 512; their setters store any int
     * without range checks.
     */
    private int maxReqLen = 255;
    private int maxRespLen = 512;
    private ActionSetting protoPassword;
    private ActionSetting protoAPop;
    private ActionSetting protoCapa;
    private boolean serverReplies = true;
    private boolean readonly = false;
    private boolean authEnabled = true;
    private RulesCategoryObj authenticationRules;
    // Maximum email line length in bytes
    private int msgMaxLineLen = MAX_EMAIL_LINE_LEN_CLIENT;
    // Denied request message
    private String denyMsg = "";
    private boolean contChkingUUEncode = false;
    private boolean allowBinHex = false;
    private boolean avEnabledFlag = false;
    /**
     * virusFound and avError are created in the constructor, while avTooLarge and avEncrypted
     * start as null; the copy, clone and alarm methods check the latter two for null.
     */
    private ActionSetting virusFound;
    private ActionSetting avError;
    private ActionSetting avTooLarge;
    private ActionSetting avEncrypted;
    /**
     * 102400 is 100 × 1024.
     */
    private int avBufferSize = 102400;
    // Gateway AV
    private int avFileScanLimit = 0; //proxy model dependent
    /**
     * Untyped map from model string to a stored number; getAvFileScanLimitForModel divides what it
     * finds here by 1024 before returning it.
     */
    private HashMap avFileScanPerModel = new HashMap();
    // Mail Spam
    private MailSpamscreenSettingsObj mailSpamSettings;
    private RulesCategoryObj headerRules;
    private boolean contentTypeAutoDetection = false;
    private RulesCategoryObj contChkingContentTypeRules;
    private RulesCategoryObj contChkingFilePatternRules;
    /**
     * limits and transaction are created in the constructor; format starts as null and, like
     * tlsAction, is null-checked wherever it is copied or searched for alarms.
     */
    private ActionSetting limits;
    private ActionSetting format;
    private ActionSetting transaction;
    // TLS related
    private String tlsProfile = "";
    private ActionSetting tlsAction = null;

    /**
     * Constructor of POP3 proxy.
     * @param name name of the proxy
     * @param descr description of the proxy
     * @param predefined true if predefined
     */
    public Pop3ProxyActionObj(String name, String descr, boolean predefined)
    {
        // The base constructor runs first; each nested object is then created new for this
        // instance. virusFound and avError start with the strip action and transaction with allow.
        super(name, descr, predefined);
        protoPassword = new ActionSetting();
        protoAPop = new ActionSetting();
        protoCapa = new ActionSetting();
        authenticationRules = new RulesCategoryObj(CATE_AUTHENTICATION);
        headerRules = new RulesCategoryObj(CATE_HEADER);
        virusFound = new ActionSetting(
                ConfigConst.PROXY_RULE_ACTION_STRIP, false,true);
        avError = new ActionSetting(
                ConfigConst.PROXY_RULE_ACTION_STRIP, false,true);
        avTooLarge = null;
        avEncrypted = null;
        contChkingContentTypeRules = new RulesCategoryObj(
                CATE_CONT_CHKING_CONTENT_TYPES);
        contChkingFilePatternRules = new RulesCategoryObj(
                CATE_CONT_CHKING_ATTACHMENT_FILENAMES);
        // Spam defaults come from the POP3 factory method on MailSpamscreenSettingsObj rather than
        // a bare constructor.
        mailSpamSettings = MailSpamscreenSettingsObj.pop3SpamSettingsObj();
        limits = new ActionSetting();
        format = null;
        transaction = new ActionSetting(
                ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
    }

    // Get method for inherited abstract method
    @Override
    public String getType()
    {
        // Returns the constant "POP3" for callers of the abstract getType.
        return TYPE;
    }

    // Get/Set method for Log Proxy Requests
    public boolean getLogReq()
    {
        // The log-requests flag is not a field of its own but the log flag of transaction, so
        // setTransaction changes what this returns, and transaction must be non-null here.
        return transaction.isLog();
    }

    public void setLogReq(boolean logReq)
    {
        transaction.setLog(logReq);
    }
    // Get/Set method for Idle timeout (sec)
    public int getGenConnIdleTimeout()
    {
        return genConnIdleTimeout;
    }

    public void setGenConnIdleTimeout(int genConnIdleTimeout)
    {
        this.genConnIdleTimeout = genConnIdleTimeout;
    }

    public int getMaxReqLen()
    {
        return maxReqLen;
    }

    public void setMaxReqLen(int maxReqLen)
    {
        this.maxReqLen = maxReqLen;
    }

    public int getMaxRespLen()
    {
        return maxRespLen;
    }

    public void setMaxRespLen(int maxRespLen)
    {
        this.maxRespLen = maxRespLen;
    }

    public ActionSetting getProtoPassword()
    {
        return protoPassword;
    }

    public void setProtoPassword(ActionSetting protoPassword)
    {
        this.protoPassword = protoPassword;
    }

    public ActionSetting getProtoAPop()
    {
        return protoAPop;
    }

    public void setProtoAPop(ActionSetting protoAPop)
    {
        this.protoAPop = protoAPop;
    }

    public ActionSetting getProtoCapa()
    {
        return protoCapa;
    }

    public void setProtoCapa(ActionSetting protoCapa)
    {
        this.protoCapa = protoCapa;
    }

    public boolean getReadonly()
    {
        return readonly;
    }

    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    public boolean isAuthEnabled()
    {
        return authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled)
    {
        this.authEnabled = authEnabled;
    }

    public RulesCategoryObj getAuthenticationRules()
    {
        return authenticationRules;
    }

    public void setAuthenticationRules(RulesCategoryObj authenticationRules)
    {
        this.authenticationRules = authenticationRules;
    }

    public int getMsgMaxLineLen()
    {
        return msgMaxLineLen;
    }

    public void setMsgMaxLineLen(int msgMaxLineLen)
    {
        this.msgMaxLineLen = msgMaxLineLen;
    }

    // Get/Set method for Header Rules
    public RulesCategoryObj getHeaderRules()
    {
        return headerRules;
    }

    public void setHeaderRules(RulesCategoryObj obj)
    {
        headerRules = obj;
    }

    public String getDenyMsg()
    {
        return denyMsg;
    }

    public void setDenyMsg(String denyMsg)
    {
        this.denyMsg = denyMsg;
    }

    public boolean getAvEnabledFlag()
    {
        return avEnabledFlag;
    }

    public void setAvEnabledFlag(boolean avEnabledFlag)
    {
        this.avEnabledFlag = avEnabledFlag;
    }

    public ActionSetting getVirusFound()
    {
        return virusFound;
    }

    public void setVirusFound(ActionSetting virusFound)
    {
        this.virusFound = virusFound;
    }

    public ActionSetting getAvError()
    {
        return avError;
    }

    public void setAvError(ActionSetting avError)
    {
        this.avError = avError;
    }

    public ActionSetting getAvTooLarge()
    {
        return avTooLarge;
    }

    public void setAvTooLarge(ActionSetting avTooLarge)
    {
        this.avTooLarge = avTooLarge;
    }

    public ActionSetting getAvEncrypted()
    {
        return avEncrypted;
    }

    public void setAvEncrypted(ActionSetting avEncrypted)
    {
        this.avEncrypted = avEncrypted;
    }

    public int getAvBufferSize()
    {
        return avBufferSize;
    }

    public void  setAvBufferSize(int avBufferSize)
    {
        this.avBufferSize = avBufferSize;
    }

    public int getAvFileScanLimit()
    {
        return avFileScanLimit;
    }

    public void  setAvFileScanLimit(int avFileScanLimit)
    {
        this.avFileScanLimit = avFileScanLimit;
    }

    /**
     * Returns the map held by this proxy rather than a copy, so changes made through it affect
     * this proxy.
     */
    public HashMap getAvFileScanLimitPerModel()
    {
        return avFileScanPerModel;
    }

    /**
     * Stores the given map itself; copyContentTo and clone pass a new HashMap here so the two
     * proxies do not share one.
     */
    public void  setAvFileScanPerModel(HashMap avFileScanPerModel)
    {
        this.avFileScanPerModel = avFileScanPerModel;
    }
    /**
     * A stored entry takes priority: its value is turned into a string, parsed back to an int and
     * divided by 1024 with integer division, so a stored 10240 returns 10 and anything below 1024
     * returns 0. A model with no entry falls back to the first element of
     * ModelInfo.getAVFileScanLimitsInfo, which is returned without that division. A stored value
     * that does not parse as an int makes Integer.valueOf throw NumberFormatException.
     */
    public int getAvFileScanLimitForModel(String model)
    {
        if(avFileScanPerModel.containsKey(model))
            return Integer.valueOf(avFileScanPerModel.get(model)
            +"").intValue() / 1024;
        return ModelInfo.getAVFileScanLimitsInfo(model)[0];
    }
    /**
     * Stores val unchanged as an Integer and replaces any earlier entry for the same model;
     * because the getter divides by 1024, a val of 20480 reads back as 20.
     */
    public void setAvFileScanLimitForModel(String model, int val)
    {

        avFileScanPerModel.put(model,new Integer(val));
    }

    // Get/Set method Decode UUEncode 'begin' and 'end' sections
    public boolean isUUEncodeEnabled()
    {
        return contChkingUUEncode;
    }

    public void setUUEncodeEnabled(boolean contChkingUUEncode)
    {
        this.contChkingUUEncode = contChkingUUEncode;
    }

    // Get/Set method for AllowBinHex
    public boolean getAllowBinHex()
    {
        return allowBinHex;
    }

    public void setAllowBinHex(boolean allowBinHex)
    {
        this.allowBinHex = allowBinHex;
    }


    public boolean getContentTypeAutoDetection()
    {
        return contentTypeAutoDetection;
    }

    public void setContentTypeAutoDetection(boolean contentTypeAutoDetection)
    {
        this.contentTypeAutoDetection = contentTypeAutoDetection;
    }
    // Get/Set method for Content-Type Rules
    public RulesCategoryObj getContChkingContentTypeRules()
    {
        return contChkingContentTypeRules;
    }

    public void setContChkingContentTypeRules(RulesCategoryObj obj)
    {
        contChkingContentTypeRules = obj;
    }

    // Get/Set method for File Pattern Rules
    public RulesCategoryObj getContChkingFilePatternRules()
    {
        return contChkingFilePatternRules;
    }

    public void setContChkingFilePatternRules(RulesCategoryObj obj)
    {
        contChkingFilePatternRules = obj;
    }

    // Get/Set method for transaction
    public ActionSetting getTransaction()
    {
        return transaction;
    }

    public void setTransaction(ActionSetting transaction)
    {
        this.transaction = transaction;
    }

    // Get/Set method for limits
    public ActionSetting getLimits()
    {
        return limits;
    }

    public void setLimits(ActionSetting limits)
    {
        this.limits = limits;
    }

    // Get/Set method for format
    public ActionSetting getFormat()
    {
        return format;
    }

    public void setFormat(ActionSetting format)
    {
        this.format = format;
    }

    // Get/Set method for Mail Spam
    public MailSpamscreenSettingsObj getMailSpamSettings()
    {
        return mailSpamSettings;
    }

    public void setMailSpamSettings(MailSpamscreenSettingsObj obj)
    {
        mailSpamSettings = obj;
    }
    public boolean getServerReplies(){
    	return serverReplies;
    }
    public void setServerReplies(boolean serverReplies){
    	this.serverReplies = serverReplies;
    }
    // TLS support
    public String getTLSProfile()
     {
         return tlsProfile;
     }

     public void setTLSProfile(String tlsProfile)
     {
         this.tlsProfile = tlsProfile;
     }

     public ActionSetting getTLSAction()
     {
         return tlsAction;
     }

     /**
      * null is accepted; the alarm and copy methods check for it.
      */
     public void setTLSAction(ActionSetting tlsAction)
     {
         this.tlsAction = tlsAction;
     }

    /**
     * Copy all the content impacting object data to a new pop3 Proxy object.
     * @param pop3Proxy
     */
    public void copyContentTo(Pop3ProxyActionObj pop3Proxy)
    {
        // A null target is ignored. The base class copies its part first, then this class's fields
        // follow.
        if(pop3Proxy == null)
            return;

        super.copyContentTo(pop3Proxy);

        // Copy data in Pop3ProxyActionObj
        pop3Proxy.setGenConnIdleTimeout(getGenConnIdleTimeout());
        pop3Proxy.setMaxReqLen(getMaxReqLen());
        pop3Proxy.setMaxRespLen(getMaxRespLen());
        // These three setters hand over clones of this object's ActionSetting instances, so a
        // change through one proxy does not show in the other.
        pop3Proxy.setProtoPassword((ActionSetting) getProtoPassword().clone());
        pop3Proxy.setProtoAPop((ActionSetting) getProtoAPop().clone());
        pop3Proxy.setProtoCapa((ActionSetting) getProtoCapa().clone());
        pop3Proxy.setReadonly(getReadonly());
        pop3Proxy.setAuthEnabled(isAuthEnabled());
        // Rule categories are copied into the objects the target already holds rather than
        // replaced, so the target needs them to exist, as the constructor sets up.
        authenticationRules.copyContentTo(pop3Proxy.authenticationRules);
        pop3Proxy.setMsgMaxLineLen(getMsgMaxLineLen());
        headerRules.copyContentTo(pop3Proxy.headerRules);
        pop3Proxy.setDenyMsg(getDenyMsg());
        pop3Proxy.setUUEncodeEnabled(isUUEncodeEnabled());
        pop3Proxy.setAllowBinHex(getAllowBinHex());
        pop3Proxy.setAvEnabledFlag(getAvEnabledFlag());
        // virusFound and avError are likewise written into the target's existing settings.
        virusFound.copyContentTo(pop3Proxy.getVirusFound());
        avError.copyContentTo(pop3Proxy.getAvError());

        // A null source setting makes the target's null too; otherwise an empty ActionSetting is
        // created on the target when it has none, so there is a destination to copy into.
        if (avTooLarge == null)
        {
            pop3Proxy.setAvTooLarge(null);
        }
        else
        {
            if (pop3Proxy.getAvTooLarge() == null)
            {
                pop3Proxy.setAvTooLarge(new ActionSetting());
            }
            avTooLarge.copyContentTo(pop3Proxy.getAvTooLarge());
        }

        // Same null handling as avTooLarge.
        if (avEncrypted == null)
        {
            pop3Proxy.setAvEncrypted(null);
        }
        else
        {
            if (pop3Proxy.getAvEncrypted() == null)
            {
                pop3Proxy.setAvEncrypted(new ActionSetting());
            }
            avEncrypted.copyContentTo(pop3Proxy.getAvEncrypted());
        }

        pop3Proxy.setAvBufferSize(getAvBufferSize());
        pop3Proxy.setAvFileScanLimit(getAvFileScanLimit());
        // A copy of the map is handed over, as clone does, so setAvFileScanLimitForModel on either
        // proxy afterwards changes only that one.
        pop3Proxy.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));
        pop3Proxy.setContentTypeAutoDetection(getContentTypeAutoDetection());
        contChkingContentTypeRules.copyContentTo(pop3Proxy.contChkingContentTypeRules);
        contChkingFilePatternRules.copyContentTo(pop3Proxy.contChkingFilePatternRules);
        // Spam settings, transaction and limits are copied into the target's own instances, so
        // these must be non-null on both sides.
        mailSpamSettings.copyContentTo(pop3Proxy.getMailSpamSettings());
        transaction.copyContentTo(pop3Proxy.getTransaction());
        limits.copyContentTo(pop3Proxy.getLimits());
        // format and tlsAction on the target are replaced with clones, or set to null to match a
        // null source.
        if (format == null)
        {
            pop3Proxy.setFormat(null);
        }
        else
        {
            pop3Proxy.setFormat((ActionSetting)format.clone());
        }
        pop3Proxy.setServerReplies(getServerReplies());

        //setTLSProfile
        pop3Proxy.setTLSProfile(getTLSProfile());

        //setTLSAction
        if (tlsAction == null)
        {
            pop3Proxy.setTLSAction(null);
        }
        else
        {
            pop3Proxy.setTLSAction((ActionSetting)tlsAction.clone());
        }
    }

    /**
     * make a new POP3proxy instance and associate it with a copy of all the
     * information from this instance
     *@return a duplicate object of this instace
     */
    @Override
    public Object clone()
    {
        // Builds a new instance through the constructor, so the result starts with this object's
        // name, description and predefined flag; the constructor's default nested objects are
        // overwritten further down.
        Pop3ProxyActionObj returned = null;

        // Create a new instance
        returned = new Pop3ProxyActionObj(getName(), getDescr(), isPredefined());
        // Copy contents defined in base class
        super.copyContentTo(returned);

        // Copy Base Property's data
        returned.setProperty(this.getProperty());
        returned.setTypeAttribute(getTypeAttribute());
        returned.setAutoGenerated(isAutoGenerated());
        returned.setReferenced(isReferenced());

        // Copy data defined in IPSConfigObj
        returned.setIPSEnabled(isIPSEnabled());
        returned.setIpsProtectionType(this.getIpsProtectionType());
        // The IPS found and error actions are cloned, so both must be non-null on this instance.
        returned.setIpsFoundActn((ActionSetting)this.getIpsFoundActn().clone());
        returned.setIpsErrorActn((ActionSetting)this.getIpsErrorActn().clone());

        // Copy Signature Object list
        for(int i = 0; i < this.getSignatureCategoryObjs().size(); i ++)
        {
            // Each signature category is cloned and added to the new instance in list order.
            returned.addSignatureCategoryObj(
                    (SignatureCategoryObj)((SignatureCategoryObj)
                    this.getSignatureCategoryObjs().get(i)).clone());
        }

        returned.setGenConnIdleTimeout(getGenConnIdleTimeout());
        returned.setMaxReqLen(getMaxReqLen());
        returned.setMaxRespLen(getMaxRespLen());
        returned.setProtoPassword((ActionSetting) getProtoPassword().clone());
        returned.setProtoAPop((ActionSetting) getProtoAPop().clone());
        returned.setProtoCapa((ActionSetting) getProtoCapa().clone());
        returned.setReadonly(getReadonly());
        returned.setAuthEnabled(isAuthEnabled());
        // Unlike copyContentTo, the rule categories and anti-virus settings here are replaced with
        // clones assigned straight to the fields, so the constructor's defaults are dropped.
        returned.authenticationRules = (RulesCategoryObj) authenticationRules.clone();
        returned.setMsgMaxLineLen(getMsgMaxLineLen());
        returned.headerRules = (RulesCategoryObj) headerRules.clone();
        returned.setDenyMsg(getDenyMsg());
        returned.setUUEncodeEnabled(isUUEncodeEnabled());
        returned.setAllowBinHex(getAllowBinHex());
        returned.setAvEnabledFlag(getAvEnabledFlag());
        returned.virusFound = (ActionSetting) virusFound.clone();
        returned.avError = (ActionSetting) avError.clone();

        // Null avTooLarge and avEncrypted stay null on the copy; otherwise they are cloned.
        if (avTooLarge == null)
        {
            returned.setAvTooLarge(null);
        }
        else
        {
            returned.setAvTooLarge((ActionSetting) avTooLarge.clone());
        }

        if (avEncrypted == null)
        {
            returned.setAvEncrypted(null);
        }
        else
        {
            returned.setAvEncrypted((ActionSetting) avEncrypted.clone());
        }



        returned.setAvBufferSize(getAvBufferSize());
        returned.setAvFileScanLimit(getAvFileScanLimit());
        // A new HashMap keeps per-model limits separate between the two objects.
        returned.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));
        returned.setContentTypeAutoDetection(getContentTypeAutoDetection());
        returned.contChkingContentTypeRules =
                (RulesCategoryObj) contChkingContentTypeRules.clone();
        returned.contChkingFilePatternRules =
                (RulesCategoryObj) contChkingFilePatternRules.clone();
        // mailSpamSettings is cloned through its getter, so it must be non-null.
        returned.mailSpamSettings =
                (MailSpamscreenSettingsObj) getMailSpamSettings().clone();
        returned.transaction = (ActionSetting) transaction.clone();
        returned.limits = (ActionSetting) limits.clone();

        if (format == null)
            returned.format = null;
        else
            returned.format = (ActionSetting) format.clone();
        returned.setServerReplies(getServerReplies());

        //setTLSProfile
        returned.setTLSProfile(getTLSProfile());


        if (tlsAction == null)
        {
            returned.setTLSAction(null);
        }
        else
        {
            returned.setTLSAction((ActionSetting) tlsAction.clone());
        }

        return returned;
    }

    /**
     * Get the name of the first referenced alarm!
     *@return name or "0"
     */
    @Override
    public String getAlarmObjName()
    {
        // Starts from "0", the value that means no alarm, and returns the first usable name: rule
        // categories are checked in the array order below, then the action settings. A name counts
        // only if it is not null, not empty and not "0".
        String alarmName = "0";
        //check if the alarm is found inside of each category
        //rules category
        // handle alarm names that might be "" (but not null)
        final RulesCategoryObj[] ruleObjects =
        {
          authenticationRules,
          headerRules,
          contChkingContentTypeRules,
          contChkingFilePatternRules
        };

        for (int i=0; i<ruleObjects.length; i++)
        {
            // The assignment inside the condition fetches the category's name; a null name skips
            // the category, and an empty or "0" name is reset to "0" before moving on.
            // Rule-category names are compared without trimming, unlike the action names below.
            if ((ruleObjects[i] != null) && (alarmName = ruleObjects[i].getAlarmObjName()) != null)
            {
                if (!alarmName.equals("") && !alarmName.equals("0"))
                {
                    return alarmName;
                }
                alarmName = "0";
            }
        }

        // action setting
        final ActionSetting[] actionObjects =
        {
             limits,
             format,
             transaction,
             tlsAction
        };
        for (int i=0; i<actionObjects.length; i++)
        {
            // An action setting counts only when its alarm flag is on, and its name is trimmed
            // first. For example, if limits has no alarm and format is null, both are skipped, and
            // a transaction alarm named " px1 " returns "px1".
            if ((actionObjects[i] != null) && (actionObjects[i].isAlarm()) && (alarmName = actionObjects[i].getAlarmActionObjName()) != null)
            {
            	alarmName = alarmName.trim();
                if (!alarmName.equals("") && !alarmName.equals("0"))
                {
                    return alarmName;
                }
                alarmName = "0";
            }
        }

        // No category or action setting gave a usable name.
        return "0";
    }

    /**
     * Same search as getAlarmObjName, but only over the four anti-virus action settings in the
     * order virusFound, avError, avTooLarge, avEncrypted; the two that can be null are skipped
     * when they are.
     */
    @Override
    public String getAvAlarmObjName() {
        String alarmName = "0";
        // action setting
        final ActionSetting[] actionObjects =
        {
             virusFound,
             avError,
             avTooLarge,
             avEncrypted
         };
        for (int i=0; i<actionObjects.length; i++)
        {
            if ((actionObjects[i] != null) && (actionObjects[i].isAlarm()) && (alarmName = actionObjects[i].getAlarmActionObjName()) != null)
            {
            	alarmName = alarmName.trim();
                if (!alarmName.equals("") && !alarmName.equals("0"))
                {
                    return alarmName;
                }
                alarmName = "0";
            }
        }

        return "0";
    }
    /**
     * Set the given alarm name to the alarm field in each rule or action in all categories
     * @param alarmName
     */
    @Override
    public void setAlarmObjName(String alarmName)
    {
        // A null name leaves everything unchanged. Each non-null rule category receives the
        // trimmed name, while action settings receive it only when their alarm flag is on and get
        // "0" otherwise, so getAlarmObjName later finds the name only where an alarm is enabled.
        if (alarmName == null) return;
        // sets alarm name; trim() it to avoid adding whitespace
        alarmName = alarmName.trim();

        //for each of the categories
        final RulesCategoryObj[] ruleObjects =
        {
          authenticationRules,
          headerRules,
          contChkingContentTypeRules,
          contChkingFilePatternRules,
        };

        for (int i=0; i<ruleObjects.length; i++)
        {
            if (ruleObjects[i] != null)
            {
                ruleObjects[i].setAlarmObjName(alarmName);
            }
        }

        //for action setting
        final ActionSetting[] actionObjects =
        {
             limits,
             format,
             transaction,
             tlsAction
        };
        for (int i=0; i<actionObjects.length; i++)
        {
            if (actionObjects[i] != null)
            {
            	if (actionObjects[i].isAlarm())
            	{
                    actionObjects[i].setAlarmActionObjName(alarmName);
                }
            	else
            	{
                    actionObjects[i].setAlarmActionObjName("0");
            	}
            }
        }
    }

    /**
     * Mirrors setAlarmObjName for the anti-virus action settings; a setting whose alarm flag is
     * off gets "0", which getAvAlarmObjName treats as no alarm.
     */
    @Override
    public void setAvAlarmObjName(String alarmName)
    {
        if (alarmName == null) return;
        // sets alarm name; trim() it to avoid adding whitespace
        alarmName = alarmName.trim();

        //for action setting
        final ActionSetting[] actionObjects =
        {
             virusFound,
             avError,
             avTooLarge,
             avEncrypted
        };
        for (int i=0; i<actionObjects.length; i++)
        {
            if (actionObjects[i] != null)
            {
                if (actionObjects[i].isAlarm())
                {
                    actionObjects[i].setAlarmActionObjName(alarmName);
                }
                else
                {
                    actionObjects[i].setAlarmActionObjName("0");
                }
            }
        }
    }

    // Sets the given value on every scan rule and default scan action
    // of the content type and file pattern categories.
    public void setScanVal(String scanVal){
            // A null value is logged as an error and nothing changes.
            if(scanVal == null)
            {
                logger.error("scan val is null");
                return;
            }

            //for each of the categories
            final RulesCategoryObj[] ruleObjects =
            {
              contChkingContentTypeRules,
              contChkingFilePatternRules,
            };

            for (int i=0; i<ruleObjects.length; i++)
            {
                if(ruleObjects[i] != null){
                    // Every rule whose action is scan gets the value, whether or not it is
                    // enabled, unlike isGavEnabled, which counts enabled rules only.
                    IRule [] rules = ruleObjects[i].getRules();
                    for(int j = 0; j < rules.length; j ++){
                        if(rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)){
                            rules[j].setActionVal(scanVal);
                        }
                    }

                    //get default action setting and set default action value

                    ActionSetting actionSetting = ruleObjects[i].getDefActionSetting();
                    // Here the default action setting is null-checked before its action is
                    // compared.
                    if(actionSetting != null && actionSetting.getAction().equals(
                            ConfigConst.PROXY_RULE_ACTION_SCAN))
                    {
                        actionSetting.setActionVal(scanVal);
                    }
                }

            }

    }

    /**
     * Assert checks that both arguments are non-null. The alarm object is renamed to the proxy
     * name plus "-px", marked not predefined with property 0 and type PROXY, and stored in pm;
     * that name is then pushed to the rule categories and action settings. For example, a proxy
     * named mail gets mail-px.
     */
    public void setProxyAlarmObj(IPropertyManager pm, AlarmActionObj alarmActionObj) {
        Assert.isTrue(pm != null);
        Assert.isTrue(alarmActionObj != null);
        String alarmName = this.getName() + "-px";
        alarmActionObj.setName(alarmName);
        alarmActionObj.setPredefined(false);
        alarmActionObj.setProperty(0);
        alarmActionObj.setType("PROXY");
        pm.putProp(alarmActionObj);
        this.setAlarmObjName(alarmName);
    }

    /**
     * Same steps with the "-av" suffix; the name goes only to the anti-virus action settings.
     */
    public void setAvAlarmObj(IPropertyManager pm, AlarmActionObj alarmActionObj) {
        Assert.isTrue(pm != null);
        Assert.isTrue(alarmActionObj != null);
        String alarmName = this.getName() + "-av";
        alarmActionObj.setName(alarmName);
        alarmActionObj.setPredefined(false);
        alarmActionObj.setProperty(0);
        alarmActionObj.setType("PROXY");
        pm.putProp(alarmActionObj);
        this.setAvAlarmObjName(alarmName);
    }

    public static Pop3ProxyActionObj genNewObject(IPropertyManager pm, Pop3ProxyActionObj pop3ProxyObj,
                                              String defaultName)
    {
        if(pop3ProxyObj==null)
            return null;
        if(defaultName==null || defaultName.trim().equals(""))
            defaultName = "newPop3Proxy";
        String newObjName = Utils.genNewProxyName(pm, null, defaultName.trim());
        Pop3ProxyActionObj newObj = (Pop3ProxyActionObj) pop3ProxyObj.clone();
        newObj.setName(newObjName);
        newObj.setPredefined(false);
        newObj.setProperty(0);
        newObj.setAutoGenerated(false);

        // Order matters: the clone still carries the source's alarm names, so the extract calls
        // read the source's alarm and IPS settings before the update calls rename the alarms after
        // the new proxy and store new alarm objects. Running the updates first would replace those
        // names before they are read.
        LogNotificationObj logNotification = new LogNotificationObj();
        IpsConfigObj ipsConfigObj = new IpsConfigObj();
        extractProxyAvAlarmInfo(pm, newObj, logNotification);
        extractIpsConfig(pm, newObj, ipsConfigObj);
        updateProxyAvAlarmInfo(pm, newObj, logNotification);
        updateIpsConfig(pm, newObj, ipsConfigObj);

        // The new proxy is stored after its alarm objects.
        pm.putProp(newObj);
        return newObj;
    }
    /**
     * Looks up an alarm object and, when one is found, copies its settings into logNotification;
     * when none is found, logNotification is left as it was.
     */
    public static void extractProxyAvAlarmInfo(IPropertyManager pm, Pop3ProxyActionObj pop3ProxyObj,
                                                             LogNotificationObj logNotification)
    {
        // To extract from the alarm
        // 1. LogActionObj corresponded to the proxy is found
        // 2. The default
        AlarmActionObj alarmObj = null;
        String alarmName = pop3ProxyObj.getAlarmObjName();
        // The proxy alarm name is preferred, then the anti-virus one; if both are "0", the name
        // falls back to the proxy name plus "-px". Both branches then do the same lookup under the
        // chosen name.
        if(alarmName == null || alarmName.equals("0"))
            alarmName = pop3ProxyObj.getAvAlarmObjName();
        if(alarmName==null || alarmName.equals("0"))
        {
            alarmName = pop3ProxyObj.getName() + "-px";
            alarmObj = (AlarmActionObj) (pm.getProp("alarm-action",
                                                       alarmName));
            if(alarmObj != null)
                logNotification.syncFromAlarmActionObj(alarmObj);
        }
        else
        {
            alarmObj = (AlarmActionObj) (pm.getProp("alarm-action",
                                                       alarmName));
            if(alarmObj != null)
                logNotification.syncFromAlarmActionObj(alarmObj);
        }
    }

    /**
     * Same lookup for the IPS alarm, falling back to the proxy name plus "-is". Afterwards the
     * log-enabled flag is taken from the proxy's IPS log setting whether or not an alarm object
     * was found.
     */
    public static void extractIpsLogAlarmInfo(IPropertyManager pm, Pop3ProxyActionObj pop3ProxyObj,
                                              LogNotificationObj logNotification)
    {
        // To extract from the alarm
        // 1. IpsConfigObj corresponded to the proxy is found
        // 2. The default
        AlarmActionObj alarmObj = null;
        String ipsName = pop3ProxyObj.getIpsAlarmObjName();
        if(ipsName==null || ipsName.equals("0"))
        {
            ipsName = pop3ProxyObj.getName() + "-is";
            alarmObj = (AlarmActionObj) (pm.getProp("alarm-action",
                                                         ipsName));
            if(alarmObj != null)
                logNotification.syncFromAlarmActionObj(alarmObj);
        }
        else
        {
            alarmObj = (AlarmActionObj) (pm.getProp("alarm-action",
                                                   ipsName));
            if(alarmObj != null)
                logNotification.syncFromAlarmActionObj(alarmObj);
        }
        logNotification.setLogEnabled(pop3ProxyObj.getIpsLog());
    }

    /**
     * Names the alarms after the proxy, for example mail-px and mail-av, and sets those names on
     * the proxy even when logNotification is null. Matching alarm objects are built, filled from
     * the notification and stored only when there is one, and both get the same settings.
     */
    public static void updateProxyAvAlarmInfo(IPropertyManager pm, Pop3ProxyActionObj pop3ProxyObj,
                                              LogNotificationObj logNotification)
    {
        String alarmName = pop3ProxyObj.getName() + "-px";
        pop3ProxyObj.setAlarmObjName(alarmName);
        if(logNotification != null)
        {
            AlarmActionObj alarmAction = new AlarmActionObj(alarmName, "");
            alarmAction.setType("PROXY");
            logNotification.populateToAlarmActionObj(alarmAction);
            pm.putProp(alarmAction);
        }

        alarmName = pop3ProxyObj.getName() + "-av";
        pop3ProxyObj.setAvAlarmObjName(alarmName);
        if(logNotification != null)
        {
            AlarmActionObj alarmAction = new AlarmActionObj(alarmName, "");
            alarmAction.setType("PROXY");
            logNotification.populateToAlarmActionObj(alarmAction);
            pm.putProp(alarmAction);
        }
    }

    /**
     * With IPS off, any existing "-is" alarm object is deleted and the name recorded is "0"; with
     * IPS on, a new alarm object under the "-is" name is filled from logNotification and stored.
     * logNotification is read at the end in both cases, so it must not be null.
     */
    public static void updateIpsLogAlarmInfo(IPropertyManager pm, Pop3ProxyActionObj pop3ProxyObj,
                                             LogNotificationObj logNotification)
    {
        String ipsName = pop3ProxyObj.getName() + "-is";
        if(!pop3ProxyObj.isIPSEnabled())
        {
            AlarmActionObj alarmObj = (AlarmActionObj) (pm.getProp("alarm-action",
                                                           ipsName));
            if(alarmObj != null)
                pm.delProp(alarmObj);
            ipsName = "0";
        }
        else
        {
            AlarmActionObj alarmAction = new AlarmActionObj(ipsName, "");
            alarmAction.setType("PROXY");
            logNotification.populateToAlarmActionObj(alarmAction);
            pm.putProp(alarmAction);
        }

        pop3ProxyObj.setIpsLogAlarmObjName(logNotification.isLogEnabled(), ipsName);
    }

    /**
     * Determin if GAV (general Anti-Virus) affects this pop3 proxy.
     *@return true if any gav rules are enabled and set to action "scan", false
     * otherwise
     */
    public boolean isGavEnabled()
    {

        // Checks only the two content-checking categories and skips null ones: an enabled rule
        // with the scan action, or a default action of scan, returns true at once. The default
        // action is checked whether or not any rule is enabled and must be non-null. For example,
        // one disabled scan rule with a default of allow gives false.
        RulesCategoryObj[] rulesCategoryObjs =
        {
            contChkingContentTypeRules,
            contChkingFilePatternRules
        };

        for (int n = 0; n < rulesCategoryObjs.length; n++)
        {
            RulesCategoryObj rules = rulesCategoryObjs[n];
            if (rules == null)
                continue;


            IRule[] ruleObjs = rules.getRules();

            for (int i = 0; i < ruleObjs.length; i++)
                if (ruleObjs[i].isEnabled()
                        && ruleObjs[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
                    return true;

            if(rules.getDefActionSetting().getAction().
                    equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
            {
                    return true;
            }
        }



        return false;
    }

    /**
     * Find all available rules that are enabled and set to action "scan" and
     * set them to action "allow".
     */
    public void disableGAV()
    {
        // Clears the flag, then turns enabled scan rules and a scan default into allow; disabled
        // rules keep their scan action.
        setAvEnabledFlag(false);

        RulesCategoryObj[] rulesCategoryObjs =
        {
            contChkingContentTypeRules,
            contChkingFilePatternRules
        };

        for (int n = 0; n < rulesCategoryObjs.length; n++)
        {
            RulesCategoryObj rules = rulesCategoryObjs[n];
            if (rules == null)
                continue;


            IRule[] ruleObjs = rules.getRules();
            for (int i = 0; i < ruleObjs.length; i++)
                if (ruleObjs[i].isEnabled()
                        && ruleObjs[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
                    ruleObjs[i].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);

            ActionSetting actionSetting = rules.getDefActionSetting();

            if(actionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
            {
                actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
        }
    }

    public void enableGAV()
    {
        // Sets the flag and turns enabled allow rules and an allow default into scan. This does
        // not exactly undo disableGAV: an enabled rule that was already allow before disableGAV
        // also ends up as scan.
        setAvEnabledFlag(true);

        RulesCategoryObj[] rulesCategoryObjs =
        {
            contChkingContentTypeRules,
            contChkingFilePatternRules
        };

        for (int n = 0; n < rulesCategoryObjs.length; n++)
        {
            RulesCategoryObj rules = rulesCategoryObjs[n];

            if (rules == null)
                continue;

            IRule[] ruleObjs = rules.getRules();
            for (int i = 0; i < ruleObjs.length; i++)
                if (ruleObjs[i].isEnabled()
                        && ruleObjs[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
                    ruleObjs[i].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);

            ActionSetting actionSetting = rules.getDefActionSetting();
            if(actionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
            {
                    actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
            }
        }
    }
}
