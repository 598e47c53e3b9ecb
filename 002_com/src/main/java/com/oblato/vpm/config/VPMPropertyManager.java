/*
 * Holds an in-memory configuration database behind a string-keyed property API, and runs the
 * repair pipeline that follows loading or creating a configuration file or template. getProp,
 * getPropList, putProp and delProp map each kind name or object class to its store in the ConfigDB
 * owned by the config manager. They fire new, modified or deleted property events and mark the
 * configuration changed unless change events are being ignored. The open and new methods load on a
 * worker thread or on the caller's thread, then call finishOpening, finishOpeningTemplate or
 * finishOpeningNew, which repair objects, add default rules and services, score and order
 * policies, and finally announce a property reset and a policy reload. A large set of write flags,
 * each set from a version string by setVersionDependentProps, is kept here for other code to
 * query, and uiEvent dispatches file, template and policy commands received from the UI.
 */
package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.FbxRouteTable;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import java.util.Iterator;
import java.util.List;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.sort.FireboxGeneratedManualSorter;
import com.oblato.vpm.config.sort.FireboxGeneratedTrafficSorter;
import com.oblato.vpm.config.sort.ManualSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.convert.ConfigConverter;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.oblato.vpm.util.TableLookupDB;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Map;
import org.jdom.Document;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SecurityZoneObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.util.TableLookupEntry;
import java.util.Arrays;
import com.oblato.util.RouteTable;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.WGLogger;
import java.text.DateFormat;
import java.util.Date;
import com.oblato.vpm.ui.event.UIEvent;

/**
 * Manages the properties of a VPM configuration: version-gated write flags, the 114 mode
 * switch, and the steps run when a file or template is opened.
 */
public class VPMPropertyManager extends DefaultPropertyManager
implements UIEventListener
{
	static Logger logger = Logger.getLogger(VPMPropertyManager.class);

	/**
	 * Script handler registered as a UI listener by the constructor; cleanUpForGC unregisters it
	 * and sets this field to null, so a repeated cleanup skips the removal.
	 */
	private ScriptHandler scripter = new ScriptHandler();
	/**
	 * Cached route table, built on first use by getRouteTable and replaced by rebuildRouteTable;
	 * cleanUpForGC sets it to null so the next getRouteTable call builds a fresh one.
	 */
	private FbxRouteTable routeTable;
	/**
	 * Saved copy of the threaded-property-event setting, taken at the start of
	 * autoOrderServiceIcons_ and restored in its finally block after events were forced onto the
	 * calling thread for the ordering run.
	 */
	private boolean threadedSave;
	/**
	 * Read through showPromptForViewOnlyMode and changed only by setPromptForViewOnlyMode; starts
	 * true.
	 */
	private boolean promptForViewOnlyMode = true;
	/**
	 * Policy inserter created in the constructor with this manager. putProp sends non-raw service
	 * icons through it, insert toggles its order mode, and modifiedPolicyInserterSorter replaces
	 * its automatic and manual sorters during the open fix-ups.
	 */
	private PolicyInserter inserter = null;
	/**
	 * List of address members rebuilt in place by updateFireboxIps, which locks on the list
	 * itself; getFireboxIps returns this same list object, so a caller holding it sees every later
	 * rebuild.
	 */
	private ArrayList<AliasTripletMember> fireboxIpList = new ArrayList<AliasTripletMember>();

	/**
	 * Chooses template handling in the open pipeline: PFS defaults, proxy object setup and default
	 * services all branch on it, and the template branches compare templateMode instead of the
	 * compat version.
	 */
	private boolean isTemplateMode = false;
	/**
	 * Template base version, consulted only in template mode; setRequiredProperties and
	 * setupOrRemoveProxyRelatedSettings compare its base version against the 11.9.4 and 12.0
	 * template modes.
	 */
	private Version.TemplateMode templateMode = Version.TemplateMode.v11_9_4;
	/**
	 * When true, saveFile leaves the ignore-events and changed flags alone after saving instead of
	 * clearing them.
	 */
	private boolean isManagedDeviceMode = false;
	private WSMServer wsmServer = null;
	private boolean isDvcpManagedDevice = false;
	private long scheduleDate = 0;
	/**
	 * Three-state mode switch: null means not set. supportsUserDefinedSnat, supportsIPv6 and the
	 * template branches of supportsPolicyTags and supportsPolicyFilters all treat null as false.
	 */
	private Boolean is114Mode = null;
	/**
	 * OS compatibility version, empty until setCompatVersion runs; the isCompatVersion helpers
	 * treat the empty string as below 11.9, so a new manager reports the oldest mode.
	 */
	private String compatVersion = "";
	/**
	 * Write flags like this one are set by setVersionDependentProps: the reset sentinel turns them
	 * on, and a real version turns each on only when it reaches the threshold in its paired BASE
	 * constant.
	 */
	private boolean writeIfDevNameFlag = true;
	/**
	 * Threshold read by setVersionDependentProps to decide writeIfDevNameFlag; a version equal to
	 * it already counts as reaching it.
	 */
	private String BASE_IF_DEV_NAME_VERSION = "11.7";
	/**
	 * Version taken from the config header's for-version whenever uiEvent sees an open-done or
	 * save-done event, and null until then. Outside template mode, supportsPolicyTags,
	 * supportsPolicyFilters and supportsMOCU compare against it.
	 */
	private String configVersion = null;
	/**
	 * Outside template mode, supportsPolicyTags returns true only when configVersion is at or
	 * above this value, for example 11.8 gives true and 11.6 gives false.
	 */
	private String BASE_POLICY_TAG_VERSION = "11.7";
	/**
	 * Same rule as the tag threshold above, applied by supportsPolicyFilters.
	 */
	private String BASE_POLICY_FILTER_VERSION = "11.7";
	private boolean writeHotspotListFlag = true;
	private final String BASE_HOTSPOT_LIST_VERSION = "11.7.2";
	private boolean writeDlpFlag = true;
	private final String BASE_DLP_VERSION = "11.8";
	private boolean writeAuthPortalFlag = true;
	private final String BASE_AUTH_PORTAL_VERSION = "11.8.1";
	private boolean writeLogonBannerFlag = true;
	private final String BASE_LOGON_BANNER_VERSION = "11.9.3";
	private boolean writeQuotasFlag = true;
	private final String BASE_QUOTAS_VERSION = "11.10";
	private boolean writeHTModeFlag = true;
	private final String BASE_HT_MODE_VERSION = "11.10.3";
	private boolean writeLogForReportInPolicy = true;
	private final String BASE_LOG_FOR_REPORT_VERSION = "11.10.5";
	private boolean writeSwapIntfsInfoFlag = true;
	private final String BASE_SWAP_INTFS_VERSION = "11.10.6";
	private boolean writeExplicitProxyFlag = true;
	private boolean writeMobileSecurityFlag = true;
	private boolean writeDeviceGroupFlag = true;
	private boolean writeDeviceFlag = true;
	/**
	 * One threshold for four flags: explicit proxy, mobile security, device group and device all
	 * switch together at 11.11 in setVersionDependentProps, and supportsMOCU compares
	 * configVersion against it.
	 */
	private final String BASE_ROSLYN_FEATURES_VERSION = "11.11";
	private boolean writeLogServerTypeFlag = true;
	private final String BASE_LOG_SERVER_TYPE = "11.12";
	private boolean writeGEOBlockingFlag = true;
	private final String BASE_GEO_BLOCKING_VERSION = "11.11.2";
	/**
	 * Set by setVersionDependentProps only inside a closed range and not touched by the reset
	 * sentinel, so it keeps whatever value the last real version gave it.
	 */
	private boolean writeTcFlag = true; 
	/**
	 * Lower and upper bounds of that range, both inclusive: 11.12 and 12.8.99 set the flag, 12.9
	 * clears it, and 12.9 is also the version at which tdrDeprecatedFlag turns on.
	 */
	private final String BASE_TC_VERSION_RANGE_FROM = "11.12";
	private final String BASE_TC_VERSION_RANGE_TO   = "12.8.99";
	/**
	 * Opposite sense from the write flags: false by default and after the reset sentinel, true
	 * only for versions at or above 12.9.
	 */
	private boolean tdrDeprecatedFlag = false;
	private final String BASE_TDR_DEPRECATED_VERSION = "12.9";
	/**
	 * Like writeTcFlag, not part of the reset list; only a real version at or above 11.12 sets it
	 * true, and a lower one sets it false.
	 */
	private boolean writeConnectWiseFlag = true;
	private final String BASE_CONNECTWISE_VERSION = "11.12";
	/**
	 * Also left alone by the reset sentinel; a real version at or above 12.0.1 sets it true.
	 */
	private boolean writeAutotaskFlag = true;
	private final String BASE_AUTOTASK_VERSION = "12.0.1";
	private boolean writeHttpContentActFlag = true;
	private final String BASE_HTTP_CONTENT_ACT_VERSION = "12.0";
	private boolean writeImapProxyFlag = true;
	private final String BASE_IMAP_PROXY_VERSION = "12.0";
	private boolean writeDHCPBridgeMode = true;
	private final String BASE_DHCP_CLIENT_BRIDGE_MODE_VERSION = "11.12.2";
	private boolean writeAptCredentialFieldFlag = true;
	private final String BASE_APT_CREDENTIAL_FIELD_VERSION = "11.12.4";
	private boolean writeHTTPSExceptionListFlag = true;
	private final String BASE_HTTPS_EXCEPTION_LIST_VERSION = "12.1";
	private boolean writeTLSProfilesFlag = true;
	private final String BASE_TLS_PROFILES_VERSION = "12.1";
	private boolean writeClientlessVpnFlag = true;
	/**
	 * Has a getter but no setter and is not touched by setVersionDependentProps, so it stays true
	 * for the life of the manager.
	 */
	private boolean writeWireguardVpnFlag = true;
	/** WireGuard interface name to the device's public key, kept in the file's policy view */
	private Map<String, String> wireguardLocalPublicKeys = new LinkedHashMap<>();
	private final String BASE_CLIENTLESSVPN_VERSION = "12.1";
	private boolean writeMuVpnIkev2Flag = true;
	private final String BASE_MUVPN_IKEV2_VERSION = "12.1";
	private boolean writeBovpnTlsClientFlag = true;
    private final String BASE_BOVPN_TLS_CLIENT_VERSION = "12.1";
    private boolean writeSslServerModeFlag = true;
    private final String BASE_SSL_SERVER_MODE_VERSION = "12.1";
	private boolean writeHttpsTlsFlag = true;
	private final String BASE_HTTPS_TLS_FLAG_VERSION = "12.1.1";
	private boolean writePop3SmtpTlsFlag = true;
	private final String BASE_POP3_SMTP_TLS_FLAG_VERSION = "12.2";
	private boolean writePolicyGeoLocationFlag = true;
	private final String BASE_GEO_LOCATION_FLAG_VERSION = "12.2";

	private boolean writeSnmpPassEncryptedFlag = true;
	private final String BASE_SNMP_PASS_ENC_FLAG_VERSION = "12.2";
	private boolean writeDyndnsPassEncryptedFlag = true;
	private final String BASE_DYNDNS_PASS_ENC_FLAG_VERSION = "12.2";
	private boolean writeMuvpnDnsSettingsFlag = true;
	private final String BASE_MUVPN_DNS_SETTINGS_FLAG_VERSION = "12.2.1";
	private boolean writeGlobalWBExceptionsFlag = true;
    private final String BASE_GLOBAL_WB_EXCEPTIONS_FLAG_VERSION = "12.3";
    
    private boolean writeImapStarttlsSettingsFlag = true;
    private final String BASE_IMAP_STARTTLS_SETTINGS_FLAG_VERSION = "12.3";
    private boolean writePolicyGeoLocationActionFlag = true;
    private final String BASE_POLICY_GEOLOCATION_ACTION_FLAG_VERSION = "12.3";
    private boolean writeHttpWarnMsgFlag = true;
    private final String BASE_HTTP_WARN_MSG_FLAG_VERSION = "12.5";
    private boolean writeNetflowHostInFlag = true;
    private final String BASE_NETFLOW_HOST_IN_VERSION = "12.5";
    private boolean writeServerRegionCloudmarkFlag = true;
    private final String BASE_SERVER_REGION_CLOUDMARK_VERSION_RANGE = "12.5.4";
	/**
	 * Sentinel passed to setVersionDependentProps instead of a version to turn every reset-listed
	 * flag on; setRequiredProperties passes the same text as a literal, so the two must stay
	 * equal.
	 */
	public static final String RESET_ALL_DEPENDENT_PROPS = "reset_all_dependent_props";
	/**
	 * Reminder switches with plain getters and setters; both start true and nothing else in this
	 * class changes them.
	 */
	private boolean caseSensitivityReminder = true;
	private boolean interfaceMonitorReminder = true;
	/**
	 * Not touched by either branch of setVersionDependentProps; only setWritePptpFieldFlag changes
	 * it.
	 */
	private boolean writePptpFieldFlag = true;

	private boolean writeGCMFlag = true;
	private final String BASE_GCM_FLAG_VERSION = "12.2";
	private boolean showGCMFlag = true;
	private final String BASE_SHOW_GCM_FLAG_VERSION = "12.2";
	private boolean writeSdWanActionsFlag = true;
	private final String BASE_SHOW_SD_WAN_ACTIONS_FLAG_VERSION = "12.3";
	/**
	 * Public as well as having accessors; switched at 12.3 together with the SD-WAN action flag.
	 */
	public boolean   write12_3TrafficTypesFlag = true;
	private final String BASE_12_3_TRAFFIC_TYPES_FLAG_VERSION = "12.3";

	public boolean writeSourcePortFilter = true;
	private final String BASE_SOURCE_PORT_FILTER_VERSION = "12.6.2";

	private boolean writePingIcmpV6Flag = true;
	private final String BASE_PING_FILTER_FLAG_VERSION = "12.6.2";
  
	// log rate
	private boolean logRateFlag = true;
	private final String BASE_LOG_RATE_VERSION = "12.6.3";

	//for vlan pcp tag
	public boolean vlanPcpFlag = false;
	private final String BASE_PCP_VERSION = "12.7";

    //for Authpoint
	public boolean writeAuthPointDomain = false;
	private final String BASE_AUTHPOINT_VERSION = "12.7";

    //for MgmtAuthServerFlag
	public boolean writeDefaultMgmtAuthServerFlag = false;
	private final String BASE_MGMTAUTHSERVER_VERSION = "12.7";

    //for HDESigUpdateFlag
	public boolean writeHDESigUpdateFlag = false;
	private final String BASE_HDESIGUPDATE_VERSION = "12.7";

	//for DNS settings
	public boolean writeDnsSettingsFlag = true;
	private final String BASE_DNS_SETTINGS_VERSION = "12.7";

    //for AptSubmitPDFFlag
	public boolean writeAPTSubmitPDFFlag = false;
	private final String BASE_APTSUBMITPDF_VERSION = "12.7";

	// APT proxy server
	private boolean writeAPTProxyServerFlag = false;
	private final String BASE_APT_PROXY_SERVER_VERSION = "12.7";
	private boolean writeShowGeoDenyPageFlag = false;
	private final String BASE_SHOW_GEO_DENY_PAGE_VERSION = "12.8";
	private boolean  writeIntfGarpFlag = false;
    private final String BASE_INTF_GARP_VERSION = "12.8";

	// sd-wan members
	private boolean  writeSdwanMembersFlag = false;
    private final String BASE_SDWAN_MEMBERS_VERSION = "12.8";

    // for Tor blocking
	public boolean writeTorBlockingFlag = false;
	/**
	 * writeTorBlockingFlag is turned on by either of two conditions: versions at or above 12.8.1,
	 * or versions inside the closed window given by the two range constants below.
	 */
	private final String BASE_TORBLOCKING_VERSION = "12.8.1";
	/**
	 * Inclusive window: 12.5.10 and 12.5.99 both set the flag, so 12.5.20 turns it on while 12.6
	 * and 12.8 leave it off.
	 */
	private final String BASE_TORBLOCKING_VERSION_RANGE_FROM = "12.5.10";
	private final String BASE_TORBLOCKING_VERSION_RANGE_TO   = "12.5.99";

	//for route distance of interface flag
	public boolean writeRouteDistanceFlag = false;
	private final String BASE_ROUTEDISTANCE_VERSION = "12.9";

	// for LDAPS cert id
	public boolean writeLdapsCertIdFlag = false;
	private final String BASE_LDPAS_CERT_ID_VERSION = "12.9";

	// for dynamic routing link detection
	public boolean writeRoutingLinkDetectFlag = false;
	private final String BASE_ROUTING_LINK_DETECT_VERSION = "12.9";

	//For Microsoft365 Alias
	public boolean writeMicrosoft365AliasFlag = false;
	private final String BASE_MICROSOFT365_ALIAS_VERSION = "12.10.0";
	
	// for CA-Issuer
	public boolean writeCaIssuerFlag = false;
	private final String BASE_CA_ISSUER_VERSION = "12.10";
	
	// for WebSocket
	public boolean writeWebSocketFlag = false;
	private final String BASE_WEB_SOCKET_VERSION = "12.10";
	
	// for login blocking configure
	public boolean writeLoginBlockFlag = false;
	private final String BASE_LOGIN_BLOCK_VERSION = "12.10.4";
		
    // arp spoof
	public boolean writeArpSpoofFlag = false;
	private final String BASE_ARP_SPOOF_VERSION = "12.2";

	/**
	 * IPSec proposal names to skip when writing; the reset sentinel replaces this list with a new
	 * empty one rather than clearing it.
	 */
	private ArrayList<String> writeSkipIpsecProposalList = new ArrayList<String>(); 
	/**
	 * Set at the end of the five-argument constructor, so it refers to the manager most recently
	 * built and is null before any is built.
	 */
	private static VPMPropertyManager instance;

	/**
	 * Returns the manager most recently built by the five-argument constructor, or null if none
	 * has been built yet.
	 */
	public static VPMPropertyManager getInstance() {
		return instance;
	}

	/**
	 * Wires in the five child managers, registers listeners and thread events, builds the inserter
	 * and publishes this object through getInstance as its last step.
	 */
	public VPMPropertyManager(
	    DefaultSystemConfigManager sysMgr,
	    DefaultConfigManager cfgMgr,
	    DefaultApplianceManager appMgr,
	    DefaultLicenseManager licMgr,
	    DefaultPermissionManager permMgr) {

		// The no-arg constructor relies on these setters having filled the inherited cfgMgr,
		// sysMgr, appMgr, licenseMgr and permissionMgr fields, which it casts right after this
		// constructor returns.
		setSystemConfigManager(sysMgr);
		setConfigManager(cfgMgr);
		setApplianceManager(appMgr);
		setLicenseManager(licMgr);
		setPermissionManager(permMgr);

		// The script handler and this manager are both registered before app.launch is sent, so
		// each of them receives that event.
		addUIListener(scripter);
		addUIListener(this);

		// app.launch goes out before the thread events are registered and before the inserter
		// exists, so a listener reacting to it must not rely on either.
		notifyUIEvent(this, "app.launch");	// Let system know app is starting

		// Each of these event names is registered as a thread event with the inherited
		// eventHandler; uiEvent below dispatches all seven to the file and template methods.
		eventHandler.addThreadEvent("new.file");
		eventHandler.addThreadEvent("file.save");
		eventHandler.addThreadEvent("file.save.as.version");
		eventHandler.addThreadEvent("open.file");
		eventHandler.addThreadEvent("new.template");
		eventHandler.addThreadEvent("template.save");
		eventHandler.addThreadEvent("open.template");

		// Built only after the child managers are set, since the inserter is given this manager.
		inserter = new PolicyInserter(this);

		// Set last in this constructor; on the no-arg path the child back-references are still
		// added after this line runs.
		instance = this;
	}

	/**
	 * Builds the default VPM child managers, passes them to the main constructor, then gives each
	 * a back-reference to this manager so it can call back into the property API.
	 */
	public VPMPropertyManager()
	{
		// The casts that follow read the inherited fields filled by the main constructor, so they
		// refer to the same objects created in this argument list.
		this(
		    new DefaultSystemConfigManager(),
		    new VPMConfigManager(),
		    new VPMApplianceManager(),
		    new VPMLicenseManager(),
		    new VPMPermissionManager());

		// Add back-references for the child managers.
		((DefaultConfigManager)cfgMgr).setPropertyManager(this);
		((DefaultSystemConfigManager)sysMgr).setPropertyManager(this);
		((DefaultApplianceManager)appMgr).setPropertyManager(this);
		((DefaultLicenseManager)licenseMgr).setPropertyManager(this);
		((DefaultPermissionManager)permissionMgr).setPropertyManager(this);
	}

	/**
	 * Releases references before garbage collection: the cached route table, the script-handler
	 * listener and this manager's own listener registration, then the superclass cleanup.
	 */
	@Override
  public void cleanUpForGC()
	{
		routeTable = null;

		// Listener removal is skipped when there is no event handler; scripter is set to null
		// after removal so a second cleanup call does not try to remove it again.
		if(eventHandler != null)
		{
			if(scripter != null) {
				removeUIListener(scripter);

				scripter = null;
			}

			removeUIListener(this);
		}

		// Superclass cleanup runs last, after this class has dropped its own listeners and route
		// table.
		super.cleanUpForGC();
	}

	/**
	 * Reaches the database through the config manager; the cast throws ClassCastException if
	 * cfgMgr is any config manager type other than VPMConfigManager.
	 */
	public ConfigDB getConfigDB() {
    return ((VPMConfigManager)cfgMgr).getConfigDB();
	}

	/**
	 * Post-load steps for an opened template: fix-ups, the IP list, scoring and ordering, traffic
	 * types, then services. Unlike finishOpening it runs no converter, no separate early scoring
	 * pass and no mobile-security model check, and in template mode it adds the web-blocker
	 * authentication service instead of the default services.
	 */
	public void finishOpeningTemplate() {
	    setRequiredProperties();
        updateFireboxIps();
        handleOrdering();
        calculateTrafficType();
	    // This method can run outside template mode, in which case the default services are
	    // created exactly as for a normal file.
	    if (!isTemplateMode()) {
	        handleDefaultServices();
	    } else {
	        PolicyUtils.handleWebBlockerAuthService(this);
	    }

	    notifyOpenChanges();
	}

	/**
	 * Post-load steps for an opened configuration file. The order matters because later steps read
	 * what earlier ones produce, such as the scores used by ordering and the converted interfaces
	 * read by the IP list.
	 */
	public void finishOpening()
	{
		// Sent before any fix-up, so listeners see the objects as loaded from XML.
		notifyUIEvent(this, "file.open.after.loading.xml", null);

		// Repairs and defaults come first so that scoring, conversion and ordering work on a
		// complete set of objects.
		setRequiredProperties();

		// Scores are computed here, before conversion, and computed again inside handleOrdering
		// after conversion has run.
		calculatePolicyScores();

		// Conversion runs after the fix-ups and before the IP list is rebuilt, so updateFireboxIps
		// reads the converted interfaces.
		convertConfig();
		
		updateFireboxIps();

		handleOrdering();

		// Traffic types are computed after ordering, on the final set of service icons.
		calculateTrafficType();

		handleDefaultServices();

		// The model check can delete aliases, the endpoint object and a policy, so it runs after
		// the default services exist and before listeners are told to reload.
		checkModelForMobileSecurity();

		// Last step: a property reset and a policy reload event tell the UI to redraw from the
		// finished state.
		notifyOpenChanges();
	}

	/**
	 * Post-creation steps for a new file or template: fix-ups, ordering, traffic types, and
	 * default services outside template mode. It skips the conversion, the IP list rebuild and the
	 * mobile-security check that finishOpening runs.
	 */
	public void finishOpeningNew()
	{
		setRequiredProperties();

		handleOrdering();

		calculateTrafficType();

		if (!isTemplateMode()) {
			handleDefaultServices();
		}

		notifyOpenChanges();
	}

	public long getScheduleDate () {
		return scheduleDate;
	}

	public void setScheduleDate (long scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	/**
	 * Shared inserter; any caller that changes its sorters or order mode affects every later
	 * putProp of a non-raw service icon.
	 */
	public PolicyInserter getInserter() {
		return inserter;
	}

	/**
	 * May return null when the mode has never been set or was cleared; callers needing a boolean
	 * should test for null first, as supportsIPv6 does.
	 */
	public Boolean is114Mode() {
		return is114Mode;
	}

	/**
	 * Stores the mode and reacts only to a real change. Traces: unset to true reloads default
	 * licenses and sends main.ui.114mode with old value null; true to true does nothing; true to
	 * null sends the event with old value true but reloads no licenses; true to false does both.
	 */
	public void setIs114Mode(Boolean is114Mode) {
		Boolean oldValue = null;
		boolean valueChanged = false;

		// A non-null new value counts as a change when it differs from the stored one, including
		// when the stored one is null.
		if (is114Mode != null) {
			if (!is114Mode.equals(this.is114Mode))
			{
				if (this.is114Mode != null) {
					oldValue = this.is114Mode.booleanValue();
				}
				valueChanged = true;
			}
		}
		else if (this.is114Mode != null) {
			// Clearing a value that was set counts as a change, and the cleared value is reported
			// as the old one.
			oldValue = this.is114Mode.booleanValue();
			valueChanged = true;
		}

		// Assigned before the license reload and the event, so any code they run that calls
		// is114Mode sees the new value.
		this.is114Mode = is114Mode;

		// Default licenses are reloaded only when a mode is set, not when it is cleared to null.
		if (is114Mode != null && valueChanged) {
			((VPMLicenseManager)getLicenseManager()).loadDefaultLicenses();
		}

		if (valueChanged) {
			this.notifyUIEvent(this, "main.ui.114mode", oldValue);
		}
	}
	
	/**
	 * A null mode counts as unsupported; otherwise the result mirrors the mode flag. supportsIPv6
	 * below applies the same rule.
	 */
	public boolean supportsUserDefinedSnat() {
		return is114Mode() == null ? false : is114Mode().booleanValue();
	}

	public boolean supportsIPv6() {
		return is114Mode() == null ? false : is114Mode().booleanValue();
	}

	/**
	 * In template mode the answer is the 114 mode flag, with null counting as false. Otherwise
	 * configVersion must be at or above the 11.7 threshold: 11.8 gives true, 11.6 gives false, and
	 * any exception from the comparison is logged and leaves the result false.
	 */
	public boolean supportsPolicyTags() {
		boolean supports = false;
		
		if (isTemplateMode()) {
			Boolean r11mode = is114Mode();
			if (r11mode != null && r11mode.booleanValue()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			try {
				supports = CatalogReader.compareVersion(BASE_POLICY_TAG_VERSION, configVersion) <= 0;
			} 
			catch (Exception ex) {
				logger.error("Error comparing versions in VpmPropertyManager.supportsPolicyTags(): " + ex, ex);
			}
			
			return supports;
		}
	}
	
	/**
	 * Same two-way rule as supportsPolicyTags, using the policy-filter threshold; only the logged
	 * message differs.
	 */
	public boolean supportsPolicyFilters() {
		boolean supports = false;
		
		if (isTemplateMode()) {
			Boolean r11mode = is114Mode();
			if (r11mode != null && r11mode.booleanValue()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			try {
				supports = CatalogReader.compareVersion(BASE_POLICY_FILTER_VERSION, configVersion) <= 0;
			} 
			catch (Exception ex) {
				logger.error("Error comparing versions in VpmPropertyManager.supportsPolicyFilters(): " + ex, ex);
			}
			
			return supports;
		}
	}
	
	/**
	 * Compares configVersion against the 11.11 threshold; true at or above it, false below it or
	 * when the comparison throws, in which case the error is logged.
	 */
	public boolean supportsMOCU(String version) {
		boolean supports = false;
		
		try {
			supports = CatalogReader.compareVersion(BASE_ROSLYN_FEATURES_VERSION, configVersion) <= 0;
		} 
		catch (Exception ex) {
			logger.error("Error comparing versions in VpmPropertyManager.supportsMOCU(): " + ex, ex);
		}

		return supports;
	}

	public void setWriteHDESigUpdateFlag (boolean flag) {
		this.writeHDESigUpdateFlag = flag;
	}
  
	public boolean getWriteHDESigUpdateFlag () {
		return this.writeHDESigUpdateFlag;
	}

	public void setWriteAPTSubmitPDFFlag (boolean flag) {
		this.writeAPTSubmitPDFFlag = flag;
	}
  
	public boolean getWriteAPTSubmitPDFFlag () {
		return this.writeAPTSubmitPDFFlag;
	}
  
	public void setWriteDefaultMgmtAuthServerFlag (boolean flag) {
		this.writeDefaultMgmtAuthServerFlag = flag;
	}
  
	public boolean getWriteDefaultMgmtAuthServerFlag () {
		return this.writeDefaultMgmtAuthServerFlag;
	}
	
	public void setWriteIfDevNameFlag(boolean flag) {
		this.writeIfDevNameFlag = flag;
	}
	
	public boolean getWriteIfDevNameFlag() {
		return this.writeIfDevNameFlag;
	}
	
	public void setWriteHotspotListFlag(boolean flag) {
		this.writeHotspotListFlag = flag;
	}
	
	public boolean getWriteHotspotListFlag() {
		return writeHotspotListFlag;
	}

	public void setWriteAuthPortalFlag(boolean flag) {
		this.writeAuthPortalFlag = flag;
	}

	public boolean getWriteAuthPortalFlag() {
		return writeAuthPortalFlag;
	}
	
	public void setWriteLogonBannerFlag(boolean flag) {
		this.writeLogonBannerFlag = flag;
	}

	public boolean getWriteLogonBannerFlag() {
		return writeLogonBannerFlag;
	}

	public boolean getWriteDlpFlag() {
		return writeDlpFlag;
	}

	public void setWriteDlpFlag(boolean writeDlpFlag) {
		this.writeDlpFlag = writeDlpFlag;
	}
		
	public void setWriteQuotasFlag(boolean flag) {
		this.writeQuotasFlag = flag;
	}
	public boolean getWriteQuotasFlag() {
		return this.writeQuotasFlag;
	}
	
	public void setWriteHTModeFlag(boolean flag) {
		this.writeHTModeFlag = flag;
	}
	public boolean getWriteHTModeFlag() {	
		return writeHTModeFlag;
	}
	
	public void setWriteLogForReportInPolicyFlag(boolean flag) {
		this.writeLogForReportInPolicy = flag;
	}
	public boolean getWriteLogForReportInPolicyFlag() {
		return this.writeLogForReportInPolicy;
	}

	public void setWriteSwapIntfsInfoFlag(boolean flag) {
		this.writeSwapIntfsInfoFlag = flag;
	}
	public boolean getWriteSwapIntfsInfoFlag() {
		return this.writeSwapIntfsInfoFlag;
	}	
	
	public void setWriteExplicitProxyFlag(boolean flag) {
		this.writeExplicitProxyFlag = flag;
	}
	public boolean getWriteExplicitProxyFlag() {
		return writeExplicitProxyFlag;
	}
	
	public boolean getWriteMobileSecurityFlag() {
		return this.writeMobileSecurityFlag;
	}
	
	public void setWriteMobileSecurityFlag(boolean flag) {
		writeMobileSecurityFlag = flag;
	}
	
	public boolean getWriteDeviceGroupFlag() {
		return this.writeDeviceGroupFlag;
	}
	
	public void setWriteDeviceGroupFlag(boolean flag) {
		writeDeviceGroupFlag = flag;
	}
	
	public boolean getWriteDeviceFlag() {
		return writeDeviceFlag;
	}

    /**
     * @param writeDeviceFlag
     *            the writeDeviceFlag to set
     */
    public void setWriteDeviceFlag(boolean writeDeviceFlag) {
        this.writeDeviceFlag = writeDeviceFlag;
    }

    public void setWriteLogServerTypeFlag(boolean writeLogServerTypeFlag) {
        this.writeLogServerTypeFlag = writeLogServerTypeFlag;
    }

    public boolean getWriteLogServerTypeFlag() {
        return writeLogServerTypeFlag;
    }

    /**
     * @param writeGEOBlockingFlag
     *            the writeGEOBlockingFlag to set
     */
    public void setWriteGEOBlockingFlag(boolean writeGEOBlockingFlag) {
        this.writeGEOBlockingFlag = writeGEOBlockingFlag;
    }

    /**
     * @return the GEO Blocking Flag
     */
    public boolean getWriteGEOBlockingFlag() {
        return writeGEOBlockingFlag;
    }

    /**
     * @param writeTcFlag
     *            the writeTcFlag to set
     */
    public void setWriteTCFlag(boolean writeTcFlag) {
        this.writeTcFlag = writeTcFlag;
    }

    /**
     * @return the TC Flag
     */
    public boolean getWriteTCFlag() {
        return writeTcFlag;
    }

    public void setTdrDeprecatedFlag(boolean tdrDeprecatedFlag) {
        this.tdrDeprecatedFlag = tdrDeprecatedFlag;
    }

    public boolean getTdrDeprecatedFlag() {
        return tdrDeprecatedFlag;
    }

    /**
     * @param writeConnectWiseFlag
     * Set the connectwise flag
     */
    public void setWriteConnectWiseFlag(boolean writeConnectWiseFlag) {
        this.writeConnectWiseFlag = writeConnectWiseFlag;
    }

    /**
     * Get the connectwise flag
     */
    public boolean getWriteConnectWiseFlag() {
        return writeConnectWiseFlag;
    }

    /**
     * @param writeAutotaskFlag
     *            the writeAutotaskFlag to set
     */
    public void setWriteAutotaskFlag(boolean writeAutotaskFlag) {
        this.writeAutotaskFlag = writeAutotaskFlag;
    }

    /**
     * @return the autotaskflag
     */
    public boolean getWriteAutotaskFlag() {
        return writeAutotaskFlag;
    }

    /**
     * @param writeImapProxyFlag
     *            the writeImapProxyFlag to set
     */
    public void setWriteImapProxyFlag(boolean writeImapProxyFlag) {
        this.writeImapProxyFlag = writeImapProxyFlag;
    }

    /**
     * @return the imapproxyflag
     */
    public boolean getWriteImapProxyFlag() {
        return writeImapProxyFlag;
    }

    /**
     * @param writeDHCPBridgeMode the writeDHCPBridgeMode to set
     */
    public void setWriteDHCPBridgeMode(boolean writeDHCPBridgeMode) {
        this.writeDHCPBridgeMode = writeDHCPBridgeMode;
    }

    /**
     * @return the writeDHCPBridgeMode
     */
    public boolean getWriteDHCPBridgeMode() {
        return this.writeDHCPBridgeMode;
    }

    /**
     * @param writeAptCredentialFieldFlag
     *            the writeAptCredentialFieldFlag to set
     */
    public void setWriteAptCredentialFieldFlag(boolean writeAptCredentialFieldFlag) {
        this.writeAptCredentialFieldFlag = writeAptCredentialFieldFlag;
    }

    /**
     * @return the aptCredentialFlag
     */
    public boolean getWriteAptCredentialFieldFlag() {
        return writeAptCredentialFieldFlag;
    }

    /**
     * @param writeHTTPSExceptionListFlag the writeHTTPSExceptionListFlag to set
     */
    public void setWriteHTTPSExceptionListFlag(boolean writeHTTPSExceptionListFlag) {
        this.writeHTTPSExceptionListFlag = writeHTTPSExceptionListFlag;
    }

    /**
     * @return the HTTPSExceptionListFlag
     */
    public boolean getWriteHTTPSExceptionListFlag() {
        return writeHTTPSExceptionListFlag;
    }

    /**
     * @param writeHttpContentActFlag
     *            the writeHttpContentActFlag to set
     */
    public void setWriteHttpContentActFlag(boolean writeHttpContentActFlag) {
        this.writeHttpContentActFlag = writeHttpContentActFlag;
    }

    /**
     * @return the httpContentActFlag
     */
    public boolean getWriteHttpContentActFlag() {
        return writeHttpContentActFlag;
    }

    /**
     * @param writePptpFieldFlag the writePptpFieldFlag to set
     */
    public void setWritePptpFieldFlag(boolean writePptpFieldFlag) {
        this.writePptpFieldFlag = writePptpFieldFlag;
    }

    /**
     * @return the pptpFieldFlag
     */
    public boolean getWritePptpFieldFlag() {
        return writePptpFieldFlag;
    }

    /**
     * @param writeTLSProfilesFlag the writeTLSProfilesFlag to set
     */
    public void setWriteTLSProfilesFlag(boolean writeTLSProfilesFlag) {
        this.writeTLSProfilesFlag = writeTLSProfilesFlag;
    }

    /**
     * @return the writeTLSProfilesFlag
     */
    public boolean getWriteTLSProfilesFlag() {
        return writeTLSProfilesFlag;
    }

    /**
     * @param writeSkipIpsecProposalList the skipIpsecProposalList to set
     */
    public void setWriteSkipIpsecProposalList(ArrayList<String> writeSkipIpsecProposalList) {
        // Stores the caller's list itself, so later changes the caller makes to that list are
        // visible through getWriteSkipIpsecProposalList.
        this.writeSkipIpsecProposalList = writeSkipIpsecProposalList;
    }

    /**
     * @return the skipIpsecProposalList
     */
    public ArrayList<String> getWriteSkipIpsecProposalList() {
        // Returns the live list; the reset sentinel replaces it with a new empty list, so a
        // reference taken before a reset no longer matches the stored one.
        return writeSkipIpsecProposalList;
    }

    public void setWriteClientlessVpnFlag(boolean writeClientlessVpnFlag) {
        this.writeClientlessVpnFlag = writeClientlessVpnFlag;
    }

    public boolean getWriteClientlessVpnFlag() {
        return writeClientlessVpnFlag;
    }

    public boolean getWriteWireguardVpnFlag() {
        return writeWireguardVpnFlag;
    }

    /**
     * Returns the stored map itself, not a copy; it starts as an empty LinkedHashMap, which keeps
     * entries in insertion order.
     */
    public Map<String, String> getWireguardLocalPublicKeys() {
        return wireguardLocalPublicKeys;
    }

    public void setWireguardLocalPublicKeys(Map<String, String> keys) {
        // Replaces the whole map with the caller's instance, so later changes to that instance
        // show through the getter.
        wireguardLocalPublicKeys = keys;
    }

    public void setWriteMuVpnIkev2Flag(boolean writeMuVpnIkev2Flag) {
        this.writeMuVpnIkev2Flag = writeMuVpnIkev2Flag;
    }

    public boolean getWriteMuVpnIkev2Flag() {
        return writeMuVpnIkev2Flag;
    }

    public void setWriteBovpnTlsClientFlag(boolean writeBovpnTlsClientFlag) {
        this.writeBovpnTlsClientFlag = writeBovpnTlsClientFlag;
    }

    public boolean getWriteBovpnTlsClientFlag() {
        return writeBovpnTlsClientFlag;
    }

    public void setWriteSslServerModeFlag(boolean writeSslServerModeFlag) {
        this.writeSslServerModeFlag = writeSslServerModeFlag;
    }

    public boolean getWriteSslServerModeFlag() {
        return writeSslServerModeFlag;
    }

    public void setWriteHttpsTlsFlag(boolean writeHttpsTlsFlag) {
        this.writeHttpsTlsFlag = writeHttpsTlsFlag;
    }

    public boolean getWriteHttpsTlsFlag() {
        return writeHttpsTlsFlag;
    }

    /**
     * @param writeGCMFlag the writeGCMFlag to set
     */
    public void setWriteGCMFlag(boolean writeGCMFlag) {
        this.writeGCMFlag = writeGCMFlag;
    }

    /**
     * @return the writeGCMFlag
     */
    public boolean getWriteGCMFlag() {
        return writeGCMFlag;
    }

    public void setWritePop3SmtpTlsFlag(boolean writePop3SmtpTlsFlag) {
        this.writePop3SmtpTlsFlag = writePop3SmtpTlsFlag;
    }

    public boolean getWritePop3SmtpTlsFlag() {
        return writePop3SmtpTlsFlag;
    }

    public void setWritePolicyGeoLocationFlag(boolean writePolicyGeoLocationFlag) {
        this.writePolicyGeoLocationFlag = writePolicyGeoLocationFlag;
    }

    public boolean getWritePolicyGeoLocationFlag() {
        return writePolicyGeoLocationFlag;
    }

    public void setWriteSnmpPassEncryptedFlag(boolean writeSnmpPassEncryptedFlag) {
        this.writeSnmpPassEncryptedFlag = writeSnmpPassEncryptedFlag;
    }

    public boolean getWriteSnmpPassEncryptedFlag() {
        return writeSnmpPassEncryptedFlag;
    }

    public void setWriteDyndnsPassEncryptedFlag(boolean writeDyndnsPassEncryptedFlag) {
        this.writeDyndnsPassEncryptedFlag = writeDyndnsPassEncryptedFlag;
    }

    public boolean getWriteDyndnsPassEncryptedFlag() {
        return writeDyndnsPassEncryptedFlag;
    }

    public void setWriteMuvpnDnsSettingsFlag(boolean writeMuvpnDnsSettingsFlag) {
        this.writeMuvpnDnsSettingsFlag = writeMuvpnDnsSettingsFlag;
    }

    public boolean getWriteMuvpnDnsSettingsFlag() {
        return writeMuvpnDnsSettingsFlag;
    }

    /**
     * @param writeImapStarttlsSettingsFlag the writeImapStarttlsSettingsFlag to set
     */
    public void setWriteImapStarttlsSettingsFlag(boolean writeImapStarttlsSettingsFlag) {
        this.writeImapStarttlsSettingsFlag = writeImapStarttlsSettingsFlag;
    }

    /**
     * @return the writeImapStarttlsSettingsFlag
     */
    public boolean getWriteImapStarttlsSettingsFlag() {
        return writeImapStarttlsSettingsFlag;
    }

    /**
     * @param writeGlobalWBExceptionsFlag the writeGlobalWBExceptionsFlag to set
     */
    public void setWriteGlobalWBExceptionsFlag(boolean writeGlobalWBExceptionsFlag) {
        this.writeGlobalWBExceptionsFlag = writeGlobalWBExceptionsFlag;
    }

    /**
     * @return the writeGlobalWBExceptionsFlag
     */
    public boolean getWriteGlobalWBExceptionsFlag() {
        return writeGlobalWBExceptionsFlag;
    }

    /**
     * @param writePolicyGeoLocationActionFlag the writePolicyGeoLocationActionFlag to set
     */
    public void setWritePolicyGeoLocationActionFlag(boolean writePolicyGeoLocationActionFlag) {
        this.writePolicyGeoLocationActionFlag = writePolicyGeoLocationActionFlag;
    }

    /**
     * @return the writePolicyGeoLocationActionFlag
     */
    public boolean getWritePolicyGeoLocationActionFlag() {
        return writePolicyGeoLocationActionFlag;
    }

    /**
     * @param writeSdWanActionsFlag the writeSdWanActionsFlag to set
     */
    public void setWriteSdWanActionsFlag(boolean writeSdWanActionsFlag) {
        this.writeSdWanActionsFlag = writeSdWanActionsFlag;
    }

    /**
     * @return the writeSdWanActionsFlag
     */
    public boolean getWriteSdWanActionsFlag() {
        return writeSdWanActionsFlag;
    }

    /**
     * @param write12_3TrafficTypesFlag the write12_3TrafficTypesFlag to set
     */
    public void setWrite12_3TrafficTypesFlag(boolean write12_3TrafficTypesFlag) {
        this.write12_3TrafficTypesFlag = write12_3TrafficTypesFlag;
    }

    /**
     * @return the write12_3TrafficTypesFlag
     */
    public boolean getWrite12_3TrafficTypesFlag() {
        return write12_3TrafficTypesFlag;
    }

    /**
     * @param writeHttpWarnMsgFlag the writeHttpWarnMsgFlag to set
     */
    public void setWriteHttpWarnMsgFlag(boolean writeHttpWarnMsgFlag) {
        this.writeHttpWarnMsgFlag = writeHttpWarnMsgFlag;
    }

    /**
     * @return the writeHttpWarnMsgFlag
     */
    public boolean getWriteHttpWarnMsgFlag() {
        return writeHttpWarnMsgFlag;
    }

    /**
     * @param writeNetflowHostInFlag the writeNetflowHostInFlag to set
     */
    public void setWriteNetFlowHostInFlag(boolean writeNetflowHostInFlag) {
        this.writeNetflowHostInFlag = writeNetflowHostInFlag;
    }

    /**
     * @return the writeNetflowHostInFlag
     */
    public boolean getWriteNetFlowHostInFlag() {
        return writeNetflowHostInFlag;
    }

    /**
     * @param writeServerRegionCloudmarkFlag the writeServerRegionCloudmarkFlag to set
     */
    public void setWriteServerRegionCloudmarkFlag(boolean writeServerRegionCloudmarkFlag) {
        this.writeServerRegionCloudmarkFlag = writeServerRegionCloudmarkFlag;
    }

    /**
     * @return the writeServerRegionCloudmarkFlag
     */
    public boolean getWriteServerRegionCloudmarkFlag() {
        return writeServerRegionCloudmarkFlag;
    }

    /**
     * @param writeSourcePortFilter the writeSourcePortFilter to set
     */
    public void setSourcePortFilterFlag(boolean writeSourcePortFilter) {
        // Sets writeSourcePortFilter; both the reset sentinel and the 12.6.2 check in
        // setVersionDependentProps go through this method.
        this.writeSourcePortFilter = writeSourcePortFilter;
    }

    /**
     * @return the writeSourcePortFilter
     */
    public boolean getSourcePortFilterFlag() {
        return writeSourcePortFilter;
    }

    /**
     * @param writePingIcmpV6Flag the writePingIcmpV6Flag to set
     */
    public void setWritePingIcmpV6Flag(boolean writePingIcmpV6Flag) {
        this.writePingIcmpV6Flag = writePingIcmpV6Flag;
    }

    /**
     * @return the writePingIcmpV6Flag
     */
    public boolean getWritePingIcmpV6Flag() {
        return writePingIcmpV6Flag;
    }

    /**
     * @param writeAPTProxyServerFlag the writeAPTProxyServerFlag to set
     */
    public void setWriteAPTProxyServerFlag(boolean writeAPTProxyServerFlag) {
        this.writeAPTProxyServerFlag = writeAPTProxyServerFlag;
    }

    /**
     * @return the writeAPTProxyServerFlag
     */
    public boolean getWriteAPTProxyServerFlag() {
        return writeAPTProxyServerFlag;
    }

    /**
     * @param writeAuthPointDomain the writeAuthPointDomain to set
     */
    public void setWriteAuthPointDomainFlag(boolean writeAuthPointDomain) {
        this.writeAuthPointDomain = writeAuthPointDomain;
    }

    /**
     * @return writeAuthPointDomain
     */
    public boolean getWriteAuthPointDomainFlag() {
        return writeAuthPointDomain;
    }

    public boolean isCaseSensitivityReminder() {
        return caseSensitivityReminder;
    }

    public void setCaseSensitivityReminder(boolean caseSensitivityReminder) {
        this.caseSensitivityReminder = caseSensitivityReminder;
    }

    /**
     * Set true by the reset sentinel and, for a real version, only at or above 12.6.3.
     */
    public boolean isLogRateFlag() {
        return logRateFlag;
    }

    public void setLogRateFlag(boolean logRateFlag) {
        this.logRateFlag = logRateFlag;
    }

    public boolean isVlanPcpFlag() {
        return vlanPcpFlag;
    }

    public void setVlanPcpFlag(boolean vlanPcpFlag) {
        this.vlanPcpFlag = vlanPcpFlag;
    }

    /**
     * @return the interfaceMonitorReminder
     */
    public boolean isInterfaceMonitorReminder() {
        return interfaceMonitorReminder;
    }

    /**
     * @param interfaceMonitorReminder the interfaceMonitorReminder to set
     */
    public void setInterfaceMonitorReminder(boolean interfaceMonitorReminder) {
        this.interfaceMonitorReminder = interfaceMonitorReminder;
    }

    public boolean getWriteDnsSettingsFlag() {
        return writeDnsSettingsFlag;
    }

    public void setWriteDnsSettingsFlag(boolean writeDnsSettingsFlag) {
        this.writeDnsSettingsFlag = writeDnsSettingsFlag;
    }

    public boolean getWriteShowGeoDenyPageFlag() {
        return writeShowGeoDenyPageFlag;
    }

    public void setWriteShowGeoDenyPageFlag(boolean writeShowGeoDenyPageFlag) {
        this.writeShowGeoDenyPageFlag = writeShowGeoDenyPageFlag;
    }

    public boolean getWriteIntfGarpFlag() {
        return writeIntfGarpFlag;
    }

    public void setWriteIntfGarpFlag(boolean writeIntfGarpFlag) {
        this.writeIntfGarpFlag = writeIntfGarpFlag;
    }

    public boolean getWriteSdwanMembersFlag() {
        return writeSdwanMembersFlag;
    }

    public void setWriteSdwanMembersFlag(boolean writeSdwanMembersFlag) {
        this.writeSdwanMembersFlag = writeSdwanMembersFlag;
    }

    public boolean getWriteTorBlockingFlag() {
        return writeTorBlockingFlag;
    }

    public void setWriteTorBlockingFlag(boolean writeTorBlockingFlag) {
        this.writeTorBlockingFlag = writeTorBlockingFlag;
    }

    public boolean getWriteRouteDistanceFlag() {
        return writeRouteDistanceFlag;
    }

    public void setWriteRouteDistanceFlag(boolean writeRouteDistanceFlag) {
        this.writeRouteDistanceFlag = writeRouteDistanceFlag;
    }

    public boolean getWriteLdapsCertIdFlag() {
        return writeLdapsCertIdFlag;
    }

    public void setWriteLdapsCertIdFlag(boolean writeLdapsCertIdFlag) {
        this.writeLdapsCertIdFlag = writeLdapsCertIdFlag;
    }

    public boolean getWriteRoutingLinkDetectFlag() {
        return writeRoutingLinkDetectFlag;
    }

    public void setWriteRoutingLinkDetectFlag(boolean writeRoutingLinkDetectFlag) {
        this.writeRoutingLinkDetectFlag = writeRoutingLinkDetectFlag;
    }

    public boolean getWriteMicrosoft365AliasFlag() {
        return writeMicrosoft365AliasFlag;
    }

    public void setWriteMicrosoft365AliasFlag(boolean writeMicrosoft365AliasFlag) {
        this.writeMicrosoft365AliasFlag = writeMicrosoft365AliasFlag;
    }

    public boolean getWriteCaIssuerFlag() {
        return writeCaIssuerFlag;
    }

    public void setWriteCaIssuerFlag(boolean writeCaIssuerFlag) {
        this.writeCaIssuerFlag = writeCaIssuerFlag;
    }

    public boolean getWriteWebSocketFlag() {
        return writeWebSocketFlag;
    }

    public void setWriteWebSocketFlag(boolean writeWebSocketFlag) {
        this.writeWebSocketFlag = writeWebSocketFlag;
    }

    public boolean getWriteLoginBlockFlag() {
        return writeLoginBlockFlag;
    }

    public void setWriteLoginBlockFlag(boolean writeLoginBlockFlag) {
        this.writeLoginBlockFlag = writeLoginBlockFlag;
    }

    public boolean getWriteArpSpoofFlag() {
        return writeArpSpoofFlag;
    }

    public void setWriteArpSpoofFlag(boolean writeArpSpoofFlag) {
        this.writeArpSpoofFlag = writeArpSpoofFlag;
    }

    /**
     * Sets every version-gated flag from one version string. The reset sentinel turns all listed
     * flags on and returns; any other value is compared threshold by threshold, each flag becoming
     * true at or above its threshold and false below it. The version must not be null, because
     * equals is called on it before the try block.
     */
    public void setVersionDependentProps(String version){

        // Reset branch: every flag in this list becomes true except tdrDeprecatedFlag, which
        // becomes false, and the skip list, which becomes a new empty list. writeTcFlag,
        // writeConnectWiseFlag, writeAutotaskFlag and writePptpFieldFlag are not in the list and
        // keep their current values.
        if(version.equals("reset_all_dependent_props")) {
            logger.info("Setting the writeIfDevNameFlag to true.");
            setWriteIfDevNameFlag(true);

            logger.info("Setting the writeHotspotListFlag to true.");
            setWriteHotspotListFlag(true);

            logger.info("Setting the writeDlpFlag to true.");
            setWriteDlpFlag(true);

            logger.info("Setting the writeAuthPortalFlag to true");
            setWriteAuthPortalFlag(true);

            logger.info("Setting the writeLogonBanner to true");
            setWriteLogonBannerFlag(true);

            logger.info("Setting the writeQuotas to true");
            setWriteQuotasFlag(true);

            logger.info("Setting the writeSwapIntfsInfoFlag to true");
            setWriteSwapIntfsInfoFlag(true);

            logger.info("Setting the writeExplicitProxyFlag to true");
            setWriteExplicitProxyFlag(true);

            logger.info("Setting the writeMobileSecurityFlag to true");
            setWriteMobileSecurityFlag(true);

            logger.info("Setting the writeDeviceGroupFlag to true");
            setWriteDeviceGroupFlag(true);

            logger.info("Setting the writeDeviceFlag to true");
            setWriteDeviceFlag(true);

            logger.info("Setting the writeHTModeFlag to true");
            setWriteHTModeFlag(true);

            logger.info("Setting the writeLogForReportInPolicy to true");
            setWriteLogForReportInPolicyFlag(true);

            logger.info("Setting the writeLogServerTypeFlag to true");
            setWriteLogServerTypeFlag(true);

            logger.info("Setting the writeGEOBlockingFlag to true");
            setWriteGEOBlockingFlag(true);

            logger.info("Setting the writeImapProxyFlag to true");
            setWriteImapProxyFlag(true);

            logger.info("Setting the writeDHCPBridgeMode to true");
            setWriteDHCPBridgeMode(true);

            logger.info("Setting the writeAptCredentialFieldFlag to true");
            setWriteAptCredentialFieldFlag(true);

            logger.info("Setting the writeHttpContentActFlag to true");
            setWriteHttpContentActFlag(true);

            logger.info("Setting the writeTLSProfilesFlag to true");
            setWriteTLSProfilesFlag(true);

            logger.info("Setting the writeHTTPSExceptionListFlag to true");
            setWriteHTTPSExceptionListFlag(true);

            logger.info("Setting the clientlessVpnFlag to true");
            setWriteClientlessVpnFlag(true);

            logger.info("Setting the writeMuVpnIkev2Flag to true");
            setWriteMuVpnIkev2Flag(true);

            logger.info("Setting the setWriteSkipIpsecProposalList to empty");
            // A new list replaces the old one rather than clearing it, so a caller still holding
            // the old list keeps its contents.
            setWriteSkipIpsecProposalList(new ArrayList<String>());

            logger.info("Setting the writeBovpnTlsClientFlag to true");
            setWriteBovpnTlsClientFlag(true);

            logger.info("Setting the writeSslServerModeFlag to true");
            setWriteSslServerModeFlag(true);

            logger.info("Setting the writeHttpsTlsFlag to true");
            setWriteHttpsTlsFlag(true);

            logger.info("Setting the writePop3SmtpTlsFlag to true");
            setWritePop3SmtpTlsFlag(true);

            logger.info("Setting the setWriteGCMFlag to true");
            setWriteGCMFlag(true);

            logger.info("Setting the setWritePolicyGeoLocationFlag to true");
            setWritePolicyGeoLocationFlag(true);

            logger.info("Setting the setWriteSnmpPassEncryptedFlag to true");
            setWriteSnmpPassEncryptedFlag(true);

            logger.info("Setting the setWriteDyndnsPassEncryptedFlag to true");
            setWriteDyndnsPassEncryptedFlag(true);

            logger.info("Setting the writeMuvpnDnsSettingsFlag to true");
            setWriteMuvpnDnsSettingsFlag(true);

            logger.info("Setting the writeImapStarttlsSettingsFlag to true");
            setWriteImapStarttlsSettingsFlag(true);

            logger.info("Setting the writeGlobalWBExceptionsFlag to true");
            setWriteGlobalWBExceptionsFlag(true);

            logger.info("Setting the setWriteSdWanActionsFlag to true");
            setWriteSdWanActionsFlag(true);

            logger.info("Setting the writePolicyGeoLocationActionFlag to true");
            setWritePolicyGeoLocationActionFlag(true);

            logger.info("Setting the write12_3TrafficTypesFlag to true");
            setWrite12_3TrafficTypesFlag(true);

            logger.info("Setting the writeHttpWarnMsgFlag to true");
            setWriteHttpWarnMsgFlag(true);

            logger.info("Setting the writeNetflowHostInFlag to true");
            setWriteNetFlowHostInFlag(true);

            logger.info( "Setting the writeServerRegionCloudmarkFlag to true");
            setWriteServerRegionCloudmarkFlag(true);

            logger.info( "Setting the writeSourcePortFilterFlag to true");
            setSourcePortFilterFlag(true);

            logger.info( "Setting the logRateFlag to true");
            setLogRateFlag(true);

            logger.info("Setting the writeAPTProxyServerFlag to true");
            setWriteAPTProxyServerFlag(true);

            logger.info("Setting the writeAuthPointDomainFlag to true");
            setWriteAuthPointDomainFlag(true);

            logger.info("Setting the setWritePingIcmpV6Flag to true");
            setWritePingIcmpV6Flag(true);

            logger.info("Setting the PCP flag to true");
            setVlanPcpFlag(true);

            logger.info("Setting the setWriteDefaultMgmtAuthServerFlag flag to true");
            setWriteDefaultMgmtAuthServerFlag(true);

            logger.info("Setting the setWriteHDESigUpdateFlag flag to true");
            setWriteHDESigUpdateFlag(true);

            logger.info("Setting the DNS Settings flag to true");
            setWriteDnsSettingsFlag(true);

            logger.info("Setting the setWriteAPTSubmitPDFFlag flag to true");
            setWriteAPTSubmitPDFFlag(true);

            logger.info("Setting the setWriteShowGeoDenyPageFlag flag to true");
            setWriteShowGeoDenyPageFlag(true);

            logger.info("Setting the setWriteIntfGarpFlag flag to true");
            setWriteIntfGarpFlag(true);

            logger.info("Setting the setWriteSdwanMembersFlag flag to true");
	        setWriteSdwanMembersFlag(true);

            logger.info("Setting the setWriteTorBlockingFlag flag to true");
	        setWriteTorBlockingFlag(true);

            logger.info("Setting the setWriteRouteDistanceFlag flag to true");
            setWriteRouteDistanceFlag(true);

            logger.info("Setting the setWriteLdapsCertIdFlag flag to true");
            setWriteLdapsCertIdFlag(true);

            logger.info("Setting the setWriteRoutingLinkDetectFlag flag to true");
            setWriteRoutingLinkDetectFlag(true);

            logger.info("Setting the setMicrosoft365AliasFlag flag to true");
            setWriteMicrosoft365AliasFlag(true);

            logger.info("Setting the setTdrDeprecatedFlag flag to false");
            // The one flag this branch sets to false; its real-version rule below is also the
            // reverse of the others, turning true only from 12.9.
            setTdrDeprecatedFlag(false);

            logger.info("Setting the setWriteCaIssuerFlag flag to true");
            setWriteCaIssuerFlag(true);

            logger.info("Setting the setWriteWebSocketFlag flag to true");
            setWriteWebSocketFlag(true);

            logger.info("Setting the setWriteLoginBlockFlag flag to true");
            setWriteLoginBlockFlag(true);

            logger.info("Setting the setWriteArpSpoofFlag flag to true");
            setWriteArpSpoofFlag(true);

            // Returns before the comparisons so the sentinel text is never compared as a version.
            return;
        }

        // All comparisons share one try block: if any comparison throws, the flags already set
        // here keep their new values, every later flag keeps its previous value, and the error is
        // only logged.
        try{
            // Example for version 11.8: this flag, the hotspot list flag and the DLP flag become
            // true, while the auth portal flag at 11.8.1 and every later threshold become false.
            if (CatalogReader.compareVersion(version, BASE_IF_DEV_NAME_VERSION) >= 0){
                logger.info("Setting the writeIfDevNameFlag to true.");
                setWriteIfDevNameFlag(true);
            }
            else{
                logger.info("Setting the writeIfDevNameFlag to false.");
                setWriteIfDevNameFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.7.2") >= 0){
                logger.info("Setting the writeHotspotListFlag to true.");
                setWriteHotspotListFlag(true);
            }
            else{
                logger.info("Setting the writeHotspotListFlag to false.");
                setWriteHotspotListFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.8") >= 0){
                logger.info("Setting the writeDlptFlag to true.");
                setWriteDlpFlag(true);
            }
            else{
                logger.info("Setting the writeDlpFlag to false.");
                setWriteDlpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.8.1") >= 0){
                logger.info("Setting the writeAuthPortalFlag to true.");
                setWriteAuthPortalFlag(true);
            }
            else{
                logger.info("Setting the writeAuthPortalFlag to false.");
                setWriteAuthPortalFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.9.3") >= 0){
                logger.info("Setting the writeLogonBannerFlag to true");
                setWriteLogonBannerFlag(true);
            }
            else{
                logger.info("Setting the writeLogonBannerFlag to false");
                setWriteLogonBannerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10") >= 0){
                logger.info("Setting the writeQuotas to true");
                setWriteQuotasFlag(true);
            }
            else{
                logger.info("Setting the writeQuotas to false");
                setWriteQuotasFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.3") >= 0){
                logger.info("Setting the writeHTMode to true");
                setWriteHTModeFlag(true);
            }
            else{
                logger.info("Setting the writeHTMode to false");
                setWriteHTModeFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.5") >= 0){
                logger.info("Setting the writeLogForReportInPolicy to true");
                setWriteLogForReportInPolicyFlag(true);
            }
            else{
                logger.info("Setting the writeLogForReportInPolicy to false");
                setWriteLogForReportInPolicyFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.6") >= 0){
                logger.info("Setting the writeIfDevNameFlag to true");
                setWriteSwapIntfsInfoFlag(true);
            }
            else{
                logger.info("Setting the writeIfDevNameFlag to false");
                setWriteSwapIntfsInfoFlag(false);
            }

            // The four flags in this branch share the 11.11 threshold and always change together.
            if (CatalogReader.compareVersion(version, "11.11") >= 0){
                logger.info("Setting the writeExplicitProxyFlag to true");
                setWriteExplicitProxyFlag(true);

                logger.info("Setting the writeMobileSecurityFlag to true");
                setWriteMobileSecurityFlag(true);

                logger.info("Setting the writeDeviceGroupFlag to true");
                setWriteDeviceGroupFlag(true);

                logger.info("Setting the writeDeviceFlag to true");
                setWriteDeviceFlag(true);
            }
            else{
                logger.info("Setting the writeExplicitProxyFlag to false");
                setWriteExplicitProxyFlag(false);

                logger.info("Setting the writeMobileSecurityFlag to false");
                setWriteMobileSecurityFlag(false);

                logger.info("Setting the writeDeviceGroupFlag to false");
                setWriteDeviceGroupFlag(false);

                logger.info("Setting the writeDeviceFlag to false");
                setWriteDeviceFlag(false);
            }

            // Log server type here and ConnectWise further down both switch at 11.12, the same
            // version as the lower bound of the TC range.
            if (CatalogReader.compareVersion(version, "11.12") >= 0){
                logger.info("Setting the writeLogServerTypeFlag to true");
                setWriteLogServerTypeFlag(true);
            }
            else{
                logger.info("Setting the writeLogServerTypeFlag to false");
                setWriteLogServerTypeFlag(false);
            }

            // Placed after the 11.12 check but gated at 11.11.2, so 11.11.5 sets geo blocking on
            // while leaving log server type off.
            if (CatalogReader.compareVersion(version, "11.11.2") >= 0){
                logger.info("Setting the writeGEOBlockingFlag to true");
                setWriteGEOBlockingFlag(true);
            }
            else{
                logger.info("Setting the writeGEOBlockingFlag to false");
                setWriteGEOBlockingFlag(false);
            }

            // Closed range: 11.12 through 12.8.99 set writeTcFlag, so 12.5 gives true and 12.9
            // gives false, the same version at which tdrDeprecatedFlag below turns true.
            if (CatalogReader.compareVersion(version, "11.12") >= 0 && CatalogReader.compareVersion(version, "12.8.99") <= 0){
                logger.info("Setting the writeTCFlag to true");
                setWriteTCFlag(true);
            }
            else{
                logger.info("Setting the writeTCFlag to false");
                setWriteTCFlag(false);
            }

            // Reverse of the write flags: true from 12.9 upward, false below it.
            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the tdrDeprecatedFlag to true");
                setTdrDeprecatedFlag(true);
            }
            else{
                logger.info("Setting the tdrDeprecatedFlag to false");
                setTdrDeprecatedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.12") >= 0){
                logger.info("Setting the writeConnectWiseFlag to true");
                setWriteConnectWiseFlag(true);
            }
            else{
                logger.info("Setting the writeConnectWiseFlag to false");
                setWriteConnectWiseFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0.1") >= 0){
                logger.info("Setting the writeAutotaskFlag to true");
                setWriteAutotaskFlag(true);
            }
            else{
                logger.info("Setting the writeAutotaskFlag to false");
                setWriteAutotaskFlag(false);
            }

            // Thresholds here are not in ascending order; each check stands alone, so the sequence
            // only matters for which flags are already updated if a comparison throws.
            if (CatalogReader.compareVersion(version, "11.12.2") >= 0){
                logger.info("Setting the writeDHCPBridgeMode to true");
                setWriteDHCPBridgeMode(true);
            }
            else{
                logger.info("Setting the writeDHCPBridgeMode to false");
                setWriteDHCPBridgeMode(false);
            }

            if (CatalogReader.compareVersion(version, "11.12.4") >= 0){
                logger.info("Setting the writeAptCredentialFieldFlag to true");
                setWriteAptCredentialFieldFlag(true);
            }
            else{
                logger.info("Setting the writeAptCredentialFieldFlag to false");
                setWriteAptCredentialFieldFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0") >= 0){
                logger.info("Setting the writeImapProxyFlag to true");
                setWriteImapProxyFlag(true);
            }
            else{
                logger.info("Setting the writeImapProxyFlag to false");
                setWriteImapProxyFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0") >= 0){
                logger.info("Setting the writeHttpContentActFlag to true");
                setWriteHttpContentActFlag(true);
            }
            else{
                logger.info("Setting the writeHttpContentActFlag to false");
                setWriteHttpContentActFlag(false);
            }

            // writeTLSProfilesFlag, writeHTTPSExceptionListFlag, writeClientlessVpnFlag,
            // writeMuVpnIkev2Flag, writeBovpnTlsClientFlag and writeSslServerModeFlag all switch
            // at 12.1, so 12.1 sets all six and 12.0.9 sets none.
            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeTLSProfilesFlag to true");
                setWriteTLSProfilesFlag(true);
            }
            else{
                logger.info("Setting the writeTLSProfilesFlag to false");
                setWriteTLSProfilesFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeHTTPSExceptionListFlag to true");
                setWriteHTTPSExceptionListFlag(true);
            }
            else{
                logger.info("Setting the writeHTTPSExceptionListFlag to false");
                setWriteHTTPSExceptionListFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the clientlessVpnFlag to true");
                setWriteClientlessVpnFlag(true);
            }
            else{
                logger.info("Setting the clientlessVpnFlag to false");
                setWriteClientlessVpnFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeMuVpnIkev2Flag to true");
                setWriteMuVpnIkev2Flag(true);
            }
            else{
                logger.info("Setting the writeMuVpnIkev2Flag to false");
                setWriteMuVpnIkev2Flag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeBovpnTlsClientFlag to true");
                setWriteBovpnTlsClientFlag(true);
            }
            else{
                logger.info("Setting the writeBovpnTlsClientFlag to false");
                setWriteBovpnTlsClientFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeSslServerModeFlag to true");
                setWriteSslServerModeFlag(true);
            }
            else{
                logger.info("Setting the writeSslServerModeFlag to false");
                setWriteSslServerModeFlag(false);
            }

            // 12.1.1 is the first version that sets writeHttpsTlsFlag; 12.1 itself leaves it false
            // while setting the six flags above.
            if (CatalogReader.compareVersion(version, "12.1.1") >= 0){
                logger.info("Setting the writeHttpsTlsFlag to true");
                setWriteHttpsTlsFlag(true);
            }
            else{
                logger.info("Setting the writeHttpsTlsFlag to false");
                setWriteHttpsTlsFlag(false);
            }

            // Five flags switch at 12.2 in the checks that follow, and writeArpSpoofFlag at the
            // end of the method uses the same threshold.
            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the writePop3SmtpTlsFlag to true");
                setWritePop3SmtpTlsFlag(true);
            }
            else{
                logger.info("Setting the writePop3SmtpTlsFlag to false");
                setWritePop3SmtpTlsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the writeGCMFlag to true");
                setWriteGCMFlag(true);
            }
            else{
                logger.info("Setting the writeGCMFlag to false");
                setWriteGCMFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWritePolicyGeoLocationFlag to true");
                setWritePolicyGeoLocationFlag(true);
            }
            else{
                logger.info("Setting the setWritePolicyGeoLocationFlag to false");
                setWritePolicyGeoLocationFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteSnmpPassEncryptedFlag to true");
                setWriteSnmpPassEncryptedFlag(true);
            }
            else{
                logger.info("Setting the setWriteSnmpPassEncryptedFlag to false");
                setWriteSnmpPassEncryptedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteDyndnsPassEncryptedFlag to true");
                setWriteDyndnsPassEncryptedFlag(true);
            }
            else{
                logger.info("Setting the setWriteDyndnsPassEncryptedFlag to false");
                setWriteDyndnsPassEncryptedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2.1") >= 0){
                logger.info("Setting the writeMuvpnDnsSettingsFlag to true");
                setWriteMuvpnDnsSettingsFlag(true);
            }
            else{
                logger.info("Setting the writeMuvpnDnsSettingsFlag to false");
                setWriteMuvpnDnsSettingsFlag(false);
            }

            // Five flags switch at 12.3: IMAP STARTTLS settings, SD-WAN actions, global
            // web-blocker exceptions, the policy geolocation action and the 12.3 traffic types.
            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeImapStarttlsSettingsFlag to true");
                setWriteImapStarttlsSettingsFlag(true);
            }
            else{
                logger.info("Setting the writeImapStarttlsSettingsFlag to false");
                setWriteImapStarttlsSettingsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeSdWanActionsFlag to true");
                setWriteSdWanActionsFlag(true);
            }
            else{
                logger.info("Setting the writeSdWanActionsFlag to false");
                setWriteSdWanActionsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeGlobalWBExceptionsFlag to true");
                setWriteGlobalWBExceptionsFlag(true);
            }
            else{
                logger.info("Setting the writeGlobalWBExceptionsFlag to false");
                setWriteGlobalWBExceptionsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writePolicyGeoLocationActionFlag to true");
                setWritePolicyGeoLocationActionFlag(true);
            }
            else{
                logger.info("Setting the writePolicyGeoLocationActionFlag to false");
                setWritePolicyGeoLocationActionFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the write12_3TrafficTypesFlag to true");
                setWrite12_3TrafficTypesFlag(true);
            }
            else{
                logger.info("Setting the write12_3TrafficTypesFlag to false");
                setWrite12_3TrafficTypesFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.5") >= 0){
                logger.info("Setting the writeHttpWarnMsgFlag to true");
                setWriteHttpWarnMsgFlag(true);
            }
            else{
                logger.info("Setting the writeHttpWarnMsgFlag to false");
                setWriteHttpWarnMsgFlag(false);
            }


            if (CatalogReader.compareVersion(version, "12.5") >= 0){
                logger.info("Setting the writeNetflowHostIn to true");
                setWriteNetFlowHostInFlag(true);
            }
            else {
                logger.info("Setting the writeNetflowHostIn to false");
                setWriteNetFlowHostInFlag(false);
            }

            // Example: 12.5.4 sets writeServerRegionCloudmarkFlag and 12.5.3 does not, while both
            // set the two 12.5 flags above.
            if (CatalogReader.compareVersion(version, "12.5.4") >= 0){
                logger.info( "Setting the writeServerRegionCloudmarkFlag to true");
                setWriteServerRegionCloudmarkFlag(true);
            }
            else {
                logger.info("Setting the writeServerRegionCloudmarkFlag to false");
                setWriteServerRegionCloudmarkFlag(false);
            }

            // Source port filter here and ping ICMPv6 further down share the 12.6.2 threshold.
            if (CatalogReader.compareVersion(version, "12.6.2") >= 0){
                logger.info( "Setting the setSourcePortFilterFlag to true");
                setSourcePortFilterFlag(true);
            }
            else{
                logger.info("Setting the setSourcePortFilterFlag to false");
                setSourcePortFilterFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.6.3") >= 0){
                logger.info( "Setting the logRateFlag to true");
                setLogRateFlag(true);
            }
            else{
                logger.info("Setting the logRateFlag to false");
                setLogRateFlag(false);
            }

            // Seven flags switch at 12.7 in the checks from here down: APT proxy server, AuthPoint
            // domain, VLAN PCP, default management auth server, HDE signature update, DNS settings
            // and APT PDF submission.
            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the writeAPTProxyServerFlag to true");
                setWriteAPTProxyServerFlag(true);
            }
            else{
                logger.info("Setting the writeAPTProxyServerFlag to false");
                setWriteAPTProxyServerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the setSourcePortFilterFlag to true");
                setWriteAuthPointDomainFlag(true);
            }
            else{
                logger.info("Setting the setSourcePortFilterFlag to false");
                setWriteAuthPointDomainFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.6.2") >= 0){
                logger.info("Setting the Ping ICMPv6 flag to true");
                setWritePingIcmpV6Flag(true);
            }
            else{
                logger.info("Setting the Ping ICMPv6 to false");
                setWritePingIcmpV6Flag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the VLAN PCP flag to true");
                setVlanPcpFlag(true);
            }
            else{
                logger.info("Setting the VLAN PCP flag to false");
                setVlanPcpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the default Mgmt Auth Server flag to true");
                setWriteDefaultMgmtAuthServerFlag(true);
            }
            else{
                logger.info("Setting default Mgmt Auth Server flag to false");
                setWriteDefaultMgmtAuthServerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the HDE Signature Update flag to true");
                setWriteHDESigUpdateFlag(true);
            }
            else{
                logger.info("Setting the HDE Signature Update flag to false");
                setWriteHDESigUpdateFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the DNS Settings flag to true");
                setWriteDnsSettingsFlag(true);
            }
            else{
                logger.info("Setting DNS Settings flag to false");
                setWriteDnsSettingsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the APT Submit PDF flag to true");
                setWriteAPTSubmitPDFFlag(true);
            }
            else{
                logger.info("Setting the APT Submit PDF flag to false");
                setWriteAPTSubmitPDFFlag(false);
            }

            // Three 12.8 flags: the geo deny page, interface GARP and SD-WAN members; 12.8 itself
            // sets them, while writeTorBlockingFlag below needs 12.8.1 outside its window.
            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteShowGeoDenyPageFlag to true");
                setWriteShowGeoDenyPageFlag(true);
            }
            else{
                logger.info("Setting the setWriteShowGeoDenyPageFlag to false");
                setWriteShowGeoDenyPageFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteIntfGarpFlag to true");
                setWriteIntfGarpFlag(true);
            }
            else{
                logger.info("Setting the setWriteIntfGarpFlag to false");
                setWriteIntfGarpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteSdwanMembersFlag to true");
                setWriteSdwanMembersFlag(true);
            }
            else{
                logger.info("Setting the setWriteSdwanMembersFlag to false");
                setWriteSdwanMembersFlag(false);
            }

            // Two conditions joined by or: versions from 12.8.1 upward, or versions within the
            // inclusive 12.5.10 to 12.5.99 window. 12.5.20 gives true, 12.6 and 12.8 give false,
            // 12.8.1 gives true.
            if (CatalogReader.compareVersion(version, "12.8.1") >= 0 || 
               (CatalogReader.compareVersion(version, "12.5.10") >= 0 && 
                CatalogReader.compareVersion(version, "12.5.99") <= 0)){
                logger.info("Setting the setWriteTorBlockingFlag to true");
                setWriteTorBlockingFlag(true);
            }
            else{
                logger.info("Setting the setWriteTorBlockingFlag to false");
                setWriteTorBlockingFlag(false);
            }

            // Route distance, LDAPS certificate id and routing link detection all switch at 12.9,
            // the same version that turns tdrDeprecatedFlag on.
            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteRouteDistanceFlag to true");
                setWriteRouteDistanceFlag(true);
            }
            else{
                logger.info("Setting the setWriteRouteDistanceFlag to false");
                setWriteRouteDistanceFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteLdapsCertIdFlag to true");
                setWriteLdapsCertIdFlag(true);
            }
            else{
                logger.info("Setting the setWriteLdapsCertIdFlag to false");
                setWriteLdapsCertIdFlag(false);
            }


            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteRoutingLinkDetectFlag to true");
                setWriteRoutingLinkDetectFlag(true);
            }
            else{
                logger.info("Setting the setWriteRoutingLinkDetectFlag to false");
                setWriteRoutingLinkDetectFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10.0") >= 0){
                logger.info("Setting the setMicrosoft365AliasFlag to true");
                setWriteMicrosoft365AliasFlag(true);
            }
            else{
                logger.info("Setting the setMicrosoft365AliasFlag to false");
                setWriteMicrosoft365AliasFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10") >= 0){
                logger.info("Setting the setWriteCaIssuerFlag to true");
                setWriteCaIssuerFlag(true);
            }
            else{
                logger.info("Setting the setWriteCaIssuerFlag to false");
                setWriteCaIssuerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10") >= 0){
                logger.info("Setting the setWriteWebSocketFlag to true");
                setWriteWebSocketFlag(true);
            }
            else{
                logger.info("Setting the setWriteWebSocketFlag to false");
                setWriteWebSocketFlag(false);
            }

            // Login blocking needs 12.10.4, while the CA issuer and WebSocket flags above switch
            // at 12.10.
            if (CatalogReader.compareVersion(version, "12.10.4") >= 0){
                logger.info("Setting the setWriteLoginBlockFlag to true");
                setWriteLoginBlockFlag(true);
            }
            else{
                logger.info("Setting the setWriteLoginBlockFlag to false");
                setWriteLoginBlockFlag(false);
            }

            // Checked last but gated at 12.2, well below its neighbours, so a 12.2 version sets
            // this flag while leaving every higher-threshold flag above it off.
            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteArpSpoofFlag to true");
                setWriteArpSpoofFlag(true);
            }
            else{
                logger.info("Setting the setWriteArpSpoofFlag to false");
                setWriteArpSpoofFlag(false);
            }

        }catch(Exception e){
            logger.error("Error setting the version dependent properties for managed device:" + e , e);
        }
    }

  /**
   * Repairs and defaults applied to every configuration right after it is loaded or created. Each
   * step changes objects in the database through this manager, and later steps depend on earlier
   * ones, for example the proxy rule fix-ups run after setupOrRemoveProxyRelatedSettings has added
   * or removed the proxy objects they search.
   */
  private void setRequiredProperties()
  {
    // db is used only by the two calls that follow; the remaining steps reach objects through
    // getProp and getPropList.
    ConfigDB db = ((VPMConfigManager) this.cfgMgr).getConfigDB();

    // Runs first, so every later step sees the objects it adds.
    PreBuiltObjs.allObjects(this, db);
    ConfigUtils.validateSettings(this, db);
    // Link monitor names are filled before interface dev names and before the flag reset; monitors
    // are matched by interface number, so the interfaces must already be loaded.
    fixLinkMonitors();
    ConfigUtils.fillIfDevNameInfo(this);

    // Flags are reset to the all-on state on every open; code that needs per-version values must
    // call setVersionDependentProps with a real version afterwards.
    setVersionDependentProps("reset_all_dependent_props");
    fixMetricForDropin();

    // The L2TP, wireless encryption and hotspot fixes run after the flag reset; fixHotspot reads
    // the compat version, not these flags.
    fixL2TPIPSecProposal();
    fixTKIPOnlyEncryption();   
    fixHotspot();

    // Outside template mode the default PFS settings are added to proxy actions; in template mode
    // per-model PFS handling runs only when the template base version is at least 11.9.4, and a
    // failed comparison is printed but not logged.
    if(!isTemplateMode()) {
	    ConfigValidationUtils.addPfsToDefaultProxyActions(this);
    }
    else
    {
        // This local hides the field of the same name, though both hold the value getTemplateMode
        // returns.
        Version.TemplateMode templateMode = getTemplateMode();
        try {
            if(CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)
            	ConfigValidationUtils.perModelPfsInProxyActionsTemplateMode(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Proxy objects are set up or removed before the rule fix-ups that follow, which look up proxy
    // actions by name.
    setupOrRemoveProxyRelatedSettings();
    // fixAddressRulesOfSmtpProxyAction, removeSurfControlExceptionFromWBs,
    // changeDefaultSpamLogSettingProxyActions, fixOblaToSSLVPNPolicy,
    // changeWebblockerServerTimeout and modifiedPolicyInserterSorter have no catch of their own,
    // so an exception from any of them ends setRequiredProperties and reaches the open method's
    // caller; the other fix-ups here catch and log their own errors.
    fixReceiptHeaderOfMailProxyActions(this);
    // also removes old entries like *.mojonetworks.com, *.airtightnetworks.com
    toBypassWifiRelatedInProxyActions(this);    
    addOblaToRuleToHttpProxyExceptions(this);
    fixAddressRulesOfSmtpProxyAction(this);
    changeDefaultSpamLogSettingProxyActions(this);
    fixOblaToSSLVPNPolicy(this);
    
    ConfigUtils.forceConvertWebBlockersToWebsense(this);            
    // Chooses the inserter's sorters from the control-host-out-traffic setting, the same setting
    // performAutoOrder reads, so icons inserted later follow the same ordering rule.
    modifiedPolicyInserterSorter(this);
    removeSurfControlExceptionFromWBs(this);
    addAllowWebsenseRelatedSettings(this);
    addKnowbe4ExceptionRule(this);
    ConvertProxies.convertContentTypes(this);
    removeMoJoRelatedFromBlockedSitesExceptions(this);
    changeWebblockerServerTimeout(this);
  }

  
  /**
   * Adds or removes proxy-related objects according to version. In template mode, a base version
   * of at least 11.9.4 sets up explicit proxy objects, otherwise they are removed with their PAC
   * file and certificate portal policies; at least 12.0 sets up content actions, IMAP, GAV, TLS
   * profiles, HTTPS overrides, global exceptions and warning messages, otherwise most of those are
   * removed and web-blocker overrides are reset.
   */
  public void setupOrRemoveProxyRelatedSettings()
  {
    try
    {
      if(isTemplateMode())
      {
        // A failed version comparison here is printed only; the outer catch, which also logs,
        // covers the non-template branch and anything thrown outside this inner try.
        try
        {
          if(CatalogReader.compareVersion(getTemplateMode().getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)
          {
            ConfigUtils.setupExplicitObjs(this);
          }
          else
          {
            ConfigUtils.removeAllExplicitRelatedObjs(this);
            PolicyUtils.deletePACFileDownloadPolicies(this);
            PolicyUtils.deletePACFileDownloadService(this);
            PolicyUtils.deleteWGCertPortalPolicies(this);
          }
          
          if(CatalogReader.compareVersion(getTemplateMode().getBaseVersion(), Version.TemplateMode.v12_0.toString()) >= 0)
          {
            ConfigUtils.setupHttpContentActionObj(this);
            ConfigUtils.setupImapObjs(this);
            ConfigUtils.setupNewGAVSettings(this);
            ConfigUtils.setupTLSProfileRelatedObjs(this);
            ConfigUtils.setupHTTPSExceptionOverrideRelatedObj(this);
            ConfigUtils.setupGlobalWBExceptions(this);
            ConfigUtils.setupTLSMinProtoVersionFor120Mode(this);
            ConfigUtils.setupHttpWarnMsg(this);

            ConfigValidationUtils.setDefaultValuesWebBlockersPerCategoryOverride(this);
          }
          else
          {
            ConfigUtils.removeAllHttpContentActionRelatedObjs(this);
            ConfigUtils.removeAllImapProxyRelatedObjs(this);
            ConfigUtils.removeNewGAVSettings(this);
            ConfigUtils.removeAllTLSProfileRelatedObjs(this);
            ConfigUtils.removeHttpWarnMsg(this);

            // User-group overrides are disabled only when some web blocker has one, and this
            // happens before per-category overrides are reset.
            if(ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(this))
            {
              ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(this);
            }

            ConfigValidationUtils.resetWebBlockersPerCategoryOverride(this);            
          }          
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      else
      {
        // Outside template mode ConfigUtils decides the version. Example: a configuration it
        // reports as below 11.9 loses explicit proxy objects and every 12.0 object; one at 11.9 or
        // later but below 12.0 keeps explicit proxy objects and still loses the 12.0 objects; 12.0
        // or later sets everything up.
        if(ConfigUtils.isBelowVersion120(this))
        {
          if(ConfigUtils.isBelowVersion119(this))
          {
            ConfigUtils.removeAllExplicitRelatedObjs(this);
            PolicyUtils.deletePACFileDownloadPolicies(this);
            PolicyUtils.deletePACFileDownloadService(this);
            PolicyUtils.deleteWGCertPortalPolicies(this);
          }
          else
          {
            ConfigUtils.setupExplicitObjs(this);
          }
          ConfigUtils.removeAllHttpContentActionRelatedObjs(this);
          ConfigUtils.removeAllImapProxyRelatedObjs(this);
          ConfigUtils.removeNewGAVSettings(this);
          ConfigUtils.removeAllTLSProfileRelatedObjs(this);        
          ConfigUtils.removeHttpWarnMsg(this);
          
          if(ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(this))
          {
            ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(this);
          }
          
          ConfigValidationUtils.resetWebBlockersPerCategoryOverride(this);
        }
        else
        {
          ConfigUtils.setupExplicitObjs(this);
          ConfigUtils.setupHttpContentActionObj(this);
          ConfigUtils.setupImapObjs(this);
          ConfigUtils.setupNewGAVSettings(this);
          ConfigUtils.setupTLSProfileRelatedObjs(this);
          ConfigUtils.setupHTTPSExceptionOverrideRelatedObj(this);
          ConfigUtils.setupGlobalWBExceptions(this);
          ConfigUtils.setupTLSMinProtoVersionFor120Mode(this);
          ConfigUtils.setupHttpWarnMsg(this);
          
          ConfigValidationUtils.setDefaultValuesWebBlockersPerCategoryOverride(this);
        }
      }      
    }
    catch(Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  
/** Forces the default external route to metric 5 when in drop-in mode **/
  private void fixMetricForDropin() 
  {
    // Each guard returns quietly: no system parameters, no or zero transparency IP, or drop-in
    // mode off all leave the routes unchanged.
    try
    {
      // first, get the system params..
      SystemParamsObj sysparams = (SystemParamsObj)this.getProp("system-parameters", "");
      if(sysparams == null)
        return;
      
      // check to see if we are in transparency mode...
      String trans_mode = sysparams.getTransModeSystIP();
      if(trans_mode == null)
        return;
      
      if(trans_mode.equals("") || trans_mode.equals("0.0.0.0"))
        return; // not transparency mode
    
      // transparent mode, lets check to see if it is bridge/dropin mode...
      boolean dropin_mode = sysparams.getDropInMode();
      if(!dropin_mode)
        return;
    
      // in bridge/dropin mode, find the default route
      RouteParamObj defrp = null;
    
      RouteParamObj[] rps = sysparams.getRouteParams();
      for(int i=0;i<rps.length;i++)
      {
        if(-1==rps[i].getPortType())
        {
          String destaddr = rps[i].getDestAddr();
          String mask = rps[i].getMask();
          if(destaddr == null || mask == null)
            continue;
        
          String ipaddr_trimmed = IpHelper.trimSpaces(destaddr);
          String mask_trimmed = IpHelper.trimSpaces(mask);
        
          if(ipaddr_trimmed.equals("0.0.0.0") 
            && mask_trimmed.equals("0.0.0.0"))
          {
            defrp = rps[i];
          }
        }
      }
      
      if(defrp==null)
        return;
     
      // putProp runs only when the metric actually changes, so an already correct configuration is
      // not marked changed and fires no event.
      if(defrp.getMetric() != 5)
      {
        defrp.setMetric(5);
        
        // and save the changes...
        this.putProp(sysparams);
      }
    }
    catch(Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  
  // For Link Monitors, just making sure the interface name associated with the monitor is set.
  private void fixLinkMonitors()
  {
    // Only monitors with an empty interface name and a non-negative interface number are repaired:
    // the first licensed external interface whose physical interface has that number supplies the
    // name, and a miss is logged as a warning. The monitor object is changed in place, without
    // putProp.
    try
    {
      logger.info("Fixing existing Neptune config, finding the interface name for the link monitors...");
      ArrayList externintfs = ConfigUtils.getLicensedExternalInterfacesObjs(this);
      SystemParamsObj sysparams = (SystemParamsObj)this.getProp("system-parameters", "");
      for(LinkMonitorObj lmobj : sysparams.getMonitorDConfObj().getLinkMonitors())
      {
        if(lmobj.getIntfName().equals("") && lmobj.getIntfNumber() >= 0)
        {
          InterfaceObj currentobj = null;
          for(Iterator it = externintfs.iterator();it.hasNext();)
          {
            InterfaceObj temp = (InterfaceObj) it.next();
            if(temp.getPhysicalIfObj() != null && temp.getPhysicalIfObj().getIfNum() == lmobj.getIntfNumber())
            {
              currentobj = temp;
              break;
            }
          }
          
          if(currentobj != null)
            lmobj.setIntfName(currentobj.getName());
          else
            logger.warn("Could not locate the interface name for interface num: " + lmobj.getIntfNumber());
        }
      }
    }
    catch(Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  
  //fix L2TP IPSec Phase2 Proposals. This will determine whether existing configs need this.
  private void fixL2TPIPSecProposal()
  {
	  // Acts only when an L2TP object names an IPSec action that exists and that action has no
	  // proposals. Then the default phase 2 proposals, chosen by whether 12.0 VPN defaults apply,
	  // are appended by name and the action is stored back through putProp, which marks the
	  // configuration changed.
	  L2TPObj l2tpObj = L2TPObj.getL2TPObj(this);
	  if(l2tpObj != null) {
		  String ipsecAction = l2tpObj.getIpsecAction();
		  if(ipsecAction != null && !ipsecAction.isEmpty()) {
			  IPSecActionObj actionobj = (IPSecActionObj)getProp("ipsec-action", ipsecAction);
			  if(actionobj != null) {
				  String[] proposals = actionobj.getIPSecProposals();
				  if(proposals == null || proposals.length == 0) {
					  //there's an action, and no proposals associated with it. Get the default ones and append to the list.
					  ArrayList<IPSecProposalObj> allProposals = L2TPObj.getDefaultPhase2Proposals(this, ConfigUtils.supportsVpnDefaults120(this));
					  
					  for(IPSecProposalObj obj : allProposals) {
						  actionobj.addIPSecProposals(obj.getName());
					  }
					  putProp(actionobj);
				  }
			  }
		}
	  }
  }

  
  // Upgrades existing hotspots, or adds the Hotspot-Users group when the custom page is enabled on older versions.
  private void fixHotspot() {
	  // With no hotspots nothing is done. A compat version of 11.9 or later upgrades the hotspots
	  // in place; otherwise only the hotspot named Hotspot is checked, and when its custom page is
	  // enabled a Hotspot-Users auth group is created unless one already exists.
	  HotspotObj[] allhs = (HotspotObj[])getPropList("hotspot");
	  if(allhs == null || allhs.length == 0)
		  return;
	  
	  if(isCompatVersion119OrHigher(getCompatVersion())) {
	  	ConfigUtils.upgradeHotspotToRoslynStyle(this);
	  } else {
		  	HotspotObj hotspot = (HotspotObj)getProp("hotspot", "Hotspot");
      	  	if(hotspot != null && hotspot.getCustomPageObj() != null && hotspot.getCustomPageObj().isEnabled()) {
      	  		AuthGroupObj grp = (AuthGroupObj)getProp("auth-group", "Hotspot-Users");
      	  		if(grp == null) {
      	  			putProp(AuthGroupObj.createGrpAuthGroupObj("Hotspot-Users","Hotspot-Users",""));
      	  		}
      	  	}
	  }
  }

  
  // renames the lowercase return-receipt-to header rule to Return-Receipt-To
  // in the standard SMTP and POP3 proxy actions
  private void fixReceiptHeaderOfMailProxyActions(IPropertyManager cfgMgr)
  {
    // Only SMTP-Incoming.Standard, SMTP-Outgoing.Standard and POP3-Client.Standard are touched. In
    // each, the first general rule whose name and match value both equal the old text is rewritten
    // and the scan stops there; the rule is changed in place, without putProp, so no property
    // event fires.
    try
    {
      String oldName = "return-receipt-to:*";
      String newName = "Return-Receipt-To:*";
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");
      
      for(int ii=0; ii < proxyActions.length; ii++)
      {
        RulesCategoryObj headerRules = null;
        
        if(proxyActions[ii] instanceof SmtpProxyActionObj)
        {
          if("SMTP-Incoming.Standard".equals(proxyActions[ii].getName()) ||
              "SMTP-Outgoing.Standard".equals(proxyActions[ii].getName()))
          {
            headerRules = ((SmtpProxyActionObj)proxyActions[ii]).getHeaderRules();
          }
        }
        else if(proxyActions[ii] instanceof Pop3ProxyActionObj && 
            "POP3-Client.Standard".equals(proxyActions[ii].getName()))
          headerRules = ((Pop3ProxyActionObj)proxyActions[ii]).getHeaderRules();
        
        // skip actions without header rules
        if(headerRules != null)
        {
          List rulesList = headerRules.getRulesList();
          
          Iterator itr = rulesList.iterator();
          while(itr.hasNext())
          {
            Object obj = itr.next();
            if(!(obj instanceof GeneralRule))
              continue;
            
            GeneralRule headerRule = (GeneralRule)obj;
            if(oldName.equals(headerRule.getName()) && oldName.equals(headerRule.getMatchVal()))
            {
              headerRule.setName(newName);
              headerRule.setMatchVal(newName); 
              break;
            }
          }
        }
      } // for - proxyActions
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  
  /**
   * For the three standard client web actions, adds the allow rules in rulesToAdd when no rule of
   * that name exists and removes the patterns in patternsToRemove, editing the stored actions in
   * place without putProp.
   */
  private void toBypassWifiRelatedInProxyActions(IPropertyManager cfgMgr)
  {
    try
    {
      // Each row is action, rule name and match value; the name is also what the duplicate check
      // compares.
      Object[][] rulesToAdd = 
      {
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.cloudwifi.com", "*.cloudwifi.com" },
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "redirector.online.spectraguard.net", "redirector.online.spectraguard.net" }
      };      
      
      String[] patternsToRemove = new String[] { "*.mojonetworks.com", "*.airtightnetworks.com" };
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
      for(int ii = 0; ii < proxyActions.length; ii++)
      {
        IRule[] rules = null;
        RulesCategoryObj categoryObj = null;
        List rulesList = null;
        
        if(proxyActions[ii] instanceof HttpProxyActionObj && "Explicit-Web.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
          rulesList = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRulesList();
        }
        else if(proxyActions[ii] instanceof HttpProxyActionObj && "HTTP-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
          rulesList = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRulesList();
        }
        else if(proxyActions[ii] instanceof HttpsProxyActionObj && "HTTPS-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules().getRules();
          categoryObj = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules();
          rulesList = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules().getRulesList();
        }

        // Actions other than the three named ones leave all three references null and are skipped.
        if(rules == null || categoryObj == null || rulesList == null)
          continue;
        
        // HTTPS actions keep their list under domain name rules and need ContentRule entries. The
        // existing "OblaTo Services" rule has logging turned off there, first match only.
        if(proxyActions[ii] instanceof HttpsProxyActionObj)
        {
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if("OblaTo Services".equals(tmpRule.getName()))
            {
              tmpRule.setLog(false);
              break;
            }
          }
        }
        
        // rules is the array taken before any addition, so duplicates are checked only against
        // rules that were already present.
        for(int jj=0; jj < rulesToAdd.length; jj++)
        {
          String nameToCheck = (String)rulesToAdd[jj][1];
          
          boolean foundIt = false;
          
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if(tmpRule.getName().equals(nameToCheck))
            {
              foundIt = true;
              break;
            }
          }
          
          if(!foundIt)
          {
            GeneralRule newRule = (proxyActions[ii] instanceof HttpsProxyActionObj) ? 
                new ContentRule(nameToCheck) : new GeneralRule(nameToCheck);
            
            // Added rules are enabled, match by pattern, and have alarm and logging off, with
            // alarm action name 0.
            newRule.setEnabled(true);
            newRule.setAction((String)rulesToAdd[jj][0]);
            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            newRule.setMatchVal(((String)rulesToAdd[jj][2]).trim());
            newRule.setAlarmActionObjName("0");
            newRule.setAlarm(false);
            newRule.setLog(false);
            
            categoryObj.addRule(newRule);
          }
        }  // for - rulesToAdd.length
        
        for(int jj=0; jj < patternsToRemove.length; jj++)
        {
        	// Removal relies on the rule type's equality: a new ContentRule built from the pattern
        	// must compare equal to the stored rule for remove to find it, and a pattern that is
        	// absent leaves the list unchanged.
        	ContentRule rule1 = new ContentRule(patternsToRemove[jj]);
        	rulesList.remove(rule1);
        	
        }
      } // for - proxyActions.length
    }
    catch (Throwable ex)
    {
      // The try wraps the whole loop, so one failing action stops the loop and the actions after
      // it are not updated in this pass.
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
    
    
  }

/**
 * Deletes two fixed host patterns from the system-wide blocked-site exceptions. Each removal
 * builds a new BlockedSiteExceptionObj from the pattern and depends on its equality with the
 * stored entry; absent entries are ignored, and errors are caught and logged.
 */
private void removeMoJoRelatedFromBlockedSitesExceptions(IPropertyManager cfgMgr)
  {
    try
    {
    	String[] patternsToRemove = new String[] { "*.mojonetworks.com", "*.airtightnetworks.com" };
    	SystemParamsObj sysParamsObj = (SystemParamsObj)cfgMgr.getProp("system-parameters", "");
    	ArrayList blockedSitesExcList = sysParamsObj.getBlockedSitesExcList();        
        for(int ii = 0; ii < patternsToRemove.length; ii++)	
        {
        	BlockedSiteExceptionObj rule1 = new BlockedSiteExceptionObj(patternsToRemove[ii]);
        	blockedSitesExcList.remove(rule1);
        }	
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  
  /**
   * Adds one allow rule for the fixed pattern in rulesToAdd to the proxy exceptions of the actions
   * named Explicit-Web.Standard, HTTP-Client or HTTP-Client.Standard when no rule of that name
   * exists. Errors are caught and logged and end the loop for the remaining actions.
   */
  private void addOblaToRuleToHttpProxyExceptions(IPropertyManager cfgMgr)
  {
    try
    {
      Object[][] rulesToAdd = 
      {
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.oblato.com", "*.oblato.com" },
      };      
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
      for(int ii = 0; ii < proxyActions.length; ii++)
      {
        IRule[] rules = null;
        RulesCategoryObj categoryObj = null;
        
        // Unlike the other fix-ups this one matches by name alone, with no type check, and it also
        // covers the unsuffixed HTTP-Client name.
        if("Explicit-Web.Standard".equals(proxyActions[ii].getName()) ||
            "HTTP-Client".equals(proxyActions[ii].getName()) || "HTTP-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
        }
        else
          continue;

        for(int jj=0; jj < rulesToAdd.length; jj++)
        {
          String nameToCheck = (String)rulesToAdd[jj][1];
          
          boolean foundIt = false;
          
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if(tmpRule.getName().equals(nameToCheck))
            {
              foundIt = true;
              break;
            }
          }
          
          if(!foundIt)
          {
            GeneralRule newRule = new GeneralRule(nameToCheck);
            
            newRule.setEnabled(true);
            newRule.setAction((String)rulesToAdd[jj][0]);
            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            newRule.setMatchVal(((String)rulesToAdd[jj][2]).trim());
            newRule.setAlarmActionObjName("0");
            newRule.setAlarm(false);
            newRule.setLog(false);
            
            categoryObj.addRule(newRule);
          }
        }  // for - rulesToAdd.length
      } // for - proxyActions.length
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  
// Replaces the old "Non-allowed characters" pattern [^-_'.+=%*/~!&@?0-9a-zA-Z] in the
// mail-from and mail-to address rules of SMTP-Incoming.Standard with [^-_'.+=%*/#$^`{|}~!&@?0-9a-zA-Z].
  private void fixAddressRulesOfSmtpProxyAction(IPropertyManager cfgMgr)
  {
    // Only SMTP-Incoming.Standard is examined, in both its mail-from and mail-to address pattern
    // lists. A rule changes only when its name is exactly the rule name and its match value
    // exactly the old pattern, so edited patterns stay and a second run changes nothing. There is
    // no try block, so an exception propagates out of setRequiredProperties.
    String ruleName = "Non-allowed characters";
    String oldPattern = "[^-_'.+=%*/~!&@?0-9a-zA-Z]";
    String newPattern = "[^-_'.+=%*/#$^`{|}~!&@?0-9a-zA-Z]";
    
    ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
    for(int ii = 0; ii < proxyActions.length; ii++)
    {
      IRule[] rules = null;
      
      if (proxyActions[ii] instanceof SmtpProxyActionObj)
      {
         if("SMTP-Incoming.Standard".equals(proxyActions[ii].getName()))
        {
           
        	 SmtpProxyActionObj smtpProxyAction = (SmtpProxyActionObj)proxyActions[ii];
             rules = smtpProxyAction.getAddrPatnMailFromRules().getRules();
             for(int inx=0; inx < rules.length; inx++)
             {
               if(!(rules[inx] instanceof GeneralRule))
                 continue;
               
               GeneralRule tmpRule = (GeneralRule)rules[inx];
               if (ruleName.equals(tmpRule.getName())) {
            	   if(oldPattern.equals(tmpRule.getMatchVal())) {
            		   tmpRule.setMatchVal(newPattern);
            	   }
               }
             }
            rules = smtpProxyAction.getAddrPatnMailToRules().getRules();
            for(int inx=0; inx < rules.length; inx++)
            {
              if(!(rules[inx] instanceof GeneralRule))
                continue;
              
              GeneralRule tmpRule = (GeneralRule)rules[inx];
              if (ruleName.equals(tmpRule.getName())) {
           	   if(oldPattern.equals(tmpRule.getMatchVal())) {
           		   tmpRule.setMatchVal(newPattern);
           	   }
              }
            }
          
        }
        
       
      }
    }
  }

    
    /**
     * Visits every WebBlockerPHelperObj helper and drops the first exception rule whose name and
     * match value both equal the fixed pair. The match is found first and removed after the
     * for-each loop ends, which avoids changing the list while it is being iterated.
     */
    private void removeSurfControlExceptionFromWBs(IPropertyManager pm)
    {
        // remove the surfcontrol "update DB" rule from the WebBlocker proxy helper exception rules
        String ruleName = "update DB";
        String ruleValue =  "listsrv.surfcontrol.com/*";
        ProxyHelperObj[] phobjs = (ProxyHelperObj[])pm.getPropList("proxy-helper");
        for(int i=0; i<phobjs.length; i++)
        {
            ProxyHelperObj phobj = phobjs[i];
            if(!(phobj instanceof WebBlockerPHelperObj)) continue;
            WebBlockerPHelperObj wbPhobj = (WebBlockerPHelperObj)phobj;
            ArrayList rlist = wbPhobj.getExceptionsRules().getRulesList();
            GeneralRule rule = null;
            for(GeneralRule grule: (ArrayList<GeneralRule>)rlist)
            {
                if(ruleName.equals(grule.getName()) && ruleValue.equals(grule.getMatchVal()))
                {
                    rule = grule;
                    break;
                }
            }
            if(rule != null) // found this rule
            {
                rlist.remove(rule); // delete it
            }
        }
    } // end of removeSurfControlExceptionFromWBs

    
    
    /**
     * Adds the allow rule in defaultRuleContent to every explicit proxy action and every HTTP or
     * HTTPS proxy action whose type attribute is client, ignoring case, when no rule of that name
     * exists. Outside template mode on OS 12.0 or later it also adds the same host to the system
     * blocked-site exceptions unless an equal entry is already there.
     */
    private void addAllowWebsenseRelatedSettings(IPropertyManager pm)
    {
        try
        {
            // initialize default exception rule content
            Object[][] defaultRuleContent = { {ConfigConst.PROXY_RULE_ACTION_ALLOW, "download.websense.com", "download.websense.com"} }; 
            
            // first add the default via proxy exception rules
            ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
            for(int i=0; i<pactions.length; i++)
            {
                ProxyActionObj pactobj = pactions[i];        
                IRule[] existingRules  = null;
                RulesCategoryObj excepRlistObj = null;
                String ptype = pactobj.getTypeAttribute();
	 
                // check if this proxy action is for client
                if(ConfigUtils.isExplicitProxyAcion(pactobj))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if (pactobj instanceof HttpProxyActionObj && "client".equalsIgnoreCase(ptype))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if(pactobj instanceof HttpsProxyActionObj && "client".equalsIgnoreCase(ptype))
                {
                    existingRules = ((HttpsProxyActionObj)pactobj).getDomainNameRules().getRules();
                    excepRlistObj = ((HttpsProxyActionObj)pactobj).getDomainNameRules();
                }
 
                // scan default rules and add the missing ones to the existing rules
                if(existingRules != null && excepRlistObj != null)
                {
                    for(int idx=0; idx < defaultRuleContent.length; idx++)
                    {
                        // search for the rule, if it does not exist, add it 
                        String ruleName  = (String)defaultRuleContent[idx][1];
                        boolean ruleExist = false;
                        for(int ridx = 0; ridx < existingRules.length; ridx++)
                        {
                            if(existingRules[ridx].getName().equals(ruleName))
                            {
                                ruleExist = true;
                                break;
                            }
                        } 
                        if(!ruleExist)
                        {
                            // HTTPS actions get a ContentRule and every other action a
                            // GeneralRule, matching the rule type each list stores.
                            GeneralRule newRule = null;
                            if(pactobj instanceof HttpsProxyActionObj)
                                newRule = new ContentRule(ruleName);
                            else
                                newRule = new GeneralRule(ruleName);
		    
                            newRule.setEnabled(true);
                            newRule.setAction((String)defaultRuleContent[idx][0]);
                            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                            newRule.setMatchVal(((String)defaultRuleContent[idx][2]).trim());
                            newRule.setAlarmActionObjName("0");
                            newRule.setAlarm(false);
                            newRule.setLog(false);
                            excepRlistObj.addRule(newRule);
                        }
                    }
                }
            } // end of ProxyActionObj
            
            // add Websense exception
            if(!pm.isTemplateMode() && ConfigUtils.isOSCompat_12_0_plus(pm))
            {
                BlockedSiteExceptionObj bsobj = new BlockedSiteExceptionObj("download.websense.com", "Default exception for WebBlocker server database");
                SystemParamsObj sysparams = (SystemParamsObj)pm.getProp("system-parameters", "");
                ArrayList blockedlist = sysparams.getBlockedSitesExcList();
                if(!blockedlist.contains(bsobj)) {
                    blockedlist.add(bsobj);
                }
            }
        
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    
    /**
     * Same pattern as addAllowWebsenseRelatedSettings for one fixed allow rule, but limited to the
     * three standard client actions matched by type and exact name, and with no blocked-site
     * exception.
     */
    private void addKnowbe4ExceptionRule(IPropertyManager pm)
    {
        try
        {
            // initialize default exception rule content
            Object[][] defaultRuleContent = { {ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.knowbe4.com", "*.knowbe4.com"}  };
        
            // first add the default via proxy exception rules
            ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
            for(int i=0; i<pactions.length; i++)
            {
                ProxyActionObj pactobj = pactions[i];        
                IRule[] existingRules  = null;
                RulesCategoryObj excepRlistObj = null;
 
                // check if this is one of the standard client proxy actions
                if(pactobj instanceof HttpProxyActionObj && "Explicit-Web.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if (pactobj instanceof HttpProxyActionObj && "HTTP-Client.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if(pactobj instanceof HttpsProxyActionObj && "HTTPS-Client.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpsProxyActionObj)pactobj).getDomainNameRules().getRules();
                    excepRlistObj = ((HttpsProxyActionObj)pactobj).getDomainNameRules();
                }
                // scan default rules and add the missing ones to the existing rules
                if(existingRules != null && excepRlistObj != null)
                {
                    for(int idx=0; idx < defaultRuleContent.length; idx++)
                    {
                        // search for the rule, if it does not exist, add it 
                        String ruleName  = (String)defaultRuleContent[idx][1];
                        boolean ruleExist = false;
                        for(int ridx = 0; ridx < existingRules.length; ridx++)
                        {
                            if(existingRules[ridx].getName().equals(ruleName))
                            {
                                ruleExist = true;
                                break;
                            }
                        } 
                        if(!ruleExist)
                        {
                            GeneralRule newRule = null;
                            if(pactobj instanceof HttpsProxyActionObj)
                                newRule = new ContentRule(ruleName);
                            else
                                newRule = new GeneralRule(ruleName);
		    
                            newRule.setEnabled(true);
                            newRule.setAction((String)defaultRuleContent[idx][0]);
                            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                            newRule.setMatchVal(((String)defaultRuleContent[idx][2]).trim());
                            newRule.setAlarmActionObjName("0");
                            newRule.setAlarm(false);
                            newRule.setLog(false);
                            excepRlistObj.addRule(newRule);
                        }
                    }
                }
            } // end of ProxyActionObj
        
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    
    /**
     * Sets logging off on the non-spam category of the standard incoming and outgoing SMTP
     * actions, in place; actions without spam settings or without a non-spam entry are skipped.
     * Nothing is caught here.
     */
    private void changeDefaultSpamLogSettingProxyActions(IPropertyManager pm)
    {
        // turn off non-spam logging in the standard SMTP proxy actions
    	ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
    	for(int i=0; i<pactions.length; i++)
    	{
    		ProxyActionObj pactobj = pactions[i];        

    		if(pactobj instanceof SmtpProxyActionObj && ("SMTP-Incoming.Standard".equals(pactobj.getName()) || "SMTP-Outgoing.Standard".equals(pactobj.getName()))) 
    		{
    			MailSpamscreenSettingsObj settings = ((SmtpProxyActionObj)pactobj).getMailSpamSettings();
    			if(settings != null && settings.getNonSpam() != null) {
    				settings.getNonSpam().setLog(false);
				        }
    		}
    	} // end of ProxyActionObj
    }

    
    /**
     * Repairs the policy behind the named service icon only when its from and to lists each hold
     * exactly one entry, equal to the old alias names. The wrapper is built from the icon before
     * the two aliases are deleted, and savePolicyToDB runs after; any other shape of the lists
     * leaves everything unchanged.
     */
    private void fixOblaToSSLVPNPolicy(IPropertyManager pm)
    {
        // fix the policy when it still references the old .from/.to alias objects
        String fromAliasName = "OblaTo SSLVPN.from";
        String toAliasName = "OblaTo SSLVPN.to";
        
        ServiceIconObj oblaToSerivceIconObj = (ServiceIconObj)pm.getProp("service-icon",  "OblaTo SSLVPN");
        if(oblaToSerivceIconObj != null)
        {
            ArrayList fromList = oblaToSerivceIconObj.getFromAliases();
            ArrayList toList   = oblaToSerivceIconObj.getToAliases();
            if(fromList != null && fromList.size() == 1 && fromAliasName.equals(fromList.get(0))
                && toList != null && toList.size() == 1 && toAliasName.equals(toList.get(0)))
            {
                // fix the wrong alias
                logger.info("Converting OblaTo SSLVPN alias object names.");
                PolicyObjUI polObjWrapper = new PolicyObjUI(pm,oblaToSerivceIconObj);
                // delProp returns -1 without side effects if the alias lookup gives null, so a
                // missing alias does not stop the save.
                pm.delProp(pm.getProp("alias", fromAliasName)); // delete alias.from object
                pm.delProp(pm.getProp("alias", toAliasName)); // delete alias.to object
                polObjWrapper.savePolicyToDB(); 
            }
        }
    }

    
    
    /**
     * Clamps each WebBlockerPHelperObj helper's bypass time into the range 15 to 600: 10 becomes
     * 15, 900 becomes 600, 30 is left alone. The change is made in place without putProp.
     */
    private void changeWebblockerServerTimeout(IPropertyManager pm)
    {
        ProxyHelperObj[] phobjs = (ProxyHelperObj[])pm.getPropList("proxy-helper");
        for(int i=0; i<phobjs.length; i++)
        {
            ProxyHelperObj phobj = phobjs[i];
            if(!(phobj instanceof WebBlockerPHelperObj)) continue;
            WebBlockerPHelperObj wbPhobj = (WebBlockerPHelperObj)phobj;
            int to = wbPhobj.getTimeTobyPassIfNotResp();
            if(to < 15) wbPhobj.setTimeTobyPassIfNotResp(15);
            if(to > 600) wbPhobj.setTimeTobyPassIfNotResp(600);
        }
    } // end of changeWebblockerServerTimeout

    
    /**
     * Adds a link monitor for every external interface that has none with the same name; a new
     * monitor for an interface named Modem, in any letter case, is created with monitoring off.
     * The assert lines are checked only when the JVM runs with assertions enabled.
     */
    private void fixMissingLinkMonitors(IPropertyManager pm)
    {
        //fix missing link-monitor sections
        SystemParamsObj sysparams = (SystemParamsObj)getProp("system-parameters", "");
        assert sysparams != null;
        MonitorDConfObj mdobj = sysparams.getMonitorDConfObj();
        assert mdobj != null;
    
        List ifList = ConfigUtils.getAllExternalInterfaceObjs(pm);
        // lmobjs is taken once before the loop, so matching uses only the monitors present at the
        // start.
        LinkMonitorObj[] lmobjs = mdobj.getLinkMonitors();
    
        // scan the list of IFs to see if we're missing any
        for(Iterator ifIter = ifList.iterator(); ifIter.hasNext();)
        {
            InterfaceObj ifobj =  (InterfaceObj)ifIter.next();
            String ifname = ifobj.getName();
            boolean ifFound = false;
        
            // scan through the link-monitors section
            for(int lmidx = 0; lmidx < lmobjs.length; lmidx++)
            {
                if(ifname.equals(lmobjs[lmidx].getIntfName()))
                {
                    ifFound = true;
                    break;
                }
            }
        
            // add the link-monitor to the section
            if(!ifFound)
            {
                // never monitor link for Modem
                LinkMonitorObj newLinkMonitor = new LinkMonitorObj(ifname);
                if("Modem".equalsIgnoreCase(ifname)) newLinkMonitor.setLinkMonitorEnabled(false);
                mdobj.addLinkMonitor(newLinkMonitor);
            }
        }
    } // end of fixMissingLinkMonitors

    
    
    /**
     * When the fixed service icon named in the code exists, picks the inserter's automatic and
     * manual sorters from the control-host-out-traffic setting and stores property 0 or 32 on that
     * icon to match; a null setting counts as off and leaves the default sorters.
     */
    private void modifiedPolicyInserterSorter(IPropertyManager pm){
    	SystemParamsObj sysParam = (SystemParamsObj)getProp("system-parameters", "");
    	assert sysParam != null;
    	Boolean isFWGeneratedTraffic = sysParam.getControlHostoutTraffic();
    	PolicyInserter inserter = ((VPMPropertyManager)pm).getInserter();
    	ServiceIconObj sio = (ServiceIconObj)pm.getProp("service-icon", "Any From Firebox");
        if(sio != null)
        {
        	if(isFWGeneratedTraffic != null && isFWGeneratedTraffic){
        		inserter.setSorter(new FireboxGeneratedTrafficSorter());
        		inserter.setManualSorter(new FireboxGeneratedManualSorter());
        		sio.setProperty(0);
        	}else{
                inserter.setSorter(new PandoraPolicySorter());
                inserter.setManualSorter(new ManualSorter());
                sio.setProperty(32);
        	}
        }
    }

    
    
    /*
     * Creates the default services
     */
    private void handleDefaultServices()
    {
        // The four helpers are called in this order on every file open, and for new files and
        // templates outside template mode; whether an existing service is kept is decided inside
        // PolicyUtils.
        PolicyUtils.createDefaultService(this);
        PolicyUtils.createOutgoingDenyService(this);
        PolicyUtils.createFireboxService(this);
        PolicyUtils.handleWGServices(this);
    }

    
    /*
     * Remove related obj from mobile security if "mobile security" is not supported
     */
    private void checkModelForMobileSecurity()
    {
        // Acts only when the model in the system parameters does not support mobile security: the
        // endpoint-security object is deleted, the device reference is cleared on every member of
        // every alias, the two aliases named in fea and fea2 are deleted, and the
        // endpoint-security policy is removed.
        SystemParamsObj sysParam = (SystemParamsObj)getProp("system-parameters","");
        if(sysParam != null)
        {
            String fea = "WG-Mobile-Security";
            String fea2 = "WG-Exception-List";
            if(!ModelInfo.supportsMS(sysParam.getForModel()))
            {
                //remove endpoint-security section
                delProp((EndPointSecurityObj) getProp("endpoint-security", ""));
                //remove device from alias
                AliasTripletObj[] aliases = (AliasTripletObj[])getPropList("alias");
                // aliases is a snapshot array, so deleting an alias inside the loop does not
                // disturb the iteration.
                for(AliasTripletObj alias: aliases)
                {
                    ArrayList members = alias.getMembers();
                    for(int i=0; i<members.size(); i++)
                    {
                        if(members.get(i) instanceof AliasTripletMember)
                            ((AliasTripletMember) members.get(i)).setDevice(null);
                    }
                    if(alias.getName().equals(fea))
                    {
                        delProp(alias);
                    }
                    if(alias.getName().equals(fea2))
                    {
                        delProp(alias);
                    }  
                }
                //remove policy
                PolicyUtils.deleteWGEndpointSecurityPolicy(this);
            }
        }
    }

    
    
    /**
     * Computes every service icon's score on a fixed pool with one thread per available processor,
     * then shuts the pool down and waits. Each task calls calculateScore with this manager;
     * getProp and getPropList are synchronized, so lookups from the workers take turns on this
     * object. An interrupt while waiting is logged and the thread's interrupt flag is set again.
     */
    public void calculatePolicyScores(){
		  ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		  ServiceIconObj[] objs = (ServiceIconObj[])getPropList("service-icon");
		  for(ServiceIconObj obj : objs){
			  executor.execute(() -> {
					  obj.calculateScore(this);
			  });
		  }
	      executor.shutdown();
	      // awaitTermination with a five-day limit works as an effectively unbounded wait, so the
	      // method does not return until every score is computed.
	      try {
		      // Wait for all tasks to finish
		       executor.awaitTermination(5, TimeUnit.DAYS);
      	  } catch (InterruptedException e) {
      		logger.error("Error calculating policy score: " + e.getMessage(), e);
	        // Restore interrupted state...
	        Thread.currentThread().interrupt();
        }
   }

    /**
     * Same pool-and-wait pattern as calculatePolicyScores, running updateTrafficType on every
     * service icon with this manager.
     */
    public void calculateTrafficType(){
		  ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

		  ServiceIconObj[] objs = (ServiceIconObj[])getPropList("service-icon");
		  for(ServiceIconObj obj : objs){
			  executor.execute(() -> {
					  obj.updateTrafficType(this);
			  });
		  }
	      executor.shutdown();
	      try {
		      // Wait for all tasks to finish
		       executor.awaitTermination(5, TimeUnit.DAYS);
      	  } catch (InterruptedException e) {
      		logger.error("Error calculating policy traffic type: " + e.getMessage(), e);
	        // Restore interrupted state...
	        Thread.currentThread().interrupt();
        }
   }

    
    /*
     * Replace TKIP-only encryption with TKIP-or-AES on wireless interfaces and gateway wireless controller SSIDs.
     */
    private void fixTKIPOnlyEncryption()
    {
    	// Interface code 3 is rewritten to 5 in place; other codes and non-wireless interfaces are
    	// left unchanged, and no putProp is made, so no change event fires.
    	InterfaceObj[] objs = (InterfaceObj[])getPropList("interface");
    	for(InterfaceObj obj : objs){
    		if(obj.getWirelessIfObj() != null && obj.getWirelessIfObj().getEnctype() == 3){
    			obj.getWirelessIfObj().setEnctype(5);
    		}
    	}
    	
    	// The controller object may be absent; SSIDs whose encryption equals the TKIP constant get
    	// the TKIP-or-AES constant, again in place.
    	GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)getProp("gateway-wireless-controller","");
    	if(gwc != null){
    		ArrayList<SsidObj> ssidList = gwc.getSsidList();
    		if(ssidList != null && ssidList.size() > 0){
    			for(SsidObj ssid : ssidList){
    				if(ConfigConst.GWC_ENCRYPTION_TKIP.equals(ssid.getEncryption())){
    					ssid.setEncryption(ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES);
    				}
    			}
    		}
    	}
    }

    
    /*
     * Creates the default service icons
     */
    public void addDefaultServiceIcons()
    {
        // Creates the five default service icons. One flag passed to two of the creators comes
        // from the device type id: true for the two model ids named in the code and false
        // otherwise, including when the license manager or the model lookup throws.
        PolicyUtils.createFTPService(this);
        PolicyUtils.createPingService(this);
        boolean isXTMv = false;
        try{
        	final String model = ModelInfo.getDeviceTypeId(getLicenseManager().getActiveModel());
        	if("XTMv".equals(model) || "FireboxV".equals(model)){
        		isXTMv= true;
        	}
        }catch(LicenseManagerException e){
        	e.printStackTrace();
        } catch (ModelInfo.InvalidFireboxModel e) {
			e.printStackTrace();
		}
        PolicyUtils.createOblaToService(this, isXTMv);
        PolicyUtils.createOblaToWebUIService(this, isXTMv);
        PolicyUtils.createOutgoingService(this);
    }

    
    /**
     * handle automatic ordering of the policies if automatic ordering is enabled
     */
    private void handleOrdering()
    {
        // always calculate policy scores
        calculatePolicyScores();
        // order policies if automatic ordering is enabled
        if(ConfigUtils.isAutoOrderEnabled(this)) {
            autoOrderServiceIcons();
        }
    }

    
    /*
     * Convert settings of the loaded config
     */
    private void convertConfig()
    {
        // A fresh converter is created on every call and given this manager to work through.
        new ConfigConverter().convert(this);
    }

    
    private void notifyOpenChanges()
    {
    	    // Notify everyone that the configuration has changed
        notifyPropertyReset();
        // Tell the UI to update the policies view
        notifyUIEvent(this, "cmd.reload.policies", null);
    }

    
    
    /**
     * Open a policy file and notify all listeners. Invoked in another thread and exceptions are caught in
     * another thread and sent as an event to be displayed in the UI.
     */
    public void openFile(final String filename)
    {
        // Does nothing unless the config manager is a VPMConfigManager and the name is non-empty.
        // Inside the thread, this refers to the Thread object, which is what the start and error
        // events carry as their source, while the done event uses cfgMgr.
        if(this.cfgMgr instanceof VPMConfigManager && filename != null && filename.length() > 0)
        {
            new Thread(this.threadGroup, "Open File") {
                @Override
                public void run() 
                {
                    try 
                    {
                        notifyUIEvent(this, "file.open.start", filename);
                        // Change events are ignored and the changed flag cleared while the XML
                        // loads, so loading alone does not mark the file as edited.
                        setIgnoreConfigChangedEvent(true);
                        setConfigChanged(false,false);
                        ((VPMConfigManager)cfgMgr).openFile(filename); 
                        // The ignore flag is read back after loading, events are enabled so
                        // finishOpening's fix-ups can mark the configuration changed, and the
                        // read-back value is restored after the done event.
                        boolean savedFlag = getIgnoreConfigChangedEvent();
                        // notify that we finished opening
                        setIgnoreConfigChangedEvent(false); // so that caller can call setDirty()
                        finishOpening();
                       	notifyUIEvent(cfgMgr, "file.open.done", filename);
                        setIgnoreConfigChangedEvent(savedFlag);
                    } 
                    catch(Throwable t) 
                    { 
                        t.printStackTrace(); 
                        logger.error(t.getMessage(), t);
                        notifyUIEvent(this, "file.open.error", new FileOperationError(filename, t)); 
                    }
                    finally
                    {
                    		// Whatever happened, events are enabled again and the current changed
                    		// state is sent with firing allowed, so listeners learn whether the
                    		// fix-ups modified the configuration.
                    		setIgnoreConfigChangedEvent(false);
                        setConfigChanged(isConfigChanged(),true);
                    }
                }
            }.start();
        }
    }

    /*
     * Same as above open file, just updated for Templates
     */
    public void openTemplate(final String filename)
    {
        // Template counterpart of openFile: same guards and flag handling, template events, and
        // finishOpeningTemplate instead of finishOpening.
        if(this.cfgMgr instanceof VPMConfigManager && filename != null && filename.length() > 0)
        {
            new Thread(this.threadGroup, "Open Template") {
                @Override
                public void run() 
                {
                    try 
                    {
                        notifyUIEvent(this, "template.open.start", filename);
                        setIgnoreConfigChangedEvent(true);
                        setConfigChanged(false,false);
                        ((VPMConfigManager)cfgMgr).openTemplate(filename); 
                        boolean savedFlag = getIgnoreConfigChangedEvent();
                        // notify that we finished opening
                        setIgnoreConfigChangedEvent(false); // so that caller can call setDirty()
                        finishOpeningTemplate();
                        notifyUIEvent(cfgMgr, "template.open.done", filename);
                        setIgnoreConfigChangedEvent(savedFlag);
                    } 
                    catch(Throwable t) 
                    { 
                        t.printStackTrace(); 
                        logger.error(t.getMessage(), t);
                        notifyUIEvent(this, "template.open.error", new FileOperationError(filename, t)); 
                    }
                    finally
                    {
                    		setIgnoreConfigChangedEvent(false);
                        setConfigChanged(isConfigChanged(),true);
                    }
                }
            }.start();
        }
    }

	/**
	 * Opens a template from an already parsed document on a worker thread; nothing happens when
	 * the config manager is not a VPMConfigManager, the name is empty or the document is null.
	 * Unlike the file-name version, the saved ignore flag is restored before the done event is
	 * sent.
	 */
	public void openTemplate(String file, Document doc) {
		// First check to see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				if (doc != null) {
					Thread openTemplateThread = new Thread(threadGroup, "Open Template") {
						public void run() {
							try {
								notifyUIEvent(this, "template.open.start", fileName);
								setIgnoreConfigChangedEvent(true);
								setConfigChanged(false, false);
								// Open template from the document
								((VPMConfigManager)cfgMgr).openTemplate(fileName, doc);
								// Finish opening with config change events enabled
								boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
								setIgnoreConfigChangedEvent(false);
								finishOpeningTemplate();
								setIgnoreConfigChangedEvent(origIgnoreEvent);
								// Notify UI
								notifyUIEvent(cfgMgr, "template.open.done", fileName);
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
								notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
							} finally {
								setIgnoreConfigChangedEvent(false);
								setConfigChanged(isConfigChanged(), true);// okay to fire events
							}
						}
					};
					openTemplateThread.start();
				}

			}
		}
	}

	
	
	/**
	 * Synchronous form of openFile on the caller's thread, with the same flag handling. Failures
	 * are caught, logged and sent as file.open.error, so nothing is rethrown despite the throws
	 * clause.
	 */
	public void blockingOpenFile(String fileName) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				notifyUIEvent(this, "file.open.start", fileName);
				setIgnoreConfigChangedEvent(true);
				setConfigChanged(false, false);

				// Open file
				((VPMConfigManager)cfgMgr).openFile(fileName);

				// Finish opening with config change events enabled
				boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
				setIgnoreConfigChangedEvent(false);
				finishOpening();
				setIgnoreConfigChangedEvent(origIgnoreEvent);

				// Notify UI
				notifyUIEvent(cfgMgr, "file.open.done", fileName);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
			} finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(isConfigChanged(), true);// okay to fire events
			}
		}
	}

	/**
	 * Opens a file from a parsed document on a worker thread with the same guards and flag
	 * handling as openTemplate with a document, finishing with finishOpening.
	 */
	public void openFile(String file, Document doc) {
		// First check to see if config manager supports opening files
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				if (doc != null) {
					Thread openFileThread = new Thread(threadGroup, "Open File") {
						public void run() {
							try {
								notifyUIEvent(this, "file.open.start", fileName);
								setIgnoreConfigChangedEvent(true);
								setConfigChanged(false, false);

								// Open file from the document
								((VPMConfigManager)cfgMgr).openFile(fileName, doc);

								// Finish opening with config change events enabled
								boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
								setIgnoreConfigChangedEvent(false);
								finishOpening();
								setIgnoreConfigChangedEvent(origIgnoreEvent);

								// Notify UI
								notifyUIEvent(cfgMgr, "file.open.done", fileName);
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
								notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
							} finally {
								setIgnoreConfigChangedEvent(false);
								setConfigChanged(isConfigChanged(), true);// okay to fire events
							}
						}
					};
					openFileThread.start();
				}

			}
		}
	}

	
	
	public void blockingNewFile(String fileName) throws Exception
	{
		// Delegates with no XML buffer.
		blockingNewFile(fileName, null);
	}

	
	/**
	 * Creates a new file on the caller's thread from the optional XML buffer, runs
	 * finishOpeningNew and the spam engine defaults, and reports through the open events. The
	 * finally block marks the configuration changed, so a new file always starts as unsaved, even
	 * after a failure.
	 */
	public void blockingNewFile(String fileName, String xmlBuff) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				notifyUIEvent(this, "file.open.start", fileName);
				((VPMConfigManager)cfgMgr).blockingNewFile(fileName, xmlBuff);
				finishOpeningNew();
				ConfigUtils.setSpamEngineDefaults(this);
				notifyUIEvent(this, "file.open.done", fileName);
		    } catch (Throwable t) {
		        t.printStackTrace();
		        logger.error(t.getMessage(), t);
				notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
		    } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(true, true);// okay to fire events
		    }
		}
	}

	

	public void newFile(String fileName) {
		// The single-name form passes a null model.
		newFile(new String[] {fileName, null});
	}

	
	/**
	 * fileModel must hold at least two entries: index 0 is the file name and index 1 the model,
	 * which may be null.
	 */
	public void newFile(String[] fileModel) {
		final String fileName = fileModel[0];
		final String model = fileModel[1];
		// First check to see if config manager supports creating new files
		if (cfgMgr instanceof VPMConfigManager) {
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread newFileThread = new Thread(threadGroup, "New File") {
					public void run() {
						try {
							notifyUIEvent(this, "file.open.start", fileName);
							// Create new file
							((VPMConfigManager)cfgMgr).newFile(fileName, model);
							// Finish opening the new file
							finishOpeningNew();
							// VPMPropertyManager.this is needed here because a bare this inside
							// the anonymous Thread would be the thread, not the manager.
							ConfigUtils.setSpamEngineDefaults(VPMPropertyManager.this);
							// Notify UI
							notifyUIEvent(this, "file.open.done", fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
							notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(true, true);// okay to fire events
				        }
					}
				};
				newFileThread.start();
			}
		}
	}

	/**
	 * Creates a new template on a worker thread; unlike newFile it applies no spam engine
	 * defaults. The finally block marks the configuration changed with firing allowed.
	 */
	public void newTemplate(String fileName) {
		// First check to see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread newTemplateThread = new Thread(threadGroup, "New Template") {
					public void run() {
						try {
							notifyUIEvent(this, "template.open.start", fileName);

							// Create new template
							((VPMConfigManager)cfgMgr).newTemplate(fileName);

							// Finish opening the new template
							finishOpeningNew();
							
							// Notify UI
							notifyUIEvent(this, "template.open.done", fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
							notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(true, true);// okay to fire events
				        }
					}
				};
	        	newTemplateThread.start();
			}
		}
	}

	/**
	 * Saves a template on a worker thread without sending UI events. The finally block enables
	 * change events and clears the changed flag whether or not the save threw.
	 */
	public void saveTemplate(String file) {
		// First see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread saveTemplateThread = new Thread(threadGroup, "Save Template") {
					public void run() {
						try {
							((VPMConfigManager)cfgMgr).saveTemplate(fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(false, true);// okay to fire events
				        }
					}
				};
	        	saveTemplateThread.start();
			}
		}
	}

	
	/**
	 * Saves on the caller's thread; errors are logged and not rethrown, and the finally block
	 * clears the changed flag either way.
	 */
	public void blockingSaveFile(String fileName) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				((VPMConfigManager)cfgMgr).blockingSaveFile(fileName);
	        } catch (Throwable t) {
	            t.printStackTrace();
	            logger.error(t.getMessage(), t);
	        } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(false, true);// okay to fire events
	        }
		}
	}

	
	/**
	 * Same as blockingSaveFile, passing the XML purpose code through to the config manager.
	 */
	public void blockingSaveFileWithXmlPurpose(String fileName, int xmlPurpose) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				((VPMConfigManager)cfgMgr).blockingSaveFileWithXmlPurpose(fileName, xmlPurpose);
	        } catch (Throwable t) {
	            t.printStackTrace();
	            logger.error(t.getMessage(), t);
	        } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(false, true);// okay to fire events
	        }
		}
	}

	/**
	 * Both buffer methods call the config manager directly and leave the changed flag alone.
	 */
	public String saveTemplateToBuffer(boolean generateObjectName) throws ConfigManagerException {
		return ((VPMConfigManager)cfgMgr).saveTemplateToBuffer(generateObjectName);
	}

	
	public String saveConfigToBufferWithXmlPurpose(boolean generateObjectName, int xmlPurpose) throws ConfigManagerException
	{
		return ((VPMConfigManager)cfgMgr).saveConfigToBufferWithXmlPurpose(generateObjectName, xmlPurpose);
	}

	/**
	 * Saves on a worker thread; uiEvent passes true for file.save and false for
	 * file.save.as.version. In managed device mode the finally block leaves the ignore and changed
	 * flags untouched.
	 */
	public void saveFile(String file, boolean isGeneric) {
		// First check to see if config manager supports saving files
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread saveFileThread = new Thread(threadGroup, "Save File") {
					public void run() {
						try {
							((VPMConfigManager)cfgMgr).saveFile(fileName, isGeneric);
						} catch (Throwable t) {
						    t.printStackTrace();
						    logger.error(t.getMessage(), t);
						} finally {
							if (!isManagedDeviceMode) {
								setIgnoreConfigChangedEvent(false);
								setConfigChanged(false, true);// okay to fire events
							}
						}
					}
				};
	        	saveFileThread.start();
			}
		}
	}

	/**
	 * Looks an object up by kind and name. Null arguments or an empty kind give null. Singleton
	 * kinds such as config-header, system-parameters and view ignore objName. Kinds not matched by
	 * a fixed branch are looked up in the dynamic stores, in the order table, object, linked hash,
	 * tree, and finally passed to the system config manager.
	 */
	@Override
	public synchronized Object getProp(String objKindStr, String objName) {
		if ((objKindStr == null) || (objName == null))
			return null;
		if (objKindStr.length() == 0)
			return null;

		// Holder for return value
		Object retVal = null;
		// Get the ConfigDB to check the data
		ConfigDB tempConfigDB = ((VPMConfigManager) cfgMgr).getConfigDB();
		if (objKindStr.equals("config-header"))
			retVal = tempConfigDB.getConfigHeader();
		else if (objKindStr.equals("account"))
			retVal = tempConfigDB.getAccountDB().getEntry(objName);
		else if (objKindStr.equals("ssl-client"))
			retVal = tempConfigDB.getSslClientDB().getEntry(objName);
		else if (objKindStr.equals("system-parameters"))
			retVal = tempConfigDB.getSystemParams();
		else if (objKindStr.equals("address-group"))
			retVal = tempConfigDB.getAddressGroupDB().getEntry(objName);
		else if (objKindStr.equals("service"))
			retVal = tempConfigDB.getServiceDB().getEntry(objName);
		else if (objKindStr.equals("qos"))
			retVal = tempConfigDB.getQosDB().getEntry(objName);
		else if (objKindStr.equals("traffic-mgmt"))
			retVal = tempConfigDB.getTrafficMgmtDB().getEntry(objName);
		else if (objKindStr.equals("nat"))
			retVal = tempConfigDB.getNatLoadBalDB().getEntry(objName);
		else if (objKindStr.equals("ipsec-proposal"))
			retVal = tempConfigDB.getIPSecProposalDB().getEntry(objName);
		else if (objKindStr.equals("ipsec-action"))
			retVal = tempConfigDB.getIPSecActionDB().getEntry(objName);
		else if (objKindStr.equals("schedule"))
			retVal = tempConfigDB.getScheduleDB().getEntry(objName);
		else if (objKindStr.equals("app-action"))
			retVal = tempConfigDB.getAppActionDB().getEntry(objName);
		else if (objKindStr.equals("dlp-sensor"))
			retVal = tempConfigDB.getDLPSensorsDB().getEntry(objName);
		else if (objKindStr.equals("dlp-custom-rule"))
			retVal = tempConfigDB.getDLPCustomRulesDB().getEntry(objName);
		else if (objKindStr.equals("ike-action"))
			retVal = tempConfigDB.getIKEActionDB().getEntry(objName);
		else if (objKindStr.equals("vpn-route-entry"))
			retVal = tempConfigDB.getVpnRouteDB().getEntry(objName);
		else if (objKindStr.equals("ike-policy"))
			retVal = tempConfigDB.getIKEPolicyDB().getEntry(objName);
		else if (objKindStr.equals("ike-policy-group"))
			retVal = tempConfigDB.getIKEPolicyGroupDB().getEntry(objName);
		else if (objKindStr.equals("policy"))
			retVal = tempConfigDB.getPolicyDB().get(objName);
		else if (objKindStr.equals("ras-user-group"))
			retVal = tempConfigDB.getRASUserGroupDB().getEntry(objName);
		else if (objKindStr.equals("alarm-action"))
			retVal = tempConfigDB.getAlarmActDB().getEntry(objName);
		else if (objKindStr.equals("auth-group"))
			retVal = tempConfigDB.getAuthGroupDB().getEntry(objName);
		else if (objKindStr.equals("auth-domain"))
			retVal = tempConfigDB.getAuthDomainDB().getEntry(objName);
		else if (objKindStr.equals("proxy-action"))
			retVal = tempConfigDB.getProxyActionDB().getEntry(objName);
		else if (objKindStr.equals("interface"))
			retVal = tempConfigDB.getInterfaceDB().getEntry(objName);
		else if (objKindStr.equals("load-balance"))
			retVal = tempConfigDB.getLoadBalanceDB().getEntry(objName);
		else if (objKindStr.equals("policy-routing"))
			retVal = tempConfigDB.getPolicyRoutingDB().getEntry(objName);
		else if (objKindStr.equals("user-group"))
			retVal = tempConfigDB.getFbGroupDB().getEntry(objName);
		else if (objKindStr.equals("sslvpn"))
			retVal = tempConfigDB.getSslVpnDB().getEntry(objName);
		else if (objKindStr.equals("bovpntls-client"))
			retVal = tempConfigDB.getBovpnTLSClientDB().getEntry(objName);	
		else if (objKindStr.equals("l2tp"))
			retVal = tempConfigDB.getL2TPDB().getEntry(objName);
		else if (objKindStr.equals("view"))
			retVal = tempConfigDB.getViewMode();
		else if (objKindStr.equals("global-settings"))
			retVal = tempConfigDB.getGlobalSettingsObj();
		else if (objKindStr.equals("service-additional-info"))
			retVal = tempConfigDB.getServiceAdditionalInfoDB().getEntry(objName);
		else if (objKindStr.equals("security-zone"))
			retVal = tempConfigDB.getSecurityZoneDB().getEntry(objName);
		else if (objKindStr.equals("signature-update"))
			retVal = tempConfigDB.getSignatureUpdDB().getEntry(objName);
		else if (objKindStr.equals("service-icon"))
			retVal = tempConfigDB.getServiceIconDB().getEntry(objName);
		else if (objKindStr.equals("wfs-alias"))
			retVal = tempConfigDB.getWfsAliasesDB().getEntry(objName);
		else if (objKindStr.equals("alias"))
			retVal = tempConfigDB.getAliasDB().getEntry(objName);
		else if (objKindStr.equals("feature-details"))
			retVal = tempConfigDB.getFeatureDetailsDB().getEntry(objName);
		else if (objKindStr.equals("dnat-rule")) {
			// These kinds are keyed maps read with get rather than a lookup table's getEntry.
			retVal = tempConfigDB.getDnatRulesDB().get(objName);
		} else if (objKindStr.equals("dnat-exc-rule")) {
			retVal = tempConfigDB.getDnatExcRulesDB().get(objName);
		} else if (objKindStr.equals("one-to-one-nat-rule")) {
			retVal = tempConfigDB.getOneToOneNatRulesDB().get(objName);
		} else if (objKindStr.equals("blocked-port")) {
			retVal = tempConfigDB.getBlockedPortsDB().get(objName);
		} else if (objKindStr.equals("group-auth-info")) {
			retVal = tempConfigDB.getGroupAuthFireboxInfoDB().getEntry(objName);
		} else if (objKindStr.equals("group-muvpn-info")) {
			retVal = tempConfigDB.getGroupMuvpnInfoDB().getEntry(objName);
		} else if (objKindStr.equals("bovpn-tunnel")) {
			retVal = tempConfigDB.getBovpnTunnelDB().getEntry(objName);
		} else if (objKindStr.equals("cert")) {
			retVal = tempConfigDB.getCertificateDB().getEntry(objName);
		} else if (objKindStr.equals("cacert")) {
			retVal = tempConfigDB.getCACertificateDB().getEntry(objName);
		} else if (objKindStr.equals("proxy-server-cert")) {
			retVal = tempConfigDB.getProxyServerCertificateDB().getEntry(objName);
		} else if (objKindStr.equals("apps-block-profile")) {
			retVal = tempConfigDB.getAppBlockerDB().getEntry(objName);
		} else if(objKindStr.equals("proxy-helper"))
			retVal = tempConfigDB.getProxyHelperDB().getEntry(objName);
		else if (objKindStr.equals("policy-tag"))
			retVal = tempConfigDB.getPolicyTagDB().getEntry(objName);
		else if (objKindStr.equals("policy-filter"))
			retVal = tempConfigDB.getPolicyFilterDB().getEntry(objName);
		else if (objKindStr.equals("hotspot"))
			retVal = tempConfigDB.getHotspotDB().getEntry(objName);
		else if (objKindStr.equals("quota-rule"))// Used for quota rules
			retVal = tempConfigDB.getQuotaRulesDB().getEntry(objName);
		else if (objKindStr.equals("quota-action"))// Used for quota actions
			retVal = tempConfigDB.getQuotaActionsDB().getEntry(objName);
		else if (objKindStr.equals("gateway-wireless-controller")) {
			retVal = tempConfigDB.getGwcObj();
		} else if (objKindStr.equals("inheritance-settings"))
			retVal = tempConfigDB.getInheritanceSettings();
		else if (objKindStr.equals("auth-portal"))
				retVal = tempConfigDB.getAuthPortalDB().getEntry(objName);
		else if (objKindStr.equals("logon-banner"))
			retVal = tempConfigDB.getLogonBannerObj();
		else if (objKindStr.equals("endpoint-security")) {
			retVal = tempConfigDB.getEndPointSecurityObj();
		} else if (objKindStr.equals("device-group")) {
			retVal = tempConfigDB.getDeviceGroupDB().getEntry(objName);
		} else if (objKindStr.equals("device")) {
			retVal = tempConfigDB.getDeviceDB().getEntry(objName);
		}
		else if(objKindStr.equals("geolocation-blocking"))
	        {
	        	// The singleton kinds from here down return their object directly and never read
	        	// objName.
	        	return tempConfigDB.getGEOBlockingObj();
	        }
	    else if(objKindStr.equals("threat-correlation"))
	    {
	    	return tempConfigDB.getThreatCorrelationObj();
	    }
		else if(objKindStr.equals("connectwise"))
	        {
	        	return tempConfigDB.getConnectWiseObj();
	        }
	        else if(objKindStr.equals("autotask"))
	        {
	        	return tempConfigDB.getAutotaskObj();
        }
        else if(objKindStr.equals("tigerpaw"))
 		{
 			// From the next branch on, the dynamic stores keyed by tag are checked before the
 			// remaining fixed kinds, so a tag registered under tls-profile,
 			// https-exception-override, sdwan-action or webblocker-global-exception would be
 			// served from the dynamic store.
 			return tempConfigDB.getTigerpawObj();
 	}
		else if(tempConfigDB.tableDB().containsKey(objKindStr))
			return ((TableLookupDB) tempConfigDB.tableDB().get(objKindStr)).getEntry(objName);
		else if(objKindStr.equals("clientless-vpn"))
			return tempConfigDB.getClientlessVpnObj() ;
		else if ( objKindStr.equals("vpn-portal"))		
			return tempConfigDB.getVpnPortalObj();		
		else if(tempConfigDB.objectDB().containsKey(objKindStr))
			return tempConfigDB.objectDB().get(objKindStr);		
		else if(tempConfigDB.linkedHashDB().containsKey(objKindStr))
			retVal = ((LinkedHashMap) tempConfigDB.linkedHashDB().get(objKindStr)).get(objName);
		else if(tempConfigDB.treeDB().containsKey(objKindStr))
			retVal = ((TreeMap) tempConfigDB.treeDB().get(objKindStr)).get(objName);
		else if(objKindStr.equals("tls-profile"))
			return tempConfigDB.getTLSProfilesDB().getEntry(objName);
		else if(objKindStr.equals("https-exception-override"))
			return tempConfigDB.getHTTPSExceptionOverrideDB().getEntry(objName);
		else if(objKindStr.equals("sdwan-action"))
			return tempConfigDB.getSdWanActionsDB().getEntry(objName);
		else if(objKindStr.equals("webblocker-global-exception"))
			return tempConfigDB.getGlobalWBExceptionsDB().getEntry(objName);
		else
			// Check to see if system object knows about this kind
			retVal = sysMgr.getProp(objKindStr, objName);
		// Every branch that assigns retVal, including the system-manager fallback, ends here; a
		// kind handled nowhere gives whatever the system config manager returns.
		return retVal;
	}

    /**
     * Returns the configuration objects stored under the given property name,
     * falling back to the system manager when the name is not handled here.
     */
    @Override
    public synchronized Object[] getPropList(String name)
    {
        // A null or empty name gives null, not an empty array.
        if (name == null || name.length() == 0)
            return null;

        ConfigDB cfgDB = ((VPMConfigManager) cfgMgr).getConfigDB();
        if (name.equals("config-header"))
        {
            // Singleton kinds come back as one-element arrays; if the database holds no such
            // object the array holds one null.
            ConfigHeaderObj header = cfgDB.getConfigHeader();
            ConfigHeaderObj[] res = new ConfigHeaderObj[1];
            res[0] = header;
            return res;
        }
        else if (name.equals("account"))
        {
            return (AccountObj[]) cfgDB.getAccountDB().getAllEntries(new AccountObj[0]);
        }
        else if (name.equals("ssl-client"))
        {
            return (SslClientObj[]) cfgDB.getSslClientDB().getAllEntries(new SslClientObj[0]);
        }
        else if (name.equals("system-parameters"))
        {
            SystemParamsObj params = cfgDB.getSystemParams();
            SystemParamsObj[] res = new SystemParamsObj[1];
            res[0] = params;
            return res;
        }
        else if (name.equals("address-group"))
        {
            return (AddressGroupObj[]) cfgDB.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]);
        }
        else if (name.equals("service"))
        {
            return (ServiceObj[]) cfgDB.getServiceDB().getAllEntries(new ServiceObj[0]);
        }
        else if (name.equals("qos"))
        {
            return (QoSObj[]) cfgDB.getQosDB().getAllEntries(new QoSObj[0]);
        }
        else if (name.equals("traffic-mgmt"))
        {
            return (TrafficMgmtObj[]) cfgDB.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]);
        }
        else if (name.equals("nat"))
        {
            return (NATLoadBalObj[]) cfgDB.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]);
        }
        else if (name.equals("ipsec-proposal"))
        {
            return (IPSecProposalObj[]) cfgDB.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]);
        }
        else if (name.equals("ipsec-action"))
        {
            return (IPSecActionObj[]) cfgDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]);
        }
        else if (name.equals("schedule"))
        {
            return (ScheduleObj[]) cfgDB.getScheduleDB().getAllEntries(new ScheduleObj[0]);
        }
        else if (name.equals("app-action"))
        {
            return (AppActionObj[]) cfgDB.getAppActionDB().getAllEntries(new AppActionObj[0]);
        }
        else if (name.equals("dlp-sensor"))
        {
            return (DLPSensorObj[]) cfgDB.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]);
        }
        else if (name.equals("dlp-custom-rule"))
        {
            return (DLPCustomRuleObj[]) cfgDB.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]);
        }
        else if (name.equals("ike-action"))
        {
            // These branches return the typed array from getAllEntries without a cast; the IKE
            // policy group kind passes a shared empty-array constant as the type template.
            return cfgDB.getIKEActionDB().getAllEntries(new IKEActionObj[0]);
        }
        else if (name.equals("vpn-route-entry"))
        {
            return cfgDB.getVpnRouteDB().getAllEntries(new VpnRouteObj[0]);
        }
        else if (name.equals("ike-policy"))
        {
            return cfgDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
        }
        else if (name.equals("ike-policy-group"))
        {
            return cfgDB.getIKEPolicyGroupDB().getAllEntries(IKEPolicyGroup.EMPTY_OBJECT_LIST);
        }
        else if (name.equals("policy"))
        {
            // Map-backed kinds are converted from their values, in the map's iteration order.
            return (PolicyObj[]) cfgDB.getPolicyDB().values().toArray(new PolicyObj[0]);
        }
        else if (name.equals("ras-user-group"))
        {
            return (RASUserGroupObj[]) cfgDB.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]);
        }
        else if (name.equals("alarm-action"))
        {
            return (AlarmActionObj[]) cfgDB.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
        }
        else if (name.equals("auth-group"))
        {
            return (AuthGroupObj[]) cfgDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
        }
        else if (name.equals("auth-domain"))
        {
            return (AuthDomainObj[]) cfgDB.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]);
        }
        else if (name.equals("proxy-action"))
        {
            return (ProxyActionObj[]) cfgDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
        }
        else if (name.equals("interface"))
        {
            return (InterfaceObj[]) cfgDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
        }
        else if (name.equals("load-balance"))
        {
            return (GlobalLoadBalanceObj[]) cfgDB.getLoadBalanceDB().getAllEntries(new GlobalLoadBalanceObj[0]);
        }
        else if (name.equals("policy-routing"))
        {
            return (PolicyRoutingObj[]) cfgDB.getPolicyRoutingDB().getAllEntries(new PolicyRoutingObj[0]);
        }
        else if (name.equals("user-group"))
        {
            return (FireboxGroupObj[]) cfgDB.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]);
        }
        else if (name.equals("sslvpn"))
        {
            return (SslVpnObj[]) cfgDB.getSslVpnDB().getAllEntries(new SslVpnObj[0]);
        }
        else if (name.equals("bovpntls-client"))
        {
            return (BovpnTLSClientObj[]) cfgDB.getBovpnTLSClientDB().getAllEntries(new BovpnTLSClientObj[0]);
        }
        else if (name.equals("l2tp"))
        {
            return (L2TPObj[]) cfgDB.getL2TPDB().getAllEntries(new L2TPObj[0]);
        }
        else if (name.equals("security-zone"))
        {
            return (SecurityZoneObj[]) cfgDB.getSecurityZoneDB().getAllEntries(new SecurityZoneObj[0]);
        }
        else if(name.equals("signature-update"))
        {
            return (SignatureUpdateObj[]) cfgDB.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[0]);
        }
        else if (name.equals("view"))
        {
            ViewModeObj view = cfgDB.getViewMode();
            ViewModeObj[] res = new ViewModeObj[1];
            res[0] = view;
            return res;
        }

        else if (name.equals("global-settings"))
        {
            GlobalSettingsObj gs = cfgDB.getGlobalSettingsObj();
            GlobalSettingsObj[] res = new GlobalSettingsObj[1];
            res[0] = gs;

            return res;
        }

        else if (name.equals("service-additional-info"))
        {
            return (ServiceAdditionalInfoObj[]) cfgDB.getServiceAdditionalInfoDB().getAllEntries(new ServiceAdditionalInfoObj[0]);
        }

        else if (name.equals("service-icon"))
        {
            return (ServiceIconObj[]) cfgDB.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
        }

        else if (name.equals("alias"))
        {
            return (AliasTripletObj[]) cfgDB.getAliasDB().getAllEntries(new AliasTripletObj[0]);
        }

        else if (name.equals("wfs-alias")) 
        {
            return (AliasObj[]) cfgDB.getWfsAliasesDB().getAllEntries(new AliasObj[0]);
        }
        
        else if (name.equals("feature-details"))
        {
            return (FeatureDetailsObj[]) cfgDB.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]);
        }

        else if (name.equals("dnat-rule")) 
        {
            return (DnatRuleEntryObj[]) cfgDB.getDnatRulesDB().values().toArray(new DnatRuleEntryObj[0]);
        }
        else if (name.equals("one-to-one-nat-rule"))
        {
            return (OneToOneRuleEntryObj[]) cfgDB.getOneToOneNatRulesDB().values().toArray(new OneToOneRuleEntryObj[0]);
        }

        else if (name.equals("blocked-port")) 
        {
            return (BlockedPortObj[]) cfgDB.getBlockedPortsDB().values().toArray(new BlockedPortObj[0]);
        }

        else if (name.equals("group-auth-info"))
        {
            return (GroupAuthFireboxInfoObj[]) cfgDB.getGroupAuthFireboxInfoDB().getAllEntries(new GroupAuthFireboxInfoObj[0]);
        }

        else if (name.equals("group-muvpn-info"))
        {
            return (GroupMuvpnInfoObj[]) cfgDB.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]);
        }
        else if (name.equals("bovpn-tunnel"))
        {
            return (BovpnTunnelObj[]) cfgDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]);
        }
        else if (name.equals("cert"))
        {
            return (CertificateObj[]) cfgDB.getCertificateDB().getAllEntries(new CertificateObj[0]);
        }
        else if (name.equals("cacert"))
        {
            return (CACertificateObj[]) cfgDB.getCACertificateDB().getAllEntries(new CACertificateObj[0]);
        }
        else if (name.equals("proxy-server-cert"))
        {
            return (ProxyServerCertificateObj[]) cfgDB.getProxyServerCertificateDB().getAllEntries(new ProxyServerCertificateObj[0]);
        }
        else if (name.equals("route-entry"))
        {
            // route-entry is not a store of its own: it returns the route parameters held by the
            // system parameters.
            return cfgDB.getSystemParams().getRouteParams();
        }
        else if (name.equals("proxy-helper"))
        {
            return (ProxyHelperObj[]) cfgDB.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]);
        }
        else if (name.equals("apps-block-profile"))
        {
            return (AppBlockerProfileObj[]) cfgDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]);
        }
        else if (name.equals("policy-tag"))
        {
            return (PolicyTagObj[]) cfgDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]);
        }
        else if (name.equals("policy-filter"))
        {
            return (PolicyFilterObj[]) cfgDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]);
        }
        else if (name.equals("hotspot"))
        {
            return (HotspotObj[]) cfgDB.getHotspotDB().getAllEntries(new HotspotObj[0]);
        }
        else if (name.equals("quota-rule"))
        {
            return (QuotaRuleObj[]) cfgDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]);
        }
        else if (name.equals("quota-action"))
        {
            return (QuotaActionObj[]) cfgDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]);
        }
        else if (name.equals("auth-portal"))
        {
            return (AuthPortalObj[]) cfgDB.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]);
        }
        else if (name.equals("inheritance-settings"))
        {
            InheritanceSettingsObj is = cfgDB.getInheritanceSettings();
            InheritanceSettingsObj[] res = new InheritanceSettingsObj[1];
            res[0] = is;

            return res;
        }
        else if (name.equals("device-group"))
        {
            return (DeviceGroupObj[]) cfgDB.getDeviceGroupDB().getAllEntries(new DeviceGroupObj[0]);
        }
        else if (name.equals("device"))
        {
            return (DeviceObj[]) cfgDB.getDeviceDB().getAllEntries(new DeviceObj[0]);
        }
        else if (cfgDB.tableDB().containsKey(name))
        {
            // Dynamic stores are checked after the fixed kinds above but before tls-profile and
            // the other kinds below. Linked hash and tree stores return plain Object arrays, so a
            // caller cannot cast their results to a specific array type.
            TableLookupDB db = (TableLookupDB) cfgDB.tableDB().get(name);

            return db.getAllEntries();
        }
        else if (cfgDB.linkedHashDB().containsKey(name))
        {
            LinkedHashMap db = (LinkedHashMap) cfgDB.linkedHashDB().get(name);

            return db.values().toArray();
        }
        else if(cfgDB.treeDB().containsKey(name))
        {
            TreeMap db = (TreeMap)cfgDB.treeDB().get(name);
            return db.values().toArray();
        }
        else if (name.equals("tls-profile"))
        {
            return (TLSProfileObj[]) cfgDB.getTLSProfilesDB().getAllEntries(new TLSProfileObj[0]);
        }
        else if (name.equals("https-exception-override"))
        {
            return (HttpsExceptionOverrideObj[]) cfgDB.getHTTPSExceptionOverrideDB().getAllEntries(new HttpsExceptionOverrideObj[0]);
        }
        else if(name.equals("sdwan-action"))
        {
            return cfgDB.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]);
        }
        else if (name.equals("webblocker-global-exception"))
        {
            return (GlobalWBExceptionsObj[]) cfgDB.getGlobalWBExceptionsDB().getAllEntries(new GlobalWBExceptionsObj[0]);
        }

        // Names handled nowhere above go to the system config manager.
        return sysMgr.getPropList(name);
    }

	// addEntry() results: 0 = existing entry changed, 1 = new entry added
	public synchronized int putProp(Object prop)
	{
		// Returns -1 for null and 0 for everything else, including types with no branch, which are
		// only logged; the addEntry result is used only to choose between modified and new events.
		if(prop==null) return -1;
		// Marks the configuration changed unless changes are being ignored, before the type is
		// even known, so an unsupported object still marks it changed.
		if(!cfgMgr.getIgnoreConfigChangedEvent())
			cfgMgr.setConfigChanged(true,false);

		ConfigDB db = ((VPMConfigManager)cfgMgr).getConfigDB();
		boolean is_raw = false;
		// A RawProperty wrapper is removed here; is_raw matters only for service icons, where it
		// bypasses the inserter.
		if(prop instanceof RawProperty) {
			is_raw = true;
			prop = ((RawProperty)prop).getProp();
		}
		// Branch order matters: the first matching instanceof wins, and DefaultProperty is tested
		// last, so any object matching an earlier type is stored in that type's store.
		if(prop instanceof ConfigHeaderObj) {
			db.setConfigHeader((ConfigHeaderObj)prop);
			fireModifiedPropertyEvent(ConfigHeaderObj.TAG,null);
		}
		else if(prop instanceof AccountObj) {
			AccountObj acc_obj = (AccountObj)prop;
			// An addEntry code other than 0 or 1 fires no event at all.
			int rc = db.getAccountDB().addEntry(acc_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("account",acc_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("account",acc_obj.getName());
		}
		else if(prop instanceof SslClientObj) {
			SslClientObj c_obj = (SslClientObj)prop;
			int rc = db.getSslClientDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ssl-client",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ssl-client",c_obj.getName());
		}
		else if(prop instanceof SystemParamsObj) {
			// Singletons such as the system parameters are replaced whole and always fire a
			// modified event with a null name.
			db.setSystemParams((SystemParamsObj)prop);
			fireModifiedPropertyEvent("system-parameters",null);
		}
		else if(prop instanceof AddressGroupObj) {
			AddressGroupObj c_obj = (AddressGroupObj)prop;
			int rc = db.getAddressGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("address-group",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("address-group",c_obj.getName());
		}
		else if(prop instanceof ServiceObj) {
			ServiceObj c_obj = (ServiceObj)prop;
			int rc = db.getServiceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("service",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("service",c_obj.getName());
		}
		else if(prop instanceof QoSObj) {
			QoSObj c_obj = (QoSObj)prop;
			int rc = db.getQosDB().addEntry((QoSObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("qos", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("qos", c_obj.getName());
		}
		else if(prop instanceof TrafficMgmtObj) {
			TrafficMgmtObj c_obj = (TrafficMgmtObj)prop;
			int rc = db.getTrafficMgmtDB().addEntry((TrafficMgmtObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("traffic-mgmt", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("traffic-mgmt", c_obj.getName());
		}
		else if(prop instanceof NATLoadBalObj) {
			NATLoadBalObj c_obj = (NATLoadBalObj)prop;
			int rc = db.getNatLoadBalDB().addEntry((NATLoadBalObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("nat", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("nat", c_obj.getName());
		}
		else if(prop instanceof IPSecProposalObj) {
			IPSecProposalObj c_obj = (IPSecProposalObj)prop;
			int rc = db.getIPSecProposalDB().addEntry((IPSecProposalObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("ipsec-proposal", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ipsec-proposal", c_obj.getName());
		}
		else if(prop instanceof IPSecActionObj) {
			IPSecActionObj c_obj = (IPSecActionObj)prop;
			int rc = db.getIPSecActionDB().addEntry((IPSecActionObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("ipsec-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ipsec-action", c_obj.getName());
		}
		else if(prop instanceof ScheduleObj) {
			ScheduleObj c_obj = (ScheduleObj)prop;
			int rc = db.getScheduleDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("schedule",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("schedule",c_obj.getName());
		}
		else if(prop instanceof AppActionObj) {
			AppActionObj c_obj = (AppActionObj)prop;
			int rc = db.getAppActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("app-action",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("app-action",c_obj.getName());
		}
		else if(prop instanceof DLPSensorObj) {
			DLPSensorObj c_obj = (DLPSensorObj)prop;
			int rc = db.getDLPSensorsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("dlp-sensor",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("dlp-sensor",c_obj.getName());
		}
		else if(prop instanceof DLPCustomRuleObj) {
			DLPCustomRuleObj c_obj = (DLPCustomRuleObj)prop;
			int rc = db.getDLPCustomRulesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("dlp-custom-rule",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("dlp-custom-rule",c_obj.getName());
		}
		else if(prop instanceof ThreatCorrelationObj) {
			db.setThreatCorrelationObj((ThreatCorrelationObj)prop);
			fireModifiedPropertyEvent("threat-correlation",null);
		}
		else if(prop instanceof ConnectWiseObj) {
			db.setConnectWiseObj((ConnectWiseObj)prop);
			fireModifiedPropertyEvent("connectwise",null);
		}
		else if(prop instanceof AutotaskObj) {
			db.setAutotaskObj((AutotaskObj)prop);
			fireModifiedPropertyEvent("autotask",null);
		}
		else if(prop instanceof TigerpawObj) {
			db.setTigerpawObj((TigerpawObj)prop);
			fireModifiedPropertyEvent("tigerpaw",null);
		}
		else if(prop instanceof IKEActionObj) {
			IKEActionObj c_obj = (IKEActionObj)prop;
			int rc = db.getIKEActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ike-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-action", c_obj.getName());
		}
		else if(prop instanceof VpnRouteObj) {
			VpnRouteObj c_obj = (VpnRouteObj)prop;
			int rc = db.getVpnRouteDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("vpn-route-entry", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("vpn-route-entry", c_obj.getName());
		}
		else if(prop instanceof IKEPolicyObj) {
			IKEPolicyObj c_obj = (IKEPolicyObj)prop;
			int rc = db.getIKEPolicyDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ike-policy", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-policy", c_obj.getName());
		}
		else if(prop instanceof IKEPolicyGroup) {
			IKEPolicyGroup c_obj = (IKEPolicyGroup)prop;
			int rc = db.getIKEPolicyGroupDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("ike-policy-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-policy-group", c_obj.getName());
			
			// Each non-null member is also written to the IKE policy store, firing a new or
			// modified ike-policy event for each.
			IKEPolicyObj groupMembers[] = ((IKEPolicyGroup)prop).getMembers();
			for(int i=0; i < groupMembers.length;i++){
				if(groupMembers[i] != null)	{
					rc = db.getIKEPolicyDB().addEntry(groupMembers[i]);

					if(rc == 0)
						fireModifiedPropertyEvent("ike-policy",  c_obj.getName());
					else if(rc == 1)		
						fireNewPropertyEvent("ike-policy",  c_obj.getName());
				}
			}

		}
		else if(prop instanceof PolicyObj) {
			String p_name = ((PolicyObj)prop).getName();

			PolicyObj c_obj = (PolicyObj)prop;
			// Policies keep a dense order 0..n-1, sorting by order. Example with four stored at
			// 0..3: a new policy with order -1 gets 4 and is stored without renumbering; one with
			// order 10 is clamped to position 4 and renumbered 4; moving the policy at 3 to 1
			// shifts those at 1 and 2 to 2 and 3.
			ArrayList modifiedPolicies = new ArrayList();

			//a negative order means none was given, so just append
			if(c_obj.getOrder() < 0)
				c_obj.setOrder(db.getPolicyDB().size());

			//only compute policy order if there is an actual change
			if(c_obj.getOrder()!=db.getPolicyDB().size()){
				// The sort and the remove depend on PolicyObj's ordering and equality: the stored
				// copy of the same policy must compare equal to be dropped before reinsertion.
				PolicyObj[] policies = (PolicyObj[])getPropList("policy");
				Arrays.sort(policies);
			
				ArrayList plist = new ArrayList(Arrays.asList(policies));
			
				plist.remove(c_obj);
				int pos = c_obj.getOrder();

				if(pos > plist.size())
					pos = plist.size();

				plist.add(pos,c_obj);

				for(int i=0; i<plist.size();i++){
					if(((PolicyObj)plist.get(i)).getOrder() != i){
						((PolicyObj)plist.get(i)).setOrder(i);
						modifiedPolicies.add(plist.get(i));
					}
				}
			}
			
			// The put result decides new versus modified for this policy; renumbered neighbours
			// are then put back and announced with one modified event carrying a null name.
			if(db.getPolicyDB().put(p_name, prop)==null)
        		fireNewPropertyEvent("policy",((PolicyObj)prop).getName());
			else
        		fireModifiedPropertyEvent("policy",((PolicyObj)prop).getName());
			if(!modifiedPolicies.isEmpty()){
				for(PolicyObj pol: (ArrayList<PolicyObj>)modifiedPolicies)
					db.getPolicyDB().put(pol.getName(),pol);
				
				fireModifiedPropertyEvent("policy",null);
			}


		}
		else if(prop instanceof RASUserGroupObj) {
			RASUserGroupObj c_obj = (RASUserGroupObj)prop;
			int rc = db.getRASUserGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ras-user-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ras-user-group", c_obj.getName());
		}
		else if(prop instanceof AlarmActionObj) {
			AlarmActionObj c_obj = (AlarmActionObj)prop;
			int rc = db.getAlarmActDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("alarm-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("alarm-action", c_obj.getName());
		}
		else if(prop instanceof AuthGroupObj) {
			AuthGroupObj c_obj = (AuthGroupObj)prop;
			int rc = db.getAuthGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-group", c_obj.getName());
		}
		else if(prop instanceof AuthDomainObj) {
			AuthDomainObj c_obj = (AuthDomainObj)prop;
			int rc = db.getAuthDomainDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-domain", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-domain", c_obj.getName());
		}
		else if(prop instanceof ProxyActionObj) {
			ProxyActionObj c_obj = (ProxyActionObj)prop;
			int rc = db.getProxyActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-action", c_obj.getName());
		}
		else if(prop instanceof InterfaceObj) {
			InterfaceObj c_obj = (InterfaceObj)prop;
			int rc = db.getInterfaceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("interface", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("interface", c_obj.getName());
		}
		else if(prop instanceof SecurityZoneObj) {
			SecurityZoneObj c_obj = (SecurityZoneObj)prop;
			int rc = db.getSecurityZoneDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("security-zone", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("security-zone", c_obj.getName());
		}
		else if(prop instanceof SignatureUpdateObj) {
			SignatureUpdateObj c_obj = (SignatureUpdateObj)prop;
			int rc = db.getSignatureUpdDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("signature-update", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("signature-update", c_obj.getName());
		}
		else if(prop instanceof GlobalLoadBalanceObj) {
			GlobalLoadBalanceObj c_obj = (GlobalLoadBalanceObj)prop;
			int rc = db.getLoadBalanceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("load-balance", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("load-balance", c_obj.getName());
		}
		else if(prop instanceof PolicyRoutingObj) {
			PolicyRoutingObj c_obj = (PolicyRoutingObj)prop;
			int rc = db.getPolicyRoutingDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-routing", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-routing", c_obj.getName());
		}
		else if(prop instanceof FireboxGroupObj) {
			FireboxGroupObj c_obj = (FireboxGroupObj)prop;
			int rc = db.getFbGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("user-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("user-group", c_obj.getName());
		}
		else if(prop instanceof SslVpnObj) {
			SslVpnObj c_obj = (SslVpnObj)prop;
			int rc = db.getSslVpnDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("sslvpn", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("sslvpn", c_obj.getName());
		}
		else if(prop instanceof BovpnTLSClientObj) {
			BovpnTLSClientObj c_obj = (BovpnTLSClientObj)prop;
			int rc = db.getBovpnTLSClientDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("bovpntls-client", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("bovpntls-client", c_obj.getName());
		}
		else if(prop instanceof L2TPObj) {
			L2TPObj c_obj = (L2TPObj)prop;
			int rc = db.getL2TPDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("l2tp", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("l2tp", c_obj.getName());
		}
		else if(prop instanceof ViewModeObj) {
			// The view mode is replaced without any property event.
			db.setViewMode((ViewModeObj)prop);
		}
		else if(prop instanceof GlobalSettingsObj) {
			db.setGlobalSettingsObj((GlobalSettingsObj)prop);
			// Global settings fire a modified event with the fixed name GlobalSettingsObj rather
			// than null.
			fireModifiedPropertyEvent("global-settings","GlobalSettingsObj");
		}
		else if(prop instanceof ServiceAdditionalInfoObj) {
			ServiceAdditionalInfoObj c_obj = (ServiceAdditionalInfoObj)prop;
			int rc = db.getServiceAdditionalInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("service-additional-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("service-additional-info", c_obj.getName());
		}
		else if(prop instanceof ServiceIconObj) {
			ServiceIconObj c_obj = (ServiceIconObj)prop;
			// The score is computed before storage, so both the raw path and the inserter store an
			// icon with its current score.
			c_obj.calculateScore(this);

			// Raw icons are stored as given, keeping their order; other icons go through insert,
			// which lets the inserter place them.
			if (is_raw) {
				int rc = db.getServiceIconDB().addEntry(c_obj);
				if(rc == 0)
					fireModifiedPropertyEvent("service-icon", c_obj.getName());
				else if(rc == 1)		
					fireNewPropertyEvent("service-icon", c_obj.getName());
			} else 
				insert(c_obj);
		}
		else if(prop instanceof AliasTripletObj) {
			AliasTripletObj c_obj = (AliasTripletObj)prop;

			int rc = db.getAliasDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("alias", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("alias", c_obj.getName());
		}
		else if(prop instanceof AliasObj) {
			AliasObj c_obj = (AliasObj)prop;
			int rc = db.getWfsAliasesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("wfs-alias", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("wfs-alias", c_obj.getName());
		}
		else if(prop instanceof FeatureDetailsObj) {
			FeatureDetailsObj c_obj = (FeatureDetailsObj)prop;
			int rc = db.getFeatureDetailsDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("feature-details", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("feature-details", c_obj.getName());
		}
		else if(prop instanceof DnatRuleEntryObj){
			DnatRuleEntryObj dnat_obj = (DnatRuleEntryObj)prop;

	    	// Map put returns the previous value, so null means the name was new.
	    	if(db.getDnatRulesDB().put(dnat_obj.getName(), prop)==null)
				fireNewPropertyEvent("dnat-rule",dnat_obj.getName());
			else
				fireModifiedPropertyEvent("dnat-rule",dnat_obj.getName());

		}
		else if(prop instanceof OneToOneRuleEntryObj){
			OneToOneRuleEntryObj one2_obj = (OneToOneRuleEntryObj)prop;

			if(db.getOneToOneNatRulesDB().put(one2_obj.getName(), prop)==null)
				fireNewPropertyEvent("one-to-one-nat-rule",one2_obj.getName());
			else
				fireModifiedPropertyEvent("one-to-one-nat-rule", one2_obj.getName());
		}
		else if(prop instanceof BlockedPortObj){
			BlockedPortObj wfx_obj = (BlockedPortObj)prop;

			if(db.getBlockedPortsDB().put(wfx_obj.getName(), prop)!=null)
				fireModifiedPropertyEvent("blocked-port",wfx_obj.getName());
			else
				fireNewPropertyEvent("blocked-port", wfx_obj.getName());
		}
		else if(prop instanceof CertificateObj) {
			CertificateObj c_obj = (CertificateObj)prop;
			int rc = db.getCertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("cert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("cert", c_obj.getName());
		}
		else if(prop instanceof CACertificateObj) {
			CACertificateObj c_obj = (CACertificateObj)prop;
			int rc = db.getCACertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("cacert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("cacert", c_obj.getName());
		}
		else if(prop instanceof ProxyServerCertificateObj) {
			ProxyServerCertificateObj c_obj = (ProxyServerCertificateObj)prop;
			int rc = db.getProxyServerCertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-server-cert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-server-cert", c_obj.getName());
		}
		else if(prop instanceof GroupAuthFireboxInfoObj) {
			GroupAuthFireboxInfoObj c_obj = (GroupAuthFireboxInfoObj)prop;
			int rc = db.getGroupAuthFireboxInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("group-auth-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("group-auth-info", c_obj.getName());
		}
		else if(prop instanceof GroupMuvpnInfoObj) {
			GroupMuvpnInfoObj c_obj = (GroupMuvpnInfoObj)prop;
			int rc = db.getGroupMuvpnInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("group-muvpn-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("group-muvpn-info", c_obj.getName());
		} else if(prop instanceof BovpnTunnelObj) {
			BovpnTunnelObj t_obj = (BovpnTunnelObj)prop;
			int rc = db.getBovpnTunnelDB().addEntry(t_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("bovpn-tunnel", t_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("bovpn-tunnel", t_obj.getName());
		} else if(prop instanceof ProxyHelperObj) {
			ProxyHelperObj c_obj = (ProxyHelperObj)prop;
			int rc = db.getProxyHelperDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-helper", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-helper", c_obj.getName());
		} else if(prop instanceof AppBlockerProfileObj) {
			AppBlockerProfileObj c_obj = (AppBlockerProfileObj)prop;
			int rc = db.getAppBlockerDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("apps-block-profile", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("apps-block-profile", c_obj.getName());
		} else if(prop instanceof PolicyTagObj) {
			PolicyTagObj c_obj = (PolicyTagObj)prop;
			int rc = db.getPolicyTagDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-tag", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-tag", c_obj.getName());
		} else if(prop instanceof PolicyFilterObj) {
			PolicyFilterObj c_obj = (PolicyFilterObj)prop;
			int rc = db.getPolicyFilterDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-filter", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-filter", c_obj.getName());
		} else if(prop instanceof GatewayWirelessControllerObj) {
			GatewayWirelessControllerObj c_obj = (GatewayWirelessControllerObj)prop;
			db.setGwcObj(c_obj);
			fireModifiedPropertyEvent("gateway-wireless-controller", null);
		} else if(prop instanceof HotspotObj) {
			HotspotObj c_obj = (HotspotObj)prop;
			int rc = db.getHotspotDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("hotspot", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("hotspot", c_obj.getName());
		} else if(prop instanceof QuotaRuleObj) {
			QuotaRuleObj c_obj = (QuotaRuleObj)prop;
			int rc = db.getQuotaRulesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("quota-rule", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("quota-rule", c_obj.getName());
		} else if(prop instanceof QuotaActionObj) {
			QuotaActionObj c_obj = (QuotaActionObj)prop;
			int rc = db.getQuotaActionsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("quota-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("quota-action", c_obj.getName());
		} else if(prop instanceof AuthPortalObj) {
			AuthPortalObj c_obj = (AuthPortalObj)prop;
			int rc = db.getAuthPortalDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-portal", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-portal", c_obj.getName());
		} else if(prop instanceof LogonBannerObj) {
			LogonBannerObj c_obj = (LogonBannerObj)prop;
			db.setLogonBannerObj(c_obj);
			fireModifiedPropertyEvent("logon-banner", null);			
		} else if(prop instanceof EndPointSecurityObj) {
			EndPointSecurityObj c_obj = (EndPointSecurityObj)prop;
			db.setEndPointSecurityObj(c_obj);
			fireModifiedPropertyEvent("endpoint-security", null);			
		} else if(prop instanceof DeviceGroupObj) {
			DeviceGroupObj c_obj = (DeviceGroupObj)prop;
			int rc = db.getDeviceGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("device-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("device-group", c_obj.getName());
		} else if(prop instanceof DeviceObj) {
			DeviceObj c_obj = (DeviceObj)prop;
			int rc = db.getDeviceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("device", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("device", c_obj.getName());
		} else if(prop instanceof TLSProfileObj) {
			TLSProfileObj c_obj = (TLSProfileObj)prop;
			int rc = db.getTLSProfilesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("tls-profile", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("tls-profile", c_obj.getName());
		} else if(prop instanceof GEOBlockingObj) {
			GEOBlockingObj c_obj = (GEOBlockingObj)prop;
			db.setGEOBlockingObj(c_obj);
			fireModifiedPropertyEvent("geolocation-blocking", null);
		}
		else if(prop instanceof HttpsExceptionOverrideObj) {
			HttpsExceptionOverrideObj c_obj = (HttpsExceptionOverrideObj)prop;
			int rc = db.getHTTPSExceptionOverrideDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("https-exception-override", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("https-exception-override", c_obj.getName());
		} else if(prop instanceof GlobalWBExceptionsObj) {
			GlobalWBExceptionsObj c_obj = (GlobalWBExceptionsObj)prop;
			int rc = db.getGlobalWBExceptionsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("webblocker-global-exception", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("webblocker-global-exception", c_obj.getName());
		}
		else if( prop instanceof ClientlessVpnObj){
			ClientlessVpnObj c_obj = (ClientlessVpnObj)prop;
			db.setClientlessVpnObj(c_obj);
			fireModifiedPropertyEvent("clientless-vpn", null);			
		}			
		else if(prop instanceof SdWanActionObj) {
			SdWanActionObj action_obj = (SdWanActionObj)prop;
			// The addEntry result is not examined, so even a new action fires a modified event,
			// and the event carries no name.
			db.getSdWanActionsDB().addEntry(action_obj);
			fireModifiedPropertyEvent("sdwan-action", null);
		}
		else if( prop instanceof VpnPortalObj){
			VpnPortalObj c_obj = (VpnPortalObj)prop;
			db.setVpnPortalObj(c_obj);
			fireModifiedPropertyEvent("vpn-portal", null);			
		}
		else if(prop instanceof DefaultProperty) {
			DefaultProperty aProp = (DefaultProperty)prop;
			// DB type: 1 = table lookup, 0 = single object, 2 = linked hash map, 3 = tree map
			if(aProp.getDBType()==1){
				// The per-tag store is created on first use, so a new tag needs no registration
				// before its first put.
				if(!db.tableDB().containsKey(aProp.getTag()))
					db.tableDB().put(aProp.getTag(), new TableLookupDB());

				// For DB type 1 the object must also be a TableLookupEntry, or this cast throws.
				int rc = ((TableLookupDB)db.tableDB().get(aProp.getTag())).addEntry((TableLookupEntry)prop);
				if(rc == 0)
					fireModifiedPropertyEvent(aProp.getTag(), aProp.getName());
				else if(rc == 1)		
					fireNewPropertyEvent(aProp.getTag(), aProp.getName());
			}
			else if(aProp.getDBType()==0){
				// DB type 0 keeps one object per tag, so storing replaces the previous one; the
				// event has no name.
				db.objectDB().put(aProp.getTag(), prop);
				fireModifiedPropertyEvent(aProp.getTag(),null);
			}
			else if(aProp.getDBType()==2){
				// Linked hash stores keep insertion order and tree stores keep names sorted; both
				// report new versus modified from the previous value put returns.
				if(!db.linkedHashDB().containsKey(aProp.getTag()))
					db.linkedHashDB().put(aProp.getTag(), new LinkedHashMap());
				
				
				if(((LinkedHashMap)db.linkedHashDB().get(aProp.getTag())).put(aProp.getName(),prop)==null)
	        		fireNewPropertyEvent(aProp.getTag(),aProp.getName());
				else
	        		fireModifiedPropertyEvent(aProp.getTag(),aProp.getName());
			}
			else if(aProp.getDBType()==3){
				if(!db.treeDB().containsKey(aProp.getTag()))
					db.treeDB().put(aProp.getTag(), new TreeMap());
				
				
				if(((TreeMap)db.treeDB().get(aProp.getTag())).put(aProp.getName(),prop)==null)
	        		fireNewPropertyEvent(aProp.getTag(),aProp.getName());
				else
	        		fireModifiedPropertyEvent(aProp.getTag(),aProp.getName());
			}

		}
		else 
			logger.error("putProp() has no support for: "+prop);
		return 0;
	}

	/**
	 * Stores a batch and returns how many puts returned a non-negative code, so only null entries
	 * go uncounted. eventRef counts nested batches, and firePropertyEvents runs only when the
	 * outermost one finishes, which also covers the nested putPropList that delProp uses to
	 * renumber service icons.
	 */
	public synchronized int putPropList(Object[] obj_list)
	{
		if(obj_list==null) return -1;
		int rc = 0;
		eventRef++;
		for(int i=0; i<obj_list.length; i++) {
			if(putProp(obj_list[i])>=0) rc++;
		}
		eventRef--;
		if(eventRef==0) firePropertyEvents();
		return rc;
	}

	/**
	 * Deletes without permission to remove objects whose property value is 8.
	 */
	public synchronized int delProp(Object prop)
	{
		return delProp(prop,false);
	}

    // ***************************
    // removes an object from the config database and fires the matching delete event
    // ***************************
    public synchronized int delProp(Object o, boolean allowSystem) {
        if (o == null) {
            return -1;
        }
        // properties 8 and 128 are protected; 8 only unless allowSystem is set
        if ((o instanceof DefaultProperty)
                && ((!allowSystem && (((DefaultProperty) o).getProperty() == 8)) || (((DefaultProperty) o).getProperty() == 128))) {
            return -1;
        }
        Object obj = o;
        if (obj instanceof RawProperty) {
            obj = ((RawProperty) o).getProp();
        }

        // Marks changed for any accepted argument, even one whose type is not supported below.
        if (!cfgMgr.getIgnoreConfigChangedEvent()) {
            cfgMgr.setConfigChanged(true, false);
        }
        ConfigDB configDB = ((VPMConfigManager) cfgMgr).getConfigDB();

        // Config header, system parameters, view mode and global settings are accepted here but
        // nothing is removed.
        if (obj instanceof ConfigHeaderObj) {
            // the config header is never deleted
        } else if (obj instanceof AccountObj) {
            String accountName = ((AccountObj) obj).getName();
            configDB.getAccountDB().removeEntry(accountName);
            fireDeletedPropertyEvent("account", accountName);
        } else if (obj instanceof SslClientObj) {
            String sslClientName = ((SslClientObj) obj).getName();
            configDB.getSslClientDB().removeEntry(sslClientName);
            fireDeletedPropertyEvent("ssl-client", sslClientName);
        } else if (obj instanceof SystemParamsObj) {
            // system parameters are never deleted
        } else if (obj instanceof AddressGroupObj) {
            String agoName = ((AddressGroupObj) obj).getName();
            configDB.getAddressGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("address-group", agoName);
        } else if (obj instanceof ServiceObj) {
            String serviceName = ((ServiceObj) obj).getName();
            configDB.getServiceDB().removeEntry(serviceName);
            fireDeletedPropertyEvent("service", serviceName);
        } else if (obj instanceof QoSObj) {
            String qosName = ((QoSObj) obj).getName();
            configDB.getQosDB().removeEntry(qosName);
            fireDeletedPropertyEvent("qos", qosName);
        } else if (obj instanceof TrafficMgmtObj) {
            String tmoName = ((TrafficMgmtObj) obj).getName();
            configDB.getTrafficMgmtDB().removeEntry(tmoName);
            fireDeletedPropertyEvent("traffic-mgmt", tmoName);
        } else if (obj instanceof NATLoadBalObj) {
            String nloName = ((NATLoadBalObj) obj).getName();
            configDB.getNatLoadBalDB().removeEntry(nloName);
            fireDeletedPropertyEvent("nat", nloName);
        } else if (obj instanceof IPSecProposalObj) {
            String ipsecName = ((IPSecProposalObj) obj).getName();
            configDB.getIPSecProposalDB().removeEntry(ipsecName);
            fireDeletedPropertyEvent("ipsec-proposal", ipsecName);
        } else if (obj instanceof IPSecActionObj) {
            String ipsecName = ((IPSecActionObj) obj).getName();
            configDB.getIPSecActionDB().removeEntry(ipsecName);
            fireDeletedPropertyEvent("ipsec-action", ipsecName);
        } else if (obj instanceof ScheduleObj) {
            String schedName = ((ScheduleObj) obj).getName();
            configDB.getScheduleDB().removeEntry(schedName);
            fireDeletedPropertyEvent("schedule", schedName);
        } else if (obj instanceof AppActionObj) {
            String actName = ((AppActionObj) obj).getName();
            configDB.getAppActionDB().removeEntry(actName);
            fireDeletedPropertyEvent("app-action", actName);
        } else if (obj instanceof DLPSensorObj) {
            String s = ((DLPSensorObj) obj).getName();
            configDB.getDLPSensorsDB().removeEntry(s);
            fireDeletedPropertyEvent("dlp-sensor", s);
        } else if (obj instanceof DLPCustomRuleObj) {
            String s = ((DLPCustomRuleObj) obj).getName();
            configDB.getDLPCustomRulesDB().removeEntry(s);
            fireDeletedPropertyEvent("dlp-custom-rule", s);
        } else if (obj instanceof ThreatCorrelationObj) {
            // These singletons are cleared without a delete event, unlike clientless VPN and VPN
            // portal further down.
            configDB.setThreatCorrelationObj(null);

        } else if (obj instanceof ConnectWiseObj) {

            configDB.setConnectWiseObj(null);

        } else if (obj instanceof AutotaskObj) {
            configDB.setAutotaskObj(null);
        } else if (obj instanceof TigerpawObj) {
            configDB.setTigerpawObj(null);
        } else if (obj instanceof IKEActionObj) {

            String iObjName = ((IKEActionObj) obj).getName();
            configDB.getIKEActionDB().removeEntry(iObjName);
            fireDeletedPropertyEvent("ike-action", iObjName);

        } else if (obj instanceof VpnRouteObj) {
            String vpnRouteName = ((VpnRouteObj) obj).getName();

            configDB.getVpnRouteDB().removeEntry(vpnRouteName);

            fireDeletedPropertyEvent("vpn-route-entry", vpnRouteName);

        } else if (obj instanceof IKEPolicyObj) {

            String iObjName = ((IKEPolicyObj) obj).getName();
            configDB.getIKEPolicyDB().removeEntry(iObjName);
            fireDeletedPropertyEvent("ike-policy", iObjName);

            // drop the IKE action too once no remaining policy refers to it
            boolean found = false;
            String ikeAction = ((IKEPolicyObj) obj).getIKEAction();
            if ((null != ikeAction) && (!ikeAction.trim().equals(""))) {
                // The action named ike2_shared_action is never removed this way; for any other
                // name the remaining policies are scanned after this one was removed, so only
                // another policy using it keeps the action.
                if (!"ike2_shared_action".equals(ikeAction)) {
                    IKEPolicyObj v[] = (IKEPolicyObj[]) configDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
                    if (v != null) {
                        for (IKEPolicyObj element : v) {
                            String foundIKEAction = element.getIKEAction();
                            if ((foundIKEAction != null) && (foundIKEAction.equals(ikeAction))) {
                                found = true;
                                break;
                            }

                        }

                    }

                    if (found == false) {
                        configDB.getIKEActionDB().removeEntry(ikeAction);
                        fireDeletedPropertyEvent("ike-action", ikeAction);
                    }
                }
            }

        } else if (obj instanceof IKEPolicyGroup) {

            String iGrpObjName = ((IKEPolicyGroup) obj).getName();
            configDB.getIKEPolicyGroupDB().removeEntry(iGrpObjName);
            fireDeletedPropertyEvent("ike-policy-group", iGrpObjName);

            // Members are deleted recursively with the same allowSystem flag, so each member's
            // delete can also remove its IKE action; members with a blank name are skipped.
            IKEPolicyObj v[] = ((IKEPolicyGroup) obj).getMembers();

            for (int i = 0; i < v.length; ++i) {
                String tempGrpElement = v[i].getName();
                if ((tempGrpElement == null) || (tempGrpElement.trim().length() <= 0)) {
                    continue;
                }
                IKEPolicyObj tempObj = v[i];
                delProp(tempObj, allowSystem);
            }

        } else if (obj instanceof PolicyObj) {
            String polName = ((PolicyObj) obj).getName();
            // Deleting a policy does not renumber the remaining policies, unlike deleting a
            // service icon.
            configDB.getPolicyDB().remove(polName);
            fireDeletedPropertyEvent("policy", polName);
        } else if (obj instanceof RASUserGroupObj) {
            String agoName = ((RASUserGroupObj) obj).getName();
            configDB.getRASUserGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("ras-user-group", agoName);
        } else if (obj instanceof AlarmActionObj) {
            String agoName = ((AlarmActionObj) obj).getName();
            configDB.getAlarmActDB().removeEntry(agoName);
            fireDeletedPropertyEvent("alarm-action", agoName);
        } else if (obj instanceof AuthGroupObj) {
            String agoName = ((AuthGroupObj) obj).getName();
            configDB.getAuthGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("auth-group", agoName);
        } else if (obj instanceof AuthDomainObj) {
            String agoName = ((AuthDomainObj) obj).getName();
            configDB.getAuthDomainDB().removeEntry(agoName);
            fireDeletedPropertyEvent("auth-domain", agoName);
        } else if (obj instanceof ProxyActionObj) {
            String agoName = ((ProxyActionObj) obj).getName();
            configDB.getProxyActionDB().removeEntry(agoName);
            fireDeletedPropertyEvent("proxy-action", agoName);
        } else if (obj instanceof InterfaceObj) { // delete the alias
            // interface first
            String intfName = ((InterfaceObj) obj).getName();
            // The wfs alias with the interface's name is deleted first, through delProp without
            // allowSystem, so a protected alias stays.
            AliasObj aobj = (AliasObj) getProp("wfs-alias", intfName);
            if (aobj != null) {
                delProp(aobj);
            }
            configDB.getInterfaceDB().removeEntry(intfName);
            fireDeletedPropertyEvent("interface", intfName);
        } else if (obj instanceof SecurityZoneObj) {
            String szName = ((SecurityZoneObj) obj).getName();
            configDB.getSecurityZoneDB().removeEntry(szName);
            fireDeletedPropertyEvent("security-zone", szName);
        } else if (obj instanceof SignatureUpdateObj) {
            String suName = ((SignatureUpdateObj) obj).getName();
            configDB.getSignatureUpdDB().removeEntry(suName);
            fireDeletedPropertyEvent("signature-update", suName);
        } else if (obj instanceof AliasTripletObj) {
            String aObjName = ((AliasTripletObj) obj).getName();
            configDB.getAliasDB().removeEntry(aObjName);
            fireDeletedPropertyEvent("alias", aObjName);
        } else if (obj instanceof AliasObj) { // delete the alias interface
            String aObjName = ((AliasObj) obj).getName();
            configDB.getWfsAliasesDB().removeEntry(aObjName);
            fireDeletedPropertyEvent("wfs-alias", aObjName);
        } else if (obj instanceof FeatureDetailsObj) {

            String fdObjName = ((FeatureDetailsObj) obj).getName();
            configDB.getFeatureDetailsDB().removeEntry(fdObjName);
            fireDeletedPropertyEvent("feature-details", fdObjName);

        } else if (obj instanceof DnatRuleEntryObj) {
            String dnatName = ((DnatRuleEntryObj) obj).getName();
            configDB.getDnatRulesDB().remove(dnatName);
            fireDeletedPropertyEvent("dnat-rule", dnatName);
        } else if (obj instanceof OneToOneRuleEntryObj) {
            String oneName = ((OneToOneRuleEntryObj) obj).getName();
            configDB.getOneToOneNatRulesDB().remove(oneName);
            fireDeletedPropertyEvent("one-to-one-nat-rule", oneName);
        } else if (obj instanceof BlockedPortObj) {
            String blockedName = ((BlockedPortObj) obj).getName();
            configDB.getBlockedPortsDB().remove(blockedName);
            fireDeletedPropertyEvent("blocked-port", blockedName);
        } else if (obj instanceof GlobalLoadBalanceObj) {
            String name = ((GlobalLoadBalanceObj) obj).getName();
            configDB.getLoadBalanceDB().removeEntry(name);
            fireDeletedPropertyEvent("load-balance", name);
        } else if (obj instanceof PolicyRoutingObj) {
            String name = ((PolicyRoutingObj) obj).getName();
            configDB.getPolicyRoutingDB().removeEntry(name);
            fireDeletedPropertyEvent("policy-routing", name);
        } else if (obj instanceof FireboxGroupObj) { // delete the firebox
            // group
            String fbGroupName = ((FireboxGroupObj) obj).getName();
            configDB.getFbGroupDB().removeEntry(fbGroupName);
            fireDeletedPropertyEvent("user-group", fbGroupName);
        } else if (obj instanceof SslVpnObj) {
            String sslvpnName = ((SslVpnObj) obj).getName();
            configDB.getSslVpnDB().removeEntry(sslvpnName);
            fireDeletedPropertyEvent("sslvpn", sslvpnName);
        } else if (obj instanceof BovpnTLSClientObj) {
            String obvpnClientName = ((BovpnTLSClientObj) obj).getName();
            configDB.getBovpnTLSClientDB().removeEntry(obvpnClientName);
            fireDeletedPropertyEvent("bovpntls-client", obvpnClientName);
        } else if (obj instanceof L2TPObj) {

            String l2tpname = ((L2TPObj) obj).getName();
            configDB.getL2TPDB().removeEntry(l2tpname);
            fireDeletedPropertyEvent("l2tp", l2tpname);

        } else if ((obj instanceof ViewModeObj) || (obj instanceof GlobalSettingsObj)) {
            // view mode and global settings are never deleted
        } else if (obj instanceof GroupAuthFireboxInfoObj) {
            GroupAuthFireboxInfoObj grpAuthInfoObj = (GroupAuthFireboxInfoObj) obj;
            String grpAuthName = grpAuthInfoObj.getName();
            configDB.getGroupAuthFireboxInfoDB().removeEntry(grpAuthName);
            fireDeletedPropertyEvent("group-auth-info", grpAuthName);
        } else if (obj instanceof GroupMuvpnInfoObj) {
            GroupMuvpnInfoObj grpMuvpnInfoObj = (GroupMuvpnInfoObj) obj;
            String grpMuvpnName = grpMuvpnInfoObj.getName();
            configDB.getGroupMuvpnInfoDB().removeEntry(grpMuvpnName);
            fireDeletedPropertyEvent("group-muvpn-info", grpMuvpnName);
        } else if (obj instanceof CertificateObj) {
            CertificateObj certObj = (CertificateObj) obj;
            String certName = certObj.getName();
            configDB.getCertificateDB().removeEntry(certName);
            fireDeletedPropertyEvent("cert", certName);
        } else if (obj instanceof CACertificateObj) {
            CACertificateObj caCertObj = (CACertificateObj) obj;
            String caCertName = caCertObj.getName();
            configDB.getCACertificateDB().removeEntry(caCertName);
            fireDeletedPropertyEvent("cacert", caCertName);
        } else if (obj instanceof ProxyServerCertificateObj) {
            ProxyServerCertificateObj certObj = (ProxyServerCertificateObj) obj;
            String certName = certObj.getName();
            configDB.getProxyServerCertificateDB().removeEntry(certName);
            fireDeletedPropertyEvent("proxy-server-cert", certName);
        } else if (obj instanceof BovpnTunnelObj) {
            BovpnTunnelObj bovpnObj = (BovpnTunnelObj) obj;
            String bovpnName = bovpnObj.getName();
            configDB.getBovpnTunnelDB().removeEntry(bovpnName);
            fireDeletedPropertyEvent("bovpn-tunnel", bovpnName);
            // The tunnel's IPSec action is deleted along with it, after freeing its local and
            // remote pairs; a missing name or action skips this.
            String ipsecActionName = ((BovpnTunnelObj) obj).getIPSecActionObjName();
            if ((ipsecActionName != null) && (!ipsecActionName.equals(""))) {
                // get the IPSecActionObj first
                IPSecActionObj o2 = (IPSecActionObj) getProp("ipsec-action", ipsecActionName);
                if (o2 != null) {
                    // free the local-addr/remote-addr pairs stored in the IPSec action
                    ConfigUtils.freeIPSecActionLocalRemotePairs(this, o2);
                    configDB.getIPSecActionDB().removeEntry(ipsecActionName);
                    fireDeletedPropertyEvent("ipsec-action", ipsecActionName);
                }
            }
        } else if (obj instanceof ServiceAdditionalInfoObj) {

            String cObjName = ((ServiceAdditionalInfoObj) obj).getName();
            configDB.getServiceAdditionalInfoDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("service-additional-info", cObjName);

        } else if (obj instanceof ServiceIconObj) {

            // Needs to reorder service-icon entries once delete of service
            // icon is done

            String sName = ((ServiceIconObj) obj).getName();
            // The icon's policies are deleted with the same allowSystem flag, then the remaining
            // icons are renumbered densely. Example: after deleting the icon at 2 from orders
            // 0..3, the one at 3 becomes 2 and is the only one written back.
            configDB.getServiceIconDB().removeEntry(sName);
            this.deletePolicies((ServiceIconObj) obj, allowSystem);
            fireDeletedPropertyEvent("service-icon", sName);

            ServiceIconObj siObj[] = (ServiceIconObj[]) getPropList("service-icon");

            Arrays.sort(siObj);

            // Changed icons are wrapped in RawProperty so putProp stores them with their new order
            // instead of passing them to the inserter, and putPropList batches their events.
            List<RawProperty> changeSet = new ArrayList<>();

            for (int i = 0; i < siObj.length; i++) {
                if (siObj[i].getOrder() != i) {
                    siObj[i].setOrder(i);
                    changeSet.add(new RawProperty(siObj[i]));
                }
            }
            if (!changeSet.isEmpty()) {
                putPropList(changeSet.toArray());
            }
        } else if (obj instanceof ProxyHelperObj) {
            String phName = ((ProxyHelperObj) obj).getName();
            configDB.getProxyHelperDB().removeEntry(phName);
            fireDeletedPropertyEvent("proxy-helper", phName);
        } else if (obj instanceof AppBlockerProfileObj) {
            String appBlockerName = ((AppBlockerProfileObj) obj).getName();
            configDB.getAppBlockerDB().removeEntry(appBlockerName);
            fireDeletedPropertyEvent("apps-block-profile", appBlockerName);
        } else if (obj instanceof PolicyTagObj) {
            String polTagName = ((PolicyTagObj) obj).getName();
            configDB.getPolicyTagDB().removeEntry(polTagName);
            fireDeletedPropertyEvent("policy-tag", polTagName);
        } else if (obj instanceof PolicyFilterObj) {
            String polFltName = ((PolicyFilterObj) obj).getName();
            configDB.getPolicyFilterDB().removeEntry(polFltName);
            fireDeletedPropertyEvent("policy-filter", polFltName);
        } else if (obj instanceof HotspotObj) {
            String hotspotName = ((HotspotObj) obj).getName();
            configDB.getHotspotDB().removeEntry(hotspotName);
            fireDeletedPropertyEvent("hotspot", hotspotName);
        } else if (obj instanceof QuotaRuleObj) {

            String quotaRuleName = ((QuotaRuleObj) obj).getName();
            configDB.getQuotaRulesDB().removeEntry(quotaRuleName);
            fireDeletedPropertyEvent("quota-rule", quotaRuleName);

        } else if (obj instanceof QuotaActionObj) {

            String quotaActionName = ((QuotaActionObj) obj).getName();
            configDB.getQuotaActionsDB().removeEntry(quotaActionName);
            fireDeletedPropertyEvent("quota-action", quotaActionName);

        } else if (obj instanceof GatewayWirelessControllerObj) {
            configDB.setGwcObj(null);

        } else if (obj instanceof AuthPortalObj) {

            String cObjName = ((AuthPortalObj) obj).getName();
            configDB.getAuthPortalDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("auth-portal", cObjName);

        } else if (obj instanceof LogonBannerObj) {

            configDB.setLogonBannerObj(null);

        }
        // Mobile Security
        else if (obj instanceof EndPointSecurityObj) {

            configDB.setEndPointSecurityObj(null);

        } else if (obj instanceof DeviceGroupObj) {

            String cObjName = ((DeviceGroupObj) obj).getName();
            configDB.getDeviceGroupDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("device-group", cObjName);

        } else if (obj instanceof DeviceObj) {

            String cObjName = ((DeviceObj) obj).getName();
            configDB.getDeviceDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("device", cObjName);

        } else if (obj instanceof SdWanActionObj) {

            String actName = ((SdWanActionObj) obj).getName();
            configDB.getSdWanActionsDB().removeEntry(actName);
            fireDeletedPropertyEvent("sdwan-action", actName);

        } else if (obj instanceof GEOBlockingObj) {

            configDB.setGEOBlockingObj(null);

        } else if (obj instanceof TLSProfileObj) {

            String name = ((TLSProfileObj) obj).getName();
            configDB.getTLSProfilesDB().removeEntry(name);
            fireDeletedPropertyEvent("tls-profile", name);

        } else if (obj instanceof HttpsExceptionOverrideObj) {
            String name = ((HttpsExceptionOverrideObj) obj).getName();
            configDB.getHTTPSExceptionOverrideDB().removeEntry(name);
            fireDeletedPropertyEvent("https-exception-override", name);
        } else if (obj instanceof GlobalWBExceptionsObj) {
            String webblockerName = ((GlobalWBExceptionsObj) obj).getName();
            configDB.getGlobalWBExceptionsDB().removeEntry(webblockerName);
            fireDeletedPropertyEvent("webblocker-global-exception", webblockerName);
        } else if (obj instanceof ClientlessVpnObj) {
            configDB.setClientlessVpnObj(null);
            fireDeletedPropertyEvent("clientless-vpn", null);

        } else if (obj instanceof VpnPortalObj) {
            configDB.setVpnPortalObj(null);
            fireDeletedPropertyEvent("vpn-portal", null);
        }
        else if (obj instanceof DefaultProperty) {
            // get the tag from the object and remove the object from the
            // database of its DB type (1 table, 0 object, 2 linked hash, 3 tree)
            DefaultProperty dp_obj = (DefaultProperty) obj;
            // Generic objects are removed from the store that matches their DB type. Code 1 is a
            // table lookup keyed by tag and then name. Code 0 is the object store keyed by the
            // tag. Code 2 is a linked hash map per tag. Code 3 is a tree map per tag.
            // Any other code removes nothing and fires no event.
            if (dp_obj.getDBType() == 1) {
                if (configDB.tableDB().containsKey(dp_obj.getTag())) {
                    // Existence is checked before removal so the delete event fires only when an
                    // entry was really there.
                    boolean prev_entry_exists = ((TableLookupDB) configDB.tableDB().get(dp_obj.getTag())).exist(dp_obj.getName());
                    ((TableLookupDB) configDB.tableDB().get(dp_obj.getTag())).removeEntry(dp_obj.getName());
                    if (prev_entry_exists) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            } else if (dp_obj.getDBType() == 0) {
                if (configDB.objectDB().remove(dp_obj.getTag()) != null) {
                    String evt_name = null;
                    fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                }
            } else if (dp_obj.getDBType() == 2) {
                if (configDB.linkedHashDB().containsKey(dp_obj.getTag())) {
                    // The per-tag map is keyed by the object's name. A missing key or a null
                    // stored value means no event is fired.
                    if (((LinkedHashMap) configDB.linkedHashDB().get(dp_obj.getTag())).remove(dp_obj.getName()) != null) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            } else if (dp_obj.getDBType() == 3) {
                if (configDB.treeDB().containsKey(dp_obj.getTag())) {
                    if (((TreeMap) configDB.treeDB().get(dp_obj.getTag())).remove(dp_obj.getName()) != null) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            }
        }
        else {
            logger.error("delProp() has no support for: " + obj);
        }
        return 0;
    }

	/**
	 * Deletes each item without allowSystem, batching events like putPropList; per-item results
	 * are ignored and 0 is returned for any non-null array.
	 */
	@Override
	public synchronized int delPropList(Object[] kills) {
		if (kills == null) 
			return -1;
		eventRef++;
		for (int i = 0; i < kills.length; i++) {
			delProp(kills[i]);
		}
		eventRef--;
		if (eventRef == 0)
			firePropertyEvents();
		return 0;
	}

 
	
	/**
	 * Built on first call and then reused; callers that need it to reflect later interface changes
	 * must call rebuildRouteTable.
	 */
	@Override
	public RouteTable getRouteTable() {
		if (routeTable == null)
			routeTable = new FbxRouteTable(this);
		return routeTable;
	}

	
	public FbxRouteTable rebuildRouteTable() {
		routeTable = new FbxRouteTable(this);
		return routeTable;
	}

	
	public boolean showPromptForViewOnlyMode() {
		return promptForViewOnlyMode;
	}

	
	public void setPromptForViewOnlyMode(boolean prompt) {
		promptForViewOnlyMode = prompt;
	}

	public ArrayList<AliasTripletMember> getFireboxIps() {
		return fireboxIpList;
	}

	public void updateFireboxIps() {
		try {
			// Locking on the list lets readers that also lock on it see a complete rebuild rather
			// than one in progress.
			synchronized (fireboxIpList) {
				fireboxIpList.clear();
				boolean hasTransModeSystemIP = false;
				SystemParamsObj sp = 
					(SystemParamsObj) getProp("system-parameters", "");
				if (sp == null) {
					fireboxIpList.add(new AliasTripletMember("Any","Any","Firebox"));
					return;
				} else {
					String transModeSystIP = sp.getTransModeSystIP();
					if (!transModeSystIP.equals("") && !transModeSystIP.equals("0.0.0.0")) {
						hasTransModeSystemIP = true;
						fireboxIpList.add(new AliasTripletMember("Any",transModeSystIP,"Firebox"));
					}
				}
				InterfaceObj[] interfaces = (InterfaceObj[]) getPropList("interface");
				// With no interface list an Any member is added after any transparency IP already
				// in the list.
				if (interfaces == null) {
					fireboxIpList.add(new AliasTripletMember("Any","Any","Firebox"));
					return;
				}
				for (InterfaceObj intf : interfaces) {
					if (!hasTransModeSystemIP) {
						PhysicalIfObj pif = intf.getPhysicalIfObj();
						if (pif != null && pif.getEnabled()) {	
							String ip = pif.getIP();
							if (ip != null && !"".equals(ip) && !"0.0.0.0".equals(ip))
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
						}
						VLANIfObj vif = intf.getVLANIfObj();
						if (vif != null) {
							String ip = vif.getIP();
							if (ip != null && !"".equals(ip)) {
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
							}
						}
						LAIfObj lif = intf.getLAIfObj();
						if (lif != null) {
							String ip = lif.getIP();
							if (ip != null && !"".equals(ip)) {
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
							}
						}
					}
					SecIPObj[] secs = intf.getSecPhysicalIPs(); 
					if (secs != null) {
						for (SecIPObj ip : secs) {
							fireboxIpList.add(new AliasTripletMember("Any",ip.getIP(),"Firebox"));
						}
					}
				}			
			}
		} catch (Exception e) {
			// Errors are logged and leave whatever members were added before the failure.
			logger.error("Error updating Firebox IP list:", e);
		}
	}

	@Override
	public boolean propExists(String tag, String name) {
		boolean result = false;
		// Takes the same lookup path as getProp, including the system-manager fallback, so a kind
		// known only to the system manager can also report true.
		if (getProp(tag, name) != null) 
			result = true;
		return result;
	}

	public void recalculateServiceIcons() {
		logger.debug("***** REGENERATING POLICIES *****");
		// Regenerates policies through a new PolicySorter working on this manager.
		new PolicySorter(this).generate();		
	}

	
	synchronized void deleteDVCPObjects() { 
		// Deletes objects whose property value is 8 across thirteen kinds, in the order listed,
		// then, for an enabled SSL VPN object, clears server mode bit 4 and its management
		// networks in place.
		logger.debug("Deleting DVCP objects");
		deleteDVCPObjects((AddressGroupObj[]) getPropList("address-group"));
		deleteDVCPObjects((ServiceObj[]) getPropList("service"));
		deleteDVCPObjects((IKEActionObj[]) getPropList("ike-action"));
		deleteDVCPObjects((IKEPolicyGroup[]) getPropList("ike-policy-group"));
		deleteDVCPObjects((IKEPolicyObj[]) getPropList("ike-policy"));
		deleteDVCPObjects((IPSecActionObj[]) getPropList("ipsec-action"));
		deleteDVCPObjects((IPSecProposalObj[]) getPropList("ipsec-proposal"));		
		deleteDVCPObjects((BovpnTunnelObj[]) getPropList("bovpn-tunnel"));		
		deleteDVCPObjects((PolicyObj[]) getPropList("policy"));
		deleteDVCPObjects((ServiceIconObj[]) getPropList("service-icon"));
		deleteDVCPObjects((InterfaceObj[]) getPropList("interface"));
		deleteDVCPObjects((AliasTripletObj[]) 
					getPropList("alias"));
		deleteDVCPObjects((SslClientObj[]) getPropList("ssl-client"));
		SslVpnObj ssl = (SslVpnObj) getProp("sslvpn", "SSL-VPN");
		if (ssl != null && ssl.isEnabled()) {
			ssl.clearServerModeBit(4);
			ssl.clearMgmtNetworks();
		}
		logger.debug("Done deleting DVCP objects");
	}

	
	@Override
	public void deleteDVCPObjects(DefaultProperty[] props) { 
		// Each matching object is wrapped in RawProperty before delProp, so delProp's protection
		// check runs against the wrapper as passed.
		if (props == null || props.length <= 0)
			return;
		for (int i = 0; i < props.length; i++) {
			if (props[i].getProperty() == 8) {
				logger.debug("Deleting " + props[i].getClass().getName() + ": " + props[i].getName());
				delProp(new RawProperty(props[i]));
			}
		}
	}

	public synchronized void deleteAllDXCPObjects()
	{
		// Deletes every object that reports itself as a managed VPN object, in thirteen kinds,
		// policies and service icons first and address groups last.
		logger.debug("Deleting All DXCP objects");
		deleteDXCPObjects((PolicyObj[]) getPropList("policy"));
		deleteDXCPObjects((ServiceIconObj[]) getPropList("service-icon"));
		deleteDXCPObjects((VpnRouteObj[]) getPropList("vpn-route-entry"));
		deleteDXCPObjects((BovpnTunnelObj[]) getPropList("bovpn-tunnel"));
		deleteDXCPObjects((IPSecActionObj[]) getPropList("ipsec-action"));
		deleteDXCPObjects((IPSecProposalObj[]) getPropList("ipsec-proposal"));		
		deleteDXCPObjects((IKEActionObj[]) getPropList("ike-action"));
		deleteDXCPObjects((IKEPolicyGroup[]) getPropList("ike-policy-group"));
		deleteDXCPObjects((IKEPolicyObj[]) getPropList("ike-policy"));
		deleteDXCPObjects((NATLoadBalObj[]) getPropList("nat"));
		deleteDXCPObjects((AliasTripletObj[]) getPropList("alias"));
		deleteDXCPObjects((InterfaceObj[]) getPropList("interface"));
		deleteDXCPObjects((AddressGroupObj[]) getPropList("address-group"));
		logger.debug("Done All deleting DXCP objects");
	}

	public void deleteDXCPObjects(DefaultProperty[] props) 
	{ 
		// Uses isManagedVpnObj instead of the property value, again wrapping each object in
		// RawProperty before delProp.
		if (props == null || props.length <= 0)
			return;
		for (int i = 0; i < props.length; i++) {
			if (props[i].isManagedVpnObj()) {
				logger.debug("Deleting " + props[i].getClass().getName() + ": " + props[i].getName());
				delProp(new RawProperty(props[i]));
			}
		}
	}

	
	public void deleteNatAddresses(OneToOneRuleEntryObj[] entries) {
		// For each one-to-one NAT entry, deletes the address groups named by its real and NAT
		// addresses; a missing group gives null, which delProp ignores.
		if (entries == null) 
			return;
		for (int i = 0; i < entries.length; i++) {
			delProp((AddressGroupObj) getProp("address-group", 
				entries[i].getRealAddress()));
			delProp((AddressGroupObj) getProp("address-group", 
				entries[i].getNatAddress()));
		}
	}

	public void deletePolicies(ServiceIconObj obj) {
		deletePolicies(obj, false);
	}

	
	public void deletePolicies(ServiceIconObj obj, boolean reverse) {
		// The second argument is passed to delProp as allowSystem. The icon's policy list is
		// cleared even if some named policies were not found.
		String[] policies = obj.getPolicyNames();
		PolicyObj policy = null;
		for (int i = 0; i < policies.length; i++) {
			policy = (PolicyObj) getProp("policy", policies[i]);
			if (policy != null) 
				delProp(policy, reverse);
		}
		obj.removeAllPolicies();
	}

	private void insert(ServiceIconObj svc) {
		// unordered icons are inserted in auto order, even in manual mode
		boolean reverse = 
			svc.getOrder() == -1 && inserter.isManualOrder();
		// Manual order is switched back on right after the insert, so the temporary switch is not
		// seen by later calls.
		if (reverse)
			inserter.setAutoOrder();
		inserter.insert(svc);
		if (reverse)
			inserter.setManualOrder();
	}

	
	private void performAutoOrder() {
		// Sorts all service icons with the host-out-traffic sorter when the
		// control-host-out-traffic setting is true, else with the default sorter, then renumbers
		// them 0..n-1 in place and fires a modified event for each icon whose order changed. No
		// putProp is made, so the changed flag is not set here.
		ServiceIconObj[] services = 
			(ServiceIconObj[]) getPropList("service-icon");
		SystemParamsObj obj = (SystemParamsObj)getProp("system-parameters", 
			"");
		assert obj != null;
		Boolean control = obj.getControlHostoutTraffic();
		if (control != null && control.booleanValue()) 
			Arrays.sort(services, new FireboxGeneratedTrafficSorter());
		else 
			Arrays.sort(services, new PandoraPolicySorter());
		for (int i = 0; i < services.length; i++) {
			if (services[i].getOrder() != i) {
				services[i].setOrder(i);
				fireModifiedPropertyEvent("service-icon", 
					services[i].getName());
			}
		}
	}

	
	public void autoOrderServiceIcons() {
		autoOrderServiceIcons(false);
	}

	
	public void setAutoOrderOn(boolean on) {
		if (on) 
			inserter.setAutoOrder();
		else
			inserter.setManualOrder();
	}

	
	public void autoOrderServiceIcons(boolean startThread) {
		// With startThread true the ordering runs on a new thread in the manager's thread group
		// and this method returns at once.
		if (startThread) {
			new Thread(threadGroup, "Auto-Order") {
				@Override
				public void run() {
					autoOrderServiceIcons_();
				}
			}.start();
		} else {
			autoOrderServiceIcons_();
		}
	}

	
	private void autoOrderServiceIcons_() {
		// Property events are forced onto the calling thread during ordering and the earlier
		// setting is restored in finally; a failure is reported as auto.order.error rather than
		// thrown.
		threadedSave = isPropertyEventThreaded();
		enableThreadedPropertyEvents(false);
		try {
			notifyUIEvent(this, "auto.order.start");
			performAutoOrder();
			notifyUIEvent(this, "auto.order.done");
		} catch (Throwable e) {
			notifyUIEvent(this, "auto.order.error", e);
		} finally {
			enableThreadedPropertyEvents(threadedSave);
		}		
	}

	
	public void printServiceIcons() {
		// Debug output: icons sorted by their natural order, one line each with order and name, to
		// standard output.
		ServiceIconObj[] services = 
			(ServiceIconObj[]) getPropList("service-icon");
		Arrays.sort(services);
		for (int i = 0; i < services.length; i++) {
			System.out.println(services[i].getOrder() + ") " + services[i].getName());
		}
	}

	
	public String writeConfigReport() {
		// Writes a summary to the config.rpt log and returns its file name. Counts of absent kinds
		// print as 0, except authentication groups, which print Unknown.
		WGLogger wl = new WGLogger("config.rpt");
		wl.writeLine("=========================================");
		wl.writeLine("Date: " + DateFormat.getInstance().format(new 
			Date()));
		wl.write("File: ");
		wl.writeLine(getConfigManager().getConfigName());
		wl.writeLine("=========================================");
		
		wl.write("Policies: ");
		ServiceIconObj[] svcs = 
			(ServiceIconObj[]) getPropList("service-icon");
		if (svcs != null) 
			wl.writeLine(svcs.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Rules: ");	
		PolicyObj[] rules =
			(PolicyObj[]) getPropList("policy");
		if (rules != null) 	
			wl.writeLine(rules.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Authentication Groups: ");
		AuthGroupObj[] groups = 
			(AuthGroupObj[]) getPropList("auth-group");
		if (groups != null) 			
			wl.writeLine(groups.length + "");
		else 
			wl.writeLine("Unknown");
	
		wl.write("Address Groups: ");
		AddressGroupObj[] groups2 = 
			(AddressGroupObj[]) getPropList("address-group");
		if (groups2 != null)
			wl.writeLine(groups2.length + "");
		else
			wl.writeLine("0");

		wl.write("Interface Groups: ");
		InterfaceObj[] intfs = 
			(InterfaceObj[]) getPropList("interface");
		if (intfs != null) 			
			wl.writeLine(intfs.length + "");
		else
			wl.writeLine("0");
	
		wl.write("Static NAT Actions: ");
		NATLoadBalObj[] nats = 
			(NATLoadBalObj[]) getPropList("nat");
		if (nats != null) 
			wl.writeLine(nats.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Policy Routing Actions: ");
		PolicyRoutingObj[] prs = 
			(PolicyRoutingObj[]) getPropList("policy-routing");
		if (prs != null)
			wl.writeLine(prs.length + "");
		else
			wl.writeLine("0");
			
		wl.close();
		return wl.getFileName();
	}

	
	public String cleanUpConfig() {
		// Creates the report logger and returns its file name without writing anything.
		WGLogger wl = new WGLogger("config.rpt");
		return wl.getFileName();
	}

	
	public void setIsTemplateMode(boolean mode) {
		isTemplateMode = mode;
	}

	
	public void setIsManagedDevice(boolean mode) {
		isManagedDeviceMode = mode;
	}

	
	public void setWSMServer(WSMServer server) {
		wsmServer = server;
	}

	
	public WSMServer getWSMServer() {
		return wsmServer;
	}

	
	public void setTemplateMode(Version.TemplateMode mode) {
		this.templateMode = mode;
	}

	
	public Version.TemplateMode getTemplateMode() {
		return this.templateMode;
	}

	
	public void setDvcpManagedDevice(boolean mode) {
		isDvcpManagedDevice = mode;
	}

	
	public void setCompatVersion(String version) {
		// Stores the version and sends os.compat.mode.changed with the old value whenever the
		// value really changes, including to or from null; the event source is the string
		// setCompatVersion.
		logger.info("setting OS compatibility version to " + version);
		String oldCompatVersion = compatVersion;
		compatVersion = version;
		if ( (version != null && !version.equals(oldCompatVersion)) || (version == null && oldCompatVersion != null) )  {
			notifyUIEvent("setCompatVersion", "os.compat.mode.changed", oldCompatVersion);
		}
	}

	
	@Override
	public boolean isTemplateMode() {
		return isTemplateMode;
	}

	
	@Override
	public boolean isManagedDevice() {
		return isManagedDeviceMode;
	}

	
	@Override
	public boolean isDvcpManagedDevice() {
		return isDvcpManagedDevice;
	}

	public String getCompatVersion() {
		return compatVersion;
	}

	public void setCompatVersionIfLower119(String compatStr) {
		
		// Replaces the compat version only when it is empty, 11.0 or 11.4; any 11.9 or later value
		// is kept.
		if ("".equals(getCompatVersion()) || "11.0".equals(getCompatVersion()) || "11.4".equals(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}

	public boolean isCompatVersion119OrHigher(String ver) {
		// Only the empty string, 11.0 and 11.4 count as below 11.9; any other text counts as 11.9
		// or higher. Example: 11.9 gives true, 11.4 gives false.
		if ("".equals(ver) || "11.0".equals(ver) || "11.4".equals(ver)) {
			return false;
		}
		return true;
	}

	public boolean isCompatVersion120OrHigher(String ver) {
		// True for anything above 11.9 by the same list: 11.9 false, 12.0 true, 12.6 true.
		if (!isCompatVersion119OrHigher(ver) || "11.9".equals(ver)) {
			return false;
		}
		return true;
	}

	
	public boolean isCompatVersion126OrHigher(String ver) {
		// Adds 12.0 to the excluded values: 12.0 false, 12.6 true, 11.9 false.
		if (!isCompatVersion120OrHigher(ver) || "12.0".equals(ver)) {
			return false;
		}
		return true;
	}

	public void setCompatVersionIfLower120(String compatStr) {
		
		// Replaces the compat version only when it is one of the values isCompatVersion120OrHigher
		// rejects.
		if ("".equals(getCompatVersion()) || "11.0".equals(getCompatVersion()) || "11.4".equals(getCompatVersion()) || "11.9".equals(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}

	
	public void setCompatVersionIfLower126(String compatStr) {
		
		// Same idea using isCompatVersion126OrHigher, so a current value of 12.0 or below is
		// replaced.
		if (!isCompatVersion126OrHigher(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}

	
	/**
	 * Indicates whether this manager keeps a list of template objects to delete;
	 * true in template mode.
	 */
	@Override
	public boolean hasTemplateDeleteObjList() {
		return isTemplateMode();
	}

   /**
    * Respond to UI events, dispatching them to file, template and policy operations.
    */
   @Override
   public void uiEvent(UIEvent e) {
      // open.file accepts either a file name or a two-element array of file name and parsed
      // Document; the array form opens from the document, and open.template below follows the same
      // rule.
      if (e.getEvent().equals("open.file")) {
         Object obj = e.getEventObj();
         if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            openFile((String)objs[ 0 ], (Document)objs[ 1 ]);
            return;
         }
         openFile((String)obj);
      }
      else if (e.getEvent().equals("open.template")) {
         Object obj = e.getEventObj();
         if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            openTemplate((String)objs[ 0 ], (Document)objs[ 1 ]);
            return;
         }
         openTemplate((String)obj);
      }
      else if (e.getEvent().equals("file.save")) {
         // Both save events save on a worker thread; the boolean tells saveFile whether the save
         // is generic.
         saveFile((String)e.getEventObj(), true);
      }
      else if (e.getEvent().equals("file.save.as.version")) {
         saveFile((String)e.getEventObj(), false);
      }
      else if (e.getEvent().equals("new.file"))
         newFile((String[])e.getEventObj());
      else if (e.getEvent().equals("new.template"))
         newTemplate((String)e.getEventObj());
      else if (e.getEvent().equals("template.save"))
         saveTemplate((String)e.getEventObj());
      else if (e.getEvent().equals("firebox.open.done") || e.getEvent().equals("file.open.done") ||
               e.getEvent().equals("template.open.done") || e.getEvent().equals("firebox.save.done"))
      {
         // On any open-done or save-done event, the header's for-version becomes configVersion,
         // and config.versionChanged is sent only when it differs from the stored value, so
         // supportsPolicyTags and the similar checks follow the loaded file.
         ConfigHeaderObj hdr = (ConfigHeaderObj)getProp(ConfigHeaderObj.TAG, "");
         String ver = hdr.getForVersion();
         if (ver != null && !ver.equals(configVersion)) {
            configVersion = ver;
            // fire version changed event:
            notifyUIEvent(this, "config.versionChanged");
         }
      }

      // Policy templates:
      else if (e.getEvent().equals("policy.wg_auth.create")) {
         PolicyUtils.createWGAuthService(this);
      }
      else if (e.getEvent().equals("policy.pptp.create")) {
         // PPTP and IPSec services are created only when not already present; the other create
         // events call their creators unconditionally.
         if (!PolicyUtils.hasPPTPService(this)) {
            PolicyUtils.createPPTPService(this);
         }
      }
      else if (e.getEvent().equals("policy.sslvpn.create")) {
         PolicyUtils.createSslVpnServices(this);
      }
      else if (e.getEvent().equals("policy.access.portal.create")) {
         PolicyUtils.createAccessPortalServices(this);
      }
      else if (e.getEvent().equals("policy.l2tp.create")) {
         PolicyUtils.createL2tpVpnServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ikev2.create")) {
         PolicyUtils.createIkev2VpnUsersServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ipsec.create")) {
         if (!PolicyUtils.hasIPSecService(this)) {
            PolicyUtils.createIPSecService(this);
         }
      }
      else if (e.getEvent().equals("policy.wg_auth.delete")) {
         if (PolicyUtils.hasWGAuthService(this)) {
            // Delete events for named icons remove the icon through a PolicyObjUI wrapper; a
            // missing icon is skipped.
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo Authentication");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("policy.pptp.delete")) {
         if (PolicyUtils.hasPPTPService(this)) {
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo PPTP");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("policy.sslvpn.delete")) {
         PolicyUtils.deleteSslvpnPolicy(this, true);
      }
      else if (e.getEvent().equals("policy.sslvpnusers.delete")) {
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "Allow SSLVPN-Users");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.l2tp.delete")) {
         // L2TP removal deletes two icons: the L2TP service and the users policy.
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo L2TP");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         ServiceIconObj usersPolicy = (ServiceIconObj)getProp("service-icon", "Allow L2TP-Users");
         if (usersPolicy != null)
            (new PolicyObjUI(this, usersPolicy)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.ikev2.delete")) {
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "Allow IKEv2-Users");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.ipsec.delete")) {
         if (PolicyUtils.hasIPSecService(this)) {
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo IPSec");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("dvcp.all.delete")) {
         // Deletes objects with property value 8, then asks the UI to reload the policy view.
         deleteDVCPObjects();
         notifyUIEvent(this, "cmd.reload.policies", null);
      }
      else if (e.getEvent().equals("policy.l2tp.update")) {
         PolicyUtils.updateL2tpVpnServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ikev2.update")) {
         PolicyUtils.updateIkev2VpnUsersServices(this, e.getEventObj());
      }

      // Adding/deleting new policies:
      else if (e.getEvent().equals("policy.gwc.create")) {
         PolicyUtils.createGWCPolicy(this);
      }
      else if (e.getEvent().equals("policy.gwc.delete")) {
         PolicyUtils.deleteGWCPolicy(this);
      }
      else if (e.getEvent().equals("policy.endpoint_security.create")) {
         PolicyUtils.createWGEndpointSecurityPolicy(this);
      }
      else if (e.getEvent().equals("policy.endpoint_security.delete")) {
         PolicyUtils.deleteWGEndpointSecurityPolicy(this);
      }
      else if (e.getEvent().equals("policy.tdr.create")) {
         PolicyUtils.createTDRPolicy(this);
      }
      else if (e.getEvent().equals("policy.tdr.delete")) {
         PolicyUtils.deleteTDRPolicy(this);
      }
      else if (e.getEvent().equals("policy.wg.dns.create")) {
         PolicyUtils.createWgDnsPolicy(this);
      }
      else if (e.getEvent().equals("policy.wg.dns.delete")) {
         PolicyUtils.deleteWgDnsPolicy(this);
      }
   }
}
