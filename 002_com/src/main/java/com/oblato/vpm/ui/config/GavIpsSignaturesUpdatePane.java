/*
 * Builds and runs a settings pane for automatic signature and database updates: which update
 * categories are fetched, how often, from which HTTPS server URL, and through which optional HTTP
 * proxy and credentials. Static code sets English default texts and then replaces them with
 * localized strings from a resource bundle, all before any instance exists. The constructor reads
 * the stored SignatureUpdateObj from the property manager, works only on a clone, builds the Swing
 * layout, fills the controls from the clone and then applies enabled states. The doneInit flag
 * stays false until that sequence ends, so listeners ignore the events it causes. ok() validates
 * the controls, copies them back into the clone and stores it with putProp.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Property pane whose controls mirror one SignatureUpdateObj; callers build it with a property
 * manager and call ok() to commit, which returns 0 on success and 1 when validation or storing
 * fails.
 */
public class GavIpsSignaturesUpdatePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(GavIpsSignaturesUpdatePane.class);
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// resourceDefaults and initLocalization run only after getBundle returns, because all
			// three share this one try block.
			res = WgResourceBundleLoader.getBundle (resourceFile);
			resourceDefaults();
			// localization support
			initLocalization();
		}
		catch(Throwable ex){logger.error(ex.getMessage(), ex);}
		// Assigned outside the try, so the dialog title is set even when bundle loading or
		// localization throws.
		ERROR_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	}

	/**
	 * Fills every text field with an English fallback; it runs before initLocalization so that any
	 * key the bundle lacks still leaves a usable text rather than null.
	 */
	private static void resourceDefaults() {
		serverTitle = "Server";
		strGAV = "Gateway AntiVirus";
		strIPS = "Intrusion Prevention";
		strIPSAndAppControl = "Intrusion Prevention and Application Control";
		strDLP = "Data Loss Prevention";
		strBotnetDetection = "Botnet Detection Sites Database";
		strGeolocation = "Geolocation Database";
		strTorDb = "Tor Exit Node Database (Fireware OS v12.8.1 and higher)";
		strTorDb125 = "Tor Exit Node Database (Fireware OS v12.5.10 and higher)";
		// The {0} placeholders are filled by MessageFormat in initData; for example "{0}
		// Signatures" formatted with strDLP gives "Data Loss Prevention Signatures".
		ckbIpsSigText = "{0} Signatures";
		ckbGavSigText = "{0} Signatures";
		ckbGavEngText = "{0} Engine";
		ckbDlpSigText = "{0} Signatures";
		connectToUpdateServerText = "Connect to the update server with an HTTP proxy server";
		lblSrvAddrText = "Server address:";
		lblPortText = "Server port:";
		lblAuthText = "Server authentication:";
		lblDynDnsUserNameText = "User name:";
		lblDynDnsPasswordText = "Password:";
		lblUserDomainText = "Domain:";
		btnRestoreDefaultsText = "Restore Defaults";
		ckbEnableAutoUpdateText = "Enable automatic update";
		lblHoursText = "hour(s)";
		// Has no placeholders, so the MessageFormat call in initData returns it unchanged; a
		// localized version may use {0} to {2} for the AV, IPS and DLP service names.
		jLabel5Text = "Type the URL for the update server";
		lblIntervalText = "Interval:";
		automaticUpdateTitle = "Automatic Update";
		httpProxyTitle = "HTTP Proxy Server";
		addrIPv6Note = "<html>Specify an IPv4 or IPv6 address, or a host name.</html>";
		// Doubled single quotes are MessageFormat's escape for one literal quote, so formatting
		// with an error text E produces 'Interval' E.
		intervalMsg = "''Interval'' {0}";
		ipsSignatureMsg = "You must enable at least one of the following updates, {0} Signatures, \n {1} Signatures, \n {2} Engine or {3} Signatures.";
		updSignatureMsg = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\", \"Gateway AntiVirus Signatures\" or \"Data Loss Prevention Signatures\".";
		updSignatureMsg2 = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\", \"Gateway AntiVirus Signatures\", \"Data Loss Prevention Signatures\" or \"Botnet Detection Sites\".";
		updSignatureMsg3 = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\", \"Gateway AntiVirus Signatures\", \"Data Loss Prevention Signatures\" , \"Botnet Detection Sites\" or \"Geolocation\".";
		updSignatureMsg11_0 = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\" or \"Gateway AntiVirus Signatures\".";
		enterURLMsg = "Please enter the URL of the update server.";
		updateServerURLMsg = "The update server URL cannot contain one or more special characters.";
		hostNameErrorMsg = "Host Name cannot contain spaces.";
		invalidServerMsg = "Invalid server address.";
		serverPortMsg = "''Server port'' {0}";
		// Shown directly, not through MessageFormat, so its single quotes appear as written.
		serverAuthenticationMsg = "Please specify the value of 'Server authentication'.";
		validAuthenticationMsg = "Please specify a valid value of 'Server authentication'.";
		userNameMsg = "Please enter 'Username'.";
		usernameAsciiMsg = "'Username' must contain ASCII characters only. ";
		enterdomainMsg = "Please enter 'User domain'.";
		userDomainAsciiMsg = "'User domain' must contain ASCII characters only. ";
		enterPasswordMsg = "Please enter 'Password'.";
		passwordAsciiMsg = "'Password' must contain ASCII characters only. ";
		invalidStateMsg = "Invalid state.";
		// These texts are the entries of the address type combo; guiComponentsState compares the
		// selected item against them, so the model and these fields must hold the same strings.
		ADDRESS_TYPE_IP = "IP Address";
		ADDRESS_TYPE_NAME = "Host Name";
		ADDRESS_TYPE_IPV4 = "IPv4 Address";
		ADDRESS_TYPE_IPV6 = "IPv6 Address";
		urlNotValidMsg = "The URL must start with https://";
		urlNotValidMsg2 = "Invalid URL";
		authNone = "None";
		ckbIAVSigTxt = "IntelligentAV Updates";
		updSignatureOS12PlusMsg = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\", \"Gateway AntiVirus Signatures\", \"IntelligentAV Updates\", \"Data Loss Prevention Signatures\", \"Botnet Detection Sites\", \"Geolocation\" or \"Tor Exit Node Database\".";
	}

	/**
	 * Looks up each key in turn and replaces the default only when the lookup returns non-null. If
	 * one lookup throws, the catch ends the whole method and every key after it keeps its English
	 * default.
	 */
	private static void initLocalization(){
		String s = null;
		try {
			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbIpsSigText");
			if (s != null) ckbIpsSigText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbDlpSigText");
			if (s != null) ckbDlpSigText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.serverTitle");
			if (s != null) serverTitle = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.addressTypeIP");
			if (s != null) ADDRESS_TYPE_IP = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.addressTypeName");
			if (s != null) ADDRESS_TYPE_NAME = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ADDRESS_TYPE_IPV4");
			if (s != null) ADDRESS_TYPE_IPV4 = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ADDRESS_TYPE_IPV6");
			if (s != null) ADDRESS_TYPE_IPV6 = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.gatewayAV");
			if (s != null) strGAV = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.intrusionPrevention");
			if (s != null) strIPS = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.dlp");
			if (s != null)
				strDLP = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strBotnetDetection.2");
			if (s != null) strBotnetDetection = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strGeolocation.1");
			if (s != null) strGeolocation = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strIPSAndAppControl");
			if (s != null) strIPSAndAppControl = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbGavSigText");
			if (s != null) ckbGavSigText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbGavEngText");
			if (s != null) ckbGavEngText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.connectToUpdateServerText.1");
			if (s != null) connectToUpdateServerText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblSrvAddrText");
			if (s != null) lblSrvAddrText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblPortText");
			if (s != null) lblPortText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblAuthText");
			if (s != null) lblAuthText = s;

			// This key and a few others below carry no class prefix, so they are looked up under
			// names shared with other panes in the same bundle.
			s = LocalizeUtils.getResStr(res, "ui.lblDynDnsUserNameText.1");
			if (s != null) lblDynDnsUserNameText = s;

			s = LocalizeUtils.getResStr(res, "ui.lblDynDnsPasswordText");
			if (s != null) lblDynDnsPasswordText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblUserDomainText.2");
			if (s != null) lblUserDomainText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.btnRestoreDefaultsText");
			if (s != null) btnRestoreDefaultsText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbEnableAutoUpdateText");
			if (s != null) ckbEnableAutoUpdateText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblHoursText");
			if (s != null) lblHoursText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.jLabel5Text");
			if (s != null) jLabel5Text = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblIntervalText");
			if (s != null) lblIntervalText = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.automaticUpdateTitle");
			if (s != null) automaticUpdateTitle = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.httpProxyTitle");
			if (s != null) httpProxyTitle = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.addrIPv6Note.1");
			if (s != null) addrIPv6Note = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.intervalMsg");
			if (s != null) intervalMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.ipsSignatureMsg");
			if (s != null) ipsSignatureMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureMsg1");
			if (s != null) updSignatureMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureMsg2");
			if (s != null) updSignatureMsg2 = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureMsg3");
			if (s != null) updSignatureMsg3 = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureMsg11_0");
			if (s != null) updSignatureMsg11_0 = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterURLMsg");
			if (s != null) enterURLMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updateServerURLMsg");
			if (s != null) updateServerURLMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.hostNameErrorMsg");
			if (s != null) hostNameErrorMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.invalidServerMsg");
			if (s != null) invalidServerMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.serverPortMsg");
			if (s != null) serverPortMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.serverAuthenticationMsg");
			if (s != null) serverAuthenticationMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.validAuthenticationMsg");
			if (s != null) validAuthenticationMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.userNameMsg");
			if (s != null) userNameMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.usernameAsciiMsg");
			if (s != null) usernameAsciiMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterdomainMsg");
			if (s != null) enterdomainMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.userDomainAsciiMsg");
			if (s != null) userDomainAsciiMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterPasswordMsg");
			if (s != null) enterPasswordMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.passwordAsciiMsg");
			if (s != null) passwordAsciiMsg = s;

			s = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (s != null) invalidStateMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.urlNotValidMsg");
			if (s != null) urlNotValidMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.urlNotValidMsg2");
			if (s != null) urlNotValidMsg2 = s;

			s = LocalizeUtils.getResStr(res, "ui.authNone");
			if (s != null) authNone = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbIAVSigTxt.1");
			if (s != null) ckbIAVSigTxt = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureOS12PlusMsg.2");
			if (s != null) updSignatureOS12PlusMsg = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strTorDb");
			if (s != null) strTorDb = s;

			s = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strTorDb125");
			if (s != null) strTorDb125 = s;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * These declarations sit after the static block but have no initializers, so the values the
	 * block assigned survive; adding an initializer here would run after the block in textual
	 * order and overwrite the localized text.
	 */
	private static String strGAV;
	private static String strIPS;
	private static String strIPSAndAppControl;
	private static String strDLP;
	private static String strBotnetDetection;
	private static String strGeolocation;
	private static String strTorDb;
	private static String strTorDb125;

	private static String ckbIpsSigText;
	private static String ckbGavSigText;
	private static String ckbGavEngText;
	private static String ckbDlpSigText;
	private static String connectToUpdateServerText;
	private static String lblSrvAddrText;
	private static String lblPortText;
	private static String lblAuthText;
	private static String lblDynDnsUserNameText;
	private static String lblDynDnsPasswordText;
	private static String lblUserDomainText;
	private static String btnRestoreDefaultsText;
	private static String ckbEnableAutoUpdateText;
	private static String lblHoursText;
	private static String jLabel5Text;
	private static String lblIntervalText;
	private static String automaticUpdateTitle;
	private static String httpProxyTitle;
	private static String addrIPv6Note;

	private static String intervalMsg;
	private static String ipsSignatureMsg;
	private static String updSignatureMsg;
	private static String updSignatureMsg2;
	private static String updSignatureMsg3;
	private static String updSignatureMsg11_0;
	private static String enterURLMsg;
	private static String updateServerURLMsg;
	private static String hostNameErrorMsg;
	private static String invalidServerMsg;
	private static String serverPortMsg;
	private static String serverAuthenticationMsg;
	private static String validAuthenticationMsg;
	private static String userNameMsg;
	private static String usernameAsciiMsg;
	private static String enterdomainMsg;
	private static String userDomainAsciiMsg;
	private static String enterPasswordMsg;
	private static String passwordAsciiMsg;
	private static String invalidStateMsg;

	private static String ckbIAVSigTxt;
	private static String updSignatureOS12PlusMsg;

	/**
	 * Public so other code can read them; each holds localized text once class initialization has
	 * finished.
	 */
	public static String ADDRESS_TYPE_IP;
	public static String ADDRESS_TYPE_NAME;
	public static String ADDRESS_TYPE_IPV4;
	public static String ADDRESS_TYPE_IPV6;

	private static String urlNotValidMsg;
	private static String urlNotValidMsg2;

	/**
	 * Display text for the third authentication entry; syncValues stores AUTH_NOAUTH in its place
	 * and populateValues maps it back.
	 */
	public static String authNone;

	public static String ERROR_DIALOG_TITLE;
	private static String serverTitle;


	/**
	 * NTLM and Basic serve both as combo entries and as stored values, while NoAuth is only stored
	 * and never shown.
	 */
	public static final String AUTH_NTLM    = "NTLM";
	public static final String AUTH_BASIC   = "Basic";
	public static final String AUTH_NOAUTH   = "NoAuth";

	// on/off controls
	JCheckBox ckbEnableAutoUpdate = new JCheckBox();

	//auto update controls
	JLabel lblHours = new JLabel();
	/**
	 * Holds a count of hours; populateValues divides the stored interval by 60 and syncValues
	 * multiplies by 60.
	 */
	IntSpinner spnInterval = new IntSpinner(1, 1, 720, 1);
	JLabel jLabel5 = new JLabel();
	JTextField txtServer = new JTextField();
	JLabel lblInterval = new JLabel();

	// signature pane controls
	JCheckBox ckbIpsSig = new JCheckBox();
	JCheckBox ckbGavSig = new JCheckBox();
	/**
	 * Instance field initializers run after the static initializer has completed, so this and the
	 * other labels built from static strings receive localized text.
	 */
	JCheckBox ckbIAVSig = new JCheckBox(ckbIAVSigTxt);
	JCheckBox ckbDlpSig = new JCheckBox();
	JCheckBox ckbBotnetDetection = new JCheckBox();
	JCheckBox ckbGeolocation = new JCheckBox();
	/**
	 * Tor database checkbox; its label depends on OS compatibility and is set in initData.
	 */
	JCheckBox ckbTor = new JCheckBox();


	// http proxy controls
	JCheckBox ckbAccessHttpProxySrv = new JCheckBox(connectToUpdateServerText);
	// these controls are available when ckbAccessHttpProxySrv is selected.
	JLabel lblSrvAddr = new JLabel(lblSrvAddrText);
	/**
	 * Labels for the proxy rows; guiComponentsState enables them together with their fields.
	 */
	JLabel lblPort = new JLabel(lblPortText);
	JLabel lblAuth = new JLabel(lblAuthText);

	JTextField txtSrvAddrName = new JTextField();
	/**
	 * Declared as JTextField but built as IPTextField; it is the card shown for an IP or IPv4
	 * address.
	 */
	JTextField txtSrvAddrIP = new IPTextField();
	/**
	 * Only added to the card panel when supportIPv6InServerAddr is true, yet its enabled state is
	 * still toggled in every mode.
	 */
	IPv6HostField txtSrvAddrIPv6 = new IPv6HostField();

	JLabel lblUsername    = new JLabel(lblDynDnsUserNameText);
	JLabel lblUserDomain  = new JLabel(lblUserDomainText);
	JLabel lblPassword    = new JLabel(lblDynDnsPasswordText);

	/**
	 * Its model is set in initialize; entry indexes drive populateValues, syncValues and
	 * validateValues (IPv4, IPv6, name as 0, 1, 2 with IPv6 support, otherwise IP, name as 0, 1).
	 */
	JComboBox cbxSrvAddrType = new JComboBox();

	IntSpinner spnPort = new IntSpinner(8080, 1, 65535, 1);
	/**
	 * Entries are NTLM, Basic and authNone in that order; guiComponentsState treats index 2 as no
	 * authentication.
	 */
	JComboBox cbxAuth = new JComboBox();

	JTextField txtUsername = new JTextField();
	JTextField txtUserDomain = new JTextField();
	JPasswordField pwdPassword = new JPasswordField();

	/**
	 * CardLayout container; each card is registered under the same name as its field, and
	 * guiComponentsState switches cards by those names.
	 */
	JPanel pnlSrvAddrCardCont = new JPanel(new CardLayout());

	/**
	 * Placed in the layout only with IPv6 support, but enabled together with the proxy controls in
	 * both modes.
	 */
	JLabel lblAddressIPv6Note = new JLabel(addrIPv6Note);

	// buttons
	JButton btnRestoreDefaults = new JButton(btnRestoreDefaultsText);

	private IPropertyManager propManager;
	/**
	 * The object read from the property manager, possibly null; it is only used to produce
	 * clonedSigUpdObj.
	 */
	private SignatureUpdateObj sigUpdObj;
	/**
	 * Working copy that populateValues reads, syncValues writes and ok() hands to putProp.
	 */
	private SignatureUpdateObj clonedSigUpdObj;
	/**
	 * False while the constructor builds and fills the controls; listeners check it so that
	 * programmatic setText and setSelected calls do not count as user edits.
	 */
	private boolean doneInit;
	/**
	 * Becomes true when the password field changes after init; only then does validateValues check
	 * the password and syncValues encrypt and store it.
	 */
	private boolean passwordChanged = false;
	/**
	 * Decided in initData from template mode or device version; it chooses the address type list,
	 * the set of cards and which validation branch runs.
	 */
	private boolean supportIPv6InServerAddr = true;
	private boolean modelSupportsAvDualScan = false;
	/**
	 * True when either licensed feature status is non-negative; only checked outside template
	 * mode.
	 */
	private boolean hasDualScanLicense = false;
	/**
	 * Stays true in template mode because the model lookup in initData is skipped there.
	 */
	private boolean supportDLP = true;

	/**
	 * Initialized from the statics here and reassigned to the same values in initData.
	 */
	private String avService = strGAV;
	private String ipsService = strIPS;

	/**
	 * Each step needs the previous one: initData sets the flags and clone, jbInit builds the
	 * layout using those flags, initialize installs models and listeners, populateValues fills
	 * controls from the clone, and initializeState sets enabled states from the filled controls.
	 */
	public GavIpsSignaturesUpdatePane(IPropertyManager propManager) {
		// The pane cannot work without a property manager, so a null argument is rejected here.
		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		try {

			doneInit = false;
			passwordChanged = false;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			// Set only after populateValues and initializeState, so the change events they fire
			// reach listeners that return early.
			doneInit = true;
			// Uses the minimum size as the preferred size so containers do not give the pane more
			// room than its layout needs.
			setPreferredSize(getMinimumSize());
		}
		catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Sets the same flag on every input control and the restore button without consulting the
	 * checkbox and combo states that guiComponentsState applies.
	 */
	public void setGUIEnabled(boolean b) {
		ckbEnableAutoUpdate.setEnabled(b);
		spnInterval.setEnabled(b);

		ckbIpsSig.setEnabled(b);
		ckbGavSig.setEnabled(b);
		ckbIAVSig.setEnabled(b);
		ckbDlpSig.setEnabled(b);
		ckbBotnetDetection.setEnabled(b);
		ckbGeolocation.setEnabled(b);
		ckbTor.setEnabled(b);

		txtServer.setEnabled(b);

		ckbAccessHttpProxySrv.setEnabled(b);
		cbxSrvAddrType.setEnabled(b);
		txtSrvAddrIP.setEnabled(b);
		txtSrvAddrName.setEnabled(b);
		txtSrvAddrIPv6.setEnabled(b);
		lblAddressIPv6Note.setEnabled(b);
		spnPort.setEnabled(b);
		cbxAuth.setEnabled(b);
		txtUsername.setEnabled(b);
		txtUserDomain.setEnabled(b);
		pwdPassword.setEnabled(b);

		btnRestoreDefaults.setEnabled(b);
	}

	/**
	 * Decides IPv6 support, sets checkbox and label texts, clones the stored settings and, outside
	 * template mode, reads model and license capabilities.
	 */
	private void initData() {
		supportIPv6InServerAddr = true;
		VPMPropertyManager propManager = (VPMPropertyManager)this.propManager;
		// Template mode judges by template version; otherwise the device version decides, with
		// anything below 11.9 losing IPv6 proxy addresses.
		if (propManager.isTemplateMode())
		{
			if (propManager.getTemplateMode() == Version.TemplateMode.v11_0 ||
					propManager.getTemplateMode() == Version.TemplateMode.v11_4)
				supportIPv6InServerAddr = false;
		}
		else
		{
			if (ConfigUtils.isBelowVersion119(propManager))
				supportIPv6InServerAddr = false;
		}
		avService = strGAV;
		ipsService = strIPS;

		// MessageFormat fills {0} in each pattern; with a pattern of "{0} Signatures" and an
		// argument A the checkbox reads "A Signatures".
		ckbGavSig.setText(MessageFormat.format(ckbGavSigText, new Object[] {avService}));
		ckbIpsSig.setText(MessageFormat.format(ckbIpsSigText, new Object[] {strIPSAndAppControl}));
		ckbDlpSig.setText(MessageFormat.format(ckbDlpSigText, new Object[] {strDLP}));
		ckbBotnetDetection.setText(strBotnetDetection);
		ckbGeolocation.setText(strGeolocation);
		// Picks between the two Tor database labels depending on OS compatibility of the managed
		// device or template.
		if(ConfigUtils.isOSCompat_12_6_plus(propManager)) {
			ckbTor.setText(strTorDb);
		}
		else {
			ckbTor.setText(strTorDb125);
		}

		jLabel5.setText(MessageFormat.format(jLabel5Text,  new Object[] {avService, ipsService, strDLP}));

		// Falls back to a freshly built object when nothing is stored, so later code can assume
		// clonedSigUpdObj is never null.
		sigUpdObj = (SignatureUpdateObj) propManager.getProp("signature-update", "signature-update");
		if (sigUpdObj == null)
			clonedSigUpdObj = new SignatureUpdateObj("signature-update");
		else
			clonedSigUpdObj = (SignatureUpdateObj) sigUpdObj.clone();

		// Reset before the lookup so that a template pane, which skips the lookup, always has both
		// flags false.
		modelSupportsAvDualScan = false;
		hasDualScanLicense = false;
		if (!propManager.isTemplateMode()) {

			try {
				// Reads the model of the managed device to ask whether it supports dual AV
				// scanning and DLP.
				SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
				String myModel = sysObj.getForModel();
				modelSupportsAvDualScan = ModelInfo.supportsAvDualScan(myModel);

				ILicenseManager licenseMgr = propManager.getLicenseManager();
				// A status of zero or more for either the full or the trial feature counts as
				// having the dual scan license.
				if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_INTELLIGENT_AV) >= 0 || licenseMgr.getFeatureStatus(Feature.FEATURE_V_INTELLIGENT_AV_TRIAL) >= 0) {
					hasDualScanLicense = true;
				}
				supportDLP = ModelInfo.supportsDLP(myModel);
			}
			catch(Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Builds four stacked bordered panels: update settings with the signature checkboxes, server
	 * URL, HTTP proxy, and a row with the restore button.
	 */
	private void jbInit() throws Exception {
		//auto update initialization

		ckbEnableAutoUpdate.setRolloverEnabled(true);
		ckbEnableAutoUpdate.setText(ckbEnableAutoUpdateText);
		// The handler returns early until doneInit is true, so populateValues can set this
		// checkbox without side effects.
		ckbEnableAutoUpdate.addItemListener(
		  new ItemListener() {
			  public void itemStateChanged(ItemEvent e) {
				  ckbEnableAutoUpdate_itemStateChanged(e);
			  }
		  }
		);
		lblHours.setMinimumSize(new Dimension(37, 15));
		lblHours.setText(lblHoursText);
		jLabel5.setAlignmentX(0.0F);
		txtServer.setText("");
		lblInterval.setMinimumSize(new Dimension(38, 15));
		lblInterval.setText(lblIntervalText);

		// http proxy initialization
		pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
		// CardLayout shows the first card added, the host name field, until guiComponentsState
		// selects the one matching the combo.
		pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");
		// The IPv6 field gets a fixed width of 150 while keeping its own preferred height.
		if(supportIPv6InServerAddr){
		  pnlSrvAddrCardCont.add(txtSrvAddrIPv6,"txtSrvAddrIPv6");
		  Dimension txtSrvAddrIPv6Dim = txtSrvAddrIPv6.getPreferredSize();
		  txtSrvAddrIPv6.setPreferredSize(new Dimension(150, txtSrvAddrIPv6Dim.height));
		  txtSrvAddrIPv6.setMinimumSize(new Dimension(150, txtSrvAddrIPv6Dim.height));
		}

		JPanel pnlSigOpt = new JPanel();
		pnlSigOpt.setLayout(new BoxLayout(pnlSigOpt, BoxLayout.Y_AXIS));
		pnlSigOpt.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));

		pnlSigOpt.add(ckbIpsSig);
		pnlSigOpt.add(ckbGavSig);


		// Intelligent AV
		ckbIAVSig.setSelected(false);
		// Hidden first; later code uses ckbIAVSig.isVisible() as the flag for whether this option
		// applies. isVisible returns the component's own flag, so the test works before the pane
		// is ever shown.
		ckbIAVSig.setVisible(false);

		// Shown in template mode or on a dual scan model, and in both cases only when OS 12.0
		// compatibility holds.
		if ((propManager.isTemplateMode() || modelSupportsAvDualScan) && ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			pnlSigOpt.add(ckbIAVSig);
			ckbIAVSig.setVisible(true);
		}

		// DLP is offered only in 11.4 mode on a model that supports it; when not added, the
		// checkbox still exists and its selection is still read by validateValues and syncValues.
		if (((VPMPropertyManager) propManager).is114Mode()
				 && supportDLP ) {
			pnlSigOpt.add(ckbDlpSig);

		}

		// Botnet and geolocation options exist only from version 11.9 on, matching the version
		// checks in populateValues and validateValues.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			pnlSigOpt.add(ckbBotnetDetection);
			pnlSigOpt.add(ckbGeolocation);
		}

		if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			pnlSigOpt.add(ckbTor);
		}

		// Interval row: label, spinner and hours unit, with the spinner in the centre so it takes
		// the spare width.
		JPanel pnlIntervalBand = new JPanel(new BorderLayout(5, 5));
		pnlIntervalBand.add(lblInterval, BorderLayout.WEST);
		pnlIntervalBand.add(spnInterval, BorderLayout.CENTER);
		pnlIntervalBand.add(lblHours, BorderLayout.EAST);

		JPanel pnlOnOffBand = new JPanel(new BorderLayout(30, 5));
		pnlOnOffBand.add(ckbEnableAutoUpdate, BorderLayout.WEST);
		pnlOnOffBand.add(pnlIntervalBand, BorderLayout.CENTER);

		JPanel pnlUpdateSettings = new JPanel(new BorderLayout(5, 5));
		// Titled etched border combined with an inner empty margin; the same pattern is reused for
		// the server and proxy panels.
		pnlUpdateSettings.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), automaticUpdateTitle), javax.swing.BorderFactory.createEmptyBorder(0,6,5,10)));
		pnlUpdateSettings.add(pnlOnOffBand, BorderLayout.NORTH);
		pnlUpdateSettings.add(pnlSigOpt, BorderLayout.CENTER);

		JPanel pnlServer = new JPanel(new BorderLayout(5, 5));
		pnlServer.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), serverTitle), javax.swing.BorderFactory.createEmptyBorder(0,6,5,5)));
		pnlServer.add(jLabel5, BorderLayout.NORTH);
		pnlServer.add(txtServer, BorderLayout.CENTER);

		// Grid for the proxy fields. Rows 0 to 2 hold address, port and authentication with the
		// label spanning columns 0 and 1; rows 3 to 5 put a 30 pixel strut in column 0 so the
		// credential labels start in column 1 and appear indented.
		JPanel pnlSrvAddrBand = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		pnlSrvAddrBand.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 5, 5);
		c.ipadx = 0;
		c.ipady = 0;
		c.weighty = 0.0;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		// The top labels span two columns so their left edge lines up with the indent strut of the
		// credential rows below.
		c.gridwidth = 2;
		c.weightx = 0.0;
		gridbag.setConstraints(lblSrvAddr, c);
		pnlSrvAddrBand.add(lblSrvAddr);

		c.gridwidth = 1;
		c.gridx += 2;
		c.weightx = 0.0;
		gridbag.setConstraints(cbxSrvAddrType, c);
		pnlSrvAddrBand.add(cbxSrvAddrType);

		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(pnlSrvAddrCardCont, c);
		pnlSrvAddrBand.add(pnlSrvAddrCardCont);

		c.gridx = 0;
		c.gridy += 1;
		c.gridwidth = 2;
		c.weightx = 0.0;
		gridbag.setConstraints(lblPort, c);
		pnlSrvAddrBand.add(lblPort);

		c.gridwidth = 1;
		c.gridx += 2;
		c.weightx = 0.0;
		gridbag.setConstraints(spnPort, c);
		pnlSrvAddrBand.add(spnPort);

		// Trailing struts get weightx 1.0 so extra horizontal space goes to them while the label
		// and field columns, all weighted 0, stay at preferred width.
		Component horizontalStrutPort = Box.createHorizontalStrut(10);
		c.gridx += 1;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutPort, c);
		pnlSrvAddrBand.add(horizontalStrutPort);

		c.gridx = 0;
		c.gridy += 1;
		c.gridwidth = 2;
		c.weightx = 0.0;
		gridbag.setConstraints(lblAuth, c);
		pnlSrvAddrBand.add(lblAuth);

		c.gridwidth = 1;
		c.gridx += 2;
		c.weightx = 0.0;
		gridbag.setConstraints(cbxAuth, c);
		pnlSrvAddrBand.add(cbxAuth);

		Component horizontalStrutAuth = Box.createHorizontalStrut(10);
		c.gridx += 1;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutAuth, c);
		pnlSrvAddrBand.add(horizontalStrutAuth);

		Component horizontalStrutUsr = Box.createHorizontalStrut(30);
		c.gridy += 1;
		c.gridx = 0;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutUsr, c);
		pnlSrvAddrBand.add(horizontalStrutUsr);

		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(lblUsername, c);
		pnlSrvAddrBand.add(lblUsername);

		c.gridwidth = 1;
		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(txtUsername, c);
		pnlSrvAddrBand.add(txtUsername);

		Component horizontalStrutDom = Box.createHorizontalStrut(10);
		c.gridx += 1;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutDom, c);
		pnlSrvAddrBand.add(horizontalStrutDom);

		Component horizontalStrutDomLbl = Box.createHorizontalStrut(30);
		c.gridy += 1;
		c.gridx = 0;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutDomLbl, c);
		pnlSrvAddrBand.add(horizontalStrutDomLbl);

		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(lblUserDomain, c);
		pnlSrvAddrBand.add(lblUserDomain);

		c.gridwidth = 1;
		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(txtUserDomain, c);
		pnlSrvAddrBand.add(txtUserDomain);

		Component horizontalStrutDomFill = Box.createHorizontalStrut(10);
		c.gridx += 1;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutDomFill, c);
		pnlSrvAddrBand.add(horizontalStrutDomFill);

		Component horizontalStrutPass = Box.createHorizontalStrut(30);
		c.gridy += 1;
		c.gridx = 0;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutPass, c);
		pnlSrvAddrBand.add(horizontalStrutPass);

		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(lblPassword, c);
		pnlSrvAddrBand.add(lblPassword);

		c.gridwidth = 1;
		c.gridx += 1;
		c.weightx = 0.0;
		gridbag.setConstraints(pwdPassword, c);
		pnlSrvAddrBand.add(pwdPassword);

		Component horizontalStrutPassFill = Box.createHorizontalStrut(10);
		c.gridx += 1;
		c.weightx = 1.0;
		gridbag.setConstraints(horizontalStrutPassFill, c);
		pnlSrvAddrBand.add(horizontalStrutPassFill);

		pnlSrvAddrBand.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));

		JPanel pnlHttpProxy = new JPanel(new BorderLayout(5, 5));
		pnlHttpProxy.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), httpProxyTitle), javax.swing.BorderFactory.createEmptyBorder(0,6,5,5)));
		// With IPv6 support, the note about accepted address forms sits under the proxy checkbox,
		// indented by 25 pixels.
		if(supportIPv6InServerAddr){
		  JPanel pnlCkbAndNote = new JPanel(new BorderLayout());
		  pnlCkbAndNote.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
		  JPanel pnlNote = new JPanel(new BorderLayout() );
		  pnlNote.setBorder(new EmptyBorder(0, 25, 0, 0));
		  pnlNote.add(lblAddressIPv6Note, BorderLayout.NORTH);
		  pnlCkbAndNote.add(pnlNote, BorderLayout.WEST);
		  pnlHttpProxy.add(pnlCkbAndNote, BorderLayout.NORTH);
		}
		else{
		  pnlHttpProxy.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
		}
		pnlHttpProxy.add(pnlSrvAddrBand, BorderLayout.CENTER);

		JPanel pnlRestore = new JPanel(new BorderLayout());
		// The empty label fills the centre so the restore button stays at the right edge.
		pnlRestore.add(new JLabel(), BorderLayout.CENTER);
		pnlRestore.add(btnRestoreDefaults, BorderLayout.EAST);

		//this layout setting applies to GavIpsSignaturesUpdatePane itself.
		GridBagLayout gridbag0 = new GridBagLayout();
		// Outer grid for the pane itself; REMAINDER puts each panel on its own row, and fill BOTH
		// stretches each to the row width.
		setLayout(gridbag0);
		GridBagConstraints c0 = new GridBagConstraints();
		c0.anchor = GridBagConstraints.NORTHWEST;
		c0.fill = GridBagConstraints.BOTH;
		c0.insets = new Insets(0, 0, 5, 5);
		c0.ipadx = 0;
		c0.ipady = 0;
		c0.gridwidth = GridBagConstraints.REMAINDER;
		gridbag0.setConstraints(pnlUpdateSettings, c0);
		add(pnlUpdateSettings);
		gridbag0.setConstraints(pnlServer, c0);
		add(pnlServer);

		gridbag0.setConstraints(pnlHttpProxy, c0);
		add(pnlHttpProxy);
		gridbag0.setConstraints(pnlRestore, c0);
		add(pnlRestore);
	}

	/**
	 * Installs listeners and combo models; it runs after jbInit, which created the controls, and
	 * before populateValues, which relies on the models to select entries.
	 */
	private void initialize() {
		//initialize auto update pane
		DocumentListener proxyServerDocListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {}
			public void insertUpdate(DocumentEvent e) {
				// Events caused by populateValues arrive while doneInit is false and are ignored.
				if (!doneInit)
				  return;
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				if (!doneInit)
				  return;
				fireContentStatus(getContentState());
			}
		};
		txtServer.getDocument().addDocumentListener(proxyServerDocListener);

		//restore default settings
		btnRestoreDefaults.addActionListener(
		  new ActionListener() {
			  // Copies the defaults of a new SignatureUpdateObj into every control; because
			  // doneInit is true by then, the checkbox and field listeners run as for user edits.
			  public void actionPerformed(ActionEvent e) {
				  try {
					  SignatureUpdateObj defaultSigUpdObj = new SignatureUpdateObj("");

					  boolean enableAutoUpdate = false;
					  // Auto update is turned on when the default object enables any of IPS, GAV,
					  // DLP or Tor updates; botnet, geolocation and IntelligentAV defaults are not
					  // considered here.
					  if (defaultSigUpdObj.getUpdateIpsSig() ||
								defaultSigUpdObj.getUpdateGavSig() ||
								defaultSigUpdObj.getUpdateDlpSig() ||
								defaultSigUpdObj.getUpdateTorBlocking())
						enableAutoUpdate = true;
					  ckbEnableAutoUpdate.setSelected(enableAutoUpdate);

					  // The stored interval is 60 times the hours shown: 240 becomes 4, while 30
					  // gives 0 and is raised to the minimum of 1.
					  int val = defaultSigUpdObj.getAutoItvl() / 60;
					  if (val < 1)
						val = 1;
					  spnInterval.setValue(new Integer(val));

					  ckbIpsSig.setSelected(defaultSigUpdObj.getUpdateIpsSig());
					  ckbGavSig.setSelected(defaultSigUpdObj.getUpdateGavSig());
					  // The IntelligentAV default is applied only when the option is shown and the
					  // dual scan license is held; a null default clears it.
					  if (ckbIAVSig.isVisible()) {
						  if (defaultSigUpdObj.getUpdateIAVSig() != null) {
							  ckbIAVSig.setSelected(defaultSigUpdObj.getUpdateIAVSig() && hasDualScanLicense);
						  } else {
							  ckbIAVSig.setSelected(false);
						  }
					  }
					  ckbDlpSig.setSelected(defaultSigUpdObj.getUpdateDlpSig());
					  ckbBotnetDetection.setSelected(defaultSigUpdObj.getUpdateBotnetDetectionSites());
					  ckbGeolocation.setSelected(defaultSigUpdObj.getUpdateGeolocation());
					  ckbTor.setSelected(defaultSigUpdObj.getUpdateTorBlocking());

					  String proxySrvr = defaultSigUpdObj.getSrvUrl();
					  if (proxySrvr == null)
						  proxySrvr = "";
					  txtServer.setText(proxySrvr);

					  ckbAccessHttpProxySrv.setSelected(defaultSigUpdObj.getProxyAccess());
					  String proxySrvrAddr = defaultSigUpdObj.getProxyServerAddr();
					  if (proxySrvrAddr == null)
						  proxySrvrAddr = "";
					  // An empty or valid IP address goes to the IP card at index 0; anything else
					  // goes to index 1 with the text placed in the name field.
					  if (proxySrvrAddr.equals("") || IpHelper.isValidIp(proxySrvrAddr))
					  {
						cbxSrvAddrType.setSelectedIndex(0);
						txtSrvAddrIP.setText(proxySrvrAddr);
					  }
					  else
					  {
						cbxSrvAddrType.setSelectedIndex(1);
						txtSrvAddrName.setText(proxySrvrAddr);
					  }

					  spnPort.setValue(new Integer(defaultSigUpdObj.getProxyPort()));

					  // A non-editable JComboBox ignores an item missing from its model, so an
					  // unmatched value leaves the current selection.
					  cbxAuth.setSelectedItem(defaultSigUpdObj.getProxyAuth());

					  txtUsername.setText(defaultSigUpdObj.getProxyUserName());
					  txtUserDomain.setText(defaultSigUpdObj.getProxyUserDomain());
					  String password = defaultSigUpdObj.getProxyPassword();
					  // A fixed run of spaces signals that a password exists without putting the
					  // stored value into the field.
					  if (password != null && password.length() > 0)
						pwdPassword.setText("                     ");
					  else
					  	pwdPassword.setText("");
				  }
				  catch (Throwable t) {
					  t.printStackTrace();
					  logger.error(t.getMessage(), t);
				  }
			  }
		  }
		);//btnRestoreDefaults.addActionListener

		//http proxy pane
		ckbAccessHttpProxySrv.addItemListener(
		  new ItemListener() {
			  // Runs on both selection and deselection, since either one changes which proxy
			  // controls are enabled.
			  public void itemStateChanged(ItemEvent e) {
				  try {
					  guiComponentsState();
				  }
				  catch(Throwable t) {
					  t.printStackTrace();
				  logger.error(t.getMessage(), t);
				  }
			  }
		  }
		);

		// Entry order fixes the index meaning used elsewhere: with IPv6, index 1 is IPv6 and index
		// 2 is host name; without it, index 1 is host name.
		if(supportIPv6InServerAddr){
		  String[] addrTypes = {ADDRESS_TYPE_IPV4, ADDRESS_TYPE_IPV6, ADDRESS_TYPE_NAME};
		  cbxSrvAddrType.setModel(new DefaultComboBoxModel(addrTypes));
		}
		else{
		  String[] addrTypes = {ADDRESS_TYPE_IP, ADDRESS_TYPE_NAME};
		  cbxSrvAddrType.setModel(new DefaultComboBoxModel(addrTypes));
		}

		cbxSrvAddrType.addItemListener(
		  new ItemListener() {
			  public void itemStateChanged(ItemEvent e) {
				  try {
					// A selection change fires a DESELECTED event and then a SELECTED one;
					// reacting only to SELECTED refreshes the states once per change.
					if (e.getStateChange() == ItemEvent.SELECTED) {
					  guiComponentsState();
					}
				  }
				  catch(Throwable t) {
					  t.printStackTrace();
				  logger.error(t.getMessage(), t);
				  }
			  }
		  }
		);

		// The third entry is the localized authNone text, while the first two are the stored
		// values themselves.
		String[] authTypes = {AUTH_NTLM, AUTH_BASIC, authNone};
		cbxAuth.setModel(new DefaultComboBoxModel(authTypes));
		cbxAuth.addItemListener(
		  new ItemListener() {
			  public void itemStateChanged(ItemEvent e) {
				  try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
					  guiComponentsState();
					}
				  }
				  catch(Throwable t) {
					  t.printStackTrace();
				  logger.error(t.getMessage(), t);
				  }
			  }
		  }
		);

		// Any insert or remove after init marks the password as user-changed, which is what makes
		// syncValues replace the stored password.
		pwdPassword.getDocument().addDocumentListener(
		  new DocumentListener() {
			  public void changedUpdate(DocumentEvent e) {}

			  public void insertUpdate(DocumentEvent e) {
				  if (doneInit) {
					  passwordChanged = true;
					  fireContentStatus(getContentState());
				  }
			  }

			  public void removeUpdate(DocumentEvent e) {
				  if (doneInit) {
					  passwordChanged = true;
					  fireContentStatus(getContentState());
				  }
			  }
		  }
		);
	}

	/**
	 * Applies enabled states for the just-filled values and reports the initial content status.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Derives enabled states from the current selections: the master checkbox gates the interval
	 * and category controls, and the proxy checkbox gates all proxy fields, then the auth choice
	 * narrows the credential fields and the address type picks the visible card.
	 */
	private void guiComponentsState() {
		//auto update pane
		boolean enableAutoUpdateOn = ckbEnableAutoUpdate.isSelected();
		lblInterval.setEnabled(enableAutoUpdateOn);
		spnInterval.setEnabled(enableAutoUpdateOn);
		lblHours.setEnabled(enableAutoUpdateOn);

		ckbIpsSig.setEnabled(enableAutoUpdateOn);
		ckbGavSig.setEnabled(enableAutoUpdateOn);
		if (ckbIAVSig.isVisible()) {
			// IntelligentAV stays disabled without the dual scan license, except in template mode.
			ckbIAVSig.setEnabled(enableAutoUpdateOn && (hasDualScanLicense || propManager.isTemplateMode()));
		}
		ckbDlpSig.setEnabled(enableAutoUpdateOn);
		ckbBotnetDetection.setEnabled(enableAutoUpdateOn);
		ckbGeolocation.setEnabled(enableAutoUpdateOn);
		ckbTor.setEnabled(enableAutoUpdateOn);

		//http proxy pane
		boolean httpProxyOn = ckbAccessHttpProxySrv.isSelected();
		lblAddressIPv6Note.setEnabled(httpProxyOn);
		lblSrvAddr.setEnabled(httpProxyOn);
		cbxSrvAddrType.setEnabled(httpProxyOn);

		txtSrvAddrIP.setEnabled(httpProxyOn);
		txtSrvAddrIPv6.setEnabled(httpProxyOn);
		txtSrvAddrName.setEnabled(httpProxyOn);
		lblPort.setEnabled(httpProxyOn);
		spnPort.setEnabled(httpProxyOn);
		lblAuth.setEnabled(httpProxyOn);
		cbxAuth.setEnabled(httpProxyOn);
		lblUsername.setEnabled(httpProxyOn);
		txtUsername.setEnabled(httpProxyOn);
		lblUserDomain.setEnabled(httpProxyOn);
		txtUserDomain.setEnabled(httpProxyOn);
		lblPassword.setEnabled(httpProxyOn);
		pwdPassword.setEnabled(httpProxyOn);

		// Credentials are narrowed only when the proxy is on; when it is off, the loop above has
		// already disabled them.
		if (httpProxyOn) {
			// index 2 is the "no authentication" entry
			boolean authNTLMorBasic = cbxAuth.getSelectedIndex() != 2;
			lblUsername.setEnabled(authNTLMorBasic);
			txtUsername.setEnabled(authNTLMorBasic);
			lblUserDomain.setEnabled(authNTLMorBasic);
			txtUserDomain.setEnabled(authNTLMorBasic);
			lblPassword.setEnabled(authNTLMorBasic);
			pwdPassword.setEnabled(authNTLMorBasic);
		}

		// Chooses the card by the selected entry's text; with IPv6 support the IPv4 card is the
		// fallback for anything other than name or IPv6.
		CardLayout cl=(CardLayout)pnlSrvAddrCardCont.getLayout();
		if(supportIPv6InServerAddr){
		  if(((String)cbxSrvAddrType.getSelectedItem()) != null &&
				 ((String)cbxSrvAddrType.getSelectedItem()).equals(ADDRESS_TYPE_NAME))
			cl.show(pnlSrvAddrCardCont,"txtSrvAddrName");
			else
			  if( ((String)cbxSrvAddrType.getSelectedItem()) != null &&
					  ((String)cbxSrvAddrType.getSelectedItem()).equals(ADDRESS_TYPE_IPV6))
				cl.show(pnlSrvAddrCardCont, "txtSrvAddrIPv6");
			  else
				cl.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
		}
		else{
		  if(((String)cbxSrvAddrType.getSelectedItem()) != null &&
				 ((String)cbxSrvAddrType.getSelectedItem()).equals(ADDRESS_TYPE_NAME))
			cl.show(pnlSrvAddrCardCont,"txtSrvAddrName");
		  else
			cl.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
		}
	}

	/**
	 * Always reports the content as valid; listeners pass the result to fireContentStatus and
	 * validateValues checks it last.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Fills every control from clonedSigUpdObj; it runs while doneInit is false, so the resulting
	 * events do not mark edits.
	 */
	private void populateValues() {
		//populate auto update pane
		boolean enableAutoUpdate = false;
		// The master checkbox is not stored on its own; it is derived as on when any category flag
		// is set, with IntelligentAV counted only when its option is shown.
		if (clonedSigUpdObj.getUpdateIpsSig() ||
					clonedSigUpdObj.getUpdateGavSig() ||
					clonedSigUpdObj.getUpdateDlpSig() ||
					(ckbIAVSig.isVisible() && Boolean.TRUE.equals(clonedSigUpdObj.getUpdateIAVSig())) ||
					clonedSigUpdObj.getUpdateTorBlocking())
			enableAutoUpdate = true;

		// Null botnet and geolocation flags are defaulted to true in the clone before the unboxing
		// in the condition below and in setSelected, which would otherwise meet null.
		if(clonedSigUpdObj.getUpdateBotnetDetectionSites() == null)
			clonedSigUpdObj.setUpdateBotnetDetectionSites(true);
		if(clonedSigUpdObj.getUpdateGeolocation() == null)
			clonedSigUpdObj.setUpdateGeolocation(true);
		// From 11.9 on, these two flags also turn auto update on; for example an object with every
		// other flag false and the botnet flag null ends up with auto update checked.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			if(clonedSigUpdObj.getUpdateBotnetDetectionSites() ||
						clonedSigUpdObj.getUpdateGeolocation())
				enableAutoUpdate = true;
		}
		ckbEnableAutoUpdate.setSelected(enableAutoUpdate);

		// Same conversion as the restore handler: a stored 180 shows as 3 hours, and values under
		// 60 show as 1.
		int val = clonedSigUpdObj.getAutoItvl() / 60;
		if (val < 1)
			val = 1;
		spnInterval.setValue(new Integer(val));

		ckbIpsSig.setSelected(clonedSigUpdObj.getUpdateIpsSig());
		ckbGavSig.setSelected(clonedSigUpdObj.getUpdateGavSig());
		if (ckbIAVSig.isVisible()) {
			// A stored true shows as checked only with the license or in template mode; null shows
			// as unchecked.
			if (clonedSigUpdObj.getUpdateIAVSig() != null) {
				ckbIAVSig.setSelected(clonedSigUpdObj.getUpdateIAVSig()
							&& (hasDualScanLicense || propManager.isTemplateMode()));
			} else {
				ckbIAVSig.setSelected(false);
			}
		}
		ckbDlpSig.setSelected(clonedSigUpdObj.getUpdateDlpSig());
		ckbBotnetDetection.setSelected(clonedSigUpdObj.getUpdateBotnetDetectionSites());
		ckbGeolocation.setSelected(clonedSigUpdObj.getUpdateGeolocation());
		ckbTor.setSelected(clonedSigUpdObj.getUpdateTorBlocking());

		String proxySrvr = clonedSigUpdObj.getSrvUrl();
		if (proxySrvr == null)
			proxySrvr = "";
		txtServer.setText(proxySrvr);

		//populate http proxy pane
		ckbAccessHttpProxySrv.setSelected(clonedSigUpdObj.getProxyAccess());

		String proxySrvrAddr = clonedSigUpdObj.getProxyServerAddr();
		if (proxySrvrAddr == null)
			proxySrvrAddr = "";
		// With IPv6 support the text is tried as an IP first, then as IPv6, and otherwise treated
		// as a host name, with the combo index set to match the field that receives the text.
		if(supportIPv6InServerAddr){
		  if( proxySrvrAddr.equals("") || IpHelper.isValidIp(proxySrvrAddr) ){
				cbxSrvAddrType.setSelectedIndex(0);
				txtSrvAddrIP.setText(proxySrvrAddr);
				}
				else{
				  if( IpHelper.isValidIPv6(proxySrvrAddr) ){
				cbxSrvAddrType.setSelectedIndex(1);
				txtSrvAddrIPv6.setText(proxySrvrAddr);
				  }
				  else{
					cbxSrvAddrType.setSelectedIndex(2);
					txtSrvAddrName.setText(proxySrvrAddr);
				  }
				}
		}
		else{
		  if( proxySrvrAddr.equals("") || IpHelper.isValidIp(proxySrvrAddr) ){
		cbxSrvAddrType.setSelectedIndex(0);
		txtSrvAddrIP.setText(proxySrvrAddr);
		}
		else{
		  cbxSrvAddrType.setSelectedIndex(1);
		  txtSrvAddrName.setText(proxySrvrAddr);
		}
		}

		spnPort.setValue(new Integer(clonedSigUpdObj.getProxyPort()));

		// Maps the stored NoAuth value to its display text; a null or unknown value is not in the
		// model, so the combo keeps its first entry, NTLM.
		String proxyAuth = clonedSigUpdObj.getProxyAuth();
		if(AUTH_NOAUTH.equals(proxyAuth))
			proxyAuth = authNone;
		cbxAuth.setSelectedItem(proxyAuth);

		txtUsername.setText(clonedSigUpdObj.getProxyUserName());
		txtUserDomain.setText(clonedSigUpdObj.getProxyUserDomain());
		String password = clonedSigUpdObj.getProxyPassword();
		// Setting the placeholder here does not set passwordChanged because doneInit is still
		// false.
		if (password != null && password.length() > 0)
			pwdPassword.setText("                     ");
		else
		pwdPassword.setText("");
	}

	/**
	 * Copies the controls into clonedSigUpdObj; it is called from ok() only after validateValues
	 * has passed.
	 */
	private void syncValues() {
		if (propManager.isTemplateMode()) {
			// In template mode the inheritance prompt is offered whenever auto update is checked,
			// since templateValsChanged only reads that checkbox.
			if (templateValsChanged())
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(
					this.getTopLevelAncestor(), propManager, "sig update");
		}
		//populate auto update pane values
		clonedSigUpdObj.setAutoItvl(spnInterval.getLegalValue() * 60);

		// With auto update on, each category flag follows its checkbox.
		if (ckbEnableAutoUpdate.isSelected()){
			clonedSigUpdObj.setUpdateIpsSig(ckbIpsSig.isSelected());
			clonedSigUpdObj.setUpdateGavSig(ckbGavSig.isSelected());
			if (ckbIAVSig.isVisible()) {
				// IntelligentAV is stored true only when its option is shown, checked and
				// licensed, or in template mode.
				clonedSigUpdObj.setUpdateIAVSig(ckbIAVSig.isSelected()
						&& (hasDualScanLicense || propManager.isTemplateMode()));
			} else {
				clonedSigUpdObj.setUpdateIAVSig(false);
			}
			clonedSigUpdObj.setUpdateDlpSig(ckbDlpSig.isSelected());
			clonedSigUpdObj.setUpdateBotnetDetectionSites(ckbBotnetDetection.isSelected());
			clonedSigUpdObj.setUpdateGeolocation(ckbGeolocation.isSelected());
			clonedSigUpdObj.setUpdateTorBlocking(ckbTor.isSelected());
		}
		else {
			// With auto update off, every category flag is stored false, which populateValues
			// later reads back as auto update off.
			clonedSigUpdObj.setUpdateIpsSig(false);
			clonedSigUpdObj.setUpdateGavSig(false);
			clonedSigUpdObj.setUpdateIAVSig(false);
			clonedSigUpdObj.setUpdateDlpSig(false);
			clonedSigUpdObj.setUpdateBotnetDetectionSites(false);
			clonedSigUpdObj.setUpdateGeolocation(false);
			clonedSigUpdObj.setUpdateTorBlocking(false);
		}

		// Stored trimmed; validateValues has already required a non-empty https URL.
		String proxySrvr = txtServer.getText().trim();
		clonedSigUpdObj.setSrvUrl(proxySrvr);

		//populate http proxy pane values
		clonedSigUpdObj.setProxyAccess(ckbAccessHttpProxySrv.isSelected());
		// Reads the field whose card matches the combo index, so text left in a hidden field is
		// not stored.
		if(supportIPv6InServerAddr){
		  int typeIndex = cbxSrvAddrType.getSelectedIndex();
		  if(typeIndex == 2 ){
				String proxySrvrAddrName = txtSrvAddrName.getText();
				if (proxySrvrAddrName == null)
			proxySrvrAddrName = "";
				clonedSigUpdObj.setProxyServerAddr(proxySrvrAddrName.trim());
			  }
		  else
			if(typeIndex == 1)
			  clonedSigUpdObj.setProxyServerAddr(txtSrvAddrIPv6.getText());
			else {
			  String proxySrvrAddrIP = txtSrvAddrIP.getText();
			  if (proxySrvrAddrIP == null){
				proxySrvrAddrIP = "";
			  }
					   clonedSigUpdObj.setProxyServerAddr(proxySrvrAddrIP.trim());
			}
		}
		else{// do not support ipv6
		  if(cbxSrvAddrType.getSelectedIndex() == 1) {
				String proxySrvrAddrName = txtSrvAddrName.getText();
				if (proxySrvrAddrName == null)
			proxySrvrAddrName = "";
				clonedSigUpdObj.setProxyServerAddr(proxySrvrAddrName.trim());
			  }
		  else {
				String proxySrvrAddrIP = txtSrvAddrIP.getText();
			if (proxySrvrAddrIP == null)
					proxySrvrAddrIP = "";
		clonedSigUpdObj.setProxyServerAddr(proxySrvrAddrIP.trim());
		}
		}

		// getLegalValue is used for both spinners, the same accessor that populates the interval
		// above.
		clonedSigUpdObj.setProxyPort(spnPort.getLegalValue());

		String auth = (String) cbxAuth.getSelectedItem();
		if (auth == null)
			auth = "";
		auth = auth.trim();
		// The localized display text is turned into the stored value NoAuth before saving.
		if(auth.equals(authNone))
			auth = AUTH_NOAUTH;
		clonedSigUpdObj.setProxyAuth(auth);
		if(auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC)){
			clonedSigUpdObj.setProxyUserName(txtUsername.getText().trim());
			clonedSigUpdObj.setProxyUserDomain(txtUserDomain.getText().trim());
			String password = null;
			// When the password was not edited, the value already in the clone, which came from
			// the stored object, is kept as it was.
			if(passwordChanged) {
				password = new String(pwdPassword.getPassword());
				String encryptedPwd = EncryptWrapper.encrypt(password);
				clonedSigUpdObj.setProxyPassword(encryptedPwd);
			}

		}
		else{
			// Without authentication the stored user name, domain and password are all cleared.
			clonedSigUpdObj.setProxyUserName("");
			clonedSigUpdObj.setProxyUserDomain("");
			clonedSigUpdObj.setProxyPassword("");
		}
	}

	/**
	 * Returns 1 when validation fails or anything throws, after showing an error dialog in the
	 * latter case; returns 0 after the clone has been stored.
	 */
	public int ok() {
		try {
			if (!validateValues())
				return 1;
			ConfigUtils.TemplateRestrictionFeatures origFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode()) {
				// Template restriction features are recorded before syncValues so the check after
				// putProp can compare them with the new settings.
				origFeatures = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}
			syncValues();   // populate clonedSigUpdObj
			// Stores the clone; the original sigUpdObj is not changed by this pane.
			propManager.putProp(clonedSigUpdObj);
			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(),
						origFeatures, propManager);
			}
			return 0;
		}
		catch (Throwable e) {
			e.printStackTrace();
		  logger.error(e.getMessage(), e);
			// Shows the exception to the user besides logging it, then reports failure.
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
	}

	/**
	 * Checks the controls in display order and stops at the first problem, showing a dialog and
	 * usually moving focus to the offending field; returns true only when all checks pass.
	 */
	private boolean validateValues() {
		String err = null;
		//val interval
		if (ckbEnableAutoUpdate.isSelected()) {
			// containValidValue returns null when the spinner is valid, otherwise an error text
			// that is placed into intervalMsg.
			if ((err = spnInterval.containValidValue()) != null) {
				spnInterval.requestFocusInWindow();
				Object[] arg = {err};
				String msg = MessageFormat.format(intervalMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, ERROR_DIALOG_TITLE);
				return false;
			}

			// Before 11.9 one of the four signature options must be checked; from 11.9 on, the
			// botnet, geolocation and Tor options also count. ckbIAVSig is unchecked whenever it
			// is hidden, since every call that checks it first tests isVisible.
			if (!(ckbIpsSig.isSelected() ||
						ckbGavSig.isSelected() ||
						ckbIAVSig.isSelected() ||
						ckbDlpSig.isSelected())) {
				// Selects the longer message that lists IntelligentAV only when that option is
				// shown and usable.
				boolean isOS12Plus = ckbIAVSig.isVisible() && (hasDualScanLicense || propManager.isTemplateMode());
				if (ConfigUtils.isBelowVersion119(propManager)) { // Before R11.9
					if (propManager.isTemplateMode()) {
						// In template mode the message is shown only when the template's base
						// version compares at or above the 11.0 template mode; the method returns
						// false either way.
						Version.TemplateMode mode = ((VPMPropertyManager) propManager).getTemplateMode();
						try {
							if (CatalogReader.compareVersion(mode.getBaseVersion(),
									Version.TemplateMode.v11_0.toString()) >= 0)
								UtilDialog.error(getTopLevelAncestor(), updSignatureMsg11_0, ERROR_DIALOG_TITLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						UtilDialog.error(getTopLevelAncestor(), updSignatureMsg, ERROR_DIALOG_TITLE);
					return false;
				} else {
					if (!(ckbBotnetDetection.isSelected() || ckbGeolocation.isSelected()  || ckbTor.isSelected())) {
						if (isOS12Plus) {
							UtilDialog.error(getTopLevelAncestor(), updSignatureOS12PlusMsg, ERROR_DIALOG_TITLE);
						} else {
							UtilDialog.error(getTopLevelAncestor(), updSignatureMsg3, ERROR_DIALOG_TITLE);
						}
					  return false;
					}
				}
			}
		}
		// The update server URL is required even when auto update is off.
		String proxySrvrUrl = txtServer.getText().trim();
		if(proxySrvrUrl.length() == 0){
			txtServer.requestFocusInWindow();
			UtilDialog.error(getTopLevelAncestor(), enterURLMsg, ERROR_DIALOG_TITLE);
			return false;
		}
		try {
			URI uri = new URI(proxySrvrUrl);
			String scheme = uri.getScheme();
			if(!uri.isAbsolute() || !scheme.equalsIgnoreCase("https")) {
				UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtServer.requestFocusInWindow();
				return false;
			}else if(!uri.isAbsolute() || uri.getHost() == null) {
				UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
				txtServer.requestFocusInWindow();
				return false;
			}
		}
		catch (java.net.URISyntaxException e) {
			UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
			txtServer.requestFocusInWindow();
			return false;
		} catch (Throwable e) {
			UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
			txtServer.requestFocusInWindow();
			return false;
		}

		// Checked after parsing, so a URL that parses but has non-ASCII characters still fails
		// here.
		if(!ConfigUtils.isAscii(proxySrvrUrl)){
			UtilDialog.error(getTopLevelAncestor(), updateServerURLMsg, ERROR_DIALOG_TITLE);
			return false;
		}

		// Address, port and credential checks apply only when the proxy option is checked;
		// otherwise whatever those fields hold is not checked.
		if(ckbAccessHttpProxySrv.isSelected()) {
		  if(supportIPv6InServerAddr){
				int typeIndex = cbxSrvAddrType.getSelectedIndex();
				if(typeIndex == 2 ){
				String proxySrvrAddrName = txtSrvAddrName.getText().trim();
					if(proxySrvrAddrName.isEmpty()){//is empty string
						UtilDialog.error(getTopLevelAncestor(), invalidServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtSrvAddrName.requestFocusInWindow();
						return false;
					}

					// isValidHostName returns an error text or null, and the text is shown as
					// returned.
					err = IpHelper.isValidHostName(proxySrvrAddrName);
					if(err != null) {
						UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
						txtSrvAddrName.requestFocusInWindow();
						return false;
					}
				  }
				else if( typeIndex == 1 ) {// IPv6
					// The IPv6 field validates itself and returns an error text or null.
					err = txtSrvAddrIPv6.validateContent();
					if(err != null){
						UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
						txtSrvAddrIPv6.requestFocusInWindow();
						return false;
					}
				  }
				else{///IPv4
					// A non-null result from isUsableHostIP means the address is rejected; the
					// same IPv4 check runs in both modes.
					if (IpHelper.isUsableHostIP(txtSrvAddrIP.getText()) != null) {
						UtilDialog.error(getTopLevelAncestor(), invalidServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtSrvAddrIP.requestFocusInWindow();
						return false;
					}
				}
		}
		else{
		  // Without IPv6 support, index 1 is the host name entry.
		  if(cbxSrvAddrType.getSelectedIndex() == 1) {
				String proxySrvrAddrName = txtSrvAddrName.getText().trim();
			// The text is trimmed first, so only interior spaces fail here; for example "proxy
			// one" is rejected while " proxy " is accepted as "proxy".
			if(proxySrvrAddrName.indexOf(" ") != -1){
				  UtilDialog.error(getTopLevelAncestor(), hostNameErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				  txtSrvAddrName.requestFocusInWindow();
				  return false;
				}
			if(proxySrvrAddrName.isEmpty()){//is empty string
				UtilDialog.error(getTopLevelAncestor(), invalidServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSrvAddrName.requestFocusInWindow();
				return false;
			}
		  }
		  else {
				if (IpHelper.isUsableHostIP(txtSrvAddrIP.getText()) != null) {
					UtilDialog.error(getTopLevelAncestor(), invalidServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSrvAddrIP.requestFocusInWindow();
					return false;
				}
		  }
		}

			//val proxy port
			if ((err = spnPort.containValidValue()) != null) {
				// The spinner's error text fills {0} in serverPortMsg.
				Object[] arg = {err};
				String msg = MessageFormat.format(serverPortMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnPort.requestFocusInWindow();
				return false;
			}

			String authStr = (String)cbxAuth.getSelectedItem();
			// A null selection gets its own message, separate from an entry outside the three
			// allowed values.
			if(authStr == null) {
				UtilDialog.error(getTopLevelAncestor(), serverAuthenticationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				cbxAuth.requestFocusInWindow();
				return false;
			}
			else {
				authStr = authStr.trim();
				if( !(authStr.equals(AUTH_NTLM) || authStr.equals(AUTH_BASIC) || authStr.equals(authNone))){
					UtilDialog.error(getTopLevelAncestor(), validAuthenticationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					cbxAuth.requestFocusInWindow();
					return false;
				}

					// Both NTLM and Basic need a non-empty ASCII user name; only NTLM also needs a
					// domain.
					if(authStr.equals(AUTH_NTLM) || authStr.equals(AUTH_BASIC)){
						String username = txtUsername.getText().trim();
						if(username.equals("")) {
							UtilDialog.error(this, userNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtUsername.requestFocusInWindow();
							return false;
						}
						if(!ConfigUtils.isAscii(username)) {
							UtilDialog.error(this, usernameAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtUsername.requestFocusInWindow();
							return false;
						}

						if(authStr.equals(AUTH_NTLM)){
							String domain = txtUserDomain.getText().trim();
							if(domain.equals("")) {
								UtilDialog.error(this, enterdomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								txtUserDomain.requestFocusInWindow();
								return false;
							}
							if(!ConfigUtils.isAscii(domain)) {
								UtilDialog.error(this, userDomainAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								txtUserDomain.requestFocusInWindow();
								return false;
							}
						}
						// An unedited password is not checked, so the placeholder text or an empty
						// field passes when the user never touched it.
						if (passwordChanged) {
							String password = new String(pwdPassword.getPassword());
							if(password.equals("")) {
								UtilDialog.error(this, enterPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								pwdPassword.requestFocusInWindow();
								return false;
							}
							if(!ConfigUtils.isAscii(password)) {
								UtilDialog.error(this, passwordAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								pwdPassword.requestFocusInWindow();
								return false;
							}
						}


					}
			}



		}

		// Final check of getContentState, run only after all field checks have passed.
		if (!getContentState()) {
		  UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ERROR_DIALOG_TITLE);
		  return false;
		}
		return true;
	}

	/**
	 * Returns true whenever auto update is checked; syncValues uses it in template mode to decide
	 * whether to show the inheritance prompt.
	 */
	private boolean templateValsChanged() {
		return ckbEnableAutoUpdate.isSelected();
	}

	/**
	 * Turning auto update on with nothing checked refills the signature options from a default
	 * SignatureUpdateObj so the user starts from a selection that passes validation.
	 */
	void ckbEnableAutoUpdate_itemStateChanged(ItemEvent e) {
		try {
		  // Skipped during construction, when populateValues sets the checkbox and initializeState
		  // applies the states afterwards.
		  if(!doneInit)
			return;

		  // The defaults are applied only when every category is unchecked, so turning auto update
		  // off and on again keeps a selection the user made.
		  if (ckbEnableAutoUpdate.isSelected() &&
				!ckbIpsSig.isSelected() && !ckbGavSig.isSelected() &&
				!ckbIAVSig.isSelected() && !ckbDlpSig.isSelected() &&
				!ckbBotnetDetection.isSelected()&& !ckbGeolocation.isSelected() && !ckbTor.isSelected()) {
			SignatureUpdateObj defaultSigUpdObj = new SignatureUpdateObj("");

			ckbIpsSig.setSelected(defaultSigUpdObj.getUpdateIpsSig());
			ckbGavSig.setSelected(defaultSigUpdObj.getUpdateGavSig());
			if (ckbIAVSig.isVisible()) {
				if (defaultSigUpdObj.getUpdateIAVSig() != null) {
					ckbIAVSig.setSelected(defaultSigUpdObj.getUpdateIAVSig()
								&& (hasDualScanLicense || propManager.isTemplateMode()));
				} else {
					ckbIAVSig.setSelected(false);
				}
			}
			ckbDlpSig.setSelected(defaultSigUpdObj.getUpdateDlpSig());
			// Botnet, geolocation and Tor are cleared here instead of taking their defaults, so
			// only the signature options come from the default object.
			ckbBotnetDetection.setSelected(false);
			ckbGeolocation.setSelected(false);
			ckbTor.setSelected(false);
		}
		  // Reapplies enabled states after any selection change, then reports the content status.
		  guiComponentsState();
		  fireContentStatus(getContentState());
		}
		catch(Throwable t) {
			t.printStackTrace();
		  logger.error(t.getMessage(), t);
		}
	}

}
