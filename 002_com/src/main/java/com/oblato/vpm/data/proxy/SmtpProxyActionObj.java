package com.oblato.vpm.data.proxy;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds SMTP proxy action object data.
 */
public class SmtpProxyActionObj extends ProxyActionObj
{
    /**
     * Proxy type. 
     */
    public static final String TYPE = "SMTP";
    //-- Protocol-specific categories.
    public static final String CATE_GREETING			= "Greeting";
    /**
     * These category names are passed to the RulesCategoryObj fields below.
     */
    public static final String CATE_CONT_CHKING_CONTENT_TYPES	= "Content Types";
    public static final String CATE_CONT_CHKING_ATTACHMENT_FILENAMES	= "Filenames";
    public static final String CATE_ADDR_PATN_MAIL_FROM		= "Mail From";
    public static final String CATE_ADDR_PATN_RCPT_TO  		= "Rcpt To";
    public static final String CATE_HEADER  			= "Header";
    public static final String CATE_AUTHENTICATION		= "Authentication";

    /**
     * The incoming and outgoing defaults differ only in recipient limit (99 against 10000) and
     * uuencode.
     */
    public final static int IDLE_TIMEOUT_INCOMING = 600;
    public final static int MAX_EMAIL_RECIPIENTS_INCOMING = 99;
    public final static int MAX_EMAIL_SIZE_INCOMING = 10000;
    public final static int MAX_EMAIL_LINE_LEN_INCOMING = 1000;
    public final static int MAX_ADDRESS_LEN_INCOMING = 50;
    public final static boolean UUENCODE_INCOMING = false;
    public final static int IDLE_TIMEOUT_OUTGOING = 600;
    public final static int MAX_EMAIL_RECIPIENTS_OUTGOING = 10000;
    public final static int MAX_EMAIL_SIZE_OUTGOING = 10000;
    public final static int MAX_EMAIL_LINE_LEN_OUTGOING = 1000;
    public final static int MAX_ADDRESS_LEN_OUTGOING = 50;
    public final static boolean UUENCODE_OUTGOING = true;

    //-- 1.Gen
    private boolean debugFlag = false;
    /**
     * The default is the incoming idle timeout, 600.
     */
    private int genConnIdleTimeout = IDLE_TIMEOUT_INCOMING; 
   
    private boolean messageID = false;
    private boolean serverReplies = false;
    private String bannerName = "";
    private String heloName = "";
    
    ActionSetting padAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_BLOCK, false, false);
    
    /**
     * This is a Boolean so that setLogCmdEnable(Boolean) can store null.
     */
    private Boolean logCmdEnable = new Boolean(false);

    /**
     * Embedded class objects
     */
    // SMTP Greeting
    private RulesCategoryObj greetingRules = new RulesCategoryObj(CATE_GREETING);

    // ESMTP
    private boolean esmtpEnabled = true;
    private boolean esmtpAllowBDAT = false;
    private boolean esmtpAllowETRN = false;
    private boolean esmtpAllow8BitMIME = false;
    private boolean esmtpAllowBinMIME = false;
    private boolean logUnknownESMTP = false;

    private int genMaxRecipients = 50;
    private RulesCategoryObj addrPatnMailFromRules = new RulesCategoryObj(CATE_ADDR_PATN_MAIL_FROM);
    private RulesCategoryObj addrPatnMailToRules = new RulesCategoryObj(CATE_ADDR_PATN_RCPT_TO);
    private int genMaxAddressLen = 0; 
    private int genMaxMsgSize = 3000000;
    private int genMaxLineLen = 1000;
    /**
     * These stay null until set, and copyContentTo and clone pass null through.
     */
    private Integer genMaxHeaderSize = null;
    private Boolean addXwgrdHeaders = null;        /* add X-OblaTo-* headers */

    // SMTP Header
    private RulesCategoryObj headerRules = new RulesCategoryObj(CATE_HEADER);
    
    // SMTP Authentication
    private RulesCategoryObj authenticationRules = new RulesCategoryObj(CATE_AUTHENTICATION);
    
    // SMTP Content Checking 
    private String denyMsg = "";
    private String actionsDeny = null;
    private String actionsLock = null;
    private String actionsStrip = null;
    private String reasonsContent = null;
    private String reasonsFilename = null;
    private String reasonsFormat = null;
    private String reasonsGavUnable = null;
    private String reasonsGavNoscan = null;
    private String reasonsGavNovirus = null;
    private String reasonsGavVirus = null;
    
    
    // CheckContentType
    private boolean contChkingUUEncode = false; 
    private boolean allowBinHex = false;
    private boolean contentTypeAutoDetection = false; 
    private RulesCategoryObj contChkingContentTypeRules = new RulesCategoryObj(CATE_CONT_CHKING_CONTENT_TYPES);
    private RulesCategoryObj contChkingAtchmFilenamesRules = new RulesCategoryObj(CATE_CONT_CHKING_ATTACHMENT_FILENAMES);
    
    // GAV 
    private boolean avEnabledFlag = false;
    private ActionSetting virusFound;
    private ActionSetting avError;
    private ActionSetting avTooLarge;
    private ActionSetting avEncrypted;
    /**
     * 100 * 1024 = 102400 bytes.
     */
    private int avBufferSize = 100 * 1024;
    private int avFileScanLimit = 0;
    /**
     * This maps a model name to a scan limit. Values are read through their string form; see
     * getAvFileScanLimitForModel.
     */
    private HashMap avFileScanPerModel = new HashMap();

    private ActionSetting limits;
    /**
     * format, tlsAction, avTooLarge and avEncrypted may be null. Copy, clone and the alarm methods
     * all test for null before use.
     */
    private ActionSetting format = null;
    private ActionSetting transaction;

    //SPAMscreen options
    private MailSpamscreenSettingsObj mailSpamSettings;

    // Encryption settings
    private EncryptionSettingsObj encryptionSettingsObj;

    // SSLFilter settings
    private SSLFilterObj sslFilter = null;
    private boolean ocspActive = false;
    private boolean ocspUnknownHandling = false;

    // APT
    private Boolean aptAllowPendingFile = null;

    private Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheClientPerModel = new HashMap<String, SSLFilterObj.SSL_ECDHE_VAL>();
    private Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheServerPerModel = new HashMap<String, SSLFilterObj.SSL_ECDHE_VAL>();

    // STARTTLS options
    private String starttlsProfile = "";
    private String tlsProfile = "";
    private ActionSetting tlsAction = null;

    /**
     * Constructor.
     * 
     * @param name		<code>String</code> object, proxy name.
     * @param descr		<code>String</code> object, proxy description.
     * @param predefined	<code>boolean</code> value, is predefined proxy or not. 
     */
    public SmtpProxyActionObj(String name, String descr, boolean predefined)
    {
	super(name, descr, predefined);
	limits = new ActionSetting();
	transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
	virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_STRIP, false, false); // default to strip
	avError = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_LOCK, false, false); // default to lock
	avTooLarge = null;
	avEncrypted = null;
	
	mailSpamSettings = new MailSpamscreenSettingsObj();
    }

    /**
     * Get the proxy type.
     *
     * @return String object.
     */
    public String getType() 
    {
	return TYPE;
    }

    /**
     * Get log flag.
     *
     * @return Boolean value.
     */
    public boolean getLogReq() 
    {
	// The log flag lives on the transaction action, so setTransaction replaces it as well.
	return transaction.isLog();
    }

    /**
     * Set log flag.
     *
     * @param log log flag.
     */
    public void setLogReq(boolean log) 
    {
	transaction.setLog(log);
    }

    /**
     * Get max recipients.
     *
     * @return int value.
     */
    public int getGenMaxRecipients() 
    {
	return (genMaxRecipients);
    }

    /**
     * Set max recipients.
     *
     * @param genMaxRecipients max recipients.
     */
    public void setGenMaxRecipients(int genMaxRecipients) 
    {
	this.genMaxRecipients = genMaxRecipients;
    }

    /**
     * Get max total message size.
     *
     * @return int value.
     */
    public int getGenMaxMsgSize() 
    {
	return (genMaxMsgSize);
    }

    /**
     * Set max total message size.
     *
     * @param genMaxMsgSize max total message size.
     */
    public void setGenMaxMsgSize(int genMaxMsgSize) 
    {
	this.genMaxMsgSize = genMaxMsgSize;
    }

    /**
     * Get max line length.
     *
     * @return int value.
     */
    public int getGenMaxLineLen() 
    {
	return (genMaxLineLen);
    }

    /**
     * Set max line length.
     *
     * @param genMaxLineLen max line length.
     */
    public void setGenMaxLineLen(int genMaxLineLen) 
    {
	this.genMaxLineLen = genMaxLineLen;
    }

    /**
     * Get max total size of email header.
     *
     * @return Integer object.
     */
    public Integer getGenMaxHeaderSize() 
    {
	return (genMaxHeaderSize);
    }

    /**
     * Set max total size of email header.
     *
     * @param genMaxHeaderSize <code>Integer</code> object.
     */
    public void setGenMaxHeaderSize(Integer genMaxHeaderSize) 
    {
	this.genMaxHeaderSize = genMaxHeaderSize;
    }

    /**
     * Get max address length.
     *
     * @return int value.
     */
    public int getGenMaxAddressLen() 
    {
	return (genMaxAddressLen);
    }

    /**
     * Set max address length.
     *
     * @param genMaxAddressLen max address length.
     */
    public void setGenMaxAddressLen(int genMaxAddressLen) 
    {
	this.genMaxAddressLen = genMaxAddressLen;
    }
    
    /**
     * Get Debug flag.
     *
     * @return Boolean value.
     */
    public boolean getDebugFlag() 
    {
	return debugFlag;
    }

    /**
     * Set Debug flag.
     *
     * @param debugFlag - <code>boolean</code> value.
     */
    public void setDebugFlag(boolean debugFlag) 
    {
	this.debugFlag = debugFlag;
    }

    /**
     * Get Connection idle timeout.
     *
     * @return int value.
     */
    public int getGenConnIdleTimeout() 
    {
	return genConnIdleTimeout;
    }

    /**
     * Set Connection idle timeout.
     *
     * @param genConnIdleTimeout - <code>int</code> value.
     */
    public void setGenConnIdleTimeout(int genConnIdleTimeout) 
    {
	this.genConnIdleTimeout = genConnIdleTimeout;
    }

    /**
     * Get Content type checking uuencoded flag.
     *
     * @return Boolean value.
     */
    public boolean isUUEncodeEnabled()
    {
	return contChkingUUEncode; 
    }

    /**
     * Set Content type checking uuencoded flag.
     *
     * @param contChkingUUEncode - <code>boolean</code> value.
     */
    public void setUUEncodeEnabled(boolean contChkingUUEncode) 
    {
	this.contChkingUUEncode = contChkingUUEncode; 
    }

    /**
     * Get allow binhex 
     *
     * @return Boolean value.
     */
    public boolean getAllowBinHex()
    {
	return allowBinHex; 
    }

    /**
     * Set allow binhex 
     *
     * @param allowBinHex - <code>boolean</code> value.
     */
    public void setAllowBinHex(boolean allowBinHex) 
    {
	this.allowBinHex = allowBinHex; 
    }

    /**
     * Get content type auto detection 
     *
     * @return Boolean value.
     */
    public boolean getContentTypeAutoDetection()
    {
	return contentTypeAutoDetection; 
    }

    /**
     * Set content type auto detection
     *
     * @param contentTypeAutoDetection - <code>boolean</code> value.
     */
    public void setContentTypeAutoDetection(boolean contentTypeAutoDetection) 
    {
	this.contentTypeAutoDetection = contentTypeAutoDetection; 
    }

    /**
     * Get Pad action.
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getPadAction() 
    {
	return padAction;
    }

    /**
     * Set Pad action.
     *  
     *
     * @param padAction <code>ActionSetting</code> object.
     */
    public void setPadAction(ActionSetting padAction) 
    {
	this.padAction = padAction;
    }
    
    /**
     * Get command logging flag.
     * 
     *
     * @return <code>Boolean</code> object.
     */
    public Boolean getLogCmdEnable()
    {
	return logCmdEnable;
    }

    /**
     * Set command logging flag.
     *
     * @param enable - <code>boolean</code> value.
     */
    public void setLogCmdEnable(boolean enable) 
    {
	this.logCmdEnable = new Boolean(enable);
    }

    /**
     * Set command logging flag.
     * 
     *
     * @param logCmdEnable - <code>Boolean</code> object.
     */
    public void setLogCmdEnable(Boolean logCmdEnable) 
    {
	this.logCmdEnable = logCmdEnable;
    }

    /**
     * Get SMTP Greeting Rules. 
     * 
     *
     * @return <code>RulesCategoryObj</code> object.
     */
    public RulesCategoryObj getGreetingRules() 
    {
	return greetingRules;
    }

    /**
     * Set SMTP Greeting rules. 
     * 
     *
     * @param greetingRules <code>RulesCategoryObj</code> object.
     */
    public void setGreetingRules(RulesCategoryObj greetingRules) 
    {
	this.greetingRules = greetingRules;
    }

    // ESMTP settings and the deny message
    public boolean isEsmtpEnabled() { return esmtpEnabled; }
    public void setEsmtpEnabled(boolean b) { esmtpEnabled = b; }
    public boolean getEsmtpAllowBDAT() { return esmtpAllowBDAT; }
    public void setEsmtpAllowBDAT(boolean b) { esmtpAllowBDAT = b; }
    public boolean getEsmtpAllowETRN() { return esmtpAllowETRN; }
    public void setEsmtpAllowETRN(boolean b) { esmtpAllowETRN = b; }
    public boolean getEsmtpAllow8BitMIME() { return esmtpAllow8BitMIME; }
    public void setEsmtpAllow8BitMIME(boolean b) { esmtpAllow8BitMIME = b; }
    public boolean getEsmtpAllowBinMIME() { return esmtpAllowBinMIME; }
    public void setEsmtpAllowBinMIME(boolean b) { esmtpAllowBinMIME = b; }
    public boolean getLogUnknownESMTP() { return logUnknownESMTP; }
    public void setLogUnknownESMTP(boolean b) { logUnknownESMTP = b; }
    public String getDenyMsg() { return denyMsg; }
    public void setDenyMsg(String msg) { denyMsg = msg; }
    public String getActionsDeny() { return actionsDeny; }
    public void setActionsDeny(String s) { actionsDeny = s; }
    public String getActionsLock() { return actionsLock; }
    public void setActionsLock(String s) { actionsLock = s; }
    public String getActionsStrip() { return actionsStrip; }
    public void setActionsStrip(String s) { actionsStrip = s; }
    public String getReasonsContent() { return reasonsContent; }
    public void setReasonsContent(String s) { reasonsContent = s; }
    public String getReasonsFilename() { return reasonsFilename; }
    public void setReasonsFilename(String s) { reasonsFilename = s; }
    public String getReasonsFormat() { return reasonsFormat; }
    public void setReasonsFormat(String s) { reasonsFormat = s; }
    public String getReasonsGavUnable() { return reasonsGavUnable; }
    public void setReasonsGavUnable(String s) { reasonsGavUnable = s; }
    public String getReasonsGavNoscan() { return reasonsGavNoscan; }
    public void setReasonsGavNoscan(String s) { reasonsGavNoscan = s; }
    public String getReasonsGavNovirus() { return reasonsGavNovirus; }
    public void setReasonsGavNovirus(String s) { reasonsGavNovirus = s; }
    public String getReasonsGavVirus() { return reasonsGavVirus; }
    public void setReasonsGavVirus(String s) { reasonsGavVirus = s; }

    /**
     * Get add XWGRD headers.
     *
     * @return Boolean object.
     *	true - add X-OblaTo-* headers
     *	false - remain silent
     */
    public Boolean isAddXwgrdHeaders() 
    {
	return addXwgrdHeaders;
    }

    /**
     * Set XWGRD headers.
     *
     * @param addXwgrdHeaders - <code>Boolean</code> object.
     *	true - add X-OblaTo-* headers
     *	false - remain silent
     */
    public void setAddXwgrdHeaders(Boolean addXwgrdHeaders) 
    {
	this.addXwgrdHeaders = addXwgrdHeaders;
    }

    public RulesCategoryObj getContChkingContentTypeRules() 
    {
	return contChkingContentTypeRules;
    }

    public void setContChkingContentTypeRules(RulesCategoryObj contChkingContentTypeRules) 
    {
	this.contChkingContentTypeRules = contChkingContentTypeRules;
    }

    public RulesCategoryObj getContChkingAtchmtFilenamesRules() 
    {
	return contChkingAtchmFilenamesRules;
    }

    public void setContChkingAtchmFilenamesRules(RulesCategoryObj contChkingAtchmFilenamesRules) 
    {
	this.contChkingAtchmFilenamesRules= contChkingAtchmFilenamesRules;
    }

    // both address pattern 
    public RulesCategoryObj getAddrPatnMailFromRules() 
    {
	return addrPatnMailFromRules;
    }

    public void setAddrPatnMailFromRules(RulesCategoryObj addrPatnMailFromRules) 
    {
	this.addrPatnMailFromRules = addrPatnMailFromRules;
    }

    public RulesCategoryObj getAddrPatnMailToRules() 
    {
	return addrPatnMailToRules;
    }

    public void setAddrPatnMailToRules(RulesCategoryObj addrPatnMailToRules) 
    {
	this.addrPatnMailToRules= addrPatnMailToRules;
    }

    // SMTP header 
    public RulesCategoryObj getHeaderRules() 
    {
	return headerRules;
    }

    public void setHeaderRules(RulesCategoryObj headerRules) 
    {
	this.headerRules = headerRules;
    }

    // SMTP Authentication 
    public RulesCategoryObj getAuthenticationRules() 
    {
	return authenticationRules;
    }

    public void setAuthenticationRules(RulesCategoryObj authenticationRules) 
    {
	this.authenticationRules= authenticationRules;
    }

    public boolean getMessageID() 
    {
	return messageID;
    }

    public void setMessageID(boolean messageID) 
    {
	this.messageID = messageID;
    }

    public boolean getServerReplies() 
    {
	return serverReplies;
    }

    public void setServerReplies(boolean serverReplies) 
    {
	this.serverReplies = serverReplies;
    }
    
    public String getBannerName()
    {
       return bannerName;
    }
    
    public void setBannerName(String bannerName)
    {
	this.bannerName=bannerName;
    }
    
    public String getHeloName()
    {
       return heloName;
    }
    
    public void setHeloName(String heloName)
    {
	this.heloName=heloName;
    }

    /**
     * Get Limits Action. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getLimits() 
    {
	return limits;
    }

    /**
     * Set limits action. 
     * 
     *
     * @param limits <code>ActionSetting</code> object.
     */
    public void setLimits(ActionSetting limits) 
    {
	this.limits = limits;
    }

    /**
     * Get format. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getFormat() 
    {
	return format;
    }

    /**
     * Set format action. 
     * 
     *
     * @param format <code>ActionSetting</code> object.
     */
    public void setFormat(ActionSetting format) 
    {
	this.format = format;
    }

    /**
     * Get Transaction Action. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getTransaction() 
    {
	return transaction;
    }

    /**
     * Set Transaction Action. 
     * 
     *
     * @param transaction <code>ActionSetting</code> object.
     */
    public void setTransaction(ActionSetting transaction) 
    {
	this.transaction = transaction;
    }

    /**
     * Get Gav enable flag.
     *
     * @return Boolean value.
     */
    public boolean getAvEnabledFlag() 
    {
	return avEnabledFlag;
    }

    /**
     * Set Gav enable flag.
     *
     * @param avEnabledFlag - <code>boolean</code> value.
     */
    public void setAvEnabledFlag(boolean avEnabledFlag) 
    {
	this.avEnabledFlag = avEnabledFlag;
    }
    
    /**
     * Get Virus Found Action. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getVirusFound() 
    {
	return virusFound;
    }

    /**
     * Set Virus Found Action. 
     * 
     *
     * @param virusFound <code>ActionSetting</code> object.
     */
    public void setVirusFound(ActionSetting virusFound) 
    {
	this.virusFound = virusFound;
    }

    /**
     * Get GAV Errors Action.
     *
     * @return <code>ActionSetting</code> object.
     * @see #setAvError(ActionSetting)
     */
    public ActionSetting getAvError()
    {
	return avError;
    }

    /**
     * Set GAV Errors Action.
     *
     * @param avError <code>ActionSetting</code> object.
     * @see #getAvError()
     */
    public void setAvError(ActionSetting avError)
    {
	this.avError = avError;
    }

    /**
     * Get Too Large Action. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getAvTooLarge() 
    {
	return avTooLarge;
    }

    /**
     * Set Too Large Action. 
     * 
     *
     * @param avTooLarge <code>ActionSetting</code> object.
     */
    public void setAvTooLarge(ActionSetting avTooLarge) 
    {
	this.avTooLarge = avTooLarge;
    }

    /**
     * Get Encrypted Action. 
     * 
     *
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getAvEncrypted() 
    {
	return avEncrypted;
    }

    /**
     * Set Encrypted Action. 
     * 
     *
     * @param avEncrypted <code>ActionSetting</code> object.
     */
    public void setAvEncrypted(ActionSetting avEncrypted) 
    {
	this.avEncrypted = avEncrypted;
    }

    /**
     * Get AvBufferSize.
     * @return int size in bytes
     */
    public int getAvBufferSize() 
    {
	return avBufferSize;
    }

    /**
     * Set AvBufferSize
     * @param avBufferSize size in bytes
     */
    public void setAvBufferSize(int avBufferSize) 
    {
	this.avBufferSize = avBufferSize;
    }
    
    /**
     * Get AvFileScanLimit.
     * @return file scan limit
     */
    public int getAvFileScanLimit() 
    {
	return avFileScanLimit;
    }

    /**
     * Set AvFileScanLimit
     * @param scanLimit scan limit
     */
    public void setAvFileScanLimit(int scanLimit) 
    {
	this.avFileScanLimit = scanLimit;
    }

    /**
     * Get av file scan limits on diff models
     * @return per model file scan limits
     */
    public HashMap getAvFileScanLimitPerModel() 
    {
	return avFileScanPerModel;
    }

    /**
     * set av file scan limits on diff models
     * @param avFileScanPerModel per model limits
     */
    public void setAvFileScanPerModel(HashMap avFileScanPerModel) 
    {
	this.avFileScanPerModel = avFileScanPerModel;
    }

    /**
     * Get av file scan limits on given model
     * @param model model name
     * @return int per model limit (in kb)
     */
    public int getAvFileScanLimitForModel(String model) 
    {
	// Stored values are read through their string form and then divided by 1024 with integer
	// division. So 2097152 reads back as 2048 and 1500 reads back as 1. A model with no entry gets
	// the first element of ModelInfo's limits, with no division. A key that holds null or a
	// non-numeric value throws NumberFormatException.
	if (avFileScanPerModel.containsKey(model))
	    return Integer.valueOf(avFileScanPerModel.get(model)+"").intValue()/1024;
	else
	    return ModelInfo.getAVFileScanLimitsInfo(model)[0];
    }

    /**
     * set av file scan limits on given model
     * @param model model name
     * @param limit scan limit
     */
    public void setAvFileScanLimitForModel(String model, int limit) 
    {
	// The limit is stored as given, and getAvFileScanLimitForModel divides it by 1024 when
	// reading. Pass the unit the map already holds: storing 2048 reads back as 2.
	avFileScanPerModel.put(model, new Integer(limit));
    }

    /**
     * Get spamscreen settings.
     * 
     *
     * @return <code>MailSpamscreenSettingsObj</code> object.
     */
    public MailSpamscreenSettingsObj getMailSpamSettings()
    {
	return mailSpamSettings;
    }

    /**
     * Set spamscreen settings. 
     * 
     *
     * @param mailSpamSettings <code>MailSpamscreenSettingsObj</code> object.
     */
    public void setMailSpamSettings(MailSpamscreenSettingsObj mailSpamSettings)
    {
	this.mailSpamSettings = mailSpamSettings;
    }

    /**
     * Get smtp encryption settings.
     *
     * @return <code>EncryptionSettingsObj</code> object.
     */
    public EncryptionSettingsObj getEncryptionSettings()
    {
	return encryptionSettingsObj;
    }

    /**
     * Set smtp encryption settings.
     *
     * @param encryptionSettingsObj <code>EncryptionSettingsObj</code> object.
     */
    public void setEncryptionSettings(EncryptionSettingsObj encryptionSettingsObj)
    {
	this.encryptionSettingsObj = encryptionSettingsObj;
    }

    /**
     * Get SSLFilter settings. 
     * 
     *
     * @return <code>SSLFilterObj</code> object.
     */
    public SSLFilterObj getSSLFilter() 
    {
	return sslFilter;
    }

    /**
     * Set SSLFilter settings. 
     * 
     *
     * @param filter <code>SSLFilterObj</code> object.
     */
    public void setSSLFilter(SSLFilterObj filter)
    {
	sslFilter = filter;
    }
	
    public boolean getUseOcsp() 
    {
	return ocspActive;
    }
    
    public void setUseOcsp(boolean ocspActive) 
    {
	this.ocspActive = ocspActive;
    }

    public boolean getOcspUnknown() 
    {
	return ocspUnknownHandling;
    }
    
    public void setOcspUnknown(boolean ocspUnknownHandling) 
    {
	this.ocspUnknownHandling = ocspUnknownHandling;
    }

    public Map<String, SSLFilterObj.SSL_ECDHE_VAL> getPfsEcdheClientPerModel() {
	return pfsEcdheClientPerModel;
    }

    public void setPfsEcdheClientPerModel(Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheClientPerModel) {
	this.pfsEcdheClientPerModel = pfsEcdheClientPerModel;
    }

    public Map<String, SSLFilterObj.SSL_ECDHE_VAL> getPfsEcdheServerPerModel() {
	return pfsEcdheServerPerModel;
    }

    public void setPfsEcdheServerPerModel(Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheServerPerModel) {
	this.pfsEcdheServerPerModel = pfsEcdheServerPerModel;
    }

    public Boolean getAptAllowPendingFile() 
    {
	return aptAllowPendingFile;
    }
    
    public void setAptAllowPendingFile(Boolean aptAllowPendingFile) 
    {
	this.aptAllowPendingFile = aptAllowPendingFile;
    }

    /**
     * get starttls profile name
     * @return String 
     */
    public String getSTARTTLSProfile() {
	return starttlsProfile;
    }

    /**
     * set starttls profile name
     * @param newProfile new profile name
     */
    public void setSTARTTLSProfile(String newProfile) {
	starttlsProfile = newProfile;
    }

    /**
     * get tls profile name
     * @return String 
     */
    public String getTLSProfile() {
	return tlsProfile;
    }

    /**
     * set tls profile name
     * @param newProfile new profile name
     */
    public void setTLSProfile(String newProfile) {
	tlsProfile = newProfile;
    }

    /**
     * Get STARTTLS Action
     * @return <code>ActionSetting</code> object.
     */
    public ActionSetting getTLSAction() {
	return tlsAction;
    }

    /**
     * Set STARTTLS Action. 
     * @param action <code>ActionSetting</code> object.
     */
    public void setTLSAction(ActionSetting action) {
	tlsAction = action;
    }

    /**
     * Copy content to an <code>SmtpProxyActionObj</code> object.
     *
     * @param obj <code>SmtpProxyActionObj</code> object.
     */
    public void copyContentTo(SmtpProxyActionObj obj)
    {
	// This copies into the target's existing nested objects. So obj must already hold its rule
	// categories, limits, transaction, virusFound, avError and spam settings, which the
	// constructor creates. A null obj is ignored.
	if(obj == null)
	    return;

	super.copyContentTo(obj);

	//-- 1.Gen
	obj.setGenMaxRecipients(this.getGenMaxRecipients());
	obj.setGenMaxMsgSize(this.getGenMaxMsgSize());
	obj.genMaxLineLen= this.genMaxLineLen;
	obj.genMaxHeaderSize= this.genMaxHeaderSize;
	obj.genMaxAddressLen = this.genMaxAddressLen;
	obj.debugFlag = this.debugFlag; 
	obj.genConnIdleTimeout = this.genConnIdleTimeout;    
   
	obj.setUUEncodeEnabled(isUUEncodeEnabled());
	obj.setAllowBinHex(getAllowBinHex());
	obj.setPadAction(getPadAction());
	obj.setLogCmdEnable(getLogCmdEnable());
	obj.setAddXwgrdHeaders(isAddXwgrdHeaders());

	obj.esmtpEnabled = this.esmtpEnabled;
	obj.esmtpAllowBDAT = this.esmtpAllowBDAT;
	obj.esmtpAllowETRN = this.esmtpAllowETRN;
	obj.esmtpAllow8BitMIME = this.esmtpAllow8BitMIME;
	obj.esmtpAllowBinMIME = this.esmtpAllowBinMIME;
	obj.logUnknownESMTP = this.logUnknownESMTP;
        
	obj.denyMsg = this.denyMsg; 
	obj.actionsDeny = this.actionsDeny; 
	obj.actionsLock = this.actionsLock; 
	obj.actionsStrip = this.actionsStrip; 
        
	obj.reasonsContent = this.reasonsContent; 
	obj.reasonsFilename = this.reasonsFilename; 
	obj.reasonsFormat = this.reasonsFormat; 
	obj.reasonsGavUnable = this.reasonsGavUnable; 
	obj.reasonsGavNoscan = this.reasonsGavNoscan; 
	obj.reasonsGavNovirus = this.reasonsGavNovirus; 
	obj.reasonsGavVirus = this.reasonsGavVirus; 

	//-- 2. Protocol-Specific
        
	// greeting
	this.greetingRules.copyContentTo(obj.greetingRules);

	// ctc
	obj.contentTypeAutoDetection = this.contentTypeAutoDetection; 
	this.contChkingContentTypeRules.copyContentTo(obj.contChkingContentTypeRules);
	this.contChkingAtchmFilenamesRules.copyContentTo(obj.contChkingAtchmFilenamesRules);

	// bpf  
	this.addrPatnMailFromRules.copyContentTo(obj.addrPatnMailFromRules);
	this.addrPatnMailToRules.copyContentTo(obj.addrPatnMailToRules);
        
	// header
	this.headerRules.copyContentTo(obj.headerRules);

	// Authentication
	this.authenticationRules.copyContentTo(obj.authenticationRules);

	//-- 3.Advanced  
	obj.setMessageID(getMessageID());
	obj.setServerReplies(getServerReplies());
	obj.setBannerName(getBannerName());
	obj.setHeloName(getHeloName());
	this.limits.copyContentTo(obj.getLimits());
	if (format == null) {
	    obj.setFormat(null);
	} else {
	    obj.setFormat((ActionSetting) format.clone());
	}
	this.transaction.copyContentTo(obj.getTransaction());
	obj.setAvEnabledFlag(getAvEnabledFlag());
	this.virusFound.copyContentTo(obj.getVirusFound());
	this.avError.copyContentTo(obj.getAvError());
	if (avTooLarge == null) {
	    obj.setAvTooLarge(null);
	} else {
	    // The target may lack this action, because the constructor leaves avTooLarge and
	    // avEncrypted null.
	    if (obj.getAvTooLarge() == null) {
		obj.setAvTooLarge(new ActionSetting());
	    }
	    avTooLarge.copyContentTo(obj.getAvTooLarge());
	}
	if (avEncrypted == null) {
	    obj.setAvEncrypted(null);
	} else {
	    if (obj.getAvEncrypted() == null) {
		obj.setAvEncrypted(new ActionSetting());
	    }
	    avEncrypted.copyContentTo(obj.getAvEncrypted());
	}
	obj.setAvBufferSize(getAvBufferSize());
	obj.setAvFileScanLimit(getAvFileScanLimit());
	obj.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));

	// spam screen 
	this.mailSpamSettings.copyContentTo(obj.getMailSpamSettings());

	// encryption
	if (this.encryptionSettingsObj != null) {
	    if (obj.getEncryptionSettings() == null) {
		obj.setEncryptionSettings(new EncryptionSettingsObj());
	    }
	    this.encryptionSettingsObj.copyContentTo(obj.getEncryptionSettings());
	}
        
	// sslfilter
	obj.setSSLFilter(this.getSSLFilter());
	obj.setUseOcsp(getUseOcsp());
	obj.setOcspUnknown(getOcspUnknown());
	obj.setPfsEcdheClientPerModel(getPfsEcdheClientPerModel());
	obj.setPfsEcdheServerPerModel(getPfsEcdheServerPerModel());
	obj.setAptAllowPendingFile(getAptAllowPendingFile());

	// starttls
	obj.setSTARTTLSProfile(getSTARTTLSProfile());
	obj.setTLSProfile(getTLSProfile());
	if (tlsAction == null) {
	    obj.setTLSAction(null);
	} else {
	    obj.setTLSAction((ActionSetting) tlsAction.clone());
	}

    }

    /**
     * Clone object. 
     *
     * @return Object does deep copy of Proxy object.
     */
    public Object clone()
    {
	// The constructor sets the defaults, and everything after overwrites them. Fields the
	// constructor leaves null, such as the encryption settings and the SSL filter, stay null on
	// the clone unless this object has them.
	SmtpProxyActionObj obj = new SmtpProxyActionObj(this.getName(), this.getDescr(), 
	    this.isPredefined());

	super.copyContentTo(obj);

	//-- Common
	obj.setProperty(getProperty());
	obj.setTypeAttribute(getTypeAttribute());
	obj.setAutoGenerated(isAutoGenerated());
	obj.setReferenced(isReferenced());
	obj.setIPSEnabled(isIPSEnabled());
	obj.setIpsProtectionType(getIpsProtectionType());
	obj.setIpsFoundActn((ActionSetting) getIpsFoundActn().clone());
	obj.setIpsErrorActn((ActionSetting) getIpsErrorActn().clone());
	// Each signature category is cloned, so edits to the clone's categories do not reach this
	// object.
	for (int i = 0; i < getSignatureCategoryObjs().size(); i++) {
	    SignatureCategoryObj cat = (SignatureCategoryObj) getSignatureCategoryObjs().get(i);
	    obj.addSignatureCategoryObj((SignatureCategoryObj) cat.clone());
	}
	
	//-- 1.Gen
	obj.genMaxRecipients = this.genMaxRecipients;
	obj.genMaxMsgSize = this.genMaxMsgSize;
	obj.genMaxLineLen = this.genMaxLineLen;
	obj.genMaxHeaderSize = this.genMaxHeaderSize;
	obj.genMaxAddressLen = this.genMaxAddressLen;
	obj.debugFlag = this.debugFlag; 
	obj.genConnIdleTimeout = this.genConnIdleTimeout;    
   
	obj.contChkingUUEncode = this.contChkingUUEncode;
	obj.setAllowBinHex(getAllowBinHex());
	obj.setPadAction(getPadAction());
	obj.setLogCmdEnable(getLogCmdEnable());
	obj.addXwgrdHeaders = this.addXwgrdHeaders;

	obj.esmtpEnabled = this.esmtpEnabled;
	obj.esmtpAllowBDAT = this.esmtpAllowBDAT;
	obj.esmtpAllowETRN = this.esmtpAllowETRN;
	obj.esmtpAllow8BitMIME = this.esmtpAllow8BitMIME;
	obj.esmtpAllowBinMIME = this.esmtpAllowBinMIME;
	obj.logUnknownESMTP = this.logUnknownESMTP;
        
	obj.denyMsg = this.denyMsg; 
	obj.actionsDeny = this.actionsDeny; 
	obj.actionsLock = this.actionsLock; 
	obj.actionsStrip = this.actionsStrip; 
        
	obj.reasonsContent = this.reasonsContent; 
	obj.reasonsFilename = this.reasonsFilename; 
	obj.reasonsFormat = this.reasonsFormat; 
	obj.reasonsGavUnable = this.reasonsGavUnable; 
	obj.reasonsGavNoscan = this.reasonsGavNoscan; 
	obj.reasonsGavNovirus = this.reasonsGavNovirus; 
	obj.reasonsGavVirus = this.reasonsGavVirus; 

	//-- 2. Protocol-Specific
        
	// greeting
	obj.greetingRules = (RulesCategoryObj) this.greetingRules.clone();

	// ctc
	obj.contentTypeAutoDetection = this.contentTypeAutoDetection; 
	// Unlike copyContentTo, clone replaces rule categories and actions with clones instead of
	// copying into the existing ones.
	obj.contChkingContentTypeRules = (RulesCategoryObj) this.contChkingContentTypeRules.clone();
	obj.contChkingAtchmFilenamesRules = (RulesCategoryObj) this.contChkingAtchmFilenamesRules.clone();
        
	// bpf  
	obj.addrPatnMailFromRules = (RulesCategoryObj) this.addrPatnMailFromRules.clone();
	obj.addrPatnMailToRules = (RulesCategoryObj) this.addrPatnMailToRules.clone();
        
	// header
	obj.headerRules = (RulesCategoryObj) this.headerRules.clone();
        
	// Authentication
	obj.authenticationRules = (RulesCategoryObj) this.authenticationRules.clone();

	//-- 3.Advanced  
	obj.setMessageID(getMessageID());
	obj.setServerReplies(getServerReplies());
	obj.setBannerName(getBannerName());
	obj.setHeloName(getHeloName());
	obj.limits = (ActionSetting) this.limits.clone();
	if (format == null) {
	    obj.format = null;
	} else {
	    obj.format = (ActionSetting) format.clone();
	}
	obj.transaction = (ActionSetting) this.transaction.clone();
	obj.setAvEnabledFlag(getAvEnabledFlag());
	obj.virusFound = (ActionSetting) this.virusFound.clone();
	obj.avError = (ActionSetting) this.avError.clone();
	if (avTooLarge == null) {
	    obj.setAvTooLarge(null);
	} else {
	    obj.setAvTooLarge((ActionSetting) this.avTooLarge.clone());
	}
	if (avEncrypted == null) {
	    obj.setAvEncrypted(null);
	} else {
	    obj.setAvEncrypted((ActionSetting) this.avEncrypted.clone());
	}
	obj.setAvBufferSize(getAvBufferSize());
	obj.setAvFileScanLimit(getAvFileScanLimit());
	// A new map lets the clone's per-model limits change without touching this object's map.
	obj.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));

	// spam screen 
	obj.mailSpamSettings = (MailSpamscreenSettingsObj) getMailSpamSettings().clone();

	// encryption
	if (getEncryptionSettings() != null) {
	    obj.setEncryptionSettings((EncryptionSettingsObj) getEncryptionSettings().clone());
	}

	// sslfilter
	if (getSSLFilter() != null) {
	    obj.setSSLFilter((SSLFilterObj) getSSLFilter().clone());
	}
	obj.setUseOcsp(getUseOcsp());
	obj.setOcspUnknown(getOcspUnknown());
	// New maps, so per-model ECDHE settings on the clone can be changed independently.
	obj.setPfsEcdheClientPerModel(new HashMap<String, SSLFilterObj.SSL_ECDHE_VAL>(getPfsEcdheClientPerModel()));
	obj.setPfsEcdheServerPerModel(new HashMap<String, SSLFilterObj.SSL_ECDHE_VAL>(getPfsEcdheServerPerModel()));
	obj.setAptAllowPendingFile(getAptAllowPendingFile());

	// starttls
	obj.setSTARTTLSProfile(getSTARTTLSProfile());
	obj.setTLSProfile(getTLSProfile());
	if (tlsAction == null) {
	    obj.setTLSAction(null);
	} else {
	    obj.setTLSAction((ActionSetting) tlsAction.clone());
	}

	return obj;
    }

    /**
     * Return an alarm action object name.
     */
    public String getAlarmObjName()
    {
	// The array order sets precedence. The first category whose name is not null, "" or "0" wins,
	// and all categories are tried before any action. Category names are compared untrimmed, while
	// action names are trimmed first.
	RulesCategoryObj[] rules = new RulesCategoryObj[]{ 
		greetingRules,
		authenticationRules,
                addrPatnMailFromRules,
                addrPatnMailToRules,
		headerRules,
                contChkingContentTypeRules,
                contChkingAtchmFilenamesRules};

	for (int i=0; i<rules.length; i++) {
	    if (rules[i] != null) {
		String name = rules[i].getAlarmObjName();
		if (name != null && !name.equals("") && !name.equals("0")) {
		    return name;
		}
	    }
	}

	// format and tlsAction may be null and are skipped. Only actions that alarm are consulted.
	ActionSetting[] actions = new ActionSetting[] { 
	    limits, format, transaction, tlsAction};

	for (int i=0; i<actions.length; i++) {
	    if (actions[i] != null && actions[i].isAlarm()) {
		String name = actions[i].getAlarmActionObjName();
		if (name != null) {
		    name = name.trim();
		}
		if (name != null && !name.equals("") && !name.equals("0")) {
		    return name;
		}
	    }
	}

	// "0" is the no-alarm value; extractProxyAvAlarmInfo tests for it.
	return "0";
    }

    /**
     * Return an AV alarm action object name.
     */
    public String getAvAlarmObjName()
    {
	// avTooLarge and avEncrypted start null, so null entries are skipped. The order sets
	// precedence: virusFound first.
	ActionSetting[] actions = new ActionSetting[]{
	    virusFound, avError, avTooLarge, avEncrypted};
	for (int i=0; i<actions.length; i++) {
	    if (actions[i] != null && actions[i].isAlarm()) {
		String name = actions[i].getAlarmActionObjName();
		if (name != null) {
		    name = name.trim();
		}
		if (name != null && !name.equals("") && !name.equals("0")) {
		    return name;
		}
	    }
	}
	
	return "0";
    }

    /**
     * Set alarm action object name.
     */
    public void setAlarmObjName(String name)
    {
	if (name == null) {
	    return;
	}
	// The name is trimmed here so categories and actions hold the same value that getAlarmObjName
	// tests against "" and "0".
	name = name.trim();

	RulesCategoryObj[] rules = new RulesCategoryObj[]{ 
		greetingRules,
		authenticationRules,
                addrPatnMailFromRules,
                addrPatnMailToRules,
		headerRules,
                contChkingContentTypeRules,
                contChkingAtchmFilenamesRules};
	// Every non-null rule category takes the name, whatever its own alarm state.
	for (int i=0; i<rules.length; i++) {
	    if (rules[i] != null) {
		rules[i].setAlarmObjName(name);
	    }
	}

	// Actions that do not alarm are reset to "0" instead of keeping an old name. getAlarmObjName
	// reads only alarming actions, so turning an alarm on later yields no name until this method
	// runs again.
	ActionSetting[] actions = new ActionSetting[] { 
	    limits, format, transaction, tlsAction};
	for (int i=0; i<actions.length; i++) {
	    if (actions[i] != null) {
		if (actions[i].isAlarm()) {
		    actions[i].setAlarmActionObjName(name);
		} else {
		    actions[i].setAlarmActionObjName("0");
		}
	    }
	}
    }

    /**
     * Set AV alarm action object name.
     */
    public void setAvAlarmObjName(String name)
    {
	if (name == null) {
	    return;
	}
	// The name is trimmed so it matches what getAvAlarmObjName compares. A null name leaves every
	// action unchanged.
	name = name.trim();

	ActionSetting[] actions = new ActionSetting[]{
	    virusFound, avError, avTooLarge, avEncrypted};
	for (int i=0; i<actions.length; i++) {
	    if (actions[i] != null) {
		if (actions[i].isAlarm()) {
		    actions[i].setAlarmActionObjName(name);
		} else {
		    actions[i].setAlarmActionObjName("0");
		}
	    }
	}
    }

    /**
     * Set Scan in case of gav scan is unavailable
     * apply to contentType, filters in all protocols
     */
    public void setScanVal(String val)
    {
	// A null value is logged and ignored. Only rules whose action is scan get the value, whether
	// enabled or not. A null default action is skipped.
	if (val == null) {
	    logger.error("scan val is null");
	    return;
	}

	RulesCategoryObj[] rules = new RulesCategoryObj[]{ 
                contChkingContentTypeRules,
                contChkingAtchmFilenamesRules};
	for (int i=0; i<rules.length; i++) {
	    if (rules[i] != null) {
		IRule[] irules = rules[i].getRules();
		for (int j=0; j<irules.length; j++) {
		    if (irules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
			irules[j].setActionVal(val);
		    }
		}
		ActionSetting defAction= rules[i].getDefActionSetting();
		if (defAction != null && 
		    defAction.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
		    defAction.setActionVal(val);
		}
	    }
	}
    }

    /**
     * Set proxy alarm action object.
     */
    public void setProxyAlarmObj(IPropertyManager prop, AlarmActionObj aobj)
    {
	Assert.isTrue(prop != null);
	Assert.isTrue(aobj != null);

	// The name is the proxy name plus "-px", so "Mail" gives "Mail-px". This is the same form
	// extractProxyAvAlarmInfo and updateProxyAvAlarmInfo use. The object goes into prop before the
	// proxy is pointed at it.
	String name = getName() + "-px";
	aobj.setName(name);
	aobj.setPredefined(false);
	aobj.setProperty(0);
	aobj.setType("PROXY");
	prop.putProp(aobj);

	setAlarmObjName(name);
    }

    /**
     * Set AV alarm action object.
     */
    public void setAvAlarmObj(IPropertyManager prop, AlarmActionObj aobj)
    {
	Assert.isTrue(prop != null);
	Assert.isTrue(aobj != null);

	// The name is the proxy name plus "-av", so "Mail" gives "Mail-av", which matches
	// updateProxyAvAlarmInfo.
	String name = getName() + "-av";
	aobj.setName(name);
	aobj.setPredefined(false);
	aobj.setProperty(0);
	aobj.setType("PROXY");
	prop.putProp(aobj);

	setAvAlarmObjName(name);
    }

    /**
     * Generate a new SMTP proxy object.
     *
     * @param prop IPropertyManager object.
     * @param obj the SMTP proxy to be cloned.
     * @param name <code>String</code> object, the new proxy name.
     * @return SmtpProxyActionObj object.
     */
    public static SmtpProxyActionObj genNewObject(IPropertyManager prop,
	SmtpProxyActionObj obj, String name)
    {
	// A null source gives null, and nothing is put into prop.
	if (obj == null) {
	    return null;
	}
	// A null or blank name falls back to the base "newSmtpProxy". The name is trimmed before the
	// new proxy name is generated.
	if (name == null || name.trim().equals("")) {
	    name = "newSmtpProxy";
	}
	String newName = Utils.genNewProxyName(prop, null, name.trim());

	// The clone still holds the source proxy's alarm names. So the extract calls below read the
	// source's alarm settings, and the update calls then rename the alarms to this proxy's own
	// "-px" and "-av" names. Running the updates first would make the extraction look up the new
	// names, which have no alarm objects yet.
	SmtpProxyActionObj no = (SmtpProxyActionObj) obj.clone();
	no.setName(newName);
	no.setPredefined(false);
	no.setProperty(0);
	no.setAutoGenerated(false);

	LogNotificationObj logInfo = new LogNotificationObj();
	IpsConfigObj ipsConfig = new IpsConfigObj();
	extractProxyAvAlarmInfo(prop, no, logInfo);
	extractIpsConfig(prop, no, ipsConfig);
	updateProxyAvAlarmInfo(prop, no, logInfo);
	updateIpsConfig(prop, no, ipsConfig);

	// The proxy is put into prop last, after its alarm objects are written.
	prop.putProp(no);
	return no;
    }

    /**
     * Get oblato alarm object associated proxy & av alarm object.
     *
     * @param prop IPropertyManager object.
     * @param proxy SmtpProxyActionObj object.
     * @param alarm LogNotificationObj object, the result will be put in this object.
     */
    public static void extractProxyAvAlarmInfo(IPropertyManager prop, SmtpProxyActionObj proxy,
	LogNotificationObj alarm)
    {
	// The proxy alarm name is preferred, and the AV name is used only when the proxy name is null
	// or "0". When both give "0", the lookup falls back to the "-px" form: proxy "Mail" looks up
	// "Mail-px". If no alarm object is found, alarm is left unchanged.
	String name = proxy.getAlarmObjName();
	if (name == null || name.equals("0")) {
	    name = proxy.getAvAlarmObjName();
	}
	if (name != null && !name.equals("0")) {
	    AlarmActionObj aobj = (AlarmActionObj)
		prop.getProp("alarm-action", name);
	    if (aobj != null) {
		alarm.syncFromAlarmActionObj(aobj);
	    }
	} else {
	    name = proxy.getName() + "-px";
	    AlarmActionObj aobj = (AlarmActionObj)
		prop.getProp("alarm-action", name);
	    if (aobj != null) {
		alarm.syncFromAlarmActionObj(aobj);
	    }
	}
    }

    /**
     * Get associated ips alarm object & log flag.
     *
     * @param prop IPropertyManager object.
     * @param proxy SmtpProxyActionObj object.
     * @param alarm LogNotificationObj object, the result will be put in this object.
     */
    public static void extractIpsLogAlarmInfo(IPropertyManager prop, SmtpProxyActionObj proxy,
	LogNotificationObj alarm)
    {
	// With no IPS alarm name, the lookup uses the "-is" form: proxy "Mail" looks up "Mail-is".
	String name = proxy.getIpsAlarmObjName();
	if (name == null || name.equals("0")) {
	    name = proxy.getName() + "-is";
	    AlarmActionObj aobj = (AlarmActionObj)
		prop.getProp("alarm-action", name);
	    if (aobj != null) {
		alarm.syncFromAlarmActionObj(aobj);
	    }
	} else {
	    AlarmActionObj aobj = (AlarmActionObj)
		prop.getProp("alarm-action", name);
	    if (aobj != null) {
		alarm.syncFromAlarmActionObj(aobj);
	    }
	}

	// The log flag is taken from the proxy in every branch, even when no alarm object was found.
	alarm.setLogEnabled(proxy.getIpsLog());
    }

    /**
     * Update the proxy alarm objects according
     * to the specified LogNotificationObj object.
     *
     * @param prop IPropertyManager object.
     * @param proxy SmtpProxyActionObj object.
     * @param log LogNotificationObj object.
     */
    public static void updateProxyAvAlarmInfo(IPropertyManager prop,
	SmtpProxyActionObj proxy, LogNotificationObj log)
    {
	{
	    // The names are set even when log is null. In that case no alarm objects are written and
	    // only the names change. Both "-px" and "-av" receive the same log settings.
	    String name = proxy.getName() + "-px";
	    proxy.setAlarmObjName(name);
	    if (log != null) {
		AlarmActionObj aobj = new AlarmActionObj(name, "");
		aobj.setType("PROXY");
		log.populateToAlarmActionObj(aobj);
		prop.putProp(aobj);
	    }
	}
	
	{
	    String name = proxy.getName() + "-av";
	    proxy.setAvAlarmObjName(name);
	    if (log != null) {
		AlarmActionObj aobj = new AlarmActionObj(name, "");
		aobj.setType("PROXY");
		log.populateToAlarmActionObj(aobj);
		prop.putProp(aobj);
	    }
	}
    }

    /**
     * Update the ips log alarm object according
     * to the specified LogNotificationObj object.
     *
     * @param prop IPropertyManager object.
     * @param proxy SmtpProxyActionObj object.
     * @param log LogNotificationObj object.
     */
    public static void updateIpsLogAlarmInfo(IPropertyManager prop,
	SmtpProxyActionObj proxy, LogNotificationObj log)
    {
	// log must not be null, since it is read in both branches. With IPS disabled, any "-is" alarm
	// object is deleted from prop and the name passed on becomes "0".
	String name = proxy.getName() + "-is";
	if (proxy.isIPSEnabled() == false) {
	    AlarmActionObj aobj = (AlarmActionObj) prop.getProp("alarm-action", name);
	    if (aobj != null) {
		prop.delProp(aobj);
	    }
	    name = "0";
	} else {
	    AlarmActionObj aobj = new AlarmActionObj(name, "");
	    aobj.setType("PROXY");
	    log.populateToAlarmActionObj(aobj);
	    prop.putProp(aobj);
	}

	proxy.setIpsLogAlarmObjName(log.isLogEnabled(), name);
    }

    /**
     * Determin if GAV is enabled by judging if rule has "scan action"
     */
    public boolean isGavEnabled()
    {
	// An enabled rule counts only when its action is scan. The default action counts on its own,
	// and getDefActionSetting must not be null here.
	RulesCategoryObj[] robj = new RulesCategoryObj[] {
                 contChkingContentTypeRules,
                 contChkingAtchmFilenamesRules};
	for (int i=0; i<robj.length; i++) {
	    RulesCategoryObj rules = robj[i];
	    if (rules != null) {
		IRule[] irules = rules.getRules();
		for (int j=0; j<irules.length; j++) {
		    if (irules[j].isEnabled() &&
			irules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
			return true;
		    }
		}
		if (rules.getDefActionSetting().getAction().equals(
			ConfigConst.PROXY_RULE_ACTION_SCAN)) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Disable GAV checking
     */
    public void disableGAV()
    {
	// Only enabled rules are changed. Disabled rules keep a scan action, and isGavEnabled ignores
	// them.
	setAvEnabledFlag(false);

	RulesCategoryObj[] robj = new RulesCategoryObj[] {
                 contChkingContentTypeRules,
                 contChkingAtchmFilenamesRules};
	for (int i=0; i<robj.length; i++) {
	    RulesCategoryObj rules = robj[i];
	    if (rules != null) {
		IRule[] irules = rules.getRules();
		for (int j=0; j<irules.length; j++) {
		    if (irules[j].isEnabled() &&
			irules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
			irules[j].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		    }
		}
		if (rules.getDefActionSetting().getAction().equals(
			ConfigConst.PROXY_RULE_ACTION_SCAN)) {
		    rules.getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}
	    }
	}
    }

    /**
     * Enable GAV checking
     */
    public void enableGAV()
    {
	// This is not the inverse of disableGAV. Every enabled allow rule becomes scan, including
	// rules that were allow before GAV was disabled, and so does an allow default action.
	setAvEnabledFlag(true);

	RulesCategoryObj[] robj = new RulesCategoryObj[] {
                 contChkingContentTypeRules,
                 contChkingAtchmFilenamesRules};
	for (int i=0; i<robj.length; i++) {
	    RulesCategoryObj rules = robj[i];
	    if (rules != null) {
		IRule[] irules = rules.getRules();
		for (int j=0; j<irules.length; j++) {
		    if (irules[j].isEnabled() &&
			irules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			irules[j].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
		    }
		}
		if (rules.getDefActionSetting().getAction().equals(
			ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
		    rules.getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
		}
	    }
	}
    }

    /**
     * Determine if the quarantine action is used.
     */
    public boolean isQuarantineActionUsed()
    {
	// Of the AV actions, only virusFound and avError are checked. Spam actions and spam exception
	// rules count only when spam screening is enabled. Any Throwable, such as a null action, is
	// logged and reported as false.
	try {
	    ActionSetting[] aset = new ActionSetting[] { virusFound, avError };
	    for (int i=0; i<aset.length; i++) {
		if (aset[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
		    return true;
		}
	    }
	    
	    if (mailSpamSettings.isEnabled()) {
		ActionSetting[] aset2 = new ActionSetting[] { 
		    mailSpamSettings.getSpam(),
		    mailSpamSettings.getBulk(),
		    mailSpamSettings.getSuspect()};
		for (int i=0; i<aset2.length; i++) {
		    if (aset2[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
			return true;
		    }
		}
		
		for (Iterator it = getMailSpamSettings().getExceptionRuleList().iterator(); it.hasNext(); ) {
		    SpamExceptionRule rule = (SpamExceptionRule) it.next();
		    if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
			return true;
		    }
		}
	    }
	    return false;
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	    return false;
	}
    }

    /**
     * Encryption Settings.
     */
    public static class EncryptionSettingsObj
	implements Cloneable
    {
	private TLSRules tlsRules = new TLSRules();
	private Vector<BodyEncryptRule> bodyEncryptRules = new Vector<BodyEncryptRule>();
	private Vector<AuthProtectRule> authProtectRules = new Vector<AuthProtectRule>();
	
	/**
	* Return tlsRules
	* 
	* @return tlsRules.
	*/
	public TLSRules getTLSRules()
	{
	  return tlsRules;
	}

	/**
	* Set tlsRules.
	*
	* @param tlsRules.
	*/
	public void setTLSRules( TLSRules tlsRules )
	{
	  this.tlsRules=tlsRules;
	}

	/**
	* get bodyEncryptRules.
	* 
	* @return bodyEncryptRules.
	*/
	public Vector<BodyEncryptRule> getBodyEncryptRules()
	{
	  return bodyEncryptRules;
	}

	/**
	* Set bodyEncryptRules.
	*
	* @param bodyEncryptRules.
	*/
	public void setBodyEncryptRules( Vector<BodyEncryptRule> bodyEncryptRules )
	{
	  this.bodyEncryptRules=bodyEncryptRules;
	}
	
	/**
	* Add body encryption rule.
	*
	* @param enabled  boolean value specifies if the rule is enabed.
	* @param fromAddress <code>String</code> object.
	* @param toAddress <code>String</code> object.
	* @param action integer value.
	*/
	public void addBodyEncryptRule(
	  boolean enabled,
	  String fromAddress,
	  String toAddress,
	  int action)
	{
	  // The rule is appended with no duplicate check. action is not range-checked against
	  // REQUIRED, PERMITTED and NOT_PERMITTED (0 to 2).
	  BodyEncryptRule bodyEncryptRule = new BodyEncryptRule();
	  bodyEncryptRule.setEnabled(enabled);
	  bodyEncryptRule.setToAddress(toAddress);
	  bodyEncryptRule.setFromAddress(fromAddress);
	  bodyEncryptRule.setAction(action);
	  bodyEncryptRules.add(bodyEncryptRule);
	}

	/**
	* get authProtectRules.
	* 
	* @return authProtectRules.
	*/
	public Vector<AuthProtectRule> getAuthProtectRules()
	{
	  return authProtectRules;
	}

	/**
	* Set authProtectRules.
	*
	* @param authProtectRules.
	*/
	public void setAuthProtectRules(Vector<AuthProtectRule> authProtectRules)
	{
	  this.authProtectRules=authProtectRules;
	}

	/**
	* Add auth protect rule.
	*
	* @param address <code>String</code> object.
	*/
	public void addAuthProtectRule(String address)
	{
	  // The address is appended with no duplicate check. A null address is stored as given.
	  AuthProtectRule authProtectRule = new AuthProtectRule();
	  authProtectRule.setAddress(address);
	  authProtectRules.add(authProtectRule);
	}

	/**
	* Copy content to a EncryptionSettingsObj.
	*
	* @param encrSettings EncryptionSettingsObj object.
	*/
	public void copyContentTo(EncryptionSettingsObj encrSettings)
	{
	  // A null target is ignored silently. The same holds in every copyContentTo of the nested
	  // classes.
	  if (encrSettings == null)
	  {
            return;
	  }
	 
	  encrSettings.setTLSRules(getTLSRules());
	  encrSettings.setBodyEncryptRules((Vector<BodyEncryptRule>) getBodyEncryptRules().clone());
	  encrSettings.setAuthProtectRules((Vector<AuthProtectRule>) getAuthProtectRules().clone());
	}

	/**
	* Clones the object. 
	*
	* @return Object does deep copy of EncryptionSettingsObj.
	*/
	public Object clone()
	{
	  EncryptionSettingsObj encrSettings = new EncryptionSettingsObj(); 
	  ((TLSRules) getTLSRules().clone()).copyContentTo(encrSettings.getTLSRules());

	  // Each body and auth rule is cloned, so the copy's lists hold their own rule objects.
	  Vector ebv = new Vector<BodyEncryptRule>(getBodyEncryptRules().size());

	  for (BodyEncryptRule bodyEncryptRules: getBodyEncryptRules() ) {
	    ebv.add(bodyEncryptRules.clone());
	  }
	  encrSettings.setBodyEncryptRules(ebv);
	 
	  Vector epv = new Vector<AuthProtectRule>(getAuthProtectRules().size());

	  for (AuthProtectRule authProtectRules: getAuthProtectRules() ) {
	    epv.add(authProtectRules.clone());
	  }
	  encrSettings.setAuthProtectRules(epv);
	  return encrSettings;
	}

	/**
	* Class for TLSRules.
	*/
	public class TLSRules
	  implements Cloneable
	{

            /**
		* Constants for tlsRule client/server encryption.
		*/
	    public static final int MUST_ENCRYPT_SOURCE = 0; // Encrypt source <-> OblaTo
	    public static final int MUST_ENCRYPT_RECPT = 1;  // Encrypt OblaTo <-> recipient
	    public static final int MUST_ENCRYPT_BODY = 2;   // Encrypt message body 
	    public static final int MUST_NOT_ENCRYPT = 3;    // Do not encrypt
	    public static final int MAY_ENCRYPT = 4;         // May encrypt
                
            /**
		* Constants for default client/server options.
		*/
	    public static final int ENCRYPT_REQUIRED         = 0; // required client side	
	    /**
	     * The ENCRYPT_ values reuse 0 to 3 of the MUST_ and MAY_ set, so a stored int is
	     * meaningful only together with the set its field uses.
	     */
	    public static final int ENCRYPT_FORBIDDEN        = 1; // forbidden client side
	    public static final int ENCRYPT_PREFERRED        = 2; // preferred server side
	    public static final int ENCRYPT_NOT_PREFERRED    = 3; // not preferred server side
	    
	    private Vector<Rule> rules = new Vector<Rule>();
	    /**
	     * Both defaults come from the MUST_ and MAY_ set: client MAY_ENCRYPT (4), server
	     * MUST_NOT_ENCRYPT (3).
	     */
	    private int defaultClientOption = MAY_ENCRYPT;
	    private int defaultServerOption = MUST_NOT_ENCRYPT;
	    
	    /**
		* Return tlsRules.
		* @return tls rules.
		*/
	    public Vector<Rule> getRules()
	    {
		return rules;
	    }

	    /**
		* Set tlsRules.
		* @param rules
		*/
	    public void setRules(Vector<Rule> rules)
	    {
		this.rules=rules;
	    }

	    /**
		* Add tls rule.
		*
		* @param enabled  boolean value specifies if the rule is enabed.
		* @param clientEncryption
		* @param fromDomain <code>String</code> object.
		* @param serverEncryption
		* @param toDomain <code>String</code> object.
		*/
	    public void addRule(boolean enabled,
		    int clientEncryption,
		    String fromDomain,
		    int serverEncryption,
		    String toDomain)
	    {
		Rule rule = new Rule();
		rule.setEnabled(enabled);
		rule.setClientEncryption(clientEncryption);
		rule.setFromDomain(fromDomain);
		rule.setServerEncryption(serverEncryption);
		rule.setToDomain(toDomain);
		EncryptionSettingsObj.this.tlsRules.addRule(rule);
	    }

	    /**
		* Adds a new rule.
		* @param rule new rule
		*/
	    public void addRule(Rule rule) {
		rules.add(rule);
	    }

	    /**
		* Method gets the default client encryption option.
		* 
		* @return the default client encryption option
		*/
	    public int getDefaultClientOption()
	    {
		return defaultClientOption;
	    }

	    /**
		* Method sets defaultClientOption.
		* @param defaultClientOption client side option
		*/
	    public void setDefaultClientOption( int defaultClientOption )
	    {
	      this.defaultClientOption = defaultClientOption;
	    }

	    /**
		* Method gets the default server encryption option.
		* @return the default server encryption option
		*/
	    public int getDefaultServerOption()
	    {
		return defaultServerOption;
	    }

	    /**
		* Method sets defaultServerOption.
		* @param defaultServerOption server side option
		*/
	    public void setDefaultServerOption( int defaultServerOption )
	    {
	      this.defaultServerOption = defaultServerOption;
	    }

	    /**
		* Copy content to a TLSRules.
		* @param tlsrules TLSRules object.
		*/
	    public void copyContentTo(TLSRules tlsrules)
	    {
		if (tlsrules == null)
		{
		    return;
		}
		
		tlsrules.setRules(getRules());
		tlsrules.setDefaultClientOption(getDefaultClientOption());
		tlsrules.setDefaultServerOption(getDefaultServerOption());
	    }

	    /**
		* Clones the object. 
		* 
		* @return Object does deep copy of TLSRules.
		*/
	    public Object clone()
	    {
		TLSRules tlsrules = new TLSRules(); 
		
		// Rules are cloned one by one, and the two default options are copied as ints.
		Vector rv = new Vector<Rule>(getRules().size());
		
		for (Rule rule: getRules() ) {
		    rv.add((Rule) rule.clone());
		}
		tlsrules.setRules(rv);
		tlsrules.setDefaultClientOption(getDefaultClientOption());
		tlsrules.setDefaultServerOption(getDefaultServerOption());
		return tlsrules;
	    }
	    
	    /**
		* Class for Rule.
		*/
	    public class Rule
		implements Cloneable
	    {
		// attribute
		private boolean enabled = true;     // enabled
		/**
		 * clientEncryption and serverEncryption start at 0 until set. enabled starts true here,
		 * while BodyEncryptRule starts false.
		 */
		private int clientEncryption;
		private String fromDomain;
		private String toDomain;
		private int serverEncryption;
		
		/**
		* Return enabled.
		* 
		* @return enabled.
		*/
		public boolean getEnabled()
		{
		  return enabled;
		}
		
		/**
		* Set enabled.
		* @param enabled 
		*/
		public void setEnabled(boolean enabled)
		{
		  this.enabled=enabled;
		}
		
		/**
		* Return client encryption.
		* @return client encryption.
		*/
		public int getClientEncryption()
		{
		  return clientEncryption;
		}
		
		/**
		* Set client encryption.
		* @param clientEncryption 
		*/
		public void setClientEncryption( int clientEncryption )
		{
		  this.clientEncryption=clientEncryption;
		}

		/**
		* Return from domain..
		* 
		* @return domain.
		*/
	      public String getFromDomain()
	      {
		return fromDomain;
	      }

		/**
		* Set from domain.
		* @param fromDomain 
		*/
		public void setFromDomain( String fromDomain )
		{
		  this.fromDomain=fromDomain;
		}
		
		/**
		* Return to domain..
		*
		* @return domain. 
		*/
		public String getToDomain()
		{
		  return toDomain;
		}
		
		/**
		* Set to domain.
		* @param toDomain 
		*/
		public void setToDomain( String toDomain )
		{
		  this.toDomain=toDomain;
		}

		/**
		* Return server encryption.
		*
		* @return server encryption.
		*/
		public int getServerEncryption()
		{
		  return serverEncryption;
		}
		
		/**
		* Set server encryption.
		* @param serverEncryption 
		*/
		public void setServerEncryption(int serverEncryption)
		{
		  this.serverEncryption=serverEncryption;
		}

		/**
		* Copy content to a Rule.
		* @param rule
		*/
		public void copyContentTo(Rule rule)
		{
		  if (rule == null)
		  {
                    return;
		  }
		 
		  rule.setEnabled(getEnabled());
		  rule.setClientEncryption(getClientEncryption());
		  rule.setFromDomain(getFromDomain());
		  rule.setServerEncryption(getServerEncryption());
		  rule.setToDomain(getToDomain());
		}

		/**
		* Clones the object. 
		* @return Object does deep copy of Rule.
		*/
		public Object clone()
		{
		  // All fields are ints, a boolean or Strings, so copying them field by field yields an
		  // independent rule.
		  Rule rule = new Rule(); 
		  rule.setEnabled(getEnabled());
		  rule.setClientEncryption(getClientEncryption());
		  rule.setFromDomain(getFromDomain());
		  rule.setServerEncryption(getServerEncryption());
		  rule.setToDomain(getToDomain());
		  return rule;
		}
	    } // end class Rule
	} // end TLSRules

	/**
	* Class for BodyEncryptRule.
	*/
	public class BodyEncryptRule
            implements Cloneable
	{
	  /**
	   * Constants for body encryption rules.
	   */
	  public static final int REQUIRED = 0;
	  public static final int PERMITTED = 1;
	  public static final int NOT_PERMITTED = 2;

	  // attributes
	  private boolean enabled;
	  private String toAddress;
	  private String fromAddress;
	  private int action;
	  
	  /**
		* Return enabled.
	   * 
		* @return enabled.
	   */
	  public boolean getEnabled()
	  {
            return enabled;
	  }

	  /**
		* Set enabled.
		*
		* @param enabled .
		*/
	  public void setEnabled(boolean enabled)
	  {
            this.enabled=enabled;
	  }

	  /**
		* Return to address.
	   * 
		* @return address.
	   */
	  public String getToAddress()
	  {
            return toAddress;
	  }

	  /**
		* Set toAddress.
	   * 
		* @param toAddress address.
	   */
	  public void setToAddress(String toAddress)
	  {
            this.toAddress=toAddress;
	  }

	  /**
	   * Return from address.
		*
		* @return address.
		*/
	  public String getFromAddress()
	  {
            return fromAddress;
	  }
		
	  /**
		* Set fromAddress
		* 
		* @param fromAddress address.
	   */
	  public void setFromAddress( String fromAddress )
	  {
            this.fromAddress=fromAddress;
	  }

	  /**
		* Return action.
		* 
		* @return action.
	   */
	  public int getAction()
	  {
            return action;
	  }

	  /**
		* Set action.
		* 
		* @param action.
	   */
	  public void setAction( int action )
	  {
            this.action = action;
	  }

	  /**
		* Copy content to a BodyEncryptRule.
		*
		* @param beRule BodyEncryptRule object.
	   */
	  public void copyContentTo(BodyEncryptRule beRule)
	  {
            if (beRule == null)
            {
		return;
            }
            
            beRule.setEnabled(getEnabled());
            beRule.setToAddress(getToAddress());
            beRule.setFromAddress(getFromAddress());
            beRule.setAction(getAction());
	  }

		/**
		* Clones the object. 
		* 
		* @return Object does deep copy of BodyEncryptRule.
		*/
	  public Object clone()
	  {
            BodyEncryptRule be = new BodyEncryptRule(); 
            be.setEnabled(getEnabled());
            be.setToAddress(getToAddress());
            be.setFromAddress(getFromAddress());
          be.setAction(getAction());
	    return be;
	  }
	} // end class BodyEncryptRule

	/**
	* Class for AuthProtectRule.
	*/
	public class AuthProtectRule
            implements Cloneable
	{
	  private String address;
	  
	  /**
	   *Return address.
	   * 
		*@return address.
	   */
	  public String getAddress()
	  {
            return address;
	  }

		/**
		* Set address.
		* 
		* @param address.
		*/
	  public void setAddress(String address)
	  {
            this.address = address;
	  }

		/**
		* Copy content to a AuthProtectRule.
		* 
		* @param apRule AuthProtectRule object.
	   */
	  public void copyContentTo(AuthProtectRule apRule)
	  {
            if (apRule == null)
            {
		return;
            }
            apRule.setAddress(getAddress());
	  }

	  /**
		* Clones the object. 
		* @return Object does deep copy of AuthProtectRule.
		*/
	  public Object clone()
	  {
            AuthProtectRule ap = new AuthProtectRule(); 
            ap.setAddress(getAddress());
            return ap;
	  }
	} // end class AuthProtectRule

	}
}
