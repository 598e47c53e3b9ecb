/*
 * Builds a Swing settings pane for the request options of an HTTP proxy action and moves values
 * between its controls and a HttpProxyActionObj. Label texts are class-wide statics that a static
 * block fills once with English defaults and then overrides with any bundle entries; field
 * initializers and initUiResources copy them into the controls. The constructor builds and lays
 * out the controls, setArg loads an action into them, and syncValuesFromUI validates the controls
 * and writes them back to that same object. Checkbox item listeners all rerun guiComponentsState,
 * which shows, hides, enables or disables the dependent controls. The safe-search and school-ID
 * sections exist only when the property manager reports is114Mode, and their contents further
 * depend on ConfigUtils.isOSCompat_12_0_plus.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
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
import java.awt.event.ItemListener;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class CategoryPropPaneHttpRequestSettings extends JPanel implements
		ICategoryPropPane {

	/**
	 * Class-wide logger; the static block, the constructor and initLocalization report caught
	 * failures here with the full stack trace.
	 */
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpRequestSettings.class);

	// UI resources
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null when WgResourceBundleLoader.getBundle throws; in that case initLocalization is
	 * skipped and only the English defaults are used.
	 */
	static ResourceBundle res = null;

	static {
		// Defaults are assigned before the bundle is loaded, so every label string is set even
		// when loading or a lookup fails; initLocalization then replaces only the keys the bundle
		// supplies.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable tw) {
			logger.error(tw.getMessage(), tw);
		}
	}

	/**
	 * These label fields carry no initializer; static initializers run in textual order, so adding
	 * one such as = null would overwrite the value the static block above has already assigned.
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
	/**
	 * Both are MessageFormat patterns whose {0} receives the text returned by
	 * IntSpinner.containValidValue.
	 */
	private static String connIdleTimeoutSpinnerMsg;
	private static String urlSpinnerMsg;
	
	private static String safeSearchTitle;
	private static String safeSearchDesc;
	private static String safeSearchLbl;
	private static String youtubeForSchoolsTitle;
	private static String enableYoutubeForSchoolsLbl;
	private static String version11_8Text;
	private static String schoolIdLbl;
	
	/**
	 * Shown by validateValues; exceedMaxlengthMsg gets MAX_SCHOOL_ID_LENGTH as {0}, giving for
	 * example "The maximum length for School ID is 44 characters."
	 */
	private static String mustEnterSchoolIdMsg;
	private static String exceedMaxlengthMsg;
	private static String validCharsForSchoolIdMsg;

	private static String setDiagLogLevelTxt;
	private static String setDiagLogLevelCommentTxt;
	private static String diagLogError;
	private static String diagLogWarning;
	private static String diagLogInformation;
	private static String diagLogDebug;
	
	/**
	 * The moderate and strict texts serve both as combo items and as the values compared when
	 * mapping to and from the stored "moderate" or "strict" level.
	 */
	private static String safeSearchLevelLbl;
	private static String safeSearchLevelVersionTxt;
	private static String safeSearchLevelModerateTxt;
	private static String safeSearchLevelStrictTxt;
	
	/**
	 * Read when each pane is constructed, which is always after the static block has run, so they
	 * hold the localized descriptions.
	 */
	private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;
	private final String URL_DESCR = urlDescr;
	private final String RANGE_REQUEST_DESCR = rangeReqDescr;

	/**
	 * Lower bound for the URL length spinner, passed both in the spinner's field initializer and
	 * again in setArg's setNumberRanges calls.
	 */
	private static final int MIN_URL_LENGTH = 15;
	/**
	 * Limit on the trimmed school ID length checked in validateValues.
	 */
	private static final int MAX_SCHOOL_ID_LENGTH = 44;

	/**
	 * Parallel to diagLogLevelsInternal: the label at index i stands for the stored level at the
	 * same index, so index 0 is level 1 and index 3 is level 4. Level 0 is not listed because it
	 * means no override and is expressed by clearing ckbDiagLogLevel.
	 */
	private String[] diagLogLevels = { diagLogError, diagLogWarning, diagLogInformation, diagLogDebug };
	private Integer[] diagLogLevelsInternal = { 1, 2, 3, 4 };

	/**
	 * The action being edited; null until setArg runs, so syncValuesFromUI dereferences null if
	 * called first.
	 */
	private HttpProxyActionObj httpProxyActionObj;
	/**
	 * Cast to VPMPropertyManager in setArg, syncValuesFromUI, jbInit and guiComponentsState, so
	 * any other IPropertyManager implementation fails there with ClassCastException.
	 */
	final IPropertyManager propManager;

	/**
	 * Empty until setTitle supplies a text; initialize makes its font bold.
	 */
	private JLabel lblTitle = new JLabel("");
	/**
	 * Holds minutes; setArg converts from the stored seconds and syncValuesFromUI back. setArg
	 * also replaces its range through setNumberRanges.
	 */
	private JSpinner spnConnIdleTimeout = new IntSpinner(110, 1, 999999, 1);
	private JCheckBox ckbLogReports = new JCheckBox();
	private JSpinner spnMaxUrlLen = new IntSpinner(2048, MIN_URL_LENGTH, 999999, 1);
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
	 * Items are the localized level strings read at construction; setArg selects by and
	 * syncValuesFromUI compares against these same strings, so the mapping holds for whichever
	 * translation was loaded.
	 */
	private JComboBox cbxSafeSearchLevel = new JComboBox(new String[] { safeSearchLevelModerateTxt, safeSearchLevelStrictTxt });
	private JLabel lblSafeSearchLevelVersion = new JLabel();
	private JCheckBox ckbYoutubeForSchools = new JCheckBox();
	private JLabel lblVersion = new JLabel();
	private JLabel lblSchoolId = new JLabel();
	private JTextField txtSchoolId = new JTextField();
	/**
	 * Text and items come from the statics at construction time, unlike most other controls, whose
	 * texts initUiResources assigns.
	 */
	private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
	private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
	private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);
	
	/**
	 * A pane built this way has no action loaded; setArg must follow before syncValuesFromUI.
	 */
	public CategoryPropPaneHttpRequestSettings(IPropertyManager manager) {
		propManager = manager;
		try {
			// Texts go first because jbInit sizes the first column from the checkboxes' preferred
			// widths, which depend on their text. Any Throwable from these steps is logged and
			// leaves a partly built pane instead of failing construction.
			initUiResources();

			jbInit();
			initialize();
			// With no action loaded every checkbox is clear, so this hides both spinners and
			// disables the dependent controls until setArg sets them.
			guiComponentsState();
		} catch (Throwable tw) {
			tw.printStackTrace();
			logger.error(tw.getMessage(), tw);
		}
	}

    /**
     * Builds the pane, then sets the title, which is ignored when null, and loads obj, which must
     * pass validateArg.
     */
    public CategoryPropPaneHttpRequestSettings(IPropertyManager manager, String title, Object obj) {
		this(manager);
		setTitle(title);
		setArg(obj);
	}

	/**
	 * isEnabled mirrors the argument, so passing true enables each listed control and passing
	 * false disables them; title and description labels are not touched.
	 */
	public void setUIViewOnly(boolean isViewOnly) {		
    	boolean isEnabled = isViewOnly;
    		ckbConnIdleTimeout.setEnabled(isEnabled);
   		spnConnIdleTimeout.setEnabled(isEnabled);
   			lblComment3.setEnabled(isEnabled);
   		ckbMaxUrlLen.setEnabled(isEnabled);
   		spnMaxUrlLen.setEnabled(isEnabled);
   			lblComment5.setEnabled(isEnabled);
   		ckbAllowRangeRequests.setEnabled(isEnabled);
   		ckbRangeReqLog.setEnabled(isEnabled);
    		ckbLogReports.setEnabled(isEnabled);
    		lblSafeSearch.setEnabled(isViewOnly);
        	ckbSafeSearch.setEnabled(isViewOnly);
        lblSafeSearchLevel.setEnabled(isViewOnly);
        cbxSafeSearchLevel.setEnabled(isViewOnly);
        lblSafeSearchLevelVersion.setEnabled(isViewOnly);
        	ckbYoutubeForSchools.setEnabled(isViewOnly);
        	lblVersion.setEnabled(isViewOnly);
        	lblSchoolId.setEnabled(isViewOnly);
        	txtSchoolId.setEnabled(isViewOnly);
        ckbDiagLogLevel.setEnabled(isViewOnly);
        lblDiagLogLevelComment.setEnabled(isViewOnly);
        cbxDiagLogLevel.setEnabled(isViewOnly);
        }
		
	/**
	 * (on the GUI thread)<p>
	 * if arg is a HttpProxyActionObj, return true. Otherwise, return false.
	 */
	public boolean validateArg(Object arg) {
		// instanceof is also false for null, so the result is true only for a HttpProxyActionObj
		// instance.
		if (arg == null) { 
			return false; 
		}
		if (arg instanceof HttpProxyActionObj) {
			return true;
		}
		return false;
	}

	/**
	 * (on the GUI thread)<p>
	 * Set the HttpProxyActionObj for this pane.
	 */
	public void setArg(Object arg) {
		// The type check result is handed to Assert.isTrue before the cast below.
		Assert.isTrue(validateArg(arg));

		httpProxyActionObj = (HttpProxyActionObj) arg;

		String templateType = httpProxyActionObj.getTypeAttribute();

		if (templateType != null && templateType.equalsIgnoreCase("client")) {
		    ((IntSpinner)this.spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
		    ((IntSpinner)this.spnMaxUrlLen).setNumberRanges(2048, MIN_URL_LENGTH, 999999, 1);
		} else {
            ((IntSpinner)this.spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
            ((IntSpinner)this.spnMaxUrlLen).setNumberRanges(2048, MIN_URL_LENGTH, 999999, 1);
		}

		// The stored timeout is in seconds and the spinner shows minutes; zero or a negative value
		// leaves the box clear and the spinner at its current value.
		int connIdleTimeoutValue = httpProxyActionObj.getReqConnTimeout();
		ckbConnIdleTimeout.setSelected(connIdleTimeoutValue > 0);
		if(connIdleTimeoutValue > 0) {
			// Integer division truncates and anything under a minute is raised to one: 90 seconds
			// shows as 1, and 30 seconds gives 0, then 1. Saving either writes 60 seconds, so
			// sub-minute remainders are not kept.
			int idleTimeoutInMin = connIdleTimeoutValue / 60;
			if(idleTimeoutInMin == 0)
				idleTimeoutInMin = 1;
			spnConnIdleTimeout.setValue(new Integer(idleTimeoutInMin));

		}

		int maxUrlLen = httpProxyActionObj.getReqMaxUrlLen();
		// Any non-zero length, negative included, checks the box and is loaded into the spinner; 0
		// means no limit.
		ckbMaxUrlLen.setSelected(maxUrlLen != 0);
		if(maxUrlLen != 0) {
			spnMaxUrlLen.setValue(new Integer(maxUrlLen));
		}

		ckbAllowRangeRequests.setSelected(httpProxyActionObj.getRangeEnabled());
		ckbRangeReqLog.setSelected(httpProxyActionObj.getRangeLog());
        ckbLogReports.setSelected(httpProxyActionObj.getReqLogConn());
        // Safe-search and school values are loaded only in is114Mode; otherwise jbInit never adds
        // those controls and they keep their defaults.
        if (((VPMPropertyManager) propManager).is114Mode()) {
        	// A null flag leaves this checkbox as it was, whereas a null school flag below clears
        	// its box.
        	if (httpProxyActionObj.getSafeSearchEnabled() != null) {
               	ckbSafeSearch.setSelected(httpProxyActionObj.getSafeSearchEnabled());
        	}
        	if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
	        	// Only the exact lowercase "moderate" selects the moderate item; null or any other
	        	// stored value shows strict, and a later save writes "strict".
	        	if("moderate".equals(httpProxyActionObj.getSafeSearchLevel())) {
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
        	// A null header value shows an empty field; syncValuesFromUI writes the trimmed text,
        	// so null comes back as an empty string.
        	if(httpProxyActionObj.getHeaderValue() == null) {
        		txtSchoolId.setText("");
        	} else {
        		txtSchoolId.setText(httpProxyActionObj.getHeaderValue());
        	}
        }
        // Null or 0 means no override: the box is cleared and the combo reset to its first entry
        // so it has a selection if the box is checked later.
        if(httpProxyActionObj.getDiagLogLevel() == null || httpProxyActionObj.getDiagLogLevel().intValue() == 0) {
        	ckbDiagLogLevel.setSelected(false);
        	cbxDiagLogLevel.setSelectedIndex(0);
        } else {
        	ckbDiagLogLevel.setSelected(true);
        	// Levels 1 to 4 map to indices 0 to 3; an unknown level falls back to index 0, so a
        	// stored 7 is shown, and saved back, as level 1.
        	cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(httpProxyActionObj.getDiagLogLevel()));
        }
		// The setSelected calls above also fire the item listeners, but this final call brings the
		// dependent controls in line even when no selection actually changed.
		guiComponentsState();		
	}

	/**
	 * (on the GUI thread)<p>
	 * Set the title for this panel. A null title is ignored.
	 */
	public void setTitle(String title) {
		if (title == null) return;
		lblTitle.setText(title);
	}


	/*
    *  Validate the input.
    * @return boolean true if success. false otherwise.
    */
	private boolean validateValues() {

		// The school checks apply only when isOSCompat_12_0_plus is false, the same condition
		// under which jbInit shows that section; with the box clear nothing is checked.
		if(!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			if(ckbYoutubeForSchools.isSelected()) {
				// Whitespace-only input counts as empty because the text is trimmed first; on
				// failure focus returns to the field with its text selected for retyping.
				if(txtSchoolId.getText() == null || txtSchoolId.getText().trim().isEmpty()) {
					UtilDialog.error(getTopLevelAncestor(), mustEnterSchoolIdMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSchoolId.requestFocusInWindow();
					txtSchoolId.selectAll();
					return false;
				}
				
				// Length is measured after trimming, matching what syncValuesFromUI stores, so 44
				// characters with surrounding spaces passes.
				if(txtSchoolId.getText().trim().length() > MAX_SCHOOL_ID_LENGTH) {
					Object[] values = { MAX_SCHOOL_ID_LENGTH };
					String outStr = MessageFormat.format(exceedMaxlengthMsg, values);
					UtilDialog.error(getTopLevelAncestor(), outStr, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSchoolId.requestFocusInWindow();
					txtSchoolId.selectAll();
					return false;
				}
							
			}
		}
		return true;
	}
	
	/**
	 * (on the GUI thread)<p>
	 * Read values from UI into the HttpProxyActionObj. Returns false if a
	 * value is invalid.
	 */
	public boolean syncValuesFromUI() {
		// School validation runs before anything is written, so a failure there leaves the action
		// untouched.
		if(!validateValues()) {
			return false;
		}
		
		// A cleared box stores 0, which setArg reads back as no timeout.
		if (ckbConnIdleTimeout.isSelected() == false) {
			httpProxyActionObj.setReqConnTimeout(0);
		} else {
			// containValidValue returning null means the value is acceptable; any other result is
			// treated as error text and inserted as {0} into connIdleTimeoutSpinnerMsg.
			String stringRetVal = ((IntSpinner)this.spnConnIdleTimeout).containValidValue();
			if(stringRetVal != null) {
				Object[] argss = { stringRetVal };
				String outstr = MessageFormat.format(connIdleTimeoutSpinnerMsg, argss);
				UtilDialog.error(getTopLevelAncestor(), outstr, ConfigConst.GENERIC_DIALOG_TITLE);
				spnConnIdleTimeout.requestFocusInWindow();
				return false;
			}
			int timeout = ((Integer)this.spnConnIdleTimeout.getValue()).intValue();
			// Minutes are stored as seconds: 5 in the spinner writes 300.
			httpProxyActionObj.setReqConnTimeout(timeout * 60);
		}

		// The timeout has already been written at this point, so a failure in the URL check below
		// returns false with that change kept in the action.
		if (ckbMaxUrlLen.isSelected() == false) {
			httpProxyActionObj.setReqMaxUrlLen(0);
		} else {
			// Same null-means-valid contract as the timeout spinner; the value is then stored as
			// entered, with no unit conversion.
			String stringRetVal = ((IntSpinner)this.spnMaxUrlLen).containValidValue();

			if(stringRetVal != null) {
				Object[] argss = { stringRetVal };
				String outstr = MessageFormat.format(urlSpinnerMsg, argss);
				UtilDialog.error(getTopLevelAncestor(), outstr, ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxUrlLen.requestFocusInWindow();
				return false;
			}
			httpProxyActionObj.setReqMaxUrlLen(((Integer)this.spnMaxUrlLen.getValue()).intValue());
		}

		// These three flags are copied without any validation.
		httpProxyActionObj.setRangeEnabled(ckbAllowRangeRequests.isSelected());
		httpProxyActionObj.setRangeLog(ckbRangeReqLog.isSelected());
		httpProxyActionObj.setReqLogConn(ckbLogReports.isSelected());
		// Outside is114Mode the safe-search, school and level fields of the action are not written
		// at all.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			httpProxyActionObj.setSafeSearchEnabled(ckbSafeSearch.isSelected());
			httpProxyActionObj.setYoutubeForSchoolsEnabled(ckbYoutubeForSchools.isSelected());
			// Trimmed text is stored even when the school box is clear, so a typed ID survives
			// saves.
			httpProxyActionObj.setHeaderValue(txtSchoolId.getText().trim());
			if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				if(safeSearchLevelModerateTxt.equals(cbxSafeSearchLevel.getSelectedItem())) {
					httpProxyActionObj.setSafeSearchLevel("moderate");
				} else {
					httpProxyActionObj.setSafeSearchLevel("strict");
				}
			} else {
				// Without isOSCompat_12_0_plus the level control is never shown and the stored
				// level is cleared to null.
				httpProxyActionObj.setSafeSearchLevel(null);	
			}
		}
		
		// 0 is the stored form of no override; otherwise the combo index is translated back
		// through diagLogLevelsInternal.
		if(!ckbDiagLogLevel.isSelected()) {
			httpProxyActionObj.setDiagLogLevel(Integer.valueOf(0));
		}
		else {
			httpProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
		}
		
    return true;
	}

	/**
	 * (on the GUI thread)<p>
	 * Set the description string of this pane. The content of the pane already
	 * says what this pane is for, so we don't need to do anything here.
	 */
	public void setDescription(String desc) {
	}

	/**
	 * (on the GUI thread)<p>
	 * GUI initialization routine.
	 * @exception Exception if fails to do GUI initialization.
	 */
	private void jbInit() throws Exception {
		// Each section gets a titled etched border plus inner padding of 6 pixels on the left and
		// 5 on the bottom and right.
		CompoundBorder border = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
				idlTimeoutTitle), BorderFactory.createEmptyBorder(0,6,5,5));

		CompoundBorder border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
				urlTitle), BorderFactory.createEmptyBorder(0,6,5,5));
		
		CompoundBorder border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156,156,158)),
				rangeReqTitle), BorderFactory.createEmptyBorder(0,6,5,5));
		
		CompoundBorder borderSafeSearch = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156,156,158)),
				safeSearchTitle), BorderFactory.createEmptyBorder(0,6,5,5));
		
		CompoundBorder borderYoutubeForSchools = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156,156,158)),
				youtubeForSchoolsTitle), BorderFactory.createEmptyBorder(0,6,5,5));
				
		// Title on top, and in the centre a vertical stack that receives the sections in the order
		// they are added below.
		setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);

		// Zero gaps and horizontal fill are set on this layout, and the same instance is later
		// handed to the safe-search section as well.
		VerticalFlowLayout vflowLayout = new VerticalFlowLayout();
		vflowLayout.setHgap(0);
		vflowLayout.setVgap(0);
		vflowLayout.setHorizontalFill(true);
		JPanel mainPane = new JPanel(vflowLayout);
		mainPane.setBorder( BorderFactory.createEmptyBorder(5,0,0,0));
		add(mainPane, BorderLayout.CENTER);

		// get preferred width of the widest component so that we can use the width
		// to set the widths of others ... need to do not in order to get the
		// ''maximum URL path length: [ Spinner ]'' to work.
		int widthFirstCol = ckbConnIdleTimeout.getPreferredSize().width;
		// Both option rows use the wider of the two checkbox widths for their first column so the
		// spinners line up; this relies on initUiResources having set the texts.
		Dimension dimCkbUrl = ckbMaxUrlLen.getPreferredSize();
		if (dimCkbUrl.width > widthFirstCol) {
			widthFirstCol = dimCkbUrl.width;
		}

		// init idlTimeoutPane
		JPanel idlTimeoutPane = new JPanel(new BorderLayout(0, 7));
		idlTimeoutPane.setBorder(border);
        mainPane.add(idlTimeoutPane, null);
		idlTimeoutPane.add(lblDescr1, BorderLayout.NORTH);

		JPanel paneIdle = new JPanel(new SpringLayout());
		idlTimeoutPane.add(paneIdle, BorderLayout.CENTER);

		// Five cells in one row, matching the 1 x 5 grid built below: checkbox, 11-pixel strut,
		// spinner, unit label and trailing glue.
		paneIdle.add(ckbConnIdleTimeout);
		paneIdle.add(Box.createHorizontalStrut(11));
		paneIdle.add(spnConnIdleTimeout);

		paneIdle.add(lblComment3);
		paneIdle.add(Box.createHorizontalGlue());

		Dimension dimCkb = ckbConnIdleTimeout.getPreferredSize();
		ckbConnIdleTimeout.setPreferredSize(new Dimension(widthFirstCol, dimCkb.height));

		// The spinner is pinned to 65 pixels for both preferred and maximum width so the glue, not
		// the spinner, takes extra space.
		Dimension dimSpn = spnConnIdleTimeout.getPreferredSize();
		spnConnIdleTimeout.setPreferredSize(new Dimension(65, dimSpn
				.height));
		spnConnIdleTimeout.setMaximumSize(new Dimension(65, dimSpn.height));
		SpringUtilities.makeCompactGrid(paneIdle, 1, 5,  // rows, cols
                0, 0,        // initX, initY
                11, 3);       // xPad, yPad

		// maximum URL path length panel 
		JPanel maxUrlLenPane = new JPanel(new BorderLayout(0, 7));
		maxUrlLenPane.setBorder(border2);
        mainPane.add(maxUrlLenPane, null);
		lblDescr2.setBorder(new EmptyBorder(2,2,0,0));
        maxUrlLenPane.add(lblDescr2, BorderLayout.NORTH);

		JPanel paneMaxUrlLen = new JPanel(new SpringLayout());
		maxUrlLenPane.add(paneMaxUrlLen, BorderLayout.CENTER);

		paneMaxUrlLen.add(ckbMaxUrlLen);
		paneMaxUrlLen.add(Box.createHorizontalStrut(11));
		paneMaxUrlLen.add(spnMaxUrlLen);

		paneMaxUrlLen.add(lblComment5);
		paneMaxUrlLen.add(Box.createHorizontalGlue());

		// Same five-cell row, first-column width and 65-pixel spinner as the timeout row, so the
		// two sections align.
		Dimension dimCkb2 = ckbMaxUrlLen.getPreferredSize();
		ckbMaxUrlLen.setPreferredSize(new Dimension(widthFirstCol, dimCkb2.height));

		Dimension dimSpn2 = spnMaxUrlLen.getPreferredSize();
		spnMaxUrlLen.setPreferredSize(new Dimension(65, dimSpn2.height));
		spnMaxUrlLen.setMaximumSize(new Dimension(65, dimSpn2.height));

		SpringUtilities.makeCompactGrid(paneMaxUrlLen, 
                1, 5,  // rows, cols
                0, 0,        // initX, initY
                11, 3);       // xPad, yPad

		// range request panel
		JPanel rangeRequestPane = new JPanel(new BorderLayout(7, 7));
		rangeRequestPane.setBorder(border3);
        mainPane.add(rangeRequestPane, null);
        rangeRequestPane.add(lblDescr3, BorderLayout.NORTH);
		// The two range checkboxes sit side by side with a 25-pixel gap.
		JPanel paneCkb = new JPanel(new BorderLayout(25, 0));
		paneCkb.add(ckbAllowRangeRequests, BorderLayout.WEST);
		paneCkb.add(ckbRangeReqLog, BorderLayout.CENTER);
		rangeRequestPane.add(paneCkb, BorderLayout.CENTER);
		
		// Built only in is114Mode, matching the checks in setArg and syncValuesFromUI.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			JPanel safeSearchPane = new JPanel(vflowLayout);
			safeSearchPane.setBorder(borderSafeSearch);
	        mainPane.add(safeSearchPane, null);
	        safeSearchPane.add(lblSafeSearch);
	        safeSearchPane.add(Box.createVerticalStrut(5));
	        safeSearchPane.add(ckbSafeSearch);
	        // The level row exists only with isOSCompat_12_0_plus; it is indented 20 pixels under
	        // the checkbox, and its combo is widened 20 pixels beyond its preferred width.
	        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
	        	JPanel safeSearchLevelPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        	safeSearchPane.add(safeSearchLevelPane);
	        	safeSearchLevelPane.add(Box.createHorizontalStrut(20));
	        	safeSearchLevelPane.add(lblSafeSearchLevel);
	        	safeSearchLevelPane.add(Box.createHorizontalStrut(11));
	        	safeSearchLevelPane.add(cbxSafeSearchLevel);
	        	safeSearchLevelPane.add(Box.createHorizontalStrut(15));
	        	safeSearchLevelPane.add(lblSafeSearchLevelVersion);
	    		Dimension dim = cbxSafeSearchLevel.getPreferredSize();
	     		cbxSafeSearchLevel.setPreferredSize(new Dimension(dim.width + 20, dim.height));
	        }
			
			// The school section is always built in this branch but added to mainPane only when
			// isOSCompat_12_0_plus is false; otherwise its controls exist but are never displayed.
			JPanel youtubeForSchoolsPane = new JPanel(new GridBagLayout());
			youtubeForSchoolsPane.setBorder(borderYoutubeForSchools);
			 if(!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				 mainPane.add(youtubeForSchoolsPane, null);
			 }
			youtubeForSchoolsPane.add(ckbYoutubeForSchools,  new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			youtubeForSchoolsPane.add(lblVersion,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
			
			// Label and field form a second grid row spanning both columns under the checkbox and
			// version note, with the field taking the remaining width.
			JPanel schoolsIdSubPane = new JPanel(new GridBagLayout());
			schoolsIdSubPane.add(lblSchoolId,  new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 0), 0, 0));
			schoolsIdSubPane.add(txtSchoolId,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 3, 0, 0), 0, 0));
			youtubeForSchoolsPane.add(schoolsIdSubPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
			
		}
		
		// Logging and diagnostic controls appear in every mode, after any optional sections.
		mainPane.add(Box.createVerticalStrut(5));			
		mainPane.add(ckbLogReports);
		mainPane.add(Box.createVerticalStrut(5));
		JPanel diagLogCbxPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		mainPane.add(diagLogCbxPane);
		diagLogCbxPane.add(ckbDiagLogLevel);
		mainPane.add(Box.createVerticalStrut(2));
		// The combo row is indented 20 pixels to sit under its checkbox, and the combo is widened
		// 20 pixels.
		JPanel diagLogLevelPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		mainPane.add(diagLogLevelPane);
		diagLogLevelPane.add(Box.createHorizontalStrut(20));
		diagLogLevelPane.add(lblDiagLogLevelComment);
		diagLogLevelPane.add(Box.createHorizontalStrut(11));
		diagLogLevelPane.add(cbxDiagLogLevel);
		Dimension dim = cbxDiagLogLevel.getPreferredSize();
 		cbxDiagLogLevel.setPreferredSize(new Dimension(dim.width + 20, dim.height));
		
		// Listeners are attached only after all controls are placed; each of them simply reruns
		// guiComponentsState.
		ckbConnIdleTimeout.addItemListener(new CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter(this));
		ckbMaxUrlLen.addItemListener(new CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter(this));
		ckbDiagLogLevel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		ckbYoutubeForSchools.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		ckbSafeSearch.addItemListener(e -> guiComponentsState());		
	}

	/**
	 * (on the GUI thread)<p>
	 * Initialize this panel.
	 */
	private void initialize() {

		// Keeps the label's font family and size, changing only the style to bold.
		Font lblFont = lblTitle.getFont();
		Font newFont = new Font(lblFont.getName(), Font.BOLD, lblFont.getSize());
		lblTitle.setFont(newFont);
	}

	/**
	 * Set the GUI components state.
	 */
	protected void guiComponentsState() {
		// Unchecked timeout and URL rows hide their spinner and unit label, while the other
		// dependent controls stay visible and are only disabled.
		boolean booEnabled = false;
		if (ckbConnIdleTimeout.isSelected()) booEnabled = true;
    		spnConnIdleTimeout.setVisible(booEnabled);
			lblComment3      .setVisible(booEnabled);

		booEnabled = false;
		if (ckbMaxUrlLen.isSelected()) booEnabled = true;
    		spnMaxUrlLen.setVisible(booEnabled);
			lblComment5.setVisible(booEnabled);

		// Enablement follows each governing checkbox, so whenever this runs it overrides any
		// earlier setUIViewOnly setting for these controls.
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
		txtSchoolId.setEnabled(ckbYoutubeForSchools.isSelected());
		boolean isSafeSearchSelected = ckbSafeSearch.isSelected();
		lblSafeSearchLevel.setEnabled(isSafeSearchSelected);
		cbxSafeSearchLevel.setEnabled(isSafeSearchSelected);
		lblSafeSearchLevelVersion.setEnabled(isSafeSearchSelected);
		
		// The version note is hidden in template mode for any template other than v11_4, and
		// outside template mode unless isBelowVersion119 is true; nothing here makes it visible
		// again once hidden.
		VPMPropertyManager vpmProp = (VPMPropertyManager)propManager;
		
		if(vpmProp.isTemplateMode() && vpmProp.getTemplateMode() != Version.TemplateMode.v11_4) {
			lblVersion.setVisible(false);
		}
		else if(!vpmProp.isTemplateMode() && !ConfigUtils.isBelowVersion119(propManager)) {
			lblVersion.setVisible(false);
		}

	}

	/**
	 * Reached through the adapter class below; the event itself is not used.
	 */
	void ckbConnIdleTimeout_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbMaxUrlLen_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

    // Returns the UI's index for the given diagnostic log level from the
    // underlying data type.
    private int diagLogLevelToUIIndex(Integer level) {
        // Linear search over the four internal levels; null and unmatched values both give index
        // 0, and level 3 gives index 2.
        if(level == null)
            return 0;
        for (int i=0; i < diagLogLevelsInternal.length; i++) {
            if (diagLogLevelsInternal[i].equals(level)) {
                return i;
            }
        }
        return 0;
    }    
    
    /**
     * Index 3 gives level 4; index -1, which JComboBox.getSelectedIndex returns when nothing is
     * selected, or any other out-of-range index falls back to level 1.
     */
    private Integer uiIndexTodiagLogLevel(int idx) {
    	try {
    		return diagLogLevelsInternal[idx];
    	} catch (ArrayIndexOutOfBoundsException e) {
    		return 1;
    	}
    }

	/**
	 * Copies the current static strings into the controls; runs before jbInit so preferred sizes
	 * reflect the final texts.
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
		lblSafeSearchLevelVersion.setText(safeSearchLevelVersionTxt);
		ckbYoutubeForSchools.setText(enableYoutubeForSchoolsLbl);
		lblVersion.setText(version11_8Text);
		lblSchoolId.setText(schoolIdLbl);
		ckbLogReports.setText(loggingReports);
	}

	/**
	 * English fallbacks, each of which initLocalization may replace; the HTML-wrapped texts let
	 * the description labels wrap over several lines.
	 */
	private static void resourceDefaults() {

		idlTimeoutTitle = "Idle Timeout";
		idleTimeoutDescr = "<html>You can set the time between the last "
				+ "traffic through this proxy and when the Firebox closes the "
				+ "connection. If you do not set a limit, "
				+ "the Firebox does not close the connection.</html>";
				
		connIdleTimeout = "Set the client connection idle timeout to";
		connIdleTimeoutUnit = "minutes";

		urlTitle = "URL Path Length";
		urlDescr = "<html>When a URL path is longer than this limit, the requested "
				+ "content is denied.</html>";
		urlLength = "Set the maximum URL path length to";
		urlLengthUnit = "bytes";

		rangeReqTitle = "Range Requests";
		rangeReqDescr = "<html>You can specify either to allow range requests through "
				+ "unmodified or to downgrade to full request.</html>";
		allowRangeReq = "Allow range requests through unmodified";
		logRangeReq = "Log this action";
		loggingReports = "Turn on logging for reports";
		// Doubled single quotes are MessageFormat escaping, so the name prints inside single
		// quotes before the {0} text.
		connIdleTimeoutSpinnerMsg = "''Connection idle timeout'' {0}";
		urlSpinnerMsg = "''Maximum URL length'' {0}";
		
		safeSearchTitle = "SafeSearch";
		safeSearchDesc = "<html><body>You can enforce SafeSearch for major search engines such as Google, Yahoo, Bing, YouTube. " +
									"You can also select an enforcement level for YouTube.</body></html>";
		safeSearchLbl = "Enforce SafeSearch";
		youtubeForSchoolsTitle = "YouTube for Schools";
		enableYoutubeForSchoolsLbl = "Enable YouTube for Schools";
		version11_8Text = "(Fireware OS v11.8 and higher)";
		schoolIdLbl = "School ID:";
				
		mustEnterSchoolIdMsg = "You must enter the School ID.";
		exceedMaxlengthMsg =  "The maximum length for School ID is {0} characters.";
		validCharsForSchoolIdMsg = "Valid chars for School ID are (A-Z, a-z) or (0-9).";

		setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
		setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
		diagLogError = "Error";
		diagLogWarning = "Warning";
		diagLogInformation = "Information";
		diagLogDebug = "Debug";
		
		safeSearchLevelLbl = "SafeSearch enforcement level for YouTube:";
		safeSearchLevelVersionTxt = "(Fireware OS v12.2.1 and higher)";
		safeSearchLevelModerateTxt = "Moderate";
		safeSearchLevelStrictTxt = "Strict";
	}

	/**
	 * A default is replaced only when getResStr returns non-null. All lookups share one try block,
	 * so a Throwable from one key leaves that key and every later one at its default.
	 */
	private static void initLocalization() {

		try {
			String str = null;

			str = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
			if (str != null) {
				idlTimeoutTitle = str;
			}
			
			// Some keys are generic ui.* entries and others carry this class name as prefix; each
			// must match the bundle key exactly.
			String tmp = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner");
			if (tmp != null) connIdleTimeoutSpinnerMsg = tmp;
			
			String tmp2 = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.msg.urlSpinner");
			if (tmp2 != null) urlSpinnerMsg = tmp2;

			str = LocalizeUtils.getResStr(res, "ui.idleTimeoutDescr");
			if (str != null) idleTimeoutDescr = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.connIdleTimeout");
			if (str != null) connIdleTimeout = str;
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlTitle");
			if (str != null) urlTitle = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlDescr");
			if (str != null) urlDescr = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.urlLength");
			if (str != null) urlLength = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.rangeReqTitle");
			if (str != null) rangeReqTitle = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.rangeReqDescr");
			if (str != null) rangeReqDescr = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.allowRangeReq");
			if (str != null) allowRangeReq = str;

			str = LocalizeUtils.getResStr(res, "ui.logRangeReq");
			if (str != null) logRangeReq = str;

			str = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
			if (str != null) connIdleTimeoutUnit = str;

			str = LocalizeUtils.getResStr(res, "ui.bytesLbl");
			if (str != null) urlLengthUnit = str;
			
			str = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			if (str != null) loggingReports = str;
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchTitle.1");
			if (str != null) safeSearchTitle = str;	
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchDesc.2");
			if (str != null) safeSearchDesc = str;	
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLbl.1");
			if (str != null) safeSearchLbl = str;	
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.youtubeForSchoolsTitle");
			if (str != null) youtubeForSchoolsTitle = str;			
			
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.enableYoutubeForSchoolsLbl");
			if (str != null) enableYoutubeForSchoolsLbl = str;	
						
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.version11_8Text");
			if (str != null) version11_8Text = str;	
						
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.schoolIdLbl");
			if (str != null) schoolIdLbl = str;	
						
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.mustEnterSchoolIdMsg");
			if (str != null) mustEnterSchoolIdMsg = str;	
						
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.exceedMaxlengthMsg");
			if (str != null) exceedMaxlengthMsg = str;	
						
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.validCharsForSchoolIdMsg");
			if (str != null) validCharsForSchoolIdMsg = str;	
						
			str = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			if (str != null) setDiagLogLevelTxt = str;	
						
			str = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			if (str != null) setDiagLogLevelCommentTxt = str;	
			str = LocalizeUtils.getResStr(res, "ui.diagLogError");
			if (str != null) diagLogError = str;	
			str = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			if (str != null) diagLogWarning = str;	
			str = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			if (str != null) diagLogInformation = str;	
			str = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			if (str != null) diagLogDebug = str;	

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelLbl");
			if (str != null) safeSearchLevelLbl = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelVersionTxt");
			if (str != null) safeSearchLevelVersionTxt = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelModerateTxt");
			if (str != null) safeSearchLevelModerateTxt = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRequestSettings.ui.safeSearchLevelStrictTxt");
			if (str != null) safeSearchLevelStrictTxt = str;	
		} catch (Throwable tw) {
			// Printed and logged but not rethrown, so class initialization completes with whatever
			// strings were set so far.
			tw.printStackTrace();
			logger.error(tw.getMessage(), tw);
		}
	}
}

/**
 * Forwards item events from ckbConnIdleTimeout to the pane's package-private handler and keeps a
 * reference to the pane for that.
 */
class CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter
		implements java.awt.event.ItemListener {

	CategoryPropPaneHttpRequestSettings adaptee;

	CategoryPropPaneHttpRequestSettings_ckbConnIdleTimeout_itemAdapter(
			CategoryPropPaneHttpRequestSettings adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.ckbConnIdleTimeout_itemStateChanged(e);
	}
}

/**
 * Same forwarding for ckbMaxUrlLen, to ckbMaxUrlLen_itemStateChanged.
 */
class CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter
		implements java.awt.event.ItemListener {

	CategoryPropPaneHttpRequestSettings adaptee;

	CategoryPropPaneHttpRequestSettings_ckbMaxUrlLen_itemAdapter(
			CategoryPropPaneHttpRequestSettings adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.ckbMaxUrlLen_itemStateChanged(e);
	}
}
