/*
 * Keeps a device's system-wide configuration in one mutable object. It holds identity strings,
 * transparent (drop-in) mode addressing, timeouts, flags and many nested settings objects, plus
 * lists of WINS servers, QoS, DoS, trace, route, static ARP and exception entries. The constructor
 * builds default instances for most nested objects, so their getters return non-null until a
 * setter stores null. Scalar fields use plain getters and setters, while list fields use add,
 * clear and array-returning get methods that lock on the list. clone() starts from a fresh default
 * instance and copies state across, cloning most nested objects and list elements but sharing a
 * few references.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGlobalSettingObj;
import com.oblato.vpm.data.quota.QuotaConfObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cloneable is declared, but clone() below never calls super.clone(): the copy comes from the
 * no-argument constructor and is then filled field by field. Any field that clone() skips, or
 * leaves alone because the source value is null, keeps the constructor's default in the copy.
 */
public class SystemParamsObj implements Cloneable, Tag
{
	public static final String TAG = "system-parameters";

	public static final int FAILBACK_IMMEDIATELY = 0;
	public static final int FAILBACK_NEVER = 1;

	public static final int TCP_STICKY_PERIOD_DEFAULT = 180;
	public static final int UDP_STICKY_PERIOD_DEFAULT = 180;
	public static final int OTHERS_STICKY_PERIOD_DEFAULT = 180;
	public static final int FAILBACK_GRADUAL = -1;
	
	/**
	 * Codes stored in dropInNetDHCP. setDropInNetDHCP(String) maps the text "1" to SERVER and "2"
	 * to RELAY, and maps every other input, null included, to DISABLED.
	 */
	public static final int DHCP_DISABLED = 0;
	public static final int DHCP_SERVER = 1;
	public static final int DHCP_RELAY = 2;

	/**
	 * Values for transModeExternalType. Only STATIC is tested directly, by
	 * isTransModeUsingStaticIP, so any other stored value counts as non-static there, not just
	 * DHCP.
	 */
	public static final int TRANS_MODE_EXTERNAL_TYPE_STATIC = 1;
	public static final int TRANS_MODE_EXTERNAL_TYPE_DHCP = 2;

	/**
	 * The identity and addressing strings start as empty strings rather than null, so the equals
	 * calls in isTransModeEnabled work on a fresh object; a setter can still store null, since
	 * none of them checks.
	 */
	private String forModel = "";
	private String systemContact = "";
	private String location = "";
	private String timeZone = "";
	private String systemName = "";
	private String email = "";
	private String transModeSystIP = "";
	private String transModeSystMask = "";
	private String systemGateway = "";
	private String ipNodeType = "";
	private String ipv6Address = "";
	private String defaultGateway = "";
	private int hopLimit;
	private int dadTransmit;
	private boolean autoConfig;
	private boolean dhcp6Client;
	private boolean dhcp6ClientRapidCommit;
	/**
	 * Tri-state Boolean: null is kept apart from FALSE and passes through clone() unchanged. The
	 * same holds for the other Boolean fields initialised to null further down.
	 */
	private Boolean dropInMode = null;
	private DHCPserverObj dropInDhcpObj;

	private Integer bridgeVlanID = null;
	private BridgeProtocolsObj bridgeProtocolsObj;
	
	/**
	 * Meant to hold one of the DHCP_* codes. setDropInDHCP(int) stores any int as given, while
	 * setDropInNetDHCP(String) can only produce DHCP_DISABLED, DHCP_SERVER or DHCP_RELAY.
	 */
	private int dropInNetDHCP = DHCP_DISABLED;
	private int transModeExternalType;
	private String transModeMgmtIP;
	private String transModeMgmtMask;
	private DHCPclientObj transModeDHCPClientObj;
	private DNSParamObj dnsParamObj;
	/**
	 * Raw list of String addresses. As long as entries arrive only through addWinsServer, it holds
	 * no null, no empty string and no duplicate.
	 */
	private ArrayList winsServerList = new ArrayList();
	private boolean qosEnable = false;
	/**
	 * These raw ArrayLists get their element types only from the add methods and from the casts in
	 * the array getters and in clone(). Anything inserted another way, for example through a list
	 * handed out by a get...List method, must match those types, or a later getter or clone()
	 * fails with ArrayStoreException or ClassCastException.
	 */
	private ArrayList qosParamList;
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
	private ArrayList botnetExcList;
	private ArrayList geoExcList;
	private ArrayList routeParamList;
	private DynamicRoutingParamObj dynRoutingParamObj;
	private SNMPParamObj snmpParamObj;
	private boolean ipsecIgnoreDF;
	private boolean ipsecPassThrough;
	private boolean ipsecEnableTOS;
	private Boolean ipsecUseNonDefaultRoute = null;
	private Boolean delVpnRouteIfTunnelDown = null;
	private int ipsecPktErrorLog = -1;
	/**
	 * Final and created once in the constructor, so it can never be replaced. Callers reach it
	 * only through the MSS getters and setters, which delegate to it, which is why clone() copies
	 * its type and limit into the copy's own instance instead of cloning it.
	 */
	private final MssAdjustmentObj mssAdjustment;
	private boolean synCheckingEnable;
	private ICMPErrorHandlingObj icmpParamObj;
	private CPMParamObj cpmParamObj;
	private boolean vlanForward;
	private boolean ikeAutoStart;
	private HAParamObj haParamObj;
	private DVCPclientObj dvcpClntObj;
	private DXCPclientObj dxcpClntObj;
	private PPTPobj pptpObj;
	private SpywareBlockListObj spywareBlockListObj;
	private ArrayList dynamicDnsServiceObjs;
	private FireClusterObj clusterObj;
	private BlockedPortListObj blockedPortListObj;
	private GRETunnelObj greTunnelObj;
	private MulticastRouteObj multicastRouteObj;

	/**
	 * These initial timeout values match the fallbacks in the String setters below. A string that
	 * fails to parse therefore resets the field to the same value a new object starts with.
	 */
	private int idleTimeout = 7200;
	private int sessionTimeout = 0;

	private int mgmtUserIdleTimeout = 900;
	private int mgmtUserSessionTimeout = 36000;
	private Boolean mgmtUserAllowMultipleRW = null;
	private String mgmtDefaultAuthDomain = null;
	
	private int hotspotUserIdleTimeout = 7200;
	private int hotspotUserSessionTimeout = 0;
	private int hotspotMaxGuestNum = 2000;

	/**
	 * Autoboxed TRUE, so this starts non-null, unlike most other Boolean fields here, and clone()
	 * copies whatever it holds.
	 */
	private Boolean userCaseSensitivity = true;

	private int allowMultiLogin = -1;
	private Integer loginLimit = 0;
	private Integer loginOption = 1;

	private int broadcastLogging = 0;
	/**
	 * All three sticky periods start at 180 through their constants and are copied one by one in
	 * clone().
	 */
	private int stickyPeriodTCP = TCP_STICKY_PERIOD_DEFAULT;
	private int stickyPeriodUDP = UDP_STICKY_PERIOD_DEFAULT;
	private int stickyPeriodOthers = OTHERS_STICKY_PERIOD_DEFAULT;
	private int failbackGracePeriod = 0;
	private MonitorDConfObj monitorDConfObj;
	private WebServerCertParamObj webServerCertObj;
	private boolean performanceLogBandwidth = false;
	private boolean logStats = false;
	private String redirectUrl = "";
	private boolean autoRedirectToAuthPage = false;
	private String redirectHostname = "";
	private SingleSignOnObj singleSignOnObj;
	private SingleSignOnWithRadiusObj singleSignOnWithRadiusObj;
	private TrafficFlowTimersObj trafficFlowTimersObj = null;
	private int autoBlockedDuration = 1200;
	private boolean blockSpoofEnabled = true;
	private boolean autoOrderEnabled = true;
	private int multiWan = 0;
	private boolean muvpnSecurityReadonly = false;
	private String muvpnVirtualAdapterSettings = "Preferred";
	/**
	 * Starts as a new empty string, not null.
	 */
	private String managementServerIP = new String();
	/**
	 * Created here rather than in the constructor. clone() calls getLsdObj().clone() without a
	 * null check, so after setLsdObj(null) clone() would throw NullPointerException.
	 */
	private LsdObj lsdObj = new LsdObj();
	/**
	 * These optional objects stay null until set. clone() copies each one only when it is
	 * non-null, so a null here is still null in the copy.
	 */
	private ModemObj modemObj = null;
	private WirelessRadioSettingsObj radioSettingsObj = null;
	private WirelessRadioSettingsObj dualWifi5gRadioSettingsObj = null;
	private TrustedAPSettingsObj trustedAPSettingsObj = null;
	private boolean externalConsoleEnable = false;
	private boolean deviceRebootEnable = false;
	private int deviceRebootDay = 7;
	private int deviceRebootHour = 0;
	private int deviceRebootMin = 0;
	/**
	 * Replaced by a real list in the constructor, so it is never null once construction finishes.
	 */
	private ArrayList staticArpList = null;
	private boolean fwusersAutoTerminateEnable = true;
	private int fwusersAutoTerminatePeriod = -1;
	private ReputationAuthObj reputationObj = null;
	private IpsObj ipsObj = null;
	private TsCitrixAgentObj tsCitrixAgent = null;
	private DLPGlobalObj dlpObj = null;
	private Boolean phoneHomeEnabled = null;
	private int flushConnections = 1;
	private APTGlobalObj aptGlobalObj = null;
	private Boolean faultReportEnabled = null;
	private Integer tcpMtuProbing = null;
	private Boolean caAutoUpdateEnabled = null;
	private QuotaConfObj quotaConf = null;
	private NetworkScanSettingsObj networkScanSettingsObj = null;
	private Boolean botnetDetection = null;
	private DeviceGlobalSettingObj deviceGlobalSettingObj = null;
	private WebBlockerProxyServerObj webblockerProxyServerObj = null;
	private BruteForceProtectionObj bruteForceProtection;
	/**
	 * Package-private, unlike its neighbours. clone() assigns the copy's field directly and puts a
	 * new DNSForwardingParamObj there when this one is null.
	 */
	DNSForwardingParamObj dnsForwarding;
	private WebBlockerGlobalSettingsObj webBlockerGlobalSettingsObj = null;
	
	private MulticastObj multicastObj;
	private DAASclientObj daasClntObj;
	private Boolean dnsWatchEnabled = null;
	private Integer dnsWatchEnforcement = 0;
	private String dnsWatchService = "dnswatch.oblato.com";
	private Boolean controlHostoutTraffic;
	private Integer scanMode = 1;
	/**
	 * Stays null until setFileExceptions is called, and getFileExceptions returns that null as is;
	 * clone() copies the list only when it is non-null.
	 */
	private ArrayList<FileExceptionObj> fileExeptions = null;
 		
	private NetflowObj netflowObject;
	private MobileVpnEnforcementObj mobileVpnEnforcementObj;
	private DNSSettingObj dnsSettingObj;
	private Boolean torBlocking = null;
	private Boolean routingLinkDetect = null;
	private boolean arpSpoofEnabled = true;
	private BruteForceLoginProtectionObj bruteForceLoginProtection;
	private Boolean threatTelemetryEnabled = null;

	/**
	 * After this runs, every object created here is non-null. modemObj, both radio settings
	 * objects and trustedAPSettingsObj are set to null explicitly, and reputationObj, ipsObj,
	 * dlpObj, quotaConf, aptGlobalObj, the web blocker objects, memberList and
	 * bruteForceLoginProtection stay at their null defaults. clone() builds on these defaults, so
	 * a field it leaves alone ends up holding what this constructor set.
	 */
	public SystemParamsObj()
	{
		winsServerList = new ArrayList();
		mssAdjustment = new MssAdjustmentObj();
		icmpParamObj = new ICMPErrorHandlingObj();
		haParamObj = new HAParamObj();
		ldapParamObj = new LDAPParamObj();
		ntpParamObj = new NTPParamObj();
		logParamObj = new LogParamObj();
		commonLogParamObj = new CommonLogParamObj();
		qosParamList = new ArrayList();
		tunnelSwitchList = new ArrayList();
		dosParamList = new ArrayList();
		traceParamList = new ArrayList();
		relatedHostsList = new ArrayList();
		blockedSitesList = new ArrayList();
		blockedSitesExcList = new ArrayList();
		botnetExcList = new ArrayList();
		geoExcList = new ArrayList();
		routeParamList = new ArrayList();
		dynRoutingParamObj = new DynamicRoutingParamObj();
		snmpParamObj = new SNMPParamObj();
		dnsParamObj = new DNSParamObj();
		cpmParamObj = new CPMParamObj();
		dvcpClntObj = new DVCPclientObj();
		dxcpClntObj = new DXCPclientObj();
		pptpObj = new PPTPobj();
		spywareBlockListObj = new SpywareBlockListObj();
		dynamicDnsServiceObjs = new ArrayList();
		this.monitorDConfObj = new MonitorDConfObj();
		webServerCertObj = new WebServerCertParamObj();
		singleSignOnObj = new SingleSignOnObj();
		singleSignOnWithRadiusObj = new SingleSignOnWithRadiusObj();
		clusterObj = new FireClusterObj();
		blockedPortListObj = new BlockedPortListObj();
		greTunnelObj = new GRETunnelObj();
		multicastRouteObj = new MulticastRouteObj();
		this.modemObj = null;
		this.radioSettingsObj = null;
		this.dualWifi5gRadioSettingsObj = null;
		this.trustedAPSettingsObj = null;
		ipsecIgnoreDF = false;
		ipsecPassThrough = false;
		ipsecEnableTOS = false;
		vlanForward = false;
		ikeAutoStart = true;
		qosEnable = false;
		synCheckingEnable = true;
		dropInNetDHCP = DHCP_DISABLED;
		dropInDhcpObj = new DHCPserverObj();
		bridgeProtocolsObj = new BridgeProtocolsObj();
		transModeMgmtIP = "";
		transModeMgmtMask = "";
		transModeExternalType = TRANS_MODE_EXTERNAL_TYPE_STATIC;
		transModeDHCPClientObj = new DHCPclientObj();
		staticArpList = new ArrayList();
		deviceRebootEnable = false;
		deviceRebootDay = 7;
		deviceRebootHour = 0;
		deviceRebootMin = 0;
		tsCitrixAgent = new TsCitrixAgentObj();
		networkScanSettingsObj = new NetworkScanSettingsObj();
		botnetDetection = true;
		// The forwarding object gets logging off and an empty server list set explicitly, so both
		// values are known right after construction.
		this.dnsForwarding = new DNSForwardingParamObj();
		this.dnsForwarding.setDnsLogging(false);
		this.dnsForwarding.setDnsServersList(new ArrayList());
		bruteForceProtection = new BruteForceProtectionObj();

		// Multicast starts disabled. This is the MulticastObj reached through getMulticastObject,
		// not the MulticastRouteObj behind getMulticastObj.
		multicastObj = new MulticastObj();
		multicastObj.setEnabled(false);

		daasClntObj = new DAASclientObj();
		controlHostoutTraffic = Boolean.FALSE;
		netflowObject = new NetflowObj();
		this.mobileVpnEnforcementObj = new MobileVpnEnforcementObj();
		this.dnsSettingObj = new DNSSettingObj();
		// Starting IPv6 values. clone() copies both numbers, together with the IPv6 flags that
		// stay at false.
		this.hopLimit = 64;
		this.dadTransmit = 1;
		this.torBlocking = true;
		this.routingLinkDetect = null;
	}
	public FireClusterObj getFireClusterObj()
	{
		return clusterObj;
	}

	/**
	 * A null argument is replaced by a fresh default, so clusterObj is never null. clone() relies
	 * on that when it calls clusterObj.clone() with no check.
	 */
	public void setFireClusterObj(FireClusterObj aobj)
	{
		if (aobj == null)
			clusterObj = new FireClusterObj();
		else
			clusterObj = aobj;
	}

	public GRETunnelObj getGRETunnelObj() 
	{
		return greTunnelObj;
	}

	/**
	 * Same null-to-default rule as setFireClusterObj, which keeps greTunnelObj non-null for the
	 * unchecked clone() call in clone().
	 */
	public void setGRETunnelObj(GRETunnelObj obj)
	{
		if (obj == null)
			greTunnelObj = new GRETunnelObj();
		else
			greTunnelObj = obj;
	}

	/**
	 * Returns the MulticastRouteObj field. The similarly named getMulticastObject returns the
	 * separate MulticastObj field, and each pair of getter and setter touches only its own field.
	 */
	public MulticastRouteObj getMulticastObj() 
	{
		return multicastRouteObj;
	}

	/**
	 * Null becomes a new MulticastRouteObj, so multicastRouteObj stays non-null for clone().
	 */
	public void setMulticastObj(MulticastRouteObj obj)
	{
		if (obj == null)
			multicastRouteObj = new MulticastRouteObj();
		else
			multicastRouteObj = obj;
	}

	public void setForModel(String model)
	{
		forModel = model;
	}

	public String getForModel()
	{
		return forModel;
	}

	public String getSystemContact()
	{
		return systemContact;
	}

	public void setSystemContact(String ct)
	{
		systemContact = ct;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String loc)
	{
		location = loc;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public void setTimeZone(String zone)
	{
		timeZone = zone;
	}

	public String getEmail()
		{
		return email;
		}

	public void setEmail(String mail)
		{
		email = mail;
		}

	public String getSystemName()
	{
		return systemName;
	}

	public void setSystemName(String name)
	{
		systemName = name;
	}

	public boolean isTransModeEnabled()
	{
		if(!isTransModeUsingStaticIP())
		{
			return true;
		}

		if ((transModeSystIP.equals("") == false) && (transModeSystIP.equals("0.0.0.0") == false))
		{
			return true;
		}
		return false;
	}

	/**
	 * After this, isTransModeEnabled returns false: the type is static and the address is empty.
	 * The management address, mask and DHCP client object are left as they were.
	 */
	public void disableTransMode()
	{
		setTransModeSystIP("");
		setTransModeSystMask("");
	        setTransModeExternalType(TRANS_MODE_EXTERNAL_TYPE_STATIC);
	}

	public String getTransModeSystIP()
	{
		return transModeSystIP;
	}

	public void setTransModeSystIP(String ip)
	{
		transModeSystIP = ip;
	}

	public String getTransModeSystMask()
	{
		return transModeSystMask;
	}

	public void setTransModeSystMask(String mas)
	{
		transModeSystMask = mas;
	}

	public String getSystemGateway()
	{
		return systemGateway;
	}

	public void setSystemGateway(String gw)
	{
		systemGateway = gw;
	}

	public Boolean getDropInMode()
	{
		return dropInMode;
	}

	public void setDropInMode(Boolean b)
	{
		this.dropInMode = b;
	}
	
	/**
	 * Null means no VLAN ID is stored. clone() copies the Integer reference as is, null included.
	 */
	public Integer getBridgeVlanID() {
	    return bridgeVlanID;
	}
	
	public void setBridgeVlanID(Integer vlanID) {
	    bridgeVlanID = vlanID;
	}

	public DHCPserverObj getDropInDhcpObj()
		{
		return dropInDhcpObj;
		}

	/**
	 * Accepts null. clone() calls getDropInDhcpObj().clone() without a check, though, so the
	 * object must be non-null whenever this instance is cloned.
	 */
	public void setDropInDhcpObj(DHCPserverObj obj)
		{
		dropInDhcpObj = obj;
		}

	public BridgeProtocolsObj getBridgeProtocolsObj() {
	    return bridgeProtocolsObj;
	}
	
	/**
	 * Null is accepted. clone() copies only a non-null value, so a copy of an instance holding
	 * null gets the constructor's default BridgeProtocolsObj instead.
	 */
	public void setBridgeProtocolsObj(BridgeProtocolsObj obj) {
	    this.bridgeProtocolsObj = obj;
	}
	
	/**
	 * Never set by the constructor, so getMemberList returns null until setMemberList is called.
	 * clone() copies it only when it is non-null and non-empty.
	 */
	private List<TransparentMember> memberList;
	public List<TransparentMember> getMemberList() {
	    return memberList;
	}
	
	public void setMemberList(List<TransparentMember> memberList) {
	    this.memberList = memberList;
	}
	
	/**
	 * Pairs an interface device name with its spanning tree settings, one entry per member of
	 * memberList. equals, hashCode and clone all read both fields.
	 */
	public static class TransparentMember {
	    private String m_ifDevName;
	    private SpanningTreeProtocolObj m_spanningTreeProtocolObj;
	    
	    /**
	     * Leaves both fields null. hashCode and clone() then throw NullPointerException until both
	     * setters have been called, and so does equals when this object is the receiver.
	     */
	    public TransparentMember() {
	    }
	    
	    public TransparentMember(final String ifDevName, final SpanningTreeProtocolObj spanningTreeProtocolObj) {
	        m_ifDevName = ifDevName;
	        m_spanningTreeProtocolObj = spanningTreeProtocolObj;
	    }
	    
	    public String getIfDevName() {
	        return m_ifDevName;
	    }

	    public void setIfDevName(final String value) {
	        this.m_ifDevName = value;
	    }

	    public SpanningTreeProtocolObj getSpanningTreeProtocolObj() {
	        return m_spanningTreeProtocolObj;
	    }

	    public void setSpanningTreeProtocolObj(final SpanningTreeProtocolObj value) {
	        this.m_spanningTreeProtocolObj = value;
	    }

	    /**
	     * The device name String is shared, which is harmless because strings are immutable; the
	     * spanning tree object is cloned. A null spanning tree object throws NullPointerException
	     * here, which also breaks the outer clone() for any list holding such a member.
	     */
	    public Object clone() {
	        final TransparentMember member = new TransparentMember();
	        member.setIfDevName(this.m_ifDevName);
	        member.setSpanningTreeProtocolObj((SpanningTreeProtocolObj)this.m_spanningTreeProtocolObj.clone());
	        return member;
	    }

	    
	    /**
	     * Adds the two field hashes; int overflow wraps around silently. Because it uses the same
	     * two fields as equals, equal members always get equal hashes.
	     */
	    public int hashCode() {
			return m_ifDevName.hashCode() + m_spanningTreeProtocolObj.hashCode();
		}

		
		/**
		 * instanceof returns false for null and for other types before any field is read. The
		 * receiver's fields must be non-null; if the other member has a null field, the result is
		 * simply false.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof TransparentMember)) return false;
			
			final TransparentMember other = (TransparentMember) obj;
			return this.m_ifDevName.equals(other.m_ifDevName) &&
				   this.m_spanningTreeProtocolObj.equals(other.m_spanningTreeProtocolObj);
		}
	 }
	
	

	public int getDropInNetDHCP()
	{
		return dropInNetDHCP;
	}
	
	/**
	 * Stores the int unchecked. clone() uses this overload, so the copy keeps even a value outside
	 * the three DHCP_* codes.
	 */
	public void setDropInDHCP(int dropIn)
	{
		this.dropInNetDHCP = dropIn;
	}

	/**
	 * Starts from DHCP_DISABLED and overrides it only on an exact trimmed match. Traces: " 1 "
	 * gives DHCP_SERVER, "2" gives DHCP_RELAY, "3", "" and null give DHCP_DISABLED, and "01" also
	 * gives DHCP_DISABLED because the comparison is textual.
	 */
	public void setDropInNetDHCP(String dropIn)
	{
		dropInNetDHCP = DHCP_DISABLED;
			
		if(dropIn != null)
		{
			if(dropIn.trim().equals("1"))
			{
				dropInNetDHCP = DHCP_SERVER;
			}
			else if(dropIn.trim().equals("2"))
			{
				dropInNetDHCP = DHCP_RELAY;
		    }
		}
	}

	public int getTransModeExternalType()
	{
		return transModeExternalType;
	}

	public void setTransModeExternalType(int transModeExternalType)
	{
		this.transModeExternalType = transModeExternalType;
	}

	/**
	 * True only for TRANS_MODE_EXTERNAL_TYPE_STATIC (1). A new object qualifies, because the
	 * constructor sets the static type.
	 */
	public boolean isTransModeUsingStaticIP()
	{
		return (getTransModeExternalType() == TRANS_MODE_EXTERNAL_TYPE_STATIC);
	}

	public String getTransModeMgmtIP()
	{
		return transModeMgmtIP;
	}

	public void setTransModeMgmtIP(String ip)
		{
		transModeMgmtIP = ip;
		}

	public String getTransModeMgmtMask()
	{
		return transModeMgmtMask;
	}

	public void setTransModeMgmtMask(String mask)
	{
		transModeMgmtMask = mask;
	}

	public DHCPclientObj getTransModeDHCPClient()
		{
		return transModeDHCPClientObj;
		}

	/**
	 * Accepts null, but clone() calls getTransModeDHCPClient().clone() without a check, so the
	 * client object must be present whenever this instance is cloned.
	 */
	public void setTransModeDHCPClient(DHCPclientObj obj)
		{
		transModeDHCPClientObj = obj;
		}

	public DNSParamObj getDNSParam()
	{
		return dnsParamObj;
	}

	public void setDNSParam(DNSParamObj dns)
	{
		dnsParamObj = dns;
	}

	public boolean getQoSEnable()
	{
		return qosEnable;
	}

	public void setQoSEnable(boolean b)
	{
		qosEnable = b;
	}

	public BruteForceProtectionObj getBruteForceProtection()
	{
		return this.bruteForceProtection;
	}

	public void setBruteForceProtection(BruteForceProtectionObj value)
	{
		this.bruteForceProtection = value;
	}

	public BruteForceLoginProtectionObj getBruteForceLoginProtection() 
	{
		return bruteForceLoginProtection;
	}

	public void setBruteForceLoginProtection(BruteForceLoginProtectionObj obj) 
	{
		this.bruteForceLoginProtection = obj;
	}

	public boolean addWinsServer(String ip)
	{
		if(ip == null)
		{
			return false;
		}
		if(ip.length() == 0)
		{
			return false;
		}

		synchronized(winsServerList)
		{
			if(winsServerList.contains(ip))
			{
				return false;
			}
			return winsServerList.add(ip);
		}
	}

	/**
	 * Replaces the list instead of emptying it, so arrays already returned keep their contents.
	 * The same holds for every other clear method here except clearStaticArpList.
	 */
	public void clearWinsServers()
	{
		winsServerList = new ArrayList();
	}

	/**
	 * Returns a new array copied under the list's lock. Changing the array does not change the
	 * list, and an empty list gives a zero-length array.
	 */
	public String[] getWinsServers()
	{
		synchronized(winsServerList)
		{
			return (String[])winsServerList.toArray(new String[0]);
		}
	}

	public void clearQOSParams()
	{
		qosParamList = new ArrayList();
	}

	public QOSParamObj[] getQOSParams()
	{
		synchronized(qosParamList)
		{
			return (QOSParamObj[])qosParamList.toArray(new QOSParamObj[0]);
		}
	}

	/**
	 * Only null is rejected. The same QOSParamObj can be added twice, and each add returns
	 * ArrayList.add's result, which is true.
	 */
	public boolean addQOSParam(QOSParamObj qos)
	{
		if(qos == null)
		{
			return false;
		}

		synchronized(qosParamList)
		{
			return qosParamList.add(qos);
		}
	}

	public void clearTunnelSwitches()
	{
		tunnelSwitchList = new ArrayList();
	}

	/**
	 * The list can hold only Booleans, because addTunnelSwitch is the only typed way in.
	 * isTunnelSwitchingEnabled reads element 0 of this snapshot.
	 */
	public Boolean[] getTunnelSwitches()
	{
		synchronized(tunnelSwitchList)
		{
			return (Boolean[])tunnelSwitchList.toArray(new Boolean[0]);
		}
	}

	/**
	 * A null flag is refused. Any number of entries can build up here, but
	 * isTunnelSwitchingEnabled only ever looks at the first one.
	 */
	public boolean addTunnelSwitch(Boolean sw)
	{
		if(sw == null)
		{
			return false;
		}

		synchronized(tunnelSwitchList)
		{
			return tunnelSwitchList.add(sw);
		}
	}

	public void clearDOSParams()
	{
		dosParamList = new ArrayList();
	}

	public DOSParamObj[] getDOSParams()
	{
		synchronized(dosParamList)
		{
			return (DOSParamObj[])dosParamList.toArray(new DOSParamObj[0]);
		}
	}

	public boolean addDOSParam(DOSParamObj dos)
	{
	if(dos == null)
	{
		return false;
	}

		synchronized(dosParamList)
		{
			return dosParamList.add(dos);
		}
	}

	public LDAPParamObj getLDAPParam()
		{
		return ldapParamObj;
		}

	public void setLDAPParam(LDAPParamObj ldap)
		{
		ldapParamObj = ldap;
		}

	public NTPParamObj getNTPParam()
	{
		return ntpParamObj;
	}

	public void setNTPParam(NTPParamObj ntp)
	{
		ntpParamObj = ntp;
	}

	public LogParamObj getLogParam()
	{
		return logParamObj;
	}

	public void setLogParam(LogParamObj log)
	{
		logParamObj = log;
	}

	public CommonLogParamObj getCommonLogParamObj()
	{
		return commonLogParamObj;
	}

	public void setCommonLogParamObj(CommonLogParamObj obj)
	{
		commonLogParamObj = obj;
	}

	public void clearTraceParams()
	{
		traceParamList = new ArrayList();
	}

	/**
	 * Returns the live list, not a copy. Changes made through it skip the null check in
	 * addTraceParam, and after clearTraceParams the reference a caller kept no longer belongs to
	 * this object.
	 */
	public ArrayList getTraceParamsList()
	{
		return traceParamList;
	}

	public TraceParamObj[] getTraceParams()
	{
		synchronized(traceParamList)
		{
			return (TraceParamObj[])traceParamList.toArray(new TraceParamObj[0]);
		}
	}

	public boolean addTraceParam(TraceParamObj trc)
	{
		if(trc == null)
		{
			return false;
		}

		synchronized(traceParamList)
		{
			return traceParamList.add(trc);
		}
	}

	public void clearRelatedHosts()
	{
		relatedHostsList = new ArrayList();
	}

	public RelatedHostObj[] getRelatedHosts()
	{
		synchronized(relatedHostsList)
		{
			return (RelatedHostObj[])relatedHostsList.toArray(new RelatedHostObj[0]);
		}
	}

	public boolean addRelatedHost(RelatedHostObj host)
	{
		if(host == null)
		{
			return false;
		}

		synchronized(relatedHostsList)
		{
			return relatedHostsList.add(host);
		}
	}

	/**
	 * Removes by position, since idx is an int. An index at or past the end is ignored, while a
	 * negative index throws IndexOutOfBoundsException from ArrayList.remove. Example: with two
	 * hosts, idx 2 does nothing and idx 1 removes the second host.
	 */
	public void removeRelatedHost(int idx)
	{
		if(idx >= relatedHostsList.size())
		{
			return ;
		}

		synchronized(relatedHostsList)
		{
			relatedHostsList.remove(idx);
		}
	}

	public void clearBlockedSites()
	{
		blockedSitesList = new ArrayList();
	}

	public BlockedSiteObj[] getBlockedSites()
	{
		synchronized(blockedSitesList)
		{
			return (BlockedSiteObj[])blockedSitesList.toArray(new BlockedSiteObj[0]);
		}
	}

	public boolean addBlockedSite(BlockedSiteObj site)
	{
		if(site == null)
		{
			return false;
		}

		synchronized(blockedSitesList)
		{
			return blockedSitesList.add(site);
		}
	}

	public void clearBlockedSitesExc()
	{
		blockedSitesExcList = new ArrayList();
	}

	public BlockedSiteExceptionObj[] getBlockedSitesExc()
	{
		synchronized(blockedSitesExcList)
		{
			return (BlockedSiteExceptionObj[])blockedSitesExcList.toArray(new BlockedSiteExceptionObj[0]);
		}
	}
	
	/**
	 * Live list, like getTraceParamsList. Elements added through it must be
	 * BlockedSiteExceptionObj, or getBlockedSitesExc and clone() fail on the cast.
	 */
	public ArrayList getBlockedSitesExcList()
	{
		return this.blockedSitesExcList;
	}

	public boolean addBlockedSiteExc(BlockedSiteExceptionObj siteExc)
	{
		if (siteExc == null)
		{
			return false;
		}
		synchronized(blockedSitesExcList)
		{
			return blockedSitesExcList.add(siteExc);
		}
	}

	/**
	 * Live botnet exception list. Its elements share the BlockedSiteExceptionObj type with the
	 * blocked-site and geo exception lists, and clone() casts them to that type.
	 */
	public ArrayList getBotnetExceptionObjList()
	{
		return this.botnetExcList;
	}
	
	public void clearBotnetExceptionList()
	{
		botnetExcList = new ArrayList();
	}
	
	public boolean addBotnetExc(BlockedSiteExceptionObj obj)
	{
		if (obj == null)
		{
			return false;
		}
		synchronized(botnetExcList)
		{
			return botnetExcList.add(obj);
		}
	}

	public ArrayList getGeoExceptionObjList()
	{
		return this.geoExcList;
	}
	
	public void clearGeoExceptionList()
	{
		geoExcList = new ArrayList();
	}
	
	/**
	 * Same element type and null rule as addBotnetExc. Duplicates are kept.
	 */
	public boolean addGeoExc(BlockedSiteExceptionObj obj)
	{
		if (obj == null)
		{
			return false;
		}
		synchronized(geoExcList)
		{
			return geoExcList.add(obj);
		}
	}

	public DynamicRoutingParamObj getDynRoutingParam()
	{
		return dynRoutingParamObj;
	}

	public void setDynRoutingParam(DynamicRoutingParamObj obj)
	{
		dynRoutingParamObj = obj;
	}

	public void clearRouteParams()
	{
		routeParamList = new ArrayList();
	}

	public RouteParamObj[] getRouteParams()
	{
		synchronized(routeParamList)
		{
			return (RouteParamObj[])routeParamList.toArray(new RouteParamObj[0]);
		}
	}

	public boolean addRouteParam(RouteParamObj route)
	{
		if(route == null)
		{
			return false;
		}

		synchronized(routeParamList)
		{
			return routeParamList.add(route);
		}
	}

	/**
	 * Removes only the first element that equals the argument, and returns false if there is none.
	 * Which entries match depends on RouteParamObj.equals.
	 */
	public boolean removeRouteParam(RouteParamObj route)
	{
		if(route == null)
		{
			return false;
		}

		synchronized(routeParamList)
		{
			return routeParamList.remove(route);
		}
	}

	public SNMPParamObj getSNMPParam()
	{
		return snmpParamObj;
	}

	public void setSNMPParam(SNMPParamObj snmp)
	{
		snmpParamObj = snmp;
	}

	public boolean getIPSecIgnoreDF()
	{
		return ipsecIgnoreDF;
	}

	public void setIPSecIgnoreDF(boolean b)
	{
		ipsecIgnoreDF = b;
	}

	public boolean getIPSecPassThrough()
	{
		return ipsecPassThrough;
	}

	public void setIPSecPassThrough(boolean b)
	{
		ipsecPassThrough = b;
	}

	public boolean getIPSecEnableTOS()
	{
		return ipsecEnableTOS;
	}

	public void setIPSecEnableTOS(boolean b)
	{
		ipsecEnableTOS = b;
	}

	public Boolean getIPSecUseNonDefaultRoute()
	{
		return ipsecUseNonDefaultRoute;
	}

	public void setIPSecUseNonDefaultRoute(Boolean b)
	{
		ipsecUseNonDefaultRoute = b;
	}

	public Boolean getDelVpnRouteIfTunnelDown()
	{
		return delVpnRouteIfTunnelDown;
	}

	public void setDelVpnRouteIfTunnelDown(Boolean b)
	{
		delVpnRouteIfTunnelDown = b;
	}

	/**
	 * Reads from the final mssAdjustment object. These MSS accessors are the only way to reach it,
	 * and clone() uses them to copy both values.
	 */
	public String getMssAdjustmentType()
	{
		return mssAdjustment.getAdjustmentType();
	}

	public void setMssAdjustmentType(final String value)
	{
		mssAdjustment.setAdjustmentType(value);
	}

	public int getMssMaxLimit()
	{
		return mssAdjustment.getMaxLimit();
	}

	public void setMssMaxLimit(final int value)
	{
		mssAdjustment.setMaxLimit(value);
	}

	public int getIPSecPktErrorLog()
	{
		return ipsecPktErrorLog;
	}

	public void setIPSecPktErrorLog(int errorLog)
	{
		ipsecPktErrorLog = errorLog;
	}

	public boolean getSynCheckingEnable()
	{
		return synCheckingEnable;
	}

	public void setSynCheckingEnable(boolean b)
	{
		synCheckingEnable = b;
	}

	public ICMPErrorHandlingObj getICMPParam()
	{
		return icmpParamObj;
	}

	public void setICMPParam(ICMPErrorHandlingObj icmp)
	{
		icmpParamObj = icmp;
	}

	public int getIdleTimeout()
	{
		return idleTimeout;
	}

	/**
	 * Stores the value unchecked; zero and negative numbers are kept.
	 */
	public void setIdleTimeout(int to)
		{
		idleTimeout = to;
		}

	/**
	 * Parses with Integer.valueOf and falls back to 7200 on any NumberFormatException. Traces:
	 * "600" gives 600, " 600" with a space gives 7200, "abc" gives 7200, and null also gives 7200,
	 * because Integer.valueOf(null) throws NumberFormatException.
	 */
	public void setIdleTimeout(String to)
		{
		try
			{
			idleTimeout = Integer.valueOf(to).intValue();
			}

		catch (NumberFormatException nex)
			{
			idleTimeout = 7200;
			}
		}

	public int getSessionTimeout()
	{
		return sessionTimeout;
	}

	public void setSessionTimeout(int to)
		{
		sessionTimeout = to;
		}

	/**
	 * Same parse-or-default pattern, with 0 as the fallback: "3600" stores 3600, while "1h" stores
	 * 0.
	 */
	public void setSessionTimeout(String to)
		{
		try
			{
			sessionTimeout = Integer.valueOf(to).intValue();
			}

		catch (NumberFormatException nex)
			{
			sessionTimeout = 0;
			}
		}



	public int getMgmtUserIdleTimeout()
	{
		return mgmtUserIdleTimeout;
	}

	public void setMgmtUserIdleTimeout(int to)
		{
		mgmtUserIdleTimeout = to;
		}

	/**
	 * Falls back to 900, the field's initial value: "300" stores 300, while "" throws
	 * NumberFormatException inside the try and stores 900.
	 */
	public void setMgmtUserIdleTimeout(String to)
		{
		try
			{
			mgmtUserIdleTimeout = Integer.valueOf(to).intValue();
			}

		catch (NumberFormatException nex)
			{
			mgmtUserIdleTimeout = 900;
			}
		}

	public int getMgmtUserSessionTimeout()
	{
		return mgmtUserSessionTimeout;
	}

	public void setMgmtUserSessionTimeout(int to)
		{
		mgmtUserSessionTimeout = to;
		}

	/**
	 * Falls back to 36000. A value beyond int range, such as "9999999999", also fails to parse and
	 * stores 36000.
	 */
	public void setMgmtUserSessionTimeout(String to)
		{
		try
			{
			mgmtUserSessionTimeout = Integer.valueOf(to).intValue();
			}
		catch (NumberFormatException nex)
			{
			mgmtUserSessionTimeout = 36000;
			}
		}

	public Boolean getMgmtUserAllowMultipleRW()
	{
		return mgmtUserAllowMultipleRW;
	}
	
	public void setMgmtUserAllowMultipleRW(Boolean val)
	{
		mgmtUserAllowMultipleRW = val;
	}

	public String getMgmtDefaultAuthDomain()
	{
		return mgmtDefaultAuthDomain;
	}
	
	public void setMgmtDefaultAuthDomain(String val)
	{
		mgmtDefaultAuthDomain = val;
	}
	
	public int getHotspotUserIdleTimeout()
	{
		return hotspotUserIdleTimeout;
	}

	public void setHotspotUserIdleTimeout(int to)
	{
		hotspotUserIdleTimeout = to;
	}

	/**
	 * Hotspot idle timeout parse with the 7200 fallback. "-5" parses and is stored as -5, because
	 * the value is not range-checked.
	 */
	public void setHotspotUserIdleTimeout(String to)
	{
		try
		{
			hotspotUserIdleTimeout = Integer.valueOf(to).intValue();
		}
		catch (NumberFormatException nex)
		{
			hotspotUserIdleTimeout = 7200;
		}
	}

	public int getHotspotUserSessionTimeout()
	{
		return hotspotUserSessionTimeout;
	}

	public void setHotspotUserSessionTimeout(int to)
	{
		hotspotUserSessionTimeout = to;
	}

	/**
	 * Falls back to 0, matching the field's initial value. "12.5" fails to parse and stores 0.
	 */
	public void setHotspotUserSessionTimeout(String to)
	{
		try
		{
			hotspotUserSessionTimeout = Integer.valueOf(to).intValue();
		}
		catch (NumberFormatException nex)
		{
			hotspotUserSessionTimeout = 0;
		}
	}
	
	public int getAllowMultiLogin()
	{
		return this.allowMultiLogin;
	}

	public void setAllowMultiLogin(int type)
	{
		this.allowMultiLogin = type;
	}

	public Integer getLoginLimit()
	{
		return loginLimit;
	}

	public void setLoginLimit(Integer val)
	{
		loginLimit = val;
	}

	public Integer getLoginOption()
	{
		return loginOption;
	}

	public void setLoginOption(Integer val)
	{
		loginOption = val;
	}

	public int getBroadcastLogging()
	{
		return broadcastLogging;
	}

	public void setBroadcastLogging(int val)
	{
		broadcastLogging = val;
	}

	public CPMParamObj getCPMParam()
	{
		return cpmParamObj;
	}

	public void setCPMParam(CPMParamObj cpm)
	{
		cpmParamObj = cpm;
	}


	public boolean getVlanForward()
	{
		return vlanForward;
	}

	public void setVlanForward(boolean b)
	{
		vlanForward = b;
	}
	
	public boolean getIkeAutoStart()
	{
		return ikeAutoStart;
	}

	public void setIkeAutoStart(boolean b)
	{
		ikeAutoStart = b;
	}

	public HAParamObj getHAParam()
	{
		return haParamObj;
	}

	public void setHAParam(HAParamObj ha)
	{
		haParamObj = ha;
	}

	public DVCPclientObj getDVCPclient() 
		{
		return dvcpClntObj;
		}

	public void setDVCPclient(DVCPclientObj dvcp) 
		{
		dvcpClntObj = dvcp;
		}

	public DXCPclientObj getDXCPclient()
	{
		return dxcpClntObj;
	}

	public void setDXCPclient(DXCPclientObj dxcp)
	{
		dxcpClntObj = dxcp;
	}

	public DAASclientObj getDAASclient()
	{
		return daasClntObj;
	}

	public void setDAASclient(DAASclientObj object)
	{
		daasClntObj = object;
	}

	public PPTPobj getPPTPobj()
	{
		return pptpObj;
	}

	public void setPPTPobj(PPTPobj pptp)
	{
		pptpObj = pptp;
	}

	public SpywareBlockListObj getSpywareBlockListObj()
		{
		return spywareBlockListObj;
		}

	public void setSpywareBlockListObj(SpywareBlockListObj obj)
		{
		spywareBlockListObj = obj;
		}

	/**
	 * Swaps in a new empty list. A reference taken earlier from getDynamicDnsServiceObjsList keeps
	 * the old entries.
	 */
	public void clearDynamicDnsServiceObjs()
	{
		dynamicDnsServiceObjs = new ArrayList();
	}

	public ArrayList getDynamicDnsServiceObjsList()
	{
		return dynamicDnsServiceObjs;
	}

	public DynamicDnsServiceObj[] getDynamicDnsServiceObjs()
	{
		synchronized(dynamicDnsServiceObjs)
		{
			return (DynamicDnsServiceObj[])dynamicDnsServiceObjs.toArray(new DynamicDnsServiceObj[0]);
		}
	}

	public boolean addDynamicDnsServiceObj(DynamicDnsServiceObj dnsObj)
	{
		if(dnsObj == null)
		{
			return false;
		}

		synchronized(dynamicDnsServiceObjs)
		{
		return dynamicDnsServiceObjs.add(dnsObj);
		}
	}

	public int getStickyPeriodTCP()
		{
		return stickyPeriodTCP;
		}

	public void setStickyPeriodTCP(int sp)
		{
		stickyPeriodTCP = sp;
		}

	public int getStickyPeriodUDP()
		{
		return stickyPeriodUDP;
		}

	public void setStickyPeriodUDP(int sp)
		{
		stickyPeriodUDP = sp;
		}

	public int getStickyPeriodOthers()
		{
		return stickyPeriodOthers;
		}

	public void setStickyPeriodOthers(int sp)
		{
		stickyPeriodOthers = sp;
		}

	public int getFailbackGracePeriod()
		{
		return failbackGracePeriod;
		}

	public void setFailbackGracePeriod(int fgp)
		{
		failbackGracePeriod = fgp;
		}

	public MonitorDConfObj getMonitorDConfObj()
		{
		return monitorDConfObj;
		}

	public void setMonitorDConfObj(MonitorDConfObj obj)
		{
		monitorDConfObj = obj;
		}

	public WebServerCertParamObj getWebServerCertObj()
		{
		return webServerCertObj;
		}

	public void setWebServerCertObj(WebServerCertParamObj obj)
		{
		webServerCertObj = obj;
		}

	public boolean getPerformanceLogBandwidth()
		{
		return performanceLogBandwidth;
		}

	public void setPerformanceLogBandwidth(boolean b)
		{
		performanceLogBandwidth = b;
		}

	public boolean getLogStats()
		{
		return logStats;
		}

	public void setLogStats(boolean b)
		{
		logStats = b;
		}

	public String getRedirectUrl()
	{
		return redirectUrl;
	}
	
	public void setRedirectUrl(String url)
	{
		redirectUrl = url;
	}

	public boolean getAutoRedirectToAuthPage()
	{
		return autoRedirectToAuthPage;
	}
	
	public void setAutoRedirectToAuthPage(boolean b)
	{
		autoRedirectToAuthPage = b;
	}

	public String getRedirectHostname()
	{
		return redirectHostname;
	}
	
	public void setRedirectHostname(String n)
	{
		redirectHostname = n;
	}
	
	public SingleSignOnObj getSigleSignOnObj()
	{
		return singleSignOnObj;
	}
	
	public void setSingleSIgnOnObj(SingleSignOnObj s)
	{
		singleSignOnObj = s;
	}

	public SingleSignOnWithRadiusObj getSigleSignOnWithRadiusObj()
	{
		return singleSignOnWithRadiusObj;
	}

	public void setSingleSignOnWithRadiusObj(SingleSignOnWithRadiusObj obj)
	{
		singleSignOnWithRadiusObj = obj;
	}

	public TsCitrixAgentObj getTsCitrixAgentObj()
	{
		return tsCitrixAgent;
	}

	public void setTsCitrixAgentObj(TsCitrixAgentObj obj)
	{
		tsCitrixAgent = obj;
	}

	public TrafficFlowTimersObj getTrafficFlowTimersObj()
	{
		return trafficFlowTimersObj;
	}

	public void setTrafficFlowTimersObj(TrafficFlowTimersObj tftObj)
	{
		this.trafficFlowTimersObj = tftObj;
	}	
	
	public BlockedPortListObj getBlockedPortListObj()
	{
		return blockedPortListObj;
	}
	
	public void setBlockedPortListObj(BlockedPortListObj val)
	{
		this.blockedPortListObj = val;
	}
	
	public int getAutoBlockedDuration()
	{
		return autoBlockedDuration;
	}
	
	public void setAutoBlockedDuration(int duration)
	{
		autoBlockedDuration = duration;
	}

	public boolean isBlockSpoofEnabled()
	{
		return blockSpoofEnabled;
	}
	
	public void setBlockSpoofEnabled(boolean enabled)
	{
		blockSpoofEnabled = enabled;
	}
	
	public boolean isAutoOrderEnabled() {
		return autoOrderEnabled;
	}

	public void setAutoOrderEnabled(boolean enabled) {
		this.autoOrderEnabled = enabled;
	}

	public int getMultiWan() {
		return multiWan;
	}

	public void setMultiWan(int multiWan) {
		this.multiWan = multiWan;
	}

	public boolean isMuvpnSecurityReadonly()
	{
		return muvpnSecurityReadonly;
	}
	
	public void setMuvpnSecurityReadonly(boolean enable)
	{
		muvpnSecurityReadonly = enable;
	}

    public String getMuvpnVirtualAdapterSettings() {
        return muvpnVirtualAdapterSettings;
    }

    public void setMuvpnVirtualAdapterSettings(String settings) {
        this.muvpnVirtualAdapterSettings = settings;
    }

    public String getManagementServerIP() {
        return managementServerIP;
    }

    public void setManagementServerIP(String managementServerIP) {
        this.managementServerIP = managementServerIP;
    }

	public LsdObj getLsdObj()
	{
		return lsdObj;
	}

	public void setLsdObj(LsdObj obj)
	{
		lsdObj = obj;
	}

    public ModemObj getModemObj() {
        return modemObj;
    }
    
    public void setModemObj(ModemObj modemObj) {
        this.modemObj = modemObj;
    }

    public WirelessRadioSettingsObj getRadioSettingsObj() {
        return radioSettingsObj;
    }
    
    public void setRadioSettingsObj(WirelessRadioSettingsObj radioSettings) {
        this.radioSettingsObj = radioSettings;
    }

    public WirelessRadioSettingsObj getDualWifi5gRadioSettingsObj() {
		return this.dualWifi5gRadioSettingsObj;
	}

	public void setDualWifi5gRadioSettingsObj(WirelessRadioSettingsObj val) {
		this.dualWifi5gRadioSettingsObj = val;
	}
	
	public TrustedAPSettingsObj getTrustedAPSettingsObj() {
        return trustedAPSettingsObj;
    }
    
	public void setTrustedAPSettingsObj(TrustedAPSettingsObj val) {
        this.trustedAPSettingsObj = val;
    }

	public boolean getExternalConsoleEnable()
	{
		return externalConsoleEnable;
	}
	public void setExternalConsoleEnable(boolean externalConsoleEnable)
	{
		this.externalConsoleEnable = externalConsoleEnable;
	}
	
	public boolean getFWUsersAutoTerminateEnable()
	{
		return fwusersAutoTerminateEnable;
	}
	public void setFWUsersAutoTerminateEnable(boolean fwusersAutoTerminateEnable)
	{
		this.fwusersAutoTerminateEnable = fwusersAutoTerminateEnable;
	}
	public int getFWUsersAutoTerminatePeriod()
	{
		return fwusersAutoTerminatePeriod;
	}
	public void setFWUsersAutoTerminatePeriod(int fwusersAutoTerminatePeriod)
	{
		this.fwusersAutoTerminatePeriod = fwusersAutoTerminatePeriod;
	}
	
	public ReputationAuthObj getReputationObj() {
		return reputationObj;
	}
	public void setReputationObj(ReputationAuthObj reputationObj) {
		this.reputationObj = reputationObj;
	}
	
	public APTGlobalObj getAptGlobalObj() {
		return aptGlobalObj;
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

	public DeviceGlobalSettingObj getDeviceGlobalSettingObj() {
		return this.deviceGlobalSettingObj;
	}

	public void setDeviceGlobalSettingObj(DeviceGlobalSettingObj obj) {
		this.deviceGlobalSettingObj = obj;
	}
	
    public WebBlockerProxyServerObj getWebBlockerProxyServerObj() {
        return webblockerProxyServerObj;
    }

    public void setWebBlockerProxyServerObj(WebBlockerProxyServerObj obj) {
        webblockerProxyServerObj = obj;
    }

	public WebBlockerGlobalSettingsObj getWebBlockerGlobalSettingsObj() {
		return webBlockerGlobalSettingsObj;
	}

	public void setWebBlockerGlobalSettingsObj(WebBlockerGlobalSettingsObj obj) {
		this.webBlockerGlobalSettingsObj = obj;
	}

    public boolean isArpSpoofEnabled() {
        return arpSpoofEnabled;
    }

    public void setArpSpoofEnabled(boolean arpSpoofEnabled) {
        this.arpSpoofEnabled = arpSpoofEnabled;
    }

    /**
     * Reads the flag from the first tunnel-switch entry; an empty list means off. Traces: [] gives
     * false, [TRUE] gives true, and [FALSE, TRUE] gives false, because later entries are ignored.
     */
    public boolean isTunnelSwitchingEnabled() {
        Boolean[] array = this.getTunnelSwitches();
        if (array.length == 0) {
            return false;
        }

        return array[0].booleanValue();
    }

    /**
     * The argument is autoboxed into a Boolean, so addTunnelSwitch always accepts it, and
     * isTunnelSwitchingEnabled then returns b.
     */
    public void setTunnelSwitchingEanbled(boolean b) {
        // keeps a single tunnel-switch entry holding the flag
        this.clearTunnelSwitches();
        this.addTunnelSwitch(b);
    }

    public ArrayList getStaticArpsList()
    {
    	return this.staticArpList;
    }

	public StaticArpObj[] getStaticArps()
	{
		synchronized(staticArpList)
		{
			return (StaticArpObj[])staticArpList.toArray(new StaticArpObj[0]);
		}
	}

	/**
	 * The list is a raw ArrayList, so only this method checks the StaticArpObj type. Entries added
	 * through getStaticArpsList must match it, or getStaticArps and clone() fail on the cast.
	 */
	public boolean addStaticArp(StaticArpObj sa)
	{
		if(sa == null)
		{
			return false;
		}

		synchronized(staticArpList)
		{
			return staticArpList.add(sa);
		}
	}

	/**
	 * Empties the existing list in place, unlike the other clear methods, so a reference obtained
	 * from getStaticArpsList also sees it become empty.
	 */
	public void clearStaticArpList()
	{
		staticArpList.clear();
	}
	
	/**
	 * Positional removal with the same bounds rule as removeRelatedHost: an index at or past the
	 * end is ignored, and a negative index throws.
	 */
	public void removeStaticArp(int idx)
	{
		if(idx >= staticArpList.size())
		{
			return ;
		}

		synchronized(staticArpList)
		{
			staticArpList.remove(idx);
		}
	}

    public boolean getDeviceRebootEnable() {
        return deviceRebootEnable;
    }

    public void setDeviceRebootEnable(boolean deviceRebootEnable) {
        this.deviceRebootEnable = deviceRebootEnable;
    }

    public int getDeviceRebootDay() {
        return deviceRebootDay;
    }

    public void setDeviceRebootDay(int deviceRebootDay) {
        this.deviceRebootDay = deviceRebootDay;
    }

    public int getDeviceRebootHour() {
        return deviceRebootHour;
    }

    public void setDeviceRebootHour(int deviceRebootHour) {
        this.deviceRebootHour = deviceRebootHour;
    }

    public int getDeviceRebootMin() {
        return deviceRebootMin;
    }

    public void setDeviceRebootMin(int deviceRebootMin) {
        this.deviceRebootMin = deviceRebootMin;
    }

	/**
	 * Sets day, hour and minute together with no range checks, and leaves deviceRebootEnable
	 * unchanged.
	 */
	public void setDeviceRebootTime (int deviceRebootDay, int deviceRebootHour, int deviceRebootMin)	{
		this.deviceRebootDay = deviceRebootDay;
		this.deviceRebootHour = deviceRebootHour;
		this.deviceRebootMin = deviceRebootMin;
	}

	public Boolean getPhoneHomeEnabled() {
		return phoneHomeEnabled;
	}

	public void setPhoneHomeEnabled(Boolean enabled) {
		this.phoneHomeEnabled = enabled;
	}

	public Boolean getThreatTelemetryEnabled() {
		return threatTelemetryEnabled;
	}

	public void setThreatTelemetryEnabled(Boolean threatTelemetryEnabled) {
		this.threatTelemetryEnabled = threatTelemetryEnabled;
	}

	public Boolean getFaultReportEnabled() {
		return faultReportEnabled;
	}

	public void setFaultReportEnabled(Boolean enabled) {
		this.faultReportEnabled = enabled;
	}

	public Integer getTcpMtuProbing() {
		return this.tcpMtuProbing;
	}

	public void setTcpMtuProbing(Integer val) {
		this.tcpMtuProbing = val;
	}

	public Boolean getCaAutoUpdateEnabled() {
		return caAutoUpdateEnabled;
	}

	public void setCaAutoUpdateEnabled(Boolean enabled) {
		this.caAutoUpdateEnabled = enabled;
	}
	
	public DLPGlobalObj getDlpObj() {
		return dlpObj;
	}
	public void setDlpObj(DLPGlobalObj obj) {
		this.dlpObj = obj;
	}

	public int getFlushConnections() {
		return flushConnections;
	}
	public void setFlushConnections(int flag) {
		this.flushConnections = flag;
	}

	public Boolean getUserCaseSensitivity() {
		return userCaseSensitivity;
	}
	public void setUserCaseSensitivity(Boolean flag) {
		this.userCaseSensitivity = flag;
	}

	public QuotaConfObj getQuotaConf() {
		return this.quotaConf;
	}

	public void setQuotaConf(QuotaConfObj obj) {
		this.quotaConf = obj;
	}

	public int getHotspotMaxGuestNum() {
		return hotspotMaxGuestNum;
	}

	public void setHotspotMaxGuestNum(int maxGuestNum) {
		this.hotspotMaxGuestNum = maxGuestNum;
	}

	public NetworkScanSettingsObj getNetworkScanSettingsObj() {
		return networkScanSettingsObj;
	}

	public void setNetworkScanSettingsObj(NetworkScanSettingsObj obj) {
		this.networkScanSettingsObj = obj;
	}

	public Boolean getBotnetDetection() {
		return this.botnetDetection;
	}
	
	public void setBotnetDetection(Boolean val) {
		this.botnetDetection = val;
	}

	public DNSForwardingParamObj getDnsForwarding()
	{
		return this.dnsForwarding;
	}

	public void setDnsForwarding(DNSForwardingParamObj obj)
	{
		this.dnsForwarding = obj;
	}
	
	public MulticastObj getMulticastObject()
	{
		return this.multicastObj;
	}
	
	public void setMulticastObject(MulticastObj obj)
	{
		this.multicastObj = obj;
	}

	public Boolean getDNSWatchEnabled() {
		return dnsWatchEnabled;
	}
	
	public void setDNSWatchEnabled(Boolean val) {
		this.dnsWatchEnabled = val;
	}
	
	public Integer getDNSWatchEnforcement() {
		return this.dnsWatchEnforcement;
	}
	
	public void setDNSWatchEnforcement(Integer val) {
		this.dnsWatchEnforcement = val;
	}
	
	public String getDNSWatchService() {
		return this.dnsWatchService;
	}
	
	public void setDNSWatchService(String val) {
		this.dnsWatchService = val;
	}

	public Boolean getControlHostoutTraffic()
	{
		return controlHostoutTraffic;
	}

	public void setControlHostoutTraffic(Boolean controlHostoutTraffic)
	{
		this.controlHostoutTraffic = controlHostoutTraffic;
	}

	public Integer getScanMode() {
        return scanMode;
	}

	public void setScanMode(Integer scanMode) {
		this.scanMode = scanMode;
	}

	public ArrayList<FileExceptionObj> getFileExceptions() {
        return this.fileExeptions;
	}
	
	public void setFileExceptions(ArrayList<FileExceptionObj> list) {
        this.fileExeptions = list;
	}

	/**
	 * Null is swapped for a new NetflowObj, so getNetflowObject never returns null. clone()
	 * depends on this when it clones the netflow object with no check.
	 */
	public void setNetflow(NetflowObj obj)
	{
		this.netflowObject = obj == null ? new NetflowObj() : obj;
	}

	public NetflowObj getNetflowObject()
	{
		return this.netflowObject;
	}
	
	public void setMobileVpnEnforcement(MobileVpnEnforcementObj obj)
	{
		this.mobileVpnEnforcementObj = obj;
	}

	public MobileVpnEnforcementObj getMobileVpnEnforcementObj()
	{
		return this.mobileVpnEnforcementObj;
	}

	public DNSSettingObj getDnsSettingObj() {
		return this.dnsSettingObj;
	}

	public void setDnsSettingObj(DNSSettingObj dnsSettingObj) {
		this.dnsSettingObj = dnsSettingObj;
	}

	public String getIpNodeType() {
		return ipNodeType;
	}

	public void setIpNodeType(String nodeType) {
		this.ipNodeType = nodeType;
	}

	public String getIpv6Address() {
		return ipv6Address;
	}

	public void setIpv6Address(String mgmtAddress) {
		this.ipv6Address = mgmtAddress;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String gateway) {
		this.defaultGateway = gateway;
	}

	public int getHopLimit() {
		return hopLimit;
	}

	public void setHopLimit(int limit) {
		this.hopLimit = limit;
	}

	public int getDadTransmit() {
		return dadTransmit;
	}

	public void setDadTransmit(int transmit) {
		this.dadTransmit = transmit;
	}

	public boolean isAutoConfig() {
		return autoConfig;
	}

	public void setAutoConfig(boolean autoConfig) {
		this.autoConfig = autoConfig;
	}

	public boolean isDhcp6Client() {
		return dhcp6Client;
	}

	public void setDhcp6Client(boolean dhcp6Client) {
		this.dhcp6Client = dhcp6Client;
	}

	public boolean isDhcp6ClientRapidCommit() {
		return dhcp6ClientRapidCommit;
	}

	public void setDhcp6ClientRapidCommit(boolean rapidCommit) {
		this.dhcp6ClientRapidCommit = rapidCommit;
	}

	public Boolean getTorBlocking() {
		return torBlocking;
	}

	public void setTorBlocking(Boolean torBlocking) {
		this.torBlocking = torBlocking;
	}

	public Boolean getRoutingLinkDetect() {
		return routingLinkDetect;
	}

	public void setRoutingLinkDetect(Boolean routingLinkDetect) {
		this.routingLinkDetect = routingLinkDetect;
	}

	/**
	 * Builds the copy from a new default instance, so constructor defaults fill in whatever is not
	 * copied below. Nested objects are mostly cloned, a few references are shared, and list
	 * elements are cloned into new lists. The unchecked clone calls expect dnsParamObj,
	 * dropInDhcpObj, the transparent DHCP client, the LDAP, NTP, log, SNMP, ICMP, CPM, DVCP,
	 * monitor, certificate, spyware and blocked-port objects, and the LSD object to be non-null.
	 */
	public Object clone()
	{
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
		// The drop-in DHCP server object is cloned with no null check. The int overload on the
		// next line copies the raw mode code.
		obj.setDropInDhcpObj((DHCPserverObj)getDropInDhcpObj().clone());
		obj.setDropInDHCP(getDropInNetDHCP());
		obj.setTransModeExternalType(getTransModeExternalType());
		obj.setTransModeMgmtIP(getTransModeMgmtIP());
		obj.setTransModeMgmtMask(getTransModeMgmtMask());
		obj.setTransModeDHCPClient((DHCPclientObj)getTransModeDHCPClient().clone());
		obj.setQoSEnable(getQoSEnable());
		obj.setIdleTimeout(getIdleTimeout());
		obj.setSessionTimeout(getSessionTimeout());
		obj.setMgmtUserIdleTimeout(getMgmtUserIdleTimeout());
		obj.setMgmtUserSessionTimeout(getMgmtUserSessionTimeout());
		obj.setMgmtUserAllowMultipleRW(getMgmtUserAllowMultipleRW());
		obj.setMgmtDefaultAuthDomain(getMgmtDefaultAuthDomain());
		obj.setHotspotUserIdleTimeout(getHotspotUserIdleTimeout());
		obj.setHotspotUserSessionTimeout(getHotspotUserSessionTimeout());
		obj.setHotspotMaxGuestNum(getHotspotMaxGuestNum());
		obj.setAllowMultiLogin(getAllowMultiLogin());
		obj.setLoginLimit(getLoginLimit());
		obj.setLoginOption(getLoginOption());
		obj.setBroadcastLogging(getBroadcastLogging());
		// Assigned straight to the copy's field, replacing the DNSParamObj the copy's constructor
		// made.
		obj.dnsParamObj = (DNSParamObj)(dnsParamObj.clone());
		// Only a non-null APT object is cloned. Because the constructor leaves this field null, a
		// null source stays null in the copy.
		if (this.aptGlobalObj != null)
		{
			obj.aptGlobalObj = (APTGlobalObj) this.aptGlobalObj.clone();
		}

		// Rebuilds the WINS list and drops null or empty strings. Strings are immutable, so they
		// are shared rather than cloned.
		obj.winsServerList = new ArrayList();
		for(Iterator i = winsServerList.iterator();i.hasNext();)
		{
			String ip = (String)i.next();
			if(ip == null || ip.length() == 0)
			{
				continue ;
			}
			obj.winsServerList.add(ip);
		}

		obj.qosParamList = new ArrayList();
		for(Iterator i = qosParamList.iterator();i.hasNext();)
		{
			QOSParamObj qos = (QOSParamObj)i.next();
			obj.qosParamList.add(qos.clone());
		}

		// Boolean values are immutable, so the same objects are placed in the new list without
		// cloning.
		obj.tunnelSwitchList = new ArrayList();
		for(Iterator i = tunnelSwitchList.iterator();i.hasNext();)
		{
			Boolean b = (Boolean)i.next();
			obj.tunnelSwitchList.add(b);
		}

		obj.dosParamList = new ArrayList();
		for(Iterator i = dosParamList.iterator();i.hasNext();)
		{
			DOSParamObj dos = (DOSParamObj)i.next();
			obj.dosParamList.add(dos.clone());
		}

		obj.setLDAPParam((LDAPParamObj)(getLDAPParam().clone()));
		obj.setNTPParam((NTPParamObj)(getNTPParam().clone()));
		obj.setLogParam((LogParamObj)(getLogParam().clone()));
		obj.setCommonLogParamObj((CommonLogParamObj)(getCommonLogParamObj().clone()));

		obj.traceParamList = new ArrayList();
		for(Iterator i = traceParamList.iterator();i.hasNext();)
		{
			TraceParamObj trc = (TraceParamObj)i.next();
			obj.traceParamList.add(trc.clone());
		}

		obj.relatedHostsList = new ArrayList();
		for(Iterator i = relatedHostsList.iterator();i.hasNext();)
		{
			RelatedHostObj host = (RelatedHostObj)i.next();
			obj.relatedHostsList.add(host.clone());
		}
		obj.blockedSitesList = new ArrayList();
		for(Iterator i = blockedSitesList.iterator();i.hasNext();)
		{
			BlockedSiteObj site = (BlockedSiteObj)i.next();
			obj.blockedSitesList.add(site.clone());
		}
		obj.blockedSitesExcList = new ArrayList();
		for(Iterator i = blockedSitesExcList.iterator();i.hasNext();)
		{
			BlockedSiteExceptionObj siteExc = (BlockedSiteExceptionObj)i.next();
			obj.blockedSitesExcList.add(siteExc.clone());
		}
		obj.botnetExcList = new ArrayList();
		for(Iterator i = botnetExcList.iterator();i.hasNext();)
		{
			BlockedSiteExceptionObj exObj = (BlockedSiteExceptionObj)i.next();
			obj.botnetExcList.add(exObj.clone());
		}
		obj.geoExcList = new ArrayList();
		for(Iterator i = geoExcList.iterator();i.hasNext();)
		{
			BlockedSiteExceptionObj exObj = (BlockedSiteExceptionObj)i.next();
			obj.geoExcList.add(exObj.clone());
		}

		// The dynamic routing object is not cloned: the copy shares the same instance, so a change
		// made through either object is seen by both.
		obj.setDynRoutingParam(getDynRoutingParam());

		obj.routeParamList = new ArrayList();
		for(Iterator i = routeParamList.iterator();i.hasNext();)
		{
			RouteParamObj route = (RouteParamObj)i.next();
			obj.routeParamList.add(route.clone());
		}
		obj.setSNMPParam((SNMPParamObj)(getSNMPParam().clone()));
		obj.setIPSecIgnoreDF(getIPSecIgnoreDF());
		obj.setIPSecPassThrough(getIPSecPassThrough());
		obj.setIPSecEnableTOS(getIPSecEnableTOS());
		obj.setIPSecUseNonDefaultRoute(getIPSecUseNonDefaultRoute());
		obj.setDelVpnRouteIfTunnelDown(getDelVpnRouteIfTunnelDown());
		obj.setIPSecPktErrorLog(getIPSecPktErrorLog());
		obj.setMssAdjustmentType(getMssAdjustmentType());
		obj.setMssMaxLimit(getMssMaxLimit());
		obj.setSynCheckingEnable(getSynCheckingEnable());
		// When the source has no HA object, the copy keeps the HAParamObj its constructor created,
		// so the copy is never null here even if the source was.
		if (getHAParam() != null)
		{
			obj.setHAParam((HAParamObj)(getHAParam().clone()));
		}
		obj.setICMPParam((ICMPErrorHandlingObj)(getICMPParam().clone()));
		obj.setCPMParam((CPMParamObj)(getCPMParam().clone()));
		obj.setVlanForward(getVlanForward());
		obj.setDVCPclient((DVCPclientObj)(getDVCPclient().clone()));
		// A null DXCP client is skipped the same way, leaving the copy with its constructor
		// default.
		if (getDXCPclient() != null)
		{
			obj.setDXCPclient((DXCPclientObj)(getDXCPclient().clone()));
		}
		// Unlike HA and DXCP, a null PPTP object is copied as null, which replaces the copy's
		// default.
		if(getPPTPobj() == null)
		{
			obj.setPPTPobj(null);
		}
		else
		{
		obj.setPPTPobj((PPTPobj)(getPPTPobj().clone()));
		}
		// A null DAAS client is also copied as null, overriding the default the copy's constructor
		// built.
		if(getDAASclient() == null)
		{
			obj.setDAASclient(null);
		}
		else
		{
			obj.setDAASclient((DAASclientObj)(getDAASclient().clone()));
		}
		// Reads the field directly and clones it, so spywareBlockListObj must be non-null here.
		obj.setSpywareBlockListObj((SpywareBlockListObj)(spywareBlockListObj.clone()));
		obj.setIkeAutoStart(getIkeAutoStart());

		obj.dynamicDnsServiceObjs = new ArrayList();
		for(Iterator i = dynamicDnsServiceObjs.iterator();i.hasNext();)
		{
			DynamicDnsServiceObj dnsObj = (DynamicDnsServiceObj)i.next();
			obj.dynamicDnsServiceObjs.add(dnsObj.clone());
		}

		obj.setStickyPeriodTCP(getStickyPeriodTCP());
		obj.setStickyPeriodUDP(getStickyPeriodUDP());
		obj.setStickyPeriodOthers(getStickyPeriodOthers());
		obj.setFailbackGracePeriod(getFailbackGracePeriod());
		obj.setMonitorDConfObj((MonitorDConfObj)(getMonitorDConfObj().clone()));
		obj.setWebServerCertObj((WebServerCertParamObj)(getWebServerCertObj().clone()));
		obj.setPerformanceLogBandwidth(getPerformanceLogBandwidth());
		obj.setLogStats(getLogStats());
		obj.setRedirectUrl(getRedirectUrl());
		obj.setAutoRedirectToAuthPage(getAutoRedirectToAuthPage());
		obj.setRedirectHostname(getRedirectHostname());
		// The single sign-on object is shared, not cloned.
		obj.setSingleSIgnOnObj(getSigleSignOnObj());
		// A null RADIUS sign-on object is skipped, so the copy keeps its constructor default in
		// that case.
		if(getSigleSignOnWithRadiusObj() != null)
		{
			obj.setSingleSignOnWithRadiusObj((SingleSignOnWithRadiusObj)getSigleSignOnWithRadiusObj().clone());
		}
		// The traffic flow timers object is shared by reference, and null carries over.
		obj.setTrafficFlowTimersObj(getTrafficFlowTimersObj());
		// clusterObj cannot be null here because setFireClusterObj replaces null with a default.
		obj.setFireClusterObj((FireClusterObj)(clusterObj.clone()));
		obj.setBlockedPortListObj((BlockedPortListObj)(getBlockedPortListObj().clone()));

		// Both objects are guaranteed non-null by their setters' null-to-default rule, so these
		// unchecked clone calls hold.
		obj.setGRETunnelObj((GRETunnelObj)(greTunnelObj.clone()));
		obj.setMulticastObj((MulticastRouteObj)(multicastRouteObj.clone()));

		//AutoBlocked
		obj.setAutoBlockedDuration(getAutoBlockedDuration());
		obj.setBlockSpoofEnabled(isBlockSpoofEnabled());
		obj.setArpSpoofEnabled(isArpSpoofEnabled());

		//Multi-wan
		obj.setMultiWan(getMultiWan());
		obj.setAutoOrderEnabled(isAutoOrderEnabled());
		
		obj.setMuvpnSecurityReadonly(isMuvpnSecurityReadonly());

        obj.setMuvpnVirtualAdapterSettings(getMuvpnVirtualAdapterSettings());

        // Strings are immutable, so sharing the reference copies the value.
        obj.setManagementServerIP(managementServerIP);

        // Cloned unchecked, so setLsdObj(null) before cloning would throw here.
        obj.setLsdObj((LsdObj)getLsdObj().clone());

                if(getModemObj() != null) {
                        obj.setModemObj((ModemObj)getModemObj().clone());
                }
                
		if(getRadioSettingsObj() != null) {
                        obj.setRadioSettingsObj((WirelessRadioSettingsObj)getRadioSettingsObj().clone());
                }

		if(getDualWifi5gRadioSettingsObj() != null) {
			obj.setDualWifi5gRadioSettingsObj((WirelessRadioSettingsObj)getDualWifi5gRadioSettingsObj().clone());
		}

		if(getTrustedAPSettingsObj() != null) {
                        obj.setTrustedAPSettingsObj((TrustedAPSettingsObj)getTrustedAPSettingsObj().clone());
                }

		obj.setExternalConsoleEnable(getExternalConsoleEnable());
                
        if(getReputationObj() != null)
        {
            obj.setReputationObj((ReputationAuthObj)getReputationObj().clone());
        }

		if (getIpsObj() != null) {
			obj.setIpsObj((IpsObj)getIpsObj().clone());
		}

		// Rebuilds the static ARP list with cloned entries. The copy's constructor-made list is
		// replaced rather than cleared.
		obj.staticArpList = new ArrayList();
		for(Iterator it = staticArpList.iterator(); it.hasNext();)
		{
			StaticArpObj sa = (StaticArpObj)it.next();
			obj.staticArpList.add(sa.clone());
		}

		obj.setFWUsersAutoTerminateEnable(getFWUsersAutoTerminateEnable());
		obj.setFWUsersAutoTerminatePeriod(getFWUsersAutoTerminatePeriod());
		obj.setDeviceRebootEnable(getDeviceRebootEnable());
		obj.setDeviceRebootDay(getDeviceRebootDay());
		obj.setDeviceRebootHour(getDeviceRebootHour());
		obj.setDeviceRebootMin(getDeviceRebootMin());
                // The DLP object is cloned only when present; otherwise the copy keeps the
                // constructor's null.
                if(this.getDlpObj() != null) {
                    obj.setDlpObj((DLPGlobalObj)this.getDlpObj().clone());
                }
				// The Citrix agent object is shared, not cloned, even though the constructor
				// creates one of its own.
				obj.setTsCitrixAgentObj(getTsCitrixAgentObj());
				obj.setPhoneHomeEnabled(this.getPhoneHomeEnabled());
				// Copied only when non-null. The copy's field starts as null, so the result is the
				// same either way.
				if(this.getThreatTelemetryEnabled() != null) {obj.setThreatTelemetryEnabled(this.getThreatTelemetryEnabled());}
				obj.setFlushConnections(this.getFlushConnections());
				obj.setUserCaseSensitivity(this.getUserCaseSensitivity());
				obj.setFaultReportEnabled(this.getFaultReportEnabled());
				obj.setTcpMtuProbing(this.getTcpMtuProbing());
				obj.setCaAutoUpdateEnabled(this.getCaAutoUpdateEnabled());
				// Quota settings are cloned when present and stay null otherwise.
				if (this.getQuotaConf() != null)
					obj.setQuotaConf((QuotaConfObj) this.getQuotaConf().clone());
				obj.setHotspotMaxGuestNum(this.getHotspotMaxGuestNum());
				if (this.getNetworkScanSettingsObj() != null)
				{
					obj.setNetworkScanSettingsObj((NetworkScanSettingsObj) this.getNetworkScanSettingsObj().clone());
				}
				// A null detection flag is copied as null, replacing the copy's constructor value
				// of TRUE.
				obj.setBotnetDetection(this.getBotnetDetection());
				// The device global setting object is shared by reference.
				obj.setDeviceGlobalSettingObj(this.getDeviceGlobalSettingObj());

				if (this.getWebBlockerProxyServerObj() != null) {
					obj.setWebBlockerProxyServerObj((WebBlockerProxyServerObj) this.getWebBlockerProxyServerObj().clone());
				}
				
				// With a null source, the copy keeps the BruteForceProtectionObj its constructor
				// created, so it is non-null even if the source was null.
				if(this.getBruteForceProtection() != null) 
				{
					obj.setBruteForceProtection((BruteForceProtectionObj)this.getBruteForceProtection().clone());
				}
				// A null source field yields a new plain DNSForwardingParamObj. That object does
				// not get the logging-off and empty-server-list setup the constructor applies.
				obj.dnsForwarding = (DNSForwardingParamObj) (this.dnsForwarding==null ? new DNSForwardingParamObj() : this.dnsForwarding.clone());
				// A null multicast object likewise becomes a new MulticastObj, without the
				// setEnabled(false) call the constructor makes.
				obj.multicastObj = (MulticastObj)(multicastObj==null ? new MulticastObj() : multicastObj.clone());
				if(this.bridgeProtocolsObj != null){	
					obj.setBridgeProtocolsObj((BridgeProtocolsObj)(this.bridgeProtocolsObj.clone())); 
				}
				
				// A null or empty member list leaves the copy's memberList null, because the
				// constructor never sets it. Each member is cloned, so every one needs a non-null
				// spanning tree object.
				if(this.memberList != null && !this.memberList.isEmpty()){
				    final List clonedMemberList = new ArrayList(this.memberList.size());
				    
				    for (final Iterator iter = this.memberList.iterator(); iter.hasNext();) {
                        final TransparentMember member = (TransparentMember)iter.next();
                        clonedMemberList.add((TransparentMember)member.clone());
                    }
				    
				    obj.setMemberList(clonedMemberList);
				}
				
				// Cloned only when present; otherwise the copy keeps its null default.
				if (this.getWebBlockerGlobalSettingsObj() != null) {
					obj.setWebBlockerGlobalSettingsObj((WebBlockerGlobalSettingsObj) this.getWebBlockerGlobalSettingsObj().clone());
				}
				
				obj.setDNSWatchEnabled(this.getDNSWatchEnabled());
				obj.setDNSWatchEnforcement(this.getDNSWatchEnforcement());
				obj.setDNSWatchService(this.getDNSWatchService());

				obj.setControlHostoutTraffic(this.getControlHostoutTraffic());

	                        //for Scan mode
        	                obj.setScanMode(this.getScanMode());
            
				//for file exception
	                        if (this.getFileExceptions() != null) {
        	                    // Creates a new list and clones each exception into it, so the
        	                    // copy and the source never share FileExceptionObj instances.
        	                    obj.setFileExceptions(new ArrayList());
	                            for (final FileExceptionObj fileExp : this.getFileExceptions()) {
        	                        obj.getFileExceptions().add((FileExceptionObj) fileExp.clone());
	                            }
        	                }

				// getNetflowObject is never null here, because setNetflow replaces null with a new
				// NetflowObj.
				obj.setNetflow((NetflowObj)this.getNetflowObject().clone());
				
				// A null enforcement object is copied as null. The result of clone() is passed
				// without a cast, which means that class's clone() returns
				// MobileVpnEnforcementObj.
				obj.setMobileVpnEnforcement(this.getMobileVpnEnforcementObj()!= null ? this.getMobileVpnEnforcementObj().clone() : null);

				// Same pattern for the DNS setting object: cloned when present, null otherwise.
				obj.setDnsSettingObj(this.getDnsSettingObj() != null ? this.getDnsSettingObj().clone() : null);

				obj.setIpv6Address(this.getIpv6Address());
				obj.setIpNodeType(this.getIpNodeType());
				obj.setDefaultGateway(this.getDefaultGateway());
				obj.setHopLimit(this.getHopLimit());
				obj.setDadTransmit(this.getDadTransmit());
				obj.setAutoConfig(this.isAutoConfig());
				obj.setDhcp6Client(this.isDhcp6Client());
				obj.setDhcp6ClientRapidCommit(this.isDhcp6ClientRapidCommit());

				// Both tri-state values are copied as is, null included. A null torBlocking
				// therefore replaces the copy's constructor value of TRUE.
				obj.setTorBlocking(this.getTorBlocking());
				obj.setRoutingLinkDetect(this.getRoutingLinkDetect());
				
				// The login protection object is cloned only when present. The constructor never
				// creates one, so a null source stays null in the copy.
				if(getBruteForceLoginProtection() != null) 
				{
					obj.setBruteForceLoginProtection((BruteForceLoginProtectionObj)this.getBruteForceLoginProtection().clone());
				}

		return obj;
	}
}
