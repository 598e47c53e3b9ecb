/*
 * Holds the settings of one firewall policy: its action, source and destination addresses, NAT
 * options, logging and alarm flags, VPN users and sorted tags. It can also copy, clone and compare
 * them, and pick a highlight code for the policy list. The constructor puts a predefined "None"
 * placeholder into both address lists, and the add, remove and clear methods keep that placeholder
 * in place whenever a list would otherwise be empty. handlePolicyAlarmObj creates, updates or
 * deletes a companion alarm-action property named after the policy, and caches its name for
 * getPolicyAlarmActionObjName. calculatePolicyTrafficType ranks the flags first, then expands the
 * from and to aliases and intersects them with tunnel local/remote pairs to tell tunnel-only,
 * mixed and plain traffic apart.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.AddressIntersection;
import com.oblato.util.AddressSet;
import com.oblato.util.AddressUnion;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.score.ManualScorer;
import com.oblato.vpm.config.score.ServiceIconScorerSet;
import com.oblato.vpm.config.score.WgrdScore;
import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.VpmProperties;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Policy settings object stored in the property manager under the element tag TAG; equality and
 * comparison are defined below rather than inherited.
 */
public class ServiceIconObj extends DefaultProperty implements Cloneable, Serializable {
    /**
     * Element tag handed to the DefaultProperty constructor for every instance.
     */
    public static final String TAG = "service-icon";
    

    /**
     * One scorer per policy, re-pointed at this object and the given property manager on every
     * calculateScore call.
     */
    private final ServiceIconScorerSet scorer = new ServiceIconScorerSet();
    /**
     * Score entries for this policy: calculateScore clears and refills it, while setOrder and
     * updateScore add to it without clearing.
     */
    private final WgrdScoreSet score = new WgrdScoreSet();    

    /**
     * Pattern for the default description; {0} is filled with the creation time stamp in the
     * constructor.
     */
    private static String PolicyAddedMsg = "Policy added on {0}.";

    private static Logger logger  = Logger.getLogger(ServiceIconObj.class);

    /**
     * Copied by copyContentTo and clone and checked by equals, but not checked by
     * hasEqualSettings.
     */
    private boolean changedFlag = false;
    /**
     * Null means the alarm object has not been resolved yet, "" means the policy needs none, and
     * any other value is the name of the alarm-action property.
     */
    private String policyAlarmObjName = null;
    
    static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";
    static ResourceBundle res = null;


    static {
        // Any Throwable from loading defaults or the bundle is logged and swallowed, so the class
        // still loads; res then stays null and PolicyAddedMsg keeps its default.
        try {
            // Defaults are set before the bundle loads, so the message pattern has a value even if
            // getBundle throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable t) { 
            logger.error(t.getMessage(), t); 
        }
    }

    /**
     * Restores the built-in English message pattern.
     */
    private static void resourceDefaults() {
         PolicyAddedMsg    = "Policy added on {0}.";



    }

    private static void initLocalization() {

    }

    private String type           = "Firewall";
    private int    trafficType    = 0;
    private boolean enabled        = true;
    private String service        = "";
    private String tlsSetting     = null;
    private String descr          = "";
    /**
     * Stays -1 until setOrder is called; compareTo and compare rank policies by this value.
     */
    private int order             = -1;           // priority
    private String firewall       = "Allow";
    private String proxy          = "";
    /**
     * Only compared by hasEqualSettings when firewall is "Reject".
     */
    private String rejectAction   = "TCP_RST";
    private ArrayList<String> fromAliases  = new ArrayList<String>();
    private ArrayList<String> toAliases    = new ArrayList<String>();
    private String policyNAT      = "";
    private boolean applyOneToOneNatRules     = true;
    /**
     * applyGlobalDnat and applyDnat are kept from both being true by their setters; the defaults
     * already satisfy that.
     */
    private boolean applyGlobalDnat     = true;
    private boolean applyDnat         = false;
    private String dnatSrcIP      = "";
    private String trafficMgmt    = "";
    private String forwardTrafficMgmt    = null;
    private String reverseTrafficMgmt    = null;
    private String schedule       = "Always On";
    private String appAction      = null;
    private boolean autoBlockSite = false;
    private boolean logEnabled    = false;
    /**
     * Tri-state: null means unset, and isLogForReports reads null as false.
     */
    private Boolean logForReports = null;
    private boolean snmpTrapEnabled     = false;
    private boolean notificationEnabled = false;
    /**
     * notificationType, launchInterval and repeatCount are pushed into the alarm-action object by
     * handlePolicyAlarmObj.
     */
    private String notificationType     = "Email";
    private int launchInterval    = 900;
    private int repeatCount       = 10;
    private String policyRouting  = "";
    private boolean ipsMonitorEnabled = true;
    private int idleTimeout       = 0;
    private ICMPErrorHandlingObj icmp = null;
    private boolean useGlobalStickyConnSettings = true;
    private int policyStickyTimer = 0;

    /**
     * Raw lists of WFSAddr. Each list object is also the lock for its own reads and writes, and
     * the constructor seeds it with the "None" placeholder.
     */
    private ArrayList fromAddrs = new ArrayList();
    private ArrayList toAddrs   = new ArrayList();
    
    private String  bovpnTunnelName = "";
    private ArrayList localRemotePairs = new ArrayList();
    private ArrayList bovpnUsrs = new ArrayList();
    /**
     * Final, so copyContentTo clears and refills the target's list instead of sharing this one.
     */
    private final ArrayList bovpnUsrsAuthObjs = new ArrayList();
    
    private String muvpnGroupName = "";
    private ArrayList muvpnUsrs = new ArrayList();
    private ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> muvpnAllowedResources = new ArrayList();

    /**
     * Kept free of duplicates by addPolicyName.
     */
    private ArrayList policyNames = new ArrayList();

    // cached display info strings
    private String cachePortInfo = null;
    /**
     * The three display caches are set and read only by callers; copyContentTo, clone, equals and
     * hasEqualSettings all skip them.
     */
    private String cachePbrInfo  = null;
    private String cacheSdWanInfo  = null;

    private QoSMarkingObj qosMarkingObj = new QoSMarkingObj();

    private int connectionRate = 0;
    private String connectionRateAlarm = "";
    /**
     * Tri-state Boolean returned as is by isQuotaEnabled, so callers may get null.
     */
    private Boolean quotaEnabled = null;
    
    /**
     * Both compliance flags are tri-state, and equals does not check them, while hasEqualSettings
     * does.
     */
    private Boolean complianceCheckEnable = null;
    private Boolean nonCompliantDropEnable = null; //Drop Traffic From Non-compliant Clients

    private boolean torBlockEnabled = true;

    // Policy tags, kept in sorted order.
    private Vector<String> policyTagList = new Vector<String>();

    /**
     * Compared by equals and hasEqualSettings; no other shown code reads it.
     */
    private String geoAction = "Global";
    private String sdWanAction;
    private boolean sourcePortFilterEnabled = Boolean.FALSE;
    /**
     * Never null through the setter or getter, which both replace null with an empty list.
     */
    private List<String> sourcePortFilterList = new ArrayList<String>();
    private boolean showGeoDenyPage = true;

    /**
     * Builds a policy with a time-stamped default description and "None" in both address lists;
     * the other settings start at the field defaults.
     */
    public ServiceIconObj(String name, String property, String service, boolean predefined) {

        super(TAG, name, property, predefined);
        this.service = service;

        // the description carries the creation time stamp
        String isoData = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        // Format pattern Z yields an offset such as "+0130" in the last five of 24 characters;
        // cutting at index 22 and inserting ":" turns it into "+01:30", the colon form of an ISO
        // 8601 offset.
        String dateString = isoData.substring(0, 22) + ":" + isoData.substring(22);
        this.descr = MessageFormat.format(ServiceIconObj.PolicyAddedMsg, new Object []{dateString});
        // If the formatted message contains characters ConfigUtils rejects, the description falls
        // back to "".
        if (ConfigUtils.invalidCharsInField(descr) != null) this.descr = "";

        // always init to None
        WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
        // A single placeholder instance goes into both lists, and it is marked predefined so it is
        // not treated as a user address.
        addrNone.setPredefined(true);
        this.toAddrs.add(addrNone);
        this.fromAddrs.add(addrNone);
    }

    /**
     * Shorthand for a non-predefined policy with an empty property string.
     */
    public ServiceIconObj(String name, String service) {
        this(name, "", service, false);
    }

    //should not be cached, always re-evaluate.
    public void calculateScore(IPropertyManager pm) {
        // Clearing first makes the result depend only on the current settings; anything added
        // through updateScore or setOrder before this call is lost unless the scorer produces it
        // again.
        score.clear();
        // The manager is cleared before the icon is attached and set again afterwards, so the
        // scorer is handed this icon first and then the given manager.
        scorer.setPropertyManager(null);
        scorer.setServiceIcon(this);
        scorer.setPropertyManager(pm);
        scorer.score(score);
    }
    
    public void updateScore(WgrdScore newscore) {
        // Adds to the current set without clearing it, so each setOrder call contributes another
        // manual entry.
        score.add(newscore);
    }
    
    public WgrdScoreSet getScore() {
        return score;
    }

    /**
     * Recomputes trafficType only for visible policies and only when policy highlighting is
     * switched on; otherwise the stored value is left as it was.
     */
    public void updateTrafficType(IPropertyManager pm) {
        if (isHiddenObj())
            return;

        try {
            VpmProperties props = VpmProperties.getInstance();
            if (props.isPolicyHighlightEnabled()){
                    setTrafficType(calculatePolicyTrafficType(pm, props, this));
            }

        } catch (Exception e) {
            // A failure is logged as a warning and the previous trafficType is kept.
            logger.warn("Error calculating traffic type:" + e);
        }
    }


    /**
     * Makes the "<name>-py" alarm-action property match the notification, SNMP trap and auto-block
     * flags, and caches its name in policyAlarmObjName. The property is created, updated or
     * deleted as needed. It may also switch off auto-block on this policy.
     */
    public void handlePolicyAlarmObj(IPropertyManager pm) {

        // Reset first, so if the assertion below throws, the cache stays unresolved and the next
        // getPolicyAlarmActionObjName call tries again.
        policyAlarmObjName = null;
        
        Assert.isTrue(pm != null);
        // For a policy named "HTTP-out" the alarm property is "HTTP-out-py".
        String policyAlarmActionObjName = getName() + "-py";
        AlarmActionObj policyAlarmObj = (AlarmActionObj)pm.getProp("alarm-action", policyAlarmActionObjName);
        
        // An unnamed policy records "" and deletes any alarm property found under the bare "-py"
        // name.
        if (getName().equals("")) {
            logger.error("The policy object has no name");
            policyAlarmObjName = "";
            if(policyAlarmObj != null) pm.delProp(policyAlarmObj);
            return;
        }
        
        // Auto-block only applies to Block and Reject. For any other action, such as "Allow", the
        // flag on this policy is turned off before the alarm check, so it no longer counts toward
        // needing an alarm.
        if (isAutoBlockSite() && !getFirewall().equals("Block") && !getFirewall().equals("Reject")) {
            logger.warn("Reset auto-block because it is on for firewall action: " + getFirewall());
            setAutoBlockSite(false);
        }

        // With none of notification, auto-block or SNMP trap on, no alarm property should exist:
        // "" is cached and any existing one is removed.
        if(!isNotificationEnabled() && !isAutoBlockSite() && !isSnmpTrapEnabled()) {

            policyAlarmObjName = "";
            if(policyAlarmObj != null) pm.delProp(policyAlarmObj);
            return ;
        }


        // The property is created only on first need and registered with the manager before its
        // fields are filled; the setters below then act on the registered object.
        if (policyAlarmObj == null) {
            policyAlarmObj = new AlarmActionObj(policyAlarmActionObjName, "Created by Policy Manager");
            policyAlarmObj.setType("POLICY");
            pm.putProp(policyAlarmObj);
        }
        // Once there's an alarm-action object, then always update it as necessary
        policyAlarmObj.setBlkIpEnable(isAutoBlockSite());
        // The block duration comes from the global system-parameters property, looked up by empty
        // name; the cast assumes that property exists.
        int autoBlockDuration = ((SystemParamsObj)pm.getProp("system-parameters", "")).getAutoBlockedDuration();
        policyAlarmObj.setBlkIpItvl(autoBlockDuration);
        policyAlarmObj.setTrapEnable(isSnmpTrapEnabled());
        policyAlarmObj.setRmtActionEnable(isNotificationEnabled());
        policyAlarmObj.setRmtActionType(getNotificationType());
        policyAlarmObj.setLaunchInterval(getLaunchInterval());
        policyAlarmObj.setRepeatCount(getRepeatCount()); 
        
        // Caches the real name, so later getPolicyAlarmActionObjName calls skip the property
        // manager.
        policyAlarmObjName = policyAlarmObj.getName();
    }
    
    /**
     * Lazy accessor: only a null cache triggers handlePolicyAlarmObj, and a cached "" is returned
     * without rechecking.
     */
    public String getPolicyAlarmActionObjName(IPropertyManager pm) {
        if (policyAlarmObjName != null) {
            return policyAlarmObjName;
        }
        Assert.isTrue(pm != null);
        handlePolicyAlarmObj(pm);
        return policyAlarmObjName;
    }
    
    public void addPolicyName(String policyName) {
        // Duplicate names are ignored, so each name appears at most once.
        if (!policyNames.contains(policyName)) {
            this.policyNames.add(policyName);
        }
    }

    public void removeAllPolicies() {
        // Removing every element the list itself contains leaves it empty.
        this.policyNames.removeAll(this.policyNames);
    }
    public String [] getPolicyNames() {
        // Returns a new array, so changes to it do not reach the list.
        return (String[])this.policyNames.toArray(new String[0]);
    }

    public void setChangedFlag(boolean changed) {
        this.changedFlag = changed;
    }
    public boolean getChangedFlag() {
        return changedFlag;
    }
    public void setPolicyAlarmObjName(String policyAlarmObjName) {
        this.policyAlarmObjName = policyAlarmObjName;
    }
    public String getPolicyAlarmObjName() {
        return policyAlarmObjName;
    }


    public void setType(String type) {
        // Only "Firewall", "BOVPN" and "MUVPN" are accepted; null or any other value is logged and
        // leaves the current type unchanged.
        if (type == null || !(type.equals("Firewall") || type.equals("BOVPN") || type.equals("MUVPN"))) {
            logger.error("Invalid ServiceIconObj type: " + type);
            return;
        }

        this.type = type;
    }
    public String getType() {
        return type;
    }
    
    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }
    public int getTrafficType() {
        return this.trafficType;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setService(String service) {
        this.service = service;
    }
    public String getService() {
        return service;
    }

    public void setTLSSetting(String tlsSetting) {
        this.tlsSetting = tlsSetting;
    }
    public String getTLSSetting() {
        return tlsSetting;
    }

    /**
     * Returns a new list of the destination entries that are WFSAddrStaticNatObj, in list order;
     * the entries themselves are the stored objects.
     */
    public ArrayList getSnat() {
        ArrayList snat = new ArrayList();
        for (Iterator it = this.toAddrs.iterator(); it.hasNext(); ) {
            Object toAddr = it.next();
            if (toAddr instanceof WFSAddrStaticNatObj) {
                snat.add(toAddr);
            }
        }
        return snat;
    }

    public void setDescr(String descr) {
        // The description goes through ConfigUtils truncation, so what is stored may be shorter
        // than what was passed in.
        this.descr = ConfigUtils.truncateDescription(descr);
    }
    public String getDescr() {
        return this.descr;
    }

    public void setOrder(int order) {
        this.order = order;
        // Besides storing the order, adds a manual score built from it; for example, setOrder(5)
        // adds ManualScorer(5)'s score to the set.
        updateScore(new ManualScorer(order).score());
    }
    public int getOrder() {
        return this.order;
    }

    public void setFirewall(String firewall) {
        this.firewall = firewall;
    }
    public String getFirewall() {
        return this.firewall;
    }

    public void setFirewallRejectAction(String action) {
        this.rejectAction = action;
    }
    public String getFirewallRejectAction() {
        return this.rejectAction;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }
    public String getProxy() {
        return proxy;
    }


    public void setApplyOneToOneNatRules(boolean applyOneToOneNatRules) {
        this.applyOneToOneNatRules = applyOneToOneNatRules;
    }
    public boolean getApplyOneToOneNatRules() {
        return this.applyOneToOneNatRules;
    }
    
    public void setApplyGlobalDnat(boolean applyGlobalDnat) {
        // Turning global DNAT on forces per-policy DNAT off; passing false leaves applyDnat as it
        // is.
        if(applyGlobalDnat == true) this.applyDnat = false;        //mutually exclusive        
        this.applyGlobalDnat = applyGlobalDnat;
    }
    public boolean getApplyGlobalDnat() {
        return this.applyGlobalDnat;
    }

    public void setApplyDnat(boolean applyDnat) {
        // The mirror of setApplyGlobalDnat: turning per-policy DNAT on forces global DNAT off.
        if(applyDnat == true) this.applyGlobalDnat = false;       //mutually exclusive        
        this.applyDnat = applyDnat;
    }
    
    public boolean getApplyDnat() {
        return this.applyDnat;
    }


    public void setDnatSrcIP(String dnatSrcIP) {        
        String compressed = "";
        if (dnatSrcIP != null) {
            dnatSrcIP = dnatSrcIP.trim();
            if (!dnatSrcIP.equals("0.0.0.0")) compressed = dnatSrcIP;
        }
        this.dnatSrcIP = compressed;
    }
    
    public String getDnatSrcIP() {
        return this.dnatSrcIP;
    }


    public void setTrafficMgmt(String mgmt) {
        this.trafficMgmt = mgmt;
    }
    public String getTrafficMgmt() {
        return trafficMgmt;
    }

    public String getForwardTrafficMgmt() {
        return forwardTrafficMgmt;
    }

    public void setForwardTrafficMgmt(String mgmt) {
        this.forwardTrafficMgmt = mgmt;
    }

    public String getReverseTrafficMgmt() {
        return reverseTrafficMgmt;
    }

    public void setReverseTrafficMgmt(String mgmt) {
        this.reverseTrafficMgmt = mgmt;
    }

    public void setQoSMarkingObj(QoSMarkingObj qos) {
        this.qosMarkingObj = qos;
    }

    public QoSMarkingObj getQoSMarkingObj() {
        return this.qosMarkingObj;
    }



    
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getSchedule() {
        return schedule;
    }
    
    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public String getAppAction() {
        return appAction;
    }

    public void setAutoBlockSite(boolean autoBlockSite) {
        this.autoBlockSite = autoBlockSite;
    }
    public boolean isAutoBlockSite() {
        return autoBlockSite;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isLogForReports() {
        // An unset (null) value reads as false here; getLogForReports exposes the raw null.
        if (logForReports == null) return false;
        return logForReports.booleanValue();
    }


    public Boolean getLogForReports() {
        return logForReports;
    }

    public void setLogForReports(Boolean logForReports) {
        this.logForReports = logForReports;
    }
    
    
    public boolean isSnmpTrapEnabled() {
        return snmpTrapEnabled;
    }
    public void setSnmpTrapEnabled(boolean snmpTrapEnabled) {
        this.snmpTrapEnabled = snmpTrapEnabled;
    }

    public boolean isNotificationEnabled() {
        return this.notificationEnabled;
    }
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public String getNotificationType() {
        return this.notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setLaunchInterval(int itvl) {
        this.launchInterval = itvl;
    }
    public int getLaunchInterval() {
        return launchInterval;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }
    public int getRepeatCount() {
        return repeatCount;
    }
    
    public void setPolicyRouting(String policyRouting) {
        this.policyRouting = policyRouting;
    }
    public String getPolicyRouting() {
        return policyRouting;
    }
    
    public void setIpsMonitorEnabled(boolean enabled) {
        this.ipsMonitorEnabled = enabled;
    }
    public boolean isIpsMonitorEnabled() {
        return this.ipsMonitorEnabled;
    }

    public void setIdleTimeout(int timeout) {
        idleTimeout = timeout;
    }
    public int getIdleTimeout() {
        return idleTimeout;
    }

    public ICMPErrorHandlingObj getIcmp() {
        return icmp;
    }
    public void setIcmp(ICMPErrorHandlingObj icmp) {
        this.icmp = icmp;
    }

    public boolean getUseGlobalStickyConnSettings() {
        return useGlobalStickyConnSettings;
    }
    public void setUseGlobalStickyConnSettings(boolean useGlobalStickyConnSettings) {
        this.useGlobalStickyConnSettings = useGlobalStickyConnSettings;
    }
    public int getPolicyStickyTimer() {
        return policyStickyTimer;
    }
    public void setPolicyStickyTimer(int timer) {
        policyStickyTimer = timer;
    }

    public void setFromAliases(ArrayList<String> fromAliases) {
        this.fromAliases = fromAliases;
    }
    public ArrayList<String> getFromAliases() {
        return this.fromAliases;
    }
    public void setToAliases(ArrayList<String> toAliases) {
        this.toAliases = toAliases;
    }
    public ArrayList<String> getToAliases() {
        return this.toAliases;
    }
    public void setPolicyNAT(String policyNAT) {
        this.policyNAT = policyNAT;
    }
    public String getPolicyNAT() {
        return this.policyNAT;
    }
    public boolean isSourcePortFilterEnabled() { return this.sourcePortFilterEnabled; }
    public void setSourcePortFilterEnable(boolean sourcePortFilterEnabled) { this.sourcePortFilterEnabled = sourcePortFilterEnabled; }

    public boolean isShowGeoDenyPageEnabled() { return this.showGeoDenyPage; }
    public void setShowGeoDenyPageEnabled(boolean showGeoDenyPage) { this.showGeoDenyPage = showGeoDenyPage; }
    public List<String> getSourcePortFilterList() {
        // Replaces a null list with an empty one, so callers always get a list they can add to.
        if (this.sourcePortFilterList == null) {
            this.sourcePortFilterList = new ArrayList<String>();
        }
        return this.sourcePortFilterList;
    }
    public void setSourcePortFilterList(List<String> Filter) {
        // A null argument becomes a new empty list; any other list is stored as is, so later
        // changes by the caller show here.
        this.sourcePortFilterList = Filter == null ? new ArrayList<String>() : Filter;
    }
    public WFSAddr[] getFromAddrs() {
        // Returns a snapshot array taken under the list's lock.
        synchronized (fromAddrs) {
            return (WFSAddr[])this.fromAddrs.toArray(new WFSAddr[0]);
        }
    }
    
    public boolean addFromAddr(WFSAddr fromAddr) {
        // A null argument returns false and leaves the list unchanged.
        if(this.fromAddrs == null || fromAddr == null) return false;

        synchronized (fromAddrs) {
            // A fresh "None" name is the lookup key, so removing the placeholder relies on
            // WFSAddrAliasName equality matching the stored one; this keeps "None" from sitting
            // beside real addresses.
            WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
            if (this.fromAddrs.contains(addrNone)) {
                this.fromAddrs.remove(addrNone);
            }
            return this.fromAddrs.add(fromAddr);
        }
    }
    
    public boolean removeFromAddr(WFSAddr fromAddr) {
        synchronized (fromAddrs){
            // Returns whether the address was present; if it was the last entry, the list becomes
            // [None] again.
            boolean rtn = this.fromAddrs.remove(fromAddr);
            if (this.fromAddrs.size() == 0) {
                // add None address to ensure the size of list is always > 0
                WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
                addrNone.setPredefined(true);
                this.fromAddrs.add(addrNone);
            }
            return rtn;
        }
    }

    public void clearFromAddrs() {
        // Replaces the list object instead of emptying it. A list still shared with another object
        // through copyContentTo is left alone, and later locking uses the new list.
        this.fromAddrs = new ArrayList();

        // add None address to ensure the size of list is always > 0
        WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
        addrNone.setPredefined(true);
        this.fromAddrs.add(addrNone);
    }

    public WFSAddr[] getToAddrs() {
        // Snapshot array of destinations, taken under the list's lock.
        synchronized (toAddrs){
            return (WFSAddr[])this.toAddrs.toArray(new WFSAddr[0]);
        }
    }
    
    public boolean addToAddr(WFSAddr toAddr) {
        // Same rule as addFromAddr: null gives false, and a "None" placeholder is dropped before
        // the first real destination is added.
        if( this.toAddrs == null || toAddr == null) return false;
        
        synchronized (toAddrs) {
            WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
            if (this.toAddrs.contains(addrNone)) this.toAddrs.remove(addrNone);
            return this.toAddrs.add(toAddr);
        }
    }
    
    /**
     * @return true if the object was in the list else false.
     */
    public boolean removeToAddr(WFSAddr toAddr) {
        // Re-inserts the predefined "None" when the last destination is removed.
        synchronized (toAddrs) {
            boolean rtn = this.toAddrs.remove(toAddr);
            if (this.toAddrs.size() == 0) {
                // add None address to ensure the size of list is always > 0
                WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
                addrNone.setPredefined(true);
                this.toAddrs.add(addrNone);
            }
            return rtn;
        }
    }
    
    public void clearToAddrs() {
        // Like clearFromAddrs, this swaps in a new list holding only the predefined placeholder.
        this.toAddrs = new ArrayList();
        
        // add None address to ensure the size of list is always > 0
        WFSAddrAliasName addrNone = new WFSAddrAliasName("None");
        addrNone.setPredefined(true);
        this.toAddrs.add(addrNone);
    }
    
    public void setBovpnTunnelName(String bovpnTunnelName) {
        this.bovpnTunnelName = bovpnTunnelName;
    }
    public String getBovpnTunnelName() {
        return this.bovpnTunnelName;
    }

    
    public LocalRemotePairObj[] getLocalRemotePairs() {
        // Snapshot array under the pair list's lock; getLocalRemotePairList instead returns the
        // live list without locking.
        synchronized (localRemotePairs) {
                return (LocalRemotePairObj[])this.localRemotePairs.toArray(new LocalRemotePairObj[0]);
        }

    }
    public ArrayList getLocalRemotePairList() {
        return this.localRemotePairs;
    }
    public boolean addLocalRemotePair(LocalRemotePairObj LRPairObj) {
        // Null pairs are refused with false.
        if( this.localRemotePairs == null || LRPairObj == null ) return false;
        synchronized (localRemotePairs) {
            return this.localRemotePairs.add(LRPairObj);
        }
    }
    
    public void removeLocalRemotePair(LocalRemotePairObj LRPairObj) {
        synchronized (localRemotePairs) {
            this.localRemotePairs.remove(LRPairObj);
        }
    }
    
    public void clearLocalRemotePairs() {
        // Swaps in a new empty list and does not lock; a list shared through copyContentTo is left
        // alone.
        this.localRemotePairs = new ArrayList();
    }
    
    /**
     * Live list: changes through it bypass the locking used by the other BOVPN user methods.
     */
    public ArrayList getBovpnUsrsList() {
        return this.bovpnUsrs;
    }

    public WFSAddr[] getBovpnUsrs() {        
        synchronized (bovpnUsrs) {
            return (WFSAddr[])this.bovpnUsrs.toArray(new WFSAddr[0]);
        }
    }
    
    public boolean addBovpnUsr(WFSAddr addr) {
        if(this.bovpnUsrs == null || addr == null ) return false;
        synchronized (bovpnUsrs) {
            return this.bovpnUsrs.add(addr);
        }
    }

    public AuthGroupObjUI[] getBovpnUsrsAuthObjs() {
        // Snapshot array of the auth objects; the objects themselves are the stored ones.
        synchronized (bovpnUsrsAuthObjs) {
            return (AuthGroupObjUI[])this.bovpnUsrsAuthObjs.toArray(new AuthGroupObjUI[0]);
        }
    }
    
    public boolean addBovpnUsrAuthObjs(AuthGroupObjUI obj) {
        // Null entries are refused with false, and no shown method removes single auth objects.
        if(this.bovpnUsrsAuthObjs == null || obj == null ) return false;
        synchronized (bovpnUsrsAuthObjs) {
            return this.bovpnUsrsAuthObjs.add(obj);
        }
    }
    
    public void removeBovpnUsr(WFSAddr addr) {
        synchronized (bovpnUsrs) {
            this.bovpnUsrs.remove(addr);
        }
    }    
    public void clearBovpnUsrs() {
        this.bovpnUsrs = new ArrayList();
    }
    
    public void setMuvpnGroupName(String muvpnGroupName) {
        this.muvpnGroupName = muvpnGroupName;
    }
    public String getMuvpnGroupName() {
        return this.muvpnGroupName;
    }

    /**
     * Live MUVPN user list, returned without locking.
     */
    public ArrayList getMuvpnUsrsList() {
        return this.muvpnUsrs;
    }
    
    public WFSAddr[] getMuvpnUsrs() {
        synchronized (muvpnUsrs) {
            return (WFSAddr[])this.muvpnUsrs.toArray(new WFSAddr[0]);
        }
    }
    
    public boolean addMuvpnUsr(WFSAddr addr) {
        if(this.muvpnUsrs == null || addr == null ) return false;
        synchronized (muvpnUsrs) {
            return this.muvpnUsrs.add(addr);
        }
    }
    
    public void removeMuvpnUsr(WFSAddr addr) {
        synchronized (muvpnUsrs) {
            this.muvpnUsrs.remove(addr);
        }
    }    

    public void clearMuvpnUsrs() {
        this.muvpnUsrs = new ArrayList();
    }
    
    public ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> getMuvpnAllowedResourcesList() {
        return this.muvpnAllowedResources;
    }
    public GroupMuvpnInfoObj.AllowedResourceConfig[] getMuvpnAllowedResources() {
        synchronized (muvpnAllowedResources) {
            return (GroupMuvpnInfoObj.AllowedResourceConfig[])this.muvpnAllowedResources.toArray(new GroupMuvpnInfoObj.AllowedResourceConfig[0]);
        }
    }
    
    public boolean addMuvpnAllowedResource(GroupMuvpnInfoObj.AllowedResourceConfig arc) {
        // Unlike the other add methods, this one does not check the argument, so a null resource
        // can be added.
        if (this.muvpnAllowedResources == null)
            return false;
        
        synchronized (muvpnAllowedResources){
            return this.muvpnAllowedResources.add(arc);
        }
    }
    
    public void removeMuvpnAllowedResource(GroupMuvpnInfoObj.AllowedResourceConfig arc) {
        synchronized (muvpnAllowedResources){
            this.muvpnAllowedResources.remove(arc);
        }
    }    
    /**
     * Swaps in a new empty list; clone calls this before refilling with copies.
     */
    public void clearMuvpnAllowedResources(){
        this.muvpnAllowedResources = new ArrayList();
    }

    public String getCachePortInfo() {
        return cachePortInfo;
    }

    public void setCachePortInfo(String cachePortInfo) {
        this.cachePortInfo = cachePortInfo;
    }
    public String getCachePbrInfo() {
        return cachePbrInfo;
    }

    public void setCachePbrInfo(String cachePbrInfo) {
        this.cachePbrInfo = cachePbrInfo;
    }
    public String getCacheSdWanInfo() {
        return cacheSdWanInfo;
    }

    public void setCacheSdWanInfo(String cacheSdWanInfo) {
        this.cacheSdWanInfo = cacheSdWanInfo;
    }
    public int getConnectionRate() {
        return this.connectionRate;
    }
    
    public void setConnectionRate( int connectionRate ){
        this.connectionRate = connectionRate;
    }
    
    public String getConnectionRateAlarm() {
        return this.connectionRateAlarm;
    }

    public void setConnectionRateAlarm(String connectionRateAlarm) {
        this.connectionRateAlarm = connectionRateAlarm;
    }
    
    /**
     * May return null when the quota setting was never set.
     */
    public Boolean isQuotaEnabled() {
        return quotaEnabled;
    }
    
    public void setQuotaEnabled(Boolean quotaEnabled) {
        this.quotaEnabled = quotaEnabled;
    }

    
    public Boolean isComplianceCheckEnable(){
        return this.complianceCheckEnable;
    }
    
    public void setComplianceCheckEnable(Boolean complianceCheckEnable) {
        this.complianceCheckEnable = complianceCheckEnable;
    }

    public Boolean isNonCompliantDropEnable(){
        return this.nonCompliantDropEnable;
    }
    
    public void setNonCompliantDropEnable(Boolean nonCompliantDropEnable) {
        this.nonCompliantDropEnable = nonCompliantDropEnable;
    }

    /**
     * Boxes the primitive field, so the result is never null; setTorBlockEnabled unboxes its
     * argument and throws NullPointerException on null.
     */
    public Boolean isTorBlockEnabled() {
        return torBlockEnabled;
    }

    public void setTorBlockEnabled(Boolean torBlockEnabled) {
        this.torBlockEnabled = torBlockEnabled;
    }

    public boolean hasPolicyTag(){
        // True when at least one tag is present.
        return !this.policyTagList.isEmpty();
    }
    
    public boolean hasPolicyTag(String policyTagName){
        return this.policyTagList.contains(policyTagName);
    }
     
    public void clearPolicyTagList() {
        this.policyTagList.clear();
    }
    
    public void removePolicyTag(String policyTag) {
        this.policyTagList.remove(policyTag);
    }
    
    /**
     * Insertion sort: the tag goes before the first existing tag that compares greater, so equal
     * tags land after their duplicates. For [a, c], adding "b" stops at index 1, giving [a, b, c];
     * adding "c" to [a, b, c] reaches the end, giving [a, b, c, c]. The list must already be
     * sorted for the result to stay sorted.
     */
    public void addPolicyTag(String policyTag) {
        int index = 0;
        for (; index < this.policyTagList.size(); index++) {
            if (((String) this.policyTagList.elementAt(index)).compareTo(policyTag) > 0) {
                break;
            }
        }
        this.policyTagList.add(index, policyTag);
    }
    
    public void addPolicyTags(Vector<String> policyTag) {
        // Each tag is inserted through addPolicyTag, so the result stays sorted whatever the input
        // order; a null Vector throws NullPointerException.
        Iterator<String> iterator = policyTag.iterator();
        while (iterator.hasNext()) {
            this.addPolicyTag((String) iterator.next());
        }
    }
    
    public Enumeration<String> getPolicyTagListEnumer() {
        // The enumeration and the getter below both work on the live vector.
        return this.policyTagList.elements();
    }

    public Vector<String> getPolicyTagList() {
        return this.policyTagList;
    }

    public void setPolicyTagList(Vector<String> policyTagList) {
        // Stored as given without sorting, so later addPolicyTag calls assume the caller passed a
        // sorted vector.
        this.policyTagList = policyTagList;
    }


    public void setGeoAction(String geoAction) {
        this.geoAction = geoAction;
    }

    public String getGeoAction() {
        return this.geoAction;
    }

    public void setSdWanAction(String sdWanAction) {
        this.sdWanAction = sdWanAction;
    }
    public String getSdWanAction() {
        return this.sdWanAction;
    }
    /**
     * Copies the settings onto an existing object. The alias lists, address lists, BOVPN/MUVPN
     * user lists, local/remote pairs, allowed resources and the source-port filter list are shared
     * by reference, so later changes through either object show in both. Only policyNames, the
     * tag list and the BOVPN user auth objects get their own copies.
     */
    public void copyContentTo(ServiceIconObj target) {
        

        // Name, type and the scalar settings go through the target's setters, so type checks, DNAT
        // exclusivity and description truncation apply again on the target.
        target.setName(getName());
        target.setType(getType());
        
        target.setTrafficType(getTrafficType());
        target.setEnabled(isEnabled());
        target.setService(getService());
        target.setTLSSetting(getTLSSetting());
        target.setDescr(getDescr());
        target.setPredefined(isPredefined());
        // The property string is read through the superclass getter.
        target.setProperty(super.getProperty());
        target.setChangedFlag(getChangedFlag());
        target.setPolicyAlarmObjName(getPolicyAlarmObjName());

        target.setFirewall(getFirewall());
        target.setFirewallRejectAction(getFirewallRejectAction());
        target.setProxy(getProxy());
        target.setApplyOneToOneNatRules(getApplyOneToOneNatRules());
        // Global DNAT is applied before per-policy DNAT. Because a true value clears the other
        // flag, the target ends with the source's pair as long as the source has at most one of
        // them true.
        target.setApplyGlobalDnat(getApplyGlobalDnat());
        target.setApplyDnat(getApplyDnat());
        target.setDnatSrcIP(getDnatSrcIP());
        target.setTrafficMgmt(getTrafficMgmt());
        target.setForwardTrafficMgmt(getForwardTrafficMgmt());
        target.setReverseTrafficMgmt(getReverseTrafficMgmt());
        target.setSchedule(getSchedule());
        target.setAppAction(getAppAction());
        target.setAutoBlockSite(isAutoBlockSite());
        target.setLogEnabled(isLogEnabled());
        target.setLogForReports(getLogForReports());
        target.setSnmpTrapEnabled(isSnmpTrapEnabled());
        target.setNotificationEnabled(isNotificationEnabled());
        target.setNotificationType(getNotificationType());
        target.setLaunchInterval(getLaunchInterval());
        target.setRepeatCount(getRepeatCount());
        target.setPolicyRouting(getPolicyRouting());
        target.setIpsMonitorEnabled(isIpsMonitorEnabled());
        target.setIdleTimeout(getIdleTimeout());
        target.setIcmp(getIcmp());
        target.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
        target.setPolicyStickyTimer(getPolicyStickyTimer());

        // From here on the fields are assigned directly, so the target shares these lists with the
        // source.
        target.fromAliases    = this.fromAliases;

        target.toAliases      = this.toAliases;

        target.policyNAT      = this.policyNAT;
        

        target.fromAddrs = this.fromAddrs;
        target.toAddrs   = this.toAddrs;

        target.setBovpnTunnelName(getBovpnTunnelName());
        // The source's auth objects are snapshotted first, then the target's final list is emptied
        // under its own lock and refilled; the objects inside are shared, not cloned.
        AuthGroupObjUI[] authObjs = getBovpnUsrsAuthObjs();
        synchronized (target.bovpnUsrsAuthObjs) {
            target.bovpnUsrsAuthObjs.clear();
        }
        for (int i = 0; i < authObjs.length; i++) {
            target.addBovpnUsrAuthObjs(authObjs[i]);
        }
        target.bovpnUsrs = this.bovpnUsrs;
        target.localRemotePairs = this.localRemotePairs;

        target.setMuvpnGroupName(getMuvpnGroupName());
        target.muvpnUsrs = this.muvpnUsrs;
        target.muvpnAllowedResources = this.muvpnAllowedResources;
        
        // Shallow copy: the target gets its own list holding the same policy name strings.
        target.policyNames = (ArrayList)this.policyNames.clone();        
        // The QoS object is shared by reference.
        target.setQoSMarkingObj(getQoSMarkingObj());
        target.setConnectionRate(getConnectionRate());
        target.setConnectionRateAlarm(getConnectionRateAlarm());
        target.setQuotaEnabled(this.isQuotaEnabled());    
        target.setComplianceCheckEnable(this.isComplianceCheckEnable());
        target.setNonCompliantDropEnable(this.isNonCompliantDropEnable());

        // Clearing first and re-adding through addPolicyTags gives the target its own sorted tag
        // list.
        target.clearPolicyTagList();
        target.addPolicyTags(this.getPolicyTagList());
        target.setGeoAction(geoAction);
        target.setSdWanAction(this.sdWanAction);
        target.setSourcePortFilterEnable(this.sourcePortFilterEnabled);
        // Passes the source's own filter list, so both objects share it.
        target.setSourcePortFilterList(this.getSourcePortFilterList());
        target.setShowGeoDenyPageEnabled(this.showGeoDenyPage);
        target.setTorBlockEnabled(this.torBlockEnabled);
    }

    /***********************************************************************************************
     * Clones the object, including its address and user lists.
     **********************************************************************************************/
    public Object clone() {

        // Starts from a new object, which brings a fresh time-stamped description and "None"
        // placeholders; both are overwritten below.
        ServiceIconObj target = new ServiceIconObj(getName(), getService());

        target.setPredefined(isPredefined());
        target.setProperty(super.getProperty());
        target.setChangedFlag(getChangedFlag());
        target.setPolicyAlarmObjName(getPolicyAlarmObjName());

        target.setType(getType());
        target.setTrafficType(getTrafficType());
        target.setEnabled(isEnabled());
        target.setService(getService());
        target.setTLSSetting(getTLSSetting());
        target.setDescr(getDescr());
        target.setFirewall(getFirewall());
        target.setFirewallRejectAction(getFirewallRejectAction());
        target.setProxy(getProxy());
        target.setApplyOneToOneNatRules(getApplyOneToOneNatRules());
        target.setApplyGlobalDnat(getApplyGlobalDnat());
        target.setApplyDnat(getApplyDnat());
        target.setDnatSrcIP(getDnatSrcIP());
        target.setTrafficMgmt(getTrafficMgmt());
        target.setForwardTrafficMgmt(getForwardTrafficMgmt());
        target.setReverseTrafficMgmt(getReverseTrafficMgmt());
        target.setSchedule(getSchedule());
        target.setAppAction(getAppAction());
        target.setAutoBlockSite(isAutoBlockSite());
        target.setLogEnabled(isLogEnabled());
        target.setLogForReports(getLogForReports());
        target.setSnmpTrapEnabled(isSnmpTrapEnabled());
        target.setNotificationEnabled(isNotificationEnabled());
        target.setNotificationType(getNotificationType());
        target.setLaunchInterval(getLaunchInterval());
        target.setRepeatCount(getRepeatCount());
        target.setPolicyRouting(getPolicyRouting());
        target.setIpsMonitorEnabled(isIpsMonitorEnabled());
        target.setIdleTimeout(getIdleTimeout());
        target.setIcmp(getIcmp());
        target.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
        target.setPolicyStickyTimer(getPolicyStickyTimer());

        // Alias lists get their own copies holding the same name strings.
        target.fromAliases = (ArrayList<String>) this.fromAliases.clone();
        target.toAliases   = (ArrayList<String>) this.toAliases.clone();
        
        target.policyNAT   = this.policyNAT;
        
        // The constructor's placeholder list is discarded and each source address is cloned in. If
        // the source holds only "None", the target ends with a clone of that placeholder.
        target.fromAddrs = new ArrayList();
        for (Iterator it = this.fromAddrs.iterator(); it.hasNext(); ) {
            WFSAddr fromAddr = (WFSAddr)it.next();
            target.addFromAddr((WFSAddr)fromAddr.clone());
        }

        target.toAddrs   = new ArrayList();
        for (Iterator it = this.toAddrs.iterator(); it.hasNext(); ) {
            WFSAddr toAddr = (WFSAddr)it.next();
            target.addToAddr((WFSAddr)toAddr.clone());
        }

        target.setBovpnTunnelName(getBovpnTunnelName());
        // The target's auth list starts empty from the constructor; the auth objects are added as
        // shared references, not cloned.
        for (Iterator it = this.bovpnUsrsAuthObjs.iterator(); it.hasNext(); ) {
            target.addBovpnUsrAuthObjs((AuthGroupObjUI)it.next());
        }
        // Local/remote pairs, BOVPN users, MUVPN users and allowed resources are all cloned
        // element by element into new lists.
        target.localRemotePairs = new ArrayList();
        for (Iterator it = this.localRemotePairs.iterator(); it.hasNext(); ) {
            LocalRemotePairObj lrPairObj = (LocalRemotePairObj)it.next();
            target.addLocalRemotePair( (LocalRemotePairObj)lrPairObj.clone() );
        }
        
        target.bovpnUsrs = new ArrayList();
        for (Iterator it = this.bovpnUsrs.iterator(); it.hasNext(); ) {
            WFSAddr addr = (WFSAddr)it.next();
            target.addBovpnUsr((WFSAddr)addr.clone());
        }
        
        target.setMuvpnGroupName(getMuvpnGroupName());
        target.muvpnUsrs = new ArrayList();
        for (Iterator it = this.muvpnUsrs.iterator(); it.hasNext();) {
            WFSAddr addr = (WFSAddr) it.next();
            target.addMuvpnUsr((WFSAddr) addr.clone());
        }
        target.clearMuvpnAllowedResources();
        for (Iterator it = this.muvpnAllowedResources.iterator(); it.hasNext();) {
            GroupMuvpnInfoObj.AllowedResourceConfig addr = (GroupMuvpnInfoObj.AllowedResourceConfig) it.next();
            target.addMuvpnAllowedResource((GroupMuvpnInfoObj.AllowedResourceConfig) addr.clone());
        }
        
        target.policyNames = (ArrayList)this.policyNames.clone();
        // The QoS object stays shared between the clone and the source.
        target.setQoSMarkingObj(getQoSMarkingObj());
        target.setConnectionRate(getConnectionRate());
        target.setConnectionRateAlarm(getConnectionRateAlarm());
        target.setQuotaEnabled(isQuotaEnabled());
        // The new object's tag list is empty, so addPolicyTags rebuilds it in sorted order.
        target.addPolicyTags(this.getPolicyTagList());
        target.setComplianceCheckEnable(this.isComplianceCheckEnable());
        target.setNonCompliantDropEnable(this.isNonCompliantDropEnable());
        target.setGeoAction(geoAction);
        target.setSdWanAction(this.sdWanAction);
        target.setSourcePortFilterEnable(this.sourcePortFilterEnabled);
        // The clone gets its own copy of the source-port filter list.
        target.setSourcePortFilterList(new ArrayList<String>(this.getSourcePortFilterList()));
        target.setShowGeoDenyPageEnabled(this.showGeoDenyPage);
        target.setTorBlockEnabled(this.torBlockEnabled);

        return target;
    }
    
    public boolean containsPolicy(String policyName) {
        // Exact match against the deduplicated policy name list.
        return policyNames.contains(policyName);
    }

    /**
     * Compares two service icons, used in sorting them
     */
    public int compareTo(Object servicePolicyIcon)
    {
        // Arguments are swapped on purpose in the call, which gives ascending order. With
        // this.order 1 and other.order 5, compare(other, this) sees 5 > 1 and returns -1, so this
        // sorts first. A non-ServiceIconObj argument throws ClassCastException.
        return compare(servicePolicyIcon, this);
    }
    
    /**
     * Compare the order of two service icons
     */
    public int compare(Object servicePolicyIcon1, Object servicePolicyIcon2)
    {
        // Used directly as a comparator this ranks descending: order 5 against order 1 gives -1,
        // so the larger order comes first; equal orders give 0.
        int order1 = ((ServiceIconObj)servicePolicyIcon1).getOrder();
        int order2 = ((ServiceIconObj)servicePolicyIcon2).getOrder();
        
        int result = 0;
        if (order1 > order2) result = -1;
        else if (order1 < order2) result = 1;    
        return result;
    }
    
    /**
     * Compares the settings that define policy behaviour. It leaves out name, description, traffic
     * type, changed flag, policy names, tags, aliases, from/to addresses, tunnel name and pairs,
     * split traffic management, app action, connection rate and TLS setting, so two policies that
     * differ only there still count as equal.
     */
    public boolean hasEqualSettings(ServiceIconObj s) {

        // A null alarm name and "" count as equal, since both mean there is no alarm object.
        if(!equalObjectEmptyNull(getPolicyAlarmObjName(), s.getPolicyAlarmObjName())) return false;
 
        if (isEnabled() != s.isEnabled()) return false;

        if (!equalObject(getService(), s.getService())) return false;
        
        if (!equalObject(getFirewall(), s.getFirewall())) return false;
        // The reject action only matters when this policy's action is Reject.
        if (getFirewall().equals("Reject") && !equalObject(getFirewallRejectAction(), s.getFirewallRejectAction())) return false;
        if (!equalObject(getProxy(), s.getProxy())) return false;
        if (!equalObject(getPolicyNAT(), s.getPolicyNAT())) return false;
        if (getApplyOneToOneNatRules() != s.getApplyOneToOneNatRules()) return false;
        if (getApplyGlobalDnat() != s.getApplyGlobalDnat()) return false;
        if (getApplyDnat() != s.getApplyDnat()) return false;
        if (!equalObject(getDnatSrcIP(), s.getDnatSrcIP())) return false;
        if (!equalObject(getTrafficMgmt(), s.getTrafficMgmt())) return false;        
        if (!equalObject(getSchedule(), s.getSchedule())) return false;
        if (isAutoBlockSite() != s.isAutoBlockSite()) return false;
        if (isLogEnabled() != s.isLogEnabled()) return false;
        if (getLogForReports() != s.getLogForReports()) return false;
        if (isSnmpTrapEnabled() != s.isSnmpTrapEnabled()) return false;
        if (isNotificationEnabled() != s.isNotificationEnabled()) return false;
        if (!equalObject(getNotificationType(), s.getNotificationType())) return false;
        if (getLaunchInterval() != s.getLaunchInterval()) return false;
        if (getRepeatCount() != s.getRepeatCount()) return false;
        if (!equalObject(getPolicyRouting(), s.getPolicyRouting())) return false;
        if (isIpsMonitorEnabled() != s.isIpsMonitorEnabled()) return false;
        if (getIdleTimeout() != s.getIdleTimeout()) return false;
        if (!equalObject(getIcmp(), s.getIcmp())) return false;
        if (getUseGlobalStickyConnSettings() != s.getUseGlobalStickyConnSettings()) return false;
        if (getPolicyStickyTimer() != s.getPolicyStickyTimer()) return false;

        if (!equalObject(getMuvpnGroupName(), s.getMuvpnGroupName()))               return false;
                
        if (!equalObject(this.getQoSMarkingObj(), s.getQoSMarkingObj())) return false;
        if (!equalArray(getBovpnUsrs(), s.getBovpnUsrs())) return false;
        if (!equalArray(getMuvpnUsrs(), s.getMuvpnUsrs())) return false;
        if (!equalArray(getMuvpnAllowedResources(), s.getMuvpnAllowedResources())) return false;

        if (!equalObject(isComplianceCheckEnable(), s.isComplianceCheckEnable())) return false;
        if (!equalObject(isNonCompliantDropEnable(), s.isNonCompliantDropEnable())) return false;

        // A type difference only matters when one side is MUVPN: a Firewall and a BOVPN policy
        // pass this check.
        if (!equalObject(this.getType(), s.getType())
            && (this.getType().equals("MUVPN") || s.getType().equals("MUVPN"))) return false;
        if (!equalObject(this.geoAction, s.getGeoAction())) return false;
        if (!equalObject(this.sdWanAction, s.getSdWanAction())) return false;
        // The primitive flags are boxed here and compared with equals.
        if (!equalObject(this.sourcePortFilterEnabled, s.isSourcePortFilterEnabled())) return false;
        if (!equalArray(this.getSourcePortFilterList().toArray(), s.getSourcePortFilterList().toArray())) return false;
        if (this.showGeoDenyPage != s.isShowGeoDenyPageEnabled()) return false;
        if (this.isTorBlockEnabled() != s.isTorBlockEnabled()) return false;

        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, and one null is never equal to a value.
     */
    private boolean equalObject(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null || obj2 == null) return false;
        return obj1.equals(obj2);
    }

    /**
     * Like equalObject, but null and "" match each other: (null, "") and ("", null) give true, and
     * (null, "x") gives false.
     */
    private boolean equalObjectEmptyNull(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null && "".equals(obj2)) return true;
        if ("".equals(obj1) && obj2 == null) return true;

        if (obj1 == null || obj2 == null) return false;
        return obj1.equals(obj2);
    }

    /**
     * Order-sensitive, element by element: [A, B] against [B, A] is false. A null element in the
     * first array throws NullPointerException.
     */
    private boolean equalArray(Object[] a, Object[] b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) return false;
        }
        return true;
    }

    
    /**
     * Full field-by-field equality, including name, the object-kind flags, the changed flag,
     * policy names, all lists and tags. Traffic type, log-for-reports, TLS setting and the two
     * compliance flags are not part of it.
     */
    public boolean equals(Object o) {
        boolean equal = false;
        if(o == null) return false;
        if(this == o) return true;
        if(o instanceof ServiceIconObj) {
            ServiceIconObj obj = (ServiceIconObj)o;
            // Lists are compared in order, so the same addresses in a different order make the
            // objects unequal.
            if(equalObject(getName(), obj.getName()) &&
               isAutoBlockSite() == obj.isAutoBlockSite() &&
               isAutoGeneratedObj() == obj.isAutoGeneratedObj() &&
               isDvcpObj() == obj.isDvcpObj() &&
               isEnabled() == obj.isEnabled() &&
               isHiddenObj() == obj.isHiddenObj() &&
               isInternalObj() == obj.isInternalObj() &&
               isIpsMonitorEnabled() == obj.isIpsMonitorEnabled() &&
               isLogEnabled() == obj.isLogEnabled() &&
               isManagedVpnObj() == obj.isManagedVpnObj() &&
               isNotificationEnabled() == obj.isNotificationEnabled() &&
               isPredefined() == obj.isPredefined() &&
               isSnmpTrapEnabled() == obj.isSnmpTrapEnabled() &&
               isTemplateObj() == obj.isTemplateObj() &&
               isUserCreatedObj() == obj.isUserCreatedObj() &&
               isQuotaEnabled() == obj.isQuotaEnabled() &&
               equalArray(getPolicyNames(), obj.getPolicyNames()) &&
               (getChangedFlag() == obj.getChangedFlag()) &&
               equalObjectEmptyNull(getPolicyAlarmObjName(), obj.getPolicyAlarmObjName()) &&
               equalObject(getType(), obj.getType()) &&
               equalObject(getService(), obj.getService()) &&
               equalArray(getSnat().toArray(), obj.getSnat().toArray()) &&
               equalObject(getDescr(), obj.getDescr()) &&
               equalObject(getFirewall(), obj.getFirewall()) &&
               equalObject(getFirewallRejectAction(), obj.getFirewallRejectAction()) &&
               equalObject(getProxy(), obj.getProxy()) &&
               getApplyOneToOneNatRules() == obj.getApplyOneToOneNatRules() &&
               getApplyGlobalDnat() == obj.getApplyGlobalDnat() &&
               getApplyDnat() == obj.getApplyDnat() &&
               equalObject(getDnatSrcIP(), obj.getDnatSrcIP()) &&
               equalObject(getTrafficMgmt(), obj.getTrafficMgmt()) &&
               equalObject(getForwardTrafficMgmt(), obj.getForwardTrafficMgmt()) &&
               equalObject(getReverseTrafficMgmt(), obj.getReverseTrafficMgmt()) &&
               equalObject(this.getQoSMarkingObj(), obj.getQoSMarkingObj()) &&
               equalObject(getSchedule(), obj.getSchedule()) &&
               equalObject(getAppAction(), obj.getAppAction()) &&
               equalObject(getNotificationType(), obj.getNotificationType()) &&
               getLaunchInterval() == obj.getLaunchInterval() &&
               getRepeatCount() == obj.getRepeatCount() &&
               equalObject(getPolicyRouting(), obj.getPolicyRouting()) &&
               getIdleTimeout() == obj.getIdleTimeout() &&
               equalObject(getIcmp(), obj.getIcmp()) &&
               getUseGlobalStickyConnSettings() == obj.getUseGlobalStickyConnSettings() &&
               getPolicyStickyTimer() == obj.getPolicyStickyTimer() &&
               equalArray(getFromAliases().toArray(), obj.getFromAliases().toArray()) &&
               equalArray(getToAliases().toArray(), obj.getToAliases().toArray()) &&
               equalObject(getPolicyNAT(), obj.getPolicyNAT()) &&
               equalObject(getBovpnTunnelName(), obj.getBovpnTunnelName()) &&
               equalArray(getLocalRemotePairs(), obj.getLocalRemotePairs()) &&
               equalArray(getFromAddrs(), obj.getFromAddrs()) &&
               equalArray(getToAddrs(), obj.getToAddrs()) &&
               equalArray(getBovpnUsrs(), obj.getBovpnUsrs()) &&
               equalArray(getBovpnUsrsAuthObjs(), obj.getBovpnUsrsAuthObjs()) &&
               equalObject(getMuvpnGroupName(), obj.getMuvpnGroupName()) &&
               equalArray(getMuvpnUsrs(), obj.getMuvpnUsrs()) &&
               equalArray(getMuvpnAllowedResources(), obj.getMuvpnAllowedResources()) &&
               getConnectionRate() == obj.getConnectionRate() &&
               equalObject(getConnectionRateAlarm(), obj.getConnectionRateAlarm()) &&
               equalObject(this.getGeoAction(), obj.getGeoAction()) &&
               equalObject(this.getSdWanAction(), obj.getSdWanAction()) &&
               equalObject(this.sourcePortFilterEnabled, obj.sourcePortFilterEnabled) &&
               equalArray(this.getSourcePortFilterList().toArray(), obj.getSourcePortFilterList().toArray()) &&
               equalArray(getPolicyTagList().toArray(), obj.getPolicyTagList().toArray()) &&
               isShowGeoDenyPageEnabled() == obj.isShowGeoDenyPageEnabled() &&
                isTorBlockEnabled() == obj.isTorBlockEnabled()
                
                ) {
                
                equal = true;
            }
        }
        return equal;
    }
    /*---------------------------------------------------------------------- 
     * Returns the highlight traffic type of a policy:
     * 0 hidden, 1 default, 2 tunnel, 3 mixed, 4 dvcp/managed vpn,
     * 5 MUVPN, 6 disabled, 7 block/reject, 8 allow/proxy
     *---------------------------------------------------------------------*/
    public static int calculatePolicyTrafficType(IPropertyManager pm, VpmProperties vpmProp, ServiceIconObj siObj) {
        // Checks are ordered by precedence, and the first that applies wins. A disabled Block
        // policy gives 6 when disabled highlighting is on, and 7 when only deny highlighting is
        // on. Hidden and MUVPN policies return 0 and 5 whatever the highlight settings.
        try {
            if (siObj.isHiddenObj()) return 0;
            if (siObj.getType().equals("MUVPN")) return 5;
            
            if (vpmProp.isPolicyDisabledHighlightEnabled()
                && !siObj.isEnabled()) {
                return 6;
            }
            if (vpmProp.isPolicyDenyHighlightEnabled() 
                && (siObj.getFirewall().equals("Block") || siObj.getFirewall().equals("Reject"))) {
                return 7;
            }
            if (vpmProp.isPolicyDvcpHighlightEnabled() 
                && (siObj.isDvcpObj() || siObj.isManagedVpnObj())) {
                return 4;
            }
            
            // Tunnel analysis only runs when one of the two tunnel highlights is on. A mixed
            // result with mixed highlighting off falls through to the allow check, and may end as
            // 8 or 1.
            if (vpmProp.isPolicyBovpnHighlightEnabled() || vpmProp.isPolicyMixedHighlightEnabled()) {
                int bovpnType = calculateTunnelTrafficType(pm, siObj);
                if (vpmProp.isPolicyBovpnHighlightEnabled() && bovpnType == 2) {
                    return 2;
                } else if (vpmProp.isPolicyMixedHighlightEnabled() && bovpnType == 3) {
                    return 3;
                }
            }
            
            if (vpmProp.isPolicyAllowHighlightEnabled()
                && (siObj.getFirewall().equals("Allow")
                    || siObj.getFirewall().equals("Proxy"))) {
                
                return 8;
            }
            
            return 1;
            
        } catch (Exception e) {
            Logger.getLogger(ServiceIconObj.class)
            .error("An error ocurred while calculating the policy's traffic type:", e);
            // Any failure falls back to the default code 1.
            return 1;
        }
    }


    private static int calculateTunnelTrafficType(IPropertyManager pm, ServiceIconObj siObj) {
        try {
            // Returns 2 for tunnel-only traffic, 3 for mixed, and 1 for plain; errors also yield
            // 1.
            BovpnTunnelObj [] tunnels = (BovpnTunnelObj [])pm.getPropList("bovpn-tunnel");
            // Looks for any tunnel that is neither dvcp nor managed VPN; with no tunnels at all
            // the flag stays false.
            boolean nonDvcp = false;
            for (BovpnTunnelObj tunnel : tunnels) {
                if (!tunnel.isDvcpObj() && !tunnel.isManagedVpnObj()) {
                    nonDvcp = true;
                    break;
                }
            }
            if (!nonDvcp) {
                // only dvcp/managed tunnels exist: decide by the Any-BOVPN aliases
                return getAnyBovpnAliasType(pm, siObj.getFromAliases(), siObj.getToAliases());
            }
            
            // One index is shared by both expansions, so generated group names stay unique across
            // from and to, and compareTunnelRoutes can resolve every address the expansion
            // produced.
            HashMap<String,AddressGroupObj> addrIndex = new HashMap<String,AddressGroupObj>();
            ArrayList fromTrips = getExpandedAliasList(pm, siObj.getFromAliases(), addrIndex);
            ArrayList toTrips = getExpandedAliasList(pm, siObj.getToAliases(), addrIndex);
            int routeType = compareTunnelRoutes(pm, fromTrips, toTrips, addrIndex);
            // A route check showing part of the traffic matching a tunnel settles the answer as
            // mixed.
            if (routeType == 3) return 3;
            
            int siteFromType = getAliasListType(pm, fromTrips);
            // Tunnel-only sources give 2 when the route check found no Any traffic or full
            // coverage, and 3 when none of it matched a tunnel.
            if (siteFromType == 2
                && (routeType == 0
                    || routeType == 2)) {
                
                return 2;
            } else if (siteFromType == 2
                       && routeType == 1) {
                return 3;
            }
            
            // also check the other direction
            int siteToType = getAliasListType(pm, toTrips);
            
            // Any/Any sources: an Any/Any or mixed destination gives 3, a tunnel-only one gives 2;
            // otherwise a non-zero route result is used as is, and 0 gives 3.
            if (siteFromType == -1) {
                if (siteToType == -1
                    || siteToType == 3) {
                    return 3;
                } else if (siteToType == 2) {
                    return 2;
                } else if (routeType != 0) {
                    return routeType;
                } else {
                    return 3;
                }
            } else if (siteToType == -1) {
                // from is not Any/Any here
                if (siteFromType == 3) {
                    return 3;
                } else if (siteFromType == 2) {
                    return 2;
                } else if (routeType != 0) {
                    return routeType;
                } else {
                    return 3;
                }
            }
            
            // Tunnel-only destinations with no or full route match give 2, and so do both ends
            // without explicit interfaces when every Any route matched a tunnel.
            if (siteToType == 2
                && (routeType == 0
                    || routeType == 2)
                || 
                siteFromType == 0
                &&
                siteToType == 0
                &&
                routeType == 2) {
                
                return 2;
            }

            // Plain traffic: neither end tunnel-bound and no route overlap. For example, from type
            // 1, to type 0 and route 0 give 1, while from 1, to 2 and route 1 fall through to 3.
            if ((siteFromType == 0
                 || siteFromType == 1)
                && (siteToType == 0
                    || siteToType == 1)
                && (routeType == 0
                    || routeType == 1)) {

                return 1;
            }

            return 3;

        } catch (Exception e) {
            Logger.getLogger(ServiceIconObj.class)
            .error("An error ocurred while calculating the policy's traffic type:", e);
            return 1;
        }
    }

    /*---------------------------------------------------------------------- 
     * Returns an ArrayList of all the effective addresses of all the aliases 
     * in the list
     *---------------------------------------------------------------------*/
    public static ArrayList<AliasTripletMember> getExpandedAliasList(IPropertyManager pm, ArrayList<String> aliases, HashMap<String,AddressGroupObj> addrIndex) {
        // Flattens every alias in order into address triplets; aliases unknown to the property
        // manager add nothing, and addrIndex is filled as a side effect.
        ArrayList<AliasTripletMember> members = new ArrayList<AliasTripletMember>();
        for (String aliasName : aliases) {
            ArrayList expanded = new ArrayList();
            getExpandedAliasList(pm, aliasName, expanded, addrIndex);
            for (Object obj : expanded)
                members.add((AliasTripletMember)obj);
        }
        return members;
    }
    
    @SuppressWarnings("unchecked")
    private static void getExpandedAliasList(IPropertyManager pm, String aliasName, ArrayList memberList, HashMap addrIndex) {
        AliasTripletObj alias = (AliasTripletObj)pm.getProp("alias", aliasName);
        if (alias == null) {
            return;
        }
        for (Object memberObj : alias.getMembers()) {
            if (memberObj instanceof String) {
                // The reserved device member expands into one triplet per device IP other than
                // "Any", each pointing at a one-address group made here, with interface "Any". The
                // cast means pm must be a VPMPropertyManager.
                if ("Firebox".equals(memberObj)) {
                    // add the firebox IPs as entries that resolve to themselves
                    for (AliasTripletMember trip : ((VPMPropertyManager)pm).getFireboxIps()) {
                        if (!"Any".equals(trip.getAddress())) {
                            // The generated name avoids every key already in addrIndex, so several
                            // device entries each get a distinct group.
                            String newName = NameGenerator.getSizedUniqueName("***********************", 47, addrIndex.keySet());
                            AddressGroupObj ag = new AddressGroupObj(newName);
                            ag.addAddressGroupMembObj(new AddressGroupMembObj(trip.getAddress()));
                            // cache the alias group for later checks.
                            addrIndex.put(ag.getName(), ag);
                            // clone the entry and add
                            AliasTripletMember tripClone = (AliasTripletMember)trip.clone();
                            tripClone.setAddress(newName);
                            tripClone.setIface("Any");
                            memberList.add(tripClone);
                        }
                    }
                } else {
                    getExpandedAliasList(pm, (String)memberObj, memberList, addrIndex);
                }
            } else if (memberObj instanceof AliasTripletMember) {
                AliasTripletMember ex = (AliasTripletMember)memberObj;
                // A triplet whose address names no known address group is dropped.
                AddressGroupObj addrGroup = (AddressGroupObj)pm.getProp("address-group", ex.getAddress());
                if (addrGroup != null) {
                    // check if this is an Any address and add an 0.0.0.0/0 address as placeholder.
                    if ("Any".equals(ex.getAddress())
                        && !"Any".equals(ex.getUser())) {
                        String newName = NameGenerator.getSizedUniqueName("**********************", 47, addrIndex.keySet());
                        AddressGroupObj ag = new AddressGroupObj(newName);
                        ag.addAddressGroupMembObj(new AddressGroupMembObj("0.0.0.0/0"));
                        // cache the alias group for later checks.
                        addrIndex.put(ag.getName(), ag);
                        // Clone the Any tuple
                        AliasTripletMember tripClone = (AliasTripletMember)ex.clone();
                        // replace the address with the 0.0.0.0/0 group
                        tripClone.setAddress(newName);
                        memberList.add(tripClone);
                    } else {
                        // add the regular address of the entry
                        addrIndex.put(addrGroup.getName(), addrGroup);
                        memberList.add(ex);
                    }
                }
            }
        }
    }

    /**
     * @return -1 for an Any/Any member, 3 for tunnel and other interfaces,
     *         2 for tunnels only, 1 for other interfaces only, 0 otherwise
     */
    public static int getAliasListType(IPropertyManager pm, ArrayList<AliasTripletMember> members) {
        boolean hasTunnel = false;
        boolean hasThru = false;
        // Tunnel interfaces are checked first, so an Any-BOVPN member counts as a tunnel. The
        // first non-tunnel Any/Any member returns -1 at once, even after tunnels were seen.
        // Members with interface "Any" and a specific address count as neither, and an empty list
        // gives 0. For example, a tunnel member plus an interface-bound member give 3.
        for (AliasTripletMember member : members) {
            if (isTunnelAlias(pm, member)) {
                hasTunnel = true;
            } else if ("Any".equals(member.getIface())
                       && "Any".equals(member.getAddress())) {
                return -1;
            } else if (!"Any".equals(member.getIface())) {
                hasThru = true;
            }
        }
        if (hasTunnel && hasThru) {
            return 3;
        } else if (hasTunnel) {
            return 2;
        } else if (hasThru) {
            return 1;
        } else {
            return 0;
        }
    }
    
    public static boolean isTunnelAlias(IPropertyManager pm, AliasTripletMember e) {
        // True for the two Any-VPN interface names or a name that has an ipsec-action property; a
        // null interface throws NullPointerException.
        String ifName = e.getIface();
        if (ifName.equals("Any-BOVPN")
            || ifName.equals("Any-MUVPN")
            || pm.getProp("ipsec-action", ifName) != null) {
            
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The first from alias with an "Any-BOVPN" member decides the result: 2 if that is its only
     * member, 3 if it has others. Destination aliases are only checked when no source alias
     * matched, and 1 means neither side references Any-BOVPN. An alias with members [Any-BOVPN, X]
     * gives 3.
     */
    public static int getAnyBovpnAliasType(IPropertyManager pm, ArrayList<String> fromAliases, ArrayList<String> toAliases) {
        for (String aliasName : fromAliases) {
            AliasTripletObj aliasObj = (AliasTripletObj)pm.getProp("alias", aliasName);
            if (aliasObj != null) {
                for (Object member : aliasObj.getMembers()) {
                    if ("Any-BOVPN".equals(member.toString())) {
                        return aliasObj.getMembers().size() > 1 ? 3 : 2;
                    }
                }
            }
        }
        for (String aliasName : toAliases) {
            AliasTripletObj alias = (AliasTripletObj)pm.getProp("alias", aliasName);
            if (alias != null) {
                for (Object member : alias.getMembers()) {
                    if ("Any-BOVPN".equals(member.toString())) {
                        return alias.getMembers().size() > 1 ? 3 : 2;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Compares the Any-interface sources and destinations of a policy
     * against the local/remote pairs of the configured non-dvcp tunnels.
     * @param pm
     * @param fromTrips all traffic sources of a policy
     * @param toTrips list of all traffic destinations
     * @return 0 if there are no tunnels or no Any-interface sources or destinations,
     *         1 if no traffic matches a tunnel, 2 if all of it does, 3 if only part of it does
     * @throws Exception
     */
    private static int compareTunnelRoutes(IPropertyManager pm, ArrayList<AliasTripletMember> fromTrips, ArrayList<AliasTripletMember> toTrips, HashMap<String,AddressGroupObj> addrIndex) throws Exception {
        BovpnTunnelObj [] tunnels = (BovpnTunnelObj [])pm.getPropList("bovpn-tunnel");
        // No tunnels gives 0.
        if (tunnels.length == 0) return 0;
        AddressUnion fromDests = new AddressUnion();
        AddressUnion toDests = new AddressUnion();
        // collect addresses and intersect address to tunnel destinations last
        for (AliasTripletMember trip : fromTrips) {
            if ("Any".equals(trip.getIface())) {
                if (!"Any".equals(trip.getAddress())) {
                    AddressGroupObj group = (AddressGroupObj)addrIndex.get(trip.getAddress());
                    AddressGroupMembObj[] members = group.getAddressGroupMembObjs();
                    if (members.length > 0) {
                        // just copy the first member
                        fromDests.addAddress(members[0].addrStr());
                    }
                } else {
                    fromDests.addAddress("0.0.0.0/0");
                }
            }
        }
        // collect all traffic entries that would be to Any
        for (AliasTripletMember trip : toTrips) {
            // Destinations are collected the same way into a separate union.
            if ("Any".equals(trip.getIface())) {
                if (!"Any".equals(trip.getAddress())) {
                    AddressGroupObj group = (AddressGroupObj)addrIndex.get(trip.getAddress());
                    AddressGroupMembObj[] members = group.getAddressGroupMembObjs();
                    if (members.length > 0) {
                        // just copy the first member
                        toDests.addAddress(members[0].addrStr());
                    }
                } else {
                    toDests.addAddress("0.0.0.0/0");
                }
            }
        }
        // No Any-interface source or no Any-interface destination gives 0.
        if (toDests.getAddresses().size() == 0
            || fromDests.getAddresses().size() == 0) return 0;
        
        // fromIntersect and toIntersect collect matched addresses across every pair of every
        // tunnel; intersect is scratch space reset before each step.
        AddressIntersection toIntersect = new AddressIntersection();
        AddressIntersection fromIntersect = new AddressIntersection();
        AddressIntersection intersect = new AddressIntersection();
        for (BovpnTunnelObj tunnel : tunnels) {
            
            // Only the dvcp flag is checked here; the managed-VPN flag, which is checked earlier,
            // is not looked at.
            if (!tunnel.isDvcpObj()) {
                LocalRemotePairObj[] pairs = tunnel.getLocalRemotePairs();
                for (int i = 0; i < pairs.length; i++) {
                    
                    LocalRemotePairObj pair = pairs[i];
                    if ("bi-directional".equals(pair.getDir()) 
                        || "local-to-remote".equals(pair.getDir())) {
                        intersect.reset();
                        // (1) check sources match local
                        WFSAddr local = pair.getLocalAddr();
                        if (local instanceof WFSAddrAliasName) {
                            intersect.xand(fromDests, "0.0.0.0/0");
                        } else {
                            intersect.xand(fromDests, local.toString());
                        }
                        if (intersect.getAddresses().size() > 0) {
                            // (2) check destinations match remote
                            ArrayList localAddrs = new ArrayList(intersect.getAddresses());
                            intersect.reset();
                            intersect.xand(toDests, pair.getRemoteAddr().toString());
                            // Matches are recorded only when both the local and the remote check
                            // succeed for this pair.
                            if (intersect.getAddresses().size() > 0) {
                                for (Iterator it = localAddrs.iterator(); it.hasNext(); ) {
                                    fromIntersect.addAddress((String)it.next());
                                }
                                for (Iterator it = intersect.getAddresses().iterator(); it.hasNext(); ) {
                                    toIntersect.addAddress((String)it.next());
                                }
                            }
                        }
                    }
                    // Inbound direction: destinations against local and sources against remote. A
                    // bi-directional pair goes through both blocks.
                    if ("bi-directional".equals(pair.getDir()) 
                        || "remote-to-local".equals(pair.getDir())) {
                        intersect.reset();
                        // (1) check dests match local
                        WFSAddr local = pair.getLocalAddr();
                        if (local instanceof WFSAddrAliasName) {
                            intersect.xand(toDests, "0.0.0.0/0");
                        } else {
                            intersect.xand(toDests, local.toString());
                        }
                        if (intersect.getAddresses().size() > 0) {
                            // (2) check sources match remote
                            ArrayList localAddrs = new ArrayList(intersect.getAddresses());
                            intersect.reset();
                            intersect.xand(fromDests, pair.getRemoteAddr().toString());
                            if (intersect.getAddresses().size() > 0) {
                                for (Iterator it = localAddrs.iterator(); it.hasNext(); ) {
                                    toIntersect.addAddress((String)it.next());
                                }
                                for (Iterator it = intersect.getAddresses().iterator(); it.hasNext(); ) {
                                    fromIntersect.addAddress((String)it.next());
                                }
                            }
                        }
                    }
                }
            }
        }
        // No matched destination gives 1. Equal host counts on both sides give 2, and anything
        // else gives 3. If 256 destination hosts were collected and 128 matched, the result is 3.
        // Counts are compared, not the address sets.
        if (toIntersect.getAddresses().size() == 0) return 1;
        else if (countHosts(toIntersect) == countHosts(toDests)
                 && countHosts(fromIntersect) == countHosts(fromDests)
                 ) return 2;
        else return 3;
    }
    
    /**
     * Sums hosts per address, checking in this order: a single host counts 1, an address with a
     * mask counts 2^(32 - mask) (/24 gives 256, /0 gives 4294967296, which fits in a long), and a
     * range counts its two ends inclusive. Anything else adds nothing.
     */
    public static long countHosts(AddressSet set) throws Exception {
        long counted = 0;
        for (String a : (ArrayList<String>) (ArrayList) set.getAddresses()) {
            if (IpHelper.isValidHost(a)) {
                counted++;
            } else if (IpHelper.isValidIp(a)) {
                counted += Math.pow(2, 32 - IpHelper.getNetmask(a));
            } else if (IpHelper.isValidRange(a)) {
                String[] ips = IpHelper.fromRangeIPs(a);
                int start = IpHelper.toInt(ips[0]);
                int end = IpHelper.toInt(ips[1]);
                if (start < end) {
                    counted += end - start;
                } else {
                    counted += start - end;
                }
                counted++;
            }
            
        }
        return counted;
    }

}
