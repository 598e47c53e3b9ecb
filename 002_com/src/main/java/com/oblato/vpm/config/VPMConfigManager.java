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

public class VPMConfigManager extends DefaultConfigManager
{
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(VPMConfigManager.class);

  static final String resourceFile = "com.oblato.vpm.config.Resource";
  static java.util.ResourceBundle res = null;

  // Localizable messages
  private static String warnDialogTitle = "";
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
  private static String loadingBovpnTLSClientsMsg;
  private static String savingBovpnTLSClientsMsg;
  private static String loadingTLSProfilesMsg;
  private static String savingTLSProfileMsg;
  private static String loadingHTTPSExceptionOverrideMsg;
  private static String savingHTTPSExceptionOverrideMsg;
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

  private ConfigDB configDB;

  /**
   * Runs after the field initializers above, so the "" defaults are already set.
   * resourceDefaults() is called before the bundle is loaded, so whatever it sets survives when
   * loading the bundle or initLocalization() throws. Throwable is caught and logged so that a
   * failure here never stops the class from loading.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch(Throwable t)
    {
      logger.error(t.getMessage(), t);
    }
  }

  static Vector missingTags = new Vector();

  public static void clearMissingTags()
  {
    missingTags.clear();
  }

  /**
   * Ignores duplicates, so each tag is kept once, in order of first addition. The contains check
   * walks the whole vector, so each call costs time linear in the number of tags.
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
    configDB = new ConfigDB();
  }

  /**
   * Constructor
   */
  public VPMConfigManager(IPropertyManager pmgr)
  {
    // Unlike the no-argument constructor, this one never assigns configDB, so it stays null and
    // getConfigDB() returns null.
    super(pmgr);
  }

  /**
   * Create an empty Fusion config file as a Jdom Document.
   */
  private Document createEmptyDocument()
  {
    logger.debug("in createEmptyDocument()");

    Element root = new Element("profile");
    Document jdoc = new Document(root);
    // The DOCTYPE is added as a JDOM Comment after the root, so the output carries it as a comment
    // following the profile element and not as a real document type declaration.
    jdoc.addContent(new Comment("DOCTYPE rs-profile SYSTEM \"profile.dtd\""));

    return jdoc;
  }

  /**
   * Create an empty template as a Jdom Document.
   */
  private Document createEmptyTemplateDocument()
  {
    logger.debug("in createEmptyTemplateDocument()");

    Element root = new Element("template");
    return new Document(root);
  }

  /**
   * Create the template XML text from the config database
   */
  public String getTemplateOutputString(boolean defaultValues)
  {
    Document jdoc = createEmptyTemplateDocument();
    // Template output never carries fli values; false is always passed for that flag.
    populateDocument(jdoc, configDB, defaultValues, false);
    Format format = Format.getPrettyFormat();
    // PRESERVE overrides the trimming that the pretty format applies by default, so text content
    // keeps its whitespace exactly as stored.
    format.setTextMode(Format.TextMode.PRESERVE);
    return (new XMLOutputter(format).outputString(jdoc));
  }
  
  /**
   * Create the config XML text from the config database
   */
  public String getOutputString(boolean defaultValues)
  {
      // Shorthand for the two-argument form with fli values off.
      return getOutputString(defaultValues, false);
  }

  /**
   * Create the config XML text from the config database
   */
  public String getOutputString(boolean defaultValues, boolean fli_values)
  {
    Document jdoc = createEmptyDocument();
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
    Element root = new Element("license_key_list");
    Document jdoc = new Document(root);

    // protect the jdom document
    synchronized(jdoc.getRootElement())
    {
      try
      {
        // One license element is added per license, in list order, each holding that license's
        // content as its text.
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

    // This uses the plain pretty format without PRESERVE, so whitespace at the ends of license
    // text is trimmed in the output, unlike the config and template output.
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

    // Saved before anything changes, so the catch block can restore the previous name if opening
    // fails.
    String lastFilename = getConfigName();

    propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
    try
    {
      setConfigName(filename);
      setLoadConfigFromFile(true);

      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode(null);

      logger.info("Open file: "+filename);
      openConfig(new FileInputStream(new File(filename)));
  
      // Load the local licenses of the given file
      propMgr.getLicenseManager().loadLocalLicenses(filename);
    }
    catch (Throwable e)
    {
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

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
        
        // Cleared before loading, so a configuration that is not a cloud model never keeps the VM
        // host settings of the configuration opened before it.
        setVmHostConfig(null);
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

    String lastFilename = getConfigName();

    propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);

    try
    {
      setConfigName(filename);
      setLoadConfigFromFile(true);

      logger.debug("Reset the 11.4 flag to null");
      ((VPMPropertyManager)propMgr).setIs114Mode(null);

      logger.info("Open Template: "+filename);
      openTemplate(new FileInputStream(new File(filename)));

    }
    catch (Throwable e)
    {
      setConfigName(lastFilename);
      throw new ConfigManagerException(e);
    }
  }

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
        
        // Templates load no licenses and no VM host settings, unlike openFile.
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

    String lastFilename = getConfigName();

    try
    {
      fireStatusEventStart();

      setConfigName(filename);
      setLoadConfigFromFile(true);
      // getResourceAsStream returns null when the resource is missing, and that null is passed to
      // newConfig unchanged.
      newConfig(VpmApplication.class.getResourceAsStream("template/untitled.xml"));

      propMgr.getLicenseManager().loadLocalLicenses(null);
      // With a null model, the system parameters keep whatever the template defines.
      if (model != null)
        getConfigDB().getSystemParams().setForModel(model);

      // Reached only on success. If anything above throws, the start event gets no matching done
      // event.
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

}
