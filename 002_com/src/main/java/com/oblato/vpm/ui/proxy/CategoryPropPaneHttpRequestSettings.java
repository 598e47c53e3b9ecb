/*
 * A Swing panel that edits the HTTP request settings of one proxy action object: the connection
 * idle timeout, the maximum URL path length, range requests, report logging, a diagnostic log
 * level override, WebSocket and, in some modes, SafeSearch and a school ID header. The static
 * initializer fills the label texts, first with English defaults and then with any localized
 * strings, before any instance exists. The constructor builds the layout and listeners; setArg
 * then copies the object's values into the controls. syncValuesFromUI validates the controls and
 * writes them back into that same object. guiComponentsState runs after each relevant checkbox
 * change to show, hide, enable or disable the dependent controls.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpRequestSettings extends JPanel 
												 implements ICategoryPropPane {

	static Logger logger = Logger.getLogger(CategoryPropPaneHttpRequestSettings.class);
	
	/**
	 * Base name of the resource bundle handed to the bundle loader in the static initializer.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null when loading the bundle fails; initLocalization only runs after a successful
	 * load.
	 */
	static ResourceBundle res;

	static {
		
		res = null;
		try {
		
			// Defaults must be set first so that every text has a value even if the bundle cannot
			// be loaded; initLocalization then replaces only the keys it finds.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		
		}catch(Throwable e) {
			// The error is logged and class loading continues, so the panel shows whichever texts
			// were set before the failure.
			logger.error(e.getMessage(), e);
		}

	}	
	
	/**
	 * Shared label and message texts, written only by resourceDefaults and initLocalization during
	 * static initialization and read by every instance.
	 */
	private static String idlTimeoutTitle;
	private static String idleTimeoutDescr;
	private static String connIdleTimeout;
	private static String connIdleTimeoutUnit;
	
	private static String urlTitle;
	private static String urlDescr;
	private static String urlLength;
	private static String urlLengthUnit;
	
	private static String rangeReqTitle;
	private static String rangeReqDescr;
	
	private static String allowRangeReq;
	private static String logRangeReq;
	private static String loggingReports;
	
	private static String connIdleTimeoutSpinnerMsg;
	private static String urlSpinnerMsg;
	
	private static String safeSearchTitle;
	private static String safeSearchDesc;
	private static String safeSearchLbl;
	
	private static String youtubeForSchoolsTitle;
	private static String enableYoutubeForSchoolsLbl;
	private static String schoolIdLbl;
	private static String mustEnterSchoolIdMsg;
	private static String exceedMaxlengthMsg;
	private static String validCharsForSchoolIdMsg;
	
	private static String safeSearchLevelLbl;
	private static String safeSearchLevelModerateTxt;
	private static String safeSearchLevelStrictTxt;
	
	private static String webSocketTitle;
	private static String webSocketDescr;
	private static String allowWebSocket;
	
	private static String setDiagLogLevelTxt;
	private static String setDiagLogLevelCommentTxt;

	private static String diagLogError;
	private static String diagLogWarning;
	private static String diagLogInformation;
	private static String diagLogDebug;
	
	/**
	 * Lowest URL length the spinner accepts, used both when the spinner is built and when setArg
	 * resets its ranges.
	 */
	private static final int MIN_URL_LENGTH = 15;
	/**
	 * Upper bound for the school ID, checked against the trimmed text and also inserted into the
	 * too-long message.
	 */
	private static final int MAX_SCHOOL_ID_LENGTH = 44;
	
	/**
	 * Instance copies taken at construction, after static initialization has finished, so they
	 * hold the localized texts when a bundle was found.
	 */
	private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;
	private final String URL_DESCR = urlDescr;
	private final String RANGE_REQUEST_DESCR = rangeReqDescr;
	private final String WEB_SOCKET_DESCR = webSocketDescr;
	/**
	 * The display names line up by index with diagLogLevelsInternal: combo index i stands for
	 * stored level i+1, for example index 2 (Information) is level 3.
	 */
	private String[] diagLogLevels = new String [] {diagLogError, diagLogWarning, diagLogInformation, diagLogDebug};
	private Integer[] diagLogLevelsInternal = new Integer[] { 1, 2, 3, 4};
	
	/**
	 * Set only by setArg; syncValuesFromUI writes into it without a null check, so setArg must run
	 * first.
	 */
	private HttpProxyActionObj httpProxyActionObj;
	
	/**
	 * Must be a VPMPropertyManager, because jbInit, setArg and syncValuesFromUI cast it to call
	 * is114Mode.
	 */
	final IPropertyManager propManager;

	private JLabel lblTitle = new JLabel("");

	/**
	 * Counts minutes; starts at 110 with range 1 to 999999, and setArg narrows it to 1 to 16666
	 * with a default of 10.
	 */
	private JSpinner spnConnIdleTimeout = new IntSpinner(110, 1, 999999, 1);
	private JCheckBox ckbLogReports = new JCheckBox();
	/**
	 * Counts bytes, at least MIN_URL_LENGTH; a value of 0 is never shown here because 0 means the
	 * checkbox is off.
	 */
	private JSpinner spnMaxUrlLen = new IntSpinner(2048,MIN_URL_LENGTH, 999999, 1);

	private JLabel lblComment3 = new JLabel();
	private JLabel lblDescr1 = new JLabel();
	private JCheckBox ckbConnIdleTimeout = new JCheckBox();

	private JLabel lblDescr2 = new JLabel();
	private JLabel lblComment5 = new JLabel();
	private JCheckBox ckbMaxUrlLen = new JCheckBox();

	private JLabel lblDescr3 = new JLabel();
	private JCheckBox ckbAllowRangeRequests = new JCheckBox();
	private JCheckBox ckbRangeReqLog = new JCheckBox();
	
	private JLabel lblSafeSearch = new JLabel();
	private JCheckBox ckbSafeSearch = new JCheckBox();

	private JLabel lblSafeSearchLevel = new JLabel();
	/**
	 * Items are the localized level texts; syncValuesFromUI compares the selected item against
	 * safeSearchLevelModerateTxt, so the two must stay the same strings.
	 */
	private JComboBox cbxSafeSearchLevel = new JComboBox(new String [] {safeSearchLevelModerateTxt, safeSearchLevelStrictTxt});

	private JCheckBox ckbYoutubeForSchools = new JCheckBox();
	private JLabel lblSchoolId = new JLabel();
	private JTextField txtSchoolId = new JTextField();
	
	/**
	 * These controls get their texts from static fields at field initialization rather than in
	 * initUiResources.
	 */
	private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
	private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
	
	private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);
	
	private JLabel lblWebSocketDescr = new JLabel();
	private JCheckBox ckbAllowWebSocket = new JCheckBox();

	/**
	 * Runs in a fixed order: texts, then layout and listeners, then the bold title, then the
	 * initial visibility. Any failure is logged and the constructor still returns, with the panel
	 * possibly only partly built.
	 */
	public CategoryPropPaneHttpRequestSettings(IPropertyManager propManager) {
		this.propManager = propManager;
	
		try {
		
			// Texts go in before jbInit because jbInit measures checkbox preferred widths, and
			// those widths depend on the text.
			initUiResources();
			jbInit();
			initialize();
			guiComponentsState();
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}			
		
	}

	/**
	 * setArg asserts that arg is an HttpProxyActionObj, so this form needs a valid arg.
	 */
	public CategoryPropPaneHttpRequestSettings(IPropertyManager propManager, String title, Object arg) {
		this(propManager);
		setTitle(title);
		setArg(arg);
	}

	/**
	 * Every listed control gets the flag as its enabled state. guiComponentsState, which setArg
	 * and the checkbox listeners call later, sets enabled again for the log level combo and
	 * comment, the school ID field and the SafeSearch level controls from their checkboxes.
	 */
	public void setUIViewOnly(boolean isViewOnly) {
		
		ckbConnIdleTimeout.setEnabled(isViewOnly);
		spnConnIdleTimeout.setEnabled(isViewOnly);
		lblComment3.setEnabled(isViewOnly);
		
		ckbMaxUrlLen.setEnabled(isViewOnly);
		spnMaxUrlLen.setEnabled(isViewOnly);
		lblComment5.setEnabled(isViewOnly);
		
		ckbAllowRangeRequests.setEnabled(isViewOnly);
		ckbRangeReqLog.setEnabled(isViewOnly);
		
		ckbLogReports.setEnabled(isViewOnly);
		
		lblSafeSearch.setEnabled(isViewOnly);
		ckbSafeSearch.setEnabled(isViewOnly);

		lblSafeSearchLevel.setEnabled(isViewOnly);
		cbxSafeSearchLevel.setEnabled(isViewOnly);
		
		ckbYoutubeForSchools.setEnabled(isViewOnly);
		lblSchoolId.setEnabled(isViewOnly);
		txtSchoolId.setEnabled(isViewOnly);
		
		ckbDiagLogLevel.setEnabled(isViewOnly);
		lblDiagLogLevelComment.setEnabled(isViewOnly);
		cbxDiagLogLevel.setEnabled(isViewOnly);
		
		ckbAllowWebSocket.setEnabled(isViewOnly);		
	}
	
	// Interface implementation.
	public boolean validateArg(Object arg) {
		
		// Only an HttpProxyActionObj instance is accepted; null and every other type give false.
		if(arg == null)
			return false;
		
		if(arg instanceof HttpProxyActionObj)
			return true;		

		return false;
	}
	
	// Interface implementation.
	public void setArg(Object arg) {
		
		// The check runs before the cast so that an argument of the wrong type goes through Assert
		// first.
		Assert.isTrue(validateArg(arg));
		
		httpProxyActionObj = (HttpProxyActionObj)arg;
		
		// HTTP Client Proxy and HTTP Proxy currently use the same ranges.
		String typeAttribute = httpProxyActionObj.getTypeAttribute();
		// A null type attribute takes the else branch. Either branch sets the idle timeout spinner
		// to 1 to 16666 minutes with a default of 10.
		if (typeAttribute != null && typeAttribute.equalsIgnoreCase("client"))
		{
			((IntSpinner)spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
			((IntSpinner)spnMaxUrlLen).setNumberRanges(2048, MIN_URL_LENGTH, 999999, 1);
		}
		else
		{
			((IntSpinner)spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
			((IntSpinner)spnMaxUrlLen).setNumberRanges(2048, MIN_URL_LENGTH, 999999, 1);
		}

		// The object stores seconds and the spinner shows minutes. Zero or a negative value clears
		// the checkbox and leaves the spinner at whatever value it already had.
		int connTimeout = httpProxyActionObj.getReqConnTimeout();
		ckbConnIdleTimeout.setSelected(connTimeout > 0);
		if(connTimeout > 0) {
			
			// Integer division rounds down, with at least 1: 150 s shows as 2 minutes and 45 s
			// shows as 1, so saving gives back 120 s and 60 s.
			int units = connTimeout / 60;
			if(units == 0) 
				units = 1;
			spnConnIdleTimeout.setValue(new Integer(units)); 
		}
		
		// Zero means no limit; any nonzero value, including a negative one, checks the box and is
		// copied into the spinner.
		int maxUrlLen = httpProxyActionObj.getReqMaxUrlLen();
		ckbMaxUrlLen.setSelected(maxUrlLen != 0);
		if(maxUrlLen != 0)
			spnMaxUrlLen.setValue(new Integer(maxUrlLen));
		
		ckbAllowRangeRequests.setSelected(httpProxyActionObj.getRangeEnabled());
		ckbRangeReqLog.setSelected(httpProxyActionObj.getRangeLog());
		
		ckbLogReports.setSelected(httpProxyActionObj.getReqLogConn());
		

		// The SafeSearch and school ID controls are loaded only in this mode; otherwise they keep
		// their current state, and syncValuesFromUI skips them as well.
		if(((VPMPropertyManager)propManager).is114Mode()) {

			// A null Boolean leaves the checkbox as it was instead of unboxing null.
			if (httpProxyActionObj.getSafeSearchEnabled() != null) {
				ckbSafeSearch.setSelected(httpProxyActionObj.getSafeSearchEnabled());
			}
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				// The comparison is case-sensitive: only "moderate" selects Moderate, and any
				// other value, including null, shows Strict.
				if ("moderate".equals(httpProxyActionObj.getSafeSearchLevel())) {
					cbxSafeSearchLevel.setSelectedItem(safeSearchLevelModerateTxt);
				} else {
					cbxSafeSearchLevel.setSelectedItem(safeSearchLevelStrictTxt);
				}
			}
			if (httpProxyActionObj.getYoutubeForSchoolsEnabled() == null) {
				ckbYoutubeForSchools.setSelected(false);
			} else {
				ckbYoutubeForSchools.setSelected(httpProxyActionObj.getYoutubeForSchoolsEnabled()); 
			}
	
			// A null header value shows as an empty field, so the field never keeps the previous
			// object's text.
			if(httpProxyActionObj.getHeaderValue() == null) {
				txtSchoolId.setText("");
			} else {
				txtSchoolId.setText(httpProxyActionObj.getHeaderValue());
			}
		}
		
		// Null or 0 means the level is not overridden: the checkbox is cleared and the combo falls
		// back to its first entry.
		if ((httpProxyActionObj.getDiagLogLevel() == null) || (httpProxyActionObj.getDiagLogLevel() == 0)) {
	  		ckbDiagLogLevel.setSelected(false);
	  		cbxDiagLogLevel.setSelectedIndex(0);
	  	} else { 
	  		ckbDiagLogLevel.setSelected(true);
	  	
	  		// A stored level of 4 maps to combo index 3 (Debug); an unknown level maps to index 0.
	  		cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(httpProxyActionObj.getDiagLogLevel()));
	  	}		
		ckbAllowWebSocket.setSelected(httpProxyActionObj.getWebSocketEnabled());
		
		// setSelected fires item listeners only when the state actually changes, so this explicit
		// call keeps visibility right even when no checkbox changed.
		guiComponentsState();
	}
	
	// Interface implementation.
	public void setTitle(String title) {
		
		// A null title is ignored and the previous title text stays.
		if(title == null)
			return;
		
		lblTitle.setText(title);
	}

	/**
	 * Checks the school ID only when YouTube for Schools is checked and the OS compat check for
	 * 12.0 fails, the same condition under which jbInit adds that section. On a problem it shows
	 * an error, focuses and selects the field, and returns false.
	 */
	private boolean validateValues() {
		
		if (!ConfigUtils.isOSCompat_12_0_plus(propManager) &&
				ckbYoutubeForSchools.isSelected()) {
			// A blank field, for example one holding only spaces, fails here.
			if (txtSchoolId.getText() == null ||
					txtSchoolId.getText().trim().isEmpty()) {
				UtilDialog.error(
					getTopLevelAncestor(), mustEnterSchoolIdMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSchoolId.requestFocusInWindow();
				txtSchoolId.selectAll();
				return false;
			}
			if (txtSchoolId.getText().trim().length() > MAX_SCHOOL_ID_LENGTH) {
				// The limit fills the {0} placeholder, so the message reads with 44.
				Object [] strArr = {MAX_SCHOOL_ID_LENGTH};
				String newMsg = MessageFormat.format(exceedMaxlengthMsg, strArr);
				UtilDialog.error(
					getTopLevelAncestor(), newMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSchoolId.requestFocusInWindow();
				txtSchoolId.selectAll();
				return false;
			}
		}
		return true;
	}
	
	// Interface implementation.
	public boolean syncValuesFromUI() {
	
		// This check runs before any write, so a school ID error leaves the object untouched. The
		// spinner checks below come later: if the URL spinner fails, the timeout has already been
		// written.
		if(!validateValues())
			return false;

		// Validate ConnIdleTimeout.
		if(!ckbConnIdleTimeout.isSelected()) {  // Disabling is ok.
			// A timeout of 0 marks the idle timeout as turned off in the object.
			httpProxyActionObj.setReqConnTimeout(0);
		} 
		else { 
			
			// Returns null when the spinner value is valid; otherwise it returns error text that
			// becomes {0} of the message.
			String strError = ((IntSpinner)spnConnIdleTimeout).containValidValue();
			
			if( strError != null ) {
				String newMsg = MessageFormat.format(connIdleTimeoutSpinnerMsg, strError);
				UtilDialog.error(getTopLevelAncestor(), newMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnConnIdleTimeout.requestFocusInWindow();
				return false;	// Non Valid input.
			}							
			
			// Minutes are turned back into seconds: 5 becomes 300, and the maximum of 16666
			// becomes 999960.
			httpProxyActionObj.setReqConnTimeout(((Integer)spnConnIdleTimeout.getValue()).intValue() * 60);
		}

		// Validate MaxUrlLen.
		if(!ckbMaxUrlLen.isSelected()) {  // Disabling is ok(0 is to disable).
			// A length of 0 marks the limit as turned off.
			httpProxyActionObj.setReqMaxUrlLen(0);
		}
		else { 
			
			String strError = ((IntSpinner)spnMaxUrlLen).containValidValue();
			
			if( strError != null ) {
				String newMsg = MessageFormat.format(urlSpinnerMsg, strError);
				UtilDialog.error(getTopLevelAncestor(), newMsg ,ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxUrlLen.requestFocusInWindow();
				return false;	// Non Valid input.
			}							

			httpProxyActionObj.setReqMaxUrlLen(((Integer)spnMaxUrlLen.getValue()).intValue());
		}

		httpProxyActionObj.setRangeEnabled(ckbAllowRangeRequests.isSelected());
		httpProxyActionObj.setRangeLog(ckbRangeReqLog.isSelected());
		
		httpProxyActionObj.setReqLogConn(ckbLogReports.isSelected());

		// In this mode the school ID is stored trimmed, and it is stored even when YouTube for
		// Schools is unchecked.
		if(((VPMPropertyManager)propManager).is114Mode()) {
			httpProxyActionObj.setSafeSearchEnabled(ckbSafeSearch.isSelected()); 
			httpProxyActionObj.setYoutubeForSchoolsEnabled(ckbYoutubeForSchools.isSelected()); 
			httpProxyActionObj.setHeaderValue(txtSchoolId.getText().trim());
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				// The selected display text is turned back into the stored value; anything but the
				// Moderate text is stored as "strict".
				if (safeSearchLevelModerateTxt.equals(cbxSafeSearchLevel.getSelectedItem())) {
					httpProxyActionObj.setSafeSearchLevel("moderate");
				} else {
					httpProxyActionObj.setSafeSearchLevel("strict");
				}
			} else {
				// Below 12.0 the level is cleared to null because the level row is not shown.
				httpProxyActionObj.setSafeSearchLevel(null);
			}
		}
		// 0 means no override; otherwise the index maps back to a level, for example index 1
		// stores 2.
		if (!ckbDiagLogLevel.isSelected() ) {
			httpProxyActionObj.setDiagLogLevel(0);
		} else { 
			// getSelectedIndex gives -1 when nothing is selected, which uiIndexTodiagLogLevel
			// turns into 1.
			httpProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
		}
		
		httpProxyActionObj.setWebSocketEnabled(ckbAllowWebSocket.isSelected());
		
		return true;
	}
	
	// Interface implementation.
	public void setDescription(String description) {
	}
	
	/**
	 * Builds the whole component tree, adding sections only when the OS compat checks or the mode
	 * allow them, and attaches the checkbox listeners.
	 */
	private void jbInit() throws Exception {
			
		// Each section gets a titled etched border, wrapped in an empty border that pads 6 px on
		// the left and 5 px at the bottom and right.
		Border tboraise = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		Border tbOTimeout = new TitledBorder(tboraise, idlTimeoutTitle);

		CompoundBorder tbTimeout = BorderFactory
				.createCompoundBorder(tbOTimeout, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));
		
		Border tboraiseURL = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		Border tbOURLLength = new TitledBorder(tboraiseURL, urlTitle);

		CompoundBorder tbMaxPath = BorderFactory
				.createCompoundBorder(tbOURLLength, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));
		
		Border tboraiseRangeReqs = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		Border tbORangeReqs = new TitledBorder(tboraiseRangeReqs, rangeReqTitle);
		
		CompoundBorder tbRangeReqs = BorderFactory
				.createCompoundBorder(tbORangeReqs, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));
		
		Border tboraiseSafeSearch = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		Border tbOSafeSearch = new TitledBorder(tboraiseSafeSearch, safeSearchTitle);

		CompoundBorder tbSafeSearch = BorderFactory
				.createCompoundBorder(tbOSafeSearch, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));

		Border tboraiseYoutubeForSchools = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		Border tbOYoutubeForSchools = new TitledBorder(tboraiseYoutubeForSchools, youtubeForSchoolsTitle);

		CompoundBorder tbYoutubeForSchools = BorderFactory
				.createCompoundBorder(tbOYoutubeForSchools, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));
		
		Border tboraiseWebSocketRequests = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		Border tbOWebSocketRequests = new TitledBorder(tboraiseWebSocketRequests, webSocketTitle);
		
		CompoundBorder tbWebSocketRequests = BorderFactory
				.createCompoundBorder(tbOWebSocketRequests, BorderFactory
						.createEmptyBorder(0, 6, 5, 5));
					
		// The title sits at the top; every section is stacked vertically in jpCenter.
		this.setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);
		
		VerticalFlowLayout cboxLayout = new VerticalFlowLayout();
		cboxLayout.setHgap(0);
		cboxLayout.setVgap(0);
		// Horizontal fill stretches each section to the panel width.
		cboxLayout.setHorizontalFill(true);
		JPanel jpCenter = new JPanel(cboxLayout);
		jpCenter.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		add(jpCenter, BorderLayout.CENTER);
		
		// Find the larger width between the 2 check boxes.
		int preferredW = ckbConnIdleTimeout.getPreferredSize().width;
		Dimension ckbOne = ckbMaxUrlLen.getPreferredSize();
		if (ckbOne.width > preferredW) {
			preferredW = ckbOne.width;
		}
		
		//
		// Idle timeout
		//
		JPanel jpIdlTimeout = new JPanel(new BorderLayout(0, 7));
		jpIdlTimeout.setBorder(tbTimeout);
		jpCenter.add(jpIdlTimeout, null);

		jpIdlTimeout.add(lblDescr1, BorderLayout.NORTH);
		
		JPanel jpTimeout = new JPanel(new SpringLayout());
		jpIdlTimeout.add(jpTimeout, BorderLayout.CENTER);

		jpTimeout.add(ckbConnIdleTimeout);	
		jpTimeout.add(Box.createHorizontalStrut(11));
		jpTimeout.add(spnConnIdleTimeout);
		jpTimeout.add(lblComment3);
		jpTimeout.add(Box.createHorizontalGlue());
		Dimension backUp = ckbConnIdleTimeout.getPreferredSize();
		ckbConnIdleTimeout.setPreferredSize(new Dimension(preferredW, backUp.height));
		backUp = spnConnIdleTimeout.getPreferredSize();
		// The spinner is fixed at 65 px wide, and its maximum size equals its preferred size so
		// the layout cannot stretch it.
		spnConnIdleTimeout.setPreferredSize(new Dimension(65, backUp.height));
		spnConnIdleTimeout.setMaximumSize(spnConnIdleTimeout.getPreferredSize());
		
		// One row of five cells, in the order they were added: checkbox, strut, spinner, unit
		// label, glue.
		SpringUtilities.makeCompactGrid(jpTimeout, 1, 5, 0, 0, 11, 3);
		
		//
		// Maximum URL Path Length
		//
		JPanel jpURLPath = new JPanel(new BorderLayout(0, 7));
		jpURLPath.setBorder(tbMaxPath);
		jpCenter.add(jpURLPath, null);

		lblDescr2.setBorder(new EmptyBorder(2,2,0,0));
		jpURLPath.add(lblDescr2, BorderLayout.NORTH);
		JPanel jpLength = new JPanel(new SpringLayout());
		jpURLPath.add(jpLength, BorderLayout.CENTER);
		
		jpLength.add(ckbMaxUrlLen);
		jpLength.add(Box.createHorizontalStrut(11));
		jpLength.add(spnMaxUrlLen);
		jpLength.add(lblComment5);
		jpLength.add(Box.createHorizontalGlue());
		 backUp = ckbMaxUrlLen.getPreferredSize();
		ckbMaxUrlLen.setPreferredSize(new Dimension(preferredW, backUp.height));
		backUp = spnMaxUrlLen.getPreferredSize();
		spnMaxUrlLen.setPreferredSize(new Dimension(65, backUp.height));
		spnMaxUrlLen.setMaximumSize(spnMaxUrlLen.getPreferredSize());
		SpringUtilities.makeCompactGrid(jpLength, 1, 5, 0, 0, 11, 3);
		
		//
		// Range Requests
		//
		final JPanel jpRangeReq = new JPanel(new BorderLayout(7, 7));
		jpRangeReq.setBorder(tbRangeReqs);
		jpCenter.add(jpRangeReq, null);
		
		jpRangeReq.add(lblDescr3, BorderLayout.NORTH);
		// The two range checkboxes sit side by side with a 25 px gap.
		final JPanel jpRangeCbxs = new JPanel(new BorderLayout(25, 0));
		jpRangeCbxs.add(ckbAllowRangeRequests, BorderLayout.WEST);
		jpRangeCbxs.add(ckbRangeReqLog, BorderLayout.CENTER);
		jpRangeReq.add(jpRangeCbxs, BorderLayout.CENTER);
		// The WebSocket section is shown only from 12.6 on. setArg and syncValuesFromUI still read
		// and write the checkbox, so a hidden checkbox carries the object's value through
		// unchanged.
		if(ConfigUtils.isOSCompat_12_6_plus(propManager)) {
			// Add WebSocket section
			final JPanel jpWebSocketReq = new JPanel(new BorderLayout(7, 7));
			jpWebSocketReq.setBorder(tbWebSocketRequests);
			jpCenter.add(jpWebSocketReq, null);
			jpWebSocketReq.add(lblWebSocketDescr, BorderLayout.NORTH);
			
			final JPanel jpWebSocketCbxs = new JPanel(new BorderLayout(25, 0));
			
			jpWebSocketCbxs.add(ckbAllowWebSocket, BorderLayout.WEST);
			jpWebSocketReq.add(jpWebSocketCbxs, BorderLayout.CENTER);
		}
		
		// SafeSearch and YouTube for Schools controls exist in the layout only in this mode,
		// matching the guards in setArg and syncValuesFromUI.
		if(((VPMPropertyManager)propManager).is114Mode()) {
		
			//
			// SafeSearch
			//
			final JPanel jpSafeSearch = new JPanel(cboxLayout);
			jpSafeSearch.setBorder(tbSafeSearch);
			jpCenter.add(jpSafeSearch, null);

			jpSafeSearch.add(lblSafeSearch);
			jpSafeSearch.add(Box.createVerticalStrut(5));
			jpSafeSearch.add(ckbSafeSearch);
			
			// Safe search level
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				// The level row is indented 20 px under the SafeSearch checkbox.
				JPanel jpLevel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
				jpSafeSearch.add(jpLevel);	
				jpLevel.add(Box.createHorizontalStrut(20));
				jpLevel.add(lblSafeSearchLevel);
				jpLevel.add(Box.createHorizontalStrut(11));
				jpLevel.add(cbxSafeSearchLevel);
				Dimension level = cbxSafeSearchLevel.getPreferredSize();
				// Widens the combo by 20 px beyond its measured preferred width.
				cbxSafeSearchLevel.setPreferredSize(new Dimension(level.width + 20, level.height));
			}
			
			final JPanel jpYoutubeForSchools = new JPanel(new GridBagLayout());
			jpYoutubeForSchools.setBorder(tbYoutubeForSchools);
			// The YouTube panel is always built in this mode but is added only below 12.0.
			if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				jpCenter.add(jpYoutubeForSchools, null);
			}
			jpYoutubeForSchools.add(ckbYoutubeForSchools, new GridBagConstraints(0, 0, 1, 1, 0.0, 
					1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			JPanel jpSchoolId = new JPanel(new GridBagLayout());
			jpSchoolId.add(lblSchoolId, new GridBagConstraints(0, 0, 1, 1, 0.0, 
					1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 0), 0, 0));
			jpSchoolId.add(txtSchoolId, new GridBagConstraints(1, 0, 1, 1, 1.0, 
					1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 3, 0, 0), 0, 0));
			jpYoutubeForSchools.add(jpSchoolId, new GridBagConstraints(0, 1, 2, 1, 1.0, 
					1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));

		}
		// Report logging and the diagnostic log level rows come after all sections, in every mode.
		jpCenter.add(Box.createVerticalStrut(5));
		jpCenter.add(ckbLogReports);
		
		jpCenter.add(Box.createVerticalStrut(5));
		
		JPanel jpDiagLogLevel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		jpCenter.add(jpDiagLogLevel);	
		jpDiagLogLevel.add(ckbDiagLogLevel);
		
		jpCenter.add(Box.createVerticalStrut(2));
		
		JPanel jpDiagLogLevelComment = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		jpCenter.add(jpDiagLogLevelComment);	
		jpDiagLogLevelComment.add(Box.createHorizontalStrut(20));
		jpDiagLogLevelComment.add(lblDiagLogLevelComment);
		jpDiagLogLevelComment.add(Box.createHorizontalStrut(11));
		jpDiagLogLevelComment.add(cbxDiagLogLevel);
		Dimension log = cbxDiagLogLevel.getPreferredSize();
		// Widens the log level combo by 20 px, as for the SafeSearch level combo.
		cbxDiagLogLevel.setPreferredSize(new Dimension(log.width + 20, log.height));

		// Every checkbox that controls other widgets leads to guiComponentsState; the two adapters
		// are given this panel.
		ckbConnIdleTimeout.addItemListener(new CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter(this));
		ckbMaxUrlLen.addItemListener(new CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter(this));
		ckbDiagLogLevel.addItemListener(
				new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent e) {
						guiComponentsState();
					}
				}
			);		
		ckbYoutubeForSchools.addItemListener(
				new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent e) {
						guiComponentsState();
					}
				}
			);		
		ckbSafeSearch.addItemListener(
				event -> guiComponentsState()
		);
	}
	
	/**
	 * Keeps the title's font family and size and only makes it bold.
	 */
	private void initialize() {
		
		Font defaultFont = lblTitle.getFont();
		Font newFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize());
		lblTitle.setFont(newFont);		
	}
	
	/**
	 * This method handles the dependencies for gui components. 
	 */
     protected void guiComponentsState() {
		
		// When unchecked, the spinner and its unit label are hidden rather than disabled, while
		// the other dependent controls below are only disabled.
		boolean isOn = false;
		
		if(ckbConnIdleTimeout.isSelected())
			isOn = true;
		spnConnIdleTimeout.setVisible(isOn);
		lblComment3.setVisible(isOn);
		
		isOn = false;
		if(ckbMaxUrlLen.isSelected())
			isOn = true;
		spnMaxUrlLen.setVisible(isOn);
		lblComment5.setVisible(isOn);
		
		// The combo and its comment follow the override checkbox.
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
		
		// The school ID field can be edited only while YouTube for Schools is checked.
		txtSchoolId.setEnabled(ckbYoutubeForSchools.isSelected());

		// The YouTube level label and combo follow the SafeSearch checkbox.
		boolean enabled = ckbSafeSearch.isSelected();
		lblSafeSearchLevel.setEnabled(enabled);
		cbxSafeSearchLevel.setEnabled(enabled);
	}

	/**
	 * Like the handler below, only recomputes the dependent widget state.
	 */
	void ckbConnIdleTimeout_itemStateChanged(ItemEvent ie) {
		
		guiComponentsState();
	}

	void ckbMaxUrlLen_itemStateChanged(ItemEvent ie) {
		
		guiComponentsState();
	}
	
	/**
	 * Linear search over the four internal levels; null or a level not in the table gives index 0,
	 * so the combo shows Error.
	 */
	private int diagLogLevelToUIIndex(Integer diagLogLevel) {
		if (diagLogLevel == null) {
			return 0;
		}
 		for (int i = 0; i < diagLogLevelsInternal.length; ++i) {
 			if (diagLogLevelsInternal[i].equals(diagLogLevel)) {
 				return i;
 			}
 		}
 		return 0;
	}

	/**
	 * An index outside 0 to 3, such as the -1 of an empty selection, falls back to level 1; index
	 * 2 gives 3.
	 */
	private Integer uiIndexTodiagLogLevel(int index) {
 		try {
 			return diagLogLevelsInternal[index];
 		}catch(ArrayIndexOutOfBoundsException ae) {
 			return 1;
 		}
	}
	
	/**
	 * init all the GUI visual resources.
	 */
	private void initUiResources() {

		lblDescr1.setText(IDLE_TIMEOUT_DESCR);
		ckbConnIdleTimeout.setText(connIdleTimeout);
		lblComment3.setText(connIdleTimeoutUnit);

		lblDescr2.setText(URL_DESCR);
		ckbMaxUrlLen.setText(urlLength);
		lblComment5.setText(urlLengthUnit);

		lblDescr3.setText(RANGE_REQUEST_DESCR);
		ckbAllowRangeRequests.setText(allowRangeReq);
		ckbRangeReqLog.setText(logRangeReq);
		
		lblSafeSearch.setText(safeSearchDesc); 
		ckbSafeSearch.setText(safeSearchLbl);
		
		lblSafeSearchLevel.setText(safeSearchLevelLbl); 
		
		ckbYoutubeForSchools.setText(enableYoutubeForSchoolsLbl);
		lblSchoolId.setText(schoolIdLbl);
		
		ckbLogReports.setText(loggingReports);
		
		lblWebSocketDescr.setText(WEB_SOCKET_DESCR);
		ckbAllowWebSocket.setText(allowWebSocket);
		
	}
	
	/**
	 * English texts used whenever the bundle is missing or lacks a key. The <html> wrapper makes
	 * JLabel render a description as HTML, so long texts can span several lines.
	 */
	private static void resourceDefaults() {
		
		idlTimeoutTitle = "Idle Timeout";
		idleTimeoutDescr = "<html>You can set the time between the last traffic through this proxy and when "
						+ "the Firebox closes the connection. If you do not set a limit, the Firebox does not close "
						+ "the connection.</html>";
		connIdleTimeout = "Set the client connection idle timeout to";
		connIdleTimeoutUnit = "minutes";
		
		urlTitle = "URL Path Length";
		urlDescr = "<html>When a URL path is longer than this limit, the requested content is denied.</html>";
		urlLength = "Set the maximum URL path length to";
		urlLengthUnit = "bytes";
		
		rangeReqTitle = "Range Requests";
		rangeReqDescr = "<html>You can specify either to allow range requests through unmodified or to downgrade to full request.</html>";
		allowRangeReq = "Allow range requests through unmodified";
		logRangeReq = "Log this action";

		loggingReports = "Turn on logging for reports";
		
		// In MessageFormat a doubled single quote prints as one quote, and {0} takes the spinner's
		// error text.
		connIdleTimeoutSpinnerMsg = "''Connection idle timeout'' {0}";
		urlSpinnerMsg			  = "''Maximum URL length'' {0}";

		safeSearchTitle = "SafeSearch";
		safeSearchDesc = "<html><body>You can enforce SafeSearch for major search engines such as Google, Yahoo, Bing, YouTube. You can also select an enforcement level for YouTube.</body></html>"; 
		safeSearchLbl = "Enforce SafeSearch";
		
		youtubeForSchoolsTitle = "YouTube for Schools";
		enableYoutubeForSchoolsLbl = "Enable YouTube for Schools";
		schoolIdLbl = "School ID:";
		mustEnterSchoolIdMsg = "You must enter the School ID.";
		// {0} is filled with MAX_SCHOOL_ID_LENGTH by validateValues.
		exceedMaxlengthMsg = "The maximum length for School ID is {0} characters.";
		validCharsForSchoolIdMsg = "Valid chars for School ID are (A-Z, a-z) or (0-9).";

		setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
		setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
		
		diagLogError = "Error";
		diagLogWarning = "Warning";
		diagLogInformation = "Information";
		diagLogDebug = "Debug";


		safeSearchLevelLbl = "SafeSearch enforcement level for YouTube:";
		safeSearchLevelModerateTxt = "Moderate";
		safeSearchLevelStrictTxt = "Strict";
		
		webSocketTitle = "WebSocket";
		allowWebSocket = "Allow WebSocket connections (Fireware OS v12.10 and higher)";
		webSocketDescr = "You can enable or disable support for WebSocket connections through this proxy.";
	}
	
	/**
	 * Each key is looked up in turn, and a non-null result replaces the default. Some keys carry
	 * the class name as a prefix and others are shared ui. or msg. keys. A Throwable stops the
	 * remaining lookups, so later texts keep their defaults.
	 */
	private static void initLocalization() {
		
		try {
			
			String idlTimeoutTitleNls = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
			if(idlTimeoutTitleNls != null)
				idlTimeoutTitle = idlTimeoutTitleNls;
			
			String connIdleTimeoutSpinnerMsgNls = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner");
			if(connIdleTimeoutSpinnerMsgNls != null)
				connIdleTimeoutSpinnerMsg = connIdleTimeoutSpinnerMsgNls;

			String urlSpinnerMsgNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.msg.urlSpinner");
			if(urlSpinnerMsgNls != null)
				urlSpinnerMsg = urlSpinnerMsgNls;

			String idleTimeoutDescrNls = LocalizeUtils.getResStr(res, "ui.idleTimeoutDescr");
			if(idleTimeoutDescrNls != null)
				idleTimeoutDescr = idleTimeoutDescrNls;
			
			String connIdleTimeoutNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.connIdleTimeout");
			if(connIdleTimeoutNls != null)
				connIdleTimeout = connIdleTimeoutNls;

			String urlTitleNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlTitle");
			if(urlTitleNls != null)
				urlTitle = urlTitleNls;
			
			String urlDescrNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlDescr");
			if(urlDescrNls != null)
				urlDescr = urlDescrNls;
			
			String urlLengthNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlLength");
			if(urlLengthNls != null)
				urlLength = urlLengthNls;
			
            String rngeReqTitleNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.rangeReqTitle");
            if(rngeReqTitleNls != null)
                   rangeReqTitle = rngeReqTitleNls;
			
			String rngeReqDescrNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.rangeReqDescr");
			if(rngeReqDescrNls != null)
				rangeReqDescr = rngeReqDescrNls;
			
			String allowRangeReqNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.allowRangeReq");
			if(allowRangeReqNls != null)
				allowRangeReq = allowRangeReqNls;

			String logRangeReqNls = LocalizeUtils.getResStr(res, "ui.logRangeReq");
			if(logRangeReqNls != null)
				logRangeReq = logRangeReqNls;
			
			// The key name differs from the field it fills; the looked-up text becomes the idle
			// timeout unit label.
			String connIdleTimeoutUnitNls = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
			if(connIdleTimeoutUnitNls != null)
				connIdleTimeoutUnit = connIdleTimeoutUnitNls;
			
			String urlLenUnitNls = LocalizeUtils.getResStr(res, "ui.bytesLbl");
			if(urlLenUnitNls != null)
				urlLengthUnit = urlLenUnitNls;

			String loggingReportsNls = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			if(loggingReportsNls != null)
				loggingReports = loggingReportsNls;
			
			String safeSearchTitleNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchTitle.1");
			if(safeSearchTitleNls != null)
				safeSearchTitle = safeSearchTitleNls;
			
			String safeSearchDescNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchDesc.2");
			if(safeSearchDescNls != null)
				safeSearchDesc = safeSearchDescNls;
			
			String safeSearchLblNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLbl.1");
			if(safeSearchLblNls != null)
				safeSearchLbl = safeSearchLblNls;
			
			String youtubeForSchoolsTitleNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.youtubeForSchoolsTitle");
			if(youtubeForSchoolsTitleNls != null)
				youtubeForSchoolsTitle = youtubeForSchoolsTitleNls;
			
			String enableYoutubeForSchoolsLblNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.enableYoutubeForSchoolsLbl");
			if(enableYoutubeForSchoolsLblNls != null)
				enableYoutubeForSchoolsLbl = enableYoutubeForSchoolsLblNls;
			
			String schoolIdLblNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.schoolIdLbl");
			if(schoolIdLblNls != null)
				schoolIdLbl = schoolIdLblNls;

			String mustEnterSchoolIdMsgNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.mustEnterSchoolIdMsg");
			if(mustEnterSchoolIdMsgNls != null)
				mustEnterSchoolIdMsg = mustEnterSchoolIdMsgNls;

			String exceedMaxlengthMsgNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.exceedMaxlengthMsg");
			if(exceedMaxlengthMsgNls != null)
				exceedMaxlengthMsg = exceedMaxlengthMsgNls;

			String validCharsForSchoolIdMsgNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.validCharsForSchoolIdMsg");
			if(validCharsForSchoolIdMsgNls != null)
				validCharsForSchoolIdMsg = validCharsForSchoolIdMsgNls;
		
			String setDiaglogTxtNls = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			if (setDiaglogTxtNls != null)
				setDiagLogLevelTxt = setDiaglogTxtNls;
			
			String setDiaglogCommentTxtNls = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			if (setDiaglogCommentTxtNls != null)
				setDiagLogLevelCommentTxt = setDiaglogCommentTxtNls;
			
			String diagLogErrorNls = LocalizeUtils.getResStr(res, "ui.diagLogError");
			if (diagLogErrorNls != null)
				diagLogError = diagLogErrorNls;
			
			String diagLogWarningNls = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			if (diagLogWarningNls != null)
				diagLogWarning = diagLogWarningNls;
			
			String diagLogInformationNls = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			if (diagLogInformationNls != null)
				diagLogInformation = diagLogInformationNls;
			
			String diagLogDebugNls = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			if (diagLogDebugNls != null)
				diagLogDebug = diagLogDebugNls;
			
			String safeSearchLevelLblNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelLbl");
			if (safeSearchLevelLblNls != null)
				safeSearchLevelLbl = safeSearchLevelLblNls;
			
			String safeSearchLevelModerateTxtNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelModerateTxt");
			if (safeSearchLevelModerateTxtNls != null)
				safeSearchLevelModerateTxt = safeSearchLevelModerateTxtNls;

			String safeSearchLevelStrictTxtNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelStrictTxt");
			if (safeSearchLevelStrictTxtNls != null)
				safeSearchLevelStrictTxt = safeSearchLevelStrictTxtNls;

			String webSocketTitleNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.webSocketTitle");
			if (webSocketTitleNls != null)
				webSocketTitle = webSocketTitleNls;
			
			String allowWebSocketNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.allowWebSocket");
			if (allowWebSocketNls != null)
				allowWebSocket = allowWebSocketNls;
			
			String webSocketDescrNls = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.webSocketDescr");
			if (webSocketDescrNls != null)
				webSocketDescr = webSocketDescrNls;
			
		} catch(Throwable e) {
			
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
}
