/*
 * Converts between an XML configuration or template file and the in-memory ConfigDB. Opening
 * parses the XML with external entities turned off; genConfigDB or genTemplateDB then replaces
 * configDB and fills one sub-database per section, resolving cross-references between IKE
 * policies, groups, BOVPN tunnels and service icons, after which determine114Mode and
 * determineCompatVersion set flags on the property manager. Saving validates, runs
 * PolicySorter.generate, then has populateDocument append every section to a new JDOM document in
 * a fixed order, many sections guarded by VPMPropertyManager write flags. File saves first move
 * the old file to a tilde backup and start a copy back from it if the save fails. UI progress uses
 * notifyUIEvent and status events with messages loaded once in the static initializer.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.data.license.LicenseObj;
import java.io.File;
import java.io.FileInputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.util.ThreadedFileCopier;
import com.oblato.vpm.util.VpmProperties;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.jdom.input.SAXBuilder;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.AuthPortal;
import com.oblato.vpm.config.xml.Autotask;
import com.oblato.vpm.config.xml.BovpnTLSClient;
import com.oblato.vpm.config.xml.ClientlessVpn;
import com.oblato.vpm.config.xml.ConnectWise;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.Device;
import com.oblato.vpm.config.xml.DeviceGroup;
import com.oblato.vpm.config.xml.EndPointSecurity;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GEOBlocking;
import com.oblato.vpm.config.xml.GatewayWirelessController;
import com.oblato.vpm.config.xml.GlobalLoadBalance;
import com.oblato.vpm.config.xml.GlobalWBExceptions;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.config.xml.Hotspot;
import com.oblato.vpm.config.xml.IPSecAction;
import com.oblato.vpm.config.xml.IPSecProposal;
import com.oblato.vpm.config.xml.IkeAction;
import com.oblato.vpm.config.xml.IkePolicy;
import com.oblato.vpm.config.xml.Interface;
import com.oblato.vpm.config.xml.L2TP;
import com.oblato.vpm.config.xml.LogonBanner;
import com.oblato.vpm.config.xml.NatLB;
import com.oblato.vpm.config.xml.Policy;
import com.oblato.vpm.config.xml.PolicyFilter;
import com.oblato.vpm.config.xml.PolicyRouting;
import com.oblato.vpm.config.xml.PolicyTag;
import com.oblato.vpm.config.xml.PolicyView;
import com.oblato.vpm.config.xml.Probe;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.config.xml.QoS;
import com.oblato.vpm.config.xml.Quota;
import com.oblato.vpm.config.xml.RadiusConf;
import com.oblato.vpm.config.xml.RasDomain;
import com.oblato.vpm.config.xml.RasServerGrp;
import com.oblato.vpm.config.xml.RasUser;
import com.oblato.vpm.config.xml.RasUsrGrp;
import com.oblato.vpm.config.xml.RevisionHistory;
import com.oblato.vpm.config.xml.Schedule;
import com.oblato.vpm.config.xml.SdWanAction;
import com.oblato.vpm.config.xml.SecurityZone;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SslClient;
import com.oblato.vpm.config.xml.SslVPN;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.config.xml.ThreatCorrelation;
import com.oblato.vpm.config.xml.Tigerpaw;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.config.xml.VpnPortal;
import com.oblato.vpm.config.xml.VpnRoute;
import com.oblato.vpm.config.xml.metadata.BovpnTunnel;
import com.oblato.vpm.config.xml.metadata.DxcpClient;
import com.oblato.vpm.config.xml.metadata.GroupMuvpnInfo;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.config.xml.metadata.WireguardLocalPublicKey;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RevisionHistoryObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SecurityZoneObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import org.jdom.Text;
import com.oblato.vpm.config.xml.InheritanceSettings;
import com.oblato.vpm.data.InheritanceSettingsObj;
import java.util.HashMap;
import java.util.function.BiConsumer;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.uiutil.LocalizeUtils;

/**
 * Extends DefaultConfigManager. The propMgr field used by nearly every method is not declared in
 * this class, and neither are the status-event, config-name and VM host methods, so all of them
 * come from the parent. Almost every method casts propMgr to VPMPropertyManager, so this class
 * needs that property manager type to do anything beyond construction.
 */
public class VPMConfigManager extends DefaultConfigManager
{
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(VPMConfigManager.class);

  /**
   * Bundle name passed to WgResourceBundleLoader in the static initializer. initLocalization reads
   * each message key from that bundle into the fields below.
   */
  static final String resourceFile = "com.oblato.vpm.config.Resource";
  /**
   * Stays null if loading the bundle throws. In that case initLocalization is never called, and
   * every message keeps the English text resourceDefaults gave it, or its initializer value where
   * resourceDefaults gives none.
   */
  static java.util.ResourceBundle res = null;

  // Localizable messages
  private static String warnDialogTitle = "";
  /**
   * Each message field starts at its initializer value: the empty string, or null where there is
   * none. resourceDefaults then sets English text for many of them, and initLocalization replaces
   * that text whenever the bundle returns a non-null value for the matching key. These are the
   * texts sent with file.open.status, file.save.status and the template events.
   */
  private static String invalidConfigFileMsg = "";
  private static String loadingFireboxUsersMsg = "";
  private static String savingFireboxUsersMsg = "";
  private static String loadingSSLClientsMsg = "";
  private static String savingSSLClientsMsg = "";
  private static String loadingSystemParametersMsg = "";
  private static String savingSystemParametersMsg = "";
  private static String loadingAddressGroupsMsg = "";
  private static String savingAddressGroupsMsg = "";
  private static String loadingServicesMsg = "";
  private static String savingServicesMsg = "";
  private static String loadingQualityOfServiceMsg = "";
  private static String loadingTrafficManagementMsg = "";
  private static String savingTrafficManagementMsg = "";
  private static String loadingNATMsg = "";
  private static String savingNATMsg = "";
  private static String loadingIPSecTunnelsMsg = "";
  private static String savingIPSecTunnelsMsg = "";
  private static String loadingIPSecProposalMsg = "";
  private static String savingIPSecProposalMsg = "";
  private static String loadingIKEGatewaysMsg = "";
  private static String savingIKEGatewaysMsg = "";
  private static String loadingIKEProposalMsg = "";
  private static String savingIKEProposalMsg = "";
  private static String loadingMultiWANIKEProposalMsg = "";
  private static String savingMultiWANIKEProposalMsg = "";
  private static String loadingSchedulesMsg = "";
  private static String savingSchedulesMsg = "";
  private static String loadingFirewallRulesMsg = "";
  private static String savingFirewallRulesMsg = "";
  private static String loadingMobileVPNwithIPSecGroupsMsg = "";
  private static String savingMobileVPNwithIPSecGroupsMsg = "";
  private static String loadingProxiesMsg = "";
  private static String savingProxiesMsg = "";
  private static String loadingAuthenticationGroupsMsg = "";
  private static String savingAuthenticationGroupsMsg = "";
  private static String loadingAuthenticationServersMsg = "";
  private static String savingAuthenticationServersMsg = "";
  private static String loadingInterfacesMsg = "";
  private static String savingInterfacesMsg = "";
  private static String loadingLoggingNotificationsMsg = "";
  private static String savingLoggingNotificationsMsg = "";
  private static String loadingGlobalPolicySettingsMsg = "";
  private static String savingGlobalPolicySettingsMsg = "";
  private static String loadingAppBlockersMsg = "";
  private static String savingAppBlockersMsg = "";
  private static String loadingAliasesMsg = "";
  /**
   * These three loading messages and the three saving messages below have no initializer. They are
   * null only until resourceDefaults assigns their English text in the static block.
   */
  private static String loadingAppActionMsg;
  private static String loadingDLPSensorsMsg;
  private static String loadingDLPCustomRulesMsg;
  private static String savingAliasesMsg = "";
  private static String savingAppActionsMsg;
  private static String savingDLPSensorsMsg;
  private static String savingDLPCustomRulesMsg;
  private static String loadingDNATrulesMsg = "";
  private static String savingDNATrulesMsg = "";
  private static String loadingFeatureDetailsMsg = "";
  private static String savingFeatureDetailsMsg = "";
  private static String loading1to1NATrulesMsg = "";
  private static String saving1to1NATrulesMsg = "";
  private static String loadingBlockedPortsMsg = "";
  private static String savingBlockedPortsMsg = "";
  private static String loadingBOVPNtunnelsMsg = "";
  private static String savingBOVPNtunnelsMsg = "";
  private static String loadingIPSecCertificatesMsg = "";
  private static String savingIPSecCertificatesMsg = "";
  private static String loadingPoliciesMsg = "";
  private static String loadingPolicyTagsMsg = "";
  private static String savingPolicyTagsMsg = "";
  private static String loadingPolicyFiltersMsg = "";
  private static String savingPolicyFiltersMsg = "";
  private static String savingGatewayWirelessControllerMsg = "";
  private static String savingHotspotMsg = "";
  /**
   * The quota save and load messages have no initializer either. resourceDefaults gives them
   * English defaults, so they are set before any instance exists.
   */
  private static String savingQuotaRulesMsg;
  private static String savingQuotaActionsMsg;
  private static String loadingRevisionHistoryMsg = "";
  private static String loadingMobileVPNwithSSLMsg = "";
  private static String savingMobileVPNwithSSLMsg = "";
  private static String loadingL2TPMsg = "";
  private static String savingL2TPMsg = "";
  private static String loadingVpnRouteMsg = "";
  private static String savingVpnRouteMsg = "";
  private static String loadingInheritanceSettingsMsg = "";
  private static String savingInheritanceSettingsMsg = "";
  private static String loadingGatewayWirelessControllerMsg = "";
  private static String loadingHotspotMsg="";
  private static String loadingQuotaRulesMsg;
  private static String loadingQuotaActionsMsg;
  /**
   * Messages for the stages of opening and saving rather than for single sections. They are sent
   * as file.open.status, file.save.status, template.open.status or template.save.status around
   * parsing, validation, policy compilation, document building and writing to disk.
   */
  private static String creatingConfigurationDatabaseMsg = "";
  private static String creatingTheXMLDocumentMsg = "";
  private static String backingUpTheConfigFileMsg = "";
  private static String validatingConfigurationFileMsg = "";
  private static String compilingFirewallRulesMsg = "";
  private static String savingFileToDiskMsg = "";
  private static String buildingConfigDatabaseMsg = "";
  private static String writingConfigurationFileMsg = "";
  private static String generatingPoliciesMsg = "";
  private static String buildingTemplateDatabaseMsg = "";
  private static String creatingTemplateDatabaseMsg = "";
  private static String invalidTemplateFileMsg = "";
  private static String savingTemplateToDiskMsg = "";
  private static String loadingAuthPortalMsg = "";
  private static String savingAuthPortalMsg = "";
  private static String loadingLogonBannerMsg = "";
  private static String savingLogonBannerMsg = "";
  private static String updatingManagedClientMsg = "";
  private static String savingManagedClientMsg = "";
  /**
   * resourceDefaults gives no English text to the mobile security, device group, device, GEO
   * blocking, threat correlation, ConnectWise, Autotask and Tigerpaw messages. When the bundle has
   * no value for their keys, they stay empty strings and the UI receives an empty status for those
   * steps.
   */
  private static String loadingMobileSecurityMsg = "";
  private static String savingMobileSecurityMsg = "";
  private static String loadingDeviceGroupMsg = "";
  private static String savingDeviceGroupMsg = "";
  private static String loadingDeviceMsg = "";
  private static String savingDeviceMsg = "";
  private static String loadingGEOBlockingMsg = "";
  private static String savingGEOBlockingMsg = "";
  private static String loadingThreatCorrelationMsg = "";
  private static String savingThreatCorrelationMsg = "";
  private static String loadingConnectWiseMsg = "";
  private static String savingConnectWiseMsg = "";
  private static String loadingAutotaskMsg = "";
  private static String savingAutotaskMsg = "";
  private static String loadingTigerpawMsg = "";
  private static String savingTigerpawMsg = "";
  /**
   * The BOVPN TLS client, TLS profile and HTTPS exception messages have no initializer and no
   * English default. They remain null unless initLocalization finds them in the bundle, and null
   * is then sent as the status text.
   */
  private static String loadingBovpnTLSClientsMsg;
  private static String savingBovpnTLSClientsMsg;
  private static String loadingTLSProfilesMsg;
  private static String savingTLSProfileMsg;
  private static String loadingHTTPSExceptionOverrideMsg;
  private static String savingHTTPSExceptionOverrideMsg;
  /**
   * The access portal and SD-WAN messages have no English default either, so without bundle values
   * they are sent as empty strings.
   */
  private static String loadingAccessPortalMsg = "";
  private static String savingAccessPortalMsg = "";
  private static String loadingGlobalWBExceptionsMsg;
  private static String savingGlobalWBExceptionsMsg;
  private static String finishingUpMsg = "";
  private static String loadingSdWanMsg = "";
  private static String savingSdWanMsg = "";

  private static final String STATUS_FIREBOX_USERS = "Firebox users";
  private static final String STATUS_SYSTEM_PARAMS = "system parameters";
  private static final String STATUS_ADDRESS_GROUPS = "address groups";
  private static final String STATUS_SERVICES = "services";
  private static final String STATUS_QOS = "Quality of Service";
  private static final String STATUS_TRAFFIC_MGMT = "Traffic Management";
  private static final String STATUS_NAT = "NAT";
  private static final String STATUS_IPSEC_ACTION = "IPSec tunnels";
  private static final String STATUS_IPSEC_PROPOSAL = "IPSec proposal";
  private static final String STATUS_IKE_ACTION = "IKE gateways";
  private static final String STATUS_IKE_POLICY = "IKE proposal";
  private static final String STATUS_IKE_POLICY_GROUP = "Multi-WAN IKE proposal";
  private static final String STATUS_SCHEDULES = "schedules";
  private static final String STATUS_RULES = "firewall rules";
  private static final String STATUS_MUVPN_GROUPS = "Mobile VPN with IPSec groups";
  private static final String STATUS_PROXIES = "proxies";
  private static final String STATUS_AUTH_GROUPS = "authentication groups";
  private static final String STATUS_AUTH_SERVERS = "authentication servers";
  private static final String STATUS_INTERFACES = "interfaces";
  private static final String STATUS_ALARMS = "logging notifications";
  private static final String STATUS_GLOBAL_POLICY = "global policy settings";
  private static final String STATUS_ALIASES = "aliases";
  private static final String STATUS_FEATURE_DETAILS = "feature details";
  private static final String STATUS_DNAT = "DNAT rules";
  private static final String STATUS_1NAT = "1-to-1 NAT rules";
  private static final String STATUS_BLOCKED_PORTS = "blocked ports";
  private static final String STATUS_BOVPN_TUNNELS = "BOVPN tunnels";
  private static final String STATUS_CERTIFICATES = "IPSec Certificates";
  private static final String STATUS_POLICIES = "policies";
  private static final String STATUS_REVISION_HISTORY = "revision history";
  private static final String STATUS_SSLVPN = "Mobile VPN with SSL";

  /**
   * Database that genConfigDB and genTemplateDB replace with a new, empty instance on every load
   * and that populateDocument reads when saving. The no-argument constructor creates one; the
   * property-manager constructor leaves it null until the first load.
   */
  private ConfigDB configDB;

  /**
   * Static initializers run in textual order, so every message field declared above has already
   * received its initializer value when this block overwrites it. The missingTags vector declared
   * below is created only after this block finishes, which does not matter because the block does
   * not touch it.
   */
  static
  {
    try
    {
      // Defaults are assigned before the bundle is loaded. A failure in loading the bundle, or
      // part-way through initLocalization, therefore still leaves English text in every field that
      // resourceDefaults covers.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      // Replaces defaults key by key with bundle values. Its single try block covers every key, so
      // an exception at one key stops the reading there and leaves all later fields at their
      // defaults.
      initLocalization();
    }
    catch(Throwable t)
    {
      // Failures are only logged. Class initialization still completes, so the class stays usable
      // with whatever message text was set before the error.
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Shared by all instances because it is static. It holds tag names reported during a load
   * through addMissingTag. genConfigDB and genTemplateDB clear it at the start and, at the end,
   * join its entries into a single warning dialog.
   */
  static Vector missingTags = new Vector();

  /**
   * Empties the shared list. The load methods clear it themselves at their start, so this is only
   * needed by callers that collect tags outside a load.
   */
  public static void clearMissingTags()
  {
    missingTags.clear();
  }

  /**
   * Adds a tag only once. contains compares with equals, so a repeated name is ignored and the
   * final warning lists each tag a single time, in the order first reported.
   */
  public static void addMissingTag(String tag)
  {
    if (!missingTags.contains(tag))
      missingTags.add(tag);
  }

  /**
   * Constructor
   */
  public VPMConfigManager()
  {
    super();
    // Starts with an empty database, so getConfigDB and the output methods have a non-null
    // database to read before any file is opened.
    configDB = new ConfigDB();
  }

  /**
   * Constructor
   */
  public VPMConfigManager(IPropertyManager pmgr)
  {
    // Unlike the no-argument constructor, this one creates no ConfigDB. configDB stays null until
    // genConfigDB or genTemplateDB runs, so getConfigDB returns null until then.
    super(pmgr);
  }

  /**
   * Create an empty Fusion config file as a Jdom Document.
   */
  private Document createEmptyDocument()
  {
    logger.debug("in createEmptyDocument()");

    // The profile root is what populateDocumentFull fills. The DOCTYPE text is added only as a
    // comment node after the root element, so the written file has no real DOCTYPE declaration and
    // no DTD is referenced when it is read back.
    Element root = new Element("profile");
    Document jdoc = new Document(root);
    jdoc.addContent(new Comment("DOCTYPE rs-profile SYSTEM \"profile.dtd\""));

    return jdoc;
  }

  /**
   * Create an empty template as a Jdom Document.
   */
  private Document createEmptyTemplateDocument()
  {
    logger.debug("in createEmptyTemplateDocument()");

    // Template documents use a template root. In template mode, populateDocumentTemplate fills it,
    // starting with a version child.
    Element root = new Element("template");
    return new Document(root);
  }

  /**
   * Create the template XML text from the config database
   */
  public String getTemplateOutputString(boolean defaultValues)
  {
    // Builds the string straight from configDB, with no validation and no policy generation;
    // saveTemplateToBuffer runs those first. Note that populateDocument chooses the template or
    // full writer by propMgr.isTemplateMode, not by this template root element.
    Document jdoc = createEmptyTemplateDocument();
    // defaultValues becomes isBuiltin, so true drops the admin and status accounts. forSave is
    // fixed at false, which the template writer receives as includeCertInfo.
    populateDocument(jdoc, configDB, defaultValues, false);
    Format format = Format.getPrettyFormat();
    // PRESERVE keeps element text exactly as stored. Pretty printing then adds indentation between
    // elements but does not trim or normalize values, so text round-trips unchanged.
    format.setTextMode(Format.TextMode.PRESERVE);
    return (new XMLOutputter(format).outputString(jdoc));
  }
  
  /**
   * Create the config XML text from the config database
   */
  public String getOutputString(boolean defaultValues)
  {
      // Same as the two-argument form with fli_values false, so the document is built with forSave
      // false.
      return getOutputString(defaultValues, false);
  }

  /**
   * Create the config XML text from the config database
   */
  public String getOutputString(boolean defaultValues, boolean fli_values)
  {
    // Uses the profile root even in template mode, where populateDocument still routes to the
    // template writer because that choice depends only on the property manager.
    Document jdoc = createEmptyDocument();
    // fli_values reaches populateDocument as forSave. In the full writer, forSave is passed to the
    // account writer and written by PolicyView.xmlSaveAsFileFlag.
    populateDocument(jdoc, configDB, defaultValues, fli_values);

    Format format = Format.getPrettyFormat();
    format.setTextMode(Format.TextMode.PRESERVE);
    return (new XMLOutputter(format).outputString(jdoc));
  }

  /**
   * Create a License XML Document from the license objects' content
   */
  public String getLicenseOutputString()
  {
    // Builds a separate license_key_list document with one license element per LicenseObj, each
    // holding that license's raw content string as its text.
    Element root = new Element("license_key_list");
    Document jdoc = new Document(root);

    // protect the jdom document
    synchronized(jdoc.getRootElement())
    {
      try
      {
        // Casts the license manager to VPMLicenseManager. Any failure in the loop is printed,
        // logged and swallowed, and the method still returns a document holding whatever licenses
        // were added before the failure.
        for (LicenseObj licenseObj : ((VPMLicenseManager) propMgr.getLicenseManager()).getLicenseList())
        {
          String content = licenseObj.getContent();
          Element licenseElement = new Element("license").setText(content);
          jdoc.getRootElement().addContent(licenseElement);
        }
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
      }
    }

    // Uses the default pretty format, whose text mode trims values, unlike the PRESERVE mode used
    // for config and template output.
    return (new XMLOutputter(Format.getPrettyFormat()).outputString(jdoc));
  }

  /**
   * Get config DB
   */
  public ConfigDB getConfigDB()
  {
    return configDB;
  }

  /**
   * Open a configuration file.
   * @param filename                Filename of the file to load
   * @exception ConfigManagerException
   */
  @Override
  public void openFile(String filename) throws ConfigManagerException
  {

    // The current name is saved first so it can be restored if anything below throws, leaving the
    // previous name visible to the rest of the application.
    String lastFilename = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
    try
    {
      // The new name is set before parsing, so getConfigName returns the file being opened while
      // the load runs. setLoadConfigFromFile records that the config comes from a file.
      setConfigName(filename);
      setLoadConfigFromFile(true);

      // Resetting the 11.4 flag to null makes determine114Mode, which openConfig calls after
      // building the database, compute the flag afresh for this file instead of keeping the value
      // from the previous one.
      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode(null);

      logger.info("Open file: "+filename);
      // Parses the file and builds the database. A failure arrives as ConfigManagerException, is
      // caught below and wrapped once more. The license step after this line is skipped when the
      // parse fails.
      openConfig(new FileInputStream(new File(filename)));
  
      // Load the local licenses of the given file
      propMgr.getLicenseManager().loadLocalLicenses(filename);
    }
    catch (Throwable e)
    {
      // Restores the previous name on any failure, including a license-load error after a
      // successful parse. The database that genConfigDB already replaced is not restored, so the
      // new contents stay in place.
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

  /**
   * Overload for a document that is already parsed. It handles the name the same way and calls
   * openConfig(Document), which skips the parse step. Afterwards it also deals with the cloud VM
   * host JSON that sits beside the config file.
   */
  public void openFile(String filename, Document conf_jdom) throws ConfigManagerException
  {
    String lastFilename = getConfigName();
    propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
    
    try
    {
        setConfigName(filename);
        setLoadConfigFromFile(true);
        logger.debug("Reset the 11.4 flag to null");
        ((VPMPropertyManager)propMgr).setIs114Mode(null);
        
        openConfig(conf_jdom);
        
        // Load the local licenses of the given file
        propMgr.getLicenseManager().loadLocalLicenses(filename);
        
        // Clears the VM host config left from the previous file. A non-cloud model therefore ends
        // with none, and a cloud model gets only what loadLocalVmHostConfigFromFile reads.
        setVmHostConfig(null);
        // For a cloud model, a missing _vmhost.json throws a ConfigManagerException of type 1.
        // That exception is caught below, which restores the old name and rethrows even though the
        // database and licenses were already loaded.
        if (ConfigUtils.isCloudModel(propMgr))
            loadLocalVmHostConfigFromFile(filename);
        
    }
    catch (Throwable e)
    {
        setConfigName(lastFilename);
        throw new ConfigManagerException(e);
    }
  }
  
  /**
   * Open a template file.
   * @param filename                Filename of the file to load
   * @exception ConfigManagerException
   */
  public void openTemplate(String filename) throws ConfigManagerException
  {

    // Same steps as openFile, but it sends template.open events, goes through the template parser,
    // and loads no local licenses.
    String lastFilename = getConfigName();

    propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);

    try
    {
      setConfigName(filename);
      setLoadConfigFromFile(true);

      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode(null);

      logger.info("Open Template: "+filename);
      // Delegates to the InputStream overload, which parses with external entities disabled,
      // builds the template database and sets the mode flags.
      openTemplate(new FileInputStream(new File(filename)));

    }
    catch (Throwable e)
    {
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

  /**
   * Overload for an already parsed template document. It restores the previous name on failure,
   * just like the file-name overload.
   */
  public void openTemplate(String filename, Document conf_jdom) throws ConfigManagerException
  {
    String lastFilename = getConfigName();
    propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
    
    try
    {
        setConfigName(filename);
        setLoadConfigFromFile(true);
        logger.debug("Reset the 11.4 flag to null");
        ((VPMPropertyManager)propMgr).setIs114Mode(null);
        
        openTemplate(conf_jdom);
    }
    catch (Throwable e)
    {
        setConfigName(lastFilename);
        throw new ConfigManagerException(e);
    }
  }
  
  /**
   * Create a new configuration from the built-in template.
   * @param filename                Name of the new configuration
   * @exception ConfigManagerException
   */
  public void blockingNewFile(String filename, String model) throws ConfigManagerException
  {

    // Creates a config from the untitled.xml resource packaged with VpmApplication. Unlike
    // newFile, it sends no file.open.status event first; it reports only through the status
    // events.
    String lastFilename = getConfigName();

    try
    {
      fireStatusEventStart();

      setConfigName(filename);
      setLoadConfigFromFile(true);
      // The relative resource name is resolved against VpmApplication's package by
      // Class.getResourceAsStream. newConfig is inherited and receives the stream.
      newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));

      // Called with null because the new config has no file yet to read licenses from.
      propMgr.getLicenseManager().loadLocalLicenses(null);
      // A non-null model replaces the for-model value that came from the template; null keeps the
      // template's value.
      if (model != null)
        getConfigDB().getSystemParams().setForModel(model);

      fireStatusEventDone();
    }
    catch (Throwable e)
    {
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

  /**
   * Create a new configuration from the built-in template.
   * @param filename                Name of the new configuration
   * @exception ConfigManagerException
   */
  public void newFile(String filename, String model) throws ConfigManagerException
  {

    // Same as blockingNewFile, except that it first tells the UI the configuration database is
    // being created.
    String lastFilename = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
    try
    {
      fireStatusEventStart();

      setConfigName(filename);
      setLoadConfigFromFile(true);
      newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));

      propMgr.getLicenseManager().loadLocalLicenses(null);
      if (model != null)
        getConfigDB().getSystemParams().setForModel(model);

      fireStatusEventDone();
    }
    catch (Throwable e)
    {
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

    /**
     * Builds a new template from the untitled_template.xml resource through
     * openTemplate(InputStream), then loads licenses with no file. Any failure puts the previous
     * config name back and is wrapped in ConfigManagerException.
     */
    public void newTemplate(String title) throws ConfigManagerException {
        String saveName = getConfigName();
        propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
        try {
            fireStatusEventStart();
            setConfigName(title);
            setLoadConfigFromFile(true);
            InputStream ins = VpmApplication.class.getResourceAsStream("template/untitled_template.xml");
            openTemplate(ins);
            propMgr.getLicenseManager().loadLocalLicenses(null);
            fireStatusEventDone();
        } catch (Throwable e) {
            setConfigName(saveName); // restore name
            throw new ConfigManagerException(e);
        }
    }

    /**
     * Synchronous save that throws on failure. Order: back up the file, validate, generate
     * policies, build the document, write it, then record the name, local licenses and last-file
     * property. Any failure restarts the copy from the backup and rethrows.
     */
    public void blockingSaveFile(String saveFileName) throws ConfigManagerException {
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            fireStatusEventStart();
            File src = new File(saveFileName);
            // Moves the current file to the same path plus a tilde, deleting any older backup
            // first. For example, saving fw.xml renames it to fw.xml~, which the catch block later
            // copies back if the save fails.
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())dst.delete();
                src.renameTo(dst);
            }
            // Validation runs after the backup is made, so a validation error still goes through
            // the catch block and its restore copy.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            fireStatusEventInProgressStatus("Generating policies...");
            // Policies are generated before the XML document is created and filled.
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            // isBuiltin true leaves out the admin and status accounts. forSave true is passed to
            // the account writer and written by xmlSaveAsFileFlag.
            populateDocument(document, configDB, true, true);
            File config = new File(saveFileName);
            // Deletes the target when it still exists, which happens only if the rename above did
            // not move it.
            if(config.exists())
                config.delete();
            // saveConfig writes the document, then flushes and closes the stream.
            saveConfig(new FileOutputStream(config), document);
            // The name, license file and last-file property are updated only after the write has
            // succeeded.
            setConfigName(saveFileName);
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
        } catch (Throwable e) {
            // ThreadedFileCopier is given the tilde backup and the target path and then started.
            // The exception is rethrown without waiting for the copier to finish.
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            throw new ConfigManagerException(e);
        } finally {
            // file.save.done is sent in finally, so listeners receive it after both success and
            // failure; a failure also produces the thrown exception.
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
            System.gc();
        }
    }

    /**
     * Same as blockingSaveFile, but it first stamps the config header with an XML purpose that
     * describes how the saved XML is meant to be applied.
     */
    public void blockingSaveFileWithXmlPurpose(String saveFileName, int xmlPurpose) throws ConfigManagerException {
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            fireStatusEventStart();
            File src = new File(saveFileName);
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())dst.delete();
                src.renameTo(dst);
            }
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            
            // The header is looked up through the property manager under its TAG with an empty
            // key. When no header is found, no purpose is set and the save goes on.
            ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
            if(header != null) {
                // Only 1 selects Rebuild DB. Every other value, including 0 and negative numbers,
                // selects Update DB.
                if (xmlPurpose == 1) {
                    header.setXmlPurpose("Rebuild DB");
                } else {
                    header.setXmlPurpose("Update DB");
                }
            }
            
            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            populateDocument(document, configDB, true, true);
            File config = new File(saveFileName);
            if(config.exists())
                config.delete();
            saveConfig(new FileOutputStream(config), document);
            setConfigName(saveFileName);
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
        } catch (Throwable e) {
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            throw new ConfigManagerException(e);
        } finally {
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
            System.gc();
        }
    }

    /**
     * Template save that never throws. Errors become a template.save.error event carrying a
     * FileOperationError. The backup and restore steps are the same as in the config saves.
     */
    public void saveTemplate(String saveFileName) {
        propMgr.notifyUIEvent(this, "template.save.start", saveFileName);
        try {
            propMgr.notifyUIEvent(this, "template.save.status", backingUpTheConfigFileMsg);
            fireStatusEventStart();
            File src = new File(saveFileName);
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())
                    dst.delete();
                src.renameTo(dst);
            }
            propMgr.notifyUIEvent(this, "template.save.status", validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "template.save.status", compilingFirewallRulesMsg);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "template.save.status", creatingTheXMLDocumentMsg);
            Document document = createEmptyTemplateDocument();
            // forSave is false, so when in template mode the writer is called with includeCertInfo
            // false for accounts. isBuiltin true still leaves out the admin and status accounts.
            populateDocument(document, configDB, true, false);
            File config = new File(saveFileName);
            if(config.exists()) {
                config.delete();
            }
            // Writes through the private saveTemplate overload, which reports template.save.status
            // instead of file.save.status.
            saveTemplate(new FileOutputStream(config), document);
            setConfigName(saveFileName);
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
            // template.save.done is sent only on success, unlike blockingSaveFile, which sends its
            // done event from finally.
            propMgr.notifyUIEvent(this, "template.save.done", saveFileName);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            // The failure is paired with the file name and handed to listeners. The method then
            // returns normally, so callers learn of the failure only through the event.
            FileOperationError err = new FileOperationError(saveFileName, e);
            propMgr.notifyUIEvent(this, "template.save.error", err);
        } finally {
            System.gc();
        }
        
    }

    @Override
    public void saveFile(String saveFileName)
    {
        // The plain save means not backup mode, with export on.
        saveFile(saveFileName, false, true);
    }

    public void saveFile(String saveFileName, boolean isForExport)
    {
        // The two-argument form also passes isBUMode false; only isForExport varies.
        saveFile(saveFileName, false, isForExport);
    }

    
    // save the config
    public void saveFile(String saveFileName, boolean isBUMode, boolean isForExport) {
        // In backup mode the tilde backup, local licenses, cloud VM host file and last-file
        // property are all skipped, so only the XML itself is written to saveFileName.
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            propMgr.notifyUIEvent(this, "file.save.status", backingUpTheConfigFileMsg);
            fireStatusEventStart();
            // For example, saveFile(path, true, false) writes path directly, without moving the
            // existing file aside first.
            if(!isBUMode) {
                File src = new File(saveFileName);
                if(src.exists()) {
                    File dst = new File(saveFileName+"~");
                    if(dst.exists())dst.delete();
                    src.renameTo(dst);
                }
            }
            propMgr.notifyUIEvent(this, "file.save.status", validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            // For an export outside template mode, when system parameters hold SNMP settings, the
            // flag that makes the SNMP password be written encrypted is set. This method only sets
            // the flag and never clears it.
            if(((SystemParamsObj)propMgr.getProp("system-parameters", "")).getSNMPParam() != null && isForExport == true && !propMgr.isTemplateMode()) {
                ((VPMPropertyManager)propMgr).setWriteSnmpPassEncryptedFlag(true);
            }
            // The same rule applies to dynamic DNS passwords when system parameters list at least
            // one dynamic DNS service. This flag is also only set here, never cleared.
            if(!configDB.getSystemParams().getDynamicDnsServiceObjsList().isEmpty() && isForExport == true && !propMgr.isTemplateMode()) {
                ((VPMPropertyManager)propMgr).setWriteDyndnsPassEncryptedFlag(true);
            }
            
            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "file.save.status", compilingFirewallRulesMsg);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "file.save.status", creatingTheXMLDocumentMsg);
            Document document = createEmptyDocument();
            // isForExport becomes forSave in populateDocument, while isBuiltin is always true for
            // file saves.
            populateDocument(document, configDB, true, isForExport);
            File config = new File(saveFileName);
            if(config.exists())
                config.delete();
            saveConfig(new FileOutputStream(config), document);
            // A managed device keeps its current config name instead of taking the path it was
            // saved to.
            if(!propMgr.isManagedDevice())
                setConfigName(saveFileName);
            if(!isBUMode) {
                propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
                // The VM host JSON is written beside the file only for cloud models, and only when
                // VM host content is loaded; the writer needs a non-null string.
                if (ConfigUtils.isCloudModel(propMgr) && getVmHostConfig()!=null) {
                    saveVmHostConfigToLocalFile(saveFileName);
                }
            }
            fireStatusEventDone();
            // Backup-mode saves do not change the last-file property.
            if(!isBUMode)
                VpmProperties.getInstance().setLastFile(saveFileName);
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            FileOperationError err = new FileOperationError(saveFileName, e);
            propMgr.notifyUIEvent(this, "file.save.error", err);
        } finally {
            System.gc();
        }
    }

    
    // open the config file
    @Override
    public synchronized void openConfig(InputStream in) throws ConfigManagerException {
        try {
            // Tells the UI that 37 progress steps will follow. This method and genConfigDB then
            // send file.open.progress events without a count.
            propMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(37));
            propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            // Non-validating builder with external general and parameter entities turned off, so
            // entity declarations in the file cannot pull in outside content.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(in);
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");
            genConfigDB(document);
            // Runs after genConfigDB because it reads the config header through propMgr.getProp.
            // determineCompatVersion then reads the 11.4 flag this call sets, so the two must run
            // in this order.
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {
            // Any failure, from parsing or from building the database, is logged with its stack
            // trace and then rethrown as a new exception that carries only the message text.
            logger.error("This does not seem to be a valid configuration file:\n", e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        } finally {
            // A garbage collection is requested whether or not the load succeeded.
            System.gc();
        }
    }

    // open the template file
    public synchronized void openTemplate(Document document) throws ConfigManagerException {
        try {
            // Tells the UI that 13 progress steps will follow for a template load. Unlike the
            // stream overload, this method does not request a garbage collection when it finishes.
            propMgr.notifyUIEvent(this, "template.open.total.progress", new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);
            genTemplateDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        }
    }

        
    // open the template file
    public synchronized void openTemplate(InputStream in) throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress", new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(in);
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);
            genTemplateDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {
            logger.error("This does not seem to be a valid template file:\n", e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        } finally {
            System.gc();
        }
    }

    
    // open the config file
    public synchronized void openConfig(Document document) throws ConfigManagerException {
        try {
            // Announces 36 steps, one fewer than the stream overload, which sends one extra
            // progress event after parsing the file.
            propMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(36));
            propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");
            genConfigDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        }
    }

    
    private synchronized void saveConfig(OutputStream outstream, Document document) throws ConfigManagerException {
        try {
            logger.debug("in saveConfig()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing configuration file ...");
            propMgr.notifyUIEvent(this, "file.save.status", savingFileToDiskMsg);
            // Pretty format with a one-space indent and PRESERVE text mode: nesting is indented by
            // a single space per level, and element values keep their whitespace.
            Format fmt = Format.getPrettyFormat();
            fmt.setTextMode(Format.TextMode.PRESERVE);
            fmt.setIndent(" ");
            XMLOutputter outputter = new XMLOutputter(fmt);
            outputter.output(document, outstream);
            outstream.flush();
            // The stream passed in is flushed and closed here once output succeeds. A failure is
            // wrapped with its cause and thrown without reaching these lines.
            outstream.close();
            logger.debug("done saveConfig()");
            fireStatusEventDone();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        } finally {
            System.gc();
        }
    }

    
    /**
     * Same writer settings as saveConfig, but it reports template.save.status with the template
     * message.
     */
    private synchronized void saveTemplate(OutputStream outstream, Document document) throws ConfigManagerException {
        try {
            logger.debug("in saveTemplate()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing template file ...");
            propMgr.notifyUIEvent(this, "template.save.status", savingTemplateToDiskMsg);
            Format fmt = Format.getPrettyFormat();
            fmt.setTextMode(Format.TextMode.PRESERVE);
            fmt.setIndent(" ");
            XMLOutputter outputter = new XMLOutputter(fmt);
            outputter.output(document, outstream);
            outstream.flush();
            outstream.close();
            logger.debug("done saveTemplate()");
            fireStatusEventDone();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        } finally {
            System.gc();
        }
    }

    
    // return a string buffer that contains the XML config file
    @Override
    public String saveConfigToBuffer(boolean isForExport)
        throws ConfigManagerException {
        // Validates and generates policies, wrapping any failure. The XML is built only after both
        // succeed.
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        // isForExport goes in as defaultValues, so it controls whether the admin and status
        // accounts are dropped, and forSave is always false. For example, true gives a document
        // without those two accounts.
        return getOutputString(isForExport);
    }

    
    /**
     * Same as saveConfigToBuffer, but it first stamps the header with Rebuild DB when xmlPurpose
     * is 1 and with Update DB for any other value.
     */
    public String saveConfigToBufferWithXmlPurpose(boolean isForExport, int xmlPurpose)
            throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            
            ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
            if(header != null) {
                if (xmlPurpose == 1) {
                    header.setXmlPurpose("Rebuild DB");
                } else {
                    header.setXmlPurpose("Update DB");
                }
            }

            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        return getOutputString(isForExport);
    }

    // return a string buffer that contains the template XML file
    public String saveTemplateToBuffer(boolean isForExport)
        throws ConfigManagerException {
        // Besides validation and policy generation, this refreshes the inheritance settings before
        // the template string is built.
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            ConfigUtils.updateInheritanceSettings(propMgr);
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        // isForExport reaches populateDocument as isBuiltin, with forSave false.
        return getTemplateOutputString(isForExport);
    }

    
    /**
     * Writes the VM host JSON string to the path getVmHostConfigFilePath derives from the config
     * name. FileWriter truncates an existing file, so the new content fully replaces the old.
     */
    public void saveVmHostConfigToLocalFile (String configureFile) throws Exception {
        String vmHostFile = getVmHostConfigFilePath(configureFile);
        File file = new File(vmHostFile);
        // if file doesn't exist, then create it
        if (!file.exists()) {
         file.createNewFile();
        }
        FileWriter fw = new FileWriter(file.getAbsoluteFile());
        BufferedWriter bw = new BufferedWriter(fw);
        // BufferedWriter.write throws NullPointerException for a null string, so getVmHostConfig
        // must be non-null here. saveFile calls this method only after checking that.
        bw.write(getVmHostConfig());
        bw.close();
    }

    
    /**
     * Reads the whole JSON file into the VM host config string, decoding the bytes with the
     * platform default charset.
     */
    public void loadLocalVmHostConfigFromFile (String configureFile) throws Exception {
        String vmHostFile = getVmHostConfigFilePath(configureFile);
        File file = new File(vmHostFile);
        if (!file.exists()) {
            // A missing file throws exception type 1 with the path attached as the exception's
            // object, so callers can tell this case from other failures.
            ConfigManagerException expt = new ConfigManagerException("Firebox Cloud vmhost local configure file ("+vmHostFile+") doesn't exist.");
            expt.setExceptionType(1);
            expt.setObject(vmHostFile);
            throw expt;
        }

        // No check is made on the content; any file text, even an empty file, becomes the VM host
        // config.
        String contentStr = new String(Files.readAllBytes(Paths.get(vmHostFile)));
        setVmHostConfig(contentStr);
    }

    
    private String getVmHostConfigFilePath (String configureFile) {
        String vmHostFile = configureFile.substring(0, configureFile.length()-".xml".length());
        return vmHostFile+"_vmhost.json";
    }

    
    /**
     * Returns 0 on success and 1 on any parse or license error; the error is logged, never thrown.
     */
    public int genLicensesFromString (String s) {
        int retCode = 0;
        try {
            Reader msgReader = new StringReader(s);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(msgReader);
            genLicenses(doc);
        } catch (Exception e) {
            logger.error("Error occurred while retrieving licenses.xml from management server:" +e.getMessage(), e);
            retCode = 1;
        }
        
        return retCode;
    }

    
    /**
     * Reads the text of each license child into a LicenseObj, in document order, and hands the
     * whole list to VPMLicenseManager.loadApplLicenses in one call.
     */
    public void genLicenses (Document document) throws Exception {
        logger.debug("in genLicenses()");
        // A null document does nothing.
        if (document == null) return;
        System.gc();

        // The root element serves as the lock, so other code that synchronizes on this document's
        // root, such as genConfigDB, cannot run on it at the same time.
        synchronized (document.getRootElement()) {
            if (document.getRootElement() != null) {
                try {
                    Element rootElem = document.getRootElement();
                    List licList = rootElem.getChildren("license");
                    Vector vLicList = new Vector();
                    for (int i = 0; i < licList.size(); i++) {
                        Element licElem = (Element) licList.get(i);
                        String licenseStr = licElem.getText();
                        // If a LicenseFormatException is thrown while the list is being built,
                        // loadApplLicenses is never reached and no license from this document is
                        // loaded.
                        LicenseObj licObj = new LicenseObj(licenseStr);
                        vLicList.add(licObj);
                    }
                    VPMLicenseManager licMan = (VPMLicenseManager) propMgr.getLicenseManager();
                    // The cast requires the license manager to be a VPMLicenseManager.
                    licMan.loadApplLicenses(vLicList);

                } catch (LicenseFormatException e1) {
                    // Both license exception types are logged and wrapped in
                    // ConfigManagerException. genLicensesFromString turns either one into return
                    // code 1.
                    logger.error("LicenseFormatException: " + e1);
                    ConfigManagerException e = new ConfigManagerException(e1);
                    throw e;
                } catch (LicenseManagerException e2) {
                    logger.error("LicenseManagerException: " + e2);
                    ConfigManagerException e = new ConfigManagerException(e2);
                    throw e;
                }
                finally {
                    logger.debug("genLicenses() done");
                }
            }
        }
    }

    
    /**
     * Returns 0 on success and 1 on any parse or certificate error, which is logged rather than
     * thrown.
     */
    public int genCertificatesFromString (String s) {
        int retCode = 0;
        try {
            Reader msgReader = new StringReader(s);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(msgReader);
            genCertificates(doc);
        } catch (Exception e) {
            logger.error("Error occurred while retrieving certificate.xml from management server:" +e.getMessage(), e);
            retCode = 1;
        }
        return retCode;
    }

    
    /**
     * Replaces the certificates held by the property manager with those in this document. First
     * the cert entries are replaced, then the proxy-server-cert entries, and both lists are parsed
     * from the same cert children.
     */
    public void genCertificates (Document document) throws Exception {
        logger.debug("in genCertificates()");
        if (document == null) return;
        System.gc();

        synchronized (document.getRootElement()) {
            if (document.getRootElement() != null) {
                try {
                    Element rootElem = document.getRootElement();
                    List certList = rootElem.getChildren("cert");
                    // The cert elements are turned into CertificateObj entries by
                    // ConfigUtils.parseCertificateList.
                    Vector vCertList = ConfigUtils.parseCertificateList(certList);

                    CertificateObj[] objs = (CertificateObj[])propMgr.getPropList("cert");
                    // Existing entries are deleted before the new list is put in, so certificates
                    // left out of the document disappear instead of being merged.
                    propMgr.delPropList(objs);
                    propMgr.putPropList(vCertList.toArray());

                    // The same cert elements are parsed a second time for proxy server
                    // certificates. Which of them qualify is decided in ConfigUtils.
                    vCertList = ConfigUtils.parseProxyServerCertificateList(certList);
                    ProxyServerCertificateObj[] certs =(ProxyServerCertificateObj[])propMgr.getPropList("proxy-server-cert");
                    propMgr.delPropList(certs);
                    propMgr.putPropList(vCertList.toArray());

                } catch (Exception e) {
                    logger.error("Exception: " + e);
                    ConfigManagerException e2 = new ConfigManagerException(e);
                    throw e2;
                }
            }
        }
    }

    /**
     * Parses a config string with the same entity settings as openConfig and runs the same flag
     * steps afterwards, but sends no status start or done events and does not reset the 11.4 flag.
     */
    public void genConfigDBFromString(String string) throws Exception {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = builder.build(new StringReader(string));
        genConfigDB(document);
        determine114Mode();
        determineCompatVersion();
    }

    
    /**
     * Builds the database and sets the flags from a parsed document. Any 11.4 flag already set on
     * the property manager is kept, because determine114Mode computes it only when it is null.
     */
    public void genConfigDBFromDoc(Document document) throws Exception {
        genConfigDB(document);
        determine114Mode();
        determineCompatVersion();
    }

    /**
     * Builds a new ConfigDB from a full config document, reading each section from the root and
     * adding it to its own sub-database. Some steps look up objects loaded earlier in the same
     * call, so the order of sections matters. It sends a progress event and a status message for
     * each group of sections, and ends by warning about any tags reported missing.
     */
    public void genConfigDB(final Document doc)
    {
        logger.debug("in genConfigDB()");

        // A null document leaves the current database unchanged.
        if (doc == null) return;

        // Each load starts from an empty ConfigDB; nothing carries over from earlier loads.
        configDB = new ConfigDB();
        
        propMgr.notifyUIEvent(this, "file.open.progress", null);

		java.lang.System.gc();

        // Locks on the root element, so other code synchronizing on this document's root, such as
        // genLicenses or populateDocument, waits until the database is built.
        synchronized (doc.getRootElement())
        {
			// Cleared so that the warning at the end lists only the tags reported during this
			// load.
			missingTags.clear();

			// The header is read first. Its for-model value is the fallback used below when system
			// parameters give no model.
			ConfigHeaderObj configHeader = Header.parseHeader(doc.getRootElement());
			if (configHeader != null) 
			{
				configDB.setConfigHeader(configHeader);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFireboxUsersMsg);

			// Accounts are added in document order.
			AccountObj[] accountObjs = Account.parseAccounts(doc.getRootElement());
			for (int i=0; i<accountObjs.length; i++)
			{
				configDB.getAccountDB().addEntry(accountObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSSLClientsMsg);

			// SSL clients are read with an enhanced for loop because this parser returns an
			// iterable, not an array.
			for (SslClientObj sslClientObj : SslClient.parseSSLClients(doc.getRootElement()))
			{
				configDB.getSslClientDB().addEntry(sslClientObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSystemParametersMsg);

			// System parameters replace the new database's default only when the file contains
			// them.
			SystemParamsObj systemParams = SystemParam.parseSystemParam(doc.getRootElement());
			if (systemParams != null) {
				configDB.setSystemParams(systemParams);
			}

			// Copies the model from the header when the system parameters have none. For example,
			// an empty for-model in system parameters with M in the header ends as M, while a
			// non-empty system parameter model is kept as it is.
			if ((systemParams.getForModel() == null || systemParams.getForModel().equals("")) &&
				configHeader.getForModel() != null && !configHeader.getForModel().equals("") )
			{
				systemParams.setForModel(configHeader.getForModel());
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAddressGroupsMsg);

			AddressGroupObj[] addressGroupObjs = AddrGroup.parseAddrGroups(doc.getRootElement());
			for (int i=0; i<addressGroupObjs.length; i++) 
			{
				configDB.getAddressGroupDB().addEntry(addressGroupObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingServicesMsg);

			// Services are loaded before policies, proxies and icons, which refer to them by name.
			ServiceObj[] serviceObjs = Service.parseServices(doc.getRootElement());
			for (int i=0; i<serviceObjs.length; i++) 
			{
				configDB.getServiceDB().addEntry(serviceObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQualityOfServiceMsg);

			QoSObj[] qosObjs = QoS.parseQoSes(doc.getRootElement());
			for (int i=0; i<qosObjs.length; i++) 
			{
				configDB.getQosDB().addEntry(qosObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);

			TrafficMgmtObj[] trafficMgmtObjs = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
			for (int i=0; i<trafficMgmtObjs.length; i++) 
			{
				configDB.getTrafficMgmtDB().addEntry(trafficMgmtObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingNATMsg);

			// NAT and load balancing entries are all kept here; only the template path filters
			// them down to user-created ones.
			NATLoadBalObj[] natLoadBalObjs = NatLB.parseNatLBs(doc.getRootElement());
			for (int i=0; i<natLoadBalObjs.length; i++)
			{
				configDB.getNatLoadBalDB().addEntry(natLoadBalObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingL2TPMsg);

			// L2TP and VPN route sections follow NAT; both writers take property manager flags
			// when saving.
			for (L2TPObj l2tp : L2TP.parseL2TPs(doc.getRootElement()))
			{
				configDB.getL2TPDB().addEntry(l2tp);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingVpnRouteMsg);

			VpnRouteObj[] vpnRouteObjs = VpnRoute.parseVpnRoutes(doc.getRootElement());
			for (int i=0; i<vpnRouteObjs.length; i++)
			{
				configDB.getVpnRouteDB().addEntry(vpnRouteObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecTunnelsMsg);

			// Kept in a local array because the IKE policy group conversion further down walks
			// these IPSec actions again.
			IPSecActionObj[] ipsecActionObjs = IPSecAction.parseIPSecActions(doc.getRootElement());
			for (int i=0; i<ipsecActionObjs.length; i++) 
			{
				configDB.getIPSecActionDB().addEntry(ipsecActionObjs[i]);
			}
			logger.debug("Found " + ipsecActionObjs.length + " IPSecActionObj objects in file.");

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecProposalMsg);

			IPSecProposalObj[] ipsecProposalObjs = IPSecProposal.parseIPSecProposals(doc.getRootElement());
			for (int i=0; i<ipsecProposalObjs.length; i++) 
			{
				configDB.getIPSecProposalDB().addEntry(ipsecProposalObjs[i]);
			}

			// Name-keyed maps of the IKE actions, policies and groups parsed in this call. They
			// resolve references between these objects without going through the property manager.
			// Hashtable rejects null keys, so each of these objects must have a name.
			Hashtable ikeActions = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIKEGatewaysMsg);

			IKEActionObj[] ikeActionObjs = IkeAction.parseIKEActions(doc.getRootElement());
			for (int i=0; i<ikeActionObjs.length; i++) 
			{
				IKEActionObj ikeActionObj = ikeActionObjs[i];
				configDB.getIKEActionDB().addEntry(ikeActionObj);
				// When two IKE actions share a name, the last one parsed replaces the earlier one
				// in this map.
				ikeActions.put(ikeActionObj.getName(), ikeActionObj);
			}

			logger.debug("Found " + ikeActionObjs.length + " IKEActionObj objects in file.");

			Hashtable ikePolicies = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIKEProposalMsg);

			IKEPolicyObj ikePolicyObjs[] = IkePolicy.parseIKEPolicies(doc.getRootElement());
			for (int i=0; i<ikePolicyObjs.length; i++) 
			{
				IKEPolicyObj ikePolicyObj = ikePolicyObjs[i];
				configDB.getIKEPolicyDB().addEntry(ikePolicyObj);
				ikePolicies.put(ikePolicyObj.getName(), ikePolicyObj);
			}
			logger.debug("Found " + ikePolicyObjs.length + " IKEPolicyObj objects in file.");

			Hashtable ikePolicyGroups = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMultiWANIKEProposalMsg);

			// Each multi-WAN group lists its members by name. The loop below resolves those names
			// to the IKEPolicyObj instances parsed above.
			IKEPolicyGroup ikePolicyGroupObjs[] = IkePolicy.parseIKEPolicyGroups(doc.getRootElement());
			for (int i=0; i<ikePolicyGroupObjs.length; i++) 
			{
				IKEPolicyGroup ikePolicyGroupObj = ikePolicyGroupObjs[i];
				configDB.getIKEPolicyGroupDB().addEntry(ikePolicyGroupObj);
				String ikePolicyGroupName = ikePolicyGroupObj.getName();
				String[] memberNames = ikePolicyGroupObj.getMemberNames();
				for (int j=0; j<memberNames.length; j++) 
				{
					IKEPolicyObj ikePolicy = (IKEPolicyObj)ikePolicies.get(memberNames[j]);
					if (ikePolicy != null) 
					{
						// The parsed policy is passed to replaceMember and given the group's name,
						// so the policy points back at its group.
						ikePolicyGroupObj.replaceMember(ikePolicy);
						ikePolicy.setGroupName(ikePolicyGroupName);
						// copy the credential info from the first member policy to the policy group.
						if (j == 0) 
						{
							// Only the member at index 0 supplies the credential, BOVPN virtual
							// interface and IKE action data. If that first name is unresolved,
							// nothing is copied, because later members never take its place.
							ikePolicyGroupObj.copyCredentialInfoFrom(ikePolicy);
							ikePolicyGroupObj.copyBovpnVifInfoFrom(ikePolicy);
							// The IKE action is found by the name the policy stores; an unknown
							// name sets null.
							ikePolicyGroupObj.setIKEAction((IKEActionObj)ikeActions.get(ikePolicy.getIKEAction()));
						}
					} 
					else 
					{
						// An unresolved member name is only logged and skipped.
						logger.debug("**** Can not find IKEPolicyObj, " + memberNames[j] + ", referenced in IKEPolicyGroup, " + ikePolicyGroupObj.getName());
					}
				}
				ikePolicyGroups.put(ikePolicyGroupObj.getName(), ikePolicyGroupObj);
			}
			logger.debug("Found " + ikePolicyGroupObjs.length + " IKEPolicyGroup objects in file.");

			// Create a policy group, named after the policy, for each gateway-type IKEPolicyObj that has no group.
			for (int i=0; i<ikePolicyObjs.length; i++) 
			{
				// A policy gets its own single-member group when it has no group name and no
				// parsed group already uses its name.
				String ikePolicyObjName = ikePolicyObjs[i].getName();
				String ikePolicyGroupID = ikePolicyObjs[i].getGroupName();
				if ((ikePolicyGroupID == null || ikePolicyGroupID.length() == 0) && ikePolicyGroups.get(ikePolicyObjName) == null) 
				{
					IKEPolicyObj ikePolicyObj = (IKEPolicyObj)ikePolicies.get(ikePolicyObjName);
					// Only type 1 policies qualify, and the one named WG Default IKEv2 Gateway is
					// excluded. For example, an ungrouped type 1 policy P yields a group named P
					// with P as its only member, P's credentials and property, and P's group name
					// set to P.
					if (ikePolicyObj != null && ikePolicyObj.getType() == 1 &&
						!"WG Default IKEv2 Gateway".equals(ikePolicyObj.getName()))
					{
						IKEPolicyGroup pg = new IKEPolicyGroup(ikePolicyObj.getName(), ikePolicyObj.getDescr(), ikePolicyObj.isPredefined());
						pg.addMember(ikePolicyObj);
						pg.copyCredentialInfoFrom(ikePolicyObj);
						pg.setProperty(ikePolicyObj.getProperty());
						ikePolicyObj.setGroupName(pg.getName());
						configDB.getIKEPolicyGroupDB().addEntry(pg);
						logger.debug("**** Creates a IKEPolicyGroup for IKEPolicyObj, " + ikePolicyObjName);
					}
				}
			}

			// Need to convert the reference to IKEPolicy in IPSecActionObj to IKEPolicyGroup.
			logger.debug("Convert the reference to IKEPolicyObj in IPSecActionObj to IKEPolicyGroup...");
			// Each IPSec action names an IKE policy. When that name matches no group parsed from
			// the file and the policy is type 1, a single-member group is created for it, this
			// time including the policy's IKE action. Names found in neither map are logged.
			for (int i=0; i<ipsecActionObjs.length; i++) 
			{
				String ikePolicyObjName = ipsecActionObjs[i].getIkePolicy();
				IKEPolicyGroup ikePolicyGroup = (IKEPolicyGroup)ikePolicyGroups.get(ikePolicyObjName);
		
				if (ikePolicyGroup == null) 
				{
					IKEPolicyObj ikePolicy = (IKEPolicyObj)ikePolicies.get(ikePolicyObjName);
					if (ikePolicy == null) {
						// The reference is only logged; the IPSec action keeps the name it was
						// parsed with.
						logger.debug("**** Can not find IKEPolicyObj, " + ikePolicyObjName + ", referenced by IPSecActionObj, " + ipsecActionObjs[i].getName());
					} 
					else if (ikePolicy.getType() == 1)
					{
						//if this IKEPolicyObj is of type gateway, then create an IKE Policy Group for it...
						IKEPolicyGroup pg = new IKEPolicyGroup(ikePolicy.getName(), ikePolicy.getDescr(), ikePolicy.isPredefined());
						pg.addMember(ikePolicy);
						pg.setIKEAction((IKEActionObj)ikeActions.get(ikePolicy.getIKEAction()));
						pg.copyCredentialInfoFrom(ikePolicy);
						pg.setProperty(ikePolicy.getProperty());
						ikePolicy.setGroupName(pg.getName());
						configDB.getIKEPolicyGroupDB().addEntry(pg);
						logger.debug("**** Convert IKEPolicyObj in IPSecActionObj to IKEPolicyGroup " + pg.getName());
					}
				}
			}
		
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSchedulesMsg);

			ScheduleObj[] scheduleObjs = Schedule.parseSchedules(doc.getRootElement());
			for (int i=0; i<scheduleObjs.length; i++) 
			{
				configDB.getScheduleDB().addEntry(scheduleObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFirewallRulesMsg);

			// Firewall policies are stored through put, keyed by name, rather than through
			// addEntry.
			PolicyObj[] policyObjs = Policy.parsePolicies(doc.getRootElement());
			for (int i=0; i<policyObjs.length; i++)
			{
				configDB.getPolicyDB().put(policyObjs[i].getName(), policyObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithIPSecGroupsMsg);

			// Mobile VPN with IPSec groups are loaded next; the raw RADIUS and RAS sections
			// follow.
			RASUserGroupObj[] rasUserGroupObjs = RasUsrGrp.parseRASUserGroups(doc.getRootElement());
			for (int i=0; i<rasUserGroupObjs.length; i++) 
			{
				configDB.getRASUserGroupDB().addEntry(rasUserGroupObjs[i]);
			}

			// These four sections are kept as raw JDOM elements. Whitespace-only text is removed
			// before storing, and on save the elements are handed back to the RadiusConf, RasUser,
			// RasDomain and RasServerGrp writers.
			Element radiusConfElm = RadiusConf.parseRadiusConfs(doc.getRootElement());
			removeWhitespaceText(radiusConfElm);
			configDB.setRadiusConfElm(radiusConfElm);

			Element rasUserElm = RasUser.parseRASUsers(doc.getRootElement());
			removeWhitespaceText(rasUserElm);
			configDB.setRasUserElm(rasUserElm);

			Element rasDomainElm = RasDomain.parseRASDomains(doc.getRootElement());
			removeWhitespaceText(rasDomainElm);
			configDB.setRasDomainElm(rasDomainElm);

			Element rasServerGroupElm = RasServerGrp.parseRasServerGrps(doc.getRootElement());
			removeWhitespaceText(rasServerGroupElm);
			configDB.setRasServerGroupElm(rasServerGroupElm);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingProxiesMsg);

			// Proxy actions and helpers use the plain parsers here; the template path passes true
			// to select their template forms.
			ProxyActionObj[] proxyActionObjs = Proxy.parseProxies(doc.getRootElement());
			for (int i=0; i<proxyActionObjs.length; i++)
			{
				configDB.getProxyActionDB().addEntry(proxyActionObjs[i]);
			}

			ProxyHelperObj[] proxyHelperObjs = ProxyHelper.parseProxyHelpers(doc.getRootElement());
			for (int i=0; i<proxyHelperObjs.length; i++)
			{
				configDB.getProxyHelperDB().addEntry(proxyHelperObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAppBlockersMsg);

			// The app blocker parser also takes the property manager.
			AppBlockerProfileObj[] abProfileObjs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());

			for (int i=0; i<abProfileObjs.length; i++)
			{
				configDB.getAppBlockerDB().addEntry(abProfileObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAliasesMsg);

			// Aliases are read into the alias database before app actions and DLP sections.
			AliasTripletObj[] aliasObjs = AliasTriplet.parseAliases(doc.getRootElement());
			for (int i=0; i<aliasObjs.length; i++)
			{
				configDB.getAliasDB().addEntry(aliasObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAppActionMsg);			

			AppActionObj[] appActionObjs = AppAction.parseAppActions(doc.getRootElement());
			for (int i=0; i<appActionObjs.length; i++)
			{
				configDB.getAppActionDB().addEntry(appActionObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPSensorsMsg);

			// DLP sensors use the plain form of the parser; the template path passes true.
			DLPSensorObj[] dlpSensorsDBObjs = DLPSensors.xmlParseDLPSensors(doc.getRootElement());

			for (int i=0; i<dlpSensorsDBObjs.length; i++)
			{
				configDB.getDLPSensorsDB().addEntry(dlpSensorsDBObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);	

			// Each custom DLP rule is also added to the DLPContentControlLists singleton. This
			// method does not clear the singleton, so rules from earlier loads stay in it.
			DLPCustomRuleObj[] dlpCustomRulesDBObjs = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
			for (int i=0; i<dlpCustomRulesDBObjs.length; i++)
			{
				configDB.getDLPCustomRulesDB().addEntry(dlpCustomRulesDBObjs[i]);
				DLPContentControlLists.getInstance().addCustomRuleData(dlpCustomRulesDBObjs[i].getCCObj());
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationGroupsMsg);

			AuthGroupObj[] authGroupObjs = AuthGroup.parseAuthGroups(doc.getRootElement());
			for (int i=0; i<authGroupObjs.length; i++)
			{
				configDB.getAuthGroupDB().addEntry(authGroupObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationServersMsg);

			AuthDomainObj[] authDomainObjs = AuthDomain.parseAuthDomains(doc.getRootElement());
			for (int i=0; i<authDomainObjs.length; i++)
			{
				configDB.getAuthDomainDB().addEntry(authDomainObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingInterfacesMsg);		

			// A wireless interface that has a hotspot also feeds the hotspot database. The
			// hotspot's custom page and external web authentication each get a one-item list
			// holding that interface's device name.
			InterfaceObj[] interfaceObjs = Interface.parseInterfaces(doc.getRootElement());
			for (int i=0; i<interfaceObjs.length; i++)
			{
				configDB.getInterfaceDB().addEntry(interfaceObjs[i]);
				if(interfaceObjs[i].getWirelessIfObj() != null &&
				   interfaceObjs[i].getWirelessIfObj().getHotspotObj() != null){
				    HotspotObj hotspot = interfaceObjs[i].getWirelessIfObj().getHotspotObj();
				    ArrayList ifDevNames = new ArrayList<>();
				    String ifDevName = interfaceObjs[i].getWirelessIfObj().getIfDevName();
                    // An empty device name is replaced by the one ConfigUtils.ifDevNameWirelessIf
                    // derives from the interface number.
                    if(ifDevName.isEmpty()){
                        ifDevName = ConfigUtils.ifDevNameWirelessIf(interfaceObjs[i].getWirelessIfObj().getIfNum());
                    }
                    ifDevNames.add(ifDevName);

                    if(hotspot.getCustomPageObj()!=null){
                        hotspot.getCustomPageObj().setIfDevNameList(ifDevNames);
                    }
                    if(hotspot.getExWebAuthObj()!=null){
                        hotspot.getExWebAuthObj().setIfDevNameList(ifDevNames);
                    }

                    // These hotspots come before the ones read from the hotspot section later, in
                    // the same database.
                    configDB.getHotspotDB().addEntry(hotspot);
                }
			}
			// When an interface named Modem exists, any dynamic DNS service bound to Modem turns
			// dynamic DNS on in the modem's external settings. This loop only sets the flag, never
			// clears it.
			Object modemInterface = configDB.getInterfaceDB().getEntry("Modem");
			if(modemInterface != null){
                for(DynamicDnsServiceObj obj : (ArrayList<DynamicDnsServiceObj>) configDB.getSystemParams().getDynamicDnsServiceObjsList()){
                    if("Modem".equals(obj.getInterfaceName())){
                        ((InterfaceObj)modemInterface).getModemIfObj().getExternalIfObj().setDynamicDnsEnabled(true);
                    }
                }
            }

			// Security zones are read after interfaces.
			SecurityZoneObj[] securityZoneObjs = SecurityZone.parseSecurityZones(doc.getRootElement());
			for (int i=0; i<securityZoneObjs.length; i++) 
			{
				configDB.getSecurityZoneDB().addEntry(securityZoneObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingLoggingNotificationsMsg);

			AlarmActionObj[] alarmActionObjs = AlarmAction.parseAlarmActions(doc.getRootElement());
			for (int i=0; i<alarmActionObjs.length; i++)
			{
				configDB.getAlarmActDB().addEntry(alarmActionObjs[i]);
			}

			// Signature update entries, probes, global load balancing, policy routing and device
			// groups follow the alarm actions.
			SignatureUpdateObj[] signatureUpdateObjs = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
			for (int i=0; i<signatureUpdateObjs.length; i++) 
			{
				configDB.getSignatureUpdDB().addEntry(signatureUpdateObjs[i]);
			}

			// Probes are kept as a raw element with whitespace-only text removed, like the RADIUS
			// and RAS sections.
			Element probeElm = Probe.parseProbes(doc.getRootElement());
			removeWhitespaceText(probeElm);
			configDB.setProbeElm(probeElm);

			GlobalLoadBalanceObj[] globalLoadBalanceObjs = GlobalLoadBalance.parseGlobalLoadBalanceObj(doc.getRootElement());
			for (int i=0; i<globalLoadBalanceObjs.length; i++) 
			{
				configDB.getLoadBalanceDB().addEntry(globalLoadBalanceObjs[i]);
			}

			PolicyRoutingObj[] policyRoutingObjs = PolicyRouting.parsePolicyRoutings(doc.getRootElement());
			for (int i=0; i<policyRoutingObjs.length; i++) {
				configDB.getPolicyRoutingDB().addEntry(policyRoutingObjs[i]);
			}

			// Device groups here are the fb-group entries later written by FireboxGroup.
			FireboxGroupObj[] fireboxGroupObjs = FireboxGroup.parseFireboxGroups(doc.getRootElement());
			for (int i=0; i<fireboxGroupObjs.length; i++) 
			{
				configDB.getFbGroupDB().addEntry(fireboxGroupObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loading1to1NATrulesMsg);			
			
			// One-to-one NAT, DNAT and blocked-port entries go into name-keyed maps through put. A
			// null array from a parser skips the section.
			OneToOneRuleEntryObj[] oneToOneRuleEntryObjs = PolicyView.parseOneToOneNatRuleEntries(doc.getRootElement());
			if(oneToOneRuleEntryObjs != null)
			{
				for (int i=0; i<oneToOneRuleEntryObjs.length; i++)
				{
					configDB.getOneToOneNatRulesDB().put(oneToOneRuleEntryObjs[i].getName(), oneToOneRuleEntryObjs[i]);	
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithSSLMsg);

			// Mobile VPN with SSL and BOVPN TLS clients are read next.
			for (SslVpnObj sslVpnObj : SslVPN.parseSslVPNs(doc.getRootElement()))
			{
				configDB.getSslVpnDB().addEntry(sslVpnObj);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBovpnTLSClientsMsg);

			for (BovpnTLSClientObj tlsClientObj : BovpnTLSClient.parseBovpnTLSClients(doc.getRootElement()))
			{
				configDB.getBovpnTLSClientDB().addEntry(tlsClientObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthPortalMsg);

			for (AuthPortalObj portalObj : AuthPortal.parseAuthPortalObjs(doc.getRootElement()))
			{
				configDB.getAuthPortalDB().addEntry(portalObj);
			}

			// The view mode replaces the default only when the file has one.
			ViewModeObj viewModeObj = PolicyView.parseViewMode(doc.getRootElement());
			if (viewModeObj != null)
			{
				configDB.setViewMode(viewModeObj);
			}

			// A missing compat version becomes the empty string, so the property manager never
			// holds null from this step.
			String compatVersion = PolicyView.parseCompatVersion(doc.getRootElement());
			if (compatVersion == null)
			{
				compatVersion = "";
			}
			((VPMPropertyManager)propMgr).setCompatVersion(compatVersion);
			((VPMPropertyManager)propMgr).setWireguardLocalPublicKeys(WireguardLocalPublicKey.parseLocalPublicKeyList(doc.getRootElement()));
			// The FireboxV signature set type on the shared ApplicationControl is reset on every
			// load. It is read from the file only when the OS compat is 12.6 or later and the
			// model starts with FireboxV. The compat check uses the version just read from the
			// file, because determineCompatVersion has not run yet.
			ApplicationControl.instance().setFireboxVSigSetType(null);
			if (ConfigUtils.isOSCompat_12_6_plus(propMgr) && systemParams.getForModel().startsWith("FireboxV")) {
				ApplicationControl.instance().setFireboxVSigSetType(PolicyView.parseFireboxVSigType(doc.getRootElement()));
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalPolicySettingsMsg);

			// Global settings replace the default only when present.
			GlobalSettingsObj globalSettingsObj = PolicyView.parseGlobalSettings(doc.getRootElement());
			if (globalSettingsObj != null)
			{
				configDB.setGlobalSettingsObj(globalSettingsObj);
			}

			// Additional service info, feature details, DNAT rules and blocked ports are
			// PolicyView sections; a null array from any of them skips that section.
			ServiceAdditionalInfoObj[] serviceAdditionalInfoObjs = PolicyView.parseServiceAdditionalInfo(doc.getRootElement());
			if(serviceAdditionalInfoObjs!=null)
			{
				for (int i=0; i<serviceAdditionalInfoObjs.length; i++)
					configDB.getServiceAdditionalInfoDB().addEntry(serviceAdditionalInfoObjs[i]);	
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFeatureDetailsMsg);

			FeatureDetailsObj[] featureDetailsObjs = PolicyView.parseFeatureDetails(doc.getRootElement());
			if(featureDetailsObjs != null)
			{
				for (int i=0; i<featureDetailsObjs.length; i++)
				{
					configDB.getFeatureDetailsDB().addEntry(featureDetailsObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDNATrulesMsg);

			// The DNAT parser also receives the property manager.
			DnatRuleEntryObj[] dnatRuleEntryObjs = PolicyView.parseDnatRuleEntries(propMgr, doc.getRootElement());
			if(dnatRuleEntryObjs != null){
				for (int i=0; i<dnatRuleEntryObjs.length; i++)
				{
					configDB.getDnatRulesDB().put(dnatRuleEntryObjs[i].getName(),dnatRuleEntryObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBlockedPortsMsg);			

			BlockedPortObj[] blockedPortObjs = PolicyView.parseBlockedPorts(doc.getRootElement());
			if(blockedPortObjs != null)
			{
				for (int i=0; i<blockedPortObjs.length; i++)
				{
					configDB.getBlockedPortsDB().put(blockedPortObjs[i].getName(),blockedPortObjs[i]);
				}
			}

			// The metadata form of GroupMuvpnInfo is tried first. The PolicyView form is used only
			// when the first returns null or nothing. BOVPN tunnels and service icons below use
			// the same fallback.
			GroupMuvpnInfoObj[] groupMuvpnInfoObjs = GroupMuvpnInfo.parseAbsGroupMuvpnInfo(doc.getRootElement());
			if(groupMuvpnInfoObjs == null || groupMuvpnInfoObjs.length == 0) {
				groupMuvpnInfoObjs = PolicyView.parseGroupMuvpnInfo(doc.getRootElement());
			}
			if(groupMuvpnInfoObjs != null)
			{
				for (int i=0; i<groupMuvpnInfoObjs.length; i++)
				{
					configDB.getGroupMuvpnInfoDB().addEntry(groupMuvpnInfoObjs[i]);	
				}
			}

            // Save the external BOVPN Tunnels for later...
            ArrayList extrernalTunnels = new ArrayList<>();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBOVPNtunnelsMsg);

			// Same fallback for BOVPN tunnels: the metadata parser first, then PolicyView.
			BovpnTunnelObj[] bovpnTunnelDBObjs = BovpnTunnel.parseAbsIPSecActions(doc.getRootElement());
			if(bovpnTunnelDBObjs == null || bovpnTunnelDBObjs.length == 0) {
				bovpnTunnelDBObjs = PolicyView.parseBovpnTunnels(doc.getRootElement());
			}
			if(bovpnTunnelDBObjs != null)
			{
				// A tunnel with any pair whose local address is Any-External is remembered for the
				// rewrite that follows the service icons. Every tunnel is added to the database as
				// parsed.
				for(int i=0; i<bovpnTunnelDBObjs.length; i++) {
                    boolean foundExternal = false;
                    LocalRemotePairObj[] pairs = bovpnTunnelDBObjs[i].getLocalRemotePairs();
                    for (int j=0; j<pairs.length; j++) {
                        if (pairs[j].getLocalAddr().toString().equals("Any-External")) {
                            foundExternal = true;
                            break;
                        }
                    }
                    if (foundExternal) {
                        extrernalTunnels.add(bovpnTunnelDBObjs[i]);
                    }

					configDB.getBovpnTunnelDB().addEntry(bovpnTunnelDBObjs[i]);
					// The IPSec action is looked up through the property manager by the tunnel's
					// IPSec action name. When it is found, it takes the tunnel's order; otherwise
					// no order is copied.
					IPSecActionObj ipsecActionObj = (IPSecActionObj)propMgr.getProp("ipsec-action", bovpnTunnelDBObjs[i].getIPSecActionObjName());
					if(ipsecActionObj != null)
					{
						ipsecActionObj.setOrder(bovpnTunnelDBObjs[i].getOrder());
					}
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecCertificatesMsg);			

			// Certificates are parsed from the file only when the prop manager holds none of that kind.

			CertificateObj[] certificateObjs = (CertificateObj[])propMgr.getPropList("cert");
			// Certificates already held by the property manager win. The file's certificates are
			// read into the database only when that list is null or empty.
			if(certificateObjs == null || certificateObjs.length == 0) 
			{
				certificateObjs = PolicyView.parseCertificates(doc.getRootElement());
				if(certificateObjs != null)
				{
					for (int i=0; i<certificateObjs.length; i++)
					{
						configDB.getCertificateDB().addEntry(certificateObjs[i]);
					}
				}
			}

			// The same rule applies to CA certificates.
			CACertificateObj[] caCertificateObjs = (CACertificateObj[])propMgr.getPropList("cacert");
			if(caCertificateObjs == null || caCertificateObjs.length == 0) 
			{
				caCertificateObjs = PolicyView.parseCACertificates(doc.getRootElement());
				if(caCertificateObjs != null)
				{
					for (int i=0; i<caCertificateObjs.length; i++)
					{
						configDB.getCACertificateDB().addEntry(caCertificateObjs[i]);
					}
				}
			}

			// The same rule applies to proxy server certificates.
			ProxyServerCertificateObj[] proxyServerCertificateObjs = (ProxyServerCertificateObj[])propMgr.getPropList("proxy-server-cert");
			if(proxyServerCertificateObjs == null || proxyServerCertificateObjs.length == 0) 
			{
				proxyServerCertificateObjs = PolicyView.parseProxyServerCertificates(doc.getRootElement());
				if (proxyServerCertificateObjs != null)
				{
					for (int i=0; i<proxyServerCertificateObjs.length; i++)
					{
						configDB.getProxyServerCertificateDB().addEntry(proxyServerCertificateObjs[i]);
					}
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPoliciesMsg);		

			// Now, handle the tunnel to service reference...
			ServiceIconObj[] serviceIconDBObjs = ServiceIcon.parseAbsPolicies(doc.getRootElement());
			// Service icons use the metadata parser first and fall back to PolicyView when it
			// gives null or nothing.
			if(serviceIconDBObjs == null || serviceIconDBObjs.length == 0) {
				serviceIconDBObjs = PolicyView.parseServiceIcons(doc.getRootElement());
			}
			// A special case in which we have to bind both the ipsec_action and firewall policy.
			ArrayList bovpnActions = new ArrayList();
			if(serviceIconDBObjs != null)
			{
				for(int i=0; i<serviceIconDBObjs.length; i++)
				{
					// Non-BOVPN icons are stored as parsed.
					if(!serviceIconDBObjs[i].getType().equals("BOVPN")) {
						configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
						continue;
					}
					// If there are no pairs then get them from PropManager, add the pair data then add it to the DB
					if(0==serviceIconDBObjs[i].getLocalRemotePairs().length) {
						// A BOVPN icon with no pairs copies them from the BOVPN tunnel it names.
						// When no such tunnel is found through the property manager, the icon is
						// stored with no pairs.
						serviceIconDBObjs[i].clearLocalRemotePairs();
						String ipsecActionID = serviceIconDBObjs[i].getBovpnTunnelName();
						BovpnTunnelObj bovpnTunnel = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel",ipsecActionID);
						if(null == bovpnTunnel) {
							configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
							continue;
						}
						
						if(!bovpnActions.contains(bovpnTunnel)) {
							bovpnActions.add(bovpnTunnel);
						}

						// The pairs are copied before the Any-External rewrite below runs, so the
						// icon receives the pair objects as they were parsed.
						LocalRemotePairObj[] pairs =  bovpnTunnel.getLocalRemotePairs();
						for(int j=0;j <pairs.length; j++) {
							serviceIconDBObjs[i].addLocalRemotePair(pairs[j]);
						}
					}
					// BOVPN icons that already had pairs are stored unchanged.
					configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
				}
			}
			

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			
			LocalRemotePairObj[] pairs;
			
			// Handle external bovpn tunnels here. Pairs whose local address is not Any-External are kept.
			// Each Any-External pair is replaced by an Any pair unless an equal Any pair already exists.

			for(int i=0; i<extrernalTunnels.size(); i++) {
			    // Rebuilds each tunnel's pairs. Pairs that are not Any-External are kept in order,
			    // and each Any-External pair is replaced by a clone with local address Any,
			    // appended after them, unless it equals an Any pair that already exists. For
			    // example, [Any-External to R, LAN to S] becomes [LAN to S, Any to R].
			    ArrayList externalExist = new ArrayList();
			    ArrayList anyExist = new ArrayList();

                pairs = ((BovpnTunnelObj)extrernalTunnels.get(i)).getLocalRemotePairs();
                ((BovpnTunnelObj)extrernalTunnels.get(i)).clearLocalRemotePairs();
                for (int j=0; j< pairs.length; j++) {
                    String val = pairs[j].getLocalAddr().toString();
                    if (val.equals("Any-External")) {
                        externalExist.add(pairs[j]);
                    } else {
                        //leave the other pairs alone
                        ((BovpnTunnelObj)extrernalTunnels.get(i)).addLocalRemotePair(pairs[j]);
                        if ( val.equals("Any")) {
                            anyExist.add(pairs[j]);
                        }
                    }
                }
                for (int j=0; j< externalExist.size(); j++) {
                    // The clone is changed, not the parsed pair, so any object still holding the
                    // parsed pair keeps Any-External.
                    LocalRemotePairObj newPair = (LocalRemotePairObj)((LocalRemotePairObj) externalExist.get(j)).clone();
                    newPair.setLocalAddr("Any");
                    boolean add = true;
                    for (int k=0; k< anyExist.size(); k++) {
                        if (newPair.equals( anyExist.get(k))) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        ((BovpnTunnelObj)extrernalTunnels.get(i)).addLocalRemotePair(newPair);
                    }
                }
                // The rebuilt tunnel is passed to putProp so the property manager holds the new
                // pair list.
                propMgr.putProp((BovpnTunnelObj)extrernalTunnels.get(i));
            }


			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyTagsMsg);			

			// Policy tags and filters are skipped when their parser returns null.
			PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
			if(policyTagObjs != null)
			{
				for (int i=0; i<policyTagObjs.length; i++)
				{
					configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyFiltersMsg);			

			PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
			if(policyFilterObjs != null)
			{
				for (int i=0; i<policyFilterObjs.length; i++)
				{
					configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
				}
			}

			// The last selected firewall and Mobile VPN filter names go into static fields of
			// PolicyFilterObj, shared by every config in the process until the next load changes
			// them.
			String lastFwFilterName = PolicyFilter.parseLastFwFilter(doc.getRootElement());
			PolicyFilterObj.setCurrFwFilterName(lastFwFilterName);
			String lastMuvpnFilterName = PolicyFilter.parseLastMuvpnFilter(doc.getRootElement());
			PolicyFilterObj.setCurrMuvpnFilterName(lastMuvpnFilterName);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGatewayWirelessControllerMsg);	

			// The gateway wireless controller object replaces the default only when present.
			GatewayWirelessControllerObj gwcObj = GatewayWirelessController.parseGatewayWirelessController(doc.getRootElement());
			if(gwcObj != null)
			{
				configDB.setGwcObj(gwcObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingLogonBannerMsg);

			// The logon banner, endpoint security, GEO blocking, ConnectWise, Autotask and
			// Tigerpaw objects are stored even when their parser returns null, unlike the sections
			// guarded by a null check.
			LogonBannerObj logonBannerObj = LogonBanner.parseLogonBannerObj(doc.getRootElement());
			configDB.setLogonBannerObj(logonBannerObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileSecurityMsg);

			EndPointSecurityObj epsObj = EndPointSecurity.parseEndPointSecurity(doc.getRootElement());
			configDB.setEndPointSecurityObj(epsObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceGroupMsg);		

			DeviceGroupObj[] deviceGroupObjs = DeviceGroup.parseDeviceGroups(doc.getRootElement());
			for (int i=0; i<deviceGroupObjs.length; i++)
			{
				configDB.getDeviceGroupDB().addEntry(deviceGroupObjs[i]);
			}

            propMgr.notifyUIEvent(this, "file.open.progress", null);
            propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceMsg);

			DeviceObj[] deviceObjs = Device.parseDevice(doc.getRootElement());
			for (int i=0; i<deviceObjs.length; i++)
			{
				configDB.getDeviceDB().addEntry(deviceObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHotspotMsg);		

			// Hotspots from their own section are added after those taken from wireless interfaces
			// above, in the same database.
			HotspotObj[] hotspotObjs = Hotspot.parseHotspots(doc.getRootElement());
			for (int i=0; i<hotspotObjs.length; i++)
			{
				configDB.getHotspotDB().addEntry(hotspotObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);		

			// Quota rules and actions go into separate databases.
			QuotaRuleObj[] quotaRuleObjs = Quota.parseQuotaRules(doc.getRootElement());
			for (int i=0; i<quotaRuleObjs.length; i++)
			{
				configDB.getQuotaRulesDB().addEntry(quotaRuleObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);

			QuotaActionObj[] quotaActionObjs = Quota.parseQuotaActions(doc.getRootElement());
			for (int i=0; i<quotaActionObjs.length; i++)
			{
				configDB.getQuotaActionsDB().addEntry(quotaActionObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGEOBlockingMsg);

			// Stored as returned, even when null.
			GEOBlockingObj geoObj = GEOBlocking.parseGEOBlocking(doc.getRootElement());
			configDB.setGEOBlockingObj(geoObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingConnectWiseMsg);

			ConnectWiseObj connectWiseObj = ConnectWise.parseConnectWise(doc.getRootElement());
			configDB.setConnectWiseObj(connectWiseObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAutotaskMsg);

			AutotaskObj autotaskObj = Autotask.parseAutotask(doc.getRootElement());
			configDB.setAutotaskObj(autotaskObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTigerpawMsg);

			TigerpawObj tigerpawObj = Tigerpaw.parseTigerpaw(doc.getRootElement());
			configDB.setTigerpawObj(tigerpawObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", updatingManagedClientMsg);

			// DXCP client metadata is parsed into the existing system parameter object only when
			// that client is present and enabled.
			if (systemParams != null && systemParams.getDXCPclient() != null && systemParams.getDXCPclient().getEnabled()) {
				DxcpClient.parseDxcpClient(doc.getRootElement(), systemParams.getDXCPclient());
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingThreatCorrelationMsg);

			// The threat correlation parser receives the property manager here; the template path
			// passes null instead.
			ThreatCorrelationObj threatObj = ThreatCorrelation.parseThreatCorrelation(doc.getRootElement(), (VPMPropertyManager)propMgr);
			if (threatObj != null) {
				configDB.setThreatCorrelationObj(threatObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTLSProfilesMsg);
						
			// TLS profiles, HTTPS exception overrides and global WebBlocker exceptions are
			// iterated directly from their parsers.
			for(TLSProfileObj tlsProfileObj : TLSProfile.parseTLSProfiles(doc.getRootElement()))
			{
				configDB.getTLSProfilesDB().addEntry(tlsProfileObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHTTPSExceptionOverrideMsg);
			
			for(HttpsExceptionOverrideObj httpsExceptionObj : Proxy.parseHTTPSExceptionOverrides(doc.getRootElement()))
			{
				configDB.getHTTPSExceptionOverrideDB().addEntry(httpsExceptionObj);
			}

            propMgr.notifyUIEvent(this, "file.open.progress", null);
            propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalWBExceptionsMsg);

            for( GlobalWBExceptionsObj globalWBExceptionsObj : GlobalWBExceptions.parseGlobalWBExceptions(doc.getRootElement()))
            {
                configDB.getGlobalWBExceptionsDB().addEntry(globalWBExceptionsObj);
            }

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSdWanMsg);

			// Each parsed SD-WAN action is added through a lambda. The lambda reads configDB on
			// each call, which is the instance created at the start of this method.
			SdWanAction.parseSdWanActions(doc.getRootElement()).forEach(item -> configDB.getSdWanActionsDB().addEntry(item));

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingRevisionHistoryMsg);

			// Revision history is read near the end; the full writer adds a new entry and trims
			// the list when saving.
			RevisionHistoryObj[] revisionHistoryObjs = RevisionHistory.parseRevisionHistories(doc.getRootElement());
			if (revisionHistoryObjs != null)
			{
				for (int i=0; i<revisionHistoryObjs.length; i++)
				{
					configDB.getRevisionHistoryDB().addEntry(revisionHistoryObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAccessPortalMsg);	

			// The clientless VPN and VPN portal objects replace their defaults only when present.
			ClientlessVpnObj clientlessVpnObj = ClientlessVpn.parseClientlessVpn(doc.getRootElement());
			if(clientlessVpnObj != null) {
				configDB.setClientlessVpnObj(clientlessVpnObj);
			}

			VpnPortalObj vpnPortalObj = VpnPortal.parseVpnPortal(doc.getRootElement());
			if(vpnPortalObj != null) {
				configDB.setVpnPortalObj(vpnPortalObj);
			}

			// Remove template properties from the propMgr.
			ConfigUtils.removeTemplateProp(propMgr);

			// The UI shows the finishing message while the missing-tag warning is built.
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", finishingUpMsg);		

			// check for missing tags
			if(missingTags.size() > 0)
			{
				// Joins the tags as A, B and C. For example, [x] gives "x tag.", [x, y] gives "x
				// and y tags.", and [x, y, z] gives "x, y and z tags.".
				String tagList = "";
				//now construct the list
				for(int i = 0; i < missingTags.size(); i++)
				{
					if(0 == i)
					{
						tagList = (String)missingTags.get(i);
					}
					else if(i+1 == missingTags.size())
					{
						tagList = tagList + " and " + (String)missingTags.get(i);
					}
					else
					{
						tagList = tagList + ", " + (String)missingTags.get(i);
					}
				}
				if (missingTags.size() > 1)
				{
					tagList = tagList + " tags.";
				}
				else 
				{
					tagList = tagList + " tag.";
				}
				// The joined list fills {0} of invalidConfigFileMsg. The dialog has no parent
				// window, and the loaded data stays in place whatever the user does.
				UtilDialog.warn(null, MessageFormat.format(invalidConfigFileMsg, tagList), warnDialogTitle);
			}
        }

		// A garbage collection is requested after the lock is released.
		System.gc();

		return;
    }

	// Given an XML Element, recursively iterate through the children and remove any 'whitespace-only' Text nodes.
    public void removeWhitespaceText(Element elm) 
    {
		// Walks the children from last to first, so removing a node does not shift the indexes
		// still to be visited. getContent returns the element's live list in JDOM, so each removal
		// edits the element itself.
		if (elm == null) return;

        List children = elm.getContent();

        for (int i=children.size()-1; i > -1; i--) 
        {
            Object node = children.get(i);

            if (node instanceof Text) 
            {
                Text text = (Text)node;

				// getTextTrim gives the empty string only for text made entirely of whitespace, so
				// only such nodes are removed; any text with another character stays untouched.
				if ("".equals(text.getTextTrim())) {
					children.remove(node);
				}
            } 
			else if (node instanceof Element) 
            {
                // Recurses into child elements, so whitespace-only text is removed at every depth.
                removeWhitespaceText((Element) node);
            }
        }
    }

	
    /**
     * Parses the template string with external entities turned off and runs the same flag steps as
     * the file path, but sends no status start or done events.
     */
    public void genTemplateDBFromString(String tmpStr) throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false);

        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document d = builder.build(new StringReader(tmpStr));
        genTemplateDB(d);
	determine114Mode();
	determineCompatVersion();
    }

	/**
	 * Builds a new ConfigDB from a template document. Compared with genConfigDB it reads fewer
	 * sections: no IKE, IPSec, interfaces, certificates or BOVPN tunnels. It keeps only
	 * user-created NAT entries, uses the template forms of the proxy and DLP parsers, and ends by
	 * reading inheritance settings.
	 */
	public void genTemplateDB(Document doc)
	{
		logger.debug("in genTemplateDB()");

		if (null == doc)
			return;

		// Each template load starts from an empty database, just as a config load does.
		configDB = new ConfigDB();

		propMgr.notifyUIEvent(this, "template.open.progress", null);

		// garbage collect before parsing
		System.gc();

		synchronized (doc.getRootElement())
		{
			missingTags.clear();

			Element rootElem = doc.getRootElement();
			// The template header is built from the version child alone, so it holds a for-version
			// but no model. The template must have a version child, since getChild returns null
			// without one and the next line reads its text.
			Element versionElem = rootElem.getChild("version");

			ConfigHeaderObj configHeader = new ConfigHeaderObj();
			configHeader.setForVersion(versionElem.getTextTrim());

			if (null != configHeader)
				configDB.setConfigHeader(configHeader);

			// 1. Firebox users
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingFireboxUsersMsg);
			// Accounts are read the same way as for a config.
			AccountObj[] accountObjs = Account.parseAccounts(doc.getRootElement());
			for (int i = 0; i < accountObjs.length; i++)
			{
				configDB.getAccountDB().addEntry(accountObjs[i]);
			}

			// 2. System parameters
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingSystemParametersMsg);
			// System parameters replace the default only when present.
			SystemParamsObj systemParams = SystemParam.parseSystemParam(doc.getRootElement());
			if (null != systemParams)
				configDB.setSystemParams(systemParams);

			// 3. Address groups
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAddressGroupsMsg);
			AddressGroupObj[] aGroupObjs = AddrGroup.parseAddrGroups(doc.getRootElement());
			for (int i = 0; i < aGroupObjs.length; i++)
			{
				configDB.getAddressGroupDB().addEntry(aGroupObjs[i]);
			}

			// 4. Services
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingServicesMsg);
			ServiceObj[] servObjs = Service.parseServices(doc.getRootElement());
			for (int i = 0; i < servObjs.length; i++)
			{
				configDB.getServiceDB().addEntry(servObjs[i]);
			}

			// 5. NAT and load balancing
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingNATMsg);
			// Every NAT entry is parsed, but the template database keeps only user-created ones,
			// matching what populateDocumentTemplate writes.
			NATLoadBalObj[] natLoadBalObjs = NatLB.parseNatLBs(doc.getRootElement());
			for (int i = 0; i < natLoadBalObjs.length; i++)
			{
				// only keep user-created entries
				if (natLoadBalObjs[i].isUserCreatedObj())
				{
					configDB.getNatLoadBalDB().addEntry(natLoadBalObjs[i]);
				}
			}

			// 6. Schedules
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingSchedulesMsg);
			ScheduleObj[] schedObjs = Schedule.parseSchedules(doc.getRootElement());
			for (int i = 0; i < schedObjs.length; i++)
			{
				configDB.getScheduleDB().addEntry(schedObjs[i]);
			}

			// 7. Firewall policies
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingFirewallRulesMsg);
			PolicyObj[] polObjs = Policy.parsePolicies(doc.getRootElement());
			for (int i = 0; i < polObjs.length; i++)
			{
				configDB.getPolicyDB().put(polObjs[i].getName(), polObjs[i]);
			}

			// 8. Proxies
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingProxiesMsg);
			// The extra true argument selects the template form of the proxy parser.
			ProxyActionObj[] proxyActionObjs = Proxy.parseProxies(doc.getRootElement(), true);
			for (int i = 0; i < proxyActionObjs.length; i++)
			{
				configDB.getProxyActionDB().addEntry(proxyActionObjs[i]);
			}
			// Proxy helpers also use their template form.
			ProxyHelperObj[] proxyHelperObjs = ProxyHelper.parseProxyHelpers(doc.getRootElement(), true);
			for (int i = 0; i < proxyHelperObjs.length; i++)
			{
				configDB.getProxyHelperDB().addEntry(proxyHelperObjs[i]);
			}

			// 9. App Blockers
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAppBlockersMsg);
			// App blocker profiles are parsed with the property manager, as in the config path.
			AppBlockerProfileObj[] abpObjs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());
			for (int i = 0; i < abpObjs.length; i++)
			{
				configDB.getAppBlockerDB().addEntry(abpObjs[i]);
			}

			// 10. Aliases/Triplets
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAliasesMsg);
			AliasTripletObj[] aliasObjs = AliasTriplet.parseAliases(doc.getRootElement());
			for (int i = 0; i < aliasObjs.length; i++)
			{
				configDB.getAliasDB().addEntry(aliasObjs[i]);
			}

			// 11. App actions
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAppActionMsg);
			AppActionObj[] appActionObjs = AppAction.parseAppActions(doc.getRootElement());
			for (int i = 0; i < appActionObjs.length; i++)
			{
				configDB.getAppActionDB().addEntry(appActionObjs[i]);
			}

			// 12. dlp sensors
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingDLPSensorsMsg);
			// DLP sensors use the template form of the parser.
			DLPSensorObj[] dlpSensors = DLPSensors.xmlParseDLPSensors(doc.getRootElement(), true);
			for (int i = 0; i < dlpSensors.length; i++)
			{
				configDB.getDLPSensorsDB().addEntry(dlpSensors[i]);
			}

			// 13. dlp custom rules
			propMgr.notifyUIEvent(this, "file.open.progress", null);

			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
			// Each custom DLP rule is also added to the shared DLPContentControlLists singleton,
			// as in the config path.
			DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
			for (int i = 0; i < dlpCustomRules.length; i++)
			{
				configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
				// Need to add new rules to the current set, DLPContentControl
				// Lists
				DLPContentControlLists cm = DLPContentControlLists.getInstance();
				cm.addCustomRuleData(dlpCustomRules[i].getCCObj());
			}

			// 14. Traffic Management
			propMgr.notifyUIEvent(this, "file.open.progress", null);

			propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);
			// Traffic management is read here, but the template writer writes it back only in 11.4
			// mode.
			TrafficMgmtObj[] trafficMgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
			for (int i = 0; i < trafficMgmts.length; i++)
			{
				configDB.getTrafficMgmtDB().addEntry(trafficMgmts[i]);
			}

			// 15. Authentication groups
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationGroupsMsg);
			AuthGroupObj[] authGroupObjs = AuthGroup.parseAuthGroups(doc.getRootElement());
			for (int i = 0; i < authGroupObjs.length; i++)
			{
				configDB.getAuthGroupDB().addEntry(authGroupObjs[i]);
			}

			// 16. Authentication servers
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationServersMsg);
			AuthDomainObj[] authDomainObjs = AuthDomain.parseAuthDomains(doc.getRootElement());
			for (int i = 0; i < authDomainObjs.length; i++)
			{
				configDB.getAuthDomainDB().addEntry(authDomainObjs[i]);
			}

			// 17. Logging and notifications
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingLoggingNotificationsMsg);
			AlarmActionObj[] alarmActionObjs = AlarmAction.parseAlarmActions(doc.getRootElement());
			for (int i = 0; i < alarmActionObjs.length; i++)
			{
				configDB.getAlarmActDB().addEntry(alarmActionObjs[i]);
			}

			// 18. Signature Update Servers
			SignatureUpdateObj[] updateObjs = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
			for (int i = 0; i < updateObjs.length; i++)
			{
				configDB.getSignatureUpdDB().addEntry(updateObjs[i]);
			}

			// 18a. Firebox Groups
			FireboxGroupObj[] fboxGroupObjs = FireboxGroup.parseFireboxGroups(doc.getRootElement());
			for (int i = 0; i < fboxGroupObjs.length; i++)
			{
				configDB.getFbGroupDB().addEntry(fboxGroupObjs[i]);
			}

			// 19. policy view
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingPoliciesMsg);
			// Service icons use the same metadata-then-PolicyView fallback as in the config path.
			ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
			if (null == serviceIcons || serviceIcons.length == 0)
			{
				serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
			}
			
			ArrayList<BovpnTunnelObj> bovpnTunnels = new ArrayList<BovpnTunnelObj>();

			if (null != serviceIcons)
			{
				for (int i = 0; i < serviceIcons.length; i++)
				{
					// Non-BOVPN icons are stored as parsed. BOVPN icons follow the same
					// pair-copying rule as genConfigDB, but no Any-External rewrite takes place.
					if (!serviceIcons[i].getType().equals("BOVPN"))
					{
						configDB.getServiceIconDB().addEntry(serviceIcons[i]);
					}
					else
					{
						/*
						 * BOVPN icons without local/remote pairs take them
						 * from the matching BOVPN tunnel, if there is one.
						 */
						LocalRemotePairObj[] localRemotePairs = serviceIcons[i].getLocalRemotePairs();
						// Only icons with zero pairs take them from the tunnel; icons that already
						// have pairs keep them.
						int size = localRemotePairs.length;

						if (0 == size)
						{
							serviceIcons[i].clearLocalRemotePairs();

							String bovpnTunnelName = serviceIcons[i].getBovpnTunnelName();
							// The tunnel is looked up through the property manager, because
							// templates do not load a BOVPN tunnel section.
							BovpnTunnelObj bovpnTunnel = (BovpnTunnelObj) propMgr.getProp("bovpn-tunnel", bovpnTunnelName);
							if (null == bovpnTunnel)
							{
								configDB.getServiceIconDB().addEntry(serviceIcons[i]);
								continue;
							}

							if (! bovpnTunnels.contains(bovpnTunnel))
							{
								bovpnTunnels.add(bovpnTunnel);
							}
							
							localRemotePairs = bovpnTunnel.getLocalRemotePairs();
							for (int j = 0; j < localRemotePairs.length; j++)
							{
								serviceIcons[i].addLocalRemotePair(localRemotePairs[j]);
							}
						}

						configDB.getServiceIconDB().addEntry(serviceIcons[i]);
					}
				}
			}

			// 20. POLICY TAGS
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.status", loadingPolicyTagsMsg);

			// Policy tags and filters are skipped when their parser returns null.
			PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
			if (null != policyTagObjs)
			{
				for (int i = 0; i < policyTagObjs.length; i++)
				{
					configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
				}
			}

			// 22. POLICY FILTERS
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.progress", loadingPolicyFiltersMsg);

			PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
			if (null != policyFilterObjs)
			{
				for (int i = 0; i < policyFilterObjs.length; i++)
				{
					configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
				}
			}
			// The last filter names again go into the static fields of PolicyFilterObj.
			PolicyFilterObj.setCurrFwFilterName(PolicyFilter.parseLastFwFilter(doc.getRootElement()));
			PolicyFilterObj.setCurrMuvpnFilterName(PolicyFilter.parseLastMuvpnFilter(doc.getRootElement()));

			// 23a. Mobile Security
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileSecurityMsg);
			// Endpoint security, device groups and devices follow, as in the config path.
			EndPointSecurityObj epSec = EndPointSecurity.parseEndPointSecurity(doc.getRootElement());
			configDB.setEndPointSecurityObj(epSec);

			// 23b. Device Group
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceGroupMsg);
			DeviceGroupObj[] deviceGroups = DeviceGroup.parseDeviceGroups(doc.getRootElement());
			for (int i = 0; i < deviceGroups.length; i++)
			{
				configDB.getDeviceGroupDB().addEntry(deviceGroups[i]);
			}

			// 23c. Device
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceMsg);
			DeviceObj[] devices = Device.parseDevice(doc.getRootElement());
			for (int i = 0; i < devices.length; i++)
			{
				configDB.getDeviceDB().addEntry(devices[i]);
			}

			// 24. Quota Rule Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
			QuotaRuleObj[] quotaRuleObjs = Quota.parseQuotaRules(doc.getRootElement());
			for (int i = 0; i < quotaRuleObjs.length; i++)
			{
				configDB.getQuotaRulesDB().addEntry(quotaRuleObjs[i]);
			}

			// 25. Quota Action Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
			QuotaActionObj[] quotaActionObjs = Quota.parseQuotaActions(doc.getRootElement());
			for (int i = 0; i < quotaActionObjs.length; i++)
			{
				configDB.getQuotaActionsDB().addEntry(quotaActionObjs[i]);
			}

			// 26. GeoBlocking Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGEOBlockingMsg);
			GEOBlockingObj geoBlockingObj = GEOBlocking.parseGEOBlocking(doc.getRootElement());
			configDB.setGEOBlockingObj(geoBlockingObj);
			
			// 26. ConnectWise Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingConnectWiseMsg);
			ConnectWiseObj connectWiseObj = ConnectWise.parseConnectWise(doc.getRootElement());
			configDB.setConnectWiseObj(connectWiseObj);
			
			// 26. Autotask Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAutotaskMsg);
			AutotaskObj autotaskObj = Autotask.parseAutotask(doc.getRootElement());
			configDB.setAutotaskObj(autotaskObj);
			
			// 26. Tigerpaw Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTigerpawMsg);
			TigerpawObj tigerpawObj = Tigerpaw.parseTigerpaw(doc.getRootElement());
			configDB.setTigerpawObj(tigerpawObj);

			// 27. ThreatEngine Correlation Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingThreatCorrelationMsg);
			// No property manager is passed to the threat correlation parser when reading a
			// template.
			ThreatCorrelationObj threatCorrelationObj = ThreatCorrelation.parseThreatCorrelation(doc.getRootElement(), null);
			if (null != threatCorrelationObj)
			{
				configDB.setThreatCorrelationObj(threatCorrelationObj);
			}

			// 28. TLS Profile Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTLSProfilesMsg);
			// TLS profiles, HTTPS exception overrides and global WebBlocker exceptions are added
			// one by one, as in the config path.
			for (TLSProfileObj tlsProfileObj : TLSProfile.parseTLSProfiles(doc.getRootElement()))
				configDB.getTLSProfilesDB().addEntry(tlsProfileObj);

			// 28. HTTPS Exception Override Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHTTPSExceptionOverrideMsg);
			for (HttpsExceptionOverrideObj httpsExceptionOverrideObj : Proxy.parseHTTPSExceptionOverrides(doc.getRootElement()))
				configDB.getHTTPSExceptionOverrideDB().addEntry(httpsExceptionOverrideObj);

			// 28. Global WB Exceptions
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalWBExceptionsMsg);
			for (GlobalWBExceptionsObj gwbObj : GlobalWBExceptions.parseGlobalWBExceptions(doc.getRootElement()))
				configDB.getGlobalWBExceptionsDB().addEntry(gwbObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAccessPortalMsg);
			// The clientless VPN and VPN portal objects replace their defaults only when present.
			ClientlessVpnObj clientlessVpnObj = ClientlessVpn.parseClientlessVpn(doc.getRootElement());
			if(clientlessVpnObj != null) {
				configDB.setClientlessVpnObj(clientlessVpnObj);
			}
			VpnPortalObj vpnPortalObj = VpnPortal.parseVpnPortal(doc.getRootElement());
			if(vpnPortalObj != null) {
				configDB.setVpnPortalObj(vpnPortalObj);
			}

			// 29. SdWanAction Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSdWanMsg);
			// SD-WAN actions are added through a lambda that reads the new configDB.
			SdWanAction.parseSdWanActions(doc.getRootElement())
					.forEach(sdWanActionObj -> configDB.getSdWanActionsDB().addEntry(sdWanActionObj));

			// 30. Inheritance Settings
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.status", loadingInheritanceSettingsMsg);
			// Inheritance settings are read last, after proxy actions, because the block below
			// sorts them using the proxy actions the property manager returns.
			InheritanceSettingsObj inheritanceSettings = InheritanceSettings.parseInheritanceSettings(doc.getRootElement());
			if (null != inheritanceSettings)
			{
				configDB.setInheritanceSettings(inheritanceSettings);
				
				ArrayList<String> contentActionNames = new ArrayList<String>();
				// The content action names are those proxy actions, returned by the property
				// manager, that ConfigUtils.isHttpContentAction accepts.
				for (ProxyActionObj proxyActionObj : (ProxyActionObj[])propMgr.getPropList("proxy-action"))
				{
					if (ConfigUtils.isHttpContentAction(proxyActionObj))
						contentActionNames.add(proxyActionObj.getName());
				}

				// move settings of content actions from the proxy action map to the content action map
				HashMap proxyActionMap = inheritanceSettings.getSettings(InheritanceSettingsObj.Type.PROXY_ACTION);
				HashMap contentActionMap = inheritanceSettings.getSettings(InheritanceSettingsObj.Type.CONTENT_ACTION);
				ArrayList<String> contentActionsToRemove = new ArrayList<String>();

				// Keys are collected during forEach and removed afterwards, because a structural
				// change to a HashMap while forEach walks it throws
				// ConcurrentModificationException. For example, proxy {A:1, C:2} with C a content
				// action ends as proxy {A:1} and content {C:2}.
				proxyActionMap.forEach((BiConsumer<String, Integer>) (key, val) -> {
					if (contentActionNames.contains(key))
					{
						contentActionMap.put(key, val);
						contentActionsToRemove.add(key);
					}
				});

				// Removes the moved keys from the proxy action map, so each name appears in only
				// one of the two maps.
				for (String contentActionsToRemoveName : contentActionsToRemove)
					proxyActionMap.remove(contentActionsToRemoveName);
			}

			// Done.
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			// if we have missing tags - create popup message to notify user
			if (missingTags.size() > 0)
			{
				// Builds the same "A, B and C tags." text as genConfigDB; for example, [x, y]
				// gives "x and y tags.".
				String tagListMsg = "";
				for (int i = 0; i < missingTags.size(); i++)
				{
					// if it is the first item - add no seperator
					if (0 == i)
					{
						tagListMsg = (String) missingTags.get(i);
						continue;
					}
					// if it is the last item - don't add a ',' - add a ' and'
					// instead
					if (i + 1 == missingTags.size())
					{
						tagListMsg += " and " + (String) missingTags.get(i);
						continue;
					}
					// default - simply add the current item (preceding ', ')
					tagListMsg += ", " + (String) missingTags.get(i);
				}
				String singleOrMultiple = "tag.";
				if (missingTags.size() > 1)
				{
					singleOrMultiple = "tags.";
				}
				tagListMsg += " " + singleOrMultiple;

				// The joined list fills {0} of invalidTemplateFileMsg, and the warning appears
				// with no parent window.
				UtilDialog.warn(null, MessageFormat.format(invalidTemplateFileMsg, new Object[]
				{
						tagListMsg
				}), warnDialogTitle);
			}
		}
		// A garbage collection is requested after the template is built.
		System.gc();
	}

	
	/**
	 * Writes the document in template form when the property manager is in
	 * template mode, otherwise writes the full document.
	 */
	void populateDocument(Document xmldoc, ConfigDB configDB, boolean isBuiltin, boolean forSave) {
		// The choice depends only on propMgr.isTemplateMode, not on whether the document's root is
		// profile or template.
		if ( propMgr.isTemplateMode() ) {
			populateDocumentTemplate( xmldoc, configDB, isBuiltin, forSave );
		} else {
			populateDocumentFull( xmldoc, configDB, isBuiltin, forSave );
		}
	}

	


	/**
	 * Store the Config objects in the document in xml order.
	 */
	void populateDocumentFull(Document xmldoc, ConfigDB configDB, boolean isBuiltin, boolean forSave) {

		// Each writer below appends its section to the root, so the section order in the file
		// follows the order of the calls.
		logger.debug( "in populateDocument()" );

		// Locks on the root element, as the parse methods do, for the whole time the document is
		// being filled.
		synchronized(xmldoc.getRootElement()) {

			try {
				/**
				 * Write the config header.
				 */
				Header.xmlHeader(xmldoc.getRootElement(), configDB.getConfigHeader());

				/**
				 * Write the accounts; the admin and status accounts are left
				 * out when isBuiltin is set.
				 */

				AccountObj[] allAccounts = 
					(AccountObj[])configDB.getAccountDB().getAllEntries(new AccountObj[0]);

				// When isBuiltin is false every account is kept. When it is true, names equal to
				// admin or status in any letter case are dropped; for example, Admin and STATUS
				// are both left out.
				ArrayList accountList = new ArrayList();	

				if ( !isBuiltin ) {
					accountList = new ArrayList(Arrays.asList(allAccounts));
				} else {
					for ( int i=0; i<allAccounts.length; i++ ) {
						// equalsIgnoreCase needs a non-null account name.
						if ( allAccounts[i].getName().equalsIgnoreCase( "admin" ) 
								|| allAccounts[i].getName().equalsIgnoreCase( "status" ) ) {
							/**
							 *	Ignore admin and status accounts.
							 */
						} else {
							accountList.add( allAccounts[i] );
						}
					}
				}

				propMgr.notifyUIEvent(this, "file.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// forSave is passed to the account writer.
				Account.xmlAccounts(
					xmldoc.getRootElement(), (AccountObj[])accountList.toArray(new AccountObj[0]), forSave);

				propMgr.notifyUIEvent(this, "file.save.status", savingSSLClientsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// propMgr is cast to VPMPropertyManager throughout this method. A property manager
				// of any other type throws ClassCastException, which the outer catch logs and
				// rethrows, so the save fails.
				SslClient.xmlSslClients(xmldoc.getRootElement(), 
						(SslClientObj[])configDB.getSslClientDB().getAllEntries(
							new SslClientObj[0]), ((VPMPropertyManager)propMgr).getWriteBovpnTlsClientFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Property manager flags for APT credential fields and PPTP fields decide which
				// fields the system parameter writer includes.
				SystemParam.xmlSystemParam(xmldoc.getRootElement(), 
										configDB.getSystemParams(), 
										(VPMPropertyManager) this.getPropertyManager(),
				        ((VPMPropertyManager)propMgr).getWriteAptCredentialFieldFlag(),
				        ((VPMPropertyManager)propMgr).getWritePptpFieldFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Address groups are written with the PPTP field flag and the property manager.
				AddrGroup.xmlAddrGroups(xmldoc.getRootElement(), 
					(AddressGroupObj[])configDB.getAddressGroupDB().getAllEntries(
						new AddressGroupObj[0]), ((VPMPropertyManager)propMgr).getWritePptpFieldFlag(),
					(VPMPropertyManager) propMgr);

				// Build the value sets.
		        HashMap explicitProxyServiceNames = new HashMap();
		        // Names of explicit proxy services and IMAP proxy services, stored with key equal
		        // to value and used as sets. They filter services, firewall policies and service
		        // icons below, and are never written themselves.
		        HashMap imapProxyServiceNames = new HashMap();
				
				ServiceObj[] services = (ServiceObj[])configDB.getServiceDB().getAllEntries(new ServiceObj[0]);
				for (ServiceObj service : services) {
				    // A service classed as explicit is not also checked for IMAP, so it lands in
				    // at most one set.
				    if (ConfigUtils.isExplicitService(service)) {
				        explicitProxyServiceNames.put(service.getName(), service.getName() );
				    } else if (ConfigUtils.isImapProxyService(service)) {
				        imapProxyServiceNames.put(service.getName(), service.getName());
				    }
				}
				
				ArrayList<ServiceObj> serviceList = new ArrayList<ServiceObj>();
				for (ServiceObj service : services) {
                    // A service is written only when both tests pass. First, the explicit-proxy
                    // flag is on, or the service is neither explicit nor named
                    // WG-PAC-File-Download. Second, the IMAP flag is on, or the service is not an
                    // IMAP proxy service. For example, with both flags off, an explicit service
                    // and an IMAP service are both left out.
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(service.getName()) == null &&
                         !"WG-PAC-File-Download".equals(service.getName()))) {
                        if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                            imapProxyServiceNames.get(service.getName()) == null) {
                            serviceList.add(service);
                            // The enhanced for loop keeps walking the array it started with.
                            // Reassigning services here changes only what is passed to the writer
                            // after the loop.
                            services = serviceList.toArray(new ServiceObj[serviceList.size()]);
                        }
                    }
                }
				
                propMgr.notifyUIEvent(this, "file.save.status", savingServicesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// false selects the form the full writer uses; populateDocumentTemplate passes
				// true.
				Service.xmlServices(
					xmldoc.getRootElement(), services, false, 
					(VPMPropertyManager) propMgr );

				propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Traffic management is written unconditionally in the full document.
				TrafficMgmt.xmlTrafficMgmts(xmldoc.getRootElement(), 
					(TrafficMgmtObj[])configDB.getTrafficMgmtDB().getAllEntries(
							new TrafficMgmtObj[0]), (VPMPropertyManager) this.getPropertyManager());

				propMgr.notifyUIEvent(this, "file.save.status", savingNATMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Every NAT and load balancing entry is written here, not only user-created ones.
				NatLB.xmlNatLBs(xmldoc.getRootElement(), 
						(NATLoadBalObj[])configDB.getNatLoadBalDB().getAllEntries(
							new NATLoadBalObj[0]));

                propMgr.notifyUIEvent(this, "file.save.status", savingL2TPMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                // L2TP is written with the Mobile VPN DNS settings flag.
                L2TP.xmlL2TPs(xmldoc.getRootElement(), 
                        (L2TPObj[]) configDB.getL2TPDB().getAllEntries(
                        new L2TPObj[0]), ((VPMPropertyManager)propMgr).getWriteMuvpnDnsSettingsFlag());

                propMgr.notifyUIEvent(this, "file.save.status", savingVpnRouteMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                // VPN routes take the property manager as their first argument.
                VpnRoute.xmlVpnRoutes((VPMPropertyManager) propMgr, xmldoc.getRootElement(), 
                        (VpnRouteObj[]) configDB.getVpnRouteDB().getAllEntries(
                                new VpnRouteObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// The IPSec proposal writer receives a skip list and the GCM flag from the
				// property manager.
				IPSecProposal.xmlIPSecProposals(
						xmldoc.getRootElement(), (IPSecProposalObj[])configDB.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]), 
				    ((VPMPropertyManager)propMgr).getWriteSkipIpsecProposalList(),
				    ((VPMPropertyManager)propMgr).getWriteGCMFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecTunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Order the IPSec actions.
				ArrayList orderedRange = new ArrayList(
						Arrays.asList(
								(IPSecActionObj[])configDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0])));
				// IPSecActionObj.order is applied to a list copied from the database.
				IPSecActionObj.order(orderedRange);
	
				IPSecAction.xmlIPSecActions(
						xmldoc.getRootElement(), (IPSecActionObj[])configDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]), propMgr);
	
				propMgr.notifyUIEvent(this, "file.save.status", savingIKEGatewaysMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// IKE gateways are written in database order.
				IkeAction.xmlIKEActions(
						xmldoc.getRootElement(), (IKEActionObj[])configDB.getIKEActionDB().getAllEntries(new IKEActionObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				/** Get all IKE policies and sort them. */
				IKEPolicyObj[] open = (IKEPolicyObj[])
						configDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
				// IKE policies are sorted by PolicySorter.sort before writing, so their file order
				// follows that sort rather than database order.
				new PolicySorter((VPMPropertyManager) propMgr).sort( open );
				
				IkePolicy.xmlIKEPolicies(xmldoc.getRootElement(), open, (VPMPropertyManager) this.getPropertyManager());

				propMgr.notifyUIEvent(this, "file.save.status", savingMultiWANIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// IKEPolicyGroup.EMPTY_OBJECT_LIST serves as the typed array argument for
				// getAllEntries.
				IkePolicy.xmlIKEPolicyGroups(xmldoc.getRootElement(), 
						(IKEPolicyGroup[])configDB.getIKEPolicyGroupDB().getAllEntries(
								IKEPolicyGroup.EMPTY_OBJECT_LIST), (VPMPropertyManager) getPropertyManager() );

				propMgr.notifyUIEvent(this, "file.save.status", savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Schedules are written unfiltered.
				Schedule.xmlSchedules(
					xmldoc.getRootElement(), 
					(ScheduleObj[])configDB.getScheduleDB().getAllEntries(
								new ScheduleObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyObj[] firewallPolicyArray =
						(PolicyObj[])configDB.getPolicyDB().values().toArray(new PolicyObj[0]);
				// Policies are first sorted by their natural order; Arrays.sort on objects needs
				// PolicyObj to be Comparable.
				java.util.Arrays.sort(firewallPolicyArray);
				
				ArrayList firewallPolicyList = new ArrayList();
				
                // Policies pass three filters, each skipped when its write flag is on: explicit
                // proxy, by service name plus WG-PAC-File-Download; HTTP content action, through
                // Utils.isHttpContentActionPolicy; and IMAP proxy service.
                for (PolicyObj polObj : firewallPolicyArray) {
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(polObj.getService()) == null &&
                         !"WG-PAC-File-Download".equals(polObj.getService()))) {
                        if (((VPMPropertyManager)propMgr).getWriteHttpContentActFlag() ||
                            !com.oblato.vpm.ui.proxy.Utils.isHttpContentActionPolicy(propMgr,polObj)) {
                            if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                                imapProxyServiceNames.get(polObj.getService()) == null) {
                                firewallPolicyList.add(polObj);
                            }
                        }
                    }
				}
				
				// The filtered list keeps the sorted order.
				PolicyObj filterArray[] = (PolicyObj[])(firewallPolicyList.toArray(new PolicyObj[firewallPolicyList.size()]));

				// false selects the full form of the policy writer; the template writer passes
				// true.
				Policy.xmlPolicies(
					xmldoc.getRootElement(), 
					filterArray, false, (VPMPropertyManager)propMgr);		

				propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Mobile VPN with IPSec groups are written with the PPTP, IKEv2 and DNS settings
				// flags.
				RasUsrGrp.xmlRASUserGroups(xmldoc.getRootElement(), 
					(RASUserGroupObj[])configDB.getRASUserGroupDB().getAllEntries(
						new RASUserGroupObj[0]), ((VPMPropertyManager)propMgr).getWritePptpFieldFlag(),
					((VPMPropertyManager)propMgr).getWriteMuVpnIkev2Flag(),
					((VPMPropertyManager)propMgr).getWriteMuvpnDnsSettingsFlag());

				// The RADIUS and RAS elements stored during load are handed back to their writers
				// here.
				RadiusConf.xmlRadiusConfs(xmldoc.getRootElement(), configDB.getRadiusConfElm());

				RasUser.xmlRASUsers(xmldoc.getRootElement(), configDB.getRasUserElm());

				RasDomain.xmlRASDomains(xmldoc.getRootElement(), configDB.getRasDomainElm());

				RasServerGrp.xmlRasServerGrps(xmldoc.getRootElement(), configDB.getRasServerGroupElm());

				/**
				 *	Hash maps for explicit alarm actions/proxy actions.
				 */
				HashMap explicitProxyActions = new HashMap();
				// Alarm action names are derived by suffix. A dropped proxy action named P adds
				// P-av, P-is and P-px to the matching set, and the alarm filter further down
				// removes alarm actions with those names.
				HashMap explicitProxyAlarmActions = new HashMap();
		        HashMap httpContentAlarmActions = new HashMap();
		        HashMap imapProxyActions = new HashMap();
				HashMap imapProxyAlarmActions = new HashMap();
				
				ArrayList<ProxyActionObj> proxyActList = new ArrayList<ProxyActionObj>();
				
				ProxyActionObj[] proxyActions = (ProxyActionObj[])configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
				
				// Each proxy action falls into the first matching case only: explicit when that
				// flag is off, then HTTP content when that flag is off, then IMAP when that flag
				// is off. Only actions that match none of these are written. For an HTTP content
				// action only its alarm names are recorded, not its own name.
				for (ProxyActionObj proxAct : proxyActions) {
				    if (!((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() &&
				        ConfigUtils.isExplicitProxyAcion(proxAct)) {
				        explicitProxyActions.put(proxAct.getName(), proxAct.getName());

	                    String avProxy = proxAct.getName() + "-av";
	                    explicitProxyAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        explicitProxyAlarmActions.put(isProxy, isProxy);
	                    
                        String pxProxy = proxAct.getName() + "-px";
                        explicitProxyAlarmActions.put(pxProxy, pxProxy);
	                } else if (!((VPMPropertyManager) propMgr)
                            .getWriteHttpContentActFlag() && ConfigUtils.isHttpContentAction(proxAct) ) {

                        String avProxy = proxAct.getName() + "-av";
                        httpContentAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        httpContentAlarmActions.put(isProxy, isProxy);

                        String pxProxy = proxAct.getName() + "-px";
                        httpContentAlarmActions.put(pxProxy, pxProxy);
                    } else if (!((VPMPropertyManager)propMgr).getWriteImapProxyFlag() && (proxAct instanceof ImapProxyActionObj)) {
                        imapProxyActions.put(proxAct.getName(), proxAct.getName());
                        
                        String avProxy = proxAct.getName() + "-av";
                        imapProxyAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        imapProxyAlarmActions.put(isProxy, isProxy);

                        String pxProxy = proxAct.getName() + "-px";
                        imapProxyAlarmActions.put(pxProxy, pxProxy);
	                } else {
                        proxyActList.add(proxAct);
	                }
				}
				// proxyActions now holds only the actions kept by the checks above.
				proxyActions = proxyActList.toArray(new ProxyActionObj[proxyActList.size()]);

				propMgr.notifyUIEvent(this, "file.save.status", savingProxiesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				Proxy.xmlProxies(
					xmldoc.getRootElement(), 
					proxyActions, (VPMPropertyManager) propMgr);
			
				// Proxy helpers are written without filtering.
				ProxyHelper.xmlProxyHelpers(
					xmldoc.getRootElement(), 
					(ProxyHelperObj[])configDB.getProxyHelperDB().getAllEntries(
						new ProxyHelperObj[0]), false, (VPMPropertyManager) propMgr);

				propMgr.notifyUIEvent(this, "file.save.status", savingAppBlockersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// App blocker profiles are written unfiltered.
				AppBlockerProfile.xmlAppBlockerProfiles(
					xmldoc.getRootElement(), 
					(AppBlockerProfileObj[])configDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingAliasesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Aliases are written with the property manager.
				AliasTriplet.xmlAliases(
					xmldoc.getRootElement(), 
					(AliasTripletObj[])configDB.getAliasDB().getAllEntries(
						new AliasTripletObj[0]), (VPMPropertyManager) propMgr);

				propMgr.notifyUIEvent(this, "file.save.status", savingAppActionsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AppAction.xmlAppActions(
					xmldoc.getRootElement(), 
					(AppActionObj[])configDB.getAppActionDB().getAllEntries(
						new AppActionObj[0]));

				// DLP sensors and custom rules are written only when the DLP flag is on; when it
				// is off, alarm actions of type DLP are also dropped further down.
				if ( ((VPMPropertyManager)propMgr).getWriteDlpFlag() ) {
					propMgr.notifyUIEvent(this, "file.save.status", savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
	
					DLPSensors.xmlWriteDLPSensors(
						xmldoc.getRootElement(), 
						(DLPSensorObj[])configDB.getDLPSensorsDB().getAllEntries(
							new DLPSensorObj[0]), (VPMPropertyManager) propMgr);
	
					propMgr.notifyUIEvent(this, "file.save.status", savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
	
					DLPCustomRules.xmlWriteDLPCustomRules(
						xmldoc.getRootElement(), 
						(DLPCustomRuleObj[])configDB.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]), 
						(VPMPropertyManager) propMgr);
				}

				// The authentication portal is written only when its flag is on.
				if ( ((VPMPropertyManager)propMgr).getWriteAuthPortalFlag() ) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingAuthPortalMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
   
                    AuthPortal.xmlAuthPortals(
                            xmldoc.getRootElement(), 
                            (AuthPortalObj[])configDB.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]));
                }                
				
                // The logon banner status is sent even when the banner flag is off and nothing is
                // written.
                propMgr.notifyUIEvent(this, "file.save.status", savingLogonBannerMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                if (((VPMPropertyManager) propMgr).getWriteLogonBannerFlag()) {
                    LogonBanner.xmlLogonBanner(
                            xmldoc.getRootElement(), configDB.getLogonBannerObj());
                }
                
                // Mobile security needs both its flag and a model that ModelInfo.supportsMS
                // accepts.
                if (((VPMPropertyManager) propMgr).getWriteMobileSecurityFlag() &&
                        ModelInfo.supportsMS(
                                configDB.getSystemParams().getForModel())) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingMobileSecurityMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    EndPointSecurity.xmlEndPointSecurity(
                            xmldoc.getRootElement(), configDB.getEndPointSecurityObj());
                    
                }
                
                // Device groups and devices each have their own flag.
                if (((VPMPropertyManager) propMgr).getWriteDeviceGroupFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingDeviceGroupMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    DeviceGroup.xmlDeviceGroups(xmldoc.getRootElement(),
                            (DeviceGroupObj[])configDB.getDeviceGroupDB().
                            getAllEntries(new DeviceGroupObj[0]));
                }

                if (((VPMPropertyManager) propMgr).getWriteDeviceFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingDeviceMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    Device.xmlDevice(xmldoc.getRootElement(),
                            (DeviceObj[])configDB.getDeviceDB().
                            getAllEntries(new DeviceObj[0]));
                }
				
                // Authentication groups are written with the PPTP field flag.
                propMgr.notifyUIEvent(this, "file.save.status", savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AuthGroup.xmlAuthGroups(
					xmldoc.getRootElement(), 
					(AuthGroupObj[])configDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]),
				        ((VPMPropertyManager)propMgr).getWritePptpFieldFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Authentication servers are written with the property manager.
				AuthDomain.xmlAuthDomains(
					xmldoc.getRootElement(), 
					(AuthDomainObj[])configDB.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]),
				        (VPMPropertyManager) propMgr );

				propMgr.notifyUIEvent(this, "file.save.status", savingInterfacesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

         	// With the hotspot-list flag off, hotspots go to the interface writer. With it on,
         	// null goes there and the hotspots are written as their own section further down.
         	HotspotObj[] hotspotList = null;
                if(!((VPMPropertyManager)propMgr).getWriteHotspotListFlag())
                    hotspotList = (HotspotObj[])configDB.getHotspotDB().getAllEntries(new HotspotObj[0]);

				// The first of three xmlInterfaces overloads; it takes interfaces, hotspots and
				// SSL VPN objects.
				Interface.xmlInterfaces(
					xmldoc.getRootElement(), 
					(InterfaceObj[])configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
				hotspotList,
				(SslVpnObj[])configDB.getSslVpnDB().getAllEntries(new SslVpnObj[0]),
				(VPMPropertyManager) this.getPropertyManager());

				// ConfigUtils.removeDupDvcpIpsecInf filters the BOVPN tunnels against the
				// interfaces before the tunnel overload of xmlInterfaces runs. The unfiltered
				// tunnel list is still written later by xmlBovpnTunnels.
				BovpnTunnelObj[] validTunnels = ConfigUtils.removeDupDvcpIpsecInf(
						(InterfaceObj[])configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
						(BovpnTunnelObj[])configDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]) );

				// The tunnel overload of xmlInterfaces takes only the filtered tunnels.
				Interface.xmlInterfaces(xmldoc.getRootElement(), validTunnels, (VPMPropertyManager)this.getPropertyManager());

				Interface.xmlInterfaces(xmldoc.getRootElement(), 
					(GroupMuvpnInfoObj[])configDB.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]),
					(VPMPropertyManager) this.getPropertyManager());

				// Security zones are written after the interface sections.
				SecurityZone.xmlSecurityZones(xmldoc.getRootElement(), 
						(SecurityZoneObj[])configDB.getSecurityZoneDB().getAllEntries(
								new SecurityZoneObj[0])
				);

				propMgr.notifyUIEvent(this, "file.save.status", savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Up to four passes, each run only when its flag is off: DLP by type, then names
				// found in the explicit, HTTP content and IMAP alarm sets. For example, with the
				// explicit flag off and an explicit proxy action X, the alarm actions X-av, X-is
				// and X-px are removed.
				AlarmActionObj[] alarmActions = (AlarmActionObj[])configDB.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
				
				// Each pass builds a new array from the result of the previous one.
				if (!((VPMPropertyManager)propMgr).getWriteDlpFlag()) {
					ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
					for ( AlarmActionObj act : alarmActions) {
						if ( ! act.getType().equals("DLP") ) {
							actList.add(act);
						}
					}

					alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
				}
      
				// Only alarm names collected from explicit proxy actions are removed here.
				if (!((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag()) {
					ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
						for ( AlarmActionObj act : alarmActions) {
							if ( explicitProxyAlarmActions.get( act.getName() ) == null ) {
								actList.add(act);
							}
						}
						alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
				}
				if (!((VPMPropertyManager)propMgr).getWriteHttpContentActFlag()) {
                    ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
                    for (AlarmActionObj act : alarmActions) {
                        if (httpContentAlarmActions.get(act.getName()) == null) {
                            actList.add(act);
                        }
                    }
                    alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
                }
                if (!((VPMPropertyManager)propMgr).getWriteImapProxyFlag()) {
                    ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
                    for (AlarmActionObj act : alarmActions) {
                        if (imapProxyAlarmActions.get(act.getName()) == null) {
                            actList.add(act);
                        }
                    }
                    alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
                }

				// Receives the alarm actions left after every enabled filter.
				AlarmAction.xmlAlarmActions(
					xmldoc.getRootElement(), alarmActions);

				// Signature updates are written with the property manager.
				SignatureUpdate.xmlSignatureUpdates(
					xmldoc.getRootElement(), 
					(SignatureUpdateObj[])configDB.getSignatureUpdDB().
						getAllEntries(new SignatureUpdateObj[0]), 
						(VPMPropertyManager) propMgr );

				// The probe element stored during load is written back.
				Probe.xmlProbes(xmldoc.getRootElement(), configDB.getProbeElm());

				GlobalLoadBalance.xmlGlobalLoadBalanceObjs(
					xmldoc.getRootElement(), 
					(GlobalLoadBalanceObj[])configDB.getLoadBalanceDB().getAllEntries(
						new GlobalLoadBalanceObj[0]));

				PolicyRouting.xmlPolicyRoutingObjs(
					xmldoc.getRootElement(), 
					(PolicyRoutingObj[])configDB.getPolicyRoutingDB().getAllEntries(
						new PolicyRoutingObj[0]));

				// Device groups are written with the PPTP flag.
				FireboxGroup.xmlFireboxGroups(
					xmldoc.getRootElement(), 
					(FireboxGroupObj[])configDB.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]),
					((VPMPropertyManager) propMgr).getWritePptpFieldFlag() );
            
		        propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithSSLMsg);
		        propMgr.notifyUIEvent(this, "file.save.progress", null);

		        // SSL VPN entries are written with the SSL server mode and DNS settings flags.
		        SslVPN.xmlSslVPNs(xmldoc.getRootElement(), 
		                (SslVpnObj[]) configDB.getSslVpnDB().getAllEntries(
	                    new SslVpnObj[0]), ((VPMPropertyManager)propMgr).getWriteSslServerModeFlag(),
	                    ((VPMPropertyManager) propMgr).getWriteMuvpnDnsSettingsFlag());
		        
                // BOVPN TLS clients are written only with the SSL server mode flag.
                if (((VPMPropertyManager)propMgr).getWriteSslServerModeFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingBovpnTLSClientsMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    BovpnTLSClient.xmlBovpnTLSClients((VPMPropertyManager)propMgr, xmldoc.getRootElement(), 
                            (BovpnTLSClientObj[]) configDB.getBovpnTLSClientDB().getAllEntries(
                                    new BovpnTLSClientObj[0]));
                }                

				// One-to-one NAT and DNAT entries come from the values of their name-keyed maps.
				propMgr.notifyUIEvent(this, "file.save.status", saving1to1NATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlOneToOneNatRuleEntries(
					xmldoc.getRootElement(), 
					(OneToOneRuleEntryObj[])configDB.getOneToOneNatRulesDB().values().toArray(
						new OneToOneRuleEntryObj[0]));
				
				propMgr.notifyUIEvent(this, "file.save.status", savingDNATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// DNAT entries are written unfiltered.
				PolicyView.xmlDnatRuleEntries(
					xmldoc.getRootElement(), 
					(DnatRuleEntryObj[])configDB.getDnatRulesDB().values().toArray(
						new DnatRuleEntryObj[0]));

				// Write out the service icons.
				ServiceIconObj[] serviceIconList =
						(ServiceIconObj[])configDB.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				// Icons are sorted by their natural order and then filtered like firewall
				// policies, except that the content-action test uses isHttpContentActionAbsPolicy.
				java.util.Arrays.sort( serviceIconList );

                ArrayList serviceIconArrayList = new ArrayList();

                // The same three flags decide each icon as for policies.
                for (ServiceIconObj servImgObj : serviceIconList) {
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(servImgObj.getService()) == null &&
                         !"WG-PAC-File-Download".equals(servImgObj.getService()))) {
                        if (((VPMPropertyManager)propMgr).getWriteHttpContentActFlag() ||
                            !com.oblato.vpm.ui.proxy.Utils.
                            isHttpContentActionAbsPolicy(propMgr, servImgObj)) {
                            if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                                imapProxyServiceNames.get(servImgObj.getService()) == null) {
                                serviceIconArrayList.add(servImgObj);
                            }
                        }
                    }
                }
                serviceIconList = (ServiceIconObj[]) (serviceIconArrayList.toArray(
                    new ServiceIconObj[serviceIconArrayList.size()]));
                
                // false selects the full form of the icon writer.
                PolicyView.xmlServiceIcons( xmldoc.getRootElement(),serviceIconList,
                        false, (VPMPropertyManager) propMgr );

                propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithIPSecGroupsMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                // Mobile VPN with IPSec group info is written in PolicyView form.
                PolicyView.xmlGroupMuvpnInfo(
                    xmldoc.getRootElement(), 
                    (GroupMuvpnInfoObj[])configDB.getGroupMuvpnInfoDB()
                        .getAllEntries(new GroupMuvpnInfoObj[0]));
                
				propMgr.notifyUIEvent(this, "file.save.status", savingBOVPNtunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Order the BOVPN tunnels.
				ArrayList activeRange =
						new ArrayList(
								Arrays.asList(
										(BovpnTunnelObj[])configDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0])));
				// activeRange is passed to BovpnTunnelObj.order, and that same list is then
				// written.
				BovpnTunnelObj.order(activeRange);

				// The written tunnel list is the full database list, not the filtered list given
				// to xmlInterfaces.
				PolicyView.xmlBovpnTunnels(
					xmldoc.getRootElement(), 
					(BovpnTunnelObj[])activeRange.toArray(new BovpnTunnelObj[0]));

				// The view mode, compat version and WireGuard local public keys come from the
				// database and the property manager.
				PolicyView.xmlViewMode( xmldoc.getRootElement(), configDB.getViewMode() );

				// Writes the compat version that determineCompatVersion or the load left on the
				// property manager.
				PolicyView.xmlCompatVersion( xmldoc.getRootElement(), ((VPMPropertyManager)propMgr).getCompatVersion() );
				WireguardLocalPublicKey.xmlLocalPublicKeyList( xmldoc.getRootElement(), ((VPMPropertyManager)propMgr).getWireguardLocalPublicKeys() );
				
        		// Matches the load rule: the FireboxV signature type is written only for a compat
        		// of 12.6 or later and a model starting with FireboxV.
        		if ( ConfigUtils.isOSCompat_12_6_plus(propMgr) && 
        		    configDB.getSystemParams().getForModel().startsWith("FireboxV") ) {
        		    
        		    PolicyView.xmlFireboxVSigType(xmldoc.getRootElement(), 
        		            ApplicationControl.instance().getFireboxVSigSetType() );
                }
        		
                // forSave is recorded in the document itself.
                PolicyView.xmlSaveAsFileFlag(
                        xmldoc.getRootElement(), forSave );

                propMgr.notifyUIEvent(this, "file.save.status", savingGlobalPolicySettingsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Global settings are written as they are stored.
				PolicyView.xmlGlobalSettings( xmldoc.getRootElement(), 
						configDB.getGlobalSettingsObj() );

				propMgr.notifyUIEvent(this, "file.save.status", savingFeatureDetailsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Feature details are written unfiltered.
				PolicyView.xmlFeatureDetails(
					xmldoc.getRootElement(), 
					(FeatureDetailsObj[])configDB.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecCertificatesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Certificates, CA certificates and proxy server certificates are written from the
				// database.
				PolicyView.xmlCertificates(xmldoc.getRootElement(), 
					(CertificateObj[])configDB.getCertificateDB().getAllEntries(new CertificateObj[0]));

				PolicyView.xmlCACertificates(xmldoc.getRootElement(), 
					(CACertificateObj[])configDB.getCACertificateDB().getAllEntries(new CACertificateObj[0]));

				PolicyView.xmlProxyServerCertificates(xmldoc.getRootElement(), 
				        (ProxyServerCertificateObj[])configDB.getProxyServerCertificateDB().getAllEntries(new ProxyServerCertificateObj[0]));
						
				propMgr.notifyUIEvent(this, "file.save.status", savingPolicyTagsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Policy tags and filters are written.
				PolicyTag.xmlPolicyTags( xmldoc.getRootElement(), 
						(PolicyTagObj[])configDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]) );
				
				propMgr.notifyUIEvent(this, "file.save.status", savingPolicyFiltersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyFilter.xmlPolicyFilters( xmldoc.getRootElement(), 
						(PolicyFilterObj[])configDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]) );

				// Writes the current filter names held in the static fields of PolicyFilterObj.
				PolicyFilter.xmlCurrentFilters( xmldoc.getRootElement(), 
						PolicyFilterObj.getCurrFwFilterName(),
						PolicyFilterObj.getCurrMuvpnFilterName() );

				// The gateway wireless controller is written only in 11.4 mode and for a model
				// that ModelInfo.supportsGWC accepts.
				if ( ((VPMPropertyManager) propMgr).is114Mode() ) {
					if (ModelInfo.supportsGWC(
							configDB.getSystemParams().getForModel())) {
						propMgr.notifyUIEvent(this, "file.save.status", savingGatewayWirelessControllerMsg);
						propMgr.notifyUIEvent(this, "file.save.progress", null);
						GatewayWirelessController.xmlGatewayWirelessController( xmldoc.getRootElement(), 
								configDB.getGwcObj(),
	    	    			(VPMPropertyManager) this.getPropertyManager() );
					}
				}

                
				// Hotspots are written as their own section only when the hotspot-list flag is on;
				// otherwise the interface writer received them.
				if( ((VPMPropertyManager) propMgr).getWriteHotspotListFlag() )
                {
                    propMgr.notifyUIEvent(this, "file.save.status", savingHotspotMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    Hotspot.xmlHotspots( xmldoc.getRootElement(), 
                            (HotspotObj[])configDB.getHotspotDB().getAllEntries(new HotspotObj[0]));
                    
                }
                
	    	    // Quota rules and actions are written only when the quotas flag is on.
	    	    if ( ((VPMPropertyManager) propMgr).getWriteQuotasFlag() ) {
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
					Quota.xmlQuotaRules( xmldoc.getRootElement(), 
							(QuotaRuleObj[])configDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));
					
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
					Quota.xmlQuotaActions( xmldoc.getRootElement(), 
							(QuotaActionObj[])configDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));					
				}
	    	    
	    	    // GEO blocking is written only when its flag is on.
	    	    if (((VPMPropertyManager) propMgr).getWriteGEOBlockingFlag()) {
	    	        propMgr.notifyUIEvent(this, "file.save.status", savingGEOBlockingMsg);
	    	        propMgr.notifyUIEvent(this, "file.save.progress", null);
	    	        
	    	        GEOBlocking.xmlGEOBlocking(
	    	                xmldoc.getRootElement(), configDB.getGEOBlockingObj(), (VPMPropertyManager) propMgr);
	    	    }
	    	    
	    	    // The DXCP client is written whenever system parameters hold one, enabled or not;
	    	    // the load side reads its metadata only when it is enabled.
	    	    if (configDB.getSystemParams() != null && configDB.getSystemParams().getDXCPclient() != null) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingManagedClientMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    DxcpClient.xmlDxcpClient(
                            xmldoc.getRootElement(), configDB.getSystemParams().getDXCPclient());
	    	    }
	    	    
	    	    // Threat correlation, ConnectWise and Autotask each have a write flag.
	    	    if (((VPMPropertyManager) propMgr).getWriteTCFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingThreatCorrelationMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
	    	        ThreatCorrelation.xmlThreatCorrelation(xmldoc.getRootElement(), 
	    	                configDB.getThreatCorrelationObj(), (VPMPropertyManager) propMgr);
	    	    }
	    	    
	    	    // ConnectWise is written only when its flag is on.
	    	    if (((VPMPropertyManager) propMgr).getWriteConnectWiseFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingConnectWiseMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);	    	        
	    	        ConnectWise.xmlConnectWise(xmldoc.getRootElement(), configDB.getConnectWiseObj());
	    	    }
	    	    
                if (((VPMPropertyManager) propMgr).getWriteAutotaskFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingAutotaskMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);                         
                    Autotask.xmlAutotask(xmldoc.getRootElement(), configDB.getAutotaskObj());
                }
                
                // Tigerpaw has no write flag and is always written.
                propMgr.notifyUIEvent(this, "file.save.status", savingTigerpawMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);                        
                Tigerpaw.xmlTigerpaw(xmldoc.getRootElement(), configDB.getTigerpawObj());
	    	    
                // TLS profiles are written with the CA issuer flag.
                if (((VPMPropertyManager) propMgr).getWriteTLSProfilesFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingTLSProfileMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    TLSProfile.xmlTLSProfiles(xmldoc.getRootElement(),
                            (TLSProfileObj[])configDB.getTLSProfilesDB().getAllEntries(new TLSProfileObj[0]),
                            ((VPMPropertyManager) propMgr).getWriteCaIssuerFlag());
                }
                // HTTPS exception overrides and global WebBlocker exceptions are each guarded by
                // their own flag.
                if (((VPMPropertyManager) propMgr).getWriteHTTPSExceptionListFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingHTTPSExceptionOverrideMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    Proxy.xmlHTTPSExceptionOverrides(xmldoc.getRootElement(),
                            (HttpsExceptionOverrideObj[])configDB.getHTTPSExceptionOverrideDB().getAllEntries(new HttpsExceptionOverrideObj[0]));
                }

                // Global WebBlocker exceptions are written only when their flag is on.
                if (((VPMPropertyManager) propMgr).getWriteGlobalWBExceptionsFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingGlobalWBExceptionsMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    GlobalWBExceptions.xmlGlobalWBExceptions(xmldoc.getRootElement(),
                            (GlobalWBExceptionsObj[])configDB.getGlobalWBExceptionsDB().getAllEntries(new GlobalWBExceptionsObj[0]));
                }
                
                // The clientless VPN and VPN portal are written together under one flag.
                if ( ((VPMPropertyManager)propMgr).getWriteClientlessVpnFlag()) {

                    propMgr.notifyUIEvent(this, "file.save.status", savingAccessPortalMsg );
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    ClientlessVpn.xmlClientlessVpn( xmldoc.getRootElement(), configDB.getClientlessVpnObj() );
                    VpnPortal.xmlVpnPortal(  xmldoc.getRootElement(), configDB.getVpnPortalObj() );
                    
                } 
	    	    
                // SD-WAN actions are written only when their flag is on.
                if ( ((VPMPropertyManager)propMgr).getWriteSdWanActionsFlag() ) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingSdWanMsg );
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    SdWanAction.xmlSdWanActions((VPMPropertyManager) propMgr, xmldoc.getRootElement(), 
                            (SdWanActionObj[]) configDB.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]) );
                    
                }
                
                // Add a policy manager entry to the revision histories.
                try {
	                // Every document build adds a revision entry named Policy Manager, stamped
	                // with the current time in whole seconds. This includes the string outputs,
	                // not only file saves.
	                RevisionHistoryObj obj = new RevisionHistoryObj("Policy Manager", (System.currentTimeMillis()/1000L), "Generated by Policy Manager");
	                configDB.getRevisionHistoryDB().addEntry(obj);
	                
	                // Prune the history to the configured size, newest first.
	    			RevisionHistoryObj[] revisions = (RevisionHistoryObj[])configDB.getRevisionHistoryDB().
	    							getAllEntries(new RevisionHistoryObj[0]);
	    			
	    			// Sorted newest first by comparing the times in reverse. Long.compareTo
	    			// compares numerically, so large timestamps cannot overflow the way
	    			// subtraction could.
	    			java.util.Arrays.sort(revisions, new Comparator<RevisionHistoryObj>() {			
	    				public int compare( RevisionHistoryObj r1, RevisionHistoryObj r2 ) {
	    					return -( new Long( r1.getTime() ).compareTo( new Long( r2.getTime() ) ) );
	    				}
	    			});
	    			
	    			// The number of entries kept defaults to 10. A missing or non-numeric
	    			// revision.history.size property leaves that default.
	    			int historySize = 10;
	    			try {
	    				historySize = Integer.parseInt( 
	    						VpmProperties.getInstance().getProperty( "revision.history.size" ) );							
	    			} catch ( Throwable thr ) {
	    				/** Use default if property missing. */
	    			}
	    			
	    			// For example, 12 entries with a size of 10 keep the 10 newest; the two oldest
	    			// go to delRevs.
	    			ArrayList list = new ArrayList( Arrays.asList( revisions ) );
	    			ArrayList delRevs = new ArrayList();
	    			try {
		    			// Always removes the entry at index historySize, which is the next-oldest
		    			// one, until only historySize entries remain. A negative size makes remove
		    			// throw; that is logged and leaves the list partly trimmed.
		    			while( list.size() > historySize ) {				
		    				delRevs.add( list.remove( historySize ) );
		    			}
	    			} catch ( Throwable thr ) {
	    				thr.printStackTrace();
	                    logger.error( thr.getMessage(), thr );
	    			}
	    			
	    			// Removes the trimmed entries from the database by name as well as from the
	    			// written list.
	    			if ( delRevs.size() > 0 ) {
	    				/** Remove the pruned entries from the database. */
	    				for( Iterator it = delRevs.iterator(); it.hasNext(); ) {
	    					configDB.getRevisionHistoryDB().removeEntry( ((RevisionHistoryObj)it.next()).getName() );
	    				}
	    			}
	    			
	                // Writes only the kept entries, newest first.
	                RevisionHistory.xmlRevisionHistories(
	    					xmldoc.getRootElement(), (RevisionHistoryObj[])list.toArray(new RevisionHistoryObj[0]));
	    			
                } catch ( Throwable thr ) {
                	// Revision history errors are only logged; the sections written above stay in
                	// the document.
                	thr.printStackTrace();
                    logger.error( thr.getMessage(), thr );	    				                	
                }

			} catch ( Throwable thr ) {
				// Any other failure is rethrown as RuntimeException. In the save methods it
				// reaches their catch blocks and starts the backup restore; in the string outputs
				// it reaches the caller.
				thr.printStackTrace();
                logger.error( thr.getMessage(), thr );
                throw new RuntimeException( thr );
			}
			
		}
	}

	/*
	 * Fills the template document with every kind of saved object,
	 * reporting progress to the UI along the way.
	 */
	void populateDocumentTemplate(Document doc, ConfigDB db, boolean includeUsers, boolean includeCertInfo){

		// Writes the template form of each section. Some sections depend on the 11.4 flag and a
		// few on write flags; the inheritance settings come last, ordered by the sorted service
		// icons.
		logger.debug("in populateDocumentTemplate()");
		synchronized(doc.getRootElement()) {
			boolean is114;

			try {
				// is114Mode returns a Boolean that is unboxed here, so the flag must be set before
				// a template is saved.
				is114 = ((VPMPropertyManager)this.propMgr).is114Mode();

				Element ver = new Element("version");
				// The version element takes the header's for-version, or the base version of the
				// current template mode when there is no header.
				ConfigHeaderObj header = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, ""/*key*/);
				if(header != null){
					ver.setText(header.getForVersion());
				}
				else{	//	default to the base version of the template mode
					// getTemplateMode must return a mode when no header exists.
					ver.setText(((VPMPropertyManager)this.propMgr).getTemplateMode().getBaseVersion());
				}

				//with current version
				doc.getRootElement().addContent(ver);

				// includeUsers works like isBuiltin in the full writer: true drops admin and
				// status, and false keeps every account.
				AccountObj[] allAccounts = (AccountObj[]) db.getAccountDB().getAllEntries(new AccountObj[0]);
				ArrayList<AccountObj> accounts = new ArrayList<AccountObj>();
				// false copies every account as is.
				if(includeUsers == false){
				    	accounts = new ArrayList<AccountObj>(Arrays.asList(allAccounts));
				}
				else{
					for (int i = 0; i < allAccounts.length; i++) {
  					   //			Do not save 'admin' and 'status' accounts
  					   if(allAccounts[i].getName().equalsIgnoreCase("admin") ||
  							   allAccounts[i].getName().equalsIgnoreCase("status")) {
  						   continue;
  					   }
  					   accounts.add(allAccounts[i]); 
					}

				}

				propMgr.notifyUIEvent(this, "template.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// includeCertInfo is passed to the account writer.
				Account.xmlAccounts(doc.getRootElement(), (AccountObj[]) accounts.toArray(new AccountObj[]{}), includeCertInfo);


				propMgr.notifyUIEvent(this, "template.save.status", savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Inheritance settings of type OTHER map a section key to an Integer. A nonzero
				// value makes sure the matching system parameter object exists, so that section
				// can be written for inheritance.
				HashMap inhSettings = db.getInheritanceSettings().getSettings(InheritanceSettingsObj.Type.OTHER);
				SystemParamsObj sysParams = db.getSystemParams();
				// For example, dlp set to 1 with no DLP object adds a new DLPGlobalObj; dlp set to
				// 0 leaves it null.
				if(((Integer) inhSettings.get("dlp")).intValue() != 0 && sysParams.getDlpObj() == null){
					//Need to add default DLP object to system params for inheritance record.
					sysParams.setDlpObj(new DLPGlobalObj());
				}
				if(((Integer) inhSettings.get("apt")).intValue() != 0 && sysParams.getAptGlobalObj() == null){
				    //Need to add default APT object to system params for inheritance record.
				    sysParams.setAptGlobalObj(new APTGlobalObj());
				}
				if(((Integer) inhSettings.get("Quotas settings")).intValue() != 0 && sysParams.getQuotaConf() == null){
				    //Need to add default quota conf object to system params for inheritance record.
				    sysParams.setQuotaConf(new QuotaConfObj());
				}
				if(((Integer) inhSettings.get("ntp")).intValue() != 0 && sysParams.getNTPParam() == null){
				    //Need to add default NTP to system params for inheritance record.
				    sysParams.setNTPParam(new NTPParamObj());
				}
				if(((Integer) inhSettings.get("snmp")).intValue() != 0 && sysParams.getSNMPParam() == null){
				    //Need to add default SNMP to system params for inheritance record.
				    sysParams.setSNMPParam(new SNMPParamObj());
				}
				// For WebBlocker, a nonzero value creates the proxy server and global settings
				// objects independently, each only when it is null.
				if(((Integer) inhSettings.get("webblocker settings")).intValue() != 0){
				    //Need to add default Web Blocker objects to system params for inheritance record.
				    if(sysParams.getWebBlockerProxyServerObj() == null){
				        sysParams.setWebBlockerProxyServerObj(new WebBlockerProxyServerObj());
				    }
				    if(sysParams.getWebBlockerGlobalSettingsObj() == null){
				        sysParams.setWebBlockerGlobalSettingsObj(new WebBlockerGlobalSettingsObj());
				    }
				}
				// When DNSWatch has to be filled in, it is set to disabled with enforcement value
				// 2. The host-out control below defaults to false the same way.
				if(((Integer) inhSettings.get("DNSWatch")).intValue() != 0 && sysParams.getDNSWatchEnabled() == null){
				    //Need to add default DNSWatch to system params for inheritance record.
				    sysParams.setDNSWatchEnabled(false);
				    sysParams.setDNSWatchEnforcement(2);
				}
				if(((Integer) inhSettings.get("HostOut")).intValue() != 0 && sysParams.getControlHostoutTraffic() == null){
				    //Need to add default Control Hostout to system params for inheritance record.
				    sysParams.setControlHostoutTraffic(false);
				}
				
				// Uses the template form of the system parameter writer.
				SystemParam.xmlSystemParamTemplate(doc.getRootElement(), db.getSystemParams(), (VPMPropertyManager) this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Address groups are written as in the full writer.
				AddrGroup.xmlAddrGroups(doc.getRootElement(),
							(AddressGroupObj[]) db.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag(),
							(VPMPropertyManager)this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingServicesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// true selects the template form of the service writer, and no explicit or IMAP
				// filtering is applied.
				Service.xmlServices(doc.getRootElement(),
							(ServiceObj[]) db.getServiceDB().getAllEntries(new ServiceObj[0]),
							true, (VPMPropertyManager)this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingNATMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				//Filter NAT Load balancing objects, only keeping those created by users
				NATLoadBalObj[] nats = (NATLoadBalObj[]) db.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]);
				// Only user-created NAT entries are written, matching the filter applied when the
				// template is loaded.
				ArrayList<NATLoadBalObj> userNats = new ArrayList<NATLoadBalObj>();
				for (int i = 0; i < nats.length; i++) {
					if(nats[i].isUserCreatedObj()){
						userNats.add(nats[i]);
					}
				}
				NatLB.xmlNatLBs(doc.getRootElement(), (NATLoadBalObj[]) userNats.toArray(new NATLoadBalObj[0]));

				propMgr.notifyUIEvent(this, "template.save.status", savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				Schedule.xmlSchedules(doc.getRootElement(),
							(ScheduleObj[]) db.getScheduleDB().getAllEntries(new ScheduleObj[0]));


				propMgr.notifyUIEvent(this, "template.save.status", savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Policies are sorted by their natural order.
				PolicyObj[] policies = (PolicyObj[]) db.getPolicyDB().values().toArray(new PolicyObj[0]);
				Arrays.sort(policies);
				// true selects the template form of the policy writer. Policies are written
				// unfiltered, without the explicit, content or IMAP filters the full writer
				// applies.
				Policy.xmlPolicies(doc.getRootElement(), policies, true, (VPMPropertyManager)this.propMgr);


				propMgr.notifyUIEvent(this, "template.save.status", savingProxiesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);

				// Proxies and helpers use their template forms and are not filtered.
				Proxy.xmlProxies(doc.getRootElement(), 
								(ProxyActionObj[]) db.getProxyActionDB().getAllEntries(new ProxyActionObj[0]), 
								true, (VPMPropertyManager)this.propMgr);
				ProxyHelper.xmlProxyHelpers(doc.getRootElement(), 
							(ProxyHelperObj[]) db.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]), 
							true, (VPMPropertyManager)this.propMgr); 

			    propMgr.notifyUIEvent(this, "template.save.status", savingAppBlockersMsg);
			    propMgr.notifyUIEvent(this, "template.save.progress", null);
			    AppBlockerProfile.xmlAppBlockerProfiles(doc.getRootElement(), 
			                (AppBlockerProfileObj[]) db.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));
			    
				propMgr.notifyUIEvent(this, "template.save.status", savingAliasesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AliasTriplet.xmlAliases(doc.getRootElement(), 
							(AliasTripletObj[]) db.getAliasDB().getAllEntries(new AliasTripletObj[0]),
							(VPMPropertyManager)this.propMgr);
				
				// Application actions, the DLP sections and traffic management are written only in
				// 11.4 mode.
				if (is114) {
				    propMgr.notifyUIEvent(this, "template.save.status", savingAppActionsMsg);
				    propMgr.notifyUIEvent(this, "template.save.progress", null);
				    AppAction.xmlAppActions(doc.getRootElement(), 
				            (AppActionObj[]) db.getAppActionDB().getAllEntries(new AppActionObj[0]));				
				   
				}
				
				// The DLP writers take an extra true for the template form.
				if (is114){
					propMgr.notifyUIEvent(this, "template.save.status", savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "template.save.progress", null);															
					DLPSensors.xmlWriteDLPSensors(doc.getRootElement(), 
																(DLPSensorObj[]) db.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]),
																(VPMPropertyManager)this.propMgr, true);
					propMgr.notifyUIEvent(this, "template.save.status", savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "template.save.progress", null);													
					DLPCustomRules.xmlWriteDLPCustomRules(doc.getRootElement(),
																(DLPCustomRuleObj[]) db.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]),
																(VPMPropertyManager)this.propMgr, true);
				}
				
				
		        // Traffic management is written here only in 11.4 mode.
		        if(is114){
		        	propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
		            TrafficMgmt.xmlTrafficMgmts(doc.getRootElement(),
		                    (TrafficMgmtObj[]) db.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]),
		                    (VPMPropertyManager)this.getPropertyManager());
		        }

				propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Authentication groups are written with the PPTP flag.
				AuthGroup.xmlAuthGroups(doc.getRootElement(), 
							(AuthGroupObj[]) db.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag());			

				propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AuthDomain.xmlAuthDomains(doc.getRootElement(), 
							(AuthDomainObj[]) db.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]),
							(VPMPropertyManager)this.propMgr);		

				propMgr.notifyUIEvent(this, "template.save.status", savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Alarm actions are written unfiltered, unlike the full writer.
				AlarmAction.xmlAlarmActions(doc.getRootElement(), 
							(AlarmActionObj[]) db.getAlarmActDB().getAllEntries(new AlarmActionObj[0]));	
				
				SignatureUpdate.xmlSignatureUpdates(doc.getRootElement(), 
										(SignatureUpdateObj[]) db.getSignatureUpdDB()
										.getAllEntries(new SignatureUpdateObj[0]),
										(VPMPropertyManager)this.propMgr);	
				
				FireboxGroup.xmlFireboxGroups(doc.getRootElement(), 
							(FireboxGroupObj[]) db.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag());					

		        //Export custom service icons
				ServiceIconObj [] serviceIcons = (ServiceIconObj[]) db.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				// The sorted icons are written here and also used at the end to order the
				// inheritance settings policies.
				Arrays.sort(serviceIcons);
		        // true selects the template form of the icon writer.
		        PolicyView.xmlServiceIcons(doc.getRootElement(), serviceIcons,
		                true, (VPMPropertyManager)this.propMgr);		        
		        
		        propMgr.notifyUIEvent(this, "template.save.status", savingPolicyTagsMsg);
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        PolicyTag.xmlPolicyTags(doc.getRootElement(), 
		                (PolicyTagObj[]) db.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]));
		        
		        propMgr.notifyUIEvent(this, "template.save.status", savingPolicyFiltersMsg);
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        // Filters and the current filter names follow the tags.
		        PolicyFilter.xmlPolicyFilters(doc.getRootElement(), 
		                (PolicyFilterObj[]) db.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]));
		        
		        PolicyFilter.xmlCurrentFilters(doc.getRootElement(), 
		                PolicyFilterObj.getCurrFwFilterName(), 
		                PolicyFilterObj.getCurrMuvpnFilterName());

				propMgr.notifyUIEvent(this, "file.save.status", savingMobileSecurityMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        // Endpoint security, device groups, devices, quotas, GEO blocking, the
		        // ConnectWise, Autotask and Tigerpaw objects, threat correlation, TLS profiles and
		        // HTTPS overrides are written with no write flag.
		        EndPointSecurity.xmlEndPointSecurity(doc.getRootElement(), db.getEndPointSecurityObj());				
				
				propMgr.notifyUIEvent(this, "file.save.status", savingDeviceGroupMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        DeviceGroup.xmlDeviceGroups(doc.getRootElement(), (DeviceGroupObj[]) db.getDeviceGroupDB().getAllEntries(new DeviceGroupObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingDeviceMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        Device.xmlDevice(doc.getRootElement(), (DeviceObj[]) db.getDeviceDB().getAllEntries(new DeviceObj[0]));				

				propMgr.notifyUIEvent(this, "file.open.progress", null);
				propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
				// Quota rules and actions are written unconditionally in templates.
				Quota.xmlQuotaRules(doc.getRootElement(), (QuotaRuleObj[]) db.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));

				propMgr.notifyUIEvent(this, "file.open.progress", null);
				propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
				Quota.xmlQuotaActions(doc.getRootElement(), (QuotaActionObj[]) db.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingGEOBlockingMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        // GEO blocking is written with the property manager.
		        GEOBlocking.xmlGEOBlocking(doc.getRootElement(), db.getGEOBlockingObj(), (VPMPropertyManager)this.propMgr);				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingConnectWiseMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        ConnectWise.xmlConnectWise(doc.getRootElement(), db.getConnectWiseObj());				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingAutotaskMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        Autotask.xmlAutotask(doc.getRootElement(), db.getAutotaskObj());				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingTigerpawMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        Tigerpaw.xmlTigerpaw(doc.getRootElement(), db.getTigerpawObj());	

		        propMgr.notifyUIEvent(this, "file.save.status", savingThreatCorrelationMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        // Threat correlation is written with the property manager.
		        ThreatCorrelation.xmlThreatCorrelation(doc.getRootElement(), db.getThreatCorrelationObj(), (VPMPropertyManager)this.propMgr);				

			    propMgr.notifyUIEvent(this, "file.save.status", savingTLSProfileMsg);
			    propMgr.notifyUIEvent(this, "file.save.progress", null);
			    // TLS profiles are written with the CA issuer flag.
			    TLSProfile.xmlTLSProfiles(doc.getRootElement(),
										  (TLSProfileObj[]) db.getTLSProfilesDB().
										  getAllEntries(new TLSProfileObj[0]),
										  ((VPMPropertyManager)this.propMgr).getWriteCaIssuerFlag());

			    propMgr.notifyUIEvent(this, "file.save.status", savingHTTPSExceptionOverrideMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Proxy.xmlHTTPSExceptionOverrides(doc.getRootElement(), 
							(HttpsExceptionOverrideObj[]) db.getHTTPSExceptionOverrideDB().	
							getAllEntries(new HttpsExceptionOverrideObj[0]));		
				
			    // Global WebBlocker exceptions, the clientless VPN with its portal, and SD-WAN
			    // actions are still guarded by their flags here.
			    if(((VPMPropertyManager)this.propMgr).getWriteGlobalWBExceptionsFlag()){
				    propMgr.notifyUIEvent(this, "file.save.status", savingGlobalWBExceptionsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
		        	GlobalWBExceptions.xmlGlobalWBExceptions(doc.getRootElement(), 
					    	(GlobalWBExceptionsObj []) db.getGlobalWBExceptionsDB().
					    	getAllEntries(new GlobalWBExceptionsObj []{}));
			    }
			    // The clientless VPN and VPN portal are written together.
			    if(((VPMPropertyManager)this.propMgr).getWriteClientlessVpnFlag()){
				    propMgr.notifyUIEvent(this, "file.save.status", savingAccessPortalMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					ClientlessVpn.xmlClientlessVpn(doc.getRootElement(), db.getClientlessVpnObj());
					VpnPortal.xmlVpnPortal(doc.getRootElement(), db.getVpnPortalObj());
			    }
			    if(((VPMPropertyManager)this.propMgr).getWriteSdWanActionsFlag()){
				    propMgr.notifyUIEvent(this, "file.save.status", savingSdWanMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					SdWanAction.xmlSdWanActions((VPMPropertyManager) this.propMgr, doc.getRootElement(), (SdWanActionObj[]) db.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]));
			    }
		        
		        //Sort the inheritance settings policies using the sorted service icons
		        ConfigUtils.sortInheritanceSettingsPolicies(db.getInheritanceSettings(), serviceIcons);
		        
		        // Save inheritance settings
		        propMgr.notifyUIEvent(this, "template.save.status", savingInheritanceSettingsMsg);
		        // The inheritance settings are written last, after sortInheritanceSettingsPolicies
		        // has ordered them.
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        // The writer receives the property manager without a cast.
		        InheritanceSettings.xmlInheritanceSettings(doc.getRootElement(), db.getInheritanceSettings(), this.propMgr);
		        		        
			} catch (Throwable e) {
				// Any failure, including a missing inheritance key or a null account name, ends
				// the save here; it is rethrown so the partly filled document is not used.
				e.printStackTrace();
				// Logged before being rethrown as RuntimeException.
				logger.error (e.getMessage (), e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Sets the 11.4 flag on the property manager when it is still null: true for a header
	 * for-version of 11.4 or later, otherwise from computeBroadWebflag. The later compat version
	 * choice reads this flag.
	 */
	private void determine114Mode()
	{
		logger.info("setting 114 mode");
		logger.info("Current value: " + ((VPMPropertyManager)propMgr).is114Mode());
		// Computed only when the flag is null. openFile and openTemplate reset it to null first,
		// while genConfigDBFromString and genConfigDBFromDoc keep any value already set.
		if( ((VPMPropertyManager)propMgr).is114Mode() == null )
		{
			try
			{
				// The header is read through the property manager under its TAG with an empty key.
				ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
				String fv = cho.getForVersion();
				// A for-version of 11.4 or later, such as 11.9 or 12.0, sets the flag true. A
				// lower version falls back to computeBroadWebflag, which looks at app actions and
				// IPS settings.
				if (CatalogReader.compareVersion(fv, "11.4") >= 0)
				{
					((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(true));
					logger.info("set the internal flag to true based on <for-version>.");
				}
				else 
				{
					computeBroadWebflag();
				}

			}
			catch (Exception e)
			{
				// A missing header or a failed comparison is logged and leaves the flag null,
				// which determineCompatVersion treats like false.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * Picks the OS compat version string: fixed by template mode in template mode; otherwise from
	 * the appliance or managed device version when one is known, else from features of the loaded
	 * config. Any flag other than true gives 11.0.
	 */
	public void determineCompatVersion()
	{
		logger.debug("determine the OS compatibility version.");
		
		// Makes sure the compat version is never null before the branches below compare against
		// it.
		if( ((VPMPropertyManager)propMgr).getCompatVersion() == null )
			((VPMPropertyManager)propMgr).setCompatVersion("");
		
		// Template mode is read once and decides the branch below.
		boolean isTemplateMode = ((VPMPropertyManager)propMgr).isTemplateMode();
		
		Boolean is114Mode = ((VPMPropertyManager)propMgr).is114Mode();
		// Anything other than a true flag, including null, leads to 11.0.
		if(is114Mode != null && is114Mode)
		{
			if(isTemplateMode)
			{
				// Template modes map to fixed versions: v11_4 to 11.4, v11_9_4 to 11.9, v12_0 to
				// 12.0 and v12_6 to 12.5.12. Any other mode leaves the value as it was.
				if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v11_4)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("11.4");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v11_9_4)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("11.9");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v12_0)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("12.0");
				}
				else if(((VPMPropertyManager)propMgr).getTemplateMode() == Version.TemplateMode.v12_6)
				{
					((VPMPropertyManager)propMgr).setCompatVersion("12.5.12");
				}

				return;
			}

			String displayVersion = null;

			try
			{
				// The running version comes from the logged-in appliance, or, for a managed
				// device, from the current device firmware reported by VpmFrame.getWsmServer when
				// that is not null.
				if (propMgr.getApplianceManager().isLogin())
					displayVersion = propMgr.getApplianceManager().getApplianceVersionOp();
				else if(((VPMPropertyManager)propMgr).isManagedDevice() || ((VPMPropertyManager)propMgr).isDvcpManagedDevice())
				{
					if(VpmFrame.getWsmServer() != null)
						displayVersion = VpmFrame.getWsmServer().getCurrentDeviceFirmware();
				}
				
				// PPTP being enabled in system parameters rules out 12.0 below.
				boolean isPPTPEnabled = false;
				SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				PPTPobj pptobj = sysparam.getPPTPobj();
				if(pptobj != null && pptobj.getEnabled())
					isPPTPEnabled = true;
				
				// With a known version, the highest threshold it reaches wins, except that enabled
				// PPTP skips 12.0. For example, 12.3 gives 12.0 with PPTP off and 11.9 with it on;
				// 11.5 gives 11.4; 12.6 gives 12.5.12; 10.2 gives 11.0.
				if (displayVersion != null && displayVersion.length() > 0)
				{
					if(CatalogReader.compareVersion("12.5.12", displayVersion) <= 0)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("12.5.12");
					}
					else if(CatalogReader.compareVersion("12.0", displayVersion) <= 0 && !isPPTPEnabled)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("12.0");
					}
					else if(CatalogReader.compareVersion("11.9", displayVersion) <= 0)
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.9");
					}
					else if(CatalogReader.compareVersion("11.4", displayVersion) <= 0) 
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.4");
					}
					else
					{
						((VPMPropertyManager)propMgr).setCompatVersion("11.0");
					}

					// Returns as soon as a version is set from the device. With no version, or
					// after an exception, detection falls back to the contents of the config.
					return;
				}
			} 
			catch (Exception e) 
			{
				// A failure reading the version or the system parameters is logged, and the
				// feature checks below still run.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			// Checks run from highest to lowest; 11.9 is tested only when neither 12.6 nor 12.0
			// applied.
			if(isCompatVersion_12_6())
				return;
			else if(isCompatVersion_12_0())
				return;
			// Its result is not used; only what it sets on the property manager counts.
			isCompatVersion_11_9();
		}
		else 
		{
			((VPMPropertyManager)propMgr).setCompatVersion("11.0");
		}
	}

	
	/**
	 * True when the header's for-version is 12.5.12 or later, in which case
	 * setCompatVersionIfLower126 receives 12.5.12.
	 */
	private boolean isCompatVersion_12_6()
	{
		boolean result = false;
		// A missing header gives false.
		ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
		if(cho != null)
		{
			String fv = cho.getForVersion();
			try 
			{
				// A failed comparison is ignored and gives false.
				if(CatalogReader.compareVersion(fv, "12.5.12") >= 0)
				{
					((VPMPropertyManager)propMgr).setCompatVersionIfLower126("12.5.12");
					result = true;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		return result;
	}

	
	/**
	 * True when the for-version is 12.5 or later or when one of the features below is present. The
	 * checks from the for-version through user-created TLS profiles call
	 * setCompatVersionIfLower120 with 12.0 before returning true; the DNSWatch check returns true
	 * without calling it.
	 */
	private boolean isCompatVersion_12_0()
	{
		boolean result = false;
		ConfigHeaderObj cho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"");
		if(cho != null)
		{
			String fv = cho.getForVersion();
			try 
			{
				// A for-version of 12.5 or later counts before any feature is examined.
				if(CatalogReader.compareVersion(fv, "12.5") >= 0)
				{
					((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
					result = true;
					return result;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		
		// HTTP content policies, proxy actions that use an HTTP content action, and HTTPS proxies
		// with HTTP content settings each count on their own.
		if(Utils.httpContentPolicies(propMgr).size() > 0)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(Utils.proxyActionsThatUseHttpContentAction(propMgr).size() > 0)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		if(Utils.httpsProxyContainsHttpContentSettings(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		// An IMAP proxy policy or wildcard use also counts.
		if(ConfigUtils.containImapProxyPolicy(propMgr)){
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		// ConfigUtils.checkForWildcardUse decides what counts as wildcard use.
		if(ConfigUtils.checkForWildcardUse(propMgr)){
			((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
			result = true;
			return result;
		}
		
		{
			// Any SSL client of type BOVPN_TUNNEL counts.
			SslClientObj[] sslClientObjs = (SslClientObj[]) propMgr.getPropList("ssl-client");
			if (sslClientObjs != null && sslClientObjs.length > 0) {
				for (SslClientObj sslClientObj : sslClientObjs) {
					SslClientObj.Type type = sslClientObj.getType();
					if(type == SslClientObj.Type.BOVPN_TUNNEL){
						((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
						result = true;
						return result;
					}
				}
			}
		}
		
		{
			BovpnTLSClientObj[] tlsClientList = (BovpnTLSClientObj[])propMgr.getPropList("bovpntls-client");
			// BOVPN TLS server mode, or any BOVPN TLS client, counts. && binds tighter than ||, so
			// the null and length tests together form the second operand.
			if(ConfigUtils.isBovpnTLSServerModeEnabled(propMgr) || tlsClientList != null && tlsClientList.length > 0)
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
				result = true;
				return result;
			}
		}
		
		{
			TLSProfileObj[] tlsProfileList = (TLSProfileObj[])propMgr.getPropList("tls-profile");
			// Only user-created TLS profiles count; built-in ones do not.
			for(TLSProfileObj obj : tlsProfileList){
				if(obj.isUserCreatedObj()){
					((VPMPropertyManager)propMgr).setCompatVersionIfLower120("12.0");
					result = true;
					return result;
				}
			}
			// DNSWatch counts when its value is non-null and true.
			SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
			if(sysParams.getDNSWatchEnabled() != null && sysParams.getDNSWatchEnabled()){
				result = true;
				return result;
			}
		}
		
		return result;
	}

	
	/**
	 * True when the config uses a feature checked below; each hit passes 11.9 to
	 * setCompatVersionIfLower119. Two cases instead force 11.4 and return false.
	 */
	private boolean isCompatVersion_11_9()
	{
		boolean result = false;
		
		TrafficMgmtObj[] tmo = (TrafficMgmtObj[])propMgr.getPropList("traffic-mgmt");
		// When there is any traffic management object, it alone decides the result: one with
		// bandwidth configuration gives 11.9 and true, none with it forces 11.4 and false, and no
		// later check runs.
		if (tmo.length > 0)
		{
			boolean found = false;
			for (TrafficMgmtObj t : tmo)
			{
				if (t.getBwConf() != null)
				{
					found = true;
					break;
				}
			}

			if (found)
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
			}
			else
			{
				((VPMPropertyManager)propMgr).setCompatVersion("11.4");
			}
			return result;
		}

		// A wireless access point version of 11.9 gives 11.9. A version of 11.4 forces 11.4 and
		// returns false without further checks.
		String apVersion = ConfigUtils.getWirelessAccessPointVersion(propMgr);

		if("11.9".equals(apVersion))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		if("11.4".equals(apVersion))
		{
			((VPMPropertyManager)propMgr).setCompatVersion("11.4");
			return result;
		}
			
		// Counts when the SSL VPN named SSL-VPN has an auto-reconnect value set.
		SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
		if (sslvpn != null && sslvpn.getAutoReconnect() != null)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		// An enabled DXCP client counts, and so do any DXCP objects.
		if (sysparam != null && sysparam.getDXCPclient() != null && sysparam.getDXCPclient().getEnabled())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		// ConfigUtils.hasDxcpObjs decides what counts as DXCP objects.
		if(ConfigUtils.hasDxcpObjs(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		// An explicit proxy policy or an IKEv2 gateway counts.
		if (ConfigUtils.containExplicitPolicy(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if (ConfigUtils.hasIkev2Gateway(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		{
			ProxyActionObj[] proxyAction = (ProxyActionObj[])propMgr.getPropList("proxy-action");
			for (ProxyActionObj o : proxyAction)
			{
				if (o instanceof HttpsProxyActionObj)
				{
					HttpsProxyActionObj httpsProxy = (HttpsProxyActionObj)o;
					// Counts for an HTTPS proxy action whose domain setting from
					// getGoogAppsDomains is enabled or lists at least one domain.
					if (httpsProxy.getGoogAppsDomains() != null && (httpsProxy.getGoogAppsDomains().isEnabled() || httpsProxy.getGoogAppsDomains().getDomainList().size() > 0))
					{
						((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
						result = true;
						return result;
					}
				}
			}
		}

		// Counts when APT global settings have a log-clean value set.
		if (sysparam != null && sysparam.getAptGlobalObj() != null && sysparam.getAptGlobalObj().getLogClean() != null)
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		// BOVPN virtual interfaces for cloud, per-gateway endpoint keys and brute-force protection
		// settings each count.
		if (ConfigUtils.hasBovpnVifForCloud(propMgr))
		{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
		}

		if (ConfigUtils.hasPerGatewayEndpointPsk(propMgr))
		{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
		}

		if (ConfigUtils.hasMgmtBruteForceProtection(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		if(ConfigUtils.hasMgmtBruteForceProtection(propMgr) || ConfigUtils.hasAuthBruteForceProtection(propMgr))
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		// Counts when system parameters report a transparent mode that does not use a static IP.
		if (sysparam != null && !sysparam.isTransModeUsingStaticIP())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}
		
		// Counts when DNS forwarding is enabled.
		if(sysparam != null && sysparam.getDnsForwarding() != null && sysparam.getDnsForwarding().isDnsEnabled())
		{
			((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
			result = true;
			return result;
		}

		if (sysparam != null)
		{
			// Global bridge protocols are checked first, then per-interface bridge protocols, then
			// VLAN bridge protocols.
			BridgeProtocolsObj globalBridgeProtocolsObj = sysparam.getBridgeProtocolsObj();
			if(globalBridgeProtocolsObj.isEnabled())
			{
				((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
				result = true;
				return result;
			}
			
			// The bridge interfaces come from ConfigUtils; null skips this check.
			ArrayList<?> allBridgeInterfaceObjs = ConfigUtils.getBridgeInterfaces(propMgr);
			if(allBridgeInterfaceObjs != null)
			{
				for(Object o : allBridgeInterfaceObjs)
				{
					InterfaceObj interfaceObj = (InterfaceObj)o;
					BridgeIfObj bridgeIfObj = interfaceObj.getBridgeIfObj();
					if(bridgeIfObj != null)
					{
						BridgeProtocolsObj bridgeInterfaceProtocolsObj = bridgeIfObj.getBridgeProtocolsObj();
						if(bridgeInterfaceProtocolsObj != null && bridgeInterfaceProtocolsObj.isEnabled())
						{
							((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
							result = true;
							return result;
						}
					}
				}
			}
			
			// Only VLANIfObj entries are examined; any other type in the list is skipped.
			ArrayList<?> allVlanInterfaceObjs = ConfigUtils.getVLANInterfaces(propMgr);
			if(allVlanInterfaceObjs != null)
			{
				for(Object o : allVlanInterfaceObjs)
				{
					// A VLAN counts when its bridge protocols object is present and enabled.
					if(o instanceof VLANIfObj)
					{
						VLANIfObj vlanIfObj = (VLANIfObj)o;
						BridgeProtocolsObj vlanInterfaceProtocolsObj = vlanIfObj.getBridgeProtocolsObj();
						if(vlanInterfaceProtocolsObj != null && vlanInterfaceProtocolsObj.isEnabled())
						{
							((VPMPropertyManager)propMgr).setCompatVersionIfLower119("11.9");
							result = true;
							return result;
						}
					}
				}
			}
		}
		
		// False when nothing matched; the compat value stays as it was.
		return result;
	}

	/**
	 * Sets the 11.4 flag from config content when the for-version is below 11.4 or there is none.
	 */
	private void computeBroadWebflag()
	{
		//any app action or IPS settings mean 11.4 mode.

		AppActionObj[] appActions = (AppActionObj[])propMgr.getPropList("app-action");
		SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");

		// Any app action, or an IPS object in system parameters, sets the flag true; otherwise it
		// is set false. Unlike determine114Mode, this always leaves a non-null flag.
		if( appActions.length > 0 || sysparam.getIpsObj() != null)
		{
			((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(true));
			logger.info("set the internal flag to true.");
		}
		else
		{
			((VPMPropertyManager)propMgr).setIs114Mode(new Boolean(false));
			logger.info("set the internal flag to false.");
		}
	}

	
	/**
	 * Reads each message from the bundle by its key; every non-null result replaces the English
	 * default. Keys follow the field names with a VPMConfigManager.ui prefix, or
	 * VPMConfigManager.msg for the invalid-config message.
	 */
	private static void initLocalization() {
		try {
			// A null bundle result keeps the default from resourceDefaults.
			String str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.warnDialogTitle");
			if (str != null)
				warnDialogTitle = str;

			// This key uses the msg prefix, not ui.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.msg.invalidConfigFile");
			if (str != null)
				invalidConfigFileMsg = str;

			// The load and save messages follow, in pairs.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFireboxUsersMsg");
			if (str != null)
				loadingFireboxUsersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFireboxUsersMsg");
			if (str != null)
				savingFireboxUsersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSSLClientsMsg");
			if (str != null)
				loadingSSLClientsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSSLClientsMsg");
			if (str != null)
				savingSSLClientsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSystemParametersMsg");
			if (str != null)
				loadingSystemParametersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSystemParametersMsg");
			if (str != null)
				savingSystemParametersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAddressGroupsMsg");
			if (str != null)
				loadingAddressGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAddressGroupsMsg");
			if (str != null)
				savingAddressGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingServicesMsg");
			if (str != null)
				loadingServicesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingServicesMsg");
			if (str != null)
				savingServicesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQualityOfServiceMsg");
			if (str != null)
				loadingQualityOfServiceMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingTrafficManagementMsg");
			if (str != null)
				loadingTrafficManagementMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTrafficManagementMsg");
			if (str != null)
				savingTrafficManagementMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingNATMsg");
			if (str != null)
				loadingNATMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingNATMsg");
			if (str != null)
				savingNATMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecTunnelsMsg");
			if (str != null)
				loadingIPSecTunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecTunnelsMsg");
			if (str != null)
				savingIPSecTunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecProposalMsg");
			if (str != null)
				loadingIPSecProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecProposalMsg");
			if (str != null)
				savingIPSecProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEGatewaysMsg");
			if (str != null)
				loadingIKEGatewaysMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEGatewaysMsg");
			if (str != null)
				savingIKEGatewaysMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEProposalMsg");
			if (str != null)
				loadingIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEProposalMsg");
			if (str != null)
				savingIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMultiWANIKEProposalMsg");
			if (str != null)
				loadingMultiWANIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMultiWANIKEProposalMsg");
			if (str != null)
				savingMultiWANIKEProposalMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSchedulesMsg");
			if (str != null)
				loadingSchedulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSchedulesMsg");
			if (str != null)
				savingSchedulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFirewallRulesMsg");
			if (str != null)
				loadingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFirewallRulesMsg");
			if (str != null)
				savingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithIPSecGroupsMsg");
			if (str != null)
				loadingMobileVPNwithIPSecGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithIPSecGroupsMsg");
			if (str != null)
				savingMobileVPNwithIPSecGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingProxiesMsg");
			if (str != null)
				loadingProxiesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingProxiesMsg");
			if (str != null)
				savingProxiesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationGroupsMsg");
			if (str != null)
				loadingAuthenticationGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationGroupsMsg");
			if (str != null)
				savingAuthenticationGroupsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationServersMsg");
			if (str != null)
				loadingAuthenticationServersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationServersMsg");
			if (str != null)
				savingAuthenticationServersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInterfacesMsg");
			if (str != null)
				loadingInterfacesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInterfacesMsg");
			if (str != null)
				savingInterfacesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLoggingNotificationsMsg");
			if (str != null)
				loadingLoggingNotificationsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLoggingNotificationsMsg");
			if (str != null)
				savingLoggingNotificationsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGlobalPolicySettingsMsg");
			if (str != null)
				loadingGlobalPolicySettingsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGlobalPolicySettingsMsg");
			if (str != null)
				savingGlobalPolicySettingsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppBlockersMsg");
			if (str != null)
				loadingAppBlockersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppBlockersMsg");
			if (str != null)
				savingAppBlockersMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAliasesMsg");
			if (str != null)
				loadingAliasesMsg = str;

			// The application action and DLP messages get their defaults in resourceDefaults, so a
			// missing key still leaves English text.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppActionMsg");
			if (str != null)
				loadingAppActionMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPSensorsMsg");
			if (str != null)
				loadingDLPSensorsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPCustomRulesMsg");
			if (str != null)
				loadingDLPCustomRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAliasesMsg");
			if (str != null)
				savingAliasesMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppActionsMsg");
			if (str != null)
				savingAppActionsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPSensorsMsg");
			if (str != null)
				savingDLPSensorsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPCustomRulesMsg");
			if (str != null)
				savingDLPCustomRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDNATrulesMsg");
			if (str != null)
				loadingDNATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDNATrulesMsg");
			if (str != null)
				savingDNATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFeatureDetailsMsg");
			if (str != null)
				loadingFeatureDetailsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFeatureDetailsMsg");
			if (str != null)
				savingFeatureDetailsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loading1to1NATrulesMsg");
			if (str != null)
				loading1to1NATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.saving1to1NATrulesMsg");
			if (str != null)
				saving1to1NATrulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBlockedPortsMsg");
			if (str != null)
				loadingBlockedPortsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBlockedPortsMsg");
			if (str != null)
				savingBlockedPortsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBOVPNtunnelsMsg");
			if (str != null)
				loadingBOVPNtunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBOVPNtunnelsMsg");
			if (str != null)
				savingBOVPNtunnelsMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecCertificatesMsg");
			if (str != null)
				loadingIPSecCertificatesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecCertificatesMsg");
			if (str != null)
				savingIPSecCertificatesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingRevisionHistoryMsg");
			if (str != null)
				loadingRevisionHistoryMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithSSLMsg");
			if (str != null)
				loadingMobileVPNwithSSLMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithSSLMsg");
			if (str != null)
				savingMobileVPNwithSSLMsg = str;

			// The stage messages for creating the database, validating, compiling and writing
			// follow.
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingConfigurationDatabaseMsg");
			if (str != null)
				creatingConfigurationDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.generatingPoliciesMsg");
			if (str != null)
				generatingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTheXMLDocumentMsg");
			if (str != null)
				creatingTheXMLDocumentMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.backingUpTheConfigFileMsg");
			if (str != null)
				backingUpTheConfigFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.validatingConfigurationFileMsg");
			if (str != null)
				validatingConfigurationFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.compilingFirewallRulesMsg");
			if (str != null)
				compilingFirewallRulesMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingConfigDatabaseMsg");
			if (str != null)
				buildingConfigDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.writingConfigurationFileMsg");
			if (str != null)
				writingConfigurationFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFileToDiskMsg");
			if (str != null)
				savingFileToDiskMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingTemplateDatabaseMsg");
			if (str != null)
				buildingTemplateDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTemplateDatabaseMsg");
			if (str != null)
				creatingTemplateDatabaseMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.invalidTemplateFileMsg");
			if (str != null)
				invalidTemplateFileMsg = str;

			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTemplateToDiskMsg");
			if (str != null)
				savingTemplateToDiskMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInheritanceSettingsMsg");
			if (str != null)
				loadingInheritanceSettingsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInheritanceSettingsMsg");
			if (str != null)
				savingInheritanceSettingsMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGatewayWirelessControllerMsg");
			if (str != null)
				loadingGatewayWirelessControllerMsg = str;
			
			str = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingHotspotMsg");
			if (str != null)
				loadingHotspotMsg = str;		
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingQuotaRulesMsg");
			if (str != null)
				loadingQuotaRulesMsg = str;
					
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingQuotaActionsMsg");
			if (str != null)
				loadingQuotaActionsMsg = str;

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPoliciesMsg");
			if (str != null)
				loadingPoliciesMsg = str;	

			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPolicyTagsMsg");
			if (str != null)
				loadingPolicyTagsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingPolicyTagsMsg");
			if (str != null)
				savingPolicyTagsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingPolicyFiltersMsg");
			if (str != null)
				loadingPolicyFiltersMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingPolicyFiltersMsg");
			if (str != null)
				savingPolicyFiltersMsg = str;
						
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGatewayWirelessControllerMsg");
			if (str != null)
				savingGatewayWirelessControllerMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingHotspotMsg");
			if (str != null)
				savingHotspotMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingQuotaRulesMsg");
			if (str != null)
				savingQuotaRulesMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingQuotaActionsMsg");
			if (str != null)
				savingQuotaActionsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingL2TPMsg");
			if (str != null)
				loadingL2TPMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingL2TPMsg");
			if (str != null)
				savingL2TPMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingVpnRouteMsg");
			if (str != null)
				loadingVpnRouteMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingVpnRouteMsg");
			if (str != null)
				savingVpnRouteMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAuthPortalMsg");
			if (str != null)
				loadingAuthPortalMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAuthPortalMsg");
			if (str != null)
				savingAuthPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingLogonBannerMsg");
			if (str != null)
				loadingLogonBannerMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingLogonBannerMsg");
			if (str != null)
				savingLogonBannerMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.updatingManagedClientMsg");
			if (str != null)
				updatingManagedClientMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingManagedClientMsg");
			if (str != null)
				savingManagedClientMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.finishingUpMsg");
			if (str != null)
				finishingUpMsg = str;	
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingMobileSecurityMsg");
			if (str != null)
				loadingMobileSecurityMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingMobileSecurityMsg");
			if (str != null)
				savingMobileSecurityMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingDeviceGroupMsg");
			if (str != null)
				loadingDeviceGroupMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingDeviceGroupMsg");
			if (str != null)
				savingDeviceGroupMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingDeviceMsg");
			if (str != null)
				loadingDeviceMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingDeviceMsg");
			if (str != null)
				savingDeviceMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingGEOBlockingMsg");
			if (str != null)
				loadingGEOBlockingMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGEOBlockingMsg");
			if (str != null)
				savingGEOBlockingMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingConnectWiseMsg");
			if (str != null)
				loadingConnectWiseMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingConnectWiseMsg");
			if (str != null)
				savingConnectWiseMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAutotaskMsg");
			if (str != null)
				loadingAutotaskMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAutotaskMsg");
			if (str != null)
				savingAutotaskMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingTigerpawMsg");
			if (str != null)
				loadingTigerpawMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingTigerpawMsg");
			if (str != null)
				savingTigerpawMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingThreatCorrelationMsg");
			if (str != null)
				loadingThreatCorrelationMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingThreatCorrelationMsg");
			if (str != null)
				savingThreatCorrelationMsg = str;
			
			// The BOVPN TLS client, TLS profile and HTTPS exception keys have no English fallback;
			// a missing key leaves the field null.
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingBovpnTLSClientsMsg");
			if (str != null)
				loadingBovpnTLSClientsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingBovpnTLSClientsMsg");
			if (str != null)
				savingBovpnTLSClientsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingTLSProfilesMsg");
			if (str != null)
				loadingTLSProfilesMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingTLSProfileMsg");
			if (str != null)
				savingTLSProfileMsg = str;
			
			// The HTTPS exception override messages likewise stay null without a bundle value.
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingHTTPSExceptionOverrideMsg");
			if (str != null)
				loadingHTTPSExceptionOverrideMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingHTTPSExceptionOverrideMsg");
			if (str != null)
				savingHTTPSExceptionOverrideMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingAccessPortalMsg");
			if (str != null)
				loadingAccessPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingAccessPortalMsg");
			if (str != null)
				savingAccessPortalMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingSdWanMsg");
			if (str != null)
				loadingSdWanMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingSdWanMsg");
			if (str != null)
				savingSdWanMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.loadingGlobalWBExceptionsMsg");
			if (str != null)
				loadingGlobalWBExceptionsMsg = str;
			
			str = LocalizeUtils.getResStr(res,"VPMConfigManager.ui.savingGlobalWBExceptionsMsg");
			if (str != null)
				savingGlobalWBExceptionsMsg = str;
			
		} catch (Throwable e) {
			// Any failure is printed and logged; fields not reached keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

  private static String unknownLicenseMsg ="";

	/**
	 * Sets the default resource strings used by this class into their
	 * respective fields.
	 */
	private static void resourceDefaults()
	{
		// Only the title, the invalid-file texts and the messages assigned below get English
		// defaults; the fields this method leaves out keep their initializer values.
		warnDialogTitle = "Warning";

		// {0} receives the joined tag list from genConfigDB; for example, "missing x and y tags.".
		invalidConfigFileMsg = "This does not seem to be a valid configuration file: missing {0}\nThe default settings will be used.";
		loadingFireboxUsersMsg = "Loading Firebox users...";
		savingFireboxUsersMsg = "Saving Firebox users...";

		loadingSSLClientsMsg = "Loading SSL Clients...";
		savingSSLClientsMsg = "Saving SSL Clients...";

		loadingSystemParametersMsg = "Loading system parameters...";
		savingSystemParametersMsg = "Saving system parameters...";
		
		loadingAddressGroupsMsg = "Loading address groups...";
		savingAddressGroupsMsg = "Saving address groups...";

		loadingServicesMsg = "Loading services...";
		savingServicesMsg = "Saving services...";
		
		loadingQualityOfServiceMsg = "Loading Quality of Service...";

		loadingTrafficManagementMsg = "Loading Traffic Management...";
		savingTrafficManagementMsg = "Saving Traffic Management...";

		loadingNATMsg = "Loading NAT...";
		savingNATMsg = "Saving NAT...";

		loadingIPSecTunnelsMsg = "Loading IPSec tunnels...";
		savingIPSecTunnelsMsg = "Saving IPSec tunnels...";

		loadingIPSecProposalMsg = "Loading IPSec proposal...";
		savingIPSecProposalMsg = "Saving IPSec proposal...";

		loadingIKEGatewaysMsg = "Loading IKE gateways...";
		savingIKEGatewaysMsg = "Saving IKE gateways...";

		loadingIKEProposalMsg = "Loading IKE proposal...";
		savingIKEProposalMsg = "Saving IKE proposal...";

		loadingMultiWANIKEProposalMsg = "Loading Multi-WAN IKE proposal...";
		savingMultiWANIKEProposalMsg = "Saving Multi-WAN IKE proposal...";

		loadingSchedulesMsg = "Loading schedules...";
		savingSchedulesMsg = "Saving schedules...";

		loadingFirewallRulesMsg = "Loading firewall rules...";
		savingFirewallRulesMsg = "Saving firewall rules...";

		loadingMobileVPNwithIPSecGroupsMsg = "Loading Mobile VPN with IPSec groups...";
		savingMobileVPNwithIPSecGroupsMsg = "Saving Mobile VPN with IPSec groups...";

		loadingProxiesMsg = "Loading proxies...";
		savingProxiesMsg = "Saving proxies...";

		loadingAuthenticationGroupsMsg = "Loading authentication groups...";
		savingAuthenticationGroupsMsg = "Saving authentication groups...";

		loadingAuthenticationServersMsg = "Loading authentication servers...";
		savingAuthenticationServersMsg = "Saving authentication servers...";

		loadingInterfacesMsg = "Loading interfaces...";
		savingInterfacesMsg = "Saving interfaces...";

		loadingLoggingNotificationsMsg = "Loading logging notifications...";
		savingLoggingNotificationsMsg = "Saving logging notifications...";

		loadingGlobalPolicySettingsMsg = "Loading global policy settings...";
		savingGlobalPolicySettingsMsg = "Saving global policy settings...";
	
		loadingAppBlockersMsg = "Loading application blockers...";
		savingAppBlockersMsg = "Saving application blockers...";
		
		// The alias, application action and DLP messages are assigned together.
		loadingAliasesMsg = "Loading aliases...";
		loadingAppActionMsg = "Loading application actions...";
		loadingDLPSensorsMsg = "Loading DLP sensors...";
		loadingDLPCustomRulesMsg = "Loading DLP custom rules...";
		savingAliasesMsg = "Saving aliases...";
		savingAppActionsMsg = "Saving application actions...";
		savingDLPSensorsMsg = "Saving DLP sensors...";
		savingDLPCustomRulesMsg = "Saving DLP custom rules...";
		
		loadingDNATrulesMsg = "Loading DNAT rules...";
		savingDNATrulesMsg = "Saving DNAT rules...";

		loadingFeatureDetailsMsg = "Loading feature details...";
		savingFeatureDetailsMsg = "Saving feature details...";

		loading1to1NATrulesMsg = "Loading 1-to-1 NAT rules...";
		saving1to1NATrulesMsg = "Saving 1-to-1 NAT rules...";


        loadingBlockedPortsMsg = "Loading blocked ports...";
        savingBlockedPortsMsg = "Saving blocked ports...";

		loadingBOVPNtunnelsMsg = "Loading BOVPN tunnels...";
		savingBOVPNtunnelsMsg = "Saving BOVPN tunnels...";

		loadingIPSecCertificatesMsg = "Loading IPSec Certificates...";
		savingIPSecCertificatesMsg = "Saving IPSec Certificates...";

		loadingPoliciesMsg = "Loading policies...";

	
		loadingRevisionHistoryMsg = "Loading revision history...";

		loadingMobileVPNwithSSLMsg = "Loading Mobile VPN with SSL...";
		savingMobileVPNwithSSLMsg = "Saving Mobile VPN with SSL...";

		loadingL2TPMsg = "Loading Mobile VPN with L2TP...";
		savingL2TPMsg = "Saving Mobile VPN with L2TP...";

		loadingVpnRouteMsg = "Loading VPN Routes...";
		savingVpnRouteMsg = "Saving VPN Routes...";

		loadingInheritanceSettingsMsg = "Loading inheritance settings...";
		savingInheritanceSettingsMsg = "Saving inheritance settings...";
		
		loadingGatewayWirelessControllerMsg     = "Loading gateway wireless controller settings...";
		loadingHotspotMsg                       = "Loading hotspot settings...";
		loadingQuotaRulesMsg                    = "Loading quota rules...";
		loadingQuotaActionsMsg                  = "Loading quota actions...";
		
		// Stage messages for opening and saving.
		creatingConfigurationDatabaseMsg = "Creating configuration database...";
		generatingPoliciesMsg = "Generating policies...";
		creatingTheXMLDocumentMsg = "Creating the XML document...";
		backingUpTheConfigFileMsg = "Backing up the config file...";
		validatingConfigurationFileMsg = "Validating configuration file...";
		compilingFirewallRulesMsg = "Compiling firewall rules...";
		buildingConfigDatabaseMsg = "building config database ...";
		writingConfigurationFileMsg = "Writing configuration file ...";
		savingFileToDiskMsg = "Saving file to disk...";
		
		creatingTemplateDatabaseMsg = "Creating template database...";
		// {0} receives the tag list from genTemplateDB.
		invalidTemplateFileMsg = "This does not seem to be a valid template file: missing {0}\nThe default settings will be used.";
		savingTemplateToDiskMsg = "Saving template to disk...";

		unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n"
						+ "{0} They will be ignored in Policy Manager.";

		loadingPolicyTagsMsg = "Loading policy tags...";
		savingPolicyTagsMsg = "Saving policy tags...";

		loadingPolicyFiltersMsg = "Loading policy filters...";
		savingPolicyFiltersMsg = "Saving policy filters...";

		savingGatewayWirelessControllerMsg      = "Saving gateway wireless controller settings...";
		savingHotspotMsg                        = "Saving hotspot settings...";
		savingQuotaRulesMsg                     = "Saving quota rules...";
		savingQuotaActionsMsg                   = "Saving quota actions...";
		
		loadingAuthPortalMsg = "Loading authentication portal setting...";
		savingAuthPortalMsg = "Saving authentication portal setting...";
		loadingLogonBannerMsg = "Loading logon disclaimer setting...";
		savingLogonBannerMsg = "Saving logon disclaimer setting...";
		
		updatingManagedClientMsg = "Updating managed client settings...";
		savingManagedClientMsg   = "Saving managed client metadata...";

		// Last default assigned; initLocalization runs after this method and may replace any of
		// these values.
		finishingUpMsg = "Finishing up...";
	}
}
