/*
 * Shows checkboxes for choosing which performance statistics go to the log, reading starting
 * values from a SystemParamsObj and writing the choices back to it when ok() succeeds. The
 * constructor runs a fixed sequence: initData copies the bandwidth flag into a field, initUI
 * builds the layout, populateValues ticks the boxes and initializeState reports the content state.
 * The security checkbox is added and synced only when the property manager, cast to
 * VPMPropertyManager, reports is114Mode, and its value lives in the DLPGlobalObj held by the
 * system params. Labels and size come from static strings given defaults and then overridden from
 * the resource bundle.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Description: This panel displays the information about the performance statistics.
 * </p>
 * 
 */

public class StatisticsLogsPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(StatisticsLogsPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;
	static {
		// Runs before any instance exists, so the width, height and description strings are set
		// before the instance fields below read them. Defaults are assigned before the bundle is
		// loaded, so a missing bundle or key still leaves usable text, and any Throwable is only
		// logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Parsed once per instance during field initialization, before the constructor body runs; the
	 * default "350" gives a preferred width of 350 pixels.
	 */
	private final int ROOT_PANE_WIDTH = Integer.parseInt(rootPaneWidth);
	private final int ROOT_PANE_HEIGHT = Integer.parseInt(rootPaneHeight);
	private final String DESCR1 = descr1;

	private IPropertyManager propManager;
	private SystemParamsObj systParamsObj;

	/**
	 * Carries the bandwidth flag from initData to populateValues, and is refreshed from the
	 * checkbox in syncValues.
	 */
	private boolean enableBandwidth;

	private JLabel lblDescr1 = new JLabel(DESCR1);
	private JCheckBox ckbEnableBandwidth = new JCheckBox();
	private JCheckBox ckbEnableSecurity = new JCheckBox();

	/**
	 * 
	 * @param propManager
	 *            the application's propManager using to communicate with core.
	 * @param systParamsObj
	 *            the system param object keep user input for this pane.
	 */
	public StatisticsLogsPane(IPropertyManager propManager, SystemParamsObj systParamsObj) {
		// Any Throwable from the setup steps is logged and swallowed, so construction itself never
		// fails from here.
		try {
			this.propManager = propManager;
			this.systParamsObj = systParamsObj;

			// Must come before populateValues, which reads enableBandwidth to set the checkbox.
			initData();
			initUI();

			initialize();

			populateValues();
			initializeState();

			this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Changes both checkboxes, including the security one when it was never added to the layout.
	 */
	public void setGUIEnabled(boolean b) {
		ckbEnableBandwidth.setEnabled(b);
		ckbEnableSecurity.setEnabled(b);
	}

	private void initData() {
		enableBandwidth = systParamsObj.getPerformanceLogBandwidth();
	}

	private void initUI() throws Exception {

		this.setBorder(new EmptyBorder(9, 9, 0, 10));
		this.setLayout(new BorderLayout(0, 11));
		this.add(lblDescr1, BorderLayout.NORTH);
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pnl.setBorder(new EmptyBorder(0, 15, 0, 0));
		this.add(pnl, BorderLayout.CENTER);

		ckbEnableBandwidth.setText(ckbEnableBandwidthText);
		pnl.add(ckbEnableBandwidth);

		// Outside this mode the security checkbox exists but is never shown, and populateValues
		// and syncValues skip it as well.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			ckbEnableSecurity.setText(ckbEnableSecurityText);
			pnl.add(ckbEnableSecurity);
		}
	}

	private void initialize() {
	}

	/**
	 * Sets the initial state of the controls.
	 */
	private void initializeState() {
		guiComponentsState();
		// getContentState always returns true, so listeners are always told the content is
		// complete.
		fireContentStatus(getContentState());
	}

	/**
	 * Populates this dialog with user preference.
	 */
	private void populateValues() {
		ckbEnableBandwidth.setSelected(enableBandwidth);
		if (((VPMPropertyManager) propManager).is114Mode()) {
			DLPGlobalObj dlpObj = systParamsObj.getDlpObj();
			// With no DLPGlobalObj the security checkbox keeps its default unselected state.
			if (dlpObj != null) {
				ckbEnableSecurity.setSelected(dlpObj.getLogStats());
			}
		}
	}

	/**
	 * Copies the user input into the system params.
	 */
	private void syncValues() {
		enableBandwidth = ckbEnableBandwidth.isSelected();
		systParamsObj.setPerformanceLogBandwidth(enableBandwidth);

		if (((VPMPropertyManager) propManager).is114Mode()) {
			DLPGlobalObj dlpObj = systParamsObj.getDlpObj();
			// Created on demand so the security flag has somewhere to be stored when the params
			// held no DLP object.
			if (dlpObj == null) {
				dlpObj = new DLPGlobalObj();
				systParamsObj.setDlpObj(dlpObj);
			}
			dlpObj.setLogStats(ckbEnableSecurity.isSelected());
		}
	}

	/**
	 * Sets the enable/disable state of the controls.
	 */
	private void guiComponentsState() {
	}

	public boolean getContentState() {
		return true;
	}

	private boolean validateValues() {
		return true;
	}

	/**
	 * Returns 0 after copying the choices into the system params and 1 on failure; because
	 * validateValues always returns true, 1 comes only from an exception thrown while syncing.
	 */
	public int ok() {
		try {
			if (validateValues() == false)
				return 1;
			syncValues();
			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	private static String rootPaneWidth;
	private static String rootPaneHeight;
	private static String descr1;
	private static String ckbEnableBandwidthText;
	private static String ckbEnableSecurityText;

	/**
	 * Fallback values kept whenever the bundle has no entry; initLocalization replaces only those
	 * keys whose lookup returns non-null.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = "350";
		rootPaneHeight = "100";

		descr1 = "<html>Select the performance statistics you want to see in your log file:</html>";
		ckbEnableBandwidthText = "External interface and VPN bandwidth statistics";
		ckbEnableSecurityText = "Security Services Statistics";
	}

	private static void initLocalization() {
		// Each key is looked up separately; a null result keeps the default, but an exception
		// stops the remaining lookups, so the later strings stay at their defaults.
		try {
			String text; //temporal variable

			text = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.rootPaneWidth");
			if (text != null) {
				rootPaneWidth = text;
			}
			text = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.rootPaneHeight");
			if (text != null) {
				rootPaneHeight = text;
			}
			text = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.descr1");
			if (text != null) {
				descr1 = text;
			}
			text = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.ckbEnableBandwidthText");
			if (text != null) {
				ckbEnableBandwidthText = text;
			}
			text = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.ckbEnableSecurityText");
			if (text != null) {
				ckbEnableSecurityText = text;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
