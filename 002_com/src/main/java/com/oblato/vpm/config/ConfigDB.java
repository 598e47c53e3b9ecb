package com.oblato.vpm.config;

import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.util.TableLookupDB;
import com.oblato.vpm.util.TableLookupEntry;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * This class is used to init all class object or table and 
 * can be used by all the other classes for query or update  
 * 
 *
 */
public class ConfigDB{
    // Hold the objects
    private HashMap dbObject = new HashMap();  

    // Hold the table data
    private HashMap dbTable = new HashMap();  

    // Hold the linked hashmap
    private HashMap dbLinkedHash = new HashMap();  
    
    // Hold the treemaps
    private HashMap dbTree = new HashMap();

    // Hold the config header info
    private ConfigHeaderObj configHeaderObj = new ConfigHeaderObj();

    // Hold the user account list
    private TableLookupDB accountDB = new TableLookupDB();               

    // Hold the SSL VPN client certificate list
    private TableLookupDB sslClientDB = new TableLookupDB();  
    
    // Hold the system parameters info
    private SystemParamsObj systemParamsObj = new SystemParamsObj();

    // Hold the address group list
    private TableLookupDB addressGroupDB = new TableLookupDB();

    // Hold the service list
    private TableLookupDB serviceDB = new TableLookupDB();

    // Hold the QoS list
    private TableLookupDB qosDB = new TableLookupDB();

    // Hold the traffic mgmt list
    private TableLookupDB trafficMgmtDB = new TableLookupDB();

    // Hold the NAT Load Balancing list
    private TableLookupDB natLoadBalDB = new TableLookupDB();

    // Hold the IPSec Proposal list
    private TableLookupDB ipsecProposalDB = new TableLookupDB();

    // Hold the IPSec Action list
    private TableLookupDB ipsecActionDB = new TableLookupDB();

    // Hold the schedule list
    private TableLookupDB scheduleDB = new TableLookupDB();

    // Hold the app action list
    private TableLookupDB appActionDB = new TableLookupDB();

    // Hold the DLP sensor list
    private TableLookupDB dlpSensorDB = new TableLookupDB();

    // Hold the DLP custom rule list
    private TableLookupDB dlpCustomRuleDB = new TableLookupDB();

    // Hold the IKE Action list
    private TableLookupDB ikeActionDB = new TableLookupDB();

    // Hold the IKE Policy list
    private TableLookupDB ikePolicyDB = new TableLookupDB();

    // Hold the IKE Policy Group list
    private TableLookupDB ikePolicyGroupDB = new TableLookupDB();

    // Hold the Vpn route list
    private TableLookupDB vpnRouteDB = new TableLookupDB();

    // Hold the policy list, required TreeMap
    private TreeMap policyDB = new TreeMap();

    // Hold the RAS User group list
    private TableLookupDB rasUserGroupDB = new TableLookupDB();

    // Hold the RADIUS Server config elm
    private Element radiusConfElm = null;

    // Hold the RAS User mapping elm
    private Element rasUserElm = null;

    // Hold the RAS Domain elm
    private Element rasDomainElm = null;

    // Hold the RAS server group elm
    private Element rasServerGroupElm = null;
    
    //Hold the Alarm Action list
    private AlarmTableLookupDB alarmActDB = new AlarmTableLookupDB();
    
    //Hold the Proxy Action list
    private TableLookupDB proxyActionDB = new TableLookupDB();
    
    // Hold the Auth Group list
    private TableLookupDB authGroupDB = new TableLookupDB();
    
    // Hold the AD authentication list
    private MyLinkedHashMap authDomainDB = new MyLinkedHashMap();
    
    // Hold the Interface info
    private TableLookupDB interfaceDB = new TableLookupDB(); 
	
	// Hold the security zone DB
    private TableLookupDB securityZoneDB = new TableLookupDB(); 
	
	// Hold the signature update info
	private TableLookupDB signatureUpdDB = new TableLookupDB();
	
	// Hold the proxy helper config
	private TableLookupDB proxyHelperDB = new TableLookupDB();
	
	// Hold the app blocker config
	private TableLookupDB appBlockerDB = new TableLookupDB();
	
	// Hold the load balance list
    private TableLookupDB loadBalanceDB = new TableLookupDB();

    // Hold the policy routing list
    private TableLookupDB policyRoutingDB = new TableLookupDB();
	
	// Hold the fireboss group list
    private TableLookupDB fbGroupDB = new TableLookupDB();
	
	// Hold the SSL VPN portal site config
    private TableLookupDB sslvpnDB = new TableLookupDB();
	
	// Hold the BOVPN TLS client list
    private TableLookupDB bovpnTLSClientDB = new TableLookupDB();
	
	// Hold the L2TP DB
	 private TableLookupDB l2tpDB = new TableLookupDB();

	// Hold the authentication portal list
    private TableLookupDB authPortalDB = new TableLookupDB(); 

	// Hold the probe list elm
    private Element probeElm = null;
	
	// Hold the view mode
    private ViewModeObj viewModeObj = new ViewModeObj("");
	
    // Hold the global settings info
    private GlobalSettingsObj globalSettingsObj = new GlobalSettingsObj();
	
    // Hold the service additional info
    private TableLookupDB serviceAdditionalInfoDB = new TableLookupDB();
	
    // Hold the service icon DB
    private TableLookupDB serviceIconDB = new TableLookupDB();

    // Hold wfs aliases DB
    private TableLookupDB wfsAliasesDB = new TableLookupDB();
    
    // Hold the alias db
    private TableLookupDB aliasDB = new TableLookupDB();
    
    // Cache the system feature details DB
    private TableLookupDB featureDetailsDB = new TableLookupDB();
    
    // Dnat rules list
    private LinkedHashMap dnatRulesDB = new LinkedHashMap();
	
	// Dnat Exception rules list
	private LinkedHashMap dnatExcRulesDB = new LinkedHashMap();
	
    // One To One NAT rules list
	private LinkedHashMap oneToOneNatRulesDB = new LinkedHashMap();
	
	// Blocked Ports list
	private LinkedHashMap blockedPortsDB = new LinkedHashMap();
	
	// Certificate list
	private TableLookupDB certificateDB = new TableLookupDB();
	
	// CA Certificate list
	private TableLookupDB caCertificateDB = new TableLookupDB();
	
	// Proxy Certificate list
	private TableLookupDB proxyServerCertificateDB = new TableLookupDB();
	
	// Firebox Group info
	private TableLookupDB groupAuthFireboxInfoDB = new TableLookupDB();
	private TableLookupDB groupMuvpnInfoDB = new TableLookupDB();
	private TableLookupDB groupPptpInfoDB = new TableLookupDB();
	
	// BOVPN info
	private TableLookupDB bovpnGatewayDB = new TableLookupDB();
	private TableLookupDB bovpnTunnelDB = new TableLookupDB();
	
	// AppID Policy Tag info
	private TableLookupDB policyTagDB = new TableLookupDB();
	
	// Application Filter info
	private TableLookupDB policyFilterDB = new TableLookupDB();
	
	// Policy Revision info
	private TableLookupDB revisionHistoryDB = new TableLookupDB();
	
    //Hotspot Config info
    private TableLookupDB hotspotDB = new TableLookupDB();
    
    // Device Group info
    private TableLookupDB deviceGroupDB = new TableLookupDB();

    // Device System info
    private TableLookupDB deviceDB = new TableLookupDB();
    
    // Inheritance Settings info
    private InheritanceSettingsObj inheritanceSettingsObj = new InheritanceSettingsObj();
    
    // Gateway wireless controller info
    private GatewayWirelessControllerObj gwcObj = null;    // Hold the GWC config object
    
    // Logon Banner Obj
    private LogonBannerObj logonBannerObj = null;
    
    // End Point Security Obj
    private EndPointSecurityObj endPointSecurityObj = null;
    
    // GeoLocation Blocking info
    private GEOBlockingObj geoBlockingObj = null;
	
    // Quota rules
    private MyLinkedHashMap quotaRulesDB = new MyLinkedHashMap();
    
    // Quota Actions
    private TableLookupDB quotaActionsDB = new TableLookupDB();
    
    // Threat Correlation Obj
    private ThreatCorrelationObj tcObj = new ThreatCorrelationObj();
    
    // ConnectWise Obj
    private ConnectWiseObj cwObj = new ConnectWiseObj();
    
    // Autotask Obj
    private AutotaskObj atObj = new AutotaskObj();
    
    // Tigerpaw Obj
    private TigerpawObj tpObj = new TigerpawObj();
    
    // TLS Profiles
    private TableLookupDB tlsProfilesDB = new TableLookupDB();
    
    // HTTPS Exception Override
    private TableLookupDB  httpsExceptionOverrideDB = new TableLookupDB();
    
    // Global Whitelist/Blacklist Exceptions
    private TableLookupDB  globalWBExceptionsDB = new TableLookupDB();
    
    // Clientless vpn settings obj
    private ClientlessVpnObj clientlessVpnObj = new ClientlessVpnObj();
    
    // VPN portal obj
    private VpnPortalObj vpnPortalObj = new VpnPortalObj();
    
    // SD-WAN actions
    private TableLookupDB sdWanActionsDB = new TableLookupDB();
    
    /**
     * All tables start empty at field initialisation. gwcObj, logonBannerObj, endPointSecurityObj,
     * geoBlockingObj and the RADIUS, RAS and probe elements stay null until their setters run, so
     * callers of those getters must handle null.
     */
    public ConfigDB(){
    }     
    

    /**
     * The key is the object name, value is the object with this type. ex: {"login", loginObject}
     */
    public HashMap objectDB(){
        return dbObject;
    }
    
    
    /**
     * The key is the object name, value is the table. ex: {"rule", ruleTable}
     */
    public HashMap tableDB(){
        return dbTable;
    }
    
    
    /**
     * The key is the object name, value is the linked hash. ex: {"policy", linkedHash}
     */
    public HashMap linkedHashDB(){
        return dbLinkedHash;
    }
    
   
    /**
     * The key is the object name, value is the tree. ex: {"logquery", treeTable}
     */
    public HashMap treeDB(){
        return dbTree;
    }

        
    /**
     * Returns the configure header information   
     */      
    public ConfigHeaderObj getConfigHeader(){
        return configHeaderObj;
    }
    
    /**
     * Sets the configure header information   
     * @param headerObj - the new config header info
     */      
    public void setConfigHeader(ConfigHeaderObj headerObj){
        // Replaces the reference outright. A null argument is stored as is, and getConfigHeader()
        // then returns null.
        configHeaderObj = headerObj;
    }


    /**
     * Returns the user account list    
     */      
    public TableLookupDB getAccountDB(){
        // Returns the live table, not a copy, so changes made through it alter this ConfigDB
        // directly.
        return accountDB;
    }
    
    
    /**
     * Returns the SSL VPN client certiciarte list
     */      
    public TableLookupDB getSslClientDB(){
        return sslClientDB;
    }
    
    
    /**
     * Returns the system parameters
     */      
    public SystemParamsObj getSystemParams(){
       return systemParamsObj;
    }
    
    
    /**
     * Sets the system parameters
     */      
    public void setSystemParams(SystemParamsObj systemParamsObj){
        // Replaces the reference. The previous SystemParamsObj is dropped, and anyone still
        // holding it no longer sees what this ConfigDB holds.
        this.systemParamsObj = systemParamsObj;
    }
    
        
    /**
     * Returns the address group list   
     */      
    public TableLookupDB getAddressGroupDB(){
        return addressGroupDB;
    }
    
    
    /**
     * Returns the service list   
     */      
    public TableLookupDB getServiceDB(){
        return serviceDB;
    }
    
    
    /**
     * Returns the QoS list   
     */      
    public TableLookupDB getQosDB(){
        return qosDB;
    }
    
    
    /**
     * Returns the traffic mgmt list   
     */      
    public TableLookupDB getTrafficMgmtDB(){
        return trafficMgmtDB;
    }
    
    
    /**
     * Returns the NAT Load Balancing list   
     */      
    public TableLookupDB getNatLoadBalDB(){
        return natLoadBalDB;
    }
    
    
    /**
     * Returns the IPSec Proposal list   
     */      
    public TableLookupDB getIPSecProposalDB(){
        return ipsecProposalDB;
    }
    
    
    /**
     * Returns the IPSec Action list   
     */      
    public TableLookupDB getIPSecActionDB(){
        return ipsecActionDB;
    }
    
    
    /**
     * Returns the Schedule list   
     */      
    public TableLookupDB getScheduleDB(){
        return scheduleDB;
    }
    
    
    /**
     * Returns the App Action list   
     */      
    public TableLookupDB getAppActionDB(){
        return appActionDB;
    }
    
    
    /**
     * Returns the DLP Sensor list
     */      
    public TableLookupDB getDLPSensorsDB(){
        return dlpSensorDB;
    }
    
    
    /**
     * Returns the DLP CUstom Rule list 
     */      
    public TableLookupDB getDLPCustomRulesDB(){
        return dlpCustomRuleDB;
    }
    
    
    /**
     * Returns the IKE Action list   
     */      
    public TableLookupDB getIKEActionDB(){
        return ikeActionDB;
    }
    
    
    /**
     * Returns the IKE Policy list 
     */      
    public TableLookupDB getIKEPolicyDB(){
        return ikePolicyDB;
    }
    
    
    /**
     * Returns the IKE Policy Group list 
     */      
    public TableLookupDB getIKEPolicyGroupDB(){
        return ikePolicyGroupDB;
    }
    
    
    /**
     * Returns the Vpn Route list 
     */      
    public TableLookupDB getVpnRouteDB(){
        return vpnRouteDB;
    }
    
    
    /**
     * Returns the Policy list   
     */      
    public TreeMap getPolicyDB(){
        // The no-argument TreeMap sorts by the keys' natural ordering. Keys must therefore be
        // mutually comparable, and a null key throws NullPointerException. Iteration follows key
        // order, not insertion order.
        return policyDB;
    }
    
    
    /**
     * Returns the RAS User Group list
     */      
    public TableLookupDB getRASUserGroupDB(){
        return rasUserGroupDB;
    }
    
    
    /**
     * Returns the RADIUS Server Config Element   
     */      
    public Element getRadiusConfElm(){
        return radiusConfElm;
    }
    
    
    /**
     * Sets the RADIUS Server Config Element
     * @param elm - the entry element
     */      
    public void setRadiusConfElm(Element elm){
        // Stores the element reference without copying it. Later edits to the element through
        // other references show up here too.
        radiusConfElm = elm;
    }
    
    
    /**
     * Returns the RAS User mapping Element   
     */      
    public Element getRasUserElm(){
        return rasUserElm;
    }
    
    
    /**
     * Sets the RAS User mapping Element
     * @param elm - the entry element
     */      
    public void setRasUserElm(Element elm){
        rasUserElm = elm;
    }
    
    
    /**
     * Returns the RAS Domain Element   
     */      
    public Element getRasDomainElm(){
        return rasDomainElm;
    }
    
    
    /**
     * Sets the RAS Domain Element
     * @param elm - the entry element
     */      
    public void setRasDomainElm(Element elm){
        rasDomainElm = elm;
    }
    
    
    /**
     * Returns the RAS Server Group Element   
     */      
    public Element getRasServerGroupElm(){
        return rasServerGroupElm;
    }
    
    
    /**
     * Sets the RAS Server Group Element
     * @param elm - the entry element
     */      
    public void setRasServerGroupElm(Element elm){
        rasServerGroupElm = elm;
    }
    
    
    /**
     * Returns the Alarm Action list   
     */      
    public AlarmTableLookupDB getAlarmActDB(){
        // This list uses its own lookup type, which keeps predefined and user defined alarms in
        // separate maps.
        return alarmActDB;
    }
    
    
    /**
     * Returns the Proxy Action list   
     */      
    public TableLookupDB getProxyActionDB(){
        return proxyActionDB;
    }
    
    
    /**
     * Returns the Auth Group list   
     */      
    public TableLookupDB getAuthGroupDB(){
        return authGroupDB;
    }

    
    /**
     * Returns the Auth Domain list   
     */      
    public MyLinkedHashMap getAuthDomainDB(){
        // Keeps insertion order. Entries are keyed by TableLookupEntry.getName().
        return authDomainDB;
    }
    
    
    /**
     * Returns the Interface info
     */      
    public TableLookupDB getInterfaceDB(){
        return interfaceDB;
    }
    
        
    /**
     * Returns the Security Zone DB
     */      
    public TableLookupDB getSecurityZoneDB() {
        return securityZoneDB;
    }
	
	
	/**
     * Returns the Signature Update Info
     */      
    public TableLookupDB getSignatureUpdDB() {
        return signatureUpdDB;
    }
	

	/**
     * Returns the Proxy helper config
     */      
    public TableLookupDB getProxyHelperDB() {
        return proxyHelperDB;
    }
	

	/**
     * Returns the app blocker config
     */      
    public TableLookupDB getAppBlockerDB() {
        return appBlockerDB;
    }
     
    
    /**
     * Returns the Server Load Balance list   
     */      
    public TableLookupDB getLoadBalanceDB(){
        return loadBalanceDB;
    }
    
    
    /**
     * Returns the Policy Routing list   
     */      
    public TableLookupDB getPolicyRoutingDB(){
        return policyRoutingDB;
    }
    
    
    /**
     * Returns the Fireboss group list   
     */      
    public TableLookupDB getFbGroupDB(){
        return fbGroupDB;
    }
    
    
    /**
     * Returns the SSL VPN portal site list   
     */      
    public TableLookupDB getSslVpnDB(){
        return sslvpnDB;
    }
    
    
    /**
     * Returns the BOVPN TLS client list   
     */      
    public TableLookupDB getBovpnTLSClientDB(){
        return bovpnTLSClientDB;
    }
    
    
    /**
     * Returns the L2TP List   
     */      
    public TableLookupDB getL2TPDB(){
        return l2tpDB;
    }
    
    
    /**
     * Returns the authentication portal site list   
     */      
    public TableLookupDB getAuthPortalDB(){
        return authPortalDB;
    }
    
    
    /**
     * Returns the probe servers Element   
     */      
    public Element getProbeElm(){
        return probeElm;
    }
    
    
    /**
     * Sets the probe servers Element
     * @param elm - the entry element
     */      
    public void setProbeElm(Element elm){
        probeElm = elm;
    }
    
    
    /**
     * Returns the ViewModeObj
     */      
    public ViewModeObj getViewMode(){
        return viewModeObj;
    }
    
    
    /**
     * Sets the ViewModeObj
     * @param viewModeObj - the ViewModeObj
     */      
    public void setViewMode(ViewModeObj viewModeObj){
        // Replaces the ViewModeObj created at field initialisation. A null argument is kept, and
        // getViewMode() then returns null.
        this.viewModeObj = viewModeObj;
    }
    
    
    /**
     * Returns the GlobalSettingsObj      
     */      
    public GlobalSettingsObj getGlobalSettingsObj(){
        return globalSettingsObj;
    }
    
    
    /**
     * Sets the GlobalSettingsObj
     * @param globalSettingsObj - the GlobalSettingsObj
     */      
    public void setGlobalSettingsObj(GlobalSettingsObj globalSettingsObj){
        this.globalSettingsObj = globalSettingsObj;
    }
    
    
    /**
     * Returns the service additional info      
     */      
    public TableLookupDB getServiceAdditionalInfoDB(){
        return serviceAdditionalInfoDB;
    }
    
    
    /**
     * Returns the service icon DB
     */      
    public TableLookupDB getServiceIconDB(){
        return serviceIconDB;
    }

    
    /**
     * Returns the wfs aliases DB
     */      
    public TableLookupDB getWfsAliasesDB() {
        return wfsAliasesDB;
    }
    
    
    /**
     * Returns the user defined alias DB
     */      
    public TableLookupDB getAliasDB() {
        return aliasDB;
    }
    
    
    /**
     * Returns the feature details DB   
     */      
    public TableLookupDB getFeatureDetailsDB() {
        return featureDetailsDB;
    }
    
    
    /**
     * Returns the DNAT rules db
     */      
    public LinkedHashMap getDnatRulesDB(){
        // LinkedHashMap preserves insertion order, so iteration yields rules in the order they
        // were added. Putting an existing key again keeps that key's original position.
        return dnatRulesDB;
    }
    
    
    
    /**
     * Returns the DNAT Exception rules db
     */      
    public LinkedHashMap getDnatExcRulesDB(){
        return dnatExcRulesDB;
    }
    
    
    /**
     * Returns the One-To-One Nat rules db
     */      
    public LinkedHashMap getOneToOneNatRulesDB(){
        return oneToOneNatRulesDB;
    }
    
    
    /**
     * Returns the Blocked Port db
     */      
    public LinkedHashMap getBlockedPortsDB(){
        return blockedPortsDB;
    }
    
    
    /**
     * Returns the Certificate db
     */      
    public TableLookupDB getCertificateDB(){
        return certificateDB;
    }
    
    
    /**
     * Returns the CA Certificate db
     */      
    public TableLookupDB getCACertificateDB(){
        return caCertificateDB;
    }
    
    
    /**
     * Returns the Proxy Certificate db
     */      
    public TableLookupDB getProxyServerCertificateDB(){
        return proxyServerCertificateDB;
    }
    
    
    /**
     * Returns the group auth firebox info DB  
     */      
    public TableLookupDB getGroupAuthFireboxInfoDB() {
        return groupAuthFireboxInfoDB;
    }
    
    
    /**
     * Returns the group MUVPN info DB  
     */      
    public TableLookupDB getGroupMuvpnInfoDB() {
        return groupMuvpnInfoDB;
    }
    
    
    /**
     * Returns the group PPTP info DB  
     */      
    public TableLookupDB getGroupPptpInfoDB() {
        return groupPptpInfoDB;
    }
    
    
    /**
     * Returns the Bovpn Gateway DB  
     */      
    public TableLookupDB getBovpnGatewayDB() {
        return bovpnGatewayDB;
    }
    
    
    /**
     * Returns the Bovpn Tunnel DB  
     */      
    public TableLookupDB getBovpnTunnelDB() {
        return bovpnTunnelDB;
    }
    
    
    /**
     * Returns the Policy Tag DB
     */      
    public TableLookupDB getPolicyTagDB(){
        return policyTagDB;
    }
    
    
    /**
     * Returns the Policy Filter DB
     */      
    public TableLookupDB getPolicyFilterDB(){
        return policyFilterDB;
    }
    
    
    /**
     * Returns the revision history DB
     */      
    public TableLookupDB getRevisionHistoryDB(){
        return revisionHistoryDB;
    }
    
    
    /**
     * Returns the hotspot DB
     */      
    public TableLookupDB getHotspotDB(){
        return hotspotDB;
    }
    
    
    /**
     * Returns the Device Group DB
     */      
    public TableLookupDB getDeviceGroupDB(){
        return deviceGroupDB;
    }
    
    
    /**
     * Returns the Device DB
     */      
    public TableLookupDB getDeviceDB(){
        return deviceDB;
    }
    
    
    /**
     * Returns the Inheritance Settings Obj
     */      
    public InheritanceSettingsObj getInheritanceSettings(){
         return inheritanceSettingsObj;
    }
    
    
    /**
     * Sets the Inheritance Settings Obj
     */      
    public void setInheritanceSettings(InheritanceSettingsObj inheritanceSettingsObj){
         this.inheritanceSettingsObj = inheritanceSettingsObj;
    }

    
    /**
     * Returns the Gateway Wireless Controller obj   
     */      
    public GatewayWirelessControllerObj getGwcObj() {
        // Null until setGwcObj is called, unlike most objects here, which are created at field
        // initialisation.
        return gwcObj;
    }
    
    
    /**
     * set the gateway wireless controller obj
     * @param gwcObj
     */
    public void setGwcObj(GatewayWirelessControllerObj gwcObj) {
        this.gwcObj = gwcObj;
    }
    
    
    /**
     * Returns the Logon Banner Obj   
     */      
    public LogonBannerObj getLogonBannerObj() {
        return logonBannerObj;
    }
    
    
    /**
     * set the logonBannerObj
     * @param logonBannerObj
     */
    public void setLogonBannerObj(LogonBannerObj logonBannerObj) {
        this.logonBannerObj = logonBannerObj;
    }
    
    
    /**
     * Returns the End Point Security Obj   
     */      
    public EndPointSecurityObj getEndPointSecurityObj() {
        // Null until setEndPointSecurityObj is called.
        return endPointSecurityObj;
    }
    
    
    /**
     * set the endPointSecurityObj
     * @param endPointSecurityObj
     */
    public void setEndPointSecurityObj(EndPointSecurityObj endPointSecurityObj) {
        this.endPointSecurityObj = endPointSecurityObj;
    }
    
    
    /**
     * Returns the GEO Blocking Obj   
     */      
    public GEOBlockingObj getGEOBlockingObj() {
        // Null until setGEOBlockingObj is called.
        return geoBlockingObj;
    }
    
    
    /**
     * set the geoBlockingObj
     * @param obj
     */
    public void setGEOBlockingObj(GEOBlockingObj obj) {
        this.geoBlockingObj = obj;
    }
    
	
    /**
     * Returns the quota rules db
     */      
    public MyLinkedHashMap getQuotaRulesDB(){
        // Same ordering and replace rules as getAuthDomainDB(). addEntry on this map returns 0
        // whether or not the name was new.
        return quotaRulesDB;
    }
    
    
    /**
     * Returns the quota actions db
     */      
    public TableLookupDB getQuotaActionsDB(){
        return quotaActionsDB;
    }
    
    
    /**
     * set the Threat Correlation object
     * @param tcObj
     */
    public void setThreatCorrelationObj(ThreatCorrelationObj tcObj){
        // Replaces the instance created at field initialisation. A null argument is stored and
        // returned by getThreatCorrelationObj().
        this.tcObj = tcObj;
    }
    
    
    /**
     * Returns the Threat Correlation Object   
     */      
    public ThreatCorrelationObj getThreatCorrelationObj() {
        return tcObj;
    }
    
    
    /**
     * Returns the ConnectWise Object   
     */      
    public ConnectWiseObj getConnectWiseObj() {
        return cwObj;
    }
    
    
    /**
     * set the ConnectWise object
     * @param cwObj
     */
    public void setConnectWiseObj(ConnectWiseObj cwObj) {
        this.cwObj = cwObj;
    }
    
    
    /**
     * Returns the Autotask Object   
     */      
    public AutotaskObj getAutotaskObj() {
        return atObj;
    }
    
    
    /**
     * set the Autotask object
     * @param atObj
     */
    public void setAutotaskObj(AutotaskObj atObj) {
        this.atObj = atObj;
    }
    
    
    /**
     * Returns the Tigerpaw Object   
     */      
    public TigerpawObj getTigerpawObj() {
        return tpObj;
    }
    
    
    /**
     * set the Tigerpaw object
     * @param tpObj
     */
    public void setTigerpawObj(TigerpawObj tpObj) {
        this.tpObj = tpObj;
    }
    
    
    /**
     * Returns the TLS Profiles DB
     */      
    public TableLookupDB getTLSProfilesDB(){
         return tlsProfilesDB;
    }
    
        
    /**
     * Returns the HTTPS Exception Override DB
     */      
    public TableLookupDB getHTTPSExceptionOverrideDB(){
         return httpsExceptionOverrideDB;
    }
    
      
    /**
     * Returns the Global WB Exceptions DB
     */      
    public TableLookupDB getGlobalWBExceptionsDB(){
         return globalWBExceptionsDB;
    }

    
    /**
     * Returns the Clientless VPN Settings Obj   
     */      
    public ClientlessVpnObj getClientlessVpnObj() {
        return clientlessVpnObj;
    }
    
    
    /**
     * set the Clientless VPN Settings object
     * @param vpnSettingsObj
     */
    public void setClientlessVpnObj(ClientlessVpnObj vpnSettingsObj) {
        this.clientlessVpnObj = vpnSettingsObj;
    }
    
    
    /**
     * Returns the VPN Portal Obj   
     */      
    public VpnPortalObj getVpnPortalObj() {
        return vpnPortalObj;
    }
    
    
    /**
     * set the VPN Portal object
     * @param vpnPortalObj
     */
    public void setVpnPortalObj(VpnPortalObj vpnPortalObj) {
        this.vpnPortalObj = vpnPortalObj;
    }
    
    
    /**
     * Returns the SD-WAN Actions BD
     */      
    public TableLookupDB getSdWanActionsDB(){
         return sdWanActionsDB;
    }
    

    /**
     * Holds the alarm list, split into user defined and predefined entries
     * 
     *
     */
    public static class AlarmTableLookupDB {
    	
    	// Predefined alarms list
    	protected LinkedHashMap predefinedMap;
    	
    	// User defined alarms list
    	protected LinkedHashMap userDefinedMap;
    	
    	
    	/**
    	 * Constructor.
    	 */
    	public AlarmTableLookupDB(){
    		// Both maps are LinkedHashMap, so each group keeps its own insertion order. That order
    		// is what getNames() and getAllEntries() return.
    		userDefinedMap = new LinkedHashMap();
    		predefinedMap = new LinkedHashMap(); 
    	}

    	
         /**
         * Returns the names of all entries
         * @return String[] the list of names
         */
        synchronized public String[] getNames(){
        	
        	// Takes array snapshots of the keys while the lock is held, so later changes to the
        	// maps do not alter the result. The String[] cast holds because addEntry only uses
        	// getName() strings as keys.
        	String[] userKeys = (String[]) userDefinedMap.keySet().toArray(new String[0]);
        	String[] predefinedKeys = (String[]) predefinedMap.keySet().toArray(new String[0]);
        	
        	// The result lists user defined names first, then predefined names. A name held in
        	// both maps appears twice. For example, 2 user defined and 3 predefined names give an
        	// array of length 5, with the user defined names at indices 0 and 1.
        	String[] keys = new String[userKeys.length + predefinedKeys.length];
        	int index = 0;
        	
        	for(int i = 0; i < userKeys.length; i++){
        		keys[index++] = userKeys[i];
        	}
        	
        	for(int i = 0; i < predefinedKeys.length; i++){
        		keys[index++] = predefinedKeys[i];
        	}

        	return keys;
        }
        
        
    	/**
         * Returns true if this entry exists in the database   
         * @param name - The string hash key value.
         * @return boolean - true or false value. If return true, means this record is existed.
         */
        synchronized public boolean exist(String name){
        	// True if the name is in either map.
        	return userDefinedMap.containsKey(name) || predefinedMap.containsKey(name);
        }
        
        
    	
    	/**
    	 * Adds the table lookup entry into the LinkedHashMap.
    	 *
    	 * @param entry The table lookup entry.
    	 * @return int the effective added Element count. 0 to add existing entry, 1 to add a new entry, -1 for a null entry
    	 */
    	synchronized public int addEntry(TableLookupEntry entry){
    		// A null entry changes nothing and is reported as -1, so callers can tell it apart
    		// from a replacement (0).
    		if(entry == null){
    			return -1;
    		}
    		
    		int effectiveAdded = 0;
    		
    		String name = entry.getName();
    		// isPredefined() alone picks the map. Adding a name to one map does not remove it from
    		// the other, so the same name can sit in both.
    		if(entry.isPredefined()){
    			// put replaces any entry already stored under the same name and returns the old
    			// one. A non-null return means a replacement, so the count stays 0. Adding the
    			// same name twice returns 1, then 0.
    			Object o = predefinedMap.put(name, entry); 
    			if (o == null) {
    				effectiveAdded = 1;
    			}
    		} else{
    			Object o = userDefinedMap.put(name, entry); 
    			if (o == null) {
    				effectiveAdded = 1;
    			}
    		}
    		
    		return effectiveAdded;
    	}

    	
    	/**
         * Removes the data entry   
         * @param name - The string hash key value.
         */
        synchronized public void removeEntry(String name){
        	// User defined entries are removed first. If a name is in both maps, one call removes
        	// only the user defined entry, and a second call removes the predefined one. An
        	// unknown name is a no-op.
        	if(userDefinedMap.containsKey(name)){
        		userDefinedMap.remove(name);
        	} else if(predefinedMap.containsKey(name)){
        		predefinedMap.remove(name);
        	}
        }
        

        /**
         * Returns the data entry   
         * @param name - The string hash key value.
         */
        synchronized public Object getEntry(String name){
        	Object entry = null;
        	// Predefined entries are looked up first, so when a name is in both maps the
        	// predefined entry is returned. An unknown name gives null.
        	if(predefinedMap.containsKey(name)){
        		entry = predefinedMap.get(name);
        	} else if(userDefinedMap.containsKey(name)){
        		entry = userDefinedMap.get(name);
        	}
        	return entry;
        }
    	
        
        /**
         * Returns all the data entries   
         * @param entries - Array whose component type is used for the result
         */
        synchronized public Object[] getAllEntries(Object[] entries){
        	// Snapshots the values while the lock is held, so the returned array is unaffected by
        	// later adds or removes.
        	Object[] userObjs = userDefinedMap.values().toArray();
        	Object[] predefinedObjs = predefinedMap.values().toArray();
        	
        	// Only the argument's component type is used. Its length and contents are ignored, and
        	// a new array is always created. A null argument throws NullPointerException. If the
        	// component type is not a supertype of every stored entry, the copy loops throw
        	// ArrayStoreException. For example, passing new TableLookupEntry[0] with 3 user
        	// defined and 4 predefined entries gives a TableLookupEntry[] of length 7.
        	Object[] objs = (Object[]) Array.newInstance(entries.getClass().getComponentType(), userObjs.length + predefinedObjs.length);
        	int index = 0;
        	
        	// User defined entries fill the front of the array, and predefined entries follow from
        	// index userObjs.length, the same order as getNames().
        	for(int i = 0; i < userObjs.length; i++){
        		objs[index++] = userObjs[i];
        	}
        	
        	for(int i = 0; i < predefinedObjs.length; i++){
        		objs[index++] = predefinedObjs[i];
        	}
        	
            return objs;
        }
    }
    

    
    /**
     * The LinkedHashMap to handle the table lookup DB  
     * 
     *
     */
    public class MyLinkedHashMap extends LinkedHashMap{

    	/**
    	 * Adds the table lookup entry into the LinkedHashMap.
    	 *
    	 * @param entry The table lookup entry.
    	 * @return int always 0
    	 */
    	synchronized public int addEntry(TableLookupEntry entry){
    		// A null entry throws NullPointerException from getName(). An existing name is
    		// overwritten but keeps its original insertion position. The return is 0 for both new
    		// and replaced entries, unlike AlarmTableLookupDB.addEntry.
    		put(entry.getName(), entry); 
    		return 0;
    	}

    	
    	/**
         * Removes the data entry   
         * @param name - The string hash key value.
         */
        synchronized public void removeEntry(String name){
        	// Removing a name that is not present does nothing.
        	remove(name); 
        }
        

        /**
         * Returns the data entry   
         * @param name - The string hash key value.
         */
        synchronized public Object getEntry(String name){
        	// Returns null when the name is absent.
        	return get(name);
        }
    	
        
        /**
         * Returns all the data entries   
         */
        synchronized public Object[] getAllEntries(Object[] entries){
            // Map.toArray semantics apply. If the argument is large enough it is filled and
            // returned, with the slot after the last entry set to null when there is room.
            // Otherwise a new array of the same runtime type is returned. Entries come out in
            // insertion order.
            return values().toArray(entries);
        }
    }
    
    
}
