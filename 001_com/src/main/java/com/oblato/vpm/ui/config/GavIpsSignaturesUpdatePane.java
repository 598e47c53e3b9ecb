package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class GavIpsSignaturesUpdatePane extends AbstractPropPane {
	static Logger logger = Logger
			.getLogger(GavIpsSignaturesUpdatePane.class);

	// Resource file for language support
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res=null;

	// Service names
	private static String strGAV;
	private static String strIPS;
	private static String strIPSAndAppControl;
	private static String strDLP;

	private static String  serverTitle;

	static private String  ckbIpsSigText;
	static private String  ckbGavSigText;
	static private String  ckbGavEngText;
	static private String  ckbDlpSigText;

	static private String  connectToUpdateServerText;
	static private String	lblSrvAddrText;
	static private String	lblPortText;
	static private String  lblAuthText;
	static private String	lblDynDnsUserNameText;
	static private String	lblDynDnsPasswordText;
	static private String	lblUserDomainText;

	static private String btnRestoreDefaultsText;
	static private String ckbEnableAutoUpdateText;
	static private String lblHoursText;
	static private String jLabel5Text;
	static private String automaticUpdateTitle;
	static private String httpProxyTitle;
	static private String intervalMsg;
	static private String ipsSignatureMsg;
	static private String updSignatureMsg;
	static private String enterURLMsg;
	static private String updateServerURLMsg;
	static private String hostNameErrorMsg;
	static private String invalidServerMsg;
	static private String serverPortMsg;
	static private String serverAuthenticationMsg;
	static private String validAuthenticationMsg;
	static private String userNameMsg;
	static private String usernameAsciiMsg;
	static private String enterdomainMsg;
	static private String userDomainAsciiMsg;
	static private String enterPasswordMsg;
	static private String passwordAsciiMsg;
	static private String lblIntervalText;
	static private String invalidStateMsg;
	static private String   urlNotValidMsg;
	static private String   urlNotValidMsg2;

	// common part: begin

	//IP and Host name string
	static public String ADDRESS_TYPE_IP;
	static public String ADDRESS_TYPE_NAME;

	// Dialog Title
	public static String ERROR_DIALOG_TITLE;

	// Server Authentication tags
	public static final String AUTH_NTLM = "NTLM";
	public static final String AUTH_BASIC = "Basic";
	public static final String AUTH_NOAUTH = "NoAuth";

	// common part: end

	// The Properties manager
	private IPropertyManager propManager = null;

	// The SignatureUpdateObj object.
	private SignatureUpdateObj sigUpdObj;

	// The copy of SignatureUpdateObj object
	private SignatureUpdateObj clonedSigUpdObj;

	// True once initialization is complete; listeners ignore events until then
	private boolean doneInit;

	// Load the localized strings
	static {

		try{
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// populate variables with either defaults or resource values if res
			// is available for language support
			resourceDefaults();

			//populate variables with resource bundle values, if res is available
			initLocalization();
		} catch(Throwable e){
			logger.error(e.getMessage(),e);
		}

		// This is outside the try, so the title is set even when loading the bundle fails.
		ERROR_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE; // common part

	}

	/**
	 * Set the default labels and messages
	 *
	 */
	private static void resourceDefaults(){
		serverTitle = "Server";
		strGAV = "Gateway AntiVirus";
		strIPS = "Intrusion Prevention";
		strIPSAndAppControl = "Intrusion Prevention and Application Control";
		strDLP = "Data Loss Prevention";

		// {0} is filled in initData with strIPSAndAppControl, the GAV service name and strDLP
		// respectively. For example, the IPS box reads "Intrusion Prevention and Application
		// Control Signatures".
		ckbIpsSigText = "{0} Signatures";
		ckbGavSigText = "{0} Signatures";
		ckbGavEngText= "{0} Engine";
		ckbDlpSigText = "{0} Signatures";

		connectToUpdateServerText = "Connect to Update Server using an HTTP proxy server";
		lblSrvAddrText = "Server address:";
		lblPortText = "Server port:";
		lblAuthText = "Server authentication:";
		lblDynDnsUserNameText = "User Name:";
		lblDynDnsPasswordText = "Password:";
		lblUserDomainText = "User domain:";
		btnRestoreDefaultsText = "Restore Defaults";
		ckbEnableAutoUpdateText = "Enable automatic update";
		lblHoursText = "hour(s)";
		jLabel5Text = "Type the URL for the update server";
		lblIntervalText = "Interval:";
		automaticUpdateTitle = "Automatic Update";
		httpProxyTitle = "HTTP Proxy Server";
		// Strings passed through MessageFormat need a doubled single quote for a literal one, so
		// ''Interval'' prints as 'Interval'. Messages shown directly, such as
		// serverAuthenticationMsg, use single quotes as they are.
		intervalMsg = "''Interval'' {0}";
		ipsSignatureMsg = "You must enable at least one of the following updates, {0} Signatures, \n {1} Signatures, \n {2} Engine or {3} Signatures.";
		updSignatureMsg = "You must enable at least one of the following updates, \n \"Intrusion Prevention and Application Control Signatures\", \n \"Gateway AntiVirus Signatures\" or \"Data Loss Prevention Signatures\".";
		enterURLMsg="Please enter the URL of the update server.";
		updateServerURLMsg = "The update server URL cannot contain one or more special characters.";
		hostNameErrorMsg = "Host Name cannot contain spaces.";
		invalidServerMsg = "Invalid server address.";
		serverPortMsg = "''Server port'' {0}";
		serverAuthenticationMsg = "Please specify the value of 'Server authentication'.";
		validAuthenticationMsg = "Please specify a valid value of 'Server authentication'.";
		userNameMsg = "Please enter 'Username'.";
		usernameAsciiMsg = "'Username' must contain ASCII characters only. ";
		enterdomainMsg = "Please enter 'User domain'.";
		userDomainAsciiMsg ="'User domain' must contain ASCII characters only. ";
		enterPasswordMsg = "Please enter 'Password'.";
		passwordAsciiMsg = "'Password' must contain ASCII characters only. ";
		invalidStateMsg = "Invalid state.";

		// common part: begin
		ADDRESS_TYPE_IP = "IP Address";
		ADDRESS_TYPE_NAME = "Host Name";
		urlNotValidMsg = "The URL must start with https://";
		urlNotValidMsg2 = "Invalid URL";


		// common part: end
	}
	/**
	 * Initializes variables with resource bundle values.  Needed to enable language support
	 */
	private static void initLocalization(){

		try {

			// Read values out of resource bundle, only if they exist
			// otherwise use default values
			String tmpStr = "";

			// Each key overrides its default only when the bundle has it. A missing key keeps the
			// value from resourceDefaults, which is why that method runs first.
			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbIpsSigText");
			if (tmpStr != null)
				ckbIpsSigText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbDlpSigText");
			if (tmpStr != null)
				ckbDlpSigText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.serverTitle");
			if (tmpStr != null)
				serverTitle = tmpStr;

			// common part: begin
			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.addressTypeIP");
			if (tmpStr != null)
				ADDRESS_TYPE_IP = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.addressTypeName");
			if (tmpStr != null)
				ADDRESS_TYPE_NAME = tmpStr;
			// common part: end

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.gatewayAV");
			if (tmpStr != null)
				strGAV = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.intrusionPrevention");
			if (tmpStr != null)
				strIPS = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.dlp");
			if (tmpStr != null)
				strDLP = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.strIPSAndAppControl");
			if (tmpStr != null)
				strIPSAndAppControl = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbGavSigText");
			if (tmpStr != null)
				ckbGavSigText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbGavEngText");
			if (tmpStr != null)
				ckbGavEngText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.connectToUpdateServerText");
			if (tmpStr != null)
				connectToUpdateServerText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblSrvAddrText");
			if (tmpStr != null)
				lblSrvAddrText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblPortText");
			if (tmpStr != null)
				lblPortText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblAuthText");
			if (tmpStr != null)
				lblAuthText = tmpStr;

			// Unlike most keys here, this one and msg.invalidStateMsg have no
			// GavIpsSignaturesUpdatePane prefix.
			tmpStr = LocalizeUtils.getResStr(res, "ui.lblDynDnsUserNameText");
			if (tmpStr != null)
				lblDynDnsUserNameText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "ui.lblDynDnsPasswordText");
			if (tmpStr != null)
				lblDynDnsPasswordText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblUserDomainText");
			if (tmpStr != null)
				lblUserDomainText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.btnRestoreDefaultsText");
			if (tmpStr != null)
				btnRestoreDefaultsText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.ckbEnableAutoUpdateText");
			if (tmpStr != null)
				ckbEnableAutoUpdateText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblHoursText");
			if (tmpStr != null)
				lblHoursText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.jLabel5Text");
			if (tmpStr != null)
				jLabel5Text = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.lblIntervalText");
			if (tmpStr != null)
				lblIntervalText = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.automaticUpdateTitle");
			if (tmpStr != null)
				automaticUpdateTitle = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.ui.httpProxyTitle");
			if (tmpStr != null)
				httpProxyTitle = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.intervalMsg");
			if (tmpStr != null)
				intervalMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.ipsSignatureMsg");
			if (tmpStr != null)
				ipsSignatureMsg = tmpStr;

			// The key ends in 1 while the field name does not.
			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updSignatureMsg1");
			if (tmpStr != null)
				updSignatureMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterURLMsg");
			if (tmpStr != null)
				enterURLMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.updateServerURLMsg");
			if (tmpStr != null)
				updateServerURLMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.hostNameErrorMsg");
			if (tmpStr != null)
				hostNameErrorMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.invalidServerMsg");
			if (tmpStr != null)
				invalidServerMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.serverPortMsg");
			if (tmpStr != null)
				serverPortMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.serverAuthenticationMsg");
			if (tmpStr != null)
				serverAuthenticationMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.validAuthenticationMsg");
			if (tmpStr != null)
				validAuthenticationMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.userNameMsg");
			if (tmpStr != null)
				userNameMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.usernameAsciiMsg");
			if (tmpStr != null)
				usernameAsciiMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterdomainMsg");
			if (tmpStr != null)
				enterdomainMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.userDomainAsciiMsg");
			if (tmpStr != null)
				userDomainAsciiMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.enterPasswordMsg");
			if (tmpStr != null)
				enterPasswordMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.passwordAsciiMsg");
			if (tmpStr != null)
				passwordAsciiMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (tmpStr != null)
				invalidStateMsg = tmpStr;

			// Language Support for respective locales.
			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.urlNotValidMsg");
			if (tmpStr != null)
				urlNotValidMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "GavIpsSignaturesUpdatePane.msg.urlNotValidMsg2");
			if (tmpStr != null)
				urlNotValidMsg2 = tmpStr;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// True if the Server Password field has been changed, to indicate that the stored
	// password must be overwritten with the newly entered one.
	private boolean passwordChanged = false;

	// the gateway AntiVirus service enabled
	private String avService = strGAV;

	// the IPS Signatures service enabled
	private String ipsService = strIPS;

	/** The 'Enable automatic update' check box. */
	JCheckBox ckbEnableAutoUpdate = new JCheckBox();

	/** The 'Hours' label. */
	JLabel lblHours = new JLabel();

	/**
	 * The 'Interval' spinner - valid data range is 1 - 720 hours
	 */
	IntSpinner spnInterval = new IntSpinner(1, 1, 720, 1);

	/** The 'Type the URL for the update server' label. */
	JLabel jLabel5 = new JLabel();

	/** The 'update server url' text field. */
	JTextField txtServer = new JTextField();

	/** The 'Interval' label. */
	JLabel lblInterval = new JLabel();

	/** The IPS signatures check box. */
	JCheckBox ckbIpsSig = new JCheckBox();

	/** The gateway AntiVirus signatures check box. */
	JCheckBox ckbGavSig = new JCheckBox();

	/** The DLP signatures check box. */
	JCheckBox ckbDlpSig = new JCheckBox();

	/** The 'Connect to Update Server using an HTTP proxy server' check box. */
	JCheckBox ckbAccessHttpProxySrv = new JCheckBox(connectToUpdateServerText);

	/** The 'Server address:' label. */
	JLabel lblSrvAddr = new JLabel(lblSrvAddrText);

	/** The 'Server port:' label. */
	JLabel lblPort = new JLabel(lblPortText);

	/** The 'Server authentication:' label. */
	JLabel lblAuth = new JLabel(lblAuthText);

	/** The 'Server address' text field. */
	JTextField txtSrvAddrName = new JTextField();

	/** The 'Server address' ip text field. */
	JTextField txtSrvAddrIP = new IPTextField();

	/** The ' username' label */
	JLabel lblUsername = new JLabel(lblDynDnsUserNameText);
	/** The 'User domain' label */
	JLabel lblUserDomain = new JLabel(lblUserDomainText);
	/** The 'Password' label */
	JLabel lblPassword = new JLabel(lblDynDnsPasswordText);

	/** The 'Address type' combobox */
	JComboBox cbxSrvAddrType = new JComboBox();

	/** The 'Server port:' spinner */
	IntSpinner spnPort = new IntSpinner(8080, 1, 65535, 1);

	/** The 'Server authentication' combo box */
	JComboBox cbxAuth = new JComboBox();

	/** The 'Username' */
	JTextField txtUsername = new JTextField();

	/** The 'User domain' */
	JTextField txtUserDomain = new JTextField();

	/** The 'Password' */
	JPasswordField pwdPassword = new JPasswordField();

	/** The panel that contains cards for 'Address' (either IP of Host Name). */
	JPanel pnlSrvAddrCardCont = new JPanel(new CardLayout());

	/** The 'Restore Defaults' button. */
	JButton btnRestoreDefaults = new JButton(btnRestoreDefaultsText);

	/**
	 * GavIpsSignaturesUpdatePane constructor.
	 *
	 * @param propManager
	 *            The property manager
	 */
	public GavIpsSignaturesUpdatePane(IPropertyManager propManager) {
		// propManager must be non-null. jbInit also casts it to VPMPropertyManager.
		Assert.isTrue(propManager != null);
		this.propManager = propManager;

		try {
			// Listeners return early while this is false, so filling the fields below neither
			// marks the password as changed nor fires content status.
			doneInit = false;

			this.passwordChanged = false; // Start assuming HTTP proxy server
											// password not changed

			initData();
			jbInit();
			// initialize() installs the address type and auth combo models. populateValues must
			// follow it, because setSelectedIndex(1) throws on an empty model.
			initialize();

			populateValues();
			// This comes after populateValues so that the enabled states and the visible address
			// card reflect the loaded values.
			initializeState();

			doneInit = true;

			// set it to the minimum acceptable size
			this.setPreferredSize(this.getMinimumSize());

		} catch (Throwable e) {
			// Any failure during construction is only logged. The pane is still created, possibly
			// only partly built.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * This turns every input on or off alike, without the dependencies that guiComponentsState
	 * applies for the two check boxes and NoAuth. Labels are not touched.
	 */
	public void setGUIEnabled(boolean bool) {
		ckbEnableAutoUpdate.setEnabled(bool);
		spnInterval.setEnabled(bool);
		ckbIpsSig.setEnabled(bool);
		ckbGavSig.setEnabled(bool);
		ckbDlpSig.setEnabled(bool);
		txtServer.setEnabled(bool);

		ckbAccessHttpProxySrv.setEnabled(bool);
		cbxSrvAddrType.setEnabled(bool);
		txtSrvAddrIP.setEnabled(bool);
		txtSrvAddrName.setEnabled(bool);
		spnPort.setEnabled(bool);

		cbxAuth.setEnabled(bool);
		txtUsername.setEnabled(bool);
		txtUserDomain.setEnabled(bool);
		pwdPassword.setEnabled(bool);

		btnRestoreDefaults.setEnabled(bool);
	}


	/**
	 * Sets the check box and label texts and loads a copy of the signature
	 * update settings.
	 */
	private void initData() {

		avService = strGAV;
		ipsService = strIPS;

		ckbGavSig.setText(MessageFormat.format(ckbGavSigText,avService));
		ckbIpsSig.setText(MessageFormat.format(ckbIpsSigText,strIPSAndAppControl));
		ckbDlpSig.setText(MessageFormat.format(ckbDlpSigText,strDLP));

		// The default jLabel5Text has no placeholders. The arguments matter only for a localized
		// text that uses {0} to {2}.
		jLabel5.setText(MessageFormat.format(jLabel5Text,avService,ipsService,strDLP));

		// Get a copy of SignatureUpdateObj in propManager
		sigUpdObj = (SignatureUpdateObj) propManager.getProp(
				"signature-update",
				"signature-update");

		// Edits go to a copy, so the stored object is untouched until ok() puts the clone. Without
		// stored settings, a new object with its own defaults is used.
		if (sigUpdObj == null)
			clonedSigUpdObj = new SignatureUpdateObj(
					"signature-update");
		else
			clonedSigUpdObj = (SignatureUpdateObj) sigUpdObj.clone();

	}

	/**
	 * Builds all other panes within this pane and places them into their
	 * parent panes.
	 *
	 * @throws Exception
	 *             if building the GUI fails
	 */

	private void jbInit() throws Exception {

		///////////////////////////////////////////
		// GUIs for "Automatic Update" begin
		///////////////////////////////////////////

		ckbEnableAutoUpdate.setRolloverEnabled(true);
		ckbEnableAutoUpdate.setText(ckbEnableAutoUpdateText);
		ckbEnableAutoUpdate
				.addItemListener(new GavIpsSignaturesUpdatePane_ckbEnableAutoUpdate_itemAdapter(
						this));

		lblHours.setMinimumSize(new Dimension(37, 15));
		lblHours.setText(lblHoursText);

		jLabel5.setAlignmentX(Component.LEFT_ALIGNMENT);

		txtServer.setText("");
		lblInterval.setMinimumSize(new Dimension(38, 15));
		lblInterval.setText(lblIntervalText);

		// *** "Server" begin ***
		pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
		pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");
		// *** "Server" end ***

		// prepare GUIs for "Update"
		JPanel pnlUpdate = new JPanel();
		pnlUpdate.setLayout(new BoxLayout(pnlUpdate, BoxLayout.Y_AXIS));
		pnlUpdate.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));
		pnlUpdate.add(ckbIpsSig);
		pnlUpdate.add(ckbGavSig);
		// propManager must be a VPMPropertyManager; any other type throws ClassCastException,
		// which the constructor logs. The DLP check box is loaded, validated and saved in either
		// mode. It is only left out of the layout here.
		if ( ((VPMPropertyManager)propManager).is114Mode() ) {
			pnlUpdate.add(ckbDlpSig);
		}

		// prepare GUIs for "Interval"
		JPanel pnlInterval = new JPanel(new BorderLayout(5, 5));
		pnlInterval.add(lblInterval, BorderLayout.WEST);
		pnlInterval.add(spnInterval, BorderLayout.CENTER);
		pnlInterval.add(lblHours, BorderLayout.EAST);

		// prepare GUIs for "Enable automatic update" and "Interval"
		JPanel pnlInner = new JPanel(new BorderLayout(30, 5));
		pnlInner.add(ckbEnableAutoUpdate, BorderLayout.WEST);
		pnlInner.add(pnlInterval, BorderLayout.CENTER);

		// prepare GUIs for outer of "Automatic Update"
		JPanel pnlAutoUpdate = new JPanel(new BorderLayout(5, 5));
		// create border
		Border pnlAutoUpdateBorder1 = BorderFactory.createEtchedBorder(
				Color.white, new Color(156, 156, 158));
		TitledBorder pnlAutoUpdateBorder2 = new TitledBorder(pnlAutoUpdateBorder1,
				automaticUpdateTitle);
		Border pnlAutoUpdateBorder3 = BorderFactory.createEmptyBorder(0, 6, 5,
				10);

		pnlAutoUpdate.setBorder(BorderFactory.createCompoundBorder(
				pnlAutoUpdateBorder2, pnlAutoUpdateBorder3));

		pnlAutoUpdate.add(pnlInner, BorderLayout.NORTH);
		pnlAutoUpdate.add(pnlUpdate, BorderLayout.CENTER);

		///////////////////////////////////////////
		// GUIs for "Automatic Update" end
		///////////////////////////////////////////

		///////////////////////////////////////////
		// GUIs for "Server" begin
		///////////////////////////////////////////

		JPanel pnlServer = new JPanel(new BorderLayout(5, 5));
		Border pnlServerBorder1 = BorderFactory.createEtchedBorder(Color.white,
				new Color(156, 156, 158));
		TitledBorder pnlServerBorder2 = new TitledBorder(pnlServerBorder1,
				serverTitle);
		Border pnlServerBorder3 = BorderFactory.createEmptyBorder(0, 6, 5, 5);

		pnlServer.setBorder(BorderFactory.createCompoundBorder(pnlServerBorder2,
				pnlServerBorder3));

		pnlServer.add(jLabel5, BorderLayout.NORTH);
		pnlServer.add(txtServer, BorderLayout.CENTER);

		///////////////////////////////////////////
		// GUIs for "Server" end
		///////////////////////////////////////////

		///////////////////////////////////////////
		// GUIs for "HTTP Proxy Server" begin
		///////////////////////////////////////////

		// prepare GUIs for the details of "HTTP Proxy Server"
		JPanel pnlSrvDetails = new JPanel();

		GridBagLayout gbLayout3 = new GridBagLayout();

		pnlSrvDetails.setLayout(gbLayout3);
		GridBagConstraints gbConstraints3 = new GridBagConstraints();
		gbConstraints3.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints3.fill = GridBagConstraints.BOTH;
		gbConstraints3.insets = new Insets(0, 0, 5, 5);
		gbConstraints3.ipadx = 0;
		gbConstraints3.ipady = 0;
		gbConstraints3.weighty = 0.0;
		gbConstraints3.gridheight = 1;

		// row 1 ("Server address:")
		// col 1
		gbConstraints3.gridx = 0;
		gbConstraints3.gridy = 0;
		// In rows 1 to 3 the labels span columns 0 and 1. Rows 4 to 6 put a 30 pixel strut in
		// column 0 instead, which indents the credential labels under the authentication label.
		gbConstraints3.gridwidth = 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblSrvAddr, gbConstraints3);
		pnlSrvDetails.add(lblSrvAddr);
		// col 2
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx += 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(cbxSrvAddrType, gbConstraints3);
		pnlSrvDetails.add(cbxSrvAddrType);
		// col 3
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(pnlSrvAddrCardCont, gbConstraints3);
		pnlSrvDetails.add(pnlSrvAddrCardCont);

		// row 2 ("Server port:")
		// col 1
		gbConstraints3.gridx = 0;
		gbConstraints3.gridy = gbConstraints3.gridy + 1;
		gbConstraints3.gridwidth = 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblPort, gbConstraints3);
		pnlSrvDetails.add(lblPort);
		// col 2
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx += 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(spnPort, gbConstraints3);
		pnlSrvDetails.add(spnPort);
		Component spcPort = Box.createHorizontalStrut(10);
		// col 3
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		// The trailing strut takes weightx 1.0, so extra width goes to this column rather than to
		// the controls.
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcPort, gbConstraints3);
		pnlSrvDetails.add(spcPort);

		// row 3 ("Server authentication:")
		// col 1
		gbConstraints3.gridx = 0;
		gbConstraints3.gridy = gbConstraints3.gridy + 1;
		gbConstraints3.gridwidth = 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblAuth, gbConstraints3);
		pnlSrvDetails.add(lblAuth);
		// col 2
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx += 2;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(cbxAuth, gbConstraints3);
		pnlSrvDetails.add(cbxAuth);
		Component spcAuth = Box.createHorizontalStrut(10);
		// col 3
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcAuth, gbConstraints3);
		pnlSrvDetails.add(spcAuth);

		// row 4 ("User Name:")
		// col 1
		Component spcAuthUsername = Box.createHorizontalStrut(30);
		gbConstraints3.gridy = gbConstraints3.gridy + 1;
		gbConstraints3.gridx = 0;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcAuthUsername, gbConstraints3);
		pnlSrvDetails.add(spcAuthUsername);
		// col 2
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblUsername, gbConstraints3);
		pnlSrvDetails.add(lblUsername);
		// col 3
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(txtUsername, gbConstraints3);
		pnlSrvDetails.add(txtUsername);
		// col 4
		Component spcUsername = Box.createHorizontalStrut(10);
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcUsername, gbConstraints3);
		pnlSrvDetails.add(spcUsername);

		// row 5 ("Domain:")
		// col 1
		Component spcAutDomain= Box.createHorizontalStrut(30);
		gbConstraints3.gridy = gbConstraints3.gridy + 1;
		gbConstraints3.gridx = 0;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcAutDomain, gbConstraints3);
		pnlSrvDetails.add(spcAutDomain);
		// col 2
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblUserDomain, gbConstraints3);
		pnlSrvDetails.add(lblUserDomain);
		// col 3
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(txtUserDomain, gbConstraints3);
		pnlSrvDetails.add(txtUserDomain);
		// col 4
		Component spcUserDomain = Box.createHorizontalStrut(10);
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcUserDomain, gbConstraints3);
		pnlSrvDetails.add(spcUserDomain);

		// row 6 ("Password:")
		// col 1
		Component spcPassword = Box.createHorizontalStrut(30);
		gbConstraints3.gridy = gbConstraints3.gridy + 1;
		gbConstraints3.gridx = 0;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcPassword, gbConstraints3);
		pnlSrvDetails.add(spcPassword);
		// col 2
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(lblPassword, gbConstraints3);
		pnlSrvDetails.add(lblPassword);
		// col 3
		gbConstraints3.gridwidth = 1;
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 0.0;
		gbLayout3.setConstraints(pwdPassword, gbConstraints3);
		pnlSrvDetails.add(pwdPassword);
		// col 4
		Component spcPwd = Box.createHorizontalStrut(10);
		gbConstraints3.gridx = gbConstraints3.gridx + 1;
		gbConstraints3.weightx = 1.0;
		gbLayout3.setConstraints(spcPwd, gbConstraints3);
		pnlSrvDetails.add(spcPwd);

		// ***** set the border to the panel ****
		pnlSrvDetails.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));


		// prepare GUIs for outer of "HTTP Proxy Server"
		JPanel pnlHttpProxySrv = new JPanel(new BorderLayout(5, 5));

		Border pnlHttpProxySrvBorder1 = BorderFactory.createEtchedBorder(
				Color.white, new Color(156, 156, 158));
		TitledBorder pnlHttpProxySrvBorder2 = new TitledBorder(pnlHttpProxySrvBorder1,
				httpProxyTitle);
		Border pnlHttpProxySrvBorder3 = BorderFactory.createEmptyBorder(0, 6, 5,
				5);

		pnlHttpProxySrv.setBorder(BorderFactory.createCompoundBorder(
				pnlHttpProxySrvBorder2, pnlHttpProxySrvBorder3));

		pnlHttpProxySrv.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
		pnlHttpProxySrv.add(pnlSrvDetails, BorderLayout.CENTER);

		///////////////////////////////////////////
		// GUIs for "HTTP Proxy Server" end
		///////////////////////////////////////////

		JPanel pnlBtnPanel = new JPanel(new BorderLayout());
		// The empty label fills the center, so the button sits at the right edge.
		pnlBtnPanel.add(new JLabel(), BorderLayout.CENTER);
		pnlBtnPanel.add(btnRestoreDefaults, BorderLayout.EAST);

		////////////////////
		// Main layout begin
		////////////////////

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		this.setLayout(gbLayout);
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.insets = new Insets(0, 0, 5, 5);
		gbConstraints.ipadx = 0;
		gbConstraints.ipady = 0;

		// REMAINDER ends the row after each component, so the four panels stack vertically.
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

		gbLayout.setConstraints(pnlAutoUpdate, gbConstraints); // *** GUIs for
		// "Automatic
		// Update"
		this.add(pnlAutoUpdate);

		gbLayout.setConstraints(pnlServer, gbConstraints); // *** GUIs for
		// "Server"
		this.add(pnlServer);

		gbLayout.setConstraints(pnlHttpProxySrv, gbConstraints); // *** GUIs for
		// "HTTP
		// Proxy
		// Server"
		this.add(pnlHttpProxySrv);

		gbLayout.setConstraints(pnlBtnPanel, gbConstraints); // *** GUI for
		// "Restore Default"
		// button
		this.add(pnlBtnPanel);

		/////////////////
		// Main layout end
		/////////////////

	}

	/**
	 * Initializes additional GUIs and registers all the listeners.
	 */
	private void initialize() {

		// Update the content state whenever the server URL is changed
		DocumentListener dl = new DocumentListener() {
			// Only text insertions and removals matter for a plain text field. changedUpdate
			// reports attribute changes and is left empty.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				}

				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				}

				fireContentStatus(getContentState());
			}
		};

		txtServer.getDocument().addDocumentListener(dl);

		// Add listener to the event 'button restore defaults is clicked'
		btnRestoreDefaults.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {

				try {

					SignatureUpdateObj sigUpd = new SignatureUpdateObj("");

					boolean chkEnableAutoUpdate = false;

					// This mirrors populateValues but reads a new SignatureUpdateObj instead of
					// the loaded clone. Nothing is stored until ok().
					if (sigUpd.getUpdateIpsSig()
							|| sigUpd.getUpdateGavSig()
							|| sigUpd.getUpdateDlpSig())
						chkEnableAutoUpdate = true;
					ckbEnableAutoUpdate.setSelected(chkEnableAutoUpdate);

					// This is the same conversion as in populateValues: the stored interval
					// divided by 60, at least 1.
					int interval = sigUpd.getAutoItvl() / 60;
					if (interval < 1)
						interval = 1;
					spnInterval.setValue(new Integer(interval));

					ckbIpsSig.setSelected(sigUpd.getUpdateIpsSig());
					ckbGavSig.setSelected(sigUpd.getUpdateGavSig());
					ckbDlpSig.setSelected(sigUpd.getUpdateDlpSig());

					String srvUrl = sigUpd.getSrvUrl();
					if (srvUrl == null)
						srvUrl = "";
					txtServer.setText(srvUrl);

					ckbAccessHttpProxySrv.setSelected(sigUpd.getProxyAccess());

					String serverAddr = sigUpd.getProxyServerAddr();
					if (serverAddr == null)
						serverAddr = "";

					if (serverAddr.equals("")
							|| IpHelper.isValidIp(serverAddr) ) {
						cbxSrvAddrType.setSelectedIndex(0);
						txtSrvAddrIP.setText(serverAddr);
					} else {
						cbxSrvAddrType.setSelectedIndex(1);
						txtSrvAddrName.setText(serverAddr);
					}

					spnPort.setValue(new Integer(sigUpd.getProxyPort()));
					cbxAuth.setSelectedItem(sigUpd.getProxyAuth());

					txtUsername.setText(sigUpd.getProxyUserName());
					txtUserDomain.setText(sigUpd.getProxyUserDomain());

					// Should ignore the password field, but for default test,
					// set it to the masked string
					String pwdText = sigUpd.getProxyPassword();
					if (pwdText != null && pwdText.length() > 0) {
						pwdPassword.setText("                     "); // masked
																	// string
					} else {
						pwdPassword.setText("");
					}

				} catch (Throwable t) {
					// Internal Error
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Add listener for this event
		ckbAccessHttpProxySrv
				.addItemListener(new java.awt.event.ItemListener() {
					// Both ticking and unticking change which fields apply, so every state change
					// is handled.
					public void itemStateChanged(ItemEvent e) {
						try {
							guiComponentsState();
						} catch (Throwable t) {
							// Internal Error
							t.printStackTrace();
							logger.error(t.getMessage(), t);
						}
					}
				});

		// *** "Server address" ***
		String[] items = { ADDRESS_TYPE_IP, ADDRESS_TYPE_NAME };
		cbxSrvAddrType.setModel(new DefaultComboBoxModel(items));
		cbxSrvAddrType.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// Changing the selection also fires DESELECTED for the old item. Handling only
					// SELECTED runs the update once per change.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();

					}
				} catch (Throwable t) {
					// Internal Error
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// *** "Server authentication:" ***
		String[] items2 = { AUTH_NTLM, AUTH_BASIC, AUTH_NOAUTH };
		cbxAuth.setModel(new DefaultComboBoxModel(items2));

		cbxAuth.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
					}
				} catch (Throwable t) {
					// Internal Error
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// *** "Password" ***
		pwdPassword.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				// Events raised by populateValues during construction are ignored here. This is
				// what keeps passwordChanged false for a freshly loaded pane.
				if (doneInit == false)
					return;

				passwordChanged = true; // Need to save HTTP proxy server
										// password
				fireContentStatus(getContentState());

			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;

				passwordChanged = true; // Need to save HTTP proxy server
										// password
				fireContentStatus(getContentState());
			}
		});

	}

	/**
	 * Sets the initial enabled state of the components and fires the content
	 * status.
	 */
	private void initializeState() {
		guiComponentsState();
		// Content status is fired once at the end of construction, because the listeners ignored
		// every change made while loading.
		fireContentStatus(getContentState());
	}

	/** Sets the "enabled" state of all components based on the selected options. */
	private void guiComponentsState() {

		// ****** AutoUpdate ******
		boolean status = ckbEnableAutoUpdate.isSelected();
		// Disabling a control keeps its value. syncValues decides what is saved.
		lblInterval.setEnabled(status);
		spnInterval.setEnabled(status);
		lblHours.setEnabled(status);

		ckbIpsSig.setEnabled(status);
		ckbGavSig.setEnabled(status);
		ckbDlpSig.setEnabled(status);


		// ****** HTTP Proxy server ******
		boolean status2 = ckbAccessHttpProxySrv.isSelected();
		lblSrvAddr.setEnabled(status2);
		cbxSrvAddrType.setEnabled(status2);
		txtSrvAddrIP.setEnabled(status2);
		txtSrvAddrName.setEnabled(status2);
		lblPort.setEnabled(status2);
		spnPort.setEnabled(status2);
		lblAuth.setEnabled(status2);
		cbxAuth.setEnabled(status2);
		lblUsername.setEnabled(status2);
		txtUsername.setEnabled(status2);
		lblUserDomain.setEnabled(status2);
		txtUserDomain.setEnabled(status2);
		lblPassword.setEnabled(status2);
		pwdPassword.setEnabled(status2);

		if (status2) {
			// Username, Domain and Password are disabled if auth is "NoAuth"

			status2 = (cbxAuth.getSelectedIndex() != 2);
			lblUsername.setEnabled(status2);
			txtUsername.setEnabled(status2);
			lblUserDomain.setEnabled(status2);
			txtUserDomain.setEnabled(status2);
			lblPassword.setEnabled(status2);
			pwdPassword.setEnabled(status2);
		}

		// Show the address field that matches the selected address type
		CardLayout cardLayout = (CardLayout) pnlSrvAddrCardCont.getLayout();
		String item = (String) cbxSrvAddrType.getSelectedItem();
		// This compares with the localized ADDRESS_TYPE_NAME, the same string placed in the combo
		// model, so the two agree under any locale. The card names must match those given to
		// pnlSrvAddrCardCont.add in jbInit.
		if (item != null && item.equals(ADDRESS_TYPE_NAME)) {
			cardLayout.show(pnlSrvAddrCardCont, "txtSrvAddrName");
		} else {
			cardLayout.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
		}

	}

	/**
	 * Returns whether the content of this pane is in a valid state.
	 *
	 * @return always true
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Populates all the GUI components with the values of the copied
	 * signature update settings.
	 */
	private void populateValues() {

		// ****** AutoUpdate ******
		boolean chkEnableAutoUpdate = false;
		// There is no separate enabled flag. Automatic update shows as on exactly when at least
		// one of the three signature flags is set, and syncValues clears all three when it is off.
		if (clonedSigUpdObj.getUpdateIpsSig()
				|| clonedSigUpdObj.getUpdateGavSig()
				|| clonedSigUpdObj.getUpdateDlpSig())
			chkEnableAutoUpdate = true;
		ckbEnableAutoUpdate.setSelected(chkEnableAutoUpdate);

		// The stored interval is 60 times the hours shown, and integer division truncates. 240
		// shows as 4. 90 shows as 1 and is written back as 60 by syncValues. Anything below 60,
		// including 0 or a negative, is raised to the spinner minimum of 1.
		int interval = clonedSigUpdObj.getAutoItvl() / 60;
		if (interval < 1)
			interval = 1;
		spnInterval.setValue(new Integer(interval));

		ckbIpsSig.setSelected(clonedSigUpdObj.getUpdateIpsSig());
		ckbGavSig.setSelected(clonedSigUpdObj.getUpdateGavSig());
		ckbDlpSig.setSelected(clonedSigUpdObj.getUpdateDlpSig());

		String srvUrl = clonedSigUpdObj.getSrvUrl();
		if (srvUrl == null)
			srvUrl = "";
		txtServer.setText(srvUrl);


		// ****** HTTP Proxy server ******
		// Access HTTP Proxy Server
		ckbAccessHttpProxySrv.setSelected(clonedSigUpdObj.getProxyAccess());

		String serverAddr = clonedSigUpdObj.getProxyServerAddr();
		if (serverAddr == null)
			serverAddr = "";

		// An empty value or a valid IP address selects the IP entry (index 0, first in the combo
		// order). Anything else is treated as a host name (index 1). The text field of the other
		// type is left as it is.
		if (serverAddr.equals("")
				|| IpHelper.isValidIp(serverAddr)) {
			cbxSrvAddrType.setSelectedIndex(0);
			txtSrvAddrIP.setText(serverAddr);
		} else {
			cbxSrvAddrType.setSelectedIndex(1);
			txtSrvAddrName.setText(serverAddr);
		}

		spnPort.setValue(new Integer(clonedSigUpdObj.getProxyPort()));
		// JComboBox keeps the current selection when the item is not in the list. On a fresh pane
		// an unrecognized value therefore shows as the first entry, NTLM. A null value clears the
		// selection.
		cbxAuth.setSelectedItem(clonedSigUpdObj.getProxyAuth());

		// username and domain
		txtUsername.setText(clonedSigUpdObj.getProxyUserName());
		txtUserDomain.setText(clonedSigUpdObj.getProxyUserDomain());

		// Should ignore the password field, but for default test, set it to the
		// masked string

		String pwdText = clonedSigUpdObj.getProxyPassword();
		// The real password is never put in the field. A stored non-empty password is shown as a
		// run of spaces so the field looks filled. doneInit is still false here, so this setText
		// does not set passwordChanged. syncValues therefore keeps the stored encrypted password
		// unless the user edits the field.
		if (pwdText != null && pwdText.length() > 0) {

			// only set password if it has been previously set
			pwdPassword.setText("                     "); // masked
															// string
		} else {
			pwdPassword.setText("");
		}

	}

	/**
	 * This method copies values from GUIs into SignatureUpdateObj.
	 */
	private void syncValues() {

		// In the Template Mode, check if values changed.
		if (propManager.isTemplateMode() && templateValsChanged()) {
				// The prompt runs before any value is copied. templateValsChanged only reports
				// whether automatic update is ticked, not whether anything differs from the stored
				// settings.
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "sig update");
		}

		// *** Interval Page ***
		clonedSigUpdObj.setAutoItvl(spnInterval.getLegalValue() * 60);

		// Unticking automatic update is saved by clearing every signature flag. The check box
		// selections are then discarded, so they load unselected next time.
		if (ckbEnableAutoUpdate.isSelected()) {
			clonedSigUpdObj.setUpdateIpsSig(ckbIpsSig.isSelected());
			clonedSigUpdObj.setUpdateGavSig(ckbGavSig.isSelected());
			clonedSigUpdObj.setUpdateDlpSig(ckbDlpSig.isSelected());
		} else {
			clonedSigUpdObj.setUpdateIpsSig(false);
			clonedSigUpdObj.setUpdateGavSig(false);
			clonedSigUpdObj.setUpdateDlpSig(false);
		}

		// Update server URL
		String srvUrl = txtServer.getText().trim();
		clonedSigUpdObj.setSrvUrl(srvUrl);


		// *** Access HTTP Proxy Server Page ***
		clonedSigUpdObj.setProxyAccess(ckbAccessHttpProxySrv.isSelected());

		// Server Address
		String serverAddr;
		// Index 1 is the host-name entry. Only the field that matches the selected type is saved.
		if (cbxSrvAddrType.getSelectedIndex() == 1) { // Host name

			String txtSrvAddrNameAsText = txtSrvAddrName.getText();

			if (txtSrvAddrNameAsText == null)
				txtSrvAddrNameAsText = "";
			serverAddr = txtSrvAddrNameAsText.trim();
			clonedSigUpdObj.setProxyServerAddr(serverAddr);

		} else { // IP address

			String txtSrvAddrIPAsText = txtSrvAddrIP.getText();
			if (txtSrvAddrIPAsText == null)
				txtSrvAddrIPAsText = "";
			serverAddr = txtSrvAddrIPAsText.trim();

			clonedSigUpdObj.setProxyServerAddr(serverAddr);
		}

		// Server port
		clonedSigUpdObj.setProxyPort(spnPort.getLegalValue());

		// Server authetication type
		String auth = (String) cbxAuth.getSelectedItem();
		// A cleared selection is saved as an empty auth string. That string takes the else branch
		// below, which blanks the credentials.
		if (auth == null)
			auth = "";
		auth = auth.trim();
		clonedSigUpdObj.setProxyAuth(auth);

		// Username, domain and password
		if (auth.equals(AUTH_NTLM)
				|| auth.equals(AUTH_BASIC)) {

			//Username
			String userName = txtUsername.getText().trim();
			clonedSigUpdObj.setProxyUserName(userName);

			// User Domain
			String userDomain = txtUserDomain.getText().trim();
			clonedSigUpdObj.setProxyUserDomain(userDomain);

			// Server password is changed
			if (passwordChanged) {
				// Only a newly typed password is encrypted and stored. Otherwise the clone keeps
				// the encrypted value it was loaded with.
				String pwdPassword_str = new String(pwdPassword.getPassword());


				// Only encrypt if it was changed
				String encryptedPassword = EncryptWrapper
						.encrypt(pwdPassword_str);

				clonedSigUpdObj.setProxyPassword(encryptedPassword);

			}
		} else {

			// Any auth other than NTLM or Basic clears the stored credentials, including the
			// password, whatever passwordChanged says.
			clonedSigUpdObj.setProxyUserName("");
			clonedSigUpdObj.setProxyUserDomain("");
			clonedSigUpdObj.setProxyPassword("");

		}

	}

	/**
	 * Commits the user's changes.
	 *
	 * @return 0 if the changes were applied; 1 if validation failed or an
	 *         exception occurred while trying to commit the changes
	 */
	public int ok() {

		try {
			// First validate values, do not apply if they are invalid
			if (!validateValues()) {
				return 1;
			} else {
				// Values are copied into the clone and stored only after every check passes.
				// sigUpdObj itself is never modified here.
				syncValues();
				propManager.putProp(clonedSigUpdObj);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Any exception from syncing or storing is shown to the user and reported as a failure
			// (1).
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
		return 0;
	}

	/**
	 * Validates the values entered in the GUI. Shows an error dialog for the
	 * first invalid value found.
	 *
	 * @return true if all values are valid, otherwise false
	 */
	private boolean validateValues() {

		String errMsg = "";
		String errorTitle = ConfigConst.GENERIC_DIALOG_TITLE;

		// *** Auto-Update begin ***
		if (ckbEnableAutoUpdate.isSelected()) {

			// *** check INTERVAL value ***
			String retStr = spnInterval.containValidValue();
			if (retStr != null) { // null string indicates no error.
				spnInterval.requestFocusInWindow();
				errMsg = MessageFormat.format(intervalMsg, retStr);
				UtilDialog.error(getTopLevelAncestor(), errMsg,
						ERROR_DIALOG_TITLE);
				return false;
			}

			// *** check Service Packages ***
			if (ckbIpsSig.isSelected() == false
					&& ckbGavSig.isSelected() == false
					&& ckbDlpSig.isSelected() == false) {
				errMsg = updSignatureMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg,
						ERROR_DIALOG_TITLE);
				return false;
			}
		}
		// *** Auto-Update end ***

		// *** check Server URL ***
		String srvUrl = txtServer.getText().trim();

		// The update server URL is required even when automatic update is off.
		if (srvUrl.length() == 0) {
			txtServer.requestFocusInWindow();
			errMsg = enterURLMsg;
			UtilDialog.error(getTopLevelAncestor(), errMsg, ERROR_DIALOG_TITLE);
			return false;
		}else{
			// The URL must start with https:// and contain a host
		try {
			java.net.URI sigSrvURL =  new java.net.URI(srvUrl);
			String scheme = sigSrvURL.getScheme();
			// check if the URL starts with https:// to qualify the URL as valid
			if(!(sigSrvURL.isAbsolute() && (scheme.equalsIgnoreCase("https")))){
				UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, errorTitle);
				txtServer.requestFocusInWindow();
				return false;
			}else if ( !(sigSrvURL.isAbsolute() && (sigSrvURL.getHost() != null))){
				UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, errorTitle);
				txtServer.requestFocusInWindow();
				return false;
			}
		}catch (Throwable e) {
			UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, errorTitle);
			txtServer.requestFocusInWindow();
			return false;
		}
		}

		// This runs only after the URI has parsed. java.net.URI accepts non-ASCII characters, so
		// this separate check is what rejects them.
		if (!ConfigUtils.isAscii(srvUrl)) {
			errMsg = updateServerURLMsg;
			UtilDialog.error(getTopLevelAncestor(), errMsg, ERROR_DIALOG_TITLE);
			return false;
		}

		// *** HttpProxyServer ***
		if (ckbAccessHttpProxySrv.isSelected()) {
			// HTTP Proxy Server has been checked.

			// [1] Check 'Server address'

			boolean validDomainName = false;

			if (cbxSrvAddrType.getSelectedIndex() == 1) {
				// The target server is given as a host name

				// txtSrvAddrName must not be empty or contain spaces
				String ipAddr = txtSrvAddrName.getText().trim();
				// The text is trimmed first, so only inner spaces fail here. An entry of nothing
				// but spaces reaches the empty check below.
				if (ipAddr.indexOf(" ") != -1) {
					errMsg = hostNameErrorMsg;
					UtilDialog
							.error(getTopLevelAncestor(), errMsg, errorTitle);
					txtSrvAddrName.requestFocusInWindow();
					return false;
				}
				validDomainName = !ipAddr.isEmpty();

				if (!validDomainName) {
					errMsg = invalidServerMsg;
					UtilDialog
							.error(getTopLevelAncestor(), errMsg, errorTitle);
					txtSrvAddrName.requestFocusInWindow();
					return false;
				}

			} else {

				// The target server is given as an IP address
				String ipAddr = txtSrvAddrIP.getText();
				// A non-null result from IpHelper.isUsableHostIP is treated as a rejected address,
				// in the same way as containValidValue.
				if (IpHelper.isUsableHostIP(ipAddr) != null) {
					errMsg = invalidServerMsg;
					UtilDialog
							.error(getTopLevelAncestor(), errMsg, errorTitle);
					txtSrvAddrIP.requestFocusInWindow();
					return false;
				}
			}

			// [2] Check 'Server port:'
			String retStr = spnPort.containValidValue();
			if (retStr != null) { // null string indicates no error.
				String[] args = { retStr };
				errMsg = MessageFormat.format(serverPortMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, errorTitle);
				spnPort.requestFocusInWindow();
				return false;
			}

			// [3] Check 'Server authentication:'

			String auth = (String) cbxAuth.getSelectedItem();
			// This is null only when the combo selection has been cleared, e.g. by a null stored
			// auth value.
			if (auth == null) {
				errMsg = serverAuthenticationMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg, errorTitle);
				cbxAuth.requestFocusInWindow();
				return false;
			}
			auth = auth.trim();

			// The combo holds only these three values. This check keeps any other value in the
			// model from being accepted.
			if (!(auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC) || auth
					.equals(AUTH_NOAUTH))) {
				// Do not allow other values (Should not happen)

				errMsg = validAuthenticationMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg, errorTitle);
				cbxAuth.requestFocusInWindow();
				return false;

			}

			// [4] Check 'Username:'
			// if 'Server authentication:' is either NTLM or Basic
			if (auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC)) {

				String userName = txtUsername.getText().trim();

				if (userName.equals("")) {
					UtilDialog.error(this, userNameMsg, errorTitle);
					txtUsername.requestFocusInWindow();
					return false;
				}

				if (!ConfigUtils.isAscii(userName)) {
					UtilDialog.error(this, usernameAsciiMsg, errorTitle);
					txtUsername.requestFocusInWindow();
					return false;
				}

				// A domain is required only for NTLM. For Basic it is saved as typed, which may be
				// empty.
				if (auth.equals(AUTH_NTLM)) {
					// [5] Check 'Domain:' if 'Server authentication:' is NTLM
					String domain = txtUserDomain.getText().trim();

					if (domain.equals("")) {
						UtilDialog.error(this, enterdomainMsg, errorTitle);
						txtUserDomain.requestFocusInWindow();
						return false;
					}

					if (!ConfigUtils.isAscii(domain)) {
						UtilDialog.error(this, userDomainAsciiMsg, errorTitle);
						txtUserDomain.requestFocusInWindow();
						return false;
					}
				}

				// An unedited field still holds the placeholder. It is checked only after the user
				// has typed into it.
				if (passwordChanged) {
					// [6] Check 'Password:'
					String pwd = new String(pwdPassword.getPassword());

					if (pwd.equals("")) {
						UtilDialog.error(this, enterPasswordMsg, errorTitle);
						pwdPassword.requestFocusInWindow();
						return false;
					}

					if (!ConfigUtils.isAscii(pwd)) {
						UtilDialog.error(this, passwordAsciiMsg, errorTitle);
						pwdPassword.requestFocusInWindow();
						return false;
					}
				}
			}
		}

		if (getContentState() == false) {
			errMsg = invalidStateMsg;
			UtilDialog.error(getTopLevelAncestor(), errMsg, ERROR_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/**
	 * Checks whether the template values need the inheritance prompt in
	 * Template mode.
	 *
	 * @return True if automatic update is enabled, otherwise false
	 */
	private boolean templateValsChanged() {
		return ckbEnableAutoUpdate.isSelected();
	}

	/**
	 * This action will initiate whenever the 'Automatic Update' checkbox is
	 * ticked...
	 *
	 * @param e
	 *            ItemEvent
	 */
	void ckbEnableAutoUpdate_itemStateChanged(ItemEvent e) {
		try {
			// This listener can fire while populateValues runs during construction.
			// initializeState sets the enabled states afterwards.
			if (doneInit == false)
				return; // Ignore when setting initial states

			// When automatic update is switched on with nothing selected, the defaults of a new
			// SignatureUpdateObj are applied. This lets the at-least-one rule in validateValues
			// pass without extra clicks. Unticking leaves the selections as they are.
			if (ckbEnableAutoUpdate.isSelected()
					&& ckbIpsSig.isSelected() == false
					&& ckbGavSig.isSelected() == false
					&& ckbDlpSig.isSelected() == false) {

				// No update selected: select the default signature updates
				SignatureUpdateObj sigUpd = new SignatureUpdateObj("");
				ckbIpsSig.setSelected(sigUpd.getUpdateIpsSig());
				ckbGavSig.setSelected(sigUpd.getUpdateGavSig());
				ckbDlpSig.setSelected(sigUpd.getUpdateDlpSig());
			}

			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Throwable t) {
			// Internal Error
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
