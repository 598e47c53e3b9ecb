/*
 * Builds a Swing property pane for the antivirus part of an HTTP proxy action: one action
 * drop-down with alarm and log check boxes for a detected virus, another for a scan error, a
 * license warning label, and a file-scan byte limit. The constructor reads model data from the
 * property manager and lays out the components. setArg then copies an HttpProxyActionObj into the
 * controls, and syncValuesFromUI writes the controls back into that same object. The property
 * manager's template mode picks one of two file-scan layouts throughout: a single KB spinner
 * bounded by the current model's limits, or an AVScanLimitTable of per-model limits. The label
 * strings are static; at class load they get hard-coded defaults, which a resource bundle then
 * overrides.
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
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpAV extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneHttpAV.class);

    /**
     * Bundle base name passed to WgResourceBundleLoader in the static block below.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    static {
        // Static initializers run in textual order, so this block runs after logger and res are
        // set and before avScanActions and avScanOptions, which therefore pick up the localized
        // text. Defaults are assigned first so that a failed bundle load still leaves every string
        // non-null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /*
     * LOCALIZATION
     */

    private static String descriptionLbl;
    /**
     * These static strings are declared without initializers; an initializer here would run after
     * the static block above and overwrite the loaded text.
     */
    private static String allowResponse;
    private static String errLbl;
    private static String strVB;
    private static String strGAV;
    private static String dropConnection;
    private static String autoBlockSource;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
    private static String actionBorderTitle;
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
     * This is an instance field, so it reads tempLbl when each pane is built, after class loading
     * has already localized it.
     */
    final String FILE_SCAN_COMMENT = tempLbl;

    /**
     * Stored action values. Index i here matches index i in avScanOptions, and that is how combo
     * selections map to actions in setArg and syncValuesFromUI: 0 is allow, 1 is drop, 2 is block.
     */
    private static String[] avScanActions = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    /**
     * Display labels shared by both action combos. This initializer runs after the static block,
     * so it holds the localized strings, and its order must stay aligned with avScanActions.
     */
    private static String[] avScanOptions = {
        allowResponse,
        dropConnection,
        autoBlockSource
    };
    private String[] avScanUnits = {
        lblMB,
        lblKB
    };

    /**
     * Model limits in KB as setArg uses them: index 0 is applied when the stored limit is zero,
     * index 1 is the lower clamp and index 2 the upper clamp. Filled only outside template mode.
     */
    private int[] scanInfo = null;

    // ////////
    // Data
    // ////////

    private IPropertyManager propManager; // The property manager.
    /**
     * Object being edited; setArg sets it, and syncValuesFromUI writes back into it in place.
     */
    private HttpProxyActionObj httpProxyActionObj;

    // ////////////
    // GUI stuff
    // ////////////

    // Title label.
    private JLabel lblTitle;

    // Other components.
    private JLabel lblVirusFound;
    private JCheckBox ckbVirusFoundAlarm;
    private JCheckBox ckbVirusFoundLog;
    private JComboBox cbxVirusFoundAction;

    private JLabel lblLicenseInfo;
    private JLabel lblDescription;

    private JLabel lblFileScan;
    private JLabel lblLimitScanUnit;
    private IntSpinner spnLimitScan;

    /**
     * Per-model limit rows, loaded only in template mode and handed to the AVScanLimitTable.
     */
    private Object[][] avPerModelEntries = null;
    /**
     * avTable and scpAVTable are created only in template mode, by createFileScanPerModelPanel.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    private ImageIcon warningIcon = null;

    private JLabel lblError;
    private JCheckBox ckbErrorAlarm;
    private JCheckBox ckbErrorLog;
    private JComboBox cbxErrorAction;

    /**
     * Service name substituted into the description and license messages; initialize assigns it
     * again.
     */
    private String avService = strGAV;

    // //////////////////////
    // Constructors & init
    // //////////////////////

    public CategoryPropPaneHttpAV(IPropertyManager pm) {

        super();

        // A single space rather than an empty string, so the label keeps one line of height until
        // setTitle gives it text.
        lblTitle = new JLabel(" ");
        lblVirusFound = new JLabel(virusFoundLbl);
        ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
        ckbVirusFoundLog = new JCheckBox(chkBoxLog);

        // Both action combos use the same avScanOptions array, so an index means the same action
        // in either one.
        cbxVirusFoundAction = new JComboBox(avScanOptions);

        lblLicenseInfo = new JLabel("");
        lblDescription = new JLabel();

        lblFileScan = new JLabel(chkBoxFileScan);
        lblLimitScanUnit = new JLabel(lblKB);
        // Starting range in KB; outside template mode setNumberRanges replaces it with the model's
        // limits.
        spnLimitScan = new IntSpinner(1024, 10, 20 * 1024, 1);

        lblError = new JLabel(errLbl);
        ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
        ckbErrorLog = new JCheckBox(chkBoxLog);
        cbxErrorAction = new JComboBox(avScanOptions);

        // The order matters: initData fills scanInfo or avPerModelEntries, jbInit builds the
        // file-scan panel from them, and initialize sets the spinner ranges from scanInfo. Any
        // Throwable is only logged, so a failure leaves the pane partly built.
        try {
            // Save a reference.
            propManager = pm;

            // Get data necessary for initialization.
            initData();

            // Do all static panel initialization here.
            jbInit();

            // Perform non-static initialization here.
            initialize();

            // Update component states.
            guiComponentsState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Convenience constructor. setArg asserts validateArg, so arg must be a non-null
     * HttpProxyActionObj.
     */
    public CategoryPropPaneHttpAV(IPropertyManager pm, String title, Object arg) {
        // Call default initialization.
        this(pm);

        // Do one of the initial settings.
        setTitle(title);
        setArg(arg);
    }

    /**
     * Enables or disables the editable components of this pane.
     * 
     * @param isEnabled
     *            whether the elements are enabled or disabled.
     */
    @Override
    public void setUIViewOnly(boolean isEnabled) {
        // Only the file-scan control that exists in the current layout is toggled: the table in
        // template mode, the spinner otherwise. Outside template mode, a later setArg call resets
        // these enabled states from the license result.
        ckbVirusFoundAlarm.setEnabled(isEnabled);
        ckbVirusFoundLog.setEnabled(isEnabled);
        cbxVirusFoundAction.setEnabled(isEnabled);
        ckbErrorAlarm.setEnabled(isEnabled);
        ckbErrorLog.setEnabled(isEnabled);
        cbxErrorAction.setEnabled(isEnabled);
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(isEnabled);
            avTable.setEnabled(isEnabled);
        } else {
            spnLimitScan.setEnabled(isEnabled);
        }
    }

    /* ICategoryPropPane methods */

    @Override
    public boolean validateArg(Object obj) {
        // Only a non-null HttpProxyActionObj is accepted; null returns false before the type test.
        if (obj == null) {
            return false;
        }
        if (obj instanceof HttpProxyActionObj) {
            return true;
        }
        return false;
    }

    /**
     * Loads the action object into the controls and uses the license state to decide whether they
     * are editable. Every control is overwritten, so nothing carries over from an object loaded
     * earlier.
     */
    @Override
    public void setArg(Object obj) {
        // Sanity check.
        Assert.isTrue(validateArg(obj));

        // Store the proxy action.
        this.httpProxyActionObj = (HttpProxyActionObj) obj;

        // whether feature (av scan) is licensed
        boolean isLicensed = false;

        // A missing license manager, or a Throwable from the checks below, leaves isLicensed
        // false.
        ILicenseManager lm = propManager.getLicenseManager();
        if (lm == null) {
            logger.error("The license manager is not available");
        }
        else {
            // A non-negative feature status counts as licensed. Otherwise an expired key whose
            // type is subscription also counts, so only a missing license or an expired key of
            // another type shows the warning.
            try {
                // Check the license
                if (lm.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
                    isLicensed = true;
                }
                else {
                    Feature expiredFeature = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
                    if ((expiredFeature != null) && (expiredFeature.keyType.equals("subscription"))) {
                        isLicensed = true; // an expired subscription key still counts as licensed
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        if (isLicensed) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        }
        else {
            // In template mode the warning says a license will be needed on the device. Outside it
            // the warning says there is no license, and the controls are disabled further down.
            if (propManager.isTemplateMode()) {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] {
                    avService
                }));
                lblLicenseInfo.setVisible(true);
            }
            else {
                String text = MessageFormat.format(licenseInfoLbl, new Object[] {
                    avService
                });

                lblLicenseInfo.setText(text);
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }

        // Virus found action.
        ActionSetting virusFound = httpProxyActionObj.getVirusFound();

        ckbVirusFoundAlarm.setSelected(virusFound.isAlarm());
        ckbVirusFoundLog.setSelected(virusFound.isLog());

        String action = virusFound.getAction();

        // A null or unrecognized action falls back to index 1, drop; a stored action equal to
        // avScanActions[2] selects Block.
        int iAction = 1; // Default to drop

        if (null != action) {
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    iAction = i;
                    break;
                }
            }
        }

        cbxVirusFoundAction.setSelectedIndex(iAction);

        // Scan error action.
        ActionSetting avError = httpProxyActionObj.getAvError();

        ckbErrorAlarm.setSelected(avError.isAlarm());
        ckbErrorLog.setSelected(avError.isLog());

        action = avError.getAction();

        // A scan error instead defaults to index 0, allow, when the stored action is null or is
        // not one of the three constants.
        iAction = 0; // Default to allow

        if (null != action) {
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    iAction = i;
                    break;
                }
            }
        }

        cbxErrorAction.setSelectedIndex(iAction);

        // File scan limit.
        if (!propManager.isTemplateMode()) {
            // The ranges are applied again here, as well as in initialize, before the stored value
            // is clamped against them.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);

            // The stored limit is in bytes and integer division cuts it to whole KB: 5,000 bytes
            // gives 4 KB, and anything under 1,024 bytes gives 0, which selects the default
            // scanInfo[0]. Non-zero values outside scanInfo[1]..scanInfo[2] are clamped to the
            // nearer bound.
            int limit = httpProxyActionObj.getAvFileScanLimit() / 1024;

            if (limit == 0)
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            else if (limit > scanInfo[2])
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            else if (limit < scanInfo[1])
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            else
                spnLimitScan.setValue(limit);
        }
        else {
            // In template mode the per-model values go straight to the table, and no license-based
            // disabling follows.
            avTable.setCurrentPerModelValues(httpProxyActionObj.getAvFileScanLimitPerModel());
        }

        // Outside template mode, an unlicensed feature disables every editable control, replacing
        // whatever setUIViewOnly set before.
        if (!propManager.isTemplateMode()) {

            cbxVirusFoundAction.setEnabled(isLicensed);
            ckbVirusFoundAlarm.setEnabled(isLicensed);
            ckbVirusFoundLog.setEnabled(isLicensed);
            cbxErrorAction.setEnabled(isLicensed);
            ckbErrorAlarm.setEnabled(isLicensed);
            ckbErrorLog.setEnabled(isLicensed);
            spnLimitScan.setEnabled(isLicensed);
        }

        // guiComponentsState is an empty hook in this class; a subclass may override it to adjust
        // states after loading.
        guiComponentsState();
    }

    /**
     * A null title is ignored, and the previous text stays.
     */
    @Override
    public void setTitle(String title) {
        // Sanity check.
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Writes the controls back into the object given to setArg, so setArg must run first. Returns
     * false, with the file-scan limit unchanged, when the spinner or table holds an invalid value.
     * The two action settings have already been written by then.
     */
    @Override
    public boolean syncValuesFromUI() {
        String actionName;
        int actionIndex;

        ActionSetting virusFound = httpProxyActionObj.getVirusFound();

        if (virusFound != null) {
            virusFound.setAlarm(ckbVirusFoundAlarm.isSelected());
            virusFound.setLog(ckbVirusFoundLog.isSelected());

            // getSelectedIndex returns -1 when nothing is selected, so the array lookup throws and
            // the catch picks drop, the same default that setArg uses.
            try {
                actionIndex = cbxVirusFoundAction.getSelectedIndex();
                actionName = avScanActions[actionIndex];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                actionName = ConfigConst.PROXY_RULE_ACTION_DROP;
            }

            virusFound.setAction(actionName);
        }

        ActionSetting avError = httpProxyActionObj.getAvError();

        if (avError != null) {
            avError.setAlarm(ckbErrorAlarm.isSelected());
            avError.setLog(ckbErrorLog.isSelected());

            try {
                actionIndex = cbxErrorAction.getSelectedIndex();
                actionName = avScanActions[actionIndex];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // No selection falls back to allow, matching setArg's default for a scan error.
                actionName = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }

            avError.setAction(actionName);
        }

        if (!propManager.isTemplateMode()) {
            // containValidValue returns text describing the problem, or null when the value is
            // acceptable. That text is shown with the KB unit label, and focus goes back to the
            // spinner.
            String s = spnLimitScan.containValidValue(); // what kind of error is
                                                         // that, if any
            if (s != null) {
                s = MessageFormat.format(byteCountLimitMsg, new Object[] {
                    lblKB, s
                });
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }

            int legal = spnLimitScan.getLegalValue();

            // The spinner works in KB and the object stores bytes: 2048 KB is stored as 2,097,152.
            httpProxyActionObj.setAvFileScanLimit(legal * 1024);
        }
        else {

            // saveValues returns false on failure, which ends the sync before the per-model values
            // are copied.
            if (!avTable.saveValues()) {
                return false;
            }
            httpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
        return true;
    }

    /**
     * The description text is built once in initialize from descriptionLbl, so any value passed
     * here is ignored.
     */
    @Override
    public void setDescription(String descr) {
        // No op.
    }

    /**
     * Lays out the title at the top, then a vertical column holding the license label, the
     * description, the actions box and the file-scan box for the current mode. It reads
     * propManager and the data loaded by initData, so it must run after initData.
     */
    private void jbInit() throws Exception {

        // Red, leading-aligned text for the license warning.
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        JPanel pnlDescription = new JPanel();
        add(pnlDescription, BorderLayout.CENTER);

        VerticalFlowLayout layoutDescription = new VerticalFlowLayout();
        layoutDescription.setHgap(0);
        layoutDescription.setVgap(5);
        pnlDescription.setLayout(layoutDescription);
        pnlDescription.setBorder(new EmptyBorder(3, 0, 0, 0));
        pnlDescription.add(lblLicenseInfo);
        pnlDescription.add(lblDescription);

        JPanel pnlAction = new JPanel();
        pnlDescription.add(pnlAction);

        // Have to force edit boxes to be the same width.
        Dimension ddDim = cbxVirusFoundAction.getPreferredSize();
        Dimension eddDim = cbxErrorAction.getPreferredSize();

        // Both combos get the wider of the two preferred widths plus 10 pixels, so they line up:
        // widths of 180 and 200 both become 210.
        int allowedWidth = Math.max(ddDim.width, eddDim.width) + 10; // Add just
                                                                     // a
                                                                     // little
                                                                     // "fudge"
                                                                     // factor

        cbxVirusFoundAction.setPreferredSize(new Dimension(allowedWidth, ddDim.height));
        cbxErrorAction.setPreferredSize(new Dimension(allowedWidth, eddDim.height));

        // Etched titled border with inner padding; the file-scan panels repeat the same style.
        CompoundBorder cb = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                                                                 new Color(148, 145,
                                                                                                                           140)),
                                                                                actionBorderTitle),
                                                               BorderFactory.createEmptyBorder(0, 6, 5, 5));

        VerticalFlowLayout layoutAction = new VerticalFlowLayout();
        layoutAction.setHgap(0);
        layoutAction.setVgap(2);

        pnlAction.setLayout(layoutAction);
        pnlAction.setBorder(cb);
        pnlAction.add(lblVirusFound);

        // Create a little horizontal panel to hold the row of components.
        JPanel pnlVirusFound = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        // Each row is a leading-aligned FlowLayout with no gaps, so the struts alone set the
        // spacing between the combo and the check boxes.
        pnlAction.add(pnlVirusFound);
        pnlVirusFound.add(cbxVirusFoundAction);
        pnlVirusFound.add(Box.createHorizontalStrut(11));
        pnlVirusFound.add(ckbVirusFoundAlarm);
        pnlVirusFound.add(Box.createHorizontalStrut(7));
        pnlVirusFound.add(ckbVirusFoundLog);

        pnlAction.add(Box.createVerticalStrut(2));
        pnlAction.add(lblError);

        // Create a little horizontal panel to hold the row of components.
        JPanel pnlError = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        pnlAction.add(pnlError);
        pnlError.add(cbxErrorAction);
        pnlError.add(Box.createHorizontalStrut(11));
        pnlError.add(ckbErrorAlarm);
        pnlError.add(Box.createHorizontalStrut(7));
        pnlError.add(ckbErrorLog);

        // Add file scan panel
        if (propManager.isTemplateMode()) {
            // Only one of the two file-scan panels is built, so the table or the spinner exists in
            // the layout but never both.
            pnlDescription.add(createFileScanPerModelPanel());

        }
        else {
            pnlDescription.add(createFileScanPanel());
        }
    }

    /**
     * File-scan box for non-template mode: explanatory text above a row with the lead label, the
     * KB spinner and its unit label.
     */
    private JPanel createFileScanPanel() {

        JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));

        Border eb = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        Border cb = BorderFactory.createCompoundBorder(new TitledBorder(eb, fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6,
                                                                                                                                 5, 5));
        pnlFileScan.setBorder(cb);
        pnlFileScan.add(new JLabel(FILE_SCAN_COMMENT), BorderLayout.NORTH);

        JPanel pnlInnerFileScan = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlFileScan.add(pnlInnerFileScan, BorderLayout.CENTER);
        pnlInnerFileScan.add(lblFileScan);
        pnlInnerFileScan.add(Box.createHorizontalStrut(11));
        pnlInnerFileScan.add(spnLimitScan);
        pnlInnerFileScan.add(Box.createHorizontalStrut(11));
        pnlInnerFileScan.add(lblLimitScanUnit);

        // Resize the spinner so it isn't so bloody big.
        Dimension dim = spnLimitScan.getPreferredSize();

        // Fixed width of 70 pixels, keeping the spinner's own preferred height.
        spnLimitScan.setPreferredSize(new Dimension(70, dim.height));

        return pnlFileScan;
    }

    /**
     * Creates table for scan limit per model.
     */
    private JPanel createFileScanPerModelPanel() {

        // File-scan box for template mode. It also creates avTable and scpAVTable from
        // avPerModelEntries, so initData must have loaded those entries first.
        JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));

        Border eb = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        Border cb = BorderFactory.createCompoundBorder(new TitledBorder(eb, fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6,
                                                                                                                                 5, 5));
        pnlFileScan.setBorder(cb);
        pnlFileScan.add(new JLabel(perModelLbl), BorderLayout.NORTH);

        JPanel pnlInnerFileScan = new JPanel(new BorderLayout());
        pnlFileScan.add(pnlInnerFileScan, BorderLayout.CENTER);

        avTable = new AVScanLimitTable(avPerModelEntries);
        this.scpAVTable = new JScrollPane(this.avTable);

        pnlInnerFileScan.add(this.scpAVTable, BorderLayout.CENTER);
        this.scpAVTable.setPreferredSize(new Dimension(220, 180));
        return pnlFileScan;
    }

    /**
     * Runs after jbInit. Makes the title bold at its current size and fills the description's {0}
     * with the service name and {1} with the scan action constant.
     */
    private void initialize() {

        Font f = this.lblTitle.getFont();

        this.lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        avService = strGAV;

        this.lblDescription.setText(MessageFormat.format(descriptionLbl, new Object[] {
            avService, ConfigConst.PROXY_RULE_ACTION_SCAN
        }));

        if (!propManager.isTemplateMode()) {
            // Sets the spinner to the model's bounds, which requires scanInfo to have been filled
            // by initData.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }
    }

    /**
     * Outside template mode, reads the system-parameters object and stores the scan limits for its
     * model in scanInfo; if that object is null, an error is logged and scanInfo stays null. In
     * template mode, loads the warning icon and the limits for all models.
     */
    private void initData() {
        if (!propManager.isTemplateMode()) {

            // Get the system parameters.
            SystemParamsObj params = (SystemParamsObj) propManager.getProp("system-parameters", "");

            if (params != null)
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(params.getForModel());

            else
                logger.error("Could not get the model information.");

        }
        else {
            // Get a package-defined warning icon.
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            // Get all model info
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }

    /**
     * Empty hook called at the end of the constructor and at the end of setArg; it is protected so
     * a subclass can override it.
     */
    protected void guiComponentsState() {
    }

    /*
     * Provide default strings in case of resource failure. Put all resource defaults here to ensure functionality under all
     * scenarios.
     */
    private static void resourceDefaults() {

        // These defaults are assigned before the bundle is loaded, so every label has text even
        // when loading fails. MessageFormat fills the {0} and {1} placeholders.
        descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the URL Paths, Content Types and Body Content Types rulesets.</html>";
        allowResponse = "<html><b>Allow:</b> allow the response to pass through";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        virusFoundLbl = "When a virus is detected";
        errLbl = "When a scan error occurs:";
        licenseInfoLbl = "No {0} license";
        actionBorderTitle = "Actions";
        tempLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file. The Firebox does not scan data past this limit. " + "This allows large files to pass with partial scanning." + "</html>";
        chkBoxFileScan = "Limit scanning to first";
        limitScanUnitLbl = "kilobyte(s)";
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        fileScanBorderTitle = "File Scan";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        perModelLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file per model. The Firebox does not scan data past this limit. "
                + "This allows large files to pass with partial scanning. All values are in kilobytes."
                + "</html>";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    }

    /*
     * Provide localization of strings.
     */
    private static void initLocalization() {

        // Each key replaces its default only when getResStr returns non-null. A Throwable is only
        // logged; it stops the remaining lookups, so later strings keep their defaults.
        try {

            String strAntiVirus;
            /* strings */
            strAntiVirus = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
            if (strAntiVirus != null)
                virusFoundLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.strVB");
            if (strAntiVirus != null)
                strVB = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (strAntiVirus != null)
                strGAV = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.lblKB");
            if (strAntiVirus != null)
                lblKB = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.lblMB");
            if (strAntiVirus != null)
                lblMB = strAntiVirus;

            // Unlike the other keys, this one carries the class name as a prefix.
            strAntiVirus = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpAV.ui.descriptionLbl");
            if (strAntiVirus != null)
                descriptionLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.tempLbl");
            if (strAntiVirus != null)
                tempLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
            if (strAntiVirus != null)
                chkBoxFileScan = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
            if (strAntiVirus != null)
                limitScanUnitLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
            if (strAntiVirus != null)
                byteCountLimitMsg = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
            if (strAntiVirus != null)
                fileScanBorderTitle = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (strAntiVirus != null)
                licenseInfoLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.errLbl");
            if (strAntiVirus != null)
                errLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (strAntiVirus != null)
                chkBoxAlarm = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (strAntiVirus != null)
                chkBoxLog = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.allowResponse");
            if (strAntiVirus != null)
                allowResponse = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.dropConnection");
            if (strAntiVirus != null)
                dropConnection = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
            if (strAntiVirus != null)
                autoBlockSource = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
            if (strAntiVirus != null)
                actionBorderTitle = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.perModelLbl");
            if (strAntiVirus != null)
                perModelLbl = strAntiVirus;

            strAntiVirus = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (strAntiVirus != null)
                tmpltLicenseInfoLbl = strAntiVirus;

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
