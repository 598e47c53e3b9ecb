package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.FbxRouteTable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Manages the properties of a VPM configuration: version-gated write flags, the 114 mode
 * switch, and the steps run when a file or template is opened.
 */
public class VPMPropertyManager extends DefaultPropertyManager
implements UIEventListener
{
	static Logger logger = Logger.getLogger(VPMPropertyManager.class);

	private ScriptHandler scripter = new ScriptHandler();
	private FbxRouteTable routeTable;
	private boolean threadedSave;
	private boolean promptForViewOnlyMode = true;
	private PolicyInserter inserter = null;
	private ArrayList<AliasTripletMember> fireboxIpList = new ArrayList<AliasTripletMember>();

	private boolean isTemplateMode = false;
	private Version.TemplateMode templateMode = Version.TemplateMode.v11_9_4;
	private boolean isManagedDeviceMode = false;
	private WSMServer wsmServer = null;
	private boolean isDvcpManagedDevice = false;
	private long scheduleDate = 0;
	/**
	 * Tri-state: null means the 114 mode has not been set yet. The supports* methods below treat
	 * null as false.
	 */
	private Boolean is114Mode = null;
	private String compatVersion = "";
	private boolean writeIfDevNameFlag = true;
	private String BASE_IF_DEV_NAME_VERSION = "11.7";
	/**
	 * Stays null until something assigns it. The non-template version checks compare the BASE_*
	 * constants against this value.
	 */
	private String configVersion = null;
	private String BASE_POLICY_TAG_VERSION = "11.7";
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
	private final String BASE_ROSLYN_FEATURES_VERSION = "11.11";
	private boolean writeLogServerTypeFlag = true;
	private final String BASE_LOG_SERVER_TYPE = "11.12";
	private boolean writeGEOBlockingFlag = true;
	private final String BASE_GEO_BLOCKING_VERSION = "11.11.2";
	private boolean writeTcFlag = true; 
	/**
	 * Traffic-control support is bounded on both sides by these constants, not by a single minimum
	 * version.
	 */
	private final String BASE_TC_VERSION_RANGE_FROM = "11.12";
	private final String BASE_TC_VERSION_RANGE_TO   = "12.8.99";
	private boolean tdrDeprecatedFlag = false;
	private final String BASE_TDR_DEPRECATED_VERSION = "12.9";
	private boolean writeConnectWiseFlag = true;
	private final String BASE_CONNECTWISE_VERSION = "11.12";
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
	public static final String RESET_ALL_DEPENDENT_PROPS = "reset_all_dependent_props";
	private boolean caseSensitivityReminder = true;
	private boolean interfaceMonitorReminder = true;
	private boolean writePptpFieldFlag = true;

	private boolean writeGCMFlag = true;
	private final String BASE_GCM_FLAG_VERSION = "12.2";
	private boolean showGCMFlag = true;
	private final String BASE_SHOW_GCM_FLAG_VERSION = "12.2";
	private boolean writeSdWanActionsFlag = true;
	private final String BASE_SHOW_SD_WAN_ACTIONS_FLAG_VERSION = "12.3";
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
	private final String BASE_TORBLOCKING_VERSION = "12.8.1";
	/**
	 * Tor blocking has both a single base version and a separate from/to range, so a check may use
	 * either one.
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

	private ArrayList<String> writeSkipIpsecProposalList = new ArrayList<String>(); 
	private static VPMPropertyManager instance;

	/**
	 * Returns null until a constructor has run to its end. After that it returns the most recently
	 * constructed manager.
	 */
	public static VPMPropertyManager getInstance() {
		return instance;
	}

	public VPMPropertyManager(
	    DefaultSystemConfigManager sysMgr,
	    DefaultConfigManager cfgMgr,
	    DefaultApplianceManager appMgr,
	    DefaultLicenseManager licMgr,
	    DefaultPermissionManager permMgr) {

		setSystemConfigManager(sysMgr);
		setConfigManager(cfgMgr);
		setApplianceManager(appMgr);
		setLicenseManager(licMgr);
		setPermissionManager(permMgr);

		// Both listeners are registered before "app.launch" is sent, so the scripter and this
		// manager receive that event too.
		addUIListener(scripter);
		addUIListener(this);

		notifyUIEvent(this, "app.launch");	// Let system know app is starting

		// Only these event names are registered as thread events here.
		eventHandler.addThreadEvent("new.file");
		eventHandler.addThreadEvent("file.save");
		eventHandler.addThreadEvent("file.save.as.version");
		eventHandler.addThreadEvent("open.file");
		eventHandler.addThreadEvent("new.template");
		eventHandler.addThreadEvent("template.save");
		eventHandler.addThreadEvent("open.template");

		// The inserter gets this manager before the static instance is set. While PolicyInserter
		// is being constructed, getInstance still returns the previous manager or null.
		inserter = new PolicyInserter(this);

		// Set last, so the instance is published only after every step above has finished.
		instance = this;
	}

	public VPMPropertyManager()
	{
		// Java does not allow this in the arguments of this(...). The child managers'
		// back-references are therefore set after the delegated constructor returns.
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
	 * Listeners are removed only when an eventHandler exists. Setting scripter to null means a
	 * repeated call skips removing it again. This class's state is cleared before the superclass
	 * cleanup runs.
	 */
	@Override
  public void cleanUpForGC()
	{
		routeTable = null;

		if(eventHandler != null)
		{
			if(scripter != null) {
				removeUIListener(scripter);

				scripter = null;
			}

			removeUIListener(this);
		}

		super.cleanUpForGC();
	}

	public ConfigDB getConfigDB() {
    return ((VPMConfigManager)cfgMgr).getConfigDB();
	}

	/**
	 * Unlike finishOpening, this skips policy scores and convertConfig. In template mode it sets
	 * up the WebBlocker auth service instead of the default services. notifyOpenChanges always
	 * runs last.
	 */
	public void finishOpeningTemplate() {
	    setRequiredProperties();
        updateFireboxIps();
        handleOrdering();
        calculateTrafficType();
	    if (!isTemplateMode()) {
	        handleDefaultServices();
	    } else {
	        PolicyUtils.handleWebBlockerAuthService(this);
	    }

	    notifyOpenChanges();
	}

	/**
	 * Steps run in a fixed order. The "after loading xml" event fires before any derived property
	 * is computed. convertConfig runs before the firebox IPs, ordering, traffic types and default
	 * services are handled, so those steps see the converted configuration.
	 */
	public void finishOpening()
	{
		notifyUIEvent(this, "file.open.after.loading.xml", null);

		setRequiredProperties();

		calculatePolicyScores();

		convertConfig();
		
		updateFireboxIps();

		handleOrdering();

		calculateTrafficType();

		handleDefaultServices();

		checkModelForMobileSecurity();

		notifyOpenChanges();
	}

	/**
	 * For a new file this skips policy scores, convertConfig, updateFireboxIps and the mobile
	 * security check. Default services are added only outside template mode.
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

	public PolicyInserter getInserter() {
		return inserter;
	}

	public Boolean is114Mode() {
		return is114Mode;
	}

	/**
	 * A change is any transition between null, true and false. null to null, or the same value
	 * again, does nothing. For example, null to true gives oldValue null, and true to null gives
	 * oldValue true.
	 */
	public void setIs114Mode(Boolean is114Mode) {
		Boolean oldValue = null;
		boolean valueChanged = false;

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
			oldValue = this.is114Mode.booleanValue();
			valueChanged = true;
		}

		this.is114Mode = is114Mode;

		// Default licenses are reloaded only when a new non-null value differs from the old one.
		// Clearing to null still fires the event but leaves the licenses alone.
		if (is114Mode != null && valueChanged) {
			((VPMLicenseManager)getLicenseManager()).loadDefaultLicenses();
		}

		if (valueChanged) {
			// Listeners receive the previous value, which is null when the mode had not been set
			// before.
			this.notifyUIEvent(this, "main.ui.114mode", oldValue);
		}
	}
	
	public boolean supportsUserDefinedSnat() {
		// An unset 114 mode counts as no support, the same as false.
		return is114Mode() == null ? false : is114Mode().booleanValue();
	}

	public boolean supportsIPv6() {
		return is114Mode() == null ? false : is114Mode().booleanValue();
	}

	/**
	 * In template mode the answer follows the 114 mode alone, with null meaning false. Otherwise
	 * it depends on configVersion.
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
				// True when BASE_POLICY_TAG_VERSION orders at or before configVersion under
				// CatalogReader.compareVersion.
				supports = CatalogReader.compareVersion(BASE_POLICY_TAG_VERSION, configVersion) <= 0;
			} 
			catch (Exception ex) {
				// Any exception from the comparison is logged and the method answers false.
				logger.error("Error comparing versions in VpmPropertyManager.supportsPolicyTags(): " + ex, ex);
			}
			
			return supports;
		}
	}
	
	/**
	 * Same rule as supportsPolicyTags, gated on BASE_POLICY_FILTER_VERSION instead.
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
	 * The result depends on configVersion alone, compared against BASE_ROSLYN_FEATURES_VERSION. If
	 * the comparison throws, the method answers false.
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
		
}
