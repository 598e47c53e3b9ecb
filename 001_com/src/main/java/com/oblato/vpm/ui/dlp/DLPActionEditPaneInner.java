/*
 * Builds a Swing panel that edits one DLP sensor action object: two combo boxes choose the actions
 * for non-email and email traffic, and two checkboxes toggle alarm and logging. The static
 * initializer sets default sizes and label text, then overrides them from the resource bundle
 * before any instance builds its labels. The constructor lays out the controls and fills them from
 * the action object. syncValues writes the current selections back through the description-to-name
 * maps.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * Title: DLPActionEditPaneInner Description: Panel for editing the actions
 * of a DLP sensor
 */

public class DLPActionEditPaneInner extends AbstractPropPane {

	private static int paneWidth;
	private static int paneHeight;
	private static String scanDetect;
	private static String scanDetectEmail;

	static Logger logger = Logger.getLogger(DLPMainPane.class);
	final static String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	static ResourceBundle res = null;

	private IPropertyManager propManager;
	private DLPSensorObj.DLPActionTypeObj actionTypeObj;
	/**
	 * Static initialization has already run when this initializer executes, so the label gets the
	 * localized text or the default.
	 */
	private JLabel lblScanDetect = new JLabel(scanDetect);
	private JComboBox cbxScanDetect = new JComboBox(DLPUtil.dlpActionOptions);
	private JCheckBox ckbAlarm = new JCheckBox(DLPUtil.alarm);
	private JCheckBox ckbLog = new JCheckBox(DLPUtil.log);

	private JLabel lblScanDetectEmail = new JLabel(scanDetectEmail);
	private JComboBox cbxScanDetectEmail;

	static {
		// Any failure is only logged, so the class still loads. Values assigned before the failure
		// stay, and the rest keep their defaults.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	public DLPActionEditPaneInner(DLPSensorObj.DLPActionTypeObj actionTypeObj,
			IPropertyManager propManager) {
		Assert.isTrue(actionTypeObj != null);
		// jbInit casts propManager to VPMPropertyManager, so the constructor needs an instance of
		// that type.
		this.propManager = propManager;
		this.actionTypeObj = actionTypeObj;
		// jbInit must run before populateValues because it creates cbxScanDetectEmail, which
		// populateValues uses.
		jbInit();
		initialize();
		populateValues();
	}

	/*
	 * Setup the values in the edit pane
	 */
	private void populateValues() {
		// Internal action names are turned into display descriptions. Errors are logged and shown
		// in a dialog rather than thrown, so the pane is still built.
		try {
			cbxScanDetect.setSelectedItem(DLPUtil.ActionNameToDescMap
					.get(actionTypeObj.getAction()));
			cbxScanDetectEmail.setSelectedItem(DLPUtil.MailActionNameToDescMap
					.get(actionTypeObj.getSmtpAction()));
			ckbAlarm.setSelected(actionTypeObj.getAlarmBoolean());
			ckbLog.setSelected(actionTypeObj.getLog());
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	private void initialize() {
		setPreferredSize(new Dimension(paneWidth, paneHeight));
	}

	@Override
	public DLPSensorObj.DLPActionTypeObj getUserObject() {
		return actionTypeObj;
	}

	private void jbInit() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148,
						145, 140)), BorderFactory.createEmptyBorder(6, 6, 5, 5)));

		JPanel upperPanel = new JPanel(new SpringLayout());

		// The mail action list depends on the template version in template
		// mode, otherwise on the device version
		VPMPropertyManager vpmManager = (VPMPropertyManager) propManager;

		// In template mode, only v11_4 gets the older mail list and every other template mode gets
		// the 11_10 list.
		if (vpmManager.isTemplateMode()) {
			if (vpmManager.getTemplateMode() == Version.TemplateMode.v11_4)
				cbxScanDetectEmail = new JComboBox(
						DLPUtil.dlpMailActionOptions);
			else
				cbxScanDetectEmail = new JComboBox(
						DLPUtil.dlpMailActionOptions11_10);
		} else if (ConfigUtils.isBelowVersion119(propManager))
			cbxScanDetectEmail = new JComboBox(DLPUtil.dlpMailActionOptions);
		else
			cbxScanDetectEmail = new JComboBox(
					DLPUtil.dlpMailActionOptions11_10);

		Dimension dmSize = cbxScanDetect.getPreferredSize();
		// Keeps the preferred width but caps the height at 25. For example, a preferred width of
		// 180 gives a maximum of 180x25, so the layout cannot stretch the combo vertically.
		Dimension dimension = new Dimension((int) dmSize.getWidth(), 25);
		cbxScanDetect.setMaximumSize(dimension);

		dmSize = cbxScanDetectEmail.getPreferredSize();
		dimension = new Dimension((int) dmSize.getWidth(), 25);
		cbxScanDetectEmail.setMaximumSize(dimension);

		// Add to upper panel
		upperPanel.add(lblScanDetectEmail);
		upperPanel.add(cbxScanDetectEmail);
		upperPanel.add(lblScanDetect);
		upperPanel.add(cbxScanDetect);

		// Cells fill row by row in add order, so the email row sits above the non-email row.
		SpringUtilities.makeCompactGrid(upperPanel, 2, 2, 0 // initX
				, 0 // initY
				, 5 // xPad
				, 5 // yPad
		);

		add(upperPanel);

		// The layout gaps are zero, so the struts supply the spacing: 5 pixels before the alarm
		// box and 15 pixels between the two boxes.
		JPanel lowerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		lowerPanel.add(Box.createHorizontalStrut(5));
		lowerPanel.add(ckbAlarm);
		lowerPanel.add(Box.createHorizontalStrut(15));
		lowerPanel.add(ckbLog);

		add(lowerPanel);

	}

	/**
	 * Changes stay in the controls until this is called, and it is the only place they reach
	 * actionTypeObj.
	 */
	public void syncValues() {
		// actionTypeObj: The local copy of the action
		actionTypeObj.setAction((String) DLPUtil.ActionDescToNameMap
				.get(cbxScanDetect.getSelectedItem()));
		actionTypeObj.setSmtpAction((String) DLPUtil.MailActionDescToNameMap
				.get(cbxScanDetectEmail.getSelectedItem()));
		actionTypeObj.setAlarm(ckbAlarm.isSelected());
		actionTypeObj.setLog(ckbLog.isSelected());
	}

	public boolean isQuarantineActionUsed() {
		// The selection is compared by its mapped internal name rather than its description, which
		// can be localized.
		if ("quarantine".equals((String) DLPUtil.MailActionDescToNameMap
				.get(cbxScanDetectEmail.getSelectedItem())))
			return true;

		return false;
	}

	private static void resourceDefaults() {
		// These run before initLocalization, so any resource key that is missing keeps the value
		// set here.
		paneWidth = 300;
		paneHeight = 105;
		scanDetect = " When content is detected in non-email traffic: ";
		scanDetectEmail = "When content is detected in email: ";
	}

	private static void initLocalization() {
		String str = null;

		str = LocalizeUtils.getResStr(res,
				"DLPActionEditPaneInner.ui.paneWidth");
		if (str != null)
			paneWidth = Integer.parseInt(str);
		str = LocalizeUtils.getResStr(res,
				"DLPActionEditPaneInner.ui.paneHeight");
		if (str != null)
			paneHeight = Integer.parseInt(str);
		str = LocalizeUtils.getResStr(res,
				"DLPActionEditPaneInner.ui.scanDetect");
		if (str != null)
			scanDetect = str;

		str = LocalizeUtils.getResStr(res,
				"DLPActionEditPaneInner.ui.scanDetectEmail");
		if (str != null)
			scanDetectEmail = str;
	}
}
