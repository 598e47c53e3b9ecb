package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import org.jdom.Element;

/** 
 * DnsProxyActionObj defines properties of a DNS proxy.
 */
public class DnsProxyActionObj extends ProxyActionObj {
	
	/**
	 * getType returns this value.
	 */
	public static final String TYPE = "DNS";
	
	// Category names.
	public static final String CATEGORY_OPCODES = "OPCodes";
	public static final String CATEGORY_QUERY_TYPE = "Query Types";
	public static final String CATEGORY_QUERY_NAMES = "Query Names";
	
	// DNS Timeouts.
	private int reqTimeout = 10;
	private ActionSetting reqTimeoutActn = new ActionSetting();
	// Other settings.
	private ActionSetting errorsActn = new ActionSetting();
	private ActionSetting nonInetActn = new ActionSetting(); 
	private ActionSetting recursionActn = new ActionSetting();
	// Sub-categories.
	private OPCodesRulesCategoryObj opCodesRules = new OPCodesRulesCategoryObj(CATEGORY_OPCODES);
	private QueryTypeRulesCategoryObj queryTypeRules = new QueryTypeRulesCategoryObj(CATEGORY_QUERY_TYPE);
	private GeneralRulesCategoryObj queryNamesRules = new GeneralRulesCategoryObj(CATEGORY_QUERY_NAMES);
	// Response Actions.
	private int respTimeout = 10;
	private ActionSetting respTimeoutActn = new ActionSetting();
	/**
	 * The log flag of this setting backs getLogReq and setLogReq.
	 */
	private ActionSetting transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
	// ZONES
	private Element zonesElement = new Element("zones");
	
	public DnsProxyActionObj(String name, String descr, boolean predefined) {
		super(name, descr, predefined);
	}

	@Override
	public String getType() {
		
		return TYPE;
	}
	
	/**
	 * There is no separate field for this. Replacing transaction through setTransaction changes
	 * what this returns.
	 */
	public boolean getLogReq() { 	
		return transaction.isLog();
	}
	
	public void setLogReq(boolean logReq) {
		transaction.setLog(logReq);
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
	 * @return Returns the errorsActn.
	 */
	public ActionSetting getErrorsActn() {
		return errorsActn;
	}

	/**
	 * @param errorsActn The errorsActn to set.
	 */
	public void setErrorsActn(ActionSetting errorsActn) {
		this.errorsActn = errorsActn;
	}

	/**
	 * @return Returns the nonInetActn.
	 */
	public ActionSetting getNonInetActn() {
		return nonInetActn;
	}

	/**
	 * @param nonInetActn The nonInetActn to set.
	 */
	public void setNonInetActn(ActionSetting nonInetActn) {
		this.nonInetActn = nonInetActn;
	}

	/**
	 * @return Returns the recursionActn.
	 */
	public ActionSetting getRecursionActn() {
		return recursionActn;
	}

	/**
	 * @param recursionActn The recursionActn to set.
	 */
	public void setRecursionActn(ActionSetting recursionActn) {
		this.recursionActn = recursionActn;
	}

	/**
	 * @return Returns the opCodesRules.
	 */
	public OPCodesRulesCategoryObj getOpCodesRules() {
		return opCodesRules;
	}

	/**
	 * @param opCodesRules The opCodesRules to set.
	 */
	public void setOpCodesRules(OPCodesRulesCategoryObj opCodesRules) {
		this.opCodesRules = opCodesRules;
	}

	/**
	 * @return Returns the queryTypeRules.
	 */
	public QueryTypeRulesCategoryObj getQueryTypeRules() {
		return queryTypeRules;
	}

	/**
	 * @param queryTypeRules The queryTypeRules to set.
	 */
	public void setQueryTypeRules(QueryTypeRulesCategoryObj queryTypeRules) {
		this.queryTypeRules = queryTypeRules;
	}

	/**
	 * @return Returns the queryNamesRules.
	 */
	public GeneralRulesCategoryObj getQueryNamesRules() {
		return queryNamesRules;
	}

	/**
	 * @param queryNamesRules The queryNamesRules to set.
	 */
	public void setQueryNamesRules(GeneralRulesCategoryObj queryNamesRules) {
		this.queryNamesRules = queryNamesRules;
	}

	/**
	 * @return Returns the respTimeout.
	 */
	public int getRespTimeout() {
		return respTimeout;
	}

	/**
	 * @param respTimeout The respTimeout to set.
	 */
	public void setRespTimeout(int respTimeout) {
		this.respTimeout = respTimeout;
	}

	/**
	 * @return Returns the respTimeoutActn.
	 */
	public ActionSetting getRespTimeoutActn() {
		return respTimeoutActn;
	}

	/**
	 * @param respTimeoutActn The respTimeoutActn to set.
	 */
	public void setRespTimeoutActn(ActionSetting respTimeoutActn) {
		this.respTimeoutActn = respTimeoutActn;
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
	 * @return Returns the zones element.
	 */
	public Element getZonesElement() {
		return zonesElement;
	}

	/** 
	 * @param element The zones element to set.
	 */
	public void setZonesElement(Element element) {
		zonesElement = element;
	}

	/**
	 * A null target is ignored. Each sub-setting is copied into the target's own instance, so the
	 * target's sub-settings must be non-null. The zones element is shared by reference, not
	 * copied.
	 */
	public void copyContentTo(DnsProxyActionObj newObj) {
		if (newObj == null) return;
		
		super.copyContentTo(newObj);
		
		newObj.setReqTimeout(getReqTimeout());
		reqTimeoutActn.copyContentTo(newObj.reqTimeoutActn);
		errorsActn.copyContentTo(newObj.errorsActn);
		nonInetActn.copyContentTo(newObj.nonInetActn);
		recursionActn.copyContentTo(newObj.recursionActn);
		opCodesRules.copyContentTo(newObj.opCodesRules);
		queryTypeRules.copyContentTo(newObj.queryTypeRules);
		queryNamesRules.copyContentTo(newObj.queryNamesRules);
		newObj.setRespTimeout(getRespTimeout());
		respTimeoutActn.copyContentTo(newObj.respTimeoutActn);
		transaction.copyContentTo(newObj.getTransaction());
		// ZONES
		newObj.setZonesElement(getZonesElement());
	}

	@Override
	public Object clone() {
		// Every sub-setting, the signature categories and the zones element are cloned, so the
		// copy shares none of them with this object.
		DnsProxyActionObj paObj = new DnsProxyActionObj(getName(), getDescr(), isPredefined());		
		super.copyContentTo(paObj);
		// 1. Property.
		paObj.setProperty(getProperty());
		// 2. Complex properties.
		paObj.setTypeAttribute(getTypeAttribute());
		paObj.setAutoGenerated(isAutoGenerated());
		paObj.setReferenced(isReferenced());
		// 3. IPS
		paObj.setIPSEnabled(isIPSEnabled());
		paObj.setIpsProtectionType(getIpsProtectionType());
		paObj.setIpsErrorActn((ActionSetting)getIpsErrorActn().clone());
		// Each category is cloned, so edits made through the copy do not reach this proxy.
		for (int i = 0; i < getSignatureCategoryObjs().size(); i++)
			paObj.addSignatureCategoryObj((SignatureCategoryObj)((SignatureCategoryObj)getSignatureCategoryObjs().get(i)).clone());
		
		paObj.setReqTimeout(getReqTimeout());
		paObj.reqTimeoutActn = (ActionSetting)reqTimeoutActn.clone();
		paObj.errorsActn = (ActionSetting)errorsActn.clone();
		paObj.nonInetActn = (ActionSetting)nonInetActn.clone();
		paObj.recursionActn = (ActionSetting)recursionActn.clone();
		paObj.opCodesRules = (OPCodesRulesCategoryObj)opCodesRules.clone();
		paObj.queryTypeRules = (QueryTypeRulesCategoryObj)queryTypeRules.clone();
		paObj.queryNamesRules = (GeneralRulesCategoryObj)queryNamesRules.clone();
		paObj.setRespTimeout(getRespTimeout());
		paObj.respTimeoutActn = (ActionSetting)respTimeoutActn.clone();
		paObj.transaction = (ActionSetting)transaction.clone();
		// ZONES
		paObj.setZonesElement((Element)getZonesElement().clone());
	
		return paObj;
	}

	// Helper functions.
	
	@Override
	public String getAlarmObjName() {
		// "0" means no alarm object, and it is returned when nothing else is found. Categories are
		// searched first, then the action settings in the order listed. The first name that is not
		// empty and not "0" wins.
		String alarmObjName = "0";
		String tempName;
		// Initialize an array of sub-categories objects.
		Object []subCategoryObjects = new Object [] {opCodesRules, queryTypeRules, queryNamesRules};
		// Get them all.
		for (int i = 0; i < subCategoryObjects.length; i++)
		{
			if (subCategoryObjects[i] != null)
			{
				tempName = ((RulesCategoryObj)subCategoryObjects[i]).getAlarmObjName();
				if (tempName != null && !tempName.equals("") && !tempName.equals("0")) // pick up first one
				{
					return tempName;
				}
			}
		}
		// Initialize an array of action settings.
		Object []settingObjects = new Object [] {transaction, reqTimeoutActn, errorsActn, nonInetActn, recursionActn, respTimeoutActn };
		// Get them all.
		for (int i = 0; i < settingObjects.length; i++)
		{
			if (settingObjects[i] != null)
			{
				ActionSetting as = (ActionSetting)settingObjects[i];
				// An action setting counts only when its alarm is on. Its name is trimmed before
				// the test, while category names are not.
				if (as.isAlarm())
				{
					tempName = as.getAlarmActionObjName();
					if (tempName != null)
						tempName = tempName.trim();
					if (tempName != null && !tempName.equals("") && !tempName.equals("0")) // pick up first one
					{
						return tempName;
					}
				}
			}
		}
		return (alarmObjName);
	}

	@Override
	public void setAlarmObjName(String alarmObjName) {
		// A null name leaves everything unchanged. Every category gets the name. Action settings
		// get it only when their alarm is on; the rest are set to "0".
		if (alarmObjName == null)
			return;
		alarmObjName = alarmObjName.trim();
		// Initialize an array of RulesCategoryObj.
		Object []subCategoryObjects = new Object [] {opCodesRules, queryTypeRules, queryNamesRules};
	
		// Set them all.
		for (int i = 0; i < subCategoryObjects.length; i++)
		{
			if (subCategoryObjects[i] != null)
				((RulesCategoryObj)subCategoryObjects[i]).setAlarmObjName(alarmObjName);
		}	
		
		// Initialize an array of action settings.
		Object []settingObjects = new Object [] {transaction, reqTimeoutActn, errorsActn, nonInetActn, recursionActn, respTimeoutActn };
		// Set them all.
		for (int i = 0; i < settingObjects.length; i++)
		{
			if (settingObjects[i] != null)
			{
				ActionSetting as = (ActionSetting)settingObjects[i];
				if (as.isAlarm())
				{
					as.setAlarmActionObjName(alarmObjName);
				}				
				else
					as.setAlarmActionObjName("0");
			}
		}	

	}

    /**
     * Names the alarm object after the proxy, for example "dns-in" gives "dns-in-px". It is stored
     * before the settings are pointed at it.
     */
    public void setProxyAlarmObj(IPropertyManager pm, AlarmActionObj aaObj) {
    	Assert.isTrue(pm != null);
    	Assert.isTrue(aaObj != null);
		
		String alarmObjName = getName() + "-px";
		aaObj.setName(alarmObjName);
		aaObj.setPredefined(false);
		aaObj.setProperty(0);
		aaObj.setType("PROXY");
		// store in the property manager
		pm.putProp(aaObj);
		setAlarmObjName(alarmObjName);
    }
    
    /**
     * A null source gives null. A null or blank default name becomes "newDnsProxy", and the
     * trimmed name is passed to genNewProxyName.
     */
    public static DnsProxyActionObj genNewObject(IPropertyManager pm, DnsProxyActionObj obj, String defaultName) {
		if (obj == null)
			return null;
		// fall back to a default base name
    	if (defaultName  == null || defaultName.trim().equals(""))
    		defaultName = "newDnsProxy";
    	
		String newName = Utils.genNewProxyName(pm, null, defaultName.trim());
		// clone the dnsp
    	DnsProxyActionObj newObj = (DnsProxyActionObj)obj.clone();
		newObj.setName(newName);
		newObj.setPredefined(false);
		newObj.setProperty(0);
		newObj.setAutoGenerated(false);
		
		// The extract steps must run before the update steps. The clone still carries the source's
		// alarm name, so extract reads the source's alarm object. Update then creates
		// "<newName>-px" and renames the references.
		LogNotificationObj alarmInfo = new LogNotificationObj();
		IpsConfigObj ipsConfig = new IpsConfigObj();
    
		// 1. extract alarm info
		extractProxyAlarmInfo(pm, newObj, alarmInfo);
        
        // 2. extract IPS config
		extractIpsConfig(pm, newObj, ipsConfig);
		// 3. update/insert alarm and IPS config
		updateProxyAlarmInfo(pm, newObj, alarmInfo);
		updateIpsConfig(pm, newObj, ipsConfig);
		// 4. Store the proxy setting
		pm.putProp(newObj);
		// 5. Finished, return the new Object.
		return newObj;
	}
        
	/**
	 * A real alarm name is looked up under "alarm-action". For "0" or null, the lookup falls back
	 * to "<name>-px". If nothing is found, alarmInfo is left as passed.
	 */
	public static void extractProxyAlarmInfo(IPropertyManager pm, DnsProxyActionObj paObj, LogNotificationObj alarmInfo) {
		String alarmObjName = paObj.getAlarmObjName();
		if (alarmObjName != null && !alarmObjName.equals("0")) {
			AlarmActionObj aaObj = (AlarmActionObj)pm.getProp("alarm-action", alarmObjName);
			if (aaObj != null) {
				alarmInfo.syncFromAlarmActionObj(aaObj);
			}
		}
		else {
			AlarmActionObj aaObj = (AlarmActionObj)pm.getProp("alarm-action", paObj.getName() + "-px");	
			if (aaObj != null) 
				alarmInfo.syncFromAlarmActionObj(aaObj);
		}
	}	

	/**
	 * A new alarm object is always built from alarmInfo under "<name>-px". The proxy's settings
	 * are pointed at it before it is stored.
	 */
	public static void updateProxyAlarmInfo(IPropertyManager pm, DnsProxyActionObj paObj, LogNotificationObj alarmInfo) {
		String alarmObjName = paObj.getName() + "-px";
		AlarmActionObj aaObj = new AlarmActionObj(alarmObjName, "");
		aaObj.setType("PROXY");
		
		alarmInfo.populateToAlarmActionObj(aaObj);
		paObj.setAlarmObjName(alarmObjName);
		pm.putProp(aaObj);
	}	
}
