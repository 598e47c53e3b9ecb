/*
 * Holds the settings of an H323 proxy action: feature flags, a connection limit, an idle timeout,
 * a user-agent string, four rule categories (denied codecs and three address lists), and action
 * settings for timeouts and transactions. The constructor builds every category and setting, so
 * none start null. copyContentTo carries state into the target's existing members, while clone
 * builds fresh deep copies. setAlarmObjName spreads one alarm name across all categories and
 * settings, and getAlarmObjName reads back the first usable one. setProxyAlarmObj and genNewObject
 * register new objects with the property manager.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

public class H323ProxyActionObj extends ProxyActionObj {
    /**
     * Returned by getType for every object of this class.
     */
    public static final String TYPE = "H323";

    /**
     * Category names given to the four RulesCategoryObj instances built in the constructor.
     */
    public static final String CATE_DENIED_CODECS = "Denied Codecs";

    public static final String CATE_ACL = "ACL";

    public static final String CATE_FROM_ACL = "FROM_ACL";

    public static final String CATE_TO_ACL = "TO_ACL";

    /**
     * Starting value of timeoutValue for every new object.
     */
    public static final int IDLE_TIMEOUT = 180;

    private boolean dirHarvesting = true;

    private boolean headerNormalization = true;

    private boolean enableTopologyHiding = true;

    private int maxConnections = 2;

    private String userAgent = "";

    private int timeoutValue = IDLE_TIMEOUT;

    private ActionSetting timeoutActn;

    private RulesCategoryObj deniedCodecs;

    private boolean aclEnabledFlag = false;

    private RulesCategoryObj aclAddresses;

    private RulesCategoryObj fromAclAddresses;

    private RulesCategoryObj toAclAddresses;

    /**
     * Backs getLogReq and setLogReq, so request logging is kept in this setting's log flag rather
     * than in a field of its own.
     */
    private ActionSetting transaction;

    // Constructor
    public H323ProxyActionObj(String name, String descr, boolean predefined) {
        super(name, descr, predefined);
        // The timeout setting, like the transaction setting below, starts with the allow action
        // and both boolean arguments false.
        this.timeoutActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
        this.deniedCodecs = new RulesCategoryObj(CATE_DENIED_CODECS);
        // Changes the category's own default setting in place, so the codec category allows by
        // default and does not log.
        ActionSetting actObj = this.deniedCodecs.getDefActionSetting();
        actObj.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        actObj.setLog(false);

        // Each of the three address categories gets deny as its default action with logging off,
        // the opposite default of the codec category.
        this.aclAddresses = new RulesCategoryObj(CATE_ACL);
        actObj = this.aclAddresses.getDefActionSetting();
        actObj.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
        actObj.setLog(false);

        this.fromAclAddresses = new RulesCategoryObj(CATE_FROM_ACL);
        actObj = this.fromAclAddresses.getDefActionSetting();
        actObj.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
        actObj.setLog(false);

        this.toAclAddresses = new RulesCategoryObj(CATE_TO_ACL);
        actObj = this.toAclAddresses.getDefActionSetting();
        actObj.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
        actObj.setLog(false);

        this.transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
    }

    public String getType() {
        return TYPE;
    }

    /**
     * Reads the log flag of whatever transaction setting is current, so replacing it through
     * setTransaction changes this result.
     */
    public boolean getLogReq() {
        return this.transaction.isLog();
    }

    public void setLogReq(boolean logReq) {
        this.transaction.setLog(logReq);
    }

    public boolean getDirHarvesting() {
        return dirHarvesting;
    }

    public void setDirHarvesting(boolean dirHarvesting) {
        this.dirHarvesting = dirHarvesting;
    }

    public boolean getHeaderNormalization() {
        return headerNormalization;
    }

    public void setHeaderNormalization(boolean headerNormalization) {
        this.headerNormalization = headerNormalization;
    }

    public boolean getEnableTopologyHiding() {
        return enableTopologyHiding;
    }

    public void setEnableTopologyHiding(boolean enableTopologyHiding) {
        this.enableTopologyHiding = enableTopologyHiding;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getTimeoutValue() {
        return timeoutValue;
    }

    public void setTimeoutValue(int timeoutValue) {
        this.timeoutValue = timeoutValue;
    }

    public ActionSetting getTimeoutActn() {
        return timeoutActn;
    }

    public void setTimeoutActn(ActionSetting timeoutActn) {
        this.timeoutActn = timeoutActn;
    }

    public RulesCategoryObj getDeniedCodecs() {
        return deniedCodecs;
    }

    public void setDeniedCodecs(RulesCategoryObj deniedCodecs) {
        this.deniedCodecs = deniedCodecs;
    }

    public boolean getAclEnabledFlag() {
        return aclEnabledFlag;
    }

    public void setAclEnabledFlag(boolean aclEnabledFlag) {
        this.aclEnabledFlag = aclEnabledFlag;
    }

    public RulesCategoryObj getAclAddresses() {
        return aclAddresses;
    }

    public void setAclAddresses(RulesCategoryObj aclAddresses) {
        this.aclAddresses = aclAddresses;
    }

    public RulesCategoryObj getFromAclAddresses() {
        return fromAclAddresses;
    }

    public void setFromAclAddresses(RulesCategoryObj fromAclAddresses) {
        this.fromAclAddresses = fromAclAddresses;
    }

    public RulesCategoryObj getToAclAddresses() {
        return toAclAddresses;
    }

    public void setToAclAddresses(RulesCategoryObj toAclAddresses) {
        this.toAclAddresses = toAclAddresses;
    }

    public ActionSetting getTransaction() {
        return transaction;
    }

    public void setTransaction(ActionSetting transaction) {
        this.transaction = transaction;
    }

    /**
     * Copies into an existing object. Scalar fields are set directly, but nested settings and
     * categories are copied into the target's own instances, so those must be non-null in
     * cloneObj. A null target is ignored.
     */
    public void copyContentTo(H323ProxyActionObj cloneObj) {
        if (cloneObj == null)
            return;

        super.copyContentTo(cloneObj);
        cloneObj.setDirHarvesting(this.getDirHarvesting());
        cloneObj.setHeaderNormalization(this.getHeaderNormalization());
        cloneObj.setEnableTopologyHiding(this.getEnableTopologyHiding());
        cloneObj.setMaxConnections(this.getMaxConnections());
        cloneObj.setUserAgent(this.getUserAgent());
        cloneObj.setTimeoutValue(this.getTimeoutValue());
        // The target keeps its own ActionSetting and category instances; only their contents
        // change.
        this.getTimeoutActn().copyContentTo(cloneObj.getTimeoutActn());
        this.deniedCodecs.copyContentTo(cloneObj.getDeniedCodecs());
        cloneObj.setAclEnabledFlag(this.getAclEnabledFlag());
        this.aclAddresses.copyContentTo(cloneObj.getAclAddresses());
        this.fromAclAddresses.copyContentTo(cloneObj.getFromAclAddresses());
        this.toAclAddresses.copyContentTo(cloneObj.getToAclAddresses());
        this.getTransaction().copyContentTo(cloneObj.getTransaction());
    }

    /**
     * Builds a new object through the constructor and copies the base content. It then replaces
     * every nested setting and category with a clone, so the copy shares none of them with this
     * object.
     */
    public Object clone() {
        H323ProxyActionObj cloneObj = new H323ProxyActionObj(this.getName(), this.getDescr(), this.isPredefined());
        super.copyContentTo(cloneObj);

        cloneObj.setProperty(this.getProperty());
        cloneObj.setTypeAttribute(this.getTypeAttribute());
        cloneObj.setAutoGenerated(this.isAutoGenerated());
        cloneObj.setReferenced(this.isReferenced());
        cloneObj.setDirHarvesting(this.getDirHarvesting());
        cloneObj.setHeaderNormalization(this.getHeaderNormalization());
        cloneObj.setEnableTopologyHiding(this.getEnableTopologyHiding());
        cloneObj.setMaxConnections(this.getMaxConnections());
        cloneObj.setUserAgent(this.getUserAgent());
        cloneObj.setTimeoutValue(this.getTimeoutValue());
        // The defaults the constructor just built are discarded here in favour of clones of this
        // object's settings.
        cloneObj.setTimeoutActn((ActionSetting) this.getTimeoutActn().clone());
        cloneObj.setDeniedCodecs((RulesCategoryObj) this.getDeniedCodecs().clone());
        cloneObj.setAclEnabledFlag(this.getAclEnabledFlag());
        cloneObj.setAclAddresses((RulesCategoryObj) this.getAclAddresses().clone());
        cloneObj.setFromAclAddresses((RulesCategoryObj) this.getFromAclAddresses().clone());
        cloneObj.setToAclAddresses((RulesCategoryObj) this.getToAclAddresses().clone());
        cloneObj.setTransaction((ActionSetting) this.getTransaction().clone());
        return cloneObj;
    }

    /**
     * Checks the four categories in fixed order, then the transaction setting if its alarm is on.
     * A name counts only if it is non-null, non-empty and not "0"; "0" is returned when none
     * qualifies. Example: if deniedCodecs gives "0" and aclAddresses gives "gw-px", the result is
     * "gw-px" and the later categories are not read.
     */
    public String getAlarmObjName() {
    	String al_obj_name="0";
    	
    	// The alarm objects are defined in the RulesCategoryObj.
    	RulesCategoryObj ruleCateObjs[]={ this.deniedCodecs, this.aclAddresses,
    			this.fromAclAddresses, this.toAclAddresses };
    	for( int i=0; i<ruleCateObjs.length; i++ ){
        	if( ruleCateObjs[i]!=null){
        		String aN = ruleCateObjs[i].getAlarmObjName();
        		// Category names are compared untrimmed, unlike the transaction name below.
        		if( aN!=null && aN.equals("")==false && aN.equals("0")==false){
        			al_obj_name = aN;
        			break;        			
        		}
        	}
    	}//for
    	// A name found in a category wins over anything in the transaction setting.
    	if( al_obj_name.equals("0")==false )
    		return al_obj_name;
    	
    	//try to get the name in ActionSetting. 
    	ActionSetting actionSettings[]={ this.transaction };
    	for( int i=0; i<actionSettings.length; i++ ){
        	if( actionSettings[i]!=null){
        		ActionSetting aS = actionSettings[i];
        		// A setting with its alarm off is skipped even if it still holds a name.
        		if( aS.isAlarm() ){
        			String alAN=aS.getAlarmActionObjName();
            		if( alAN!=null )
            			alAN=alAN.trim();
            		if( alAN!=null && alAN.equals("")==false && alAN.equals("0")==false){
            			al_obj_name = alAN;
            			break;        			
            		}
        		}        		
        	}
    	}//for

    	return al_obj_name;
    }
    
    /**
     * Writes one trimmed name to every category and to both action settings. For example, "  gw-px
     * " is stored as "gw-px". A null name leaves everything unchanged.
     */
    public void setAlarmObjName( String alarmObjName ){
    	if (alarmObjName==null)
    		return;
    	
    	//The alarm objects are defined in the RulesCategoryObj.  
    	alarmObjName = alarmObjName.trim();
    	RulesCategoryObj ruleCateObjs[]={ this.deniedCodecs, this.aclAddresses,
    			this.fromAclAddresses, this.toAclAddresses };
    	for( int i=0; i<ruleCateObjs.length; i++ ){
        	if( ruleCateObjs[i]!=null){
        		ruleCateObjs[i].setAlarmObjName(alarmObjName);        		
        	}
    	}//for
    	    	
    	//set the name in ActionSetting. 
    	ActionSetting actionSettings[]={ this.timeoutActn, this.transaction };
    	for( int i=0; i<actionSettings.length; i++ ){
        	if( actionSettings[i]!=null){
        		ActionSetting aS = actionSettings[i];
        		if( aS.isAlarm() ){
        			aS.setAlarmActionObjName(alarmObjName);        		
        		} else
        			aS.setAlarmActionObjName("0");        		
        	}
    	}//for
    }

    /**
     * Names the alarm object after this proxy with a "-px" suffix, marks it non-predefined with
     * type PROXY and property 0, and stores it in the property manager. It then points this
     * proxy's categories and settings at that name. For a proxy named "gw1" the alarm object
     * becomes "gw1-px".
     */
    public void setProxyAlarmObj(IPropertyManager propMgr, AlarmActionObj aPx ){
    	
    	// Both arguments must be non-null, which is checked through Assert before anything is
    	// changed.
    	Assert.isTrue( propMgr!=null );
    	Assert.isTrue( aPx!=null );
   	
    	String al_name = this.getName() + "-px";

    	aPx.setName(al_name);
    	aPx.setPredefined(false);
    	aPx.setProperty(0);
    	aPx.setType("PROXY");
    	
    	propMgr.putProp(aPx);
    	
    	this.setAlarmObjName(al_name);
    }

    
    /**
     * Stores a copy of proxyObj under a new name and returns it, or returns null for a null
     * source. A null or blank prefix falls back to "newH323Proxy". The name comes from
     * Utils.genNewProxyName using the trimmed prefix.
     */
    public static H323ProxyActionObj genNewObject(IPropertyManager propMgr, H323ProxyActionObj proxyObj, String namePrefix ){
    	if( proxyObj==null )
    		return null;

    	if( namePrefix==null || namePrefix.trim().equals(""))
    		namePrefix = "newH323Proxy";

    	String newName = Utils.genNewProxyName(propMgr, null, namePrefix.trim() );
    	
    	// The deep clone keeps the source's rules and alarm settings; only the name and the flags
    	// set below differ.
    	H323ProxyActionObj newProxyObj = (H323ProxyActionObj) proxyObj.clone();    	
    	newProxyObj.setName( newName );
    	newProxyObj.setPredefined(false);
    	newProxyObj.setProperty(0);
    	newProxyObj.setAutoGenerated(false);

    	propMgr.putProp( newProxyObj );
    	
    	return newProxyObj;
    }
}
