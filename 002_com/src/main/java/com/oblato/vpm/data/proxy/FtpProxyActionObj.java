/*
 * Holds the configuration of one FTP proxy action: a server timeout, general length and login
 * limits, download, upload and command rule categories, transaction logging, and antivirus
 * settings including per-model file scan limits. copyContentTo and clone duplicate each setting
 * this class holds, so the destination gets its own sub-objects instead of sharing the source's.
 * Alarm names are spread across the individual action settings and read back as the first
 * meaningful one, with "0" meaning none. genNewObject clones a source proxy, renames it, reads its
 * alarm and IPS configuration through the property manager, then writes "-px" and "-av" alarm
 * objects under the new name before storing the proxy.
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

/**
 * The constructor creates the three rule categories and every action setting except avTooLarge and
 * avEncrypted. copyContentTo and clone dereference those without null checks, so only avTooLarge
 * and avEncrypted may be null.
 */
public class FtpProxyActionObj extends ProxyActionObj
{
	public static final String TYPE = "FTP";
	public static final String CATEGORY_GENERAL = "General";
	public static final String CATEGORY_DOWNLOAD = "Download";
	public static final String CATEGORY_UPLOAD = "Upload";
	public static final String CATEGORY_COMMANDS = "Commands";
	// Server Timeout
	private int reqTimeout; // in seconds:15 mins
	/**
	 * One of the settings searched by getAlarmObjName and rewritten by setAlarmObjName.
	 */
	private ActionSetting reqTimeoutActn;
	
    // General
    private GeneralLimitsCategoryObj generalLimitsCategoryObj;
    
    // General rules
    private GeneralRulesCategoryObj downloadRules;
    private GeneralRulesCategoryObj uploadRules;    
    private GeneralRulesCategoryObj commandsRules;
    
    // Transaction Logging
 	private ActionSetting transaction;

 	 // AV database, req-res
 	 private boolean avEnabledFlag = false; // AV db, req-res
 	 
 	 // AV objects
 	 private ActionSetting virusFound, 
       			avError, 
       			avTooLarge, 
       			avEncrypted;
 	 
 	 /**
 	  * Copied as a plain value by copyContentTo and clone.
 	  */
 	 private int avBufferSize = 102400;
 	 private int avFileScanLimit = 0;
 	 /**
 	  * Maps a model name to its file scan limit. Values may be Integer or String, and
 	  * getAvFileScanLimitForModel divides them by 1024 when reading.
 	  */
 	 private HashMap avFileScanPerModel = new HashMap();
        
       
	/**
	 * @param name
	 * @param descr
	 * @param predefined
	 */
	public FtpProxyActionObj(String name, String descr, boolean predefined) 
	{
		// The base class is set up first; every field assignment below overwrites or adds to that
		// state.
		super(name, descr, predefined);
		
		
		// 900 seconds, which is the 15 minutes noted on the field.
		reqTimeout = 900;
	    reqTimeoutActn = new ActionSetting();
	    
	    // general
	    generalLimitsCategoryObj = new GeneralLimitsCategoryObj();
		
		// download
		downloadRules = new GeneralRulesCategoryObj(CATEGORY_DOWNLOAD);
		
		// upload
		uploadRules = new GeneralRulesCategoryObj(CATEGORY_UPLOAD);
		
		// commands
		commandsRules = new GeneralRulesCategoryObj(CATEGORY_COMMANDS);
		
		// Transaction Logging
		transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);

		// AV objects
		virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);
		// A virus found and an AV error both start with the drop action.
		avError = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);
		// These two start as null. copyContentTo and clone mirror the null, and the AV alarm
		// methods skip it.
		avTooLarge = null;
		avEncrypted = null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblato.vpm.data.proxy.ProxyActionObj#getType()
	 */
	@Override
	public String getType() 
	{
		return TYPE;
	}
	
	public boolean getLogReq() 
	{
	  // Request logging is the log flag of the transaction setting, so setLogReq changes the same
	  // object that getTransaction returns.
	  return transaction.isLog();
	}
	
	public void setLogReq(boolean log) 
	{
	  transaction.setLog(log);
	}
	
	/**
	 * @return Returns the reqTimeout.
	 */
	public int getReqTimeout() {
		return reqTimeout;
	}
	/**
	 * @param reqTimeout The reqTimeout to set.
	 */
	public void setReqTimeout(int reqTimeout) {
		this.reqTimeout = reqTimeout;
	}
	/**
	 * @return Returns the reqTimeoutActn.
	 */
	public ActionSetting getReqTimeoutActn() {
		return reqTimeoutActn;
	}
	/**
	 * @param reqTimeoutActn The reqTimeoutActn to set.
	 */
	public void setReqTimeoutActn(ActionSetting reqTimeoutActn) {
		this.reqTimeoutActn = reqTimeoutActn;
	}

    /**
     * @return Returns the generalLimitsCategoryObj.
     */
    public GeneralLimitsCategoryObj getGeneralLimitsCategoryObj() {
        return generalLimitsCategoryObj;
    }
    /**
     * @param generalLimitsCategoryObj The generalLimitsCategoryObj to set.
     */
    public void setGeneralLimitsCategoryObj(
            GeneralLimitsCategoryObj generalLimitsCategoryObj) {
        this.generalLimitsCategoryObj = generalLimitsCategoryObj;
    }
	/**
	 * @return Returns the downloadRules.
	 */
	public GeneralRulesCategoryObj getDownloadRules() {
		return downloadRules;
	}
	/**
	 * @param downloadRules The downloadRules to set.
	 */
	public void setDownloadRules(GeneralRulesCategoryObj downloadRules) {
		this.downloadRules = downloadRules;
	}
	/**
	 * @return Returns the uploadRules.
	 */
	public GeneralRulesCategoryObj getUploadRules() {
		return uploadRules;
	}
	/**
	 * @param uploadRules The uploadRules to set.
	 */
	public void setUploadRules(GeneralRulesCategoryObj uploadRules) {
		this.uploadRules = uploadRules;
	}
	/**
	 * @return Returns the commandsRules.
	 */
	public GeneralRulesCategoryObj getCommandsRules() {
		return commandsRules;
	}
	/**
	 * @param commandsRules The commandsRules to set.
	 */
	public void setCommandsRules(GeneralRulesCategoryObj commandsRules) {
		this.commandsRules = commandsRules;
	}

    /**
     * @return Returns the transaction.
     */
    public ActionSetting getTransaction() {
        return transaction;
    }
    /**
     * @param transaction The transaction to set.
     */
    public void setTransaction(ActionSetting transaction) {
        this.transaction = transaction;
    }

    /**
     * @return Returns the avEnabledFlag.
     */
    public boolean getAvEnabledFlag() {
        return avEnabledFlag;
    }
    /**
     * @param avEnabledFlag The avEnabledFlag to set.
     */
    public void setAvEnabledFlag(boolean avEnabledFlag) {
        this.avEnabledFlag = avEnabledFlag;
    }

    /**
     * @return Returns the virusFound.
     */
    public ActionSetting getVirusFound() {
        return virusFound;
    }

    /**
     * @param virusFound The virusFound to set.
     */
    public void setVirusFound(ActionSetting virusFound) {
        this.virusFound = virusFound;
    }
    /**
     * @return Returns the avError.
     */
    public ActionSetting getAvError() {
        return avError;
    }
    /**
     * @param avError The avError to set.
     */
    public void setAvError(ActionSetting avError) {
        this.avError = avError;
    }

    /**
     * @return Returns the avTooLarge.
     */
    public ActionSetting getAvTooLarge() {
        return avTooLarge;
    }
    /**
     * @param avTooLarge The avTooLarge to set.
     */
    public void setAvTooLarge(ActionSetting avTooLarge) {
        this.avTooLarge = avTooLarge;
    }
    /**
     * @return Returns the avEncrypted.
     */
    public ActionSetting getAvEncrypted() {
        return avEncrypted;
    }
    /**
     * @param avEncrypted The avEncrypted to set.
     */
    public void setAvEncrypted(ActionSetting avEncrypted) {
        this.avEncrypted = avEncrypted;
    }
    /**
     * @return Returns the avBufferSize.
     */
    public int getAvBufferSize() {
        return avBufferSize;
    }
    /**
     * @param avBufferSize The avBufferSize to set.
     */
    public void setAvBufferSize(int avBufferSize) {
        this.avBufferSize = avBufferSize;
    }
    /**
     * @return Returns the avFileScanLimit.
     */
    public int getAvFileScanLimit() {
        return avFileScanLimit;
    }
    /**
     * @param avFileScanLimit The avFileScanLimit to set.
     */
    public void setAvFileScanLimit(int avFileScanLimit) {
        this.avFileScanLimit = avFileScanLimit;
    }
    
	public HashMap getAvFileScanLimitPerModel() {
		return this.avFileScanPerModel;
	}
	
	public void setAvFileScanPerModel(HashMap scanInfoPerModel) {
		this.avFileScanPerModel = scanInfoPerModel;
	}
	
	// returns in Kb
	public int getAvFileScanLimitForModel(String model) {
		// A stored entry wins over the model defaults. It is read through its string form, so an
		// Integer 2097152 and a String "2097152" both give 2097152 / 1024 = 2048. A non-numeric
		// string makes Integer.valueOf throw NumberFormatException. A model with no entry falls
		// back to the first element that ModelInfo returns.
		if(this.avFileScanPerModel.containsKey(model)) {
			// stored values may be numbers or strings
			return Integer.valueOf("" + this.avFileScanPerModel.get(model)).intValue() / 1024;
		}
		else
			return ModelInfo.getAVFileScanLimitsInfo(model)[0];
	}
	
	/**
	 * Stores fileSize as given. Reading it back through getAvFileScanLimitForModel divides it by
	 * 1024, so 4096 is read as 4.
	 */
	public void setAvFileScanLimitForModel(String model, int fileSize) {
		this.avFileScanPerModel.put(model, new Integer(fileSize));
	}
	
	/**
	 * @param dstObj
	 */
	public void copyContentTo(FtpProxyActionObj dstObj) 
	{
		// A null destination is ignored instead of throwing.
		if (dstObj == null)
		{
			return;
		}
		
		// The base-class state is copied before the FTP-specific fields.
		super.copyContentTo(dstObj);
		
		dstObj.setReqTimeout(this.getReqTimeout());
		// The source writes into the destination's existing setting rather than replacing it, so
		// dstObj must already hold a non-null reqTimeoutActn, as its constructor gives it. The
		// rule categories, transaction, virusFound and avError below follow the same rule.
		this.reqTimeoutActn.copyContentTo(dstObj.reqTimeoutActn);

		// general
		dstObj.generalLimitsCategoryObj = (GeneralLimitsCategoryObj)this.generalLimitsCategoryObj.clone();
		
		// rules by categories
		this.downloadRules.copyContentTo(dstObj.getDownloadRules());
		this.uploadRules.copyContentTo(dstObj.getUploadRules());
		this.commandsRules.copyContentTo(dstObj.getCommandsRules());
		
		// Transaction Logging
		this.transaction.copyContentTo(dstObj.getTransaction());


		// AV
		dstObj.setAvEnabledFlag(this.getAvEnabledFlag());
		this.virusFound.copyContentTo(dstObj.getVirusFound());
		this.avError.copyContentTo(dstObj.getAvError());
		// A null avTooLarge on the source clears the destination's.
		if(this.avTooLarge == null)
		    dstObj.setAvTooLarge(null);
		else {
		    // The destination needs a target object to copy into, so one is created when it has
		    // none.
		    if(dstObj.getAvTooLarge() == null)
		        dstObj.setAvTooLarge(new ActionSetting());
		    
		    this.avTooLarge.copyContentTo(dstObj.getAvTooLarge());
		}
		if(this.avEncrypted == null)
		    dstObj.setAvEncrypted(null);
		else {
		    if(dstObj.getAvEncrypted() == null)
		        dstObj.setAvEncrypted(new ActionSetting());
		    
		    this.avEncrypted.copyContentTo(dstObj.getAvEncrypted());
		}
		
		// Buffer size and the global scan limit are plain ints, copied directly.
		dstObj.setAvBufferSize(this.getAvBufferSize());
		dstObj.setAvFileScanLimit(this.getAvFileScanLimit());
		
		// dstObj receives its own copy of the map, as clone does, so per-model limits later put
		// through either object are not seen by the other.
		dstObj.setAvFileScanPerModel(new HashMap(this.getAvFileScanLimitPerModel()));
	}
	
    @Override
    public Object clone()
	{
        // The constructor is called so that every sub-object exists first. Each one is then
        // replaced with a clone of the source's.
        FtpProxyActionObj dst = new FtpProxyActionObj(this.getName(), this
                .getDescr(), this.isPredefined());
        
        // The base copy is followed by explicit setters for property, type attribute, flags and
        // IPS data, so these hold the source's values whatever the base copy does with them.
        super.copyContentTo(dst);
        
        dst.setProperty(this.getProperty());
        dst.setTypeAttribute(this.getTypeAttribute());
        dst.setAutoGenerated(this.isAutoGenerated());
        dst.setReferenced(this.isReferenced());
        
        // IPS
        dst.setIPSEnabled(this.isIPSEnabled());
        dst.setIpsProtectionType(this.getIpsProtectionType());
        dst.setIpsErrorActn((ActionSetting)this.getIpsErrorActn().clone());
        // Each signature category is cloned before it is added, so the two proxies never share a
        // category object.
        for(int i = 0; i < this.getSignatureCategoryObjs().size(); i++)
        {
            dst.addSignatureCategoryObj(
                (SignatureCategoryObj)((SignatureCategoryObj)this.getSignatureCategoryObjs().get(i)).clone());
        }
        
		dst.setReqTimeout(this.getReqTimeout());
		dst.reqTimeoutActn = (ActionSetting)this.reqTimeoutActn.clone();

		// general
		dst.generalLimitsCategoryObj = (GeneralLimitsCategoryObj)this.generalLimitsCategoryObj.clone();
		
		// rules by categories
		dst.downloadRules = (GeneralRulesCategoryObj)this.downloadRules.clone();
		dst.uploadRules= (GeneralRulesCategoryObj)this.uploadRules.clone();
		dst.commandsRules = (GeneralRulesCategoryObj)this.commandsRules.clone();
		
		// Transaction Logging
		dst.transaction = (ActionSetting)this.transaction.clone();

		// AV
		dst.setAvEnabledFlag(this.getAvEnabledFlag());
		dst.virusFound = (ActionSetting)this.virusFound.clone();
		dst.avError = (ActionSetting)this.avError.clone();
		if(this.avTooLarge == null)
		    dst.setAvTooLarge(null);
		else
		    dst.setAvTooLarge((ActionSetting)this.avTooLarge.clone());
		if(this.avEncrypted == null)
		    dst.setAvEncrypted(null);
		else
		    dst.setAvEncrypted((ActionSetting)this.avEncrypted.clone());
		dst.setAvBufferSize(this.getAvBufferSize());
		dst.setAvFileScanLimit(this.getAvFileScanLimit());
		// The map is copied, as in copyContentTo, so later per-model puts on either object stay
		// separate.
		dst.setAvFileScanPerModel(new HashMap(this.getAvFileScanLimitPerModel()));
		
		return dst;
	}
	
	@Override
	public String getAlarmObjName() 
	{
        // "0" is returned when no category or setting carries a real alarm name.
        String alarmObjName = "0";

	    // Download is checked first, then upload, then commands. The first usable name wins.
	    RulesCategoryObj[] rulesCategoryObjs = 
	    {downloadRules, uploadRules, commandsRules};

	    for(int i = 0; i < rulesCategoryObjs.length; i++) {
	        if(rulesCategoryObjs[i] == null)
	            continue;
	        
	        String alarmActionObjName = (rulesCategoryObjs[i]).getAlarmObjName();
	        // Category names are not trimmed here, unlike the action-setting names below. A name
	        // is usable if it is non-null, non-empty and not "0".
	        if(alarmActionObjName != null && !alarmActionObjName.equals("") && !alarmActionObjName.equals("0"))
	            return alarmActionObjName;
        }

	    // This covers the five general-limit actions, then transaction, then reqTimeoutActn. The
	    // general-limit getters are called without a null check on generalLimitsCategoryObj.
	    ActionSetting[] actionSettings = {generalLimitsCategoryObj.getUserNameLenActn(),
	            generalLimitsCategoryObj.getCommandLenActn(),
	            generalLimitsCategoryObj.getFileNameLenActn(),
	            generalLimitsCategoryObj.getPasswdLenActn(),
	            generalLimitsCategoryObj.getLoginsActn(),
	        transaction, reqTimeoutActn};
	    
	    for(int i = 0; i < actionSettings.length; i++) {
	        // Only settings with the alarm flag on count, so a stale name left on a non-alarm
	        // setting is never returned.
	        if((actionSettings[i] == null) || !actionSettings[i].isAlarm())
	            continue;
	        
            String alarmActionObjName = actionSettings[i].getAlarmActionObjName();
            if(alarmActionObjName != null)
                alarmActionObjName = alarmActionObjName.trim();
            
            if(alarmActionObjName != null && !alarmActionObjName.equals("") && !alarmActionObjName.equals("0"))
                return alarmActionObjName;
	    }

        // For example, if no category has a usable name and only reqTimeoutActn has its alarm flag
        // on with name " x-px ", the result is "x-px".
        return alarmObjName;
    }

	@Override
	public void setAlarmObjName(String name)
	{
	    // A null name leaves every setting unchanged.
	    if(name == null)
            return;
        
        // The name is trimmed once, so every setting stores the same value.
        name = name.trim();
        
        RulesCategoryObj[] rulesCategoryObjs = 
        {downloadRules, uploadRules, commandsRules};

        for(int i = 0; i < rulesCategoryObjs.length; i++) {
            if(rulesCategoryObjs[i] == null)
                continue;
            
            // Every category receives the name; how it applies the name is up to the category.
            rulesCategoryObjs[i].setAlarmObjName(name);
        }
        
        ActionSetting[] actionSettings = {generalLimitsCategoryObj.getUserNameLenActn(),
            generalLimitsCategoryObj.getCommandLenActn(),
            generalLimitsCategoryObj.getFileNameLenActn(),
            generalLimitsCategoryObj.getPasswdLenActn(),
            generalLimitsCategoryObj.getLoginsActn(),
            transaction, reqTimeoutActn};
        
	    for(int i = 0; i < actionSettings.length; i++) {
	        if(actionSettings[i] == null)
	            continue;
	        
            // A setting with its alarm flag on gets the name, and the others are reset to "0".
            // This is what lets getAlarmObjName read the name back from any alarm-enabled setting.
            if(actionSettings[i].isAlarm())
                actionSettings[i].setAlarmActionObjName(name);
            else
                actionSettings[i].setAlarmActionObjName("0");
	    }
	}
	
    public void setProxyAlarmObj(IPropertyManager mgr,
			AlarmActionObj alarmActionObj)
    {
        // Both arguments are required; the assertions reject null before anything is changed.
        Assert.isTrue(mgr != null);
        Assert.isTrue(alarmActionObj != null);

        // The alarm object is named after the proxy with the "-px" suffix, the same name that
        // updateProxyAlarmInfo and extractProxyAlarmInfo use.
        String alarmActionObjName = this.getName() + "-px";
        alarmActionObj.setName(alarmActionObjName);
        alarmActionObj.setPredefined(false);
        alarmActionObj.setProperty(0);
        alarmActionObj.setType("PROXY");
        
        // The alarm object is stored before the settings are pointed at its name.
        mgr.putProp(alarmActionObj);
        
        this.setAlarmObjName(alarmActionObjName);
    }
    
	@Override
	public String getAvAlarmObjName() 
	{
        // The settings are checked in a fixed order: virusFound, avError, avTooLarge, avEncrypted.
        // The last two may be null and are then skipped.
        ActionSetting[] actionSettings = {virusFound, avError, 
            avTooLarge, avEncrypted};

        String alarmActionObjName;	    
	    for(int i = 0; i < actionSettings.length; i++) {
	        if((actionSettings[i] == null) || !actionSettings[i].isAlarm())
	            continue;
	        
                // The name is trimmed before the checks, as in getAlarmObjName.
                alarmActionObjName = actionSettings[i].getAlarmActionObjName();
	            if(alarmActionObjName != null)
	                alarmActionObjName = alarmActionObjName.trim();
	                
	            if(alarmActionObjName != null && !alarmActionObjName.equals("") && !alarmActionObjName.equals("0"))
	                return alarmActionObjName;
	    }
		// "0" means that no alarm-enabled AV setting carries a usable name.
		return "0";
	}
	
	@Override
	public void setAvAlarmObjName(String name)
	{
	    // Follows the same rule as setAlarmObjName: null is ignored, and the name goes only to
	    // alarm-enabled AV settings while the rest get "0".
	    if(name == null)
            return;
        
        name = name.trim();

        ActionSetting[] actionSettings = {virusFound, avError, 
            avTooLarge, avEncrypted};
        
	    for(int i = 0; i < actionSettings.length; i++) {
	        if(actionSettings[i] == null)
	            continue;
	        
            if(actionSettings[i].isAlarm())
                actionSettings[i].setAlarmActionObjName(name);
            else
                actionSettings[i].setAlarmActionObjName("0");
	    }
	}
	
	public static FtpProxyActionObj genNewObject(IPropertyManager mgr, 
			FtpProxyActionObj srcServerObj,
			String initProxyName)
	{
		// The three-argument form always normalises the name through Utils.genNewProxyName.
		return genNewObject(mgr, srcServerObj, initProxyName, true);
	}
	
	public static FtpProxyActionObj genNewObject(IPropertyManager mgr, 
			FtpProxyActionObj srcServerObj,
			String initProxyName,
			boolean bNormName)
	{
		// Without a source there is nothing to clone, so null is returned and nothing is stored.
		if (srcServerObj == null)
		{
			return null;
		}
		
		// A null or blank name falls back to "newFtpProxy".
		if (initProxyName == null || initProxyName.trim().equals(""))
		{
			initProxyName = "newFtpProxy";
		}
		
		String newProxyName;
		// With normalisation on, the trimmed name is passed to Utils.genNewProxyName along with
		// the manager.
		if (bNormName)
		{
			newProxyName = Utils.genNewProxyName(mgr, null, initProxyName.trim());
		}
		else
		{
			// Without normalisation, the name is used exactly as given and is not trimmed.
			newProxyName = initProxyName;
		}
		
		// The clone keeps the source's alarm names on its settings. The extract step below relies
		// on this to find the source's alarm objects.
		FtpProxyActionObj proxyObj = (FtpProxyActionObj )srcServerObj.clone();
		proxyObj.setName(newProxyName);
		proxyObj.setPredefined(false);
		proxyObj.setProperty(0);
		proxyObj.setAutoGenerated(false);
		
		// The order below matters. The extract calls read the source's alarm settings into these
		// holders while the clone still points at the source's alarm names. The update calls then
		// repoint the clone at names derived from its new name and store alarm objects built from
		// the holders.
		LogNotificationObj logNoti = new LogNotificationObj();
		IpsConfigObj ipsConfigObj = new IpsConfigObj();
		// extract the proxy log and AV alarm action objects
		extractProxyAlarmInfo(mgr, proxyObj, logNoti);
        extractIpsConfig(mgr, proxyObj, ipsConfigObj);
		// refresh with the new values
		updateProxyAlarmInfo(mgr, proxyObj, logNoti);
        updateIpsConfig(mgr, proxyObj, ipsConfigObj);
		
		// The proxy is stored only after its alarm objects have been written.
		mgr.putProp(proxyObj);
		return proxyObj;
	}
	
    public static void extractProxyAlarmInfo(IPropertyManager mgr, 
        FtpProxyActionObj proxyObj,
        LogNotificationObj logNoti)
    {
        // The proxy alarm name is tried first. If it is null or "0", the AV alarm name is used
        // instead.
        String logAlarmName = proxyObj.getAlarmObjName();

        if ((logAlarmName == null) || logAlarmName.equals("0")) {
		    logAlarmName = proxyObj.getAvAlarmObjName();
		}

		// When a usable name exists, the alarm object under "alarm-action" is read into logNoti.
		// If no object has that name, logNoti is left as it was.
		if (logAlarmName != null && !logAlarmName.equals("0")) {
			AlarmActionObj src = (AlarmActionObj )mgr.getProp("alarm-action", logAlarmName);
			if (src != null) {
				logNoti.syncFromAlarmActionObj(src);
			}
		}
		else {
			// With no usable name, the default "<proxy name>-px" object is tried instead.
			logAlarmName = proxyObj.getName() + "-px";
			AlarmActionObj src = (AlarmActionObj )mgr.getProp("alarm-action", logAlarmName);
			if (src != null) {
				logNoti.syncFromAlarmActionObj(src);
			}
		}
    }
    
    public static void extractIpsLogAlarmInfo(IPropertyManager mgr, 
            FtpProxyActionObj proxyObj,
            LogNotificationObj logNoti)
    {
        // The IPS alarm name is used when it is set and not "0"; otherwise the default "<proxy
        // name>-is" is looked up.
        String logAlarmName = proxyObj.getIpsAlarmObjName();
       
        if ((logAlarmName != null) && !logAlarmName.equals("0")) {
            AlarmActionObj src = (AlarmActionObj )mgr.getProp("alarm-action", logAlarmName);
            if (src != null) {
                logNoti.syncFromAlarmActionObj(src);
            }
        }
        else {
            logAlarmName = proxyObj.getName() + "-is";
            AlarmActionObj src = (AlarmActionObj )mgr.getProp("alarm-action", logAlarmName);
            if (src != null) {
                logNoti.syncFromAlarmActionObj(src);
            }
        }
        // The log flag comes from the proxy's IPS setting in every case, even when no alarm object
        // was found.
        logNoti.setLogEnabled(proxyObj.getIpsLog());
    }
    
    public static void updateProxyAlarmInfo(IPropertyManager mgr, 
    		FtpProxyActionObj proxyObj,
    		LogNotificationObj logNoti)
    {
        // The settings are repointed at "-px" and "-av" names even when logNoti is null. Only the
        // creation of the alarm objects depends on logNoti.
        String name = proxyObj.getName() + "-px";
        proxyObj.setAlarmObjName(name);
        
        if (logNoti != null) {
			AlarmActionObj logAlarm = new AlarmActionObj(name, "");
			logAlarm.setType("PROXY");
			// The new alarm object takes its contents from logNoti. putProp then stores it under
			// the "-px" name.
			logNoti.populateToAlarmActionObj(logAlarm);
			
            mgr.putProp(logAlarm);
		}
        
        name = proxyObj.getName() + "-av";
        proxyObj.setAvAlarmObjName(name);
        
        // The AV alarm object is filled from the same logNoti, so both alarm objects carry
        // identical settings.
        if (logNoti != null) {
			AlarmActionObj avAlarm = new AlarmActionObj(name, "");
			avAlarm.setType("PROXY");
			logNoti.populateToAlarmActionObj(avAlarm);
			
            mgr.putProp(avAlarm);
		}
    }
    
    public static void updateIpsLogAlarmInfo(IPropertyManager mgr, 
            FtpProxyActionObj proxyObj,
            LogNotificationObj logNoti)
    {
        String name = proxyObj.getName() + "-is";
        
        // With IPS off, any existing "-is" alarm object is deleted and the proxy's IPS alarm name
        // becomes "0".
        if(!proxyObj.isIPSEnabled()) {
            AlarmActionObj prevObj = (AlarmActionObj )mgr.getProp("alarm-action", name);
            
            if(prevObj != null)
                mgr.delProp(prevObj);
            
            name = "0";
        }
        else {
            // With IPS on, the "-is" alarm object is rebuilt from logNoti and stored. This
            // replaces whatever was stored under that name.
            AlarmActionObj logAlarm = new AlarmActionObj(name, "");
            logAlarm.setType("PROXY");
            logNoti.populateToAlarmActionObj(logAlarm);
            
            mgr.putProp(logAlarm);
        }
        
        // logNoti must be non-null here, even when IPS is off, because its log flag is read in
        // both cases.
        proxyObj.setIpsLogAlarmObjName(logNoti.isLogEnabled(), name);
    }
	
	//////////////////////////////////////////////////////////////
	// AV utilities
	//////////////////////////////////////////////////////////////
	public boolean isGavEnabled()
	{
		// Only download and upload rules are checked; command rules never count as antivirus
		// scanning.
		RulesCategoryObj[] rulesCategoryObjs = 
				{downloadRules, uploadRules};
		for (int i = 0; i < rulesCategoryObjs.length; i++)
		{
			RulesCategoryObj aObj = rulesCategoryObjs[i];
			if (aObj == null)
			{
				continue;
			}
			IRule[] rules = aObj.getRules();
			for (int j = 0; j < rules.length; j++)
			{
				// Only enabled rules count. A disabled rule set to scan does not turn scanning on.
				if ((rules[j].isEnabled())
						&& (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)))
				{
					return true;
				}
			}
			// The category's default action counts as well. Like the rule actions, it is not
			// null-checked before equals is called.
			ActionSetting defActn = aObj.getDefActionSetting();
			if (defActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
			{
				return true;
			}
		}
		return false;
	}
	
	public void disableGAV()
	{
		// The flag is cleared first. Then every enabled scan rule and every scan default in
		// download and upload is set to allow. Disabled rules keep their action.
		setAvEnabledFlag(false);
		RulesCategoryObj[] rulesCategoryObjs = 
				{downloadRules, uploadRules};
		for (int i = 0; i < rulesCategoryObjs.length; i++)
		{
			RulesCategoryObj aObj = rulesCategoryObjs[i];
			if (aObj == null)
			{
				continue;
			}
			IRule[] rules = aObj.getRules();
			for (int j = 0; j < rules.length; j++)
			{
				if ((rules[j].isEnabled())
						&& (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)))
				{
					// The rule is changed in place through the array returned by getRules, which
					// assumes the array holds the category's own rule objects.
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				}
			}
			ActionSetting defActn = aObj.getDefActionSetting();
			if (defActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
			{
				defActn.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
			}
		}
	}
	
	public void enableGAV()
	{
		// This undoes disableGAV only in part. Every enabled allow rule becomes scan, including
		// rules that were allow before. For example, [scan, allow] becomes [allow, allow] after
		// disableGAV, then [scan, scan] after enableGAV.
		setAvEnabledFlag(true);
		RulesCategoryObj[] rulesCategoryObjs = 
				{downloadRules, uploadRules};
		for (int i = 0; i < rulesCategoryObjs.length; i++)
		{
			RulesCategoryObj aObj = rulesCategoryObjs[i];
			if (aObj == null)
			{
				continue;
			}
			IRule[] rules = aObj.getRules();
			for (int j = 0; j < rules.length; j++)
			{
				// Rules with other actions, such as drop, are left unchanged, and so are disabled
				// rules.
				if ((rules[j].isEnabled())
						&& (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)))
				{
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
				}
			}
			ActionSetting defActn = aObj.getDefActionSetting();
			if (defActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
			{
				defActn.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
			}
		}
	}
	
	/////////////////////////////////////////
	// inner classes
	////////////////////////////////////////
	public static class GeneralLimitsCategoryObj implements Cloneable
	{
	    /**
	     * Returned by toString, so the category displays as "General".
	     */
	    protected String categoryName = CATEGORY_GENERAL;
	    
		/**
		 * The length limits below are byte counts, as the field comments state. Each one has its
		 * own action setting.
		 */
		private int userNameLen = 64; // in bytes
	    private ActionSetting userNameLenActn;
	    private int passwdLen = 32; // in bytes
	    private ActionSetting passwdLenActn;
	    private int fileNameLen = 1024; // in bytes
	    private ActionSetting fileNameLenActn;
	    private int commandLen = 1024; // in bytes
	    private ActionSetting commandLenActn;
	    private int logins = 6;
	    /**
	     * Null until set. clone copies it by reference, which is harmless because Integer cannot
	     * be changed.
	     */
	    private Integer expires = null;
	    
	    private ActionSetting loginsActn;
	    
	    public GeneralLimitsCategoryObj()
	    {
	        userNameLenActn = new ActionSetting();
	        passwdLenActn = new ActionSetting();
	        fileNameLenActn = new ActionSetting();
	        commandLenActn = new ActionSetting();
	        // Only the logins action starts with the drop action. The four length actions use the
	        // default ActionSetting.
	        loginsActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);
	    }
	    
		@Override
		public String toString()
		{
			return categoryName;
		}
	    
	    /**
	     * @return Returns the userNameLen.
	     */
	    public int getUserNameLen() {
	        return userNameLen;
	    }

	    /**
	     * @param userNameLen The userNameLen to set.
	     */
	    public void setUserNameLen(int userNameLen) {
	        this.userNameLen = userNameLen;
	    }

	    /**
	     * @return Returns the userNameLenActn.
	     */
	    public ActionSetting getUserNameLenActn() {
	        return userNameLenActn;
	    }

	    /**
	     * @param userNameLenActn The userNameLenActn to set.
	     */
	    public void setUserNameLenActn(ActionSetting userNameLenActn) {
	        this.userNameLenActn = userNameLenActn;
	    }

	    /**
	     * @return Returns the passwdLen.
	     */
	    public int getPasswdLen() {
	        return passwdLen;
	    }
	    /**
	     * @param passwdLen The passwdLen to set.
	     */
	    public void setPasswdLen(int passwdLen) {
	        this.passwdLen = passwdLen;
	    }

	    /**
	     * @return Returns the passwdLenActn.
	     */
	    public ActionSetting getPasswdLenActn() {
	        return passwdLenActn;
	    }
	    /**
	     * @param passwdLenActn The passwdLenActn to set.
	     */
	    public void setPasswdLenActn(ActionSetting passwdLenActn) {
	        this.passwdLenActn = passwdLenActn;
	    }

	    /**
	     * @return Returns the fileNameLen.
	     */
	    public int getFileNameLen() {
	        return fileNameLen;
	    }
	    /**
	     * @param fileNameLen The fileNameLen to set.
	     */
	    public void setFileNameLen(int fileNameLen) {
	        this.fileNameLen = fileNameLen;
	    }

	    /**
	     * @return Returns the fileNameLenActn.
	     */
	    public ActionSetting getFileNameLenActn() {
	        return fileNameLenActn;
	    }
	    /**
	     * @param fileNameLenActn The fileNameLenActn to set.
	     */
	    public void setFileNameLenActn(ActionSetting fileNameLenActn) {
	        this.fileNameLenActn = fileNameLenActn;
	    }

	    /**
	     * @return Returns the commandLen.
	     */
	    public int getCommandLen() {
	        return commandLen;
	    }
	    /**
	     * @param commandLen The commandLen to set.
	     */
	    public void setCommandLen(int commandLen) {
	        this.commandLen = commandLen;
	    }

	    /**
	     * @return Returns the commandLenActn.
	     */
	    public ActionSetting getCommandLenActn() {
	        return commandLenActn;
	    }
	    /**
	     * @param commandLenActn The commandLenActn to set.
	     */
	    public void setCommandLenActn(ActionSetting commandLenActn) {
	        this.commandLenActn = commandLenActn;
	    }

	    /**
	     * @return Returns the logins.
	     */
	    public int getLogins() {
	        return logins;
	    }
	    /**
	     * @param logins The logins to set.
	     */
	    public void setLogins(int logins) {
	        this.logins = logins;
	    }
	    /**
	     * @return Returns the expires.
	     */
	    public Integer getExpires() {
	        return expires;
	    }
	    /**
	     * @param expires The expires to set.
	     */
	    public void setExpires(Integer expires) {
	        this.expires = expires;
	    }
	    /**
	     * @return Returns the loginsActn.
	     */
	    public ActionSetting getLoginsActn() {
	        return loginsActn;
	    }
	    /**
	     * @param loginsActn The loginsActn to set.
	     */
	    public void setLoginsActn(ActionSetting loginsActn) {
	        this.loginsActn = loginsActn;
	    }
	    /* (non-Javadoc)
	     * @see java.lang.Object#clone()
	     */
	    @Override
	    public Object clone() {
	        // A fresh instance is built so that every action setting is replaced with its own
	        // clone rather than shared with the original. categoryName is not copied and keeps the
	        // constructor default.
	        GeneralLimitsCategoryObj ret =  
	            new GeneralLimitsCategoryObj();
	        ret.setUserNameLen(this.getUserNameLen());
	        ret.userNameLenActn = (ActionSetting)this.userNameLenActn.clone();
	        ret.setPasswdLen(this.getPasswdLen());
	        ret.passwdLenActn = (ActionSetting)this.passwdLenActn.clone();
	        ret.setFileNameLen(this.getFileNameLen());
	        ret.fileNameLenActn = (ActionSetting)this.fileNameLenActn.clone();
	        ret.setCommandLen(this.getCommandLen());
	        ret.commandLenActn = (ActionSetting)this.commandLenActn.clone();
	        ret.setLogins(this.getLogins());
	        ret.loginsActn = (ActionSetting)this.loginsActn.clone();
	        ret.setExpires(this.getExpires());
	        return ret;
	    }
	}
}
