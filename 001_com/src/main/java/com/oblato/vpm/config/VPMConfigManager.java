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

public class VPMConfigManager extends DefaultConfigManager {

  private ConfigDB configDB;
  static Logger logger = Logger.getLogger(VPMConfigManager.class);

  static final String resourceFile = "com.oblato.vpm.config.Resource";
  static ResourceBundle res = null;
  private static String warnDialogTitle =  "";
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
   * These fields have no initializer and stay null unless the resource loading in the static block
   * sets them.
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

  private static String creatingConfigurationDatabaseMsg = "";
  private static String creatingTheXMLDocumentMsg =  "";
  private static String backingUpTheConfigFileMsg  =   "";
  private static String validatingConfigurationFileMsg  = "";
  private static String compilingFirewallRulesMsg  =  "";
  private static String savingFileToDiskMsg  =   "";
  private static String buildingConfigDatabaseMsg  =   "";
  private static String writingConfigurationFileMsg  =   "";
  private static String generatingPoliciesMsg  =   "";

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

  private static String unknownLicenseMsg ="";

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
	  // resourceDefaults runs before the bundle is loaded, so the message fields keep fallback
	  // values if loading or initLocalization fails. Any Throwable is only logged, so the class
	  // still loads.
	  try {
		  resourceDefaults();
		  res = WgResourceBundleLoader.getBundle(resourceFile);
		  initLocalization();
	  } catch (Throwable fe){
		  logger.error(fe.getMessage(), fe);
	  }
    // This is outside the try, so missingTags is never null, even when resource loading fails.
    missingTags = new Vector();
  }


  public static void clearMissingTags() {
    missingTags.clear();
  }

  public static void addMissingTag(String tagName) {
     // Keeps the list free of duplicates. Each add scans the whole Vector.
     if (! missingTags.contains(tagName))
        missingTags.add(tagName);
  }

  public VPMConfigManager() {
    super();
    configDB = new ConfigDB();
  }

  public VPMConfigManager(IPropertyManager propertyManager) {
    super(propertyManager);
  }

 /**
  * Create and return a new (empty) XML Document based
  * on the document version expected by the ConfigManager.
  */
  private Document createEmptyDocument() {
    logger.debug("in createEmptyDocument()");
    Element root;
    Document doc;

    root = new Element ("profile");
    doc = new Document( root );
    // The DOCTYPE is written as a plain XML comment, not a real DocType, so parsers will not
    // validate against profile.dtd. Because it is added after the root, it comes after the profile
    // element in the output.
    Comment c = new Comment("DOCTYPE rs-profile SYSTEM \"profile.dtd\"");
    doc.addContent(c);
    return doc;
  }

  private Document createEmptyTemplateDocument() {
    logger.debug("in createEmptyTemplateDocument()");
    Element root;
    Document doc;

    // Template documents use a "template" root and get no DOCTYPE comment.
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
    Document emptyDoc = createEmptyTemplateDocument();
    // Licenses are never written into a template, because saveLicenses is always false here.
    populateDocument(emptyDoc, configDB, isFullRule, false);
    // Output uses a two-space indent, new lines on, CRLF separators and untrimmed text, so
    // whitespace inside text nodes is kept as stored.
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
    // This overload never saves licenses.
    return getOutputString(isFullRule, false);
  }

  public String getOutputString(boolean isFullRule, boolean saveLicenses) {
    Document emptyDoc = createEmptyDocument();
    populateDocument(emptyDoc, configDB, isFullRule, saveLicenses);

    XMLOutputter outputter = new XMLOutputter("  ", true);
    outputter.setLineSeparator("\r\n");
    outputter.setTextTrim(false);

    String retval = outputter.outputString(emptyDoc);
    return retval;
  }

  public String getLicenseOutputString() {
      Element profile = new Element("license_key_list");
      Document doc = new Document( profile );

      synchronized (doc.getRootElement()) {
          try {
              // If the cast or any license access fails, the Throwable is logged and the list
              // holds only the licenses added so far. That can be an empty license_key_list.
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
      // Unlike the config output, license text is trimmed, so surrounding whitespace is dropped
      // from each key.
      outputter.setTextTrim(true);
    return outputter.outputString(doc);
  }

  public ConfigDB getConfigDB() {
    return configDB;
  }

  // --------------------       VPM file management  ------------------------

  @Override
  public void openFile(String fileName) throws ConfigManagerException
  {
    // The previous name is kept so a failed open can put it back. Only the name is rolled back:
    // the load-from-file flag and the cleared 11.4 mode stay as set.
    String oldFile = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", this.creatingConfigurationDatabaseMsg);
    try
    {
      this.setConfigName(fileName);
      this.setLoadConfigFromFile(true);

      // set 11.4 flag to null
      logger.debug("Reset the 11.4 flag to null");

      ((VPMPropertyManager)propMgr).setIs114Mode( null);

      logger.info("Open file: " + fileName);
      // The config is opened before the local licenses are loaded. If opening fails, no licenses
      // are loaded for this file.
      this.openConfig(new FileInputStream(new File(fileName)));
      propMgr.getLicenseManager().loadLocalLicenses(fileName);

    }
    catch(Throwable t)
    {
      this.setConfigName(oldFile);
      // Every failure, including Errors, reaches callers as a ConfigManagerException.
      throw new ConfigManagerException(t);
    }
  }

  /**
   * Same steps as openFile(String), but it uses an already parsed document. fileName is still used
   * as the config name and for the license lookup.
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
   * Templates follow the same open and rollback steps as config files, but no local licenses are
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
   * Same as newFile but without the "file.open.status" UI notification. The status start and done
   * events are still fired.
   */
  public void blockingNewFile(String fileName) throws ConfigManagerException
  {
     String oldFile = getConfigName();
    try
    {
      fireStatusEventStart();
      setConfigName(fileName);
      this.setLoadConfigFromFile(true);
      // The path is resolved relative to the package of VpmApplication, so the template must be
      // bundled next to that class.
      this.newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));
      // A null file name is passed because a new configuration has no file to read local licenses
      // from.
      propMgr.getLicenseManager().loadLocalLicenses(null);

      this.fireStatusEventDone();
    }
    catch(Throwable t)
    {
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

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
      // On failure the done status event is not fired, and only the config name is restored.
      this.setConfigName(oldFile);
      throw new ConfigManagerException(t);
    }
  }

}
