/*
 * Builds and drives a Swing settings pane for an HTTPS proxy action, covering an optional
 * TLS-compliance checkbox, proxy alarm notification, the connection idle timeout, report logging
 * and a diagnostic log level override. A static initializer fills every label string with English
 * defaults and then overrides the ones found in the resource bundle, so the instance fields built
 * from those strings get the localized text. The constructor lays out the components, wires the
 * listeners and sets enablement. setArg and setLogArg then load a HttpsProxyActionObj and a
 * LogNotificationObj into the controls, converting seconds to minutes. syncValuesFromUI writes the
 * controls back into those same two objects, converting minutes to seconds, and returns false
 * after an error dialog when a spinner holds an invalid value; small adapter classes at the end
 * forward Swing events to package-private handler methods on the pane.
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
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Panel with the general settings of an HTTPS proxy action:
 * proxy alarm, idle timeout and logging.
 */
public class CategoryPropPaneHttpsGeneral extends JPanel implements ICategoryPropPane {

	/* ------------------ LOG4J SETTING ------------------ */
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpsGeneral.class);

	/* ------------------ RESOURCE BUNDLE ------------------ */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	/* ------------------ UI RELATED ------------------ */
	static {
		// The order matters. Defaults are set first so every string has a value, then the bundle
		// is loaded, and initLocalization replaces only the strings it finds. If loading throws,
		// initLocalization is skipped and all labels stay English. The error is logged, not
		// rethrown, so the class still finishes initializing.
		try {
		    resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * These static fields have no initializers, so Java's textual-order static initialization
	 * leaves in place the values the earlier static block assigned. Giving any of them an
	 * initializer such as = null would overwrite those values after the block has run.
	 */
	static String idlTimeoutTitle;
	static String idleTimeoutDescr;
	static String connIdleTimeout;
	static String connIdleTimeoutUnit;
	static String allowSSLCompliantTraffic;
	static String loggingTitle;
	static String loggingReports;
	static String connIdleTimeoutSpinnerMsg;
	/**
	 * This is an instance field, so it copies lblDesc when a pane is constructed, after the static
	 * block has set it, even though lblDesc is declared below.
	 */
	private final String DESCR1 = lblDesc;
	static String lblDesc;
	
    static String strProxyAlarm;
    static String ckBoxSendNotification;
    static String rdBtnPopupWindow;
    static String rdBoxEmail; 
    static String notificationTypeLbl;
    static String ckBoxSendSnmpTrap;
    static String lauchIntervalLbl;
    static String lauchIntervalUnitLbl;
    static String repeatCountLbl;
    static String launchIntervalMsg; 
    static String repeatCountMsg;
    static String configureSNMPMsg;
    
    private static String setDiagLogLevelTxt;
    private static String setDiagLogLevelCommentTxt;
    private static String diagLogError;
    private static String diagLogWarning;
    private static String diagLogInformation;
    private static String diagLogDebug;
    
    private static String version11_8_1Txt;
    
    //UI components
    private JLabel lblTitle = new JLabel(" ");
    /**
     * Captions are read from the static strings when each instance is built, so every pane shows
     * whatever text resourceDefaults and initLocalization left in those fields.
     */
    private JLabel lblProxyAlarm = new JLabel(strProxyAlarm);
    private JCheckBox ckbSendNotification = new JCheckBox(ckBoxSendNotification);
    private JLabel lblNotificationType = new JLabel(notificationTypeLbl);
    private JRadioButton rdbPopupWindow = new JRadioButton(rdBtnPopupWindow);
    private JRadioButton rdbEmail = new JRadioButton(rdBoxEmail);
    private JCheckBox ckbSendSnmpTrap = new JCheckBox(ckBoxSendSnmpTrap);
    private JLabel lblLauchInterval = new JLabel(lauchIntervalLbl);
    private JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);
    private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
    /**
     * syncValuesFromUI casts these spinners to IntSpinner to call containValidValue, so they must
     * stay IntSpinner instances.
     */
    private JSpinner spnRepeatCount = new IntSpinner(10,1,256,1);
    private JSpinner spnLauchInterval = new IntSpinner(15,1,65535,1);

	private JLabel lblIdleTimeout = new JLabel(idlTimeoutTitle);
    /**
     * jbInit replaces this plain spinner with an IntSpinner before adding it to any panel.
     * syncValuesFromUI casts it to IntSpinner, so that replacement must happen before the spinner
     * is laid out or synced.
     */
    private JSpinner spnConnIdleTimeout = new JSpinner();

	private JLabel lblLogging = new JLabel(loggingTitle);
	private JCheckBox ckbLogReporting = new JCheckBox(loggingReports);

	private JLabel lblComment3 = new JLabel(connIdleTimeoutUnit);
	private JLabel lblDescr1 = new JLabel(DESCR1);

	private JCheckBox ckbConnIdleTimeout = new JCheckBox(connIdleTimeout);

    private JCheckBox ckbAllowSSLCompliantTraffic = new JCheckBox(allowSSLCompliantTraffic);
    private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
    /**
     * Display names are in the same order as diagLogLevelsInternal, so combo index i shows the
     * level stored as diagLogLevelsInternal[i].
     */
    private String[] diagLogLevels = { diagLogError, diagLogWarning, diagLogInformation, diagLogDebug };
    /**
     * Holds the stored diagnostic levels 1 to 4, one per combo index. The stored value 0 means no
     * override and never appears here; setArg and syncValuesFromUI handle it through the checkbox.
     */
    private Integer[] diagLogLevelsInternal = { 1,2,3,4};
    private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
    private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

	/* ------------------ VARIABLES ------------------ */
	private HttpsProxyActionObj httpsProxyActionObj;
    /**
     * This must be a VPMPropertyManager because jbInit casts it. Its template mode also decides
     * whether the SNMP trap checkbox is shown, loaded, saved and listened to.
     */
    private IPropertyManager propManager;
	/**
	 * jbInit resets this to false and sets it to true again only when its template-mode or
	 * is114Mode/isBelowVersion120 checks pass. setArg and syncValuesFromUI touch the TLS checkbox
	 * only while it is true.
	 */
	private boolean showSslCompliance = true;
    /**
     * Set by setLogArg. syncValuesFromUI dereferences it, so setLogArg must have run before any
     * sync.
     */
    LogNotificationObj alarmSetting;

	/**
	 * Builds the layout, then attaches listeners, then applies the initial enablement. jbInit must
	 * come first because it creates the idle-timeout spinner that the later steps use. Any failure
	 * is logged and swallowed, leaving a partly built pane.
	 */
	public CategoryPropPaneHttpsGeneral(IPropertyManager propManager) {
		this.propManager = propManager;
		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
    /**
     *
     * @param propManager
     * @param title
     * @param arg
     * @param logArg
     */
    public CategoryPropPaneHttpsGeneral(IPropertyManager propManager, 
            String title, 
            Object arg, 
            Object logArg)
    {
       // Loads the proxy action before the alarm setting. Each setter checks its argument through
       // Assert.isTrue before casting it.
       this(propManager);
       setTitle(title);
       setArg(arg);
       setLogArg(logArg);
    }

    /**
     * Make all UI read only if the given parameter is false
     * @param isTrue
     */
    public void setUIViewOnly(boolean isTrue){
       // This does not touch lblNotificationType. guiComponentsState, which setArg and the
       // checkbox listeners call, re-enables the notification controls from the checkbox state,
       // and setArg re-enables the TLS checkbox unless DPI is on. Call this after setArg and
       // setLogArg, and expect later checkbox events to undo part of it.
       boolean flag = isTrue;

       ckbSendNotification.setEnabled(flag);
       ckbSendSnmpTrap.setEnabled(flag);
       rdbEmail.setEnabled(flag);
       rdbPopupWindow.setEnabled(flag);
       lblLauchInterval.setEnabled(flag);
       lblLauchIntervalUnit.setEnabled(flag);
       lblRepeatCount.setEnabled(flag);
       spnRepeatCount.setEnabled(flag);
       spnLauchInterval.setEnabled(flag);
       spnConnIdleTimeout.setEnabled(flag);
       ckbConnIdleTimeout.setEnabled(flag);
       ckbAllowSSLCompliantTraffic.setEnabled(flag);
       ckbLogReporting.setEnabled(flag);
       lblComment3.setEnabled(flag);
       ckbDiagLogLevel.setEnabled(flag);
       lblDiagLogLevelComment.setEnabled(flag);
       cbxDiagLogLevel.setEnabled(flag);
    }

    /**
     * Method to validate the LogNotificationObj argument
     * 
     * @param arg
     * @return
     */
    public boolean validateLogArg(Object arg){
        // A null argument also fails the instanceof test, so only a non-null LogNotificationObj
        // returns true.
        if(arg == null)
           return false;
        else if(arg instanceof LogNotificationObj)
           return true;
        else
           return false;
     }

    /**
     * Checks whether the argument is a HttpsProxyActionObj.
     *
     * @param arg
     * @return
     */
	public boolean validateArg(Object arg) {
		if (arg == null) return false;
		else if (arg instanceof HttpsProxyActionObj)
			return true;
		else
			return false;
	}

	/**
	 * If the argument is valid, then stored as LogNotificationObj.<br>
	 *
	 * @param logArg
	 */
    public void setLogArg(Object logArg){
        Assert.isTrue(validateLogArg(logArg));

        alarmSetting = (LogNotificationObj)logArg;

        // In template mode the SNMP trap checkbox is never added to the layout, so the stored trap
        // flag is neither loaded here nor written back by syncValuesFromUI.
        if (!propManager.isTemplateMode())
            ckbSendSnmpTrap.setSelected(alarmSetting.isSnmpTrapEnabled());

        ckbSendNotification.setSelected(alarmSetting.isNotificationEnabled());

        String notificationType = alarmSetting.getNotificationType();
        // A null type becomes empty and so falls through to Email. Only the exact string Popup
        // Window selects the pop-up button, and it is the same literal that syncValuesFromUI
        // writes.
        if(notificationType == null) notificationType = "";
        if (notificationType.equals("Popup Window")) {
           rdbPopupWindow.setSelected(true);
        }
        else {
           rdbEmail.setSelected(true);
        }
        // The stored interval is in seconds and is shown in minutes using integer division: 900
        // seconds shows as 15, and 90 seconds shows as 1.
        spnLauchInterval.setValue(new Integer(alarmSetting.getLaunchInterval()/60));
        spnRepeatCount.setValue(new Integer(alarmSetting.getRepeatCount()));
     }

    /**
	 * If the argument is valid, then stored as HttpsProxyActionObj.<br>
	 *
	 * @param arg
	 */
    public void setArg(Object arg){
        Assert.isTrue(validateArg(arg));
		httpsProxyActionObj = ((HttpsProxyActionObj) arg);
		
		// The idle timeout is stored in seconds, and 0 or less means the timeout is off.
		int idleTimeout = httpsProxyActionObj.getIdleTimeout();
		ckbConnIdleTimeout.setSelected(idleTimeout > 0);
		if (idleTimeout > 0) {
			// Converts seconds to minutes, rounding down, with a floor of 1 so a small positive
			// timeout still shows as on: 150 gives 2, while 30 gives 0 and becomes 1. When the
			// timeout is off, the spinner keeps whatever value it already had.
			int timeout = idleTimeout / 60; 
			if (timeout == 0) timeout = 1;
			spnConnIdleTimeout.setValue(new Integer(timeout));
		}

		if (showSslCompliance){
	        Boolean allowSSLCompliantTraffic = httpsProxyActionObj.getAllowSSLCompliantTraffic();
		    // With DPI enabled the checkbox is forced on and disabled, whatever the stored flag
		    // says. Otherwise a null flag counts as unticked.
		    if (httpsProxyActionObj.isDPIEnabled()) {
		        ckbAllowSSLCompliantTraffic.setSelected(true);
		    } else {
		    	ckbAllowSSLCompliantTraffic.setSelected(allowSSLCompliantTraffic != null && allowSSLCompliantTraffic);
		    }
	        ckbAllowSSLCompliantTraffic.setEnabled(!httpsProxyActionObj.isDPIEnabled());
		}
		
		ckbLogReporting.setSelected(httpsProxyActionObj.getLogReq());
		
        // Null or 0 means no override, so the checkbox is cleared and the combo is reset to its
        // first entry. Any other value ticks the box and maps to its combo index: 3 selects index
        // 2, and a value not in the table, such as 7, selects index 0.
        if (httpsProxyActionObj.getDiagLogLevel() != null && httpsProxyActionObj.getDiagLogLevel() != 0) {
            ckbDiagLogLevel.setSelected(true);
            cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(httpsProxyActionObj.getDiagLogLevel()));
        }
        else {
            ckbDiagLogLevel.setSelected(false);
            cbxDiagLogLevel.setSelectedIndex(0);
        }
        
        // Refreshes enablement and visibility, because the checkbox states above were changed
        // programmatically.
        guiComponentsState();
	}

	public void setTitle(String title) {
		// A null title keeps the current text, which starts as a single space.
		if (title == null) return;
        lblTitle.setText(title);
    }

	/**
	 * The description is accepted and ignored; the description label keeps its static text.
	 */
	public void setDescription(String description) {}

	/**
	 * Validate whether the user entered values are ok
	 * and store them in the alarm setting and the proxy action.
	 */
	public boolean syncValuesFromUI() {
	    // The alarm flags and notification type are written before any spinner is validated. A
	    // false return from a later check can therefore leave alarmSetting partly updated while
	    // httpsProxyActionObj is unchanged.
	    if (!propManager.isTemplateMode())
	        alarmSetting.setSnmpTrapEnabled(ckbSendSnmpTrap.isSelected());
	    alarmSetting.setNotificationEnabled(ckbSendNotification.isSelected());
	    // The custom program is always cleared, since this pane offers only email and pop-up
	    // notification.
	    alarmSetting.setCustomProgram("");
	    if(rdbEmail.isSelected())
	       alarmSetting.setNotificationType("Email");
	    else
	       alarmSetting.setNotificationType("Popup Window");
	    
	    // containValidValue returns null when the spinner text is acceptable. Otherwise it returns
	    // a message fragment, which is inserted as {0} into the localized pattern.
	    String errMsg = ((IntSpinner)spnLauchInterval).containValidValue();
	    if(errMsg != null) {
	       errMsg = MessageFormat.format(launchIntervalMsg, new Object[] {errMsg});
	       UtilDialog.error(getTopLevelAncestor(),
	                        errMsg,
	                        ConfigConst.GENERIC_DIALOG_TITLE);
	       // Focus moves to the offending spinner, and the method stops at the first error, so
	       // later fields are not checked or written.
	       spnLauchInterval.requestFocusInWindow();
	       return false;
	    }

	    errMsg = ((IntSpinner)spnRepeatCount).containValidValue();
	    if(errMsg != null){
	        errMsg = MessageFormat.format(repeatCountMsg, new Object[] {errMsg});
	        UtilDialog.error(getTopLevelAncestor(),
	                         errMsg,
	                         ConfigConst.GENERIC_DIALOG_TITLE);
	        spnRepeatCount.requestFocusInWindow();
	        return false;
	    }
	    // Converts minutes back to seconds, the inverse of the division in setLogArg: 15 becomes
	    // 900.
	    alarmSetting.setLaunchInterval(((Integer)spnLauchInterval.getValue()).intValue() * 60);
	    alarmSetting.setRepeatCount(((Integer)spnRepeatCount.getValue()).intValue());				
	    
	    /*
	     * Check idle time
	     */
		if (!ckbConnIdleTimeout.isSelected()) {
			// An unticked box is stored as 0, which setArg reads back as an unticked box.
			httpsProxyActionObj.setIdleTimeout(0);
		} else {
			String timeoutSpinValue = ((IntSpinner)spnConnIdleTimeout).containValidValue();
			if (timeoutSpinValue != null) {
				timeoutSpinValue = MessageFormat.format(connIdleTimeoutSpinnerMsg, new Object[] { timeoutSpinValue });
				UtilDialog.error(getTopLevelAncestor(), timeoutSpinValue, ConfigConst.GENERIC_DIALOG_TITLE);
				spnConnIdleTimeout.requestFocusInWindow();
				return false;
			}
				
			// Converts minutes to seconds: 5 becomes 300.
			httpsProxyActionObj.setIdleTimeout(((Integer)spnConnIdleTimeout.getValue()).intValue() * 60);	
		}

		if (showSslCompliance){
	        // Written only while the checkbox is shown. When DPI forced it on and disabled it,
	        // isSelected is still true, so true is stored.
	        httpsProxyActionObj.setAllowSSLCompliantTraffic(ckbAllowSSLCompliantTraffic.isSelected());		
		}
		 
		httpsProxyActionObj.setLogReq(ckbLogReporting.isSelected());

        // An unticked box stores 0, meaning no override. Otherwise the combo index maps back
        // through diagLogLevelsInternal: index 3 stores 4.
        if (!ckbDiagLogLevel.isSelected()) {
            httpsProxyActionObj.setDiagLogLevel(0);
        } else {
            httpsProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));           
        }

	    return true;
	}

	/**
	 * UI layout
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Adds the sections from top to bottom: title, optional TLS checkbox, proxy alarm, idle
		// timeout and logging.
		VerticalFlowLayout vertFlowLayout = new VerticalFlowLayout();
		vertFlowLayout.setHgap(0);
		vertFlowLayout.setVgap(0);
		this.setLayout(vertFlowLayout);
		this.add(lblTitle);
		
		// A single border instance is shared as the left indent of every section.
		Border leftIndent = BorderFactory.createEmptyBorder(10, 15, 0, 0);
		
        // The field initializer's true never survives this reset; only the two branches below turn
        // it back on, and both also append the version note to the checkbox caption.
        showSslCompliance = false;
        // The cast needs a VPMPropertyManager. With any other implementation it throws, and the
        // constructor logs the error, leaving the pane partly built.
        VPMPropertyManager pm = (VPMPropertyManager)propManager;

        if (pm.isTemplateMode()){
        	if (pm.getTemplateMode() == Version.TemplateMode.v11_4 || 
        	        pm.getTemplateMode() == Version.TemplateMode.v11_9_4){
        		showSslCompliance = true;
                ckbAllowSSLCompliantTraffic.setText(allowSSLCompliantTraffic + " " + version11_8_1Txt);
        	}   
        }else if (pm.is114Mode() && ConfigUtils.isBelowVersion120(propManager)){
    		showSslCompliance = true;
            ckbAllowSSLCompliantTraffic.setText(allowSSLCompliantTraffic + " " + version11_8_1Txt);
        }		
		
		if (showSslCompliance){
	        ckbAllowSSLCompliantTraffic.setBorder(leftIndent);
		    add(ckbAllowSSLCompliantTraffic);
		}

		// Proxy alarm section: a bold heading above, the controls below it, with a 3-pixel
		// vertical gap.
		JPanel jPanel1 = new JPanel(new BorderLayout(0,3));
		jPanel1.setBorder(leftIndent);
		this.add(jPanel1);
            
        JPanel jPanelProxyAlarm = new JPanel();
        jPanel1.add(lblProxyAlarm, BorderLayout.NORTH);
        jPanel1.add(jPanelProxyAlarm, BorderLayout.CENTER);
        // The idle-timeout and logging panels further down reuse this same layout object, so a
        // setting made on it later also applies to this panel.
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        jPanelProxyAlarm.setBorder(new EmptyBorder(2,8,0,0));
        jPanelProxyAlarm.setLayout(layout);
        // The SNMP trap checkbox is placed only outside template mode, which matches the skipped
        // load and save of that flag.
        if (!propManager.isTemplateMode()) {
            jPanelProxyAlarm.add(ckbSendSnmpTrap);
            jPanelProxyAlarm.add(Box.createVerticalStrut(2));
        }
        jPanelProxyAlarm.add(ckbSendNotification);

        //when laying out with springs to do have to insure correct size
        //first thing to do is to align all components alignment
        lblNotificationType.setHorizontalAlignment(JLabel.TRAILING);
        lblLauchInterval.setHorizontalAlignment(JLabel.TRAILING);
        lblRepeatCount.setHorizontalAlignment(JLabel.TRAILING);

        //next thing to do is to manually set preferred size of all label to max
        double[] labelSizes = new double[] {lblNotificationType.getPreferredSize().getWidth(),
                                            lblLauchInterval.getPreferredSize().getWidth(),
                                            lblRepeatCount.getPreferredSize().getWidth()};
        // Sorting the three preferred widths puts the widest last. Every label then gets that
        // width, so the label columns of the two SpringLayout grids line up.
        Arrays.sort(labelSizes);
        int newWidth = (int)labelSizes[labelSizes.length-1];
        int height = lblNotificationType.getHeight();
        lblNotificationType.setPreferredSize(new Dimension(newWidth,height));
        lblLauchInterval.setPreferredSize(new Dimension(newWidth,height));
        lblRepeatCount.setPreferredSize(new Dimension(newWidth,height));

        JPanel ckbNotificatoinPanel = new JPanel();
        jPanelProxyAlarm.add(ckbNotificatoinPanel);
        ckbNotificatoinPanel.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
        VerticalFlowLayout layout1 = new VerticalFlowLayout();
        layout1.setHgap(0);
        layout1.setVgap(2);
        ckbNotificatoinPanel.setLayout(layout1);
        // Each SpringLayout panel is arranged by makeCompactGrid only after all of its components
        // have been added.
        JPanel popPanel = new JPanel(new SpringLayout());
        JPanel intervalPanel = new JPanel(new SpringLayout());
        
        ckbNotificatoinPanel.add(popPanel);
        ckbNotificatoinPanel.add(intervalPanel);

        // Adds ten cells in row order. The first row is strut, label, Email, strut, glue; the
        // second is strut, an empty box under the label, Pop-up, strut, glue. This places the
        // pop-up button under Email.
        popPanel.add(Box.createHorizontalStrut(5));
        popPanel.add(lblNotificationType);
        popPanel.add(rdbEmail);
        popPanel.add(Box.createHorizontalStrut(1));
        popPanel.add(Box.createHorizontalGlue());
        popPanel.add(Box.createHorizontalStrut(5));
        popPanel.add(Box.createHorizontalBox());
        popPanel.add(rdbPopupWindow);
        popPanel.add(Box.createHorizontalStrut(1));
        popPanel.add(Box.createHorizontalGlue());
        // The 2 and 5 arguments match the ten components just added, so adding or removing a cell
        // also needs these counts changed.
        SpringUtilities.makeCompactGrid(popPanel, 2, 5, 0,0,11,0);
        // Uses the same ten-cell, two-row shape: the interval label, spinner and unit on the first
        // row, and the repeat-count label and spinner on the second.
        intervalPanel.add(Box.createHorizontalStrut(5));
        intervalPanel.add(lblLauchInterval);
        intervalPanel.add(spnLauchInterval);
        intervalPanel.add(lblLauchIntervalUnit);
        intervalPanel.add(Box.createHorizontalGlue());
        intervalPanel.add(Box.createHorizontalStrut(5));
        intervalPanel.add(lblRepeatCount);
        intervalPanel.add(spnRepeatCount);
        intervalPanel.add(Box.createHorizontalStrut(1));
        intervalPanel.add(Box.createHorizontalGlue());

        // fixing spinner maximum sizes...
        Dimension spinnerSize = spnLauchInterval.getPreferredSize();
        // Both spinners are fixed at 60 pixels wide, and this is done before their grid is built.
        spnLauchInterval.setPreferredSize(new Dimension(60, spinnerSize.height));
        spnLauchInterval.setMaximumSize(new Dimension(60, spinnerSize.height));
        
        spinnerSize = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(60, spinnerSize.height));
        spnRepeatCount.setMaximumSize(new Dimension(60, spinnerSize.height));

        SpringUtilities.makeCompactGrid(intervalPanel, 2, 5, 0,0, 11, 5);

        // Grouping makes the two radio buttons mutually exclusive; initialize then selects Email
        // as the starting choice.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(rdbEmail);
        buttonGroup.add(rdbPopupWindow);
        
        // The spinner's starting value is a default proxy action's idle timeout, converted to
        // minutes.
        HttpsProxyActionObj defObj = new HttpsProxyActionObj("", "", false);
        // 35791394 times 60 is 2,147,483,640, just below Integer.MAX_VALUE, so that value still
        // fits in an int when syncValuesFromUI converts minutes to seconds.
        spnConnIdleTimeout = new IntSpinner(defObj.getIdleTimeout() / 60, 1, 35791394, 1);
	        
		/* ************************************************
		 *  Idle Timeout Panel
		 * ************************************************
		 */
		JPanel jPanel2 = new JPanel(new BorderLayout(0,3));
		jPanel2.setBorder(leftIndent);
		this.add(jPanel2);
		
		JPanel idleTimeoutPanel = new JPanel();
		jPanel2.add(lblIdleTimeout, BorderLayout.NORTH);
		jPanel2.add(idleTimeoutPanel, BorderLayout.CENTER);
		
		// Turns on horizontal fill for the shared layout object, which also affects
		// jPanelProxyAlarm.
		layout.setHorizontalFill(true);
		idleTimeoutPanel.setBorder(new EmptyBorder(2,8,0,0));
		idleTimeoutPanel.setLayout(layout);
		
		JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		idleTimeoutPanel.add(jPanel3);
		idleTimeoutPanel.add(Box.createVerticalStrut(3));
		
		// The description text sits below the checkbox row, with a 3-pixel strut between them.
		idleTimeoutPanel.add(lblDescr1);
	
        JPanel jPanel10 = new JPanel(new SpringLayout());
        jPanel3.add(jPanel10);

        // A one-row grid of five cells: checkbox, strut, spinner, unit label and glue.
        // guiComponentsState hides the spinner and the unit label while the checkbox is clear.
        jPanel10.add(ckbConnIdleTimeout); 
        jPanel10.add(Box.createHorizontalStrut(1));
        jPanel10.add(spnConnIdleTimeout);
        jPanel10.add(lblComment3);
        jPanel10.add(Box.createHorizontalGlue());
        
        Dimension spinnerSize1 = spnConnIdleTimeout.getPreferredSize();
        // The spinner is fixed at 100 pixels wide before its grid is built.
        spnConnIdleTimeout.setPreferredSize(new Dimension(100, spinnerSize1.height));
        spnConnIdleTimeout.setMaximumSize(new Dimension(100, spinnerSize1.height));
        
        SpringUtilities.makeCompactGrid(jPanel10, 1, 5, 0,0, 6, 3);
		
		/* ************************************************
		 *  Logging Panel
		 * ************************************************
		 */
		JPanel jPanel4 = new JPanel(new BorderLayout(0,3));
		jPanel4.setBorder(leftIndent);
		this.add(jPanel4);
		
		JPanel loggingPanel = new JPanel();
		jPanel4.add(lblLogging, BorderLayout.NORTH);
		jPanel4.add(loggingPanel, BorderLayout.CENTER);
		
		loggingPanel.setBorder(new EmptyBorder(2,8,0,0));
		loggingPanel.setLayout(layout);
		
		loggingPanel.add(ckbLogReporting);
		loggingPanel.add(Box.createVerticalStrut(5));
		
        // The diagnostic checkbox gets its own row, followed by a row indented 20 pixels that
        // holds the comment label and the level combo.
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        loggingPanel.add(pnl);
        pnl.add(ckbDiagLogLevel);
        loggingPanel.add(Box.createVerticalStrut(2));
    
        JPanel pnl0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        loggingPanel.add(pnl0);
        pnl0.add(Box.createHorizontalStrut(20));
        pnl0.add(lblDiagLogLevelComment);
        pnl0.add(Box.createHorizontalStrut(11));
        pnl0.add(cbxDiagLogLevel);
            
        // Force combo width
        Dimension pref = cbxDiagLogLevel.getPreferredSize();
        // Widens the combo to 20 pixels beyond its preferred width.
        cbxDiagLogLevel.setPreferredSize(new Dimension(pref.width + 20, pref.height));
	}

	/**
	 * Initialize GUI components
	 */
	private void initialize() {
		// Makes the headings bold. The title keeps its own font family and size, and the three
		// section headings copy lblProxyAlarm's font name and size.
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), font.BOLD, font.getSize()));
        font = lblProxyAlarm.getFont();
        lblProxyAlarm.setFont(new Font(font.getName(), font.BOLD, font.getSize()));
        lblIdleTimeout.setFont(new Font(font.getName(), font.BOLD, font.getSize()));
        lblLogging.setFont(new Font(font.getName(), font.BOLD, font.getSize()));
        
        // Email stays the default until setLogArg selects a type.
        rdbEmail.setSelected(true);

        // The action listener runs on user clicks, while the item listener also fires when
        // setLogArg changes the selection in code, so enablement follows both kinds of change.
        ckbSendNotification.addActionListener(new CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter(this));
        ckbSendNotification.addItemListener(new CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter(this));
        rdbPopupWindow.addItemListener(new CategoryPropPaneHttpsGeneral_rdbPopupWindow_itemAdapter(this));
        rdbEmail.addItemListener(new CategoryPropPaneHttpsGeneral_rdbEmail_itemAdapter(this));
      
        if (!propManager.isTemplateMode())
            ckbSendSnmpTrap.addActionListener(new CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter(this));

		// The idle-timeout and diagnostic checkboxes both rerun guiComponentsState on every
		// change.
		ckbConnIdleTimeout.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		
		ckbDiagLogLevel.addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
	}
	
    /**
     * Derives enablement from the checkboxes alone: the notification controls follow
     * ckbSendNotification, and the diagnostic comment and combo follow their checkbox. It can
     * re-enable controls that setUIViewOnly disabled.
     */
    protected void guiComponentsState() {
        boolean flag = ckbSendNotification.isSelected();
        lblNotificationType.setEnabled(flag);
        rdbEmail.setEnabled(flag);
        rdbPopupWindow.setEnabled(flag);
        lblLauchInterval.setEnabled(flag);
        spnLauchInterval.setEnabled(flag);
        lblLauchIntervalUnit.setEnabled(flag);
        lblRepeatCount.setEnabled(flag);
        spnRepeatCount.setEnabled(flag);
       
        // The idle-timeout spinner and unit are hidden rather than disabled while the box is
        // unticked.
        boolean idleTimeoutEnabled = false;
		if (ckbConnIdleTimeout.isSelected()) idleTimeoutEnabled = true; 
        spnConnIdleTimeout.setVisible(idleTimeoutEnabled);
        lblComment3.setVisible(idleTimeoutEnabled);
 
        lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
        cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());   
    }

    void ckbSendNotification_itemStateChanged(ItemEvent e) {
        guiComponentsState();
     }

     /**
      * Only the SELECTED event triggers a refresh; when the selection moves, the newly selected
      * radio button's SELECTED event covers the change.
      */
     void rdbEmail_itemStateChanged(ItemEvent e) {
         try {
           if (e.getStateChange() == ItemEvent.SELECTED)
              guiComponentsState();
        }
        catch(Throwable t) {
           t.printStackTrace();
           logger.error(t.getMessage(), t);
        }
    }

    void rdbPopupWindow_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED)
               guiComponentsState();
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void rdbCustomProgram_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED)
               guiComponentsState();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Runs when the user clicks the notification checkbox, applying the same SNMP check used for
     * the trap checkbox. It does nothing unless the trap box is ticked and SNMP is not yet
     * enabled. Otherwise it asks the user, and a result of 1 clears the trap box.
     */
    void ckbSendNotification_actionPerformed(ActionEvent e) {
        try {
        	if (!ckbSendSnmpTrap.isSelected())
        		return;
         
        	if (ConfigUtils.isSnmpEnabled(propManager)) {
        		return; // snmp enabled do nothing 
        	}
        	
        	// The window holding this pane is the parent for both the confirmation and the SNMP
        	// dialog.
        	Container parent = getTopLevelAncestor();
        	int rc = UtilDialog.confirm_yes_no (parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (rc == 1) {
            	// user declined to configure SNMP
            	ckbSendSnmpTrap.setSelected(false);
            	return;
            }

            SNMPPropDialog snmpDialog = null;
	        // The SNMP dialog gets a Dialog owner when the pane sits inside a dialog, and a Frame
	        // owner otherwise.
	        if (parent instanceof Dialog) {
	        	snmpDialog = new SNMPPropDialog((Dialog) parent, propManager, true);
	        } else {
	        	snmpDialog = new SNMPPropDialog((Frame) parent, propManager, true);
	        }
	        snmpDialog.snapToCenter(parent);
	        snmpDialog.setVisible(true);
			
	        // Checked again once setVisible returns, so the trap box stays ticked only if SNMP
	        // ended up enabled.
	        if (!ConfigUtils.isSnmpEnabled(propManager)) {
	        	ckbSendSnmpTrap.setSelected(false);
	        }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Follows the same flow as ckbSendNotification_actionPerformed, started when the user clicks
     * the trap box. Unticking returns at once.
     */
    void ckbSendSnmpTrap_actionPerformed(ActionEvent e) {
        try {
        	if (!ckbSendSnmpTrap.isSelected())
        		return;
    
        	if (ConfigUtils.isSnmpEnabled(propManager)) {
        		return; // snmp enabled do nothing 
        	}
        	
        	// The confirmation and the SNMP dialog are both parented to the pane's top-level
        	// window.
        	Container parent = getTopLevelAncestor();
        	int rc = UtilDialog.confirm_yes_no (parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (rc == 1) {
            	// user declined to configure SNMP
        	    ckbSendSnmpTrap.setSelected(false);
            	return;
            }

            SNMPPropDialog snmpDialog = null;
	        if (parent instanceof Dialog) {
	        	snmpDialog = new SNMPPropDialog((Dialog) parent, propManager, true);
	        } else {
	        	snmpDialog = new SNMPPropDialog((Frame) parent, propManager, true);
	        }
	        
	        snmpDialog.snapToCenter(parent);
	        snmpDialog.setVisible(true);
			
	        // Clears the trap box again if SNMP is still not enabled after the dialog.
	        if (!ConfigUtils.isSnmpEnabled(propManager)) {
	        	ckbSendSnmpTrap.setSelected(false);
	        }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    /**
     * A linear search of diagLogLevelsInternal: 2 gives index 1, while null or a level not in the
     * table gives index 0.
     */
    private int diagLogLevelToUIIndex(Integer level) {
        if (level == null) {
            return 0;
        }

        int i = 0;
        for ( ; i < diagLogLevelsInternal.length; i++) {
            if (diagLogLevelsInternal[i].equals(level)) {
                return i;
            }
        }
        
        return 0;
    }
    
    /**
     * An index outside the table, such as -1 when the combo has no selection, falls back to level
     * 1.
     */
    private Integer uiIndexTodiagLogLevel(int index) {
        try {
            return diagLogLevelsInternal[index];
        } catch (ArrayIndexOutOfBoundsException e) {
            return 1;
        }
    }
    
    /**
     * Gives callers the TLS checkbox itself. Its caption, its enabled state and whether it is in
     * the layout are set by jbInit and setArg.
     */
    public JCheckBox getCkbAllowSSLCompliantTraffic() {
        return ckbAllowSSLCompliantTraffic;
    }
    
	/**
	 * Sets an English default for every label and message; initLocalization then replaces the ones
	 * found in the bundle.
	 */
	private static void resourceDefaults() {
	    strProxyAlarm = "Proxy Alarm";
	    ckBoxSendNotification = "Send notification";
	    rdBtnPopupWindow = "Pop-up window";
	    rdBoxEmail = "Email"; 
	    ckBoxSendSnmpTrap = "Send SNMP trap";
	    notificationTypeLbl = "Notification type:";
	   
	    lauchIntervalLbl = "Notification interval:";
	    lauchIntervalUnitLbl = "minutes";
	    repeatCountLbl = "Repeat count:";
	    
	    // In these patterns, '' is MessageFormat's escape for a single literal quote, and {0}
	    // receives the spinner's error text.
	    launchIntervalMsg  = "''Notification interval'' {0}";
	    repeatCountMsg = "''Repeat count'' {0}";
	    configureSNMPMsg = "This requires SNMP to be configured and enabled.\nDo you want to configure SNMP?";
	    
		idlTimeoutTitle = "Idle Timeout";
		connIdleTimeout = "Set the connection idle timeout to";
		connIdleTimeoutUnit = "minutes";

        loggingTitle = "Logging";
		loggingReports = "Enable logging for reports";
		
		connIdleTimeoutSpinnerMsg = "''Connection idle timeout'' {0}";
		
		lblDesc = "<html>Enable the Connection timeout setting to close connections managed by this proxy policy when no traffic is sent for the specified amount of time.</html>";
		
		allowSSLCompliantTraffic = "Allow only TLS-compliant traffic";

        setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
        setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
        diagLogError = "Error";
        diagLogWarning = "Warning";
        diagLogInformation = "Information";
        diagLogDebug = "Debug";
        version11_8_1Txt = "(Fireware OS v11.8.1 and higher)";
	}
	
    /**
     * Every key is optional, and a null lookup keeps the default. All lookups share one try block,
     * so an exception on one key skips every key after it, and those strings keep their English
     * defaults.
     */
    private static void initLocalization() {
		try {
			String resStr = LocalizeUtils.getResStr(res, "ui.loggingTitle");
			if (resStr != null) loggingTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
			if (resStr != null) idlTimeoutTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ui.connIdleTimeout");
			if (resStr != null) connIdleTimeout = resStr;

			resStr = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
			// The idle-timeout unit reads the same key as the notification interval unit further
			// down.
			if (resStr != null) connIdleTimeoutUnit = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			if (resStr != null) loggingReports = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner");
			if (resStr != null) connIdleTimeoutSpinnerMsg = resStr;

			// The idle-timeout description is stored in lblDesc, which each new pane copies into
			// DESCR1.
			resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.idleTimeoutDescr");
			if (resStr != null) lblDesc = resStr;
			
		    resStr = LocalizeUtils.getResStr(res, "ui.strProxyAlarm");
		    if (resStr != null) strProxyAlarm = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendNotification");
		    if (resStr != null) ckBoxSendNotification = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.ui.rdBtnPopupWindow");
		    if (resStr != null) rdBtnPopupWindow = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.rdBoxEmail");
		    if (resStr != null) rdBoxEmail = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendSnmpTrap");
		    if (resStr != null) ckBoxSendSnmpTrap = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.ui.lauchIntervalLbl");
		    if (resStr != null) lauchIntervalLbl = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
		    if (resStr != null) lauchIntervalUnitLbl = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.ui.repeatCountLbl");
		    if (resStr != null) repeatCountLbl = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.msg.launchInterval");
		    if (resStr != null) launchIntervalMsg = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.msg.repeatCount");
		    if (resStr != null) repeatCountMsg = resStr;
		    
		    resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneAlarmConfig.msg.configureSNMP");
		    if (resStr != null) configureSNMPMsg = resStr;

	        resStr = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
	        if (resStr != null) setDiagLogLevelTxt = resStr;
	        resStr = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
	        if (resStr != null) setDiagLogLevelCommentTxt = resStr;
	        resStr = LocalizeUtils.getResStr(res, "ui.diagLogError");
	        if (resStr != null) diagLogError = resStr;
	        resStr = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
	        if (resStr != null) diagLogWarning = resStr;
	        resStr = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
	        if (resStr != null) diagLogInformation = resStr;
	        resStr = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
	        if (resStr != null) diagLogDebug = resStr;
	        
	        resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.allowSSLCompliantTraffic.2");
		    if (resStr != null) allowSSLCompliantTraffic = resStr;

		    resStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.version11_8_1Txt");
		    if (resStr != null) version11_8_1Txt = resStr;
		    
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
    }
}

/**
 * Forwards item changes on the notification checkbox to the pane, which reruns guiComponentsState.
 */
class CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter implements java.awt.event.ItemListener {
	CategoryPropPaneHttpsGeneral adaptee;

	CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter(CategoryPropPaneHttpsGeneral adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbSendNotification_itemStateChanged(e);
	}
}

/**
 * Forwards user clicks on the notification checkbox to the pane's SNMP check.
 */
class CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter implements java.awt.event.ActionListener {
    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter(CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ckbSendNotification_actionPerformed(e);
    }
}

/**
 * Forwards Email radio item events; the pane refreshes only on SELECTED.
 */
class CategoryPropPaneHttpsGeneral_rdbEmail_itemAdapter implements java.awt.event.ItemListener {
    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_rdbEmail_itemAdapter(CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.rdbEmail_itemStateChanged(e);
    }
}

/**
 * Forwards pop-up radio item events; the pane refreshes only on SELECTED.
 */
class CategoryPropPaneHttpsGeneral_rdbPopupWindow_itemAdapter implements java.awt.event.ItemListener {
    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_rdbPopupWindow_itemAdapter(CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.rdbPopupWindow_itemStateChanged(e);
    }
} 

/**
 * Registered only outside template mode; forwards trap checkbox clicks to the pane's SNMP
 * configuration flow.
 */
class CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter implements java.awt.event.ActionListener {
    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter(CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ckbSendSnmpTrap_actionPerformed(e);
    }
}
