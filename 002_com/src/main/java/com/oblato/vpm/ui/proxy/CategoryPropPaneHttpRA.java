/*
 * Builds and drives a Swing panel that edits the reputation settings of an HTTP proxy action. The
 * settings are two options: deny URLs with a bad reputation, and bypass scanning for URLs with a
 * good one. Each option has alarm and log sub-options, and a button opens an advanced dialog.
 * Static initialization fills the shared UI strings, and the constructor builds the layout and
 * wires the listeners. setArg then loads an action object, checks the license and copies its
 * reputation flags into the checkboxes. syncValuesFromUI writes them back and may ask whether to
 * enable feedback in the system parameters, and guiComponentsState sets enablement after every
 * load and parent checkbox change.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ReputationAuthObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.ra.AdvancedSettingsDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpRA extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpRA.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	/** resource file for message strings etc. */
	static ResourceBundle res = null;
	static {
		// resourceDefaults must run first so every string has a value even if the bundle cannot be
		// loaded; initLocalization then replaces only the keys it finds, so reversing the order
		// would overwrite translations with the defaults.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			// A failure is only logged, so class loading still succeeds and the panel falls back
			// to the defaults or to whatever was localized before the error.
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * These strings are shared by all instances and are read by the instance field initializers
	 * below, so the static block must have filled them before any panel is constructed.
	 */
	private static String topDescTxt;
	private static String blockSitesTxt;
	private static String bypassScanningTxt;
	private static String alarmTxt;
	private static String logTxt;
	private static String advancedBtnTxt;
	private static String btnOkTxt;
	private static String btnFeedbackTxt;
	private static String enableFeedbackDlgTitle;
	private static String feedbackMustBeEnabledMsg;
	private static String raFeatureTxt;
	private static String licenseInfoLbl;
	private static String tmpltLicenseInfoLbl;
	/**
	 * True only for objects whose type attribute is "server" when the template base version or the
	 * device version reaches the threshold checked in the constructor.
	 */
	private boolean showRedNotApplicableTxt;

	private IPropertyManager propManager;
	private HttpProxyActionObj httpProxyActionObj;
	/**
	 * Recomputed on every setArg; it gates both component enablement and whether syncValuesFromUI
	 * writes anything outside template mode.
	 */
	private boolean hasRALicense = false;

	private JLabel lblTitle = new JLabel("");
	private JLabel lblLicenseInfo = new JLabel("");
	private JLabel lblTopDescr = new JLabel(CategoryPropPaneHttpRA.topDescTxt);

	private JCheckBox ckbBlocksites = new JCheckBox(CategoryPropPaneHttpRA.blockSitesTxt);
	private JCheckBox ckbBlocksitesAlarm = new JCheckBox(CategoryPropPaneHttpRA.alarmTxt);
	private JCheckBox ckbBlocksitesLog = new JCheckBox(CategoryPropPaneHttpRA.logTxt);

	private JCheckBox ckbBypass = new JCheckBox(CategoryPropPaneHttpRA.bypassScanningTxt);
	private JCheckBox ckbBypassAlarm = new JCheckBox(CategoryPropPaneHttpRA.alarmTxt);
	private JCheckBox ckbBypassLog = new JCheckBox(CategoryPropPaneHttpRA.logTxt);

	private JButton btnAdvanced = new JButton(CategoryPropPaneHttpRA.advancedBtnTxt);

	/**
	 * Any exception here, including a failed cast of obj or a null obj, is caught and logged, and
	 * the panel is then left without its components.
	 */
	public CategoryPropPaneHttpRA(IPropertyManager manager, Object obj) {
		propManager = manager;

		try {
			showRedNotApplicableTxt = false;

			httpProxyActionObj = (HttpProxyActionObj) obj;

			if ("server".equals(httpProxyActionObj.getTypeAttribute())) {
				// for a server object on version 11.9.4 or later, flag the not-applicable text
				VPMPropertyManager vpmManager = (VPMPropertyManager) propManager;

				// In template mode the template's base version is compared with the threshold; a
				// result of zero or more means equal or newer.
				if (vpmManager.isTemplateMode()) { // template mode
					Version.TemplateMode tmplt = ((VPMPropertyManager) propManager)
							.getTemplateMode();

					showRedNotApplicableTxt = (CatalogReader.compareVersion(tmplt
							.getBaseVersion(), Version.TemplateMode.v11_9_4.getBaseVersion()) >= 0);
				} else { // device or DVCP
					// Outside template mode the flag is the inverse of the version-below check
					// made by ConfigUtils on the property manager.
					showRedNotApplicableTxt = !(ConfigUtils.isBelowVersion119(propManager));
				}
			}

			// jbInit builds the component tree, initialize adds fonts and listeners, and
			// guiComponentsState sets enablement. hasRALicense is still false at this point, so
			// outside template mode everything starts disabled until setArg runs.
			jbInit();
			initialize();
			guiComponentsState();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Unlike the two-argument constructor, this one also calls setArg, so the checkboxes are
	 * filled and the license is checked at construction.
	 */
	public CategoryPropPaneHttpRA(IPropertyManager manager, String strTitle, Object obj) {
		this(manager, obj);
		setTitle(strTitle);
		setArg(obj);
	}
	
	/**
	 * The flag is passed straight to setEnabled on the six checkboxes. A later guiComponentsState
	 * call, from setArg or a parent checkbox change, recomputes enablement and can override it.
	 */
	public void setUIViewOnly(boolean blnViewOnly)
	{
		ckbBlocksites.setEnabled(blnViewOnly);
		ckbBlocksitesAlarm.setEnabled(blnViewOnly);
		ckbBlocksitesLog.setEnabled(blnViewOnly);
	
		ckbBypass.setEnabled(blnViewOnly);
		ckbBypassAlarm.setEnabled(blnViewOnly);
		ckbBypassLog.setEnabled(blnViewOnly);

	}

	/**
	 * Accepts any non-null HttpProxyActionObj, subclasses included; everything else is rejected.
	 */
	public boolean validateArg(Object newObj) {
		// check to make sure this is the correct type of message object
		if (newObj == null) {
			return false;}

		if (newObj instanceof HttpProxyActionObj) {
			return true;
		} else {
			return false;
		}
	}

	public void setArg(Object newObj) {
		// test the arg object type
		Assert.isTrue(validateArg(newObj));

		httpProxyActionObj = (HttpProxyActionObj) newObj;


		// Creating an empty reputation object here means every later getReputationObj call in this
		// class gets a non-null value; the caller's object is modified in place.
		if (httpProxyActionObj.getReputationObj() == null) {
			httpProxyActionObj.setReputationObj(new HttpProxyActionObj.ProxyReputationAuthObj());
		}

		// Reset before each check so a license result from a previous object cannot carry over.
		hasRALicense = false;

		// check the RA license
		ILicenseManager lm = propManager.getLicenseManager();

		if (lm == null) {
			logger.error("The license manager is not available");
		} else {
			try {
				// Any status of zero or more counts as licensed. A negative status or an exception
				// leaves the flag false.
				if (lm.getFeatureStatus(Feature.FEATURE_V_RED) >= 0) {
					hasRALicense = true;
				}
			} catch (Throwable e2) {
				e2.printStackTrace();
				logger.error(e2.getMessage(), e2);
			}
		}

		if (hasRALicense) {
			lblLicenseInfo.setText("");
		} else {
			if (propManager.isTemplateMode()) {
				// MessageFormat substitutes raFeatureTxt for {0}; for example, the pattern "No {0}
				// license" with feature text X gives "No X license".
				lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[]{raFeatureTxt}));
			} else {
				lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[]{raFeatureTxt}));
			}
		}

		ckbBlocksites.setSelected(httpProxyActionObj.getReputationObj().getBlockEnable());
		ckbBlocksitesAlarm.setSelected(httpProxyActionObj.getReputationObj().getBlockAlarm());
		ckbBlocksitesLog.setSelected(httpProxyActionObj.getReputationObj().getBlockLog());

		ckbBypass.setSelected(httpProxyActionObj.getReputationObj().getBypassEnable());
		ckbBypassAlarm.setSelected(httpProxyActionObj.getReputationObj().getBypassAlarm());
		ckbBypassLog.setSelected(httpProxyActionObj.getReputationObj().getBypassLog());

		// Enablement is recomputed after the selections are loaded because the alarm and log boxes
		// follow their parent checkboxes.
		guiComponentsState();
	}

	public void setTitle(String strTitle) {
		// A null title keeps the current label text.
		if (strTitle == null) {
			return;
		}

		lblTitle.setText(strTitle);
	}


	public boolean syncValuesFromUI() {
		// Returns true on every path. Outside template mode without a license the action object is
		// left unchanged.
		if (!propManager.isTemplateMode() && !hasRALicense) { return true;}

		httpProxyActionObj.getReputationObj().setBlockEnable(ckbBlocksites.isSelected());
		httpProxyActionObj.getReputationObj().setBlockAlarm(ckbBlocksitesAlarm.isSelected());
		httpProxyActionObj.getReputationObj().setBlockLog(ckbBlocksitesLog.isSelected());

		httpProxyActionObj.getReputationObj().setBypassEnable(ckbBypass.isSelected());
		httpProxyActionObj.getReputationObj().setBypassAlarm(ckbBypassAlarm.isSelected());
		httpProxyActionObj.getReputationObj().setBypassLog(ckbBypassLog.isSelected());

		boolean boolInTemplate = false;
		// The system parameters hold the feedback setting that the prompt below may change.
		SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

		// Only managed devices consult the template flag; when it is true the feedback prompt is
		// skipped entirely.
		if (propManager.isManagedDevice() || propManager.isDvcpManagedDevice()) {
			if (prop != null) {
				boolInTemplate = prop.getDVCPclient().getUseTemplate();

			}
		}

		if (!boolInTemplate) {
			// Ask whether to send feedback when it is off and
			// one of the two checkboxes is checked
			if (prop.getReputationObj() == null) {
				prop.setReputationObj(new ReputationAuthObj());
			}

			if (!prop.getReputationObj().getFeedback()) {
				if (ckbBlocksites.isSelected() || ckbBypass.isSelected()) {
					// Ask the user for input
					// Create an array with strings
					Object[] options = {btnOkTxt, btnFeedbackTxt};
					// Call the option dialog
					int res = JOptionPane.showOptionDialog(this, feedbackMustBeEnabledMsg,
							enableFeedbackDlgTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]); // initially selected button

					// Index 0 is the OK button and 1 is No Feedback. Closing the dialog returns
					// JOptionPane.CLOSED_OPTION (-1), which also takes the else branch and stores
					// false.
					if (res == 0) {
						// press OK
						prop.getReputationObj().setFeedback(true);
					} else {
						// press "No FeedBack"
						prop.getReputationObj().setFeedback(false);
					}

					// The changed system parameters are stored back through the property manager
					// so the feedback choice is kept with the other settings.
					propManager.putProp(prop);
				}
			}

		}

		return true;
	}

	public void setDescription(String strDesc) {
	}

	private void jbInit() throws Exception {
		Color clrRed = Color.red;
		int iNone = 10;// SwingConstants.LEADING

		// Red marks the missing-license notice, which setArg fills only when no license is found.
		lblLicenseInfo.setForeground(clrRed);
		lblLicenseInfo.setHorizontalAlignment(iNone);

		// The title sits at the top and the content panel in the centre; the license label is the
		// first row of that content.
		setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);

		JPanel jpCntPanel = new JPanel();
		add(jpCntPanel, BorderLayout.CENTER);

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(5);

		jpCntPanel.setLayout(vfl);
		jpCntPanel.setBorder(new EmptyBorder(3, 0, 0, 0));

		jpCntPanel.add(lblLicenseInfo);

		JPanel jpContent = new JPanel(new BorderLayout(0, 11));
		jpCntPanel.add(jpContent);

		jpContent.add(lblTopDescr, BorderLayout.NORTH);

		JPanel jpOptions = new JPanel();
		// The 20-pixel left inset indents the option group under the description text.
		jpOptions.setBorder(new EmptyBorder(0, 20, 0, 0));

		jpContent.add(jpOptions, BorderLayout.CENTER);
		VerticalFlowLayout vflOpts = new VerticalFlowLayout();
		jpOptions.setLayout(vflOpts);
		vflOpts.setHgap(0);
		vflOpts.setVgap(5);
		vflOpts.setVerticalFill(false);

		jpOptions.add(ckbBlocksites);

		// Each alarm/log row sits directly below its parent checkbox, with a 30-pixel left gap
		// that indents it further.
		JPanel jpSites = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 0));
		jpOptions.add(jpSites);

		jpSites.add(ckbBlocksitesAlarm);
		jpSites.add(ckbBlocksitesLog);

		jpOptions.add(Box.createVerticalStrut(5));

		jpOptions.add(ckbBypass);

		JPanel jpScan = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 0));
		jpOptions.add(jpScan);

		jpScan.add(ckbBypassAlarm);
		jpScan.add(ckbBypassLog);

		// TRAILING alignment places the Advanced button at the end of the row.
		JPanel jpButtons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		jpContent.add(jpButtons, BorderLayout.SOUTH);

		jpButtons.add(btnAdvanced);

	}

	private void initialize() {
		Font ftTitle = lblTitle.getFont();
		// Keeps the label's own font face and size and only makes it bold.
		lblTitle.setFont(new Font(ftTitle.getName(), Font.BOLD, ftTitle.getSize()));

		// Only the two parent checkboxes get listeners, since toggling either one changes whether
		// its alarm and log boxes are enabled.
		ckbBlocksites.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				guiComponentsState();
			}
		});

		ckbBypass.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				guiComponentsState();
			}
		});

		btnAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// AdvancedSettingsDialog is built with the window that holds this panel as its
					// owner. That ancestor is cast to Dialog, or otherwise to Frame, and any
					// failure is caught and logged below.
					Container top = getTopLevelAncestor();

					CommonPropDialog toShow = null;
					String strPdf = null;

					if (top instanceof Dialog) {
						// The dialog receives the same reputation object, so its edits apply
						// directly to the action being edited here.
						toShow = new AdvancedSettingsDialog((Dialog) top,
								propManager, httpProxyActionObj.getReputationObj(),
								true);
					} else {
						toShow = new AdvancedSettingsDialog((Frame) top,
								propManager, httpProxyActionObj.getReputationObj(),
								true);
					}

					// A template object opened outside template mode is shown read-only.
					if (httpProxyActionObj.isTemplateObj()
							&& !propManager.isTemplateMode()) {

						toShow.setViewOnly(true);
					}

					// The dialog is centred over the owning window before it is made visible.
					toShow.snapToCenter(top);

					toShow.setVisible(true);
					
				} catch (Throwable e3) {
					e3.printStackTrace();
					logger.error(e3.getMessage(), e3);
				}
			}
		});
	}

	/**
	 * Enables or disables the components according to the license
	 * and the state of the checkboxes.
	 */
	protected void guiComponentsState() {
		// Outside template mode the whole group follows the license; in template mode this block
		// is skipped and the license does not disable anything.
		if (!propManager.isTemplateMode()) {
			lblTopDescr.setEnabled(hasRALicense);
			ckbBlocksites.setEnabled(hasRALicense);
			ckbBlocksitesAlarm.setEnabled(hasRALicense);
			ckbBlocksitesLog.setEnabled(hasRALicense);

			ckbBypass.setEnabled(hasRALicense);
			ckbBypassAlarm.setEnabled(hasRALicense);
			ckbBypassLog.setEnabled(hasRALicense);

			btnAdvanced.setEnabled(hasRALicense);
		}

		// For example, when licensed with deny checked and bypass unchecked, the deny alarm/log
		// boxes are enabled and the bypass ones disabled. Without a license outside template mode
		// this is skipped, so all of them stay disabled.
		if (hasRALicense || propManager.isTemplateMode()) {
			boolean sites = ckbBlocksites.isSelected();
			ckbBlocksitesAlarm.setEnabled(sites);
			ckbBlocksitesLog.setEnabled(sites);

			boolean bypass = ckbBypass.isSelected();
			ckbBypassAlarm.setEnabled(bypass);
			ckbBypassLog.setEnabled(bypass);
		}
	}

	/**
	 * English fallbacks that stay in use for any key the bundle lacks.
	 */
	private static void resourceDefaults() {
		topDescTxt = "<html>Any URL with a score that is not defined as good or bad is always scanned for viruses if <BR>Gateway AV is enabled. Click <b>Advanced</b> to define a good or bad reputation.</html>";
		blockSitesTxt = "Immediately deny URLs that have a bad reputation";
		bypassScanningTxt = "Bypass any configured virus scanning for URLs that have a good reputation";
		alarmTxt = "Alarm";
		logTxt = "Log";
		btnOkTxt = "OK";
		btnFeedbackTxt = "No Feedback";
		enableFeedbackDlgTitle = "Reputation Enabled Defense Feedback";
		feedbackMustBeEnabledMsg = "<html>Reputation Enabled Defense verifies URL reputation against a database in the cloud. It can also send encrypted scan results to OblaTo servers <br>"
				+ "to improve the overall coverage and accuracy of this service.<UL><LI>Select OK to enable the service and send scan results to OblaTo.</LI>"
				+ "<LI>Select No Feedback to enable the service but send no scan results to OblaTo.</LI></UL><br></html>";
		advancedBtnTxt = "Advanced...";
		raFeatureTxt = "Reputation Enabled Defense";
		// This and the template variant are MessageFormat patterns, so translations must keep {0},
		// and a literal apostrophe must be doubled.
		licenseInfoLbl = "No {0} license";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
	}

	/**
	 * Each key that is found replaces its default. An exception stops the lookups, leaving the
	 * remaining strings at their defaults.
	 */
	private static void initLocalization() {
		try {
			String strTmp;

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.topDescTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.topDescTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.blockSitesTxt.1");
			if (strTmp != null) {CategoryPropPaneHttpRA.blockSitesTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.bypassScanningTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.bypassScanningTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.enableFeedbackDlgTitle");
			if (strTmp != null) {CategoryPropPaneHttpRA.enableFeedbackDlgTitle = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.btnOkTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.btnOkTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.ui.btnFeedbackTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.btnFeedbackTxt = strTmp;}

			// The alarm, log, button, feature and license keys use the shorter "ui." prefix
			// instead of the class-name prefix.
			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.chkBoxAlarm");
			if (strTmp != null) {CategoryPropPaneHttpRA.alarmTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.chkBoxLog");
			if (strTmp != null) {CategoryPropPaneHttpRA.logTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.advancedBtnTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.advancedBtnTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.raFeatureTxt");
			if (strTmp != null) {CategoryPropPaneHttpRA.raFeatureTxt = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.tmpltLicenseInfoLbl");
			if (strTmp != null) {CategoryPropPaneHttpRA.tmpltLicenseInfoLbl = strTmp;}
			
			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "ui.licenseInfoLbl");
			if (strTmp != null) {CategoryPropPaneHttpRA.licenseInfoLbl = strTmp;}

			strTmp = LocalizeUtils.getResStr(CategoryPropPaneHttpRA.res, "CategoryPropPaneHttpRA.msg.feedbackMustBeEnabledMsg");
			if (strTmp != null) {CategoryPropPaneHttpRA.feedbackMustBeEnabledMsg = strTmp;}

		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
		}
	}
}
