package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.util.Assert;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Define a policy object.
 */
public class PolicyObj extends DefaultProperty
        implements Cloneable, Comparable, Comparator, Serializable {
    static Logger logger = Logger.getLogger(PolicyObj.class);

    static final String resourceFile = "com.oblato.vpm.data.Resource";

    static ResourceBundle res = null;

    private static String descriptionMsg = "";
    private static String policyMsg = "";
    private static String serviceMsg = "";
    private static String srcAliasMsg = "";
    private static String destAliasMsg = "";

    static {
        // resourceDefaults runs before the bundle is loaded so that the built-in patterns are
        // already in place if loading or lookup throws. Catching Throwable keeps such a failure
        // from failing class initialization, which would make every later use of PolicyObj throw.
        try {
            resourceDefaults();
            // If this throws, initLocalization is skipped, all five messages keep their defaults
            // and res stays null.
            res =
                WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        // Each pattern takes its single argument at {0}. Localized replacements are read as
        // MessageFormat patterns too, so a single quote in them starts a quoted section and braces
        // must stay balanced.
        descriptionMsg = "  Description: {0} \n";
        policyMsg = "  Policy: {0} \n";
        serviceMsg = "  Service: {0} \n";
        srcAliasMsg = "  Src Alias: {0} \n";
        destAliasMsg = "  Dest Alias: {0}\n";

    }

    private static void initLocalization() {
        // All five lookups share one try block. An exception on one key leaves that message and
        // every later one at its default, while earlier ones keep the localized text.
        try {
            String descriptionResultStr =
                LocalizeUtils.getResStr(res,
                                        "PolicyObj.msg.descriptionMsg");
            // A null lookup result keeps the default instead of clearing the message, so toString
            // never passes a null pattern to MessageFormat.
            if (descriptionResultStr != null) {
                descriptionMsg = descriptionResultStr;
            }

            String policyResultStr =
                LocalizeUtils.getResStr(res, "PolicyObj.msg.policyMsg");
            if (policyResultStr != null) {
                policyMsg = policyResultStr;
            }

            String serviceResultStr =
                LocalizeUtils.getResStr(res,
                                        "PolicyObj.msg.serviceMsg");
            if (serviceResultStr != null) {
                serviceMsg = serviceResultStr;
            }

            String srcAliasResultStr =
                LocalizeUtils.getResStr(res,
                                        "PolicyObj.msg.srcAliasMsg");
            if (srcAliasResultStr != null) {
                srcAliasMsg = srcAliasResultStr;
            }

            String destAliasResultStr =
                LocalizeUtils.getResStr(res,
                                        "PolicyObj.msg.destAliasMsg");
            if (destAliasResultStr != null) {
                destAliasMsg = destAliasResultStr;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    public static final String TAG = "policy";
    /**
     * Order of this policy.
     */
    private int order = -1;

    /**
     * Service for this policy.
     */
    private String service = "";

    /**
     * TLSSetting of the service.
     */
    private String tlsSetting = null;

    /**
     * Firewall of this policy.
     */
    private String firewall = "";

    /**
     * TCP reject action
     */
    private String rejectAction = "TCP_RST";

    /**
     * Source firewall alias used.
     */
    private String srcAlias = "Any";

    /**
     * Destination firewall alias used.
     */
    private String dstAlias = "Any";

    /**
     * Policy SNAT obj list
     */
    private ArrayList snat = null;

    /**
     * Proxy used by policy.
     */
    private String proxy = "";

    /**
     * IP sec action object name used by policy.
     */
    private String ipSecActionObjName = "";

    /**
     * Set if this is a GW to GW tunnel.
     */
    private boolean gwToGw = false;

    /**
     * Set if IP sec is used in inbound direction.
     */
    private boolean ipSecDirInbound = false;

    /**
     * NAT load balancing set used by the policy.
     */
    private String natLB = "";

    /**
     * QoS used by the policy.
     */
    private final String qos = "";

    /**
     * Traffic management
     */
    private String trafficMgmt = "";

    /**
     * Forward traffic management
     */
    private String forwardTrafficMgmt = null;

    /**
     * Reverse traffic management
     */
    private String reverseTrafficMgmt = null;

    /**
     * Schedule used by the policy.
     */
    private String schedule = "";

    /**
     * Application Control used by the policy.
     */
    private String appAction = null;

    /**
     * Whether this policy is to be enabled.
     */
    private boolean enable = true;

    /**
     * Whether logging for this policy is enabled.
     */
    private boolean logging = false;

    /**
     * Whether log for reports is enabled.
     */
    private Boolean logForReports = null;

    /**
     * TCP/IP idle timeout
     */
    private int idleTimeout = 0;

    /**
     * Indicates whether IPS monitor is enabled for this policy.
     */
    private boolean ipsMonitorEnabled = false;

    /**
     * Alarm action object.
     */
    private String alarmActionObj = "";

    /**
     * Whether to send TCP reset for denied packets
     */
    private boolean sendTcpReset = true;

    /**
     * Policy based routing.
     */
    private String policyRouting = "";

    /**
     * TunnelSwitch.
     */
    private boolean tunnelSwitch = false;

    /**
     * Indicates whether user firewall is enabled for this policy.
     */
    private boolean userFirewall = false;

    /**
     * TOSMarkingObj.
     */
    private TOSMarkingObj tosMarking = null;

    /**
     * MssAdjustmentObj
     */
    private MssAdjustmentObj mssAdjustment = null;

    /**
     * ICMPErrorHandlingObj
     */
    private ICMPErrorHandlingObj icmp = null;

    /**
     * Indicates whether Global OneToOne NAT settings should be used.
     */
    private boolean globalOneNat = false;

    /**
     * Indicates whether Global DynamicNAT settings should be used.
     */
    private boolean globalDnat = false;

    /**
     * Indicates whether Global Sticky Connection settings should be used.
     */
    private boolean useGlobalStickyConnSettings = true;

    /**
     * Sticky connection timer of this policy.
     */
    private int policyStickyTimer = 0;

    /**
     * QosMarkingObj
     */
    private QoSMarkingObj qosMarkingObj = new QoSMarkingObj();

    /**
     * Connection rate and its alarm
     */
    private int connectionRate = 0;
    private String connectionRateAlarm = "";

    /**
     * Like logForReports, these three start as null, which is a distinct state from false.
     * Unboxing one of them into a boolean while it is null throws NullPointerException.
     */
    private Boolean quotaEnabled = null;

    private Boolean complianceCheckEnable = null;
    private Boolean nonCompliantDropEnable = null;
    private String geoAction = "Global";

    /**
     * Starts as null, unlike most string fields here, which start as "". Callers must check for
     * null as well as empty.
     */
    private String sdWanAction;

    private boolean sourcePortFilterEnabled;
    /**
     * Starts as an empty list rather than null. The setter keeps it non-null.
     */
    private List<String> sourcePortFilterList = new ArrayList<>();
    private boolean showGeoDenyPage = true;

    private boolean torBlockEnabled = true;

    /**
     * Create a policy with given name.
     *
     * @param name Name of the object.
     */
    public PolicyObj(String name) {
        this(name, "", false);
    }

    /**
     * Create a policy with given attributes.
     *
     * @param name       the name of new policy object.
     * @param descr      the description of new policy object.
     * @param predefined whether the object is predefined.
     */
    public PolicyObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
        // Only null and the empty string are rejected here; a name made of spaces passes. The
        // check runs after the super constructor has already received the name.
        Assert.isTrue(name != null && !name.equals(""));
    }

    /**
     * Returns the stored list itself, which is null until setSnat is called. Neither clone nor
     * copyContentTo carries it over.
     */
    public ArrayList getSnat() {
        return snat;
    }

    public void setSnat(ArrayList snat) {
        this.snat = snat;
    }

    /**
     * Get the order of this policy.
     *
     * @return the order of this policy.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Set the order for this policy.
     *
     * @param order the new order of this policy.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Get the service for this policy.
     *
     * @return the service for this policy.
     */
    public String getService() {
        return service;
    }

    /**
     * Set the service for this policy.
     *
     * @param service the new service for this policy.
     */
    public void setService(String service) {
        this.service = service;
    }

    //Accessors for TLSSetting
    public void setTLSSetting(String tlsSetting) {
        this.tlsSetting = tlsSetting;
    }

    public String getTLSSetting() {
        return tlsSetting;
    }

    /**
     * Get the firewall for this policy.
     *
     * @return the firewall for this policy.
     */
    public String getFirewall() {
        return firewall;
    }

    /**
     * Set the firewall for this policy.
     *
     * @param firewall the new firewall for this service.
     */
    public void setFirewall(String firewall) {
        this.firewall = firewall;
    }

    /**
     * Sets the reject action to be applied
     *
     * @param rejectAction the reject action
     */
    public void setFirewallRejectAction(String rejectAction) {
        this.rejectAction = rejectAction;
    }

    /**
     * Gets the currently set reject action
     */
    public String getFirewallRejectAction() {
        return rejectAction;
    }

    /**
     * Get the source alias for this policy.
     *
     * @return the source alias for this policy.
     */
    public String getSrcAlias() {
        return srcAlias;
    }

    /**
     * Set the source alias for this policy.
     *
     * @param srcAlias the new source alias for this policy.
     */
    public void setSrcAlias(String srcAlias) {
        this.srcAlias = srcAlias;
    }

    /**
     * Get the destination alias for this policy.
     *
     * @return the destination alias for this policy.
     */
    public String getDstAlias() {
        return dstAlias;
    }

    /**
     * Set the destination alias for this policy.
     *
     * @param dstAlias the new destination alias for this policy.
     */
    public void setDstAlias(String dstAlias) {
        this.dstAlias = dstAlias;
    }

    /**
     * Get the proxy used by this policy.
     *
     * @return the proxy used by this policy.
     */
    public String getProxy() {
        return proxy;
    }

    /**
     * Set the proxy used by this policy.
     *
     * @param proxy the new proxy used by this policy.
     */
    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * Get the IPSec action object name used by this policy.
     *
     * @return the IpSec action object name used by this policy.
     */
    public String getIpSecActionObjName() {
        return ipSecActionObjName;
    }

    /**
     * Set the IPSec action object name used by this policy.
     *
     * @param ipSecActionObjName the new IPSec action object
     *                           name used by this policy.
     */
    public void setIpSecActionObjName(String ipSecActionObjName) {
        this.ipSecActionObjName = ipSecActionObjName;
    }

    /**
     * Get whether this is a GW to GW tunnel.
     *
     * @return whether this is a GW to GW tunnel.
     */
    public boolean getGwToGw() {
        return gwToGw;
    }

    /**
     * Set whether this is a GW to GW tunnel.
     *
     * @param gwToGw new value.
     */
    public void setGwToGw(boolean gwToGw) {
        this.gwToGw = gwToGw;
    }

    /**
     * Get whether inbound should be used for this policy.
     *
     * @return whether inbound should be used for this policy.
     */
    public boolean getIpSecDirInbound() {
        return ipSecDirInbound;
    }

    /**
     * Set whether inbound should be used for this policy.
     *
     * @param ipSecDirInbound new value.
     */
    public void setIpSecDirInbound(boolean ipSecDirInbound) {
        this.ipSecDirInbound = ipSecDirInbound;
    }

    /**
     * Get the set of NAT load balancing servers used by this policy.
     *
     * @return the set of NAT load balancing servers used by this policy.
     */
    public String getNatLB() {
        return natLB;
    }

    /**
     * Set the set of NAT load balancing servers used by this policy.
     *
     * @param natLB the new set of NAT load balancing servers used by
     *              this policy.
     */
    public void setNatLB(String natLB) {
        this.natLB = natLB;
    }

    /**
     * Get the traffic management used by the policy.
     *
     * @return the traffic management used by the policy.
     */
    public String getTrafficMgmt() {
        return trafficMgmt;
    }

    /**
     * Set the traffic management used by the policy.
     *
     * @param trafficMgmt new value.
     */
    public void setTrafficMgmt(String trafficMgmt) {
        this.trafficMgmt = trafficMgmt;
    }

    /**
     * Get the forward traffic management used by the policy.
     *
     * @return the forward traffic management used by the policy.
     */
    public String getForwardTrafficMgmt() {
        return forwardTrafficMgmt;
    }

    /**
     * Set the forward traffic management used by the policy.
     *
     * @param trafficMgmt new value.
     */
    public void setForwardTrafficMgmt(String trafficMgmt) {
        this.forwardTrafficMgmt = trafficMgmt;
    }

    /**
     * Get the reverse traffic management used by the policy.
     *
     * @return the reverse traffic management used by the policy.
     */
    public String getReverseTrafficMgmt() {
        return reverseTrafficMgmt;
    }

    /**
     * Set the reverse traffic management used by the policy.
     *
     * @param trafficMgmt new value.
     */
    public void setReverseTrafficMgmt(String trafficMgmt) {
        this.reverseTrafficMgmt = trafficMgmt;
    }

    /**
     * Set the QoSMarkingObj used in this policy.
     *
     * @param qosMarkingObj the QoSMarkingObj used in this policy.
     */
    public void setQoSMarkingObj(QoSMarkingObj qosMarkingObj) {
        this.qosMarkingObj = qosMarkingObj;
    }

    /**
     * Get the QoSMarkingObj used in this policy.
     *
     * @return the QoSMarkingObj used in this policy.
     */
    public QoSMarkingObj getQoSMarkingObj() {
        return qosMarkingObj;
    }

    /**
     * Get the schedule used in this policy.
     *
     * @return the schedule used in this policy.
     */
    public String getSchedule() {
        return schedule;
    }

    /**
     * Set the schedule used in this policy.
     *
     * @param schedule the schedule used in this policy.
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    //Settings for AppAction
    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public String getAppAction() {
        return appAction;
    }

    //End settings for AppAction

    /**
     * Get whether logging is enabled for this policy.
     *
     * @return whether logging is enabled for this policy.
     */
    public boolean getLogging() {
        return logging;
    }

    /**
     * Set whether logging is enabled for this policy.
     *
     * @param logging logging new value.
     */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Get whether logging for reports is enabled for this policy.
     *
     * @return whether logging for reports is enabled for this policy.
     */
    public Boolean getLogForReports() {
        return logForReports;
    }

    /**
     * Set whether logging for reports is enabled for this policy.
     *
     * @param logForReports new value.
     */
    public void setLogForReports(Boolean logForReports) {
        this.logForReports = logForReports;
    }

    /**
     * Get whether this policy is enabled.
     *
     * @return whether this policy is enabled.
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * Set whether this policy is to be enabled.
     *
     * @param enable new value.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Get the TCP/IP timeout value for this policy.
     *
     * @return the TCP/IP timeout value for this policy.
     */
    public int getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * Set the TCP/IP timeout value for this policy.
     *
     * @param idleTimeout the new timer value.
     */
    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Get whether user firewall is enabled for this policy.
     *
     * @return whether user firewall is enabled for this policy.
     */
    public boolean getUserFirewall() {
        return userFirewall;
    }

    /**
     * Set whether user firewall is enabled for this policy.
     *
     * @param v user firewall value.
     */
    public void setUserFirewall(boolean v) {
        this.userFirewall = v;
    }

    /**
     * Check if IPS monitoring is enabled for this policy.
     *
     * @return <code>true</code> if IPS monitoring is enabled for this
     * policy, <code>false</code> otherwise.
     */
    public boolean isIpsMonitorEnabled() {
        return ipsMonitorEnabled;
    }

    /**
     * Set whether IPS monitoring is enabled for this policy.
     *
     * @param enabled whether IPS monitoring is enabled for this policy.
     */
    public void setIpsMonitorEnabled(boolean enabled) {
        this.ipsMonitorEnabled = enabled;
    }

    /**
     * Get the TOSMarkingObj used by this policy.
     *
     * @return the TOSMarkingObj used by this policy.
     */
    public TOSMarkingObj getTosMarking() {
        return tosMarking;
    }

    /**
     * Set the TOSMarkingObj used by this policy.
     *
     * @param tosMarking the TOSMarkingObj used by this policy.
     */
    public void setTosMarking(TOSMarkingObj tosMarking) {
        this.tosMarking = tosMarking;
    }

    /**
     * Get the MssAdjustmentObj used by this policy.
     *
     * @return the MssAdjustmentObj used by this policy.
     */
    public MssAdjustmentObj getMssAdjustment() {
        return mssAdjustment;
    }

    /**
     * Set the MssAdjustmentObj used by this policy.
     *
     * @param mssAdjustment the MssAdjustmentObj used by this policy.
     */
    public void setMssAdjustment(MssAdjustmentObj mssAdjustment) {
        this.mssAdjustment = mssAdjustment;
    }

    /**
     * Get the ICMPErrorHandlingObj used by this policy.
     *
     * @return the ICMPErrorHandlingObj used by this policy.
     */
    public ICMPErrorHandlingObj getIcmp() {
        return icmp;
    }

    /**
     * Set the ICMPErrorHandlingObj used by this policy.
     *
     * @param icmp the ICMPErrorHandlingObj used by this policy.
     */
    public void setIcmp(ICMPErrorHandlingObj icmp) {
        this.icmp = icmp;
    }

    /**
     * Set the alarm action object associated with the policy.
     *
     * @param alarmActionObjName alarm action object to associated with the
     *                           policy.
     */
    public void setAlarmActionObjName(String alarmActionObjName) {
        // Null is stored as "" and the value is trimmed, so the getter never returns null. For
        // example, "  alarm1 " is stored as "alarm1".
        if (alarmActionObjName == null) {
            alarmActionObjName = "";
        }
        alarmActionObj = alarmActionObjName.trim();
    }

    /**
     * Get the alarm action object associated with the policy.
     *
     * @return alarm action object associated with the policy.  If no
     * alarm action object is associated with the policy, a zero
     * length string is returned.
     */
    public String getAlarmActionObjName() {
        return alarmActionObj;
    }

    /**
     * Get whether TCP reset should be sent for denied packets.
     *
     * @return <code>true</code> if TCP reset should be sent for
     * denied packets; <code>false</code> otherwise.
     */
    public boolean getSendTcpReset() {
        return sendTcpReset;
    }

    /**
     * Set whether TCP reset should be sent for denied packets.
     *
     * @param sendTcpReset new value.
     */
    public void setSendTcpReset(boolean sendTcpReset) {
        this.sendTcpReset = sendTcpReset;
    }

    /**
     * Get the policy routing information.
     *
     * @return the policy routing information.
     */
    public String getPolicyRouting() {
        return policyRouting;
    }

    /**
     * Set the policy routing information.
     *
     * @param policyRouting the policy routing information.
     */
    public void setPolicyRouting(String policyRouting) {
        this.policyRouting = policyRouting;
    }

    /**
     * Get tunnel switch.
     *
     * @return TunnelSwitch
     */
    public boolean getTunnelSwitch() {
        return tunnelSwitch;
    }

    /**
     * Set tunnel switch.
     *
     * @param enabled TunnelSwitch
     * @see #getTunnelSwitch
     */
    public void setTunnelSwitch(boolean enabled) {
        this.tunnelSwitch = enabled;
    }

    public boolean getGlobalOneNat() {
        return globalOneNat;
    }

    public void setGlobalOneNat(boolean v) {
        this.globalOneNat = v;
    }

    public boolean getGlobalDnat() {
        return globalDnat;
    }

    public void setGlobalDnat(boolean v) {
        this.globalDnat = v;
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

    public void setPolicyStickyTimer(int policyStickyTimer) {
        this.policyStickyTimer = policyStickyTimer;
    }

    public int getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(int connectionRate) {
        this.connectionRate = connectionRate;
    }

    public String getConnectionRateAlarm() {
        return connectionRateAlarm;
    }

    public void setConnectionRateAlarm(String connectionRateAlarm) {
        this.connectionRateAlarm = connectionRateAlarm;
    }

    /**
     * May return null. A test such as if (isQuotaEnabled()) throws NullPointerException while the
     * value is unset.
     */
    public Boolean isQuotaEnabled() {
        return quotaEnabled;
    }

    public void setQuotaEnabled(Boolean quotaEnabled) {
        this.quotaEnabled = quotaEnabled;
    }

    public Boolean isComplianceCheckEnable() {
        return complianceCheckEnable;
    }

    public void setComplianceCheckEnable(Boolean complianceCheckEnable) {
        this.complianceCheckEnable = complianceCheckEnable;
    }

    public Boolean isNonCompliantDropEnable() {
        return nonCompliantDropEnable;
    }

    public void setNonCompliantDropEnable(Boolean nonCompliantDropEnable) {
        this.nonCompliantDropEnable = nonCompliantDropEnable;
    }

    public String getGeoAction() {
        return geoAction;
    }

    public void setGeoAction(String geoAction) {
        this.geoAction = geoAction;
    }

    public String getSdWanAction() {
        return sdWanAction;
    }

    public void setSdWanAction(String sdWanAction) {
        this.sdWanAction = sdWanAction;
    }

    public boolean isSourcePortFilterEnabled() {
        return sourcePortFilterEnabled;
    }

    public void setSourcePortFilterEnabled(boolean sourcePortFilterEnabled) {
        this.sourcePortFilterEnabled = sourcePortFilterEnabled;
    }

    public List<String> getSourcePortFilterList() {
        // Returns the stored list itself; adding or removing an entry through it changes this
        // policy.
        return sourcePortFilterList;
    }

    public void setSourcePortFilterList(List<String> sourcePortFilterList) {
        // Null becomes a new empty list, so getSourcePortFilterList never returns null. A non-null
        // list is stored as given, not copied, so the caller still holds a live reference to it.
        this.sourcePortFilterList = sourcePortFilterList == null ? new ArrayList<>() : sourcePortFilterList;
    }

    public boolean isShowGeoDenyPageEnabled() {
        return showGeoDenyPage;
    }

    public void setShowGeoDenyPageEnabled(boolean showGeoDenyPage) {
        this.showGeoDenyPage = showGeoDenyPage;
    }

    public boolean isTorBlockEnabled() {
        return torBlockEnabled;
    }

    public void setTorBlockEnabled(boolean torBlockEnabled) {
        this.torBlockEnabled = torBlockEnabled;
    }

    /**
     * Copy the content of this object to another.  SNAT list
     * will not be copied.
     *
     * @param newObj New object.
     */
    public void copyContentTo(PolicyObj newObj) {
        // This copies the same fields as clone, plus name, description and predefined, which clone
        // passes to the constructor instead. The target's snat is left as it was. No name check
        // runs here, unlike in the constructor. A field added to the class must be added both here
        // and in clone, or copies silently keep the target's old value.
        newObj.setName(getName());
        newObj.setDescr(getDescr());
        newObj.setPredefined(isPredefined());
        newObj.setProperty(super.getProperty());

        newObj.setOrder(getOrder());
        newObj.setService(getService());
        newObj.setTLSSetting(getTLSSetting());
        newObj.setFirewall(getFirewall());
        newObj.setFirewallRejectAction(getFirewallRejectAction());
        newObj.setSrcAlias(getSrcAlias());
        newObj.setDstAlias(getDstAlias());
        newObj.setProxy(getProxy());
        newObj.setIpSecActionObjName(getIpSecActionObjName());
        newObj.setGwToGw(getGwToGw());
        newObj.setIpSecDirInbound(getIpSecDirInbound());
        newObj.setNatLB(getNatLB());
        newObj.setTrafficMgmt(getTrafficMgmt());
        newObj.setForwardTrafficMgmt(getForwardTrafficMgmt());
        newObj.setReverseTrafficMgmt(getReverseTrafficMgmt());
        newObj.setSchedule(getSchedule());
        newObj.setAppAction(getAppAction());
        newObj.setLogging(getLogging());
        newObj.setLogForReports(getLogForReports());
        newObj.setEnable(getEnable());
        newObj.setIdleTimeout(getIdleTimeout());
        newObj.setIpsMonitorEnabled(isIpsMonitorEnabled());
        newObj.setAlarmActionObjName(getAlarmActionObjName());
        newObj.setSendTcpReset(getSendTcpReset());
        newObj.setPolicyRouting(getPolicyRouting());
        newObj.setTunnelSwitch(getTunnelSwitch());
        newObj.setUserFirewall(getUserFirewall());
        // The TOS, MSS, ICMP and QoS marking objects are passed by reference, so a change made to
        // one of them shows in both policies.
        newObj.setTosMarking(getTosMarking());
        newObj.setMssAdjustment(getMssAdjustment());
        newObj.setIcmp(getIcmp());
        newObj.setGlobalOneNat(getGlobalOneNat());
        newObj.setGlobalDnat(getGlobalDnat());
        newObj.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
        newObj.setPolicyStickyTimer(getPolicyStickyTimer());
        newObj.setQoSMarkingObj(getQoSMarkingObj());
        newObj.setConnectionRate(getConnectionRate());
        newObj.setConnectionRateAlarm(getConnectionRateAlarm());
        newObj.setQuotaEnabled(isQuotaEnabled());
        newObj.setComplianceCheckEnable(isComplianceCheckEnable());
        newObj.setNonCompliantDropEnable(isNonCompliantDropEnable());
        newObj.setGeoAction(getGeoAction());
        newObj.setSdWanAction(getSdWanAction());
        newObj.setSourcePortFilterEnabled(isSourcePortFilterEnabled());
        // The target receives this policy's list object itself, not a copy, so later changes to
        // the list through either policy affect both.
        newObj.setSourcePortFilterList(getSourcePortFilterList());
        newObj.setShowGeoDenyPageEnabled(isShowGeoDenyPageEnabled());
        newObj.setTorBlockEnabled(isTorBlockEnabled());

    }

    /**
     * Create a copy of this policy.  Referenced objects are shared.
     *
     * @return a copy of this policy.
     */
    public Object clone() {
        // The copy is built through the constructor rather than super.clone(), so the name
        // assertion runs again. Every field not set below keeps its constructor default; in
        // particular snat stays null in the copy. The source port filter list is the same list
        // object, so adding or removing an entry on either policy changes both.
        PolicyObj newObj = new PolicyObj(getName(), getDescr(), isPredefined());
        newObj.setProperty(super.getProperty());
        newObj.setOrder(getOrder());
        newObj.setService(getService());
        newObj.setTLSSetting(getTLSSetting());
        newObj.setFirewall(getFirewall());
        newObj.setFirewallRejectAction(getFirewallRejectAction());
        newObj.setSrcAlias(getSrcAlias());
        newObj.setDstAlias(getDstAlias());
        newObj.setProxy(getProxy());
        newObj.setIpSecActionObjName(getIpSecActionObjName());
        newObj.setGwToGw(getGwToGw());
        newObj.setIpSecDirInbound(getIpSecDirInbound());
        newObj.setNatLB(getNatLB());
        newObj.setTrafficMgmt(getTrafficMgmt());
        newObj.setForwardTrafficMgmt(getForwardTrafficMgmt());
        newObj.setReverseTrafficMgmt(getReverseTrafficMgmt());
        newObj.setSchedule(getSchedule());
        newObj.setAppAction(getAppAction());
        newObj.setLogging(getLogging());
        newObj.setLogForReports(getLogForReports());
        newObj.setEnable(getEnable());
        newObj.setIdleTimeout(getIdleTimeout());
        newObj.setIpsMonitorEnabled(isIpsMonitorEnabled());
        newObj.setAlarmActionObjName(getAlarmActionObjName());
        newObj.setSendTcpReset(getSendTcpReset());
        newObj.setPolicyRouting(getPolicyRouting());
        newObj.setTunnelSwitch(getTunnelSwitch());
        newObj.setUserFirewall(getUserFirewall());
        newObj.setTosMarking(getTosMarking());
        newObj.setMssAdjustment(getMssAdjustment());
        newObj.setIcmp(getIcmp());
        newObj.setGlobalOneNat(getGlobalOneNat());
        newObj.setGlobalDnat(getGlobalDnat());
        newObj.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
        newObj.setPolicyStickyTimer(getPolicyStickyTimer());
        newObj.setQoSMarkingObj(getQoSMarkingObj());
        newObj.setConnectionRate(getConnectionRate());
        newObj.setConnectionRateAlarm(getConnectionRateAlarm());
        newObj.setQuotaEnabled(isQuotaEnabled());
        newObj.setComplianceCheckEnable(isComplianceCheckEnable());
        newObj.setNonCompliantDropEnable(isNonCompliantDropEnable());
        newObj.setGeoAction(getGeoAction());
        newObj.setSdWanAction(getSdWanAction());
        newObj.setSourcePortFilterEnabled(isSourcePortFilterEnabled());
        newObj.setSourcePortFilterList(getSourcePortFilterList());
        newObj.setShowGeoDenyPageEnabled(isShowGeoDenyPageEnabled());
        newObj.setTorBlockEnabled(isTorBlockEnabled());
        return newObj;
    }

    /**
     * Compare the order number of two policy.  A policy is less than
     * another policy if the order number of the first is larger than
     * the second.
     *
     * <pre>
     * policy1 < policy2 if policy1.getOrder() > policy2.getOrder();
     * </pre>
     *
     * @return 0 if two policies are equal; -1 if policy1 is less than
     * policy2; 1 if policy1 is greater than policy2.
     */
    public int compare(Object policy1, Object policy2) {
        // This sorts by descending order number. For orders 3 and 5, compare(p3, p5) returns 1, so
        // p5 comes first. Equal orders give 0. An argument that is not a PolicyObj throws
        // ClassCastException. The instance this is called on plays no part, so any PolicyObj can
        // serve as the comparator.
        int returnval = 0;
        PolicyObj p1 = (PolicyObj) policy1;
        PolicyObj p2 = (PolicyObj) policy2;

        if (p1.order > p2.order) {
            returnval = -1;
        } else if (p1.order < p2.order) {
            returnval = 1;
        }
        return returnval;
    }

    public int compareTo(Object p) {
        // The arguments are swapped before calling compare, which turns its descending result into
        // ascending order. For orders 3 and 5, p3.compareTo(p5) is compare(p5, p3), which returns
        // -1, so p3 comes first. Sorting policies by natural order and sorting them with a
        // PolicyObj as the Comparator therefore give opposite orders.
        return (compare(p, this));
    }

    public static PolicyObj[] toPolicies(Object[] oriPolicies) {
        // A null array gives null and an empty array gives an empty array. If any element is not a
        // PolicyObj, the whole result is null rather than a partly filled array. Null elements
        // pass the cast and stay null.
        if (oriPolicies == null) {
            return null;
        }
        PolicyObj dstPolicies[] = new PolicyObj[oriPolicies.length];

        try {
            for (int i = 0; i < dstPolicies.length; i++) {
                dstPolicies[i] = (PolicyObj) oriPolicies[i];
            }
        } catch (ClassCastException cce) {
            return null;
        }
        return dstPolicies;
    }

    public String toString() {
        // Builds the name line followed by the five formatted lines. For a policy named "Web" with
        // description "Intranet", the first two lines are "Web" and "  Description: Intranet ".
        // MessageFormat writes a null argument as the text null, which happens for a service or
        // alias that was set to null.
        String msg = "";
        Object args1[] = {getDescr()};
        Object args2[] = {getFirewall()};
        Object args3[] = {getService()};
        Object args4[] = {getSrcAlias()};
        Object args5[] = {getDstAlias()};

        msg += getName() + "\n";
        msg += MessageFormat.format(descriptionMsg, args1);
        msg += MessageFormat.format(policyMsg, args2);
        msg += MessageFormat.format(serviceMsg, args3);
        msg += MessageFormat.format(srcAliasMsg, args4);
        msg += MessageFormat.format(destAliasMsg, args5);

        return msg;
    }
}
