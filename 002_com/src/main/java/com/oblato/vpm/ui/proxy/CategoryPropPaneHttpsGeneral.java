/*
 * Builds and drives a Swing property pane for an HTTPS proxy action. It covers an alarm section
 * with SNMP trap, email notification, interval and repeat count, a connection idle timeout, an
 * optional TLS-compliance checkbox, and request and diagnostic logging. Callers load the model
 * with setArg and setLogArg. setArg copies values from an HttpsProxyActionObj and setLogArg from a
 * LogNotificationObj, converting seconds to minutes. syncValuesFromUI validates the spinners and
 * writes the values back, converting minutes to seconds. guiComponentsState is rerun after loads
 * and from checkbox listeners so that enabled or visible controls follow the current selections.
 * Label text comes from static strings, which get English defaults first and then resource-bundle
 * overrides in the class initializer.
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Class for  Main Category Property Pane
 */

public class CategoryPropPaneHttpsGeneral extends JPanel
        implements ICategoryPropPane {

    /**
     * Shared by all instances; the static initializer and the catch blocks report failures through
     * it instead of propagating them.
     */
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpsGeneral.class);

    /**
     * Bundle base name that WgResourceBundleLoader resolves for every localized string below.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws, and in that case initLocalization is never reached.
     */
    static ResourceBundle res = null;

    static {
        // The order matters: defaults are assigned first so every label string is non-null even
        // when the bundle lookup or any single key fails. The static String fields declared
        // further down have no initializers, so the values set here are not reset when their
        // declarations run later in textual order.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Fills every label and message string with an English default. initLocalization only replaces
     * a value when a key resolves to non-null, so these remain for any key the bundle lacks.
     */
    private static void resourceDefaults() {
        // Alarm related labels
        strProxyAlarm = "Proxy Alarm";
        ckBoxSendNotification = "Send email notification";
        ckBoxSendSnmpTrap = "Send SNMP trap";
        lauchIntervalLbl = "Notification interval:";
        lauchIntervalUnitLbl = "minutes";
        repeatCountLbl = "Repeat count:";
        // Doubled single quotes are MessageFormat escapes, so the formatted text shows one quote
        // around the field name and {0} takes the invalid-value text from the spinner.
        launchIntervalMsg = "''Notification interval'' {0}";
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

        setDiagLogLevelTxt="Override the diagnostic log level for proxy policies that use this proxy action";
        setDiagLogLevelCommentTxt="Diagnostic log level for this proxy action";
        diagLogError = "Error";
        diagLogWarning = "Warning";
        diagLogInformation = "Information";
        diagLogDebug = "Debug";


    }

    /**
     * Each lookup overrides the default only when LocalizeUtils returns a non-null string. Any
     * Throwable is logged, and the keys not yet read keep their defaults.
     */
    private static void initLocalization() {
        try {

            String s = null;
            s = LocalizeUtils.getResStr(res, "ui.loggingTitle");
            if (s != null)
                loggingTitle = s;

            s = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
            if (s != null)
                idlTimeoutTitle = s;

            s = LocalizeUtils.getResStr(res, "ui.connIdleTimeout");
            if (s != null)
                connIdleTimeout = s;


            // connIdleTimeoutUnit ::= ui.lauchIntervalUnitLbl
            s = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
            if (s != null)
                connIdleTimeoutUnit = s;


            s = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
            if (s != null)
                loggingReports = s;

            s = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner");
            if (s != null)
                connIdleTimeoutSpinnerMsg = s;

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.idleTimeoutDescr");
            if (s != null)
                lblDesc = s;

            // Reuse the Alarm ui string for UI
            s = LocalizeUtils.getResStr(res, "ui.strProxyAlarm");
            if (s != null)
                strProxyAlarm = s;

            // Several alarm strings use keys prefixed with another pane's name, so the wording
            // matches that pane's alarm section.
            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.ui.ckBoxSendNotification.1");
            if (s != null)
                ckBoxSendNotification = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.ui.ckBoxSendSnmpTrap");
            if (s != null)
                ckBoxSendSnmpTrap = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.ui.lauchIntervalLbl");
            if (s != null)
                lauchIntervalLbl = s;

            s = LocalizeUtils.getResStr(res,
                    "ui.lauchIntervalUnitLbl");
            if (s != null)
                lauchIntervalUnitLbl = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.ui.repeatCountLbl");
            if (s != null)
                repeatCountLbl = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.msg.launchInterval");
            if (s != null)
                launchIntervalMsg = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.msg.repeatCount");
            if (s != null)
                repeatCountMsg = s;

            s = LocalizeUtils.getResStr(res,
                    "CategoryPropPaneAlarmConfig.msg.configureSNMP");
            if (s != null)
                configureSNMPMsg = s;

            // for diagnostics log level
            s=LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
            if (s!=null)
                setDiagLogLevelTxt=s;

            s=LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
            if (s!=null)
                setDiagLogLevelCommentTxt=s;

            s=LocalizeUtils.getResStr(res, "ui.diagLogError");
            if (s!=null)
                diagLogError=s;

            s=LocalizeUtils.getResStr(res, "ui.diagLogWarning");
            if (s!=null)
                diagLogWarning=s;

            s=LocalizeUtils.getResStr(res, "ui.diagLogInformation");
            if (s!=null)
                diagLogInformation=s;

            s=LocalizeUtils.getResStr(res, "ui.diagLogDebug");
            if (s!=null)
                diagLogDebug=s;


            // for the Allow TLS compliant traffic checkbox
            s=LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.allowSSLCompliantTraffic.2");
            if (s!=null) 
                allowSSLCompliantTraffic=s;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor
     */
    public CategoryPropPaneHttpsGeneral(IPropertyManager pmanager) {

        // The three steps must run in this order. jbInit builds the layout and replaces
        // spnConnIdleTimeout with an IntSpinner, initialize sets fonts and listeners on those
        // components, and guiComponentsState then sets the initial enabled and visible states. A
        // Throwable from any step is logged and the partly built pane is still returned.
        propManager = pmanager;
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
     * The title is applied before setArg and setLogArg, and both of those rely on the components
     * that this(manager) has just built.
     */
    public CategoryPropPaneHttpsGeneral(IPropertyManager manager,
                                        String title,
                                        Object hpobj,
                                        Object arg) {
        this(manager);

        setTitle(title);
        setArg(hpobj);
        setLogArg(arg);
    }


    /**
     * Each listed control gets exactly the enabled value passed in, which overrides what
     * guiComponentsState last set until that method runs again.
     */
    public void setUIViewOnly(boolean viewMode) {
        ckbSendNotification.setEnabled(viewMode);
        ckbSendSnmpTrap.setEnabled(viewMode);
        lblLauchInterval.setEnabled(viewMode);
        lblLauchIntervalUnit.setEnabled(viewMode);
        lblRepeatCount.setEnabled(viewMode);
        spnRepeatCount.setEnabled(viewMode);
        spnLauchInterval.setEnabled(viewMode);

        spnConnIdleTimeout.setEnabled(viewMode);
        ckbConnIdleTimeout.setEnabled(viewMode);
        ckbAllowSSLCompliantTraffic.setEnabled(viewMode);
        ckbLogReporting.setEnabled(viewMode);
        lblComment3.setEnabled(viewMode);

        ckbDiagLogLevel.setEnabled(viewMode);
        lblDiagLogLevelComment.setEnabled(viewMode);
        cbxDiagLogLevel.setEnabled(viewMode);

    }


    /**
     * Null fails the check, and so does any type other than LogNotificationObj.
     */
    public boolean validateLogArg(Object arg) {
        if (arg == null)
            return false;

        if (arg instanceof LogNotificationObj)
            return true;

        return false;
    }


    /**
     * Checks that the argument is an HttpsProxyActionObj.
     */
    public boolean validateArg(Object arg) {
        // Null fails the check, and so does any object that is not an HttpsProxyActionObj.
        if (arg == null)
            return false;

        if (arg instanceof HttpsProxyActionObj)
            return true;

        return false;
    }


    public void setLogArg(Object arg) {
        // The cast on the next line depends on validateLogArg having accepted arg.
        Assert.isTrue(validateLogArg(arg));
        alarmSetting = (LogNotificationObj) arg;

        // In template mode the SNMP trap checkbox is never added to the layout, so its stored
        // state is neither shown nor overwritten.
        if (!propManager.isTemplateMode()) {
            ckbSendSnmpTrap.setSelected(alarmSetting.isSnmpTrapEnabled());
        }
        // Selecting the checkbox fires its item listener only when the state actually changes, and
        // that listener calls guiComponentsState to update the interval and repeat-count controls.
        ckbSendNotification.setSelected(alarmSetting.isNotificationEnabled());


        // The model stores the interval in seconds and the spinner shows minutes, using integer
        // division; for example 900 seconds displays as 15 and 119 seconds as 1.
        spnLauchInterval
                .setValue(new Integer(alarmSetting.getLaunchInterval() / 60));
        spnRepeatCount.setValue(new Integer(alarmSetting.getRepeatCount()));
    }


    /**
     * Loads the idle timeout, TLS compliance, request logging and diagnostic level from the action
     * object into the controls, then refreshes dependent component states.
     */
    public void setArg(Object arg) {
        int timeOut;
        Assert.isTrue(validateArg(arg));

        httpsProxyActionObj = (HttpsProxyActionObj) arg;

        timeOut = httpsProxyActionObj.getIdleTimeout();
        // A timeout of zero or below means the feature is off. In that case the spinner keeps
        // whatever value it already had.
        ckbConnIdleTimeout.setSelected(timeOut > 0);


        if (timeOut > 0) {
            int minutes = timeOut / 60;


            // Positive timeouts under a minute would divide to 0; they are raised to 1 so the
            // spinner never shows a zero. For example 30 seconds displays as 1 minute and 150
            // seconds as 2.
            if (minutes == 0) {
                minutes = 1;
            }
            spnConnIdleTimeout.setValue(new Integer(minutes));
        }

        // showSslCompliance is fixed by jbInit; when it is false the checkbox is not in the layout
        // and the model's flag is neither read nor written here.
        if (showSslCompliance) {
            Boolean allowSSLTrafficBoolean = httpsProxyActionObj.getAllowSSLCompliantTraffic();

            // if DPI is enabled, the option is forced on and cannot be changed
            if (httpsProxyActionObj.isDPIEnabled()) {
                ckbAllowSSLCompliantTraffic.setSelected(true);
            } else {
                // The null check runs before the Boolean is unboxed, so a null setting is shown as
                // unchecked.
                ckbAllowSSLCompliantTraffic.setSelected(((allowSSLTrafficBoolean != null) && (allowSSLTrafficBoolean == true)));
            }
            // With DPI enabled the box stays checked and locked; otherwise the user may change it.
            ckbAllowSSLCompliantTraffic.setEnabled(!httpsProxyActionObj.isDPIEnabled());
        }


        // ckbLogReporting
        ckbLogReporting.setSelected(httpsProxyActionObj.getLogReq());

        // A null or zero level means no override: the checkbox is cleared and the combo is reset
        // to its first entry. For example a stored level of 3 checks the box and selects index 2.
        if( httpsProxyActionObj.getDiagLogLevel() == null ||
            httpsProxyActionObj.getDiagLogLevel() == 0 ) {
            ckbDiagLogLevel.setSelected(false);
            cbxDiagLogLevel.setSelectedIndex(0);
        }
        else {
            ckbDiagLogLevel.setSelected(true);
            cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(httpsProxyActionObj.getDiagLogLevel()));
        }  


        // Runs last so the idle spinner's visibility and the diagnostic combo's enablement match
        // the values just loaded, even when setSelected fired no item event.
        guiComponentsState();
    }

    /**
     * A null title is ignored so the previous label text stays.
     */
    public void setTitle(String title) {
        if (title == null)
            return;
        lblTitle.setText(title);
    }

    /**
     * Copies control values into alarmSetting and httpsProxyActionObj. It returns false after
     * showing an error and focusing the first spinner that fails IntSpinner validation. The trap
     * and notification flags, custom program and notification type are written before any spinner
     * is checked, so a false return can leave them already updated.
     */
    public boolean syncValuesFromUI() {

        String index;

        Integer nVal = null;


        if (!propManager.isTemplateMode()) {
            alarmSetting.setSnmpTrapEnabled(ckbSendSnmpTrap.isSelected());
        }

        alarmSetting
                .setNotificationEnabled(ckbSendNotification.isSelected());


        // Every save clears the custom program and sets the notification type to "Email", whatever
        // was stored before.
        alarmSetting.setCustomProgram("");
        alarmSetting.setNotificationType("Email");


        // containValidValue returns null when the spinner holds a valid value; any other result is
        // treated as an error and inserted as {0} in the message.
        index = ((IntSpinner) spnLauchInterval).containValidValue();
        if (index != null) {
            Object[] value = {index};
            String szMsg = MessageFormat.format(launchIntervalMsg, value);
            UtilDialog.error(getTopLevelAncestor(),
                    szMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnLauchInterval.requestFocusInWindow();
            return false;
        }
        index = ((IntSpinner) spnRepeatCount).containValidValue();
        if (index != null) {
            Object[] value = {index};
            String szMsg = MessageFormat.format(repeatCountMsg, value);
            UtilDialog.error(getTopLevelAncestor(),
                    szMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnRepeatCount.requestFocusInWindow();
            return false;
        }

        nVal = (Integer) spnLauchInterval.getValue();
        // Minutes shown in the UI are stored as seconds, so 15 becomes 900.
        alarmSetting.setLaunchInterval(nVal.intValue() * 60);
        nVal = (Integer) spnRepeatCount.getValue();
        alarmSetting.setRepeatCount(nVal);


        // An unchecked idle-timeout box stores 0, which setArg reads back as disabled. The spinner
        // is only validated when the box is checked.
        if (ckbConnIdleTimeout.isSelected() != true) {
            httpsProxyActionObj.setIdleTimeout(0);
        } else {
            index = ((IntSpinner) spnConnIdleTimeout).containValidValue();
            if (index != null) {

                Object[] value = {index};
                String szMsg =
                        MessageFormat.format(connIdleTimeoutSpinnerMsg,
                                value);

                UtilDialog.error(getTopLevelAncestor(),
                        szMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnConnIdleTimeout.requestFocusInWindow();
                return false;
            }
            nVal = (Integer) spnConnIdleTimeout.getValue();
            // For example 5 minutes is stored as 300 seconds.
            httpsProxyActionObj.setIdleTimeout(nVal.intValue() * 60);
        }

        if (showSslCompliance) {
            httpsProxyActionObj.setAllowSSLCompliantTraffic(ckbAllowSSLCompliantTraffic.isSelected());
        }

        httpsProxyActionObj.setLogReq(ckbLogReporting.isSelected());

        
        // Zero marks "no override" and matches the null-or-zero test in setArg; otherwise the
        // combo index is mapped to its internal level.
        if( ckbDiagLogLevel.isSelected()==false ) 
            httpsProxyActionObj.setDiagLogLevel(0);
        else 
            httpsProxyActionObj.setDiagLogLevel( uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
        

        return true;
    }


    /**
     * Set Description.
     */
    public void setDescription(String descr) {
    }

    /**
     * Lays out the pane top to bottom: title, the optional TLS checkbox, then the alarm, idle
     * timeout and logging sections. Each section is a BorderLayout panel with a bold header to the
     * north and an indented vertical panel in the center.
     */
    private void jbInit()
            throws Exception {

        VerticalFlowLayout mainLayout = new VerticalFlowLayout();
        mainLayout.setHgap(0);
        mainLayout.setVgap(0);

        setLayout(mainLayout);

        // main page title
        add(lblTitle);

        // boundary
        Border leftTopRightBorder = BorderFactory.createEmptyBorder(10, 15,
                0, 0);

        // Add the show SslCompliance checkbox
        showSslCompliance = false;
        VPMPropertyManager vpmPropManager = null;

        // The cast requires propManager to be a VPMPropertyManager.
        vpmPropManager = (VPMPropertyManager) propManager;
        // The TLS checkbox is shown only in the two listed template modes, or outside template
        // mode when the manager is in 11.4 mode and the configuration is below version 12.0. In
        // every other case showSslCompliance stays false.
        if (vpmPropManager.isTemplateMode()) {
            if (vpmPropManager.getTemplateMode() == Version.TemplateMode.v11_4 ||
                    vpmPropManager.getTemplateMode() == Version.TemplateMode.v11_9_4) {
                showSslCompliance = true;
                ckbAllowSSLCompliantTraffic.setText(allowSSLCompliantTraffic);
            }
        } else {
            if (vpmPropManager.is114Mode()) {
                if (ConfigUtils.isBelowVersion120(propManager)) {
                    showSslCompliance = true;
                    ckbAllowSSLCompliantTraffic.setText(allowSSLCompliantTraffic);
                }
            }
        }

        // add allow SSL compliant traffic
        if (showSslCompliance) {
            ckbAllowSSLCompliantTraffic.setBorder(leftTopRightBorder);
            add(ckbAllowSSLCompliantTraffic);
        }

        //
        // alarm
        JPanel mainAlarm = new JPanel(new BorderLayout(0, 3));
        mainAlarm.setBorder(leftTopRightBorder);
        add(mainAlarm);

        JPanel treeAlarm = new JPanel();
        mainAlarm.add(lblProxyAlarm, BorderLayout.NORTH);
        mainAlarm.add(treeAlarm, BorderLayout.CENTER);

        VerticalFlowLayout vlayout = new VerticalFlowLayout();
        vlayout.setHgap(0);
        vlayout.setVgap(0);


        treeAlarm.setBorder(new EmptyBorder(2, 8, 0, 0));
        treeAlarm.setLayout(vlayout);
        // Template mode leaves out the SNMP trap checkbox. initialize also skips its listener, and
        // setLogArg and syncValuesFromUI skip its value.
        if (!propManager.isTemplateMode()) {
            treeAlarm.add(ckbSendSnmpTrap);
            treeAlarm.add(Box.createVerticalStrut(2));
        }


        treeAlarm.add(ckbSendNotification);
        lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
        lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);

        JPanel paneNotify = new JPanel();
        // join pane
        treeAlarm.add(paneNotify);

        paneNotify.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

        VerticalFlowLayout notifyLayout = new VerticalFlowLayout();
        notifyLayout.setHgap(0);
        notifyLayout.setVgap(2);
        paneNotify.setLayout(notifyLayout);

        JPanel paneEmail = new JPanel(new SpringLayout());


        JPanel paneLaunchInterval = new JPanel(new SpringLayout());
        paneNotify.add(paneLaunchInterval);
        // Exactly ten children go into this SpringLayout panel (strut, label, spinner, unit, glue,
        // strut, label, spinner, strut, glue), which fills the 2-row, 5-column grid that
        // makeCompactGrid expects.
        paneLaunchInterval.add(Box.createHorizontalStrut(5));
        paneLaunchInterval.add(lblLauchInterval);
        paneLaunchInterval.add(spnLauchInterval);
        paneLaunchInterval.add(lblLauchIntervalUnit);

        paneLaunchInterval.add(Box.createHorizontalGlue());
        paneLaunchInterval.add(Box.createHorizontalStrut(5));
        paneLaunchInterval.add(lblRepeatCount);
        paneLaunchInterval.add(spnRepeatCount);
        paneLaunchInterval.add(Box.createHorizontalStrut(1));
        paneLaunchInterval.add(Box.createHorizontalGlue());


        // The preferred and maximum widths are pinned to 60 pixels while the natural height is
        // kept, so both spinners have the same compact size.
        Dimension min = spnLauchInterval.getPreferredSize();
        spnLauchInterval.setPreferredSize(new Dimension(60, min.height));
        spnLauchInterval.setMaximumSize(new Dimension(60, min.height));
        min = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(60, min.height));
        spnRepeatCount.setMaximumSize(new Dimension(60, min.height));

        SpringUtilities.makeCompactGrid(paneLaunchInterval, 2, 5, //rows, cols
                0, 0,        //initX, initY
                11, 5);       //xPad, yPad


        //
        // timeout
        HttpsProxyActionObj hpobj =
                new HttpsProxyActionObj("", "", false);
        // This replaces the plain JSpinner created by the field initializer; syncValuesFromUI
        // casts this spinner to IntSpinner. The default comes from a fresh action object's idle
        // timeout in seconds, divided by 60. Because 35791394 × 60 = 2147483640, just below
        // Integer.MAX_VALUE, converting values up to that bound to seconds cannot overflow an int.
        spnConnIdleTimeout = new IntSpinner(hpobj.getIdleTimeout() / 60,
                1, 35791394, 1);

        JPanel mainIdleTimeout = new JPanel(new BorderLayout(0, 3));
        mainIdleTimeout.setBorder(leftTopRightBorder);
        add(mainIdleTimeout);

        JPanel treeIdleTimeout = new JPanel();
        mainIdleTimeout.add(lblIdleTimeout, BorderLayout.NORTH);
        mainIdleTimeout.add(treeIdleTimeout, BorderLayout.CENTER);

        // vlayout is the same object already installed on treeAlarm, so horizontal fill also
        // applies to the alarm section when it is laid out, and later to treeLogging.
        vlayout.setHorizontalFill(true);
        treeIdleTimeout.setBorder(new EmptyBorder(2, 8, 0, 0));
        treeIdleTimeout.setLayout(vlayout);
        JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        treeIdleTimeout.add(pane1);
        treeIdleTimeout.add(Box.createVerticalStrut(3));
        treeIdleTimeout.add(lblDescr1);

        JPanel pane3 = new JPanel(new SpringLayout());
        pane1.add(pane3);
        // Five children match the 1-row, 5-column grid passed to makeCompactGrid below.
        pane3.add(ckbConnIdleTimeout);
        pane3.add(Box.createHorizontalStrut(1));
        pane3.add(spnConnIdleTimeout);
        pane3.add(lblComment3);
        pane3.add(Box.createHorizontalGlue());

        min = spnConnIdleTimeout.getPreferredSize();
        spnConnIdleTimeout
                .setPreferredSize(new Dimension(100, min.height));
        spnConnIdleTimeout
                .setMaximumSize(new Dimension(100, min.height));

        SpringUtilities.makeCompactGrid(pane3, 1, 5, //rows, cols
                0, 0,        //initX, initY
                6, 3);       //xPad, yPad


        //
        // logging
        JPanel mainLogging = new JPanel(new BorderLayout(0, 3));
        mainLogging.setBorder(leftTopRightBorder);
        add(mainLogging);

        JPanel treeLogging = new JPanel();
        mainLogging.add(lblLogging, BorderLayout.NORTH);
        mainLogging.add(treeLogging, BorderLayout.CENTER);

        treeLogging.setBorder(new EmptyBorder(2, 8, 0, 0));
        treeLogging.setLayout(vlayout);
        treeLogging.add(ckbLogReporting);

        treeLogging.add(Box.createVerticalStrut(5));

        // The diagnostic override checkbox has its own row. The next row indents the label and
        // combo by 20 pixels so they read as subordinate to it.
        JPanel diagLogLevelPa = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        treeLogging.add(diagLogLevelPa);

	diagLogLevelPa.add(ckbDiagLogLevel);

        treeLogging.add(Box.createVerticalStrut(2));

        JPanel diagLogLevelPa2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        treeLogging.add(diagLogLevelPa2);
        diagLogLevelPa2.add(Box.createHorizontalStrut(20));
        diagLogLevelPa2.add(lblDiagLogLevelComment);
        diagLogLevelPa2.add(Box.createHorizontalStrut(11));
        diagLogLevelPa2.add(cbxDiagLogLevel);

        // Adds 20 pixels to the combo's natural width while keeping its height.
        min = cbxDiagLogLevel.getPreferredSize();
        cbxDiagLogLevel
            .setPreferredSize(new Dimension(min.width + 20 , min.height));

    }


    /**
     * Initialize ui
     */
    private void initialize() {
        // set title fonts to bold type
        Font f = lblTitle.getFont();
        // Bolds the page title. The three section headers are bolded using the alarm header's font
        // name and size, so they share one font.
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        f = lblProxyAlarm.getFont();
        lblProxyAlarm.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblIdleTimeout.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblLogging.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        // The action adapter runs the SNMP prompt handler, and the item adapter re-evaluates which
        // alarm controls are enabled.
        ckbSendNotification.addActionListener(new CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter(this));
        ckbSendNotification.addItemListener(new CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter(this));
        // Without this listener in template mode, no SNMP prompt can appear, and the trap checkbox
        // is not in the layout in that mode anyway.
        if (!propManager.isTemplateMode()) {
            ckbSendSnmpTrap.addActionListener(new CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter(this));
        }

        // Anonymous listeners let the idle-timeout and diagnostic checkboxes update dependent
        // controls as soon as they toggle.
        ckbConnIdleTimeout.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                guiComponentsState();
            }
        });

        ckbDiagLogLevel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                guiComponentsState();
            }
        });
    }

    /**
     * This method enables/disables necessary components according to
     * current user inputs.
     */
    protected void guiComponentsState() {
        // Interval and repeat-count controls are enabled only while email notification is checked.
        boolean enabled = ckbSendNotification.isSelected();

        lblLauchInterval.setEnabled(enabled);
        spnLauchInterval.setEnabled(enabled);
        lblLauchIntervalUnit.setEnabled(enabled);
        lblRepeatCount.setEnabled(enabled);
        spnRepeatCount.setEnabled(enabled);


        enabled = false;
        if (ckbConnIdleTimeout.isSelected()) {
            enabled = true;
        }
        // The idle-timeout spinner and its unit label are hidden, not disabled, when the timeout
        // checkbox is clear, so the row collapses to the checkbox alone.
        spnConnIdleTimeout.setVisible(enabled);
        lblComment3.setVisible(enabled);

        // The diagnostic label and combo follow the override checkbox, so the level can only be
        // picked while an override is requested.
        lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
        cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());

    }

    /**
     * Called through the item adapter each time the notification checkbox changes state.
     */
    void ckbSendNotification_itemStateChanged(ItemEvent e) {
        guiComponentsState();

    }

    /**
     * Refreshes states only on selection events; deselection events are ignored.
     */
    void rdbCustomProgram_itemStateChanged(ItemEvent e) {

        try {

            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

    }

    /**
     * Reached through the notification checkbox's action adapter. It runs the SNMP confirmation
     * flow when the trap checkbox is selected, and any Throwable is logged.
     */
    void ckbSendNotification_actionPerformed(ActionEvent e) {

        try {
            if (ckbSendSnmpTrap.isSelected()) {
                if (ConfigUtils.isSnmpEnabled(propManager)) {
                    return;
                }
                Container parentFrame = this.getTopLevelAncestor();
                int result = UtilDialog.confirm_yes_no(
                        parentFrame,
                        configureSNMPMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                if (result == 1) {  // No
                    ckbSendSnmpTrap.setSelected(false);
                } else {
                    SNMPPropDialog dlg = null;
                    if (parentFrame instanceof Dialog) {
                        dlg = new SNMPPropDialog((Dialog) parentFrame,
                                propManager,
                                true);
                    } else {
                        dlg = new SNMPPropDialog((Frame) parentFrame,
                                propManager,
                                true);
                    }
                    dlg.snapToCenter(parentFrame);
                    dlg.setVisible(true);
                    if (ConfigUtils.isSnmpEnabled(propManager)) {
                        return;
                    }
                    ckbSendSnmpTrap.setSelected(false);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * When the trap checkbox becomes selected and SNMP is not enabled, the user is asked whether
     * to configure it. A "No" answer (result 1) clears the checkbox. Otherwise an SNMP dialog
     * opens, parented to the top-level Dialog or Frame. After setVisible returns, SNMP is checked
     * again and the checkbox is cleared if it is still disabled. Deselecting does nothing.
     */
    void ckbSendSnmpTrap_actionPerformed(ActionEvent e) {

        try {
            if (ckbSendSnmpTrap.isSelected()) {
                if (ConfigUtils.isSnmpEnabled(propManager)) {
                    return;
                }
                Container parentFrame = this.getTopLevelAncestor();
                int result = UtilDialog.confirm_yes_no(
                        parentFrame,
                        configureSNMPMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                if (result == 1) {  // No
                    ckbSendSnmpTrap.setSelected(false);
                } else {
                    SNMPPropDialog dlg = null;
                    // SNMPPropDialog has separate Dialog and Frame constructors, so the ancestor's
                    // actual type decides which one is used.
                    if (parentFrame instanceof Dialog) {
                        dlg = new SNMPPropDialog((Dialog) parentFrame,
                                propManager,
                                true);
                    } else {
                        dlg = new SNMPPropDialog((Frame) parentFrame,
                                propManager,
                                true);
                    }
                    dlg.snapToCenter(parentFrame);
                    dlg.setVisible(true);
                    if (ConfigUtils.isSnmpEnabled(propManager)) {
                        return;
                    }
                    ckbSendSnmpTrap.setSelected(false);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Finds the position of level in diagLogLevelsInternal by linear search. A null or unknown
     * level gives 0, the first entry; for example level 4 gives index 3 and level 9 gives 0.
     */
    private int diagLogLevelToUIIndex(Integer level) {

        if( level==null )
            return 0;

        int lvlLen = diagLogLevelsInternal.length;

        int ii;
        for(ii=0;ii<lvlLen;ii++) {
            if( diagLogLevelsInternal[ii].equals(level) )
                return ii;
        }
        
        return 0;
    }

    /**
     * Maps a combo index to its internal level. An out-of-range index, such as -1 when nothing is
     * selected, falls back to level 1, the first entry.
     */
    private Integer uiIndexTodiagLogLevel(int uiIdx) {

        try {
            return  diagLogLevelsInternal[uiIdx];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return 1;
        }
    }

    /**
     * Returns the checkbox whether or not jbInit added it to the layout.
     */
    public JCheckBox getCkbAllowSSLCompliantTraffic() {
        return ckbAllowSSLCompliantTraffic;
    }




    static String idlTimeoutTitle;
    static String idleTimeoutDescr;
    static String connIdleTimeout;
    static String connIdleTimeoutUnit;
    static String allowSSLCompliantTraffic;
    static String loggingTitle;
    static String loggingReports;
    static String connIdleTimeoutSpinnerMsg;

    /**
     * Instance initializers run after the class initializer, so lblDesc already holds its default
     * or localized text when this copy is taken, despite the later declaration.
     */
    private final String DESCR1 = lblDesc;
    static String lblDesc;

    static String ckBoxSendNotification;
    static String strProxyAlarm;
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

    /**
     * Built per instance from the static strings, which are already localized by then. The order
     * must match diagLogLevelsInternal because the combo index is used directly as the array
     * index.
     */
    private String[] diagLogLevels = {
        diagLogError,
        diagLogWarning,
        diagLogInformation,
        diagLogDebug
    };

    // internal diagnostic log level values, in the same order as diagLogLevels
    private Integer[] diagLogLevelsInternal = {
        1,
        2,
        3,
        4
    };


    /**
     * Variables
     */
    private HttpsProxyActionObj httpsProxyActionObj;

    /**
     * Supplies template mode, SNMP status and version checks to jbInit, initialize, setLogArg,
     * syncValuesFromUI and the SNMP handlers.
     */
    private IPropertyManager propManager;
    /**
     * Overwritten in jbInit; it decides both whether the TLS checkbox is laid out and whether
     * setArg and syncValuesFromUI touch the model's flag.
     */
    private boolean showSslCompliance = true;


    // Dialog title
    private JLabel lblTitle = new JLabel(" ");


    // For Proxy Alarm Setting
    LogNotificationObj alarmSetting;

    private JLabel lblProxyAlarm = new JLabel(strProxyAlarm);
    private JCheckBox ckbSendNotification =
            new JCheckBox(ckBoxSendNotification);
    private JCheckBox ckbSendSnmpTrap =
            new JCheckBox(ckBoxSendSnmpTrap);


    private JLabel lblLauchInterval = new JLabel(lauchIntervalLbl);
    private JLabel lblLauchIntervalUnit =
            new JLabel(lauchIntervalUnitLbl);
    private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
    /**
     * Created while instance fields are initialized, before jbInit adds them to panels.
     */
    private JSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1);
    private JSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1);

    private JLabel lblIdleTimeout = new JLabel(idlTimeoutTitle);
    /**
     * Placeholder only; jbInit replaces it with an IntSpinner before layout and listener setup.
     */
    private JSpinner spnConnIdleTimeout = new JSpinner();

    private JLabel lblLogging = new JLabel(loggingTitle);
    private JCheckBox ckbLogReporting = new JCheckBox(loggingReports);

    // comment3 for Connection idle timeout setting = minutes
    private JLabel lblComment3 = new JLabel(connIdleTimeoutUnit);

    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JCheckBox ckbConnIdleTimeout = new JCheckBox(connIdleTimeout);

    /**
     * Its text is set again in jbInit only when the checkbox is going to be shown.
     */
    private JCheckBox ckbAllowSSLCompliantTraffic = new JCheckBox(allowSSLCompliantTraffic);

    private JCheckBox ckbDiagLogLevel     = new JCheckBox(setDiagLogLevelTxt);
    /**
     * Filled with the localized level names, so its indices line up with diagLogLevelsInternal.
     */
    private JComboBox cbxDiagLogLevel     = new JComboBox<String>(diagLogLevels);
    private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

}

/**
 * Forwards the notification checkbox's action events to the pane's handler through a held
 * reference to the pane.
 */
class CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter
        implements java.awt.event.ActionListener {

    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_ckbSendNotification_actionAdapter(
            CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ckbSendNotification_actionPerformed(e);
    }
}

/**
 * Forwards item events from the notification checkbox so the pane can re-enable or disable the
 * alarm timing controls.
 */
class CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter
        implements ItemListener {

    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_ckbSendNotification_itemAdapter(
            CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.ckbSendNotification_itemStateChanged(e);
    }
}

/**
 * Forwards trap checkbox actions to the SNMP prompt handler; initialize registers it only outside
 * template mode.
 */
class CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter
        implements java.awt.event.ActionListener {

    CategoryPropPaneHttpsGeneral adaptee;

    CategoryPropPaneHttpsGeneral_ckbSendSnmpTrap_actionAdapter(
            CategoryPropPaneHttpsGeneral adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ckbSendSnmpTrap_actionPerformed(e);
    }
}
