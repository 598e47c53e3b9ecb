package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

/**
 *
 * Represents SIP proxy action properties
 *
 */
public class SipProxyActionObj extends ProxyActionObj {

	// EXTERNAL CONTANTS
	public static final String TYPE = "SIP";

	/**
	 * Category names passed to the RulesCategoryObj instances built in the constructor.
	 */
	public static final String CATE_DENIED_CODECS = "Denied Codecs";
	public static final String CATE_ACL = "ACL";
	public static final String CATE_FROM_ACL = "FROM_ACL";
	public static final String CATE_TO_ACL = "TO_ACL";
	/**
	 * Default for timeoutValue; clone also uses timeoutValue in place of a null forced
	 * registration value.
	 */
	public static final int IDLE_TIMEOUT = 180;

	// INTERNAL VARIABLES
	// Use Directory Harvesting to monitor for and rate-limit rapid invites to
	// very similar userids
	private boolean dirHarvesting = true;

	// Use Header Normalization to enforce stricter requirements on messages and
	// to hide implementation-dependent variations.
	private boolean headerNormalization = true;

	// Remove internal call routing information (Via, Route, and Record-Route
	// headers) before forwarding to public networks
	private boolean enableTopologyHiding = true;

	// Maximum number of endpoints able to register through this proxy
	private int maxConnections = 2;
	private String userAgent = "";
	private int timeoutValue = IDLE_TIMEOUT;
	private ActionSetting timeoutActn;
	/**
	 * Null means no forced value is set; clone replaces null with timeoutValue.
	 */
	private Integer forceRegistrationExpValue = null;
	private ActionSetting forceRegistrationExpActn;
	private RulesCategoryObj deniedCodecs;

	private boolean aclEnabledFlag = false;
	private RulesCategoryObj aclAddresses;
	private RulesCategoryObj fromAclAddresses;
	private RulesCategoryObj toAclAddresses;
	private ActionSetting transaction;

	/**
	 * Every ActionSetting and RulesCategoryObj is created here, so copyContentTo can copy into a
	 * target's parts without null checks. Defaults: codecs allow, the three ACL lists deny, and
	 * none of them log.
	 */
	public SipProxyActionObj(String name, String descr, boolean predefined) {
		super(name, descr, predefined);

		this.timeoutActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);
		this.forceRegistrationExpActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);

		this.deniedCodecs = new RulesCategoryObj(CATE_DENIED_CODECS);
		ActionSetting actnSetup = deniedCodecs.getDefActionSetting();
		actnSetup.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		actnSetup.setLog(false);

		aclAddresses = new RulesCategoryObj(CATE_ACL);
		actnSetup = aclAddresses.getDefActionSetting();
		actnSetup.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
		actnSetup.setLog(false);

		this.fromAclAddresses = new RulesCategoryObj(CATE_FROM_ACL);
		actnSetup = fromAclAddresses.getDefActionSetting();
		actnSetup.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
		actnSetup.setLog(false);

		this.toAclAddresses = new RulesCategoryObj(CATE_TO_ACL);
		actnSetup = toAclAddresses.getDefActionSetting();
		actnSetup.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
		actnSetup.setLog(false);

		this.transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);

	}

	@Override
	public String getType() {
		return SipProxyActionObj.TYPE;
	}

	// ============================================================//
	/**
	 * Get "logReq" attribute value indicating whether to log or not of SIP proxied
	 * @return The logReq attribute value
	 */
	public boolean getLogReq() {
		// logReq has no field of its own; it is the log flag of transaction. Replacing transaction
		// with setTransaction changes what this returns.
		return this.transaction.isLog();
	}

	// ============================================================//
	/**
	 * Set "logReq" attribute indicating  whether to log or not of SIP proxied
	 * @param flag - The attribute value to be set.
	 */
	public void setLogReq(boolean flag)
	{ 
		transaction.setLog(flag);
	} // end of setLogReq

	// ============================================================//
	/**
	 * Get "dirHarvesting" attribute value indicating whether to use
	 * Directory Harvesting to monitor for and rate-limit rapid invites
	 * to very similar userids.
	 * @return The dirHarvesting attribute value
	 */
	public boolean getDirHarvesting() {
		return this.dirHarvesting;
	}

	// ============================================================//
	/**
	 * Set "dirHarvesting" attribute indicating whether to use
	 * Directory Harvesting to monitor for and rate-limit rapid invites
	 * to very similar userids.
	 * @param t - The attribute value to be set.
	 */
	public void setDirHarvesting(boolean t) {
		this.dirHarvesting = t;
	} // end of setDirHarvesting

	// ============================================================//
	/**
	 * Get "headerNormalization" attribute value indicating  whether to use
	 * Header Normalization to enforce stricter requirements on messages
	 * and to hide implementation-dependent variations.
	 * @return The headerNormalization attribute value
	 */
	public boolean getHeaderNormalization() {
		return this.headerNormalization;
	}

	// ============================================================//
	/**
	 * Set "headerNormalization" attribute indicating whether to use
	 * Header Normalization to enforce stricter requirements on messages
	 * and to hide implementation-dependent variations.
	 * @param t - The attribute value to be set.
	 */
	public void setHeaderNormalization(boolean t) {
		this.headerNormalization = t;
	} // end of setHeaderNormalization

	// ============================================================//
	/**
	 * Get "enableTopologyHiding" attribute value indicating whether to
	 * enable topology hiding.
	 * @return The enableTopologyHiding attribute value
	 */
	public boolean getEnableTopologyHiding() {
		return enableTopologyHiding;
	}

	// ============================================================//
	/**
	 * Set "enableTopologyHiding" attribute indicating whether to
	 * enable topology hiding.
	 * @param t - The attribute value to be set.
	 */
	public void setEnableTopologyHiding(boolean t) {
		this.enableTopologyHiding = t;
	} // end of setEnableTopologyHiding

	// ============================================================//
	/**
	 * Get "maxConnections" attribute value indicating maximum number of
	 * endpoints able to register through this proxy.
	 * @return The maxConnections attribute value
	 */
	public int getMaxConnections() {
		return maxConnections;
	}

	// ============================================================//
	/**
	 * Set "maxConnections" attribute indicating maximum number of
	 * endpoints able to register through this proxy.
	 * @param t - The attribute value to be set.
	 */
	public void setMaxConnections(int t) {
		this.maxConnections = t;
	} // end of setMaxConnections

	// ============================================================//
	/**
	 * Get "userAgent" attribute value indicating the SIP header
	 * <User-Agent>.
	 * @return The userAgent attribute value
	 */
	public String getUserAgent() {
		return userAgent;
	}

	// ============================================================//
	/**
	 * Set "userAgent" attribute indicating the SIP header
	 * <User-Agent>.
	 * @param t - The attribute value to be set.
	 */
	public void setUserAgent(String t) {
		this.userAgent = t;
	} // end of setUserAgent

	// ============================================================//
	/**
	 * Get "timeoutValue" attribute value indicating SIP registration
	 * expiration.
	 * @return The timeoutValue attribute value
	 */
	public int getTimeoutValue() {
		return timeoutValue;
	}

	// ============================================================//
	/**
	 * Set "timeoutValue" attribute indicating SIP registration
	 * expiration.
	 * @param t - The attribute value to be set.
	 */
	public void setTimeoutValue(int t) {
		this.timeoutValue = t;
	} // end of setTimeoutValue

	// ============================================================//
	/**
	 * Get "timeoutActn" attribute value indicating action settings when
	 * SIP Registration Expiry is exceeded.
	 * @return The timeoutActn attribute value
	 */
	public ActionSetting getTimeoutActn() {
		return timeoutActn;
	}

	// ============================================================//
	/**
	 * Set "timeoutActn" attribute indicating action settings when
	 * SIP Registration Expiry is exceeded.
	 * @param actionSetting - The attribute value to be set.
	 */
	public void setTimeoutActn(ActionSetting actionSetting) {
		this.timeoutActn = actionSetting;
	} // end of setTimeoutActn

	// ============================================================//
	/**
	 * Get "forceRegistrationExpValue" attribute value indicating value
	 * of forceRegistrationExpValue.
	 * @return The forceRegistrationExpValue attribute value
	 */
	public Integer getForceRegistrationExpValue()
	{
		return forceRegistrationExpValue;
	}

	// ============================================================//
	/**
	 * Set "forceRegistrationExpValue" attribute indicating value of
	 * forceRegistrationExpValue.
	 */
	public void setForceRegistrationExpValue(Integer value)
	{
		this.forceRegistrationExpValue = value;
	} // end of setForceRegistrationExpValue

	// ============================================================//
	/**
	 * Get "forceRegistrationExpActn" attribute value indicating config
	 * of forceRegistrationExpActn.
	 * @return The forceRegistrationExpActn attribute value
	 */
	public ActionSetting getForceRegistrationExpActn() {
		return forceRegistrationExpActn;
	}

	// ============================================================//
	/**
	 * Set "forceRegistrationExpActn" attribute indicating config
	 * of forceRegistrationExpActn.
	 */
	public void setForceRegistrationExpActn(ActionSetting actionSetting) {
		this.forceRegistrationExpActn = actionSetting;
	} // end of setForceRegistrationExpActn

	// ============================================================//
	/**
	 * Get "deniedCodecs" attribute value indicating list of codecs to be blocked.
	 * @return The deniedCodecs attribute value
	 */
	public RulesCategoryObj getDeniedCodecs() {
		return  deniedCodecs;
	}

	// ============================================================//
	/**
	 * Set "deniedCodecs" attribute indicating list of codec names.
	 * @param deniedCodecs - The attribute value to be set.
	 */
	public void setDeniedCodecs(RulesCategoryObj deniedCodecs) {
		this.deniedCodecs = deniedCodecs;
	} // end of setDeniedCodecs

	// ============================================================//

	/**
	 * get "aclEnabledFlag" attribute indicating if ACL intend to be set.
	 */
	public boolean getAclEnabledFlag() {
		 return this.aclEnabledFlag;
	}

	// ============================================================//
	/**
	 * Set "aclEnabledFlag" attribute indicating if ACL intend to be set.
	 * @param flag - The attribute value to be set.
	 */
	public void setAclEnabledFlag(boolean flag) {
		this.aclEnabledFlag = flag;
	} // end of setAclEnabledFlag

	// ============================================================//
	/**
	 * Get "aclAddresses" attribute value indicating list of SIP addresses
	 * to block at the proxy.
	 * @return The aclAddresses attribute value
	 */
	public RulesCategoryObj getAclAddresses() {
		return aclAddresses;
	}

	// ============================================================//
	/**
	 * Set "aclAddresses" attribute  indicating list of SIP addresses
	 * to block at the proxy.
	 * @param aclAddresses - The attribute value to be set.
	 */
	public void setAclAddresses(RulesCategoryObj aclAddresses) {
		this.aclAddresses = aclAddresses;
	} // end of setAclAddresses

	// ============================================================//
	/**
	 * Get "fromAclAddresses" attribute value indicating list of SIP addresses
	 * being blocked from calling.
	 * @return The fromAclAddresses attribute value
	 */
	public RulesCategoryObj getFromAclAddresses() {
		return fromAclAddresses;
	}

	// ============================================================//
	/**
	 * Set "fromAclAddresses" attribute  indicating list of SIP addresses
	 * being blocked from calling.
	 * @param fromAclAddresses - The attribute value to be set.
	 */
	public void setFromAclAddresses(RulesCategoryObj fromAclAddresses) {
		this.fromAclAddresses = fromAclAddresses;
	} // end of setFromAclAddresses

	// ============================================================//
	/**
	 * Get "toAclAddresses" attribute value indicating list of SIP addresses
	 * being blocked from receiving calls.
	 * @return The toAclAddresses attribute value
	 */
	public RulesCategoryObj getToAclAddresses() {
		return toAclAddresses;
	}
	// ============================================================//
	/**
	 * Set "toAclAddresses" attribute indicating list of SIP addresses
	 * being blocked from receiving calls.
	 * @param toAclAddresses - The attribute value to be set.
	 */
	public void setToAclAddresses(RulesCategoryObj toAclAddresses) {
		this.toAclAddresses = toAclAddresses;
	} // end of setToAclAddresses

	// ============================================================//
	/**
	 * Get "transaction" attribute value indicating the action set when
	 * the transaction fails or is aborted.
	 * @return The transaction attribute value
	 */
	public ActionSetting getTransaction() {
		return transaction;
	}

	// ============================================================//
	/**
	 * Set "transaction" attribute indicating the action set when
	 * the transaction fails or is aborted.
	 * @param actionSetting - The attribute value to be set.
	 */
	public void setTransaction(ActionSetting actionSetting) {
		this.transaction = actionSetting;
	} // end of setTransaction

	public void copyContentTo(SipProxyActionObj targetObj) {
		if( targetObj == null ) {
			return;
		}

		super.copyContentTo(targetObj);

		targetObj.setDirHarvesting(this.getDirHarvesting());
		targetObj.setHeaderNormalization(this.getHeaderNormalization());
		targetObj.setEnableTopologyHiding(this.getEnableTopologyHiding());
		targetObj.setMaxConnections(this.getMaxConnections());
		targetObj.setUserAgent(this.getUserAgent());
		targetObj.setTimeoutValue(this.getTimeoutValue());
		// Copies into the target's existing settings instead of replacing them, so references
		// already held to the target's parts stay valid. Both sides' parts must be non-null.
		this.getTimeoutActn().copyContentTo(targetObj.getTimeoutActn());

		// Copied as is, including null, unlike clone, which substitutes timeoutValue.
		targetObj.setForceRegistrationExpValue(this.getForceRegistrationExpValue());
		this.getForceRegistrationExpActn().copyContentTo(targetObj.getForceRegistrationExpActn());

		this.deniedCodecs.copyContentTo(targetObj.getDeniedCodecs());

		targetObj.setAclEnabledFlag(this.getAclEnabledFlag());
		this.aclAddresses.copyContentTo(targetObj.getAclAddresses());
		this.fromAclAddresses.copyContentTo(targetObj.getFromAclAddresses());
		this.toAclAddresses.copyContentTo(targetObj.getToAclAddresses());
		this.getTransaction().copyContentTo(targetObj.getTransaction());
	} // end of copyContentTo

	// ============================================================//
	/**
	 * Implement the Cloneable interface.
	 */
	@Override
	public Object clone(){
		SipProxyActionObj clonedObj = new SipProxyActionObj(this.getName(), this.getDescr(), this.isPredefined());

		// The base copy runs on a freshly constructed object. The SIP-specific fields below are
		// then set from this object.
		super.copyContentTo(clonedObj);

		clonedObj.setProperty(this.getProperty());
		clonedObj.setTypeAttribute(this.getTypeAttribute());
		clonedObj.setAutoGenerated(this.isAutoGenerated());
		clonedObj.setReferenced(this.isReferenced());

		// clone SIP proxy
		clonedObj.setDirHarvesting(this.getDirHarvesting());
		clonedObj.setHeaderNormalization(this.getHeaderNormalization());
		clonedObj.setEnableTopologyHiding(this.getEnableTopologyHiding());
		clonedObj.setMaxConnections(this.getMaxConnections());
		clonedObj.setUserAgent(this.getUserAgent());
		clonedObj.setTimeoutValue(this.getTimeoutValue());
		// Each ActionSetting and RulesCategoryObj is cloned, so the clone's settings can be edited
		// without affecting this object.
		clonedObj.setTimeoutActn((ActionSetting) this.getTimeoutActn().clone());

		Integer value = this.getForceRegistrationExpValue();
		// A null value is replaced by timeoutValue, so a clone never holds null here. For example,
		// with timeoutValue 180 and no forced value, the clone gets 180.
		if( value != null) {
			clonedObj.setForceRegistrationExpValue(value);

		} else {
			clonedObj.setForceRegistrationExpValue(this.getTimeoutValue());
		}
		clonedObj.setForceRegistrationExpActn((ActionSetting) this.getForceRegistrationExpActn().clone());

		clonedObj.setDeniedCodecs((RulesCategoryObj) this.getDeniedCodecs().clone());

		clonedObj.setAclEnabledFlag(this.getAclEnabledFlag());
		clonedObj.setAclAddresses((RulesCategoryObj) this.getAclAddresses().clone());
		clonedObj.setFromAclAddresses((RulesCategoryObj) this.getFromAclAddresses().clone());
		clonedObj.setToAclAddresses((RulesCategoryObj) this.getToAclAddresses().clone());
		clonedObj.setTransaction((ActionSetting) this.getTransaction().clone());

		return clonedObj;

	} // end of clone

	//=================================================================
	// return alarm obj we are referring to
	@Override
	public String getAlarmObjName()
	{
		// "0" means no alarm object is referenced.
		String alarmObjName = "0";
		// The categories are checked first, then the action settings below.
		RulesCategoryObj[] objList = {
			deniedCodecs,
			aclAddresses,
			fromAclAddresses,
			toAclAddresses,
		};

		for(int i = 0; i < objList.length; i++ ) {
			if( objList[i] == null) {
				continue;
			}
			alarmObjName = objList[i].getAlarmObjName();
			if( alarmObjName != null && !alarmObjName.equals("") && !alarmObjName.equals("0") ) {
				return alarmObjName;
			}
		}

		ActionSetting[] actionSettingList = {
			timeoutActn,
			this.transaction,
		};

		for(int i = 0; i < actionSettingList.length; i++) {
			if( actionSettingList[i] == null ) {
				continue;
			}
			ActionSetting actionSetting = actionSettingList[i];
			// A setting with alarms off is skipped even if it still carries a name.
			if( actionSetting.isAlarm() == false ) {
				continue;
			}
			alarmObjName = actionSetting.getAlarmActionObjName();
			if(alarmObjName != null ) {
				alarmObjName = alarmObjName.trim();
			}
			// The name is trimmed first, and a blank or "0" counts as no alarm object.
			if( alarmObjName == null || alarmObjName.equals("") || alarmObjName.equals("0") ) {
				continue;
			}
			return alarmObjName;
		} // end of for

		return "0";
	} // end of getAlarmObjName

	//=================================================================
	// point the categories and alarm-enabled settings at the given alarm obj
	@Override
	public void setAlarmObjName(String alarmObjName)
	{
		// Null leaves everything unchanged; an empty string is still applied.
		if( alarmObjName == null ) {
			return;
		}

		alarmObjName = alarmObjName.trim();

		RulesCategoryObj[] categoryObjList = {
			deniedCodecs,
			aclAddresses,
			fromAclAddresses,
			toAclAddresses,
		};

		for(int i = 0; i < categoryObjList.length; i++ ) {
			if( categoryObjList[i] == null) {
				continue;
			}
			// Categories get the name whether or not their alarms are on.
			categoryObjList[i].setAlarmObjName(alarmObjName);
		}

		ActionSetting[] actionSettingList = {
			timeoutActn,
			this.transaction,
		};

		for(int i = 0; i < actionSettingList.length; i++) {
			if( actionSettingList[i] == null ) {
				continue;
			}
			ActionSetting actionSetting = actionSettingList[i];
			// Settings with alarms off are reset to "0", so getAlarmObjName never reports a name
			// for a setting that does not raise alarms.
			if( actionSetting.isAlarm() == false ) {
				actionSetting.setAlarmActionObjName("0");
			}
			else {
				actionSetting.setAlarmActionObjName(alarmObjName);
			}
		} // end of for

	} // end of setAlarmObjName

	//=================================================================
	public void setProxyAlarmObj(IPropertyManager propManager, AlarmActionObj alarmObj)
	{
		// Both arguments are required.
		Assert.isTrue(propManager != null);
		Assert.isTrue(alarmObj != null);

		// The alarm object is named after this proxy, for example "Office" becomes "Office-px".
		String alarmObjName = this.getName()+"-px";
		alarmObj.setName(alarmObjName);
		alarmObj.setPredefined(false);
		alarmObj.setProperty(0);
		alarmObj.setType("PROXY");

		// The alarm object is stored in the manager before this proxy's settings are pointed at
		// its name.
		propManager.putProp(alarmObj);

		setAlarmObjName(alarmObjName);

	} // end of setProxyAlarmObj

	//=================================================================
	public static SipProxyActionObj genNewObject(IPropertyManager propManager, SipProxyActionObj sourceObj, String namePrefix){

		SipProxyActionObj targetObj = null;

		// A null source returns null, and nothing is stored.
		if( sourceObj == null ) {
			return targetObj;
		}

		// A blank or null prefix falls back to "newSipProxy", and the prefix is trimmed before it
		// is used.
		if( namePrefix == null || namePrefix.trim().equals("") ) {
			namePrefix = "newSipProxy";
		}
		String proxyName = Utils.genNewProxyName(propManager, null, namePrefix.trim());
		// clone gives the new proxy its own settings, so later edits to it leave the source
		// unchanged.
		targetObj = (SipProxyActionObj)sourceObj.clone();
		targetObj.setName(proxyName);
		// The copy is always user-defined, even when the source is predefined.
		targetObj.setPredefined(false);
		targetObj.setProperty(0);
		targetObj.setAutoGenerated(false);

		// The new proxy is stored in the manager before it is returned.
		propManager.putProp(targetObj);

		return targetObj;

	} // end of genNewObject

} // end of class SipProxyActionObj
