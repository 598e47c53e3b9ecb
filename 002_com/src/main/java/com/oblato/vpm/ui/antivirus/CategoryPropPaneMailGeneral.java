/*
 * Builds and drives a Swing settings pane for mail gateway anti-virus, for either SMTP or POP3. It
 * sets what to do when a virus is found or a scan error occurs and, when
 * ConfigUtils.isOSCompat_12_0_plus holds, what to do with oversized or encrypted content; it also
 * sets the scan size limit. The constructor picks the action lists by protocol and compatibility,
 * then initData loads the limits, jbInit lays out the controls, and initialize and
 * guiComponentsState finish the setup. setArg copies a MailGavSettingsObj into the controls and
 * applies the license check. syncValuesFromUI writes the controls back into the same object and
 * may first require the Quarantine server to be configured. Combo box indexes map to action
 * constants through parallel action and label arrays, and the enable checkbox gates the other
 * controls.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.ContentModifiedListener;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Panel for the general anti-virus settings of the SMTP/POP3 proxy.
 *
 * @see com.oblato.vpm.ui.proxy.AVScanLimitTable
 */

public class CategoryPropPaneMailGeneral extends javax.swing.JPanel implements
        ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneMailGeneral.class);
    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    /**
     * Declared above the static block so its null initializer runs first; declared below it, this
     * initializer would wipe out the loaded bundle.
     */
    static ResourceBundle res = null;

    /**
     * Each display string below gets an English default in resourceDefaults and may then be
     * replaced from the bundle in initLocalization, once, during class initialization.
     */
    private static String configureQuarantineServerMsg;
    private static String licenseInfoLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String virusFoundLbl;
    private static String errorLbl;
    private static String lblDesc;
    private static String borderTitle;
    private static String fileScanBorderTitle;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;
    private static String byteCountLimitMsg;
    private static String tmpltLicenseInfoLbl;
    private static String chkBoxFileScanV12;
    private static String fileScanCommentLbl;
    private static String fileScanComment120Lbl;
    private static String allowChkBoxDisplayStr;
    private static String lockChkBoxDisplayStr;
    private static String removeChkBoxDisplayStr;
    private static String quarantineChkBoxDisplayStr;
    private static String denyChkBoxDisplayStr;
    private static String dropChkBoxDisplayStr;
    private static String blockChkBoxDisplayStr;
    private static String strVB;  //VirusBlocker
    private static String strGAV; //Gateway AntiVirus
    private static String lblKB ;
    private static String lblMB;
    private static String chkEnableGAV;
    private static String avTooLargeLbl;
    private static String avEncryptedLbl;

    static {
        // Static initializers run in textual order, so this block must stay above the static label
        // arrays, which copy the label strings when they are built; above this block they would
        // hold nulls. If loading the bundle throws, initLocalization is skipped and the English
        // defaults stay.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Each action array is parallel to the label array declared after it: the combo box shows the
     * label at index i, and the constant at the same index is what gets stored. The too-large
     * lists have no quarantine entry.
     */
    private String[] avScanSmtpTooLargeActions = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP,
        ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    private static String[] avScanSmtpTooLargeOptions = {
        allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr, dropChkBoxDisplayStr,
        blockChkBoxDisplayStr
    };
    /**
     * The _12Mode pair adds DENY before DROP and is chosen when os12Mode is true.
     */
    private String[] avScanSmtpTooLargeActions_12Mode = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP,
        ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    private static String[] avScanSmtpTooLargeOptions_12Mode = {
        allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr, denyChkBoxDisplayStr,
        dropChkBoxDisplayStr, blockChkBoxDisplayStr
    };
    /**
     * Used for the virus-found, error and encrypted boxes on SMTP; QUARANTINE sits at index 3, and
     * syncValuesFromUI checks for it.
     */
    private String[] avScanSmtpActions = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP,
        ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    private static String[] avScanSmtpOptions = {
        allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr, quarantineChkBoxDisplayStr,
        dropChkBoxDisplayStr, blockChkBoxDisplayStr
    };
    private String[] avScanSmtpActions_12Mode = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP,
        ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    private static String[] avScanSmtpOptions_12Mode = {
        allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr, quarantineChkBoxDisplayStr,
        denyChkBoxDisplayStr, dropChkBoxDisplayStr, blockChkBoxDisplayStr
    };

    /**
     * POP3 uses this three-action list for all four boxes; index 2 is STRIP here too, so the
     * default index of avScanActionToIndex stays valid.
     */
    private String[] avScanPop3Actions = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP
    };
    private static String[] avScanPop3Options = {
        allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr
    };
    private String[] avScanUnits = {lblMB, lblKB};
    /**
     * Limits from ModelInfo, loaded by initData only outside template mode. All three values go to
     * setNumberRanges, and setArg uses element 0 when the stored limit is zero kilobytes and
     * elements 1 and 2 as clamping bounds.
     */
    private int[] scanInfo = null;
    private IPropertyManager propManager;
    /**
     * Read once in the constructor to choose the combo box contents and the action arrays; other
     * methods call ConfigUtils again for the same check.
     */
    private boolean os12Mode = true;

    /**
     * Set by setArg and edited in place by syncValuesFromUI, so setArg must run first.
     */
    MailGavSettingsObj settingsObj;

    /**
     * Chooses between the SMTP and POP3 lists in the constructor and in the four index mapping
     * methods.
     */
    private boolean smtpType = true;
    /**
     * Becomes true only at the end of the four-argument constructor, so checkbox changes made
     * while setArg fills the controls fire no modified event; with the two-argument constructor it
     * stays false.
     */
    private boolean doneInit = false;
    /**
     * Holds the ContentModifiedListener registrations that fireContentModifiedEvent walks.
     */
    private EventListenerList listenerList = new EventListenerList();

    // ================== View Components Here ====================

    JLabel lblLicenseInfo = new JLabel(" ");
    JLabel lblTitle = new JLabel(" ");
    JLabel lblDescription = new JLabel();
    private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);

    JLabel lblVirusFound = new JLabel(virusFoundLbl);
    /**
     * The four action combo boxes are created in the constructor, because their items depend on
     * smtpType and os12Mode.
     */
    JComboBox cbxVirusFoundAction;
    JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);

    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * The value is in kilobytes and is multiplied by 1024 when stored; outside template mode,
     * initialize and setArg replace this range with values from scanInfo.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

    JLabel lblError = new JLabel(errorLbl);
    JComboBox cbxErrorAction;
    JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);

    private JLabel lblTooLarge = new JLabel(avTooLargeLbl);
    private JComboBox cbxTooLargeAction;
    private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbTooLargeLog = new JCheckBox(chkBoxLog);

    private JLabel lblEncrypted = new JLabel(avEncryptedLbl);
    private JComboBox cbxEncryptedAction;
    private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbEncryptedLog = new JCheckBox(chkBoxLog);

    /**
     * Loaded by initData in template mode only and passed to the AVScanLimitTable.
     */
    private Object[][] avPerModelEntries = null;
    /**
     * avTable and scpAVTable are assigned only in createFileScanPerModelPanel, so they are null
     * outside template mode; every use of them is behind an isTemplateMode check.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    private ImageIcon warningIcon = null;
    private JLabel lblAVDescr;
    /**
     * Product name placed into the license and description messages; initialize sets it to strGAV
     * again.
     */
    private String avService = strGAV;

    /**
     *
     * @param propMgr object of property manager.
     * @param isSMTP status of the card.
     */
    public CategoryPropPaneMailGeneral(IPropertyManager propMgr, boolean isSMTP) {
        super();

        try {
            doneInit = false;

            this.propManager = propMgr;
            this.smtpType = isSMTP;
            // Queried before the combo boxes are built, since the 12.0-compatible lists add DENY.
            os12Mode = ConfigUtils.isOSCompat_12_0_plus(propManager);

            // POP3 puts the three-action list in all four boxes. SMTP gives cbxTooLargeAction the
            // list without quarantine and gives the other three the full list.
            if (!this.smtpType) {
                cbxVirusFoundAction = new JComboBox(avScanPop3Options);
                cbxErrorAction = new JComboBox(avScanPop3Options);
                cbxTooLargeAction = new JComboBox(avScanPop3Options);
                cbxEncryptedAction = new JComboBox(avScanPop3Options);
            }
            else {
                cbxVirusFoundAction =
                    new JComboBox(os12Mode ? avScanSmtpOptions_12Mode : avScanSmtpOptions);
                cbxErrorAction =
                    new JComboBox(os12Mode ? avScanSmtpOptions_12Mode : avScanSmtpOptions);
                cbxTooLargeAction =
                    new JComboBox(os12Mode ? avScanSmtpTooLargeOptions_12Mode : avScanSmtpTooLargeOptions);
                cbxEncryptedAction =
                    new JComboBox(os12Mode ? avScanSmtpOptions_12Mode : avScanSmtpOptions);
            }

            // Order matters: initData must load scanInfo and avPerModelEntries before jbInit
            // builds the file scan panel and initialize sets the spinner range. jbInit must also
            // run before guiComponentsState, which uses avTable in template mode. A Throwable is
            // logged and leaves a partly built pane.
            initData();
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This method passes data and get it shown in the Settings dialog.
     *
     * @param propMgr object of property manager.
     * @param title title name of card.
     * @param o object of settings.
     * @param isSMTP status of the card.
     */

    public CategoryPropPaneMailGeneral(IPropertyManager propMgr, String title, Object o, boolean isSMTP) {
        // Chains to the two-argument constructor, then loads the title and settings; doneInit is
        // raised last so the values setArg puts in place fire no content-modified event.
        this(propMgr, isSMTP);

        setTitle(title);
        setArg(o);

        doneInit = true;
    }

    /**
     * This method retrieves the selected action as a string and
     * gets the index corresponding to it.
     *
     * @param value name of the action.
     *
     * @return the index for the selected action.
     */

    private int avScanTooLargeActionToIndex(String value) {
        // Looks up value in the same too-large array that fills cbxTooLargeAction, so the result
        // can go straight to setSelectedIndex. A value not in the list, including null, gives 0,
        // which is ALLOW; for example, DENY on a device that is not 12.0-compatible is missing
        // from the five-entry list and maps to ALLOW.
        String[] actions = avScanPop3Actions;

        if (smtpType) {
            actions = os12Mode ? avScanSmtpTooLargeActions_12Mode : avScanSmtpTooLargeActions;
        }

        for (int i = 0; i < actions.length; i++) {
            if (actions[i].equals(value))
                return i;
        }

        return 0;
    }

    /**
     * This method retrieves the index of the selected action and
     * converts it to a string.
     *
     * @param val index of the action.
     *
     * @return the value of the selected action as a string.
     */

    private String indexToAvScanTooLargeAction(int val) {
        // Reverses avScanTooLargeActionToIndex. An index outside the array, such as -1 from a
        // combo box with no selection, is caught and becomes ALLOW.
        String[] actions = avScanPop3Actions;

        try {
            if (smtpType) {
                actions = os12Mode ? avScanSmtpTooLargeActions_12Mode : avScanSmtpTooLargeActions;
            }

            return actions[val];
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            return ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
    }

    /**
     * This method retrieves the string value of the selected action and
     * gets the corresponding index.
     *
     * @param value name of the action.
     *
     * @return index of the action.
     */

    private int avScanActionToIndex(String value) {
        // Unknown or empty values map to index 2, which is STRIP in the POP3 list and in both SMTP
        // lists. Example: with SMTP on a 12.0-compatible device, QUARANTINE is found at index 3,
        // while DENY on an older device is not in avScanSmtpActions and falls back to 2.
        String[] actions = avScanPop3Actions;

        if (smtpType) {
            actions = os12Mode ? avScanSmtpActions_12Mode : avScanSmtpActions;
        }

        for (int i = 0; i < actions.length; i++) {
            if (actions[i].equals(value))
                return i;
        }

        return 2;
    }

    /**
     * This method retrieves the index value of the selected action and
     * gets the corresponding string value.
     *
     * @param val index of the action.
     *
     * @return the value of the selected action as a string.
     */

    private String indexToAvScanAction(int val) {
        // An out-of-range index falls back to STRIP, the same action as the default index 2 of
        // avScanActionToIndex, so both directions agree.
        String[] actions = avScanPop3Actions;

        try {
            if (smtpType) {
                actions = os12Mode ? avScanSmtpActions_12Mode : avScanSmtpActions;
            }

            return actions[val];
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            return ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
    }

    /**
     * This method enables or disables the UI controls.
     *
     * @param viewOnly enabled state passed to the UI controls
     */
    public void setUIViewOnly(boolean viewOnly) {
        // The argument goes unchanged to setEnabled, so true enables the controls. Unlike
        // guiComponentsState, this also covers the enable checkbox.
        ckbEnableGAV.setEnabled(viewOnly);

        cbxVirusFoundAction.setEnabled(viewOnly);
        cbxErrorAction.setEnabled(viewOnly);
        ckbVirusFoundAlarm.setEnabled(viewOnly);
        ckbVirusFoundLog.setEnabled(viewOnly);
        ckbErrorAlarm.setEnabled(viewOnly);
        ckbErrorLog.setEnabled(viewOnly);

        cbxTooLargeAction.setEnabled(viewOnly);
        ckbTooLargeAlarm.setEnabled(viewOnly);
        ckbTooLargeLog.setEnabled(viewOnly);

        cbxEncryptedAction.setEnabled(viewOnly);
        ckbEncryptedAlarm.setEnabled(viewOnly);
        ckbEncryptedLog.setEnabled(viewOnly);

        // Only one scan limit editor is laid out per mode: the table exists only in template mode,
        // and the spinner is not added to the pane there.
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(viewOnly);
            avTable.setEnabled(viewOnly);
        } else {
            spnLimitScan.setEnabled(viewOnly);
        }
    }

    /**
     * This method verifies if the argument is valid.
     *
     * @param arg an argument.
     *
     * @return TRUE if the argument is valid, FALSE otherwise.
     */

    public boolean validateArg(Object arg) {
        // Accepts only a non-null MailGavSettingsObj; setArg checks this before its cast.
        if (arg == null)
            return false;

        if (arg instanceof MailGavSettingsObj)
            return true;
        else
            return false;
    }

    /**
     * This method sets the data into the object of settings.
     *
     * @param o object of settings.
     */
    public void setArg(Object o) {
        // Guards the cast on the next line.
        Assert.isTrue(validateArg(o));

        settingsObj = (MailGavSettingsObj)o;

        // featureOn becomes true when the anti-virus feature status is zero or more, or when the
        // feature has expired but its key type is subscription. A missing license manager or a
        // thrown exception leaves it false.
        boolean featureOn = false;
        ILicenseManager license = propManager.getLicenseManager();

        if (license == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                if (license.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
                    featureOn = true;
                } else {
                    Feature f = propManager.getLicenseManager().
                        getExpiredFeatureByType(Feature.FEATURE_V_AV);
                    if (f != null && f.keyType.equals("subscription")) {
                        featureOn = true;
                    }
                }
            }
            catch (Throwable theEx) {
                theEx.printStackTrace();
                logger.error(theEx.getMessage(), theEx);
            }
        }

        // The license label has three states: hidden when licensed, the template wording in
        // template mode, and otherwise the device wording with its icon cleared. avService fills
        // the {0} placeholder.
        if (featureOn) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        } else if (propManager.isTemplateMode()) {
            lblLicenseInfo.setText(
                MessageFormat.format(tmpltLicenseInfoLbl, avService));
            lblLicenseInfo.setVisible(true);
        } else {
            lblLicenseInfo.setText(
                MessageFormat.format(licenseInfoLbl, avService));
            lblLicenseInfo.setIcon(null);
            lblLicenseInfo.setVisible(true);
        }

        ckbEnableGAV.setSelected(settingsObj.getGAVEnabledFlag());

        ckbVirusFoundAlarm.setSelected(settingsObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(settingsObj.getVirusFound().isLog());

        // A null action becomes the empty string, which matches no entry, so the box shows the
        // default index 2, STRIP.
        String s = settingsObj.getVirusFound().getAction();

        if (s == null)
            s = "";

        int index = avScanActionToIndex(s);

        cbxVirusFoundAction.setSelectedIndex(index);

        ckbErrorAlarm.setSelected(settingsObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(settingsObj.getAvError().isLog());

        s = settingsObj.getAvError().getAction();

        if (s == null)
            s = "";

        index = avScanActionToIndex(s);

        cbxErrorAction.setSelectedIndex(index);


        // These rows exist only on 12.0-compatible devices. A missing setting is replaced by a new
        // ALLOW ActionSetting so the controls still get a value. The encrypted box shares the
        // general action list, so it uses avScanActionToIndex rather than the too-large lookup.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            ActionSetting as = settingsObj.getAvTooLarge();

            if (as == null) {
                as = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }

            ckbTooLargeAlarm.setSelected(as.isAlarm());
            ckbTooLargeLog.setSelected(as.isLog());

            int idx = avScanTooLargeActionToIndex(as.getAction());

            cbxTooLargeAction.setSelectedIndex(idx);

            as = settingsObj.getAvEncrypted();

            if (as == null) {
                as = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }

            ckbEncryptedAlarm.setSelected(as.isAlarm());
            ckbEncryptedLog.setSelected(as.isLog());

            idx = avScanActionToIndex(as.getAction());
            cbxEncryptedAction.setSelectedIndex(idx);
        }

        // Outside template mode the stored limit is in bytes and is shown in kilobytes by integer
        // division. With example bounds 100 and 8192: 10,485,760 bytes gives 10240, clamped to
        // 8192; 500 bytes gives 0, so scanInfo[0] is shown; 2,000,000 bytes gives 1953, shown as
        // is.
        if (! propManager.isTemplateMode()) {
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2],
                                         1);

            int count = settingsObj.getScanLimit() / 1024;

            if (count == 0) {
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            } else {
                // The spinner does not accept values out of range
                if (count > scanInfo[2]) {
                    spnLimitScan.setValue(new Integer(scanInfo[2]));
                } else {
                    if (count < scanInfo[1]) {
                        spnLimitScan.setValue(new Integer(scanInfo[1]));
                    } else {
                        spnLimitScan.setValue(count);
                    }
                }
            }
        } else {
            // In template mode the per-model table gets the stored per-model limits instead.
            avTable.setCurrentPerModelValues(settingsObj.getAvFileScanLimitPerModel());
        }

        // Without a license, the device controls are disabled here. guiComponentsState runs next
        // and sets every control except the enable checkbox from that checkbox, so for those
        // controls its result is what remains.
        if (! propManager.isTemplateMode()) {
            ckbEnableGAV.setEnabled(featureOn);

            cbxVirusFoundAction.setEnabled(featureOn);
            ckbVirusFoundAlarm.setEnabled(featureOn);
            ckbVirusFoundLog.setEnabled(featureOn);
            cbxErrorAction.setEnabled(featureOn);
            ckbErrorAlarm.setEnabled(featureOn);
            ckbErrorLog.setEnabled(featureOn);
            spnLimitScan.setEnabled(featureOn);
            cbxTooLargeAction.setEnabled(featureOn);
            ckbTooLargeAlarm.setEnabled(featureOn);
            ckbTooLargeLog.setEnabled(featureOn);
            cbxEncryptedAction.setEnabled(featureOn);
            ckbEncryptedAlarm.setEnabled(featureOn);
            ckbEncryptedLog.setEnabled(featureOn);
        }

        guiComponentsState();
    }

    /**
     *
     * @param title A string title to set.
     */
    public void setTitle(String title) {
        // A null title leaves the current text in place.
        if (title == null)
            return;

        lblTitle.setText(title);
    }

    /**
     * This method is used to update the data model to reflect values
     * that have been change in the user interface. It should return
     * true if it successfully could talk to the data model. It should
     * return false otherwise.
     *
     * @return boolean true if it successfully could talk to the data model, false otherwise.
     */
    public boolean syncValuesFromUI() {
        // Records whether any written action is QUARANTINE; only the virus-found, error and
        // encrypted boxes can hold it, since the too-large lists have none.
        boolean showQuarantineDlg = false;

        settingsObj.setGAVEnabledFlag(ckbEnableGAV.isSelected());

        settingsObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        settingsObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        // Each combo index is turned back into an action constant through the same parallel arrays
        // that setArg used.
        String action = indexToAvScanAction(cbxVirusFoundAction.
                                            getSelectedIndex());

        settingsObj.getVirusFound().setAction(action);

        if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            showQuarantineDlg = true;
        }

        settingsObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        settingsObj.getAvError().setLog(ckbErrorLog.isSelected());

        action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
        settingsObj.getAvError().setAction(action);

        if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            showQuarantineDlg = true;
        }

        // On older devices the too-large and encrypted settings are cleared to null; otherwise new
        // ActionSetting objects replace the old ones.
        if (! ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            settingsObj.setAvTooLarge(null);
            settingsObj.setAvEncrypted(null);
        }
        else {
            ActionSetting tooLarge = new ActionSetting();

            tooLarge.setAlarm(ckbTooLargeAlarm.isSelected());
            tooLarge.setLog(ckbTooLargeLog.isSelected());

            action = indexToAvScanTooLargeAction(cbxTooLargeAction.getSelectedIndex());
            tooLarge.setAction(action);
            settingsObj.setAvTooLarge(tooLarge);

            ActionSetting encrypted = new ActionSetting();

            encrypted.setAlarm(ckbEncryptedAlarm.isSelected());
            encrypted.setLog(ckbEncryptedLog.isSelected());

            action = indexToAvScanAction(cbxEncryptedAction.getSelectedIndex());
            encrypted.setAction(action);
            settingsObj.setAvEncrypted(encrypted);

            if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                showQuarantineDlg = true;
            }
        }

        // By now the settings object already holds the new actions, so the false returns below
        // only skip the scan limit step.
        if (showQuarantineDlg) {
            final String propName = "QuarantineHelper";

            QuarantinePHelperObj qPObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper",
                propName);

            // If the helper property is missing, the prompt is skipped and the save goes on.
            if ((qPObj != null) && (! qPObj.isConfigured())) {
                Object[] args = { ConfigConst.PROXY_RULE_ACTION_QUARANTINE };
                String msg = MessageFormat.format(configureQuarantineServerMsg, args);
                int result = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg,
                                                              ConfigConst.GENERIC_DIALOG_TITLE);

                // 0 = yes, 1 = no, 2 = cancel
                if ((result == 1) || (result == 2) || (result == -1)) {
                    // No, cancel and -1 all refuse the save.
                    return false;
                }
                else if (result == 0) {
                    CommonPropDialog propDialog;
                    boolean configureNow = true;
                    Container topLevelParent = getTopLevelAncestor();

                    // The dialog needs an owner of the matching AWT type, so the top-level
                    // ancestor is cast to Dialog, or else to Frame.
                    if (topLevelParent instanceof Dialog) {
                        propDialog = new QuarantineServerDialog((Dialog)topLevelParent, propManager,
                                                                configureNow);
                    }
                    else {
                        propDialog = new QuarantineServerDialog((Frame)topLevelParent, propManager,
                                                                configureNow);
                    }

                    propDialog.snapToCenter(topLevelParent);
                    propDialog.setVisible(true);

                    // The helper is read again after setVisible returns; if it is still not
                    // configured, the save is refused.
                    qPObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper",
                        propName);

                    if ((qPObj != null) && (! qPObj.isConfigured())) {
                        return false;
                    }
                }
            }
        }

        if (! propManager.isTemplateMode()) {
            // containValidValue returns null for a valid entry and otherwise a string that goes
            // into the error message. A valid value is stored in bytes, so 2048 becomes 2,097,152.
            String strValue = spnLimitScan.containValidValue();

            if (strValue != null) {
                Object[] args = { lblKB, strValue };
                String msg = MessageFormat.format(byteCountLimitMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();

                return false;
            }

            int intValue = spnLimitScan.getLegalValue();

            settingsObj.setScanLimit(intValue * 1024);
        } else {
            // A failed table save stops the sync before the per-model values are copied.
            if (! avTable.saveValues()) {
                return false;
            }

            settingsObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }

        return true;
    }

    /**
     *
     * @param desc A string description to be set.
     */

    public void setDescription(String desc) {}

    private void jbInit() throws Exception {
        // The file scan description depends on the 12.0 check; the same label is placed in
        // whichever file scan panel is built below.
        lblAVDescr =
            new JLabel(ConfigUtils.isOSCompat_12_0_plus(propManager)
                       ? fileScanComment120Lbl : fileScanCommentLbl);

        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        // The title goes on top, and a vertical flow column in the center holds the license label,
        // description, enable checkbox, action box and file scan panel.
        this.setLayout(new BorderLayout(0, 2));

        add(lblTitle, BorderLayout.NORTH);

        JPanel p = new JPanel();

        add(p, BorderLayout.CENTER);
        VerticalFlowLayout fl = new VerticalFlowLayout();

        fl.setHgap(0);
        fl.setVgap(5);
        p.setLayout(fl);
        p.setBorder(new EmptyBorder(3, 0, 0, 0));
        p.add(lblLicenseInfo);
        p.add(lblDescription);
        p.add(ckbEnableGAV);

        JPanel actionsBox = new JPanel();
        p.add(actionsBox);

        // make these guys the same size
        Dimension d1 = cbxVirusFoundAction.getPreferredSize();
        Dimension d2 = cbxErrorAction.getPreferredSize();
        // All four boxes get the wider of the first two preferred widths plus 50 pixels, so widths
        // of 180 and 200 give 250; the last two take the first box's height.
        int width = Math.max(d1.width, d2.width) + 50;

        cbxVirusFoundAction.setPreferredSize(new Dimension(width, d1.height));
        cbxErrorAction.setPreferredSize(new Dimension(width, d2.height));
        cbxTooLargeAction.setPreferredSize(new Dimension(width, d1.height));
        cbxEncryptedAction.setPreferredSize(new Dimension(width, d1.height));

        // An etched, titled border with inner padding; both file scan panels repeat the same
        // style.
        CompoundBorder compoundBorder =
            BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                                                 new Color(148, 145, 140)), borderTitle),
                                               BorderFactory.createEmptyBorder(0, 6, 5, 5));

        fl = new VerticalFlowLayout();
        fl.setHgap(0);
        fl.setVgap(2);
        actionsBox.setLayout(fl);
        actionsBox.setBorder(compoundBorder);
        actionsBox.add(lblVirusFound);

        JPanel actionPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        actionsBox.add(actionPnl);
        actionPnl.add(cbxVirusFoundAction);
        actionPnl.add(Box.createHorizontalStrut(11));
        actionPnl.add(ckbVirusFoundAlarm);
        actionPnl.add(Box.createHorizontalStrut(7));
        actionPnl.add(ckbVirusFoundLog);

        actionsBox.add(Box.createVerticalStrut(5));
        actionsBox.add(lblError);

        actionPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        actionsBox.add(actionPnl);
        actionPnl.add(cbxErrorAction);
        actionPnl.add(Box.createHorizontalStrut(11));
        actionPnl.add(ckbErrorAlarm);
        actionPnl.add(Box.createHorizontalStrut(7));
        actionPnl.add(ckbErrorLog);

        // The too-large and encrypted rows are added only on 12.0-compatible devices; otherwise
        // their controls exist but are never shown.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            actionsBox.add(Box.createVerticalStrut(5));
            actionsBox.add(lblTooLarge);

            actionPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            actionsBox.add(actionPnl);
            actionPnl.add(cbxTooLargeAction);
            actionPnl.add(Box.createHorizontalStrut(11));
            actionPnl.add(ckbTooLargeAlarm);
            actionPnl.add(Box.createHorizontalStrut(7));
            actionPnl.add(ckbTooLargeLog);

            actionsBox.add(Box.createVerticalStrut(5));
            actionsBox.add(lblEncrypted);

            actionPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            actionsBox.add(actionPnl);
            actionPnl.add(cbxEncryptedAction);
            actionPnl.add(Box.createHorizontalStrut(11));
            actionPnl.add(ckbEncryptedAlarm);
            actionPnl.add(Box.createHorizontalStrut(7));
            actionPnl.add(ckbEncryptedLog);
        }

        // Template mode shows the per-model table, whose builder also creates avTable; otherwise
        // the single spinner panel is shown.
        if (propManager.isTemplateMode()) {
            p.add(createFileScanPerModelPanel());
        } else {
            p.add(createFileScanPanel());
        }

        // The listener is attached once the controls exist. It always refreshes the enabled states
        // but notifies listeners only after doneInit is set.
        ckbEnableGAV.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        guiComponentsState();

                        if (doneInit) {
                            fireContentModifiedEvent(CategoryPropPaneMailGeneral.this);
                        }
                    }
                });
    }

    private JPanel createFileScanPanel() {
        // Places a row of label, spinner and unit label below the description; the unit label
        // shows lblKB, matching the factor of 1024 used when values are stored.
        JPanel panel = new JPanel(new BorderLayout(0, 9));

        panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                                                             new Color(148, 145, 140)),
                                                                            fileScanBorderTitle),
                                                           BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        panel.add(lblAVDescr, BorderLayout.NORTH);

        JPanel actionPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        panel.add(actionPnl, BorderLayout.CENTER);
        actionPnl.add(lblFileScan);
        actionPnl.add(Box.createHorizontalStrut(11));
        actionPnl.add(spnLimitScan);
        actionPnl.add(Box.createHorizontalStrut(11));
        actionPnl.add(lblLimitScanUnit);

        Dimension d = spnLimitScan.getPreferredSize();
        // Fixes the spinner width at 70 pixels and keeps its preferred height.
        spnLimitScan.setPreferredSize(new Dimension(70, d.height));

        return panel;
    }

    private JPanel createFileScanPerModelPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 9));

        panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                                                             new Color(148, 145, 140)),
                                                                            fileScanBorderTitle),
                                                           BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        panel.add(lblAVDescr, BorderLayout.NORTH);

        JPanel actionPnl = new JPanel(new BorderLayout());

        panel.add(actionPnl, BorderLayout.CENTER);

        // The only place avTable and scpAVTable are assigned; the table gets the per-model entries
        // that initData loaded.
        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);

        actionPnl.add(scpAVTable, BorderLayout.CENTER);

        // Gives the table area a fixed preferred size of 220 by 150 pixels inside the panel's
        // center.
        scpAVTable.setPreferredSize(new Dimension(220, 150));

        return panel;
    }

    private void initialize() {
        Font f = lblTitle.getFont();

        // Bolds the title while keeping its font name and size.
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        avService = strGAV;

        // The description takes the service name and the SCAN action name as its two placeholders.
        lblDescription.setText(MessageFormat.format(lblDesc, new Object[] { avService, ConfigConst.PROXY_RULE_ACTION_SCAN }));

        if (! propManager.isTemplateMode()) {
            // Sets the spinner range from scanInfo before any settings arrive; setArg sets it
            // again.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2],
                                         1);
        }

        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // On 12.0-compatible devices the label becomes the size-limit wording.
            lblFileScan.setText(chkBoxFileScanV12);
        }
    }

    /**
     * Loads the file scan limits for the device model, or the
     * per-model entries in template mode.
     */

    private void initData() {
        // Outside template mode the limits come from the device model held in the
        // system-parameters property; if that property is missing, scanInfo stays null. In
        // template mode the warning icon and the per-model list from ModelInfo are loaded for the
        // table.
        if (! propManager.isTemplateMode()) {
            SystemParamsObj sysParamsObj = (SystemParamsObj)(propManager.getProp("system-parameters",
                                                                                 ""));

            if (sysParamsObj != null) {
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysParamsObj.getForModel());
            }
            else {
                logger.error("Could not get the model information.");
            }
        } else {
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }

    /**
     * This method initializes GUI components at proper states.
     */

    protected void guiComponentsState() {
        // Every action control and the scan limit editor follow the enable checkbox; the checkbox
        // itself is not touched, so the state setArg gave it is kept.
        boolean selected = ckbEnableGAV.isSelected();

        cbxVirusFoundAction.setEnabled(selected);
        cbxErrorAction.setEnabled(selected);
        ckbVirusFoundAlarm.setEnabled(selected);
        ckbVirusFoundLog.setEnabled(selected);
        ckbErrorAlarm.setEnabled(selected);
        ckbErrorLog.setEnabled(selected);

        cbxTooLargeAction.setEnabled(selected);
        ckbTooLargeAlarm.setEnabled(selected);
        ckbTooLargeLog.setEnabled(selected);

        cbxEncryptedAction.setEnabled(selected);
        ckbEncryptedAlarm.setEnabled(selected);
        ckbEncryptedLog.setEnabled(selected);

        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(selected);
            avTable.setEnabled(selected);
        } else {
            spnLimitScan.setEnabled(selected);
        }
    }

    /**
     *
     * @return return <code>true</code> when the Gateway Anti-Virus checkbox is selected, <code>false</code> otherwise.
     */

    public boolean isCkbEnableGAVSelected() {
        return ckbEnableGAV.isSelected();
    }

    /**
     *
     * @param l a ContentModifiedListener which listens to the GAV panel.
     */

    public void addContentModifiedListener(ContentModifiedListener l) {
        // Listeners are stored under ContentModifiedListener.class; fireContentModifiedEvent calls
        // each one with the pane as the source.
        listenerList.add(ContentModifiedListener.class, l);
    }

    public void removeContentModifiedListener(ContentModifiedListener l) {
        listenerList.remove(ContentModifiedListener.class, l);
    }

    protected void fireContentModifiedEvent(Object source) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // getListenerList holds class and listener pairs side by side, so the even index is
            // the class and the next index is the listener; starting at length - 2 lands on the
            // last pair.
            if (listeners[i] == ContentModifiedListener.class) {
                ((ContentModifiedListener)listeners[i + 1]).notifyContentModified(source);
            }
        }
    }

    private static void resourceDefaults() {
        // These English fallbacks run before the bundle is loaded, so every display string has a
        // value even when loading fails or a key is missing. The html prefix lets combo items and
        // labels show bold parts.
        allowChkBoxDisplayStr = "<html><b>Allow:</b> allow the email";
        dropChkBoxDisplayStr = "<html><b>Drop:</b> drop the connection immediately";
        blockChkBoxDisplayStr = "<html><b>Block:</b> drop the connection and auto-block the source";
        lockChkBoxDisplayStr = "<html><b>Lock:</b> lock message content";
        removeChkBoxDisplayStr = "<html><b>Remove:</b> remove message parts";
        quarantineChkBoxDisplayStr = "<html><b>Quarantine:</b> quarantine the email";
        denyChkBoxDisplayStr = "<html><b>Deny:</b> deny the email";
        configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
        licenseInfoLbl = "No {0} license";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        virusFoundLbl = "When a virus is detected:";
        errorLbl = "When a scan error occurs:";
        borderTitle = "Actions";
        lblDesc = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Content Types and Filenames rulesets.</html>";
        fileScanBorderTitle = "File Scan";
        chkBoxFileScan = "Limit scanning to first";
        chkBoxFileScanV12 = "Scan size limit";
        limitScanUnitLbl = "kilobyte(s)";
        fileScanCommentLbl =
            "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        chkEnableGAV = "Enable Gateway AntiVirus";
        avTooLargeLbl = "When content exceeds scan size limit:";
        avEncryptedLbl = "When content is encrypted:";
        fileScanComment120Lbl =
            "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
    }

    private static void initLocalization() {
        try {
            // Each lookup replaces a default only when getResStr returns non-null. Several keys
            // carry a class prefix or a numeric suffix and must match the bundle exactly. A
            // Throwable ends the remaining lookups and leaves their defaults.
            String temp = null;

            if ((temp =
                  LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.allowChkBoxDisplayStr")) !=
                null) {
                allowChkBoxDisplayStr = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.strVB")) != null) {
                strVB = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.strGAV")) != null) {
                strGAV = temp;
            }

            // lblKB is also the spinner unit label and the first argument of the scan limit error
            // message.
            if ((temp = LocalizeUtils.getResStr(res, "ui.lblKB")) != null) {
                lblKB = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.lblMB")) != null) {
                lblMB = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.dropChkBoxDisplayStr")) != null) {
                dropChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "ui.blockChkBoxDisplayStr")) !=
                null) {
                blockChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.lockChkBoxDisplayStr")) !=
                null) {
                lockChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.removeChkBoxDisplayStr")) !=
                null) {
                removeChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.quarantineChkBoxDisplayStr")) !=
                null) {
                quarantineChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.denyChkBoxDisplayStr.1")) !=
                null) {
                denyChkBoxDisplayStr = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "msg.configureQuarantineServer")) !=
                null) {
                // Feeds the quarantine prompt in syncValuesFromUI, with the QUARANTINE action name
                // as {0}.
                configureQuarantineServerMsg = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm")) !=
                null) {
                chkBoxAlarm = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.chkBoxLog")) != null) {
                chkBoxLog = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl")) !=
                null) {
                licenseInfoLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.virusFoundLbl")) !=
                null) {
                virusFoundLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.errorLbl")) != null) {
                errorLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.borderTitle")) !=
                null) {
                borderTitle = temp;
            }

            if ((temp =
                  LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle")) !=
                null) {
                fileScanBorderTitle = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan")) !=
                null) {
                chkBoxFileScan = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12")) !=
                null) {
                chkBoxFileScanV12 = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl")) !=
                null) {
                limitScanUnitLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "msg.byteCountLimit")) !=
                null) {
                byteCountLimitMsg = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.lblDesc.1")) !=
                null) {
                // Expects two placeholders: the service name and the SCAN action name.
                lblDesc = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl.2")) !=
                null) {
                fileScanCommentLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) !=
                null) {
                tmpltLicenseInfoLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.chkEnableGAV")) !=
                null) {
                chkEnableGAV = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl")) !=
                null) {
                avTooLargeLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl")) !=
                null) {
                avEncryptedLbl = temp;
            }

            if ((temp = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1")) !=
                null) {
                // Used for the file scan description on 12.0-compatible devices;
                // fileScanCommentLbl is used otherwise.
                fileScanComment120Lbl = temp;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
