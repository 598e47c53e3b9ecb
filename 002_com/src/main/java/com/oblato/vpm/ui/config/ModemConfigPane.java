/*
 * Swing property pane that edits the modem settings held in the "system-parameters" object and
 * writes them back when the user confirms. The constructor runs initData (work object from clone()
 * of the stored modem object), uiComponents (layout), initialize (listeners), populateValues
 * (object into widgets) and initializeState, in that order, then sets doneInit. A card layout
 * switches between a single-field LTE/5G card and a four-tab USB card, driven by the modem-type
 * combo. ok() validates, copies the widgets into the work object, adjusts the modem alias,
 * interface and load-balance entries, then stores the object in the system parameters.
 * initialEnabledState and currentEnabledState, set in initData and ok(), decide whether the modem
 * is being switched off in this edit.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/** Offers configuration of the modem and enabling of interface.
 *
 */
public class ModemConfigPane extends AbstractPropPane {
    /**
     * Shared by every instance; the static initializer, the constructor and the listeners use it
     * to record throwables they catch.
     */
    static Logger logger = Logger.getLogger(ModemConfigPane.class);

    /**
     * Combo item text for the bandwidth unit; not localized, and compared by value in
     * populateValues and syncUsbModemValues, so the strings here are also the keys used to pick
     * the unit.
     */
    private final static String UNIT_KBPS = "Kbps";
    private final static String UNIT_MBPS = "Mbps";

    // Resource bundle support

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /**
     * Stays null if loading the bundle throws, in which case initLocalization is never reached and
     * every label keeps its value from resourceDefaults.
     */
    static ResourceBundle res = null;

    /**
     * Initialize the resource bundles.
     */
    static {
        // Static fields declared further down without initializers keep the values set here;
        // giving any of them an initializer would, by Java's textual ordering of static
        // initialization, overwrite what this block just assigned.
        try {
            // Defaults are set first so that every label has usable text even when the bundle is
            // missing or lacks a key.
            resourceDefaults();
            // The bundle name is shared by the whole config package; the keys read later are all
            // prefixed with "ModemConfigPane." to keep them apart.
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch (Throwable t) {
            // Any failure here is only logged; class loading still completes and the pane builds
            // with whatever defaults were assigned before the failure.
            logger.error(t.getMessage(), t);
        }
    }

    // UI Localizable Text

    /**
     * The =ui.rootPane.width= value.
     * Property key: =ModemConfigPane.ui.rootPane.width=
     * UI: The overall width of the pane.
     */
    private static int rootPaneWidth;

    /**
     * The =ui.rootPane.height= value.
     * Property key: =ModemConfigPane.ui.rootPane.height=
     * UI: The overall height of the pane.
     */
    private static int rootPaneHeight;

    /**
     * The =ui.enableModemLbl.1= value.
     * Property key: =ModemConfigPane.ui.enableModemLbl.1=
     * UI: Enable modem.
     */
    private static String enableModemLbl;

    /**
     * The =ui.linkMonitorLbl= value.
     * Property key: =ModemConfigPane.ui.linkMonitorLbl=
     * UI: Link Monitor...
     */
    private static String linkMonitorLbl;

    /**
     * The =ui.accountTabLbl= value.
     * Property key: =ModemConfigPane.ui.accountTabLbl=
     * UI: Account
     */
    private static String accountTabLbl;

    /**
     * The =ui.accountDescrLbl= value.
     * Property key: =ModemConfigPane.ui.accountDescrLbl=
     * UI: Dial Up Account Settings
     */
    private static String accountDescrLbl;

    /**
     * The =ui.telephoneNumberLbl= value.
     * Property key: =ModemConfigPane.ui.telephoneNumberLbl=
     * UI: Telephone number:
     */
    private static String telephoneNumberLbl;

    /**
     * The =ui.altTelephoneNumberLbl= value.
     * Property key: =ModemConfigPane.ui.altTelephoneNumberLbl=
     * UI: Alternate Telephone number:
     */
    private static String altTelephoneNumberLbl;

    /**
     * The =ui.apnLbl= value.
     * Property key: =ModemConfigPane.ui.apnLbl=
     * UI: Access point name:
     */
    private static String apnLbl;
    
    /**
     * The =ui.accountNameLbl= value.
     * Property key: =ModemConfigPane.ui.accountNameLbl=
     * UI: Account name:
     */
    private static String accountNameLbl;

    /**
     * The =ui.accountDomainLbl= value.
     * Property key: =ModemConfigPane.ui.accountDomainLbl=
     * UI: Account domain:
     */
    private static String accountDomainLbl;

    /**
     * The =ui.accountPasswordLbl= value.
     * Property key: =ModemConfigPane.ui.accountPasswordLbl=
     * UI: Account password:
     */
    private static String accountPasswordLbl;

    /**
     * The =ui.enableDebugTraceLbl= value.
     * Property key: =ModemConfigPane.ui.enableDebugTraceLbl=
     * UI: Enable modem and PPP debug trace
     */
    private static String enableDebugTraceLbl;

    /**
     * The =ui.dnsTabLbl= value.
     * Property key: =ModemConfigPane.ui.dnsTabLbl=
     * UI: DNS
     */
    private static String dnsTabLbl;

    /**
     * The =ui.dnsDescrLbl= value.
     * Property key: =ModemConfigPane.ui.dnsDescrLbl=
     * UI: DNS Settings
     */
    private static String dnsDescrLbl;

    /**
     * The =ui.manualConfigDNSLbl= value.
     * Property key: =ModemConfigPane.ui.manualConfigDNSLbl=
     * UI: Manually configure DNS server IP addresses
     */
    private static String manualConfigDNSLbl;

    /**
     * The =ui.primDNSServerLbl= value.
     * Property key: =ModemConfigPane.ui.primDNSServerLbl=
     * UI: Primary DNS server:
     */
    private static String primDNSServerLbl;

    /**
     * The =ui.secDNSServerLbl= value.
     * Property key: =ModemConfigPane.ui.secDNSServerLbl=
     * UI: Secondary DNS server:
     */
    private static String secDNSServerLbl;

    /**
     * The =ui.mtuLbl= value.
     * Property key: =ModemConfigPane.ui.mtuLbl=
     * UI: MTU:
     */
    private static String mtuLbl;

    /**
     * The =ui.mtuUnitLbl= value.
     * Property key: =ModemConfigPane.ui.mtuUnitLbl=
     * UI: bytes
     */
    private static String mtuUnitLbl;

    /**
     * The =ui.dialUpTabLbl= value.
     * Property key: =ModemConfigPane.ui.dialUpTabLbl=
     * UI: Dial Up
     */
    private static String dialUpTabLbl;

    /**
     * The =ui.dialUpDescrLbl= value.
     * Property key: =ModemConfigPane.ui.dialUpDescrLbl=
     * UI: Dialing Options
     */
    private static String dialUpDescrLbl;

    /**
     * The =ui.dialUpTimeoutLbl= value.
     * Property key: =ModemConfigPane.ui.dialUpTimeoutLbl=
     * UI: Dial up timeout:
     */
    private static String dialUpTimeoutLbl;

    /**
     * The =ui.dialUpTimeoutUnitLbl= value.
     * Property key: =ModemConfigPane.ui.dialUpTimeoutUnitLbl=
     * UI: minutes
     */
    private static String dialUpTimeoutUnitLbl;

    /**
     * The =ui.redialAttemptsLbl= value.
     * Property key: =ModemConfigPane.ui.redialAttemptsLbl=
     * UI: Redial attempts:
     */
    private static String redialAttemptsLbl;

    /**
     * The =ui.inactivityTimeoutLbl= value.
     * Property key: =ModemConfigPane.ui.inactivityTimeoutLbl=
     * UI: Inactivity timeout:
     */
    private static String inactivityTimeoutLbl;

    /**
     * The =ui.inactivityTimeoutUnitLbl= value.
     * Property key: =ModemConfigPane.ui.inactivityTimeoutUnitLbl=
     * UI: minutes
     */
    private static String inactivityTimeoutUnitLbl;

    /**
     * The =ui.speakerVolumnLbl= value.
     * Property key: =ModemConfigPane.ui.speakerVolumnLbl=
     * UI: Speaker volume:
     */
    private static String speakerVolumnLbl;

    /**
     * The =ui.speakerVolumnOffLbl= value.
     * Property key: =ModemConfigPane.ui.speakerVolumnOffLbl=
     * UI: Off
     */
    private static String speakerVolumnOffLbl;

    /**
     * The =ui.speakerVolumnLowLbl= value.
     * Property key: =ModemConfigPane.ui.speakerVolumnLowLbl=
     * UI: Low
     */
    private static String speakerVolumnLowLbl;

    /**
     * The =ui.speakerVolumnMediumLbl= value.
     * Property key: =ModemConfigPane.ui.speakerVolumnMediumLbl=
     * UI: Medium
     */
    private static String speakerVolumnMediumLbl;

    /**
     * The =ui.speakerVolumnHighLbl= value.
     * Property key: =ModemConfigPane.ui.speakerVolumnHighLbl=
     * UI: High
     */
    private static String speakerVolumnHighLbl;

    /**
     * The =ui.advancedTabLbl= value.
     * Property key: =ModemConfigPane.ui.advancedTabLbl=
     * UI: Advanced
     */
    private static String advancedTabLbl;

    /**
     * The =ui.pppdOptionLbl= value.
     * Property key: =ModemConfigPane.ui.pppdOptionLbl=
     * UI: PPP options:
     */
    private static String pppdOptionLbl;

    /**
     * The =ui.enable3g4gLbl= value.
     * Property key: =ModemConfigPane.ui.enable3g4gLbl=
     * UI: Enable 3G/4G modem
     */
    private static String enable3g4gLbl;

    /**
     * The =msg.emptyTelNumMsg= value.
     * Property key: =ModemConfigPane.msg.emptyTelNumMsg=
     * UI: Please enter the telephone number.
     */
    private static String emptyTelNumMsg;

    /**
     * The =msg.apnMaxLengthMsg= value.
     * Property key: =ModemConfigPane.msg.apnMaxLengthMsg=
     * UI: The maximum length for access point name is {0} characters.
     */
    private static String apnMaxLengthMsg;

    /**
     * The =msg.emptyUsernameMsg= value.
     * Property key: =ModemConfigPane.msg.emptyUsernameMsg=
     * UI: Please enter the account name.
     */
    private static String emptyUsernameMsg;

    /**
     * The =msg.emptyPasswordMsg= value.
     * Property key: =ModemConfigPane.msg.emptyPasswordMsg=
     * UI: Please enter the account password.
     */
    private static String emptyPasswordMsg;

    /**
     * The =msg.msgEmptyPrimaryDnsMsg= value.
     * Property key: =ModemConfigPane.msg.msgEmptyPrimaryDnsMsg=
     * UI: Plese enter the primary DNS server.
     */
    private static String msgEmptyPrimaryDnsMsg;

    /**
     * The =msg.mtuInvalidValueMsg= value.
     * Property key: =ModemConfigPane.msg.mtuInvalidValueMsg=
     * UI: ''Maximum Transmission Unit (MTU)'' {0}
     */
    private static String mtuInvalidValueMsg;

    /**
     * The =msg.dialUpTimeoutInvalidValueMsg= value.
     * Property key: =ModemConfigPane.msg.dialUpTimeoutInvalidValueMsg=
     * UI: ''Dial up timeout'' {0}
     */
    private static String dialUpTimeoutInvalidValueMsg;

    /**
     * The =msg.redialAttemptsInvalidValueMsg= value.
     * Property key: =ModemConfigPane.msg.redialAttemptsInvalidValueMsg=
     * UI: ''Redial attempts'' {0}
     */
    private static String redialAttemptsInvalidValueMsg;

    /**
     * The =msg.inactivityTimeoutInvalidValueMsg= value.
     * Property key: =ModemConfigPane.msg.inactivityTimeoutInvalidValueMsg=
     * UI: ''Inactivity timeout'' {0}
     */
    private static String inactivityTimeoutInvalidValueMsg;

    /**
     * The =msg.bovpnModemFailoverMsg= value.
     * Property key: =ModemConfigPane.msg.bovpnModemFailoverMsg=
     * UI: Disabling the modem will make it unavailable for BOVPN failover.
     * Do you want to continue?
     */
    private static String bovpnModemFailoverMsg;

    /**
     * The =msg.multiWanConfigurationMsg= value.
     * Property key: =ModemConfigPane.msg.multiWanConfigurationMsg=
     * UI: Your Multi-WAN Configuration will be changed. Continue?
     */
    private static String multiWanConfigurationMsg;

    /**
     * The =msg.changedExternalInterfaceUsedInPolicyMsg= value.
     * Property key: =ModemConfigPane.msg.changedExternalInterfaceUsedInPolicyMsg=
     * UI: The policy, {0}, use the Modem Interface for Policy Based Routing.
     */
    private static String changedExternalIntfaceUsedInPolicyMsg;

    /**
     * The =ui.setThisValueToMatchTheActualBandwidthLbl= value.
     * Property key: =ModemConfigPane.ui.setThisValueToMatchTheActualBandwidthLbl=
     * UI: <HTML><P>Set this value to match the actual bandwidth provided by the network. A value of '0' represents the physical link speed of the network interface card.</P></HTML>
     */
    private static String setThisValueToMatchTheActualBandwidthTxt;

    /**
     * The =ui.representsThePhysicalLinkSpeedLbl= value.
     * Property key: =ModemConfigPane.ui.representsThePhysicalLinkSpeedLbl=
     */
    private static String representsThePhysicalLinkSpeedTxt;

    /**
     * The =ui.trafficManagementBorderTitle= value.
     * Property key: =ModemConfigPane.ui.trafficManagementBorderTitle=
     * UI: Traffic Management
     */
    private static String trafficManagementBorderTitle;

    /**
     * The =ui.outgoingInterfaceBandwidthTxt= value.
     * Property key: =ModemConfigPane.ui.outgoingInterfaceBandwidthTxt=
     * UI: Outgoing Interface Bandwidth:
     */
    private static String outgoingInterfaceBandwidthTxt;

    /**
     * The =ui.modemTypeLbl= value.
     * Property key: =ModemConfigPane.ui.modemTypeLbl=
     * UI: Modem Type:
     */
    private static String modemTypeLbl;

    /**
     * The =ui.modemTypeUsbTxt= value.
     * Property key: =ModemConfigPane.ui.modemTypeUsbTxt=
     * UI: USB
     */
    private static String modemTypeUsbTxt;
    
     /**
     * The =ui.modemTypeLteTxt= value.
     * Property key: =ModemConfigPane.ui.modemTypeLteTxt=
     * UI: 4G LTE
     */
    private static String modemTypeLteTxt;
    
    /**
     * The =ui.modemType5GLteTxt= value.
     * Property key: =ModemConfigPane.ui.modemType5GLteTxt=
     * UI: 5G LTE
     */
    private static String modemType5GLteTxt;

    /**
     * The =ui.lteApnLbl= value.
     * Property key: =ModemConfigPane.ui.lteApnLbl=
     * UI: Access Point Name (APN):
     */
    private static String lteApnLbl;
    
    /**
     * The =ui.enableIpV6Lbl= value.
     * Property key: =ModemConfigPane.ui.enableIpV6Lbl=
     * UI: Enable IPv6 for 5G Connection (Firebox OS v12.11.1 or higher)
     */
    private static String enableIpV6Lbl;

    /**
     * The =ui.onlySupportsOneIpV6Msg= value.
     * Property key: =ModemConfigPane.ui.onlySupportsOneIpV6Msg=
     * UI: Only support one external interface with IPv6.
     */
    private static String onlySupportsOneIpV6Msg;
    
    /**
     * Sets the resource defaults.
     */
    private static void resourceDefaults() {
        // Fallback pane size in pixels, used by the constructor for setPreferredSize; the bundle
        // can override both dimensions.
        rootPaneWidth = 400;
        rootPaneHeight = 420;
        enableModemLbl = "Enable Modem";
        linkMonitorLbl = "Link Monitor...";
        accountTabLbl = "Account";
        accountDescrLbl = "Dial Up Account Settings";
        telephoneNumberLbl = "Telephone number:";
        altTelephoneNumberLbl = "Alternate Telephone number:";
        apnLbl = "Access point name:";
        accountNameLbl = "Account name:";
        accountDomainLbl = "Account domain:";
        accountPasswordLbl = "Account password:";
        enableDebugTraceLbl = "Enable modem and PPP debug trace";
        dnsTabLbl = "DNS";
        dnsDescrLbl = "DNS Settings";
        manualConfigDNSLbl = "Manually configure DNS server IP addresses";
        primDNSServerLbl = "Primary DNS server:";
        secDNSServerLbl = "Secondary DNS server:";
        mtuLbl = "MTU:";
        mtuUnitLbl = "bytes";
        dialUpTabLbl = "Dial Up";
        dialUpDescrLbl = "Dialing Options";
        dialUpTimeoutLbl = "Dial up timeout:";
        dialUpTimeoutUnitLbl = "minutes";
        redialAttemptsLbl = "Redial attempts:";
        inactivityTimeoutLbl = "Inactivity timeout:";
        inactivityTimeoutUnitLbl = "minutes";
        speakerVolumnLbl = "Speaker volume:";
        speakerVolumnOffLbl = "Off";
        speakerVolumnLowLbl = "Low";
        speakerVolumnMediumLbl = "Medium";
        speakerVolumnHighLbl = "High";
        advancedTabLbl = "Advanced";
        pppdOptionLbl = "PPP options:";
        emptyTelNumMsg = "Please enter the telephone number.";
        apnMaxLengthMsg = "The maximum length for access point name is {0} characters.";
        emptyUsernameMsg = "Please enter the account name.";
        emptyPasswordMsg = "Please enter the account password.";
        msgEmptyPrimaryDnsMsg = "Plese enter the primary DNS server.";
        mtuInvalidValueMsg = "''Maximum Transmission Unit (MTU)'' {0}";
        dialUpTimeoutInvalidValueMsg = "''Dial up timeout'' {0}";
        redialAttemptsInvalidValueMsg = "''Redial attempts'' {0}";
        inactivityTimeoutInvalidValueMsg = "''Inactivity timeout'' {0}";
        // Contains a line break so the confirmation dialog shows the question on its own line.
        bovpnModemFailoverMsg = "Disabling the modem will make it unavailable for BOVPN failover.\nDo you want to continue?";
        enable3g4gLbl = "Enable 3G/4G modem";
        multiWanConfigurationMsg = "Your Multi-WAN Configuration will be changed. Continue?";
        changedExternalIntfaceUsedInPolicyMsg = "The policy, {0}, use the Modem Interface for Policy Based Routing.";

        // The HTML wrapper lets the JLabel that shows this text wrap it over several lines in the
        // traffic-management panel.
        setThisValueToMatchTheActualBandwidthTxt ="<HTML><P>Set this value to match the actual bandwidth provided by the network. A value of '0' represents the physical link speed of the network interface card.</P></HTML>";

        trafficManagementBorderTitle = "Traffic Management";
        outgoingInterfaceBandwidthTxt = "Outgoing Interface Bandwidth:";
        modemTypeLbl = "Modem Type:";
        modemTypeUsbTxt = "USB";
        modemTypeLteTxt = "4G LTE";
        modemType5GLteTxt = "5G LTE";
        lteApnLbl = "Access Point Name (APN):";
        // representsThePhysicalLinkSpeedTxt gets no default in this method, so it stays null
        // unless the bundle supplies the key.
        enableIpV6Lbl = "Enable IPv6 for 5G Connection (Firebox OS v12.11.1 or higher)";
        onlySupportsOneIpV6Msg = "Only support one external interface with IPv6.";
    }

    /**
     * Loads the localized text from the resource bundle.
     */
    private static void initLocalization() {
        // Each key below overrides its default only when LocalizeUtils returns a non-null value; a
        // missing key leaves the default in place.
        try {
            // The pane size is read as an integer; other keys are read as strings.
            Integer _rootpanewidth = LocalizeUtils.getResInt( res, "ModemConfigPane.ui.rootPane.width");
            if ( _rootpanewidth != null ) {
                rootPaneWidth = _rootpanewidth.intValue();
            }
            Integer _rootpaneheight = LocalizeUtils.getResInt( res, "ModemConfigPane.ui.rootPane.height");
            if ( _rootpaneheight != null ) {
                rootPaneHeight = _rootpaneheight.intValue();
            }
            // Some bundle keys differ from their field names, e.g. this one ends in ".1"; match
            // keys to the properties file, not to the field name.
            String _enablemodemlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.enableModemLbl.1");
            if ( _enablemodemlbl != null ) {
                enableModemLbl = _enablemodemlbl;
            }
            String _linkmonitorlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.linkMonitorLbl");
            if ( _linkmonitorlbl != null ) {
                linkMonitorLbl = _linkmonitorlbl;
            }
            String _accounttablbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.accountTabLbl");
            if ( _accounttablbl != null ) {
                accountTabLbl = _accounttablbl;
            }
            String _accountdescrlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.accountDescrLbl");
            if ( _accountdescrlbl != null ) {
                accountDescrLbl = _accountdescrlbl;
            }
            String _telephonenumberlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.telephoneNumberLbl");
            if ( _telephonenumberlbl != null ) {
                telephoneNumberLbl = _telephonenumberlbl;
            }
            String _alttelephonenumberlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.altTelephoneNumberLbl");
            if ( _alttelephonenumberlbl != null ) {
                altTelephoneNumberLbl = _alttelephonenumberlbl;
            }
            String _accountnamelbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.accountNameLbl");
            if ( _accountnamelbl != null ) {
                accountNameLbl = _accountnamelbl;
            }
            String _accountdomainlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.accountDomainLbl");
            if ( _accountdomainlbl != null ) {
                accountDomainLbl = _accountdomainlbl;
            }
            String _accountpasswordlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.accountPasswordLbl");
            if ( _accountpasswordlbl != null ) {
                accountPasswordLbl = _accountpasswordlbl;
            }
            String _enabledebugtracelbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.enableDebugTraceLbl");
            if ( _enabledebugtracelbl != null ) {
                enableDebugTraceLbl = _enabledebugtracelbl;
            }
            String _dnstablbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dnsTabLbl");
            if ( _dnstablbl != null ) {
                dnsTabLbl = _dnstablbl;
            }
            String _dnsdescrlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dnsDescrLbl");
            if ( _dnsdescrlbl != null ) {
                dnsDescrLbl = _dnsdescrlbl;
            }
            String _manualconfigdnslbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.manualConfigDNSLbl");
            if ( _manualconfigdnslbl != null ) {
                manualConfigDNSLbl = _manualconfigdnslbl;
            }
            String _primdnsserverlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.primDNSServerLbl");
            if ( _primdnsserverlbl != null ) {
                primDNSServerLbl = _primdnsserverlbl;
            }
            String _secdnsserverlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.secDNSServerLbl");
            if ( _secdnsserverlbl != null ) {
                secDNSServerLbl = _secdnsserverlbl;
            }
            String _mtulbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.mtuLbl");
            if ( _mtulbl != null ) {
                mtuLbl = _mtulbl;
            }
            String _mtuunitlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.mtuUnitLbl");
            if ( _mtuunitlbl != null ) {
                mtuUnitLbl = _mtuunitlbl;
            }
            String _dialuplbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dialUpTabLbl");
            if ( _dialuplbl != null ) {
                dialUpTabLbl = _dialuplbl;
            }
            String _dialupdescrlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dialUpDescrLbl");
            if ( _dialupdescrlbl != null ) {
                dialUpDescrLbl = _dialupdescrlbl;
            }
            String _dialuptimeoutlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dialUpTimeoutLbl");
            if ( _dialuptimeoutlbl != null ) {
                dialUpTimeoutLbl = _dialuptimeoutlbl;
            }
            String _dialuptimeoutunitlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.dialUpTimeoutUnitLbl");
            if ( _dialuptimeoutunitlbl != null ) {
                dialUpTimeoutUnitLbl = _dialuptimeoutunitlbl;
            }
            String _redialattemptslbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.redialAttemptsLbl");
            if ( _redialattemptslbl != null ) {
                redialAttemptsLbl = _redialattemptslbl;
            }
            String _inactivitytimeoutlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.inactivityTimeoutLbl");
            if ( _inactivitytimeoutlbl != null ) {
                inactivityTimeoutLbl = _inactivitytimeoutlbl;
            }
            String _inactivitytimeoutunitlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.inactivityTimeoutUnitLbl");
            if ( _inactivitytimeoutunitlbl != null ) {
                inactivityTimeoutUnitLbl = _inactivitytimeoutunitlbl;
            }
            String _speakervolumnlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.speakerVolumnLbl");
            if ( _speakervolumnlbl != null ) {
                speakerVolumnLbl = _speakervolumnlbl;
            }
            String _speakervolumnofflbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.speakerVolumnOffLbl");
            if ( _speakervolumnofflbl != null ) {
                speakerVolumnOffLbl = _speakervolumnofflbl;
            }
            String _speakervolumnlowlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.speakerVolumnLowLbl");
            if ( _speakervolumnlowlbl != null ) {
                speakerVolumnLowLbl = _speakervolumnlowlbl;
            }
            String _speakervolumnmediumlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.speakerVolumnMediumLbl");
            if ( _speakervolumnmediumlbl != null ) {
                speakerVolumnMediumLbl = _speakervolumnmediumlbl;
            }
            String _speakervolumnhighlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.speakerVolumnHighLbl");
            if ( _speakervolumnhighlbl != null ) {
                speakerVolumnHighLbl = _speakervolumnhighlbl;
            }
            String _advancedtablbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.advancedTabLbl");
            if ( _advancedtablbl != null ) {
                advancedTabLbl = _advancedtablbl;
            }
            String _pppdoptionlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.pppdOptionLbl");
            if ( _pppdoptionlbl != null ) {
                pppdOptionLbl = _pppdoptionlbl;
            }
            String _emptytelnummsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.emptyTelNumMsg");
            if ( _emptytelnummsg != null ) {
                emptyTelNumMsg = _emptytelnummsg;
            }
            String _apnmaxlengthmsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.apnMaxLengthMsg");
            if ( _apnmaxlengthmsg != null ) {
                apnMaxLengthMsg = _apnmaxlengthmsg;
            }
            String _emptyusernamemsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.emptyUsernameMsg");
            if ( _emptyusernamemsg != null ) {
                emptyUsernameMsg = _emptyusernamemsg;
            }
            String _emptypasswordmsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.emptyPasswordMsg");
            if ( _emptypasswordmsg != null ) {
                emptyPasswordMsg = _emptypasswordmsg;
            }
            String _emptyprimarydnsmsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.msgEmptyPrimaryDnsMsg");
            if ( _emptyprimarydnsmsg != null ) {
                msgEmptyPrimaryDnsMsg = _emptyprimarydnsmsg;
            }
            String _mtuinvalidvaluemsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.mtuInvalidValueMsg");
            if ( _mtuinvalidvaluemsg != null ) {
                mtuInvalidValueMsg = _mtuinvalidvaluemsg;
            }
            String _dialuptimeoutinvalidvaluemsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.dialUpTimeoutInvalidValueMsg");
            if ( _dialuptimeoutinvalidvaluemsg != null ) {
                dialUpTimeoutInvalidValueMsg = _dialuptimeoutinvalidvaluemsg;
            }
            String _redialattemptsinvalidvaluemsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.redialAttemptsInvalidValueMsg");
            if ( _redialattemptsinvalidvaluemsg != null ) {
                redialAttemptsInvalidValueMsg = _redialattemptsinvalidvaluemsg;
            }
            String _inactivitytimeoutinvalidvaluemsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.inactivityTimeoutInvalidValueMsg");
            if ( _inactivitytimeoutinvalidvaluemsg != null ) {
                inactivityTimeoutInvalidValueMsg = _inactivitytimeoutinvalidvaluemsg;
            }
            String _bovpnmodemfailovermsg = LocalizeUtils.getResStr( res, "ModemConfigPane.msg.bovpnModemFailoverMsg");
            if ( _bovpnmodemfailovermsg != null ) {
                bovpnModemFailoverMsg = _bovpnmodemfailovermsg;
            }
            String _enable3g4glbl= LocalizeUtils.getResStr(res, "ModemConfigPane.ui.enable3g4gLbl");
            if (_enable3g4glbl != null) {
                enable3g4gLbl = _enable3g4glbl;
            }
            String _apnlbl = LocalizeUtils.getResStr( res, "ModemConfigPane.ui.apnLbl");
            if ( _apnlbl != null ) {
                apnLbl = _apnlbl;
            }
            String _multiwan= LocalizeUtils.getResStr(res, "ModemConfigPane.msg.multiWanConfigurationMsg");
            if (_multiwan != null ) {
                multiWanConfigurationMsg= _multiwan;
            }
            // The key spells "Interface" in full while the field spells "Intface"; both names must
            // stay as they are for the lookup and the references to match.
            String _changedpolicy= LocalizeUtils.getResStr(res, "ModemConfigPane.msg.changedExternalInterfaceUsedInPolicyMsg");
            if (_changedpolicy != null ) {
                changedExternalIntfaceUsedInPolicyMsg= _changedpolicy;
            }
            String _setthisvalue = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.setThisValueToMatchTheActualBandwidthLbl");
            if (_setthisvalue != null) {
                setThisValueToMatchTheActualBandwidthTxt = _setthisvalue;
            }
            // The only lookup whose target field has no default, so a null return here leaves the
            // field null.
            String _represents = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.representsThePhysicalLinkSpeedLbl");
            if (_represents != null) {
                representsThePhysicalLinkSpeedTxt = _represents;
            }
            String _traffic = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.trafficManagementBorderTitle");
            if (_traffic != null) {
                trafficManagementBorderTitle = _traffic;
            }
            String _outgoing = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.outgoingInterfaceBandwidthTxt");
            if (_outgoing != null) {
                outgoingInterfaceBandwidthTxt = _outgoing;
            }
            String _modemtypelbl = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.modemTypeLbl");
            if (_modemtypelbl != null) {
                modemTypeLbl = _modemtypelbl;
            }
            String _usbtxt = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.modemTypeUsbTxt");
            if (_usbtxt != null) {
                modemTypeUsbTxt = _usbtxt;
            }
            String _ltetxt = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.modemTypeLteTxt");
            if (_ltetxt != null) {
                modemTypeLteTxt = _ltetxt;
            }
            String _5ltetxt = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.modemType5GLteTxt");
            if (_5ltetxt != null) {
                modemType5GLteTxt = _5ltetxt;
            }
            String _lteapnlbl = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.lteApnLbl");
            if (_lteapnlbl != null) {
                lteApnLbl = _lteapnlbl;
            }
            String _enableip6lbl = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.enableIpV6Lbl");
            if (_enableip6lbl != null) {
                enableIpV6Lbl = _enableip6lbl;
            }
            String _onlyOneMsg = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.onlySupportsOneIpV6Msg");
            if (_onlyOneMsg != null) {
                onlySupportsOneIpV6Msg= _onlyOneMsg;
            }
        } catch (Throwable t) {
            // If one lookup throws, the keys after it are skipped and keep their defaults, while
            // earlier ones keep their localized values.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // End Localization

    private IPropertyManager propManager;

    boolean doneInit = false; // so listeners don't fire until init finished.
    /**
     * Set once in the constructor from the model reported by the system parameters; it decides the
     * LTE card label, the IPv6 checkbox row and the IPv6 check in validateValues.
     */
    private boolean supports5G = false;
    /**
     * Set by the password field's document listener after doneInit; syncUsbModemValues writes a
     * new encrypted password only when this is true, so the stored password survives when the user
     * never types in the field.
     */
    private boolean passwdChanged;

    /**
     * Every widget is loaded from and written back to this object; ok() hands it to the system
     * parameters only after validation and syncing succeed.
     */
    private ModemObj clonedModemObj = null;

    // Top panel
    private JCheckBox ckbEnable = new JCheckBox(enableModemLbl);
    /**
     * Holds the four USB-modem tabs and is itself the USB card of contentPane.
     */
    private JTabbedPane tbpCont = new JTabbedPane();

    // Tabs
    private JPanel pnlAccount = new JPanel();
    private JPanel pnlDNS = new JPanel();
    private JPanel pnlDialUp = new JPanel();
    private JPanel pnlAdvanced = new JPanel();

    /**
     * Added to the pane only for configurations below 12.0; its enabled state still follows the
     * enable checkbox either way.
     */
    private JButton btnLinkMonitor = new JButton(linkMonitorLbl);

    // Account tab items
    private JLabel lblAccountDescr = new JLabel(accountDescrLbl);
    private JLabel lblTelNum = new JLabel(telephoneNumberLbl);
    private JTextField txtTelNum = new JTextField();
    private JLabel lblAltTelNum = new JLabel(altTelephoneNumberLbl);
    private JTextField txtAltTelNum = new JTextField();
    private JLabel lblApName = new JLabel(apnLbl);
    private JTextField txtApn = new JTextField();
    private JLabel lblAccountName = new JLabel(accountNameLbl);
    private JTextField txtAccountName = new JTextField();
    private JLabel lblAccountDomain = new JLabel(accountDomainLbl);
    private JTextField txtAccountDomain = new JTextField();
    private JLabel lblAccountPassword = new JLabel(accountPasswordLbl);
    private JPasswordField pwdAccountPassword = new JPasswordField();
    private JCheckBox ckbEnableDebugTrace = new JCheckBox(enableDebugTraceLbl);
    /**
     * When selected, the account name and password are not required, the baud rate is raised and
     * an empty telephone number gets a default dial string.
     */
    private JCheckBox ckb3g4gEnable = new JCheckBox(enable3g4gLbl);

    // DNS tab items
    private JLabel lblDnsDescr = new JLabel(dnsDescrLbl);
    private JCheckBox ckbManualConfigDNS = new JCheckBox(manualConfigDNSLbl);
    private JLabel lblPrimDNSServer = new JLabel(primDNSServerLbl);
    private IPTextField txtPrimDNSServer = new IPTextField();
    private JLabel lblSecDNSServer = new JLabel(secDNSServerLbl);
    private IPTextField txtSecDNSServer = new IPTextField();
    private JLabel lblMTU = new JLabel(mtuLbl);
    /**
     * Its value is range-checked through containValidValue in validateValues before being read in
     * syncUsbModemValues.
     */
    private IntSpinner spnMTU = new IntSpinner(1500, 256, 1500, 1);
    private JLabel lblMTUUnit = new JLabel(mtuUnitLbl);

    // Dial up tab items
    private JLabel lblDialUpDescr = new JLabel(dialUpDescrLbl);
    private JLabel lblDialUpTimeout = new JLabel(dialUpTimeoutLbl);
    private IntSpinner spnDialUpTimeout = new IntSpinner(2, 1, 5, 1);

    private JLabel lblDialUpTimeoutUnit = new JLabel(dialUpTimeoutUnitLbl);
    private JLabel lblRedialAttempts = new JLabel(redialAttemptsLbl);
    private IntSpinner spnRedialAttempts = new IntSpinner(3, 0, 5, 1);

    private JLabel lblInactivityTimeout = new JLabel(inactivityTimeoutLbl);
    private IntSpinner spnInactivityTimeout = new IntSpinner(0, 0, 30, 1);
    private JLabel lblInactivityTimeoutUnit = new JLabel(inactivityTimeoutUnitLbl);

    private JLabel lblSpeakerVolume = new JLabel(speakerVolumnLbl);
    /**
     * Filled in initialize with four entries whose index, 0 to 3, is stored as the speaker volume.
     */
    private JComboBox cbxSpeakerVolume = new JComboBox();

    // Advanced tab items
    private JLabel lblPppdOption = new JLabel(pppdOptionLbl);
    private JTextField txtPppdOption = new JTextField();

    /**
     * The unit combo, entry field and label below are laid out only when the configuration is 12.0
     * or newer; syncUsbModemValues reads them only in that case.
     */
    private final JComboBox<String> bandwidthUnitsComboBox = new JComboBox<String>(new String[]{UNIT_KBPS, UNIT_MBPS});
    private final JLabel outgoingBandwidthLabel = new JLabel();
    private final JLabel maxBandwidthTextArea = new JLabel();
    /**
     * Holds the bandwidth number as typed; its unit comes from bandwidthUnitsComboBox, and a value
     * of 0 stands for the physical link speed.
     */
    private final CTextField outgoingBandwidthEntry = new CTextField(2);

    private JLabel lblModemType = new JLabel(modemTypeLbl);
    /**
     * LTE is listed first, so it is the selection before populateValues runs; the item strings
     * double as the card names in contentPane.
     */
    private JComboBox cbxModemType = new JComboBox<String>(new String[]{modemTypeLteTxt, modemTypeUsbTxt});
    private JLabel lblLteApn = new JLabel(lteApnLbl);
    private JTextField txtLteApn = new JTextField();
    /**
     * Cards are added under the modem-type strings, so showing a card by the combo's selected item
     * works only while those strings match exactly.
     */
    private JPanel contentPane = new JPanel(new CardLayout());
    private JPanel ltePane = new JPanel(new BorderLayout());
    /**
     * Shown only when the model supports 5G; its state maps to the "IP4_6" or "IP4_ONLY" node type
     * in syncLteModemValues.
     */
    private JCheckBox ckbIpV6Enable = new JCheckBox(enableIpV6Lbl);

    //Business logic control variables
    private boolean viewOnlyMode = false;
    /**
     * Replaced in initData; it chooses the Advanced tab layout, whether the link monitor button
     * appears and whether bandwidth, alias and load-balance updates apply.
     */
    private boolean isBelow12_0Mode = true;
    /**
     * The enabled flag as loaded, compared against currentEnabledState in didUserDisabledModem.
     */
    private boolean initialEnabledState;
    /**
     * Captured at the start of ok() from the enable checkbox, before validateValues and syncValues
     * consult didUserDisabledModem.
     */
    private boolean currentEnabledState;
    /**
     * Count of external interfaces when the pane opened; zero if ConfigUtils returned null.
     */
    private int originalExternalInterfacesCount = 0;

    /**
     * validateApn rejects trimmed APN text longer than this, e.g. 256 characters fail and 255
     * pass.
     */
    private final static int APN_MAX_LENGTH = 255;

    /**
     * Any throwable during construction is logged and swallowed, leaving doneInit false so the
     * password listener keeps ignoring edits.
     */
    public ModemConfigPane(IPropertyManager prop) {
        try {
            propManager = prop;
            doneInit = false;
            passwdChanged = false;
            // Reads the model from the system parameters; a null system-parameters object would
            // throw here and be caught below.
            supports5G = ModelInfo.supports5G(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel());
            if(supports5G) {
                // Replaces the static LTE label before uiComponents adds the cards and before the
                // combo is rebuilt, so the card name, the combo item and the comparison in
                // isLteModem all use the 5G text.
                modemTypeLteTxt = modemType5GLteTxt;
                cbxModemType = new JComboBox<String>(new String[]{modemTypeLteTxt, modemTypeUsbTxt});
            }
            // The order matters: widgets must exist before listeners are attached, and listeners
            // are attached before populateValues so that selecting a USB modem type fires the card
            // switch.
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();

            // Uses the localizable size loaded in the static initializer.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

            // Set last so the password document listener ignores the placeholder text that
            // populateValues puts into the field.
            doneInit = true;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    @Override
    public void setGUIEnabled(boolean b) {
        // Marks view-only mode whatever the argument is; of the widgets, only the enable checkbox
        // follows the argument.
        viewOnlyMode = true;
        ckbEnable.setEnabled(b);
    }

    /**
     * Prepares the work object and the version and interface facts that the rest of the pane
     * reads.
     */
    private void initData() {
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        // With no stored modem object a fresh ModemObj is used, so the pane can still be shown and
        // saved.
        if (sysParams.getModemObj() == null) {
            clonedModemObj = new ModemObj();
        } else {
            clonedModemObj = (ModemObj) sysParams.getModemObj().clone();
        }
        // Remembered so ok() can tell a switch from enabled to disabled apart from a pane that was
        // already disabled.
        initialEnabledState = clonedModemObj.isEnabled();

        // Read once; later methods use the field instead of asking ConfigUtils again.
        isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);

        ArrayList<InterfaceObj> allExternalInterfaces = ConfigUtils.getAllExternalInterfaceObjs(propManager);
        // Stays 0 when the helper returns null.
        if ( allExternalInterfaces != null)
            originalExternalInterfacesCount = allExternalInterfaces.size();
    }

    /**
     * Builds the layout: the enable checkbox and optional modem-type row at the top, the card
     * panel in the center, and the link monitor button at the bottom for older versions.
     */
    private void uiComponents() throws Exception {
        setLayout( new BorderLayout( 0, 11 ) );

        JPanel pnlRootNorth = new JPanel( new GridBagLayout());
        pnlRootNorth.setBorder( new EmptyBorder(5, 0, 0, 0) );
        add( pnlRootNorth, BorderLayout.NORTH );

        pnlRootNorth.add( ckbEnable, new GridBagConstraints( 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0 ) );
        // The type row is added only when the configuration allows a choice; otherwise the combo
        // stays off screen but populateValues still sets it, and isLteModem reads it.
        if(ConfigUtils.canSelectModemType(propManager)) {
            pnlRootNorth.add( lblModemType, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0 ) );
            pnlRootNorth.add( cbxModemType, new GridBagConstraints( 1, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ) );
        }

        // The LTE card goes in first, so CardLayout shows it until the combo's item listener shows
        // another card.
        contentPane.add(ltePane, modemTypeLteTxt);
        contentPane.add(tbpCont, modemTypeUsbTxt);
        add(contentPane, BorderLayout.CENTER);

        ltePane.setBorder( new EmptyBorder(5, 0, 0, 0) );

        JPanel pnlLteNorth = new JPanel( new GridBagLayout());
        ltePane.add( pnlLteNorth , BorderLayout.NORTH );

        int currentRow = 0;
        // With 5G support the IPv6 checkbox takes row 0 and the APN row moves to row 1; otherwise
        // the APN row is row 0.
        if( supports5G) {
            pnlLteNorth.add(ckbIpV6Enable, new GridBagConstraints( 0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 5, 5), 0, 0 ) );
            currentRow ++;
        }
        pnlLteNorth.add( lblLteApn, new GridBagConstraints( 0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0 ) );
        pnlLteNorth.add( txtLteApn, new GridBagConstraints( 1, currentRow, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0 ) );

        tbpCont.add(pnlAccount, accountTabLbl);

        tbpCont.add(pnlDNS, dnsTabLbl);

        tbpCont.add(pnlDialUp, dialUpTabLbl);

        tbpCont.add(pnlAdvanced, advancedTabLbl);

        UIUtils.smallButton(btnLinkMonitor);

        // Only configurations below 12.0 get the link monitor button placed in the south area.
        if(isBelow12_0Mode) {
            JPanel pnlRootSouth = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlRootSouth.setBorder(new EmptyBorder(5, 0, 5, 0));
            pnlRootSouth.add(btnLinkMonitor);
            add(pnlRootSouth, BorderLayout.SOUTH);
        }

        // Account tab
        pnlAccount.setBorder( new EmptyBorder(12, 12, 11, 11) );

        VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
        verticalFlowLayout2.setHgap(0);
        verticalFlowLayout2.setVgap(3);
        pnlAccount.setLayout( verticalFlowLayout2 );

        pnlAccount.add( ckb3g4gEnable );
        pnlAccount.add( lblAccountDescr );

        JPanel pnlAccountInner = new JPanel( new SpringLayout() );
        pnlAccountInner.setBorder( new EmptyBorder(11, 5, 0, 25) );
        pnlAccount.add( pnlAccountInner );
        pnlAccountInner.add( lblTelNum );
        pnlAccountInner.add( txtTelNum );

        pnlAccountInner.add( lblAltTelNum );
        pnlAccountInner.add( txtAltTelNum );
        // Five label/field pairs are always added; the APN pair for 11.9 and newer makes it six,
        // and makeCompactGrid needs this row count to match the pairs present.
        int rows = 5;
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            pnlAccountInner.add( lblApName );
            pnlAccountInner.add( txtApn );
            rows = 6;
        }
        pnlAccountInner.add( lblAccountName );
        pnlAccountInner.add( txtAccountName );

        pnlAccountInner.add( lblAccountDomain );
        pnlAccountInner.add( txtAccountDomain );
        pnlAccountInner.add( lblAccountPassword );
        pnlAccountInner.add( pwdAccountPassword );

        // Arranges the account labels and fields as rows of two columns with 11 pixels between
        // columns and 5 between rows.
        SpringUtilities.makeCompactGrid( pnlAccountInner, rows, 2, 0, 0, 11, 5 );

        JPanel pnlAccountDebugTrace = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        pnlAccountDebugTrace.setBorder( new EmptyBorder(29, 5, 0, 0) );
        pnlAccount.add( ckbEnableDebugTrace );

        // DNS tab
        pnlDNS.setBorder( new EmptyBorder(12, 12, 11, 11) );

        VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
        verticalFlowLayout3.setHgap(0);
        verticalFlowLayout3.setVgap(3);
        pnlDNS.setLayout( verticalFlowLayout3 );

        pnlDNS.add( lblDnsDescr );

        JPanel pnlDNSEnable = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        pnlDNSEnable.setBorder( new EmptyBorder(11, 5, 0, 0) );
        // A one-pixel strut puts a small gap between the DNS heading and the manual-DNS checkbox.
        pnlDNS.add(Box.createVerticalStrut(1));
        pnlDNS.add( ckbManualConfigDNS );

        JPanel pnlDNSInner = new JPanel( new SpringLayout() );
        pnlDNSInner.setBorder( new EmptyBorder(5, 5, 0, 5) );
        pnlDNS.add( pnlDNSInner );

        pnlDNSInner.add( lblPrimDNSServer );
        pnlDNSInner.add( txtPrimDNSServer );

        // Strut and glue fill the third and fourth cells of this row, since every row of the 3 by
        // 4 grid must have four components.
        pnlDNSInner.add(Box.createHorizontalStrut(1));
        pnlDNSInner.add(Box.createHorizontalGlue());

        pnlDNSInner.add( lblSecDNSServer );
        pnlDNSInner.add( txtSecDNSServer );

        pnlDNSInner.add(Box.createHorizontalStrut(1));
        pnlDNSInner.add(Box.createHorizontalGlue());

        pnlDNSInner.add( lblMTU );
        pnlDNSInner.add( spnMTU );
        pnlDNSInner.add( lblMTUUnit );
        pnlDNSInner.add(Box.createHorizontalGlue());

        // Three rows of four cells: primary DNS, secondary DNS, and MTU with its unit label, for
        // 12 components in all.
        SpringUtilities.makeCompactGrid( pnlDNSInner, 3, 4, 0, 0, 11, 5 );

        // Dial up tab
        pnlDialUp.setBorder( new EmptyBorder(12, 12, 11, 11) );

        VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
        verticalFlowLayout4.setHgap(0);
        verticalFlowLayout4.setVgap(3);
        pnlDialUp.setLayout( verticalFlowLayout4 );

        pnlDialUp.add( lblDialUpDescr );

        JPanel pnlDialUpInner = new JPanel( new SpringLayout() );
        pnlDialUpInner.setBorder( new EmptyBorder(5, 5, 0, 5) );
        pnlDialUp.add( pnlDialUpInner );

        pnlDialUpInner.add( lblDialUpTimeout );
        pnlDialUpInner.add( spnDialUpTimeout );
        pnlDialUpInner.add( lblDialUpTimeoutUnit );
        pnlDialUpInner.add(Box.createHorizontalGlue());

        pnlDialUpInner.add( lblRedialAttempts );
        pnlDialUpInner.add( spnRedialAttempts );
        pnlDialUpInner.add(Box.createHorizontalStrut(1));
        pnlDialUpInner.add(Box.createHorizontalGlue());

        pnlDialUpInner.add( lblInactivityTimeout );
        pnlDialUpInner.add( spnInactivityTimeout );
        pnlDialUpInner.add( lblInactivityTimeoutUnit );
        pnlDialUpInner.add(Box.createHorizontalGlue());

        pnlDialUpInner.add( lblSpeakerVolume );
        pnlDialUpInner.add( cbxSpeakerVolume );
        pnlDialUpInner.add(Box.createHorizontalStrut(1));
        pnlDialUpInner.add(Box.createHorizontalGlue());

        // Four rows of four cells; rows without a unit label use a strut in the third cell to keep
        // the count at 16.
        SpringUtilities.makeCompactGrid( pnlDialUpInner, 4, 4, 0, 0, 11, 5 );

        //Advanced
        pnlAdvanced.setBorder(new EmptyBorder(12, 12, 11, 11));
        // Below 12.0 the Advanced tab holds only the PPP options row; from 12.0 on it also holds
        // the traffic-management panel with outgoing bandwidth.
        if (isBelow12_0Mode) {
            VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
            verticalFlowLayout5.setHgap(0);
            verticalFlowLayout5.setVgap(3);
            pnlAdvanced.setLayout(verticalFlowLayout5);
            JPanel pnlAdvancedInner = new JPanel(new SpringLayout());
            pnlAdvancedInner.setBorder(new EmptyBorder(5, 5, 0, 5));
            pnlAdvancedInner.add(lblPppdOption);
            pnlAdvancedInner.add(txtPppdOption);
            SpringUtilities.makeCompactGrid(pnlAdvancedInner, 1, 2, 0, 0, 11, 5);
            pnlAdvanced.add(pnlAdvancedInner);
        } else {
            outgoingBandwidthLabel.setText(outgoingInterfaceBandwidthTxt);
            maxBandwidthTextArea.setText(setThisValueToMatchTheActualBandwidthTxt);

            pnlAdvanced.setLayout(new GridBagLayout());
            pnlAdvanced.add( lblPppdOption, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0 ) );
            pnlAdvanced.add( txtPppdOption, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 2), 0, 0 ) );

            JPanel pnlTrafficMgmt = new JPanel(new GridBagLayout());
            pnlTrafficMgmt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(5, 0, 0, 3)));
            pnlTrafficMgmt.add(outgoingBandwidthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0 ));
            pnlTrafficMgmt.add(outgoingBandwidthEntry, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            pnlTrafficMgmt.add(bandwidthUnitsComboBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
            // The explanatory label spans all three columns under the entry row, in grid row 2.
            pnlTrafficMgmt.add(maxBandwidthTextArea, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));

            //vertical glue to push all extra space to the bottom
            pnlTrafficMgmt.add(Box.createVerticalGlue(), new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // Weight 1.0 in both directions lets the traffic-management panel take all remaining
            // space in the Advanced tab.
            pnlAdvanced.add(pnlTrafficMgmt, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Styles the section headings, fills the speaker volume combo and attaches every listener; the
     * listeners call guiComponentsState and fireContentStatus so enabling and content status
     * follow user edits.
     */
    private void initialize() {
        Font oldFont = lblAccountDescr.getFont();
        lblAccountDescr.setFont(new Font( oldFont.getName(), Font.BOLD, oldFont.getSize() ));

        oldFont = lblDnsDescr.getFont();
        lblDnsDescr.setFont(new Font( oldFont.getName(), Font.BOLD, oldFont.getSize() ));

        oldFont = lblDialUpDescr.getFont();
        lblDialUpDescr.setFont(new Font( oldFont.getName(), Font.BOLD, oldFont.getSize() ));

        String[] speakerVolumnString = { speakerVolumnOffLbl, speakerVolumnLowLbl, speakerVolumnMediumLbl, speakerVolumnHighLbl };
        // Index order is Off, Low, Medium, High; populateValues and syncUsbModemValues rely on
        // indices 0 to 3 in this order.
        cbxSpeakerVolume.setModel(new DefaultComboBoxModel<>(speakerVolumnString));
        // listeners

        ckbEnable.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent ae ) {
                try {
                    // Enabling or disabling the modem changes which widgets are editable and may
                    // change the content state reported to the container.
                    guiComponentsState();
                    fireContentStatus( getContentState() );
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // A selection change fires a DESELECTED event for the old item and then a SELECTED one for
        // the new, so the last show() leaves the new card visible; this also runs when
        // populateValues selects the USB type.
        cbxModemType.addItemListener(ev -> {((CardLayout) contentPane.getLayout()).show(contentPane, (String) ev.getItem());
                                            guiComponentsState();
                                            fireContentStatus( getContentState() );
                                            });

        // Ticking the box pre-fills the fixed dial string "*99#" only when the telephone field is
        // blank after trimming, so a number the user typed is kept.
        ckb3g4gEnable.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent ae ) {
                try {
                    String text = txtTelNum.getText().trim();
                    // Unticking never clears the field, and the default text stays if the user
                    // later unticks.
                    if (ckb3g4gEnable.isSelected() && (text.length() == 0)) {
                        txtTelNum.setText("*99#");
                    }
                    fireContentStatus( getContentState() );
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Manual DNS toggles the DNS server fields through guiComponentsState.
        ckbManualConfigDNS.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent ae ) {
                try {
                    guiComponentsState();
                    fireContentStatus( getContentState() );
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Marks the password as changed on any insert or removal once construction is done.
        DocumentListener dl = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent de) {
            }

            @Override
            public void insertUpdate(DocumentEvent de) {
                // Before doneInit, populateValues writes placeholder text into the field;
                // returning here keeps that from counting as a user edit.
                if (!doneInit)
                    return;
                passwdChanged = true;
                fireContentStatus( getContentState() );
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                if (!doneInit)
                    return;
                passwdChanged = true;
                fireContentStatus( getContentState() );
            }
        };
        // Attached only to the password field; edits to other fields are reported through other
        // listeners or not at all.
        pwdAccountPassword.getDocument().addDocumentListener( dl );

        // Selecting all on focus means the first keystroke replaces the placeholder spaces rather
        // than adding to them.
        FocusListener fl = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                Object comp = e.getSource();
                if (comp instanceof JPasswordField) {
                    JPasswordField passwd = (JPasswordField) comp;
                    passwd.selectAll();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        };
        pwdAccountPassword.addFocusListener( fl );

       // Opens the link monitor dialog modally, centered near the pane's top-level window.
       ActionListener linkMonListener = new ActionListener()
            {
                @Override
                public void actionPerformed( ActionEvent ev )
                {
                    try
                    {
                        LinkMonitorDialog linkMonDialog;

                        // The dialog constructor needs a Dialog or Frame owner; anything that is
                        // not a Dialog is cast to Frame.
                        Container parent = getTopLevelAncestor();
                        if ( parent instanceof Dialog ) {
                            linkMonDialog = new LinkMonitorDialog( (Dialog) parent, propManager, true );
                        }
                        else {
                            linkMonDialog = new LinkMonitorDialog( (Frame) parent, propManager, true );
                        }
                        linkMonDialog.snapToOffCenter( parent );

                        linkMonDialog.setVisible( true );
                    }
                    catch ( Throwable t )
                    {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            };
        btnLinkMonitor.addActionListener( linkMonListener );
    }

    /**
     * Runs only for 12.0 and newer, from ok(); enabling makes sure the modem interface and a
     * built-in "Modem" alias exist, then the load-balance object is adjusted either way.
     */
    private void updateModemAliasAndInterface(boolean isModemEnabled) {

        if (isModemEnabled) {
            // Called on every save with the modem enabled, not only when it was just switched on.
            ConfigUtils.createModemInterface(propManager);
            AliasTripletObj modemAlias = (AliasTripletObj) propManager.getProp("alias", "Modem");
            // An existing "Modem" alias is left as is; a new one gets a single member of "Any",
            // "Any", "Modem" and property value 2.
            if (modemAlias == null) {
                AliasTripletObj newAlias = new AliasTripletObj("alias", "Modem", "Built-in alias", true);
                newAlias.setProperty(2);
                AliasTripletMember member = new AliasTripletMember("Any", "Any", "Modem");
                newAlias.addMember(member);
                propManager.putProp(newAlias);
            }
        }
        // Disabling takes the modem out of load balancing; enabling creates default load balancing
        // only if none exists.
        updateLoadBalanceSettings(isModemEnabled);
    }

    /**
     * Four cases: no object and modem off does nothing; no object and modem on creates and stores
     * a default; an existing object with the modem on is left unchanged; an existing object with
     * the modem off loses its "Modem" gateway entries.
     */
    private void updateLoadBalanceSettings(boolean isModemEnabled) {
        GlobalLoadBalanceObj lb = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
        // we have not had load balancing before. Create default.
        if (lb == null) {
            // Returning here means no load-balance object is stored when none existed and the
            // modem is off.
            if (!isModemEnabled) {
                return; // nothing to do!
            } else {
                lb = createDefaultLoadBalanceObject();
            }
        } else {
            // An existing object is not extended with a modem entry when the modem is enabled.
            if (isModemEnabled) {
                return;
            }
            // modem is disabled, remove its load balance entry if it exists.
            GlobalLoadBalanceObj.GatewayInfo[] gis = lb.getGatewayInfos();
            // Copies every gateway except those named "Modem", keeping their original order.
            List<GlobalLoadBalanceObj.GatewayInfo> newlst = new ArrayList<GlobalLoadBalanceObj.GatewayInfo>(gis.length);
            boolean foundModem = false;
            // Example: gateways External, Modem, Ext2 give foundModem true and a new list of
            // External, Ext2.
            for (GlobalLoadBalanceObj.GatewayInfo gi : gis) {
                if ("Modem".equals(gi.getIntfName())) foundModem = true;
                else newlst.add(gi);
            }
            // replace list with one that does not contain the modem.
            if (foundModem) {
                // The list is rebuilt only when a modem entry was found; the object is stored
                // afterwards in every case that reaches the end of the method.
                lb.clearGatewayInfos();
                for (GlobalLoadBalanceObj.GatewayInfo gi : newlst) {
                    lb.addGatewayInfo(gi);
                }
            }
        }
        // persist new or update.
        propManager.putProp(lb);
    }

    /**
     * Builds the "LBIG" load-balance object with algorithm 5 and a gateway entry with weight
     * argument 0 for every external non-modem interface, external VLAN and external link
     * aggregation interface found.
     */
    private GlobalLoadBalanceObj createDefaultLoadBalanceObject() {
        GlobalLoadBalanceObj lb;
        lb = new GlobalLoadBalanceObj("LBIG");
        lb.setAlgorithm(5);
        // add gateways in order: external, backup external, then external VLAN and link aggregation interfaces.
        ArrayList<InterfaceObj> exts = new ArrayList<InterfaceObj>();
        ArrayList<InterfaceObj> bkps = new ArrayList<InterfaceObj>();
        // Walks every configured interface once and sorts each into either the external list or
        // the backup list.
        InterfaceObj[] allIfs = (InterfaceObj[]) propManager.getPropList("interface");
        for (InterfaceObj intfObj : allIfs) {
            // The wireless-interface view of the interface decides whether it counts as enabled
            // and external.
            IPhysicalWirelessInterface wirelessInterface = intfObj.getIPhysicalWirelessInterfaceObject(true);
            // An interface with no such view, or a disabled one, counts only as a backup when it
            // carries a secondary PPPoE object; otherwise it is skipped.
            if (wirelessInterface == null || !wirelessInterface.getEnabled()) {
                if (intfObj.getSecPppoeIfObj() != null) {
                    bkps.add(intfObj);
                    continue;
                }
                continue;
            }
            // Enabled interfaces are kept only when their property is external; all others are
            // skipped.
            if (wirelessInterface.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                exts.add(intfObj);
            } else {
                continue;
            }
        }
        // Each list is sorted with its own comparator so that backups sort among themselves and
        // always come after the externals.
        exts.sort(new ConfigUtils.nonHaIntfComparator());
        bkps.sort(new ConfigUtils.secPppoeIntComparator());
        // Example: externals Ext2, External and one backup B become the order of the external
        // comparator, followed by B.
        exts.addAll(bkps);
        // Each gateway address is read from the interface's physical object, for backups as well
        // as externals.
        for (InterfaceObj intfObj : exts ) {
            // omit modem
            if (intfObj.getModemIfObj() == null) {
                // Interfaces with a modem object are left out, so the modem never becomes a
                // default gateway here.
                lb.addGatewayInfo(intfObj.getName(), intfObj.getPhysicalIfObj().getGateway(), 0);
            }
        }
        // VLANs and link aggregation interfaces are appended after the physical ones, in the order
        // ConfigUtils returns them; a null or empty list adds nothing.
        ArrayList<VLANIfObj> vlanObjects = ConfigUtils.getVLANObjects(propManager);
        if (vlanObjects != null && !vlanObjects.isEmpty()) {
            for (VLANIfObj vlanIf : vlanObjects) {
                String vlanIfType = vlanIf.getVifProp();
                if (vlanIfType != null && vlanIfType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    lb.addGatewayInfo(vlanIf.getName(), vlanIf.getGateway(), 0);
                }
            }
        }
        // Only entries whose property is external are added; a null property is skipped.
        ArrayList<LAIfObj> laObjects = ConfigUtils.getLAObjects(propManager);
        if (laObjects != null && !laObjects.isEmpty()) {
            for (LAIfObj laIf : laObjects) {
                String laIfType = laIf.getIfProp();
                if (laIfType != null && laIfType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    lb.addGatewayInfo(laIf.getName(), laIf.getGateway(), 0);
                }
            }
        }
        return lb;
    }

    /**
     * Called once, at the end of construction after the values are loaded, so the widget states
     * and the first content status match the loaded configuration.
     */
    private void initializeState() {
        // initialize internal state.

        guiComponentsState();
        // Reports the initial status to the owning container before any user edit.
        fireContentStatus( getContentState() );
    }

    /**
     * Copies the work object into the widgets and settles the modem type; it can change the
     * builtin flag on the work object.
     */
    private void populateValues() {
        // populate values
        ckbEnable.setSelected(clonedModemObj.isEnabled());
        // When the type can be chosen, a null builtin flag counts as false, which selects USB.
        if (ConfigUtils.canSelectModemType(propManager)){
            boolean builtin = false;
            if (clonedModemObj.isBuiltin() != null) {
                builtin = clonedModemObj.isBuiltin();
            }
            cbxModemType.setSelectedItem(builtin ? modemTypeLteTxt : modemTypeUsbTxt);
        } else if (ConfigUtils.supportsLteModemOnly(propManager)) {
            // An LTE-only configuration forces the builtin flag to true, and USB-only forces it to
            // false, whatever was stored.
            clonedModemObj.setBuiltin(true);
            cbxModemType.setSelectedItem(modemTypeLteTxt);
        } else {
            clonedModemObj.setBuiltin(false);
            cbxModemType.setSelectedItem(modemTypeUsbTxt);
        }
        // A null 3G/4G flag shows as unticked.
        if (clonedModemObj.getEnabled3g4g() != null) {
            ckb3g4gEnable.setSelected(clonedModemObj.getEnabled3g4g());
        } else {
            ckb3g4gEnable.setSelected(false);
        }
        txtTelNum.setText(clonedModemObj.getPrimaryDial());
        txtAltTelNum.setText(clonedModemObj.getAlternateDial());
        // The APN fills both the USB and LTE fields, and the IPv6 box is read, only for 11.9 and
        // newer.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            txtApn.setText(clonedModemObj.getApn());
            txtLteApn.setText(clonedModemObj.getApn());
            // Only the exact value "IP4_6" ticks the IPv6 box; null or any other value leaves it
            // clear.
            ckbIpV6Enable.setSelected("IP4_6".equals(clonedModemObj.getIpNodeType()));
        }
        txtAccountName.setText(clonedModemObj.getUsername());
        txtAccountDomain.setText(clonedModemObj.getDomain());
        // The stored password is not loaded into the field; a null or empty one gives an empty
        // field, and anything else gives a run of spaces so the field looks filled and passes the
        // non-empty check in validateValues.
        String passwd = clonedModemObj.getPassword();
        if (passwd == null || passwd.equals("")) {
            pwdAccountPassword.setText("");
        } else {
            pwdAccountPassword.setText("                     ");
        }
        ckbEnableDebugTrace.setSelected(clonedModemObj.isDebug());

        ckbManualConfigDNS.setSelected(clonedModemObj.isManualDNS());
        txtPrimDNSServer.setText(clonedModemObj.getPrimaryDNS());
        txtSecDNSServer.setText(clonedModemObj.getSecondaryDNS());
        // Stored values outside the MTU spinner's range are left for containValidValue to report
        // at save time.
        spnMTU.setValue(clonedModemObj.getMTU());

        // The stored timeout is in seconds and the spinner shows whole minutes; e.g. 150 seconds
        // shows as 2, and saving then stores 120.
        int dialUpTimeout = clonedModemObj.getDialTimeout() / 60;
        spnDialUpTimeout.setValue(dialUpTimeout);
        spnRedialAttempts.setValue(clonedModemObj.getRetryCount());
        spnInactivityTimeout.setValue(clonedModemObj.getIdleTimeout());

        // Clamps to the combo's four entries; e.g. -1 shows Off and 7 shows High.
        int speakerVolumn = clonedModemObj.getSpeakerVolume();
        if (speakerVolumn < 0) {
            speakerVolumn = 0;
        }

        if (speakerVolumn > 3) {
            speakerVolumn = 3;
        }
        cbxSpeakerVolume.setSelectedIndex(speakerVolumn);
        txtPppdOption.setText(clonedModemObj.getPppdMisc());

        // Bandwidth widgets are filled only when they were laid out, for 12.0 and newer.
        if (!isBelow12_0Mode) {
            int maxKbpsBandwidth = clonedModemObj.getMaxOutgoingBandwidth();
            // For example, -1 becomes 0 here, and 0 falls to the Kbps branch below and shows "0"
            // Kbps.
            if (maxKbpsBandwidth == -1) {
                maxKbpsBandwidth = 0; //actual modem value is -1, but UI should show 0 to indicate "max link rate"
            }
            // Whole, positive multiples of 1000 show in Mbps, e.g. 5000 shows "5" Mbps; 1500 is
            // not a multiple and shows "1500" Kbps.
            if ((maxKbpsBandwidth % 1000) == 0 && (maxKbpsBandwidth/1000) > 0) {
                outgoingBandwidthEntry.setText(String.valueOf(maxKbpsBandwidth/1000));
                bandwidthUnitsComboBox.setSelectedItem(UNIT_MBPS);
            } else {
                outgoingBandwidthEntry.setText(String.valueOf(maxKbpsBandwidth));
                bandwidthUnitsComboBox.setSelectedItem(UNIT_KBPS);
            }
        }
    }

    /**
     * Writes the widgets into the work object, choosing the LTE or USB field set from the
     * modem-type combo.
     */
    private void syncValues() {
        clonedModemObj.setEnabled(ckbEnable.isSelected());
        // The enabled flag is written first; the failover IKE policies and the modem interface are
        // removed only when a 12.0 or newer configuration goes from enabled to disabled in this
        // edit.
        if (!ckbEnable.isSelected() && !isBelow12_0Mode && didUserDisabledModem()) { //Disabling modem from UI
            ConfigUtils.clearModemFailoverIkePolicies(propManager);
            removeModemInterface();
        }
        // The builtin flag follows the combo here; ok() may set it to null afterwards.
        clonedModemObj.setBuiltin(isLteModem());
        if (isLteModem()) {
            syncLteModemValues();
        } else {
            syncUsbModemValues();
        }
    }

    /**
     * Copies the USB modem tabs into the work object; spinner values are cast to Integer as they
     * are, and the spinners were range-checked in validateValues only when the modem is enabled.
     */
    private void syncUsbModemValues() {
        clonedModemObj.setEnabled3g4g(ckb3g4gEnable.isSelected());
        // 3G/4G modems are set to 460800 baud, others to 115200.
        if (ckb3g4gEnable.isSelected()) {
            clonedModemObj.setBaudRate(460800);
        } else {
            clonedModemObj.setBaudRate(115200);
        }
        clonedModemObj.setPrimaryDial(txtTelNum.getText().trim());

        clonedModemObj.setAlternateDial(txtAltTelNum.getText().trim());
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            clonedModemObj.setApn(txtApn.getText().trim());
        }
        clonedModemObj.setUsername(txtAccountName.getText().trim());
        clonedModemObj.setDomain(txtAccountDomain.getText().trim());
        // Encrypts the field text only when the user edited it; otherwise the stored password
        // stays.
        if (passwdChanged){
            String cirpwd = EncryptWrapper.encrypt(new String(pwdAccountPassword.getPassword()));
            clonedModemObj.setPassword(cirpwd);
        }
        clonedModemObj.setDebug(ckbEnableDebugTrace.isSelected());

        clonedModemObj.setManualDNS(ckbManualConfigDNS.isSelected());
        // With manual DNS off, the previously stored server addresses are left in the object
        // untouched.
        if (ckbManualConfigDNS.isSelected()) {
            clonedModemObj.setPrimaryDNS(txtPrimDNSServer.getText());
            clonedModemObj.setSecondaryDNS(txtSecDNSServer.getText());
        }

        clonedModemObj.setMTU( (Integer) spnMTU.getValue());
        // Minutes from the spinner become seconds, e.g. 2 gives 120; populateValues divides by 60
        // going back.
        int dialUpTimeout = ( (Integer) spnDialUpTimeout.getValue()).intValue() * 60;
        clonedModemObj.setDialTimeout(dialUpTimeout);

        clonedModemObj.setRetryCount( ( (Integer) spnRedialAttempts.getValue()).intValue() );

        clonedModemObj.setIdleTimeout( ( (Integer) spnInactivityTimeout.getValue()).intValue() );

        // The selected index 0 to 3 is stored directly as the volume.
        clonedModemObj.setSpeakerVolume(cbxSpeakerVolume.getSelectedIndex());
        clonedModemObj.setPppdMisc(txtPppdOption.getText());

        // The bandwidth entry is read only for 12.0 and newer; older versions always get -1.
        if (!isBelow12_0Mode) {
            // Text that is not an integer makes parseInt throw NumberFormatException, which ok()
            // catches, shows in an error dialog and answers with 1.
            int kbps = Integer.parseInt(outgoingBandwidthEntry.getText());
            String bandwidthUnits = (String) bandwidthUnitsComboBox.getSelectedItem();
            // Mbps is stored as Kbps, e.g. "5" with Mbps selected stores 5000; any other unit
            // stores the number as entered.
            if (bandwidthUnits != null && bandwidthUnits.equals(UNIT_MBPS)) {
                clonedModemObj.setMaxOutgoingBandwidth(kbps*1000);
            } else {
                clonedModemObj.setMaxOutgoingBandwidth(kbps);
            }
        } else {
            // -1 is the same value populateValues shows as 0.
            clonedModemObj.setMaxOutgoingBandwidth(-1);
        }
    }

    /**
     * For the LTE modem only the APN and the IP node type come from the widgets; the 3G/4G flag is
     * always set true.
     */
    private void syncLteModemValues() {
        clonedModemObj.setApn(txtLteApn.getText().trim());
        clonedModemObj.setIpNodeType(ckbIpV6Enable.isSelected()? "IP4_6" : "IP4_ONLY");
        clonedModemObj.setEnabled3g4g(true);

        // Called after the LTE fields are written, so its changes follow them.
        clonedModemObj.resetUsbModemConfig();
    }

    /**
     * Set the proper GUI state for the components.
     */
    private void guiComponentsState() {
        // Every widget follows the enable checkbox first; the DNS server fields are then switched
        // again only while the modem is enabled. The bandwidth widgets and the enable checkbox
        // itself are not touched here.
        boolean modemEnabled = ckbEnable.isSelected();
        cbxModemType.setEnabled(modemEnabled);
        contentPane.setEnabled(modemEnabled);
        ltePane.setEnabled(modemEnabled);
        txtLteApn.setEnabled(modemEnabled);
        ckbIpV6Enable.setEnabled(modemEnabled);
        tbpCont.setEnabled(modemEnabled);

        pnlAccount.setEnabled(modemEnabled);
        pnlDNS.setEnabled(modemEnabled);
        pnlDialUp.setEnabled(modemEnabled);
        btnLinkMonitor.setEnabled(modemEnabled);

        lblAccountDescr.setEnabled(modemEnabled);
        lblTelNum.setEnabled(modemEnabled);
        txtTelNum.setEnabled(modemEnabled);
        lblAltTelNum.setEnabled(modemEnabled);
        txtAltTelNum.setEnabled(modemEnabled);
        lblApName.setEnabled(modemEnabled);
        txtApn.setEnabled(modemEnabled);
        lblAccountName.setEnabled(modemEnabled);
        txtAccountName.setEnabled(modemEnabled);
        lblAccountDomain.setEnabled(modemEnabled);
        txtAccountDomain.setEnabled(modemEnabled);
        lblAccountPassword.setEnabled(modemEnabled);
        pwdAccountPassword.setEnabled(modemEnabled);
        ckb3g4gEnable.setEnabled(modemEnabled);
        ckbEnableDebugTrace.setEnabled(modemEnabled);

        lblDnsDescr.setEnabled(modemEnabled);
        ckbManualConfigDNS.setEnabled(modemEnabled);
        lblPrimDNSServer.setEnabled(modemEnabled);
        txtPrimDNSServer.setEnabled(modemEnabled);
        lblSecDNSServer.setEnabled(modemEnabled);
        txtSecDNSServer.setEnabled(modemEnabled);
        lblMTU.setEnabled(modemEnabled);
        spnMTU.setEnabled(modemEnabled);
        lblMTUUnit.setEnabled(modemEnabled);

        lblDialUpDescr.setEnabled(modemEnabled);
        lblDialUpTimeout.setEnabled(modemEnabled);
        spnDialUpTimeout.setEnabled(modemEnabled);
        lblDialUpTimeoutUnit.setEnabled(modemEnabled);
        lblRedialAttempts.setEnabled(modemEnabled);
        spnRedialAttempts.setEnabled(modemEnabled);
        lblInactivityTimeout.setEnabled(modemEnabled);
        spnInactivityTimeout.setEnabled(modemEnabled);
        lblInactivityTimeoutUnit.setEnabled(modemEnabled);
        lblSpeakerVolume.setEnabled(modemEnabled);
        cbxSpeakerVolume.setEnabled(modemEnabled);

        lblPppdOption.setEnabled(modemEnabled);
        txtPppdOption.setEnabled(modemEnabled);

        // When the modem is disabled, the DNS server fields were already turned off above, so only
        // the enabled case needs the manual-DNS check.
        if (modemEnabled) {
            if (ckbManualConfigDNS.isSelected()) {
                lblPrimDNSServer.setEnabled(true);
                txtPrimDNSServer.setEnabled(true);
                lblSecDNSServer.setEnabled(true);
                txtSecDNSServer.setEnabled(true);
            } else {
                lblPrimDNSServer.setEnabled(false);
                txtPrimDNSServer.setEnabled(false);
                lblSecDNSServer.setEnabled(false);
                txtSecDNSServer.setEnabled(false);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure; a failed field check shows an
     * error, selects the tab that holds the field and focuses it. Returning true also sends the
     * "cmd.reload.policies" event.
     */
    private boolean validateValues() {
        // Unchecking the modem while failover IKE policies use it asks for confirmation; any
        // answer other than Yes cancels the save.
        if (!ckbEnable.isSelected() && ConfigUtils.hasModemFailoverIkePolicies(propManager)){
            if (UtilDialog.confirm_yes_no( getTopLevelAncestor(), bovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE)
                    != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        // These checks run only when a 12.0 or newer configuration was enabled on load and is
        // being disabled, so currentEnabledState must already be set by ok().
        if (!isBelow12_0Mode && didUserDisabledModem()) {
            String aliasErrorMessages = ConfigUtils.sdWanActionsUsingModemInterface(propManager);
            if (aliasErrorMessages != null) {
                UtilDialog.error(this, aliasErrorMessages, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            String policyErrMessage = ConfigUtils.resourcesUsingModemInterface(propManager);
            if (policyErrMessage != null) {
                // Only an explicit No cancels here, unlike the failover check above, which
                // requires Yes to go on.
                if (UtilDialog.confirm_yes_no(this, policyErrMessage, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION) {
                    return false;
                }
            }
        }

        // A disabled modem skips every field check and returns without sending the reload event.
        if ( !ckbEnable.isSelected() ) {
            return true;
        }

        // Account tab - only require account name and password if 3G/4G is not enabled
        if (isLteModem()) {
            // The LTE check uses txtLteApn; the USB branch checks txtApn instead.
            if (!validateApn(txtLteApn)) {
                return false;
            }

            // With IPv6 requested on a 5G model, any configured interface whose physical object is
            // external and whose node type is not "IP4_ONLY" blocks the save.
            if (supports5G && ckbIpV6Enable.isSelected() ){
                InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
                for (InterfaceObj intf : intfs) {
                    PhysicalIfObj configuredIntf = intf.getPhysicalIfObj();
                    // A null node type also counts as not IPv4-only and blocks the save.
                    if (configuredIntf != null && ConfigConst.IF_PROP_EXTERNAL.equals(configuredIntf.getIfProp()) && !"IP4_ONLY".equals(configuredIntf.getIpNodeType())){
                        UtilDialog.error(getTopLevelAncestor(), onlySupportsOneIpV6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
        } else {
            // For USB modems a telephone number is always required, 3G/4G included; only blank
            // text after trimming counts as empty.
            String telStr = txtTelNum.getText().trim();
            if ( "".equals( telStr ) ) {
                UtilDialog.error( getTopLevelAncestor(), emptyTelNumMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                tbpCont.setSelectedComponent( pnlAccount );
                txtTelNum.requestFocusInWindow();
                return false;
            }

            // if not 3g4g then validate these as well.
            if (!ckb3g4gEnable.isSelected()) {
                // Account name and password are required only for plain dial-up; the password
                // check sees the placeholder spaces as filled, so an unchanged stored password
                // passes.
                String userStr = txtAccountName.getText().trim();
                if ( "".equals( userStr ) ) {
                    UtilDialog.error( getTopLevelAncestor(), emptyUsernameMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    tbpCont.setSelectedComponent( pnlAccount );
                    txtAccountName.requestFocusInWindow();
                    return false;
                }

                // The password is tested untrimmed, so a password made only of spaces passes.
                String password = new String(pwdAccountPassword.getPassword());
                if ("".equals(password)) {
                    UtilDialog.error(getTopLevelAncestor(), emptyPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlAccount);
                    pwdAccountPassword.requestFocusInWindow();
                    return false;
                }
            }

            // The USB APN field exists in the layout only for 11.9 and newer, so it is checked
            // only then.
            if(!ConfigUtils.isBelowVersion119(propManager)){
                if (!validateApn(txtApn)) {
                    return false;
                }
            }

            // DNS tab
            String mtuStr = spnMTU.containValidValue();
            // containValidValue returns null when the value is acceptable, and otherwise text that
            // is filled into the {0} of the message.
            if ( mtuStr != null ) {
                Object[] objArray = { mtuStr };
                String msg = MessageFormat.format( mtuInvalidValueMsg, objArray );
                UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                tbpCont.setSelectedComponent( pnlDNS );
                spnMTU.requestFocusInWindow();
                return false;
            }

            // Server addresses are checked only with manual DNS; the primary must be non-blank and
            // a valid host IP.
            if ( ckbManualConfigDNS.isSelected() ) {
                String dnsStr = txtPrimDNSServer.getText();
                if (dnsStr == null || dnsStr.trim().equals("") ) {
                    String msg = msgEmptyPrimaryDnsMsg;
                    UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                    tbpCont.setSelectedComponent( pnlDNS );
                    txtPrimDNSServer.requestFocusInWindow();
                    return false;
                }
                // IpHelper returns null for a valid host address or an error message to show.
                String errMsg = IpHelper.isValidHostIP( dnsStr );
                if ( errMsg != null ) {
                    UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    tbpCont.setSelectedComponent( pnlDNS );
                    txtPrimDNSServer.requestFocusInWindow();
                    return false;
                }
                // The secondary server is checked whenever its text is non-null; the blank check
                // above applies to the primary only.
                dnsStr = txtSecDNSServer.getText();
                if ( dnsStr != null ) {
                    errMsg = IpHelper.isValidHostIP( dnsStr );
                    if ( errMsg != null ) {
                        UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                        tbpCont.setSelectedComponent( pnlDNS );
                        txtSecDNSServer.requestFocusInWindow();
                        return false;
                    }
                }
            }

            // Dial up tab
            String dialUpStr = spnDialUpTimeout.containValidValue();
            // The three dial-up spinners are checked in screen order, each reporting through its
            // own message format.
            if ( dialUpStr != null ) {
                Object[] objArray = { dialUpStr };
                String msg = MessageFormat.format( dialUpTimeoutInvalidValueMsg, objArray );
                UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                tbpCont.setSelectedComponent( pnlDialUp );
                spnDialUpTimeout.requestFocusInWindow();
                return false;
            }
            // Same pattern as the timeout check, with the redial message.
            String redialStr = spnRedialAttempts.containValidValue();
            if ( redialStr != null ) {
                Object[] objArray = { redialStr };
                String msg = MessageFormat.format( redialAttemptsInvalidValueMsg, objArray );
                UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                tbpCont.setSelectedComponent( pnlDialUp );
                spnRedialAttempts.requestFocusInWindow();
                return false;
            }
            String inactivityStr = spnInactivityTimeout.containValidValue();
            if ( inactivityStr != null ) {
                Object[] objArray = { inactivityStr };
                String msg = MessageFormat.format( inactivityTimeoutInvalidValueMsg, objArray );
                UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                tbpCont.setSelectedComponent( pnlDialUp );
                spnInactivityTimeout.requestFocusInWindow();
                return false;
            }
        }
        // Reached by the enabled LTE and USB paths once all checks pass; ok() sends the same event
        // again after saving.
        propManager.notifyUIEvent( this, "cmd.reload.policies", null );

        return true;
    }

    /**
     * Rejects APN text whose trimmed length exceeds APN_MAX_LENGTH, then focuses and selects the
     * field; it does not switch tabs.
     */
    private boolean validateApn(JTextField aTextField) {
        String apnStr;
        apnStr = aTextField.getText().trim();
        // For example, 255 characters pass and 256 fail with the limit shown in the message.
        if (apnStr.length() > APN_MAX_LENGTH) {
            Object[] objArray = {APN_MAX_LENGTH};
            String msg = MessageFormat.format(apnMaxLengthMsg, objArray);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            aTextField.requestFocusInWindow();
            aTextField.selectAll();
            return false;
        }
        return true;
    }

    /**
     * Hands the current system parameters to ConfigUtils to take the modem out of the interface
     * options.
     */
    private void removeModemInterface() {
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        ConfigUtils.removeModemAsAnInterfaceOption(propManager, sysParams);
    }

    /**
     * Save the config changes made.
     */
    @Override
    public int ok() {
        // Returns 0 when the change is saved and 1 when validation fails or a throwable occurs.
        try {

            // Must be set before validateValues and syncValues, which both consult
            // didUserDisabledModem.
            currentEnabledState = ckbEnable.isSelected();
            // UI Domain Edit Validation
            if ( !validateValues() ) {
                // On failure nothing has been written to the work object or the property manager
                // yet.
                return 1;
            }

            // update the object
            syncValues();

            // Alias, interface and load-balance updates apply only to 12.0 and newer.
            if(!isBelow12_0Mode) {
                updateModemAliasAndInterface(ckbEnable.isSelected());
            }

            // Modem type isn't saved for older versions or when the modem is disabled
            if (ConfigUtils.isBelowVersion126(propManager) || !currentEnabledState) {
                // Applied after syncValues set the flag, so it overrides that value for versions
                // below 12.6 and for a disabled modem.
                clonedModemObj.setBuiltin(null);
            }

            // The work object replaces the stored modem object only here, after validation and
            // syncing.
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            sysParams.setModemObj(clonedModemObj);
            propManager.putProp(sysParams);

            // validate multi-wan
            ConfigUtils.validateMultiWan(propManager);

            // Sends the reload event after saving, in addition to the one from validateValues.
            propManager.notifyUIEvent( this, "cmd.reload.policies", null );

            // 0 signals success to the caller.
            return 0;
        } catch ( Throwable t ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // The error is also shown to the user, and 1 is returned as for a validation failure.
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            return 1;
        }
    }

    /**
     * Rebuilds the link monitor list so it has exactly one entry for each external interface other
     * than "Modem", keeping existing monitors and creating new ones, then stores the system
     * parameters. Throwables are only logged.
     */
    private void createMissingLinkMonitors() {
        try {
            ArrayList<InterfaceObj> allExternalInterfaces = ConfigUtils.getAllExternalInterfaceObjs(propManager);
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            MonitorDConfObj monitorConf = sysParams.getMonitorDConfObj();
            LinkMonitorObj[] mlInfos = monitorConf.getLinkMonitors();
            ArrayList<MultiWanSettingUI.LinkMonitorWrapper> linkMonitorUI = new ArrayList<MultiWanSettingUI.LinkMonitorWrapper>();

            // pair each existing link monitor with its external interface.
            for (LinkMonitorObj linkMonInfo : mlInfos ) {
                // Monitors whose interface is not currently external are logged and left out of
                // the rebuilt list.
                InterfaceObj extIntfRef = locateExtIntf(allExternalInterfaces ,linkMonInfo.getIntfName());
                // Example: externals External, Modem, Ext2 with monitors for External and Old give
                // a warning for Old and keep only the External pairing here.
                if (extIntfRef == null) {
                    logger.warn("Link monitor for interface: " + linkMonInfo.getIntfName() + " is not valid.");
                    continue;
                }
                linkMonitorUI.add(new MultiWanSettingUI.LinkMonitorWrapper(extIntfRef.getName(), linkMonInfo));
            }

            // rebuild the list with a link monitor for every external interface except the modem.
            ArrayList<MultiWanSettingUI.LinkMonitorWrapper> newLinkMonitorUI = new ArrayList<MultiWanSettingUI.LinkMonitorWrapper>();
            // Walks the external interfaces in ConfigUtils order, so the result follows that order
            // rather than the old monitor order.
            for (InterfaceObj extInfo : allExternalInterfaces) {
                String extName = extInfo.getName();
                LinkMonitorObj linkMonInfo = locateLinkMonitor(linkMonitorUI, extName);
                // A missing monitor is created for the interface; for "Modem" it is created
                // disabled, though the check below drops it.
                if (linkMonInfo == null) {
                    logger.info("Adding link monitor for external interface: " + extName);
                    linkMonInfo = new LinkMonitorObj(extName);
                    if ("Modem".equals(extName)) {
                        linkMonInfo.setLinkMonitorEnabled(false);
                    }
                }
                // Continuing the example, the result is External with its old monitor and a new
                // monitor for Ext2; Modem is left out.
                if ("Modem".equals(extName)) {
                    // intentionally skip the addition of Modem link monitor.
                    continue;
                }
                newLinkMonitorUI.add(new MultiWanSettingUI.LinkMonitorWrapper(extInfo.getName(), linkMonInfo));
            }
            // The rebuilt list replaces the pairing list before being copied into the monitor
            // configuration.
            linkMonitorUI = newLinkMonitorUI;
            MonitorDConfObj conf = sysParams.getMonitorDConfObj();
            // All monitors are cleared first so the stored list matches the rebuilt one exactly.
            conf.clearLinkMonitors();
            for (MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper : linkMonitorUI) {
                conf.addLinkMonitor(linkMonitorWrapper.getLinkMonitorObj());
            }
            // Stores the system parameters that own the updated monitor configuration.
            propManager.putProp(sysParams);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Linear search by exact name; returns the first match or null.
     */
    private InterfaceObj locateExtIntf(ArrayList<InterfaceObj> extIntf, String name) {
        for (InterfaceObj intf : extIntf) {
            if (intf.getName().equals(name)) {
                return intf;
            }
        }
        return null;
    }

    /**
     * Linear search over the paired monitors by the monitor's own interface name; returns the
     * first match or null.
     */
    private LinkMonitorObj locateLinkMonitor(ArrayList<MultiWanSettingUI.LinkMonitorWrapper> linkMonitorUI, String name) {

        for (MultiWanSettingUI.LinkMonitorWrapper linkMonitorUIWrapper : linkMonitorUI) {
            if (linkMonitorUIWrapper.getLinkMonitorObj().getIntfName().equals(name)) {
                return linkMonitorUIWrapper.getLinkMonitorObj();
            }
        }
        return null;
    }

    /**
     * True only for a change from enabled to disabled: initial true and current false gives true,
     * while false and false, or true and true, give false. Relies on ok() having set
     * currentEnabledState.
     */
    protected boolean didUserDisabledModem(){
        return initialEnabledState != currentEnabledState && currentEnabledState == false;
    }

    /**
     * Compares against the static LTE label, which the constructor may have replaced with the 5G
     * text; a 5G model's combo holds that same text, so the comparison still matches.
     */
    private boolean isLteModem() {
        return cbxModemType.getSelectedItem().equals(modemTypeLteTxt);
    }
}
