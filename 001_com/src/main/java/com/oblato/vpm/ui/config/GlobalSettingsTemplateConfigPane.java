/*
 * Shows and edits global system-parameter flags for a device template: device feedback, fault
 * reports, traffic management and QoS, and multiple administrator sessions. The constructor loads
 * the "system-parameters" object from the property manager and takes a clone of it. It then builds
 * the panels and copies the clone's flags into the check boxes. Which panels appear depends on the
 * VPMPropertyManager template mode, and that mode is read again when saving. ok() copies the check
 * boxes back into the clone and stores it with putProp, returning 0 on success and 1 on any
 * failure.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *  This is the config. panel for global settings.
 */

public class GlobalSettingsTemplateConfigPane extends AbstractPropPane {
	static Logger logger = Logger
			.getLogger(GlobalSettingsTemplateConfigPane.class);
	/**
	 * Resource bundle name, also used by the other dialogs in this package.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	// BEGIN_LOCALIZATION
	private static String failToUpdateDBMsg;
	private static String errorTitle;

	/**
	 * Display strings are static. resourceDefaults gives each one an English default,
	 * initLocalization overrides any whose key is found, and the instance fields below read them.
	 */
	private static String phoneHomeTitle;
	private static String phoneHomeCkb;
	private static String phoneHomeDesc;
	private static String trafficManagementTitle;
	private static String cbxQoSText;
	private static String faultReportTitle;
	private static String faultReportCkb;
	private static String faultReportDesc;
	private static String administratorsTitle;
	private static String allowMultipleRWSessionsCkbTxt;
	private static String version11_7_3Txt;
	private static String version11_9_3Txt;
	private static String version11_10_1Txt;
	

	/**
	 * Must run before the bundle lookup, so every string has a value even when the bundle or a key
	 * is missing.
	 */
	private static void resourceDefaults() {
		failToUpdateDBMsg = "Fail to update database";
		errorTitle = "Error";
		
		phoneHomeTitle = "Report Data";
		phoneHomeCkb = "Send device feedback to OblaTo";
		phoneHomeDesc = "Device feedback helps OblaTo improve products and features. The feedback that your device sends to OblaTo includes information about how your device is used, but does not include identifying information about your company or your company data.";
		
		trafficManagementTitle = "Traffic Management and QoS";
		cbxQoSText = "Enable all traffic management and QoS features";
		
		faultReportTitle = "Fault Report";
		faultReportCkb = "Sent Fault Reports to OblaTo daily";
		faultReportDesc = "Fault Reports include data about errors that occur on your device. OblaTo will use this information to help improve the device OS and hardware.";
		
		version11_7_3Txt = "(Fireware XTM OS v11.7.3 and higher)";
		
		version11_9_3Txt = "(Fireware XTM OS v11.9.3)";
		
		version11_10_1Txt = "(Fireware XTM OS v11.10.1 and higher)";
		administratorsTitle = "Device Administrator Connections"; 
		allowMultipleRWSessionsCkbTxt = "Enable more than one Device Administrator to log in at the same time";
	}

	/**
	 * Each key is looked up on its own and a null result keeps the default. One throw ends the
	 * remaining lookups, so every later string keeps its default.
	 */
	private static void initLocalization() {
		try {
			String rsStr = LocalizeUtils.getResStr(res,
					"msg.failToUpdateDBMsg");
			if (rsStr != null) {
				failToUpdateDBMsg = rsStr;
			}

			rsStr = LocalizeUtils.getResStr(res,
					"ui.errorTitle");
			if (rsStr != null) {
				errorTitle = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.phoneHomeTitle");
			if (rsStr != null) {
				phoneHomeTitle = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.phoneHomeCkb");
			if (rsStr != null) {
				phoneHomeCkb = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.phoneHomeDesc");
			if (rsStr != null) {
				phoneHomeDesc = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.trafficManagementTitle");
			if (rsStr != null) {
				trafficManagementTitle = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.cbxQoSEnableText");
			if (rsStr != null) {
				cbxQoSText = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.faultReportTitle");
			if (rsStr != null) {
				faultReportTitle = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.faultReportCkb");
			if (rsStr != null) {
				faultReportCkb = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.faultReportDesc");
			if (rsStr != null) {
				faultReportDesc = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.version11_7_3Txt");
			if (rsStr != null) {
				version11_7_3Txt = rsStr;
			}
			
			// The key ends in TemplateTxt, unlike the field it fills.
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.version11_9_3TemplateTxt");
			if (rsStr != null) {
				version11_9_3Txt = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.administratorsTitle");
			if (rsStr != null) {
				administratorsTitle = rsStr;
			}
			
			rsStr = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigPane.ui.allowMultipleRWSessionsCkbTxt");
			if (rsStr != null) {
				allowMultipleRWSessionsCkbTxt = rsStr;
			}
			// Unlike the other keys here, this one has no GlobalSettingsConfigPane prefix.
			rsStr = LocalizeUtils.getResStr(res,
					"ui.version11_10_1Txt");
			if (rsStr != null) {
				version11_10_1Txt = rsStr;
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static {
		try {
			// Order matters: defaults first, then the bundle, then the overrides. If getBundle
			// throws, initLocalization is skipped and the defaults stay in use.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	// END_LOCALIZATION

	// gui
	JCheckBox ckbPhonehome = new JCheckBox(phoneHomeCkb);
	/**
	 * Field initializers run after the static block, so these controls get the localized texts.
	 * ckbQoS gets its text later, in jbInit.
	 */
	CTextArea taPhoneHomeDesc = new CTextArea(phoneHomeDesc, this);
	JCheckBox ckbFaultReport = new JCheckBox(faultReportCkb);
	CTextArea taFaultReportDesc = new CTextArea(faultReportDesc, this);
	JPanel pnlQoSSettings = new JPanel();
	JCheckBox ckbQoS = new JCheckBox();
	/**
	 * The label is the session text and version11_10_1Txt, joined by one space.
	 */
	JCheckBox ckbMultipleRW = new JCheckBox(allowMultipleRWSessionsCkbTxt + " " + version11_10_1Txt);

	// data
	private IPropertyManager propManager;
	/**
	 * Working copy of the system parameters, read by populateValues and written by syncValues.
	 * ok() stores this object, not the one returned by getProp.
	 */
	private SystemParamsObj cloneObj;

	// const
	private static final int MAX_IDLE_TIMEOUT_SEC = 214748367;
	private static final int SECONDS_PER_MINUTE = 60;
	private static final int MAX_IDLE_TIMEOUT_MIN = MAX_IDLE_TIMEOUT_SEC / SECONDS_PER_MINUTE;

	/**
	 * The step order is required. initData must fill cloneObj before populateValues reads it, and
	 * jbInit must build the panels before getPreferredSize is measured. Any throw is logged and
	 * leaves the pane partly built.
	 */
	public GlobalSettingsTemplateConfigPane(IPropertyManager propManager) {

		try {
			this.propManager = propManager;

			initData();
			jbInit();
			initialize();
			populateValues();
			
			Dimension preferDim = this.getPreferredSize();
			Insets insets = taPhoneHomeDesc.getBorder().getBorderInsets(
					taPhoneHomeDesc);
			Insets insets2 = taFaultReportDesc.getBorder().getBorderInsets(
					taFaultReportDesc);

			// Width is at least 513 pixels. Height example: preferred height 300 and description
			// heights 40 and 30. Each description's empty border has top 0 and bottom 10. That
			// gives 300 + 40 + 30 + 0 + 10 + 0 + 10 = 390.
			int width = (preferDim.width < 513) ? 513 : preferDim.width;
			// The descriptions' heights and insets are added on top of the pane's own preferred
			// height whether or not jbInit placed their panels in the pane.
			int height = preferDim.height + taPhoneHomeDesc.getPreferredSize().height
					+ taFaultReportDesc.getPreferredSize().height 
					+ insets.top + insets.bottom
					+ insets2.top + insets2.bottom;
			setPreferredSize(new Dimension(width, height));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void setGUIEnabled(boolean isEnabled) {
		// Covers the phone-home, fault-report and QoS check boxes.
		ckbPhonehome.setEnabled(isEnabled);
		ckbFaultReport.setEnabled(isEnabled);
		ckbQoS.setEnabled(isEnabled);
	}

	/*
	 * initialize data.
	 */
	private void initData() {
		// The assertion fails when no system-parameters object is stored. From here on this pane
		// edits only the clone.
		SystemParamsObj dataObj = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		Assert.isTrue(dataObj != null);
		cloneObj = (SystemParamsObj) dataObj.clone();
	}

	private void jbInit() throws Exception {

		// Requires the manager to be a VPMPropertyManager. Otherwise the ClassCastException
		// reaches the constructor's catch.
		VPMPropertyManager propMgr = (VPMPropertyManager) propManager;
		
		// In v11_4 template mode, the two check boxes get version notes after their labels.
		if (propMgr.getTemplateMode() == Version.TemplateMode.v11_4) {
			ckbPhonehome.setText(phoneHomeCkb + " " + version11_7_3Txt);
			ckbFaultReport.setText(faultReportCkb + " " + version11_9_3Txt);
		}
		
		JPanel pnlPhoneHome = new JPanel(new BorderLayout());
		// Each group is a titled panel with an inner empty border, its description in CENTER and
		// its check box in SOUTH.
		pnlPhoneHome.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(phoneHomeTitle), BorderFactory
				.createEmptyBorder(0, 1, 2, 5)));
		taPhoneHomeDesc.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 5));
		ckbPhonehome.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
		pnlPhoneHome.add(taPhoneHomeDesc, BorderLayout.CENTER);
		pnlPhoneHome.add(ckbPhonehome, BorderLayout.SOUTH);
		
		JPanel pnlFaultReport = new JPanel(new BorderLayout());
		pnlFaultReport.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(faultReportTitle), BorderFactory
				.createEmptyBorder(0, 1, 2, 5)));
		taFaultReportDesc.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 5));
		ckbFaultReport.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
		pnlFaultReport.add(taFaultReportDesc, BorderLayout.CENTER);
		pnlFaultReport.add(ckbFaultReport, BorderLayout.SOUTH);
		
		// QoS
		pnlQoSSettings.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlQoSSettings.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(trafficManagementTitle),
				BorderFactory.createEmptyBorder(0, 1, 2, 5)));
		ckbQoS.setText(cbxQoSText);
		pnlQoSSettings.add(ckbQoS);
		
		// fill this panel.
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// The feedback, fault-report and QoS groups are added only in 114 mode. Four-pixel struts
		// space them along the vertical BoxLayout.
		if(propMgr.is114Mode()) {
			this.add(Box.createVerticalStrut(4));
			this.add(pnlPhoneHome);
			this.add(Box.createVerticalStrut(4));
			this.add(pnlFaultReport);
			this.add(Box.createVerticalStrut(4));
			this.add(pnlQoSSettings);
		}
		
		// add multi rw element.
		JPanel pnlMultipeRW = new JPanel();
		pnlMultipeRW.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
		pnlMultipeRW.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(administratorsTitle),
				BorderFactory.createEmptyBorder(0, 1, 2, 5)));
		pnlMultipeRW.add(ckbMultipleRW);
		
		Version.TemplateMode tMode = ( (VPMPropertyManager)propManager).getTemplateMode();
		// The administrator-connections group appears only for template mode v11_9_4, the same
		// test syncValues uses when saving.
		if( Version.TemplateMode.v11_9_4 == tMode) {
			this.add(Box.createVerticalStrut(4));
			this.add(pnlMultipeRW);
		}
	}

	/**
	 * initialize the component
	 */
	private void initialize() {

		
	}

	/**
	 * populate values
	 */
	private void populateValues() {

		// A missing phone-home value shows as checked, while a missing fault-report value below
		// shows as unchecked.
		if (cloneObj.getPhoneHomeEnabled() == null) {
			ckbPhonehome.setSelected(true);
		} else {
			ckbPhonehome.setSelected(cloneObj.getPhoneHomeEnabled().booleanValue());
		}
		
		if (cloneObj.getFaultReportEnabled() == null) {
			ckbFaultReport.setSelected(false);
		} else {
			ckbFaultReport.setSelected(cloneObj.getFaultReportEnabled().booleanValue());
		}
		
		// booleanValue is called without a null check, so this expects getQoSEnable to return a
		// value.
		ckbQoS.setSelected(cloneObj.getQoSEnable().booleanValue());

		//init multi rw session
		if (cloneObj.getMgmtUserAllowMultipleRW() == null){
			ckbMultipleRW.setSelected(false);
		} else {
			// A non-null Boolean is auto-unboxed here.
			ckbMultipleRW.setSelected(cloneObj.getMgmtUserAllowMultipleRW());
		}
	}
	
	/**
	 * Validate values set by user
	 * @return is validated.
	 */
	private boolean validateValues() {

		return true;
	}

	/**
	 * synchronize the values
	 */
	private void syncValues() {

		// These three flags are always written back, even when their panels were not shown.
		cloneObj.setPhoneHomeEnabled(ckbPhonehome.isSelected());
		
		cloneObj.setQoSEnable(ckbQoS.isSelected());

		cloneObj.setFaultReportEnabled(ckbFaultReport.isSelected());
		 
		Version.TemplateMode tMode = ( (VPMPropertyManager)propManager).getTemplateMode();
		// Outside v11_9_4 the multiple-session flag is set to null, so any value held in the clone
		// is cleared on save.
		if( Version.TemplateMode.v11_9_4 == tMode) {
			cloneObj.setMgmtUserAllowMultipleRW(ckbMultipleRW.isSelected());
		} else {
			cloneObj.setMgmtUserAllowMultipleRW(null);
		}
	}

	/**
	 * When OK button pressed.
	 */
	@Override
	public int ok() {

		// Only validation and syncing sit inside this try. putProp runs after it, so its
		// exceptions are not caught here.
		try {

			// step 1. validate values
			if (!validateValues()) {
				return 1;
			}

			// step 2. synchronize the values.
			syncValues();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}

		// A non-zero result counts as a database failure and shows an error dialog over the
		// top-level window. cloneObj keeps the synced values either way.
		int ret = propManager.putProp(cloneObj);

		if (ret != 0) {
			// fail to update db
			UtilDialog.error(this.getTopLevelAncestor(), failToUpdateDBMsg,
					errorTitle);
			return 1;
		}

		return 0;
	}
}
