/*
 * Moves appliance configurations and templates between XML and the in-memory ConfigDB. Loading
 * parses input with a non-validating SAX builder into a JDOM Document; genConfigDB or
 * genTemplateDB then replaces configDB and fills it section by section, posting progress events
 * through propMgr. determine114Mode must run before determineCompatVersion, because the second
 * reads the flag the first sets. Saving renames any existing file to a "~" backup, validates, runs
 * PolicySorter.generate, builds a fresh Document from configDB through populateDocument and writes
 * it, starting ThreadedFileCopier from the backup if anything throws. Static fields shared by all
 * instances hold the localized messages and the missing-tag list reported after each load.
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
import org.jdom.output.XMLOutputter;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ThreadedFileCopier;
import com.oblato.vpm.util.VpmProperties;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import org.jdom.input.SAXBuilder;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.AuthPortal;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GatewayWirelessController;
import com.oblato.vpm.config.xml.GlobalLoadBalance;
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
import com.oblato.vpm.config.xml.SecurityZone;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SslClient;
import com.oblato.vpm.config.xml.SslVPN;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.config.xml.VpnRoute;
import com.oblato.vpm.config.xml.metadata.BovpnTunnel;
import com.oblato.vpm.config.xml.metadata.DxcpClient;
import com.oblato.vpm.config.xml.metadata.GroupMuvpnInfo;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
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
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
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
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import java.util.ArrayList;
import java.util.Hashtable;
import com.oblato.vpm.config.xml.InheritanceSettings;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.util.ModelInfo;
import java.util.Arrays;
import java.util.Comparator;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import java.util.HashMap;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.uiutil.LocalizeUtils;

/**
 * propMgr, the config-name accessors, newConfig and the fireStatusEvent calls are not declared
 * here and come from the superclass chain. Every method reaches settings, licenses and UI
 * listeners through propMgr. Wherever the 11.4 flag, the compatibility version or the write flags
 * are needed, propMgr is cast to VPMPropertyManager, so a property manager of another type fails
 * at the first such cast.
 */
public class VPMConfigManager extends DefaultConfigManager {

  /**
   * The store that every load fills and every save reads. genConfigDB and genTemplateDB assign a
   * brand-new ConfigDB instead of clearing the old one. A reference taken from getConfigDB before
   * a load therefore keeps pointing at the previous contents afterwards.
   */
  private ConfigDB configDB;
  static Logger logger = Logger.getLogger(VPMConfigManager.class);

  /**
   * Base name handed to WgResourceBundleLoader in the static initializer. The keys read from the
   * bundle all begin with VPMConfigManager. and are listed in initLocalization.
   */
  static final String resourceFile = "com.oblato.vpm.config.Resource";
  /**
   * Stays null when the bundle lookup throws. initLocalization comes after the lookup in the same
   * try block, so it is then skipped and every message keeps the English text resourceDefaults
   * gave it.
   */
  static ResourceBundle res = null;
  /**
   * The message fields below start empty or null and get English text from resourceDefaults when
   * the class loads. initLocalization then replaces each one whose key the bundle supplies. They
   * are static, so every instance and every thread shares the same strings.
   */
  private static String warnDialogTitle =  "";
  /**
   * MessageFormat pattern. Its {0} receives the joined list of missing tags built at the end of
   * genConfigDB, for example "a, b and c tags.".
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
   * Declared without an initializer, so it is null rather than empty until resourceDefaults runs
   * in the static initializer. The same holds for the other uninitialised message fields nearby.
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
  private static String loading1to1NATrulesMsg  = "";
  private static String saving1to1NATrulesMsg  = "";
  private static String loadingBlockedPortsMsg  =  "";
  private static String savingBlockedPortsMsg  =  "";
  private static String loadingBOVPNtunnelsMsg =    "";
  private static String savingBOVPNtunnelsMsg  =  "";
  private static String loadingIPSecCertificatesMsg  = "";
  private static String savingIPSecCertificatesMsg  = "";

  private static String loadingPoliciesMsg =         "";
  private static String loadingPolicyTagsMsg  =         "";
  private static String savingPolicyTagsMsg  =         "";
  private static String loadingPolicyFiltersMsg  =         "";
  private static String savingPolicyFiltersMsg  =         "";

  private static String savingGatewayWirelessControllerMsg = "";

  private static String savingHotspotMsg = "";

  private static String savingQuotaRulesMsg;
  private static String savingQuotaActionsMsg;

  private static String loadingRevisionHistoryMsg =  "";
  private static String loadingMobileVPNwithSSLMsg = "";
  private static String savingMobileVPNwithSSLMsg  = "";
  private static String loadingL2TPMsg = "";
  private static String savingL2TPMsg = "";

  private static String loadingVpnRouteMsg =  "";
  private static String savingVpnRouteMsg  = "";

  private static String loadingInheritanceSettingsMsg = "";
  private static String savingInheritanceSettingsMsg = "";

  private static String loadingGatewayWirelessControllerMsg = "";
  private static String loadingHotspotMsg = "";

  private static String loadingQuotaRulesMsg;
  private static String loadingQuotaActionsMsg;

  /**
   * General texts for the open and save sequences. The propMgr status events use these localized
   * fields, while the fireStatusEventInProgressStatus calls in the save methods pass fixed English
   * strings.
   */
  private static String creatingConfigurationDatabaseMsg = "";
  private static String creatingTheXMLDocumentMsg =  "";
  private static String backingUpTheConfigFileMsg  =   "";
  private static String validatingConfigurationFileMsg  = "";
  private static String compilingFirewallRulesMsg  =  "";
  private static String savingFileToDiskMsg  =   "";
  private static String buildingConfigDatabaseMsg  =   "";
  private static String writingConfigurationFileMsg  =   "";
  private static String generatingPoliciesMsg  =   "";

  /**
   * resourceDefaults gives buildingTemplateDatabaseMsg no English text, so it stays empty unless
   * the bundle supplies its key. Both template open methods pass it to
   * fireStatusEventInProgressStatus.
   */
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

  private static String finishingUpMsg = "";

  /**
   * MessageFormat pattern whose {0} receives the unknown-feature text that loadApplLicenses
   * returns in genLicenses.
   */
  private static String unknownLicenseMsg ="";

  /**
   * Tag names reported missing while a document is loaded, kept in insertion order without
   * duplicates by addMissingTag. The list is static and so shared by every instance. genConfigDB
   * and genTemplateDB clear it at the start and turn whatever it holds at the end into a single
   * warning dialog.
   */
  static Vector missingTags;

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

  static {
	  // resourceDefaults runs before the bundle lookup, so every message has English text even
	  // when the lookup or localization throws. The catch only logs, because an exception escaping
	  // a static initializer would leave the class unusable.
	  try {
		  resourceDefaults();
		  res = WgResourceBundleLoader.getBundle(resourceFile);
		  initLocalization();
	  } catch (Throwable fe){
		  logger.error(fe.getMessage(), fe);
	  }
    // Created outside the try, so the list exists even when localization fails. clearMissingTags,
    // addMissingTag and both load methods rely on it being non-null.
    missingTags = new Vector();
  }


  /**
   * Static, so it empties the shared list for every instance at once.
   */
  public static void clearMissingTags() {
    missingTags.clear();
  }

  /**
   * contains scans the Vector linearly, and the check keeps each tag once, so the warning names it
   * once however often it is reported. Example: adding "a", then "b", then "a" leaves [a, b].
   */
  public static void addMissingTag(String tagName) {
     if (! missingTags.contains(tagName))
        missingTags.add(tagName);
  }

  /**
   * Starts with an empty ConfigDB, so getConfigDB and populateDocument have a store to read before
   * any file is opened.
   */
  public VPMConfigManager() {
    super();
    configDB = new ConfigDB();
  }

  /**
   * This constructor leaves configDB null until genConfigDB or genTemplateDB runs. Open or create
   * a configuration before calling getConfigDB or any save path.
   */
  public VPMConfigManager(IPropertyManager propertyManager) {
    super(propertyManager);
  }

 /**
  * Create and return a new (empty) XML Document based
  * on the document version expected by the ConfigManager.
  */
  private Document createEmptyDocument() {
    // The DOCTYPE text goes in as an ordinary XML comment, appended after the root element. No DTD
    // is declared, and the non-validating builders here never check the file against one when it
    // is read back.
    logger.debug("in createEmptyDocument()");
    Element root;
    Document doc;

    root = new Element ("profile");
    doc = new Document( root );
    Comment c = new Comment("DOCTYPE rs-profile SYSTEM \"profile.dtd\"");
    doc.addContent(c);
    return doc;
  }

  /**
   * A template document gets a bare template root with no comment. populateDocumentTemplate then
   * appends a version element as its first child.
   */
  private Document createEmptyTemplateDocument() {
    logger.debug("in createEmptyTemplateDocument()");
    Element root;
    Document doc;

    root = new Element ("template");
    doc = new Document( root );
    return doc;
  }

 /**
  * This method performs two important operations:
  *
  * 1. Populates the empty Document with the Configuration from the ConfigDB
  * 2. Outputs the Document into an XML-formatted String.
  *
  * @return This method returns an XML-formatted String representing the configuration.
  */
  public String getTemplateOutputString(boolean isFullRule) {
    // The root is always template here, but populateDocument picks template or full content from
    // propMgr.isTemplateMode and ignores the root. Outside template mode the full section set is
    // written under a template root. isFullRule becomes the third argument of populateDocument,
    // and the fourth is always false.
    Document emptyDoc = createEmptyTemplateDocument();
    populateDocument(emptyDoc, configDB, isFullRule, false);
    // Two-space indent, new lines between elements, CRLF line endings and untrimmed text, so
    // whitespace-only text survives the round trip. getOutputString uses the same settings, while
    // saveConfig indents by one space.
    XMLOutputter outputter = new XMLOutputter("  ", true);
    outputter.setLineSeparator("\r\n");
    outputter.setTextTrim(false);
    String retval = outputter.outputString(emptyDoc);
    return retval;
  }


 /**
  * This method performs two important operations:
  *
  * 1. Populates the empty Document with the Configuration from the ConfigDB
  * 2. Outputs the Document into an XML-formatted String.
  *
  * @return This method returns an XML-formatted String representing the configuration.
  */
  public String getOutputString(boolean isFullRule) {
    // Passes false as the second flag, which populateDocument receives as from_config_model.
    return getOutputString(isFullRule, false);
  }

  /**
   * saveLicenses does nothing with licenses here. It becomes populateDocument's from_config_model,
   * and both writers pass it to Account.xmlAccounts as the third argument. isFullRule becomes
   * lock_blocked_policies, so true leaves the admin and status accounts out of the output.
   */
  public String getOutputString(boolean isFullRule, boolean saveLicenses) {
    Document emptyDoc = createEmptyDocument();
    populateDocument(emptyDoc, configDB, isFullRule, saveLicenses);

    XMLOutputter outputter = new XMLOutputter("  ", true);
    outputter.setLineSeparator("\r\n");
    outputter.setTextTrim(false);

    String retval = outputter.outputString(emptyDoc);
    return retval;
  }

  /**
   * Builds a standalone document whose license_key_list root holds one license element per
   * LicenseObj, with the raw content as its text. Any failure while reading the license manager is
   * logged and swallowed, so the caller gets the elements added so far, possibly none. Text is
   * trimmed on output, unlike in the configuration writers.
   */
  public String getLicenseOutputString() {
      Element profile = new Element("license_key_list");
      Document doc = new Document( profile );

      synchronized (doc.getRootElement()) {
          try {
              // A license manager that is not a VPMLicenseManager throws ClassCastException here.
              // The Throwable catch turns that into an empty license_key_list document.
              VPMLicenseManager lMgr = (VPMLicenseManager) propMgr.getLicenseManager();

              //  Add Licenses
              for (LicenseObj lObj : lMgr.getLicenseList()) {
                  String content = lObj.getContent();
                  Element license = new Element("license");
                  license.setText(content);
                  doc.getRootElement().addContent(license);
              }
          } catch (Throwable e) {
            e.printStackTrace();
	          logger.error(e.getMessage(), e);
          }
      }

      XMLOutputter outputter = new XMLOutputter("  ", true);
      outputter.setLineSeparator("\r\n");
      outputter.setTextTrim(true);
    return outputter.outputString(doc);
  }

  /**
   * Returns the current store. After any load this is a different object from the one returned
   * before it.
   */
  public ConfigDB getConfigDB() {
    return configDB;
  }

  // --------------------       VPM file management  ------------------------

  @Override
  public void openFile(String fileName) throws ConfigManagerException
  {
    // Keeps the old name, so that any failure restores it before the Throwable is wrapped in a
    // ConfigManagerException. This covers a missing file and an unparseable document alike.
    String oldFile = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", this.creatingConfigurationDatabaseMsg);
    try
    {
      // The new name and the load-from-file flag are set before parsing, so both are already in
      // place while the configuration is built.
      this.setConfigName(fileName);
      // The 11.4 flag is cleared next. determine114Mode computes the flag only when it is null, so
      // the reset makes the flag follow this file instead of the one opened before.
      this.setLoadConfigFromFile(true);

      // set 11.4 flag to null
      logger.debug("Reset the 11.4 flag to null");

      ((VPMPropertyManager)propMgr).setIs114Mode( null);

      logger.info("Open file: " + fileName);
      // openConfig parses the stream and replaces configDB. Local licenses are loaded afterwards
      // for the same path, so a parse failure skips them and restores the old name.
      this.openConfig(new FileInputStream(new File(fileName)));
      // Reached only after the configuration has loaded, so licenses are never loaded for a file
      // whose configuration failed.
      propMgr.getLicenseManager().loadLocalLicenses(fileName);

    }
    catch(Throwable t)
    {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Same sequence for a document the caller has already parsed. No stream is opened, and
   * openConfig(Document) announces one progress step fewer than the stream variant.
   */
  public void openFile(String fileName, Document doc) throws ConfigManagerException
  {
     String oldFile = getConfigName();
    propMgr.notifyUIEvent(this, "file.open.status", this.creatingConfigurationDatabaseMsg);
    try
    {
      setConfigName(fileName);
      this.setLoadConfigFromFile(true);

      // set 11.4 flag to null
      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode( null);

      this.openConfig(doc);
      propMgr.getLicenseManager().loadLocalLicenses(fileName);

    }
    catch(Throwable t)
    {
      setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Template counterpart of openFile with the same name handling and flag reset.
   * openTemplate(InputStream) builds the store through genTemplateDB, and no local licenses are
   * loaded.
   */
  public void openTemplate(String fileName) throws ConfigManagerException {
    String oldFile = getConfigName();
    propMgr.notifyUIEvent(this, "template.open.status", this.creatingTemplateDatabaseMsg);
    try {
      this.setConfigName(fileName);
      this.setLoadConfigFromFile(true);

      // set 11.4 flag to null
      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode( null);

      logger.info("Open Template: " + fileName);
      this.openTemplate(new FileInputStream(new File(fileName)));
    } catch(Throwable t) {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Variant for a template document that is already parsed. Like the path variant, it loads no
   * local licenses.
   */
  public void openTemplate(String fileName, Document doc) throws ConfigManagerException {
    String oldFile = getConfigName();
    propMgr.notifyUIEvent(this, "template.open.status", this.creatingTemplateDatabaseMsg);
    try {
      setConfigName(fileName);
      this.setLoadConfigFromFile(true);

      // set 11.4 flag to null
      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode( null);

      this.openTemplate(doc);
    } catch(Throwable t) {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Creates a new configuration from the untitled.xml resource. Unlike newFile, it sends no
   * file.open.status event first. loadLocalLicenses gets null because no file backs the new
   * configuration.
   */
  public void blockingNewFile(String fileName) throws ConfigManagerException
  {
     String oldFile = getConfigName();
    try
    {
      fireStatusEventStart();
      setConfigName(fileName);
      this.setLoadConfigFromFile(true);
      // getResourceAsStream resolves template/untitled.xml relative to VpmApplication's package.
      // newConfig comes from the superclass.
      this.newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));
      propMgr.getLicenseManager().loadLocalLicenses(null);

      this.fireStatusEventDone();
    }
    catch(Throwable t)
    {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Same steps as blockingNewFile, preceded by a file.open.status event carrying the
   * creating-database message.
   */
  @Override
  public void newFile(String fileName) throws ConfigManagerException
  {
    String oldFile = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", this.creatingConfigurationDatabaseMsg);
    try
    {
      fireStatusEventStart();
      setConfigName(fileName);
      this.setLoadConfigFromFile(true);
      this.newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));
      propMgr.getLicenseManager().loadLocalLicenses(null);

      this.fireStatusEventDone();
    }
    catch(Throwable t)
    {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

    /**
     * Initialize a new template.
     * 
     * @exception ConfigManagerException
     *                if the template cannot be created.
     */
    public void newTemplate(String templateName) throws ConfigManagerException {

        // Opens the bundled untitled_template.xml through openTemplate(InputStream), which runs
        // genTemplateDB and both mode checks. The 11.4 flag reset done by openTemplate(String) is
        // not done here, so a flag already set by an earlier document is kept.
        String origName = getConfigName();
        propMgr.notifyUIEvent(this, "template.open.status",
                creatingTemplateDatabaseMsg);
        try {
            fireStatusEventStart();
            setConfigName(templateName);
            setLoadConfigFromFile(true);
            openTemplate(VpmApplication.class
                    .getResourceAsStream("template/untitled_template.xml"));
            propMgr.getLicenseManager().loadLocalLicenses(null);
            fireStatusEventDone();
        } catch (Throwable e) {
            setConfigName(origName);
            throw new ConfigManagerException(e);
        }
    }

    /**
     * save configuration, and wait till the save operation is finished.
     * 
     * @exception ConfigManagerException
     *                when an exception is thrown.
     */
    public void blockingSaveFile(String inFile) throws ConfigManagerException {

        // Throws on failure after starting a copier from the backup path to the target.
        // file.save.done is sent from the finally block whether or not the save worked. The steps
        // run in this order: backup, validate, generate policies, build the document, delete the
        // target, write, then record the name, save licenses and store the last file.
        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            fireStatusEventStart();

            // Create a backup of the config.
            File f1 = new File(inFile);
            // Backup step: an existing file is moved to the same path with "~" appended, after any
            // older backup is deleted. Example: net.xml becomes net.xml~. From here until the
            // write finishes, the target path may hold nothing.
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    backupConfig.delete();
                }
                f1.renameTo(backupConfig);
            }

            // Runs after the rename. A validation error therefore reaches the catch block with the
            // original content only at the backup path.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            // generate runs before the document is built, so anything it changes in the model is
            // what populateDocument then reads.
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            // true, true: the admin and status accounts are left out, and true is passed to
            // Account.xmlAccounts as its third argument in either writer.
            populateDocument(document, configDB,
                    true, true);

            // After a successful rename the target is normally gone. This delete covers a rename
            // that left the file in place.
            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            // saveConfig flushes and closes the stream itself.
            saveConfig(new FileOutputStream(f), document);
            // Reached only after the write succeeds, so a failed save keeps the previous name.
            setConfigName(inFile);

            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
        } catch (Throwable e) {
            // start up a thread to recover the file.
            new ThreadedFileCopier(inFile + "~", inFile).start();

            // The copier started above runs on its own thread, with the backup path as source and
            // the target as destination. The exception is rethrown without waiting for the copier
            // to finish.
            throw new ConfigManagerException(e);
        } finally {
            propMgr.notifyUIEvent(this, "file.save.done", inFile);
            System.gc();
        }
    }

    /**
     * save configuration, and wait till the save operation is finished. In
     * addition, set the xmlPurpose tag value of config header object.
     *
     * @exception ConfigManagerException
     *                when an exception is thrown.
     */
    public void blockingSaveFileWithXmlPurpose(
            String inFile, int oldProductID) throws ConfigManagerException {

        // Same steps as blockingSaveFile, except that the header's xmlPurpose is set between
        // validation and policy generation, so the written header carries it.
        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            fireStatusEventStart();

            // Create a backup of the config.
            File f1 = new File(inFile);
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    backupConfig.delete();
                }
                f1.renameTo(backupConfig);
            }

            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            ConfigHeaderObj confHeader =
                (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");

            if (confHeader != null) {
                // Only the product id 1 selects "Rebuild DB"; every other value, for example 0 or
                // 2, selects "Update DB". A missing header skips this step, and the save
                // continues.
                if (oldProductID == 1) {
                    confHeader.setXmlPurpose("Rebuild DB");
                } else {
                    confHeader.setXmlPurpose("Update DB");
                }
            }

            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            populateDocument(document, configDB,
                    true, true);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveConfig(new FileOutputStream(f), document);
            setConfigName(inFile);

            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
        } catch (Throwable e) {
            // start up a thread to recover the file.
            new ThreadedFileCopier(inFile + "~", inFile).start();

            throw new ConfigManagerException(e);
        } finally {
            propMgr.notifyUIEvent(this, "file.save.done", inFile);
            System.gc();
        }
    }

    /**
     * This method handles the saving of the model to a file.
     * 
     * @param inFile
     *            the output configuration name
     */
    public void saveTemplate(String inFile) {

        // Template save that reports instead of throwing. Success ends with a template.save.done
        // event. Any Throwable is logged, a copier from the backup is started, and a
        // template.save.error event carries a FileOperationError with the path and cause.
        // Validation and policy generation run exactly as in the configuration save.
        propMgr.notifyUIEvent(this, "template.save.start", inFile);
        try {
            propMgr.notifyUIEvent(this, "template.save.status",
                    backingUpTheConfigFileMsg);
            fireStatusEventStart();
            // Create a backup of the config.
            File f1 = new File(inFile);
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    backupConfig.delete();
                }
                f1.renameTo(backupConfig);
            }

            propMgr.notifyUIEvent(this, "template.save.status",
                    validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    compilingFirewallRulesMsg);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    creatingTheXMLDocumentMsg);
            Document document = createEmptyTemplateDocument();

            // true, false: admin and status accounts are left out, and false reaches
            // Account.xmlAccounts. Outside template mode, populateDocument writes full content
            // into this template root.
            populateDocument(document, configDB,
                    true, false);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveTemplate(new FileOutputStream(f), document);
            setConfigName(inFile);

            // Local licenses are saved under the template path too, and the template becomes the
            // last file in VpmProperties.
            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
            propMgr.notifyUIEvent(this, "template.save.done", inFile);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();

            // start up a thread to recover the file incase the write didn't
            // complete successfully.
            new ThreadedFileCopier(inFile + "~", inFile).start();
            propMgr.notifyUIEvent(this, "template.save.error",
                    new FileOperationError(inFile, e));
        } finally {
            System.gc();
        }
    }

    @Override
    public void saveFile(String inFile) {
        // backedup false: this call makes its own backup and saves licenses.
        this.saveFile(inFile, false);
    }

    /**
     * This method handles the saving of the model to a file.
     * 
     * @param inFile
     *            the output configuration name
     */
    public void saveFile(String inFile, boolean backedup) {

        // backedup true means the caller already made the backup, so the rename, the local license
        // save and the last-file update are all skipped. A failure still starts the copier from
        // the "~" path. Errors are reported through a file.save.error event and are not thrown.
        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            propMgr.notifyUIEvent(this, "file.save.status",
                    backingUpTheConfigFileMsg);
            fireStatusEventStart();

            // Create a backup of the config.
            File f1;
            if (!backedup) {
                f1 = new File(inFile);
                if (f1.exists()) {
                    File backupConfig = new File(inFile + "~");
                    if (backupConfig.exists()) {
                        backupConfig.delete();
                    }
                    f1.renameTo(backupConfig);
                }
            }

            propMgr.notifyUIEvent(this, "file.save.status",
                    validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "file.save.status",
                    compilingFirewallRulesMsg);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "file.save.status",
                    creatingTheXMLDocumentMsg);

            Document document = createEmptyDocument();
            populateDocument(document, configDB,
                    true, true);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveConfig(new FileOutputStream(f), document);

            // Do not do this if in managed device admin mode.
            if (!propMgr.isManagedDevice()) {
                // In managed-device mode the config name keeps its previous value, so later calls
                // that use the name still see the old one.
                setConfigName(inFile);
            }

            if (!backedup) {
                propMgr.getLicenseManager()
                        .saveLocalLicenses(inFile);
            }
            fireStatusEventDone();
            if (!backedup) {
                VpmProperties.getInstance().setLastFile(inFile);
            }

            propMgr.notifyUIEvent(this, "file.save.done", inFile);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();

            // start up a thread to recover the file incase the write didn't
            // complete successfully.
            new ThreadedFileCopier(inFile + "~", inFile).start();
            propMgr.notifyUIEvent(this, "file.save.error",
                    new FileOperationError(inFile, e));
        } finally {
            System.gc();
        }

    }

    /**
     * Loads the configuration data from an InputStream. Throws
     * ConfigManagerException if the stream is not a valid configuration.
     * 
     * @param is
     *            InputStream of the file that needs to be opened.
     */
    @Override
    public synchronized void openConfig(InputStream is)
            throws ConfigManagerException {

        // 37 is the total announced to listeners before the progress events that follow. It counts
        // both the two sent here and those genConfigDB posts for each section.
        try {
            propMgr.notifyUIEvent(this, "file.open.total.progress",
                    new Integer(37));
            propMgr.notifyUIEvent(this, "file.open.status",
                    creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);

            // Non-validating builder with external general and parameter entities turned off, so
            // entity references to outside resources are not loaded while parsing.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(is);
            propMgr.notifyUIEvent(this, "file.open.progress", null);

            fireStatusEventInProgressStatus("building config database ...");

            // Replaces configDB. The mode checks below then read the header and objects just
            // loaded. determineCompatVersion depends on the flag determine114Mode sets, so the two
            // must stay in this order.
            genConfigDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();
            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openConfig()");

        } catch (Throwable e) {
            logger.error(
                    "This does not seem to be a valid configuration file:\n", e);

            // The thrown exception keeps only the message; the stack trace is in the log entry
            // written just above.
            throw new ConfigManagerException(e.getMessage());
        } finally {
            System.gc();
        }
    }

    /**
     * Loads the template data from a Document. Throws ConfigManagerException
     * if the template database cannot be built.
     * 
     * @param doc
     *            the template Document
     */
    public synchronized void openTemplate(Document doc)
            throws ConfigManagerException {
        // No parsing happens here; the caller's document is used directly. 13 is the total
        // announced to template listeners.
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress",
                    new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status",
                    creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);

            /* populate the propmgr */
            genTemplateDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {

            logger.error(e.getMessage(), e);
            throw new ConfigManagerException(e.getMessage());

        }
    }

    /**
     * Loads the template data from an InputStream. Throws
     * ConfigManagerException if the stream is not a valid template.
     * 
     * @param is
     *            InputStream of the template
     */
    public synchronized void openTemplate(InputStream is)
            throws ConfigManagerException {
        // Same as openTemplate(Document) once the stream is parsed with the entity restrictions
        // used in openConfig. One extra template.open.progress event follows the parse.
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress",
                    new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status",
                    creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(is);
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);

            /* populate the propmgr */
            genTemplateDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openTemplate()");

        } catch (Throwable e) {

            logger.error(
                    "This does not seem to be a valid template file:\n", e);
            throw new ConfigManagerException(e.getMessage());
        } finally {
            System.gc();
        }
    }

    /**
     * Announces 36 rather than the 37 of the stream variant, because there is no parse step with
     * its own progress event.
     */
    public synchronized void openConfig(Document doc)
            throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "file.open.total.progress",
                    new Integer(36));
            propMgr.notifyUIEvent(this, "file.open.status",
                    creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");

            this.genConfigDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {

            logger.error(e.getMessage(), e);

            throw new ConfigManagerException(e.getMessage());
        }
    }

    /**
     * Writes the Document contents to the given stream.
     * 
     * @param out
     *            OutputStream to which the information is being written.
     */
    private synchronized void saveConfig(OutputStream out, Document doc)
            throws ConfigManagerException {
        // Writes with a one-space indent and new lines. The stream is flushed and closed inside
        // the try, and any failure is wrapped in a ConfigManagerException so the caller's recovery
        // path runs.
        try {
            logger.debug("in saveConfig()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing configuration file ...");

            // The localized text goes to propMgr listeners, while the status event above carries a
            // fixed English string.
            propMgr.notifyUIEvent(this, "file.save.status", savingFileToDiskMsg);

            XMLOutputter outter = new XMLOutputter(" ", true);
            // text containing only whitespace, such as "\n\n\n\n",
            // will NOT be trimmed on output.
            outter.setTextTrim(false);
            outter.output(doc, out);
            out.flush();
            out.close();

            logger.debug("done saveConfig()");
            fireStatusEventDone();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        } finally {
            System.gc();
        }
    }

    /**
     * Template twin of saveConfig; it reports progress under template.save.status.
     */
    private synchronized void saveTemplate(OutputStream out, Document doc)
            throws ConfigManagerException {
        try {
            logger.debug("in saveTemplate()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing template file ...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    savingTemplateToDiskMsg);

            XMLOutputter outter = new XMLOutputter(" ", true);
            // text containing only whitespace, such as "\n\n\n\n",
            // will NOT be trimmed on output.
            outter.setTextTrim(false);
            outter.output(doc, out);
            out.flush();
            out.close();

            logger.debug("done saveTemplate()");
            fireStatusEventDone();

        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        } finally {
            System.gc();
        }
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * 
     * @return the configuration file contents.
     */
    @Override
    public String saveConfigToBuffer(boolean cacheConfig)
            throws ConfigManagerException {
        // Validates and generates policies like the file save, but touches no disk: no backup, no
        // license save, no last-file update. cacheConfig becomes lock_blocked_policies, so true
        // leaves out the admin and status accounts; the second flag is false.
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);

            policySorter.generate();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        return this.getOutputString(cacheConfig);
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * 
     * @return the configuration file contents.
     */
    public String saveConfigToBufferWithXmlPurpose(
            boolean cacheConfig, int oldProductID)
        throws ConfigManagerException {

        // Same header update as blockingSaveFileWithXmlPurpose: product id 1 gives "Rebuild DB",
        // anything else gives "Update DB", and a missing header skips the step.
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            ConfigHeaderObj confHeader =
                (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");

            if (confHeader != null) {
                if (oldProductID == 1) {
                    confHeader.setXmlPurpose("Rebuild DB");
                } else {
                    confHeader.setXmlPurpose("Update DB");
                }
            }

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        return this.getOutputString(cacheConfig);
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * @return the template file contents.
     */
    public String saveTemplateToBuffer(boolean cacheConfig)
            throws ConfigManagerException {
        // Also refreshes the inheritance settings after policy generation, before the template
        // output string is built.
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            PolicySorter policySorter =
                new PolicySorter((VPMPropertyManager) propMgr);

            policySorter.generate();

            ConfigUtils.updateInheritanceSettings(propMgr);
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        return this.getTemplateOutputString(cacheConfig);
    }

    /**
     * Parses the licenses document from a string and loads its licenses.
     * 
     * @param config
     *            the licenses XML
     * @return 0 on success, 1 on failure
     */
    public int genLicensesFromString(String config) {
        // Errors are logged and turned into the return code 1 instead of being thrown. Throwables
        // that are not Exceptions still propagate.
        int ret = 0;
        try {
            // Parsed with the same entity restrictions as the configuration loaders.
            StringReader sr = new StringReader(config);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(sr);
            this.genLicenses(doc);
        } catch (Exception e) {
            logger.error(
                    "Error occurred while retrieving licenses.xml "
                            + "from management server:" + e.getMessage(), e);
            ret = 1;
        }
        return ret;

    }

    /**
     * Loads the licenses listed in the document into the license manager.
     * 
     * @param doc
     *            the doc
     * @throws Exception
     *             the exception
     */
    public void genLicenses(Document doc) throws Exception {
        // The whole license list is built before it is handed to the license manager. One
        // malformed license element therefore aborts the load, and none of the others are loaded.
        logger.debug("in genLicenses()");
        if (doc == null) {
            return;
        }
        System.gc();
        synchronized (doc.getRootElement()) {
            if (doc.getRootElement() == null) {
                return;
            }
            try {
                /* given the license xml, create a list of licenseObj */
                Vector licenseList = new Vector();
                // Only direct license children of the root are read. An empty list still reaches
                // loadApplLicenses.
                List childern = doc.getRootElement().getChildren("license");
                for (Iterator iter = childern.iterator(); iter.hasNext();) {
                    Element element = (Element) iter.next();
                    String licStr = element.getText();
                    LicenseObj licObj = new LicenseObj(licStr);
                    licenseList.add(licObj);
                }

                /* load the licensManager with the licenseObj */
                String unknownFutureLicenses = 
                    ((VPMLicenseManager) propMgr.getLicenseManager())
                        .loadApplLicenses(licenseList);

                // The manager returns text naming features it does not know. null or empty means
                // there is nothing to report; otherwise the text fills {0} of unknownLicenseMsg,
                // and a warning dialog with no parent window is shown.
                if (unknownFutureLicenses != null
                        && !unknownFutureLicenses.equals("")) {
                    Object[] mfParams = {
                        unknownFutureLicenses };
                    String msg = MessageFormat.format(unknownLicenseMsg,
                            mfParams);
                    UtilDialog.warn(null, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }

            } catch (LicenseFormatException ire) {
                // Both license exception types are wrapped in ConfigManagerException; other
                // exceptions pass through unwrapped to the caller.
                logger.error("LicenseFormatException: " + ire);
                throw new ConfigManagerException(ire);
            } catch (LicenseManagerException ire) {
                logger.error("LicenseManagerException: " + ire);
                throw new ConfigManagerException(ire);
            } finally {
                logger.debug("genLicenses() done");
            }
        }
    }

    /**
     * Parses the certificates document from a string and replaces the
     * certificate list.
     * 
     * @param config
     *            the certificates XML
     * @return 0 on success, 1 on failure
     */
    public int genCertificatesFromString(String config) {
        // Same contract as genLicensesFromString: 0 on success, 1 after any Exception is logged.
        int ret = 0;
        try {
            StringReader sr = new StringReader(config);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(sr);
            this.genCertificates(doc);
        } catch (Exception e) {
            logger.error(
                    "Error occurred while retrieving certificate.xml "
                            + "from management server:" + e.getMessage(), e);
            ret = 1;
        }
        return ret;
    }

    /**
     * Replaces the certificate list with the certificates in the document.
     * 
     * @param doc
     *            the doc
     * @throws Exception
     *             the exception
     */
    public void genCertificates(Document doc) throws Exception {
        // Replaces the certificates rather than merging them: every cert entry propMgr holds is
        // deleted, then the parsed list is inserted. A document with no cert elements still
        // removes the existing ones first.
        logger.debug("in genCertificates()");
        if (doc == null) {
            return;
        }
        System.gc();
        synchronized (doc.getRootElement()) {
            if (doc.getRootElement() == null) {
                return;
            }
            try {
                Vector certList = null;
                // Only the cert children of the root are handed to ConfigUtils for parsing.
                Element de = doc.getRootElement();
                List cl = de.getChildren("cert");
                certList = ConfigUtils.parseCertificateList(cl);

                /* reset the cert list and then insert the new cert list */
                CertificateObj certs[] = (CertificateObj[]) propMgr
                        .getPropList("cert");
                // The delete comes first so that no old certificate survives alongside the new
                // list.
                propMgr.delPropList(certs);
                propMgr.putPropList(certList.toArray());

            } catch (Exception ire) {
                logger.error("Exception: " + ire);
                throw new ConfigManagerException(ire);
            }
        }

    }

    /**
     * Parses the document from a string and populates the config database.
     * 
     * @param config
     *            the configuration XML
     */
    public void genConfigDBFromString(String config) throws Exception {
        // Parses with the same entity restrictions as openConfig, rebuilds the store, then runs
        // the two mode checks in order. No total or start/done status events are sent, only the
        // per-section ones inside genConfigDB.
        StringReader sr = new StringReader(config);
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(sr);
        this.genConfigDB(doc);

        /*
         * determine whether it is 1.1 or 1.4 version and set the flag on
         * propmgr
         */
        determine114Mode();

        // determine the compatibility version
        determineCompatVersion();

    }

    /**
     * Populates the config database from the document.
     * 
     * @param doc
     *            the configuration Document
     */
    public void genConfigDBFromDoc(Document doc) throws Exception {
        // Same as genConfigDBFromString without the parse step.
        this.genConfigDB(doc);

        /*
         * determine whether it is 1.1 or 1.4 version and set the flag on
         * propmgr
         */
        determine114Mode();

        // determine the compatibility version
        determineCompatVersion();

    }

	/**
	 * Rebuilds configDB from a configuration document in a fixed section order; most sections are
	 * preceded by a progress event and a localized status message. Later steps rely on earlier
	 * ones: the IKE grouping uses the tunnels, gateways and proposals parsed before it, and the
	 * BOVPN, certificate and service-icon steps look up objects through propMgr after their own
	 * sections were added. A null document returns before anything changes.
	 */
	public void genConfigDB(Document doc) {
		logger.debug("in genConfigDB()");

		if (doc == null)
			return;

		// A fresh store, so nothing from the previous load is kept or merged.
		configDB = new ConfigDB();
		
		propMgr.notifyUIEvent(this, "file.open.progress", null);
		
                System.gc();

		// The whole pass holds the root element's monitor. Other code that synchronizes on the
		// same element waits until the store is complete.
		synchronized (doc.getRootElement()) {

                    // Cleared here, so the warning at the end names only tags added through
                    // addMissingTag during this pass.
                    missingTags.clear();

                    ConfigHeaderObj configHeader = Header.parseHeader(doc.getRootElement());
                    if (configHeader != null)
                        configDB.setConfigHeader(configHeader);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingFireboxUsersMsg);
                    // The parsers used up to the guarded ones further down must return arrays,
                    // never null, because their loops read length or iterate directly. Entries are
                    // added in the order the parser returns them.
                    AccountObj[] accounts = Account.parseAccounts(doc.getRootElement());
                    for (int i = 0; i < accounts.length; i++) {
                            configDB.getAccountDB().addEntry(accounts[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingSSLClientsMsg);
                    for (SslClientObj sslClientObj : SslClient.parseSSLClients(doc.getRootElement())) {
                            configDB.getSslClientDB().addEntry(sslClientObj);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingSystemParametersMsg);
                    SystemParamsObj system_params = SystemParam.parseSystemParam(doc.getRootElement());
                    if (system_params != null)
                        configDB.setSystemParams(system_params);

                    // A system-parameters model that is unset or empty is filled from the header's
                    // model. Example: header model M with an empty system value gives M, and a
                    // non-empty system value is never overwritten. system_params is the object
                    // just stored in configDB, so the change shows there.
                    if ((system_params.getForModel() == null || system_params.getForModel().equals("")) &&
                            (configHeader.getForModel() != null && !configHeader.getForModel().equals("")))
                                system_params.setForModel(configHeader.getForModel());

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingAddressGroupsMsg);
                    AddressGroupObj[] addrGroups = AddrGroup.parseAddrGroups(doc.getRootElement());
                    for (int i = 0; i < addrGroups.length; i++) {
                            configDB.getAddressGroupDB().addEntry(addrGroups[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingServicesMsg);
                    ServiceObj[] services = Service.parseServices(doc.getRootElement());
                    for (int i = 0; i < services.length; i++) {
                            configDB.getServiceDB().addEntry(services[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingQualityOfServiceMsg);
                    QoSObj[] qoses = QoS.parseQoSes(doc.getRootElement());
                    for (int i = 0; i < qoses.length; i++) {
                            configDB.getQosDB().addEntry(qoses[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingTrafficManagementMsg);
                    TrafficMgmtObj[] trafficmgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
                    for (int i = 0; i < trafficmgmts.length; i++) {
                            configDB.getTrafficMgmtDB().addEntry(trafficmgmts[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingNATMsg);
                    NATLoadBalObj[] natlbs = NatLB.parseNatLBs(doc.getRootElement());
                    for (int i = 0; i < natlbs.length; i++) {
                            configDB.getNatLoadBalDB().addEntry(natlbs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingL2TPMsg);
                    for (L2TPObj l2TPObj : L2TP.parseL2TPs(doc.getRootElement())) {
                            configDB.getL2TPDB().addEntry(l2TPObj);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingVpnRouteMsg);
                    VpnRouteObj[] vpnRoutes = VpnRoute.parseVpnRoutes(doc.getRootElement());
                    for (int i = 0; i < vpnRoutes.length; i++) {
                            configDB.getVpnRouteDB().addEntry(vpnRoutes[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecTunnelsMsg);
                    IPSecActionObj[] tunnels = IPSecAction.parseIPSecActions(doc.getRootElement());
                    for (int i = 0; i < tunnels.length; i++) {
                            configDB.getIPSecActionDB().addEntry(tunnels[i]);
                    }
                    // The tunnel array is kept, because the IKE conversion below walks it again.
                    logger.debug("Found " + tunnels.length + " IPSecActionObj objects in file.");

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecProposalMsg);
                    IPSecProposalObj[] proposals = IPSecProposal.parseIPSecProposals(doc.getRootElement());
                    for (int i = 0; i < proposals.length; i++) {
                            configDB.getIPSecProposalDB().addEntry(proposals[i]);
                    }

                    // Gateway lookup by name for the IKE grouping below. A later gateway with the
                    // same name replaces an earlier one in the table.
                    Hashtable ikeActionTable = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIKEGatewaysMsg);
                    IKEActionObj[] ike_actions = IkeAction.parseIKEActions(doc.getRootElement());
                    for (int i = 0; i < ike_actions.length; i++) {
                            IKEActionObj ikeAction_ = ike_actions[i];
                            configDB.getIKEActionDB().addEntry(ikeAction_);
                            ikeActionTable.put(ikeAction_.getName(), ikeAction_);
                    }
                    logger.debug("Found " + ike_actions.length + " IKEActionObj objects in file.");

                    // Proposal lookup by name, used to resolve both group members and tunnel
                    // references. A duplicate name keeps the last parsed proposal.
                    Hashtable tempIkeTable = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIKEProposalMsg);
                    IKEPolicyObj[] ikePolicies = IkePolicy.parseIKEPolicies(doc.getRootElement());
                    for (int i=0; i < ikePolicies.length; i++) {
                        IKEPolicyObj ikePolicy = ikePolicies[i];
                        configDB.getIKEPolicyDB().addEntry(ikePolicy);
                        tempIkeTable.put(ikePolicy.getName(), ikePolicy);
                    }
                    logger.debug("Found " + ikePolicies.length + " IKEPolicyObj objects in file.");

                    // Holds only the groups read from the file; the groups created further down
                    // are not added to this table.
                    Hashtable ikePolicyGroups = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMultiWANIKEProposalMsg);
                    IKEPolicyGroup[] groupPolicies = IkePolicy.parseIKEPolicyGroups(doc.getRootElement());
                    for (int i = 0; i < groupPolicies.length; i++) {
                        IKEPolicyGroup group = groupPolicies[i];
                        configDB.getIKEPolicyGroupDB().addEntry(group);
                        String group_name = group.getName();
                        String[] member_names = group.getMemberNames();
                        // Each member name is resolved to its parsed proposal, which replaces the
                        // group's member and records the group name. Only index 0 supplies
                        // credentials, interface info and the gateway. Example: members [p1, p2]
                        // take credentials and the gateway named by p1. If p1 cannot be found,
                        // nothing is copied, because p2 sits at index 1.
                        for (int j = 0; j < member_names.length; j++) {
                            IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(member_names[j]);
                            if (ikePolicy == null)
                                logger.debug("**** Can not find IKEPolicyObj, " + member_names[j] + ", referenced in IKEPolicyGroup, " + group.getName());
                            else {
                                     //replace all existing ikePolicy with the ikePolicy that's in tempIkeTable
                                     group.replaceMember(ikePolicy);
                                     ikePolicy.setGroupName(group_name);
                                     //copy credential info from first IKEPolicy to IKEPolicyGroup
                                     if (j == 0) {
                                         group.copyCredentialInfoFrom(ikePolicy);
                                         group.copyBovpnVifInfoFrom(ikePolicy);
                                         // An unknown gateway name yields null from the table, so
                                         // the group ends up with no gateway.
                                         group.setIKEAction((IKEActionObj)ikeActionTable.get(ikePolicy.getIKEAction()));
                                     }
                            }
                        }
                        ikePolicyGroups.put(group.getName(), group);
                    }   //for i
                    logger.debug("Found " + groupPolicies.length + " IKEPolicyGroup objects in file.");

                    // Wraps stand-alone proposals in one-member groups of the same name. A
                    // proposal is skipped when the loop above already gave it a group, when a file
                    // group already has its name, or when its type is not 1. This pass copies
                    // credentials and the property but sets no gateway, while the tunnel pass
                    // below does set one.
                    for (int i = 0; i < ikePolicies.length; i++) {
                            String name = ikePolicies[i].getName();
                            String group_name = ikePolicies[i].getGroupName();

                            if ((group_name == null || group_name.length() == 0) &&
                                 ikePolicyGroups.get(name) == null) {
                                 //create an IKEPolicyGroup for existing IKE Policy
                                 IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(name);
                                 if (ikePolicy != null && ikePolicy.getType() == 1) {
                                     IKEPolicyGroup group = new IKEPolicyGroup(ikePolicy.getName(),
                                             ikePolicy.getDescr(), ikePolicy.isPredefined());
                                     group.addMember(ikePolicy);
                                     group.copyCredentialInfoFrom(ikePolicy);
                                     group.setProperty(ikePolicy.getProperty());
                                     ikePolicy.setGroupName(group.getName());
                                     configDB.getIKEPolicyGroupDB().addEntry(group);
                                     logger.debug("**** Creates a IKEPolicyGroup for IKEPolicyObj, " + name);
                                 }
                           }
                    }   // for i

                    // Convert existing IKEPolicyObj in IPSecActionObj to IKEPolicyGroup
                    logger.debug("Convert the reference to IKEPolicyObj in IPSecActionObj to IKEPolicyGroup...");
                    // Each tunnel names a proposal. When no file group has that name, a type-1
                    // proposal of that name is wrapped into a new group that also gets its
                    // gateway. A missing proposal is logged and the tunnel is left as parsed; a
                    // proposal of another type gets no group.
                    for (int i = 0; i < tunnels.length; i++) {
                        String ike_policy_name = tunnels[i].getIkePolicy();
                        IKEPolicyGroup policy = (IKEPolicyGroup)ikePolicyGroups.get(ike_policy_name);
                        if (policy == null) {
                            IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(ike_policy_name);
                            if (ikePolicy == null) {
                                logger.debug("**** Can not find IKEPolicyObj, " + ike_policy_name + ", referenced by IPSecActionObj, " + tunnels[i].getName());
                                continue;
                            }
                            else {
                                if (ikePolicy.getType() == 1) {
                                    IKEPolicyGroup group = new IKEPolicyGroup(ikePolicy.getName(),
                                            ikePolicy.getDescr(), ikePolicy.isPredefined());
                                    group.addMember(ikePolicy);
                                    group.setIKEAction((IKEActionObj)ikeActionTable.get(ikePolicy.getIKEAction()));
                                    group.copyCredentialInfoFrom(ikePolicy);
                                    group.setProperty(ikePolicy.getProperty());
                                    ikePolicy.setGroupName(group.getName());
                                    configDB.getIKEPolicyGroupDB().addEntry(group);
                                    logger.debug("**** Convert IKEPolicyObj in IPSecActionObj to IKEPolicyGroup " + group.getName());
                                }
                            }
                        }
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingSchedulesMsg);
                    ScheduleObj[] schedules = Schedule.parseSchedules(doc.getRootElement());
                    for (int i = 0; i < schedules.length; i++) {
                            configDB.getScheduleDB().addEntry(schedules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingFirewallRulesMsg);
                    PolicyObj[] firewallRules = Policy.parsePolicies(doc.getRootElement());
                    for (int i = 0; i < firewallRules.length; i++) {
                            // Policies are stored under their names, so a later policy with an
                            // existing name takes over that entry.
                            configDB.getPolicyDB().put(firewallRules[i].getName(), firewallRules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithIPSecGroupsMsg);
                    // RAS user groups become objects, while the four sections after them are kept
                    // as elements.
                    RASUserGroupObj[] rasUserGrps = RasUsrGrp.parseRASUserGroups(doc.getRootElement());
                    for (int i = 0; i < rasUserGrps.length; i++) {
                            configDB.getRASUserGroupDB().addEntry(rasUserGrps[i]);
                    }
                    // RADIUS settings, RAS users, domains and server groups are kept as JDOM
                    // elements, not parsed objects. populateDocumentFull reads them back from
                    // configDB and passes them to the matching xml methods.
                    Element e_radius_conf = RadiusConf.parseRadiusConfs(doc.getRootElement());
                    configDB.setRadiusConfElm(e_radius_conf);
                    Element e_rasUsers = RasUser.parseRASUsers(doc.getRootElement());
                    configDB.setRasUserElm(e_rasUsers);
                    Element e_rasDomains = RasDomain.parseRASDomains(doc.getRootElement());
                    configDB.setRasDomainElm(e_rasDomains);
                    Element e_rasServerGrps = RasServerGrp.parseRasServerGrps(doc.getRootElement());
                    configDB.setRasServerGroupElm(e_rasServerGrps);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingProxiesMsg);
                    ProxyActionObj[] proxyActs = Proxy.parseProxies(doc.getRootElement());
                    for (int i = 0; i < proxyActs.length; i++) {
                            configDB.getProxyActionDB().addEntry(proxyActs[i]);
                    }
                    // Proxy helpers load under the same status message as the proxy actions.
                    ProxyHelperObj[] proxyHelpers = ProxyHelper.parseProxyHelpers(doc.getRootElement());
                    for (int i = 0; i < proxyHelpers.length; i++) {
                            configDB.getProxyHelperDB().addEntry(proxyHelpers[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAppBlockersMsg);
                    AppBlockerProfileObj[] appProfs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc
                                    .getRootElement());
                    for (int i = 0; i < appProfs.length; i++) {
                            configDB.getAppBlockerDB().addEntry(appProfs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAliasesMsg);
                    AliasTripletObj[] aliases = AliasTriplet.parseAliases(doc.getRootElement());
                    for (int i = 0; i < aliases.length; i++) {
                            configDB.getAliasDB().addEntry(aliases[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAppActionMsg);
                    AppActionObj[] appActs = AppAction.parseAppActions(doc.getRootElement());
                    for (int i = 0; i < appActs.length; i++) {
                            configDB.getAppActionDB().addEntry(appActs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingDLPSensorsMsg);
                    DLPSensorObj[] dlpSensors = DLPSensors.xmlParseDLPSensors(doc.getRootElement());
                    for (int i = 0; i < dlpSensors.length; i++) {
                        configDB.getDLPSensorsDB().addEntry(dlpSensors[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
                    // Each custom rule is also registered in the DLPContentControlLists singleton,
                    // which lives outside configDB. Creating the fresh store above does not touch
                    // it.
                    DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
                    for (int i = 0; i < dlpCustomRules.length; i++) {
                        configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
                        DLPContentControlLists dlpLists = DLPContentControlLists.getInstance();
                        dlpLists.addCustomRuleData(dlpCustomRules[i].getCCObj());
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationGroupsMsg);
                    AuthGroupObj[] authGrps = AuthGroup.parseAuthGroups(doc.getRootElement());
                    for (int i = 0; i < authGrps.length; i++) {
                            configDB.getAuthGroupDB().addEntry(authGrps[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationServersMsg);
                    AuthDomainObj[] authDomains = AuthDomain.parseAuthDomains(doc.getRootElement());
                    for (int i = 0; i < authDomains.length; i++) {
                            configDB.getAuthDomainDB().addEntry(authDomains[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingInterfacesMsg);
                    // A wireless interface that carries a hotspot also puts that hotspot into the
                    // hotspot store. The hotspot is bound to a one-element list holding the
                    // interface's device name; an empty name is replaced by the one ConfigUtils
                    // derives from the interface number. The same list object goes to the custom
                    // page and to the external web auth settings.
                    InterfaceObj[] interfaces = Interface.parseInterfaces(doc.getRootElement());
                    for (int i = 0; i < interfaces.length; i++) {
                            configDB.getInterfaceDB().addEntry(interfaces[i]);
                            
                            // Register the wireless interface's hotspot in the hotspot database, bound to the interface's device name.
                            if (interfaces[i].getWirelessIfObj() != null && interfaces[i].getWirelessIfObj().getHotspotObj() != null) {
                            	HotspotObj hotspot = interfaces[i].getWirelessIfObj().getHotspotObj();
                            	ArrayList<String> ifDevNameList = new ArrayList<String>();
                            	String ifDevName = interfaces[i].getWirelessIfObj().getIfDevName();
                            	if (ifDevName.isEmpty())
                            		ifDevName = ConfigUtils.ifDevNameWirelessIf(interfaces[i].getWirelessIfObj().getIfNum());
                            	ifDevNameList.add(ifDevName);
                            	
                            	if (hotspot.getCustomPageObj() != null) 
                            		hotspot.getCustomPageObj().setIfDevNameList(ifDevNameList);
                            	
                            	if (hotspot.getExWebAuthObj() != null)
                            		hotspot.getExWebAuthObj().setIfDevNameList(ifDevNameList);
                            	configDB.getHotspotDB().addEntry(hotspot);
                            }
                    }
                    
                    // Security zones and several sections after them post no progress event or
                    // status message of their own.
                    SecurityZoneObj[] securityZones = SecurityZone.parseSecurityZones(doc.getRootElement());
                    for (int i = 0; i < securityZones.length; i++) {
                            configDB.getSecurityZoneDB().addEntry(securityZones[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingLoggingNotificationsMsg);
                    // Alarm actions, signature updates, the probe element, load balancing, policy
                    // routing and groups all load under the logging status message.
                    AlarmActionObj[] alarmActions = AlarmAction.parseAlarmActions(doc.getRootElement());
                    for (int i = 0; i < alarmActions.length; i++) {
                            configDB.getAlarmActDB().addEntry(alarmActions[i]);
                    }
                    SignatureUpdateObj[] sigUpdates = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
                    for (int i = 0; i < sigUpdates.length; i++) {
                            configDB.getSignatureUpdDB().addEntry(sigUpdates[i]);
                    }
                    Element e_probe = Probe.parseProbes(doc.getRootElement());
                    configDB.setProbeElm(e_probe);

                    GlobalLoadBalanceObj[] globalLoadBalances = GlobalLoadBalance.parseGlobalLoadBalanceObj(doc
                                    .getRootElement());
                    for (int i = 0; i < globalLoadBalances.length; i++) {
                            configDB.getLoadBalanceDB().addEntry(globalLoadBalances[i]);
                    }

                    PolicyRoutingObj[] policyRoutings = PolicyRouting.parsePolicyRoutings(doc.getRootElement());
                    for (int i = 0; i < policyRoutings.length; i++) {
                            configDB.getPolicyRoutingDB().addEntry(policyRoutings[i]);
                    }
                    
                    FireboxGroupObj[] fwGroups = FireboxGroup.parseFireboxGroups(doc.getRootElement());
                    for (int i = 0; i < fwGroups.length; i++) {
                            configDB.getFbGroupDB().addEntry(fwGroups[i]);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loading1to1NATrulesMsg);
                    // The 1-to-1 NAT, DNAT and blocked-port parsers may return null, which these
                    // guards treat as no entries. Entries are stored under their names.
                    OneToOneRuleEntryObj[] oto_natRules = PolicyView.parseOneToOneNatRuleEntries(doc.getRootElement());
                    if (oto_natRules != null) {
                        for (int i = 0; i < oto_natRules.length; i++) {
                            configDB.getOneToOneNatRulesDB().put(oto_natRules[i].getName(), oto_natRules[i]);
                        }
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithSSLMsg);
                    for (SslVpnObj sslVpnObj : SslVPN.parseSslVPNs(doc.getRootElement())) {
                            configDB.getSslVpnDB().addEntry(sslVpnObj);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthPortalMsg);
                    for (AuthPortalObj authPortalObj : AuthPortal.parseAuthPortalObjs(doc.getRootElement())) {
                            configDB.getAuthPortalDB().addEntry(authPortalObj);
                    }

                    // Stored only when present; otherwise the fresh store's own view mode stays.
                    ViewModeObj viewModeObj = PolicyView.parseViewMode(doc.getRootElement());
                    if (viewModeObj != null)
                            configDB.setViewMode(viewModeObj);

                    // The file's value is stored on the property manager, or an empty string when
                    // absent. determineCompatVersion overwrites it in most branches. It survives
                    // only when the 11.4 flag is true, template mode is off, no device version is
                    // found and none of the checks in isCompatVersion_11_9 match.
                    String compatVersion = PolicyView.parseCompatVersion(doc.getRootElement());
                    if (compatVersion == null)
                            compatVersion = "";
                    // compatibility version is kept in PropertyManager
                    ((VPMPropertyManager)propMgr).setCompatVersion(compatVersion);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalPolicySettingsMsg);
                    // Global settings, like the view mode, replace the store's own only when
                    // present.
                    GlobalSettingsObj globalSettingsObj = PolicyView.parseGlobalSettings(doc.getRootElement());
                    if (globalSettingsObj != null)
                            configDB.setGlobalSettingsObj(globalSettingsObj);
                    
                    ServiceAdditionalInfoObj[] serviceAdditionalInfo = PolicyView.parseServiceAdditionalInfo(doc.getRootElement());
                    if (serviceAdditionalInfo != null) {
                        for (int i = 0; i < serviceAdditionalInfo.length; i++) {
                            configDB.getServiceAdditionalInfoDB().addEntry(serviceAdditionalInfo[i]);
                        }
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingFeatureDetailsMsg);
                    // Feature details may be absent, in which case the store keeps none.
                    FeatureDetailsObj[] featureDetails = PolicyView.parseFeatureDetails(doc.getRootElement());
                    if (featureDetails != null) {
                        for (int i = 0; i < featureDetails.length; i++) {
                            this.configDB.getFeatureDetailsDB().addEntry(featureDetails[i]);
                        }
                    }
                    
            		propMgr.notifyUIEvent(this, "file.open.progress", null);
            		propMgr.notifyUIEvent(this, "file.open.status", loadingDNATrulesMsg);
            		DnatRuleEntryObj[] dnat_Rules = PolicyView.parseDnatRuleEntries(propMgr, doc.getRootElement());
            		if (dnat_Rules != null) {
            			for (int i = 0; i < dnat_Rules.length; i++) {
            				configDB.getDnatRulesDB().put(dnat_Rules[i].getName(), dnat_Rules[i]);
            			}
            		}
            		
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingBlockedPortsMsg);
                    BlockedPortObj[] blockedPorts = PolicyView.parseBlockedPorts(doc.getRootElement());
                    if (blockedPorts != null) {
                    	for (int i = 0; i < blockedPorts.length; i++) {
                    		configDB.getBlockedPortsDB().put(blockedPorts[i].getName(), blockedPorts[i]);
                    	}
                    }
                    
                    // Group MUVPN info, BOVPN tunnels and service icons each try the metadata
                    // parser first. They fall back to the PolicyView parser only when the first
                    // returns null or an empty array.
                    GroupMuvpnInfoObj[] absGroupMuvpnInfo = GroupMuvpnInfo.parseAbsGroupMuvpnInfo(doc.getRootElement());
                    if (absGroupMuvpnInfo == null || absGroupMuvpnInfo.length == 0)
                        absGroupMuvpnInfo = PolicyView.parseGroupMuvpnInfo(doc.getRootElement());
                    
                    if (absGroupMuvpnInfo != null) {
                    	for (int i = 0; i < absGroupMuvpnInfo.length; i++) {
                    		configDB.getGroupMuvpnInfoDB().addEntry(absGroupMuvpnInfo[i]);
                    	}
                    }
                            
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingBOVPNtunnelsMsg);

                    // Collects tunnels with at least one pair whose local address prints as
                    // Any-External. The break keeps each tunnel in the list once. The rewrite
                    // itself happens after the service icons are loaded.
                    ArrayList<BovpnTunnelObj> anyExBovpns = new ArrayList<BovpnTunnelObj>();
                    BovpnTunnelObj[] absBovpnTunnels = BovpnTunnel.parseAbsIPSecActions(doc.getRootElement());
                    if (absBovpnTunnels == null || absBovpnTunnels.length == 0)
                        absBovpnTunnels = PolicyView.parseBovpnTunnels(doc.getRootElement());
                    if (absBovpnTunnels != null) {
                    	
                    	for (int i = 0; i < absBovpnTunnels.length; i++) {
                    		
                            //a tunnel with any Any-External local address is collected to have it transferred to Any later
                            LocalRemotePairObj[] localRemotePairs = absBovpnTunnels[i].getLocalRemotePairs();
                            for (int j = 0; j < localRemotePairs.length; j++) {
                                if (localRemotePairs[j].getLocalAddr().toString().equals("Any-External")) {
                                    anyExBovpns.add(absBovpnTunnels[i]);
                                    break;
                                }
                            }
                            
                    		configDB.getBovpnTunnelDB().addEntry(absBovpnTunnels[i]);
                    		
                    		//add some field which only exist in absBovpnTunnels into persist IPSecActionObj
                    		IPSecActionObj ipsecObj = (IPSecActionObj)propMgr.getProp("ipsec-action", absBovpnTunnels[i].getIPSecActionObjName());
                    		if (ipsecObj != null)
                    		    ipsecObj.setOrder(absBovpnTunnels[i].getOrder());
                    	}
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecCertificatesMsg);
                    // Certificates from the file are loaded only when propMgr returns no cert
                    // entries. The same rule applies to the CA certificates below.
                    CertificateObj[] oldcerts = (CertificateObj[])propMgr.getPropList("cert");
                    if (oldcerts == null || oldcerts.length == 0)
                    {
                    	 // The parse itself happens inside the guard, so a populated certificate
                    	 // list skips it entirely.
                    	 CertificateObj[] certificates = PolicyView.parseCertificates(doc.getRootElement());
                    	 if (certificates != null) {
                    		 for (int i = 0; i < certificates.length; i++) {
                    			 configDB.getCertificateDB().addEntry(certificates[i]);
                    		 }
                    	 }
                    }
                    
                    CACertificateObj[] oldcacerts = (CACertificateObj[])propMgr.getPropList("cacert");
                    if (oldcacerts == null || oldcacerts.length == 0)
                    {
                    	CACertificateObj[] cacertificates = PolicyView.parseCACertificates(doc.getRootElement());
                    	if (cacertificates != null) {
                    		for (int i = 0; i < cacertificates.length; i++) {
                    			configDB.getCACertificateDB().addEntry(cacertificates[i]);
                    		}
                    	}
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPoliciesMsg);

                    // The icons feed both the icon store and the pair filling below.
                    ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
                    if (serviceIcons == null || serviceIcons.length == 0)
                        serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
                    ArrayList<BovpnTunnelObj> modifiedBvpns = new ArrayList<BovpnTunnelObj>();
                    // Non-BOVPN icons are stored as parsed. A BOVPN icon with no pairs takes every
                    // pair of the tunnel it names, and is stored without pairs when that tunnel
                    // cannot be found. BOVPN icons that already carry pairs are stored unchanged.
                    if (serviceIcons != null) {
                    	//a BOVPN ServiceIcon without local/remote pairs takes them from its BoVPN tunnel object
                        for (int i = 0; i < serviceIcons.length; ++i) {
                    		if (!serviceIcons[i].getType().equals("BOVPN")){
                    			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                    			continue;
                    		}
                    		
                    		if (0 == serviceIcons[i].getLocalRemotePairs().length) {
                    			serviceIcons[i].clearLocalRemotePairs();
                    			
                    			//specify to bovpn tunnel object
                        		String from = serviceIcons[i].getBovpnTunnelName();
                        		BovpnTunnelObj bvpnTunObj = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", from);
                        		if (null == bvpnTunObj) {
                        			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                        			continue;
                        		}
                        			
                    			if (!modifiedBvpns.contains(bvpnTunObj))
                    				modifiedBvpns.add(bvpnTunObj);
                    			
                    			//get the old local remote pair arr of bvpn tunnel 
                    			LocalRemotePairObj[] bvpnOldPairs = bvpnTunObj.getLocalRemotePairs();
                    			
                    			for (int j=0; j< bvpnOldPairs.length; j++) 
                    				serviceIcons[i].addLocalRemotePair(bvpnOldPairs[j]);
                    			
                    		} 
                			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                    	}
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);

                    // Rewrites each collected tunnel. Pairs other than Any-External are kept in
                    // order. Each Any-External pair is cloned with the local address Any and
                    // appended, unless equals matches a pair that already has Any as local
                    // address. Example: [Any-External to R1, Any to R1, N to R2] becomes [Any to
                    // R1, N to R2]; [Any-External to R3] becomes [Any to R3].
                    for (int i = 0; i < anyExBovpns.size(); i++)
                    {   //transfer all the tunnels from List
                        ArrayList<LocalRemotePairObj> anyExfound = new ArrayList<LocalRemotePairObj>();
                        ArrayList<LocalRemotePairObj> anyfound = new ArrayList<LocalRemotePairObj>();
                        
                        LocalRemotePairObj[] localRemotePairs = anyExBovpns.get(i).getLocalRemotePairs();
                        anyExBovpns.get(i).clearLocalRemotePairs();
                        for (int j = 0; j < localRemotePairs.length; j++) {
                            String localAddr = localRemotePairs[j].getLocalAddr().toString();
                            if (localAddr.equals("Any-External"))
                                anyExfound.add(localRemotePairs[j]);
                            else {
                                anyExBovpns.get(i).addLocalRemotePair(localRemotePairs[j]);
                                if (localAddr.equals("Any"))
                                    anyfound.add(localRemotePairs[j]);
                            }
                        }

                            for (int j = 0; j < anyExfound.size(); j++) {
                                // Cloned, so the parsed pair object keeps its Any-External
                                // address.
                                LocalRemotePairObj pair = (LocalRemotePairObj)anyExfound.get(j).clone();
                                pair.setLocalAddr("Any");
                                
                                boolean shouldAdd = true;
                                for (int k = 0; k < anyfound.size(); k++) {
                                    if (pair.equals(anyfound.get(k))) {
                                        shouldAdd = false;
                                        break;
                                    }
                                }
                                
                                if (shouldAdd == true)
                                    anyExBovpns.get(i).addLocalRemotePair(pair);
                            }
                            
                            //resave this to config db
                            propMgr.putProp(anyExBovpns.get(i));
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyTagsMsg);
                    PolicyTagObj[] policyTags = PolicyTag.parsePolicyTags(doc.getRootElement());
                    if (policyTags != null) {
                    	for (int i = 0; i < policyTags.length; i++) {
                    		configDB.getPolicyTagDB().addEntry(policyTags[i]);
                    	}
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyFiltersMsg);
                    PolicyFilterObj[] policyFilters = PolicyFilter.parsePolicyFilters(doc.getRootElement());
                    if (policyFilters != null) {
                            for (int i = 0; i < policyFilters.length; i++) {
                                    configDB.getPolicyFilterDB().addEntry(policyFilters[i]);
                            }
                    }
                    // The current filter names are static on PolicyFilterObj, so they are shared
                    // by every store rather than kept per configuration.
                    PolicyFilterObj.setCurrFwFilterName(PolicyFilter.parseLastFwFilter(doc.getRootElement()));
                    PolicyFilterObj.setCurrMuvpnFilterName(PolicyFilter.parseLastMuvpnFilter(doc.getRootElement()));
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingGatewayWirelessControllerMsg);
                    // Stored only when present. populateDocumentFull writes it only in 11.4 mode
                    // for a model that ModelInfo says supports it.
                    GatewayWirelessControllerObj gwcObj = GatewayWirelessController.parseGatewayWirelessController(doc.getRootElement());
                    if (gwcObj != null)
                            configDB.setGwcObj(gwcObj);
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingLogonBannerMsg);
                    LogonBannerObj logonBanner = LogonBanner.parseLogonBannerObj(doc.getRootElement());
                    // Stored even when the parser returns null.
                    configDB.setLogonBannerObj(logonBanner);
                    
            		propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingHotspotMsg);
                    // Hotspots from their own list join the ones already registered from wireless
                    // interfaces, in the same store.
                    HotspotObj[] hotspots = Hotspot.parseHotspots(doc.getRootElement());
                    for (int i = 0; i < hotspots.length; i++) {
                        configDB.getHotspotDB().addEntry(hotspots[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
                    // Quota rules load before quota actions, and each is added as parsed.
                    QuotaRuleObj[] qoutaRules = Quota.parseQuotaRules(doc.getRootElement());
                    for (int i = 0; i < qoutaRules.length; i++) {
                        configDB.getQuotaRulesDB().addEntry(qoutaRules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
                    QuotaActionObj[] qoutaActions = Quota.parseQuotaActions(doc.getRootElement());
                    for (int i = 0; i < qoutaActions.length; i++) {
                        configDB.getQuotaActionsDB().addEntry(qoutaActions[i]);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", updatingManagedClientMsg);
                    // Managed-client metadata is read only when system parameters exist and their
                    // DXCP client is present and enabled. populateDocumentFull writes it whenever
                    // the client object exists.
                    if (system_params != null && 
                        system_params.getDXCPclient() != null &&
                        system_params.getDXCPclient().getEnabled())
                        DxcpClient.parseDxcpClient(doc.getRootElement(), system_params.getDXCPclient());

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingRevisionHistoryMsg);
                    // Loaded history entries are kept in the store. Every full save adds one more
                    // and trims the oldest to the configured limit.
                    RevisionHistoryObj[] revHistories = RevisionHistory.parseRevisionHistories(doc.getRootElement());
                    if (revHistories != null) {
                        for (int i = 0; i < revHistories.length; i++) {
                            configDB.getRevisionHistoryDB().addEntry(revHistories[i]);
                        }
                    }
            		// remove template properties
            		ConfigUtils.removeTemplateProp(propMgr); 

            		propMgr.notifyUIEvent(this, "file.open.progress", null);
            		propMgr.notifyUIEvent(this, "file.open.status", finishingUpMsg);

                    // Joins the missing tags into one phrase for {0}: [a] gives "a tag.", [a, b]
                    // gives "a and b tags.", and [a, b, c] gives "a, b and c tags.". The warning
                    // is shown with no parent window once the store is complete, so the load still
                    // succeeds.
                    if (missingTags.size() > 0) {
                        String missingList = "";
                        for (int i = 0; i < missingTags.size(); i++) {
                            if (0 == i)
                                missingList = (String)missingTags.get(i);
                            else if ((i + 1) == missingTags.size())
                                missingList += " and " + (String)missingTags.get(i);
                            else
                                missingList += ", " + (String)missingTags.get(i);
                        }
                        
                        if (missingTags.size() > 1)
                            missingList += " tags.";
                        else
                            missingList += " tag.";
                        
                        UtilDialog.warn(null, MessageFormat.format(invalidConfigFileMsg, missingList), warnDialogTitle);
                    }
		}
                System.gc();
	}

  /**
   * Besides the two entity features set elsewhere, this also turns off the apache.org
   * load-external-dtd feature. It then rebuilds the template store and runs both mode checks in
   * order.
   */
  public void genTemplateDBFromString(String xmlString) throws Exception {
    Document doc = null;
    SAXBuilder saxBuilder = new SAXBuilder(false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    doc = saxBuilder.build(new StringReader(xmlString));

    genTemplateDB(doc);

    determine114Mode();
    determineCompatVersion();
  }

  /**
   * Loads a smaller set of sections than genConfigDB: no interfaces, tunnels, IKE data,
   * certificates or header parsing. The header is built from the version element alone. NAT
   * entries are kept only when user-created, and the proxy, helper and DLP sensor parsers get true
   * as an extra argument. A null document returns before anything changes.
   */
  public void genTemplateDB(Document doc) {
    logger.debug("in genTemplateDB()");
    if (doc == null) {
      return;
    }

    configDB = new ConfigDB();

    // notify propMgr listeners of the start of the template 'loading' process
    propMgr.notifyUIEvent(this, "template.open.progress", null);

    System.gc();

    synchronized (doc.getRootElement()) {
      missingTags.clear();
      // The root must have a version child. Its trimmed text becomes the header's for-version,
      // which determine114Mode later compares with 11.4.
      Element advanced = doc.getRootElement().getChild("version");

      ConfigHeaderObj version = new ConfigHeaderObj();
      version.setForVersion(advanced.getTextTrim());

      if (version != null) {
        configDB.setConfigHeader(version);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);

      propMgr.notifyUIEvent(this, "template.open.status", loadingFireboxUsersMsg);
      // Accounts are loaded in full; admin and status are filtered only when a template is
      // written.
      AccountObj[] accounts = Account.parseAccounts(doc.getRootElement());
      for (int i = 0; i < accounts.length; i++) {
        configDB.getAccountDB().addEntry(accounts[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingSystemParametersMsg);
      SystemParamsObj sysParams = SystemParam.parseSystemParam(doc.getRootElement());

      if (sysParams != null) {
        configDB.setSystemParams(sysParams);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAddressGroupsMsg);
      AddressGroupObj[] addrGroups = AddrGroup.parseAddrGroups(doc.getRootElement());
      for (int i = 0; i < addrGroups.length; i++) {
        configDB.getAddressGroupDB().addEntry(addrGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingServicesMsg);
      ServiceObj[] services = Service.parseServices(doc.getRootElement());
      for (int i = 0; i < services.length; i++) {
        configDB.getServiceDB().addEntry(services[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingNATMsg);
      NATLoadBalObj[] nats = NatLB.parseNatLBs(doc.getRootElement());
      for (int i = 0; i < nats.length; i++) {
        // Only user-created NAT entries are kept, matching populateDocumentTemplate, which also
        // writes only those.
        if (nats[i].isUserCreatedObj()) {
          configDB.getNatLoadBalDB().addEntry(nats[i]);
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingSchedulesMsg);
      ScheduleObj[] schedules = Schedule.parseSchedules(doc.getRootElement());
      for (int i = 0; i < schedules.length; i++) {
        configDB.getScheduleDB().addEntry(schedules[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingFirewallRulesMsg);
      PolicyObj[] policies = Policy.parsePolicies(doc.getRootElement());
      for (int i = 0; i < policies.length; i++) {
        configDB.getPolicyDB().put(policies[i].getName(), policies[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingProxiesMsg);
      // The proxy actions and helpers are parsed with the extra true argument, matching the
      // template flag their writers get.
      ProxyActionObj[] proxyActs = Proxy.parseProxies(doc.getRootElement(), true);
      for (int i = 0; i < proxyActs.length; i++) {
        configDB.getProxyActionDB().addEntry(proxyActs[i]);
      }
      ProxyHelperObj[] proxyHelpers = ProxyHelper.parseProxyHelpers(doc.getRootElement(), true);
      for (int i = 0; i < proxyHelpers.length; i++) {
        configDB.getProxyHelperDB().addEntry(proxyHelpers[i]);
      }
      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAppBlockersMsg);
      // The profile parser needs propMgr, just as in genConfigDB.
      AppBlockerProfileObj[] appBlocks = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());
      for (int i = 0; i < appBlocks.length; i++) {
        configDB.getAppBlockerDB().addEntry(appBlocks[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAliasesMsg);
      AliasTripletObj[] aliases = AliasTriplet.parseAliases(doc.getRootElement());
      for (int i = 0; i < aliases.length; i++) {
        configDB.getAliasDB().addEntry(aliases[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAppActionMsg);
      AppActionObj[] appActs = AppAction.parseAppActions(doc.getRootElement());
      for (int i = 0; i < appActs.length; i++) {
        configDB.getAppActionDB().addEntry(appActs[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingDLPSensorsMsg);
      // Sensors are parsed with the extra true argument, which the template writer mirrors when
      // saving.
      DLPSensorObj[] dlps = DLPSensors.xmlParseDLPSensors(doc.getRootElement(), true);
      for (int i = 0; i < dlps.length; i++) {
        configDB.getDLPSensorsDB().addEntry(dlps[i]);
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
      DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
      for (int i = 0; i < dlpCustomRules.length; i++) {
        configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
        // Registers each rule in the same DLPContentControlLists singleton as genConfigDB does.
        DLPContentControlLists.getInstance().addCustomRuleData(dlpCustomRules[i].getCCObj());
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);
      TrafficMgmtObj[] trafficMgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
      for (int i = 0; i < trafficMgmts.length; i++) {
        configDB.getTrafficMgmtDB().addEntry(trafficMgmts[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationGroupsMsg);
      AuthGroupObj[] authGroups = AuthGroup.parseAuthGroups(doc.getRootElement());
      for (int i = 0; i < authGroups.length; i++) {
        configDB.getAuthGroupDB().addEntry(authGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationServersMsg);
      AuthDomainObj[] authDoms = AuthDomain.parseAuthDomains(doc.getRootElement());
      for (int i = 0; i < authDoms.length; i++) {
        configDB.getAuthDomainDB().addEntry(authDoms[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingLoggingNotificationsMsg);
      AlarmActionObj[] alarmActs = AlarmAction.parseAlarmActions(doc.getRootElement());
      for (int i = 0; i < alarmActs.length; i++) {
        configDB.getAlarmActDB().addEntry(alarmActs[i]);
      }

      // Signature updates and groups load without status messages of their own.
      SignatureUpdateObj[] signatureUpdates = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
      for (int i = 0; i < signatureUpdates.length; i++) {
        configDB.getSignatureUpdDB().addEntry(signatureUpdates[i]);
      }

      FireboxGroupObj[] fbGroups = FireboxGroup.parseFireboxGroups(doc.getRootElement());
      for (int i = 0; i < fbGroups.length; i++) {
        configDB.getFbGroupDB().addEntry(fbGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingPoliciesMsg);
      // Same metadata-first fallback for icons as in genConfigDB.
      ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
      if ((serviceIcons == null) || (serviceIcons.length == 0)) {
        serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
      }

      // BOVPN icons get the same pair filling as in genConfigDB, but template loading has no
      // Any-External rewrite.
      ArrayList<BovpnTunnelObj> bovpnTunnelList = new ArrayList<BovpnTunnelObj>();
      if (serviceIcons != null) {
        for (int i = 0; i < serviceIcons.length; i++) {
          if (!serviceIcons[i].getType().equals("BOVPN")) {
            configDB.getServiceIconDB().addEntry(serviceIcons[i]);
          } else {

            // icons without pairs take them from the saved tunnel
            if (0 == serviceIcons[i].getLocalRemotePairs().length) {
              serviceIcons[i].clearLocalRemotePairs();
              String tunnelName = serviceIcons[i].getBovpnTunnelName();
              BovpnTunnelObj saved = (BovpnTunnelObj) propMgr.getProp("bovpn-tunnel", tunnelName);
              if (null == saved) {
                // still we need to add it, but this a badly configured Icon
                configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                continue;
              }
              if (!bovpnTunnelList.contains(saved)) {
                bovpnTunnelList.add(saved);
              }
              LocalRemotePairObj[] saved_pairs = saved.getLocalRemotePairs();
              for (int j = 0; j < saved_pairs.length; ++j) {
                serviceIcons[i].addLocalRemotePair(saved_pairs[j]);
              }
            }
            configDB.getServiceIconDB().addEntry(serviceIcons[i]);
          }
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingPolicyTagsMsg);
      PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
      if (policyTagObjs != null) {
        for (int i = 0; i < policyTagObjs.length; i++) {
          configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.progress", loadingPolicyFiltersMsg);
      PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
      if (policyFilterObjs != null) {
        for (int i = 0; i < policyFilterObjs.length; i++) {
          configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
        }
      }
      // Restores the static current filter names, as genConfigDB does.
      String currFilterName = PolicyFilter.parseLastFwFilter(doc.getRootElement());
      PolicyFilterObj.setCurrFwFilterName(currFilterName);
      currFilterName = PolicyFilter.parseLastMuvpnFilter(doc.getRootElement());
      PolicyFilterObj.setCurrMuvpnFilterName(currFilterName);

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
      // Quota rules and actions are loaded in templates unconditionally, and the template writer
      // writes them unconditionally too.
      QuotaRuleObj[] quotaRules = Quota.parseQuotaRules(doc.getRootElement());
      for (int i = 0; i < quotaRules.length; i++) {
        configDB.getQuotaRulesDB().addEntry(quotaRules[i]);
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
      QuotaActionObj[] quotaActions = Quota.parseQuotaActions(doc.getRootElement());
      for (int i = 0; i < quotaActions.length; i++) {
        configDB.getQuotaActionsDB().addEntry(quotaActions[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingInheritanceSettingsMsg);
      // Inheritance settings exist only in templates. populateDocumentTemplate reads them back and
      // expects the dlp, apt and Quotas settings keys in the OTHER map.
      InheritanceSettingsObj inheritanceSetting = InheritanceSettings.parseInheritanceSettings(doc.getRootElement());
      if (inheritanceSetting != null) {
        configDB.setInheritanceSettings(inheritanceSetting);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      // report the tags the template lacked
      if (missingTags.size() > 0) {
        // Same joining rule as genConfigDB, filling invalidTemplateFileMsg instead.
        String errorMsg = "";
        for (int i = 0; i < missingTags.size(); i++) {
          if (0 == i) {
            errorMsg = (String) missingTags.get(i);
          } else if (i + 1 == missingTags.size()) {
            errorMsg = errorMsg + " and " + (String) missingTags.get(i);
          } else {
            errorMsg = errorMsg + ", " + (String) missingTags.get(i);
          }
        }
        if (missingTags.size() > 1) {
          errorMsg += " tags.";
        } else {
          errorMsg += " tag.";
        }
        UtilDialog.warn(null, MessageFormat.format(invalidTemplateFileMsg, errorMsg), warnDialogTitle);
      }
    }
    System.gc();
  }

	/**
	 * Chooses the writer from propMgr.isTemplateMode, not from the document's root. The flags keep
	 * their positions: the third is forBackup or isRealTemplate, both meaning that the admin and
	 * status accounts are left out. The fourth is superBackup or computeObjGuid, both passed to
	 * Account.xmlAccounts.
	 */
	void populateDocument(Document doc, ConfigDB db, boolean lock_blocked_policies,
		boolean from_config_model)
	{
		if (propMgr.isTemplateMode()) {
			populateDocumentTemplate(doc, db, lock_blocked_policies, from_config_model);
		} else {
			populateDocumentFull(doc, db, lock_blocked_policies, from_config_model);
		}
	}

	
	
	/**
	 *  Stores in-memory pm objects into <code>document</code> instance of JDOM Document.
	 *  MVC Model -> document(View) transformation is restricted by synchronization on 
	 *  root-element.
	 */
	void populateDocumentFull(
			Document document,
			ConfigDB conf,
			boolean forBackup,
			boolean superBackup) 
	{
		// Appends the header first and then each section in the order below, which is the order
		// they take in the saved file. Any Throwable outside the revision-history step is logged
		// and rethrown as a RuntimeException, so the save paths see it as a failure.
		logger.debug("in populateDocument()");
		synchronized(document.getRootElement()) {
			try  {
				Header.xmlHeader(document.getRootElement(),conf.getConfigHeader());
				
				AccountObj[] accountObjs = (AccountObj[]) conf.getAccountDB().getAllEntries(new AccountObj[0]);
				ArrayList accountList = new ArrayList();			
				// forBackup false writes every account. true leaves out accounts named admin or
				// status, compared case-insensitively, so Admin is left out too.
				if(!forBackup) {
					accountList = new ArrayList(Arrays.asList(accountObjs));
				}
				else {
					for(int i = 0; i < accountObjs.length; i++) {
						if(!accountObjs[i].getName().equalsIgnoreCase("admin") && !accountObjs[i].getName().equalsIgnoreCase("status")) {
							accountList.add(accountObjs[i]);
						}
					}
				}
				
				propMgr.notifyUIEvent(this, "file.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// superBackup is passed straight through to the account writer.
				Account.xmlAccounts(document.getRootElement(),(AccountObj[]) accountList.toArray(new AccountObj[0]),superBackup);
	
				propMgr.notifyUIEvent(this,"file.save.status",savingSSLClientsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				SslClient.xmlSslClients(document.getRootElement(),
									    (SslClientObj[]) conf.getSslClientDB().getAllEntries(new SslClientObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// System parameters, traffic management, IKE and several later sections take the
				// property manager as an extra argument.
				SystemParam.xmlSystemParam(document.getRootElement(),conf.getSystemParams(), (VPMPropertyManager)getPropertyManager());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AddrGroup.xmlAddrGroups(document.getRootElement(),(AddressGroupObj[]) conf.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingServicesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Service.xmlServices(document.getRootElement(),(ServiceObj[])conf.getServiceDB().getAllEntries(new ServiceObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingTrafficManagementMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The full writer always includes traffic management; the template writer includes
				// it only in 11.4 mode.
				TrafficMgmt.xmlTrafficMgmts(document.getRootElement(),(TrafficMgmtObj[]) conf.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]), (VPMPropertyManager)getPropertyManager());
	
				propMgr.notifyUIEvent(this,"file.save.status",savingNATMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// Every NAT entry is written here, whereas templates keep only user-created ones.
				NatLB.xmlNatLBs(document.getRootElement(),(NATLoadBalObj[])conf.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingL2TPMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				L2TP.xmlL2TPs(document.getRootElement(),(L2TPObj[]) conf.getL2TPDB().getAllEntries(new L2TPObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingVpnRouteMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				VpnRoute.xmlVpnRoutes(document.getRootElement(), (VpnRouteObj[]) conf.getVpnRouteDB().getAllEntries(new VpnRouteObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// IPSec proposals are written before the tunnels that refer to them.
				IPSecProposal.xmlIPSecProposals(document.getRootElement(), (IPSecProposalObj[]) conf.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecTunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);				
				
				// order runs on a throwaway list, and the writer then fetches the entries again.
				// Only what order changes on the objects themselves reaches the output; the list's
				// arrangement does not.
				IPSecActionObj.order(new ArrayList(Arrays.asList((IPSecActionObj[]) conf.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]))));
				 
				IPSecAction.xmlIPSecActions(document.getRootElement(), (IPSecActionObj[]) conf.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]), propMgr);
				
				propMgr.notifyUIEvent(this,"file.save.status",savingIKEGatewaysMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				IkeAction.xmlIKEActions(document.getRootElement(),(IKEActionObj[]) conf.getIKEActionDB().getAllEntries(new IKEActionObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				
				// PolicySorter sorts this array, and the same array is written next.
				IKEPolicyObj[] ikePolicyObjs = (IKEPolicyObj[]) conf.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
				PolicySorter ikePolicySorter = new PolicySorter((VPMPropertyManager) propMgr);
				ikePolicySorter.sort(ikePolicyObjs);
									
				IkePolicy.xmlIKEPolicies(document.getRootElement(), ikePolicyObjs, (VPMPropertyManager) getPropertyManager());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingMultiWANIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				IkePolicy.xmlIKEPolicyGroups(document.getRootElement(), (IKEPolicyGroup[]) conf.getIKEPolicyGroupDB().getAllEntries(IKEPolicyGroup.EMPTY_OBJECT_LIST), (VPMPropertyManager) getPropertyManager());
	
				propMgr.notifyUIEvent(this,"file.save.status",savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Schedule.xmlSchedules(document.getRootElement(),(ScheduleObj[]) conf.getScheduleDB().getAllEntries(new ScheduleObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Policies are sorted by their natural ordering before writing.
				PolicyObj[] pols = (PolicyObj[])conf.getPolicyDB().values().toArray(new PolicyObj[0]);
				Arrays.sort(pols);
				Policy.xmlPolicies(document.getRootElement(),pols);

				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				RasUsrGrp.xmlRASUserGroups(document.getRootElement(),(RASUserGroupObj[]) conf.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]));
				
				// The four sections kept as raw elements during loading are written back here.
				RadiusConf.xmlRadiusConfs(document.getRootElement(), conf.getRadiusConfElm());
				RasUser.xmlRASUsers(document.getRootElement(), conf.getRasUserElm());
				RasDomain.xmlRASDomains(document.getRootElement(), conf.getRasDomainElm());
				RasServerGrp.xmlRasServerGrps(document.getRootElement(), conf.getRasServerGroupElm());
				

				propMgr.notifyUIEvent(this,"file.save.status",savingProxiesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The full writer passes no template flag to the proxy writers.
				Proxy.xmlProxies(document.getRootElement(),(ProxyActionObj[]) conf.getProxyActionDB().getAllEntries(new ProxyActionObj[0]),(VPMPropertyManager) propMgr);
				ProxyHelper.xmlProxyHelpers(document.getRootElement(),(ProxyHelperObj[]) conf.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAppBlockersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AppBlockerProfile.xmlAppBlockerProfiles(document.getRootElement(),(AppBlockerProfileObj[]) conf.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAliasesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AliasTriplet.xmlAliases(document.getRootElement(),(AliasTripletObj[]) conf.getAliasDB().getAllEntries(new AliasTripletObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingAppActionsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AppAction.xmlAppActions(document.getRootElement(),(AppActionObj[]) conf.getAppActionDB().getAllEntries(new AppActionObj[0]));
	
				// The DLP sections are written only when the write-DLP flag is set. The same flag
				// decides below whether DLP alarm actions are kept.
				if (((VPMPropertyManager) propMgr).getWriteDlpFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DLPSensors.xmlWriteDLPSensors(document.getRootElement(), (DLPSensorObj[]) conf.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]),(VPMPropertyManager)propMgr);
	
					propMgr.notifyUIEvent(this,"file.save.status",savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DLPCustomRules.xmlWriteDLPCustomRules(document.getRootElement(), 
									                      (DLPCustomRuleObj[]) conf.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]),
									                      (VPMPropertyManager) propMgr);
				}
				
				if (((VPMPropertyManager) propMgr).getWriteAuthPortalFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingAuthPortalMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					AuthPortal.xmlAuthPortals(document.getRootElement(),(AuthPortalObj[]) conf.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]));						
				}
				
				propMgr.notifyUIEvent(this,"file.save.status",savingLogonBannerMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The status event is sent either way; the banner element is written only when the
				// flag is set.
				if (((VPMPropertyManager) propMgr).getWriteLogonBannerFlag()) {												
					LogonBanner.xmlLogonBanner(document.getRootElement(), conf.getLogonBannerObj());					
				}
				
				propMgr.notifyUIEvent(this,"file.save.status",savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AuthGroup.xmlAuthGroups(document.getRootElement(),(AuthGroupObj[]) conf.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AuthDomain.xmlAuthDomains(document.getRootElement(),(AuthDomainObj[]) conf.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingInterfacesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				
				// hotspots go to the interfaces only when the hotspot list is not written on its own
				HotspotObj[] hotspots = null;
				// Hotspots go inside the interfaces when the separate-list flag is off, or into
				// their own list further down when it is on, never both. In the second case null
				// is passed here.
				if(!((VPMPropertyManager) propMgr).getWriteHotspotListFlag()) {
					hotspots = (HotspotObj[]) conf.getHotspotDB().getAllEntries(new HotspotObj[0]);
				}
				
				// xmlInterfaces is called three times with different argument types: interfaces
				// with hotspots and SSL VPN settings, BOVPN tunnels after duplicate removal, and
				// group MUVPN info.
				Interface.xmlInterfaces(document.getRootElement(),(InterfaceObj[])conf.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
											hotspots,(SslVpnObj[]) conf.getSslVpnDB().getAllEntries(new SslVpnObj[0]), (VPMPropertyManager)getPropertyManager());
				// Remove duplicate dynamic IPsec tunnel entries against the interfaces
				BovpnTunnelObj[] bovpns = ConfigUtils.removeDupDvcpIpsecInf(
					(InterfaceObj[])conf.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
					(BovpnTunnelObj[]) conf.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]));
				// Only the tunnels ConfigUtils returns after comparing them with the interfaces
				// are written here.
				Interface.xmlInterfaces(document.getRootElement(),bovpns, (VPMPropertyManager)getPropertyManager());
				Interface.xmlInterfaces(document.getRootElement(),(GroupMuvpnInfoObj[]) conf.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]), (VPMPropertyManager)getPropertyManager());
				SecurityZone.xmlSecurityZones(document.getRootElement(),(SecurityZoneObj[]) conf.getSecurityZoneDB().getAllEntries(new SecurityZoneObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AlarmActionObj[] objs = (AlarmActionObj[]) conf.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
				// Without the write-DLP flag, alarm actions of type DLP are left out, matching the
				// skipped DLP sections. With the flag set, all of them are written.
				if (!((VPMPropertyManager) propMgr).getWriteDlpFlag()) {
					ArrayList tmp = new ArrayList();
					for (AlarmActionObj obj : objs) {
						if (!obj.getType().equals("DLP")) {
							tmp.add(obj);
						}
					}
					objs = (AlarmActionObj[]) tmp.toArray(new AlarmActionObj[tmp.size()]);
				}
				AlarmAction.xmlAlarmActions(document.getRootElement(),objs);
	
				// Signature updates also need the property manager while writing.
				SignatureUpdate.xmlSignatureUpdates(document.getRootElement(),(SignatureUpdateObj[]) conf.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[0]),(VPMPropertyManager) propMgr);

				Probe.xmlProbes(document.getRootElement(), conf.getProbeElm());

				GlobalLoadBalance.xmlGlobalLoadBalanceObjs(document.getRootElement(),(GlobalLoadBalanceObj[]) conf.getLoadBalanceDB().getAllEntries(new GlobalLoadBalanceObj[0]));
				PolicyRouting.xmlPolicyRoutingObjs(document.getRootElement(),(PolicyRoutingObj[]) conf.getPolicyRoutingDB().getAllEntries(new PolicyRoutingObj[0]));
				FireboxGroup.xmlFireboxGroups(document.getRootElement(),(FireboxGroupObj[]) conf.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithSSLMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				SslVPN.xmlSslVPNs(document.getRootElement(), (SslVpnObj[]) conf.getSslVpnDB().getAllEntries(new SslVpnObj[0]));
				
				// Policy View API
				propMgr.notifyUIEvent(this,"file.save.status",saving1to1NATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// 1-to-1 NAT and DNAT entries are taken from the values of their name-keyed
				// stores.
				PolicyView.xmlOneToOneNatRuleEntries(document.getRootElement(), (OneToOneRuleEntryObj[]) conf.getOneToOneNatRulesDB().values().toArray(new OneToOneRuleEntryObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingDNATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlDnatRuleEntries(document.getRootElement(), (DnatRuleEntryObj[]) conf.getDnatRulesDB().values().toArray(new DnatRuleEntryObj[0]));

				// Service icons are sorted by their natural ordering before writing, as the
				// template writer also does.
				ServiceIconObj[] icons = (ServiceIconObj[])conf.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				Arrays.sort(icons);
				PolicyView.xmlServiceIcons(document.getRootElement(), icons);
				
				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// Group MUVPN info is written here as well as through xmlInterfaces above.
				PolicyView.xmlGroupMuvpnInfo(document.getRootElement(), (GroupMuvpnInfoObj[]) conf.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingBOVPNtunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// Unlike the IPSec actions, the list passed to order is the one written, so its
				// arrangement after order is the output order.
				ArrayList l = new ArrayList(Arrays.asList((BovpnTunnelObj[])conf.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0])));
				BovpnTunnelObj.order(l);
				PolicyView.xmlBovpnTunnels(document.getRootElement(), (BovpnTunnelObj[])l.toArray(new BovpnTunnelObj[0]));
				
				// The view mode comes from the store, and the compatibility version from the
				// property manager, where the loaders and determineCompatVersion placed it.
				PolicyView.xmlViewMode(document.getRootElement(), conf.getViewMode());
				PolicyView.xmlCompatVersion(document.getRootElement(), ((VPMPropertyManager)propMgr).getCompatVersion());
				// End Policy View API
				
				propMgr.notifyUIEvent(this,"file.save.status",savingGlobalPolicySettingsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlGlobalSettings(document.getRootElement(), conf.getGlobalSettingsObj());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingFeatureDetailsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlFeatureDetails(document.getRootElement(),(FeatureDetailsObj[]) conf.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecCertificatesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// Certificates and CA certificates are written from the store, whichever source
				// filled it during loading.
				PolicyView.xmlCertificates(document.getRootElement(), (CertificateObj[]) conf.getCertificateDB().getAllEntries(new CertificateObj[0]));
				PolicyView.xmlCACertificates(document.getRootElement(), (CACertificateObj[]) conf.getCACertificateDB().getAllEntries(new CACertificateObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingPolicyTagsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyTag.xmlPolicyTags(document.getRootElement(), (PolicyTagObj[])conf.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingPolicyFiltersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyFilter.xmlPolicyFilters(document.getRootElement(), (PolicyFilterObj[])conf.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]));
				// The current filter names come from the static fields on PolicyFilterObj.
				PolicyFilter.xmlCurrentFilters(document.getRootElement(), PolicyFilterObj.getCurrFwFilterName(), PolicyFilterObj.getCurrMuvpnFilterName());
				// Written only in 11.4 mode and only for a model that ModelInfo says supports it.
				// is114Mode() is unboxed here, so a null flag throws NullPointerException, which
				// the outer catch rethrows; determine114Mode must have run before a save.
				if (((VPMPropertyManager) propMgr).is114Mode() && ModelInfo.supportsGWC(conf.getSystemParams().getForModel())) {
					propMgr.notifyUIEvent(this,"file.save.status",savingGatewayWirelessControllerMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					GatewayWirelessController.xmlGatewayWirelessController(document.getRootElement(), conf.getGwcObj(),(VPMPropertyManager)getPropertyManager());
				}
				
				/*
				 * write the hotspot list on its own only when the flag asks for it
				 */
				if(((VPMPropertyManager) propMgr).getWriteHotspotListFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingHotspotMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					// The standalone hotspot list appears only when the flag routed hotspots away
					// from the interfaces.
					Hotspot.xmlHotspots(document.getRootElement(), (HotspotObj[])conf.getHotspotDB().getAllEntries(new HotspotObj[0]));
				}
				
				
				// Quota rules and actions are written only when the write-quotas flag is set.
				if(((VPMPropertyManager)propMgr).getWriteQuotasFlag()){
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
					Quota.xmlQuotaRules(document.getRootElement(),
										(QuotaRuleObj[])conf.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));
					
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
					Quota.xmlQuotaActions(document.getRootElement(),
										   (QuotaActionObj[])conf.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));
				}
				// The managed-client element is written whenever a DXCP client object exists,
				// enabled or not.
				if (conf.getSystemParams() != null && conf.getSystemParams().getDXCPclient() != null) {
					
					propMgr.notifyUIEvent(this, "file.save.status", savingManagedClientMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DxcpClient.xmlDxcpClient(document.getRootElement(),
										  conf.getSystemParams().getDXCPclient());
				}
				try {
					// Every call adds one revision entry stamped with the current time in seconds,
					// including string and buffer outputs. The store therefore grows by one per
					// document built, until the trim below.
					final RevisionHistoryObj last = new RevisionHistoryObj("Policy Manager", System.currentTimeMillis() / 1000, "Generated by Policy Manager");
					conf.getRevisionHistoryDB().addEntry(last);
					RevisionHistoryObj[] objects = (RevisionHistoryObj[])conf.getRevisionHistoryDB().getAllEntries(new RevisionHistoryObj[0]);
					// Negating the comparison sorts newest first, so the entries kept below are
					// the most recent ones.
					Arrays.sort(objects, new Comparator<RevisionHistoryObj>() {
						public int compare(RevisionHistoryObj obj1, RevisionHistoryObj obj2) {
							return -new Long (obj1.getTime()).compareTo (new Long(obj2.getTime()));
						}
					});
					// Default limit of 10, used when the revision.history.size property is missing
					// or not a number.
					int size = 10;
					try {
						size = Integer.parseInt(VpmProperties.getInstance().getProperty ("revision.history.size"));
					} catch(Throwable t) {}
					ArrayList toKeep = new ArrayList(Arrays.asList(objects));
					ArrayList toRemove = new ArrayList();
					try {
						// Keeps the first size entries and moves the rest to toRemove. Example: 11
						// stored plus the new one make 12; with size 10 the two oldest move to
						// toRemove. A size of 0 writes none. A negative size makes remove throw at
						// once, which the catch logs, and every entry is kept.
						while (toKeep.size() > size) {
							toRemove.add(toKeep.remove(size));
						}
					} catch(Throwable e) {
						e.printStackTrace();
						logger.error (e.getMessage(), e);
					}
					if (toRemove.size() > 0) {
						Iterator iter = toRemove.iterator();
						while (iter.hasNext()) {
							RevisionHistoryObj obj = (RevisionHistoryObj) iter.next();
							// Trimmed entries are removed from the store by name as well as left
							// out of the output.
							conf.getRevisionHistoryDB().removeEntry(obj.getName());
						}
					}
					RevisionHistory.xmlRevisionHistories(document.getRootElement() , (RevisionHistoryObj[])toKeep.toArray(new RevisionHistoryObj[0]));
				} catch(Throwable e) {
					// A failure in the revision step is logged without failing the save, unlike
					// failures in the sections above.
					e.printStackTrace();
					logger.error (e.getMessage(), e);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error (t.getMessage(), t);
				// Wrapping lets the Throwable leave a method that declares no checked exceptions.
				throw new RuntimeException(t);
			}
		}
	}

    /**
     * Appends one element per config section to the root in a fixed order, starting with version.
     * Template events report status and progress as it goes. Any Throwable is logged and
     * rethrown, so a partly filled document is never handed on as a saved template.
     */
    void populateDocumentTemplate(Document doc, ConfigDB configDB, boolean isRealTemplate, boolean computeObjGuid) {
        logger.debug("in populateDocumentTemplate()");
        synchronized (doc.getRootElement()) {
            try {
                // is114Mode() can return null until determine114Mode has set it. Unboxing a null
                // here throws NullPointerException before any section is written, and the catch
                // below logs and rethrows it.
                boolean is114Mode = ((VPMPropertyManager) propMgr).is114Mode();
                // version
                Element versionElem = new Element("version");
                // The version text comes from the header that propMgr holds. Without a header it
                // falls back to the template mode's base version.
                ConfigHeaderObj confObj = ((ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, ""));
                if (confObj != null) versionElem.setText(confObj.getForVersion());
                else versionElem.setText(((VPMPropertyManager) propMgr).getTemplateMode().getBaseVersion());
                doc.getRootElement().addContent(versionElem);

                // Firebox Users
                AccountObj[] accounts = (AccountObj[]) configDB.getAccountDB().getAllEntries(new AccountObj[]{});
                ArrayList accountList = new ArrayList();
                // isRealTemplate true leaves out accounts named admin or status, compared
                // case-insensitively, like forBackup in the full writer.
                if (!isRealTemplate) {
                    accountList = new ArrayList(Arrays.asList(accounts));
                } else {
                    for (int i = 0; i < accounts.length; i++) {
                        if (!accounts[i].getName().equalsIgnoreCase("admin") &&
                                !accounts[i].getName().equalsIgnoreCase("status")) {
                            accountList.add(accounts[i]);
                        }
                    }
                }

                propMgr.notifyUIEvent(this, "template.save.status", savingFireboxUsersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Account.xmlAccounts(doc.getRootElement(),
                        (AccountObj[]) accountList.toArray(new AccountObj[]{}),
                        computeObjGuid);
                // System Parameters
                propMgr.notifyUIEvent(this, "template.save.status", savingSystemParametersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                // The OTHER inheritance settings decide which global objects must exist. A
                // non-zero value for dlp, apt or Quotas settings creates an empty global object
                // when none is set. Each key must be present, since get returns null and unboxing
                // it throws. Example: dlp 1 and apt 0 with no DLP object add a new DLPGlobalObj
                // and leave APT alone. The new objects stay in the store after the save.
                HashMap<String, Integer> hashMap = configDB.getInheritanceSettings().getSettings(InheritanceSettingsObj.Type.OTHER);
                SystemParamsObj systemParams = configDB.getSystemParams();
                if (hashMap.get("dlp") != 0 && systemParams.getDlpObj() == null) {
                    DLPGlobalObj dlpGlobalObj = new DLPGlobalObj();
                    systemParams.setDlpObj(dlpGlobalObj);
                }
                if (hashMap.get("apt") != 0 && systemParams.getAptGlobalObj() == null) {
                    APTGlobalObj aptGlobalObj = new APTGlobalObj();
                    systemParams.setAptGlobalObj(aptGlobalObj);
                }
                if(hashMap.get("Quotas settings") != 0 && systemParams.getQuotaConf() == null) {
                    QuotaConfObj quotaConfObj = new QuotaConfObj();
                    systemParams.setQuotaConf(quotaConfObj);
                }
                // The template variant of the system-parameters writer, without the property
                // manager.
                SystemParam.xmlSystemParamTemplate(doc.getRootElement(),
                        configDB.getSystemParams());
                // Address Groups
                propMgr.notifyUIEvent(this, "template.save.status", savingAddressGroupsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AddrGroup.xmlAddrGroups(doc.getRootElement(),
                        (AddressGroupObj[]) configDB.getAddressGroupDB().getAllEntries(
                                new AddressGroupObj[]{}));
                // Services
                propMgr.notifyUIEvent(this, "template.save.status", savingServicesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Service.xmlServices(doc.getRootElement(),
                        (ServiceObj[]) configDB.getServiceDB().getAllEntries(new ServiceObj[]{}));
                // NAT
                propMgr.notifyUIEvent(this, "template.save.status", savingNATMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                NATLoadBalObj[] natLBs = (NATLoadBalObj[]) configDB.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[]{});
                ArrayList<NATLoadBalObj> userNatLBs = new ArrayList<>();
                for (int i = 0; i < natLBs.length; i++) {
                    if (natLBs[i].isUserCreatedObj()) {
                        userNatLBs.add(natLBs[i]);
                    }

                }
                // Only user-created NAT entries are written, matching what genTemplateDB keeps.
                NatLB.xmlNatLBs(doc.getRootElement(), userNatLBs.toArray(new NATLoadBalObj[]{}));
                // Schedules
                propMgr.notifyUIEvent(this, "template.save.status", savingSchedulesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Schedule.xmlSchedules(doc.getRootElement(),
                        (ScheduleObj[]) configDB.getScheduleDB().getAllEntries(new ScheduleObj[]{}));
                // Firewall Rules
                propMgr.notifyUIEvent(this, "template.save.status", savingFirewallRulesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyObj[] policies = (PolicyObj[]) configDB.getPolicyDB().values().toArray(new PolicyObj[]{});
                Arrays.sort(policies);
                Policy.xmlPolicies(doc.getRootElement(), policies);
                // Proxy Actions and Helpers
                propMgr.notifyUIEvent(this, "template.save.status", savingProxiesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                // Proxy actions and helpers are written with the template flag set.
                Proxy.xmlProxies(doc.getRootElement(),
                        (ProxyActionObj[]) configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[]{}),
                        true, // is template?
                        (VPMPropertyManager) propMgr);
                ProxyHelper.xmlProxyHelpers(doc.getRootElement(),
                        (ProxyHelperObj[]) configDB.getProxyHelperDB().getAllEntries(new ProxyHelperObj[]{}),
                        true); // is template?
                // Application Blocker Profiles
                propMgr.notifyUIEvent(this, "template.save.status", savingAppBlockersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AppBlockerProfile.xmlAppBlockerProfiles(doc.getRootElement(),
                        (AppBlockerProfileObj[]) configDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[]{}));
                // Alias Map
                propMgr.notifyUIEvent(this, "template.save.status", savingAliasesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AliasTriplet.xmlAliases(doc.getRootElement(),
                        (AliasTripletObj[]) configDB.getAliasDB().getAllEntries(new AliasTripletObj[]{}));

                // Application actions, the DLP sections and traffic management are written only in
                // 11.4 mode, using the flag read once at the top.
                if (is114Mode) {
                    // App Actions
                    propMgr.notifyUIEvent(this, "template.save.status", savingAppActionsMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    AppAction.xmlAppActions(doc.getRootElement(),
                            (AppActionObj[]) configDB.getAppActionDB().getAllEntries(
                                    new AppActionObj[]{}));
                }
                if (is114Mode) {
                    // DLP Sensors
                    propMgr.notifyUIEvent(this, "template.save.status", savingDLPSensorsMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    // Both DLP writers get the extra true argument in templates.
                    DLPSensors.xmlWriteDLPSensors(doc.getRootElement(),
                            (DLPSensorObj[]) configDB.getDLPSensorsDB().getAllEntries(
                                    new DLPSensorObj[]{}),
                            (VPMPropertyManager) propMgr, true);
                    // DLP Custom Rules
                    propMgr.notifyUIEvent(this, "template.save.status", savingDLPCustomRulesMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    DLPCustomRules.xmlWriteDLPCustomRules(doc.getRootElement(),
                            (DLPCustomRuleObj[]) configDB.getDLPCustomRulesDB().getAllEntries(
                                    new DLPCustomRuleObj[]{}),
                            (VPMPropertyManager) propMgr, true);

                }
                if (is114Mode) {
                    // Traffic Management
                    propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    TrafficMgmt.xmlTrafficMgmts(doc.getRootElement(),
                            (TrafficMgmtObj[]) configDB.getTrafficMgmtDB().getAllEntries(
                                    new TrafficMgmtObj[]{}),
                            (VPMPropertyManager) getPropertyManager());
                }
                // Authentication Groups
                propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationGroupsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AuthGroup.xmlAuthGroups(doc.getRootElement(),
                        (AuthGroupObj[]) configDB.getAuthGroupDB().getAllEntries(
                                new AuthGroupObj[]{}));
                // Authentication Servers
                propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationServersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AuthDomain.xmlAuthDomains(doc.getRootElement(),
                        (AuthDomainObj[]) configDB.getAuthDomainDB().getAllEntries(
                                new AuthDomainObj[]{}));
                // Logging & Notification
                propMgr.notifyUIEvent(this, "template.save.status", savingLoggingNotificationsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AlarmAction.xmlAlarmActions(doc.getRootElement(),
                        (AlarmActionObj[]) configDB.getAlarmActDB().getAllEntries(new AlarmActionObj[]{}));
                SignatureUpdate.xmlSignatureUpdates(doc.getRootElement(),
                        (SignatureUpdateObj[]) configDB.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[]{}),
                        (VPMPropertyManager) propMgr);
                // Firebox Group
                FireboxGroup.xmlFireboxGroups(doc.getRootElement(),
                        (FireboxGroupObj[]) configDB.getFbGroupDB().getAllEntries(
                                new FireboxGroupObj[]{}));
                // The sorted icon array is also handed to sortInheritanceSettingsPolicies below.
                ServiceIconObj[] serviceIcons = (ServiceIconObj[]) configDB.getServiceIconDB().getAllEntries(new ServiceIconObj[]{});
                Arrays.sort(serviceIcons);
                PolicyView.xmlServiceIcons(doc.getRootElement(), serviceIcons);

                // Policy Tags
                propMgr.notifyUIEvent(this, "template.save.status", savingPolicyTagsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyTag.xmlPolicyTags(doc.getRootElement(),
                        (PolicyTagObj[]) configDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[]{}));
                // Policy Filters
                propMgr.notifyUIEvent(this, "template.save.status", savingPolicyFiltersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyFilter.xmlPolicyFilters(doc.getRootElement(),
                        (PolicyFilterObj[]) configDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[]{}));

                // Current Filters
                PolicyFilter.xmlCurrentFilters(doc.getRootElement(),
                        PolicyFilterObj.getCurrFwFilterName(),
                        PolicyFilterObj.getCurrMuvpnFilterName());
                //quota rules & actions
                propMgr.notifyUIEvent(this, "file.open.progress", null);
                // Quotas are always written in templates, whereas the full writer checks the
                // write-quotas flag first.
                propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
                Quota.xmlQuotaRules(doc.getRootElement(),
                        (QuotaRuleObj[]) configDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[]{}));
                propMgr.notifyUIEvent(this, "file.open.progress", null);
                propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
                Quota.xmlQuotaActions(doc.getRootElement(),
                        (QuotaActionObj[]) configDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[]{}));

                //Inheritance settings
                ConfigUtils.sortInheritanceSettingsPolicies(configDB.getInheritanceSettings(), serviceIcons);
                propMgr.notifyUIEvent(this, "template.save.status", savingInheritanceSettingsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                // The settings writer also receives propMgr.
                InheritanceSettings.xmlInheritanceSettings(doc.getRootElement(),
                        configDB.getInheritanceSettings(),
                        propMgr);
            } catch (Throwable t) {
                // Catching Throwable also traps Errors; the partly filled document is not used.
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                throw new RuntimeException(t);
            }
        }
    }

    // If the flag was previously set, nothing is changed.
    private void determine114Mode() {
        // A header for-version for which CatalogReader.compareVersion returns zero or more against
        // 11.4 sets the flag to true; any other version leaves the decision to computeBroadWebflag
        // and the loaded objects. Any Exception, for example from a missing header, is logged and
        // leaves the flag null, which makes determineCompatVersion choose 11.0.
        logger.info("setting 114 mode");
        logger.info("Current value: " + ((VPMPropertyManager) propMgr).is114Mode());
        if (((VPMPropertyManager) propMgr).is114Mode() == null) {
            try {
                if (CatalogReader.compareVersion(
                        ((ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion(),
                        "11.4") >= 0) {
                    ((VPMPropertyManager) propMgr).setIs114Mode(new Boolean(true));
                    logger.info("set the internal flag to true based on <for-version>.");
                } else {
                    computeBroadWebflag();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

	/**
	 * compute the compatibility version to support XTM 11.9 and later appliances. 
	 * The version is taken from the appliance or the managing server if available,
	 * otherwise it is computed from the objects in the configuration.
	 */ 
	
	 public void determineCompatVersion() {
        // An unset compatibility version becomes an empty string first. A null 11.4 flag is
        // treated like false and leads to 11.0.
        logger.debug("determine the OS compatibility version.");
        if(((VPMPropertyManager) propMgr).getCompatVersion() == null) {
            ((VPMPropertyManager) propMgr).setCompatVersion("");
        }

        boolean bTemplateMode = ((VPMPropertyManager) propMgr).isTemplateMode();
        Boolean bEnabled = ((VPMPropertyManager) propMgr).is114Mode();
        if (bEnabled != null && bEnabled.booleanValue()) {

            // template mode takes precedence
            if (bTemplateMode && bEnabled.booleanValue()) {
                ((VPMPropertyManager) propMgr).setCompatVersion("11.9");
                return;
            }
            
            // try to determine from appliance version

            String sAppVersion = null;

            try {
                // A logged-in appliance session is asked first. Otherwise, for a managed device,
                // the server object's current device firmware is used when a server exists. A
                // compareVersion("11.9", version) result of zero or less picks 11.9, the same test
                // against 11.4 picks 11.4, and anything else gives 11.0.
                if (propMgr.getApplianceManager().isLogin()) {
                    sAppVersion = propMgr.getApplianceManager().getApplianceVersionOp();
                } else if (((VPMPropertyManager) propMgr).isManagedDevice() || ((VPMPropertyManager) propMgr).isDvcpManagedDevice()) {
                    // need to check if WSM session exist and take version from WSM flag
                    if(VpmFrame.getWsmServer()!=null)
                        sAppVersion = VpmFrame.getWsmServer().getCurrentDeviceFirmware(); 
                }
                // A null or empty version falls through to the inventory check, as does any
                // Exception, which is only logged.
                if (sAppVersion != null && sAppVersion.length() > 0) {
                	if (CatalogReader.compareVersion("11.9", sAppVersion) <= 0)
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.9");
                	else if (CatalogReader.compareVersion("11.4", sAppVersion) <= 0)
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.4");

                	else
                        ((VPMPropertyManager) propMgr).setCompatVersion("11.0");
                	return;
                }
            } 
            catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(),ex);
            }
            // finally compute compatibility version from the object inventory
            isCompatVersion_11_9();
        }
        // otherwise fall back to 11.0
        else {
            ((VPMPropertyManager) propMgr).setCompatVersion("11.0");
        }
    }

	/**
	 * computes the compatibility version from the features in use
	 * and returns true if it is 11.9.
	 */
	private boolean isCompatVersion_11_9() {
		// check if traffic management in use
		TrafficMgmtObj[] trafficMgmtObjs = (TrafficMgmtObj[]) propMgr.getPropList("traffic-mgmt");
		// The checks run in order, and the first that applies settles the result. Any
		// traffic-management object ends the checks: 11.9 when one has a bandwidth setting,
		// otherwise 11.4. Example: two such objects without bandwidth settings give 11.4 even when
		// a DXCP client is enabled. When nothing applies, false is returned and the version is
		// left as it was.
		if (trafficMgmtObjs.length > 0) {
			boolean bFlag = false;
			for (TrafficMgmtObj thisTrafficMgmtObj : trafficMgmtObjs) {
				if (thisTrafficMgmtObj.getBwConf() != null) {
					bFlag = true;
					break;
				}
			}
			if (bFlag) {
				((VPMPropertyManager) propMgr).setCompatVersion("11.9");
				return true;
			}
			((VPMPropertyManager) propMgr).setCompatVersion("11.4");
			return false;
		}

		// check which AP version is in use 
		String apVersion = ConfigUtils.getWirelessAccessPointVersion(propMgr);
		// An access point version of 11.9 or 11.4 from ConfigUtils settles the result; any other
		// value moves on to the next check.
		if ("11.9".equals(apVersion)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}
		if ("11.4".equals(apVersion)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.4");
			return false;
		}

		// check if SSL-VPN auto reconnect is set
		SslVpnObj sslvpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
		// The SSL VPN entry named SSL-VPN counts only when its auto-reconnect value is set.
		if (sslvpnObj != null && sslvpnObj.getAutoReconnect() != null) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}
		
		// check if the DXCP client is enabled
		SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
		if (sysParams != null) {
			DXCPclientObj dxcp = sysParams.getDXCPclient();
			// An enabled DXCP client, or any DXCP object ConfigUtils reports, gives 11.9.
			if (dxcp != null && dxcp.getEnabled()) {
				((VPMPropertyManager) propMgr).setCompatVersion("11.9");
				return true;
			}
		}
		
		// check if any DXCP object found
		if( ConfigUtils.hasDxcpObjs(propMgr)) {
			((VPMPropertyManager) propMgr).setCompatVersion("11.9");
			return true;
		}

		return false;
	}

	
	/**
	 * computes the BroadWEB flag (11.4 mode) from the presence of
	 * application actions or an IPS object in the system parameters.
	 */ 
	private void computeBroadWebflag()
	{
		
		// check for severals objects which presence indicates a BraodWEB 
		// appliance 
		
		AppActionObj[] appAOs     = (AppActionObj[])propMgr.getPropList( "app-action" );
		// Any application action, or an IPS object in the system parameters, sets the flag to
		// true; otherwise it is set to false. The system parameters must exist: a null one throws,
		// and determine114Mode's catch then logs it and leaves the flag null.
		SystemParamsObj prop   = (SystemParamsObj)propMgr.getProp( "system-parameters", "" ); 
				
		if (appAOs.length > 0 || prop.getIpsObj() != null)
		{
			((VPMPropertyManager) propMgr).setIs114Mode((new Boolean(true ))); // it is 11.4 or broadweb mode
			logger.info("set the internal flag to true.");
		}
		else 
		{	
			((VPMPropertyManager) propMgr).setIs114Mode(( new Boolean(false ))); // it is perhaps 11.0 mode
			logger.info("set the internal flag to false.");
		}

	}

	/**
	 * Sets the default resource strings used by this class into their
	 * respective fields.
	 */
	private static void resourceDefaults()
	{
		// English fallbacks assigned before the bundle is consulted, so every message has text
		// even if localization fails.
		warnDialogTitle = "Warning";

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
		invalidTemplateFileMsg = "This does not seem to be a valid template file: missing {0}\nThe default settings will be used.";
		savingTemplateToDiskMsg = "Saving template to disk...";

		// {0} receives the unknown-feature text from loadApplLicenses, placed between the two
		// sentences.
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

		finishingUpMsg = "Finishing up...";
	}

    /**
     * Initialize localization strings from the resource bundle.
     */
    private static void initLocalization() {
        try
        {
            // Each key replaces its field's English default only when the lookup returns non-null.
            // All lookups share one try, so an exception on any key stops the remaining ones,
            // which keep their defaults; the error is only logged.
            String value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.warnDialogTitle");
            if(value != null) warnDialogTitle = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.msg.invalidConfigFile");
            if(value != null) invalidConfigFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFireboxUsersMsg");
            if(value != null) loadingFireboxUsersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFireboxUsersMsg");
            if(value != null) savingFireboxUsersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSSLClientsMsg");
            if(value != null) loadingSSLClientsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSSLClientsMsg");
            if(value != null) savingSSLClientsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSystemParametersMsg");
            if(value != null) loadingSystemParametersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSystemParametersMsg");
            if(value != null) savingSystemParametersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAddressGroupsMsg");
            if(value != null) loadingAddressGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAddressGroupsMsg");
            if(value != null) savingAddressGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingServicesMsg");
            if(value != null) loadingServicesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingServicesMsg");
            if(value != null) savingServicesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQualityOfServiceMsg");
            if(value != null) loadingQualityOfServiceMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingTrafficManagementMsg");
            if(value != null) loadingTrafficManagementMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTrafficManagementMsg");
            if(value != null) savingTrafficManagementMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingNATMsg");
            if(value != null) loadingNATMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingNATMsg");
            if(value != null) savingNATMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecTunnelsMsg");
            if(value != null) loadingIPSecTunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecTunnelsMsg");
            if(value != null) savingIPSecTunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecProposalMsg");
            if(value != null) loadingIPSecProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecProposalMsg");
            if(value != null) savingIPSecProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEGatewaysMsg");
            if(value != null) loadingIKEGatewaysMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEGatewaysMsg");
            if(value != null) savingIKEGatewaysMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIKEProposalMsg");
            if(value != null) loadingIKEProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIKEProposalMsg");
            if(value != null) savingIKEProposalMsg = value;
            
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMultiWANIKEProposalMsg");
            if(value != null) loadingMultiWANIKEProposalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMultiWANIKEProposalMsg");
            if(value != null) savingMultiWANIKEProposalMsg = value;

            
            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingSchedulesMsg");
            if(value != null) loadingSchedulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingSchedulesMsg");
            if(value != null) savingSchedulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFirewallRulesMsg");
            if(value != null) loadingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFirewallRulesMsg");
            if(value != null) savingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithIPSecGroupsMsg");
            if(value != null) loadingMobileVPNwithIPSecGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithIPSecGroupsMsg");
            if(value != null) savingMobileVPNwithIPSecGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingProxiesMsg");
            if(value != null) loadingProxiesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingProxiesMsg");
            if(value != null) savingProxiesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationGroupsMsg");
            if(value != null) loadingAuthenticationGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationGroupsMsg");
            if(value != null) savingAuthenticationGroupsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthenticationServersMsg");
            if(value != null) loadingAuthenticationServersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthenticationServersMsg");
            if(value != null) savingAuthenticationServersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInterfacesMsg");
            if(value != null) loadingInterfacesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInterfacesMsg");
            if(value != null) savingInterfacesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLoggingNotificationsMsg");
            if(value != null) loadingLoggingNotificationsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLoggingNotificationsMsg");
            if(value != null) savingLoggingNotificationsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGlobalPolicySettingsMsg");
            if(value != null) loadingGlobalPolicySettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGlobalPolicySettingsMsg");
            if(value != null) savingGlobalPolicySettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppBlockersMsg");
            if(value != null) loadingAppBlockersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppBlockersMsg");
            if(value != null) savingAppBlockersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAliasesMsg");
            if(value != null) loadingAliasesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAppActionMsg");
            if(value != null) loadingAppActionMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPSensorsMsg");
            if(value != null) loadingDLPSensorsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDLPCustomRulesMsg");
            if(value != null) loadingDLPCustomRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAliasesMsg");
            if(value != null) savingAliasesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAppActionsMsg");
            if(value != null) savingAppActionsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPSensorsMsg");
            if(value != null) savingDLPSensorsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDLPCustomRulesMsg");
            if(value != null) savingDLPCustomRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingDNATrulesMsg");
            if(value != null) loadingDNATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingDNATrulesMsg");
            if(value != null) savingDNATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingFeatureDetailsMsg");
            if(value != null) loadingFeatureDetailsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFeatureDetailsMsg");
            if(value != null) savingFeatureDetailsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loading1to1NATrulesMsg");
            if(value != null) loading1to1NATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.saving1to1NATrulesMsg");
            if(value != null) saving1to1NATrulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBlockedPortsMsg");
            if(value != null) loadingBlockedPortsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBlockedPortsMsg");
            if(value != null) savingBlockedPortsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingBOVPNtunnelsMsg");
            if(value != null) loadingBOVPNtunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingBOVPNtunnelsMsg");
            if(value != null) savingBOVPNtunnelsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingIPSecCertificatesMsg");
            if(value != null) loadingIPSecCertificatesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingIPSecCertificatesMsg");
            if(value != null) savingIPSecCertificatesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingRevisionHistoryMsg");
            if(value != null) loadingRevisionHistoryMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingMobileVPNwithSSLMsg");
            if(value != null) loadingMobileVPNwithSSLMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingMobileVPNwithSSLMsg");
            if(value != null) savingMobileVPNwithSSLMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingConfigurationDatabaseMsg");
            if(value != null) creatingConfigurationDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.generatingPoliciesMsg");
            if(value != null) generatingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTheXMLDocumentMsg");
            if(value != null) creatingTheXMLDocumentMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.backingUpTheConfigFileMsg");
            if(value != null) backingUpTheConfigFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.validatingConfigurationFileMsg");
            if(value != null) validatingConfigurationFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.compilingFirewallRulesMsg");
            if(value != null) compilingFirewallRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingConfigDatabaseMsg");
            if(value != null) buildingConfigDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.writingConfigurationFileMsg");
            if(value != null) writingConfigurationFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingFileToDiskMsg");
            if(value != null) savingFileToDiskMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.buildingTemplateDatabaseMsg");
            if(value != null) buildingTemplateDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.creatingTemplateDatabaseMsg");
            if(value != null) creatingTemplateDatabaseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.invalidTemplateFileMsg");
            if(value != null) invalidTemplateFileMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingTemplateToDiskMsg");
            if(value != null) savingTemplateToDiskMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.unknownLicenseMsg");
            if(value != null) unknownLicenseMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingInheritanceSettingsMsg");
            if(value != null) loadingInheritanceSettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingInheritanceSettingsMsg");
            if(value != null) savingInheritanceSettingsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingGatewayWirelessControllerMsg");
            if(value != null) loadingGatewayWirelessControllerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingHotspotMsg");
            if(value != null) loadingHotspotMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQuotaRulesMsg");
            if(value != null) loadingQuotaRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingQuotaActionsMsg");
            if(value != null) loadingQuotaActionsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPoliciesMsg");
            if(value != null) loadingPoliciesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPolicyTagsMsg");
            if(value != null) loadingPolicyTagsMsg = value;	

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingPolicyTagsMsg");
            if(value != null) savingPolicyTagsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingPolicyFiltersMsg");
            if(value != null) loadingPolicyFiltersMsg = value;	

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingPolicyFiltersMsg");
            if(value != null) savingPolicyFiltersMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingGatewayWirelessControllerMsg");
            if(value != null) savingGatewayWirelessControllerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingHotspotMsg");
            if(value != null) savingHotspotMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingQuotaRulesMsg");
            if(value != null) savingQuotaRulesMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingQuotaActionsMsg");
            if(value != null) savingQuotaActionsMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingL2TPMsg");
            if(value != null) loadingL2TPMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingL2TPMsg");
            if(value != null) savingL2TPMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingVpnRouteMsg");
            if(value != null) loadingVpnRouteMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingVpnRouteMsg");
            if(value != null) savingVpnRouteMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingAuthPortalMsg");
            if(value != null) loadingAuthPortalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingAuthPortalMsg");
            if(value != null) savingAuthPortalMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.loadingLogonBannerMsg");
            if(value != null) loadingLogonBannerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingLogonBannerMsg");
            if(value != null) savingLogonBannerMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.updatingManagedClientMsg");
            if(value != null) updatingManagedClientMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.savingManagedClientMsg");
            if(value != null) savingManagedClientMsg = value;

            value = LocalizeUtils.getResStr(res, "VPMConfigManager.ui.finishingUpMsg");
            if(value != null) finishingUpMsg = value;

        }
        catch ( Throwable t )
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
