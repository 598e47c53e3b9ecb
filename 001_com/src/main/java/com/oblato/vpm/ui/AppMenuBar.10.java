package com.oblato.vpm.ui;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.apt.APTMainDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * The application menu bar. Holds the menu action handlers, the license and
 * DNS checks that gate them, the help menu, the bridge-mode menu state, the
 * version dialog and the UI event handling.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {
    private static Logger logger = Logger.getLogger(AppMenuBar.class);

    private VpmFrame parent = null;

    private JMenuItem itemSaveTemplateToServer;
    private JMenuItem itemSaveConfigToServer;
    private JMenuItem itemFileBackup;
    private JMenuItem itemFileRestore;
    private JMenuItem itemFileUpgrade;
    private JMenuItem itemFileManageAdminUsers;
    private JCheckBoxMenuItem itemCreateBackup;

    private JMenuItem deleteMenuItem;

    private JRadioButtonMenuItem radioItemLIcons, radioItemDetails;
    private JCheckBoxMenuItem itemAutoOrder;

    private JMenuItem itemNetworkModem;
    private JMenuItem menuItemNat;
    private JMenuItem menuItemRoutes;
    private JMenuItem menuItemDynamicRoutes;
    private JMenuItem itemGatewayWirelessController;
    private JMenu menuFirecluster;
    private JMenu menuVPN;

    private JMenu menuHelp;
    private JMenuItem menuHelpAbout;

    private ImageIcon iconBlank;

    // mnemonics
    private static char helpMenuMne;
    private static char aboutMenuItemMne;
    private static char helpContentsMenuItemMne;

    private static String natMenuItem;
    private static String routesMenuItem;
    private static String dynamicRoutingMenuItem;
    private static String spamBlockerMenu;
    private static String gatewayAntiVirusMenu;
    private static String intrusionPreventionMenu;
    private static String webBlockerService;
    private static String dlpFeature;
    private static String helpMenu;
    private static String aboutMenuItem;
    private static String helpContentsMenuItem;
    private static String invalidServiceKeyMsg;
    private static String configureDNSMsg;
    private static String activeNMenuItemText;
    private static String disableInBridgeModeMsg;
    private static String warnDNSMsg;
    private static String disableFireClusterInBridgeMode;
    private static String disableVPNInBridgeMode;
    private static String modemMenuItem;
    private static String disableClusterMsg;
    private static String aptFeature;
    private static String raFeature;
    private static String appControlFeature;
    /**
     * These are treated as on/off flags in handleBridgeMode, where zero means the matching menus
     * are not managed.
     */
    private int configNetwork, configBOVPN, configMUVPN;

    /**
     * This starts true and is changed only by the "main.ui.readonly" event.
     */
    private boolean modifyAllowed = true;
    private boolean isTemplateMode = false;

    public void menuAPT_actionPerformed(ActionEvent e) {
        try {
            boolean allowEdit = false;

            // In template mode there is no device license to check, so the APT dialog is always
            // editable there.
            if (!isTemplateMode) {
                allowEdit = checkServiceLicense(Feature.FEATURE_V_APT, aptFeature);
            } else {
                allowEdit = true;
            }

            APTMainDialog dlg = new APTMainDialog(this.parent, this.parent.getPropertyManager(), allowEdit, true);
            dlg.snapToCenter(this.parent);
            dlg.setVisible(true);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.parent, t);
        }
    }

    /**
     * A license check happens only outside template mode. In template mode allowEdit stays false.
     */
    public void menuDLP_actionPerformed(ActionEvent e) {
        try {
            boolean allowEdit = false;

            if (!isTemplateMode) {
                allowEdit = checkDLPLicense();
            }

            DLPMainDialog dlg = new DLPMainDialog(this.parent, this.parent.getPropertyManager(), allowEdit, true);
            dlg.snapToCenter(this.parent);
            dlg.setVisible(true);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.parent, t);
        }
    }

    private boolean checkDLPLicense() {
        return checkServiceLicense(Feature.FEATURE_V_DLP, dlpFeature);
    }

    private boolean checkWebBlockerLicense() {
        return checkServiceLicense(Feature.FEATURE_V_WEBBLOCKER, webBlockerService);
    }

    private boolean checkSpamBlockerLicense() {
        return checkServiceLicense(Feature.FEATURE_V_SPAMBLOCKER, spamBlockerMenu);
    }

    private boolean checkGavLicense() {
        return checkServiceLicense(Feature.FEATURE_V_AV, gatewayAntiVirusMenu);
    }

    private boolean checkFireClusterLicense() {
        FireClusterObj fcObj = ((SystemParamsObj) this.parent.getPropertyManager().getProp("system-parameters", "")).getFireClusterObj();
        // Passing !enabled means the license dialog is offered only while the cluster is off. When
        // the cluster is already on and unlicensed, no license prompt appears and the next step
        // offers to turn the cluster off instead.
        boolean licensed = checkServiceLicense(Feature.FEATURE_V_FIRECLUSTER, activeNMenuItemText, !fcObj.getEnabled());
        // Disabling here changes the shared system-parameters object directly. The returned value
        // still reports only the license state, so it stays false even after the user agrees.
        if ( null != fcObj && fcObj.getEnabled() && !licensed && UtilDialog.confirm_yes_no(this.parent, disableClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION ) {
            fcObj.setEnabled(false);
        } //end if
        
        return licensed;
    }

    private boolean checkIpsLicense() {
        return checkServiceLicense(Feature.FEATURE_V_IPS, intrusionPreventionMenu);
    }

    private boolean checkBoradwebIpsLicense() {
        return checkServiceLicenses(Feature.FEATURE_V_IPS, Feature.FEATURE_V_IPS_TRIAL, intrusionPreventionMenu, true);
    }

    private boolean checkBoradwebAppControlLicense() {
        return checkServiceLicenses(Feature.FEATURE_V_APP_CONTROL, Feature.FEATURE_V_APP_CONTROL_TRIAL, appControlFeature, true);
    }

    private boolean checkRALicense() {
        return checkServiceLicense(Feature.FEATURE_V_RED, raFeature);
    }

    /**
     * Signature updates need only one of IPS or Gateway AntiVirus. The prompt appears only when
     * both statuses are negative, and the message names both services joined by "/".
     */
    private boolean checkGavIpsLicenseForSigUpdates() {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int ips_status = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
            int gav_status = lm.getFeatureStatus(Feature.FEATURE_V_AV);
            if ((ips_status < 0) && (gav_status < 0)) {

                Object[] params = new Object[1];
                String s = gatewayAntiVirusMenu + "/" + intrusionPreventionMenu;
                params[0] = s;

                String message = MessageFormat.format(invalidServiceKeyMsg, params);
                int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                if (rc == -1 || rc == 1) {
                    ret = false;

                } else {
                    LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                    dlg.snapToCenter(this.parent);
                    dlg.setVisible(true);

                    ips_status = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
                    gav_status = lm.getFeatureStatus(Feature.FEATURE_V_AV);
                    if ((ips_status < 0) && (gav_status < 0)) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            } else {
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    private boolean checkServiceLicense(int feature, String serviceName) {
        return checkServiceLicense(feature, serviceName, true);
    }

    /**
     * A negative status from the license manager means the feature is not licensed. A reply of -1
     * or 1 from the yes/no dialog counts as a refusal and gives false. Any other reply opens the
     * modal license dialog, and the status is read again after it closes. Any Throwable is logged
     * and yields false.
     */
    private boolean checkServiceLicense(int feature, String serviceName, boolean invokeLicenseDlg) {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int status = 0;
            status = lm.getFeatureStatus(feature);
            if (status < 0) {
                // With invokeLicenseDlg false, an unlicensed feature returns false silently.
                if ( invokeLicenseDlg ) {
                    Object[] params = new Object[1];
                    params[0] = serviceName;

                    String message = MessageFormat.format(invalidServiceKeyMsg, params);
                    int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc == -1 || rc == 1) {
                        ret = false;

                    } else {
                        LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                        dlg.snapToCenter(this.parent);
                        dlg.setVisible(true);

                        status = lm.getFeatureStatus(feature);
                        if (status < 0) {
                            ret = false;
                        } else {
                            ret = true;
                        }
                    }
                } //end if
            } else {
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * Either feature's status being non-negative is enough. feature1 is checked first, and
     * feature2 only when feature1 fails, both before and after the license dialog. The dialog is
     * shown only when both fail and invokeLicenseDlg is true; otherwise the result is false with
     * no prompt.
     */
    private boolean checkServiceLicenses(int feature1, int feature2, String serviceName, boolean invokeLicenseDlg) {
        boolean ret = false;

        try {
            ILicenseManager lm = this.parent.getPropertyManager().getLicenseManager();
            int status = lm.getFeatureStatus(feature1);
            if (status < 0) {
                status = lm.getFeatureStatus(feature2);
                if (status < 0) {
                    if ( invokeLicenseDlg ) {
                        Object[] params = new Object[1];
                        params[0] = serviceName;

                        String message = MessageFormat.format(invalidServiceKeyMsg, params);
                        int rc = UtilDialog.confirm_yes_no(this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
                        if (rc == -1 || rc == 1) {
                            ret = false;

                        } else {
                            LicenseDialog dlg = new LicenseDialog(this.parent, this.parent.getPropertyManager(), true);
                            dlg.snapToCenter(this.parent);
                            dlg.setVisible(true);

                            status = lm.getFeatureStatus(feature1);
                            if (status < 0) {
                                status = lm.getFeatureStatus(feature2);
                                if (status < 0) {
                                    ret = false;
                                } else {
                                    ret = true;
                                }
                            } else {
                                ret = true;
                            }
                        }
                    } //end if
                } else {
                    ret = true;
                }
            } else {
                ret = true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    /**
     * In template mode there is no device DNS to check. The user is only warned, and true is
     * returned so the caller carries on.
     */
    private boolean checkDNSConfigured(String serviceName) {
        boolean ret = false;

        if( this.parent.getPropertyManager().isTemplateMode() ) {
        	Object[] params = new Object[1];
            params[0] = serviceName;

            String message = MessageFormat.format(warnDNSMsg, params);
            UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
        	
        	return true;
        }
        try {
            if (ConfigUtils.checkDNS(this.parent.getPropertyManager())) {
                ret = true;
            } else {
                Object[] params = new Object[1];
                params[0] = serviceName;

                String message = MessageFormat.format(configureDNSMsg, params);
                int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                if (rc == -1 || rc == 1) {
                    ret = false;

                } else {
                    NetworkPropDialog dlg;
                    Container top = getTopLevelAncestor();

                    // The network dialog needs a Frame or Dialog owner, so its constructor is
                    // picked from the type of this menu bar's top-level ancestor.
                    if (top instanceof Frame) {
                        dlg = new NetworkPropDialog((Frame) top, this.parent.getPropertyManager(), true);
                    } else {
                        dlg = new NetworkPropDialog((Dialog) top, this.parent.getPropertyManager(), true);
                    }

                    // The dialog opens on the DNS tab so the user lands on the missing setting.
                    // DNS is checked again after the modal dialog closes.
                    dlg.turnToDnsTab();

                    dlg.snapToCenter(top);
                    dlg.setVisible(true);

                    if (ConfigUtils.checkDNS(this.parent.getPropertyManager()) == false) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return ret;
    }

    private void buildToolsMenu() {
    }

    private void buildHelpMenu() {
        menuHelp = new JMenu(this.helpMenu);
        menuHelpAbout = new JMenuItem(this.aboutMenuItem, this.aboutMenuItemMne);

        menuHelp.setMnemonic(this.helpMenuMne);

        JMenuItem hsbvItem = new JMenuItem(this.helpContentsMenuItem);
        
        hsbvItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-normal.png"));
        hsbvItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-gray.png"));
        
        // The help manager attaches the main-help action to this item, so no action listener is
        // added here.
        HelpManager.registerMainHelp(hsbvItem);

        hsbvItem.setMnemonic(this.helpContentsMenuItemMne);
        menuHelp.add(hsbvItem);      

        menuHelp.add(new JSeparator());

        menuHelpAbout.setIcon(this.iconBlank);
        menuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuHelpAbout_actionPerformed(e);
            }
        });
        menuHelp.add(menuHelpAbout);

        add(menuHelp);
    }

    private void handleManagedDeviceMode() {
    }

    public void handleBridgeMode() {
        SystemParamsObj sysObj = (SystemParamsObj) this.parent.getPropertyManager().getProp("system-parameters", "");
        //If we are in template mode, don't bother handling the bridge-mode anyway
        if (isTemplateMode) {
            return;
        }

        boolean isBridgeMode = ConfigUtils.isBridgeMode(this.parent.getPropertyManager());
        // A configNetwork of zero skips all network-menu updates. The FireCluster menu is hidden
        // for models that do not support it, whatever the mode.
        if (this.configNetwork != 0) {
            menuFirecluster.setVisible(ModelInfo.supportsFireCluster(sysObj.getForModel()));	//Firecluster is not supported on some models.
            if (isBridgeMode) {
                menuFirecluster.setEnabled(false);
                menuFirecluster.setToolTipText(this.disableFireClusterInBridgeMode);

                itemNetworkModem.setEnabled(false);
                itemNetworkModem.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, modemMenuItem));

                menuItemNat.setEnabled(false);
                menuItemNat.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, natMenuItem));
                menuItemRoutes.setEnabled(false);
                menuItemRoutes.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, routesMenuItem));

                menuItemDynamicRoutes.setEnabled(false);
                menuItemDynamicRoutes.setToolTipText(MessageFormat.format(this.disableInBridgeModeMsg, dynamicRoutingMenuItem));
            } else {
            	// In drop-in mode dynamic routing is disabled but gets no tooltip. Only bridge
            	// mode sets the explanatory text.
            	if(ConfigUtils.isDropInMode(this.parent.getPropertyManager())){
            		menuFirecluster.setEnabled(true);
            		menuFirecluster.setToolTipText(null);
            		
            		menuItemDynamicRoutes.setEnabled(false);
            		menuItemDynamicRoutes.setToolTipText(null);
            	} else {
            		menuFirecluster.setEnabled(true);
            		menuFirecluster.setToolTipText(null);
            		
            		menuItemDynamicRoutes.setEnabled(true);
            		menuItemDynamicRoutes.setToolTipText(null);
            	}
                itemNetworkModem.setEnabled(true);
                itemNetworkModem.setToolTipText(null);
                menuItemNat.setEnabled(true);
                menuItemNat.setToolTipText(null);
                menuItemRoutes.setEnabled(true);
                menuItemRoutes.setToolTipText(null);
            }
        }
        // When both VPN flags are zero, the method stops here. This also skips the wireless
        // controller item below, which is updated only on this path.
        if (this.configBOVPN == 0 && this.configMUVPN == 0) {
            return;
        }

        if (isBridgeMode) {
            menuVPN.setEnabled(false);
            menuVPN.setToolTipText(this.disableVPNInBridgeMode);
        } else {
            menuVPN.setEnabled(true);
            menuVPN.setToolTipText(null);
        }
        // The gateway wireless controller is enabled only when the device is in neither bridge nor
        // drop-in mode.
        if (!isBridgeMode && !ConfigUtils.isDropInMode(this.parent.getPropertyManager())) {
        	itemGatewayWirelessController.setEnabled(true);
        } else {
        	itemGatewayWirelessController.setEnabled(false);
        }
    }

    public void menuHelpAbout_actionPerformed(ActionEvent e) {
        String versionf = "com/oblato/vpm/$Version.properties";
        Properties prop = loadVersionProperties(versionf);
        AboutDialog about = new AboutDialog(this.parent, prop);
        about.setImage(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Policy-48.png"));
        Dimension dlgSize = about.getPreferredSize();
        Dimension frmSize = this.parent.getSize();
        Point loc = this.parent.getLocation();
        // This centres the dialog over the frame. For example, an 800x600 frame at (100,50) and a
        // 400x300 dialog give (200+100, 150+50) = (300,200).
        about.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        about.setVisible(true);
    }

    protected Properties loadVersionProperties(String propertiesFile) {
        Properties properties = new Properties();
        ClassLoader loader = this.getClass().getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }

        try {
            // A missing resource or a failed read lands in the catch. The caller then gets an
            // empty Properties object rather than an exception.
            properties.load(ClassLoader.getSystemResource(propertiesFile).openStream());
        } catch (Exception e) {
            this.logger.error(e);
        }

        return properties;
    }

    /**
     * Every Throwable from the handlers is logged here so it does not propagate back to whoever
     * fired the event.
     */
    public void uiEvent(UIEvent evt) {
        try {
            uiEventHandlers(evt);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void uiEventHandlers(UIEvent evt) {
        if (evt.getEvent().equals("arena.view")) {
            String viewMode = (String) evt.getEventObj();
            // Any value other than "details", including null, selects the large-icons view.
            if (viewMode != null && viewMode.equals("details")) {
                radioItemDetails.setSelected(true);
            } else {
                radioItemLIcons.setSelected(true);
            }
        } else if (evt.getEvent().equals("table.order")) {
            String order = (String) evt.getEventObj();
            // Only the exact string "auto" checks the auto-order item. Null or any other value
            // unchecks it.
            if (order != null && order.equals("auto")) {
                itemAutoOrder.setSelected(true);
            } else {
                itemAutoOrder.setSelected(false);
            }
        } else if (evt.getEvent().equals("main.ui.readonly")) {
            // The event object must be a Boolean. A null or another type throws, and uiEvent then
            // logs it with no menu change made.
            boolean readOnly = ((Boolean) evt.getEventObj()).booleanValue();
            // modifyAllowed is the inverse of read-only. It enables or disables the save, backup,
            // restore, upgrade, admin-user and delete items together.
            this.modifyAllowed = !readOnly;

            itemSaveTemplateToServer.setEnabled(this.modifyAllowed);
            itemSaveConfigToServer.setEnabled(this.modifyAllowed);
            itemFileBackup.setEnabled(this.modifyAllowed);
            itemFileRestore.setEnabled(this.modifyAllowed);
            itemFileUpgrade.setEnabled(this.modifyAllowed);
            itemFileManageAdminUsers.setEnabled(this.modifyAllowed);

            deleteMenuItem.setEnabled(this.modifyAllowed);
        } else if (evt.getEvent().equals("cmd.file.backup")) {
            String bakup = (String) evt.getEventObj();
            // Only "file.backup.enable" checks the create-backup item. Anything else, including
            // null, clears it.
            if (bakup != null && bakup.equals("file.backup.enable")) {
                this.itemCreateBackup.setSelected(true);
            } else {
                this.itemCreateBackup.setSelected(false);
            }
        }
    }

    public void propertyEvent(PropertyManagerEvent evt) {
    }
}
