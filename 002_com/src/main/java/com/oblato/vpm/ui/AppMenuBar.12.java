package com.oblato.vpm.ui;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigDialog;
import com.oblato.vpm.ui.antivirus.wiz.ActivateGavWizard;
import com.oblato.vpm.ui.antivirus.wiz.WizardObj;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnConfigDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.geo.GEOBlockingDialog;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog;
import com.oblato.vpm.ui.ips.wiz.ActivateIpsWizard;
import com.oblato.vpm.ui.mobilesecurity.MobileSecurityConfigDialog;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.wiz.ActivateSpamscreenWizard;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.webblocker.ConfigWebBlockerDialog;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerWizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar of the frame. It holds one Tasks menu whose entries depend on the per-service config
 * flags and on template mode, and it also receives UI, property-manager and menu events.
 */
public class AppMenuBar extends JMenuBar
  implements UIEventListener, PropertyManagerListener, MenuListener
{
  private static Logger logger = Logger.getLogger(AppMenuBar.class);

  private WebBlockerWizard webBlockerWizard = null;

  private JMenu menuTasks;
  private JMenuItem itemMobileSecurity;
  private JMenuItem itemGEOBlocking;
  private JMenuItem menuAccessPortal;
  private JMenuItem itemQuarantineServer;
  private JMenuItem itemRA;
  private JMenu menuSpamscreen;

  private JMenu menuIPS;
  private JMenuItem itemIPS_114;
  private JMenuItem itemAppControl;
  private JMenuItem itemDLP;
  private JMenuItem itemAPT;
  private JMenuItem itemDNSWatch;
  private JMenuItem itemIAV;
  private JMenuItem itemBotnet;

  private JMenuItem itemTCR;

  private ImageIcon iconBlank;

  private static char activateMenuItemMne;
  private static char appControlMenuItemMne;
  private static char tasksMenuMne;
  private static char quarantineServerMenuItemMne;
  private static char dlpMenuItemMne;
  private static char webBlockMenuMne;
  private static char spamBlockerMenuMne;
  private static char configureMenuItemMne;
  private static char gatewayAntiVirusMenuMne;
  private static char intrusionPreventionMenuMne;
  private static char raMenuItemMne;
  private static char botnetMenuItemMne;
  private static char aptMenuItemMne;
  private static char geoBlockingMenuItemMne;

  private static String activateMenuItem;
  private static String appControlMenuItem;
  private static String accessPortalMenuItem;
  private static String tasksMenu;
  private static String spamBlockerMenu;
  private static String configureMenuItem;
  private static String gatewayAntiVirusMenu;
  private static String intrusionPreventionMenu;
  private static String intrusionPreventionDotMenu;
  private static String webBlockMenu;

  private static String quarantineServerMenuItem;
  private static String webBlockerService;
  private static String dlpMenuItem;
  private static String dlpFeature;
  private static String dnswatchMenuItem;
  private static String spamBlockerEnabledMsg;
  private static String gatewayAntiVirusEnabledMsg;
  private static String intrusionPreventionEnabledMsg;
  private static String aptMenuItem;
  private static String aptFeature;
  private static String mobileSecurityMenuItem;
  private static String geoBlockingMenuItem;
  private static String tcrMenuItem;
  private static String iavMenuItem;
  private static String iavFeature;
  private static String tcrMenuItem126;
  private static String raMenuItem;
  private static String botnetMemuItem;
  private static String raFeature;

  /**
   * Per-service flags read by buildTasksMenu: 0 hides the service's entries, any other value shows
   * them, and 2 also adds an "Activate" item outside template mode.
   */
  private int configWebblocker;
  private int configSpamblocker;
  private int configVirusBlocker;
  private int configIPS;
  private int configQuarantine;
  private int configRED;
  private int configAppControl;
  private int configDLP;
  private int configDNSWatch;
  private int configIAV;

  private ConfigWebBlockerDialog configWebBlocker = null;

  /**
   * In template mode license checks are skipped and no "Activate" items are built.
   */
  private boolean isTemplateMode = false;

  /**
   * Set while the menu is built and read later by the listeners when they format their
   * confirmation messages, so they must stay assigned after building.
   */
  private String antiVirusMenu;
  private String ipsMenu;
  private VpmFrame parent = null;

  /**
   * Builds the Tasks menu from the config flags. Items appear in the order they are added here.
   * parent must already be set, because the TCR label reads parent.getPropertyManager() during the
   * build.
   */
  private void buildTasksMenu() {
      /* I18N_STRING "Tasks" menu bar item */
      menuTasks = new JMenu(tasksMenu);
      menuTasks.setMnemonic(tasksMenuMne);
      menuTasks.addMenuListener(this);

      menuAccessPortal = new JMenuItem(accessPortalMenuItem);
      menuAccessPortal.setIcon(iconBlank);

      // Always present. Outside template mode the license result decides whether the dialog opens
      // editable. In template mode it opens with true.
      menuAccessPortal.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          try {
            boolean enabled = true;
            if (!isTemplateMode) {
              enabled = checkClientlessVpnLicense();
            }
            ClientlessVpnConfigDialog dialog = new ClientlessVpnConfigDialog(
                    parent, parent.getPropertyManager(), enabled, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuTasks.add(menuAccessPortal);

      if(0 != configAppControl){
        itemAppControl = new JMenuItem(appControlMenuItem, appControlMenuItemMne);
        itemAppControl.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
              if (!isTemplateMode) {
                  enabled = checkBoradwebAppControlLicense();
              }
              AppBlockingActionsDialog actionDlg = new AppBlockingActionsDialog(parent, parent.getPropertyManager(), enabled, true);
            actionDlg.snapToCenter(parent);
            actionDlg.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
          }
        });
        menuTasks.add(itemAppControl);
      }

      // APT is controlled by the antivirus flag, not a flag of its own.
      if(0 != configVirusBlocker){
        itemAPT = new JMenuItem(aptMenuItem, aptMenuItemMne);
        itemAPT.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            menuAPT_actionPerformed(ae);
            }
        });
        menuTasks.add(itemAPT);
      }

      // Botnet, Geo Blocking and Reputation Authority are all controlled by configRED and all use
      // checkRALicense.
      if(0 != configRED) {
        itemBotnet = new JMenuItem(botnetMemuItem, botnetMenuItemMne);

        itemBotnet.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
            if (!isTemplateMode) {
              enabled = checkRALicense();
            }

            BotnetDetectionDialog dialog = new BotnetDetectionDialog(
                    parent, parent.getPropertyManager(), enabled, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
        });
        menuTasks.add(itemBotnet);
      }

      if(0 != configDLP){

        itemDLP = new JMenuItem(dlpMenuItem, dlpMenuItemMne);
        itemDLP.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            menuDLP_actionPerformed(ae);
          }
        });
        menuTasks.add(itemDLP);
      }
      if(0 != configDNSWatch){
        itemDNSWatch = new JMenuItem(dnswatchMenuItem);
        itemDNSWatch.addActionListener( (ActionEvent ae) -> { menuDNSWatch_actionPerformed(ae);  });
        menuTasks.add(itemDNSWatch);
      }

      if (0 != configVirusBlocker) {
        /* I18N_STRING Gateway AntiVirus menu bar item */
        antiVirusMenu = gatewayAntiVirusMenu;
        JMenu menu2 = new JMenu(antiVirusMenu);
        menu2.setMnemonic(gatewayAntiVirusMenuMne);

        menuTasks.add(menu2);

        // "Activate" needs the flag to equal exactly 2 and a live device. A value of 1 shows only
        // "Configure".
        if ( (2 == configVirusBlocker) && (!isTemplateMode)) {
          /* I18N_STRING "Activate" */
          JMenuItem menuGAVRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
          menuGAVRun.setIcon(WGImageFactory.getInstance().getImage(
          "com/oblato/vpm/images/Wiz16.png"));

          menuGAVRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              try {
                boolean enabled = true;

                enabled = checkGavLicense();

                // An unlicensed service stops here. The license check is expected to tell the user
                // why.
                if(!enabled)
                  return;

                WizardObj wizardObj = new WizardObj(parent
                        .getPropertyManager());

                // If the service is not yet enabled for all, a DNS check comes first and then the
                // activation wizard. If it is already enabled, the user is asked whether to open
                // the configuration dialog instead.
                if (!wizardObj.isServiceAlreadyEnabledForAll()) {

                    if(!checkDNSConfigured(gatewayAntiVirusMenu)) {
                      return;
                    } else {
                    ActivateGavWizard dialog = new ActivateGavWizard(parent,
                            parent.getPropertyManager(), null);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                    }
                    return;
                } else {

                  // The menu name fills both {0} and {1} in the message pattern.
                  String message = MessageFormat.format(gatewayAntiVirusEnabledMsg,
                          antiVirusMenu, antiVirusMenu);
                  int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                  // Closing the prompt counts the same as No.
                  if (reply == JOptionPane.CLOSED_OPTION ||
                                  reply == JOptionPane.NO_OPTION) {
                    return;
                  }

                  // Reached only after a successful license check, so the dialog opens with true.
                  GavTopLevelConfigDialog dialog = new GavTopLevelConfigDialog(
                          parent, parent.getPropertyManager(), true, true);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
                }

              } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                CommonUtils.showErrorDialog(parent, e);
              }
            }
          });
          menu2.add(menuGAVRun);
        }

        /* I18N_STRING Configure */
        JMenuItem menuGAV = new JMenuItem(configureMenuItem, configureMenuItemMne);
        menuGAV.setIcon(WGImageFactory.getInstance().getImage(
                "com/oblato/vpm/images/GAV16.png"));

        menuGAV.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              // Starts false, so in template mode this dialog opens with false. Outside template
              // mode the license result decides. The dialog does not open at all when the DNS
              // check returns false.
              boolean enabled = false;
              if (!isTemplateMode) {
                enabled = checkGavLicense();
              }
              if(!checkDNSConfigured(gatewayAntiVirusMenu)) {
                return;
              }
              GavTopLevelConfigDialog dialog = new GavTopLevelConfigDialog(
                      parent, parent.getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menu2.add(menuGAV);

      }
    if(0 != configRED) {
        itemGEOBlocking = new JMenuItem(geoBlockingMenuItem, geoBlockingMenuItemMne);
        itemGEOBlocking.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                try {
                    boolean enabled = true;
                    if (!isTemplateMode) {
                        enabled = checkRALicense();
                    }

                    GEOBlockingDialog dialog = new GEOBlockingDialog(
                            parent, parent.getPropertyManager(), enabled, true);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    CommonUtils.showErrorDialog(parent, e);
                }
            }
        });
        menuTasks.add(itemGEOBlocking);
      }

      if (0 != configIAV) {
        itemIAV = new JMenuItem(iavMenuItem);
        itemIAV.addActionListener( (ActionEvent ae) -> {menuIAV_actionPerformed(ae); });
        menuTasks.add(itemIAV);
      }
      if (0 != configIPS) {
        /* I18N_STRING Intrusion Prevention menu bar item */
        ipsMenu = intrusionPreventionMenu;
        menuIPS = new JMenu(ipsMenu);
        menuIPS.setMnemonic(intrusionPreventionMenuMne);
        menuTasks.add(menuIPS);

        // Same Activate/Configure pattern as antivirus, but with the IPS license, the IPS wizard
        // object and the IPS messages.
        if ( (2 == configIPS) && (!isTemplateMode)) {
          /* I18N_STRING "Activate" */
          JMenuItem menuIPSRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
          menuIPSRun.setIcon(WGImageFactory.getInstance().getImage(
                  "com/oblato/vpm/images/Wiz16.png"));

          menuIPSRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              try {
                boolean enabled = true;

                enabled = checkIpsLicense();
                if( !enabled)
                  return;

                com.oblato.vpm.ui.ips.wiz.WizardObj wizardObj = new com.oblato.vpm.ui.ips.wiz.WizardObj(parent.getPropertyManager() );

                if ( ! wizardObj.isServiceAlreadyEnabledForAll() ) {
                  if(!checkDNSConfigured(intrusionPreventionMenu)) {
                    return;
                  } else {
                    ActivateIpsWizard dialog = new ActivateIpsWizard(parent, parent.getPropertyManager(), null);
                    dialog.snapToCenter(parent);
                    dialog.setVisible(true);
                  }
                  return;
                } else {
                  String message = MessageFormat.format( intrusionPreventionEnabledMsg, ipsMenu, ipsMenu );

                  int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                  if (reply == JOptionPane.CLOSED_OPTION || reply == JOptionPane.NO_OPTION) {
                    return;
                  }

                  IpsTopLevelConfigDialog ipsDialog = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);

                  ipsDialog.snapToCenter(parent);
                  ipsDialog.setVisible(true);
                }

              } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                CommonUtils.showErrorDialog(parent, e);
              }
            }
          });

          menuIPS.add(menuIPSRun);
        }

        /* I18N_STRING Configure */
        JMenuItem menuIPSSettings = new JMenuItem(configureMenuItem, configureMenuItemMne);
        menuIPSSettings.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/IPS16.png"));

        menuIPSSettings.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            try {
              // As with antivirus Configure, template mode leaves this false.
              boolean enabled = false;
              if (!isTemplateMode) {
                enabled = checkIpsLicense();

              }
              if ( ! checkDNSConfigured(intrusionPreventionMenu)) {
                return;
              }
              IpsTopLevelConfigDialog ipsDialog = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(),
              enabled, true);
              ipsDialog.snapToCenter(parent);
              ipsDialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menuIPS.add(menuIPSSettings);
      }
      // A second IPS entry under the same flag. It is a plain item beside the IPS submenu, uses
      // checkBoradwebIpsLicense, and opens IPSMainDialog. It uses the same mnemonic as the IPS
      // submenu.
      if (0 != configIPS) {
        itemIPS_114 = new JMenuItem(intrusionPreventionDotMenu, intrusionPreventionMenuMne);

        itemIPS_114.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            try {
              boolean enabled = true;
              if (!isTemplateMode) {
                enabled = checkBoradwebIpsLicense();
              }
              IPSMainDialog dialog = new IPSMainDialog(parent, parent
                      .getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            } catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });
        menuTasks.add(itemIPS_114);
      }

      // Mobile Security menu item
      itemMobileSecurity = new JMenuItem(mobileSecurityMenuItem);
      itemMobileSecurity.setIcon(iconBlank);
      itemMobileSecurity.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          boolean enabled = true;
          if (!isTemplateMode) {
            enabled = checkMobileSecurityLicense();
          }
          MobileSecurityConfigDialog dialog = new MobileSecurityConfigDialog(
                  parent, parent.getPropertyManager(), enabled, true);
          dialog.snapToCenter(parent);
          dialog.setVisible(true);
        }
      });
      menuTasks.add(itemMobileSecurity);

      if (0 != configQuarantine)
      {

        itemQuarantineServer = new JMenuItem(quarantineServerMenuItem, quarantineServerMenuItemMne);
        itemQuarantineServer.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              if (!isTemplateMode)
              {
                // The label text names five services, while the array holds eight feature ids,
                // including trial variants. Keep the two in step when a service is added or
                // removed.
                String features =
                        gatewayAntiVirusMenu + ", " +  iavFeature + ", " + aptFeature + ", " + dlpFeature  +
                                ", or " + spamBlockerMenu;
                int[] feautreList = {Feature.FEATURE_V_AV,
                  Feature.FEATURE_V_INTELLIGENT_AV,
                  Feature.FEATURE_V_INTELLIGENT_AV_TRIAL,
                  Feature.FEATURE_V_APT,
                  Feature.FEATURE_V_APT_TRIAL,
                  Feature.FEATURE_V_DLP,
                  Feature.FEATURE_V_DLP_TRIAL,
                  Feature.FEATURE_V_SPAMBLOCKER
                };
                // Runs only outside template mode. The dialog below opens after it in either mode.
                checkServiceLicenseMulti( feautreList,
                        features, true);
              }


            QuarantineServerDialog dialog = new QuarantineServerDialog(
                    parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuTasks.add(itemQuarantineServer);
    }

    if (0 != configRED)
    {

      itemRA  = new JMenuItem(raMenuItem, raMenuItemMne);
      itemRA.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          try
          {

            boolean enabled = true;
            if (!isTemplateMode)
            {
              enabled = checkRALicense();
            }

            // The license result only sets editability. The DNS check decides whether the dialog
            // opens.
            if(checkDNSConfigured(raFeature))
            {
              ReputationAuthTopLevelConfigDialog dialog = new ReputationAuthTopLevelConfigDialog(
                      parent, parent.getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });

      menuTasks.add(itemRA);
    }

    if (0 != configSpamblocker)
    {
      /* I18N_STRING spamBlocker menu */
      menuSpamscreen = new JMenu(spamBlockerMenu);
      menuSpamscreen.setMnemonic(spamBlockerMenuMne);
      menuTasks.add(menuSpamscreen);

      // Same Activate pattern as antivirus and IPS.
      if ((2 == configSpamblocker) && (!isTemplateMode))
      {
        /* I18N_STRING "Activate" */
        JMenuItem menuSpamscreenRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
        menuSpamscreenRun.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));

        menuSpamscreenRun.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              boolean enabled = true;

              enabled = checkSpamBlockerLicense();

              if(!enabled)
              {
                return;
              }

              com.oblato.vpm.ui.spamscreen.wiz.WizardObj wizardObj =
                      new com.oblato.vpm.ui.spamscreen.wiz.WizardObj(parent.getPropertyManager());

              if (!wizardObj.isServiceAlreadyEnabledForAll())
              {
                if(checkDNSConfigured(spamBlockerMenu)) {
                  ActivateSpamscreenWizard dialog = new ActivateSpamscreenWizard(parent, parent.getPropertyManager(), null);
                  dialog.snapToCenter(parent);
                  dialog.setVisible(true);
                }
                return;
              }
              else
              {
                // Unlike the antivirus and IPS prompts, this message is shown as-is, without
                // MessageFormat.
                String strId = spamBlockerEnabledMsg;
                String message = strId;


                int reply = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);

                if ((reply == JOptionPane.CLOSED_OPTION) ||
                        (reply == JOptionPane.NO_OPTION))
                {
                  return;
                }

                SpamscreenTopLevelConfigDialog dialog = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
                dialog.snapToCenter(parent);
                dialog.setVisible(true);
              }

            }
            catch (Throwable e)
            {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
              CommonUtils.showErrorDialog(parent, e);
            }
          }
        });

        menuSpamscreen.add(menuSpamscreenRun);
      }


      /* I18N_STRING Configure */
      JMenuItem menuSpamscreenSettings = new JMenuItem(configureMenuItem, configureMenuItemMne);
      menuSpamscreenSettings.setIcon(WGImageFactory.getInstance().getImage(
              "com/oblato/vpm/images/Spam16.png"));

      menuSpamscreenSettings.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          try
          {
            // Template mode leaves this false, as in the other Configure items.
            boolean enabled = false;
            if (!isTemplateMode)
            {
              enabled = checkSpamBlockerLicense();
            }

            if(checkDNSConfigured(spamBlockerMenu)) {
              SpamscreenTopLevelConfigDialog dialog = new SpamscreenTopLevelConfigDialog(parent, parent
                      .getPropertyManager(), enabled, true);
              dialog.snapToCenter(parent);
              dialog.setVisible(true);
            }
          }
          catch (Throwable e)
          {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
          }
        }
      });
      menuSpamscreen.add(menuSpamscreenSettings);
    }

    // The label is picked once, when the menu is built. A later change of OS compatibility does
    // not relabel the item.
    if (ConfigUtils.isOSCompat_12_6_plus(parent.getPropertyManager())) {
      itemTCR = new JMenuItem(tcrMenuItem126);
    } else {
      itemTCR = new JMenuItem(tcrMenuItem);
    }
    itemTCR.setIcon(iconBlank);
    itemTCR.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        menuTCR_actionPerformed(ae);
      }
    });
    menuTasks.add(itemTCR);

    if (0 != configWebblocker) {
      JMenu menu2 = new JMenu(webBlockMenu);
      menu2.setMnemonic(webBlockMenuMne);
      menuTasks.add(menu2);

      if ( (2 == configWebblocker) && (!isTemplateMode)) {
        JMenuItem menuWebRun = new JMenuItem(activateMenuItem, activateMenuItemMne);
        menuWebRun.setIcon(WGImageFactory.getInstance().getImage ( "com/oblato/vpm/images/Wiz16.png"));

        menuWebRun.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            if ( checkWebBlockerLicense())
            {
              // Reuses a wizard that is still showing instead of opening a second one. A hidden or
              // closed instance is replaced by a new one.
              if (webBlockerWizard != null && webBlockerWizard.isVisible() ) {
                webBlockerWizard.toFront();
              } else {
                // The last opened wizard is kept in the field so the next click can find it.
                webBlockerWizard = new WebBlockerWizard(parent,
                WebBlockerWizard.TITLE, true);
                webBlockerWizard.setLocationRelativeTo(parent);
                webBlockerWizard.setVisible(true);
              }
            }
          }
        });
        menu2.add(menuWebRun);
      }

      JMenuItem menuWebConfig = new JMenuItem(configureMenuItem, configureMenuItemMne);
      menuWebConfig.setIcon(WGImageFactory.getInstance().getImage ( "com/oblato/vpm/images/service_www_small.gif"));

      menuWebConfig.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          // Same template-mode rule as the other Configure items: the dialog opens with false.
          boolean enabled = false;
          if (!isTemplateMode)
          {
            enabled = checkWebBlockerLicense();
          }
          if(checkDNSConfigured(webBlockerService)) {
            // Same reuse rule as the wizard. A visible configuration dialog is brought to the
            // front, and it keeps the enabled value it was created with.
            if (configWebBlocker != null && configWebBlocker.isVisible()) {
              configWebBlocker.toFront();
            } else {
              configWebBlocker = new ConfigWebBlockerDialog(parent,
              ConfigWebBlockerDialog.TITLE, enabled, true);
              configWebBlocker.setLocationRelativeTo(parent);
              configWebBlocker.setVisible(true);
            }
          }


        }
      });
      menu2.add(menuWebConfig);

    }

    // An empty Tasks menu is never added to the bar.
    if ( menuTasks.getMenuComponentCount() > 0 ) {
        add( menuTasks );
    }
  }

}
