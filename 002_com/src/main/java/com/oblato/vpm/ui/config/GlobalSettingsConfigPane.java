/*
 * Builds the global settings editor for a device configuration. It reads the system-parameters
 * object, the Web UI service and the logon-banner object from an IPropertyManager, shows them in
 * Swing controls, and writes them back when ok() is called. Static initialization gives every
 * label and message an English default, then replaces each one the resource bundle supplies. The
 * constructor runs initData, jbInit, initialize, populateValues and initializeState in that order,
 * because each later step reads the clones or controls an earlier step created. Edits stay in
 * cloned objects until ok() validates the controls, copies them into the clones through syncValues
 * and stores the result. The panels and tabs shown, and the fields read and written, depend on the
 * ConfigUtils version checks and on is114Mode.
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
import java.awt.Component;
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
import javax.swing.JOptionPane;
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
 * Property pane for ICMP, TCP, QoS, Web UI port, console, reboot schedule, feedback and logon
 * disclaimer settings. The pane keeps private copies of the stored objects, so nothing reaches the
 * property manager until ok() succeeds.
 */
public class GlobalSettingsConfigPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(GlobalSettingsConfigPane.class);
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	private final static int MAX_TITLE_LENGTH = 60;
	/**
	 * Bundle loaded in the static block. It stays null if loading throws, and the labels then keep
	 * their English defaults.
	 */
	static ResourceBundle res = null;

	// ICMP Error Handling section
	private static String ckbFragmentReqText;
	private static String ckbPortUnreachText;
	private static String ckbTimeExceededText;
	private static String ckbHostUnreachText;
	private static String ckbProtocolUnreachText;
	private static String ckbNetworkUnreachText;
	private static String icmpErrorTitle;

	// Tcp SYN settings
	private static String ckbEnableTCPSynCheckingText;
	private static String tcpSynTitle;
	private static String rdbTCPSegSizeAutoAdjText;
	private static String rdbTCPSegSizeNoAdjText;
	private static String rdbTCPSegSizeSpecifiedText;
	private static String tcpMaxSizeTitle;
	private static String tcpConnectionIdleTimeoutTitle;
	private static String tcpSettingTitle;
	private static String tcpSegSizeTitle;
	private static String tcpMtuProbingTitle;
	private static String rdbTcpMtuDisabledText;
	private static String rdbTcpMtuEnabledText;
	private static String rdbTcpMtuAlwaysEnabledText;
	// Quality of Service
	private static String trafficManagementTitle;
	private static String cbxQoSText;

	// Message Dialog
	private static String failToUpdateDBMsg;
	private static String errorTitle;
	private static String limitToMsg;

	// Web Ui Port
	private static String webUiPortTitle;

	// External Console
	private static String externalConsoleTitle;
	private static String ckbExternalConsoleText;

	// Auto Reboot
	private static String autoRebootLbl;
	private static String autoRebootCkb;
	private static String hhmmLbl;
	private static String dailyLbl;
	private static String sunLbl;
	private static String monLbl;
	private static String tueLbl;
	private static String wedLbl;
	private static String thuLbl;
	private static String friLbl;
	private static String satLbl;

	// Phone Home and threat telemetry
	private static String phoneHomeTitle;
	private static String threatTelemetryTitle;
	private static String phoneHomeCkb;
	private static String threatTelemetryCkb;
	private static String phoneHomeDesc;
	private static String threatTelemetryDesc;

	// message
	private static String webUiPortIsAReservedPortMsg;
	private static String autoRebootHourMsg;
	private static String autoRebootMinMsg;
	private static String tcpConnectionTimeOutMsg;

	// outbound access list (auto terminate)
	private static String outboundAccessListLbl;
	private static String ckbAutoTerminateLbl;
	private static String hoursLbl;
	private static String autoTerminatePeriodMsg;

	// Traffic Flow Configure
	private static String trafficFlowConfTitle;
	private static String ckbflushConnlbl;

	// Global Settings
	private static String generalTab;
	private static String networkTab;
	private static String logonBannerTab;
	// Fault Report
	private static String faultReportTitle;
	private static String faultReportCkb;
	private static String faultReportDesc;

	private static String ckbLogonBannerText; // Text of the Enable Logon Disclaimer checkbox
	private static String pageTitleLbl;
	private static String logonBannerDisclaimerLbl;
	private static String ckbLogonBannerLogoText;
	private static String btnUploadText;

	private static String pageTitleMsg;

	private static String uploadCustomLogoMsg;
	private static String disclaimerMsg;
	private static String imageFileExtNotValidMsg;
	private static String maxLengthMsg;
	private static String customLogoSizeConfirmYesNoMsg;
	private static String uploadImageLogoTitle;
	private static String maxDisclaimerMsg;

	/**
	 * Whether a logo counts as supplied for the logon disclaimer. validateValues rejects an
	 * enabled custom logo while this is false. It becomes true when the stored banner already has
	 * a custom logo enabled, or after the upload dialog has been shown.
	 */
	private boolean customLogoUploaded = false;

	// device administrator connections
	private static String administratorsTitle;
	private static String allowMultipleRWSessionsCkbTxt;
	private static String disableMultipleRwMsg;

	private static String fireboxGeneratedTrafficTitle;
	private static String showBuiltinAnyFromFireboxPolicyTxt;

	static {
		// Defaults are assigned before the bundle is read. If getBundle or initLocalization
		// throws, every label still holds a usable English string, and the field initializers
		// below never receive a null text.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Assigns the English text of every label, title and message. MessageFormat patterns use {0}
	 * and {1} for arguments and doubled single quotes for a literal quote. For example, limitToMsg
	 * formatted with "x" yields 'Limit to' x.
	 */
	private static void resourceDefaults() {
		ckbFragmentReqText = "Fragmentation Req (PMTU)";
		ckbPortUnreachText = "Port Unreachable";
		ckbTimeExceededText = "Time Exceeded";
		ckbHostUnreachText = "Host Unreachable";
		ckbProtocolUnreachText = "Protocol Unreachable";
		ckbNetworkUnreachText = "Network Unreachable";
		icmpErrorTitle = "ICMP Error Handling";

		ckbEnableTCPSynCheckingText = "Enable TCP SYN packet and connection state verification";
		tcpSynTitle = "TCP SYN Checking";

		rdbTCPSegSizeAutoAdjText = "Auto Adjustment";
		rdbTCPSegSizeNoAdjText = "No Adjustment";
		rdbTCPSegSizeSpecifiedText = "Limit to";
		tcpMaxSizeTitle = "TCP Maximum Segment Size Adjustment";

		tcpConnectionIdleTimeoutTitle = "TCP connection idle timeout";
		tcpSettingTitle = "TCP Settings";
		tcpSegSizeTitle = "TCP maximum segment size control";
		tcpMtuProbingTitle = "TCP MTU Probing";
		rdbTcpMtuDisabledText = "Disabled";
		rdbTcpMtuEnabledText = "Enabled only when ICMP network issues are detected";
		rdbTcpMtuAlwaysEnabledText = "Always enabled";

		trafficManagementTitle = "Traffic Management and QoS";
		cbxQoSText = "Enable all traffic management and QoS features";

		failToUpdateDBMsg = "Fail to update database";
		errorTitle = "Error";
		limitToMsg = "''Limit to'' {0}";

		webUiPortTitle = "Web UI Port";

		externalConsoleTitle = "External Console";
		ckbExternalConsoleText = "Enable the external console (reboot required)";

		autoRebootLbl = "Automatic Reboot";
		autoRebootCkb = "Schedule time for reboot";
		hhmmLbl = "(DAY:HH:MM)";
		dailyLbl = "Daily";

		sunLbl = "Sun";
		monLbl = "Mon";
		tueLbl = "Tue";
		wedLbl = "Wed";
		thuLbl = "Thu";
		friLbl = "Fri";
		satLbl = "Sat";

		phoneHomeTitle = "Device Feedback";
		threatTelemetryTitle = "Threat Telemetry";

		phoneHomeCkb = "Send Advanced Device Feedback to OblaTo";
		threatTelemetryCkb = "Send Threat Telemetry to OblaTo";

		phoneHomeDesc = "<html>Device feedback includes performance data that helps OblaTo improve products and features. <br>Device feedback is technical in nature and mainly consists of non-identifiable information. <a href=\"somefile\">Details</a></html>";
		threatTelemetryDesc = "<html>OblaTo collects threat telemetry to investigate the threats and conduct analysis of the current threat landscape. <a href=\"somefile\">Details</a></html>";

		webUiPortIsAReservedPortMsg = "The listening port, {0}:{1}, configured for Web UI is a reserved port.";
		autoRebootHourMsg = "''Device reboot hour'' {0}";
		autoRebootMinMsg = "''Device reboot minute'' {0}";

		outboundAccessListLbl = "Outbound Access List Automatic Timeout";
		ckbAutoTerminateLbl = "Automatically clear the Outbound Access List every ";
		hoursLbl = "hour(s)";
		autoTerminatePeriodMsg = "''Outbound Access List Automatic Timeout Period'' {0}";

		tcpConnectionTimeOutMsg = "''TCP connection timeout''{0} {1}.";

		trafficFlowConfTitle = "Traffic Flow";
		ckbflushConnlbl = "When an SNAT action changes, clear active connections that use that SNAT action";

		generalTab = "General";
		networkTab = "Networking";
		logonBannerTab = "Logon disclaimer";
		faultReportTitle = "Fault Report";
		faultReportCkb = "Send Fault Reports to OblaTo daily";
		faultReportDesc = "<html>Fault reports include logs, core dumps, configuration files, and similar information that helps OblaTo<br> troubleshoot errors and implement product improvement initiatives such as bug fixes. <a href=\"somefile\">Details</a></html>";

		ckbLogonBannerText = "Enable Logon Disclaimer";
		pageTitleLbl = "Page Title"; // Label above the page title field
		logonBannerDisclaimerLbl = "Specify a Disclaimer Message"; // The label above the disclaimer message
		ckbLogonBannerLogoText = "Use a custom logo (.jpg .gif or .png 200x65)";
		btnUploadText = "Upload...";
		pageTitleMsg = "You must specify a Page Title.";

		uploadCustomLogoMsg = "You must upload a custom logo.";
		disclaimerMsg = "You must specify the text to use in the Disclaimer Message.";
		imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, or .png.";
		customLogoSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
		maxLengthMsg = "The maximum length of {0} is {1}.";
		uploadImageLogoTitle = "Upload Logon Disclaimer Logo Image";
		maxDisclaimerMsg = "The Disclaimer Message cannot exceed {0} characters.";

		administratorsTitle = "Device Administrator Connections";
		allowMultipleRWSessionsCkbTxt = "Enable more than one Device Administrator to log in at the same time";
		disableMultipleRwMsg = "This device is managed by Dimension Command. You cannot disable the option to enable more than \none Device Administrator to log in at the same time.";

		fireboxGeneratedTrafficTitle = "Traffic generated by the Firebox";
		showBuiltinAnyFromFireboxPolicyTxt = "Enable configuration of policies for traffic generated by the Firebox";
	}

	/**
	 * Overrides each default with the bundle entry for its key, but only when getResStr returns
	 * non-null. A missing key therefore keeps the English default. Because a single try wraps
	 * every lookup, an exception partway through leaves the later fields at their defaults.
	 */
	private static void initLocalization() {
		try {
			String res1;
			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbFragmentReqText");
			if (res1 != null) ckbFragmentReqText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.autoRebootLbl");
			if (res1 != null) autoRebootLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.autoRebootCkb");
			if (res1 != null) autoRebootCkb = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.hhmmLbl");
			if (res1 != null) hhmmLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.dailyLbl");
			if (res1 != null) dailyLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.sunLbl");
			if (res1 != null) sunLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.monLbl");
			if (res1 != null) monLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tueLbl");
			if (res1 != null) tueLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.wedLbl");
			if (res1 != null) wedLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.thuLbl");
			if (res1 != null) thuLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.friLbl");
			if (res1 != null) friLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.satLbl");
			if (res1 != null) satLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeTitle");
			if (res1 != null) phoneHomeTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.threatTelemetryTitle");
			if (res1 != null) threatTelemetryTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeCkb.2");
			if (res1 != null) phoneHomeCkb = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.phoneHomeDesc.2");
			if (res1 != null) phoneHomeDesc = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.telemetryFeedbackDesc");
			if (res1 != null) threatTelemetryDesc = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.threatTelemetryCkb");
			if (res1 != null) threatTelemetryCkb = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbPortUnreachText");
			if (res1 != null) ckbPortUnreachText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbTimeExceededText");
			if (res1 != null) ckbTimeExceededText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbHostUnreachText");
			if (res1 != null) ckbHostUnreachText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbProtocolUnreachText");
			if (res1 != null) ckbProtocolUnreachText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbNetworkUnreachText");
			if (res1 != null) ckbNetworkUnreachText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.icmpErrorTitle");
			if (res1 != null) icmpErrorTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbEnableTCPSynCheckingText.1");
			if (res1 != null) ckbEnableTCPSynCheckingText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSynTitle");
			if (res1 != null) tcpSynTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeAutoAdjText");
			if (res1 != null) rdbTCPSegSizeAutoAdjText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeNoAdjText");
			if (res1 != null) rdbTCPSegSizeNoAdjText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTCPSegSizeSpecifiedText");
			if (res1 != null) rdbTCPSegSizeSpecifiedText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpMaxSizeTitle");
			if (res1 != null) tcpMaxSizeTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.trafficManagementTitle");
			if (res1 != null) trafficManagementTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.cbxQoSEnableText");
			if (res1 != null) cbxQoSText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.outboundAccessListLbl");
			if (res1 != null) outboundAccessListLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbAutoTerminateLbl");
			if (res1 != null) ckbAutoTerminateLbl = res1;

			// This label is looked up under a key with another pane's prefix, so it shares that
			// pane's translation.
			res1 = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblHoursText");
			if (res1 != null) hoursLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoTerminatePeriodMsg");
			if (res1 != null) autoTerminatePeriodMsg = res1;

			// Both the database failure message and the error title use keys without the pane
			// prefix.
			res1 = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
			if (res1 != null) failToUpdateDBMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (res1 != null) errorTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.limitToMsg");
			if (res1 != null) limitToMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.webUiPortTitle");
			if (res1 != null) webUiPortTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.externalConsoleTitle");
			if (res1 != null) externalConsoleTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbExternalConsoleText");
			if (res1 != null) ckbExternalConsoleText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.webUiPortIsAReservedPortMsg");
			if (res1 != null) webUiPortIsAReservedPortMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoRebootHourMsg");
			if (res1 != null) autoRebootHourMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.autoRebootMinMsg");
			if (res1 != null) autoRebootMinMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.tcpConnectionTimeOutMsg");
			if (res1 != null) tcpConnectionTimeOutMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpConnectionIdleTimeoutTitle");
			if (res1 != null) tcpConnectionIdleTimeoutTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSettingTitle");
			if (res1 != null) tcpSettingTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpSegSizeTitle");
			if (res1 != null) tcpSegSizeTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.tcpMtuProbingTitle");
			if (res1 != null) tcpMtuProbingTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuDisabledText");
			if (res1 != null) rdbTcpMtuDisabledText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuEnabledText");
			if (res1 != null) rdbTcpMtuEnabledText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.rdbTcpMtuAlwaysEnabledText");
			if (res1 != null) rdbTcpMtuAlwaysEnabledText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.trafficFlowConfTitle");
			if (res1 != null) trafficFlowConfTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbflushConnectionlbl.1");
			if (res1 != null) ckbflushConnlbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.generalTab");
			if (res1 != null) generalTab = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.networkTab");
			if (res1 != null) networkTab = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportTitle");
			if (res1 != null) faultReportTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportCkb");
			if (res1 != null) faultReportCkb = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.faultReportDesc.1");
			if (res1 != null) faultReportDesc = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.logonBannerTab");
			if (res1 != null) logonBannerTab = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.pageTitleMsg");
			if (res1 != null) pageTitleMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.disclaimerMsg");
			if (res1 != null) disclaimerMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.uploadCustomLogoMsg");
			if (res1 != null) uploadCustomLogoMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.imageFileExtNotValidMsg");
			if (res1 != null) imageFileExtNotValidMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.maxLengthMsg");
			if (res1 != null) maxLengthMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.customLogoSizeConfirmYesNoMsg");
			if (res1 != null) customLogoSizeConfirmYesNoMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.uploadImageLogoTitle");
			if (res1 != null) uploadImageLogoTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbLogonBannerText");
			if (res1 != null) ckbLogonBannerText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.maxDisclaimerMsg");
			if (res1 != null) maxDisclaimerMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.administratorsTitle");
			if (res1 != null) administratorsTitle = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.allowMultipleRWSessionsCkbTxt");
			if (res1 != null) allowMultipleRWSessionsCkbTxt = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.msg.disableMultipleRwMsg");
			if (res1 != null) disableMultipleRwMsg = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.pageTitleLbl");
			if (res1 != null) pageTitleLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.logonBannerDisclaimerLbl");
			if (res1 != null) logonBannerDisclaimerLbl = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.ckbLogonBannerLogoText");
			if (res1 != null) ckbLogonBannerLogoText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.btnUploadText");
			if (res1 != null) btnUploadText = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.showBuiltinAnyFromFireboxPolicyTxt.1");
			if (res1 != null) showBuiltinAnyFromFireboxPolicyTxt = res1;

			res1 = LocalizeUtils.getResStr(res, "GlobalSettingsConfigPane.ui.fireboxGeneratedTrafficTitle.1");
			if (res1 != null) fireboxGeneratedTrafficTitle = res1;

		} catch (Throwable t) {
			// Errors are printed and logged, not rethrown, so class loading still completes.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Top and bottom padding, in pixels, of the General tab's empty border.
	 */
	private static final int HEIGHT_PAD = 10;
	public static final int TCP_TIMEOUT_MAX = 2592000; // 30 days
	public static final int TCP_TIMEOUT_MIN = 1;
	public static final int TCP_TIMEOUT_DEFAULT = 3600;

	/**
	 * Source and sink for all settings. getProp supplies the objects in initData, and putProp
	 * stores them in ok().
	 */
	private IPropertyManager propManager;
	/**
	 * Working copy of the system-parameters object. populateValues reads it into the controls,
	 * syncValues writes the controls back, and ok() stores it.
	 */
	private SystemParamsObj cloneObj;
	/**
	 * Port of the Web UI service. initData reads it from the service's first setting, and
	 * syncValues takes it from the spinner. It falls back to 8080 when the service is absent or
	 * its first setting is not "Single Service".
	 */
	private int webUiPort = 8080;
	/**
	 * Working copy of the logon-banner object. initData creates an empty one when none is stored,
	 * so the later code always has an object to read.
	 */
	private LogonBannerObj cloneLogonBannerObj;

	/**
	 * Groups the three MSS adjustment radio buttons, so exactly one of Auto, No or Limit to is
	 * selected at a time.
	 */
	private final ButtonGroup buttonGroup1 = new ButtonGroup();
	/**
	 * Groups the three MTU probing radio buttons. They map to stored values 0, 1 and 2.
	 */
	private final ButtonGroup buttonGroup2 = new ButtonGroup();
	private JTabbedPane tbpMain = new JTabbedPane();
	private JPanel pnlGeneral = new JPanel();
	private JPanel pnlNetwork = new JPanel();
	private JPanel pnlLogonBanner = new JPanel();

	JPanel pnlTCPSettings = new JPanel();
	JCheckBox ckbEnableTCPSynChecking = new JCheckBox();
	JRadioButton rdbTCPSegSizeSpecified = new JRadioButton();

	JRadioButton rdbTCPSegSizeNoAdj = new JRadioButton();
	JPanel pnlTCPSegSize = new JPanel();
	JRadioButton rdbTCPSegSizeAutoAdj = new JRadioButton();
	JSpinner spnSegSize = new JSpinner();

	JCheckBox ckbFragmentReq = new JCheckBox();
	TimeInputPanel tcpTimeoutField;

	/**
	 * Instance field initializers run after the static block, so labels built from static strings
	 * already carry localized text.
	 */
	JLabel lblTCPSegSize = new JLabel(tcpSegSizeTitle);
	JLabel lblTCPMtuProbing = new JLabel(tcpMtuProbingTitle);
	JRadioButton rbtnTcpMtuDisabled = new JRadioButton();
	JRadioButton rbtnTcpMtuEnabled = new JRadioButton();
	JRadioButton rbtnTcpMtuAlwaysEnabled = new JRadioButton();

	JPanel pnlICMP = new JPanel();
	JCheckBox ckbPortUnreach = new JCheckBox();
	JCheckBox ckbTimeExceeded = new JCheckBox();
	JCheckBox ckbHostUnreach = new JCheckBox();
	JCheckBox ckbProtocolUnreach = new JCheckBox();
	JCheckBox ckbNetworkUnreach = new JCheckBox();

	JPanel pnlQoSSettings = new JPanel();
	JCheckBox ckbQoS = new JCheckBox();

	JPanel pnlWebUiPort = new JPanel();
	/**
	 * Spinner for the Web UI port, built as an IntSpinner with 8080, 1, 65535 and 1.
	 * validateValues casts it to IntSpinner to call containValidValue.
	 */
	JSpinner spnWebUiPort = new IntSpinner(8080, 1, 65535, 1);
	JPanel pnlExternalConsole = new JPanel();
	JCheckBox ckbExternalConsole = new JCheckBox();
	JPanel pnlAutoReboot = new JPanel();
	/**
	 * Toggling this checkbox calls guiComponentsState, which enables or disables the day, hour and
	 * minute controls next to it.
	 */
	JCheckBox ckbAutoReboot = new JCheckBox(autoRebootCkb);
	JComboBox cbxRebootDay = new JComboBox();
	/**
	 * The hour and minute spinners are IntSpinner fields, so validateValues can call
	 * containValidValue on them without a cast.
	 */
	IntSpinner spnRebootHour = new IntSpinner(0, 0, 23, 1);
	IntSpinner spnRebootMin = new IntSpinner(0, 0, 59, 1);
	JLabel lblHHMM = new JLabel(hhmmLbl);
	// Send Feedback checkbox
	JCheckBox ckbPhonehome = new JCheckBox(phoneHomeCkb);
	JCheckBox ckbThreatTelemetry = new JCheckBox(threatTelemetryCkb);
	JCheckBox ckbFaultReport = new JCheckBox(faultReportCkb);
	JCheckBox ckbEnableLogonBanner = new JCheckBox(ckbLogonBannerText);
	JCheckBox ckbEnableLogonBannerLogo = new JCheckBox(ckbLogonBannerLogoText);
	JLabel lblPageTitle = new JLabel(pageTitleLbl);
	JLabel lblLogonBannerDisclaimer = new JLabel(logonBannerDisclaimerLbl);
	JButton btnLogonBannerLogo = new JButton(btnUploadText);
	JScrollPane scpDisclaimer = new JScrollPane();
	JTextPane txtDisclaimer = new JTextPane();
	JTextField txtPageTitle = new JTextField();
	JCheckBox ckbMultipleRW = new JCheckBox(allowMultipleRWSessionsCkbTxt);
	/**
	 * Created only when jbInit builds the 11.4-mode General tab and isOSCompat_12_0_plus is true.
	 * It is read wherever isOSCompat_12_0_plus holds.
	 */
	private JCheckBox showBuiltinCheckbox;
	/**
	 * Value of the stored ControlHostoutTraffic flag when the pane opened, with null read as
	 * false. ok() compares the checkbox against it to decide whether to swap sorters and change
	 * the service icon.
	 */
	private Boolean originalControlHostOutTrafficSetting;

	private static final int MAX_IDLE_TIMEOUT_SEC = 214748367;
	private static final int SECONDS_PER_MINUTE = 60;
	private static final int MAX_IDLE_TIMEOUT_MIN = 3579139;

	JCheckBox ckbFlushActiveConn = new JCheckBox(ckbflushConnlbl);

	/**
	 * The init order matters. initData must fill cloneObj before populateValues reads it. jbInit
	 * creates tcpTimeoutField and the final spnSegSize. initialize installs the eight-entry day
	 * model before populateValues picks an index. Any failure is only logged, so the pane may be
	 * left partly built.
	 */
	public GlobalSettingsConfigPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * Enables or disables every editable setting together. The logon disclaimer checkbox changes
	 * only when isBelowVersion119 is false, and the threat telemetry checkbox only when
	 * isBelowVersion126 is false; otherwise they keep their current state.
	 */
	public void setGUIEnabled(boolean b) {
		ckbFragmentReq.setEnabled(b);
		ckbPortUnreach.setEnabled(b);
		ckbTimeExceeded.setEnabled(b);
		ckbHostUnreach.setEnabled(b);
		ckbProtocolUnreach.setEnabled(b);
		ckbNetworkUnreach.setEnabled(b);
		ckbEnableTCPSynChecking.setEnabled(b);
		// tcpTimeoutField is created in jbInit, so this call relies on the constructor having run
		// jbInit.
		tcpTimeoutField.setEnabled(b);
		rdbTCPSegSizeAutoAdj.setEnabled(b);
		rdbTCPSegSizeNoAdj.setEnabled(b);
		rdbTCPSegSizeSpecified.setEnabled(b);
		spnSegSize.setEnabled(b);
		rbtnTcpMtuDisabled.setEnabled(b);
		rbtnTcpMtuEnabled.setEnabled(b);
		rbtnTcpMtuAlwaysEnabled.setEnabled(b);
		ckbQoS.setEnabled(b);
		ckbFlushActiveConn.setEnabled(b);
		spnWebUiPort.setEnabled(b);
		ckbExternalConsole.setEnabled(b);
		// The reboot day, hour and minute controls are set directly here. guiComponentsState later
		// re-enables them only if ckbAutoReboot is both enabled and selected.
		ckbAutoReboot.setEnabled(b);
		cbxRebootDay.setEnabled(b);
		spnRebootHour.setEnabled(b);
		spnRebootMin.setEnabled(b);
		lblHHMM.setEnabled(b);
		ckbPhonehome.setEnabled(b);
		ckbFaultReport.setEnabled(b);
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			ckbEnableLogonBanner.setEnabled(b);
		}
		if (!ConfigUtils.isBelowVersion126(propManager)) {
			ckbThreatTelemetry.setEnabled(b);
		}
	}

	/**
	 * Loads and clones the stored objects, so edits in the pane do not touch the property
	 * manager's copies until ok() stores them.
	 */
	private void initData() {
		SystemParamsObj obj1 = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		// A missing system-parameters object fails this assertion; the constructor then logs the
		// failure and skips the rest of the initialization steps.
		Assert.isTrue(obj1 != null);

		cloneObj = (SystemParamsObj) obj1.clone();
		// A null stored flag counts as false, matching how populateValues sets
		// showBuiltinCheckbox.
		originalControlHostOutTrafficSetting = cloneObj.getControlHostoutTraffic() == null ? false : cloneObj.getControlHostoutTraffic();

		ServiceObj serviceObj = (ServiceObj) propManager.getProp("service",
				"WG-Fireware-XTM-WebUI");
		// The port resets to 8080 before the lookup, so any path that fails to find a usable
		// setting leaves this default.
		webUiPort = 8080;
		if (serviceObj != null) {
			ServiceSettingObj[] settings = serviceObj.getSettingObjs();
			// Only the first setting is inspected, and it is used only when its type is exactly
			// "Single Service"; any other type keeps 8080.
			if (settings.length >= 1) {
				ServiceSettingObj settingObj = settings[0];
				if (settingObj.getType().equals("Single Service"))
					webUiPort = settingObj.getServerPort();
			}
		}

		// logon disclaimer
		LogonBannerObj logonBannerObj = (LogonBannerObj) propManager.getProp(
				"logon-banner", "");
		// With no stored logon-banner object, an empty one is used, so populateValues and
		// syncValues can always call its getters and setters.
		if (logonBannerObj != null) {
			cloneLogonBannerObj = (LogonBannerObj) logonBannerObj.clone();
		} else {
			cloneLogonBannerObj = new LogonBannerObj();
		}
		
	}

	/**
	 * Builds every panel and places them. The layout depends on is114Mode: in 11.4 mode the pane
	 * holds General, Networking and optionally Logon disclaimer tabs; otherwise it holds one
	 * column of ICMP, TCP, QoS, Web UI port, console and reboot panels.
	 */
	private void jbInit() throws Exception {
		// refresh the checkbox texts for the firmware version
		if (ConfigUtils.isBelowVersion119(propManager)) {
			// versions below 11.9
			ckbPhonehome.setText(phoneHomeCkb);
			// Exactly one branch runs, so each firmware range resets only its own checkbox texts.
			ckbFlushActiveConn.setText(ckbflushConnlbl);
		}else if (!ConfigUtils.isBelowVersion126(propManager)) {
			ckbThreatTelemetry.setText(threatTelemetryCkb);
		}else{
			// versions from 11.9 up to 12.6
			ckbFaultReport.setText(faultReportCkb);
			ckbEnableLogonBanner.setText(ckbLogonBannerText);
		}
		// The tabbed pane always receives these two tabs, but it is added to this pane only in
		// 11.4 mode.
		tbpMain.add(pnlGeneral, generalTab);
		tbpMain.add(pnlNetwork, networkTab);
		
		// This BorderLayout is replaced by a GridBagLayout in the non-11.4 branch below.
		pnlGeneral.setBorder(new EmptyBorder(HEIGHT_PAD, 5, HEIGHT_PAD, 5));
		pnlNetwork.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setLayout(new BorderLayout(0, 5));

	
		ckbFragmentReq.setText(ckbFragmentReqText);
		ckbFragmentReq.setSelected(false);
		
		ckbPortUnreach.setText(ckbPortUnreachText);

		ckbTimeExceeded.setText(ckbTimeExceededText);
		ckbHostUnreach.setText(ckbHostUnreachText);
		ckbProtocolUnreach.setAlignmentX(0.0F);
		ckbProtocolUnreach.setActionCommand("Protocol Unreachable");
		ckbProtocolUnreach.setSelected(false);
		ckbProtocolUnreach.setText(ckbProtocolUnreachText);
		ckbNetworkUnreach.setActionCommand("Network Unreachable");
		ckbNetworkUnreach.setText(ckbNetworkUnreachText);
	
		pnlICMP.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(icmpErrorTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		// With three rows set and six checkboxes, GridLayout ignores the column count and lays the
		// boxes out in two columns, filling row by row.
		pnlICMP.setLayout(new GridLayout(3, 3, 5, 1));
		pnlICMP.add(ckbFragmentReq, null);
		pnlICMP.add(ckbHostUnreach, null);
		pnlICMP.add(ckbTimeExceeded, null);
		pnlICMP.add(ckbPortUnreach, null);
		pnlICMP.add(ckbNetworkUnreach, null);
		pnlICMP.add(ckbProtocolUnreach, null);
		
		ckbEnableTCPSynChecking.setText(ckbEnableTCPSynCheckingText);
		pnlTCPSettings.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(tcpSettingTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		// tcp timeout
		String[] units = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES,
				TimeInputPanel.HOURS, TimeInputPanel.DAYS };
		// The time field offers seconds, minutes, hours and days. getTimeInSecond later converts
		// whatever unit is chosen back to seconds.
		tcpTimeoutField = new TimeInputPanel(tcpConnectionIdleTimeoutTitle,
				units);

		// Sets the default, low bound, high bound and step for seconds, in the order the
		// TCP_TIMEOUT constants are passed: 3600 seconds by default, 1 to 2592000.
		tcpTimeoutField.setRange(TCP_TIMEOUT_DEFAULT, TCP_TIMEOUT_MIN,
				TCP_TIMEOUT_MAX, 1, TimeInputPanel.SECONDS);
		// The other units cover the same 30-day span: 43200 minutes is 2592000 / 60, 720 hours is
		// 43200 / 60, and 30 days is 720 / 24.
		tcpTimeoutField.setRange(60, 0, 43200, 1, TimeInputPanel.MINUTES);
		tcpTimeoutField.setRange(1, 0, 720, 1, TimeInputPanel.HOURS);
		tcpTimeoutField.setRange(0, 0, 30, 1, TimeInputPanel.DAYS);
	
		rdbTCPSegSizeAutoAdj.setText(rdbTCPSegSizeAutoAdjText);
		// Each MSS radio button forwards its item events to its own handler. The handler acts only
		// on SELECTED, so switching buttons refreshes the spinner's enabled state once, not also
		// for the button being deselected.
		rdbTCPSegSizeAutoAdj.addItemListener(new java.awt.event.ItemListener() {

					public void itemStateChanged(ItemEvent e) {
						GlobalSettingsConfigPane.this
								.rdbTCPSegSizeAutoAdj_itemStateChanged(e);
					}
				});
		rdbTCPSegSizeNoAdj.setText(rdbTCPSegSizeNoAdjText);
		rdbTCPSegSizeNoAdj.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				GlobalSettingsConfigPane.this
						.rdbTCPSegSizeNoAdj_itemStateChanged(e);
			}
		});
		rdbTCPSegSizeSpecified.setText(rdbTCPSegSizeSpecifiedText);
		rdbTCPSegSizeSpecified
				.addItemListener(new java.awt.event.ItemListener() {

					public void itemStateChanged(ItemEvent e) {
						GlobalSettingsConfigPane.this
								.rdbTCPSegSizeSpecified_itemStateChanged(e);
					}
				});

		// This replaces the JSpinner created in the field initializer before any layout uses it.
		// Every later reference, including the cast to IntSpinner in validateValues, sees this
		// IntSpinner, built with 1460, 40, 1460 and 1.
		spnSegSize = new IntSpinner(1460, 40, 1460, 1);

		// The radio buttons must be in the group before populateValues selects one, so that
		// selecting one clears the others.
		buttonGroup1.add(rdbTCPSegSizeAutoAdj);
		buttonGroup1.add(rdbTCPSegSizeNoAdj);
		buttonGroup1.add(rdbTCPSegSizeSpecified);

		rbtnTcpMtuDisabled.setText(rdbTcpMtuDisabledText);
		rbtnTcpMtuEnabled.setText(rdbTcpMtuEnabledText);
		rbtnTcpMtuAlwaysEnabled.setText(rdbTcpMtuAlwaysEnabledText);
		buttonGroup2.add(rbtnTcpMtuDisabled);
		buttonGroup2.add(rbtnTcpMtuEnabled);
		buttonGroup2.add(rbtnTcpMtuAlwaysEnabled);

		// widen the unit field a little
		Dimension uDim = tcpTimeoutField.getUnitField().getPreferredSize();
		// The unit combo's preferred width grows by 10 pixels while its height stays the same.
		tcpTimeoutField.getUnitField().setPreferredSize(
				new Dimension((int) uDim.getWidth() + 10,
						(int) uDim.getHeight()));

		pnlTCPSettings.setLayout(new GridBagLayout());
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this checkbox ends its row. Each
		// row that uses 0 this way holds a single full-width entry.
		pnlTCPSettings.add(ckbEnableTCPSynChecking, new GridBagConstraints(0,
				0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

		pnlTCPSettings.add(tcpTimeoutField.getLabel(), new GridBagConstraints(
				0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 5), 0, 0));

		pnlTCPSettings.add(tcpTimeoutField.getTimeField(),
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));

		pnlTCPSettings.add(tcpTimeoutField.getUnitField(),
				new GridBagConstraints(4, 1, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		// Rows 2 to 5 form the MSS block: a label, then the three radio buttons indented by 10
		// pixels, with the spinner sharing the Limit to row in column 1.
		pnlTCPSettings.add(lblTCPSegSize, new GridBagConstraints(0, 2, 0, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), 0, 0));
		pnlTCPSettings.add(rdbTCPSegSizeAutoAdj, new GridBagConstraints(0, 3,
				0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		pnlTCPSettings.add(rdbTCPSegSizeNoAdj,
				new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 0), 0, 0));
		pnlTCPSettings.add(rdbTCPSegSizeSpecified, new GridBagConstraints(0, 5,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		pnlTCPSettings.add(spnSegSize, new GridBagConstraints(1, 5, 0, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// Horizontal glue in column 5 with weightx 1.0 takes the spare width, so the other columns
		// stay left-aligned at their preferred sizes.
		pnlTCPSettings.add(Box.createHorizontalGlue(), new GridBagConstraints(5,
				0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The MTU probing label and radio buttons are placed in rows 6 to 9 only when
		// isBelowVersion119 is false. The buttons exist either way, so syncValues can read them
		// under the same check.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			pnlTCPSettings.add(lblTCPMtuProbing, new GridBagConstraints(0, 6, 0, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 3, 0, 0), 0, 0));
			pnlTCPSettings.add(rbtnTcpMtuDisabled, new GridBagConstraints(0, 7,
					0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			pnlTCPSettings.add(rbtnTcpMtuEnabled, new GridBagConstraints(0, 8, 0, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 10, 0, 0), 0, 0));
			pnlTCPSettings.add(rbtnTcpMtuAlwaysEnabled, new GridBagConstraints(0, 9,
					1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		}
	
		// Single-checkbox sections use a leading FlowLayout, so their content stays left-aligned
		// at its preferred size.
		pnlQoSSettings.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlQoSSettings.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));
		ckbQoS.setText(cbxQoSText);
		pnlQoSSettings.add(ckbQoS, null);

		pnlWebUiPort.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(webUiPortTitle), BorderFactory
				.createEmptyBorder(0, 3, 2, 5)));
		pnlWebUiPort.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlWebUiPort.add(spnWebUiPort, null);
		
		// The Web UI port spinner is fixed at 90 pixels wide, keeping its preferred height.
		spnWebUiPort.setPreferredSize(new Dimension(90, (int) spnWebUiPort.getPreferredSize().getHeight()));

		ckbExternalConsole.setAlignmentX(0.0F);
		ckbExternalConsole.setActionCommand("External Console");
		ckbExternalConsole.setSelected(false);
		ckbExternalConsole.setText(ckbExternalConsoleText);

		pnlExternalConsole.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(externalConsoleTitle), BorderFactory.createEmptyBorder(0, 1, 2, 5)));
		pnlExternalConsole.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 2));
		pnlExternalConsole.add(ckbExternalConsole, null);

		////////////////// traffic flow configure //////////////////
		JPanel pnlTrafficFlowConf = new JPanel();
		pnlTrafficFlowConf.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficFlowConfTitle), BorderFactory.createEmptyBorder(0, 2, 2, 5)));
		pnlTrafficFlowConf.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlTrafficFlowConf.add(ckbFlushActiveConn);

		pnlAutoReboot.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlAutoReboot.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(autoRebootLbl),
		    BorderFactory.createEmptyBorder(0, 1, 2, 5)));
		// Fixed widths of 60, 50 and 50 pixels keep the DAY : HH : MM row compact; heights stay at
		// their preferred values.
		cbxRebootDay.setPreferredSize(new Dimension(60, (int) cbxRebootDay.getPreferredSize().getHeight()));
		spnRebootHour.setPreferredSize(new Dimension(50, (int) spnRebootHour.getPreferredSize().getHeight()));
		spnRebootMin.setPreferredSize(new Dimension(50, (int) spnRebootMin.getPreferredSize().getHeight()));
		// Only user clicks on the checkbox trigger this listener. Programmatic setSelected in
		// populateValues does not, which is why initializeState calls guiComponentsState once at
		// the end of construction.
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

		// device feedback
		JPanel pnlPhoneHome = new JPanel();
		// Each feedback section pairs a HyperLinkPanel showing the HTML description with its
		// checkbox below it. Vertical glue in the last row pushes both to the top.
		HyperLinkPanel phoneHomeContent = new HyperLinkPanel(phoneHomeDesc, this
		    .getClass().getName(), "device feedback", "");
		pnlPhoneHome.setLayout(new GridBagLayout());
		pnlPhoneHome.setBorder(BorderFactory.createCompoundBorder(BorderFactory
		    .createTitledBorder(phoneHomeTitle), BorderFactory
		    .createEmptyBorder(0, 6, 2, 5)));
		pnlPhoneHome.add(phoneHomeContent, new GridBagConstraints(0, 0, 1, 1,
		    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		    new java.awt.Insets(5, 5, 0, 5), 0, 0));
		pnlPhoneHome.add(ckbPhonehome, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		    new java.awt.Insets(5, 0, 0, 5), 0, 0));
		pnlPhoneHome.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1,
		    1, 0, 1.0, GridBagConstraints.WEST,
		    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		//threat_telemetry
		JPanel pnlThreatTelemetry = new JPanel();
		HyperLinkPanel threatTelemetryContent = new HyperLinkPanel(threatTelemetryDesc, this
				.getClass().getName(), "threat telemetry", "");
		pnlThreatTelemetry.setLayout(new GridBagLayout());
		pnlThreatTelemetry.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(threatTelemetryTitle), BorderFactory
				.createEmptyBorder(0, 6, 2, 5)));
		pnlThreatTelemetry.add(threatTelemetryContent, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		pnlThreatTelemetry.add(ckbThreatTelemetry, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		pnlThreatTelemetry.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1,
				1, 0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// fault report
		JPanel pnlFaultReport = new JPanel();
		HyperLinkPanel faultReportContent = new HyperLinkPanel(faultReportDesc, this
				.getClass().getName(), "fault report", "");
		pnlFaultReport.setLayout(new GridBagLayout());
		pnlFaultReport.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(faultReportTitle), BorderFactory
				.createEmptyBorder(0, 6, 2, 5)));
		pnlFaultReport.add(faultReportContent, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(5, 5, 0, 5), 0, 0));
		pnlFaultReport.add(ckbFaultReport, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(5, 0, 0, 5), 0, 0));
		pnlFaultReport.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1,
				1, 0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		//device administrator connections
		JPanel pnlDeviceAdministratorConnections = new JPanel();
		pnlDeviceAdministratorConnections.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlDeviceAdministratorConnections.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(administratorsTitle), BorderFactory
				.createEmptyBorder(0, 1, 2, 5)));
		// The multiple-session checkbox sits alone in its section. validateValues refuses to clear
		// it while the DXCP client is enabled.
		pnlDeviceAdministratorConnections.add(ckbMultipleRW, null);

		// for 11.4 mode
		if (((VPMPropertyManager) propManager).is114Mode()) {
			// Running row index for the General tab. Each panel added takes the next row, so
			// optional sections leave no gaps.
			int row = 0;
			// In 11.4 mode this pane holds only the tabbed pane, which fills the BorderLayout's
			// center.
			this.add(tbpMain);

			// The Networking tab stacks ICMP, TCP, QoS and traffic flow panels. Glue with weighty
			// 1.0 in the last row keeps them at the top.
			pnlNetwork.setLayout(new GridBagLayout());
			pnlNetwork.add(pnlICMP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));

			pnlNetwork.add(pnlTCPSettings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			
			pnlNetwork.add(pnlQoSSettings, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			pnlNetwork.add(pnlTrafficFlowConf, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			pnlNetwork.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1,
					1, 0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

			// The General tab always starts with Web UI port, external console, auto reboot and
			// device feedback. Further sections depend on the version checks below.
			pnlGeneral.setLayout(new GridBagLayout());
			pnlGeneral.add(pnlWebUiPort, new GridBagConstraints(0, row++, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			pnlGeneral.add(pnlExternalConsole, new GridBagConstraints(0, row++, 1,
					1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 4, 0),
					0, 0));
			pnlGeneral.add(pnlAutoReboot, new GridBagConstraints(0, row++, 1, 1,
					1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 4, 0),
					0, 0));
			pnlGeneral.add(pnlPhoneHome, new GridBagConstraints(0, row++, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
					0, 0));
			// When isBelowVersion119 is false, fault report and administrator sections are added,
			// plus threat telemetry when isOSCompat_12_6_plus is true; otherwise only the closing
			// glue follows.
			if(!ConfigUtils.isBelowVersion119(propManager)){
				if(ConfigUtils.isOSCompat_12_6_plus(propManager)){
					pnlGeneral.add(pnlThreatTelemetry, new GridBagConstraints(0, row++, 1, 1, 1.0,
							0.0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
							0, 0));
				}
				pnlGeneral.add(pnlFaultReport, new GridBagConstraints(0, row++, 1, 1, 1.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
						0, 0));
				pnlGeneral.add(pnlDeviceAdministratorConnections, new GridBagConstraints(0, row++, 1, 1, 1.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
						0, 0));
				// The policy section for device-generated traffic exists only under
				// isOSCompat_12_0_plus. This is the only place showBuiltinCheckbox is created.
				if(ConfigUtils.isOSCompat_12_0_plus(propManager))
				{
					final JPanel pnlFireboxGeneratedTraffic = new JPanel();
					pnlFireboxGeneratedTraffic.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
					pnlFireboxGeneratedTraffic.setBorder(
						BorderFactory.createCompoundBorder(BorderFactory.
														   createTitledBorder(fireboxGeneratedTrafficTitle), BorderFactory.
														   createEmptyBorder(0, 1, 2, 5)));
					showBuiltinCheckbox = new JCheckBox(showBuiltinAnyFromFireboxPolicyTxt);
					pnlFireboxGeneratedTraffic.add(showBuiltinCheckbox);
					pnlGeneral.add(pnlFireboxGeneratedTraffic, new GridBagConstraints(0, row++, 1, 1, 1.0,
																				  0.0, GridBagConstraints.WEST,
																				  GridBagConstraints.HORIZONTAL, new java.awt.
																				  Insets(0, 0, 0, 0),
																				  0, 0));
					// Every branch ends the General tab with one vertical glue row, so its panels
					// stay packed at the top.
					pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, row++, 1
																					, 1, 0, 1.0, GridBagConstraints.WEST,
																					GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
																										0), 0, 0));
				}
				else
				{
					pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, row++, 1
																					, 1, 0, 1.0, GridBagConstraints.WEST,
																					GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
																										0), 0, 0));
				}
			}else{
				pnlGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, row++, 1
						, 1, 0, 1.0, GridBagConstraints.WEST,
						GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
									0), 0, 0));
			}
		} else {
			// Outside 11.4 mode there are no tabs. The panels are stacked directly on this pane,
			// and the feedback, fault report, administrator and disclaimer panels are not added
			// here.
			this.setLayout(new GridBagLayout());
			this.add(pnlICMP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			this.add(pnlTCPSettings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			this.add(pnlQoSSettings, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			this.add(pnlWebUiPort, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new java.awt.Insets(0, 0, 4, 0), 0, 0));
			this.add(pnlExternalConsole, new GridBagConstraints(0, 4, 1, 1, 1.0,
			    0.0, GridBagConstraints.WEST,
			    GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 4, 0), 0,
			    0));
			this.add(pnlAutoReboot, new GridBagConstraints(0, 5, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 4, 0), 0,
					0));
			// Glue in row 6 absorbs the extra height below the six panels.
			this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0,
					1.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		}

		//--------logon disclaimer page----------
		if (!(ConfigUtils.isBelowVersion119(propManager) || propManager.isTemplateMode())) {
			// The logon disclaimer listeners and panel are set up only when isBelowVersion119 is
			// false and the manager is not in template mode. In those cases the logon disclaimer
			// controls keep their defaults from construction.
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

			// For cloud models the panel is still built, but its tab is never added, so it is not
			// shown.
			if (!ConfigUtils.isCloudModel(propManager)) {
				tbpMain.add(pnlLogonBanner, logonBannerTab);
			}
			// Column span 2 on every row with weightx 1.0 lets the title field and disclaimer box
			// stretch across the tab's width.
			pnlLogonBanner.setLayout(new GridBagLayout());
			pnlLogonBanner.add(ckbEnableLogonBanner,
					new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 15,
							0, 0), 0, 0));
			// Add the Page Title, Disclaimer, Logo
			JPanel panelPageTitle = new JPanel(new BorderLayout());
			panelPageTitle.setBorder(new EmptyBorder(5, 0, 5, 0));
			panelPageTitle.add(lblPageTitle, BorderLayout.NORTH);
			panelPageTitle.add(txtPageTitle, BorderLayout.CENTER);

			pnlLogonBanner.add(panelPageTitle,
					new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 35, 0,
							5), 0, 0));

			JPanel panelDisclaimer = new JPanel(new BorderLayout());
			panelDisclaimer.setBorder(new EmptyBorder(5, 0, 5, 0));
			panelDisclaimer.add(lblLogonBannerDisclaimer, BorderLayout.NORTH);
			scpDisclaimer.setPreferredSize(new Dimension(400, 100));

			// The text pane is placed in the scroll pane's viewport. The 400 by 100 preferred size
			// set above fixes the visible area and scrolls longer text.
			scpDisclaimer.getViewport().add(txtDisclaimer, null);
			txtDisclaimer.setMargin(new Insets(0, 3, 3, 3));
			panelDisclaimer.add(scpDisclaimer, BorderLayout.CENTER);

			pnlLogonBanner.add(panelDisclaimer,
					new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 35, 0,
							5), 0, 0));

			JPanel panelLogo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panelLogo.setBorder(new EmptyBorder(5, 0, 5, 0));
			panelLogo.add(ckbEnableLogonBannerLogo);
			Component horizontalStrut = Box.createHorizontalStrut(50);
			panelLogo.add(horizontalStrut);
			panelLogo.add(btnLogonBannerLogo);

			pnlLogonBanner.add(panelLogo,
					new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 35, 0,
							5), 0, 0));

			pnlLogonBanner.add(Box.createVerticalGlue(), new GridBagConstraints(0,
					4, 2, 1, 0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * Installs the reboot day model and the upload action. It must run before populateValues,
	 * which selects an index in this model and may override the Auto Adjustment default.
	 */
	private void initialize() {
		String[] rebootDays = { dailyLbl, sunLbl, monLbl, tueLbl, wedLbl,
				thuLbl, friLbl, satLbl };
		// Index 0 is Daily, and indexes 1 to 7 are Sunday to Saturday. populateValues and
		// syncValues shift the stored day by one to match this order.
		cbxRebootDay.setModel(new DefaultComboBoxModel(rebootDays));
		// Default MSS choice. It stays selected when the stored adjustment type matches none of
		// the three known strings.
		rdbTCPSegSizeAutoAdj.setSelected(true);
		
		// Picks an image, checks it, then opens an upload dialog for it. Each early return leaves
		// customLogoUploaded unchanged.
		btnLogonBannerLogo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Object dlg = null;
					String lastFile = null;
					try {
						// The start folder is the last file used, else the saved configuration
						// path. Lookup failures are ignored and treated as no path.
						lastFile = VpmProperties.getInstance().getLastFile();
					} catch (Exception ex) {
					}
					if (lastFile == null) {
						try {
							lastFile = VpmProperties.getInstance().getSaveConfigPath();
						} catch (Exception ex) {
						}
					}

					JFileChooser fc = null;
					// A null or empty path opens the chooser at the factory's default location.
					if (lastFile == null || lastFile.length() == 0) {
						fc = FileChooserFactory.instance();
					} else {
						fc = FileChooserFactory.instance(lastFile);
					}
					fc.setMultiSelectionEnabled(false);
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setAcceptAllFileFilterUsed(false);
					// Each call replaces the active filter, so png, set last, is the one selected
					// when the chooser opens.
					fc.setFileFilter(new WGFileFilter(".*[.]gif", "gif"));
					fc.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
					fc.setFileFilter(new WGFileFilter(".*[.]png", "png"));
					// Cancelling or closing the chooser returns without any upload.
					int ret = fc.showOpenDialog(getTopLevelAncestor());
					if (ret != JFileChooser.APPROVE_OPTION)
						return;

					// A typed name that does not exist on disk ends the action silently.
					if (!fc.getSelectedFile().exists()) {
						return;
					}

					// The extension check is case-insensitive because the name is lowercased. For
					// example, LOGO.PNG passes, while logo.bmp shows an error and stops.
					String fileName = fc.getSelectedFile().getName().toLowerCase();
					if (!fileName.endsWith(".gif")
					    && !fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {

						UtilDialog.error(getTopLevelAncestor(), imageFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);

						return;
					}
					// Files over 50000 bytes need a Yes to proceed. For example, a 60000-byte file
					// shows the formatted warning, and any answer but Yes cancels.
					if (fc.getSelectedFile().length() > 50000L) {
						Object[] logoSizeLimit = new Object[1];
						logoSizeLimit[0] = new Integer(50000);
						String logoSizeLimitStr = MessageFormat.format(customLogoSizeConfirmYesNoMsg, logoSizeLimit);

						int yes = UtilDialog.confirm_yes_no(getTopLevelAncestor(), logoSizeLimitStr, ConfigConst.GENERIC_DIALOG_TITLE);
						if (yes != JOptionPane.YES_OPTION)
							return;

					}
					// The upload dialog needs a Dialog or Frame owner, so the top-level ancestor
					// is cast to whichever it is.
					Container top = getTopLevelAncestor();
					ConnectApplianceDialog dialog;
					if (top instanceof Dialog) {
						dialog = new ConnectApplianceDialog((Dialog) top, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO);
					} else
						dialog = new ConnectApplianceDialog((Frame) top, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO);
					// The server is set on the dialog only when one is available.
					if (VpmFrame.getWsmServer() != null) {
						dialog.setWSMServer(VpmFrame.getWsmServer(), false);// Set WSM server if exists.
					}
					// The dialog receives the absolute path of the chosen image, is centred over
					// the owner and shown.
					dialog.setImageLogoFilePath(fc.getSelectedFile().getAbsolutePath());
					dialog.snapToCenter(top);
					dialog.setVisible(true);
					// Set once the dialog has been shown, whatever it did, so validation accepts
					// an enabled custom logo from then on.
					customLogoUploaded = true;
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		
	}

	/**
	 * Runs last in the constructor. It aligns enabled states with the values populateValues just
	 * loaded and reports the content state, which getContentState gives as true.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Copies the cloned objects into the controls. Several nullable flags have their own defaults:
	 * feedback and threat telemetry show checked when null, while fault report, multiple sessions
	 * and device-generated traffic show unchecked.
	 */
	private void populateValues() {
		// ICMP
		ICMPErrorHandlingObj icmpErrObj = cloneObj.getICMPParam();
		// A missing ICMP object is created and attached to the clone here, so syncValues can write
		// to it without a null check.
		if (icmpErrObj == null) {
			icmpErrObj = new ICMPErrorHandlingObj();
			cloneObj.setICMPParam(icmpErrObj);
		}

		// The allow-all flag overrides the six individual flags, and every ICMP checkbox shows
		// checked.
		if (icmpErrObj.getAllowAllICMPErrors()) {
			ckbFragmentReq.setSelected(true);
			ckbTimeExceeded.setSelected(true);
			ckbNetworkUnreach.setSelected(true);
			ckbHostUnreach.setSelected(true);
			ckbPortUnreach.setSelected(true);
			ckbProtocolUnreach.setSelected(true);

		} else {
			// Without allow-all, each checkbox mirrors its own stored flag.
			ckbFragmentReq.setSelected(icmpErrObj.getFragmentationReq());
			ckbTimeExceeded.setSelected(icmpErrObj.getTimeExceeded());
			ckbNetworkUnreach.setSelected(icmpErrObj.getNetworkUnreachable());
			ckbHostUnreach.setSelected(icmpErrObj.getHostUnreachable());
			ckbPortUnreach.setSelected(icmpErrObj.getPortUnreachable());
			ckbProtocolUnreach.setSelected(icmpErrObj.getProtocolUnreachable());
		}

		ckbEnableTCPSynChecking.setSelected(cloneObj.getSynCheckingEnable());

		// tcp timeout
		TrafficFlowTimersObj trafficFlowTimersObj = cloneObj
				.getTrafficFlowTimersObj();

		// Only stored timeouts above TCP_TIMEOUT_MIN are shown. No timers object, or a value of 1
		// or less, shows the 3600-second default instead.
		if (trafficFlowTimersObj != null
				&& trafficFlowTimersObj.getTcpTimeoutEstablished() > TCP_TIMEOUT_MIN) {

			tcpTimeoutField.setTime(trafficFlowTimersObj
					.getTcpTimeoutEstablished(), TimeInputPanel.SECONDS);
		} else {
			tcpTimeoutField.setTime(TCP_TIMEOUT_DEFAULT, TimeInputPanel.SECONDS);
		}

		// The stored type is compared against three exact strings. Any other value changes
		// nothing, so the Auto Adjustment selection from initialize remains.
		String MssAdjType = cloneObj.getMssAdjustmentType();
		if (MssAdjType.equals("Auto Adjustment"))
			rdbTCPSegSizeAutoAdj.setSelected(true);
		else if (MssAdjType.equals("No Adjustment"))
			rdbTCPSegSizeNoAdj.setSelected(true);
		else if (MssAdjType.equals("User Configured"))
			rdbTCPSegSizeSpecified.setSelected(true);

		// The spinner shows the stored MSS limit whichever adjustment type is selected. Only the
		// Limit to choice enables it for editing.
		spnSegSize.setValue(new Integer(cloneObj.getMssMaxLimit()));
		
		ckbQoS.setSelected(cloneObj.getQoSEnable());

		// webui port
		spnWebUiPort.setValue(new Integer(webUiPort));
		
		// Only the value 3 shows checked. syncValues writes 3 or 1, so other stored values show
		// unchecked and become 1 if saved.
		ckbFlushActiveConn.setSelected(cloneObj.getFlushConnections() == 3);

		ckbExternalConsole.setSelected(cloneObj.getExternalConsoleEnable());
		// The console panel is shown only when ModelInfo reports an external console for the
		// stored model; the checkbox value is loaded either way.
		if (ModelInfo.hasExternalConsole(cloneObj.getForModel())) {
			pnlExternalConsole.setVisible(true);
		} else {
			pnlExternalConsole.setVisible(false);
		}
		ckbAutoReboot.setSelected(cloneObj.getDeviceRebootEnable());
		// Maps the stored day to a combo index by adding one. Days 0 to 6 become Sunday to
		// Saturday at indexes 1 to 7. A stored 7 gives 8, which wraps to 0, Daily.
		int reboot_day_index = cloneObj.getDeviceRebootDay() + 1;
		if (reboot_day_index > 7)
			reboot_day_index = 0;
		cbxRebootDay.setSelectedIndex(reboot_day_index);
		spnRebootHour.setValue(new Integer(cloneObj.getDeviceRebootHour()));
		spnRebootMin.setValue(new Integer(cloneObj.getDeviceRebootMin()));
		// No stored feedback preference shows the checkbox checked.
		if (cloneObj.getPhoneHomeEnabled() == null) {
			ckbPhonehome.setSelected(true);
		} else {
			ckbPhonehome.setSelected(cloneObj.getPhoneHomeEnabled());
		}
		
		//fault report
		if (cloneObj.getFaultReportEnabled() == null) {
			// No stored fault-report preference shows the checkbox unchecked.
			ckbFaultReport.setSelected(false);
		} else {
			ckbFaultReport.setSelected(cloneObj.getFaultReportEnabled());
		}
		// No stored multiple-session preference shows the checkbox unchecked.
		if(cloneObj.getMgmtUserAllowMultipleRW() == null){
			ckbMultipleRW.setSelected(false);
		} else {
			ckbMultipleRW.setSelected(cloneObj.getMgmtUserAllowMultipleRW());
		}

		// The disclaimer, MTU probing, device-generated traffic and threat telemetry values load
		// only when isBelowVersion119 is false. On older firmware those controls keep their
		// defaults.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			ckbEnableLogonBanner.setSelected(cloneLogonBannerObj.isEnableDisclaimer());
			ckbEnableLogonBannerLogo.setSelected(cloneLogonBannerObj.isEnableCustomLogo());

			// A stored custom logo counts as already uploaded, so reopening the pane does not
			// demand a new upload.
			if (cloneLogonBannerObj.isEnableCustomLogo()) {
				customLogoUploaded = true;
			}

			// Null or empty titles and messages both clear the text fields.
			String pageTitle = cloneLogonBannerObj.getPageTitle();
			if (pageTitle != null && !"".equals(pageTitle)) {
				txtPageTitle.setText(pageTitle);
			} else {
				txtPageTitle.setText("");
			}

			String disclaimer = cloneLogonBannerObj.getIsmsMessage();
			if (disclaimer != null && !"".equals(disclaimer)) {
				txtDisclaimer.setText(disclaimer);
			} else {
				txtDisclaimer.setText("");
			}
			
			if (!ConfigUtils.isBelowVersion119(propManager)) {
				// Stored MTU probing 0 or null selects Disabled, 1 selects the on-issue option and
				// 2 selects Always. Any other value leaves the group unselected.
				Integer tcpMtu = cloneObj.getTcpMtuProbing();
				if (tcpMtu == null || tcpMtu == 0)
					rbtnTcpMtuDisabled.setSelected(true);
				else if (tcpMtu == 1)
					rbtnTcpMtuEnabled.setSelected(true);
				else if (tcpMtu == 2)
					rbtnTcpMtuAlwaysEnabled.setSelected(true);
			}

			// A null stored flag shows unchecked, the same reading initData uses for
			// originalControlHostOutTrafficSetting.
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				showBuiltinCheckbox.setSelected(cloneObj.getControlHostoutTraffic() == null ? false : cloneObj.getControlHostoutTraffic());
			}
			// No stored threat telemetry preference shows the checkbox checked.
			if(ConfigUtils.isOSCompat_12_6_plus(propManager)){
				if (cloneObj.getThreatTelemetryEnabled() == null) {
					ckbThreatTelemetry.setSelected(true);
				} else {
					ckbThreatTelemetry.setSelected(cloneObj.getThreatTelemetryEnabled());
				}				
			}
		}
	}

	/**
	 * Copies the controls back into cloneObj, cloneLogonBannerObj and webUiPort. ok() calls it
	 * only after validateValues passes; nothing is stored until ok() calls putProp.
	 */
	private void syncValues() {
		// ICMP
		ICMPErrorHandlingObj icmpErrObj = cloneObj.getICMPParam();
		// Clearing allow-all and writing all six flags turns a stored allow-all into six explicit
		// flags. For example, an allow-all object saved with every box still checked becomes six
		// true flags with allow-all false.
		icmpErrObj.setAllowAllICMPErrors(false);
		icmpErrObj.setFragmentationReq(ckbFragmentReq.isSelected());
		icmpErrObj.setTimeExceeded(ckbTimeExceeded.isSelected());
		icmpErrObj.setNetworkUnreachable(ckbNetworkUnreach.isSelected());
		icmpErrObj.setHostUnreachable(ckbHostUnreach.isSelected());
		icmpErrObj.setPortUnreachable(ckbPortUnreach.isSelected());
		icmpErrObj.setProtocolUnreachable(ckbProtocolUnreach.isSelected());

		cloneObj.setSynCheckingEnable(ckbEnableTCPSynChecking.isSelected());

		// TCP maximum segment size
		if (rdbTCPSegSizeAutoAdj.isSelected())
			cloneObj.setMssAdjustmentType("Auto Adjustment");
		else if (rdbTCPSegSizeNoAdj.isSelected())
			cloneObj.setMssAdjustmentType("No Adjustment");
		else if (rdbTCPSegSizeSpecified.isSelected())
			cloneObj.setMssAdjustmentType("User Configured");

		// The limit is written for every adjustment type, not only Limit to.
		cloneObj.setMssMaxLimit(((Integer) spnSegSize.getValue()).intValue());
		
		cloneObj.setQoSEnable(ckbQoS.isSelected());

		// Only the field changes here. ok() writes the port into the Web UI service afterwards.
		webUiPort = ((Integer) spnWebUiPort.getValue()).intValue();
		
		// Checked writes 3 and unchecked writes 1, the two values populateValues distinguishes.
		cloneObj.setFlushConnections(ckbFlushActiveConn.isSelected() ? 3 : 1);

		cloneObj.setExternalConsoleEnable(ckbExternalConsole.isSelected());

		cloneObj.setDeviceRebootEnable(ckbAutoReboot.isSelected());
		// Reverses the day mapping. Index 0, Daily, gives -1 and wraps to 7; index 3, Tuesday,
		// gives 2. Loading and saving therefore return the same stored day.
		int reboot_day = cbxRebootDay.getSelectedIndex() - 1;
		if (reboot_day < 0)
			reboot_day = 7;
		// Day, hour and minute are stored in one call.
		cloneObj.setDeviceRebootTime(reboot_day, ((Integer) spnRebootHour
		    .getValue()).intValue(), ((Integer) spnRebootMin.getValue())
		    .intValue());

		// tcp idle timeout
		int tcpIdleTimeout = tcpTimeoutField.getTimeInSecond();
		TrafficFlowTimersObj trafficFlowTimersObj = cloneObj
				.getTrafficFlowTimersObj();
		// With no timers object and the 3600-second default, nothing is created, so an untouched
		// setting adds no object. Any other value, for example 7200 seconds, creates one. An
		// existing object is always updated.
		if (null == trafficFlowTimersObj) {
			if (tcpIdleTimeout != TCP_TIMEOUT_DEFAULT) {
				trafficFlowTimersObj = new TrafficFlowTimersObj();
				trafficFlowTimersObj.setTcpTimeoutEstablished(tcpIdleTimeout);
				cloneObj.setTrafficFlowTimersObj(trafficFlowTimersObj);
			}
		} else {
			trafficFlowTimersObj.setTcpTimeoutEstablished(tcpIdleTimeout);
		}

		// The checkbox value is always written, turning a stored null into an explicit true or
		// false.
		cloneObj.setPhoneHomeEnabled(ckbPhonehome.isSelected());

		//fault report
		cloneObj.setFaultReportEnabled(ckbFaultReport.isSelected());
		
		// Reset to null first, and set from the checkbox only when isBelowVersion119 is false, so
		// older firmware saves no value here.
		cloneObj.setMgmtUserAllowMultipleRW(null);

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			cloneLogonBannerObj.setEnableDisclaimer(ckbEnableLogonBanner.isSelected());
			// Logo, title and message are copied only while the disclaimer is enabled. Otherwise
			// the clone keeps its previous values and only the enable flag changes.
			if (ckbEnableLogonBanner.isSelected()) {
				cloneLogonBannerObj.setEnableCustomLogo(ckbEnableLogonBannerLogo.isSelected());
				cloneLogonBannerObj.setPageTitle(txtPageTitle.getText().trim());
				cloneLogonBannerObj.setIsmsMessage(txtDisclaimer.getText().trim());
			}
			//tcp mtu probing
			if (rbtnTcpMtuDisabled.isSelected())
				cloneObj.setTcpMtuProbing(0);
			else if (rbtnTcpMtuEnabled.isSelected())
				cloneObj.setTcpMtuProbing(1);
			else if (rbtnTcpMtuAlwaysEnabled.isSelected())
				cloneObj.setTcpMtuProbing(2);
			
			// Written inside the same check that governs the disclaimer, replacing the null set
			// above.
			cloneObj.setMgmtUserAllowMultipleRW(ckbMultipleRW.isSelected());

			// Read under the same isOSCompat_12_0_plus check under which jbInit may create the
			// checkbox.
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				final boolean selected = showBuiltinCheckbox.isSelected();
				cloneObj.setControlHostoutTraffic(selected);
			}
			
			// Threat telemetry is saved only when isOSCompat_12_6_plus is true.
			if(ConfigUtils.isOSCompat_12_6_plus(propManager)){
				cloneObj.setThreatTelemetryEnabled(ckbThreatTelemetry.isSelected());
			}
		}
	}

	/**
	 * Derives the enabled state of dependent controls from their parent choices. It runs from the
	 * listeners and from initializeState, and does not change any selected value.
	 */
	private void guiComponentsState() {
		boolean b = false;
		if (rdbTCPSegSizeSpecified.isSelected())
			b = true;

		spnSegSize.setEnabled(b);
		
		// Checking isEnabled too keeps the day and time fields disabled after
		// setGUIEnabled(false), even if the reboot checkbox is still selected.
		if (ckbAutoReboot.isEnabled() && ckbAutoReboot.isSelected()) {
			cbxRebootDay.setEnabled(true);
			spnRebootHour.setEnabled(true);
			spnRebootMin.setEnabled(true);
			lblHHMM.setEnabled(true);
		} else {
			cbxRebootDay.setEnabled(false);
			spnRebootHour.setEnabled(false);
			spnRebootMin.setEnabled(false);
			lblHHMM.setEnabled(false);
		}
		
		// The disclaimer controls form a chain: the logo checkbox, title and message need the
		// disclaimer enabled, and the upload button also needs the logo checkbox selected.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			if (ckbEnableLogonBanner.isSelected()) {
				ckbEnableLogonBannerLogo.setEnabled(true);
				txtPageTitle.setEnabled(true);
				txtDisclaimer.setEnabled(true);
				if (ckbEnableLogonBannerLogo.isSelected()) {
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
	 * Always true, so initializeState reports the content as valid.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Acts only on SELECTED. The group also sends DESELECTED to the button losing selection, and
	 * acting on both would refresh twice per switch.
	 */
	void rdbTCPSegSizeAutoAdj_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void rdbTCPSegSizeNoAdj_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void rdbTCPSegSizeSpecified_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Refreshes dependent control states on any item event, without filtering on the state change.
	 */
	void ckbEnableSystQoS_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

    
    /**
     * Validates, stores and applies the settings. It returns 0 on success and 1 when validation,
     * storage or anything else fails. The finally block sends the reload-policies event on every
     * exit, including a validation failure.
     */
    public int ok() {
		try {
			// Validation shows its own error dialog, so this path only returns.
			if (!validateValues()) {
				return 1;
			}

			// Copies the controls into the clones before storage reads them.
			syncValues();
			
			// If current synchronization mode is "Automatically reorder the rules" then the rules
			// should be rearranged after the update of cloneObj.
	        final boolean needToUpdateRulesOrderInServer = cloneObj.isAutoOrderEnabled();
	        
			// A nonzero result from putProp is treated as a failure: an error dialog is shown and
			// the Web UI service and logon banner are not saved.
			int ret = propManager.putProp(cloneObj);
			if (ret != 0) {
				UtilDialog.error(this.getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
				return 1;
			}

			// Runs only when the device-generated traffic checkbox differs from its value when the
			// pane opened. Saving without toggling it leaves the sorters and service icon as they
			// are.
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)){
				final boolean selected = showBuiltinCheckbox.isSelected();
				// Unboxes the original Boolean. initData never leaves it null, because null was
				// read as false there.
				final boolean updated = originalControlHostOutTrafficSetting != selected;
				if(updated){
					// Checked installs the two FireboxGenerated sorters; unchecked restores
					// PandoraPolicySorter and ManualSorter. Either way the inserter orders later
					// policy inserts with the new pair.
					PolicyInserter inserter = ((VPMPropertyManager) propManager).getInserter();
					if(selected){
						inserter.setSorter(new FireboxGeneratedTrafficSorter());
						inserter.setManualSorter(new FireboxGeneratedManualSorter());
					}else{
						inserter.setSorter(new PandoraPolicySorter());
						inserter.setManualSorter(new ManualSorter());
					}
					// The "Any From Firebox" service icon gets property 0 when checked and 32 when
					// not.
					ServiceIconObj serviceIconObj = (ServiceIconObj)propManager.getProp("service-icon", "Any From Firebox");
					if(selected){
						serviceIconObj.setProperty(0);
					}else{
						serviceIconObj.setProperty(32);
					}

					// The auto-order flag was read before putProp, and rules are reordered only
					// when it was set.
					if (needToUpdateRulesOrderInServer) {
                        ((VPMPropertyManager) propManager).autoOrderServiceIcons();
					}
				}
			}
			
			// Web UI service
			ServiceObj serviceObj = (ServiceObj) propManager.getProp("service",
					"WG-Fireware-XTM-WebUI");
			// A missing Web UI service is created with property 2 before the port is written.
			if (serviceObj == null) {
				serviceObj = new ServiceObj("WG-Fireware-XTM-WebUI",
						"OblaTo Configuration and Monitoring using Fireware OS Web UI",
						true);
				serviceObj.setProperty(2);
			}
			// All existing settings are replaced by one "Single Service" TCP setting carrying the
			// port. That is the shape initData expects when it reads the port back.
			serviceObj.clearAllSettingObjs();
			ServiceSettingObj serviceSettingObj = new ServiceSettingObj();
			serviceObj.addSettingObj(serviceSettingObj);
			serviceSettingObj.setType("Single Service");
			serviceSettingObj.setProtocol("TCP");
			serviceSettingObj.setServerPort(webUiPort);
			// The result of this putProp is not checked, unlike the system-parameters store above.
			propManager.putProp(serviceObj);

			// A fresh banner object receives exactly four fields from the clone: custom logo flag,
			// disclaimer flag, message and page title.
			if (!ConfigUtils.isBelowVersion119(propManager)) {
				LogonBannerObj logonBannerObj = new LogonBannerObj();
				logonBannerObj.setEnableCustomLogo(cloneLogonBannerObj.isEnableCustomLogo());
				logonBannerObj.setEnableDisclaimer(cloneLogonBannerObj.isEnableDisclaimer());
				logonBannerObj.setIsmsMessage(cloneLogonBannerObj.getIsmsMessage());
				logonBannerObj.setPageTitle(cloneLogonBannerObj.getPageTitle());
				propManager.putProp(logonBannerObj);
			}
		} catch (Throwable t) {
			// Any exception is printed and logged and makes ok() return 1; the finally block still
			// notifies.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		} finally {
			// Sends the reload-policies event whether ok() returns 0 or 1.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		// Reached only when every step above completed without returning early.
		return 0;
	}

	/**
	 * Checks in order: MSS limit, Web UI port range, reserved port, reboot hour, reboot minute,
	 * disclaimer fields, then multiple sessions. The first failure shows a dialog, usually focuses
	 * the offending control, and returns false.
	 */
	private boolean validateValues() {
		// containValidValue returns null for a valid value, or text that limitToMsg wraps. For
		// example, "x" becomes 'Limit to' x.
		String limitToStr = ((IntSpinner) spnSegSize).containValidValue();
		if (limitToStr != null) {

			Object[] limitToArgs = new Object[1];
			limitToArgs[0] = limitToStr;
			limitToStr = MessageFormat.format(limitToMsg, limitToArgs);

			UtilDialog.error(this.getTopLevelAncestor(), limitToStr, ConfigConst.GENERIC_DIALOG_TITLE);
			spnSegSize.requestFocusInWindow();
			return false;
		}

		// The port error message is built by concatenation: the quoted Web UI Port title, a space,
		// then the spinner's text.
		String webUiPortStr = ((IntSpinner) spnWebUiPort).containValidValue();
		if (webUiPortStr != null) {
			webUiPortStr = "'" + webUiPortTitle + "' " + webUiPortStr;
			UtilDialog.error(this.getTopLevelAncestor(), webUiPortStr,
			    ConfigConst.GENERIC_DIALOG_TITLE);
			spnWebUiPort.requestFocusInWindow();
			return false;
		}

		// This local shadows the webUiPort field, which is therefore not changed by validation.
		int webUiPort = ((Integer) spnWebUiPort.getValue()).intValue();
		// Reserved ports are checked for TCP only. The message fills {0} with "tcp" and {1} with
		// the port, for example tcp:80.
		if (ConfigUtils.isWebUIReservedPort("tcp", webUiPort)) {
			Object[] warningMsgArg = { "tcp", "" + webUiPort };
			String warningMsg = MessageFormat.format(webUiPortIsAReservedPortMsg, warningMsgArg);

			UtilDialog.error(this.getTopLevelAncestor(), warningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnWebUiPort.requestFocusInWindow();
			return false;
		}

		// Hour and minute are checked after the port, so a bad port is reported first.
		String hourStr = spnRebootHour.containValidValue();
		if (hourStr != null) {

			Object[] hourAtgs = new Object[1];
			hourAtgs[0] = hourStr;
			hourStr = MessageFormat.format(autoRebootHourMsg, hourAtgs);

			UtilDialog.error(this.getTopLevelAncestor(), hourStr, ConfigConst.GENERIC_DIALOG_TITLE);
			spnRebootHour.requestFocusInWindow();
			return false;
		}

		// A bad minute is reported the same way as a bad hour, using the minute message.
		String minStr = spnRebootMin.containValidValue();
		if (minStr != null) {

			Object[] minAtgs = new Object[1];
			minAtgs[0] = minStr;
			minStr = MessageFormat.format(autoRebootMinMsg, minAtgs);

			UtilDialog.error(this.getTopLevelAncestor(), minStr, ConfigConst.GENERIC_DIALOG_TITLE);
			spnRebootMin.requestFocusInWindow();
			return false;
		}
		
		// validate the page title, disclaimer, custom logo.
		if (!(ConfigUtils.isBelowVersion119(propManager))
				&& ckbEnableLogonBanner.isSelected()) {
			// These checks run only when isBelowVersion119 is false and the disclaimer is enabled.
			// A title of only spaces counts as empty.
			String v = txtPageTitle.getText();
			if (v == null || "".equals(v.trim())) {
				UtilDialog.error(getTopLevelAncestor(), pageTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtPageTitle.requestFocus();
				return false;
			} else if (v.length() > MAX_TITLE_LENGTH) {
				// The length limit of 60 counts the untrimmed text, while syncValues stores the
				// trimmed title. For example, 58 letters plus 3 trailing spaces fails here.
				v = MessageFormat.format(maxLengthMsg, new Object[] {pageTitleLbl, MAX_TITLE_LENGTH});
				UtilDialog.error(getTopLevelAncestor(), v, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// An enabled custom logo needs either a stored logo or an upload dialog shown in this
			// session.
			if (ckbEnableLogonBannerLogo.isSelected() && !customLogoUploaded) {
				UtilDialog.error(this.getTopLevelAncestor(), uploadCustomLogoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// The disclaimer is not trimmed here, so a message of only spaces passes this check
			// and syncValues then stores it trimmed to empty.
			v = txtDisclaimer.getText();
			if (v == null || v.length() == 0) {
				UtilDialog.error(getTopLevelAncestor(), disclaimerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtDisclaimer.requestFocus();
				return false;
			} else if (v.length() > 20000) {
				// 20000 characters is the disclaimer limit, passed into maxDisclaimerMsg as {0}.
				v = MessageFormat.format(maxDisclaimerMsg, Integer.valueOf(20000));
				UtilDialog.error(getTopLevelAncestor(), v, ConfigConst.GENERIC_DIALOG_TITLE);
				txtDisclaimer.requestFocus();
				return false;
			}
		}
		
		// This check runs last, even when the disclaimer is disabled.
		final DXCPclientObj dxCpObj = cloneObj.getDXCPclient();
		if(dxCpObj != null)
		{
			// While the DXCP client is enabled, clearing the multiple-session checkbox is refused.
			if(dxCpObj.getEnabled() && !ckbMultipleRW.isSelected())
			{
				UtilDialog.error(this.getTopLevelAncestor(), disableMultipleRwMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// Reached only when every check above has passed; ok() then goes on to syncValues.
		return true;
	}

    /**
     * Refreshes dependent control states only when the item becomes SELECTED, and logs rather than
     * rethrows any failure.
     */
    void cbxICMP_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED)
                guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
