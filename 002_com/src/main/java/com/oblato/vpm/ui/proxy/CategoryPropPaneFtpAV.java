/*
 * Builds and runs a Swing property pane for the antivirus settings of an FTP proxy action. It
 * holds an enable checkbox, action, alarm and log rows for detected viruses and scan errors, two
 * more rows for oversize and encrypted content when ConfigUtils.isOSCompat_12_0_plus holds, and a
 * file scan size limit. The label texts get English defaults and are then overwritten from a
 * resource bundle in the static block, before any instance field reads them. Callers build the
 * pane with an IPropertyManager, pass an FtpProxyActionObj to setArg to fill the widgets, and call
 * syncValuesFromUI to write the widgets back into that same object. Template mode swaps the
 * kilobyte spinner, bounded by the device model's limits, for a per-model table. Toggling the
 * enable checkbox notifies ContentModifiedListeners once initialization is done.
 */
package com.oblato.vpm.ui.proxy;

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
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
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
 * Keeps the FtpProxyActionObj received by setArg and changes that same object in syncValuesFromUI,
 * so the two calls must be made on the object the caller means to edit.
 */
public class CategoryPropPaneFtpAV extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneFtpAV.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if the bundle cannot be loaded; the static block then skips initLocalization and
     * the English defaults remain.
     */
    static ResourceBundle res = null;

    // These are used by localization -- see below.
    private static String descriptionLbl;
    private static String allowResponse;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;
    private static String errLbl;
    private static String denyTransaction;
    private static String dropConnection;
    private static String autoBlockSource;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
    private static String byteCountLimitMsg;
    private static String actionBorderTitle;
    private static String fileScanBorderTitle;
    private static String strVB;
    private static String strGAV;
    private static String lblKB;
    private static String lblMB;
    private static String tmpltLicenseInfoLbl;
    private static String chkEnableGAV;
    private static String chkBoxFileScanV12;
    private static String fileScanCommentLbl;
    private static String fileScanComment120Lbl;
    private static String avTooLargeLbl;
    private static String avEncryptedLbl;

    /**
     * Config values for the four actions, in the same order as avScanOptions. A combo box index
     * maps straight to an entry here: 0 is ALLOW, 1 DENY, 2 DROP and 3 BLOCK. Reordering one array
     * without the other would save a different action from the one shown.
     */
    private String[] avScanActions = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK };

    /**
     * Display texts for all four action combo boxes. They read the static strings, which the
     * static block has already localized by the time any instance field is initialized.
     */
    private String[] avScanOptions = new String[] { allowResponse, denyTransaction, dropConnection, autoBlockSource };

    private String[] avScanUnits = new String[] { lblMB, lblKB };

    /**
     * Model scan limits in kilobytes, filled by initData outside template mode: [0] default, [1]
     * minimum, [2] maximum, which is the order the spinner setup reads them in.
     */
    private int[] scanInfo = null;

    private IPropertyManager propManager;
    private FtpProxyActionObj ftpProxyActionObj;

    /**
     * Gates content-modified events from the enable checkbox. Only the three-argument constructor
     * sets it, and only after setArg, so loading values does not report an edit; with the
     * one-argument constructor it stays false.
     */
    private boolean doneInit = false;

    private EventListenerList listenerList = new EventListenerList();
    /**
     * A single space gives the title label a text height before setTitle is called.
     */
    private JLabel lblTitle = new JLabel(" ");
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    private JLabel lblLicenseInfo = new JLabel("");
    private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);
    private JLabel lblDescription = new JLabel();
    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * Starting numbers only; outside template mode, initialize and setArg replace the ranges with
     * the model's limits from scanInfo.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
    /**
     * Per-model scan limit rows for the template table; initData sets them in template mode only.
     */
    private Object avPerModelEntries[][] = null;
    /**
     * avTable and scpAVTable are created only by createFileScanPerModelPanel in template mode, and
     * every use of them below sits behind an isTemplateMode check.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    private ImageIcon warningIcon = null;
    private JLabel lblError = new JLabel(errLbl);
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
    private JLabel lblTooLarge = new JLabel(avTooLargeLbl);
    private JComboBox cbxTooLargeAction = new JComboBox(avScanOptions);
    private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbTooLargeLog = new JCheckBox(chkBoxLog);
    private JLabel lblEncrypted = new JLabel(avEncryptedLbl);
    private JComboBox cbxEncryptedAction = new JComboBox(avScanOptions);
    private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbEncryptedLog = new JCheckBox(chkBoxLog);
    private JLabel lblAVDescr; // updated in jbInit according to OS version
    /**
     * Product name placed into the license notice and the description text.
     */
    private String avService = strGAV;

    static {
        // Order matters: the defaults are set first, so a key missing from the bundle, or a failed
        // load, still leaves usable text.
        try {
            // setup the defaults, and then load localized text on top of it
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The steps run in a fixed order. initData supplies scanInfo or the per-model entries that
     * jbInit and initialize read, and jbInit creates the template table that guiComponentsState
     * touches. Any failure is logged and leaves a partly built pane instead of throwing.
     */
    public CategoryPropPaneFtpAV(IPropertyManager propManager) {

        try {
            doneInit = false;
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the pane, loads p_arg into it and only then sets doneInit, so the checkbox changes
     * made by setArg do not notify listeners.
     */
    public CategoryPropPaneFtpAV(IPropertyManager propManager, String title, Object arg) {

        this(propManager);
        setTitle(title);
        setArg(arg);
        doneInit = true;
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public void setUIViewOnly(boolean p_enabled) {

        // Sets every editable control to p_enabled directly, without looking at the enable
        // checkbox; a later guiComponentsState call brings the dependent controls back in line
        // with the checkbox.
        ckbEnableGAV.setEnabled(p_enabled);
        ckbVirusFoundAlarm.setEnabled(p_enabled);
        ckbVirusFoundLog.setEnabled(p_enabled);
        cbxVirusFoundAction.setEnabled(p_enabled);
        ckbErrorAlarm.setEnabled(p_enabled);
        ckbErrorLog.setEnabled(p_enabled);
        cbxErrorAction.setEnabled(p_enabled);
        cbxTooLargeAction.setEnabled(p_enabled);
        ckbTooLargeAlarm.setEnabled(p_enabled);
        ckbTooLargeLog.setEnabled(p_enabled);
        cbxEncryptedAction.setEnabled(p_enabled);
        ckbEncryptedAlarm.setEnabled(p_enabled);
        ckbEncryptedLog.setEnabled(p_enabled);

        // The scan limit control differs by mode: the per-model table in template mode, the
        // spinner otherwise.
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(p_enabled);
            avTable.setEnabled(p_enabled);
        } else {
            spnLimitScan.setEnabled(p_enabled);
        }
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public boolean validateArg(Object p_arg) {

        if (p_arg == null)
            return false;
        // Only an FtpProxyActionObj is accepted; null is rejected before the type test.
        if (p_arg instanceof FtpProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public void setArg(Object p_arg) {

        // Checked before the cast below.
        Assert.isTrue(validateArg(p_arg));

        ftpProxyActionObj = (FtpProxyActionObj) p_arg;

        // A feature status of 0 or more counts as licensed. A missing license manager, or any
        // exception while asking, leaves the pane unlicensed.
        boolean hasAvLicense = false;
        ILicenseManager licMgr = propManager.getLicenseManager();

        if (licMgr == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                if ((licMgr.getFeatureStatus(Feature.FEATURE_V_AV) >= 0)) {
                    hasAvLicense = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // When licensed, the notice is hidden; otherwise it names avService, with the template
        // wording in template mode.
        if (hasAvLicense) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        } else {
            if (propManager.isTemplateMode()) {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] { avService }));
                lblLicenseInfo.setVisible(true);
            } else {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[] { avService }));
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }

        // Changing the checkbox state fires its item listener, which refreshes the enable states
        // and, once doneInit is true, reports a content change.
        ckbEnableGAV.setSelected(ftpProxyActionObj.getAvEnabledFlag());

        ActionSetting virusFound = ftpProxyActionObj.getVirusFound();

        ckbVirusFoundAlarm.setSelected(virusFound.isAlarm());
        ckbVirusFoundLog.setSelected(virusFound.isLog());

        // Maps the stored action to a combo index by searching avScanActions; a null or unknown
        // action selects index 2, DROP. For example, DENY gives index 1.
        String val = virusFound.getAction();

        int index = 2;

        if (null != val) {

            for (int i = 0; i < avScanActions.length; i++) {

                if (val.equals(avScanActions[i])) {
                    index = i;
                    break;
                }
            }
        }

        cbxVirusFoundAction.setSelectedIndex(index);

        // Same lookup for the scan error row, again defaulting to DROP.
        ActionSetting avError = ftpProxyActionObj.getAvError();

        ckbErrorAlarm.setSelected(avError.isAlarm());
        ckbErrorLog.setSelected(avError.isLog());
        val = avError.getAction();
        index = 2;

        if (null != val) {

            for (int i = 0; i < avScanActions.length; i++) {

                if (val.equals(avScanActions[i])) {
                    index = i;
                    break;
                }
            }
        }

        cbxErrorAction.setSelectedIndex(index);

        // Only available >= 120.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // A missing too-large setting is shown as a new ALLOW setting, and an unmatched action
            // here defaults to index 0, ALLOW, not DROP.
            ActionSetting avTooLarge = ftpProxyActionObj.getAvTooLarge();

            if (avTooLarge == null) {
                avTooLarge = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }

            ckbTooLargeAlarm.setSelected(avTooLarge.isAlarm());
            ckbTooLargeLog.setSelected(avTooLarge.isLog());
            val = avTooLarge.getAction();
            index = 0;

            if (null != val) {

                for (int i = 0; i < avScanActions.length; i++) {

                    if (val.equals(avScanActions[i])) {
                        index = i;
                        break;
                    }
                }
            }

            cbxTooLargeAction.setSelectedIndex(index);

            // Encrypted content uses the same defaults as the too-large row.
            ActionSetting avEncrypted = ftpProxyActionObj.getAvEncrypted();

            if (avEncrypted == null) {
                avEncrypted = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }

            ckbEncryptedAlarm.setSelected(avEncrypted.isAlarm());
            ckbEncryptedLog.setSelected(avEncrypted.isLog());
            val = avEncrypted.getAction();
            index = 0;

            if (null != val) {

                for (int i = 0; i < avScanActions.length; i++) {

                    if (val.equals(avScanActions[i])) {
                        index = i;
                        break;
                    }
                }
            }

            cbxEncryptedAction.setSelectedIndex(index);
        }

        // Outside template mode, the stored byte count is turned into kilobytes and fitted to the
        // model's range. A result of 0 counts as unset and gets the default, and values above the
        // maximum or below the minimum are clamped.
        if (!propManager.isTemplateMode()) {
            // default, lower and upper limit come from the model's scan limits
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);

            // Integer division: with limits 10 to 20480, 31457280 bytes is 30720 KB and becomes
            // 20480, while anything under 1024 bytes gives 0 and takes the model default.
            int limitKB = ftpProxyActionObj.getAvFileScanLimit() / 1024;

            if (limitKB == 0)
                spnLimitScan.setValue(new Integer(scanInfo[0])); // model's default value
            else if (limitKB > scanInfo[2])
                spnLimitScan.setValue(new Integer(scanInfo[2])); // model's max allowed value
            else if (limitKB < scanInfo[1])
                spnLimitScan.setValue(new Integer(scanInfo[1])); // model's min allowed value
            else
                spnLimitScan.setValue(limitKB);
        } else {
            // Template mode passes the stored per-model values to the table.
            avTable.setCurrentPerModelValues(ftpProxyActionObj.getAvFileScanLimitPerModel());
        }

        // Outside template mode, every control follows the license result; template mode skips
        // this step.
        if (!propManager.isTemplateMode()) {
            ckbEnableGAV.setEnabled(hasAvLicense);
            cbxVirusFoundAction.setEnabled(hasAvLicense);
            ckbVirusFoundAlarm.setEnabled(hasAvLicense);
            ckbVirusFoundLog.setEnabled(hasAvLicense);
            cbxErrorAction.setEnabled(hasAvLicense);
            ckbErrorAlarm.setEnabled(hasAvLicense);
            ckbErrorLog.setEnabled(hasAvLicense);
            spnLimitScan.setEnabled(hasAvLicense);
            cbxTooLargeAction.setEnabled(hasAvLicense);
            ckbTooLargeAlarm.setEnabled(hasAvLicense);
            ckbTooLargeLog.setEnabled(hasAvLicense);
            cbxEncryptedAction.setEnabled(hasAvLicense);
            ckbEncryptedAlarm.setEnabled(hasAvLicense);
            ckbEncryptedLog.setEnabled(hasAvLicense);
        }

        // Runs last, so the dependent controls end up following the enable checkbox; only the
        // checkbox itself keeps the license-based state set above.
        guiComponentsState();
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public void setTitle(String p_title) {

        // A null title leaves the current text in place.
        if (p_title == null)
            return;
        lblTitle.setText(p_title);
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public boolean syncValuesFromUI() {
        // Writes the widgets back into the object given to setArg, so setArg must have run first.
        // The method returns false only when the scan limit fails to validate, and by then every
        // setting above that check has already been written.
        ftpProxyActionObj.setAvEnabledFlag(ckbEnableGAV.isSelected());

        ActionSetting virusFound = ftpProxyActionObj.getVirusFound();

        // The existing virus-found setting is edited in place; a null setting is skipped.
        if (virusFound != null) {
            virusFound.setAlarm(ckbVirusFoundAlarm.isSelected());
            virusFound.setLog(ckbVirusFoundLog.isSelected());

            String val;

            // An index with no entry in the array, such as -1 when nothing is selected, raises the
            // exception and falls back to DROP.
            try {
                int selectedIndex = cbxVirusFoundAction.getSelectedIndex();
                val = avScanActions[selectedIndex];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                val = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            virusFound.setAction(val);
        }

        // The scan error row is written the same way, with DROP as the fallback.
        ActionSetting avError = ftpProxyActionObj.getAvError();

        if (avError != null) {
            avError.setAlarm(ckbErrorAlarm.isSelected());
            avError.setLog(ckbErrorLog.isSelected());

            String val;

            try {
                int selectedIndex = cbxErrorAction.getSelectedIndex();
                val = avScanActions[selectedIndex];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                val = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            avError.setAction(val);
        }

        // Only available >= 120.
        if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // Without the 12.0 check, both settings are cleared to null, matching the rows that
            // jbInit leaves out.
            ftpProxyActionObj.setAvTooLarge(null);
            ftpProxyActionObj.setAvEncrypted(null);
        } else {
            // Otherwise new ActionSetting objects replace the stored ones, falling back to ALLOW
            // on a bad index.
            ActionSetting avTooLarge = new ActionSetting();
            avTooLarge.setAlarm(ckbTooLargeAlarm.isSelected());
            avTooLarge.setLog(ckbTooLargeLog.isSelected());

            String avTooLargeAction;

            try {
                int nIndex = cbxTooLargeAction.getSelectedIndex();
                avTooLargeAction = avScanActions[nIndex];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                avTooLargeAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }

            avTooLarge.setAction(avTooLargeAction);
            ftpProxyActionObj.setAvTooLarge(avTooLarge);

            ActionSetting avEncrypted = new ActionSetting();
            avEncrypted.setAlarm(ckbEncryptedAlarm.isSelected());
            avEncrypted.setLog(ckbEncryptedLog.isSelected());

            String avEncryptedAction;

            try {
                int nIndex = cbxEncryptedAction.getSelectedIndex();
                avEncryptedAction = avScanActions[nIndex];
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                avEncryptedAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }

            avEncrypted.setAction(avEncryptedAction);
            ftpProxyActionObj.setAvEncrypted(avEncrypted);
        }

        if (!propManager.isTemplateMode()) {
            // containValidValue gives null for a valid value, or else an error text. That text
            // fills {1} of byteCountLimitMsg, with the unit name in {0}, and focus then returns to
            // the spinner.
            String invalidMsg = spnLimitScan.containValidValue();

            if (null != invalidMsg) {
                String msg = MessageFormat.format(byteCountLimitMsg, new Object[] { lblKB, invalidMsg });
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }

            // Kilobytes become bytes for storage: 2048 KB is saved as 2097152.
            int nLimitKb = spnLimitScan.getLegalValue();
            ftpProxyActionObj.setAvFileScanLimit(nLimitKb * 1024);
        } else {
            // In template mode the table validates and commits its own values; a false result
            // stops the sync.
            if (!avTable.saveValues())
                return false;

            ftpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }

        return true;
    }

    // implements com.oblato.vpm.ui.proxy.ICategoryPropPane
    public void setDescription(String description) {

    }

    /**
     * Builds the layout once, from the constructor: the title on top and a vertical stack below it
     * holding the license notice, description, enable checkbox, the Actions box and a file scan
     * box. The rows that exist only under the 12.0 check are added only when it holds, and the
     * kind of file scan box depends on template mode.
     */
    private void jbInit() throws Exception {

        // update the file scan comment according to the OS version
        // as the text applies to 11.9.x and before and >= 12
        lblAVDescr = new JLabel(
                ConfigUtils.isOSCompat_12_0_plus(propManager) ? fileScanComment120Lbl : fileScanCommentLbl);

        // Red, to flag a missing license.
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);
        this.setLayout(new BorderLayout(0, 2));

        this.add(lblTitle, BorderLayout.NORTH);

        JPanel cp = new JPanel();
        this.add(cp, BorderLayout.CENTER);

        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(5);
        cp.setLayout(layout);
        cp.setBorder(new EmptyBorder(3, 0, 0, 0));

        cp.add(lblLicenseInfo);
        cp.add(lblDescription);
        cp.add(ckbEnableGAV);

        JPanel cp1 = new JPanel();
        cp.add(cp1);

        // All four action combos get the wider of the first two preferred widths plus 10 pixels,
        // so the rows line up: with widths 180 and 200, each becomes 210. The last two reuse the
        // virus-found height.
        Dimension dmVirusFound = cbxVirusFoundAction.getPreferredSize();
        Dimension dmProtocol = cbxErrorAction.getPreferredSize();
        int maxWidth = Math.max(dmVirusFound.width, dmProtocol.width);
        maxWidth += 10;

        cbxVirusFoundAction.setPreferredSize(new Dimension(maxWidth, dmVirusFound.height));
        cbxErrorAction.setPreferredSize(new Dimension(maxWidth, dmProtocol.height));
        cbxTooLargeAction.setPreferredSize(new Dimension(maxWidth, dmVirusFound.height));
        cbxEncryptedAction.setPreferredSize(new Dimension(maxWidth, dmVirusFound.height));

        CompoundBorder cp1Border = BorderFactory.createCompoundBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), actionBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5));

        VerticalFlowLayout cp1Layout = new VerticalFlowLayout();
        cp1Layout.setHgap(0);
        cp1Layout.setVgap(2);
        cp1.setLayout(cp1Layout);
        cp1.setBorder(cp1Border);
        cp1.add(lblVirusFound);

        // Each row is a leading-aligned flow with no gaps; fixed struts set the spacing.
        JPanel hLine1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        cp1.add(hLine1);
        hLine1.add(cbxVirusFoundAction);
        hLine1.add(Box.createHorizontalStrut(11));
        hLine1.add(ckbVirusFoundAlarm);
        hLine1.add(Box.createHorizontalStrut(7));
        hLine1.add(ckbVirusFoundLog);

        cp1.add(Box.createVerticalStrut(5));
        cp1.add(lblError);

        JPanel hLine2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        cp1.add(hLine2);
        hLine2.add(cbxErrorAction);
        hLine2.add(Box.createHorizontalStrut(11));
        hLine2.add(ckbErrorAlarm);
        hLine2.add(Box.createHorizontalStrut(7));
        hLine2.add(ckbErrorLog);

        // >= 120 only.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            cp1.add(Box.createVerticalStrut(5));
            cp1.add(lblTooLarge);

            JPanel hLine3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            cp1.add(hLine3);
            hLine3.add(cbxTooLargeAction);
            hLine3.add(Box.createHorizontalStrut(11));
            hLine3.add(ckbTooLargeAlarm);
            hLine3.add(Box.createHorizontalStrut(7));
            hLine3.add(ckbTooLargeLog);

            cp1.add(Box.createVerticalStrut(5));
            cp1.add(lblEncrypted);

            JPanel hLine4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            cp1.add(hLine4);
            hLine4.add(cbxEncryptedAction);
            hLine4.add(Box.createHorizontalStrut(11));
            hLine4.add(ckbEncryptedAlarm);
            hLine4.add(Box.createHorizontalStrut(7));
            hLine4.add(ckbEncryptedLog);
        }

        // This choice decides whether the table or spnLimitScan is the limit control for the life
        // of the pane.
        if (propManager.isTemplateMode()) {
            cp.add(createFileScanPerModelPanel());
        } else {
            cp.add(createFileScanPanel());
        }

        // Every toggle refreshes the dependent controls; listeners hear of it only after doneInit
        // is set.
        ckbEnableGAV.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent p_itemEvent) {
                guiComponentsState();
                if (doneInit)
                    fireContentModifiedEvent(CategoryPropPaneFtpAV.this);
            }
        });
    }

    /**
     * Single-limit panel used outside template mode: the description on top, then the label,
     * spinner and kilobyte unit on one row.
     */
    private JPanel createFileScanPanel() {

        JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));

        pnlFileScan.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlFileScan.add(lblAVDescr, BorderLayout.NORTH);

        JPanel hLine = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlFileScan.add(hLine, BorderLayout.CENTER);
        hLine.add(lblFileScan);
        hLine.add(Box.createHorizontalStrut(11));
        hLine.add(spnLimitScan);
        hLine.add(Box.createHorizontalStrut(11));
        hLine.add(lblLimitScanUnit);

        // fixed width for the spinner
        Dimension dm = spnLimitScan.getPreferredSize();
        spnLimitScan.setPreferredSize(new Dimension(70, dm.height));
        return pnlFileScan;
    }

    /**
     * Template-mode panel. It creates avTable from avPerModelEntries, so initData must have filled
     * those first, and wraps the table in a scroll pane with a preferred size of 220 by 150.
     */
    private JPanel createFileScanPerModelPanel() {

        JPanel pnlFileScan = new JPanel(new java.awt.BorderLayout(0, 9));

        pnlFileScan.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        pnlFileScan.add(lblAVDescr, java.awt.BorderLayout.NORTH);

        JPanel hLine = new JPanel(new java.awt.BorderLayout());
        pnlFileScan.add(hLine, java.awt.BorderLayout.CENTER);

        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        hLine.add(scpAVTable, java.awt.BorderLayout.CENTER);

        scpAVTable.setPreferredSize(new Dimension(220, 150));

        return pnlFileScan;
    }

    /**
     * Finishes the texts and ranges once the layout exists: it makes the title bold and builds the
     * description from descriptionLbl, with {0} the service name and {1} the scan action. It also
     * sets the spinner ranges from scanInfo outside template mode and applies the 12.0 label to
     * the limit row.
     */
    private void initialize() {

        Font lblTitleFont = lblTitle.getFont();

        lblTitle.setFont(new Font(lblTitleFont.getName(), Font.BOLD, lblTitleFont.getSize()));

        avService = strGAV;
        lblDescription.setText(MessageFormat.format(descriptionLbl,
                new Object[] { avService, ConfigConst.PROXY_RULE_ACTION_SCAN }));

        if (!propManager.isTemplateMode()) {
            // default, lower and upper limit come from the model's scan limits
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }

        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            lblFileScan.setText(chkBoxFileScanV12);
        }
    }

    private void initData() {

        // Outside template mode, it reads the system-parameters property to put the model's
        // kilobyte limits into scanInfo; if none is found, it only logs an error and scanInfo
        // stays null.
        if (!propManager.isTemplateMode()) {
            SystemParamsObj sysParms = (SystemParamsObj) propManager.getProp("system-parameters", "");

            if (sysParms != null) {
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysParms.getForModel());
            } else {
                logger.error("Could not get the model information.");
            }
        } else {
            // In template mode, it loads the warning icon and the per-model limit entries for the
            // table.
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");

            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }

    /**
     * Enables each dependent control when the enable checkbox is selected and disables it
     * otherwise; the checkbox itself is never touched here. It is called from the constructor, at
     * the end of setArg and on each checkbox toggle.
     */
    protected void guiComponentsState() {

        boolean en = ckbEnableGAV.isSelected();

        ckbVirusFoundAlarm.setEnabled(en);
        ckbVirusFoundLog.setEnabled(en);
        cbxVirusFoundAction.setEnabled(en);
        ckbErrorAlarm.setEnabled(en);
        ckbErrorLog.setEnabled(en);
        cbxErrorAction.setEnabled(en);
        cbxTooLargeAction.setEnabled(en);
        ckbTooLargeAlarm.setEnabled(en);
        ckbTooLargeLog.setEnabled(en);
        cbxEncryptedAction.setEnabled(en);
        ckbEncryptedAlarm.setEnabled(en);
        ckbEncryptedLog.setEnabled(en);

        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(en);
            avTable.setEnabled(en);
        } else {
            spnLimitScan.setEnabled(en);
        }
    }

    /**
     * Lets callers read the enable state without syncing the action object.
     */
    public boolean isCkbEnableGAVSelected() {

        return ckbEnableGAV.isSelected();
    }

    public void addContentModifiedListener(ContentModifiedListener p_listener) {

        listenerList.add(ContentModifiedListener.class, p_listener);
    }

    public void removeContentModifiedListener(ContentModifiedListener p_listener) {

        listenerList.remove(ContentModifiedListener.class, p_listener);
    }

    protected void fireContentModifiedEvent(Object source) {

        Object listeners[] = listenerList.getListenerList();

        // EventListenerList keeps a flat array of class and listener pairs. Walking it from the
        // end calls the most recently added listener first: with A then B registered, the array is
        // [class, A, class, B] and i takes 2, then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            if (listeners[i] == ContentModifiedListener.class)
                ((ContentModifiedListener) listeners[i + 1]).notifyContentModified(source);
        }
    }

    /**
     * Setup default text, so that text is available when localization fails.
     */
    private static void resourceDefaults() {

        // The html prefix makes Swing render these texts as HTML, which lets the long texts wrap
        // and the action names show in bold.
        descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Upload and Download rulesets.</html>";
        fileScanCommentLbl = "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
        allowResponse = "<html><b>Allow:</b> allow the response to pass through";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        denyTransaction = "<html><b>Deny:</b> deny the transaction and send a deny message";
        autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        virusFoundLbl = "When a virus is detected";
        chkBoxFileScan = "Limit scanning to first";
        chkBoxFileScanV12 = "Scan size limit";
        limitScanUnitLbl = "kilobyte(s)";
        errLbl = "When a scan error occurs:";
        // MessageFormat patterns: {0} receives avService here and in tmpltLicenseInfoLbl, while in
        // byteCountLimitMsg {0} is the unit and {1} the validation text.
        licenseInfoLbl = "No {0} license";
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        actionBorderTitle = "Actions";
        fileScanBorderTitle = "File Scan";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        chkEnableGAV = "Enable Gateway AntiVirus";
        avTooLargeLbl = "When content exceeds scan size limit:";
        avEncryptedLbl = "When content is encrypted:";
        fileScanComment120Lbl = "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
    }

    /**
     * Loads the localized text over the defaults. Called from the static block,
     * so the text is ready before the instance fields are initialized.
     */
    private static void initLocalization() {

        // Each key replaces its default only when the bundle returns non-null text. Any exception
        // stops the sequence at that point, so the keys not yet read keep their English defaults.
        try {

            // Some keys carry a numeric suffix, and each name must match the resource file exactly
            // or the default stays in use.
            String locStr = LocalizeUtils.getResStr(res, "CategoryPropPaneFtpAV.ui.descriptionLbl.1");

            if (null != locStr) {
                descriptionLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.strVB"))) {
                strVB = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.strGAV"))) {
                strGAV = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.lblKB"))) {
                lblKB = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.lblMB"))) {
                lblMB = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.virusFoundLbl"))) {
                virusFoundLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan"))) {
                chkBoxFileScan = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12"))) {
                chkBoxFileScanV12 = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl"))) {
                limitScanUnitLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl"))) {
                licenseInfoLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.errLbl"))) {
                errLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm"))) {
                chkBoxAlarm = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.chkBoxLog"))) {
                chkBoxLog = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.allowResponse"))) {
                allowResponse = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.denyTransaction"))) {
                denyTransaction = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.dropConnection"))) {
                dropConnection = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.autoBlockSource"))) {
                autoBlockSource = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "msg.byteCountLimit"))) {
                byteCountLimitMsg = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.actionBorderTitle"))) {
                actionBorderTitle = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle"))) {
                fileScanBorderTitle = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl"))) {
                tmpltLicenseInfoLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.chkEnableGAV"))) {
                chkEnableGAV = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl.1"))) {
                avTooLargeLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl.1"))) {
                avEncryptedLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl"))) {
                fileScanCommentLbl = locStr;
            }

            if (null != (locStr = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1"))) {
                fileScanComment120Lbl = locStr;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
