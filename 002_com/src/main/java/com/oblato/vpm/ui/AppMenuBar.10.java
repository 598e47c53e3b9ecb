package com.oblato.vpm.ui;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.bovpn.BovpnTlsConfigDialog;
import com.oblato.vpm.ui.bovpn.BovpnVifsDialog;
import com.oblato.vpm.ui.bovpn.Ike2SharedSettingsDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.VPNSettingsDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.remoteusers.L2TPMobileClientsDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.PptpConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Builds the VPN menu bar for the frame, showing or hiding its sections according to configBOVPN,
 * configMUVPN and template mode. Item handlers open modal configuration dialogs against the
 * frame's property manager.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

    /** Log4J component of AppMenuBar */
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    /**
     * Every action handler dereferences parent, so it must be set before any menu item is used.
     */
    private VpmFrame parent=null;

    private JMenu menuVPN;
    private JMenuItem menuItemIke2SharedSettings;
    /**
     * This one separator instance is kept in a field, while the other separators are created
     * fresh. A Swing component has only one parent, so adding this instance a second time would
     * move it rather than copy it.
     */
    private JSeparator vifSeperator   = new JSeparator();
    private JMenuItem menuItemVPNVirtualIfs;
    private JMenuItem menuItemBovpnTls;

    private JMenu menuRemoteUsers;
    private JMenuItem menuItemMobileVpnLanding;
    private JMenuItem menuItemIpsec;
    private JMenuItem menuItemSslvpn;
    private JMenuItem menuItemSslvpn12_0;
    private JMenu menuL2tp;
    private JMenuItem menuItemL2tp;
    private JMenuItem menuItemL2tpActivate;
    private JMenuItem menuItemL2tpMobileClients;
    private JMenuItem menuItemPptp;
    private JMenuItem menuItemIkev2;

    private ImageIcon iconBlank;

    /**
     * Labels and mnemonics are static, so all instances of this class share one set.
     */
    private static char activateMenuItemMne;

    private static char mobileVPNMenuMne;
    private static char proposalsMenuItemMne;
    private static char ike2SharedMenuItemMne;
    private static char tunnelsMenuItemMne;
    private static char vpnMenuMne;
    private static char gatewaysMenuItemMne;
    private static char bovpnPolicyMenuItemMne;
    private static char bovpnVirtualIfsMenuItemMne;
    private static char ipSecMenuItemMne;
    private static char pptpMenuItemMne;
    private static char sslMenuItemMne;

    private static char vpnSettingMenuItemMne;
    private static char configureMenuItemMne;
    private static char mobileClientsMenuItemMne;
    private static char l2tpMenuMne;
    private static char ikev2MenuItemMne;
    private static char bovpnTlsMenuItemMne;
    private static char mobileVpnLandingMenuItemMne;
    private static char l2tpMenuItemMne;

    private static String activateMenuItem;
    private static String vpnMenu;
    private static String gatewaysMenuItem;
    private static String tunnelsMenuItem;
    private static String bovpnPolicyMenuItem;
    private static String bovpnVirtualIfsMenuItem;
    private static String proposalsMenuItem;
    private static String ike2SharedMenuItem;

    private static String mobileVPNMenu;
    private static String ipSecMenuItem;
    private static String pptpMenuItem;
    private static String sslMenuItem;

    private static String vpnSettingMenuItem;
    private static String configureMenuItem;
    private static String mobileClientsMenuItem;
    private static String configNetworkInterfaceMsg;
    private static String l2tpMenu;
    private static String ikev2SharedSettingsMsg;
    private static String ikev2MenuItem;
    private static String bovpnTlsMenuItem;
    private static String mobileVpnLandingMenuItem;
    private static String l2tpMenuItem;

    /**
     * 0 leaves out the branch office items and the VPN Settings item. Any other value shows them,
     * and 2 also adds the policy wizard.
     */
    private int configBOVPN;
    /**
     * 0 leaves out the whole mobile VPN section, including its leading separator.
     */
    private int configMUVPN;

    private boolean isTemplateMode=false;

    /**
     * Defaults to 3, which matches the count that buildVPNMenu records when configBOVPN is 2. The
     * value stays 3 in template mode or when configBOVPN is 0.
     */
    private int vpnVirtualIfsPos=3;


    /** Cluster Use Only
     *
     * Determine if network interface has NOT been configured
     * Open up Network Interface configuration if the interfaces are missing or invalid for HA
     *
     */
    private boolean validNetworkForCluster(){

        // Runs two checks in order: physical interfaces must exist, and then they must pass the HA
        // validation. When either check fails, the user sees the message, gets one chance in the
        // network dialog, and the check runs once more. The recheck straight after setVisible
        // relies on the dialog blocking until it is closed.
        IPropertyManager mgr=parent.getPropertyManager();

        // make sure config has physical interfaces
        if (!ConfigUtils.ArePhyscialInterfacesConfigured(mgr))
        {
            UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            NetworkPropDialog networkdialog=new NetworkPropDialog(parent, mgr, true);
            networkdialog.snapToCenter(parent);
            networkdialog.setVisible(true);
            if (ConfigUtils.ArePhyscialInterfacesConfigured(mgr)==false)
            {
                return false; // failed to config interface
            }
        } //  if (!ConfigUtils.ArePhyscialInterfacesConfigured(mgr))
        // A null result means the interfaces are valid for HA. A non-null result is the text shown
        // to the user.
        String errorInfo = ConfigUtils.validateInterfacesForHA(mgr);
        if (errorInfo != null)
        {
            UtilDialog.info(parent, errorInfo, ConfigConst.GENERIC_DIALOG_TITLE);

            NetworkPropDialog networkdialog=new NetworkPropDialog(parent, mgr, true);
            networkdialog.snapToCenter(parent);
            networkdialog.setVisible(true);

            errorInfo = ConfigUtils.validateInterfacesForHA(mgr);
            if (errorInfo != null)
            {
                return false; // failed to config interface
            }

        }

        return true;  // Current config ok

    }



    //-------------------------------------------
    // VPN menu
    //-------------------------------------------
    private void buildVPNMenu()
    {
        // In template mode nothing is built and menuVPN stays null. Otherwise the menu is attached
        // to the bar only if at least one component was added, so with configBOVPN and configMUVPN
        // both 0 no VPN menu appears.
        if (!isTemplateMode)
        {
        // initialize vpn menu
        menuVPN=new JMenu(vpnMenu);
        menuVPN.setMnemonic(vpnMenuMne);
        menuVPN.addMenuListener(this);

        JMenuItem item = null;

        // configBOVPN: 0 hides the branch office items, 2 also shows the policy wizard
        int menuItemCount=0;   // number of item groups added so far, used to place separators

        //-------------------------------------------
        // Gateways section
        //-------------------------------------------
        if ( 0!=configBOVPN)
        {
            item=new JMenuItem(AppMenuBar.gatewaysMenuItem, AppMenuBar.gatewaysMenuItemMne);
            // The gray icon is the one Swing paints when the item is disabled.
            item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BrchOffGate-normal.png"));
            item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BrchOffGate-gray.png"));
            item.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent actionEvent)
                {
                    parent.dialogGateways();
                }
            });
            menuVPN.add(item);
            menuItemCount++;

            // tunnels-manual
            item=new JMenuItem(AppMenuBar.tunnelsMenuItem, AppMenuBar.tunnelsMenuItemMne);
            item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffTunn-normal-2.png"));
            item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffTunn-gray-2.png"));
            item.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    parent.dialogTunnels();
                }
            });

            // add tunnels menu item
            menuVPN.add(item);
            menuItemCount++;

            // bovpn policy wizard
            if (2==configBOVPN)
            {
                item=new JMenuItem(AppMenuBar.bovpnPolicyMenuItem, AppMenuBar.bovpnPolicyMenuItemMne);
                item.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffWiz-normal-2.png"));
                item.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/BOffWiz-gray-2.png"));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        new BovpnPolicyWizard(parent);
                    }
                });

                // add bovpn wizard menu item
                menuVPN.add(item);
                menuItemCount++;
            }
            // add seperator for BOVPN-VirtualInterface menu item
            if ( (menuItemCount)>0) menuVPN.add(vifSeperator);
            // Records how many items come before the virtual interfaces item. With configBOVPN 1
            // that is 2 (gateways, tunnels), and with configBOVPN 2 it is 3 because the wizard is
            // added too. It replaces the default of 3 only when the branch office section is
            // built.
            vpnVirtualIfsPos=menuItemCount;
            // bovpn virtual interfaces
            menuItemVPNVirtualIfs=new JMenuItem(bovpnVirtualIfsMenuItem, bovpnVirtualIfsMenuItemMne);
            menuItemVPNVirtualIfs.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    // A Throwable from building or showing the dialog is printed, logged and shown
                    // to the user, so it does not reach the event dispatch thread. The handlers
                    // below that use the same pattern behave the same way.
                    try
                    {
                        BovpnVifsDialog bovpnVifs=new BovpnVifsDialog(parent, parent.getPropertyManager(), true);
                        bovpnVifs.snapToCenter(parent);
                        bovpnVifs.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            });
            // add menu item for BOVPN virtual interfaces
            menuVPN.add(menuItemVPNVirtualIfs);
            menuItemCount++;

            // edit tls-bovpn
            menuItemBovpnTls= new JMenuItem(AppMenuBar.bovpnTlsMenuItem, AppMenuBar.bovpnTlsMenuItemMne);
            menuItemBovpnTls.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        BovpnTlsConfigDialog bovpnTlsDlg=new BovpnTlsConfigDialog(parent, parent.getPropertyManager(), true);
                        bovpnTlsDlg.snapToCenter(parent);
                        bovpnTlsDlg.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            });
            // add menu item for BOVPN over TLS
            menuVPN.add(menuItemBovpnTls);
            menuItemCount++;

            // Add a seperator if we are not already starting our next group
            if ((menuItemCount) > 0) {
                menuVPN.add(new JSeparator());
            }

            // IKEv2 Shared Settings
            menuItemIke2SharedSettings=new JMenuItem(ike2SharedMenuItem, ike2SharedMenuItemMne);
            menuItemIke2SharedSettings.setIcon(iconBlank);
            menuItemIke2SharedSettings.addActionListener(event -> {
                try {
                    // A missing shared IKEv2 object stops here with an error naming the default
                    // IKEv2 gateway, and the settings dialog does not open. The name is passed
                    // through MessageFormat, so ikev2SharedSettingsMsg must follow MessageFormat
                    // syntax, where single quotes act as escapes.
                    if (IKEPolicyObj.getIkev2SharedObj(parent.getPropertyManager()) == null) {
                        // This identifier is a fixed literal, while the message pattern around it
                        // comes from ikev2SharedSettingsMsg.
                        String msgIdentify = "WG Default IKEv2 Gateway";
                        String msg = MessageFormat.format(ikev2SharedSettingsMsg, msgIdentify);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    } else {
                        Ike2SharedSettingsDialog ike2DiaLog = new Ike2SharedSettingsDialog(parent, parent.getPropertyManager(), true);
                        ike2DiaLog.snapToCenter(parent);
                        ike2DiaLog.setVisible(true);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                    CommonUtils.showErrorDialog(parent, ex);
                }
            });
            menuVPN.add(menuItemIke2SharedSettings);
            menuItemCount++;

            // phase 2 proposals
            item=new JMenuItem(AppMenuBar.proposalsMenuItem, AppMenuBar.proposalsMenuItemMne);
            item.setIcon(iconBlank);
            item.addActionListener(new ActionListener()
                    {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        Phase2ProposalsDialog proposalsDlg=new Phase2ProposalsDialog(parent, parent.getPropertyManager(), true);
                        proposalsDlg.snapToCenter(parent);
                        proposalsDlg.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }

                }
                    });
            // add menu item ProposalsMenuItem
            menuVPN.add(item);
            menuItemCount++;

        }

        //-------------------------------------------
        // Mobile section
        //-------------------------------------------
        if ( 0!=configMUVPN)
        {
            // Add a seperator if we are not already starting our next group
            if ((menuItemCount)>0) menuVPN.add(new JSeparator());

           // The remote users submenu gets the same menu listener as the top VPN menu.
           menuRemoteUsers=new JMenu(mobileVPNMenu);
           menuRemoteUsers.setMnemonic(mobileVPNMenuMne);
           menuRemoteUsers.addMenuListener(this);

           // add submenu for users to gateway
           menuVPN.add(menuRemoteUsers);

           menuItemMobileVpnLanding = new JMenuItem(mobileVpnLandingMenuItem, mobileVpnLandingMenuItemMne);
           menuItemMobileVpnLanding.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/remote-normal.png"));
           menuItemMobileVpnLanding.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/remote-gray.png"));
           menuItemMobileVpnLanding.addActionListener(event -> doMobileVpnLanding());

           menuItemIpsec=new JMenuItem(ipSecMenuItem, ipSecMenuItemMne);
           menuItemIpsec.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }


                    MuvpnConfigMainDialog muVpnDlg=new MuvpnConfigMainDialog(parent, parent.getPropertyManager(), true);
                    muVpnDlg.snapToCenter(parent);
                    muVpnDlg.setVisible(true);
                }

            }
               );

           menuItemPptp=new JMenuItem(pptpMenuItem, pptpMenuItemMne);
           menuItemPptp.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }


                    PptpConfigMainDialog pptpDialog=new PptpConfigMainDialog(parent, parent.getPropertyManager(), true);
                    pptpDialog.snapToCenter(parent);
                    pptpDialog.setVisible(true);
                }

            }
               );

           // Built from the text alone, with the mnemonic set afterwards. This has the same effect
           // as the two-argument constructor used elsewhere.
           menuItemIkev2 = new JMenuItem(AppMenuBar.ikev2MenuItem);
           menuItemIkev2.setMnemonic(ikev2MenuItemMne);
           menuItemIkev2.addActionListener(event -> doMenuItemMobileIkev2());

           menuItemSslvpn=new JMenuItem(sslMenuItem, sslMenuItemMne);
           menuItemSslvpn.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                       {
                            // make sure config has physical interfaces
                            if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
                            {
                                UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                                NetworkPropDialog networkdialog=new NetworkPropDialog(parent, parent.getPropertyManager(), true);
                                networkdialog.snapToCenter(parent);
                                networkdialog.setVisible(true);
                                if (ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())==false)
                                {
                                    return; // failed to config interface
                                }
                            }
                    }

                    // make sure compatibility version is set
                    { 
                            // The cast assumes the frame's property manager is a
                            // VPMPropertyManager. Any other IPropertyManager would throw
                            // ClassCastException here. Only an empty string counts as "no
                            // compatibility version", so a null value skips the prompt.
                            String compatVersion=((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
                            if("".equals(compatVersion))
                            {
                                CompatibilityVersionDialog dlg=null;
                                dlg=new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
                                dlg.snapToCenter(parent);
                                dlg.setVisible(true);

                                // The version is re-read only when the dialog returns OK. If the
                                // user cancels or closes it, the earlier empty value stays, and
                                // the check below stops before the SSL VPN dialog opens.
                                if (dlg.getReturnCode() == JOptionPane.OK_OPTION)
                                {
                                    // version selected, check again
                                    compatVersion=((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
                                }

                                if ("".equals(compatVersion))
                                {
                                    // no version set, do not open the dialog
                                    return;
                                }
                            }
                    }

                    SslVpnConfigMainDialog sslVPNDlg=new SslVpnConfigMainDialog(parent, parent.getPropertyManager(), true);
                    sslVPNDlg.snapToCenter(parent);
                    sslVPNDlg.setVisible(true);
                }

            }
               );

           // Uses the same label and mnemonic as menuItemSslvpn but runs doMenuItemSslvpn instead
           // of the inline handler above.
           menuItemSslvpn12_0=new JMenuItem(sslMenuItem, sslMenuItemMne);
           menuItemSslvpn12_0.addActionListener(event -> doMenuItemSslvpn());

           // ====================================
           // Begin L2TP Sub Menu
           // ====================================
           menuL2tp=new JMenu(l2tpMenu);
           menuL2tp.setMnemonic(l2tpMenuMne);

           // level 1 of menu
           //-------------------
           //  | - L2TP
           menuItemL2tp = new JMenuItem(AppMenuBar.l2tpMenuItem);
           menuItemL2tp.setMnemonic(l2tpMenuItemMne);
           menuItemL2tp.addActionListener(event -> doMenuItemMobileL2TP());


           // level 2 of menu -- Activate Command
           //-------------------
           // | - Activate
           menuItemL2tpActivate=new JMenuItem(activateMenuItem, activateMenuItemMne);
           // Activate, Configure and Mobile Clients are added to menuL2tp in this order, which is
           // the order they appear in the submenu.
           menuL2tp.add(menuItemL2tpActivate);
           menuItemL2tpActivate.addActionListener(event -> doActivateMobileL2TP());

           // level2 of menu - configure
           //------------------
           //  | - Configure
           JMenuItem configureMenuItem2=new JMenuItem(configureMenuItem, configureMenuItemMne);
           menuL2tp.add(configureMenuItem2);
           configureMenuItem2.addActionListener(event -> doConfigureMobileL2TP());

           // level 2 of menu mobile clients table
           //-------------------
           //  | - mobile Clients
           menuItemL2tpMobileClients=new JMenuItem(mobileClientsMenuItem, mobileClientsMenuItemMne);
           menuL2tp.add(menuItemL2tpMobileClients);
           menuItemL2tpMobileClients.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    // Unlike the handlers with try/catch, nothing here catches exceptions locally.
                    L2TPMobileClientsDialog l2tpDlg=new L2TPMobileClientsDialog(parent, parent.getPropertyManager(), true);
                    l2tpDlg.snapToCenter(parent);
                    l2tpDlg.setVisible(true);
                }
            }
               );

            // ====================================
            // End L2TP Sub Menu
            // ====================================

           menuItemCount++;

           // end remote users section
           //-------------------------------------------

       }

        //-------------------------------------------
        // VPN Settings
        //-------------------------------------------
        if ( 0!=configBOVPN)
        {
            // Add a seperator if we are not already starting our next group
            if ((menuItemCount)>0) menuVPN.add(new JSeparator());

           // Placed after the mobile section, so it is always the last item of the VPN menu. It is
           // built only when branch office items are enabled.
           JMenuItem menuItemVPNSettings=new JMenuItem(vpnSettingMenuItem, vpnSettingMenuItemMne);
           menuItemVPNSettings.setIcon(iconBlank);
           menuItemVPNSettings.addActionListener(new ActionListener()
                   {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    try
                    {
                        VPNSettingsDialog bovpnVsettings=new VPNSettingsDialog(parent, parent.getPropertyManager(), true);
                        bovpnVsettings.snapToCenter(parent);
                        bovpnVsettings.setVisible(true);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                        CommonUtils.showErrorDialog(parent, ex);
                    }
                }
            }
               );

           // add menu item for VPN settings
           menuVPN.add(menuItemVPNSettings);
        }

        // if anything is add to menu add menu to frame
        if (menuVPN.getMenuComponentCount()>0) add(menuVPN);

   }

    }


}
