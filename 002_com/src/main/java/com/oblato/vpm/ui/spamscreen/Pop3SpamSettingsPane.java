/*
 * Swing settings pane for mail spam screening that edits a clone of a MailSpamscreenSettingsObj
 * across up to three tabs. The Actions tab holds a per-category action, subject tag and log flag,
 * plus the not-scored action. The Exceptions tab holds an ordered sender rule table with add,
 * edit, remove, reorder, import and export. The outbreak detection tab is shown only when
 * os12_6_PlusMode is false. A static block fills English defaults and then overrides them from a
 * resource bundle, before any instance copies them into labels and combo items. The constructor
 * reads the compatibility flags, clones the settings, builds the tabs, installs the table model,
 * loads values into the controls and derives enablement through guiComponentsState, which every
 * listener and list action calls again afterwards. All edits, rule list changes included, touch
 * only the clone until ok() validates the tags, writes the controls back into the clone and copies
 * it over the caller's object.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Calls fireContentStatus, inherited from AbstractPropPane, after construction and after changes
 * that can affect the content state. ok() returns 0 on success and 1 when validation or copying
 * fails.
 */
public class Pop3SpamSettingsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(Pop3SpamSettingsPane.class);

    /**
     * Bundle base name, read once in the static block; if loading it throws, the English defaults
     * from resourceDefaults stay in place.
     */
    final static String resourceFile =
        "com.oblato.vpm.ui.spamscreen.Resource";
    /**
     * Stays null when getBundle throws; initLocalization is then skipped because it comes after
     * the failing call inside the same try.
     */
    static ResourceBundle res = null;

    /**
     * One title shared by every error and confirmation dialog this pane opens.
     */
    private static String PROMPT_TITLE_DIALOG =
        ConfigConst.GENERIC_DIALOG_TITLE;

    /**
     * Mutable static holders, filled first by resourceDefaults and then optionally overridden by
     * initLocalization. Because they are static, all pane instances share them, and instance field
     * initializers copy them when each pane is created.
     */
    private static int rootPaneHeightPad; 
    private static int descrWidth; 
    private static int descrHeight; 
    private static String strLogNonSpam; 
    private static String strLogEception; 
    private static String allowed; 
    private static String denied; 
    private static String ckbAllowEmail; 
    private static String ckbLockMsgContent; 
    private static String ckbRemoveMsgParts; 
    private static String columnAction; 
    private static String columnSender; 
    private static String virusDetected; 
    private static String ckbAlarm; 
    private static String ckbLogAction; 
    private static String scanErrOccurs; 
    private static String btnImport; 
    private static String btnExport; 
    private static String addBtn; 
    private static String removeBtn; 
    private static String editBtn; 
    private static String bulk;
    private static String ckbSendLogMsg; 
    private static String confirmedSpam; 
    private static String suspect; 
    private static String upBtn; 
    private static String downBtn; 
    private static String ckbEnableSpamBlocker; 
    private static String selectAction; 
    private static String tbpAction; 
    private static String tbpException;
    private static String tbpVirusDetection; 
    private static String errorEnterTagName; 
    private static String errEnterTagMsgSuspect; 
    private static String confRemove; 
    private static String strDescr; 
    private static String notScored; 
    private static String enterTagNameForBulkMsg; 
    private static String invalidMsgTagLenForSpamMsg; 
    private static String invalidMsgTagLenForBulkMsg; 
    private static String invalidMsgTagLenForSuspectMsg;
    private static String messageTagTooltip; 
    private static String tmpltLicenseInfoLbl;
    private static String notScoredIMAP;
    private static String generlSettingsCloudmarkVersionTxt;
    private static String vodSettingsCloudmarkVersionTxt; 

    /**
     * Final copies of the three layout numbers: HEIGHT_PAD is added to the preferred height in the
     * constructor, and the two DESCR1 sizes fix the description label on the Exceptions tab.
     */
    private static final int HEIGHT_PAD;
    private static final int DESCR1_WIDTH;
    private static final int DESCR1_HEIGHT;

    /**
     * Instance initializers such as this run only after the class's static block has finished, so
     * they pick up the localized text rather than null.
     */
    final String DESCR1 = strDescr;

    final String LOG_NON_SPAM = strLogNonSpam;

    final String LOG_EXCEPTION = strLogEception;

    /**
     * Display items for the three category combos, index-parallel with actionOptionsInternal:
     * index 0 shows and stores the allow action, while index 1 shows the add-subject-tag label but
     * is stored as the replace action.
     */
    private String[] actionOptions = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG                                     
    };

    /**
     * Stored values for the category combos; actionToIndex and indexToAction translate between
     * these and combo indexes.
     */
    private static String[] actionOptionsInternal = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_REPLACE                                     
    };

    /**
     * Localized labels for the not-scored combo, parallel with notScoredActionOptionsInternal:
     * index 0 is allowed and index 1 is denied.
     */
    private String[] notScoredActionOptions = {
        allowed,
        denied                                    
    };

    private static String[] notScoredActionOptionsInternal = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_DENY           
    };

    /**
     * Localized labels for both outbreak detection combos, parallel with avScanOptionsInternal:
     * allow, lock, then strip.
     */
    private String[] avScanOptions = {
        ckbAllowEmail,
        ckbLockMsgContent,
        ckbRemoveMsgParts               
    };

    private static String[] avScanOptionsInternal = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_LOCK,
        ConfigConst.PROXY_RULE_ACTION_STRIP              
    };

    /**
     * Header texts captured per instance; initialize looks columns up by these values to set their
     * renderers, so the two localized names must differ.
     */
    private String COLUMN_ACTION = columnAction;
    private String COLUMN_SENDER = columnSender;
    private String[] columnNames = { COLUMN_ACTION, COLUMN_SENDER };

    /**
     * Preferred pixel widths applied by column index, in the same order as columnNames.
     */
    private static int[] columnWidths = { 60, 280 };

    /**
     * Cast from the IPropertyManager passed to the constructor; it supplies the compatibility
     * checks, the proxy helper object and template mode, and it is handed to the rule dialogs.
     */
    private VPMPropertyManager propManager;
    /**
     * Caller's settings object; in this class only ok() writes to it, through copyContentTo.
     */
    private MailSpamscreenSettingsObj mailSpamSettings;
    /**
     * Working copy made in initData; the controls, the table model, the rule dialogs and
     * import/export all read and change this copy.
     */
    private MailSpamscreenSettingsObj clonedMailSpamSettings;
    /**
     * Becomes true only when the whole constructor sequence finishes without throwing.
     */
    private boolean doneInit = false;

    /**
     * Read from the ctspam proxy helper, and false when that helper is absent; the outbreak
     * detection controls can be enabled only while this is true.
     */
    private boolean globalVODEnabled;
    /**
     * Both compatibility flags are replaced in initData before any UI is built, so these initial
     * values are never used for layout.
     */
    private boolean os12PlusMode = true;
    private boolean os12_6_PlusMode = true;

    /**
     * Added to the pane only in template mode, where jbInit replaces its text with the formatted
     * notice.
     */
    private JLabel lblLicenseInfo = new JLabel(tmpltLicenseInfoLbl);

    private JPanel pnlActions = new JPanel();
    private JLabel lblBulk = new JLabel();
    private JComboBox cbxBulk = new JComboBox(actionOptions);
    private JCheckBox ckbSpamLog = new JCheckBox();
    private JCheckBox ckbSuspectLog = new JCheckBox();
    private JComboBox cbxSpam = new JComboBox(actionOptions);
    private JLabel lblSpam = new JLabel();
    private JLabel lblSuspect = new JLabel();
    private JComboBox cbxSuspect = new JComboBox(actionOptions);
    private JCheckBox ckbBulkLog = new JCheckBox();
    /**
     * Master switch: guiComponentsState enables nearly every other control from it, and the table
     * model reports no rows while it is clear.
     */
    private JCheckBox ckbEnable = new JCheckBox(); 
    /**
     * Subject tag texts, visible only while their combo shows the tag label; validateValues
     * requires 1 to 30 characters after trimming.
     */
    private JTextField txtSpamTag = new JTextField();
    private JTextField txtBulkTag = new JTextField();
    private JTextField txtSuspectTag = new JTextField();
    private JLabel lblActionInfo = new JLabel();
    private JCheckBox ckbNonSpamLog = new JCheckBox();
    private JLabel lblNotScored = new JLabel();
    /**
     * Not-scored action combo; its label text changes with setForProxyType.
     */
    private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);

    // exception tab
    private JPanel pnlException = new JPanel();
    /**
     * Created in createExceptionUI with this pane and the rule table; the import and export
     * buttons hand it the cloned settings.
     */
    private ImportExportSmtpExceptions importExportEngine;
    /**
     * Created in createExceptionUI, not by a field initializer, so setGUIEnabled and
     * guiComponentsState must not run before jbInit has built the Exceptions tab.
     */
    private JButton importButton;
    private JButton exportButton;
    private JCheckBox ckbExceptionLog = new JCheckBox();
    private JScrollPane scpExceptions = new JScrollPane();
    private JButton btnAdd = new JButton();
    private JButton btnRemove = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnUp = new JButton();
    private JButton btnDown = new JButton();
    /**
     * Single-selection rule table backed by MyTableModel; a row index is used directly as the
     * index into the clone's exception rule list.
     */
    private JTable tblExceptions = new JTable();
    private JLabel lblDescr1 = new JLabel(DESCR1);

    // virus outbreak detection tab
    private JTabbedPane tbpCont = new JTabbedPane();
    /**
     * Always built by createVodUI but added as a tab only when os12_6_PlusMode is false; its
     * controls are populated and synced either way.
     */
    private JPanel pnlVOD = new JPanel();
    private JLabel lblVirusFound = new JLabel(Pop3SpamSettingsPane.virusDetected);
    /**
     * Both outbreak detection combos list avScanOptions and are widened to a common width in
     * createVodUI.
     */
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(ckbAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(ckbLogAction);
    private JLabel lblUnableToScan = new JLabel(scanErrOccurs);
    private JComboBox cbxUnableToScanAction = new JComboBox(avScanOptions);
    private JCheckBox ckbUnableToScanAlarm = new JCheckBox(ckbAlarm);
    private JCheckBox ckbUnableToScanLog = new JCheckBox(ckbLogAction);

    /**
     * While set, guiComponentsState no longer changes any enabled state.
     */
    private boolean isViewOnlyMode = false;

    static {
        // Defaults are set before the bundle is read, so every string has a value even if
        // getBundle or initLocalization throws; the catch only logs.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }

        // Kept outside the try because a final static field must be definitely assigned; it takes
        // whatever the holder has after defaults and overrides, for example 20 when no bundle
        // value exists.
        HEIGHT_PAD = rootPaneHeightPad;
        DESCR1_WIDTH = descrWidth;
        DESCR1_HEIGHT = descrHeight;
    }

    /**
     * Both arguments must be non-null. The calls below run in a fixed order: initData sets the
     * flags and the clone that jbInit and the table model need, populateValues needs the built
     * controls, and initializeState needs populated combos to decide tag visibility. Any throwable
     * is logged and printed, leaving a partly built pane with doneInit still false.
     */
    public Pop3SpamSettingsPane(IPropertyManager manager,
                                MailSpamscreenSettingsObj mailSpamSettings) {
        Assert.isTrue(manager != null);
        Assert.isTrue(mailSpamSettings != null);

        this.propManager = (VPMPropertyManager) manager;
        this.mailSpamSettings = mailSpamSettings;

        try {
            doneInit = false;
            initData();
            jbInit();
            initialize();
            // Selecting combo indexes here fires the item listeners attached in jbInit, which
            // already call guiComponentsState; initializeState then runs it once more with every
            // value in place.
            populateValues();
            initializeState();
            // Pads the computed height, for example turning a preferred height of 400 into 420
            // with the default pad of 20 while keeping the width.
            Dimension dim = getPreferredSize();
            setPreferredSize(new Dimension(dim.width, dim.height + HEIGHT_PAD));
            doneInit = true;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    // switches the "not scored" label text between the POP3 and IMAP variants
    public void setForProxyType(String proxyType) {
        // A null type leaves the current text. Only the exact string IMAP selects the IMAP
        // wording, and any other value, such as POP3 or lower-case imap, restores the POP3
        // wording.
        if (proxyType == null) {
            return;
        }
        if ("IMAP".equals(proxyType)) {
            lblNotScored.setText(notScoredIMAP);
        }
        else {
            lblNotScored.setText(notScored);
        }
    }

    /**
     * Sets every control at once; with status false it switches to view-only mode, after which
     * checkbox, combo and table events no longer recompute enablement.
     */
    public void setGUIEnabled(boolean status) {
        // Unlike guiComponentsState, this touches neither the labels nor the tab pane and ignores
        // globalVODEnabled, so passing true briefly enables the outbreak controls until the
        // recomputation below.
        ckbEnable.setEnabled(status);
        ckbSpamLog.setEnabled(status);
        ckbBulkLog.setEnabled(status);
        ckbSuspectLog.setEnabled(status);
        cbxBulk.setEnabled(status);
        cbxSpam.setEnabled(status);
        cbxSuspect.setEnabled(status);
        txtBulkTag.setEnabled(status);
        txtSpamTag.setEnabled(status);
        txtSuspectTag.setEnabled(status);
        cbxNotScored.setEnabled(status);
        ckbNonSpamLog.setEnabled(status);
        btnAdd.setEnabled(status);
        btnDown.setEnabled(status);
        btnEdit.setEnabled(status);
        btnRemove.setEnabled(status);
        btnUp.setEnabled(status);
        importButton.setEnabled(status);
        exportButton.setEnabled(status);
        ckbExceptionLog.setEnabled(status);
        tblExceptions.setEnabled(status);
        cbxVirusFoundAction.setEnabled(status);
        ckbVirusFoundLog.setEnabled(status);
        ckbVirusFoundAlarm.setEnabled(status);
        cbxUnableToScanAction.setEnabled(status);
        ckbUnableToScanAlarm.setEnabled(status);
        ckbUnableToScanLog.setEnabled(status);
        // The flag is cleared before recomputing because guiComponentsState returns at once while
        // it is set. With status true, that recomputation disables controls again according to the
        // master checkbox, the row selection and globalVODEnabled.
        isViewOnlyMode = !status;
        if (status) guiComponentsState();
    }

    /**
     * Reads the two compatibility flags and the outbreak detection switch from the property
     * manager, then clones the settings; the clone is cast back, so it must be a
     * MailSpamscreenSettingsObj.
     */
    private void initData() {
        os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(propManager);
        os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(propManager);
        globalVODEnabled = false;
        // getProp can give null here, in which case globalVODEnabled stays false and the outbreak
        // controls are never enabled by guiComponentsState.
        CtSpamPHelperObj ctsh = (CtSpamPHelperObj) propManager.getProp(
            "proxy-helper", "ctspam");
        if (ctsh != null) {
            globalVODEnabled = ctsh.getVodActivated();
        }
        // From here on every edit goes to this clone; the caller's object changes only if ok()
        // later copies the clone back.
        clonedMailSpamSettings = (MailSpamscreenSettingsObj) mailSpamSettings.clone();
    }

    /**
     * Builds the tab panels in a fixed order, so the tab indexes are Actions 0, Exceptions 1 and,
     * only when added, outbreak detection 2; the enable checkbox and the tabs stack vertically in
     * p0.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());

        JPanel p0 = new JPanel();
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        p0.setLayout(vfl);
        vfl.setHgap(0);
        vfl.setVgap(5);
        vfl.setVerticalFill(true);

        createActionsUI();
        tbpCont.add(pnlActions, tbpAction);
        createExceptionUI();
        tbpCont.add(pnlException, tbpException);
        createVodUI();
        // pnlVOD is always built above but becomes a tab only without os12_6_PlusMode.
        if (!os12_6_PlusMode) {
            tbpCont.add(pnlVOD, tbpVirusDetection);
        }

        JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        ckbEnable.setMargin(new Insets(0, 0, 0, 0));
        ckbEnable.setText(ckbEnableSpamBlocker);
        ckbEnable.setBorderPaintedFlat(false);
        // The adapter forwards item events to ckbEnable_itemStateChanged, which recomputes state
        // on both check and uncheck.
        ckbEnable.addItemListener(new Pop3SpamSettingsPane_ckbEnable_itemAdapter(this));

        enablePanel.add(ckbEnable);

        // In template mode a red notice goes above the tabs; MessageFormat puts the feature name
        // into the {0} slot of tmpltLicenseInfoLbl.
        if (propManager.isTemplateMode()) {
            lblLicenseInfo.setForeground(Color.RED);
            lblLicenseInfo.setText(MessageFormat.format(
                tmpltLicenseInfoLbl, new String[]{Feature.FEATURE_S_SPAMBLOCKER}));
            this.add(lblLicenseInfo, BorderLayout.NORTH);
        }
        this.add(p0, BorderLayout.CENTER);
        p0.add(enablePanel, null);
        p0.add(Box.createVerticalStrut(5));
        p0.add(tbpCont, null);
    }

    /**
     * Lays out the category rows in a SpringLayout grid of four columns (label, action combo, tag
     * field, log checkbox), followed by the not-scored row and the non-spam log checkbox.
     */
    private void createActionsUI() {
        pnlActions.setLayout(new BorderLayout());
        pnlActions.setBorder(new EmptyBorder(0, 12, 11, 11));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(10);
        vfl.setVerticalFill(false);

        JPanel p0 = new JPanel(vfl);
        pnlActions.add(p0, BorderLayout.NORTH);

        p0.setBorder(new EmptyBorder(6, 12, 11, 11));

        lblActionInfo.setText(selectAction);
        p0.add(lblActionInfo);

        JPanel p1 = new JPanel(new BorderLayout(0, 10));
        p1.setAlignmentX(0.5f);

        // Two pixels of bottom padding below the grid and not-scored row.
        int nEmpty = 2;
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, nEmpty, 0);
        p1.setBorder(emptyBorder);

        lblBulk.setText(bulk);

        ckbSpamLog.setMargin(new Insets(0, 0, 0, 0));
        ckbSpamLog.setSelectedIcon(null);
        ckbSpamLog.setText(ckbSendLogMsg);

        ckbSuspectLog.setMargin(new Insets(0, 0, 0, 0));
        ckbSuspectLog.setSelectedIcon(null);
        ckbSuspectLog.setText(ckbSendLogMsg);

        // Combo listeners are attached before populateValues, so loading stored values already
        // triggers them.
        cbxSpam.addItemListener(new Pop3SpamSettingsPane_cbxSpam_itemAdapter(this));
        lblSpam.setText(confirmedSpam);

        lblSuspect.setText(suspect);

        ckbBulkLog.setText(ckbSendLogMsg);
        ckbBulkLog.setMargin(new Insets(0, 0, 0, 0));

        cbxSuspect.addItemListener(new Pop3SpamSettingsPane_cbxSuspect_itemAdapter(this));

        txtSpamTag.setText("");
        txtBulkTag.setText("");
        txtSuspectTag.setText("");

        cbxBulk.addItemListener(new Pop3SpamSettingsPane_cbxBulk_itemAdapter(this));
        
        // Fixes the tag fields at 145 pixels wide; the height is read from txtSpamTag before any
        // layout has happened.
        txtSpamTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        txtBulkTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        txtSuspectTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        // Fills the tooltip template with the bounds 1 and 30, the same range validateValues
        // enforces after trimming.
        txtSpamTag.setToolTipText(MessageFormat.format(
            messageTagTooltip, new Object[] { 1, 30 }));
        txtBulkTag.setToolTipText(MessageFormat.format(
            messageTagTooltip, new Object[] { 1, 30 }));
        txtSuspectTag.setToolTipText(MessageFormat.format(
            messageTagTooltip, new Object[] { 1, 30 }));

        // makeCompactGrid needs rows times columns to equal the children added: 3 x 4 = 12 for all
        // three categories, or 1 x 4 = 4 when only the spam row is added in os12_6_PlusMode.
        int gridRows = 3;
        int gridCols = 4;

        if (os12_6_PlusMode) {
            gridRows = 1;
        }
        JPanel p2 = new JPanel(new SpringLayout());
        p2.add(lblSpam);
        p2.add(cbxSpam);
        p2.add(txtSpamTag);
        p2.add(ckbSpamLog);
        // The bulk and suspect controls still exist, are populated and are synced when they are
        // left out of the grid.
        if (!os12_6_PlusMode) {
            p2.add(lblBulk);
            p2.add(cbxBulk);
            p2.add(txtBulkTag);
            p2.add(ckbBulkLog);
            p2.add(lblSuspect);
            p2.add(cbxSuspect);
            p2.add(txtSuspectTag);
            p2.add(ckbSuspectLog);
        }                
        SpringUtilities.makeCompactGrid(p2, gridRows, gridCols, 0, 0, 6, 5);
        p1.add(p2, BorderLayout.NORTH);

        // Starts with the POP3 wording; setForProxyType can later switch it.
        lblNotScored.setText(notScored);

        JPanel pnlNotScored = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlNotScored.add(lblNotScored);
        pnlNotScored.add(Box.createHorizontalStrut(10));
        pnlNotScored.add(cbxNotScored);
        p1.add(pnlNotScored, BorderLayout.CENTER);

        p0.add(p1);

        // add an extra non-spam log option below the combo box
        ckbNonSpamLog.setText(LOG_NON_SPAM);
        p0.add(ckbNonSpamLog);

        // The version notice about the bulk and suspect categories appears only when os12PlusMode
        // is set and os12_6_PlusMode is not, which is exactly when those rows are in the grid.
        if (os12PlusMode && !os12_6_PlusMode) {
            //cloudmark text
            JPanel panelCloudmark = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel textCloudmark = new JLabel(generlSettingsCloudmarkVersionTxt);
            JLabel iconCloudmark = new JLabel();
            iconCloudmark.setIcon(VpmUIManager.getIcon("info.icon"));
            iconCloudmark.setText("");
            panelCloudmark.add(iconCloudmark);
            panelCloudmark.add(Box.createHorizontalStrut(5));
            panelCloudmark.add(textCloudmark);
            pnlActions.add(panelCloudmark, BorderLayout.SOUTH);
        }
    }

    /**
     * Places the description above, the scrolling rule table in the center, the button column on
     * the right and the exception log checkbox below.
     */
    private void createExceptionUI() {
        pnlException.setBorder(new EmptyBorder(6, 12, 11, 11));

        pnlException.setLayout(new BorderLayout(9, 9));

        scpExceptions.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Minimum and preferred size are both 360 x 129, while the maximum is left effectively
        // unbounded so the table can grow with the pane.
        scpExceptions.setMaximumSize(new Dimension(32767, 32767));
        scpExceptions.setPreferredSize(new Dimension(360, 129));
        scpExceptions.setMinimumSize(new Dimension(360, 129));

        scpExceptions.getViewport().add(tblExceptions, null);

        JPanel p0 = new JPanel();
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        // Horizontal fill gives every button in the column the same width.
        vfl.setHorizontalFill(true);
        p0.setLayout(vfl);

        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setText(addBtn);
        btnAdd.addActionListener(new Pop3SpamSettingsPane_btnAdd_actionAdapter(this));

        btnRemove.setText(removeBtn);
        btnRemove.addActionListener(new Pop3SpamSettingsPane_btnRemove_actionAdapter(this));
        btnRemove.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setText(editBtn);
        btnEdit.addActionListener(new Pop3SpamSettingsPane_btnEdit_actionAdapter(this));

        btnUp.setMargin(new Insets(1, 12, 1, 12));
        btnUp.setText(upBtn);
        btnUp.addActionListener(new Pop3SpamSettingsPane_btnUp_actionAdapter(this));

        btnDown.setMargin(new Insets(1, 12, 1, 12));
        btnDown.setText(downBtn);
        btnDown.addActionListener(new Pop3SpamSettingsPane_btnDown_actionAdapter(this));

        importExportEngine = new ImportExportSmtpExceptions(
            this, this.tblExceptions);
        importButton = new JButton(btnImport);
        // Both listeners pass the clone rather than the caller's object, so whatever the engine
        // does with the rules acts on the working copy.
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importExportEngine.importRules(clonedMailSpamSettings);
            }
        });
        exportButton = new JButton(btnExport);
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importExportEngine.exportRules(clonedMailSpamSettings);
            }
        });
        JPanel southDescrPanel = new JPanel();
        southDescrPanel.setLayout(new BorderLayout());
        // Fixes the description area at DESCR1_WIDTH x DESCR1_HEIGHT, 360 x 45 by default, so the
        // HTML text wraps inside a known box.
        lblDescr1.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        southDescrPanel.add(lblDescr1, BorderLayout.NORTH);

        p0.add(btnAdd, null);
        p0.add(btnEdit, null);
        p0.add(btnRemove, null);
        p0.add(Box.createVerticalStrut(5), null);
        p0.add(btnUp, null);
        p0.add(btnDown, null);
        p0.add(importButton, null);
        p0.add(exportButton, null);

        pnlException.add(southDescrPanel, BorderLayout.NORTH);
        pnlException.add(scpExceptions, BorderLayout.CENTER);
        pnlException.add(p0, BorderLayout.EAST);
        ckbExceptionLog.setText(LOG_EXCEPTION);
        pnlException.add(ckbExceptionLog, BorderLayout.SOUTH);
    }

    // to initialize the outbreak detection tab ui
    private void createVodUI() {
        pnlVOD.setLayout(new BorderLayout());

        pnlVOD.setBorder(new EmptyBorder(0, 12, 11, 11));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setVerticalFill(false);
        vfl.setAlignment(VerticalFlowLayout.TOP);
        vfl.setHgap(0);
        vfl.setVgap(5);
        JPanel p1 = new JPanel(vfl);
        pnlVOD.add(p1, BorderLayout.NORTH);

        p1.setBorder(new EmptyBorder(6, 5, 11, 11));

        JPanel p11 = new JPanel(new VerticalFlowLayout());
        p11.add(lblVirusFound);
        JPanel p12 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        Dimension sz1  = cbxVirusFoundAction.getPreferredSize();
        Dimension sz2  = cbxUnableToScanAction.getPreferredSize();
        // Both action combos get the same width, the larger preferred width plus 10, so the alarm
        // and log checkboxes line up; preferred widths of 150 and 170 give 180 for both.
        int width = Math.max(sz1.width, sz2.width) + 10;
        cbxVirusFoundAction.setPreferredSize(new Dimension(width, sz1.height));
        cbxUnableToScanAction.setPreferredSize(new Dimension(width, sz2.height));
        p12.add(cbxVirusFoundAction);
        p12.add(Box.createHorizontalStrut(5));
        p12.add(ckbVirusFoundAlarm);
        p12.add(Box.createHorizontalStrut(5));
        p12.add(ckbVirusFoundLog);
        p11.add(p12);
        p1.add(p11);

        JPanel p21 = new JPanel(new VerticalFlowLayout());
        p21.add(lblUnableToScan);
        JPanel p22 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        p22.add(cbxUnableToScanAction);
        p22.add(Box.createHorizontalStrut(5));
        p22.add(ckbUnableToScanAlarm);
        p22.add(Box.createHorizontalStrut(5));
        p22.add(ckbUnableToScanLog);
        p21.add(p22);
        p1.add(p21);

        // This notice depends only on os12PlusMode, although the panel it lands on is shown only
        // when os12_6_PlusMode is false.
        if (os12PlusMode) {
            //cloudmark text
            JPanel panelCloudmark = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel textCloudmark = new JLabel(vodSettingsCloudmarkVersionTxt);
            JLabel iconCloudmark = new JLabel();
            iconCloudmark.setIcon(VpmUIManager.getIcon("info.icon"));
            iconCloudmark.setText("");
            panelCloudmark.add(iconCloudmark);
            panelCloudmark.add(Box.createHorizontalStrut(5));
            panelCloudmark.add(textCloudmark);
            pnlVOD.add(panelCloudmark, BorderLayout.SOUTH);
        }
    }

    /**
     * Configures the rule table and its listeners; it must run after initData because the model
     * reads the clone on every call.
     */
    private void initialize() {
        // A white viewport makes the empty area below the last row match the rows.
        scpExceptions.getViewport().setBackground(Color.white);

        tblExceptions.setShowGrid(false);
        tblExceptions.setRowSelectionAllowed(true);
        // Single selection lets each list action treat getSelectedRow as the one rule to act on.
        tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Dimension dim = tblExceptions.getIntercellSpacing();
        // Zero horizontal spacing removes gaps between cells while keeping the default vertical
        // spacing.
        tblExceptions.setIntercellSpacing(new Dimension(0, dim.height));
        // After installing the model, the header's default renderer is assumed to be a JLabel and
        // given a preferred height of row height plus 2, for example 18 for a 16-pixel row, with
        // width 0 leaving widths to the columns.
        tblExceptions.setModel(new MyTableModel());

        ((javax.swing.JLabel)tblExceptions.getTableHeader().getDefaultRenderer()).
            setPreferredSize(new Dimension(0, tblExceptions.getRowHeight() + 2));

        for (int i = 0; i < columnWidths.length; i++) {
            tblExceptions.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // Columns are found by header text, relying on the two headers being different.
        tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(new NoFocusCellRenderer());
        tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(new NoFocusCellRenderer());
        // A double click opens the edit dialog for the selected row, and any other click only
        // recomputes button state; mouseReleased also recomputes, so selections made by dragging
        // update the buttons.
        tblExceptions.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (e.getClickCount() == 2) {
                        int selrow = tblExceptions.getSelectedRow();
                        if (selrow == -1) {
                            return;
                        }

                        // -1 means a null rule or a dialog closed without return code 0, so there
                        // is nothing to repaint.
                        if (handleEdit(selrow) == -1) {
                            return;
                        }

                        tblExceptions.repaint();
                    }
                    else {
                        guiComponentsState();
                    }
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
            }
        });

        // The Delete key goes through btnRemove_actionPerformed, confirmation dialog included;
        // keyReleased recomputes button state after arrow keys move the selection.
        tblExceptions.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try {
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnRemove_actionPerformed(null);
                    }
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
            public void keyReleased(KeyEvent e) {
                guiComponentsState();
            }
        });
    }

    /**
     * Runs once at the end of construction, after values are loaded, so the initial enablement and
     * status reflect the stored settings.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Derives enabled and visible state from the master checkbox, globalVODEnabled, the three
     * category combos and the table selection, and does nothing while isViewOnlyMode is set. Every
     * listener and list action calls it after a change.
     */
    private void guiComponentsState() {
        if (!isViewOnlyMode) { 
            boolean enabled = this.ckbEnable.isSelected();

            this.tbpCont.setEnabled(enabled);
            this.lblActionInfo.setEnabled(enabled);
            this.lblSpam.setEnabled(enabled);
            this.cbxSpam.setEnabled(enabled);
            this.txtSpamTag.setEnabled(enabled);
            this.ckbSpamLog.setEnabled(enabled);
            this.lblBulk.setEnabled(enabled);
            this.cbxBulk.setEnabled(enabled);
            this.txtBulkTag.setEnabled(enabled);
            this.ckbBulkLog.setEnabled(enabled);
            this.lblSuspect.setEnabled(enabled);
            this.cbxSuspect.setEnabled(enabled);
            this.txtSuspectTag.setEnabled(enabled);
            this.ckbSuspectLog.setEnabled(enabled);
            this.lblNotScored.setEnabled(enabled);
            this.cbxNotScored.setEnabled(enabled);
            this.ckbNonSpamLog.setEnabled(enabled);

            UIUtils.setLabelState(this.lblDescr1, enabled);

            this.tblExceptions.setEnabled(enabled);
            this.btnAdd.setEnabled(enabled);
            this.btnEdit.setEnabled(enabled);
            this.btnRemove.setEnabled(enabled);
            this.btnUp.setEnabled(enabled);
            this.btnDown.setEnabled(enabled);
            this.importButton.setEnabled(enabled);
            this.exportButton.setEnabled(enabled);
            this.ckbExceptionLog.setEnabled(enabled);

            // outbreak detection  - can only work if global option
            // is also enabled
            this.lblVirusFound.setEnabled(enabled && this.globalVODEnabled);
            this.cbxVirusFoundAction.setEnabled(enabled && this.globalVODEnabled);
            this.ckbVirusFoundAlarm.setEnabled(enabled && this.globalVODEnabled);
            this.ckbVirusFoundLog.setEnabled(enabled && this.globalVODEnabled);
            this.lblUnableToScan.setEnabled(enabled && this.globalVODEnabled);
            this.cbxUnableToScanAction.setEnabled(enabled && this.globalVODEnabled);
            this.ckbUnableToScanAlarm.setEnabled(enabled && this.globalVODEnabled);
            this.ckbUnableToScanLog.setEnabled(enabled && this.globalVODEnabled);

            // Visibility follows the displayed combo item: only the add-subject-tag label shows
            // its tag field, and allow hides it.
            String spamAction = (String) cbxSpam.getSelectedItem();
            boolean isVisible = false;
            if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
                isVisible = true;
            }
            final boolean spamTagVisible = isVisible;
            // Visibility changes are queued on the event thread instead of applied at once; a
            // focus request queued afterwards by a combo listener therefore runs once the field is
            // visible.
            SwingUtilities.invokeLater(new Runnable () {
                public void run() {
                    txtSpamTag.setVisible(spamTagVisible);
                }
            });

            String bulkAction = (String) cbxBulk.getSelectedItem();
            isVisible = false;
            if (bulkAction.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
                isVisible = true;
            }
            final boolean bulkTagVisible = isVisible;
            SwingUtilities.invokeLater(new Runnable () {
                 public void run() {
                     txtBulkTag.setVisible(bulkTagVisible);
                 }
            });

            String suspectAction = (String) cbxSuspect.getSelectedItem();
            isVisible = false;
            if (suspectAction.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
                isVisible = true;
            }
            final boolean suspectTagVisible = isVisible;
            SwingUtilities.invokeLater(new Runnable () {
                 public void run() {
                     txtSuspectTag.setVisible(suspectTagVisible);
                 }
            });

            // Row buttons are refined only while enabled; when disabled they already received
            // false above.
            if (enabled) {
                int selrow = this.tblExceptions.getSelectedRow();
                // With no selected row, edit, remove, up and down are all disabled, while add,
                // import and export stay enabled.
                if (selrow == -1) {
                    this.btnEdit.setEnabled(false);
                    this.btnRemove.setEnabled(false);
                    this.btnUp.setEnabled(false);
                    this.btnDown.setEnabled(false);
                }
                else {
                    // With three rules, row 0 enables edit, remove and down but not up, row 2
                    // enables up but not down, and row 1 enables all four; with a single rule, row
                    // 0 is both first and last, so up and down stay off.
                    boolean rowValid = false;
                    if (selrow >= 0 && selrow < clonedMailSpamSettings.getExceptionRuleList().size()) {
                        rowValid = true;
                    }
                    this.btnEdit.setEnabled(rowValid);
                    this.btnRemove.setEnabled(rowValid);

                    boolean toEnable = true;
                    if (selrow == 0) {
                        toEnable = false;
                    }
                    this.btnUp.setEnabled(toEnable);

                    toEnable = true;
                    if (selrow == clonedMailSpamSettings.getExceptionRuleList().size() - 1) {
                        toEnable = false;
                    }
                    this.btnDown.setEnabled(toEnable);
                }
            }
        }
    }

    /**
     * Always true; the value is passed to fireContentStatus after construction and after each
     * change.
     */
    public boolean getContentState() {
        return true;
    }

    // copy values from objects to UI
    private void populateValues() {
        ckbEnable.setSelected(clonedMailSpamSettings.isEnabled());

        // Each combo is selected before its tag text is set: the selection can fire the combo
        // listener, which fills a default tag into a blank field, and the following setText then
        // overwrites it with the stored value. An unknown stored action maps to index 0, allow.
        int index = actionToIndex(clonedMailSpamSettings.getSpam().getAction());
        cbxSpam.setSelectedIndex(index);
        txtSpamTag.setText(clonedMailSpamSettings.getSpam().getActionVal());
        ckbSpamLog.setSelected(clonedMailSpamSettings.getSpam().isLog());

        index = actionToIndex(clonedMailSpamSettings.getBulk().getAction());
        cbxBulk.setSelectedIndex(index);
        txtBulkTag.setText(clonedMailSpamSettings.getBulk().getActionVal());
        ckbBulkLog.setSelected(clonedMailSpamSettings.getBulk().isLog());

        index = actionToIndex(clonedMailSpamSettings.getSuspect().getAction());
        cbxSuspect.setSelectedIndex(index);
        txtSuspectTag.setText(clonedMailSpamSettings.getSuspect().getActionVal());
        ckbSuspectLog.setSelected(clonedMailSpamSettings.getSuspect().isLog());

        // An unknown not-scored action maps to index 1, denied.
        index = actionToIndexNotScored(clonedMailSpamSettings.getNotScored().getAction());
        cbxNotScored.setSelectedIndex(index);

        ckbNonSpamLog.setSelected(clonedMailSpamSettings.getNonSpam().isLog());
        ckbExceptionLog.setSelected(clonedMailSpamSettings.getExceptionLog().isLog());

        // An unknown outbreak action maps to index 2, remove message parts.
        index = avScanActionToIndex(clonedMailSpamSettings.getVirusFound().getAction());
        cbxVirusFoundAction.setSelectedIndex(index);
        ckbVirusFoundAlarm.setSelected(clonedMailSpamSettings.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(clonedMailSpamSettings.getVirusFound().isLog());

        index = avScanActionToIndex(clonedMailSpamSettings.getAvError().getAction());
        cbxUnableToScanAction.setSelectedIndex(index);
        ckbUnableToScanAlarm.setSelected(clonedMailSpamSettings.getAvError().isAlarm());
        ckbUnableToScanLog.setSelected(clonedMailSpamSettings.getAvError().isLog());
    }

    // copy values from UI to objects
    private void syncValues() {
        clonedMailSpamSettings.setEnabled(ckbEnable.isSelected());

        clonedMailSpamSettings.getSpam().setLog(ckbSpamLog.isSelected());
        String act = indexToAction(cbxSpam.getSelectedIndex());
        // Only the replace action keeps a tag, stored trimmed; any other action stores an empty
        // value, so a tag typed and then switched away from is dropped.
        if (act.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            clonedMailSpamSettings.getSpam().setAction(act);
            String actVal = txtSpamTag.getText().trim();
            clonedMailSpamSettings.getSpam().setActionVal(actVal);
        }
        else {
            clonedMailSpamSettings.getSpam().setAction(act);
            clonedMailSpamSettings.getSpam().setActionVal("");
        }

        clonedMailSpamSettings.getBulk().setLog(ckbBulkLog.isSelected());
        act = indexToAction(cbxBulk.getSelectedIndex());
        if (act.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            clonedMailSpamSettings.getBulk().setAction(act);
            String actVal = txtBulkTag.getText().trim();
            clonedMailSpamSettings.getBulk().setActionVal(actVal);
        }
        else {
            clonedMailSpamSettings.getBulk().setAction(act);
            clonedMailSpamSettings.getBulk().setActionVal("");
        }

        clonedMailSpamSettings.getSuspect().setLog(ckbSuspectLog.isSelected());
        act = indexToAction(cbxSuspect.getSelectedIndex());
        if (act.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            clonedMailSpamSettings.getSuspect().setAction(act);
            String actVal = txtSuspectTag.getText().trim();
            clonedMailSpamSettings.getSuspect().setActionVal(actVal);
        }
        else {
            clonedMailSpamSettings.getSuspect().setAction(act);
            clonedMailSpamSettings.getSuspect().setActionVal("");
        }

        act = indexToActionNotScored(cbxNotScored.getSelectedIndex());
        clonedMailSpamSettings.getNotScored().setAction(act);

        // Non-spam and exception logging are always stored with the allow action; only their log
        // flags come from the UI.
        clonedMailSpamSettings.getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        clonedMailSpamSettings.getNonSpam().setLog(ckbNonSpamLog.isSelected());

        clonedMailSpamSettings.getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        clonedMailSpamSettings.getExceptionLog().setLog(ckbExceptionLog.isSelected());

        // Outbreak settings are synced even when their tab is not shown, so they keep the values
        // loaded by populateValues.
        act = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
        clonedMailSpamSettings.getVirusFound().setAction(act);
        clonedMailSpamSettings.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        clonedMailSpamSettings.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        act = indexToAvScanAction(cbxUnableToScanAction.getSelectedIndex());
        clonedMailSpamSettings.getAvError().setAction(act);
        clonedMailSpamSettings.getAvError().setAlarm(ckbUnableToScanAlarm.isSelected());
        clonedMailSpamSettings.getAvError().setLog(ckbUnableToScanLog.isSelected());
    }

    /**
     * Returns 1 and leaves the caller's object untouched when validation fails, since validation
     * shows its own dialog. On success the controls are written into the clone, the clone is
     * copied into the caller's object, and 0 is returned. Rule list changes made in the table were
     * applied to the clone earlier and reach the caller's object only at this point. Any throwable
     * is logged and shown, and 1 is returned.
     */
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();
            clonedMailSpamSettings.copyContentTo(mailSpamSettings);
            return 0;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
            return 1;
        }
    }

    /**
     * Checks the spam, bulk and suspect tags in that order and stops at the first problem. Each
     * failure shows an error, switches to the Actions tab and focuses the offending field. Only a
     * category whose combo maps to the replace action is checked.
     */
    private boolean validateValues() {
        // check TAG name
        String action = indexToAction(cbxSpam.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tagName = txtSpamTag.getText().trim();
            // Trimming comes first, so a tag of only spaces counts as empty.
            if (tagName.equals("")) {
                String msg = Pop3SpamSettingsPane.errorEnterTagName;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSpamTag.requestFocusInWindow();
                return false;
            }
            // Length is counted after trimming, so "  abc  " counts as 3, while a 31-character tag
            // fails with a message that names 30; selectAll lets the next keystroke replace the
            // rejected text.
            if (tagName.trim().length() > 30) {
                String msg = MessageFormat.format(
                    invalidMsgTagLenForSpamMsg, new Object[]{30});
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSpamTag.selectAll();
                txtSpamTag.requestFocusInWindow();
                return false;
            }
        }

        // check TAG value for bulk msg
        action = indexToAction(cbxBulk.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tagName = txtBulkTag.getText().trim();
            if (tagName.equals("")) {
                String msg = Pop3SpamSettingsPane.enterTagNameForBulkMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtBulkTag.requestFocusInWindow();
                return false;
            }
            if (tagName.trim().length() > 30) {
                String msg = MessageFormat.format(
                    invalidMsgTagLenForBulkMsg, new Object[]{30});
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtBulkTag.selectAll();
                txtBulkTag.requestFocusInWindow();
                return false;
            }
        }

        // check TAG value for suspect msg
        action = indexToAction(cbxSuspect.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tagName = txtSuspectTag.getText().trim();
            if (tagName.equals("")) {
                String msg = Pop3SpamSettingsPane.errEnterTagMsgSuspect;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSuspectTag.requestFocusInWindow();
                return false;
            }
            if (tagName.trim().length() > 30) {
                String msg = MessageFormat.format(
                    invalidMsgTagLenForSuspectMsg, new Object[]{30});
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSuspectTag.selectAll();
                txtSuspectTag.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }


    // -------------------------------------------------------
    //                List Processing
    // -------------------------------------------------------

    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            Pop3ExceptionRulePane pbp = null;
            Container top = getTopLevelAncestor();
            Pop3ExceptionRuleDialog d = null;
            if (top instanceof java.awt.Dialog) {
                d = new Pop3ExceptionRuleDialog((java.awt.Dialog) top,
                                                propManager,
                                                clonedMailSpamSettings.getExceptionRuleList(),
                                                true);
            }
            else {
                d = new Pop3ExceptionRuleDialog((java.awt.Frame) top,
                                                propManager,
                                                clonedMailSpamSettings.getExceptionRuleList(),
                                                true);
            }

            d.snapToCenter(top);
            d.setVisible(true);
            // The return code is read right after setVisible(true), so this code expects that call
            // to return only once the dialog is closed; any non-zero code leaves the list and
            // button state as they were.
            if (d.getReturnCode() != 0) {
                return;
            }
            SpamExceptionRule sr = (SpamExceptionRule) d.getUserObject();

            if (sr != null) {
                clonedMailSpamSettings.addExceptionRule(sr);
                // Repaint and revalidate make the table pick up the new row count from the model.
                this.tblExceptions.repaint();
                this.tblExceptions.revalidate();
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * Opens the rule dialog for the rule at selrow in the clone's list and returns 0 when the
     * dialog reports return code 0, otherwise -1; a null entry returns -1 without opening a
     * dialog. Callers only repaint afterwards and write nothing back into the list themselves.
     */
    private int handleEdit(int selrow) {
        SpamExceptionRule sr = (SpamExceptionRule)
            clonedMailSpamSettings.getExceptionRuleList().get(selrow);
        if (sr == null)
            return -1;
        int ret = -1;
        Pop3ExceptionRulePane pbp = null;
        Container top = getTopLevelAncestor();
        Pop3ExceptionRuleDialog d = null;
        if (top instanceof java.awt.Dialog) {
            d = new Pop3ExceptionRuleDialog((java.awt.Dialog) top,
                                            propManager,
                                            clonedMailSpamSettings.getExceptionRuleList(),
                                            sr,
                                            true);
         }
         else {
             d = new Pop3ExceptionRuleDialog((java.awt.Frame) top,
                                             propManager,
                                             clonedMailSpamSettings.getExceptionRuleList(),
                                             sr,
                                             true);
         }

         d.snapToCenter(top);
         d.setVisible(true);
         if (d.getReturnCode() == 0) {
             ret = 0;
         }
         return ret;
    }

    /**
     * Same path as a double click on a row: no selection or a dialog closed without code 0 leaves
     * the table as it is. Unlike add and remove, errors here are only logged, with no dialog.
     */
    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            int selrow = this.tblExceptions.getSelectedRow();
            if (selrow == -1) {
                return;
            }
            if (handleEdit(selrow) == -1) {
                return;
            }
            tblExceptions.repaint();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Removes the selected rule after a yes/no confirmation. The prompt is confRemove with the
     * rule object itself as {0}, so its string form is what the user sees, and any answer other
     * than 0 keeps the rule.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            int selrow = this.tblExceptions.getSelectedRow();
            if (selrow == -1) {
                return;
            }

            SpamExceptionRule sr = (SpamExceptionRule)
                clonedMailSpamSettings.getExceptionRuleList().get(selrow);
            if (sr == null) {
                return;
            }

            Object[] pargs = new Object[] { sr };
            String msg = MessageFormat.format(confRemove, pargs);

            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                msg, PROMPT_TITLE_DIALOG) != 0) {
                return;
            }

            clonedMailSpamSettings.getExceptionRuleList().remove(selrow);
            // Once the list is empty the selection is cleared, so guiComponentsState finds no
            // selected row and disables the row buttons.
            if (clonedMailSpamSettings.getExceptionRuleList().size() == 0) {
                this.tblExceptions.clearSelection();
            }
            this.tblExceptions.revalidate();
            this.tblExceptions.repaint();
            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * Moves the selected rule one place earlier by removing it and inserting it at the row above,
     * then moves the selection with it. With rules A, B, C and C selected (row 2), the list
     * becomes A, C, B and row 1 is selected; row 0 cannot move up.
     */
    void btnUp_actionPerformed(ActionEvent e) {
        try {
            int selrow = this.tblExceptions.getSelectedRow();
            if (selrow == -1) {
                return;
            }

            if (selrow == 0) {
                return;
            }

            SpamExceptionRule sr = (SpamExceptionRule)
                clonedMailSpamSettings.getExceptionRuleList().get(selrow);
            int desrow = selrow - 1;

            // Get, remove and insert run under the list's own monitor so the move happens as one
            // step.
            synchronized (clonedMailSpamSettings.getExceptionRuleList()) {
                Object obj = clonedMailSpamSettings.getExceptionRuleList().get(selrow);
                clonedMailSpamSettings.getExceptionRuleList().remove(selrow);
                clonedMailSpamSettings.getExceptionRuleList().add(desrow, obj);
            }
            this.tblExceptions.setRowSelectionInterval(desrow, desrow);
            this.tblExceptions.revalidate();
            this.tblExceptions.repaint();
            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Mirror of btnUp_actionPerformed: with A, B, C and A selected (row 0), the list becomes B, A,
     * C and row 1 is selected; the last row cannot move down.
     */
    void btnDown_actionPerformed(ActionEvent e) {
        try {
            int selrow = this.tblExceptions.getSelectedRow();
            if (selrow == -1) {
                return;
            }

            if (selrow == clonedMailSpamSettings.getExceptionRuleList().size() - 1) {
                return;
            }

            int desrow = selrow + 1;

            synchronized (clonedMailSpamSettings.getExceptionRuleList()) {
                Object obj = clonedMailSpamSettings.getExceptionRuleList().get(selrow);
                clonedMailSpamSettings.getExceptionRuleList().remove(selrow);
                clonedMailSpamSettings.getExceptionRuleList().add(desrow, obj);
            }
            this.tblExceptions.setRowSelectionInterval(desrow, desrow);
            this.tblExceptions.revalidate();
            this.tblExceptions.repaint();
            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    // utils
    private static int actionToIndex(String action) {
        int index = 0;
        for (int i = 0; i < actionOptionsInternal.length; i++) {
            if (actionOptionsInternal[i].equals(action)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reverse lookup; any index outside the array, including -1 for no selection, falls back to
     * allow because the caught exception leaves the default in place.
     */
    private static String indexToAction(int index) {
        String str = ConfigConst.PROXY_RULE_ACTION_ALLOW;

        try {
            str = actionOptionsInternal[index];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        return str;
    }

    /**
     * Unrecognized stored values display as denied, and indexToActionNotScored also falls back to
     * deny, so both directions agree on the default.
     */
    private static int actionToIndexNotScored(String action) {
        int index = 1;  // default to denied
        for (int i = 0; i < notScoredActionOptionsInternal.length; i++) {
            if (notScoredActionOptionsInternal[i].equals(action)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * An index of -1 or 2 and above yields the deny action through the caught exception.
     */
    private static String indexToActionNotScored(int index) {
        String str = ConfigConst.PROXY_RULE_ACTION_DENY;
        try {
            str = notScoredActionOptionsInternal[index];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        return str;
    }

    /**
     * Unknown actions map to index 2, the strip entry, which matches the fallback in
     * indexToAvScanAction, so an out-of-range index and an unrecognized value both end up as
     * strip.
     */
    private static int avScanActionToIndex(String action) {
        int index = 2;  // default to Remove message parts
        for (int i = 0; i < avScanOptionsInternal.length; i++) {
            if (avScanOptionsInternal[i].equals(action)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private static String indexToAvScanAction(int index) {
        String str = ConfigConst.PROXY_RULE_ACTION_STRIP; // default to Remove message parts
        try {
            str = avScanOptionsInternal[index];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        return str;
    }

    /**
     * Read-only view over the clone's exception rule list, computed afresh on every call, so list
     * actions change the list directly and then only need a repaint or revalidate.
     */
    private class MyTableModel extends AbstractTableModel {

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public int getRowCount() {
            // While the master checkbox is clear the table shows no rows, though the list keeps
            // its rules.
            if (!ckbEnable.isSelected()) {
                return 0;
            }
            return clonedMailSpamSettings.getExceptionRuleList().size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Rows past the list end return null rather than throwing. Column 0 shows the rule's
         * action, with the stored replace action shown as the tag label as in the combos; column 1
         * shows the sender; other columns give null.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= clonedMailSpamSettings.getExceptionRuleList().size()) {
                return null;
            }
            SpamExceptionRule sr = (SpamExceptionRule)
                clonedMailSpamSettings.getExceptionRuleList().get(row);
            if (sr == null)
                return null;

            if (col == 0) {
                String action = sr.getAction();
                if (action != null && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    action = ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG;
                }
                return action;
            }

            if (col == 1) {
                return sr.getSender();
            }
            return null;
        }

        /**
         * Cells never edit in place; changes go through the rule dialog.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    /**
     * Runs on both check and uncheck; recomputes enablement and reports content status.
     */
    void ckbEnable_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Acts only on SELECTED events, ignoring the DESELECTED event for the old item that
     * accompanies each change. When the new action is the tag action, a blank tag field gets the
     * spam default, and focus is requested after the visibility change already queued by
     * guiComponentsState.
     */
    void cbxSpam_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();

                fireContentStatus(getContentState());

                String action = indexToAction(cbxSpam.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    String tagName = this.txtSpamTag.getText().trim();
                    if (tagName.length() == 0) {
                        this.txtSpamTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtSpamTag.requestFocusInWindow();
                        }
                    });
                }
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Same flow as the spam handler, with the bulk combo, field and default tag.
     */
    void cbxBulk_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();

                fireContentStatus(getContentState());

                String action = indexToAction(cbxBulk.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    String tagName = this.txtBulkTag.getText().trim();
                    if (tagName.length() == 0) {
                        this.txtBulkTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                             txtBulkTag.requestFocusInWindow();
                         }
                    });
                }
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Same flow as the spam handler, with the suspect combo, field and default tag.
     */
    void cbxSuspect_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();

                fireContentStatus(getContentState());

                String action = indexToAction(cbxSuspect.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    String tagName = this.txtSuspectTag.getText().trim();
                    if (tagName.length() == 0) {
                        this.txtSuspectTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                             txtSuspectTag.requestFocusInWindow();
                         }
                    });
                }
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Sets English fallbacks for every holder and runs first in the static block, so each field
     * has a value before the bundle is read. The three numbers are pixels: height pad 20 and
     * description area 360 x 45.
     */
    private static void resourceDefaults() {
        rootPaneHeightPad = 20; 
        descrWidth = 360;
        descrHeight = 45; 
        strLogNonSpam = "Send a log message for each email classified as not spam"; 
        strLogEception = "Send log message for each email that matches one of the above exceptions"; 
        allowed = "Allowed"; 
        denied = "Denied"; 
        ckbAllowEmail = "<html><b>Allow:</b> allow the email"; 
        ckbLockMsgContent = "<html><b>Lock:</b> lock message content"; 
        ckbRemoveMsgParts = "<html><b>Remove:</b> remove message parts"; 
        columnAction = "Action"; 
        columnSender = "Sender"; 
        virusDetected = "When a virus is detected:"; 
        ckbAlarm = "Alarm"; 
        ckbLogAction = "Log this action"; 
        scanErrOccurs = "When a scan error occurs:"; 
        btnImport = "Import..."; 
        btnExport = "Export..."; 
        addBtn = "Add..."; 
        removeBtn = "Remove"; 
        editBtn = "Edit..."; 
        bulk = "Bulk:";
        ckbSendLogMsg = "Send log message"; 
        confirmedSpam = "Confirmed Spam:"; 
        suspect = "Suspect:"; 
        upBtn = "Up"; 
        downBtn = "Down"; 
        ckbEnableSpamBlocker = "Enable spamBlocker"; 
        selectAction = "Select an action for each spam category."; 
        tbpAction = "Actions";    
        tbpException = "Exceptions"; 
        tbpVirusDetection = "Virus Outbreak Detection"; 
        errorEnterTagName = "Please enter the tag message for Spam."; 
        errEnterTagMsgSuspect = "Please enter the tag message for Suspect."; 
        confRemove = "Are you sure you want to remove {0}?"; 
        strDescr = "<html>Email traffic that matches any of the following sender rules will bypass spamBlocker." +
                    "Other proxy related rules will be applied as configured.</html>"; 
        notScored = "When the spamBlocker server is unavailable, access to POP3 email is"; 
        enterTagNameForBulkMsg = "Please enter the tag message for Bulk."; 
        invalidMsgTagLenForSpamMsg = "The tag message for Spam cannot exceed {0} characters."; 
        invalidMsgTagLenForBulkMsg = "The tag message for Bulk cannot exceed {0} characters."; 
        invalidMsgTagLenForSuspectMsg = "The tag message for Suspect cannot exceed {0} characters.";
        messageTagTooltip = "Must be between {0} and {1} characters";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        notScoredIMAP = "When the spamBlocker server is unavailable, access to IMAP email is";
        generlSettingsCloudmarkVersionTxt = "<html>Bulk and Suspect categories are supported in Fireware v12.1.3 and lower," +
                                            "<br>and Fireware v12.2.x - v12.5.3.</html>";
        vodSettingsCloudmarkVersionTxt = "<html>Virus Outbreak Detection is supported in Fireware v12.1.3 and lower," +
            "<br>and Fireware v12.2.x - v12.5.3.</html>";
    }

    /**
     * Overrides each default only when the bundle supplies a non-null value for its key. The whole
     * body is one try, so an exception at one key leaves that key and all later ones at their
     * defaults.
     */
    private static void initLocalization() {
        try {
            Integer res_int;
            String  res_str;

            res_int = LocalizeUtils.getResInt(res, "Pop3SpamSettingsPane.ui.rootPane.heightPad");
            if (res_int != null)
                rootPaneHeightPad = res_int;

            res_int = LocalizeUtils.getResInt(res, "Pop3SpamSettingsPane.ui.descr.width");
            if (res_int != null)
                descrWidth = res_int;

            res_int = LocalizeUtils.getResInt(res, "Pop3SpamSettingsPane.ui.descr.height");
            if (res_int != null)
                descrHeight = res_int;

            res_str = LocalizeUtils.getResStr(res, "ui.logNonSpam");
            if (res_str != null)
                strLogNonSpam = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (res_str != null)
                tmpltLicenseInfoLbl = res_str;

            res_str = LocalizeUtils.getResStr(res, "Pop3SpamSettingsPane.ui.DESCR1");
            if (res_str != null)
                strDescr = res_str;

            res_str = LocalizeUtils.getResStr(res, "Pop3SpamSettingsPane.ui.notScored");
            if (res_str != null)
                notScored = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.logException");
            if (res_str != null)
                strLogEception = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.messageTagTooltip");
            if (res_str != null)
                messageTagTooltip = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.allowed");
            if (res_str != null)
                allowed = res_str;

             res_str = LocalizeUtils.getResStr(res, "ui.denied");
            if (res_str != null)
                denied = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.allowEmail");
            if (res_str != null)
                ckbAllowEmail = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.lockMsgContent");
            if (res_str != null)
                ckbLockMsgContent = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
            if (res_str != null)
                ckbRemoveMsgParts = res_str;

           // The key ui.action is read again further down for the Actions tab title, so one
           // translation serves both the column header and the tab.
           res_str = LocalizeUtils.getResStr(res, "ui.action");
            if (res_str != null)
                columnAction = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.sender");
            if (res_str != null)
                columnSender = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.virusDetected");
            if (res_str != null)
                virusDetected = res_str;

           res_str = LocalizeUtils.getResStr(res, "ui.alarm");
            if (res_str != null)
                ckbAlarm = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.logAction");
            if (res_str != null)
                ckbLogAction = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.scanErrOccurs");
            if (res_str != null)
                scanErrOccurs = res_str;


            res_str = LocalizeUtils.getResStr(res, "ui.import");
            if (res_str != null)
                btnImport = res_str;

             res_str = LocalizeUtils.getResStr(res, "ui.export");
            if (res_str != null)
                btnExport = res_str;

         res_str = LocalizeUtils.getResStr(res, "ui.add");
            if (res_str != null)
                addBtn = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.remove");
            if (res_str != null)
                removeBtn = res_str;

           res_str = LocalizeUtils.getResStr(res, "ui.edit");
            if (res_str != null)
                editBtn = res_str;

           res_str = LocalizeUtils.getResStr(res, "ui.bulk");
            if (res_str != null)
                bulk = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.sendLogMsg");
            if (res_str != null)
                ckbSendLogMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.confirmedSpam");
            if (res_str != null)
                confirmedSpam = res_str;

             res_str = LocalizeUtils.getResStr(res, "ui.suspect");
            if (res_str != null)
                suspect = res_str;

             res_str = LocalizeUtils.getResStr(res, "ui.up");
            if (res_str != null)
                upBtn = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.down");
            if (res_str != null)
                downBtn = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.enableSpamBlocker");
            if (res_str != null)
                ckbEnableSpamBlocker = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.selectAction");
            if (res_str != null)
                selectAction = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.action");
            if (res_str != null)
                tbpAction = res_str;

            res_str = LocalizeUtils.getResStr(res, "ui.exception");
            if (res_str != null)
                tbpException = res_str;

             res_str = LocalizeUtils.getResStr(res, "ui.virusDetection");
            if (res_str != null)
                tbpVirusDetection = res_str;

             res_str = LocalizeUtils.getResStr(res, "msg.enterTagName");
            if (res_str != null)
                errorEnterTagName = res_str;

             res_str = LocalizeUtils.getResStr(res, "msg.enterTagMsgSuspect");
            if (res_str != null)
                errEnterTagMsgSuspect = res_str;

             res_str = LocalizeUtils.getResStr(res, "msg.confRemove");
            if (res_str != null)
                confRemove = res_str;

            res_str = LocalizeUtils.getResStr(res, "msg.enterTagNameForBulkMsg");
            if (res_str != null)
                enterTagNameForBulkMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam");
            if (res_str != null)
                invalidMsgTagLenForSpamMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk");
            if (res_str != null)
                invalidMsgTagLenForBulkMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect");
            if (res_str != null)
                invalidMsgTagLenForSuspectMsg = res_str;
            res_str = LocalizeUtils.getResStr(res, "Pop3SpamSettingsPane.ui.notScoredIMAP");
            if (res_str != null)
                notScoredIMAP = res_str;
            res_str = LocalizeUtils.getResStr(res, "ui.generlSettingsCloudmarkVersionTxt.1");
            if (res_str != null)
                generlSettingsCloudmarkVersionTxt = res_str;
            res_str = LocalizeUtils.getResStr(res, "ui.vodSettingsCloudmarkVersionTxt.1");
            if (res_str != null)
                vodSettingsCloudmarkVersionTxt = res_str;
         } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
