/*
 * Swing property pane for editing the APT threat settings held in the system-parameters object,
 * plus the per-policy APT flag on GAV-enabled proxy actions. The constructor runs initData,
 * jbInit, initialize, populateValues and initializeState in that order: initData clones the config
 * objects and sets the visibility flags that the panel builders read, and populateValues copies
 * the clones into the controls. While doneInit is false, the combo and password listeners ignore
 * the events that population fires. The host's call to ok() validates the controls, writes them
 * back into the clones through syncValues, and has handleOk store the clones and update or
 * auto-generate proxy actions per policy.
 */
package com.oblato.vpm.ui.apt;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.FilescanExceptionsDialog;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class APTMainPane extends AbstractPropPane {

	/**
	 * Shared by every instance and by the static initializer, so resource-loading failures in the
	 * static block are logged here too.
	 */
	static Logger logger = Logger.getLogger(APTMainPane.class);

	/**
	 * Base name given to WgResourceBundleLoader in the static initializer; the loaded bundle is
	 * kept in res and read only by initLocalization.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.apt.Resource";
	static ResourceBundle res = null;

	/**
	 * Stored server addresses that populateValues treats as the European regional option instead
	 * of a local server. syncValues only ever writes the _SPS entry back, so an address equal to
	 * the other constant becomes the _SPS one after a save.
	 */
	private static final List<String> euroServerList = Arrays.asList(new String[]{ APTGlobalObj.EURORE_REGIONAL_SERVER, APTGlobalObj.EURORE_REGIONAL_SERVER_SPS });

	// Pane size
	private static int paneWidth;
	/**
	 * paneHeight is used only when both the advanced and the proxy-server tabs are hidden;
	 * otherwise the constructor uses paneHeightWithAdvancedTab. All three sizes start from
	 * resourceDefaults and can be replaced by integers from the bundle.
	 */
	private static int paneHeight;
	private static int paneHeightWithAdvancedTab;

	// UI obj
	private IPropertyManager propManager;
	/**
	 * Final licence state given by the caller. Outside template mode a false value makes ok()
	 * force APT off, and guiComponentsState keeps the enable checkbox disabled.
	 */
	private final boolean isLicensed;

	// flag to indicate whether to do listener operation or not
	private boolean doneInit = false;

	// flag to indicate whether to use template or not
	private boolean useTemplate = false;
	
	// flag to indicate whether to show advanced tab
	private boolean showAdvancedTab = true;
	
	// flag to indicate whether to show http proxy server tab
	private boolean showProxyServerTab = true;
	
	// flag to indicate whether to allow IPv6 address in server address
	private boolean supportIPv6InServerAddr = true;

	// system param obj
	private SystemParamsObj sysParamsObj;

	// local definitions
	private static String policyTableColumnName;
	/**
	 * These display strings are static and are filled once per class load, first by
	 * resourceDefaults and then by any bundle value initLocalization finds. The instance-field
	 * initializers below read them, so they must already be set before any pane is constructed.
	 */
	private static String policyTableColumnType;
	private static String policyTableColumnApt;
	private static String strAPT;
	private static String strDesr;
	private static String strPolicies;
	private static String licenseInfo;
	private static String enableAPT;
	private static String threatTab;
	private static String threatLevel;
	private static String aptAction;
	private static String highLevel;
	private static String mediumLevel;
	private static String lowLevel;
	private static String cleanLevel;
	private static String log;
	private static String alarm;
	private static String policiesTab;
	private static String notification;
	private static String allow;
	private static String drop;
	private static String block;
	private static String quarantine;
	private static String selectAction;
	private static String enabled;
	private static String disabled;
	private static String noneTxt;
	private static String snmpTrapTxt;
	private static String emailTxt;
	private static String popupWindowTxt;
	private static String notificationStat1;
	private static String notificationStat2;
	private static String configureQuarantineServerMsg;
	private static String advancedTab;
	private static String proxyServerTab;
	private static String localServerLbl;
	private static String useLocalServerCkb;
	private static String serverAddrLbl;
	private static String serverAddrDescLbl;
	private static String licenseKeyLbl;
	private static String apiTokenLbl;
	private static String usernameLbl;
	private static String serverAddrMsg;
	private static String serverAddrWithIPv6Msg;
	private static String licenseKeyMsg;
	private static String apiTokenMsg;
	private static String advancedTopDescrLbl;
	private static String regionalServerAnyTxt;
	private static String regionalServerEuropeTxt;
	private static String regionalServerRdb;
	private static String localServerRdb;
	private static String serverLocationLbl;
	private static String featureKeyNoLicenseKeyAndApiTokenMsg;
	private static String fileExceptionsBtn;
	private static String activeGAVPolicyWarnMsg;
	private static String advancedPDFSubmitLbl;
	private static String ckbSubmitPDFLbl;
	private static String ckbAccessHttpProxyLbl;
	private static String ckbAccessHttpProxyServerLbl;
	private static String ckbAccessHttpProxyPortLbl;
	private static String ckbAccessHttpProxyAuthLbl;
	private static String ckbAccessHttpProxyUserLbl;
	private static String ckbAccessHttpProxyDomainLbl;
	private static String ckbAccessHttpProxyPasswordLbl;
	private static String strHttpProxyServer;
	
	/**
	 * Address-type names are compared by value against the selected cbxSrvAddrType item in
	 * setUIEnableInternal, so the combo model and these comparisons must use the same localized
	 * strings.
	 */
	public static String  ADDRESS_TYPE_IP;
	public static String  ADDRESS_TYPE_NAME; 
	public static String  ADDRESS_TYPE_IPV4; 
	public static String  ADDRESS_TYPE_IPV6; 
	private static String utlDialogHostEmptyMsg;
	private static String utlDialogHostWithSpaceMsg;
	private static String utlDialogInvalidateServerAddMsg;
	private static String utlDialogServerPortMsg;
	private static String utlDialogServerAuthMsg;
	private static String utlDialogValidServerAuthMsg;
	private static String utlDialogValidUserNameMsg;
	private static String utlDialogUserNameASCIICharMsg;
	private static String utlDialogEmptyDomainMsg;
	private static String utlDialogDomainASCIICharMsg;
	private static String utlDialogPasswordEmptyMsg;
	private static String utlDialogPasswordASCIICharMsg;
	
	/**
	 * authNone is the localized label shown in the auth combo, while AUTH_NOAUTH is the value
	 * stored in config; populateValues and syncValues translate between the two.
	 */
	public static String  authNone;
	public final static String AUTH_NTLM = "NTLM"; 
	public final static String AUTH_BASIC = "Basic"; 
	public final static String AUTH_NOAUTH = "NoAuth"; 

	// APT object
	private APTGlobalObj cloneAptObj;
	/**
	 * Rows of the Policies table; the table model reads it by index, and doColumnSort sorts it in
	 * place, so table row numbers and list indices always match.
	 */
	private ArrayList<PolicyEntry> policyList;
	/**
	 * Working copy of the alarm action named "APT"; the notification dialog edits it, and handleOk
	 * stores it on save.
	 */
	private AlarmActionObj cloneAlarmObj;
	/**
	 * Visibility flags are reset in initData from template mode or device version and must be
	 * final before jbInit, because the panel constructors read them to decide which controls to
	 * add.
	 */
	private boolean showCleanLog = true;
	private boolean showSubmitPDF = true;

	/**
	 * Licence key and API token taken from the APT feature's extra info in initData; they stay
	 * empty when the device is unlicensed, in template mode, or the info has no separator.
	 */
	private String aptLicenseKeyFromFeature = "";
	private String apiTokenFromFeature = "";

	// GUI objects
	private boolean hasPolicyWithGAV = false;
	/**
	 * Once set by setGUIEnabled it is never cleared, so every later enabling pass keeps editable
	 * controls disabled.
	 */
	private boolean isViewOnlyMode = false;
	/**
	 * Set by the password document listener after construction; only then are the password field
	 * contents validated and re-encrypted, so the placeholder shown for a saved password is never
	 * written back.
	 */
	private boolean passwordChanged = false;

	private JTabbedPane tbpMain = new JTabbedPane();
	/**
	 * Field initializers run after the static initializer, so these labels get the localized text;
	 * later changes to the static strings would not reach them.
	 */
	private JLabel lblActiveGAVPolicyWarn = new JLabel(activeGAVPolicyWarnMsg);
	private JLabel lblEnableAPT = new JLabel(enableAPT);
	private JCheckBox ckbEnableAPT = new JCheckBox();
	private JLabel lblLicenseInfo = new JLabel("");
	private JLabel lblInfo = new JLabel();
	private JLabel lblIcon = new JLabel();
	private JLabel lblHttpProxyServerIcon = new JLabel();
	private JLabel lblPoliciesInfo = new JLabel();
	private JLabel lblPoliciesIcon = new JLabel();
	private JLabel lblTitleThreadLevel = new JLabel(threatLevel);
	private JLabel lblTitleAptAction = new JLabel(aptAction);
	private JLabel lblTitleLog = new JLabel(log);
	private JLabel lblTitleAlarm = new JLabel(alarm);
	private JLabel lblHighLevel = new JLabel(highLevel);
	private JComboBox cbxHighAction = new JComboBox();
	private JCheckBox ckbHighLog = new JCheckBox();
	private JCheckBox ckbHighAlarm = new JCheckBox();
	private JLabel lblMediumLevel = new JLabel(mediumLevel);
	private JComboBox cbxMediumAction = new JComboBox();
	private JCheckBox ckbMediumLog = new JCheckBox();
	private JCheckBox ckbMediumAlarm = new JCheckBox();
	private JLabel lblLowLevel = new JLabel(lowLevel);
	private JComboBox cbxLowAction = new JComboBox();
	private JCheckBox ckbLowLog = new JCheckBox();
	private JCheckBox ckbLowAlarm = new JCheckBox();
	private JLabel lblCleanLevel = new JLabel(cleanLevel);
	private JLabel lblAllow = new JLabel(allow);
	private JCheckBox ckbCleanLog = new JCheckBox();
	private JComboBox cbxAPTEnalbed = new JComboBox();
	private JLabel lblNotificationStatus = new JLabel();
	private JButton btnNotification = new JButton(notification);
	private JButton btnFileExceptions = new JButton(fileExceptionsBtn);
	private JScrollPane scpPolicies = new JScrollPane();
	/**
	 * Declared before pnlProxyAction so it already exists when PoliciesPanel's constructor, run as
	 * a field initializer, adds it to the scroll pane.
	 */
	private JTable tblPolicies = new PoliciesTable(new PolicyTableModel(), new DefaultTableCellRenderer());
	private JPanel pnlThreadAction;
	/**
	 * Built during field initialization, so its constructor also installs the
	 * Select/Enabled/Disabled model on cbxAPTEnalbed before the pane's constructor body runs.
	 */
	private JPanel pnlProxyAction = new PoliciesPanel();

	private JLabel lblAdvancedTopDescr = new JLabel(advancedTopDescrLbl);
	private JRadioButton rdbRegionalServer = new JRadioButton(regionalServerRdb);
	private JLabel lblServerLocation = new JLabel(serverLocationLbl);
	/**
	 * In template mode its model holds only the "Any" entry, so index 1 (the European server) is
	 * reachable only on a real device.
	 */
	private JComboBox cbxServerRegion = new JComboBox();
	private JRadioButton rdbLocalServer = new JRadioButton(localServerRdb);
	private JCheckBox ckbSubmitPDF = new JCheckBox(ckbSubmitPDFLbl);
	private JLabel lblAdvancedPDFSubmit = new JLabel(advancedPDFSubmitLbl);
	/**
	 * These text fields are created by AdvancedPanel, which jbInit always constructs, so they are
	 * non-null even when the advanced tab is not shown.
	 */
	private JTextField txtServerAddr ;
	private JTextField txtLicenseKey ;
	private JTextField txtAPIToken ;
	private JTextField txtUsername;
	private JPanel pnlAdvanced;

	private JLabel lblHttpProxyServerInfo = new JLabel();
	private JCheckBox ckbAccessHttpProxySrv; 
	private JLabel lblSrvAddr; 
	private JLabel lblPort; 
	private JLabel lblAuth; 
	private JLabel lblHttpUsername; 
	private JLabel lblUserDomain; 
	private JLabel lblPassword; 
	/**
	 * Its item order gives the index meanings used elsewhere: with IPv6 support 0 is IPv4, 1 is
	 * IPv6 and 2 is host name; without it 0 is IP and 1 is host name.
	 */
	private JComboBox cbxSrvAddrType;
	private IntSpinner spnPort; 
	private JComboBox cbxAuth; 
	private JTextField txtHttpUsername; 
	private JTextField txtUserDomain; 
	private JPasswordField pwdPassword; 
	private JPanel pnlHttpProxyServer;
	/**
	 * CardLayout container whose card names must match the strings passed to show() in
	 * setUIEnableInternal.
	 */
	private JPanel pnlSrvAddrCardCont;   
	private JTextField txtSrvAddrName; 
	private JTextField txtSrvAddrIP;
	private IPv6HostField txtSrvAddrIPv6;

	/**
	 * Requires a non-null manager. The call order matters: the visibility flags from initData
	 * drive what jbInit builds, initialize installs the action models before populateValues
	 * selects values in them, and initializeState then applies the enabling rules.
	 */
	public APTMainPane(IPropertyManager manager, boolean isLicensed) {
		Assert.isTrue(manager != null);
		this.propManager = manager;
		this.isLicensed = isLicensed;

		// Kept false for the whole build so listeners that check it do not treat programmatic
		// value changes as user edits.
		doneInit = false;
		passwordChanged = false;

		// initData also has to come first because populateValues reads cloneAptObj and the table
		// model reads policyList.
		initData();
		jbInit();
		initialize();
		populateValues();
		initializeState();

		// handleManagedDeviceMode only reads into useTemplate and changes no control.
		if (propManager.isManagedDevice() || propManager.isDvcpManagedDevice()) {
			handleManagedDeviceMode();
		}	

		// The taller size is chosen whenever either extra tab may be present, e.g. 540 by 520 with
		// the default sizes, else 540 by 350.
		if ( (showAdvancedTab) || (showProxyServerTab) ) {
			setPreferredSize(new Dimension(paneWidth, paneHeightWithAdvancedTab));
		} else {
			setPreferredSize(new Dimension(paneWidth, paneHeight));
		}
		
		// From here on, combo selections and password edits are handled as user changes.
		doneInit = true;
	}

	/**
	 * Loads everything the pane edits into working copies and decides which optional parts are
	 * shown. Failures while reading the licence feature are logged and leave the key and token
	 * empty rather than stopping construction.
	 */
	private void initData() {

		// Only a licensed, non-template device has a real APT feature to read the server
		// credentials from.
		if (isLicensed && !propManager.isTemplateMode()) {
			ILicenseManager mgr = propManager.getLicenseManager();

			Feature feature;

			try {
				feature = mgr.getFeatureByType(Feature.FEATURE_V_APT);

				// The decrypted text is split at the first semicolon, e.g. "ab;cd;ef" gives key
				// "ab" and token "cd;ef"; with no semicolon both values stay empty.
				if (feature.getExtraInfo() != null) {
					String extInfo = EncryptWrapper.decrypt(feature.getExtraInfo());
					int index = extInfo.indexOf(";");

					if (index >= 0) {
						aptLicenseKeyFromFeature =  extInfo.substring(0, index);
						apiTokenFromFeature =  extInfo.substring(index+1);
					}
				}
			} catch (Throwable ex){
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}

		}

		// The system-parameters object is fetched again in ok() and handleOk rather than held, so
		// the save writes into whatever object the manager returns then.
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");

		// populate APT values
		if (sysParams.getAptGlobalObj() != null) {
			// Edits go to a clone so that cancelling the dialog leaves the stored object
			// untouched; only handleOk puts the clone back.
			cloneAptObj = (APTGlobalObj) sysParams.getAptGlobalObj().clone();
		} else {
			cloneAptObj = new APTGlobalObj();
		}

		// populate policy table
		policyList = getValidatedPolicies();

		// populate Alarm APT
		AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp("alarm-action", "APT");

		// With no stored "APT" alarm action, a new one is built so the notification button and the
		// save always have an object to work on.
		if (alarmObj == null) {
			logger.warn("Alarm APT does not exist. Creating one.");
			cloneAlarmObj = new AlarmActionObj("APT", "", true);
			cloneAlarmObj.setProperty(2);
			cloneAlarmObj.setType("APT");
		} else {
			cloneAlarmObj = (AlarmActionObj) alarmObj.clone();
		}
		
		// All flags start true and are then only cleared, so a mode or version that matches no
		// rule shows every part.
		supportIPv6InServerAddr = true;
		showAdvancedTab = true;
		showProxyServerTab = true;
		showCleanLog = true;
		showSubmitPDF = true;

		VPMPropertyManager vpmMgr = (VPMPropertyManager)propManager;

		// The cast assumes the manager is a VPMPropertyManager; template mode is judged by
		// template version, a device by its OS version.
		if (vpmMgr.isTemplateMode()) {
			// The oldest template versions get none of the optional parts, including the clean-log
			// row and IPv6 server addresses.
			if ( (vpmMgr.getTemplateMode() == Version.TemplateMode.v11_0) || (vpmMgr.getTemplateMode() == Version.TemplateMode.v11_4) ) {
				showAdvancedTab = false;
				showProxyServerTab = false;
				showCleanLog = false;
				supportIPv6InServerAddr = false;
				showSubmitPDF = false;
			}

			// These template versions keep the advanced tab but drop the proxy-server tab and the
			// PDF option.
			if ( (vpmMgr.getTemplateMode() == Version.TemplateMode.v11_9_4) || (vpmMgr.getTemplateMode() == Version.TemplateMode.v12_0)) {
				showProxyServerTab = false;
				showSubmitPDF = false;
			}
		} else {
			// below Fireware 11.9: no advanced tab, clean log or IPv6 server address
			if (ConfigUtils.isBelowVersion119(vpmMgr)) {
				showAdvancedTab = false;
				showCleanLog = false;
				supportIPv6InServerAddr = false;
			}

			// below Fireware 12.6: no proxy server tab or PDF submit checkbox
			if (ConfigUtils.isBelowVersion126(vpmMgr)) {
				showProxyServerTab = false;
				showSubmitPDF = false;
			}
		}

		// The result drives the warning label and whether the enable checkbox can be used at all.
		hasPolicyWithGAV = Utils.hasPolicyWithEnabledGAV(propManager);
	}

	/**
	 * Builds the Policies table rows from enabled service icons whose service is a proxy service
	 * of a supported type and whose proxy action has GAV on. Rows keep the order of the
	 * service-icon list until the user sorts.
	 */
	private ArrayList<PolicyEntry> getValidatedPolicies() {
		ArrayList<PolicyEntry> policies = new ArrayList<PolicyEntry>();

		boolean allowPop3 = false;

		// POP3 rows are allowed on devices, and in template mode only when the template's base
		// version compares at or above v11_9_4; if the comparison throws, POP3 stays excluded.
		if (propManager.isTemplateMode() ) {
			Version.TemplateMode mode = ((VPMPropertyManager)propManager).getTemplateMode();
			try {
				allowPop3 = CatalogReader.compareVersion(mode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			allowPop3 = true;
		}

		// Icons drive the list, so a service with no enabled icon never shows up even if its proxy
		// action has GAV on.
		ServiceIconObj[] svrIconArr = (ServiceIconObj[]) propManager.getPropList("service-icon");

		for (int i = 0; i < svrIconArr.length; i ++) {
			if (svrIconArr[i].isEnabled()) {
				ServiceObj svrObj = (ServiceObj) propManager.getProp("service", svrIconArr[i].getService());

				if (svrObj != null && svrObj.isProxyService()) {
					String svrType = svrObj.getProxyType();

					// "Explicit" is handled as an HTTP type from here on, in isGAVEnabled,
					// createNewPorxyAction and updateProxyAction.
					if (svrType != null && (svrType.equals("FTP") || 
							svrType.equals("HTTP") || 
							svrType.equals("Explicit") ||                   // HTTP explicit proxy
							svrType.equals("SMTP") ||
							(svrType.equals("POP3") && allowPop3) ||
							svrType.equals("IMAP"))
							) {
						if (svrType.equals("HTTP") ) {
							// HTTP proxy case needs to filter the HTTP-client policy (go through "HTTPProxy" service)
							// which is linked to HttpContentProxyActionObj
							String proxy = svrIconArr[i].getProxy();
							// An HTTP icon whose proxy action cannot be found, or is an HTTP
							// content action, is skipped instead of becoming a row.
							ProxyActionObj proxyObj = (ProxyActionObj) propManager.getProp("proxy-action", proxy);

							if (proxyObj == null || ConfigUtils.isHttpContentAction(proxyObj)) {
								continue;
							}
						} 

						// Each icon that passes becomes its own entry, so two policies that share
						// a proxy action give two rows pointing at the same action object.
						if (isGAVEnabled(svrIconArr[i].getName(), svrIconArr[i].getProxy(), svrType)) {
							policies.add(new PolicyEntry(propManager, svrIconArr[i], svrType));
						}
					}
				}
			}
		}

		return policies;
	}

	/**
	 * Returns true only when a proxy action name is given, the type is one of the five families,
	 * and the action of that type has GAV enabled. A null or empty name and any other type give
	 * false.
	 */
	private boolean isGAVEnabled(String svrName, String proxyActionName, String svrType){

		boolean isGAVEnabled = true;
		FtpProxyActionObj ftpProxyObj;
		HttpProxyActionObj httpProxyObj;
		SmtpProxyActionObj smtpProxyObj;
		Pop3ProxyActionObj pop3ProxyObj;
		ImapProxyActionObj imapProxyObj;

		// Icons with no proxy action name never reach the type lookup.
		if (proxyActionName == null || proxyActionName.isEmpty() ){
			isGAVEnabled = false;
		} else {
			if (svrType.equals("FTP")) {
				ftpProxyObj = (FtpProxyActionObj) propManager.getProp("proxy-action", proxyActionName);

				if (!ftpProxyObj.isGavEnabled()) {
					isGAVEnabled = false;
				}
			} else if (svrType.equals("HTTP") || svrType.equals("Explicit")) {
				httpProxyObj = (HttpProxyActionObj) propManager.getProp("proxy-action", proxyActionName);

				if (!httpProxyObj.isGavEnabled()) {
					isGAVEnabled = false;
				}
			} else if (svrType.equals("SMTP")) {
				smtpProxyObj = (SmtpProxyActionObj) propManager.getProp("proxy-action", proxyActionName);

				if (!smtpProxyObj.isGavEnabled()) {
					isGAVEnabled = false;
				}
			} else if (svrType.equals("POP3")) {
				pop3ProxyObj = (Pop3ProxyActionObj) propManager.getProp("proxy-action", proxyActionName);

				if (!pop3ProxyObj.isGavEnabled()) {
					isGAVEnabled = false;
				}
			} else if (svrType.equals("IMAP")) {
				imapProxyObj = (ImapProxyActionObj) propManager.getProp("proxy-action", proxyActionName);

				if (!imapProxyObj.isGavEnabled()) {
					isGAVEnabled = false;
				}
			} else {
				isGAVEnabled = false;
			}
		}

		return isGAVEnabled;
	}	

	/**
	 * Lays out the pane and wires its listeners. It reads the visibility flags set in initData,
	 * and it must run before populateValues because it creates the controls that are filled there.
	 */
	private void jbInit() {
		lblActiveGAVPolicyWarn.setForeground(Color.BLUE);
		ckbEnableAPT.setText(enableAPT);
		btnNotification.setSize(new Dimension(10, 20));

		setLayout(new BorderLayout(0, 5));
		
		// Tabs are added in a fixed order: threat actions, policies, then the optional advanced
		// and proxy-server tabs.
		pnlThreadAction = new SettingsPanel();
		tbpMain.add(pnlThreadAction, threatTab);
		tbpMain.add(pnlProxyAction, policiesTab);

		pnlAdvanced = new AdvancedPanel();
		pnlHttpProxyServer = new ProxyServerPanel();

		// AdvancedPanel and ProxyServerPanel are always built, so their fields exist for
		// setUIEnableInternal and populateValues, but each is shown only if its flag allows.
		if (showAdvancedTab) {
			tbpMain.add(pnlAdvanced, advancedTab);
		}
		
		// The proxy-server tab also needs the manager to report 12.6-or-later compatibility, on
		// top of showProxyServerTab.
		if (showProxyServerTab && ConfigUtils.isOSCompat_12_6_plus(propManager)) {
			tbpMain.add(pnlHttpProxyServer, proxyServerTab);
		}
		
		JPanel pnlMain = new JPanel(new BorderLayout(0, 3));
		pnlMain.setBorder(new EmptyBorder(0, 0, 2 ,0) );
		add(pnlMain, BorderLayout.NORTH);
		add(tbpMain, BorderLayout.CENTER);

		pnlMain.add(lblActiveGAVPolicyWarn, BorderLayout.WEST);
		pnlMain.add(ckbEnableAPT, BorderLayout.SOUTH);
		
		// The licence notice is placed only where populateValues also fills it: template mode or
		// an unlicensed device.
		if (propManager.isTemplateMode() || !isLicensed) {
			pnlMain.add(lblLicenseInfo, BorderLayout.NORTH);
		}

		JPanel pnlBottom = new JPanel(new BorderLayout(5, 5));
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlBottom.add(btnPanel, BorderLayout.NORTH);
		btnPanel.add(btnNotification);
		btnPanel.add(Box.createHorizontalStrut(11));
		btnPanel.add(lblNotificationStatus);
		
		// The file-exceptions button is added only for 12.0-or-later compatibility; its enabled
		// state is still managed in setUIEnableInternal.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			pnlBottom.add(btnFileExceptions, BorderLayout.WEST);
		}
		
		add(pnlBottom, BorderLayout.SOUTH);

		// Toggling APT re-runs the enabling rules, which turns the threat, policy, advanced and
		// proxy controls on or off together.
		ckbEnableAPT.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		// Selecting rows by mouse re-runs the enabling rules so the bulk Enabled/Disabled combo
		// becomes usable once any row is selected.
		tblPolicies.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				try {
					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Bulk editor for the Policies tab: choosing Enabled or Disabled applies it to each
		// selected row and then resets the combo to its prompt.
		cbxAPTEnalbed.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (!doneInit) {
					return;
				}

				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Index 0 is the prompt entry; returning here also stops the reset below
						// from acting as a second choice, since it fires its own SELECTED event.
						if (cbxAPTEnalbed.getSelectedIndex() <= 0) {
							return;
						}

						String displayVal = (String) cbxAPTEnalbed.getSelectedItem();

						if (displayVal == null) {
							return;
						}

						// Row indices are used directly as policyList indices, which works because
						// sorting reorders policyList itself.
						int[] selectedRowArr = tblPolicies.getSelectedRows();

						if (selectedRowArr.length == 0){
							return;
						}

						for (int i = 0; i < selectedRowArr.length; i ++) {
							// Only the display value changes here. For example, a row shown as
							// Enabled set to Disabled now differs from its original value, so
							// isChanged becomes true and handleOk acts on it.
							PolicyEntry pe = policyList.get(selectedRowArr[i]);

							if (pe != null) {
								// update pe entry
								pe.setDisplayAPTEnabled(displayVal);
							}
						}

						// The table model reads the entries live, so a repaint is enough to show
						// the new values.
						tblPolicies.revalidate();
						tblPolicies.repaint();

						// update gui state
						guiComponentsState();

						// reset
						cbxAPTEnalbed.setSelectedIndex(0);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// The dialog edits a LogNotificationObj copy, and the five fields are copied back into
		// cloneAlarmObj only when the dialog returns 0, so cancelling leaves the alarm unchanged.
		btnNotification.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae){
				try {
					LogNotificationObj logNotificationObj = new LogNotificationObj();
					logNotificationObj.setSnmpTrapEnabled(cloneAlarmObj.getTrapEnable());
					logNotificationObj.setNotificationEnabled(cloneAlarmObj.getRmtActionEnable());
					logNotificationObj.setNotificationType(cloneAlarmObj.getRmtActionType());
					logNotificationObj.setLaunchInterval(cloneAlarmObj.getLaunchInterval());
					logNotificationObj.setRepeatCount(cloneAlarmObj.getRepeatCount());

					// popup dialog
					Container c = getTopLevelAncestor();
					CommonPropDialog notifyDlg = null;

					// The dialog is owned by the pane's top-level window; anything that is not a
					// Dialog is cast to Frame.
					if (c instanceof Dialog) {
						notifyDlg = new NotificationDialog((Dialog)c, logNotificationObj, true, propManager);
					} else {
						notifyDlg = new NotificationDialog((Frame)c, logNotificationObj, true, propManager);
					}

					notifyDlg.snapToOffCenter(c);
					notifyDlg.setVisible(true);

					// updateNotificationLbl must run after the copy-back so the status text
					// reflects the new settings.
					if (notifyDlg.getReturnCode() == 0) {
						cloneAlarmObj.setTrapEnable(logNotificationObj.isSnmpTrapEnabled());
						cloneAlarmObj.setRmtActionEnable(logNotificationObj.isNotificationEnabled());
						cloneAlarmObj.setRmtActionType(logNotificationObj.getNotificationType());
						cloneAlarmObj.setLaunchInterval(logNotificationObj.getLaunchInterval());
						cloneAlarmObj.setRepeatCount(logNotificationObj.getRepeatCount());

						updateNotificationLbl();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		
		// The listener is attached only when the PDF option exists, matching the panel, which adds
		// the checkbox only then.
		if (showSubmitPDF)
		{
			ckbSubmitPDF.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					guiComponentsState();
				}
			});
		}

		// Radio listeners act only on SELECTED, so switching between regional and local re-runs
		// the enabling rules once rather than once per button.
		rdbRegionalServer.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
			}
		});

		rdbLocalServer.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
			}
		});

		cbxServerRegion.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
			}
		});

		// The dialog works on the property manager directly, and nothing here reads a result from
		// it.
		btnFileExceptions.addActionListener(e -> {
			try {
				Container c = getTopLevelAncestor();
				CommonPropDialog fileExceptionsDlg = null;

				if (c instanceof Dialog) {
					fileExceptionsDlg = new FilescanExceptionsDialog((Dialog)c, propManager, true);
				} else {
					fileExceptionsDlg = new FilescanExceptionsDialog((Frame)c, propManager, true);
				}

				fileExceptionsDlg.snapToOffCenter(c);
				fileExceptionsDlg.setVisible(true);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		});

	}

	/**
	 * Builds the status text from the alarm's trap and remote-action flags. One active channel
	 * uses the single-slot format and both use the two-slot format; e.g. trap on with an "Email"
	 * remote action gives "Notification: SNMP Trap, Email" with the default strings.
	 */
	private void updateNotificationLbl()
	{

		if (!cloneAlarmObj.getTrapEnable() && !cloneAlarmObj.getRmtActionEnable())
		{
			String text = MessageFormat.format(notificationStat1, new Object[] { noneTxt });
			lblNotificationStatus.setText(text);
		}
		else if (cloneAlarmObj.getTrapEnable() && !cloneAlarmObj.getRmtActionEnable())
		{
			String text = MessageFormat.format(notificationStat1, new Object[] { snmpTrapTxt });
			lblNotificationStatus.setText(text);
		}
		else if (!cloneAlarmObj.getTrapEnable() && cloneAlarmObj.getRmtActionEnable())
		{
			// Any remote-action type other than "Email" is shown as the pop-up window text.
			if (cloneAlarmObj.getRmtActionType().equals("Email")) {
				String text = MessageFormat.format(notificationStat1, new Object[] { emailTxt });
				lblNotificationStatus.setText(text);
			} else {
				String text = MessageFormat.format(notificationStat1, new Object[] { popupWindowTxt });
				lblNotificationStatus.setText(text);
			}
		} else {
			// With both enabled, the trap always comes first in the two-slot message.
			if (cloneAlarmObj.getRmtActionType().equals("Email")) {
				String text = MessageFormat.format(notificationStat2, new Object[] { snmpTrapTxt, emailTxt });
				lblNotificationStatus.setText(text);
			} else {
				String text = MessageFormat.format(notificationStat2, new Object[] { snmpTrapTxt, popupWindowTxt });
				lblNotificationStatus.setText(text);
			}
		}

	}

	/**
	 * The same action array backs all three combos, so setActionComboBoxVal and
	 * getActionComboBoxVal rely on these four localized strings.
	 */
	private void initialize() {
		String actionArr[] = {allow, drop, block, quarantine};

		cbxHighAction.setModel(new DefaultComboBoxModel(actionArr));
		cbxMediumAction.setModel(new DefaultComboBoxModel(actionArr));
		cbxLowAction.setModel(new DefaultComboBoxModel(actionArr));

		updateNotificationLbl();
		// The regional radio is the default; populateValues switches to the local radio when a
		// non-European server is stored.
		rdbRegionalServer.setSelected(true);
	}

	/**
	 * Every call puts the pane into view-only mode, and since setUIEnableInternal requires that
	 * flag to be false for any control to be enabled, all editable controls end up disabled
	 * whatever the argument.
	 */
	public void setGUIEnabled(boolean bool) {
		isViewOnlyMode = true;
		ckbEnableAPT.setEnabled(false);

		setUIEnableInternal(bool);
	}

	/**
	 * Applies enabled states from the argument and view-only mode; bool is true only when APT is
	 * enabled and usable. Controls on the advanced and proxy tabs add conditions of their own, and
	 * the method also picks which address card is visible.
	 */
	private void setUIEnableInternal(boolean bool) {

		btnNotification.setEnabled(bool && !isViewOnlyMode);

		btnFileExceptions.setEnabled(bool && !isViewOnlyMode);
		cbxHighAction.setEnabled(bool && !isViewOnlyMode);
		cbxMediumAction.setEnabled(bool && !isViewOnlyMode);
		cbxLowAction.setEnabled(bool && !isViewOnlyMode);
		ckbHighAlarm.setEnabled(bool && !isViewOnlyMode);
		ckbMediumAlarm.setEnabled(bool && !isViewOnlyMode);
		ckbLowAlarm.setEnabled(bool && !isViewOnlyMode);
		ckbHighLog.setEnabled(bool && !isViewOnlyMode);
		ckbMediumLog.setEnabled(bool && !isViewOnlyMode);
		ckbLowLog.setEnabled(bool && !isViewOnlyMode);
		ckbCleanLog.setEnabled(bool && !isViewOnlyMode);
		cbxAPTEnalbed.setEnabled(bool && !isViewOnlyMode);
		tblPolicies.setEnabled(bool && !isViewOnlyMode);

		// When editing is allowed, the bulk combo is re-enabled only if rows are selected,
		// overriding the general setting just applied.
		if ( bool && !isViewOnlyMode) {
			int[] selectedRowArr = tblPolicies.getSelectedRows();
			cbxAPTEnalbed.setEnabled(selectedRowArr.length > 0);
		}
		
		// The advanced controls are touched only when that tab exists, since the flag also decides
		// whether the rows were laid out.
		if (showAdvancedTab) {
			if (bool && !isViewOnlyMode && ckbEnableAPT.isSelected()) {
				if (showSubmitPDF) {
					ckbSubmitPDF.setEnabled(bool && !isViewOnlyMode);
				}
				rdbRegionalServer.setEnabled(true);
				rdbLocalServer.setEnabled(true);
				// The region combo is usable only with the regional radio, and the local server
				// fields only with the local radio.
				cbxServerRegion.setEnabled(!isViewOnlyMode && rdbRegionalServer.isSelected());

				boolean localSelected = rdbLocalServer.isSelected();
				txtServerAddr.setEnabled(localSelected);
				txtLicenseKey.setEnabled(localSelected);
				txtAPIToken.setEnabled(localSelected);
				txtUsername.setEnabled(localSelected);

			} else {
				if (showSubmitPDF) {
					ckbSubmitPDF.setEnabled(false);
				}
				rdbRegionalServer.setEnabled(false);
				rdbLocalServer.setEnabled(false);
				cbxServerRegion.setEnabled(false);
				txtServerAddr.setEnabled(false);
				txtLicenseKey.setEnabled(false);
				txtAPIToken.setEnabled(false);
				txtUsername.setEnabled(false);
			}
		}
		
		// The proxy checkbox can be ticked only while APT is enabled; the remaining proxy fields
		// follow the checkbox.
		if (showProxyServerTab) {
			boolean isProxyServerEnabled = false;

			if (bool && !isViewOnlyMode && ckbEnableAPT.isSelected()) {
				ckbAccessHttpProxySrv.setEnabled(true);
				isProxyServerEnabled = ckbAccessHttpProxySrv.isSelected();
			} else {
				ckbAccessHttpProxySrv.setEnabled(false);
				isProxyServerEnabled = false;
			}

			// Every field is first set from the checkbox; the block below may then disable the
			// credential fields again.
			lblSrvAddr.setEnabled(isProxyServerEnabled);
			cbxSrvAddrType.setEnabled(isProxyServerEnabled);
			txtSrvAddrIP.setEnabled(isProxyServerEnabled);
			txtSrvAddrIPv6.setEnabled(isProxyServerEnabled);
			txtSrvAddrName.setEnabled(isProxyServerEnabled);
			lblPort.setEnabled(isProxyServerEnabled);
			spnPort.setEnabled(isProxyServerEnabled);
			lblAuth.setEnabled(isProxyServerEnabled);
			cbxAuth.setEnabled(isProxyServerEnabled);
			lblHttpUsername.setEnabled(isProxyServerEnabled);
			txtHttpUsername.setEnabled(isProxyServerEnabled);
			lblUserDomain.setEnabled(isProxyServerEnabled);
			txtUserDomain.setEnabled(isProxyServerEnabled);
			lblPassword.setEnabled(isProxyServerEnabled);
			pwdPassword.setEnabled(isProxyServerEnabled);
	
			if(isProxyServerEnabled){
				// credentials are only used when an authentication method (not "None") is chosen
				boolean isProxyAuthEnabled = cbxAuth.getSelectedIndex() != 2;
	
				// Index 2 of the auth combo is the authNone entry, so with None chosen the
				// username, domain and password are greyed out.
				lblHttpUsername.setEnabled(isProxyAuthEnabled);
				txtHttpUsername.setEnabled(isProxyAuthEnabled);
				lblUserDomain.setEnabled(isProxyAuthEnabled);
				txtUserDomain.setEnabled(isProxyAuthEnabled);
				lblPassword.setEnabled(isProxyAuthEnabled);
				pwdPassword.setEnabled(isProxyAuthEnabled);
	
				// Only one address field is visible, chosen from the type combo; unknown or null
				// selections fall back to the IP card.
				CardLayout crdLmge = (CardLayout)(pnlSrvAddrCardCont.getLayout());
				// With IPv6 support the IPv6 card can be shown; without it the IPv6 field is not
				// in the card panel and only name or IP cards exist.
				if (supportIPv6InServerAddr) { 
					String strAddrType = (String) cbxSrvAddrType.getSelectedItem();
					if (strAddrType != null && strAddrType.equals(ADDRESS_TYPE_NAME))
						crdLmge.show(pnlSrvAddrCardCont, "txtSrvAddrName");
					else if (strAddrType != null && strAddrType.equals(ADDRESS_TYPE_IPV6))
						crdLmge.show(pnlSrvAddrCardCont, "txtSrvAddrIPv6");
					else
						crdLmge.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
				} else {
					String strAddrType = (String) cbxSrvAddrType.getSelectedItem();
					if (strAddrType != null && strAddrType.equals(ADDRESS_TYPE_NAME))
						crdLmge.show(pnlSrvAddrCardCont, "txtSrvAddrName");
					else
						crdLmge.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
				}
			}			
		}
	}

	/**
	 * Runs the enabling rules once after population so the initial control states match the loaded
	 * values.
	 */
	private void initializeState() {
		guiComponentsState();
	}

	/**
	 * Central enabling rule called by almost every listener. It decides the warning label, whether
	 * APT can be toggled, and whether the rest of the pane is editable.
	 */
	private void guiComponentsState() {

		// The warning shows whenever no proxy policy has GAV on, except on an unlicensed device,
		// where the licence notice takes its place.
		if (propManager.isTemplateMode()) {
			lblActiveGAVPolicyWarn.setVisible(!hasPolicyWithGAV);
		} else if (!isLicensed) {
			lblActiveGAVPolicyWarn.setVisible(false);
		} else {
			lblActiveGAVPolicyWarn.setVisible(!hasPolicyWithGAV);
		}

		// For example, a licensed device with no GAV policy gets a disabled checkbox, which then
		// disables every other control below.
		boolean enabled = !isViewOnlyMode && (isLicensed || propManager.isTemplateMode()) && hasPolicyWithGAV;
		ckbEnableAPT.setEnabled(enabled);

		// The rest of the pane is editable only if the checkbox is enabled and ticked.
		if (!isViewOnlyMode && ckbEnableAPT.isEnabled() && ckbEnableAPT.isSelected()) {
			setUIEnableInternal(true);
		} else {
			setUIEnableInternal(false);
		}

	}

	/**
	 * Copies the cloned APT settings into the controls and, when the proxy tab exists, attaches
	 * the password listener. It runs before doneInit is set, so the listener does not mark the
	 * password as changed while it is being filled in.
	 */
	private void populateValues() {

		// MessageFormat fills {0} of the licence text with the APT name, e.g. "APT Blocker license
		// will be required..." with the defaults.
		if (propManager.isTemplateMode() || !isLicensed) {
			lblLicenseInfo.setText(MessageFormat.format(licenseInfo, new Object[] {strAPT}));
			lblLicenseInfo.setForeground(Color.RED);
		}

		// Selecting this can fire the checkbox listener, which only re-runs the enabling rules, so
		// it is harmless during population.
		ckbEnableAPT.setSelected(cloneAptObj.getAptEnabledFlag());

		// high
		setActionComboBoxVal(cbxHighAction, cloneAptObj.getHigh().getAction());

		ckbHighLog.setSelected(cloneAptObj.getHigh().getLog());
		ckbHighAlarm.setSelected(cloneAptObj.getHigh().isAlarmOn());

		// medium
		setActionComboBoxVal(cbxMediumAction, cloneAptObj.getMedium().getAction());

		ckbMediumLog.setSelected(cloneAptObj.getMedium().getLog());
		ckbMediumAlarm.setSelected(cloneAptObj.getMedium().isAlarmOn());

		// low
		setActionComboBoxVal(cbxLowAction, cloneAptObj.getLow().getAction());

		ckbLowLog.setSelected(cloneAptObj.getLow().getLog());
		ckbLowAlarm.setSelected(cloneAptObj.getLow().isAlarmOn());

		// clean
		if (cloneAptObj.getLogClean() != null) {
			// A missing clean-log value is treated as unchecked.
			ckbCleanLog.setSelected(cloneAptObj.getLogClean());
		} else {
			ckbCleanLog.setSelected(false);
		}
		
		//advanced tab
		if (showAdvancedTab) {
			//Submit PDF check box
			if (showSubmitPDF) {
				// The PDF checkbox is filled only when it exists; its value is saved back only
				// under the same condition in syncValues.
				ckbSubmitPDF.setSelected(cloneAptObj.getSubmitPDF());
			}
			
			// aptServerObj
			if ( (cloneAptObj.getAPTServer() == null) || (!cloneAptObj.getAPTServer().isEnabled()) ) {
				// No server or a disabled one means the default regional "Any" option, and the
				// local fields are cleared.
				rdbRegionalServer.setSelected(true);
				txtServerAddr.setText("");
				txtLicenseKey.setText("");
				txtAPIToken.setText("");
				txtUsername.setText("");
			} else {

				// A European address shows as the regional option with index 1 only on devices; in
				// template mode the region combo has only one entry, so the address is shown as a
				// local server instead.
				if ( (euroServerList.contains(cloneAptObj.getAPTServer().getAddress())) && (!propManager.isTemplateMode() ) ) {
					rdbRegionalServer.setSelected(true);
					cbxServerRegion.setSelectedIndex(1);
					txtServerAddr.setText("");
					txtLicenseKey.setText("");
					txtAPIToken.setText("");
					txtUsername.setText("");
				} else {
					rdbLocalServer.setSelected(true);
					txtServerAddr.setText(cloneAptObj.getAPTServer().getAddress());
					txtUsername.setText(cloneAptObj.getAPTServer().getUsername());

					// The encrypted credential is preferred; it is decrypted and split at the
					// first semicolon, the same format syncValues writes.
					String cred = cloneAptObj.getAPTServer().getCredential();
					String licenseKey = cloneAptObj.getAPTServer().getLicenseKey();
					String apiToken = cloneAptObj.getAPTServer().getAPIToken();
					
					// A decrypted credential without a semicolon leaves the key and token fields
					// as they were, which is empty from construction.
					if ( (cred != null) && (!cred.isEmpty()) ) {
						String decrypedCred = EncryptWrapper.decrypt(cred);
						int index = decrypedCred.indexOf(";");

						if (index >= 0) {
							txtLicenseKey.setText(decrypedCred.substring(0, index));
							txtAPIToken.setText(decrypedCred.substring(index+1));
						}
					} else if ( (licenseKey != null ) && (!licenseKey.isEmpty()) && (apiToken != null ) && (!apiToken.isEmpty()) ) {
						// Plain key and token are used only when both are non-empty; otherwise
						// both fields are cleared.
						txtLicenseKey.setText(licenseKey);
						txtAPIToken.setText(apiToken);
					} else {
						txtLicenseKey.setText("");
						txtAPIToken.setText("");
					}
				}
			}
		}
		
		if (showProxyServerTab) {
			// A missing or disabled proxy server resets the tab to defaults: unchecked, empty
			// addresses, port 8080 and no authentication.
			if ( (cloneAptObj.getAPTProxyServer() == null) || (!cloneAptObj.getAPTProxyServer().isEnabled()) ) {
				ckbAccessHttpProxySrv.setSelected(false);
				txtSrvAddrIP.setText("");
				txtSrvAddrIPv6.setText("");
				txtSrvAddrName.setText("");
				spnPort.setValue(8080);
				cbxAuth.setSelectedItem(authNone);
				txtHttpUsername.setText("");
				txtUserDomain.setText("");
				pwdPassword.setText("");
			} else {
				ckbAccessHttpProxySrv.setSelected(cloneAptObj.getAPTProxyServer().isEnabled());
				// A null address is treated as empty so the checks below can run.
				String srvAddr = cloneAptObj.getAPTProxyServer().getProxyServerAddr();
				if (srvAddr == null) 
					srvAddr = "";
				if (supportIPv6InServerAddr) { 
					// An empty address or a valid IPv4 one goes to the IP field; otherwise a valid
					// IPv6 address goes to the IPv6 field and anything else is treated as a host
					// name.
					if (!srvAddr.equals("") && !IpHelper.isValidIp(srvAddr)) {
						if (IpHelper.isValidIPv6(srvAddr)) {
							cbxSrvAddrType.setSelectedIndex(1);
							txtSrvAddrIPv6.setText(srvAddr);
						} else {
							cbxSrvAddrType.setSelectedIndex(2);
							txtSrvAddrName.setText(srvAddr);
						}
					} else {
						cbxSrvAddrType.setSelectedIndex(0);
						txtSrvAddrIP.setText(srvAddr);
					}
				} else {
					// Without IPv6 support, anything that is not empty and not a valid IP is shown
					// as a host name at index 1.
					if (!srvAddr.equals("") && !IpHelper.isValidIp(srvAddr)) {
						cbxSrvAddrType.setSelectedIndex(1);
						txtSrvAddrName.setText(srvAddr);
					} else {
						cbxSrvAddrType.setSelectedIndex(0);
						txtSrvAddrIP.setText(srvAddr);
					}
				}
				// The stored port goes into the spinner as is; validateValues checks the range
				// before saving.
				spnPort.setValue(cloneAptObj.getAPTProxyServer().getProxyPort());
				String auth = cloneAptObj.getAPTProxyServer().getProxyAuth();
				// The stored "NoAuth" keyword is shown as the localized None label so it matches
				// an entry in the auth combo.
				if (AUTH_NOAUTH.equals(auth))
					auth = authNone;
				cbxAuth.setSelectedItem(auth);
				txtHttpUsername.setText( cloneAptObj.getAPTProxyServer().getProxyUserName() );
				txtUserDomain.setText( cloneAptObj.getAPTProxyServer().getProxyUserDomain() );
					
				//Has password saved before, display 21 placeholder characters.
				String password = cloneAptObj.getAPTProxyServer().getProxyPassword();

				// The stored password is never shown; any non-empty value becomes a fixed run of
				// spaces, and passwordChanged stays false so syncValues keeps the stored one.
				if(password != null && password.length() > 0)
					pwdPassword.setText( "                     " );
				else
					pwdPassword.setText("");
			}
						
			// Any insert or removal after construction marks the password as edited, so validation
			// and re-encryption apply; attribute changes are ignored.
			pwdPassword.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate ( DocumentEvent event ){
				}
				
				public void insertUpdate ( DocumentEvent event ){
					// Both handlers also tell the host the content state, which getContentState
					// always reports as true.
					if ( doneInit ) {
						passwordChanged = true;
						fireContentStatus(getContentState());
					}
				}

				public void removeUpdate ( DocumentEvent event ){
					if ( doneInit ) {
						passwordChanged = true;
						fireContentStatus(getContentState());
					}
				}
			});
		}

		// Runs the enabling rules after every value is set, because the selections above decide
		// which fields are enabled.
		guiComponentsState();
	}

	/**
	 * Maps the stored action keyword to its localized combo entry. Any value other than Allow,
	 * Block or Drop, including null, selects Quarantine.
	 */
	private void setActionComboBoxVal(JComboBox combo, String action) {

		if ("Allow".equals(action)) {
			combo.setSelectedItem(allow);
		} else if ("Block".equals(action)) {
			combo.setSelectedItem(block);
		} else if ("Drop".equals(action)) {
			combo.setSelectedItem(drop);
		} else {
			// This fallback is why an empty or unknown stored action reappears as Quarantine and
			// is saved as Quarantine.
			combo.setSelectedItem(quarantine);
		}

	}

	/**
	 * Reverse of setActionComboBoxVal: turns the localized selection back into the stored keyword.
	 */
	private String getActionComboBoxVal(JComboBox combo) {
		String selectedAction = (String)combo.getSelectedItem();

		// Only a null selection gives an empty keyword; any other unrecognized text counts as
		// Quarantine.
		if (selectedAction == null) {
			return "";
		}

		if (selectedAction.equals(allow)) {
			return "Allow";
		} else if (selectedAction.equals(block)) {
			return "Block";
		} else if (selectedAction.equals(drop)) {
			return "Drop";
		} else {
			return "Quarantine";
		}
	}

	/**
	 * Always reports valid content; real checks happen in validateValues during ok().
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Writes the controls back into cloneAptObj; ok() calls it only after validateValues has
	 * passed. Disabling APT clears both the server and proxy-server settings, so they are not kept
	 * when APT is off.
	 */
	private void syncValues() {
		// prompt about other inheritance settings in template mode
		if (propManager.isTemplateMode() && templateValsChanged()) {
			// In template mode the inheritance prompt appears whenever APT is ticked, since
			// templateValsChanged only checks the checkbox.
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "apt");
		}

		// High
		cloneAptObj.setAptEnabledFlag(ckbEnableAPT.isSelected());
		cloneAptObj.getHigh().setAction(getActionComboBoxVal(cbxHighAction));
		cloneAptObj.getHigh().setLog(ckbHighLog.isSelected());

		// A ticked alarm stores the alarm action name "APT", linking the level to cloneAlarmObj;
		// unticked stores an empty name.
		String alarm = ckbHighAlarm.isSelected() ? "APT" : "";
		cloneAptObj.getHigh().setAlarm(alarm);

		// Medium	
		cloneAptObj.getMedium().setAction(getActionComboBoxVal(cbxMediumAction));
		cloneAptObj.getMedium().setLog(ckbMediumLog.isSelected());

		alarm = ckbMediumAlarm.isSelected() ? "APT" : "";
		cloneAptObj.getMedium().setAlarm(alarm);

		// Low
		cloneAptObj.getLow().setAction(getActionComboBoxVal(cbxLowAction));
		cloneAptObj.getLow().setLog(ckbLowLog.isSelected());

		alarm = ckbLowAlarm.isSelected() ? "APT" : "";
		cloneAptObj.getLow().setAlarm(alarm);

		// Clean
		cloneAptObj.setLogClean(ckbCleanLog.isSelected());
		//Advanced tab
		if ( !ckbEnableAPT.isSelected() )
		{
			// The PDF flag is left as it was here because it is written only in the enabled
			// branch.
			cloneAptObj.setAPTServer(null);
			cloneAptObj.setAPTProxyServer(null);
		} else {
			
			//advanced tab
			if (!showAdvancedTab)
			{
				// When the advanced tab is hidden for the version, no server is written even if
				// one was stored before.
				cloneAptObj.setAPTServer(null);
			} else {
				//Save Submit PDF check box
				if (showSubmitPDF)
				{
					// Only written when the option exists, so older targets keep whatever PDF
					// value was loaded.
					cloneAptObj.setSubmitPDF(ckbSubmitPDF.isSelected());
				}
				if (rdbRegionalServer.isSelected()) {
					// Index 0 ("Any") stores no server; index 1 stores the European server with
					// the key and token from the licence feature.
					if (cbxServerRegion.getSelectedIndex() == 0) {
						cloneAptObj.setAPTServer(null);
					} else if (cbxServerRegion.getSelectedIndex() == 1) {

						// An existing server object is reused and overwritten, so fields not set
						// here keep their previous values.
						if (cloneAptObj.getAPTServer() == null) {
							cloneAptObj.setAPTServer(new APTGlobalObj.APTServerObj());
						}

						cloneAptObj.getAPTServer().setEnabled(true);
						// The _SPS address is always written, whichever European constant was
						// loaded.
						cloneAptObj.getAPTServer().setAddress(APTGlobalObj.EURORE_REGIONAL_SERVER_SPS);
						cloneAptObj.getAPTServer().setLicenseKey(aptLicenseKeyFromFeature);
						cloneAptObj.getAPTServer().setAPIToken(apiTokenFromFeature);
						cloneAptObj.getAPTServer().setUsername("");
						// The credential is the licence key and API token joined by a semicolon
						// and encrypted, the form populateValues and initData split again.
						String encrCred = EncryptWrapper.encrypt(aptLicenseKeyFromFeature + ";" + apiTokenFromFeature);
						cloneAptObj.getAPTServer().setCredential(encrCred);
					}
				} else {
					// The local branch saves the trimmed text fields; validateValues has already
					// required a usable address, key and token.
					if (cloneAptObj.getAPTServer() == null) {
						cloneAptObj.setAPTServer(new APTGlobalObj.APTServerObj());
					}

					cloneAptObj.getAPTServer().setEnabled(true);
					cloneAptObj.getAPTServer().setAddress(txtServerAddr.getText().trim());
					cloneAptObj.getAPTServer().setLicenseKey(txtLicenseKey.getText().trim());
					cloneAptObj.getAPTServer().setAPIToken(txtAPIToken.getText().trim());
					cloneAptObj.getAPTServer().setUsername(txtUsername.getText().trim());
					// The credential is built from the just-trimmed key and token, so it always
					// matches the plain fields stored alongside it.
					String encrCred = EncryptWrapper.encrypt(cloneAptObj.getAPTServer().getLicenseKey() + ";" + cloneAptObj.getAPTServer().getAPIToken());
					cloneAptObj.getAPTServer().setCredential(encrCred);
				}
			}
			//Http Proxy Server
			if ( !showProxyServerTab) {
				// A hidden tab or an unticked checkbox both remove the proxy server, so it is
				// stored only when explicitly enabled.
				cloneAptObj.setAPTProxyServer(null);
			} else if(!ckbAccessHttpProxySrv.isSelected()){
				cloneAptObj.setAPTProxyServer(null);
			} else {
				// An existing proxy object is reused, so a password not re-entered stays stored.
				if (cloneAptObj.getAPTProxyServer() == null) {
					cloneAptObj.setAPTProxyServer(new APTGlobalObj.APTProxyServerObj());
				}

				cloneAptObj.getAPTProxyServer().setEnabled(ckbAccessHttpProxySrv.isSelected());

				if (supportIPv6InServerAddr) { 
					// The address comes from the field for the chosen type; the IPv6 field text is
					// stored untrimmed.
					int nIndex = cbxSrvAddrType.getSelectedIndex();
					if (nIndex == 2) {
						String svrAddr = txtSrvAddrName.getText();
						if (svrAddr == null)
							svrAddr = "";
						cloneAptObj.getAPTProxyServer().setProxyServerAddr(svrAddr.trim());
					} else if (nIndex == 1)
						cloneAptObj.getAPTProxyServer().setProxyServerAddr(txtSrvAddrIPv6.getText());
					else {
						// The IP branch also covers any unexpected index, matching the fallback
						// card in setUIEnableInternal.
						String svrAddr = txtSrvAddrIP.getText();
						if (svrAddr == null) 
							svrAddr = "";
						cloneAptObj.getAPTProxyServer().setProxyServerAddr(svrAddr.trim());
					}
				} else {
					// Without IPv6 support the host name is at index 1 and everything else is the
					// IP field.
					if ( cbxSrvAddrType.getSelectedIndex() == 1) {
						String svrAddr = txtSrvAddrName.getText();
						if (svrAddr == null)
							svrAddr = "";
						cloneAptObj.getAPTProxyServer().setProxyServerAddr(svrAddr.trim());
					} else {
						String svrAddr = txtSrvAddrIP.getText();
						if (svrAddr == null)
							svrAddr = "";
						cloneAptObj.getAPTProxyServer().setProxyServerAddr(svrAddr.trim());
					}
				}

				// getLegalValue is used so the stored port stays inside the spinner's 1 to 65535
				// range.
				cloneAptObj.getAPTProxyServer().setProxyPort(spnPort.getLegalValue());

				String auth = (String)cbxAuth.getSelectedItem();
				if (auth == null) auth = "";
				auth = auth.trim();
				// The localized None label is stored as "NoAuth", the reverse of the mapping in
				// populateValues.
				if (auth.equals(authNone)){
					auth = AUTH_NOAUTH;
				}
				cloneAptObj.getAPTProxyServer().setProxyAuth(auth);

				// Username and domain are stored for both NTLM and Basic, even though only NTLM
				// requires a domain in validation.
				if ( auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC) ) {
					cloneAptObj.getAPTProxyServer().setProxyUserName(txtHttpUsername.getText().trim());
					cloneAptObj.getAPTProxyServer().setProxyUserDomain(txtUserDomain.getText().trim());

					// Only a typed password is encrypted and stored; otherwise the existing
					// encrypted value stays as it was.
					if(passwordChanged){
						String encryptedPasswd = EncryptWrapper.encrypt(new String(pwdPassword.getPassword()));
						cloneAptObj.getAPTProxyServer().setProxyPassword(encryptedPasswd);
					}
				} else { //"NoAuth"
					// Without authentication all three credential fields are cleared, dropping any
					// saved password.
					cloneAptObj.getAPTProxyServer().setProxyUserName("");
					cloneAptObj.getAPTProxyServer().setProxyUserDomain("");
					cloneAptObj.getAPTProxyServer().setProxyPassword("");
				}
			}
		}

	}

	/**
	 * Reports a template change whenever APT is ticked, so syncValues prompts about inheritance
	 * settings in that case.
	 */
	private boolean templateValsChanged() {

		if ( ckbEnableAPT.isSelected() ) {
			return true;
		} else {
			return false;
		}

	}

	private void handleManagedDeviceMode() {

		if (sysParamsObj != null) {
			useTemplate = sysParamsObj.getDVCPclient().getUseTemplate();
		}
	}

	/**
	 * Returns 0 on success and 1 when validation fails. Unlicensed devices skip validation: APT is
	 * forced off in the clone, which is placed into the current system-parameters object, and no
	 * policy changes are applied.
	 */
	public int ok() {

		if ((!isLicensed) && (!propManager.isTemplateMode())) {
			cloneAptObj.setAptEnabledFlag(false);
			SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
			sysParams.setAptGlobalObj(cloneAptObj);

			return 0;
		}
		// A validation failure returns before syncValues, so the clones keep their old values and
		// the user can correct the input.
		if (!validateValues()) {
			return 1;
		}

		// The template restriction state is captured before syncing so it can be compared with the
		// state after the save.
		ConfigUtils.TemplateRestrictionFeatures oldFeat = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
		
		if (propManager.isTemplateMode()) {
			oldFeat = ConfigUtils.hasTemplateRestrictionFeature( propManager);
		}

		// syncValues must precede handleOk, which stores cloneAptObj as it is at that moment.
		syncValues();

		handleOk();

		// After the save the template check compares old and new restriction features and may
		// update the template version.
		if (propManager.isTemplateMode()) {
			ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), oldFeat, propManager);
		}

		return 0;
	}

	/**
	 * Stores the APT clone and alarm clone, then applies each changed policy row to its proxy
	 * action. Rows sharing an action are grouped so one edit cannot silently change another policy
	 * that uses the same action.
	 */
	public void handleOk() {

		// The clone replaces the APT object in the fetched system parameters before they are put
		// back.
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		sysParams.setAptGlobalObj(cloneAptObj);
		propManager.putProp(sysParams);

		propManager.putProp(cloneAlarmObj);

		// A shallow copy is consumed here so that policyList and the table rows stay as they are.
		ArrayList<PolicyEntry> cloneList = (ArrayList<PolicyEntry>) policyList.clone();	

		// Each pass removes one entry and pulls every other entry with the same proxy action name
		// into its group, so each action is handled once.
		while (cloneList.size() > 0) {

			PolicyEntry pe = (PolicyEntry) cloneList.remove(0);

			// Rows without a proxy action cannot be applied and are skipped.
			if (pe.getProxyActionObj() == null) {
				continue;
			}

			String proxyActName = pe.getProxyActionObj().getName();
			ArrayList<PolicyEntry> entryList = new ArrayList<PolicyEntry>();
			entryList.add(pe);

			// check all the entries which has same obj
			for (int i = 0; i < cloneList.size(); i ++) {
				// Unchanged entries go to the front of the group and changed ones to the back, so
				// an unchanged policy ends any chance of an in-place update.
				PolicyEntry peInList = (PolicyEntry) cloneList.get(i);

				// same proxy action policy
				if (peInList.getProxyActionObj() != null && 
						proxyActName.equals(peInList.getProxyActionObj().getName())){

					if (peInList.isChanged() == false) {
						entryList.add(0, peInList);
					} else {
						entryList.add(peInList);
					}

					// Removing while iterating needs the index stepped back, or the entry that
					// moves into this slot would be skipped.
					cloneList.remove(peInList);
					i--;
				}
			}

			// check all PolicyEntries and update objs
			boolean firstEntry = true;
			// The group size is taken before the loop empties the list; it is compared with how
			// many policies in config use the action.
			int listSize = entryList.size();

			// firstEntry is true only for the first entry processed. For example, with action A
			// shared by two policies and only one changed, the unchanged entry comes first, clears
			// firstEntry, and the changed one gets a new action, so the other policy keeps A.
			while (entryList.size() > 0){
				PolicyEntry tmp = (PolicyEntry) entryList.remove(0);

				// An unchanged entry needs no write but still counts as the first entry processed.
				if (tmp.isChanged() == false) {
					// if there is an unchanged entry, the first entry will be picked up, set firstEntry to false
					firstEntry = false;
				} else {
					ProxyActionObj proxyActObj = tmp.getProxyActionObj();

					if (proxyActObj == null) {
						firstEntry = false;
						continue;
					}

					// The usage count comes from the whole configuration, not just this table, so
					// policies outside the list also block an in-place update.
					int usedCount = Utils.proxyActionUsedByPolicyCount(propManager, proxyActObj);

					// An action used by no policy is never edited in place; a copy is made and the
					// entry's icon is pointed to it.
					if (usedCount == 0) {
						// proxy action is not used by any policy, generate a new one

						createNewPorxyAction(propManager, tmp);
					} else if (usedCount == 1) {
						// previous proxy action obj is only used by one policy, use it

						if (!proxyActObj.isPredefined()) {
							// insert to config
							updateProxyAction(propManager, tmp);
						} else {
							// A predefined action is never modified; even with one user the change
							// goes into a new generated copy.
							createNewPorxyAction(propManager, tmp);
						}
					} else if (firstEntry && (usedCount == listSize) && (!proxyActObj.isPredefined())) {
						// multiple policies with same proxy action.
						// the first PolicyEntry in the entryList has not changed, found the first PolicyEntry in the entryList which is changed
						// and all policies use same proxy action

						// insert to config
						updateProxyAction(propManager, tmp);
					} else {
						// generate a new one

						createNewPorxyAction(propManager, tmp);
					}

					// After the first changed entry is handled, every later changed entry in the
					// group gets its own copy. For example, three changed rows on non-predefined A
					// used by exactly three policies: the first updates A, the other two each get
					// a new action.
					firstEntry = false;
				}
			}
		}

		// remove AutoGen proxy action which is not used by any policy anymore
		Utils.removeDanglingAutoGenProxyActions(propManager);
	}

	/**
	 * Makes a generated copy of the entry's proxy action with its APT flag set from the row, and
	 * points the entry's service icon at the copy. Types outside the five families do nothing.
	 */
	private void createNewPorxyAction (IPropertyManager proMng, PolicyEntry policyEntry) {
		ProxyActionObj proActObj = policyEntry.getProxyActionObj();

		if (proActObj == null) {
			return;
		}

		// Each branch clones the action before calling genNewObject, so the source object is never
		// passed in directly.
		String svrType = policyEntry.getProxyType();

		// Every branch is the same apart from the action class, and each logs the source action
		// rather than the new one.
		if (svrType.equals("SMTP")) {
			SmtpProxyActionObj smtpActObj = (SmtpProxyActionObj) proActObj;
			// The new object takes its name from genNewObject, which gets the source name as a
			// base.
			smtpActObj = (SmtpProxyActionObj)smtpActObj.clone();
			SmtpProxyActionObj  autoGenSmtpActObj = SmtpProxyActionObj.genNewObject(proMng, smtpActObj, smtpActObj.getName());
			autoGenSmtpActObj.setDescr("Created by Policy Manager");
			autoGenSmtpActObj.setAutoGenerated(true);
			// The APT flag is true only when the row shows the localized Enabled text.
			autoGenSmtpActObj.setAptEnabledFlag(enabled.equals(policyEntry.getDisplayAPTEnabled()));

			logger.info("generate a new SmtpProxyActionObj: " + proActObj);

			// Repointing the icon is what links the policy to the copy;
			// Utils.removeDanglingAutoGenProxyActions later deletes generated actions no longer
			// used.
			policyEntry.getServiceIconObj().setProxy(autoGenSmtpActObj.getName());
		} else if (svrType.equals("FTP")) {
			FtpProxyActionObj ftpActObj = (FtpProxyActionObj) proActObj;
			ftpActObj = (FtpProxyActionObj)ftpActObj.clone();
			FtpProxyActionObj autoGenFtpActObj = FtpProxyActionObj.genNewObject(proMng, ftpActObj, ftpActObj.getName());
			autoGenFtpActObj.setDescr("Created by Policy Manager");
			autoGenFtpActObj.setAutoGenerated(true);
			autoGenFtpActObj.setAptEnabledFlag(enabled.equals(policyEntry.getDisplayAPTEnabled()));

			logger.info("generate a new FtpProxyActionObj: " + proActObj);

			policyEntry.getServiceIconObj().setProxy(autoGenFtpActObj.getName());
		} else if (svrType.equals("HTTP") || svrType.equals("Explicit")) {		// HTTP explicit proxy
			HttpProxyActionObj httpActObj = (HttpProxyActionObj) proActObj;
			httpActObj = (HttpProxyActionObj)httpActObj.clone();
			HttpProxyActionObj autoGenHttpActObj = HttpProxyActionObj.genNewObject(proMng, httpActObj, httpActObj.getName());
			autoGenHttpActObj.setDescr("Created by Policy Manager");
			autoGenHttpActObj.setAutoGenerated(true);
			autoGenHttpActObj.setAptEnabledFlag(enabled.equals(policyEntry.getDisplayAPTEnabled()));

			logger.info("generate a new HttpProxyActionObj: " + proActObj);

			policyEntry.getServiceIconObj().setProxy(autoGenHttpActObj.getName());
		} else if (svrType.equals("POP3")) {
			Pop3ProxyActionObj pop3ActObj = (Pop3ProxyActionObj) proActObj;
			pop3ActObj = (Pop3ProxyActionObj)pop3ActObj.clone();
			Pop3ProxyActionObj autoGenPop3ActObj = Pop3ProxyActionObj.genNewObject(proMng, pop3ActObj, pop3ActObj.getName());
			autoGenPop3ActObj.setDescr("Created by Policy Manager");
			autoGenPop3ActObj.setAutoGenerated(true);
			autoGenPop3ActObj.setAptEnabledFlag(enabled.equals(policyEntry.getDisplayAPTEnabled()));

			logger.info("generate a new Pop3ProxyActionObj: " + proActObj);

			policyEntry.getServiceIconObj().setProxy(autoGenPop3ActObj.getName());
		} else if (svrType.equals("IMAP")) {
			ImapProxyActionObj imapActObj = (ImapProxyActionObj) proActObj;
			imapActObj = (ImapProxyActionObj)imapActObj.clone();
			ImapProxyActionObj autoGenImapActObj = ImapProxyActionObj.genNewObject(proMng, imapActObj, imapActObj.getName());
			autoGenImapActObj.setDescr("Created by Policy Manager");
			autoGenImapActObj.setAutoGenerated(true);
			autoGenImapActObj.setAptEnabledFlag(enabled.equals(policyEntry.getDisplayAPTEnabled()));

			logger.info("generate a new ImapProxyActionObj: " + proActObj);

			policyEntry.getServiceIconObj().setProxy(autoGenImapActObj.getName());
		}
	}

	/**
	 * Sets the APT flag on the existing proxy action from the row's display value and stores it.
	 * handleOk calls it only when the action is not predefined and no other policy would be
	 * affected.
	 */
	private void updateProxyAction ( IPropertyManager proMng, PolicyEntry policyEntry){
		ProxyActionObj proActObj = policyEntry.getProxyActionObj();

		if (proActObj == null) {
			return;
		}

		String svrType = policyEntry.getProxyType();

		// All five branches do the same update and differ only in the log message; an unknown type
		// does nothing.
		if (svrType.equals("SMTP")) {
			proActObj.setAptEnabledFlag( enabled.equals (policyEntry.getDisplayAPTEnabled()) );
			proMng.putProp(proActObj);

			logger.info("update SmtpProxyActionObj: " + proActObj);
		} else if (svrType.equals("FTP")) {
			proActObj.setAptEnabledFlag( enabled.equals (policyEntry.getDisplayAPTEnabled()) );
			proMng.putProp(proActObj);

			logger.info("update FtpProxyActionObj: " + proActObj);
		} else if (svrType.equals("HTTP") || svrType.equals("Explicit")) {
			proActObj.setAptEnabledFlag( enabled.equals (policyEntry.getDisplayAPTEnabled()) );
			proMng.putProp(proActObj);

			logger.info("update HttpProxyActionObj: " + proActObj);
		} else if (svrType.equals("POP3")) {
			proActObj.setAptEnabledFlag( enabled.equals (policyEntry.getDisplayAPTEnabled()) );
			proMng.putProp(proActObj);

			logger.info("update Pop3ProxyActionObj: " + proActObj);
		} else if (svrType.equals("IMAP")) {
			proActObj.setAptEnabledFlag( enabled.equals (policyEntry.getDisplayAPTEnabled()) );
			proMng.putProp(proActObj);

			logger.info("update IMapProxyActionObj: " + proActObj);
		}

	}
	
	/**
	 * Checks the controls in a fixed order and stops at the first problem, showing an error and
	 * usually selecting the tab that holds it. Returns true only if everything passes; the
	 * quarantine prompt can also cancel the save.
	 */
	private boolean validateValues() {
		boolean configured = true;
		
		// Using Quarantine at any level needs the quarantine server configured; DLPUtil may ask
		// the user, and a false answer fails validation.
		if ( ("Quarantine".equals(getActionComboBoxVal(cbxHighAction))) || 
				("Quarantine".equals(getActionComboBoxVal(cbxMediumAction))) || 
				("Quarantine".equals(getActionComboBoxVal(cbxLowAction))) ) {	
			configured = DLPUtil.configureQuarantineServer(propManager, this);
		}

		// The server checks apply only when APT is ticked and the matching tab is shown; otherwise
		// the values are not saved anyway.
		if ( (configured) ) {
			if ( (showAdvancedTab) && (ckbEnableAPT.isSelected()) ) {
				// The European option needs the key and token from the licence feature, since
				// syncValues writes those; on a device without them the save is refused.
				if ( (!propManager.isTemplateMode()) && (rdbRegionalServer.isSelected()) && (cbxServerRegion.getSelectedIndex() == 1) 
						&& ((aptLicenseKeyFromFeature == null) || (aptLicenseKeyFromFeature.isEmpty()) 
								|| (apiTokenFromFeature == null) || (apiTokenFromFeature.isEmpty())
								     ) ) {
					UtilDialog.error(getTopLevelAncestor(), featureKeyNoLicenseKeyAndApiTokenMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlAdvanced);
					
					return false;
				} else if (rdbLocalServer.isSelected()) {
					if (supportIPv6InServerAddr){
						// An address is rejected when empty, when it is an IP that isValidHostIP
						// reports on, or when isValidHostName reports on it and it is not a valid
						// IPv6 address.
						String serverAddr =txtServerAddr.getText().trim();
						if (serverAddr.equals("") || ( IpHelper.isValidIp(serverAddr) && IpHelper.isValidHostIP(serverAddr) != null ) 
								|| ( IpHelper.isValidHostName(serverAddr) != null && !IpHelper.isValidIPv6(serverAddr) )) {
							UtilDialog.error(getTopLevelAncestor(), serverAddrWithIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlAdvanced);
							
							return false;
						}
					} else {
						String serverAddr =txtServerAddr.getText().trim();
						// Without IPv6 support the same checks run without the IPv6 exception, and
						// the message omits IPv6.
						if (serverAddr.equals("") || ( IpHelper.isValidIp(serverAddr) && IpHelper.isValidHostIP(serverAddr) != null ) || ( IpHelper.isValidHostName(serverAddr) != null ) ) {
							UtilDialog.error(getTopLevelAncestor(), serverAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlAdvanced);
							
							return false;
						}
					}
					
					// Key and token are both required for a local server, since syncValues builds
					// the credential from them.
					if (txtLicenseKey.getText().trim().equals("") ) {
						UtilDialog.error(getTopLevelAncestor(), licenseKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpMain.setSelectedComponent(pnlAdvanced);
						
						return false;
					}
					
					if (txtAPIToken.getText().trim().equals("") ) {
						UtilDialog.error(getTopLevelAncestor(), apiTokenMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpMain.setSelectedComponent(pnlAdvanced);
						
						return false;
					}
				} 
			}
			
			//Http Proxy server
			if ( (showProxyServerTab) && (ckbEnableAPT.isSelected()) && (ckbAccessHttpProxySrv.isSelected()) ){
				// Check valid ip or host address format.
				if (supportIPv6InServerAddr) {
					// The address check depends on the type index: host name at 2, IPv6 at 1,
					// otherwise IPv4.
					int nIndex = cbxSrvAddrType.getSelectedIndex();
					if (nIndex == 2) {
						String szHostName = txtSrvAddrName.getText().trim();
						if( szHostName.equals("") ) {
							String msg = utlDialogHostEmptyMsg;
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrName.requestFocusInWindow();
							return false;
						}
		
						String msg = IpHelper.isValidHostName(szHostName);
						if( msg != null ) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrName.requestFocusInWindow();
							return false;
						}
					} else if (nIndex == 1) {
						// The IPv6 field must be non-empty and pass its own content check.
						if ( txtSrvAddrIPv6.getText().equals("") || txtSrvAddrIPv6.validateContent() != null) {
							String msg = utlDialogInvalidateServerAddMsg;
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtSrvAddrIPv6.requestFocusInWindow();
							return false;
						}
					} else {
						// isUsableHostIP returns a message for an unusable address; that message
						// is replaced by the generic invalid-address text.
						String msg = IpHelper.isUsableHostIP(txtSrvAddrIP.getText());
						if ( msg != null ) {
							msg = utlDialogInvalidateServerAddMsg;
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrIP.requestFocusInWindow();
							return false;
						}
					}
				} else {
					// Without IPv6 support a host name only has to be non-empty and contain no
					// spaces; its format is not checked further.
					if ( cbxSrvAddrType.getSelectedIndex() == 1) {
						String szHostName = txtSrvAddrName.getText().trim();
						if( szHostName.equals("") ) {
							String msg = utlDialogHostEmptyMsg;//Host Name cannot be empty.
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrName.requestFocusInWindow();
							return false;
						}
		
						if (szHostName.indexOf(" ") != -1) {
							String msg = utlDialogHostWithSpaceMsg;// Host Name cannot contain spaces.
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrName.requestFocusInWindow();
							return false;
						}
					} else {
						String msg = IpHelper.isUsableHostIP(txtSrvAddrIP.getText());
						if ( msg != null ) {
							msg = utlDialogInvalidateServerAddMsg;
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtSrvAddrIP.requestFocusInWindow();
							return false;
						}
					}
				}
				
				// Check valid value range
				String msg = spnPort.containValidValue();
								
				// The spinner's range message is appended to the localized port label, giving one
				// error for the port field.
				if ( msg != null ) {				
					msg = utlDialogServerPortMsg + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlHttpProxyServer);
					spnPort.requestFocusInWindow();
					return false;
				}
		
				// A null selection and a value that is not one of the three combo entries give
				// different messages.
				String auth = (String)cbxAuth.getSelectedItem();
				msg = utlDialogServerAuthMsg;
				if ( auth == null ) {	// Please specify the value of 'Server authentication'.
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlHttpProxyServer);
					cbxAuth.requestFocusInWindow();
					return false;
				}
		
				auth = auth.trim();
		
				msg = utlDialogValidServerAuthMsg;//Please specify a valid value of 'Server authentication'.
				// authNone is accepted here and mapped to "NoAuth" only in syncValues.
				if ( !(auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC) || auth.equals(authNone)) ) {
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlHttpProxyServer);
					cbxAuth.requestFocusInWindow();
					return false;
				}
		
				msg = "";
		
				// NTLM and Basic both need a non-empty ASCII username; the domain is checked for
				// NTLM only.
				if ( auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC) ) {
					msg = txtHttpUsername.getText().trim();
					if( msg.equals("") ) {//Please enter 'Username'.
						msg = utlDialogValidUserNameMsg;
						UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpMain.setSelectedComponent(pnlHttpProxyServer);
						txtHttpUsername.requestFocusInWindow();
						return false;
					}
					if( !ConfigUtils.isAscii(msg)) {//'Username' must contain ASCII characters only.
						msg = utlDialogUserNameASCIICharMsg;
						UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpMain.setSelectedComponent(pnlHttpProxyServer);
						txtHttpUsername.requestFocusInWindow();
						return false;
					}
		
					if ( auth.equals(AUTH_NTLM) ) {
						msg = txtUserDomain.getText().trim();
						if ( msg.equals("") ) {//Please enter 'User domain'.
							msg = utlDialogEmptyDomainMsg;
							UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtUserDomain.requestFocusInWindow();
							return false;
						}
						
						if ( !ConfigUtils.isAscii(msg)) {//'User domain' must contain ASCII characters only.
							msg = utlDialogDomainASCIICharMsg;
							UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							txtUserDomain.requestFocusInWindow();
							return false;
						}
					}
		
					// The password is checked only if typed after load, so a stored password shown
					// as placeholder spaces is accepted unchanged.
					if (passwordChanged) {
						msg = new String(pwdPassword.getPassword());
						if(msg.equals("")){//Please enter 'Password'.
							msg = utlDialogPasswordEmptyMsg;
							UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							pwdPassword.requestFocusInWindow();
							return false;
						}
						if ( !ConfigUtils.isAscii(msg)) {//'Password' must contain ASCII characters only.
							msg = utlDialogPasswordASCIICharMsg;
							UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
							tbpMain.setSelectedComponent(pnlHttpProxyServer);
							pwdPassword.requestFocusInWindow();
							return false;
						}
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the built-in values for every static string and size before the bundle is read, so each
	 * key missing from the bundle keeps its default.
	 */
	private static void resourceDefaults() {
		// Default pane sizes in pixels used by the constructor: 540 wide, and 350 or 520 high.
		paneWidth = 540;
		paneHeight = 350;
		paneHeightWithAdvancedTab = 520;
		strAPT = "APT Blocker";
		policyTableColumnName = "Policy Name";
		policyTableColumnType = "Proxy Type";
		policyTableColumnApt = "APT";
		strDesr = "<html>The APT Blocker will take effect when Gateway AntiVirus is enabled.</html>";
		strPolicies = "<html>You can enable APT Blocker only for policies that have Gateway AntiVirus enabled.</html>";
		licenseInfo = "<html>{0} license will be required to activate this feature on the device.</html>";
		enableAPT = "Enable APT Blocker";
		threatTab = "Threat actions";
		threatLevel = "Threat Level";
		aptAction = "Action";
		highLevel = "High";
		mediumLevel = "Medium";
		lowLevel = "Low";
		cleanLevel = "Clean";
		log = "Log";
		alarm = "Alarm";
		policiesTab = "Policies";
		notification = "Notification Settings";
		allow = "Allow";
		drop = "Drop";
		block = "Block";
		quarantine = "Quarantine";
		selectAction = "Select action";
		enabled = "Enabled";
		disabled = "Disabled";
		noneTxt = "None";
		snmpTrapTxt = "SNMP Trap";
		emailTxt = "Email";
		popupWindowTxt = "Pop-up Window";
		notificationStat1 = "Notification: {0}";
		notificationStat2 = "Notification: {0}, {1}";
		// Two single quotes are MessageFormat's escape for one quote, so the action name is shown
		// in quotes when formatted.
		configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
		advancedTab = "Advanced";
		proxyServerTab = "HTTP Proxy Server";
		localServerLbl = "<html><b>Local Server</b></html>";
		useLocalServerCkb = "Send APT Blocker requests to a local on-premise server";
		serverAddrLbl = "Server Address:";
		serverAddrDescLbl = "<html>Specify an IPv4 or IPv6 address, or a host name.</html>";
		licenseKeyLbl = "License Key:";
		apiTokenLbl = "API Token:";
		usernameLbl = "User Name:";
		serverAddrMsg = "Enter the host name or IP address of the local server.";
		serverAddrWithIPv6Msg = "Enter the IPv4, IPv6, or host name address, of the local server.";
		licenseKeyMsg = "Enter a license key.";
		apiTokenMsg = "Enter an API token.";
		advancedTopDescrLbl = "<html>The Firebox sends APT Blocker requests to the nearest located server data center by default. You can select to from several options to send APT Blocker requests to a different data center location.</html>";
		regionalServerAnyTxt = "Any (Default)";
		regionalServerEuropeTxt = "Europe";
		regionalServerRdb = "Send APT Blocker requests to a location-specific server";
		localServerRdb = "Send APT Blocker requests to a local on-premises server";
		serverLocationLbl = "Server Region:";
		featureKeyNoLicenseKeyAndApiTokenMsg = "The APT feature key does not contain the license key and API token.";
		fileExceptionsBtn = "File Exceptions...";
		activeGAVPolicyWarnMsg = "<html><b>Warning:</b> APT Blocker requires one or more active proxy policies with Gateway AntiVirus enabled.</html>";
		advancedPDFSubmitLbl = "<html>In Fireware v12.7.x, you can choose whether APT Blocker submits unrecognized PDF files to the data center for analysis. " +
			"In other versions of Fireware, APT Blocker always submits unrecognized PDF files for analysis.</html>";
		ckbSubmitPDFLbl = "Submit PDF files to the data center for analysis";
		ckbAccessHttpProxyLbl = "Connect to the APT Blocker server with an HTTP proxy server";
		ckbAccessHttpProxyServerLbl = "Server Address:"; 
		ckbAccessHttpProxyPortLbl = "Server Port:";
		ckbAccessHttpProxyAuthLbl = "Server Authentication:";
		ckbAccessHttpProxyUserLbl = "User Name:";
		ckbAccessHttpProxyDomainLbl = "User Domain:";
		ckbAccessHttpProxyPasswordLbl = "Password:";
		strHttpProxyServer = "Connection with an HTTP Proxy Server is for Fireware OS v12.7 and higher.";
		
		// The address-type and auth labels set here are also the values compared in
		// setUIEnableInternal, populateValues and validateValues.
		ADDRESS_TYPE_IP = "IP Address";
		ADDRESS_TYPE_NAME = "Host Name";
		ADDRESS_TYPE_IPV4 = "IPv4 Address";
		ADDRESS_TYPE_IPV6 = "IPv6 Address";		
		authNone = "None";
		utlDialogHostEmptyMsg = "Host Name cannot be empty.";
		utlDialogHostWithSpaceMsg = "Host Name cannot contain spaces.";
		utlDialogInvalidateServerAddMsg = "Invalid server address.";
		utlDialogServerPortMsg = "'Server port'";
		utlDialogServerAuthMsg = "Please specify the value of 'Server authentication'.";
		utlDialogValidServerAuthMsg = "Please specify a valid value of 'Server authentication'.";
		utlDialogValidUserNameMsg = "Please enter 'Username'.";
		utlDialogUserNameASCIICharMsg ="'Username' must contain ASCII characters only.";
		utlDialogEmptyDomainMsg = "Please enter 'User domain'.";
		utlDialogDomainASCIICharMsg = "'User domain' must contain ASCII characters only.";
		utlDialogPasswordEmptyMsg = "Please enter 'Password'.";
		utlDialogPasswordASCIICharMsg = "'Password' must contain ASCII characters only. ";
	}

	/**
	 * Replaces each default with the bundle value when getResStr returns non-null. The order of
	 * lookups matters because a failure stops the rest.
	 */
	private static void initLocalization() {
		String str = null;

		// The three sizes are parsed as integers; a non-numeric bundle value throws, ending this
		// method early, and the static initializer logs it, leaving later strings at their
		// defaults.
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.paneWidth");
		if (str != null) {
			paneWidth = Integer.parseInt(str);
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.paneHeight");
		if (str != null) {
			paneHeight = Integer.parseInt(str);
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.paneHeightWithAdvancedTab");
		if (str != null) {
			paneHeightWithAdvancedTab = Integer.parseInt(str);
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.policyTableColumnName");
		if (str != null) {
			policyTableColumnName = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.policyTableColumnType");
		if (str != null) {
			policyTableColumnType = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.policyTableColumnApt");
		if (str != null) {
			policyTableColumnApt = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.licenseInfo");
		if (str != null) {
			licenseInfo = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.threatTab");
		if (str != null) {
			threatTab = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.enableAPT");
		if (str != null) {
			enableAPT = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.threatLevel");
		if (str != null) {
			threatLevel = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.aptAction");
		if (str != null) {
			aptAction = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.highLevel");
		if (str != null) {
			highLevel = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.mediumLevel");
		if (str != null) {
			mediumLevel = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.lowLevel");
		if (str != null) {
			lowLevel = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.cleanLevel");
		if (str != null) {
			cleanLevel = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.log");
		if (str != null) {
			log = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.alarm");
		if (str != null) {
			alarm = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.policiesTab");
		if (str != null) {
			policiesTab = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.notification");
		if (str != null) {
			notification = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.enabled");
		if (str != null) {
			enabled = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.disabled");
		if (str != null) {
			disabled = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.selectAction");
		if (str != null) {
			selectAction = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.strAPT");
		if (str != null) {
			strAPT = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.strDesr");
		if (str != null) {
			strDesr = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.strPolicies");
		if (str != null) {
			strPolicies = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.configureQuarantineServerMsg");
		if (str != null) {
			configureQuarantineServerMsg = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.allow");
		if (str != null) {
			allow = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.drop");
		if (str != null) {
			drop = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.block");
		if (str != null) {
			block = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.quarantine");
		if (str != null) {
			quarantine = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.noneTxt");
		if (str != null) {
			noneTxt = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.snmpTrapTxt");
		if (str != null) {
			snmpTrapTxt = str;
		}	

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.emailTxt");
		if (str != null) {
			emailTxt = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.popupWindowTxt");
		if (str != null) {
			popupWindowTxt = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.notificationStat1");
		if (str != null) {
			notificationStat1 = str;
		}
		

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.notificationStat2");
		if (str != null) {
			notificationStat2 = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.advancedTab");
		if (str != null) {
			advancedTab = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.proxyServerTab");
		if (str != null) {
			proxyServerTab = str;
		}	
				
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.localServerLbl.2");
		if (str != null) {
			localServerLbl = str;
		}	

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.useLocalServerCkb");
		if (str != null) {
			useLocalServerCkb = str;
		}	

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.serverAddrLbl.1");
		if (str != null) {
			serverAddrLbl = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.serverAddrDescLbl");
		if (str != null) {
			serverAddrDescLbl = str;
		}	

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.licenseKeyLbl.1");
		if (str != null) {
			licenseKeyLbl = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.apiTokenLbl.1");
		if (str != null) {
			apiTokenLbl = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.usernameLbl");
		if (str != null) {
			usernameLbl = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.msg.serverAddrMsg");
		if (str != null) {
			serverAddrMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.msg.serverAddrWithIPv6Msg");
		if (str != null) {
			serverAddrWithIPv6Msg = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.msg.licenseKeyMsg");
		if (str != null) {
			licenseKeyMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.msg.apiTokenMsg");
		if (str != null) {
			apiTokenMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.advancedTopDescrLbl");
		if (str != null) {
			advancedTopDescrLbl = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.regionalServerAnyTxt");
		if (str != null) {
			regionalServerAnyTxt = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.regionalServerEuropeTxt");
		if (str != null) {
			regionalServerEuropeTxt = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.regionalServerRdb");
		if (str != null) {
			regionalServerRdb = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.localServerRdb.1");
		if (str != null) {
			localServerRdb = str;
		}

		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.serverLocationLbl");
		if (str != null) {
			serverLocationLbl = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.featureKeyNoLicenseKeyAndApiTokenMsg");
		if (str != null) {
			featureKeyNoLicenseKeyAndApiTokenMsg = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.fileExceptionsBtn");
		if (str != null) {
			fileExceptionsBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPane.ui.activeGAVPolicyWarnMsg");
		if (str != null) {
			activeGAVPolicyWarnMsg = str;
		}
		
		// proxyServerTab is looked up under two keys, and a value under this second key wins.
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.proxyServerTab");
		if (str != null) {
			proxyServerTab = str;
		}				
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyLbl");
		if (str != null) {
			ckbAccessHttpProxyLbl = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyServerLbl");
		if (str != null) {
			ckbAccessHttpProxyServerLbl = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyPortLbl");
		if (str != null) {
			ckbAccessHttpProxyPortLbl = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyAuthLbl");
		if (str != null) {
			ckbAccessHttpProxyAuthLbl = str;
		}		
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyUserLbl");
		if (str != null) {
			ckbAccessHttpProxyUserLbl = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyDomainLbl");
		if (str != null) {
			ckbAccessHttpProxyDomainLbl = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbAccessHttpProxyPasswordLbl");
		if (str != null) {
			ckbAccessHttpProxyPasswordLbl = str;
		}	

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.strHttpProxyServer.1");
		if (str != null) {
			strHttpProxyServer = str;
		}		
					  
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ADDRESS_TYPE_IP");
		if (str != null) {
			ADDRESS_TYPE_IP = str;
		}	
					  
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ADDRESS_TYPE_NAME");
		if (str != null) {
			ADDRESS_TYPE_NAME = str;
		}				
 
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ADDRESS_TYPE_IPV4");
		if (str != null) {
			ADDRESS_TYPE_IPV4 = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ADDRESS_TYPE_IPV6");
		if (str != null) {
			ADDRESS_TYPE_IPV6 = str;
		}

		// Changing authNone also changes the auth combo entry and the None mapping used when
		// saving.
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.authNone");
		if (str != null) {
			authNone = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogHostEmptyMsg");
		if (str != null) {
			utlDialogHostEmptyMsg = str;
		}		

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogHostWithSpaceMsg");
		if (str != null) {
			utlDialogHostWithSpaceMsg = str;
		}
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogInvalidateServerAddMsg");
		if (str != null) {
			utlDialogInvalidateServerAddMsg = str;
		}		

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogServerPortMsg");
		if (str != null) {
			utlDialogServerPortMsg = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogServerAuthMsg");
		if (str != null) {
			utlDialogServerAuthMsg = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogValidServerAuthMsg");
		if (str != null) {
			utlDialogValidServerAuthMsg = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogValidUserNameMsg");
		if (str != null) {
			utlDialogValidUserNameMsg = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogUserNameASCIICharMsg");
		if (str != null) {
			utlDialogUserNameASCIICharMsg = str;
		}				

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogEmptyDomainMsg");
		if (str != null) {
			utlDialogEmptyDomainMsg = str;
		}		

		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogDomainASCIICharMsg");
		if (str != null) {
			utlDialogDomainASCIICharMsg = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogPasswordEmptyMsg");
		if (str != null) {
			utlDialogPasswordEmptyMsg = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.utlDialogPasswordASCIICharMsg");
		if (str != null) {
			utlDialogPasswordASCIICharMsg = str;
		}	
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.advancedPDFSubmitLbl.1");
		if (str != null) {
			advancedPDFSubmitLbl = str;
		}		
		
		str = LocalizeUtils.getResStr(res, "APTMainPage.ui.ckbSubmitPDFLbl");
		if (str != null) {
			ckbSubmitPDFLbl = str;
		}		
		
	}

	static {

		// Defaults come first so a missing bundle or a failed lookup still leaves every string and
		// size usable.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * Table model over policyList with name, proxy type and APT state columns. Values are read
	 * live from the entries, so edits made by the bulk combo show after a repaint.
	 */
	private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {
		private String COLUMN_NAME = policyTableColumnName;
		private String COLUMN_TYPE = policyTableColumnType;
		private String COLUMN_APT = policyTableColumnApt;

		private String columnNames[] = {COLUMN_NAME, COLUMN_TYPE, COLUMN_APT};
		/**
		 * Preferred widths for the three columns, given by index through getColumnWidth;
		 * out-of-range indices get 0.
		 */
		private int columnWidths[] = {100, 60, 60};

		public PolicyTableModel() {
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getColumnWidth(int i) {
			if (i < 0 || i >= columnNames.length) {
				return 0;
			}

			return columnWidths[i];
		}

		public String getColumnName(int i) {
			if (i < 0 || i >= columnNames.length) {
				return "";
			}

			return columnNames[i];
		}

		/**
		 * The row count follows policyList directly, which initData fills before the table is
		 * shown.
		 */
		public int getRowCount() {
			return policyList.size();
		}

		/**
		 * Rows beyond the list return null, and columns other than 0 to 2 also return null.
		 */
		public synchronized Object getValueAt(int row, int colIdx) {

			if (row >= policyList.size()) {
				return null;
			}

			PolicyEntry pe = (PolicyEntry) policyList.get(row);

			if (colIdx == 0) {
				return pe.getPolicyName();
			}

			if (colIdx == 1) {
				return pe.getProxyType();
			}

			if (colIdx == 2) {
				return pe.getDisplayAPTEnabled();
			}

			return null;
		}

		/**
		 * Sorting reorders policyList itself, which keeps table row numbers equal to the list
		 * indices the bulk combo uses.
		 */
		public void doColumnSort(int col, boolean sortAsc) {
			Collections.sort(policyList, new PolicyColumnComparator(col, sortAsc));
		}
	}

	/**
	 * Compares two entries by the chosen column's string with natural String order, negated for
	 * descending; non-entries and unknown columns compare equal.
	 */
	class PolicyColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public PolicyColumnComparator(int col, boolean asc) {
			sortCol = col;
			sortAsc = asc;
		}

		public int compare(Object obj1, Object obj2) {
			if (!(obj1 instanceof PolicyEntry) || !(obj2 instanceof PolicyEntry)) {
				return 0;
			}

			PolicyEntry pe1 = (PolicyEntry) obj1;
			PolicyEntry pe2 = (PolicyEntry) obj2;

			// For example, ascending on names puts "FTP-proxy" before "HTTP-proxy", and descending
			// reverses that by negating the result.
			if (sortCol == 0) {
				int result = pe1.getPolicyName().compareTo(pe2.getPolicyName());
				return sortAsc? result : -result;
			}
			
			if (sortCol == 1) {
				int result = pe1.getProxyType().compareTo(pe2.getProxyType());
				return sortAsc? result : -result;
			}

			if (sortCol == 2) {
				int result = pe1.getDisplayAPTEnabled().compareTo(pe2.getDisplayAPTEnabled());
				return sortAsc? result : -result;
			}			
			return 0;
		}
	}

	/**
	 * Policies tab: the bulk Enabled/Disabled combo above the table and an info note below it.
	 */
	private class PoliciesPanel extends JPanel {

		public PoliciesPanel() {
			initialize();
			initComponents();
		}

		private void initialize() {
			// The prompt is kept at index 0, which the combo listener uses to ignore that entry
			// and to reset after a choice.
			String actionArr[] = {selectAction, enabled, disabled};
			cbxAPTEnalbed.setModel(new DefaultComboBoxModel(actionArr));
		}

		private void initComponents() {
			setLayout(new BorderLayout(0, 3));
			setBorder(new EmptyBorder(7, 11, 10, 10));
			
			JPanel cbxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			cbxPanel.add(cbxAPTEnalbed);
			add(cbxPanel, BorderLayout.NORTH);

			// Multiple selection lets one combo choice update many policies at once.
			tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			scpPolicies.getViewport().setBackground(Color.white);
			scpPolicies.getViewport().add(tblPolicies, null);
			add(scpPolicies, BorderLayout.CENTER);

			JPanel panel = new JPanel(new BorderLayout());
			lblPoliciesIcon.setIcon( VpmUIManager.getIcon("info.icon"));
			lblPoliciesIcon.setText("");
			lblPoliciesInfo.setText(strPolicies);
			panel.add(lblPoliciesIcon, BorderLayout.WEST);
			panel.add(lblPoliciesInfo, BorderLayout.CENTER);

			add(panel, BorderLayout.SOUTH);
		}

	}

	/**
	 * One table row for a policy's service icon, holding the proxy action looked up by the icon's
	 * proxy name. The APT state is kept as localized text, both as loaded and as currently shown.
	 */
	private class PolicyEntry {
		private String policyName;
		private String proxyType;
		private String displayAPTEnabled;
		/**
		 * Set once at load time; isChanged compares it with the displayed value to decide whether
		 * handleOk must act.
		 */
		private String origAPTEnabled;
		private IPropertyManager propMge;
		private ProxyActionObj proxyActionObj;
		private ServiceIconObj serviceIconObj;

		public PolicyEntry(IPropertyManager propMge, ServiceIconObj serviceIconObj, String proxyType) {
			this.propMge = propMge;
			this.serviceIconObj = serviceIconObj;
			this.proxyType = proxyType;

			initPolicyEntry();
		}

		private void initPolicyEntry() {
			policyName = serviceIconObj.getName();
			String proxy = serviceIconObj.getProxy();
			// A null proxy name becomes empty so the lookup can still be made.
			if ( proxy == null ) {
				proxy = "";
			}
			ProxyActionObj proxyObj = (ProxyActionObj)propMge.getProp("proxy-action", proxy);

			if (proxyObj != null) {
				proxyActionObj = proxyObj;

				// A null APT flag on the action counts as disabled.
				if (proxyActionObj.getAptEnabledFlag() != null && proxyActionObj.getAptEnabledFlag()) {
					displayAPTEnabled = enabled;
					origAPTEnabled = enabled;
				} else {
					displayAPTEnabled = disabled;
					origAPTEnabled = disabled;
				}
			} 
		}

		public String getPolicyName() {
			return policyName;
		}

		public void setPolicyName(String policyName) {
			this.policyName = policyName;
		}

		public String getProxyType() {
			return proxyType;
		}

		public void setProxyType(String proxyType) {
			this.proxyType = proxyType;
		}

		public String getDisplayAPTEnabled() {
			return displayAPTEnabled;
		}

		public void setDisplayAPTEnabled(String displayAPTEnabled) {
			this.displayAPTEnabled = displayAPTEnabled;
		}

		public String getOrigAPTEnabled() {
			return origAPTEnabled;
		}

		public void setOrigAPTEnabled(String origAPTEnabled) {
			this.origAPTEnabled = origAPTEnabled;
		}

		public ServiceIconObj getServiceIconObj() {
			return serviceIconObj;
		}

		public ProxyActionObj getProxyActionObj() {
			return proxyActionObj;
		}

		/**
		 * The comparison is on the localized Enabled/Disabled texts, so switching a row back to
		 * its original value counts as unchanged.
		 */
		public boolean isChanged() {
			return !origAPTEnabled.equals(displayAPTEnabled);
		}
	}

	/**
	 * Advanced tab: the PDF option, the regional-versus-local server choice, and the local
	 * server's address, key, token and user name. The text fields are created here, so this panel
	 * must be built before populateValues.
	 */
	private class AdvancedPanel extends JPanel {

		public AdvancedPanel() {
			initComponents();
		}

		private void initComponents(){
			// The group makes the regional and local radios mutually exclusive, which the enabling
			// rules and syncValues rely on.
			ButtonGroup buttonGroup = new ButtonGroup(); 
			
			buttonGroup.add(rdbRegionalServer);
			buttonGroup.add(rdbLocalServer);

			txtServerAddr = new JTextField();
			txtLicenseKey = new JTextField();
			txtAPIToken = new JTextField();
			txtUsername = new JTextField();
			// All four fields get a fixed width of 200 pixels while keeping the default text-field
			// height.
			Dimension dim = txtServerAddr.getPreferredSize();
			txtServerAddr.setPreferredSize(new Dimension(200, dim.height)); 
			txtLicenseKey.setPreferredSize(new Dimension(200, dim.height)); 
			txtAPIToken.setPreferredSize(new Dimension(200, dim.height)); 
			txtUsername.setPreferredSize(new Dimension(200, dim.height)); 

			setBorder(new EmptyBorder(5, 11, 10 ,10));

			VerticalFlowLayout vLayout = new VerticalFlowLayout();
			vLayout.setHgap(0);
			vLayout.setVgap(3);
			setLayout(vLayout);

			if (showSubmitPDF)
			{
				add(lblAdvancedPDFSubmit);
				add(Box.createVerticalStrut(2));
				add(ckbSubmitPDF);
				add(Box.createVerticalStrut(2));
			}
			add(lblAdvancedTopDescr);
			add(Box.createVerticalStrut(2));
			
			// regional server
			add(rdbRegionalServer);
			JPanel lblPn = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			
			add(lblPn);
			lblPn.setBorder(new EmptyBorder(0, 20, 7, 0));
			lblPn.add(lblServerLocation);
			lblPn.add(Box.createHorizontalStrut(11));
			lblPn.add(cbxServerRegion);
			cbxServerRegion.setPreferredSize(new Dimension(170, cbxServerRegion.getPreferredSize().height));

			// local server
			add(rdbLocalServer);		
			JPanel localServerPanel =  new JPanel(new BorderLayout(0, 5));
			add(localServerPanel);
			localServerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

			JLabel lblServerAddr = new JLabel(serverAddrLbl);
			JLabel lblServerAddrDesr = new JLabel(serverAddrDescLbl);
			JLabel lblLicenseKey = new JLabel(licenseKeyLbl);
			JLabel lblApiToken= new JLabel(apiTokenLbl);
			JLabel lblUserName = new JLabel(usernameLbl);

			JPanel panel = new JPanel(new SpringLayout());
			panel.setBorder(new EmptyBorder(0, 20, 0, 0));
			localServerPanel.add(panel, BorderLayout.WEST);
			panel.add(lblServerAddr);

			panel.add(Box.createHorizontalStrut(11));
			panel.add(txtServerAddr);
			// With IPv6 support a row of spacer, strut and description is added under the address
			// field, so the grid grows by one row.
			if (supportIPv6InServerAddr) {
				panel.add(Box.createHorizontalStrut(1)); 
				panel.add(Box.createHorizontalStrut(11));
				panel.add(lblServerAddrDesr);
			}
			panel.add(lblLicenseKey);
			panel.add(Box.createHorizontalStrut(11));
			panel.add(txtLicenseKey);
			panel.add(lblApiToken);
			panel.add(Box.createHorizontalStrut(11));
			panel.add(txtAPIToken);
			panel.add(lblUserName);
			panel.add(Box.createHorizontalStrut(11));
			panel.add(txtUsername);

			// The grid has three columns; 4 rows hold 12 children, and the IPv6 description row
			// brings it to 15 children in 5 rows.
			int row = 4;
			if (supportIPv6InServerAddr) {
				row = 5;
			}

			// makeCompactGrid needs the child count to equal rows times columns, which is why the
			// row count follows the IPv6 flag.
			SpringUtilities.makeCompactGrid(panel, row, 3, 0, 0, 0, 5);

			// Labels are widened to the widest preferred width so the fields line up, including
			// the region label in its own row panel.
			JLabel[] fieldArr = {lblServerLocation, lblServerAddr, lblLicenseKey, lblApiToken, lblUserName}; 

			int maxWidth = 1;

			for (JLabel lbl : fieldArr) {
				maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);		
			}

			for (JLabel lbl : fieldArr) {
				lbl.setPreferredSize(new Dimension(maxWidth, lbl.getPreferredSize().height));
			}
			
			// In template mode only "Any" is offered, so the European server can only be chosen on
			// a device.
			if (propManager.isTemplateMode()) {
				String lstServerRegionArr[] = {regionalServerAnyTxt};
				cbxServerRegion.setModel(new DefaultComboBoxModel(lstServerRegionArr));
			} else {
				String lstServerRegionArr[] = {regionalServerAnyTxt, regionalServerEuropeTxt};
				cbxServerRegion.setModel(new DefaultComboBoxModel(lstServerRegionArr));
			}
		}
	}
	
	/**
	 * Threat actions tab: a grid of level, action, alarm and log columns for the high, medium and
	 * low levels, an optional clean row, and an info note.
	 */
	private class SettingsPanel extends JPanel {
		public SettingsPanel() {
			initComponents();
		}
		
		private void initComponents() {
			setLayout(new BorderLayout(0, 3));

			JPanel tblPanel = new JPanel(new BorderLayout());
			add(tblPanel, BorderLayout.NORTH);
			
			JPanel infoPanel = new JPanel();
			tblPanel.add(infoPanel, BorderLayout.WEST);
			tblPanel.setBorder(new EmptyBorder(0, 5, 5, 5));

			infoPanel.setLayout(new GridBagLayout());
			infoPanel.setBorder(new EmptyBorder(7, 11, 10, 10));

			// The four column titles are drawn bold at the same font and size as the default label
			// font.
			Font fnt = lblTitleThreadLevel.getFont();
			lblTitleThreadLevel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize())); 
			lblTitleAptAction.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize())); 
			lblTitleLog.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize())); 
			lblTitleAlarm.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize())); 

			// Column order is level, action, alarm, log; every cell uses the same anchor, fill and
			// insets.
			infoPanel.add(lblTitleThreadLevel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(lblTitleAptAction, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(lblTitleAlarm, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(lblTitleLog, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

			// High level
			infoPanel.add(lblHighLevel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(cbxHighAction, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbHighAlarm, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbHighLog, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

			// Medium level
			infoPanel.add(lblMediumLevel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(cbxMediumAction, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbMediumAlarm, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbMediumLog, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

			// Low level
			infoPanel.add(lblLowLevel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(cbxLowAction, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbLowAlarm, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			infoPanel.add(ckbLowLog, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

			// Clean level
			if (showCleanLog) {
				// The clean row has a fixed Allow label instead of an action combo and only a log
				// checkbox.
				infoPanel.add(lblCleanLevel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
				infoPanel.add(lblAllow, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
				// A strut fills the alarm column because clean results have no alarm option.
				infoPanel.add(Box.createHorizontalStrut(1), new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
				infoPanel.add(ckbCleanLog, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
			}

			JPanel panel = new JPanel(new BorderLayout());

			lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
			lblIcon.setText("");
			lblInfo.setText(strDesr);

			panel.add(lblIcon, BorderLayout.WEST);
			panel.add(lblInfo, BorderLayout.CENTER);
			tblPanel.add(panel, BorderLayout.SOUTH);
		}
	}

	/**
	 * Proxy-server tab: an enable checkbox, address type and address cards, port, auth method and
	 * credentials. Its listeners re-run the enabling rules so the visible card and greyed fields
	 * follow each choice.
	 */
	private class ProxyServerPanel extends JPanel {
		public ProxyServerPanel() {
			initComponents();
		}

		private void initComponents(){
			ckbAccessHttpProxySrv = new JCheckBox(); 
			lblSrvAddr = new JLabel(); 
			lblPort = new JLabel(); 
			lblAuth = new JLabel(); 
			lblHttpUsername = new JLabel(); 
			lblUserDomain = new JLabel(); 
			lblPassword = new JLabel(); 
			cbxSrvAddrType = new JComboBox();
			// Port spinner with default 8080 and range 1 to 65535, the range validateValues checks
			// through containValidValue.
			spnPort = new IntSpinner(8080, 1, 65535, 1); 
			cbxAuth = new JComboBox(); 
			txtHttpUsername = new JTextField(); 
			txtUserDomain = new JTextField(); 
			pwdPassword = new JPasswordField(); 
			// This temporary panel is replaced in jbInit when the ProxyServerPanel constructor
			// returns and its result is assigned to pnlHttpProxyServer, so the tab lookups use the
			// real panel.
			pnlHttpProxyServer = new JPanel();
			pnlSrvAddrCardCont = new JPanel();
			txtSrvAddrName = new JTextField();
			txtSrvAddrIP = new IPTextField();
			txtSrvAddrIPv6 = new IPv6HostField();

			setBorder(new EmptyBorder(6, 12, 11 ,11));

			VerticalFlowLayout vLayout = new VerticalFlowLayout();
			vLayout.setAlignment(0);
			vLayout.setHgap(0);
			vLayout.setVgap(5);
			vLayout.setVerticalFill(false);

			setLayout(vLayout);

			VerticalFlowLayout vLayoutSmall = new VerticalFlowLayout();
			JPanel pnlVertical = new JPanel(vLayoutSmall);
			vLayoutSmall.setHgap(0);
			vLayoutSmall.setVgap(5);

			// The spinner's preferred height is used for every field so all rows match, each 120
			// pixels wide.
			Dimension dim = spnPort.getPreferredSize(); 
			cbxSrvAddrType.setPreferredSize( new Dimension(120, dim.height ) );
			spnPort.setPreferredSize( new Dimension(120, dim.height ) ); 
			cbxAuth.setPreferredSize( new Dimension(120, dim.height ) ); 
			txtSrvAddrIP.setPreferredSize( new Dimension(120, dim.height) );
			txtSrvAddrIPv6.setPreferredSize( new Dimension(120, dim.height) );
			txtSrvAddrName.setPreferredSize( new Dimension(120, dim.height) );
			txtHttpUsername.setPreferredSize( new Dimension(120, dim.height) );
			txtUserDomain.setPreferredSize( new Dimension(120, dim.height) );
			pwdPassword.setPreferredSize( new Dimension(120, dim.height) );

			ckbAccessHttpProxySrv.setText ( ckbAccessHttpProxyLbl );
			lblSrvAddr.setText ( ckbAccessHttpProxyServerLbl );
			lblPort.setText ( ckbAccessHttpProxyPortLbl );
			lblAuth.setText ( ckbAccessHttpProxyAuthLbl );
			lblHttpUsername.setText ( ckbAccessHttpProxyUserLbl );
			lblUserDomain.setText ( ckbAccessHttpProxyDomainLbl );
			lblPassword.setText ( ckbAccessHttpProxyPasswordLbl );
			txtHttpUsername.setText ( "" );
			pwdPassword.setText ( "" );
			txtSrvAddrName.setText ( "" );
			txtSrvAddrIP.setText ( "" );
			lblHttpProxyServerInfo.setText ( strHttpProxyServer );

			// Labels are padded to the widest preferred width plus 5; for example widths of 90, 70
			// and 80 give 95 for each.
			double width[] = { lblSrvAddr.getPreferredSize().getWidth() , 
					lblPort.getPreferredSize().getWidth() , 
					lblAuth.getPreferredSize().getWidth() , 
					lblHttpUsername.getPreferredSize().getWidth() , 
					lblUserDomain.getPreferredSize().getWidth() , 
					lblPassword.getPreferredSize().getWidth() };

			Arrays.sort(width);

			int widthVal = (int)width[width.length-1] + 5;
			dim = lblSrvAddr.getPreferredSize(); 
			lblSrvAddr.setPreferredSize(new Dimension(widthVal, dim.height));
			lblPort.setPreferredSize(new Dimension(widthVal, dim.height));
			lblAuth.setPreferredSize(new Dimension(widthVal, dim.height));
			lblHttpUsername.setPreferredSize(new Dimension(widthVal, dim.height));
			lblUserDomain.setPreferredSize(new Dimension(widthVal, dim.height));
			lblPassword.setPreferredSize(new Dimension(widthVal, dim.height));

			// The card panel made earlier is replaced here, and the cards are added under the
			// names show() uses.
			pnlSrvAddrCardCont = new JPanel(new CardLayout());  
			pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
			pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");
			// The IPv6 card is added only with IPv6 support; it is made 150 pixels wide, which is
			// also set as its minimum.
			if (supportIPv6InServerAddr) { 
				pnlSrvAddrCardCont.add(txtSrvAddrIPv6, "txtSrvAddrIPv6");
				dim = txtSrvAddrIPv6.getPreferredSize();
				txtSrvAddrIPv6.setPreferredSize(new Dimension(150, dim.height));
				txtSrvAddrIPv6.setMinimumSize(new Dimension(150, dim.height));
			}

			pnlVertical.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

			JPanel srvAddrPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			srvAddrPane.add(lblSrvAddr);
			srvAddrPane.add(Box.createHorizontalStrut(10));
			srvAddrPane.add(cbxSrvAddrType);
			srvAddrPane.add(pnlSrvAddrCardCont);

			JPanel portPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			portPane.add(lblPort);
			portPane.add(Box.createHorizontalStrut(10));
			portPane.add(spnPort);
			
			JPanel authPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			authPane.add(lblAuth);
			authPane.add(Box.createHorizontalStrut(10));
			authPane.add(cbxAuth);
			
			JPanel userPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			userPane.add(lblHttpUsername);
			userPane.add(Box.createHorizontalStrut(10));
			userPane.add(txtHttpUsername);
			
			JPanel domainPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			domainPane.add(lblUserDomain);
			domainPane.add(Box.createHorizontalStrut(10));
			domainPane.add(txtUserDomain);
			
			JPanel passwordPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
			passwordPane.add(lblPassword);
			passwordPane.add(Box.createHorizontalStrut(10));
			passwordPane.add(pwdPassword);

			pnlVertical.add(srvAddrPane);
			pnlVertical.add(portPane);
			pnlVertical.add(authPane);
			pnlVertical.add(userPane);
			pnlVertical.add(domainPane);
			pnlVertical.add(passwordPane);

			JPanel httpPxySrvPanel = new JPanel(new BorderLayout());

			// With IPv6 support the checkbox sits in its own wrapper panel added first; otherwise
			// it goes into httpPxySrvPanel.
			if (supportIPv6InServerAddr) {
				JPanel tmp = new JPanel(new BorderLayout());
				tmp.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
				add(tmp, BorderLayout.NORTH);
			} else {
				httpPxySrvPanel.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
			}

			JPanel panel = new JPanel(new BorderLayout());
			lblHttpProxyServerIcon.setIcon( VpmUIManager.getIcon("info.icon"));
			lblHttpProxyServerIcon.setText("");

			panel.add(lblHttpProxyServerIcon, BorderLayout.WEST);
			panel.add(lblHttpProxyServerInfo, BorderLayout.CENTER);

			add(httpPxySrvPanel);
			add(pnlVertical);
			add(panel, BorderLayout.SOUTH);

			// The model order fixes the index meanings used in populateValues, syncValues and
			// validateValues: IPv4, IPv6, name with IPv6 support, or IP, name without.
			if (supportIPv6InServerAddr) {
				String[] srvAddrTypeListArr = {ADDRESS_TYPE_IPV4, ADDRESS_TYPE_IPV6, ADDRESS_TYPE_NAME}; 
				cbxSrvAddrType.setModel(new DefaultComboBoxModel(srvAddrTypeListArr));
			} else {
				String[] srvAddrTypeListArr = {ADDRESS_TYPE_IP, ADDRESS_TYPE_NAME}; 
				cbxSrvAddrType.setModel(new DefaultComboBoxModel(srvAddrTypeListArr));
			}

			// A new address type only changes which card and fields are active, so the enabling
			// rules are re-run on selection.
			cbxSrvAddrType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					try {
						if (ie.getStateChange() == ItemEvent.SELECTED) {
							guiComponentsState();
						}
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});

			// The enable checkbox reacts to both SELECTED and DESELECTED so the proxy fields are
			// disabled again when it is cleared.
			ckbAccessHttpProxySrv.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					try {
						guiComponentsState(); 
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});

			// Keeping authNone third makes index 2 the None entry, which setUIEnableInternal uses
			// to disable the credential fields.
			String[] srvAuthMethodListArr = {AUTH_NTLM, AUTH_BASIC, authNone}; 
			cbxAuth.setModel(new DefaultComboBoxModel(srvAuthMethodListArr));
			cbxAuth.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					try {
						if (ie.getStateChange() == ItemEvent.SELECTED) {
							guiComponentsState();
						}
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
		}
	}
}
