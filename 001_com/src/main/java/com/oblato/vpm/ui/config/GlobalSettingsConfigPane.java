/*
 * Builds a Swing property pane for device-wide settings and writes the edited values back into
 * configuration objects. These settings cover ICMP error handling, TCP options, QoS, the Web UI
 * port, the external console, scheduled reboot, device feedback and fault reports, administrator
 * sessions and the logon disclaimer. The constructor takes a working copy of the system
 * parameters, reads the Web UI service port and the logon banner from the property manager, lays
 * out widgets by OS version and mode, and then loads the stored values into them.
 * guiComponentsState keeps dependent controls enabled or disabled as boxes and radios change. In
 * ok, validateValues checks the input, syncValues copies the widgets into the working objects, and
 * putProp stores them; when the Firebox-generated traffic option changes, ok also swaps the policy
 * sorters.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.HyperLinkPanel;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyInserter;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.sort.FireboxGeneratedManualSorter;
import com.oblato.vpm.config.sort.FireboxGeneratedTrafficSorter;
import com.oblato.vpm.config.sort.ManualSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Instance state shared between the constructor steps and ok is cloneObj, cloneLogonBannerObj,
 * webUiPort, customLogoUploaded and originalControlHostOutTrafficSetting. populateValues fills the
 * widgets from them, and syncValues writes the widgets back into them.
 */
public class GlobalSettingsConfigPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(GlobalSettingsConfigPane.class);

    /**
     * Base name of the resource bundle that the static initializer loads once; every localized
     * label and message in this class comes from it.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /**
     * Upper bound that validateValues applies to the logon page title. The check measures the
     * untrimmed text, so leading and trailing spaces count toward the 60 characters.
     */
    private static final int MAX_TITLE_LENGTH = 60;

    /**
     * Stays null if WgResourceBundleLoader.getBundle throws. In that case the static block jumps
     * to its catch, initLocalization never runs, and every label keeps its English default.
     */
    static ResourceBundle res = null;
    //--- MISC LABELS ---
    private static String ckbFragmentReqText = "Fragmentation Req (PMTU)";
    /**
     * Each label and message below starts as English text, is reset by resourceDefaults and may be
     * replaced in initLocalization. Component fields further down pass these strings to
     * constructors such as new JLabel(...). They receive the final text because the static block
     * finishes before any instance field initializer runs.
     */
    private static String ckbPortUnreachText = "Port Unreachable";
    private static String ckbTimeExceededText = "Time Exceeded";
    private static String ckbHostUnreachText = "Host Unreachable";
    private static String ckbProtocolUnreachText = "Protocol Unreachable";
    private static String ckbNetworkUnreachText = "Network Unreachable";

    private static String icmpErrorTitle = "ICMP Error Handling";
    private static String ckbEnableTCPSynCheckingText = "Enable TCP SYN packet and connection state verification";
    private static String tcpSynTitle = "TCP SYN Checking";
    private static String rdbTCPSegSizeAutoAdjText = "Auto Adjustment";
    private static String rdbTCPSegSizeNoAdjText = "No Adjustment";
    private static String rdbTCPSegSizeSpecifiedText = "Limit to";
    private static String tcpMaxSizeTitle = "TCP Maximum Segment Size Adjustment";

    private static String tcpConnectionIdleTimeoutTitle = "TCP connection idle timeout";
    private static String tcpSettingTitle = "TCP Settings";
    private static String tcpSegSizeTitle = "TCP maximum segment size control";
    private static String tcpMtuProbingTitle = "TCP MTU Probing (Fireware OS v11.9.5 and higher)";
    private static String rdbTcpMtuDisabledText = "Disabled";
    private static String rdbTcpMtuEnabledText = "Enabled only when ICMP network issues are detected";
    private static String rdbTcpMtuAlwaysEnabledText = "Always enabled";

    private static String trafficManagementTitle = "Traffic Management and QoS";
    private static String cbxQoSText = "Enable all traffic management and QoS features";

    private static String failToUpdateDBMsg = "Fail to update database";
    private static String errorTitle = "Error";

    /**
     * MessageFormat pattern. Doubled single quotes print as one literal quote, so an error text E
     * from the spinner is shown as 'Limit to' E.
     */
    private static String limitToMsg = "''Limit to'' {0}"; //for loc, {0}- value
    private static String webUiPortTitle = "Web UI Port";
    private static String externalConsoleTitle = "External Console";
    private static String ckbExternalConsoleText = "Enable the external console (reboot required)";

    // auto reboot
    private static String autoRebootLbl = "Automatic Reboot";
    private static String autoRebootCkb = "Schedule time for reboot";
    private static String hhmmLbl = "(DAY:HH:MM)";
    private static String dailyLbl = "Daily";
    private static String sunLbl = "Sun";
    private static String monLbl = "Mon";
    private static String tueLbl = "Tue";
    private static String wedLbl = "Wed";
    private static String thuLbl = "Thu";
    private static String friLbl = "Fri";
    private static String satLbl = "Sat";

    private static String phoneHomeTitle = "Device Feedback";
    private static String phoneHomeCkb = "Send device feedback to OblaTo";

    /**
     * HTML passed to a HyperLinkPanel in jbInit. The br tag splits the description over two lines
     * and the anchor gives the clickable part.
     */
    private static String phoneHomeDesc= "<html>Device feedback includes performance data that helps OblaTo improve products and features. The<br>feedback does not include personally identifiable or organizationally identifiable information. <a href=\"somefile\">Details</a></html>";

    /**
     * validateValues fills {0} with the protocol string tcp and {1} with the port as text. Port N
     * therefore reads "The listening port, tcp:N, ...".
     */
    private static String webUiPortIsAReservedPortMsg = "The listening port, {0}:{1}, configured for Web UI is a reserved port.";
    private static String autoRebootHourMsg = "''Device reboot hour'' {0}";
    private static String autoRebootMinMsg = "''Device reboot minute'' {0}";
    private static String tcpConnectionTimeOutMsg = "''TCP connection timeout''{0} {1}.";
    private static String outboundAccessListLbl = "Outbound Access List Automatic Timeout";
    private static String ckbAutoTerminateLbl = "Automatically clear the Outbound Access List every ";
    private static String hoursLbl = "hour(s)";
    private static String autoTerminatePeriodMsg = "''Outbound Access List Automatic Timeout Period'' {0}";
    private static String trafficFlowConfTitle = "Traffic Flow";
    private static String ckbflushConnlbl = "When an SNAT action changes, clear active connections that use that SNAT action";

    //--- TAB LABELS ---
    private static String generalTab = "General";
    private static String networkTab = "Networking";
    private static String logonBannerTab = "Logon disclaimer";

    //--- FAULT REPORT ---
    private static String faultReportTitle = "Fault Report";
    private static String faultReportCkb = "Send Fault Reports to OblaTo daily";
    private static String faultReportDesc = "<html>Fault reports include logs, core dumps, configuration files, and similar information that helps OblaTo<br> troubleshoot errors and implement product improvement initiatives such as bug fixes. <a href=\"somefile\">Details</a></html>";

    //--- LOGON BANNER ---
    private static String ckbLogonBannerText = "Enable Logon Disclaimer";
    private static String pageTitleLbl = "Page Title";
    private static String logonBannerDisclaimerLbl = "Specify a Disclaimer Message";
    private static String ckbLogonBannerLogoText = "Use a custom logo (.jpg .gif or .png 200x65)";
    private static String btnUploadText = "Upload...";
    private static String pageTitleMsg = "You must specify a Page Title.";
    private static String uploadCustomLogoMsg = "You must upload a custom logo.";
    private static String disclaimerMsg = "You must specify the text to use in the Disclaimer Message.";
    private static String imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, or .png.";
    /**
     * validateValues passes the page title label and MAX_TITLE_LENGTH, so the English default
     * becomes "The maximum length of Page Title is 60."
     */
    private static String maxLengthMsg = "The maximum length of {0} is {1}.";
    /**
     * The logo upload passes the Integer 50000. MessageFormat formats it with the locale's number
     * grouping, which gives 50,000 under an English locale.
     */
    private static String customLogoSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
    private static String uploadImageLogoTitle = "Upload Logon Disclaimer Logo Image";
    private static String maxDisclaimerMsg = "The Disclaimer Message cannot exceed {0} characters.";
    /**
     * Becomes true when the stored banner already uses a custom logo, or after the upload dialog
     * returns. validateValues rejects an enabled logo while it is still false, and nothing in this
     * class sets it back to false.
     */
    private boolean customLogoUploaded = false;

    //--- Multi R _ W user
    private static String administratorsTitle = "Device Administrator Connections";
    private static String allowMultipleRWSessionsCkbTxt = "Enable more than one Device Administrator to log in at the same time";
    /**
     * Shown by validateValues when the DXCP client object is enabled and the multiple-session box
     * is unchecked. Save is refused in that case.
     */
    private static String disableMultipleRwMsg = "This device is managed by Dimension Command. You cannot disable the option to enable more than \n" +
            "one Device Administrator to log in at the same time.";

    // --- Version Information ---
    private static String version11_7_3Txt = "(Fireware OS v11.7.3 and higher)";
    private static String version11_8Txt = "(Fireware OS v11.8 and higher)";
    private static String version11_9_3Txt = "(Fireware OS v11.9.3 and higher)";
    private static String version11_10_1Txt = "(Fireware OS v11.10.1 and higher)";
    private static String fireboxGeneratedTrafficTitle = "Traffic generated by the Firebox";

    private static String showBuiltinAnyFromFireboxPolicyTxt = "Enable configuration of policies for traffic generated by the Firebox (Fireware OS v12.2 and higher)";

    private static final int HEIGHT_PAD = 10;


    /**
     * The order matters: defaults first, then the bundle, then overrides. Any Throwable is logged
     * and swallowed so that loading the class still succeeds. Labels that were not yet overridden
     * when a failure happened keep their English text.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Assigns the same English text the field declarations already hold. Every label therefore has
     * a usable value before localization attempts to replace it.
     */
    private static void resourceDefaults()
    {
        //--- MISC LABELS ---
        ckbFragmentReqText =                "Fragmentation Req (PMTU)";
        ckbPortUnreachText =                "Port Unreachable";
        ckbTimeExceededText =               "Time Exceeded";
        ckbHostUnreachText =                "Host Unreachable";
        ckbProtocolUnreachText =            "Protocol Unreachable";
        ckbNetworkUnreachText =             "Network Unreachable";
        icmpErrorTitle =                    "ICMP Error Handling";
        ckbEnableTCPSynCheckingText =       "Enable TCP SYN packet and connection state verification";
        tcpSynTitle =                       "TCP SYN Checking";
        rdbTCPSegSizeAutoAdjText =          "Auto Adjustment";
        rdbTCPSegSizeSpecifiedText =        "Limit to";
        rdbTCPSegSizeNoAdjText =            "No Adjustment";
        tcpMaxSizeTitle =                   "TCP Maximum Segment Size Adjustment";
        tcpConnectionIdleTimeoutTitle =     "TCP connection idle timeout";
        tcpSettingTitle =                   "TCP Settings";
        tcpSegSizeTitle =                   "TCP maximum segment size control";
        tcpMtuProbingTitle =                "TCP MTU Probing (Fireware OS v11.9.5 and higher)";
        rdbTcpMtuDisabledText =             "Disabled";
        rdbTcpMtuEnabledText =              "Enabled only when ICMP network issues are detected";
        rdbTcpMtuAlwaysEnabledText =        "Always enabled";
        trafficManagementTitle =            "Traffic Management and QoS";
        cbxQoSText =                        "Enable all traffic management and QoS features";
        failToUpdateDBMsg =                 "Fail to update database";
        errorTitle =                        "Error";
        limitToMsg =                        "''Limit to'' {0}"; //for loc, {0}- value
        webUiPortTitle =                    "Web UI Port";
        externalConsoleTitle =              "External Console";
        ckbExternalConsoleText =            "Enable the external console (reboot required)";

        autoRebootLbl =                     "Automatic Reboot";
        autoRebootCkb =                     "Schedule time for reboot";
        hhmmLbl =                           "(DAY:HH:MM)";
        dailyLbl =                          "Daily";
        sunLbl =                            "Sun";
        monLbl =                            "Mon";
        tueLbl =                            "Tue";
        wedLbl =                            "Wed";
        thuLbl =                            "Thu";
        friLbl =                            "Fri";
        satLbl =                            "Sat";

        phoneHomeTitle =                    "Device Feedback";
        phoneHomeCkb =                      "Send device feedback to OblaTo";
        phoneHomeDesc =                     "<html>Device feedback includes performance data that helps OblaTo improve products and features. The<br>feedback does not include personally identifiable or organizationally identifiable information. <a href=\"somefile\">Details</a></html>";

        webUiPortIsAReservedPortMsg =       "The listening port, {0}:{1}, configured for Web UI is a reserved port.";
        autoRebootHourMsg =                 "''Device reboot hour'' {0}";
        autoRebootMinMsg =                  "''Device reboot minute'' {0}";
        outboundAccessListLbl =             "Outbound Access List Automatic Timeout";
        ckbAutoTerminateLbl =               "Automatically clear the Outbound Access List every ";
        hoursLbl =                          "hour(s)";
        autoTerminatePeriodMsg =            "''Outbound Access List Automatic Timeout Period'' {0}";
        tcpConnectionTimeOutMsg =           "''TCP connection timeout''{0} {1}.";
        trafficFlowConfTitle =              "Traffic Flow";
        ckbflushConnlbl =                   "When an SNAT action changes, clear active connections that use that SNAT action";

        //--- TAB LABELS ---
        generalTab =      "General";
        networkTab =      "Networking";
        logonBannerTab =  "Logon disclaimer";

        faultReportTitle =                  "Fault Report";
        faultReportCkb =                    "Send Fault Reports to OblaTo daily";
        faultReportDesc =                   "<html>Fault reports include logs, core dumps, configuration files, and similar information that helps OblaTo<br> troubleshoot errors and implement product improvement initiatives such as bug fixes. <a href=\"somefile\">Details</a></html>";

        //--- LOGON BANNER ---
        ckbLogonBannerText =                "Enable Logon Disclaimer";
        pageTitleLbl =                      "Page Title";
        logonBannerDisclaimerLbl =          "Specify a Disclaimer Message";
        ckbLogonBannerLogoText =            "Use a custom logo (.jpg .gif or .png 200x65)";
        btnUploadText =                     "Upload...";
        pageTitleMsg =                      "You must specify a Page Title.";
        uploadCustomLogoMsg =               "You must upload a custom logo.";
        disclaimerMsg =                     "You must specify the text to use in the Disclaimer Message.";
        imageFileExtNotValidMsg =           "Invalid image file.\nImage file names must have extension .gif, .jpg, or .png.";
        maxLengthMsg =                      "The maximum length of {0} is {1}.";
        customLogoSizeConfirmYesNoMsg =     "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
        uploadImageLogoTitle =              "Upload Logon Disclaimer Logo Image";
        maxDisclaimerMsg =                  "The Disclaimer Message cannot exceed {0} characters.";

        //--- Version Info ---
        version11_7_3Txt =                  "(Fireware OS v11.7.3 and higher)";
        version11_8Txt =                    "(Fireware OS v11.8 and higher)";
        version11_9_3Txt =                  "(Fireware OS v11.9.3 and higher)";
        version11_10_1Txt =                 "(Fireware OS v11.10.1 and higher)";

        //--- Multi R _ W user
        administratorsTitle =               "Device Administrator Connections";
        allowMultipleRWSessionsCkbTxt =     "Enable more than one Device Administrator to log in at the same time";
        disableMultipleRwMsg =              "This device is managed by Dimension Command. You cannot disable the option to enable more than \n" +
                                             "one Device Administrator to log in at the same time.";

        //--- Builtin traffic
        fireboxGeneratedTrafficTitle =      "Traffic generated by the Firebox";
        showBuiltinAnyFromFireboxPolicyTxt= "Enable configuration of policies for traffic generated by the Firebox (Fireware OS v12.2 and higher)";
    }

    /**
     * For each key, a non-null result from LocalizeUtils.getResStr replaces the default, and a
     * null result leaves the English text in place. Several keys do not match their field names,
     * for example cbxQoSEnableText for cbxQoSText, a key borrowed from GavIpsSignaturesUpdatePane
     * for hoursLbl, ui.version11_10_1Txt without the class prefix, and keys ending in .1. Keys
     * must be kept exactly as written.
     */
    private static void initLocalization()
    {
        try
        {
            String resStr = null;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbFragmentReqText")) != null) ckbFragmentReqText = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.autoRebootLbl")) != null) autoRebootLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.autoRebootCkb")) != null) autoRebootCkb = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.hhmmLbl")) != null) hhmmLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.dailyLbl")) != null) dailyLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.sunLbl")) != null) sunLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.monLbl")) != null) monLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tueLbl")) != null) tueLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.wedLbl")) != null) wedLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.thuLbl")) != null) thuLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.friLbl")) != null) friLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.satLbl")) != null) satLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeTitle")) != null) phoneHomeTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeCkb")) != null) phoneHomeCkb = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeDesc.1")) != null) phoneHomeDesc = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbPortUnreachText")) != null) ckbPortUnreachText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbTimeExceededText")) != null) ckbTimeExceededText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbHostUnreachText")) != null) ckbHostUnreachText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbProtocolUnreachText")) != null) ckbProtocolUnreachText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbNetworkUnreachText")) != null) ckbNetworkUnreachText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.icmpErrorTitle")) != null) icmpErrorTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbEnableTCPSynCheckingText.1")) != null) ckbEnableTCPSynCheckingText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSynTitle")) != null) tcpSynTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeAutoAdjText")) != null) rdbTCPSegSizeAutoAdjText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeNoAdjText")) != null) rdbTCPSegSizeNoAdjText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeSpecifiedText")) != null) rdbTCPSegSizeSpecifiedText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpMaxSizeTitle")) != null) tcpMaxSizeTitle = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.trafficManagementTitle")) != null) trafficManagementTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.cbxQoSEnableText")) != null) cbxQoSText = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.outboundAccessListLbl")) != null) outboundAccessListLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbAutoTerminateLbl")) != null) ckbAutoTerminateLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblHoursText")) != null) hoursLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoTerminatePeriodMsg")) != null) autoTerminatePeriodMsg = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg")) != null) failToUpdateDBMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "ui.errorTitle")) != null) errorTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.limitToMsg")) != null) limitToMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.webUiPortTitle")) != null) webUiPortTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.externalConsoleTitle")) != null) externalConsoleTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbExternalConsoleText")) != null) ckbExternalConsoleText = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.webUiPortIsAReservedPortMsg")) != null) webUiPortIsAReservedPortMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoRebootHourMsg")) != null) autoRebootHourMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoRebootMinMsg")) != null) autoRebootMinMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.tcpConnectionTimeOutMsg")) != null) tcpConnectionTimeOutMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpConnectionIdleTimeoutTitle")) != null) tcpConnectionIdleTimeoutTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSettingTitle")) != null) tcpSettingTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSegSizeTitle")) != null) tcpSegSizeTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpMtuProbingTitle")) != null) tcpMtuProbingTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuDisabledText")) != null) rdbTcpMtuDisabledText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuEnabledText")) != null) rdbTcpMtuEnabledText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuAlwaysEnabledText")) != null) rdbTcpMtuAlwaysEnabledText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.trafficFlowConfTitle")) != null) trafficFlowConfTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbflushConnectionlbl.1")) != null) ckbflushConnlbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.generalTab")) != null) generalTab = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.networkTab")) != null) networkTab = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportTitle")) != null) faultReportTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportCkb")) != null) faultReportCkb = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportDesc.1")) != null) faultReportDesc = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.logonBannerTab")) != null) logonBannerTab = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.pageTitleMsg")) != null) pageTitleMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.disclaimerMsg")) != null) disclaimerMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.uploadCustomLogoMsg")) != null) uploadCustomLogoMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.imageFileExtNotValidMsg")) != null) imageFileExtNotValidMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.maxLengthMsg")) != null) maxLengthMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.customLogoSizeConfirmYesNoMsg")) != null) customLogoSizeConfirmYesNoMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.uploadImageLogoTitle")) != null) uploadImageLogoTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbLogonBannerText")) != null) ckbLogonBannerText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.maxDisclaimerMsg")) != null) maxDisclaimerMsg = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.administratorsTitle")) != null) administratorsTitle = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.allowMultipleRWSessionsCkbTxt")) != null) allowMultipleRWSessionsCkbTxt = resStr;


            if ((resStr = LocalizeUtils.getResStr(res, "ui.version11_10_1Txt")) != null) version11_10_1Txt = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.disableMultipleRwMsg")) != null) disableMultipleRwMsg = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.pageTitleLbl")) != null) pageTitleLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.logonBannerDisclaimerLbl")) != null) logonBannerDisclaimerLbl = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbLogonBannerLogoText")) != null) ckbLogonBannerLogoText = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.btnUploadText")) != null) btnUploadText = resStr;


            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.version11_9_3Txt")) != null) version11_9_3Txt = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.version11_7_3Txt")) != null) version11_7_3Txt = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.version11_8Txt")) != null) version11_8Txt = resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.showBuiltinAnyFromFireboxPolicyTxt")) != null) showBuiltinAnyFromFireboxPolicyTxt = resStr;
            if ((resStr = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.fireboxGeneratedTrafficTitle")) != null) fireboxGeneratedTrafficTitle = resStr;
        }
        catch (Throwable e)
        {
            // An exception here stops the remaining lookups, so every label after the failing key
            // stays in English while the earlier ones are already localized.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    //--- PRIVATE GLOBAL VARIABLES ---
    private IPropertyManager propManager;
    /**
     * Working copy from clone() of the system-parameters property. It is read by populateValues,
     * written by syncValues and stored through putProp in ok.
     */
    private SystemParamsObj cloneObj;
    /**
     * Taken from the WG-Fireware-XTM-WebUI service in initData, or 8080 when that service or its
     * single setting is missing. syncValues reloads it from the spinner, and ok writes it into a
     * fresh service setting.
     */
    private int webUiPort=8080;
    /**
     * Working copy of the logon-banner property, or a new empty object when none is stored. ok
     * copies four of its fields into a new LogonBannerObj before storing.
     */
    private LogonBannerObj cloneLogonBannerObj;

    //--- GUI COMPONENTS ---
    private final ButtonGroup buttonGroup1 = new ButtonGroup();

    /**
     * buttonGroup1 makes the three segment-size radios exclusive, and this group does the same for
     * the three MTU probing radios. Neither group has a selection until initialize or
     * populateValues chooses one.
     */
    private final ButtonGroup buttonGroup2 = new ButtonGroup();

    /**
     * Used only in 114 mode. In the other layout the panels are added directly to this pane, and
     * this tabbed pane is never shown.
     */
    private JTabbedPane tbpMain = new JTabbedPane();

    private JPanel pnlGeneral = new JPanel();
    private JPanel pnlNetwork = new JPanel();
    private JPanel pnlLogonBanner = new JPanel();

    //--- TCP SYN Checking ---
    JPanel pnlTCPSettings = new JPanel();
    JCheckBox ckbEnableTCPSynChecking = new JCheckBox();

    JRadioButton rdbTCPSegSizeSpecified = new JRadioButton();
    JRadioButton rdbTCPSegSizeNoAdj = new JRadioButton();
    JPanel pnlTCPSegSize = new JPanel();
    JRadioButton rdbTCPSegSizeAutoAdj = new JRadioButton();
    /**
     * Replaced in jbInit by an IntSpinner with value 1460 and range 40 to 1460 before it is laid
     * out. The casts to IntSpinner in validateValues depend on that replacement.
     */
    JSpinner spnSegSize = new JSpinner();
    JCheckBox ckbFragmentReq = new JCheckBox();

    /**
     * Built in jbInit with four time units, so setGUIEnabled and populateValues must not run
     * before jbInit.
     */
    TimeInputPanel tcpTimeoutField;
    /**
     * Takes the static label at construction time; lblTCPMtuProbing below is only added to the
     * layout on 11.9 and later.
     */
    JLabel lblTCPSegSize =new JLabel(tcpSegSizeTitle);
    JLabel lblTCPMtuProbing =new JLabel(tcpMtuProbingTitle);
    JRadioButton rbtnTcpMtuDisabled = new JRadioButton();
    JRadioButton rbtnTcpMtuEnabled = new JRadioButton();
    JRadioButton rbtnTcpMtuAlwaysEnabled = new JRadioButton();

    //--- ICMP Errors ---
    JPanel pnlICMP = new JPanel();

    JCheckBox ckbPortUnreach = new JCheckBox();
    JCheckBox ckbTimeExceeded = new JCheckBox();
    JCheckBox ckbHostUnreach = new JCheckBox();
    JCheckBox ckbProtocolUnreach = new JCheckBox();
    JCheckBox ckbNetworkUnreach = new JCheckBox();

    JPanel pnlQoSSettings = new JPanel();
    JCheckBox ckbQoS = new JCheckBox();

    //--- Misc settings ---
    JPanel pnlWebUiPort = new JPanel();
    /**
     * Starts at 8080 with range 1 to 65535 and step 1. validateValues casts it to IntSpinner to
     * get its own range error text.
     */
    JSpinner spnWebUiPort = new IntSpinner(8080, 1, 65535, 1);      //default port 8080

    //--- External Console ---
    JPanel pnlExternalConsole = new JPanel();
    JCheckBox ckbExternalConsole = new JCheckBox();

    //--- Auto Reboot ---
    JPanel pnlAutoReboot = new JPanel();
    /**
     * Its ActionListener, added in jbInit, re-runs guiComponentsState so the day, hour and minute
     * controls follow the box.
     */
    JCheckBox ckbAutoReboot = new JCheckBox(autoRebootCkb);
    JComboBox cbxRebootDay = new JComboBox();
    /**
     * Hour spinner limited to 0 to 23 and minute spinner to 0 to 59, both starting at 0.
     * validateValues still asks each spinner whether its current value is valid.
     */
    IntSpinner spnRebootHour = new IntSpinner(0,0,23,1);       //default 0 hour, 0-23
    IntSpinner spnRebootMin = new IntSpinner(0,0,59,1);        //default 0 min, 0-59
    JLabel lblHHMM =new JLabel(hhmmLbl);

    JCheckBox ckbPhonehome = new JCheckBox(phoneHomeCkb);
    JCheckBox ckbFaultReport = new JCheckBox(faultReportCkb);

    //--- Logon banner ---
    JCheckBox ckbEnableLogonBanner = new JCheckBox(ckbLogonBannerText);
    JCheckBox ckbEnableLogonBannerLogo = new JCheckBox(ckbLogonBannerLogoText);
    JLabel lblPageTitle =  new JLabel(pageTitleLbl);
    JLabel lblLogonBannerDisclaimer =  new JLabel(logonBannerDisclaimerLbl);
    JButton btnLogonBannerLogo = new JButton(btnUploadText);
    JScrollPane scpDisclaimer = new JScrollPane();
    JTextPane txtDisclaimer = new JTextPane();
    JTextField txtPageTitle = new JTextField();

    //--- Multi R _ W user
    JCheckBox ckbMultipleRW = new JCheckBox(allowMultipleRWSessionsCkbTxt + " " + version11_10_1Txt);
    /**
     * Created only in jbInit's tabbed, 11.9-and-later, 12.0-and-later branch. populateValues,
     * syncValues and ok read it only after ConfigUtils.isOSCompat_12_0_plus reports true.
     */
    private JCheckBox showBuiltinCheckbox;
    /**
     * Firebox-generated traffic flag as loaded by initData, with a null stored value treated as
     * false. ok compares the checkbox against it and rebuilds sorters only when the two differ.
     */
    private Boolean originalControlHostOutTrafficSetting;

    //------------------------------- CONSTANTS
    private static final int MAX_IDLE_TIMEOUT_SEC = 214748367;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MAX_IDLE_TIMEOUT_MIN = (MAX_IDLE_TIMEOUT_SEC / SECONDS_PER_MINUTE);

    /**
     * 30 * 24 * 3600 = 2592000 seconds, well inside int range. jbInit divides it into minute, hour
     * and day limits.
     */
    public static final int TCP_TIMEOUT_MAX  = 30 *24*3600; // 30 days
    public static final int TCP_TIMEOUT_MIN = 1;             // 1 second

    /**
     * Shown when no timeout is stored. syncValues also skips creating a timers object when the
     * entered time equals exactly 3600 seconds.
     */
    public static final int TCP_TIMEOUT_DEFAULT = 3600;      // default is 1 hour

    /**
     * Stored as flush-connections code 3 when checked and 1 when not; populateValues selects it
     * only for a stored 3.
     */
    JCheckBox ckbFlushActiveConn =new JCheckBox(ckbflushConnlbl);


    /**
     * The call order is required. initData needs propManager; jbInit builds tcpTimeoutField and
     * the layout; initialize fills the day combo that populateValues indexes into; initializeState
     * must see the loaded values. A Throwable at any step is logged and leaves the pane partly
     * built.
     */
    public GlobalSettingsConfigPane(IPropertyManager propManager)
    {
        try
        {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sets every editable control directly to the flag, including spnSegSize and the reboot detail
     * controls. Their dependent states are recomputed only when guiComponentsState next runs,
     * which then sees ckbAutoReboot's enabled state.
     */
    public void setGUIEnabled(boolean enabled)
    {
        ckbFragmentReq.setEnabled(enabled);
        ckbPortUnreach.setEnabled(enabled);
        ckbTimeExceeded.setEnabled(enabled);
        ckbHostUnreach.setEnabled(enabled);
        ckbProtocolUnreach.setEnabled(enabled);
        ckbNetworkUnreach.setEnabled(enabled);

        ckbEnableTCPSynChecking.setEnabled(enabled);
        tcpTimeoutField.setEnabled(enabled);

        rdbTCPSegSizeAutoAdj.setEnabled(enabled);
        rdbTCPSegSizeNoAdj.setEnabled(enabled);
        rdbTCPSegSizeSpecified.setEnabled(enabled);
        spnSegSize.setEnabled(enabled);

        rbtnTcpMtuDisabled.setEnabled(enabled);
        rbtnTcpMtuEnabled.setEnabled(enabled);
        rbtnTcpMtuAlwaysEnabled.setEnabled(enabled);

        ckbQoS.setEnabled(enabled);
        ckbFlushActiveConn.setEnabled(enabled);

        spnWebUiPort.setEnabled(enabled);
        ckbExternalConsole.setEnabled(enabled);

        // auto reboot
        ckbAutoReboot.setEnabled(enabled);
        cbxRebootDay.setEnabled(enabled);
        spnRebootHour.setEnabled(enabled);
        spnRebootMin.setEnabled(enabled);
        lblHHMM.setEnabled(enabled);

        ckbPhonehome.setEnabled(enabled);
        ckbFaultReport.setEnabled(enabled);


        // The logon banner box exists in the layout only on 11.9 and later, so below that version
        // it is left untouched. The remaining banner controls are handled by guiComponentsState.
        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            ckbEnableLogonBanner.setEnabled(enabled);
        }
    }

    //---PRIVATE METHODS---
    private void initData()
    {
        // Assert.isTrue makes a missing system-parameters property fail here, so the constructor's
        // catch logs it before any widget is built.
        SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(prop!=null);

        // All edits go into this clone. The stored property changes only when ok calls putProp
        // with it.
        cloneObj = (SystemParamsObj)prop.clone();


        // Reads the Boolean once; null becomes false through the conditional, and a non-null value
        // is unboxed.
        originalControlHostOutTrafficSetting = (cloneObj.getControlHostoutTraffic() == null)? false :
                cloneObj.getControlHostoutTraffic();

        // The default of 8080 is restored before the lookup, so a missing service or missing
        // setting leaves the port at 8080.
        ServiceObj prop1 = (ServiceObj)propManager.getProp("service", "WG-Fireware-XTM-WebUI");
        webUiPort = 8080;
        if (prop1 != null)
        {
            ServiceSettingObj[] settingObjs = prop1.getSettingObjs();
            if (settingObjs.length > 0)
            {
                // Only the first setting is examined. If its type is anything other than Single
                // Service, the 8080 default stays.
                ServiceSettingObj obj = settingObjs[0]; //should only one, "Single Service"
                if (obj.getType().equals("Single Service"))
                {
                    webUiPort = obj.getServerPort();
                }
            }
        }

        // A missing banner property gets a fresh object, so populateValues and syncValues can
        // always read from and write to cloneLogonBannerObj.
        LogonBannerObj prop2 = (LogonBannerObj)propManager.getProp("logon-banner", "");
        if (prop2 != null) {
            cloneLogonBannerObj = (LogonBannerObj)prop2.clone();
        } else {
            cloneLogonBannerObj = new LogonBannerObj();
        }
    }


    //---GUI LOGIC METHODS---
    private void jbInit() throws Exception
    {
        // Below 11.9 the feedback and flush-connection labels get their version notes. From 11.9
        // on, the fault report and logon banner labels get the 11.9.3 note instead.
        if (ConfigUtils.isBelowVersion119(propManager))
        {
            ckbPhonehome.setText(phoneHomeCkb + " " + version11_7_3Txt);
            ckbFlushActiveConn.setText(ckbflushConnlbl + " " + version11_8Txt);
        }
        else
        {
            ckbFaultReport.setText(faultReportCkb + " " + version11_9_3Txt);
            ckbEnableLogonBanner.setText(ckbLogonBannerText + " " + version11_9_3Txt);
        }

        // The General tab comes first and Networking second. The logon disclaimer tab, when added
        // later, becomes the third.
        tbpMain.add(pnlGeneral, generalTab);
        tbpMain.add(pnlNetwork, networkTab);

        pnlGeneral.setBorder(new EmptyBorder(10, 5, 10, 5));
        pnlNetwork.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setLayout(new BorderLayout(0, 5));

        ckbFragmentReq.setText(ckbFragmentReqText);
        ckbFragmentReq.setSelected(false);
        ckbPortUnreach.setText(ckbPortUnreachText);
        ckbTimeExceeded.setText(ckbTimeExceededText);
        ckbHostUnreach.setText(ckbHostUnreachText);
        ckbProtocolUnreach.setAlignmentX( (float) 0.0);
        ckbProtocolUnreach.setActionCommand("Protocol Unreachable");
        ckbProtocolUnreach.setSelected(false);
        ckbProtocolUnreach.setText(ckbProtocolUnreachText);
        ckbNetworkUnreach.setActionCommand("Network Unreachable");
        ckbNetworkUnreach.setText(ckbNetworkUnreachText);

        pnlICMP.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(icmpErrorTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
        // With three rows fixed, GridLayout computes (6 + 3 - 1) / 3 = 2 columns. The six boxes
        // fill row by row: Fragmentation and Host Unreachable, Time Exceeded and Port Unreachable,
        // Network and Protocol Unreachable.
        pnlICMP.setLayout(new GridLayout(3, 3, 5, 1));
        pnlICMP.add(ckbFragmentReq, null);
        pnlICMP.add(ckbHostUnreach, null);
        pnlICMP.add(ckbTimeExceeded, null);
        pnlICMP.add(ckbPortUnreach, null);
        pnlICMP.add(ckbNetworkUnreach, null);
        pnlICMP.add(ckbProtocolUnreach, null);

        ckbEnableTCPSynChecking.setText(ckbEnableTCPSynCheckingText);
        pnlTCPSettings.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(tcpSettingTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));

        // Unit choices offered by the timeout field; a separate range is set for each unit next.
        String[] ss={TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS};
        tcpTimeoutField = new TimeInputPanel(tcpConnectionIdleTimeoutTitle, ss);

        // Each unit's limits come from integer division of the second values. Minutes: default 60,
        // min 0, max 43200. Hours: default 1, min 0, max 720. Days: default 0, min 0, max 30.
        tcpTimeoutField.setRange(TCP_TIMEOUT_DEFAULT, TCP_TIMEOUT_MIN, TCP_TIMEOUT_MAX, 1, TimeInputPanel.SECONDS);
        tcpTimeoutField.setRange(TCP_TIMEOUT_DEFAULT/SECONDS_PER_MINUTE, TCP_TIMEOUT_MIN/SECONDS_PER_MINUTE, TCP_TIMEOUT_MAX/SECONDS_PER_MINUTE, 1, TimeInputPanel.MINUTES);
        tcpTimeoutField.setRange(TCP_TIMEOUT_DEFAULT/SECONDS_PER_MINUTE/60, TCP_TIMEOUT_MIN/SECONDS_PER_MINUTE/60, TCP_TIMEOUT_MAX/SECONDS_PER_MINUTE/60, 1, TimeInputPanel.HOURS);
        tcpTimeoutField.setRange(TCP_TIMEOUT_DEFAULT/SECONDS_PER_MINUTE/60/24, TCP_TIMEOUT_MIN/SECONDS_PER_MINUTE/60/24, TCP_TIMEOUT_MAX/SECONDS_PER_MINUTE/60/24, 1, TimeInputPanel.DAYS);

        rdbTCPSegSizeAutoAdj.setText(rdbTCPSegSizeAutoAdjText);

        // Each radio forwards only SELECTED events. A switch between radios therefore triggers
        // guiComponentsState once, from the newly chosen radio, and not again for the one being
        // deselected.
        rdbTCPSegSizeAutoAdj.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                rdbTCPSegSizeAutoAdj_itemStateChanged(e);
            }
        });

        rdbTCPSegSizeNoAdj.setText(rdbTCPSegSizeNoAdjText);   // "No Adjustment"
        rdbTCPSegSizeNoAdj.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                rdbTCPSegSizeNoAdj_itemStateChanged(e);
            }
        });

        rdbTCPSegSizeSpecified.setText(rdbTCPSegSizeSpecifiedText);   // limit to;
        rdbTCPSegSizeSpecified.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                rdbTCPSegSizeSpecified_itemStateChanged(e);
            }
        });
        // Replaces the plain JSpinner from the field declaration before it is laid out. The
        // spinner value is 1460 with range 40 to 1460 and step 1.
        spnSegSize = new IntSpinner(1460, 40, 1460, 1);

        buttonGroup1.add(rdbTCPSegSizeAutoAdj);
        buttonGroup1.add(rdbTCPSegSizeNoAdj);
        buttonGroup1.add(rdbTCPSegSizeSpecified);

        rbtnTcpMtuDisabled.setText(rdbTcpMtuDisabledText);
        rbtnTcpMtuEnabled.setText(rdbTcpMtuEnabledText);
        rbtnTcpMtuAlwaysEnabled.setText(rdbTcpMtuAlwaysEnabledText);
        buttonGroup2.add(rbtnTcpMtuDisabled);
        buttonGroup2.add(rbtnTcpMtuEnabled);
        buttonGroup2.add(rbtnTcpMtuAlwaysEnabled);

        // Widens the unit selector by 10 pixels over its preferred width while keeping its height.
        Dimension preferredSize = tcpTimeoutField.getUnitField().getPreferredSize();
        tcpTimeoutField.getUnitField().setPreferredSize(new Dimension((int) preferredSize.getWidth() + 10, (int) preferredSize.getHeight()));

        pnlTCPSettings.setLayout(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of these components ends its
        // row.
        pnlTCPSettings.add(ckbEnableTCPSynChecking, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        pnlTCPSettings.add(tcpTimeoutField.getLabel(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 5), 0, 0));
        pnlTCPSettings.add(tcpTimeoutField.getTimeField(), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        pnlTCPSettings.add(tcpTimeoutField.getUnitField(), new GridBagConstraints(4, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlTCPSettings.add(lblTCPSegSize,    new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        pnlTCPSettings.add(rdbTCPSegSizeAutoAdj,  new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        pnlTCPSettings.add(rdbTCPSegSizeNoAdj,    new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        pnlTCPSettings.add(rdbTCPSegSizeSpecified, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        pnlTCPSettings.add(spnSegSize,               new GridBagConstraints(1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Glue in column 5 with weight 1 takes all extra width, which keeps the TCP controls
        // packed against the left edge.
        pnlTCPSettings.add(Box.createHorizontalGlue(), new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The MTU probing label and its three radios occupy rows 6 to 9 only on 11.9 and later.
        // Below that, populateValues and syncValues also skip them.
        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            pnlTCPSettings.add(lblTCPMtuProbing, new GridBagConstraints(0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
            pnlTCPSettings.add(rbtnTcpMtuDisabled, new GridBagConstraints(0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            pnlTCPSettings.add(rbtnTcpMtuEnabled, new GridBagConstraints(0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            pnlTCPSettings.add(rbtnTcpMtuAlwaysEnabled, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        }

        pnlQoSSettings.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));

        pnlQoSSettings.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));

        ckbQoS.setText(cbxQoSText);
        pnlQoSSettings.add(ckbQoS, null);

        pnlWebUiPort.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(webUiPortTitle), BorderFactory.createEmptyBorder(0, 3, 2, 5)));
        pnlWebUiPort.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        pnlWebUiPort.add(spnWebUiPort);
        Dimension currSize = spnWebUiPort.getPreferredSize();
        // Fixes the port spinner at 90 pixels wide while keeping its natural height.
        spnWebUiPort.setPreferredSize(new Dimension(90, (int)currSize.getHeight()));

        ckbExternalConsole.setAlignmentX( (float) 0.0);
        ckbExternalConsole.setActionCommand("External Console");
        ckbExternalConsole.setSelected(false);
        ckbExternalConsole.setText(ckbExternalConsoleText);
        pnlExternalConsole.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(externalConsoleTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));
        pnlExternalConsole.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 2));
        pnlExternalConsole.add(ckbExternalConsole, null);

        JPanel pnlManagement1 = new JPanel();
        pnlManagement1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficFlowConfTitle),BorderFactory.createEmptyBorder(0, 2, 2, 5)));

        pnlManagement1.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        pnlManagement1.add(ckbFlushActiveConn);


        // The row reads: checkbox, day combo, colon, hour, colon, minute, then the (DAY:HH:MM)
        // hint.
        pnlAutoReboot.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        pnlAutoReboot.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(autoRebootLbl),
                BorderFactory.createEmptyBorder(0, 1, 2, 5)));

        cbxRebootDay.setPreferredSize(new Dimension(60, (int)cbxRebootDay.getPreferredSize().getHeight()));

        spnRebootHour.setPreferredSize(new Dimension(50, (int)spnRebootHour.getPreferredSize().getHeight()));
        spnRebootMin.setPreferredSize(new Dimension(50, (int)spnRebootMin.getPreferredSize().getHeight()));

        // Swing fires ActionEvents on user clicks but not on setSelected. For that reason
        // initializeState calls guiComponentsState once after populateValues has set the box.
        ckbAutoReboot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });

        pnlAutoReboot.add(ckbAutoReboot);
        pnlAutoReboot.add(cbxRebootDay);
        pnlAutoReboot.add(new JLabel(":"));
        pnlAutoReboot.add(spnRebootHour);
        pnlAutoReboot.add(new JLabel(":"));
        pnlAutoReboot.add(spnRebootMin);
        pnlAutoReboot.add(lblHHMM);

        JPanel pnlFeedback = new JPanel();
        // Description text with its link, placed above the feedback checkbox. The vertical glue in
        // row 2 pushes both to the top of the titled panel.
        HyperLinkPanel hplpanel = new HyperLinkPanel(phoneHomeDesc, this.getClass().getName(), "device feedback", "");
        pnlFeedback.setLayout(new GridBagLayout());
        pnlFeedback.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(phoneHomeTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
        pnlFeedback.add(hplpanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        pnlFeedback.add(ckbPhonehome, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL , new Insets(5, 0, 0, 5), 0, 0));
        pnlFeedback.add(Box.createVerticalGlue(),new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        JPanel pnlfaultreport = new JPanel();
        HyperLinkPanel ReportPanel = new HyperLinkPanel(faultReportDesc, this.getClass().getName(), "fault report", "");
        pnlfaultreport.setLayout(new GridBagLayout());
        pnlfaultreport.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(faultReportTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
        pnlfaultreport.add(ReportPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        pnlfaultreport.add(ckbFaultReport, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
        pnlfaultreport.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        //--- Multi R _ W user
        JPanel ckbMultiRWUser = new JPanel();
        ckbMultiRWUser.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        ckbMultiRWUser.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(administratorsTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));
        ckbMultiRWUser.add(ckbMultipleRW);
        //--- end multi R _ W

        if (((VPMPropertyManager) propManager).is114Mode()) {
            add(tbpMain);

            pnlNetwork.setLayout(new GridBagLayout());
            pnlNetwork.add(pnlICMP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            pnlNetwork.add(pnlTCPSettings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            pnlNetwork.add(pnlQoSSettings, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));

            pnlNetwork.add(pnlManagement1, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            pnlNetwork.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            pnlGeneral.setLayout(new GridBagLayout());
            pnlGeneral.add(pnlWebUiPort, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            pnlGeneral.add(pnlExternalConsole      , new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            pnlGeneral.add(pnlAutoReboot           , new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            pnlGeneral.add(pnlFeedback             , new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // On 11.9 and later the General tab gains fault report and session rows, and on 12.0
            // and later the Firebox traffic row as well. The vertical glue is always placed in the
            // row after the last panel, shifting from 4 to 6 to 7.
            if (!ConfigUtils.isBelowVersion119(propManager))
            {
                pnlGeneral.add(pnlfaultreport, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                pnlGeneral.add(ckbMultiRWUser, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

                if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                    JPanel builtinPanel = new JPanel();
                    builtinPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
                    builtinPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(fireboxGeneratedTrafficTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));
                    this.showBuiltinCheckbox = new JCheckBox(showBuiltinAnyFromFireboxPolicyTxt);
                    builtinPanel.add(showBuiltinCheckbox);
                    pnlGeneral.add(builtinPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                } else {
                    pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                }


            }
            else
            {
                pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            }
        }
        else
        {
            // Flat layout with only ICMP, TCP, QoS, Web UI port, external console and reboot
            // panels. Feedback, fault report, session, traffic flow and banner controls are not
            // shown here.
            setLayout(new GridBagLayout());
            add(pnlICMP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(pnlTCPSettings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(pnlQoSSettings, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(pnlWebUiPort, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(pnlExternalConsole, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(pnlAutoReboot,     new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
            add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // The banner widgets and their listeners are set up only on 11.9 and later and outside
        // template mode. Otherwise the banner controls stay out of every layout.
        if (!ConfigUtils.isBelowVersion119(propManager) && !propManager.isTemplateMode())
        {
            ckbEnableLogonBanner.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    guiComponentsState();
                }
            });

            ckbEnableLogonBannerLogo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    guiComponentsState();
                }
            });

            // In cloud models the banner panel is still built below but never placed in a tab.
            if (!ConfigUtils.isCloudModel(propManager)) // only for device manage mode
            {
                tbpMain.add(pnlLogonBanner, logonBannerTab);
            }

            pnlLogonBanner.setLayout(new GridBagLayout());

            // Logon Banner
            pnlLogonBanner.add(ckbEnableLogonBanner, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 0), 0, 0));

            JPanel pnlPageTitle = new JPanel(new BorderLayout());
            pnlPageTitle.setBorder(new EmptyBorder(5, 0, 5, 0));
            pnlPageTitle.add(lblPageTitle, BorderLayout.NORTH);
            pnlPageTitle.add(txtPageTitle, BorderLayout.CENTER);
            // A left inset of 35 indents the title, message and logo rows under the enable
            // checkbox, which uses 15.
            pnlLogonBanner.add(pnlPageTitle, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 35, 0, 5), 0, 0));

            JPanel pnlBanner = new JPanel(new BorderLayout());
            pnlBanner.setBorder(new EmptyBorder(5, 0, 5, 0));
            pnlBanner.add(lblLogonBannerDisclaimer, BorderLayout.NORTH);
            scpDisclaimer.setPreferredSize(new Dimension(400, 100));
            scpDisclaimer.getViewport().add(txtDisclaimer, null);
            txtDisclaimer.setMargin(new Insets(0, 3, 3, 3));
            pnlBanner.add(scpDisclaimer, BorderLayout.CENTER);
            pnlLogonBanner.add(pnlBanner, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 35, 0, 5), 0, 0));

            JPanel pnlBannerLogo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlBannerLogo.setBorder(new EmptyBorder(5, 0, 5, 0));
            pnlBannerLogo.add(ckbEnableLogonBannerLogo);
            // Fixed 50-pixel gap between the logo checkbox and the upload button.
            pnlBannerLogo.add(Box.createHorizontalStrut(50));
            pnlBannerLogo.add(btnLogonBannerLogo);
            pnlLogonBanner.add(pnlBannerLogo, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 35, 0, 5), 0, 0));

            pnlLogonBanner.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Combo index 0 is Daily and indexes 1 to 7 are Sun to Sat. populateValues and syncValues
     * convert stored day numbers using this order. Auto Adjustment is preselected so a stored type
     * that matches no radio still leaves one selected.
     */
    private void initialize()
    {
        String[] ss = {dailyLbl, sunLbl, monLbl, tueLbl, wedLbl, thuLbl, friLbl, satLbl};
        cbxRebootDay.setModel(new DefaultComboBoxModel(ss));
        rdbTCPSegSizeAutoAdj.setSelected(true);

        // Upload steps: pick a file, check its extension and size, then hand its path to a
        // ConnectApplianceDialog. Each early return leaves customLogoUploaded unchanged.
        btnLogonBannerLogo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    JFileChooser fileChooser = null;
                    String startPath = null;
                    try{
                        // The start directory is the last file used, then the saved configuration
                        // path. Lookup failures are ignored, and a null or empty result opens the
                        // chooser at its default location.
                        startPath = VpmProperties.getInstance().getLastFile();
                    }
                    catch (Exception eT) { }
                    if(startPath==null)
                    {
                        try{
                            startPath = VpmProperties.getInstance().getSaveConfigPath();
                        }
                        catch(Exception eT) { }
                    }
                    if( startPath == null || startPath.length() == 0 ) {
                        fileChooser = FileChooserFactory.instance();
                    }
                    else {
                        fileChooser = FileChooserFactory.instance(startPath);
                    }
                    // Single files only, with no accept-all filter. Each setFileFilter call
                    // replaces the current filter, so png is the one active when the dialog opens.
                    fileChooser.setMultiSelectionEnabled(false);
                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]gif", "gif"));
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));

                    // Cancel, or a selected file that does not exist, ends the action without any
                    // message.
                    if (fileChooser.showOpenDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    if (!fileChooser.getSelectedFile().exists()) {
                        return;
                    }
                    // The name is lowercased before the check, so PHOTO.PNG is accepted. A name
                    // such as logo.jpeg fails because only the three exact endings pass.
                    String fName = fileChooser.getSelectedFile().getName().toLowerCase();
                    if (!fName.endsWith(".gif") && !fName.endsWith(".jpg") && !fName.endsWith(".png")) {
                        UtilDialog.error(getTopLevelAncestor(), imageFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    // Files over 50000 bytes need confirmation: a 60000-byte file shows the
                    // prompt, and any answer other than 0 from confirm_yes_no cancels.
                    if (fileChooser.getSelectedFile().length() > 50000) 
                    {
                        Object[] files = {50000};
                        String Msg=MessageFormat.format(customLogoSizeConfirmYesNoMsg,files);
                        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) 
                        {
                            return;
                        }
                    }

                    // A Dialog owner is passed as such; any other top-level container is cast to
                    // Frame for the dialog's parent.
                    Container container = getTopLevelAncestor();
                    ConnectApplianceDialog dg = null;
                    if (container instanceof Dialog)
                    {
                        dg = new ConnectApplianceDialog((Dialog)container, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO);
                    }
                    else
                    {
                        dg = new ConnectApplianceDialog((Frame)container, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO);
                    }
                    // The WSM server is attached only when VpmFrame reports one; otherwise the
                    // dialog is shown without it.
                    if (VpmFrame.getWsmServer() != null)
                    {
                        dg.setWSMServer(VpmFrame.getWsmServer(), false);
                    }

                    dg.setImageLogoFilePath(fileChooser.getSelectedFile().getAbsolutePath());

                    // display the connect dialog
                    dg.snapToCenter(container);
                    dg.setVisible(true);
                    // Set once setVisible returns, without reading any result from the dialog.
                    customLogoUploaded = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

    }

    /**
     * Must run after populateValues so that enablement reflects the loaded selections;
     * getContentState's result is then passed to fireContentStatus.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies cloneObj, webUiPort and cloneLogonBannerObj into the widgets. Missing optional values
     * get explicit defaults so every control starts in a known state.
     */
    private void populateValues()
    {
        //--- ICMP Error Handling ---
        ICMPErrorHandlingObj icmpParam = cloneObj.getICMPParam();
        if (icmpParam == null)
        {
            // A missing ICMP object is created and attached to cloneObj, so syncValues can later
            // write the six flags without a null check.
            icmpParam = new ICMPErrorHandlingObj();
            cloneObj.setICMPParam(icmpParam);
        }
        // When the allow-all flag is set, all six boxes are checked. syncValues always clears that
        // flag and stores the six individual flags instead.
        if (icmpParam.getAllowAllICMPErrors())
        {
            ckbFragmentReq.setSelected(true);
            ckbTimeExceeded.setSelected(true);
            ckbNetworkUnreach.setSelected(true);
            ckbHostUnreach.setSelected(true);
            ckbPortUnreach.setSelected(true);
            ckbProtocolUnreach.setSelected(true);
        }
        else
        {
            ckbFragmentReq.setSelected(icmpParam.getFragmentationReq());
            ckbTimeExceeded.setSelected(icmpParam.getTimeExceeded());
            ckbNetworkUnreach.setSelected(icmpParam.getNetworkUnreachable());
            ckbHostUnreach.setSelected(icmpParam.getHostUnreachable());
            ckbPortUnreach.setSelected(icmpParam.getPortUnreachable());
            ckbProtocolUnreach.setSelected(icmpParam.getProtocolUnreachable());
        }

        //--- TCP SYN Checking ---
        ckbEnableTCPSynChecking.setSelected(cloneObj.getSynCheckingEnable());

        TrafficFlowTimersObj trafficFlowTimersObj = cloneObj.getTrafficFlowTimersObj();
        // A stored timeout of 1 second or less, or no timers object, shows 3600 seconds. A stored
        // 7200 is shown as 7200 seconds, in whatever unit TimeInputPanel chooses.
        if(trafficFlowTimersObj!= null && trafficFlowTimersObj.getTcpTimeoutEstablished() > 1) {
            tcpTimeoutField.setTime(trafficFlowTimersObj.getTcpTimeoutEstablished(), TimeInputPanel.SECONDS );
        }
        else {
            tcpTimeoutField.setTime(TCP_TIMEOUT_DEFAULT, TimeInputPanel.SECONDS );
        }

        // The three stored strings map to the three radios. Any other value leaves the Auto
        // Adjustment radio that initialize selected.
        String mssAdjustmentType = cloneObj.getMssAdjustmentType();
        if (mssAdjustmentType.equals("Auto Adjustment"))
        {
            rdbTCPSegSizeAutoAdj.setSelected(true);
        }
        else if (mssAdjustmentType.equals("No Adjustment"))
        {
            rdbTCPSegSizeNoAdj.setSelected(true);
        }
        else if (mssAdjustmentType.equals("User Configured"))
        {
            rdbTCPSegSizeSpecified.setSelected(true);
        }
        spnSegSize.setValue(new Integer(cloneObj.getMssMaxLimit()));

        //--- Traffic Mgmt and QoS ---
        ckbQoS.setSelected(cloneObj.getQoSEnable());

        //--- Misc ---
        spnWebUiPort.setValue(new Integer(webUiPort));

        // Only flush-connections code 3 checks the box; every other stored code shows it cleared.
        ckbFlushActiveConn.setSelected( cloneObj.getFlushConnections() == 3 );

        ckbExternalConsole.setSelected(cloneObj.getExternalConsoleEnable());

        //visible
        if (ModelInfo.hasExternalConsole(cloneObj.getForModel()))
        {
            pnlExternalConsole.setVisible(true);
        }
        else
        {
            pnlExternalConsole.setVisible(false);
        }

        // auto reboot
        ckbAutoReboot.setSelected(cloneObj.getDeviceRebootEnable());
        // Stored day 0 becomes index 1 (Sun) and stored day 6 becomes index 7 (Sat). Stored 7
        // gives 8, which is then mapped to index 0 (Daily).
        int i = cloneObj.getDeviceRebootDay() + 1;               // combo index 0 is Daily, 1 is Sun
        if (i > 7) i = 0;   // stored day 7 means Daily
        cbxRebootDay.setSelectedIndex(i);
        spnRebootHour.setValue(new Integer(cloneObj.getDeviceRebootHour()));
        spnRebootMin.setValue(new Integer(cloneObj.getDeviceRebootMin()));

        // A null feedback flag shows the box checked, while a null fault report flag below shows
        // its box cleared.
        if( cloneObj.getPhoneHomeEnabled() == null ) // defaults to true when not configured
            ckbPhonehome.setSelected(true);
        else
            ckbPhonehome.setSelected(cloneObj.getPhoneHomeEnabled().booleanValue());

        // default value for Fault report is false
        if( cloneObj.getFaultReportEnabled() == null ) // if not config should be default to false
            ckbFaultReport.setSelected(false);
        else
            ckbFaultReport.setSelected(cloneObj.getFaultReportEnabled().booleanValue());


        // defaults to false when not configured
        if (cloneObj.getMgmtUserAllowMultipleRW() == null) {
            // A null session flag shows the box cleared. validateValues still refuses to save with
            // the box cleared while the DXCP client is enabled.
            ckbMultipleRW.setSelected(false);
        } else {
            ckbMultipleRW.setSelected(cloneObj.getMgmtUserAllowMultipleRW().booleanValue());
        }

        // Banner, MTU probing and Firebox traffic values are loaded only on 11.9 and later,
        // matching the controls jbInit lays out.
        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            ckbEnableLogonBanner.setSelected(cloneLogonBannerObj.isEnableDisclaimer());
            ckbEnableLogonBannerLogo.setSelected(cloneLogonBannerObj.isEnableCustomLogo());
            if (cloneLogonBannerObj.isEnableCustomLogo())
            {
                // A logo already enabled in the stored banner counts as uploaded, so saving
                // without a new upload passes validation.
                customLogoUploaded = true;
            }
            String pageTitle = cloneLogonBannerObj.getPageTitle();
            if (pageTitle != null && !"".equals(pageTitle))
            {
                txtPageTitle.setText(pageTitle);
            } else {
                txtPageTitle.setText("");
            }
            String ismsMessage = cloneLogonBannerObj.getIsmsMessage();
            if (ismsMessage != null && !"".equals(ismsMessage))
            {
                txtDisclaimer.setText(ismsMessage);
            } else {
                txtDisclaimer.setText("");
            }
            // null or 0 selects Disabled, 1 selects ICMP-triggered and 2 selects Always. Any other
            // number leaves the group with no selection, so syncValues keeps the stored value.
            Integer tcpMtuProb = cloneObj.getTcpMtuProbing();
            if (tcpMtuProb == null || tcpMtuProb == 0)
            {
                rbtnTcpMtuDisabled.setSelected(true);
            }
            else if(tcpMtuProb == 1)
            {
                rbtnTcpMtuEnabled.setSelected(true);
            }
            else if(tcpMtuProb == 2)
            {
                rbtnTcpMtuAlwaysEnabled.setSelected(true);
            }

            if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                // A null stored flag shows the box cleared, the same reading initData used for
                // originalControlHostOutTrafficSetting.
                showBuiltinCheckbox.setSelected(cloneObj.getControlHostoutTraffic() == null ? false :
                    cloneObj.getControlHostoutTraffic());
            }
        }
    }

    /**
     * Reverses populateValues, writing every widget into cloneObj, webUiPort and
     * cloneLogonBannerObj. ok calls it only after validateValues passes.
     */
    private void syncValues()
    {
        //--- ICMP Error Handling ---
        ICMPErrorHandlingObj icmpParam = cloneObj.getICMPParam();

        // Individual flags always replace the allow-all setting, even when all six boxes are
        // checked.
        icmpParam.setAllowAllICMPErrors(false);
        icmpParam.setFragmentationReq(ckbFragmentReq.isSelected());
        icmpParam.setTimeExceeded(ckbTimeExceeded.isSelected());
        icmpParam.setNetworkUnreachable(ckbNetworkUnreach.isSelected());
        icmpParam.setHostUnreachable(ckbHostUnreach.isSelected());
        icmpParam.setPortUnreachable(ckbPortUnreach.isSelected());
        icmpParam.setProtocolUnreachable(ckbProtocolUnreach.isSelected());

        //--- TCP SYN Checking ---
        cloneObj.setSynCheckingEnable(ckbEnableTCPSynChecking.isSelected());
        // Each radio writes its matching string; if no radio is selected, the previous type stays.
        // The segment limit is written in every case.
        if (rdbTCPSegSizeAutoAdj.isSelected())
        {
            cloneObj.setMssAdjustmentType("Auto Adjustment");
        }
        else if (rdbTCPSegSizeNoAdj.isSelected())
        {
            cloneObj.setMssAdjustmentType("No Adjustment");
        }
        else if (rdbTCPSegSizeSpecified.isSelected())
        {
            cloneObj.setMssAdjustmentType("User Configured");
        }
        cloneObj.setMssMaxLimit(((Integer)spnSegSize.getValue()).intValue());

        //--- Traffic Mgmt and QoS ---
        cloneObj.setQoSEnable(ckbQoS.isSelected());

        //--- Misc ---
        webUiPort = ((Integer)spnWebUiPort.getValue()).intValue();
        // Fireware 11.8 and higher
        cloneObj.setFlushConnections( ckbFlushActiveConn.isSelected() ? 3 : 1 );
        cloneObj.setExternalConsoleEnable(ckbExternalConsole.isSelected() );

        cloneObj.setDeviceRebootEnable( ckbAutoReboot.isSelected() );
        // Index 0 (Daily) gives -1, which is stored as 7. Index 3 (Tue) gives 2.
        int ii = cbxRebootDay.getSelectedIndex()-1;   // combo index 0 (Daily) is stored as 7
        if (ii < 0) ii = 7;
        cloneObj.setDeviceRebootTime(ii, ((Integer)spnRebootHour.getValue()).intValue(), ((Integer)spnRebootMin.getValue()).intValue());

        // Example: with no timers object, 3600 seconds adds nothing and 1800 creates a new object
        // holding 1800. With an existing object, any value including 3600 overwrites it.
        int timeInSecond = tcpTimeoutField.getTimeInSecond();
        // don't create a TrafficFlowTimersObj if TCP timeout is default(3600)
        TrafficFlowTimersObj trafficFlowTimersObj = cloneObj.getTrafficFlowTimersObj();
        if(null==trafficFlowTimersObj) {
            if(timeInSecond !=3600){
                TrafficFlowTimersObj trafficFlowTimers=new TrafficFlowTimersObj();
                trafficFlowTimers.setTcpTimeoutEstablished(timeInSecond);
                cloneObj.setTrafficFlowTimersObj(trafficFlowTimers);
            }
        } else {
            trafficFlowTimersObj.setTcpTimeoutEstablished(timeInSecond);
        }

        cloneObj.setPhoneHomeEnabled(ckbPhonehome.isSelected());
        cloneObj.setFaultReportEnabled(ckbFaultReport.isSelected());
        // Cleared first so that below 11.9 the session flag is stored as null. The 11.9-and-later
        // branch below replaces it with the checkbox value.
        cloneObj.setMgmtUserAllowMultipleRW(null);

        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            cloneLogonBannerObj.setEnableDisclaimer(ckbEnableLogonBanner.isSelected());
            // With the disclaimer disabled, the logo flag, title and message keep their loaded
            // values, and ok stores them unchanged. Title and message are trimmed before being
            // stored.
            if (ckbEnableLogonBanner.isSelected()) {
                cloneLogonBannerObj.setEnableCustomLogo(ckbEnableLogonBannerLogo.isSelected());
                cloneLogonBannerObj.setPageTitle(txtPageTitle.getText().trim());
                cloneLogonBannerObj.setIsmsMessage(txtDisclaimer.getText().trim());
            }
            // Mirrors the 0, 1 and 2 mapping used in populateValues; no selection leaves the
            // stored number as it was.
            if (rbtnTcpMtuDisabled.isSelected())
            {
                cloneObj.setTcpMtuProbing(0);
            }
            else if (rbtnTcpMtuEnabled.isSelected())
            {
                cloneObj.setTcpMtuProbing(1);
            }
            else if (rbtnTcpMtuAlwaysEnabled.isSelected())
            {
                cloneObj.setTcpMtuProbing(2);
            }
            cloneObj.setMgmtUserAllowMultipleRW(ckbMultipleRW.isSelected());

            if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                boolean controlHostoutTraffic =showBuiltinCheckbox.isSelected();
                cloneObj.setControlHostoutTraffic( controlHostoutTraffic );
            }

        }
    }

    /**
     * Recomputes enablement from current selections. It runs from the constructor, the
     * segment-size radios, the reboot box and the banner boxes.
     */
    private void guiComponentsState()
    {
        boolean specified = false;
        if (rdbTCPSegSizeSpecified.isSelected())
        {
            specified = true;
        }
        // The segment spinner is editable only while Limit to is selected.
        spnSegSize.setEnabled(specified);

        // auto reboot
        if (ckbAutoReboot.isEnabled() && ckbAutoReboot.isSelected())  // when the gui is disabled this is always false
        {
            // Reached only when the reboot box is both enabled and checked. After
            // setGUIEnabled(false), the day, hour and minute controls stay disabled even if the
            // box is checked.
            cbxRebootDay.setEnabled(true);
            spnRebootHour.setEnabled(true);
            spnRebootMin.setEnabled(true);
            lblHHMM.setEnabled(true);
        }
        else
        {
            cbxRebootDay.setEnabled(false);
            spnRebootHour.setEnabled(false);
            spnRebootMin.setEnabled(false);
            lblHHMM.setEnabled(false);
        }

        // The banner controls are enabled only on 11.9 and later with the disclaimer checked. The
        // upload button also needs the logo box.
        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            if (ckbEnableLogonBanner.isSelected())
            {
                ckbEnableLogonBannerLogo.setEnabled(true);
                txtPageTitle.setEnabled(true);
                txtDisclaimer.setEnabled(true);
                if (ckbEnableLogonBannerLogo.isSelected())
                {
                    btnLogonBannerLogo.setEnabled(true);
                } else {
                    btnLogonBannerLogo.setEnabled(false);
                }
            } else {
                ckbEnableLogonBannerLogo.setEnabled(false);
                txtPageTitle.setEnabled(false);
                txtDisclaimer.setEnabled(false);
                btnLogonBannerLogo.setEnabled(false);
            }
        }
    }

    /**
     * Always reports true; initializeState forwards this value to fireContentStatus.
     */
    public boolean getContentState()
    {
        return true;
    }

    //--- GUI EVENTS ---
    void rdbTCPSegSizeAutoAdj_itemStateChanged(ItemEvent e)
    {
        // Listener target for the Auto Adjustment radio. Any Throwable from guiComponentsState is
        // printed and logged instead of reaching the event thread.
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                guiComponentsState();
            }
        }
        catch(Throwable eT)
        {
            eT.printStackTrace();
            logger.error(eT.getMessage(), eT);
        }
    }

    /**
     * Listener target for the No Adjustment radio, with the same SELECTED filter and error
     * handling.
     */
    void rdbTCPSegSizeNoAdj_itemStateChanged(ItemEvent e)
    {
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                guiComponentsState();
            }
        }
        catch(Throwable eT)
        {
            eT.printStackTrace();
            logger.error(eT.getMessage(), eT);
        }
    }

    /**
     * Listener target for Limit to. Selecting it is what enables spnSegSize through
     * guiComponentsState.
     */
    void rdbTCPSegSizeSpecified_itemStateChanged(ItemEvent e)
    {
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                guiComponentsState();
            }
        }
        catch(Throwable eT)
        {
            eT.printStackTrace();
            logger.error(eT.getMessage(), eT);
        }
    }

    /**
     * Recomputes enablement on any state change, without the SELECTED filter or the exception
     * handling the radio handlers use.
     */
    void ckbEnableSystQoS_itemStateChanged(ItemEvent e)
    {
        guiComponentsState();
    }

    /**
     * Returns 0 on success and 1 on a validation failure, a failed system-parameters store, or any
     * exception. The finally block sends the reload-policies event in every case, including early
     * returns.
     */
    public int ok()
    {
        try
        {
            // Validation failures have already shown their own message, so nothing is synced or
            // stored.
            if (!validateValues())
            {
                return 1;
            }

            syncValues();
            // The auto-order flag is read from cloneObj before storing, and later decides whether
            // icons are reordered.
            boolean isAutoOrderEnabled = cloneObj.isAutoOrderEnabled();
            // A non-zero result from putProp is treated as failure. The error dialog is shown and
            // the Web UI service and banner are not written.
            if (propManager.putProp(cloneObj)!=0)
            {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
                return 1;
            }

            if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                boolean controlOutgoingTraffic = showBuiltinCheckbox.isSelected();
                // The Boolean field is unboxed for the comparison. Sorters change only when the
                // saved choice differs from the value loaded by initData.
                if (this.originalControlHostOutTrafficSetting != controlOutgoingTraffic) {
                    PolicyInserter policyInserter = ((VPMPropertyManager)propManager).getInserter();

                    // Checked installs the Firebox-generated traffic sorters; cleared restores
                    // PandoraPolicySorter and ManualSorter.
                    if (controlOutgoingTraffic) {
                        policyInserter.setSorter(new FireboxGeneratedTrafficSorter());
                        policyInserter.setManualSorter(new FireboxGeneratedManualSorter());
                    } else {
                        policyInserter.setSorter(new PandoraPolicySorter());
                        policyInserter.setManualSorter(new ManualSorter());
                    }

                    // The Any From Firebox service icon gets property 0 when the option is on and
                    // 32 when off. Icons are reordered with the new sorters only when auto order
                    // is enabled.
                    ServiceIconObj anyServiceObj = (ServiceIconObj) propManager.getProp("service-icon",
                            "Any From Firebox");

                    if (controlOutgoingTraffic) {
                        anyServiceObj.setProperty(0);
                    } else {
                        anyServiceObj.setProperty(32);
                    }
                    // reorder with the new sorters
                    if (isAutoOrderEnabled) {
                        ((VPMPropertyManager)propManager).autoOrderServiceIcons();
                    }
                }
            }

            // A missing Web UI service is created with property 2. Either way, its settings are
            // rebuilt from scratch below.
            ServiceObj webService = (ServiceObj) propManager.getProp("service", "WG-Fireware-XTM-WebUI");
            if (webService==null)
            {
                webService = new ServiceObj("WG-Fireware-XTM-WebUI", "OblaTo Configuration and Monitoring using Fireware OS Web UI", true);
                webService.setProperty(2);
            }

            // Clearing first leaves exactly one Single Service TCP setting, which is the shape
            // initData expects when it reads the port back.
            webService.clearAllSettingObjs();
            ServiceSettingObj webSettingObj = new ServiceSettingObj();
            webService.addSettingObj(webSettingObj);

            webSettingObj.setType("Single Service");
            webSettingObj.setProtocol("TCP");
            webSettingObj.setServerPort(webUiPort);

            propManager.putProp(webService);

            if (!ConfigUtils.isBelowVersion119(propManager))
            {
                // Only the logo flag, disclaimer flag, message and page title are carried over
                // into a new object, which is then stored as the logon banner.
                LogonBannerObj logonBannerObj = new LogonBannerObj();
                logonBannerObj.setEnableCustomLogo(cloneLogonBannerObj.isEnableCustomLogo());
                logonBannerObj.setEnableDisclaimer(cloneLogonBannerObj.isEnableDisclaimer());
                logonBannerObj.setIsmsMessage(cloneLogonBannerObj.getIsmsMessage());
                logonBannerObj.setPageTitle(cloneLogonBannerObj.getPageTitle());

                propManager.putProp(logonBannerObj);
            }

        }
        catch(Throwable e)
        {
            // Any Throwable during sync or storage is printed and logged and reported as 1. Stores
            // already made before the failure are not undone here.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
        finally
        {
            // Runs on every exit path, so listeners reload policies even after a validation
            // failure or an error.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }

        return 0;
    }

    /**
     * Checks run in a fixed order: segment size, port range, reserved port, reboot hour and
     * minute, banner fields, then the DXCP session rule. The first failure shows one message,
     * usually moves focus and returns false.
     */
    private boolean validateValues()
    {
        // A non-null text from the spinner means its value is invalid. The text is inserted into
        // the Limit to pattern as {0}.
        String errMsg = ((IntSpinner)spnSegSize).containValidValue();
        if (errMsg != null)
        {
            Object[] files = {errMsg};
            String Msg=MessageFormat.format(limitToMsg,files);
            UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            ((IntSpinner)spnSegSize).requestFocusInWindow();
            return false;
        }

        errMsg = ((IntSpinner)spnWebUiPort).containValidValue();
        if (errMsg != null)
        {
            // The port label is quoted by plain concatenation, giving 'Web UI Port' followed by
            // the spinner's error text.
            String Msg="'"+webUiPortTitle+"' " +errMsg;
            UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            ((IntSpinner)spnWebUiPort).requestFocusInWindow();
            return false;
        }

        int port = ((Integer)spnWebUiPort.getValue()).intValue();
        // A port inside the valid range can still be refused if ConfigUtils lists it as a reserved
        // Web UI port for tcp.
        if (ConfigUtils.isWebUIReservedPort("tcp", port))
        {
            Object[] files = {"tcp", Integer.toString(port)};
            String Msg = MessageFormat.format(webUiPortIsAReservedPortMsg, files);
            UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnWebUiPort.requestFocusInWindow();
            return false;
        }

        // Reboot hour and minute are checked even when automatic reboot is off.
        errMsg = spnRebootHour.containValidValue();
        if (errMsg != null)
        {
            Object[] files = {errMsg};
            String Msg = MessageFormat.format(autoRebootHourMsg, files);
            UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnRebootHour.requestFocusInWindow();
            return false;
        }

        errMsg = spnRebootMin.containValidValue();
        if (errMsg != null)
        {
            Object[] files = {errMsg};
            String Msg = MessageFormat.format(autoRebootMinMsg, files);
            UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnRebootMin.requestFocusInWindow();
            return false;
        }
        // Banner rules apply only on 11.9 and later, and only when the disclaimer is enabled.
        if (!ConfigUtils.isBelowVersion119(propManager))
        {
            if (ckbEnableLogonBanner.isSelected())
            {
                String pageTitle = txtPageTitle.getText();
                // A title of only spaces counts as empty after trim. A title of 61 characters
                // including padding still fails the length check below, because that check uses
                // the untrimmed text.
                if (pageTitle == null || "".equals(pageTitle.trim()))
                {
                    UtilDialog.error(getTopLevelAncestor(), pageTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtPageTitle.requestFocus();
                    return false;
                }
                if (pageTitle.length() > MAX_TITLE_LENGTH) {
                    Object[] files = {pageTitleLbl, MAX_TITLE_LENGTH};
                    String Msg = MessageFormat.format(maxLengthMsg, files);
                    UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                // An enabled logo needs either a stored logo or an upload made in this pane.
                if (ckbEnableLogonBannerLogo.isSelected() && !customLogoUploaded)
                {
                    UtilDialog.error(getTopLevelAncestor(), uploadCustomLogoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                // The message must be non-empty and at most 20000 characters. For example, 20001
                // characters fails with a message containing 20,000 under an English locale.
                String ismsMsg = txtDisclaimer.getText();
                if (ismsMsg == null || ismsMsg.length() == 0 )
                {
                    UtilDialog.error(getTopLevelAncestor(), disclaimerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtDisclaimer.requestFocus();
                    return false;
                }
                if (ismsMsg.length() > 20000)
                {
                    String Msg = MessageFormat.format(maxDisclaimerMsg, Integer.valueOf(20000));
                    UtilDialog.error(getTopLevelAncestor(), Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtDisclaimer.requestFocus();
                    return false;
                }
            }
        }

        // Dimension Command
        DXCPclientObj dxcObj = cloneObj.getDXCPclient();
        // While the DXCP client is enabled, the multiple-session box must stay checked, whatever
        // the version.
        if (dxcObj != null && dxcObj.getEnabled())
        {
            if (!ckbMultipleRW.isSelected())
            {
                UtilDialog.error(getTopLevelAncestor(), disableMultipleRwMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }

    /**
     * Re-runs guiComponentsState only for SELECTED events, logging any Throwable in the same way
     * as the radio handlers.
     */
    void cbxICMP_itemStateChanged(ItemEvent e)
    {
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                guiComponentsState();
            }

        }
        catch(Throwable eT)
        {
            eT.printStackTrace();
            logger.error(eT.getMessage(), eT);
        }
    }
}
