/*
 * Models a DNS proxy configuration: request and response timeouts, several per-condition
 * ActionSetting objects, three rule categories (OPCodes, query types, query names), a transaction
 * setting whose log flag doubles as request logging, and a zones XML element. copyContentTo writes
 * into a target's existing sub-objects, while clone builds separate ones, zones included. The
 * alarm methods find or set one shared alarm action object name across all categories and
 * settings, using "0" for none. genNewObject ties these together: it clones a source, reads the
 * alarm data the clone points to, builds a fresh "<name>-px" alarm object from it and registers
 * both with the property manager.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import org.jdom.Element;

/**
 * This kind of proxy action object contains all information for a DNS proxy, which includes <br>
 * 1) name of the proxy rule. <br>
 * 2) all service timeouts and actions set in "Service Options" page. <br>
 * 3) all rules in different rule categories. <br>
 * 4) timeout and action setting in "Response Options" page. <br>
 * 5) <logging> <alarm> setting in the "Transaction" field. <br>
 *
 * 
 */
public class DnsProxyActionObj extends ProxyActionObj
{
    /**
     * Category titles; the constructor passes the same literal strings to the category objects.
     */
    public static final String TYPE = "DNS";
    public static final String CATEGORY_OPCODES = "OPCodes";
    public static final String CATEGORY_QUERY_TYPE = "Query Types";
    public static final String CATEGORY_QUERY_NAMES = "Query Names";
    
    // Service Options
    private int reqTimeout;
    /**
     * Each service-option condition gets its own ActionSetting, defaulted to enabled, deny, no
     * alarm and logging on; getAlarmObjName and setAlarmObjName visit every one of these plus the
     * response and transaction settings.
     */
    private ActionSetting reqTimeoutActn;
    private ActionSetting errorsActn;
    private ActionSetting nonInetActn;
    private ActionSetting recursionActn;
    
    // Rules categories objects
    private OPCodesRulesCategoryObj opCodesRules;
    private QueryTypeRulesCategoryObj queryTypeRules;
    private GeneralRulesCategoryObj queryNamesRules;
    
    // Response Options
    private int respTimeout;
    private ActionSetting respTimeoutActn;

    // Transaction
    private ActionSetting transaction;
    
    // Zones
    private Element zonesElement;
    
    /**
     * Both timeouts start at 60, and the transaction setting starts as allow with logging and
     * alarm off, so getLogReq is false on a new object.
     */
    public DnsProxyActionObj(String name, String descr, boolean predefined) 
    {
        super(name, descr, predefined);
        
        // Service Options
        reqTimeout = 60;
        reqTimeoutActn = new ActionSetting();
        errorsActn = new ActionSetting();
        nonInetActn = new ActionSetting();
        recursionActn = new ActionSetting();
        
        // Rules Categories objects
        opCodesRules = new OPCodesRulesCategoryObj( "OPCodes" );
        queryTypeRules = new QueryTypeRulesCategoryObj( "Query Types" );
        queryNamesRules = new GeneralRulesCategoryObj( "Query Names" );
        
        // Response Options
        respTimeout = 60;
        respTimeoutActn = new ActionSetting();
        
        // Transaction
        transaction = new ActionSetting( ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false );
        
        // Zones
        zonesElement = new Element( "zones" );
    }
    
    public String getType()
    {
        return TYPE;
    }
    
    /***** service option *****/
    
    /*** log ***/
    public boolean getLogReq()
    {
        // Request logging has no field of its own; it reads and writes the transaction setting's
        // log flag.
        return transaction.isLog();
    }
    
    public void setLogReq( boolean logReq )
    {
        transaction.setLog( logReq );
    }

    /*** request timeout ***/
    public int getReqTimeout() 
    {
        return reqTimeout;
    }

    public void setReqTimeout(int reqTimeout) 
    {
        this.reqTimeout = reqTimeout;
    }

    public ActionSetting getReqTimeoutActn() 
    {
        return reqTimeoutActn;
    }

    public void setReqTimeoutActn(ActionSetting reqTimeoutActn) 
    {
        this.reqTimeoutActn = reqTimeoutActn;
    }

    /*** Errors ***/
    public ActionSetting getErrorsActn() 
    {
        return errorsActn;
    }

    public void setErrorsActn(ActionSetting errorsActn) 
    {
        this.errorsActn = errorsActn;
    }

    /*** Non-Internet Query ***/
    public ActionSetting getNonInetActn() 
    {
        return nonInetActn;
    }

    public void setNonInetActn(ActionSetting nonInetActn) 
    {
        this.nonInetActn = nonInetActn;
    }

    /*** Recursion ***/
    public ActionSetting getRecursionActn() 
    {
        return recursionActn;
    }

    public void setRecursionActn(ActionSetting recursionActn) 
    {
        this.recursionActn = recursionActn;
    }
    
    /***** OPCodes Category *****/
    public OPCodesRulesCategoryObj getOpCodesRules()
    {
        return opCodesRules;
    }
    
    public void setOpCodesRules( OPCodesRulesCategoryObj  rulesCategory )
    {
        opCodesRules = rulesCategory;
    }
    
    /***** Query Type Rules Category *****/
    public QueryTypeRulesCategoryObj getQueryTypeRules()
    {
        return queryTypeRules;
    }

    public void setQueryTypeRules(QueryTypeRulesCategoryObj queryTypeRules)
    {
        this.queryTypeRules = queryTypeRules;
    }

    /***** Query Names Rules Category *****/
    public GeneralRulesCategoryObj getQueryNamesRules()
    {
        return queryNamesRules;
    }

    public void setQueryNamesRules(GeneralRulesCategoryObj queryNamesRules)
    {
        this.queryNamesRules = queryNamesRules;
    }
    
    /***** response options *****/
    
    public int getRespTimeout()
    {
        return respTimeout;
    }
    
    public void setRespTimeout( int respTimeout )
    {
        this.respTimeout = respTimeout;
    }
    
    public ActionSetting getRespTimeoutActn()
    {
        return respTimeoutActn;
    }

    public void setRespTimeoutActn(ActionSetting respTimeoutActn)
    {
        this.respTimeoutActn = respTimeoutActn;
    }
    
    /***** Transaction *****/
    
    public ActionSetting getTransaction()
    {
        return transaction;
    }
    
    public void setTransaction( ActionSetting transaction )
    {
        this.transaction = transaction;
    }
    
    /***** Zones *****/
    public Element getZonesElement()
    {
        return zonesElement;
    }
    
    public void setZonesElement( Element zones )
    {
        zonesElement = zones;
    }
    
    /**
     * Every sub-object on both sides must be non-null, since each is copied into the target's
     * existing instance. The zones element is the exception: it is handed over by reference, so
     * afterwards both objects share it.
     */
    public void copyContentTo( DnsProxyActionObj obj )
    {
        if ( obj == null ) {
            return;
        }
        
        super.copyContentTo( obj );
        
        // Service Options
        obj.setReqTimeout( this.getReqTimeout() );
        this.reqTimeoutActn.copyContentTo( obj.reqTimeoutActn );
        this.errorsActn.copyContentTo( obj.errorsActn );
        this.nonInetActn.copyContentTo( obj.nonInetActn );
        this.recursionActn.copyContentTo( obj.recursionActn );
        
        // Categories
        this.opCodesRules.copyContentTo( obj.opCodesRules );
        this.queryTypeRules.copyContentTo( obj.queryTypeRules );
        this.queryNamesRules.copyContentTo( obj.queryNamesRules );
        
        // Response Options
        obj.setRespTimeout( this.getRespTimeout() );
        this.respTimeoutActn.copyContentTo( obj.respTimeoutActn );
        
        // Transaction
        this.transaction.copyContentTo( obj.getTransaction() );
        
        // Zones
        obj.setZonesElement( this.getZonesElement() );
    }
    
    /**
     * Builds the copy through the constructor, then replaces each sub-object with a clone, so no
     * ActionSetting, category or zones element is shared with this object.
     */
    public Object clone()
    {
        DnsProxyActionObj obj = new DnsProxyActionObj( this.getName(), 
                this.getDescr(), 
                this.isPredefined() );
        
        super.copyContentTo( obj );
        
        // Inherited properties are set one by one, with the IPS error setting and each signature
        // category cloned so that the copy does not share them.
        obj.setProperty( getProperty() );
        obj.setTypeAttribute( getTypeAttribute() );
        obj.setAutoGenerated( isAutoGenerated() );
        obj.setReferenced( isReferenced() );
        obj.setIPSEnabled( isIPSEnabled() );
        obj.setIpsProtectionType( getIpsProtectionType() );
        obj.setIpsErrorActn( (ActionSetting)getIpsErrorActn().clone() );
        for ( int i = 0; i < getSignatureCategoryObjs().size(); i++ ) {
            obj.addSignatureCategoryObj( (SignatureCategoryObj)((SignatureCategoryObj)getSignatureCategoryObjs().get( i )).clone() );
        }
        
        // Service Options
        obj.setReqTimeout( this.reqTimeout );
        obj.reqTimeoutActn = (ActionSetting) this.reqTimeoutActn.clone();
        obj.errorsActn = (ActionSetting) this.errorsActn.clone();
        obj.nonInetActn = (ActionSetting) this.nonInetActn.clone();
        obj.recursionActn = (ActionSetting) this.recursionActn.clone();
        
        // Categories
        obj.opCodesRules = (OPCodesRulesCategoryObj) this.opCodesRules.clone();
        obj.queryTypeRules = (QueryTypeRulesCategoryObj) this.queryTypeRules.clone();
        obj.queryNamesRules = (GeneralRulesCategoryObj) this.queryNamesRules.clone();
        
        // Response Options
        obj.setRespTimeout( this.getRespTimeout() );
        obj.respTimeoutActn = (ActionSetting) this.respTimeoutActn.clone();
        
        // Transaction
        obj.transaction = (ActionSetting) this.transaction.clone();
        
        // Zones
        obj.setZonesElement( (Element)this.getZonesElement().clone() );
        
        return obj;
    }
    
    /**
     * Get the alarm action object name from all categories and settings.
     * Return the first alarm object name found, or "0" if there is none.
     */
    public String getAlarmObjName()
    {
        // Categories are searched first, in OPCodes, query type, query name order, then the six
        // settings, where only settings with alarm on count; "" and "0" are skipped. Example: if
        // the query type category reports "A1" and the transaction has alarm on with "B", the
        // result is "A1"; with every category at "0", it would be "B".
        String objName = "0";
        String objName2 = "";
        
        RulesCategoryObj[] objs = 
            new RulesCategoryObj[]{ opCodesRules, queryTypeRules, queryNamesRules };
        for ( int i = 0; i < objs.length; i++ ) {
            if ( objs[i] == null ) {
                continue;
            }
            objName2 = objs[i].getAlarmObjName();
            if ( objName2 != null 
                    && !objName2.equals( "" ) && !objName2.equals( "0" ) ) {
                return objName2;
            }
        }
        
        ActionSetting[] settings = 
            new ActionSetting[]{ transaction, reqTimeoutActn, errorsActn, nonInetActn, 
                recursionActn, respTimeoutActn };
        for ( int i = 0; i < settings.length; i++ ) {
            if ( settings[i] == null ) {
                continue;
            }
            ActionSetting setting = settings[i];
            if ( setting.isAlarm() ) {
                objName2 = setting.getAlarmActionObjName();
                if ( objName2 != null ) {
                    // Setting names are trimmed before the test, so " B " comes back as "B";
                    // category names are returned as given.
                    objName2 = objName2.trim();
                }
                if ( objName2 != null && 
                        !objName2.equals( "" ) && !objName2.equals( "0" ) ) {
                    return objName2;
                }
            }
        }
        
        return objName;
    }
    
    /**
     * For all categories, set the alarm object field to the given name.
     * For service settings with alarm enabled, set it to the given name,
     * otherwise to "0". <br>
     * A null name is ignored.
     */
    public void setAlarmObjName( String objName )
    {
        // A null name leaves everything untouched. Otherwise the trimmed name is passed to every
        // category and to each setting whose alarm is on, while the other settings get "0". A
        // blank name such as "  " trims to "", which ActionSetting itself stores as "0".
        if ( objName == null ) {
            return;
        }
        objName = objName.trim();
        
        RulesCategoryObj[] objs = 
            new RulesCategoryObj[]{ opCodesRules, queryTypeRules, queryNamesRules };
        for ( int i = 0; i < objs.length; i++ ) {
            if ( objs[i] == null ) {
                continue;
            }
            objs[i].setAlarmObjName( objName );
        }
        
        ActionSetting[] settings = 
            new ActionSetting[]{ transaction, reqTimeoutActn, errorsActn, nonInetActn, 
                recursionActn, respTimeoutActn };
        for ( int i = 0; i < settings.length; i++ ) {
            if ( settings[i] == null ) {
                continue;
            }
            ActionSetting setting = settings[i];
            if ( setting.isAlarm() ) {
                setting.setAlarmActionObjName( objName );
            } else {
                setting.setAlarmActionObjName( "0" );
            }
        }
    }
    
    /**
     * Set the alarm object to the given param obj, and also set other fields of 
     * the alarm object. <br>
     * Then all alerted settings in this proxy set the 
     * alarm object name to the alarm object.
     */
    public void setProxyAlarmObj( IPropertyManager pm, AlarmActionObj alarm )
    {
        Assert.isTrue( pm != null );
        Assert.isTrue( alarm != null );
        
        // The alarm object is renamed after this proxy, so proxy "dns1" gives "dns1-px". It is
        // marked non-predefined with property 0 and type PROXY, and registered; only then is its
        // name passed to every category and to each alarm-enabled setting.
        String name = this.getName()+"-px";
        alarm.setName( name );
        alarm.setPredefined( false );
        alarm.setProperty( 0 );
        alarm.setType( "PROXY" );
        
        pm.putProp( alarm );
        
        this.setAlarmObjName( name );
    }
    
    public static DnsProxyActionObj genNewObject(IPropertyManager pm, 
            DnsProxyActionObj source, String name )
    {
        // A null source yields null and nothing is registered. A null or blank name becomes
        // "newDnsProxy", and the trimmed name then goes through Utils.genNewProxyName before use.
        if ( source == null ) {
            return null;
        }
        if ( name == null || name.trim().equals("") ) {
            name = "newDnsProxy";
        }
        
        name = name.trim();
        name = Utils.genNewProxyName( pm, null, name );
        
        DnsProxyActionObj obj = (DnsProxyActionObj) source.clone();
        obj.setName( name );
        obj.setPredefined( false );
        obj.setProperty( 0 );
        obj.setAutoGenerated( false );
        
        LogNotificationObj logNotification = new LogNotificationObj();
        IpsConfigObj ipsConfig = new IpsConfigObj();
        
        // Extraction must run before the update: updateProxyAlarmInfo repoints the copy to "<new
        // name>-px", after which the source's alarm object could no longer be reached from it.
        extractProxyAlarmInfo( pm, obj, logNotification );
        extractIpsConfig( pm, obj, ipsConfig );
        
        updateProxyAlarmInfo( pm, obj, logNotification );
        updateIpsConfig( pm, obj, ipsConfig );
        
        // The new proxy is registered last, after its own alarm object has been registered.
        pm.putProp( obj );
        
        return obj;
    }

    /**
     * Extract all alarm information from the given proxy alarm object.
     */
    public static void extractProxyAlarmInfo( 
            IPropertyManager pm,
            DnsProxyActionObj proxy, 
            LogNotificationObj logNotification )
    {
        // getAlarmObjName returns "0" when nothing in the proxy names an alarm object, and the
        // lookup then falls back to "<proxy name>-px". If no object is found under either name,
        // logNotification is left unchanged.
        String alarmObjName = proxy.getAlarmObjName();
        AlarmActionObj tmp = null;
        if ( alarmObjName != null && !alarmObjName.equals( "0" ) ) {
            tmp = (AlarmActionObj)pm.getProp( "alarm-action", alarmObjName );
            if ( tmp != null ) {
                logNotification.syncFromAlarmActionObj( tmp );
            }
        } else {
            alarmObjName = proxy.getName() + "-px";
            tmp = (AlarmActionObj)pm.getProp( "alarm-action", alarmObjName );
            if ( tmp != null ) {
                logNotification.syncFromAlarmActionObj( tmp );
            }
        }
    }
    
    public static void updateProxyAlarmInfo(
            IPropertyManager pm, 
            DnsProxyActionObj proxy, 
            LogNotificationObj logNotification )
    {
        // A new alarm object is always built, named "<proxy name>-px" with type PROXY, and filled
        // from logNotification. The proxy is then pointed at it and it is registered, whatever
        // name the proxy used before.
        String nameForNewObject = proxy.getName() + "-px";
        
        AlarmActionObj alarmObj = 
            new AlarmActionObj( nameForNewObject, "" );
        alarmObj.setType( "PROXY" );
        
        logNotification.populateToAlarmActionObj( alarmObj );
        // Repointing goes through setAlarmObjName, so settings whose alarm is off get "0" instead
        // of the new name.
        proxy.setAlarmObjName( nameForNewObject );
        pm.putProp( alarmObj );
    }

}
