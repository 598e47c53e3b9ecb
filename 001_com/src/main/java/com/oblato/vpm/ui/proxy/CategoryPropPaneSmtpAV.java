/*
 * Builds a Swing properties pane for the antivirus settings of an SMTP proxy action: the action,
 * alarm and log settings for when a virus is found and for when a scan fails, plus how much of
 * each file to scan. Labels start as English defaults and are overridden from a resource bundle
 * when the class loads, and instance fields read them at construction. The constructor reads model
 * limits through the property manager and builds the layout. setArg then copies an
 * SmtpProxyActionObj into the widgets, syncValuesFromUI or syncGavEntry write the widgets back,
 * and populateGavEntry reloads them. In template mode a per-model table replaces the single
 * kilobyte spinner, and every method that touches the scan limit branches on
 * propManager.isTemplateMode().
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Properties pane for Smtp proxy: AntiVirus
 */
public class CategoryPropPaneSmtpAV extends JPanel implements ICategoryPropPane {
    /**
     * Declared above the static block, so it is already set when that block logs a failure.
     */
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpAV.class);

    /**
     * Bundle base name passed to WgResourceBundleLoader in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws, and then no localized strings are applied.
     */
    static ResourceBundle res = null;

    //Resources
    private static String descriptionLbl;
    /**
     * Each of these strings gets an English value in resourceDefaults, which initLocalization may
     * replace per key. Both run during class initialization, before any instance field below reads
     * the strings.
     */
    private static String errLbl;
    private static String dropConnection;
    private static String autoBlockSource;
    private static String chkBoxAlarm;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
    private static String configureQuarantineServerMsg;
    private static String strVB;
    private static String strGAV;
    private static String actionBorderTitle;
    private static String allowEmail;
    private static String lockMessageContent;
    private static String removeMsgParts;
    private static String quarantineEmail;
    private static String logRangeReq;

    private static String tempLbl;
    private static String byteCountLimitMsg;
    private static String fileScanBorderTitle;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;

    private static String lblKB;
    private static String lblMB;

    private static String perModelLbl;
    private static String tmpltLicenseInfoLbl;

    /**
     * Formatted per instance with the scan action as argument {0}. lblDescription starts with this
     * text, but initialize replaces it with a call that passes different arguments.
     */
    final String COMMENT = MessageFormat.format(descriptionLbl, ConfigConst.PROXY_RULE_ACTION_SCAN);
    /**
     * Captured at construction and used as the explanatory text of the non-template file-scan box.
     */
    final String FILE_SCAN_COMMENT = tempLbl;

    /**
     * Order is significant: indexes 0 to 5 mean allow, lock, strip, quarantine, drop and block in
     * the if-chains of setArg, populateGavEntry, syncValuesFromUI and syncGavEntry. Reordering
     * these entries requires changing all eight chains. Both action combo boxes are built from
     * this array.
     */
    private String[] avScanOptions = {
        allowEmail,
        lockMessageContent,
        removeMsgParts,
        quarantineEmail,
        dropConnection,
        autoBlockSource
    };

    private String[] avScanUnits = {
        lblMB,
        lblKB
    };

    /**
     * Model limits in kilobytes from ModelInfo, as the clamping in setArg reads them: [0] is the
     * default used for a zero limit, [1] the minimum and [2] the maximum. Set only outside
     * template mode.
     */
    private int[] scanInfo = null;
    private IPropertyManager propManager;

    /**
     * The action object being edited. setArg sets it, and the sync and populate methods
     * dereference it, so setArg must run first.
     */
    SmtpProxyActionObj smtpProxyActionObj;

    /**
     * A single space rather than empty text gives the title label a nonzero preferred height
     * before setTitle runs.
     */
    private JLabel lblTitle = new JLabel(" ");

    // Virus Found fields
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    /**
     * The virus-found row: these controls map to isAlarm, isLog and getAction of getVirusFound().
     */
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    /**
     * Empty and hidden when licensed. setArg fills it with one of two messages otherwise.
     */
    private JLabel lblLicenseInfo = new JLabel("");

    // Category description
    private JLabel lblDescription = new JLabel(COMMENT);

    // File scan limit fields
    private JLabel     lblFileScan  = new JLabel(chkBoxFileScan);
    /**
     * Fixed to kilobytes because the spinner works in KB while the action object stores bytes.
     */
    private JLabel     lblLimitScanUnit = new JLabel(lblKB);
    /**
     * Starting values only. Outside template mode, initialize and setArg replace the ranges with
     * those from scanInfo.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

    // per model file scan limit fields
    private Object[][] avPerModelEntries = null;
    /**
     * Created only in template mode, by createFileScanPerModelPanel, so each use below sits behind
     * an isTemplateMode() check.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    /**
     * Loaded only in template mode by initData.
     */
    private ImageIcon warningIcon = null;

    // AV Error fields
    private JLabel lblError = new JLabel(errLbl);
    /**
     * The scan-error row: these controls map to isAlarm, isLog and getAction of getAvError().
     */
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);
    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);

    /**
     * Service name inserted into the license and description messages. initialize assigns it again
     * before building the description.
     */
    private String avService = strGAV;

    /**
     * Sets an English fallback for every label and runs first in the static block, so a missing
     * bundle or key still leaves usable text. Doubled single quotes are MessageFormat escapes, so
     * ''{0}'' renders the argument between single quotes.
     */
    private static void resourceDefaults() {
        descriptionLbl = "<html>To activate the antivirus functionality, you must use the action ''{0}'' for desired rules of categories: ''Content Types'' and ''Filenames''.</html>";

        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";

        chkBoxAlarm = "Alarm";

        virusFoundLbl  = "When a virus is detected";
        errLbl = "When a scan error occurs:";

        licenseInfoLbl = "No {0} license";

        actionBorderTitle = "Actions";

        allowEmail = "<html><b>Allow:</b> allow the email";
        lockMessageContent = "<html><b>Lock:</b> lock message content";
        removeMsgParts = "<html><b>Remove:</b> remove message parts";
        quarantineEmail = "<html><b>Quarantine:</b> quarantine the email";

        logRangeReq = "Log this action";

        configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";

        tempLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file. The Firebox does not scan data past this limit. This allows large files to pass with partial scanning.</html>";

        chkBoxFileScan = "Limit scanning to first";

        limitScanUnitLbl = "kilobyte(s)";

        byteCountLimitMsg = "File scan limits (in {0}) : {1}";

        fileScanBorderTitle = "File Scan";

        strVB  = "VirusBlocker";
        strGAV = "Gateway AntiVirus";

        lblKB = "kilobytes";
        lblMB = "megabytes";

        perModelLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file per model. " +
                      "The Firebox does not scan data past this limit. " +
                      "This allows large files to pass with partial scanning. " +
                      "All values are in kilobytes.</html>";

        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    }

    /**
     * Replaces a default only when the bundle returns a non-null string for its key, so absent
     * keys keep the English text. A single try covers every lookup: an exception on one key leaves
     * that key and all later ones at their defaults.
     */
    private static void initLocalization() {
        try {
            String s;

            if ((s = LocalizeUtils.getResStr(res, "ui.virusFoundLbl")) != null) {
                virusFoundLbl  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.strVB")) != null) {
                strVB  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.strGAV")) != null) {
                strGAV  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.lblKB")) != null) {
                lblKB  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.lblMB")) != null) {
                lblMB  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.tempLbl")) != null) {
                tempLbl  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan")) != null) {
                chkBoxFileScan  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl")) != null) {
                limitScanUnitLbl  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "msg.byteCountLimit")) != null) {
                byteCountLimitMsg = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle")) != null) {
                fileScanBorderTitle = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl")) != null) {
                licenseInfoLbl  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.errLbl")) != null) {
                errLbl  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm")) != null) {
                chkBoxAlarm  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.dropConnection")) != null) {
                dropConnection  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.autoBlockSource")) != null) {
                autoBlockSource  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.actionBorderTitle")) != null) {
                actionBorderTitle  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.activateAntiVirusLbl")) != null) {
                descriptionLbl = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.allowEmail")) != null) {
                allowEmail  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.lockMessageContent")) != null) {
                lockMessageContent  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.removeMsgParts")) != null) {
                removeMsgParts  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.quarantineEmail")) != null) {
                quarantineEmail  = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.logRangeReq")) != null) {
                logRangeReq = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer")) != null) {
                configureQuarantineServerMsg = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.perModelLbl")) != null) {
                perModelLbl = s;
            }
            if ((s = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) != null) {
                tmpltLicenseInfoLbl = s;
            }
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }

    static {
        // The order is defaults, then the bundle, then the overrides. If getBundle throws,
        // initLocalization is skipped and all defaults remain.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    /**
     * The steps must run in this order. propManager is needed by initData, which loads the
     * scanInfo or per-model entries that jbInit and initialize read. Any exception is logged and
     * swallowed, so the pane may come back partly built.
     */
    public CategoryPropPaneSmtpAV(IPropertyManager propManager) {

        try {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }

    /**
     * Delegates to the one-argument constructor, then applies the title and the argument. setArg
     * asserts that the argument is an SmtpProxyActionObj.
     */
    public CategoryPropPaneSmtpAV(IPropertyManager propManager,
                                  String           title,
                                  Object           arg) {

        this(propManager);
        this.setTitle(title);
        this.setArg(arg);
    }

    /**
     * Sets the enabled state of each action control to the flag as passed. Only the scan-limit
     * control that exists in the current mode is touched: the table and its scroll pane in
     * template mode, the spinner otherwise.
     */
    public void setUIViewOnly(boolean viewOnly) {

        ckbVirusFoundAlarm.setEnabled(   viewOnly);
        ckbVirusFoundLog.setEnabled(     viewOnly);
        cbxVirusFoundAction.setEnabled(  viewOnly);

        ckbErrorAlarm.setEnabled(viewOnly);
        ckbErrorLog.setEnabled(  viewOnly);
        cbxErrorAction.setEnabled(viewOnly);

        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(viewOnly);
            avTable.setEnabled(viewOnly);
        } else {
            spnLimitScan.setEnabled(viewOnly);
        }
    }

    /**
     * Returns true only for a non-null SmtpProxyActionObj.
     */
    public boolean validateArg(Object arg) {

        if (arg == null) {
            return false;
        }

        if (arg instanceof SmtpProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the action object into the widgets in this order: license state, the two action rows,
     * the scan limit, and finally, outside template mode, enables the controls only when licensed.
     */
    public void setArg(Object arg) {

        Assert.isTrue(validateArg(arg));
        smtpProxyActionObj = (SmtpProxyActionObj)arg;

        // Licensed means a feature status of zero or more, or failing that, an expired AV feature
        // whose key type is subscription. A missing license manager or an exception during the
        // check leaves this false.
        boolean isLicensed = false;
        ILicenseManager ifc = propManager.getLicenseManager();

        if (ifc == null) {
            logger.error("The license manager is not available");
        }
        else {
            try {
                if (ifc.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
                    isLicensed = true;
                }
                else {
                    Feature feature = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);

                    if ( (feature != null) && (feature.keyType.equals("subscription")) ) {
                        isLicensed = true;
                    }
                }

            } catch (Throwable exp) {
                exp.printStackTrace();
                logger.error(exp.getMessage(), exp);
            }
        }

        // There are three label states: hidden when licensed, the template wording in template
        // mode, and otherwise the no-license wording with its icon cleared. Both wordings insert
        // avService as {0}.
        if (isLicensed) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        }
        else if ( propManager.isTemplateMode() ) {
            lblLicenseInfo.setText( MessageFormat.format(tmpltLicenseInfoLbl, avService) );
            lblLicenseInfo.setVisible(true);
        }
        else {
            lblLicenseInfo.setText( MessageFormat.format(licenseInfoLbl, avService) );
            lblLicenseInfo.setIcon(null);
            lblLicenseInfo.setVisible(true);
        }

        ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());

        String act = smtpProxyActionObj.getVirusFound().getAction();

        if (act == null) {
            act = "";
        }

        // An unknown or null action (null was turned into an empty string above) falls back to
        // index 2, the strip entry. Example: the drop action gives index 4, the fifth entry of
        // avScanOptions.
        int idx = 2;

        if (act.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            idx = 0;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            idx = 1;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            idx = 2;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            idx = 3;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
            idx = 4;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
            idx = 5;
        }

        cbxVirusFoundAction.setSelectedIndex(idx);

        ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());

        act = smtpProxyActionObj.getAvError().getAction();

        if (act == null) {
            act = "";
        }

        // Reset to the same strip fallback for the scan-error action.
        idx = 2;

        if (act.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            idx = 0;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            idx = 1;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            idx = 2;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            idx = 3;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
            idx = 4;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
            idx = 5;
        }

        cbxErrorAction.setSelectedIndex(idx);

        if ( !propManager.isTemplateMode() ) {
            // The ranges are reapplied from scanInfo before the value is set, so the clamp below
            // matches the spinner's limits.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);

            // The stored value is in bytes, and integer division truncates to kilobytes. Example:
            // 2,097,152 bytes gives 2048, and 1,500 bytes gives 1.
            int limit = smtpProxyActionObj.getAvFileScanLimit() / 1024;

            // A limit of 0 falls back to the default value
            if (limit == 0) {
                // Any stored value below 1024 bytes, including 0, divides to 0 here, so the model
                // default scanInfo[0] is shown.
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            }
            // Clamp the value to the allowed range
            else if (limit > scanInfo[2]) {
                // Example: with a maximum of 20480, a stored limit of 30720 KB is shown as 20480.
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            }
            else if (limit < scanInfo[1]) {
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            }
            else {
                spnLimitScan.setValue(limit);
            }
        }
        else {
            // Populate the table with the per model values.

            avTable.setCurrentPerModelValues(smtpProxyActionObj.getAvFileScanLimitPerModel());
        }

        // License-based enabling applies only outside template mode. In template mode these
        // controls keep whatever enabled state they already had.
        if ( !propManager.isTemplateMode() ) {
            cbxVirusFoundAction.setEnabled(isLicensed);
            ckbVirusFoundAlarm.setEnabled(isLicensed);
            ckbVirusFoundLog.setEnabled(isLicensed);

            cbxErrorAction.setEnabled(isLicensed);
            ckbErrorAlarm.setEnabled(isLicensed);
            ckbErrorLog.setEnabled(isLicensed);

            spnLimitScan.setEnabled(isLicensed);
        }

        // Hook run after every load.
        guiComponentsState();
    }

    /**
     * A null title leaves the current text unchanged.
     */
    public void setTitle(String title) {

        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Writes both action rows into the action object before any check, then may prompt for the
     * quarantine server and validates the scan limit. A false result tells the caller the edit
     * failed, but the action, alarm and log settings are already stored by then.
     */
    public boolean syncValuesFromUI() {
        boolean isQuarantine = false;

        smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        int      idx = cbxVirusFoundAction.getSelectedIndex();
        // Used when the selected index is outside 0 to 5, for example -1 when nothing is selected.
        // The mapping is the reverse of the one in setArg.
        String   act = ConfigConst.PROXY_RULE_ACTION_STRIP;

        if (idx == 0) {
            act = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
        else if (idx == 1) {
            act = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else if (idx == 2) {
            act = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        else if (idx == 3) {
            act = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
        }
        else if (idx == 4) {
            act = ConfigConst.PROXY_RULE_ACTION_DROP;
        }
        else if (idx == 5) {
            act = ConfigConst.PROXY_RULE_ACTION_BLOCK;
        }

        smtpProxyActionObj.getVirusFound().setAction(act);
        // Records whether either row chose quarantine. The error row below ORs its own result into
        // this.
        isQuarantine = act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE);

        smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());

        idx = cbxErrorAction.getSelectedIndex();
        act = ConfigConst.PROXY_RULE_ACTION_STRIP;

        if (idx == 0) {
            act = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
        else if (idx == 1) {
            act = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else if (idx == 2) {
            act = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        else if (idx == 3) {
            act = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
        }
        else if (idx == 4) {
            act = ConfigConst.PROXY_RULE_ACTION_DROP;
        }
        else if (idx == 5) {
            act = ConfigConst.PROXY_RULE_ACTION_BLOCK;
        }

        smtpProxyActionObj.getAvError().setAction(act);
        isQuarantine = (act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE) || isQuarantine);

        // The prompt appears only when a QuarantineHelper object exists and is not configured.
        // With no helper object, the save continues without asking.
        if (isQuarantine) {
            String helperName = "QuarantineHelper";
            QuarantinePHelperObj helper = (QuarantinePHelperObj) propManager.getProp("proxy-helper", helperName);
            if (helper != null) {
                if (! helper.isConfigured()) {

                    String msg = MessageFormat.format(configureQuarantineServerMsg, ConfigConst.PROXY_RULE_ACTION_QUARANTINE) ;
                    // 1, 2 and -1 all abort the save with false. Only 0 opens the server dialog.
                    int opt = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if ( (1  == opt) ||
                         (2  == opt) ||
                         (-1 == opt) ) {
                        return false; 
                    }
                    else if (0 == opt) { // here the answer was 'Yes'
                        boolean helperCreated = true;
                        Container topParent = getTopLevelAncestor();
                        CommonPropDialog dlg;
                        // The dialog's owner must match the type of the top-level ancestor: a
                        // Dialog when this pane sits in one, otherwise a Frame.
                        if (topParent instanceof Dialog) {
                            dlg =  new QuarantineServerDialog((Dialog)topParent, propManager, helperCreated);
                        } else {
                            dlg =  new QuarantineServerDialog((Frame)topParent, propManager, helperCreated);
                        }
                        dlg.snapToCenter(topParent);
                        dlg.setVisible(true);

                        // Read again after the dialog has been shown, so whatever it saved into
                        // propManager is checked. A helper that is still unconfigured aborts the
                        // save, while a helper that is now missing lets it continue.
                        helper = (QuarantinePHelperObj) propManager.getProp("proxy-helper", helperName);
                        if (helper != null) {
                            if (! helper.isConfigured()) {
                                // the server is still not configured
                                return false;
                            }
                        }
                    }

                }
            }
        }

        if ( !propManager.isTemplateMode() ) {
            // A non-null result from containValidValue is the spinner's error text. It is shown as
            // {1} with the kilobyte unit as {0}, and focus then returns to the spinner.
            String errorMsg = spnLimitScan.containValidValue();
            if (errorMsg != null) {
                errorMsg = MessageFormat.format(byteCountLimitMsg, lblKB, errorMsg);
                UtilDialog.error(getTopLevelAncestor(), errorMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false ;
            }
            // Converts kilobytes back to bytes. Example: 1024 KB is stored as 1,048,576.
            int kb = spnLimitScan.getLegalValue();
            smtpProxyActionObj.setAvFileScanLimit(kb*1024);
        }
        else {
            // Store the per model values into the action object

            if ( !avTable.saveValues() ) {
                // A failed table save stops here without storing any per-model values.
                return false;
            }

            smtpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }

        return true;

    }

    public void setDescription(String desc) {

    } // end setDescription

    /**
     * Builds the fixed widget tree: the title on top, then a vertical column holding the license
     * label, the description, the Actions box and the file-scan box for the current mode. Must run
     * after initData, because the per-model box needs avPerModelEntries.
     */
    private void jbInit() throws Exception {

        // Sub-panel components attributes
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        //Main component attributes
        this.setLayout(new BorderLayout(0, 2));

        // Title
        this.add(lblTitle, BorderLayout.NORTH);

        // Main panel
        JPanel topPanel = new JPanel();
        this.add(topPanel, BorderLayout.CENTER);

        // set layout with defaults
        VerticalFlowLayout vfl = new VerticalFlowLayout();

        vfl.setHgap(0);
        vfl.setVgap(5);

        // Add the components
        topPanel.setLayout(vfl) ;
        topPanel.setBorder(new EmptyBorder(3, 0, 0, 0));
        topPanel.add(lblLicenseInfo);
        topPanel.add(lblDescription);

        //////////////////////////////////////////
        // Actions Box layout
        //////////////////////////////////////////

        // Actions panel
        JPanel actionPanel = new JPanel();
        topPanel.add(actionPanel);

        Dimension dimVirusFoundAction = cbxVirusFoundAction.getPreferredSize();
        Dimension dimErrorAction = cbxErrorAction.getPreferredSize();
        // Both combo boxes get the wider of their two preferred widths plus 10 pixels, so the
        // check boxes after them start at the same x in both rows. Example: widths of 180 and 200
        // give 210 for each.
        int mw = Math.max(dimVirusFoundAction.width, dimErrorAction.width) + 10;
        cbxVirusFoundAction.setPreferredSize(new Dimension(mw, dimVirusFoundAction.height));
        cbxErrorAction.setPreferredSize( new Dimension(mw, dimErrorAction.height));

        // Create the title
        TitledBorder border = new TitledBorder(
                                BorderFactory.createEtchedBorder(
                                    Color.white, new Color(148, 145, 140)),
                                    actionBorderTitle);
        // An etched titled border outside, with inner padding of 6 pixels on the left and 5 at the
        // bottom and right. Both file-scan boxes repeat the same border.
        CompoundBorder compBorder = BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 6, 5, 5));

        // Now lay out the actions panel
        VerticalFlowLayout vfl2 = new VerticalFlowLayout();

        vfl2.setHgap(0);
        vfl2.setVgap(2);

        actionPanel.setLayout(vfl2);
        actionPanel.setBorder(compBorder);
        actionPanel.add(lblVirusFound);

        // Virus found panel
        JPanel virusFoundPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(virusFoundPanel);
        virusFoundPanel.add(cbxVirusFoundAction);
        virusFoundPanel.add(Box.createHorizontalStrut(11));
        virusFoundPanel.add(ckbVirusFoundAlarm);
        virusFoundPanel.add(Box.createHorizontalStrut(7));
        virusFoundPanel.add(ckbVirusFoundLog);

        actionPanel.add(Box.createVerticalStrut(2));
        actionPanel.add(lblError);

        // avError panel
        JPanel avErrorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(avErrorPanel);

        avErrorPanel.add(cbxErrorAction);
        avErrorPanel.add(Box.createHorizontalStrut(11));
        avErrorPanel.add(ckbErrorAlarm);
        avErrorPanel.add(Box.createHorizontalStrut(7));
        avErrorPanel.add(ckbErrorLog);

        // Only one of the two file-scan boxes is built, so only the spinner panel or the table
        // exists in a given mode.
        if (propManager.isTemplateMode()) {
            topPanel.add(createFileScanPerModelPanel());
        } else {
            topPanel.add(createFileScanPanel());
        }
    } // end jbInit

    /**
     * The non-template box: explanatory text above a row holding the label, the spinner and the
     * kilobyte unit.
     */
    private JPanel createFileScanPanel() {

        JPanel fileScanPanel = new JPanel(new BorderLayout(0, 9));
        TitledBorder border;
        border = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                    Color.white, new Color(148, 145, 140)),
                                    fileScanBorderTitle);
        fileScanPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        fileScanPanel.add(new JLabel(FILE_SCAN_COMMENT), BorderLayout.NORTH);

        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        fileScanPanel.add(optionsPanel, BorderLayout.CENTER);

        optionsPanel.add(lblFileScan);
        optionsPanel.add(Box.createHorizontalStrut(11));
        optionsPanel.add(spnLimitScan);
        optionsPanel.add(Box.createHorizontalStrut(11));
        optionsPanel.add(lblLimitScanUnit);

        Dimension d = spnLimitScan.getPreferredSize();
        // Fixes the spinner width at 70 pixels while keeping its natural height.
        spnLimitScan.setPreferredSize(new Dimension(70, d.height));

        return fileScanPanel;
    }

    /**
     * The template box: creates avTable from avPerModelEntries inside a scroll pane of preferred
     * size 220 by 250. This is the only place avTable and scpAVTable are assigned.
     */
    private JPanel createFileScanPerModelPanel() {

        JPanel perModelPanel = new JPanel(new BorderLayout(0, 9));
        TitledBorder border;
        border = new TitledBorder(
                            BorderFactory.createEtchedBorder(
                                    Color.white, new Color(148, 145, 140)),
                                    fileScanBorderTitle);
        perModelPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        perModelPanel.add(new JLabel(perModelLbl), BorderLayout.NORTH);

        JPanel optionsPanel = new JPanel(new BorderLayout());
        perModelPanel.add(optionsPanel, BorderLayout.CENTER);


        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        optionsPanel.add(scpAVTable,BorderLayout.CENTER);
        scpAVTable.setPreferredSize(new Dimension(220, 250));


        return perModelPanel;
    }

    /**
     * Bolds the title, sets the description text and, outside template mode, applies the model
     * ranges to the spinner. The table receives its values later, in setArg.
     */
    private void initialize() {

        Font fnt  = lblTitle.getFont();

        lblTitle.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()) );

        avService = strGAV;
        // Passes avService as {0} and the scan action as {1}, whereas COMMENT passed the scan
        // action as {0}.
        lblDescription.setText( MessageFormat.format(descriptionLbl, avService, ConfigConst.PROXY_RULE_ACTION_SCAN) );

        // for per model specified file scanning range option
        // table will be populated when setArg is invoked.

        if ( !propManager.isTemplateMode() ) {
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }

    } // end of initialize

    /**
     * Loads the scan-limit data for the current mode into instance fields before any widget is
     * built.
     */
    private void initData() {

        if ( !propManager.isTemplateMode() ) {
            // get the model
            SystemParamsObj obj = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (obj != null) {
                String model = obj.getForModel();
                // Limits for the device's model, read by index 0 to 2 as described at scanInfo.
                scanInfo     = ModelInfo.getAVFileScanLimitsInfo(model);

            } else {
                // scanInfo then stays null, and initialize and setArg index it later in
                // non-template mode.
                logger.error("Could not get the model information.");
            }
        }
        else {

            warningIcon = (WGImageFactory.getInstance()).getImage("com/oblato/vpm/images/warning.png");
            // The no-argument overload supplies the rows that the per-model table is built from.
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }

    /**
     * Called at the end of construction and of setArg. It does nothing here and, being protected,
     * can be overridden.
     */
    protected void guiComponentsState() {

        // no-op
    }

    /**
     * Performs the same write-back as syncValuesFromUI but without the quarantine server prompt.
     * It returns false only for an invalid spinner value. In template mode, a failed table save
     * skips storing the per-model values yet still returns true.
     */
    public boolean syncGavEntry() {

        smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        int    idx = cbxVirusFoundAction.getSelectedIndex();
        // Same index-to-action mapping and strip fallback as syncValuesFromUI.
        String act = ConfigConst.PROXY_RULE_ACTION_STRIP;

        if (idx == 0) {
            act = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
        else if (idx == 1) {
            act = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else if (idx == 2) {
            act = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        else if (idx == 3) {
            act = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
        }
        else if (idx == 4) {
            act = ConfigConst.PROXY_RULE_ACTION_DROP;
        }
        else if (idx == 5) {
            act = ConfigConst.PROXY_RULE_ACTION_BLOCK;
        }

        smtpProxyActionObj.getVirusFound().setAction(act);

        smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());

        idx = cbxErrorAction.getSelectedIndex();
        act = ConfigConst.PROXY_RULE_ACTION_STRIP;

        if (idx == 0) {
            act = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
        else if (idx == 1) {
            act = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else if (idx == 2) {
            act = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        else if (idx == 3) {
            act = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
        }
        else if (idx == 4) {
            act = ConfigConst.PROXY_RULE_ACTION_DROP;
        }
        else if (idx == 5) {
            act = ConfigConst.PROXY_RULE_ACTION_BLOCK;
        }

        smtpProxyActionObj.getAvError().setAction(act);

        if ( !propManager.isTemplateMode() ) {
            String errorMsg = spnLimitScan.containValidValue();
            if (errorMsg != null) {
                errorMsg = MessageFormat.format(byteCountLimitMsg, lblKB, errorMsg);
                UtilDialog.error(getTopLevelAncestor(), errorMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }
            int kb = spnLimitScan.getLegalValue();
            smtpProxyActionObj.setAvFileScanLimit(kb*1024);
        }
        else {
            // Per-model values are stored only when the table accepts its current entries.
            if ( avTable.saveValues() ) {
                smtpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
            }
        }

        return true;

    }

    /**
     * Repeats setArg's widget loading without the license check or enabling, so it refreshes the
     * controls from the current action object while leaving their enabled state as it is.
     */
    public void populateGavEntry() {

        ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());

        String act = smtpProxyActionObj.getVirusFound().getAction();

        if (act == null) {
            act = "";
        }

        // Same fallback to index 2 for unknown or null actions.
        int idx = 2;

        if (act.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            idx = 0;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            idx = 1;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            idx = 2;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            idx = 3;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
            idx = 4;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
            idx = 5;
        }

        cbxVirusFoundAction.setSelectedIndex(idx);

        ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());

        act = smtpProxyActionObj.getAvError().getAction();

        if (act == null) {
            act = "";
        }

        idx = 2;

        if (act.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            idx = 0;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            idx = 1;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            idx = 2;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            idx = 3;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
            idx = 4;
        }
        else if (act.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
            idx = 5;
        }

        cbxErrorAction.setSelectedIndex(idx);

        if ( !propManager.isTemplateMode() ) {
            // The ranges are reapplied before the clamp, as in setArg.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);

            // Converts bytes to kilobytes with truncation. A result of 0 picks the default, and
            // values outside scanInfo[1] to scanInfo[2] are clamped to the nearer bound.
            int limit = smtpProxyActionObj.getAvFileScanLimit() / 1024;

            // A limit of 0 falls back to the default value
            if (limit == 0) {
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            }
            // Clamp the value to the allowed range
            else if (limit > scanInfo[2]) {
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            }
            else if (limit < scanInfo[1]) {
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            }
            else {
                spnLimitScan.setValue(limit);
            }
        }
        else {
            // Populate the table with the per model values.

            avTable.setCurrentPerModelValues(smtpProxyActionObj.getAvFileScanLimitPerModel());
        }

    }

} // end CategoryPropPaneSmtpAV
