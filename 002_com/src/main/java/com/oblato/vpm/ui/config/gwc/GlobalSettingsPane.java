/*
 * Builds a tabbed Swing editor for global access point settings, backed by the one
 * GwcGlobalSettingsObj handed to the constructor. Three inner panels each load their widgets from
 * that shared object as they are built, hold edits in widgets or in private list copies, and write
 * back only through their syncValues methods. The outer ok() runs the access point and MAC checks
 * first and syncs all three panels only when both pass, returning 0 or 1. All labels and messages
 * are static strings, set to English defaults and then overridden from a resource bundle once,
 * when the class loads.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.MACEntry;
import com.oblato.vpm.data.gwc.ScheduledActionObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * The Global Settings panel for Gateway Wireless Controller
 */
public class GlobalSettingsPane extends AbstractPropPane
{
    /**
     * Shared by the static initializers, ok() and the listeners; each of them logs what it catches
     * here instead of rethrowing it.
     */
    private static Logger logger = Logger.getLogger(GlobalSettingsPane.class);

    /**
     * Pixel size of the empty borders around the MAC and discovery panels, also used as the
     * SpringLayout gap between rows in the MAC panel.
     */
    private static final int BORDER_SIZE = 5;
    /**
     * Set to 625 by 730 in resourceDefaults, then replaced by integer bundle values when present;
     * uiComponents applies them as the preferred size of the whole pane.
     */
    private static int PREFERRED_WIDTH, PREFERRED_HEIGHT;


    /**
     * Base name handed to WgResourceBundleLoader in the static block; every localized text in the
     * class is looked up in this bundle.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    /**
     * Stays null if the loader throws, because the static block catches the error;
     * initScheduledDays still reads day names from it for each new instance.
     */
    private static ResourceBundle res = null;

    private AccessPointSettingsPanel pnlAPSettings;
    private MacAddressesSettingsPanel pnlMACAddress;
    private DiscoveryAPSettingsPanel pnlDiscoveryAP;

    private IPropertyManager propManager;
    private GwcGlobalSettingsObj configData;
    /** The clone object for notification when alarm action is configured.*/
    private AlarmActionObj  clonedAlarmObj;

    /**
     * The text fields from here on start with the English values set in resourceDefaults and are
     * replaced one by one in initLocalization. Those that contain {0} are MessageFormat patterns,
     * so a doubled single quote in them prints as one quote.
     */
    private static String resCheckFirmwareUpdates;
    private static String resCheckEnableSyslogSettings, resLabelSyslogServer;

    private static String resEnableMgmtVlan, resMgmtVlanId, resEnableBridgeLans;
    private static String resPasswordNote, resLabelPassphrase, resShowPassphrase, resEnableSSH;
    private static String resEnableRestarts, resEnableReboots, resTimeLabel, resRebootWAP, resRestartWireless;
    private static String resTableColumnMAC, resTableColumnName;
    private static String resDeniedMACAddress, resAllowedMACAddress, resBtnAdd, resBtnEdit, resBtnRemove;
    private static String resTabAccessPointSettings, resTabMACAddresses;
    private static String resRemoveConfirmTitle, resRemoveConfirm, resEditMacEntryDialogTitle, resAddMacEntryDialogTitle;
    private static String resMacAddressInfo;

    /**
     * Validation message patterns: the VLAN, hour, minute and scan interval patterns take the
     * problem text returned by the failing spinner as {0}, and the two MAC patterns take the
     * 256-entry limit.
     */
    private static String invalidVlanIdMsg, mgmtVlanIdNotConfiguredMsg, invalidScheduledhour, invalidScheduledMinute,
            allowedMacMsg, deniedMacMsg;
    
    private static String resEnableLoggingReport, resEnableLoggingAssociation;
    private static String wirelessScanIntvTxt, scanIntvTxt, invalidScanIntvMsg, apOfflineAlarmCkb, rogueAPAlarmCkb, notificationBtn;
    private static String resLabelAdvacedDeploy, resCkbEnableAutoDeploy,
        resCkbEnableAirDeploy, resCkbEnableAutoMesh,
        resCkbEnableAirDiscovery;
    
    private static String useDnsServerTxt, dnsServerTxt;

    private static String resDiscoveryBroadcast, resDiscoveryOnAllIterfaces, resDiscoveryOnIPs, resDisableAutoDiscovery, resBroadcastIPAddress, resDiscoveryBroadcastIPAddress, broadcastIPAddressAlreadyExistMsg, invalidBroadcastIPAddressMsg, removeBroadcastIPAddressConfirmMsg, resBroadcastIPAddressLabel;
    private static String resManualPassword, resPasswordNoteDyn;
    private static String resTrustMechNode, resDisableTrustMech;
    private static String licenseIsExpiringAlarmCkb, resCkbAutoSyncApLicense;
    /**
     * Order matters: the defaults are written first, so every label has a value even when loading
     * the bundle or reading a key fails.
     */
    static
    {
        try
        {
            // Fills every text field and the preferred size before any bundle access can throw.
            resourceDefaults();
            // Loads the bundle; if this throws, initLocalization is skipped and the defaults stay
            // in place.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Overrides the defaults from the bundle that was just loaded.
            initLocalization();
        }
        catch( Throwable e )
        {
            // Any Throwable, including a missing bundle, is logged here and not rethrown, so the
            // class still loads and shows the English defaults.
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Gives every static label and message a value without touching the bundle, so the pane can
     * still be built when localization is unavailable.
     */
    private static void resourceDefaults()
    {
        // Fallback pane height, used unless the bundle supplies GlobalSettingsPane.ui.height.
        PREFERRED_HEIGHT = 730;
        PREFERRED_WIDTH = 625;

        // The html wrapper makes Swing render this checkbox label as HTML rather than as plain
        // text.
        resCheckFirmwareUpdates = "<html>Automatically update OblaTo AP firmware when a new version is available on the Firebox</html>";
        resCheckEnableSyslogSettings = "Send OblaTo AP log messages to a syslog server";
        resLabelSyslogServer = "Syslog server IP address";

        resEnableMgmtVlan = "Enable Communication VLAN tagging";
        resMgmtVlanId = "Communication VLAN";
        resEnableBridgeLans = "Bridge LAN ports";
        resEnableSSH = "Enable SSH access on all OblaTo APs";
        resEnableRestarts = "Enable scheduled restarts";
        resEnableReboots = "Enable scheduled reboots";
        resTimeLabel = "(hh:mm)";

        resRebootWAP = "Reboot Access Point";
        resRestartWireless = "Restart wireless only";

        resTableColumnMAC = "MAC Address";
        resTableColumnName = "Name";
        resDeniedMACAddress = "Denied MAC Addresses";
        resAllowedMACAddress = "Allowed MAC Addresses";
        resBtnAdd = "Add";
        resBtnEdit = "Edit";
        resBtnRemove = "Remove";

        resTabAccessPointSettings = "Access Point Settings";
        resPasswordNote = "This passphrase is used for all OblaTo Access Points after they are paired with the Gateway Wireless Controller.";
        resLabelPassphrase = "OblaTo AP Passphrase";
        resShowPassphrase = "Show passphrase";

        resTabMACAddresses = "MAC Access Control";

        resRemoveConfirmTitle = "Delete";
        resRemoveConfirm = "Are you sure you want to delete the selected MAC address(es)?";
        resAddMacEntryDialogTitle = "Add a MAC Address"; //add
        resEditMacEntryDialogTitle = "Edit a MAC Address"; //edit

        resMacAddressInfo = "MAC Access Control can be enabled or disabled in each SSID configuration.";
        // In MessageFormat a doubled single quote prints as one quote, so with a spinner problem
        // text as {0} the message shows the field name in single quotes followed by that text.
        invalidVlanIdMsg = "''Communication VLAN'' {0}";
        mgmtVlanIdNotConfiguredMsg = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the Firebox will be unable to manage the WAPs.";
        invalidScheduledhour = "''Scheduled restarts hour'' {0}";
        invalidScheduledMinute = "''Scheduled restarts minute'' {0}";

        allowedMacMsg = "You cannot add more than {0} Allowed MAC Addresses.";
        deniedMacMsg = "You cannot add more than {0} Denied MAC Addresses.";
        
        resEnableLoggingReport = "Enable logging for reports";
        resEnableLoggingAssociation = "Enable logging of client association events";
        notificationBtn = "Notification...";

        wirelessScanIntvTxt = "Wireless Scan Interval";
        scanIntvTxt = "Hours between automatic wireless scans";
        apOfflineAlarmCkb = "Send alarm notification when an Access Point becomes unreachable";
        rogueAPAlarmCkb = "Send alarm notification when a Rogue Access Point is detected";
        invalidScanIntvMsg = "''Wireless Scan Interval'' {0}";

        resLabelAdvacedDeploy = "Advanced Deployment";
        resCkbEnableAutoDeploy = "Enable automatic deployment of unpaired OblaTo Access Points";
        resCkbEnableAirDeploy = "Enable deployment over wireless";
        resCkbEnableAutoMesh = "Enable automatic WDS meshing";
        resCkbEnableAirDiscovery = "Enable discovery of new OblaTo Access Points over wireless";
        useDnsServerTxt = "Use alternate DNS server for non-DHCP OblaTo Access Points";
        dnsServerTxt = "DNS Server IP Address";
        
        resDiscoveryBroadcast = "Discovery Broadcasts";
        resDiscoveryOnAllIterfaces = "Broadcast on all interfaces";
        resDiscoveryOnIPs = "Only discover OblaTo Access Points on these broadcast IP addresses";
        resDisableAutoDiscovery = "Disable automatic discovery of OblaTo Access Points";
        resBroadcastIPAddress = "Broadcast IP Address";
        resDiscoveryBroadcastIPAddress = "Discovery Broadcast IP Address";
        broadcastIPAddressAlreadyExistMsg = "This IP address is already in the broadcast IP address list.";
        invalidBroadcastIPAddressMsg = "Please enter a valid broadcast IP address.";
        removeBroadcastIPAddressConfirmMsg = "Are you sure you want to delete the selected broadcast IP address(es)?";
        resBroadcastIPAddressLabel = "Broadcast IP Address:";
        
        // Text for the checkbox that switches between generated passphrases and one manual global
        // passphrase; AccessPointSettingsPanel only shows it for one range of the ConfigUtils
        // version checks.
        resManualPassword = "Use a manual global passphrase instead of automatically-generated unique passphrases for OblaTo Access Points";
        resPasswordNoteDyn = "The OblaTo Gateway Wireless Controller automatically generates a strong and unique passphrase for each OblaTo Access Point. If you prefer to use your own global passphrase, you can manually specify a passphrase.";

        resTrustMechNode = "The OblaTo Gateway Wireless Controller uses a Trust Store that includes digital certificates to verify the authenticity of each deployed OblaTo Access Point.";
        resDisableTrustMech = "Disable the Trust Store mechanism and trust all OblaTo Access Points";
        licenseIsExpiringAlarmCkb = "Send alarm notification when the Access Point feature key is expired or about to expire (Fireware OS v12.5.1 and higher)";
        resCkbAutoSyncApLicense = "Enable automatic Access Point feature key synchronization (Fireware OS v12.5.1 and higher)";
    }


    /**
     * Each key replaces its default only when LocalizeUtils returns non-null, so a key missing
     * from the bundle keeps the English text. If one call throws, the earlier overrides stay, the
     * later fields keep their defaults, and the error is only logged.
     */
    private static void initLocalization()
    {
        try
        {
            // Scratch holders reused for every lookup: str for the texts and tmp for the two
            // integer sizes.
            String str = null;
            Integer tmp = null;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.CheckFirmwareUpdates.1");
            if( str != null )
                resCheckFirmwareUpdates = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.CheckEnableSyslogSettings");
            if( str != null )
                resCheckEnableSyslogSettings = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.LabelSyslogServer");
            if( str != null )
                resLabelSyslogServer = str;

            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.enableMgmtVlanText.1");
            if( str != null )
                resEnableMgmtVlan = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.mgmtVlanIdText.1");
            if( str != null )
                resMgmtVlanId = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.resEnableBridgeLans.1");
            if( str != null )
                resEnableBridgeLans = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableSSH.2");
            if( str != null )
                resEnableSSH = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableRestarts");
            if( str != null )
                resEnableRestarts = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableReboots");
            if( str != null )
                resEnableReboots = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resTimeLabel");
            if( str != null )
                resTimeLabel = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resRebootWAP");
            if( str != null )
                resRebootWAP = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resRestartWireless");
            if( str != null )
                resRestartWireless = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TableColumnMAC");
            if( str != null )
                resTableColumnMAC = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TableColumnName");
            if( str != null )
                resTableColumnName = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.DeniedMACAddress");
            if( str != null )
                resDeniedMACAddress = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.AllowedMACAddress");
            if( str != null )
                resAllowedMACAddress = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");
            if( str != null )
                resBtnAdd = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnEdit");
            if( str != null )
                resBtnEdit = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");
            if( str != null )
                resBtnRemove = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TabAccessPointSettings");
            if( str != null )
                resTabAccessPointSettings = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resPasswordNote.2");
            if( str != null )
                resPasswordNote = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TabMACAddresses");
            if( str != null )
                resTabMACAddresses = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.RemoveConfirmTitle");
            if( str != null )
                resRemoveConfirmTitle = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.RemoveConfirmWithMul");
            if( str != null )
                resRemoveConfirm = str;

            str = LocalizeUtils.getResStr(res, "MacAddressConfigDialog.ui.AddTitle");
            if( str != null )
                resAddMacEntryDialogTitle = str;
            str = LocalizeUtils.getResStr(res, "MacAddressConfigDialog.ui.EditTitle");
            if( str != null )
                resEditMacEntryDialogTitle = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.MacAddressInfo");
            if (str != null)
                resMacAddressInfo = str;

            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.invalidVlanIdMsg.1");
            if( str != null )
                invalidVlanIdMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.mgmtVlanIdNotConfiguredMsg.1");
            if( str != null )
                mgmtVlanIdNotConfiguredMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidScheduledhour");
            if( str != null )
                invalidScheduledhour = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidScheduledMinute");
            if( str != null )
                invalidScheduledMinute = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.allowedMacMsg");
            if( str != null )
                allowedMacMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.deniedMacMsg");
            if( str != null )
                deniedMacMsg = str;
            
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableLoggingReport.2");
            if( str != null )
                resEnableLoggingReport = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableLoggingAssociation.2");
            if( str != null )
                resEnableLoggingAssociation = str;

            // Integer lookups for the pane size; a null result keeps the values set in
            // resourceDefaults.
            tmp = LocalizeUtils.getResInt(res, "GlobalSettingsPane.ui.width");
            if( tmp != null )
                PREFERRED_WIDTH = tmp.intValue();

            tmp = LocalizeUtils.getResInt(res, "GlobalSettingsPane.ui.height");
            if( tmp != null )
                PREFERRED_HEIGHT = tmp.intValue();

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.scanIntvTxt");
            if( str != null )
                scanIntvTxt = str;
            
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.wirelessScanIntvTxt.2");
            if( str != null )
                wirelessScanIntvTxt = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.apOfflineAlarmCkb.3");
            if( str != null )
                apOfflineAlarmCkb = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.rogueAPAlarmCkb.2");
            if( str != null )
                rogueAPAlarmCkb = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.notificationBtn");
            if( str != null )
                notificationBtn = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidScanIntvMsg");
            if( str != null )
                invalidScanIntvMsg = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resLabelAdvacedDeploy.1");
            if( str != null )
                resLabelAdvacedDeploy = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resCkbEnableAirDeploy.2");
            if( str != null )
                resCkbEnableAirDeploy = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resCkbEnableAirDiscovery.1");
            if( str != null )
                resCkbEnableAirDiscovery = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resCkbEnableAutoDeploy.1");
            if( str != null )
                resCkbEnableAutoDeploy = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resCkbEnableAutoMesh");
            if( str != null )
                resCkbEnableAutoMesh = str;
            
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.useDnsServerTxt.2");
            if( str != null )
                useDnsServerTxt = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.dnsServerTxt");
            if( str != null )
                dnsServerTxt = str;
            

            // Labels and messages for the discovery broadcast tab and its IP address dialog.
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDiscoveryBroadcast");
            if (str != null)
                resDiscoveryBroadcast = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDiscoveryOnAllIterfaces");
            if (str != null)
                resDiscoveryOnAllIterfaces = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDiscoveryOnIPs.1");
            if (str != null)
                resDiscoveryOnIPs = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDisableAutoDiscovery.1");
            if (str != null)
                resDisableAutoDiscovery = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resBroadcastIPAddress");
            if (str != null)
                resBroadcastIPAddress = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDiscoveryBroadcastIPAddress");
            if (str != null)
                resDiscoveryBroadcastIPAddress = str;          
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.broadcastIPAddressAlreadyExistMsg");
            if (str != null)
                broadcastIPAddressAlreadyExistMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidBroadcastIPAddressMsg");
            if (str != null)
                invalidBroadcastIPAddressMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.removeBroadcastIPAddressConfirmMsg");
            if (str != null)
                removeBroadcastIPAddressConfirmMsg = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resBroadcastIPAddressLabel");
            if (str != null)
                resBroadcastIPAddressLabel = str;
            

            // The two passphrase texts: the checkbox label and the note shown while that checkbox
            // is visible.
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resManualPassword.1");
            if (str != null)
                resManualPassword = str; 
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resPasswordNoteDyn.1");
            if (str != null)
                resPasswordNoteDyn = str; 
            
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resTrustMechNode.1");
            if (str != null)
                resTrustMechNode = str; 
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDisableTrustMech.1");
            if (str != null)
                resDisableTrustMech = str;

            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.licenseIsExpiringAlarmCkb");
            if( str != null )
                licenseIsExpiringAlarmCkb = str;
            str = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resCkbAutoSyncApLicense");
            if( str != null )
                resCkbAutoSyncApLicense = str;
        }
        catch( Throwable e )
        {
            logger.error(e.getMessage(), e);
        }
    }


    /** Localized schedule day names keyed by day number, 7: Daily */
    private HashMap<Integer, String> scheduledDayMap = null;
    /** The localized schedule day names*/
    private ArrayList<String> scheduledDays;

    /** The map of schedule restart actions, for example, RebootAP and RestartWireless, with KEY is String.*/
    private HashMap<String, String> restartActionMap;
    /** The list of restart actions, for example, RebootAP and RestartWireless*/
    private ArrayList<String> restartActions;


    /**
     * Constructor
     * @param propMgr the property manager for this panel
     * @param abstractData the main global settings data object which is used to populate
     *         the data for the panel.
     * @param alarmObj the alarm action object edited by the notification dialog
     */
    public GlobalSettingsPane(IPropertyManager propMgr,
                              GwcGlobalSettingsObj abstractData,
                              AlarmActionObj alarmObj)
    {
        // validate args
        Assert.isTrue(propMgr != null);
        // Only propMgr and abstractData are asserted; alarmObj is stored as given and is first
        // read when the Notification button is pressed.
        Assert.isTrue(abstractData != null);

        // The fields are assigned before the inner panels are created, because their constructors
        // read configData and propManager at once.
        this.propManager = propMgr;
        this.configData = abstractData;
        this.clonedAlarmObj = alarmObj;
        
        // Must run before uiComponents: the access point panel fills its combo boxes from
        // scheduledDays and restartActions and looks names up in both maps while populating.
        initScheduledDays();
        initRestartActions();
        
        // Builds all three tab panels, which also loads their values from configData.
        uiComponents();
    }


    /**
     * Maps day numbers 0 to 6 to localized day names and 7 to the Daily text. The combo box shows
     * only the names; populateValues turns a stored number into a name through the map and
     * syncValues turns the selected name back into its number, so a stored day of 3 selects the
     * Wednesday text and saves back as 3.
     */
    private void initScheduledDays()
    {
        scheduledDayMap = new HashMap<Integer, String> ();
        scheduledDayMap.put(0, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resSunday"));
        scheduledDayMap.put(1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resMonday"));
        scheduledDayMap.put(2, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resTuesday"));
        scheduledDayMap.put(3, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resWednesday"));
        scheduledDayMap.put(4, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resThursday"));
        scheduledDayMap.put(5, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resFriday"));
        scheduledDayMap.put(6, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resSaturday"));
        scheduledDayMap.put(7, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDaily"));

        // Copies the names into the list behind the combo box; conversion back to a number goes
        // through the map by text, not by list position.
        scheduledDays = new ArrayList<>(scheduledDayMap.values());
    }


    /**
     * Maps the ConfigConst action keys to their display texts, which are static and already
     * localized; the combo box shows only the texts, and syncValues maps the chosen text back to
     * its key.
     */
    private void initRestartActions()
    {
        restartActionMap = new HashMap<String, String> ();
        restartActionMap.put(ConfigConst.SCHEDULED_ACTION_REBOOT_WAP, resRebootWAP);
        restartActionMap.put(ConfigConst.SCHEDULED_ACTION_RESTART_WIRELESS, resRestartWireless);
        // The list backs the restart action combo box; like the days, the choice is turned back
        // into a key by comparing texts, not by index.
        restartActions = new ArrayList<>(restartActionMap.values());
    }


    /**
     * Create all UI components for this panel and register to a JPanel.
     */
    private void uiComponents()
    {
        // Each panel constructor loads its own values from configData, so the panels hold the
        // model's current state once this method returns.
        pnlAPSettings = new AccessPointSettingsPanel();
        pnlMACAddress = new MacAddressesSettingsPanel();
        pnlDiscoveryAP = new DiscoveryAPSettingsPanel();
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(resTabAccessPointSettings, pnlAPSettings);
        tabbedPane.addTab(resTabMACAddresses, pnlMACAddress);
        // The discovery tab is only added when isBelowVersion119 returns false, but pnlDiscoveryAP
        // is built and synced either way, so the values it loaded are written back even when the
        // tab is hidden.
        if (!ConfigUtils.isBelowVersion119(propManager))
            tabbedPane.addTab(resDiscoveryBroadcast, pnlDiscoveryAP);

        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        // Uses the static size computed from the defaults and the bundle.
        setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    }


    /**
     * Validate and save modified data to the corresponding data object. Returns 0
     * if successful and all data have been synchronized to the data model;
     * Returns 1 if error occurred, all invalid data must be prompted with
     * the correct resource message.
     *
     * @return 0 if successful. Returns 1 if error occurred.
     */
    public int ok()
    {
        // Nothing is written to configData unless every check passes. If syncValues itself throws,
        // the panels synced before the failure have already updated configData, yet 1 is still
        // returned.
        try {
            if (!validateValues())
                return 1;
            syncValues();
            return 0;
        }
        catch( Throwable e )
        {
            // The error is printed, logged and shown in a dialog over the top-level window, and
            // the caller gets 1 as for a failed validation.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }
    }


    /**
     * Synchronizes the values of components into the data model.
     */
    private void syncValues()
    {
        // The panels write separate fields of configData, so they may run in any order; the
        // discovery panel is synced even when its tab was not added.
        pnlAPSettings.syncValues();
        pnlMACAddress.syncValues();
        pnlDiscoveryAP.syncValues();
    }


    /**
     * Validate all the values in the GWC panel.
     *
     * @return true if all field contain valid data, false otherwise
     * @see AccessPointSettingsPanel#validateValues()
     * @see MacAddressesSettingsPanel#validateValues()
     */
    private boolean validateValues()
    {
        // The MAC checks run only if the access point checks pass, so at most one error dialog
        // appears per call. Discovery addresses are checked as they are added, in
        // DiscoveryIPAddressDialog.hasValidData, and not here.
        return (pnlAPSettings.validateValues() && pnlMACAddress.validateValues());
    }


    @Override
    public void setGUIEnabled(boolean enabled)
    {
        // Passes the flag to the access point and MAC panels only.
        pnlAPSettings.setGUIEnabled(enabled);
        pnlMACAddress.setGUIEnabled(enabled);
    }


    /**
     * Scrollable GridBag form for passphrase, trust store, syslog, DNS, VLAN, deployment, scan,
     * scheduled restart and alarm settings. Which rows are laid out depends on ConfigUtils version
     * checks against propManager, but every widget is created, populated and synced whether shown
     * or not.
     */
    private class AccessPointSettingsPanel extends JPanel
    {
        private JCheckBox               chkAutoFirmwareUpdates;
        private JCheckBox               chkEnableSyslog;
        private JTextArea               lblPasswordNote;
        private JLabel                  lblPassphrase;
        /**
         * CardLayout holder for the masked and the clear passphrase fields under the card names
         * Passphrase and ClearPassphrase; only one field is on screen, and its text is copied to
         * the other when the Show passphrase checkbox toggles.
         */
        private JPanel                  pnlPsw;
        /**
         * Its visibility carries meaning: when hidden, both validateValues and syncValues act as
         * though a global passphrase is in use.
         */
        private JCheckBox               chkUseGlobalPassphrase;
        private JPasswordField          txtPassphrase;
        private JTextField              txtClearPassphrase;
        private JCheckBox               chkShowPassphrase;
        private CTextArea                lblTrustMech;
        private JCheckBox               chkDisableTrustMech;
        private IPTextField             txtSyslogServer;

        private JCheckBox               chkEnableMgmtVlan;
        private IntSpinner              spinVlanId;

        private JCheckBox               chkEnableBridgeLans;

        private JCheckBox               chkEnableSSH;
        private JCheckBox               chkEnableRestarts;
        /**
         * Holds localized day names, not numbers; syncValues maps the chosen name back to its day
         * number through scheduledDayMap.
         */
        private JComboBox               cbxScheduledDays;
        private IntSpinner              spinScheduledHour;
        private IntSpinner              spinScheduledMinute;
        private JLabel                  lblTimeTip;
        private JComboBox               cbxRestartActions;

        private JCheckBox               chkEnableLoggingReport;
        
        
        /** The wireless scan interval label.*/
        private JLabel lblWirelessScan = new JLabel(wirelessScanIntvTxt);
        private JLabel lblScanIntv = new JLabel(scanIntvTxt);
        /**
         * Scan interval in hours: default 4, allowed range 1 to 24, step 1; populateValues uses
         * the same 4 when the model has no value.
         */
        private IntSpinner spinScanIntv = new IntSpinner(4, 1, 24, 1);
        /** The AP offline alarm checkbox.*/
        private JCheckBox ckbAPOfflineAlarm = new JCheckBox(apOfflineAlarmCkb);
        /** The rogue AP alarm checkbox.*/
        private JCheckBox ckbRogueAPAlarm = new JCheckBox(rogueAPAlarmCkb);
        /**
         * Laid out only when isBelowVersion120 returns false, but populated and synced in every
         * case.
         */
        private JCheckBox ckbLicenseIsExpiringAlarm = new JCheckBox(licenseIsExpiringAlarmCkb);
        private JCheckBox ckbAutoSyncApLicense = new JCheckBox(resCkbAutoSyncApLicense);
        /** The notification button for config alarm action. It will pop up the NotificationDialog.*/
        private JButton btnNotification = new JButton(notificationBtn);
        
        private JLabel lblUseDnsServer = new JLabel(useDnsServerTxt);
        private JLabel lblDnsServer = new JLabel(dnsServerTxt);
        private IPTextField txtDnsServer;

        private JLabel                  lblAdvDeployment;
        private JCheckBox               chkEnableAirDeploy;
        private JCheckBox               chkEnableAutoMesh;
        private JCheckBox               chkEnableAirDiscovery;

        /**
         * Listeners are added before populateValues, but they are ActionListeners, which
         * setSelected does not fire, so populateValues calls the enable helpers itself to match
         * the loaded values.
         */
        public AccessPointSettingsPanel()
        {
            uiComponents();
            addAllListeners();
            populateValues();
        }

        /**
         * Create all components for this panel.
         */
        private void uiComponents()
        {        
            // Every row of the form goes into this GridBagLayout panel, which is later wrapped in
            // a scroll pane.
            JPanel groupPanel = new JPanel(new GridBagLayout());

            // Starts with the note about generated passphrases; the text is replaced by the plain
            // passphrase note whenever the manual passphrase checkbox is hidden.
            lblPasswordNote = new CTextArea(resPasswordNoteDyn, groupPanel);
            lblPassphrase = new JLabel(resLabelPassphrase);

            pnlPsw = new JPanel();
            // The card names given here must match the names shown by
            // chkShowPassphrase_actionPerformed.
            pnlPsw.setLayout(new CardLayout());
            txtPassphrase = new JPasswordField(24);
            txtClearPassphrase = new JTextField(24);
            pnlPsw.add(txtPassphrase, "Passphrase");
            pnlPsw.add(txtClearPassphrase, "ClearPassphrase");
            pnlPsw.setMinimumSize(new Dimension(160, 20));
            pnlPsw.setPreferredSize(new Dimension(160, 20));
            chkUseGlobalPassphrase = new JCheckBox(resManualPassword);
            // The checkbox is visible only when isBelowVersion119 is false and isBelowVersion120
            // is true; in every other case it is hidden and the manual passphrase is treated as
            // always in use.
            if (ConfigUtils.isBelowVersion119(propManager) || !ConfigUtils.isBelowVersion120(propManager))
            {
                chkUseGlobalPassphrase.setVisible(false);
                lblPasswordNote.setText(resPasswordNote);
            }
            chkShowPassphrase = new JCheckBox(resShowPassphrase);

            lblTrustMech = new CTextArea(resTrustMechNode, groupPanel);
            chkDisableTrustMech = new JCheckBox(resDisableTrustMech);
            // When the trust store row is hidden, syncValues leaves the stored trust setting
            // unchanged.
            if (ConfigUtils.isBelowVersion119(propManager))
            {
                lblTrustMech.setVisible(false);
                chkDisableTrustMech.setVisible(false);
            }
            chkAutoFirmwareUpdates = new JCheckBox(resCheckFirmwareUpdates);
            chkEnableSyslog = new JCheckBox(resCheckEnableSyslogSettings);
            JLabel lblSyslogServer = new JLabel(resLabelSyslogServer);
            txtSyslogServer = new IPTextField();
            txtSyslogServer.setMinimumSize(new Dimension(150, 20));
            txtSyslogServer.setPreferredSize(new Dimension(150, 20));
            
            txtDnsServer = new IPTextField();
            txtDnsServer.setMinimumSize(new Dimension(150, 20));
            txtDnsServer.setPreferredSize(new Dimension(150, 20));

            chkEnableMgmtVlan = new JCheckBox(resEnableMgmtVlan);
            JLabel lblMgmtVlanId = new JLabel(resMgmtVlanId);
            // The default 4094 also stays on the spinner when the model has no VLAN ID.
            spinVlanId = new IntSpinner(4094 /* default */, 1/* min */, 4094/* max */, 1/* increment */);
            spinVlanId.setMinimumSize(new Dimension(100, 20));
            spinVlanId.setPreferredSize(new Dimension(100, 20));

            chkEnableBridgeLans = new JCheckBox(resEnableBridgeLans);
            
            lblAdvDeployment = new JLabel(resLabelAdvacedDeploy);
            chkEnableAirDeploy = new JCheckBox(resCkbEnableAirDeploy);
            chkEnableAutoMesh = new JCheckBox(resCkbEnableAutoMesh);
            chkEnableAirDiscovery = new JCheckBox(resCkbEnableAirDiscovery);
                 
            chkEnableLoggingReport = new JCheckBox(resEnableLoggingReport);
            
            chkEnableSSH = new JCheckBox(resEnableSSH);
            chkEnableRestarts = new JCheckBox(resEnableRestarts);
            cbxScheduledDays = new JComboBox();
            // The combo box model is built from the day-name list, so the items are plain strings.
            cbxScheduledDays.setModel(new DefaultComboBoxModel(new Vector(scheduledDays)));
            // Hour range 0 to 23 and minute range 0 to 59, both starting at 0 and stepping by 1.
            spinScheduledHour = new IntSpinner(0, 0, 23, 1);
            spinScheduledHour.setMinimumSize(new Dimension(60, 20));
            spinScheduledHour.setPreferredSize(new Dimension(60, 20));
            spinScheduledMinute = new IntSpinner(0, 0, 59, 1);
            spinScheduledMinute.setMinimumSize(new Dimension(60, 20));
            spinScheduledMinute.setPreferredSize(new Dimension(60, 20));
            lblTimeTip = new JLabel(resTimeLabel);
            cbxRestartActions = new JComboBox();
            cbxRestartActions.setModel(new DefaultComboBoxModel(new Vector(restartActions)));

            spinScanIntv.setMinimumSize(new Dimension(100, 20));
            spinScanIntv.setPreferredSize(new Dimension(100, 20));

            // Each ++row starts a new grid row; where a label and a field share a row, the label
            // sits in column 0 and the field in column 1.
            int row = 0;
            // REMAINDER width with weightx 1.0 lets the wrapping note take the full width of the
            // panel.
            groupPanel.add(lblPasswordNote, new GridBagConstraints(0, row, GridBagConstraints.REMAINDER, 1,  1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
            groupPanel.add(chkUseGlobalPassphrase, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
            // The 50-pixel left inset indents a dependent label under the checkbox that controls
            // it.
            groupPanel.add(lblPassphrase, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 5), 0, 0));
            groupPanel.add(pnlPsw, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            groupPanel.add(chkShowPassphrase, new GridBagConstraints(1, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            groupPanel.add(lblTrustMech, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
            groupPanel.add(chkDisableTrustMech, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
            groupPanel.add(chkAutoFirmwareUpdates, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 0));

            // The syslog rows are left out when isOSCompat_12_6_plus is true; the widgets still
            // exist and their values are still synced.
            if( !ConfigUtils.isOSCompat_12_6_plus(propManager) )
            {
                groupPanel.add(chkEnableSyslog, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblSyslogServer, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 5), 0, 0));
                groupPanel.add(txtSyslogServer, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1,     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

            // When isBelowVersion119 is false the full set of rows is laid out; otherwise only the
            // VLAN rows appear, in the else branch.
            if( !ConfigUtils.isBelowVersion119(propManager) )
            {
            	groupPanel.add(chkEnableLoggingReport, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblUseDnsServer, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblDnsServer, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));
                groupPanel.add(txtDnsServer, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1,     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                
                groupPanel.add(chkEnableMgmtVlan, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblMgmtVlanId, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));
                groupPanel.add(spinVlanId, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1,     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                // Bridge LANs is shown only when isBelowVersion120 is false, and the advanced
                // deployment label with the wireless deploy checkbox only when it is true, so the
                // two never appear together.
                if( !ConfigUtils.isBelowVersion120(propManager) ) {
                    groupPanel.add(chkEnableBridgeLans, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                }

                if (ConfigUtils.isBelowVersion120(propManager)) {
                    groupPanel.add(lblAdvDeployment,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                    groupPanel.add(chkEnableAirDeploy,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 0), 0, 0));
                }
                
                // supportAdvancedDeployment returns false, so the auto mesh and wireless discovery
                // checkboxes are never laid out, though both are still populated and synced.
                if(supportAdvancedDeployment()) {
                    groupPanel.add(chkEnableAutoMesh,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
                    groupPanel.add(chkEnableAirDiscovery,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
                }
                
                groupPanel.add(lblWirelessScan, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblScanIntv, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));
                groupPanel.add(spinScanIntv, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1,     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                groupPanel.add(chkEnableSSH, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                // Same checkbox, different label: restarts when isBelowVersion120 is true, reboots
                // otherwise.
                if (ConfigUtils.isBelowVersion120(propManager))
                    chkEnableRestarts.setText(resEnableRestarts);
                else
                    chkEnableRestarts.setText(resEnableReboots);
                
                JPanel pnlAutoRestart = new JPanel();

                pnlAutoRestart.setLayout(new FlowLayout(FlowLayout.LEFT));
                pnlAutoRestart.add(chkEnableRestarts);
                pnlAutoRestart.add(cbxScheduledDays);
                pnlAutoRestart.add(spinScheduledHour);
                pnlAutoRestart.add(spinScheduledMinute);
                pnlAutoRestart.add(lblTimeTip);
                // The skipped row index stays empty; GridBagLayout gives a row with no components
                // no height, so no gap appears.
                row++;
                groupPanel.add(pnlAutoRestart, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

                JPanel pnlRestartActions = new JPanel();
                pnlRestartActions.setLayout(new FlowLayout(FlowLayout.LEFT));
                pnlRestartActions.add(cbxRestartActions);
                // The action choice is shown only when isBelowVersion120 is true; in the other
                // case syncValues stores the reboot action whatever the combo box holds.
                if (ConfigUtils.isBelowVersion120(propManager))
                    groupPanel.add(pnlRestartActions, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 0), 0, 0));
                ++row;

                groupPanel.add(ckbAPOfflineAlarm,
                        new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(ckbRogueAPAlarm,
                        new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
                // The extra increments leave empty rows, which take no space in GridBagLayout.
                if( !ConfigUtils.isBelowVersion120(propManager) ) {
                    ++row;
                    groupPanel.add(ckbLicenseIsExpiringAlarm,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
                    ++row;
                    groupPanel.add(ckbAutoSyncApLicense,
                            new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                }
                // The button is wrapped in a left-aligned FlowLayout panel so it keeps its
                // preferred size instead of stretching across the row.
                JPanel notificationPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
                notificationPane.add(btnNotification);
                groupPanel.add(notificationPane,
                        new GridBagConstraints(0, ++row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
            }
            else
            {
            	// Reduced form: only the VLAN rows; the other widgets still exist and are synced.
            	groupPanel.add(chkEnableMgmtVlan, new GridBagConstraints(0, ++row, GridBagConstraints.REMAINDER, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
                groupPanel.add(lblMgmtVlanId, new GridBagConstraints(0, ++row, 1, 1,  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));
                groupPanel.add(spinVlanId, new GridBagConstraints(1, row, GridBagConstraints.REMAINDER, 1,     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

            // vertical glue takes up the remaining space below the components
            Component vGlue = Box.createVerticalGlue();
            // weighty 1.0 gives this glue all spare height, which keeps the rows packed at the
            // top.
            groupPanel.add(vGlue, new GridBagConstraints(0, ++row, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));


            // Scroll bars appear only when the form exceeds the tab size, which can happen with
            // the full set of rows.
            JScrollPane scrollPane = new JScrollPane(groupPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());

            setLayout(new BorderLayout());
            add(scrollPane, BorderLayout.CENTER);
        }


        /**
         * Populate data values from the pass-in data object into the components.
         */
        private void populateValues()
        {
            // Boolean fields that may be null in the model are read as false throughout this
            // method.
            chkAutoFirmwareUpdates.setSelected(configData.isAutoFirmwareUpdate());
            
            chkEnableSyslog.setSelected(configData.isEnableSyslogServer());
            txtSyslogServer.setText(configData.getSyslogServer());
            // setSelected does not fire the ActionListener, so the syslog field's enabled state is
            // matched to the checkbox here.
            txtSyslogServer.setEnabled(chkEnableSyslog.isSelected());
           
            if( configData.getEnableLoggingReport()==null )
            	chkEnableLoggingReport.setSelected(false);
            else
            	chkEnableLoggingReport.setSelected(configData.getEnableLoggingReport());
            
            txtDnsServer.setText(configData.getDnsServer());
            
            if( configData.getEnableMgmtVlan()==null )
            	chkEnableMgmtVlan.setSelected(false);
            else
            	chkEnableMgmtVlan.setSelected(configData.getEnableMgmtVlan());
            // Enabled state set directly for the same reason; the value is set only when the model
            // has one, otherwise the spinner keeps 4094.
            spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
            if(configData.getMgmtVlanId() != null)
                spinVlanId.setValue(configData.getMgmtVlanId().intValue());
            
            if( configData.getEnableBridgeLans()==null )
            	chkEnableBridgeLans.setSelected(false);
            else
            	chkEnableBridgeLans.setSelected(configData.getEnableBridgeLans());
            
            chkEnableAirDeploy.setSelected((configData.getAirDeploy() == null)?false:configData.getAirDeploy());
            chkEnableAutoMesh.setSelected((configData.getAutoMesh() == null)?false:configData.getAutoMesh());
            chkEnableAirDiscovery.setSelected((configData.getAirDiscovery() == null)?false:configData.getAirDiscovery());
            // Auto mesh and wireless discovery are enabled only while wireless deploy is checked.
            setAdvancedDeploymentEnabled(chkEnableAirDeploy.isSelected());
            // When isBelowVersion120 is true the checkbox follows the model; otherwise a manual
            // global passphrase is treated as always on and the fields are enabled.
            if (ConfigUtils.isBelowVersion120(propManager))
            {
                chkUseGlobalPassphrase.setSelected(configData.isEnableGlobalPassphrase());
                setGlobalPassphraseEnabled(chkUseGlobalPassphrase.isSelected());
            }
            else
            {
                chkUseGlobalPassphrase.setSelected(true);
                setGlobalPassphraseEnabled(true);
            }
            // The stored passphrase is decrypted and put into both fields, so either card shows
            // the same text when the Show passphrase checkbox first toggles.
            String psw = EncryptWrapper.decrypt(configData.getGlobalPassphrase());
            txtPassphrase.setText(psw);
            txtClearPassphrase.setText(psw);
            chkDisableTrustMech.setSelected(configData.isDisableTrustMech() == null ? false: configData.isDisableTrustMech());
            

            if( configData.getEnableSSH()==null )
            	chkEnableSSH.setSelected(false);
            else
            	chkEnableSSH.setSelected(configData.getEnableSSH());
            
            // A missing scheduled action object is replaced by a new one, so the getters below can
            // be called without null checks.
            ScheduledActionObj scheduledActionObj = configData.getScheduledActionObj();
            if( scheduledActionObj == null )
                scheduledActionObj = new ScheduledActionObj();
            boolean enableRestarts = scheduledActionObj.getEnableScheduledRestarts();
            chkEnableRestarts.setSelected(enableRestarts);
            // The stored day number becomes its localized name through scheduledDayMap, since the
            // combo box holds names.
            cbxScheduledDays.setSelectedItem(scheduledDayMap.get(scheduledActionObj.getScheduledDay()));
            spinScheduledHour.setValue(scheduledActionObj.getScheduledHour());
            spinScheduledMinute.setValue(scheduledActionObj.getScheduledMinute());
            // The stored action key is turned into its display text; with no stored action the
            // combo box keeps its first item.
            if( scheduledActionObj.getRestartAction() != null )
                cbxRestartActions.setSelectedItem(restartActionMap.get(scheduledActionObj.getRestartAction()));
            // Applies the enabled state directly, since setSelected does not fire the
            // ActionListener.
            setScheduledRestartEnabled(enableRestarts);
            
            // A missing scan interval falls back to 4, the same value as the spinner's default.
            if( configData.getScanIntv() != null )
            	spinScanIntv.setValue(configData.getScanIntv());
			else
				spinScanIntv.setValue(4);
			
			if ( configData.getAlarmOffline() != null )
				ckbAPOfflineAlarm.setSelected(configData.getAlarmOffline());
			else
				ckbAPOfflineAlarm.setSelected(false);

			if ( configData.getAlarmRogue() != null )
				ckbRogueAPAlarm.setSelected(configData.getAlarmRogue());
			else
				ckbRogueAPAlarm.setSelected(false);

            if (configData.getLicenseIsExpiringAlarm() != null)
                ckbLicenseIsExpiringAlarm.setSelected(configData.getLicenseIsExpiringAlarm());
            else
                ckbLicenseIsExpiringAlarm.setSelected(false);
            if (configData.getEnableAutoSyncApLicense() != null)
                ckbAutoSyncApLicense.setSelected(configData.getEnableAutoSyncApLicense());
            else
                ckbAutoSyncApLicense.setSelected(false);
        }


        /**
         * Registers all listeners for the components in the panel.
         */
        private void addAllListeners()
        {
            // Each checkbox listener keeps its dependent controls enabled only while the checkbox
            // is checked.
            chkEnableSyslog.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Also moves the focus to the address field when syslog is turned on, so the
                    // user can type at once.
                    txtSyslogServer.setEnabled(chkEnableSyslog.isSelected());
                    if (chkEnableSyslog.isSelected())
                    	txtSyslogServer.requestFocusInWindow();
                }
            });

            chkEnableMgmtVlan.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
                }
            });

            chkEnableRestarts.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    boolean enableRestarts = chkEnableRestarts.isSelected();
                    setScheduledRestartEnabled(enableRestarts);
                }
            });

            chkEnableAirDeploy.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    boolean enabled = chkEnableAirDeploy.isSelected();
                    setAdvancedDeploymentEnabled(enabled);
                }
            });

            // Enables or disables the passphrase label, both fields and the Show passphrase
            // checkbox together.
            chkUseGlobalPassphrase.addActionListener(e -> setGlobalPassphraseEnabled(chkUseGlobalPassphrase.isSelected()));

            // Selecting all text on focus lets a new entry replace the old value without clearing
            // it first.
            txtPassphrase.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent evt )
                {
                    txtPassphrase.selectAll();
                }
            });

            txtClearPassphrase.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent evt )
                {
                    txtClearPassphrase.selectAll();
                }
            });

            chkShowPassphrase.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    chkShowPassphrase_actionPerformed(e);
                }
            });


            txtSyslogServer.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent evt )
                {
                    txtSyslogServer.selectAll();
                }
            });
            
            txtDnsServer.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent evt )
                {
                    txtDnsServer.selectAll();
                }
            });

            // Copies five alarm fields from clonedAlarmObj into a LogNotificationObj, opens the
            // dialog on that object, and copies them back only when getReturnCode is 0, so
            // cancelling leaves clonedAlarmObj as it was.
            btnNotification.addActionListener(e -> {
                try {
                    LogNotificationObj notificationObj = new LogNotificationObj();
                    notificationObj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
                    notificationObj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
                    notificationObj.setNotificationType(clonedAlarmObj.getRmtActionType());
                    notificationObj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
                    notificationObj.setRepeatCount(clonedAlarmObj.getRepeatCount());

                    Container parent = getTopLevelAncestor();
                    CommonPropDialog notificationDialog;
                    // The dialog constructor is picked by the kind of top-level window that owns
                    // this panel.
                    if (parent instanceof Dialog)
                        notificationDialog = new NotificationDialog((Dialog) parent, notificationObj, true, propManager);
                    else
                        notificationDialog = new NotificationDialog((Frame) parent, notificationObj, true, propManager);
                    notificationDialog.snapToCenter(parent);
                    notificationDialog.setVisible(true);
                    if (notificationDialog.getReturnCode() == 0) {
                        clonedAlarmObj.setTrapEnable(notificationObj.isSnmpTrapEnabled());
                        clonedAlarmObj.setRmtActionEnable(notificationObj.isNotificationEnabled());
                        clonedAlarmObj.setRmtActionType(notificationObj.getNotificationType());
                        clonedAlarmObj.setLaunchInterval(notificationObj.getLaunchInterval());
                        clonedAlarmObj.setRepeatCount(notificationObj.getRepeatCount());

                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            });
        }

        /**
         * Switches between the masked and the clear passphrase field, carrying the text over.
         *
         * @param e the action event.
         */
        private void chkShowPassphrase_actionPerformed(ActionEvent e)
        {
            // Copies the text from the field being hidden into the field being shown, so the
            // visible field always holds the latest text; validateValues and syncValues read
            // whichever field the checkbox state says is visible.
            CardLayout cl = (CardLayout)pnlPsw.getLayout();
            if (chkShowPassphrase.isSelected())
            {
                cl.show(pnlPsw, "ClearPassphrase");
                // getPassword returns a char array, which is turned into a String for the clear
                // field.
                txtClearPassphrase.setText(new String(txtPassphrase.getPassword()));
            }
            else
            {
                cl.show(pnlPsw, "Passphrase");
                txtPassphrase.setText(txtClearPassphrase.getText());
            }
        }
        

        /**
         * Synchronizes the values of components into data model.
         * @see #ok
         */
        private void syncValues()
        {
            // Writes every widget into configData, including widgets whose rows were not laid out,
            // apart from the trust store flag, which is skipped while its checkbox is hidden.
            configData.setAutoFirmwareUpdate(chkAutoFirmwareUpdates.isSelected());
            // A hidden checkbox means a global passphrase is always in use.
            if (chkUseGlobalPassphrase.isVisible())
                configData.setEnableGlobalPassphrase(chkUseGlobalPassphrase.isSelected());
            else
                configData.setEnableGlobalPassphrase(true);
            
            // if the show passphrase checkbox is selected, then the user is seeing the clear one.
            if ( configData.isEnableGlobalPassphrase() )
            {
                if (chkShowPassphrase.isSelected())
                    configData.setGlobalPassphrase(encrypt( txtClearPassphrase.getText().toCharArray() ));
                else
                    configData.setGlobalPassphrase(encrypt( txtPassphrase.getPassword() ));
            }
            else
                configData.setGlobalPassphrase("");
            // Written only when visible, so a hidden checkbox does not overwrite the stored trust
            // setting.
            if (chkDisableTrustMech.isVisible())
                configData.setDisableTrustMech(chkDisableTrustMech.isSelected());

            configData.setEnableSyslogServer(chkEnableSyslog.isSelected());
            // The server address is written only while syslog is enabled; otherwise the earlier
            // address stays in the model.
            if( chkEnableSyslog.isSelected() )
                configData.setSyslogServer(txtSyslogServer.getText());
            
            
            configData.setEnableLoggingReport(chkEnableLoggingReport.isSelected());
            // Always written, even when the DNS row is not shown.
            configData.setDnsServer(txtDnsServer.getText());

            configData.setEnableMgmtVlan(chkEnableMgmtVlan.isSelected());
            // With tagging off, the spinner's default value is stored instead of what it currently
            // shows.
            if( chkEnableMgmtVlan.isSelected() )
                configData.setMgmtVlanId(spinVlanId.getLegalValue());
            else
                configData.setMgmtVlanId(spinVlanId.getDefaultVal());

            configData.setEnableBridgeLans(chkEnableBridgeLans.isSelected());
            configData.setAirDeploy(chkEnableAirDeploy.isSelected());
            configData.setAutoMesh(chkEnableAutoMesh.isSelected());
            configData.setAirDiscovery(chkEnableAirDiscovery.isSelected());
            configData.setEnableSSH(chkEnableSSH.isSelected());

            // A fresh object replaces the old one, so when restarts are off only the enable flag
            // is set and the day, time and action are whatever ScheduledActionObj holds by
            // default.
            ScheduledActionObj scheduledActionObj = new ScheduledActionObj();
            configData.setScheduledActionObj(scheduledActionObj);
            scheduledActionObj.setEnableScheduledRestarts(chkEnableRestarts.isSelected());
            if( chkEnableRestarts.isSelected() )
            {
                // Reverse lookup of the selected day name: a selected Daily text matches key 7, so
                // 7 is stored.
                for( Integer day : scheduledDayMap.keySet() )
                {
                    String dayStr = scheduledDayMap.get(day);
                    if( dayStr.compareTo((String)cbxScheduledDays.getSelectedItem()) == 0 )
                    {
                        scheduledActionObj.setScheduledDay(day);
                        break;
                    }
                }
                // getLegalValue is used for the stored time; validateValues has already checked
                // both spinners when restarts are enabled.
                scheduledActionObj.setScheduledHour(spinScheduledHour.getLegalValue());
                scheduledActionObj.setScheduledMinute(spinScheduledMinute.getLegalValue());

                if (ConfigUtils.isBelowVersion120(propManager))
                {
                    // Same reverse lookup for the action key; when isBelowVersion120 is false the
                    // reboot action is stored instead.
                    for( String action : restartActionMap.keySet() )
                    {
                        String actionStr = restartActionMap.get(action);
                        if( actionStr.compareTo((String)cbxRestartActions.getSelectedItem()) == 0 )
                        {
                            scheduledActionObj.setRestartAction(action);
                            break;
                        }
                    }
                }
                else
                {
                    scheduledActionObj.setRestartAction(ConfigConst.SCHEDULED_ACTION_REBOOT_WAP);
                }
            }
            
            // The alarm and license flags are written even when their rows are hidden.
            configData.setScanIntv(spinScanIntv.getLegalValue());
            configData.setAlarmOffline(ckbAPOfflineAlarm.isSelected());
            configData.setAlarmRogue(ckbRogueAPAlarm.isSelected());
            configData.setLicenseIsExpiringAlarm(ckbLicenseIsExpiringAlarm.isSelected());
            configData.setEnableAutoSyncApLicense(ckbAutoSyncApLicense.isSelected());
        }


        /**
         * Encrypts the input password.
         * @param input the input password to be encrypted. The encryption must be done on the entire passphrase.
         *
         * @return the encrypted password.
         */
        private String encrypt( char[] input )
        {
        	// The whole passphrase is passed to EncryptWrapper in one call.
        	return EncryptWrapper.encrypt(new String(input));
        }


        /**
         * Validate all the values in this panel.
         *
         * @return <code>true</code> if all values are valid, <code>false</code>
         * otherwise. If some data are invalid, the user will be prompted with the
         * correct message.
         */
        private boolean validateValues()
        {
            // the passphrase is only checked when a global passphrase is in use
            if( !chkUseGlobalPassphrase.isVisible()
                    || chkUseGlobalPassphrase.isVisible() && chkUseGlobalPassphrase.isSelected() )
            {
                // Checks the field on screen: an empty check first, then the format check, and the
                // first failure ends validation.
                if( chkShowPassphrase.isSelected() )
                {
	                if ( !GwcHelper.validateEmptyPassphrase(txtClearPassphrase, getTopLevelAncestor()))
	                	return false;

                	if ( !GwcHelper.validatePassphrase(txtClearPassphrase, getTopLevelAncestor(), 0) )
	                    return false;
                }
                else
                {
                	if ( !GwcHelper.validateEmptyPassphrase(txtPassphrase, getTopLevelAncestor()))
                		return false;

	                if ( !GwcHelper.validatePassphrase(txtPassphrase, getTopLevelAncestor(), 0) )
	                    return false;
                }
            }
            
            // The syslog address is checked only while syslog is enabled.
            if( chkEnableSyslog.isSelected() && !GwcHelper.validateSyslogServerIP(txtSyslogServer, getTopLevelAncestor()))
            {
                return false;
            }

            // IpHelper.isValidHostIP returns null for an accepted address and an error message
            // otherwise; that message is shown and the focus moves to the field.
            if (txtDnsServer.getText()!=null) {
            	String result = IpHelper.isValidHostIP(txtDnsServer.getText());
            	if (result!=null) {
            		UtilDialog.error(getTopLevelAncestor(), result, ConfigConst.GENERIC_DIALOG_TITLE);
            		txtDnsServer.requestFocus();
            		return false;
            	}
            }
            
            // containValidValue returns null when the spinner holds a legal value, otherwise a
            // problem text that becomes {0} of the message.
            if( chkEnableMgmtVlan.isSelected() )
            {
                String problemField = spinVlanId.containValidValue();
                if( problemField != null )
                {
                    Object[] items = { problemField };
                    String msg = MessageFormat.format(invalidVlanIdMsg, items);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                
                //warning if the management vlan id is not configured
                ArrayList<VLANIfObj> vlanObjs = ConfigUtils.getVLANObjects(propManager);
                boolean find = false;
                int mgmtVlanId = spinVlanId.getLegalValue();
                for (VLANIfObj vlan:vlanObjs)
                {
                	if (mgmtVlanId == vlan.getVlanID())
                	{
                		find = true;
                		break;
                	}
                }
                if (!find)
                {
                	Object[] items = { mgmtVlanId };
                	String msg = MessageFormat.format(mgmtVlanIdNotConfiguredMsg, items);
                	UtilDialog.warn(getTopLevelAncestor(),  msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }

            // Hour and minute are checked only while scheduled restarts are enabled, with the hour
            // checked first.
            if( chkEnableRestarts.isSelected() )
            {
                String problemField = spinScheduledHour.containValidValue();
                if( problemField != null )
                {
                    Object[] items = { problemField };
                    String msg = MessageFormat.format(invalidScheduledhour, items);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                problemField = spinScheduledMinute.containValidValue();
                if( problemField != null )
                {
                    Object[] items = { problemField };
                    String msg = MessageFormat.format(invalidScheduledMinute, items);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // The scan interval is checked whatever else is set, even when its row is not shown.
            String invalidName = spinScanIntv.containValidValue();
            if( invalidName != null )
            {
                Object[] arguments = {invalidName};
                String msg = MessageFormat.format(invalidScanIntvMsg, arguments);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            return true;
        }


        /**
         * Sets all subcomponents for scheduled restarts enable or disable.
         *
         * @param enable true to enable all related components, false otherwise.
         */
        private void setScheduledRestartEnabled(boolean enable )
        {
            // The restarts checkbox itself is left alone, so it can turn its dependent controls
            // back on.
            cbxScheduledDays.setEnabled(enable);
            spinScheduledHour.setEnabled(enable);
            spinScheduledMinute.setEnabled(enable);
            lblTimeTip.setEnabled(enable);
            cbxRestartActions.setEnabled(enable);
        }


        /**
         * Sets all subcomponents for advanced deployment enable or disable.
         *
         * @param enable true to enable all related components, false otherwise.
         */
        private void setAdvancedDeploymentEnabled(boolean enable )
        {
            // Only the two dependent checkboxes change; the wireless deploy checkbox that drives
            // them stays enabled.
            chkEnableAirDiscovery.setEnabled(enable);
        	chkEnableAutoMesh.setEnabled(enable);
        }
        
        /**
         * Sets all subcomponents for global passphrase enable or disable.
         *
         * @param enable true to enable all related components, false otherwise.
         */
        private void setGlobalPassphraseEnabled(boolean enable )
        {
            // Both passphrase fields are set, so the field on screen follows the state whichever
            // card is showing.
            lblPassphrase.setEnabled(enable);
            txtPassphrase.setEnabled(enable);
            txtClearPassphrase.setEnabled(enable);
            chkShowPassphrase.setEnabled(enable);
        }


        /**
         * Sets all gui components of this panel to be either disabled (grayed out) or enabled.
         *
         * @param enabled <code>true</code> to enable the components, <code>false</code>
         *      to disable the components
         */
        public void setGUIEnabled(boolean enabled)
        {
            // Enabling turns every listed control on without consulting the checkboxes that
            // normally gate them.
            chkShowPassphrase.setEnabled(enabled);
            chkAutoFirmwareUpdates.setEnabled(enabled);
            chkEnableSyslog.setEnabled(enabled);
            chkEnableMgmtVlan.setEnabled(enabled);
            chkEnableBridgeLans.setEnabled(enabled);
            spinVlanId.setEnabled(enabled);
            txtPassphrase.setEnabled(enabled);
            txtSyslogServer.setEnabled(enabled);
            chkEnableSSH.setEnabled(enabled);
            setScheduledRestartEnabled(enabled);
            spinScanIntv.setEnabled(enabled);
            ckbAPOfflineAlarm.setEnabled(enabled);
            ckbRogueAPAlarm.setEnabled(enabled);
            chkEnableAirDeploy.setEnabled(enabled);
            chkEnableAirDiscovery.setEnabled(enabled);
            chkEnableAutoMesh.setEnabled(enabled);
            txtDnsServer.setEnabled(enabled);
            ckbLicenseIsExpiringAlarm.setEnabled(enabled);
            ckbAutoSyncApLicense.setEnabled(enabled);
        }
    }


    /**
     * Two tables, denied and allowed MAC addresses, each backed by a private copy of the model
     * list. Add, edit and remove change only the copies, and configData receives them in
     * syncValues.
     */
    private class MacAddressesSettingsPanel extends JPanel
    {
        private JButton btnAdd;
        private JButton btnEdit;
        private JButton btnRemove;
        private JButton btnAddAllowedMac;
        private JButton btnEditAllowedMac;
        private JButton btnRemoveAllowedMac;

        private JTable table;
        private JTable allowedMacTable;
        private DefaultTableModel tableModel;
        private DefaultTableModel allowedTableModel;
        /**
         * getValueAt picks the column by comparing these names with resTableColumnMAC and
         * resTableColumnName, not by column index.
         */
        private final String columnNames[] = {resTableColumnMAC, resTableColumnName};
        /** space in pixel between buttons */
        private static final int SPACE_BETWEEN_BUTTON = 5;
        /** button width in pixel */
        private static final int BUTTON_WIDTH = 80;
        /** button height in pixel */
        private static final int BUTTON_HEIGHT = 25;

        /**
         * Matches the seven children added in uiComponents: the info label, the denied label,
         * table and buttons, and the allowed label, table and buttons. makeCompactGrid lays them
         * out in one column of this many rows.
         */
        private static final int TOTAL_ROWS = 7;

        private ArrayList<MACEntry> clonedDeniedMacEntries;
        private ArrayList<MACEntry> clonedAllowedMacEntries;

        public MacAddressesSettingsPanel()
        {
            // Shallow copies: the lists are separate but the MACEntry objects are shared. The edit
            // handlers put a new MACEntry in place instead of changing the old one, so the model's
            // entries stay unchanged until sync.
            clonedDeniedMacEntries = (ArrayList<MACEntry>)((ArrayList)configData.getDeniedMacList()).clone();
            if(configData.getAllowedMacList() != null)
                clonedAllowedMacEntries = new ArrayList<MACEntry>(configData.getAllowedMacList());
            else
                clonedAllowedMacEntries = new ArrayList<MACEntry>();
            // The tables read the copies made above, so the copies must exist before the
            // components are built.
            uiComponents();
            addAllListeners();
        }

        private void uiComponents()
        {
            setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
            setLayout(new SpringLayout());

            add(new JLabel(resMacAddressInfo));
            add( new JLabel(resDeniedMACAddress) );

            JScrollPane scrollPane = new JScrollPane();
            // Row count and cell values are read from clonedDeniedMacEntries as it stands, so
            // every change to that list must be followed by a fire call for the table to repaint.
            tableModel = new DefaultTableModel()
            {
                public String getColumnName(int column)
                {
                    return columnNames[column];
                }

                public int getRowCount()
                {
                    return clonedDeniedMacEntries.size();
                }

                public int getColumnCount()
                {
                    return columnNames.length;
                }

                // Out-of-range requests return null rather than throwing.
                public synchronized Object getValueAt(int row, int column)
                {
                    if( row < clonedDeniedMacEntries.size() && column < columnNames.length )
                    {
                        MACEntry entry = (MACEntry) clonedDeniedMacEntries.get(row);
                        if (columnNames[column].equals(resTableColumnMAC))
                            return entry.getMacAddress();
                        else if( columnNames[column].equals(resTableColumnName))
                            return entry.getDeviceName();
                        else
                            return null;   // something must be wrong!
                    }
                    else
                        return null;   // something must be wrong!
                }

                public boolean isCellEditable(int row, int column)
                {
                    return false;
                }
            };

            // Multiple selection lets Remove delete several rows in one go.
            table = new JTable(tableModel);
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            scrollPane.setViewportView(table);
            add(scrollPane);

            JPanel buttonPanel = new JPanel();

            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.add(Box.createHorizontalGlue());

            btnAdd = new JButton(resBtnAdd);
            // use a preferred size for all the buttons
            btnAdd.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            buttonPanel.add(btnAdd);

            buttonPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));

            btnEdit = new JButton(resBtnEdit);
            // Edit and Remove stay disabled until the selection listener sees rows selected.
            btnEdit.setEnabled(false);
            // use a preferred size for all the buttons
            btnEdit.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            buttonPanel.add(btnEdit);

            buttonPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));

            btnRemove = new JButton(resBtnRemove);
            btnRemove.setEnabled(false);
            // use a preferred size for all the buttons
            btnRemove.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            buttonPanel.add(btnRemove);

            add(buttonPanel);

            // The allowed MAC address table
            allowedTableModel = new DefaultTableModel()
            {
                public String getColumnName(int column)
                {
                    return columnNames[column];
                }

                public int getRowCount()
                {
                    return clonedAllowedMacEntries.size();
                }

                public int getColumnCount()
                {
                    return columnNames.length;
                }

                public synchronized Object getValueAt(int row, int column)
                {
                    if( row < clonedAllowedMacEntries.size() && column < columnNames.length )
                    {
                        MACEntry entry = (MACEntry) clonedAllowedMacEntries.get(row);
                        if (columnNames[column].equals(resTableColumnMAC))
                            return entry.getMacAddress();
                        else if( columnNames[column].equals(resTableColumnName))
                            return entry.getDeviceName();
                        else
                            return null;   // something must be wrong!
                    }
                    else
                        return null;   // something must be wrong!
                }

                public boolean isCellEditable(int row, int column)
                {
                    return false;
                }
            };

            allowedMacTable = new JTable(allowedTableModel);
            allowedMacTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            add( new JLabel(resAllowedMACAddress) );

            JScrollPane allowedScrollPane = new JScrollPane();
            allowedScrollPane.setViewportView(allowedMacTable);
            add(allowedScrollPane);

            JPanel allowedButtonPanel = new JPanel();

            allowedButtonPanel.setLayout(new BoxLayout(allowedButtonPanel, BoxLayout.X_AXIS));
            allowedButtonPanel.add(Box.createHorizontalGlue());

            btnAddAllowedMac = new JButton(resBtnAdd);
            // use a preferred size for all the buttons
            btnAddAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            allowedButtonPanel.add(btnAddAllowedMac);

            allowedButtonPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));

            btnEditAllowedMac = new JButton(resBtnEdit);
            btnEditAllowedMac.setEnabled(false);
            // use a preferred size for all the buttons
            btnEditAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            allowedButtonPanel.add(btnEditAllowedMac);

            allowedButtonPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));

            btnRemoveAllowedMac = new JButton(resBtnRemove);
            btnRemoveAllowedMac.setEnabled(false);
            // use a preferred size for all the buttons
            btnRemoveAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            allowedButtonPanel.add(btnRemoveAllowedMac);

            add(allowedButtonPanel);

            // Each component gets its own row with no padding around the grid and BORDER_SIZE
            // between rows.
            SpringUtilities.makeCompactGrid(this, TOTAL_ROWS, 1,
                                            0, 0,
                                            BORDER_SIZE, BORDER_SIZE);
        }

        private void addAllListeners()
        {
            btnAdd.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    // -1 tells the handler to add a new entry rather than edit one.
                    handleEditMacSettings( -1 );
                }
            });

            btnEdit.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    int selected = table.getSelectedRow();
                    if( selected != -1 )
                        handleEditMacSettings( selected );
                }
            });

            btnRemove.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    handleRemoveMacEntry(table.getSelectedRows());
                }
            });

            table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked( MouseEvent evt )
                {
                    // A double click opens the handler for the selected row; with no row selected
                    // getSelectedRow returns -1 and the Add dialog opens.
                    if( 2 == evt.getClickCount() )
                        handleEditMacSettings( table.getSelectedRow() );
                }
            });

            table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt)
                {
                    ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
                    // Edit needs exactly one selected row; Remove needs at least one.
                    btnEdit.setEnabled(table.getSelectedRowCount() == 1);
                    btnRemove.setEnabled(!lsm.isSelectionEmpty());
                }
            });

            btnAddAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    handleEditAllowedMacSettings( -1 );
                }
            });

            btnEditAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    int selected = allowedMacTable.getSelectedRow();
                    if( selected != -1 )
                        handleEditAllowedMacSettings( selected );
                }
            });

            btnRemoveAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    handleRemoveAllowedMacEntry(allowedMacTable.getSelectedRows());
                }
            });

            allowedMacTable.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked( MouseEvent evt )
                {
                    if( 2 == evt.getClickCount() )
                        handleEditAllowedMacSettings( allowedMacTable.getSelectedRow() );
                }
            });

            allowedMacTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt)
                {
                    ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
                    btnEditAllowedMac.setEnabled(allowedMacTable.getSelectedRowCount() == 1);
                    btnRemoveAllowedMac.setEnabled(!lsm.isSelectionEmpty());
                }
            });
        }


        /**
         * Asks for confirmation, then removes rows from the highest index down, so earlier
         * removals do not shift rows still to be removed. JTable returns the selected rows in
         * ascending order, so for rows 1 and 3 row 3 goes first and then row 1.
         */
        private void handleRemoveAllowedMacEntry(int selected[])
        {
            if (selected.length == -1)
                return;
            int choice = UtilDialog.confirm_yes_no(this, resRemoveConfirm, resRemoveConfirmTitle);
            if( choice == JOptionPane.YES_OPTION )
            {
                for(int i = selected.length-1; i>-1; i--)
                {
                    clonedAllowedMacEntries.remove(selected[i]);
                    // Tells the table about each row as it is removed.
                    allowedTableModel.fireTableRowsDeleted(selected[i], selected[i]);
                }
            }
        }


        /**
         * With selected equal to -1 the dialog opens in Add mode with no entry; otherwise it edits
         * the entry at that row, which is passed to the dialog cast as PhysicalIfObj.MacAclBind.
         */
        private void handleEditAllowedMacSettings(int selected)
        {
            PhysicalIfObj.MacAclBind aclBind = null;
            String dialogLabel = resAddMacEntryDialogTitle;

            if( selected != -1 )
            {
                dialogLabel = resEditMacEntryDialogTitle;
                aclBind = (PhysicalIfObj.MacAclBind) clonedAllowedMacEntries.get(selected);
            }

            Container parent = getTopLevelAncestor();
            MacAddressConfigDialog dialog;
            if (parent instanceof Dialog)
                dialog = new MacAddressConfigDialog((Dialog) parent, dialogLabel, "",true);
            else
                dialog = new MacAddressConfigDialog((Frame) parent, dialogLabel, "",true);

            // The dialog gets a separate list holding the same entries, so nothing it does to that
            // list reaches clonedAllowedMacEntries.
            ArrayList<MACEntry> clonedOldMacEntries = new ArrayList<MACEntry>();
            for(MACEntry entry: clonedAllowedMacEntries)
                clonedOldMacEntries.add(entry);

            dialog.setValues(aclBind, (ArrayList) clonedOldMacEntries);
            dialog.pack();
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);

            // On return code 0 a new MACEntry is built from the dialog's name and MAC and either
            // replaces the row or is appended; the whole table is then refreshed.
            if( dialog.getReturnCode() == 0 )
            {
                PhysicalIfObj.MacAclBind newAclBind = (PhysicalIfObj.MacAclBind) dialog.getUserObject();
                MACEntry entry = new MACEntry();
                entry.setDeviceName(newAclBind.getName());
                entry.setMacAddress(newAclBind.getMAC());

                if( selected != -1 )
                    clonedAllowedMacEntries.set(selected, entry);
                else
                    clonedAllowedMacEntries.add(entry);
                allowedTableModel.fireTableDataChanged();
            }
        }


        /**
         * Same steps as the allowed list, applied to the denied list and its table model.
         */
        private void handleRemoveMacEntry(int selected[])
        {
            if (selected.length == -1)
                return;
            int choice = UtilDialog.confirm_yes_no(this, resRemoveConfirm, resRemoveConfirmTitle);
            if( choice == JOptionPane.YES_OPTION )
            {
                for(int i = selected.length-1; i>-1; i--)
                {
                    clonedDeniedMacEntries.remove(selected[i]);
                    tableModel.fireTableRowsDeleted(selected[i], selected[i]);
                }
            }
        }
        

        /**
         * Same Add or Edit flow as for the allowed list, on clonedDeniedMacEntries.
         */
        private void handleEditMacSettings(int selected)
        {
            PhysicalIfObj.MacAclBind aclBind = null;
            String dialogLabel = resAddMacEntryDialogTitle;

            if( selected != -1 )
            {
                dialogLabel = resEditMacEntryDialogTitle;
                aclBind = (PhysicalIfObj.MacAclBind) clonedDeniedMacEntries.get(selected);
            }

            Container parent = getTopLevelAncestor();
            MacAddressConfigDialog dialog;
            if (parent instanceof Dialog)
                dialog = new MacAddressConfigDialog((Dialog) parent, dialogLabel, "",true);
            else
                dialog = new MacAddressConfigDialog((Frame) parent, dialogLabel, "",true);

            ArrayList<MACEntry> clonedOldMacEntries = new ArrayList<MACEntry>();
            for(MACEntry entry: clonedDeniedMacEntries)
                clonedOldMacEntries.add(entry);

            dialog.setValues(aclBind, (ArrayList) clonedOldMacEntries);
            dialog.pack();
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);

            if( dialog.getReturnCode() == 0 )
            {
                PhysicalIfObj.MacAclBind newAclBind = (PhysicalIfObj.MacAclBind) dialog.getUserObject();
                MACEntry entry = new MACEntry();
                entry.setDeviceName(newAclBind.getName());
                entry.setMacAddress(newAclBind.getMAC());

                if( selected != -1 )
                    clonedDeniedMacEntries.set(selected, entry);
                else
                    clonedDeniedMacEntries.add(entry);
                tableModel.fireTableDataChanged();
            }
        }


        /**
         * Hands the working lists themselves to configData rather than copies.
         */
        private void syncValues()
        {
            configData.setDeniedMacList(clonedDeniedMacEntries);
            configData.setAllowedMacList(clonedAllowedMacEntries);
        }


        /**
         * Each list is limited to 256 entries, with the allowed list checked first; the row counts
         * are the sizes of the working lists.
         */
        private boolean validateValues()
        {
            if(allowedTableModel.getRowCount() > 256)
            {
                Object[] arguments = {256};
                String msg = MessageFormat.format(allowedMacMsg, arguments);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            if(tableModel.getRowCount() > 256)
            {
                Object[] arguments = {256};
                String msg = MessageFormat.format(deniedMacMsg, arguments);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            return true;
        }


        /**
         * Sets all gui components of this panel to be either disabled (grayed out) or enabled.
         *
         * @param enabled <code>true</code> to enable the components, <code>false</code>
         *      to disable the components
         */
        public void setGUIEnabled(boolean enabled)
        {
            // enable/disable the components depending on the
            // boolean input variable
            btnAdd.setEnabled(enabled);
            // Enabling turns Edit and Remove on whatever the current selection is.
            btnEdit.setEnabled(enabled);
            btnRemove.setEnabled(enabled);
            table.setEnabled(enabled);
            btnAddAllowedMac.setEnabled(enabled);
            btnEditAllowedMac.setEnabled(enabled);
            btnRemoveAllowedMac.setEnabled(enabled);
            allowedMacTable.setEnabled(enabled);
        }
    }
    
    /**
     * A radio pair chooses between broadcasting on all interfaces and a list of broadcast IPs; the
     * list lives in the DiscoveryIPAddressTableModel, and the disable checkbox is independent of
     * both.
     */
    private class DiscoveryAPSettingsPanel extends JPanel
    {
        private JRadioButton rbtnDiscoveryOnAllIterfaces;
        private JRadioButton rbtnDiscoveryOnIPs;
        private JTable tblIPAddress;
        private JButton btnAddIP;
        private JButton btnRemoveIP;
        private JCheckBox ckbDisableAutoDiscovery;
        private DiscoveryIPAddressTableModel ipAddressTableModel;       

        /** space in pixel between buttons */
        private static final int SPACE_BETWEEN_BUTTON = 5;
        /** button width in pixel */
        private static final int BUTTON_WIDTH = 80;
        /** button height in pixel */
        private static final int BUTTON_HEIGHT = 25;

        private static final int TOTAL_ROWS = 7;

        public DiscoveryAPSettingsPanel()
        {
            uiComponents();
            initialize();
            populateValues();
        }

        private void uiComponents()
        {
            setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
            setLayout(new GridBagLayout());

            rbtnDiscoveryOnAllIterfaces = new JRadioButton(resDiscoveryOnAllIterfaces);
            rbtnDiscoveryOnIPs = new JRadioButton(resDiscoveryOnIPs);
            ButtonGroup rdBtnGroup = new ButtonGroup();
            rdBtnGroup.add(rbtnDiscoveryOnAllIterfaces);
            rdBtnGroup.add(rbtnDiscoveryOnIPs);
            // All interfaces is the starting choice; populateValues switches to the IP list when
            // the model has addresses.
            rbtnDiscoveryOnAllIterfaces.setSelected(true);

            ckbDisableAutoDiscovery = new JCheckBox(resDisableAutoDiscovery);
            ipAddressTableModel = new DiscoveryIPAddressTableModel();
            tblIPAddress = new JTable(ipAddressTableModel);
            tblIPAddress.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            JPanel btnPane = new JPanel();
            btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.X_AXIS));
            btnPane.add(Box.createHorizontalGlue());
            btnAddIP = new JButton(resBtnAdd);
            btnAddIP.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            btnRemoveIP = new JButton(resBtnRemove);
            btnRemoveIP.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            // Add and Remove start disabled; the item listener turns them on when the IP list
            // option is chosen.
            btnAddIP.setEnabled(false);
            btnRemoveIP.setEnabled(false);

            btnPane.add(btnAddIP);
            btnPane.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));
            btnPane.add(btnRemoveIP);

            add(rbtnDiscoveryOnAllIterfaces, new GridBagConstraints(0, 0, 1, 1,  1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(rbtnDiscoveryOnIPs, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            // weighty 1.0 gives the table all spare height in the tab.
            add(new JScrollPane(tblIPAddress), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
            add(btnPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
            add(ckbDisableAutoDiscovery, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Runs before populateValues. setSelected does fire ItemListeners, so when populateValues
         * selects the IP list option the buttons and table are enabled here.
         */
        private void initialize()
        {
            rbtnDiscoveryOnIPs.addItemListener(new ItemListener(){
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    boolean selected = rbtnDiscoveryOnIPs.isSelected();
                    btnAddIP.setEnabled(selected);
                    // Remove also needs at least one selected row.
                    btnRemoveIP.setEnabled(selected && tblIPAddress.getSelectedRowCount() > 0);
                    tblIPAddress.setEnabled(selected);
                }
            });

            // The dialog gets the model's own IP vector to check for duplicates; only a return
            // code of 0 appends the address.
            btnAddIP.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    String ipAddress = null;
                    Container parent = getTopLevelAncestor();
                    DiscoveryIPAddressDialog dlg;
                    if (parent instanceof Dialog)
                        dlg = new DiscoveryIPAddressDialog((Dialog) parent, ipAddressTableModel.getIPList());
                    else
                        dlg = new DiscoveryIPAddressDialog((Frame) parent, ipAddressTableModel.getIPList());
                    // The dialog opens with an empty address.
                    dlg.setValue("");
                    dlg.snapToCenter(GlobalSettingsPane.this);
                    dlg.setVisible(true);
                    if (dlg.getReturnCode() == 0)
                    {
                        ipAddress = (String)dlg.getUserObject();
                        ipAddressTableModel.addIP(ipAddress);
                    }
                }
            });
            btnRemoveIP.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // With nothing selected the button does nothing and no confirmation appears.
                    if (tblIPAddress.getSelectedRowCount() == 0)
                        return;
                    int choice = UtilDialog.confirm_yes_no(GlobalSettingsPane.this, removeBroadcastIPAddressConfirmMsg, resRemoveConfirmTitle);
                    if (choice == JOptionPane.YES_OPTION)
                    {
                        // The selected row values are collected first and then removed by value in
                        // one removeAll call, so row indices never shift during removal.
                        int[] rows = tblIPAddress.getSelectedRows();
                        Vector<String> list = new Vector<String>();
                        for (int row:rows)
                            list.add((String)DiscoveryAPSettingsPanel.this.ipAddressTableModel.getValueAt(row, 0));
                        DiscoveryAPSettingsPanel.this.ipAddressTableModel.removeIPList(list);
                    }
                }   
                             
            });
            // Remove follows the selection only; the radio listener also checks the selection
            // before enabling it.
            tblIPAddress.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt)
                {
                    ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
                    btnRemoveIP.setEnabled(!lsm.isSelectionEmpty());
                }
            });
        }

        private void populateValues()
        {
            // A null flag is read as false.
            ckbDisableAutoDiscovery.setSelected(configData.getDisableDiscovery() == null?false:configData.getDisableDiscovery());
            // A null or empty address list means broadcast on all interfaces; otherwise the list
            // is copied straight into the model's vector, which the table reads as it stands.
            if (configData.getDiscoveryIPList() == null || configData.getDiscoveryIPList().size() == 0) 
                rbtnDiscoveryOnAllIterfaces.setSelected(true);            
            else
            {
                rbtnDiscoveryOnIPs.setSelected(true);
                this.ipAddressTableModel.getIPList().addAll(configData.getDiscoveryIPList());
            }
        }

        private void syncValues()
        {
            // A new empty list is always stored and filled only in IP list mode, so choosing all
            // interfaces saves an empty list, which populateValues reads back as all interfaces.
            configData.setDisableDiscovery(ckbDisableAutoDiscovery.isSelected());
            configData.setDiscoveryIPList(new ArrayList <String>());
            if (rbtnDiscoveryOnIPs.isSelected())
                configData.getDiscoveryIPList().addAll(ipAddressTableModel.getIPList());
        }
    } 
    
    /**
     * Extends DefaultTableModel for its column setup but reads rows from ipList instead of the
     * inherited data vector.
     */
    private class DiscoveryIPAddressTableModel extends DefaultTableModel
    {        
        /**
         * Field initializers run only after the super constructor returns, so ipList is still null
         * during that constructor; getRowCount checks for this.
         */
        private Vector<String> ipList = new Vector<String> ();

        public DiscoveryIPAddressTableModel()
        {
            // One column named with the broadcast address text and zero inherited rows.
            super(new String[]{resBroadcastIPAddress}, 0);
        }
        
        /**
         * Returns the live vector, not a copy; the add dialog, populateValues and syncValues all
         * work on it.
         */
        public Vector<String> getIPList()
        {
            return ipList;
        }

        /**
         * Appends and refreshes the whole table; duplicates are kept out by the dialog, not here.
         */
        public void addIP(String ip)
        {
            ipList.add(ip);
            this.fireTableDataChanged();
        }
        
        /**
         * Removes the first equal entry and refreshes the table.
         */
        public void removeIP(String ip)
        {
            ipList.remove(ip);
            this.fireTableDataChanged();
        }  
        
        /**
         * Removes every entry equal to one in the list and refreshes the table once.
         */
        public void removeIPList(Vector<String> list)
        {
            ipList.removeAll(list);
            this.fireTableDataChanged();
        }  
               
        /**
         * Ignores the column, since the model has only one.
         */
        public Object getValueAt(int row, int column) 
        {
            return ipList.get(row);
        }
        
        /**
         * Returns 0 while ipList is null, as during the DefaultTableModel constructor.
         */
        public int getRowCount()
        {
            if (ipList == null)
                return 0;
            return ipList.size();
        }
        
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }
    
    /**
     * Address entry dialog that rejects duplicates of the shared list and addresses IpHelper does
     * not accept, and shows the matching message.
     */
    private class DiscoveryIPAddressDialog extends IPAutoCompleteDialog
    {
        Vector<String> existedIPList = null;
        
        public DiscoveryIPAddressDialog(Dialog parent, Vector<String> existedIPList)
        {
            super(parent, resDiscoveryBroadcastIPAddress, resBroadcastIPAddressLabel, false, true);
            this.existedIPList = existedIPList;
            createContents();
            // The caller in btnAddIP later calls snapToCenter on the pane, and that later position
            // is the one used.
            snapToOffCenter(parent);
        }
        public DiscoveryIPAddressDialog(Frame parent, Vector<String> existedIPs)
        {
            super(parent, resDiscoveryBroadcastIPAddress, resBroadcastIPAddressLabel, false, true);
            this.existedIPList = existedIPs;
            createContents();
            snapToOffCenter(parent);            
        }
        
        private void createContents() 
        {
            // Passes the existing addresses to IPAutoCompleteDialog.appendToList.
            this.appendToList(existedIPList.toArray());
        }           
        
        /**
         * Returns false with an error message when the value is already in the list, as found by
         * indexOf with equals, or when IpHelper.isUsableHostIP returns a message; otherwise true.
         */
        public boolean hasValidData(Object obj)
        {
            if (existedIPList.indexOf(obj) != -1)
            {
                // The default duplicate text has no {0}, so formatting with the user object leaves
                // it unchanged; a translated text may use it.
                Object[] data = {getUserObject()};
                setErrorMessage(MessageFormat.format(broadcastIPAddressAlreadyExistMsg, data));
                return false;
            }
            if (IpHelper.isUsableHostIP((String)obj) != null)
            {
                setErrorMessage(invalidBroadcastIPAddressMsg);
                return false;
            }            
            return true;
        }
    }


	/**
	 * Constant false, so the auto mesh and wireless discovery rows are never laid out.
	 */
	private boolean supportAdvancedDeployment() {
		return false;
	}
}
