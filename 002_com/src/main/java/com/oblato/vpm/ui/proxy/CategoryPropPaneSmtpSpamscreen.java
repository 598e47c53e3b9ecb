/*
 * Builds a Swing pane that edits the spam-screening, exception-rule and virus-scan actions of one
 * SMTP proxy action object. The static initializer fills the label strings, first with built-in
 * English text and then from a resource bundle, before any instance field reads them. The
 * constructor reads the property manager's compatibility flags and the virus-outbreak helper,
 * builds the Actions, Exceptions and optional virus-outbreak tabs, and wires the listeners. setArg
 * must be called next: it loads the object into the controls. syncValuesFromUI validates the
 * controls and writes them back, but exception rules are changed in the object's own list at once
 * by dialogs, moves and import, and the table model reads that list live. guiComponentsState
 * recomputes what is visible and enabled after nearly every change.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.spamscreen.ImportExportSmtpExceptions;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SmtpExceptionRuleDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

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
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Property pane for one SMTP proxy action object: loads it into controls in setArg, writes it back
 * in syncValuesFromUI, and edits its exception-rule list in place.
 */
public class CategoryPropPaneSmtpSpamscreen extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpSpamscreen.class);

    /**
     * Base name passed to WgResourceBundleLoader in the static initializer; the loaded bundle is
     * kept in res and read only by initLocalization.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    /**
     * Label and message strings shared by all instances; resourceDefaults sets them and
     * initLocalization may replace them, both in the static initializer, which runs before any
     * instance field initializer below reads them.
     */
    private static String virusFoundLbl,  errLbl,  logRangeReq,  chkBoxAlarm,  configureQuarantineServerMsg,  noLicenseMsg,  enterTagMsgForSpamMsg,  enterTagMsgForBulkMsg,  
			notScoredLbl,  enterTagMsg,  wantToRemoveRuleMsg,  upBtn,  editBtn,  addBtn,  downBtn,  chkBoxNonSpamLog,  removeBtn,  importBtn,  exportBtn,  
			chkBoxSendLog,  actionInfoLbl,  chkBoxExceptionLog,  autoBlockSource,  suspectLbl,  spamLbl,  bulkLbl, chkBoxEnableSpamscreen,  colAction,  dropConnection,  colSender, 
			allowEmail,  configureDNSMsg,  messageTagTooltip,  lockMessageContent,  quarantineEmail,  removeMsgParts,  exceptDesc,  colRecipient,  denyEmail,  
			actionsTabLbl,  exceptionsTabLbl,  virusOutbreakDetectionTabLbl,  invalidMsgTagLenForSpamMsg,  invalidMsgTagLenForBulkMsg,  invalidMsgTagLenForSuspectMsg,  
			allowedChkBoxDisplayStr,  deniedChkBoxDisplayStr,  tmpltLicenseInfoLbl,  generlSettingsCloudmarkVersionTxt,  vodSettingsCloudmarkVersionTxt;
		
    // Private member variables
    private String ACTION_TAG_LABEL = ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG;
    /**
     * Title used for every error and confirm dialog this pane shows from its own validation and
     * removal steps.
     */
    private String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;

    /**
     * These final fields copy the static strings once per instance, so a static string changed
     * after construction does not reach an existing pane.
     */
    final String EXCEPTIONS_DESCR = exceptDesc;
    final String LOG_NON_SPAM = chkBoxNonSpamLog;
    final String LOG_EXCEPTION = chkBoxExceptionLog;
    final String NOT_SCORED = notScoredLbl;

    /**
     * Display labels for the three spam-category combos; index i pairs with
     * actionOptionsInternal[i]. Only slot 1 differs: it shows the tag label while the stored
     * action is the replace constant.
     */
    private String[] actionOptions = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ACTION_TAG_LABEL, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP};
    /**
     * Stored action values in the same order as actionOptions; actionToIndex and indexToAction
     * convert between this array and the combo's selected index, so the two arrays must stay
     * aligned.
     */
    private String[] actionOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_REPLACE, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY,
        ConfigConst.PROXY_RULE_ACTION_DROP};

    /**
     * Localized Allowed/Denied labels for the not-scored combo, aligned by index with
     * notScoredActionOptionsInternal.
     */
    private String[] notScoredActionOptions = {
       allowedChkBoxDisplayStr, 
       deniedChkBoxDisplayStr
    };
    /**
     * Stored values for the not-scored combo: index 0 allow, index 1 deny; deny is also the
     * fallback in both conversion helpers.
     */
    private String[] notScoredActionOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY};

    /**
     * Six virus-scan labels used when os12PlusMode is false; aligned by index with
     * avScanOptionsInternal.
     */
    private String[] avScanOptions = {allowEmail, lockMessageContent,  removeMsgParts,  quarantineEmail,  dropConnection,  autoBlockSource};
    private String[] avScanOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
        ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

    /**
     * Seven-entry list used when os12PlusMode is true; it inserts deny at index 4, so drop moves
     * from index 4 to 5 and block from 5 to 6. jbInit and both virus-scan conversion helpers
     * choose between the two lists with the same flag.
     */
    private String[] avScanOptions_12Mode = {allowEmail, lockMessageContent,  removeMsgParts,  quarantineEmail, denyEmail, dropConnection, autoBlockSource};
    private String[] avScanOptionsInternal_12Mode = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
        ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

    /**
     * Column header names; they also serve as the column identifiers that initialize passes to
     * JTable.getColumn, so the three localized names must differ from each other.
     */
    private String COLUMN_ACTION = colAction;
    private String COLUMN_SENDER = colSender;
    private String COLUMN_RECIPIENT = colRecipient;
    private String[] columnNames = {COLUMN_ACTION, COLUMN_SENDER, COLUMN_RECIPIENT};
    /**
     * Preferred pixel widths in columnNames order; initialize loops over this array's length, so
     * it must not be longer than the column count.
     */
    private int[] columnWidths = {60, 140, 140};

    /**
     * Cast from the constructor argument; supplies helper objects, the license manager and the
     * template-mode flag.
     */
    private VPMPropertyManager propManager;
    /**
     * Object being edited; null until setArg. Scalar settings change only in syncValuesFromUI, but
     * its exception-rule list is modified directly by add, remove, up, down and import.
     */
    private SmtpProxyActionObj smtpProxyActionObj;
    /**
     * When false, the enable-checkbox listener skips the DNS prompt and default exceptions, so
     * loading a saved state in setArg does not trigger them.
     */
    private boolean doneInit = false;
    /**
     * Both defaults are replaced in the constructor. The 12.0 flag selects the seven-entry
     * virus-scan list and shows version notes; the 12.6 flag hides the bulk and suspect rows and
     * the virus-outbreak tab.
     */
    private boolean os12PlusMode = true;
    private boolean os12_6_PlusMode = true;
    /**
     * Read once in the constructor from the ctspam helper; guiComponentsState uses it to enable or
     * grey out every virus-scan control.
     */
    private boolean globalVODEnabled;
    /**
     * Created in jbInit around tblExceptions; the import and export buttons hand it the current
     * spam settings.
     */
    private ImportExportSmtpExceptions importExportEngine;

    private JLabel lblTitle = new JLabel("");
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    /**
     * Its selected state decides in guiComponentsState whether the whole tab pane is visible and
     * whether the rest of that method runs.
     */
    private JCheckBox ckbEnableSpamscreen = new JCheckBox(chkBoxEnableSpamscreen);
    /**
     * Text comes from setArg: empty when licensed, otherwise a license message; jbInit colors it
     * red.
     */
    private JLabel lblLicenseInfo = new JLabel(" ");

    private JPanel pnlActions = new JPanel();
    private JPanel pnlException = new JPanel();
    private JPanel pnlVOD = new JPanel();

    private JButton btnAdd = new JButton(addBtn);
    private JButton btnRemove = new JButton(removeBtn);
    private JButton btnEdit = new JButton(editBtn);
    private JScrollPane scpExceptions = new JScrollPane();
    private JLabel lblExceptionsDescr = new JLabel(EXCEPTIONS_DESCR);
    private JLabel lblBulk = new JLabel(bulkLbl);
    /**
     * Each spam-category combo builds its own model from actionOptions; its selected index is
     * mapped through actionOptionsInternal when saving.
     */
    private JComboBox cbxBulk = new JComboBox(actionOptions);
    private JCheckBox ckbSpamLog = new JCheckBox(chkBoxSendLog);
    private JCheckBox ckbSuspectLog = new JCheckBox(chkBoxSendLog);
    private JComboBox cbxSpam = new JComboBox(actionOptions);
    private JLabel lblSpam = new JLabel(spamLbl);
    private JLabel lblSuspect = new JLabel(suspectLbl);
    private JComboBox cbxSuspect = new JComboBox(actionOptions);
    private JCheckBox ckbBulkLog = new JCheckBox(chkBoxSendLog);
    private JTable tblExceptions = new JTable();
    private JButton btnUp = new JButton(upBtn);
    private JButton btnDown = new JButton(downBtn);
    private JLabel lblActionInfo = new JLabel(actionInfoLbl);
    private JTextField txtSuspectTag = new JTextField();
    private JTextField txtBulkTag = new JTextField();
    private JTextField txtSpamTag = new JTextField();
    private JCheckBox ckbNonSpamLog = new JCheckBox(LOG_NON_SPAM);
    private JCheckBox ckbExceptionLog = new JCheckBox(LOG_EXCEPTION);
    private JLabel lblNotScored = new JLabel(NOT_SCORED);
    /**
     * Starts at index 0; setArg selects from the saved value, with unmatched values landing on
     * index 1.
     */
    private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);
    private JButton importButton = new JButton(importBtn);
    private JButton exportButton = new JButton(exportBtn);

    /**
     * Holds the Actions, Exceptions and optional virus-outbreak tabs; syncValuesFromUI switches it
     * to the Actions tab when a tag check fails.
     */
    private JTabbedPane tbpCont = new JTabbedPane();
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    /**
     * Not built here because its option list depends on os12PlusMode, which the constructor sets
     * only after field initializers have run; jbInit creates it.
     */
    private JComboBox cbxVirusFoundAction;
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);

    private JLabel lblError = new JLabel(errLbl);
    /**
     * Built in jbInit for the same reason as cbxVirusFoundAction and from the same option list.
     */
    private JComboBox cbxErrorAction;
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);

    static {
        // Defaults are set before the bundle is loaded, so if loading throws, every label still
        // has text; the throwable is logged and not rethrown, so class initialization still
        // succeeds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    //Constructor
    public CategoryPropPaneSmtpSpamscreen(IPropertyManager mgr) {
        try {
            // Any throwable while building, including a failed cast, is logged and swallowed
            // below, so the caller may get a partly built pane.
            this.propManager = (VPMPropertyManager) mgr;
            // Read before jbInit because jbInit, createActionsUI and createVodUI choose options
            // and layout from these flags.
            os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(mgr);
            os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(mgr);
            globalVODEnabled = false;
            // If the ctspam helper is absent, globalVODEnabled stays false and the virus-scan
            // controls stay disabled.
            CtSpamPHelperObj ctSpamPObj = (CtSpamPHelperObj) propManager.getProp("proxy-helper", "ctspam");
            if (ctSpamPObj != null) globalVODEnabled = ctSpamPObj.getVodActivated();

            // jbInit places the components and listeners, initialize then sets the table model and
            // columns, and guiComponentsState runs last; with the checkbox still unchecked it only
            // hides the tabs.
            jbInit();
            initialize();
            guiComponentsState();
            // jbInit adds the description label, and it is taken out again here; setDescription
            // does nothing, so the label never returns.
            pnlRootCenter.remove(lblDescription);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Only this constructor sets doneInit to true. It is held false while setArg calls setSelected
     * on the enable checkbox, so that programmatic change does not prompt for DNS or add default
     * exceptions; later user clicks do.
     */
    public CategoryPropPaneSmtpSpamscreen(IPropertyManager mgr, String title, Object arg) {
        this(mgr);
        doneInit = false;
        setTitle(title);
        setArg(arg);
        doneInit = true;
    }

    // Enables or disables all editable controls of the pane
    public void setUIViewOnly(boolean on) {
        // true enables every listed control and false disables them; a later guiComponentsState
        // call sets the edit, remove, up, down and virus-scan controls again by its own rules.
        ckbEnableSpamscreen.setEnabled(on);
        cbxBulk.setEnabled(on);
        cbxSuspect.setEnabled(on);
        cbxSpam.setEnabled(on);
        txtSuspectTag.setEnabled(on);
        txtBulkTag.setEnabled(on);
        txtSpamTag.setEnabled(on);
        ckbSpamLog.setEnabled(on);
        ckbBulkLog.setEnabled(on);
        ckbSuspectLog.setEnabled(on);
        cbxNotScored.setEnabled(on);
        ckbNonSpamLog.setEnabled(on);
        tblExceptions.setEnabled(on);
        btnAdd.setEnabled(on);
        btnEdit.setEnabled(on);
        btnRemove.setEnabled(on);
        btnUp.setEnabled(on);
        btnDown.setEnabled(on);
        importButton.setEnabled(on);
        exportButton.setEnabled(on);
        ckbExceptionLog.setEnabled(on);

        ckbVirusFoundAlarm.setEnabled(on);
        ckbVirusFoundLog.setEnabled(on);
        cbxVirusFoundAction.setEnabled(on);
        ckbErrorAlarm.setEnabled(on);
        ckbErrorLog.setEnabled(on);
        cbxErrorAction.setEnabled(on);
    }

    /**
     * Accepts only a non-null SmtpProxyActionObj; setArg asserts on this.
     */
    public boolean validateArg(Object arg) {
        if (arg == null) return false;
        if (arg instanceof SmtpProxyActionObj) return true;
        return false;
    }

    /**
     * Loads every control from the object and must run before syncValuesFromUI, the table or the
     * import and export buttons are used, since all of them read smtpProxyActionObj.
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        smtpProxyActionObj = (SmtpProxyActionObj) arg;
        boolean lic = false;

        // Check if we have a license for spamscreen
        ILicenseManager licMgr = (propManager.getLicenseManager());
        // With no license manager the feature counts as unlicensed and the branches below apply.
        if (licMgr == null)
            logger.error("The license manager is not available");
        else {
            try {
                // A feature status of zero or more counts as licensed; a negative status or a
                // thrown error leaves lic false.
                if (licMgr.getFeatureStatus(Feature.FEATURE_V_SPAMBLOCKER) >= 0)
                    lic = true;
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }

        String str = "";
        // Licensed: clear the message and show the saved enabled flag with the box editable.
        if (lic == true) {
            lblLicenseInfo.setText(str);
            ckbEnableSpamscreen.setSelected(smtpProxyActionObj.getMailSpamSettings().isEnabled());
            ckbEnableSpamscreen.setEnabled(true);
        } else {
            // Unlicensed in template mode: keep the saved flag and leave the box editable, but
            // show that a license will be needed on the device.
            if (propManager.isTemplateMode()) {
                str = MessageFormat.format(tmpltLicenseInfoLbl, new Object[] {
                    Feature.FEATURE_S_SPAMBLOCKER
                });
                lblLicenseInfo.setText(str);
                lblLicenseInfo.setVisible(true);
                ckbEnableSpamscreen.setSelected(smtpProxyActionObj.getMailSpamSettings().isEnabled());
                ckbEnableSpamscreen.setEnabled(true);
            } else {
                // Unlicensed outside template mode: the box is forced unchecked and disabled, so a
                // later syncValuesFromUI saves the feature as disabled.
                str = MessageFormat.format(noLicenseMsg, new Object[] {
                    Feature.FEATURE_S_SPAMBLOCKER
                });
                lblLicenseInfo.setText(str);
                lblLicenseInfo.setVisible(true);
                ckbEnableSpamscreen.setSelected(false);
                ckbEnableSpamscreen.setEnabled(false);
            }
        }

        // Unmatched actions map to index 3 (deny). Selecting an index can fire the combo's
        // listener, which may fill a default tag; the saved tag set on the next line then replaces
        // it.
        int spamActionId = actionToIndex(smtpProxyActionObj.getMailSpamSettings().getSpam().getAction());
        cbxSpam.setSelectedIndex(spamActionId);
        txtSpamTag.setText(smtpProxyActionObj.getMailSpamSettings().getSpam().getActionVal());
        ckbSpamLog.setSelected(smtpProxyActionObj.getMailSpamSettings().getSpam().isLog());

        int bulkActionId = actionToIndex(smtpProxyActionObj.getMailSpamSettings().getBulk().getAction());
        cbxBulk.setSelectedIndex(bulkActionId);
        txtBulkTag.setText(smtpProxyActionObj.getMailSpamSettings().getBulk().getActionVal());
        ckbBulkLog.setSelected(smtpProxyActionObj.getMailSpamSettings().getBulk().isLog());

        int suspectActionId = actionToIndex(smtpProxyActionObj.getMailSpamSettings().getSuspect().getAction());
        cbxSuspect.setSelectedIndex(suspectActionId);
        txtSuspectTag.setText(smtpProxyActionObj.getMailSpamSettings().getSuspect().getActionVal());
        ckbSuspectLog.setSelected(smtpProxyActionObj.getMailSpamSettings().getSuspect().isLog());

        // Unmatched not-scored actions fall back to index 1 (denied).
        int notScoredActionId = actionToIndexNotScored(smtpProxyActionObj.getMailSpamSettings().getNotScored().getAction());
        cbxNotScored.setSelectedIndex(notScoredActionId);

        ckbNonSpamLog.setSelected(smtpProxyActionObj.getMailSpamSettings().getNonSpam().isLog());
        ckbExceptionLog.setSelected(smtpProxyActionObj.getMailSpamSettings().getExceptionLog().isLog());

        // Unmatched virus-scan actions fall back to index 2, the remove-parts entry in both option
        // lists.
        int virusFoundActionId = avScanActionToIndex(smtpProxyActionObj.getVirusFound().getAction());
        cbxVirusFoundAction.setSelectedIndex(virusFoundActionId);
        ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());

        int errorActionId = avScanActionToIndex(smtpProxyActionObj.getAvError().getAction());
        cbxErrorAction.setSelectedIndex(errorActionId);
        ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());

        // Recomputes tab visibility, tag-field visibility and button states for the values just
        // loaded.
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null) return;
        lblTitle.setText(title);
    }

    /**
     * Validates first and writes only afterwards, so a false return leaves the object unchanged;
     * it returns false on a bad tag, a declined quarantine prompt, or a quarantine server still
     * unconfigured after its dialog.
     */
    public boolean syncValuesFromUI() {

        // Set when any chosen action needs the quarantine server; decides below whether the server
        // configuration is checked.
        boolean quarantineRequired = false;
        int selectedIndex = 0;
        String action = "";

        // Each category repeats the same checks: a quarantine action marks quarantine as needed,
        // and a replace action needs a tag that is non-empty after trimming and at most 30
        // characters.
        action = indexToAction(cbxSpam.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) quarantineRequired = true;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tag = txtSpamTag.getText().trim();
            if (tag.equals("")) {
                String msg = enterTagMsgForSpamMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSpamTag.requestFocusInWindow();
                return false;
            }

            // The limit applies to the trimmed tag: a tag of 30 characters plus surrounding spaces
            // passes, while 31 characters after trimming is rejected.
            if (tag.trim().length() > 30) {
                String msg = MessageFormat.format(invalidMsgTagLenForSpamMsg, new Object[] {
                        Integer.valueOf(30)
                });
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSpamTag.selectAll();
                txtSpamTag.requestFocusInWindow();
                return false;
            }
        }

        // Bulk and suspect are checked even in 12.6 mode, where their rows are hidden; their
        // combos still hold the values setArg loaded.
        action = indexToAction(cbxBulk.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) quarantineRequired = true;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tag = txtBulkTag.getText().trim();
            if (tag.equals("")) {
                String msg = enterTagMsgForBulkMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtBulkTag.requestFocusInWindow();
                return false;
            }

            if (tag.trim().length() > 30) {
                String msg = MessageFormat.format(invalidMsgTagLenForBulkMsg, new Object[] {
                        Integer.valueOf(30)
                });
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtBulkTag.selectAll();
                txtBulkTag.requestFocusInWindow();
                return false;
            }
        }

        action = indexToAction(cbxSuspect.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) quarantineRequired = true;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String tag = txtSuspectTag.getText().trim();
            if (tag.equals("")) {
                String msg = enterTagMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSuspectTag.requestFocusInWindow();
                return false;
            }

            if (tag.trim().length() > 30) {
                String msg = MessageFormat.format(invalidMsgTagLenForSuspectMsg, new Object[] {
                        Integer.valueOf(30)
                });
                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                tbpCont.setSelectedComponent(pnlActions);
                txtSuspectTag.selectAll();
                txtSuspectTag.requestFocusInWindow();
                return false;
            }
        }

        // Exception rules and virus-scan actions are checked only when screening is enabled, and
        // only if no spam category already needs quarantine.
        if (ckbEnableSpamscreen.isSelected()) {
            if (quarantineRequired == false) {
                boolean found = false;
                // selectedIndex is reused here as the size of the exception-rule list.
                selectedIndex = smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size();
                for (int i = 0; i < selectedIndex; i++) {
                    SpamExceptionRule ser = (SpamExceptionRule) smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(i);
                    if (ser.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                        found = true;
                        break;
                    }
                }

                // A quarantine in the exception rules, the virus-found action or the scan-error
                // action each mark quarantine as needed, checked in that order and stopping at the
                // first hit.
                if (found == true) quarantineRequired = true;
                if (quarantineRequired == false) {
                    action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
                    if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) quarantineRequired = true;
                }

                if (quarantineRequired == false) {
                    action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
                    if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) quarantineRequired = true;
                }
            } else
                quarantineRequired = true;
        }

        // Name of the proxy-helper property that holds the quarantine server settings.
        String quarantineHelper = "QuarantineHelper";
        // If the helper property is absent, the check is skipped and saving continues.
        if (ckbEnableSpamscreen.isSelected() && quarantineRequired == true) {
            QuarantinePHelperObj quarantinePObj = (QuarantinePHelperObj) propManager.getProp("proxy-helper", quarantineHelper);
            if (quarantinePObj != null && quarantinePObj.isConfigured() == false) {
                String msg = MessageFormat.format(configureQuarantineServerMsg, new Object[] {
                        ConfigConst.PROXY_RULE_ACTION_QUARANTINE
                });
                // Any answer other than 0 ends the save with nothing written.
                int confirmResult = UtilDialog.confirm_yes_no_cancel(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG);
                if (confirmResult != 0) return false;

                // Launch Quarantine server config dialog.
                Container c = this.getTopLevelAncestor();
                // The dialog is modal, so setVisible blocks until it closes and the re-read below
                // sees the user's changes.
                boolean modal = true;
                CommonPropDialog dlg = null;
                // Picks the dialog constructor that matches the owner window type.
                if (c instanceof Dialog)
                    dlg = new QuarantineServerDialog((Dialog) c, propManager, modal);
                else
                    dlg = new QuarantineServerDialog((Frame) c, propManager, modal);
                dlg.snapToCenter(c);
                dlg.setVisible(true);

                // Read again after the dialog; if still unconfigured, the save stops. If the
                // property has gone, saving continues.
                quarantinePObj = (QuarantinePHelperObj) propManager.getProp("proxy-helper", quarantineHelper);
                if (quarantinePObj != null && quarantinePObj.isConfigured() == false) return false;
            }
        }

        // From here on, validation is done and every control is copied into the object.
        smtpProxyActionObj.getMailSpamSettings().setEnabled(ckbEnableSpamscreen.isSelected());

        smtpProxyActionObj.getMailSpamSettings().getSpam().setLog(ckbSpamLog.isSelected());
        // The tag text is stored only with the replace action; every other action clears actionVal
        // to an empty string so no old tag is kept.
        action = indexToAction(cbxSpam.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            smtpProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
            String tag = txtSpamTag.getText().trim();
            smtpProxyActionObj.getMailSpamSettings().getSpam().setActionVal(tag);
        } else {
            smtpProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
            smtpProxyActionObj.getMailSpamSettings().getSpam().setActionVal("");
        }

        smtpProxyActionObj.getMailSpamSettings().getBulk().setLog(ckbBulkLog.isSelected());
        action = indexToAction(cbxBulk.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            smtpProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
            String tag = txtBulkTag.getText().trim();
            smtpProxyActionObj.getMailSpamSettings().getBulk().setActionVal(tag);
        } else {
            smtpProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
            smtpProxyActionObj.getMailSpamSettings().getBulk().setActionVal("");
        }

        smtpProxyActionObj.getMailSpamSettings().getSuspect().setLog(ckbSuspectLog.isSelected());
        action = indexToAction(cbxSuspect.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            smtpProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
            String tag = txtSuspectTag.getText().trim();
            smtpProxyActionObj.getMailSpamSettings().getSuspect().setActionVal(tag);
        } else {
            smtpProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
            smtpProxyActionObj.getMailSpamSettings().getSuspect().setActionVal("");
        }

        // Not-scored stores the combo's choice, while the non-spam and exception-log entries
        // always store allow and take only their log flags from the UI.
        action = indexToActionNotScored(cbxNotScored.getSelectedIndex());
        smtpProxyActionObj.getMailSpamSettings().getNotScored().setAction(action);
        smtpProxyActionObj.getMailSpamSettings().getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        smtpProxyActionObj.getMailSpamSettings().getNonSpam().setLog(ckbNonSpamLog.isSelected());
        smtpProxyActionObj.getMailSpamSettings().getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        smtpProxyActionObj.getMailSpamSettings().getExceptionLog().setLog(ckbExceptionLog.isSelected());

        // Virus-scan settings are written even when their controls are disabled or their tab is
        // hidden, so loaded values go back unchanged; syncGavEntry repeats these steps without
        // validation.
        action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
        smtpProxyActionObj.getVirusFound().setAction(action);
        smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
        smtpProxyActionObj.getAvError().setAction(action);
        smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());

        // Reached only after every check passed and every field was written.
        return true;
    }

    /**
     * Does nothing; the description label is removed in the constructor.
     */
    public void setDescription(String desc) {
        // Inherited from ICategoryPropPane;
        // Do nothing.
    }

    private void jbInit() throws Exception {
        // Needs tblExceptions, which already exists as a field initializer; created before the
        // import and export listeners that use it.
        importExportEngine = new ImportExportSmtpExceptions(this, tblExceptions);

        lblLicenseInfo.setForeground(Color.red);

        // Both combos share one option list picked by os12PlusMode; they must exist before
        // createVodUI reads their preferred sizes.
        cbxVirusFoundAction = new JComboBox(os12PlusMode ? avScanOptions_12Mode : avScanOptions);
        cbxErrorAction = new JComboBox(os12PlusMode ? avScanOptions_12Mode : avScanOptions);

        // Begin layout
        this.setLayout(new BorderLayout(0, 2));
        // Outer layout: title in the north, pnlRootCenter in the center with the description above
        // the main column.
        this.add(lblTitle, BorderLayout.NORTH);
        // Replaces the panel from the field initializer; only this new panel is placed in the
        // pane.
        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        this.add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        JPanel pnl = new JPanel();
        pnlRootCenter.add(pnl, BorderLayout.CENTER);
        VerticalFlowLayout pnlLayout = new VerticalFlowLayout();
        pnlLayout.setHgap(0);
        pnlLayout.setVgap(5);
        pnl.setLayout(pnlLayout);
        pnl.setBorder(new EmptyBorder(3, 0, 0, 0));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        pnlLayout.setHgap(0);
        pnlLayout.setVgap(1);
        JPanel centerPnl = new JPanel(vfl);
        pnl.add(centerPnl);
        centerPnl.setBorder(new EmptyBorder(5, 0, 2, 0));

        // The license message sits above the enable checkbox, outside the tab pane, so it stays
        // visible while the tabs are hidden.
        centerPnl.add(lblLicenseInfo);
        centerPnl.add(Box.createVerticalStrut(3));
        centerPnl.add(ckbEnableSpamscreen);

        JPanel bottomPnl = new JPanel(new BorderLayout());
        pnl.add(bottomPnl);
        bottomPnl.add(tbpCont, BorderLayout.CENTER);

        // The pnlActions field is reassigned to the returned panel, which is the tab component
        // that syncValuesFromUI later selects.
        pnlActions = createActionsUI();
        tbpCont.add(pnlActions, actionsTabLbl);
        pnlException = createExcetpionUI();
        tbpCont.add(pnlException, exceptionsTabLbl);
        pnlVOD = createVodUI();
        // The virus-outbreak panel is always built, because setArg and the save steps use its
        // controls, but it is added as a tab only before 12.6.
        if (!os12_6_PlusMode) {
            tbpCont.add(pnlVOD, virusOutbreakDetectionTabLbl);
        }
        // End layout

        // Hook component listeners
        ckbEnableSpamscreen.addItemListener(new CategoryPropPaneSmtpSpamscreen_ckbEnableSpamscreen_itemAdapter(this));
        btnAdd.addActionListener(new CategoryPropPaneSmtpSpamscreen_btnAdd_actionAdapter(this));
        btnRemove.addActionListener(new CategoryPropPaneSmtpSpamscreen_btnRemove_actionAdapter(this));
        btnEdit.addActionListener(new CategoryPropPaneSmtpSpamscreen_btnEdit_actionAdapter(this));
        cbxSpam.addItemListener(new CategoryPropPaneSmtpSpamscreen_cbxSpam_itemAdapter(this));
        btnUp.addActionListener(new CategoryPropPaneSmtpSpamscreen_btnUp_actionAdapter(this));
        btnDown.addActionListener(new CategoryPropPaneSmtpSpamscreen_btnDown_actionAdapter(this));
        cbxSuspect.addItemListener(new CategoryPropPaneSmtpSpamscreen_cbxSuspect_itemAdapter(this));
        cbxBulk.addItemListener(new CategoryPropPaneSmtpSpamscreen_cbxBulk_itemAdapter(this));

        // Listen to Import/Export buttons.
        importButton.addActionListener(new ActionListener() {
            // Imports into the rule list of the object passed to setArg.
            public void actionPerformed(ActionEvent e) {
                importExportEngine.importRules(smtpProxyActionObj.getMailSpamSettings());
            }
        });

        // Exports the rule list of the object passed to setArg.
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importExportEngine.exportRules(smtpProxyActionObj.getMailSpamSettings());
            }
        });
    }

    /**
     * Builds the Actions tab: one grid row per spam category, the not-scored choice, the non-spam
     * log box and an optional version note.
     */
    private JPanel createActionsUI() {
        JPanel genPnl = new JPanel(new BorderLayout());
        genPnl.setBorder(new EmptyBorder(0, 12, 11, 11));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        JPanel generalPnl = new JPanel(vfl);
        genPnl.add(generalPnl, BorderLayout.NORTH);
        generalPnl.setBorder(new EmptyBorder(12, 12, 11, 11));

        generalPnl.add(lblActionInfo);
        generalPnl.add(Box.createVerticalStrut(5));

        // SpringLayout panel that makeCompactGrid below arranges into a grid.
        JPanel pnlSpam = new JPanel(new SpringLayout());
        generalPnl.add(pnlSpam);
        // Tooltips show the same 1 to 30 character range that syncValuesFromUI enforces on the
        // tags.
        txtSpamTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Object[] {
                Integer.valueOf(1),  Integer.valueOf(30)
        }));
        txtBulkTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Object[] {
                Integer.valueOf(1),  Integer.valueOf(30)
        }));
        txtSuspectTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Object[] {
                Integer.valueOf(1),  Integer.valueOf(30)
        }));

        // Each row has five cells: label, combo, tag field, log box and glue. Three rows give 15
        // children; in 12.6 mode only the spam row is added, so 1 by 5 matches its 5 children.
        // Rows times columns must equal the child count.
        int numRows = 3;
        int numCols = 5;
        if (this.os12_6_PlusMode) {
            numRows = 1;
        }
        pnlSpam.add(lblSpam);
        pnlSpam.add(cbxSpam);
        pnlSpam.add(txtSpamTag);
        pnlSpam.add(ckbSpamLog);
        pnlSpam.add(Box.createHorizontalGlue());
        if (!os12_6_PlusMode) {
            pnlSpam.add(lblBulk);
            pnlSpam.add(cbxBulk);
            pnlSpam.add(txtBulkTag);
            pnlSpam.add(ckbBulkLog);
            pnlSpam.add(Box.createHorizontalGlue());
            pnlSpam.add(lblSuspect);
            pnlSpam.add(cbxSuspect);
            pnlSpam.add(txtSuspectTag);
            pnlSpam.add(ckbSuspectLog);
            pnlSpam.add(Box.createHorizontalGlue());
        }

        // All three tag fields get a fixed preferred width of 138 pixels with their own height
        // kept; hidden fields are sized too.
        JTextField[] tfs = {txtSpamTag,  txtBulkTag,  txtSuspectTag};
        for (int i = 0; i < tfs.length; i++) {
            Dimension rd = tfs[i].getPreferredSize();
            tfs[i].setPreferredSize(new Dimension(138, rd.height));
        }

        // No initial offset, 5 pixels between columns and 3 between rows.
        SpringUtilities.makeCompactGrid(pnlSpam, numRows, numCols, 0, 0, 5, 3);
        generalPnl.add(Box.createVerticalStrut(5));

        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        generalPnl.add(pnl);
        pnl.add(lblNotScored);
        pnl.add(Box.createHorizontalStrut(15));
        pnl.add(cbxNotScored);

        // Sets both preferred and maximum width to 80 pixels with the natural height.
        Dimension rd = cbxNotScored.getPreferredSize();
        cbxNotScored.setPreferredSize(new Dimension(80, rd.height));
        cbxNotScored.setMaximumSize(new Dimension(80, rd.height));

        generalPnl.add(Box.createVerticalStrut(15));

        generalPnl.add(ckbNonSpamLog);

        // The version note under the Actions tab is shown only from 12.0 up to but not including
        // 12.6; from 12.6 the bulk and suspect rows it refers to are gone.
        if (os12PlusMode && !os12_6_PlusMode) {
            JPanel centerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel lblCloudmarkVer = new JLabel(generlSettingsCloudmarkVersionTxt);
            JLabel lblIcon = new JLabel();
            lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
            lblIcon.setText("");

            centerPnl.add(lblIcon);
            centerPnl.add(Box.createHorizontalStrut(5));
            centerPnl.add(lblCloudmarkVer);
            genPnl.add(centerPnl, BorderLayout.SOUTH);
        }

        return genPnl;
    }

    /**
     * Builds the Exceptions tab: description on top, rule table in the center, buttons on the
     * right and the exception-log box at the bottom.
     */
    private JPanel createExcetpionUI() {
        JPanel ePnl = new JPanel(new BorderLayout(5, 7));
        ePnl.setBorder(new EmptyBorder(12, 12, 11, 11));
        ePnl.add(lblExceptionsDescr, BorderLayout.NORTH);

        ePnl.add(scpExceptions, BorderLayout.CENTER);
        scpExceptions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scpExceptions.getViewport().add(tblExceptions, null);
        // A 50 by 50 preferred size keeps the table from asking for much room; the BorderLayout
        // center still stretches it to fill what is left.
        scpExceptions.setPreferredSize(new Dimension(50, 50));

        // Column of add, edit, remove, up, down, import and export buttons, with a small gap
        // before up.
        JPanel pnlRight = new JPanel();
        ePnl.add(pnlRight, BorderLayout.EAST);
        VerticalFlowLayout pnlRightLayout = new VerticalFlowLayout();
        pnlRightLayout.setVgap(3);
        pnlRightLayout.setHgap(0);
        pnlRightLayout.setVerticalFill(false);
        pnlRight.setLayout(pnlRightLayout);
        pnlRight.add(btnAdd, null);
        pnlRight.add(btnEdit, null);
        pnlRight.add(btnRemove, null);
        pnlRight.add(Box.createVerticalStrut(3), null);
        pnlRight.add(btnUp, null);
        pnlRight.add(btnDown, null);
        pnlRight.add(importButton, null);
        pnlRight.add(exportButton, null);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);
        UIUtils.smallButton(btnUp);
        UIUtils.smallButton(btnDown);
        UIUtils.smallButton(importButton);
        UIUtils.smallButton(exportButton);

        // Holds the exception-log checkbox under the table.
        JPanel rPnl = new JPanel(new BorderLayout());
        ePnl.add(rPnl, BorderLayout.SOUTH);
        rPnl.setBorder(new EmptyBorder(5, 0, 0, 0));
        rPnl.add(ckbExceptionLog, BorderLayout.NORTH);

        return ePnl;
    }

    /**
     * Builds the virus-outbreak panel: a combo with alarm and log boxes for a found virus, the
     * same for a scan error, and an optional version note.
     */
    private JPanel createVodUI() {
        // Make sure both the cboboxes have the same min width
        Dimension rd1 = cbxVirusFoundAction.getPreferredSize();
        // Both combos get the wider of the two preferred widths plus 10: for example 200 and 180
        // give 210 for both, each keeping its own height.
        Dimension rd2 = cbxErrorAction.getPreferredSize();
        int maxWidth = Math.max(rd1.width, rd2.width) + 10;
        cbxVirusFoundAction.setPreferredSize(new Dimension(maxWidth, rd1.height));
        cbxErrorAction.setPreferredSize(new Dimension(maxWidth, rd2.height));

        JPanel virusPnl = new JPanel(new BorderLayout());
        virusPnl.setBorder(new EmptyBorder(0, 12, 11, 11));

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        JPanel generalPnl = new JPanel(vfl);
        virusPnl.add(generalPnl, BorderLayout.NORTH);
        generalPnl.setBorder(new EmptyBorder(12, 12, 11, 11));

        // Begin layout
        generalPnl.add(lblVirusFound);

        // Each row puts its combo, alarm box and log box side by side, spaced 11 and 7 pixels.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        generalPnl.add(p);
        p.add(cbxVirusFoundAction);
        p.add(Box.createHorizontalStrut(11));
        p.add(ckbVirusFoundAlarm);
        p.add(Box.createHorizontalStrut(7));
        p.add(ckbVirusFoundLog);

        generalPnl.add(Box.createVerticalStrut(3));
        generalPnl.add(lblError);

        JPanel pp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        generalPnl.add(pp);
        pp.add(cbxErrorAction);
        pp.add(Box.createHorizontalStrut(11));
        pp.add(ckbErrorAlarm);
        pp.add(Box.createHorizontalStrut(7));
        pp.add(ckbErrorLog);

        // Shown whenever os12PlusMode is set; the panel itself is placed as a tab only before
        // 12.6.
        if (os12PlusMode) {
            JPanel centerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel lblCloudmarkVer = new JLabel(vodSettingsCloudmarkVersionTxt);
            JLabel lblIcon = new JLabel();
            lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
            lblIcon.setText("");
            centerPnl.add(lblIcon);
            centerPnl.add(Box.createHorizontalStrut(5));
            centerPnl.add(lblCloudmarkVer);
            virusPnl.add(centerPnl, BorderLayout.SOUTH);
        }

        return virusPnl;
    }

    /**
     * Styles the title and sets up the exception table and its mouse and key listeners; it runs
     * after jbInit has placed the table in its scroll pane.
     */
    private void initialize() {
        Font f = lblTitle.getFont();
        // Same face and size as the current title font, made bold.
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        // Set up the exceptions table
        scpExceptions.getViewport().setBackground(Color.white);
        // Single-row selection: the edit, remove and move handlers all act on getSelectedRow.
        tblExceptions.setShowGrid(false);
        tblExceptions.setRowSelectionAllowed(true);
        tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dimension d = tblExceptions.getIntercellSpacing();
        tblExceptions.setIntercellSpacing(new Dimension(0,  d.height));
        // The model reads the live rule list, so the table shows the current list whenever it
        // repaints.
        tblExceptions.setModel(new MyTableModel());

        // Change the table header
        JLabel renderer = (JLabel)tblExceptions.getTableHeader().getDefaultRenderer();
        // Header height is row height plus 2 (row height 16 gives 18); the zero width leaves
        // widths to the columns.
        renderer.setPreferredSize(new Dimension(0,  tblExceptions.getRowHeight() + 2));

        // Applies columnWidths in column order.
        for (int i = 0; i < columnWidths.length; i++)
            tblExceptions.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);

        // getColumn looks columns up by header name, so this depends on the three names being
        // distinct.
        tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(new NoFocusCellRenderer());
        tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(new NoFocusCellRenderer());
        tblExceptions.getColumn(COLUMN_RECIPIENT).setCellRenderer(new NoFocusCellRenderer());

        // Edit the exception rule when a double-click is performed on any row of the table
        tblExceptions.addMouseListener(new MouseAdapter() {
            // Double-click opens the editor for the selected row and repaints after an accepted
            // edit; a single click only refreshes the button states.
            public void mouseClicked(MouseEvent event) {
                try {
                    if (event.getClickCount() == 2) {
                        int row = tblExceptions.getSelectedRow();
                        if (row != -1) {
                            if (handleEdit(row) != -1) tblExceptions.repaint();
                        }
                    } else guiComponentsState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }

            // Also refreshes on release, so selection made by dragging updates the buttons.
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
            }
        });

        // Listen to the Key events
        tblExceptions.addKeyListener(new KeyAdapter() {
            // Delete calls the remove handler with a null event, which that handler never reads;
            // errors are logged.
            public void keyPressed(KeyEvent event) {
                try {
                    if (event.getKeyCode() == KeyEvent.VK_DELETE)
                        btnRemove_actionPerformed(null);
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }

            // Refreshes buttons after arrow-key selection changes.
            public void keyReleased(KeyEvent e) {
                guiComponentsState();
            }
        });
    }

    /**
     * Recomputes visibility and enabled states from the current controls and selection; safe
     * before setArg while the checkbox is unchecked, since it returns before reaching
     * smtpProxyActionObj.
     */
    protected void guiComponentsState() {
        boolean enabled = ckbEnableSpamscreen.isSelected();
        // The whole tab pane is hidden while screening is off.
        tbpCont.setVisible(enabled);

        if (enabled == false) return;

        // Compares the display label, not the stored action: the replace entry shows
        // ACTION_TAG_LABEL.
        String action = (String) cbxSpam.getSelectedItem();
        boolean replaceSpam = false;
        if (action.equals(ACTION_TAG_LABEL)) replaceSpam = true;
        final boolean myReplaceSpam = replaceSpam;
        // Visibility changes are queued on the event thread; the final copies capture the value
        // computed during this call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtSpamTag.setVisible(myReplaceSpam);
            }
        });

        action = (String) cbxBulk.getSelectedItem();
        boolean replaceBulk = false;
        if (action.equals(ACTION_TAG_LABEL)) replaceBulk = true;
        final boolean myReplaceBulk = replaceBulk;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtBulkTag.setVisible(myReplaceBulk);
            }
        });

        action = (String) cbxSuspect.getSelectedItem();
        boolean replaceSuspect = false;
        if (action.equals(ACTION_TAG_LABEL)) replaceSuspect = true;
        final boolean myReplaceSuspect = replaceSuspect;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtSuspectTag.setVisible(myReplaceSuspect);
            }
        });

        // Update buttons for the exceptions tab
        int row = tblExceptions.getSelectedRow();
        // No selection disables edit, remove, up and down.
        if (row == -1) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
        } else {
            boolean valid = false;
            // Edit and remove need the row to be inside the rule list.
            if (row >= 0 && row < smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size()) valid = true;
            btnEdit.setEnabled(valid);
            btnRemove.setEnabled(valid);

            valid = true;
            // Up is disabled on the first row and down on the last; with one rule both are
            // disabled.
            if (row == 0) valid = false;
            btnUp.setEnabled(valid);

            valid = true;
            if (row == smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size() - 1) valid = false;
            btnDown.setEnabled(valid);
        }

        // Update the VOD UIs
        lblVirusFound.setEnabled(globalVODEnabled);
        // Virus-scan controls follow globalVODEnabled on every refresh, overriding what
        // setUIViewOnly set.
        ckbVirusFoundAlarm.setEnabled(globalVODEnabled);
        ckbVirusFoundLog.setEnabled(globalVODEnabled);
        cbxVirusFoundAction.setEnabled(globalVODEnabled);
        lblError.setEnabled(globalVODEnabled);
        ckbErrorAlarm.setEnabled(globalVODEnabled);
        ckbErrorLog.setEnabled(globalVODEnabled);
        cbxErrorAction.setEnabled(globalVODEnabled);
    }

    /**
     * Fires on both check and uncheck; unchecking only refreshes the UI state.
     */
    void ckbEnableSpamscreen_itemStateChanged(ItemEvent event) {
        try {
            if (ckbEnableSpamscreen.isSelected()) {
                // The checkbox is being checked.
                // Make sure we have the DNS setup.
                // But only if we are *not* in template mode.
                if (doneInit == true) {
                    // The DNS check happens only after construction and outside template mode;
                    // setArg's programmatic selection skips it.
                    if (propManager.isTemplateMode() == false) {
                        // checkDNS is called again after the network dialog to see whether DNS is
                        // now set.
                        boolean dnsOk = ConfigUtils.checkDNS(propManager);
                        if (dnsOk == false) {
                            String msg = configureDNSMsg;
                            int result = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            // Answer -1 or 1 unchecks the box. setSelected(false) fires this
                            // listener again, and that nested call sees the box unchecked and only
                            // refreshes state.
                            if ((result == -1) || (result == 1))
                                ckbEnableSpamscreen.setSelected(false);
                            else {
                                // Bring up the network config dialog with the DNS tab.
                                boolean modal = true;
                                // Opens the network dialog on its DNS tab, modally, with the
                                // matching owner type.
                                Container c = this.getTopLevelAncestor();
                                NetworkPropDialog dlg = null;
                                if ((c instanceof Frame))
                                    dlg = new NetworkPropDialog((Frame) c, propManager, modal);
                                else
                                    dlg = new NetworkPropDialog((Dialog) c, propManager, modal);
                                dlg.turnToDnsTab();
                                dlg.snapToCenter(c);
                                dlg.setVisible(true);
                                // Still no DNS after the dialog closes: the box is unchecked.
                                if (ConfigUtils.checkDNS(propManager) == false) ckbEnableSpamscreen.setSelected(false);
                            }
                        }
                    }

                    // Runs whenever the box was checked after construction, in template mode too,
                    // and also when the DNS step above has just unchecked it; it changes the rule
                    // list directly.
                    ConfigUtils.addDefaultSpamBlockerExceptions(smtpProxyActionObj.getMailSpamSettings());
                    tblExceptions.repaint();
                    tblExceptions.revalidate();
                }
            }

            // Runs for check and uncheck, and for checks during construction, to show or hide the
            // tabs.
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Reacts only to SELECTED, so the DESELECTED event for the previous item is ignored.
     */
    void cbxSpam_itemStateChanged(ItemEvent event) {
        try {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                String action = indexToAction(cbxSpam.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // A default tag is filled in only when the field is empty; existing text is
                    // kept.
                    if (txtSpamTag.getText().trim().length() == 0)
                        txtSpamTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);
                    // Focus is queued after the visibility changes that guiComponentsState queued
                    // above, so the tag field is already shown when it asks for focus.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtSpamTag.requestFocusInWindow();
                        }
                    });
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Same handling as the spam combo, with the bulk default tag.
     */
    void cbxBulk_itemStateChanged(ItemEvent event) {
        try {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                String action = indexToAction(cbxBulk.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    if (txtBulkTag.getText().trim().length() == 0)
                        txtBulkTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtBulkTag.requestFocusInWindow();
                        }
                    });
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Same handling as the spam combo, with the suspect default tag.
     */
    void cbxSuspect_itemStateChanged(ItemEvent event) {
        try {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                String action = indexToAction(cbxSuspect.getSelectedIndex());
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    if (txtSuspectTag.getText().trim().length() == 0)
                        txtSuspectTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtSuspectTag.requestFocusInWindow();
                        }
                    });
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Opens a modal dialog for a new rule and appends it to the object's list when the dialog
     * returns 0 with a rule.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            SmtpExceptionRuleDialog dlg = null;

            Container c = this.getTopLevelAncestor();
            boolean modal = true;
            // The dialog is given the current rule list along with the owner window of the
            // matching type.
            if (c instanceof Dialog)
                dlg = new SmtpExceptionRuleDialog((Dialog) c, propManager, smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList(), modal);
            else
                dlg = new SmtpExceptionRuleDialog((Frame) c, propManager, smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList(), modal);

            dlg.snapToCenter(c);
            dlg.setVisible(true);
            // Return code 0 means accepted; any other code changes nothing.
            int rc = dlg.getReturnCode();
            if (rc == 0) {
                SpamExceptionRule ser = (SpamExceptionRule) dlg.getUserObject();
                // A null rule on accept adds nothing, but the buttons are still refreshed.
                if (ser != null) {
                    smtpProxyActionObj.getMailSpamSettings().addExceptionRule(ser);
                    tblExceptions.repaint();
                    tblExceptions.revalidate();
                }

                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // Add and remove also show an error dialog; edit, up and down only log errors.
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Edits the selected rule; does nothing when no row is selected.
     */
    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            int row = tblExceptions.getSelectedRow();
            if (row == -1) return;

            if (handleEdit(row) != -1) tblExceptions.repaint();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // Returns 0 if the rule was edited and the table needs a repaint, -1 otherwise.
    private int handleEdit(int row) {
        // The table row is used as the list index; the model maps rows to list positions one to
        // one with no sorting.
        SpamExceptionRule ser = (SpamExceptionRule) smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
        // A null entry returns -1, so no repaint happens.
        if (ser == null) return -1;

        int ret = -1;

        SmtpExceptionRuleDialog dlg = null;

        Container c = this.getTopLevelAncestor();
        boolean modal = true;
        if (c instanceof Dialog)
            dlg = new SmtpExceptionRuleDialog((Dialog) c, propManager, smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList(), ser, modal);
        else
            dlg = new SmtpExceptionRuleDialog((Frame) c, propManager, smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList(), ser, modal);

        dlg.snapToCenter(c);
        dlg.setVisible(true);
        // Only return code 0 yields 0; the caller repaints only then.
        int rc = dlg.getReturnCode();
        if (rc == 0) ret = 0;

        return ret;
    }

    /**
     * Removes the selected rule after a yes answer; also reached from the Delete key with a null
     * event.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            int row = tblExceptions.getSelectedRow();
            if (row == -1) return;

            SpamExceptionRule ser = (SpamExceptionRule) smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
            if (ser == null) return;

            // MessageFormat renders the rule with its toString into the {0} slot.
            String msg = MessageFormat.format(wantToRemoveRuleMsg, new Object[] {
                ser
            });
            // Any answer other than 0 keeps the rule.
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG) != 0)
                return;

            // Removes by index, so the selected row and the list position must match, as the model
            // guarantees.
            smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().remove(row);
            int ruleNum = smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size();
            // Clearing the selection when the list becomes empty makes guiComponentsState see row
            // -1 and disable the row buttons.
            if (ruleNum == 0) tblExceptions.clearSelection();

            tblExceptions.revalidate();
            tblExceptions.repaint();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Moves the selected rule one place up, for example from row 2 to row 1; the first row or no
     * selection does nothing.
     */
    void btnUp_actionPerformed(ActionEvent e) {
        try {
            int row = tblExceptions.getSelectedRow();
            if (row == -1) return;

            if (row == 0) return;

            // Removing at row and inserting at row minus 1 swaps the rule with the one above it.
            int newIndex = row - 1;
            ArrayList exceptionRuleList = smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList();
            // Locks the list object itself, so it excludes only other code that also locks this
            // list.
            synchronized (exceptionRuleList) {
                Object obj = exceptionRuleList.get(row);
                exceptionRuleList.remove(row);
                exceptionRuleList.add(newIndex, obj);
            }

            // The selection follows the moved rule, so pressing up again keeps moving the same
            // rule.
            tblExceptions.setRowSelectionInterval(newIndex, newIndex);

            tblExceptions.revalidate();
            tblExceptions.repaint();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Moves the selected rule one place down, for example from row 1 to row 2; the last row or no
     * selection does nothing.
     */
    void btnDown_actionPerformed(ActionEvent e) {
        try {
            int row = tblExceptions.getSelectedRow();
            if (row == -1) return;

            // A row at size minus 1 is the last rule and cannot move down.
            if (row == smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size() - 1) return;

            int newIndex = row + 1;
            ArrayList exceptionRuleList = smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList();
            synchronized (exceptionRuleList) {
                Object obj = exceptionRuleList.get(row);
                exceptionRuleList.remove(row);
                exceptionRuleList.add(newIndex, obj);
            }
            tblExceptions.setRowSelectionInterval(newIndex, newIndex);

            tblExceptions.revalidate();
            tblExceptions.repaint();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // Copy the virus scan settings from the UI into the action object.
    public void syncGavEntry() {
        // Copies the virus-found and scan-error controls into the object with no validation; the
        // same steps end syncValuesFromUI.
        String action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
        smtpProxyActionObj.getVirusFound().setAction(action);
        smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());

        action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
        smtpProxyActionObj.getAvError().setAction(action);
        smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
    }

    // Populate the virus scan controls from the action object.
    public void populateGavEntry() {
        // Loads the virus-found and scan-error controls from the object, as setArg does, with
        // unmatched actions falling back to index 2.
        int selectedIndex = avScanActionToIndex(smtpProxyActionObj.getVirusFound().getAction());
        cbxVirusFoundAction.setSelectedIndex(selectedIndex);
        ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());

        selectedIndex = avScanActionToIndex(smtpProxyActionObj.getAvError().getAction());
        cbxErrorAction.setSelectedIndex(selectedIndex);
        ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());
    }

    /**
     * Linear search of actionOptionsInternal; a null or unrecognized action finds no match,
     * because equals with null is false.
     */
    private int actionToIndex(String action) {
        // Default 3 is the deny slot, so an unknown saved action shows as deny.
        int ret = 3;
        for (int i = 0; i < actionOptionsInternal.length; i++) {
            if (actionOptionsInternal[i].equals(action)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Converts a spam-combo index to its stored action.
     */
    private String indexToAction(int i) {
        String ret = "";
        try {
            ret = actionOptionsInternal[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-range index, such as -1 when nothing is selected, is saved as deny.
            ret = ConfigConst.PROXY_RULE_ACTION_DENY;
        }

        return ret;
    }

    /**
     * Default 1 is the denied entry.
     */
    private int actionToIndexNotScored(String action) {
        int ret = 1;
        for (int i = 0; i < notScoredActionOptionsInternal.length; i++) {
            if (notScoredActionOptionsInternal[i].equals(action)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * An out-of-range index falls back to deny, the same value as index 1.
     */
    private String indexToActionNotScored(int i) {
        String ret = "";
        try {
            ret = notScoredActionOptionsInternal[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            ret = ConfigConst.PROXY_RULE_ACTION_DENY;
        }

        return ret;
    }

    /**
     * Default 2 is the remove-parts entry in both lists. In 12.0 mode a stored deny maps to 4; in
     * the older list deny is absent and maps to 2.
     */
    private int avScanActionToIndex(String action) {
        int ret = 2;
        // Must choose the same list jbInit gave the combos, or indices point at the wrong actions.
        String opts[] = os12PlusMode ? avScanOptionsInternal_12Mode : avScanOptionsInternal;
        for (int i = 0; i < opts.length; i++) {
            if (opts[i].equals(action)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Reads from the same list avScanActionToIndex uses, picked by os12PlusMode.
     */
    private String indexToAvScanAction(int i) {
        String ret = "";
        try {
            String opts[] = os12PlusMode ? avScanOptionsInternal_12Mode : avScanOptionsInternal;
            ret = opts[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The strip fallback matches the index 2 default of avScanActionToIndex, so
            // out-of-range values land on the same entry.
            ret = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }

        return ret;
    }

    /**
     * Read-only model over the live exception-rule list; it stores no rows of its own, so handlers
     * only revalidate and repaint after changing the list.
     */
    private class MyTableModel extends AbstractTableModel {
        public String getColumnName(int column) { return columnNames[column]; }
        /**
         * Read directly from the list; it fails if the table asks for rows before setArg has given
         * an object.
         */
        public int getRowCount() { return smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size(); }
        public int getColumnCount() { return columnNames.length; }

        /**
         * The lock is this model instance, not the list that the move handlers lock.
         */
        public synchronized Object getValueAt(int row, int column) {
            // Guards a stale row index after the list has shrunk but before the table has
            // repainted.
            if (row >= smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().size()) return null;

            SpamExceptionRule ser = (SpamExceptionRule) smtpProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
            if (ser == null) return null;

            // Column 0 shows the tag label for replace actions and the raw action string
            // otherwise; 1 is sender, 2 is recipient.
            if (column == 0) {
                String act = ser.getAction();
                if (act != null && act.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
                    return ACTION_TAG_LABEL;
                else
                    return act;
            }

            if (column == 1) return ser.getSender();

            if (column == 2) return ser.getRecipient();

            return null;
        }

        /**
         * No cell is edited in place; changes go through the rule dialog.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }




	/**
	 * English defaults for every shared label; run before the bundle is read, so any key missing
	 * later keeps this text.
	 */
	private static void resourceDefaults() {
		allowedChkBoxDisplayStr =  "Allowed";  
		deniedChkBoxDisplayStr =  "Denied";
		actionsTabLbl =  "Actions";
		exceptionsTabLbl =  "Exceptions";
		virusOutbreakDetectionTabLbl =  "Virus Outbreak Detection";
		chkBoxAlarm =  "Alarm";
		logRangeReq =  "Log this action";
		errLbl =  "When a scan error occurs:";
		virusFoundLbl =  "When a virus is detected:";
		noLicenseMsg =  "No {0} license";
		enterTagMsgForSpamMsg =  "Please enter the tag message for Spam.";
		enterTagMsgForBulkMsg =  "Please enter the tag message for Bulk.";
		enterTagMsg =  "Please enter the tag message for Suspect.";
		wantToRemoveRuleMsg =  "Are you sure you want to remove {0}?";
		upBtn =  "Up";
		editBtn =  "Edit...";
		addBtn =  "Add...";
		downBtn =  "Down";
		removeBtn =  "Remove";
		importBtn =  "Import...";
		exportBtn =  "Export...";
		chkBoxSendLog =  "Send log message";
		actionInfoLbl =  "Select an action for each spam category.";
		suspectLbl =  "Suspect:";
		spamLbl =  "Confirmed Spam:";
		bulkLbl =  "Bulk:";
		chkBoxEnableSpamscreen =  "Enable spamBlocker";
		colAction =  "Action";
		colSender =  "Sender";
		allowEmail =  "<html><b>Allow:</b> allow the email";
		lockMessageContent =  "<html><b>Lock:</b> lock message content";
		removeMsgParts =  "<html><b>Remove:</b> remove message parts";
		exceptDesc =  "<html>Email traffic that matches any of the following sender rules will bypass spamBlocker. Other proxy related rules will be applied as configured.</html>";
		configureDNSMsg =  "The spamBlocker service requires DNS to be configured.\nDo you want to configure DNS now?";
		notScoredLbl =  "When the spamBlocker server is unavailable, access to SMTP email is";
		chkBoxExceptionLog =  "Send log message for each email that matches one of the above exceptions";
		chkBoxNonSpamLog =  "Send a log message for each email classified as not spam";
		colRecipient =  "Recipient";
		quarantineEmail =  "<html><b>Quarantine:</b> quarantine the email";
		denyEmail =  "<html><b>Deny:</b> deny the email";
		dropConnection =  "<html><b>Drop:</b> drop the connection immediately";
		autoBlockSource =  "<html><b>Block:</b> drop the connection and auto-block the source";
		configureQuarantineServerMsg =  "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
		invalidMsgTagLenForSpamMsg =  "The tag message for Spam cannot exceed {0} characters.";
		invalidMsgTagLenForBulkMsg =  "The tag message for Bulk cannot exceed {0} characters.";
		invalidMsgTagLenForSuspectMsg =  "The tag message for Suspect cannot exceed {0} characters.";
		messageTagTooltip =  "Must be between {0} and {1} characters";
		tmpltLicenseInfoLbl =  "{0} license will be required for activation of this feature on the device.";
		generlSettingsCloudmarkVersionTxt =  "<html>Bulk and Suspect categories are supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
		vodSettingsCloudmarkVersionTxt =  "<html>Virus Outbreak Detection is supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
	}

	/**
	 * Replaces a default only when the bundle returns a non-null string; a throwable stops the
	 * remaining lookups, but strings set before it are kept.
	 */
	private static void initLocalization() {
		try {
			// Setup strings
			String str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			// Each lookup repeats this pattern: read one key and keep the default on null.
			if (str != null) chkBoxAlarm = str;

			str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
			if (str != null) tmpltLicenseInfoLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.messageTagTooltip");
			if (str != null) messageTagTooltip = str;

			str = LocalizeUtils.getResStr(res, "ui.allowedChkBoxDisplayStr");
			if (str != null) allowedChkBoxDisplayStr = str;

			str = LocalizeUtils.getResStr(res, "ui.deniedChkBoxDisplayStr");
			if (str != null) deniedChkBoxDisplayStr = str;

			str = LocalizeUtils.getResStr(res, "ui.logRangeReq");
			if (str != null) logRangeReq = str;

			str = LocalizeUtils.getResStr(res, "ui.virusFoundColonLbl");
			if (str != null) virusFoundLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.dropConnection");
			if (str != null) dropConnection = str;

			str = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
			if (str != null) autoBlockSource = str;

			str = LocalizeUtils.getResStr(res, "ui.errLbl");
			if (str != null) errLbl = str;

			str = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");
			if (str != null) configureQuarantineServerMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.noLicense");
			if (str != null) noLicenseMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.enterTagMsgForSpam");
			if (str != null) enterTagMsgForSpamMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.enterTagMsgForBulk");
			if (str != null) enterTagMsgForBulkMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam");
			if (str != null) invalidMsgTagLenForSpamMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk");
			if (str != null) invalidMsgTagLenForBulkMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect");
			if (str != null) invalidMsgTagLenForSuspectMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.enterTagMsg");
			if (str != null) enterTagMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule");
			if (str != null) wantToRemoveRuleMsg = str;

			// A few keys carry the class-name prefix while most use shared ui. or msg. keys; the
			// key names must match the bundle exactly.
			str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpSpamscreen.ui.notScoredLbl");
			if (str != null) notScoredLbl = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpSpamscreen.msg.configureDNS");
			if (str != null) configureDNSMsg = str;

			str = LocalizeUtils.getResStr(res, "ui.upBtn");
			if (str != null) upBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.editBtn");
			if (str != null) editBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (str != null) addBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.downBtn");
			if (str != null) downBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (str != null) removeBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.importBtn");
			if (str != null) importBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.exportBtn");
			if (str != null) exportBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxSendLog");
			if (str != null) chkBoxSendLog = str;

			str = LocalizeUtils.getResStr(res, "ui.actionInfoLbl");
			if (str != null) actionInfoLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.suspectLbl");
			if (str != null) suspectLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.spamLbl");
			if (str != null) spamLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.bulkLbl");
			if (str != null) bulkLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxEnableSpamscreen");
			if (str != null) chkBoxEnableSpamscreen = str;

			str = LocalizeUtils.getResStr(res, "ui.colAction");
			if (str != null) colAction = str;

			str = LocalizeUtils.getResStr(res, "ui.colSender");
			if (str != null) colSender = str;

			str = LocalizeUtils.getResStr(res, "ui.exceptDesc");
			if (str != null) exceptDesc = str;

			str = LocalizeUtils.getResStr(res, "ui.allowEmail");
			if (str != null) allowEmail = str;

			str = LocalizeUtils.getResStr(res, "ui.lockMessageContent");
			if (str != null) lockMessageContent = str;

			str = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
			if (str != null) removeMsgParts = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxExceptionLog");
			if (str != null) chkBoxExceptionLog = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxNonSpamLog");
			if (str != null) chkBoxNonSpamLog = str;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpSpamscreen.ui.colRecipient");
			if (str != null) colRecipient = str;

			str = LocalizeUtils.getResStr(res, "ui.quarantineEmail");
			if (str != null) quarantineEmail = str;

			// Some keys end in a .1 suffix and are looked up by that exact name.
			str = LocalizeUtils.getResStr(res, "ui.denyEmail.1");
			if (str != null) denyEmail = str;

			str = LocalizeUtils.getResStr(res, "ui.actionsTabLbl");
			if (str != null) actionsTabLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.exceptionsTabLbl");
			if (str != null) exceptionsTabLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.virusOutbreakDetectionTabLbl");
			if (str != null) virusOutbreakDetectionTabLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.generlSettingsCloudmarkVersionTxt.1");
			if (str != null) generlSettingsCloudmarkVersionTxt = str;

			str = LocalizeUtils.getResStr(res, "ui.vodSettingsCloudmarkVersionTxt.1");
			if (str != null) vodSettingsCloudmarkVersionTxt = str;

		} catch (Throwable t) {
			// The error is logged here and not rethrown, so the static initializer continues with
			// the strings it has.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


}
