package com.oblato.vpm.ui;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.actionitems.AppBlockersListDialog;
import com.oblato.vpm.ui.actionitems.ContentActionsListDialog;
import com.oblato.vpm.ui.actionitems.ProxyActionsListDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.actionitems.SchedulesListDialog;
import com.oblato.vpm.ui.actionitems.SdWanActionsListDialog;
import com.oblato.vpm.ui.alias.AliasesDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.auth.SingleSignOnDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.autotask.AutotaskDialog;
import com.oblato.vpm.ui.config.CertificateConfigDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.config.TemplateFeatureKeyConfigDialog;
import com.oblato.vpm.ui.connectwise.ConnectWiseDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.quota.QuotaMainDialog;
import com.oblato.vpm.ui.svcicon.SnatListDialog;
import com.oblato.vpm.ui.tigerpaw.TigerpawDialog;
import com.oblato.vpm.ui.tls.TLSProfileMainDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wgcloud.WGCloudDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar whose Setup menu is built from the int permission fields and the template-mode flag. An
 * entry is only created when its flag allows it. Entries the user may not use are left out rather
 * than shown disabled.
 */
public class AppMenuBar extends JMenuBar implements
    UIEventListener, PropertyManagerListener, MenuListener
{
	/**
	 * Handlers dereference parent when clicked, so it must be set before any Setup item is used.
	 * Every dialog is built with it and centered on it.
	 */
	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	private VpmFrame parent = null;
  private JMenu menuSetup;
  private JMenuItem itemSetupSystem;
  private JMenuItem itemSetupFeature;
  private JMenuItem itemSetupFeatureKey;
  private JMenuItem itemSetupAlias;
  private JMenuItem itemSetupLogging;
  private JMenu menuSetupAuth;
	private JSeparator hotspotSeparator = new JSeparator();
  private JMenuItem menuHotspot;
  private JMenuItem itemSetupCert;
  private JMenu menuSetupActions;
  private JMenuItem itemTrafficMgmts;
  private JMenuItem itemAppBlockers;
  private JMenu menuSetupTechIntegrations;
  private JSeparator techIntegrationsSeparator = new JSeparator();
  private JMenuItem itemConnectWise;  
  private JMenuItem itemAutotask;
  private JMenuItem itemTigerpaw;
  private JMenuItem itemWGCloud;
  private JMenu menuSetupThreat;
  private JMenuItem itemThreatPacket;
  private JMenuItem itemThreatSite;
  private JMenuItem itemThreatPort;

  private JMenuItem itemSetupNtp; 
  private JMenuItem itemSetupSnmp; 
  private JMenuItem itemSetupGlobal;
  private JMenuItem itemSetupCompatVersion;
  
  private JMenuItem itemQuotas;
  private JMenuItem itemContents;
  private JMenuItem itemTLSProfiles;
  private JMenuItem menuItemRedundantSSO;
	private JMenuItem itemSetupNetflow;
	private JMenuItem itemSetupDns;
	private JMenuItem itemSdwan;
	private JMenuItem itemNetworkWireless;
	private JMenuItem itemSnat;	
	private ImageIcon iconBlank;
  
  /**
   * Mnemonics and labels are static, so they are shared by every AppMenuBar. buildSetupMenu reads
   * them, so they must hold their values before it runs.
   */
  private static char setupMenuMne;
  private static char systemMenuItemMne;
  private static char featureMenuItemMne;
  private static char aliasesMenuItemMne;
  private static char loggingMenuItemMne;
  private static char authMenuMne;
  private static char authServerMenuItemMne;
  private static char authUsrMenuItemMne;
  private static char authSettingMenuItemMne;
  private static char ssoMenuItemMne;
  private static char hotspotMenuItemMne;
  private static char actionsMenuMne;
  private static char trafficMgmtMenuItemMne;
  private static char proxiesMenuItemMne;
  private static char appBlockerMenuItemMne;
  private static char schedulesMenuItemMne;
  private static char threatProtectMenuMne;
  private static char blockPortsMenuItemMne;
  private static char packetHandlingMenuItemMne;
  private static char blockSitesMenuItemMne;
  private static char ntpMenuItemMne;
  private static char snmpMenuItemMne;
  private static char globalSettingMenuItemMne;
  private static char manageClientMenuItemMne;
  private static char snatMenuItemMne;
  private static char compatVersionMenuItemMne;
  private static char certMenuItemMne;
  
  private static char contentsMenuItemMne;
  private static char netflowMenuItemMne;
  private static char dnsTemplateMenuItemMne;  
  private static char sdwanMenuItemMne;
  
  private static String setupMenu;
  private static String systemMenuItem;
  private static String featureMenuItem;
  private static String aliasesMenuItem;
  private static String loggingMenuItem;
  private static String authMenu;
  private static String authServerMenuItem;
  private static String authUsrMenuItem;
  private static String authSettingMenuItem;
  private static String ssoMenuItem;
  private static String hotspotMenuItem;
  private static String actionsMenu;
  private static String trafficMgmtMenuItem;
  private static String proxiesMenuItem;  
  private static String appBlockerMenuItem;
  private static String schedulesMenuItem;
  private static String threatProtectMenu;
  private static String packetHandlingMenuItem;
  private static String blockSitesMenuItem;
  private static String blockPortsMenuItem;
  private static String ntpMenuItem;
  private static String snmpMenuItem;
  private static String globalSettingMenuItem;
  private static String manageClientMenuItem;
  private static String wgCloudMenuItem;
  private static String configNetworkInterfaceMsg;
  private static String snatMenuItem;
  private static String enableWirelessGuestMsg;
  private static String compatVersionMenuItem;
  private static String certMenuItem;
  private static String quotasMenuItem;
  private static String connectWiseMenuItem;
  private static String contentsMenuItem;
  private static String techIntegrationsMenu;
  private static String autotaskMenuItem;
  private static String tigerpawMenuItem;
  private static String tlsProfilesMenuItem;
  private static String dnsTemplateMenuItem;
  private static String sdwanMenuItem;
  private static String netflowMenuItem;
  
  /**
   * Each of these acts as a switch: nonzero builds the matching menu entries, zero leaves them out
   * entirely.
   */
  private int configPolicies;
  private int configGeneral;
  private int updateFeatures;
  private int configLogging;
  private int configAuth;
  private int configUsers;
  private int blockedPortSite; // have all options under blocked ports/sites
  private int configAppBlocker;
  private int configNetwork;
  private int configManagedClient;
  
  /**
   * When true, the menu is built for a template. System properties, packet handling, blocked sites
   * and ports, WG Cloud and managed clients are left out. The feature-key config, SD-WAN and DNS
   * items are created instead, where their flags allow.
   */
  private boolean isTemplateMode = false;

  /**
   * Builds the Setup menu in groups. itemCount counts the entries in the current group. A
   * separator is added after a group only when that group got at least one entry, and the count is
   * then reset, so an empty group adds no separator of its own.
   */
  private void buildSetupMenu() 
  {    
    this.menuSetup = new JMenu(setupMenu);
    this.menuSetup.setMnemonic(setupMenuMne);
    this.menuSetup.addMenuListener(this);
    // s counts the entries put into the Authentication submenu and decides whether that submenu is
    // attached.
    int itemCount=0,s=0;
    JMenuItem tmpTrackedMenuItem= null;
    // For example, configGeneral = 0 drops System, Aliases, Certificates, NTP, SNMP, Compatibility
    // Version and packet handling in one step.
    boolean isGeneralShown = (0!=configGeneral);
    
    //System menu
    if (isGeneralShown && !isTemplateMode) 
    {
      this.itemSetupSystem = new JMenuItem(AppMenuBar.systemMenuItem, AppMenuBar.systemMenuItemMne);
      this.itemSetupSystem.setIcon(iconBlank);
      this.itemSetupSystem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  // On failure this handler only prints and logs the error. Unlike most handlers
                  // here, it shows no error dialog.
                  try
                  {
                      SystemPropDialog dialog = new SystemPropDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupSystem);
      itemCount++;
    }    
    
    //Feature... menu
    if (0 != updateFeatures) 
    {
    	// Template mode gets a separate item that opens the feature-key template dialog instead of
    	// the license dialog. That item has no F accelerator.
    	if (!isTemplateMode)
    	{
	      this.itemSetupFeature = new JMenuItem(AppMenuBar.featureMenuItem, AppMenuBar.featureMenuItemMne);
        this.itemSetupFeature.setIcon(iconBlank);
	      // Plain F with no modifier key opens the license dialog.
	      this.itemSetupFeature.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,0));
	      this.itemSetupFeature.addActionListener(
	          new ActionListener()
	          {
	              public void actionPerformed(ActionEvent e)
	              {
	                  try
	                  {
	                      LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
	                      dialog.snapToCenter(parent);
	                      dialog.setVisible(true);
	                  }
	                  catch(Throwable t) {
	                      // Catching Throwable keeps a failure while building or showing the
	                      // dialog from leaving the listener. The stack trace is logged and the
	                      // user gets an error dialog.
	                      t.printStackTrace();
	                      logger.error(t.getMessage(), t);
	                      CommonUtils.showErrorDialog(parent, t);
	                  }
	              }
	          }                                  
	      );
	      this.menuSetup.add(this.itemSetupFeature);
    	}
    	else
    	{
    	  this.itemSetupFeatureKey = new JMenuItem(AppMenuBar.featureMenuItem);
        this.itemSetupFeatureKey.setIcon(iconBlank);
    	  this.itemSetupFeatureKey.setMnemonic(featureMenuItemMne);
    	  this.itemSetupFeatureKey.addActionListener(
    	      new ActionListener()
    	      {
    	          public void actionPerformed(ActionEvent e)
    	          {
    	              try
    	              {
    	                  TemplateFeatureKeyConfigDialog dialog = new TemplateFeatureKeyConfigDialog(parent, parent.getPropertyManager(), true);
    	                  dialog.snapToCenter(parent);
    	                  dialog.setVisible(true);
    	              }
    	              catch(Throwable t) {
    	                  t.printStackTrace();
    	                  logger.error(t.getMessage(), t);
    	                  CommonUtils.showErrorDialog(parent, t);
    	              }
    	          }
    	      }                                  
    	  );
    	  this.menuSetup.add(this.itemSetupFeatureKey);
    	}
      itemCount++;
    }
    
    //Add separator between
    if (itemCount > 0) {
    	
      // Close the System/Feature group, and reset the count so the next group starts from zero.
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }

    if (isGeneralShown) 
	  {
      this.itemSetupAlias = new JMenuItem(AppMenuBar.aliasesMenuItem, AppMenuBar.aliasesMenuItemMne);
      this.itemSetupAlias.setIcon(iconBlank);
      this.itemSetupAlias.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      AliasesDialog dialog = new AliasesDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupAlias);
	    itemCount++;      
    }

    //Logging menu
    if (0 != configLogging) 
	  {
      this.itemSetupLogging = new JMenuItem(AppMenuBar.loggingMenuItem, AppMenuBar.loggingMenuItemMne);
      // Swing paints the gray image when the item is disabled.
      this.itemSetupLogging.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/loggdSrvr-normal.png"));
      this.itemSetupLogging.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/loggdSrvr-gray.png"));
      this.itemSetupLogging.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogLogging();
              }
          }                                  
      );																	                    
      this.menuSetup.add(this.itemSetupLogging);
	    itemCount++;
	  }
    
    //Authentication menu
    s=0;
    // The Authentication submenu is always created here, but it is only attached later if s > 0.
    this.menuSetupAuth = new JMenu(AppMenuBar.authMenu);
    this.menuSetupAuth.setIcon(iconBlank);
    this.menuSetupAuth.setMnemonic(AppMenuBar.authMenuMne);
    this.menuSetupAuth.addMenuListener(this);
    if (0 != configAuth) 
	  {
      JMenuItem menuItem = new JMenuItem(AppMenuBar.authServerMenuItem, AppMenuBar.authServerMenuItemMne);
      this.menuSetupAuth.add(menuItem);
      menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Authentctn-normal-2.png"));
      menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Authentctn-gray-2.png"));
      menuItem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogAuthServer();
              }
          }                                  
      );
      s++;
    }
    if (0 != configUsers) 
	  {
      JMenuItem menuItem = new JMenuItem(AppMenuBar.authUsrMenuItem, AppMenuBar.authUsrMenuItemMne);
      this.menuSetupAuth.add(menuItem);
      menuItem.setIcon(iconBlank);
      menuItem.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      UsersGroupsDialog dialog = new UsersGroupsDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      s++;
      this.menuSetupAuth.add(new JSeparator());
      if (0 != configAuth) 
      {
        menuItem = new JMenuItem(AppMenuBar.authSettingMenuItem, AppMenuBar.authSettingMenuItemMne);
        this.menuSetupAuth.add(menuItem);
        menuItem.setIcon(iconBlank);
        menuItem.addActionListener( 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        AuthenticationSettingsDialog dialog = new AuthenticationSettingsDialog(parent, parent.getPropertyManager(), true);
                        dialog.snapToCenter(parent);
                        dialog.setVisible(true);
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                        CommonUtils.showErrorDialog(parent, t);
                    }
                }
            }                                  
        );
        s++;
        
        this.menuItemRedundantSSO = new JMenuItem(AppMenuBar.ssoMenuItem, 
            AppMenuBar.ssoMenuItemMne);
        this.menuItemRedundantSSO.setIcon(iconBlank);
        
        this.menuItemRedundantSSO.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              try {
                  SingleSignOnDialog dialog = new SingleSignOnDialog(parent, parent.getPropertyManager(), true);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
              }
              catch(Throwable t) {
                  t.printStackTrace();
                  logger.error(t.getMessage(), t);
                  CommonUtils.showErrorDialog(parent, t);
              }
          }
      });
      this.menuSetupAuth.add(menuItemRedundantSSO);
      s++;
      
      this.menuSetupAuth.add(this.hotspotSeparator);
      this.menuHotspot = new JMenuItem(AppMenuBar.hotspotMenuItem, AppMenuBar.hotspotMenuItemMne);
      this.menuSetupAuth.add(this.menuHotspot);
      this.menuHotspot.setIcon(iconBlank);
      this.menuHotspot.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try {
                      // This cast expects the frame's property manager to be a VPMPropertyManager.
                      // A failed cast, like any other failure here, lands in the catch below.
                      VPMPropertyManager vpm = (VPMPropertyManager) parent.getPropertyManager();
                      // Outside 114 mode, Hotspot needs the WG-Wireless-Guest interface with
                      // wireless enabled. A missing interface or a missing wireless object counts
                      // as disabled.
                      if (vpm.is114Mode() == false) {
                          // Hotspot is supported on the wireless guest port, check to see if it is enabled
                          boolean guestEnabled = false;
                          InterfaceObj networkIf = (InterfaceObj) vpm.getProp("interface", "WG-Wireless-Guest");
                          if (networkIf != null && networkIf.getWirelessIfObj() != null) {
                              guestEnabled = networkIf.getWirelessIfObj().isEnable();
                          }
                          if (!guestEnabled) {
                              int result = UtilDialog.confirm_yes_no(parent, enableWirelessGuestMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                              // Whatever the answer, this click ends here. Yes only forwards to
                              // the Network > Wireless item when that item exists, and the user
                              // has to pick Hotspot again afterwards.
                              if (result == JOptionPane.YES_OPTION) {
                                  // Pressing Yes to enable the Guest interface should send the user to Network->Wireless
                                  if (itemNetworkWireless != null)
                                      itemNetworkWireless.doClick();
                              }
                              // return if the wireless guest is not enabled
                              return;
                          }
                      }

                      // Hotspot also needs configured physical interfaces, so the user is told why
                      // and sent through the network dialog first.
                      if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
                          UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                          NetworkPropDialog dialog = new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                          dialog.snapToCenter(parent);
                          dialog.setVisible(true);
                          // Check again once the network dialog returns. If the interfaces are
                          // still not configured, the Hotspot dialog is not opened.
                          if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
                              return;
                          }
                      }

                      HotspotDialog dialog = new HotspotDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      s++;
      
      }
      // Attach the Authentication submenu only when it holds at least one entry, so an empty
      // submenu is never shown.
      if (s > 0) 
      {
        this.menuSetup.add(this.menuSetupAuth);
        itemCount++;
      }
    }
    
    //Certificates menu
    if (isGeneralShown) 
	  {
      this.itemSetupCert = new JMenuItem(AppMenuBar.certMenuItem, AppMenuBar.certMenuItemMne);
      this.itemSetupCert.setIcon(iconBlank);
      this.itemSetupCert.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CertificateConfigDialog dialog = new CertificateConfigDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupCert);
	    itemCount++;      
    }
    
    //Add separator between
    if (itemCount > 0) {
      // Close the Aliases/Logging/Authentication/Certificates group.
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }
    
    
    this.menuSetupActions = new JMenu(AppMenuBar.actionsMenu);
    this.menuSetupActions.setIcon(iconBlank);
    this.menuSetupActions.setMnemonic(AppMenuBar.actionsMenuMne);
    this.menuSetupActions.addMenuListener(this);
    // actionCount decides whether the Actions submenu is attached at all.
    int actionCount=0;
    // configPolicies gates traffic management, proxies, content, TLS profiles, schedules, SNAT,
    // quotas and, in template mode, SD-WAN.
    boolean isPolicyShown = (0!=configPolicies);
    
    if (isPolicyShown) 
	  {
      this.itemTrafficMgmts = new JMenuItem(AppMenuBar.trafficMgmtMenuItem, AppMenuBar.trafficMgmtMenuItemMne);
      this.itemTrafficMgmts.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new QoSesListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemTrafficMgmts);
  	
      JMenuItem itemProxies = 
      		new JMenuItem(AppMenuBar.proxiesMenuItem, AppMenuBar.proxiesMenuItemMne);
      itemProxies.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new ProxyActionsListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(itemProxies);
      actionCount++;
      
      this.itemContents = new JMenuItem(AppMenuBar.contentsMenuItem, AppMenuBar.contentsMenuItemMne);
      this.itemContents.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new ContentActionsListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemContents);
      actionCount++;
      
// Start TLS Profiles ====================================
      itemTLSProfiles = new JMenuItem(tlsProfilesMenuItem);
      // Unlike its neighbours, the TLS Profiles item has no mnemonic.
      itemTLSProfiles.addActionListener(event -> {
        try
        {
          CommonPropDialog dialog = new TLSProfileMainDialog(parent, parent.getPropertyManager(), true);
          dialog.snapToCenter(parent);
          dialog.setVisible(true);
        }
        catch(Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
          CommonUtils.showErrorDialog(parent, t);
        }
      });
      menuSetupActions.add(itemTLSProfiles);
      actionCount++;
// End TLS Profiles ======================================
    }

    if (0 != configAppBlocker) 
	  {
      this.itemAppBlockers = new JMenuItem(AppMenuBar.appBlockerMenuItem, AppMenuBar.appBlockerMenuItemMne);
      this.itemAppBlockers.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new AppBlockersListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemAppBlockers);
	    actionCount++;
    }

    if (isPolicyShown) 
	  {
      JMenuItem itemSchedules = new JMenuItem(AppMenuBar.schedulesMenuItem, AppMenuBar.schedulesMenuItemMne);
      itemSchedules.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new SchedulesListDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(itemSchedules);
	    actionCount++;
	  }

    if (isPolicyShown) 
    {
      this.itemSnat = new JMenuItem(AppMenuBar.snatMenuItem, AppMenuBar.snatMenuItemMne);
      this.itemSnat.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    CommonPropDialog dialog = new SnatListDialog(parent, parent.getPropertyManager(), false, true);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                }
                catch(Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                    CommonUtils.showErrorDialog(parent, t);
                }
            }
        }                                  
      );
      this.menuSetupActions.add(this.itemSnat);
      actionCount++;                
    }
    
    // This is the same condition as isPolicyShown.
    if (0 != configPolicies) 
	  {
      this.itemQuotas = new JMenuItem(AppMenuBar.quotasMenuItem);
      this.itemQuotas.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      CommonPropDialog dialog = new QuotaMainDialog(parent, parent.getPropertyManager(), true);
                      dialog.snapToCenter(parent);
                      dialog.setVisible(true);
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetupActions.add(this.itemQuotas);
      actionCount++;
    }

    // SD-WAN actions are offered only for templates, and only with policy rights.
    if (this.isTemplateMode && isPolicyShown) 
    {
    this.itemSdwan = new JMenuItem(AppMenuBar.sdwanMenuItem, AppMenuBar.sdwanMenuItemMne);
    this.itemSdwan.addActionListener(event -> {
          try
          {
            CommonPropDialog dialog = new SdWanActionsListDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
          catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
          }
    });
    this.menuSetupActions.add(this.itemSdwan);
    actionCount++;
    }


    //Add separator between
    if (actionCount > 0) {
      // The Actions submenu is attached only if it received an entry. In template mode no
      // separator follows it.
      this.menuSetup.add(this.menuSetupActions);
      if (!this.isTemplateMode)
        this.menuSetup.add(new JSeparator());
    }
    
    //Threat protection menu
    this.menuSetupThreat = new JMenu(AppMenuBar.threatProtectMenu);
    // The Threat Protection submenu is attached unconditionally. Which entries it holds depends on
    // the mode and flags below.
    this.menuSetupThreat.setIcon(iconBlank);
    this.menuSetupThreat.setMnemonic(AppMenuBar.threatProtectMenuMne);
    this.menuSetup.add(this.menuSetupThreat);
    
    this.itemThreatPacket = new JMenuItem(AppMenuBar.packetHandlingMenuItem, AppMenuBar.packetHandlingMenuItemMne);
    this.itemThreatPacket.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/packet-normal-3.png"));
    this.itemThreatPacket.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/packet-gray-3.png"));
    this.itemThreatPacket.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parent.dialogDefaultPacket();
            }
        }                                  
    );
    // Packet handling is listed only outside template mode and only with general config rights.
    // Its listener is attached either way.
    if (isGeneralShown && !isTemplateMode) 
      this.menuSetupThreat.add(this.itemThreatPacket);

    // Blocked sites and ports are not offered for templates. The separator keeps them apart from
    // packet handling.
    if (!isTemplateMode && 0 != blockedPortSite)
    {
      this.menuSetupThreat.add(new JSeparator());
      
      // Add the submenu item for Blocked Site
      this.itemThreatSite = new JMenuItem(AppMenuBar.blockSitesMenuItem, AppMenuBar.blockSitesMenuItemMne);
      this.itemThreatSite.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blockedSites-normal.png"));
      this.itemThreatSite.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blockedSites-gray.png"));
      
      this.itemThreatSite.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogBlockedSites();
              }
          }                                  
      );
      this.menuSetupThreat.add(this.itemThreatSite);
      
      // Add the submenu item for Blocked Port
      this.itemThreatPort = new JMenuItem(AppMenuBar.blockPortsMenuItem, AppMenuBar.blockPortsMenuItemMne);
      this.itemThreatPort.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BlockdPorts-normal.png"));
      this.itemThreatPort.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BlockdPorts-gray.png"));
      
      this.itemThreatPort.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogBlockedPorts();
              }
          }                                  
      );
      this.menuSetupThreat.add(this.itemThreatPort);
    }

    if (isGeneralShown) 
	  {
      this.itemSetupNtp = new JMenuItem(AppMenuBar.ntpMenuItem, AppMenuBar.ntpMenuItemMne);
      this.itemSetupNtp.setIcon(iconBlank);
      this.itemSetupNtp.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogNTP();
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupNtp);

      this.itemSetupSnmp = new JMenuItem(AppMenuBar.snmpMenuItem, AppMenuBar.snmpMenuItemMne);
      this.itemSetupSnmp.setIcon(iconBlank);
      this.itemSetupSnmp.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  parent.dialogSNMP();
              }
          }                                  
      );
      this.menuSetup.add(this.itemSetupSnmp);
      
      // Netflow item
      this.itemSetupNetflow = new JMenuItem(AppMenuBar.netflowMenuItem, AppMenuBar.netflowMenuItemMne);
      this.itemSetupNetflow.setIcon(iconBlank);
      this.itemSetupNetflow.addActionListener(this::doNetflow);

      // NTP and SNMP together add one to the count. Only whether the count is nonzero matters for
      // the separator below.
      itemCount++;      
    }
    // DNS server item for templates
	  if(this.isTemplateMode && 0 != configNetwork) 
	  {
	    this.itemSetupDns = new JMenuItem(AppMenuBar.dnsTemplateMenuItem, AppMenuBar.dnsTemplateMenuItemMne);
	    this.itemSetupDns.setIcon(iconBlank);
	    this.itemSetupDns.addActionListener(this::doTemplateDns);

	  }

    if (itemCount > 0) {
      this.menuSetup.add(new JSeparator());
      itemCount = 0;
    }

    // The tech integrations submenu and its trailing separator are added in every mode. Autotask,
    // ConnectWise and Tigerpaw are always inside it.
    this.menuSetupTechIntegrations = new JMenu(AppMenuBar.techIntegrationsMenu);
    this.menuSetup.add(this.menuSetupTechIntegrations);

    this.menuSetup.add(this.techIntegrationsSeparator);
    this.itemAutotask = new JMenuItem(AppMenuBar.autotaskMenuItem);
    this.itemAutotask.setIcon(iconBlank);
    this.itemAutotask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            AutotaskDialog dialog = new AutotaskDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );
    this.menuSetupTechIntegrations.add(this.itemAutotask);
    
    this.itemConnectWise = new JMenuItem(AppMenuBar.connectWiseMenuItem);
    this.itemConnectWise.setIcon(iconBlank);

    this.itemConnectWise.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            ConnectWiseDialog dialog = new ConnectWiseDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );

    this.menuSetupTechIntegrations.add(this.itemConnectWise);

    this.itemTigerpaw = new JMenuItem(AppMenuBar.tigerpawMenuItem);
    this.itemTigerpaw.setIcon(iconBlank);

    this.itemTigerpaw.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            TigerpawDialog dialog = new TigerpawDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          }
        }
    );

    this.menuSetupTechIntegrations.add(this.itemTigerpaw);


    // WG Cloud is shown only outside template mode. It counts toward the separator placed before
    // Global Settings.
    if(!this.isTemplateMode)
    {
      this.itemWGCloud = new JMenuItem(AppMenuBar.wgCloudMenuItem);

      this.itemWGCloud.setIcon(iconBlank);

      this.itemWGCloud.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              WGCloudDialog dialog = new WGCloudDialog(parent, parent.getPropertyManager(), true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          }
      );

      this.menuSetup.add(this.itemWGCloud);

      ++itemCount;
    }

    if (0 != configManagedClient && !isTemplateMode) 
	  {
      JMenuItem menuItemMobileClient = 
      		new JMenuItem(AppMenuBar.manageClientMenuItem, AppMenuBar.manageClientMenuItemMne);
      menuItemMobileClient.setActionCommand(AppMenuBar.manageClientMenuItem);
      menuItemMobileClient.setIcon(iconBlank);
      // Plain M with no modifier key opens managed clients.
      menuItemMobileClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,0));
      menuItemMobileClient.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  try
                  {
                      parent.showManagedClient();
                  }
                  catch(Throwable t) {
                      t.printStackTrace();
                      logger.error(t.getMessage(), t);
                      CommonUtils.showErrorDialog(parent, t);
                  }
              }
          }                                  
      );
      this.menuSetup.add(menuItemMobileClient);
	    itemCount++;
    }

    if (isPolicyShown) 
    {
      // A separator goes before Global Settings only if WG Cloud or managed clients were added
      // since the last separator.
      if (itemCount > 0)
        this.menuSetup.add(new JSeparator());
      
      this.itemSetupGlobal = new JMenuItem(AppMenuBar.globalSettingMenuItem, AppMenuBar.globalSettingMenuItemMne);
      this.itemSetupGlobal.setIcon(iconBlank);
      this.itemSetupGlobal.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    parent.dialogGlobalSettings();
                }
            }                                  
        );
      this.menuSetup.add(this.itemSetupGlobal);
    }
    
    if (isGeneralShown) 
    {
      this.itemSetupCompatVersion = new JMenuItem(AppMenuBar.compatVersionMenuItem, AppMenuBar.compatVersionMenuItemMne);
      this.itemSetupCompatVersion.setIcon(iconBlank);
      this.itemSetupCompatVersion.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // On failure this handler only prints and logs the error; no error dialog is
                    // shown.
                    try
                    {
                        CompatibilityVersionDialog dialog = new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
                        dialog.snapToCenter(parent);
                        dialog.setVisible(true);
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            }                                  
        );
      this.menuSetup.add(this.itemSetupCompatVersion);
    }
    
    // getMenuComponentCount also counts separators and submenus, so any added component makes the
    // Setup menu appear on the bar.
    if (this.menuSetup.getMenuComponentCount() > 0)
      this.add(this.menuSetup);
  }
}
