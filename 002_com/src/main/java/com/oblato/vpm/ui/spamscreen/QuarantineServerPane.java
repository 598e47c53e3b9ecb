/*
 * Builds a Swing settings pane that edits the Quarantine Server address and port held in a
 * QuarantinePHelperObj. The widgets write only to a working copy until ok() puts it back to the
 * property manager. The constructor runs a fixed sequence: initData checks licenses, decides
 * whether the address field accepts IPv6 and loads or creates the helper; jbInit lays out the
 * address field that decision picked; populateValues fills the widgets; managed devices bound to a
 * template then get their controls locked. ok() calls validateValues, then syncValues copies the
 * widget contents into the copy before saving it. Display strings are static, set once from
 * English defaults and then overridden by the resource bundle.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class QuarantineServerPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(QuarantineServerPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	static ResourceBundle res = null;
	/**
	 * Display strings shared by all instances; resourceDefaults gives each an English value and
	 * initLocalization replaces those the bundle provides.
	 */
	private static String firewarePolicyMn;
	private static String btnRestore;
	private static String ipAddressLbl;
	private static String enterConfQServer;
	private static String portLbl;
	private static String invalidIpAdd;
	private static String addrDescrLbl;
	private static String portMsg;
	private static String QServerMustconfiguredMsg;
	private static String QServerMustconfiguredBecauseMsg;
	private static String strDefaultConf;
	private static String settingsTmpltConfiguredMsg;
	private static String QServerUsedInOneDLPMsg;
	private static String QServerUsedInSeveralDLPsMsg;
	private static String aptBlocker;
	private static String QServerUsedInOtherFeatures;
	private static String proxyActionErrMsg;
	private static String dlpSensorErrMsgString;
	private static String licenseStr;
	private static String licenseError;
	
	/**
	 * Read at construction, after the static block has finished, so it holds the localized title;
	 * every error dialog in validateValues uses it.
	 */
	public String PROMPT_DIALOG_TITLE = firewarePolicyMn;

	private IPropertyManager propManager;
	/**
	 * Set by initData; false adds a warning banner in jbInit and makes validateValues refuse a
	 * nonempty address.
	 */
	private boolean isLicensed = false;

	QuarantinePHelperObj quarantinePHelperObj;
	/**
	 * Working copy edited by syncValues and saved by ok(); quarantinePHelperObj keeps the loaded
	 * object and is null when no helper was stored.
	 */
	QuarantinePHelperObj clonedQuarantinePHelperObj;

	/**
	 * IPv4-only field, laid out, read and validated only when supportIPv6InServerAddr is false.
	 */
	IPTextField txtAddress = new IPTextField();
	/**
	 * Address field for IPv4, IPv6 or a host, used when supportIPv6InServerAddr is true; only one
	 * of the two address fields is ever placed in the layout.
	 */
	private DualIPv4IPv6HostField txtAddrIPv4OrIPv6 = new DualIPv4IPv6HostField();

	JButton btnRestoreDefaults = new JButton(btnRestore);

	/**
	 * populateValues replaces this starting value with the helper's stored port.
	 */
	IntSpinner spnPort = new IntSpinner(4120, 1, 65535, 1);
	
	/**
	 * True when a managed device takes these settings from a template; while true, setGUIEnabled
	 * leaves the controls disabled.
	 */
	private boolean useTemplate = false;
	
	/**
	 * Chosen in initData from the template mode or device version; decides which address field is
	 * shown, filled, read and validated.
	 */
	private boolean supportIPv6InServerAddr = true;
	
	public QuarantineServerPane(IPropertyManager propManager) {

		Assert.isTrue(propManager != null);

		this.propManager = propManager;

		// The order matters: jbInit needs isLicensed and supportIPv6InServerAddr from initData,
		// and populateValues needs the cloned helper and the field that jbInit placed.
		try {
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// Runs after populateValues, so a template-locked pane still shows the stored values,
			// only disabled.
			if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice()) {
				handleManagedDeviceMode();
			}

			if (useTemplate) {
				UtilDialog.warn(getTopLevelAncestor(), settingsTmpltConfiguredMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
			}

		} catch (Throwable e) {
			// Any failure during setup is logged and swallowed, so the pane is still constructed,
			// possibly only partly built.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void setGUIEnabled(boolean bEnabled) {
		// A template lock wins: while useTemplate is true the controls stay disabled whatever
		// bEnabled asks for.
		if (!useTemplate) {
			txtAddress.setEnabled(bEnabled);
			txtAddrIPv4OrIPv6.setEnabled(bEnabled);
			spnPort.setEnabled(bEnabled);
			btnRestoreDefaults.setEnabled(bEnabled);
		}
	}

	private void handleManagedDeviceMode() {
		// Without a system-parameters object useTemplate stays false and the controls keep their
		// current state.
		SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
		if (prop != null) {
			useTemplate = prop.getDVCPclient().getUseTemplate();
			txtAddress.setEnabled(!useTemplate);
			txtAddrIPv4OrIPv6.setEnabled(!useTemplate);
			spnPort.setEnabled(!useTemplate);
			btnRestoreDefaults.setEnabled(!useTemplate);
		}
	}

	private void initData() {
		// Template mode counts as licensed; otherwise any one of the eight features with a status
		// of zero or more is enough, and the loop stops at the first such feature.
		if (!propManager.isTemplateMode()) {
			isLicensed = false;
			int[] featureIds = { Feature.FEATURE_V_AV, Feature.FEATURE_V_INTELLIGENT_AV,
					Feature.FEATURE_V_INTELLIGENT_AV_TRIAL, Feature.FEATURE_V_APT, Feature.FEATURE_V_APT_TRIAL,
					Feature.FEATURE_V_DLP, Feature.FEATURE_V_DLP_TRIAL, Feature.FEATURE_V_SPAMBLOCKER };

			try {
				ILicenseManager licenseManager = propManager.getLicenseManager();
				for (int feature : featureIds) {
					if (licenseManager.getFeatureStatus(feature) >= 0) {
						isLicensed = true;
						break;
					}
				}
			} catch (LicenseManagerException e) {
				// A failed license lookup leaves isLicensed false, so the pane shows the license
				// banner and refuses a nonempty address.
				logger.error("Error checking quarantine server licenses", e);
			}
		} else {
			isLicensed = true;
		}
		
		supportIPv6InServerAddr = true;
		// This local shadows the field with a VPMPropertyManager cast, which getTemplateMode
		// needs; a manager of another type makes the cast throw, and the constructor's catch logs
		// it.
		VPMPropertyManager propManager = (VPMPropertyManager) this.propManager;
		if (propManager.isTemplateMode()) {
			// Templates in the v11_0 or v11_4 mode, and devices for which isBelowVersion119 holds,
			// get the IPv4-only address field.
			if (propManager.getTemplateMode() == Version.TemplateMode.v11_0 || propManager.getTemplateMode() == Version.TemplateMode.v11_4) {
				supportIPv6InServerAddr =  false;
			}
				
		} else {
			if (ConfigUtils.isBelowVersion119(propManager)) {
				supportIPv6InServerAddr = false;
			}
		}

		String name = "QuarantineHelper";
		quarantinePHelperObj = (QuarantinePHelperObj) propManager.getProp("proxy-helper", name);
		// With no stored helper a new one is built with the default description text, and ok()
		// later puts that new object.
		if (quarantinePHelperObj == null) {

			String aHelpInfo = strDefaultConf;
			clonedQuarantinePHelperObj = new QuarantinePHelperObj(name, aHelpInfo, true);
			clonedQuarantinePHelperObj.setProperty(2);

		} else {
			// The widgets edit only this object; the property manager receives it in ok().
			clonedQuarantinePHelperObj = (QuarantinePHelperObj) quarantinePHelperObj.clone();
		}
	}

	private void jbInit() throws Exception {
		JPanel jPTop = new JPanel();
		JLabel lblIPAddress = new JLabel(ipAddressLbl);
		lblIPAddress.setPreferredSize(new Dimension(56, 15));
		JLabel lblEnterConfQServer = new JLabel(enterConfQServer);
		JLabel lblPort = new JLabel(portLbl);
		JLabel lblAddrDescr = new JLabel(addrDescrLbl);

		setLayout(new BorderLayout(0, 10));

		jPTop.setLayout(new BorderLayout(0, 12));
		// give both labels the width of the wider one
		double[] temp = new double[] { lblIPAddress.getPreferredSize().getWidth(),
				lblPort.getPreferredSize().getWidth() };
		Arrays.sort(temp);
		// Sorting puts the larger width last; for example widths 60 and 30 give 60 + 10 = 70 for
		// both labels, so the address and port inputs start in the same column.
		int labelnameWidth = (int) temp[(temp.length - 1)] + 10;
		Dimension dim = lblIPAddress.getPreferredSize();
		lblIPAddress.setPreferredSize(new Dimension(labelnameWidth, (int) dim.height));
		lblPort.setPreferredSize(new Dimension(labelnameWidth, (int) dim.height));

		txtAddress.setPreferredSize(new Dimension(140, (int) txtAddress.getPreferredSize().getHeight()));

		spnPort.setPreferredSize(new Dimension(70, (int) spnPort.getPreferredSize().getHeight()));

		JPanel jPMid = new JPanel(new VerticalFlowLayout());
		JPanel jPEachMid = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		jPEachMid.add(lblIPAddress);
		// Only the field matching supportIPv6InServerAddr is added, which is why populateValues,
		// syncValues and validateValues branch on the same flag.
		if (supportIPv6InServerAddr) {
			jPEachMid.add(txtAddrIPv4OrIPv6);
			txtAddrIPv4OrIPv6.setPreferredSize(new Dimension(200, (int) txtAddrIPv4OrIPv6.getPreferredSize().height));
			jPMid.add(jPEachMid);
		} else {
			jPEachMid.add(txtAddress);
			jPMid.add(jPEachMid);
		}
		
		
		// The hint row is indented by a strut of labelnameWidth so the description sits under the
		// address input rather than under its label.
		if (supportIPv6InServerAddr) {
			jPEachMid = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
			jPMid.add(jPEachMid);
			jPEachMid.add(Box.createHorizontalStrut(labelnameWidth));
			jPEachMid.add(lblAddrDescr);
			jPMid.add(Box.createVerticalStrut(5));
		}
		
		jPEachMid = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		jPEachMid.add(lblPort);
		jPEachMid.add(spnPort);
		jPMid.add(jPEachMid);

		JPanel jPBottom = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		jPBottom.add(btnRestoreDefaults);

		jPTop.add(lblEnterConfQServer, BorderLayout.NORTH);
		jPTop.add(jPMid, BorderLayout.CENTER);

		// Unlicensed panes get the red license notice above the form.
		if (!isLicensed) {
			JLabel licenseInfoLbl = new JLabel(licenseStr);
			this.add(licenseInfoLbl, BorderLayout.NORTH);
		}

		this.add(jPTop, BorderLayout.CENTER);
		this.add(jPBottom, BorderLayout.SOUTH);
	}

	private void initialize() {
		// data input listeners
		DocumentListener dataInputListener = new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
			}
		};

		txtAddress.getDocument().addDocumentListener(dataInputListener);

		// buttons listeners

		btnRestoreDefaults.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					// A newly built helper supplies the default address and port; the dual field
					// is simply cleared, while the IPv4 field takes the default through nonZeroIP.
					// Nothing reaches the clone until ok().
					QuarantinePHelperObj defaultHelper = new QuarantinePHelperObj("");
					txtAddress.setText(UIUtils.nonZeroIP(defaultHelper.getIpAddress()));
					txtAddrIPv4OrIPv6.setText("");
					spnPort.setValue(defaultHelper.getPort());

				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	private void initializeState() {
		// getContentState always returns true, so the pane reports its content as valid from the
		// start.
		fireContentStatus(getContentState());
	}

	public boolean getContentState() {
		boolean state = true;
		return state;
	}

	private void populateValues() {
		if (supportIPv6InServerAddr) {
			// The dual field shows the stored text unchanged; the IPv4 field receives it through
			// UIUtils.nonZeroIP.
			txtAddrIPv4OrIPv6.setText(clonedQuarantinePHelperObj.getIpAddress());
		} else {
			txtAddress.setText(UIUtils.nonZeroIP(clonedQuarantinePHelperObj.getIpAddress()));
		}
		spnPort.setValue(clonedQuarantinePHelperObj.getPort());
	}

	private void syncValues() {

		// In template mode the inheritance prompt runs before the widget values are copied into
		// the clone.
		if (propManager.isTemplateMode() && templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(
					getTopLevelAncestor(), propManager,
					"qs");
		}
		
		if (supportIPv6InServerAddr) {
			clonedQuarantinePHelperObj.setIpAddress(txtAddrIPv4OrIPv6.getText());
		} else {
			clonedQuarantinePHelperObj.setIpAddress(txtAddress.getText());
		}
		// By the time ok() calls this, validateValues has already accepted the spinner's value.
		clonedQuarantinePHelperObj.setPort(spnPort.getLegalValue());
	}

	/***************************************************************************
	 * PropPane
	 **************************************************************************/
	public int ok() {
		// Returns 0 after a successful save and 1 when validation fails or any step throws.
		int retVal = 1;

		try {
			if (validateValues()) {
				// save properties to the property manager
				ConfigUtils.TemplateRestrictionFeatures templateRestrictionFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
				// The restriction state is taken before putProp, so it describes the configuration
				// as it stood before this change, and is handed to the check after the save.
				if(propManager.isTemplateMode()){
					templateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
				}
				
				syncValues();
				// Reached only after validation, so a rejected entry never replaces the stored
				// helper.
				propManager.putProp(clonedQuarantinePHelperObj);

				if(propManager.isTemplateMode()){
					ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), templateRestrictionFeature, propManager);
				}
				
				retVal = 0;

			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			retVal = 1;
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}

		return retVal;
	}

	private boolean validateValues() {
		// a server address needs a licensed feature
		if (!isLicensed && !txtAddrIPv4OrIPv6.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), licenseError, PROMPT_DIALOG_TITLE);
			return false;
		}

		String errorMsg;
		if (supportIPv6InServerAddr) {
			// An empty address skips the format checks; whether empty is acceptable is decided at
			// the end of this method.
			if (!txtAddrIPv4OrIPv6.isEmpty()) {
				errorMsg = txtAddrIPv4OrIPv6.validateIPv4IPv6Host();
				if (errorMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
					txtAddrIPv4OrIPv6.requestFocusInWindow();
					return false;
				}
				
				String strIP = txtAddrIPv4OrIPv6.getText();
				// The usable-host check applies only when the text is a valid IP, so a host name
				// passes on the format check alone.
				errorMsg = IpHelper.isUsableHostIP(strIP);
				if (IpHelper.isValidIp(strIP) && errorMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
					txtAddrIPv4OrIPv6.requestFocusInWindow();
					return false;
				}
			}
		} else {
			if (!txtAddress.isEmpty()) {
				errorMsg = IpHelper.isUsableHostIP(txtAddress.getIpStr());
				if (null != errorMsg) {
					// The helper's specific message is replaced by the generic invalid-address
					// text.
					errorMsg = invalidIpAdd;

					UtilDialog.error(getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
					txtAddress.requestFocusInWindow();
					return false;
				}
			}
		}

		// validate port value
		errorMsg = spnPort.containValidValue();
		if (errorMsg != null // invalid value
			) {
			// For example, the default prefix "'Port'" followed by the spinner's own message.
			errorMsg = portMsg + errorMsg;
			UtilDialog.error(getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
			spnPort.requestFocusInWindow();
			return false;
		}

		boolean serverAddrIsempty;
		if (supportIPv6InServerAddr) {
			serverAddrIsempty = txtAddrIPv4OrIPv6.isEmpty();
		} else {
			serverAddrIsempty = txtAddress.isEmpty();
		}
		// A set address ends validation; only an empty one needs the checks below, which collect
		// every feature that still uses the quarantine action.
		if (!serverAddrIsempty) { // server IP is set
			return true;
		} else { // server IP is not set
			ArrayList<String> actionErrMsgPolicyList = new ArrayList<String>();
			ArrayList<String> actionErrMsgDLPList = new ArrayList<String>();
			boolean quarantineActionInAptBlocker = false;

			// Action is used by some proxy action
			ProxyActionObj[] proxyActionObjArray = (ProxyActionObj[]) propManager
					.getPropList("proxy-action");
			// Only SMTP proxy actions are checked; each one that uses quarantine adds a formatted
			// entry such as "Proxy Action: name".
			for (int i = 0; i < proxyActionObjArray.length; i++) {
				if (proxyActionObjArray[i] instanceof SmtpProxyActionObj) {

					SmtpProxyActionObj smtpProxyActionObj = (SmtpProxyActionObj) proxyActionObjArray[i];
					if (smtpProxyActionObj.isQuarantineActionUsed()) {

						Object[] proxyActionErrorMsga = { proxyActionObjArray[i].getName() };
						actionErrMsgPolicyList.add(MessageFormat.format(proxyActionErrMsg, proxyActionErrorMsga));
					}
				}
			}

			// Action is used by some DLP sensor
			if (((VPMPropertyManager) propManager).is114Mode()) {
				// DLP sensors are checked only when is114Mode is true.
				DLPSensorObj[] dlpSensorArray = (DLPSensorObj[]) propManager.getPropList("dlp-sensor");
				for (int i = 0; i < dlpSensorArray.length; i++) {
					if (dlpSensorArray[i].isQuarantineActionUsed()) {
						Object[] dlpSensorErrorMsga = { dlpSensorArray[i].getName() };
						actionErrMsgDLPList.add(MessageFormat.format(dlpSensorErrMsgString, dlpSensorErrorMsga));
					}
				}
			}

			// Action is used by APT Blocker
			if (!ConfigUtils.isBelowVersion119(propManager)
					|| (propManager.isTemplateMode() && ((VPMPropertyManager) propManager).is114Mode())) {
				// APT Blocker is checked on devices not below 11.9 and on templates in 11.4 mode;
				// a null APT object counts as not using quarantine.
				APTGlobalObj obj = ((SystemParamsObj) propManager.getProp("system-parameters", ""))
						.getAptGlobalObj();
				if (obj != null && obj.isQuarantineActionUsed()) {
					quarantineActionInAptBlocker = true;
				}
			}

			// print error message
			if (actionErrMsgPolicyList.size() > 0 || actionErrMsgDLPList.size() > 0 || quarantineActionInAptBlocker) {
				// The message is the header naming the quarantine action, then the proxy-action
				// list, the DLP list and the APT text; for example proxy actions A, B and C give
				// "Proxy Action: A, Proxy Action: B, ..." on the second line.
				StringBuffer sb = new StringBuffer();
				// With a threshold of 1, getErrMsg lists at most two names before adding "...".
				int THRESHOLD_SHOWN = 1;
				Object[] quaantineAction1 = { ConfigConst.PROXY_RULE_ACTION_QUARANTINE };
				sb.append(MessageFormat.format(QServerUsedInOtherFeatures, quaantineAction1) + "\n");
				if (actionErrMsgPolicyList.size() > 0) {
					sb.append(getErrMsg(actionErrMsgPolicyList, THRESHOLD_SHOWN));
					sb.append("\n");
				}

				if (actionErrMsgDLPList.size() > 0) {
					sb.append(getErrMsg(actionErrMsgDLPList, THRESHOLD_SHOWN));
					sb.append("\n");
				}

				if (quarantineActionInAptBlocker) {
					sb.append(aptBlocker);
				}

				errorMsg = sb.toString();
				UtilDialog.error(getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
				txtAddress.requestFocusInWindow();
				return false;
			}
			// An empty address is accepted when no proxy action, DLP sensor or APT Blocker uses
			// quarantine.
			return true;
		}
	}

	/**
	 * Joins the names with ", " and stops after the entry at index THRESHOLD_SHOWN, adding "..."
	 * only when more names follow. With threshold 1, [a, b] gives "a, b" and [a, b, c, d] gives
	 * "a, b, ...". A null or empty list gives an empty string.
	 */
	private String getErrMsg(ArrayList<String> nameList, int THRESHOLD_SHOWN) {
		if (nameList == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String[] names = (String[]) nameList.toArray(new String[0]);
		for (int i = 0; i < names.length; i++) {
			sb.append(names[i]);
			if (i < names.length - 1) {
				sb.append(", ");
				if (i >= THRESHOLD_SHOWN) {
					sb.append("...");
					break;
				}
			}
		}
		return sb.toString();
	}

	private boolean templateValsChanged() {
		boolean retVal = false;

		// the address text is never null, so a change is always reported
		if (txtAddress.getText() != null)
			retVal = true;

		return retVal;
	}
	
	/**
	 * Runs first in the static block so every string has an English value even if the bundle is
	 * missing or lacks a key; the trailing comments give the short form of each key.
	 */
	private static void resourceDefaults() {

		firewarePolicyMn = "Fireware Policy Manager";
		btnRestore = "Restore Defaults"; // ui.restore

		ipAddressLbl = "IP Address:"; // ui.ipAddressLbl
		addrDescrLbl = "<html>Specify an IPv4 or IPv6 address.</html>"; // ui.addrDescrLbl
		enterConfQServer = "Specify the IP address and port for your Quarantine Server."; // ui.enterConfQServerLbl.1
		portLbl = "Port:"; // ui.portLbl
		invalidIpAdd = "Invalid IP address."; // msg.invalidIpAdd

		portMsg = "'Port'"; // msg.portMsg
		QServerMustconfiguredMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the proxy action: {1} ."; // ui.QServerMustconfiguredMsg
		QServerMustconfiguredBecauseMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the following proxy actions. "; // ui.QServerMustconfiguredBecauseMsg

		strDefaultConf = "Default configuration for Quarantine Helper"; // ui.strDefaultConf

		settingsTmpltConfiguredMsg = "<html>Quarantine Server settings have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>"; // msg.settingsTmpltConfigured

		QServerUsedInOneDLPMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the DLP sensor: {1}."; // ui.QServerUsedInOneDLPMsg
		QServerUsedInSeveralDLPsMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the following DLP sensors."; // ui.QServerUsedInSeveralDLPsMsg


		aptBlocker = "APT Blocker and"; // msg.aptBlocker
		QServerUsedInOtherFeatures = "The Quarantine server must be configured because the ''{0}'' action is used by :"; // ui.QServerUsedInOtherFeatures

		proxyActionErrMsg = "Proxy Action: {0}"; // ui.proxyActionErrMsg
		dlpSensorErrMsgString = "DLP sensor: {0}"; // ui.dlpSensorErrMsgString

		licenseStr = "<html><font color=\"red\">Your feature key does not include the required licensed feature(s) to enable Quarantine Server.</font></html>"; // ui.licenseStr
		licenseError = "Quarantine Server cannot be enabled without the required licensed feature(s)."; // ui.licenseError

	}

	/**
	 * Each lookup overrides its default only when the bundle returns text. Most keys carry the
	 * "QuarantineServerPane." prefix, while the title and restore label use shared "ui." keys. A
	 * throw partway through keeps the strings already replaced and the defaults for the rest.
	 */
	private static void initLocalization() {

		try {
			String resText;

			resText = LocalizeUtils.getResStr(res, "ui.firewarePolicyMn");
			if (resText != null) {
				firewarePolicyMn = resText;
			}

			resText = LocalizeUtils.getResStr(res, "ui.restore");
			if (resText != null) {
				btnRestore = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.ipAddressLbl");
			if (resText != null) {
				ipAddressLbl = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.addrDescrLbl");
			if (resText != null) {
				addrDescrLbl = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.enterConfQServerLbl.1");
			if (resText != null) {
				enterConfQServer = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.msg.invalidIpAdd");
			if (resText != null) {
				invalidIpAdd = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.msg.settingsTmpltConfigured");
			if (resText != null) {
				settingsTmpltConfiguredMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.portLbl");
			if (resText != null) {
				portLbl = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.msg.portMsg");
			if (resText != null) {
				portMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.QServerMustconfiguredMsg");
			if (resText != null) {
				QServerMustconfiguredMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.QServerMustconfiguredBecauseMsg");
			if (resText != null) {
				QServerMustconfiguredBecauseMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.strDefaultConf");
			if (resText != null) {
				strDefaultConf = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.QServerUsedInOneDLPMsg");
			if (resText != null) {
				QServerUsedInOneDLPMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.QServerUsedInSeveralDLPsMsg");
			if (resText != null) {
				QServerUsedInSeveralDLPsMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.msg.aptBlocker");
			if (resText != null) {
				aptBlocker = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.QServerUsedInOtherFeatures");
			if (resText != null) {
				QServerUsedInOtherFeatures = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.proxyActionErrMsg");
			if (resText != null) {
				proxyActionErrMsg = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.dlpSensorErrMsgString");
			if (resText != null) {
				dlpSensorErrMsgString = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.licenseStr");
			if (resText != null) {
				licenseStr = resText;
			}

			resText = LocalizeUtils.getResStr(res, "QuarantineServerPane.ui.licenseError");
			if (resText != null) {
				licenseError = resText;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	// /////////////// initialization

	static {
		// Runs before any instance exists, so field initializers such as PROMPT_DIALOG_TITLE and
		// the restore button label read the final strings. If loading the bundle throws,
		// initLocalization is skipped and the English defaults remain.
		try {

			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
}
