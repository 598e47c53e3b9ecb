/*
 * Builds the Swing pane that edits the antivirus settings of an FTP ruleset, held in a
 * FtpGavSettingsObj. A static block fills English label defaults and then replaces them with any
 * localized strings found in the resource bundle, so instance field initializers can read them
 * when controls are built. The constructor runs initData, jbInit, initialize and
 * guiComponentsState in that order. setArg then copies the settings object into the controls,
 * checking the license and mapping each stored action to a combo index, and syncValuesFromUI
 * writes the controls back. Template mode swaps the single scan-limit spinner for a per-model
 * limit table, and the enable checkbox gates the other controls and notifies content-modified
 * listeners once doneInit is true.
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
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * The Gateway AntiVirus category property pane for the FTP proxy.
 */
public class CategoryPropPaneFtpGeneral extends JPanel implements ICategoryPropPane {

    /**
     * Shared by the static initializer and every instance, so bundle-loading failures are logged
     * here too.
     */
    static Logger logger = Logger.getLogger(CategoryPropPaneFtpGeneral.class);
    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    /**
     * Stays null if getBundle throws; initLocalization is then skipped and the English defaults
     * from resourceDefaults remain in use.
     */
    static ResourceBundle res = null;

    /**
     * These label strings are static and set before any instance exists; instance field
     * initializers such as avScanOptions and the component labels read them at construction, so
     * later changes never reach controls already built.
     */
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

    static {
        // resourceDefaults runs first so every string has a value even if the bundle fails to
        // load; initLocalization only overwrites strings whose lookup returns non-null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The AntiVirus action values, in the same order as the display strings
     */
    // format: allow | deny | drop | block
    private String[] avScanActions = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY,
                                      ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

    /**
     * The AntiVirus action display strings
     */
    // format: allow | deny | drop | block
    private String[] avScanOptions = {allowResponse, denyTransaction, dropConnection, autoBlockSource};

    /**
     * The AntiVirus units display strings
     */
    private String[] avScanUnits = {lblMB, lblKB};
    /**
     * The AntiVirus scan limits in KB, 0: default, 1: min, 2: max
     */
    private int[] scanInfo = null;

    /**
     * The property manager for this property dialog
     */
    private IPropertyManager propManager;
    /**
     * The property data object for the FTP ruleset.
     */
    private FtpGavSettingsObj settingsObj;

    /**
     * False while the pane is being built; only the three-argument constructor sets it true, after
     * setArg, so checkbox changes made during setup fire no content-modified event. With the
     * one-argument constructor alone it stays false and the enable checkbox never notifies
     * listeners.
     */
    private boolean doneInit = false;

    /**
     * The installed listeners
     */
    private EventListenerList listenerList = new EventListenerList();
    private JLabel lblTitle = new JLabel(" ");
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);
    /**
     * All four action combos share avScanOptions, so combo index i corresponds to
     * avScanActions[i]; setArg and syncValuesFromUI both rely on this position mapping.
     */
    private JComboBox cbxVirusFoundAction = new JComboBox<String>(avScanOptions);
    private JLabel lblLicenseInfo = new JLabel("");
    private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);
    private JLabel lblDescription = new JLabel();
    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * These starting bounds are replaced by the model's scanInfo in initialize and setArg in
     * device mode; in template mode the spinner is never added to the layout.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
    /**
     * Filled only in template mode by initData and passed to the AVScanLimitTable built in
     * createFileScanPerModelPanel.
     */
    private Object[][] avPerModelEntries = null;
    /**
     * avTable and scpAVTable are created only in template mode, so every use of them sits behind
     * an isTemplateMode check.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    private ImageIcon warningIcon = null;
    private JLabel lblError = new JLabel(errLbl);
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxErrorAction = new JComboBox<String>(avScanOptions);
    /* WSM v12 Enhanced Scanning options */
    private JLabel lblTooLarge = new JLabel(avTooLargeLbl);
    /**
     * The too-large and encrypted controls always exist and get their enabled state set, but
     * jbInit adds them to the layout only when ConfigUtils.isOSCompat_12_0_plus is true.
     */
    private JComboBox cbxTooLargeAction = new JComboBox<String>(avScanOptions);
    private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbTooLargeLog = new JCheckBox(chkBoxLog);
    private JLabel lblEncrypted = new JLabel(avEncryptedLbl);
    private JComboBox cbxEncryptedAction = new JComboBox<String>(avScanOptions);
    private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbEncryptedLog = new JCheckBox(chkBoxLog);

    private JLabel lblAVDescr;
    /**
     * Substituted as {0} into the description and license-warning messages.
     */
    private String avService = strGAV;

    /**
     * Order matters: initData must run before jbInit, which reads avPerModelEntries to build the
     * table, and before initialize, which reads scanInfo for spinner ranges. guiComponentsState
     * needs the table or spinner that jbInit made. Any exception is logged and swallowed, so the
     * pane may come back partly built.
     */
    public CategoryPropPaneFtpGeneral(IPropertyManager manager) {
        try {
            doneInit = false;
            propManager = manager;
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
     * setArg runs only after the full build, and doneInit is set last so the enable checkbox
     * change that setArg causes fires no event.
     */
    public CategoryPropPaneFtpGeneral(IPropertyManager manager, String title, Object arg) {
        this(manager);
        setTitle(title);
        setArg(arg);
        doneInit = true;
    }

    /**
     * The flag is passed unchanged to setEnabled on each action control and on the table or the
     * spinner, depending on which one this mode built.
     */
    @Override
    public void setUIViewOnly(boolean isVOnly) {
        ckbEnableGAV.setEnabled(isVOnly);
        ckbVirusFoundAlarm.setEnabled(isVOnly);
        ckbVirusFoundLog.setEnabled(isVOnly);
        cbxVirusFoundAction.setEnabled(isVOnly);
        ckbErrorAlarm.setEnabled(isVOnly);
        ckbErrorLog.setEnabled(isVOnly);
        cbxErrorAction.setEnabled(isVOnly);
        cbxTooLargeAction.setEnabled( isVOnly );
        ckbTooLargeAlarm.setEnabled( isVOnly );
        ckbTooLargeLog.setEnabled( isVOnly );
        cbxEncryptedAction.setEnabled( isVOnly );
        ckbEncryptedAlarm.setEnabled( isVOnly );
        ckbEncryptedLog.setEnabled( isVOnly );
        // Template mode has the table and device mode the spinner, matching the choice made in
        // jbInit.
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(isVOnly);
            avTable.setEnabled(isVOnly);
        } else {
            spnLimitScan.setEnabled(isVOnly);
        }
    }

    /**
     * Accepts only FtpGavSettingsObj instances; null and any other type give false.
     */
    @Override
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }
        if (arg instanceof FtpGavSettingsObj) {
            return true;
        }
        return false;
    }

    @Override
    public void setArg(Object arg) {
        // setArg expects an argument that passes validateArg; the cast below relies on it.
        Assert.isTrue(validateArg(arg));

        settingsObj = (FtpGavSettingsObj) arg;

        // Starts false, so a missing license manager or an exception during the check leads to the
        // no-license path.
        boolean isLic = false;

        ILicenseManager licManager = propManager.getLicenseManager();

        if (null == licManager) {
            logger.error("The license manager is not available");
        } else {
            // Check for if the service license is present
            try {
                // A feature status of zero or more counts as licensed; a negative status falls
                // through to the expired-feature lookup, where a key type of "subscription" still
                // counts as licensed.
                if (licManager.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
                    // Feature is licensed
                    isLic = true;
                } else {
                    // An expired subscription still allows configuration
                    Feature expiredFeatureByType = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
                    if (null != expiredFeatureByType && expiredFeatureByType.keyType.equals("subscription")) {
                        isLic = true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
        // Determine whether missing license is appropriate
        if (isLic) {
            lblLicenseInfo.setText("");  // remove previous warning for normal devices
            lblLicenseInfo.setVisible(false);
        } else {
            // In template mode the text warns that the device will need the license; the controls
            // are not disabled here, because the license-based enabling below applies only to
            // devices.
            if (propManager.isTemplateMode()) {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, avService));
                lblLicenseInfo.setVisible(true);
            } else {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, avService));
                // Only the device branch clears the icon; the template branch leaves whatever icon
                // the label already has.
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }

        // Ckb on the top to enable GAV
        ckbEnableGAV.setSelected(settingsObj.getGAVEnabledFlag());

        // Alerts
        ActionSetting virusFound = settingsObj.getVirusFound();
        ckbVirusFoundAlarm.setSelected(virusFound.isAlarm());
        ckbVirusFoundLog.setSelected(virusFound.isLog());
        String action = virusFound.getAction();
        // Defaults to index 2, the drop action in the allow|deny|drop|block order. A null action
        // or one matching no entry, for example an unknown string, shows Drop.
        int matchedActionIndex = 2;
        if (null != action) {
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    matchedActionIndex = i;
                    break;
                }
            }
        }
        cbxVirusFoundAction.setSelectedIndex(matchedActionIndex);

        ActionSetting avError = settingsObj.getAvError();
        ckbErrorAlarm.setSelected(avError.isAlarm());
        ckbErrorLog.setSelected(avError.isLog());
        action = avError.getAction();
        // The scan-error action uses the same mapping with the same drop default.
        matchedActionIndex = 2;
        if (null != action) {
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    matchedActionIndex = i;
                    break;
                }
            }
        }
        cbxErrorAction.setSelectedIndex(matchedActionIndex);

        // WSM v12 Enhanced Scanning
        // show the GUI options only if the device is compatible
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
        	// A missing setting is replaced by a new ActionSetting with the allow action, so the
        	// controls still get values; this replacement is not stored on settingsObj here, only
        	// on the next syncValuesFromUI.
        	final ActionSetting avTooLarge = (settingsObj.getAvTooLarge() == null ? new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true) : settingsObj.getAvTooLarge());
            ckbTooLargeAlarm.setSelected( avTooLarge.isAlarm() );
            ckbTooLargeLog.setSelected( avTooLarge.isLog() );
            action = avTooLarge.getAction();
            // Unlike the first two actions, an unmatched or null action here defaults to index 0,
            // allow.
            matchedActionIndex = 0;
            if ( null != action ) {
                for ( int i = 0; i < avScanActions.length; i++ ) {
                    if ( action.equals( avScanActions[i] ) ) {
                        matchedActionIndex = i;
                        break;
                    }
                }
            }
            cbxTooLargeAction.setSelectedIndex( matchedActionIndex );

            final ActionSetting avEncrypted = (settingsObj.getAvEncrypted() == null ? new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true) : settingsObj.getAvEncrypted());
            ckbEncryptedAlarm.setSelected( avEncrypted.isAlarm() );
            ckbEncryptedLog.setSelected( avEncrypted.isLog() );
            action = avEncrypted.getAction();
            matchedActionIndex = 0;
            if ( null != action ) {
                for ( int i = 0; i < avScanActions.length; i++ ) {
                    if ( action.equals( avScanActions[i] ) ) {
                        matchedActionIndex = i;
                        break;
                    }
                }
            }
            cbxEncryptedAction.setSelectedIndex( matchedActionIndex );
        }

        // The range is re-applied on every setArg before the value is set, so the clamping below
        // uses the current model's limits.
        if (!propManager.isTemplateMode()) {
            // Choice to Scan
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
            // stored scan limit is in bytes. convert to KB to use with User Selectable Scan Filesize Limit
            int theScanLimit = settingsObj.getScanLimit() / 1024;
            if (theScanLimit == 0) {
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            } else if (theScanLimit > scanInfo[2]) {
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            } else if (theScanLimit < scanInfo[1]) {
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            } else {
                spnLimitScan.setValue(theScanLimit);
            }
        } else {
            // Template mode hands the stored per-model limits straight to the table without
            // conversion or clamping.
            avTable.setCurrentPerModelValues(settingsObj.getAvFileScanLimitPerModel());
        }

        // On a device (not a template), the controls follow the license state
        if (!propManager.isTemplateMode()) {
            // On devices each action control and the spinner follow the license result; the enable
            // checkbox itself is gated only here.
            ckbEnableGAV.setEnabled(isLic);
            cbxVirusFoundAction.setEnabled(isLic);
            ckbVirusFoundAlarm.setEnabled(isLic);
            ckbVirusFoundLog.setEnabled(isLic);
            cbxErrorAction.setEnabled(isLic);
            ckbErrorAlarm.setEnabled(isLic);
            ckbErrorLog.setEnabled(isLic);
            spnLimitScan.setEnabled(isLic);
            cbxTooLargeAction.setEnabled( isLic );
            ckbTooLargeAlarm.setEnabled( isLic );
            ckbTooLargeLog.setEnabled( isLic );
            cbxEncryptedAction.setEnabled( isLic );
            ckbEncryptedAlarm.setEnabled( isLic );
            ckbEncryptedLog.setEnabled( isLic );
        }

        // Apply the enabled state of the enable checkbox
        guiComponentsState();
    }

    @Override
    public void setTitle(String title) {
        // A null title is ignored, and the previous label text stays.
        if (null == title) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Returns false when the scan limit is invalid or the table refuses its values. The enable
     * flag and action settings are already written to settingsObj by then, so a false return still
     * leaves those changes on it.
     */
    @Override
    public boolean syncValuesFromUI() {
        // Ckb on the top to enable GAV
        settingsObj.setGAVEnabledFlag(ckbEnableGAV.isSelected());

        // Alerts
        ActionSetting virusFound = settingsObj.getVirusFound();
        // A null setting is left null; no new object is created for it.
        if (null != virusFound) {
            virusFound.setAlarm(ckbVirusFoundAlarm.isSelected());
            virusFound.setLog(ckbVirusFoundLog.isSelected());
            String action;
            try {
                // getSelectedIndex returns -1 when nothing is selected, which makes the array
                // access throw and sends the action to the drop fallback.
                int selectedIndex = cbxVirusFoundAction.getSelectedIndex();
                action = avScanActions[selectedIndex];
            } catch (ArrayIndexOutOfBoundsException e) {
                action = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            virusFound.setAction(action);
        }

        ActionSetting avError = settingsObj.getAvError();
        if (null != avError) {
            avError.setAlarm(ckbErrorAlarm.isSelected());
            avError.setLog(ckbErrorLog.isSelected());
            String action;
            try {
                int selectedIndex = cbxErrorAction.getSelectedIndex();
                action = avScanActions[selectedIndex];
            } catch (ArrayIndexOutOfBoundsException e) {
                action = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            avError.setAction(action);
        }

        // WSM v12 Enhanced Scanning
        if ( !ConfigUtils.isOSCompat_12_0_plus( propManager ) ) {
            settingsObj.setAvTooLarge( null );
            settingsObj.setAvEncrypted( null );
        } else {
            final ActionSetting avTooLarge = new ActionSetting();
            avTooLarge.setAlarm( ckbTooLargeAlarm.isSelected() );
            avTooLarge.setLog( ckbTooLargeLog.isSelected() );
            String action;
            try {
                final int selectedIndex = cbxTooLargeAction.getSelectedIndex();
                action = avScanActions[selectedIndex];
            } catch ( final ArrayIndexOutOfBoundsException e ) {
                action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            avTooLarge.setAction( action );

            settingsObj.setAvTooLarge( avTooLarge );

            final ActionSetting avEncrypted = new ActionSetting();
            avEncrypted.setAlarm( ckbEncryptedAlarm.isSelected() );
            avEncrypted.setLog( ckbEncryptedLog.isSelected() );

            try {
                final int selectedIndex = cbxEncryptedAction.getSelectedIndex();
                action = avScanActions[selectedIndex];
            } catch ( final ArrayIndexOutOfBoundsException e ) {
                action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            avEncrypted.setAction( action );

            settingsObj.setAvEncrypted( avEncrypted );
        }

        if (!propManager.isTemplateMode()) {
            // A null return means the value is valid; otherwise the message is shown with the
            // kilobyte unit, and focus goes back to the spinner.
            String invalidMessage = spnLimitScan.containValidValue();
            if (invalidMessage != null) {
                String message = MessageFormat.format(byteCountLimitMsg, lblKB, invalidMessage);
                UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }
            // convert spinner from KB to Bytes for storage
            int legalValue = spnLimitScan.getLegalValue();
            // Kilobytes back to bytes: 10240 KB becomes 10,485,760. The product stays within int
            // only up to 2,097,151 KB.
            settingsObj.setScanLimit(legalValue*1024);
        } else {
            // When the table rejects its values, nothing per-model is written and the sync reports
            // failure.
            if (!avTable.saveValues()) {
                return false;
            }
            settingsObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
        return true;
    }

    /**
     * The description label text comes from descriptionLbl in initialize, not from this call.
     */
    @Override
    public void setDescription(String string) {
        // do nothing
    }

    /**
     * Builds the layout from the title, license warning, description, enable checkbox, actions
     * panel and one file-scan panel. The compatibility check picks the description text and
     * decides whether the enhanced action rows exist, and the template check picks the table or
     * the spinner, so this must run after initData.
     */
    private void jbInit() throws Exception {
        lblAVDescr = new JLabel(ConfigUtils.isOSCompat_12_0_plus(propManager) ? fileScanComment120Lbl : fileScanCommentLbl);
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(JLabel.LEADING);

        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);
        JPanel panel2 = new JPanel();
        add(panel2, BorderLayout.CENTER);
        VerticalFlowLayout vflPanel2 = new VerticalFlowLayout();
        vflPanel2.setHgap(0);
        vflPanel2.setVgap(5);
        panel2.setLayout(vflPanel2);
        panel2.setBorder(new EmptyBorder(3, 0, 0, 0));

        panel2.add(lblLicenseInfo);
        panel2.add(lblDescription);
        panel2.add(ckbEnableGAV);

        JPanel actionPanel = new JPanel();
        panel2.add(actionPanel);

        // Action and below are the same width
        Dimension dim1 = cbxVirusFoundAction.getPreferredSize();
        Dimension dim2 = cbxErrorAction.getPreferredSize();
        int width = Math.max(dim1.width, dim2.width) + 10;
        cbxVirusFoundAction.setPreferredSize(new Dimension(width, dim1.height));
        cbxErrorAction.setPreferredSize(new Dimension(width, dim2.height));
        // WSM v12 Enhanced Scanning
        cbxTooLargeAction.setPreferredSize( new Dimension( width,dim1.height ) );
        cbxEncryptedAction.setPreferredSize( new Dimension( width,dim1.height ) );

        // An etched titled border wrapped around inner padding of 0, 6, 5 and 5 pixels; both
        // file-scan panels use the same style.
        CompoundBorder border = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(148, 145, 140)), actionBorderTitle), BorderFactory
                .createEmptyBorder(0, 6, 5, 5));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(2);
        actionPanel.setLayout(vfl);
        actionPanel.setBorder(border);
        actionPanel.add(lblVirusFound);
        JPanel pnlVF=new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(pnlVF);
        pnlVF.add(cbxVirusFoundAction);
        pnlVF.add(Box.createHorizontalStrut(11));
        pnlVF.add(ckbVirusFoundAlarm);
        pnlVF.add(Box.createHorizontalStrut(7));
        pnlVF.add(ckbVirusFoundLog);
        actionPanel.add(Box.createVerticalStrut(5));
        actionPanel.add(lblError);
        JPanel pnlError=new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(pnlError);
        pnlError.add(cbxErrorAction);
        pnlError.add(Box.createHorizontalStrut(11));
        pnlError.add(ckbErrorAlarm);
        pnlError.add(Box.createHorizontalStrut(7));
        pnlError.add(ckbErrorLog);

        // v12-specific items
        if( ConfigUtils.isOSCompat_12_0_plus( propManager ) ) {
			actionPanel.add(Box.createVerticalStrut(5));
			actionPanel.add(lblTooLarge);
			final JPanel pnlLarge = new JPanel( new FlowLayout( FlowLayout.LEADING,0,0 ) );
			actionPanel.add(pnlLarge);
			pnlLarge.add(cbxTooLargeAction);
			pnlLarge.add(Box.createHorizontalStrut(11));
			pnlLarge.add(ckbTooLargeAlarm);
			pnlLarge.add(Box.createHorizontalStrut(7));
			pnlLarge.add(ckbTooLargeLog);
			actionPanel.add(Box.createVerticalStrut(5));
			actionPanel.add(lblEncrypted);
			final JPanel pnlEncrypt = new JPanel( new FlowLayout( FlowLayout.LEADING,0,0 ) );
			actionPanel.add(pnlEncrypt);
			pnlEncrypt.add(cbxEncryptedAction);
			pnlEncrypt.add(Box.createHorizontalStrut(11));
			pnlEncrypt.add(ckbEncryptedAlarm);
			pnlEncrypt.add(Box.createHorizontalStrut(7));
			pnlEncrypt.add(ckbEncryptedLog);
		}

        // Exactly one file-scan panel is built, so lblAVDescr, a single shared label, is added
        // only once.
        if (propManager.isTemplateMode()) {
            panel2.add(createFileScanPerModelPanel()); 
        } else {
            panel2.add(createFileScanPanel());
        }
        // Each toggle re-applies the enabled state at once, but listeners hear about it only after
        // construction has finished and doneInit is true.
        ckbEnableGAV.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
                if (doneInit) {
                    fireContentModifiedEvent(CategoryPropPaneFtpGeneral.this);
                }
            }
        });
    }

    /**
     * Lays out the description above one row made of the label, the spinner and the unit label,
     * with 11-pixel gaps; the spinner width is fixed at 70 pixels and its preferred height is
     * kept.
     */
    private JPanel createFileScanPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 9));
        panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        panel.add(lblAVDescr, BorderLayout.NORTH);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panel.add(panel2, BorderLayout.CENTER);
        panel2.add(lblFileScan);
        panel2.add(Box.createHorizontalStrut(11));
        panel2.add(spnLimitScan);
        panel2.add(Box.createHorizontalStrut(11));
        panel2.add(lblLimitScanUnit);

        Dimension dim = spnLimitScan.getPreferredSize();
        dim.width = 70;
        spnLimitScan.setPreferredSize(dim);

        return panel;
    }

    /**
     * Creates the per-model limit table from avPerModelEntries, so initData must already have
     * filled it; the scroll pane gets a fixed preferred size of 220 by 150 pixels.
     */
    private JPanel createFileScanPerModelPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 9));
        panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        panel.add(lblAVDescr, BorderLayout.NORTH);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel.add(panel2, BorderLayout.CENTER);
        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        panel2.add(scpAVTable, BorderLayout.CENTER);

        Dimension dim = new Dimension(220, 150);
        scpAVTable.setPreferredSize(dim);

        return panel;
    }

    /**
     * Needs scanInfo in device mode, since it sets the spinner range from it. The description is
     * formatted with the service name as {0} and the scan action constant as {1}.
     */
    private void initialize() {
        // Title is bolded
        Font font = lblTitle.getFont();
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        avService =  strGAV;
        lblDescription.setText(MessageFormat.format(descriptionLbl, avService, ConfigConst.PROXY_RULE_ACTION_SCAN));
        if (!propManager.isTemplateMode()) {
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }
        if ( ConfigUtils.isOSCompat_12_0_plus( propManager ) ) {
            // Compatible devices get the alternate label text for the same spinner row.
            lblFileScan.setText(chkBoxFileScanV12);
        }
    }

    /**
     * Device mode reads the system-parameters property to find the model and asks ModelInfo for
     * that model's default, minimum and maximum limits in KB. If the property is missing, scanInfo
     * stays null and the problem is only logged. Template mode loads the per-model entries
     * instead.
     */
    private void initData() {
        if (!propManager.isTemplateMode()) {
            SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (prop != null) {
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(prop.getForModel());
            } else {
                logger.error("Could not get the model information.");
            }
        } else {
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }

    /**
     * Every action control, and the table or the spinner, follows the enable checkbox. The
     * checkbox itself is left as it is. This runs at the end of setArg and on each checkbox
     * toggle, so it sets the final enabled state of each control it touches.
     */
    protected void guiComponentsState() {
        boolean status = ckbEnableGAV.isSelected();
        ckbVirusFoundAlarm.setEnabled(status);
        ckbVirusFoundLog.setEnabled(status);
        cbxVirusFoundAction.setEnabled(status);
        ckbErrorAlarm.setEnabled(status);
        ckbErrorLog.setEnabled(status);
        cbxErrorAction.setEnabled(status);
        cbxTooLargeAction.setEnabled(status);
        ckbTooLargeAlarm.setEnabled(status);
        ckbTooLargeLog.setEnabled(status);
        cbxEncryptedAction.setEnabled(status);
        ckbEncryptedAlarm.setEnabled(status);
        ckbEncryptedLog.setEnabled(status);
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(status);
            avTable.setEnabled(status);
        } else {
            spnLimitScan.setEnabled(status);
        }
    }

    /**
     * Returns whether the Gateway AntiVirus enable checkbox is selected.
     */
    public boolean isCkbEnableGAVSelected() {
        return ckbEnableGAV.isSelected();
    }

    public void addContentModifiedListener(ContentModifiedListener listener) {
        // Listeners are stored under ContentModifiedListener.class, which fireContentModifiedEvent
        // matches on.
        listenerList.add(ContentModifiedListener.class, listener);
    }

    public void removeContentModifiedListener(ContentModifiedListener listener) {
        listenerList.remove(ContentModifiedListener.class, listener);
    }

    /**
     * Notify all listeners that have registered interest for notification on this event type.
     *
     * @param eventSource
     *            the source Object passed to each listener.
     * @see EventListenerList
     */
    protected void fireContentModifiedEvent(Object eventSource) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener list holds class and listener pairs, so the loop steps by two from the
            // end. Each pair keyed to ContentModifiedListener gets eventSource.
            if (listeners[i] == ContentModifiedListener.class) {
                ((ContentModifiedListener) listeners[i + 1]).notifyContentModified(eventSource);
            }
        }
    }

    /**
     * Sets the English defaults, which stay in effect for any key the bundle lacks or if
     * localization fails.
     */
    private static void resourceDefaults() {
        descriptionLbl = "<html>{0} settings are applied only when {1} is selected in "
                + "the Action drop-down lists on the Upload and Download rulesets.</html>";
        fileScanCommentLbl = "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>"
            + "This scan size limit also limits the maximum size of files analyzed by APT Blocker. "
            + "If you set the Gateway AntiVirus scan limit to higher than 10 MB, "
            + "APT Blocker analyzes files only up to 10 MB in size.</html>";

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
        fileScanComment120Lbl = "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>"
            + "This scan size limit also limits the maximum size of files analyzed by APT Blocker. "
            + "If you set the Gateway AntiVirus scan limit to higher than 10 MB, "
            + "APT Blocker analyzes files only up to 10 MB in size.</html>";
    }

    /**
     * Each lookup replaces its default only when it returns non-null. An exception stops the
     * remaining lookups, leaving the later strings at their defaults, and it is logged rather than
     * rethrown.
     */
    private static void initLocalization() {
        String tmp;
        try {
            // A few keys carry the class-name prefix or a numeric suffix; their strings are still
            // assigned to the same static fields as the unprefixed keys.
            if( (tmp = LocalizeUtils.getResStr( res,"CategoryPropPaneFtpGeneral.ui.lblDesc.1")) != null )descriptionLbl = tmp;
            if ((tmp = LocalizeUtils.getResStr(res, "ui.strVB")) != null) { strVB = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.strGAV")) != null) { strGAV = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.lblKB")) != null) { lblKB = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.lblMB")) != null) { lblMB = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.virusFoundLbl")) != null) { virusFoundLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan")) != null) { chkBoxFileScan = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12")) != null) { chkBoxFileScanV12 = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl")) != null) { limitScanUnitLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl")) != null) { licenseInfoLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.errorLbl")) != null) { errLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm")) != null) { chkBoxAlarm = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.chkBoxLog")) != null) { chkBoxLog = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.allowChkBoxDisplayStr")) != null) { allowResponse = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.denyChkBoxDisplayStr")) != null) { denyTransaction = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.dropChkBoxDisplayStr")) != null) { dropConnection = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.blockChkBoxDisplayStr")) != null) { autoBlockSource = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "msg.byteCountLimit")) != null) { byteCountLimitMsg = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.borderTitle")) != null) { actionBorderTitle = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle")) != null) { fileScanBorderTitle = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl.2")) != null) { fileScanCommentLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) != null) { tmpltLicenseInfoLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.chkEnableGAV")) != null) { chkEnableGAV = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl")) != null) { avTooLargeLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl")) != null) { avEncryptedLbl = tmp; }
            if ((tmp = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1")) != null) { fileScanComment120Lbl = tmp; }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
