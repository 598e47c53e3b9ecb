/*
 * Builds a Swing property pane that edits the antivirus settings of a POP3 proxy action object. It
 * covers an action plus alarm and log flags for a detected virus, the same three for a scan error,
 * and a limit on how much of each file is scanned. Label text comes from static defaults that a
 * resource bundle overwrites in the static initializer, so the labels are set before any instance
 * field initializer reads them. The constructor reads model data from the property manager, builds
 * the layout and applies the scan ranges; setArg then binds a Pop3ProxyActionObj, checks the
 * antivirus license and loads its values, and syncValuesFromUI or syncGavEntry writes them back.
 * Template mode, which each step asks the property manager about, replaces the single kilobyte
 * spinner with a per-model table and changes how the limit is loaded, saved and enabled.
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
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Class CategoryPropPanePop3AV
 * 
 * This class is used as the property pane for the POP3 proxy antivirus category.
 * It contains a title, a description, the antivirus actions and the file scan limit.
 */
public class CategoryPropPanePop3AV extends JPanel implements ICategoryPropPane {
    
    /* The logger for this class */
    static Logger logger = Logger.getLogger(CategoryPropPanePop3AV.class);
    
    /* The resource file name associated with this UI */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    
    /* The resource bundle associated with this UI */
    static ResourceBundle res = null;
    
    /* Localizable Labels */
    private static String descriptionLbl;
    /**
     * These label fields have no initializer, so they stay null until the static block fills them,
     * first from resourceDefaults and then from the resource bundle; the instance field
     * initializers below read them whenever a pane is built.
     */
    private static String errLbl;
    private static String chkBoxAlarm;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
    private static String actionBorderTitle;
    private static String allowEmail;
    private static String lockMessageContent;
    private static String removeMsgParts;
    /**
     * Shared by both "log this action" check boxes, one in the virus row and one in the scan-error
     * row.
     */
    private static String logRangeReq;
    private static String strVB;
    /**
     * Service name copied into avService and inserted as {0} into the license warning text.
     */
    private static String strGAV;
    private static String tempLbl;
    /**
     * Pattern for the spinner validation error: {0} receives the unit label and {1} the message
     * returned by the spinner.
     */
    private static String byteCountLimitMsg;
    private static String fileScanBorderTitle;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;
    private static String lblKB;
    private static String lblMB;
    private static String perModelLbl;
    /**
     * Pattern shown in template mode when the license check fails, with the service name as {0}.
     */
    private static String tmpltLicenseInfoLbl;
    
    /* The common comment for antivirus categories */
    final String COMMENT = MessageFormat.format(descriptionLbl, ConfigConst.PROXY_RULE_ACTION_SCAN);
    /**
     * Explanatory text placed above the spinner in the non-template file scan panel.
     */
    final String FILE_SCAN_COMMENT = tempLbl;
    
    /* The option value of the AV category rule */
    private String[] avScanOptions = {allowEmail, lockMessageContent, removeMsgParts};
    private String[] avScanUnits = {lblMB, lblKB};
    /**
     * Model scan limits in kilobytes, filled by initData only outside template mode. setArg uses
     * index 0 when the stored limit is zero, index 1 as the lower clamp and index 2 as the upper
     * clamp, and passes all three to setNumberRanges.
     */
    private int[] scanInfo = null;
    
    /* The property manager user indirect to perform the UI actions */
    private IPropertyManager propManager;
    
    /* The corresponding object */
    private Pop3ProxyActionObj pop3ProxyActionObj;
    
    // The components in this panel.
    private JLabel lblTitle = new JLabel(" ");
    
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);
    /**
     * The position of each option matters: index 0 maps to ConfigConst.PROXY_RULE_ACTION_ALLOW, 1
     * to LOCK and 2 to STRIP in setArg, populateGavEntry and both sync methods, so reordering
     * avScanOptions changes what gets saved.
     */
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    
    // License information
    private JLabel lblLicenseInfo = new JLabel("");
    
    /**
     * Holds COMMENT.
     */
    private JLabel lblDescription = new JLabel(COMMENT);
    
    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    /**
     * Shows kilobytes because the spinner value is in KB while the action object stores bytes.
     */
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * Built with the arguments 1024, 10, 20480 and 1, in the same order later passed to
     * setNumberRanges from scanInfo; outside template mode those calls replace these values.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, (1024 * 20), 1);
    
    // The common components for the per model table
    private Object[][] avPerModelEntries = null;
    /**
     * The table and its scroll pane exist only in template mode, where createFileScanPerModelPanel
     * creates them; otherwise both stay null, so every use of them is guarded by isTemplateMode.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    /**
     * Loaded by initData in template mode only.
     */
    private ImageIcon warningIcon = null;
    
    // The components in this panel.
    private JLabel lblError = new JLabel(errLbl);
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);
    /**
     * The scan-error row mirrors the virus row and uses the same option list and index mapping.
     */
    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
    
    /**
     * Service name formatted into the license message; initialize resets it from strGAV.
     */
    private String avService = strGAV;
    
    static {
        // Defaults are set before the bundle is loaded, so if loading or localizing throws, the
        // catch logs it and the labels keep their default text instead of staying null.
        try {
            // load the defaults for resourceDefaults() methods and then overwrite with the resource file
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile); // loads the resource bundle for this locale
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Create an instance of <code>CategoryPropPanePop3AV</code>.
     * @param mgr The property manager.
     */
    public CategoryPropPanePop3AV(IPropertyManager mgr) {
        super();
        
        try {
            // The order matters: initData fills scanInfo or avPerModelEntries, jbInit needs
            // avPerModelEntries to build the table, and initialize needs scanInfo for the spinner
            // ranges. An exception in any step is caught and logged, and the constructor still
            // returns the pane as far as it was built.
            propManager = mgr;
            initData();
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Create an instance of <code>CategoryPropPanePop3AV</code>.
     * @param mgr The property manager.
     * @param title The title of the property page.
     * @param arg The argument used to initialize the property page.
     */
    public CategoryPropPanePop3AV(IPropertyManager mgr, String title, Object arg) {
        // Chains to the one-argument constructor, sets the title, then binds arg through setArg,
        // which also runs the license check.
        this(mgr);
        setTitle(title);
        setArg(arg);
    }
    
    // This method is used to control the editing ability of the UI corresponding
    // to the given user role.
    public void setUIViewOnly(boolean viewOnly) {
        // Each editable control takes the flag directly as its enabled state.
        ckbVirusFoundAlarm.setEnabled(viewOnly);
        ckbVirusFoundLog.setEnabled(viewOnly);
        cbxVirusFoundAction.setEnabled(viewOnly);
        ckbErrorAlarm.setEnabled(viewOnly);
        ckbErrorLog.setEnabled(viewOnly);
        cbxErrorAction.setEnabled(viewOnly);
        // Only the controls that exist in the current mode are touched: the table and its scroll
        // pane in template mode, the spinner otherwise.
        if (propManager.isTemplateMode()) {
            scpAVTable.setEnabled(viewOnly);
            avTable.setEnabled(viewOnly);
        } else
            spnLimitScan.setEnabled(viewOnly);
    }
    
    /**
     * Validate the given argument used for the property page.
     * @param arg The argument used to initialize the property page.
     */
    public boolean validateArg(Object arg) {
        // Accepts only a non-null Pop3ProxyActionObj.
        if (arg == null) return false;
        
        if (arg instanceof Pop3ProxyActionObj) return true;
        
        return false;
    }
    
    /**
     * Set argument used to initialize the property page.
     * @param arg The argument.
     */
    public void setArg(Object arg) {
        // The argument is checked through Assert.isTrue before the cast; the cast itself throws
        // ClassCastException for any other type.
        Assert.isTrue(validateArg(arg));
        pop3ProxyActionObj = (Pop3ProxyActionObj) arg;
        
        // The pane counts as active when the antivirus feature status is zero or more, or when
        // that feature has expired with key type "subscription". A missing license manager or an
        // exception during the check leaves it inactive.
        boolean active = false;
        ILicenseManager lmgr = propManager.getLicenseManager();
        if (lmgr != null) {
            try {
                int result = lmgr.getFeatureStatus(Feature.FEATURE_V_AV);
                if (result >= 0) {
                    active = true;
                } else {
                    // Only a negative status leads to this lookup of an expired feature of the
                    // same type.
                    Feature expiredFeature = propManager.getLicenseManager().getExpiredFeatureByType(
                            Feature.FEATURE_V_AV);
                    if (expiredFeature != null) {
                        String keyType = expiredFeature.keyType;
                        // Only the key type "subscription" keeps the feature usable after expiry;
                        // every other key type leaves active false.
                        if (keyType.equals("subscription")) {
                            active = true;
                        }
                    }
                }
                
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
            }
        } else
            logger.error("The license manager is not available");
        
        // An active license hides the red warning label; otherwise the label shows a warning
        // naming avService, with the template wording in template mode.
        if (active) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        } else {
            if(propManager.isTemplateMode()) {
                lblLicenseInfo.setText((MessageFormat.format(tmpltLicenseInfoLbl, avService)));
                lblLicenseInfo.setVisible(true);
                
            } else {
                lblLicenseInfo.setText((MessageFormat.format(licenseInfoLbl, avService)));
                // Outside template mode any icon on the label is also cleared.
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }
        
        // Populate the GUI components.
        ckbVirusFoundAlarm.setSelected(pop3ProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(pop3ProxyActionObj.getVirusFound().isLog());
        // A null action becomes empty so equals can be called. Any value other than ALLOW or LOCK
        // selects index 2, so an unrecognised action string shows as the remove option and is
        // saved back as STRIP.
        String virusAction = pop3ProxyActionObj.getVirusFound().getAction();
        if (virusAction == null) virusAction = "";
        int selectedIndex = 2;
        if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            selectedIndex = 0;
        } else if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            selectedIndex = 1;
        } else if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            selectedIndex = 2;
        }
        cbxVirusFoundAction.setSelectedIndex(selectedIndex);
        
        ckbErrorAlarm.setSelected(pop3ProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(pop3ProxyActionObj.getAvError().isLog());
        // The scan-error action uses the same mapping and fallback to index 2.
        String errorAction = pop3ProxyActionObj.getAvError().getAction();
        if (errorAction == null) errorAction = "";
        selectedIndex = 2;
        if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            selectedIndex = 0;
        } else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            selectedIndex = 1;
        } else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            selectedIndex = 2;
        }
        cbxErrorAction.setSelectedIndex(selectedIndex);
        
        if (!propManager.isTemplateMode()) {
            // Ranges are reapplied from scanInfo before a value is set.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
            // The stored limit is in bytes and integer division gives kilobytes: 2,097,152 bytes
            // gives 2048, while anything under 1024 bytes, including 0, gives 0 and selects the
            // model default scanInfo[0]. Values above scanInfo[2] or below scanInfo[1] are clamped
            // to that bound.
            int tempInt = pop3ProxyActionObj.getAvFileScanLimit() / 1024;
            if (tempInt == 0) {
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            } else if (tempInt > scanInfo[2]) {
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            } else if (tempInt < scanInfo[1]) {
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            } else {
                spnLimitScan.setValue(tempInt);
            }
            
            // Depending on the active states, the UI components are enabled or not.
            cbxVirusFoundAction.setEnabled(active);
            ckbVirusFoundAlarm.setEnabled(active);
            ckbVirusFoundLog.setEnabled(active);
            cbxErrorAction.setEnabled(active);
            ckbErrorAlarm.setEnabled(active);
            ckbErrorLog.setEnabled(active);
            spnLimitScan.setEnabled(active);
            
        } else {
            // In template mode the stored per-model limits go straight to the table.
            avTable.setCurrentPerModelValues(pop3ProxyActionObj.getAvFileScanLimitPerModel());
        }
        
        // Calls the empty hook after the values are loaded.
        guiComponentsState();
    }
    
    /**
     * Set the title of the property page.
     * @param title The title of the property page.
     */
    public void setTitle(String title) {
        // A null title leaves the current text.
        if (title == null) return;
        
        lblTitle.setText(title);
    }
    
    /**
     * Copy current values in UI components to object.
     * @return True if successful; False if failed.
     */
    public boolean syncValuesFromUI() {
        // Writes each control back to the action object, using the inverse of setArg's mapping. An
        // index other than 0, 1 or 2, such as -1 when nothing is selected, falls back to STRIP.
        pop3ProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        pop3ProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
        int selectedIndex = cbxVirusFoundAction.getSelectedIndex();
        String virusAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        if (selectedIndex == 0) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        } else if (selectedIndex == 1) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        } else if (selectedIndex == 2) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        pop3ProxyActionObj.getVirusFound().setAction(virusAction);
        
        pop3ProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        pop3ProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
        selectedIndex = cbxErrorAction.getSelectedIndex();
        String errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        if (selectedIndex == 0) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        } else if (selectedIndex == 1) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        } else if (selectedIndex == 2) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        pop3ProxyActionObj.getAvError().setAction(errorAction);
        
        if (!propManager.isTemplateMode()) {
            // The virus and error settings are already written to the object before this check, so
            // a false return leaves them changed while the scan limit keeps its old value.
            String errorMsg = spnLimitScan.containValidValue();
            if (errorMsg != null) {
                // With the default pattern this reads "File scan limits (in kilobytes) : "
                // followed by the spinner's message.
                String text = MessageFormat.format(byteCountLimitMsg, lblKB, errorMsg);
                UtilDialog.error(getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }
            int value = spnLimitScan.getLegalValue();
            // Converts kilobytes back to bytes: 2048 becomes 2,097,152.
            pop3ProxyActionObj.setAvFileScanLimit(value * 1024);
        } else {
            // A failed table save returns false without updating the per-model limits.
            if (!avTable.saveValues()) return false;
            
            pop3ProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
        return true;
    }
    
    /**
     * Set the description of the property page. Not used by this pane.
     * @param description The description of the property page.
     */
    public void setDescription(String description) {
    }
    
    /**
     * Component initialization.
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        
        // License information
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);
        
        // Set the major panel.
        setLayout(new BorderLayout(0, 2));
        
        // Add the components.
        add(lblTitle, BorderLayout.NORTH);
        
        JPanel pnlMain = new JPanel();
        add(pnlMain, BorderLayout.CENTER);
        
        // Stacks the license warning, description, action group and file scan group with 5 pixels
        // between them.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(5);
        pnlMain.setLayout(vfl);
        pnlMain.setBorder(new EmptyBorder(3, 0, 0, 0));
        
        // License information
        pnlMain.add(lblLicenseInfo);
        
        // Deal with the description.
        pnlMain.add(lblDescription);
        
        // Create the panel for virus found.
        JPanel pnlAction = new JPanel();
        pnlMain.add(pnlAction);
        
        // Adjust the dimension of the combox boxes in order to align the components.
        Dimension cbxSize1 = cbxVirusFoundAction.getPreferredSize();
        Dimension cbxSize2 = cbxErrorAction.getPreferredSize();
        int width = Math.max(cbxSize1.width, cbxSize2.width) + 20;
        cbxVirusFoundAction.setPreferredSize(new Dimension(width, cbxSize1.height));
        cbxErrorAction.setPreferredSize(new Dimension(width, cbxSize2.height));
        
        // Etched titled border with inner padding of 6 pixels on the left and 5 at the bottom and
        // right.
        CompoundBorder border = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), actionBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        
        VerticalFlowLayout vfl1 = new VerticalFlowLayout();
        vfl1.setHgap(0);
        vfl1.setVgap(2);
        pnlAction.setLayout(vfl1);
        pnlAction.setBorder(border);
        pnlAction.add(lblVirusFound);
        
        // Each row uses a leading FlowLayout with no gaps; struts of 11 and 7 pixels set the
        // spacing between controls.
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAction.add(p1);
        p1.add(cbxVirusFoundAction);
        p1.add(Box.createHorizontalStrut(11));
        p1.add(ckbVirusFoundAlarm);
        p1.add(Box.createHorizontalStrut(7));
        p1.add(ckbVirusFoundLog);
        pnlAction.add(Box.createVerticalStrut(2));
        
        pnlAction.add(lblError);
        
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAction.add(p2);
        p2.add(cbxErrorAction);
        p2.add(Box.createHorizontalStrut(11));
        p2.add(ckbErrorAlarm);
        p2.add(Box.createHorizontalStrut(7));
        p2.add(ckbErrorLog);
        
        // Add the panel for file scan.
        JPanel pnlFileScan = null;
        // The mode decides which file scan panel is built, and the other panel's components are
        // never added.
        if (propManager.isTemplateMode()) pnlFileScan = createFileScanPerModelPanel();
        else
            pnlFileScan = createFileScanPanel();
        pnlMain.add(pnlFileScan);
    }
    
    /**
     * UI initialization for the panel for file scan.
     * @return The panel of the file scan.
     */
    private JPanel createFileScanPanel() {
        // Create the major panel.
        JPanel pnlMajor = new JPanel(new BorderLayout(0, 9));
        
        // Add the border to the panel.
        CompoundBorder border =
                BorderFactory
                        .createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                                148, 145, 140)), fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlMajor.setBorder(border);
        
        // The description goes at the top, and the row below reads label, spinner, unit.
        JLabel lbl = new JLabel(FILE_SCAN_COMMENT);
        pnlMajor.add(lbl, BorderLayout.NORTH);
        
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlMajor.add(p, BorderLayout.CENTER);
        
        p.add(lblFileScan);
        p.add(Box.createHorizontalStrut(11));
        p.add(spnLimitScan);
        p.add(Box.createHorizontalStrut(11));
        p.add(lblLimitScanUnit);
        
        Dimension dim = spnLimitScan.getPreferredSize();
        // Fixes the spinner width at 70 pixels and keeps its preferred height.
        spnLimitScan.setPreferredSize(new Dimension(70, dim.height));
        
        return pnlMajor;
    }
    
    /**
     * UI initialization for the panel for file scan which contains a per-model table.
     * @return The panel for file scan.
     */
    private JPanel createFileScanPerModelPanel() {
        
        // Create the major panel.
        JPanel pnlMajor = new JPanel(new BorderLayout(0, 9));
        
        // Add the border to the panel.
        CompoundBorder border =
                BorderFactory
                        .createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                                148, 145, 140)), fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlMajor.setBorder(border);
        
        // Explanatory label placed above the table.
        JLabel lbl = new JLabel(perModelLbl);
        pnlMajor.add(lbl, BorderLayout.NORTH);
        
        JPanel p = new JPanel(new BorderLayout());
        pnlMajor.add(p, BorderLayout.CENTER);
        
        // create the table
        avTable = new AVScanLimitTable(avPerModelEntries);
        
        // create scroll pane & add table
        scpAVTable = new JScrollPane(avTable);
        
        // add scroll pane to screen
        p.add(scpAVTable, BorderLayout.CENTER);
        // Preferred size of 220 by 180 pixels for the scrolling table.
        scpAVTable.setPreferredSize(new Dimension(220, 180));
        
        return pnlMajor;
    }
    
    /**
     * Initialize the GUI components with initial values.
     */
    private void initialize() {
        // Set the title.
        Font f = lblTitle.getFont();
        // Makes the title bold, keeping its current font family and size.
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        
        avService = strGAV;
        
        // Outside template mode the spinner ranges come from scanInfo; if initData could not fill
        // scanInfo, this call throws and the constructor's catch logs it.
        if (!propManager.isTemplateMode()) {
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }
        
    }
    
    /**
     * Retrieve data attributes from property manager.
     */
    private void initData() {
        
        if (!propManager.isTemplateMode()) {
            // The model named in the system parameters selects the scan limits. If the parameters
            // are missing, an error is logged and scanInfo stays null.
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (sysParams != null) {
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysParams.getForModel());
            } else {
                logger.error("Could not get the model information.");
            }
        } else {
            // Template mode loads the warning icon and the limit entries for all models, because
            // no single model applies.
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }
    
    /**
     * Empty hook called at the end of the constructor and of setArg; a subclass can override it to
     * adjust component states after values load.
     */
    protected void guiComponentsState() {
    }
    
    /**
     * Writes the controls back exactly as syncValuesFromUI does, except that in template mode a
     * failed table save is skipped and the method still returns true.
     */
    public boolean syncGavEntry() {
        pop3ProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        pop3ProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
        int selectedIndex = cbxVirusFoundAction.getSelectedIndex();
        String virusAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        if (selectedIndex == 0) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        } else if (selectedIndex == 1) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        } else if (selectedIndex == 2) {
            virusAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        pop3ProxyActionObj.getVirusFound().setAction(virusAction);
        
        pop3ProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        pop3ProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
        selectedIndex = cbxErrorAction.getSelectedIndex();
        String errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        if (selectedIndex == 0) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        } else if (selectedIndex == 1) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        } else if (selectedIndex == 2) {
            errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        pop3ProxyActionObj.getAvError().setAction(errorAction);
        
        if (!propManager.isTemplateMode()) {
            String errorMsg = spnLimitScan.containValidValue();
            if (errorMsg != null) {
                String text = MessageFormat.format(byteCountLimitMsg, lblKB, errorMsg);
                UtilDialog.error(getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }
            int value = spnLimitScan.getLegalValue();
            pop3ProxyActionObj.setAvFileScanLimit(value * 1024);
            
        } else {
            // Per-model values are copied only when saveValues succeeds.
            if (avTable.saveValues()) pop3ProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
        
        return true;
    }
    
    /**
     * Loads the action object into the controls like setArg does, but without the license check,
     * the enable changes or the guiComponentsState call. pop3ProxyActionObj must already be set.
     */
    public void populateGavEntry() {
        // Populate the GUI components.
        ckbVirusFoundAlarm.setSelected(pop3ProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(pop3ProxyActionObj.getVirusFound().isLog());
        String virusAction = pop3ProxyActionObj.getVirusFound().getAction();
        if (virusAction == null) virusAction = "";
        int selectedIndex = 2;
        if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            selectedIndex = 0;
        } else if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            selectedIndex = 1;
        } else if (virusAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            selectedIndex = 2;
        }
        cbxVirusFoundAction.setSelectedIndex(selectedIndex);
        
        ckbErrorAlarm.setSelected(pop3ProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(pop3ProxyActionObj.getAvError().isLog());
        String errorAction = pop3ProxyActionObj.getAvError().getAction();
        if (errorAction == null) errorAction = "";
        selectedIndex = 2;
        if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            selectedIndex = 0;
        } else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            selectedIndex = 1;
        } else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            selectedIndex = 2;
        }
        cbxErrorAction.setSelectedIndex(selectedIndex);
        
        if (!propManager.isTemplateMode()) {
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
            // Same byte-to-kilobyte conversion and clamping as in setArg.
            int tempInt = pop3ProxyActionObj.getAvFileScanLimit() / 1024;
            if (tempInt == 0) {
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            } else if (tempInt > scanInfo[2]) {
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            } else if (tempInt < scanInfo[1]) {
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            } else {
                spnLimitScan.setValue(tempInt);
            }
        } else {
            avTable.setCurrentPerModelValues(pop3ProxyActionObj.getAvFileScanLimitPerModel());
        }
    }
    
    /**
     * Set the default values for any configurable string in this file. These
     * defaults will be used if the resource bundle associated with this class
     * is not found or is not complete.
     */
    private static void resourceDefaults() {
        
        // Doubled single quotes are MessageFormat's escape for a literal quote, so {0} is shown
        // wrapped in single quotes.
        descriptionLbl =
                "<html>To activate the antivirus functionality, you must use the action ''{0}'' for desired rules of categories: ''Content Types'' and ''Filenames''.</html>";
        chkBoxAlarm = "Alarm";
        virusFoundLbl = "When a virus is detected";
        errLbl = "When a scan error occurs:";
        licenseInfoLbl = "No {0} license";
        actionBorderTitle = "Actions";
        allowEmail = "<html><b>Allow:</b> allow the email";
        lockMessageContent = "<html><b>Lock:</b> lock message content";
        removeMsgParts = "<html><b>Remove:</b> remove message parts";
        logRangeReq = "Log this action";
        tempLbl =
                "<html>Use this setting to limit the number of bytes to scan at the start of each file. The Firebox does not scan data past this limit. This allows large files to pass with partial scanning.</html>";
        chkBoxFileScan = "Limit scanning to first";
        limitScanUnitLbl = "kilobyte(s)";
        // {0} takes the unit label and {1} the spinner's message.
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        fileScanBorderTitle = "File Scan";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        perModelLbl =
                "<html>Use this setting to limit the number of bytes to scan at the start of each file per model. The Firebox does not scan data past this limit. This allows large files to pass with partial scanning. All values are in kilobytes.</html>";
        // {0} takes the service name held in avService.
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    }
    
    /**
     * Initialize any configurable string in this class. These values
     * override the default values defined in the resourceDefaults() method. If a
     * string is not found in the currently loaded resource bundle,
     * the values are not overwritten.
     */
    private static void initLocalization() {
        
        // Each key overrides its default only when the lookup returns non-null, so keys missing
        // from the bundle keep the resourceDefaults text.
        try {
            // override with any values from the current resource
            String temp = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
            if (temp != null) virusFoundLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.strVB"); //$NON-NLS$
            if (temp != null) strVB = temp;
            temp = LocalizeUtils.getResStr(res, "ui.strGAV"); //$NON-NLS$
            if (temp != null) strGAV = temp;
            
            temp = LocalizeUtils.getResStr(res, "ui.lblKB"); //$NON-NLS$
            if (temp != null) lblKB = temp;
            temp = LocalizeUtils.getResStr(res, "ui.lblMB"); //$NON-NLS$
            if (temp != null) lblMB = temp;
            temp = LocalizeUtils.getResStr(res, "ui.tempLbl"); //$NON-NLS$
            if (temp != null) tempLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan"); //$NON-NLS$
            if (temp != null) chkBoxFileScan = temp;
            temp = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl"); //$NON-NLS$
            if (temp != null) limitScanUnitLbl = temp;
            temp = LocalizeUtils.getResStr(res, "msg.byteCountLimit"); //$NON-NLS$
            if (temp != null) byteCountLimitMsg = temp;
            temp = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle"); //$NON-NLS$
            if (temp != null) fileScanBorderTitle = temp;
            
            temp = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl"); //$NON-NLS$
            if (temp != null) licenseInfoLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.errLbl"); //$NON-NLS$
            if (temp != null) errLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm"); //$NON-NLS$
            if (temp != null) chkBoxAlarm = temp;
            temp = LocalizeUtils.getResStr(res, "ui.actionBorderTitle"); //$NON-NLS$
            if (temp != null) actionBorderTitle = temp;
            // The description text comes from the key "ui.activateAntiVirusLbl", whose name
            // differs from the field it sets.
            temp = LocalizeUtils.getResStr(res, "ui.activateAntiVirusLbl"); //$NON-NLS$
            if (temp != null) descriptionLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.allowEmail"); //$NON-NLS$
            if (temp != null) allowEmail = temp;
            temp = LocalizeUtils.getResStr(res, "ui.lockMessageContent"); //$NON-NLS$
            if (temp != null) lockMessageContent = temp;
            temp = LocalizeUtils.getResStr(res, "ui.removeMsgParts"); //$NON-NLS$
            if (temp != null) removeMsgParts = temp;
            temp = LocalizeUtils.getResStr(res, "ui.logRangeReq"); //$NON-NLS$
            if (temp != null) logRangeReq = temp;
            
            // per model table
            temp = LocalizeUtils.getResStr(res, "ui.perModelLbl"); //$NON-NLS$
            if (temp != null) perModelLbl = temp;
            temp = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl"); //$NON-NLS$
            if (temp != null) tmpltLicenseInfoLbl = temp;
            
        }
        catch (Throwable t) {
            // A throw partway through stops the remaining overrides: strings already read keep
            // their new values and the rest keep their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
    }
}
