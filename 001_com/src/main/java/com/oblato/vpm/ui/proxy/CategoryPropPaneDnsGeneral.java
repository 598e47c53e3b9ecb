/*
 * Builds the DNS proxy action editor. It lets the user choose an action plus alarm and log flags
 * for queries not of class Internet and for badly formatted queries, toggle request logging, and
 * optionally override the diagnostic log level. Label strings are set once per class: English
 * defaults first, then any values found in the shared resource bundle. setArg loads a
 * DnsProxyActionObj into the controls and keeps it. syncValuesFromUI later writes the control
 * values back into that same object, so setArg must be called first. guiComponentsState keeps the
 * diagnostic level combo and its label enabled only while the override checkbox is ticked.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneDnsGeneral extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneDnsGeneral.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Bundle shared by the whole class; it stays null if loading fails, and the defaults then
	 * remain.
	 */
	static ResourceBundle res = null;
	private static String chkBoxLogRequestEnabled;
	private static String nonInetLbl;
	private static String chkBoxAlarm;
	private static String chkBoxLog;
	private static String errorLbl;
	private static String borderTitle;
	/**
	 * Used as the fixed width of both action combos, not of any checkbox; defaults to 120 unless
	 * the bundle supplies an integer.
	 */
	private static int chkBoxWidth;
	private static String setDiagLogLevelTxt;
	private static String setDiagLogLevelCommentTxt;
	private static String diagLogError;
	private static String diagLogWarning;
	private static String diagLogInformation;
	private static String diagLogDebug;
	/**
	 * Copied per instance at construction, after static init, so it already reflects any localized
	 * width.
	 */
	private final int ACTION_WIDTH = chkBoxWidth;

	static {
		// Defaults are set before the bundle is loaded so a missing bundle or key still leaves
		// usable English text; any failure is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable re) {
			logger.error(re.getMessage(), re);
		}
	}


	private DnsProxyActionObj dnsProxyActionObj;

	private static String[] actionOptions = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };
	/**
	 * The badly formatted query combo omits the allow action, so such queries can only be denied,
	 * dropped or blocked.
	 */
	private static String[] actionOptionsForBadlyFormatedQeury = { ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };
	/**
	 * Display names parallel diagLogLevelsInternal: UI index i shows level i+1, e.g. index 2
	 * "Information" is level 3.
	 */
	private String[] diagLogLevels = {diagLogError, diagLogWarning, diagLogInformation, diagLogDebug};
	private Integer[] diagLogLevelsInternal = {1, 2, 3, 4};
	
	private JLabel lblTitle = new JLabel(" ");

	/**
	 * These labels read the static strings when each instance is built, so localization must
	 * finish in the static block first.
	 */
	private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);

	private JLabel lblNonInet = new JLabel(nonInetLbl);
	private JComboBox cbxNonInetAction = new JComboBox(actionOptions);
	private JCheckBox ckbNonInetAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbNonInetLog = new JCheckBox(chkBoxLog);

	private JLabel lblError = new JLabel(errorLbl);
	private JComboBox cbxErrorAction = new JComboBox(actionOptionsForBadlyFormatedQeury);
	private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);

	private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
	private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
	private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

	//Construct the panel
	public CategoryPropPaneDnsGeneral() {
		// Any failure while building is logged and swallowed, so a panel can exist with only part
		// of its layout.
		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public CategoryPropPaneDnsGeneral(String title, Object arg) {
		// Title is applied before the arg; setArg then fills every control from the object.
		this();
		setTitle(title);
		setArg(arg);
	}
	
	///////////////////////////////////////
	////////// ICategoryPropPane ////////
	///////////////////////////////////////
	public void setUIViewOnly(boolean viewOnly) {
		// Sets the enabled state of all controls on this panel to the given flag
		cbxNonInetAction.setEnabled(viewOnly);
		ckbNonInetAlarm.setEnabled(viewOnly);
		ckbNonInetLog.setEnabled(viewOnly);
		cbxErrorAction.setEnabled(viewOnly);
		ckbErrorAlarm.setEnabled(viewOnly);
		ckbErrorLog.setEnabled(viewOnly);
		ckbLogRequestEnabled.setEnabled(viewOnly);
		ckbDiagLogLevel.setEnabled(viewOnly);
		lblDiagLogLevelComment.setEnabled(viewOnly);
		cbxDiagLogLevel.setEnabled(viewOnly);
	}

	/**
	 * Check if arg is object of DnsProxyActionObj
	 */
	public boolean validateArg(Object arg) {
		if(arg == null)
			return false;
		if(arg instanceof DnsProxyActionObj) {
			return true;
		}
		return false;
	}

	/**
	 * set the object recreate ui
	 */
	public void setArg(Object arg) {
		// validateArg rejects null and any other type; the cast below depends on it.
		Assert.isTrue(validateArg(arg));
		dnsProxyActionObj = (DnsProxyActionObj) arg;
		// A non-editable JComboBox ignores a value not in its list, so an unknown action leaves
		// the previous selection in place.
		cbxNonInetAction.setSelectedItem(dnsProxyActionObj.getNonInetActn()
				.getAction());
		ckbNonInetAlarm.setSelected(dnsProxyActionObj.getNonInetActn().isAlarm());
		ckbNonInetLog.setSelected(dnsProxyActionObj.getNonInetActn().isLog());

		// An allow action is not in this combo's list, so it keeps the earlier selection, which is
		// deny on a fresh panel.
		cbxErrorAction.setSelectedItem(dnsProxyActionObj.getErrorsActn()
				.getAction());
		ckbErrorAlarm.setSelected(dnsProxyActionObj.getErrorsActn().isAlarm());
		ckbErrorLog.setSelected(dnsProxyActionObj.getErrorsActn().isLog());

		ckbLogRequestEnabled.setSelected(dnsProxyActionObj.getLogReq());
		
		// Null or 0 means no override: the checkbox is cleared and the combo parks on its first
		// entry.
		if (dnsProxyActionObj.getDiagLogLevel() == null || dnsProxyActionObj.getDiagLogLevel().intValue() == 0) {
			ckbDiagLogLevel.setSelected(false);
			cbxDiagLogLevel.setSelectedIndex(0);
		}else{
			ckbDiagLogLevel.setSelected(true);
			// Example: stored level 4 maps to index 3, "Debug"; an unlisted level such as 7 falls
			// back to index 0.
			cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(dnsProxyActionObj.getDiagLogLevel()));
		}
		
		// Re-derives the diagnostic combo and label enabled state from the checkbox, replacing
		// what setUIViewOnly set for those two.
		guiComponentsState();
	}

	/**
	 * set title
	 */
	public void setTitle(String title) {
		if(title == null)
			return;
		lblTitle.setText(title);
	}

	/**
	 * Copies the values of the UI components into the current arg
	 * 
	 * @return always true
	 */
	public boolean syncValuesFromUI() {
		// Uses the object kept by setArg; before any setArg it is null and this call fails.
		dnsProxyActionObj.getNonInetActn().setAction(
				(String) cbxNonInetAction.getSelectedItem());
		dnsProxyActionObj.getNonInetActn().setAlarm(ckbNonInetAlarm.isSelected());
		dnsProxyActionObj.getNonInetActn().setLog(ckbNonInetLog.isSelected());

		dnsProxyActionObj.getErrorsActn().setAction(
				(String) cbxErrorAction.getSelectedItem());
		dnsProxyActionObj.getErrorsActn().setAlarm(ckbErrorAlarm.isSelected());
		dnsProxyActionObj.getErrorsActn().setLog(ckbErrorLog.isSelected());
		dnsProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
		
		//DIAG LOG LEVEL:
		if (!ckbDiagLogLevel.isSelected()) {
			// Unticked override is stored as 0, the same value setArg reads as no override.
			dnsProxyActionObj.setDiagLogLevel(0);
		} else {
			// Example: index 1, "Warning", is stored as level 2.
			dnsProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
		}
		
		return true;
	}

	public void setDescription(String description){};

	//Component initialization
	private void jbInit() throws Exception {

		//////// Setup this panel ////////
		setLayout(new BorderLayout(0, 2));
		// Title sits above the content; vertical gap of 2 pixels between them.
		add(lblTitle, BorderLayout.NORTH);


		//////// Content Panel ////////
		JPanel contentPanel = new JPanel();
		add(contentPanel, BorderLayout.CENTER);
		VerticalFlowLayout vl = new VerticalFlowLayout();
		vl.setHgap(0);
		vl.setVgap(0);
		contentPanel.setLayout(vl);
		// Top spacing before the anomaly rules box.
		contentPanel.add(Box.createVerticalStrut(5));

		// Anomaly Detection panel
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
			new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
					borderTitle
					),
				BorderFactory.createEmptyBorder(3, 6, 0, 5)
				);

		// Holds two rows of five cells: label, action combo, alarm, log and a glue filler.
		JPanel anomalyPanel = new JPanel();
		contentPanel.add(anomalyPanel);
		anomalyPanel.setBorder(compoundBorder);
		SpringLayout anomalyPanelLayout 
			= new SpringLayout();
		anomalyPanel.setLayout(anomalyPanelLayout);

		// Add order matters: the grid below assigns cells row by row, so adding or removing a
		// component requires matching rows and cols.
		anomalyPanel.add(lblNonInet);
		anomalyPanel.add(cbxNonInetAction);
		anomalyPanel.add(ckbNonInetAlarm);
		anomalyPanel.add(ckbNonInetLog);
		anomalyPanel.add(Box.createHorizontalGlue());
		anomalyPanel.add(lblError);
		anomalyPanel.add(cbxErrorAction);
		anomalyPanel.add(ckbErrorAlarm);
		anomalyPanel.add(ckbErrorLog);
		anomalyPanel.add(Box.createHorizontalGlue());
		
		Dimension prefferedSize = cbxNonInetAction.getPreferredSize();
		// Width is pinned to ACTION_WIDTH while the combo's natural height is kept, so both rows
		// line up.
		cbxNonInetAction.setPreferredSize(new Dimension(ACTION_WIDTH, prefferedSize.height));
		cbxNonInetAction.setMaximumSize(new Dimension(ACTION_WIDTH, prefferedSize.height));

		prefferedSize = cbxErrorAction.getPreferredSize();
		cbxErrorAction.setPreferredSize(new Dimension(ACTION_WIDTH, prefferedSize.height));
		cbxErrorAction.setMaximumSize(new Dimension(ACTION_WIDTH, prefferedSize.height));


		// Ten components fill the 2 x 5 grid with 17 px horizontal and 5 px vertical padding.
		SpringUtilities.makeCompactGrid(anomalyPanel,
				                        2, 5, 	//rows, cols
				                        0, 0,	//initX, initY
				                        17, 5);       //xPad, yPad
		

		contentPanel.add(Box.createVerticalStrut(20));
		contentPanel.add(ckbLogRequestEnabled);
		
		contentPanel.add(Box.createVerticalStrut(5));
		// Left-aligned FlowLayout with zero gaps keeps the checkbox flush left inside the vertical
		// flow.
		JPanel diagLogCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		contentPanel.add(diagLogCheckPanel);
		
		diagLogCheckPanel.add(ckbDiagLogLevel);
		
		contentPanel.add(Box.createVerticalStrut(2));
		JPanel diagLogCommentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		contentPanel.add(diagLogCommentPanel);
	
		// The 20 px indent places the level controls visually under the override checkbox.
		diagLogCommentPanel.add(Box.createHorizontalStrut(20));	
		diagLogCommentPanel.add(lblDiagLogLevelComment);
		diagLogCommentPanel.add(Box.createHorizontalStrut(11));
		diagLogCommentPanel.add(cbxDiagLogLevel);
		prefferedSize = cbxDiagLogLevel.getPreferredSize();
		// Adds 20 px to the natural width of the level combo.
		cbxDiagLogLevel.setPreferredSize(new Dimension(prefferedSize.width + 20, prefferedSize.height));
	}

	private void initialize() {
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		
		// Toggling the override checkbox, including setSelected calls from setArg, re-runs the
		// enable logic.
		ckbDiagLogLevel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
	}
	
	/**
	 * Adjusts state of the gui components of this panel.
	 */
	protected void guiComponentsState() {
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
	}
	
	/**
	 * Converts an internal diag log level to the index of the UI combo box; unknown levels map to 0
	 */
	private int diagLogLevelToUIIndex(Integer diagLogLevel) {
		// Null input yields index 0, the same as an unlisted level.
		if (diagLogLevel == null) { 
			return 0;
		}
		for (int i = 0; i < diagLogLevelsInternal.length; i++) {
				// Integer.equals compares values, so boxed levels match regardless of instance.
				if (diagLogLevelsInternal[i].equals(diagLogLevel)) {
					return i;
				}
		}
		return 0;
	}

	/**
	 * Converts an index of the UI combo box to the internal diag log level; out-of-range indexes map to 1
	 */
	private Integer uiIndexTodiagLogLevel(int uiSelected) {
		try {
			// An out-of-range index, such as -1 when nothing is selected, falls into the catch and
			// yields level 1.
			return diagLogLevelsInternal[uiSelected];
		} catch (java.lang.ArrayIndexOutOfBoundsException aioobe) {
			return 1;
		}
	}


	/**
	 * Fallback values used whenever the bundle or a key is absent.
	 */
	private static void resourceDefaults() {
		chkBoxWidth = 120;
		chkBoxLogRequestEnabled = "Turn on logging for reports";
		nonInetLbl = "Not of class Internet:";
		chkBoxAlarm = "Alarm";
		chkBoxLog = "Log";
		errorLbl = "Badly formatted query:";
		borderTitle = "Protocol Anomaly Detection Rules";
		
		setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
		setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
		diagLogError = "Error";
		diagLogWarning = "Warning";
		diagLogInformation = "Information";
		diagLogDebug = "Debug";
	}

	private static void initLocalization() {
		try {
		
			// Keys prefixed with the class name are specific to this panel; plain "ui." keys hold
			// labels shared with other panes.
			Integer resWidth = LocalizeUtils.getResInt(res, "CategoryPropPaneDnsGeneral.ui.chkBoxWidth");
			if (resWidth != null) { 
				chkBoxWidth = resWidth.intValue();
			}
			
			String resLogRequestEnabled = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			// Only a non-null lookup replaces a default, so each missing key keeps its English
			// text.
			if (resLogRequestEnabled != null) chkBoxLogRequestEnabled = resLogRequestEnabled;
			
			String resNonInetLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneDnsGeneral.ui.nonInetLbl");
			if (resNonInetLbl != null) nonInetLbl = resNonInetLbl;
			
			String resChkBoxAlarm = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (resChkBoxAlarm != null) chkBoxAlarm = resChkBoxAlarm;
			
			String resChkBoxLog = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (resChkBoxLog != null) chkBoxLog = resChkBoxLog;
			
			String resErrorLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneDnsGeneral.ui.errorLbl");
			if (resErrorLbl != null) errorLbl = resErrorLbl;
			
			String resBorderTitle = LocalizeUtils.getResStr(res, "CategoryPropPaneDnsGeneral.ui.borderTitle");
			if (resBorderTitle != null) borderTitle = resBorderTitle;
			
			String resSetDiagLogLevelTxt = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			if( resSetDiagLogLevelTxt != null) setDiagLogLevelTxt = resSetDiagLogLevelTxt;
			
			String resSetDiagLogLevelCommentTxt = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			if( resSetDiagLogLevelCommentTxt != null) setDiagLogLevelCommentTxt = resSetDiagLogLevelCommentTxt;

			//diag log levels
			String resDiagLogError = LocalizeUtils.getResStr(res, "ui.diagLogError");
			if (resDiagLogError != null) diagLogError = resDiagLogError;
			
			String resDiagLogWarning = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			if (resDiagLogWarning != null) diagLogWarning = resDiagLogWarning;
			
			String resDiagLogInformation = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			if (resDiagLogInformation != null) diagLogInformation = resDiagLogInformation;

			String resDiagLogDebug = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			if (resDiagLogDebug != null) diagLogDebug = resDiagLogDebug;

		} catch (Throwable re) {
			re.printStackTrace();
			logger.error(re.getMessage(), re);
		}
	}
}
