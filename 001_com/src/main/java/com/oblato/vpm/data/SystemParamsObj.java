/*
 * Holds the device-wide system parameters as one mutable bean: plain strings, flags and timeouts,
 * nested settings objects, and ordered lists of entries such as routes, blocked sites and static
 * ARP records. The constructor sets the identity and addressing strings to empty text and builds a
 * default instance for most nested objects, while a few optional ones start as null. Each list is
 * filled through an add method that refuses null, read back through a get method that copies it
 * into a typed array while holding the list's lock, and emptied by a clear method. clone builds a
 * fresh instance through the constructor and copies state across, cloning most nested objects and
 * list entries and sharing a few by reference.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.quota.QuotaConfObj;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements Cloneable, but its clone builds the copy through the public constructor and the
 * setters rather than Object.clone, so a field added here is not carried into copies until clone
 * copies it explicitly.
 */
public class SystemParamsObj implements Cloneable, Tag {

    /**
     * Fixed name of this settings block; it is public, static and final, so callers can read it
     * without an instance.
     */
    public final static String TAG = "system-parameters";

    /**
     * Default sticky periods for TCP, UDP and all other protocols; the three stickyPeriod fields
     * start from these values and the constructor does not change them.
     */
    public final static int TCP_STICKY_PERIOD_DEFAULT = 180;
    public final static int UDP_STICKY_PERIOD_DEFAULT = 180;
    public final static int OTHERS_STICKY_PERIOD_DEFAULT = 180;

    /**
     * Reserved values for failbackGracePeriod: 0 is that field's initial value and -1 is a second
     * reserved value; any other number is stored as given, because setFailbackGracePeriod does no
     * checking.
     */
    public final static int FAILBACK_IMMEDIATELY = 0;
    public final static int FAILBACK_NEVER = -1;

    /**
     * Modes kept in dropInNetDHCP; setDropInNetDHCP(String) maps the text "1" and "2" to the last
     * two and any other text to DHCP_DISABLED.
     */
    public final static int DHCP_DISABLED = 0;
    public final static int DHCP_SERVER = 1;
    public final static int DHCP_RELAY = 2;

    private String forModel;
    private String systemContact;
    private String location;
    private String timeZone;
    private String systemName;
    private String email;
    private String transModeSystIP;
    private String transModeSystMask;
    private String systemGateway;
    private Boolean dropInMode;
    private Integer bridgeVlanID;
    /**
     * DHCP settings for the drop-in network; clone calls clone() on this without a null check, so
     * it must hold an object when a copy is made.
     */
    private DHCPserverObj dropInDhcpObj;
    /**
     * Holds one of the DHCP_* modes when set through the String setter, while setDropInDHCP(int)
     * stores any int unchecked.
     */
    private int dropInNetDHCP = DHCP_DISABLED;
    private DNSParamObj dnsParamObj;
    /**
     * WINS server addresses, kept free of null, empty and duplicate entries by addWinsServer;
     * unlike the other lists it is created at its declaration rather than in the constructor.
     */
    private ArrayList winsServerList = new ArrayList();
    private boolean qosEnable = false;
    /**
     * Each list below is locked through its own object in its add and get methods; the clear
     * methods assign a fresh list, after which those methods lock the new object instead.
     */
    private ArrayList qosParamList;
    /**
     * Holds Boolean flags, of which isTunnelSwitchingEnabled reads only the first.
     */
    private ArrayList tunnelSwitchList;
    private ArrayList dosParamList;
    private LDAPParamObj ldapParamObj;
    private NTPParamObj ntpParamObj;
    private LogParamObj logParamObj;
    private CommonLogParamObj commonLogParamObj;
    private ArrayList traceParamList;
    private ArrayList relatedHostsList;
    private ArrayList blockedSitesList;
    private ArrayList blockedSitesExcList;
    private ArrayList routeParamList;
    private DynamicRoutingParamObj dynRoutingParamObj;
    private SNMPParamObj snmpParamObj;
    private boolean ipsecIgnoreDF; // true - IPsec ignore DF bit, false - not ignore.
    private boolean ipsecPassThrough; // true - IPsec pass through is allowed, false - not allowed.
    private boolean ipsecEnableTOS; // true - IPsec enable TOS.
    private Boolean ipsecUseNonDefaultRoute = null; // true - use non-default main route.
    private Boolean delVpnRouteIfTunnelDown = null; // true - delete Route if vpn tunnel is down.
    private int ipsecPktErrorLog = -1; // 1 - log, 2 - log & alarm log, -1  - not set.
    private int dnsForwardingEnable = -1; // -1 means not set.
    /**
     * Final, so one MSS object lives for the whole life of this instance; the MSS getters and
     * setters delegate to it instead of exposing it.
     */
    private final MssAdjustmentObj mssAdjustment;
    private boolean synCheckingEnable; // true - TCP SYN checking is enabled, false - not enabled.
    private ICMPErrorHandlingObj icmpParamObj;
    private CPMParamObj cpmParamObj;
    private boolean vlanForward;
    private boolean ikeAutoStart;
    /**
     * Initial timeouts here match the fallbacks in the String setters: idleTimeout and
     * hotspotUserIdleTimeout fall back to 7200, sessionTimeout and hotspotUserSessionTimeout to 0,
     * and the management timeouts to 900 and 36000.
     */
    private int idleTimeout = 7200;
    private int sessionTimeout = 0;
    private int mgmtUserIdleTimeout = 900; // management user session auto logout idle timeout, default is 900 seconds.
    private int mgmtUserSessionTimeout = 36000; // management user session auto logout session timeout, default is 36000 seconds.
    private Boolean mgmtUserAllowMultipleRW = null; // true - allow multiple admins to login read/write, false - not allow.
    private int hotspotUserIdleTimeout = 7200;
    private int hotspotUserSessionTimeout = 0;
    /**
     * Boxed, so the setter can also store null; it starts as true.
     */
    private Boolean userCaseSensitivity = true; // case sensitivity of usernames.
    private int allowMultiLogin = -1;
    /**
     * Boxed like loginOption, so null is possible after a setter call even though both start with
     * a number.
     */
    private Integer loginLimit = 0;
    private Integer loginOption = 1;
    private int broadcastLogging = 0;
    private HAParamObj haParamObj;
    private DVCPclientObj dvcpClntObj;
    private DXCPclientObj dxcpClntObj;
    private PPTPobj pptpObj;
    private SpywareBlockListObj spywareBlockListObj;
    private ArrayList dynamicDnsServiceObjs;
    /**
     * The sticky periods start from the *_DEFAULT constants; their setters store any int and clone
     * copies them as plain values.
     */
    private int stickyPeriodTCP = TCP_STICKY_PERIOD_DEFAULT;
    private int stickyPeriodUDP = UDP_STICKY_PERIOD_DEFAULT;
    private int stickyPeriodOthers = OTHERS_STICKY_PERIOD_DEFAULT;
    private int failbackGracePeriod = FAILBACK_IMMEDIATELY;
    private MonitorDConfObj monitorDConfObj;
    private WebServerCertParamObj webServerCertObj;
    private boolean performanceLogBandwidth = false;
    private String redirectUrl = "";
    private boolean autoRedirectToAuthPage = false;
    private String redirectHostname = "";
    private SingleSignOnObj singleSignOnObj;
    /**
     * Starts null and is not built by the constructor, so getTrafficFlowTimersObj may return null;
     * clone hands the same reference to the copy.
     */
    private TrafficFlowTimersObj trafficFlowTimersObj = null;
    /**
     * Never null: the constructor builds it and setFireClusterObj replaces null with a new
     * default, which lets clone call clone() on it without a check; the GRE tunnel and multicast
     * fields below follow the same rule.
     */
    private FireClusterObj clusterObj;
    private BlockedPortListObj blockedPortListObj;
    private GRETunnelObj greTunnelObj;
    private MulticastRouteObj multicastRouteObj;
    private int autoBlockedDuration = 1200;
    private boolean blockSpoofEnabled = true;
    private boolean autoOrderEnabled = true;
    private int multiWan = 0; // 0-failover,1-load balancing
    private boolean muvpnSecurityReadonly = false;
    private String muvpnVirtualAdapterSettings = "Preferred";
    private String managementServerIP = new String();
    /**
     * Built at its declaration, not in the constructor; clone calls clone() on it unconditionally,
     * so it must stay non-null.
     */
    private LsdObj lsdObj = new LsdObj();
    /**
     * The nested objects declared null here and below (modem, radio, trusted AP, reputation, IPS,
     * DLP, APT and quota) are optional; clone copies each only when present, so null stays null in
     * the copy.
     */
    private ModemObj modemObj = null;
    private WirelessRadioSettingsObj radioSettingsObj = null;
    private TrustedAPSettingsObj trustedAPSettingsObj = null;
    private boolean externalConsoleEnable = false;
    private boolean deviceRebootEnable = false;
    private int deviceRebootDay = 7;  // default: every day
    private int deviceRebootHour = 0;
    private int deviceRebootMin = 0;
    /**
     * Starts null, but the constructor always replaces it with an empty list, so the static ARP
     * methods can rely on it being there.
     */
    private ArrayList staticArpList = null;
    private boolean fwusersAutoTerminateEnable = true;
    private int fwusersAutoTerminatePeriod = -1; // -1 means not set.
    private ReputationAuthObj reputationObj = null;
    private IpsObj ipsObj = null;
    private TsCitrixAgentObj tsCitrixAgent = null;
    private DLPGlobalObj dlpObj = null;
    /**
     * The boxed flags that start null here and below keep "not set" apart from an explicit true or
     * false; clone passes null through unchanged.
     */
    private Boolean phoneHomeEnabled = null;  // default: not set
    private int flushConnections = 1;
    private APTGlobalObj aptGlobalObj = null;
    private Boolean faultReportEnabled = null; // default: not set
    private Integer tcpMtuProbing = null; // default: not set
    private Boolean caAutoUpdateEnabled = null; // default: not set
    private QuotaConfObj quotaConf = null;

    /**
     * Fills the identity strings with empty text and builds default nested objects and empty
     * lists, so the matching getters return non-null values until a setter stores null.
     */
    public SystemParamsObj() {
        forModel = "";
        systemContact = "";
        location = "";
        timeZone = "";
        email = "";
        systemName = "";
        transModeSystIP = "";
        transModeSystMask = "";
        systemGateway = "";
        dropInMode = null;
        bridgeVlanID = null;
        dropInDhcpObj = new DHCPserverObj();
        dropInNetDHCP = DHCP_DISABLED;
        dnsParamObj = new DNSParamObj();
        qosParamList = new ArrayList();
        tunnelSwitchList = new ArrayList();
        dosParamList = new ArrayList();
        ldapParamObj = new LDAPParamObj();
        ntpParamObj = new NTPParamObj();
        logParamObj = new LogParamObj();
        commonLogParamObj = new CommonLogParamObj();
        traceParamList = new ArrayList();
        relatedHostsList = new ArrayList();
        blockedSitesList = new ArrayList();
        blockedSitesExcList = new ArrayList();
        routeParamList = new ArrayList();
        dynRoutingParamObj = new DynamicRoutingParamObj();
        snmpParamObj = new SNMPParamObj();

        // IP Filtering parameters
        ipsecIgnoreDF = false;
        ipsecPassThrough = false;
        ipsecEnableTOS = false;
        // mssAdjustment is final and has no initializer at its declaration, so it must be assigned
        // here exactly once.
        mssAdjustment = new MssAdjustmentObj();

        synCheckingEnable = true;
        icmpParamObj = new ICMPErrorHandlingObj();
        cpmParamObj = new CPMParamObj();

        vlanForward = false;

        ikeAutoStart = true;

        haParamObj = new HAParamObj();

        dvcpClntObj = new DVCPclientObj();
        dxcpClntObj = new DXCPclientObj();
        pptpObj = new PPTPobj();
        spywareBlockListObj = new SpywareBlockListObj();
        dynamicDnsServiceObjs = new ArrayList();
        monitorDConfObj = new MonitorDConfObj();
        webServerCertObj = new WebServerCertParamObj();

        singleSignOnObj = new SingleSignOnObj();
        clusterObj = new FireClusterObj();
        blockedPortListObj = new BlockedPortListObj();
        greTunnelObj = new GRETunnelObj();
        multicastRouteObj = new MulticastRouteObj();
        staticArpList = new ArrayList();

        // Schedule Firebox Generic Reboot
        deviceRebootEnable = false;
        deviceRebootDay = 7; // every day
        deviceRebootHour = 0;
        deviceRebootMin = 0;

        dnsForwardingEnable = -1; // not set
        // Unlike most optional objects, the Citrix agent starts as a real instance; clone shares
        // it with the copy rather than cloning it.
        tsCitrixAgent = new TsCitrixAgentObj();
    }

    public FireClusterObj getFireClusterObj() {
        return (clusterObj);
    }

    /**
     * Stores a new default object in place of null, keeping clusterObj non-null for clone and for
     * callers of the getter.
     */
    public void setFireClusterObj(FireClusterObj clusterObj) {
        if (clusterObj == null) {
            this.clusterObj = new FireClusterObj();
        } else {
            this.clusterObj = clusterObj;
        }
    }

    public GRETunnelObj getGRETunnelObj() {
        return (greTunnelObj);
    }

    /**
     * Same null-to-default rule as setFireClusterObj, so greTunnelObj is never null.
     */
    public void setGRETunnelObj(GRETunnelObj greTunnelObj) {
        if (greTunnelObj == null) {
            this.greTunnelObj = new GRETunnelObj();
        } else {
            this.greTunnelObj = greTunnelObj;
        }
    }

    public MulticastRouteObj getMulticastObj() {
        return (multicastRouteObj);
    }

    /**
     * Same null-to-default rule as setFireClusterObj, so multicastRouteObj is never null.
     */
    public void setMulticastObj(MulticastRouteObj multicastRouteObj) {
        if (multicastRouteObj == null) {
            this.multicastRouteObj = new MulticastRouteObj();
        } else {
            this.multicastRouteObj = multicastRouteObj;
        }
    }

    public void setForModel(String forModel) {
        this.forModel = forModel;
    }

    public String getForModel() {
        return (this.forModel);
    }

    public String getSystemContact() {
        return (systemContact);
    }

    public void setSystemContact(String systemContact) {
        this.systemContact = systemContact;
    }

    public String getLocation() {
        return (location);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimeZone() {
        return (timeZone);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getEmail() {
        return (email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSystemName() {
        return (systemName);
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTransModeSystIP() {
        return (transModeSystIP);
    }

    public void setTransModeSystIP(String transModeSystIP) {
        this.transModeSystIP = transModeSystIP;
    }

    public String getTransModeSystMask() {
        return (transModeSystMask);
    }

    public void setTransModeSystMask(String transModeSystMask) {
        this.transModeSystMask = transModeSystMask;
    }

    public String getSystemGateway() {
        return (systemGateway);
    }

    public void setSystemGateway(String systemGateway) {
        this.systemGateway = systemGateway;
    }

    public Boolean getDropInMode() {
        return (dropInMode);
    }

    /**
     * Boxed; null is the initial value and stays until a caller sets true or false.
     */
    public void setDropInMode(Boolean dropInMode) {
        this.dropInMode = dropInMode;
    }

    public Integer getBridgeVlanID() {
        return (bridgeVlanID);
    }

    /**
     * Boxed; null is the initial value, and any Integer is stored without a range check.
     */
    public void setBridgeVlanID(Integer bridgeVlanID) {
        this.bridgeVlanID = bridgeVlanID;
    }

    public DHCPserverObj getDropInDhcpObj() {
        return (dropInDhcpObj);
    }

    /**
     * Accepts null, but a later clone would then fail on the unchecked clone() call for this
     * object.
     */
    public void setDropInDhcpObj(DHCPserverObj dropInDhcpObj) {
        this.dropInDhcpObj = dropInDhcpObj;
    }

    public int getDropInNetDHCP() {
        return (dropInNetDHCP);
    }

    /**
     * Stores the raw mode with no range check; clone uses this overload so the value is copied
     * exactly, even one outside the DHCP_* constants.
     */
    public void setDropInDHCP(int dropInNetDHCP) {
        this.dropInNetDHCP = dropInNetDHCP;
    }

    /**
     * Parses a textual mode after trimming, so " 2 " gives DHCP_RELAY and "1" gives DHCP_SERVER;
     * null, "0", "3" or any other text leaves DHCP_DISABLED, because that value is assigned before
     * the checks.
     */
    public void setDropInNetDHCP(String str) {
        dropInNetDHCP = DHCP_DISABLED;
        if (str != null) {
            if (str.trim().equals("1")) {
                dropInNetDHCP = DHCP_SERVER;
            } else if (str.trim().equals("2")) {
                dropInNetDHCP = DHCP_RELAY;
            }
        }
    }

    public DNSParamObj getDNSParam() {
        return (dnsParamObj);
    }

    public void setDNSParam(DNSParamObj dnsParamObj) {
        this.dnsParamObj = dnsParamObj;
    }

    public boolean getQoSEnable() {
        return (qosEnable);
    }

    public void setQoSEnable(boolean qosEnable) {
        this.qosEnable = qosEnable;
    }

    /**
     * Adds one WINS server and reports whether it was stored: null, the empty string and a value
     * already present (compared with equals) all return false. Whitespace is not trimmed, so " x"
     * and "x" count as different entries.
     */
    public boolean addWinsServer(String winsServer) {
        if (winsServer == null) {
            return (false);
        }
        if (winsServer.length() == 0) {
            return (false);
        }
        boolean retVal = false;
        // The duplicate check and the add run under one lock, so two threads cannot both add the
        // same server between check and insert.
        synchronized (winsServerList) {
            if (winsServerList.contains(winsServer)) {
                return (false);
            }
            retVal = winsServerList.add(winsServer);
        }
        return (retVal);
    }

    /**
     * Assigns a new empty list; arrays handed out earlier by getWinsServers are separate copies
     * and keep their contents.
     */
    public void clearWinsServers() {
        winsServerList = new ArrayList();
    }

    /**
     * Returns a new array copied while holding the list lock; an empty list gives a zero-length
     * array, never null.
     */
    public String[] getWinsServers() {
        String strings[];
        synchronized (winsServerList) {
            strings = (String[]) (String[]) winsServerList.toArray(new String[0]);
        }
        return (strings);
    }

    public void clearQOSParams() {
        qosParamList = new ArrayList();
    }

    /**
     * Snapshot of the QoS entries as a typed array; the array is new on each call, but its
     * elements are the stored objects, so changes made to them show up in this instance.
     */
    public QOSParamObj[] getQOSParams() {
        QOSParamObj qosParams[];
        synchronized (qosParamList) {
            qosParams = (QOSParamObj[]) (QOSParamObj[]) qosParamList.toArray(new QOSParamObj[0]);
        }
        return (qosParams);
    }

    /**
     * Appends without a duplicate check, unlike addWinsServer; it returns false only for null.
     */
    public boolean addQOSParam(QOSParamObj qosParam) {
        if (qosParam == null) {
            return (false);
        }
        boolean retVal;
        synchronized (qosParamList) {
            retVal = qosParamList.add(qosParam);
        }
        return (retVal);
    }

    public void clearTunnelSwitches() {
        tunnelSwitchList = new ArrayList();
    }

    /**
     * Snapshot of the tunnel switch flags; after setTunnelSwitchingEanbled it holds exactly one
     * entry.
     */
    public Boolean[] getTunnelSwitches() {
        Boolean tsArray[];
        synchronized (tunnelSwitchList) {
            tsArray = (Boolean[]) (Boolean[]) tunnelSwitchList.toArray(new Boolean[0]);
        }
        return (tsArray);
    }

    public boolean addTunnelSwitch(Boolean tunnelSwitchObj) {
        if (tunnelSwitchObj == null) {
            return (false);
        }
        boolean retVal;
        synchronized (tunnelSwitchList) {
            retVal = tunnelSwitchList.add(tunnelSwitchObj);
        }
        return (retVal);
    }

    public void clearDOSParams() {
        dosParamList = new ArrayList();
    }

    public DOSParamObj[] getDOSParams() {
        DOSParamObj dosParams[];
        synchronized (dosParamList) {
            dosParams = (DOSParamObj[]) (DOSParamObj[]) dosParamList.toArray(new DOSParamObj[0]);
        }
        return (dosParams);
    }

    /**
     * Appends in call order; the order of the list is the order getDOSParams returns.
     */
    public boolean addDOSParam(DOSParamObj dosParam) {
        if (dosParam == null) {
            return (false);
        }
        boolean retVal;
        synchronized (dosParamList) {
            retVal = dosParamList.add(dosParam);
        }
        return (retVal);
    }

    public LDAPParamObj getLDAPParam() {
        return (ldapParamObj);
    }

    public void setLDAPParam(LDAPParamObj ldapParamObj) {
        this.ldapParamObj = ldapParamObj;
    }

    public NTPParamObj getNTPParam() {
        return (ntpParamObj);
    }

    public void setNTPParam(NTPParamObj ntpParamObj) {
        this.ntpParamObj = ntpParamObj;
    }

    public LogParamObj getLogParam() {
        return (logParamObj);
    }

    public void setLogParam(LogParamObj logParamObj) {
        this.logParamObj = logParamObj;
    }

    public CommonLogParamObj getCommonLogParamObj() {
        return (commonLogParamObj);
    }

    public void setCommonLogParamObj(CommonLogParamObj commonLogParamObj) {
        this.commonLogParamObj = commonLogParamObj;
    }

    public void clearTraceParams() {
        traceParamList = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so callers can change it directly and bypass the null
     * check in addTraceParam; after clearTraceParams, a reference held by a caller no longer
     * belongs to this object.
     */
    public ArrayList getTraceParamsList() {
        return (traceParamList);
    }

    public TraceParamObj[] getTraceParams() {
        TraceParamObj traceParams[];
        synchronized (traceParamList) {
            traceParams = (TraceParamObj[]) (TraceParamObj[]) traceParamList.toArray(new TraceParamObj[0]);
        }
        return (traceParams);
    }

    /**
     * Returns false only for null; equal entries may be added more than once.
     */
    public boolean addTraceParam(TraceParamObj traceParam) {
        if (traceParam == null) {
            return (false);
        }
        boolean retVal;
        synchronized (traceParamList) {
            retVal = traceParamList.add(traceParam);
        }
        return (retVal);
    }

    public void clearRelatedHosts() {
        relatedHostsList = new ArrayList();
    }

    public RelatedHostObj[] getRelatedHosts() {
        RelatedHostObj relatedHosts[];
        synchronized (relatedHostsList) {
            relatedHosts = (RelatedHostObj[]) (RelatedHostObj[]) relatedHostsList.toArray(new RelatedHostObj[0]);
        }
        return (relatedHosts);
    }

    public boolean addRelatedHost(RelatedHostObj relatedHost) {
        if (relatedHost == null) {
            return (false);
        }
        boolean retVal;
        synchronized (relatedHostsList) {
            retVal = relatedHostsList.add(relatedHost);
        }
        return (retVal);
    }

    /**
     * Removes the entry at idx, silently ignoring an index at or past the end; a negative index
     * reaches ArrayList.remove, which throws IndexOutOfBoundsException. Entries after idx shift
     * down by one, so removing index 1 from three entries leaves the old third one at index 1.
     */
    public void removeRelatedHost(int idx) {
        if (idx >= relatedHostsList.size()) {
            return;
        }

        synchronized (relatedHostsList) {
            relatedHostsList.remove(idx);
        }
    }

    public void clearBlockedSites() {
        blockedSitesList = new ArrayList();
    }

    public BlockedSiteObj[] getBlockedSites() {
        BlockedSiteObj blockedSites[];
        synchronized (blockedSitesList) {
            blockedSites = (BlockedSiteObj[]) (BlockedSiteObj[]) blockedSitesList.toArray(new BlockedSiteObj[0]);
        }
        return (blockedSites);
    }

    public boolean addBlockedSite(BlockedSiteObj blockedSite) {
        if (blockedSite == null) {
            return (false);
        }
        boolean retVal;
        synchronized (blockedSitesList) {
            retVal = blockedSitesList.add(blockedSite);
        }
        return (retVal);
    }

    public void clearBlockedSitesExc() {
        blockedSitesExcList = new ArrayList();
    }

    /**
     * Snapshot of the exception entries, kept in a list separate from the blocked sites
     * themselves.
     */
    public BlockedSiteExceptionObj[] getBlockedSitesExc() {
        BlockedSiteExceptionObj blockedSitesExc[];
        synchronized (blockedSitesExcList) {
            blockedSitesExc = (BlockedSiteExceptionObj[]) (BlockedSiteExceptionObj[]) blockedSitesExcList.toArray(new BlockedSiteExceptionObj[0]);
        }
        return (blockedSitesExc);
    }

    public boolean addBlockedSiteExc(BlockedSiteExceptionObj blockedSiteExc) {
        if (blockedSiteExc == null) {
            return (false);
        }
        boolean retVal;
        synchronized (blockedSitesExcList) {
            retVal = blockedSitesExcList.add(blockedSiteExc);
        }
        return (retVal);
    }

    public DynamicRoutingParamObj getDynRoutingParam() {
        return (dynRoutingParamObj);
    }

    /**
     * Stores the object itself; clone later shares this same instance with the copy instead of
     * cloning it.
     */
    public void setDynRoutingParam(DynamicRoutingParamObj dynRoutingParamObj) {
        this.dynRoutingParamObj = dynRoutingParamObj;
    }

    public void clearRouteParams() {
        routeParamList = new ArrayList();
    }

    public RouteParamObj[] getRouteParams() {
        RouteParamObj routeParams[];
        synchronized (routeParamList) {
            routeParams = (RouteParamObj[]) (RouteParamObj[]) routeParamList.toArray(new RouteParamObj[0]);
        }
        return (routeParams);
    }

    public boolean addRouteParam(RouteParamObj routeParam) {
        if (routeParam == null) {
            return (false);
        }
        boolean retVal;
        synchronized (routeParamList) {
            retVal = routeParamList.add(routeParam);
        }
        return (retVal);
    }

    /**
     * Removes the first entry equal to routeParam, as judged by its equals method, and returns
     * true if one was found; null returns false without touching the list.
     */
    public boolean removeRouteParam(RouteParamObj routeParam) {
        if (routeParam == null) {
            return (false);
        }
        boolean retVal;
        synchronized (routeParamList) {
            retVal = routeParamList.remove(routeParam);
        }
        return (retVal);
    }

    public SNMPParamObj getSNMPParam() {
        return (snmpParamObj);
    }

    public void setSNMPParam(SNMPParamObj snmpParamObj) {
        this.snmpParamObj = snmpParamObj;
    }

    public boolean getIPSecIgnoreDF() {
        return (ipsecIgnoreDF);
    }

    public void setIPSecIgnoreDF(boolean ipsecIgnoreDF) {
        this.ipsecIgnoreDF = ipsecIgnoreDF;
    }

    public boolean getIPSecPassThrough() {
        return (ipsecPassThrough);
    }

    public void setIPSecPassThrough(boolean ipsecPassThrough) {
        this.ipsecPassThrough = ipsecPassThrough;
    }

    public boolean getIPSecEnableTOS() {
        return (ipsecEnableTOS);
    }

    public void setIPSecEnableTOS(boolean ipsecEnableTOS) {
        this.ipsecEnableTOS = ipsecEnableTOS;
    }

    public Boolean getIPSecUseNonDefaultRoute() {
        return (ipsecUseNonDefaultRoute);
    }

    public void setIPSecUseNonDefaultRoute(Boolean ipsecUseNonDefaultRoute) {
        this.ipsecUseNonDefaultRoute = ipsecUseNonDefaultRoute;
    }

    public Boolean getDelVpnRouteIfTunnelDown() {
        return (delVpnRouteIfTunnelDown);
    }

    public void setDelVpnRouteIfTunnelDown(Boolean delVpnRouteIfTunnelDown) {
        this.delVpnRouteIfTunnelDown = delVpnRouteIfTunnelDown;
    }

    /**
     * Reads through to the final MSS object; nothing is cached in this class.
     */
    public String getMssAdjustmentType() {
        return (mssAdjustment.getAdjustmentType());
    }

    /**
     * Writes into the shared final MSS object, so there is no way to replace that object, only to
     * change its content.
     */
    public void setMssAdjustmentType(String adjType) {
        mssAdjustment.setAdjustmentType(adjType);
    }

    public int getMssMaxLimit() {
        return (mssAdjustment.getMaxLimit());
    }

    public void setMssMaxLimit(int maxLimit) {
        mssAdjustment.setMaxLimit(maxLimit);
    }

    /**
     * Returns -1 while the setting has never been set.
     */
    public int getIPSecPktErrorLog() {
        return (ipsecPktErrorLog);
    }

    public void setIPSecPktErrorLog(int ipsecPktErrorLog) {
        this.ipsecPktErrorLog = ipsecPktErrorLog;
    }

    public boolean getSynCheckingEnable() {
        return (synCheckingEnable);
    }

    public void setSynCheckingEnable(boolean synCheckingEnable) {
        this.synCheckingEnable = synCheckingEnable;
    }

    public ICMPErrorHandlingObj getICMPParam() {
        return (icmpParamObj);
    }

    public void setICMPParam(ICMPErrorHandlingObj icmpParamObj) {
        this.icmpParamObj = icmpParamObj;
    }

    public int getIdleTimeout() {
        return (idleTimeout);
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Parses decimal text through the Integer constructor: "3600" stores 3600 and "-5" is stored
     * as is, while null, "abc", text with surrounding spaces such as " 30 ", or a number beyond
     * int range raises NumberFormatException and resets the field to 7200.
     */
    public void setIdleTimeout(String idleTimeout) {
        try {
            this.idleTimeout = new Integer(idleTimeout).intValue();
        } catch (NumberFormatException e) {
            this.idleTimeout = 7200;
        }
    }

    public int getSessionTimeout() {
        return (sessionTimeout);
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Same parsing as setIdleTimeout(String), but unparsable text resets the field to 0, which is
     * also its initial value.
     */
    public void setSessionTimeout(String sessionTimeout) {
        try {
            this.sessionTimeout = new Integer(sessionTimeout).intValue();
        } catch (NumberFormatException e) {
            this.sessionTimeout = 0;
        }
    }

    public int getMgmtUserIdleTimeout() {
        return (mgmtUserIdleTimeout);
    }

    public void setMgmtUserIdleTimeout(int mgmtUserIdleTimeout) {
        this.mgmtUserIdleTimeout = mgmtUserIdleTimeout;
    }

    /**
     * Falls back to 900, the initial value, when the text does not parse as an int.
     */
    public void setMgmtUserIdleTimeout(String mgmtUserIdleTimeout) {
        try {
            this.mgmtUserIdleTimeout = new Integer(mgmtUserIdleTimeout).intValue();
        } catch (NumberFormatException e) {
            this.mgmtUserIdleTimeout = 900;
        }
    }

    public int getMgmtUserSessionTimeout() {
        return (mgmtUserSessionTimeout);
    }

    public void setMgmtUserSessionTimeout(int mgmtUserSessionTimeout) {
        this.mgmtUserSessionTimeout = mgmtUserSessionTimeout;
    }

    /**
     * Falls back to 36000 on unparsable text; a value beyond the int range, such as "99999999999",
     * also throws and gives 36000.
     */
    public void setMgmtUserSessionTimeout(String mgmtUserSessionTimeout) {
        try {
            this.mgmtUserSessionTimeout = new Integer(mgmtUserSessionTimeout).intValue();
        } catch (NumberFormatException e) {
            this.mgmtUserSessionTimeout = 36000;
        }
    }

    public Boolean getMgmtUserAllowMultipleRW() {
        return (mgmtUserAllowMultipleRW);
    }

    public void setMgmtUserAllowMultipleRW(Boolean mgmtUserAllowMultipleRW) {
        this.mgmtUserAllowMultipleRW = mgmtUserAllowMultipleRW;
    }

    public int getHotspotUserIdleTimeout() {
        return (hotspotUserIdleTimeout);
    }

    public void setHotspotUserIdleTimeout(int hotspotUserIdleTimeout) {
        this.hotspotUserIdleTimeout = hotspotUserIdleTimeout;
    }

    /**
     * Falls back to 7200 on unparsable text, like the general idle timeout.
     */
    public void setHotspotUserIdleTimeout(String hotspotUserIdleTimeout) {
        try {
            this.hotspotUserIdleTimeout = new Integer(hotspotUserIdleTimeout).intValue();
        } catch (NumberFormatException e) {
            this.hotspotUserIdleTimeout = 7200;
        }
    }

    public int getHotspotUserSessionTimeout() {
        return (hotspotUserSessionTimeout);
    }

    public void setHotspotUserSessionTimeout(int hotspotUserSessionTimeout) {
        this.hotspotUserSessionTimeout = hotspotUserSessionTimeout;
    }

    /**
     * Falls back to 0 on unparsable text, like the general session timeout.
     */
    public void setHotspotUserSessionTimeout(String hotspotUserSessionTimeout) {
        try {
            this.hotspotUserSessionTimeout = new Integer(hotspotUserSessionTimeout).intValue();
        } catch (NumberFormatException e) {
            this.hotspotUserSessionTimeout = 0;
        }
    }

    public int getAllowMultiLogin() {
        return (allowMultiLogin);
    }

    public void setAllowMultiLogin(int allowMultiLogin) {
        this.allowMultiLogin = allowMultiLogin;
    }

    public Integer getLoginLimit() {
        return (loginLimit);
    }

    public void setLoginLimit(Integer loginLimit) {
        this.loginLimit = loginLimit;
    }

    public Integer getLoginOption() {
        return (loginOption);
    }

    public void setLoginOption(Integer loginOption) {
        this.loginOption = loginOption;
    }

    public int getBroadcastLogging() {
        return (broadcastLogging);
    }

    public void setBroadcastLogging(int bLogging) {
        this.broadcastLogging = bLogging;
    }

    public CPMParamObj getCPMParam() {
        return (cpmParamObj);
    }

    public void setCPMParam(CPMParamObj cpmParamObj) {
        this.cpmParamObj = cpmParamObj;
    }

    public boolean getVlanForward() {
        return (vlanForward);
    }

    public void setVlanForward(boolean vlanForward) {
        this.vlanForward = vlanForward;
    }

    public boolean getIkeAutoStart() {
        return (ikeAutoStart);
    }

    public void setIkeAutoStart(boolean ikeAutoStart) {
        this.ikeAutoStart = ikeAutoStart;
    }

    public HAParamObj getHAParam() {
        return (haParamObj);
    }

    /**
     * Accepts null; in that case clone leaves the copy with the default HAParamObj its constructor
     * built, not with null.
     */
    public void setHAParam(HAParamObj haParamObj) {
        this.haParamObj = haParamObj;
    }

    public DVCPclientObj getDVCPclient() {
        return (dvcpClntObj);
    }

    public void setDVCPclient(DVCPclientObj dvcpClntObj) {
        this.dvcpClntObj = dvcpClntObj;
    }

    public DXCPclientObj getDXCPclient() {
        return (dxcpClntObj);
    }

    /**
     * Accepts null; in that case clone leaves the copy with the default DXCPclientObj from its
     * constructor.
     */
    public void setDXCPclient(DXCPclientObj dxcpClntObj) {
        this.dxcpClntObj = dxcpClntObj;
    }

    public PPTPobj getPPTPobj() {
        return (pptpObj);
    }

    public void setPPTPobj(PPTPobj pptpObj) {
        this.pptpObj = pptpObj;
    }

    public SpywareBlockListObj getSpywareBlockListObj() {
        return (spywareBlockListObj);
    }

    public void setSpywareBlockListObj(SpywareBlockListObj spywareBlockListObj) {
        this.spywareBlockListObj = spywareBlockListObj;
    }

    public void clearDynamicDnsServiceObjs() {
        dynamicDnsServiceObjs = new ArrayList();
    }

    /**
     * Returns the live list, like getTraceParamsList, so a reference held across
     * clearDynamicDnsServiceObjs keeps pointing at the old list.
     */
    public ArrayList getDynamicDnsServiceObjsList() {
        return (dynamicDnsServiceObjs);
    }

    public DynamicDnsServiceObj[] getDynamicDnsServiceObjs() {
        DynamicDnsServiceObj dyndnsObjs[];
        synchronized (dynamicDnsServiceObjs) {
            dyndnsObjs = (DynamicDnsServiceObj[]) (DynamicDnsServiceObj[]) dynamicDnsServiceObjs.toArray(new DynamicDnsServiceObj[0]);
        }
        return (dyndnsObjs);
    }

    public boolean addDynamicDnsServiceObj(DynamicDnsServiceObj obj) {
        if (obj == null) {
            return (false);
        }
        boolean retVal;
        synchronized (dynamicDnsServiceObjs) {
            retVal = dynamicDnsServiceObjs.add(obj);
        }
        return (retVal);
    }

    public int getStickyPeriodTCP() {
        return (stickyPeriodTCP);
    }

    public void setStickyPeriodTCP(int stickyPeriodTCP) {
        this.stickyPeriodTCP = stickyPeriodTCP;
    }

    public int getStickyPeriodUDP() {
        return (stickyPeriodUDP);
    }

    public void setStickyPeriodUDP(int stickyPeriodUDP) {
        this.stickyPeriodUDP = stickyPeriodUDP;
    }

    public int getStickyPeriodOthers() {
        return (stickyPeriodOthers);
    }

    public void setStickyPeriodOthers(int stickyPeriodOthers) {
        this.stickyPeriodOthers = stickyPeriodOthers;
    }

    /**
     * Returns FAILBACK_IMMEDIATELY, FAILBACK_NEVER or any other number a caller stored, since the
     * setter does not check it.
     */
    public int getFailbackGracePeriod() {
        return (failbackGracePeriod);
    }

    public void setFailbackGracePeriod(int failbackGracePeriod) {
        this.failbackGracePeriod = failbackGracePeriod;
    }

    public MonitorDConfObj getMonitorDConfObj() {
        return (monitorDConfObj);
    }

    public void setMonitorDConfObj(MonitorDConfObj monitorDConfObj) {
        this.monitorDConfObj = monitorDConfObj;
    }

    public WebServerCertParamObj getWebServerCertObj() {
        return (webServerCertObj);
    }

    /**
     * Accepts null, but clone calls clone() on this object without a check.
     */
    public void setWebServerCertObj(WebServerCertParamObj webServerCertObj) {
        this.webServerCertObj = webServerCertObj;
    }

    public boolean getPerformanceLogBandwidth() {
        return (performanceLogBandwidth);
    }

    public void setPerformanceLogBandwidth(boolean performanceLogBandwidth) {
        this.performanceLogBandwidth = performanceLogBandwidth;
    }

    public String getRedirectUrl() {
        return (redirectUrl);
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean getAutoRedirectToAuthPage() {
        return (autoRedirectToAuthPage);
    }

    public void setAutoRedirectToAuthPage(boolean autoRedirectToAuthPage) {
        this.autoRedirectToAuthPage = autoRedirectToAuthPage;
    }

    public String getRedirectHostname() {
        return (redirectHostname);
    }

    public void setRedirectHostname(String redirectHostname) {
        this.redirectHostname = redirectHostname;
    }

    public SingleSignOnObj getSigleSignOnObj() {
        return (singleSignOnObj);
    }

    /**
     * Stores the object itself; clone passes this same instance to the copy, so changes made
     * through either object show up in both.
     */
    public void setSingleSIgnOnObj(SingleSignOnObj singleSignOnObj) {
        this.singleSignOnObj = singleSignOnObj;
    }

    public TsCitrixAgentObj getTsCitrixAgentObj() {
        return (tsCitrixAgent);
    }

    public void setTsCitrixAgentObj(TsCitrixAgentObj tsCitrixAgent) {
        this.tsCitrixAgent = tsCitrixAgent;
    }

    public TrafficFlowTimersObj getTrafficFlowTimersObj() {
        return (trafficFlowTimersObj);
    }

    /**
     * Null is allowed here and is also the initial value.
     */
    public void setTrafficFlowTimersObj(TrafficFlowTimersObj trafficFlowTimersObj) {
        this.trafficFlowTimersObj = trafficFlowTimersObj;
    }

    public BlockedPortListObj getBlockedPortListObj() {
        return (blockedPortListObj);
    }

    public void setBlockedPortListObj(BlockedPortListObj blockedPortListObj) {
        this.blockedPortListObj = blockedPortListObj;
    }

    public int getAutoBlockedDuration() {
        return (autoBlockedDuration);
    }

    public void setAutoBlockedDuration(int autoBlockedDuration) {
        this.autoBlockedDuration = autoBlockedDuration;
    }

    public boolean isBlockSpoofEnabled() {
        return (blockSpoofEnabled);
    }

    public void setBlockSpoofEnabled(boolean blockSpoofEnabled) {
        this.blockSpoofEnabled = blockSpoofEnabled;
    }

    public boolean isAutoOrderEnabled() {
        return (autoOrderEnabled);
    }

    public void setAutoOrderEnabled(boolean autoOrderEnabled) {
        this.autoOrderEnabled = autoOrderEnabled;
    }

    public int getMultiWan() {
        return (multiWan);
    }

    public void setMultiWan(int multiWan) {
        this.multiWan = multiWan;
    }

    public boolean isMuvpnSecurityReadonly() {
        return (muvpnSecurityReadonly);
    }

    public void setMuvpnSecurityReadonly(boolean muvpnSecurityReadonly) {
        this.muvpnSecurityReadonly = muvpnSecurityReadonly;
    }

    public String getMuvpnVirtualAdapterSettings() {
        return (muvpnVirtualAdapterSettings);
    }

    public void setMuvpnVirtualAdapterSettings(String muvpnVirtualAdapterSettings) {
        this.muvpnVirtualAdapterSettings = muvpnVirtualAdapterSettings;
    }

    public String getManagementServerIP() {
        return (managementServerIP);
    }

    public void setManagementServerIP(String managementServerIP) {
        this.managementServerIP = managementServerIP;
    }

    public LsdObj getLsdObj() {
        return (lsdObj);
    }

    /**
     * Accepts null, although clone requires this object to be present because it clones it
     * unconditionally.
     */
    public void setLsdObj(LsdObj lsdObj) {
        this.lsdObj = lsdObj;
    }

    public ModemObj getModemObj() {
        return (modemObj);
    }

    public void setModemObj(ModemObj modemObj) {
        this.modemObj = modemObj;
    }

    public WirelessRadioSettingsObj getRadioSettingsObj() {
        return (radioSettingsObj);
    }

    public void setRadioSettingsObj(WirelessRadioSettingsObj radioSettingsObj) {
        this.radioSettingsObj = radioSettingsObj;
    }

    public TrustedAPSettingsObj getTrustedAPSettingsObj() {
        return (trustedAPSettingsObj);
    }

    public void setTrustedAPSettingsObj(TrustedAPSettingsObj trustedAPSettingsObj) {
        this.trustedAPSettingsObj = trustedAPSettingsObj;
    }

    public boolean getExternalConsoleEnable() {
        return (externalConsoleEnable);
    }

    public void setExternalConsoleEnable(boolean externalConsoleEnable) {
        this.externalConsoleEnable = externalConsoleEnable;
    }

    public boolean getFWUsersAutoTerminateEnable() {
        return (fwusersAutoTerminateEnable);
    }

    public void setFWUsersAutoTerminateEnable(boolean fwusersAutoTerminateEnable) {
        this.fwusersAutoTerminateEnable = fwusersAutoTerminateEnable;
    }

    public int getFWUsersAutoTerminatePeriod() {
        return (fwusersAutoTerminatePeriod);
    }

    public void setFWUsersAutoTerminatePeriod(int fwusersAutoTerminatePeriod) {
        this.fwusersAutoTerminatePeriod = fwusersAutoTerminatePeriod;
    }

    public ReputationAuthObj getReputationObj() {
        return (reputationObj);
    }

    public void setReputationObj(ReputationAuthObj reputationObj) {
        this.reputationObj = reputationObj;
    }

    public APTGlobalObj getAptGlobalObj() {
        return (aptGlobalObj);
    }

    public void setAptGlobalObj(APTGlobalObj aptGlobalObj) {
        this.aptGlobalObj = aptGlobalObj;
    }

    public IpsObj getIpsObj() {
        return ipsObj;
    }

    public void setIpsObj(IpsObj ipsObj) {
        this.ipsObj = ipsObj;
    }

    /**
     * Reads only the first flag: an empty list gives false, and any later entries are ignored. A
     * snapshot is taken first, so the read itself does not hold the list lock. Example: after
     * setTunnelSwitchingEanbled(true) the list is [true] and this returns true.
     */
    public boolean isTunnelSwitchingEnabled() {
        Boolean tunnelswitches[] = getTunnelSwitches();
        if (tunnelswitches.length == 0) {
            return (false);
        }
        // A stored element cannot be null, because addTunnelSwitch refuses null, so unboxing here
        // does not fail.
        Boolean b = tunnelswitches[0];
        return (b.booleanValue());
    }

    /**
     * Replaces the list with a single flag, so isTunnelSwitchingEnabled returns exactly b
     * afterwards.
     */
    public void setTunnelSwitchingEanbled(boolean b) {
        clearTunnelSwitches();
        addTunnelSwitch(new Boolean(b));
    }

    /**
     * Live list reference; because clearStaticArpList empties this same list, a caller's reference
     * sees it become empty, unlike the other list getters, whose clear methods assign a new list.
     */
    public ArrayList getStaticArpsList() {
        return (staticArpList);
    }

    public StaticArpObj[] getStaticArps() {
        StaticArpObj[] staticArps;
        synchronized (staticArpList) {
            staticArps = (StaticArpObj[]) (StaticArpObj[]) staticArpList.toArray(new StaticArpObj[0]);
        }
        return (staticArps);
    }

    public boolean addStaticArp(StaticArpObj staticArpObj) {
        if (staticArpObj == null) {
            return (false);
        }

        boolean retVal;
        synchronized (staticArpList) {
            retVal = staticArpList.add(staticArpObj);
        }
        return (retVal);
    }

    /**
     * Empties the existing list in place instead of assigning a new one.
     */
    public void clearStaticArpList() {
        staticArpList.clear();
    }

    /**
     * Same index rule as removeRelatedHost: an index at or past the end is ignored, and later
     * entries shift down by one.
     */
    public void removeStaticArp(int idx) {
        if (idx >= staticArpList.size()) {
            return;
        }

        synchronized (staticArpList) {
            staticArpList.remove(idx);
        }
    }

    public boolean getDeviceRebootEnable() {
        return (deviceRebootEnable);
    }

    public void setDeviceRebootEnable(boolean deviceRebootEnable) {
        this.deviceRebootEnable = deviceRebootEnable;
    }

    public int getDeviceRebootDay() {
        return (deviceRebootDay);
    }

    public void setDeviceRebootDay(int deviceRebootDay) {
        this.deviceRebootDay = deviceRebootDay;
    }

    public int getDeviceRebootHour() {
        return (deviceRebootHour);
    }

    public void setDeviceRebootHour(int deviceRebootHour) {
        this.deviceRebootHour = deviceRebootHour;
    }

    public int getDeviceRebootMin() {
        return (deviceRebootMin);
    }

    public void setDeviceRebootMin(int deviceRebootMin) {
        this.deviceRebootMin = deviceRebootMin;
    }
    
    /**
     * Sets all three reboot fields in one call with no range check; for example, (7, 0, 0)
     * restores the initial schedule.
     */
    public void setDeviceRebootTime(int deviceRebootDay, int deviceRebootHour, int deviceRebootMin) {
    	this.deviceRebootDay = deviceRebootDay;
    	this.deviceRebootHour = deviceRebootHour;
    	this.deviceRebootMin = deviceRebootMin;
    }

    /**
     * Returns -1 while the setting has never been set; clone copies the raw value, including -1.
     */
    public int getDnsForwordingEnable() {
        return (dnsForwardingEnable);
    }

    public void setDnsForwordingEnable(int dnsForwardingEnable) {
        this.dnsForwardingEnable = dnsForwardingEnable;
    }

    public Boolean getPhoneHomeEnabled() {
        return phoneHomeEnabled;
    }

    public void setPhoneHomeEnabled(Boolean phoneHomeEnabled) {
        this.phoneHomeEnabled = phoneHomeEnabled;
    }

    public Boolean getFaultReportEnabled() {
        return faultReportEnabled;
    }

    public void setFaultReportEnabled(Boolean faultReportEnabled) {
        this.faultReportEnabled = faultReportEnabled;
    }

    public Integer getTcpMtuProbing() {
        return tcpMtuProbing;
    }

    public void setTcpMtuProbing(Integer tcpMtuProbing) {
        this.tcpMtuProbing = tcpMtuProbing;
    }
    
    public Boolean getCaAutoUpdateEnabled() {
        return caAutoUpdateEnabled;
    }

    public void setCaAutoUpdateEnabled(Boolean caAutoUpdateEnabled) {
        this.caAutoUpdateEnabled = caAutoUpdateEnabled;
    }

    public DLPGlobalObj getDlpObj() {
        return (dlpObj);
    }

    public void setDlpObj(DLPGlobalObj dlpObj) {
        this.dlpObj = dlpObj;
    }

    public int getFlushConnections() {
        return (flushConnections);
    }

    public void setFlushConnections(int flushConnections) {
        this.flushConnections = flushConnections;
    }

    public Boolean getUserCaseSensitivity() {
        return (userCaseSensitivity);
    }


    public void setUserCaseSensitivity(Boolean userCaseSensitivity) {
        this.userCaseSensitivity = userCaseSensitivity;
    }

    public QuotaConfObj getQuotaConf() {
        return quotaConf;
    }

    public void setQuotaConf(QuotaConfObj quotaConf) {
        this.quotaConf = quotaConf;
    }

    /**
     * Builds the copy through the constructor, so any field clone does not copy keeps its
     * constructor or declaration default in the copy. Most nested objects and list entries are
     * cloned, while the dynamic routing, single sign-on, traffic flow timer and Citrix agent
     * objects are passed by reference and stay shared.
     */
    public Object clone() {
        SystemParamsObj obj = new SystemParamsObj();

	obj.setForModel(getForModel());
        obj.setSystemContact(getSystemContact());
        obj.setLocation(getLocation());
        obj.setTimeZone(getTimeZone());
        obj.setEmail(getEmail());
        obj.setSystemName(getSystemName());
        obj.setTransModeSystIP(getTransModeSystIP());
        obj.setTransModeSystMask(getTransModeSystMask());
        obj.setSystemGateway(getSystemGateway());
        obj.setDropInMode(getDropInMode());
        obj.setBridgeVlanID(getBridgeVlanID());
        // Nested objects cloned here and below without a null check must be non-null when clone
        // runs; otherwise a NullPointerException ends the copy.
        obj.setDropInDhcpObj((DHCPserverObj) (getDropInDhcpObj().clone()));
        // Uses the int setter, so the mode is copied exactly rather than reparsed from text.
        obj.setDropInDHCP(getDropInNetDHCP());
        obj.setQoSEnable(getQoSEnable());
        obj.setIdleTimeout(getIdleTimeout());
        obj.setSessionTimeout(getSessionTimeout());
        obj.setMgmtUserIdleTimeout(getMgmtUserIdleTimeout());
        obj.setMgmtUserSessionTimeout(getMgmtUserSessionTimeout());
        obj.setMgmtUserAllowMultipleRW(getMgmtUserAllowMultipleRW());
        obj.setHotspotUserIdleTimeout(getHotspotUserIdleTimeout());
        obj.setHotspotUserSessionTimeout(getHotspotUserSessionTimeout());
        obj.setAllowMultiLogin(getAllowMultiLogin());
        obj.setLoginLimit(getLoginLimit());
        obj.setLoginOption(getLoginOption());
        obj.setBroadcastLogging(getBroadcastLogging());
        // Assigns the field directly rather than through a setter, replacing the default DNS
        // object the constructor made.
        obj.dnsParamObj = (DNSParamObj) (dnsParamObj.clone());
	// When aptGlobalObj is null, the copy keeps the null its declaration gives.
	if (aptGlobalObj != null) {
            obj.aptGlobalObj = (APTGlobalObj) (aptGlobalObj.clone());
	}
        // The copy gets its own list; only non-null, non-empty servers are carried over, which
        // matches what addWinsServer lets in.
        obj.winsServerList = new ArrayList();

        for (Iterator i = winsServerList.iterator(); i.hasNext();) {
            String winsServer = (String) (String) i.next();
            if ((winsServer != null) && (winsServer.length() > 0)) {
                obj.winsServerList.add(winsServer);
            }
        }

        obj.qosParamList = new ArrayList();

        for (Iterator i = qosParamList.iterator(); i.hasNext();) {
            QOSParamObj qosParam = (QOSParamObj) (QOSParamObj) i.next();
            obj.qosParamList.add(qosParam.clone());
        }

        // Boolean values are immutable, so placing the same elements in a new list is a full copy.
        obj.tunnelSwitchList = new ArrayList();
        for (Iterator i = tunnelSwitchList.iterator(); i.hasNext();) {
            Boolean tunnelSwitch = (Boolean) (Boolean) i.next();
            obj.tunnelSwitchList.add(tunnelSwitch);
        }

        // The DOS, trace, related host, blocked site and exception lists below each get a new list
        // holding a clone of every entry, in the same order.
        obj.dosParamList = new ArrayList();

        for (Iterator i = dosParamList.iterator(); i.hasNext();) {
            DOSParamObj dosParam = (DOSParamObj) (DOSParamObj) i.next();
            obj.dosParamList.add(dosParam.clone());
        }

        obj.setLDAPParam((LDAPParamObj) (getLDAPParam().clone()));
        obj.setNTPParam((NTPParamObj) (getNTPParam().clone()));
        obj.setLogParam((LogParamObj) (getLogParam().clone()));
        obj.setCommonLogParamObj((CommonLogParamObj) (getCommonLogParamObj().clone()));

        obj.traceParamList = new ArrayList();

        for (Iterator i = traceParamList.iterator(); i.hasNext();) {
            TraceParamObj traceParam = (TraceParamObj) (TraceParamObj) i.next();
            obj.traceParamList.add(traceParam.clone());
        }

        obj.relatedHostsList = new ArrayList();
        for (Iterator i = relatedHostsList.iterator(); i.hasNext();) {
            RelatedHostObj relatedHost = (RelatedHostObj) (RelatedHostObj) i.next();
            obj.relatedHostsList.add(relatedHost.clone());
        }
        obj.blockedSitesList = new ArrayList();
        for (Iterator i = blockedSitesList.iterator(); i.hasNext();) {
            BlockedSiteObj blockedSite = (BlockedSiteObj) (BlockedSiteObj) i.next();
            obj.blockedSitesList.add(blockedSite.clone());
        }
        obj.blockedSitesExcList = new ArrayList();
        for (Iterator i = blockedSitesExcList.iterator(); i.hasNext();) {
            BlockedSiteExceptionObj blockedSiteExc = (BlockedSiteExceptionObj) (BlockedSiteExceptionObj) i.next();
            obj.blockedSitesExcList.add(blockedSiteExc.clone());
        }
        // Shared, not cloned: the copy and this object point at one routing object.
        obj.setDynRoutingParam(getDynRoutingParam());
        obj.routeParamList = new ArrayList();
        for (Iterator i = routeParamList.iterator(); i.hasNext();) {
            RouteParamObj routeParam = (RouteParamObj) (RouteParamObj) i.next();
            obj.routeParamList.add(routeParam.clone());
        }
        obj.setSNMPParam((SNMPParamObj) (getSNMPParam().clone()));
        obj.setIPSecIgnoreDF(getIPSecIgnoreDF());
        obj.setIPSecPassThrough(getIPSecPassThrough());
        obj.setIPSecEnableTOS(getIPSecEnableTOS());
        obj.setIPSecUseNonDefaultRoute(getIPSecUseNonDefaultRoute());
        obj.setDelVpnRouteIfTunnelDown(getDelVpnRouteIfTunnelDown());
        obj.setIPSecPktErrorLog(getIPSecPktErrorLog());
        // The copy's own final MSS object receives the type and the limit, so the two instances
        // never share MSS state.
        obj.setMssAdjustmentType(getMssAdjustmentType());
        obj.setMssMaxLimit(getMssMaxLimit());
        obj.setSynCheckingEnable(getSynCheckingEnable());
        // When HA params are null here, the copy keeps the new default HAParamObj its constructor
        // made instead of null.
        if (getHAParam() != null) {
            obj.setHAParam((HAParamObj) (getHAParam().clone()));
        }
        obj.setICMPParam((ICMPErrorHandlingObj) (getICMPParam().clone()));
        obj.setCPMParam((CPMParamObj) (getCPMParam().clone()));
        obj.setVlanForward(getVlanForward());
        obj.setDVCPclient((DVCPclientObj) (getDVCPclient().clone()));
        // As with HA params, a null DXCP client leaves the copy with its constructor's default
        // object.
        if (getDXCPclient() != null) {
            obj.setDXCPclient((DXCPclientObj) (getDXCPclient().clone()));
        }
        obj.setPPTPobj((PPTPobj) (getPPTPobj().clone()));
        obj.setSpywareBlockListObj((SpywareBlockListObj) (spywareBlockListObj.clone()));
        obj.setIkeAutoStart(getIkeAutoStart());

        // Each dynamic DNS entry is cloned into a new list, so edits to the copy's entries do not
        // reach this object.
        obj.dynamicDnsServiceObjs = new ArrayList();

        for (Iterator i = dynamicDnsServiceObjs.iterator(); i.hasNext();) {
            DynamicDnsServiceObj dyndnsObj = (DynamicDnsServiceObj) (DynamicDnsServiceObj) i.next();
            obj.dynamicDnsServiceObjs.add(dyndnsObj.clone());
        }
        obj.setStickyPeriodTCP(getStickyPeriodTCP());
        obj.setStickyPeriodUDP(getStickyPeriodUDP());
        obj.setStickyPeriodOthers(getStickyPeriodOthers());
        obj.setFailbackGracePeriod(getFailbackGracePeriod());
        obj.setMonitorDConfObj((MonitorDConfObj) (getMonitorDConfObj().clone()));
        obj.setWebServerCertObj((WebServerCertParamObj) (getWebServerCertObj().clone()));

        obj.setPerformanceLogBandwidth(getPerformanceLogBandwidth());
        obj.setRedirectUrl(getRedirectUrl());
        obj.setAutoRedirectToAuthPage(getAutoRedirectToAuthPage());
        obj.setRedirectHostname(getRedirectHostname());

        // The single sign-on and traffic flow timer objects are shared with the copy, not cloned.
        obj.setSingleSIgnOnObj(getSigleSignOnObj());
        obj.setTrafficFlowTimersObj(getTrafficFlowTimersObj());
        // These three fields are never null, because their setters replace null with a default, so
        // they are cloned without a check.
        obj.setFireClusterObj((FireClusterObj) ((FireClusterObj) clusterObj.clone()));
        obj.setBlockedPortListObj((BlockedPortListObj) ((BlockedPortListObj) (getBlockedPortListObj().clone())));
        obj.setGRETunnelObj((GRETunnelObj) ((GRETunnelObj) (greTunnelObj.clone())));
        obj.setMulticastObj((MulticastRouteObj) ((MulticastRouteObj) (multicastRouteObj.clone())));
        obj.setAutoBlockedDuration(getAutoBlockedDuration());
        obj.setBlockSpoofEnabled(isBlockSpoofEnabled());
        obj.setMultiWan(getMultiWan());
        obj.setAutoOrderEnabled(isAutoOrderEnabled());
        obj.setMuvpnSecurityReadonly(isMuvpnSecurityReadonly());
        obj.setMuvpnVirtualAdapterSettings(getMuvpnVirtualAdapterSettings());
        // Strings are immutable, so passing the same text is a full copy.
        obj.setManagementServerIP(managementServerIP);
        obj.setLsdObj((LsdObj) (getLsdObj().clone()));
        // Optional objects are cloned only if present; an absent one stays null in the copy,
        // matching its declaration default.
        if (getModemObj() != null) {
            obj.setModemObj((ModemObj) (getModemObj().clone()));
        }
        if (getRadioSettingsObj() != null) {
            obj.setRadioSettingsObj((WirelessRadioSettingsObj) (getRadioSettingsObj().clone()));
        }
        if (getTrustedAPSettingsObj() != null) {
            obj.setTrustedAPSettingsObj((TrustedAPSettingsObj) (getTrustedAPSettingsObj().clone()));
        }
        obj.setExternalConsoleEnable(getExternalConsoleEnable());
        if (getReputationObj() != null) {
            obj.setReputationObj((ReputationAuthObj) (getReputationObj().clone()));
        }
        
        if (getIpsObj() != null) {
            obj.setIpsObj((IpsObj) (getIpsObj().clone()));
        }

        // Each static ARP entry is cloned into a new list for the copy, in the same order.
        obj.staticArpList = new ArrayList();
        for (Iterator iter = staticArpList.iterator(); iter.hasNext();) {
            StaticArpObj staticArpObj = (StaticArpObj) (StaticArpObj) iter.next();
            obj.staticArpList.add(staticArpObj.clone());
        }

        obj.setFWUsersAutoTerminateEnable(getFWUsersAutoTerminateEnable());
        obj.setFWUsersAutoTerminatePeriod(getFWUsersAutoTerminatePeriod());

        // Schedule Firebox Generic Reboot
        obj.setDeviceRebootEnable(getDeviceRebootEnable());
        obj.setDeviceRebootDay(getDeviceRebootDay());
        obj.setDeviceRebootHour(getDeviceRebootHour());
        obj.setDeviceRebootMin(getDeviceRebootMin());

        // Copies the raw flag, including -1 for not set.
        obj.setDnsForwordingEnable(dnsForwardingEnable);
	if (getDlpObj() != null) {
            obj.setDlpObj((DLPGlobalObj) (getDlpObj().clone()));
	}
        // Shared with the copy rather than cloned.
        obj.setTsCitrixAgentObj(getTsCitrixAgentObj());
        obj.setPhoneHomeEnabled(getPhoneHomeEnabled());
        obj.setFlushConnections(getFlushConnections());
        obj.setUserCaseSensitivity(getUserCaseSensitivity());
        obj.setFaultReportEnabled(getFaultReportEnabled());
        obj.setTcpMtuProbing(getTcpMtuProbing());
        obj.setCaAutoUpdateEnabled(getCaAutoUpdateEnabled());
        // Quota settings are optional and copied only when present.
        if (getQuotaConf() != null) {
            obj.setQuotaConf((QuotaConfObj) (getQuotaConf().clone()));
        }

        // The copy is independent only in its cloned parts; edits to the shared objects are seen
        // through both instances.
        return (obj);
    }
}
